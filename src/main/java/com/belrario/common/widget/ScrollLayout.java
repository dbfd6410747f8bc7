/*
 * Implements a draggable bottom panel by scrolling this layout's own content to negative scrollY
 * values. Each status maps to a fixed scrollY. A finger drag moves the content directly, and on
 * release it animates to a status chosen from the drag direction and the current status. Touches
 * are intercepted only for vertical drags past the touch slop. moveTo is the one place that
 * applies a position, mirrors the step onto an optional outside view and reports progress.
 * currentStatus changes only when a settle animation finishes without being cancelled. The offsets
 * are read on every call, so a change takes effect on the next move.
 */
package com.belrario.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 可上下拖动的底部面板。内容整体向下平移，三个位置：
 * 打开（距顶部 minOffset）、关闭（距顶部 maxOffset）、退出（只露出底部 exitOffset）。
 * 松手时按拖动方向停到相邻的位置。
 */
public class ScrollLayout extends FrameLayout {

    /** 面板的位置 */
    public enum Status {
        EXIT, OPENED, CLOSED
    }

    /**
     * Offsets are pixel distances from this layout's top to the panel top. With minOffset 100 and
     * maxOffset 800, the opened scrollY is -100 and the closed one is -800.
     */
    private int minOffset;
    private int maxOffset;
    private int exitOffset;
    private boolean isSupportExit;
    private boolean allowHorizontalScroll = true;
    private Status currentStatus = Status.CLOSED;
    private OnScrollChangedListener onScrollChangedListener;
    private View associatedOutSideView;

    private final int touchSlop;
    /**
     * downX and downY hold the gesture start for the slop test and the release decision. lastY
     * holds the previous Y, so each move applies only its own step.
     */
    private float downX;
    private float downY;
    private float lastY;
    private boolean dragging;
    /**
     * The only settle animation; starting a new one cancels the old one.
     */
    private ValueAnimator animator;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMinOffset(int minOffset) {
        this.minOffset = minOffset;
    }

    public void setMaxOffset(int maxOffset) {
        this.maxOffset = maxOffset;
    }

    public void setExitOffset(int exitOffset) {
        this.exitOffset = exitOffset;
    }

    public void setIsSupportExit(boolean isSupportExit) {
        this.isSupportExit = isSupportExit;
    }

    /** 横向滑动是否交给子 View */
    public void setAllowHorizontalScroll(boolean allowHorizontalScroll) {
        this.allowHorizontalScroll = allowHorizontalScroll;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    /** 随面板一起上下移动的外部 View */
    public void setAssociatedOutSideView(View view) {
        this.associatedOutSideView = view;
    }

    public int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    public void setToOpen() {
        scrollToStatus(Status.OPENED);
    }

    public void setToClosed() {
        scrollToStatus(Status.CLOSED);
    }

    /**
     * Negative scrollY pushes the content down. EXIT leaves exitOffset pixels of the screen height
     * visible: a 2000 px screen with exitOffset 200 gives -1800.
     */
    private int scrollYOf(Status status) {
        switch (status) {
            case OPENED:
                return -minOffset;
            case EXIT:
                return -(getScreenHeight() - exitOffset);
            default:
                return -maxOffset;
        }
    }

    /**
     * The lowest scrollY a drag may reach: EXIT when exit is supported, otherwise CLOSED.
     */
    private int minScrollY() {
        return isSupportExit ? scrollYOf(Status.EXIT) : scrollYOf(Status.CLOSED);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // downY is also set here because when a child takes the down event, onTouchEvent
                // never sees it. The release decision still measures from this point.
                downX = ev.getX();
                downY = ev.getY();
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // Mostly horizontal moves are left to the children when allowed. When not allowed,
                // only the vertical test below decides.
                if (allowHorizontalScroll && dx > dy) {
                    return false;
                }
                if (dy > touchSlop && dy > dx) {
                    dragging = true;
                    // lastY is reset to the intercept point, so the first drag step does not jump
                    // by the slop distance already travelled.
                    lastY = ev.getY();
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // delta is positive when the finger moves up, which raises scrollY toward OPENED.
                // The result is clamped between minScrollY and the opened value: at -800, moving
                // up 30 px gives -770.
                int delta = (int) (lastY - event.getY());
                lastY = event.getY();
                int target = Math.max(minScrollY(), Math.min(scrollYOf(Status.OPENED), getScrollY() + delta));
                moveTo(target);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release decision uses the net movement from the down point. Up past the slop
                // opens, or returns from EXIT to CLOSED. Down past the slop closes, or exits when
                // exit is supported and the panel is not open. Smaller movement settles back to
                // the current status.
                float moved = downY - event.getY();
                if (moved > touchSlop) {
                    scrollToStatus(currentStatus == Status.EXIT ? Status.CLOSED : Status.OPENED);
                } else if (moved < -touchSlop) {
                    scrollToStatus(currentStatus == Status.OPENED || !isSupportExit ? Status.CLOSED : Status.EXIT);
                } else {
                    scrollToStatus(currentStatus);
                }
                dragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveTo(int y) {
        // dy is taken before scrollTo, so the outside view moves by the same step as the content.
        int dy = y - getScrollY();
        scrollTo(0, y);
        if (associatedOutSideView != null) {
            associatedOutSideView.scrollBy(0, dy);
        }
        if (onScrollChangedListener != null) {
            // Progress is linear from CLOSED (0) to OPENED (1). With a range of 700, y -450 gives
            // 0.5, and positions below CLOSED give negative values. A zero range reports 1 instead
            // of dividing by zero. onChildScroll receives -y, for example 450.
            float range = scrollYOf(Status.OPENED) - scrollYOf(Status.CLOSED);
            float progress = range == 0 ? 1f : (y - scrollYOf(Status.CLOSED)) / range;
            onScrollChangedListener.onScrollProgressChanged(progress);
            onScrollChangedListener.onChildScroll(-y);
        }
    }

    private void scrollToStatus(final Status status) {
        if (animator != null) {
            // Cancelling first keeps two animations from driving moveTo at the same time.
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(getScrollY(), scrollYOf(status));
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((int) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Android calls onAnimationEnd after onAnimationCancel. Without this flag, an
            // animation that was replaced would still set currentStatus and report
            // onScrollFinished.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (canceled) {
                    return;
                }
                currentStatus = status;
                if (onScrollChangedListener != null) {
                    onScrollChangedListener.onScrollFinished(status);
                }
            }
        });
        animator.start();
    }

    /**
     * 面板滚动回调
     */
    public interface OnScrollChangedListener {
        /** 1 为打开，0 为关闭，退出方向为负 */
        void onScrollProgressChanged(float currentProgress);

        void onScrollFinished(Status currentStatus);

        /** 面板顶部到本布局顶部的距离 */
        void onChildScroll(int top);
    }
}
