/*
 * Phone-field watcher shared by two kinds of screen, chosen by the activity's runtime class. On
 * FindPwdActivity it shows the delete button and enables next for any non-blank input. On any
 * other activity it finds the login button and the code field by id. It enables login only for an
 * 11-character trimmed phone together with a non-blank code.
 */
package com.garraro.android.butler.usercenter.activity;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.garraro.android.butler.R;

/**
 * 手机号输入：找回密码页显示/隐藏清除按钮并在有内容时可点“下一步”；
 * 预约登录页在手机号满11位且已填验证码时可点登录
 */
class PhoneTextWatcher implements TextWatcher {
	private final Activity activity;

	PhoneTextWatcher(Activity activity) {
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
		// Trimmed, so all-space input counts as empty and a number with surrounding spaces can
		// still count as 11 characters.
		String phone = s.toString().trim();
		if (activity instanceof FindPwdActivity) {
			FindPwdActivity findPwdActivity = (FindPwdActivity) activity;
			findPwdActivity.deleteButton.setVisibility(phone.length() == 0 ? View.GONE : View.VISIBLE);
			findPwdActivity.nextButton.setEnabled(phone.length() > 0);
		} else {
			View loginButton = activity.findViewById(R.id.ah_loginButton);
			TextView vcodeEdit = (TextView) activity.findViewById(R.id.ah_login_vcode);
			// Screens without both ids skip the update.
			if (loginButton != null && vcodeEdit != null) {
				// VcodeTextWatcher applies the same two checks, so the button state is right
				// whichever field changed last; for example, 10 digits plus a code leaves it
				// disabled.
				loginButton.setEnabled(phone.length() == 11 && vcodeEdit.getText().toString().trim().length() > 0);
			}
		}
	}
}
