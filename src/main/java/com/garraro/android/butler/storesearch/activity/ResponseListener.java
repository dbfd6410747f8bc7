/*
 * Volley success callback for the store list. It passes the raw response to applyStores on a new
 * StoreListTask without executing the task, so both paths show results the same way.
 */
package com.garraro.android.butler.storesearch.activity;

import com.android.volley.Response;

/**
 * 门店列表请求成功：与StoreListTask同样显示结果
 */
class ResponseListener implements Response.Listener<String> {
	private final StoreIndexActivity activity;

	ResponseListener(StoreIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		activity.new StoreListTask().applyStores(response);
	}
}
