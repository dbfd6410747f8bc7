/*
 * Shows the signed-in owner's paged list of buyer bids on their property, fetched ten at a time
 * from the bid message endpoint and shown through a RecyclerView adapter. onCreate binds the
 * views, then setupView wires the adapter and item callbacks and initListener adds the
 * pull-to-refresh and load-more listeners; after that it either requests the first page or shows
 * the offline state. pageNum is shared state: refresh sets it to 1, load-more adds 1, and loadData
 * reads it both to build the request and to decide whether more pages remain. Tapping a row opens
 * a detail mini-app chosen by build type, and the contact button opens an IM chat with the listing
 * agent carrying a summary card of the bid.
 */
package com.garraro.android.butler.ui.home.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garraro.android.butler.JJSApplication;
import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.adapter.YeZhuFangChanDongTaiAdapter;
import com.garraro.android.butler.ui.home.event.MsgGouFangResult;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.entity.YiJiaSendMsgInfoEntity;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.immersion.ImmersionBar;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.NewTypeErrorViewUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.CustomRefreshLayout;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.loadmore.OnLoadMoreListener;
import com.belrario.uilibrary.loadmore.RecyclerViewFinal;
import com.ralravik.lyj.searchhouse.minapp.utils.MinAppInitiate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Registers this screen with ARouter under this path so it can be opened by route instead of by
 * class.
 */
@Route(path = "/user/fangchanDynamic")
public class OwenFangChanDongTaiListActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener {

    TextView mTvTitle;
    TextView mTvConfirm;
    ImageView mIvConfirm;
    ImageView mIvReturn;
    CustomRefreshLayout mSwiperefreshlayout;
    RecyclerViewFinal mRvList;
    FrameLayout mFrameLayout;
    /**
     * Overlay inside the no-data frame that switches between loading and numbered view states;
     * onDestroy sets it to null, so every use is null-checked.
     */
    NewTypeErrorViewUtil mErrorViewUtil;
    YeZhuFangChanDongTaiAdapter mAdapter;
    /**
     * Passed to the adapter when it is created; both click callbacks read the tapped row from this
     * list by adapter position.
     */
    List<MsgGouFangResult.GouFangBean> mList = new ArrayList<>();
    /**
     * 1-based page sent as pageNo; refresh resets it to 1 and load-more increments it before
     * requesting.
     */
    private int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives the white status bar dark icons and fits the content below it, before the layout
        // is inflated.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .statusBarColor(android.R.color.white)
                .init();
        setContentView(R.layout.activity_owener_fangchandongtai_list);
        mIvReturn = (ImageView) findViewById(R.id.iv_return);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mIvConfirm = (ImageView) findViewById(R.id.iv_confirm);
        mSwiperefreshlayout = (CustomRefreshLayout) findViewById(R.id.superswiperefreshlayout);
        mRvList = (RecyclerViewFinal) findViewById(R.id.rv_list);
        mFrameLayout = (FrameLayout) findViewById(R.id.no_data_fLayout);
        // Must run after the findViewById calls, because it sets the title and configures mRvList
        // and mSwiperefreshlayout.
        setupView();
        // Retry handler: with a network it shows the spinner and reloads as a refresh; without one
        // it goes back to state 0, the same state onCreate uses when offline.
        mErrorViewUtil = new NewTypeErrorViewUtil(OwenFangChanDongTaiListActivity.this, mFrameLayout, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (CommonUtils.checkNetworkStatus(JJSApplication.applicationContext)) {
                    if (mErrorViewUtil != null)
                        mErrorViewUtil.onShowLoading();
                    loadData(true);
                } else {
                    if (mErrorViewUtil != null)
                        mErrorViewUtil.onUpdateView(0);
                }
            }
        });
        // Offsets the overlay 111dp from the top, converted to pixels for the screen density.
        mErrorViewUtil.setRootMarginTop(DimensionUtil.dpToPx(111));
        if (CommonUtils.checkNetworkStatus(this)) {
            if (mErrorViewUtil != null)
                mErrorViewUtil.onShowLoading();
            loadData(true);
        } else {
            if (mErrorViewUtil != null) {
                mErrorViewUtil.onUpdateView(0);
            }
        }
        // Stores false in the FangChanDynamicEsfPush setting each time this screen is created.
        AppSettingUtil.setFangChanDynamicEsfPush(this, false);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginResultManager.getInstance().unregisterObserver(this);
        // Closes and cleans the overlay, then nulls it so any network callback arriving later
        // skips the overlay updates.
        if (mErrorViewUtil != null) {
            mErrorViewUtil.onCloseLoading();
            mErrorViewUtil.clean();
            mErrorViewUtil = null;
        }
    }

    protected void setupView() {
        mTvTitle.setText("我的房产动态");
        mIvReturn.setOnClickListener(this);
        mAdapter = new YeZhuFangChanDongTaiAdapter(this, mList);

        mAdapter.setItemClickListener(new YeZhuFangChanDongTaiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Negative positions, such as the -1 a RecyclerView reports for a holder no longer
                // bound, are ignored.
                if (position < 0) {
                    return;
                }
                MsgGouFangResult.GouFangBean item = mList.get(position);
                if (item == null) {
                    return;
                }
                // Falls back to an empty workerId when the row has no yzAgent, so the query string
                // still has a workerId parameter.
                String workerId = "";
                if (item.yzAgent != null) {
                    workerId = item.yzAgent.workerId;
                }

                // Only the mini-app id differs by build type: "21" for the three offline variants,
                // "24" for onlineTest and "18" otherwise. The query is the same in every branch;
                // for example houseId 100, entrustId 5, rsType 1 and workerId w1 give
                // index.html?houseId=100&entrustId=5&rsType=1&workerId=w1&userId=…&ssid=…, with
                // ssid read from DSAgent's common headers.
                if ("offline".equals(Api.BUILD_TYPE) || "containerOffline".equals(Api.BUILD_TYPE) || "shareOffline".equals(Api.BUILD_TYPE)) {
                    MinAppInitiate.getInstance().startMinAppDetail(OwenFangChanDongTaiListActivity.this, "21", "", "", "", "",
                            String.format("index.html?houseId=%s&entrustId=%s&rsType=%s&workerId=%s&userId=%s&ssid=%s",
                                    item.houseId, item.entrustId + "", item.rsType + "",
                                    workerId, UserInfoUtil.getId(BaseApplication.getInstance()),
                                    DSAgent.getCommonHeaders().get("ssid")));

                } else if ("onlineTest".equals(Api.BUILD_TYPE)) {
                    MinAppInitiate.getInstance().startMinAppDetail(OwenFangChanDongTaiListActivity.this, "24", "", "", "", "",
                            String.format("index.html?houseId=%s&entrustId=%s&rsType=%s&workerId=%s&userId=%s&ssid=%s",
                                    item.houseId, item.entrustId + "", item.rsType + "",
                                    workerId, UserInfoUtil.getId(BaseApplication.getInstance()),
                                    DSAgent.getCommonHeaders().get("ssid")));


                } else {
                    MinAppInitiate.getInstance().startMinAppDetail(OwenFangChanDongTaiListActivity.this, "18", "", "", "", "",
                            String.format("index.html?houseId=%s&entrustId=%s&rsType=%s&workerId=%s&userId=%s&ssid=%s",
                                    item.houseId, item.entrustId + "", item.rsType + "",
                                    workerId, UserInfoUtil.getId(BaseApplication.getInstance()),
                                    DSAgent.getCommonHeaders().get("ssid")));
                }
            }

            // Builds a bid summary card from the tapped row and opens an agent chat with it
            // attached.
            @Override
            public void onContactAgentClick(View v, int position) {
                if (position < 0) {
                    return;
                }
                MsgGouFangResult.GouFangBean item = mList.get(position);
                if (item == null) {
                    return;
                }
                HouseMsgEntity msgInfoEntity = new HouseMsgEntity();
                msgInfoEntity.houseType = "2";
                YiJiaSendMsgInfoEntity yiJiaSendMsgInfoEntity = new YiJiaSendMsgInfoEntity();

                // Card headed "Buyer intent", with a message saying the owner is interested in
                // this buyer's offer and wants to talk further.
                yiJiaSendMsgInfoEntity.title = "买方意向";

                yiJiaSendMsgInfoEntity.desc = "我对这个买方的出价感兴趣，希望可以进行进一步的沟通。";
                yiJiaSendMsgInfoEntity.bidPriceName = "买方出价：";
                yiJiaSendMsgInfoEntity.bidPrice = item.bidPrice;


                yiJiaSendMsgInfoEntity.payTypeName = "付款方式：";
                // payType 1 becomes full payment and 2 becomes loan; any other value, including 0,
                // is shown as not yet decided.
                if (item.payType == 1) {
                    yiJiaSendMsgInfoEntity.payTypeStr = "全款";
                } else if (item.payType == 2) {
                    yiJiaSendMsgInfoEntity.payTypeStr = "贷款";
                } else {
                    yiJiaSendMsgInfoEntity.payTypeStr = "暂不确定";
                }

                yiJiaSendMsgInfoEntity.firstPayTimeName = "首付就位：";
                // firstPayTime 1 to 4 become within two weeks, one month, two months and half a
                // year; for example 3 gives 两个月内, and other values show not yet decided.
                if (item.firstPayTime == 1) {
                    yiJiaSendMsgInfoEntity.firstPayTimeStr = "两周内";
                } else if (item.firstPayTime == 2) {
                    yiJiaSendMsgInfoEntity.firstPayTimeStr = "一个月内";
                } else if (item.firstPayTime == 3) {
                    yiJiaSendMsgInfoEntity.firstPayTimeStr = "两个月内";
                } else if (item.firstPayTime == 4) {
                    yiJiaSendMsgInfoEntity.firstPayTimeStr = "半年内";
                } else {
                    yiJiaSendMsgInfoEntity.firstPayTimeStr = "暂不确定";
                }

                yiJiaSendMsgInfoEntity.seeHouseTimeName = "看房时间：";
                // seeHouseTime 1 is today, 2 is within three days and 3 is within two weeks; any
                // other value shows not yet decided.
                if (item.seeHouseTime == 1) {
                    yiJiaSendMsgInfoEntity.seeHouseTimeStr = "今天";
                } else if (item.seeHouseTime == 2) {
                    yiJiaSendMsgInfoEntity.seeHouseTimeStr = "近三天";
                } else if (item.seeHouseTime == 3) {
                    yiJiaSendMsgInfoEntity.seeHouseTimeStr = "两周内";
                } else {
                    yiJiaSendMsgInfoEntity.seeHouseTimeStr = "暂不确定";
                }
                // The agent-cooperation title, contact mobile, name and the fixed country code 86
                // are filled only when the bid has a bidAgent.
                if (item.bidAgent != null) {
                    yiJiaSendMsgInfoEntity.title1 = "经纪人协同合作";
                    yiJiaSendMsgInfoEntity.mobile = item.bidAgent.mobile;
                    yiJiaSendMsgInfoEntity.name = item.bidAgent.name;
                    yiJiaSendMsgInfoEntity.phoneCode = "86";
                }
                msgInfoEntity.yiJiaSendMsgInfoEntity = yiJiaSendMsgInfoEntity;

                // The chat opens only when a yzAgent exists; without one, the card is built but
                // nothing happens.
                if (item.yzAgent != null) {
                    String agentTagUrl = "";
                    // Uses the first entry of tagsNew as the agent tag URL, or an empty string
                    // when the list is null or empty.
                    if (item.yzAgent.tagsNew != null && item.yzAgent.tagsNew.size() > 0) {
                        agentTagUrl = item.yzAgent.tagsNew.get(0);
                    }
                    IMUserRecord userRecord = new IMUserRecord(null,
                            item.yzAgent.workerNo, item.yzAgent.workerId, item.yzAgent.name,
                            item.yzAgent.storePlace, item.yzAgent.portrait, item.yzAgent.mobile,
                            item.yzAgent.mainNum, item.yzAgent.extNum, item.yzAgent.mainExtNum, agentTagUrl);
                    // Gets the IM chat implementation from ARouter by interface path and passes
                    // the activity twice, plus the agent record, the card and 2.
                    ImChatCallback imChatCallback = (ImChatCallback) ARouterUtil.getInterface("/im/chatinterface");
                    imChatCallback.toAgentCouslt(OwenFangChanDongTaiListActivity.this, OwenFangChanDongTaiListActivity.this, userRecord, msgInfoEntity, 2);
                }

            }
        });
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mRvList.setAdapter(mAdapter);
        initListener();
    }

    private void initListener() {
        // Pull-to-refresh restarts from page 1. When offline it only stops the spinner, and the
        // list stays as it is.
        mSwiperefreshlayout.setOnPullRefreshListener(new CustomRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetUtils.isNetWorkConnected(OwenFangChanDongTaiListActivity.this)) {
                    pageNum = 1;
                    loadData(true);
                } else {
                    mSwiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onPullDistance(int distance) {
            }

            @Override
            public void onPullEnable(boolean enable) {
            }
        });

        mRvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Moves to the next page before loading and passes false, so the reply is handled
                // as a load-more rather than a refresh.
                pageNum++;
                loadData(false);
            }
        });
    }

    /**
     * isRefreshOrIsFirst is passed to addItems and also controls whether an empty page shows the
     * empty-state overlay.
     */
    protected void loadData(final boolean isRefreshOrIsFirst) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", String.valueOf(UserInfoUtil.getId(this)));
        paramsMap.put("mobile", String.valueOf(UserInfoUtil.getPhone(this)));
        paramsMap.put("pageNo", pageNum + "");
        paramsMap.put("pageSize", "10");
        // Gives the finished parameter map to VerifyUtil.getKeyMap before it is sent to the bid
        // endpoint.
        VerifyUtil.getKeyMap(BaseApplication.getInstance(), paramsMap);
        Util.request("/stewardnew/bid/myHouseMsg", paramsMap, new CommonResultCallback<MsgGouFangResult>(MsgGouFangResult.class) {

            @Override
            public void onError(Call call, Exception e) {
                // Replies that arrive after the activity has started finishing are dropped, so no
                // views are touched.
                if (isFinishing()) {
                    return;
                }
                if (mErrorViewUtil != null)
                    mErrorViewUtil.onCloseLoading();
                if (mSwiperefreshlayout != null) {
                    mSwiperefreshlayout.setRefreshing(false);
                }
                // The error state (2) is shown only when the list is empty; if earlier pages are
                // loaded, they stay visible.
                if (mAdapter == null || mAdapter.getItemCount() == 0) {
                    if (mErrorViewUtil != null)
                        mErrorViewUtil.onUpdateView(2);
                }
                // Ends the load-more in progress and turns off further paging after a failure.
                mRvList.onLoadMoreComplete();
                mRvList.setHasLoadMore(false);
            }

            @Override
            public void onResult(MsgGouFangResult result) {
                if (isFinishing()) {
                    return;
                }
                mSwiperefreshlayout.setRefreshing(false);
                if (mErrorViewUtil != null)
                    mErrorViewUtil.onCloseLoading();
                // Paging is turned on first; the branches below turn it off again on empty,
                // last-page or failed replies.
                mRvList.setHasLoadMore(true);
                if (result != null && result.success) {
                    // An empty page shows the "no property updates" state (3) only on a refresh or
                    // first load; during load-more it just stops paging.
                    if (result.data == null || result.data.bidList == null || result.data.bidList.data == null || result.data.bidList.data.size() == 0) {
                        if (isRefreshOrIsFirst && mErrorViewUtil != null) {
                            mErrorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_06, "暂无房产动态", "");
                            mErrorViewUtil.onUpdateView(3);
                        }
                        mRvList.setHasLoadMore(false);
                        mRvList.onLoadMoreComplete();
                    } else {
                        if (mErrorViewUtil != null)
                            mErrorViewUtil.onUpdateView(-1);
                        mAdapter.addItems(result.data.bidList.data, isRefreshOrIsFirst);
                        // Stops paging once the current page reaches totalPage; for example, with
                        // totalPage 3, page 2 keeps load-more active and page 3 turns it off.
                        if (pageNum >= result.data.bidList.totalPage) {
                            mRvList.setHasLoadMore(false);
                        } else {
                            mRvList.onLoadMoreComplete();
                        }
                    }
                } else {
                    // A null or unsuccessful reply is handled like a network error: state 2 only
                    // if the list is empty, and paging stops.
                    if (mAdapter == null || mAdapter.getItemCount() == 0) {
                        if (mErrorViewUtil != null)
                            mErrorViewUtil.onUpdateView(2);
                    }
                    mRvList.setHasLoadMore(false);
                    mRvList.onLoadMoreComplete();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        DSAgent.onClickView(view);
        // Only the back arrow is handled, and it closes the screen; other ids are only logged by
        // DSAgent.
        switch (view.getId()) {
            case R.id.iv_return:
                OwenFangChanDongTaiListActivity.this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoginSuccess(int userId, String ssid) {

    }

}
