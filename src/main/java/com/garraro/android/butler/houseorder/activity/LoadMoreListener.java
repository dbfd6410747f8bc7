/*
 * Load-more callback for the order list: it advances the activity's page counter and then starts a
 * fetch task.
 */
package com.garraro.android.butler.houseorder.activity;

import com.garraro.android.butler.base.widget.SingleLayoutListView;

/**
 * 代办列表加载更多：加载下一页
 */
class LoadMoreListener implements SingleLayoutListView.OnLoadMoreListener {
	private final OrderIndexActivity activity;

	LoadMoreListener(OrderIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.indexPage++;
		// FetchOrdersTask is an inner class of the activity, so it is created with the
		// activity.new form.
		activity.new FetchOrdersTask().execute();
	}
}
