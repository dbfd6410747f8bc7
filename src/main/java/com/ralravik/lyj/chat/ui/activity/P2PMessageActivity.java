/*
 * Runs the chat screen between the signed-in user and an agent, either one-to-one or in a team
 * session. The static start overloads pack the partner record, an optional house entity, tips and
 * userType into an Intent, signing in to IM first when needed; onCreate parses those extras before
 * super.onCreate, builds the agent header and fires several HTTP lookups. Once the network and
 * login are ready, startTiming posts a house card whose success chains the automatic tips.
 * EventBus events from message items open house pages or send custom messages, and the agent
 * header is dragged or toggled by changing its top margin.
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
import android.support.constraint.ConstraintLayout;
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
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gyf.immersionbar.ImmersionBar;
import com.belrario.common.R;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.callback.ImLoginSucceedCallBack;
import com.belrario.common.constant.Consts;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.db.IMUserRecordDao;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.AgentImInfoResult;
import com.belrario.common.entity.AgentsResult;
import com.belrario.common.entity.HelpMeFindHouseRemoteEntity;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.entity.IMBigDataEntity;
import com.belrario.common.entity.JpushResult;
import com.belrario.common.entity.MinBasicResult;
import com.belrario.common.entity.OAHouseMsgEntity;
import com.belrario.common.entity.Result;
import com.belrario.common.entity.SendMessageEvent;
import com.belrario.common.entity.TagEntity;
import com.belrario.common.entity.UserInfoEntity;
import com.belrario.common.entity.YiJiaSendMsgInfoEntity;
import com.belrario.common.evaluation.activity.HalfEvaluationActivity;
import com.belrario.common.event.NotificationTipEvent;
import com.belrario.common.event.XqGuideH5Event;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.statistic.AGG0002;
import com.belrario.common.statistic.AGG0003;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.BwzfRemoteUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.JLog;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.SpUtil;
import com.belrario.common.utils.StringUtils;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.okhttp.OkHttpUtils;
import com.belrario.uilibrary.common.CircleImageView;
import com.belrario.uilibrary.common.FlowLayout;
import com.ralravik.lyj.chat.entity.Message2ServerEntity;
import com.ralravik.lyj.chat.entity.YiJiaGoufangEntity;
import com.ralravik.lyj.chat.entity.YiJiaSendPhoneEntity;
import com.ralravik.lyj.chat.entity.ZfkEventEntity;
import com.ralravik.lyj.chat.event.HouseMsgEvent;
import com.ralravik.lyj.chat.event.IMMessageEvent;
import com.ralravik.lyj.chat.event.OAHouseMsgEvent;
import com.ralravik.lyj.chat.session.SessionHelper;
import com.ralravik.lyj.chat.session.extension.ConfirmBwzfAttachment;
import com.ralravik.lyj.chat.session.extension.NewBwzfAttachment;
import com.ralravik.lyj.chat.session.extension.YiJiaGouFangAttachment;
import com.ralravik.lyj.chat.session.extension.YiJiaSendPhoneAttachment;
import com.ralravik.lyj.chat.ui.fragment.GouFangYiXiangFragment;
import com.ralravik.lyj.chat.ui.fragment.MessageFragment;
import com.ralravik.lyj.chat.utils.ChatCommonUtil;
import com.ralravik.lyj.chat.utils.PushPayloadUtil;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.support.permission.MPermission;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionGranted;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

/**
 * Uses the inherited sessionId and messageFragment fields and overrides the getContentViewId,
 * fragment and initToolBar hooks of BaseMessageActivity. onCreate assigns sessionId,
 * sessionTypeEnum, imUser and mTeam before calling super.onCreate, so any change to that order
 * also changes what the base activity sees when it starts.
 */
public class P2PMessageActivity extends BaseMessageActivity {

    private final int BASIC_PERMISSION_REQUEST_CODE = 100;

    /**
     * House entity taken from the "house" extra. onCreate and fragment() set it back to null when
     * it only carries tips or bid info, so a non-null value means a house card is still due and
     * that tapping the same card later finishes the screen.
     */
    private HouseMsgEntity intentHouseMsg;
    /**
     * Entity from the "OAhouse" extra, parsed the same way as intentHouseMsg but read through its
     * nested other object; it is only used when intentHouseMsg is null at send time.
     */
    private OAHouseMsgEntity oAIntentHouseMsg;
    /**
     * Record of the chat partner from the "IMUser" extra. For team sessions initView replaces it
     * with the local record whose WorkNo equals the team creator, which may be null.
     */
    private IMUserRecord imUser;
    private String imUserMsg;
    private String imUserTip;
    private Timer houseTimer;
    /**
     * Set true in onResume and false in onStop.
     */
    private boolean isResume = false;
    private int userType = 0; // 1、用户已发布委托该房源；2、该用户曾预约看过本房源；3、不自动发送消息
    /**
     * Guard for the two house-message event handlers: the first event raises it to 1 and later
     * events are ignored until onResume resets it to 0, or until the event carries an empty or "0"
     * house id, which resets it at once.
     */
    private int count = 0;
    private TextView tvAgentName, tvAgentFocus, mTitle;
    private FrameLayout rlAgentDetail;
    private RelativeLayout layoutAgentTitle, rlAgentLayout;
    private ConstraintLayout clAgent;
    private CircleImageView ivAgent, ivTitleAgent;
    private RelativeLayout rlTip;
    private LinearLayout llTitle, llAgentInfo;
    private RelativeLayout ll_root_title;
    /**
     * Tips copied from tip-only house entities; autoSendTipMessage sends them one message per
     * non-empty entry when neither house entity is left.
     */
    private List<String> consultTips = new ArrayList<>();
    /**
     * Mirrors the server follow state; the follow button sends status "2" to unfollow when true
     * and "1" to follow when false.
     */
    private boolean isFocus;
    private FlowLayout flAgent, flAgentTitle;
    /**
     * Replaced with allTags of the first agent returned by syncAgent; drives the tag rows and,
     * with guwenTianTuanStr, the collapse offset and which title element is faded in.
     */
    private List<TagEntity> agentTags = new ArrayList<>();
    private TextView tvTiantuanTitle, tvTiantuan;
    /**
     * First agent returned by queryAgentInfoBatch; stays null until that request succeeds, so the
     * shop and team links show a toast before then. House navigation passes it as houseCardAgent,
     * falling back to a conversion of imUser.
     */
    private AgentEntity housecardAgent;
    /**
     * Team name of housecardAgent. When non-empty, the team text takes the place of the tag row in
     * the compact title and it shrinks the initial collapse offset in initAgentLayout.
     */
    private String guwenTianTuanStr;
    private ImageView ivReturn, ivAgentShop, iv_agent_open_close;
    //消息发送类型， 默认单聊
    private SessionTypeEnum sessionTypeEnum = SessionTypeEnum.P2P;
    private MessageFragment fragment;
    /**
     * Looked up from sessionId only for Team sessions; when set, agent lookups, comment lookups
     * and the sendBwzf reply use the team creator instead of imUser.
     */
    private Team mTeam = null;
    /**
     * Passed as is into the fragment arguments; no method in this class sets it to true.
     */
    private boolean needToTag1V1 = false;
    private LinearLayout ly_agent_detail;
    /**
     * Bid details moved out of the house entity. When present, onCreate sends the bid card at once
     * with these preformatted strings and autoSendTipMessage adds the phone card built from its
     * fields.
     */
    private YiJiaSendMsgInfoEntity yiJiaSendMsgInfoEntity;
    private TextView tv_agent_info1, tv_agent_info2, tv_agent_info3, tv_agent_info4, tv_agent_info5;
    private View view_tip;
    private final int COMMENT_REQUEST_CODE = 1;
    /**
     * Y position recorded on ACTION_DOWN on the agent panel; every ACTION_MOVE measures its offset
     * from this point.
     */
    float touchDownY;
    /**
     * Whether the agent panel is expanded; the open/close icon click toggles on it and the snap
     * logic keeps it in step.
     */
    boolean isOpenAgent = false;
    /**
     * School name from queryAgentDetail. It is only shown when is985 is also true; because the two
     * requests can return in either order, both syncAgent and changeSchoolName check both values.
     */
    String schoolName;
    /**
     * Set by initAgentTags when one of the agent's tags matches the second special tag name; it is
     * passed to the detail screen and gates the school text in the info row.
     */
    boolean is985 = false;

    /**
     * 启动聊天界面
     *
     * @param context
     * @param imUser  聊天对象
     */
    public static void start(final Context context, final IMUserRecord imUser) {
        // Launches at once when IM is logged in; otherwise registers a login listener and triggers
        // imLogin, so the launch happens only from onSucceed. imUser must be non-null here because
        // getWorkNo is called on it before any check. On this direct path no CLEAR_TOP or
        // SINGLE_TOP flag is set, unlike the deferred path below.
        if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
            Intent intent = new Intent();
            intent.putExtra("IMUser", imUser);
            intent.putExtra("account", imUser.getWorkNo());
            intent.putExtra("customization", SessionHelper.getP2pCustomization());
            intent.setClass(context, P2PMessageActivity.class);
            context.startActivity(intent);
        } else {
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                @Override
                public void onSucceed() {
                    // The listener may fire long after start returned, so the context is checked
                    // again; the launch then uses CLEAR_TOP with SINGLE_TOP to reuse a chat screen
                    // already on the stack.
                    if (context != null) {
                        Intent intent = new Intent();
                        intent.putExtra("IMUser", imUser);
                        intent.putExtra("account", imUser.getWorkNo());
                        intent.putExtra("customization", SessionHelper.getP2pCustomization());
                        intent.setClass(context, P2PMessageActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        context.startActivity(intent);
                    }
                }

                @Override
                public void onFailure(int errorCode) {
                    // On login failure the user falls back to a phone consultation, which needs an
                    // Activity; with another Context type nothing happens. A null imUser sends
                    // five empty strings instead of the agent's number fields.
                    if (context instanceof Activity) {
                        if (imUser != null) {
                            CommonUtils.onCallConsultPhone((Activity) context, imUser.getWorkId(), imUser.getWorkerMainNum(), imUser.getWorkerExtNum(), imUser.getBrokerMobile(), imUser.getWorkerMainExtNum());
                        } else {
                            CommonUtils.onCallConsultPhone((Activity) context, "", "", "", "", "");
                        }

                    }
                }
            });
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
        }


    }

    /**
     * 启动聊天界面
     *
     * @param context
     * @param imUser  聊天对象
     */
    public static void start(final Context context, final IMUserRecord imUser, final String imUserMsg, final String imUserTip) {
        // Same flow as the first overload, plus IMUserMsg and IMUserTip extras; startTiming sends
        // the tip and then the message half a second after login is ready when IMUserMsg is
        // non-empty. Both launch paths here reuse an existing screen with CLEAR_TOP and
        // SINGLE_TOP.
        if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
            Intent intent = new Intent();
            intent.putExtra("IMUser", imUser);
            intent.putExtra("IMUserMsg", imUserMsg);
            intent.putExtra("IMUserTip", imUserTip);
            intent.putExtra("account", imUser.getWorkNo());
            intent.putExtra("customization", SessionHelper.getP2pCustomization());
            intent.setClass(context, P2PMessageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        } else {
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                @Override
                public void onSucceed() {
                    if (context != null) {
                        Intent intent = new Intent();
                        intent.putExtra("IMUser", imUser);
                        intent.putExtra("IMUserMsg", imUserMsg);
                        intent.putExtra("IMUserTip", imUserTip);
                        intent.putExtra("account", imUser.getWorkNo());
                        intent.putExtra("customization", SessionHelper.getP2pCustomization());
                        intent.setClass(context, P2PMessageActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        context.startActivity(intent);
                    }
                }

                @Override
                public void onFailure(int errorCode) {
                    if (context instanceof Activity) {
                        if (imUser != null) {
                            CommonUtils.onCallConsultPhone((Activity) context, imUser.getWorkId(), imUser.getWorkerMainNum(), imUser.getWorkerExtNum(), imUser.getBrokerMobile(), imUser.getWorkerMainExtNum());
                        } else {
                            CommonUtils.onCallConsultPhone((Activity) context, "", "", "", "", "");
                        }

                    }
                }
            });
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
        }
    }


    /***
     * 启动聊天界面
     *
     * @param context
     * @param imUser           聊天对象
     * @param intentHouseMsg   聊天房屋信息
     */
    public static void start(final Context context, final IMUserRecord imUser, final HouseMsgEntity intentHouseMsg) {
        // Adds the house entity under "house". When the entity asks for a new screen through
        // isOpenNewP2PActivity, the reuse flags are left off so a second chat screen can stack on
        // top; a null entity keeps the reuse flags.
        if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
            Intent intent = new Intent();
            intent.putExtra("IMUser", imUser);
            intent.putExtra("house", intentHouseMsg);
            intent.putExtra("account", imUser.getWorkNo());
            intent.putExtra("customization", SessionHelper.getP2pCustomization());
            intent.setClass(context, P2PMessageActivity.class);
            // Null entity or a false isOpenNewP2PActivity flag means reuse; only a non-null entity
            // with the flag set skips the flags.
            if (intentHouseMsg == null || !intentHouseMsg.isOpenNewP2PActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
            context.startActivity(intent);
        } else {
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                @Override
                public void onSucceed() {
                    if (context != null) {
                        Intent intent = new Intent();
                        intent.putExtra("IMUser", imUser);
                        intent.putExtra("house", intentHouseMsg);
                        intent.putExtra("account", imUser.getWorkNo());
                        intent.putExtra("customization", SessionHelper.getP2pCustomization());
                        intent.setClass(context, P2PMessageActivity.class);
                        if (intentHouseMsg == null || !intentHouseMsg.isOpenNewP2PActivity) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        }
                        context.startActivity(intent);
                    }
                }


                @Override
                public void onFailure(int errorCode) {
                    if (context instanceof Activity) {
                        if (imUser != null) {
                            CommonUtils.onCallConsultPhone((Activity) context, imUser.getWorkId(), imUser.getWorkerMainNum(), imUser.getWorkerExtNum(), imUser.getBrokerMobile(), imUser.getWorkerMainExtNum());
                        } else {
                            CommonUtils.onCallConsultPhone((Activity) context, "", "", "", "", "");
                        }

                    }
                }
            });
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
        }
    }

    /***
     * 启动聊天界面
     *
     * @param context
     * @param imUser             聊天对象
     * @param OAintentHouseMsg  聊天房屋信息
     */
    public static void start(final Context context, final IMUserRecord imUser, final OAHouseMsgEntity OAintentHouseMsg) {
        // Variant for the OA house entity, carried under "OAhouse"; it always sets the reuse
        // flags, whatever the entity holds.
        if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
            Intent intent = new Intent();
            intent.putExtra("IMUser", imUser);
            intent.putExtra("OAhouse", OAintentHouseMsg);
            intent.putExtra("account", imUser.getWorkNo());
            intent.putExtra("customization", SessionHelper.getP2pCustomization());
            intent.setClass(context, P2PMessageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        } else {
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                @Override
                public void onSucceed() {
                    if (context != null) {
                        Intent intent = new Intent();
                        intent.putExtra("IMUser", imUser);
                        intent.putExtra("OAhouse", OAintentHouseMsg);
                        intent.putExtra("account", imUser.getWorkNo());
                        intent.putExtra("customization", SessionHelper.getP2pCustomization());
                        intent.setClass(context, P2PMessageActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        context.startActivity(intent);
                    }
                }


                @Override
                public void onFailure(int errorCode) {
                    if (context instanceof Activity) {
                        if (imUser != null) {
                            CommonUtils.onCallConsultPhone((Activity) context, imUser.getWorkId(), imUser.getWorkerMainNum(), imUser.getWorkerExtNum(), imUser.getBrokerMobile(), imUser.getWorkerMainExtNum());
                        } else {
                            CommonUtils.onCallConsultPhone((Activity) context, "", "", "", "", "");
                        }

                    }
                }
            });
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
        }
    }

    /***
     * 启动聊天界面
     *
     * @param context
     * @param imUser           聊天对象
     * @param intentHouseMsg   聊天房屋信息
     * @param userType         1、用户已发布委托该房源；2、该用户曾预约看过本房源；3、不自动发送消息
     */
    public static void start(final Context context, final IMUserRecord imUser, final HouseMsgEntity intentHouseMsg, final int userType) {
        // Adds userType to the house launch. onCreate reads it with a default of 0; value 3 takes
        // the showHouseCardDialog branch instead of startTiming, and values 1 and 2 put a label
        // into the card's ext JSON.
        if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
            Intent intent = new Intent();
            intent.putExtra("IMUser", imUser);
            intent.putExtra("house", intentHouseMsg);
            intent.putExtra("userType", userType);
            intent.putExtra("account", imUser.getWorkNo());
            intent.putExtra("customization", SessionHelper.getP2pCustomization());
            intent.setClass(context, P2PMessageActivity.class);
            if (intentHouseMsg == null || !intentHouseMsg.isOpenNewP2PActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
            context.startActivity(intent);
        } else {
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                @Override
                public void onSucceed() {
                    if (context != null) {
                        Intent intent = new Intent();
                        intent.putExtra("IMUser", imUser);
                        intent.putExtra("house", intentHouseMsg);
                        intent.putExtra("userType", userType);
                        intent.putExtra("account", imUser.getWorkNo());
                        intent.putExtra("customization", SessionHelper.getP2pCustomization());
                        intent.setClass(context, P2PMessageActivity.class);
                        if (intentHouseMsg == null || !intentHouseMsg.isOpenNewP2PActivity) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        }
                        context.startActivity(intent);
                    }
                }

                @Override
                public void onFailure(int errorCode) {
                    if (context instanceof Activity) {
                        if (imUser != null) {
                            CommonUtils.onCallConsultPhone((Activity) context, imUser.getWorkId(), imUser.getWorkerMainNum(), imUser.getWorkerExtNum(), imUser.getBrokerMobile(), imUser.getWorkerMainExtNum());
                        } else {
                            CommonUtils.onCallConsultPhone((Activity) context, "", "", "", "", "");
                        }

                    }
                }
            });
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
        }
    }

    /***
     * 启动聊天界面
     *
     * @param context
     * @param teamId           会话账号
     * @param customization     聊天界面定制化参数
     * @param intentHouseMsg   聊天房屋信息
     */
    public static void start(final Context context, final String teamId, final SessionCustomization customization, final HouseMsgEntity intentHouseMsg) {
        // Team launch: the team id becomes "account", the caller's customization is used instead
        // of the P2P one, and no IMUser extra is set, so initView must find the partner from the
        // team creator. A login failure always offers the consultation with empty number fields.
        if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
            Intent intent = new Intent();
            intent.putExtra("account", teamId);
            intent.putExtra("customization", customization);
            intent.putExtra("house", intentHouseMsg);
            intent.setClass(context, P2PMessageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        } else {
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                @Override
                public void onSucceed() {
                    if (context != null) {
                        Intent intent = new Intent();
                        intent.putExtra("account", teamId);
                        intent.putExtra("customization", customization);
                        intent.putExtra("house", intentHouseMsg);
                        intent.setClass(context, P2PMessageActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        context.startActivity(intent);
                    }
                }

                @Override
                public void onFailure(int errorCode) {
                    if (context instanceof Activity) {
                        CommonUtils.onCallConsultPhone((Activity) context, "", "", "", "", "");
                    }
                }
            });
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
        }
    }

    @Override
    protected int getContentViewId() {
        return com.ralravik.lyj.chat.R.layout.chat_nim_message_activity;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // All extras are parsed before super.onCreate so sessionTypeEnum, imUser, sessionId and
        // mTeam are ready when the base activity starts; a missing extras bundle leaves the
        // defaults (P2P, no house, userType 0).
        if (getIntent() != null && getIntent().getExtras() != null) {
            intentHouseMsg = getIntent().getExtras().getParcelable("house");
            oAIntentHouseMsg = getIntent().getExtras().getParcelable("OAhouse");
            if (intentHouseMsg != null) {
                // Source and send-type stamps are written into the entity before any card is built
                // from it.
                intentHouseMsg.sourceClient = "fang-andriod";
                intentHouseMsg.sendType = "point-to-point";
                // Only sessionType 1 selects a team session; every other value, including 0, keeps
                // P2P.
                sessionTypeEnum = (intentHouseMsg.sessionType == 1) ? SessionTypeEnum.Team : SessionTypeEnum.P2P;
                // A tip-only entity contributes its tips and is then dropped, so no house card is
                // sent. The list wins over the single field: consultTips ["a","b"] with consultTip
                // "c" gives ["a","b"]; an empty list with "c" gives ["c"]; both empty gives
                // nothing.
                if (intentHouseMsg.isOnlySendTip) {
                    if (intentHouseMsg.consultTips != null && intentHouseMsg.consultTips.size() > 0) {
                        consultTips.addAll(intentHouseMsg.consultTips);
                    } else if (!TextUtils.isEmpty(intentHouseMsg.consultTip)) {
                        consultTips.add(intentHouseMsg.consultTip);
                    }
                    intentHouseMsg = null;
                }
                // Bid details are kept in yiJiaSendMsgInfoEntity and the entity is dropped, so the
                // bid card path runs instead of the house card and the purchase-intent dialog.
                if (intentHouseMsg != null && intentHouseMsg.yiJiaSendMsgInfoEntity != null) {
                    yiJiaSendMsgInfoEntity = intentHouseMsg.yiJiaSendMsgInfoEntity;
                    intentHouseMsg = null;
                }
            }
            // The OA entity is handled the same way but keeps no bid details; it is dropped only
            // when tip-only.
            if (oAIntentHouseMsg != null) {
                oAIntentHouseMsg.sourceClient = "fang-andriod";
                oAIntentHouseMsg.sendType = "point-to-point";
                sessionTypeEnum = (oAIntentHouseMsg.sessionType == 1) ? SessionTypeEnum.Team : SessionTypeEnum.P2P;
                if (oAIntentHouseMsg.isOnlySendTip) {
                    if (oAIntentHouseMsg.consultTips != null && oAIntentHouseMsg.consultTips.size() > 0) {
                        consultTips.addAll(oAIntentHouseMsg.consultTips);
                    } else if (!TextUtils.isEmpty(oAIntentHouseMsg.consultTip)) {
                        consultTips.add(oAIntentHouseMsg.consultTip);
                    }
                    oAIntentHouseMsg = null;
                }
            }
            userType = getIntent().getExtras().getInt("userType", 0);
            Bundle bundle = getIntent().getExtras();
            imUser = bundle.getParcelable("IMUser");
            imUserMsg = bundle.getString("IMUserMsg");
            imUserTip = bundle.getString("IMUserTip");
        }
        // The chat target id: the agent's work number for P2P launches or the team id for the team
        // overload.
        sessionId = getIntent().getStringExtra("account");
        // The team object is read from the local team provider; if it is not found mTeam stays
        // null and the screen behaves as a P2P chat.
        if (sessionTypeEnum == SessionTypeEnum.Team) {
            mTeam = NimUIKit.getTeamProvider().getTeamById(sessionId);
        }
        super.onCreate(savedInstanceState);
        // Status bar is set to white with dark icons and the window resizes for the keyboard so
        // the input box stays visible.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white).keyboardEnable(true).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).init();
        // Registration enables the @Subscribe handlers below; onDestroy unregisters, so every path
        // that creates this screen must also reach onDestroy.
        EventBus.getDefault().register(this);
        initView();
        requestBasicPermission();
        // Cached statistics data decides which entry event is logged: mdType 1 logs AGG0002,
        // mdType 2 logs AGG0003; both need a signed-in user and imUser, and any other mdType logs
        // nothing.
        final IMBigDataEntity data = SpUtil.getIMBigData(this);
        final UserInfoEntity userInfo = UserInfoUtil.getUserInfo(this);
        if (data != null) {
            if (data.mdType == 1) {
                if (userInfo != null && imUser != null) {
                    AGG0002 agg0002 = new AGG0002();
                    agg0002.fUid = String.valueOf(userInfo.id);
                    agg0002.fUName = TextUtils.isEmpty(userInfo.nickName) ? "" : userInfo.nickName;
                    agg0002.num = !TextUtils.isEmpty(imUser.getBrokerMobile()) ? imUser.getBrokerMobile() : "";
                    agg0002.wid = imUser.getWorkNo();
                    StatisticUtil.onSpecialEvent("AGG0002", JSON.toJSONString(agg0002));
                }
            } else if (data.mdType == 2) {
                if (userInfo != null && imUser != null) {
                    AGG0003 agg0003 = new AGG0003();
                    agg0003.fUid = String.valueOf(userInfo.id);
                    agg0003.fUName = TextUtils.isEmpty(userInfo.nickName) ? "" : userInfo.nickName;
                    agg0003.num = !TextUtils.isEmpty(imUser.getBrokerMobile()) ? imUser.getBrokerMobile() : "";
                    agg0003.wid = imUser.getWorkNo();
                    // Optional AGG0003 fields are copied only when set: ids only when greater than
                    // 0, strings only when non-empty, so unset values keep the entity's defaults
                    // in the JSON.
                    if (data.fId > 0) {
                        agg0003.fId = data.fId;
                    }
                    if (!TextUtils.isEmpty(data.dicId)) {
                        agg0003.dicId = data.dicId;
                    }
                    if (!TextUtils.isEmpty(data.orderId)) {
                        agg0003.orderId = data.orderId;
                    }
                    if (data.type > 0) {
                        agg0003.type = data.type;
                    }
                    StatisticUtil.onSpecialEvent("AGG0003", JSON.toJSONString(agg0003));
                }
            }
        }
        // The automatic card and tip flow runs only when NetWorkUtil.isNetWorkAvailable(this) returns
        // true. userType 3 calls showHouseCardDialog instead of the timed sends.
        if (NetWorkUtil.isNetWorkAvailable(this)) {
            // Logged in means the sends start now; otherwise the same choice is deferred to the
            // login listener.
            if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
                if (userType == 3) {
                    showHouseCardDialog();
                } else {
                    startTiming();
                }
            } else {
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                    @Override
                    public void onSucceed() {
                        // The login may finish after the user left the screen, so a finishing
                        // activity sends nothing.
                        if (isFinishing()) {
                            return;
                        }
                        if (userType == 3) {
                            showHouseCardDialog();
                        } else {
                            startTiming();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode) {
                    }
                });
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
            }
        }

        // Tells the server the user opened the chat; it only runs for P2P sessions with a known
        // partner.
        userAccessNotification();

        // Requests a friend link between the user and the agent unless the contact provider
        // already lists the agent as a friend.
        addFriend();
        //购房意向弹窗
        if (intentHouseMsg != null && intentHouseMsg.businessType == 2) {
            // Reached only when the house entity survived the tip and bid checks and has
            // businessType 2; the dialog result sends the purchase-intent card and posts the
            // chosen values.
            showGoufangDialog();
        }
        // Bid details already hold the display strings, so the card is sent right away without a
        // dialog.
        if (yiJiaSendMsgInfoEntity != null) {
            sendUserGouFangYiXiang(yiJiaSendMsgInfoEntity.payTypeStr, yiJiaSendMsgInfoEntity.firstPayTimeStr, yiJiaSendMsgInfoEntity.seeHouseTimeStr);
        }
        if (imUser != null && mTeam == null) {
            // Creates an empty recent-contact entry for the agent with the current time so the
            // chat is listed even before any message; skipped for team sessions.
            NIMClient.getService(MsgService.class).createEmptyRecentContact(imUser.getWorkNo(), sessionTypeEnum, 0, Calendar.getInstance().getTimeInMillis(), true);
        }
        //获取用户微信号
        getUserWeixin();
        AppSettingUtil.resetEsfScanHistory(this);
        // Hands the team object to the message fragment half a second later via the main-thread
        // Handler; a null mTeam is also passed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                messageFragment.setmTeam(mTeam);
            }
        }, 500);
    }

    /**
     * Binds the header views, wires their clicks, then fills the header from imUser. A known
     * partner triggers four requests: agent stats, follow state, batch agent info and the comment
     * id; without one only the title is set and agent controls are hidden.
     */
    private void initView() {
        ivReturn = (ImageView) findViewById(com.ralravik.lyj.chat.R.id.iv_return);
        mTitle = (TextView) findViewById(com.ralravik.lyj.chat.R.id.tv_title);
        tvEvaluation = (TextView) findViewById(com.ralravik.lyj.chat.R.id.tv_evaluation);
        ivAgentShop = (ImageView) findViewById(com.ralravik.lyj.chat.R.id.iv_agent_shop);
        iv_agent_open_close = (ImageView) findViewById(com.ralravik.lyj.chat.R.id.iv_agent_open_close);
        ly_agent_detail = (LinearLayout) findViewById(com.ralravik.lyj.chat.R.id.ly_agent_detail);
        tv_agent_info1 = (TextView) findViewById(com.ralravik.lyj.chat.R.id.tv_agent_info1);
        tv_agent_info2 = (TextView) findViewById(com.ralravik.lyj.chat.R.id.tv_agent_info2);
        tv_agent_info3 = (TextView) findViewById(com.ralravik.lyj.chat.R.id.tv_agent_info3);
        tv_agent_info4 = (TextView) findViewById(com.ralravik.lyj.chat.R.id.tv_agent_info4);
        tv_agent_info5 = (TextView) findViewById(com.ralravik.lyj.chat.R.id.tv_agent_info5);
        rlAgentLayout = (RelativeLayout) findViewById(com.ralravik.lyj.chat.R.id.rl_title_layout);
        ll_root_title = (RelativeLayout) findViewById(com.ralravik.lyj.chat.R.id.ll_root_title);
        llTitle = (LinearLayout) findViewById(com.ralravik.lyj.chat.R.id.ll_title);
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
        tvTiantuanTitle = (TextView) findViewById(com.ralravik.lyj.chat.R.id.tv_tiantuan_title);
        tvTiantuan = (TextView) findViewById(com.ralravik.lyj.chat.R.id.tv_tiantuan);
        rlTip = (RelativeLayout) findViewById(com.ralravik.lyj.chat.R.id.rl_tip);
        view_tip = findViewById(com.ralravik.lyj.chat.R.id.view_tip_click);
        // The back icon goes through onBackPressed so the NotificationTipEvent is posted as for
        // the system back key.
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                onBackPressed();
            }
        });
        // Toggles the agent panel instantly, without the drag animation, using isOpenAgent to pick
        // the direction.
        iv_agent_open_close.setOnClickListener(new View.OnClickListener() {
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
        layoutAgentTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
            }
        });
        // Opens the team page built from housecardAgent's teamId and workerId; initAgentTags makes
        // the team-name views visible only after syncAgent has set housecardAgent.
        tvTiantuanTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                StatisticUtil.onSpecialEvent("A00442112");
                Bundle bundle = new Bundle();
                bundle.putString("url", String.format(Api.WAPS_HOST + "/front-wap/consultantGroup?teamId=%s&workerId=%s",
                        housecardAgent.teamId, housecardAgent.workerId));
                bundle.putString("title", "");
                bundle.putBoolean("showShare", true);
                bundle.putBoolean("autoUpdateTitle", true);
                CommonH5Activity.start(P2PMessageActivity.this, bundle, true);
            }
        });
        tvTiantuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                StatisticUtil.onSpecialEvent("A00442112");
                Bundle bundle = new Bundle();
                bundle.putString("url", String.format(Api.WAPS_HOST + "/front-wap/consultantGroup?teamId=%s&workerId=%s",
                        housecardAgent.teamId, housecardAgent.workerId));
                bundle.putString("title", "");
                bundle.putBoolean("showShare", true);
                bundle.putBoolean("autoUpdateTitle", true);
                CommonH5Activity.start(P2PMessageActivity.this, bundle, true);
            }
        });
        // Opens the fixed service promise page with sharing and title updates turned off.
        view_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                Bundle bundle = new Bundle();
                bundle.putString("url", Api.WAPS_HOST + "/wnsb/index");
                bundle.putString("title", "十诺十保");
                bundle.putBoolean("showShare", false);
                bundle.putBoolean("autoUpdateTitle", false);
                CommonH5Activity.start(P2PMessageActivity.this, bundle, true);
            }
        });
        if (mTeam != null) {
            // Team sessions identify the agent by the team creator's work number in the local
            // greenDAO table; unique() yields null when no row matches, which selects the
            // name-only header below.
            imUser = BaseApplication.getInstance().getDaoSession().getIMUserRecordDao().queryBuilder().where(IMUserRecordDao.Properties.WorkNo.eq(mTeam.getCreator())).unique();
            if (imUser != null) {
                mTitle.setText(imUser.getBrokerName());
                tvAgentName.setText(imUser.getBrokerName());
                ivAgentShop.setVisibility(View.VISIBLE);
                iv_agent_open_close.setVisibility(View.VISIBLE);
                ly_agent_detail.setVisibility(View.VISIBLE);

                PictureDisplayerUtil.display(imUser.getBrokerPortrait(), ivAgent, R.mipmap.default_agent, R.mipmap.default_agent);
                PictureDisplayerUtil.display(imUser.getBrokerPortrait(), ivTitleAgent, R.mipmap.default_agent, R.mipmap.default_agent);
                // imUser is non-null in this branch, so each request gets the real work number or
                // work id.
                queryAgentDetail(imUser != null ? imUser.getWorkNo() : "");
                queryUserConcernAgent(imUser != null ? imUser.getWorkId() : "");
                syncAgent(imUser != null ? imUser.getWorkNo() : "");
                selectCustomerCommentId();
            } else {
                // Without a local record the team's own name is shown, the shop icon keeps its
                // space as INVISIBLE, and no agent requests are made.
                mTitle.setText(mTeam.getName());
                tvAgentName.setText(mTeam.getName());
                ivAgentShop.setVisibility(View.INVISIBLE);
                iv_agent_open_close.setVisibility(View.GONE);
                ly_agent_detail.setVisibility(View.GONE);
                rlTip.setVisibility(View.VISIBLE);
            }
        } else {
            // A P2P header needs a non-empty broker name; otherwise a generic title is shown and
            // the agent panel, toggle and requests are all skipped.
            if (imUser != null && !TextUtils.isEmpty(imUser.getBrokerName())) {
                mTitle.setText(imUser.getBrokerName());
                tvAgentName.setText(imUser.getBrokerName());
                ivAgentShop.setVisibility(View.VISIBLE);
                iv_agent_open_close.setVisibility(View.VISIBLE);
                ly_agent_detail.setVisibility(View.VISIBLE);

                PictureDisplayerUtil.display(imUser.getBrokerPortrait(), ivAgent, R.mipmap.default_agent, R.mipmap.default_agent);
                PictureDisplayerUtil.display(imUser.getBrokerPortrait(), ivTitleAgent, R.mipmap.default_agent, R.mipmap.default_agent);
                queryAgentDetail(imUser.getWorkNo());
                queryUserConcernAgent(imUser.getWorkId());
                syncAgent(imUser.getWorkNo());
                selectCustomerCommentId();
            } else {
                mTitle.setText("聊天");
                tvAgentName.setText("聊天");
                ivAgentShop.setVisibility(View.INVISIBLE);
                iv_agent_open_close.setVisibility(View.GONE);
                ly_agent_detail.setVisibility(View.GONE);
                rlTip.setVisibility(View.VISIBLE);
            }
        }

        // In a team session with a known team id the shop icon opens the team page; otherwise it
        // opens IMDetailActivity, which needs imUser with a work id and a loaded housecardAgent,
        // passing is985 and the school name when valid.
        ivAgentShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (mTeam != null) {
                    // A team session whose batch agent lookup has not returned yet cannot open
                    // anything.
                    if (housecardAgent == null) {
                        CommonUtils.toast(BaseApplication.getInstance(), "暂时无法查看", 2);
                        return;
                    }
                    if (!TextUtils.isEmpty(housecardAgent.teamId)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", String.format(Api.WAPS_HOST + "/front-wap/consultantGroup?teamId=%s&workerId=%s",
                                housecardAgent.teamId, housecardAgent.workerId));
                        bundle.putString("title", "");
                        bundle.putBoolean("showShare", true);
                        bundle.putBoolean("autoUpdateTitle", true);
                        CommonH5Activity.start(P2PMessageActivity.this, bundle, true);
                        return;
                    }
                }
                if (imUser == null || TextUtils.isEmpty(imUser.getWorkId()) || housecardAgent == null) {
                    CommonUtils.toast(BaseApplication.getInstance(), "暂时无法查看", 2);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("imUser", imUser);
                bundle.putParcelable("agent", housecardAgent);
                bundle.putBoolean("is985", is985);
                if (TextUtil.isValidate(schoolName)) {
                    bundle.putString("schoolName", schoolName);
                }
                IntentUtil.gotoActivity(P2PMessageActivity.this, IMDetailActivity.class, bundle);

            }
        });

        // The title avatar, the title text and the detail avatar all open the same agent homepage
        // built from the work id, and all three show the same toast when it is missing.
        ivTitleAgent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (imUser == null || TextUtils.isEmpty(imUser.getWorkId())) {
                    CommonUtils.toast(BaseApplication.getInstance(), "暂时无法查看", 2);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("url", Api.WAPS_HOST + "/wap/agent/detail/" + imUser.getWorkId());
                bundle.putString("title", "经纪人主页");
                bundle.putBoolean("showShare", true);
                CommonH5Activity.start(P2PMessageActivity.this, bundle, true);

            }
        });

        mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (imUser == null || TextUtils.isEmpty(imUser.getWorkId())) {
                    CommonUtils.toast(BaseApplication.getInstance(), "暂时无法查看", 2);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("url", Api.WAPS_HOST + "/wap/agent/detail/" + imUser.getWorkId());
                bundle.putString("title", "经纪人主页");
                bundle.putBoolean("showShare", true);
                CommonH5Activity.start(P2PMessageActivity.this, bundle, true);
            }
        });

        ivAgent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (imUser == null || TextUtils.isEmpty(imUser.getWorkId())) {
                    CommonUtils.toast(BaseApplication.getInstance(), "暂时无法查看", 2);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("url", Api.WAPS_HOST + "/wap/agent/detail/" + imUser.getWorkId());
                bundle.putString("title", "经纪人主页");
                bundle.putBoolean("showShare", true);
                CommonH5Activity.start(P2PMessageActivity.this, bundle, true);
            }
        });
        // The evaluation button first asks the server whether the stored comment id can still be
        // rated.
        tvEvaluation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                checkCommentStatus();
            }
        });
    }

    /**
     * Chooses what is sent once the session is ready: a house card for either entity after 500 ms,
     * or the tips right away when no entity is left. The Timer runs sendHouseCard on its own
     * thread, which is why the later sends post to the main Looper.
     */
    private void startTiming() {
        if (intentHouseMsg != null) {
            houseTimer = new Timer();
            houseTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    sendHouseCard();
                }
            }, 500);
        } else if (oAIntentHouseMsg != null) {
            houseTimer = new Timer();
            houseTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    sendHouseCard();
                }
            }, 500);
        } else {
            // No house entity: only the tips collected in consultTips are sent, after the 1.5 s
            // delay inside autoSendTipMessage.
            autoSendTipMessage();
        }
        // A message passed by the launcher is sent in addition to any card: first the tip (if
        // any), then the text, each after a further 200 ms.
        if (!TextUtils.isEmpty(imUserMsg)) {
            houseTimer = new Timer();
            houseTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    sendUserTip(imUserTip);
                    sendUserMsg();
                }
            }, 500);
        }
    }

    @Override
    protected void onDestroy() {
        // The static guide message belongs to this chat, so it is cleared to keep it from being
        // confirmed from another screen.
        if (ChatCommonUtil.xqGuideMessage != null) {
            ChatCommonUtil.xqGuideMessage = null;
        }
        // Cancels a pending card post by the same tag used in sendHouseCardMsg, so its callback
        // cannot chain tip messages after the screen is gone.
        OkHttpUtils.getInstance().cancelTag("/stewardnew/common/postSendCustomerMsg");
        if (houseTimer != null) {
            houseTimer.cancel();
        }
        // Both the EventBus registration and the IM login listener are removed so neither can call
        // back into a destroyed activity.
        EventBus.getDefault().unregister(this);
        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).removeHxLoginListener();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        // Resetting the guard lets the next house-card tap navigate again after the user comes
        // back from a detail screen.
        count = 0;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResume = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void initToolBar() {

    }

    /**
     * Asks for camera and microphone in one request; the outcome only reaches the two log handlers
     * below.
     */
    private void requestBasicPermission() {
        MPermission.with(this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are forwarded to MPermission, which dispatches them to the annotated methods by
        // request code.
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

    /**
     * Builds the message fragment's arguments from the launch extras: session type, worker number,
     * the 1V1 flag and the house type. It parses the house entities again in the same way as
     * onCreate, so both methods must keep the same rules.
     */
    @Override
    protected MessageFragment fragment() {
        Bundle arguments = getIntent().getExtras();
        // Intent.getExtras returns a copy, so adding arguments here does not change the launch
        // Intent; there is no null check, so the screen needs at least one extra.
        arguments.putSerializable("type", sessionTypeEnum);
        if (imUser != null && !TextUtils.isEmpty(imUser.getWorkNo())) {
            arguments.putString("workerNo", imUser.getWorkNo());
        }
        arguments.putBoolean("needToTag1V1", needToTag1V1);
        if (getIntent() != null && getIntent().getExtras() != null) {
            intentHouseMsg = getIntent().getExtras().getParcelable("house");
            oAIntentHouseMsg = getIntent().getExtras().getParcelable("OAhouse");
            if (intentHouseMsg != null) {
                intentHouseMsg.sourceClient = "fang-andriod";
                intentHouseMsg.sendType = "point-to-point";
                arguments.putString("houseType", intentHouseMsg.houseType);
                if (intentHouseMsg.isOnlySendTip) {
                    // consultTips already holds the tips added in onCreate; clearing before
                    // refilling keeps one copy. With two tips the list stays at two instead of
                    // growing to four.
                    consultTips.clear();
                    if (intentHouseMsg.consultTips != null && intentHouseMsg.consultTips.size() > 0) {
                        consultTips.addAll(intentHouseMsg.consultTips);
                    } else if (!TextUtils.isEmpty(intentHouseMsg.consultTip)) {
                        consultTips.add(intentHouseMsg.consultTip);
                    }
                    intentHouseMsg = null;
                }
                if (intentHouseMsg != null && intentHouseMsg.yiJiaSendMsgInfoEntity != null) {
                    yiJiaSendMsgInfoEntity = intentHouseMsg.yiJiaSendMsgInfoEntity;
                    intentHouseMsg = null;
                }
            }
            if (oAIntentHouseMsg != null) {
                oAIntentHouseMsg.sourceClient = "fang-andriod";
                oAIntentHouseMsg.sendType = "point-to-point";
                // The OA entity keeps its house type in other, which may be null; then no
                // houseType argument is added.
                if (oAIntentHouseMsg.other != null) {
                    arguments.putString("houseType", oAIntentHouseMsg.other.houseType);
                }
                if (oAIntentHouseMsg.isOnlySendTip) {
                    consultTips.clear();
                    if (oAIntentHouseMsg.consultTips != null && oAIntentHouseMsg.consultTips.size() > 0) {
                        consultTips.addAll(oAIntentHouseMsg.consultTips);
                    } else if (!TextUtils.isEmpty(oAIntentHouseMsg.consultTip)) {
                        consultTips.add(oAIntentHouseMsg.consultTip);
                    }
                    oAIntentHouseMsg = null;
                }
            }
        }
        fragment = new MessageFragment();
        fragment.setArguments(arguments);
        fragment.setContainerId(com.netease.nim.uikit.R.id.message_fragment_container);

        return fragment;
    }

    /**
     * Opens the detail page for a house card tapped in the chat; at most one event is handled
     * until count is reset, which stops double taps from opening two pages.
     */
    @Subscribe
    public void onEvent(HouseMsgEvent mHouseMsgEvent) {
        if (count > 0) {
            return;
        }
        count++;
        HouseMsgEntity mHouseMsgEntity = mHouseMsgEvent.mHouseMsgEntity;
        // Empty or "0" house ids carry no page, so the guard is reset and the event is dropped.
        if (mHouseMsgEntity == null || TextUtils.isEmpty(mHouseMsgEntity.houseId) || (!TextUtils.isEmpty(mHouseMsgEntity.houseId) && "0".equals(mHouseMsgEntity.houseId))) {
            count = 0;
            return;
        }
        // With no house card pending, the card's houseType picks the target page; an unknown type
        // does nothing and leaves the guard raised until the next onResume.
        if (intentHouseMsg == null) {
            switch (mHouseMsgEntity.houseType) {
                case "1":
                    // The statistics events are logged only for cards that carry a worker id.
                    if (!TextUtils.isEmpty(mHouseMsgEntity.workerId)) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("fhId", mHouseMsgEntity.houseId);
                        params.put("userId", UserInfoUtil.getId(this) + "");
                        StatisticUtil.onSpecialEvent("A80451072", params);
                    }
                    ARouter.getInstance().build("/house/zfDetail")
                            .withString("houseId", String.valueOf(mHouseMsgEntity.houseId))
                            .withString("houseType", "1")
                            .navigation();
                    break;
                case "2":
                    if (!TextUtils.isEmpty(mHouseMsgEntity.workerId)) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("fhId", mHouseMsgEntity.houseId);
                        params.put("userId", UserInfoUtil.getId(this) + "");
                        StatisticUtil.onSpecialEvent("A50207232", params);
                    }
                    if (!TextUtils.isEmpty(mHouseMsgEntity.workerId)) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("fhId", mHouseMsgEntity.houseId);
                        params.put("userId", UserInfoUtil.getId(this) + "");
                        StatisticUtil.onSpecialEvent("A80451072", params);
                    }
                    ARouter.getInstance().build("/house/esfDetail")
                            .withString("houseId", String.valueOf(mHouseMsgEntity.houseId))
                            .withString("houseType", "2")
                            .withString("fxWorkerId", mHouseMsgEntity.workerId != null ? mHouseMsgEntity.workerId : "")
                            .navigation();
                    break;
                case "3":
                    ARouter.getInstance().build("/house/xQDetail")
                            .withString("comId", String.valueOf(mHouseMsgEntity.houseId))
                            .navigation();
                    break;
                // Type "4" opens the new-house page by lpId rather than houseId and passes
                // houseType "3" to that page.
                case "4":
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("houseId", String.valueOf(mHouseMsgEntity.lpId));
                    bundle2.putString("houseType", String.valueOf(3));
                    ArouteGoActivityUtil.goToActivity("/house/xfDetail", bundle2);
                    break;
            }
        } else {
            if (mHouseMsgEntity == null) {
                return;
            }
            // Tapping the card of the very house this chat was opened for, with userType 0, closes
            // the chat instead of opening that house again; ids and types are compared ignoring
            // case.
            if (mHouseMsgEntity.houseId.equalsIgnoreCase(intentHouseMsg.houseId) && mHouseMsgEntity.houseType.equalsIgnoreCase(intentHouseMsg.houseType) && userType == 0) {
                this.finish();
            } else {
                switch (mHouseMsgEntity.houseType) {
                    case "1":
                        ARouter.getInstance().build("/house/zfDetail")
                                .withString("houseId", String.valueOf(mHouseMsgEntity.houseId))
                                .withString("houseType", "1")
                                .navigation();
                        break;
                    case "2":
                        ARouter.getInstance().build("/house/esfDetail")
                                .withString("houseId", String.valueOf(mHouseMsgEntity.houseId))
                                .withString("houseType", "2")
                                .navigation();
                        break;
                    case "3":
                        ARouter.getInstance().build("/house/xQDetail")
                                .withString("comId", String.valueOf(mHouseMsgEntity.houseId))
                                .navigation();
                        break;
                    case "4":
                        Bundle bundle4 = new Bundle();
                        bundle4.putString("houseId", String.valueOf(mHouseMsgEntity.lpId));
                        bundle4.putString("houseType", String.valueOf(3));
                        ArouteGoActivityUtil.goToActivity("/house/xfDetail", bundle4);
                        break;
                }
            }
        }
    }

    /**
     * Same flow as the house-message handler for OA cards, reading the id and rsType from other
     * and adding type "5" for a school page. Every house page also receives housecardAgent, or an
     * agent built from imUser when the batch lookup has not returned.
     */
    @Subscribe
    public void onEvent(OAHouseMsgEvent mHouseMsgEvent) {
        if (count > 0) {
            return;
        }
        count++;
        OAHouseMsgEntity mHouseMsgEntity = mHouseMsgEvent.mHouseMsgEntity;
        if (mHouseMsgEntity == null || TextUtils.isEmpty(mHouseMsgEntity.other.houseId) || (!TextUtils.isEmpty(mHouseMsgEntity.other.houseId) && "0".equals(mHouseMsgEntity.other.houseId))) {
            count = 0;
            return;
        }
        // Navigation without finishing happens only when neither launch entity is left; otherwise
        // the tapped card is compared with whichever entity is present.
        if (intentHouseMsg == null && oAIntentHouseMsg == null) {
            switch (mHouseMsgEntity.other.rsType) {
                case "1":
                    ARouter.getInstance().build("/house/zfDetail")
                            .withString("houseId", String.valueOf(mHouseMsgEntity.other.houseId))
                            .withString("houseType", "1")
                            .withParcelable("houseCardAgent", housecardAgent != null ? housecardAgent : convertImUserRecord2AgentEntity(imUser))
                            .navigation();
                    break;
                case "2":
                    ARouter.getInstance().build("/house/esfDetail")
                            .withString("houseId", String.valueOf(mHouseMsgEntity.other.houseId))
                            .withString("houseType", "2")
                            .withParcelable("houseCardAgent", housecardAgent != null ? housecardAgent : convertImUserRecord2AgentEntity(imUser))
                            .navigation();
                    break;
                case "3":
                    ARouter.getInstance().build("/house/xQDetail")
                            .withString("comId", String.valueOf(mHouseMsgEntity.other.houseId))
                            .withParcelable("houseCardAgent", housecardAgent != null ? housecardAgent : convertImUserRecord2AgentEntity(imUser))
                            .navigation();
                    break;
                case "4":
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("projectId", String.valueOf(mHouseMsgEntity.other.houseId));
                    bundle2.putString("houseType", String.valueOf(3));
                    bundle2.putParcelable("houseCardAgent", housecardAgent != null ? housecardAgent : convertImUserRecord2AgentEntity(imUser));
                    ArouteGoActivityUtil.goToActivity("/house/xfDetail", bundle2);
                    break;
                case "5":
                    ARouter.getInstance().build("/house/xxDetail")
                            .withString("schoolId", String.valueOf(mHouseMsgEntity.other.houseId))
                            .navigation();
                    break;
            }
        } else {
            if (mHouseMsgEntity == null) {
                return;
            }
            // The opened house is read from intentHouseMsg first and from the OA entity only when
            // the former is null, so with both set the OA entity is ignored.
            String houseId = "";
            String houseType = "";
            if (intentHouseMsg != null) {
                houseId = intentHouseMsg.houseId;
                houseType = intentHouseMsg.houseType;
            } else if (oAIntentHouseMsg != null) {
                houseId = oAIntentHouseMsg.other.houseId;
                houseType = oAIntentHouseMsg.other.houseType;
            }
            // The tapped card's rsType is compared with the opened entity's houseType; a match on
            // both with userType 0 finishes the screen.
            if (mHouseMsgEntity.other.houseId.equalsIgnoreCase(houseId) && mHouseMsgEntity.other.rsType.equalsIgnoreCase(houseType) && userType == 0) {
                this.finish();
            } else {
                switch (mHouseMsgEntity.other.rsType) {
                    case "1":
                        ARouter.getInstance().build("/house/zfDetail")
                                .withString("houseId", String.valueOf(mHouseMsgEntity.other.houseId))
                                .withString("houseType", "1")
                                .withParcelable("houseCardAgent", housecardAgent != null ? housecardAgent : convertImUserRecord2AgentEntity(imUser))
                                .navigation();
                        break;
                    case "2":
                        ARouter.getInstance().build("/house/esfDetail")
                                .withString("houseId", String.valueOf(mHouseMsgEntity.other.houseId))
                                .withString("houseType", "2")
                                .withParcelable("houseCardAgent", housecardAgent != null ? housecardAgent : convertImUserRecord2AgentEntity(imUser))
                                .navigation();
                        break;
                    case "3":
                        ARouter.getInstance().build("/house/xQDetail")
                                .withString("comId", String.valueOf(mHouseMsgEntity.other.houseId))
                                .withParcelable("houseCardAgent", housecardAgent != null ? housecardAgent : convertImUserRecord2AgentEntity(imUser))
                                .navigation();
                        break;
                    case "4":
                        Bundle bundle4 = new Bundle();
                        bundle4.putString("projectId", String.valueOf(mHouseMsgEntity.other.houseId));
                        bundle4.putString("houseType", String.valueOf(3));
                        bundle4.putParcelable("houseCardAgent", housecardAgent != null ? housecardAgent : convertImUserRecord2AgentEntity(imUser));
                        ArouteGoActivityUtil.goToActivity("/house/xfDetail", bundle4);
                        break;
                    case "5":
                        ARouter.getInstance().build("/house/xxDetail")
                                .withString("schoolId", String.valueOf(mHouseMsgEntity.other.houseId))
                                .navigation();
                        break;
                }
            }
        }
    }

    @Subscribe
    public void onEvent(IMMessageEvent mIMMessageEvent) {
        // Messages built elsewhere are sent only when they target this session, so events meant
        // for another chat are ignored.
        if (mIMMessageEvent != null && mIMMessageEvent.getImMessage() != null && mIMMessageEvent.getImMessage().getSessionId().equals(sessionId)) {
            fragment.sendMessage(mIMMessageEvent.getImMessage());
        }
    }

    @Subscribe
    public void onEvent(SendMessageEvent sendMessageEvent) {
        // "sendConfirmBwzf" sends a confirm card; "sendBwzf" sends a new card and then reports the
        // reply; both need a non-empty JSON payload and any other type is ignored.
        if ("sendConfirmBwzf".equals(sendMessageEvent.type) && !StringUtils.isEmpty(sendMessageEvent.json)) {
            HelpMeFindHouseRemoteEntity entity = JSON.parseObject(sendMessageEvent.json, HelpMeFindHouseRemoteEntity.class);
            IMMessage imMessage = MessageBuilder.createCustomMessage(sessionId, sessionTypeEnum, new ConfirmBwzfAttachment(entity));
            fragment.sendMessage(imMessage);
        } else if ("sendBwzf".equals(sendMessageEvent.type) && !StringUtils.isEmpty(sendMessageEvent.json)) {
            HelpMeFindHouseRemoteEntity entity = JSON.parseObject(sendMessageEvent.json, HelpMeFindHouseRemoteEntity.class);
            IMMessage imMessage = MessageBuilder.createCustomMessage(sessionId, sessionTypeEnum, new NewBwzfAttachment(entity));
            fragment.sendMessage(imMessage);
            String wn;
            String id;
            // The worker number and the id differ by session: P2P uses the session id as worker
            // and the user's IM id; a team session uses the creator (empty if mTeam is null) and
            // the team id.
            if (sessionTypeEnum == SessionTypeEnum.P2P) {
                wn = sessionId;
                id = UserInfoUtil.getUserHxId(this);
            } else {
                wn = mTeam != null ? mTeam.getCreator() : "";
                id = sessionId;
            }
            BwzfRemoteUtil.sendWorkerReply(this, wn, id);
        }
    }

    @Subscribe
    public void onEvent(ZfkEventEntity event) {
        if (event != null && event.entity != null) {
            fragment.sendZfk(event.entity);
        }
    }

    /**
     * Every IMMessage posted on the bus is reported to the server with sender, target and time;
     * scene is always "p2p", even in a team session.
     */
    @Subscribe
    public void onEvent(IMMessage message) {
        if (message != null) {
            Message2ServerEntity entity = new Message2ServerEntity();
            entity.from = message.getFromAccount();
            entity.to = message.getSessionId();
            entity.time = message.getTime();
            entity.scene = "p2p";
            entity.osType = "aos";
            String s = JSON.toJSONString(entity);
            sendMessageToServer(s);
        }
    }

    /***
     * 收到小区攻略H5事件时确认小区攻略消息
     * @param event
     */
    @Subscribe
    public void onEvent(XqGuideH5Event event) {
        // The guide message is confirmed only while one is pending; onDestroy clears it, so a late
        // event after leaving does nothing.
        if (ChatCommonUtil.xqGuideMessage != null) {
            ChatCommonUtil.comfirmXqGuide();
        }
    }

    /**
     * Fire-and-forget report; the response and any error are discarded and exceptions while
     * building the request are swallowed.
     */
    private void sendMessageToServer(String s) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("stringInJSON", s);
            Util.request("/stewardnew/common/postSendSession", map,
                    new CommonResultCallback<Result>(Result.class) {
                        @Override
                        public void onResult(Result result) {
                            result.toString();
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            e.toString();
                        }
                    });
        } catch (Exception e) {

        }

    }

    /****
     *  发送房屋信息，成功后自动发送提示消息
     * @param s  房屋卡片内容 json
     */
    private void sendHouseCardMsg(String s) {
        // Posts the card JSON with an empty businessType. Only a successful result on a live
        // screen chains autoSendTipMessage, so a failed card also means no automatic tips.
        try {
            Map<String, String> map = new HashMap<>();
            map.put("businessType", "");
            map.put("stringInJSON", s);
            Util.request("/stewardnew/common/postSendCustomerMsg", map,
                    new CommonResultCallback<Result>(Result.class) {
                        @Override
                        public void onResult(Result result) {
                            if (isFinishing()) {
                                return;
                            }
                            if (result != null && result.success) {
                                autoSendTipMessage();
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                        }
                    });
        } catch (Exception e) {

        }
    }

    /****
     * 自动发送咨询提示消息
     */
    private void autoSendTipMessage() {
        // Posts the tips 1.5 s later on the main Looper. For a house entity, consultType 1, 2, 3
        // or 7, or 4 overwrites consultTip with a fixed text; a non-empty consultTip is sent
        // alone, otherwise each non-empty entry of the list. Then the extra cards follow.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }

                String consultTip = "";
                // This local list shadows the field; only the final else branch reads the
                // activity's collected tips.
                List<String> consultTips = new ArrayList<>();
                if (intentHouseMsg != null) {
                    // Example: consultType 3 with consultTips ["a","b"] sets the fixed text, so
                    // only that one message is sent and the list is skipped. consultType 5 keeps
                    // whatever consultTip held.
                    if (intentHouseMsg.consultType == 1) {
                        intentHouseMsg.consultTip = "你好，我想了解一下这套房的首付和月供。";
                    } else if (intentHouseMsg.consultType == 2) {
                        intentHouseMsg.consultTip = "您好，请问能给我简单介绍一下这个小区的优势吗？";
                    } else if (intentHouseMsg.consultType == 3 || intentHouseMsg.consultType == 7) {
                        intentHouseMsg.consultTip = "你好，我想了解一下这套房。";
                    } else if (intentHouseMsg.consultType == 4) {
                        intentHouseMsg.consultTip = "你好，我想了解一下这个楼盘的相关信息。";
                    }
                    consultTip = intentHouseMsg.consultTip;
                    consultTips = intentHouseMsg.consultTips;
                } else if (oAIntentHouseMsg != null) {
                    if (oAIntentHouseMsg.consultType == 1) {
                        oAIntentHouseMsg.consultTip = "你好，我想了解一下这套房的首付和月供。";
                    } else if (oAIntentHouseMsg.consultType == 2) {
                        oAIntentHouseMsg.consultTip = "您好，请问能给我简单介绍一下这个小区的优势吗？";
                    } else if (oAIntentHouseMsg.consultType == 3 || oAIntentHouseMsg.consultType == 7) {
                        oAIntentHouseMsg.consultTip = "你好，我想了解一下这套房。";
                    } else if (oAIntentHouseMsg.consultType == 4) {
                        oAIntentHouseMsg.consultTip = "你好，我想了解一下这个楼盘的相关信息。";
                    }
                    consultTip = oAIntentHouseMsg.consultTip;
                    consultTips = oAIntentHouseMsg.consultTips;
                } else {
                    consultTips = P2PMessageActivity.this.consultTips;
                }

                // Without a session id or fragment no text tips are sent, but the cards below
                // still run.
                if (!TextUtils.isEmpty(sessionId) && fragment != null) {
                    if (!TextUtils.isEmpty(consultTip)) {
                        IMMessage imTextMessage = MessageBuilder.createTextMessage(sessionId, sessionTypeEnum, consultTip);
                        fragment.sendMessage(imTextMessage);
                    } else if (consultTips != null && consultTips.size() > 0) {
                        for (String tip : consultTips) {
                            if (!TextUtils.isEmpty(tip)) {
                                IMMessage imTextMessage = MessageBuilder.createTextMessage(sessionId, sessionTypeEnum, tip);
                                fragment.sendMessage(imTextMessage);
                            }
                        }
                    }
                }
                // Grouping is (house entity with businessType 2) OR (bid details present), so the
                // phone card also goes out after the bid card path, where the entity was dropped.
                if (intentHouseMsg != null && intentHouseMsg.businessType == 2 || yiJiaSendMsgInfoEntity != null) {
                    //一价到底的电话
                    sendUserPhoneToAgent();
                }
                // h5BusinissType 1 sends the estate guide for the house id followed by a fixed
                // hidden tip; type 2 sends the points-admission card from extJson.
                if (intentHouseMsg != null && intentHouseMsg.h5BusinissType == 1) {
                    ChatCommonUtil.sendXqGuideInfo(sessionId, intentHouseMsg.houseId);
                    sendUserTip("系统已为您自动发送小区攻略给用户，请尽心服务");
                }
                if (intentHouseMsg != null && intentHouseMsg.h5BusinissType == 2) {
                    sendJFRX(intentHouseMsg.extJson);
                }
                // The ticket rule card follows when the tip text mentions the new-user ticket; it
                // is a custom message whose JSON only carries a type, sent with the fragment's
                // extra flag set to true.
                if (intentHouseMsg != null && !TextUtils.isEmpty(intentHouseMsg.consultTip) && intentHouseMsg.consultTip.contains("新人乐乐券")) {
                    MsgAttachment msgAttachment = new MsgAttachment() {
                        @Override
                        public String toJson(boolean b) {
                            JSONObject obj = new JSONObject();
                            obj.put("type", "imLeTicketRule");
                            return obj.toJSONString();
                        }
                    };
                    IMMessage customMessage = MessageBuilder.createCustomMessage(sessionId, sessionTypeEnum, "[乐乐劵规则]", msgAttachment);
                    fragment.sendMessage(customMessage,true);
                }
            }
        }, 1500);
    }

    /**
     * 发送提示消息
     *
     * @param tip
     */
    private void sendUserTip(final String tip) {
        // Tips go out 200 ms later on the main Looper because callers can be on the Timer thread.
        // History, roaming and self-sync are off and the local copy is deleted after sending, so
        // the tip reaches the agent without staying in the user's own history.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                CustomMessageConfig config = new CustomMessageConfig();
                config.enableHistory = false;
                config.enableRoaming = false;
                config.enableSelfSync = false;

                IMMessage imMessage = MessageBuilder.createTipMessage(sessionId, sessionTypeEnum);
                imMessage.setContent(tip);
                imMessage.setConfig(config);
                NIMClient.getService(MsgService.class).sendMessage(PushPayloadUtil.setPushPayloadContent(imMessage), false);

                // 本地消息删除掉
                NIMClient.getService(MsgService.class).deleteChattingHistory(imMessage);
            }
        }, 200);
    }

    /**
     * 发送人发的消息
     */
    private void sendUserMsg() {
        // Sends the launcher's text through the fragment so it shows in the chat; it is posted to
        // the main Looper because it is called from the Timer thread.
        if (!TextUtils.isEmpty(imUserMsg)) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    IMMessage imTextMessage = MessageBuilder.createTextMessage(sessionId, sessionTypeEnum, imUserMsg);
                    fragment.sendMessage(imTextMessage);
                }
            }, 200);
        }
    }

    /***
     * 发送房源卡片给经纪人
     */
    private void sendHouseCard() {
        // Card for the standard entity, sent only with a partner work number, the user's IM name
        // and IM id, and a house id that is neither empty nor "0". Later branches handle the OA
        // entity, then the tip-only consultTypes 6, 7 and 8.
        if (imUser != null && !TextUtils.isEmpty(imUser.getWorkNo())
                && !TextUtils.isEmpty(UserInfoUtil.getImUserName(P2PMessageActivity.this)) && intentHouseMsg != null && !TextUtils.isEmpty(UserInfoUtil.getUserHxId(this)) && !TextUtils.isEmpty(intentHouseMsg.houseId) && !"0".equals(intentHouseMsg.houseId)) {

            Map<String, String> houseJsonMap = new HashMap();
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHouseAttachment(houseJsonMap, intentHouseMsg);
            JSONArray toAccids = new JSONArray();
            toAccids.add(imUser.getWorkNo());
            JSONObject jsonObject = new JSONObject();
            JSONObject extJsonObject = new JSONObject();
            // Only userType 1 and 2 add a label to ext; 0, 3, 4 and all other values send an empty
            // userType string.
            switch (userType) {
                case 0:
                    extJsonObject.put("userType", "");
                    break;
                case 1:
                    extJsonObject.put("userType", "用户已发布委托该房源");
                    break;
                case 2:
                    extJsonObject.put("userType", "该用户曾预约看过本房源");
                    break;
                case 3:
                    extJsonObject.put("userType", "");
                    break;
                case 4:
                    extJsonObject.put("userType", "");
                    break;
                default:
                    extJsonObject.put("userType", "");
                    break;
            }

            extJsonObject.put("houseId", !TextUtils.isEmpty(intentHouseMsg.houseId) ? intentHouseMsg.houseId : "");
            jsonObject.put("fromAccid", UserInfoUtil.getImUserName(P2PMessageActivity.this));
            jsonObject.put("toAccids", toAccids);
            jsonObject.put("group", "fcw");
            jsonObject.put("ext", extJsonObject);
            if (houseJsonMap.size() > 0 && !TextUtils.isEmpty(houseJsonMap.get("houseJson"))) {
                jsonObject.put("body", houseJsonMap.get("houseJson"));
            }
            // The posted JSON looks like
            // {"fromAccid":..,"toAccids":[workNo],"group":"fcw","ext":{"userType":..,"houseId":..},"body":..};
            // the tips follow only after this post succeeds.
            String result = jsonObject.toJSONString();
            if (!TextUtils.isEmpty(result)) {

                sendHouseCardMsg(result);
            }
            // consultType 7 and 8 also add a hidden origin tip to the agent alongside the card.
            if (intentHouseMsg.consultType == 7) {
                sendUserTip("系统提示：该用户来自于经纪人带看反馈");
            } else if (intentHouseMsg.consultType == 8) {
                sendUserTip("系统提示：该用户来自于小区解读");
            }
        } else if (imUser != null && !TextUtils.isEmpty(imUser.getWorkNo())
                && !TextUtils.isEmpty(UserInfoUtil.getImUserName(P2PMessageActivity.this)) && oAIntentHouseMsg != null && oAIntentHouseMsg.other != null && !TextUtils.isEmpty(UserInfoUtil.getUserHxId(this)) && !TextUtils.isEmpty(oAIntentHouseMsg.other.houseId) && !"0".equals(oAIntentHouseMsg.other.houseId)) {

            Map<String, String> houseJsonMap = new HashMap();
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setOAHouseAttachment(houseJsonMap, oAIntentHouseMsg);
            JSONArray toAccids = new JSONArray();
            toAccids.add(imUser.getWorkNo());
            JSONObject jsonObject = new JSONObject();
            JSONObject extJsonObject = new JSONObject();
            switch (userType) {
                case 0:
                    extJsonObject.put("userType", "");
                    break;
                case 1:
                    extJsonObject.put("userType", "用户已发布委托该房源");
                    break;
                case 2:
                    extJsonObject.put("userType", "该用户曾预约看过本房源");
                    break;
                case 3:
                    extJsonObject.put("userType", "");
                    break;
                case 4:
                    extJsonObject.put("userType", "");
                    break;
                default:
                    extJsonObject.put("userType", "");
                    break;
            }

            extJsonObject.put("houseId", !TextUtils.isEmpty(oAIntentHouseMsg.other.houseId) ? oAIntentHouseMsg.other.houseId : "");
            jsonObject.put("fromAccid", UserInfoUtil.getImUserName(P2PMessageActivity.this));
            jsonObject.put("toAccids", toAccids);
            jsonObject.put("group", "fcw");
            jsonObject.put("ext", extJsonObject);
            if (houseJsonMap.size() > 0 && !TextUtils.isEmpty(houseJsonMap.get("houseJson"))) {
                jsonObject.put("body", houseJsonMap.get("houseJson"));
            }
            String result = jsonObject.toJSONString();
            if (!TextUtils.isEmpty(result)) {

                sendHouseCardMsg(result);
            }
        } else if (imUser != null && !TextUtils.isEmpty(imUser.getWorkNo())
                && !TextUtils.isEmpty(UserInfoUtil.getImUserName(P2PMessageActivity.this)) && intentHouseMsg != null && intentHouseMsg.consultType == 6) {
            autoSendTipMessage();
        } else if (imUser != null && !TextUtils.isEmpty(imUser.getWorkNo())
                && !TextUtils.isEmpty(UserInfoUtil.getImUserName(P2PMessageActivity.this)) && intentHouseMsg != null && intentHouseMsg.consultType == 7) {
            sendUserTip("系统提示：该用户来自于经纪人带看反馈");
        } else if (imUser != null && !TextUtils.isEmpty(imUser.getWorkNo())
                && !TextUtils.isEmpty(UserInfoUtil.getImUserName(P2PMessageActivity.this)) && intentHouseMsg != null && intentHouseMsg.consultType == 8) {
            sendUserTip("系统提示：该用户来自于小区解读");
        }
    }

    /*****
     * 根据经纪人工号，获取经纪人信息
     *
     */
    private void queryAgentDetail(String workerNo) {
        // Team sessions always query the creator, ignoring the argument. A successful reply fills
        // the four stat fields, the score only when valid, and stores the school name before
        // trying to apply it.
        Map<String, String> params = new HashMap<>();
        if (mTeam != null) {
            params.put("workerNo", mTeam.getCreator());
        } else {
            params.put("workerNo", workerNo);
        }
        Util.request("/stewardnew/agent/queryImInfo", params, new CommonResultCallback<AgentImInfoResult>(AgentImInfoResult.class) {

            @Override
            public void onResult(AgentImInfoResult result) {
                if (result != null && result.success && result.data != null) {
                    tv_agent_info1.setText(result.data.imRate);
                    tv_agent_info2.setText(result.data.dealCount);
                    tv_agent_info3.setText(result.data.serverCustomers);
                    tv_agent_info4.setText(result.data.entryYear);
                    if (TextUtil.isValidate(result.data.score)) {
                        tv_agent_info5.setText(result.data.score);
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
     * Follow state is keyed by work id, with an empty string when the id is invalid. concernStatus
     * 1 means followed; a missing key makes getInteger return null, whose unboxing throws, so the
     * catch keeps the previous isFocus value.
     */
    private void queryUserConcernAgent(String workerId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("workerId", !TextUtil.isValidate(workerId) ? "" : workerId);
        VerifyUtil.getKeyMap(BaseApplication.getInstance(), params);
        Util.request("/stewardnew/agent/queryUserConcernAgent", params, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                if (result != null && result.success && result.data != null) {
                    try {
                        isFocus = result.data.getInteger("concernStatus") == 1;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (isFocus) {
                        tvAgentFocus.setText("已关注");
                        tvAgentFocus.setTextColor(Color.parseColor("#999999"));
                        tvAgentFocus.setBackgroundResource(com.ralravik.lyj.chat.R.drawable.bg_agent_focused);
                    } else {
                        tvAgentFocus.setText("+ 关注");
                        tvAgentFocus.setTextColor(Color.parseColor("#ffe03236"));
                        tvAgentFocus.setBackgroundResource(com.ralravik.lyj.chat.R.drawable.bg_agent_focus);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }

    /**
     * Notifies the server that this user opened the agent chat, sending the user's IM id, user id
     * and the agent's work number; the reply is ignored and team sessions skip it.
     */
    private void userAccessNotification() {
        if (imUser != null && mTeam == null) {
            Map<String, String> params = new HashMap<>();
            params.put("hxId", UserInfoUtil.getUserHxId(this));
            params.put("userId", UserInfoUtil.getId(this) + "");
            params.put("workerNo", imUser.getWorkNo());

            Util.request("/stewardnew/agent/userAccessNotification", params,
                    new CommonResultCallback<Result>(Result.class) {
                        @Override
                        public void onResult(Result result) {
                        }

                        @Override
                        public void onError(Call call, Exception e) {

                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first, so the NotificationTipEvent is posted while the screen is already
        // finishing; the worker number is empty when imUser is null.
        super.onBackPressed();
        NotificationTipEvent notificationTipEvent = new NotificationTipEvent();
        notificationTipEvent.workerNo = imUser == null ? "" : imUser.getWorkNo();
        EventBus.getDefault().post(notificationTipEvent);
    }

    /**
     * Copies the partner record into an AgentEntity for house pages; a null record yields an
     * entity with default fields rather than null.
     */
    private AgentEntity convertImUserRecord2AgentEntity(IMUserRecord imUserRecord) {
        AgentEntity agentEntity = new AgentEntity();
        if (imUserRecord == null) {
            return agentEntity;
        }
        agentEntity.workerId = imUserRecord.getWorkId();
        agentEntity.workerNo = imUserRecord.getWorkNo();
        agentEntity.name = imUserRecord.getBrokerName();
        agentEntity.portrait = imUserRecord.getBrokerPortrait();
        agentEntity.tags = imUserRecord.getTagsNew();
        agentEntity.mobile = imUserRecord.getBrokerMobile();
        agentEntity.mainExtNum = imUserRecord.getWorkerMainExtNum();
        agentEntity.mainNum = imUserRecord.getWorkerMainNum();
        agentEntity.extNum = imUserRecord.getWorkerExtNum();
        agentEntity.storePlace = imUserRecord.getBrokerDepart();
        return agentEntity;
    }

    /**
     * Loads the full agent profile used by the header. Team sessions query the creator; an empty
     * work number skips the request, so the panel listeners are never wired in that case.
     */
    private void syncAgent(String workerNo) {
        if (TextUtils.isEmpty(workerNo)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (mTeam != null) {
            params.put("workerNos", mTeam.getCreator());
        } else {
            params.put("workerNos", workerNo);
        }
        Util.request("/stewardnew/agent/queryAgentInfoBatch", params, new CommonResultCallback<AgentsResult>(AgentsResult.class) {
            @Override
            public void onResult(AgentsResult result) {
                // Ignored when the screen is finishing or the reply has no agents; only the first
                // agent of the list is used.
                if (isFinishing() || result == null || !result.success || result.data == null || result.data.agents == null || result.data.agents.size() == 0) {
                    return;
                }
                housecardAgent = result.data.agents.get(0);

                if (housecardAgent != null) {
                    agentTags = housecardAgent.allTags;
                    guwenTianTuanStr = housecardAgent.teamName;
                    // Order matters: initAgentTags sets is985 before addAgentInfo reads it, so the
                    // info row shows the school only after the tags were scanned. Example: a
                    // matching tag plus a school name gives duty and the school text; otherwise
                    // duty and store.
                    initAgentTags();
                    initAgentLayout();
                    addAgentInfo(housecardAgent.dutyName, is985 && TextUtil.isValidate(schoolName) ? "毕业于" + schoolName : housecardAgent.storePlace);
                    // When no partner record exists, one is built from the agent (with a default
                    // name and the first new-style tag) and saved with insertOrReplace, so later
                    // lookups by work number find it.
                    if (imUser == null) {
                        String agentName = TextUtils.isEmpty(housecardAgent.name) ? "经纪人" : housecardAgent.name;
                        String agentTag = housecardAgent.tagsNew == null || housecardAgent.tagsNew.size() <= 0 ? "" : housecardAgent.tagsNew.get(0);
                        imUser = new IMUserRecord(null, housecardAgent.workerNo, housecardAgent.workerId, agentName,
                                housecardAgent.storePlace, housecardAgent.portrait, housecardAgent.mobile, housecardAgent.mainNum, housecardAgent.extNum, housecardAgent.mainExtNum, agentTag);
                        BaseApplication.getInstance().getDaoSession().getIMUserRecordDao().insertOrReplace(imUser);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // The header is still laid out and its listeners wired on a failed request, only
                // without tags or team name.
                initAgentLayout();
            }
        });
    }

    /**
     * Requests the friend link with type "1" between the agent account and the user's IM id; only
     * P2P sessions with a partner that is not yet a friend ask, and the reply is ignored.
     */
    private void addFriend() {
        if (imUser != null && mTeam == null) {
            if (NimUIKit.getContactProvider().isMyFriend(imUser.getWorkNo())) {
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("accid", imUser.getWorkNo());
            params.put("faccid", UserInfoUtil.getUserHxId(BaseApplication.getInstance()));
            params.put("type", "1");
            Util.request("/stewardnew/user/addFriend", params, new CommonResultCallback<JpushResult>(JpushResult.class) {
                @Override
                public void onResult(JpushResult result) {

                }

                @Override
                public void onError(Call call, Exception e) {

                }
            });
        }
    }

    /*****
     * 显示购房意向选择弹窗
     */
    private void showGoufangDialog() {
        // The dialog returns both codes and display texts: the texts build the chat card, the
        // codes go to the server with the bid id and price, which needs the house entity.
        GouFangYiXiangFragment gouFangYiXiangFragment = GouFangYiXiangFragment.newInstance();
        gouFangYiXiangFragment.setOnGouFangYiXiangCompleteListener(new GouFangYiXiangFragment.OnGouFangYiXiangCompleteListener() {
            @Override
            public void onComplete(int payType, int firstPayTime, int seeHouseTime, String payTypeText, String firstPayTimeText, String seeHouseText) {
                sendUserGouFangYiXiang(payTypeText, firstPayTimeText, seeHouseText);
                if (intentHouseMsg != null) {
                    commitGouFangYiTu(payType, firstPayTime, seeHouseTime, intentHouseMsg.businessId + "", intentHouseMsg.talkPrice + "");
                }
            }
        });
        gouFangYiXiangFragment.show(getSupportFragmentManager(), "gouFangYiXiangFragment");
    }

    /**
     * Builds a four-row purchase-intent card: offer, payment, down-payment timing and viewing
     * time. Without bid details the rows use fixed titles, the dialog texts and
     * intentHouseMsg.talkPrice, so that entity must be non-null.
     */
    private void sendUserGouFangYiXiang(String payType, String firstPayTime, String seeHouseTime) {
        //发送购房意向
        CustomMessageConfig config3 = new CustomMessageConfig();
        config3.enableHistory = true;
        config3.enableRoaming = true;
        config3.enableSelfSync = true;
        YiJiaGouFangAttachment yiJiaGouFangAttachment = new YiJiaGouFangAttachment();
        YiJiaGoufangEntity yiJiaGoufangEntity = new YiJiaGoufangEntity();
        if (yiJiaSendMsgInfoEntity != null) {
            yiJiaGoufangEntity.title = yiJiaSendMsgInfoEntity.title;
            yiJiaGoufangEntity.desc = yiJiaSendMsgInfoEntity.desc;
        } else {
            yiJiaGoufangEntity.title = "购房意向";
            yiJiaGoufangEntity.desc = "您已成功出价，经纪人将联系您确认信息并与房主沟通，请留意电话";
        }
        List<YiJiaGoufangEntity.DataBean> dataBeanList = new ArrayList<>();
        YiJiaGoufangEntity.DataBean dataBean1 = new YiJiaGoufangEntity.DataBean();
        if (yiJiaSendMsgInfoEntity != null) {
            dataBean1.title = yiJiaSendMsgInfoEntity.bidPriceName;
            // Prices are formatted by HouseUtil.formantDot and suffixed with the ten-thousand
            // unit.
            dataBean1.content = HouseUtil.formantDot(yiJiaSendMsgInfoEntity.bidPrice) + "万";
        } else {
            dataBean1.title = "客户出价：";
            dataBean1.content = HouseUtil.formantDot(intentHouseMsg.talkPrice) + "万";
        }
        dataBeanList.add(dataBean1);
        YiJiaGoufangEntity.DataBean dataBean2 = new YiJiaGoufangEntity.DataBean();
        if (yiJiaSendMsgInfoEntity != null) {
            dataBean2.title = yiJiaSendMsgInfoEntity.payTypeName;
            dataBean2.content = yiJiaSendMsgInfoEntity.payTypeStr;
        } else {
            dataBean2.title = "付款方式：";
            dataBean2.content = payType;
        }
        dataBeanList.add(dataBean2);
        YiJiaGoufangEntity.DataBean dataBean3 = new YiJiaGoufangEntity.DataBean();
        if (yiJiaSendMsgInfoEntity != null) {
            dataBean3.title = yiJiaSendMsgInfoEntity.firstPayTimeName;
            dataBean3.content = yiJiaSendMsgInfoEntity.firstPayTimeStr;
        } else {
            dataBean3.title = "首付就位：";
            dataBean3.content = firstPayTime;
        }
        dataBeanList.add(dataBean3);
        YiJiaGoufangEntity.DataBean dataBean4 = new YiJiaGoufangEntity.DataBean();
        if (yiJiaSendMsgInfoEntity != null) {
            dataBean4.title = yiJiaSendMsgInfoEntity.seeHouseTimeName;
            dataBean4.content = yiJiaSendMsgInfoEntity.seeHouseTimeStr;
        } else {
            dataBean4.title = "看房时间：";
            dataBean4.content = seeHouseTime;
        }
        dataBeanList.add(dataBean4);
        yiJiaGoufangEntity.contentList = dataBeanList;
        yiJiaGouFangAttachment.setYiJiaGoufangEntity(yiJiaGoufangEntity);
        IMMessage imMessage3 = MessageBuilder.createCustomMessage(sessionId, sessionTypeEnum, "[购房意向]", yiJiaGouFangAttachment);
        // The dialog path sends through the fragment so the card appears in the user's chat; the
        // bid-detail path sends straight through the IM service without the fragment.
        if (yiJiaSendMsgInfoEntity == null) {
            this.messageFragment.sendMessage(imMessage3);
        } else {
            NIMClient.getService(MsgService.class).sendMessage(PushPayloadUtil.setPushPayloadContent(imMessage3), false);
        }
    }

    /*****
     * 发送电话给经纪人 通知经纪人对接客户
     */
    private void sendUserPhoneToAgent() {
        //发送用户手机号
        CustomMessageConfig config4 = new CustomMessageConfig();
        config4.enableHistory = false;
        config4.enableRoaming = false;
        config4.enableSelfSync = false;
        YiJiaSendPhoneAttachment yiJiaSendPhoneAttachment = new YiJiaSendPhoneAttachment();
        YiJiaSendPhoneEntity yiJiaSendPhoneEntity = new YiJiaSendPhoneEntity();
        if (yiJiaSendMsgInfoEntity != null) {
            yiJiaSendPhoneEntity.title = yiJiaSendMsgInfoEntity.title1;
            yiJiaSendPhoneEntity.phoneCode = yiJiaSendMsgInfoEntity.phoneCode;
            yiJiaSendPhoneEntity.mobile = yiJiaSendMsgInfoEntity.mobile;
            yiJiaSendPhoneEntity.workerName = yiJiaSendMsgInfoEntity.name;
            yiJiaSendPhoneEntity.content = !TextUtils.isEmpty(yiJiaSendPhoneEntity.mobile) ? String.format("以上信息为买方的购房意向，对接经纪人%s，电话号为<font color='#E03236'>+86-%s</font>。请尽快联系相关经纪人，了解买方情况并及时与业主沟通，促成交易。", yiJiaSendPhoneEntity.workerName, yiJiaSendPhoneEntity.mobile) : String.format("以上信息为买方的购房意向，对接经纪人%s。请尽快联系相关经纪人，了解买方情况并及时与业主沟通，促成交易。", yiJiaSendPhoneEntity.workerName);
        } else {
            yiJiaSendPhoneEntity.title = "用户委托议价";
            if (intentHouseMsg != null) {
                yiJiaSendPhoneEntity.tgType = intentHouseMsg.tgType;
            }
            yiJiaSendPhoneEntity.phoneCode = UserInfoUtil.getUserPhoneCode(BaseApplication.getInstance());
            yiJiaSendPhoneEntity.mobile = UserInfoUtil.getPhone(BaseApplication.getInstance());
            yiJiaSendPhoneEntity.content = String.format("用户已同意将手机号<br/><font color='#E03236'>+%s-%s</font>展示给您帮其与房主议价，请及时与客户沟通购买意向，同时请保护好用户的个人信息。", yiJiaSendPhoneEntity.phoneCode, yiJiaSendPhoneEntity.mobile);
        }
        yiJiaSendPhoneAttachment.setYiJiaSendPhoneEntity(yiJiaSendPhoneEntity);
        IMMessage imMessage4 = MessageBuilder.createCustomMessage(sessionId, sessionTypeEnum, "[手机授权]", yiJiaSendPhoneAttachment);
        NIMClient.getService(MsgService.class).sendMessage(PushPayloadUtil.setPushPayloadContent(imMessage4), false);
        NIMClient.getService(MsgService.class).deleteChattingHistory(imMessage4);
    }

    /*****
     * 提交客户出价意图
     */
    private void commitGouFangYiTu(int payType, int firstPayTime, int seeHouseTime, String bidId, String bidPrice) {
        // seeHouseTime, payType and firstPayTime are added only when greater than 0, so an
        // unchosen option is left out of the request; the worker id is added only when imUser has
        // one.
        Map<String, String> params = new HashMap<>();
        if (seeHouseTime > 0) {
            params.put("seeHouseTime", seeHouseTime + "");
        }
        params.put("bidId", bidId);
        params.put("bidPrice", bidPrice);
        if (payType > 0) {
            params.put("payType", payType + "");
        }
        if (firstPayTime > 0) {
            params.put("firstPayTime", firstPayTime + "");
        }
        params.put("userId", UserInfoUtil.getId(BaseApplication.getInstance()) + "");
        if (imUser != null && !TextUtils.isEmpty(imUser.getWorkId())) {
            params.put("workerId", imUser.getWorkId());
        }
        VerifyUtil.getKeyMap(BaseApplication.getInstance(), params);
        Util.request("/stewardnew/bid/saveFangUserBidWant", params, new CommonResultCallback<MinBasicResult>(MinBasicResult.class) {
            @Override
            public void onResult(MinBasicResult result) {
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }

    /*****
     * 发送积分入学消息
     */
    private void sendJFRX(String ext) {
        // An empty extension payload sends nothing. The card carries the raw ext string under
        // "data" with a fixed type and, like the tips, is deleted locally after sending.
        if (TextUtils.isEmpty(ext)) {
            return;
        }
        MsgAttachment msgAttachment = new MsgAttachment() {
            @Override
            public String toJson(boolean b) {
                JSONObject obj = new JSONObject();
                obj.put("type", "imJiFenRuXue");
                obj.put("data", ext);
                return obj.toJSONString();
            }
        };

        IMMessage imMessage = MessageBuilder.createCustomMessage(sessionId, sessionTypeEnum, "[积分入学]", msgAttachment);
        NIMClient.getService(MsgService.class).sendMessage(imMessage, false);
        // 本地消息删除掉
        NIMClient.getService(MsgService.class).deleteChattingHistory(imMessage);
    }

    /**
     * Computes the collapsed top margin once the agent data is known. Both views are measured
     * unconstrained; clAgent's height is halved when a team name and tags exist, or divided by
     * three with a team name only. Example: margin 0, height 300, tags present, root 200, layout
     * 120 gives 0 - 150 - 200 + 120 = -230.
     */
    private void initAgentLayout() {
        int mw = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int mh = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        llAgentInfo.measure(mw, mh);
        clAgent.measure(mw, mh);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlAgentDetail.getLayoutParams();
        int start = params.topMargin;
        int end = clAgent.getMeasuredHeight();
        if (!TextUtils.isEmpty(guwenTianTuanStr)) {
            if (agentTags != null && agentTags.size() > 0) {
                end /= 2;
            } else {
                end /= 3;
            }
        }
        params.topMargin = start - end - ll_root_title.getMeasuredHeight() + rlAgentLayout.getMeasuredHeight();
        rlAgentDetail.setLayoutParams(params);
        llTitle.setVisibility(View.VISIBLE);
        // Listeners are attached only here, so the follow button and dragging do nothing until
        // syncAgent answers.
        initAgentListener();
    }

    private void initAgentListener() {
        tvAgentFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (UserInfoUtil.isLogin(P2PMessageActivity.this)) {
                    // Follow needs a signed-in user; guests are sent to the half-screen login
                    // instead. The toggle uses imUser's work id, so imUser must be set by then.
                    focusAgent(imUser.getWorkId(), isFocus ? "2" : "1");
                } else {
                    LoginResultManager.getInstance().goToHalfLogin(null, P2PMessageActivity.this, "", "");
                }
            }
        });
        // Returning true consumes every touch on the panel: DOWN records the start, MOVE drags the
        // margin and UP snaps it open or closed.
        rlAgentDetail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        closeOrOpenAgentLayout();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int offset = (int) (event.getY() - touchDownY);
                        agentInfoScrollTo(offset);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Moves the panel by y and keeps the margin between 0 (fully open) and the collapsed bound.
     * The offset is measured from the touch-down point, so each MOVE adds the whole distance since
     * DOWN to the current margin.
     */
    private void agentInfoScrollTo(int y) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlAgentDetail.getLayoutParams();
        params.topMargin += y;
        if (params.topMargin >= 0) {
            params.topMargin = 0;
        } else if (params.topMargin <= -rlAgentDetail.getMeasuredHeight() - ll_root_title.getMeasuredHeight() + rlAgentLayout.getMeasuredHeight()) {
            params.topMargin = -rlAgentDetail.getMeasuredHeight() - ll_root_title.getMeasuredHeight() + rlAgentLayout.getMeasuredHeight() + DimensionUtil.dpToPx(32);
        }

        // Threshold for swapping in the compact title: three quarters of the card plus tag row
        // height when tags are shown, else the card height minus 19 dp. Example: heights 300 and
        // 60 give 270.
        int MAX = flAgent.getVisibility() == View.VISIBLE ? 3 * (clAgent.getMeasuredHeight() + flAgent.getMeasuredHeight()) / 4 : clAgent.getMeasuredHeight() - DimensionUtil.dpToPx(14) - DimensionUtil.dpToPx(5);
        // Scrolled beyond the threshold the compact title fades in, with either the team name or
        // the tag row; below it they fade out and state 2 hides their container at the end.
        if (Math.abs(params.topMargin) >= MAX) {
            if (llTitle.getVisibility() == View.INVISIBLE) {
                showAndHiddenAnimation(llTitle, null, 1, 400);
                if (!TextUtils.isEmpty(guwenTianTuanStr)) {
                    layoutAgentTitle.setVisibility(View.VISIBLE);
                    tvTiantuanTitle.setVisibility(View.INVISIBLE);
                    flAgentTitle.setVisibility(View.GONE);
                    showAndHiddenAnimation(tvTiantuanTitle, layoutAgentTitle, 1, 400);
                } else {
                    if (agentTags != null && agentTags.size() > 0) {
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
                if (!TextUtils.isEmpty(guwenTianTuanStr)) {
                    showAndHiddenAnimation(tvTiantuanTitle, layoutAgentTitle, 2, 400);
                } else {
                    if (agentTags != null && agentTags.size() > 0) {
                        showAndHiddenAnimation(flAgentTitle, layoutAgentTitle, 2, 400);
                    }
                }
            }
        }
        rlAgentDetail.setLayoutParams(params);
    }

    /**
     * Snaps the panel on finger release. center is half of the panel height minus the root height
     * plus the title layout height; a margin at least that far up collapses, otherwise it opens.
     * Example: (400 - 200 + 120) / 2 = 160, so -170 collapses and -100 opens.
     */
    private void closeOrOpenAgentLayout() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlAgentDetail.getLayoutParams();
        int center = (rlAgentDetail.getMeasuredHeight() - ll_root_title.getMeasuredHeight() + rlAgentLayout.getMeasuredHeight()) / 2;
        if (Math.abs(params.topMargin) >= center) {
            params.topMargin = -rlAgentDetail.getMeasuredHeight() - ll_root_title.getMeasuredHeight() + rlAgentLayout.getMeasuredHeight() + DimensionUtil.dpToPx(32);
            iv_agent_open_close.setImageResource(com.ralravik.lyj.chat.R.mipmap.new_chat_message_title_open);
            isOpenAgent = false;
            if (llTitle.getVisibility() == View.INVISIBLE) {
                showAndHiddenAnimation(llTitle, null, 1, 400);
                if (!TextUtils.isEmpty(guwenTianTuanStr)) {
                    layoutAgentTitle.setVisibility(View.VISIBLE);
                    tvTiantuanTitle.setVisibility(View.INVISIBLE);
                    flAgentTitle.setVisibility(View.GONE);
                    showAndHiddenAnimation(tvTiantuanTitle, layoutAgentTitle, 1, 400);
                } else {
                    if (agentTags != null && agentTags.size() > 0) {
                        layoutAgentTitle.setVisibility(View.VISIBLE);
                        flAgentTitle.setVisibility(View.INVISIBLE);
                        tvTiantuanTitle.setVisibility(View.GONE);
                        showAndHiddenAnimation(flAgentTitle, layoutAgentTitle, 1, 400);
                    }
                }
            }
        } else {
            rlTip.setVisibility(View.VISIBLE);
            tvTiantuanTitle.setVisibility(View.GONE);
            params.topMargin = 0;
            iv_agent_open_close.setImageResource(com.ralravik.lyj.chat.R.mipmap.new_chat_message_title_close);
            isOpenAgent = true;
            if (llTitle.getVisibility() == View.VISIBLE) {
                showAndHiddenAnimation(llTitle, null, 0, 400);
                if (!TextUtils.isEmpty(guwenTianTuanStr)) {
                    showAndHiddenAnimation(tvTiantuanTitle, layoutAgentTitle, 2, 400);
                } else {
                    if (agentTags != null && agentTags.size() > 0) {
                        showAndHiddenAnimation(flAgentTitle, layoutAgentTitle, 2, 400);
                    }
                }
            }
        }
        rlAgentDetail.setLayoutParams(params);
    }

    /**
     * Collapses without animation: the compact title, and the team name or tags, become visible at
     * once. The two title views are measured first so their heights are current when the collapsed
     * margin is computed.
     */
    private void closeAgentLayout() {
        isOpenAgent = false;
        if (llTitle.getVisibility() == View.INVISIBLE) {
            llTitle.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(guwenTianTuanStr)) {
                layoutAgentTitle.setVisibility(View.VISIBLE);
                tvTiantuanTitle.setVisibility(View.VISIBLE);
                flAgentTitle.setVisibility(View.GONE);
            } else {
                if (agentTags != null && agentTags.size() > 0) {
                    layoutAgentTitle.setVisibility(View.VISIBLE);
                    flAgentTitle.setVisibility(View.VISIBLE);
                    tvTiantuanTitle.setVisibility(View.GONE);
                }
            }
        }
        int mw = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int mh = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        rlAgentLayout.measure(mw, mh);
        ll_root_title.measure(mw, mh);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlAgentDetail.getLayoutParams();
        params.topMargin = -rlAgentDetail.getMeasuredHeight() - ll_root_title.getMeasuredHeight() + rlAgentLayout.getMeasuredHeight() + DimensionUtil.dpToPx(32);
        iv_agent_open_close.setImageResource(com.ralravik.lyj.chat.R.mipmap.new_chat_message_title_open);
        rlAgentDetail.setLayoutParams(params);
    }

    /**
     * Expands at once by setting the margin to 0; the compact title and its contents are hidden
     * without fading.
     */
    private void openAgentLayout() {
        rlTip.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlAgentDetail.getLayoutParams();
        params.topMargin = 0;
        iv_agent_open_close.setImageResource(com.ralravik.lyj.chat.R.mipmap.new_chat_message_title_close);
        rlAgentDetail.setLayoutParams(params);
        isOpenAgent = true;
        if (llTitle.getVisibility() == View.VISIBLE) {
            llTitle.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(guwenTianTuanStr)) {
                layoutAgentTitle.setVisibility(View.GONE);
                tvTiantuanTitle.setVisibility(View.GONE);
                flAgentTitle.setVisibility(View.GONE);
            } else {
                if (agentTags != null && agentTags.size() > 0) {
                    layoutAgentTitle.setVisibility(View.GONE);
                    flAgentTitle.setVisibility(View.GONE);
                    tvTiantuanTitle.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Fills both tag rows with at most three tags. The two special tag names are put at the front
     * and the second also sets is985. Example: [A, special, B, C] gives [special, A, B]; C is
     * skipped because the count reached three.
     */
    private void initAgentTags() {
        if (agentTags != null && agentTags.size() > 0) {
            flAgentTitle.removeAllViews();
            flAgent.removeAllViews();
            layoutAgentTitle.setVisibility(View.VISIBLE);
            flAgentTitle.setVisibility(View.VISIBLE);
            flAgent.setVisibility(View.VISIBLE);
            for (TagEntity tag : agentTags) {
                if (flAgent.getChildCount() >= 3) {
                    break;
                }
                if ("高学历".equals(tag.tagName) || "985名校".equals(tag.tagName)) {
                    if ("985名校".equals(tag.tagName)) {
                        is985 = true;
                    }
                    flAgent.addView(getTag(tag.tagName), 0);
                    flAgentTitle.addView(getTag(tag.tagName), 0);
                } else {
                    flAgent.addView(getCommonTag(tag.tagName));
                    flAgentTitle.addView(getCommonTag(tag.tagName));
                }
            }
        }

        // A team name overrides the tags in the compact title: the title tag row is hidden and the
        // team name shown in both places.
        if (!TextUtils.isEmpty(guwenTianTuanStr)) {
            layoutAgentTitle.setVisibility(View.VISIBLE);
            flAgentTitle.setVisibility(View.GONE);
            tvTiantuanTitle.setVisibility(View.VISIBLE);
            tvTiantuan.setVisibility(View.VISIBLE);
            tvTiantuanTitle.setText(guwenTianTuanStr);
            tvTiantuan.setText(guwenTianTuanStr);
        }
    }

    /**
     * Style for the two special tags: 10 sp bold text on their own background, 20 dp high with 5
     * dp side padding.
     */
    private TextView getTag(String s) {
        TextView tv = new TextView(this);
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tv.setPadding(DimensionUtil.dpToPx(5), 0, DimensionUtil.dpToPx(5), 0);
        tv.setGravity(Gravity.CENTER);
        tv.setHeight(DimensionUtil.dpToPx(20));
        tv.setBackgroundResource(com.ralravik.lyj.chat.R.drawable.bg_p2p_tag_xl);
        tv.setTextColor(Color.parseColor("#834107"));
        tv.getPaint().setFakeBoldText(true);
        return tv;
    }

    /**
     * Style for ordinary tags: same size and padding as getTag but another background and colour,
     * and not bold.
     */
    private TextView getCommonTag(String s) {
        TextView tv = new TextView(this);
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tv.setPadding(DimensionUtil.dpToPx(5), 0, DimensionUtil.dpToPx(5), 0);
        tv.setGravity(Gravity.CENTER);
        tv.setHeight(DimensionUtil.dpToPx(20));
        tv.setBackgroundResource(com.ralravik.lyj.chat.R.drawable.bg_p2p_common_tag_xl);
        tv.setTextColor(Color.parseColor("#3D5688"));
        return tv;
    }

    /****
     * @param view      展示隐藏view
     * @param state     1显示view并淡入，其他值隐藏view并淡出；2时动画结束后隐藏parentView
     * @param delayTime 动画执行时间
     */
    public static void showAndHiddenAnimation(final View view, final View parentView, final int state, long delayTime) {
        // Visibility is set before the fade starts, so the final state holds even if the animation
        // never runs; states 0 and 2 both fade out and only state 2 also hides the parent.
        AlphaAnimation animation;
        if (state == 1) {
            view.setVisibility(View.VISIBLE);
            animation = new AlphaAnimation(0f, 1.0f);
        } else {
            view.setVisibility(View.INVISIBLE);
            animation = new AlphaAnimation(1.0f, 0f);
        }
        animation.setDuration(delayTime);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the animation on end drops the fill-after alpha so later visibility
                // changes take effect.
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
     * Rebuilds the info row: each string after the first is preceded by a 1 by 8 dp grey divider.
     * Example: two strings give text, divider, text, and the last child is the one
     * changeSchoolName replaces.
     */
    private void addAgentInfo(String... infos) {
        llAgentInfo.removeAllViews();
        for (String info : infos) {
            if (llAgentInfo.getChildCount() > 0) {
                View v = new View(this);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(8));
                params.leftMargin = DimensionUtil.dpToPx(5);
                params.rightMargin = DimensionUtil.dpToPx(5);
                v.setBackgroundColor(Color.parseColor("#D4D4D4"));
                v.setLayoutParams(params);
                llAgentInfo.addView(v);
            }
            TextView textView = new TextView(this);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setText(info);
            llAgentInfo.addView(textView);
        }
        llAgentInfo.postInvalidate();
    }

    /**
     * Covers the case where queryAgentDetail returns after syncAgent built the info row: with at
     * least two children and a 985 agent, the last text becomes the school line.
     */
    private void changeSchoolName() {
        if (TextUtil.isValidate(schoolName) && is985) {
            if (llAgentInfo != null && llAgentInfo.getChildCount() > 1) {
                View view = llAgentInfo.getChildAt(llAgentInfo.getChildCount() - 1);
                if (view instanceof TextView) {
                    TextView tv = (TextView) view;
                    tv.setText("毕业于" + schoolName);
                }
            }
        }
    }

    /**
     * 关注经纪人
     *
     * @param workerId
     * @param status   1-关注，2-取消关注
     */
    private void focusAgent(String workerId, final String status) {
        // Sends the toggle and changes the button and isFocus only when the server reports
        // updateSuccess; otherwise the button keeps its old state and no toast is shown.
        Map<String, String> params = new HashMap<>();
        params.put("workerId", !TextUtil.isValidate(workerId) ? "" : workerId);
        params.put("status", status);
        VerifyUtil.getKeyMap(BaseApplication.getInstance(), params);
        Util.request("/stewardnew/agent/updateConcernAgent", params, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                if (result != null && result.success && result.data != null) {
                    if (result.data.getBoolean("updateSuccess")) {
                        if ("1".equals(status)) {
                            tvAgentFocus.setText("已关注");
                            tvAgentFocus.setTextColor(Color.parseColor("#999999"));
                            tvAgentFocus.setBackgroundResource(com.ralravik.lyj.chat.R.drawable.bg_agent_focused);
                            isFocus = true;
                            CommonUtils.toast(BaseApplication.getInstance(), "已关注", 2);
                        } else {
                            tvAgentFocus.setText("+ 关注");
                            tvAgentFocus.setTextColor(Color.parseColor("#ffe03236"));
                            tvAgentFocus.setBackgroundResource(com.ralravik.lyj.chat.R.drawable.bg_agent_focus);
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
     * 获取用户微信
     */
    public void getUserWeixin() {
        // Fetches the user's WeChat id and stores it in the static Consts.userWeixin for other
        // screens; org.json's getString throws when weiXin is missing, which the catch absorbs.
        HashMap<String, String> params = new HashMap<>();
        VerifyUtil.getKeyMap(this, params);
        Util.request("/stewardnew/user/getUserWeiXin", params,
                new CommonResultCallback<Result>(Result.class) {

                    @Override
                    public void onResult(Result result) {
                        if (isFinishing()) {
                            return;
                        }
                        if (result != null && result.success && result.data != null) {
                            try {
                                org.json.JSONObject jsonData = new org.json.JSONObject(result.data.toJSONString());
                                String weixin = jsonData.getString("weiXin");
                                Consts.userWeixin = weixin;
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
     * Comment id from selectCustomerCommentId; checkCommentStatus sends it, or an empty string
     * when it is not valid.
     */
    private String commentId;

    /**
     * Found in initView; shown only while a valid comment id exists and hidden after a successful
     * evaluation.
     */
    public TextView tvEvaluation;

    /**
     * 查询commentId
     */
    public void selectCustomerCommentId() {
        // Looks up the pending comment id for this agent, using the team creator in team sessions,
        // and shows or hides the evaluation button by its validity; a failed request leaves the
        // button as it was.
        if (imUser == null && mTeam == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (mTeam != null) {
            params.put("workerNo", TextUtil.isValidate(mTeam.getCreator()) ? mTeam.getCreator() : "");
        } else {
            String workNo = imUser.getWorkNo();
            params.put("workerNo", !TextUtil.isValidate(workNo) ? "" : workNo);
        }
        params.put("yxId", UserInfoUtil.getUserHxId(P2PMessageActivity.this));
        VerifyUtil.getKeyMap(BaseApplication.getInstance(), params);
        Util.request("/stewardnew/evaluate/selectCustomerCommentId", params, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                if (result != null && result.success && result.data != null) {
                    com.alibaba.fastjson.JSONObject resultData = result.data.getJSONObject("result");
                    if (resultData != null) {
                        commentId = resultData.getString("data");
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
     * 检测评价状态
     */
    private void checkCommentStatus() {
        // Checks whether the stored comment can still be rated. If yes, the half-screen evaluation
        // opens for a result; otherwise the server's error text is shown, or a generic service
        // text when the reply is missing.
        Map<String, String> params = new HashMap<>();
        params.put("id", TextUtil.isValidate(commentId) ? commentId : "");
        VerifyUtil.getKeyMap(BaseApplication.getInstance(), params);
        Util.request("/stewardnew/evaluate/checkCommentStatus", params, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                if (result != null && result.success && result.data != null) {
                    com.alibaba.fastjson.JSONObject resultData = result.data.getJSONObject("result");
                    boolean success = resultData.getBoolean("success");
                    String errorInfo = resultData.getString("errorInfo");
                    if (success) {
                        Bundle bundle = new Bundle();
                        bundle.putString("commentId", commentId);
                        IntentUtil.gotoActivityNoAnimForResult(P2PMessageActivity.this, HalfEvaluationActivity.class,
                                bundle, COMMENT_REQUEST_CODE);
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the comment request with commentSuccess true hides the button;
        // cancelling leaves it visible.
        if (resultCode == Activity.RESULT_OK && requestCode == COMMENT_REQUEST_CODE && data != null) {
            boolean isCommentSuccess = data.getBooleanExtra("commentSuccess", false);
            if (isCommentSuccess) {
                tvEvaluation.setVisibility(View.GONE);
            }
        }
    }

    private void showHouseCardDialog() {
    }
}
