/*
 * Shows the agents' comments on one house, found by houseId, with pull-to-refresh, load-more and
 * an error or empty overlay. From each row the user can open the agent's profile or certification
 * page, call the agent, or start a chat. onCreate reads houseId and an optional house card. If no
 * card is passed, it fetches rental details to build one, so a chat can attach the house. Chat
 * needs a user login first; the target agent is parked in mAgentEntity until onLoginSuccess
 * resumes. mList mirrors the adapter's rows, and every row callback indexes it by adapter
 * position.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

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
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.CustomRefreshLayout;
import com.belrario.common.widget.TextViewUtils;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.loadmore.OnLoadMoreListener;
import com.belrario.uilibrary.loadmore.RecyclerViewFinal;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.AgentEvaluateAdapter;
import com.ralravik.lyj.searchhouse.entity.HouseCommentEntity;
import com.ralravik.lyj.searchhouse.event.AgentEvaluateResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 经纪人房评Activity
 */
public class AgentEvaluateActivity extends BaseActivity implements View.OnClickListener, AgentEvaluateAdapter.OnAgentItemClickListener, LoginResultManager.LoginResultListener {
    ImageButton btnReturn;
    TextView tvTitle;
    RecyclerViewFinal rvHouse;
    CustomRefreshLayout srfHouse;
    FrameLayout noDataFLayout;

    private ErrorViewUtil errorViewUtil;

    private LinearLayoutManager layoutManager;
    private AgentEvaluateAdapter mAdapter;
    private String pageSize = "10";
    /**
     * Only adjusted on failed loads: reset to 1 after a failed refresh and decremented after a
     * failed load-more.
     */
    private int pageNo;
    private String houseId;
    /**
     * Kept in the same order as the adapter's items, because the row callbacks call
     * mList.get(position) with adapter positions.
     */
    private List<HouseCommentEntity> mList = new ArrayList<>();
    /**
     * Agent whose chat is waiting on a user login; read back in onLoginSuccess.
     */
    private AgentEntity mAgentEntity;

    /**
     * House card passed to the chat screen. It comes from the intent or is built later by
     * getZfHouseInfo, and stays null if neither happens.
     */
    private HouseMsgEntity msgHouseEntity;
    private Map valueMap = new HashMap();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() is dereferenced directly, so the starting intent must carry extras; houseId
        // falls back to "" when absent.
        houseId = getIntent().getExtras().getString("houseId", "");
        msgHouseEntity = getIntent().getExtras().getParcelable("msgHouseEntity");
        // The detail request starts before the layout is set; its callback only writes
        // msgHouseEntity and touches no view. A chat opened before the response arrives goes out
        // without a house card.
        if (msgHouseEntity == null) {
            getZfHouseInfo(houseId);
        }
        setContentView(R.layout.searchhouse_activity_agent_evaluate);
        initView();
    }



    private void initView() {
        btnReturn = findViewById(R.id.btn_return);
        tvTitle =  findViewById(R.id.tv_title);
        rvHouse = findViewById(R.id.rv_house);
        srfHouse =  findViewById(R.id.srf_house);
        noDataFLayout =  findViewById(R.id.no_data_fLayout);
        btnReturn.setOnClickListener(this);
        tvTitle.setText("经纪人房评");
        TextViewUtils.setBoldText(tvTitle);

        layoutManager = new LinearLayoutManager(BaseApplication.getInstance());
        rvHouse.setLayoutManager(layoutManager);
        rvHouse.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new AgentEvaluateAdapter(this, mList);
        mAdapter.setOnAgentItemClickListener(this);
        rvHouse.setAdapter(mAdapter);

        // Text shown in the list footer once load-more is switched off.
        rvHouse.setNoMoreText("\n-我是有底线的-\n");

        srfHouse.setOnPullRefreshListener(new CustomRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // A reload runs only when CommonUtils.isNetWorkAvailable() returns true. Otherwise the
                // spinner stops at once so it does not hang.
                if (CommonUtils.isNetWorkAvailable()) {
                    onLoadEvaluateList(true);
                } else {
                    srfHouse.setRefreshing(false);
                }
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
        // Load-more calls the same loader with isRefresh false, so new results are appended rather
        // than replacing the list.
        rvHouse.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                onLoadEvaluateList(false);
            }
        });
        // The overlay's retry click reruns getData, which repeats the network check and shows
        // loading again.
        errorViewUtil = new ErrorViewUtil(this, noDataFLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                getData();
            }
        });

        getData();
    }

    /**
     * Entry point for the first load and for retries. With a connection it shows the loading
     * overlay and runs a refresh; without one it only passes state 0 to the overlay and sends no
     * request.
     */
    private void getData() {
        if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
            if (errorViewUtil != null) {
                errorViewUtil.onShowLoading();
            }
            // 获取房评列表
            onLoadEvaluateList(true);
        } else {
            if (errorViewUtil != null) {
                errorViewUtil.onUpdateView(0);
            }
        }
    }

    /**
     * 经纪人评论列表
     */
    private void onLoadEvaluateList(final boolean isRefresh) {
        // Refresh and load-more send the same three parameters; neither pageNo nor pageSize goes
        // into the request.
        Map<String, String> map = new HashMap<>();
        map.put("houseId", houseId);
        map.put("rsType", "1");
        map.put("amount", "50");

        Util.request("/stewardnew/house/queryHouseComment", map, new CommonResultCallback<AgentEvaluateResult>(AgentEvaluateResult.class) {
            @Override
            public void onError(Call call, Exception e) {
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                // After a failed refresh the error overlay (state 2) appears only when the adapter
                // is empty, so rows already on screen stay visible.
                if (isRefresh) {
                    srfHouse.setRefreshing(false);
                    if ((mAdapter == null || mAdapter.getItemCount() <=0) && errorViewUtil != null) {
                        errorViewUtil.onUpdateView(2);
                    }
                    pageNo = 1;// 如果刷新请求失败，重置页码为1
                } else {
                    pageNo--;// 如果加载更多请求失败，说明当前页还没获取到，所以恢复原先页码
                    rvHouse.showFailUI();
                }
            }

            @Override
            public void onResult(AgentEvaluateResult result) {
                // A response can arrive after the activity has begun finishing; returning here
                // keeps it from touching views being torn down.
                if (isFinishing()) {
                    return;
                }
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                // The overlay is hidden (state -1) before the result is examined; the branches
                // below may show it again as empty or error.
                if (errorViewUtil != null) {
                    errorViewUtil.onUpdateView(-1);
                }
                srfHouse.setRefreshing(false);
                if (result.success) {
                    if (result.data != null && result.data.houseComments != null && result.data.houseComments.size() > 0) {
                        // A refresh clears mList before adding, and addList receives the same
                        // flag. Both lists end up holding the same items in the same order.
                        if (isRefresh) {
                            mList.clear();
                        }
                        mList.addAll(result.data.houseComments);
                        mAdapter.addList(isRefresh, result.data.houseComments);

                        // 提示更新UI

                        srfHouse.setRefreshing(false);
                        // The last call wins, so after any non-empty result load-more is off and
                        // the footer can show the no-more text.
                        rvHouse.setHasLoadMore(true);
                        rvHouse.setHasLoadMore(false);
                    } else {// 无数据更新UI
                        if (errorViewUtil != null) {
                            errorViewUtil.setShowInfo(R.mipmap.none_record, "暂无房评", "请返回上一页继续浏览房源信息");
                            errorViewUtil.onUpdateView(3);
                        }
                    }
                    // Only a refresh jumps back to the first row; appended pages keep the scroll
                    // position.
                    if (isRefresh) {
                        layoutManager.scrollToPosition(0);
                    }
                } else {
                    // When the server reports failure on a load-more, the page counter is stepped
                    // back and load-more is switched on again so the user can retry.
                    if (!isRefresh) {// 非刷新失败，恢复状态
                        pageNo--;
                        rvHouse.setHasLoadMore(true);
                    }
                    // As in onError, the error overlay appears only when the list is empty.
                    if ((mAdapter == null || mAdapter.getItemCount() <= 0) && errorViewUtil != null) {
                        errorViewUtil.onUpdateView(2);
                    }

                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the field makes the request callbacks, which all check errorViewUtil for null,
        // skip the overlay for responses that arrive after destruction.
        if (errorViewUtil != null) {
            errorViewUtil.clean();
            errorViewUtil = null;
        }
    }

    @Override
    public void onClick(View view) {
        DSAgent.onClickView(view);
        // Only the return button registers this listener, so other ids are ignored.
        if (view.getId() == R.id.btn_return) {
            onBackPressed();
        }
    }


    @Override
    public void onAgent(int position) {
        // Negative positions are ignored; valid ones index mList, which matches the adapter rows.
        if (position < 0) return;
        HouseCommentEntity hce = mList.get(position);
        if (hce != null && hce.agent != null) {
            // Without a workerId no profile URL can be built, so only a toast is shown.
            if (TextUtils.isEmpty(hce.agent.workerId)) {
                CommonUtils.toast(mContext, "暂时无法查看", 2);
                return;
            }
            // Only state 0 is blocked here, silently. For example, an agent with state 2 still
            // gets the profile page, although onPhone and startChat refuse anything but state 1.
            if (hce.agent.state == 0)
                return;
            Bundle bundle = new Bundle();
            // The profile page opens in the shared H5 screen with sharing enabled, using the
            // agent's workerId in the path.
            bundle.putString("url", Api.WAPS_HOST + "/wap/agent/detail/" + hce.agent.workerId);
            bundle.putString("title", "经纪人主页");
            bundle.putBoolean("showShare", true);
            CommonH5Activity.start(this, bundle, true);
        }
    }

    @Override
    public void onMessage(int position) {
        if (position < 0) return;
        HouseCommentEntity hce = mList.get(position);
        if (hce != null && hce.agent != null) {
            // All chat checks (login, network, IM session, agent data) happen in goToConstactAgent
            // and startChat.
            goToConstactAgent(hce.agent);
        }
    }


    @Override
    public void onPhone(int position) {
        if (position < 0) return;
        HouseCommentEntity hce = mList.get(position);
        if (hce != null && hce.agent != null) {
            try {
                String mainNum = hce.agent.mainNum;
                String extNum = hce.agent.extNum;
                String mobile = hce.agent.mobile;
                AgentEntity agent = hce.agent;

                // Calls go through only for state 1; any other state, including 0 and 2, gets the
                // "cannot contact now" toast.
                if (agent.state != 1) {
                    CommonUtils.toast(mContext, "暂时无法联系", 2);
                    return;
                }
                // The four number fields are handed over as they are; any exception from the call
                // helper is caught and ignored.
                CommonUtils.onCallAgentPhone(this, mainNum, extNum, mobile, agent.mainExtNum);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onCard(int position) {
        if (position < 0) return;
        HouseCommentEntity hce = mList.get(position);
        if (hce != null && hce.agent != null) {
            if (hce.agent == null) {
                return;
            }
            Bundle bundle = new Bundle();
            // String.format turns a null workerId into the text "null" inside the URL.
            bundle.putString("url", String.format(Api.WAPS_HOST + "/wap/agent/agentQualification/%s.html", hce.agent.workerId));
            bundle.putString("title", "经纪人执业认证");
            bundle.putBoolean("showShare", false);
            CommonH5Activity.start(this, bundle, true);
        }
    }

    @Override
    public void onSwitch(int position) {
        if (position < 0) return;
        HouseCommentEntity hce = mList.get(position);
        if (hce != null && hce.agent != null) {
            // Flips the row's expanded flag on the shared entity; notifyItemChanged rebinds only
            // that row so it redraws with the new flag.
            hce.agent.isShowAll = !hce.agent.isShowAll;
            mAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onLoginSuccess(int requestCode, String className) {
        // The class-name check limits the resumed chat to logins started from this activity. The
        // agent comes from the mAgentEntity saved in goToConstactAgent.
        if (className.equalsIgnoreCase(getClass().getName())) {
            goToConstactAgent(mAgentEntity);
        }
    }

    /**
     * 与经纪人聊天
     *
     * @param item
     */
    private void goToConstactAgent(AgentEntity item) {
        // When the user is logged out, the agent is remembered and the half-screen login opens;
        // the flow continues in onLoginSuccess rather than here.
        if (!UserInfoUtil.isLogin(mContext)) {
            mAgentEntity = item;
            LoginResultManager.getInstance().goToHalfLogin(this, this, "", "");
            return;
        }
        // 网络检测
        if (NetWorkUtil.isNetWorkAvailable(this)) {
            // 检查聊天服务
            if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
                startChat(item);
            } else {
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                    @Override
                    public void onSucceed() {
                        startChat(item);
                    }

                    @Override
                    public void onFailure(int code) {
                        // When IM login fails, a consult phone call is offered instead. The
                        // agent's numbers are used if present, otherwise empty strings.
                        if (item != null) {
                            CommonUtils.onCallConsultPhone(AgentEvaluateActivity.this, item.workerId, item.mainNum, item.extNum, item.mobile, item.mainExtNum);
                        } else {
                            CommonUtils.onCallConsultPhone(AgentEvaluateActivity.this, "", "", "", "", "");
                        }
                    }
                });
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();

            }
        } else {
            CommonUtils.toast(this, "网络不可用，请检查网络", 2);
        }
    }


    private void startChat(AgentEntity agent) {
        // A chat record needs workerNo, workerId and name; missing any of them shows the "agent
        // info incomplete" toast.
        if (agent == null || TextUtils.isEmpty(agent.workerNo)
                || TextUtils.isEmpty(agent.workerId) || TextUtils.isEmpty(agent.name)){
            CommonUtils.toast(mContext, "经纪人信息不全", 0);
            return;
        }

        if (agent.state != 1) {
            CommonUtils.toast(mContext, "暂时无法联系", 2);
            return;
        }

        String tagStr = "";
        // Only the first entry of tagsNew is passed to the chat record; it is "" when the list is
        // null or empty.
        if (agent.tagsNew != null && agent.tagsNew.size() > 0) {
            tagStr = agent.tagsNew.get(0);
        }

        IMUserRecord record = new IMUserRecord(null, agent.workerNo,
                agent.workerId, agent.name, agent.storePlace,
                agent.portrait, agent.mobile, agent.mainNum,
                agent.extNum, agent.mainExtNum, tagStr);
        // With a house card the overload taking the card plus the extra argument 2 is used;
        // without one, the shorter form receives null.
        if (msgHouseEntity != null) {
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).toAgentCouslt(this, this, record, msgHouseEntity, 2);
        } else {
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).toAgentCouslt(this, this, record, null);
        }
    }



    /**
     * Fetches the rental listing only to build the chat house card. A failed or unsuccessful
     * response leaves msgHouseEntity null, and chats then open without it.
     */
    private void getZfHouseInfo(String houseId) {
        Map<String, String> map = new HashMap<>();
        map.put("houseId", houseId);
        // userId and mobile are added only when a phone number is stored for the user.
        if (!TextUtils.isEmpty(UserInfoUtil.getPhone(this))) {
            map.put("userId", "" + UserInfoUtil.getUserInfo(this).id);
            map.put("mobile", UserInfoUtil.getPhone(this));
        }
        Util.request("/stewardnew/zf/queryZfDetailV2", map, new CommonResultCallback<NewZFHouseDetailsInfoResult>(NewZFHouseDetailsInfoResult.class) {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResult(NewZFHouseDetailsInfoResult result) {
                if (isFinishing()) return;
                if (result == null) return;
                if (result.success) {
                    if (result.data != null) {
                        NewZFHouseDetailsInfoResult.ZFDetail zf = result.data;
                        // houseType is set to "1" for this card. Numeric fields become text via
                        // String.valueOf, so a rentPrice of 3500 becomes "3500". The card URL is
                        // the mobile rental detail page for the same houseId.
                        msgHouseEntity = new HouseMsgEntity();
                        msgHouseEntity.houseType = "1";
                        msgHouseEntity.houseId = String.valueOf(zf.zf.houseId);
                        msgHouseEntity.price = String.valueOf(zf.zf.rentPrice);
                        msgHouseEntity.houseImage = zf.zf.imageUrl;
                        msgHouseEntity.title = zf.zf.title;
                        msgHouseEntity.room = String.valueOf(zf.zf.room);
                        msgHouseEntity.hall = String.valueOf(zf.zf.parlor);
                        msgHouseEntity.area = String.valueOf(zf.zf.buildingArea);
                        msgHouseEntity.fitment = zf.zf.fitment;
                        msgHouseEntity.forward = zf.zf.orientation;
                        msgHouseEntity.url = Api.WAPS_HOST + "/wap/zf/detail/" + zf.zf.houseId;
                        msgHouseEntity.isVr = zf.zf.vrHouse;
                    }
                }
            }
        });
    }
}
