/*
 * Shows a paged timeline of entries for one community, named by intent extras, and a button that
 * adds the community to or removes it from the user's collection. onCreate reads the extras,
 * builds the views, starts the first timeline page and also fetches the community details, which
 * carry the collected flag. Pull-to-refresh reloads page 1 and load-more asks for the next page;
 * both share the request map and the page counter, and the failure paths roll the counter back.
 * Tapping an entry opens a deal or a listing detail screen. A deal tap or a collection tap without
 * login starts the login flow, and loginType records what onLoginSuccess should resume.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.XQDetailsResult;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.CustomRefreshLayout;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.loadmore.OnLoadMoreListener;
import com.belrario.uilibrary.loadmore.RecyclerViewFinal;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.XqTimeLineAdapter;
import com.ralravik.lyj.searchhouse.entity.XQTimeLineEntity;
import com.ralravik.lyj.searchhouse.event.EsAddCollectionResult;
import com.ralravik.lyj.searchhouse.event.MapArroundCollectEvent;
import com.ralravik.lyj.searchhouse.event.XQTimeLineResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Passes itself to goToHalfLogin as the login result listener, and unregisters when a login for
 * this class succeeds and again in onDestroy.
 */
public class XQTimeLineActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener {
    /**
     * loginType takes one of these two values so onLoginSuccess knows whether to open the pending
     * deal or to save the collection.
     */
    private static final int LOGIN_TYPE_DEAL = 1;       //成交登录
    private static final int LOGIN_TYPE_HOUSE_COLLECTION = 2;   //收藏登录

    TextView tvTitle;
    RecyclerViewFinal rvHouse;
    CustomRefreshLayout srfHouse;
    FrameLayout noDataFLayout;
    ImageButton btnReturn;
    ImageButton btnCollection;
    private String dicName;
    private String dicId;
    private String cityCode;
    /**
     * Holds the 1-based page last requested. It is incremented before a load-more request and
     * decremented if that request fails, so a retry asks for the same page.
     */
    private int pageNo;
    private String pageSize = "12";

    //数据列表
    private List<XQTimeLineEntity> esfItemEntities;

    private XqTimeLineAdapter mAdapter;
    private LinearLayoutManager layoutManager;

    private ErrorViewUtil errorViewUtil;

    //登录类型
    private int loginType;
    // 收藏相关
    private boolean collected; // 小区是否被收藏
    /**
     * Shared by every timeline request, and each request overwrites the same three keys.
     */
    private Map valueMap = new HashMap();
    /**
     * Replaced only when a details request succeeds with data.
     */
    private XQDetailsResult.XQInfo xqDetailsEntity = new XQDetailsResult.XQInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, because the title uses dicName and the first request sends
        // dicId.
        getBundleData();
        setContentView(R.layout.searchhouse_activity_xq_timeline);
        initView();
        // Runs alongside the first timeline load. Until it answers, collected stays false and the
        // icon stays unselected.
        getXqDetailsData();
    }


    @Override
    protected void onDestroy() {
        LoginResultManager.getInstance().unregisterObserver(this);
        super.onDestroy();
    }

    private void initView() {
        btnReturn = (ImageButton) findViewById(R.id.btn_return);
        btnCollection = (ImageButton) findViewById(R.id.btn_more);
        btnCollection.setImageResource(R.mipmap.ic_top_collection_def_new_xin_add);
        btnCollection.setVisibility(View.VISIBLE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        rvHouse = (RecyclerViewFinal) findViewById(R.id.rv_house);
        srfHouse = (CustomRefreshLayout) findViewById(R.id.srf_house);
        noDataFLayout = (FrameLayout) findViewById(R.id.no_data_fLayout);

        btnReturn.setOnClickListener(this);
        btnCollection.setOnClickListener(this);

        tvTitle.setText(dicName);


        // Kept in a field so a refresh can scroll back to the top.
        layoutManager = new LinearLayoutManager(BaseApplication.getInstance());
        rvHouse.setLayoutManager(layoutManager);
        rvHouse.setItemAnimator(new DefaultItemAnimator());
        esfItemEntities = new ArrayList<>();
        // The adapter gets its own empty list; esfItemEntities is filled in step with it from each
        // result.
        mAdapter = new XqTimeLineAdapter(this, new ArrayList<XQTimeLineEntity>());
        rvHouse.setAdapter(mAdapter);
        srfHouse.setOnPullRefreshListener(new CustomRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Without network the spinner is just stopped, and pageNo is left as it was.
                if (CommonUtils.isNetWorkAvailable()) {
                    getHouseList(true);

                } else {
                    srfHouse.setRefreshing(false);
                }
            }

            @Override
            public void onPullEnable(boolean enable) {

            }

            @Override
            public void onPullDistance(int distance) {

            }
        });
        rvHouse.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                getHouseList(false);
            }
        });

        // The error view's retry click reruns the initial load.
        errorViewUtil = new ErrorViewUtil(this, noDataFLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                onHouseList();

            }
        });
        // First load: when connected it shows the loading state and requests page 1; otherwise the
        // error view is set to state 0.
        onHouseList();
    }

    private void onHouseList() {
        if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
            errorViewUtil.onShowLoading();
            getHouseList(true);
        } else {
            if (null != errorViewUtil) {
                errorViewUtil.onUpdateView(0);
            }
        }
    }

    /**
     * With isRefresh true it resets to page 1 and the result replaces the rows; with false it
     * appends the next page. For example, with pages 1 and 2 loaded, load-more sends pageNo 3, and
     * a failure brings pageNo back to 2.
     */
    private void getHouseList(final boolean isRefresh) {
        if (isRefresh) {
            pageNo = 1;
        } else {
            pageNo++;
        }
        valueMap.put("pageSize", pageSize);
        valueMap.put("pageNo", String.valueOf(pageNo));
        valueMap.put("comId", dicId);


        Util.request("/stewardnew/community/communityTimeLine", valueMap, new CommonResultCallback<XQTimeLineResult>(XQTimeLineResult.class) {
            @Override
            public void onError(Call call, Exception e) {
                // Callbacks return at once when the activity is finishing, so they never touch its
                // views then.
                if (isFinishing()) return;
                if (null != errorViewUtil) {
                    errorViewUtil.onCloseLoading();
                }
                if (isRefresh) {
                    // The full-screen error appears only when nothing is listed, so a failed
                    // refresh keeps the rows already shown.
                    if ((null == mAdapter || mAdapter.getItemCount() <= 0) && null != errorViewUtil) {
                        errorViewUtil.onUpdateView(2);
                    }
                    pageNo = 1;
                    srfHouse.setRefreshing(false);
                } else {
                    pageNo--;
                    rvHouse.showFailUI();
                }
            }

            @Override
            public void onResult(XQTimeLineResult result) {
                if (isFinishing()) return;
                if (null != errorViewUtil) {
                    errorViewUtil.onCloseLoading();
                }
                if (null != errorViewUtil) {
                    // Every answer first resets the error view with -1; the no-rows branch below
                    // may then set it to 3.
                    errorViewUtil.onUpdateView(-1);
                }
                srfHouse.setRefreshing(false);
                if (null != result && result.success) {
                    //有数据展示
                    if (null != result.data && null != result.data.esfTimeLine && result.data.esfTimeLine.size() > 0) {
                        if (isRefresh) {
                            esfItemEntities.clear();
                        }
                        // The same page goes to both lists. The third argument to addItems marks
                        // the last page: pageNo 3 with totalPage 3 gives true.
                        esfItemEntities.addAll(result.data.esfTimeLine);
                        mAdapter.addItems(result.data.esfTimeLine, isRefresh, pageNo >= result.data.totalPage);
                        //详情跳转监听
                        mAdapter.setItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // A negative position is ignored before esfItemEntities is
                                // indexed.
                                if (position < 0) {
                                    return;
                                }
                                StatisticUtil.onSpecialEvent("A42870528");
                                XQTimeLineEntity esfItemEntity = esfItemEntities.get(position);
                                if (esfItemEntity != null) {

                                    // A type 1 entry whose data.cityCode differs from that
                                    // constant is a deal and needs login. Types 2, 4 and 5 open
                                    // the listing detail with houseId and the parcelable data. Any
                                    // other case, including type 1 with that city code, does
                                    // nothing.
                                    if ((esfItemEntity.type == 1&&!esfItemEntity.data.cityCode.equals("000002"))) {//成交
                                        if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("cjId", esfItemEntity.cjId);
                                            IntentUtil.gotoActivity(XQTimeLineActivity.this, CjDetailsActivity.class, bundle);
                                        } else {
                                            // The deal id and login type are stored so
                                            // onLoginSuccess can open this deal after the user
                                            // logs in.
                                            loginType = LOGIN_TYPE_DEAL;//登录后跳转成交
                                            clickCJID = esfItemEntity.cjId;
                                            LoginResultManager.getInstance().goToHalfLogin(XQTimeLineActivity.this, XQTimeLineActivity.this, "", "");
                                        }
                                    } else if (esfItemEntity.type == 2 || esfItemEntity.type == 4 || esfItemEntity.type == 5) {//房源
                                        Bundle bundle = new Bundle();
                                        bundle.putString("houseId", String.valueOf(esfItemEntity.houseId));
                                        bundle.putString("houseType", String.valueOf(2));
                                        bundle.putParcelable("AndroidHouse", esfItemEntity.data);
                                        IntentUtil.gotoActivity(mContext, ESFHouseDetailsActivity.class, bundle);
                                    }
                                }

                            }

                            @Override
                            public void onViewClick(View view) {

                            }
                        });
                        srfHouse.setRefreshing(false);
                        // Load-more is switched on and then off again on the last page. For
                        // example, pageNo 2 of totalPage 5 keeps it on and only completes the
                        // current load.
                        rvHouse.setHasLoadMore(true);
                        if (pageNo >= result.data.totalPage) {
                            rvHouse.setHasLoadMore(false);
                        } else {
                            rvHouse.onLoadMoreComplete();
                        }
                    } else {
                        //无数据
                        if (null != errorViewUtil) {
                            // This also runs when a load-more page comes back with no rows.
                            errorViewUtil.setShowInfo("暂无房源数据");
                            errorViewUtil.onUpdateView(3);
                        }
                    }
                    if (isRefresh) {
                        // Only a refresh scrolls back to the top; appended pages keep the current
                        // position.
                        layoutManager.scrollToPosition(0);
                    }
                } else {
                    //信息错误
                    if (!isRefresh) {
                        // A server-side failure while paging gives the page back and shows the
                        // fail row for a retry.
                        pageNo--;
                        rvHouse.setHasLoadMore(true);
                        rvHouse.showFailUI();
                    }
                    // A server-side failure leaves the full-screen error only when the adapter has
                    // no rows.
                    if ((null == mAdapter || mAdapter.getItemCount() <= 0) && null != errorViewUtil) {
                        errorViewUtil.onUpdateView(2);
                    }
                }
            }
        });
    }

    /**
     * With no extras all three fields stay null. dicId has no default, so it is null whenever the
     * key is missing.
     */
    private void getBundleData() {
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            dicName = extras.getString("comName", "");
            dicId = extras.getString("comId");
            cityCode = extras.getString("cityCode", "");
        }
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        // The button is chosen by view id: the return button goes back and the more button toggles
        // the collection.
        if (v.getId() == R.id.btn_return) {
            onBackPressed();
        } else if (v.getId() == R.id.btn_more) {
            StatisticUtil.onSpecialEvent("A79437824");
            onCollection();
        }
    }
    /**
     * 小区 收藏/取消
     */
    void onCollection() {
        // Without network the tap does nothing.
        if (CommonUtils.isNetWorkAvailable()) {
            // 判断是否已登录
            if (!UserInfoUtil.isLogin(BaseApplication.getInstance())) {
                // The collection action resumes in onLoginSuccess once login completes.
                loginType = LOGIN_TYPE_HOUSE_COLLECTION;
                LoginResultManager.getInstance().goToHalfLogin(this, this, "", "");
            } else {
                toCollection(false);
            }
        }
    }

    private String clickCJID;

    /**
     * Chooses the delete or the save endpoint from the current collected flag. With isAuto true
     * (the call made after login) it sends nothing if the community is already collected, so the
     * automatic call can never remove it.
     */
    private void toCollection(final boolean isAuto) {
        String re = "";
        Map<String, String> args = new HashMap<>();
        args.put("comId", dicId);
        args.put("mobile", UserInfoUtil.getPhone(this));
        // 已经收藏过
        if (collected) {
            if (isAuto) return;
            re = "/stewardnew/collection/deleteCommunityCollection";
        } else {
            re = "/stewardnew/collection/saveCommunityCollection";
        }
        // The map returned by VerifyUtil.getKeyMap is what gets sent.
        args = VerifyUtil.getKeyMap(BaseApplication.getInstance(), args);
        Util.request(re, args, new CommonResultCallback<EsAddCollectionResult>(EsAddCollectionResult.class) {
            @Override
            public void onError(Call call, Exception e) {
                CommonUtils.toast(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.service_connect_error), 0);
            }

            @Override
            public void onResult(EsAddCollectionResult result) {
                if (isFinishing()) return;

                // The icon is chosen from the old flag, and then the flag is flipped. For example,
                // collected true plus a successful delete gives the unselected icon, collected
                // false and no toast. The event is posted after both a save and a delete.
                if (null != result && result.success) {
                    // 如果 原收藏的是true，则说明做了取消收藏的动作
                    if (collected) {
                        btnCollection.setImageResource(R.mipmap.ic_top_collection_def_new_xin_add);
                    } else {
                        btnCollection.setImageResource(R.mipmap.ic_top_collection_sel_new_xin);
                    }

                    collected = !collected;

                    if(collected){
                        CommonUtils.toast(BaseApplication.getInstance(),getString(R.string.searchhouse_collection_succeed),2);
                    }
                    //地图首页收藏
                    MapArroundCollectEvent event = new MapArroundCollectEvent();
                    EventBus.getDefault().post(event);
                } else {
                    // Shows the server's errorMsg when there is a result, and the generic
                    // connection message otherwise.
                    CommonUtils.toast(BaseApplication.getInstance(), null != result ? result.errorMsg : BaseApplication.getInstance().getString(R.string.service_connect_error), 0);
                }
            }
        });

    }
    /**
     * 获取小区详情
     * 里面有收藏状态
     */
    private void getXqDetailsData() {
        Map<String, String> args = new HashMap<>();
        args.put("comId", dicId);
        // userId is sent only for a logged-in user, so a guest always gets the flag the server
        // returns without it.
        if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
            args.put("userId", String.valueOf(UserInfoUtil.getId(BaseApplication.getInstance())));
        }

        Util.request("/stewardnew/community/queryDetailBase", args, new CommonResultCallback<XQDetailsResult>(XQDetailsResult.class) {


            // A failure is ignored, and the flag and icon keep their current values.
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResult(XQDetailsResult result) {

                if (isFinishing()) return;
                if (result != null && result.success && result.data != null) {
                    xqDetailsEntity = result.data;
                    // The button icon is synced to the collected flag just read.
                    collected = xqDetailsEntity.collected;
                    if (collected) {
                        btnCollection.setImageResource(R.mipmap.ic_top_collection_sel_new_xin);
                    } else {
                        btnCollection.setImageResource(R.mipmap.ic_top_collection_def_new_xin_add);
                    }

                }
            }
        });
    }
    @Override
    public void onLoginSuccess(int requestCode, String Activityflag) {
        // Acts only when the flag names this class, ignoring case. It then stops listening, so any
        // later login needs a new goToHalfLogin call to register again.
        if (getClass().getName().equalsIgnoreCase(Activityflag)) {
            LoginResultManager.getInstance().unregisterObserver(this);
            switch (loginType) {
                case LOGIN_TYPE_DEAL:
                    Bundle bundle = new Bundle();
                    bundle.putString("cjId", clickCJID);
                    IntentUtil.gotoActivity(this, CjDetailsActivity.class, bundle);
                    break;
                case LOGIN_TYPE_HOUSE_COLLECTION:
                    if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                        // Waits 1000 ms and checks the network and collected again before saving.
                        // By then the details request below may have set collected, and a true
                        // value skips the save.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (NetUtils.isNetWorkConnected(XQTimeLineActivity.this) && !collected) {
                                    toCollection(true);
                                }
                            }
                        }, 1000);// 停留1s后再调用收藏接口
                    }
                    break;
                default:
                    break;
            }
            // Runs after any matching login so the collected flag reflects the logged-in user;
            // this time the request includes userId.
            getXqDetailsData();
        }
    }
}
