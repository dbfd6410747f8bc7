/*
 * Resets pageNum to 1 and reruns FirstPageTask with the current searchContext, so the next
 * load-more asks for page 2 of the same keyword.
 */
package com.garraro.android.butler.usercenter.activity;

import com.garraro.android.butler.base.widget.SingleLayoutListView;

/**
 * 小区列表下拉刷新：以当前关键字从第一页重新查询
 */
class NearAreaRefreshListener implements SingleLayoutListView.OnRefreshListener {
	private final SearchNearAreaActivity activity;

	NearAreaRefreshListener(SearchNearAreaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.pageNum = 1;
		activity.new FirstPageTask().execute(new String[] { activity.searchContext });
	}
}
