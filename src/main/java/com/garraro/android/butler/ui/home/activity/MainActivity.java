package com.garraro.android.butler.ui.home.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.example.live.ui.LiveWebActivity;
import com.example.live.ui.TextureVideoActivity;
import com.garraro.android.butler.JJSApplication;
import com.garraro.android.butler.R;
import com.garraro.android.butler.jobs.LoginTask;
import com.garraro.android.butler.jpush.PushMsgBean;
import com.garraro.android.butler.lisenter.OnDoubleClickListener;
import com.garraro.android.butler.ui.home.data.HomeRemoteDataSource;
import com.garraro.android.butler.ui.home.data.HomeTaskRepository;
import com.garraro.android.butler.ui.home.entity.UserCollectionTagEntity;
import com.garraro.android.butler.ui.home.event.LeLeQuanPushResult;
import com.garraro.android.butler.ui.home.event.UserCollectionTipResult;
import com.garraro.android.butler.ui.home.fragment.ConversationHistoryFragment;
import com.garraro.android.butler.ui.home.fragment.FocusFragment;
import com.garraro.android.butler.ui.home.fragment.InformationFragment;
import com.garraro.android.butler.ui.home.fragment.NewHomeFragment;
import com.garraro.android.butler.ui.home.presenter.HomePresenter;
import com.garraro.android.butler.ui.home.view.FootButtonView;
import com.garraro.android.butler.ui.lookhouse.activity.AgentEvaluationActivity;
import com.garraro.android.butler.ui.lookhouse.entity.AgentEvalBean;
import com.garraro.android.butler.ui.user.activity.MyEntrustRelativeActivity;
import com.garraro.android.butler.ui.user.fragment.UserCenterFragment;
import com.garraro.android.butler.update.UpdateManager;
import com.garraro.android.butler.utils.CommonUtil;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.callback.ImLoginSucceedCallBack;
import com.belrario.common.constant.Consts;
import com.belrario.common.db.BwzfDyHouseEntity;
import com.belrario.common.db.HouseDontaiXFRecord;
import com.belrario.common.db.HouseDontaiXQRecord;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.AgentsResult;
import com.belrario.common.entity.BwzfRemoteResult;
import com.belrario.common.entity.EvalPopEntity;
import com.belrario.common.entity.HelpMeFindHouseRemoteEntity;
import com.belrario.common.event.MainFootShadowClickEvent;
import com.belrario.common.event.ShowOrHideMainFootShadowEvent;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.BwzfRemoteUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.DialogUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.JLog;
import com.belrario.common.utils.PermissionsUtil;
import com.belrario.common.utils.RequestUtil;
import com.belrario.common.utils.SynScreenDataUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.utils.UploadJpushDataUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.FinishActivityManager;
import com.belrario.common.utils.manager.LoginOutManager;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.LoadDataDialog;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.datastatistics.marquee.Navigator;
import com.belrario.mobile.datastatistics.utils.DeviceInfo;
import com.ralravik.lyj.chat.avchatkit.AVChatKit;
import com.ralravik.lyj.chat.config.preference.Preferences;
import com.ralravik.lyj.chat.entity.MessageUnReadEntity;
import com.ralravik.lyj.chat.event.AVChatRoomStateResult;
import com.ralravik.lyj.chat.event.MessageUnReadEvent;
import com.ralravik.lyj.chat.ui.activity.TeamAVChatLoginActivity;
import com.ralravik.lyj.chat.utils.ChatCommonUtil;
import com.ralravik.lyj.chat.utils.ChatHelper;
import com.ralravik.lyj.chat.utils.ChatUserInfo;
import com.ralravik.lyj.chat.utils.reminder.ReminderItem;
import com.ralravik.lyj.chat.utils.reminder.ReminderManager;
import com.ralravik.lyj.searchhouse.activity.HelpMeFindHouseResultActivity;
import com.ralravik.lyj.searchhouse.activity.RegionListActivity;
import com.ralravik.lyj.searchhouse.event.UpdateEMMsgEvent;
import com.ralravik.lyj.searchhouse.utils.SeeHouseRecordUtils;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.support.permission.MPermission;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionGranted;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionNeverAskAgain;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 主页面
 */
@Route(path = "/home/main")
public class MainActivity extends BaseActivity implements ReminderManager.UnreadNumChangedCallback, View.OnClickListener,
        LoginResultManager.LoginResultListener, LoginResultManager.LoginLastResultListener, LoginOutManager.LoginOutListener {

    private static final String KEY_EXTRAS = "n_extras";
    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";
    private static final String KEY_TITLE = "n_title";
    private static final String KEY_CONTENT = "n_content";
    private static final int LOGIN_TYPE_FOCUS = 1;
    private static final int LOGIN_TYPE_FEEDBACK = 2;
    public static final int PUSH_MSG_TO_MY_ENTRUST_LIST_CODE = 10000;
    public static final int PUSH_MSG_TO_MY_HOUSE_LIST_CODE = 10001;
    public static final int PUSH_MSG_TO_EVALUATION_CODE = 10002;// 评价推送
    public static final int PUSH_MSG_HOUSE_DYNAMIC_CODE = 10003;
    public static final int PUSH_MSG_FANGCHAN_DYNAMIC_CODE = 10004;
    public static final int PUSH_MSG_BWZF_CODE = 10005;

    private FrameLayout mMainContent;
    private FootButtonView mMainFootBtnViewHome;
    private FootButtonView mMainFootBtnViewMsg;
    private FootButtonView mMainFootBtnViewFind;
    private FootButtonView mMainFootBtnViewFocus;
    private FootButtonView mMainFootBtnViewMy;

    private long mExitTime;
    private List<FootButtonView> list_btns;

    private NewHomeFragment mHomeFragment = null;
    private ConversationHistoryFragment conversationListFragment = null;
    private InformationFragment mFindFragment = null;
    private FocusFragment mFocusFragment = null;
    private UserCenterFragment mUserFragment = null;
    public int currentFragmentIndex = -1;
    private int loginCount = 0;
    private int loginType;
    private boolean isCreate = false;
    private Handler mHandler = new Handler();
    private MyEvalDialogHandler mMyEvalDialogHandler = new MyEvalDialogHandler();
    private boolean isStop = false;
    private View mMainFootShadow;
    OnTabButtonClickListener mOnTabButtonClickListener;
    Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            JLog.e("IM status", code.name());
            if (code == StatusCode.KICKOUT || code == StatusCode.KICK_BY_OTHER_CLIENT) { // 提示被踢下线
                kickOut(code);
            } else if (UserInfoUtil.isLogin(MainActivity.this) && code == StatusCode.UNLOGIN) {
                loginCount++;
                if (loginCount < 3) {
                    ChatHelper.getInstance().login(false);
                }
            } else if (UserInfoUtil.isLogin(MainActivity.this) && code == StatusCode.LOGINED) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (conversationListFragment != null && currentFragmentIndex == 1) {
                            conversationListFragment.snycAgent();
                        }
                    }
                }, 2 * 1000);
            }
        }
    };

    private String roomId, workerNo, chatId;
    private int userType;
    private WindowManager windowManager;
    private int unReadMsgCount;
    private String currentHouseType;
    private final int BASIC_PERMISSION_REQUEST_CODE = 100;
    private final int PERMISSION_TYPE_METTING = 1;
    private final int PERMISSION_TYPE_COMMON = 2;
    private int permissionType = PERMISSION_TYPE_METTING;
    // 定位权限请求
    private String[] jjsPermissions1 = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.REQUEST_INSTALL_PACKAGES"
    };
    private String[] jjsPermissions2 = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.REQUEST_INSTALL_PACKAGES"
    };

    /**
     * IM消息接收观察者
     */
    Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            if (messages != null && messages.size() == 1) {
                final IMMessage message = messages.get(0);
                if (message != null && message.getDirect() != MsgDirectionEnum.Out) {
                    Intent intent = new Intent();
                    RecentContact recentContact = new RecentContact() {

                        @Override
                        public String getContactId() {
                            return message.getSessionId();
                        }

                        @Override
                        public String getFromAccount() {
                            return message.getFromAccount();
                        }

                        @Override
                        public String getFromNick() {
                            return message.getFromNick();
                        }

                        @Override
                        public SessionTypeEnum getSessionType() {
                            return message.getSessionType();
                        }

                        @Override
                        public void setExtension(Map<String, Object> map) {

                        }

                        @Override
                        public void setMsgStatus(MsgStatusEnum msgStatusEnum) {
                        }

                        @Override
                        public String getRecentMessageId() {
                            return null;
                        }

                        @Override
                        public MsgTypeEnum getMsgType() {
                            return message.getMsgType();
                        }

                        @Override
                        public MsgStatusEnum getMsgStatus() {
                            return message.getStatus();
                        }

                        @Override
                        public String getContent() {
                            return message.getContent();
                        }

                        @Override
                        public long getTime() {
                            return message.getTime();
                        }

                        @Override
                        public long getTag() {
                            return 0;
                        }

                        @Override
                        public void setTag(long tag) {
                        }

                        @Override
                        public int getUnreadCount() {
                            return 0;
                        }

                        @Override
                        public MsgAttachment getAttachment() {
                            return message.getAttachment();
                        }

                        @Override
                        public Map<String, Object> getExtension() {
                            return message.getRemoteExtension();
                        }
                    };
                    IMUserRecord record = ChatUserInfo.getIMUser(MainActivity.this, recentContact.getContactId());
                    intent.setAction("msg_recevied");
                    if (record != null) {
                        Consts.msgIMUserRecord = record;
                    } else {
                        IMUserRecord userRecord = new IMUserRecord();
                        userRecord.setWorkNo(message.getSessionType() == SessionTypeEnum.Team ? "team:" + message.getSessionId() : message.getSessionId());
                        userRecord.setBrokerName(message.getFromNick());
                        userRecord.setBrokerPortrait("");
                        Consts.msgIMUserRecord = userRecord;
                        snycAgent(message.getFromAccount(), message.getSessionType() == SessionTypeEnum.Team);
                    }
                    Consts.msgSpannableString = MoonUtil.getRecentVHFaceExpressionAndTags(MainActivity.this, descOfMsg(recentContact), -1, 0.45f);
                    sendBroadcast(intent);
                }
            }

        }
    };
    private int LOGIN_RESULT_CODE = 0;
    private PushMsgBean bean = null;
    private EvalPopEntity evalPopEntity;
    private int evalPopCount = -1;
    private boolean isOnTop = true;
    private boolean isFromBackToFront = false;

    private boolean isTipShow = false;
    private int currentYDwon = 0;
    private int currentYUp = 0;
    private View mLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        isCreate = true;
        isStop = true;
        onInit();
        CommonUtil.checkJiHuoEvent();
        boolean hasUpLoad = hasUpLoad();
        if (hasUpLoad) {
            DSAgent.recordAppInfo(this);
        }
        handleOpenClick();
        AppSettingUtil.setEvalAppLaugcherCount(BaseApplication.getInstance());
        if (ifShowEvalDialog()) {
            mMyEvalDialogHandler.sendEmptyMessage(0);
        }
    }

    private boolean hasUpLoad() {
        long time = AppSettingUtil.getLastUploadAppinfoTime(this);
        long current = System.currentTimeMillis();
        if (time == 0l) {
            AppSettingUtil.setLastUploadAppinfoTime(this, current);
            return true;
        }
        if (current - time > 7 * 24 * 60 * 60 * 1000l) {
            //大于一星期
            AppSettingUtil.setLastUploadAppinfoTime(this, current);
            return true;
        }

        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - mExitTime > 2000) {
                CommonUtil.toast(MainActivity.this, "再按一次退出程序", 2);
                mExitTime = System.currentTimeMillis();
            } else {
                Consts.isUserToBackground = true;
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        registerMsgUnreadInfoObserver(false);
        registerOnlineStatus(false);
        registerIncomingMessageObservers(false);
        LoginResultManager.getInstance().unregisterObserver(this);
        LoginResultManager.getInstance().unregisterLastObserver();
        LoginOutManager.getInstance().unregisterObserver(this);
        SynScreenDataUtil.onClear();
        mHandler.removeCallbacksAndMessages(null);
        mMyEvalDialogHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 初始化组件
     */
    private void onInit() {

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

        //记录版本
        AppSettingUtil.setAppVersion(getApplicationContext(), String.valueOf(DeviceUtil.getVersionCode(getApplicationContext())));

        EventBus.getDefault().register(this);

        Consts.SCREEN_ARRAY = DeviceUtil.getWidthAndHight(this);

        mMainContent = (FrameLayout) findViewById(R.id.main_content);
        mMainFootBtnViewHome = (FootButtonView) findViewById(R.id.main_foot_btn_view_home);
        mMainFootBtnViewMsg = (FootButtonView) findViewById(R.id.main_foot_btn_view_msg);
        mMainFootBtnViewFind = (FootButtonView) findViewById(R.id.main_foot_btn_view_find);
        mMainFootBtnViewFocus = (FootButtonView) findViewById(R.id.main_foot_btn_view_focus);
        mMainFootBtnViewMy = (FootButtonView) findViewById(R.id.main_foot_btn_view_my);
        if (!UserInfoUtil.isLogin(this))
            mMainFootBtnViewMy.setBtnText("未登录");
        mMainFootShadow = findViewById(R.id.v_main_bar_foot_shadow);
        mMainFootBtnViewHome.setOnClickListener(this);
        mMainFootBtnViewMsg.setOnClickListener(this);
        mMainFootBtnViewMsg.setOnTouchListener(new OnDoubleClickListener(new OnDoubleClickListener.DoubleClickCallback() {
            @Override
            public void onDoubleClick() {
                if (conversationListFragment != null) {
                    conversationListFragment.onMessageDoubleClick();
                }
            }
        }));
        mMainFootBtnViewFind.setOnClickListener(this);
        mMainFootBtnViewFocus.setOnClickListener(this);
        mMainFootBtnViewMy.setOnClickListener(this);
        mMainFootShadow.setOnClickListener(this);

        list_btns = new ArrayList<>();
        list_btns.add(mMainFootBtnViewHome);
        list_btns.add(mMainFootBtnViewMsg);
        list_btns.add(mMainFootBtnViewFind);
        list_btns.add(mMainFootBtnViewFocus);
        list_btns.add(mMainFootBtnViewMy);


        //默认不显示
        mMainFootBtnViewFind.setNewHiden();
        if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
            //设置音视频账号
            AVChatKit.setAccount(UserInfoUtil.getUserHxId(BaseApplication.getInstance()));
        }
        getBrowseIntent();
        registerIncomingMessageObservers(true);
        getUserCollectionTips();
        //小米渠道请求权限
        if (Consts.flavorName.contains("xiaomi")) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        permissionType = PERMISSION_TYPE_COMMON;
                        requestBasicPermission();
                    }
                }
            }, 500);
        }
    }

    private void getBrowseIntent() {
        Uri uri = getIntent().getData();
        if (uri != null && uri.isHierarchical()) {
            String roomId = uri.getQueryParameter("roomId");
            if (!TextUtils.isEmpty(roomId)) {
                String roleType = uri.getQueryParameter("roleType");
                String wroker = uri.getQueryParameter("workerNo");
                String chatId = uri.getQueryParameter("chatId");
                int userType = 3;
                try {
                    if (Integer.valueOf(roleType) == 2) {
                        userType = 4;
                    }
                } catch (NumberFormatException e) {
                }
                if (!UserInfoUtil.isLogin(BaseApplication.getInstance())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("roomId", roomId);
                    bundle.putInt("userType", userType);
                    bundle.putString("workNo", wroker);
                    bundle.putString("chatId", chatId);
                    bundle.putInt("pageType", 1);
                    IntentUtil.gotoActivity(this, TeamAVChatLoginActivity.class, bundle);
                } else {
                    this.roomId = roomId;
                    this.workerNo = wroker;
                    this.userType = userType;
                    this.chatId = chatId;
                    if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
                        permissionType = PERMISSION_TYPE_METTING;
                        requestBasicPermission();
                    } else {
                        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                            @Override
                            public void onSucceed() {
                                permissionType = PERMISSION_TYPE_METTING;
                                requestBasicPermission();
                            }

                            @Override
                            public void onFailure(int i) {
                                CommonUtils.toast(BaseApplication.getInstance(), "加入视频会议失败，请退出后重试!", 2);
                            }
                        });
                        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
                    }
                }
            }
            String liveId = uri.getQueryParameter("liveId");
            if (!TextUtils.isEmpty(liveId)) {
                String liveStatus = uri.getQueryParameter("liveStatus");
                try {
                    int status = Integer.valueOf(liveStatus);
                    if (status == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", String.format("%s/live/advance/%s", Api.WAPS_HOST, liveId));
                        IntentUtil.gotoActivity(this, LiveWebActivity.class, bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("liveId", liveId);

                        if (status == 1) {
                            bundle.putBoolean("isLive", true);
                        } else {
                            bundle.putBoolean("isLive", false);
                        }
                        IntentUtil.gotoActivity(this, TextureVideoActivity.class, bundle);
                    }
                } catch (Exception e) {
                }
            }
            boolean quanXuan = uri.getBooleanQueryParameter("isQuanXuan", false);
            String workerId = uri.getQueryParameter("workerId");
            String token = uri.getQueryParameter("token");
            if (quanXuan) {
                Navigator.getInstance().showMarqueeBallView(getApplicationContext(), workerId, token);
            }
        }
        if (getIntent() != null && getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    switchView(1);
                }
            }, 300);
        }
        if (getIntent() != null && getIntent().getBooleanExtra("fromPolicy", false)) {
            String url = Api.WAPS_HOST + "/wap/esf-ranking/list1?cityCode=" + AppSettingUtil.getCityNo(BaseApplication.getInstance());
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("title", "二手房捡漏榜");
            bundle.putBoolean("showShare", true);
            CommonH5Activity.start(mContext, bundle, true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        getBrowseIntent();
        Bundle extras = intent.getExtras();
        if (extras != null && extras.getInt("showPosition", -1) != -1) {
            switchView(extras.getInt("showPosition", 0));
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getInt("showPosition", -1) != -1) {
            switchView(extras.getInt("showPosition", 0));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStop = true;
        setIntent(new Intent());
        if (!CommonUtils.isAppOnForeground(this)) {
            //应用切换到后台
            mMyEvalDialogHandler.removeMessages(0);
            evalPopCount = -1;
            isFromBackToFront = true;
        }
    }


    public void switchView(int tabIndex) {
        if (currentFragmentIndex == tabIndex) {
            return;
        }
        showWhichFragment(tabIndex, false);
        loginType = 0;
        isOnTop = tabIndex == 0 ? true : false;
        if (isOnTop) {
            popEvalDialog();
        }
    }


    /**
     * 隐藏所有fragment
     *
     * @param ft
     */
    public void hintFragment(FragmentTransaction ft) {
        if (ft == null) {
            return;
        }
        if (mHomeFragment != null) {
            ft.hide(mHomeFragment);
        }
        if (conversationListFragment != null) {
            ft.hide(conversationListFragment);
        }
        if (mFindFragment != null) {
            ft.hide(mFindFragment);
        }
        if (mFocusFragment != null) {
            ft.hide(mFocusFragment);
        }
        if (mUserFragment != null) {
            ft.hide(mUserFragment);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (conversationListFragment != null) {
            conversationListFragment.onResume();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isCreate) {
            isCreate = false;
            UpdateManager.get(this).updateVer(false);
            registerMsgUnreadInfoObserver(true);
            registerOnlineStatus(true);
            LoginResultManager.getInstance().registerObserver(this);
            LoginOutManager.getInstance().registerObserver(this);
            FinishActivityManager.getInstance().removeObserver(this);
            switchView(0);
            //查询乐乐券推送
            if (UserInfoUtil.isLogin(mContext)) {
                queryLeLeQuanPush();
            }
        }
        if (UploadJpushDataUtil.getUploadJpushDataUtil().isUploadData(this)) {
            AppSettingUtil.setJPushUpLoad(this, true);
            UploadJpushDataUtil.getUploadJpushDataUtil().uploadData(this, JPushInterface.getRegistrationID(this), 1);
        }
        if (isStop) {
            isStop = false;
            updateUnreadLabel();
        }

        if (mUserFragment != null) {
            mUserFragment.queryBrowseRecord();
        }

        isOnTop = currentFragmentIndex == 0 ? true : false;
        if (isFromBackToFront) {
            isFromBackToFront = false;
            mMyEvalDialogHandler.sendEmptyMessage(0);
        } else {
            popEvalDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isOnTop = false;
    }

    public void updateUnreadLabel() {
        if (conversationListFragment != null) {
            conversationListFragment.updateMsg();
        } else {
            getUnreadSystemMessage();
        }
    }

    public void updateUnreadLabel(ReminderItem item) {
        int count = 0;
        if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
            count = AppSettingUtil.getTotalChat1UnReadCount(BaseApplication.getInstance()) + AppSettingUtil.getTotalChat2UnReadCount(BaseApplication.getInstance());
        } else {
            count = AppSettingUtil.getTotalChat2UnReadCount(BaseApplication.getInstance());
        }
        if (count > 0) {
            // 显示消息未读数
            mMainFootBtnViewMsg.setMessNumber(count);
        } else {
            mMainFootBtnViewMsg.cancelText();
        }
    }

    @Subscribe
    public void onEvent(ShowOrHideMainFootShadowEvent event) {
        if (event != null) {
            if (event.show) {
                mMainFootShadow.setVisibility(View.VISIBLE);
            } else {
                mMainFootShadow.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe
    public void onEvent(UpdateEMMsgEvent event) {
        updateUnreadLabel();
    }

    /**
     * 注册未读消息数量观察者
     */
    private void registerMsgUnreadInfoObserver(boolean register) {
        if (register) {
            ReminderManager.getInstance().registerUnreadNumChangedCallback(this);
        } else {
            ReminderManager.getInstance().unregisterUnreadNumChangedCallback(this);
        }
    }

    /**
     * 注册/注销网络连接状态
     */
    private void registerOnlineStatus(boolean isRegister) {
        if (isRegister) {
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, isRegister);
        } else {
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, isRegister);
        }
    }

    /**
     * 被踢下线
     *
     * @param code
     */
    private void kickOut(StatusCode code) {
        Preferences.saveUserToken("");
        CommonUtil.reLogin(this, this, "S-008", "您的帐号已在其他设备登录", null);
    }

    /**
     * 未读消息数量观察者实现
     */
    @Override
    public void onUnreadNumChanged(ReminderItem item) {
        updateUnreadLabel(item);
    }

    @Override
    public void onClick(View view) {
        DSAgent.onClickView(view);
        switch (view.getId()) {
            case R.id.main_foot_btn_view_home:
                StatisticUtil.onSpecialEvent("ABottom001");
                String flag = (String) mMainFootBtnViewHome.getTag();
                if (currentFragmentIndex == 0 && !TextUtils.isEmpty(flag) && flag.equals("toTop")) {
                    mHomeFragment.scrollToTop();
                }
                switchView(0);
                break;
            case R.id.main_foot_btn_view_msg:
                StatisticUtil.onSpecialEvent("ABottom002");
                switchView(1);
                break;
            case R.id.main_foot_btn_view_find:
                StatisticUtil.onSpecialEvent("ABottom004");
                if (AppSettingUtil.getInformationNew(this)) {
                    AppSettingUtil.setInformationNew(this, false);
                    mMainFootBtnViewFind.setNewHiden();
                }
                if (mOnTabButtonClickListener != null) {
                    mOnTabButtonClickListener.tabButtonClick(currentFragmentIndex);
                }
                switchView(2);
                break;
            case R.id.main_foot_btn_view_focus:
                StatisticUtil.onSpecialEvent("A31232256");
                if (UserInfoUtil.isLogin(this)) {
                    mMainFootBtnViewFocus.canceFocuslText();
                    switchView(3);
                } else {
                    loginType = LOGIN_TYPE_FOCUS;
                    LoginResultManager.getInstance().goToHalfLoginLastListener(this, this, "", "");
                }
                break;
            case R.id.main_foot_btn_view_my:
                StatisticUtil.onSpecialEvent("ABottom005");
                switchView(4);
                break;
            case R.id.v_main_bar_foot_shadow:
                EventBus.getDefault().post(new MainFootShadowClickEvent());
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoginSuccess(int id, String from) {
        LoginTask loginTask = new LoginTask(id);
        loginTask.getCommonTask();
        getUserCollectionTips();
        mMainFootBtnViewMy.setBtnText("我的");
        if (from.equalsIgnoreCase(getClass().getName())) {
            if (loginType == LOGIN_TYPE_FEEDBACK) {
                Bundle bundle = new Bundle();
                bundle.putString("url", String.format("%s%s", Api.WAPS_HOST, "/wap/user/toQuestion"));
                bundle.putString("title", "意见反馈");
                bundle.putBoolean("showShare", false);
                CommonH5Activity.start(this, bundle, true);
            } else if (LOGIN_RESULT_CODE == PUSH_MSG_TO_MY_ENTRUST_LIST_CODE) {
                toMyEntrustList();
            } else if (LOGIN_RESULT_CODE == PUSH_MSG_TO_MY_HOUSE_LIST_CODE) {
                toMyHouseList();
            } else if (LOGIN_RESULT_CODE == PUSH_MSG_TO_EVALUATION_CODE) {
                toEvaluation();
            } else if (LOGIN_RESULT_CODE == PUSH_MSG_HOUSE_DYNAMIC_CODE) {
                toHouseDynamic(currentHouseType);
            } else if (LOGIN_RESULT_CODE == PUSH_MSG_FANGCHAN_DYNAMIC_CODE) {
                toFangChanDongtaiList();
            } else if (LOGIN_RESULT_CODE == PUSH_MSG_BWZF_CODE) {
                toBwzf(bean.ext);
            }
        }
    }


    /**
     * 显示对应Fragment
     *
     * @param index
     */
    public void showWhichFragment(int index, boolean isCreate) {
        if (currentFragmentIndex >= 0 && !isCreate) {
            if (index <= list_btns.size() - 1) {
                list_btns.get(index).setChecked(true);
            }
            if (currentFragmentIndex <= list_btns.size() - 1) {
                list_btns.get(currentFragmentIndex).setChecked(false);
            }
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hintFragment(ft);
        switch (index) {
            case 0:
                HomeTaskRepository homeTaskRepository = HomeTaskRepository
                        .getInstance(HomeRemoteDataSource.getInstance());
                if (mHomeFragment == null) {
                    mHomeFragment = NewHomeFragment.newInstance();
                    ft.add(R.id.main_content, mHomeFragment);
                    new HomePresenter(mHomeFragment, homeTaskRepository);
                } else {
                    ft.show(mHomeFragment);
                }

                break;

            case 1:
                if (conversationListFragment == null) {
                    conversationListFragment = ConversationHistoryFragment.newInstance();
                    ft.add(R.id.main_content, conversationListFragment);
                } else {
                    ft.show(conversationListFragment);
                }
                if (UserInfoUtil.isLogin(this)) {
                    conversationListFragment.onResume();
                }

                break;

            case 2:
                if (mFindFragment == null) {
                    mFindFragment = InformationFragment.newInstance();
                    ft.add(R.id.main_content, mFindFragment);
                } else {
                    ft.show(mFindFragment);
                }
                break;

            case 3:
                if (mFocusFragment == null) {
                    mFocusFragment = FocusFragment.newInstance(1);
                    ft.add(R.id.main_content, mFocusFragment);
                } else {
                    ft.show(mFocusFragment);
                }
                break;

            case 4:
                if (mUserFragment == null) {
                    mUserFragment = UserCenterFragment.newInstance();
                    ft.add(R.id.main_content, mUserFragment);
                } else {
                    ft.show(mUserFragment);
                }
                break;
        }
        ft.commitAllowingStateLoss();
        currentFragmentIndex = index;
    }

    public FootButtonView getMainFootBtnViewHome() {
        return mMainFootBtnViewHome;
    }

    public void setOnTabButtonClickListener(OnTabButtonClickListener mOnTabButtonClickListener) {
        this.mOnTabButtonClickListener = mOnTabButtonClickListener;
    }

    @Override
    public void onLoginSuccess(int id, String from, boolean isLogin) {
        // 登录失败
        if (!isLogin) {
            return;
        }
        mMainFootBtnViewMy.setBtnText("我的");
        if (loginType == LOGIN_TYPE_FOCUS) {
            mMainFootBtnViewFocus.canceFocuslText();
            switchView(3);
            loginType = 0;
        }
    }

    @Override
    public void onLoginOut() {
        mMainFootBtnViewFocus.canceFocuslText();
        Consts.userTags = null;
        Consts.cutPrice = 0;
        mMainFootBtnViewMy.setBtnText("未登录");
    }

    public void getUnreadSystemMessage() {
        Map<String, String> param = new HashMap<>();
        param.put("businessCode", "JJSAPP002,JJSAPP006");
        if (!TextUtils.isEmpty(UserInfoUtil.getPhone(this))) {
            param.put("receiverId", String.valueOf(UserInfoUtil.getPhone(this)));
            param.put("userId", String.valueOf(UserInfoUtil.getUserInfo(this).id));
        } else {
            String uuid = DSAgent.getCommonHeaders().get("uuid");
            param.put("userUuid", TextUtils.isEmpty(uuid) ? "" : uuid);
        }
        param.put("range", "180");
        Util.request("/stewardnew/redirect/queryNoReadInfo", param, new CommonResultCallback<MessageUnReadEvent>(MessageUnReadEvent.class) {
            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
                if (unReadMsgCount++ < 1) {
                    getUnreadSystemMessage();
                }
            }

            @Override
            public void onResult(MessageUnReadEvent messageUnReadEvent) {
                if (isFinishing()) {
                    return;
                }
                if (messageUnReadEvent != null && messageUnReadEvent.success == true) {
                    if (messageUnReadEvent.data != null && messageUnReadEvent.data.msgList != null && messageUnReadEvent.data.msgList.size() > 0) {
                        int count = 0;
                        for (MessageUnReadEntity.MsgListEntity entity : messageUnReadEvent.data.msgList) {
                            if (entity != null) {
                                count = count + entity.unreadNum;
                            }
                        }
                        AppSettingUtil.setTotalChat2UnReadCount(MainActivity.this, count);
                        if (mMainFootBtnViewMsg != null) {
                            int count2 = UserInfoUtil.isLogin(BaseApplication.getInstance()) ?
                                    NIMClient.getService(MsgService.class).getTotalUnreadCount() : 0;
                            AppSettingUtil.setTotalChat1UnReadCount(MainActivity.this, count2);
                            updateUnreadLabel(null);

                        }
                    }
                } else {
                    if (unReadMsgCount++ < 1) {
                        getUnreadSystemMessage();
                    }
                }
            }
        });
    }

    /**
     * 普通版本查询权限
     */
    private void queryCanJoinMeeting() {
        queryRoomState();
    }

    private void requestBasicPermission() {
        if (permissionType == PERMISSION_TYPE_METTING) {
            if (AppSettingUtil.getIsACMeetingPermissionNeverAskAgain()) {
                if (ContextCompat.checkSelfPermission(BaseApplication.getInstance(),
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(BaseApplication.getInstance(),
                        Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    PermissionsUtil.goToSettings(this);
                } else {
                    MPermission.with(this)
                            .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                            .permissions(Manifest.permission.CAMERA,
                                    Manifest.permission.RECORD_AUDIO)
                            .request();
                }
            } else {
                MPermission.with(this)
                        .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                        .permissions(Manifest.permission.CAMERA,
                                Manifest.permission.RECORD_AUDIO)
                        .request();
            }
        } else if (permissionType == PERMISSION_TYPE_COMMON && !isFinishing() && !AppSettingUtil.getIsLocationPermissionShow()) {
            AppSettingUtil.setIsLocationPermissionShow(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (!EasyPermissions.hasPermissions(this, jjsPermissions1)) {
                    MPermission.with(this)
                            .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                            .permissions(jjsPermissions1)
                            .request();
                }
            } else {
                if (!EasyPermissions.hasPermissions(this, jjsPermissions2)) {
                    MPermission.with(this)
                            .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                            .permissions(jjsPermissions2)
                            .request();
                }
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPemissionSuccess() {
        if (permissionType == PERMISSION_TYPE_METTING) {
            AppSettingUtil.setIsACMeetingPermissionNeverAskAgain(false);
            queryCanJoinMeeting();
        } else if (permissionType == PERMISSION_TYPE_COMMON) {
            if (mHomeFragment != null) {
                mHomeFragment.refreshLocation();
            }
        }
    }

    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        if (permissionType == PERMISSION_TYPE_METTING) {
            AppSettingUtil.setIsACMeetingPermissionNeverAskAgain(false);
        }

    }

    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasiPermissionNeverAskAgain() {
        if (permissionType == PERMISSION_TYPE_METTING) {
            AppSettingUtil.setIsACMeetingPermissionNeverAskAgain(true);
        }
    }

    private void queryRoomState() {
        LoadDataDialog.showDialog(this, "正在加入");
        Map<String, String> params = new HashMap<>();
        params.put("roomId", chatId);
        Util.request("/stewardnew/videochat/queryVideoChatInfo", params, new CommonResultCallback<AVChatRoomStateResult>(AVChatRoomStateResult.class) {
            @Override
            public void onResult(AVChatRoomStateResult entity) {
                if (isFinishing()) {
                    return;
                }
                LoadDataDialog.closeDialog();
                if (entity != null && entity.success == true && entity.data != null) {
                    if (entity.data.roomStatusInfo != null) {
                        if (entity.data.roomStatusInfo.stats == 2) {
                            if (entity.data.roomEmpInfo != null) {
                                if (entity.data.roomEmpInfo.total >= 6) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("roomId", roomId);
                                    bundle.putInt("userType", userType);
                                    bundle.putString("workNo", workerNo);
                                    bundle.putString("chatId", chatId);
                                    bundle.putInt("pageType", 3);
                                    IntentUtil.gotoActivity(MainActivity.this, TeamAVChatLoginActivity.class, bundle);
                                } else if (entity.data.roomKillEmp != null && entity.data.roomKillEmp.accids != null &&
                                        entity.data.roomKillEmp.accids.contains(UserInfoUtil.getUserHxId(BaseApplication.getInstance()))) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("roomId", roomId);
                                    bundle.putInt("userType", userType);
                                    bundle.putString("workNo", workerNo);
                                    bundle.putString("chatId", chatId);
                                    bundle.putInt("pageType", 2);
                                    IntentUtil.gotoActivity(MainActivity.this, TeamAVChatLoginActivity.class, bundle);
                                } else {
                                    AVChatKit.outgoingTeamCall(MainActivity.this, roomId, workerNo, userType);
                                }
                            } else {
                                CommonUtils.toast(BaseApplication.getInstance(), "加入视频会议失败", 2);
                            }
                        } else if (entity.data.roomStatusInfo.stats == 3 || entity.data.roomStatusInfo.stats == 4) {
                            Bundle bundle = new Bundle();
                            bundle.putString("roomId", roomId);
                            bundle.putInt("userType", userType);
                            bundle.putString("workNo", workerNo);
                            bundle.putString("chatId", chatId);
                            bundle.putInt("pageType", 4);
                            IntentUtil.gotoActivity(MainActivity.this, TeamAVChatLoginActivity.class, bundle);
                        } else {
                            CommonUtils.toast(BaseApplication.getInstance(), "加入视频会议失败", 2);
                        }
                    }

                } else {
                    if (entity != null && !TextUtils.isEmpty(entity.errorMsg)) {
                        CommonUtils.toast(BaseApplication.getInstance(), entity.errorMsg, 2);
                    } else {
                        CommonUtils.toast(BaseApplication.getInstance(), "加入视频会议失败", 2);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
                LoadDataDialog.closeDialog();
                CommonUtils.toast(BaseApplication.getInstance(), "加入视频会议失败", 2);
            }
        });
    }

    private void registerIncomingMessageObservers(boolean value) {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, value);
    }


    private String descOfMsg(RecentContact recent) {
        if (recent.getMsgType() == MsgTypeEnum.text) {
            return recent.getContent();
        } else if (recent.getMsgType() == MsgTypeEnum.tip) {
            String id = recent.getRecentMessageId();
            List<String> uuids = new ArrayList<>(1);
            uuids.add(id);
            List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
            if (msgs != null && !msgs.isEmpty()) {
                IMMessage msg = msgs.get(0);
                Map<String, Object> content = msg.getRemoteExtension();
                if (content != null && !content.isEmpty()) {
                    return (String) content.get("content");
                } else {
                    return NimUIKitImpl.getRecentCustomization().getDefaultDigest(recent);
                }
            }
            return NimUIKitImpl.getRecentCustomization().getDefaultDigest(recent);
        } else {
            if (recent.getAttachment() != null) {
                return NimUIKitImpl.getRecentCustomization().getDefaultDigest(recent);
            }
        }

        return "[未知]";
    }

    /**
     * 同步经纪人信息
     *
     * @param workerNos
     */
    private void snycAgent(String workerNos, boolean isTeam) {
        if (TextUtils.isEmpty(workerNos)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("workerNos", workerNos);
        Util.request("/stewardnew/agent/queryAgentInfoBatch", params, new CommonResultCallback<AgentsResult>(AgentsResult.class) {
            @Override
            public void onResult(AgentsResult entity) {
                if (entity != null && entity.success == true && entity.data != null) {
                    for (AgentEntity mEntity : entity.data.agents) {
                        if (!TextUtils.isEmpty(mEntity.workerNo) && !TextUtils.isEmpty(mEntity.workerId)) {
                            String name = TextUtils.isEmpty(mEntity.name) ? "经纪人" : mEntity.name;
                            String tag = mEntity.tagsNew != null && mEntity.tagsNew.size() > 0 ? mEntity.tagsNew.get(0) : "";
                            IMUserRecord record = new IMUserRecord(null, mEntity.workerNo, mEntity.workerId,
                                    name, mEntity.storePlace, mEntity.portrait, mEntity.mobile, mEntity.mainNum, mEntity.extNum, mEntity.mainExtNum, tag);
                            ChatUserInfo.saveIMUser(JJSApplication.applicationContext, record);
                            Consts.msgIMUserRecord.setBrokerName(record.getBrokerName());
                            Consts.msgIMUserRecord.setBrokerPortrait(record.getBrokerPortrait());
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }

    /**
     * 获取聚焦tab提示
     */
    private void getUserCollectionTips() {
        if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
            Util.request("/stewardnew/common/getCollectionTips", new HashMap(), new CommonResultCallback<UserCollectionTipResult>(UserCollectionTipResult.class) {
                @Override
                public void onResult(UserCollectionTipResult entity) {
                    if (entity != null && entity.success && entity.data != null) {
                        Consts.userTags = entity.data.tips;
                        Consts.cutPrice = entity.data.cutPrice;
                        List<UserCollectionTagEntity> entities = CommonUtil.getUserShowTags();
                        if (currentFragmentIndex != 3 && entities != null && entities.size() > 0) {
                            if (entities.get(0).name == null) {
                                mMainFootBtnViewFocus.canceFocuslText();
                            } else {
                                mMainFootBtnViewFocus.setFocusTag(entities.get(0).name);
                            }

                        }
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                }
            });
        }
    }

    /**
     * 处理点击
     */
    private void handleOpenClick() {
        String content = null;
        if (getIntent().getData() != null) {
            content = getIntent().getData().toString();
        }
        if (TextUtils.isEmpty(content)) {
            if (getIntent().getExtras() != null) {
                Bundle bundle = getIntent().getExtras();
                content = bundle.getString("JMessageExtra");
            }
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        final Bundle bundle = getIntent().getExtras();
        try {
            JSONObject jSONObject = new JSONObject(content);
            String msg_id = jSONObject.optString(KEY_MSGID);
            byte which_sdk_push = (byte) jSONObject.optInt(KEY_WHICH_PUSH_SDK);
            jSONObject.optString(KEY_TITLE);
            jSONObject.optString(KEY_CONTENT);
            String extardata = jSONObject.optString(KEY_EXTRAS);
            // 上报点击数
            JPushInterface.reportNotificationOpened(this, msg_id, which_sdk_push);
            if (extardata != null && extardata.length() > 0) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("result", extardata);
                hashMap.put("type", "channel");
                StatisticUtil.onSpecialEvent("A41563392", hashMap);
                bean = (PushMsgBean) RequestUtil.dataJson(extardata, PushMsgBean.class);
                try {
                    initPushMsg();
                } catch (Exception e) {

                }

                if (bean != null) {
                    if (bean.type <= 0) {
                        if (!TextUtils.isEmpty(bean.url)) {
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("url", getYXXTUrl(bean.url));
                            bundle1.putString("title", "详情");
                            CommonH5Activity.start(this, bundle1, true);
                            return;
                        }
                        Intent intent = new Intent(this, MainActivity.class);
                        if (bundle != null) {
                            intent.putExtras(bundle);
                        }
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        return;
                    }
                    switch (bean.type) {
                        case 1:
                            //跳转我的委托列表
                            LOGIN_RESULT_CODE = PUSH_MSG_TO_MY_ENTRUST_LIST_CODE;
                            if (UserInfoUtil.isLogin(this)) {
                                toMyEntrustList();
                            } else {
                                LoginResultManager.getInstance().goToHalfLogin(this, null, "", "");
                            }
                            break;
                        case 2:
                            //跳转我的房源
                            LOGIN_RESULT_CODE = PUSH_MSG_TO_MY_HOUSE_LIST_CODE;
                            if (UserInfoUtil.isLogin(this)) {
                                toMyHouseList();
                            } else {
                                LoginResultManager.getInstance().goToHalfLogin(this, null, "", "");
                            }
                            break;
                        case 3:
                            //跳转我的评价
                            LOGIN_RESULT_CODE = PUSH_MSG_TO_EVALUATION_CODE;
                            if (UserInfoUtil.isLogin(this)) {
                                toEvaluation();
                            } else {
                                LoginResultManager.getInstance().goToHalfLogin(this, null, "", "");
                            }
                            break;
                        case 4:
                            //跳转我的委托列表
                            LOGIN_RESULT_CODE = PUSH_MSG_TO_MY_ENTRUST_LIST_CODE;
                            if (UserInfoUtil.isLogin(this)) {
                                toMyEntrustList();
                            } else {
                                LoginResultManager.getInstance().goToHalfLogin(this, null, "", "");
                            }
                            break;
                        case 5:
                            //跳转房源动态
                            LOGIN_RESULT_CODE = PUSH_MSG_HOUSE_DYNAMIC_CODE;
                            if (UserInfoUtil.isLogin(this)) {
                                toHouseDynamic("");
                            } else {
                                LoginResultManager.getInstance().goToHalfLogin(this, null, "", "");
                            }
                            break;
                        case 7:
                            Bundle bundle8 = new Bundle();
                            bundle8.putString("url", Api.WAPS_HOST + "/collegeCommission/detail/");
                            bundle8.putString("title", "奖券中心");
                            bundle8.putBoolean("showShare", false);
                            CommonH5Activity.start(MainActivity.this, bundle8, true);
                            return;
                        case 8:
                            Bundle bundle9 = new Bundle();
                            bundle9.putString("url", getYXXTUrl(bean.url));
                            bundle9.putString("title", "我的问答");
                            bundle9.putBoolean("showShare", false);
                            CommonH5Activity.start(MainActivity.this, bundle9, true);
                            return;
                        case 9:
                        case 12:
                            Bundle bundleXF = new Bundle();
                            bundleXF.putString("houseId", String.valueOf(bean.xfId));
                            bundleXF.putString("houseType", String.valueOf(3));
                            ArouteGoActivityUtil.goToActivity("/house/xfDetail", bundleXF);
                            return;
                        case 13:
                            //跳转房源动态
                            if (ChatCommonUtil.isBackground(this)) {
                                ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
                                List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(100);
                                for (ActivityManager.RunningTaskInfo info : taskList) {
                                    if (info.topActivity != null && "com.garraro.android.butler".equals(info.topActivity.getPackageName())) {
                                        am.moveTaskToFront(info.id, 0);
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(bean.ext)) {
                                try {
                                    JSONObject obj = new JSONObject(bean.ext);
                                    LOGIN_RESULT_CODE = PUSH_MSG_HOUSE_DYNAMIC_CODE;
                                    currentHouseType = obj.getString("houseType");
                                    HashMap<String, String> mHashMap = new HashMap<>();
                                    mHashMap.put("houseType", currentHouseType);
                                    StatisticUtil.onSpecialEvent("A64524800", mHashMap);
                                    if (UserInfoUtil.isLogin(this)) {
                                        toHouseDynamic(currentHouseType);
                                    } else {
                                        LoginResultManager.getInstance().goToHalfLogin(this, null, "", "");
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            return;
                        case 14:
                            HashMap<String, String> hashXfDongtaiMap = new HashMap<>();
                            if (!TextUtils.isEmpty(bean.ext)) {
                                try {
                                    JSONObject obj = new JSONObject(bean.ext);
                                    String fhId = obj.getString("fhId");
                                    hashXfDongtaiMap.put("fhId", TextUtils.isEmpty(fhId) ? "" : fhId);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            hashXfDongtaiMap.put("userId", UserInfoUtil.getId(BaseApplication.getInstance()) + "");
                            StatisticUtil.onSpecialEvent("A72912896", hashXfDongtaiMap);
                            //跳转房产动态
                            LOGIN_RESULT_CODE = PUSH_MSG_FANGCHAN_DYNAMIC_CODE;
                            if (UserInfoUtil.isLogin(this)) {
                                toFangChanDongtaiList();
                            } else {
                                LoginResultManager.getInstance().goToHalfLogin(this, null, "", "");
                            }
                            return;
                        case 15:
                            //新房动态
                            if (ChatCommonUtil.isBackground(this)) {
                                ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
                                List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(100);
                                for (ActivityManager.RunningTaskInfo info : taskList) {
                                    if (info.topActivity != null && "com.garraro.android.butler".equals(info.topActivity.getPackageName())) {
                                        am.moveTaskToFront(info.id, 0);
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(bean.ext)) {
                                try {
                                    HouseDontaiXFRecord houseDontaiXFRecord = JSON.parseObject(bean.ext, HouseDontaiXFRecord.class);
                                    if (houseDontaiXFRecord != null) {
                                        HashMap<String, String> mHashMap = new HashMap<>();
                                        mHashMap.put("type", houseDontaiXFRecord.getPushType() + "");
                                        StatisticUtil.onSpecialEvent("A22454016", mHashMap);
                                    }
                                } catch (Exception e) {

                                }
                            }
                            LOGIN_RESULT_CODE = PUSH_MSG_HOUSE_DYNAMIC_CODE;
                            currentHouseType = "3";
                            if (UserInfoUtil.isLogin(this)) {
                                toHouseDynamic(currentHouseType);
                            } else {
                                LoginResultManager.getInstance().goToHalfLogin(this, null, "", "");
                            }
                            return;
                        case 16:
                            //跳转帮我找房
                            if (ChatCommonUtil.isBackground(this)) {
                                ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
                                List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(100);
                                for (ActivityManager.RunningTaskInfo info : taskList) {
                                    if (info.topActivity != null && "com.garraro.android.butler".equals(info.topActivity.getPackageName())) {
                                        am.moveTaskToFront(info.id, 0);
                                    }
                                }
                            }
                            LOGIN_RESULT_CODE = PUSH_MSG_BWZF_CODE;
                            if (UserInfoUtil.isLogin(this)) {
                                toBwzf(bean.ext);
                            } else {
                                LoginResultManager.getInstance().goToHalfLogin(this, null, "", "");
                            }
                            return;
                        case 21:
                            if (!TextUtils.isEmpty(bean.ext)) {
                                try {
                                    HashMap<String, String> mHashMap = new HashMap<>();
                                    mHashMap.put("userId", UserInfoUtil.getId(mContext) + "");
                                    StatisticUtil.onSpecialEvent("A84290304", mHashMap);
                                    JSONObject obj = new JSONObject(bean.ext);
                                    String url = Api.WAPS_HOST + obj.getString("url");
                                    Bundle bundle11 = new Bundle();
                                    bundle11.putString("url", url);
                                    bundle11.putString("title", "");
                                    bundle11.putBoolean("showShare", true);
                                    CommonH5Activity.start(MainActivity.this, bundle11, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return;
                        case 20:
                            //跳转看过房源
                            if (!TextUtils.isEmpty(bean.ext)) {
                                try {
                                    JSONObject obj = new JSONObject(bean.ext);
                                    String houseType = obj.getString("houseType");
                                    String houseId = obj.getString("houseId");
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("type", houseType);
                                    StatisticUtil.onSpecialEvent("A43094784", map);
                                    if ("3".equals(houseType)) {
                                        // 新房
                                        Bundle bundle20 = new Bundle();
                                        bundle20.putString("houseId", houseId);
                                        bundle20.putString("houseType", String.valueOf(3));
                                        ArouteGoActivityUtil.goToActivity("/house/xfDetail", bundle20);
                                    } else if ("2".equals(houseType)) {
                                        // 二手房
                                        Bundle bundle21 = new Bundle();
                                        bundle21.putString("houseType", "2");
                                        bundle21.putString("houseId", houseId);
                                        ArouteGoActivityUtil.goToActivity("/house/esfDetail", bundle21);
                                    } else if ("1".equals(houseType)) {
                                        // 租房
                                        Bundle bundle22 = new Bundle();
                                        bundle22.putString("houseType", "1");
                                        bundle22.putString("houseId", houseId);
                                        ArouteGoActivityUtil.goToActivity("/house/zfDetail", bundle22);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return;
                        case 22:
                            //跳转降价通知
                            if (!TextUtils.isEmpty(bean.ext)) {
                                try {
                                    JSONObject obj = new JSONObject(bean.ext);
                                    String houseType = obj.getString("houseType");
                                    String houseId = obj.getString("houseId");
                                    String comId = obj.getString("comId");
                                    obj.getString("cityCode");
                                    String disName = obj.getString("comName");
                                    int type = obj.getInt("type");
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("houseType", houseType);
                                    map.put("type", type + "");
                                    StatisticUtil.onSpecialEvent("A53190144", map);
                                    if ("2".equals(houseType)) {
                                        // 二手房
                                        Bundle bundle22 = new Bundle();
                                        bundle22.putString("houseType", "2");
                                        bundle22.putString("houseId", houseId);
                                        ArouteGoActivityUtil.goToActivity("/house/esfDetail", bundle22);
                                    } else if ("1".equals(houseType)) {
                                        // 租房
                                        if (type == 6) {
                                            //板块房源列表弹框
                                            Bundle bundle22 = new Bundle();
                                            try {
                                                bundle22.putString("disName", disName);
                                            } catch (Exception e) {
                                                bundle22.putString("disName", "");
                                            }
                                            bundle22.putString("disId", comId);
                                            bundle22.putInt("type", 1);
                                            bundle22.putInt("showType", 2);
                                            IntentUtil.gotoActivity(mContext, RegionListActivity.class, bundle22);
                                        } else {
                                            Bundle bundle22 = new Bundle();
                                            bundle22.putString("houseType", "1");
                                            bundle22.putString("houseId", houseId);
                                            ArouteGoActivityUtil.goToActivity("/house/zfDetail", bundle22);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return;
                        case 17:
                        case 19:
                            HashMap<String, String> mHashMapExt = new HashMap<>();
                            mHashMapExt.put("msg", bean.url);
                            StatisticUtil.onSpecialEvent("A94446592", mHashMapExt);
                            if (!TextUtils.isEmpty(bean.url)) {
                                Bundle bundle17 = new Bundle();
                                bundle17.putString("url", getYXXTUrl(bean.url));
                                bundle17.putString("title", "资讯详情");
                                CommonH5Activity.start(this, bundle17, true);
                            } else {
                                Intent mIntent = new Intent(this, SystemMsgListActivity.class);
                                mIntent.putExtras(bundle);
                                mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(mIntent);
                            }
                            return;
                        case 18:
                            if (ChatCommonUtil.isBackground(this)) {
                                ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
                                List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(100);
                                for (ActivityManager.RunningTaskInfo info : taskList) {
                                    if (info.topActivity != null && "com.garraro.android.butler".equals(info.topActivity.getPackageName())) {
                                        am.moveTaskToFront(info.id, 0);
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(bean.ext)) {
                                try {
                                    HouseDontaiXQRecord mHouseDontaiXQRecord = JSON.parseObject(bean.ext, HouseDontaiXQRecord.class);
                                    if (mHouseDontaiXQRecord != null) {
                                        HashMap<String, String> map = new HashMap<>();
                                        map.put("type", mHouseDontaiXQRecord.getPushType() + "");
                                        StatisticUtil.onSpecialEvent("A28491008", map);
                                    }
                                } catch (Exception e) {

                                }
                            }
                            LOGIN_RESULT_CODE = PUSH_MSG_HOUSE_DYNAMIC_CODE;
                            currentHouseType = "4";
                            if (UserInfoUtil.isLogin(this)) {
                                toHouseDynamic(currentHouseType);
                            } else {
                                LoginResultManager.getInstance().goToHalfLogin(this, null, "", "");
                            }
                            return;
                        default:
                            if (!TextUtils.isEmpty(bean.url)) {
                                Bundle bundle20 = new Bundle();
                                bundle20.putString("url", getYXXTUrl(bean.url));
                                bundle20.putString("title", "资讯详情");
                                CommonH5Activity.start(this, bundle20, true);
                            } else {
                                Intent mIntent = new Intent(this, SystemMsgListActivity.class);
                                if (bundle != null) {
                                    mIntent.putExtras(bundle);
                                }
                                mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(mIntent);
                            }
                            return;
                    }
                }
            }
        } catch (JSONException e) {
        }

    }

    private void toHouseDynamic(String houseType) {
        if (bean == null) {
            return;
        }
        if (!TextUtils.isEmpty(bean.ext)) {
            try {
                JSONObject obj = new JSONObject(bean.ext);
                Intent mIntent = new Intent(this, MsgHouseDynamicActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (!TextUtils.isEmpty(houseType)) {
                    mIntent.putExtra("houseType", houseType);
                } else {
                    mIntent.putExtra("houseType", obj.getString("houseType"));
                }
                startActivity(mIntent);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    private void toEvaluation() {
        Intent intent = new Intent(this, AgentEvaluationActivity.class);
        AgentEvalBean b = new AgentEvalBean();
        b.setBuildingName(bean.lpName);
        b.setOrderId(bean.id + "");
        b.setOrderType(2);
        b.setUserId(UserInfoUtil.getUserInfo(this).id);
        b.setUserName(UserInfoUtil.getUserName(this));
        b.setWorkerNo(bean.workerNo);
        b.setWorkerId(bean.workerId);
        Bundle bundle = new Bundle();
        bundle.putParcelable("agent", b);
        bundle.putInt("type", 1);
        bundle.putBoolean("isSystemMsgListFrom", true);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void toMyEntrustList() {
        Intent intent = new Intent(this, MyEntrustRelativeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("index", 0);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void toMyHouseList() {
        Intent intent = new Intent(this, MyEntrustRelativeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("index", 1);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void toFangChanDongtaiList() {
        Intent intent = new Intent(this, OwenFangChanDongTaiListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void saveBwzfHouseDataEsf(String houseType, String json, String userId, long pushTime) {
        List<BwzfDyHouseEntity> bwzfDyHouseEntityList = new ArrayList<>();
        if ("2".equals(houseType)) {
            if (TextUtil.isValidate(json)) {
                List<ESFEntity> parseArray = JSON.parseArray(json, ESFEntity.class);
                if (parseArray != null) {
                    for (ESFEntity esf : parseArray) {
                        BwzfDyHouseEntity entity = new BwzfDyHouseEntity();
                        entity.setUserId(userId);
                        entity.setHouseType(houseType);
                        entity.setEsfJson(JSON.toJSONString(esf));
                        entity.setCreateTime(pushTime);
                        bwzfDyHouseEntityList.add(entity);
                    }
                }
            }

        }
        if (bwzfDyHouseEntityList.size() > 0) {
            BaseApplication.getInstance().getDaoSession().getBwzfDyHouseEntityDao().insertOrReplaceInTx(bwzfDyHouseEntityList);
        }
    }

    private void saveBwzfHouseDataXf(String houseType, String json, String userId, long pushTime) {
        List<BwzfDyHouseEntity> bwzfDyHouseEntityList = new ArrayList<>();
        if ("3".equals(houseType)) {
            if (TextUtil.isValidate(json)) {
                List<XFEntity> parseArray = JSON.parseArray(json, XFEntity.class);
                if (parseArray != null) {
                    for (XFEntity xf : parseArray) {
                        BwzfDyHouseEntity entity = new BwzfDyHouseEntity();
                        entity.setUserId(userId);
                        entity.setHouseType(houseType);
                        entity.setXfJson(JSON.toJSONString(xf));
                        entity.setCreateTime(pushTime);
                        bwzfDyHouseEntityList.add(entity);
                    }
                }
            }

        }
        if (bwzfDyHouseEntityList.size() > 0) {
            BaseApplication.getInstance().getDaoSession().getBwzfDyHouseEntityDao().insertOrReplaceInTx(bwzfDyHouseEntityList);
        }
    }

    private void toBwzf(final String ext) {
        if (!TextUtil.isValidate(ext)) {
            return;
        }
        String houseType = "";
        try {
            JSONObject obj = new JSONObject(bean.ext);
            houseType = obj.getString("houseType");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String finalHouseType = houseType;
        BwzfRemoteUtil.getBwzfFromRemote(this, new BwzfRemoteUtil.OnListener() {
            @Override
            public void onResult(BwzfRemoteResult result, Object... objs) {
                List<HelpMeFindHouseRemoteEntity> parseArray = JSON.parseArray(result.data, HelpMeFindHouseRemoteEntity.class);
                if (parseArray.size() > 0) {
                    HelpMeFindHouseRemoteEntity mHelpMeFindHouseRemote1 = null;
                    for (HelpMeFindHouseRemoteEntity mHelpMeFindHouseRemote : parseArray) {
                        if ("1".equals(mHelpMeFindHouseRemote.getType())) {
                            mHelpMeFindHouseRemote1 = mHelpMeFindHouseRemote;
                        }
                    }

                    if ("2".equals(finalHouseType)) {
                        if (mHelpMeFindHouseRemote1 != null) {
                            Intent intent = new Intent();
                            intent.setClass(MainActivity.this, HelpMeFindHouseResultActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("ext", ext);
                            bundle.putSerializable("mHelpMeFindHouseRemoteEntity", mHelpMeFindHouseRemote1);
                            intent.putExtras(bundle);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else {
                            Bundle bundle8 = new Bundle();
                            bundle8.putString("url", BwzfRemoteUtil.getNewBwzfMainUrl(null, 2));
                            bundle8.putString("title", "帮我找房");
                            bundle8.putString("submitSource", "toResult");
                            CommonH5Activity.start(MainActivity.this, bundle8, false);
                        }
                    }
                }
            }
        }, new Object[0]);
    }

    private String getYXXTUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.contains("yxxt=1")) {
            url += "&yxsid=" + DeviceInfo.getSSID(BaseApplication.getInstance());
        }
        return url;
    }

    private void initPushMsg() {
        if (bean != null && bean.type > 0) {
            switch (bean.type) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 8:
                case 9:
                    StatisticUtil.onSpecialEvent("A95677696");
                    AppSettingUtil.setIsSystemPush(BaseApplication.getInstance(), true);
                    UpdateEMMsgEvent systemPushEvent = new UpdateEMMsgEvent();
                    systemPushEvent.isUpdateMsg = true;
                    EventBus.getDefault().post(systemPushEvent);
                    break;
                case 5:
                    if (!TextUtils.isEmpty(bean.ext)) {
                        try {
                            JSONObject obj = new JSONObject(bean.ext);
                            String houseType = obj.getString("houseType");
                            if ("1".equals(houseType)) {
                                //租房
                                AppSettingUtil.setHouseDynamicZfPush(BaseApplication.getInstance(), true);
                            } else if ("2".equals(houseType) || "0".equals(houseType)) {
                                //二手房
                                AppSettingUtil.setHouseDynamicEsfPush(BaseApplication.getInstance(), true);
                            }
                            UpdateEMMsgEvent houseDynamicPushEvent = new UpdateEMMsgEvent();
                            houseDynamicPushEvent.isUpdateHouseDynamicRedPoint = true;
                            EventBus.getDefault().post(houseDynamicPushEvent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 7:
                    AppSettingUtil.setPromotionalPush(BaseApplication.getInstance(), true);
                    UpdateEMMsgEvent promotionalPushEvent = new UpdateEMMsgEvent();
                    promotionalPushEvent.isUpdatePromotional = true;
                    EventBus.getDefault().post(promotionalPushEvent);
                    break;
                case 13:
                    if (!TextUtils.isEmpty(bean.ext)) {
                        try {
                            JSONObject obj = new JSONObject(bean.ext);
                            String houseType = obj.getString("houseType");
                            if ("1".equals(houseType)) {
                                //租房
                                AppSettingUtil.setHouseDynamicZfPush(BaseApplication.getInstance(), true);
                            } else if ("2".equals(houseType) || "0".equals(houseType)) {
                                //二手房
                                AppSettingUtil.setHouseDynamicEsfPush(BaseApplication.getInstance(), true);
                            }
                            HashMap<String, String> mHashMap = new HashMap<>();
                            mHashMap.put("houseType", houseType);
                            StatisticUtil.onSpecialEvent("A74453248", mHashMap);
                            UpdateEMMsgEvent houseDynamicPushEvent = new UpdateEMMsgEvent();
                            houseDynamicPushEvent.isUpdateHouseDynamicRedPoint = true;
                            EventBus.getDefault().post(houseDynamicPushEvent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 14:
                    HashMap<String, String> hashXfDongtaiMap = new HashMap<>();
                    if (!TextUtils.isEmpty(bean.ext)) {
                        try {
                            JSONObject obj = new JSONObject(bean.ext);
                            String fhId = obj.getString("fhId");
                            hashXfDongtaiMap.put("fhId", TextUtils.isEmpty(fhId) ? "" : fhId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    hashXfDongtaiMap.put("userId", UserInfoUtil.getId(BaseApplication.getInstance()) + "");
                    StatisticUtil.onSpecialEvent("A28006144", hashXfDongtaiMap);
                    AppSettingUtil.setFangChanDynamicEsfPush(BaseApplication.getInstance(), true);
                    UpdateEMMsgEvent promotionalPushEvent14 = new UpdateEMMsgEvent();
                    promotionalPushEvent14.isUpdatePromotional = true;
                    EventBus.getDefault().post(promotionalPushEvent14);
                    break;
                case 15:
                    if (!TextUtils.isEmpty(bean.ext)) {
                        try {
                            HouseDontaiXFRecord houseDontaiXFRecord = JSON.parseObject(bean.ext, HouseDontaiXFRecord.class);
                            if (houseDontaiXFRecord != null) {
                                SeeHouseRecordUtils.saveHouseDontaiXFRecord(houseDontaiXFRecord);
                                AppSettingUtil.setHouseDynamicXfPush(BaseApplication.getInstance(), true);
                                UpdateEMMsgEvent houseDynamicPushEvent15 = new UpdateEMMsgEvent();
                                houseDynamicPushEvent15.isUpdateHouseDynamicRedPoint = true;
                                EventBus.getDefault().post(houseDynamicPushEvent15);
                                HashMap<String, String> mHashMap = new HashMap<>();
                                mHashMap.put("type", houseDontaiXFRecord.getPushType() + "");
                                StatisticUtil.onSpecialEvent("A40749312", mHashMap);
                            }
                        } catch (Exception e) {

                        }

                    }
                    break;
                case 16:
                    if (!TextUtils.isEmpty(bean.ext)) {
                        try {
                            JSONObject obj = new JSONObject(bean.ext);
                            String houseType = obj.getString("houseType");
                            String userId16 = obj.getString("userId");
                            long pushTime16 = obj.getLong("pushTime");
                            if ("3".equals(houseType)) {
                                //新房
                                String xfJson16 = "";
                                try {
                                    xfJson16 = obj.getString("json");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                saveBwzfHouseDataXf(houseType, xfJson16, userId16, pushTime16);
                                AppSettingUtil.setIsShowBwzfHouseDynamicXf(BaseApplication.getInstance(), true);
                            } else if ("2".equals(houseType) || "0".equals(houseType)) {
                                //二手房
                                String esfJson16 = "";
                                try {
                                    esfJson16 = obj.getString("json");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                saveBwzfHouseDataEsf(houseType, esfJson16, userId16, pushTime16);
                                AppSettingUtil.setIsShowBwzfHouseDynamicEsf(BaseApplication.getInstance(), true);
                            }
                            UpdateEMMsgEvent houseDynamicPushEvent16 = new UpdateEMMsgEvent();
                            houseDynamicPushEvent16.isUpdateHouseDynamicRedPoint = true;
                            EventBus.getDefault().post(houseDynamicPushEvent16);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 18:
                    if (!TextUtils.isEmpty(bean.ext)) {
                        try {
                            HouseDontaiXQRecord mHouseDontaiXQRecord = JSON.parseObject(bean.ext, HouseDontaiXQRecord.class);
                            if (mHouseDontaiXQRecord != null) {
                                SeeHouseRecordUtils.saveHouseDontaiXQRecord(mHouseDontaiXQRecord);
                                AppSettingUtil.setHouseDynamicXQPush(BaseApplication.getInstance(), true);
                                UpdateEMMsgEvent houseDynamicPushEvent18 = new UpdateEMMsgEvent();
                                houseDynamicPushEvent18.isUpdateHouseDynamicRedPoint = true;
                                EventBus.getDefault().post(houseDynamicPushEvent18);
                                HashMap<String, String> map = new HashMap<>();
                                map.put("type", mHouseDontaiXQRecord.getPushType() + "");
                                StatisticUtil.onSpecialEvent("A67911936", map);
                            }
                        } catch (Exception e) {

                        }
                    }

                    break;
                case 17:
                case 19:
                    HashMap<String, String> map17 = new HashMap<>();
                    map17.put("msg", bean.url);
                    StatisticUtil.onSpecialEvent("A77051648", map17);
                    break;
                case 20:
                    if (!TextUtils.isEmpty(bean.ext)) {
                        try {
                            JSONObject jsonObject = new JSONObject(bean.ext);
                            String houseType = jsonObject.getString("houseType");
                            jsonObject.getString("houseId");
                            HashMap<String, String> mHashMap = new HashMap<>();
                            mHashMap.put("type", houseType);
                            StatisticUtil.onSpecialEvent("A76495104", mHashMap);
                        } catch (Exception e) {

                        }
                    }

                    break;
                case 21:
                    HashMap<String, String> map21 = new HashMap<>();
                    map21.put("userId", UserInfoUtil.getId(mContext) + "");
                    StatisticUtil.onSpecialEvent("A81943296", map21);
                    break;
                case 22:
                    if (!TextUtils.isEmpty(bean.ext)) {
                        try {
                            JSONObject jsonObject = new JSONObject(bean.ext);
                            String houseType = jsonObject.getString("houseType");
                            int type = jsonObject.getInt("type");
                            HashMap<String, String> mHashMap = new HashMap<>();
                            mHashMap.put("houseType", houseType);
                            mHashMap.put("type", type + "");
                            StatisticUtil.onSpecialEvent("A72895488", mHashMap);
                        } catch (Exception e) {

                        }
                    }

                    break;
            }
        }
    }

    /**
     * 时间控制弹窗
     *
     * @return true：可以弹出； false：不可弹出
     */
    private boolean ifShowEvalDialog() {
        evalPopEntity = JSON.parseObject(AppSettingUtil.getEvalPopData(BaseApplication.getInstance()), EvalPopEntity.class);
        if (evalPopEntity == null) {
            //评论弹窗数据为空
            return true;
        }
        if (evalPopEntity.secondShowDate > 0) {
            //弹过两次
            return false;
        }
        long currentTime = System.currentTimeMillis();
        if (evalPopEntity.evalDate > 0 && (currentTime - evalPopEntity.evalDate < 2592000000L)) {
            //30天内点击过好评
            return false;
        }
        evalPopEntity.evalDate = 0;
        if (evalPopEntity.closeDate > 0 && (currentTime - evalPopEntity.closeDate < 1296000000L)) {
            //15天内点击过关闭
            return false;
        }
        evalPopEntity.closeDate = 0;
        if (evalPopEntity.feedbackDate > 0 && (currentTime - evalPopEntity.feedbackDate < 2592000000L)) {
            //30天内点击过意见反馈
            return false;
        }
        evalPopEntity.feedbackDate = 0;
        if (evalPopEntity.noShowDate > 0 && currentTime - evalPopEntity.noShowDate < 5184000000L) {
            //60天内点击过不再展示
            return false;
        }
        evalPopEntity.noShowDate = 0;
        if (evalPopEntity.firstShowDate > 0 && currentTime - evalPopEntity.firstShowDate < 1296000000L) {
            //第一次弹出未满15天
            return false;
        }
        return true;
    }

    /**
     * 点击次数控制弹窗
     */
    private void popEvalDialog() {
        boolean bl = false;
        if (evalPopCount == 2) {
            bl = AppSettingUtil.getEvalAppLaugcherCount(BaseApplication.getInstance()) >= 6 && isOnTop && ifShowEvalDialog();
        } else {
            bl = evalPopCount >= 3 && isOnTop && ifShowEvalDialog();
        }
        if (bl) {
            if (evalPopEntity == null) {
                evalPopEntity = new EvalPopEntity();
            }
            if (evalPopEntity.firstShowDate > 0) {
                evalPopEntity.secondShowDate = System.currentTimeMillis();
            } else {
                evalPopEntity.firstShowDate = System.currentTimeMillis();
            }
            AppSettingUtil.setEvalPopData(BaseApplication.getInstance(), JSON.toJSONString(evalPopEntity));
            DialogUtil.showEvalDialog(this, new DialogUtil.onEvalDialogCallBackListener() {
                @Override
                public void onOk() {
                    StatisticUtil.onSpecialEvent("A75373056");
                    evalPopEntity.evalDate = System.currentTimeMillis();
                    AppSettingUtil.setEvalPopData(BaseApplication.getInstance(), JSON.toJSONString(evalPopEntity));
                    try {
                        CommonUtils.goToAppMarket(MainActivity.this);
                    } catch (Exception e) {
                        if (!MainActivity.this.isFinishing()) {
                            CommonUtil.toast(MainActivity.this, "打开失败，不支持此手机", 0);
                        }
                    }
                }

                @Override
                public void onFeedback() {
                    StatisticUtil.onSpecialEvent("A03371776");
                    evalPopEntity.feedbackDate = System.currentTimeMillis();
                    AppSettingUtil.setEvalPopData(BaseApplication.getInstance(), JSON.toJSONString(evalPopEntity));
                    if (UserInfoUtil.isLogin(MainActivity.this)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", String.format("%s%s", Api.WAPS_HOST, "/wap/user/toQuestion"));
                        bundle.putString("title", "意见反馈");
                        bundle.putBoolean("showShare", false);
                        CommonH5Activity.start(MainActivity.this, bundle, true);
                    } else {
                        loginType = LOGIN_TYPE_FEEDBACK;
                        LoginResultManager.getInstance().goToHalfLogin(MainActivity.this, MainActivity.this, "", "");
                    }
                }

                @Override
                public void onNoshow() {
                    StatisticUtil.onSpecialEvent("A39135232");
                    evalPopEntity.noShowDate = System.currentTimeMillis();
                    AppSettingUtil.setEvalPopData(BaseApplication.getInstance(), JSON.toJSONString(evalPopEntity));
                }

                @Override
                public void onClose() {
                    StatisticUtil.onSpecialEvent("A13525248");
                    evalPopEntity.closeDate = System.currentTimeMillis();
                    AppSettingUtil.setEvalPopData(BaseApplication.getInstance(), JSON.toJSONString(evalPopEntity));
                }
            });
        }

    }

    private class MyEvalDialogHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                evalPopCount++;
                mMyEvalDialogHandler.sendEmptyMessageDelayed(0, 300000);
                popEvalDialog();
            }
        }
    }

    /**
     * 查询乐乐券推送
     */
    private void queryLeLeQuanPush() {
        Map<String, String> params = new HashMap<>();
        params.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        Util.request("/happyTicket/pullUserTask", params, new CommonResultCallback<LeLeQuanPushResult>(LeLeQuanPushResult.class) {
            @Override
            public void onResult(LeLeQuanPushResult result) {
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.success == true && result.data != null && result.data.result != null) {
                    //展示推送
                    showLeLeQuanPushMessage(result.data.result);
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }

    /**
     * 展示乐乐券推送
     *
     * @param entity
     */
    private void showLeLeQuanPushMessage(LeLeQuanPushResult.LeLeQuanPushBean entity) {
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null && !isTipShow) {
            isTipShow = true;
            mLayout = LayoutInflater.from(getApplication()).inflate(R.layout.view_lele_quan_push, null);
            CommonUtils.setShadowDrawable(mLayout, 5, "#26000000", 8, 0, 0);
            TextView tvName = (TextView) mLayout.findViewById(R.id.tv_name);
            TextView tvGo = (TextView) mLayout.findViewById(R.id.tv_go);
            TextView tvMessage = (TextView) mLayout.findViewById(R.id.tv_message);
            tvName.setText("抵佣乐乐券到账提醒");
            tvMessage.setText(entity.desc);
            mLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            currentYDwon = (int) event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            currentYUp = (int) event.getY();
                            if (Math.abs(currentYDwon - currentYUp) < DeviceUtil.dip2px(BaseApplication.getInstance(), 5)) {
                                if (isTipShow) {
                                    StatisticUtil.onSpecialEvent("A77864192");
                                    Bundle bundle = new Bundle();
                                    if (entity.ticketType == 3 || entity.ticketType == 5) {
                                        bundle.putString("url", String.format(Api.WAPS_HOST + "/front-wap/coupon/account?type=%s&cityCode=%s", "1", AppSettingUtil.getCityNo(mContext)));
                                    } else {
                                        bundle.putString("url", String.format(Api.WAPS_HOST + "/front-wap/coupon/account?type=%s&cityCode=%s", "2", AppSettingUtil.getCityNo(mContext)));
                                    }
                                    bundle.putString("title", "乐乐券");
                                    bundle.putBoolean("showShare", false);
                                    CommonH5Activity.start(mContext, bundle, true);
                                    removeView();
                                    isTipShow = false;
                                }
                            } else if (currentYDwon - currentYUp > DeviceUtil.dip2px(BaseApplication.getInstance(), 20)) {
                                if (isTipShow) {
                                    removeView();
                                    isTipShow = false;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            });
            //设置悬浮框相关参数
            WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();
            mLayoutParams.format = PixelFormat.TRANSLUCENT;    //窗口背景为透明
            mLayoutParams.gravity = Gravity.TOP;    //窗口居于顶部
            mLayoutParams.y = DeviceUtil.dip2px(BaseApplication.getInstance(), 5);
            mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            mLayoutParams.windowAnimations = R.style.popwindowAnimStyle;
            windowManager.addView(mLayout, mLayoutParams);
            //3秒后自动移除
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing() && !isDestroyed()) {
                        removeView();
                        isTipShow = false;
                    }
                }
            }, 3000);
        }

    }

    private void removeView() {
        if (windowManager != null) {
            try {
                windowManager.removeViewImmediate(mLayout);
            } catch (Exception e) {
            }
            windowManager = null;
        }
    }

    public interface OnTabButtonClickListener {
        void tabButtonClick(int index);
    }
}
