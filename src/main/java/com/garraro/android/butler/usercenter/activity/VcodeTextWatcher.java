/*
 * Records in vcodeValid whether the code field is non-blank. Login is enabled only when that holds
 * and the phone field has exactly 11 trimmed characters; PhoneTextWatcher makes the same check
 * from the phone side.
 */
package com.garraro.android.butler.usercenter.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.garraro.android.butler.R;

/**
 * 预约登录页验证码输入：已填验证码且手机号满11位时可点登录
 */
class VcodeTextWatcher implements TextWatcher {
	private final AppointmentHouseLoginActivity activity;

	VcodeTextWatcher(AppointmentHouseLoginActivity activity) {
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
		activity.vcodeValid = s.toString().trim().length() > 0;
		// The layout must contain ah_login_phone for this lookup.
		TextView phoneEdit = (TextView) activity.findViewById(R.id.ah_login_phone);
		activity.loginButton.setEnabled(activity.vcodeValid && phoneEdit.getText().toString().trim().length() == 11);
	}
}
