package com.garraro.android.butler.usercenter.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.garraro.android.butler.R;

/**
 * 预约登录页的验证码输入：记下手机号是否满11位、验证码是否已填，两者都满足时可点登录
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
		TextView phoneEdit = (TextView) activity.findViewById(R.id.ah_login_phone);
		activity.phoneValid = phoneEdit.getText().toString().trim().length() == 11;
		activity.vcodeValid = s.toString().trim().length() > 0;
		activity.loginButton.setEnabled(activity.phoneValid && activity.vcodeValid);
	}
}
