/*
 * Opens ModifyPwdActivity with a plain startActivity, so no result comes back to UserInfoActivity.
 */
package com.garraro.android.butler.usercenter.activity;

import android.content.Intent;
import android.view.View;

/**
 * 个人信息页的“修改密码”
 */
class ModifyPasswordClickListener implements View.OnClickListener {
	private final UserInfoActivity activity;

	ModifyPasswordClickListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, ModifyPwdActivity.class));
	}
}
