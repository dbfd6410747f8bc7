/*
 * Runs a bottom-sheet screen that verifies the signed-in user's phone with a one-time code and
 * then posts to /stewardnew/user/closeAccount. Getting a code is a two-step chain: seedCode
 * fetches a public key, then the captcha overload of queryCaptcha sends the RSA-encrypted mobile
 * as a token. The server may ask for an image captcha, which refreshPicCode decodes and shows.
 * MyHandler drives two independent one-second countdowns that re-enable the get-code button and
 * the no-receive link. The content slides up once when the window first gains focus and slides
 * down before finish.
 */
package com.ralravik.lyj.login.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.immersion.ImmersionBar;
import com.belrario.common.security.RSAUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DialogUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.widget.LoadDataDialog;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.okhttp.OkHttpUtils;
import com.ralravik.lyj.login.R;
import com.ralravik.lyj.login.entity.KeyPairResult;
import com.ralravik.lyj.login.event.CaptchaEvent;
import com.ralravik.lyj.login.event.UnRegisterResponse;
import com.ralravik.lyj.login.utils.TextChangedListener;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class LoginZhuXiaoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message what-code for the get-code button countdown handled by MyHandler.
     */
    private static final int TIME = 12;
    /**
     * Message what-code for the no-receive link countdown, kept apart from TIME so the two timers
     * can run at once.
     */
    private static final int VOICETIME = 13;
    private FrameLayout mFragmeShadowLayout;
    private ImageView mBtnReturn;
    private TextView mTvPhoneNumber;
    private TextView mVerificationTvGetCode;
    private EditText mVerificationEtInputCode;
    private ImageView mVerificationIvCleanPwd;
    private TextView mVerificationBtnTo;
    private View mLyZhuXiaoContent;
    /**
     * Replaced in initView by the stored user phone code; showVoiceBtnRunnable reveals the
     * no-receive link only while it equals "86".
     */
    private String phoneCode = "86";
    /**
     * Set on the first focus gain so the slide-in plays once, not on every later focus change.
     */
    private boolean initAnim;
    /**
     * Milliseconds used for both the slide-in and the slide-out animation.
     */
    private long animDuration = 250;
    /**
     * Seconds left on the get-code countdown; queryCaptcha resets it to 60 and each TIME message
     * takes one off.
     */
    private int timeCount = 60;
    private RelativeLayout mLyPicCode;
    private EditText mEdPicCode;
    private ImageView mIvPicCode;
    private String phoneStr, pwdStr, loginSucceedPublicKey;
    private TextView mTvNoReceiveCode;
    /**
     * Seconds left on the no-receive link countdown, reset to 60 by getVoiceCode and by a
     * successful type-2 captcha request.
     */
    private int timeVoiceCount = 60;
    /**
     * Created with the no-argument Handler constructor, so it binds to the looper of the thread
     * building the activity, the main thread, and its callbacks may touch views.
     */
    private MyHandler messageHandler = new MyHandler();

    /**
     * Sets a transparent status bar with light icons and no system-window fitting before inflating
     * the layout, then wires the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .fitsSystemWindows(false)
                .statusBarColor(R.color.trans)
                .init();
        setContentView(R.layout.login_fragment_zhuxiao);
        initView();
    }

    /**
     * Reads the stored phone code and number, which every later request uses, binds views, and
     * registers this activity as click listener for each clickable control.
     */
    private void initView() {

        phoneCode = UserInfoUtil.getUserPhoneCode(BaseApplication.getInstance());
        phoneStr = UserInfoUtil.getPhone(BaseApplication.getInstance());
        mFragmeShadowLayout = (FrameLayout) findViewById(R.id.fragme_shadow_layout);
        mBtnReturn = (ImageView) findViewById(R.id.btn_return);
        mFragmeShadowLayout.setOnClickListener(this);
        mBtnReturn.setOnClickListener(this);
        mBtnReturn.setImageResource(R.mipmap.icon_login_close);
        mTvPhoneNumber = (TextView) findViewById(R.id.tv_phone_number);
        mTvPhoneNumber.setText(phoneStr);
        mVerificationTvGetCode = (TextView) findViewById(R.id.verification_tv_get_code);
        mVerificationEtInputCode = (EditText) findViewById(R.id.verification_et_input_code);
        mVerificationIvCleanPwd = (ImageView) findViewById(R.id.verification_iv_clean_pwd);
        mTvNoReceiveCode = (TextView) findViewById(R.id.tv_no_receive_code);
        mVerificationBtnTo = (TextView) findViewById(R.id.verification_btn_to);
        mLyZhuXiaoContent = findViewById(R.id.ly_zhuxiao_content);

        mLyPicCode = (RelativeLayout) findViewById(R.id.ly_pic_code);
        mEdPicCode = (EditText) findViewById(R.id.ed_pic_code);
        mIvPicCode = (ImageView) findViewById(R.id.iv_pic_code);

        // Limits the code field to a numeric keyboard.
        mVerificationEtInputCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        mVerificationTvGetCode.setOnClickListener(this);
        mTvNoReceiveCode.setOnClickListener(this);
        mVerificationBtnTo.setOnClickListener(this);
        mIvPicCode.setOnClickListener(this);
        mVerificationIvCleanPwd.setOnClickListener(this);

        // Toggles the clear icon from the field's content; INVISIBLE rather than GONE keeps the
        // row's layout from shifting.
        mVerificationEtInputCode.addTextChangedListener(new TextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Whitespace-only input counts as empty, so "  " hides the clear icon.
                if (mVerificationIvCleanPwd != null) {
                    if (!TextUtils.isEmpty(s.toString().trim())) {
                        mVerificationIvCleanPwd.setVisibility(View.VISIBLE);
                    } else {
                        mVerificationIvCleanPwd.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Waits for window focus because getHeight of the content is only measured after layout;
     * earlier it could be 0 and the slide would not move.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (!initAnim) {
                initAnim = true;
                // Starts the content one full height below its place and moves it to offset 0,
                // e.g. a 600 px panel slides up 600 px over 250 ms.
                TranslateAnimation animation = new TranslateAnimation(0, 0, mLyZhuXiaoContent.getHeight(), 0);
                animation.setDuration(animDuration);
                animation.setInterpolator(new LinearInterpolator());
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The panel is made visible only as the slide begins, so it does not flash
                        // in its final place first.
                        mLyZhuXiaoContent.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }
                });
                mLyZhuXiaoContent.startAnimation(animation);
            }
        }
    }

    /**
     * Return-button handler; hides the keyboard and hands off to the animated close.
     */
    private void onBack() {
        KeyBoardUtil.hideInput(this);
        closeActivity();
    }

    /**
     * Slides the content down by its own height and finishes only when the slide ends; posted with
     * runOnUiThread so it can be called from any thread.
     */
    private void closeActivity() {
        KeyBoardUtil.hideInput(this);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TranslateAnimation animation = new TranslateAnimation(0, 0, 0, mLyZhuXiaoContent.getHeight());
                animation.setDuration(animDuration);
                // Keeps the panel at its end position so it stays off screen between the
                // animation's end and finish taking effect.
                animation.setFillAfter(true);
                animation.setInterpolator(new LinearInterpolator());
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        LoginZhuXiaoActivity.this.finish();
                        // Zero animation resources suppress the default activity transition, since
                        // the slide already played.
                        LoginZhuXiaoActivity.this.overridePendingTransition(0, 0);
                    }
                });
                mLyZhuXiaoContent.startAnimation(animation);
            }
        });
    }

    /**
     * Routes every click by view id after reporting it to DSAgent.
     */
    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        int id = v.getId();
        if (id == R.id.btn_return) {
            onBack();
        } else if (id == R.id.verification_tv_get_code) {
            // The first tap schedules the no-receive link to appear 5 s later; once the link is
            // visible, later taps schedule nothing.
            if (mTvNoReceiveCode.getVisibility() != View.VISIBLE) {
                messageHandler.postDelayed(showVoiceBtnRunnable, 5000);
            }
            seedCode(1, phoneStr);
        } else if (id == R.id.tv_no_receive_code) {
            getVoiceCode();
        } else if (id == R.id.verification_btn_to) {
            pwdStr = mVerificationEtInputCode.getText().toString();
            // Rejects empty or short input, e.g. "123" shows the format toast while "1234" goes on
            // to the network check and userUnRegister.
            if (TextUtils.isEmpty(pwdStr) || pwdStr.length() < 4) {
                CommonUtils.toast(BaseApplication.getInstance(), "验证码格式不正确", 2);
                return;
            }

            // 网络有无判断
            if (CommonUtils.isNetWorkAvailable()) {
                userUnRegister(pwdStr);
            } else {
                CommonUtils.toast(BaseApplication.getInstance(), "请检查您的网络", 2);
            }
        } else if (id == R.id.verification_iv_clean_pwd) {
            mVerificationEtInputCode.setText("");
        } else if (id == R.id.iv_pic_code) {
            queryCaptcha(phoneStr);
        }
    }

    /**
     * Cancels in-flight requests by their endpoint path tags, then clears every pending handler
     * message and the posted showVoiceBtnRunnable so no countdown or callback runs against a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        OkHttpUtils.getInstance().cancelTag("/stewardnew/user/queryKeyPair");
        OkHttpUtils.getInstance().cancelTag("/stewardnew/user/queryCaptchaMsg");
        OkHttpUtils.getInstance().cancelTag("/stewardnew/captcha/queryCaptchaImage");
        OkHttpUtils.getInstance().cancelTag("/stewardnew/user/closeAccount");
        messageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyBoardUtil.hideInput(this);
    }

    // 获取验证码
    private void seedCode(final int sendType, final String mobile) {
        // First step of sending a code: shows the loading dialog, asks for a key pair for the
        // mobile, and on success hands the key to queryCaptcha, which closes the dialog when its
        // own request ends; sendType 1 comes from the get-code button, 2 from getVoiceCode.
        LoadDataDialog.showDialog(this, "正在获取");
        Map<String, String> mapEx = new HashMap<String, String>();
        mapEx.put("mobile", mobile);
        Util.request("/stewardnew/user/queryKeyPair", mapEx, new CommonResultCallback<KeyPairResult>(KeyPairResult.class) {
            @Override
            public void onResult(KeyPairResult result) {
                if (LoginZhuXiaoActivity.this.isFinishing()) return;
                // queryCaptcha receives result.data before the key is cached, so a null data still
                // reaches it and yields an empty token there.
                if (result != null && result.success) {
                    queryCaptcha(sendType, mobile, result.data);
                    if (result.data != null) {
                        loginSucceedPublicKey = result.data.publicKeyString;
                    }
                } else {
                    LoadDataDialog.closeDialog();
                    // Only a failure without an error message toasts and re-enables the button;
                    // with a message the dialog just closes.
                    if (result == null || TextUtils.isEmpty(result.errorMsg)) {
                        CommonUtils.toast(LoginZhuXiaoActivity.this, "验证码发送失败，请重新尝试", 2);
                        mVerificationTvGetCode.setEnabled(true);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (LoginZhuXiaoActivity.this.isFinishing()) return;
                LoadDataDialog.closeDialog();
                CommonUtils.toast(BaseApplication.getInstance(), "验证码发送失败，请重新尝试", 2);
            }
        });
    }

    // 获取验证码
    private void queryCaptcha(final int sendType, final String mobile, KeyPairResult.KeyPairEntity data) {
        // Builds the send-code request from the type, mobile, stored phone code and whatever is
        // typed in the image-captcha box, sending "" when that box is empty.
        Map<String, String> params = new HashMap<>();
        params.put("captchaType", String.valueOf(sendType));
        params.put("mobile", mobile);
        params.put("phoneCode", phoneCode);
        String captchaStr = mEdPicCode.getText().toString();
        params.put("captcha", TextUtils.isEmpty(captchaStr) ? "" : captchaStr);

        // The mobile is RSA-encrypted with the server's key and then URL-encoded as UTF-8; any
        // failure, including a null data whose field read throws inside the try, leaves token
        // null, which is sent as "".
        String token = null;
        try {
            token = URLEncoder.encode(RSAUtil.encryptByKey(mobile, RSAUtil.getPublicKeyFromString(data.publicKeyString)), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("token", token == null ? "" : token);

        // Every path of this callback closes the loading dialog that seedCode opened, except when
        // the activity is already finishing.
        Util.request("/stewardnew/user/queryCaptchaMsg", params, new CommonResultCallback<CaptchaEvent>(CaptchaEvent.class, false) {
            @Override
            public void onResult(CaptchaEvent entity) {
                if (LoginZhuXiaoActivity.this.isFinishing()) return;
                LoadDataDialog.closeDialog();
                if (entity != null && entity.success) {
                    CommonUtils.toast(LoginZhuXiaoActivity.this, getResources().getString(R.string.login_findpwd_voiceauthcode_success), 2);
                    // A type-1 success starts the get-code countdown: the first TIME tick arrives
                    // after 1 s and shows 59.
                    if (sendType == 1) {
                        timeCount = 60;
                        mVerificationTvGetCode.setEnabled(false);
                        mVerificationTvGetCode.setTextColor(Color.parseColor("#C7C7CC"));
                        // 每秒发一次60秒
                        messageHandler.sendEmptyMessageDelayed(TIME, 1000);
                    } else if (sendType == 2) {
                        // A type-2 success restarts the no-receive link countdown from 60 and
                        // keeps the link disabled and grey until it runs out.
                        timeVoiceCount = 60;
                        mTvNoReceiveCode.setEnabled(false);
                        mTvNoReceiveCode.setTextColor(Color.parseColor("#999999"));
                        messageHandler.sendEmptyMessageDelayed(VOICETIME, 1000);
                    }
                } else if (entity != null) {
                    // Each error code toasts the server message when present, else a fixed text;
                    // only the two image-captcha codes also show a new image.
                    if (!TextUtils.isEmpty(entity.errorCode)) {
                        if ("SMS_GET_WRONG".equals(entity.errorCode)) {
                            if (!TextUtils.isEmpty(entity.errorMsg)) {
                                CommonUtils.toast(LoginZhuXiaoActivity.this, entity.errorMsg, 2);
                            } else {
                                CommonUtils.toast(BaseApplication.getInstance(), "验证码发送失败，请重新尝试", 2);
                            }
                        } else if ("USER_SECURITY_YZM".equals(entity.errorCode)) {
                            if (!TextUtils.isEmpty(entity.errorMsg)) {
                                CommonUtils.toast(LoginZhuXiaoActivity.this, entity.errorMsg, 2);
                            } else {
                                CommonUtils.toast(BaseApplication.getInstance(), "请输入图形验证码", 2);
                            }
                            // The image is refreshed only when the response carries non-empty
                            // base64 data, so the old image stays otherwise.
                            if (entity.data != null && !TextUtils.isEmpty(entity.data.yzmBase64)) {
                                refreshPicCode(entity.data.yzmBase64);
                            }
                        } else if ("USER_YZM_WRONG".equals(entity.errorCode)) {
                            if (!TextUtils.isEmpty(entity.errorMsg)) {
                                CommonUtils.toast(LoginZhuXiaoActivity.this, entity.errorMsg, 2);
                            } else {
                                CommonUtils.toast(BaseApplication.getInstance(), "请输入正确的图形验证码", 2);
                            }
                            if (entity.data != null && !TextUtils.isEmpty(entity.data.yzmBase64)) {
                                refreshPicCode(entity.data.yzmBase64);
                            }
                        } else {
                            if (!TextUtils.isEmpty(entity.errorMsg)) {
                                CommonUtils.toast(LoginZhuXiaoActivity.this, entity.errorMsg, 2);
                            } else {
                                CommonUtils.toast(BaseApplication.getInstance(), "验证码发送失败，请重新尝试", 2);
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(entity.errorMsg)) {
                            CommonUtils.toast(LoginZhuXiaoActivity.this, entity.errorMsg, 2);
                        } else {
                            CommonUtils.toast(BaseApplication.getInstance(), "验证码发送失败，请重新尝试", 2);
                        }
                    }
                } else {
                    CommonUtils.toast(BaseApplication.getInstance(), "验证码发送失败，请重新尝试", 2);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (LoginZhuXiaoActivity.this.isFinishing()) return;
                LoadDataDialog.closeDialog();
                CommonUtils.toast(BaseApplication.getInstance(), "验证码发送失败，请重新尝试", 2);
            }
        });
    }

    // 刷新图片验证码
    private void queryCaptcha(final String mobile) {
        // Fetches a fresh image captcha for the mobile when the image is tapped; it opens no
        // loading dialog and leaves the countdowns alone.
        Map<String, String> mapEx = new HashMap<String, String>();
        mapEx.put("mobile", mobile);
        Util.request("/stewardnew/captcha/queryCaptchaImage", mapEx, new CommonResultCallback<CaptchaEvent>(CaptchaEvent.class, false) {
            @Override
            public void onResult(CaptchaEvent entity) {
                if (LoginZhuXiaoActivity.this.isFinishing()) return;
                if (entity != null && entity.success && entity.data != null && !TextUtils.isEmpty(entity.data.yzmBase64)) {
                    refreshPicCode(entity.data.yzmBase64);
                } else {
                    CommonUtils.toast(BaseApplication.getInstance(), "刷新图形验证码失败", 2);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (LoginZhuXiaoActivity.this.isFinishing()) return;
                CommonUtils.toast(BaseApplication.getInstance(), "刷新图形验证码失败", 2);
            }
        });
    }

    /**
     * Shows the image-captcha row on first use and swaps in the new picture.
     */
    private void refreshPicCode(String yzmBase64) {
        if (mLyPicCode.getVisibility() != View.VISIBLE) {
            mLyPicCode.setVisibility(View.VISIBLE);
        }

        // The server sends the image as standard Base64 text, decoded with default flags.
        byte[] decode = Base64.decode(yzmBase64, Base64.DEFAULT);
        // BitmapFactory returns null for bytes it cannot decode, which clears the ImageView.
        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        mIvPicCode.setImageBitmap(bitmap);
    }

    /**
     * Asks for confirmation before a type-2 send; cancelling does nothing.
     */
    private void getVoiceCode() {
        DialogUtil.showDialog(this, getString(R.string.login_send_voice_verify_code), new DialogUtil.onDialogCallBackListener() {
            @Override
            public void onOk() {
                // With no network the confirmed request is dropped without any toast.
                if (!CommonUtils.isNetWorkAvailable()) {
                    return;
                }
                seedCode(2, phoneStr);
                // Starts the link countdown after 10 ms, so the link turns disabled almost at once
                // while the request is still in flight.
                timeVoiceCount = 60;
                messageHandler.sendEmptyMessageDelayed(VOICETIME, 10);
            }

            @Override
            public void onClean() {
            }
        });
    }

    /**
     * Both countdowns tick here on the main thread; each tick removes any other queued message of
     * its own code before scheduling the next, so at most one tick per timer stays pending.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TIME:
                    messageHandler.removeMessages(TIME);
                    // From 60 the counter reaches 1 on the 59th tick showing "(1)"; the 60th tick
                    // takes it to 0, and the button returns to enabled with its plain text.
                    timeCount--;
                    if (timeCount > 0 && mVerificationTvGetCode != null) {
                        mVerificationTvGetCode.setEnabled(false);
                        mVerificationTvGetCode.setText("(" + timeCount + ")" + "重新获取");
                        mVerificationTvGetCode.setTextColor(Color.parseColor("#7E7E7E"));
                        // 每秒发一次60秒
                        messageHandler.sendEmptyMessageDelayed(TIME, 1000);
                    } else {
                        if (mVerificationTvGetCode != null) {
                            mVerificationTvGetCode.setText("重新获取");
                            mVerificationTvGetCode.setEnabled(true);
                            mVerificationTvGetCode.setTextColor(Color.parseColor("#252525"));
                        }
                    }
                    break;
                case VOICETIME:
                    // A second chain started by both getVoiceCode and a type-2 success collapses
                    // into one through this removal, though each start resets the counter to 60.
                    messageHandler.removeMessages(VOICETIME);
                    timeVoiceCount--;
                    // The link turns red and clickable once the counter drops to 0 or below;
                    // otherwise it stays grey and another tick is queued.
                    if (timeVoiceCount <= 0 && mTvNoReceiveCode != null) {
                        if (mTvNoReceiveCode != null) {
                            mTvNoReceiveCode.setEnabled(true);
                            mTvNoReceiveCode.setTextColor(Color.parseColor("#F54949"));
                        }
                    } else {
                        messageHandler.sendEmptyMessageDelayed(VOICETIME, 1000);
                        if (mTvNoReceiveCode != null) {
                            mTvNoReceiveCode.setEnabled(false);
                            mTvNoReceiveCode.setTextColor(Color.parseColor("#999999"));
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Posted 5 s after the first get-code tap; reveals the no-receive link only for the "86" phone
     * code, leaving it hidden for others.
     */
    private Runnable showVoiceBtnRunnable = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(phoneCode) && "86".equals(phoneCode) && mTvNoReceiveCode != null) {
                if (mTvNoReceiveCode.getVisibility() != View.VISIBLE) {
                    mTvNoReceiveCode.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * 注销
     *
     * @param captcha 验证码
     */
    private void userUnRegister(String captcha) {
        // Sends the entered code with the stored mobile, phone code and user id;
        // VerifyUtil.getKeyMap is given the same map before the request is made.
        LoadDataDialog.showDialog(this);
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phoneStr);
        map.put("phoneCode", phoneCode);
        map.put("captcha", captcha);
        map.put("userId", "" + UserInfoUtil.getId(BaseApplication.getInstance()));
        VerifyUtil.getKeyMap(BaseApplication.getInstance(), map);
        Util.request("/stewardnew/user/closeAccount", map, new CommonResultCallback<UnRegisterResponse>(UnRegisterResponse.class, false) {
            @Override
            public void onResult(UnRegisterResponse response) {
                if (LoginZhuXiaoActivity.this.isFinishing()) return;
                LoadDataDialog.closeDialog();
                // On success only the success screen is opened; on failure the server message is
                // shown when present, else a fixed text.
                if (response != null && response.success) {//注销成功
                    IntentUtil.gotoActivity(LoginZhuXiaoActivity.this, LoginZhuXiaoSuccessActivity.class);
                } else {
                    // 注销失败
                    if (response != null && !TextUtils.isEmpty(response.errorMsg)) {
                        CommonUtils.toast(BaseApplication.getInstance(), response.errorMsg, 2);
                    } else {
                        CommonUtils.toast(BaseApplication.getInstance(), "注销失败，请稍后再试", 2);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (LoginZhuXiaoActivity.this.isFinishing()) return;
                LoadDataDialog.closeDialog();
                CommonUtils.toast(BaseApplication.getInstance(), "注销失败，请稍后再试", 2);
            }
        });
    }
}
