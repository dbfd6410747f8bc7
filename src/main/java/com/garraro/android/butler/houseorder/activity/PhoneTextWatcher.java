/*
 * Text watcher for the second code box: it stores whether the box holds text in ispwd_two and,
 * once it does, moves focus to the third box.
 */
package com.garraro.android.butler.houseorder.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 查询验证第2位：输入后记下已填，焦点移到下一位
 */
class PhoneTextWatcher implements TextWatcher {
	private final OrderVerifyActivity activity;

	PhoneTextWatcher(OrderVerifyActivity activity) {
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
		// Set again on every change, so clearing the box resets the flag to false without moving
		// focus.
		activity.ispwd_two = s.length() > 0;
		if (activity.ispwd_two) {
			// Made focusable first, since requestFocus fails on a view that cannot take focus.
			activity.et_pwd_three.setFocusable(true);
			activity.et_pwd_three.requestFocus();
		}
	}
}
