/*
 * Phone-entry step of the password reset flow. An embedded LoginView collects the phone number,
 * area code and code, and its submit callback opens InputNewPassWordActivity with codeType 3, but
 * only once the agreement box is ticked. Two links open the service agreement and privacy policy
 * pages in the shared H5 activity, and the back button reports an analytics event before closing.
 * The activity joins FinishActivityManager group 1 in onCreate and leaves it in onDestroy;
 * InputNewPassWordActivity passes the same group to cleanTypeActivity after a successful change.
 */
package com.ralravik.lyj.login.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.manager.FinishActivityManager;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.login.R;
import com.ralravik.lyj.login.ui.view.LoginView;
import com.ralravik.lyj.login.utils.OnSubmitButtonClickListener;

import java.util.HashMap;

/**
 * 功能描述:重置密码——》输入手机号页面
 */
public class ForgetPassWordActivity extends BaseActivity implements View.OnClickListener, OnSubmitButtonClickListener {

    ImageView btnReturn;
    private LoginView mLoginView;
    private AppCompatCheckBox mCbAgree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_forget_pass_word);
        this.btnReturn = (ImageView) findViewById(R.id.btn_return);
        btnReturn.setImageResource(R.mipmap.icon_login_back);
        // Padding of 15dp horizontally and 8dp vertically is converted to pixels for the current
        // screen density, enlarging the area around the back icon.
        btnReturn.setPadding(DeviceUtil.dip2px(this, 15), DeviceUtil.dip2px(this, 8), DeviceUtil.dip2px(this, 15), DeviceUtil.dip2px(this, 8));
        mLoginView = findViewById(R.id.ly_login);
        // Submissions from the embedded LoginView come back through onSubmit below.
        mLoginView.setOnSubmitButtonClickListener(this);
        mCbAgree = findViewById(R.id.cb_agree);//协议

        findViewById(R.id.txt_xie_yi_2).setOnClickListener(this);
        findViewById(R.id.txt_xie_yi_4).setOnClickListener(this);
        findViewById(R.id.btn_return).setOnClickListener(this);
        // 添加当前Activity到容器中
        FinishActivityManager.getInstance().addObserver(1, this);
    }

    /**
     * 注册协议
     */
    void onRegisterXY() {
        Bundle args = new Bundle();
        args.putString("url", "https://front.homeapp.example/h5/app/policy1.html");
        args.putString("title", "安居用户服务协议");
        args.putBoolean("showShare", false);
        args.putBoolean("autoUpdateTitle", false);
        // Both pages open with the showShare and autoUpdateTitle flags off, so the title given
        // here is the one passed along.
        CommonH5Activity.start(this, args, true);
    }

    /**
     * 隐私政策
     */
    void onYinSi() {
        Bundle args = new Bundle();
        args.putString("url", "https://front.homeapp.example/h5/app/policy.html");
        args.putString("title", "安居隐私政策");
        args.putBoolean("showShare", false);
        args.putBoolean("autoUpdateTitle", false);
        CommonH5Activity.start(this, args, true);
    }

    /**
     * 返回
     */
    void onBack() {
        KeyBoardUtil.hideInput(this);
        this.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyBoardUtil.hideInput(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FinishActivityManager.getInstance().removeObserver(1, this);
        // The null check keeps destruction from failing if the login view was never bound.
        if (mLoginView != null) {
            mLoginView.clearMessage();
        }
    }

    @Override
    public void onClick(View v) {
        /**
         * 点击统计
         * */
        DSAgent.onClickView(v);
        int id = v.getId();
        if (id == R.id.txt_xie_yi_2) {//注册协议
            onRegisterXY();
        } else if (id == R.id.txt_xie_yi_4) {//隐私政策
            onYinSi();
        } else if (id == R.id.btn_return) {//返回
            // The back event records what the user has typed so far in LoginView: phone number,
            // area code, password-or-code text and the type string for login type 4.
            HashMap<String, String> returnMap = new HashMap<>();
            returnMap.put("userTel", mLoginView.getPhoneNum());
            returnMap.put("zoneDes", mLoginView.getPhoneCode());
            returnMap.put("captcha", mLoginView.getPwdOrCode());
            returnMap.put("type", mLoginView.getTypeByLoginType(4));
            StatisticUtil.onSpecialEvent("A30183424", returnMap);
            onBack();
        }
    }

    @Override
    public void onSubmit(String type, String phoneNum, TextView txtView, String pwdOrCode, String phoneCode) {
        // Nothing is sent until the agreement box is checked; otherwise only a toast appears.
        if (!mCbAgree.isChecked()) {
            CommonUtils.toast(BaseApplication.getInstance(), "请阅读并勾选协议", 2);
            return;
        }
        Bundle bundle = new Bundle();
        // codeType 3 makes InputNewPassWordActivity take its reset path: it fetches a key pair for
        // phoneStr, RSA-encrypts the new password and calls findPassword, sending codeStr as the
        // captcha.
        bundle.putInt("codeType", 3);
        bundle.putString("codeStr", type);
        bundle.putString("phoneStr", phoneNum);
        bundle.putString("phoneCode", phoneCode);
        IntentUtil.gotoActivity(this, InputNewPassWordActivity.class, bundle);
    }
}
