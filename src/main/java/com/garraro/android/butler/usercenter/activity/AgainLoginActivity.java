/*
 * Re-login screen for the phone number saved in preferences. The number is shown masked, and the
 * user only types a password, which is checked locally before LoginTask posts mobile and pwd to
 * ApiUrls.LOGIN off the UI thread. On an errorCode of "00000" the task saves phone and token, sets
 * the JPush alias, optionally opens the activity named by the "goto" extra, and finishes. The
 * phone and password fields are written on the UI thread before the task starts and read by it in
 * the background. The loading dialog is shown just before the task runs and closed on failure or
 * in onStop.
 */
package com.garraro.android.butler.usercenter.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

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

public class AgainLoginActivity extends BaseActivity2 implements View.OnClickListener {

	private Context activityContext;
	
	ImageView loginImage;
	Button loginButton;
	
	private String phone;
	private String password;
	
	private TextView titleView;
	private TextView phoneNoView;
	private EditText pwdEdit;
	ImageView pwdDeleteView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_againlogin);
		initViews();
	}
	
	@Override
	protected void onPause() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// pwdEdit is always set here because initViews runs in onCreate, before any onPause.
		imm.hideSoftInputFromWindow(pwdEdit.getWindowToken(), 0);
		super.onPause();
	}
	
	private Dialog loadingDialog; // 登录对话框。
	
	@Override
	protected void onStop() {
		// The success path finishes the activity without dismissing the dialog, so this is where
		// it gets closed.
		if (loadingDialog!=null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		super.onStop();
	}
	
	protected void initViews() {
		activityContext = this;
		titleView = (TextView) findViewById(R.id.tv_common_title);
		titleView.setText(getResources().getStringArray(R.array.title)[0]);
		
		loadingDialog = LoadingDialog.createDialog(this, getResources().getString(R.string.login_loading)); // 初始化dialog。
		
		phoneNoView = (TextView) findViewById(R.id.againlogin_phone_no);
		phone = PreferenceUtils.getString(activityContext, "phone");
		// show the saved phone number with its middle digits masked
		StringBuffer sb = new StringBuffer();
		// Assumes a saved phone of at least 7 characters; for example, "12345678901" becomes
		// "123****8901". A missing value or one shorter than 7 characters throws here.
		String start = phone.substring(0, 3);
		String last = phone.substring(7, phone.length());
		sb.append(start).append("****").append(last);
		phoneNoView.setText(sb.toString());
		loginImage = (ImageView) findViewById(R.id.againlogin_img);

		loginButton = (Button) findViewById(R.id.btn_again_login);
		loginButton.setOnClickListener(this);
		
		TextView forgetView = (TextView) findViewById(R.id.btn_againforget_pwd);
		forgetView.setOnClickListener(this);
		
		ImageView switchPhoneView = (ImageView) findViewById(R.id.switch_phone);
		switchPhoneView.setOnClickListener(this);

		pwdDeleteView = (ImageView) findViewById(R.id.pwd_delete);
		pwdDeleteView.setOnClickListener(this);
		
		pwdEdit = (EditText) findViewById(R.id.et_againlogin_pwd);
		pwdEdit.setOnFocusChangeListener(new PwdFocusChangeListener(this));
		pwdEdit.addTextChangedListener(new PwdTextWatcher(this));
	}
	
	@Override
	public void goBack(View view){
		this.finish();
	}

	private void attemptLogin() {
		password = pwdEdit.getText().toString();
		if (password ==null || password.equals("")) {
			ToastUtils.show(activityContext, getResources().getString(R.string.pwd_error));
			return;
		}
		// Accepts 6 to 16 characters taken only from digits, ASCII letters, the hyphen and the
		// listed punctuation; for example, "abc12" fails on length and "abc 123" fails on the
		// space. Both empty and invalid input show the same pwd_error message.
		if (!RegexUtils.matches(password, "^[-\\da-zA-Z`=\\[\\];',./~!@#$%^&*()_+|{}:\"<>?]{6,16}$")) {
			ToastUtils.show(activityContext,
					getResources().getString(R.string.pwd_error));
			return;
		}
		//登录
		if (!HttpUtils.isNetworkAvailable(activityContext)) {
			// The network check comes before the dialog, so the dialog is never left showing when
			// offline.
			HttpUtils.showNetworkTip(activityContext);
			return;
		}
		loadingDialog.show(); // 显示登录对话框。
		new LoginTask().execute();
	}
	
	private class LoginTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			return requestLogin(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleLoginResponse(result);
		}

		/**
		 * Runs on the background thread and returns the raw response string, which
		 * handleLoginResponse then parses on the UI thread.
		 */
		protected String requestLogin(Void... params) {
			StringBuffer url = new StringBuffer().append(
					ApiUrls.LOGIN);
			Map<String, String> parames = new HashMap<String, String>();
			parames.put("mobile", phone);
			parames.put("pwd", password);
			String result = HttpUtils.post(url.toString(),
					parames);
			return result;
		}

		/**
		 * Runs on the UI thread. Any code but "00000" closes the dialog, shows errorMsg if present, and keeps
		 * the screen open. A response that fails to parse or has no errorCode lands in the catch
		 * and shows server_error.
		 */
		protected void handleLoginResponse(String jsonString) {
			try {
				JSONObject jsonObject = JSON.parseObject(jsonString);
				// The success code is compared case-insensitively.
				if (jsonObject.getString("errorCode").equalsIgnoreCase(
						"00000")) {
					PreferenceUtils.putString(activityContext, "phone", phone);
					PreferenceUtils.putString(activityContext, "token", jsonObject.getString("data"));

					JPushInterface.setLatestNotifactionNumber(
							activityContext, 1);
					// The saved phone becomes the push alias, and no callback is given.
					JPushInterface.setAlias(activityContext, phone,
							null);

				} else {
					loadingDialog.dismiss(); // 关闭登录对话框。
					if (jsonObject.getString("errorMsg") != null) {
						ToastUtils.show(activityContext,
								jsonObject.getString("errorMsg"));
					}
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (loadingDialog != null) {
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}
				ToastUtils.show(
						activityContext,
						getResources().getString(R.string.server_error));
				return;
			}

			super.onPostExecute(jsonString);

			// continue to the activity named in the "goto" extra, if any
			if (getIntent().getStringExtra("goto") != null) {
				Intent i = new Intent();
				try {
					// The extra must be a fully qualified class name, which is resolved by
					// reflection.
					Class clazz = Class.forName(getIntent().getStringExtra("goto"));
					i.setClass(activityContext, clazz);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				startActivity(i);
			}
			// Reached only after a successful login, whether or not a "goto" target was started.
			AgainLoginActivity.this.finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.switch_phone:
			// Reuses the incoming intent, so extras such as "goto" carry over to LoginActivity,
			// and this screen closes.
			intent = getIntent();
			intent.setClass(this,LoginActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.pwd_delete:
			pwdEdit.setText("");
			break;
		case R.id.btn_again_login:
			attemptLogin();
			break;
		case R.id.btn_againforget_pwd:
			// This screen is not finished here, so going back from FindPwdActivity returns to it.
			intent = new Intent();
			intent.setClass(this,FindPwdActivity.class);
			startActivity(intent);
			break;
		}
			
		
	}

}
