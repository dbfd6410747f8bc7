/*
 * Confirmation page shown after sign-up completes: it shows the registration title, hides the
 * title bar's back button and closes itself when the confirm button is tapped.
 */
package com.garraro.android.butler.usercenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.base.activity.BaseActivity;

/**
 * 注册成功页面
 *
 */
public class RegistSuccessActivity extends BaseActivity {

	private TextView titleView; // 标题
	private Button backButton; // 返回按钮
	private Button successButton;// 确定按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_success);
		initViews();
	}

	protected void initViews() {

		titleView = (TextView) findViewById(R.id.tv_common_title);
		backButton = (Button) findViewById(R.id.btn_common_back);
		successButton = (Button) findViewById(R.id.btn_regist_success);
		successButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Only the layout's back button is hidden; the confirm button calling finish is the other
		// way off the page.
		backButton.setVisibility(View.INVISIBLE);
		titleView
				.setText(getResources().getStringArray(R.array.title)[1]);
	}
}
