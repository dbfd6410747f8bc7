/*
 * Implements a phone-number entry view whose second field holds either a verification code or a
 * password, depending on the mode set from XML or through setLoginType. Clicks on the view's own
 * controls go through onClick, which checks the number and then starts a chain of asynchronous
 * requests: a registration check in some modes, a key-pair fetch, and a code send whose token is
 * the RSA-encrypted mobile number. A picture-code dialog is added whenever the server demands one.
 * A Handler counts down the resend links once per second, and the submit button either passes the
 * entered values to the registered OnSubmitButtonClickListener or first has the server check the
 * code. The phone, country code, picture code, public key and send channel live in fields that
 * these callbacks read and overwrite.
 */
package com.ralravik.lyj.login.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IntDef;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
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
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.login.R;
import com.ralravik.lyj.login.entity.KeyPairResult;
import com.ralravik.lyj.login.event.CaptchaEvent;
import com.ralravik.lyj.login.ui.activity.ForgetPassWordActivity;
import com.ralravik.lyj.login.ui.fragment.PicCodeDialogFragment;
import com.ralravik.lyj.login.utils.LoginUtil;
import com.ralravik.lyj.login.utils.OnSubmitButtonClickListener;
import com.ralravik.lyj.login.utils.TextChangedListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class LoginView extends LinearLayout implements View.OnClickListener {

    /**
     * The send channels TYPE_MSG and TYPE_VOICE share values with the modes, and the TYPE_ and
     * INPUT_ mode constants overlap as well: INPUT_LOGIN and TYPE_QUICK_LOGIN are both 1,
     * INPUT_REGISTER and TYPE_COMMONE_LOGIN are both 2, INPUT_FORGET_PWD and TYPE_REGISTER are
     * both 3, and INPUT_SET_CODE and TYPE_SET_PWD are both 8. A comparison against either name
     * therefore matches the same mode.
     */
    public static final int TYPE_MSG = 1;
    public static final int TYPE_VOICE = 2;
    public static final int TYPE_BINDING = 6;
    public static final int TYPE_QUICK_LOGIN = 1;
    public static final int TYPE_COMMONE_LOGIN = 2;
    public static final int TYPE_REGISTER = 3;
    public static final int TYPE_SET_PWD = 8;
    public static final int INPUT_FORGET_PWD = 3;
    public static final int INPUT_REGISTER = 2;
    public static final int INPUT_SET_CODE = 8;
    public static final int INPUT_BINDING = 5;
    public static final int TYPE_FORGET_PWD = 4;
    public static final int INPUT_LOGIN = 1;
    /**
     * These are the Message.what codes MyHandler uses for the two countdowns: TIME drives the SMS
     * resend link and VOICETIME drives the voice-code link.
     */
    private static final int TIME = 12;
    private static final int VOICETIME = 13;
    private TextView mTvPhoneHead;
    private EditText mVerificationEtInputPhone;
    private ImageView mVerificationIvCleanPhone;
    private TextView mVerificationTvGetCode;
    private EditText mVerificationEtInputCode;
    private TextView mVerificationTvErrorTxt;
    private TextView mTvForgetPassword;
    private TextView mVerificationBtnTo;
    private LinearLayout mLyPwdEnd;
    private ImageView mVerificationIvCleanPwd;
    private ImageView mIvShowOrHint;
    private OnSubmitButtonClickListener mOnSubmitButtonClickListener;
    
    private String pwdStr;
    private String phoneStr;
    /**
     * Holds the country code without the plus sign. It starts as "86" and is replaced by the
     * picker, setPhoneCode or the set-code mode. Several checks treat "86" specially: an 11-digit
     * length rule and the visibility of the voice link.
     */
    private String phoneCodeStr = "86";
    
    private BaseActivity mActivity;
    
    /**
     * Records which channel the last request used, TYPE_MSG or TYPE_VOICE, so that a resend after
     * the picture code is entered goes out on the same channel.
     */
    private int currentMsgType = 1;
    /**
     * The picture code typed into the dialog. It is sent as the captcha parameter and reset to ""
     * when the dialog closes or a send succeeds.
     */
    private String picCode = "";
    private PicCodeDialogFragment commonDialogFragment;
    
    /**
     * Seconds left on the SMS resend countdown. It is reset to 60 on each successful SMS send and
     * decremented by MyHandler.
     */
    private int timeCount = 60;
    
    private int timeVoiceCount = 60;
    
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view, so countdown
     * ticks and the delayed runnable run on that thread and can update the widgets.
     */
    private MyHandler messageHandler = new MyHandler();
    /**
     * This stays null until a queryKeyPair response with data arrives. It is then passed to the
     * submit listener with each submission.
     */
    private String publicKey;
    /**
     * Posted 5 seconds after a code request. It reveals the voice-code link, but only when the
     * country code is "86" and the link is still hidden.
     */
    private Runnable showVoiceBtnRunnable = new Runnable(){
        @Override
        public void run() {
            if (!TextUtils.isEmpty(phoneCodeStr) && "86".equals(phoneCodeStr) && mTvForgetPassword != null && mTvForgetPassword.getVisibility() != View.VISIBLE) {
                mTvForgetPassword.setVisibility(View.VISIBLE);
            }
        }
    };
    
    /**
     * The context must be a BaseActivity, or the cast throws. This constructor never sets
     * loginType, so initView sees 0 and applies none of its mode branches.
     */
    public LoginView(Context context) {
        super(context);
        this.mActivity = (BaseActivity) context;
        initView();
    }
    
    /**
     * loginType has to be read from the attributes before initView runs, because initView picks
     * the input type, labels and filters from it. The attribute defaults to INPUT_LOGIN.
     */
    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mActivity = (BaseActivity) context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LoginView);
        //获取登陆类型,默认是快速注册登陆
        loginType = ta.getInteger(R.styleable.LoginView_login_type, INPUT_LOGIN);
        initView();
        ta.recycle();
    }
    
    /**
     * Like the one-argument constructor, this leaves loginType at 0, so initView applies no
     * mode-specific setup.
     */
    public LoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mActivity = (BaseActivity) context;
        initView();
    }
    
    /**
     * Only INPUT_SET_CODE and TYPE_BINDING change anything here. initView is not run again, so the
     * input type, hint and length filter chosen for the constructor's mode stay as they are.
     */
    public void setLoginType(int loginType) {
        this.loginType = loginType;
        if (this.loginType == INPUT_SET_CODE) {
            mTvForgetPassword.setText("收不到验证码?");
            mTvForgetPassword.setTextColor(Color.parseColor("#F54949"));
            mVerificationBtnTo.setText("确定");
            mVerificationBtnTo.setEnabled(false);
            mVerificationBtnTo.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C3));
            mTvPhoneHead.setEnabled(false);
            mVerificationEtInputPhone.setEnabled(false);
            // In set-code mode the number comes from the stored user info and the phone controls
            // are disabled, so the user can only enter the code.
            phoneCodeStr = UserInfoUtil.getUserInfo(mActivity).phoneCode;
            phoneStr = UserInfoUtil.getPhone(mActivity);
            mTvPhoneHead.setText("+" + phoneCodeStr);
            mVerificationEtInputPhone.setText(phoneStr);
            mVerificationIvCleanPhone.setVisibility(View.GONE);
        } else if (this.loginType == TYPE_BINDING) {
            mTvForgetPassword.setText("收不到验证码?");
            mTvForgetPassword.setTextColor(Color.parseColor("#F54949"));
            mVerificationBtnTo.setText("确定");
            mVerificationBtnTo.setEnabled(false);
            mVerificationBtnTo.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C3));
        }
    }
    
    /**
     * This has source retention, so it only lets lint check that an int passed for loginType is
     * one of these constants; nothing remains at runtime.
     */
    @IntDef(value = {INPUT_LOGIN, INPUT_REGISTER, INPUT_FORGET_PWD, INPUT_BINDING, INPUT_BINDING, INPUT_SET_CODE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface InputType {
    }
    
    @InputType
    private int loginType;
    /**
     * The current password-visibility state. It is toggled by passing it to
     * LoginUtil.onShowPassWord and storing the value that call returns.
     */
    private boolean isHidden = false;
    
    private void initView() {
        // The layout is inflated with attachToRoot set to true, so its views become children of
        // this layout. That is why the later lookups can call findViewById on this view directly.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.login_view_checkin, this, true);
        mTvPhoneHead = (TextView) view.findViewById(R.id.tv_phone_head);
        mVerificationEtInputPhone = (EditText) view.findViewById(R.id.verification_et_input_phone);
        mVerificationIvCleanPhone = (ImageView) view.findViewById(R.id.verification_iv_clean_phone);
        mVerificationTvGetCode = (TextView) view.findViewById(R.id.verification_tv_get_code);
        mVerificationEtInputCode = (EditText) view.findViewById(R.id.verification_et_input_code);
        mVerificationTvErrorTxt = (TextView) view.findViewById(R.id.verification_tv_error_txt);
        mTvForgetPassword = (TextView) view.findViewById(R.id.tv_forget_password);
        mVerificationBtnTo = (TextView) view.findViewById(R.id.verification_btn_to);
        mLyPwdEnd = (LinearLayout) findViewById(R.id.ly_pwd_end);
        
        mVerificationIvCleanPwd = (ImageView) findViewById(R.id.verification_iv_clean_pwd);
        mIvShowOrHint = (ImageView) findViewById(R.id.iv_show_or_hint);
        // TYPE_COMMONE_LOGIN has the same value as INPUT_REGISTER, which is 2. The password mode
        // therefore gets a text keyboard, and every other mode gets a numeric one.
        if (this.loginType == TYPE_COMMONE_LOGIN) {
            mVerificationEtInputCode.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
        } else {
            mVerificationEtInputCode.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        }
        mLyPwdEnd.setVisibility(VISIBLE);
        mIvShowOrHint.setVisibility(GONE);
        if (this.loginType == INPUT_LOGIN) {
            mTvForgetPassword.setText("收不到验证码?");
            mTvForgetPassword.setTextColor(Color.parseColor("#F54949"));
            mVerificationBtnTo.setText("立即登录");
            mVerificationBtnTo.setEnabled(false);
            mVerificationBtnTo.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C3));
        } else if (this.loginType == INPUT_REGISTER) {
            mTvForgetPassword.setText("忘记密码?");
            mTvForgetPassword.setTextColor(Color.parseColor("#515151"));
            
            mVerificationBtnTo.setText("立即登录");
            mVerificationBtnTo.setEnabled(false);
            mVerificationBtnTo.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C3));
            mVerificationEtInputCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
            mVerificationEtInputCode.setHint("请输入密码");
            mVerificationTvGetCode.setVisibility(GONE);
            mTvForgetPassword.setVisibility(VISIBLE);
            mIvShowOrHint.setVisibility(VISIBLE);
            // This sets the initial show-or-hide state of the password and moves focus to the
            // password field.
            onShowPassword();
        } else if (this.loginType == TYPE_REGISTER) {
            mTvForgetPassword.setText("收不到验证码?");
            mTvForgetPassword.setTextColor(Color.parseColor("#F54949"));
            mVerificationBtnTo.setText("注册");
            mVerificationBtnTo.setEnabled(false);
            mVerificationBtnTo.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C3));
        } else if (this.loginType == TYPE_FORGET_PWD) {
            mTvForgetPassword.setText("收不到验证码?");
            mTvForgetPassword.setTextColor(Color.parseColor("#F54949"));
            mVerificationBtnTo.setText("确定");
            mVerificationBtnTo.setEnabled(false);
            mVerificationBtnTo.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C3));
        }
        // The phone field takes focus last, so it ends up focused even after the password-mode
        // branch has requested focus for the code field.
        mVerificationEtInputPhone.setFocusable(true);
        mVerificationEtInputPhone.setFocusableInTouchMode(true);
        mVerificationEtInputPhone.requestFocus();
        
        mTvPhoneHead.setOnClickListener(this);
        mVerificationIvCleanPhone.setOnClickListener(this);
        mVerificationTvGetCode.setOnClickListener(this);
        mTvForgetPassword.setOnClickListener(this);
        mVerificationBtnTo.setOnClickListener(this);
        mVerificationIvCleanPwd.setOnClickListener(this);
        mIvShowOrHint.setOnClickListener(this);
        
        // Each edit of the code field updates its clear icon and re-evaluates whether the submit
        // button is enabled.
        mVerificationEtInputCode.addTextChangedListener(new TextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (mVerificationIvCleanPwd != null) {
                    if (!TextUtils.isEmpty(s.toString().trim())) {
                        mVerificationIvCleanPwd.setVisibility(VISIBLE);
                    } else {
                        mVerificationIvCleanPwd.setVisibility(INVISIBLE);
                    }
                }
                //改变登录按钮的颜色
                updateLoginBtn(mVerificationEtInputPhone, s);
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Password mode. Text that is not 1 to 16 of the listed letters, digits and
                // symbols loses the characters just typed, and the hint is shown. setText re-enters this
                // watcher, so the shortened text is checked again. For "abc " the result is "abc".
                if (loginType == INPUT_REGISTER) {
                    String str = s.toString();
                    if (!TextUtils.isEmpty(str) && !VerifyUtil.verifyInfo(s.toString(), "^[a-zA-Z0-9,./~!@#$%^&*()_+|{}:]{1,16}$")) {
                        if (count > 0) {
                            str = str.substring(0, start) + str.substring(start + count);
                        } else if (str.length() > 1) {
                            str = str.substring(0, str.length() - 1);
                        } else {
                            str = "";
                        }
                        mVerificationEtInputCode.setText(str);
                        mVerificationEtInputCode.setSelection(start);
                        mVerificationTvErrorTxt.setText("最少6位，字母、数字");
                        mVerificationTvErrorTxt.setVisibility(View.VISIBLE);
                    } else {
                        mVerificationTvErrorTxt.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // In code modes, spaces are removed by splitting on them and joining the
                    // pieces back together; for example, "12 34" becomes "1234". setText runs this
                    // watcher again on text that now has no spaces, so the loop ends.
                    if (s.toString().contains(" ")) {
                        String[] str = s.toString().split(" ");
                        String withoutSpaces = "";
                        for (int i = 0; i < str.length; i++) {
                            withoutSpaces += str[i];
                        }
                        mVerificationEtInputCode.setText(withoutSpaces);
                        mVerificationEtInputCode.setSelection(start);
                    }
                    mVerificationTvErrorTxt.setVisibility(View.INVISIBLE);
                }
            }
        });
        
        // Outside set-code mode, the clear icon follows whether the phone text is non-blank. In
        // set-code mode it stays hidden because the number cannot be edited.
        mVerificationEtInputPhone.addTextChangedListener(new TextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                //更改清楚按钮
                if (mVerificationIvCleanPhone != null) {
                    if (!TextUtils.isEmpty(s.toString().trim()) && loginType != INPUT_SET_CODE) {
                        mVerificationIvCleanPhone.setVisibility(VISIBLE);
                    } else {
                        mVerificationIvCleanPhone.setVisibility(INVISIBLE);
                    }
                }
                //将错误的信息隐藏掉
                mVerificationTvErrorTxt.setVisibility(INVISIBLE);
                //实时更新 登录按钮的显示
                if (mVerificationEtInputCode != null) {
                    // This re-checks the submit button against the current code text, because a
                    // change to the phone field alone can make both fields non-empty.
                    updateLoginBtn(mVerificationEtInputPhone, mVerificationEtInputCode.getText());
                }
            }
        });
        
        // Together with the code field's listener, this keeps at most one clear icon visible: the
        // one for the field that has just gained focus.
        mVerificationEtInputPhone.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (!TextUtils.isEmpty(mVerificationEtInputPhone.getText().toString().trim()) && loginType != INPUT_SET_CODE) {
                        if(mVerificationIvCleanPhone!=null) {
                            mVerificationIvCleanPhone.setVisibility(VISIBLE);
                        }
                    }
                    if (mVerificationIvCleanPwd != null) {
                        mVerificationIvCleanPwd.setVisibility(GONE);
                    }
                }
            }
        });
        mVerificationEtInputCode.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (!TextUtils.isEmpty(mVerificationEtInputCode.getText().toString().trim())) {
                        if (mVerificationIvCleanPwd != null) {
                            mVerificationIvCleanPwd.setVisibility(VISIBLE);
                        }
                    }
                    if (mVerificationIvCleanPhone != null) {
                        mVerificationIvCleanPhone.setVisibility(GONE);
                    }
                }
            }
        });
    }
    
    @Override
    public void onClick(View v) {
        // Every click is first reported to the statistics agent and then dispatched by view id.
        DSAgent.onClickView(v);
        if (v.getId() == R.id.tv_phone_head) {//选择手机国家前缀
            HashMap<String, String> map = new HashMap<>();
            map.put("type", getTypeByLoginType(loginType));
            StatisticUtil.onSpecialEvent("A19096320",map);
            BottomPhoneHeadSelectionFragment fragment = BottomPhoneHeadSelectionFragment.newInstance();
            fragment.show(mActivity.getSupportFragmentManager(), "phoneHeadFragment");
            // Choosing a country updates the label and phoneCodeStr. Outside password mode, a
            // non-86 code hides the voice link. Switching back to 86 does not show it here; the
            // delayed runnable can show it after a later code request.
            fragment.setOnPhoneHeadSelectListener(new BottomPhoneHeadSelectionFragment.OnPhoneHeadSelectListener() {
                @Override
                public void onPhoneHeadItemClick(String countryName, String phoneHead) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", getTypeByLoginType(loginType));
                    map.put("zoneDes", phoneHead);
                    StatisticUtil.onSpecialEvent("A64051968",map);
                    String head = "+" + phoneHead;
                    mTvPhoneHead.setText(head);
                    phoneCodeStr = phoneHead;
                    if (loginType != TYPE_COMMONE_LOGIN && !TextUtils.isEmpty(phoneCodeStr) && !"86".equals(phoneCodeStr)) {
                        mTvForgetPassword.setVisibility(View.GONE);
                    }
                }
                
                @Override
                public void onCancle() {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", getTypeByLoginType(loginType));
                    map.put("zoneDes", "");
                    StatisticUtil.onSpecialEvent("A64051968",map);
                }
            });
        } else if (v.getId() == R.id.verification_iv_clean_phone) {
            mVerificationEtInputPhone.setText("");
        } else if (v.getId() == R.id.verification_tv_get_code) {
            // This marks the request as SMS, so a resend after the picture code uses seedCode with
            // TYPE_MSG.
            currentMsgType = TYPE_MSG;
            phoneStr = mVerificationEtInputPhone.getText().toString().trim();
            HashMap<String, String> map = new HashMap<>();
            map.put("userTel", phoneStr);
            map.put("zoneDes", phoneCodeStr);
            map.put("type", getTypeByLoginType(loginType));
            map.put("description", mVerificationTvGetCode.getText().toString());
            StatisticUtil.onSpecialEvent("A90791680",map);
            // A number is rejected if it is shorter than 8 characters. With code 86 it must also
            // be exactly 11 characters, so a 10-digit number passes the first check but fails the
            // second and only shows a toast.
            if (TextUtils.isEmpty(phoneStr) || phoneStr.length() < 8) {
                mVerificationTvErrorTxt.setText("请输入准确的手机号");
                mVerificationTvErrorTxt.setVisibility(View.VISIBLE);
                return;
            } else if (!TextUtils.isEmpty(phoneCodeStr) && "86".equals(phoneCodeStr) && phoneStr.length() != 11) {
                CommonUtils.toast(getContext(), "请输入准确的手机号", 2);
                return;
            }
            // This schedules the reveal of the voice link only while it is hidden. The runnable
            // itself checks the country code again when it runs.
            if(mTvForgetPassword.getVisibility()!=View.VISIBLE){
                messageHandler.postDelayed(showVoiceBtnRunnable, 5000);
            }
            LoadDataDialog.showDialog(mActivity, "正在获取");
            // The loading dialog stays open through the chain. Each request's failure path closes
            // it, and so does queryCaptcha once it gets a reply.
            if (loginType == TYPE_REGISTER || loginType == TYPE_FORGET_PWD) {
                //忘记密码和注册先判断用户是否存在
                isMobileRegisted();
            } else {
                getVerifyCode();
            }
            
        } else if (v.getId() == R.id.tv_forget_password) {
            phoneStr = mVerificationEtInputPhone.getText().toString().trim();
            // The same link has two roles. In password mode it opens password recovery; in every
            // other mode it asks for a voice code.
            if(loginType==TYPE_COMMONE_LOGIN){
                HashMap<String, String> map = new HashMap<>();
                map.put("userTel", phoneStr);
                map.put("zoneDes", phoneCodeStr);
                StatisticUtil.onSpecialEvent("A54800384",map);
                IntentUtil.gotoActivity(mActivity, ForgetPassWordActivity.class);
            }else {
                //语音验证码
                currentMsgType = TYPE_VOICE;
                HashMap<String, String> map = new HashMap<>();
                map.put("userTel", phoneStr);
                map.put("zoneDes", phoneCodeStr);
                map.put("type", getTypeByLoginType(loginType));
                StatisticUtil.onSpecialEvent("A99108096",map);
                getVoiceCode();
            }
        } else if (v.getId() == R.id.verification_btn_to) {
            // pwdStr is read without trimming here, unlike in getPwdOrCode, so the length checks
            // below count any spaces.
            phoneStr = mVerificationEtInputPhone.getText().toString().trim();
            pwdStr = mVerificationEtInputCode.getText().toString();
            HashMap<String, String> map = new HashMap<>();
            map.put("userTel", phoneStr);
            map.put("zoneDes", phoneCodeStr);
            map.put("type", getTypeByLoginType(loginType));
            StatisticUtil.onSpecialEvent("A37834496",map);
            // A password needs at least 6 characters and a code at least 4. For example, a
            // 5-character password is rejected with the hint while a 5-digit code passes.
            if (TextUtils.isEmpty(phoneStr) || phoneStr.length() < 8 ) {
                mVerificationTvErrorTxt.setText("请输入正确的手机号码");
                mVerificationTvErrorTxt.setVisibility(View.VISIBLE);
                return;
            } else {
                if (loginType == INPUT_REGISTER) {
                    if (TextUtils.isEmpty(pwdStr) || pwdStr.length() < 6) {
                        mVerificationTvErrorTxt.setText("最少6位，字母、数字");
                        mVerificationTvErrorTxt.setVisibility(View.VISIBLE);
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(pwdStr) || pwdStr.length() < 4) {
                        mVerificationTvErrorTxt.setText("验证码格式不正确");
                        mVerificationTvErrorTxt.setVisibility(View.VISIBLE);
                        return;
                    }
                }
            }
            if (CommonUtils.isNetWorkAvailable()) {
                // In register, set-code and forget-password modes the server must accept the code
                // before the listener is called. In other modes the listener receives the values
                // at once, together with whatever publicKey is stored.
                if (loginType == TYPE_REGISTER || this.loginType == INPUT_SET_CODE || loginType == TYPE_FORGET_PWD) {
                    isRightMsg(pwdStr);
                } else {
                    if (mOnSubmitButtonClickListener != null) {
                        // This passes the untrimmed phone field text rather than phoneStr.
                        mOnSubmitButtonClickListener.onSubmit(pwdStr, mVerificationEtInputPhone.getText().toString(), mVerificationBtnTo, publicKey, phoneCodeStr);
                    }
                }
            } else {
                CommonUtils.toast(BaseApplication.getInstance(), "请检查您的网络", 2);
            }
            
            
            
        } else if (v.getId() == R.id.verification_iv_clean_pwd) {
            mVerificationEtInputCode.setText("");
        } else if (v.getId() == R.id.iv_show_or_hint) {
            onShowPassword();
        }
    }
    
    
    //*******************************************************public method start*******************************************************************************
    public String getPwdOrCode() {
        // This trims the code field, caches the result in pwdStr and returns it. It returns "" if
        // reading the field throws.
        try {
            pwdStr = mVerificationEtInputCode.getText().toString().trim();
            
        } catch (Exception e) {
            return "";
        }
        return pwdStr;
    }
    
    /**
     * This trims the phone text and caches it in phoneStr. It returns "" if reading the field
     * throws.
     */
    public String getPhoneNum() {
        try {
            phoneStr = mVerificationEtInputPhone.getText().toString().trim();
            
        } catch (Exception e) {
            return "";
        }
        return phoneStr;
    }
    
    /**
     * This puts the cursor after the last digit when a number is given. Any exception is
     * swallowed.
     */
    public void setPhoneNum(String mobile) {
        try {
            mVerificationEtInputPhone.setText(mobile);
            if(!TextUtils.isEmpty(mobile)){
                mVerificationEtInputPhone.setSelection(mobile.length());
            }
        } catch (Exception e) {
            
        }
    }
    
    /**
     * This updates the stored code and the "+code" label, but does not change the voice link's
     * visibility.
     */
    public void setPhoneCode(String phoneCode) {
        try {
            this.phoneCodeStr = phoneCode;
            mTvPhoneHead.setText("+" + phoneCode);
        } catch (Exception e) {
            
        }
    }
    
    public String getPhoneCode() {
        return phoneCodeStr;
    }
    
    
//*******************************************************public core method start*******************************************************************************
    
    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        // Channel 1 is TYPE_MSG, so this always requests an SMS code for the number last read into
        // phoneStr.
        seedCode(1, phoneStr);
    }
    
    /**
     * This is the first step of every send. It fetches a key pair for the number and, on success,
     * passes the entity to queryCaptcha, which encrypts the number with it. The picture-code
     * dialog calls this again to retry.
     */
    private void seedCode(int sendType, String number) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", number);
        Util.request("/stewardnew/user/queryKeyPair", map, new CommonResultCallback<KeyPairResult>(KeyPairResult.class) {
            @Override
            public void onResult(KeyPairResult result) {
                // Replies can arrive after the activity has started finishing; in that case no
                // dialog or toast is touched.
                if (mActivity.isFinishing()) {
                    return;
                }
                if (result == null || !result.success) {
                    LoadDataDialog.closeDialog();
                    
                    // A generic toast is shown here only when the server gives no error message.
                    if (result == null || TextUtils.isEmpty(result.errorMsg)) {
                        CommonUtils.toast(mActivity, "验证码发送失败，请重新尝试", 2);
                    }
                } else {
                    // queryCaptcha is started before publicKey is stored. Both happen in this same
                    // callback, so the key is already set before any later reply is handled.
                    queryCaptcha(sendType, number, result.data);
                    if (result.data != null) {
                        publicKey = result.data.publicKeyString;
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
     * This sends the code request itself. sendType becomes the captchaType parameter ("1" for SMS,
     * "2" for voice), and any typed picture code goes with it.
     */
    private void queryCaptcha(int sendType, String number, KeyPairResult.KeyPairEntity keyPairEntity) {
        Map<String, String> map = new HashMap<>();
        map.put("captchaType", sendType + "");
        map.put("mobile", number);
        map.put("phoneCode", phoneCodeStr);
        map.put("captcha", TextUtils.isEmpty(picCode) ? "" : picCode);
        String token = null;
        // If the entity or its key is missing, or encryption fails, the exception is printed and
        // the token below is sent as an empty string.
        try {
            token = URLEncoder.encode(
                    RSAUtil.encryptByKey(number, RSAUtil.getPublicKeyFromString(keyPairEntity.publicKeyString)), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("token", token == null ? "" : token);
        Util.request("/stewardnew/user/queryCaptchaMsg", map, new CommonResultCallback<CaptchaEvent>(CaptchaEvent.class, false) {
            @Override
            public void onResult(CaptchaEvent response) {
                if (mActivity.isFinishing()) {
                    return;
                }
                LoadDataDialog.closeDialog();
                // Failures are split by errorCode. USER_SECURITY_YZM opens the picture-code
                // dialog, USER_YZM_WRONG reloads the image in the open dialog, and the other cases
                // show the server message or a generic one.
                if (response == null || !response.success) {
                    if (response != null) {
                        if (!TextUtils.isEmpty(response.errorCode)) {
                            if ("SMS_GET_WRONG".equals(response.errorCode)) {
                                if (!TextUtils.isEmpty(response.errorMsg)) {
                                    CommonUtils.toast(mActivity, response.errorMsg, 2);
                                } else {
                                    CommonUtils.toast(BaseApplication.getInstance(), "验证码发送失败，请重新尝试", 2);
                                }
                            } else if ("USER_SECURITY_YZM".equals(response.errorCode)) {
                                //图形验证码
                                if (response.data != null && !TextUtils.isEmpty(response.data.yzmBase64)) {
                                    refreshPicCode(response.data.yzmBase64);
                                }
                            } else if ("USER_YZM_WRONG".equals(response.errorCode)) {
                                if (!TextUtils.isEmpty(response.errorMsg)) {
                                    CommonUtils.toast(mActivity, response.errorMsg, 2);
                                } else {
                                    CommonUtils.toast(BaseApplication.getInstance(), "请输入正确的图形验证码", 2);
                                }
                                // This only refreshes a dialog that is already shown; if no dialog
                                // exists, the user just sees the toast.
                                if (response.data != null) {
                                    if (commonDialogFragment != null) {
                                        commonDialogFragment.refreshPicCode(response.data.yzmBase64);
                                    }
                                }
                            } else {
                                if (!TextUtils.isEmpty(response.errorMsg)) {
                                    CommonUtils.toast(mActivity, response.errorMsg, 2);
                                } else {
                                    CommonUtils.toast(BaseApplication.getInstance(), "验证码发送失败，请重新尝试", 2);
                                }
                            }
                        } else {
                            if (!TextUtils.isEmpty(response.errorMsg)) {
                                CommonUtils.toast(mActivity, response.errorMsg, 2);
                            } else {
                                CommonUtils.toast(BaseApplication.getInstance(), "验证码发送失败，请重新尝试", 2);
                            }
                        }
                    } else {
                        CommonUtils.toast(BaseApplication.getInstance(), "验证码发送失败，请重新尝试", 2);
                    }
                } else {
                    // After a send succeeds, an open picture-code dialog is closed and its code
                    // cleared, so the next request goes out without a captcha.
                    if (commonDialogFragment != null) {
                        commonDialogFragment.dismissAllowingStateLoss();
                        picCode = "";
                    }
                    CommonUtils.toast(mActivity, getResources().getString(R.string.login_findpwd_voiceauthcode_success), 2);
                    // The countdown starts for the channel that was used. SMS disables the
                    // get-code link and voice disables the bottom link, each for 60 ticks of one
                    // second.
                    if (sendType == TYPE_MSG) {
                        timeCount = 60;
                        mVerificationTvGetCode.setEnabled(false);
                        mVerificationTvGetCode.setTextColor(Color.parseColor("#999999"));
                        messageHandler.sendEmptyMessageDelayed(TIME, 1000);
                    } else if (sendType == TYPE_VOICE) {
                        timeVoiceCount = 60;
                        mTvForgetPassword.setEnabled(false);
                        mTvForgetPassword.setTextColor(Color.parseColor("#999999"));
                        messageHandler.sendEmptyMessageDelayed(VOICETIME, 1000);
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
     * This replaces any open picture-code dialog with a new one. Its controls are wired in
     * onViewCreated because the dialog's views exist only after the fragment creates them.
     */
    private void refreshPicCode(String imgCode) {
        if (commonDialogFragment != null) {
            commonDialogFragment.dismissAllowingStateLoss();
        }
        commonDialogFragment = PicCodeDialogFragment.newInstance();
        commonDialogFragment.isCancelOutside(false).isCancel(true).location(1);
        commonDialogFragment.show(mActivity.getSupportFragmentManager(), "PicCodeDialogFragment");
        commonDialogFragment.setOnViewCreatedListener(new PicCodeDialogFragment.OnViewCreatedListener() {
            @Override
            public void onViewCreated(View view) {
                final EditText edPicCode = (EditText) view.findViewById(R.id.ed_pic_code);
                final ImageView ivCode = (ImageView) view.findViewById(R.id.iv_pic_code);
                ImageView picCancle = (ImageView) view.findViewById(R.id.iv_close);
                Button btnConfirm = (Button) view.findViewById(R.id.leftbtn);
                Button btnCancel = (Button) view.findViewById(R.id.rightbtn);
                // Flag 0 is Base64.DEFAULT. The decoded bytes are drawn as the picture code.
                byte[] binary = Base64.decode(imgCode, 0);
                ivCode.setImageBitmap(BitmapFactory.decodeByteArray(binary, 0, binary.length));
                picCancle.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        commonDialogFragment.dismissAllowingStateLoss();
                        picCode = "";
                    }
                });
                // btnConfirm closes the dialog and discards the picture code, just as the close
                // icon does.
                btnConfirm.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        commonDialogFragment.dismissAllowingStateLoss();
                        picCode = "";
                    }
                });
                // Tapping the image asks the server for a new one for the current phoneStr,
                // without resending anything.
                ivCode.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        queryCaptcha(phoneStr);
                    }
                });
                // btnCancel submits the typed picture code. A non-empty code reruns the whole
                // key-pair-then-send sequence on the remembered channel, now with picCode
                // included.
                btnCancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        picCode = edPicCode.getText().toString();
                        if (TextUtils.isEmpty(picCode)) {
                            CommonUtils.toast(BaseApplication.getInstance(), "请输入正确的图形验证码", 2);
                        } else {
                            seedCode(currentMsgType, phoneStr);
                        }
                    }
                });
            }
        });//监听视图创建完毕
    }
    
    /**
     * 刷新验证码
     *
     * @param mobile
     */
    private void queryCaptcha(String mobile) {
        // This fetches only a fresh picture for the open dialog. If no dialog is open, a
        // successful reply changes nothing.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        Util.request("/stewardnew/captcha/queryCaptchaImage", map, new CommonResultCallback<CaptchaEvent>(CaptchaEvent.class, false) {
            @Override
            public void onResult(CaptchaEvent response) {
                if (mActivity.isFinishing()) {
                    return;
                }
                if (response == null || !response.success || response.data == null || TextUtils.isEmpty(response.data.yzmBase64)) {
                    CommonUtils.toast(BaseApplication.getInstance(), "刷新图形验证码失败", 2);
                } else {
                    if (commonDialogFragment != null) {
                        commonDialogFragment.refreshPicCode(response.data.yzmBase64);
                    }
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
     * 语音验证码 提示框
     */
    private void getVoiceCode() {
        // This asks the user to confirm before a voice code is sent. Both choices are logged with
        // the current number, country code and mode.
        DialogUtil.showDialog(mActivity, mActivity.getString(R.string.login_send_voice_verify_code), new DialogUtil.onDialogCallBackListener() {
            @Override
            public void onClean() {
                HashMap<String, String> map = new HashMap<>();
                map.put("userTel", phoneStr);
                map.put("zoneDes", phoneCodeStr);
                map.put("type", getTypeByLoginType(loginType));
                StatisticUtil.onSpecialEvent("A41098752",map);
            }
            
            @Override
            public void onOk() {
                HashMap<String, String> map = new HashMap<>();
                map.put("userTel", phoneStr);
                map.put("zoneDes", phoneCodeStr);
                map.put("type", getTypeByLoginType(loginType));
                StatisticUtil.onSpecialEvent("A30760704",map);
                // Without a network this returns silently, after the confirm event has already
                // been logged.
                if (!CommonUtils.isNetWorkAvailable()) {
                    return;
                }
                LoadDataDialog.showDialog(mActivity, "正在获取");
                seedCode(2, phoneStr);
                timeVoiceCount = 60;
                // The voice countdown starts about 10 ms after confirmation, whatever the send's
                // outcome. A successful send resets it to 60, and MyHandler drops any duplicate
                // pending tick, so only one countdown chain runs.
                messageHandler.sendEmptyMessageDelayed(VOICETIME, 10);
            }
        });
    }
    
    /**
     * 设置密码的显示或隐藏
     */
    private void onShowPassword() {
        // This passes the current state to LoginUtil, stores the state it returns, and refocuses
        // the password field so the user can keep typing.
        isHidden = LoginUtil.onShowPassWord(isHidden, mVerificationEtInputCode, mIvShowOrHint);
        mVerificationEtInputCode.setFocusable(true);
        mVerificationEtInputCode.setFocusableInTouchMode(true);
        mVerificationEtInputCode.requestFocus();
    }
    
    
    /**
     * 改变登陆按钮的状态
     */
    public void updateLoginBtn(EditText phoneEt, Editable text) {
        try {
            // The button is enabled when both the phone and the code or password fields hold
            // non-blank text. Any exception is swallowed, leaving the button as it was.
            if (!TextUtils.isEmpty(phoneEt.getText().toString().trim()) && !TextUtils.isEmpty(text.toString().trim())) {
                mVerificationBtnTo.setEnabled(true);
                mVerificationBtnTo.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C3));
            } else {
                mVerificationBtnTo.setEnabled(false);
                mVerificationBtnTo.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C3));
            }
        } catch (Exception e) {
            
        }
    }
    
    /**
     * 判断手机号是否注册
     */
    private void isMobileRegisted() {
        
        // This is used only in register and forget-password modes. A registered number is allowed
        // to continue in forget-password mode, and an unregistered one in register mode. Either
        // way getVerifyCode then runs with the loading dialog still open.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phoneStr);
        map.put("phoneCode", phoneCodeStr);
        Util.request("/stewardnew/user/checkRegistered", map, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result response) {
                if (mActivity.isFinishing()) {
                    return;
                }
                // A missing response or data counts as a server failure; the dialog is closed and
                // a toast is shown.
                if (response == null || response.data == null) {
                    LoadDataDialog.closeDialog();
                    CommonUtils.toast(mActivity, "服务器开小差了，请稍后再试", 0);
                    return;
                }
                JSONObject object = response.data;
                // getBoolean yields a Boolean, so null is checked first. The later conditions
                // unbox it and would throw on null.
                if (object.getBoolean("registered") == null) {//服务端返回null, 直接return
                    LoadDataDialog.closeDialog();
                    return;
                }
                if (loginType == TYPE_REGISTER) {//注册
                    if (object.getBoolean("registered")) {
                        LoadDataDialog.closeDialog();
                        CommonUtils.toast(mActivity, "手机号已注册", 0, 500);
                        return;
                    } else {
                        // The number is new, so the SMS sequence starts. seedCode or queryCaptcha
                        // will close the loading dialog.
                        getVerifyCode();
                    }
                } else if (loginType == TYPE_FORGET_PWD) {//忘记密码
                    if (object.getBoolean("registered")) {
                        mVerificationTvErrorTxt.setVisibility(View.INVISIBLE);
                        //账号存在
                        getVerifyCode();
                    } else {
                        LoadDataDialog.closeDialog();
                        if (!TextUtils.isEmpty(response.errorMsg)) {
                            mVerificationTvErrorTxt.setVisibility(View.VISIBLE);
                            mVerificationTvErrorTxt.setText(response.errorMsg);
                        } else {
                            mVerificationTvErrorTxt.setVisibility(View.VISIBLE);
                            mVerificationTvErrorTxt.setText("手机号码未注册，请先注册或使用手机快捷登录");
                        }
                    }
                }
            }
            
            @Override
            public void onError(Call call, Exception e) {
                // Unlike the other error handlers, this one does not check whether the activity is
                // finishing before it closes the dialog and shows a toast.
                e.printStackTrace();
                LoadDataDialog.closeDialog();
                CommonUtils.toast(mActivity, "服务器开小差了，请稍后再试", 0);
            }
        });
    }
    
    /**
     * 判断注册验证码是否正确
     *
     * @param verify
     */
    private void isRightMsg(String verify) {
        // The server checks the typed code for this number and country code. Only on success are
        // the field texts handed to the submit listener and the keyboard closed.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phoneStr);
        map.put("phoneCode", phoneCodeStr);
        map.put("captcha", verify);
        Util.request("/stewardnew/user/checkCaptcha", map, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result response) {
                // The listener receives the current field texts, not the verify argument, so an
                // edit made while the check was running would be included.
                if (response != null && response.success) {
                    if (mOnSubmitButtonClickListener != null) {
                        mOnSubmitButtonClickListener.onSubmit(mVerificationEtInputCode.getText().toString(),
                            mVerificationEtInputPhone.getText().toString(),
                            mVerificationBtnTo,
                            publicKey,
                            phoneCodeStr);//跳转界面
                    }
                    KeyBoardUtil.closeKeybord(mVerificationEtInputCode, mActivity); //关闭输入法
                    return;
                } else if (response != null && !TextUtils.isEmpty(response.errorMsg)) {
                    CommonUtils.toast(mActivity, response.errorMsg, 0);
                } else {
                    CommonUtils.toast(mActivity, "验证码错误", 0);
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
     * This keeps the countdowns running on this view's fields, not on the message contents, so the
     * counters must be reset before the first message is sent.
     */
    private class MyHandler extends Handler {
        
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TIME:
                    // Removing pending messages with the same code first leaves at most one tick
                    // of each kind queued after this one reposts.
                    messageHandler.removeMessages(TIME);
                    timeCount--;
                    // For example, from 60 the first tick shows "(59)", and the link is re-enabled
                    // with the reset label on the 60th tick, when the count reaches 0.
                    if (timeCount <= 0) {
                        if (mVerificationTvGetCode != null) {
                            mVerificationTvGetCode.setText("重新获取");
                            mVerificationTvGetCode.setEnabled(true);
                            mVerificationTvGetCode.setTextColor(Color.parseColor("#F54949"));
                        }
                    } else {
                        if (mVerificationTvGetCode != null) {
                            mVerificationTvGetCode.setEnabled(false);
                            mVerificationTvGetCode.setText("(" + timeCount + ")重新获取");
                            mVerificationTvGetCode.setTextColor(Color.parseColor("#999999"));
                            messageHandler.sendEmptyMessageDelayed(TIME, 1000);
                        }
                    }
                    break;
                // The voice countdown changes only the link's enabled state and color, not its
                // text. When the count reaches 0 it stops reposting.
                case VOICETIME: {
                    messageHandler.removeMessages(VOICETIME);
                    timeVoiceCount--;
                    if (timeVoiceCount <= 0 && mTvForgetPassword != null) {
                        if (mTvForgetPassword != null) {
                            mTvForgetPassword.setEnabled(true);
                            mTvForgetPassword.setTextColor(Color.parseColor("#F54949"));
                        }
                    } else {
                        messageHandler.sendEmptyMessageDelayed(VOICETIME, 1000);
                        if (mTvForgetPassword != null) {
                            mTvForgetPassword.setEnabled(false);
                            mTvForgetPassword.setTextColor(Color.parseColor("#999999"));
                        }
                    }
                    
                }
                break;
                default:
                    break;
            }
        }
    }
    
    /**
     * This has source retention and is used only by lint checks. It mixes the channel constants
     * with the mode constants.
     */
    @IntDef(value = {TYPE_MSG, TYPE_VOICE, INPUT_LOGIN, INPUT_REGISTER, INPUT_FORGET_PWD, INPUT_BINDING, INPUT_BINDING, INPUT_SET_CODE, INPUT_CODE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SendType {
    }
    
    /**
     * These values also overlap with the mode constants above: TYPE_BUSINESS shares 5 with
     * INPUT_BINDING, INPUT_BUSINESS shares 4 with TYPE_FORGET_PWD, TYPE_CODE is 7, and INPUT_CODE
     * shares 6 with TYPE_BINDING.
     */
    public static final int TYPE_BUSINESS = 5;
    public static final int INPUT_BUSINESS = 4;
    public static final int TYPE_CODE = 7;
    public static final int INPUT_CODE = 6;
    
    
    /**
     * This cancels every pending countdown tick and the delayed voice-link reveal on the handler,
     * then drops the reference to the reveal runnable.
     */
    public void clearMessage() {
        messageHandler.removeCallbacksAndMessages(null);
        showVoiceBtnRunnable = null;
    }
    
    /**
     * This maps a mode value to the label used in statistics events; for example, 2 gives the
     * account-password label and 8 the set-password label. Values with no match, such as 0, give
     * the unknown label.
     */
    public String getTypeByLoginType(int type){
        if(TYPE_QUICK_LOGIN==type){
            return "短信验证码登录";
        }else if(TYPE_COMMONE_LOGIN==type){
            return "账号密码登录";
        }else if(TYPE_REGISTER==type){
            return "注册";
        }else if(TYPE_FORGET_PWD==type){
            return "忘记密码";
        }else if(TYPE_BINDING==type){
            return "绑定手机号";
        }else if(TYPE_SET_PWD==type){
            return "设置登录密码";
        }else{
            return "未知";
        }
    }
}
