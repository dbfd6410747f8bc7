/*
 * Pull-to-refresh callback for the store list. Each pull starts a new StoreListTask, the same task
 * started by the first location fix and by the retry button.
 */
package com.garraro.android.butler.storesearch.activity;

import com.garraro.android.butler.base.widget.SingleLayoutListView;

/**
 * 门店列表下拉刷新：按当前位置重新加载门店
 */
class RefreshListener implements SingleLayoutListView.OnRefreshListener {
	private final StoreIndexActivity activity;

	RefreshListener(StoreIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.new StoreListTask().execute();
	}
}
