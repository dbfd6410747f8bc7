/*
 * Requests page pageIndex + 1 when the list asks for more. pageIndex itself is advanced only by
 * MoreNewsResponseListener once that page arrives.
 */
package com.garraro.android.butler.favorablenews.activity;

import com.garraro.android.butler.base.widget.SingleLayoutListView;

/**
 * 资讯列表加载更多：加载下一页（成功后页码才前进）
 */
class NewsLoadMoreListener implements SingleLayoutListView.OnLoadMoreListener {
	private final NewsIndexActivity activity;

	NewsLoadMoreListener(NewsIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.loadMoreNews(RefreshClickListener.pageUrl(activity, activity.pageIndex + 1));
	}
}
