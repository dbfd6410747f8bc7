/*
 * Receives the banner's RecyclerView scroll state and deltas as they happen, plus the data index
 * of each newly settled page.
 */
package com.belrario.common.widget.bannerview.listener;

import android.support.v7.widget.RecyclerView;

/**
 * 轮播图翻页回调
 */
public interface OnPageChangeListener {
    void onScrollStateChanged(RecyclerView recyclerView, int newState);

    void onScrolled(RecyclerView recyclerView, int dx, int dy);

    /** index 为数据中的位置 */
    void onPageSelected(int index);
}
