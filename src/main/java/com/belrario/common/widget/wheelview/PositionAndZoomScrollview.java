/*
 * A scroll view that reports scrolling start and stop to a listener and can be switched off so it
 * ignores touches. When a zoom view is set and the content is already at the top, a further
 * downward drag scales that view up, capped at 1.5×, instead of scrolling. On release or cancel,
 * the scale is animated back to 1. The stopped state is detected by a runnable that is reposted on
 * every scroll change, so it only runs after 100 ms without movement.
 */
package com.belrario.common.widget.wheelview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belrario.common.widget.PositionScrollView;

/**
 * 可监听滚动位置的 ScrollView，在顶部继续下拉时放大头部的 zoomView，松手后恢复；
 * 可以关闭滚动，并回调是否正在滚动
 */
public class PositionAndZoomScrollview extends PositionScrollView {

    /** 下拉放大的最大倍数 */
    private static final float MAX_ZOOM = 1.5f;
    /** 滚动停止的判断间隔 */
    private static final long SCROLL_STOP_DELAY = 100;

    private View mZoomView;
    private boolean mEnableScrolling = true;
    private OnScrollStateChangedListener mOnScrollStateChangedListener;
    private boolean mScrolling;
    /**
     * Negative means no pull is in progress. It holds the touch Y at the first move seen while
     * scrollY is 0, and is reset on up or cancel.
     */
    private float mPullStartY = -1;
    /**
     * Current scale of the zoom view. Reading it on release decides whether a shrink-back
     * animation is needed.
     */
    private float mZoom = 1f;

    /**
     * Runs only once scroll changes stop for SCROLL_STOP_DELAY, since each change removes and
     * reposts it.
     */
    private final Runnable mScrollStopCheck = new Runnable() {
        @Override
        public void run() {
            mScrolling = false;
            if (mOnScrollStateChangedListener != null) {
                mOnScrollStateChangedListener.isScrolling(false);
            }
        }
    };

    public PositionAndZoomScrollview(Context context) {
        super(context);
    }

    public PositionAndZoomScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PositionAndZoomScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 下拉时放大的头部 View */
    public void setZoomView(View zoomView) {
        mZoomView = zoomView;
    }

    /** false 时不能滚动 */
    public void setEnableScrolling(boolean enableScrolling) {
        mEnableScrolling = enableScrolling;
    }

    public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
        mOnScrollStateChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Reports true only on the transition into scrolling, not once per scroll step.
        if (!mScrolling) {
            mScrolling = true;
            if (mOnScrollStateChangedListener != null) {
                mOnScrollStateChangedListener.isScrolling(true);
            }
        }
        // Removing before posting keeps at most one pending check, so the delay restarts from the
        // latest scroll change.
        removeCallbacks(mScrollStopCheck);
        postDelayed(mScrollStopCheck, SCROLL_STOP_DELAY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrolling is disabled, touches are never intercepted, so children still get them.
        return mEnableScrolling && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mEnableScrolling) {
            return false;
        }
        if (mZoomView != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // The pull is measured only while the content sits at the very top. If the
                    // drag reaches the top mid-gesture, the start point is taken at that moment.
                    if (getScrollY() == 0) {
                        if (mPullStartY < 0) {
                            mPullStartY = ev.getY();
                        }
                        float distance = ev.getY() - mPullStartY;
                        if (distance > 0) {
                            // Scale is 1 plus half the drag as a fraction of the view height. For
                            // example, with height 400, a 200 px drag gives 1 + 200/400/2 = 1.25,
                            // and an 800 px drag gives 2, which is capped to 1.5. Math.max(1, …)
                            // avoids dividing by a zero height before layout.
                            setZoom(Math.min(MAX_ZOOM, 1f + distance / Math.max(1, mZoomView.getHeight()) / 2f));
                            // Consuming the move here keeps super from scrolling while the header
                            // is being zoomed.
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Resetting the start point makes the next pull measure from a fresh touch.
                    mPullStartY = -1;
                    if (mZoom > 1f) {
                        // Shrinks from the current scale to 1 over 200 ms, applying each frame
                        // through setZoom. The event still falls through to super.onTouchEvent
                        // below.
                        ValueAnimator animator = ValueAnimator.ofFloat(mZoom, 1f);
                        animator.setDuration(200);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                setZoom((float) animation.getAnimatedValue());
                            }
                        });
                        animator.start();
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void setZoom(float zoom) {
        mZoom = zoom;
        // The pivot is horizontally centred and at the top edge, so the header grows downward and
        // sideways but stays anchored at the top.
        mZoomView.setPivotX(mZoomView.getWidth() / 2f);
        mZoomView.setPivotY(0);
        mZoomView.setScaleX(zoom);
        mZoomView.setScaleY(zoom);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops any pending stop check so it does not run after the view has left the window.
        removeCallbacks(mScrollStopCheck);
        super.onDetachedFromWindow();
    }

    /**
     * 滚动状态回调
     */
    public interface OnScrollStateChangedListener {
        void isScrolling(boolean isScrolling);
    }
}
