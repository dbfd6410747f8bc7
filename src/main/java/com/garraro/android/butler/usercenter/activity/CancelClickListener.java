/*
 * Closes the area search without calling setResult, so the caller gets RESULT_CANCELED and no area
 * data.
 */
package com.garraro.android.butler.usercenter.activity;

import android.view.View;

/**
 * 小区搜索的“取消”：不选择，直接返回
 */
class CancelClickListener implements View.OnClickListener {
	private final SearchNearAreaActivity activity;

	CancelClickListener(SearchNearAreaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
