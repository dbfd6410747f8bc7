/*
 * Shows a VR house-viewing web page in a WebView and links it to a live voice session with an
 * agent. The static launch helpers put the request parameters, the house detail and the VR URL
 * into the intent. onCreate reads them, adds query parameters to the URL, loads the page and, when
 * the user is logged in and guided viewing is on, creates an audio room. The page drives the flow
 * through the methods exposed as "WebBridge", while room callbacks from the base class and peer
 * custom notifications push status codes and data back to the page through javascript: URLs.
 * Login, IM login and the microphone permission are chained in that order before a room is created
 * and the order request is posted.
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
import android.provider.Settings;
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
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.entity.IMBigDataEntity;
import com.belrario.common.entity.NewEsHouseDetailsInfoResult;
import com.belrario.common.entity.NewZFHouseDetailsInfoResult;
import com.belrario.common.entity.Result;
import com.belrario.common.entity.ShareParamEntity;
import com.belrario.common.entity.StartConsultingResult;
import com.belrario.common.entity.UserInfoEntity;
import com.belrario.common.entity.VRUserInfo;
import com.belrario.common.entity.XFDetailEntity;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.AppInfo;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.SpUtil;
import com.belrario.common.utils.StringUtils;
import com.belrario.common.utils.ToastCompat;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.share.OnShareListener;
import com.belrario.mobile.share.model.ShareInfo;
import com.ralravik.lyj.chat.base.BaseAVChatActivity;
import com.belrario.uilibrary.common.BasicMyDialog;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.event.VrDaiKanResult;
import com.ralravik.lyj.searchhouse.utils.SendHouseCardUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.CustomNotificationConfig;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * VR带看直播
 */
public class VrDaiKanActivity extends BaseAVChatActivity implements LoginResultManager.LoginResultListener, EasyPermissions.PermissionCallbacks {
    private WebView mWebView;
    /**
     * Request parameters handed in by the launcher. initMap adds the user fields, and postQiangDan
     * overwrites its vrJson entry on each post. Both methods assume the launcher passed a non-null
     * map.
     */
    private Map<String, String> map;//b p2p 需要的参数
    /**
     * loginType picks the action that onLoginSuccess resumes. Any value other than the two chat
     * constants, including the default 0, falls through to the room path.
     */
    private static final int LOGIN_TYPE_CONSULTING = 3;
    private int loginType;
    private static final int LOGIN_TYPE_AGENT_CHAT = 6;
    /**
     * Set to 1 just before the half-screen login opens and to 2 in onLoginSuccess. onResume acts
     * only while the value is still 1, so a login that reported success before the resume skips
     * the "8" notice to the page.
     */
    private int loginStatus = 0;//登陆状态 登陆过程中
    /**
     * Saved when login interrupts a chat request, so onLoginSuccess can reopen the chat with the
     * same worker afterwards.
     */
    private String currentWorkerNo, currentWorkerName;//判断当前是和经纪人对话，还是乐有家的人对话
    /**
     * True when startCall had to create the room first. The order request then waits for
     * onSelfJoinRoomSuccess instead of being posted at once.
     */
    boolean postQiangDan;

    /**
     * Native back button. initView hides it for the VR host whose URL asks the page to draw its
     * own back button.
     */
    private ImageView mIvH5Return;
    /**
     * Decorated URL loaded into the WebView. Its host also decides which links stay inside the
     * WebView.
     */
    private String vrUrl;
    /**
     * Undecorated VR URL with only takelook=on appended. It is sent to the agent inside vrJson.
     */
    private String vrUrlForAgent;
    /**
     * 1 for a rental (ZFDetail), 2 for a second-hand house (ESFDetail), 3 for a new-build
     * (XFDetailEntity). It is 0 when the activity was started by room id, and then no house card
     * is built anywhere.
     */
    private int houseType;
    private boolean isDaikan;//是否带看
    /**
     * Agent profile parsed from a lyjUserInfo notification. While it is null, vrUserInfo answers
     * with a fixed placeholder profile.
     */
    private VRUserInfo.BussinessBean agentBean;
    private HouseMsgEntity msgEntity = null;
    /**
     * Account of the remote peer, updated on join and on every incoming notification. Outgoing
     * notifications and house cards are skipped while it is empty.
     */
    private String agentAccount;
    private static final int PERMISSIONS_REQUEST_CODE = 666; //权限请求码


    /**
     * Entry point that joins a known room id. It passes no house info or VR URL, so houseType
     * reads 0 and vrUrl stays null. The param map is cast to Serializable, so callers must pass a
     * serializable Map implementation such as HashMap, or the cast throws. FLAG_ACTIVITY_NEW_TASK
     * allows a non-activity context.
     */
    public static void startActivity(Context context, String roomId, Map<String, String> param) {
        needFinish = false;
        isVrDaiKan = true;
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(context, VrDaiKanActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("map", (Serializable) param);
        context.startActivity(intent);
    }

    /**
     * Second-hand house variant. It stores the detail as "houseInfo" with houseType 2, which
     * startChat, startConsulting, sedHouseCard and qiangdanMap later read back as an ESFDetail.
     */
    public static void startActivityESF(Context context, NewEsHouseDetailsInfoResult.ESFDetail esfDetail,
                                        Map<String, String> param, boolean isDaikan, String vrUrl) {
        needFinish = false;
        isVrDaiKan = true;
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(context, VrDaiKanActivity.class);
        intent.putExtra("map", (Serializable) param);
        intent.putExtra("houseInfo", esfDetail);
        intent.putExtra("houseType", 2);
        intent.putExtra("isDaikan", isDaikan);
        intent.putExtra("vrUrl", vrUrl);
        context.startActivity(intent);
    }

    /**
     * Rental variant with houseType 1. The detail is read back as a ZFDetail.
     */
    public static void startActivityZF(Context context, NewZFHouseDetailsInfoResult.ZFDetail zfDetail, Map<String, String> param, boolean isDaikan, String vrUrl) {
        needFinish = false;
        isVrDaiKan = true;
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(context, VrDaiKanActivity.class);
        intent.putExtra("map", (Serializable) param);
        intent.putExtra("houseInfo", zfDetail);
        intent.putExtra("houseType", 1);
        intent.putExtra("isDaikan", isDaikan);
        intent.putExtra("vrUrl", vrUrl);
        context.startActivity(intent);
    }

    /**
     * New-build variant with houseType 3. The detail is read back as an XFDetailEntity.
     */
    public static void startActivityXF(Context context, XFDetailEntity xfDetail, Map<String, String> param, boolean isDaikan, String vrUrl) {
        needFinish = false;
        isVrDaiKan = true;
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(context, VrDaiKanActivity.class);
        intent.putExtra("map", (Serializable) param);
        intent.putExtra("houseInfo", xfDetail);
        intent.putExtra("houseType", 3);
        intent.putExtra("isDaikan", isDaikan);
        intent.putExtra("vrUrl", vrUrl);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onIntent must run before initView, because initView loads the vrUrl that onIntent
        // builds. When the user is logged out or isDaikan is false, no room is made here, and the
        // page's call() starts the flow later.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vr_daikan);
        onIntent();
        initView();
        setWebInfo();
        if (UserInfoUtil.isLogin(mContext) && isDaikan) {
            creatRoom();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //登录流程返回后通知H5
        if (loginStatus == 1) {
            // Reset first, so a second resume does not send the "8" status to the page again.
            loginStatus = 0;
            updateChatStatus("8", "");
        }
    }

    private void onIntent() {
        Intent intent = getIntent();
        // Both extras are optional. roomId keeps the value held by the base class when the extra
        // is absent.
        if (intent.getSerializableExtra("map") != null) {
            map = (Map<String, String>) intent.getSerializableExtra("map");
        }
        if (intent.getStringExtra("roomId") != null) {
            roomId = intent.getStringExtra("roomId");
        }
        houseType = intent.getIntExtra("houseType", 0);
        // Defaults to true, so the room-id launcher, which sets no flag, is treated as guided
        // viewing.
        isDaikan = intent.getBooleanExtra("isDaikan", true);
        String BUILD_TYPE = Api.BUILD_TYPE;
        vrUrl = intent.getStringExtra("vrUrl");
        // Taken before any decoration, so the agent's URL always carries only takelook=on,
        // whatever isDaikan is.
        vrUrlForAgent = vrUrl + "&takelook=on";
        // Only URLs on this one VR host are decorated. Example: isDaikan true, houseType 2, and a
        // URL holding none of these keys gets
        // "&takelook=on&source=androidapp&housetype=2&statistical_userid=<uuid>&showbackbtn=on"
        // appended. Any other URL is loaded unchanged.
        if (!TextUtils.isEmpty(vrUrl) && vrUrl.contains("beyond.3dnest.cn")) {
            if (isDaikan) {
                vrUrl += "&takelook=on";
            } else {
                vrUrl += "&showtakelook=on";
            }
            // The contains checks keep keys already present in the URL from being added twice.
            // takelook/showtakelook and showbackbtn are appended in every case.
            if (!vrUrl.contains("&source=androidapp")) {
                vrUrl += "&source=androidapp";
            }
            //添加房子类型
            if (!vrUrl.contains("housetype=")) {
                vrUrl += "&housetype=" + houseType;
            }
            if (!vrUrl.contains("statistical_userid=")) {
                // The user id comes from the "uuid" entry of the statistics SDK's common headers.
                vrUrl += "&statistical_userid=" + DSAgent.getCommonHeaders().get("uuid");
            }
            vrUrl += "&showbackbtn=on";
        }
    }

    @Override
    public void onSelfJoinRoomSuccess(AVChatData info) {
        // The flag is set only when startCall created the room, so an order is never posted twice
        // for a room that already existed.
        if (postQiangDan) {
            postQiangDan();
        }
    }

    @Override
    public void onAVChatUserJoined(String account) {
        // The account must be stored first, because sendUserInfo and sedHouseCard return early
        // when it is empty.
        agentAccount = account;
        sendUserInfo();
        updateChatStatus("3", "");
        sedHouseCard();
        CommonUtils.toast(VrDaiKanActivity.this, "VR带看接通成功！带看正式开始啦", 2);
    }

    @Override
    public void onAVChatUserLeave(String account) {
        // The page gets status 7 before the session is torn down and the activity finishes.
        updateChatStatus("7", "");
        baseHangup();
        CommonUtils.toast(VrDaiKanActivity.this, "VR带看已结束", 2);
        finish();
    }

    @Override
    public void systemMessage(String message, String account) {
        // Dispatches on the "type" field of the peer's JSON: lyjUserInfo carries the agent
        // profile, VRContent carries page data and lyjMute carries the mute value. A parse error
        // is printed and dropped, and an unknown type is ignored.
        if (TextUtils.isEmpty(message)) return;
        try {
            JSONObject jsonObject = JSON.parseObject(message);
            if (jsonObject.get("type") != null) {
                if ("lyjUserInfo".equals(jsonObject.getString("type"))) {
                    //客服
                    String userInfo = jsonObject.getString("userInfo");
                    // userInfo arrives as a JSON string nested inside the outer JSON, so it is
                    // read with getString and parsed again. sendUserInfo writes the same shape.
                    agentBean = JSON.parseObject(userInfo, VRUserInfo.BussinessBean.class);
                    // agentBean has to be set first, so the profile sent with status 200 shows the
                    // agent and not the placeholder.
                    updateChatStatus("200", JSON.toJSONString(vrUserInfo()));
                    agentAccount = account;
                } else if ("VRContent".equals(jsonObject.getString("type"))) {
                    //vr
                    String vrContent = jsonObject.getString("VRContent");
                    onData(vrContent);
                    agentAccount = account;
                } else if ("lyjMute".equals(jsonObject.getString("type"))) {//mute 消息
                    // The mute value is passed through unchanged as the second argument of status
                    // 101.
                    updateChatStatus("101", jsonObject.getString("mute"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMyDisconnectServer(int cause) {
        updateChatStatus("5", "");
    }

    /**
     * H5获取用户信息
     */
    @JavascriptInterface
    public String getUserInfo() {
        // Called by page script on a WebView background thread. It returns the same JSON that
        // status 200 pushes to the page.
        return JSON.toJSONString(vrUserInfo());
    }

    /**
     * 获取用户信息
     */
    private VRUserInfo vrUserInfo() {
        // Until a lyjUserInfo notification arrives, the business side is a fixed placeholder with
        // empty account and avatar. Both branches use the same identity codes and the same
        // customer part.
        if (agentBean == null) {
            VRUserInfo vrUserInfo = new VRUserInfo();
            VRUserInfo.BussinessBean bussinessBean = new VRUserInfo.BussinessBean();
            bussinessBean.setBussinessAccid("");
            bussinessBean.setBussinessHeadImage("");
            bussinessBean.setBussinessNickname("乐有家");
            bussinessBean.setBussinessIdentity("3");
            bussinessBean.setBussinessRole("乐有家");
            vrUserInfo.setBussiness(bussinessBean);
            vrUserInfo.setCurrentIdentity("4");
            vrUserInfo.setCustomer(customerBean());
            return vrUserInfo;
        }
        VRUserInfo vrUserInfo = new VRUserInfo();
        VRUserInfo.BussinessBean bussinessBean = new VRUserInfo.BussinessBean();
        bussinessBean.setBussinessAccid(agentBean.getBussinessAccid());
        bussinessBean.setBussinessHeadImage(agentBean.getBussinessHeadImage());
        //昵称为空时取客户手机号后4位
        String nickName = agentBean.getBussinessNickname();
        // Example of the nickname fallback: a mobile of "13800001234" gives "1234". A mobile of
        // four characters or fewer is used whole, and an empty one leaves the nickname empty.
        if (TextUtils.isEmpty(nickName)) {
            nickName = UserInfoUtil.getUserInfo(this).mobile;
            if (!TextUtils.isEmpty(nickName) && nickName.length() > 4)
                nickName = nickName.substring(nickName.length() - 4, nickName.length());
        }
        bussinessBean.setBussinessNickname(nickName);
        bussinessBean.setBussinessIdentity("3");
        bussinessBean.setBussinessRole(agentBean.getBussinessRole());
        vrUserInfo.setBussiness(bussinessBean);
        vrUserInfo.setCurrentIdentity("4");
        vrUserInfo.setCustomer(customerBean());
        return vrUserInfo;
    }

    private VRUserInfo.CustomerBean customerBean() {
        // Fills the customer part from the cached user info, taking the IM id as the account. When
        // the nickname is empty, it falls back to StringUtils.lastPhone of the mobile.
        UserInfoEntity userInfo = UserInfoUtil.getUserInfo(this);
        VRUserInfo.CustomerBean customerBean = new VRUserInfo.CustomerBean();
        customerBean.setCustomerAccid(userInfo.imid);
        customerBean.setCustomerHeadImage(userInfo.portrait);
        customerBean.setCustomerIdentity("4");
        customerBean.setCustomerNickname(TextUtils.isEmpty(userInfo.nickName) ? StringUtils.lastPhone(userInfo.mobile) : userInfo.nickName);
        customerBean.setCustomerRole("乐有家客户");
        return customerBean;
    }

    private void sendUserInfo() {
        VRUserInfo.CustomerBean customerBean = customerBean();
        JSONObject jsonObject = new JSONObject();
        // The profile is encoded twice, as a JSON string stored inside the envelope. The receiving
        // systemMessage branch relies on exactly that shape.
        jsonObject.put("userInfo", JSONObject.toJSONString(customerBean));
        jsonObject.put("type", "lyjUserInfo");
        avChatManger(agentAccount, JSONObject.toJSONString(jsonObject));
    }

    @JavascriptInterface
    public void sendData(String content) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("VRContent", content);
        jsonObject.put("type", "VRContent");
        avChatManger(agentAccount, JSONObject.toJSONString(jsonObject));
    }

    @JavascriptInterface
    public void call() {
        // Entry point for the page's call button. A logged-out user goes to login, and
        // onLoginSuccess continues. loginType is not reset here, so the room path runs only while
        // loginType holds neither chat value.
        if (!UserInfoUtil.isLogin(mContext)) {//没有登录
            loginStatus = 1;
            //对登录返回状态进行监听 回调 onLoginSuccess
            LoginResultManager.getInstance().goToHalfLogin(VrDaiKanActivity.this, this, "", "");
        } else {
            requestPermission();
        }
    }

    @Override
    @JavascriptInterface
    public void hangup() {
        // Bridge calls arrive off the UI thread, so hangup and finish are posted to the WebView's
        // thread.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                baseHangup();
                CommonUtils.toast(VrDaiKanActivity.this, "VR带看已结束", 2);
                finish();
            }
        });
    }

    @JavascriptInterface
    public void accept() {
        // Starts the real-time session through the base class.
        startRtc();
    }

    @JavascriptInterface
    public void refuse() {
    }

    @JavascriptInterface
    public void getLog(String str) {
        Log.d("===========", str);
    }


    @JavascriptInterface
    public void mute() {
        // The local microphone is muted first, and then the peer is told, so the agent's view
        // follows the actual state.
        muteLocalAudio(true);
        //通知经纪人 客户端mute状态
        setMuteStatus(true);
    }

    @JavascriptInterface
    public void unmute() {
        muteLocalAudio(false);
        setMuteStatus(false);
    }

    @JavascriptInterface
    public void updateChatStatus(final String status, final String userInfo) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // status is inserted unquoted, so it reaches JavaScript as a number. A non-empty
                // userInfo is JSON-quoted. Example: status "200" with '{"a":1}' gives
                // updateChatStatus(200,"{\"a\":1}"). An empty userInfo gives updateChatStatus(3,),
                // and a null one is concatenated as the literal null.
                mWebView.loadUrl("javascript:updateChatStatus(" + status + "," + (TextUtils.isEmpty(userInfo) ? userInfo : JSON.toJSONString(userInfo)) + ")");
                Log.d("VR", "updateChatStatus:status:--->" + status + "--->" + JSON.toJSONString(userInfo));
            }
        });
    }

    @JavascriptInterface
    public void vrShareAction(String message) {
        // Input that fastjson parses to null is ignored.
        ShareParamEntity shareParamEntity = JSON.parseObject(message, ShareParamEntity.class);
        if (shareParamEntity == null) return;
        int type;
        int shareChannel = 0;
        try {
            // A missing or non-numeric type makes parseInt throw, which selects 1. Types 1 and 2
            // map to the same share channel number. Any other number, for example 3, copies "title
            // url" to the clipboard instead.
            type = Integer.parseInt(shareParamEntity.type);
        } catch (NumberFormatException e) {
            type = 1;//默认微信
        }
        if (type == 1) {
            shareChannel = 1;
        } else if (type == 2) {
            shareChannel = 2;
        }
        ShareInfo shareInfo = new ShareInfo();
        // Each empty field of the page's request is replaced by a fixed default title, link or
        // summary, so a share is never sent blank.
        shareInfo.setTitle(TextUtils.isEmpty(shareParamEntity.title) ? "置业安家，乐有家" : shareParamEntity.title);
        shareInfo.setTargetUrl(TextUtils.isEmpty(shareParamEntity.url) ? "https://wap.ralravik.com" : shareParamEntity.url);
        shareInfo.setAppName(getString(com.belrario.common.R.string.app_name));
        shareInfo.setImageUrl(shareParamEntity.imgStr);
        shareInfo.setResource(com.belrario.common.R.mipmap.ic_share_logo);
        shareInfo.setSummary(TextUtils.isEmpty(shareParamEntity.desc) ? "百城连锁直营，海量真房租售。 " : shareParamEntity.desc);
        if (type == 1 || type == 2) {
            CommonUtils.shareInfoByType(this,shareChannel, shareInfo, new OnShareListener() {
                @Override
                public void onComplete(int shareChannel, String msg) {
                    CommonUtils.toast(VrDaiKanActivity.this, "分享成功", 1);
                }

                @Override
                public void onError(int shareChannel, String msg) {
                    CommonUtils.toast(VrDaiKanActivity.this, "分享失败", 1);
                }

                @Override
                public void onCancel(int shareChannel, String msg) {
                    CommonUtils.toast(VrDaiKanActivity.this, "分享取消", 1);
                }
            });
        } else {//复制
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(shareInfo.getTitle() + " " + shareInfo.getTargetUrl());
            CommonUtils.copy(this, stringBuilder.toString());
            CommonUtils.toast(this, "复制成功", 2);
        }

    }

    @JavascriptInterface
    public void imAction(String message) {
        // Parsed on the bridge thread, then handled on the UI thread, because goToConstactAgent
        // may open login or chat screens. A message that parses to null goes down the consulting
        // path with an empty worker number.
        final AgentEntity agentEntity = JSON.parseObject(message, AgentEntity.class);
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                if (agentEntity == null) {
                    goToConstactAgent("", "");
                } else {
                    goToConstactAgent(agentEntity.workerNo, agentEntity.name);
                }
            }
        });
    }

    @JavascriptInterface
    public void leftBackAction(String message) {
        // Guarded so that a second back tap during finishing does nothing.
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * 同步经纪人操作（接听/拒绝）
     */
    @JavascriptInterface
    public void syncBussinessOperation(String message) {
        // Matches raw substrings, so the message must hold "action":"receive" or "action":"refuse"
        // with no spaces around the colon. Anything else, including a spaced form, is ignored.
        // receive maps to type "1" and refuse to type "2".
        if (TextUtils.isEmpty(message)) return;
        //"action":"receive"
        //"action":"refuse"
        if (message.contains("\"action\":\"receive\"")) {
            agreePhone("1");
        } else if (message.contains("\"action\":\"refuse\"")) {
            agreePhone("2");
        }
    }

    /**
     * 发送消息给H5
     */
    public void onData(final String content) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // toJSONString on a String gives a quoted, escaped literal, so content arrives as
                // one JavaScript string. For example, abc becomes onData("abc").
                mWebView.loadUrl("javascript:onData(" + JSON.toJSONString(content) + ")");
            }
        });
    }

    /**
     * 是否同意经纪人接听
     *
     * @param type 1 是 2 否
     */
    private void agreePhone(String type) {
        // Reports the customer's answer to the server with the current peer account as the
        // workerNo, or "" when no peer is known yet. The callbacks only check isFinishing.
        Map<String, String> param = new HashMap<>();
        param.put("userId", UserInfoUtil.getId(this) + "");
        param.put("workerNo", !TextUtils.isEmpty(agentAccount) ? agentAccount : "");
        param.put("type", type);
        Util.request("/stewardnew/common/sendNoticeForVr", param, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) return;
            }

            @Override
            public void onResult(Result response) {
                if (isFinishing()) return;
                if (response != null) {
                    boolean success = response.success;
                }
            }
        });
    }

    //抢单接口
    private void postQiangDan() {
        // vrJson is rebuilt on every post from the current roomId, chatId and agent URL. getKeyMap
        // runs afterwards, so it sees the final map contents.
        map.put("vrJson", getVrJson(roomId, chatId, vrUrlForAgent));
        VerifyUtil.getKeyMap(VrDaiKanActivity.this, map);
        Util.request("/stewardnew/kfang/saveVrOrderInfoByWorkerInfo", map, new CommonResultCallback<VrDaiKanResult>(VrDaiKanResult.class) {
            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) return;
                // A failed request and a reply with data.success false both set status 9 on the
                // page. Only data.success true sets status 1. A reply whose outer success flag is
                // false changes nothing.
                updateChatStatus("9", "");
            }

            @Override
            public void onResult(VrDaiKanResult vrDaiKanResult) {
                if (isFinishing()) return;
                if (vrDaiKanResult != null && vrDaiKanResult.success) {
                    if (vrDaiKanResult.data.success) {
                        //带看发布成功
                        updateChatStatus("1", "");
                    } else {//暂无经纪人相应带看发布
                        updateChatStatus("9", "");
                        ToastCompat.makeText(VrDaiKanActivity.this, vrDaiKanResult.data.errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void creatRoom() {
        // The room name joins the current epoch milliseconds and the user's IM id, for example
        // 123_u1, so two rooms from the same user do not share a name.
        roomId = System.currentTimeMillis() + "_" + UserInfoUtil.getUserInfo(VrDaiKanActivity.this).imid;
        AVChatManager.getInstance().createRoom(roomId, "", new AVChatCallback<AVChatChannelInfo>() {
            @Override
            public void onSuccess(AVChatChannelInfo avChatChannelInfo) {
                // A created room goes straight to startRtc. Errors are shown as a toast and
                // reported as a statistic event with the user id, phone, IM id and either the
                // error code or the exception message.
                startRtc();
            }

            @Override
            public void onFailed(int code) {
                //房间创建失败
                ToastCompat.makeText(VrDaiKanActivity.this, "VR带看进入失败，请稍后再试" + code, Toast.LENGTH_SHORT).show();
                Map<String, String> enveParam = new HashMap<>();
                enveParam.put("userId", UserInfoUtil.getId(BaseApplication.getInstance()) + "");
                enveParam.put("mobile", UserInfoUtil.getPhone(BaseApplication.getInstance()));
                enveParam.put("yxId", UserInfoUtil.getUserHxId(BaseApplication.getInstance()));
                enveParam.put("code", String.valueOf(code));
                StatisticUtil.onSpecialEvent("A87641088", enveParam);
            }

            @Override
            public void onException(Throwable exception) {
                //进入房间异常
                ToastCompat.makeText(VrDaiKanActivity.this, "VR带看进入失败，请稍后再试", Toast.LENGTH_SHORT).show();
                Map<String, String> enveParam = new HashMap<>();
                enveParam.put("userId", UserInfoUtil.getId(BaseApplication.getInstance()) + "");
                enveParam.put("mobile", UserInfoUtil.getPhone(BaseApplication.getInstance()));
                enveParam.put("yxId", UserInfoUtil.getUserHxId(BaseApplication.getInstance()));
                enveParam.put("errorMsg", exception.getMessage());
                StatisticUtil.onSpecialEvent("A87641088", enveParam);
            }
        });
    }

    private String getVrJson(String roomId, long chatId, String url) {
        StringBuffer param = new StringBuffer();
        param.append(roomId).append(",").append(chatId).append(",").append(url);
        return param.toString();
    }

    private void initView() {
        mIvH5Return = (ImageView) findViewById(R.id.vr_iv_back);
        mIvH5Return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                finish();
            }
        });
        // The decorated URL on the VR host carries showbackbtn=on, so the native button is hidden
        // only there and shown for every other URL, including a null one.
        if (!TextUtils.isEmpty(vrUrl) && vrUrl.contains("beyond.3dnest.cn")) {
            mIvH5Return.setVisibility(View.GONE);
        } else {
            mIvH5Return.setVisibility(View.VISIBLE);
        }
        mWebView = (WebView) findViewById(R.id.webView);
        // Loads the URL built by onIntent. The bridge and the WebViewClient are attached
        // afterwards, in setWebInfo.
        mWebView.loadUrl(vrUrl);
        Log.d("vr", String.valueOf(vrUrl));
    }

    private void setWebInfo() {
        mWebView.getSettings();
        CommonUtils.setWebViewSettings(mWebView);
        // Exposes every @JavascriptInterface method of this activity to page script under the name
        // WebBridge.
        mWebView.addJavascriptInterface(this, "WebBridge");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Non-http schemes such as tel: are handed to the system as ACTION_VIEW. A missing
                // handler is swallowed, and the WebView never tries to load the URL itself.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        return true;
                    }
                    return true;
                }
                String host = Uri.parse(url).getHost();
                if (host == null || TextUtils.isEmpty(vrUrl) || !host.equals(Uri.parse(vrUrl).getHost())) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                    }
                    return true;
                }
                view.loadUrl(url);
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
                // Any reported load error replaces the page with the bundled 404 asset.
                mWebView.loadUrl("file:///android_asset/404.html");
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    /**
     * Sends msg as a peer-to-peer custom notification with no push, no push nickname and no unread
     * count, and does not restrict it to online recipients. An empty accId drops the message
     * silently.
     */
    public void avChatManger(String accId, String msg) {
        if (TextUtils.isEmpty(accId)) return;
        //创建消息体 点对点消息推送配置
        CustomNotificationConfig config = new CustomNotificationConfig();
        config.enablePush = false; // 是否推送
        config.enablePushNick = false; // 是否推送昵称
        config.enableUnreadCount = false; // 是否未读计数
        //构造自定义通知，指定接收者
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(accId);
        notification.setSessionType(SessionTypeEnum.P2P);
        notification.setConfig(config);
        notification.setContent(msg);
        notification.setSendToOnlineUserOnly(false);
        //发送自定义通知
        NIMClient.getService(MsgService.class).sendCustomNotification(notification);
    }


    /**
     * 发送房源
     */
    public void sedHouseCard() {
        // Needs a known peer. For houseType 0 no branch matches, so no card is sent.
        if (TextUtils.isEmpty(agentAccount)) return;
        IMUserRecord imUserRecord = new IMUserRecord();
        imUserRecord.setWorkNo(agentAccount);
        if (agentBean != null) {
            imUserRecord.setBrokerName(agentBean.getBussinessNickname());
        }
        if (houseType == 1) {
            // The detail type read back must match the one the launcher stored for this houseType,
            // or the cast fails.
            NewZFHouseDetailsInfoResult.ZFDetail detailsInfoResult = getIntent().getParcelableExtra("houseInfo");
            SendHouseCardUtils.SendHouseCardZF(this, imUserRecord, detailsInfoResult, -1, this, false);
        } else if (houseType == 2) {
            NewEsHouseDetailsInfoResult.ESFDetail detailsInfoResult = getIntent().getParcelableExtra("houseInfo");
            SendHouseCardUtils.SendHouseCardESF(this, imUserRecord, detailsInfoResult, -1, this, false);
        } else if (houseType == 3) {
            XFDetailEntity detailsInfoResult = getIntent().getParcelableExtra("houseInfo");
            SendHouseCardUtils.SendHouseCardXF(this, imUserRecord, detailsInfoResult, this, false);
        }

    }

    private void sendTipsMsg() {
        // Opens the peer-to-peer chat screen with the current agent, naming them when agentBean is
        // known.
        if (TextUtils.isEmpty(agentAccount)) return;

        IMUserRecord imUserRecord = new IMUserRecord();
        imUserRecord.setWorkNo(agentAccount);
        if (agentBean != null) {
            imUserRecord.setBrokerName(agentBean.getBussinessNickname());
        }
        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(this, imUserRecord);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the login listener, so a later login result cannot call back into a
        // destroyed activity.
        LoginResultManager.getInstance().unregisterObserver(this);
        baseHangup();
        if (mWebView != null) {
            try {
                // The WebView is detached from its parent before it is stopped, cleared and
                // destroyed. Any exception during teardown is swallowed, so super.onDestroy still
                // runs.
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
        super.onDestroy();
    }


    @Override
    public void onLoginSuccess(int status, String msg) {
        // Setting 2 here keeps onResume from also sending status 8 for the same login.
        loginStatus = 2;
        if (loginType == LOGIN_TYPE_AGENT_CHAT) {
            startChat(currentWorkerNo, currentWorkerName);
        } else if (loginType == LOGIN_TYPE_CONSULTING) {
            startConsulting();
        } else {
            // The room path fills the order parameters first, then makes sure IM is logged in
            // before asking for the microphone.
            initMap();
            loginIM();
        }
    }

    /**
     * 登录im后申请权限
     */
    private void loginIM() {
        // The permission request, and so the call, waits until IM is logged in. A failed IM login
        // only shows a toast.
        boolean loginIn = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn();
        if (loginIn) {
            requestPermission();
        } else {
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                @Override
                public void onSucceed() {
                    requestPermission();
                }

                @Override
                public void onFailure(int status) {
                    CommonUtils.toast(VrDaiKanActivity.this, getString(R.string.im_login_error), 2);
                }
            });
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
        }
    }

    private void initMap() {
        // Adds the logged-in user's fields to the launcher's map. The empty vrJson is a
        // placeholder that postQiangDan overwrites.
        map.put("userTel", "" + UserInfoUtil.getUserInfo(this).mobile);
        map.put("source", "1");
        map.put("version", AppInfo.getInstance(VrDaiKanActivity.this).getVersionCode() + "");
        map.put("vrJson", "");
        map.put("sex", UserInfoUtil.getUserInfo(this).sex + "");
        map.put("userId", "" + UserInfoUtil.getUserInfo(this).id);
        map.put("userName", UserInfoUtil.getUserInfo(this).userName + "");
        map.put("telQh", UserInfoUtil.getUserInfo(this).phoneCode + "");
        map.put("userYxid", UserInfoUtil.getUserInfo(this).imid + "");
    }


    /***************同意经纪人开始语音沟通********************/

    private void startCall() {
        // With no room id yet, a room is created, and postQiangDan waits for
        // onSelfJoinRoomSuccess. With an existing id, the order is posted at once.
        if (TextUtils.isEmpty(roomId)) {
            creatRoom();
            postQiangDan = true;
        } else {
            postQiangDan = false;
            postQiangDan();
        }
    }

    /**
     * 通知经纪人静音状态：静音时为 off，否则为 on
     */
    private void setMuteStatus(boolean mute) {
        // Reuses the lyjMute envelope that systemMessage reads on the receiving side.
        VRUserInfo.CustomerBean bean = customerBean();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mute", mute ? "off" : "on");
        jsonObject.put("type", "lyjMute");
        avChatManger(agentAccount, JSONObject.toJSONString(jsonObject));
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what triggers the granted or denied callbacks and the
        // annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @AfterPermissionGranted(PERMISSIONS_REQUEST_CODE)
    private void requestPermission() {
        // Only RECORD_AUDIO is needed. When it is already held, the call starts directly.
        String[] perms = {Manifest.permission.RECORD_AUDIO};
        if (EasyPermissions.hasPermissions(VrDaiKanActivity.this, perms)) {
            // 已经申请过权限，做想做的事
            Log.e("zgl", "hasPermissions");
            startCall();
        } else {
            // 没有申请过权限，现在去申请
            EasyPermissions.requestPermissions(VrDaiKanActivity.this, getResources().getString(R.string.vr_permissions_tips), PERMISSIONS_REQUEST_CODE, perms);
        }
    }

    /**
     * 申请权限失败时调用
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> deniedPerms) {
        // Only a permanent denial opens the dialog. A plain denial does nothing, and the page is
        // not told.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, deniedPerms)) {
            BasicMyDialog myDialog = new BasicMyDialog(VrDaiKanActivity.this);
            myDialog.setCancelable(false);
            myDialog.setEanbleBackKey(true);
            myDialog.setMsg(getResources().getString(R.string.vr_permissions_tips));
            myDialog.setCancelText("取消");
            myDialog.setOkText("确定");
            myDialog.setOkTextColor(Color.parseColor("#E03236"));
            myDialog.setCancelTextColor(Color.parseColor("#333333"));
            myDialog.setOnDialogBtnListener(new BasicMyDialog.OnDialogBtnListener() {
                @Override
                public void onClick(int type, BasicMyDialog dialog) {
                    // Button type 1 opens this app's settings page. API level 9 and up use the
                    // details-settings action, and older levels name the settings component
                    // explicitly.
                    if (type == 1) {
                        // 跳转到应用设置界面
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (Build.VERSION.SDK_INT >= 9) {
                            intent.setAction(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                        }
                        startActivity(intent);
                    }
                }
            });
            myDialog.show();
        }
    }

    /******************VR带看聊天 **********************/
    //未登录时先登录，登录后按是否有工作号进入聊天或在线咨询
    //断网情况  提示 网络不可用，请检查网络
    private void goToConstactAgent(final String workerNo, final String workerName) {
        // A logged-out user is sent to login after the target is recorded: no worker number
        // resumes consulting, and one resumes a direct chat.
        if (!UserInfoUtil.isLogin(mContext)) {//没有登录
            if (TextUtils.isEmpty(workerNo)) {//底部会话条件进入
                loginType = LOGIN_TYPE_CONSULTING;
            } else {//工作号条件进入
                loginType = LOGIN_TYPE_AGENT_CHAT;
                currentWorkerNo = workerNo;
                currentWorkerName = workerName;
            }
            loginStatus = 1;
            LoginResultManager.getInstance().goToHalfLogin(VrDaiKanActivity.this, this, "", "");
        } else {  //登录状态
            // With the network up and IM not yet logged in, the chat opens only after an IM login.
            // Its success and failure are both recorded in a statistic event labelled with the
            // house kind, and a failure offers the consulting phone call instead.
            if (NetWorkUtil.isNetWorkAvailable(VrDaiKanActivity.this)) {
                //判断IM是否登录
                boolean loginIn = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn();
                if (loginIn) {
                    if (TextUtils.isEmpty(workerNo)) {
                        startConsulting();
                    } else {
                        startChat(workerNo, workerName);
                    }
                } else {
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                        @Override
                        public void onSucceed() {

                            Map<String, String> params = new HashMap<>();
                            params.put("type", "1");
                            params.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                            params.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            params.put("msg", "成功");
                            if (houseType == 1) {
                                params.put("houseType", "租房");
                            } else if (houseType == 2) {
                                params.put("houseType", "二手房");
                            } else if (houseType == 3) {
                                params.put("houseType", "新房");
                            }
                            //登录结果统计
                            StatisticUtil.onSpecialEvent("A15904000", params);
                            if (TextUtils.isEmpty(workerNo)) {
                                startConsulting();
                            } else {
                                startChat(workerNo, workerName);
                            }
                        }

                        @Override
                        public void onFailure(int status) {
                            Map<String, String> params = new HashMap<>();
                            params.put("type", "0");
                            params.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                            params.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            params.put("msg", "错误码：" + status);
                            if (houseType == 1) {
                                params.put("houseType", "租房");
                            } else if (houseType == 2) {
                                params.put("houseType", "二手房");
                            } else if (houseType == 3) {
                                params.put("houseType", "新房");
                            }
                            StatisticUtil.onSpecialEvent("A15904000", params);//登录失败结果统计
                            CommonUtils.onCallConsultPhone(VrDaiKanActivity.this, "", "", "", "", "");//拨打咨询电话
                        }
                    });
                    //登录im
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
                }
            } else {
                CommonUtils.toast(VrDaiKanActivity.this, "网络不可用，请检查网络", 2);
            }
        }
    }

    /**
     * 启动聊天页面
     *
     * @param workerNo   聊天工作号
     * @param workerName 聊天名字
     */
    private void startChat(String workerNo, String workerName) {
        // Building the card is best-effort, and any exception is swallowed. A null card opens the
        // agent chat without a house attachment.
        HouseMsgEntity card = null;
        try {
            if (houseType == 1) {
                NewZFHouseDetailsInfoResult.ZFDetail detailsInfoResult = getIntent().getParcelableExtra("houseInfo");
                card = SendHouseCardUtils.getHouseCardZF(detailsInfoResult);
            } else if (houseType == 2) {
                NewEsHouseDetailsInfoResult.ESFDetail detailsInfoResult = getIntent().getParcelableExtra("houseInfo");
                card = SendHouseCardUtils.getHouseCardESF(detailsInfoResult);
            } else if (houseType == 3) {
                XFDetailEntity detailsInfoResult = getIntent().getParcelableExtra("houseInfo");
                card = SendHouseCardUtils.getHouseCardXF(detailsInfoResult);
            }
        } catch (Exception e) {
        }
        IMUserRecord imUserRecord = new IMUserRecord();
        imUserRecord.setWorkNo(workerNo);
        imUserRecord.setBrokerName(workerName);
        if (card != null) {
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).toAgentCouslt(VrDaiKanActivity.this, this, imUserRecord, card, 2);
        } else {
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).toAgentCouslt(VrDaiKanActivity.this, this, imUserRecord, null);
        }
    }

    /**
     * 启动在线咨询页面
     */
    private void startConsulting() {
        // Builds the house card into msgEntity, so the callbacks can pass it to the consult
        // screen. It then attaches it to the IM side, adds the signing keys to the qiangdanMap
        // parameters and posts the consult request.
        if (isFinishing()) return;
        if (houseType == 1) {
            NewZFHouseDetailsInfoResult.ZFDetail detailsInfoResult = getIntent().getParcelableExtra("houseInfo");
            msgEntity = SendHouseCardUtils.getHouseCardZF(detailsInfoResult);
        } else if (houseType == 2) {
            NewEsHouseDetailsInfoResult.ESFDetail detailsInfoResult = getIntent().getParcelableExtra("houseInfo");
            msgEntity = SendHouseCardUtils.getHouseCardESF(detailsInfoResult);
        } else if (houseType == 3) {
            XFDetailEntity detailsInfoResult = getIntent().getParcelableExtra("houseInfo");
            msgEntity = SendHouseCardUtils.getHouseCardXF(detailsInfoResult);
        }
        final Map<String, String> param = qiangdanMap();
        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHouseAttachment(param, msgEntity);
        VerifyUtil.getKeyMap(this, param);
        Util.request("/stewardnew/common/startConsult", param, new CommonResultCallback<StartConsultingResult>(StartConsultingResult.class, false) {
            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) return;
                // A network failure shows the no-agent message and records the consult statistic
                // with type false and the exception text.
                CommonUtils.toast(mContext, "暂无经纪人响应咨询，请稍后再试", 2);
                //埋点 咨询按钮点击事件 数据内容的success 的 内容都是 false
                Map<String, String> params = new HashMap<>();
                params.put("type", "false");
                if (e != null) params.put("msg", e.toString());
                params.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                params.put("imId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                if (houseType == 1) {
                    params.put("houseType", "租房");
                } else if (houseType == 2) {
                    params.put("houseType", "二手房");
                } else if (houseType == 3) {
                    params.put("houseType", "新房");
                }
                StatisticUtil.onSpecialEvent("A94907904", params);//咨询情况埋点
            }

            @Override
            public void onResult(StartConsultingResult startConsultingResult) {
                if (isFinishing()) return;
                if (startConsultingResult.success) {
                    Map<String, String> params = new HashMap<>();
                    params.put("type", "true");
                    params.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                    params.put("imId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                    if (houseType == 1) {
                        params.put("houseType", "租房");
                    } else if (houseType == 2) {
                        params.put("houseType", "二手房");
                    } else if (houseType == 3) {
                        params.put("houseType", "新房");
                    }
                    StatisticUtil.onSpecialEvent("A94907904", params);//咨询情况埋点
                    // Even when success is true, error code 0005 only shows the server message, or
                    // the default no-agent text when that message is empty. Every other success
                    // opens the consult screen with true.
                    if (!TextUtils.isEmpty(startConsultingResult.errorCode) && "0005".equalsIgnoreCase(startConsultingResult.errorCode)) {
                        CommonUtils.toast(mContext, !TextUtils.isEmpty(startConsultingResult.errorMsg) ? startConsultingResult.errorMsg : "暂无经纪人响应咨询，请稍后再试", 2);
                    } else {
                        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).consultActivityStart(mContext, msgEntity, true);
                    }
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("type", "false");
                    params.put("errorCode", startConsultingResult.errorCode);
                    params.put("msg", startConsultingResult.errorMsg);
                    params.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                    params.put("imId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                    if (houseType == 1) {
                        params.put("houseType", "租房");
                    } else if (houseType == 2) {
                        params.put("houseType", "二手房");
                    } else if (houseType == 3) {
                        params.put("houseType", "新房");
                    }
                    StatisticUtil.onSpecialEvent("A94907904", params);//咨询情况埋点
                    // Failure codes: empty shows errorMsg; 0001 shows no agent; 0002 and 0004 show
                    // too frequent; 0003 opens an existing conversation; any other code shows
                    // errorMsg or the default text.
                    if (TextUtils.isEmpty(startConsultingResult.errorCode)) {
                        CommonUtils.toast(mContext, startConsultingResult.errorMsg, 2);
                    } else if ("0001".equals(startConsultingResult.errorCode)) {
                        CommonUtils.toast(mContext, "暂无经纪人响应咨询，请稍后再试", 2);
                    } else if ("0002".equals(startConsultingResult.errorCode) || "0004".equals(startConsultingResult.errorCode)) {
                        CommonUtils.toast(mContext, "您的咨询操作过于频繁，请稍后尝试", 2);
                    } else if ("0003".equals(startConsultingResult.errorCode)) {
                        // For code 0003 with data but no worker number, the consult screen opens
                        // with false.
                        if (startConsultingResult.data != null && TextUtils.isEmpty(startConsultingResult.data.workerNo)) {
                            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).consultActivityStart(mContext, msgEntity, false);
                        } else {
                            String account = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getAccount();
                            // With no data, no worker number, or a worker number equal to the
                            // user's own IM account, nothing is opened. Otherwise the agent's chat
                            // opens, from a stored IM record when there is one, or else by worker
                            // number.
                            if (startConsultingResult.data == null || TextUtils.isEmpty(startConsultingResult.data.workerNo) ||
                                    account.equals(startConsultingResult.data.workerNo)) {
                            } else {
                                IMUserRecord imUserRecord = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getIMUser(VrDaiKanActivity.this, startConsultingResult.data.workerNo);
                                if (imUserRecord != null) {
                                    IMBigDataEntity dataEntity = new IMBigDataEntity();
                                    dataEntity.mdType = 2;//2底部消息列表点击聊天
                                    SpUtil.saveBingData(VrDaiKanActivity.this, dataEntity);
                                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(VrDaiKanActivity.this, imUserRecord);
                                } else {
                                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStartForHouseDetail(VrDaiKanActivity.this, startConsultingResult.data.workerNo);
                                }

                            }
                        }
                    } else {
                        CommonUtils.toast(mContext, !TextUtils.isEmpty(startConsultingResult.errorMsg) ? startConsultingResult.errorMsg : "暂无经纪人响应咨询，请稍后再试", 2);
                    }
                }
            }
        });
    }


    /**
     * 抢单参数
     */
    private Map<String, String> qiangdanMap() {
        // The type code sent differs from houseType: rental gives "1", second-hand gives "2",
        // new-build gives "4". Example: houseType 2 with comId 10, houseId 20 and an empty
        // houseNumber gives type=2, lpId=10, fhId=20 and no fybh.
        Map<String, String> param = new HashMap<>();
        if (houseType == 1) {//租房
            NewZFHouseDetailsInfoResult.ZFDetail detail = getIntent().getParcelableExtra("houseInfo");
            if (detail != null) {
                param.put("type", "1");
                param.put("lpId", String.valueOf(detail.zf.comId));
                param.put("fhId", String.valueOf(detail.zf.houseId));
                if (!TextUtils.isEmpty(detail.zf.houseNumber)) {
                    param.put("fybh", detail.zf.houseNumber);
                }
            }
        } else if (houseType == 2) {//二手房
            NewEsHouseDetailsInfoResult.ESFDetail detail = getIntent().getParcelableExtra("houseInfo");
            if (detail != null) {
                param.put("type", "2");
                param.put("lpId", String.valueOf(detail.esf.comId));
                param.put("fhId", String.valueOf(detail.esf.houseId));
                if (!TextUtils.isEmpty(detail.esf.houseNumber)) {
                    param.put("fybh", detail.esf.houseNumber);
                }
            }
        } else if (houseType == 3) {//新房
            XFDetailEntity detail = getIntent().getParcelableExtra("houseInfo");
            if (detail != null) {
                param.put("type", "4");
                param.put("lpId", String.valueOf(detail.projectId));
                // New-build details have only a project id, so it fills both the building and the
                // house fields.
                param.put("fhId", String.valueOf(detail.projectId));
            }
        }
        param.put("sex", String.valueOf(UserInfoUtil.getUserSex(mContext)));
        param.put("userId", String.valueOf(UserInfoUtil.getId(mContext)));
        // The user name falls back to the cached nickname when the name-only value is empty. Phone
        // and IM name fall back to "".
        param.put("userName", TextUtils.isEmpty(UserInfoUtil.getUserNameOnly(mContext)) ? (UserInfoUtil.getUserInfo(mContext).nickName) : UserInfoUtil.getUserNameOnly(mContext));
        param.put("userTel", TextUtils.isEmpty(UserInfoUtil.getPhone(mContext)) ? "" : UserInfoUtil.getPhone(mContext));
        param.put("userYxid", TextUtils.isEmpty(UserInfoUtil.getImUserName(mContext)) ? "" : UserInfoUtil.getImUserName(mContext));
        param.put("source", "1");
        return param;
    }


}
