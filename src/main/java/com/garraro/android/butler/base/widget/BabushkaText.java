/*
 * Shows one TextView built from styled runs. Callers add Piece or Segment objects in order, then
 * call display (render only calls it), which joins their text and wraps each run in its own color
 * and size spans. Pieces are built through the nested builders, and only Segment.Builder can set a
 * size, so a plain Piece keeps the view's own text size.
 */
package com.garraro.android.butler.base.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 由几段不同颜色、字号的文字拼成的TextView：addPiece/addSegment依次加入各段，display/render后显示
 */
public class BabushkaText extends TextView {
	/**
	 * Kept in insertion order, which is the order the runs appear. Nothing removes entries, so
	 * each display call renders everything added so far.
	 */
	private final List<Piece> pieces = new ArrayList<Piece>();

	public BabushkaText(Context context) {
		super(context);
	}

	public BabushkaText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BabushkaText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addPiece(Piece piece) {
		pieces.add(piece);
	}

	public void addSegment(Segment segment) {
		pieces.add(segment);
	}

	/** 把已加入的各段拼起来显示 */
	public void display() {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		for (Piece piece : pieces) {
			// start is the run's offset in the joined text. For example, pieces "ab" then "cde"
			// give the second run the range 2 to 5.
			int start = builder.length();
			builder.append(piece.text);
			if (piece.hasColor) {
				// SPAN_EXCLUSIVE_EXCLUSIVE stops text inserted later at a run's edges from taking
				// on its color.
				builder.setSpan(new ForegroundColorSpan(piece.textColor), start, builder.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// A size of 0 or less adds no span, so the run keeps the TextView's size.
			// AbsoluteSizeSpan(int) takes pixels.
			if (piece.textSize > 0) {
				builder.setSpan(new AbsoluteSizeSpan(piece.textSize), start, builder.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		setText(builder);
	}

	public void render() {
		display();
	}

	/** 一段文字及其颜色、字号（像素，0为不改） */
	public static class Piece {
		final String text;
		final int textColor;
		/**
		 * This is a separate flag because any int, 0 included, is a valid color, so textColor
		 * alone cannot mean "not set".
		 */
		final boolean hasColor;
		final int textSize;

		Piece(String text, int textColor, boolean hasColor, int textSize) {
			this.text = text == null ? "" : text;
			this.textColor = textColor;
			this.hasColor = hasColor;
			this.textSize = textSize;
		}

		public static class Builder {
			final String text;
			int textColor;
			boolean hasColor;
			int textSize;

			public Builder(String text) {
				this.text = text;
			}

			public Builder textColor(int textColor) {
				this.textColor = textColor;
				this.hasColor = true;
				return this;
			}

			/**
			 * Piece.Builder has no size setter, so textSize stays 0 and the piece gets no size
			 * span.
			 */
			public Piece build() {
				return new Piece(text, textColor, hasColor, textSize);
			}
		}
	}

	/** 与Piece相同，另可设字号 */
	public static class Segment extends Piece {

		Segment(String text, int textColor, boolean hasColor, int textSize) {
			super(text, textColor, hasColor, textSize);
		}

		public static class Builder extends Piece.Builder {

			public Builder(String text) {
				super(text);
			}

			/**
			 * Overridden only to return Segment.Builder, so a chain such as
			 * textColor(c).textSize(n) still compiles.
			 */
			@Override
			public Builder textColor(int textColor) {
				super.textColor(textColor);
				return this;
			}

			/** 字号，单位像素 */
			public Builder textSize(int textSize) {
				this.textSize = textSize;
				return this;
			}

			@Override
			public Segment build() {
				return new Segment(text, textColor, hasColor, textSize);
			}
		}
	}
}
