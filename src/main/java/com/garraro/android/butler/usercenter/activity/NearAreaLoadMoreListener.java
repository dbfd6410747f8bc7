/*
 * Increments the shared pageNum, then runs SearchAreaTask with the current searchContext, so the
 * next page is queried with the same keyword.
 */
package com.garraro.android.butler.usercenter.activity;

import com.garraro.android.butler.base.widget.SingleLayoutListView;

/**
 * 小区列表加载更多：以当前关键字查询下一页
 */
class NearAreaLoadMoreListener implements SingleLayoutListView.OnLoadMoreListener {
	private final SearchNearAreaActivity activity;

	NearAreaLoadMoreListener(SearchNearAreaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.pageNum++;
		activity.new SearchAreaTask().execute(new String[] { activity.searchContext });
	}
}
