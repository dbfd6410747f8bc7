/*
 * Retry button for the news error screen. When offline it only shows the no-network notice; when
 * online it hides the error view, shows loading and requests page one. pageUrl builds the list URL
 * for any page and is shared with refresh and load-more.
 */
package com.garraro.android.butler.favorablenews.activity;

import android.view.View;

import com.garraro.android.butler.utils.ApiUrls;
import com.garraro.android.butler.utils.network.HttpUtils;

/**
 * 网络错误页的“重新加载”：有网络时隐藏错误页，从第一页重新加载资讯
 */
class RefreshClickListener implements View.OnClickListener {
	private final NewsIndexActivity activity;

	RefreshClickListener(NewsIndexActivity activity) {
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
		activity.pageIndex = 1;
		activity.loadNews(pageUrl(activity, activity.pageIndex));
	}

	/** 与NewsIndexActivity相同的地址：NEWS_LIST_URL + 页码/每页条数/城市编号 */
	static String pageUrl(NewsIndexActivity activity, int pageIndex) {
		// For example, page 2 with pageSize 10 yields NEWS_LIST_URL + "2/10/" + cityId.
		return new StringBuffer().append(ApiUrls.NEWS_LIST_URL).append(pageIndex).append("/")
				.append(activity.pageSize).append("/").append(activity.cityId).toString();
	}
}
