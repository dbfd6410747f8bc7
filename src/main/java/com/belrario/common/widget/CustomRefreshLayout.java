/*
 * Extends SwipeRefreshLayout to report how far the user has pulled and when the pull passes a
 * fixed release-to-refresh distance. It can also hold off interception until a custom vertical
 * slop is exceeded. onInterceptTouchEvent records the starting Y on each down event and
 * onTouchEvent measures moves against it, so both depend on that shared start point.
 */
package com.belrario.common.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 下拉刷新控件：在 SwipeRefreshLayout 上加了下拉距离的回调和可调的滑动阈值
 */
public class CustomRefreshLayout extends SwipeRefreshLayout {

    /** 手指下拉超过这个距离（px）才算拉到可刷新的位置 */
    private static final int PULL_ENABLE_DISTANCE = 120;

    private OnPullRefreshListener mOnPullRefreshListener;
    /** 竖直方向移动超过该值才开始拦截事件，0 表示用系统默认值 */
    private int mTouchSlop;
    private float mDownY;
    private boolean mPullEnable;

    public CustomRefreshLayout(Context context) {
        super(context);
    }

    public CustomRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        mOnPullRefreshListener = listener;
        // Passing null also clears the parent's refresh listener. The null listener likewise stops
        // the pull callbacks in onTouchEvent.
        setOnRefreshListener(listener == null ? null : new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mOnPullRefreshListener != null) {
                    mOnPullRefreshListener.onRefresh();
                }
            }
        });
    }

    /**
     * 设置滑动阈值
     */
    public void setTouchSlop(int touchSlop) {
        mTouchSlop = touchSlop;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                // Reset per gesture so that the next crossing of the threshold is reported again.
                mPullEnable = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // 没有超过设置的阈值时不拦截，交给子控件处理
                if (mTouchSlop > 0 && Math.abs(ev.getY() - mDownY) < mTouchSlop) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // No pull is reported while a refresh is running or when no listener is set.
        if (mOnPullRefreshListener != null && !isRefreshing()) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Upward moves clamp to 0. A down at 100 and a move to 250 give 150, which is
                    // at least 120, so onPullEnable(true) fires once. It fires again only when the
                    // state flips.
                    int distance = (int) Math.max(0, ev.getY() - mDownY);
                    mOnPullRefreshListener.onPullDistance(distance);
                    boolean enable = distance >= PULL_ENABLE_DISTANCE;
                    if (enable != mPullEnable) {
                        mPullEnable = enable;
                        mOnPullRefreshListener.onPullEnable(enable);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Reports the pull as released. mPullEnable keeps its value until the next
                    // down event.
                    mOnPullRefreshListener.onPullDistance(0);
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 下拉刷新回调
     */
    public interface OnPullRefreshListener {
        void onRefresh();

        /** 当前下拉的距离（px） */
        void onPullDistance(int distance);

        /** 下拉距离是否已经足够松手刷新 */
        void onPullEnable(boolean enable);
    }
}
