/*
 * Runs the phone-and-password login screen. A tap on the login button validates both fields,
 * checks the network, shows a loading dialog and starts LoginTask, which posts the credentials off
 * the main thread. On success it stores the phone and the returned token in preferences, registers
 * the phone as the JPush alias, and may open the activity named by the "goto" extra before
 * finishing. The phone and pwd fields carry the input from attemptLogin to the background request.
 * The phone and password fields get focus and text helper listeners that are built with this
 * activity.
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

/**
 * 登录界面
 *
 */
public class LoginActivity extends BaseActivity2 implements View.OnClickListener {

	/** 手机号输入框 */
	private EditText phoneEdit;
	/** 密码输入框 */
	private EditText pwdEdit;
	/** 注册按钮 */
	private TextView registView;
	/** 忘记密码按钮 */
	private TextView forgetPwdView;
	/** 登录按钮 */
	Button loginButton;

	/**
	 * Filled by attemptLogin just before LoginTask starts, then read on the background thread by
	 * requestLogin and again in handleLoginResult.
	 */
	private String phone;
	private String pwd;
	/**
	 * Created once in initViews and shown before each request. Failure paths dismiss it directly.
	 * The success path leaves it open and finishes, so onStop closes it.
	 */
	private Dialog loadingDialog;
	private Context context;
	private TextView titleView;
	ImageView phoneIcon, pwdIcon;
	ImageView phoneDeleteView, pwdDeleteView;
	boolean phoneFocused = false;
	boolean pwdFocused = false;
	boolean loginInProgress = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initViews();
	}

	@Override
	protected void onPause() {
		// Hides the soft keyboard using each field's window token, so it does not stay open over
		// whatever screen comes next.
		InputMethodManager inputManger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManger.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
		inputManger.hideSoftInputFromWindow(pwdEdit.getWindowToken(), 0);
		super.onPause();
	}

	@Override
	protected void onStop() {
		// The only dismissal on a successful login, because handleLoginResult finishes without
		// closing the dialog.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		super.onStop();
	}

	protected void initViews() {
		context = this;

		titleView = (TextView) this.findViewById(R.id.tv_common_title);
		// The title is the first entry of the R.array.title string array.
		titleView.setText(getResources().getStringArray(R.array.title)[0]);

		registView = (TextView) this.findViewById(R.id.btn_regist);
		registView.setOnClickListener(this);
		forgetPwdView = (TextView) this.findViewById(R.id.btn_forget_pwd);
		forgetPwdView.setOnClickListener(this);

		loadingDialog = LoadingDialog.create(this,
				getResources().getString(R.string.login_loading));

		phoneIcon = (ImageView) this.findViewById(R.id.login_phone_img);
		pwdIcon = (ImageView) this.findViewById(R.id.login_pwd_img);

		loginButton = (Button) this.findViewById(R.id.btn_login);
		loginButton.setOnClickListener(this);
		phoneDeleteView = (ImageView) this.findViewById(R.id.phone_delete);
		phoneDeleteView.setOnClickListener(this);
		pwdDeleteView = (ImageView) this.findViewById(R.id.pwd_delete);
		pwdDeleteView.setOnClickListener(this);

		phoneEdit = (EditText) this.findViewById(R.id.et_login_phone);
		phoneEdit.setOnFocusChangeListener(new LoginPhoneFocusListener(this));
		phoneEdit.addTextChangedListener(new LoginPhoneTextWatcher(this));

		pwdEdit = (EditText) this.findViewById(R.id.et_login_pwd);
		pwdEdit.setOnFocusChangeListener(new LoginPwdFocusListener(this));
		pwdEdit.addTextChangedListener(new LoginPwdTextWatcher(this));
	}

	@Override
	public void goBack(View v) {
		finish();
	}

	private void attemptLogin() {
		// Only the phone is trimmed. A password with spaces keeps them and then fails the password
		// pattern, because space is not in its allowed set.
		phone = phoneEdit.getText().toString().trim();
		pwd = pwdEdit.getText().toString();

		// An empty field stops here with info_none, before any format check runs.
		if (phone == null || phone.equalsIgnoreCase("") || pwd == null
				|| pwd.equalsIgnoreCase("")) {
			ToastUtils.show(context, getResources()
					.getString(R.string.info_none));
			return;
		}
		// Accepts 11 digits starting with 1 whose second digit is 3 to 8. For example, 13812345678
		// passes and 12012345678 fails on its second digit.
		if (!RegexUtils.matches(phone, "^(1(([345678][0-9])|(45)|(47)))\\d{8}$")) {
			ToastUtils.show(context, getResources().getString(
					R.string.phone_error));
			return;
		}

		if (pwd == null || pwd.equals("")) {
			ToastUtils.show(context, getResources().getString(R.string.pwd_error));
			return;
		}
		// Requires 6 to 16 characters from digits, letters and the listed punctuation. "abc12"
		// fails as too short, and a 17-character password fails as too long.
		if (!RegexUtils.matches(pwd, "^[-\\da-zA-Z`=\\[\\];',./~!@#$%^&*()_+|{}:\"<>?]{6,16}$")) {
			ToastUtils.show(context, getResources().getString(R.string.pwd_error));
			return;
		}
		// The network check comes after validation, so input errors are still reported while
		// offline.
		if (!HttpUtils.isNetworkAvailable(context)) {
			HttpUtils.showNetworkUnavailable(context);
			return;
		}
		// The dialog must be showing before the task starts, since the failure handlers dismiss
		// it.
		loadingDialog.show();
		new LoginTask().execute();

	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.phone_delete:
            phoneEdit.setText("");
            break;
        case R.id.pwd_delete:
            pwdEdit.setText("");
            break;
        // Opening registration also finishes this screen, while forgot-password leaves it on the
        // back stack.
        case R.id.btn_regist:
            Intent registIntent = new Intent();
            registIntent.setClass(LoginActivity.this, RegistActivity.class);
            startActivity(registIntent);
            finish();
            break;
        case R.id.btn_forget_pwd:
            Intent findPwdIntent = new Intent();
            findPwdIntent.setClass(LoginActivity.this, FindPwdActivity.class);
            startActivity(findPwdIntent);
            break;
        case R.id.btn_login:
            attemptLogin();
            break;
        default:
            break;
        }
    }

	/**
	 * doInBackground does the network call off the main thread, and onPostExecute handles the
	 * reply back on the main thread, where touching views is allowed.
	 */
	private class LoginTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			return requestLogin(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleLoginResult(result);
		}

		/**
		 * Sends the outer activity's phone and pwd as "mobile" and "pwd" to LOGIN_URL, and returns
		 * whatever HttpUtils.request gives back.
		 */
		protected String requestLogin(Void... params) {
			StringBuffer b = new StringBuffer().append(ApiUrls.LOGIN_URL);
			Map<String, String> _params = new HashMap<String, String>();
			_params.put("mobile", LoginActivity.this.phone);
			_params.put("pwd", LoginActivity.this.pwd);
			String result = HttpUtils
					.request(b.toString(), _params);
			return result;
		}

		protected void handleLoginResult(String result) {
			try {
				JSONObject jo = JSON.parseObject(result);

				// Success means errorCode "00000", with the token in "data". A null reply or a
				// missing errorCode throws and lands in the catch, which shows server_error.
				if (jo.getString("errorCode").equalsIgnoreCase("00000")) {
					// 登陆成功
					// 保存phone
					PreferenceUtils.putString(context, "phone", phone);
					// 保存token
					PreferenceUtils.putString(context, "token", jo
							.getString("data"));
					// 通知栏最多保留1条通知
					JPushInterface.setLatestNotifactionNumber(context, 1);
					// Uses the phone number as this device's JPush alias.
					JPushInterface.setAlias(context, phone, null);
				} else {
					loadingDialog.dismiss();
					if (jo.getString("errorMsg") != null) {
						ToastUtils.show(context, jo
								.getString("errorMsg"));
					}
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				ToastUtils.show(context, getResources()
						.getString(R.string.server_error));
				return;
			}

			super.onPostExecute(result);

			// "goto" holds a fully qualified class name that is loaded with Class.forName. This
			// lets a screen that demanded a login be opened once the login succeeds.
			if (getIntent().getStringExtra("goto") != null) {
				Intent intent = new Intent();
				try {
					intent.setClass(context,
							Class.forName(getIntent().getStringExtra("goto")));
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				startActivity(intent);
			}
			// Runs after every successful login, whether or not a "goto" screen was started.
			finish();
		}
	}

}
