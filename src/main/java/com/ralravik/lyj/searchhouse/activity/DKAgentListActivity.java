/*
 * Shows a paged list of agents' viewing feedback for one house, loaded ten at a time from the
 * followFeedback endpoint, with pull-to-refresh and scroll-to-load-more both going through
 * getAgentData. pageNo, mList and the adapter are kept in step by that method, and the row
 * callbacks read mList by adapter position. Row actions open agent web pages, place a call, or
 * start an IM chat. Chat first needs app login, then network, then IM login, and the chosen agent
 * is parked in mAgentEntity across the login round-trip. When the launching intent carries no
 * house message entity, one is built asynchronously from the house detail endpoint for later chat
 * use.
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
import com.belrario.common.entity.NewEsHouseDetailsInfoResult;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.TimeUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.CustomRefreshLayout;
import com.belrario.common.widget.TextViewUtils;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.loadmore.OnLoadMoreListener;
import com.belrario.uilibrary.loadmore.RecyclerViewFinal;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.DKAgentFeedbackAdapter;
import com.ralravik.lyj.searchhouse.event.DKAgentListResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 经纪人列表
 */
public class DKAgentListActivity extends BaseActivity implements View.OnClickListener, DKAgentFeedbackAdapter.OnAgentItemClickListener, LoginResultManager.LoginResultListener {

    ImageButton btnReturn;
    TextView tvTitle;
    RecyclerViewFinal rvHouse;
    CustomRefreshLayout srfHouse;
    FrameLayout noDataFLayout;

    /**
     * Read from the intent extras with "" as default; sent as-is to both the feedback and house
     * detail requests and into the statistics maps.
     */
    private String houseId;
    /**
     * Page to request next. It is set to 1 on refresh and incremented before a load-more request,
     * so it always names the page in flight.
     */
    private int pageNo;
    /**
     * Sent as a string parameter, so each page asks for 10 items.
     */
    private String pageSize = "10";
    /**
     * Either passed in through the intent or filled later by getEsfHouseInfo; stays null if that
     * request fails or the activity is leaving.
     */
    private HouseMsgEntity msgHouseEntity;
    private LinearLayoutManager layoutManager;

    private DKAgentFeedbackAdapter mAdapter;
    /**
     * Must match the adapter's row order, since the click callbacks index it with the adapter
     * position.
     */
    private List<AgentEntity> mList = new ArrayList<>();

    //数据错误页面
    private ErrorViewUtil errorViewUtil;
    /**
     * Agent the user tapped before being sent to log in; onLoginSuccess resumes the chat with it.
     */
    private AgentEntity mAgentEntity;
    /**
     * Reused across requests; each call overwrites the same three keys rather than building a new
     * map.
     */
    private Map valueMap = new HashMap();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getExtras() is dereferenced directly, so the activity must be started with an extras
        // bundle.
        houseId = getIntent().getExtras().getString("houseId", "");
        msgHouseEntity = (HouseMsgEntity) getIntent().getExtras().getParcelable("msgHouseEntity");
        // The detail request is only issued when the caller did not supply the entity; it runs
        // while the layout is being built and completes later.
        if (null == msgHouseEntity) {
            getEsfHouseInfo(houseId);
        }

        setContentView(R.layout.searchhouse_activity_dk_agent_list);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from the singleton login manager's observers so no login result is
        // delivered after destruction.
        LoginResultManager.getInstance().unregisterObserver(this);
        super.onDestroy();
    }

    /**
     * view
     */
    private void initView() {
        btnReturn = (ImageButton) findViewById(R.id.btn_return);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        rvHouse = (RecyclerViewFinal) findViewById(R.id.rv_house);
        srfHouse = (CustomRefreshLayout) findViewById(R.id.srf_house);
        noDataFLayout = (FrameLayout) findViewById(R.id.no_data_fLayout);
        btnReturn.setOnClickListener(this);
        tvTitle.setText("经纪人带看反馈");
        TextViewUtils.setBoldText(tvTitle);
        layoutManager = new LinearLayoutManager(BaseApplication.getInstance());
        rvHouse.setLayoutManager(layoutManager);
        rvHouse.setItemAnimator(new DefaultItemAnimator());
        // The adapter is built with the same mList instance, plus houseId, and this activity
        // receives its row clicks.
        mAdapter = new DKAgentFeedbackAdapter(DKAgentListActivity.this, mList, houseId);
        mAdapter.setOnAgentItemClickListener(this);
        rvHouse.setAdapter(mAdapter);
        rvHouse.setNoMoreText("\n-我是有底线的-\n");

        srfHouse.setOnPullRefreshListener(new CustomRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // The fetch runs only when this returns true; otherwise the spinner is stopped at
                // once. goToConstactAgent reads NetWorkUtil.isNetWorkAvailable the same way, with its
                // false branch showing the no-network toast.
                if (CommonUtils.isNetWorkAvailable()) {
                    getAgentData(true);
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

        rvHouse.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                getAgentData(false);
            }
        });

        // Its click handler reruns the full initial load with the loading view, not a bare
        // refresh.
        errorViewUtil = new ErrorViewUtil(DKAgentListActivity.this, noDataFLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                getData();
            }
        });

        // First load happens here, after the adapter and error view exist, because getData and the
        // callbacks use both.
        getData();
    }

    /**
     * get data
     */
    private void getData() {
        // Without a connection no request is made and the error view is updated instead.
        if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
            if (errorViewUtil != null)
                errorViewUtil.onShowLoading();
            getAgentData(true);
        } else {
            if (errorViewUtil != null)
                errorViewUtil.onUpdateView(0);
        }
    }

    /**
     * 获取数据
     *
     * @param isRefresh
     */
    private void getAgentData(final boolean isRefresh) {
        // For example, with page 2 shown, a load-more sets pageNo to 3; if it fails the handlers
        // below roll it back to 2, so the next attempt asks for page 3 again.
        if (isRefresh) {
            pageNo = 1;
        } else {
            pageNo += 1;
        }

        valueMap.put("houseId", String.valueOf(houseId));
        valueMap.put("pageSize", pageSize);
        valueMap.put("pageNo", String.valueOf(pageNo));

        Util.request("/stewardnew/esf/followFeedback", valueMap, new CommonResultCallback<DKAgentListResult>(DKAgentListResult.class) {

            @Override
            public void onError(Call call, Exception e) {
                // The response can arrive after the activity starts finishing; views are not
                // touched in that case.
                if (isFinishing())
                    return;
                if (errorViewUtil != null)
                    errorViewUtil.onCloseLoading();
                if (isRefresh) {
                    // The error state replaces the list only when nothing is shown yet; an
                    // existing list stays visible after a failed refresh.
                    if (mAdapter == null || mAdapter.getItemCount() <= 0) {
                        if (errorViewUtil != null)
                            errorViewUtil.onUpdateView(2);
                    }
                    pageNo = 1;
                    srfHouse.setRefreshing(false);
                } else {
                    // Undoes the increment made before this load-more request.
                    pageNo -= 1;
                    rvHouse.showFailUI();
                }
            }

            @Override
            public void onResult(DKAgentListResult result) {
                if (isFinishing())
                    return;
                if (errorViewUtil != null)
                    errorViewUtil.onCloseLoading();

                // The error overlay is reset on every response before the result is inspected, so
                // a stale error or empty view never stays over new data.
                if (errorViewUtil != null)
                    errorViewUtil.onUpdateView(-1);
                if (result.success) {
                    if (result.data != null && result.data.data != null && result.data.data.size() > 0) {
                        if (isRefresh) {
                            // A refresh replaces the list, while load-more appends the page.
                            mList.clear();
                        }
                        mList.addAll(result.data.data);
                        // The adapter receives the same page and the refresh flag so it can
                        // replace or append its own rows in the same way as mList.
                        mAdapter.addList(isRefresh, result.data.data);
                        srfHouse.setRefreshing(false);
                        rvHouse.setHasLoadMore(true);
                        // Stops paging once the current page reaches the server's page count; for
                        // example, with totalPage 3, after page 3 loads no further load-more
                        // fires.
                        if (pageNo >= result.data.totalPage) {
                            rvHouse.setHasLoadMore(false);
                        } else {
                            rvHouse.onLoadMoreComplete();
                        }
                    } else {
                        srfHouse.setRefreshing(false);
                        rvHouse.setHasLoadMore(false);
                        // An empty page ends paging either way, but the empty-data view is shown
                        // only for a refresh, so an empty trailing page keeps the current rows.
                        if (errorViewUtil != null && isRefresh) {
                            errorViewUtil.setShowInfo("暂无房源数据");
                            errorViewUtil.onUpdateView(3);
                        }
                    }
                    if (isRefresh) {
                        // After a refresh the list jumps back to the top so the new first page is
                        // visible.
                        layoutManager.scrollToPosition(0);
                    }
                } else {
                    srfHouse.setRefreshing(false);
                    // A server-side failure is treated like a network error: a load-more rolls
                    // back pageNo and keeps paging enabled so the user can retry.
                    if (!isRefresh) {
                        pageNo -= 1;
                        rvHouse.setHasLoadMore(true);
                        rvHouse.showFailUI();
                    } else if (errorViewUtil != null)
                        errorViewUtil.onUpdateView(2);
                }
            }

        });
    }

    /**
     * view点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        DSAgent.onClickView(view);
        if (view.getId() == R.id.btn_return) {   //返回
            onBackPressed();
        }
    }

    @Override
    public void onAgent(int position) {
        // Only negative positions are rejected; the index is otherwise assumed valid for mList.
        if (position < 0) {
            return;
        }
        AgentEntity agent = mList.get(position);
        if (null == agent) {
            return;
        }

        // The agent page URL is built from workerId, so without it the page cannot be opened.
        if (TextUtils.isEmpty(agent.workerId)) {
            CommonUtils.toast(mContext, "暂时无法查看", 2);
            return;
        }
        // State 0 ends the tap with no feedback, unlike the empty-workerId case.
        if (agent.state == 0) {
            return;
        }

        Bundle bundle = new Bundle();
        // Opens the agent's web profile in the shared H5 screen, with sharing enabled.
        bundle.putString("url", Api.WAPS_HOST + "/wap/agent/detail/" + agent.workerId);
        bundle.putString("title", "经纪人主页");
        bundle.putBoolean("showShare", true);
        CommonH5Activity.start(this, bundle, true);
    }

    @Override
    public void onMessage(int position) {
        if (position < 0) {
            return;
        }
        AgentEntity agent = mList.get(position);
        if (null == agent) {
            return;
        }
        //点击发送消息
        Map map = new HashMap();
        map.put("fhId", houseId);
        map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
        map.put("workerId", agent.workerId);
        map.put("followId", agent.followFeedId);
        // houseType is empty when no house message entity was passed or fetched yet.
        map.put("houseType", null != msgHouseEntity ? msgHouseEntity.houseType : "");
        map.put("source_aid", "android");
        map.put("queryDate", TimeUtil.transferLongToDate("yyyy-MM-dd", Calendar.getInstance().getTimeInMillis()));
        StatisticUtil.onSpecialEvent("A40376576", map);
        goToConstactAgent(agent);
    }

    @Override
    public void onPhone(int position) {
        if (position < 0) {
            return;
        }
        AgentEntity agent = mList.get(position);
        if (null == agent) {
            return;
        }

        // The statistics event is sent before the state check, so it is recorded even when the
        // call is refused.
        try {
            Map map = new HashMap();
            map.put("fhId", houseId);
            map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
            map.put("workerId", agent.workerId);
            StatisticUtil.onSpecialEvent("A37910016", map);
            String mainNum = agent.mainNum;
            String extNum = agent.extNum;
            String mobile = agent.mobile;
            // Only agents with state 1 may be called; the same rule is applied in startChat.
            if (agent.state != 1) {
                CommonUtils.toast(mContext, "暂时无法联系", 2);
                return;
            }
            CommonUtils.onCallAgentPhone(this, mainNum, extNum, mobile, agent.mainExtNum);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCard(int position) {
        if (position < 0) {
            return;
        }
        AgentEntity agent = mList.get(position);
        if (null == agent) {
            return;
        }
        Bundle bundle = new Bundle();
        // workerId is placed into the path through the %s placeholder of the qualification page
        // URL.
        bundle.putString("url", String.format(Api.WAPS_HOST + "/wap/agent/agentQualification/%s.html", agent.workerId));
        bundle.putString("title", "经纪人执业认证");
        bundle.putBoolean("showShare", false);
        CommonH5Activity.start(this, bundle, true);
    }

    @Override
    public void onSwitch(int position) {
        if (position < 0) {
            return;
        }
        // Unlike the other row callbacks there is no null check here, so a null entry would throw.
        AgentEntity agent = mList.get(position);
        // Toggles the row's expanded state in the shared entity and redraws only that row.
        agent.isShowAll = !agent.isShowAll;
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void onLoginSuccess(int requestCode, String className) {
        // The class name is compared case-insensitively, so only a login started from this
        // activity resumes the chat.
        if (className.equalsIgnoreCase(getClass().getName())) {
            goToConstactAgent(mAgentEntity);
        }
    }

    //跳转聊天页面
    private void goToConstactAgent(final AgentEntity agentEntity) {
        // Remembers the agent before starting the half-screen login; onLoginSuccess later calls
        // this method again with it.
        if (!UserInfoUtil.isLogin(mContext)) {
            mAgentEntity = agentEntity;
            LoginResultManager.getInstance().goToHalfLogin(this, this, "", "");
        } else {
            if (NetWorkUtil.isNetWorkAvailable(this)) {
                // With the IM session already up the chat opens at once; otherwise IM login runs
                // first.
                if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
                    startChat(agentEntity);
                } else {   //先登录
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                        @Override
                        public void onSucceed() {
                            startChat(agentEntity);
                        }

                        @Override
                        public void onFailure(int errCode) {
                            // If IM login fails, a consult phone call is offered instead, using
                            // the agent's numbers or empty strings when no agent is known.
                            if (null != agentEntity) {
                                CommonUtils.onCallConsultPhone(DKAgentListActivity.this, agentEntity.workerId, agentEntity.mainNum, agentEntity.extNum, agentEntity.mobile, agentEntity.mainExtNum);
                            } else {
                                CommonUtils.onCallConsultPhone(DKAgentListActivity.this, "", "", "", "", "");
                            }
                        }
                    });
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
                }

            } else {
                CommonUtils.toast(DKAgentListActivity.this, "网络不可用，请检查网络", 2);
            }
        }
    }

    //跳转聊天页面
    private void startChat(AgentEntity agentEntity) {
        // workerNo, workerId and name must all be non-empty to build the chat user; otherwise a
        // toast reports incomplete agent info.
        if (null != agentEntity
                && !TextUtils.isEmpty(agentEntity.workerNo)
                && !TextUtils.isEmpty(agentEntity.workerId)
                && !TextUtils.isEmpty(agentEntity.name)) {
            if (agentEntity.state != 1) {
                CommonUtils.toast(mContext, "暂时无法联系", 2);
                return;
            }

            String strPlate = "";
            if (null != agentEntity.tagsNew && agentEntity.tagsNew.size() > 0) {
                // Only the first tag is passed to the chat record.
                strPlate = agentEntity.tagsNew.get(0);//标签
            }

            IMUserRecord imUser = new IMUserRecord(null, agentEntity.workerNo, agentEntity.workerId,
                    agentEntity.name, agentEntity.storePlace, agentEntity.portrait, agentEntity.mobile,
                    agentEntity.mainNum, agentEntity.extNum, agentEntity.mainExtNum, strPlate);

            if (null != msgHouseEntity) {
                // consultType is set to 7 on the shared entity before it is handed to the chat,
                // and stays changed afterwards.
                msgHouseEntity.consultType = 7;
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).toAgentCouslt(this, this, imUser, msgHouseEntity, 2);
            } else {
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).toAgentCouslt(this, this, imUser, null);
            }
        } else {
            CommonUtils.toast(mContext, "经纪人信息不全", 0);
        }
    }

    /**
     * Builds the house message entity used for chat from the house detail response.
     */
    private void getEsfHouseInfo(String houseId) {
        Map map = new HashMap();
        map.put("houseId", houseId);
        // userId and mobile are sent only when a phone number is stored for the user.
        if (!TextUtils.isEmpty(UserInfoUtil.getPhone(this))) {
            map.put("userId", "" + UserInfoUtil.getUserInfo(this).id);
            map.put("mobile", UserInfoUtil.getPhone(this));
        }
        Util.request("/stewardnew/esf/queryEsfDetailV2", map, new CommonResultCallback<NewEsHouseDetailsInfoResult>(NewEsHouseDetailsInfoResult.class) {

            // Failures are ignored, leaving msgHouseEntity null, so chat proceeds without a house
            // card.
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResult(NewEsHouseDetailsInfoResult result) {
                if (isFinishing())
                    return;
                // The entity is replaced only on a successful response with data; numeric fields
                // are stored as strings through String.valueOf.
                if (null != result && result.success && null != result.data) {
                    final NewEsHouseDetailsInfoResult.ESFDetail msg = result.data;
                    msgHouseEntity = new HouseMsgEntity();
                    msgHouseEntity.houseType = "2";
                    msgHouseEntity.houseId = String.valueOf(msg.esf.houseId);
                    msgHouseEntity.price = String.valueOf(msg.esf.salePrice);
                    msgHouseEntity.houseImage = msg.esf.imageUrl;
                    msgHouseEntity.title = msg.esf.title;
                    msgHouseEntity.room = String.valueOf(msg.esf.room);
                    msgHouseEntity.hall = String.valueOf(msg.esf.parlor);
                    msgHouseEntity.area = String.valueOf(msg.esf.buildingArea);
                    msgHouseEntity.fitment = msg.esf.fitment;
                    msgHouseEntity.forward = msg.esf.orientation;
                    // The detail link is built from the house id in the response, not from the
                    // houseId field.
                    msgHouseEntity.url = Api.WAPS_HOST + "/wap/esf/detail/" + msg.esf.houseId;
                    msgHouseEntity.isVr = msg.esf.vrHouse;
                    msgHouseEntity.zhidaoJunjia = msg.referencePrice;
                    msgHouseEntity.zhidaoJia = msg.zhidaoJia;
                    msgHouseEntity.chengjiaoJunjia = msg.chengjiaoJunjia;
                    msgHouseEntity.maxChengjiaoPrice = msg.maxChengjiaoPrice;
                    msgHouseEntity.showOffer = msg.esf.showOffer;
                    msgHouseEntity.zjReferenceWord = msg.esf.zjReferenceWord;
                    msgHouseEntity.djReferenceWord = msg.esf.djReferenceWord;
                }
            }
        });
    }
}
