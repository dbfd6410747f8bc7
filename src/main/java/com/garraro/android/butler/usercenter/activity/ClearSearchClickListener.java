/*
 * Clears searchEditText by setting empty text, which also fires any TextWatcher attached to that
 * field.
 */
package com.garraro.android.butler.usercenter.activity;

import android.view.View;

/**
 * 清空小区搜索框
 */
class ClearSearchClickListener implements View.OnClickListener {
	private final SearchNearAreaActivity activity;

	ClearSearchClickListener(SearchNearAreaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchEditText.setText("");
	}
}
