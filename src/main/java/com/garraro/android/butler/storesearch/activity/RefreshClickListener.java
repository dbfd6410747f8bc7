/*
 * Retry button on the store list's error view. Without network, it shows the network-unavailable
 * notice and keeps the error view. With network, it swaps the error view for the loading view and
 * starts StoreListTask again.
 */
package com.garraro.android.butler.storesearch.activity;

import android.view.View;

import com.garraro.android.butler.utils.network.HttpUtils;

/**
 * 网络错误页的“重新加载”：有网络时隐藏错误页并重新加载门店
 */
class RefreshClickListener implements View.OnClickListener {
	private final StoreIndexActivity activity;

	RefreshClickListener(StoreIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!HttpUtils.isNetworkAvailable(activity)) {
			HttpUtils.showNetworkUnavailable(activity);
			return;
		}
		activity.errorView.setVisibility(View.GONE);
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.new StoreListTask().execute();
	}
}
