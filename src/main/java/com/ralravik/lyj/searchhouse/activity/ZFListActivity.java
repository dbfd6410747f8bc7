/*
 * Shows a paged list of ZF house entries fetched from "/stewardnew/zf/queryZfList", with the query
 * held in the shared map mPostArgumentMap. That map is filled from the launching intent, from
 * filter and search events, and from the filter bar views, which all edit the same mFilterEvent
 * object. initData reads the intent extras, installs the error view and starts the first page;
 * getZfData then pages through results into a CommonListAdapter, which renders each item type
 * through its own registered binder. Filter changes go through setPostArgumentMap, which rewrites
 * the map keys and keeps region, subway and radius conditions from mixing, and then trigger a
 * first-page reload. When a refresh finds no houses, getHotHouse shows up to ten houses from
 * "/stewardnew/house/guessULike" under a title row, and tapping a house row logs a statistic,
 * opens ZFHouseDetailsActivity and saves a viewing record.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.constant.Consts;
import com.belrario.common.db.SeeHouseRecord;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.entity.TopicsEntity;
import com.belrario.common.houseinfo.entity.ZFEntity;
import com.belrario.common.houseinfo.entity.ZFListResult;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.widget.BannerView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.okhttp.OkHttpUtils;
import com.belrario.uilibrary.loadmore.OnLoadMoreListener;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.binder.HouseListBannerBinder;
import com.ralravik.lyj.searchhouse.binder.HouseListPreferenceHolderBinder;
import com.ralravik.lyj.searchhouse.binder.XqListAgentViewHolderBinder;
import com.ralravik.lyj.searchhouse.binder.XqNoDataTitleViewHolderBinder;
import com.ralravik.lyj.searchhouse.binder.ZFListViewHolderBinder;
import com.ralravik.lyj.searchhouse.entity.ListBannerEntity;
import com.ralravik.lyj.searchhouse.entity.UserPreferenceItemEntity;
import com.ralravik.lyj.searchhouse.entity.XQListNoDataEntity;
import com.ralravik.lyj.searchhouse.event.HomePagerULikeDataResult;
import com.ralravik.lyj.searchhouse.event.HouseSearchEvent;
import com.ralravik.lyj.searchhouse.utils.SeeHouseRecordUtils;
import com.ralravik.lyj.searchhouse.view.HuxingView;
import com.ralravik.lyj.searchhouse.view.PriceView;
import com.ralravik.lyj.searchhouse.view.SortView;
import com.ralravik.lyj.searchhouse.view.TwoDistrictView;
import com.ralravik.lyj.searchhouse.view.ZfMoreView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 功能：租房列表页面
 */
@Route(path = "/house/zfList")
public class ZFListActivity extends BaseHouseListActivity implements OnItemClickListener,HouseListPreferenceHolderBinder.OnItemSubmitCallBackListener {
    /**
     * Initial list handed to the CommonListAdapter constructor in setAdapter. The activity never
     * adds to it directly: every later change goes through mAdapter.addAllItem, which receives
     * mixed Object items such as banners, agents and title rows, not only ZFEntity.
     */
    private List<ZFEntity> mZfList = new ArrayList<>();

    /**
     * Built once, lazily, in setAdapter. getZfData, getHotHouse and onItemClick call it without a
     * null check, so setAdapter has to run before any response or click arrives.
     */
    private CommonListAdapter mAdapter;
    /**
     * Kept as a field so that each successful list response can pass the current filter and a JSON
     * snapshot of the request map to the binder that draws the house rows.
     */
    private ZFListViewHolderBinder zfListViewHolderBinder;
    /**
     * Created in initData over frameLayout and set back to null in onDestroy. This is why every
     * callback checks it for null before use, since a response can arrive after it is cleared.
     */
    private ErrorViewUtil errorViewUtil = null;

    @Override
    protected void onDestroy() {
        // Cancels any list request still in flight, using the request path as the tag, so that its
        // callbacks do not run against a destroyed activity. The callbacks also return early when
        // isFinishing is true.
        OkHttpUtils.getInstance().cancelTag("/stewardnew/zf/queryZfList");
        if (errorViewUtil != null) {
            errorViewUtil.clean();
            errorViewUtil = null;
        }
        super.onDestroy();
    }

    /**
     * initData
     */
    @Override
    protected void initData() {
        // Sets the house type before the banner and the intent data are read, so later code in
        // this activity sees it set to ZF.
        mHouseType = HouseSourceType.ZF;
        initBannerView();
        // Has to run before the first request below, because it copies the intent extras (keyword,
        // comId, subway, city, phone and the filter event) into mFilterEvent and mPostArgumentMap.
        getIntentData();
        // The retry listener only reloads when the device is online. It first makes frameLayout
        // visible and shows the loading state. When the activity was started with extras, it
        // re-applies mFilterEvent through getZFhouseData; for the home-menu route it also re-syncs
        // the filter views first. Without extras it asks for page 1 as the map stands. When
        // offline it only calls onUpdateView(0) again.
        errorViewUtil = new ErrorViewUtil(BaseApplication.getInstance(), frameLayout,  new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                    if(errorViewUtil != null) {
                        if (frameLayout.getVisibility() == View.GONE || frameLayout.getVisibility() == View.INVISIBLE) {
                            frameLayout.setVisibility(View.VISIBLE);
                        }
                        errorViewUtil.onShowLoading();
                    }
                    if (getIntent().getExtras() != null) {
                        if(isHomeMenuHouseListTo){
                            onRefreshFilter(mFilterEvent, HouseSourceType.ZF, true);
                        }
                        getZFhouseData(mFilterEvent);
                    }else {
                        getZfData(true);
                    }
                }else{
                    if (errorViewUtil != null) {
                        errorViewUtil.onUpdateView(0);
                    }
                }
            }
        });
        // The first load happens only when online and when both `form` is empty and isMapFrom is
        // false; in any other case no request is sent from here. The home-menu route goes through
        // getZFhouseData, so the filter from the intent is turned into map keys before the
        // request.
        if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
            if (TextUtils.isEmpty(form) && !isMapFrom) {
                if(isHomeMenuHouseListTo){
                    getZFhouseData(mFilterEvent);
                }else{
                    getZfData(true);
                }
            }
        }else{
            // Offline start: hides the list, the sort text and the filter bar, then shows the
            // frame that holds the error view with code 0.
            if (errorViewUtil != null) {
                if (mSrfHouse != null) {
                    mSrfHouse.setVisibility(View.GONE);
                }
                if (mTvSort != null) {
                    mTvSort.setVisibility(View.INVISIBLE);
                }
                if (mStvSelect != null) {
                    mStvSelect.setVisibility(View.GONE);
                }
                if (frameLayout != null) {
                    frameLayout.setVisibility(View.VISIBLE);
                }
                errorViewUtil.onUpdateView(0);
            }
        }
        // Pull-to-refresh is switched off, so new pages arrive only through the load-more listener
        // below, which asks for the next page with isRefresh false.
        mSrfHouse.setEnabled(false);
        mSrfHouse.setRefreshing(false);
        mRvHouse.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                getZfData(false);
            }
        });
    }
    /**
     * Copies the single string extras into mFilterEvent first. A parcelable "filterEvent" extra,
     * when present, then replaces mFilterEvent as a whole, so those five strings last only when no
     * parcelable is passed.
     */
    private void getIntentData(){
        isHomeMenuHouseListTo = getIntent().getBooleanExtra("isZfListTo",false);
        mFilterEvent.rentalWay = getIntent().getStringExtra("rentalWay");
        mFilterEvent.roomInfo = getIntent().getStringExtra("roomInfo");
        mFilterEvent.roomsOr = getIntent().getStringExtra("roomsOr");
        mFilterEvent.features = getIntent().getStringExtra("features");
        mFilterEvent.tagsAnd = getIntent().getStringExtra("tagsAnd");
        if(getIntent().getParcelableExtra("filterEvent") != null){
            mFilterEvent = getIntent().getParcelableExtra("filterEvent");
        }
        // A keyword goes into both the request map and mFilterEvent. It shows the keyword tag in
        // the title in place of the hint and sets isSearch. Without a keyword, the hint is shown
        // instead.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("keyword"))) {
            mPostArgumentMap.put("keyword", getIntent().getStringExtra("keyword"));
            mFilterEvent.keyword = getIntent().getStringExtra("keyword");
            mTvHouseListSearchTag.setText(getIntent().getStringExtra("keyword"));
            lyTitleTag.setVisibility(View.VISIBLE);
            lyTitleHint.setVisibility(View.GONE);
            isSearch = true;
        } else {
            lyTitleTag.setVisibility(View.GONE);
            lyTitleHint.setVisibility(View.VISIBLE);
        }
        // A comId takes priority over the keyword in the request: the keyword key is removed from
        // the map. mFilterEvent.keyword and the title tag still keep the keyword.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("comId"))) {
            mPostArgumentMap.put("comId", getIntent().getStringExtra("comId"));
            mPostArgumentMap.remove("keyword");
            mFilterEvent.comId = getIntent().getStringExtra("comId");
        }
        // These subway extras are written straight to the map. "subStationId" is not among the
        // keys that setPostArgumentMap removes, which uses "subwayStationIdOr".
        if (!TextUtils.isEmpty(getIntent().getStringExtra("subWayId"))) {
            mPostArgumentMap.put("subwayLineId", getIntent().getStringExtra("subWayId"));
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("subStationId"))) {
            mPostArgumentMap.put("subStationId", getIntent().getStringExtra("subStationId"));
        }
        // The city from the intent wins. Otherwise the city saved in the app settings is used.
        // getZfData recomputes this key on every request anyway.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("city"))) {
            mPostArgumentMap.put("cityCode", getIntent().getStringExtra("city"));
            mFilterEvent.cityCode = getIntent().getStringExtra("city");
        } else {
            mPostArgumentMap.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        }
        // userTel is sent only when a phone number is stored for the user; otherwise the key is
        // simply not added.
        if (!TextUtils.isEmpty(UserInfoUtil.getPhone(BaseApplication.getInstance()))) {
            mPostArgumentMap.put("userTel", UserInfoUtil.getPhone(BaseApplication.getInstance()));
        }
    }
    /**
     * get zf data
     *
     * @param isRefresh
     */
    protected void getZfData(final boolean isRefresh) {
        //pageNo
        if (isRefresh) {
            // A refresh restarts at page 1, while load-more increments before the request, so
            // pageNo always names the page being asked for. Both failure paths step it back for
            // load-more. Example: with pages 1 and 2 shown, pageNo is 2; load-more sends 3; if
            // that fails, pageNo returns to 2, so the next attempt asks for 3 again.
            pageNo = 1;
        } else {
            pageNo++;
        }
        // cityCode is rebuilt on every call from mFilterEvent, falling back to the app setting.
        // This overrides whatever getIntentData or an earlier call left in the map.
        if (!TextUtils.isEmpty(mFilterEvent.cityCode)) {
            mPostArgumentMap.put("cityCode", mFilterEvent.cityCode);
        } else {
            mPostArgumentMap.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        }
        // Fixed paging arguments. The page size of 30 is what the totalPage check at the end of
        // onResult pages against.
        mPostArgumentMap.put("pageNo", String.valueOf(pageNo));
        mPostArgumentMap.put("pageSize", "30");
        mPostArgumentMap.put("includeFrontImage","1");
        // The uuid comes from the "ssid" common header of DSAgent. An empty string is sent when
        // that header is missing or empty.
        mPostArgumentMap.put("uuid", TextUtils.isEmpty(DSAgent.getCommonHeaders().get("ssid")) ? "" : DSAgent.getCommonHeaders().get("ssid"));
        mPostArgumentMap.put("tgLocationKey","app_zf_list");
        mPostArgumentMap.put("starHouseQuery","1");
        Util.request("/stewardnew/zf/queryZfList",
                mPostArgumentMap,
                new CommonResultCallback<ZFListResult>(ZFListResult.class) {
                    @Override
                    public void onError(Call call, Exception e) {
                        if(isFinishing()){
                            return;
                        }
                        // Only a refresh hides the skeleton screen; load-more failures leave it
                        // alone.
                        if (isRefresh && skeletonScreen != null) {
                            skeletonScreen.hide();
                        }
                        if (errorViewUtil != null) {
                            if (frameLayout.getVisibility() == View.VISIBLE) {
                                frameLayout.setVisibility(View.GONE);
                            }
                            errorViewUtil.onCloseLoading();
                        }
                        // A failed refresh replaces the list with the error view using code 2. A
                        // failed load-more keeps the items already shown and only shows the
                        // footer's failure UI.
                        if (isRefresh) {
                            onNotSearchData();
                            if (errorViewUtil != null) {
                                if (mSrfHouse != null) {
                                    mSrfHouse.setVisibility(View.GONE);
                                }
                                if (mTvSort != null) {
                                    mTvSort.setVisibility(View.INVISIBLE);
                                }
                                // While isScreen is set, the filter bar stays visible, so the user
                                // can still change the filter that led to this failure.
                                if (mStvSelect != null&&!isScreen) {
                                    mStvSelect.setVisibility(View.GONE);
                                }
                                if (frameLayout != null) {
                                    frameLayout.setVisibility(View.VISIBLE);
                                }
                                errorViewUtil.onUpdateView(2);
                            }
                        } else {
                            mRvHouse.showFailUI();
                        }
                        // Undoes the increment made for this load-more, so a retry asks for the
                        // same page again.
                        if (mSrfHouse != null) {
                            if (!isRefresh){
                                pageNo--;
                            }
                        }
                        // On error, both isScreen and isSearch are reset. The success path below
                        // resets only isScreen.
                        isScreen = false;
                        isSearch=false;
                        mTagGroup.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResult(final ZFListResult result) {
                        if(isFinishing()){
                            return;
                        }
                        if (isRefresh) {
                            if (skeletonScreen != null) {
                                skeletonScreen.hide();
                            }
                        }
                        // On any response, the list is put back to normal and the loading overlay
                        // is closed before the result is examined.
                        onNormal();
                        if (errorViewUtil != null) {
                            if (frameLayout.getVisibility() == View.VISIBLE) {
                                frameLayout.setVisibility(View.GONE);
                            }
                            errorViewUtil.onCloseLoading();
                        }
                        // Load-more is enabled by default here. The totalPage check at the end may
                        // turn it off again.
                        mRvHouse.setHasLoadMore(true);
                        // When the result is null or not successful, a load-more steps the page
                        // back and shows the footer failure. A toast is shown when the adapter
                        // already has items; with no items, the no-data view with code 2 is shown
                        // instead. Any exception from this handling is dropped.
                        if (result == null || !result.success) {
                            if (!isRefresh) {
                                pageNo--;
                                mRvHouse.setHasLoadMore(true);
                                mRvHouse.showFailUI();
                            }
                            try {
                                if (mAdapter.getItemCount() > 0) {
                                    CommonUtils.toast(mContext, getString(R.string.str_server_error), 2);
                                } else {
                                    onNotSearchData();
                                    if (errorViewUtil != null) {
                                        errorViewUtil.onUpdateView(2);
                                    }
                                }
                            } catch (Exception e) {
                            }
                        } else {
                            // This branch runs when the server returned a zfList with a data
                            // array, even an empty one. Missing data falls through to the else
                            // branch further down.
                            if (result.data != null && result.data.zfList != null && result.data.zfList.data != null) {
                                //设置过滤条件
                                zfListViewHolderBinder.setFilterHouseEvent(mFilterEvent,JSON.toJSONString(mPostArgumentMap));
                                // ARentList002 is logged once per keyword refresh, together with
                                // the total record count. Load-more pages do not log it.
                                if (mPostArgumentMap.containsKey("keyword")&&isRefresh){
                                    Map<String, String> params = new HashMap<>();
                                    params.put("searchKey",mPostArgumentMap.get("keyword"));
                                    params.put("number",result.data.zfList.totalRecord+"");
                                    StatisticUtil.onSpecialEvent("ARentList002",params);
                                }
                                // The "found N houses" toast appears only on a refresh and only
                                // when the total is above zero.
                                if (isRefresh && result.data.zfList.totalRecord > 0) {
                                    CommonUtils.toast(mContext, "共找到" + result.data.zfList.totalRecord + "套房源", 2, 300);
                                }
                                // A refresh with an empty page hides the list and disables
                                // pull-to-refresh. It then asks getHotHouse for fallback houses,
                                // passing along any recommended agent from this response.
                                if (result.data.zfList.data.size() == 0 && isRefresh) {
                                    onNotSearchData();
                                    if (errorViewUtil != null && mStvSelect != null&&!isScreen) {
                                        mStvSelect.setVisibility(View.GONE);
                                    }
                                    mSrfHouse.setVisibility(View.GONE);
                                    mSrfHouse.setEnabled(false);
                                    getHotHouse(result.data.recommendedAgent);
                                } else {
                                    // For a non-empty page, or for any load-more, the list is
                                    // shown. The filter bar is shown unless the top banner is
                                    // showing, because setBannerView hides the bar in that case.
                                    mSrfHouse.setVisibility(View.VISIBLE);
                                    if (errorViewUtil != null) {
                                        if (mStvSelect != null&&!isShowBanner) {
                                            mStvSelect.setVisibility(View.VISIBLE);
                                        }
                                        if (frameLayout != null) {
                                            frameLayout.setVisibility(View.GONE);
                                        }
                                        errorViewUtil.onUpdateView(-1);
                                    }
                                }
                                // On a refresh, when setBannerView allows it, the banner entity is
                                // placed ahead of the houses in one list. An empty refresh adds
                                // nothing here, because the block above has already handled it.
                                // Load-more passes the page's houses on with isRefresh false.
                                if (isRefresh) {
                                    if (result.data.zfList != null && result.data.zfList.data != null && result.data.zfList.data.size() > 0) {
                                        List<Object> list = new ArrayList<>();
                                        if (setBannerView(isRefresh)) {
                                            list.add(getTopBannerList());
                                        }
                                        list.addAll(result.data.zfList.data);
                                        mAdapter.addAllItem(list, isRefresh);
                                    }
                                } else {
                                    mAdapter.addAllItem(result.data.zfList.data, isRefresh);
                                }
                                // After 500 ms, a refresh scrolls back to the top. When the banner
                                // is showing, it also slides the top area and redraws the whole
                                // adapter.
                                if (isRefresh) {
                                    if (layoutManager != null) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(isShowBanner&& isRefresh && getTopBannerList().getTopBannerList().size() > 0) {
                                                    onSlideTop();
                                                }
                                                if (layoutManager!=null)
                                                layoutManager.scrollToPosition(0);
                                                if (isRefresh&&isShowBanner) {
                                                    mAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        }, 500);
                                    }
                                }
                            } else {
                                // No zfList data on a refresh: when the banner applies, the list
                                // shows the banner plus the recommended agent, and paging stops.
                                // Otherwise the no-data view is shown. In both cases, a search or
                                // filter reload (isSearch or isScreen) also fetches hot houses,
                                // passing null when the response has no data.
                                if (isRefresh) {
                                    if (setBannerView(isRefresh)) {
                                        List<Object> list = new ArrayList<>();
                                        list.add(getTopBannerList());
                                        if (result.data != null && result.data.recommendedAgent != null) {
                                            list.add(result.data.recommendedAgent);
                                        }
                                        mAdapter.addAllItem(list, isRefresh);
                                        mSrfHouse.setVisibility(View.VISIBLE);
                                        mRvHouse.setHasLoadMore(false);
                                        mRvHouse.onLoadMoreComplete();
                                        if (isSearch || isScreen) {
                                            mSrfHouse.setEnabled(false);
                                            if (result.data != null) {
                                                getHotHouse(result.data.recommendedAgent);
                                            } else {
                                                getHotHouse(null);
                                            }
                                        }
                                    } else {
                                        onNotSearchData();
                                        if (isSearch || isScreen) {
                                            mSrfHouse.setEnabled(false);
                                            if (result.data != null) {
                                                getHotHouse(result.data.recommendedAgent);
                                            } else {
                                                getHotHouse(null);
                                            }
                                        }
                                    }
                                }
                            }
                            // Paging stops once pageNo reaches totalPage; otherwise the footer is
                            // re-armed. Example: with totalPage 3, after page 2 loads, 2 < 3 and
                            // load-more stays on; after page 3 loads, 3 >= 3 and it is switched
                            // off.
                            if (result.data != null && result.data.zfList != null && pageNo >= result.data.zfList.totalPage) {
                                mRvHouse.setHasLoadMore(false);
                            } else {
                                mRvHouse.onLoadMoreComplete();
                            }
                        }
                        // Clears the filter flag after each handled response, so the next plain
                        // load-more is not treated as a filter reload.
                        isScreen = false;
                        mTagGroup.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * set recyclerview adapter
     *
     * @return
     */
    @Override
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> setAdapter() {
        // The adapter and its binders are built only once. The adapter picks the binder for each
        // item from that item's class, so every item type placed into the list needs a
        // registration here.
        if (mAdapter == null) {
            if (zfListViewHolderBinder == null) {
                // The house-row binder routes row clicks back to onItemClick of this activity.
                zfListViewHolderBinder = new ZFListViewHolderBinder(this);
                zfListViewHolderBinder.setItemClickListener(this);
                zfListViewHolderBinder.setMyAnimationDrawable(mMyAnimationDrawable);
            }
            HouseListBannerBinder houseListBannerBinder = new HouseListBannerBinder(this, HouseSourceType.ZF);
            mAdapter = new CommonListAdapter(BaseApplication.getInstance(), mZfList);
            // The preference card binder uses this activity as its submit callback, so submissions
            // arrive in onSubmit.
            mAdapter.register(UserPreferenceItemEntity.class, new HouseListPreferenceHolderBinder(this,HouseSourceType.ZF,this));
            mAdapter.register(ZFEntity.class, zfListViewHolderBinder);
            mAdapter.register(TopicsEntity.class, houseListBannerBinder);
            mAdapter.register(AgentEntity.class, new XqListAgentViewHolderBinder(this, "zf", new MyXqOnItemClickListener()));
            // Clicking the no-data title resets the search data to the ZF defaults and rewrites
            // the map from mFilterEvent. It also sets isScreen, but does not send a request
            // itself.
            mAdapter.register(XQListNoDataEntity.class, new XqNoDataTitleViewHolderBinder(this, new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                }

                @Override
                public void onViewClick(View view) {
                    restSearchData(null, HouseSourceType.ZF);
                    setPostArgumentMap(mFilterEvent);
                    isScreen = true;
                }
            }));
            // Banner rows declare a layout but do not use the inflated view. onCreateViewHolder
            // wraps the activity's bannerView field instead, and each bind refreshes the banner's
            // filter UI against mStvSelect.
            mAdapter.register(ListBannerEntity.class, new ItemViewBinder<ListBannerEntity, RecyclerView.ViewHolder>() {

                @Override
                protected int getItemViewId() {
                    return R.layout.searchhouse_view_list_top_banner;
                }

                @Override
                protected RecyclerView.ViewHolder onCreateViewHolder(View itemView) {
                    return new BannerViewHolder(bannerView);
                }

                @Override
                protected void onBinderViewHolder(CommonListAdapter adapter, RecyclerView.ViewHolder viewHolder, ListBannerEntity data, int position) {
                    BannerViewHolder bannerViewHolder = (BannerViewHolder) viewHolder;
                    bannerViewHolder.bannerView.refreshFilterUI(mStvSelect);
                }
            });
        }
        return mAdapter;
    }

    /**
     * set search view info
     */
    @Override
    protected void setSearchView() {
        // Five tab labels, and five panels are added below in the same order. Other methods read
        // child 0 as TwoDistrictView and child 4 as SortView, so this order has to stay.
        mStvSelect.setTvDesc(new String[]{"区域", "价格", "户型", "更多", "排序"});
        mStvSelect.isSortSelectViewShow(true);
        // Every panel receives the same mFilterEvent object, so a choice in any panel edits the
        // shared filter that setPostArgumentMap later reads.
        TwoDistrictView ddtView = new TwoDistrictView(this, mCityInfoList, mSubwayInfoList, 1, false, false);
        ddtView.setRelevantView(mStvSelect, mVfSelectInfo);
        ddtView.setShowBottomLayout(true);
        ddtView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(ddtView);
        PriceView priceView = new PriceView(this, 1);
        priceView.setRelevantView(mStvSelect, mVfSelectInfo);
        priceView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(priceView);
        HuxingView huxingView = new HuxingView(this, false);
        huxingView.setRelevantView(mStvSelect, mVfSelectInfo);
        huxingView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(huxingView);
        ZfMoreView zfMoreView = new ZfMoreView(this);
        zfMoreView.setRelevantView(mStvSelect, mVfSelectInfo);
        zfMoreView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(zfMoreView);
        SortView sortView = new SortView(this, 1);
        sortView.setRelevantView(mStvSelect, mVfSelectInfo);
        sortView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(sortView);
        // For the home-menu route, the panels are synced to the filter that came in with the
        // intent.
        if(isHomeMenuHouseListTo){
            onRefreshFilter(mFilterEvent, HouseSourceType.ZF, true);
        }
        mTvZfFindHouse.setVisibility(View.VISIBLE);
        // Tags the shared filter with this class's simple name. onEvent(FilterHouseEvent) ignores
        // events without this tag, so filter changes posted by these panels find their way back
        // here.
        mFilterEvent.classTag = getClass().getSimpleName();
    }

    /**
     * load district data complete
     */
    @Override
    protected void loadDataComplete() {
        // Returns at once when finishing, and posts the update to the UI thread because it touches
        // views. A missing child 0, or one that is not a TwoDistrictView, ends the update without
        // effect.
        try {
            if(isFinishing()){
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        TwoDistrictView taoErView = (TwoDistrictView) mVfSelectInfo.getChildAt(0);
                        taoErView.updateData(mCityInfoList, mSubwayInfoList);
                        if(isHomeMenuHouseListTo){
                            // On the home-menu route, the district panel is also redrawn from the
                            // incoming filter once its city and subway data have loaded.
                            taoErView.refreshUIbyHouseFilterEvent(mFilterEvent);
                        }
                    } catch (Exception e) {
                    }
                    }
                });
        } catch (Exception e) {
        }
    }

    /**
     * item click
     *
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(View view, int position) {
        // Negative positions are ignored. Only ZFEntity items react to a tap; banner, agent and
        // title rows do nothing.
        if (position < 0) {
            return;
        }
        if (mAdapter.getmList().get(position) != null && mAdapter.getmList().get(position) instanceof ZFEntity) {
            ZFEntity zfEntity = (ZFEntity) mAdapter.getmList().get(position);
            // Marks the house as seen and redraws only that row.
            zfEntity.isLook = true;//标记为已看
            mAdapter.notifyItemChanged(position);
            Map<String, String> params = new HashMap<String, String>();
            /*埋点*/
            params.put("fhId", String.valueOf(zfEntity.houseId));
            params.put("position", String.valueOf(position));
            params.put("adId",String.valueOf(zfEntity.tgId));
            params.put("adType",""+zfEntity.tgType);
            params.put("tgLocationId",""+zfEntity.tgLocationId);
            params.put("searchParams", JSON.toJSONString(mPostArgumentMap));
            params.put("type",zfEntity.isRecommendHouse?"1":"0");
            StatisticUtil.onSpecialEvent("ARentList005", params);

            Bundle bundle = new Bundle();
            // The details screen receives houseType "1", the ids as strings, and an empty tgId
            // when the entity has none, together with the whole entity.
            bundle.putString("houseId", String.valueOf(zfEntity.houseId));
            bundle.putString("houseType", String.valueOf(1));
            bundle.putString("tgId",!TextUtils.isEmpty(zfEntity.tgId)?zfEntity.tgId:"");
            bundle.putString("tgWorkerId",zfEntity.tgWorkerId);
            bundle.putString("tgLocationId",zfEntity.tgLocationId);
            bundle.putString("tgType", String.valueOf(zfEntity.tgType));
            bundle.putParcelable("zfHouseEntity", zfEntity);
            IntentUtil.gotoActivity(ZFListActivity.this, ZFHouseDetailsActivity.class, bundle);
            //房源足迹
            SeeHouseRecord seeHouseRecord = new
                    SeeHouseRecord(Long.valueOf(zfEntity.houseId),
                    Long.valueOf(System.currentTimeMillis()), JSON.toJSONString(zfEntity), Integer.valueOf(1));
            // The viewing record holds the house id, the current time in milliseconds, the entity
            // serialized with fastjson, and the same 1 used as houseType in the bundle.
            SeeHouseRecordUtils.saveSeeHouseRecord(BaseApplication.getInstance(), seeHouseRecord);
        }
    }

    /**
     * HouseFilterEvent
     *
     * @param houseFilterEvent
     */
    @Subscribe
    public void onEvent(FilterHouseEvent houseFilterEvent) {
        // Acts only on events tagged with this class's simple name; an empty or null tag is
        // ignored. It reloads with the event's filter and refreshes both the banner tag group and
        // the list tag group.
        if(!TextUtils.isEmpty(houseFilterEvent.classTag) && houseFilterEvent.classTag.equals(getClass().getSimpleName())) {
            getZFhouseData(houseFilterEvent);
            bannerView.refreshTagGroup(houseFilterEvent);
            refreshTagGroup(houseFilterEvent);
        }
    }

    /**
     * search
     *
     * @param event
     */
    @Subscribe
    public void onEvent(HouseSearchEvent event) {
        //重置查询条件
        restSearchData(event, HouseSourceType.ZF);
        //设置查询数据
        setPostArgumentMap(mFilterEvent);
        // setPostArgumentMap has already run from mFilterEvent. This block then applies the search
        // event's own fields on top, putting each present value and removing each absent one.
        if (event != null) {
            if (!TextUtils.isEmpty(event.keyword)) {
                mTvHouseListSearchTag.setText(event.keyword);
                mFilterEvent.keyword = event.keyword;
                mPostArgumentMap.put("keyword", event.keyword);
                lyTitleTag.setVisibility(View.VISIBLE);
                lyTitleHint.setVisibility(View.GONE);
            } else {
                mTvHouseListSearchTag.setText("");
                mFilterEvent.keyword = "";
                mPostArgumentMap.remove("keyword");
                lyTitleTag.setVisibility(View.GONE);
                lyTitleHint.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(event.comId)) {
                mPostArgumentMap.put("comId", event.comId);
                mFilterEvent.comId = event.comId;
            } else {
                mPostArgumentMap.remove("comId");
                mFilterEvent.comId = "";
            }
            // schoolId is handled only here; setPostArgumentMap never touches that key.
            if (!TextUtils.isEmpty(event.schoolId)) {
                mPostArgumentMap.put("schoolId", event.schoolId);
                mFilterEvent.schoolId = event.schoolId;
            } else {
                mPostArgumentMap.remove("schoolId");
                mFilterEvent.schoolId = "";
            }
            // Region and subway keys exclude each other, and the later checks win. Example: an
            // event with areaCode "A" and subwayLineId "S" first puts areaCode and removes the
            // subway keys, then puts subwayLineId and removes areaCode, so only subwayLineId is
            // sent.
            if (!TextUtils.isEmpty(event.areaCode)) {
                mPostArgumentMap.put("areaCode", event.areaCode);
                mPostArgumentMap.remove("subwayLineId");
                mPostArgumentMap.remove("subwayStationIdOr");
            } else {
                mPostArgumentMap.remove("areaCode");
            }
            if (!TextUtils.isEmpty(event.placeCode)) {
                mPostArgumentMap.put("placeCodeOr", event.placeCode);
                mPostArgumentMap.remove("subwayLineId");
                mPostArgumentMap.remove("subwayStationIdOr");
            } else {
                mPostArgumentMap.remove("placeCodeOr");
            }
            if (!TextUtils.isEmpty(event.subwayLineId)) {
                mPostArgumentMap.put("subwayLineId", event.subwayLineId);
                mPostArgumentMap.remove("areaCode");
                mPostArgumentMap.remove("placeCodeOr");
            } else {
                mPostArgumentMap.remove("subwayLineId");
            }
            if (!TextUtils.isEmpty(event.subwayStationId)) {
                mPostArgumentMap.put("subwayStationIdOr", event.subwayStationId);
                mPostArgumentMap.remove("areaCode");
                mPostArgumentMap.remove("placeCodeOr");
            } else {
                mPostArgumentMap.remove("subwayStationIdOr");
            }
        } else {
            // A null event clears the keyword, comId and schoolId in both the filter and the map,
            // and drops every region and subway key.
            lyTitleTag.setVisibility(View.GONE);
            lyTitleHint.setVisibility(View.VISIBLE);
            mTvHouseListSearch.setText("");
            mFilterEvent.keyword = "";
            mFilterEvent.comId = "";
            mFilterEvent.schoolId = "";
            mPostArgumentMap.remove("comId");
            mPostArgumentMap.remove("schoolId");
            mPostArgumentMap.remove("keyword");
            mPostArgumentMap.remove("subwayLineId");
            mPostArgumentMap.remove("subwayStationIdOr");
            mPostArgumentMap.remove("areaCode");
            mPostArgumentMap.remove("placeCodeOr");
        }

        // The reload and the isScreen flag depend on the same CommonUtils.isNetWorkAvailable() check;
        // the tag groups are refreshed either way.
        if (CommonUtils.isNetWorkAvailable()) {
            isScreen = true;
            getZfData(true);
        }
        // The tag groups are redrawn from mFilterEvent even when no reload happened.
        bannerView.refreshTagGroup(mFilterEvent);
        refreshTagGroup(mFilterEvent);
    }
    /**
     * 按筛选条件刷新租房列表
     * @param houseFilterEvent
     */
    protected void getZFhouseData(final FilterHouseEvent houseFilterEvent) {
        //设置查询数据
        setPostArgumentMap(houseFilterEvent);
        //填充筛选条件
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 700 ms later on mHandler. The cast relies on child 4 being the SortView,
                // which setSearchView adds fifth.
                SortView sortView = (SortView) mVfSelectInfo.getChildAt(4);
                sortView.setFilterHouseEvent(houseFilterEvent);
                refreshTagGroup(houseFilterEvent);
            }
        }, 700);
        // The ARentList004 event and the first-page reload run only when
        // CommonUtils.isNetWorkAvailable() returns true. The statistic gets a copy of the params, so
        // later changes to the map do not alter it.
        if (CommonUtils.isNetWorkAvailable()) {
            isScreen = true;
            HashMap<String, String> params = new HashMap<String, String>();
            params.putAll(mPostArgumentMap);
            StatisticUtil.onSpecialEvent("ARentList004", params);
            getZfData(true);
        }
    }

    /**
     * 设置筛选条件 postArgumentMap
     *
     * @param houseFilterEvent
     */
    private void setPostArgumentMap(FilterHouseEvent houseFilterEvent) {
        // Only the keyword and comId are copied back into mFilterEvent; every other field goes
        // only into the request map.
        if (!TextUtils.isEmpty(houseFilterEvent.keyword)) {
            mTvHouseListSearchTag.setText(houseFilterEvent.keyword);
            mFilterEvent.keyword = houseFilterEvent.keyword;
            mPostArgumentMap.put("keyword", houseFilterEvent.keyword);
            lyTitleTag.setVisibility(View.VISIBLE);
            lyTitleHint.setVisibility(View.GONE);
        } else {
            lyTitleTag.setVisibility(View.GONE);
            lyTitleHint.setVisibility(View.VISIBLE);
            mTvHouseListSearch.setText("");
            mFilterEvent.keyword = "";
            mPostArgumentMap.remove("keyword");
        }
        if (!TextUtils.isEmpty(houseFilterEvent.comId)) {
            mFilterEvent.comId = houseFilterEvent.comId;
            mPostArgumentMap.put("comId", houseFilterEvent.comId);
        } else {
            mFilterEvent.comId = "";
            mPostArgumentMap.remove("comId");
        }
        // Area and place codes each remove the subway keys. The subway checks further down remove
        // area and place codes again, so a subway choice beats a region choice.
        if (!TextUtils.isEmpty(houseFilterEvent.areaCode)) {
            mPostArgumentMap.put("areaCode", houseFilterEvent.areaCode);
            mPostArgumentMap.remove("subwayLineId");
            mPostArgumentMap.remove("subwayStationIdOr");
        } else {
            mPostArgumentMap.remove("areaCode");
        }
        if (!TextUtils.isEmpty(houseFilterEvent.placeCodes)) {
            mPostArgumentMap.put("placeCodeOr", houseFilterEvent.placeCodes);
            mPostArgumentMap.remove("subwayLineId");
            mPostArgumentMap.remove("subwayStationIdOr");
        } else {
            mPostArgumentMap.remove("placeCodeOr");
        }
        // A radius needs a known current position to take over. When Consts.sCurrentLatLng is set,
        // latitude and longitude are added and all region and subway keys are dropped. Without a
        // position, only "distance" is put and the other location keys stay.
        if (!TextUtils.isEmpty(houseFilterEvent.radius)) {
            mPostArgumentMap.put("distance", houseFilterEvent.radius);
            if(Consts.sCurrentLatLng != null) {
                mPostArgumentMap.put("latitude", String.valueOf(Consts.sCurrentLatLng.latitude));
                mPostArgumentMap.put("longitude", String.valueOf(Consts.sCurrentLatLng.longitude));
                mPostArgumentMap.remove("areaCode");
                mPostArgumentMap.remove("placeCodeOr");
                mPostArgumentMap.remove("subwayLineId");
                mPostArgumentMap.remove("subwayStationIdOr");
            }
        } else {
            mPostArgumentMap.remove("distance");
            mPostArgumentMap.remove("latitude");
            mPostArgumentMap.remove("longitude");
        }
        if (!TextUtils.isEmpty(houseFilterEvent.subWayId)) {
            mPostArgumentMap.put("subwayLineId", houseFilterEvent.subWayId);
            mPostArgumentMap.remove("areaCode");
            mPostArgumentMap.remove("placeCodeOr");
        } else {
            mPostArgumentMap.remove("subwayLineId");
        }
        if (!TextUtils.isEmpty(houseFilterEvent.subStationIds)) {
            mPostArgumentMap.put("subwayStationIdOr", houseFilterEvent.subStationIds);
            mPostArgumentMap.remove("areaCode");
            mPostArgumentMap.remove("placeCodeOr");
        } else {
            mPostArgumentMap.remove("subwayStationIdOr");
        }
        //未选地铁和区域时清除位置条件
        if (TextUtils.isEmpty(houseFilterEvent.subWayId) && TextUtils.isEmpty(houseFilterEvent.areaCode)) {
            mPostArgumentMap.remove("areaCode");
            mPostArgumentMap.remove("placeCodeOr");
            mPostArgumentMap.remove("subwayLineId");
            mPostArgumentMap.remove("subwayStationIdOr");
        }
        // Price tags that contain "@" are sent unchanged. Otherwise a start and end of both zero
        // removes the key, and any other pair is sent as truncated ints. Example: priceStart
        // 1500.7 and priceEnd 3000 give "1500-3000".
        if (!TextUtils.isEmpty(houseFilterEvent.priceTags) && houseFilterEvent.priceTags.contains("@")) {
            mPostArgumentMap.put("priceTags", houseFilterEvent.priceTags);
        } else if (houseFilterEvent.priceStart == 0 && houseFilterEvent.priceEnd == 0) {
            mPostArgumentMap.remove("priceTags");
        } else {
            mPostArgumentMap.put("priceTags", (int) houseFilterEvent.priceStart + "-" + (int) houseFilterEvent.priceEnd);
        }
        // Each remaining filter field is copied under its request key when non-empty and removed
        // when empty, renaming where needed: areaOr becomes areaTags, roomsOr becomes rooms,
        // forwordsOr becomes forwards.
        if (!TextUtils.isEmpty(houseFilterEvent.areaOr)) {
            mPostArgumentMap.put("areaTags", houseFilterEvent.areaOr);
        } else {
            mPostArgumentMap.remove("areaTags");
        }
        if (!TextUtils.isEmpty(houseFilterEvent.roomsOr)) {
            mPostArgumentMap.put("rooms", houseFilterEvent.roomsOr);
        } else {
            mPostArgumentMap.remove("rooms");
        }
        if (!TextUtils.isEmpty(houseFilterEvent.forwordsOr)) {
            mPostArgumentMap.put("forwards", houseFilterEvent.forwordsOr);
        } else {
            mPostArgumentMap.remove("forwards");
        }
        if (!TextUtils.isEmpty(houseFilterEvent.fitmentsOr)) {
            mPostArgumentMap.put("fitments", houseFilterEvent.fitmentsOr);
        } else {
            mPostArgumentMap.remove("fitments");
        }
        if (!TextUtils.isEmpty(houseFilterEvent.tagsAnd)) {
            mPostArgumentMap.put("tags", houseFilterEvent.tagsAnd);
        } else {
            mPostArgumentMap.remove("tags");
        }
        if (!TextUtils.isEmpty(houseFilterEvent.houseAgeOr)) {
            mPostArgumentMap.put("houseAges", houseFilterEvent.houseAgeOr);
        } else {
            mPostArgumentMap.remove("houseAges");
        }
        // A liftOr of "1" sends hasElevator "1" and "2" sends "0". Any other value without "@"
        // leaves hasElevator as it was, while an empty value or one containing "@" removes it.
        if (!TextUtils.isEmpty(houseFilterEvent.liftOr) && !houseFilterEvent.liftOr.contains("@")) {
            if ("1".equals(houseFilterEvent.liftOr)) {//有电梯
                mPostArgumentMap.put("hasElevator", "1");
            } else if ("2".equals(houseFilterEvent.liftOr)) {//无电梯
                mPostArgumentMap.put("hasElevator", "0");
            }
        } else {
            mPostArgumentMap.remove("hasElevator");
        }
        if (!TextUtils.isEmpty(houseFilterEvent.propertyOrNew)) {
            mPostArgumentMap.put("propertyTypes", houseFilterEvent.propertyOrNew);
        } else {
            mPostArgumentMap.remove("propertyTypes");
        }
        if (!TextUtils.isEmpty(houseFilterEvent.jiegouOrNew)) {
            mPostArgumentMap.put("layoutTypes", houseFilterEvent.jiegouOrNew);
        } else {
            mPostArgumentMap.remove("layoutTypes");
        }
        if (!TextUtils.isEmpty(houseFilterEvent.floors)) {
            mPostArgumentMap.put("floors", houseFilterEvent.floors);
        } else {
            mPostArgumentMap.remove("floors");
        }
        if (!TextUtils.isEmpty(houseFilterEvent.rentalWay)) {
            mPostArgumentMap.put("rentalWay", houseFilterEvent.rentalWay);
        } else {
            mPostArgumentMap.remove("rentalWay");
        }
        // A sort of 0 removes orderField; any other value is sent as its decimal string.
        if (houseFilterEvent.sort == 0) {
            mPostArgumentMap.remove("orderField");
        } else {
            mPostArgumentMap.put("orderField", String.valueOf(houseFilterEvent.sort));
        }
    }

    private boolean setBannerView(boolean isRefresh) {
        // Returns true only for a refresh with the banner enabled and a non-empty top banner list.
        // In that case it stretches the list container, hides the filter bar and calls onHintBar.
        // In every other case it stops the banner sliding and returns false.
        if (isShowBanner && isRefresh && getTopBannerList().getTopBannerList().size() > 0) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            findViewById(R.id.base_house_list_fl_cont).setLayoutParams(params);
            mStvSelect.setVisibility(View.GONE);
            onHintBar();
            return true;
        } else {
            if (bannerView != null) {
                bannerView.stopSliding();
            }
        }
        return false;
    }

    /**
     * 提交猜你喜欢响应事件
     *
     * @param tagList
     */
    @Override
    public void onSubmit(List<String> tagList,UserPreferenceItemEntity userPreferenceItemEntity) {
        // A08948736 is logged before the network check, so it is recorded even when the preference
        // tag built from the selected tags is not saved.
        StatisticUtil.onSpecialEvent("A08948736");
        String tag = getPreferenceTag(tagList, userPreferenceItemEntity);
        // The preference tag is saved only when NetWorkUtil.isNetWorkAvailable(this) returns true. The
        // statistic event is sent in every case.
        if (NetWorkUtil.isNetWorkAvailable(this)) {
            onSaveUserPreferenceTag(tag, HouseSourceType.ZF.getValue());
        }
    }

    /*搜索无数据设置热门房源*/
    private void getHotHouse(final AgentEntity agentEntity) {
        //params
        Map<String, String> params = new HashMap<>();
        // Asks for up to ten houses, identified by the DSAgent "ssid" header, the filter city or
        // the app-setting city, and the stored phone.
        params.put("deviceId", TextUtils.isEmpty(DSAgent.getCommonHeaders().get("ssid"))?"":DSAgent.getCommonHeaders().get("ssid"));
        if (!TextUtils.isEmpty(mFilterEvent.cityCode)) {
            params.put("cityCode", mFilterEvent.cityCode);
        } else {
            params.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        }
        params.put("limit", "10");
        params.put("phone", UserInfoUtil.getPhone(BaseApplication.getInstance()));
        Util.request("/stewardnew/house/guessULike",
                params,
                new CommonResultCallback<HomePagerULikeDataResult>(HomePagerULikeDataResult.class) {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A failed request only checks isFinishing, so the views stay as the list
                        // response left them.
                        if(isFinishing()){
                            return;
                        }
                    }

                    @Override
                    public void onResult(HomePagerULikeDataResult result) {
                        if(isFinishing()){
                            return;
                        }
                        // A successful response closes the loading overlay before the adapter is
                        // updated.
                        if (errorViewUtil != null) {
                            if (frameLayout.getVisibility() == View.VISIBLE) {
                                frameLayout.setVisibility(View.GONE);
                            }
                            errorViewUtil.onCloseLoading();
                        }
                        /*更新adapter*/
                        if (result != null && result.success) {
                            mSrfHouse.setVisibility(View.VISIBLE);
                            if (mStvSelect != null&&!isShowBanner) {
                                mStvSelect.setVisibility(View.VISIBLE);
                            }
                            // The replacement list is built in this order: the banner when shown,
                            // then the agent when given, then a "热门房源" title row, then the houses.
                            // Each house is flagged isRecommendHouse, so onItemClick logs type "1"
                            // for them.
                            if (result.data != null && result.data.zfs != null && result.data.zfs.size() > 0) {
                                List<Object> newZFEntityList = new ArrayList<>();
                                if (isShowBanner) {
                                    newZFEntityList.add(getTopBannerList());
                                }
                                if (agentEntity != null) {
                                    newZFEntityList.add(agentEntity);
                                }
                                XQListNoDataEntity xhNodata = new XQListNoDataEntity();
                                xhNodata.title = "热门房源";
                                newZFEntityList.add(xhNodata);
                                for (ZFEntity zfEntity : result.data.zfs) {
                                    zfEntity.isRecommendHouse = true;
                                    newZFEntityList.add(zfEntity);
                                }
                                mAdapter.addAllItem(newZFEntityList, true);
                                // Paging is turned off because these houses are a single fixed
                                // batch.
                                mRvHouse.onLoadMoreComplete();
                                mRvHouse.setHasLoadMore(false);
                                // Scrolls to the top at once. When the banner is shown, it also
                                // redraws the whole adapter 300 ms later.
                                layoutManager.scrollToPosition(0);
                                if (layoutManager!=null)
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isShowBanner){
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    }
                                },300);
                            }else {
                                // With no houses, or with a failed result, the footer is hidden
                                // and the no-data view is shown with its icon, the "暂无房源数据" text
                                // and code 3.
                                mRvHouse.setNoLoadMoreHideView(true);
                                onNotSearchData();
                                if (frameLayout != null) {
                                    frameLayout.setVisibility(View.VISIBLE);
                                }
                                if (mSrfHouse != null) {
                                    mSrfHouse.setVisibility(View.GONE);
                                }
                                if (errorViewUtil != null) {
                                    errorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_03,"暂无房源数据");
                                    errorViewUtil.onUpdateView(3);
                                }
                            }
                        }else {
                            // Same no-data handling as the empty-list case above, used when the
                            // result is null or not successful.
                            mRvHouse.setNoLoadMoreHideView(true);
                            onNotSearchData();
                            if (frameLayout != null) {
                                frameLayout.setVisibility(View.VISIBLE);
                            }
                            if (mSrfHouse != null) {
                                mSrfHouse.setVisibility(View.GONE);
                            }
                            if (errorViewUtil != null) {
                                errorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_03,"暂无房源数据");
                                errorViewUtil.onUpdateView(3);
                            }
                        }
                    }
                });
    }
    /**
     * Answers the base-class banner hook with false for this list.
     */
    @Override
    protected boolean setIsShowTopBanner() {
        return false;
    }

    /**
     * Does nothing: house-row taps are handled in onItemClick.
     */
    @Override
    public void onViewClick(View view) {

    }

    /**
     * Handles the two buttons on a recommended agent card and ignores null agents. Each tap logs
     * its own statistic with the worker number and the user id before acting.
     */
    class MyXqOnItemClickListener implements XqListAgentViewHolderBinder.XqAgentOnItemClickListener {
        @Override
        public void onViewClick(View v, AgentEntity agentEntity) {
            if (agentEntity == null) {
                return;
            }
            if (v.getId() == R.id.agent_msg) {
                /*埋点*/
                Map<String, String> params = new HashMap<String, String>();
                params.put("workerNo", agentEntity.workerNo);
                params.put("userId", "" + UserInfoUtil.getId(BaseApplication.getInstance()));
                StatisticUtil.onSpecialEvent("A07344384", params);

                // The chat opens with a greeting that contains the agent's service area.
                String message = String.format("你好，我想了解一下%s的房子", agentEntity.serviceArea);
                chatXQAgent(agentEntity, null, message);
            } else if (v.getId() == R.id.agent_tel) {
                /*埋点*/
                Map<String, String> params = new HashMap<String, String>();
                params.put("workerNo", agentEntity.workerNo);
                params.put("userId", "" + UserInfoUtil.getId(BaseApplication.getInstance()));
                StatisticUtil.onSpecialEvent("A74252544", params);

                // Passes the agent's main number, extension, mobile and main extension to the
                // shared call helper.
                CommonUtils.onCallAgentPhone(ZFListActivity.this, agentEntity.mainNum, agentEntity.extNum, agentEntity.mobile,agentEntity.mainExtNum);
            }
        }
    }
    /**
     * Wraps the activity's BannerView, which the banner binder passes in. It gives the view the
     * BANNERVIEWID id and loads the current top banner list into it each time a holder is created.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        BannerView bannerView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            this.bannerView = (BannerView) itemView;
            bannerView.setId(BANNERVIEWID);
            bannerView.initBannerView(getTopBannerList().getTopBannerList());
        }
    }
}
