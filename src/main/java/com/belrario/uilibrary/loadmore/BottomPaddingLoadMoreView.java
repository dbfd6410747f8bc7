/*
 * A LoadMoreView whose bottom padding is replaced with 60 dp converted by display density, for
 * example 180 px at density 3.0; the other paddings are kept.
 */
package com.belrario.uilibrary.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * 底部多留出一段空白的加载更多视图（列表下方有悬浮按钮栏时用）
 */
public class BottomPaddingLoadMoreView extends LoadMoreView {

    public BottomPaddingLoadMoreView(Context context) {
        this(context, null);
    }

    public BottomPaddingLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottom);
    }
}
