package com.belrario.common.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

public class Spanny extends SpannableStringBuilder {
	/**
	 * Applies only to spans set after setFlag is called. Existing spans keep their flag.
	 */
	private int flag = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;

	// Empty constructor, constructs empty string (="")
	public Spanny() {
		super("");
	}

	// Copy constructor, behaves like SpannableStringBuilder's copy
	// constructor.
	public Spanny(CharSequence text) {
		super(text);
	}

	// Constructor for setting the entire string to one span/style
	public Spanny(CharSequence text, Object span) {
		super(text);
		setSpan(span, 0, text.length());
	}

	// Constructor for setting the entire string to an array of spans/styles
	public Spanny(CharSequence text, Object... spans) {
		super(text);
		for (Object span : spans) {
			setSpan(span, 0, length());
		}
	}

	// Append and set an array of spans/styles
	public Spanny append(CharSequence text, Object... spans) {
		append(text);
		for (Object o : spans) {
			// The range covers only the text just appended, from length() - text.length() to the
			// end.
			setSpan(o, length() - text.length(), length());
		}
		return this;
	}

	// Append and set a single span/style
	public Spanny append(CharSequence text, Object span) {
		append(text);
		setSpan(span, length() - text.length(), length());
		return this;
	}

	public Spanny append(CharSequence text, ImageSpan span) {
		// A "." is prepended so the image replaces one character. Appending "ab" to "xy" gives
		// "xy.ab" with the image over index 2 to 3. Because ImageSpan is more specific than
		// Object, an ImageSpan argument picks this overload.
		text = "." + text;
		append(text);
		setSpan(span, length() - text.length(), length() - text.length() + 1); // 图片为一个字符
		return this;
	}

	// Just to override type from SpannableStringBuilder so we can do further
	// chaining
	@Override
	public Spanny append(CharSequence text) {
		super.append(text);
		return this;
	}

	// Deprecated, renamed to append()
	@Deprecated
	public Spanny appendText(CharSequence text) {
		append(text);
		return this;
	}

	// Set the flag for the next spans
	public void setFlag(int flag) {
		this.flag = flag;
	}

	// Private interface, references the new method that accepts the flag param.
	// Just passes stored flag.
	private void setSpan(Object what, int start, int end) {
		setSpan(what, start, end, this.flag);
	}

	// Searches for a string within the current text and styles it
	public Spanny findAndSpan(CharSequence findString, GetSpan spanMe) {
		int i = findString.length() == 0 ? -1 : 0;
		// getSpan() is called per match because one span object holds only one range, and setting
		// it again would move it. The search resumes after each match, so matches never overlap:
		// "aa" in "aaa" is styled once.
		while (i != -1) {
			i = this.toString().indexOf(findString.toString(), i);
			if (i != -1) {
				setSpan(spanMe.getSpan(), i, i + findString.length());
				i += findString.length();
			}
		}
		return this;
	}

	// Interface to be able to return a new span
	public interface GetSpan {
		public Object getSpan();
	}

	// Static utility method for styling a string into a new one
	public static SpannableString spanText(CharSequence text, Object... spans) {
		SpannableString spanny = new SpannableString(text);
		for (Object span : spans) {
			// These static helpers always use SPAN_EXCLUSIVE_EXCLUSIVE and ignore any setFlag
			// value.
			spanny.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spanny;
	}

	// Static utility method for styling a single style to a string into a new
	// one
	public static SpannableString spanText(CharSequence text, Object span) {
		SpannableString spanny = new SpannableString(text);
		spanny.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanny;
	}
}
