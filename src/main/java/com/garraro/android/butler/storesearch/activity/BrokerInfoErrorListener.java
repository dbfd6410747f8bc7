/*
 * Volley error callback for the entrusted broker's detail request. It hides the loading view and
 * shows the server-error toast for any error. It does not retry and does not set the page's
 * detail.
 */
package com.garraro.android.butler.storesearch.activity;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garraro.android.butler.R;
import com.garraro.android.butler.utils.ToastUtils;

/**
 * 委托经纪人详情请求失败：隐藏加载提示并提示服务器错误
 */
class BrokerInfoErrorListener implements Response.ErrorListener {
	private final EntrustBrokerInfoActivity activity;

	BrokerInfoErrorListener(EntrustBrokerInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.loadingView.setVisibility(View.GONE);
		ToastUtils.show(activity, activity.getResources().getString(R.string.server_error));
	}
}
