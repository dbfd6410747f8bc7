/*
 * On each edit, trims the keyword, toggles the clear button and the nearby-area label, and sets
 * searchMode to 1 when empty or 2 otherwise. It then resets pageNum to 1 and starts FirstPageTask
 * with the keyword. For example, typing two letters runs two queries, one after each letter, each
 * from page 1.
 */
package com.garraro.android.butler.usercenter.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 小区搜索框：有内容时按关键字搜索，清空后回到附近小区，每次都从第一页查起
 */
class SearchTextWatcher implements TextWatcher {
	private final SearchNearAreaActivity activity;

	SearchTextWatcher(SearchNearAreaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String keyword = s.toString().trim();
		boolean empty = keyword.length() == 0;
		activity.searchClearButton.setVisibility(empty ? View.GONE : View.VISIBLE);
		activity.nearAreaText.setVisibility(empty ? View.VISIBLE : View.GONE);
		activity.searchMode = empty ? 1 : 2;
		activity.pageNum = 1;
		activity.new FirstPageTask().execute(new String[] { keyword });
	}
}
