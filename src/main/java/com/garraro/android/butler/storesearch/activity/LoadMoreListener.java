/*
 * Load-more callback for the store detail broker list. Each call starts a new LoadMoreTask, an
 * inner task of StoreDetailActivity.
 */
package com.garraro.android.butler.storesearch.activity;

import com.garraro.android.butler.base.widget.SingleLayoutListView;

/**
 * 门店详情加载更多：加载下一页经纪人
 */
class LoadMoreListener implements SingleLayoutListView.OnLoadMoreListener {
	private final StoreDetailActivity activity;

	LoadMoreListener(StoreDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.new LoadMoreTask().execute();
	}
}
