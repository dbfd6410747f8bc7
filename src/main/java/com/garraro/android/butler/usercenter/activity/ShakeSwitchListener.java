/*
 * Saves the vibration switch as a boolean under isImShake on every change, including changes made
 * through setChecked.
 */
package com.garraro.android.butler.usercenter.activity;

import android.widget.CompoundButton;

import com.garraro.android.butler.utils.PreferenceUtils;

/**
 * 新消息振动提醒开关，保存到isImShake
 */
class ShakeSwitchListener implements CompoundButton.OnCheckedChangeListener {
	private final SettingActivity activity;

	ShakeSwitchListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		PreferenceUtils.save(activity, "isImShake", isChecked);
	}
}
