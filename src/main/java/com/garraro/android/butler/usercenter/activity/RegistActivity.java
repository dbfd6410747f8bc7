/*
 * Drives the first step of sign-up: it checks the phone number and password typed in, asks the
 * server whether the number can be registered, then asks it to send a verification code.
 * submitRegist validates locally and starts CheckPhoneTask, whose result on success starts
 * SendRegistCodeTask, whose success opens RegistVerifyPwdActivity with the phone, password and the
 * returned registToken. The two tasks share the phone and pwd fields captured at submit time and
 * the one loading dialog, which stays up across both requests. Text watchers only tint the
 * register button; all format rules are enforced at submit.
 */
package com.garraro.android.butler.usercenter.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.garraro.android.butler.R;
import com.garraro.android.butler.base.activity.BaseActivity2;
import com.garraro.android.butler.base.widget.LoadingDialog;
import com.garraro.android.butler.utils.ApiUrls;
import com.garraro.android.butler.utils.RegexUtils;
import com.garraro.android.butler.utils.ToastUtils;
import com.garraro.android.butler.utils.network.HttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册页面
 */
public class RegistActivity extends BaseActivity2 implements View.OnClickListener {

	private TextView titleView; // 标题内容
	/**
	 * 手机号输入框
	 */
	private EditText phoneEdit;

	/**
	 * 密码输入框
	 */
	private EditText pwdEdit;

	/**
	 * 注册按钮
	 */
	Button registButton;

	/**
	 * 电话号码、密码左侧标识
	 */
	ImageView phoneImg, pwdImg;

	/**
	 * 输入框删除按钮
	 */
	ImageView phoneDelete, pwdDelete;

	/**
	 * 手机号码正确性
	 */
	boolean phoneValid = false;

	/**
	 * 密码正确性
	 */
	boolean pwdValid = false;


	/**
	 * 手机号
	 */
	private String phone;

	/**
	 * 密码
	 */
	private String pwd;
	
	boolean busy = false;
	

	/**
	 * Set to this activity in initViews; used for toasts, network checks and preferences, so
	 * initViews must run before any of those.
	 */
	private Context context;
	/**
	 * Shown once in submitRegist and kept open while CheckPhoneTask hands over to
	 * SendRegistCodeTask; dismissed by whichever branch ends the chain.
	 */
	private Dialog loadingDialog;
	/**
	 * Receives the clickable terms and privacy links appended in initViews.
	 */
	private TextView termsText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		initViews();
	}
	

	@Override
	public void goBack(View v) {
		this.finish();
	}
	
	@Override
	protected void onPause() {
		// Hides the keyboard for both fields when the page loses the foreground, whichever field
		// held focus.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(pwdEdit.getWindowToken(), 0);
		super.onPause();
	}
	
	 
	/**
	 * 提交注册
	 */
	private void submitRegist() {
		// The phone is trimmed but the password is not, so a password with leading or trailing
		// spaces reaches the regex below and fails it, because space is not an allowed character.
		phone = phoneEdit.getText().toString().trim();
		pwd = pwdEdit.getText().toString();
		
		/**
		 * 不为空验证
		 */
		if (phone == null || phone.equalsIgnoreCase("")) {
			ToastUtils.show(context,
					getResources().getString(R.string.info_none));
			return;
		}
		
		/**
		 * 不为空验证
		 */
		if (pwd == null || pwd.equalsIgnoreCase("")) {
			ToastUtils.show(context,
					getResources().getString(R.string.info_none));
			return;
		}

		/**
		 * 手机号码验证
		 */
		if (!RegexUtils.matches(phone,
				"^(1(([345678][0-9])|(45)|(47)))\\d{8}$")) {
			// Reached unless the phone is exactly 11 digits: a 1, then a digit from 3 to 8, then
			// nine more digits. A number starting with 12 or 19 fails, and so does one with 10 or
			// 12 digits.
			ToastUtils.show(context,
					getResources().getString(R.string.phone_error));
			return;
		}

		/**
		 * 密码规则验证
		 */
		if (TextUtils.isEmpty(pwd)) {
			ToastUtils.show(
					context,
					getResources().getString(
							R.string.pwd_error));
			return;
		} else if (!RegexUtils.matches(pwd,
				"^[-\\da-zA-Z`=\\[\\];',./~!@#$%^&*()_+|{}:\"<>?]{6,16}$")) {
			// Reached unless the password is 6 to 16 characters, each a letter, digit or one of
			// the listed ASCII symbols; for example 5 characters, 17 characters, a space or a
			// Chinese character all fail.
			ToastUtils.show(
					context,
					getResources().getString(
							R.string.pwd_error));
			return;
		}
		
		// When offline only the no-network notice is shown; no dialog opens and no request is
		// sent.
		if (!HttpUtils.isNetworkAvailable(context)) {
			HttpUtils.notifyNoNetwork(context);
		} else {
			// The dialog must be shown before the task runs, since both tasks only ever dismiss
			// it.
			loadingDialog.show();
			new CheckPhoneTask().execute();
		}
	}

	// init 各view
	protected void initViews() {

		context = this;

		titleView = (TextView) findViewById(R.id.tv_common_title);
		// Uses entry 1 of the shared title array; RegistSuccessActivity uses the same entry.
		titleView
				.setText(getResources().getStringArray(R.array.title)[1]);
		
		
		termsText = (TextView) findViewById(R.id.regist_terms_and_policy);
		
		// 电话号码、密码左侧标识
		phoneImg = (ImageView) findViewById(R.id.regist_phone_img);
		pwdImg = (ImageView) findViewById(R.id.regist_pwd_img);

		// 输入框删除按钮
		phoneDelete = (ImageView) findViewById(R.id.phone_delete);
		pwdDelete = (ImageView) findViewById(R.id.pwd_delete);
		phoneDelete.setOnClickListener(this);
		pwdDelete.setOnClickListener(this);

		/**
		 * 对话框
		 */
		loadingDialog = LoadingDialog.create(this,
				getResources().getString(R.string.regist_loading));

		/**
		 * 输入框
		 */
		phoneEdit = (EditText) findViewById(R.id.et_regist_phone);
		// 输入框焦点监听
		phoneEdit.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The clear icon is visible while the field is focused or still holds text, and
				// hidden only when it is both unfocused and empty.
				if (hasFocus || phoneEdit.getText().length() > 0) {
					phoneDelete.setVisibility(View.VISIBLE);
				} else {
					phoneDelete.setVisibility(View.GONE);
				}
			}
		});
		// 输入内容变化监听
		phoneEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (phoneEdit.getText().length() == 0) {
					phoneDelete.setVisibility(View.GONE);
				} else {
					phoneDelete.setVisibility(View.VISIBLE);
				}

				// phoneValid only means the field is non-empty; format is checked in submitRegist.
				// The button switches to the highlighted drawable only when both flags are true,
				// and reverts as soon as either field is emptied. Clicks are not blocked either
				// way.
				if (phoneEdit.getText().length() == 0) {
					phoneValid = false;
					registButton
							.setBackgroundResource(R.drawable.button_confirm_default);
				} else {
					phoneValid = true;
					if (phoneValid && pwdValid) {
						registButton
								.setBackgroundResource(R.drawable.button_confirm_pressed);
					}
				}
			}

			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
		});

		pwdEdit = (EditText) findViewById(R.id.et_regist_pwd);
		// 输入框焦点监听
		pwdEdit.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus || pwdEdit.getText().length() > 0) {
					pwdDelete.setVisibility(View.VISIBLE);
				} else {
					pwdDelete.setVisibility(View.GONE);
				}
			}
		});
		// 输入内容变化监听
		pwdEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (pwdEdit.getText().length() == 0) {
					pwdDelete.setVisibility(View.GONE);
				} else {
					pwdDelete.setVisibility(View.VISIBLE);
				}

				// Mirrors the phone watcher: pwdValid tracks non-emptiness only, and the button
				// highlight needs both flags.
				if (pwdEdit.getText().length() == 0) {
					pwdValid = false;
					registButton
							.setBackgroundResource(R.drawable.button_confirm_default);
				} else {
					pwdValid = true;
					if (phoneValid && pwdValid) {
						registButton
								.setBackgroundResource(R.drawable.button_confirm_pressed);
					}
				}
			}

			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
		});

		// 确定按钮
		registButton = (Button) findViewById(R.id.btn_regist);
		registButton.setOnClickListener(this);
		
		// Character offsets are end-exclusive: 15 to 21 covers the first title including its two
		// brackets, while 25 to 29 covers only the four characters inside the second pair of
		// brackets.
		SpannableString str = new SpannableString("注册即表示同意示例置业平台相关《使用条款》 和 《隐私协议》");
		str.setSpan(new PolicyLinkSpan(), 15, 21,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Each range gets both a click span and a dark colour span; PolicyLinkSpan turns off the
		// underline, so the colour is the only visual cue.
		str.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 15, 21,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		str.setSpan(new PolicyLinkSpan(), 25, 29,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		str.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 25, 29,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		termsText.append(str);
		// Without LinkMovementMethod the TextView does not pass taps to ClickableSpan, and the
		// links would not respond.
		termsText.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	/**
	 * Both link ranges use this span, so either one opens PolicyActivity with the dialog_enter
	 * animation.
	 */
	private class PolicyLinkSpan extends ClickableSpan {

		@Override
		public void onClick(View widget) {
			Intent intent=new Intent();
			intent.setClass(RegistActivity.this, PolicyActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.dialog_enter, 0);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setUnderlineText(false);
		}

	}

	@Override
	public void onClick(View v) {
		// The two clear icons empty their fields, which triggers the watchers and hides the icons
		// again; the register button runs the full validation in submitRegist.
		switch (v.getId()) {
		/**
		 * 清空密码
		 */
		case R.id.pwd_delete:
			pwdEdit.setText("");
			break;
		/**
		 * 清空手机号码
		 */
		case R.id.phone_delete:
			phoneEdit.setText("");
			break;
		/**
		 * 注册
		 */
		case R.id.btn_regist: {
			submitRegist();
		}
			break;
		default:
			break;
		}
	}

	/**
	 * 检测手机号码是否已注册
	 * 
	 */
	private class CheckPhoneTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			return request(params);
		}

		protected void onPostExecute(String result) {
			handleResult(result);
		}

		/**
		 * Runs on the background thread via doInBackground; it issues a GET with the phone
		 * appended directly to CHECK_PHONE_URL, and handleResult then runs on the main thread via
		 * onPostExecute.
		 */
		protected String request(Void... params) {
			StringBuffer reqUrl = new StringBuffer();
			reqUrl.append(ApiUrls.CHECK_PHONE_URL).append(phone);

			return HttpUtils.doGet(reqUrl.toString());
		};

		protected void handleResult(String result) {
			try {
				JSONObject dataJson = JSON.parseObject(result);
				if (dataJson.getString("errorCode").equalsIgnoreCase("00000")) {
					// An errorCode of 00000 with data true starts the code request and leaves the
					// loading dialog open; data false closes it and shows the server message or a
					// fallback saying the number is already registered.
					if (dataJson.getBoolean("data")) {
						new SendRegistCodeTask().execute();
					} else {
						loadingDialog.dismiss();
						ToastUtils.show(context, dataJson.getString("errorMsg") != null
								? dataJson.getString("errorMsg") : "手机号已注册");
					}
				} else {
					// Any other errorCode ends the flow: the dialog closes and the server message,
					// or the generic server error, is shown.
					loadingDialog.dismiss();
					if (dataJson.getString("errorMsg") != null) {
						ToastUtils.show(context,
								dataJson.getString("errorMsg"));
					} else {
						ToastUtils.show(
								context,
								getResources().getString(R.string.server_error));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Only a JSON parse failure lands here; the dialog is closed if still showing so
				// the user can retry.
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				ToastUtils.show(
						context,
						getResources().getString(
								R.string.server_error));
			}

			super.onPostExecute(result);
		};

	}

	/**
	 * 发送注册验证码
	 * 
	 */
	private class SendRegistCodeTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			return request(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleResult(result);
		}

		protected String request(Void... params) {
			// POSTs the trimmed phone as mobile to SEND_REGIST_CODE_URL; the response's data
			// object must carry success and registToken.
			StringBuffer reqUrl = new StringBuffer();
			reqUrl.append(ApiUrls.SEND_REGIST_CODE_URL);
			Map<String, String> reqParams = new HashMap<String, String>();
			reqParams.put("mobile", phone);
			return HttpUtils.doPost(reqUrl.toString(), reqParams);
		};

		protected void handleResult(String result) {
			try {
				JSONObject dataJson = JSON.parseObject(result);
				if (dataJson.getString("errorCode").equalsIgnoreCase("00000")) {
					JSONObject json = dataJson.getJSONObject("data");
					// On success the phone, password and registToken go to the code-entry page;
					// finishing here keeps the back key from returning to this form.
					if (json.getBooleanValue("success")) {
						Intent intent = new Intent();
						intent.putExtra("phone", phone);
						intent.putExtra("pwd", pwd);
						intent.putExtra("registToken", json.getString("registToken"));
						intent.setClass(RegistActivity.this,
								RegistVerifyPwdActivity.class);
						RegistActivity.this.startActivity(intent);
						RegistActivity.this.finish();
					} else {
						// A reply with success false shows the server message or a generic error;
						// the dialog is closed by the finally block.
						ToastUtils.show(context, dataJson.getString("errorMsg") != null
								? dataJson.getString("errorMsg")
								: getResources().getString(R.string.server_error));
					}
				} else if (dataJson.getString("errorCode").equalsIgnoreCase(
						"00001")) {
					// errorCode 00001 shows the server message; any other code shows nothing, and
					// only the finally block closes the dialog.
					loadingDialog.dismiss();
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
				// Runs after every branch, including success and exceptions, so the dialog from
				// submitRegist is always closed when this task ends.
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}

			super.onPostExecute(result);
		};

	}
}
