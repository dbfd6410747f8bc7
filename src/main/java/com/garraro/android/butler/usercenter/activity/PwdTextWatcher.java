/*
 * After each password edit, shows the delete view and enables login when the field has at least
 * one character, and hides and disables them when it is empty. The length is untrimmed, so spaces
 * count.
 */
package com.garraro.android.butler.usercenter.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 再次登录页密码输入：有内容时显示清除按钮并可以登录
 */
class PwdTextWatcher implements TextWatcher {
	private final AgainLoginActivity activity;

	PwdTextWatcher(AgainLoginActivity activity) {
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
		activity.pwdDeleteView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
		activity.loginButton.setEnabled(s.length() > 0);
	}
}
