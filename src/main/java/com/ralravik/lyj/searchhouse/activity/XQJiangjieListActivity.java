/*
 * Shows a paged, pull-to-refresh list of agent explanations for one community and routes taps on
 * each row to agent web pages, a phone call or an IM chat. The community's base info arrives as a
 * parcelable in the launching intent. onCreate reads it, initView wires the list, refresh and
 * load-more, and getData shows a loading state and requests page one. getAgentData keeps pageNo,
 * mList and the adapter in step, and every row callback resolves its entity from mList by
 * position. Messaging needs a logged-in user, so the agent is parked in mAgentEntity while login
 * runs and the chat resumes from onLoginSuccess.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.os.Bundle;
import android.os.Handler;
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
import com.belrario.common.entity.XQDetailsResult;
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
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.CustomRefreshLayout;
import com.belrario.common.widget.TextViewUtils;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.loadmore.OnLoadMoreListener;
import com.belrario.uilibrary.loadmore.RecyclerViewFinal;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.XQJiangjieListAdapter;
import com.ralravik.lyj.searchhouse.entity.XQJiangjieEntity;
import com.ralravik.lyj.searchhouse.event.XQJiangjieListResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 小区讲解列表页
 */
public class XQJiangjieListActivity extends BaseActivity implements View.OnClickListener, XQJiangjieListAdapter.OnAgentItemClickListener, LoginResultManager.LoginResultListener {

    ImageButton btnReturn;
    TextView tvTitle;
    RecyclerViewFinal rvHouse;
    CustomRefreshLayout srfHouse;
    FrameLayout noDataFLayout;

    /**
     * Community id as a string, sent with every page request and handed to the adapter.
     */
    private String comId;
    /**
     * 1-based number of the page last requested: set to 1 on refresh, raised before a load-more
     * request and lowered again when that request fails, so a retry asks for the same page.
     */
    private int pageNo;
    private String pageSize = "10";
    /**
     * Backing list that the row callbacks index into. It is cleared on refresh and appended in the
     * same order as adapter.addList, so a click position maps to the same entity here.
     */
    private List<XQJiangjieEntity> mList = new ArrayList<>();
    private XQJiangjieListAdapter mAdapter;
    /**
     * Request parameters reused across requests; each call overwrites the same three keys.
     */
    private Map valueMap = new HashMap();
    private LinearLayoutManager layoutManager;
    private XQDetailsResult.XQInfo.CommunityBean mCommunityBean;
    /**
     * Agent waiting for a chat while login is in progress; onLoginSuccess reads it back.
     */
    private AgentEntity mAgentEntity;
    private ErrorViewUtil errorViewUtil;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "xqBaseInfo" extra must be present, because its comId is read right away; string
        // concatenation turns, for example, comId 123 into "123".
        mCommunityBean = getIntent().getParcelableExtra("xqBaseInfo");
        comId = mCommunityBean.comId + "";
        setContentView(R.layout.searchhouse_activity_xq_jiangjie_list);
        initView();
    }

    private void initView() {
        btnReturn = findViewById(R.id.btn_return);
        tvTitle = findViewById(R.id.tv_title);
        rvHouse = findViewById(R.id.rv_house);
        srfHouse = findViewById(R.id.srf_house);
        noDataFLayout = findViewById(R.id.no_data_fLayout);

        btnReturn.setOnClickListener(this);

        tvTitle.setText("小区讲解");
        TextViewUtils.setBoldText(tvTitle);

        layoutManager = new LinearLayoutManager(this);
        rvHouse.setLayoutManager(layoutManager);
        // The adapter gets the same mList instance plus the community data.
        mAdapter = new XQJiangjieListAdapter(this, mList, comId, mCommunityBean);
        mAdapter.setOnAgentItemClickListener(this);
        rvHouse.setAdapter(mAdapter);
        rvHouse.setNoMoreText("\n-我是有底线的-\n");
        // 下拉刷新
        srfHouse.setOnPullRefreshListener(new CustomRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Without network the refresh spinner is stopped at once, since no request would
                // end it.
                if (CommonUtils.isNetWorkAvailable()) {
                    // 有网络，刷新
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
        // 上拉加载更多
        rvHouse.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Load-more asks for the next page; getAgentData raises pageNo itself.
                getAgentData(false);
            }
        });
        // Retry from the error view runs the full first-load path, starting again at page 1.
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
     * First-load entry: with a connection it shows loading and requests page 1; offline it only
     * passes state code 0 to the error view.
     */
    private void getData() {
        if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
            if (errorViewUtil != null) {
                errorViewUtil.onShowLoading();
            }
            getAgentData(true);
        } else {
            if (errorViewUtil != null) {
                errorViewUtil.onUpdateView(0);
            }
        }
    }

    /**
     * 获取数据
     */
    private void getAgentData(final boolean isRefresh) {
        // Example: after a refresh pageNo is 1, two load-mores make it 2 and then 3, and if page 3
        // fails it drops back to 2.
        if (isRefresh) {
            pageNo = 1;
        } else {
            pageNo++;
        }
        valueMap.put("comId", comId + "");
        valueMap.put("pageSize", pageSize);
        valueMap.put("pageNo", pageNo + "");

        // Both callbacks return early when the activity is finishing, so views are not touched
        // after the screen closes.
        Util.request("/stewardnew/community/queryCommentList", valueMap, new CommonResultCallback<XQJiangjieListResult>(XQJiangjieListResult.class) {
            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) return;
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                if (isRefresh) {
                    srfHouse.setRefreshing(false);
                    // The error view gets code 2 only when the adapter holds no rows, so a list
                    // already shown stays visible after a failed refresh.
                    if (mAdapter == null || mAdapter.getItemCount() <= 0) {
                        if (errorViewUtil != null) {
                            errorViewUtil.onUpdateView(2);
                        }
                    }
                    pageNo = 1;
                } else {
                    // A failed load-more gives its page number back and shows the fail row for
                    // retry.
                    pageNo--;
                    rvHouse.showFailUI();
                }
            }

            @Override
            public void onResult(XQJiangjieListResult result) {
                if (isFinishing()) return;
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                if (errorViewUtil != null) {
                    errorViewUtil.onUpdateView(-1);
                }
                srfHouse.setRefreshing(false);
                // Load-more is switched on first and switched off again below when the data is
                // empty or the last page is reached.
                rvHouse.setHasLoadMore(true);
                if (result.success) {
                    // A missing level anywhere in the response counts as no rows. On refresh this
                    // shows the empty message with code 3; on load-more it only stops further
                    // loading.
                    if (result.data == null || result.data.commentList == null || result.data.commentList.data == null || result.data.commentList.data.size() <= 0) { // 没有一条数据
                        rvHouse.setHasLoadMore(false);
                        if (errorViewUtil != null) {
                            if (isRefresh) {
                                errorViewUtil.setShowInfo("暂无小区解读");
                                errorViewUtil.onUpdateView(3);
                            }
                        }
                    } else {
                        // On refresh both mList and the adapter replace their rows; otherwise both
                        // append, keeping positions aligned.
                        if (isRefresh) {
                            mList.clear();
                        }
                        mList.addAll(result.data.commentList.data);
                        mAdapter.addList(isRefresh, result.data.commentList.data);
                        // Example: with totalPage 3, page 3 disables load-more, while page 2 calls
                        // onLoadMoreComplete so the next scroll to the end asks for page 3.
                        if (pageNo >= result.data.commentList.totalPage) {
                            rvHouse.setHasLoadMore(false);
                        } else {
                            rvHouse.onLoadMoreComplete();
                        }
                    }
                    if (isRefresh) {
                        // After a refresh the list returns to the top. The scroll is posted with a
                        // 100 ms delay rather than run right away, after the adapter has been
                        // given the new page.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (layoutManager != null) {
                                    layoutManager.scrollToPosition(0);
                                }
                            }
                        }, 100);
                    }
                } else {
                    // An unsuccessful load-more gives its page number back and shows the fail
                    // row, so the user can retry.
                    if (!isRefresh) {
                        pageNo--;
                        rvHouse.setHasLoadMore(true);
                        rvHouse.showFailUI();
                    }
                    // For a failed refresh pageNo stays 1; in either case code 2 is shown only
                    // when the list is empty.
                    if (errorViewUtil != null && (mAdapter == null || mAdapter.getItemCount() <= 0)) {
                        errorViewUtil.onUpdateView(2);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        // Only the return button is registered with this listener.
        if (v.getId() == R.id.btn_return) {
            onBackPressed();
        }
    }

    /**
     * 点击经纪人信息
     *
     * @param position
     */
    @Override
    public void onAgent(int position) {
        // A negative position is ignored; any other position must index mList.
        if (position < 0) return;
        XQJiangjieEntity entity = mList.get(position);
        if (entity == null) {
            return;
        }
        final AgentEntity agentEntity = entity.agent;
        if (agentEntity == null) return;
        // A missing workerId gives a toast and state 0 is ignored silently; otherwise the agent's
        // home page opens in the H5 screen with sharing on.
        if (TextUtils.isEmpty(agentEntity.workerId)) {
            CommonUtils.toast(mContext, "暂时无法查看", 2);
            return;
        }
        if (agentEntity.state == 0) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", Api.WAPS_HOST + "/wap/agent/detail/" + agentEntity.workerId);
        bundle.putString("title", "经纪人主页");
        bundle.putBoolean("showShare", true);
        CommonH5Activity.start(this, bundle, true);
    }

    /**
     * 点击发送消息
     *
     * @param position
     */

    @Override
    public void onMessage(int position) {
        if (position < 0) return;
        XQJiangjieEntity entity = mList.get(position);
        if (entity == null) {
            return;
        }
        final AgentEntity item = entity.agent;
        if (item == null) return;
        // Tracks the message tap with the community, agent and explanation ids before the contact
        // flow.
        HashMap<String, String> messageClick = new HashMap<>();
        messageClick.put("comId", comId);
        messageClick.put("workerId", item.workerId);
        messageClick.put("explainId", entity.id + "");
        StatisticUtil.onSpecialEvent("A27153920", messageClick);
        // Goes through the login, network and IM checks in goToConstactAgent.
        goToConstactAgent(item);
    }

    /**
     * 点击打电话
     *
     * @param position
     */

    @Override
    public void onPhone(int position) {
        if (position < 0) return;
        XQJiangjieEntity entity = mList.get(position);
        if (entity == null) {
            return;
        }
        final AgentEntity item = entity.agent;
        if (item == null) return;
        // Any exception in this block is caught and dropped, so a failure leaves the screen as it
        // was.
        try {
            String mainNum = item.mainNum;
            String extNum = item.extNum;
            String mobile = item.mobile;
            String mainEx = item.mainExtNum;
            // Only state 1 may be called, a stricter rule than onAgent, which blocks only state 0.
            if (item.state != 1) {
                CommonUtils.toast(mContext, "暂时无法联系", 2);
                return;
            }
            CommonUtils.onCallAgentPhone(this, mainNum, extNum, mobile, mainEx);
        } catch (Exception e) {
        }
    }

    /**
     * 点击查看经纪人信息
     *
     * @param position
     */
    @Override
    public void onCard(int position) {
        if (position < 0) return;
        XQJiangjieEntity entity = mList.get(position);
        if (entity == null) {
            return;
        }
        final AgentEntity agentEntity = entity.agent;
        if (agentEntity == null) return;
        Bundle bundle = new Bundle();
        // workerId fills the %s in the certification page path; this page opens with sharing off.
        bundle.putString("url", String.format(Api.WAPS_HOST + "/wap/agent/agentQualification/%s.html", agentEntity.workerId));
        bundle.putString("title", "经纪人执业认证");
        bundle.putBoolean("showShare", false);
        CommonH5Activity.start(this, bundle, true);
    }

    /**
     * 点击在售进入经纪人主页
     *
     * @param position
     */
    @Override
    public void onSellHouse(int position) {
        if (position < 0) return;
        XQJiangjieEntity entity = mList.get(position);
        if (entity == null) {
            return;
        }
        final AgentEntity agentEntity = entity.agent;
        if (agentEntity == null) return;
        if (TextUtils.isEmpty(agentEntity.workerId)) {
            CommonUtils.toast(mContext, "暂时无法查看", 2);
            return;
        }
        if (agentEntity.state == 0) {
            return;
        }
        // Same checks and target page as onAgent, with one added statistic event.
        StatisticUtil.onSpecialEvent("A39859200");
        Bundle bundle = new Bundle();
        bundle.putString("url", Api.WAPS_HOST + "/wap/agent/detail/" + agentEntity.workerId);
        bundle.putString("title", "经纪人主页");
        bundle.putBoolean("showShare", true);
        CommonH5Activity.start(this, bundle, true);
    }


    @Override
    protected void onDestroy() {
        // Stops login results from reaching this activity once it is destroyed.
        LoginResultManager.getInstance().unregisterObserver(this);
        super.onDestroy();
    }

    @Override
    public void onLoginSuccess(int requestCode, String from) {
        // Acts only on logins started from this class, matched by class name, and resumes the chat
        // with the parked agent.
        if (from.equalsIgnoreCase(getClass().getName()))
            goToConstactAgent(mAgentEntity);
    }

    /**
     * Three gates in order: user login, network, then IM login. A logged-out user is sent to
     * half-screen login with the agent parked. When IM is not logged in, a listener is set and
     * imLogin is called: success opens the chat, failure falls back to a consult call.
     */
    private void goToConstactAgent(AgentEntity item) {
        if (!UserInfoUtil.isLogin(mContext)) {
            mAgentEntity = item;
            LoginResultManager.getInstance().goToHalfLogin(this, this, "", "");
            return;
        }
        if (NetWorkUtil.isNetWorkAvailable(this)) {
            if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
                startChat(item);
            } else {
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                    @Override
                    public void onSucceed() {
                        startChat(item);
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        if (item != null) {
                            CommonUtils.onCallConsultPhone(XQJiangjieListActivity.this, item.workerId, item.mainNum, item.extNum, item.mobile, item.mainExtNum);
                        } else {
                            // With no agent, the consult call gets empty strings for every agent
                            // field.
                            CommonUtils.onCallConsultPhone(XQJiangjieListActivity.this, "", "", "", "", "");
                        }

                    }
                });
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
            }
        } else {
            CommonUtils.toast(this, "网络不可用，请检查网络", 2);
        }
    }

    private void startChat(AgentEntity item) {
        // A chat needs workerNo, workerId and name, and the agent's state must be 1; otherwise it
        // shows a toast and returns.
        if (item == null || TextUtils.isEmpty(item.workerNo) || TextUtils.isEmpty(item.workerId) || TextUtils.isEmpty(item.name)) {
            CommonUtils.toast(mContext, "经纪人信息不全", 0);
            return;
        }
        if (item.state != 1) {
            CommonUtils.toast(mContext, "暂时无法联系", 2);
            return;
        }
        String tag = "";
        // Only the first of the agent's new tags is carried into the IM user record.
        if (item.tagsNew != null && item.tagsNew.size() > 0) {
            tag = item.tagsNew.get(0);
        }
        IMUserRecord imUserBean = new IMUserRecord(null, item.workerNo, item.workerId, item.name, item.storePlace, item.portrait, item.mobile, item.mainNum, item.extNum, item.mainExtNum, tag);
        // With community info, a house card of type "3" is built from it and sent with the chat.
        // consultType is assigned twice, so it ends at 8. Without community info, the overload
        // without a card is used.
        if (mCommunityBean != null) {
            HouseMsgEntity houseMsgEntity = new HouseMsgEntity();
            houseMsgEntity.houseType = "3";
            houseMsgEntity.houseId = mCommunityBean.comId + "";
            houseMsgEntity.price = mCommunityBean.avgPriceNum + "";
            houseMsgEntity.houseImage = mCommunityBean.imageUrl;
            houseMsgEntity.title = mCommunityBean.name;
            houseMsgEntity.areaName = mCommunityBean.areaName;
            houseMsgEntity.placeName = mCommunityBean.placeName;
            houseMsgEntity.consultType = -1;
            houseMsgEntity.showOffer = mCommunityBean.showOffer;
            houseMsgEntity.zjReferenceWord = mCommunityBean.zjReferenceWord;
            houseMsgEntity.djReferenceWord = mCommunityBean.djReferenceWord;
            houseMsgEntity.sourceClient = "fang-andriod";
            houseMsgEntity.sendType = "point-to-point";
            houseMsgEntity.consultType = 8;
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).toAgentCouslt(XQJiangjieListActivity.this, this, imUserBean, houseMsgEntity, 2);
        } else {
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).toAgentCouslt(XQJiangjieListActivity.this, this, imUserBean, null);
        }
    }
}
