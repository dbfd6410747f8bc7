/*
 * Tracks focus on the login phone field. It records focus in phoneFocused for
 * LoginPhoneTextWatcher, marks the phone icon selected while focused, and shows the delete view
 * only when the field is focused and non-empty.
 */
package com.garraro.android.butler.usercenter.activity;

import android.view.View;
import android.widget.EditText;

/**
 * 输入框获得焦点且有内容时显示清除按钮，失去焦点时隐藏
 */
class LoginPhoneFocusListener implements View.OnFocusChangeListener {
	private final LoginActivity activity;

	LoginPhoneFocusListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		activity.phoneFocused = hasFocus;
		activity.phoneIcon.setSelected(hasFocus);
		// v is cast to EditText, so this listener must be set on an EditText.
		boolean empty = ((EditText) v).getText().length() == 0;
		activity.phoneDeleteView.setVisibility(hasFocus && !empty ? View.VISIBLE : View.GONE);
	}
}
