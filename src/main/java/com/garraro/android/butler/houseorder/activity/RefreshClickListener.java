/*
 * Reload button on the order list: without a network it only shows the unavailable notice;
 * otherwise it shows the loading view and restarts the query from page 1.
 */
package com.garraro.android.butler.houseorder.activity;

import android.view.View;

import com.garraro.android.butler.utils.network.HttpUtils;

/**
 * 代办列表的“重新加载”：有网络时从第一页重新查询
 */
class RefreshClickListener implements View.OnClickListener {
	private final OrderIndexActivity activity;

	RefreshClickListener(OrderIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!HttpUtils.isNetworkAvailable(activity)) {
			HttpUtils.showNetworkUnavailable(activity);
			return;
		}
		activity.loadingView.setVisibility(View.VISIBLE);
		// Paging starts over, so a later load-more goes on to page 2 rather than continuing from
		// the old page.
		activity.indexPage = 1;
		activity.new InitialOrderTask().execute();
	}
}
