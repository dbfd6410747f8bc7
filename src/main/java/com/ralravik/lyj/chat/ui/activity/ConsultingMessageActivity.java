/*
 * Runs the consulting chat screen, where a user waits to be matched with an agent and then chats
 * with that agent. On launch it places a ConsultingMessageFragment on the admin account, then
 * posts a house card and a wait tip after short delays. The fragment passes each batch of received
 * messages to receiveMsg. The first accepted ConsultationSuccess attachment moves the fragment to
 * the agent's P2P or team session, loads the agent's profile into a collapsible header and sends
 * preset opening messages. EventBus events from other screens add messages to the current session
 * or open house detail pages. State such as sessionId, sessionTypeEnum, houseMsg, mImUserRecord
 * and housecardAgent is shared across these delayed and asynchronous steps.
 */
package com.ralravik.lyj.chat.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gyf.immersionbar.ImmersionBar;
import com.belrario.common.R;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.callback.OnLoadingMsgCallBack;
import com.belrario.common.constant.Consts;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.db.IMUserRecordDao;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.AgentImInfoResult;
import com.belrario.common.entity.AgentsResult;
import com.belrario.common.entity.HelpMeFindHouseRemoteEntity;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.entity.MinBasicResult;
import com.belrario.common.entity.OAHouseMsgEntity;
import com.belrario.common.entity.Result;
import com.belrario.common.entity.SendMessageEvent;
import com.belrario.common.entity.TagEntity;
import com.belrario.common.evaluation.activity.HalfEvaluationActivity;
import com.belrario.common.event.NotificationTipEvent;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.BwzfRemoteUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DialogUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.JLog;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.StringUtils;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.utils.TimeUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.common.CircleImageView;
import com.belrario.uilibrary.common.FlowLayout;
import com.ralravik.lyj.chat.entity.ConsultingSuccessEntity;
import com.ralravik.lyj.chat.entity.YiJiaGoufangEntity;
import com.ralravik.lyj.chat.entity.YiJiaSendPhoneEntity;
import com.ralravik.lyj.chat.entity.ZfkEventEntity;
import com.ralravik.lyj.chat.event.ConsultingFaultEvent;
import com.ralravik.lyj.chat.event.HouseMsgEvent;
import com.ralravik.lyj.chat.event.IMMessageEvent;
import com.ralravik.lyj.chat.event.OAHouseMsgEvent;
import com.ralravik.lyj.chat.session.SessionHelper;
import com.ralravik.lyj.chat.session.extension.ConfirmBwzfAttachment;
import com.ralravik.lyj.chat.session.extension.ConsultingSuccessAttachment;
import com.ralravik.lyj.chat.session.extension.CustomAttachment;
import com.ralravik.lyj.chat.session.extension.HouseAttachment;
import com.ralravik.lyj.chat.session.extension.NewBwzfAttachment;
import com.ralravik.lyj.chat.session.extension.YiJiaGouFangAttachment;
import com.ralravik.lyj.chat.session.extension.YiJiaSendPhoneAttachment;
import com.ralravik.lyj.chat.ui.fragment.ConsultingMessageFragment;
import com.ralravik.lyj.chat.ui.fragment.GouFangYiXiangFragment;
import com.ralravik.lyj.chat.utils.ChatUserInfo;
import com.ralravik.lyj.chat.utils.PushPayloadUtil;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.support.permission.MPermission;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionGranted;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

/**
 * Implements OnReceiveMsgListener, so the fragment hands received message lists to receiveMsg.
 * That callback is the only place where a match result is detected and the session is switched.
 */
public class ConsultingMessageActivity extends BaseActivity implements ConsultingMessageFragment.OnReceiveMsgListener {
    /**
     * 等待提示
     */
    public static final String WAIT_TIP = "我们正在为您安排置业顾问";

    /**
     * The account every chat opens on before a match. Each start overload passes it as "account",
     * and the automatic house card, wait tip and history queries are all built against it.
     */
    private static String adminSessionId = "service000001";
    private TextView mTvTitle;
    private ImageView mIvReturn, mIvAgentShop, mIvAgentOpenClose;
    private LinearLayout mLyAgentDetail;
    private TextView mTvAgentInfo1, mTvAgentInfo2, mTvAgentInfo3, mTvAgentInfo4, mTvAgentInfo5;
    /**
     * Agent profile, taken from the local database or from the batch agent query in getIMUserInfo.
     * It stays null until an agent is found, which is why every click handler that opens the
     * agent's page checks it first.
     */
    private IMUserRecord mImUserRecord;
    private LinearLayout llTitle;
    private ConsultingMessageFragment consultingFragment;

    /**
     * Hidden by default. It is shown only when selectCustomerCommentId returns a valid comment id,
     * and hidden again when HalfEvaluationActivity reports commentSuccess.
     */
    public TextView tvEvaluation;

    private static final String EXTRA_IS_SHOW_TIP = "isShowWaitTip";
    private final int BASIC_PERMISSION_REQUEST_CODE = 100;
    /**
     * Set to true in onResume and false in onStop.
     */
    private boolean isResume = false;
    /**
     * Guards receiveMsg so that only one ConsultationSuccess message is handled. It is set before
     * the ids are checked, and only onResume clears it.
     */
    private boolean isConsulting = false;
    /**
     * Read from the intent in parseIntent, where a missing extra counts as true. When false,
     * sendAutoMsg sends neither the house card nor the wait tip.
     */
    private boolean isShowWaitTip = true;
    private HouseMsgEntity houseMsg;
    private String comId;
    /**
     * Target of the real conversation. It stays null until consultingWithAgent sets it to a team
     * id or a worker number, so session comparisons against it fail before a match.
     */
    private String sessionId;
    /**
     * Starts as P2P because the admin chat is one-to-one. consultingWithAgent switches it to Team
     * when the match carries a teamId, and messages built after that use the new type.
     */
    private SessionTypeEnum sessionTypeEnum = SessionTypeEnum.P2P;
    /**
     * The three start overloads differ only in whether they add comId, a house entity or both.
     * Each one adds the P2P customization, the admin account and FLAG_ACTIVITY_SINGLE_TOP, so
     * starting this screen while it is already on top reuses that instance and does not stack a
     * second copy.
     */
    public static void start(Context context, String comId, boolean showWaitTip) {
        Intent intent = new Intent();
        intent.putExtra("comId", comId);
        intent.putExtra(EXTRA_IS_SHOW_TIP, showWaitTip);
        intent.putExtra("customization", SessionHelper.getP2pCustomization());
        intent.setClass(context, ConsultingMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("account",adminSessionId);
        context.startActivity(intent);
    }
    /**
     * Variant for a chat opened from a house: the parcelable house becomes houseMsg, which drives
     * the house card, the id checks in receiveMsg and the opening message.
     */
    public static void start(Context context, HouseMsgEntity houseMsg, boolean showWaitTip) {
        Intent intent = new Intent();
        intent.putExtra("house", houseMsg);
        intent.putExtra(EXTRA_IS_SHOW_TIP, showWaitTip);
        intent.putExtra("customization", SessionHelper.getP2pCustomization());
        intent.putExtra("account",adminSessionId);
        intent.setClass(context, ConsultingMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
    /**
     * Passes both the house and comId. removeHouseCard compares card ids with comId only when the
     * chat has no house of its own.
     */
    public static void start(Context context, HouseMsgEntity houseMsg, String comId, boolean showWaitTip) {
        Intent intent = new Intent();
        intent.putExtra("house", houseMsg);
        intent.putExtra("comId", comId);
        intent.putExtra(EXTRA_IS_SHOW_TIP, showWaitTip);
        intent.putExtra("customization", SessionHelper.getP2pCustomization());
        intent.putExtra("account",adminSessionId);
        intent.setClass(context, ConsultingMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Serializable customization from the launch intent. onActivityResult forwards results to it
     * when it is present.
     */
    private SessionCustomization customization;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .init();
        setContentView(com.ralravik.lyj.chat.R.layout.chat_activity_consulting_message);
        initView();
        // parseIntent must run before the fragment arguments are built below, because they read
        // houseMsg.
        parseIntent();

        // Every @Subscribe method here only receives events while registered. onDestroy
        // unregisters before the activity is torn down.
        EventBus.getDefault().register(this);
        requestBasicPermission();
        // The fragment is created only on a fresh start. After a recreation the fragment manager
        // restores its own copy, but consultingFragment is never assigned in that case, so the
        // null checks in the delayed tasks make them skip.
        if (savedInstanceState == null) {
            // Reuses the intent's own extras Bundle, so the keys put below are added to the extras
            // the fragment reads.
            Bundle extras = getIntent().getExtras();
            // The fragment receives the launch extras (account, customization, comId) plus the
            // session type and the house fields it reads. Without a house these fields are null.
            extras.putSerializable("type", sessionTypeEnum);
            extras.putString("houseId", houseMsg == null ? null : houseMsg.houseId);
            extras.putString("houseType", houseMsg == null ? null : houseMsg.houseType);
            extras.putString("workerNo", houseMsg == null ? null : houseMsg.workerNo);
            extras.putBoolean("isClick",false);
            consultingFragment = new ConsultingMessageFragment();
            consultingFragment.setArguments(extras);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(com.ralravik.lyj.chat.R.id.message_fragment_container, consultingFragment);
            // commitAllowingStateLoss lets the transaction go through even if state was already
            // saved. Any exception it throws is caught and ignored, in which case no fragment is
            // shown.
            try {
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
            }
        }
        // The automatic messages are posted with delays, so they reach the fragment only after the
        // commit above has been queued.
        sendAutoMsg();
        getUserWeixin();
        AppSettingUtil.resetEsfScanHistory(this);
    }

    /**
     * Copies the launch extras into fields. Every start overload fills the extras, so getExtras()
     * has a value for those launches.
     */
    private void parseIntent() {
        customization = (SessionCustomization) getIntent().getSerializableExtra("customization");
        houseMsg = getIntent().getExtras().getParcelable("house");
        if (houseMsg != null) {
            // The client tag is stamped on the house before it is attached to the automatic card,
            // so the card carries it to the server.
            houseMsg.sourceClient = "fang-andriod";
        }
        comId = getIntent().getStringExtra("comId");
        isShowWaitTip = getIntent().getExtras().getBoolean(EXTRA_IS_SHOW_TIP, true);
    }

    /**
     * Forwards results to the fragment and to the customization first, then handles the evaluation
     * result. COMMENT_REQUEST_CODE is the code checkCommentStatus uses to open
     * HalfEvaluationActivity, and a true commentSuccess extra hides the evaluation button.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (consultingFragment != null) {
            consultingFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (customization != null) {
            customization.onActivityResult(this, requestCode, resultCode, data);
        }

        if (requestCode == COMMENT_REQUEST_CODE && data != null) {
            boolean commentSuccess = data.getBooleanExtra("commentSuccess", false);
            if (commentSuccess) {
                tvEvaluation.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Posts the automatic admin messages. The house card is scheduled at 600 ms and the wait tip
     * at 610 ms on the same handler, so the card comes first. Without a house, only the tip is
     * sent.
     */
    private void sendAutoMsg() {
        if (isShowWaitTip) {
            sendHouseMsg();
            mConsultingHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (consultingFragment != null) {
                        // The tip is built for the admin account with whatever session type is
                        // current when it fires. Before any match that is P2P.
                        IMMessage tipMessage = MessageBuilder.createTipMessage(adminSessionId, sessionTypeEnum);
                        tipMessage.setContent(WAIT_TIP);
                        consultingFragment.sendMessage(tipMessage);
                    }
                }
            }, 610);

        }
    }

    /**
     * 发送房源列表中的房源信息
     */
    private void sendHouseMsg() {
        // Without a house there is nothing to attach, so no card is scheduled.
        if (houseMsg != null) {
            mConsultingHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (consultingFragment != null) {
                        HouseAttachment attachment = new HouseAttachment();
                        attachment.setHouseMsg(houseMsg);
                        // The push text "[房源]" is also the marker that removeHouseCard and
                        // clearListHouseCardUI match on to find house cards, so the two must stay
                        // the same.
                        IMMessage houseMessage = MessageBuilder.createCustomMessage(adminSessionId, sessionTypeEnum, "[房源]", attachment);
                        consultingFragment.sendMessage(houseMessage);
                    }
                }
            }, 600);
        }
    }

    /**
     * Zero until the first onResume installs the loading callback. It is incremented then, so
     * later resumes never install it again.
     */
    private int filtrationThree = 0;//是否已设置过滤三天前消息的回调
    /**
     * Runs 500 ms after the fragment reports a finished load. It walks the fragment's message list
     * in place and drops messages whose TimeUtil.getTimeDifference result is 3 or more, plus
     * custom ConsultationFailed messages. Each dropped message is also deleted from local history.
     * For example, a message at difference 2 with a normal attachment stays, while one at 3 goes.
     */
    private void filtrationThreeMsg(){
        mConsultingHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (consultingFragment != null) {
                    List<IMMessage> allMessageList = consultingFragment.getAllMessageList();
                    if (allMessageList != null) {
                        // An Iterator is used so that remove() can change the live list while it
                        // is being walked. Removing through the list itself inside a for-each loop
                        // would throw ConcurrentModificationException.
                        Iterator<IMMessage> iterator = allMessageList.iterator();
                        while (iterator.hasNext()) {
                            IMMessage message = iterator.next();
                            if (TimeUtil.getTimeDifference(message.getTime()) >= 3) {
                                iterator.remove();
                                NIMClient.getService(MsgService.class).deleteChattingHistory(message);
                            }else if(message.getMsgType().equals(MsgTypeEnum.custom)) {
                                // Custom messages in this chat carry CustomAttachment subclasses,
                                // and getType names the kind. A null attachment is skipped.
                                CustomAttachment attachment = (CustomAttachment) message.getAttachment();
                                if(attachment != null && "ConsultationFailed".equalsIgnoreCase(attachment.getType())) {
                                    iterator.remove();
                                    NIMClient.getService(MsgService.class).deleteChattingHistory(message);
                                }
                            }
                        }

                        // After the removals the adapter is refreshed and the time headers are
                        // recomputed, so a message does not keep a time label it shared with a
                        // removed neighbour.
                        consultingFragment.refreshMessageList();
                        if (allMessageList != null && allMessageList.size() >= 1) {
                            consultingFragment.updateShowTimeItem(allMessageList);
                        }
                    }
                }
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        // Drops every pending runnable posted to mConsultingHandler, so the delayed card, tip and
        // cleanup tasks do not touch the fragment after the screen is gone.
        mConsultingHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Debounce for the two house-click events: the first one increments it and any later one
     * returns early. onResume sets it back to zero, so each time the screen is shown it allows one
     * navigation.
     */
    private int count = 0;
    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        count = 0;
        isConsulting = false;
        if(filtrationThree == 0) {
            if (null != consultingFragment) {
                consultingFragment.setLoadingMsgCallBack(new OnLoadingMsgCallBack() {
                    @Override
                    public void onLoadingSucceed() {
                        filtrationThreeMsg();
                    }
                });
            }
            filtrationThree++;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResume = false;
    }

    /**
     * Asks for camera and microphone through MPermission with request code 100. The system result
     * comes back through onRequestPermissionsResult, and MPermission dispatches it to the methods
     * annotated with that code.
     */
    private void requestBasicPermission() {
        MPermission.with(this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPemissionSuccess() {
        JLog.d("IM", "语音授权成功");
    }

    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        JLog.d("IM", "语音授权失败");
    }

    @Subscribe
    public void onEvent(HouseMsgEvent event) {
        if (count > 0) {
            return;
        }
        count++;
        HouseMsgEntity mHouseMsgEntity = event.mHouseMsgEntity;
        // When the chat was opened from a house, tapping a card for that same house (same id and
        // type, ignoring case) calls finish(), which returns to the launching page instead of
        // opening a duplicate. If isWapComefrom is true, a normal navigation happens even for the
        // same house.
        if (houseMsg == null) {
            switch (mHouseMsgEntity.houseType) {
                case "1":
                    ARouter.getInstance()
                            .build("/house/zfDetail")
                            .withString("houseId", String.valueOf(mHouseMsgEntity.houseId))
                            .withString("houseType", "1")
                            .navigation();
                    break;
                case "2":
                    ARouter.getInstance()
                            .build("/house/esfDetail")
                            .withString("houseId", String.valueOf(mHouseMsgEntity.houseId))
                            .withString("houseType","2")
                            .navigation();
                    break;
                case "3":
                    ARouter.getInstance()
                            .build("/house/xQDetail")
                            .withString("comId", String.valueOf(mHouseMsgEntity.houseId))
                            .navigation();
                    break;
                case "4":
                    Bundle bundle = new Bundle();
                    bundle.putString("houseId", String.valueOf(mHouseMsgEntity.lpId));
                    bundle.putString("houseType", String.valueOf(3));
                    ArouteGoActivityUtil.goToActivity("/house/xfDetail",bundle);
                    break;
            }
        } else if (mHouseMsgEntity != null) {
            if (!houseMsg.isWapComefrom && mHouseMsgEntity.houseId.equalsIgnoreCase(houseMsg.houseId)
                    && mHouseMsgEntity.houseType.equalsIgnoreCase(houseMsg.houseType)) {
                finish();
            } else {
                switch (mHouseMsgEntity.houseType) {
                    case "1":
                        ARouter.getInstance()
                                .build("/house/zfDetail")
                                .withString("houseId", String.valueOf(mHouseMsgEntity.houseId))
                                .withString("houseType", "1")
                                .navigation();
                        break;
                    case "2":
                        ARouter.getInstance()
                                .build("/house/esfDetail")
                                .withString("houseId", String.valueOf(mHouseMsgEntity.houseId))
                                .withString("houseType","2")
                                .navigation();
                        break;
                    case "3":
                        ARouter.getInstance()
                                .build("/house/xQDetail")
                                .withString("comId", String.valueOf(mHouseMsgEntity.houseId))
                                .navigation();
                        break;
                    case "4":
                        Bundle bundle = new Bundle();
                        bundle.putString("houseId", String.valueOf(mHouseMsgEntity.lpId));
                        bundle.putString("houseType", String.valueOf(3));
                        ArouteGoActivityUtil.goToActivity("/house/xfDetail",bundle);
                        break;
                }
            }
        }

    }
    @Subscribe
    public void onEvent(OAHouseMsgEvent event) {
        if (count > 0) {
            return;
        }
        count++;
        OAHouseMsgEntity mHouseMsgEntity = event.mHouseMsgEntity;
        if (houseMsg == null) {
            switch (mHouseMsgEntity.other.rsType) {
                case "1":
                    ARouter.getInstance()
                            .build("/house/zfDetail")
                            .withString("houseId", String.valueOf(mHouseMsgEntity.other.houseId))
                            .withString("houseType", "1")
                            .withParcelable("houseCardAgent", (housecardAgent == null ?  convertImUserRecord2AgentEntity(mImUserRecord) : housecardAgent))
                            .navigation();
                    break;
                case "2":
                    ARouter.getInstance()
                            .build("/house/esfDetail")
                            .withString("houseId", String.valueOf(mHouseMsgEntity.other.houseId))
                            .withString("houseType", "2")
                            .withParcelable("houseCardAgent", (housecardAgent == null ? convertImUserRecord2AgentEntity(mImUserRecord) : housecardAgent))
                            .navigation();
                    break;
                case "3":
                    ARouter.getInstance()
                            .build("/house/xQDetail")
                            .withString("comId", String.valueOf(mHouseMsgEntity.other.houseId))
                            .withParcelable("houseCardAgent", (housecardAgent == null ? convertImUserRecord2AgentEntity(mImUserRecord) : housecardAgent))
                            .navigation();
                    break;
                case "4":
                    Bundle bundle = new Bundle();
                    // The new-house route here takes the id under "projectId", not "houseId" as in
                    // the HouseMsgEvent path.
                    bundle.putString("projectId", String.valueOf(mHouseMsgEntity.other.houseId));
                    bundle.putString("houseType", String.valueOf(3));
                    bundle.putParcelable("houseCardAgent", (housecardAgent == null ? convertImUserRecord2AgentEntity(mImUserRecord) : housecardAgent));
                    ArouteGoActivityUtil.goToActivity("/house/xfDetail",bundle);
                    break;
            }
        } else if (mHouseMsgEntity != null) {
            // The same-house check compares other.rsType against houseMsg.houseType, so a card of
            // the same id but a different type still navigates.
            if (!houseMsg.isWapComefrom && mHouseMsgEntity.other.houseId.equalsIgnoreCase(houseMsg.houseId)
                    && mHouseMsgEntity.other.rsType.equalsIgnoreCase(houseMsg.houseType)) {
                finish();
            } else {
                switch (mHouseMsgEntity.other.rsType) {
                    case "1":
                        ARouter.getInstance()
                                .build("/house/zfDetail")
                                .withString("houseId", String.valueOf(mHouseMsgEntity.other.houseId))
                                .withString("houseType", "1")
                                .withParcelable("houseCardAgent", (housecardAgent == null ?  convertImUserRecord2AgentEntity(mImUserRecord) : housecardAgent))
                                .navigation();
                        break;
                    case "2":
                        ARouter.getInstance()
                                .build("/house/esfDetail")
                                .withString("houseId", String.valueOf(mHouseMsgEntity.other.houseId))
                                .withString("houseType", "2")
                                .withParcelable("houseCardAgent", (housecardAgent == null ? convertImUserRecord2AgentEntity(mImUserRecord) : housecardAgent))
                                .navigation();
                        break;
                    case "3":
                        ARouter.getInstance()
                                .build("/house/xQDetail")
                                .withString("comId", String.valueOf(mHouseMsgEntity.other.houseId))
                                .withParcelable("houseCardAgent", (housecardAgent == null ?  convertImUserRecord2AgentEntity(mImUserRecord) : housecardAgent))
                                .navigation();
                        break;
                    case "4":
                        Bundle bundle = new Bundle();
                        bundle.putString("projectId", String.valueOf(mHouseMsgEntity.other.houseId));
                        bundle.putString("houseType", String.valueOf(3));
                        bundle.putParcelable("houseCardAgent", (housecardAgent == null ?  convertImUserRecord2AgentEntity(mImUserRecord) : housecardAgent));
                        ArouteGoActivityUtil.goToActivity("/house/xfDetail",bundle);
                        break;
                }
            }
        }

    }

    @Subscribe
    public void onEvent(ConsultingFaultEvent event) {
        if (event.getType() == 1) {
            finish();
        } else {
            DialogUtil.showTelDialDialog(mContext, getString(com.ralravik.lyj.chat.R.string.tell_phone_4002), new DialogUtil.onDialogCallBackListener() {
                @Override
                public void onOk() {
                    CommonUtils.turnToPhone((Activity) mContext, getString(com.ralravik.lyj.chat.R.string.tell_phone_400));
                }

                @Override
                public void onClean() {

                }
            });
        }
    }

    @Subscribe
    public void onEvent(IMMessageEvent event) {
        if (event == null || event.getImMessage() == null) {
            return;
        }
        if (event.getImMessage().getSessionId().equals(sessionId)) {
            consultingFragment.sendMessage(event.getImMessage());
        }
    }

    @Subscribe
    public void onEvent(ZfkEventEntity event) {
        if (event != null && event.entity != null && consultingFragment != null) {
            consultingFragment.sendZfk(event.entity);
        }
    }

    /**
     * School name from queryAgentDetail. It replaces the store text in the header only when is985
     * is also true.
     */
    String schoolName;

    private TextView tvAgentName;
    private ConstraintLayout clAgent;
    private FlowLayout flAgent;
    private FlowLayout flAgentTitle;
    private RelativeLayout layoutAgentTitle;
    private TextView tvAgentFocus;
    private FrameLayout rlAgentDetail;
    private RelativeLayout rlTip,rlTitle,rlAgentLayout;
    private View viewTip;
    private CircleImageView ivTitleAgent,ivAgent;
    private LinearLayout llAgentInfo;
    private TextView tvTiantuanTitle, tvTiantuan;

    /**
     * 初始化界面
     */
    private void initView() {
        mIvReturn = (ImageView) findViewById(com.ralravik.lyj.chat.R.id.iv_return);
        mTvTitle = (TextView) findViewById(com.ralravik.lyj.chat.R.id.tv_title);
        tvEvaluation = (TextView) findViewById(com.ralravik.lyj.chat.R.id.tv_evaluation);
        mIvAgentShop = (ImageView) findViewById(com.ralravik.lyj.chat.R.id.iv_agent_shop);
        mIvAgentOpenClose = (ImageView) findViewById(com.ralravik.lyj.chat.R.id.iv_agent_open_close);
        mLyAgentDetail = (LinearLayout) findViewById(com.ralravik.lyj.chat.R.id.ly_agent_detail);
        mTvAgentInfo1 = (TextView) findViewById(com.ralravik.lyj.chat.R.id.tv_agent_info1);
        mTvAgentInfo2 = (TextView) findViewById(com.ralravik.lyj.chat.R.id.tv_agent_info2);
        mTvAgentInfo3 = (TextView) findViewById(com.ralravik.lyj.chat.R.id.tv_agent_info3);
        mTvAgentInfo4 = (TextView) findViewById(com.ralravik.lyj.chat.R.id.tv_agent_info4);
        mTvAgentInfo5 = (TextView) findViewById(com.ralravik.lyj.chat.R.id.tv_agent_info5);
        llTitle = (LinearLayout) findViewById(com.ralravik.lyj.chat.R.id.ll_title);
        rlTitle = (RelativeLayout) findViewById(com.ralravik.lyj.chat.R.id.ll_root_title);
        rlAgentLayout = (RelativeLayout) findViewById(com.ralravik.lyj.chat.R.id.rl_title_layout);
        tvAgentName = (TextView) findViewById(com.ralravik.lyj.chat.R.id.tv_agent_name);
        llAgentInfo = (LinearLayout) findViewById(com.ralravik.lyj.chat.R.id.ll_agent_info);
        ivAgent = (CircleImageView) findViewById(com.ralravik.lyj.chat.R.id.iv_agent_head_detail);
        ivTitleAgent = (CircleImageView) findViewById(com.ralravik.lyj.chat.R.id.iv_agent_head_title);
        rlAgentDetail = (FrameLayout) findViewById(com.ralravik.lyj.chat.R.id.rl_agent_detail);
        tvAgentFocus = (TextView) findViewById(com.ralravik.lyj.chat.R.id.tv_agent_focus);
        clAgent = (ConstraintLayout) findViewById(com.ralravik.lyj.chat.R.id.cl_agent);
        flAgent = (FlowLayout) findViewById(com.ralravik.lyj.chat.R.id.fl_agent);
        flAgentTitle = (FlowLayout) findViewById(com.ralravik.lyj.chat.R.id.fl_agent_title);
        layoutAgentTitle = (RelativeLayout) findViewById(com.ralravik.lyj.chat.R.id.layout_agent_title);
        rlTip = (RelativeLayout) findViewById(com.ralravik.lyj.chat.R.id.rl_tip);
        viewTip = findViewById(com.ralravik.lyj.chat.R.id.view_tip_click);
        tvTiantuanTitle = (TextView)findViewById(com.ralravik.lyj.chat.R.id.tv_tiantuan_title);
        tvTiantuan = (TextView)findViewById(com.ralravik.lyj.chat.R.id.tv_tiantuan);
        mIvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                onBackPressed();
            }
        });

        // Only reports the click to the statistics agent and does nothing else.
        layoutAgentTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);

            }
        });

        // Toggles the detail panel from the arrow. isOpenAgent holds the current state, and the
        // touch drag in initAgentListener updates it too.
        mIvAgentOpenClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (isOpenAgent) {
                    closeAgentLayout();
                } else {
                    openAgentLayout();
                }
            }
        });
        // The team title and team label open the team page built from housecardAgent's teamId and
        // workerId. initAgentTags makes these views visible only after syncAgent has stored
        // housecardAgent and read a team name from it.
        tvTiantuanTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                StatisticUtil.onSpecialEvent("A00442112");
                Bundle bundle = new Bundle();
                bundle.putString("url", String.format(Api.WAPS_HOST+"/front-wap/consultantGroup?teamId=%s&workerId=%s",housecardAgent.teamId,housecardAgent.workerId));
                bundle.putString("title","");
                bundle.putBoolean("showShare", true);
                bundle.putBoolean("autoUpdateTitle", true);
                CommonH5Activity.start(ConsultingMessageActivity.this,bundle,true);
            }
        });
        tvTiantuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                StatisticUtil.onSpecialEvent("A00442112");
                Bundle bundle = new Bundle();
                bundle.putString("url", String.format(Api.WAPS_HOST+"/front-wap/consultantGroup?teamId=%s&workerId=%s",housecardAgent.teamId,housecardAgent.workerId));
                bundle.putString("title","");
                bundle.putBoolean("showShare", true);
                bundle.putBoolean("autoUpdateTitle", true);
                CommonH5Activity.start(ConsultingMessageActivity.this,bundle,true);
            }
        });
        // Opens a fixed H5 page without sharing or automatic title updates.
        viewTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                Bundle bundle = new Bundle();
                bundle.putString("url", Api.WAPS_HOST + "/wnsb/index");
                bundle.putString("title", "十诺十保");
                bundle.putBoolean("showShare", false);
                bundle.putBoolean("autoUpdateTitle", false);
                CommonH5Activity.start(ConsultingMessageActivity.this, bundle, true);
            }
        });

        // The title avatar, the title text and the panel avatar open the same agent homepage by
        // workId. Without a profile or a workId they show a short toast instead.
        ivTitleAgent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (mImUserRecord == null || TextUtils.isEmpty(mImUserRecord.getWorkId())) {
                    CommonUtils.toast(BaseApplication.getInstance(), "暂时无法查看", 2);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("url", Api.WAPS_HOST + "/wap/agent/detail/" + mImUserRecord.getWorkId());
                bundle.putString("title", "经纪人主页");
                bundle.putBoolean("showShare", true);
                CommonH5Activity.start(ConsultingMessageActivity.this, bundle, true);
            }
        });
        mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (mImUserRecord == null || TextUtils.isEmpty(mImUserRecord.getWorkId())) {
                    CommonUtils.toast(BaseApplication.getInstance(), "暂时无法查看", 2);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("url", Api.WAPS_HOST + "/wap/agent/detail/" + mImUserRecord.getWorkId());
                bundle.putString("title", "经纪人主页");
                bundle.putBoolean("showShare", true);
                CommonH5Activity.start(ConsultingMessageActivity.this, bundle, true);
            }
        });
        ivAgent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (mImUserRecord == null || TextUtils.isEmpty(mImUserRecord.getWorkId())) {
                    CommonUtils.toast(BaseApplication.getInstance(), "暂时无法查看", 2);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("url", Api.WAPS_HOST + "/wap/agent/detail/" + mImUserRecord.getWorkId());
                bundle.putString("title", "经纪人主页");
                bundle.putBoolean("showShare", true);
                CommonH5Activity.start(ConsultingMessageActivity.this, bundle, true);
            }
        });


        // The state before a match. The shop icon is INVISIBLE rather than GONE, so it keeps its
        // space in the title row. The container's top margin is zero here, and it is set to -22dp
        // once an agent is known.
        mTvTitle.setText("正在匹配置业顾问…");
        llTitle.setVisibility(View.VISIBLE);
        mIvAgentShop.setVisibility(View.INVISIBLE);
        mIvAgentOpenClose.setVisibility(View.GONE);
        rlAgentDetail.setVisibility(View.GONE);
        FrameLayout messageContainer = (FrameLayout) findViewById(com.ralravik.lyj.chat.R.id.message_fragment_container);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) messageContainer.getLayoutParams();
        layoutParams.topMargin = 0;
        messageContainer.setLayoutParams(layoutParams);
        mLyAgentDetail.setVisibility(View.GONE);
        // Team chats open the team page and need housecardAgent. P2P chats open IMDetailActivity
        // with the profile, the synced agent, the is985 flag and, when valid, the school name. Any
        // missing piece shows the same toast.
        mIvAgentShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if(mTeam != null){
                    if(housecardAgent==null){
                        CommonUtils.toast(BaseApplication.getInstance(), "暂时无法查看", 2);
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("url", String.format(Api.WAPS_HOST+"/front-wap/consultantGroup?teamId=%s&workerId=%s",housecardAgent.teamId,housecardAgent.workerId));
                    bundle.putString("title","");
                    bundle.putBoolean("showShare", true);
                    bundle.putBoolean("autoUpdateTitle", true);
                    CommonH5Activity.start(ConsultingMessageActivity.this, bundle, true);
                }else if(mImUserRecord != null && !TextUtils.isEmpty(mImUserRecord.getWorkId()) && housecardAgent!=null){
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("imUser", mImUserRecord);
                    bundle.putParcelable("agent",housecardAgent);
                    bundle.putBoolean("is985",is985);
                    if(TextUtil.isValidate(schoolName)) {
                        bundle.putString("schoolName", schoolName);
                    }
                    IntentUtil.gotoActivity(ConsultingMessageActivity.this, IMDetailActivity.class, bundle);
                }else{
                    CommonUtils.toast(BaseApplication.getInstance(), "暂时无法查看", 2);
                }
            }
        });

        // Opening the evaluation first asks the server whether commenting is allowed. See
        // checkCommentStatus.
        tvEvaluation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                checkCommentStatus();
            }
        });
    }

    @Override
    public void receiveMsg(List<IMMessage> list) {
        if (list == null || list.size() < 1) {
            return;
        }
        for (IMMessage message : list) {
            if (message.getMsgType() != MsgTypeEnum.custom) {
                continue;
            }
            CustomAttachment attachment = (CustomAttachment) message.getAttachment();
            if (attachment != null && "ConsultationSuccess".equalsIgnoreCase(attachment.getType())) {
                // 只处理第一条匹配成功的消息
                if (isConsulting) {
                    continue;
                }
                isConsulting = true;
                // A ConsultationSuccess attachment is cast to ConsultingSuccessAttachment to read
                // the match details.
                ConsultingSuccessEntity successInfo = ((ConsultingSuccessAttachment) attachment).getConsultingSuccessInfo();
                // The house card is removed before the ids are validated, so it is cleaned up even
                // if the code below returns early.
                removeHouseCard(successInfo.fhId, successInfo.lpId);
                // fhId takes precedence. If it is present and not the text "null", it must be
                // non-zero and, when the chat has a house, equal to that house's id. For example,
                // fhId "0" stops here, and fhId "12" in a chat opened for house "34" stops too.
                // Each return leaves the whole loop, so later messages in the batch are not
                // examined.
                if (!TextUtils.isEmpty(successInfo.fhId) && !"null".equalsIgnoreCase(successInfo.fhId)) {
                    // The ids must be numeric text, because Integer.valueOf throws on anything
                    // else.
                    if (Integer.valueOf(successInfo.fhId).intValue() == 0) {
                        return;
                    }
                    if (houseMsg != null && !successInfo.fhId.equalsIgnoreCase(houseMsg.houseId)) {
                        return;
                    }
                } else {
                    // Without fhId the match is judged by lpId, which must be present, not "null",
                    // non-zero and, when the chat has a house, equal to its id.
                    if (TextUtils.isEmpty(successInfo.lpId) || "null".equalsIgnoreCase(successInfo.lpId)) {
                        return;
                    }
                    if (Integer.valueOf(successInfo.lpId).intValue() == 0) {
                        return;
                    }
                    if (houseMsg != null && !successInfo.lpId.equalsIgnoreCase(houseMsg.houseId)) {
                        return;
                    }
                }
                consultingWithAgent(successInfo);
                // Marks the new session as the one on screen, which the NIM SDK uses for
                // notification and unread handling.
                NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionTypeEnum);
            } else if (attachment != null && "ConsultationFailed".equalsIgnoreCase(attachment.getType()) && !isConsulting) {
                // The isConsulting check keeps a failure message that comes after a success from
                // deleting the tip again.
                HouseFailureRemoveTipMsg();
            }
        }
    }


    /**
     * Loads up to 1000 custom messages of the admin session, anchored on an empty message built
     * for that session, and deletes the house card that matches the result. The work happens in
     * the asynchronous callback, and query failures are ignored.
     */
    private void removeHouseCard(String fhId, String lpId) {
        IMMessage exitMessage = MessageBuilder.createEmptyMessage(adminSessionId, sessionTypeEnum, 0);
        NIMClient.getService(MsgService.class).queryMessageListByType(MsgTypeEnum.custom, exitMessage, 1000).setCallback(new RequestCallback<List<IMMessage>>() {
            @Override
            public void onSuccess(List<IMMessage> param) {
                if (param != null && param.size() > 0) {
                    for (IMMessage message : param) {
                        if ("[房源]".equalsIgnoreCase(message.getContent())) {
                            HouseAttachment attachment = (HouseAttachment) message.getAttachment();
                            HouseMsgEntity msg = attachment.getHouseMsg();
                            // A missing fhId, or the text "null", matches the card by lpId instead.
                            if (TextUtils.isEmpty(fhId) || "null".equalsIgnoreCase(fhId)) {
                                // Without an fhId, a card is deleted only when the chat has no
                                // house and the card's id equals both comId and lpId. For example,
                                // comId "7", lpId "7" and card "7" is deleted, while lpId "8"
                                // keeps it.
                                if (!TextUtils.isEmpty(msg.houseId) && !"null".equalsIgnoreCase(msg.houseId) && houseMsg == null && msg.houseId.equalsIgnoreCase(comId) && msg.houseId.equalsIgnoreCase(lpId)) {
                                    NIMClient.getService(MsgService.class).deleteChattingHistory(message);
                                    clearListHouseCardUI();
                                }
                            } else if (houseMsg != null && fhId.equalsIgnoreCase(msg.houseId) && fhId.equalsIgnoreCase(houseMsg.houseId)) {
                                NIMClient.getService(MsgService.class).deleteChattingHistory(message);
                                clearListHouseCardUI();
                                return;
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }

    /**
     * 清除房源
     */
    public void clearListHouseCardUI() {
        if (consultingFragment != null) {
            List<IMMessage> allMessageList = consultingFragment.getAllMessageList();
            if (allMessageList != null && allMessageList.size() > 0) {
                Iterator<IMMessage> iterator = allMessageList.iterator();
                while (iterator.hasNext()) {
                    IMMessage message = iterator.next();
                    if ("[房源]".equalsIgnoreCase(message.getContent())) {
                        HouseAttachment attachment = (HouseAttachment) message.getAttachment();
                        HouseMsgEntity msg = attachment.getHouseMsg();
                        if (houseMsg != null && houseMsg.houseId.equalsIgnoreCase(msg.houseId)) {
                            iterator.remove();
                            break;
                        }
                    }
                }
            }
        }
        //房源咨询失败删除
        HouseFailureRemoveTipMsg();
    }

    /**
     * 房源咨询失败删除
     */
    private void HouseFailureRemoveTipMsg(){
        IMMessage exitMessage = MessageBuilder.createEmptyMessage(adminSessionId, sessionTypeEnum, 0);
        NIMClient.getService(MsgService.class).queryMessageListByType(MsgTypeEnum.tip, exitMessage, 1000).setCallback(new RequestCallback<List<IMMessage>>() {
            @Override
            public void onSuccess(List<IMMessage> param) {
                if (param != null && param.size() > 0) {
                    for (IMMessage message : param) {
                        if (WAIT_TIP.equalsIgnoreCase(message.getContent())) {
                            NIMClient.getService(MsgService.class).deleteChattingHistory(message);
                        }
                    }
                    try {
                        if (consultingFragment != null) {
                            List<IMMessage> allMessageList = consultingFragment.getAllMessageList();
                            if (allMessageList != null) {
                                Iterator<IMMessage> iterator = allMessageList.iterator();
                                while (iterator.hasNext()) {
                                    IMMessage message = iterator.next();
                                    if (WAIT_TIP.equalsIgnoreCase(message.getContent())) {
                                        iterator.remove();
                                    }
                                }
                                consultingFragment.refreshMessageList();
                                consultingFragment.updateShowTimeItem(allMessageList);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
            @Override
            public void onFailed(int code) {

            }
            @Override
            public void onException(Throwable exception) {

            }
        });
    }

    /**
     * Created while the activity is being constructed, so it is bound to that thread's looper, the
     * main one. It also carries UI updates from network callbacks in getIMUserInfo, and onDestroy
     * clears it.
     */
    Handler mConsultingHandler = new Handler();


    /**
     * 获取置业顾问的信息
     */
    private void consultingWithAgent(final ConsultingSuccessEntity consultingSuccessEntity) {
        if (isFinishing()) return;
        if (consultingFragment == null) return;
        if (!TextUtils.isEmpty(consultingSuccessEntity.teamId)) {
            sessionId = consultingSuccessEntity.teamId;
            sessionTypeEnum = SessionTypeEnum.Team;
            mTeam = NimUIKit.getTeamProvider().getTeamById(sessionId);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    consultingFragment.setmTeam(mTeam);
                }
            }, 500);
        } else {
            sessionId = consultingSuccessEntity.workNo;
            sessionTypeEnum = SessionTypeEnum.P2P;
        }
        // The fragment moves to the new account before any message below is built, so the opening
        // messages go to the agent, not to the admin account.
        consultingFragment.resetConsultingAccount(sessionId, sessionTypeEnum);

        if (sessionTypeEnum == SessionTypeEnum.P2P){
            getIMUserInfo(sessionId);
            syncAgent(sessionId);
        }else if (mTeam != null){
            getIMUserInfo(mTeam.getCreator());
            syncAgent(mTeam.getCreator());
        }


        // 发送定制咨询信息
        if (houseMsg != null && consultingSuccessEntity != null && consultingFragment != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) return;
                    // consultType 1 to 4 send fixed texts. 5 sends consultTip as is, and any other
                    // value sends consultTip only when it is non-empty.
                    if (houseMsg.consultType == 1) {
                        IMMessage textMessage = MessageBuilder.createTextMessage(sessionId, sessionTypeEnum, "你好，我想了解一下这套房的首付和月供。");
                        consultingFragment.sendMessage(textMessage);
                    } else if (houseMsg.consultType == 2) {
                        IMMessage textMessage = MessageBuilder.createTextMessage(sessionId, sessionTypeEnum, "您好，请问能给我简单介绍一下这个小区的优势吗？");
                        consultingFragment.sendMessage(textMessage);
                    } else if (houseMsg.consultType == 3) {
                        IMMessage textMessage = MessageBuilder.createTextMessage(sessionId, sessionTypeEnum, "你好，我想了解一下这套房。");
                        consultingFragment.sendMessage(textMessage);
                    } else if (houseMsg.consultType == 4) {
                        IMMessage textMessage = MessageBuilder.createTextMessage(sessionId, sessionTypeEnum, "你好，我想了解一下这个楼盘的相关信息。");
                        consultingFragment.sendMessage(textMessage);
                    } else if (houseMsg.consultType == 5) {
                        String consultTip = houseMsg.consultTip;
                        IMMessage textMessage = MessageBuilder.createTextMessage(sessionId, sessionTypeEnum, consultTip);
                        consultingFragment.sendMessage(textMessage);
                    } else {
                        String consultTip = houseMsg.consultTip;
                        if (!TextUtils.isEmpty(consultTip)) {
                            IMMessage textMessage = MessageBuilder.createTextMessage(sessionId, sessionTypeEnum, consultTip);
                            consultingFragment.sendMessage(textMessage);
                        }
                    }

                    if (!TextUtils.isEmpty(houseMsg.tipMsg)) {
                        sendUserTip(sessionId, houseMsg.tipMsg);
                    }

                    // businessType 2 sends the user's phone authorisation to the agent and then
                    // opens the purchase intention dialog.
                    if (null != houseMsg && houseMsg.businessType == 2) {
                        sendUserPhoneToAgent();
                        showGoufangDialog();
                    }

                    if (null != houseMsg && houseMsg.h5BusinissType == 2) {
                        sendJFRX(houseMsg.extJson);
                    }

                    // A consultTip containing the keyword adds a rule card whose JSON holds only
                    // its type. It is sent and then deleted from local history, so the agent
                    // receives it but the user's local copy is removed. The false argument marks a
                    // first send, not a resend.
                    if(houseMsg!=null && !TextUtils.isEmpty(houseMsg.consultTip) && houseMsg.consultTip.contains("新人乐乐券")) {
                        MsgAttachment customAttachment = new MsgAttachment() {
                            @Override
                            public String toJson(boolean b) {
                                JSONObject json = new JSONObject();
                                json.put("type", "imLeTicketRule");
                                return json.toJSONString();
                            }
                        };
                        IMMessage imMessage = MessageBuilder.createCustomMessage(sessionId, sessionTypeEnum, "[乐乐劵规则]", customAttachment);
                        NIMClient.getService(MsgService.class).sendMessage(imMessage, false);
                        NIMClient.getService(MsgService.class).deleteChattingHistory(imMessage);
                    }

                }
            }, 1500);

        }
    }

    /**
     * Looks the agent up in the local database by worker number. On a hit it fills the header at
     * once; on a miss it asks the batch agent endpoint. From the response it takes the first agent
     * that has both a workerNo and a workerId, saves it locally and posts the header update to the
     * main thread.
     */
    private void getIMUserInfo(String workNo) {
        IMUserRecord imUserRecordDB = BaseApplication.getInstance().getDaoSession().getIMUserRecordDao().queryBuilder().where(IMUserRecordDao.Properties.WorkNo.eq(workNo)).unique();
        if (imUserRecordDB != null) {
            mImUserRecord = imUserRecordDB;
            // An empty broker name leaves a generic title and keeps the detail panel hidden, and
            // no follow, detail or comment requests are made.
            if (!TextUtils.isEmpty(mImUserRecord.getBrokerName())) {
                mTvTitle.setText(mImUserRecord.getBrokerName());
                tvAgentName.setText(mImUserRecord.getBrokerName());
                mIvAgentShop.setVisibility(View.VISIBLE);
                mIvAgentOpenClose.setVisibility(View.VISIBLE);
                mLyAgentDetail.setVisibility(View.VISIBLE);
                rlAgentDetail.setVisibility(View.VISIBLE);
                FrameLayout messageContainer = (FrameLayout) findViewById(com.ralravik.lyj.chat.R.id.message_fragment_container);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) messageContainer.getLayoutParams();
                // The negative margin pulls the message list up under the bottom of the agent
                // header, so the two overlap by 22dp.
                layoutParams.topMargin = DimensionUtil.dpToPx(-22);
                messageContainer.setLayoutParams(layoutParams);

                // Header details, follow state and comment availability are each requested
                // separately once the agent is known, and each one updates its own views when it
                // returns.
                queryAgentDetail(mImUserRecord.getWorkNo());

                queryUserConcernAgent(mImUserRecord.getWorkId());

                PictureDisplayerUtil.display(mImUserRecord.getBrokerPortrait(), ivTitleAgent, R.mipmap.default_agent, R.mipmap.default_agent);
                PictureDisplayerUtil.display(mImUserRecord.getBrokerPortrait(), ivAgent, R.mipmap.default_agent, R.mipmap.default_agent);
                selectCustomerCommentId();
            } else {
                mTvTitle.setText("聊天");
                tvAgentName.setText("聊天");
                mIvAgentShop.setVisibility(View.INVISIBLE);
                mIvAgentOpenClose.setVisibility(View.GONE);
                mLyAgentDetail.setVisibility(View.GONE);
            }
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("workerNos", workNo);
            Util.request("/stewardnew/agent/queryAgentInfoBatch", map, new CommonResultCallback<AgentsResult>(AgentsResult.class) {
                @Override
                public void onResult(AgentsResult result) {
                    if (result.success && result.data != null && result.data.agents.size() >= 1) {
                        for (final AgentEntity entity:result.data.agents) {
                            if (!TextUtils.isEmpty(entity.workerNo) && !TextUtils.isEmpty(entity.workerId)) {
                                // A missing name becomes a default label, and the first entry of
                                // tagsNew, if any, becomes the stored description.
                                String workName = TextUtils.isEmpty(entity.name) ? "经纪人" : entity.name;
                                String desc = entity.tagsNew!=null&&entity.tagsNew.size()>0? entity.tagsNew.get(0) : "";
                                final IMUserRecord imUser = new IMUserRecord(null, entity.workerNo, entity.workerId, workName, entity.storePlace, entity.portrait, entity.mobile, entity.mainNum, entity.extNum, entity.mainExtNum, desc);
                                ChatUserInfo.saveIMUser(BaseApplication.getInstance(), imUser);
                                mImUserRecord = imUser;
                                // The callback may run off the main thread, so the view changes
                                // are posted to mConsultingHandler. Only the first qualifying
                                // agent is used, because the loop breaks after it.
                                mConsultingHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!TextUtils.isEmpty(imUser.getBrokerName())) {
                                            mTvTitle.setText(imUser.getBrokerName());
                                            tvAgentName.setText(imUser.getBrokerName());
                                            mIvAgentShop.setVisibility(View.VISIBLE);
                                            mIvAgentOpenClose.setVisibility(View.VISIBLE);
                                            mLyAgentDetail.setVisibility(View.VISIBLE);
                                            rlAgentDetail.setVisibility(View.VISIBLE);
                                            FrameLayout messageContainer = (FrameLayout) findViewById(com.ralravik.lyj.chat.R.id.message_fragment_container);
                                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) messageContainer.getLayoutParams();
                                            layoutParams.topMargin = DimensionUtil.dpToPx(-22);
                                            messageContainer.setLayoutParams(layoutParams);
                                            queryAgentDetail(mImUserRecord.getWorkNo());

                                            queryUserConcernAgent(mImUserRecord.getWorkId());

                                            PictureDisplayerUtil.display(mImUserRecord.getBrokerPortrait(), ivTitleAgent, R.mipmap.default_agent, R.mipmap.default_agent);
                                            PictureDisplayerUtil.display(mImUserRecord.getBrokerPortrait(), ivAgent, R.mipmap.default_agent, R.mipmap.default_agent);
                                            selectCustomerCommentId();
                                        } else {
                                            mTvTitle.setText("聊天");
                                            tvAgentName.setText("聊天");
                                            mIvAgentShop.setVisibility(View.INVISIBLE);
                                            mIvAgentOpenClose.setVisibility(View.GONE);
                                            mLyAgentDetail.setVisibility(View.GONE);
                                        }
                                    }
                                });
                                break;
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
     * Fills the four stats from the IM info endpoint. The score is written only when it is valid,
     * so the layout's value stays otherwise. The school name then goes through changeSchoolName,
     * which updates the info row only if syncAgent has already built it.
     */
    private void queryAgentDetail(String workerNo) {
        Map<String, String> map = new HashMap<>();
        map.put("workerNo", workerNo);
        Util.request("/stewardnew/agent/queryImInfo", map, new CommonResultCallback<AgentImInfoResult>(AgentImInfoResult.class) {
            @Override
            public void onResult(AgentImInfoResult result) {
                if (result != null && result.success && result.data != null) {
                    mTvAgentInfo1.setText(result.data.imRate);
                    mTvAgentInfo2.setText(result.data.dealCount);
                    mTvAgentInfo3.setText(result.data.serverCustomers);
                    mTvAgentInfo4.setText(result.data.entryYear);
                    if(TextUtil.isValidate(result.data.score)) {
                        mTvAgentInfo5.setText(result.data.score);
                    }
                    schoolName = result.data.schoolName;
                    changeSchoolName();
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }

    /**
     * Follow state of the current agent. It sets the label text, and focusAgent sends "2" to
     * unfollow when it is true and "1" to follow when it is false.
     */
    private boolean isFocus;

    /**
     * Reads concernStatus, where 1 means following. If the field is missing, unboxing the null
     * Integer throws. That is caught, so isFocus keeps its previous value, and the label is still
     * set from it.
     */
    private void queryUserConcernAgent(String workerId) {
        Map<String, String> map = new HashMap<>();
        map.put("workerId", workerId);
        VerifyUtil.getKeyMap(BaseApplication.getInstance(), map);
        Util.request("/stewardnew/agent/queryUserConcernAgent", map, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                if (result != null && result.success && result.data != null) {
                    try {
                        isFocus = result.data.getInteger("concernStatus") == 1;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (isFocus) {
                        tvAgentFocus.setText("√ 已关注");
                    } else {
                        tvAgentFocus.setText("+ 关注");
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        NotificationTipEvent event = new NotificationTipEvent();
        event.workerNo = mImUserRecord == null ? "" : mImUserRecord.getWorkNo();
        EventBus.getDefault().post(event);

    }
    /**
     * First agent from the batch query in syncAgent. It supplies team ids for the team page, the
     * tags and team name for the header, and the agent passed to house detail routes.
     */
    private AgentEntity housecardAgent;
    /**
     * Copies the profile fields into a fresh AgentEntity. A null profile gives an empty entity,
     * never null, so the routes in the OA house handler always receive an object.
     */
    private AgentEntity convertImUserRecord2AgentEntity(IMUserRecord  imUserRecord){
        AgentEntity agent = new AgentEntity();
        if(imUserRecord == null){
            return agent;
        }
        agent.workerId = imUserRecord.getWorkId();
        agent.workerNo = imUserRecord.getWorkNo();
        agent.name = imUserRecord.getBrokerName();
        agent.portrait = imUserRecord.getBrokerPortrait();
        agent.tags = imUserRecord.getTagsNew();
        agent.mobile = imUserRecord.getBrokerMobile();
        agent.mainExtNum = imUserRecord.getWorkerMainExtNum();
        agent.mainNum = imUserRecord.getWorkerMainNum();
        agent.extNum = imUserRecord.getWorkerExtNum();
        agent.storePlace = imUserRecord.getBrokerDepart();
        return agent;
    }

    /**
     * 显示置业顾问信息
     */
    private void syncAgent(String workerNo) {

        if (TextUtils.isEmpty(workerNo)) return;

        Map<String, String> map = new HashMap<>();
        map.put("workerNos", workerNo);
        Util.request("/stewardnew/agent/queryAgentInfoBatch", map, new CommonResultCallback<AgentsResult>(AgentsResult.class) {
            @Override
            public void onResult(AgentsResult result) {
                if (!isFinishing() && result != null
                        && result.success
                        && result.data != null
                        && result.data.agents != null
                        && result.data.agents.size() != 0) {
                    housecardAgent = result.data.agents.get(0);
                    if(housecardAgent != null) {
                        agentTags = housecardAgent.allTags;
                        guwenTianTuanStr = housecardAgent.teamName;
                        initAgentTags();
                        initAgentLayout();
                        // The second info item is "毕业于" plus the school when is985 is true and a
                        // school name has already arrived, and the store place otherwise. A school
                        // name that arrives later is applied by changeSchoolName.
                        addAgentInfo(housecardAgent.dutyName, (is985 && TextUtil.isValidate(schoolName) ? ("毕业于" + schoolName) : housecardAgent.storePlace));
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }


    /**
     * Shows the purchase intention dialog. On completion it sends a card with four rows: the offer
     * from houseMsg.talkPrice with the "万" unit, and the three strings returned by the dialog. It
     * then saves the intention using houseMsg's businessId and talkPrice.
     */
    private void showGoufangDialog() {
        GouFangYiXiangFragment fragment = GouFangYiXiangFragment.newInstance();
        fragment.setOnGouFangYiXiangCompleteListener(new GouFangYiXiangFragment.OnGouFangYiXiangCompleteListener() {
            @Override
            public void onComplete(int payType, int firstPayTime, int seeHouseTime, String bidId, String bidPrice, String viewTime) {
                CustomMessageConfig config = new CustomMessageConfig();
                config.enableHistory = true;
                config.enableRoaming = true;
                config.enableSelfSync = true;
                YiJiaGouFangAttachment attachment = new YiJiaGouFangAttachment();
                YiJiaGoufangEntity entity = new YiJiaGoufangEntity();
                entity.title = "购房意向";
                entity.desc = "您已成功出价，经纪人将联系您确认信息并与房主沟通，请留意电话";
                List<YiJiaGoufangEntity.DataBean> list = new ArrayList<>();
                YiJiaGoufangEntity.DataBean dataBean1 = new YiJiaGoufangEntity.DataBean();
                dataBean1.title = "客户出价：";
                // formantDot formats talkPrice before the unit is appended. houseMsg is read here
                // without a null check, while the save call below has one.
                dataBean1.content = HouseUtil.formantDot(houseMsg.talkPrice) + "万";
                list.add(dataBean1);
                YiJiaGoufangEntity.DataBean dataBean2 = new YiJiaGoufangEntity.DataBean();
                dataBean2.title = "付款方式：";
                dataBean2.content = bidId;
                list.add(dataBean2);
                YiJiaGoufangEntity.DataBean dataBean3 = new YiJiaGoufangEntity.DataBean();
                dataBean3.title = "首付就位：";
                dataBean3.content = bidPrice;
                list.add(dataBean3);
                YiJiaGoufangEntity.DataBean dataBean4 = new YiJiaGoufangEntity.DataBean();
                dataBean4.title = "看房时间：";
                dataBean4.content = viewTime;
                list.add(dataBean4);
                entity.contentList = list;
                attachment.setYiJiaGoufangEntity(entity);
                IMMessage imMessage = MessageBuilder.createCustomMessage(sessionId, sessionTypeEnum, "[购房意向]", attachment);
                consultingFragment.sendMessage(imMessage);
                if (houseMsg != null) {
                    commitGouFangYiTu(payType, firstPayTime, seeHouseTime, "" + houseMsg.businessId, "" + houseMsg.talkPrice);
                }
            }
        });
        fragment.show(getSupportFragmentManager(), "gouFangYiXiangFragment");
    }


    /**
     * Sends the phone authorisation card. Its content is an HTML string with a <br/> and a font
     * tag around "+code-mobile", built from the logged-in user's phone code and number. The
     * message gets a push payload, is sent, and is then deleted from local history.
     */
    private void sendUserPhoneToAgent() {
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableHistory = false;
        config.enableRoaming = false;
        config.enableSelfSync = false;
        YiJiaSendPhoneAttachment attachment = new YiJiaSendPhoneAttachment();
        YiJiaSendPhoneEntity entity = new YiJiaSendPhoneEntity();
        entity.title = "用户委托议价";
        entity.phoneCode = UserInfoUtil.getUserPhoneCode(BaseApplication.getInstance());
        entity.mobile = UserInfoUtil.getPhone(BaseApplication.getInstance());
        entity.content = String.format("用户已同意将手机号<br/><font color='#E03236'>+%s-%s</font>展示给您帮其与房主议价，请及时与客户沟通购买意向，同时请保护好用户的个人信息。", entity.phoneCode, entity.mobile);
        attachment.setYiJiaSendPhoneEntity(entity);
        IMMessage imMessage = MessageBuilder.createCustomMessage(sessionId, sessionTypeEnum, "[手机授权]", attachment);
        NIMClient.getService(MsgService.class).sendMessage(PushPayloadUtil.setPushPayloadContent(imMessage), false);
        NIMClient.getService(MsgService.class).deleteChattingHistory(imMessage);
    }

    /**
     * Does nothing for an empty payload. Otherwise it wraps the string as "data" next to a fixed
     * type in the attachment JSON, sends it to the current session and then deletes the local
     * copy.
     */
    private void sendJFRX(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        MsgAttachment customAttachment = new MsgAttachment() {
            @Override
            public String toJson(boolean b) {
                JSONObject json = new JSONObject();
                json.put("type", "imJiFenRuXue");
                json.put("data", data);
                return json.toJSONString();
            }
        };
        IMMessage imMessage = MessageBuilder.createCustomMessage(sessionId, sessionTypeEnum, "[积分入学]", customAttachment);
        NIMClient.getService(MsgService.class).sendMessage(imMessage, false);
        NIMClient.getService(MsgService.class).deleteChattingHistory(imMessage);
    }

    /**
     * 提交购房意愿
     */
    private void commitGouFangYiTu(int payType, int firstPayTime, int seeHouseTime, String bidId, String bidPrice) {
        Map<String, String> map = new HashMap<>();

        if (seeHouseTime > 0) {
            map.put("seeHouseTime", "" + seeHouseTime);
        }
        map.put("bidId", bidId);
        map.put("bidPrice", bidPrice);
        if (payType > 0) {
            map.put("payType", "" + payType);
        }
        if (firstPayTime > 0) {
            map.put("firstPayTime", "" + firstPayTime);
        }
        map.put("userId", "" + UserInfoUtil.getId(BaseApplication.getInstance()));
        if (mImUserRecord != null && !TextUtils.isEmpty(mImUserRecord.getWorkId())) {
            map.put("workerId", mImUserRecord.getWorkId());
        }
        VerifyUtil.getKeyMap(BaseApplication.getInstance(), map);
        Util.request("/stewardnew/bid/saveFangUserBidWant", map, new CommonResultCallback<MinBasicResult>(MinBasicResult.class) {
            @Override
            public void onResult(MinBasicResult result) {

            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }

    /**
     * True while the agent detail panel is fully open. The arrow toggle, the snap on finger up and
     * the two open and close helpers all keep it in step.
     */
    boolean isOpenAgent = false;
    /**
     * Measures the panel contents with UNSPECIFIED specs to get their natural height, then
     * collapses the panel by pulling its top margin up. With a team name, only half of the clAgent
     * height (when tags exist) or a third (when none do) counts. For example, margin 0, clAgent
     * 300, team plus tags gives 150; with title 100 and agent row 40 the margin becomes 0 - 150 -
     * 100 + 40 = -210.
     */
    private void initAgentLayout() {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        llAgentInfo.measure(spec,spec);
        clAgent.measure(spec,spec);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)rlAgentDetail.getLayoutParams();
        int topMargin = layoutParams.topMargin;
        int finalHeight = clAgent.getMeasuredHeight();
        if(!TextUtils.isEmpty(guwenTianTuanStr)){
            if(agentTags != null && agentTags.size() > 0) {
                finalHeight = finalHeight / 2;
            }else{
                finalHeight = finalHeight / 3;
            }
        }
        layoutParams.topMargin = topMargin - finalHeight - rlTitle.getMeasuredHeight() + rlAgentLayout.getMeasuredHeight();
        rlAgentDetail.setLayoutParams(layoutParams);
        llTitle.setVisibility(View.VISIBLE);
        initAgentListener();
    }

    /**
     * Y position of the last ACTION_DOWN on the panel. Drag offsets are measured from it.
     */
    float y;

    /**
     * The follow label asks for a login first when the user is logged out. The panel's touch
     * listener returns true for every event, so it gets the whole gesture: DOWN records the start,
     * MOVE shifts the panel, and UP snaps it open or closed.
     */
    private void initAgentListener() {
        // 关注置业顾问。
        tvAgentFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (UserInfoUtil.isLogin(ConsultingMessageActivity.this)) {
                    focusAgent(mImUserRecord.getWorkId(), isFocus ? "2" : "1");
                }else{
                    LoginResultManager.getInstance().goToHalfLogin(null, ConsultingMessageActivity.this, "", "");
                }
            }
        });
        rlAgentDetail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        y = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The offset is measured from the DOWN point, and y stays fixed until the
                        // next DOWN.
                        int scrollY = (int) (event.getY() - y);
                        agentInfoScrollTo(scrollY);
                        break;
                    case MotionEvent.ACTION_UP:
                        closeOrOpenAgentLayout();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Adds the drag offset to the panel's top margin and clamps it. At 0 or above it becomes 0
     * (fully open). At or beyond the collapsed limit it is set to that limit plus 32dp. Once the
     * margin passes the threshold h, the compact title fades in; below it, it fades out.
     */
    private void agentInfoScrollTo(int y) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)rlAgentDetail.getLayoutParams();
        layoutParams.topMargin += y;
        if (layoutParams.topMargin >= 0) {
            layoutParams.topMargin = 0;
        } else if (layoutParams.topMargin <= (-rlAgentDetail.getMeasuredHeight() - rlTitle.getMeasuredHeight() + rlAgentLayout.getMeasuredHeight())) {
            layoutParams.topMargin = -rlAgentDetail.getMeasuredHeight() - rlTitle.getMeasuredHeight() + rlAgentLayout.getMeasuredHeight() + DimensionUtil.dpToPx(32);
        }
        // With tags shown, h is three quarters of the panel body plus tag row. For example, (300 +
        // 60) * 3 / 4 = 270, so a margin of -280 shows the compact title. Without tags, h is the
        // body height minus 19dp.
        int h = flAgent.getVisibility() == View.VISIBLE ? (clAgent.getMeasuredHeight() + flAgent.getMeasuredHeight())* 3/ 4 : clAgent.getMeasuredHeight() - DimensionUtil.dpToPx(14) - DimensionUtil.dpToPx(5);
        if (Math.abs(layoutParams.topMargin) >= h) {
            if (llTitle.getVisibility() == View.INVISIBLE) {
                showAndHiddenAnimation(llTitle, null, 1, 400);
                // When a team name exists it takes the compact slot and the tag row is hidden.
                // Tags fill the slot only when there is no team name.
                if(!TextUtils.isEmpty(guwenTianTuanStr)){
                    layoutAgentTitle.setVisibility(View.VISIBLE);
                    tvTiantuanTitle.setVisibility(View.INVISIBLE);
                    flAgentTitle.setVisibility(View.GONE);
                    showAndHiddenAnimation(tvTiantuanTitle, layoutAgentTitle, 1, 400);
                }else{
                    if(agentTags != null && agentTags.size() > 0) {
                        layoutAgentTitle.setVisibility(View.VISIBLE);
                        flAgentTitle.setVisibility(View.INVISIBLE);
                        tvTiantuanTitle.setVisibility(View.GONE);
                        showAndHiddenAnimation(flAgentTitle, layoutAgentTitle, 1, 400);
                    }
                }
            }

        } else {
            if (llTitle.getVisibility() == View.VISIBLE) {
                showAndHiddenAnimation(llTitle, null, 0, 400);
                if(!TextUtils.isEmpty(guwenTianTuanStr)){
                    showAndHiddenAnimation(tvTiantuanTitle, layoutAgentTitle, 2, 400);
                }else{
                    if(agentTags != null && agentTags.size() > 0) {
                        showAndHiddenAnimation(flAgentTitle, layoutAgentTitle, 2, 400);
                    }
                }
            }
        }
        rlAgentDetail.setLayoutParams(layoutParams);
    }

    /**
     * Snaps the panel when the finger lifts. If the pulled distance is at least half of (panel -
     * title + agent row) it collapses, otherwise it opens fully and shows the tip row. For
     * example, 400, 100 and 40 give a threshold of 170, so a margin of -200 collapses.
     */
    private void closeOrOpenAgentLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)rlAgentDetail.getLayoutParams();
        if (Math.abs(layoutParams.topMargin) >= (rlAgentDetail.getMeasuredHeight() - rlTitle.getMeasuredHeight() + rlAgentLayout.getMeasuredHeight()) / 2) {
            layoutParams.topMargin = -rlAgentDetail.getMeasuredHeight() - rlTitle.getMeasuredHeight() + rlAgentLayout.getMeasuredHeight() + DimensionUtil.dpToPx(32);
            mIvAgentOpenClose.setImageResource(com.ralravik.lyj.chat.R.mipmap.new_chat_message_title_open);
            isOpenAgent = false;
            if (llTitle.getVisibility() == View.INVISIBLE) {
                showAndHiddenAnimation(llTitle, null, 1, 400);
                 if(!TextUtils.isEmpty(guwenTianTuanStr)){
                    layoutAgentTitle.setVisibility(View.VISIBLE);
                    tvTiantuanTitle.setVisibility(View.INVISIBLE);
                    flAgentTitle.setVisibility(View.GONE);
                    showAndHiddenAnimation(tvTiantuanTitle, layoutAgentTitle, 1, 400);
                }else{
                    if(agentTags != null && agentTags.size() > 0) {
                        layoutAgentTitle.setVisibility(View.VISIBLE);
                        flAgentTitle.setVisibility(View.INVISIBLE);
                        tvTiantuanTitle.setVisibility(View.GONE);
                        showAndHiddenAnimation(flAgentTitle, layoutAgentTitle, 1, 400);
                    }
                }
            }
        } else {
            rlTip.setVisibility(View.VISIBLE);
            layoutParams.topMargin = 0;
            mIvAgentOpenClose.setImageResource(com.ralravik.lyj.chat.R.mipmap.new_chat_message_title_close);
            isOpenAgent = true;
            if (llTitle.getVisibility() == View.VISIBLE) {
                showAndHiddenAnimation(llTitle, null, 0, 400);
                if(!TextUtils.isEmpty(guwenTianTuanStr)){
                    showAndHiddenAnimation(tvTiantuanTitle, layoutAgentTitle, 2, 400);
                }else{
                    if(agentTags != null && agentTags.size() > 0) {
                        showAndHiddenAnimation(flAgentTitle, layoutAgentTitle, 2, 400);
                    }
                }
            }
        }
        rlAgentDetail.setLayoutParams(layoutParams);
    }

    /**
     * The arrow's collapse, without animation. The title and agent rows are measured again first,
     * so the collapsed margin uses their current heights. It uses the same formula and 32dp offset
     * as the drag clamp.
     */
    private void closeAgentLayout() {
        isOpenAgent = false;
        if (llTitle.getVisibility() == View.INVISIBLE) {
            llTitle.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(guwenTianTuanStr)){
                layoutAgentTitle.setVisibility(View.VISIBLE);
                tvTiantuanTitle.setVisibility(View.VISIBLE);
                flAgentTitle.setVisibility(View.GONE);
            }else{
                if(agentTags != null && agentTags.size() > 0) {
                    layoutAgentTitle.setVisibility(View.VISIBLE);
                    flAgentTitle.setVisibility(View.VISIBLE);
                    tvTiantuanTitle.setVisibility(View.GONE);
                }
            }

        }
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        rlAgentLayout.measure(spec,spec);
        rlTitle.measure(spec,spec);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)rlAgentDetail.getLayoutParams();
        layoutParams.topMargin = -rlAgentDetail.getMeasuredHeight() - rlTitle.getMeasuredHeight() + rlAgentLayout.getMeasuredHeight() + DimensionUtil.dpToPx(32);
        mIvAgentOpenClose.setImageResource(com.ralravik.lyj.chat.R.mipmap.new_chat_message_title_open);
        rlAgentDetail.setLayoutParams(layoutParams);
    }

    /**
     * Opens the panel fully and shows the tip row. The compact title views are hidden at once
     * rather than faded, unlike the drag path.
     */
    private void openAgentLayout() {
        rlTip.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)rlAgentDetail.getLayoutParams();
        layoutParams.topMargin = 0;
        mIvAgentOpenClose.setImageResource(com.ralravik.lyj.chat.R.mipmap.new_chat_message_title_close);
        rlAgentDetail.setLayoutParams(layoutParams);
        isOpenAgent = true;
        if (llTitle.getVisibility() == View.VISIBLE) {
            llTitle.setVisibility(View.INVISIBLE);
            if(!TextUtils.isEmpty(guwenTianTuanStr)){
                layoutAgentTitle.setVisibility(View.GONE);
                tvTiantuanTitle.setVisibility(View.GONE);
                flAgentTitle.setVisibility(View.GONE);
            }else{
                if(agentTags != null && agentTags.size() > 0) {
                    layoutAgentTitle.setVisibility(View.GONE);
                    flAgentTitle.setVisibility(View.GONE);
                    tvTiantuanTitle.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Tags and team name come from the synced agent. A non-empty team name takes precedence over
     * the tags in the compact header.
     */
    private List<TagEntity> agentTags = new ArrayList<>() ;
    private String guwenTianTuanStr;
    /**
     * Clears both tag rows and rebuilds them in the same order. Highlighted tags are inserted at
     * index 0, so they lead the row; a "985名校" tag also sets is985. After the tags, a non-empty
     * team name hides the compact tag row and shows the team labels instead.
     */
    private void initAgentTags() {
        if(agentTags != null && agentTags.size() > 0) {
            flAgentTitle.removeAllViews();
            flAgent.removeAllViews();
            layoutAgentTitle.setVisibility(View.VISIBLE);
            flAgentTitle.setVisibility(View.VISIBLE);
            flAgent.setVisibility(View.VISIBLE);
            for (TagEntity tag:agentTags) {
                // At most three tags are shown. The check runs before adding; the team-name block
                // below still runs.
                if(flAgent.getChildCount() >=3){
                    break;
                }
                if ("高学历".equals(tag.tagName)||"985名校".equals(tag.tagName)){
                    if("985名校".equals(tag.tagName)){
                        is985 = true;
                    }
                    flAgent.addView(getTag(tag.tagName),0);
                    flAgentTitle.addView(getTag(tag.tagName),0);
                }else{
                    flAgent.addView(getCommonTag(tag.tagName));
                    flAgentTitle.addView(getCommonTag(tag.tagName));
                }
            }
        }
        if(!TextUtils.isEmpty(guwenTianTuanStr)){
            layoutAgentTitle.setVisibility(View.VISIBLE);
            flAgentTitle.setVisibility(View.GONE);
            tvTiantuanTitle.setVisibility(View.VISIBLE);
            tvTiantuan.setVisibility(View.VISIBLE);
            tvTiantuanTitle.setText(guwenTianTuanStr);
            tvTiantuan.setText(guwenTianTuanStr);
        }
    }

    /**
     * Style for highlighted tags: bold text on their own background, 20dp high with 5dp side
     * padding.
     */
    private TextView getTag(String tagName){
        TextView tvTag = new TextView(this);
        tvTag.setText(tagName);
        tvTag.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
        tvTag.setPadding(DimensionUtil.dpToPx(5),0,DimensionUtil.dpToPx(5),0);
        tvTag.setGravity(Gravity.CENTER);
        tvTag.setHeight(DimensionUtil.dpToPx(20));
        tvTag.setBackgroundResource(com.ralravik.lyj.chat.R.drawable.bg_p2p_tag_xl);
        tvTag.setTextColor(Color.parseColor("#834107"));
        tvTag.getPaint().setFakeBoldText(true); //设置字体为粗体
        return tvTag;
    }

    /**
     * Style for ordinary tags, matching the highlighted size but with a different background and
     * color and no bold.
     */
    private TextView getCommonTag(String tagName){
        TextView tvTag = new TextView(this);
        tvTag.setText(tagName);
        tvTag.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
        tvTag.setPadding(DimensionUtil.dpToPx(5),0,DimensionUtil.dpToPx(5),0);
        tvTag.setGravity(Gravity.CENTER);
        tvTag.setHeight(DimensionUtil.dpToPx(20));
        tvTag.setBackgroundResource(com.ralravik.lyj.chat.R.drawable.bg_p2p_common_tag_xl);
        tvTag.setTextColor(Color.parseColor("#3D5688"));
        return tvTag;
    }


    /**
     * state 1 makes the view visible and fades it in. Any other state makes it invisible at once
     * and fades it out. Only state 2 also sets parentView to GONE when the fade ends, while state
     * 0 leaves the parent alone. The animation is cleared at the end, so the final visibility is
     * the one set at the start.
     */
    public static void showAndHiddenAnimation(final View view, final View parentView, final int state, long time) {
        AlphaAnimation animation;
        if (state == 1) {
            view.setVisibility(View.VISIBLE);
            animation = new AlphaAnimation(0f, 1f);
        } else {
            view.setVisibility(View.INVISIBLE);
            animation = new AlphaAnimation(1f, 0f);
        }
        animation.setDuration(time);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
                if (state == 2 && parentView != null) {
                    parentView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.setAnimation(animation);
        animation.start();
    }

    /**
     * Rebuilds the info row from the given strings and puts a thin 1x8dp separator between
     * neighbours. Two items give three children: text, line, text. changeSchoolName relies on the
     * last child being the final text.
     */
    private void addAgentInfo(String... infos) {
        llAgentInfo.removeAllViews();
        for (String info:infos) {
            TextView textView;
            View line;
            if(llAgentInfo.getChildCount() > 0){
                line = new View(this);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DimensionUtil.dpToPx(1),DimensionUtil.dpToPx(8));
                layoutParams.leftMargin = DimensionUtil.dpToPx(5);
                layoutParams.rightMargin = DimensionUtil.dpToPx(5);
                line.setBackgroundColor(Color.parseColor("#D4D4D4"));
                line.setLayoutParams(layoutParams);
                llAgentInfo.addView(line);
            }
           textView = new TextView(this);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            textView.setText(info);
            llAgentInfo.addView(textView);
        }
        llAgentInfo.postInvalidate();
    }

    /**
     * Acts only when the school name is valid, is985 is true and the row has more than one child,
     * which means addAgentInfo already ran with both items. It then rewrites the last text with
     * the school line.
     */
    private void changeSchoolName(){
        if(!TextUtil.isValidate(schoolName) || !is985){
            return;
        }
        if(llAgentInfo != null && llAgentInfo.getChildCount() > 1) {
            View view = llAgentInfo.getChildAt(llAgentInfo.getChildCount() - 1);
            if (view instanceof  TextView){
                ((TextView) view).setText("毕业于" + schoolName);
            }
        }
    }

    boolean is985 = false;

    /**
     * status "1" follows and "2" unfollows. The label, isFocus and toast change only when the
     * server returns updateSuccess true; any other result leaves the state as it was.
     */
    private void focusAgent(String workerId, final String status) {
        Map<String, String> map = new HashMap<>();
        map.put("workerId", workerId);
        map.put("status", status);
        VerifyUtil.getKeyMap(BaseApplication.getInstance(), map);
        Util.request("/stewardnew/agent/updateConcernAgent", map, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                if (result != null && result.success && result.data != null) {
                    if (result.data.getBoolean("updateSuccess")) {
                        if ("1".equals(status)) {
                            tvAgentFocus.setText("√ 已关注");
                            isFocus = true;
                            CommonUtils.toast(BaseApplication.getInstance(), "已关注", 2);
                        } else {
                            tvAgentFocus.setText("+ 关注");
                            isFocus = false;
                            CommonUtils.toast(BaseApplication.getInstance(), "已取消关注", 2);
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
     * Stores the user's WeChat id in the static Consts.userWeixin, where other code can read it.
     * The fastjson data is turned into org.json to read "weiXin", and a missing key throws
     * JSONException, which is caught.
     */
    public void getUserWeixin() {
        HashMap<String, String> map = new HashMap<>();
        VerifyUtil.getKeyMap(ConsultingMessageActivity.this, map);
        Util.request("/stewardnew/user/getUserWeiXin", map, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                if (isFinishing()) return;
                if (result != null && result.success && result.data != null) {
                    try {
                        Consts.userWeixin = new org.json.JSONObject(result.data.toJSONString()).getString("weiXin");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }


    /**
     * 评论
     */
    private final int COMMENT_REQUEST_CODE = 1;
    /**
     * Id of the evaluation the user may leave for this agent. selectCustomerCommentId sets it, and
     * checkCommentStatus and the evaluation screen use it.
     */
    private String commentId;
    /**
     * Asks whether the user has an evaluation pending for this agent, sending the worker number
     * (or "") and the user's IM id. The id comes from data.result.data, and the evaluation button
     * is visible only when that id is valid.
     */
    public void selectCustomerCommentId() {
        if (mImUserRecord == null) return;
        String workNo = mImUserRecord.getWorkNo();
        Map<String, String> map = new HashMap<>();
        map.put("workerNo", TextUtil.isValidate(workNo) ? workNo : "");
        map.put("yxId",UserInfoUtil.getUserHxId(this));
        VerifyUtil.getKeyMap(BaseApplication.getInstance(), map);
        Util.request("/stewardnew/evaluate/selectCustomerCommentId", map, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                if (result != null && result.success && result.data != null) {

                    JSONObject resultObj = result.data.getJSONObject("result");
                        if (resultObj != null) {
                            commentId = resultObj.getString("data");

                        }
                        if (TextUtil.isValidate(commentId)) {
                            tvEvaluation.setVisibility(View.VISIBLE);
                        } else {
                            tvEvaluation.setVisibility(View.GONE);
                        }
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }

    /**
     * 检测评论状态
     */

    private void checkCommentStatus() {
        Map<String, String> map = new HashMap<>();
        map.put("id", TextUtil.isValidate(commentId) ? commentId : "");
        VerifyUtil.getKeyMap(BaseApplication.getInstance(), map);
        Util.request("/stewardnew/evaluate/checkCommentStatus", map, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                if (result != null && result.success && result.data != null) {
                    JSONObject resultObj = result.data.getJSONObject("result");
                    boolean success = resultObj.getBoolean("success");
                    String errorInfo = resultObj.getString("errorInfo");
                    if (success) {
                        Bundle bundle = new Bundle();
                        bundle.putString("commentId", commentId);
                        IntentUtil.gotoActivityNoAnimForResult(ConsultingMessageActivity.this, HalfEvaluationActivity.class,bundle,COMMENT_REQUEST_CODE);
                    } else {
                        CommonUtils.toast(BaseApplication.getInstance(), errorInfo, 2);
                    }
                } else {
                    CommonUtils.toast(BaseApplication.getInstance(), result == null ? "服务异常" : result.errorMsg, 2);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                CommonUtils.toast(BaseApplication.getInstance(), "服务异常", 2);
            }
        });
    }

    /**
     * Team found for a team match, and null for P2P chats. The shop click and the automatic reply
     * use its creator as the agent.
     */
    private Team mTeam = null;

    /**
     * 用户发起咨询提示
     *
     * @param sessionId
     * @param tipMsg
     */
    private void sendUserTip(final String sessionId, final String tipMsg) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                CustomMessageConfig config = new CustomMessageConfig();
                config.enableHistory = false;
                config.enableRoaming = false;
                config.enableSelfSync = false;
                IMMessage textMessage = MessageBuilder.createTipMessage(sessionId, sessionTypeEnum);
                textMessage.setContent(tipMsg);
                textMessage.setConfig(config);
                NIMClient.getService(MsgService.class).sendMessage(PushPayloadUtil.setPushPayloadContent(textMessage), false);
                NIMClient.getService(MsgService.class).deleteChattingHistory(textMessage);
            }
        }, 200);
    }

    @Subscribe
    public void onEvent(SendMessageEvent event) {
        if ("sendConfirmBwzf".equals(event.type) && !StringUtils.isEmpty(event.json)) {
            HelpMeFindHouseRemoteEntity entity = JSON.parseObject(event.json, HelpMeFindHouseRemoteEntity.class);
            IMMessage imMessage = MessageBuilder.createCustomMessage(sessionId, sessionTypeEnum, new ConfirmBwzfAttachment(entity));
            consultingFragment.sendMessage(imMessage);
        } else if ("sendBwzf".equals(event.type) && !StringUtils.isEmpty(event.json)) {
            HelpMeFindHouseRemoteEntity entity = JSON.parseObject(event.json, HelpMeFindHouseRemoteEntity.class);
            IMMessage imMessage = MessageBuilder.createCustomMessage(sessionId, sessionTypeEnum, new NewBwzfAttachment(entity));
            consultingFragment.sendMessage(imMessage);
            // 自动回复
            String workerNo = "";
            String userHxId = "";
            if (sessionTypeEnum == SessionTypeEnum.P2P) {
                workerNo = sessionId;
                userHxId = UserInfoUtil.getUserHxId(this);
            } else {
                if (mTeam != null) {
                    workerNo = mTeam.getCreator();
                }
                userHxId = sessionId;
            }
            BwzfRemoteUtil.sendWorkerReply(this, workerNo, userHxId);
        }
    }
}
