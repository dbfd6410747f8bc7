/*
 * Second step of password recovery: the user enters the six-digit code sent to the phone number
 * received in the phone extra. A verify click checks the format, shows loadingDialog and runs
 * VerifyCodeTask, which posts phone and code. On errorCode 00000 with data true, it saves the
 * phone and opens ResetPwdActiviy with phone and verifyCode, finishing this screen.
 * ResendCountDownTimer updates the notice every second for 60 s, then swaps it for the resend
 * link. ResendCodeTask requests a new code and closes sendingDialog. The phone and code fields are
 * read by the tasks on background threads.
 */
package com.garraro.android.butler.usercenter.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garraro.android.butler.R;
import com.garraro.android.butler.base.activity.BaseActivity;
import com.garraro.android.butler.base.widget.LoadingDialog;
import com.garraro.android.butler.utils.ApiUrls;
import com.garraro.android.butler.utils.PreferenceUtils;
import com.garraro.android.butler.utils.ToastUtils;
import com.garraro.android.butler.utils.network.HttpUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 接收验证码找回密码
 *
 */
public class FindVerifyPwdActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleView;
	private TextView phoneView;
	TextView resendView;
	TextView noticeView;
	
	Button verifyButton;
	private EditText codeEdit;
	Dialog sendingDialog;
	
	ImageView deleteButton;
	private String phone;
	private String code;
	private Context context;
	private Dialog loadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initViews, which masks the number and therefore needs it already set.
		phone = getIntent().getStringExtra("phone");
		setContentView(R.layout.activity_find_verifypwd);
		
		initViews();
	}
	
	
	protected void initViews(){
		context = this;
		titleView = (TextView) findViewById(R.id.tv_common_title);
		// The title comes from index 8 of the shared title array.
		titleView.setText(getResources().getStringArray(R.array.title)[8]);
		
		phoneView = (TextView) findViewById(R.id.verify_phone);
		noticeView = (TextView) findViewById(R.id.verify_notice);
		
		// There are two dialogs: loadingDialog covers verification and sendingDialog covers a
		// resend request.
		loadingDialog = LoadingDialog.
				create(this, getResources().getString(R.string.verifypwd_loading));
		sendingDialog = LoadingDialog.
				create(this, getResources().getString(R.string.verifypwd_send));
		
		// The first three and last four characters are kept, so 13812345678 shows as 138****5678;
		// substring(7, …) needs at least seven characters.
		String start = phone.substring(0, 3);
		String end = phone.substring(7, phone.length());
		StringBuffer sb = new StringBuffer();
		sb.append(start).append("****").append(end);
		phoneView.setText(sb.toString());
		
		deleteButton = (ImageView) findViewById(R.id.verify_delete);
		deleteButton.setOnClickListener(this);
		
		verifyButton = (Button) findViewById(R.id.btn_verify);
		verifyButton.setOnClickListener(this);
		
		resendView = (TextView) findViewById(R.id.verify_notget);
		resendView.setOnClickListener(new ResendClickListener(this));
		
		codeEdit = (EditText) findViewById(R.id.et_verify);
		codeEdit.addTextChangedListener(new CodeTextWatcher(this));
	}
	
	// 标题栏返回按钮点击事件操作
	@Override
	public void goBack(View v) {
		finish();
	};

	@Override
	protected void onDestroy() {
		// Cancelling stops later ticks from updating views of a destroyed screen.
		countDownTimer.cancel();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.verify_delete:
			codeEdit.setText("");
			break;
		case R.id.btn_verify:
			code = codeEdit.getText().toString().trim();
			// Exactly six digits are required: 123456 passes, while 12345 and 12a456 fail.
			if(code != "" && Pattern.matches("\\d{6}", code)){
				loadingDialog.show();
				new VerifyCodeTask().execute();
				
			}else{
				ToastUtils.show(context, 
						getResources().getString(R.string.verifypwd_code_error));
			}
			
			break;

		default:
			break;
		}
	}
	/**
	 * Built with the activity: 60000 ms in total, ticking every 1000 ms.
	 */
	ResendCountDownTimer countDownTimer = new ResendCountDownTimer(60000, 1000);
	/**
	 * 计时器
	 *
	 */
	class ResendCountDownTimer extends CountDownTimer {

		public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the countdown ends, the seconds notice is hidden and the resend link is shown
			// in its place.
			noticeView.setVisibility(View.GONE);
			resendView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the remainder, so 59999 ms left shows 59.
			noticeView.setText(millisUntilFinished / 1000 + "秒后重新获取");
		}
		
	}
	

	class ResendCodeTask extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			return requestResendCode(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleResendResult(result);
		}

		protected String requestResendCode(Void... params) {
			StringBuffer url = new StringBuffer();
			url.append(ApiUrls.SEND_AUTH_CODE);
			Map<String, String> nameValuePair = new HashMap<String, String>();
			nameValuePair.put("mobile", phone);
			return HttpUtils.doPost(url.toString(), nameValuePair);
		}


		/**
		 * Closes the sending dialog. Any code but 00000, or a null or unparsable result, shows
		 * the server's errorMsg or the generic server error.
		 */
		protected void handleResendResult(String result) {
			// Dismissed before parsing, so the dialog closes even when parsing throws.
			sendingDialog.dismiss();
			try {
				JSONObject json = JSON.parseObject(result);
				// Success shows nothing; a message appears only for a failure code.
				if(!json.getString("errorCode").equalsIgnoreCase("00000")){
					String errorMsg = json.getString("errorMsg");
					ToastUtils.show(context, errorMsg != null ? errorMsg
							: getResources().getString(R.string.server_error));
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.show(context, getResources().getString(R.string.server_error));
			}
			super.onPostExecute(result);
		}



	}
	/**
	 * 校验验证码
	 *
	 */
	private class VerifyCodeTask extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			return requestVerifyCode(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleVerifyResult(result);
		}

		protected String requestVerifyCode(Void... Params) {
			StringBuffer url = new StringBuffer();
			url.append(ApiUrls.VERIFY_AUTH_CODE);
			Map<String, String> nameValuePair = new HashMap<String, String>();
			nameValuePair.put("mobile", phone);
			nameValuePair.put("authCode", code);
			return HttpUtils.doPost(url.toString(), nameValuePair);
		}

		protected void handleVerifyResult(String result) {
			try {
				JSONObject json = JSON.parseObject(result);
				// Dismissed once the result parses; if parsing throws, the catch and finally close
				// it instead.
				loadingDialog.dismiss();
				if(json.getString("errorCode").equalsIgnoreCase("00000")){
					// A 00000 reply with data false only closes the dialog and leaves the user on
					// this screen.
					boolean data = json.getBoolean("data");
					if(data){
						// The verified number is stored under the key phone before leaving.
						PreferenceUtils.putString(context, "phone", phone);// 保存手机号
						Intent intent = new Intent();
						intent.putExtra("phone", phone);
						intent.putExtra("verifyCode", code);
						intent.setClass(FindVerifyPwdActivity.this, ResetPwdActiviy.class);
						startActivity(intent);
						finish();
						
					}
				}else if(json.getString("errorCode").equalsIgnoreCase("00001")){
					if(json.getString("errorMsg") != null){
						ToastUtils.show(context, json.getString("errorMsg"));
					}else{
						ToastUtils.show(context, 
								getResources().getString(R.string.server_error));
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				if(loadingDialog != null && loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
				ToastUtils.show(context, getResources().getString(R.string.server_error));
			} finally{
				// The finally block makes sure the dialog is closed whatever branch ran.
				if(loadingDialog != null && loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
			}
			super.onPostExecute(result);
		}
	}
	

}
