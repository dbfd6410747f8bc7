/*
 * Runs a quick sign-in screen for booking a house viewing: the user enters a phone number,
 * requests an SMS code, then signs in with the phone and code. Clicking the send view validates
 * the number, starts a 60-second CodeCountDownTimer that locks the send view, and runs
 * SendCodeTask. Clicking the login button checks both fields, the number format and the network
 * before running LoginTask. Both tasks read the phone and authCode fields that onClick sets, so
 * those must be assigned before execute is called. A successful login stores the phone and token
 * in preferences, then either finishes or opens ChooseBrokerActivity, depending on queryResult.
 */
package com.garraro.android.butler.usercenter.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garraro.android.butler.R;
import com.garraro.android.butler.base.activity.BaseActivity2;
import com.garraro.android.butler.base.widget.LoadingDialog;
import com.garraro.android.butler.base.widget.ToastHelper;
import com.garraro.android.butler.storesearch.activity.ChooseBrokerActivity;
import com.garraro.android.butler.utils.ApiUrls;
import com.garraro.android.butler.utils.PreferenceUtils;
import com.garraro.android.butler.utils.RegexUtils;
import com.garraro.android.butler.utils.StringUtils;
import com.garraro.android.butler.utils.ToastUtils;
import com.garraro.android.butler.utils.network.HttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 预约看房的快捷登录界面
 *
 */

public class AppointmentHouseLoginActivity extends BaseActivity2 implements View.OnClickListener {

    private TextView titleView;
	private EditText phoneEdit;
	private EditText vcodeEdit;
	private TextView sendVcodeView;
	Button loginButton;

	private Dialog loadingDialog;
	private Dialog registLoadingDialog;
	private TextView noticeView;
	/**
	 * phone and authCode are written on the UI thread in onClick and read later by the tasks'
	 * background requests.
	 */
	private String phone;
	private String authCode;
	/**
	 * houseType and houseId come from the launching intent and default to 0 and 0L when absent;
	 * entrustId is filled from the login reply and forwarded to ChooseBrokerActivity.
	 */
	private int houseType;
	private Long houseId;
	private int entrustId;

	boolean phoneValid = false;
	boolean vcodeValid = false;
	boolean sending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appointment_house_login);
		initViews();
		initData();
	}

	private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_common_title);
		phoneEdit = (EditText) findViewById(R.id.ah_login_phone);
		vcodeEdit = (EditText) findViewById(R.id.ah_login_vcode);
		sendVcodeView = (TextView) findViewById(R.id.ah_send_vcode);
		loginButton = (Button) findViewById(R.id.ah_loginButton);
		noticeView = (TextView) findViewById(R.id.regist_verify_notice);
		loadingDialog = LoadingDialog.create(this, getResources().getString(R.string.loading));
	}

	private void initData() {
        titleView.setText("预约看房");
        houseType = getIntent().getIntExtra("houseType", 0);
        houseId = getIntent().getLongExtra("houseId", 0L);
        registLoadingDialog = LoadingDialog.create(this, getResources().getString(R.string.regist_loading));
        sendVcodeView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
        vcodeEdit.addTextChangedListener(new VcodeTextWatcher(this));
	}

    /**
     * Posts the phone number to the send-code endpoint off the UI thread and handles the reply on
     * it; no loading dialog is shown, so the countdown is the only feedback while it runs.
     */
    private class SendCodeTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            // The cast holds because onClick calls execute with a Void[]; an array of another type
            // would throw ClassCastException here.
            return requestVcode((Void[])params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleVcodeResult((String)result);
        }

        protected String requestVcode(Void... params) {
            StringBuffer url = new StringBuffer();
            url.append(ApiUrls.sendVcodeUrl);
            Map<String, String> param = new HashMap<String, String>();
            param.put("mobile", phone);
            // Returns whatever HttpUtils.post gives back, which handleVcodeResult then parses as
            // JSON.
            return HttpUtils.post(url.toString(), param);
        }

        /**
         * 处理获取验证码结果
         *
         * @param result
         */
        protected void handleVcodeResult(String result) {
            try {
                JSONObject resultObj = JSON.parseObject(result);
                // errorCode "00000" shows the sent toast only when data.success is also true;
                // otherwise nothing is shown. A missing errorCode throws here and goes to the
                // catch.
                if (resultObj.getString("errorCode").equalsIgnoreCase("00000")) {
                    boolean bool = resultObj.getJSONObject("data").getBooleanValue("success");
                    if (bool) {
                        ToastHelper.show(AppointmentHouseLoginActivity.this, "短信已发送", Toast.LENGTH_SHORT);
                    }
                } else if (resultObj.getString("errorCode").equalsIgnoreCase("00001")){
                    if (resultObj.getString("errorMsg") != null ) {
                        ToastUtils.show(AppointmentHouseLoginActivity.this, resultObj.getString("errorMsg"));
                    } else {
                        ToastUtils.show(AppointmentHouseLoginActivity.this, getResources().getString(R.string.server_error));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // cancel stops further ticks but does not call onFinish itself, so it is called by
                // hand to hide the notice and make the send view clickable again.
                countDownTimer.cancel();
                countDownTimer.onFinish();
            }
            super.onPostExecute(result);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so that no tick or finish callback touches this activity's views
        // after it is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ah_send_vcode:
                phone = phoneEdit.getText().toString().trim();
                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.show(AppointmentHouseLoginActivity.this, getResources().getString(R.string.info_none));
                } else if (!RegexUtils.matches(phone, "^(1(([345678][0-9])|(45)|(47)))\\d{8}$")) {
                    ToastUtils.show(AppointmentHouseLoginActivity.this, getResources().getString(R.string.phone_error));
                } else {
                    noticeView.setVisibility(View.VISIBLE);
                    // The timer starts before the request; a null or unparsable reply cancels it
                    // and frees the send view.
                    countDownTimer.start();
                    new SendCodeTask().execute(new Void[0]);
                }
                break;

            case R.id.ah_loginButton:
                phone = phoneEdit.getText().toString().trim();
                authCode = vcodeEdit.getText().toString().trim();
                // Both fields must be non-empty, then the phone format and then the network are
                // checked; LoginTask runs only when all three pass.
                if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(authCode)) {
                    ToastUtils.show(AppointmentHouseLoginActivity.this,
                            getResources().getString(R.string.info_none));
                } else if (!RegexUtils.matches(phone, "^(1(([345678][0-9])|(45)|(47)))\\d{8}$")) {
                    ToastUtils.show(AppointmentHouseLoginActivity.this,
                            getResources().getString(R.string.phone_error));
                } else if (!HttpUtils.isNetworkAvailable(AppointmentHouseLoginActivity.this)) {
                    HttpUtils.showNoNetwork(AppointmentHouseLoginActivity.this);
                } else {
                    new LoginTask().execute(new Void[0]);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 登录
     */
    private class LoginTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            return requestLogin((Void[])params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleLoginResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown on the UI thread before the request starts, and
            // handleLoginResult closes it.
            loadingDialog.show();
        }

        protected String requestLogin(Void... params) {
            StringBuffer url = new StringBuffer();
            url.append(ApiUrls.loginUrl);
            Map<String, String> param = new HashMap<String, String>();
            param.put("authCode", authCode);
            // type and houseId are sent as decimal strings, so a launch without the houseId extra
            // sends "0".
            param.put("type", houseType+"");
            param.put("houseId", houseId+"");
            param.put("userTel", phone);
            return HttpUtils.post(url.toString(), param);
        }

        protected void handleLoginResult(String result) {
            // The dialog is dismissed before the null check, so it closes on every outcome. A null
            // result then shows a server error.
            super.onPostExecute(result);
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (result != null) {
                try {
                    JSONObject resultObj = JSON.parseObject(result);
                    // getBoolean returns a Boolean, so a missing "success" unboxes null and lands
                    // in the catch, which shows a server error.
                    boolean bool = resultObj.getBoolean("success");
                    if (bool) {
                        // data arrives as a string field and is parsed again into its own object
                        // before loginToken and queryResult are read from it.
                        JSONObject data = JSON.parseObject(resultObj.getString("data"));

                        // Phone and token are saved before queryResult is inspected, so they
                        // persist whether the screen then closes, moves on or stays open.
                        PreferenceUtils.put(AppointmentHouseLoginActivity.this, "phone", phone);
                        PreferenceUtils.put(AppointmentHouseLoginActivity.this, "token", data.getString("loginToken"));

                        // When queryResult is absent nothing more happens and the activity stays
                        // open. Otherwise id is unboxed into entrustId first, so a missing id
                        // throws into the catch even for codes that never use it.
                        if (data.getInteger("queryResult") != null) {
                            entrustId = data.getInteger("id");
                            // Values 1 and 2 each show a toast and close; 4 and 5 close silently;
                            // 3 and 6 both open ChooseBrokerActivity; any other value leaves the
                            // screen open.
                            if (data.getInteger("queryResult") == 1) {
                                ToastHelper.show(AppointmentHouseLoginActivity.this, "该房源已经预约过了", Toast.LENGTH_SHORT);
                                finish();
                            } else if (data.getInteger("queryResult") == 2) {
                                ToastHelper.show(AppointmentHouseLoginActivity.this, "您已经预约过了", Toast.LENGTH_SHORT);
                                finish();
                            } else if (data.getInteger("queryResult") == 3) {
                                // entrustType is fixed at 1, and the same four extras are sent in
                                // the branch for 6.
                                Intent intent = new Intent(AppointmentHouseLoginActivity.this, ChooseBrokerActivity.class);
                                intent.putExtra("houseId", houseId);
                                intent.putExtra("entrustType", 1);
                                intent.putExtra("houseType", houseType);
                                intent.putExtra("entrustId", entrustId);
                                startActivity(intent);
                                finish();
                            } else if (data.getInteger("queryResult") == 4) {
                                finish();
                            } else if (data.getInteger("queryResult") == 5) {
                                finish();
                            } else if (data.getInteger("queryResult") == 6) {
                                Intent intent = new Intent(AppointmentHouseLoginActivity.this, ChooseBrokerActivity.class);
                                intent.putExtra("houseId", houseId);
                                intent.putExtra("entrustType", 1);
                                intent.putExtra("houseType", houseType);
                                intent.putExtra("entrustId", entrustId);
                                startActivity(intent);
                                finish();
                            }
                        }
                    } else {
                        // When success is false the server's errorMsg is shown as it is.
                        ToastHelper.show(AppointmentHouseLoginActivity.this, resultObj.getString("errorMsg"), Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(AppointmentHouseLoginActivity.this, getResources().getString(R.string.server_error));
                }
            } else {
                ToastUtils.show(AppointmentHouseLoginActivity.this, getResources().getString(R.string.server_error));
            }
        }
    }

	/**
	 * Drives the resend lockout: each tick shows the remaining seconds in the notice and disables
	 * the send view, and finishing hides the notice and re-enables the view.
	 */
	class CodeCountDownTimer extends CountDownTimer {
		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			noticeView.setVisibility(View.GONE);
			sendVcodeView.setClickable(true);
			sendVcodeView.setTextColor(Color.parseColor("#0D88F0"));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 59999 ms left shows 59 and 999 ms left shows 0.
			noticeView.setText(millisUntilFinished / 1000 + "秒后重新获取");
			// Disabling the view on every tick keeps it locked for the whole countdown.
			sendVcodeView.setClickable(false);
			sendVcodeView.setTextColor(Color.parseColor("#969696"));
		}
	}

    /**
     * A single timer of 60000 ms that ticks every 1000 ms is shared by onClick, the send task's
     * error path and onDestroy.
     */
    private CodeCountDownTimer countDownTimer = new CodeCountDownTimer(60000, 1000);
}
