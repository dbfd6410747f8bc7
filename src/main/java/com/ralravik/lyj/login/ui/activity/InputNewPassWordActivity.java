/*
 * Final step of setting or resetting a password. The user types a new password, live validation
 * enables the submit button, and submit sends the password by one of three server flows chosen by
 * the codeType extra. For codeType 2, codeStr and the new password are RSA-encrypted with the
 * stored login public key and sent to resetPassword. For 3, a key pair is first fetched for the
 * phone number, the password is encrypted with its public key and sent to findPassword. For 8, an
 * MD5 hash goes to updatePassword. On success, each flow calls cleanTypeActivity(1), the group
 * this activity joins in onCreate.
 */
package com.ralravik.lyj.login.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.Result;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.security.RSAUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.MD5;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.FinishActivityManager;
import com.belrario.common.widget.LoadDataDialog;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.login.R;
import com.ralravik.lyj.login.entity.KeyPairResult;
import com.ralravik.lyj.login.utils.LoginUtil;
import com.ralravik.lyj.login.utils.TextChangedListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * 功能描述:输入新密码
 */
public class InputNewPassWordActivity extends BaseActivity implements View.OnClickListener {

    TextView tvRegister;
    TextView txtTitle;
    EditText etLoginPhone;
    ImageView loginImgShow;
    TextView txtErrorTip;
    Button btnGetCode;
    // 清空密码按钮
    ImageView pwdImgClean;
    // 密码输入框是否隐藏...
    private boolean isHidden = true;
    /**
     * Selects the submit flow in toRegister and the title in onInitView. It stays 0 when no extras
     * are passed, and 0 matches no flow, so submit then does nothing.
     */
    private int codeType;
    /**
     * Sent as the captcha to findPassword and updatePassword, and as the old password to
     * resetPassword.
     */
    private String codeStr;
    /**
     * Phone number used for the key pair query, for findPassword and for analytics; it stays null
     * when no extras are passed.
     */
    private String phoneStr;
    /**
     * Becomes "86" when extras exist but lack phoneCode, and stays null when there are no extras;
     * findPassword sends a null or empty value as "".
     */
    private String phoneCodeStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getExtras() != null) {
            codeType = getIntent().getExtras().getInt("codeType");
            codeStr = getIntent().getExtras().getString("codeStr");
            phoneStr = getIntent().getExtras().getString("phoneStr");
            phoneCodeStr = getIntent().getExtras().getString("phoneCode", "86");
        }
        setContentView(R.layout.login_activity_input_new_pass_word);
        FinishActivityManager.getInstance().addObserver(1, this);
        // The extras are read before this call so the title branch sees the right codeType.
        onInitView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyBoardUtil.hideInput(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FinishActivityManager.getInstance().removeObserver(this);
    }

    /**
     * 清空密码输入框
     */
    void onLoginClean() {
        // Clearing the text also fires both text watchers, which hide the clear icon and the tip
        // and disable submit.
        if (etLoginPhone != null) {
            etLoginPhone.setText("");
        }
    }

    /**
     * 显示密码
     */
    void onShowPassword() {
        // The helper receives the current hidden state and returns the new one, which is kept for
        // the next tap.
        isHidden = LoginUtil.onShowPassWord(isHidden, etLoginPhone, loginImgShow);
    }

    /**
     * 提交新密码
     */
    void toRegister() {
        // With no network nothing happens, and no message is shown here.
        if (CommonUtils.isNetWorkAvailable()) {
            //最少六位
            String str = etLoginPhone.getText().toString();
            // Length is checked on the raw text and must be 6 to 16; for example, "abc12" (5
            // characters) shows the tip and stops. Characters are not checked here, but
            // setOnLoginBtn keeps the button disabled for any text its pattern rejects.
            if (TextUtils.isEmpty(str) || str.length() < 6 || str.length() > 16) {
                txtErrorTip.setVisibility(View.VISIBLE);
                txtErrorTip.setText("最少6位，字母、数字");
                return;
            }
            txtErrorTip.setVisibility(View.INVISIBLE);
            // The trimmed text is what flow 2 sends; flows 3 and 8 read the field again,
            // untrimmed.
            String strPhone = etLoginPhone.getText().toString().trim();
            if (codeType == 2) {
                setNewPassword(codeStr, strPhone);
            } else if (codeType == 3) {
                // toSettingNewPassWord opens no dialog itself, so the one shown here is what its
                // callbacks close.
                LoadDataDialog.showDialog(this);
                toSettingNewPassWord();
            } else if (codeType == 8) {
                LoadDataDialog.showDialog(this);
                modifyPassword();
            }
        }
    }

    /**
     * 初始化view
     */
    private void onInitView() {

        tvRegister = (TextView) findViewById(R.id.tv_register);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        etLoginPhone = (EditText) findViewById(R.id.et_login_phone);
        loginImgShow = (ImageView) findViewById(R.id.login_img_show);
        txtErrorTip = (TextView) findViewById(R.id.txt_error_tip);
        btnGetCode = (Button) findViewById(R.id.btn_get_code);
        // Submit starts disabled and tinted with color C3 until setOnLoginBtn accepts the text.
        btnGetCode.setEnabled(false);
        btnGetCode.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C3));
        pwdImgClean = (ImageView) findViewById(R.id.pwd_img_clean);

        pwdImgClean.setOnClickListener(this);
        findViewById(R.id.btn_return).setOnClickListener(this);
        loginImgShow.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);

        // codeType 8 gets no title here and keeps the layout's text.
        if (codeType == 2) {
            txtTitle.setText("设置登录密码");
        } else if (codeType == 3) {
            txtTitle.setText("设置新密码");
        }
        // Two watchers run in order on every change, and both end in setOnLoginBtn, so the button
        // state follows the latest text.
        etLoginPhone.addTextChangedListener(new TextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                setOnLoginBtn(s);
            }
        });
        etLoginPhone.addTextChangedListener(new TextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (!TextUtils.isEmpty(s.toString())) {
                    // Text of 17 or more characters shows the over-16 message; shorter text goes
                    // to verifyInfo, which may replace the tip with the character-set message.
                    if (s.toString().length() >= 17) {
                        txtErrorTip.setText("密码不能超过16位");
                        txtErrorTip.setVisibility(View.VISIBLE);
                    } else {
                        txtErrorTip.setVisibility(View.INVISIBLE);
                        verifyInfo(etLoginPhone, s.toString());
                    }
                    pwdImgClean.setVisibility(View.VISIBLE);
                } else {
                    if (" ".equals(s.toString())) {
                        etLoginPhone.setText(",");
                        etLoginPhone.setSelection(1);
                    }
                    pwdImgClean.setVisibility(View.INVISIBLE);
                    txtErrorTip.setVisibility(View.INVISIBLE);
                }
                setOnLoginBtn(s);
            }
        });
        // One-shot: after 500 ms the task cancels its own timer and then raises the soft keyboard.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                KeyBoardUtil.showInput(InputNewPassWordActivity.this);
            }
        }, 500);
    }

    /**
     * 验证密码
     *
     * @param passwordInput
     * @param password
     */
    private void verifyInfo(EditText passwordInput, String password) {
        // Allows 1 to 16 characters drawn from letters, digits and the listed symbols, so spaces
        // and other characters fail; for example, "ab c" shows the tip. Length below 6 is not
        // reported here.
        String PASSWORD_REG = "^[a-zA-Z0-9,./~!@#$%^&*()_+|{}:]{1,16}$";
        if (!VerifyUtil.verifyInfo(password, PASSWORD_REG)) {
            txtErrorTip.setText("最少6位，字母、数字-16字符");
            txtErrorTip.setVisibility(View.VISIBLE);
        } else {
            txtErrorTip.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 对输入的密码进行验证
     *
     * @param s
     */
    private void setOnLoginBtn(Editable s) {
        // The button is enabled only when the trimmed text is non-empty, the untrimmed length is
        // at least 6 and the trimmed text matches the pattern. "abc123" enables it, "abc12" (5
        // characters) and "abc 123" (space) disable it, and 17 characters fail the {1,16} bound.
        String PASSWORD_REG = "^[a-zA-Z0-9,./~!@#$%^&*()_+|{}:]{1,16}$";
        // 验证密码 判断是否设置重置密码按钮为可点
        if (TextUtils.isEmpty(s.toString().trim()) || s.length() < 6
                || !VerifyUtil.verifyInfo(s.toString().trim(), PASSWORD_REG)) {
            btnGetCode.setEnabled(false);
        } else {
            btnGetCode.setEnabled(true);
        }
    }

    /**
     * 设置新密码
     *
     * @param oldPassword
     * @param newPassword
     */
    private void setNewPassword(String oldPassword, String newPassword) {

        // With no network this flow toasts and sends nothing.
        if (!CommonUtils.checkNetworkStatus(this)) {
            CommonUtils.toast(this, getResources().getString(R.string.network_isnot_available), 0);
            return;
        }
        LoadDataDialog.showDialog(this, "正在提交中...");
        Map<String, String> params = new HashMap<>();
        // Both values are encrypted with the login public key stored by UserInfoUtil; if
        // encryption throws, the trace is printed and the parameter is sent as an empty string.
        String oldPasswordEncode = "";
        try {
            oldPasswordEncode = RSAUtil.encryptByKey(oldPassword, RSAUtil.getPublicKeyFromString(UserInfoUtil.getLoginPublicKeyString(mContext)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String newPasswordEncode = "";
        try {
            newPasswordEncode = RSAUtil.encryptByKey(newPassword, RSAUtil.getPublicKeyFromString(UserInfoUtil.getLoginPublicKeyString(mContext)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("oldPassword", oldPasswordEncode);
        params.put("newPassword", newPasswordEncode);
        // userId is read from the stored user info, so that info is expected to exist here.
        params.put("userId", UserInfoUtil.getUserInfo(this).id + "");
        VerifyUtil.getKeyMap(mContext, params);
        Util.request("/stewardnew/user/resetPassword", params, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onError(Call call, Exception e) {
                LoadDataDialog.closeDialog();
                CommonUtils.toast(InputNewPassWordActivity.this, "密码设置失败，请稍后再试！", 1);
            }

            @Override
            public void onResult(Result result) {
                LoadDataDialog.closeDialog();
                // The dialog is closed first, and then the result is ignored if the activity is
                // already finishing.
                if (isFinishing()) {
                    return;
                }
                // A null result counts as failure; on success, group 1 is cleared before this
                // activity finishes itself.
                if (null != result && result.success) {
                    FinishActivityManager.getInstance().cleanTypeActivity(1);
                    CommonUtils.toast(InputNewPassWordActivity.this, "新密码设置成功", 1);
                    InputNewPassWordActivity.this.finish();
                } else {
                    CommonUtils.toast(InputNewPassWordActivity.this, "密码设置失败，请稍后再试！", 1);
                }
            }
        });
    }

    /**
     * 修改密码、设置密码
     */
    private void modifyPassword() {
        if (!CommonUtils.checkNetworkStatus(this)) {
            CommonUtils.toast(this, getResources().getString(R.string.network_isnot_available), 0);
            return;
        }
        LoadDataDialog.showDialog(this, "正在提交中...");
        Map<String, String> params = new HashMap<>();
        String newPassword = "";
        try {
            // The untrimmed field text is hashed with MD5.encode32; if this throws, the empty
            // default is sent.
            newPassword = MD5.encode32(etLoginPhone.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("newPassword", newPassword);
        // A missing stored phone becomes an empty string, while phoneCode is taken from the stored
        // user info without such a default.
        params.put("mobile", TextUtils.isEmpty(UserInfoUtil.getPhone(this)) ? "" : UserInfoUtil.getPhone(this));
        params.put("captcha", TextUtils.isEmpty(codeStr) ? "" : codeStr);
        params.put("phoneCode", UserInfoUtil.getUserInfo(this).phoneCode);
        VerifyUtil.getKeyMap(mContext, params);
        Util.request("/stewardnew/user/updatePassword", params, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onError(Call call, Exception e) {
                LoadDataDialog.closeDialog();
                // This flow reports errors in the inline tip rather than in a toast.
                if (null != txtErrorTip) {
                    txtErrorTip.setText("设置登录密码失败，请稍后再试！");
                    txtErrorTip.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResult(Result response) {
                LoadDataDialog.closeDialog();
                if (isFinishing()) {
                    return;
                }
                if (response.success) {
                    FinishActivityManager.getInstance().cleanTypeActivity(1);
                    CommonUtils.toast(InputNewPassWordActivity.this, "设置登录密码成功", 1);
                    InputNewPassWordActivity.this.finish();
                } else {
                    txtErrorTip.setVisibility(View.VISIBLE);
                    // The server's errorMsg is shown when present; otherwise a fixed failure text
                    // is shown.
                    txtErrorTip.setText(TextUtils.isEmpty(response.errorMsg) ? "设置登录密码失败，请稍后再试！" : response.errorMsg);
                }
            }
        });
    }

    /**
     * 重置密码
     */
    private void toSettingNewPassWord() {
        // Two chained requests: queryKeyPair for the phone number returns a key pair, and only
        // then is findPassword called with the password encrypted by that pair's public key.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", TextUtils.isEmpty(phoneStr) ? "" : phoneStr);
        Util.request("/stewardnew/user/queryKeyPair", params,
                new CommonResultCallback<KeyPairResult>(KeyPairResult.class) {
                    @Override
                    public void onResult(KeyPairResult keyPairResult) {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("mobile", TextUtils.isEmpty(phoneStr) ? "" : phoneStr);
                        params.put("phoneCode", TextUtils.isEmpty(phoneCodeStr) ? "" : phoneCodeStr);
                        String passwordEncode = "";
                        try {
                            // A null result, null data or an encryption error throws inside this
                            // try. Each such case closes the dialog, shows a toast and skips
                            // findPassword.
                            passwordEncode = RSAUtil.encryptByKey(etLoginPhone.getText().toString(), RSAUtil.getPublicKeyFromString(keyPairResult.data.publicKeyString));
                        } catch (Exception e) {
                            e.printStackTrace();
                            LoadDataDialog.closeDialog();
                            CommonUtils.toast(InputNewPassWordActivity.this, "密码设置失败，请稍后尝试", 2);
                            return;
                        }
                        params.put("newPassword", passwordEncode);
                        params.put("captcha", TextUtils.isEmpty(codeStr) ? "" : codeStr);
                        Util.request("/stewardnew/user/findPassword", params, new CommonResultCallback<Result>(Result.class) {
                            @Override
                            public void onError(Call call, Exception e) {
                                if (isFinishing()) {
                                    return;
                                }
                                LoadDataDialog.closeDialog();
                                CommonUtils.toast(InputNewPassWordActivity.this, "密码设置失败，请稍后尝试", 2);
                            }

                            @Override
                            public void onResult(Result response) {
                                if (isFinishing()) {
                                    return;
                                }
                                LoadDataDialog.closeDialog();
                                // Success shows a toast and clears group 1, but does not call
                                // finish on this activity directly.
                                if (response.success) {
                                    CommonUtils.toast(InputNewPassWordActivity.this, "设置成功", 1);
                                    FinishActivityManager.getInstance().cleanTypeActivity(1);
                                } else if (!response.success && !TextUtils.isEmpty(response.errorMsg)) {
                                    // Otherwise, the server's message is shown when given, falling
                                    // back to the login_server_error string.
                                    CommonUtils.toast(InputNewPassWordActivity.this, response.errorMsg, 0);
                                } else {
                                    CommonUtils.toast(InputNewPassWordActivity.this, getResources().getString(R.string.login_server_error), 0);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        LoadDataDialog.closeDialog();
                        CommonUtils.toast(InputNewPassWordActivity.this, "密码设置失败，请稍后尝试", 2);
                    }


                });
    }

    @Override
    public void onClick(View v) {
        /**
         * 点击统计
         * */
        DSAgent.onClickView(v);
        // Every click is first counted by DSAgent and then dispatched by view id.
        int i = v.getId();
        if (i == R.id.pwd_img_clean) {//清空密码输入框
            onLoginClean();

        } else if (i == R.id.btn_return) {//返回
            // Back reports the phone number and area code with its event before closing.
            HashMap<String, String> returnMap = new HashMap<>();
            returnMap.put("userTel", phoneStr);
            returnMap.put("zoneDes", phoneCodeStr);
            StatisticUtil.onSpecialEvent("A83655680", returnMap);
            this.finish();

        } else if (i == R.id.login_img_show) {//显示密码
            onShowPassword();

        } else if (i == R.id.btn_get_code) {//提交
            // The submit event is reported on every tap, even when toRegister then rejects the
            // input.
            HashMap<String, String> submit = new HashMap<>();
            submit.put("userTel", phoneStr);
            submit.put("zoneDes", phoneCodeStr);
            StatisticUtil.onSpecialEvent("A46893824", submit);
            toRegister();
        }
    }

}
