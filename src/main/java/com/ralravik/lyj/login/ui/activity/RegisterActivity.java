/*
 * Registers a new account from the phone, code and password entered in a LoginView, then signs the
 * user in straight away. onSubmit caches the inputs in fields and calls regist, which checks the
 * agreement box and posts to the register endpoint. On success, registSuccess posts the same data
 * to the login endpoint while a RegistSuccessFragment is shown. That fragment's two buttons call
 * back into this activity to either finish or go on to set a password, and both clear the
 * activities registered under group 1.
 */
package com.ralravik.lyj.login.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.geetest.onelogin.OneLoginHelper;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.constant.Consts;
import com.belrario.common.entity.LoginResult;
import com.belrario.common.entity.Result;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.security.RSAUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.FinishActivityManager;
import com.belrario.common.widget.LoadDataDialog;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.login.R;
import com.ralravik.lyj.login.ui.fragment.RegistSuccessFragment;
import com.ralravik.lyj.login.ui.view.LoginView;
import com.ralravik.lyj.login.utils.LoginUtil;
import com.ralravik.lyj.login.utils.OnSubmitButtonClickListener;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, OnSubmitButtonClickListener, RegistSuccessFragment.OnButtonClickListener {
    /**
     * Set by onSubmit and read again after the network round trip by registSuccess and the
     * success-dialog buttons, so they hold the submitted values rather than the current LoginView
     * contents.
     */
    private String phoneStr;
    /**
     * Holds whatever LoginView passed as pwdOrCode; regist sends it both RSA-encrypted as pwd and
     * unencrypted as captcha.
     */
    private String pwdStr;
    private String phoneCodeStr;
    private LoginView mLoginView;
    private AppCompatCheckBox mCbAgree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_register);
        mLoginView = (LoginView) findViewById(R.id.ly_login);
        mCbAgree = (AppCompatCheckBox) findViewById(R.id.cb_agree);
        mLoginView.setOnSubmitButtonClickListener(this);
        findViewById(R.id.btn_return).setOnClickListener(this);
        findViewById(R.id.txt_xie_yi_2).setOnClickListener(this);
        findViewById(R.id.txt_xie_yi_4).setOnClickListener(this);
        // Joins finish group 1, so the cleanTypeActivity(1) calls here and in
        // VerificationCodeActivity reach this screen too; onDestroy removes it again.
        FinishActivityManager.getInstance().addObserver(1, this);
    }

    private void onBack() {
        // Hides the soft keyboard before finishing so it does not stay up over the previous
        // screen.
        KeyBoardUtil.hideInput(this);
        finish();
    }

    /**
     * Opens the user agreement in the shared H5 screen with sharing and title auto-update turned
     * off, so the fixed title stays; onYinSi does the same for the privacy policy.
     */
    private void onRegisterXY() {
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://front.app.example/h5/app/policy1.html");
        bundle.putString("title", "示例用户服务协议");
        bundle.putBoolean("showShare", false);
        bundle.putBoolean("autoUpdateTitle", false);
        CommonH5Activity.start(this, bundle, true);
    }

    private void onYinSi() {
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://front.app.example/h5/app/policy.html");
        bundle.putString("title", "示例隐私政策");
        bundle.putBoolean("showShare", false);
        bundle.putBoolean("autoUpdateTitle", false);
        CommonH5Activity.start(this, bundle, true);
    }

    /**
     * 设置密码
     *
     * @param phoneStr
     */
    private void gotoSetPassword(String phoneStr, String pwdStr) {
        Bundle bundle = new Bundle();
        // codeType 2 marks this registration path for InputNewPassWordActivity, unlike the 8 that
        // VerificationCodeActivity sends, and codeStr carries the submitted code held in pwdStr.
        bundle.putInt("codeType", 2);
        bundle.putString("codeStr", pwdStr);
        bundle.putString("phoneStr", phoneStr);
        IntentUtil.gotoActivityAndFinish(this, InputNewPassWordActivity.class, bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FinishActivityManager.getInstance().removeObserver(1, this);
        if (mLoginView != null) {
            mLoginView.clearMessage();
        }
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        int id = v.getId();
        if (id == R.id.btn_return) {
            // Before leaving, reports what has been typed so far as a statistics event: phone,
            // zone code, code, and the type string for login type 3.
            HashMap<String, String> map1 = new HashMap<>();
            map1.put("userTel", mLoginView.getPhoneNum());
            map1.put("zoneDes", mLoginView.getPhoneCode());
            map1.put("captcha", mLoginView.getPwdOrCode());
            map1.put("type", mLoginView.getTypeByLoginType(3));
            StatisticUtil.onSpecialEvent("A30183424", map1);
            onBack();
        } else if (id == R.id.txt_xie_yi_2) {
            onRegisterXY();
        } else if (id == R.id.txt_xie_yi_4) {
            onYinSi();
        }
    }

    /**
     * 注册完成
     */
    private void registSuccess(final String phone, String pwd, final String phoneCode, final String publicKey) {
        Map<String, String> mapP = new HashMap<>();
        // On any exception the value stays the empty string and the request is still sent.
        String mobileC = "";
        try {
            // The phone goes as RSAUtil.getSalt("", 4) followed by the Base64 of its
            // default-charset bytes, not RSA-encrypted like the password.
            mobileC = RSAUtil.getSalt("", 4) + RSAUtil.encodeByBase64(phone.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mapP.put("mobile", mobileC);
        String passwordCpass = "";
        try {
            // Uses the public key that LoginView handed to onSubmit; the same key is stored with
            // the login info on success.
            passwordCpass = RSAUtil.encryptByKey(pwd, RSAUtil.getPublicKeyFromString(publicKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mapP.put("pwd", passwordCpass);
        mapP.put("phoneCode", phoneCode);
        mapP.put("loginType", String.valueOf(1));
        // Logs in with the just-registered phone and password, so the user is not asked for them
        // again.
        Util.request("/stewardnew/user/login", mapP, new CommonResultCallback<LoginResult>(LoginResult.class) {
            @Override
            public void onResult(LoginResult response) {
                // The reply can arrive after the screen has begun finishing. In that case a failed
                // reply is dropped, statistics event included; a successful one is still stored.
                if (isFinishing() && !response.success) {
                    return;
                }
                if (response.success) {
                    // Marks the app as logged in, stores the reply together with the public key,
                    // then runs the shared after-login step with source 3, the same value
                    // VerificationCodeActivity passes.
                    Consts.ISLOGIN = true;
                    LoginUtil.setLoginInfo(response.data, publicKey);
                    LoginUtil.afterLogin(mContext, 3);

                    // 防止一键登录授权页面不消失，手动关闭
                    OneLoginHelper.with().dismissAuthActivity();

                    // 埋点数据
                    HashMap<String, String> map = new HashMap<>();
                    // Reads id and imid back through UserInfoUtil after setLoginInfo has run; type
                    // 1 marks success, while both failure paths send empty ids with type 0.
                    map.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                    map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid + "");
                    map.put("type", "1");
                    StatisticUtil.onSpecialEvent("A30536192", map);
                } else {
                    //注册成功后自动登录失败
                    HashMap<String, String> map = new HashMap<>();
                    map.put("userId", "");
                    map.put("imId", "");
                    map.put("type", "0");
                    StatisticUtil.onSpecialEvent("A30536192", map);
                }
            }

            @Override
            public void onError(Call call, Exception exception) {
                // Unlike onResult, a transport error is dropped entirely once the screen is
                // finishing.
                if (isFinishing()) {
                    return;
                }
                //注册成功后自动登录失败
                HashMap<String, String> map = new HashMap<>();
                map.put("userId", "");
                map.put("imId", "");
                map.put("type", "0");
                StatisticUtil.onSpecialEvent("A30536192", map);
            }
        });
    }

    /**
     * 注册
     */
    private void regist(final String publicKey) {
        // Nothing is sent and no loading dialog appears until the agreement box is ticked.
        if (!mCbAgree.isChecked()) {
            CommonUtils.toast(BaseApplication.getInstance(), "请阅读并勾选协议", 2);
            return;
        }
        // Both callbacks close this dialog unless the screen is already finishing.
        LoadDataDialog.showDialog(this);
        Map<String, String> mapP = new HashMap<>();
        // An empty or null phone is sent as an empty string; phoneCode is put in as given.
        mapP.put("mobile", TextUtils.isEmpty(phoneStr) ? "" : phoneStr);
        String passwordCpass = "";
        try {
            passwordCpass = RSAUtil.encryptByKey(pwdStr, RSAUtil.getPublicKeyFromString(publicKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mapP.put("pwd", passwordCpass);
        mapP.put("phoneCode", phoneCodeStr);
        mapP.put("captcha", TextUtils.isEmpty(pwdStr) ? "" : pwdStr);

        Util.request("/stewardnew/user/register", mapP, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result response) {
                if (isFinishing()) {
                    return;
                }
                LoadDataDialog.closeDialog();
                if (response != null && response.success) {
                    // Auto-login starts and the success dialog is shown at once, without waiting
                    // for the login reply; the dialog's buttons come back to onLeftBtnClick or
                    // onRightBtnClick.
                    registSuccess(phoneStr, pwdStr, phoneCodeStr, publicKey);
                    // 显示注册成功页面
                    RegistSuccessFragment registSuccessFragment = RegistSuccessFragment.newInstance();
                    registSuccessFragment.setOnButtonClickListener(RegisterActivity.this);
                    registSuccessFragment.show(getSupportFragmentManager(), "RegistSuccessFragment");
                } else {
                    // A null reply makes reading errorMsg throw, which falls through to the fixed
                    // failure message.
                    try {
                        CommonUtils.toast(RegisterActivity.this, response.errorMsg, 0);
                    } catch (Exception e) {
                        CommonUtils.toast(RegisterActivity.this, "注册失败，请稍后再试", 0);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception exception) {
                if (isFinishing()) {
                    return;
                }
                LoadDataDialog.closeDialog();
                CommonUtils.toast(RegisterActivity.this, "注册失败，请稍后再试", 0);
            }
        });
    }

    @Override
    public void onSubmit(String pwdOrCode, String phone, TextView tvGetCode, String publicKey, String phoneCode) {
        // The inputs are cached before the finishing check, so they are set even when no request
        // is made.
        phoneStr = phone;
        pwdStr = pwdOrCode;
        phoneCodeStr = phoneCode;
        if (isFinishing()) {
            return;
        }
        regist(publicKey);
    }

    @Override
    public void onLeftBtnClick() {
        // 注册成功页面点击暂不设置密码按钮
        HashMap<String, String> map = new HashMap<>();
        map.put("userTel", phoneStr);
        map.put("zoneDes", phoneCodeStr);
        map.put("type", mLoginView.getTypeByLoginType(3));
        StatisticUtil.onSpecialEvent("A29305088", map);
        // Clears the group-1 activities, which include this one after onCreate, and then finishes
        // this screen as well.
        FinishActivityManager.getInstance().cleanTypeActivity(1);
        finish();
    }

    @Override
    public void onRightBtnClick() {
        // 注册成功页面点击设置密码按钮
        HashMap<String, String> map = new HashMap<>();
        map.put("userTel", phoneStr);
        map.put("zoneDes", phoneCodeStr);
        map.put("type", mLoginView.getTypeByLoginType(3));
        StatisticUtil.onSpecialEvent("A75202304", map);
        // Starts the set-password screen with the cached phone and code before clearing group 1
        // and finishing.
        gotoSetPassword(phoneStr, pwdStr);
        FinishActivityManager.getInstance().cleanTypeActivity(1);
        finish();
    }
}
