/*
 * First step of password recovery: it takes a phone number, checks it with the server and requests
 * a verification code. Clicking next validates the number's format and the network, shows
 * loadingDialog and runs CheckPhoneTask. Only errorCode 00001 from the check chains on to
 * SendCodeTask. On 00000, SendCodeTask opens FindVerifyPwdActivity with the phone extra and
 * finishes this screen. The phone field is set at click time and read by both tasks on background
 * threads. loadingDialog stays up across both tasks and is dismissed by whichever one ends the
 * chain.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garraro.android.butler.R;
import com.garraro.android.butler.base.activity.BaseActivity2;
import com.garraro.android.butler.base.widget.LoadingDialog;
import com.garraro.android.butler.utils.ApiUrls;
import com.garraro.android.butler.utils.ToastUtils;
import com.garraro.android.butler.utils.network.HttpUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 找回密码
 *
 */
public class FindPwdActivity extends BaseActivity2 implements View.OnClickListener {
	private TextView titleView;
	Button nextButton;
	ImageView deleteButton;
	private EditText phoneEdit;
	private Context context;
	private Dialog loadingDialog;
	/**
	 * Trimmed input captured in onClick before either task starts; both request builders read it
	 * from here.
	 */
	private String phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpwd);
		
		initViews();
	}
	/**
	 * Hides the keyboard tied to the phone field whenever this screen pauses, for example when the
	 * verify screen opens over it.
	 */
	@Override
	protected void onPause() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).
		hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
		super.onPause();
	}
	
	
	protected void initViews(){
		context = this;
		titleView = (TextView) findViewById(R.id.tv_common_title);
		// The title comes from index 7 of the shared title array.
		titleView.setText(getResources().getStringArray(R.array.title)[7]);
		
		nextButton = (Button) findViewById(R.id.btn_findpwd_next);
		nextButton.setOnClickListener(this);
		
		deleteButton = (ImageView) findViewById(R.id.phone_delete);
		deleteButton.setOnClickListener(this);
		// Created once and reused for the whole check-then-send chain.
		loadingDialog = LoadingDialog.
				create(this, getResources().getString(R.string.findpwd_loading));
		
		phoneEdit = (EditText) findViewById(R.id.et_findpwd_phone);
		phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phone_delete:
			phoneEdit.setText("");
			break;
		case R.id.btn_findpwd_next:
			phone = phoneEdit.getText().toString().trim();
			// The pattern needs exactly 11 digits starting with 1. For example, 13800000000
			// passes, while 1380000000 (ten digits) and 23800000000 fail.
			if(phone != "" && Pattern.matches("^[1][0-9]{10}$", phone)){
				// The network is checked before the dialog is shown, so a failed check leaves no
				// dialog on screen.
				if(!HttpUtils.isNetworkAvailable(context)){
					HttpUtils.showNetworkError(context);
					return;
				}
				loadingDialog.show();
				new CheckPhoneTask().execute();
			}else{
				ToastUtils.show(context, 
						getResources().getString(R.string.findpwd_phone_error));
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 发送验证码
	 *
	 */
	private class SendCodeTask extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			return requestSendCode(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleSendCodeResult(result);
		}

		protected String requestSendCode(Void... params) {
			StringBuffer url = new StringBuffer();
			url.append(ApiUrls.SEND_AUTH_CODE);
			Map<String, String> nameValuePair = new HashMap<String, String>();
			nameValuePair.put("mobile", phone);
			return HttpUtils.doPost(url.toString(), nameValuePair);
		}

		protected void handleSendCodeResult(String result) {
			super.onPostExecute(result);
			try {
				JSONObject json = JSON.parseObject(result);
				// Only 00000 counts as sent; any other code shows the server's errorMsg. A result
				// that cannot be read as JSON with an errorCode throws and lands in the catch.
				if(json.getString("errorCode").equalsIgnoreCase("00000")){
					Intent intent = new Intent();
					intent.putExtra("phone", phone);
					intent.setClass(FindPwdActivity.this, FindVerifyPwdActivity.class);
					startActivity(intent);
					// Finishing here means back from the verify screen skips this one.
					finish();
				}else{
					ToastUtils.show(context, json.getString("errorMsg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.show(context, getResources().getString(R.string.server_error));
			} finally{
				// The finally block closes the dialog on success, on a server error and on a parse
				// failure alike.
				if(loadingDialog != null && loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
			}
		}
	}
	

	/**
	 * 检查手机号
	 *
	 */
	private class CheckPhoneTask extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			return requestCheckPhone(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleCheckResult(result);
		}

		protected String requestCheckPhone(Void... params) {
			StringBuffer url = new StringBuffer();
			// The phone number is appended directly onto the CHECK_MOBILE URL and sent as a GET.
			url.append(ApiUrls.CHECK_MOBILE).append(phone);
			return HttpUtils.doGet(url.toString());
		}

		protected void handleCheckResult(String result) {
			try {
				JSONObject json = JSON.parseObject(result);
				// 00001 is the only code that continues; the dialog stays visible for
				// SendCodeTask, which dismisses it.
				if(json.getString("errorCode").equalsIgnoreCase("00001")){
					//调用发送验证码接口
					new SendCodeTask().execute();
					
				}else{
					// Any other code ends the chain here, so the dialog must be closed in this
					// branch.
					loadingDialog.dismiss();
					ToastUtils.show(context, 
							getResources().getString(R.string.findpwd_phone_error2));
					
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				if(loadingDialog != null && loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
				ToastUtils.show(context, getResources().getString(R.string.server_error));
			}
			super.onPostExecute(result);
		}
	}

}
