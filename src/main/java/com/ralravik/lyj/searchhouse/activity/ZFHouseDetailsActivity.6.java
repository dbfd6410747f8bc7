package com.ralravik.lyj.searchhouse.activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.callback.ImLoginSucceedCallBack;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.entity.NewZFHouseDetailsInfoResult;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.http.Api;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import java.util.HashMap;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 出租房详情页
 */
public class ZFHouseDetailsActivity extends BaseActivity implements View.OnClickListener
        , LoginResultManager.LoginResultListener
        , EasyPermissions.PermissionCallbacks
        , OnGetRoutePlanResultListener {

    private Context mContext;
    private NewZFHouseDetailsInfoResult.ZFDetail mZfBaseInfoVOEntity;

    private ImageView ivAgentHead;
    private ImageView imTag;
    private TextView tvAgentName, tvAgentScore, tvAgentScoreBelow;
    private int loginType;
    private int currentConsultType;

    /**
     * bottomAgent is the first agent from the detail data, and houseCardAgent overrides it when
     * set. currentClickAgent holds the agent chosen before a login detour.
     */
    private AgentEntity bottomAgent, houseCardAgent, currentClickAgent;
    LinearLayout lyNklHouse;
    TextView txtNklHouse;
    ImageView ivNklHouse;
    View clAgent;
    private String houseId;
    private ImageView ivAgentCard;

    LinearLayout zfDetailBottomQuestionTag;
    private String tgWorkerId;
    /**
     * When non-empty, this is sent as the consult tip on the next chat and then cleared.
     */
    private String autoAnswerMsg;

    // 动态更新底部经纪人
    private void updateBottomAgent() {
        initBottomQuestionTaggroup(zfDetailBottomQuestionTag);
        // The bottom bar switches to the agent layout only when there is a house-card agent or a
        // promoter worker id. Otherwise clAgent keeps its current visibility, and that visibility
        // alone decides whether the block below runs.
        if (houseCardAgent != null || !TextUtils.isEmpty(tgWorkerId)) {
            ivNklHouse.setVisibility(View.GONE);
            txtNklHouse.setText("在线咨询");
            clAgent.setVisibility(View.VISIBLE);
            ((LinearLayout.LayoutParams) lyNklHouse.getLayoutParams()).weight = 1;
        }
        if (mZfBaseInfoVOEntity != null) {
            if (mZfBaseInfoVOEntity.agents != null && mZfBaseInfoVOEntity.agents.size() > 0) {
                // Only the first listed agent is used. An empty or null list leaves bottomAgent at
                // its previous value rather than clearing it.
                bottomAgent = mZfBaseInfoVOEntity.agents.get(0);
            }
        }
        if (clAgent.getVisibility() == View.VISIBLE) {
            // The house-card agent takes priority over the first listed agent. telToAgent uses the
            // same order.
            AgentEntity agent = houseCardAgent != null ? houseCardAgent : bottomAgent;
            if (agent != null) {
                PictureDisplayerUtil.display(agent.portrait, ivAgentHead, R.mipmap.default_agent,
                        R.mipmap.default_agent);
                tvAgentName.setText(agent.name);
                tvAgentScore.setText(agent.score > 0 ? String.valueOf(agent.score) : "5.0");
                tvAgentScoreBelow.setText(agent.score > 0 ? String.valueOf(agent.score) : "5.0");
                // A new listener is set on every call and captures the agent chosen on this pass.
                findViewById(R.id.cl_agent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DSAgent.onClickView(view);
                        if (TextUtils.isEmpty(agent.workerId)) {
                            CommonUtils.toast(mContext, "暂时无法查看", 2);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", Api.WAPS_HOST + "/wap/agent/detail/" + agent.workerId);
                            bundle.putString("title", "经纪人主页");
                            bundle.putBoolean("showShare", true);
                            CommonH5Activity.start(ZFHouseDetailsActivity.this, bundle, true);
                        }
                    }
                });
                ivAgentCard.setVisibility(View.VISIBLE);
                if (agent.tagsNew != null && agent.tagsNew.size() > 0) {
                    imTag.setVisibility(View.VISIBLE);
                    // Only the first tag picks the badge, and several tag names share one image. A
                    // tag not listed here hides the badge.
                    switch (agent.tagsNew.get(0)) {
                        case "年度TOP经纪人":
                        case "年度精英":
                            imTag.setBackgroundResource(R.mipmap.esf_detail_tag1);
                            break;
                        case "小区专家":
                            imTag.setBackgroundResource(R.mipmap.esf_detail_tag2);
                            break;
                        case "片区专家":
                            imTag.setBackgroundResource(R.mipmap.esf_detail_tag3);
                            break;
                        case "片区TOPSALES":
                        case "片区之星":
                            imTag.setBackgroundResource(R.mipmap.esf_detail_tag4);
                            break;
                        case "学区专家":
                            imTag.setBackgroundResource(R.mipmap.esf_detail_tag5);
                            break;
                        case "正能量之星":
                            imTag.setBackgroundResource(R.mipmap.esf_detail_tag6);
                            break;
                        default:
                            imTag.setVisibility(View.GONE);
                            break;
                    }
                    tvAgentScore.setVisibility(View.VISIBLE);
                    tvAgentScoreBelow.setVisibility(View.GONE);
                } else {
                    imTag.setVisibility(View.GONE);
                    tvAgentScore.setVisibility(View.VISIBLE);
                    tvAgentScoreBelow.setVisibility(View.GONE);
                }
            } else {
                // With no agent at all, a fixed customer-service name and a 5.0 score are shown,
                // and the agent card icon is hidden.
                tvAgentName.setText("乐有家客服");
                tvAgentScore.setText("5.0");
                tvAgentScoreBelow.setText("5.0");
                tvAgentScore.setVisibility(View.VISIBLE);
                tvAgentScoreBelow.setVisibility(View.GONE);
                ivAgentCard.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 去联系经纪人
     */
    private void goToConstactAgent(final AgentEntity agent, String from, int consultType) {
        // 判断是否已登录
        if (!UserInfoUtil.isLogin(mContext)) {
            // When not logged in, the agent and consult type are kept in fields and loginType is
            // set to 6, so they stay available when the login result comes back.
            loginType = 6;
            currentClickAgent = agent;
            currentConsultType = consultType;
            LoginResultManager.getInstance().goToHalfLogin(ZFHouseDetailsActivity.this, this, from, houseId);
            return;
        }
        // A true result from isNetWorkError leads on to chat. A false result shows the
        // network-unavailable toast.
        if (NetWorkUtil.isNetWorkError(ZFHouseDetailsActivity.this)) {
            if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
                startChat(agent, consultType);
            } else {
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                    @Override
                    public void onSucceed() {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("type", "1");
                        map.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                        map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                        map.put("msg", "成功");
                        map.put("houseType", "二手房");
                        StatisticUtil.onSpecialEvent("A15904000", map);
                        startChat(agent, consultType);
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("type", "0");
                        map.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                        map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                        map.put("msg", "错误码：" + errorCode);
                        map.put("houseType", "租房");
                        StatisticUtil.onSpecialEvent("A15904000", map);
                        if (agent != null) {
                            CommonUtils.onCallConsultPhone(ZFHouseDetailsActivity.this, agent.workerId, agent.mainNum, agent.extNum, agent.mobile, agent.mainExtNum);
                        } else {
                            CommonUtils.onCallConsultPhone(ZFHouseDetailsActivity.this, "", "", "", "", "");
                        }
                    }
                });
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
            }
        } else {
            CommonUtils.toast(ZFHouseDetailsActivity.this, "网络不可用，请检查网络", 2);
        }
    }


    // 打电话给经纪人
    private void telToAgent() {
        // Nothing is dialled or logged unless both the detail and its zf part are present.
        if (mZfBaseInfoVOEntity != null && mZfBaseInfoVOEntity.zf != null) {

            HashMap<String, String> map = new HashMap<>();
            map.put("fhId", String.valueOf(mZfBaseInfoVOEntity.zf.houseId));
            map.put("adId", mZfBaseInfoVOEntity.zf.tgId + "");
            map.put("tgWorkerId", mZfBaseInfoVOEntity.zf.tgWorkerId);
            if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
                map.put("userId", UserInfoUtil.getId(BaseApplication.getInstance()) + "");
            } else {
                map.put("userId", "");
            }
            map.put("houseType", "1");
            map.put("adType", mZfBaseInfoVOEntity.zf.tgType + "");
            AgentEntity agent = null;
            if (mZfBaseInfoVOEntity != null) {
                if (mZfBaseInfoVOEntity.agents != null && mZfBaseInfoVOEntity.agents.size() > 0) {
                    agent = mZfBaseInfoVOEntity.agents.get(0);
                }
            }
            if (houseCardAgent != null) {
                agent = houseCardAgent;
            }
            // Without any agent, the tell_phone_400 string is dialled and empty main and extension
            // numbers are logged.
            if (agent != null) {
                //打电话
                CommonUtils.onCallAgentPhone(this, agent.mainNum, agent.extNum, agent.mobile, agent.mainExtNum);
                map.put("mainNumber", agent.mainNum);
                map.put("extNumber", agent.extNum);
                map.put("houseType", "1");
                // comId is only added when community data is present.
                if (mZfBaseInfoVOEntity.community != null) {
                    map.put("comId", mZfBaseInfoVOEntity.community.id + "");
                }
            } else {
                CommonUtils.onCallAgentPhone(this, "", "", getString(R.string.tell_phone_400), "");
                map.put("mainNumber", "");
                map.put("extNumber", "");
                map.put("houseType", "1");
            }
            StatisticUtil.onSpecialEvent("ARentDetail012", map);

        }
    }


    // 与经纪人在线聊天，无可用经纪人时转客服
    private void startChat(AgentEntity agent, int consultType) {
        // Chatting with an agent needs a non-empty workerNo, workerId and name. Any gap, or a null
        // agent, sends the user to customer service instead.
        if (agent != null && !TextUtils.isEmpty(agent.workerNo) && !TextUtils.isEmpty(agent.workerId)
                && !TextUtils.isEmpty(agent.name)) {
            // An agent whose state is not 1 gets only a toast, and no chat is opened.
            if (agent.state != 1) {
                CommonUtils.toast(mContext, "暂时无法联系", 2);

            } else {
                HouseMsgEntity houseMsg = new HouseMsgEntity();
                houseMsg.houseType = "1";
                // This assumes mZfBaseInfoVOEntity and its zf are already loaded. Neither is
                // checked here.
                houseMsg.houseId = String.valueOf(mZfBaseInfoVOEntity.zf.houseId);
                houseMsg.price = String.valueOf(mZfBaseInfoVOEntity.zf.rentPrice);
                houseMsg.houseImage = mZfBaseInfoVOEntity.zf.imageUrl;
                houseMsg.title = mZfBaseInfoVOEntity.zf.title;
                houseMsg.room = String.valueOf(mZfBaseInfoVOEntity.zf.room);
                houseMsg.hall = String.valueOf(mZfBaseInfoVOEntity.zf.parlor);
                houseMsg.area = String.valueOf(mZfBaseInfoVOEntity.zf.buildingArea);
                houseMsg.fitment = mZfBaseInfoVOEntity.zf.fitment;
                houseMsg.forward = mZfBaseInfoVOEntity.zf.orientation;
                houseMsg.url = Api.WAPS_HOST + "/wap/zf/detail/" + mZfBaseInfoVOEntity.zf.houseId;
                houseMsg.isVr = mZfBaseInfoVOEntity.zf.vrHouse;
                houseMsg.vrPath = mZfBaseInfoVOEntity.zf.vrUrl;

                // A pending auto-answer message overrides the caller's consult type: consultType
                // becomes -1 and the message goes out as the tip.
                if (!TextUtils.isEmpty(autoAnswerMsg)) {
                    houseMsg.consultType = -1;
                    houseMsg.consultTip = autoAnswerMsg;
                } else {
                    houseMsg.consultType = consultType;
                }

                houseMsg.tgId = TextUtils.isEmpty(mZfBaseInfoVOEntity.zf.tgId) ? "" : mZfBaseInfoVOEntity.zf.tgId;
                // A non-positive tgType is sent as an empty string. For example, tgType 3 gives
                // "3" and tgType 0 gives "".
                houseMsg.tgType = mZfBaseInfoVOEntity.zf.tgType <= 0 ? "" : String.valueOf(mZfBaseInfoVOEntity.zf.tgType);
                houseMsg.sourceClient = "fang-andriod";
                houseMsg.sendType = "point-to-point";
                houseMsg.isOpenNewP2PActivity = true;

                String tagName;
                // Only the first tag travels with the agent record. With no tags, an empty string
                // is sent.
                if (agent.tagsNew != null && agent.tagsNew.size() > 0) {
                    tagName = agent.tagsNew.get(0);
                } else {
                    tagName = "";
                }


                IMUserRecord record = new IMUserRecord(null, agent.workerNo, agent.workerId, agent.name,
                        agent.storePlace, agent.portrait, agent.mobile, agent.mainNum, agent.extNum, agent.mainExtNum, tagName);
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).toAgentCouslt(this, ZFHouseDetailsActivity.this, record, houseMsg, 2);
            }
        } else {
            // The customer-service card carries the same house fields but does not set
            // isOpenNewP2PActivity.
            HouseMsgEntity houseMsg = new HouseMsgEntity();
            houseMsg.houseType = "1";
            houseMsg.houseId = String.valueOf(mZfBaseInfoVOEntity.zf.houseId);
            houseMsg.price = String.valueOf(mZfBaseInfoVOEntity.zf.rentPrice);
            houseMsg.houseImage = mZfBaseInfoVOEntity.zf.imageUrl;
            houseMsg.title = mZfBaseInfoVOEntity.zf.title;
            houseMsg.room = String.valueOf(mZfBaseInfoVOEntity.zf.room);
            houseMsg.hall = String.valueOf(mZfBaseInfoVOEntity.zf.parlor);
            houseMsg.area = String.valueOf(mZfBaseInfoVOEntity.zf.buildingArea);
            houseMsg.fitment = mZfBaseInfoVOEntity.zf.fitment;
            houseMsg.forward = mZfBaseInfoVOEntity.zf.orientation;
            houseMsg.url = Api.WAPS_HOST + "/wap/zf/detail/" + mZfBaseInfoVOEntity.zf.houseId;
            houseMsg.isVr = mZfBaseInfoVOEntity.zf.vrHouse;
            houseMsg.vrPath = mZfBaseInfoVOEntity.zf.vrUrl;

            if (!TextUtils.isEmpty(autoAnswerMsg)) {
                houseMsg.consultType = -1;
                houseMsg.consultTip = autoAnswerMsg;
            } else {
                houseMsg.consultType = consultType;
            }

            houseMsg.tgId = TextUtils.isEmpty(mZfBaseInfoVOEntity.zf.tgId) ? "" : mZfBaseInfoVOEntity.zf.tgId;
            houseMsg.tgType = mZfBaseInfoVOEntity.zf.tgType <= 0 ? "" : String.valueOf(mZfBaseInfoVOEntity.zf.tgType);
            houseMsg.sourceClient = "fang-andriod";
            houseMsg.sendType = "point-to-point";
            chatWithKefu(houseMsg);
        }
        // The auto-answer message is cleared after every attempt, including the agent-unavailable
        // path. It is therefore used at most once, and later chats fall back to the consult type
        // passed in.
        autoAnswerMsg = "";
    }
}
