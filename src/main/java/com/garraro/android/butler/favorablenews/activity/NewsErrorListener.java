/*
 * Handles a failed first-page news request. It hides the loading view and ends the pull-to-refresh
 * state, then shows the error view when offline or a server-error toast when the network is up.
 */
package com.garraro.android.butler.favorablenews.activity;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garraro.android.butler.R;
import com.garraro.android.butler.utils.ToastUtils;
import com.garraro.android.butler.utils.network.HttpUtils;

/**
 * 第一页资讯请求失败：隐藏加载提示，没有网络时显示错误页，否则提示服务器错误
 */
class NewsErrorListener implements Response.ErrorListener {
	private final NewsIndexActivity activity;

	NewsErrorListener(NewsIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.loadingView.setVisibility(View.GONE);
		// Clears refreshing so a later pull can start again.
		activity.listView.onRefreshComplete();
		if (!HttpUtils.isNetworkAvailable(activity)) {
			activity.errorView.setVisibility(View.VISIBLE);
		} else {
			ToastUtils.show(activity, activity.getResources().getString(R.string.server_error));
		}
	}
}
