/*
 * Handles a failed next-page news request. It resets the footer, then shows the error view if the
 * device is offline or a server-error toast otherwise. pageIndex is left alone, so a retry asks
 * for the same page.
 */
package com.garraro.android.butler.favorablenews.activity;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garraro.android.butler.R;
import com.garraro.android.butler.utils.ToastUtils;
import com.garraro.android.butler.utils.network.HttpUtils;

/**
 * 下一页资讯请求失败：结束加载更多并提示
 */
class MoreNewsErrorListener implements Response.ErrorListener {
	private final NewsIndexActivity activity;

	MoreNewsErrorListener(NewsIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.loadingView.setVisibility(View.GONE);
		// Clears the loading flag so the footer can start another try.
		activity.listView.onLoadMoreComplete();
		if (!HttpUtils.isNetworkAvailable(activity)) {
			activity.errorView.setVisibility(View.VISIBLE);
		} else {
			ToastUtils.show(activity, activity.getResources().getString(R.string.server_error));
		}
	}
}
