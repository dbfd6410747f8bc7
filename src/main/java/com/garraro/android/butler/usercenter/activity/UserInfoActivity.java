/*
 * Shows the stored phone number and opens password change through a click listener. The exit
 * action in clickMe logs the user out by clearing the stored "token" and "idCard" values, setting
 * the push alias to an empty string, and closing the screen.
 */
package com.garraro.android.butler.usercenter.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.garraro.android.butler.R;
import com.garraro.android.butler.base.activity.BaseActivity;
import com.garraro.android.butler.utils.PreferenceUtils;

public class UserInfoActivity extends BaseActivity {
	private TextView titleText;
	private TextView phoneText;
	private LinearLayout modifyPwdLayout;

	private String phoneNumber;
	private Context activityContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityContext = this;
		setContentView(R.layout.activity_usercenter_info);
		// Read before initViews because initViews puts this value into the phone label.
		phoneNumber = PreferenceUtils.getString(this, "phone");
		initViews();
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.tv_common_title);
		titleText.setText("\u4e2a\u4eba\u4fe1\u606f");
		phoneText = (TextView) findViewById(R.id.userinfo_phone);
		phoneText.setText(phoneNumber);
		modifyPwdLayout = (LinearLayout) findViewById(R.id.userinfo_modifypwd);
		modifyPwdLayout
				.setOnClickListener(new ModifyPasswordClickListener(this));
	}

	@Override
	public void goBack(View view) {
		finish();
	}

	/**
	 * Dispatches on the clicked view's id; only the exit view has an action.
	 */
	public void clickMe(View view) {
		switch (view.getId()) {
		case R.id.setting_exit:
			// Token, push alias and id card are cleared before finish, so later screens no longer
			// find a stored login.
			PreferenceUtils.putString(this.activityContext, "token", "");
			JPushInterface.setAlias(activityContext, "", null);
			PreferenceUtils.putString(this.activityContext, "idCard", "");
			finish();
			break;
		default:
			break;
		}
	}
}
