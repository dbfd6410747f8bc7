/*
 * Builds a phone-number form that serves SMS-code login, password login, registration, password
 * reset, phone binding and password setting by reconfiguring one layout per login type. The type
 * comes from the login_type XML attribute or from setLoginType. It decides the labels, the input
 * rules and which server call follows a submit. Requesting a code chains two requests: a key-pair
 * lookup, then a code request that carries the RSA-encrypted mobile, with a picture captcha shown
 * when the server asks for one. MyHandler runs one-second countdowns for the SMS and voice
 * buttons, and clearMessage cancels the requests and pending messages. Submitted values, the
 * public key and the country code are handed to the OnSubmitButtonClickListener.
 */
package com.ralravik.lyj.login.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.Result;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.security.RSAUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DialogUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.widget.BottomPhoneHeadSelectionFragment;
import com.belrario.common.widget.LoadDataDialog;
import com.belrario.common.widget.TextViewUtils;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.okhttp.OkHttpUtils;
import com.ralravik.lyj.login.R;
import com.ralravik.lyj.login.entity.KeyPairResult;
import com.ralravik.lyj.login.event.CaptchaEvent;
import com.ralravik.lyj.login.ui.activity.ForgetPassWordActivity;
import com.ralravik.lyj.login.ui.activity.HalfShowingLoginActivity;
import com.ralravik.lyj.login.utils.LoginUtil;
import com.ralravik.lyj.login.utils.OnSubmitButtonClickListener;
import com.ralravik.lyj.login.utils.TextChangedListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Handles clicks on its own children through onClick. The hosting Context must be a BaseActivity,
 * because every constructor casts it and the activity is then used for dialogs, fragments, user
 * info and isFinishing checks.
 */
public class HalfLoginView extends LinearLayout implements View.OnClickListener {

    /**
     * Source-retention marker for parameters that take TYPE_MSG or TYPE_VOICE, as on seedCode and
     * the code-request queryCaptcha. It lists no values, so it documents the parameter without
     * checking it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SendType {
    }

    /**
     * 发送短信验证码
     */
    public static final int TYPE_MSG = 1;
    /**
     * 发送语音验证码
     */
    public static final int TYPE_VOICE = 2;

    /**
     * Source-retention marker paired with the INPUT_* constants below.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface InputType {
    }

    /**
     * 短信验证码登录
     */
    public static final int TYPE_QUICK_LOGIN = 1;
    /**
     * 账号密码登录
     */
    public static final int TYPE_COMMONE_LOGIN = 2;
    /**
     * 注册
     */
    public static final int TYPE_REGISTER = 3;
    /**
     * 忘记密码
     */
    public static final int TYPE_FORGET_PWD = 4;
    /**
     * Has no case in getTypeByLoginType, so statistics events for this type report the unknown
     * label.
     */
    public static final int TYPE_BUSINESS = 5;
    /**
     * 绑定手机号
     */
    public static final int TYPE_BINDING = 6;
    /**
     * 设置密码
     */
    public static final int TYPE_SET_PWD = 8;
    /**
     * 验证码
     */
    public static final int TYPE_CODE = 7;

    /**
     * 登录
     */
    public static final int INPUT_LOGIN = 1;
    /**
     * 注册
     */
    public static final int INPUT_REGISTER = 2;
    /**
     * 忘记密码
     */
    public static final int INPUT_FORGET_PWD = 3;
    public static final int INPUT_BUSINESS = 4;
    /**
     * 绑定手机号
     */
    public static final int INPUT_BINDING = 5;
    public static final int INPUT_CODE = 6;
    public static final int INPUT_SET_CODE = 8;
    /**
     * 登录类型
     */
    private int loginType;
    /**
     * Public key string from the latest successful key-pair lookup in seedCode. It stays null
     * until a code has been requested, and it is passed to the submit listener as it stands.
     */
    private String publicKey;
    /**
     * Hosting activity, obtained by casting the constructor's Context. Every network callback
     * except isRightMsg's onResult checks isFinishing on it and drops responses that arrive after
     * the activity closes.
     */
    private BaseActivity mActivity;

    /**
     * mVerificationTvErrorTxt serves as the link that switches between code login and password
     * login. mTvNoReceiveCode is the voice-code link, and mVerificationTvGetCode is the SMS
     * request button that also shows the countdown.
     */
    private TextView mTitle, mTvPhoneHead, mVerificationTvErrorTxt, mTvForgetPassword, mTvNoReceiveCode, mVerificationBtnTo, mVerificationTvGetCode;
    /**
     * mVerificationEtInputCode holds either the SMS code or the password, depending on loginType;
     * mEdPicCode holds the typed picture captcha.
     */
    private EditText mVerificationEtInputPhone, mVerificationEtInputCode, mEdPicCode;
    /**
     * The two clean icons empty the phone field and the code field. mIvShowOrHint toggles password
     * visibility, and mIvPicCode shows the captcha image and reloads it when tapped.
     */
    private ImageView mVerificationIvCleanPhone, mVerificationIvCleanPwd, mIvShowOrHint, mIvPicCode;
    private LinearLayout mLyPwdEnd;
    /**
     * 图形验证码布局
     */
    private RelativeLayout mLyPicCode;

    /**
     * Optional submit label that setLoginType uses for quick login and password login. It only
     * takes effect if it is set before setLoginType; otherwise the default label is shown.
     */
    private String updateSubmitTxt = "";
    /**
     * 国家编码
     */
    private String phoneCodeStr = "86";
    /**
     * 号码
     */
    private String phoneStr;
    /**
     * 验证码或密码
     */
    private String pwdStr;

    /**
     * Becomes true the first time a picture captcha is shown and is never reset here. From then
     * on, change2QuckLogin keeps showing the captcha row.
     */
    private boolean isPicCodeLayoutVisiable = false;

    /**
     * 短信验证码时间
     */
    private int timeCount = 60;
    /**
     * 语音验证码时间
     */
    private int timeVoiceCount = 60;
    /**
     * Message what-codes handled by MyHandler: TIME drives the SMS countdown and VOICETIME drives
     * the voice countdown.
     */
    private static final int TIME = 0x0c;
    private static final int VOICETIME = 0x0d;
    /**
     * Created with Handler's no-argument constructor, so it runs on the looper of the thread that
     * built the view. That is normally the main thread, which lets it update views directly.
     */
    private MyHandler messageHandler = new MyHandler();

    /**
     * Posted five seconds after an SMS code request. For the +86 country code it shows the
     * voice-code link unless the forgot-password link is visible, in which case it hides the voice
     * link. Any other country code leaves the link unchanged.
     */
    private Runnable showVoiceBtnRunnable = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(phoneCodeStr) && "86".equals(phoneCodeStr)) {
                if (mTvForgetPassword.getVisibility() != VISIBLE) {
                    if (mTvNoReceiveCode != null && mTvNoReceiveCode.getVisibility() != VISIBLE) {
                        mTvNoReceiveCode.setVisibility(VISIBLE);
                    }
                } else {
                    mTvNoReceiveCode.setVisibility(GONE);
                }
            }
        }
    };

    /**
     * Show/hide state of the password field. onShowPassword flips it through
     * LoginUtil.onShowPassWord, and setLoginType resets it to false before toggling.
     */
    private boolean isHidden = false;

    private OnSubmitButtonClickListener mOnSubmitButtonClickListener;

    /**
     * Without attributes loginType stays 0, which matches no type branch in initView. Only the
     * numeric input type and the shared listeners are set up until setLoginType runs.
     */
    public HalfLoginView(Context context) {
        super(context);
        this.mActivity = (BaseActivity) context;
        initView();
    }

    public HalfLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mActivity = (BaseActivity) context;
        // login_type defaults to 1 (TYPE_QUICK_LOGIN). It must be read before initView, because
        // initView branches on loginType.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoginView);
        loginType = a.getInteger(R.styleable.LoginView_login_type, 1);
        initView();
        a.recycle();
    }

    /**
     * Like the one-argument form, this leaves loginType at 0 and does not read login_type from
     * attrs.
     */
    public HalfLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mActivity = (BaseActivity) context;
        initView();
    }

    public void setUpdateSubmitTxt(String updateSubmitTxt) {
        this.updateSubmitTxt = updateSubmitTxt;
    }

    /**
     * Reconfigures the already-inflated form for a new type. Only TYPE_SET_PWD, TYPE_BINDING,
     * TYPE_QUICK_LOGIN and TYPE_COMMONE_LOGIN change the views. Any other value only updates
     * loginType, which still changes validation and submit routing in onClick.
     */
    public void setLoginType(int loginType) {

        this.loginType = loginType;

        if (loginType == TYPE_SET_PWD) {

            if (mTvNoReceiveCode.getVisibility() == VISIBLE) {
                mTvNoReceiveCode.setVisibility(VISIBLE);
            }
            mTvForgetPassword.setVisibility(GONE);
            mVerificationBtnTo.setText("确定");
            mTvPhoneHead.setEnabled(false);
            mVerificationEtInputPhone.setEnabled(false);

            // The stored country code and phone are filled in and both controls are disabled, so
            // only the code field stays editable. Because loginType is already TYPE_SET_PWD, the
            // phone watcher fired by setText treats the field as empty for its icon and button
            // logic.
            phoneCodeStr = UserInfoUtil.getUserInfo(mActivity).phoneCode;
            phoneStr = UserInfoUtil.getPhone(mActivity);
            mTvPhoneHead.setText("+" + phoneCodeStr);
            mVerificationEtInputPhone.setText(phoneStr);
            mVerificationIvCleanPhone.setVisibility(GONE);
        } else if (loginType == TYPE_BINDING) {

            if (mTvNoReceiveCode.getVisibility() == VISIBLE) {
                mTvNoReceiveCode.setVisibility(VISIBLE);
            }
            mTvForgetPassword.setVisibility(GONE);
            mVerificationBtnTo.setText("确定");
        } else if (loginType == TYPE_QUICK_LOGIN) {
            mTitle.setText("短信验证码登录");
            if (mTvNoReceiveCode.getVisibility() == VISIBLE) {
                mTvNoReceiveCode.setVisibility(VISIBLE);
            }
            if (!TextUtils.isEmpty(updateSubmitTxt)) {
                mVerificationBtnTo.setText(updateSubmitTxt);
            } else {
                mVerificationBtnTo.setText("立即登录");
            }
            // Code mode caps input at 6 characters with a numeric keyboard and clears any typed
            // password. The switch link now offers password login instead.
            mVerificationEtInputCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            mVerificationEtInputCode.setHint("请输入验证码");
            mVerificationEtInputCode.setText("");
            mVerificationTvErrorTxt.setText("账号密码登录");
            mVerificationEtInputCode.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
            mVerificationTvGetCode.setVisibility(VISIBLE);
            mTvForgetPassword.setVisibility(GONE);
            mIvShowOrHint.setVisibility(GONE);
        } else if (loginType == TYPE_COMMONE_LOGIN) {
            mTitle.setText("账号密码登录");
            if (!TextUtils.isEmpty(updateSubmitTxt)) {
                mVerificationBtnTo.setText(updateSubmitTxt);
            } else {
                mVerificationBtnTo.setText("立即登录");
            }
            // Password mode allows up to 16 characters and hides the switch link. It resets
            // isHidden to false before onShowPassword toggles it.
            mVerificationEtInputCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
            mVerificationEtInputCode.setHint("请输入密码");
            mVerificationEtInputCode.setText("");
            mVerificationTvErrorTxt.setText("短信验证码登录");
            mVerificationTvErrorTxt.setVisibility(GONE);
            isHidden = false;
            onShowPassword();
            mVerificationEtInputCode.setInputType(android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD | android.text.InputType.TYPE_CLASS_TEXT);
            mVerificationTvGetCode.setVisibility(GONE);
            mTvForgetPassword.setVisibility(View.VISIBLE);
            mTvNoReceiveCode.setVisibility(GONE);
            mIvShowOrHint.setVisibility(VISIBLE);
        }
    }

    /**
     * Configures the form from loginType and wires every listener. It runs inside the
     * constructors, so only the attribute constructor sees a nonzero type here; setLoginType later
     * repeats most of the per-type setup.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with attachToRoot true places the layout inside this LinearLayout, so
        // findViewById on this and on view reach the same children.
        View view = inflater.inflate(R.layout.login_view_half_login, this, true);
        mTitle = findViewById(R.id.title);
        mTvPhoneHead = view.findViewById(R.id.tv_phone_head);
        mVerificationEtInputPhone = view.findViewById(R.id.verification_et_input_phone);
        TextViewUtils.setBoldText(mVerificationEtInputPhone, true);
        mVerificationIvCleanPhone = view.findViewById(R.id.verification_iv_clean_phone);
        mVerificationTvGetCode = view.findViewById(R.id.verification_tv_get_code);
        mVerificationEtInputCode = view.findViewById(R.id.verification_et_input_code);
        mVerificationTvErrorTxt = view.findViewById(R.id.verification_tv_error_txt);
        mTvForgetPassword = view.findViewById(R.id.tv_forget_password);
        mTvNoReceiveCode = view.findViewById(R.id.tv_no_receive_code);
        mVerificationBtnTo = view.findViewById(R.id.verification_btn_to);

        mLyPwdEnd = findViewById(R.id.ly_pwd_end);
        mVerificationIvCleanPwd = findViewById(R.id.verification_iv_clean_pwd);
        mIvShowOrHint = findViewById(R.id.iv_show_or_hint);

        mLyPicCode = findViewById(R.id.ly_pic_code);
        mEdPicCode = findViewById(R.id.ed_pic_code);
        mIvPicCode = findViewById(R.id.iv_pic_code);
        if (this.loginType == TYPE_COMMONE_LOGIN) {
            mVerificationEtInputCode.setInputType(android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD | android.text.InputType.TYPE_CLASS_TEXT);
            mVerificationTvErrorTxt.setVisibility(View.GONE);
        } else {
            mVerificationEtInputCode.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        }
        mLyPwdEnd.setVisibility(VISIBLE);
        mIvShowOrHint.setVisibility(GONE);

        if (loginType == TYPE_QUICK_LOGIN) {
            mVerificationBtnTo.setText("立即登录");
            mTvNoReceiveCode.setVisibility(View.GONE);
            mTvForgetPassword.setVisibility(View.GONE);
            // Quick login prefills the saved country code and mobile. When the mobile is
            // non-empty, the clear icon and the active get-code color are turned on.
            phoneCodeStr = UserInfoUtil.getUserPhoneCode(mActivity);
            phoneStr = UserInfoUtil.getUserMobile(mActivity);
            mTvPhoneHead.setText("+" + phoneCodeStr);
            mVerificationEtInputPhone.setText(phoneStr);
            if (!TextUtils.isEmpty(phoneStr)) {
                mVerificationTvGetCode.setTextColor(Color.parseColor("#252525"));
                mVerificationIvCleanPhone.setVisibility(VISIBLE);
            }
        } else if (loginType == TYPE_COMMONE_LOGIN) {
            mVerificationBtnTo.setText("立即登录");
            mVerificationEtInputCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
            mVerificationEtInputCode.setHint("请输入密码");
            mVerificationTvGetCode.setVisibility(View.GONE);
            mTvForgetPassword.setVisibility(View.VISIBLE);
            mTvNoReceiveCode.setVisibility(View.GONE);
            mIvShowOrHint.setVisibility(VISIBLE);
            onShowPassword();
        } else if (loginType == TYPE_REGISTER) {
            mVerificationBtnTo.setText("注册");
            mTvNoReceiveCode.setVisibility(View.GONE);
            mTvForgetPassword.setVisibility(View.GONE);
        } else if (loginType == TYPE_FORGET_PWD) {
            mVerificationBtnTo.setText("确定");
            mTvNoReceiveCode.setVisibility(View.GONE);
            mTvForgetPassword.setVisibility(View.GONE);
        }

        // The phone field takes focus first when the view is created.
        mVerificationEtInputPhone.setFocusable(true);
        mVerificationEtInputPhone.setFocusableInTouchMode(true);
        mVerificationEtInputPhone.requestFocus();

        mTvPhoneHead.setOnClickListener(this);
        mVerificationIvCleanPhone.setOnClickListener(this);
        mVerificationTvGetCode.setOnClickListener(this);
        mTvForgetPassword.setOnClickListener(this);
        mTvNoReceiveCode.setOnClickListener(this);
        mVerificationBtnTo.setOnClickListener(this);
        mVerificationIvCleanPwd.setOnClickListener(this);
        mIvShowOrHint.setOnClickListener(this);
        mVerificationTvErrorTxt.setOnClickListener(this);
        mIvPicCode.setOnClickListener(this);

        // The code field watcher keeps the clear icon in step with the text and cleans the input
        // according to the current loginType.
        mVerificationEtInputCode.addTextChangedListener(new TextChangedListener() {

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (null != mVerificationIvCleanPwd) {
                    if (!TextUtils.isEmpty(s.toString().trim())) {
                        mVerificationIvCleanPwd.setVisibility(VISIBLE);
                    } else {
                        mVerificationIvCleanPwd.setVisibility(INVISIBLE);
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                final String checkType;
                if (loginType == HalfLoginView.TYPE_COMMONE_LOGIN) {
                    // Allowed characters are letters, digits and ,./~!@#$%^&*()_+|{}: with a
                    // length of 1 to 16. Rewriting the text calls this method again; the second
                    // pass finds a valid string and stops. The cursor returns to start, the
                    // position of the edit.
                    checkType = "^[a-zA-Z0-9,./~!@#$%^&*()_+|{}:]{1,16}$";
                    String pwdStr = s.toString();
                    if (!TextUtils.isEmpty(pwdStr) && !VerifyUtil.verifyInfo(s.toString(), checkType)) {
                        // Disallowed characters are removed wherever they appear. For example,
                        // "ab中c" becomes "abc", and a single bad character leaves an empty field.
                        pwdStr = pwdStr.replaceAll("[^a-zA-Z0-9,./~!@#$%^&*()_+|{}:]", "");
                        mVerificationEtInputCode.setText(pwdStr);
                        boolean cursorOutOfRangeFlag = start < 0;
                        if (!cursorOutOfRangeFlag) {
                            mVerificationEtInputCode.setSelection(start);
                        }
                        CommonUtils.toast(getContext(), "最少6位，字母、数字", 2);
                    }
                } else {
                    // In code mode, spaces are removed. For example, "12 34" splits into "12" and
                    // "34" and becomes "1234". setText then calls this method again with no spaces
                    // left, so it stops.
                    if (s.toString().contains(" ")) {
                        String[] str = s.toString().split(" ");
                        String withoutSpaces = "";
                        for (int i = 0; i < str.length; i++) {
                            withoutSpaces += str[i];
                        }
                        mVerificationEtInputCode.setText(withoutSpaces);
                        boolean cursorOutOfRangeFlag = start < 0;
                        if (!cursorOutOfRangeFlag) {
                            mVerificationEtInputCode.setSelection(start);
                        }
                    }
                }
            }

        });
        //手机号输入监听
        mVerificationEtInputPhone.addTextChangedListener(new TextChangedListener() {
            // Non-empty phone text enables the get-code button and shows the clear icon in the
            // active color. Empty text, or set-password mode, hides the icon and disables the
            // button in the inactive color.
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (null != mVerificationIvCleanPhone) {
                    if (!TextUtils.isEmpty(s.toString().trim()) && loginType != TYPE_SET_PWD) {
                        mVerificationIvCleanPhone.setVisibility(VISIBLE);
                        mVerificationTvGetCode.setEnabled(true);
                        mVerificationTvGetCode.setTextColor(Color.parseColor("#252525"));
                    } else {
                        mVerificationIvCleanPhone.setVisibility(INVISIBLE);
                        mVerificationTvGetCode.setEnabled(false);
                        mVerificationTvGetCode.setTextColor(Color.parseColor("#C7C7CC"));
                    }
                }
            }
        });

        // Focusing a field shows only that field's clear icon, and only if the field has text. In
        // set-password mode the phone icon stays hidden.
        mVerificationEtInputPhone.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!TextUtils.isEmpty(mVerificationEtInputPhone.getText().toString().trim()) && loginType != TYPE_SET_PWD) {
                        if (null != mVerificationIvCleanPhone) {
                            mVerificationIvCleanPhone.setVisibility(VISIBLE);
                        }
                    }
                    if (null != mVerificationIvCleanPwd) {
                        mVerificationIvCleanPwd.setVisibility(GONE);
                    }
                }
            }
        });

        // Mirror of the phone focus listener for the code field: shows its own clear icon if it
        // has text and hides the phone icon.
        mVerificationEtInputCode.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!TextUtils.isEmpty(mVerificationEtInputCode.getText().toString().trim())) {
                        if (null != mVerificationIvCleanPwd) {
                            mVerificationIvCleanPwd.setVisibility(VISIBLE);
                        }
                    }
                    if (null != mVerificationIvCleanPhone) {
                        mVerificationIvCleanPhone.setVisibility(GONE);
                    }
                }
            }
        });
    }

    /**
     * Logs the click with DSAgent, then dispatches by view id. Most branches also send a
     * statistics event whose "type" comes from getTypeByLoginType.
     */
    @Override
    public void onClick(View view) {
        DSAgent.onClickView(view);
        if (view.getId() == R.id.tv_phone_head) {
            HashMap<String, String> stringStringMap = new HashMap<>();
            String type = getTypeByLoginType(loginType);
            stringStringMap.put("type", type);
            StatisticUtil.onSpecialEvent("A19096320", stringStringMap);
            // Picking a country updates the label and phoneCodeStr. Later requests send that value
            // as phoneCode, and it also decides whether the 11-digit rule applies.
            BottomPhoneHeadSelectionFragment instance = BottomPhoneHeadSelectionFragment.newInstance();
            instance.show(mActivity.getSupportFragmentManager(), "phoneHeadFragment");
            instance.setOnPhoneHeadSelectListener(new BottomPhoneHeadSelectionFragment.OnPhoneHeadSelectListener() {
                @Override
                public void onPhoneHeadItemClick(String name, String phoneHead) {
                    HashMap<String, String> stringStringMap = new HashMap<>();
                    String type = getTypeByLoginType(loginType);
                    stringStringMap.put("type", type);
                    stringStringMap.put("zoneDes", phoneHead);
                    StatisticUtil.onSpecialEvent("A64051968", stringStringMap);
                    String str = "+" + phoneHead;
                    mTvPhoneHead.setText(str);
                    phoneCodeStr = phoneHead;
                    //选择非+86 隐藏接收不到语音验证码
                    if (loginType != HalfLoginView.TYPE_COMMONE_LOGIN) {
                        if (!TextUtils.isEmpty(phoneCodeStr) && !"86".equals(phoneCodeStr)) {
                            mTvNoReceiveCode.setVisibility(GONE);
                        }
                    }
                }

                @Override
                public void onCancle() {
                    HashMap<String, String> stringStringMap = new HashMap<>();
                    String type = getTypeByLoginType(loginType);
                    stringStringMap.put("type", type);
                    stringStringMap.put("zoneDes", "");
                    StatisticUtil.onSpecialEvent("A64051968", stringStringMap);
                }
            });

        } else if (view.getId() == R.id.verification_iv_clean_phone) {
            mVerificationEtInputPhone.setText("");
        } else if (view.getId() == R.id.verification_tv_get_code) {
            // Phone rules: fewer than 8 characters is rejected, and with country code 86 exactly
            // 11 are required. For example, "1380013800" (10 digits) passes the first check but
            // fails for +86, and it is accepted for any other code.
            phoneStr = mVerificationEtInputPhone.getText().toString().trim();
            HashMap<String, String> stringStringMap = new HashMap<>();
            stringStringMap.put("userTel", phoneStr);
            stringStringMap.put("zoneDes", phoneCodeStr);
            String type = getTypeByLoginType(loginType);
            stringStringMap.put("type", type);
            stringStringMap.put("description", mVerificationTvGetCode.getText().toString());
            StatisticUtil.onSpecialEvent("A90791680", stringStringMap);
            //判断账号是否输入合法
            if (TextUtils.isEmpty(phoneStr) || phoneStr.length() < 8) {
                CommonUtils.toast(getContext(), "请输入准确的手机号", 2);
                return;
            } else if (!TextUtils.isEmpty(phoneCodeStr) && "86".equals(phoneCodeStr)) {
                if (phoneStr.length() != 11) {
                    CommonUtils.toast(getContext(), "请输入准确的手机号", 2);
                    return;
                }
            }
            // Registration and forget-password types validate the phone but send nothing here.
            // Other types schedule the voice link to appear after 5000 ms, unless it is already
            // visible, and then start the SMS code flow.
            if (loginType != TYPE_REGISTER && this.loginType != TYPE_FORGET_PWD) {
                if (mTvNoReceiveCode.getVisibility() != VISIBLE) {
                    messageHandler.postDelayed(showVoiceBtnRunnable, 5000);
                }
                seedCode(TYPE_MSG, phoneStr);
            }
        } else if (view.getId() == R.id.tv_forget_password) {
            phoneStr = mVerificationEtInputPhone.getText().toString().trim();
            HashMap<String, String> stringStringMap = new HashMap<>();
            stringStringMap.put("userTel", phoneStr);
            stringStringMap.put("zoneDes", phoneCodeStr);
            StatisticUtil.onSpecialEvent("A54800384", stringStringMap);
            // Logs the phone and zone, then opens ForgetPassWordActivity; the form itself is not
            // changed.
            IntentUtil.gotoActivity(mActivity, ForgetPassWordActivity.class);
        } else if (view.getId() == R.id.tv_no_receive_code) {
            phoneStr = mVerificationEtInputPhone.getText().toString().trim();
            HashMap<String, String> stringStringMap = new HashMap<>();
            stringStringMap.put("userTel", phoneStr);
            stringStringMap.put("zoneDes", phoneCodeStr);
            String type = getTypeByLoginType(loginType);
            stringStringMap.put("type", type);
            StatisticUtil.onSpecialEvent("A99108096", stringStringMap);
            // Voice code requests go through a confirmation dialog in getVoiceCode, not straight
            // to seedCode.
            getVoiceCode();
        } else if (view.getId() == R.id.verification_btn_to) {
            // Submit trims the phone but reads the code text untrimmed. Password login needs at
            // least 6 characters and other types need at least 4; for example, a 3-digit code is
            // refused before any request is made.
            phoneStr = mVerificationEtInputPhone.getText().toString().trim();
            pwdStr = mVerificationEtInputCode.getText().toString();
            HashMap<String, String> stringStringMap = new HashMap<>();
            stringStringMap.put("userTel", phoneStr);
            stringStringMap.put("zoneDes", phoneCodeStr);
            String type = getTypeByLoginType(loginType);
            stringStringMap.put("type", type);
            StatisticUtil.onSpecialEvent("A37834496", stringStringMap);
            //判断账号是否输入合法
            if (TextUtils.isEmpty(phoneStr) || phoneStr.length() < 8) {
                CommonUtils.toast(getContext(), "请输入正确的手机号码", 2);
                return;
            }
            //判断密码是否输入合法
            if (this.loginType == TYPE_COMMONE_LOGIN) {
                if (TextUtils.isEmpty(pwdStr) || pwdStr.length() < 6) {
                    CommonUtils.toast(getContext(), "最少6位，字母、数字", 2);
                    return;
                }
            } else {
                if (TextUtils.isEmpty(pwdStr) || pwdStr.length() < 4) {
                    CommonUtils.toast(getContext(), "验证码格式不正确", 2);
                    return;
                }
            }

            // Registration, set-password, forget-password and binding first verify the code on the
            // server through isRightMsg. The login types go straight to the listener with
            // publicKey, which is still null if no code was requested.
            if (CommonUtils.isNetWorkAvailable()) {
                if (loginType == TYPE_REGISTER || loginType == TYPE_SET_PWD || loginType == TYPE_FORGET_PWD || loginType == TYPE_BINDING) {
                    isRightMsg(pwdStr);
                } else {
                    if (mOnSubmitButtonClickListener != null) {
                        mOnSubmitButtonClickListener.onSubmit(pwdStr, mVerificationEtInputPhone.getText().toString(), mVerificationBtnTo, publicKey, phoneCodeStr);
                    }
                }
            } else
                CommonUtils.toast(BaseApplication.getInstance(), "请检查您的网络", 2);
        } else if (view.getId() == R.id.verification_iv_clean_pwd) {
            mVerificationEtInputCode.setText("");
        } else if (view.getId() == R.id.iv_show_or_hint) {
            onShowPassword();
        } else if (view.getId() == R.id.verification_tv_error_txt) {
            // The link switches login mode through the host activity: it passes 1 when the current
            // type is password login and 0 for any other type.
            if (mActivity != null && mActivity instanceof HalfShowingLoginActivity) {
                if (loginType == TYPE_COMMONE_LOGIN) {
                    ((HalfShowingLoginActivity) mActivity).changeLoginType(1);
                } else {
                    ((HalfShowingLoginActivity) mActivity).changeLoginType(0);
                }
            }
        } else if (view.getId() == R.id.iv_pic_code) {
            // Tapping the captcha image reloads it, with the same 8-character phone minimum as
            // submit.
            phoneStr = mVerificationEtInputPhone.getText().toString().trim();
            if (!TextUtils.isEmpty(phoneStr) && phoneStr.length() >= 8) {
                queryCaptcha(phoneStr);
            } else {
                CommonUtils.toast(getContext(), "请输入正确的手机号码", 2);
            }
        }
    }

    /**
     * 改成短信登录（快速登录）
     */
    public void change2QuckLogin() {
        // The captcha row comes back only if a captcha has been shown before, as tracked by
        // isPicCodeLayoutVisiable.
        if (isPicCodeLayoutVisiable) {
            mLyPicCode.setVisibility(View.VISIBLE);
        } else {
            mLyPicCode.setVisibility(View.GONE);
        }
        this.mVerificationTvErrorTxt.setText("账号密码登录");
        this.mVerificationTvErrorTxt.setVisibility(View.VISIBLE);
    }

    /**
     * 改成账号密码登录(通用登录)
     */
    public void change2CommonLogin() {
        // INVISIBLE keeps the link's space in the layout, unlike the GONE used in setLoginType.
        this.mVerificationTvErrorTxt.setVisibility(View.INVISIBLE);
        mLyPicCode.setVisibility(View.GONE);
    }

    /**
     * 获取验证码或密码
     */
    public String getPwdOrCode() {
        // Trims the field and caches the result in pwdStr. Any exception returns "" and leaves the
        // cached value unchanged.
        try {
            pwdStr = mVerificationEtInputCode.getText().toString().trim();
        } catch (Exception e) {
            return "";
        }
        return pwdStr;
    }

    /**
     * 获取手机号
     */
    public String getPhoneNum() {
        // Same pattern for the phone: trims, caches in phoneStr, and returns "" on an exception.
        try {
            phoneStr = mVerificationEtInputPhone.getText().toString().trim();
        } catch (Exception e) {
            return "";
        }
        return phoneStr;
    }

    /**
     * 获取国家码
     */
    public String getPhoneCode() {
        // Stays "86" until a country is chosen or set-password mode loads the stored code.
        return phoneCodeStr;
    }

    /**
     * First half of a code request: shows the loading dialog, fetches a key pair for the mobile,
     * and passes the key data to the code-request queryCaptcha, which closes the dialog. This
     * method closes the dialog itself only on failure.
     */
    private void seedCode(@SendType final int type, final String mobile) {
        //加个加载框
        LoadDataDialog.showDialog(mActivity, "正在获取");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        Util.request("/stewardnew/user/queryKeyPair", params, new CommonResultCallback<KeyPairResult>(KeyPairResult.class) {
            @Override
            public void onResult(final KeyPairResult result) {
                if (mActivity.isFinishing()) {
                    return;
                }
                if (result != null && result.success) {
                    // queryCaptcha runs before publicKey is updated. The two do not depend on each
                    // other, because queryCaptcha receives the key data as an argument.
                    queryCaptcha(type, mobile, result.data);
                    if (result.data != null) {
                        publicKey = result.data.publicKeyString;
                    }
                } else {
                    LoadDataDialog.closeDialog();
                    // A failure that carries a non-empty errorMsg closes the dialog without
                    // showing a toast.
                    if (result == null || TextUtils.isEmpty(result.errorMsg)) {
                        CommonUtils.toast(mActivity, "验证码发送失败，请重新尝试", 2);
                        mVerificationTvGetCode.setEnabled(true);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (mActivity.isFinishing()) {
                    return;
                }
                LoadDataDialog.closeDialog();
                CommonUtils.toast(BaseApplication.getInstance(), "验证码发送失败，请重新尝试", 2);
            }
        });
    }

    /**
     * Sends the code request. The token is the mobile encrypted with the fetched public key and
     * then URL-encoded as UTF-8. If data is null or encryption throws, the exception is caught and
     * an empty token is sent. Any typed picture-captcha text is sent along with it.
     */
    private void queryCaptcha(@SendType final int sendType, final String mobile, KeyPairResult.KeyPairEntity data) {
        Map<String, String> params = new HashMap<>();
        params.put("captchaType", String.valueOf(sendType));
        params.put("mobile", mobile);
        params.put("phoneCode", phoneCodeStr);
        String captcha = mEdPicCode.getText().toString();
        params.put("captcha", TextUtils.isEmpty(captcha) ? "" : captcha);

        String encodeMsg = null;
        try {
            // 用服务器返回的公钥加密手机号
            encodeMsg = URLEncoder.encode(RSAUtil.encryptByKey(mobile, RSAUtil.getPublicKeyFromString(data.publicKeyString)),
                    "UTF-8");
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        params.put("token", encodeMsg == null ? "" : encodeMsg);

        Util.request("/stewardnew/user/queryCaptchaMsg", params, new CommonResultCallback<CaptchaEvent>(CaptchaEvent.class, false) {
            @Override
            public void onResult(CaptchaEvent result) {
                if (mActivity.isFinishing()) {
                    return;
                }
                LoadDataDialog.closeDialog();
                // On success, only the countdown for the requested channel starts, each from 60
                // after a one-second delay. TIME runs for SMS with the get-code button disabled,
                // and VOICETIME runs for voice with the voice link disabled.
                if (null != result && result.success) {
                    CommonUtils.toast(mActivity, getResources().getString(R.string.login_findpwd_voiceauthcode_success), 2);
                    if (sendType == TYPE_MSG) {
                        timeCount = 60;
                        mVerificationTvGetCode.setEnabled(false);
                        mVerificationTvGetCode.setTextColor(Color.parseColor("#C7C7CC"));
                        messageHandler.sendEmptyMessageDelayed(TIME, 1000);
                    } else if (sendType == TYPE_VOICE) {
                        timeVoiceCount = 60;
                        mTvNoReceiveCode.setEnabled(false);
                        mTvNoReceiveCode.setTextColor(Color.parseColor("#999999"));
                        messageHandler.sendEmptyMessageDelayed(VOICETIME, 1000);
                    }
                } else {
                    if (null != result) {
                        if (!TextUtils.isEmpty(result.errorCode)) {
                            // USER_SECURITY_YZM and USER_YZM_WRONG may carry a new captcha image,
                            // which refreshPicCode shows so the user can type it and retry. Other
                            // error codes only show the server message or a generic failure toast.
                            if ("SMS_GET_WRONG".equals(result.errorCode)) {
                                if (!TextUtils.isEmpty(result.errorMsg)) {
                                    CommonUtils.toast(mActivity, result.errorMsg, 2);
                                } else {
                                    CommonUtils.toast(BaseApplication.getInstance(), "验证码发送失败，请重新尝试", 2);
                                }
                            } else if ("USER_SECURITY_YZM".equals(result.errorCode)) {
                                if (!TextUtils.isEmpty(result.errorMsg)) {
                                    CommonUtils.toast(mActivity, result.errorMsg, 2);
                                } else {
                                    CommonUtils.toast(BaseApplication.getInstance(), "请输入图形验证码", 2);
                                }
                                if (result.data != null && !TextUtils.isEmpty(result.data.yzmBase64)) {
                                    refreshPicCode(result.data.yzmBase64);
                                }
                            } else if ("USER_YZM_WRONG".equals(result.errorCode)) {
                                if (!TextUtils.isEmpty(result.errorMsg)) {
                                    CommonUtils.toast(mActivity, result.errorMsg, 2);
                                } else {
                                    CommonUtils.toast(BaseApplication.getInstance(), "请输入正确的图形验证码", 2);
                                }
                                if (result.data != null && !TextUtils.isEmpty(result.data.yzmBase64)) {
                                    refreshPicCode(result.data.yzmBase64);
                                }
                            } else {
                                if (!TextUtils.isEmpty(result.errorMsg)) {
                                    CommonUtils.toast(mActivity, result.errorMsg, 2);
                                } else {
                                    CommonUtils.toast(BaseApplication.getInstance(), "验证码发送失败，请重新尝试", 2);
                                }
                            }
                        } else {
                            if (!TextUtils.isEmpty(result.errorMsg)) {
                                CommonUtils.toast(mActivity, result.errorMsg, 2);
                            } else {
                                CommonUtils.toast(BaseApplication.getInstance(), "验证码发送失败，请重新尝试", 2);
                            }
                        }
                    } else {
                        CommonUtils.toast(BaseApplication.getInstance(), "验证码发送失败，请重新尝试", 2);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (mActivity.isFinishing()) {
                    return;
                }
                LoadDataDialog.closeDialog();
                CommonUtils.toast(BaseApplication.getInstance(), "验证码发送失败，请重新尝试", 2);
            }
        });
    }

    /**
     * 刷新图形验证码
     *
     * @param phone
     */
    private void queryCaptcha(String phone) {
        // Fetches a fresh captcha image for the phone without a loading dialog. A reply with any
        // part missing, up to an empty yzmBase64, counts as failure.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        Util.request("/stewardnew/captcha/queryCaptchaImage", params, new CommonResultCallback<CaptchaEvent>(CaptchaEvent.class, false) {
            @Override
            public void onResult(CaptchaEvent result) {
                if (mActivity.isFinishing()) {
                    return;
                }
                if (null != result && result.success && result.data != null && !TextUtils.isEmpty(result.data.yzmBase64)) {
                    refreshPicCode(result.data.yzmBase64);
                } else {
                    CommonUtils.toast(BaseApplication.getInstance(), "刷新图形验证码失败", 2);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (mActivity.isFinishing()) {
                    return;
                }
                CommonUtils.toast(BaseApplication.getInstance(), "刷新图形验证码失败", 2);

            }
        });
    }

    /**
     * Marks the captcha row as shown and makes it visible. It then decodes the Base64 text into
     * bytes and then a Bitmap. If the bytes are not an image, BitmapFactory returns null and the
     * image view is cleared.
     */
    private void refreshPicCode(String base64) {
        isPicCodeLayoutVisiable = true;
        if (mLyPicCode.getVisibility() != VISIBLE) {
            mLyPicCode.setVisibility(VISIBLE);
        }
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        mIvPicCode.setImageBitmap(bitmap);
    }

    /**
     * Asks for confirmation first. On OK with a network, it starts the voice flow through seedCode
     * and begins the voice countdown after 10 ms, so the link is disabled while the request runs.
     * A successful response resets the count to 60 and posts VOICETIME again. Because MyHandler
     * removes pending VOICETIME messages on each tick, the two chains merge into one.
     */
    private void getVoiceCode() {
        DialogUtil.showDialog(mActivity, mActivity.getString(R.string.login_send_voice_verify_code), new DialogUtil.onDialogCallBackListener() {
            @Override
            public void onClean() {
                HashMap<String, String> stringStringMap = new HashMap<>();
                stringStringMap.put("userTel", phoneStr);
                stringStringMap.put("zoneDes", phoneCodeStr);
                String type = getTypeByLoginType(loginType);
                stringStringMap.put("type", type);
                StatisticUtil.onSpecialEvent("A41098752", stringStringMap);
            }

            @Override
            public void onOk() {
                HashMap<String, String> stringStringMap = new HashMap<>();
                stringStringMap.put("userTel", phoneStr);
                stringStringMap.put("zoneDes", phoneCodeStr);
                String type = getTypeByLoginType(loginType);
                stringStringMap.put("type", type);
                StatisticUtil.onSpecialEvent("A30760704", stringStringMap);
                if (!CommonUtils.isNetWorkAvailable()) {
                    return;
                }
                seedCode(TYPE_VOICE, phoneStr);
                timeVoiceCount = 60;
                messageHandler.sendEmptyMessageDelayed(VOICETIME, 10);
            }
        });
    }

    /**
     * Hands the toggle to LoginUtil, which returns the new isHidden value, then moves focus to the
     * password field.
     */
    private void onShowPassword() {
        isHidden = LoginUtil.onShowPassWord(isHidden, mVerificationEtInputCode, mIvShowOrHint);
        mVerificationEtInputCode.setFocusable(true);
        mVerificationEtInputCode.setFocusableInTouchMode(true);
        mVerificationEtInputCode.requestFocus();
    }

    /**
     * Verifies the entered code for phoneStr and phoneCodeStr on the server. Only on success does
     * the listener receive the current field values, and then the keyboard closes. Failures show
     * the server message or a generic wrong-code toast.
     */
    private void isRightMsg(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phoneStr);
        params.put("phoneCode", phoneCodeStr);
        params.put("captcha", code);
        Util.request("/stewardnew/user/checkCaptcha", params, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                if (result != null && result.success) {
                    if (mOnSubmitButtonClickListener != null) {
                        mOnSubmitButtonClickListener.onSubmit(mVerificationEtInputCode.getText().toString(), mVerificationEtInputPhone.getText().toString(),
                                mVerificationBtnTo, publicKey, phoneCodeStr);
                    }
                    KeyBoardUtil.closeKeybord(mVerificationEtInputCode, mActivity);
                } else {
                    if (result != null && !TextUtils.isEmpty(result.errorMsg)) {
                        CommonUtils.toast(mActivity, result.errorMsg, 0);
                    } else {
                        CommonUtils.toast(mActivity, "验证码错误", 0);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (mActivity.isFinishing()) {
                    return;
                }
                CommonUtils.toast(mActivity, "验证码错误", 0);
            }
        });
    }

    public void setOnSubmitButtonClickListener(OnSubmitButtonClickListener mOnSubmitButtonClickListener) {
        this.mOnSubmitButtonClickListener = mOnSubmitButtonClickListener;
    }

    /**
     * Counts down one tick per second, and each tick first removes queued messages of its own kind
     * so repeated starts collapse into one timer. For SMS starting from 60, the button shows (59)
     * down to (1), and on the 60th tick it returns to the re-request label and is enabled. For
     * voice, the link stays disabled until the count reaches 0.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TIME:
                    messageHandler.removeMessages(TIME);
                    timeCount--;
                    if (timeCount > 0 && mVerificationTvGetCode != null) {
                        mVerificationTvGetCode.setEnabled(false);
                        String str = "(" + timeCount + ")重新获取";
                        mVerificationTvGetCode.setText(str);
                        mVerificationTvGetCode.setTextColor(Color.parseColor("#7E7E7E"));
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
                    messageHandler.removeMessages(VOICETIME);
                    timeVoiceCount--;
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
     * Teardown: cancels OkHttp calls tagged with the four request paths. It then removes every
     * pending handler message and callback, including the delayed voice-link runnable, and finally
     * drops that runnable.
     */
    public void clearMessage() {
        //取消正在访问的网络请求
        OkHttpUtils.getInstance().cancelTag("/stewardnew/user/queryKeyPair");
        OkHttpUtils.getInstance().cancelTag("/stewardnew/user/queryCaptchaMsg");
        OkHttpUtils.getInstance().cancelTag("/stewardnew/user/checkCaptcha");
        OkHttpUtils.getInstance().cancelTag("/stewardnew/captcha/queryCaptchaImage");

        messageHandler.removeCallbacksAndMessages(null);
        showVoiceBtnRunnable = null;
    }

    /**
     * Maps a type to the Chinese label sent as "type" in statistics events. TYPE_BUSINESS,
     * TYPE_CODE and any unlisted value give "未知" (unknown).
     */
    public String getTypeByLoginType(int loginType) {
        String type = "未知";
        if(loginType == TYPE_QUICK_LOGIN){
            type = "短信验证码登录";
        }else if(loginType == TYPE_COMMONE_LOGIN){
            type = "账号密码登录";
        }else if(loginType == TYPE_REGISTER){
            type = "注册";
        }else if(loginType == TYPE_FORGET_PWD){
            type = "忘记密码";
        }else if(loginType == TYPE_BINDING){
            type = "绑定手机号";
        }else if(loginType == TYPE_SET_PWD){
            type = "设置登录密码";
        }
        return type;
    }
}
