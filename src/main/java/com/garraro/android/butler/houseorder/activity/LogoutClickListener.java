/*
 * Click handler that overwrites the stored idCard preference with an empty string and then closes
 * the order list screen.
 */
package com.garraro.android.butler.houseorder.activity;

import android.view.View;

import com.garraro.android.butler.utils.PreferenceUtils;

/**
 * 代办列表的“注销”：清除查询验证得到的身份证号（idCard）并关闭页面，下次查询需重新验证
 */
class LogoutClickListener implements View.OnClickListener {
	private final OrderIndexActivity activity;

	LogoutClickListener(OrderIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The preference is written before finish, so it is already stored when the screen goes
		// away.
		PreferenceUtils.putString(activity, "idCard", "");
		activity.finish();
	}
}
