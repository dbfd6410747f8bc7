/*
 * After each edit, shows the password delete view only if the field is focused and non-empty.
 * Focus comes from pwdFocused, which LoginPwdFocusListener keeps current, so text set while
 * unfocused leaves the view hidden.
 */
package com.garraro.android.butler.usercenter.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 登录页密码输入：有焦点且有内容时显示清除按钮
 */
class LoginPwdTextWatcher implements TextWatcher {
	private final LoginActivity activity;

	LoginPwdTextWatcher(LoginActivity activity) {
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
		activity.pwdDeleteView.setVisibility(activity.pwdFocused && s.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
