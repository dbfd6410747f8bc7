package com.garraro.android.butler.ui.home.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garraro.android.butler.JJSApplication;
import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.activity.MainActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.base.ui.BaseFragment;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.AgentsResult;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.entity.IMBigDataEntity;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.immersion.ImmersionBar;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.DialogUtil;
import com.belrario.common.utils.SpUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.NotificationTipManage;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.magicIndicator.MagicIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.CommonNavigator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import com.ralravik.lyj.chat.session.SessionHelper;
import com.ralravik.lyj.chat.ui.activity.P2PMessageActivity;
import com.ralravik.lyj.chat.ui.fragment.RecentContactsFragment;
import com.ralravik.lyj.chat.ui.fragment.RecentMessageFragment;
import com.ralravik.lyj.chat.utils.ChatUserInfo;
import com.ralravik.lyj.chat.utils.DemoCache;
import com.ralravik.lyj.chat.utils.reminder.ReminderItem;
import com.ralravik.lyj.chat.utils.reminder.ReminderManager;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ConversationHistoryFragment extends BaseFragment implements View.OnClickListener, ReminderManager.UnreadNumChangedCallback {
    private String[] tabTopTitles = {"消息", "通知"};
    //tab红点及数字角标显示控制
    private boolean[] tabTopTitlesRedDotStatus = {false, false};
    private int[] tabTopTitlesRedDotNumber = {0, 0};

    private ImageView mIvReturn;
    private MagicIndicator mMagicIndicatorTop;
    private CommonNavigatorAdapter mCommonNavigatorAdapter;
    private RecentContactsFragment mRecentFragment;
    private RecentMessageFragment mRecentMessageFragment;
    private TextView mTime;

    private RelativeLayout notifiLayout;
    private TextView tosetting;
    private ImageView viewNotifiTipClose;

    public static ConversationHistoryFragment newInstance() {
        Bundle bundle = new Bundle();
        ConversationHistoryFragment fragment = new ConversationHistoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ConversationHistoryFragment newInstance(HouseMsgEntity houseMsgEntity) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("houseMsgEntity", houseMsgEntity);
        ConversationHistoryFragment fragment = new ConversationHistoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 注册未读消息更新
        ReminderManager.getInstance().registerUnreadNumChangedCallback(this);
        View view = inflater.inflate(R.layout.fragmen_conversation_history, container, false);
        mTime = (TextView) view.findViewById(R.id.time);

        notifiLayout = (RelativeLayout) view.findViewById(R.id.notifi_layout);
        tosetting = (TextView) view.findViewById(R.id.tosetting);
        viewNotifiTipClose = (ImageView) view.findViewById(R.id.view_notifi_tip_close);
        tosetting.setOnClickListener(this);
        viewNotifiTipClose.setOnClickListener(this);
        mIvReturn = view.findViewById(R.id.iv_return);
        mIvReturn.setOnClickListener(this);
        mMagicIndicatorTop = view.findViewById(R.id.indicator_top);
        //展示消息类型引导
        final CommonNavigator mCommonNavigator = new CommonNavigator(getActivity());
        mMagicIndicatorTop.setNavigator(mCommonNavigator);
        mCommonNavigatorAdapter = new CommonNavigatorAdapter() {


            @Override
            public int getCount() {
                return tabTopTitles == null ? 0 : tabTopTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                CommonPagerTitleView titleView = new CommonPagerTitleView(getActivity());
                View titleContainer=LayoutInflater.from(getActivity()).inflate(R.layout.chat_item_top_tab,null);
                titleView.setContentView(titleContainer);
                final TextView titleText=titleView.findViewById(R.id.tv_title);
                final View vLine=titleView.findViewById(R.id.v_indector);
                TextView dot = titleView.findViewById(R.id.v_dot);
                //设置红点
                if (tabTopTitlesRedDotStatus[index]) {
                    dot.setVisibility(View.VISIBLE);
                    if (tabTopTitlesRedDotNumber[index] > 99) {
                        dot.setText("99+");
                        dot.setMinWidth(DeviceUtil.dip2px(getContext(), 20));
                    } else {
                        dot.setText(String.valueOf(tabTopTitlesRedDotNumber[index]));
                        dot.setMinWidth(DeviceUtil.dip2px(getContext(), 16));
                    }
                } else {
                    dot.setVisibility(View.GONE);
                }

                //上方标题
                titleText.setText(tabTopTitles[index]);

                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleText.setTextColor(Color.parseColor("#000000"));
                        vLine.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setTextColor(Color.parseColor("#999999"));
                        vLine.setVisibility(View.INVISIBLE);

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }
                });
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DSAgent.onClickView(view);
                        mCommonNavigator.onPageSelected(index);
                        if (index == 0) {
                            FragmentTransaction transaction2 = getFragmentManager().beginTransaction();
                            if (mRecentMessageFragment != null) {
                                transaction2.hide(mRecentMessageFragment);
                            }
                            if (mRecentFragment == null || mRecentFragment.isDetached()) {
                                addRecentContactsFragment();
                            } else {
                                transaction2.show(mRecentFragment);
                            }
                            transaction2.commitAllowingStateLoss();
                        } else {
                            FragmentTransaction transaction = getFragmentManager()
                                    .beginTransaction();
                            if (mRecentFragment != null) {
                                transaction.hide(mRecentFragment);
                            }
                            if (mRecentMessageFragment == null || mRecentMessageFragment.isDetached()) {
                                mRecentMessageFragment = new RecentMessageFragment();
                                transaction.add(R.id.messages_fragment, mRecentMessageFragment, "mRecentMessageFragment");
                                mRecentMessageFragment.getUnreadSystemMessage();
                            } else {
                                transaction.show(mRecentMessageFragment);
                            }
                            transaction.commitAllowingStateLoss();
                        }
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        };
        mCommonNavigator.setAdapter(mCommonNavigatorAdapter);

        if ("MainActivity".equals(getActivity().getClass().getSimpleName())) {
            mIvReturn.setVisibility(View.GONE);
        } else {
            mIvReturn.setVisibility(View.VISIBLE);
        }
        addRecentContactsFragment();
        return view;
    }

    /**
     * 初始化提示权限影响view
     */
    private void initNotificationTipView() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (NotificationTipManage.notificationTip(activity, "msgList")) {
            notifiLayout.setVisibility(View.VISIBLE);
            // 展示权限提示
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userId", "" + UserInfoUtil.getId(getActivity()));
            StatisticUtil.onSpecialEvent("A86934528", map);
        } else {
            notifiLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        enableMsgNotification(false);
        initNotificationTipView();
        if (getActivity()==null||!(getActivity() instanceof MainActivity)){
            return;
        }
        if(((MainActivity) getActivity()).currentFragmentIndex!=1){
            return;
        }
        ImmersionBar.with(getActivity()).statusBarDarkFont(true).fitsSystemWindows(false).statusBarColor(R.color.trans).init();
        if (mRecentMessageFragment != null) {
            mRecentMessageFragment.getUnreadSystemMessage();
        }
    }

    public void updateMsg() {
        if (mRecentMessageFragment != null) {
            mRecentMessageFragment.getUnreadSystemMessage();
        }
        if (mRecentFragment != null) {
            mRecentFragment.refreshMessages(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && getActivity() != null && getActivity() instanceof MainActivity) {
            if (((MainActivity) getActivity()).currentFragmentIndex != 1) {
                return;
            }
            ImmersionBar.with(getActivity()).statusBarDarkFont(true).fitsSystemWindows(false).statusBarColor(R.color.trans).init();
            if (mRecentMessageFragment != null) {
                mRecentMessageFragment.getUnreadSystemMessage();
            }
        }
        snycAgent();
    }

    @Override
    public void onPause() {
        super.onPause();
        enableMsgNotification(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initNotificationTipView();
    }

    /**
     * 添加最近联系人列表
     */
    private void addRecentContactsFragment() {
        mRecentFragment = new RecentContactsFragment();
        mRecentFragment.setContainerId(R.id.messages_fragment);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.messages_fragment, mRecentFragment).commitAllowingStateLoss();

        mRecentFragment.setCallback(new RecentContactsCallback() {
            @Override
            public void onRecentContactsLoaded() {
                Log.e("ConversationHistory", Thread.currentThread().toString());
                snycAgent();
            }

            @Override
            public void onUnreadCountChange(int unreadCount) {
                ReminderManager.getInstance().updateSessionUnreadNum(unreadCount);
            }

            @Override
            public void onItemClick(final RecentContact recent, final int pos) {
                switch (recent.getSessionType()) {
                    case P2P:
                        if (!TextUtils.isEmpty(DemoCache.getAccount()) && !DemoCache.getAccount().equals(recent.getContactId())) {
                            IMUserRecord imUserRecord = ChatUserInfo.getIMUser(getContext(), recent.getContactId());
                            IMBigDataEntity imBigDataEntity = new IMBigDataEntity();
                            imBigDataEntity.mdType = 1;
                            SpUtil.saveBingData(getContext(), imBigDataEntity);
                            if (imUserRecord != null) {
                                // 如果是房源信息, 需要打开关于房源的会话
                                HouseMsgEntity houseMsgEntity = null;
                                if (getArguments() != null) {
                                    houseMsgEntity = getArguments().getParcelable("houseMsgEntity");
                                }
                                if (houseMsgEntity != null) {
                                    // 新会话
                                    houseMsgEntity.isOpenNewP2PActivity = true;
                                    P2PMessageActivity.start(getContext(), imUserRecord, houseMsgEntity, 3);
                                } else {// 普通会话
                                    P2PMessageActivity.start(getContext(), imUserRecord);
                                }
                            } else {
                                P2PMessageActivity.start(getActivity(), recent.getContactId(), SessionHelper.getP2pCustomization(), null);
                            }
                        }
                        break;
                    case Team:
                        Team team = NimUIKit.getTeamProvider().getTeamById(recent.getContactId());
                        if (team != null && team.isMyTeam()) {
                            HouseMsgEntity houseMsgEntity=new HouseMsgEntity();
                            houseMsgEntity.sessionType=1;
                            houseMsgEntity.teamId=recent.getContactId();
                            P2PMessageActivity.start(getActivity(), recent.getContactId(), SessionHelper.getP2pCustomization(), houseMsgEntity);
                        } else {
                            DialogUtil.showGroupJieSanDialog(getActivity(), new DialogUtil.onDialogCallBackListener() {
                                @Override
                                public void onOk() {
                                    mRecentFragment.showDeleteRecentContact(recent, pos);
                                }

                                @Override
                                public void onClean() {

                                }
                            });
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                String msgIdOfRecent = recent.getRecentMessageId();

                List<String> uuids = new ArrayList<>(1);
                uuids.add(msgIdOfRecent);
                List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
                if (msgs != null && !msgs.isEmpty()) {
                    IMMessage msg = msgs.get(0);
                    Map<String, Object> content = msg.getRemoteExtension();
                    if (content != null && !content.isEmpty()) {
                        return (String) content.get("content");
                    }
                }
                return null;
            }

            @Override
            public String getDigestOfAttachment(RecentContact recentContact, MsgAttachment attachment) {
                return null;
            }
        });
        // 延迟刷新消息
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                updateMsg();
            }
        }, 100);
    }

    public void snycAgent() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(
                new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable e) {
                        snycAgent(recents);
                    }
                }
        );
    }

    private void snycAgent(List<RecentContact> contacts) {
        if (contacts == null || contacts.size() <= 0) {
            mRecentFragment.notifyDataSetChanged();
            return;
        }
        StringBuilder sb = new StringBuilder(40);
        for (RecentContact contact : contacts) {
            if (contact.getSessionType() == SessionTypeEnum.P2P) {
                sb.append(contact.getContactId());
                sb.append("@");
            } else {
                sb.append(contact.getFromAccount());
                sb.append("@");
            }

        }
        Map<String, String> params = new HashMap<>();
        params.put("workerNos", sb.substring(0, sb.length() - 1));
        Util.request("/stewardnew/agent/queryAgentInfoBatch", params, new CommonResultCallback<AgentsResult>(AgentsResult.class) {
            @Override
            public void onResult(AgentsResult allAgent) {
                if (allAgent == null || !allAgent.success || allAgent.data == null) {
                    mRecentFragment.notifyDataSetChanged();
                    return;
                }
                IMUserRecord channelAgent;
                for (AgentEntity agent : allAgent.data.agents) {
                    if (!TextUtils.isEmpty(agent.workerNo)
                            && !TextUtils.isEmpty(agent.workerId)) {
                        String	nick = TextUtils.isEmpty(agent.name)?"经纪人":agent.name;
                        StringBuilder sb = new StringBuilder();
                        String tagNew;
                        if (agent.tagsNew != null && agent.tagsNew.size() > 0) {
                            tagNew = agent.tagsNew.get(0);
                            for(String e:agent.tagsNew){
                                if(TextUtil.isValidate(sb.toString())){
                                    sb.append("@");
                                }
                                sb.append(e);
                            }
                        } else {
                            tagNew = "";
                        }
                        channelAgent = new IMUserRecord(null, agent.workerNo, agent.workerId,nick, agent.storePlace,
                                agent.portrait, agent.mobile, agent.mainNum, agent.extNum,
                                agent.mainExtNum, tagNew, sb.toString(), agent.headTag);
                        ChatUserInfo.saveIMUser(JJSApplication.applicationContext,channelAgent);
                    }
                }
                Log.e("agentInfo", allAgent.data.agents.toString());
                mRecentFragment.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    /**
     * 设置消息提醒
     */
    private void enableMsgNotification(boolean enable) {
        if (enable) {
            NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        } else {
            NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
        }
    }

    @Override
    public void onDestroyView() {
        ReminderManager.getInstance().unregisterUnreadNumChangedCallback(this);
        if (getActivity() != null) {
            ImmersionBar.with(getActivity()).destroy();
        }
        if (mRecentFragment != null) {
            mRecentFragment.onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        if (v.getId() == R.id.iv_return) {
            getActivity().onBackPressed();
        } else if (v.getId() == R.id.view_notifi_tip_close) {
            NotificationTipManage.setShowTip(getActivity(), "msgList");
            notifiLayout.setVisibility(View.GONE);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userId", "" + UserInfoUtil.getId(getActivity()));
            StatisticUtil.onSpecialEvent("A66195968", map);
        } else if (v.getId() == R.id.tosetting) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userId", "" + UserInfoUtil.getId(getActivity()));
            StatisticUtil.onSpecialEvent("A71111168", map);
            NotificationTipManage.toSetting(getActivity());
        }
    }

    /**
     * 更新顶部tab的未读角标
     */
    @Override
    public void onUnreadNumChanged(ReminderItem item) {
        if (mCommonNavigatorAdapter != null) {
            if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
                if (AppSettingUtil.getTotalChat1UnReadCount(BaseApplication.getInstance()) > 0) {
                    tabTopTitlesRedDotStatus[0] = true;
                    tabTopTitlesRedDotNumber[0] = AppSettingUtil.getTotalChat1UnReadCount(BaseApplication.getInstance());
                } else {
                    tabTopTitlesRedDotStatus[0] = false;
                    tabTopTitlesRedDotNumber[0] = 0;
                }
            } else {
                tabTopTitlesRedDotStatus[0] = false;
                tabTopTitlesRedDotNumber[0] = 0;
            }
            if (AppSettingUtil.getTotalChat2UnReadCount(BaseApplication.getInstance()) > 0) {
                tabTopTitlesRedDotStatus[1] = true;
                tabTopTitlesRedDotNumber[1] = AppSettingUtil.getTotalChat2UnReadCount(BaseApplication.getInstance());
            } else {
                tabTopTitlesRedDotStatus[1] = false;
                tabTopTitlesRedDotNumber[1] = 0;
            }
            mCommonNavigatorAdapter.notifyDataSetChanged();
        }
    }

    public void onMessageDoubleClick() {
        if (mRecentFragment != null && !mRecentFragment.isHidden()) {
            mRecentFragment.onMessageDoubleClick();
        }
        if (mRecentMessageFragment != null && !mRecentMessageFragment.isHidden()) {
            mRecentMessageFragment.onMessageDoubleClick();
        }
    }
}
