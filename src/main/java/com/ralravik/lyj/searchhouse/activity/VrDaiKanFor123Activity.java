/*
 * Hosts a VR house-viewing web page in a WebView and links its JavaScript to native sharing, agent
 * chat and consulting. Static launchers put the page URL, a string map and, for rentals,
 * second-hand and new homes, a parcelable house record and a house type code into the intent.
 * onCreate reads these, loads the page and registers this activity as the injs bridge. Page calls
 * to imAction go through goToConstactAgent, which either asks for a half-forced login and resumes
 * in onLoginSuccess, or logs into IM and opens a chat or a consulting request. The house type code
 * picks the house card, the request fields and the label sent with each statistics event.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.callback.ImLoginSucceedCallBack;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.entity.IMBigDataEntity;
import com.belrario.common.entity.NewEsHouseDetailsInfoResult;
import com.belrario.common.entity.NewZFHouseDetailsInfoResult;
import com.belrario.common.entity.ShareParamEntity;
import com.belrario.common.entity.StartConsultingResult;
import com.belrario.common.entity.XFDetailEntity;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.AppInfo;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.SpUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.share.OnShareListener;
import com.belrario.mobile.share.model.ShareInfo;
import com.belrario.uilibrary.common.BasicMyDialog;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.utils.SendHouseCardUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the JavaScript bridge object, as the login result listener passed to goToHalfLogin, and
 * as the EasyPermissions callback for the microphone request.
 */
public class VrDaiKanFor123Activity extends BaseActivity implements LoginResultManager.LoginResultListener, EasyPermissions.PermissionCallbacks {
    private WebView mWebView;
    /**
     * Caller-supplied parameters from the "map" extra. This stays null when the extra is absent,
     * and initMap writes user fields into it in place.
     */
    private Map<String, String> map;
    private String vrUrl;
    /**
     * 1 is rental (ZF), 2 is second-hand (ESF), 3 is new home (XF). It is 0 when launched through
     * startActivity, which passes no type, so no house card or house fields are built.
     */
    private int houseType;

    private static final int PERMISSIONS_REQUEST_CODE = 666;
    /**
     * Set by goToConstactAgent before the half-login starts. onLoginSuccess reads it to decide
     * what to resume; any other value, including the default 0, takes the initMap/loginIM path.
     */
    private int loginType;
    /**
     * Agent chosen before login, kept so onLoginSuccess can open the chat with that agent after
     * login completes.
     */
    private String currentWorkerNo;
    private String currentWorkerName;
    private ImageView mIvH5Return;
    private static final int LOGIN_TYPE_AGENT_CHAT=6;
    private static final int LOGIN_TYPE_CONSULTING=3;

    /**
     * Plain launch with only a URL and map, so houseType stays 0. FLAG_ACTIVITY_NEW_TASK lets a
     * non-Activity context start this. With SINGLE_TOP, a launch while this activity is already on
     * top reuses it, so onCreate and onIntent do not run for that launch.
     */
    public static void startActivity(Context context, String vrUrl, Map<String, String> map) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(context, VrDaiKanFor123Activity.class);
        intent.putExtra("vrUrl", vrUrl);
        intent.putExtra("map", (Serializable) map);
        context.startActivity(intent);
    }

    /**
     * Second-hand launch: houseType 2, and the ESF detail goes under "houseInfo", where startChat,
     * startConsulting and qiangdanMap read it back as a parcelable. The "isDaikan" flag is written
     * here but is not read anywhere in this class.
     */
    public static void startActivityESF(Context context, NewEsHouseDetailsInfoResult.ESFDetail esfHouseDetailResult, Map<String, String> map,boolean isShow, String url) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(context, VrDaiKanFor123Activity.class);
        intent.putExtra("map", (Serializable) map);
        intent.putExtra("houseInfo", esfHouseDetailResult);
        intent.putExtra("houseType", 2);
        intent.putExtra("isDaikan", isShow);
        intent.putExtra("vrUrl", url);
        context.startActivity(intent);
    }

    /**
     * Rental launch, identical to startActivityESF except that houseType is 1 and a ZF detail is
     * stored.
     */
    public static void startActivityZF(Context context, NewZFHouseDetailsInfoResult.ZFDetail zfHouseDetail, Map<String, String> map,boolean isShow, String url) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(context, VrDaiKanFor123Activity.class);
        intent.putExtra("map", (Serializable) map);
        intent.putExtra("houseInfo", zfHouseDetail);
        intent.putExtra("houseType", 1);
        intent.putExtra("isDaikan", isShow);
        intent.putExtra("vrUrl", url);
        context.startActivity(intent);
    }

    /**
     * New-home launch with houseType 3. qiangdanMap later sends this type as "4" and uses the
     * project id for both house ids.
     */
    public static void startActivityXF(Context context, XFDetailEntity xfDetailEntity, Map<String, String> map,boolean isShow, String url) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(context, VrDaiKanFor123Activity.class);
        intent.putExtra("map", (Serializable) map);
        intent.putExtra("houseInfo", xfDetailEntity);
        intent.putExtra("houseType", 3);
        intent.putExtra("isDaikan", isShow);
        intent.putExtra("vrUrl", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vr_daikan);
        // Extras must be read before initView, because initView loads vrUrl straight away.
        onIntent();
        initView();
        setWebInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void onIntent() {
        Intent intent = getIntent();
        if (intent.getSerializableExtra("map") != null)
            map = (Map<String, String>) intent.getSerializableExtra("map");
        houseType=intent.getIntExtra("houseType",0);
        vrUrl = intent.getStringExtra("vrUrl");
    }

    @JavascriptInterface
    public void getLog(String result) {
        // Lets the page write debug text to logcat under a fixed tag.
        Log.d("===========", result);
    }

    /**
     * Called by the page with a JSON share request. A type of "1" or "2" is passed to the share
     * SDK as the same share type. Any other number, for example "3", copies the title and URL to
     * the clipboard instead. Parse failures, including a null type, keep the default of 1.
     */
    @JavascriptInterface
    public void vrShareAction(String result) {
        ShareParamEntity shareParamEntity = JSON.parseObject(result, ShareParamEntity.class);
        // A null parse result, such as from empty input, drops the request silently.
        if(shareParamEntity == null) return;
        int shareType = 0;
        int type = 1;
        try{
            type = Integer.parseInt(shareParamEntity.type);
        }catch (NumberFormatException e){

        }
        if(type == 1){
            shareType = 1;
        }else if(type == 2){
            shareType = 2;
        }
        ShareInfo info = new ShareInfo();
        // Each empty field falls back to a fixed default, so the share never goes out without a
        // title, link or summary. The image URL has no fallback; an app logo resource is set
        // instead.
        info.setTitle(TextUtils.isEmpty(shareParamEntity.title) ? "置业安家，示例房产" : shareParamEntity.title);
        info.setTargetUrl(TextUtils.isEmpty(shareParamEntity.url) ? "https://wap.example" : shareParamEntity.url);
        info.setAppName(getString(com.belrario.common.R.string.app_name));
        info.setImageUrl(shareParamEntity.imgStr);
        info.setResource(com.belrario.common.R.mipmap.ic_share_logo);
        info.setSummary(TextUtils.isEmpty(shareParamEntity.desc) ? "百城连锁直营，海量真房租售。 " : shareParamEntity.desc);
        if(type == 1 || type == 2){
            CommonUtils.shareInfoByType(this, shareType, info, new OnShareListener() {
                @Override
                public void onCancel(int type, String msg) {
                    CommonUtils.toast(VrDaiKanFor123Activity.this, "分享取消", 1);
                }

                @Override
                public void onComplete(int type, String msg) {
                    CommonUtils.toast(VrDaiKanFor123Activity.this, "分享成功", 1);
                }

                @Override
                public void onError(int type, String msg) {
                    CommonUtils.toast(VrDaiKanFor123Activity.this, "分享失败", 1);
                }
            });
        }else{
            StringBuffer sb = new StringBuffer();
            // Copy mode puts title and link on one line, separated by a single space.
            sb.append(info.getTitle() + " " + info.getTargetUrl());
            CommonUtils.copy(this, sb.toString());
            CommonUtils.toast(this, "复制成功", 2);
        }
    }

    /**
     * Page request to contact an agent. JavascriptInterface methods run on a WebView background
     * thread, so the work is posted to the UI thread before any login screen, dialog or activity
     * is started. Unparseable JSON falls back to the agent-less consulting path.
     */
    @JavascriptInterface
    public void imAction(String result) {
        AgentEntity agentEntity = JSON.parseObject(result, AgentEntity.class);
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                if(agentEntity == null){
                    // An empty agent number makes goToConstactAgent choose consulting rather than
                    // a direct chat.
                    goToConstactAgent("","");
                }else{
                    goToConstactAgent(agentEntity.workerNo,agentEntity.name);
                }
            }
        });
    }

    @JavascriptInterface
    public void leftBackAction(String result) {
        // The check stops a repeated page back action from calling finish on an activity that is
        // already closing.
        if (!this.isFinishing()) {
            finish();
        }
    }

    private void initView() {
        mIvH5Return = findViewById(R.id.vr_iv_back);
        mIvH5Return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                finish();
            }
        });

        // The native back button is hidden, so leaving the screen depends on the page calling
        // leftBackAction, or on the system back key.
        mIvH5Return.setVisibility(View.GONE);
        mWebView = (WebView) findViewById(R.id.webView);
        mWebView.loadUrl(vrUrl);
        Log.d("vr", vrUrl);

    }

    private void setWebInfo() {
        mWebView.getSettings();
        CommonUtils.setWebViewSettings(mWebView);
        // Exposes the public @JavascriptInterface methods of this activity to page script as the
        // global "injs".
        mWebView.addJavascriptInterface(this, "injs");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String host = Uri.parse(url).getHost();
                // Without a vrUrl there is no host to compare against, so every link goes to an
                // external app.
                if((url.startsWith("http:") || url.startsWith("https:")) && host != null && !TextUtils.isEmpty(vrUrl) && host.equals(Uri.parse(vrUrl).getHost())) {
                    view.loadUrl(url);
                    return true;
                }
                try{
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                }catch (Exception e){}
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Replaces the failed page with a bundled local error page.
                mWebView.loadUrl("file:///android_asset/404.html");
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            try{
                ViewParent parent = mWebView.getParent();
                // The WebView is detached from its layout before it is destroyed. The whole
                // teardown sits in a try block so that a failure in one step cannot stop
                // unregisterObserver and super.onDestroy below from running.
                if (parent != null) {
                    ((ViewGroup) parent).removeView(mWebView);
                }
                mWebView.stopLoading();
                mWebView.getSettings().setJavaScriptEnabled(false);
                mWebView.clearHistory();
                mWebView.clearView();
                mWebView.removeAllViews();
                mWebView.destroy();
            }catch (Exception e){}
        }
        // Removes the listener registered through goToHalfLogin, so a later login result does not
        // reach this destroyed activity.
        LoginResultManager.getInstance().unregisterObserver(this);
        super.onDestroy();
    }

    @Override
    public void onLoginSuccess(int requestCode,String from) {
        if(loginType == LOGIN_TYPE_AGENT_CHAT){
            startChat(currentWorkerNo,currentWorkerName);
        }else if(loginType == LOGIN_TYPE_CONSULTING){
            startConsulting();
        }else{
            initMap();
            loginIM();
        }
    }

    private void loginIM(){
        // When IM is already logged in, it goes straight to the permission step. Otherwise the
        // success listener is set before imLogin is called, so a quick login result still finds
        // the listener.
        if(((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()){
            requestPermission();
        }else{
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                @Override
                public void onSucceed() {
                    requestPermission();
                }

                @Override
                public void onFailure(int i) {
                    CommonUtils.toast(VrDaiKanFor123Activity.this, getString(R.string.im_login_error), 2);
                }
            });
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
        }
    }

    private void initMap() {
        // Each value is joined with "" so that numeric fields are stored as strings. A null field
        // becomes the text "null". This throws if no map was passed at launch.
        map.put("userTel", "" + UserInfoUtil.getUserInfo(this).mobile);
        map.put("source", "1");
        map.put("version", "" + AppInfo.getInstance(this).getVersionCode());
        map.put("vrJson", "");
        map.put("sex", "" + UserInfoUtil.getUserInfo(this).sex);
        map.put("userId", "" + UserInfoUtil.getUserInfo(this).id);
        map.put("userName", "" + UserInfoUtil.getUserInfo(this).userName);
        map.put("telQh", "" + UserInfoUtil.getUserInfo(this).phoneCode);
        map.put("userYxid", "" + UserInfoUtil.getUserInfo(this).imid);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system result to EasyPermissions, which then calls
        // onPermissionsGranted/onPermissionsDenied and the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * EasyPermissions calls this method again once the request under PERMISSIONS_REQUEST_CODE is
     * fully granted. The first branch then only logs, and the else branch shows the explanation
     * and asks for the microphone.
     */
    @AfterPermissionGranted(PERMISSIONS_REQUEST_CODE)
    private void requestPermission() {
        String[] perms = {Manifest.permission.RECORD_AUDIO};
        if (EasyPermissions.hasPermissions(this, perms)) {
            //权限已经通过
            Log.e("VrDaiKan","hasPermissions");
        } else {
            //未获取录音权限
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.vr_permissions_tips), PERMISSIONS_REQUEST_CODE, perms);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The dialog only appears when the user has chosen never to be asked again. A plain denial
        // does nothing, and the next loginIM asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            final BasicMyDialog dialog  = new BasicMyDialog(this);
            dialog.setCancelable(false);
            dialog.setEanbleBackKey(true);
            dialog.setMsg(getResources().getString(R.string.vr_permissions_tips));
            dialog.setCancelText("取消");
            dialog.setOkText("确定");
            dialog.setOkTextColor(Color.parseColor("#E03236"));
            dialog.setCancelTextColor(Color.parseColor("#333333"));
            dialog.setOnDialogBtnListener(new BasicMyDialog.OnDialogBtnListener() {
                @Override
                public void onClick(int index, BasicMyDialog dialog) {
                    // Index 1 is the OK button. It opens this app's system settings page, where
                    // the permission can be turned on by hand. Cancel just closes the dialog.
                    if(index == 1){
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                            //2.3版本
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                            //2.2版本
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                        }
                        startActivity(intent);
                    }
                }
            });
            dialog.show();
        }
    }
    //======================================咨询经纪人==================================================
    private void goToConstactAgent(final String agentNo, final String agentName) {
        // Not logged in: the intent is recorded in loginType (and the agent in the worker fields)
        // and the half-login is shown. The flow then continues in onLoginSuccess. Logged in: it
        // checks the network, then IM login, then starts a chat when an agent number is present or
        // consulting when it is empty.
        if (!UserInfoUtil.isLogin(mContext)) {
            //未登录，发起半强制登录
            if (TextUtils.isEmpty(agentNo)) {
                loginType=LOGIN_TYPE_CONSULTING;
            } else {
                loginType = LOGIN_TYPE_AGENT_CHAT;
                currentWorkerNo = agentNo;
                currentWorkerName = agentName;
            }
            LoginResultManager.getInstance().goToHalfLogin(VrDaiKanFor123Activity.this,VrDaiKanFor123Activity.this,"","");
        } else {
            if (NetWorkUtil.isNetWorkAvailable(VrDaiKanFor123Activity.this)) {
                if(((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()){
                    //环信登录过了，直接咨询
                    if (TextUtils.isEmpty(agentNo)) {
                        startConsulting();
                    } else {
                        startChat(agentNo,agentName);
                    }
                }else{
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                        @Override
                        public void onSucceed() {
                            // The success and failure handlers both send event A15904000. The type
                            // is "1" or "0", and the house type label is included only for codes 1
                            // to 3.
                            Map<String, String> loginSuc = new HashMap<>();
                            loginSuc.put("type", "1");
                            loginSuc.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                            loginSuc.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            loginSuc.put("msg", "成功");
                            if (houseType==1){
                                loginSuc.put("houseType", "租房");
                            }else if (houseType==2){
                                loginSuc.put("houseType", "二手房");
                            }else if (houseType==3){
                                loginSuc.put("houseType", "新房");
                            }

                            StatisticUtil.onSpecialEvent("A15904000", loginSuc);
                            //环信登录成功回调接口
                            if (TextUtils.isEmpty(agentNo)) {
                                startConsulting();
                            } else {
                                startChat(agentNo,agentName);
                            }
                        }
                        @Override
                        public void onFailure(int i) {
                            Map<String, String> loginFial = new HashMap<>();
                            loginFial.put("type", "0");
                            loginFial.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                            loginFial.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            loginFial.put("msg", "错误码：" + i);
                            if (houseType==1){
                                loginFial.put("houseType", "租房");
                            }else if (houseType==2){
                                loginFial.put("houseType", "二手房");
                            }else if (houseType==3){
                                loginFial.put("houseType", "新房");
                            }
                            StatisticUtil.onSpecialEvent("A15904000", loginFial);
                            //环信登录失败回调接口
                            CommonUtils.onCallConsultPhone(VrDaiKanFor123Activity.this,"","","","","");
                        }
                    });
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
                }
            } else {
                CommonUtils.toast(VrDaiKanFor123Activity.this, "网络不可用，请检查网络", 2);
            }

        }
    }

    /**
     * Builds a house card from the launch record that matches houseType. A conversion error is
     * swallowed and leaves the card null. With a card, the chat call also passes the card and the
     * extra argument 2. Without one, the shorter overload is called. The local msgEntity shadows
     * the field below.
     */
    private void startChat(String workerNo, final String workerName) {
        HouseMsgEntity msgEntity = null;
        try {
            if (houseType==1){
                msgEntity =SendHouseCardUtils.getHouseCardZF(getIntent().getParcelableExtra("houseInfo"));
            }else if (houseType==2){
                msgEntity =SendHouseCardUtils.getHouseCardESF(getIntent().getParcelableExtra("houseInfo"));
            }else if (houseType==3){
                msgEntity =SendHouseCardUtils.getHouseCardXF(getIntent().getParcelableExtra("houseInfo"));
            }
        } catch (Exception e) {

        }

        IMUserRecord iMUserRecord = new IMUserRecord();
        iMUserRecord.setWorkNo(workerNo);
        iMUserRecord.setBrokerName(workerName);
        if(msgEntity != null){
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).toAgentCouslt(VrDaiKanFor123Activity.this,VrDaiKanFor123Activity.this,iMUserRecord,msgEntity,2);
        }else{
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).toAgentCouslt(VrDaiKanFor123Activity.this,VrDaiKanFor123Activity.this,iMUserRecord,null);
        }
    }
    /**
     * Written by startConsulting and read later by its asynchronous callback. A second consulting
     * call made before the first reply arrives replaces the card that the first reply will use.
     */
    private HouseMsgEntity msgEntity = null;

    /**
     * Sends the consulting request built by qiangdanMap. The same map goes first to
     * setHouseAttachment, then to VerifyUtil.getKeyMap, then to the request. The reply picks a
     * toast, a consulting screen or a direct chat.
     */
    private void startConsulting() {
        if (this.isFinishing()) return;
        if (houseType==1){
            msgEntity =SendHouseCardUtils.getHouseCardZF(getIntent().getParcelableExtra("houseInfo"));
        }else if (houseType==2){
            msgEntity =SendHouseCardUtils.getHouseCardESF(getIntent().getParcelableExtra("houseInfo"));
        }else if (houseType==3){
            msgEntity =SendHouseCardUtils.getHouseCardXF(getIntent().getParcelableExtra("houseInfo"));
        }
        Map<String, String> map = qiangdanMap();
        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHouseAttachment(map, msgEntity);
        VerifyUtil.getKeyMap(this, map);
        // The result type is StartConsultingResult, and the false argument is passed to
        // CommonResultCallback as given. Each outcome sends event A94907904 with "true" or "false"
        // before any screen changes.
        Util.request("/stewardnew/common/startConsult", map, new CommonResultCallback<StartConsultingResult>(StartConsultingResult.class,false) {
            @Override
            public void onError(Call call, Exception e) {
                if (!isFinishing()) {
                    // A transport error shows the "no agent is responding" toast. The exception
                    // text is logged only when an exception is present.
                    CommonUtils.toast(mContext, "暂无经纪人响应咨询，请稍后再试", 2);
                    Map<String, String> requestFialed = new HashMap<>();
                    requestFialed.put("type","false");
                    if (e!=null)
                        requestFialed.put("msg", e.toString());
                    requestFialed.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                    requestFialed.put("imId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                    if (houseType==1){
                        requestFialed.put("houseType", "租房");
                    }else if (houseType==2){
                        requestFialed.put("houseType", "二手房");
                    }else if (houseType==3){
                        requestFialed.put("houseType", "新房");
                    }
                    StatisticUtil.onSpecialEvent("A94907904", requestFialed);
                }
            }

            @Override
            public void onResult(StartConsultingResult response) {
                // The reply can arrive after the user has left, and showing toasts or starting
                // screens from a finishing activity is skipped.
                if (isFinishing()) return;
                if (response.success) {
                    Map<String, String> requestSuc = new HashMap<>();
                    requestSuc.put("type","true");
                    requestSuc.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                    requestSuc.put("imId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                    if (houseType==1){
                        requestSuc.put("houseType", "租房");
                    }else if (houseType==2){
                        requestSuc.put("houseType", "二手房");
                    }else if (houseType==3){
                        requestSuc.put("houseType", "新房");
                    }
                    StatisticUtil.onSpecialEvent("A94907904", requestSuc);
                    // Even a successful reply can carry error code 0005. It is treated as "no
                    // agent available", the server message is shown when one is given, and no
                    // consulting screen opens.
                    if(!TextUtils.isEmpty(response.errorCode) && "0005".equalsIgnoreCase(response.errorCode)){
                        CommonUtils.toast(mContext, TextUtils.isEmpty(response.errorMsg) ? "暂无经纪人响应咨询，请稍后再试" : response.errorMsg, 2);
                    }else{
                        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).consultActivityStart(mContext, msgEntity,true);
                    }
                } else {
                    Map<String, String> requestFalseSuc = new HashMap<>();
                    requestFalseSuc.put("type","false");
                    requestFalseSuc.put("errorCode", response.errorCode);
                    requestFalseSuc.put("msg", response.errorMsg);
                    requestFalseSuc.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                    requestFalseSuc.put("imId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                    if (houseType==1){
                        requestFalseSuc.put("houseType", "租房");
                    }else if (houseType==2){
                        requestFalseSuc.put("houseType", "二手房");
                    }else if (houseType==3){
                        requestFalseSuc.put("houseType", "新房");
                    }
                    StatisticUtil.onSpecialEvent("A94907904", requestFalseSuc);
                    // An empty error code still shows the server's message, so an unsuccessful
                    // reply is never silent.
                    if (TextUtils.isEmpty(response.errorCode)) {
                        //errorCode为空时，也要弹出提示
                        CommonUtils.toast(mContext, response.errorMsg, 2);
                        return;
                    }
                    // Codes: 0001 means no agent and 0002 or 0004 means too many attempts. 0003
                    // has its own branch. Any other code shows the server message or the default
                    // text.
                    if ("0001".equals(response.errorCode)) {
                        CommonUtils.toast(mContext, "暂无经纪人响应咨询，请稍后再试", 2);
                    } else if ("0002".equals(response.errorCode) || "0004".equals(response.errorCode)) {//多次操作
                        CommonUtils.toast(mContext, "您的咨询操作过于频繁，请稍后尝试", 2);
                    } else if ("0003".equals(response.errorCode)) {//当前有经纪人服务
                        // Under 0003, data with an empty workerNo opens the consulting screen with
                        // false. A workerNo other than the current IM account opens a chat with
                        // that agent. If it is the user's own account, or data is null, nothing
                        // happens.
                        if (response.data != null && TextUtils.isEmpty(response.data.workerNo)) {
                            //暂无相关的经纪人服务
                            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).consultActivityStart(mContext, msgEntity,false);
                        } else {
                            String currentId = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getAccount();
                            if (response.data != null && !TextUtils.isEmpty(response.data.workerNo)) {
                                //跳转与该经纪人的聊天
                                if (!currentId.equals(response.data.workerNo)) {
                                    // A locally known IM user opens a chat from its record, after
                                    // IMBigDataEntity with mdType 2 is saved. Otherwise the chat
                                    // is opened by worker number alone.
                                    IMUserRecord imUserRecord = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getIMUser(VrDaiKanFor123Activity.this, response.data.workerNo);
                                    if (imUserRecord != null) {
                                        IMBigDataEntity entity = new IMBigDataEntity();
                                        entity.mdType = 2;
                                        SpUtil.saveBingData(VrDaiKanFor123Activity.this, entity);
                                        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(VrDaiKanFor123Activity.this, imUserRecord);
                                    } else {
                                        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStartForHouseDetail(VrDaiKanFor123Activity.this, response.data.workerNo);
                                    }
                                }
                            }
                        }
                    } else {
                        CommonUtils.toast(mContext, TextUtils.isEmpty(response.errorMsg) ? "暂无经纪人响应咨询，请稍后再试" : response.errorMsg, 2);
                    }
                }
            }
        });
    }

    /**
     * 抢单请求参数
     * type     房源类型：1-租房 2-二手房 4-新房
     * lpId     楼盘Id
     * fhId     房源id/楼盘id
     * sex      用户性别
     * userId   用户id
     * userName 用户姓名
     * userTel  用户电话
     * userYxid 用户IM身份
     * fybh     房源编码
     * source   来源
     */
    private Map<String, String> qiangdanMap(){
        // House keys are added only when houseType is 1 to 3 and the record exists. Otherwise the
        // map holds only user fields and source. For houseType 2 with comId 12 and houseId 345,
        // type "2", lpId "12" and fhId "345" are added, plus fybh only if houseNumber is not
        // empty.
        Map<String, String> resultmap=new HashMap<>();
        if (houseType==1){
            NewZFHouseDetailsInfoResult.ZFDetail zfHouseDetail = getIntent().getParcelableExtra("houseInfo");
            if (zfHouseDetail!=null){
                resultmap.put("type","1");
                resultmap.put("lpId",String.valueOf(zfHouseDetail.zf.comId));
                resultmap.put("fhId",String.valueOf(zfHouseDetail.zf.houseId));
                if (!TextUtils.isEmpty(zfHouseDetail.zf.houseNumber))
                    resultmap.put("fybh",zfHouseDetail.zf.houseNumber);
            }

        }else if (houseType==2){
            NewEsHouseDetailsInfoResult.ESFDetail esfHouseDetail = getIntent().getParcelableExtra("houseInfo");
            if (esfHouseDetail!=null){
                resultmap.put("type","2");
                resultmap.put("lpId",String.valueOf(esfHouseDetail.esf.comId));
                resultmap.put("fhId",String.valueOf(esfHouseDetail.esf.houseId));
                if (!TextUtils.isEmpty(esfHouseDetail.esf.houseNumber))
                    resultmap.put("fybh",esfHouseDetail.esf.houseNumber);
            }

        }else if (houseType==3){
            XFDetailEntity xfDetailEntity = getIntent().getParcelableExtra("houseInfo");
            if (xfDetailEntity!=null){
                // New homes use type "4", not their houseType 3, and the project id stands in for
                // both lpId and fhId.
                resultmap.put("type","4");
                resultmap.put("lpId",String.valueOf(xfDetailEntity.projectId));
                resultmap.put("fhId",String.valueOf(xfDetailEntity.projectId));

            }
        }
        resultmap.put("sex",String.valueOf(UserInfoUtil.getUserSex(mContext)));
        resultmap.put("userId",String.valueOf(UserInfoUtil.getId(mContext)));
        // When no real user name is stored, it falls back to the nickname. Phone and IM id fall
        // back to an empty string.
        resultmap.put("userName",TextUtils.isEmpty(UserInfoUtil.getUserNameOnly(mContext)) ? UserInfoUtil.getUserInfo(mContext).nickName: UserInfoUtil.getUserNameOnly(mContext));
        resultmap.put("userTel", TextUtils.isEmpty(UserInfoUtil.getPhone(mContext)) ? "" : UserInfoUtil.getPhone(mContext));
        resultmap.put("userYxid", !TextUtils.isEmpty(UserInfoUtil.getImUserName(mContext)) ? UserInfoUtil.getImUserName(mContext):"");
        resultmap.put("source","1");
        return resultmap;
    }
}
