/*
 * Scroll listener for the order detail page that shows a pinned copy of the status bar while the
 * in-page status bar is scrolled past, and hides it otherwise.
 */
package com.garraro.android.butler.houseorder.activity;

import android.view.View;

import com.belrario.common.widget.PositionScrollView;

/**
 * 订单详情滚动：最近状态栏滚出顶部后显示固定在顶部的那一份，滚回来时隐藏
 */
class OrderScrollListener implements PositionScrollView.OnScrollChangedListener {
	private final OrderDetailActivity activity;

	OrderScrollListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollChanged(int x, int y, int oldx, int oldy) {
		// Compares the scroll offset with the bar's top inside the scroll content; e.g. with the
		// bar at 300 px, y = 320 shows the pinned copy and y = 280 hides it.
		boolean pinned = y >= activity.autoStatusLayout.getTop();
		activity.fixStatusLayout.setVisibility(pinned ? View.VISIBLE : View.GONE);
	}
}
