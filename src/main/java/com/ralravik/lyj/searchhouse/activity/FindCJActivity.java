/*
 * Shows a paged list of transaction (成交) records fetched from the server, with filter tabs,
 * keyword or community search, pull-to-refresh, load-more and an optional community summary card
 * at the top. All request parameters live in mPostArgumentMap, and the selected filters live in
 * mFilterEvent; every filter view is handed that same event object. Intent extras seed both in
 * initData. The first onResume posts a delayed message whose handler starts the first load.
 * Filter, search and more-panel events rebuild the map through setPostArgumentMap and reload page
 * 1 through getCJHouseListData, whose callbacks switch between list, filter bar and error view.
 * Opening a detail needs the isLogin flag from the last response; otherwise a login runs first,
 * and onResume reloads after it.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.houseinfo.entity.TopSearchDisEntity;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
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
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.binder.CjListViewHolderBinder;
import com.ralravik.lyj.searchhouse.binder.CjTopXqViewHolderBinder;
import com.ralravik.lyj.searchhouse.entity.CJEntity;
import com.ralravik.lyj.searchhouse.event.CJHQResult;
import com.ralravik.lyj.searchhouse.event.CjListResult;
import com.ralravik.lyj.searchhouse.event.HouseSearchEvent;
import com.ralravik.lyj.searchhouse.utils.XqOnItemClickListener;
import com.ralravik.lyj.searchhouse.view.CjMoreView;
import com.ralravik.lyj.searchhouse.view.HuxingView;
import com.ralravik.lyj.searchhouse.view.PriceView;
import com.ralravik.lyj.searchhouse.view.SortView;
import com.ralravik.lyj.searchhouse.view.TwoDistrictView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

/**
 * 找成交页面
 *
 */
public class FindCJActivity extends BaseCjListActivity implements CjListViewHolderBinder.OnCjItemClickBackListener, LoginResultManager.LoginResultListener, CjMoreView.OnSelectEvent {
    /**
     * Taken from each successful response that carries page info. It starts false, so item clicks
     * made before the first such response go through login.
     */
    private boolean isLogin;
    /**
     * Created once in setAdapter. It holds CJEntity rows, plus a TopSearchDisEntity summary card
     * that onGetCjHq inserts at position 0.
     */
    private CommonListAdapter cjHouseListAdapter;
    /**
     * Holds the item that was clicked while logged out, so onLoginSuccess can open its detail
     * afterwards.
     */
    private CJEntity cjItemEntity;
    /**
     * Carries the delayed first-load message (what 0) and the scroll-to-top runnable; onDestroy
     * drops pending what-0 messages.
     */
    private Handler mHandler;
    private ErrorViewUtil errorViewUtil = null;
    /**
     * True from initData until the first onResume, so the delayed first load is scheduled once
     * rather than on every resume.
     */
    private boolean isCreate = false;

    @Override
    protected void initData() {
        mHouseType = HouseSourceType.CJ;
        initBannerView();
        isCreate = true;
        // Handles message 0, sent 150 ms after the first onResume. When the network is connected
        // it loads data; otherwise it hides the list and filter bar, shows frameLayout and puts
        // the error view in state 0.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    //检测网络
                    if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                        // Any intent extras send the first load through getScreenCJHouseData,
                        // which rebuilds the map from mFilterEvent, so getIntentData copies area
                        // and place into mFilterEvent too. recentCj is not touched by that
                        // rebuild.
                        if (getIntent().getExtras() != null) {
                            getScreenCJHouseData(mFilterEvent);
                        } else {
                            getCJHouseListData(true);
                        }
                    } else {
                        if (errorViewUtil != null) {
                            if (mSrfHouse != null) {
                                mSrfHouse.setVisibility(View.GONE);
                            }
                            if (mStvSelect != null) {
                                mStvSelect.setVisibility(View.GONE);
                            }
                            if (frameLayout != null) {
                                frameLayout.setVisibility(View.VISIBLE);
                            }
                            if (errorViewUtil != null) {
                                errorViewUtil.onUpdateView(0);
                            }
                        }
                    }
                }
            }
        };

        mIvHouseMapHouse.setVisibility(View.GONE);
        mLyHouselistMessage.setVisibility(View.GONE);

        // Runs before any request is sent, so the first load already carries the intent's keyword,
        // community id and location in mPostArgumentMap and mFilterEvent.
        getIntentData();

        mSrfHouse.setEnabled(true);
        // The filter bar stays hidden until a refresh returns rows or the community card loads in
        // its isFirst path.
        mStvSelect.setVisibility(View.GONE);//默认列表没数据不显示筛选栏

        //缺省页
        errorViewUtil = new ErrorViewUtil(this, frameLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                    if (errorViewUtil != null && (frameLayout.getVisibility() == View.GONE || frameLayout.getVisibility() == View.INVISIBLE)) {
                        frameLayout.setVisibility(View.VISIBLE);
                    }
                    getCJHouseListData(true);
                } else {
                    if (errorViewUtil != null) {
                        errorViewUtil.onUpdateView(0);
                    }
                }
            }
        });

        //下拉刷新
        mSrfHouse.setOnPullRefreshListener(new CustomRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // When offline the refresh is not started; the spinner is stopped and the
                // load-more footer is reset so neither stays in a loading state.
                if (CommonUtils.isNetWorkAvailable()) {
                    getCJHouseListData(true);
                } else {
                    mSrfHouse.setRefreshing(false);
                    mRvHouse.onLoadMoreComplete();
                }
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });

        //上拉加载
        mRvHouse.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Loads the next page: getCJHouseListData(false) advances pageNo before sending
                // and steps it back if the request fails.
                getCJHouseListData(false);
            }
        });

        //注册登录监听
        LoginResultManager.getInstance().registerObserver(this);
    }

    @Override
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> setAdapter() {
        // Built only once. CJEntity rows bind through CjListViewHolderBinder, which reports clicks
        // to this activity (onClickItem, onZxCjXq). TopSearchDisEntity cards bind through
        // CjTopXqViewHolderBinder, which sends agent-button clicks to MyXqOnItemClickListener.
        if (this.cjHouseListAdapter == null) {
            //配置列表展示类型
            cjHouseListAdapter = new CommonListAdapter(this);
            //注册并关联数据和itemView的实例
            CjListViewHolderBinder listViewHolderBinder = new CjListViewHolderBinder(this);
            cjHouseListAdapter.register(CJEntity.class, listViewHolderBinder);
            listViewHolderBinder.setCjItemClickBackListener(this);

            cjHouseListAdapter.register(TopSearchDisEntity.class, new CjTopXqViewHolderBinder(this, new MyXqOnItemClickListener()));
        }
        return cjHouseListAdapter;
    }

    @Override
    protected void setSearchView() {

        // Five tabs: area, price, room type, more, sort. The panels are added to mVfSelectInfo
        // below in the same order, and other methods depend on those indexes: loadDataComplete
        // casts child 0 to TwoDistrictView, and getScreenCJHouseData casts child 4 to SortView.
        String[] selectText = {"区域", "价格", "户型", "更多", "排序"};
        mStvSelect.setTvDesc(selectText);
        mStvSelect.isSortSelectViewShow(true);
        //区域额外条件
        TwoDistrictView twoDistrictView = new TwoDistrictView(this, mCityInfoList, true);
        twoDistrictView.setRelevantView(mStvSelect, mVfSelectInfo);
        // Each panel receives the same mFilterEvent object, so selections made in different tabs
        // end up in one event.
        twoDistrictView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(twoDistrictView);
        //价格
        PriceView priceView = new PriceView(this, 2, false);
        priceView.setRelevantView(mStvSelect, mVfSelectInfo);
        priceView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(priceView);
        //户型
        HuxingView huxingView = new HuxingView(this, false);
        huxingView.setRelevantView(mStvSelect, mVfSelectInfo);
        // The room-type panel is set to single choice on this screen.
        huxingView.setSingleSelect(true);
        huxingView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(huxingView);
        //更多
        CjMoreView cjMoreView = new CjMoreView(this);
        cjMoreView.setRelevantView(mStvSelect, mVfSelectInfo);
        cjMoreView.setFilterHouseEvent(mFilterEvent);
        // The more panel reports its choice through onSelectEvent, which reloads through
        // getScreenCJHouseData.
        cjMoreView.setOnSelectEvent(this);
        mVfSelectInfo.addView(cjMoreView);

        //排序
        SortView sortView = new SortView(this, 6);
        sortView.setRelevantView(mStvSelect, mVfSelectInfo);
        sortView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(sortView);
    }

    @Override
    protected void loadDataComplete() {
        //刷新区域数据
        try {
            // Skipped once the activity is finishing. Child 0 is refreshed with mCityInfoList on
            // the UI thread. When the activity was opened with an "areaCode" extra, the area tab
            // title is reset, onFindArea is called with the preset code, and refreshUI redraws the
            // panel so it shows that preset.
            if (!isFinishing()) {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((TwoDistrictView) mVfSelectInfo.getChildAt(0)).updateData(mCityInfoList, null);
                        if (!TextUtils.isEmpty(getIntent().getStringExtra("areaCode"))) {
                            //设置标题
                            mFilterEvent.districtPositionName = "区域";
                            onFindArea(mFilterEvent.areaCode, mFilterEvent);
                            try {
                                ((TwoDistrictView) mVfSelectInfo.getChildAt(0)).refreshUI(mFilterEvent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Only the first resume schedules the initial load, 150 ms later, through handler message
        // 0.
        if (isCreate) {
            isCreate = false;
            //首次进入延迟加载数据
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(0, 150);
            }
        }

        // isToLogin is set by onLoginSuccess. On the next resume page 1 is fetched again, so
        // isLogin and the "mobile" parameter reflect the user who just logged in.
        if (isToLogin) {
            isToLogin = false;
            getCJHouseListData(true);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending what-0 message is removed so the delayed first load cannot run after
        // destroy.
        LoginResultManager.getInstance().unregisterObserver(this);
        if (mHandler != null) {
            mHandler.removeMessages(0);
        }

    }


    /**
     * 筛选条件变化后重新获取成交数据
     */
    @Subscribe
    public void onEvent(FilterHouseEvent event) {
        // Filter changes from the panels reload page 1 through the same path as the more panel.
        getScreenCJHouseData(event);
    }

    /**
     * 首页搜索页重新选择
     */
    @Subscribe
    public void onEvent(HouseSearchEvent event) {
        // The new search drops the intent's recentCj value, then rebuilds the map from
        // mFilterEvent rather than from the incoming event. After that the event's keyword and
        // community id are applied on top.
        restSearchData(event, HouseSourceType.CJ);
        mPostArgumentMap.remove("recentCj");
        setPostArgumentMap(mFilterEvent);
        if (!TextUtils.isEmpty(event.keyword)) {
            mTvHouseListSearchTag.setText(event.keyword);
            lyTitleTag.setVisibility(View.VISIBLE);
            lyTitleHint.setVisibility(View.GONE);
            //传递关键词给筛选事件，保证进行筛选事件获取数据
            mFilterEvent.keyword = event.keyword;
            mPostArgumentMap.put("context", event.keyword);
            // A community id takes precedence over free text. For keyword "A" with comId "12", the
            // map ends up with lpId=12 and no context entry; without a comId, context=A is sent
            // and lpId is removed.
            if (!TextUtils.isEmpty(event.comId)) {
                mPostArgumentMap.put("lpId", event.comId);
                mFilterEvent.comId = event.comId;
                mPostArgumentMap.remove("context");
            } else {
                mPostArgumentMap.remove("lpId");
                mFilterEvent.comId = "";
            }

        } else {
            // An empty keyword clears keyword, comId and schoolId on mFilterEvent, and removes
            // both the text and community parameters.
            lyTitleTag.setVisibility(View.GONE);
            lyTitleHint.setVisibility(View.VISIBLE);
            mTvHouseListSearch.setText("");
            mFilterEvent.keyword = "";

            mFilterEvent.comId = "";
            mFilterEvent.schoolId = "";
            mPostArgumentMap.remove("lpId");
            mPostArgumentMap.remove("context");
        }
        if (CommonUtils.isNetWorkAvailable()) {
            // isSearch makes an empty result show the search placeholder instead of the no-data
            // one.
            isSearch = true;
            getCJHouseListData(true);
        }

    }


    /**
     * 获取页面传递的数据
     */
    private void getIntentData() {
        //接收主页面关键词搜索参数
        if (!TextUtils.isEmpty(getIntent().getStringExtra("keyword"))) {
            // The keyword extra becomes the "context" parameter and fills the title tag. It also
            // sets isSearch, so an empty first load shows the search placeholder.
            mPostArgumentMap.put("context", getIntent().getStringExtra("keyword"));
            mFilterEvent.keyword = getIntent().getStringExtra("keyword");
            mTvHouseListSearchTag.setText(getIntent().getStringExtra("keyword"));
            lyTitleTag.setVisibility(View.VISIBLE);
            lyTitleHint.setVisibility(View.GONE);
            isSearch = true;
        } else {
            lyTitleHint.setVisibility(View.VISIBLE);
            lyTitleTag.setVisibility(View.GONE);

        }

        //接收小区ID
        if (!TextUtils.isEmpty(getIntent().getStringExtra("lpId"))) {
            // This block runs after the keyword block, so an lpId extra removes the "context"
            // parameter; the keyword still shows in the title.
            mPostArgumentMap.put("lpId", getIntent().getStringExtra("lpId"));
            mFilterEvent.comId = getIntent().getStringExtra("lpId");
            mPostArgumentMap.remove("context");
        }
        //接收recentCj参数
        if (!TextUtils.isEmpty(getIntent().getStringExtra("recentCj"))) {
            mPostArgumentMap.put("recentCj", getIntent().getStringExtra("recentCj"));
        }
        //接收主页面定位参数
        if (!TextUtils.isEmpty(getIntent().getStringExtra("city"))) {
            // With a "city" extra both the map and mFilterEvent get it; otherwise only the map
            // gets the app's stored city. getCJHouseListData rewrites cityCode on every request
            // anyway.
            mPostArgumentMap.put("cityCode", getIntent().getStringExtra("city"));
            mFilterEvent.cityCode = getIntent().getStringExtra("city");
        } else {
            mPostArgumentMap.put("cityCode", AppSettingUtil.getCityNo(this));
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("area"))) {
            mPostArgumentMap.put("areaCode", getIntent().getStringExtra("area"));
            mFilterEvent.areaCode = getIntent().getStringExtra("area");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("place"))) {
            mPostArgumentMap.put("placeCode", getIntent().getStringExtra("place"));
            mFilterEvent.placeCode = getIntent().getStringExtra("place");
        }

        //区域位置接收传值
        if (!TextUtils.isEmpty(getIntent().getStringExtra("areaCode"))) {
            mFilterEvent.areaCode = getIntent().getStringExtra("areaCode");
            mPostArgumentMap.put("areaCode", getIntent().getStringExtra("areaCode"));
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("placeCode"))) {
            mFilterEvent.placeCode = getIntent().getStringExtra("placeCode");
            mPostArgumentMap.put("placeCode", getIntent().getStringExtra("placeCode"));
        }

    }


    /**
     * 按筛选条件获取成交数据
     */
    public void getScreenCJHouseData(final FilterHouseEvent event) {

        // The map is rebuilt from the event before loading. Seven hundred milliseconds later the
        // event is also handed to the sort panel at child 4, and any exception there is ignored.
        setPostArgumentMap(event);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {

                    ((SortView) mVfSelectInfo.getChildAt(4)).setFilterHouseEvent(event);
                } catch (Exception e) {

                }
            }
        }, 700);
        if (CommonUtils.isNetWorkAvailable()) {
            isScreen = true;
            // The statistic receives a separate copy, so the pageNo, pageSize and other entries
            // that the request adds to mPostArgumentMap next do not change the map given to
            // StatisticUtil.
            HashMap<String, String> maps = new HashMap<String, String>();
            maps.putAll(mPostArgumentMap);
            StatisticUtil.onSpecialEvent("A33075968", maps);

            getCJHouseListData(true);
        }

    }


    /**
     * 筛选参数取值
     */
    private void setPostArgumentMap(FilterHouseEvent event) {
        // Each filter field is either written or removed, so a cleared filter leaves no stale key
        // behind. Only keyword and comId are copied back into mFilterEvent here.
        if (!TextUtils.isEmpty(event.keyword)) {
            mTvHouseListSearchTag.setText(event.keyword);
            lyTitleTag.setVisibility(View.VISIBLE);
            lyTitleHint.setVisibility(View.GONE);
            //传递关键词给筛选事件，保证进行筛选事件获取数据
            mFilterEvent.keyword = event.keyword;
            mPostArgumentMap.put("context", event.keyword);

        } else {
            lyTitleTag.setVisibility(View.GONE);
            lyTitleHint.setVisibility(View.VISIBLE);
            mTvHouseListSearch.setText("");
            mFilterEvent.keyword = "";
            mPostArgumentMap.remove("context");

        }
        // As in the search handler, a community id replaces the text query: lpId is set and
        // "context" is removed even when a keyword exists.
        if (!TextUtils.isEmpty(event.comId)) {
            mFilterEvent.comId = event.comId;
            mPostArgumentMap.put("lpId", event.comId);
            mPostArgumentMap.remove("context");
        } else {
            mFilterEvent.comId = "";
            mPostArgumentMap.remove("lpId");
        }
        if (!TextUtils.isEmpty(event.areaCode)) {//区域筛选条件
            mPostArgumentMap.put("areaCode", event.areaCode);
        } else {
            mPostArgumentMap.remove("areaCode");
        }
        if (!TextUtils.isEmpty(event.placeCode)) {
            mPostArgumentMap.put("placeCode", event.placeCode);
        } else {
            mPostArgumentMap.remove("placeCode");
        }
        // A tag string containing "@" is sent as it is. Otherwise a custom range is used: both
        // bounds zero removes the price keys, and any other pair sends priceType "1" with
        // "start-end". For example, 100 and 200 become "100.0-200.0".
        if (!TextUtils.isEmpty(event.priceTags) && event.priceTags.contains("@")) {
            mPostArgumentMap.put("priceTags", event.priceTags);
        } else {
            if (event.priceStart == 0 && event.priceEnd == 0) {
                mPostArgumentMap.remove("priceTags");
                mPostArgumentMap.remove("priceType");
            } else {
                mPostArgumentMap.put("priceType", "1");
                mPostArgumentMap.put("priceTags", Double.toString(event.priceStart) + "-" + Double.toString(event.priceEnd));
            }

        }
        // Event fields map to differently named parameters: areaOr to areaTags, roomsOr to room,
        // forwordsOr to forword, floors to floor.
        if (!TextUtils.isEmpty(event.areaOr)) {
            mPostArgumentMap.put("areaTags", event.areaOr);
        } else {
            mPostArgumentMap.remove("areaTags");
        }

        if (!TextUtils.isEmpty(event.roomsOr)) {
            mPostArgumentMap.put("room", event.roomsOr);
        } else {
            mPostArgumentMap.remove("room");
        }
        if (!TextUtils.isEmpty(event.forwordsOr)) {
            mPostArgumentMap.put("forword", event.forwordsOr);
        } else {
            mPostArgumentMap.remove("forword");
        }
        if (!TextUtils.isEmpty(event.floors)) {
            mPostArgumentMap.put("floor", event.floors);
        } else {
            mPostArgumentMap.remove("floor");
        }

        //排序取值
        mPostArgumentMap.put("sortType", String.valueOf(event.sort));
    }


    /**
     * 获取成交列表接口访问
     */
    public void getCJHouseListData(final boolean isRefresh) {

        // A refresh restarts at page 1, and load-more advances the page. The failure paths step it
        // back, so a failed load-more from page 3 to 4 returns pageNo to 3.
        if (isRefresh) {
            pageNo = 1;
        } else {
            pageNo++;
        }

        //默认排序取值
        if (TextUtils.isEmpty(mPostArgumentMap.get("sortType"))) {
            mPostArgumentMap.put("sortType", "1");
        } else {
            if (!TextUtils.isEmpty(mPostArgumentMap.get("sortType")) && "0".equals(mPostArgumentMap.get("sortType"))) {
                mPostArgumentMap.put("sortType", "1");
            }
        }

        // Every request carries page size 30, the user's phone, and a cityCode taken from
        // mFilterEvent or, when that is empty, from the app's city setting.
        mPostArgumentMap.put("pageNo", pageNo + "");
        mPostArgumentMap.put("pageSize", "30");
        mPostArgumentMap.put("mobile", UserInfoUtil.getPhone(this));
        if (!TextUtils.isEmpty(mFilterEvent.cityCode)) {
            mPostArgumentMap.put("cityCode", mFilterEvent.cityCode);
        } else {
            mPostArgumentMap.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));

        }
        // The map is replaced by the value getKeyMap returns, and both this request and all later
        // ones use that returned map.
        mPostArgumentMap = (HashMap<String, String>) VerifyUtil.getKeyMap(this, mPostArgumentMap);

        Util.request("/stewardnew/market/queryCjhqListPageInfo", mPostArgumentMap, new CommonResultCallback<CjListResult>(CjListResult.class) {
            @Override
            public void onResult(CjListResult result) {
                if (isFinishing()) {
                    return;
                }
                if (isRefresh) {
                    if (skeletonScreen != null) {
                        skeletonScreen.hide();
                    }
                }
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                    errorViewUtil.onUpdateView(-1);
                }
                mSrfHouse.setEnabled(true);
                mSrfHouse.setRefreshing(false);
                mRvHouse.setHasLoadMore(true);
                if (result != null && result.success) {
                    if (result.data != null && result.data.esfCjhqPageInfo != null) {
                        // isLogin is refreshed on each such response, and onClickItem relies on
                        // it. For refreshes with a keyword, the total record count is logged with
                        // the search key.
                        isLogin = result.data.isLogin;
                        if (!TextUtils.isEmpty(mFilterEvent.keyword) && isRefresh) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("searchKey", mFilterEvent.keyword);
                            map.put("number", result.data.esfCjhqPageInfo.totalRecord + "");
                            StatisticUtil.onSpecialEvent("A33075968", map);
                        }
                        if (isRefresh && result.data.esfCjhqPageInfo.totalRecord > 0) {
                            CommonUtils.toast(mContext, "共找到" + result.data.esfCjhqPageInfo.totalRecord + "套房源", 2, 300);
                        }
                        if (result.data.esfCjhqPageInfo.data != null && result.data.esfCjhqPageInfo.data.size() > 0) {
                            // The filter bar is shown only on a refresh that returns rows.
                            if (isRefresh) {
                                mStvSelect.setVisibility(View.VISIBLE);
                            }
                            if (mSrfHouse != null) {
                                mSrfHouse.setVisibility(View.VISIBLE);
                            }
                            cjHouseListAdapter.addAllItem(result.data.esfCjhqPageInfo.data, isRefresh);
                            if (isRefresh) {
                                // With a community selected, its summary card is fetched and
                                // inserted above the rows just loaded. The scroll to the top waits
                                // 300 ms.
                                if (mFilterEvent != null && !TextUtils.isEmpty(mFilterEvent.comId)) {
                                    onGetCjHq(false);
                                }
                                if (layoutManager != null) {
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            layoutManager.scrollToPosition(0);
                                        }
                                    }, 300);
                                }

                            }

                        } else {
                            //数据为空
                            if (isRefresh) {

                                if (mFilterEvent != null && !TextUtils.isEmpty(mFilterEvent.comId)) {
                                    cjHouseListAdapter.addAllItem(new ArrayList<>(), true);
                                    onGetCjHq(true);
                                } else {
                                    if (errorViewUtil != null) {
                                        if (mSrfHouse != null) {
                                            mSrfHouse.setVisibility(View.GONE);
                                        }
                                        if (isScreen || isSearch) {
                                            errorViewUtil.setShowInfo(R.mipmap.none_search, "搜索不到结果", "换个词试试吧~");
                                            errorViewUtil.onUpdateView(3);
                                        } else {
                                            errorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_03, "暂无成交数据");
                                            errorViewUtil.onUpdateView(3);
                                        }

                                    }
                                }
                            }

                        }
                    } else {
                        if (isRefresh) {

                            if (errorViewUtil != null) {
                                if (mSrfHouse != null) {
                                    mSrfHouse.setVisibility(View.GONE);
                                }
                                if (mStvSelect != null) {
                                    // The filter bar stays visible when this load came from a
                                    // filter change, so the user can still change the filters.
                                    if (!isScreen) {
                                        mStvSelect.setVisibility(View.GONE);
                                    }
                                }
                                if (frameLayout != null) {
                                    frameLayout.setVisibility(View.VISIBLE);
                                }
                                if (isScreen || isSearch) {
                                    errorViewUtil.setShowInfo(R.mipmap.none_search, "搜索不到结果", "换个词试试吧~");
                                    errorViewUtil.onUpdateView(3);
                                } else {
                                    errorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_03, "暂无成交数据");
                                    errorViewUtil.onUpdateView(3);
                                }
                            }
                        }

                    }

                    // Paging stops when page info is missing or pageNo has reached totalPage. With
                    // totalPage 3, pageNo 3 disables load-more, while pageNo 2 only resets the
                    // footer.
                    if (result.data == null || result.data.esfCjhqPageInfo == null
                            || pageNo >= result.data.esfCjhqPageInfo.totalPage) {
                        mRvHouse.setHasLoadMore(false);
                    } else {
                        mRvHouse.onLoadMoreComplete();
                    }
                } else {
                    // Null result or success false: a load-more steps the page back and shows the
                    // fail footer. A toast appears if rows are already shown; otherwise the error
                    // view goes to state 2.
                    if (!isRefresh) {
                        pageNo--;
                        mRvHouse.setHasLoadMore(true);
                        mRvHouse.showFailUI();

                    }
                    //提示服务器异常
                    try {
                        if (cjHouseListAdapter.getItemCount() > 0) {
                            CommonUtils.toast(mContext, getString(R.string.str_server_error), 2);
                        } else {
                            if (errorViewUtil != null) {
                                errorViewUtil.onUpdateView(2);//服务器异常
                            }
                        }
                    } catch (Exception e) {
                    }


                }
                // isScreen is cleared after every response, but isSearch stays set here; only
                // onError clears it.
                isScreen = false;
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
                // On a refresh error the list is hidden, the filter bar stays only during a filter
                // change, and state 2 is shown.
                if (isRefresh) {
                    if (skeletonScreen != null) {
                        skeletonScreen.hide();
                    }
                }
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();

                    errorViewUtil.onUpdateView(-1);
                }
                if (isRefresh) {
                    if (errorViewUtil != null) {
                        if (mSrfHouse != null) {
                            mSrfHouse.setVisibility(View.GONE);
                        }
                        if (mStvSelect != null) {
                            if (!isScreen) {
                                mStvSelect.setVisibility(View.GONE);
                            }
                        }
                        if (frameLayout != null) {
                            frameLayout.setVisibility(View.VISIBLE);
                        }
                        errorViewUtil.onUpdateView(2);

                    }
                } else {
                    // The fail footer appears only when isNetWorkAvailable() returns false, which is
                    // the same case in which onRefresh skips loading.
                    if (!CommonUtils.isNetWorkAvailable()) {
                        mRvHouse.showFailUI();
                    }
                }
                if (mSrfHouse != null) {
                    mSrfHouse.setRefreshing(false);
                    // A failed load-more steps pageNo back, so the next load-more asks for the
                    // same page again.
                    if (!isRefresh) {
                        pageNo--;
                    }
                }
                isScreen = false;
                isSearch = false;
            }
        });

    }

    @Override
    public void onClickItem(int position, CJEntity cjItemEntity) {
        // The click is logged with the item id before the canNotGoDetail check, so items that
        // cannot open are logged too.
        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("cjId", cjItemEntity.id + "");
        //列表item点击事件
        StatisticUtil.onSpecialEvent("A67568896", hashMap);
        //跳转详情
        if (cjItemEntity.canNotGoDetail == 1) {
            return;
        }
        // When the last response said the user is logged in, the detail opens with both the id and
        // the entity. Otherwise the item is kept and a half login starts with this activity as its
        // result listener.
        if (isLogin) {
            Bundle bundle1 = new Bundle();
            bundle1.putString("cjId", cjItemEntity.id + "");
            bundle1.putParcelable("cjEntity", cjItemEntity);
            IntentUtil.gotoActivity(this, CjDetailsActivity.class, bundle1);
        } else {
            this.cjItemEntity = cjItemEntity;
            LoginResultManager.getInstance().goToHalfLogin(this, this, "", "");
        }

    }

    @Override
    public void onZxCjXq(CJEntity cjItemEntity) {
        getXqDetailsData(cjItemEntity);
    }

    /**
     * Set by a matching onLoginSuccess and consumed by the next onResume to reload page 1.
     */
    private boolean isToLogin = false;

    @Override
    public void onLoginSuccess(int type, String destinationActivity) {
        // Reacts only when the destination equals this class's name, compared case-insensitively;
        // then it opens the detail of the item clicked before login. The superclass call runs
        // whether or not the name matches.
        if (this.getClass().getName().equalsIgnoreCase(destinationActivity)) {
            isToLogin = true;
            LoginResultManager.getInstance().unregisterObserver(this);
            if (cjItemEntity != null) {
                //跳转详情
                Bundle bundle1 = new Bundle();
                bundle1.putString("cjId", cjItemEntity.id + "");
                bundle1.putParcelable("cjEntity", cjItemEntity);
                IntentUtil.gotoActivity(this, CjDetailsActivity.class, bundle1);
            }
        }
        super.onLoginSuccess(type, destinationActivity);
    }

    @Override
    public void onSelectEvent(FilterHouseEvent event) {
        // A null event is ignored; any other event reloads with its filters.
        if (event != null) {
            getScreenCJHouseData(event);
        }
    }


    /**
     * Fetches the transaction summary for mFilterEvent.comId (source "2") and inserts it as a
     * TopSearchDisEntity card at position 0, titled with the keyword. With isFirst true (the list
     * came back empty), success shows the list and filter bar and removes whatever sits at
     * position 0 first. Failure shows a placeholder chosen by isScreen or isSearch, or state 2 on
     * a request error. With isFirst false, failures leave the loaded rows untouched.
     */
    private void onGetCjHq(final boolean isFirst) {
        Map<String, String> map = new HashMap<>();
        map.put("comId", mFilterEvent.comId);
        map.put("source", "2");
        Util.request("/stewardnew/community/queryCommunityTransaction", map, new CommonResultCallback<CJHQResult>(CJHQResult.class) {

            @Override
            public void onResult(CJHQResult result) {
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.success && result.data != null) {
                    TopSearchDisEntity topSearchDisEntity = new TopSearchDisEntity();
                    topSearchDisEntity.cjhqEntity = result.data;
                    topSearchDisEntity.disTitle = mFilterEvent.keyword;
                    topSearchDisEntity.topSearchType = 1;
                    topSearchDisEntity.comId = mFilterEvent.comId;
                    if (isFirst) {
                        mStvSelect.setVisibility(View.VISIBLE);
                        if (mSrfHouse != null) {
                            mSrfHouse.setVisibility(View.VISIBLE);
                        }
                        if (cjHouseListAdapter.getmList().size() > 0) {
                            cjHouseListAdapter.removeItem(0);
                        }
                    }

                    cjHouseListAdapter.addItem(topSearchDisEntity, 0);
                } else {
                    if (isFirst) {
                        if (errorViewUtil != null) {
                            if (mSrfHouse != null) {
                                mSrfHouse.setVisibility(View.GONE);
                            }
                            if (isScreen || isSearch) {
                                errorViewUtil.setShowInfo(R.mipmap.none_search, "搜索不到结果", "换个词试试吧~");
                                errorViewUtil.onUpdateView(3);
                            } else {
                                errorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_03, "暂无成交数据");
                                errorViewUtil.onUpdateView(3);
                            }

                        }
                    }
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
                if (isFirst && errorViewUtil != null) {
                    if (mSrfHouse != null) {
                        mSrfHouse.setVisibility(View.GONE);
                    }
                    if (frameLayout != null) {
                        frameLayout.setVisibility(View.VISIBLE);
                    }
                    errorViewUtil.onUpdateView(2);
                }
            }
        });
    }

    //小区成交卡片中顾问的点击处理
    class MyXqOnItemClickListener implements XqOnItemClickListener {

        /**
         * Ignores clicks when the card or its agent info is missing. The message button opens a
         * chat with a greeting naming the community. The phone button logs a statistic and dials
         * using the agent's main number, extension, mobile and main extension number.
         */
        @Override
        public void onViewClick(View view, TopSearchDisEntity item) {
            if (item == null) {
                return;
            }
            AgentEntity agentEntity = null;
            if (item.cjhqEntity != null) {
                agentEntity = item.cjhqEntity.getAgentInfo();
            }
            if (agentEntity == null) {
                return;
            }
            if (view.getId() == R.id.agent_msg) {
                String msg = "您好，我想了解一下" + (item.cjhqEntity != null ? item.cjhqEntity.getComName() : "") + "的成交情况";
                chatXQAgent(agentEntity, item, msg);
            } else if (view.getId() == R.id.agent_phone) {
                //点击顾问电话按钮
                StatisticUtil.onSpecialEvent("A02422528");
                if (agentEntity != null) {
                    CommonUtils.onCallAgentPhone(FindCJActivity.this, agentEntity.mainNum, agentEntity.extNum, agentEntity.mobile, agentEntity.mainExtNum);
                }
            }

        }
    }

}
