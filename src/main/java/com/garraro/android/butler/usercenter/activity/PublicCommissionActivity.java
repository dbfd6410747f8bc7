/*
 * Lets the user publish a housing entrustment: choose a deal type, an area and a building, and,
 * when not logged in, verify a phone number with an SMS code before submitting. The intent extra
 * flag picks the radio labels. With flag 0 the checked radio maps to entrustType 1 or 2; with any
 * other flag it maps to 4 or 3. District and building pickers return their codes through
 * onActivityResult. SendCodeTask requests the SMS while VerifyCodeTimer locks the send button for
 * 60 seconds. SubmitTask sends the form, stores the returned token and phone, and passes the new
 * entrust id on to ChooseBrokerActivity.
 */
package com.garraro.android.butler.usercenter.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garraro.android.butler.R;
import com.garraro.android.butler.base.activity.BaseActivity2;
import com.garraro.android.butler.base.widget.LoadingDialog;
import com.garraro.android.butler.base.widget.ToastHelper;
import com.garraro.android.butler.quicksearch.activity.NewDistrictSelectForVoiceActivity;
import com.garraro.android.butler.storesearch.activity.ChooseBrokerActivity;
import com.garraro.android.butler.utils.ApiUrls;
import com.garraro.android.butler.utils.PreferenceUtils;
import com.garraro.android.butler.utils.RegexUtils;
import com.garraro.android.butler.utils.StringUtils;
import com.garraro.android.butler.utils.ToastUtils;
import com.garraro.android.butler.utils.network.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class PublicCommissionActivity extends BaseActivity2 implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Location codes and building name filled in by the two pickers; cityCode is overwritten from
     * preferences on each commit.
     */
    private String cityCode, areaCode, placeCode, buildingName;

    private EditText codeEdit, phoneEdit;
    private TextView districtView, buildingView, sendCodeView, noticeView;
    private LinearLayout loginLayout, districtLayout, nearBuildingsLayout;
    private Button commitButton;
    private RadioButton resoldHouseRadio, rentHouseRadio;
    protected RadioGroup typeGroup;
    private Dialog loadingDialog;
    /**
     * flag comes from the launching intent. entrustType is the value sent as type: 1 or 2 when
     * flag is 0, and 4 or 3 otherwise.
     */
    private int flag, entrustType;
    private final int TYPE_FIRST = 1, TYPE_SECOND = 2;
    /**
     * authCode starts empty and is read from the code field only on the not-logged-in commit path,
     * so a logged-in submit sends whatever it last held.
     */
    private String authCode = "", phone, token;

    /**
     * A 60 s countdown that ticks every second; it is created once and restarted on each send.
     */
    private VerifyCodeTimer countDownTimer = new VerifyCodeTimer(60000, 1000);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publishcommission);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Cancelled so that no later tick touches the views after the activity is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    private void initViews() {
        typeGroup = (RadioGroup) this.findViewById(R.id.rg_voicesearch);
        resoldHouseRadio = (RadioButton) this.findViewById(R.id.rb_voicesearch_resoldhouse);
        rentHouseRadio = (RadioButton) this.findViewById(R.id.rb_voicesearch_renthouse);
        loginLayout = (LinearLayout) this.findViewById(R.id.ll_commission_login);
        districtLayout = (LinearLayout) this.findViewById(R.id.districtlayout);
        districtView = (TextView) this.findViewById(R.id.district);
        buildingView = (TextView) this.findViewById(R.id.tv_buildings);
        nearBuildingsLayout = (LinearLayout) this.findViewById(R.id.nearbuildings);
        commitButton = (Button) this.findViewById(R.id.commit_commission);
        phoneEdit = (EditText) this.findViewById(R.id.eh_login_phone);
        sendCodeView = (TextView) this.findViewById(R.id.ah_send_vcode);
        codeEdit = (EditText) this.findViewById(R.id.ed_publish_vcode);
        noticeView = (TextView) this.findViewById(R.id.ed_verify_notice);

        // Created once here; SubmitTask shows it before the request and dismisses it when the
        // result arrives.
        loadingDialog = LoadingDialog.create(this, getResources().getString(R.string.loading));

    }

    private void initData() {
        // A missing extra defaults to 0, the rent/buy labels.
        flag = getIntent().getIntExtra("flag", 0);
        if (flag == 0) {
            resoldHouseRadio.setText("租房");
            rentHouseRadio.setText("买房");
            // Starting value for the first radio under this flag; onCheckedChanged updates it on
            // later selections.
            entrustType = TYPE_FIRST;
        } else {
            resoldHouseRadio.setText("卖房");
            rentHouseRadio.setText("出租");
            entrustType = 4;
        }

        typeGroup.setOnCheckedChangeListener(this);
        phone = PreferenceUtils.getString(getApplicationContext(), "phone");
        token = PreferenceUtils.getString(getApplicationContext(), "token");

        // Only a stored phone together with a token counts as logged in and hides the phone and
        // code inputs; if either is empty, they are shown.
        if (!phone.equalsIgnoreCase("") && !token.equalsIgnoreCase("")) {
            loginLayout.setVisibility(View.GONE);
            noticeView.setVisibility(View.GONE);
        } else {
            loginLayout.setVisibility(View.VISIBLE);
            noticeView.setVisibility(View.VISIBLE);
        }

        districtLayout.setOnClickListener(this);
        nearBuildingsLayout.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.districtlayout:
                intent = new Intent(this, NewDistrictSelectForVoiceActivity.class);
                intent.putExtra("title", "区域");
                this.startActivityForResult(intent, 1);

                break;
            case R.id.ah_send_vcode:
                // Uses the typed number, not the stored one, and writes it to phone, which
                // SendCodeTask then sends.
                phone = phoneEdit.getText().toString().trim();

                if (StringUtils.isEmpty(phone)) {
                    ToastHelper.show(this, "请输入手机号码", Toast.LENGTH_SHORT);
                    return;
                }

                noticeView.setVisibility(View.VISIBLE);
                // The timer starts before the request, so the button stays locked even if sending
                // fails; only the exception path in handleSmsResult unlocks it early.
                countDownTimer.start();
                new SendCodeTask().execute();
                break;
            case R.id.nearbuildings:
                intent = new Intent(this, SearchNearAreaActivity.class);
                // Tells the near-building search which entrust type is currently selected.
                intent.putExtra("type", entrustType);
                this.startActivityForResult(intent, 2);
                break;
            case R.id.commit_commission:
                phone = PreferenceUtils.getString(getApplicationContext(), "phone");
                token = PreferenceUtils.getString(getApplicationContext(), "token");
                // Because these are reloaded on every tap, a logged-in submit uses the stored
                // phone, and the city always comes from the saved cityno rather than from the
                // picker.
                cityCode = PreferenceUtils.getString(getApplicationContext(), "cityno");

                // Area and building are required only when flag is exactly 1.
                if (flag == 1) {
                    if (StringUtils.isEmpty(cityCode) || StringUtils.isEmpty(areaCode)) {
                        ToastHelper.show(this, "请选择所在区域", Toast.LENGTH_SHORT);

                        return;
                    }

                    if (StringUtils.isEmpty(buildingName)) {
                        ToastHelper.show(this, "请选择楼盘名称", Toast.LENGTH_SHORT);
                        return;
                    }
                }

                // With a stored token, the phone, code, format and network checks below are all
                // skipped.
                if (!StringUtils.isEmpty(token)) {
                    new SubmitTask().execute();
                    return;
                }
                authCode = codeEdit.getText().toString().trim();
                phone = phoneEdit.getText().toString().trim();

                if (StringUtils.isEmpty(phone)) {
                    ToastHelper.show(this, "请输入手机号码", Toast.LENGTH_SHORT);
                    return;
                }

                // Accepts eleven digits: 1, then a digit from 3 to 8 and any digit, then eight
                // more. A number whose second digit is 1, 2 or 9 is rejected.
                if (!RegexUtils.matches(phone, "^(1(([345678][0-9])|(45)|(47)))\\d{8}$")) {
                    ToastHelper.show(this, R.string.phone_error, Toast.LENGTH_SHORT);
                    return;
                }

                if (StringUtils.isEmpty(authCode)) {
                    ToastHelper.show(this, "请输入短信验证码", Toast.LENGTH_SHORT);
                    return;
                }
                if (!HttpUtils.isNetworkAvailable(this)) {
                    HttpUtils.showNetworkUnavailable(this);
                    return;
                }
                new SubmitTask().execute();
                break;


        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:

                if (resultCode == RESULT_OK) {
                    // District picker result: its codes replace any set by the building picker,
                    // and the building label is cleared.
                    districtView.setText(data.getStringExtra("district"));


                    cityCode = data.getStringExtra("cityCode");
                    areaCode = data.getStringExtra("areaCode");
                    placeCode = data.getStringExtra("placeCode");

                    Log.e("placeCode---", placeCode);
                    buildingView.setText("");
                }
                break;

            case 2:
                if (RESULT_OK == resultCode) {
                    // Building picker result also sets the location, shown as areaName and
                    // placeName joined by a hyphen.
                    buildingName = data.getStringExtra("comName");
                    buildingView.setText(buildingName);
                    districtView.setText(data.getStringExtra("areaName") + "-" + data.getStringExtra("placeName"));
                    cityCode = data.getStringExtra("cityCode");
                    areaCode = data.getStringExtra("areaCode");
                    placeCode = data.getStringExtra("placeCode");

                    Log.e("placeCode", placeCode);
                }
                break;
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Example: with flag 0 the first radio gives type 1 and the second gives 2; with flag 1
        // the first gives 4 and the second gives 3.
        if (checkedId == R.id.rb_voicesearch_resoldhouse) {
            if (flag == 0) {
                entrustType = TYPE_FIRST;
            } else {
                entrustType = 4;
            }
        } else if (checkedId == R.id.rb_voicesearch_renthouse) {
            if (flag == 0) {
                entrustType = TYPE_SECOND;
            } else {
                entrustType = 3;
            }
        }

    }

    /**
     * 获取验证码
     */
    private class SendCodeTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            return requestSmsCode(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleSmsResult(result);
        }

        /**
         * Background thread: sends the current phone value as mobile and returns the raw response.
         */
        protected String requestSmsCode(Void... params) {
            StringBuffer sb = new StringBuffer();
            sb.append(ApiUrls.SEND_SMS_CODE_URL);
            Map<String, String> ParamMap = new HashMap<String, String>();
            ParamMap.put("mobile", phone);
            return HttpUtils.request(sb.toString(), ParamMap);
        }

        /**
         * Success is nested: top-level errorCode 00000, then data.success. 00001 shows errorMsg,
         * or a generic server error if it is null. Any other code shows nothing and leaves the
         * timer running.
         */
        protected void handleSmsResult(String result) {
            try {
                // 2.转换成JSON对象
                JSONObject jsonObject = JSON.parseObject(result);

                if (jsonObject.getString("errorCode").equalsIgnoreCase("00000")) {
                    JSONObject jsonData = jsonObject.getJSONObject("data");

                    boolean isSuccess = jsonData.getBooleanValue("success");

                    if (isSuccess) {
                        ToastHelper.show(PublicCommissionActivity.this, "短信已发送", Toast.LENGTH_SHORT);
                    } else {
                        ToastHelper.show(PublicCommissionActivity.this, "短信发送失败", Toast.LENGTH_SHORT);
                    }
                } else if (jsonObject.getString("errorCode").equalsIgnoreCase("00001")) {
                    if (jsonObject.getString("errorMsg") != null) {
                        ToastUtils.show(PublicCommissionActivity.this, jsonObject.getString("errorMsg"));
                    } else {
                        ToastUtils.show(PublicCommissionActivity.this, getResources().getString(R.string.server_error));
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show(PublicCommissionActivity.this, getResources().getString(R.string.server_error));
                // 停止倒计时，否则后续的 onTick 会再次禁用按钮
                countDownTimer.cancel();
                countDownTimer.onFinish();
            }
            super.onPostExecute(result);
        }
    }


    private class SubmitTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            return requestSubmit(params);
        }

        @Override
        protected void onPostExecute(String result) {

            handleSubmitResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before doInBackground runs; handleSubmitResult dismisses it.
            loadingDialog.show();
        }

        /**
         * Sends all form fields. For a logged-in user, phone is the stored number and authCode may
         * be empty.
         */
        protected String requestSubmit(Void... params) {
            StringBuffer sb = new StringBuffer();
            sb.append(ApiUrls.PUBLISH_ENTRUST_URL);
            Map<String, String> ParamMap = new HashMap<String, String>();

            ParamMap.put("authCode", authCode);
            ParamMap.put("userTel", phone);
            ParamMap.put("type", entrustType + "");
            ParamMap.put("ihouses", buildingName);
            ParamMap.put("city", cityCode);
            ParamMap.put("district", areaCode);
            ParamMap.put("area", placeCode);
            String sResult = HttpUtils.request(sb.toString(), ParamMap);

            return sResult;
        }

        protected void handleSubmitResult(String result) {
            super.onPostExecute(result);

            // Dismissed before parsing, so the dialog closes even when the response cannot be
            // parsed.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            try {
                // 2.转换成JSON对象
                JSONObject jsonObject = JSON.parseObject(result);

                // 3.判断是否返回成功
                boolean success = jsonObject.getBoolean("success");
                if (success) {

                    // data arrives as a string and is parsed again. The token stored here is what
                    // the next opening of this screen checks to hide the login inputs.
                    JSONObject dataJson = JSON.parseObject(jsonObject.getString("data"));
                    PreferenceUtils.putString(PublicCommissionActivity.this, "token", dataJson.getString("loginToken"));
                    PreferenceUtils.putString(PublicCommissionActivity.this, "phone", phone);
                    // getInteger returns a boxed value, so a missing id throws on unboxing and is
                    // reported as a server error by the catch.
                    int entrustId = dataJson.getInteger("id");

                    Intent intent = new Intent(PublicCommissionActivity.this, ChooseBrokerActivity.class);
                    intent.putExtra("cityCode", cityCode);
                    intent.putExtra("areaCode", areaCode);
                    intent.putExtra("placeCode", placeCode);
                    intent.putExtra("entrustId", entrustId);
                    // The entrustType extra is always 2 here; the type the user selected travels
                    // as entrustFlag.
                    intent.putExtra("entrustType", 2);
                    intent.putExtra("entrustFlag", entrustType);
                    PublicCommissionActivity.this.startActivity(intent);
                    // Closes this form once broker selection has been started.
                    finish();
                } else {
                    int errorCode = jsonObject.getIntValue("errorCode");

                    // Code 6 is reported as a failed identity check. The token is cleared and the
                    // login inputs reappear, so the next commit goes through the phone and
                    // SMS-code checks.
                    if (errorCode == 6) {
                        ToastHelper.show(PublicCommissionActivity.this, "身份校验失败.", Toast.LENGTH_SHORT);
                        PreferenceUtils.putString(PublicCommissionActivity.this, "token", "");
                        loginLayout.setVisibility(View.VISIBLE);
                        noticeView.setVisibility(View.VISIBLE);
                    } else {
                        ToastHelper.show(PublicCommissionActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT);
                    }


                }

            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show(PublicCommissionActivity.this, getResources().getString(R.string.server_error));

            }
        }
    }

    class VerifyCodeTimer extends CountDownTimer {

        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Runs when the 60 s elapse or when handleSmsResult's catch calls it. It hides the
            // countdown text and makes the send button clickable and blue again.
            noticeView.setVisibility(View.GONE);
            sendCodeView.setClickable(true);
            sendCodeView.setTextColor(Color.parseColor("#0D88F0"));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Example: 59400 ms left shows 59. The button is disabled and greyed again on each
            // tick.
            noticeView.setText((millisUntilFinished / 1000) + "秒后重新获取");
            sendCodeView.setClickable(false);
            sendCodeView.setTextColor(Color.parseColor("#969696"));
        }

    }

}
