/*
 * Draws three filled circles spread evenly across the view and pulses their radii while an endless
 * 0-to-1 animator runs. show() makes the view visible and restarts the animator; hide() cancels it
 * and takes the view out of layout, and detaching from the window also cancels it. Each animator
 * tick stores the fraction and invalidates, and onDraw turns that fraction into a radius for each
 * circle.
 */
package com.belrario.common.widget.loading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载动画：一排小圆点依次缩放跳动
 */
public class AVLoadingIndicatorView extends View {

    private static final int BALL_COUNT = 3;
    private static final long DURATION = 700;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mFraction;
    private String mIndicatorName;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#CCCCCC"));
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 设置动画样式的名字，如 "BallBeatIndicator"
     */
    public void setIndicator(String indicatorName) {
        mIndicatorName = indicatorName;
        invalidate();
    }

    public void show() {
        setVisibility(VISIBLE);
        startAnimation();
    }

    public void hide() {
        stopAnimation();
        setVisibility(GONE);
    }

    private void startAnimation() {
        // Cancelling any running animator first keeps repeated show() calls from stacking several
        // animators that all invalidate the view.
        stopAnimation();
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    private void stopAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animator repeats forever, so it is cancelled here to stop ticks once the view leaves
        // the window.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float space = getWidth() / (float) BALL_COUNT;
        // Example: width 300 and height 60 give space 100 and maxRadius min(100, 60) / 2 * 0.8 =
        // 24.
        float maxRadius = Math.min(space, getHeight()) / 2f * 0.8f;
        for (int i = 0; i < BALL_COUNT; i++) {
            // 每个圆点错开相位，中间的与两边的交替放大
            float phase = (mFraction + i * 0.5f) % 1f;
            // At fraction 0 both outer circles have phase 0 and scale 1, while the middle one has
            // phase 0.5 and scale 0.5; scale always stays between 0.5 and 1.
            float scale = 0.5f + 0.5f * Math.abs(1f - 2f * phase);
            canvas.drawCircle(space * (i + 0.5f), getHeight() / 2f, maxRadius * scale, mPaint);
        }
    }
}
