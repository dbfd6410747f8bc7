/*
 * Draws a horizontal track with two circular thumbs and numeric tick labels, and lets touch drag
 * either thumb across an integer value range. valueToX and xToValue map values to the track's
 * pixel span, and both drawing and touch handling use them. A touch-down picks the nearer thumb.
 * Each later move updates that thumb, keeps the minimum gap, calls the listener and redraws. The
 * range, step and gap setters only store fields and do not redraw.
 */
package com.belrario.uilibrary.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 双滑块价格条：smallValue..bigValue，刻度间隔 equal，两滑块至少相距 minXYWidth（值单位）。
 * 拖动左滑块回调 onRangeMin，右滑块回调 onRangeBig
 */
public class DoubleSlideSeekBar extends View {

    private int mSmallValue = 0;
    private int mBigValue = 100;
    private int mEqual = 25;
    /**
     * Minimum distance between the two values, in value units, applied only while dragging.
     */
    private int mMinXYWidth = 0;

    private float mMinValue = 0;
    private float mMaxValue = 100;

    private onRangeListener mOnRangeListener;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thumb radius of 12dp; the track is inset by it on each side so a thumb at either end stays
     * inside the padding.
     */
    private final float mThumbRadius;

    /**
     * 0 无，1 左滑块，2 右滑块
     */
    private int mTouching;

    public DoubleSlideSeekBar(Context context) {
        this(context, null);
    }

    public DoubleSlideSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThumbRadius = 12 * getResources().getDisplayMetrics().density;
        mLinePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        mTextPaint.setColor(Color.parseColor("#999999"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnRangeListener(onRangeListener listener) {
        mOnRangeListener = listener;
    }

    public void setEqual(int equal) {
        mEqual = equal;
    }

    public void setBigValue(int bigValue) {
        mBigValue = bigValue;
    }

    public void setSmallValue(int smallValue) {
        mSmallValue = smallValue;
    }

    public void setMinXYWidth(int minXYWidth) {
        mMinXYWidth = minXYWidth;
    }

    public void setCurrentValue(double min, double max) {
        // Clamps min into the range first, then max into [min, big], so max never ends below min;
        // the gap is not applied here. Example: range 0..100 with setCurrentValue(-5, 120) gives 0
        // and 100.
        mMinValue = (float) Math.max(mSmallValue, Math.min(mBigValue, min));
        mMaxValue = (float) Math.max(mMinValue, Math.min(mBigValue, max));
        invalidate();
    }

    private float lineLeft() {
        return getPaddingLeft() + mThumbRadius;
    }

    private float lineWidth() {
        // At least 1, so xToValue never divides by zero before layout gives the view a width.
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * mThumbRadius);
    }

    private float valueToX(float value) {
        int range = mBigValue - mSmallValue;
        // Example: range 0..100, track starting at x 36 with width 600; value 25 lands at 36 +
        // 0.25 * 600 = 186. An empty or inverted range puts every value at the track start.
        return lineLeft() + (range <= 0 ? 0 : (value - mSmallValue) / range * lineWidth());
    }

    private float xToValue(float x) {
        // Touches past either end clamp to fraction 0 or 1, so the result stays within the range.
        float fraction = Math.max(0, Math.min(1, (x - lineLeft()) / lineWidth()));
        return mSmallValue + fraction * (mBigValue - mSmallValue);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desired = (int) (mThumbRadius * 2 + mTextPaint.getTextSize() * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(desired, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + mThumbRadius;
        mLinePaint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawLine(lineLeft(), cy, lineLeft() + lineWidth(), cy, mLinePaint);
        float left = valueToX(mMinValue);
        float right = valueToX(mMaxValue);
        mLinePaint.setColor(Color.parseColor("#E03236"));
        canvas.drawLine(left, cy, right, cy, mLinePaint);
        // A non-positive step would never advance the loop, so labels are skipped. Example: range
        // 0..100 with step 25 labels 0, 25, 50, 75, 100; with step 30 the last label is 90.
        if (mEqual > 0) {
            for (int v = mSmallValue; v <= mBigValue; v += mEqual) {
                canvas.drawText(String.valueOf(v), valueToX(v), cy + mThumbRadius + mTextPaint.getTextSize() * 1.2f, mTextPaint);
            }
        }
        drawThumb(canvas, left, cy);
        drawThumb(canvas, right, cy);
    }

    private void drawThumb(Canvas canvas, float x, float cy) {
        mThumbPaint.setStyle(Paint.Style.FILL);
        mThumbPaint.setColor(Color.WHITE);
        canvas.drawCircle(x, cy, mThumbRadius, mThumbPaint);
        mThumbPaint.setStyle(Paint.Style.STROKE);
        mThumbPaint.setColor(Color.parseColor("#D5D5D5"));
        canvas.drawCircle(x, cy, mThumbRadius, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float dl = Math.abs(x - valueToX(mMinValue));
                float dr = Math.abs(x - valueToX(mMaxValue));
                // Picks the nearer thumb. On a tie, for example both thumbs at x 200 and a touch
                // at 190, a touch left of the left thumb takes it and anything else takes the
                // right.
                mTouching = dl < dr || (dl == dr && x < valueToX(mMinValue)) ? 1 : 2;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // A touch-down alone moves nothing; values change only here.
                float value = xToValue(x);
                if (mTouching == 1) {
                    // Keeps the left value between the range start and the right value minus the
                    // gap. Example: right at 60, gap 10, finger at 55 gives 50.
                    mMinValue = Math.max(mSmallValue, Math.min(value, mMaxValue - mMinXYWidth));
                    if (mOnRangeListener != null) {
                        mOnRangeListener.onRangeMin(mMinValue, mMaxValue);
                    }
                } else if (mTouching == 2) {
                    mMaxValue = Math.min(mBigValue, Math.max(value, mMinValue + mMinXYWidth));
                    if (mOnRangeListener != null) {
                        mOnRangeListener.onRangeBig(mMinValue, mMaxValue);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the drag, so moves without a new touch-down change nothing.
                mTouching = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface onRangeListener {
        void onRangeMin(float min, float max);

        void onRangeBig(float min, float max);
    }
}
