/*
 * Serves two flows chosen by the showType extra: 0 verifies a phone code for a forgotten password
 * and passes it on to InputNewPassWordActivity, and 1 binds a phone to a third-party login and
 * signs the user in. initData must read the extras before findById, which picks the title, the
 * LoginView type and the agreement row from showType. In the bind flow, onSubmit checks the
 * agreement box and calls onToBindingPhone, which posts the phone, code and third-party profile,
 * stores the login on success, and may sync the avatar through updateInfo. The activity belongs to
 * finish group 1 from onCreate until onDestroy.
 */
package com.ralravik.lyj.login.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.geetest.onelogin.OneLoginHelper;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.LoginResult;
import com.belrario.common.entity.Result;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.FinishActivityManager;
import com.belrario.common.widget.LoadDataDialog;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.login.R;
import com.ralravik.lyj.login.ui.view.LoginView;
import com.ralravik.lyj.login.utils.LoginUtil;
import com.ralravik.lyj.login.utils.OnSubmitButtonClickListener;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 验证身份 / 绑定手机号页面
 */
public class VerificationCodeActivity extends BaseActivity implements View.OnClickListener, OnSubmitButtonClickListener {

    private int showType = 0;//0 是忘记密码 ，1是绑定手机号
    /**
     * Set from extras in initData; a missing extra replaces the empty default with null, and only
     * unionId and the profile fields are mapped back to empty strings when sent.
     */
    private String openId = "";
    private String unionId = "";
    private TextView mVerificationTvTitle;
    private LoginView mLoginView;
    private TextView mTxtXieYi2;
    private TextView mTxtXieYi4;
    private AppCompatCheckBox mCbAgree;
    /**
     * Sent as sourceType; the value 3 also turns on the avatar sync after binding.
     */
    private int loginType = 0;
    private String headPic = "";//微信
    private String sex = "";//微信
    private String nickName = "";//微信

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before layout inflation and findById, because findById branches on the showType
        // loaded here.
        initData();
        setContentView(R.layout.login_activity_verification_code);
        FinishActivityManager.getInstance().addObserver(1, this);
        findById();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FinishActivityManager.getInstance().removeObserver(1, this);
        if (mLoginView != null) {
            mLoginView.clearMessage();
        }
    }

    private void initData() {
        Intent intent = getIntent();
        // With no intent, the field defaults stay: showType 0, loginType 0 and empty strings.
        if (intent != null) {
            showType = intent.getIntExtra("showType", 0);
            loginType = intent.getIntExtra("loginType", 0);
            openId = intent.getStringExtra("openId");
            unionId = intent.getStringExtra("unionId");
            headPic = intent.getStringExtra("headPic");// 图片地址
            sex = intent.getStringExtra("sex");//性别
            nickName = intent.getStringExtra("nickName");//昵称
        }
    }

    private void findById() {
        mVerificationTvTitle = (TextView) findViewById(R.id.verification_tv_title);

        mLoginView = (LoginView) findViewById(R.id.ly_login);
        mLoginView.setOnSubmitButtonClickListener(this);
        // Any showType other than 0 or 1 keeps the layout's title and sets no LoginView type.
        if (showType == 0) {
            mVerificationTvTitle.setText("验证身份");
            mLoginView.setLoginType(8);
        } else if (showType == 1) {
            mVerificationTvTitle.setText("绑定手机号");
            mLoginView.setLoginType(6);
            // Only the bind flow shows the agreement row; onSubmit checks the box only when
            // showType is 1.
            findViewById(R.id.rLayout_xie_yi).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.btn_return).setOnClickListener(this);
        mTxtXieYi2 = (TextView) findViewById(R.id.txt_xie_yi_2);
        mTxtXieYi4 = (TextView) findViewById(R.id.txt_xie_yi_4);
        mTxtXieYi2.setOnClickListener(this);
        mTxtXieYi4.setOnClickListener(this);
        mCbAgree = (AppCompatCheckBox) findViewById(R.id.cb_agree);
    }


    @Override
    public void onSubmit(String pwdOrCode, String phone, TextView tvGetCode, String publicKey, String phoneCode) {
        // In the forgot-password flow no request is made here; the code and phone go to
        // InputNewPassWordActivity with codeType 8, and this screen finishes.
        if (showType == 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("codeType", 8);
            bundle.putString("codeStr", pwdOrCode);
            bundle.putString("phoneStr", phone);
            IntentUtil.gotoActivityAndFinish(this, InputNewPassWordActivity.class, bundle);
        } else if (showType == 1) {
            if (!mCbAgree.isChecked()) {
                // Dismisses any loading dialog before returning without a request.
                LoadDataDialog.closeDialog();
                CommonUtils.toast(BaseApplication.getInstance(), "请阅读并勾选协议", 2);
                return;
            }

            onToBindingPhone(phone, pwdOrCode, phoneCode, publicKey);
        }
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        int id = v.getId();
        if (id == R.id.btn_return) {
            HashMap<String, String> map1 = new HashMap<>();
            map1.put("userTel", mLoginView.getPhoneNum());
            map1.put("zoneDes", mLoginView.getPhoneCode());
            map1.put("captcha", mLoginView.getPwdOrCode());
            // The statistics type follows the LoginView type set in findById, 8 or 6; for any
            // other showType the type key is left out.
            if (showType == 0) {
                map1.put("type", mLoginView.getTypeByLoginType(8));
            } else if (showType == 1) {
                map1.put("type", mLoginView.getTypeByLoginType(6));
            }

            StatisticUtil.onSpecialEvent("A30183424", map1);
            finish();
        } else if (id == R.id.txt_xie_yi_2) {
            onRegisterXY();
        } else if (id == R.id.txt_xie_yi_4) {
            onYinSi();
        }
    }

    /**
     * Opens the same agreement and privacy pages, with the same flags, as the registration screen.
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

    private void onToBindingPhone(String phone, String code, String phoneCode, String publicKey) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("phoneCode", phoneCode);
        map.put("openId", openId);
        // Empty or null unionId and profile fields are sent as empty strings; openId and the
        // captcha go as given.
        map.put("unionId", TextUtils.isEmpty(unionId) ? "" : unionId);
        map.put("captcha", code);
        // Passes the loginType extra on unchanged.
        map.put("sourceType", String.valueOf(loginType));
        map.put("nickName", TextUtils.isEmpty(nickName) ? "" : nickName);//微信登录时传该参数。
        map.put("headPic", TextUtils.isEmpty(headPic) ? "" : headPic);// 微信登录时传该参数。
        map.put("sex", TextUtils.isEmpty(sex) ? "" : sex);// 微信登录时传该参数。
        Util.request("/stewardnew/user/bindUserWeixin", map, new CommonResultCallback<LoginResult>(LoginResult.class) {
            @Override
            public void onResult(LoginResult response) {
                if (response != null && response.success) {
                    if (response.data != null && response.data.userInfo != null) {
                        if (loginType == 3 && !TextUtils.isEmpty(headPic) && TextUtils.isEmpty(response.data.userInfo.portrait)) {//传入了头像而账户没有头像时，同步头像
                            // The portrait is written into the reply before setLoginInfo, so the
                            // stored login already carries the avatar, while updateInfo sends it
                            // to the server on its own.
                            response.data.userInfo.portrait = headPic;
                            Map map = new HashMap();
                            map.put("imageUrl", headPic);
                            updateInfo(map);
                        }
                        // Stores the login with the public key from LoginView, as RegisterActivity
                        // does.
                        LoginUtil.setLoginInfo(response.data, publicKey);
                        // 防止一键登录授权页面不消失，手动关闭
                        OneLoginHelper.with().dismissAuthActivity();
                        CommonUtils.toast(VerificationCodeActivity.this, "登录成功", 1);
                        LoginUtil.afterLogin(mContext, 3);
                        KeyBoardUtil.hideInput(VerificationCodeActivity.this);
                        // This activity joined group 1 in onCreate, so this call covers it along
                        // with the other screens of the flow; finish is not called here.
                        FinishActivityManager.getInstance().cleanTypeActivity(1);
                    } else if (response != null && !TextUtils.isEmpty(response.errorMsg)) {
                        CommonUtils.toast(VerificationCodeActivity.this, response.errorMsg, 0);
                    } else {
                        CommonUtils.toast(VerificationCodeActivity.this, "登录失败", 0);
                    }
                } else {
                    if (response != null && !TextUtils.isEmpty(response.errorMsg)) {
                        CommonUtils.toast(VerificationCodeActivity.this, response.errorMsg, 0);
                    } else {
                        CommonUtils.toast(VerificationCodeActivity.this, "登录失败", 0);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception exception) {
                // Every transport error gives the generic failure toast; this callback has no
                // finishing check.
                CommonUtils.toast(VerificationCodeActivity.this, "登录失败", 0);

            }
        });
    }


    /**
     * Sends the profile change through VerifyUtil.getKeyMap; both callbacks are empty, so the
     * sync's outcome never changes the login flow.
     */
    private void updateInfo(Map map) {
        Util.request("/stewardnew/user/updateUserInfo", VerifyUtil.getKeyMap(this, map), new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResult(Result response) {

            }
        });
    }
}
