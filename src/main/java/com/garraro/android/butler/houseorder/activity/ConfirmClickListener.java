/*
 * On confirm, checks that all four code boxes are filled and the network is up. It joins the boxes
 * into one code and posts it, with the saved phone and token, on a background thread. The raw
 * reply goes to verifyHandler as a what=0 message with the text under "result", so it is handled
 * on the handler's thread.
 */
package com.garraro.android.butler.houseorder.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.garraro.android.butler.utils.ApiUrls;
import com.garraro.android.butler.utils.PreferenceUtils;
import com.garraro.android.butler.utils.ToastUtils;
import com.garraro.android.butler.utils.network.HttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询验证的确认：四位都填好后提交验证，结果交给verifyHandler（what=0，result）
 */
class ConfirmClickListener implements View.OnClickListener {
	private final OrderVerifyActivity activity;

	ConfirmClickListener(OrderVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!(activity.ispwd_one && activity.ispwd_two && activity.ispwd_three && activity.ispwd_four)) {
			ToastUtils.show(activity, "请输入完整的四位验证信息");
			return;
		}
		if (!HttpUtils.isNetworkAvailable(activity)) {
			HttpUtils.showNetworkUnavailable(activity);
			return;
		}
		// For example, boxes 1, 2, 3 and 4 give the code "1234".
		final String code = activity.et_pwd_one.getText().toString()
				+ activity.et_pwd_two.getText().toString()
				+ activity.et_pwd_three.getText().toString()
				+ activity.et_pwd_four.getText().toString();
		final Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", PreferenceUtils.getString(activity, "phone"));
		params.put("token", PreferenceUtils.getString(activity, "token"));
		params.put("code", code);
		activity.loadingDialog.show();
		// Runs off the main thread, where Android forbids network calls; the handler message
		// brings the result back.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = HttpUtils.post(ApiUrls.ORDER_VERIFY_URL, params);
				Message msg = activity.verifyHandler.obtainMessage(0);
				Bundle data = new Bundle();
				data.putString("result", result);
				msg.setData(data);
				activity.verifyHandler.sendMessage(msg);
			}
		}).start();
	}
}
