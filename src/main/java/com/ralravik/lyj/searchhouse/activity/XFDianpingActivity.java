/*
 * Shows a paged list of reviews for one new-house project and lets the user message or phone the
 * agent who wrote each review. onCreate takes the project detail and houseId from the intent,
 * fetching the detail over the network when it is absent, then builds the list and requests page
 * 1. Scrolling to the end loads the next page, and the error view's retry reloads from page 1.
 * Messaging an agent needs the app login first and then the IM login; across the login screen the
 * chosen agent and consult type wait in fields until onLoginSuccess resumes the chat. startChat
 * turns the project detail into a house card and opens the chat.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.callback.ImLoginSucceedCallBack;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.entity.XFDetailEntity;
import com.belrario.common.entity.XFDetailResult;
import com.belrario.common.entity.XFDianpingEntity;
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
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.loadmore.OnLoadMoreListener;
import com.belrario.uilibrary.loadmore.RecyclerViewFinal;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.XFDianpingListAdapter;
import com.ralravik.lyj.searchhouse.event.DianpingListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class XFDianpingActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener {
    /**
     * Marks a pending login as started by goToConstactAgent, so onLoginSuccess only resumes a chat
     * that this screen asked for.
     */
    private static final int LOGIN_TYPE_AGENT_CHAT = 0x04;

    /**
     * Reviews in the same order as the adapter's rows, so an adapter position from a click
     * callback indexes straight into this list.
     */
    private List<XFDianpingEntity> datas = new ArrayList<>();
    private ImageView mIvReturn;
    private XFDianpingListAdapter mAdapter;
    LinearLayoutManager mLayoutManager;
    private TextView mTvTitle;
    private View mVTitleLine;
    private RecyclerViewFinal mRvList;
    private CustomRefreshLayout mSwipeRefreshWidget;
    private ErrorViewUtil mErrorViewUtil;
    private FrameLayout mLyContent;
    /**
     * Project detail, from the "xfDetail" extra or from getXFDetail. While it is null, click
     * statistics are skipped and startChat refuses to open a chat.
     */
    private XFDetailEntity mXFBaseInfoVOEntity;
    private String houseId;
    /**
     * Page to request next: reset to 1 on refresh and advanced only after a page that is not the
     * last.
     */
    private int pageNo;
    /**
     * These three fields hold the pending chat while the login screen is open; they are read back
     * in onLoginSuccess.
     */
    private int currentConsultType;
    private int loginType;
    // 当前点击经济人
    private AgentEntity currentClickAgent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before initView because initView reads mXFBaseInfoVOEntity to pass xfStatus to
        // the adapter. When the detail is fetched over the network instead, it arrives later and
        // getXFDetail passes xfStatus to the adapter then.
        getIntentData();
        setContentView(R.layout.searchhouse_activity_xf_dianping);
        initView();
        loadData(true);
    }

    public void getIntentData() {
        mXFBaseInfoVOEntity = getIntent().getParcelableExtra("xfDetail");
        houseId = getIntent().getStringExtra("houseId");
        // A missing houseId becomes an empty string, so the request maps never hold null for it.
        if (TextUtils.isEmpty(houseId)) {
            houseId = "";
        }

        if (mXFBaseInfoVOEntity == null) {
            getXFDetail();
        }
    }

    private void initView() {
        mIvReturn = (ImageView) findViewById(R.id.iv_return);
        mVTitleLine = findViewById(R.id.title_common_lien);
        mVTitleLine.setVisibility(View.INVISIBLE);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("楼盘点评");
        mIvReturn.setOnClickListener(this);
        mLyContent = (FrameLayout) findViewById(R.id.root_layout);
        mSwipeRefreshWidget = (CustomRefreshLayout)findViewById(R.id.swipe_refresh_widget);
        mRvList = (RecyclerViewFinal) findViewById(R.id.rv_list);

        // Retry on the error view: with a network it hides the error state (-1) and reloads page
        // 1; without one it shows the no-network state (0) again.
        mErrorViewUtil = new ErrorViewUtil(this, mLyContent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                    if (mErrorViewUtil != null) {
                        mErrorViewUtil.onUpdateView(-1);
                    }
                    loadData(true);
                } else {
                    if (mErrorViewUtil != null) {
                        mErrorViewUtil.onUpdateView(0);
                    }
                }

            }
        });
        // Pull-to-refresh is switched off at setup, so the listener below runs only if the layout
        // is enabled again.
        mSwipeRefreshWidget.setEnabled(false);
        mSwipeRefreshWidget.setOnPullRefreshListener(new CustomRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onPullEnable(boolean enable) {
            }

            @Override
            public void onPullDistance(int distance) {
            }

            @Override
            public void onRefresh() {
                if (CommonUtils.isNetWorkAvailable()) {
                    loadData(true);
                } else {
                    // Without a network the spinner is stopped at once and no request is sent.
                    mSwipeRefreshWidget.setRefreshing(false);
                }
            }
        });

        mAdapter = new XFDianpingListAdapter(this, null);

        // When the detail came from the intent its xfStatus is known now; otherwise getXFDetail
        // sets it once the response arrives.
        if (mXFBaseInfoVOEntity != null) {
            mAdapter.setXfStatus(mXFBaseInfoVOEntity.xfStatus);
        }

        mAdapter.setOnDianpingItemClickListener(new XFDianpingListAdapter.OnDianpingItemClickListener() {
            @Override
            public void onHeadClick(int position) {

            }

            @Override
            public void onContentClick(int position) {

            }

            @Override
            public void onMessage(int position) {
                // A negative position means no row, so nothing is looked up in datas.
                if (position < 0) {
                    return;
                }
                AgentEntity item = convert2AgentEntity(datas.get(position));
                if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
                    HashMap<String, String> paramas = new HashMap<>();
                    paramas.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
                    paramas.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
                    paramas.put("workerNo", item.workerNo);
                    // The statistics event is sent only when the project detail and its baseInfo
                    // are loaded; the chat attempt below goes ahead in both cases.
                    StatisticUtil.onSpecialEvent("A20003840", paramas);
                }
                // Chat requests from this list always use source "esf_consult" and consult type
                // -1.
                goToConstactAgent(item, "esf_consult", -1);
            }

            @Override
            public void onMobile(int position) {
                if (position < 0) {
                    return;
                }
                final AgentEntity item = convert2AgentEntity(datas.get(position));
                // 专项流量
                if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
                    HashMap<String, String> paramas = new HashMap<>();
                    paramas.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
                    paramas.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
                    paramas.put("workerNo", item.workerNo);
                    StatisticUtil.onSpecialEvent("A08439040", paramas);
                }

                try {
                    String mobile = item.mainNum;
                    String ext = item.extNum;
                    String mobile2 = item.mobile;
                    // Only an agent whose state is 1 can be dialled; any other state shows the
                    // "cannot contact" toast and nothing is called.
                    if(item.state!=1){
                        CommonUtils.toast(mContext,"暂时无法联系",2);
                        return;
                    }
                    // The call gets the main number, extension, mobile and main extension; any
                    // exception raised here is caught and dropped.
                    CommonUtils.onCallAgentPhone(XFDianpingActivity.this, mobile, ext, mobile2, item.mainExtNum);
                } catch (Exception e) {
                }

            }

            @Override
            public void onSwitch(int position) {
                // Flips this review between short and full text and redraws only that row.
                datas.get(position).isShowAll = !datas.get(position).isShowAll;
                mAdapter.notifyItemChanged(position);
            }
        });
        mAdapter.setShowAllContent(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRvList.setLayoutManager(mLayoutManager);
        mRvList.setHasFixedSize(true);
        mRvList.setFocusableInTouchMode(false);
        mRvList.setFocusable(false);
        mRvList.setAdapter(mAdapter);
        mRvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                if (CommonUtils.isNetWorkAvailable()) {
                    loadData(false);
                } else {
                    // Without a network, the load-more indicator is ended so the list does not
                    // stay in its loading state.
                    mRvList.onLoadMoreComplete();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        // The back arrow is the only view that uses this listener.
        if (v.getId() == R.id.iv_return) {
            finish();
        }
    }

    @Override
    public void onLoginSuccess(int requestCode, String cName) {
        String parentsClass = getClass().getName();
        // The class names are compared without regard to case, so a login result is acted on only
        // when it names this activity.
        if (parentsClass.equalsIgnoreCase(cName)) {
            if (loginType == LOGIN_TYPE_AGENT_CHAT) {
                startChat(currentClickAgent, currentConsultType);
            }
        }
    }

    private void getXFDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("houseId", houseId);
        // The userId is added only for a logged-in user; a guest request carries just houseId and
        // type "3".
        params.put("type", "3");
        if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
            params.put("userId", "" + UserInfoUtil.getId(this));
        }
        String url = "/stewardnew/xf/queryXfDetailV2";
        Util.request(url, params, new CommonResultCallback<XFDetailResult>(XFDetailResult.class, false) {
            @Override
            public void onResult(XFDetailResult result) {
                // A response that arrives after the activity has started finishing is ignored.
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.success) {
                    mXFBaseInfoVOEntity = result.data;
                    if (mXFBaseInfoVOEntity != null && mAdapter != null) {
                        // Rows are rebound so the adapter picks up the xfStatus that was not known
                        // when initView ran. If the request fails, the detail stays null.
                        mAdapter.setXfStatus(mXFBaseInfoVOEntity.xfStatus);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    private void loadData(boolean isRefresh) {
        // Without a network no request is made and the no-network state (0) is shown instead.
        if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
            getListData(isRefresh);
        } else {
            if (mErrorViewUtil != null) {
                mErrorViewUtil.onUpdateView(0);
            }
        }
    }

    private void getListData(final boolean isRefresh) {
        if (isRefresh) {
            // A refresh always starts over from page 1; load more reuses the pageNo left by the
            // last response.
            pageNo = 1;
        }
        Map<String, String> params = new HashMap<>();
        params.put("houseId", houseId);
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", "10");
        Util.request("/stewardnew/xf/queryXfFollowCommentList", params, new CommonResultCallback<DianpingListResponse>(DianpingListResponse.class) {
            @Override
            public void onResult(DianpingListResponse response) {
                if (isFinishing()) {
                    return;
                }
                // Any answer from the server, even an error or an empty page, clears the error
                // view and stops the refresh spinner.
                if (mErrorViewUtil != null) {
                    mErrorViewUtil.onUpdateView(-1);
                }
                mSwipeRefreshWidget.setRefreshing(false);
                mRvList.setHasLoadMore(true);
                mSwipeRefreshWidget.setRefreshing(false);
                mRvList.setHasLoadMore(true);
                if (response != null && response.success) {
                    // Example: with pages = 3, the reply to page 1 moves pageNo to 2 and keeps
                    // load more on. The reply to page 3 turns load more off and leaves pageNo at
                    // 3. When data is null the else branch runs and pageNo still advances.
                    if (response.data != null && pageNo >= response.data.pages) {
                        mRvList.setHasLoadMore(false);
                    } else {
                        mRvList.onLoadMoreComplete();
                        pageNo++;
                    }

                    if (response.data != null && response.data.list != null && response.data.list.size() > 0) {
                        // datas is cleared on refresh just as the adapter gets isRefresh, so the
                        // two lists stay aligned for click positions.
                        if (isRefresh) {
                            datas.clear();
                        }
                        datas.addAll(response.data.list);
                        mAdapter.addItems(response.data.list, isRefresh);
                    } else {
                        // 没有点评数据
                        if (mErrorViewUtil != null) {
                            // An empty or missing page shows error state 7 with a
                            // no-more-information message, and datas and the adapter are left as
                            // they were.
                            mErrorViewUtil.onUpdateView(7, "\n\n\n\n\n暂时没有其他信息哦~", null);
                        }
                    }
                } else if (response != null) {
                    // A reply marked unsuccessful shows the server's error message; a null reply
                    // does nothing.
                    CommonUtils.toast(BaseApplication.getInstance(), response.errorMsg, 0);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
                mSwipeRefreshWidget.setRefreshing(false);
                if (mErrorViewUtil != null) {
                    // A network failure shows error state 2 and stops the pull spinner.
                    mErrorViewUtil.onUpdateView(2);
                }
            }
        });
    }

    /**
     * 跳转与经纪人沟通
     *
     */
    private void goToConstactAgent(AgentEntity item, String consultSource, int consultType) {
        // 未登录时先登录
        if (!UserInfoUtil.isLogin(mContext)) {
            // Keeps the agent and consult type so onLoginSuccess can open the same chat after the
            // half-screen login returns.
            loginType = LOGIN_TYPE_AGENT_CHAT;
            currentClickAgent = item;
            currentConsultType = consultType;
            if (!TextUtils.isEmpty(consultSource)) {
                // An empty consultSource is replaced by "" before the call, so goToHalfLogin is
                // never passed null.
                LoginResultManager.getInstance().goToHalfLogin(this, this, consultSource, houseId);
            } else {
                LoginResultManager.getInstance().goToHalfLogin(this, this, "", houseId);
            }

        } else {
            if (NetWorkUtil.isNetWorkAvailable(this)) {
                // If the IM service is already logged in the chat opens at once; otherwise the
                // listener below is set before imLogin is called.
                if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
                    startChat(item, consultType);
                } else {
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                        @Override
                        public void onSucceed() {
                            HashMap<String, String> paramas = new HashMap<>();
                            paramas.put("type", "1");
                            paramas.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                            paramas.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            paramas.put("msg", "成功");
                            paramas.put("houseType", "新房");
                            // After the IM login succeeds, a statistics event with type "1" is
                            // recorded and the chat opens with the same agent and consult type.
                            StatisticUtil.onSpecialEvent("A15904000", paramas);
                            startChat(item, consultType);
                        }

                        @Override
                        public void onFailure(int code) {
                            HashMap<String, String> paramas = new HashMap<>();
                            paramas.put("type", "0");
                            paramas.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                            paramas.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            paramas.put("msg", "错误码：" + code);
                            paramas.put("houseType", "新房");
                            // After a failed IM login, the same event is recorded with type "0"
                            // and the error code. The user is then offered a phone call to the
                            // agent, or empty numbers when no agent was given.
                            StatisticUtil.onSpecialEvent("A15904000", paramas);
                            if (item != null) {
                                CommonUtils.onCallConsultPhone(XFDianpingActivity.this, item.workerId, item.mainNum, item.extNum, item.mobile, item.mainExtNum);
                            } else {
                                CommonUtils.onCallConsultPhone(XFDianpingActivity.this, "", "", "", "", "");
                            }
                        }
                    });
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
                }
            } else {
                CommonUtils.toast(this, "网络不可用，请检查网络", 2);
            }
        }

    }

    private void startChat(AgentEntity item, int consultType) {
        // The chat needs the agent's workerNo, workerId and name; if any is empty, only a toast is
        // shown.
        if (item == null || TextUtils.isEmpty(item.workerNo) || TextUtils.isEmpty(item.workerId) || TextUtils.isEmpty(item.name)) {
            CommonUtils.toast(mContext, "经纪人信息不全", 0);
            return;
        }
        if(item.state!=1){
            CommonUtils.toast(mContext,"暂时无法联系",2);
            return;
        }
        // Without the project detail there is no house card to send, so the chat is not opened.
        if (mXFBaseInfoVOEntity == null) {
            CommonUtils.toast(mContext,"暂时无法联系",2);
            return;
        }
        // 构建房源数据
        HouseMsgEntity msgEntity = new HouseMsgEntity();
        msgEntity.houseType = "4";
        // The card's houseId takes the project's projectId, while lpId takes the project's
        // houseId; the link below is also built from houseId.
        msgEntity.houseId = String.valueOf(mXFBaseInfoVOEntity.projectId);
        msgEntity.lpId = String.valueOf(mXFBaseInfoVOEntity.houseId);
        msgEntity.price = String.valueOf(mXFBaseInfoVOEntity.baseInfo.avgPriceValue);
        msgEntity.houseImage = mXFBaseInfoVOEntity.baseInfo.frontUrl;
        // The card title uses tgName when it is set and falls back to the project name otherwise.
        msgEntity.title = TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.tgName) ? mXFBaseInfoVOEntity.baseInfo.name : mXFBaseInfoVOEntity.baseInfo.tgName;
        msgEntity.area = String.valueOf(mXFBaseInfoVOEntity.baseInfo.projectAreaValue);
        msgEntity.areaName = mXFBaseInfoVOEntity.baseInfo.areaName;
        msgEntity.placeName = mXFBaseInfoVOEntity.baseInfo.placeName;
        msgEntity.url = Api.WAPS_HOST + "/wap/ysl/" + mXFBaseInfoVOEntity.houseId;
        msgEntity.consultType = consultType;
        msgEntity.consultTip = "你好，我想了解一下这个楼盘的相关信息";
        msgEntity.xfStatus = mXFBaseInfoVOEntity.xfStatus;
        String tag = null;
        // Only the agent's first tag goes into the user record, or "" when there are no tags.
        if (item.tagsNew != null && item.tagsNew.size() > 0) {
            tag = item.tagsNew.get(0);
        } else {
            tag = "";
        }
        IMUserRecord userRecord = new IMUserRecord(null, item.workerNo, item.workerId, item.name, item.storePlace, item.portrait, item.mobile, item.mainNum, item.extNum, item.mainExtNum, tag);
        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).toAgentCouslt(this, this, userRecord, msgEntity, 2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this activity as the listener it passed to goToHalfLogin. mErrorViewUtil is
        // nulled because callbacks that arrive late check it for null.
        LoginResultManager.getInstance().unregisterObserver(this);
        if (mErrorViewUtil != null) {
            mErrorViewUtil.clean();
            mErrorViewUtil = null;
        }
    }

    /**
     * Copies only the agent contact and score fields from a review. mainExtNum, storePlace and
     * tagsNew are not set here, and a null review gives null.
     */
    private AgentEntity convert2AgentEntity(XFDianpingEntity dianpingEntity){
        if(dianpingEntity!=null){
            AgentEntity agentEntity=new AgentEntity();
            agentEntity.name=dianpingEntity.name;
            agentEntity.workerId=dianpingEntity.workerId;
            agentEntity.workerNo=dianpingEntity.workerNo;
            agentEntity.extNum=dianpingEntity.extNum;
            agentEntity.mainNum=dianpingEntity.mainNum;
            agentEntity.mobile=dianpingEntity.mobile;
            agentEntity.portrait=dianpingEntity.portrait;
            agentEntity.score=dianpingEntity.score;
            agentEntity.seeCount=dianpingEntity.seeCount;
            agentEntity.state=dianpingEntity.state;
            return agentEntity;
        }
        return null;
    }
}
