/*
 * Shows AgainLoginActivity's password delete view only while the field is focused and non-empty. v
 * is cast to EditText, so it must be attached to one.
 */
package com.garraro.android.butler.usercenter.activity;

import android.view.View;
import android.widget.EditText;

/**
 * 输入框获得焦点且有内容时显示清除按钮，失去焦点时隐藏
 */
class PwdFocusChangeListener implements View.OnFocusChangeListener {
	private final AgainLoginActivity activity;

	PwdFocusChangeListener(AgainLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		boolean empty = ((EditText) v).getText().length() == 0;
		activity.pwdDeleteView.setVisibility(hasFocus && !empty ? View.VISIBLE : View.GONE);
	}
}
