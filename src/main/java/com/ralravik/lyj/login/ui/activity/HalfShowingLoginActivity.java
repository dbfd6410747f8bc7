/*
 * Shows a half-screen login sheet with two stacked containers, for SMS-code login and
 * account/password login. They slide up on first focus, slide sideways when the mode changes and
 * slide down on close. A panel submit reaches onSubmit and then verifyInfo, which validates input
 * and calls toGetPublicKey; that either uses the panel's key (SMS) or fetches one from the server
 * (password) before toLogin posts the encoded phone and credentials. Third-party sign-in runs
 * Share.login, resolves an open id, asks the server for a bound phone, then logs in or opens
 * VerificationCodeActivity to bind. loginPosition is the shared state that picks validation,
 * request fields, back behaviour and the afterLogin route closeActivity takes.
 */
package com.ralravik.lyj.login.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.geetest.onelogin.OneLoginHelper;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.constant.Consts;
import com.belrario.common.entity.LoginResult;
import com.belrario.common.entity.Result;
import com.belrario.common.event.GetPhoneResult;
import com.belrario.common.event.OnWeiXinOpenIdResult;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.immersion.ImmersionBar;
import com.belrario.common.security.RSAUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.FinishActivityManager;
import com.belrario.common.widget.LoadDataDialog;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.share.OnShareListener;
import com.belrario.mobile.share.Share;
import com.ralravik.lyj.login.R;
import com.ralravik.lyj.login.entity.KeyPairResult;
import com.ralravik.lyj.login.entity.QQUserInfoEntity;
import com.ralravik.lyj.login.ui.view.HalfLoginView;
import com.ralravik.lyj.login.utils.LoginUtil;
import com.ralravik.lyj.login.utils.OnSubmitButtonClickListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Reached through the ARouter path below; callers may pass the comefromWhich, houseId, fromUnLogin
 * and tag extras, which onCreate, initView and closeActivity read.
 */
@Route(path = "/login/halfmain")
public class HalfShowingLoginActivity extends BaseActivity implements View.OnClickListener, OnSubmitButtonClickListener {


    /**
     * 通用登录-短信登录
     */
    public static final int COMMON_LOGIN = 1;

    /**
     * 快速登录
     */
    public static final int QUICK_LOGIN_AUTO = 4;

    /**
     * toLogin switches on loginPosition + 1, so this case is hit while loginPosition is
     * COMMON_LOGIN and sends the code as captcha. It is also the login type given to the second
     * panel and the type onBack reports for password mode.
     */
    public static final int QUICK_LOGIN = 2;

    /**
     * Source-only marker placed on changeLoginType's parameter; it has no members and is dropped
     * at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginType {

    }

    /**
     * Container that slides off to the right when leaving password mode and enters from the right
     * when switching to it; it moves opposite ly_quick_login.
     */
    private View ly_common_login;

    /**
     * Container that slides out to the left when switching to password mode and back in from the
     * left on return; its height also sets the entrance and exit slide distance.
     */
    private View ly_quick_login;

    /**
     * The suffix-1 fields below mirror these on the second panel. onClick matches each pair by id,
     * so both copies share one handler.
     */
    private HalfLoginView mLyLogin;
    private LinearLayout mLLayoutTripartiteView;
    private ImageView mLoginIvTripartiteWx;
    private ImageView mLoginIvTripartiteQq;
    private ImageView mBtnReturn;
    private TextView mTvTitle;
    private TextView mTxtLoginToRegister;
    private TextView mBtnLogin;

    /**
     * Second panel, set to login type 2 in initView; like mLyLogin it reports submits to onSubmit.
     */
    private HalfLoginView mLyLogin1;
    private LinearLayout mLLayoutTripartiteView1;
    private ImageView mLoginIvTripartiteWx1;
    private ImageView mLoginIvTripartiteQq1;
    private TextView mTxtXieYi21;
    private TextView mTxtXieYi41;
    private TextView mTxtXieYi2;
    private TextView mTxtXieYi4;

    private ImageView mBtnReturn1;
    private TextView mTvTitle1;
    private TextView mTxtLoginToRegister1;
    private ImageView mIvPolicyTip1;

    /**
     * Stored in tripartiteLoginType and sent as sourceType to the open-id queries and as loginType
     * to the bind screen; toTripartiteLogin maps it to Share type 11.
     */
    private static int LOGINQQ = 1;
    /**
     * Same role as LOGINQQ; toTripartiteLogin maps it to Share type 10, whose callback goes
     * through getWxOpenId first.
     */
    private static int LOGINWX = 3;
    //登录方式:0 表示账号密码登录,1 表示短信验证码登录
    private int loginPosition = 1;
    /**
     * Profile from the LOGINWX token response. It fills the bind screen's nickname, sex and
     * picture, and any empty portrait after a bound login.
     */
    private OnWeiXinOpenIdResult.DataBean.WeiXinUserInfo weiXinUserInfo;
    /**
     * Taken from the same token response and added to the bind screen's bundle only when
     * non-empty.
     */
    private String unionId;
    /**
     * Parsed from the LOGINQQ share callback. Its openID drives the phone and binding lookups, and
     * its profile fills the bind screen.
     */
    private QQUserInfoEntity qqUserInfoEntity;
    /**
     * Stays 0 until a third-party icon is tapped, then holds LOGINQQ or LOGINWX for all later
     * callbacks in that flow.
     */
    private int tripartiteLoginType = 0;
    //是否是极验登录
    private boolean isGeetTestLogin = false;
    /**
     * Area code, 86 until verifyInfo replaces it with the submitting panel's value; toLogin sends
     * an empty string if it is blank.
     */
    private String phoneCode = "86";
    private String houseId;


    //来源页面，onelogin 表示一键登录
    private String comefromWhich = "";
    /**
     * RSA public key for the current attempt: the panel's key on the SMS path, or the queryKeyPair
     * result otherwise. toLogin encrypts the password with it and LoginUtil.setLoginInfo stores it
     * with the session.
     */
    private String loginSucceedPublicKey;

    /**
     * Created during field initialisation on the main thread, so its delayed finish and tip-hiding
     * runnables run there; onDestroy removes all of them.
     */
    private Handler loginHandler = new Handler();

    /**
     * Per-mode agreement ticks written by the checkbox listener and restored by changeLoginType,
     * so each mode keeps its own state.
     */
    private boolean isMessagePolicyAgree = false;
    private boolean isPasswordPolicyAgree = false;

    /**
     * Set by verifyInfo from the submitting panel; on the third-party path phoneStr is replaced by
     * the server's bound mobile before the key request.
     */
    private String phoneStr;
    private String pwdStr;
    private FrameLayout mFragmeShadowLayout;

    /**
     * Ensures the entrance slide runs only on the first window focus.
     */
    private boolean initAnim = false;
    /**
     * Used as both the exit slide length and the delay before finish. closeActivity lowers it to
     * 150 ms for positive types: SMS success (1) and third-party success (99). Password success
     * (0) and dismissal (-1) keep 250.
     */
    private long animDuration = 250;
    /**
     * toLogin sends nothing while this is unchecked; ticks are copied into the per-mode flags.
     */
    private AppCompatCheckBox mCbAgree;
    private ImageView mIvPolicyTip;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Transparent status bar with light icons, and content not fitted to system windows, so
        // the sheet's backdrop can draw beneath the bar.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)//状态栏字体与图标颜色,false为白色
                .fitsSystemWindows(false)
                .statusBarColor(R.color.trans)
                .init();

        // Extras are optional; missing keys fall back to empty strings.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            comefromWhich = bundle.getString("comefromWhich", "");
            houseId = bundle.getString("houseId","");
        }
        if ("onelogin".equals(comefromWhich)) {
            //指定一键登录弹窗activity窗口背景透明
            getWindow().getDecorView().setBackgroundResource(R.color.trans);
        }

        // The layout must be set before initView's findViewById calls, or they return null.
        setContentView(R.layout.login_fragment_main_login);
        // Joins group 1 so that cleanTypeActivity(1) in closeActivity closes every registered
        // login screen together; onDestroy leaves the group.
        FinishActivityManager.getInstance().addObserver(1, this);
        isGeetTestLogin = false;
        loginPosition = COMMON_LOGIN;
        initView();
    }



    private void initView() {
        mFragmeShadowLayout = findViewById(R.id.fragme_shadow_layout);
        ly_quick_login = findViewById(R.id.ly_quick_login);
        ly_common_login = findViewById(R.id.ly_common_login);

        mBtnReturn = findViewById(R.id.btn_return);
        mTvTitle = findViewById(R.id.tv_title);
        mTxtLoginToRegister = findViewById(R.id.txt_login_to_register);
        mLyLogin = findViewById(R.id.ly_login);
        mLLayoutTripartiteView = findViewById(R.id.lLayout_tripartite_view);
        mLoginIvTripartiteWx = findViewById(R.id.login_iv_tripartite_wx);
        mLoginIvTripartiteQq = findViewById(R.id.login_iv_tripartite_qq);
        mTxtXieYi2 = findViewById(R.id.txt_xie_yi_2);
        mTxtXieYi4 = findViewById(R.id.txt_xie_yi_4);
        mCbAgree = findViewById(R.id.cb_agree);
        // Stores each tick under the current mode only; positions other than 0 and 1 update
        // neither flag.
        mCbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(loginPosition==0){
                    isPasswordPolicyAgree = isChecked;
                }else if(loginPosition==1){
                    isMessagePolicyAgree = isChecked;
                }
                
            }
        });

        mBtnReturn1 = findViewById(R.id.btn_return1);
        mTvTitle1 = findViewById(R.id.tv_title1);
        mTxtLoginToRegister1 = findViewById(R.id.txt_login_to_register1);

        mLyLogin1 = findViewById(R.id.ly_login1);
        mLLayoutTripartiteView1 = findViewById(R.id.lLayout_tripartite_view1);

        mLoginIvTripartiteWx1 = findViewById(R.id.login_iv_tripartite_wx1);
        mLoginIvTripartiteQq1 = findViewById(R.id.login_iv_tripartite_qq1);

        mTxtXieYi21 = findViewById(R.id.txt_xie_yi_21);
        mTxtXieYi41 = findViewById(R.id.txt_xie_yi_41);
        mIvPolicyTip = findViewById(R.id.iv_policy_tip);
        mIvPolicyTip1 = findViewById(R.id.iv_policy_tip1);

        mFragmeShadowLayout.setOnClickListener(this);

        mBtnReturn.setOnClickListener(this);
        mTxtLoginToRegister.setOnClickListener(this);
        mLoginIvTripartiteWx.setOnClickListener(this);
        mLoginIvTripartiteQq.setOnClickListener(this);

        mTxtXieYi2.setOnClickListener(this);
        mTxtXieYi4.setOnClickListener(this);
        mLyLogin.setOnSubmitButtonClickListener(this);

        mBtnReturn1.setOnClickListener(this);
        mTxtLoginToRegister1.setOnClickListener(this);

        mLoginIvTripartiteWx1.setOnClickListener(this);
        mLoginIvTripartiteQq1.setOnClickListener(this);

        mTxtXieYi21.setOnClickListener(this);
        mTxtXieYi41.setOnClickListener(this);

        mLyLogin1.setOnSubmitButtonClickListener(this);

        Bundle extras = getIntent().getExtras();

        if (extras!=null){
            boolean fromUnLogin = extras.getBoolean("fromUnLogin");
            if(fromUnLogin){
                // Opened from an unlogged-in state, both panels show the chat-oriented submit
                // label.
                mLyLogin.setUpdateSubmitTxt("立即登录即可畅聊");
                mLyLogin1.setUpdateSubmitTxt("立即登录即可畅聊");
            }
        }

        // Default state: the first panel in COMMON_LOGIN with the close icon, the second in type 2
        // with the back icon.
        if (!isGeetTestLogin) {
            //不是极验登录，默认弹窗
            loginPosition = COMMON_LOGIN;
            mLyLogin.setVisibility(View.VISIBLE);
            mBtnReturn.setImageResource(R.mipmap.icon_login_close);
            mLyLogin.setLoginType(COMMON_LOGIN);

            mLyLogin1.setVisibility(View.VISIBLE);
            mBtnReturn1.setImageResource(R.mipmap.icon_login_back);
            mLyLogin1.setLoginType(2);
        }

        // INVISIBLE rather than GONE keeps both containers laid out, so their heights are known
        // when onWindowFocusChanged builds the slide-in; the animation listener shows them.
        ly_quick_login.setVisibility(View.INVISIBLE);
        ly_common_login.setVisibility(View.INVISIBLE);

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Window focus arrives after layout, so getHeight is non-zero here. Later focus returns,
        // such as coming back from the H5 or register screens, do not replay the entrance.
        if(hasFocus && !initAnim){
            initAnim =true;
            // Starts one container height below and ends in place: with a 600 px container it
            // moves from y = 600 to 0 over 250 ms.
            TranslateAnimation animation=new TranslateAnimation(0,0,ly_quick_login.getHeight(),0);
            animation.setDuration(250);
            animation.setInterpolator(new LinearInterpolator());
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Made visible when the slide begins, so neither container flashes in its
                    // final position first.
                    ly_quick_login.setVisibility(View.VISIBLE);
                    ly_common_login.setVisibility(View.VISIBLE);

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            ly_quick_login.startAnimation(animation);

            TranslateAnimation animation2=new TranslateAnimation(0,0,ly_common_login.getHeight(),0);
            animation2.setDuration(250);
            animation2.setInterpolator(new LinearInterpolator());
            ly_common_login.startAnimation(animation2);


            // Statistics event sent with the entrance; changeLoginType sends the same id when
            // returning to SMS mode.
            StatisticUtil.onSpecialEvent("A73744896");


        }
    }

    private void onBack() {
        // Keyboard is hidden before anything else so it does not stay over the closing sheet.
        KeyBoardUtil.hideInput(HalfShowingLoginActivity.this);
        // SMS mode reports the typed phone, area code, code and type to statistics before closing
        // as dismissed (-1).
        if (loginPosition == COMMON_LOGIN) {

            HashMap<String, String> map = new HashMap();
            map.put("userTel", mLyLogin.getPhoneNum());
            map.put("zoneDes", mLyLogin.getPhoneCode());
            map.put("captcha", mLyLogin.getPwdOrCode());
            map.put("type", mLyLogin.getTypeByLoginType(COMMON_LOGIN));
            StatisticUtil.onSpecialEvent("A30183424", map);
            StatisticUtil.onSpecialEvent("A90958080");
            closeActivity(-1);
        } else if (loginPosition == 0) {

            HashMap<String, String> map = new HashMap();
            map.put("userTel", mLyLogin.getPhoneNum());
            map.put("zoneDes", mLyLogin.getPhoneCode());
            map.put("captcha", mLyLogin.getPwdOrCode());
            map.put("type", mLyLogin.getTypeByLoginType(QUICK_LOGIN));
            StatisticUtil.onSpecialEvent("A30183424", map);
            closeActivity(-1);

        } else if (loginPosition == QUICK_LOGIN) {
            closeActivity(-1);


        } else if (loginPosition == 3) {
            // Position 3 returns to QUICK_LOGIN with the third-party row shown only while
            // isGeetTestLogin is set; otherwise it closes.
            if (isGeetTestLogin) {
                loginPosition = QUICK_LOGIN;
                mLyLogin.setVisibility(View.GONE);
                mLLayoutTripartiteView.setVisibility(View.VISIBLE);
                mBtnReturn.setImageResource(R.mipmap.login_icon_close);
            } else {
                closeActivity(-1);
            }
        }
    }


    /**
     * Types: -1 is a dismissal, 0 and 1 are the loginPosition after a successful login, 99 is
     * third-party success. Both containers slide down, then after animDuration the post-login
     * route or dismissal extras run and the activity finishes.
     */
    private void closeActivity(final int loginType) {

        // Example: closeActivity(99) gives a 150 ms slide and a 150 ms finish delay.
        if (loginType > 0) {
            animDuration = 150;
        }

        KeyBoardUtil.hideInput(HalfShowingLoginActivity.this);

        // runOnUiThread runs the block at once on the main thread and queues it there otherwise,
        // so network callbacks can call this method too.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Slides down by its own height. setFillAfter keeps the container off-screen after
                // the slide, so it does not snap back before finish.
                TranslateAnimation animation = new TranslateAnimation(0, 0, 0, ly_quick_login.getHeight());
                animation.setDuration(animDuration);
                animation.setFillAfter(true);
                animation.setInterpolator(new LinearInterpolator());
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                ly_quick_login.startAnimation(animation);

                TranslateAnimation animation2 = new TranslateAnimation(0, 0, 0, ly_common_login.getHeight());
                animation2.setDuration(animDuration);
                animation2.setFillAfter(true);
                animation2.setInterpolator(new LinearInterpolator());
                ly_common_login.startAnimation(animation2);

            }
        });


        // Waits as long as the slide lasts, so finishing never cuts the animation short.
        loginHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Route choice: 1 gives afterLogin(1), 0 gives afterLogin(2), any other
                // non-negative value such as 99 gives afterLogin(3); -1 skips routing.
                if (loginType >= 0) {
                    switch (loginType) {
                        case COMMON_LOGIN:
                            LoginUtil.afterLogin(mContext, 1);
                            break;
                        case 0:
                            LoginUtil.afterLogin(mContext, 2);
                            break;
                        default:
                            LoginUtil.afterLogin(mContext, 3);
                            break;
                    }


                }

                // Dismissal only: a chat-page tag reopens that page with the same extras, and an
                // unlogged-in origin reports a close event chosen by the device's test plan.
                if (loginType == -1) {
                    Bundle extras = getIntent().getExtras();
                    if (extras != null) {
                        String tag = extras.getString("tag");
                        if (!TextUtils.isEmpty(tag) && tag.equals("ConsultingUnLoginMessageActivity")) {
                            ArouteGoActivityUtil.goToActivityWithBundle("/chat/ConsultingUnLoginMessageActivity", extras);
                        }
                        //添加统计未登录弹窗点击关闭事件
                        boolean fromUnLogin = extras.getBoolean("fromUnLogin");
                        if (fromUnLogin) {
                            if (DeviceUtil.getTestPlan() == 1) {
                                //AB测试方案1
                                StatisticUtil.onSpecialEvent("A27921408");
                            } else {
                                //AB测试方案2
                                StatisticUtil.onSpecialEvent("A77325312");
                            }
                        }
                    }
                }

                // Closes the other group-1 activities as well as this one.
                FinishActivityManager.getInstance().cleanTypeActivity(1);

                HalfShowingLoginActivity.this.finish();

                // No window transition, since the sheet has already slid away.
                overridePendingTransition(0, 0);


            }
        }, animDuration);

    }


    /**
     * Opens the user agreement H5 page with sharing off and a fixed title.
     */
    private void onRegisterXY() {
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://front.example/h5/app/policy1.html");
        bundle.putString("title", "示例用户服务协议");
        bundle.putBoolean("showShare", false);
        bundle.putBoolean("autoUpdateTitle", false);
        CommonH5Activity.start(HalfShowingLoginActivity.this, bundle, true);

    }


    /**
     * Opens the privacy policy H5 page with the same fixed-title, no-share options.
     */
    private void onYinSi() {
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://front.example/h5/app/policy.html");
        bundle.putString("title", "示例隐私政策");
        bundle.putBoolean("showShare", false);
        bundle.putBoolean("autoUpdateTitle", false);
        CommonH5Activity.start(HalfShowingLoginActivity.this, bundle, true);
    }

    private void toRegister() {
        IntentUtil.gotoActivity(this, RegisterActivity.class);
    }

    /**
     * Same logic as the return buttons in onClick. In SMS mode back closes through onBack; in any
     * other mode it slides back to SMS mode instead of leaving.
     */
    @Override
    public void onBackPressed() {
        if (loginPosition == COMMON_LOGIN) {


            onBack();

        } else {
            StatisticUtil.onSpecialEvent("A23325184");

            // Reverse of changeLoginType's password slide: this container enters from -width while
            // the other leaves to +width. SMS state and the close icon are applied at the start,
            // and the panel's change2QuckLogin runs at the end.
            TranslateAnimation animation = new TranslateAnimation(-ly_quick_login.getWidth(), 0, 0, 0);
            animation.setDuration(250);
            animation.setInterpolator(new LinearInterpolator());
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    changeLoginType(COMMON_LOGIN);
                    // 关闭图标
                    mBtnReturn.setImageResource(R.mipmap.icon_login_close);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mLyLogin.change2QuckLogin();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            ly_quick_login.startAnimation(animation);

            TranslateAnimation animation2 = new TranslateAnimation(0, ly_common_login.getWidth(), 0, 0);
            animation2.setDuration(250);
            animation2.setInterpolator(new LinearInterpolator());
            ly_common_login.startAnimation(animation2);


        }
    }

    @Override
    public void onClick(View v) {
        // Every click is recorded by DSAgent before its id is dispatched.
        DSAgent.onClickView(v);
        int id = v.getId();
        // Both panels' return buttons share this branch, which duplicates onBackPressed.
        if (id == R.id.btn_return || id == R.id.btn_return1) {
            if (loginPosition == COMMON_LOGIN) {

                onBack();

            } else {
                StatisticUtil.onSpecialEvent("A23325184");

                TranslateAnimation animation = new TranslateAnimation(-ly_quick_login.getWidth(), 0, 0, 0);
                animation.setDuration(250);
                animation.setInterpolator(new LinearInterpolator());
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        changeLoginType(COMMON_LOGIN);
                        // 关闭图标
                        mBtnReturn.setImageResource(R.mipmap.icon_login_close);

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mLyLogin.change2QuckLogin();

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                ly_quick_login.startAnimation(animation);

                TranslateAnimation animation2 = new TranslateAnimation(0, ly_common_login.getWidth(), 0, 0);
                animation2.setDuration(250);
                animation2.setInterpolator(new LinearInterpolator());
                ly_common_login.startAnimation(animation2);



            }
        } else if (id == R.id.txt_xie_yi_2 || id == R.id.txt_xie_yi_21) {
            //用户协议
            onRegisterXY();
        } else if (id == R.id.txt_xie_yi_4 || id == R.id.txt_xie_yi_41) {
            //隐私协议
            onYinSi();
        } else if (id == R.id.txt_login_to_register || id == R.id.txt_login_to_register1) {
            //立即注册

            StatisticUtil.onSpecialEvent("A86191104");
            toRegister();
        } else if (id == R.id.login_iv_tripartite_qq || id == R.id.login_iv_tripartite_qq1) {
            // The provider must be stored before login starts, because the share callbacks and
            // later requests read tripartiteLoginType.
            tripartiteLoginType = LOGINQQ;
            toTripartiteLogin();
        } else if (id == R.id.login_iv_tripartite_wx || id == R.id.login_iv_tripartite_wx1) {
            tripartiteLoginType = LOGINWX;
            toTripartiteLogin();
        }
    }

    /**
     * COMMON_LOGIN updates state at once, with no animation; callers run the slide. Any other
     * value animates to password mode and commits the state when the slide ends, so loginPosition
     * stays 1 for those 250 ms.
     */
    public void changeLoginType(@LoginType int loginType) {
        if (loginType == COMMON_LOGIN) {
            StatisticUtil.onSpecialEvent("A73744896");
            loginPosition = COMMON_LOGIN;
            mTvTitle.setText("短信验证码登录");
            mLyLogin.setLoginType(COMMON_LOGIN);
            // loginPosition is updated before setChecked. The change listener that setChecked
            // fires therefore writes into the new mode's flag instead of overwriting the old
            // mode's tick.
            mCbAgree.setChecked(isMessagePolicyAgree);
        } else {
            StatisticUtil.onSpecialEvent("A02775808");

            // Moves this container out to the left and brings the other in from the right, both
            // over 250 ms.
            TranslateAnimation animation = new TranslateAnimation(0, -ly_quick_login.getWidth(), 0, 0);
            animation.setDuration(250);
            animation.setInterpolator(new LinearInterpolator());
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    loginPosition = 0;
                    mTvTitle.setText("账号密码登录");
                    mLyLogin.setLoginType(2);
                    mBtnReturn.setImageResource(R.mipmap.icon_login_back);
                    mLyLogin.change2CommonLogin();
                    mCbAgree.setChecked(isPasswordPolicyAgree);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            ly_quick_login.startAnimation(animation);

            TranslateAnimation animation2 = new TranslateAnimation(ly_common_login.getWidth(), 0, 0, 0);
            animation2.setDuration(250);
            animation2.setInterpolator(new LinearInterpolator());
            ly_common_login.startAnimation(animation2);



        }
    }


    @Override
    protected void onDestroy() {
        // Leaves activity group 1 so cleanTypeActivity no longer reaches a destroyed screen.
        FinishActivityManager.getInstance().removeObserver(1, this);
        EventBus.getDefault().unregister(this);
        if(mLyLogin!=null){
            mLyLogin.clearMessage();
        }
        // Removes the pending finish and tip-hiding runnables so none run after destruction.
        loginHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * 校验输入信息
     */
    public void verifyInfo(String password, String mobile, TextView mBtnLogin, String key, String mPhoneCode) {

        // Submitted values go into fields because toGetPublicKey and toLogin read them later,
        // possibly from network callbacks.
        phoneCode = mPhoneCode;
        phoneStr = mobile;
        pwdStr = password;
        this.mBtnLogin = mBtnLogin;

        // An empty phone or an empty code/password shows a toast and stops before any request.
        if (TextUtils.isEmpty(phoneStr)) {
            CommonUtils.toast(HalfShowingLoginActivity.this, getResources().getString(R.string.login_info_phone_number), 0);
            return;
        }

        if (TextUtils.isEmpty(pwdStr)) {
            CommonUtils.toast(HalfShowingLoginActivity.this, getResources().getString(R.string.login_pwd_null), 0);
            return;
        } else {
            // SMS mode (and position 3) needs exactly six digits: "123456" passes, while "12345"
            // and "12a456" fail.
            if (loginPosition == COMMON_LOGIN || loginPosition == 3) {
                if (!VerifyUtil.verifyInfo(pwdStr, "^\\d{6}$")) {
                    CommonUtils.toast(HalfShowingLoginActivity.this, getResources().getString(R.string.login_confirm_code_error), 0);
                    return;
                }
            }else if(loginPosition == 0){
                // Password mode allows 1 to 16 of the listed letters, digits and symbols; "abc
                // 123" fails on the space, and a 17-character entry fails on length.
                if (!VerifyUtil.verifyInfo(pwdStr, "^[a-zA-Z0-9,./~!@#$%^&*()_+|{}:]{1,16}$")) {
                    CommonUtils.toast(HalfShowingLoginActivity.this, "请输入正确的密码", 0);
                    return;
                }
            }
        }

        // Records the attempt's start time in the shared Consts field.
        Consts.starttime = System.currentTimeMillis();

        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the soft keyboard using the decor view's window token before the request starts.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        // The panel's key is used directly only in SMS mode; password mode fetches one from the
        // server instead.
        toGetPublicKey(false, "", key);
    }


    /**
     * 登录方法
     */
    private void toLogin(String areaCode) {


        // Agreement gate: it closes any loading dialog, shows and shakes both tip icons, hides
        // them after 2000 ms, and returns without a request.
        if(!mCbAgree.isChecked()){
            LoadDataDialog.closeDialog();
            mIvPolicyTip.setVisibility(View.VISIBLE);
            mIvPolicyTip1.setVisibility(View.VISIBLE);

            mIvPolicyTip.startAnimation(shakeAnimation(3));
            mIvPolicyTip1.startAnimation(shakeAnimation(3));
            loginHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIvPolicyTip.clearAnimation();
                    mIvPolicyTip1.clearAnimation();
                    mIvPolicyTip.setVisibility(View.INVISIBLE);
                    mIvPolicyTip1.setVisibility(View.INVISIBLE);
                }
            },2000);
            return;
        }


        String phone = "";
        try {
            // Phone field is the RSAUtil.getSalt("", 4) output followed by the Base64 of the phone
            // bytes. If either call throws, the request still goes out with an empty mobile.
            phone = RSAUtil.getSalt("", 4) + RSAUtil.encodeByBase64(phoneStr.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String pwd = "";
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("phoneCode", TextUtils.isEmpty(areaCode) ? "" : areaCode);
        // Example: SMS mode (1) sends loginType "2", password mode (0) sends "1", and position 3
        // is pinned to "2".
        if (loginPosition == 3) {

            params.put("loginType", 2 + "");
        } else {
            params.put("loginType", (loginPosition + 1) + "");
        }
        // Password mode (0 + 1 = COMMON_LOGIN) sends the RSA-encrypted password as pwd, and SMS
        // mode (1 + 1 = QUICK_LOGIN) sends the raw code as captcha.
        switch (loginPosition + 1) {
            case COMMON_LOGIN:
                try {
                    // If key parsing or encryption throws, pwd stays empty and is sent that way.
                    pwd = RSAUtil.encryptByKey(pwdStr, RSAUtil.getPublicKeyFromString(loginSucceedPublicKey));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                params.put("pwd", pwd);
                break;
            case QUICK_LOGIN:
            case QUICK_LOGIN_AUTO:
                params.put("captcha", pwdStr);
                break;
            case 3:
                break;
            default:
                break;
        }

        Util.request("/stewardnew/user/login", params, new CommonResultCallback<LoginResult>(LoginResult.class) {
            @Override
            public void onResult(LoginResult result) {
                // A response that arrives after the activity started finishing is dropped.
                if (isFinishing()) {
                    return;
                }
                LoadDataDialog.closeDialog();
                if (result != null && result.success) {
                    // On success it stores the user and session with the key, dismisses any
                    // OneLogin auth screen, reports the user ids, and closes with loginPosition so
                    // closeActivity can pick the afterLogin route.
                    UserInfoUtil.saveUserInfo(HalfShowingLoginActivity.this, result.data.userInfo);
                    LoginUtil.setLoginInfo(result.data, loginSucceedPublicKey);
                    OneLoginHelper.with().dismissAuthActivity();

                    CommonUtils.toast(HalfShowingLoginActivity.this, "登录成功", 2);
                    HashMap<String, String> map = new HashMap();
                    map.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                    map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid + "");
                    map.put("type", "1");
                    StatisticUtil.onSpecialEvent("A30536192", map);

                    if(loginPosition ==COMMON_LOGIN){
                        StatisticUtil.onSpecialEvent("A68149760");
                    }else {

                        StatisticUtil.onSpecialEvent("A42908672");
                    }
                    closeActivity(loginPosition);
                } else {
                    //登录失败 统计
                    HashMap<String, String> map = new HashMap();
                    map.put("userId", "");
                    map.put("imId", "");
                    map.put("type", "0");
                    StatisticUtil.onSpecialEvent("A30536192", map);

                    // Failure clears the global login flag; the server's errorMsg is shown when
                    // present, otherwise a generic message.
                    Consts.ISLOGIN = false;
                    if (result != null && !TextUtils.isEmpty(result.errorMsg)) {
                        CommonUtils.toast(HalfShowingLoginActivity.this, result.errorMsg, 0);
                    } else {
                        CommonUtils.toast(HalfShowingLoginActivity.this, "登录失败", 0);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
                // Network errors take the same path as a failed result: close the dialog, report
                // type 0, clear the login flag, show a toast.
                LoadDataDialog.closeDialog();

                //登录失败 统计
                HashMap<String, String> map = new HashMap();
                map.put("userId", "");
                map.put("imId", "");
                map.put("type", "0");
                StatisticUtil.onSpecialEvent("A30536192", map);
                Consts.ISLOGIN = false;
                CommonUtils.toast(HalfShowingLoginActivity.this, "登录失败", 0);

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyBoardUtil.hideInput(this);
    }

    private void toTripartiteLogin() {
        // The flow continues only when isNetWorkAvailable returns true.
        if (NetWorkUtil.isNetWorkAvailable(this) == false) {
            return;
        }

        // Stays -1 if tripartiteLoginType is neither provider; otherwise LOGINQQ maps to 11 and
        // LOGINWX to 10.
        int type = -1;
        if (tripartiteLoginType == LOGINQQ) {
            type = 11;
        } else if (tripartiteLoginType == LOGINWX) {
            type = 10;
        }
        Share.getInstance().login(this, type, new OnShareListener() {
            @Override
            public void onCancel(int type, String data) {
                CommonUtils.toast(getApplication(), "取消登录", 2);
            }

            @Override
            public void onComplete(int type, String data) {
                // Empty callback data is ignored without a message.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        // Type 10 data is sent as the code to getWxOpenId; type 11 data is parsed
                        // as JSON, and the flow continues only if openID is present.
                        if (type == 10) {
                            if (!TextUtils.isEmpty(data)) {
                                getWxOpenId(data);
                            }

                        } else if (type == 11) {
                            if (!TextUtils.isEmpty(data)) {
                                qqUserInfoEntity = JSON.parseObject(data, QQUserInfoEntity.class);
                                if (qqUserInfoEntity != null && !TextUtils.isEmpty(qqUserInfoEntity.openID)) {
                                    toOpenIdGetPhone(qqUserInfoEntity.openID);
                                }
                            }
                        }
                    } catch (Exception e) {
                        CommonUtils.toast(getApplication(), "登录失败,请用手机号登录", 2);
                    }
                }
            }

            @Override
            public void onError(int type, String data) {
                CommonUtils.toast(getApplication(), "登录失败", 2);
            }
        });

    }

    /**
     * 根据openId 判断是否已经绑定手机号
     */
    private void verificationIsBindingPhone(final String openId) {
        // Queried with the open id and the numeric provider value as sourceType.
        Map map = new HashMap();
        map.put("openId", openId);
        map.put("sourceType", tripartiteLoginType + "");
        Util.request("/stewardnew/user/queryByOpenId", map, new CommonResultCallback<LoginResult>(LoginResult.class) {
            @Override
            public void onResult(LoginResult result) {
                if (result != null && result.success) {
                    // A returned user means the open id is already bound, so the session is stored
                    // and the sheet closes; no user leads to the bind screen.
                    if (result.data != null && result.data.userInfo != null) {
                        if (result.data != null && result.data.userInfo != null) {
                            LoginResult.LoginEntity entity = result.data;
                            // An empty portrait is filled from the LOGINWX profile both locally
                            // and on the server through updateInfo before the session is saved.
                            if (weiXinUserInfo != null && TextUtils.isEmpty(result.data.userInfo.portrait)) {
                                entity.userInfo.portrait = weiXinUserInfo.headimgurl;
                                Map map = new HashMap();
                                map.put("imageUrl", weiXinUserInfo.headimgurl);
                                updateInfo(map);
                            }
                            LoginUtil.setLoginInfo(entity, loginSucceedPublicKey);
                            OneLoginHelper.with().dismissAuthActivity();
                            CommonUtils.toast(HalfShowingLoginActivity.this, "登录成功", 2);
                            // 99 makes closeActivity use the 150 ms slide and afterLogin(3).
                            closeActivity(99);
                        }
                    } else {
                        toBindingPhone(openId);
                    }
                } else {
                    CommonUtils.toast(HalfShowingLoginActivity.this, "登录失败", 2);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                CommonUtils.toast(HalfShowingLoginActivity.this, "登录失败", 2);
            }
        });

    }

    private void toBindingPhone(String openId) {
        // Each provider branch collects nickname, sex and picture, defaulting to empty strings;
        // any other tripartiteLoginType opens nothing.
        if (tripartiteLoginType == LOGINQQ) {
            String nickName = "";
            String sex = "";
            String headPic = "";
            if (qqUserInfoEntity != null && qqUserInfoEntity.qqUserInfo != null) {
                nickName = !TextUtils.isEmpty(qqUserInfoEntity.qqUserInfo.nickname) ? qqUserInfoEntity.qqUserInfo.nickname : "";
                // Sex code: an empty gender gives "", "男" gives "1", and any other value gives
                // "2".
                sex = !TextUtils.isEmpty(qqUserInfoEntity.qqUserInfo.gender) ? "男".equals(qqUserInfoEntity.qqUserInfo.gender) ? "1" : "2" : "";
                // Prefers figureurl_qq_2 and falls back to figureurl_qq_1.
                if (!TextUtils.isEmpty(qqUserInfoEntity.qqUserInfo.figureurl_qq_2)) {
                    headPic = qqUserInfoEntity.qqUserInfo.figureurl_qq_2;
                } else if (!TextUtils.isEmpty(qqUserInfoEntity.qqUserInfo.figureurl_qq_1)) {
                    headPic = qqUserInfoEntity.qqUserInfo.figureurl_qq_1;
                }
            }
            toBindingPhone(openId, headPic, nickName, sex);
        } else if (tripartiteLoginType == LOGINWX) {
            String nickName = "";
            String sex = "";
            String headPic = "";
            if (weiXinUserInfo != null) {
                nickName = !TextUtils.isEmpty(weiXinUserInfo.nickname) ? weiXinUserInfo.nickname : "";
                // Sex is copied as given by the profile, with no mapping.
                sex = weiXinUserInfo.sex;
                if (!TextUtils.isEmpty(weiXinUserInfo.headimgurl)) {
                    headPic = weiXinUserInfo.headimgurl;
                }
            }
            toBindingPhone(openId, headPic, nickName, sex);
        }
    }

    /**
     * 获取微信登陆的openId
     */
    private void getWxOpenId(String code) {
        // Sends the share callback's code to the server and needs a non-empty openid back. It
        // keeps the unionid and user profile for the bind screen, then looks up the phone.
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        Util.request("/stewardnew/weixin/queryAppAccessToken", map, new CommonResultCallback<OnWeiXinOpenIdResult>(OnWeiXinOpenIdResult.class) {
                    @Override
                    public void onResult(OnWeiXinOpenIdResult result) {
                        if (result != null && result.success) {
                            if (result.data != null && result.data.weixin != null && !TextUtils.isEmpty(result.data.weixin.openid)) {
                                unionId = result.data.weixin.unionid;
                                if (result.data.user != null) {
                                    weiXinUserInfo = result.data.user;
                                }
                                toOpenIdGetPhone(result.data.weixin.openid);
                            } else {
                                CommonUtils.toast(HalfShowingLoginActivity.this, "登录失败", 2);
                            }
                        } else {
                            CommonUtils.toast(HalfShowingLoginActivity.this, "登录失败", 2);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        CommonUtils.toast(HalfShowingLoginActivity.this, "登录失败", 2);
                    }
                }
        );
    }

    private void toOpenIdGetPhone(final String openId) {
        Map map = new HashMap();
        map.put("openId", openId);
        map.put("sourceType", tripartiteLoginType + "");
        // A bound mobile replaces phoneStr and leads to the key request in third-party mode; a
        // success with no mobile goes straight to the bind screen.
        Util.request("/stewardnew/user/queryMobileByOpenId", map, new CommonResultCallback<GetPhoneResult>(GetPhoneResult.class) {
            @Override
            public void onResult(GetPhoneResult result) {
                if (result != null && result.success) {
                    if (result.data != null && !TextUtils.isEmpty(result.data.mobile)) {
                        phoneStr = result.data.mobile;
                        // Passing true makes toGetPublicKey skip toLogin and go to
                        // verificationIsBindingPhone after the key arrives.
                        toGetPublicKey(true, openId, "");
                    } else {
                        toBindingPhone(openId);
                    }
                } else {
                    CommonUtils.toast(HalfShowingLoginActivity.this, "登录失败", 2);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                CommonUtils.toast(HalfShowingLoginActivity.this, "登录失败", 2);
            }
        });
    }

    public void toGetPublicKey(final boolean isTripartiteLogin, final String openid, final String keyString) {


        // Shortcut: a non-third-party SMS or position-3 attempt uses the panel's key and logs in
        // with no key request.
        if (!isTripartiteLogin && (loginPosition == COMMON_LOGIN || loginPosition == 3)) {

            loginSucceedPublicKey = keyString;
            toLogin(phoneCode);
            return;
        }



        // The loading dialog shows only in password mode with the box ticked, matching toLogin's
        // gate, which would close it at once otherwise.
        if(loginPosition==0 && mCbAgree.isChecked()){
            LoadDataDialog.showDialog(this,"正在登录");
        }



        Map<String, String> map = new HashMap<>();
        // Key pairs are requested per mobile, so phoneStr must already hold the number being
        // logged in.
        map.put("mobile", phoneStr);
        Util.request("/stewardnew/user/queryKeyPair", map, new CommonResultCallback<KeyPairResult>(KeyPairResult.class) {
            @Override
            public void onResult(KeyPairResult result) {
                // A missing or empty key fails the attempt; otherwise the key is stored before
                // either branch so later requests can use it.
                if ((result.data != null) && (!TextUtils.isEmpty(result.data.publicKeyString))) {
                    loginSucceedPublicKey = result.data.publicKeyString;
                    if (isTripartiteLogin) {
                        if (tripartiteLoginType == LOGINQQ) {
                            // The LOGINQQ branch reads the open id from qqUserInfoEntity rather
                            // than the openid argument; the LOGINWX branch needs the argument to
                            // be non-empty.
                            if (qqUserInfoEntity != null && !TextUtils.isEmpty(qqUserInfoEntity.openID)) {
                                verificationIsBindingPhone(qqUserInfoEntity.openID);
                            }
                        } else if (tripartiteLoginType == LOGINWX) {
                            if (TextUtils.isEmpty(openid)) {
                                return;
                            }
                            verificationIsBindingPhone(openid);
                        }
                    } else {
                        toLogin(phoneCode);
                    }
                } else {
                    // Closes the dialog, shows a failure toast and clears the global login flag;
                    // onError does the same.
                    LoadDataDialog.closeDialog();
                    CommonUtils.toast(HalfShowingLoginActivity.this, "登录失败", 2);
                    Consts.ISLOGIN = false;
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                LoadDataDialog.closeDialog();
                CommonUtils.toast(HalfShowingLoginActivity.this, "登录失败", 2);
                Consts.ISLOGIN = false;
            }
        });
    }

    private void toBindingPhone(String openId, String headPic, String nickName, String sex) {
        // Bundle for VerificationCodeActivity: showType 1, the open id, the provider as loginType,
        // and profile fields, with unionId only when set.
        Bundle bundle = new Bundle();
        bundle.putInt("showType", 1);
        bundle.putString("openId", openId);
        bundle.putInt("loginType", tripartiteLoginType);
        bundle.putString("headPic", headPic);
        bundle.putString("nickName", nickName);
        bundle.putString("sex", sex);
        if (!TextUtils.isEmpty(unionId)) {
            bundle.putString("unionId", unionId);
        }
        IntentUtil.gotoActivity(this, VerificationCodeActivity.class, bundle);
    }

    /**
     * Panel callback; forwards the submitted code or password, phone, button, key and area code to
     * verifyInfo.
     */
    @Override
    public void onSubmit(String pwd, String phoneNumStr, TextView tv, String key, String mPhoneCode) {
        verifyInfo(pwd, phoneNumStr, tv, key, mPhoneCode);
    }




    /**
     * 抖动动画
     */
    private Animation shakeAnimation(int count){
        // Moves up to 10 px on x. CycleInterpolator(count) swings it back and forth about ±10 px
        // count times per 500 ms run, and repeatCount 1 plays it twice. With count 3 that is six
        // swings over about 1000 ms, well inside toLogin's 2000 ms hide delay.
        Animation translateAnimation = new TranslateAnimation(0,10,0,0);
        translateAnimation.setInterpolator(new CycleInterpolator(count));
        translateAnimation.setRepeatCount(1);
        translateAnimation.setDuration(500);
        return translateAnimation;
    }

    private void updateInfo(Map params) {
        // VerifyUtil.getKeyMap transforms the map before it is posted.
        params = VerifyUtil.getKeyMap(this, params);
        // Both callbacks are empty, so a failed update is ignored, while the local entity already
        // holds the new portrait.
        Util.request("/stewardnew/user/updateUserInfo", params, new CommonResultCallback<Result>(Result.class) {
                    @Override
                    public void onResult(Result result) {
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }
                }
        );
    }



}
