/*
 * Hosts a VR house-viewing web page in a WebView and links it to a NetEase NIM audio room for a
 * two-party guided viewing. The page calls the methods exposed as "WebBridge" (call, accept, mute,
 * sendData, hangup, sharing). The activity reports progress back by running the page's JavaScript
 * functions updateChatStatus and onData on the WebView's thread. The side with type 1 creates a
 * room named from the clock and its IM id, joins it and sends a custom IM invitation to
 * userAccount; any other type only starts RTC. The two parties exchange JSON custom notifications
 * keyed by "type" (lyjUserInfo, VRContent, lyjMute): avChatManger sends them, systemMessage parses
 * them, and agentAccount holds the peer. App login, IM login and the microphone permission are
 * chained in that order before a call starts.
 */
package com.ralravik.lyj.chat.ui.activity;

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
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.callback.ImLoginSucceedCallBack;
import com.belrario.common.entity.ShareParamEntity;
import com.belrario.common.entity.UserInfoEntity;
import com.belrario.common.entity.VRUserInfo;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.StringUtils;
import com.belrario.common.utils.ToastCompat;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.share.OnShareListener;
import com.belrario.mobile.share.model.ShareInfo;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.base.BaseAVChatActivity;
import com.ralravik.lyj.chat.entity.VRTipEntity;
import com.ralravik.lyj.chat.event.IMMessageEvent;
import com.ralravik.lyj.chat.session.extension.VRTipAttachment;
import com.ralravik.lyj.chat.utils.PushPayloadUtil;
import com.belrario.uilibrary.common.BasicMyDialog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.CustomNotificationConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Receives room and peer events from the base AV-chat activity, login results from
 * LoginResultManager and permission results from EasyPermissions, and funnels them into status
 * updates for the page.
 */
public class IMVrDaiKanActivity extends BaseAVChatActivity implements LoginResultManager.LoginResultListener, EasyPermissions.PermissionCallbacks {

    private static final int PERMISSIONS_REQUEST_CODE = 666;
    private ImageView mIvH5Return;
    private String userAccount;
    private String fhId;
    /**
     * Defaults to 1 when the extra is absent. 1 marks the side that creates the room and sends the
     * invitation; any other value only joins through startRtc.
     */
    private int type;
    /**
     * The page loaded here, possibly extended with flags in onIntent; vrUrlForAgent is the copy
     * sent to the peer in the invitation card.
     */
    private String vrUrl;
    private String vrUrlForAgent;
    private String houseName;
    private WebView mWebView;
    /**
     * The peer's account, set when the peer joins or sends lyjUserInfo or VRContent; while it is
     * empty, avChatManger drops every outgoing notification.
     */
    private String agentAccount;
    /**
     * The peer's profile from a lyjUserInfo notification; it stays null until one arrives, and
     * vrUserInfo uses placeholder values meanwhile.
     */
    private VRUserInfo.BussinessBean agentBean;
    /**
     * 0 when idle, 1 while the half-login screen opened by call() is pending, 2 once
     * onLoginSuccess has run; onResume resets 1 back to 0.
     */
    private int loginStatus = 0;
    /**
     * Set by startCall only when it had to create the room, so the invitation goes out after the
     * join succeeds rather than before the room exists.
     */
    private boolean isSendIm = false;


    /**
     * The static flags are set before launch so they already hold when onCreate runs. NEW_TASK
     * lets a non-Activity context start this screen; with SINGLE_TOP, an instance already on top
     * is reused, so onCreate and onIntent do not run again for it.
     */
    public static void startActivity(Context context, String roomId, String userAccount,
                                     String fhId, long chatId, int type, String vrUrl, String houseName) {
        needFinish = false;
        isVrDaiKan = true;
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(context, IMVrDaiKanActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("userAccount", userAccount);
        intent.putExtra("fhId", fhId);
        intent.putExtra("chatId", chatId);
        intent.putExtra("type", type);
        intent.putExtra("vrUrl", vrUrl);
        intent.putExtra("houseName", houseName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_vr_daikan);
        needFinish = false;
        isVrDaiKan = true;
        // Order matters: onIntent fills vrUrl, which initView loads, and initView assigns
        // mWebView, which setWebInfo configures.
        onIntent();
        initView();
        setWebInfo();
        // A logged-in caller creates the room at once, which sets roomId, so a later call() from
        // the page sends the invitation directly. A caller who is not logged in waits for the page
        // to call call().
        if (UserInfoUtil.isLogin(mContext)) {
            if (type == 1) {
                creatRoom();
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A value of 1 here means the half-login screen closed without onLoginSuccess, which would
        // have set 2, so the page is told "8".
        if (loginStatus == 1) {
            loginStatus = 0;
            updateChatStatus("8", "");
        }
    }

    private void onIntent() {
        Intent intent = getIntent();
        userAccount = intent.getStringExtra("userAccount");
        fhId = intent.getStringExtra("fhId");
        roomId = intent.getStringExtra("roomId");
        chatId = intent.getLongExtra("chatId", 0L);
        type = intent.getIntExtra("type", 1);
        vrUrl = intent.getStringExtra("vrUrl");
        houseName = intent.getStringExtra("houseName");
        // Built from the raw URL before any extra flags, so the peer's link carries only
        // takelook=on.
        vrUrlForAgent = vrUrl + "&takelook=on";
        // Only URLs on this VR host get the extra flags, and source is added only once. For
        // example, "...?id=1" becomes "...?id=1&takelook=on&source=androidapp&showbackbtn=on".
        if (!TextUtils.isEmpty(vrUrl) && vrUrl.contains("beyond.3dnest.cn")) {
            vrUrl = vrUrl + "&takelook=on";
            if (!vrUrl.contains("&source=androidapp")) {
                vrUrl = vrUrl + "&source=androidapp";
            }
            vrUrl = vrUrl + "&showbackbtn=on";
        }

    }


    /**
     * 加入房间成功，发送IM消息
     */
    @Override
    public void onSelfJoinRoomSuccess(AVChatData data) {
        // Only the calling side, and only after startCall had to create the room, sends the
        // invitation and reports status "1" once joined.
        if (type == 1 && isSendIm) {
            //不除外 只有主动方才 发送
            sendIM();
            updateChatStatus("1", "");
        }
    }


    /**
     * 进入房间失败
     */
    @Override
    public void onJoinRoomFailed(int code, Throwable exception) {
        // Code 404 is reported to the page as "8" with a toast that the other user has left; every
        // other failure code becomes "9".
        if (code != 404) {
            updateChatStatus("9", "");
        } else {
            updateChatStatus("8", "");
            CommonUtils.toast(BaseApplication.getInstance(), "用户已经退出带看", 2);
        }
    }


    @Override
    public void onAVChatUserJoined(String account) {
        // Records the peer and sends it this user's profile before telling the page "3", so the
        // peer can render both parties.
        agentAccount = account;
        sendUserInfo();
        updateChatStatus("3", "");
        CommonUtils.toast(IMVrDaiKanActivity.this, "VR带看接通成功！带看正式开始啦", 2);
    }

    @Override
    public void onAVChatUserLeave(String account) {
        // The peer leaving ends the session on this side too: status "7", hang up, then close.
        updateChatStatus("7", "");
        baseHangup();
        CommonUtils.toast(IMVrDaiKanActivity.this, "VR带看已结束", 2);
        finish();
    }

    @Override
    public void systemMessage(String message, String account) {
        // Parses peer notifications. Non-JSON text and messages without a "type" are ignored, and
        // parse errors are only printed.
        if (TextUtils.isEmpty(message)) return;
        try {
            JSONObject jsonObject = JSON.parseObject(message);
            if (jsonObject.get("type") != null) {
                // The peer's profile is nested as a JSON string, so it is parsed a second time.
                // The merged info goes to the page as status "200".
                if ("lyjUserInfo".equals(jsonObject.getString("type"))) {
                    agentBean = JSON.parseObject(jsonObject.getString("userInfo"), VRUserInfo.BussinessBean.class);
                    updateChatStatus("200", JSON.toJSONString(vrUserInfo()));
                    agentAccount = account;
                } else if ("VRContent".equals(jsonObject.getString("type"))) {
                    String jsonStr = jsonObject.getString("VRContent");
                    onData(jsonStr);
                    agentAccount = account;
                } else if ("lyjMute".equals(jsonObject.getString("type"))) {
                    // The peer's "on" or "off" microphone state reaches the page as status "101".
                    updateChatStatus("101", jsonObject.getString("mute"));

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMyDisconnectServer(int code) {
        updateChatStatus("5", "");
    }

    @Override
    public void notificationData(String account, byte type) {

    }

    @Override
    public void onAudioVolume(Map<String, Integer> speakers) {

    }

    @Override
    public void onChatTime(String chatTime) {

    }

    @Override
    public void onJoinRoomSuccess() {

    }

    @JavascriptInterface
    public String getUserInfo() {
        // Lets the page pull the same merged profile that status "200" pushes.
        return JSON.toJSONString(vrUserInfo());
    }


    /**
     * Always describes the local user with identity "4"; an empty nickname falls back to
     * StringUtils.lastPhone of the mobile number.
     */
    private VRUserInfo.CustomerBean customerBean() {
        UserInfoEntity userInfoEntity = UserInfoUtil.getUserInfo(IMVrDaiKanActivity.this);

        VRUserInfo.CustomerBean customer = new VRUserInfo.CustomerBean();
        customer.setCustomerAccid(userInfoEntity.imid);
        customer.setCustomerHeadImage(userInfoEntity.portrait);
        customer.setCustomerIdentity("4");
        customer.setCustomerNickname(TextUtils.isEmpty(userInfoEntity.nickName) ? StringUtils.lastPhone(userInfoEntity.mobile) : userInfoEntity.nickName);
        customer.setCustomerRole("好房家客户");
        return customer;
    }

    private VRUserInfo vrUserInfo() {
        // Before the peer's profile arrives, the business part is a placeholder with empty account
        // and head image.
        if (agentBean == null) {
            VRUserInfo vrUserInfo = new VRUserInfo();
            VRUserInfo.BussinessBean bussiness = new VRUserInfo.BussinessBean();
            bussiness.setBussinessAccid("");
            bussiness.setBussinessHeadImage("");
            bussiness.setBussinessNickname("好房家");
            bussiness.setBussinessIdentity("3");
            bussiness.setBussinessRole("好房家");
            vrUserInfo.setBussiness(bussiness);
            vrUserInfo.setCurrentIdentity("4");

            vrUserInfo.setCustomer(customerBean());
            return vrUserInfo;
        }

        VRUserInfo vrUserInfo = new VRUserInfo();
        VRUserInfo.BussinessBean bussiness = new VRUserInfo.BussinessBean();
        bussiness.setBussinessAccid(agentBean.getBussinessAccid());
        bussiness.setBussinessHeadImage(agentBean.getBussinessHeadImage());
        String bussinessNickname = agentBean.getBussinessNickname();
        // An empty peer nickname is replaced by the last four digits of the local user's mobile:
        // "13800001234" gives "1234". A number of four or fewer characters is used whole.
        if (TextUtils.isEmpty(bussinessNickname)) {
            bussinessNickname = UserInfoUtil.getUserInfo(IMVrDaiKanActivity.this).mobile;
            if (!TextUtils.isEmpty(bussinessNickname) && bussinessNickname.length() > 4) {
                bussinessNickname = bussinessNickname.substring(bussinessNickname.length() - 4, bussinessNickname.length());
            }
        }
        bussiness.setBussinessNickname(bussinessNickname);
        bussiness.setBussinessIdentity("3");
        bussiness.setBussinessRole(agentBean.getBussinessRole());
        vrUserInfo.setBussiness(bussiness);
        vrUserInfo.setCurrentIdentity("4");
        vrUserInfo.setCustomer(customerBean());
        return vrUserInfo;
    }

    /**
     * 发送个人信息给对方
     */
    private void sendUserInfo() {
        // The counterpart of the lyjUserInfo branch in systemMessage on the peer's side. The
        // profile is embedded as a string, which is why the receiver parses it twice.
        VRUserInfo.CustomerBean customerBean = customerBean();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userInfo", JSON.toJSONString(customerBean));
        jsonObject.put("type", "lyjUserInfo");
        avChatManger(agentAccount, JSON.toJSONString(jsonObject));
    }

    /**
     * 发送自定义消息
     */
    @JavascriptInterface
    public void sendData(String data) {
        // Wraps page data as VRContent; the peer's systemMessage unwraps it and passes it to its
        // own page through onData.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("VRContent", data);
        jsonObject.put("type", "VRContent");
        avChatManger(agentAccount, JSON.toJSONString(jsonObject));
    }

    @JavascriptInterface
    public void refuse() {
        //不做处理
    }

    @JavascriptInterface
    public void call() {
        // Without an app login, loginStatus 1 marks the pending half-login. onLoginSuccess then
        // continues through loginIM to requestPermission.
        if (!UserInfoUtil.isLogin(mContext)) {
            //进行登录
            loginStatus = 1;
            LoginResultManager.getInstance().goToHalfLogin(this, this, "", "");
            return;
        }
        requestPermission();
    }

    @Override
    @JavascriptInterface
    public void hangup() {
        // Bridge methods run off the UI thread, so teardown and finish are posted to the WebView's
        // thread.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                baseHangup();
                CommonUtils.toast(IMVrDaiKanActivity.this, "VR带看已结束", 2);
                finish();
            }
        });
    }

    @JavascriptInterface
    public void accept() {
        // Starts RTC directly; unlike call(), it does not go through requestPermission.
        startRtc();
    }

    @JavascriptInterface
    public void getLog(String msg) {
        Log.d("===========", msg);
    }

    @JavascriptInterface
    public void mute() {
        // Mutes the local microphone and tells the peer; setMuteStatus sends "off" when muted and
        // "on" when unmuted.
        muteLocalAudio(true);
        setMuteStatus(true);
    }

    @JavascriptInterface
    public void unmute() {
        muteLocalAudio(false);
        setMuteStatus(false);
    }

    /**
     * type 状态
     * 101 关闭/开启麦克风
     * use String
     * 1  开启   "on"
     * 2  关闭   "off"
     */
    @JavascriptInterface
    public void updateChatStatus(String type, String use) {
        // Posted because callers include bridge threads and SDK callbacks. The type is inserted
        // unquoted, so it reaches JavaScript as a number literal. A non-empty use is JSON-quoted:
        // "on" becomes updateChatStatus(101,"on"). An empty use leaves nothing after the comma.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:updateChatStatus(" + type + "," + (TextUtils.isEmpty(use) ? use : JSON.toJSONString(use)) + ")");
                Log.d("VR", "updateChatStatus:status:--->" + type + "--->" + JSON.toJSONString(use));
            }
        });
    }

    /**
     * string参数格式为json字符串，包含一下属性，
     * type：分享类型（朋友圈、微信好友、复制链接）
     * url：分享链接
     * title：标题
     * desc：内容
     * imgStr：图片url
     */
    @JavascriptInterface
    public void vrShareAction(String string) {
        // A null parse result ends the call. An unparseable or null type throws
        // NumberFormatException inside Integer.parseInt, so it stays 1.
        ShareParamEntity shareParamEntity = JSON.parseObject(string, ShareParamEntity.class);
        if (shareParamEntity == null) return;
        int type = 1;
        try {
             type = Integer.parseInt(shareParamEntity.type);
        }catch (NumberFormatException e){

        }

        // Types 1 and 2 map to the same share channel numbers; any other type takes the copy
        // branch below.
        int typeR = 0;
        if (type == 1) {
            typeR = 1;
        } else if (type == 2) {
            typeR = 2;
        }
        ShareInfo shareInfo = new ShareInfo();
        // Empty title, url or desc fields are replaced with fixed defaults before sharing or
        // copying.
        shareInfo.setTitle(TextUtils.isEmpty(shareParamEntity.title) ? "置业安家，好房家" : shareParamEntity.title);
        shareInfo.setTargetUrl(TextUtils.isEmpty(shareParamEntity.url) ? "https://wap.homes.example" : shareParamEntity.url);
        shareInfo.setAppName(getString(com.belrario.common.R.string.app_name));
        shareInfo.setImageUrl(shareParamEntity.imgStr);
        shareInfo.setResource(com.belrario.common.R.mipmap.ic_share_logo);
        shareInfo.setSummary(TextUtils.isEmpty(shareParamEntity.desc) ? "百城连锁直营，海量真房租售。 " : shareParamEntity.desc);
        if (type == 1 || type == 2) {//微信分享
            CommonUtils.shareInfoByType(IMVrDaiKanActivity.this, typeR, shareInfo, new OnShareListener() {
                @Override
                public void onComplete(int type, String message) {
                    CommonUtils.toast(IMVrDaiKanActivity.this, "分享成功", 1);
                }

                @Override
                public void onCancel(int type, String message) {
                    CommonUtils.toast(IMVrDaiKanActivity.this, "分享取消", 1);

                }

                @Override
                public void onError(int type, String message) {
                    CommonUtils.toast(IMVrDaiKanActivity.this, "分享失败", 1);

                }
            });
        } else {//复制
            CommonUtils.copy(IMVrDaiKanActivity.this, new StringBuffer().append(shareInfo.getTitle() + " " + shareInfo.getTargetUrl()).toString());
            CommonUtils.toast(IMVrDaiKanActivity.this, "复制成功", 2);
        }

    }

    @JavascriptInterface
    public void leftBackAction(String string) {
        // Guards against finishing again when the page calls this more than once.
        if (!isFinishing()) {
            finish();
        }
    }

    @JavascriptInterface
    public void sendVRCard(String msg) {

    }

    /**
     * data：形式为{"type":"click", "value":{"impId":"","pid":"", "bid":""}}
     */
    public void onData(final String string) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // JSON.toJSONString turns the raw text into a quoted, escaped JavaScript string,
                // so {"a":1} arrives as onData("{\"a\":1}"), a single string argument.
                mWebView.loadUrl("javascript:onData(" + JSON.toJSONString(string) + ")");
            }
        });
    }


    /**
     * 创建房间
     */
    private void creatRoom() {
        // The room name has the form "<current millis>_<imid>". roomId is assigned before creation
        // completes, so startCall treats the room as existing from here on.
        UserInfoEntity userInfoEntity = UserInfoUtil.getUserInfo(IMVrDaiKanActivity.this);
        long time = System.currentTimeMillis();
        String roomName = time + "_" + userInfoEntity.imid;
        roomId = roomName;
        AVChatManager.getInstance().createRoom(roomName, "", new AVChatCallback<AVChatChannelInfo>() {
            @Override
            public void onSuccess(AVChatChannelInfo aVChatChannelInfo) {
                //房间创建成功,开始音视频通话
                startRtc();
            }

            @Override
            public void onFailed(int code) {
                // Both failure paths show a toast and log a statistics event with user id, phone
                // and IM id, plus the code or the exception message.
                ToastCompat.makeText(IMVrDaiKanActivity.this, "VR带看进入失败，请稍后再试" + code, Toast.LENGTH_SHORT).show();
                Map<String, String> map = new HashMap<>();
                map.put("userId", UserInfoUtil.getId(BaseApplication.getInstance()) + "");
                map.put("mobile", UserInfoUtil.getPhone(BaseApplication.getInstance()));
                map.put("yxId", UserInfoUtil.getUserHxId(BaseApplication.getInstance()));
                map.put("code", String.valueOf(code));
                StatisticUtil.onSpecialEvent("A87641088", map);
            }

            @Override
            public void onException(Throwable exception) {
                ToastCompat.makeText(IMVrDaiKanActivity.this, "VR带看进入失败，请稍后再试", Toast.LENGTH_SHORT).show();
                Map<String, String> map = new HashMap<>();
                map.put("userId", UserInfoUtil.getId(BaseApplication.getInstance()) + "");
                map.put("mobile", UserInfoUtil.getPhone(BaseApplication.getInstance()));
                map.put("yxId", UserInfoUtil.getUserHxId(BaseApplication.getInstance()));
                map.put("errorMsg", exception.getMessage());
                StatisticUtil.onSpecialEvent("A87641088", map);
            }
        });
    }

    /**
     * 拼接字符串
     */
    private String getVrJson(String ms, long ps, String bs) {
        // Joins three values with commas: ("a", 5, "b") gives "a,5,b".
        StringBuffer sb = new StringBuffer();
        sb.append(ms).append(",").append(ps).append(",").append(bs);
        return sb.toString();
    }


    /**
     * 初始化
     */
    private void initView() {
        mIvH5Return = (ImageView) findViewById(R.id.vr_iv_back);
        // The native back button only closes the screen. It is hidden for the VR host whose URL
        // received showbackbtn=on in onIntent.
        mIvH5Return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                finish();
            }
        });
        if (!TextUtils.isEmpty(vrUrl) &&  vrUrl.contains("beyond.3dnest.cn")) {
            mIvH5Return.setVisibility(View.GONE);
        }else{
            mIvH5Return.setVisibility(View.VISIBLE);
        }
        mWebView = (WebView) findViewById(R.id.webView);
        // Loading starts here, before setWebInfo applies settings and the bridge.
        mWebView.loadUrl(vrUrl);
        Log.d("vr", vrUrl);
    }

    private void setWebInfo() {
        mWebView.getSettings();
        CommonUtils.setWebViewSettings(mWebView);
        // Exposes this activity to page scripts as "WebBridge"; on API 17 and later only
        // @JavascriptInterface methods can be called from the page.
        mWebView.addJavascriptInterface(this, "WebBridge");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Stays in the WebView only for http or https URLs whose host equals vrUrl's host.
                // Other schemes, other hosts, a null host or an empty vrUrl go to an ACTION_VIEW
                // intent, and an unresolvable intent is silently ignored.
                String host = Uri.parse(url).getHost();
                if (!url.startsWith("http:") && !url.startsWith("https:") || host == null || TextUtils.isEmpty(vrUrl) || !host.equals(Uri.parse(vrUrl).getHost())) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                } else {
                    view.loadUrl(url);
                }
                // Always true, so the WebView never navigates on its own; every load above is
                // explicit.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, final Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any reported load error replaces the page with the bundled 404 asset.
                mWebView.loadUrl("file:///android_asset/404.html");
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    public void avChatManger(String account, String msg) {
        // Nothing is sent while the peer is unknown.
        if (TextUtils.isEmpty(account)) return;
        // 自定义通知
        CustomNotification notification = new CustomNotification();
        // 设置接收方（对方帐号）
        notification.setSessionId(account);
        // 设置会话类型
        notification.setSessionType(SessionTypeEnum.P2P);

        // 配置这条自定义通知的属性
        CustomNotificationConfig config = new CustomNotificationConfig();
        // Push, nickname in the push, and unread counting are all off, so these control messages
        // stay silent on the receiving side.
        config.enablePush = false; // 不推送
        config.enablePushNick = false; // 推送内容不包含昵称
        config.enableUnreadCount = false; // 通知不累加未读数
        notification.setConfig(config);

        // 自定义通知内容
        notification.setContent(msg);

        // False lets the server keep the notification for a recipient who is offline.
        notification.setSendToOnlineUserOnly(false);
        // 发送自定义通知
        NIMClient.getService(MsgService.class).sendCustomNotification(notification);
    }


    private void sendTipsMsg() {
        // Builds a local "session ended" tip and hands it to EventBus as an IMMessageEvent with 1,
        // instead of sending it through the SDK.
        if (TextUtils.isEmpty(userAccount)) return;
        IMMessage message = MessageBuilder.createTipMessage(userAccount, SessionTypeEnum.P2P);
        message.setContent("VR带看已结束");
        message.setStatus(MsgStatusEnum.success);
        IMMessageEvent imMessageEvent = new IMMessageEvent(message, 1);
        EventBus.getDefault().post(imMessageEvent);
    }


    @Override
    protected void onDestroy() {
        // Hangs up first, then detaches the WebView from its parent before destroying it. WebView
        // errors are ignored so that unregistering the login listener and super.onDestroy still
        // run.
        baseHangup();
        if (mWebView != null) {
            try {
                ViewParent parent = mWebView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(mWebView);
                }
                mWebView.stopLoading();
                mWebView.getSettings().setJavaScriptEnabled(false);
                mWebView.clearHistory();
                mWebView.clearView();
                mWebView.removeAllViews();
                mWebView.destroy();
            } catch (Exception e) {

            }
        }
        LoginResultManager.getInstance().unregisterObserver(this);
        super.onDestroy();
    }

    @Override
    public void onLoginSuccess(int i, String msg) {
        // Setting 2 keeps onResume from treating the return as an abandoned login.
        loginStatus = 2;
        loginIM();
    }

    /**
     * 登录云信
     */
    private void loginIM() {
        // The success listener is registered before imLogin starts, so requestPermission runs once
        // the IM login succeeds.
        if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
            requestPermission();
        } else {
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                @Override
                public void onSucceed() {
                    requestPermission();
                }

                @Override
                public void onFailure(int i) {
                    CommonUtils.toast(IMVrDaiKanActivity.this, getString(R.string.im_login_error), 2);
                }
            });
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
        }
    }

    /**
     * 没有房间时先创建房间，否则直接通知对方
     */
    private void startCall() {
        // An empty roomId means no room exists yet: create it and let onSelfJoinRoomSuccess send
        // the invitation. Otherwise invite immediately and report "1".
        if (TextUtils.isEmpty(roomId)) {
            creatRoom();
            isSendIm = true;
        } else {
            isSendIm = false;
            sendIM();
            updateChatStatus("1", "");
        }
    }

    private void setMuteStatus(boolean isMute) {
        // Sends "off" for muted and "on" for unmuted; the peer relays it as status "101".
        VRUserInfo.CustomerBean customerBean = customerBean();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mute", isMute ? "off" : "on");
        jsonObject.put("type", "lyjMute");
        avChatManger(agentAccount, JSON.toJSONString(jsonObject));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which triggers the @AfterPermissionGranted
        // re-entry or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @AfterPermissionGranted(PERMISSIONS_REQUEST_CODE)
    private void requestPermission() {
        String[] perms = {Manifest.permission.RECORD_AUDIO};
        // Once the microphone is granted, the calling side goes through startCall and the other
        // side joins through startRtc. Otherwise a request is shown with a rationale, and a later
        // grant re-enters this method.
        if (EasyPermissions.hasPermissions(this, perms)) {
            // 已经申请过权限，做想做的事
            Log.e("perm", "hasPermissions");
            if (type == 1) {
                startCall();
            } else {
                startRtc();
            }
        } else {
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.vr_permissions_tips), PERMISSIONS_REQUEST_CODE, perms);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens a dialog leading to system settings; an ordinary denial
        // does nothing further.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // 拒绝权限并勾选不在提示
            BasicMyDialog dialog = new BasicMyDialog(this);
            dialog.setCancelable(false);
            dialog.setEanbleBackKey(true);
            dialog.setMsg(getResources().getString(R.string.vr_permissions_tips));
            dialog.setCancelText("取消");
            dialog.setOkText("确定");
            dialog.setOkTextColor(Color.parseColor("#E03236"));
            dialog.setCancelTextColor(Color.parseColor("#333333"));
            dialog.setOnDialogBtnListener(new BasicMyDialog.OnDialogBtnListener() {
                @Override
                public void onClick(int which, BasicMyDialog dialog) {
                    // Button 1 opens the app's details page, on API 9 and later through the
                    // settings action and on older versions through the installed-app activity.
                    if (which == 1) {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                        }
                        startActivity(intent);

                    }
                }
            });
            dialog.show();
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }


    /**
     * The invitation card carries the string room name in roomName and chatId in roomId, plus the
     * URL without the local flags and userType 2.
     */
    private void sendIM() {
        VRTipAttachment attachment = new VRTipAttachment();
        VRTipEntity vrTipEntity = new VRTipEntity();
        vrTipEntity.fhId = fhId;
        vrTipEntity.roomName = roomId;
        vrTipEntity.userAccount = userAccount;
        vrTipEntity.vrUrl = vrUrlForAgent;
        vrTipEntity.houseName = houseName;
        vrTipEntity.userType = 2;
        vrTipEntity.roomId = chatId;
        attachment.setVRTipEntity(vrTipEntity);

        CustomMessageConfig config = new CustomMessageConfig();
        // History, roaming and self-sync are off, PushPayloadUtil adds the push payload, and the
        // local copy is then deleted so the card does not stay in this user's chat.
        config.enableHistory = false;
        config.enableRoaming = false;
        config.enableSelfSync = false;
        IMMessage message = MessageBuilder.createCustomMessage(userAccount, SessionTypeEnum.P2P, attachment);
        message.setConfig(config);
        NIMClient.getService(MsgService.class).sendMessage(PushPayloadUtil.setPushPayloadContent(message), false);
        //删除本地消息
        NIMClient.getService(MsgService.class).deleteChattingHistory(message);
    }
}
