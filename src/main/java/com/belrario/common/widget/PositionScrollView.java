/*
 * A ScrollView that forwards every scroll-offset change to one optional listener. Setting a new
 * listener replaces the old one, and null stops the callbacks.
 */
package com.belrario.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可以监听滚动位置的 ScrollView
 */
public class PositionScrollView extends ScrollView {

    private OnScrollChangedListener mOnScrollListener;

    public PositionScrollView(Context context) {
        super(context);
    }

    public PositionScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PositionScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollChangedListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base handling runs first. The listener then gets the new and previous offsets in
        // pixels, forwarded unchanged.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * 滚动位置变化回调
     */
    public interface OnScrollChangedListener {
        void onScrollChanged(int x, int y, int oldx, int oldy);
    }
}
