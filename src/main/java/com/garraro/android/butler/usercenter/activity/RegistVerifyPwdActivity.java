/*
 * Second sign-up step: the user enters the 6-digit code sent to the phone, and the page submits it
 * with the phone, password and registToken received from RegistActivity. Tapping the resend link
 * starts a 60-second countdown that swaps the link for a seconds-remaining label and requests a
 * new code through ResendCodeTask. VerifyRegistTask posts the full registration; on success the
 * phone is saved to preferences and RegistSuccessActivity replaces this page. The timer and both
 * dialogs are fields shared between the click handlers, tasks and lifecycle callbacks.
 */
package com.garraro.android.butler.usercenter.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garraro.android.butler.R;
import com.garraro.android.butler.base.activity.BaseActivity2;
import com.garraro.android.butler.base.widget.LoadingDialog;
import com.garraro.android.butler.utils.ApiUrls;
import com.garraro.android.butler.utils.PreferenceUtils;
import com.garraro.android.butler.utils.ToastUtils;
import com.garraro.android.butler.utils.network.HttpUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 填写注册验证码页面
 * 
 */
public class RegistVerifyPwdActivity extends BaseActivity2
		implements View.OnClickListener {

	private TextView titleView; // 标题内容
	/**
	 * 输入框
	 */
	private EditText codeEdit;
	/**
	 * 获取验证码、重新获取提示
	 */
	TextView getCodeText, countdownText;
	/**
	 * 验证按钮
	 */
	Button verifyButton;
	/**
	 * Despite its name, this icon clears the verification code field.
	 */
	ImageView phoneDelete;

	/**
	 * 密码、手机号
	 */
	private String pwd, phone;

	/**
	 * 验证码、注册令牌
	 */
	private String authCode, registToken;

	private Context context;

	private Dialog loadingDialog;
	/**
	 * Shown only while ResendCodeTask is in flight, separate from loadingDialog used for
	 * verification.
	 */
	Dialog sendingDialog;
	private TextView maskedPhone;

	

	/**
	 * 定时器
	 */
	CodeCountDownTimer countDownTimer = new CodeCountDownTimer(1000 * 60, 1000);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_verifypwd);
		Intent intent = getIntent();
		// All three extras are set by SendRegistCodeTask in RegistActivity; phone must be present
		// and at least 7 characters long for the masking in initViews.
		phone = intent.getStringExtra("phone");
		pwd = intent.getStringExtra("pwd");
		registToken = intent.getStringExtra("registToken");
		initViews();
	}

	@Override
	protected void onPause() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard opened for the code field when the page leaves the foreground.
		imm.hideSoftInputFromWindow(codeEdit.getWindowToken(), 0);
		super.onPause();
	}

	// init 各view
	protected void initViews() {

		context = this;

		titleView = (TextView) findViewById(R.id.tv_common_title);
		// Uses entry 10 of the shared title array.
		titleView.setText(getResources().getStringArray(R.array.title)[10]);

		maskedPhone = (TextView) findViewById(R.id.show_phone_no);
		// 输入框删除按钮
		phoneDelete = (ImageView) findViewById(R.id.phone_delete);
		phoneDelete.setOnClickListener(this);
		// Keeps the first three and last characters from index 7 on, replacing the middle with
		// four asterisks; an 11-digit number becomes its first three digits, ****, and its last
		// four digits.
		String start = phone.substring(0, 3);
		String end = phone.substring(7, phone.length());
		StringBuffer showPhone = new StringBuffer();
		showPhone.append(start).append("****").append(end);
		maskedPhone.setText(showPhone.toString());

		/**
		 * 对话框
		 */
		loadingDialog = LoadingDialog.create(this,
				getResources().getString(R.string.regist_loading));

		sendingDialog = LoadingDialog.create(this,
				getResources().getString(R.string.verifypwd_send));

		/**
		 * 按钮
		 */
		verifyButton = (Button) findViewById(R.id.btn_regist_verify);
		verifyButton.setOnClickListener(this);

		countdownText = (TextView) findViewById(R.id.regist_verify_notice);
		getCodeText = (TextView) findViewById(R.id.regist_verify_notget);
		getCodeText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts the 60 s countdown with one-second ticks at the same time as the request,
				// so the link stays hidden for the full minute even if the request fails quickly.
				sendingDialog.show();
				countdownText.setVisibility(View.VISIBLE);
				getCodeText.setVisibility(View.GONE);
				countDownTimer.start();
				new ResendCodeTask().execute();
			}
		});

		/**
		 * 验证码输入框
		 */

		codeEdit = (EditText) findViewById(R.id.et_regist_verify);
		// 输入内容变化监听
		codeEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear icon is shown only while the code field has text.
				if (codeEdit.getText().length() == 0) {
					phoneDelete.setVisibility(View.GONE);
				} else {
					phoneDelete.setVisibility(View.VISIBLE);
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
	protected void onStop() {
		// Closes the verification dialog if the page is stopped while a request is running.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Cancels the countdown so its callbacks stop updating views after the activity is gone.
		countDownTimer.cancel();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/**
		 * 清空输入框
		 */
		case R.id.phone_delete:
			codeEdit.setText("");
			break;
		/**
		 * 注册
		 */
		case R.id.btn_regist_verify: {
			authCode = codeEdit.getText().toString().trim();
			// Accepts exactly six digits after trimming, e.g. 123456; five digits, seven digits or
			// any letter shows the verification error toast.
			if (authCode != "" && Pattern.matches("\\d{6}", authCode)) {
				if (!HttpUtils.isNetworkAvailable(context)) {
					HttpUtils.notifyNoNetwork(context);
				} else {
					// The button stays disabled until VerifyRegistTask's finally block, which
					// blocks duplicate submissions while a request is running.
					verifyButton.setEnabled(false);
					loadingDialog.show();
					new VerifyRegistTask().execute();
				}
			} else {
				ToastUtils.show(
						context,
						getResources().getString(R.string.regist_verify_error));
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * 定时器
	 *
	 */
	class CodeCountDownTimer extends CountDownTimer {

		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the minute ends, the countdown label is hidden and the resend link shown again.
			countdownText.setVisibility(View.GONE);
			getCodeText.setVisibility(View.VISIBLE);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Whole seconds left, rounded down: 59 400 ms remaining shows 59.
			countdownText.setText(
					new StringBuilder().append(millisUntilFinished / 1000)
							.append("秒后重新获取").toString());
		}

	};

	/**
	 * 重新获取验证码
	 * 
	 */
	class ResendCodeTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			return request(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleResult(result);
		}

		/**
		 * POSTs the phone to the same endpoint RegistActivity uses; the response's registToken is
		 * not read here, so VerifyRegistTask still sends the token passed in the intent.
		 */
		protected String request(Void... params) {
			StringBuffer reqUrl = new StringBuffer();
			reqUrl.append(ApiUrls.SEND_REGIST_CODE_URL);

			Map<String, String> reqParams = new HashMap<String, String>();
			reqParams.put("mobile", phone);
			return HttpUtils.doPost(reqUrl.toString(), reqParams);
		};

		protected void handleResult(String result) {
			// Closed first so the sending dialog disappears in every outcome, including parse
			// failures.
			sendingDialog.dismiss();
			try {
				JSONObject dataJson = JSON.parseObject(result);
				// An error is shown unless errorCode is 00000 and data.success is true; success
				// itself shows nothing, and the running countdown is the only feedback.
				if (!"00000".equalsIgnoreCase(dataJson.getString("errorCode"))
						|| !dataJson.getJSONObject("data").getBooleanValue("success")) {
					String errorMsg = dataJson.getString("errorMsg");
					ToastUtils.show(context, errorMsg != null ? errorMsg
							: getResources().getString(R.string.server_error));
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.show(context,
						getResources().getString(R.string.server_error));
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * 注册校验验证码
	 * 
	 *
	 */
	private class VerifyRegistTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			return request(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleResult(result);
		}

		/**
		 * POSTs mobile, pwd, authCode and registToken to REGIST_URL; all four come from fields set
		 * in onCreate and the verify click.
		 */
		protected String request(Void... params) {
			StringBuffer reqUrl = new StringBuffer();
			reqUrl.append(ApiUrls.REGIST_URL);
			Map<String, String> reqParams = new HashMap<String, String>();
			reqParams.put("mobile", phone);
			reqParams.put("pwd", pwd);
			reqParams.put("authCode", authCode);
			reqParams.put("registToken", registToken);
			return HttpUtils.doPost(reqUrl.toString(), reqParams);
		};

		protected void handleResult(String result) {
			try {
				JSONObject dataJson = JSON.parseObject(result);
				// Closed right after parsing succeeds; the finally block also covers parse
				// failures.
				loadingDialog.dismiss();
				if (dataJson.getString("errorCode").equalsIgnoreCase("00000")) {
					// Only errorCode 00000 with data true completes sign-up: the phone is stored
					// under the preference key phone and RegistSuccessActivity replaces this page.
					// With data false nothing is shown.
					if (dataJson.getBoolean("data")) {
						PreferenceUtils.putString(context,
								"phone", phone);
						Intent intent = new Intent();
						intent.setClass(RegistVerifyPwdActivity.this,
								RegistSuccessActivity.class);
						RegistVerifyPwdActivity.this.startActivity(intent);
						RegistVerifyPwdActivity.this.finish();
					} 
				} else if (dataJson.getString("errorCode")
						.equalsIgnoreCase("00001")) {
					// errorCode 00001 shows the server message or the generic error; other codes
					// show nothing beyond the re-enabled button.
					if (dataJson.getString("errorMsg") != null) {
						ToastUtils.show(context,
								dataJson.getString("errorMsg"));
					} else {
						ToastUtils.show(
								context,
								getResources()
										.getString(R.string.server_error));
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
				// Runs for every outcome, so the dialog closes and the verify button becomes
				// usable again.
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				// 请求结束后允许再次提交
				verifyButton.setEnabled(true);
			}

			super.onPostExecute(result);
		};

	}

}
