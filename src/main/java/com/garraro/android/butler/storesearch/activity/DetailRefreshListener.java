/*
 * Pull-to-refresh callback for the store detail broker list. Each pull starts a new RefreshTask,
 * an inner task of StoreDetailActivity.
 */
package com.garraro.android.butler.storesearch.activity;

import com.garraro.android.butler.base.widget.SingleLayoutListView;

/**
 * 门店详情下拉刷新：从第一页重新加载经纪人
 */
class DetailRefreshListener implements SingleLayoutListView.OnRefreshListener {
	private final StoreDetailActivity activity;

	DetailRefreshListener(StoreDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.new RefreshTask().execute();
	}
}
