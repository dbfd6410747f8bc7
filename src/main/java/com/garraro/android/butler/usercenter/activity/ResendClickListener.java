/*
 * Hides the resend link, shows the notice, starts the countdown and the sending dialog, then runs
 * ResendCodeTask. Hiding the link first means it cannot be tapped again while the code is being
 * sent.
 */
package com.garraro.android.butler.usercenter.activity;

import android.view.View;

/**
 * 找回密码页“没收到验证码”：隐藏重发入口，开始60秒倒计时并重新发送验证码
 */
class ResendClickListener implements View.OnClickListener {
	private final FindVerifyPwdActivity activity;

	ResendClickListener(FindVerifyPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.resendView.setVisibility(View.GONE);
		activity.noticeView.setVisibility(View.VISIBLE);
		activity.countDownTimer.start();
		activity.sendingDialog.show();
		activity.new ResendCodeTask().execute();
	}
}
