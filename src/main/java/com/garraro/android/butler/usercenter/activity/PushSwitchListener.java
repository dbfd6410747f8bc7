/*
 * Applies the push switch. It saves the state as the string true or false under isPush, resumes or
 * stops JPush, and shows the voice and shake rows only while push is on.
 */
package com.garraro.android.butler.usercenter.activity;

import android.view.View;
import android.widget.CompoundButton;

import com.garraro.android.butler.R;
import com.garraro.android.butler.utils.PreferenceUtils;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送开关：保存到isPush，开启/停止推送，关闭时隐藏声音和振动两行
 */
class PushSwitchListener implements CompoundButton.OnCheckedChangeListener {
	private final SettingActivity activity;

	PushSwitchListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Stored as a string through putString, while the voice and shake switches store a boolean
		// through save.
		PreferenceUtils.putString(activity, "isPush", String.valueOf(isChecked));
		if (isChecked) {
			JPushInterface.resumePush(activity.getApplicationContext());
		} else {
			JPushInterface.stopPush(activity.getApplicationContext());
		}
		int visibility = isChecked ? View.VISIBLE : View.GONE;
		// Hiding these rows leaves the saved isImVoice and isImShake values unchanged.
		activity.findViewById(R.id.rl_center_setting_voice).setVisibility(visibility);
		activity.findViewById(R.id.rl_center_setting_shake).setVisibility(visibility);
	}
}
