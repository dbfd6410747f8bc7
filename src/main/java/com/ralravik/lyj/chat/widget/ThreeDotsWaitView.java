/*
 * Draws three grey dots side by side and pulses them. One ValueAnimator shrinks and fades the two
 * outer dots while the centre dot grows and brightens, then reverses every 400 ms without end. The
 * animation starts in the constructor, is cancelled when the view leaves the window, and restarts
 * when it is attached again.
 */
package com.ralravik.lyj.chat.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.belrario.common.utils.DeviceUtil;

public class ThreeDotsWaitView extends View {
    private Paint mSidePaint;
    /**
     * Radius of both outer dots, written by the animator on each frame.
     */
    private float mSideRadius;
    private float mMaxRadius;
    private float mCenterDotRadius;
    private float mMargin;
    private Paint mCenterDotPaint;
    private ValueAnimator mAnimator;
    public ThreeDotsWaitView(Context context) {
        this(context,null);
    }

    public ThreeDotsWaitView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ThreeDotsWaitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // All sizes come from this value: 80 px here gives mMaxRadius 10, margin 10 and a starting
        // centre radius of 6.
        mMaxRadius = DeviceUtil.dpToPx(30)/8;
        mMargin = mMaxRadius;
        mSideRadius = mMaxRadius;
        mCenterDotRadius = mMaxRadius*0.6f;
        mSidePaint = new Paint();
        mSidePaint.setColor(Color.parseColor("#868686"));
        mSidePaint.setAntiAlias(true);
        mCenterDotPaint = new Paint();
        mCenterDotPaint.setColor(Color.parseColor("#868686"));
        mCenterDotPaint.setAntiAlias(true);
        invalidate();
        updateAnim();
    }

    private void updateAnim() {
        // With mMaxRadius 10 the value runs from 10 down to 6 and, in reverse mode, back up.
        ValueAnimator animator = ValueAnimator.ofFloat(mMaxRadius,mMaxRadius*0.6f);
        mAnimator = animator;
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                mSideRadius = value;
                // The centre dot moves opposite to the outer dots: at a value of 10 it has radius
                // 6, and at 6 it has radius 10.
                mCenterDotRadius = mMaxRadius*0.6f+(mMaxRadius-value);
                // The alpha scales with the radius, so a radius of 10 gives 255 and a radius of 6
                // gives 153.
                mSidePaint.setAlpha((int) (value / mMaxRadius * 255f));
                mCenterDotPaint.setAlpha((int) (mCenterDotRadius / mMaxRadius * 255f));
                ThreeDotsWaitView.this.postInvalidate();
            }
        });
        animator.setDuration(400);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After a cancel, isStarted is false, so reattaching restarts the pulse; a running
        // animator is left alone.
        if (mAnimator != null && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the update callbacks that call postInvalidate while the view is off
        // screen.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The centres lie on y = mMaxRadius; with radius 10 they sit at x = 10, 40 and 70, so the
        // dots need 80 by 20 px.
        canvas.drawCircle(mMaxRadius,mMaxRadius,mSideRadius,mSidePaint);

        canvas.drawCircle(mMaxRadius*2+mMargin+mMaxRadius,mMaxRadius,mCenterDotRadius,mCenterDotPaint);

        canvas.drawCircle(mMaxRadius*4+mMargin*2+mMaxRadius,mMaxRadius,mSideRadius,mSidePaint);
    }
}
