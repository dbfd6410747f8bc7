/*
 * Final step of password recovery: the user types a new password, which is posted with the phone
 * and verification code received in the intent. A valid password triggers ResetPwdTask; on success
 * the phone is saved to preferences and the user is sent to AgainLoginActivity while this page
 * finishes.
 */
package com.garraro.android.butler.usercenter.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garraro.android.butler.R;
import com.garraro.android.butler.base.activity.BaseActivity2;
import com.garraro.android.butler.base.widget.LoadingDialog;
import com.garraro.android.butler.utils.ApiUrls;
import com.garraro.android.butler.utils.PreferenceUtils;
import com.garraro.android.butler.utils.RegexUtils;
import com.garraro.android.butler.utils.ToastUtils;
import com.garraro.android.butler.utils.network.HttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 重置密码页
 *
 */
public class ResetPwdActiviy extends BaseActivity2
		implements View.OnClickListener {

	/**
	 * 手机号码、认证码
	 */
	private String phone, verifyCode;

	private Dialog loadingDialog;
	private Context context;

	/**
	 * 密码输入框
	 */
	private EditText pwdEdit;

	/**
	 * 密码
	 */
	private String pwd;

	private TextView titleView;

	/**
	 * 输入框删除按钮
	 */
	ImageView pwdDelete;

	/**
	 * 确定按钮
	 */
	Button confirmButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activiy_resetpwd);
		Intent intent = getIntent();
		// phone and verifyCode come from the previous step's intent and are sent unchanged;
		// verifyCode is posted as authCode.
		phone = intent.getStringExtra("phone");
		verifyCode = intent.getStringExtra("verifyCode");
		initViews();
	}

	@Override
	protected void onStop() {
		// Closes the loading dialog if the page is stopped mid-request.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		super.onStop();
	}

	protected void initViews() {
		context = this;

		titleView = (TextView) findViewById(R.id.tv_common_title);
		// Uses entry 9 of the shared title array.
		titleView.setText(getResources().getStringArray(R.array.title)[9]);

		loadingDialog = LoadingDialog.create(this,
				getResources().getString(R.string.resetpwd_loading));
		// 输入框删除按钮
		pwdDelete = (ImageView) findViewById(R.id.pwd_delete);
		pwdDelete.setOnClickListener(this);
		// 确定按钮
		confirmButton = (Button) findViewById(R.id.btn_resetpwd_confirm);
		confirmButton.setOnClickListener(this);

		pwdEdit = (EditText) findViewById(R.id.et_resetpwd);
		// 输入内容变化监听
		pwdEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear icon is shown only while the password field has text.
				if (pwdEdit.getText().length() == 0) {
					pwdDelete.setVisibility(View.GONE);
				} else {
					pwdDelete.setVisibility(View.VISIBLE);
				}
			}

			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
		});
	}

	@Override
	public void goBack(View v) {
		ResetPwdActiviy.this.finish();
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/**
		 * 清空密码
		 */
		case R.id.pwd_delete:
			pwdEdit.setText("");
			break;
		case R.id.btn_resetpwd_confirm: {
			// Unlike registration, the new password is trimmed, then must be 6 to 16 letters,
			// digits or listed ASCII symbols; for example abc12 with 5 characters fails.
			pwd = pwdEdit.getText().toString().trim();
			if (!RegexUtils.matches(pwd, "^[-\\da-zA-Z`=\\[\\];',./~!@#$%^&*()_+|{}:\"<>?]{6,16}$")) {
				Toast toast = new Toast(context);
				toast = Toast.makeText(
						context,
						getResources().getString(R.string.resetpwd_explain),
						Toast.LENGTH_SHORT);
				// Centres the rule explanation on screen instead of the default toast position.
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				// When offline only the no-network notice is shown and no dialog opens.
				if (!HttpUtils.isNetworkAvailable(context)) {
					HttpUtils.notifyNoNetwork(context);
				} else {
					loadingDialog.show();
					new ResetPwdTask().execute();
				}
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * 重置密码
	 *
	 */
	private class ResetPwdTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			return request(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleResult(result);
		}

		protected String request(Void... params) {
			StringBuffer reqUrl = new StringBuffer();
			// POSTs mobile, pwd and authCode to RESET_PWD_URL.
			reqUrl.append(ApiUrls.RESET_PWD_URL);
			Map<String, String> reqParams = new HashMap<String, String>();
			reqParams.put("mobile", phone);
			reqParams.put("pwd", pwd);
			reqParams.put("authCode", verifyCode);
			return HttpUtils.doPost(reqUrl.toString(), reqParams);
		};

		protected void handleResult(String result) {
			try {
				JSONObject dataJson = JSON.parseObject(result);
				// Closed as soon as the reply parses; the finally block also covers failures.
				loadingDialog.dismiss();
				if (dataJson.getString("errorCode").equalsIgnoreCase("00000")) {
					// Only errorCode 00000 with data true succeeds; the phone is remembered under
					// the preference key phone and the login page opens. With data false nothing
					// is shown.
					if (dataJson.getBoolean("data")) {
						PreferenceUtils.putString(context,
								"phone", phone);
						Intent intent = new Intent();
						// With FLAG_ACTIVITY_SINGLE_TOP, an AgainLoginActivity already at the top
						// of the task receives the intent instead of a new copy being created.
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.setClass(ResetPwdActiviy.this,
								AgainLoginActivity.class);
						ResetPwdActiviy.this.startActivity(intent);
						ResetPwdActiviy.this.finish();
					} 
				} else if (dataJson.getString("errorCode").equalsIgnoreCase(
						"00001")) {
					// errorCode 00001 shows the server message or the generic error; other codes
					// show nothing.
					if (dataJson.getString("errorMsg") != null) {
						ToastUtils.show(context,
								dataJson.getString("errorMsg"));
					} else {
						ToastUtils.show(
								context,
								getResources().getString(R.string.server_error));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				ToastUtils.show(
						context,
						getResources().getString(
								R.string.server_error));
			} finally {
				// Runs after every branch, so the dialog never stays open once the request
				// finishes.
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}

			super.onPostExecute(result);
		};

	}

}
