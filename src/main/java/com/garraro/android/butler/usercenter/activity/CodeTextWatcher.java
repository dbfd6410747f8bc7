/*
 * Keeps the verification-code field's delete button and verify button in step with the field. Both
 * are shown and enabled only while it holds at least one character.
 */
package com.garraro.android.butler.usercenter.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 找回密码验证码输入：有内容时显示清除按钮并可以提交
 */
class CodeTextWatcher implements TextWatcher {
	private final FindVerifyPwdActivity activity;

	CodeTextWatcher(FindVerifyPwdActivity activity) {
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
		// The length is not trimmed, so a single space counts as input.
		activity.deleteButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
		activity.verifyButton.setEnabled(s.length() > 0);
	}
}
