/*
 * After each edit, shows the phone delete view only if the field is focused and non-empty. Focus
 * comes from phoneFocused, which LoginPhoneFocusListener keeps current, so text set while
 * unfocused leaves the view hidden.
 */
package com.garraro.android.butler.usercenter.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 登录页手机号输入：有焦点且有内容时显示清除按钮
 */
class LoginPhoneTextWatcher implements TextWatcher {
	private final LoginActivity activity;

	LoginPhoneTextWatcher(LoginActivity activity) {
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
		activity.phoneDeleteView.setVisibility(activity.phoneFocused && s.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
