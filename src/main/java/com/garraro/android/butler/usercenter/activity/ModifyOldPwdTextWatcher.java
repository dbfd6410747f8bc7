/*
 * After each edit, shows the old-password delete view when the field has any characters and hides
 * it when the field is empty. Focus is not checked, so the view stays visible after focus leaves.
 */
package com.garraro.android.butler.usercenter.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 修改密码页旧密码输入：有内容时显示清除按钮
 */
class ModifyOldPwdTextWatcher implements TextWatcher {
	private final ModifyPwdActivity activity;

	ModifyOldPwdTextWatcher(ModifyPwdActivity activity) {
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
		activity.oldPwdDeleteView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
