/*
 * Shows the nearby under-construction subway planning for one second-hand house listing. It reads
 * the house data, an optional agent and a houseId from the launching Intent, fills a header and an
 * empty list, then requests the planning list by houseId and fills the list and line text when the
 * reply holds data. Two buttons send a prewritten message: to houseCardAgent if present, else to
 * the first listed agent when tgId > 0, else to a general consultation. Each chat path first needs
 * an app login, resumed in onLoginSuccess from loginType, mAutoSendMsg and mCurrentAgent, and a
 * network, then the IM server login before it continues.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.callback.ImLoginSucceedCallBack;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.NewEsHouseDetailsInfoResult;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.SubwayOnbuildlAdapter;
import com.ralravik.lyj.searchhouse.event.SubwayOnbuildResult;
import com.ralravik.lyj.searchhouse.utils.IMConsultUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class SubwayOnBuildDetailActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener {

    private ImageView mIvReturn;
    private View mVTitleLine;
    private TextView mTvTitle;
    /**
     * Read from the "esfInfo" extra and may be null; every chat or consult path dereferences its
     * esf, so both buttons bail out when either is null.
     */
    private NewEsHouseDetailsInfoResult.ESFDetail esfItemEntity;
    /**
     * When present, this agent wins over the agents list for both buttons.
     */
    private AgentEntity houseCardAgent;
    private ImageView ivPic;
    private TextView tvName;
    private TextView tvSubtitle;
    private TextView tvLineInfo;
    private RecyclerView rvSubway;
    private TextView tvYueyue;
    private TextView tvKaitong;
    /**
     * The only parameter of the planning request; stays null if the Intent lacks the extra.
     */
    private String houseId;
    /**
     * Null until a non-empty planning reply arrives, so a tv_kaitong click before that uses the
     * generic wording.
     */
    private String buildingSubway;
    private static final int LOGIN_TYPE_AGENT_CHAT = 1;
    private static final int LOGIN_TYPE_CONSULTING = 3;
    /**
     * Starts at 0, which matches neither constant, so a login success before any gated click does
     * nothing.
     */
    private int loginType;
    /**
     * Set on every call to gotoChatWithAgent or the three-argument gotoConsulting, so
     * onLoginSuccess can replay the pending action with the same message and agent.
     */
    private String mAutoSendMsg;
    private AgentEntity mCurrentAgent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, which reads esfItemEntity to fill the header.
        getIntentData();
        setContentView(R.layout.searchhouse_activity_subway_onbuild);
        initView();
        // Runs after initView because its callback casts rvSubway's adapter and writes tvLineInfo.
        getSubwayInfo();
    }


    public void getIntentData(){
        esfItemEntity = (NewEsHouseDetailsInfoResult.ESFDetail) getIntent().getParcelableExtra("esfInfo");
        houseCardAgent = getIntent().getParcelableExtra("houseCardAgent");
        houseId = getIntent().getStringExtra("houseId");
    }

    private void initView() {
        mIvReturn = (ImageView) findViewById(R.id.iv_return);
        mVTitleLine = findViewById(R.id.title_common_lien);
        mVTitleLine.setVisibility(View.INVISIBLE);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("附近地铁路线规划动态");
        mIvReturn.setOnClickListener(this);
        ivPic = (ImageView) findViewById(R.id.iv_pic);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvSubtitle = (TextView) findViewById(R.id.tv_subtitle);
        tvLineInfo = (TextView) findViewById(R.id.tv_line_info);
        rvSubway = (RecyclerView) findViewById(R.id.rv_subway);
        tvYueyue = (TextView) findViewById(R.id.tv_yuyue);
        tvKaitong = (TextView) findViewById(R.id.tv_kaitong);
        tvYueyue.setOnClickListener(this);
        tvKaitong.setOnClickListener(this);
        if (esfItemEntity != null && esfItemEntity.esf != null) {
            // With room 3 and parlor 2 this yields comName followed by "3室2厅", then the formatted
            // area and "㎡".
            String houseInfo = String.format("%s%s室%s厅%s㎡", esfItemEntity.esf.comName, esfItemEntity.esf.room,
                    esfItemEntity.esf.parlor, HouseUtil.formantDot(esfItemEntity.esf.buildingArea));
            tvName.setText(houseInfo);
            PictureDisplayerUtil.displayCirclePic(esfItemEntity.esf.imageUrl, ivPic, 4);
        }

        LinearLayoutManager linearLayoutManager  = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSubway.setLayoutManager(linearLayoutManager);
        rvSubway.setNestedScrollingEnabled(false);
        // Tells the RecyclerView that adapter changes do not change its own size.
        rvSubway.setHasFixedSize(true);
        rvSubway.setItemAnimator(new DefaultItemAnimator());
        // Starts empty; getSubwayInfo later fills this same instance through
        // rvSubway.getAdapter().
        SubwayOnbuildlAdapter subwayOnbuildlAdapter = new SubwayOnbuildlAdapter(this, new ArrayList<>());
        rvSubway.setAdapter(subwayOnbuildlAdapter);
    }

    @Override
    public void onClick(View v) {
        // Records the click for statistics before any branch, for all three views.
        DSAgent.onClickView(v);
        if (v.getId() == R.id.iv_return) {
            finish();
        } else if (v.getId() == R.id.tv_yuyue) {
            // gotoChatWithAgent and the two-argument gotoConsulting both dereference
            // esfItemEntity.esf, so the click is dropped without it.
            if (esfItemEntity == null || esfItemEntity.esf == null) {
                return;
            }
            if(houseCardAgent != null){
                gotoChatWithAgent("你好，我要预约看房。", houseCardAgent);
                return;
            }
            // Example: tgId 0, or a null or empty agents list, skips this and falls through to a
            // consultation with no agent.
            if (esfItemEntity != null && esfItemEntity.esf != null && esfItemEntity.esf.tgId > 0 && esfItemEntity.agents != null && esfItemEntity.agents.size() > 0) {
                gotoChatWithAgent("你好，我要预约看房。", esfItemEntity.agents.get(0));
                return;
            }
            // Passes an empty houseId, not the field, on to the half-login call.
            gotoConsulting("", "你好，我要预约看房。", null);
        } else if (v.getId() == R.id.tv_kaitong) {
            if (esfItemEntity == null || esfItemEntity.esf == null) {
                return;
            }
            String autoSendMsg;
            // Example: buildingSubway "5号线" gives "…附近在建的5号线什么时候开通？"; a null or empty value gives
            // the fixed text that says 地铁线.
            if (!TextUtils.isEmpty(buildingSubway))
                autoSendMsg = String.format("你好，请问这套房子附近在建的%s什么时候开通？",buildingSubway);
            else autoSendMsg = "你好，请问这套房子附近在建的地铁线什么时候开通？";
            if(houseCardAgent != null){
                gotoChatWithAgent(autoSendMsg, houseCardAgent);
                return;
            }
            if (esfItemEntity != null && esfItemEntity.esf != null && esfItemEntity.esf.tgId > 0 && esfItemEntity.agents != null && esfItemEntity.agents.size() > 0) {
                gotoChatWithAgent(autoSendMsg, esfItemEntity.agents.get(0));
                return;
            }
            gotoConsulting("", autoSendMsg, null);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes this activity as a login observer, so later login results are not delivered to a
        // destroyed screen.
        LoginResultManager.getInstance().unregisterObserver(this);
        super.onDestroy();
    }

    @Override
    public void onLoginSuccess(int requestCode, String whereFrom) {
        // whereFrom is compared case-insensitively with this class's full name, so login results
        // raised for other screens are ignored.
        if (getClass().getName().equalsIgnoreCase(whereFrom)) {
            //登录成功后按登录前的操作类型继续聊天或咨询
            switch (loginType) {
                case LOGIN_TYPE_AGENT_CHAT: //经纪人聊天
                    gotoChatWithAgent(mAutoSendMsg, mCurrentAgent);
                    break;
                case LOGIN_TYPE_CONSULTING: //咨询
                    // Resumes through the two-argument overload, which skips the login, network
                    // and IM checks and always passes a null agent.
                    gotoConsulting(mAutoSendMsg, null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 咨询经纪人
     */
    void gotoConsulting(String houseId, String autoSendMsg, AgentEntity agent) {
        // Saved before the login check so the pending action can be replayed after login.
        mAutoSendMsg = autoSendMsg;
        mCurrentAgent = agent;
        if (!UserInfoUtil.isLogin(mContext)) {
            loginType = LOGIN_TYPE_CONSULTING;
            // Forwards this method's houseId parameter; onClick always passes "".
            LoginResultManager.getInstance().goToHalfLogin(this, this, houseId, "");
        } else {
            if (NetWorkUtil.isNetWorkAvailable(this)) {
                // The IM interface is looked up through ARouter on each use; when it is already
                // logged in, consulting starts at once.
                if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
                    //聊天服务器已经是登录状态
                    gotoConsulting(autoSendMsg, agent);
                } else {
                    //聊天服务器未登录，尝试重新登录
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                        @Override
                        public void onSucceed() {
                            HashMap<String, String> stringStringHashMap = new HashMap<>();
                            stringStringHashMap.put("type", "1");
                            stringStringHashMap.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                            stringStringHashMap.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            stringStringHashMap.put("msg", "成功");
                            stringStringHashMap.put("houseType", "户型");
                            // Success is logged with type "1" and houseType "户型"; onFailure logs
                            // type "0" with the error code in msg.
                            StatisticUtil.onSpecialEvent("A15904000", stringStringHashMap);

                            gotoConsulting(autoSendMsg, agent);
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            HashMap<String, String> stringStringHashMap = new HashMap<>();
                            stringStringHashMap.put("type", "0");
                            stringStringHashMap.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                            stringStringHashMap.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            stringStringHashMap.put("msg", "错误码：" + errorCode);
                            stringStringHashMap.put("houseType", "户型");
                            StatisticUtil.onSpecialEvent("A15904000", stringStringHashMap);

                            // If the IM login fails, the user is offered a phone consultation,
                            // using the agent's numbers when there is an agent and empty strings
                            // otherwise.
                            if (agent != null) {
                                CommonUtils.onCallConsultPhone(SubwayOnBuildDetailActivity.this, agent.workerId, agent.mainNum, agent.extNum, agent.mobile, agent.mainExtNum);
                            } else {
                                CommonUtils.onCallConsultPhone(SubwayOnBuildDetailActivity.this, "", "", "", "", "");
                            }
                        }
                    });
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
                }

            } else {
                // Without a network only a toast is shown, but mAutoSendMsg and mCurrentAgent stay
                // updated.
                CommonUtils.toast(this, getString(R.string.network_wifi_error_content), 2);
            }
        }
    }

    /**
     * 咨询经纪人
     */
    void gotoConsulting(String autoSendMsg, AgentEntity agent) {
        // Precondition: esfItemEntity.esf is non-null; onClick checks this before any path reaches
        // here.
        IMConsultUtil consultUtil = new IMConsultUtil(esfItemEntity.esf, autoSendMsg);
        consultUtil.gotoConsulting(this, agent);
    }

    /**
     * 经纪人单聊
     */
    void gotoChatWithAgent(String autoSendMsg, AgentEntity agent) {
        mAutoSendMsg = autoSendMsg;
        mCurrentAgent = agent;
        if (!UserInfoUtil.isLogin(mContext)) {
            loginType = LOGIN_TYPE_AGENT_CHAT;
            // Unlike consulting, this passes an empty houseId to the half login.
            LoginResultManager.getInstance().goToHalfLogin(this, this, "", "");
        } else {
            if (NetWorkUtil.isNetWorkAvailable(this)) {
                if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
                    //聊天服务器已经是登录状态
                    if (agent != null) {
                        IMConsultUtil consultUtil = new IMConsultUtil();
                        // Reads mAutoSendMsg, which holds the message assigned at the top of this
                        // method.
                        consultUtil.startChatWithAgent(SubwayOnBuildDetailActivity.this, esfItemEntity.esf, agent, mAutoSendMsg);
                    } else {
                        CommonUtils.toast(BaseApplication.getInstance(), "暂无经纪人响应", 2);
                    }
                } else {
                    //聊天服务器未登录，尝试重新登录
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                        @Override
                        public void onSucceed() {
                            HashMap<String, String> stringStringHashMap = new HashMap<>();
                            stringStringHashMap.put("type", "1");
                            stringStringHashMap.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                            stringStringHashMap.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            stringStringHashMap.put("msg", "成功");
                            // This path logs houseType "小区", while the consulting path logs "户型".
                            stringStringHashMap.put("houseType", "小区");
                            StatisticUtil.onSpecialEvent("A15904000", stringStringHashMap);

                            if (agent != null) {
                                IMConsultUtil consultUtil = new IMConsultUtil();
                                consultUtil.startChatWithAgent(SubwayOnBuildDetailActivity.this, esfItemEntity.esf, agent, mAutoSendMsg);
                            } else {
                                CommonUtils.toast(BaseApplication.getInstance(), "暂无经纪人响应", 2);
                            }
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            HashMap<String, String> stringStringHashMap = new HashMap<>();
                            stringStringHashMap.put("type", "0");
                            stringStringHashMap.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                            stringStringHashMap.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            stringStringHashMap.put("msg", "错误码：" + errorCode);
                            stringStringHashMap.put("houseType", "小区");
                            StatisticUtil.onSpecialEvent("A15904000", stringStringHashMap);

                            if (agent != null) {
                                CommonUtils.onCallConsultPhone(SubwayOnBuildDetailActivity.this, agent.workerId, agent.mainNum, agent.extNum, agent.mobile, agent.mainExtNum);
                            } else {
                                CommonUtils.onCallConsultPhone(SubwayOnBuildDetailActivity.this, "", "", "", "", "");
                            }
                        }
                    });
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
                }
            } else {
                CommonUtils.toast(this, getString(R.string.network_wifi_error_content), 2);
            }

        }

    }

    /**
     * 二手房附近在建地铁信息请求
     */
    private void getSubwayInfo() {
        Map<String, String> map = new HashMap<>();
        // A null houseId is still put into the map and sent.
        map.put("houseId", houseId);
        Util.request("/stewardnew/esf/querySubwayPlanning", map, new CommonResultCallback<SubwayOnbuildResult>(SubwayOnbuildResult.class, false) {
            @Override
            public void onResult(SubwayOnbuildResult subwayOnbuildResult) {
                // Drops the reply once the activity is finishing, so no views are touched after it
                // has begun closing.
                if (SubwayOnBuildDetailActivity.this.isFinishing()) {
                    return;
                }
                // Only a successful reply with a non-empty list changes the screen; otherwise the
                // list stays empty and tvLineInfo keeps its layout text.
                if (subwayOnbuildResult != null && subwayOnbuildResult.success && subwayOnbuildResult.data != null && subwayOnbuildResult.data.list != null && subwayOnbuildResult.data.list.size() > 0) {
                    ((SubwayOnbuildlAdapter) rvSubway.getAdapter()).addAllItems(subwayOnbuildResult.data.list, true);
                    // Stored even when empty, but the line text is set only for a non-empty value,
                    // and tv_kaitong then falls back to its generic message.
                    buildingSubway = subwayOnbuildResult.data.buildingSubway;
                    if (!TextUtils.isEmpty(buildingSubway))
                        tvLineInfo.setText(buildingSubway);
                }
            }

            // On a request error nothing changes: the list stays empty and buildingSubway stays
            // null.
            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }
}
