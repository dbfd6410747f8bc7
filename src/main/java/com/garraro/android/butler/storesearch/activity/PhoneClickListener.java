/*
 * Click handler for a store phone button, built with that store's number. A null or blank number
 * shows the no-phone toast. Any other number opens the confirm-and-call dialog.
 */
package com.garraro.android.butler.storesearch.activity;

import android.app.Activity;
import android.view.View;

import com.garraro.android.butler.utils.CallDialogUtils;
import com.garraro.android.butler.utils.ToastUtils;

/**
 * 门店电话按钮：确认后拨打门店电话
 */
class PhoneClickListener implements View.OnClickListener {
	private final Activity activity;
	private final String phone;

	/**
	 * The number is fixed when the listener is built, so a different store needs a new listener.
	 */
	PhoneClickListener(Activity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public void onClick(View v) {
		if (phone == null || phone.trim().length() == 0) {
			ToastUtils.show(activity, "门店暂无电话");
			return;
		}
		CallDialogUtils.showCallDialog(activity, "是否立即拨打", phone);
	}
}
