package com.ralravik.lyj.searchhouse.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.XFDetailEntity;
import com.belrario.common.entity.XFDianpingEntity;
import com.belrario.common.event.NotificationTipEvent;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.http.Api;
import com.belrario.common.statistic.ABG0001;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DialogUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.utils.manager.NotificationTipManage;
import com.belrario.common.widget.wheelview.PositionAndZoomScrollview;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.recyclerviewpager.LoopRecyclerViewPager;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.entity.ImgEntity;
import com.ralravik.lyj.searchhouse.event.LpDynamicEvent;
import com.ralravik.lyj.searchhouse.event.MapArroundCollectEvent;
import com.ralravik.lyj.searchhouse.event.MapMainCollectEvent;
import com.ralravik.lyj.searchhouse.event.UpdateEMMsgEvent;
import com.ralravik.lyj.searchhouse.utils.DetailBrowse;
import java.util.HashMap;
import java.util.Random;
import org.greenrobot.eventbus.Subscribe;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 新房详情页
 */
public class XFHouseDetailsActivity extends BaseActivity implements View.OnClickListener,
        LoginResultManager.LoginResultListener, EasyPermissions.PermissionCallbacks {
    private PositionAndZoomScrollview mPSvContainer;
    private View lyDetail400Bottom;
    private LinearLayout lyConsultTip;
    private LinearLayout lyNklHouse;
    private TextView mLyXfIm;

    private LoopRecyclerViewPager imgViewPage;

    private XFDetailEntity mXFBaseInfoVOEntity;

    private AgentEntity currentClickAgent, houseCardAgent;
    private int currentConsultType;
    /**
     * Records which action to resume after login, 1 to 7, as handled in onLoginSuccess.
     */
    private int loginType;
    private String mAutoSendMsg;

    private DetailBrowse detailBrowse = new DetailBrowse();
    private ImageView ivAgentCard;

    @Override
    public void onLoginSuccess(final int resultCode, String className) {
        // Login results reach every registered listener; only the activity whose class name
        // matches, ignoring case, runs the action that loginType recorded before login.
        if (this.getClass().getName().equalsIgnoreCase(className)) {
            switch (loginType) {
                case 1://咨询
                    startChat(currentClickAgent, currentConsultType, mAutoSendMsg);
                    break;
                case 2://收藏楼盘
                    if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                        // The collect action runs 1000 ms later, and network and collected are
                        // read again at that time, so an already collected house is not collected
                        // twice.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (NetUtils.isNetWorkConnected(XFHouseDetailsActivity.this)) {
                                    if (!collected) {//收藏
                                        toCollection(true);
                                    }
                                }
                            }
                        }, 1000L);
                    }
                    break;
                case 3://在线咨询
                    startConsulting(mAutoSendMsg);
                    break;
                case 4://订阅关注降价
                    // Subscribes only when the matching notice is off; currentClickSubscribeType 1
                    // means opening notice, any other value means price change notice.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.privateInfo != null) {
                                if (currentClickSubscribeType == 1) {//开盘通知
                                    if (!mXFBaseInfoVOEntity.privateInfo.openNotice) {
                                        subScribeOrNo(1, 1);
                                    }

                                } else {
                                    if (!mXFBaseInfoVOEntity.privateInfo.changeNotice) {
                                        subScribeOrNo(2, 1);
                                    }
                                }
                            }
                        }
                    }, 1000L);
                    break;
                case 5://登录后动态订阅
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //动态订阅
                            if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.privateInfo != null) {
                                if (!mXFBaseInfoVOEntity.privateInfo.dynamicStatus) {
                                    subScribeDynamicOrNo(1);
                                }
                            }
                        }
                    }, 1000L);
                    break;
                // Books the VR tour only after login completes.
                case 6://预约vr带看,先调登录后，再调预约vr带看
                    vrDaiKanLogin();
                    break;
                case 7://户型收藏
                    if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (NetUtils.isNetWorkConnected(XFHouseDetailsActivity.this)) {
                                    if (!collected) {//收藏
                                        toHuxingCollection(true);
                                    }
                                }
                            }
                        }, 1000L);
                    }
                    break;
                default:
                    break;
            }
            //业务：登录后刷新接口数据
            getXFDetail();

        }
    }

    @Subscribe
    public void onEvent(ImgEntity entity) {
        // Keeps the pager in step with the image index reported by the event.
        if (imgViewPage != null)
            imgViewPage.scrollToPosition(entity.currentIndex);
    }

    @Subscribe
    public void onEventMainThread(UpdateEMMsgEvent event) {
        if (event.isUpdateMsg)
            setRedDot();
    }

    @Subscribe
    public void onEvent(MapArroundCollectEvent event) {
        //业务：地图周边详情页收藏后要刷新收藏状态
        getXFDetail();
    }

    @Subscribe
    public void onEvent(MapMainCollectEvent event) {
        //业务：地图主图详情页收藏后要刷新收藏状态
        getXFDetail();
    }

    @Subscribe
    public void onEvent(LpDynamicEvent event) {
        //动态订阅
        if (event != null && mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.privateInfo != null) {
            // Takes the subscription state from the event and redraws without a request.
            mXFBaseInfoVOEntity.privateInfo.dynamicStatus = event.dynamicStatus;
            refreshSubscribeDynamicUI();

        }
    }

    @Subscribe
    public void onEvent(NotificationTipEvent event) {
        if (event != null) {
            showNotifiView(event.workerNo, event.tips);
        }
    }

    /**
     * 消息通知未开启时弹出提示
     *
     * @param workerId 经纪人工号
     * @param tips     提示文案，为空时使用默认文案
     */
    private void showNotifiView(final String workerId, String tips) {
        // Only runs when notificationTip allows the "advisory" prompt; statistics are recorded
        // only when a worker id is given, and the same map serves all three events.
        if (NotificationTipManage.notificationTip(this, "advisory")) {
            final HashMap map = new HashMap<>();
            if (!TextUtils.isEmpty(workerId)) {
                map.put("userId", "" + UserInfoUtil.getUserInfo(this).id);
                map.put("workId", workerId);
                map.put("houseType", "新房");
                StatisticUtil.onSpecialEvent("A70285312", map);
            }
            // Cancel only records statistics; confirm also opens the notification settings.
            NotificationTipManage.showDialog(this, "advisory", new DialogUtil.onDialogCallBackListener() {
                @Override
                public void onClean() {
                    if (!TextUtils.isEmpty(workerId)) {
                        StatisticUtil.onSpecialEvent("A89395456", map);
                    }
                }

                @Override
                public void onOk() {
                    if (!TextUtils.isEmpty(workerId)) {
                        StatisticUtil.onSpecialEvent("A47379456", map);
                    }
                    NotificationTipManage.toSetting(XFHouseDetailsActivity.this);
                }
            }, TextUtils.isEmpty(tips) ? "为了第一时间获知经纪人回复，建议您打开消息通知" : tips);
        }
    }

    private int currentClickSubscribeType = 1;//1是开盘通知，2是变价通知

    /**
     * Read by the delayed collect runnables after login.
     */
    private boolean collected = false;

    /**
     * Posts the delayed consult tip positioning and display.
     */
    private Handler houseHandler = new Handler();


    /**
     * 模块在可见区域内时统计一次浏览
     *
     * @param view
     * @param mode
     */
    private void browse(View view, int mode) {
        // getLocalVisibleRect overwrites scrollBounds with the view's own visible part, so the
        // container hit rect filled in just above only serves as a buffer; any visible pixel of
        // the view counts as seen.
        Rect scrollBounds = new Rect();
        mPSvContainer.getHitRect(scrollBounds);
        if (view != null && view.getLocalVisibleRect(scrollBounds)) {
            detailBrowse.setModeBrowse(mode);
            ABG0001 event = new ABG0001();
            event.cityId = AppSettingUtil.getCityNo(mContext);
            event.pageId = "320001";
            ABG0001.Content content = new ABG0001.Content();
            content.typeId = "99";
            event.content = content;
            ABG0001.Location location = new ABG0001.Location();
            location.areaId = "3006";
            event.location = location;
            if (mXFBaseInfoVOEntity != null)
                event.extension = String.format("detailId-%d", mXFBaseInfoVOEntity.houseId);
            // positionId is mode minus one as text, e.g. mode 3 gives "2". A mode outside 1 to 10
            // leaves typeValue and positionId unset, but the event is still sent.
            switch (mode) {
                case 1://楼盘
                    content.typeValue = "楼盘";
                    location.positionId = "0";
                    break;
                case 2://户型
                    content.typeValue = "户型";
                    location.positionId = "1";
                    break;
                case 3://顾问
                    content.typeValue = "顾问";
                    location.positionId = "2";
                    break;
                case 4://优势
                    content.typeValue = "优势";
                    location.positionId = "3";
                    break;
                case 5://周边
                    content.typeValue = "周边";
                    location.positionId = "4";
                    break;
                case 6://信息
                    content.typeValue = "信息";
                    location.positionId = "5";
                    break;
                case 7://首付
                    content.typeValue = "首付";
                    location.positionId = "6";
                    break;
                case 8://成交
                    content.typeValue = "成交";
                    location.positionId = "7";
                    break;
                case 9://推荐
                    content.typeValue = "推荐";
                    location.positionId = "8";
                    break;
                case 10://动态
                    content.typeValue = "动态";
                    location.positionId = "9";
                    break;
            }
            StatisticUtil.onSpecialEvent("ABG0001", JSON.toJSONString(event));

        }

    }

    /**
     * 把详情数据转换成XFEntity，出错时返回null
     *
     * @return
     */
    private XFEntity converXFDetailEntity2XFentity() {
        // Any exception, such as missing detail data, base info or feature list, makes this return
        // null, so callers must check for null.
        try {
            XFEntity entity = new XFEntity();
            entity.id = mXFBaseInfoVOEntity.houseId;
            entity.projectId = mXFBaseInfoVOEntity.projectId;
            entity.frontUrl = mXFBaseInfoVOEntity.baseInfo.frontUrl;
            // The display name prefers tgName and falls back to name, while alias always takes
            // tgName, even when empty.
            entity.name = TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.tgName) ? mXFBaseInfoVOEntity.baseInfo.name : mXFBaseInfoVOEntity.baseInfo.tgName;
            entity.alias = mXFBaseInfoVOEntity.baseInfo.tgName;
            entity.address = mXFBaseInfoVOEntity.baseInfo.address;
            entity.minArea = mXFBaseInfoVOEntity.baseInfo.minArea;
            entity.maxArea = mXFBaseInfoVOEntity.baseInfo.maxArea;
            entity.avgPrice = mXFBaseInfoVOEntity.baseInfo.avgPriceValue;
            entity.cityCode = mXFBaseInfoVOEntity.baseInfo.cityCode;
            // Features are joined with "@", e.g. ["a", "b"] gives "a@b"; an empty list leaves
            // entity.features unset.
            if (!mXFBaseInfoVOEntity.baseInfo.features.isEmpty()) {
                StringBuilder features = new StringBuilder();
                for (String feature : mXFBaseInfoVOEntity.baseInfo.features) {
                    features.append(feature).append("@");
                }
                // Removes the separator left after the last feature.
                if (!TextUtils.isEmpty(features.toString()) && features.toString().contains("@")) {
                    features.deleteCharAt(features.lastIndexOf("@"));
                }
                entity.features = features.toString();
            }
            return entity;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * 底部经纪人
     */
    View clAgent;

    /**
     * 底部经纪人头像
     */
    private ImageView ivAgentHead;

    private ImageView ivNklHouse;
    /**
     * 底部经纪人
     */

    private TextView tvAgentName;
    /**
     * 底部经纪人
     */

    private TextView tvAgentScore;
    /**
     * 底部经纪人
     */

    private TextView tvAgentScoreBelow;
    /**
     * 底部经纪人
     */

    private TextView tvAgentEducationTag;

    private AgentEntity bottomAgent;

    /**
     * 处理底部经纪人
     * <p>
     * 标签只显示一个
     */
    private void updateBottomAgent() {
        // Either a house card agent or a group buy (tgId > 0) switches the bottom bar to the agent
        // layout.
        if (houseCardAgent != null
                ||
                mXFBaseInfoVOEntity.tgId > 0) {

            ivNklHouse.setVisibility(View.GONE);
            mLyXfIm.setText("在线咨询");
            clAgent.setVisibility(View.VISIBLE);


            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lyNklHouse.getLayoutParams();
            layoutParams.weight = 1;


        }

        if (mXFBaseInfoVOEntity != null) {
            if (mXFBaseInfoVOEntity.agentList != null && mXFBaseInfoVOEntity.agentList.size() > 0) {
                // With a group buy the first agent is fixed; otherwise nextInt picks an index in
                // [0, size), so each call may show a different agent.
                if (mXFBaseInfoVOEntity.tgId > 0) {//有团购，显示第一个经纪人
                    bottomAgent = mXFBaseInfoVOEntity.agentList.get(0);
                } else {//随机显示一个
                    int rand = new Random().nextInt(mXFBaseInfoVOEntity.agentList.size());
                    bottomAgent = mXFBaseInfoVOEntity.agentList.get(rand);
                }

            }

        }

        if (clAgent.getVisibility() == View.VISIBLE) {
            // The house card agent takes precedence over the list agent.
            AgentEntity agent = houseCardAgent != null ? houseCardAgent : bottomAgent;

            if (agent != null) {
                PictureDisplayerUtil.display(agent.portrait, ivAgentHead, R.mipmap.default_agent, R.mipmap.default_agent);
                tvAgentName.setText(agent.name);
                // A score above 0 shows as is, e.g. 4.8 gives "4.8分"; 0 or below falls back to
                // "5.0分".
                tvAgentScore.setText((agent.score > 0 ? agent.score + "分" : "5.0分"));

                if (TextUtil.isValidate(agent.headTag)) {
                    tvAgentEducationTag.setVisibility(View.VISIBLE);
                    tvAgentEducationTag.setText(agent.headTag);

                } else {
                    tvAgentEducationTag.setVisibility(View.GONE);
                }
                tvAgentScoreBelow.setText(((agent.score > 0 ? agent.score + "分" : "5.0分")));


                //跳转到经纪人主页
                final AgentEntity entity = agent;
                findViewById(R.id.cl_agent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        if (TextUtils.isEmpty(entity.workerId)) {
                            CommonUtils.toast(mContext, "暂时无法查看", 2);
                            return;
                        }
                        Bundle bundle = new Bundle();
                        // Example: workerId "abc" opens WAPS_HOST + "/wap/agent/detail/abc".
                        bundle.putString("url", Api.WAPS_HOST + "/wap/agent/detail/" + entity.workerId);
                        bundle.putString("title", "经纪人主页");
                        bundle.putBoolean("showShare", true);
                        CommonH5Activity.start(XFHouseDetailsActivity.this, bundle, true);
                    }
                });

                ivAgentCard.setVisibility(View.VISIBLE);

                // In both branches the upper score label ends visible and the lower one hidden;
                // only the tag differs.
                if (TextUtil.isValidate(agent.headTag)) {
                    tvAgentEducationTag.setVisibility(View.VISIBLE);
                    tvAgentEducationTag.setText(agent.headTag);
                    tvAgentScore.setVisibility(View.VISIBLE);
                    tvAgentScoreBelow.setVisibility(View.GONE);
                } else {
                    tvAgentEducationTag.setVisibility(View.GONE);
                    tvAgentScore.setVisibility(View.VISIBLE);
                    tvAgentScoreBelow.setVisibility(View.GONE);
                }


            } else {
                tvAgentName.setText("乐有家客服");
                tvAgentScore.setText("5.0分");
                tvAgentScoreBelow.setText("5.0分");
                tvAgentScore.setVisibility(View.VISIBLE);
                tvAgentScoreBelow.setVisibility(View.GONE);
                ivAgentCard.setVisibility(View.GONE);
            }
        }

        // Widths read as 0 before views are laid out, so the tip is placed in a posted runnable,
        // centred over whichever entry is shown. Example: rect.left 600, entry width 200, tip
        // width 160 gives leftMargin 600 + 100 - 80 = 620.
        houseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                if (lyDetail400Bottom.getVisibility() == View.VISIBLE) {


                                    lyDetail400Bottom.getGlobalVisibleRect(rect);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lyConsultTip.getLayoutParams();
                    params.leftMargin = rect.left + lyDetail400Bottom.getWidth() / 2 - lyConsultTip.getWidth() / 2;
                } else {

                    lyNklHouse.getGlobalVisibleRect(rect);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lyConsultTip.getLayoutParams();
                    params.leftMargin = rect.left + lyNklHouse.getWidth() / 2 - lyConsultTip.getWidth() / 2;
                }

            }
        }, 100);
        // The tip appears at 500 ms, after the margin runnable at 100 ms, and only while the
        // "xfpop" flag is unset.
        if (!AppSettingUtil.getIsHouseTipPopShow("xfpop")) {
            houseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lyConsultTip.setVisibility(View.VISIBLE);

                }
            }, 500);
        }
    }

    /**
     * 转换成经纪人实体
     * @param dpEntity 经纪人点评实体
     * @return 经纪人
     */
    private AgentEntity convert2AgentEntity(XFDianpingEntity dpEntity) {
        // Null in gives null out; only the listed fields are copied, so headTag stays unset.
        if (dpEntity != null) {
            AgentEntity agentEntity = new AgentEntity();
            agentEntity.name = dpEntity.name;
            agentEntity.workerId = dpEntity.workerId;
            agentEntity.workerNo = dpEntity.workerNo;
            agentEntity.extNum = dpEntity.extNum;
            agentEntity.mainNum = dpEntity.mainNum;
            agentEntity.mobile = dpEntity.mobile;
            agentEntity.portrait = dpEntity.portrait;
            agentEntity.score = dpEntity.score;
            agentEntity.seeCount = dpEntity.seeCount;
            agentEntity.state = dpEntity.state;

            return agentEntity;
        } else {
            return null;
        }
    }

}
