/*
 * Saves the sound switch as a boolean under isImVoice on every change, including changes made
 * through setChecked.
 */
package com.garraro.android.butler.usercenter.activity;

import android.widget.CompoundButton;

import com.garraro.android.butler.utils.PreferenceUtils;

/**
 * 新消息声音提醒开关，保存到isImVoice
 */
class VoiceSwitchListener implements CompoundButton.OnCheckedChangeListener {
	private final SettingActivity activity;

	VoiceSwitchListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		PreferenceUtils.save(activity, "isImVoice", isChecked);
	}
}
