/*
 * Draws a track with two thumbs, each labeled above with its value, and lets touch move either
 * thumb between mMin and mMax. Each thumb's value lives in a SeekBar object. Touch values are
 * snapped to equal steps, clamped, and held apart by the minimum interval. Changes made in code go
 * through setValue, and changes made by dragging go through moveTouching. Both paths redraw and
 * report to the listener, with a flag telling which path caused the change.
 */
package com.belrario.uilibrary.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;

/**
 * 双滑块区间选择条：两个滑块之间为选中区间，滑块上方显示当前值。
 * 值按步长对齐，两滑块至少相距 minInterval
 */
public class RangeSeekBar extends View {

    private float mMin = 0;
    private float mMax = 100;
    private float mMinInterval = 0;
    /**
     * 把区间等分的格数，0 表示不对齐
     */
    private int mSteps = 0;

    /**
     * Both thumbs compare by identity with mTouching to tell which one is being dragged.
     */
    private final SeekBar mLeftSeekBar = new SeekBar();
    private final SeekBar mRightSeekBar = new SeekBar();

    private DecimalFormat mIndicatorTextDecimalFormat;
    private OnRangeChangedListener mOnRangeChangedListener;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final float mThumbRadius;
    private final float mTrackHeight;

    /**
     * Thumb being dragged, or null when no drag is active.
     */
    private SeekBar mTouching;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mThumbRadius = 12 * density;
        mTrackHeight = 3 * density;
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
        mTextPaint.setColor(Color.parseColor("#333333"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mThumbPaint.setColor(Color.WHITE);
        // Starts the selection at the full default range 0..100.
        mRightSeekBar.value = mMax;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        mOnRangeChangedListener = listener;
    }

    /**
     * @param min         最小值
     * @param max         最大值
     * @param minInterval 两滑块的最小间距
     * @param steps       区间等分的格数，值对齐到格
     */
    public void setRange(float min, float max, float minInterval, int steps) {
        mMin = min;
        mMax = max;
        mMinInterval = minInterval;
        mSteps = steps;
        // Re-clamps the current values into the new bounds, which also notifies the listener.
        // Example: values 20..80 after setRange(0, 50, ...) become 20..50.
        setValue(mLeftSeekBar.value, mRightSeekBar.value);
    }

    public void setMaxProgress(float maxProgress) {
        mMax = maxProgress;
        setValue(mLeftSeekBar.value, mRightSeekBar.value);
    }

    public float getMaxProgress() {
        return mMax;
    }

    public float getMinProgress() {
        return mMin;
    }

    /**
     * Clamps both values and swaps them if reversed. It does not snap or apply the minimum
     * interval, and it reports the change with isFromUser false.
     */
    public void setValue(float leftValue, float rightValue) {
        float left = clamp(leftValue);
        float right = clamp(rightValue);
        if (left > right) {
            float t = left;
            left = right;
            right = t;
        }
        mLeftSeekBar.value = left;
        mRightSeekBar.value = right;
        invalidate();
        dispatchChanged(false);
    }

    public SeekBar getLeftSeekBar() {
        return mLeftSeekBar;
    }

    public SeekBar getRightSeekBar() {
        return mRightSeekBar;
    }

    public void setTypeface(Typeface typeface) {
        mTextPaint.setTypeface(typeface);
        mLeftSeekBar.setTypeface(typeface);
        mRightSeekBar.setTypeface(typeface);
        invalidate();
    }

    /**
     * 滑块上方文字的格式，如 "0" 只显示整数
     */
    public void setIndicatorTextDecimalFormat(String format) {
        mIndicatorTextDecimalFormat = new DecimalFormat(format);
    }

    /**
     * Returns fresh objects each call, holding each thumb's value and the label text as drawn.
     */
    public SeekBarState[] getRangeSeekBarState() {
        SeekBarState left = new SeekBarState();
        left.value = mLeftSeekBar.value;
        left.indicatorText = formatValue(left.value);
        SeekBarState right = new SeekBarState();
        right.value = mRightSeekBar.value;
        right.indicatorText = formatValue(right.value);
        return new SeekBarState[]{left, right};
    }

    private String formatValue(float value) {
        // Without a format the float's own text is used, so 25 shows as "25.0"; with format "0" it
        // shows as "25".
        return mIndicatorTextDecimalFormat != null ? mIndicatorTextDecimalFormat.format(value) : String.valueOf(value);
    }

    private float clamp(float value) {
        return Math.max(mMin, Math.min(mMax, value));
    }

    private float snap(float value) {
        if (mSteps > 0 && mMax > mMin) {
            float step = (mMax - mMin) / mSteps;
            // Rounds to the nearest step boundary. Example: 0..100 with 4 steps gives step 25; 37
            // gives round(1.48) = 1, so 25, and 38 gives round(1.52) = 2, so 50.
            value = mMin + Math.round((value - mMin) / step) * step;
        }
        return clamp(value);
    }

    private float trackLeft() {
        return getPaddingLeft() + mThumbRadius;
    }

    private float trackWidth() {
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * mThumbRadius);
    }

    private float valueToX(float value) {
        float range = mMax - mMin;
        return trackLeft() + (range <= 0 ? 0 : (value - mMin) / range * trackWidth());
    }

    private float xToValue(float x) {
        float fraction = (x - trackLeft()) / trackWidth();
        return mMin + Math.max(0, Math.min(1, fraction)) * (mMax - mMin);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desired = (int) (mThumbRadius * 2 + mTextPaint.getTextSize() * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(desired, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The thumb center is one radius above the bottom padding, leaving the upper part of the
        // measured height for the labels.
        float cy = getHeight() - getPaddingBottom() - mThumbRadius;
        float left = valueToX(mLeftSeekBar.value);
        float right = valueToX(mRightSeekBar.value);
        mTrackPaint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawRoundRect(new RectF(trackLeft(), cy - mTrackHeight / 2, trackLeft() + trackWidth(), cy + mTrackHeight / 2), mTrackHeight / 2, mTrackHeight / 2, mTrackPaint);
        mTrackPaint.setColor(Color.parseColor("#E03236"));
        canvas.drawRect(left, cy - mTrackHeight / 2, right, cy + mTrackHeight / 2, mTrackPaint);
        drawThumb(canvas, mLeftSeekBar, left, cy);
        drawThumb(canvas, mRightSeekBar, right, cy);
    }

    private void drawThumb(Canvas canvas, SeekBar seekBar, float x, float cy) {
        mThumbPaint.setStyle(Paint.Style.FILL);
        mThumbPaint.setColor(Color.WHITE);
        canvas.drawCircle(x, cy, mThumbRadius, mThumbPaint);
        mThumbPaint.setStyle(Paint.Style.STROKE);
        mThumbPaint.setColor(Color.parseColor("#D5D5D5"));
        canvas.drawCircle(x, cy, mThumbRadius, mThumbPaint);
        // Each label uses its own thumb's typeface, so this overrides the paint's typeface from
        // setTypeface.
        mTextPaint.setTypeface(seekBar.typeface);
        canvas.drawText(formatValue(seekBar.value), x, cy - mThumbRadius - mTextPaint.getTextSize() / 2, mTextPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float dl = Math.abs(x - valueToX(mLeftSeekBar.value));
                float dr = Math.abs(x - valueToX(mRightSeekBar.value));
                // Nearest thumb wins. On a tie the right thumb is chosen only when the touch is
                // right of the left thumb, so stacked thumbs can still be pulled apart.
                mTouching = dl <= dr ? mLeftSeekBar : mRightSeekBar;
                if (dl == dr && x > valueToX(mLeftSeekBar.value)) {
                    mTouching = mRightSeekBar;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mOnRangeChangedListener != null) {
                    mOnRangeChangedListener.onStartTrackingTouch(this, mTouching == mLeftSeekBar);
                }
                // Moves the chosen thumb at once, so a tap on the track jumps it there.
                moveTouching(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTouching(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouching != null && mOnRangeChangedListener != null) {
                    mOnRangeChangedListener.onStopTrackingTouch(this, mTouching == mLeftSeekBar);
                }
                mTouching = null;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTouching(float x) {
        if (mTouching == null) {
            return;
        }
        // Snaps first, then limits by the other thumb. Example: left thumb, right at 50, interval
        // 10, snapped value 50 becomes 40, which may fall between step boundaries.
        float value = snap(xToValue(x));
        if (mTouching == mLeftSeekBar) {
            value = Math.min(value, mRightSeekBar.value - mMinInterval);
            value = Math.max(mMin, value);
        } else {
            value = Math.max(value, mLeftSeekBar.value + mMinInterval);
            value = Math.min(mMax, value);
        }
        // Skips the redraw and the callback when the finger stays within the same snapped value.
        if (value != mTouching.value) {
            mTouching.value = value;
            invalidate();
            dispatchChanged(true);
        }
    }

    private void dispatchChanged(boolean fromUser) {
        if (mOnRangeChangedListener != null) {
            mOnRangeChangedListener.onRangeChanged(this, mLeftSeekBar.value, mRightSeekBar.value, fromUser);
        }
    }
}
