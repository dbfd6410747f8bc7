/*
 * Timer task that, once fired, moves focus to the first code box of OrderVerifyActivity and asks
 * the input method to show the soft keyboard for it.
 */
package com.garraro.android.butler.houseorder.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * 查询验证页打开后让第一个输入框获得焦点并弹出键盘（在主线程执行）
 */
class FocusTask extends TimerTask {
	private final OrderVerifyActivity activity;

	FocusTask(OrderVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// A TimerTask runs on the Timer's own thread, so the focus and keyboard calls are posted
		// to the main thread, where views may be touched.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.et_pwd_one.requestFocus();
				InputMethodManager imm = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// SHOW_IMPLICIT is a soft request, so the input method may still decline to open
				// the keyboard.
				imm.showSoftInput(activity.et_pwd_one, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}
}
