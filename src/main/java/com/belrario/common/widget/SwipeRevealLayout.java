/*
 * Lets the main child be dragged left to uncover a secondary child anchored under its right edge.
 * ViewDragHelper handles capture, clamping and settling. Children are assigned by index at inflate
 * time, and the secondary view's measured width is the reveal distance. mOpened holds the target
 * state: open and close set it immediately and onLayout places the main view from it. Drags and
 * animated settles move the view directly, and computeScroll drives the settle frame by frame.
 * setLockDrag keeps touches away from the helper.
 */
package com.belrario.common.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 侧滑显示操作按钮的布局：第一个子 View 是右侧的操作区，第二个子 View 是主内容，
 * 主内容向左滑开后露出操作区
 */
public class SwipeRevealLayout extends ViewGroup {

    private View mSecondaryView;
    private View mMainView;
    private final ViewDragHelper mDragHelper;
    private boolean mLockDrag;
    private boolean mOpened;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the main view can be dragged; the secondary view stays in place.
                return !mLockDrag && child == mMainView;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the main view's left edge between fully open and closed. With paddingLeft
                // 0 and a 200 px secondary view, the range is -200 to 0.
                return Math.max(getPaddingLeft() - getRevealWidth(), Math.min(getPaddingLeft(), left));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A nonzero range lets the helper treat the child as horizontally draggable when
                // it decides whether to intercept. The range is 0 without a secondary view.
                return getRevealWidth();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Any leftward fling opens and any rightward fling closes. With no velocity it
                // opens only past halfway, for example a left edge below -100 for a 200 px reveal.
                boolean open = xvel < 0 || (xvel == 0 && mMainView.getLeft() < getPaddingLeft() - getRevealWidth() / 2);
                if (open) {
                    open(true);
                } else {
                    close(true);
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Index 0 is drawn first, so the main view at index 1 covers the secondary one. With one
        // child, that child is the main view and the reveal width is 0.
        if (getChildCount() >= 2) {
            mSecondaryView = getChildAt(0);
            mMainView = getChildAt(1);
        } else if (getChildCount() == 1) {
            mMainView = getChildAt(0);
        }
    }

    private int getRevealWidth() {
        return mSecondaryView == null ? 0 : mSecondaryView.getMeasuredWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The first pass measures each child against the parent's specs to find natural sizes.
            // This layout's size is the largest child plus padding, resolved against those specs.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, child.getMeasuredWidth());
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        // 子 View 高度与本布局一致
        int childHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        if (mMainView != null) {
            // The second pass makes the main view fill the inner width and gives both children
            // exactly the inner height. The secondary view keeps its natural width from the first
            // pass.
            mMainView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY), childHeightSpec);
        }
        if (mSecondaryView != null) {
            mSecondaryView.measure(MeasureSpec.makeMeasureSpec(mSecondaryView.getMeasuredWidth(), MeasureSpec.EXACTLY), childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The secondary view is right-aligned inside the padding. The main view starts at the left
        // padding and shifts left by the reveal width when mOpened is set.
        int right = r - l - getPaddingRight();
        int top = getPaddingTop();
        if (mSecondaryView != null) {
            mSecondaryView.layout(right - mSecondaryView.getMeasuredWidth(), top, right, top + mSecondaryView.getMeasuredHeight());
        }
        if (mMainView != null) {
            int left = getPaddingLeft() - (mOpened ? getRevealWidth() : 0);
            mMainView.layout(left, top, left + mMainView.getMeasuredWidth(), top + mMainView.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mLockDrag) {
            // When locked, touches go through normal ViewGroup handling, so children still receive
            // them.
            return super.onInterceptTouchEvent(ev);
        }
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLockDrag) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here for the drag helper.
        return true;
    }

    @Override
    public void computeScroll() {
        // Advances an animated settle and asks for another frame until the helper reports it is
        // done.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /** 锁定后不能用手指滑动，只能调用 open / close */
    public void setLockDrag(boolean lock) {
        mLockDrag = lock;
    }

    public boolean isOpened() {
        return mOpened;
    }

    public void open(boolean animation) {
        moveTo(true, animation);
    }

    public void close(boolean animation) {
        moveTo(false, animation);
    }

    private void moveTo(boolean open, boolean animation) {
        // mOpened is set before any movement, so isOpened reports the target while animating. It
        // is set even when there is no main view.
        mOpened = open;
        if (mMainView == null) {
            return;
        }
        int left = getPaddingLeft() - (open ? getRevealWidth() : 0);
        if (animation) {
            if (mDragHelper.smoothSlideViewTo(mMainView, left, mMainView.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            // Without animation, any settle in progress is stopped and onLayout places the view
            // from mOpened.
            mDragHelper.abort();
            requestLayout();
        }
    }
}
