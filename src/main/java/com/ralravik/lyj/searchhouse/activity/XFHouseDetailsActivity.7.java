package com.ralravik.lyj.searchhouse.activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.callback.ImLoginSucceedCallBack;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.entity.XFDetailEntity;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.http.Api;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.TagGroup;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.XFAgentListAdapter;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Detail screen for a new-home listing. It shows up to three agents and a set of quick-question
 * tags, and starts an IM chat or phone consult. It also receives half-login results and permission
 * callbacks.
 */
public class XFHouseDetailsActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener, EasyPermissions.PermissionCallbacks {

    /**
     * Guards gotoConsulting against a second request while one is in progress. It is set before
     * the IM work starts and cleared when there is no network or the IM login fails.
     */
    private boolean isConsulting = false;
    private String houseId;
    private RecyclerView listXfAgent;
    private TagGroup tgAgentQuestionTag;
    private View lyDetailAgentView;
    private String mAutoSendMsg;
    private AgentEntity currentClickAgent;
    private int currentConsultType;
    private int loginType;
    private XFDetailEntity mXFBaseInfoVOEntity;

    /**
     * 刷新经纪人
     */
    private void refreshXfAgent(List<AgentEntity> list) {
        if (list != null && list.size() > 0) {
            // Only the first three agents are shown. Adapter positions still index the full list
            // correctly, because the sublist is its prefix.
            final XFAgentListAdapter xiaoQuAgentAdapter = new XFAgentListAdapter(this, list.size() > 3 ? list.subList(0, 3) : list);
            xiaoQuAgentAdapter.setOnXFAgentItemClickListener(new XFAgentListAdapter.OnXFAgentItemClickListener() {
                @Override
                public void onMessage(int position) {
                    // Negative positions are ignored before indexing the list.
                    if (position < 0) {
                        return;
                    }
                    AgentEntity item = list.get(position);
                    goToConstactAgent(item, "esf_consult", -1, "你好，我想了解下该楼盘的情况。");
                }

                @Override
                public void onMobile(int position) {}

                @Override
                public void onHeadClick(int position) {
                    if (position < 0) {
                        return;
                    }
                    AgentEntity item = list.get(position);
                    // The agent homepage opens only for agents in state 1, the same state
                    // startChat requires before chatting.
                    if (item.state == 1) {
                        Bundle bundle = new Bundle();
                        String url = Api.WAPS_HOST + "/wap/agent/detail/" + item.workerId;
                        bundle.putString("url", url);
                        bundle.putString("title", "经纪人主页");
                        bundle.putBoolean("showShare", true);
                        CommonH5Activity.start(mContext, bundle, true);
                    }
                }

                @Override
                public void onCard(int position) {
                    if (position < 0) {
                        return;
                    }
                    AgentEntity item = list.get(position);
                    if (item != null) {
                        Bundle bundle = new Bundle();
                        String url = String.format(Api.WAPS_HOST + "/wap/agent/agentQualification/%s.html", item.workerId);
                        bundle.putString("url", url);
                        bundle.putString("title", "经纪人执业认证");
                        bundle.putBoolean("showShare", false);
                        CommonH5Activity.start(mContext, bundle, true);
                    }
                }
            });
            listXfAgent.setAdapter(xiaoQuAgentAdapter);
            listXfAgent.setLayoutManager(new LinearLayoutManager(this));
            listXfAgent.setHasFixedSize(true);
            listXfAgent.setNestedScrollingEnabled(false);

            String[] strings = new String[]{"开发商还有折扣吗？", "有专车接送看房吗？", "周边环境配置如何？", "开发商自带装修吗？"};
            // These counts are fixed text paired by index with the questions above. Both arrays
            // must stay the same length, because nums[i] is read inside a loop bounded by
            // strings.length.
            String[] nums = new String[]{"69%人问", "51%人问", "32%人问", "20%人问"};
            for (int i = 0; i < strings.length; i++) {

                final String question = strings[i];
                View view = LayoutInflater.from(mContext).inflate(R.layout.searchhouse_view_xf_qeustion_tag_item, null);
                // Each tag takes half the screen width less 30dp, so two fit per row. For example,
                // on a 1080px screen at density 3, 30dp is 90px and each tag is (1080 - 90) / 2 =
                // 495px.
                view.setLayoutParams(new RelativeLayout.LayoutParams((DeviceUtil.getScreenWidth(mContext) - DeviceUtil.dip2px(mContext, 30.0F)) / 2, RelativeLayout.LayoutParams.WRAP_CONTENT));
                TextView tvQuestion = (TextView) view.findViewById(R.id.tv_question);
                TextView tvCount = (TextView) view.findViewById(R.id.tv_count);
                tvQuestion.setText(question);
                tvCount.setText(nums[i]);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DSAgent.onClickView(view);
                        try {
                            Random random = new Random();
                            int nextInt = 0;
                            // The size check keeps the bound passed to nextInt above zero, since
                            // Random.nextInt throws on zero. With two agents the bound is 1, so
                            // index 0 is always picked. With more than three agents the pick is
                            // index 0 or 1.
                            if (list.size() > 1) {
                                nextInt = list.size() > 3 ? random.nextInt(2) : random.nextInt(list.size() - 1);
                            }
                            goToConstactAgent(list.get(nextInt), "esf_consult", -1, question);
                        } catch (Exception ignored) {}
                    }
                });
                tgAgentQuestionTag.addView(view);
            }
        } else {
            // A null or empty list hides the whole agent section, and no question tags are added.
            lyDetailAgentView.setVisibility(View.GONE);
        }
    }

    /**
     * 去联系经纪人
     */
    private void goToConstactAgent(AgentEntity agent, String from, int consultType, String autoSendMsg) {

        // The event is recorded before the login check, so it fires even when the user still has
        // to log in. Messages containing the recommend-comparison phrase are excluded here, just
        // as startChat treats them separately.
        if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.xfStatus == 3 && !TextUtils.isEmpty(autoSendMsg) && !autoSendMsg.contains("和这个楼盘的优缺点。")) {
            HashMap<String, String> extraValue = new HashMap<>();
            extraValue.put("fhId", houseId);
            extraValue.put("houseType", "3");
            StatisticUtil.onSpecialEvent("A76891648", extraValue);
        }

        if (!UserInfoUtil.isLogin(mContext)) {
            // Loading type 1 marks this request as a chat with a chosen agent (gotoConsulting uses
            // 3). The agent, consult type and message are kept in fields because login finishes
            // asynchronously through this activity's listener.
            loginType = 1;
            currentClickAgent = agent;
            currentConsultType = consultType;
            mAutoSendMsg = autoSendMsg;
            // A null or empty source is passed on as an empty string.
            if (!TextUtils.isEmpty(from)) {
                LoginResultManager.getInstance().goToHalfLogin(this, this, from, houseId);
            } else {
                LoginResultManager.getInstance().goToHalfLogin(this, this, "", houseId);
            }
        } else if (NetWorkUtil.isNetWorkError(this)) {
            // When IM is already logged in, the chat starts at once. Otherwise the listener is
            // registered before imLogin is called, so the result cannot arrive before a listener
            // exists.
            if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
                startChat(agent, consultType, autoSendMsg);
            } else {
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                    @Override
                    public void onSucceed() {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("type", "1");
                        params.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                        params.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                        params.put("msg", "成功");
                        params.put("houseType", "新房");
                        StatisticUtil.onSpecialEvent("A15904000", params);
                        startChat(agent, consultType, autoSendMsg);
                    }

                    @Override
                    public void onFailure(int code) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("type", "0");
                        params.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                        params.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                        params.put("msg", "错误码：" + code);
                        params.put("houseType", "新房");
                        StatisticUtil.onSpecialEvent("A15904000", params);
                        // If IM login fails, the user falls back to a phone consult. The agent's
                        // numbers are used when known, otherwise empty strings.
                        if (agent != null) {
                            CommonUtils.onCallConsultPhone(XFHouseDetailsActivity.this, agent.workerId, agent.mainNum, agent.extNum, agent.mobile, agent.mainExtNum);
                        } else {
                            CommonUtils.onCallConsultPhone(XFHouseDetailsActivity.this, "", "", "", "", "");
                        }
                    }
                });
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
            }
        } else {
            CommonUtils.toast(this, "网络不可用，请检查网络", 2);
        }
    }

    /**
     * 开始聊天，额外楼盘信息
     */
    private void startChat(AgentEntity agent, int consultType, String autoSendMsg) {
        // Chat needs an agent with workerNo, workerId and name all present. Any other agent gets
        // the incomplete-info toast.
        if (agent != null && !TextUtils.isEmpty(agent.workerNo) && !TextUtils.isEmpty(agent.workerId) && !TextUtils.isEmpty(agent.name)) {

            // Only state 1 agents can be contacted.
            if (agent.state != 1) {
                CommonUtils.toast(mContext, "暂时无法联系", 2);
                return;
            }

            HouseMsgEntity houseInfo = new HouseMsgEntity();
            houseInfo.houseType = "4";
            // Messages with the recommend-comparison phrase describe the recommended project
            // parsed from recommendXf, not this listing. If parsing yields null, the card carries
            // only houseType and userId.
            if (!TextUtils.isEmpty(autoSendMsg) && autoSendMsg.contains("和这个楼盘的优缺点。")) {
                XFEntity recommendXfEntity = JSON.parseObject(mXFBaseInfoVOEntity.recommendXf, XFEntity.class);
                if (recommendXfEntity != null) {
                    houseInfo.houseId = String.valueOf(recommendXfEntity.projectId);
                    houseInfo.lpId = String.valueOf(recommendXfEntity.id);
                    houseInfo.price = String.valueOf(recommendXfEntity.avgPrice);
                    houseInfo.houseImage = recommendXfEntity.frontUrl;
                    houseInfo.title = !TextUtils.isEmpty(recommendXfEntity.alias) ? recommendXfEntity.alias : recommendXfEntity.name;
                    houseInfo.area = String.valueOf(recommendXfEntity.buildArea);
                    houseInfo.areaName = recommendXfEntity.districtName;
                    houseInfo.placeName = recommendXfEntity.placeName;
                    houseInfo.url = Api.WAPS_HOST + "/wap/ysl/" + recommendXfEntity.id;
                    houseInfo.consultType = consultType;
                    houseInfo.consultTip = autoSendMsg;
                    // Non-positive tg ids and types are sent as empty strings.
                    houseInfo.tgId = mXFBaseInfoVOEntity.tgId <= 0 ? "" : mXFBaseInfoVOEntity.tgId + "";
                    houseInfo.tgType = mXFBaseInfoVOEntity.tgType <= 0 ? "" : mXFBaseInfoVOEntity.tgType + "";
                    houseInfo.sourceClient = "fang-andriod";
                    houseInfo.sendType = "point-to-point";
                    houseInfo.tgWorkerId = TextUtils.isEmpty(mXFBaseInfoVOEntity.tgWorkerId) ? "" : mXFBaseInfoVOEntity.tgWorkerId;
                    houseInfo.isVr = recommendXfEntity.isVrHouse;
                    if (houseInfo.isVr) {
                        // For the recommended project, the VR flag is kept but no VR link is sent.
                        houseInfo.vrPath = "";
                    }
                }
            } else {
                houseInfo.houseId = String.valueOf(mXFBaseInfoVOEntity.projectId);
                houseInfo.lpId = String.valueOf(mXFBaseInfoVOEntity.houseId);
                houseInfo.price = String.valueOf(mXFBaseInfoVOEntity.baseInfo.avgPriceValue);
                houseInfo.houseImage = mXFBaseInfoVOEntity.baseInfo.frontUrl;
                houseInfo.title = !TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.tgName) ? mXFBaseInfoVOEntity.baseInfo.tgName : mXFBaseInfoVOEntity.baseInfo.name;
                houseInfo.area = String.valueOf(mXFBaseInfoVOEntity.baseInfo.projectAreaValue);
                houseInfo.areaName = mXFBaseInfoVOEntity.baseInfo.areaName;
                houseInfo.placeName = mXFBaseInfoVOEntity.baseInfo.placeName;
                houseInfo.url = Api.WAPS_HOST + "/wap/ysl/" + mXFBaseInfoVOEntity.houseId;
                houseInfo.consultType = consultType;
                houseInfo.consultTip = autoSendMsg;
                houseInfo.tgId = mXFBaseInfoVOEntity.tgId <= 0 ? "" : mXFBaseInfoVOEntity.tgId + "";
                houseInfo.tgType = mXFBaseInfoVOEntity.tgType <= 0 ? "" : mXFBaseInfoVOEntity.tgType + "";
                houseInfo.sourceClient = "fang-andriod";
                houseInfo.sendType = "point-to-point";
                houseInfo.tgWorkerId = TextUtils.isEmpty(mXFBaseInfoVOEntity.tgWorkerId) ? "" : mXFBaseInfoVOEntity.tgWorkerId;
                // The first VR entry's link is used only when the list is non-empty.
                houseInfo.isVr = mXFBaseInfoVOEntity.vrList != null && mXFBaseInfoVOEntity.vrList.size() > 0;
                if (houseInfo.isVr) {
                    houseInfo.vrPath = mXFBaseInfoVOEntity.vrList.get(0).linkUrl;
                }
                // xfStatus is set only on this listing's own card.
                houseInfo.xfStatus = mXFBaseInfoVOEntity.xfStatus;
            }
            houseInfo.userId = UserInfoUtil.getId(BaseApplication.getInstance()) + "";
            houseInfo.isOpenNewP2PActivity = true;
            String customerTag = "";
            if (agent.tagsNew != null && agent.tagsNew.size() > 0) {
                // Only the first new-style tag is passed as the customer tag. The tag stays empty
                // when there are none.
                customerTag = agent.tagsNew.get(0);
            }
            IMUserRecord imUserRecord = new IMUserRecord(null, agent.workerNo, agent.workerId, agent.name, agent.storePlace, agent.portrait,
                    agent.mobile, agent.mainNum, agent.extNum, agent.mainExtNum, customerTag);
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).toAgentCouslt(this, this, imUserRecord, houseInfo, 2);

        } else {
            CommonUtils.toast(mContext, "经纪人信息不全", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 咨询经纪人
     */
    void gotoConsulting(String from, String autoSendMsg) {
        // This is the same statistic rule as in goToConstactAgent, applied to the consult entry
        // point.
        if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.xfStatus == 3 && !TextUtils.isEmpty(autoSendMsg) && !autoSendMsg.contains("和这个楼盘的优缺点。")) {
            HashMap<String, String> extraValue = new HashMap<>();
            extraValue.put("fhId", houseId);
            extraValue.put("houseType", "3");
            StatisticUtil.onSpecialEvent("A76891648", extraValue);
        }

        // The message is saved before the login check so it survives the half-login round trip.
        mAutoSendMsg = autoSendMsg;
        if (!UserInfoUtil.isLogin(mContext)) {
            // Loading type 3 marks this as a consult request with no chosen agent.
            loginType = 3;
            LoginResultManager.getInstance().goToHalfLogin(this, this, from, houseId);
        } else if (isConsulting) {
            CommonUtils.toast(this, "正在匹配经纪人", 2);
        } else {
            // The flag is set before the network and IM checks, so repeated taps during IM login
            // get the "matching" toast.
            isConsulting = true;
            if (NetWorkUtil.isNetWorkError(this)) {
                if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
                    startConsulting(autoSendMsg);
                } else {
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                        @Override
                        public void onSucceed() {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("type", "1");
                            params.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                            params.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            params.put("msg", "成功");
                            params.put("houseType", "新房");
                            StatisticUtil.onSpecialEvent("A15904000", params);
                            startConsulting(autoSendMsg);
                        }

                        @Override
                        public void onFailure(int code) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("type", "0");
                            params.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                            params.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            params.put("msg", "错误码：" + code);
                            params.put("houseType", "新房");
                            StatisticUtil.onSpecialEvent("A15904000", params);
                            isConsulting = false;
                            // currentClickAgent may have been left by an earlier goToConstactAgent
                            // call. Without one, the phone consult opens with empty values.
                            if (currentClickAgent != null) {
                                CommonUtils.onCallConsultPhone(XFHouseDetailsActivity.this, currentClickAgent.workerId, currentClickAgent.mainNum, currentClickAgent.extNum, currentClickAgent.mobile, currentClickAgent.mainExtNum);
                            } else {
                                CommonUtils.onCallConsultPhone(XFHouseDetailsActivity.this, "", "", "", "", "");
                            }
                        }
                    });
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
                }
            } else {
                // With no network the flag is cleared and nothing else happens, so the user can
                // try again.
                isConsulting = false;
            }
        }
    }

}
