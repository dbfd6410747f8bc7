/*
 * On pull-to-refresh, resets pageIndex to 1 and requests page one through loadNews, using the
 * shared page URL builder.
 */
package com.garraro.android.butler.favorablenews.activity;

import com.garraro.android.butler.base.widget.SingleLayoutListView;

/**
 * 资讯列表下拉刷新：从第一页重新加载
 */
class NewsRefreshListener implements SingleLayoutListView.OnRefreshListener {
	private final NewsIndexActivity activity;

	NewsRefreshListener(NewsIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.pageIndex = 1;
		activity.loadNews(RefreshClickListener.pageUrl(activity, activity.pageIndex));
	}
}
