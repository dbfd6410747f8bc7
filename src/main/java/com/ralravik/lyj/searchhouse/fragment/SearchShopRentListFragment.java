/*
 * Lists rental shop listings page by page and keeps the request parameters, the filter panels and
 * the list, filter bar and error view in step with each other. Entry arguments are read into
 * mFilterEvent and mPostArgumentMap, which are fields of the base class. Filter changes arrive on
 * EventBus as FilterHouseEvent or ShopXZLHouseSearchEvent, are copied into that map, and then call
 * getZfData(true), which restarts at page 1; the load-more listener calls getZfData(false) for the
 * next page. Row clicks either open the detail screen or follow and unfollow a listing; a user who
 * is not logged in is sent to login, and loginSuccess then repeats the follow. The fragment
 * registers on EventBus in onCreateView and unregisters in onDestroy.
 */
package com.ralravik.lyj.searchhouse.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.constant.Consts;
import com.belrario.common.db.SeeHouseRecord;
import com.belrario.common.db.ZfConditionEntity;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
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
import com.belrario.common.utils.TextUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.datastatistics.utils.Common;
import com.belrario.uilibrary.loadmore.OnLoadMoreListener;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.activity.ConfigShopHouseActivity;
import com.ralravik.lyj.searchhouse.activity.ConfigShopHouseResultActivity;
import com.ralravik.lyj.searchhouse.activity.ZFHouseDetailsActivity;
import com.ralravik.lyj.searchhouse.binder.ZFConfigListViewHolderBinder;
import com.ralravik.lyj.searchhouse.event.EsAddCollectionResult;
import com.ralravik.lyj.searchhouse.event.MyCollection;
import com.ralravik.lyj.searchhouse.event.ShopXZLHouseSearchEvent;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fields used here but not declared in this class, such as mFilterEvent, mPostArgumentMap, pageNo,
 * isScreen, isSearch, mHandler and the view references, are inherited from BaseSearchHouseFragment
 * and shared with its methods.
 */
public class SearchShopRentListFragment extends BaseSearchHouseFragment implements OnItemClickListener {

    /**
     * Built once in setAdapter over mZfList. onItemClick and the collection event read rows back
     * through getmList() using adapter positions.
     */
    private CommonListAdapter mAdapter;
    /**
     * Backing list handed to the adapter. It is only filled through the adapter's addAllItem
     * calls.
     */
    private List<ZFEntity> mZfList = new ArrayList<>();
    /**
     * Created once in setAdapter. After every successful page it receives the current filter and a
     * JSON snapshot of the request parameters.
     */
    private ZFConfigListViewHolderBinder zfListViewHolderBinder;
    /**
     * Created in initData, then cleaned and set to null in onDestroy. Each use checks for null, so
     * network callbacks that arrive after destroy leave the error view alone.
     */
    private ErrorViewUtil errorViewUtil = null;

    //是否用户可见
    boolean isVisibleToUser = true;
    /**
     * Mirrors the last onHiddenChanged value. It blocks FilterHouseEvent reloads and the
     * result-count toast while the fragment is hidden.
     */
    boolean isHidden = false;
    /**
     * Last clicked row and its position. The MyCollection handler and loginSuccess act on this
     * pair after the click has already been handled.
     */
    private ZFEntity currentEntity;
    private int currentPosition;
    /**
     * Stays true until the first getZfData call. Until then, showing the fragment through
     * onHiddenChanged starts a load, and only that first request can carry recentDeploy.
     */
    private boolean isFirstQuery = true;

    /**
     * The arguments must not be null, because getIntentData reads them without checking, first in
     * initData.
     */
    public static SearchShopRentListFragment newInstance(Bundle args) {
        SearchShopRentListFragment fragment = new SearchShopRentListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The guard matters because onCreateView runs again each time the view is recreated on the
        // same instance, and EventBus throws if a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // This pairs with the registration in onCreateView; once it runs, no filter or collection
        // events reach this instance.
        EventBus.getDefault().unregister(this);
        if (errorViewUtil != null) {
            errorViewUtil.clean();
            errorViewUtil = null;
        }
        super.onDestroy();
    }

    @Override
    public void onViewClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Only onHiddenChanged sets this back to false. Stopping or pausing does not clear it.
        isVisibleToUser = true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Handles show and hide through fragment transactions. If initData skipped its load, because
     * form was non-empty or the page was entered from the map, isFirstQuery is still true and the
     * first show runs the filter path instead.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden = hidden;
        isVisibleToUser = !hidden;
        if (!hidden) {//可见
            if (isFirstQuery) {
                getZFhouseData(mFilterEvent);
            }
        }
    }

    @Override
    protected HouseSourceType setHouseType() {
        // Besides returning the source type, this sets the base field shopxzlType to 1 as a side
        // effect.
        shopxzlType = 1;
        return HouseSourceType.ZF;
    }

    @Override
    protected void saveZfConditions() {
        // The saved filter is stored under a type string made of "zf" plus the current city
        // number, with mFilterEvent serialized to JSON by fastjson.
        ZfConditionEntity zfCondition = new ZfConditionEntity();
        zfCondition.setConditionType("zf" + AppSettingUtil.getCityNo(getActivity()));
        zfCondition.setConditionJson(JSON.toJSONString(mFilterEvent));
        BaseApplication.getInstance().getDaoSession().getZfConditionEntityDao().insertOrReplaceInTx(zfCondition);
    }

    @Override
    protected void initData() {
        // This has to run first. The retry listener and the initial load below both depend on the
        // mFilterEvent and mPostArgumentMap values it fills in.
        getIntentData();
        // Retry handler. When online, it shows the error container in its loading state. With
        // arguments present it takes the filter path, which rebuilds the parameters from
        // mFilterEvent, and a home-menu entry also reapplies the filter to the panels first.
        // Without arguments it simply reloads page 1.
        errorViewUtil = new ErrorViewUtil(BaseApplication.getInstance(), frameLayout
                , new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                    if (errorViewUtil != null) {
                        if (frameLayout.getVisibility() == View.GONE || frameLayout.getVisibility() == View.INVISIBLE) {
                            frameLayout.setVisibility(View.VISIBLE);
                        }
                        errorViewUtil.onShowLoading();
                    }
                    if (getArguments() != null) {
                        if (isHomeMenuHouseListTo) {
                            onRefreshFilter(mFilterEvent, HouseSourceType.ZF, true);
                        }
                        getZFhouseData(mFilterEvent);
                    } else {
                        getZfData(true);
                    }
                } else {
                    if (errorViewUtil != null) {
                        // Still offline, so the error view is switched back to its state 0 instead
                        // of retrying.
                        errorViewUtil.onUpdateView(0);
                    }
                }
            }
        });
        /**判断进入页面时是否有网络*/
        if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
            // Loads only when form is empty and the page was not entered from the map. A home-menu
            // entry goes through getZFhouseData so the filter fields from the arguments reach the
            // request; otherwise page 1 is sent with only the parameters getIntentData put in the
            // map.
            if (TextUtils.isEmpty(form) && !isMapFrom) {
                if (isHomeMenuHouseListTo) {
                    getZFhouseData(mFilterEvent);
                } else {
                    getZfData(true);
                }
            }
        } else {
            // With no network at start-up, the list and the filter bar are hidden and only the
            // error container is shown.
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
                errorViewUtil.onUpdateView(0);
            }
        }
        // Pull-to-refresh is turned off, so paging happens only through the load-more listener,
        // which asks for the next page.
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
     * Order matters here. The single fields are written onto the existing mFilterEvent first. A
     * parcelled "filterEvent" then replaces the whole object and drops those fields. Keyword and
     * comId are written afterwards, onto whichever object is current by then.
     */
    private void getIntentData() {
        isHomeMenuHouseListTo = getArguments().getBoolean("isZfListTo", false);
        String rentalWay = getArguments().getString("rentalWay");
        // Only "1" and "2" set a display label. Any other value, null included, leaves
        // rentalWayShow as it was, but it is still copied into rentalWay.
        if ("1".equals(rentalWay)) {
            mFilterEvent.rentalWayShow = "整租";
        } else if ("2".equals(rentalWay)) {
            mFilterEvent.rentalWayShow = "合租";
        }
        mFilterEvent.rentalWay = rentalWay;
        mFilterEvent.roomInfo = getArguments().getString("roomInfo");
        mFilterEvent.roomsOr = getArguments().getString("roomsOr");
        mFilterEvent.features = getArguments().getString("features");
        mFilterEvent.tagsAnd = getArguments().getString("tagsAnd");

        if (getArguments().getParcelable("filterEvent") != null) {
            FilterHouseEvent event = (FilterHouseEvent) getArguments().getParcelable("filterEvent");
            mFilterEvent = event;
        }
        /**获取传过来的区域ID和小区ID*/
        if (!TextUtils.isEmpty(getArguments().getString("keyword"))) {
            // A keyword goes both into the request map and into the filter, and it marks the page
            // as a search through isSearch.
            mPostArgumentMap.put("keyword", getArguments().getString("keyword"));
            mFilterEvent.keyword = getArguments().getString("keyword");
            isSearch = true;
        }
        if (!TextUtils.isEmpty(getArguments().getString("comId"))) {
            mPostArgumentMap.put("comId", getArguments().getString("comId"));
            // The keyword is removed only from the request map; mFilterEvent.keyword keeps it. For
            // example, keyword "A" with comId "7" sends only comId=7 while the filter holds both
            // values.
            mPostArgumentMap.remove("keyword");//小区ID 和 keyword同时存在的话，只请求小区ID
            mFilterEvent.comId = getArguments().getString("comId");
        }
        if (!TextUtils.isEmpty(getArguments().getString("subWayId"))) {
            // setPostArgumentMap never touches the subStationId key written on the next line, so
            // that value stays in every later request. subwayLineId, by contrast, is removed
            // whenever a filter has no subway line.
            mPostArgumentMap.put("subwayLineId", getArguments().getString("subWayId"));
        }
        if (!TextUtils.isEmpty(getArguments().getString("subStationId"))) {
            mPostArgumentMap.put("subStationId", getArguments().getString("subStationId"));
        }
        // cityCode is set again on every getZfData call. userTel is added only when a phone number
        // is stored.
        mPostArgumentMap.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        if (!TextUtils.isEmpty(UserInfoUtil.getPhone(BaseApplication.getInstance()))) {
            mPostArgumentMap.put("userTel", UserInfoUtil.getPhone(BaseApplication.getInstance()));
        }
    }

    /**
     * With cache true the page counter resets to 1; with cache false it moves to the next page.
     * For example, after a fresh load a load-more sends pageNo 2, and if that request fails the
     * callbacks step back to 1 so the next load-more asks for page 2 again.
     */
    protected void getZfData(boolean cache) {
        if (cache) {
            pageNo = 1;
        } else {
            pageNo++;
        }
        // The paging and fixed parameters are put into the map on every call, overwriting whatever
        // a filter handler left for these keys.
        mPostArgumentMap.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        mPostArgumentMap.put("pageNo", String.valueOf(pageNo));
        mPostArgumentMap.put("pageSize", "30");
        mPostArgumentMap.put("includeFrontImage", "1");
        mPostArgumentMap.put("propertyTypes", "4");//商铺 写死是 propertyTypes==4
        // The uuid parameter comes from the analytics header "ssid" and is sent as an empty string
        // when that header is missing.
        mPostArgumentMap.put("uuid", TextUtils.isEmpty(DSAgent.getCommonHeaders().get("ssid")) ? "" : DSAgent.getCommonHeaders().get("ssid"));
        mPostArgumentMap.put("tgLocationKey", "app_zf_list");
        mPostArgumentMap.put("starHouseQuery", "1");
        // recentDeploy is sent only on the very first query, and only when the argument was given.
        // Every later call removes it, so filter changes and paging never carry it.
        if (isFirstQuery && !TextUtils.isEmpty(getArguments().getString("recentDeploy"))) {
            mPostArgumentMap.put("recentDeploy", "1");
        } else {
            mPostArgumentMap.remove("recentDeploy");
        }
        // The flag is cleared before the request is sent, so even a failed first request counts as
        // the first query.
        isFirstQuery = false;
        Util.request("/stewardnew/zf/queryZfShopList", mPostArgumentMap, new CommonResultCallback<ZFListResult>(ZFListResult.class) {
            @Override
            public void onError(Call call, Exception e) {
                // Each callback first checks that the host activity still exists and is not
                // finishing before it touches any view.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    // The skeleton is hidden only for first-page loads. Setting it to null ensures
                    // it is hidden a single time.
                    if (cache && skeletonScreen != null) {
                        skeletonScreen.hide();
                        skeletonScreen = null;
                    }
                    // The error container is hidden and loading stopped first; the branches below
                    // decide whether to show it again.
                    if (errorViewUtil != null) {
                        if (frameLayout.getVisibility() == View.VISIBLE) {
                            frameLayout.setVisibility(View.GONE);
                        }
                        errorViewUtil.onCloseLoading();
                    }
                    // A failed first page hides the list and shows the error view in state 2. The
                    // filter bar stays visible while a filter change is in progress (isScreen) so
                    // the user can still adjust it. A failed load-more shows the footer failure
                    // only when CommonUtils reports no network.
                    if (cache) {
                        if (errorViewUtil != null) {
                            if (mSrfHouse != null) {
                                mSrfHouse.setVisibility(View.GONE);
                            }
                            if (mStvSelect != null && !isScreen) {
                                mStvSelect.setVisibility(View.GONE);
                            }
                            if (frameLayout != null) {
                                frameLayout.setVisibility(View.VISIBLE);
                            }
                            errorViewUtil.onUpdateView(2);
                        }
                    } else {
                        boolean netWorkAvailable = CommonUtils.isNetWorkAvailable();
                        if (!netWorkAvailable) {
                            mRvHouse.showFailUI();
                        }
                    }
                    // Rolls the page counter back after a failed load-more so that the same page
                    // is requested again.
                    if (mSrfHouse != null && !cache) {
                        pageNo--;
                    }
                    // Both flags are cleared on failure. On success only isScreen is cleared, so
                    // isSearch survives a successful load.
                    isScreen = false;
                    isSearch = false;
                }
            }

            @Override
            public void onResult(ZFListResult zfListResult) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (cache && skeletonScreen != null) {
                        skeletonScreen.hide();
                        skeletonScreen = null;
                    }
                    if (errorViewUtil != null) {
                        if (frameLayout.getVisibility() == View.VISIBLE) {
                            frameLayout.setVisibility(View.GONE);
                        }
                        errorViewUtil.onCloseLoading();
                    }
                    // Load-more is enabled up front and switched off again further down once the
                    // last page is reached.
                    mRvHouse.setHasLoadMore(true);
                    // The data branch needs the nested list to be non-null. A successful response
                    // without that list falls through to the no-data handling, and an unsuccessful
                    // one goes to the outer else branch.
                    if (zfListResult != null && zfListResult.success) {
                        if (zfListResult.data != null && zfListResult.data.zfList != null && zfListResult.data.zfList.data != null) {
                            // The server may return a resolved location. comId wins first.
                            // Otherwise areaCode, plus placeCode when present, is resolved through
                            // onFindArea. Otherwise, when the filter holds both subway ids, the
                            // subway is resolved. In the last two cases the cast of child 0 relies
                            // on setSearchView adding TwoDistrictView first.
                            if (TextUtil.isValidate(zfListResult.data.comId)) {
                                mFilterEvent.comId = zfListResult.data.comId;
                            } else if (TextUtil.isValidate(zfListResult.data.areaCode)) {
                                mFilterEvent.areaCode = zfListResult.data.areaCode; //区县级别
                                if (TextUtil.isValidate(zfListResult.data.placeCode)) {
                                    mFilterEvent.placeCode = zfListResult.data.placeCode; //板块级别
                                }
                                onFindArea(zfListResult.data.areaCode, mFilterEvent);
                                TwoDistrictView twoDistrictView = (TwoDistrictView) mVfSelectInfo.getChildAt(0);
                                twoDistrictView.refreshUIbyHouseFilterEvent(mFilterEvent);
                            } else if (TextUtil.isValidate(mFilterEvent.subWayId) && TextUtil.isValidate(mFilterEvent.subStationId)) {
                                onFindSubway(mFilterEvent.subWayId, mFilterEvent.subStationId, mFilterEvent);
                                TwoDistrictView twoDistrictView = (TwoDistrictView) mVfSelectInfo.getChildAt(0);
                                twoDistrictView.refreshUIbyHouseFilterEvent(mFilterEvent);
                            }
                            zfListViewHolderBinder.setFilterHouseEvent(mFilterEvent, JSON.toJSONString(mPostArgumentMap));
                            // The total count is shown only for a first page, only while the
                            // fragment is not hidden, and only when the total is above zero.
                            if (cache && !isHidden && zfListResult.data.zfList.totalRecord > 0) {
                                CommonUtils.toast(getActivity(), "共找到" + zfListResult.data.zfList.totalRecord + "套房源", 2, 300);
                            }
                            // An empty first page hides the list and the filter bar, unless a
                            // filter change is in progress, and shows the no-data view.
                            if (zfListResult.data.zfList.data.size() == 0 && cache) {
                                if (errorViewUtil != null && mStvSelect != null && !isScreen) {
                                    mStvSelect.setVisibility(View.GONE);
                                }
                                mSrfHouse.setVisibility(View.GONE);
                                if (frameLayout != null) {
                                    frameLayout.setVisibility(View.VISIBLE);
                                }
                                if (errorViewUtil != null) {
                                    errorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_01, "暂无房源数据");
                                    errorViewUtil.onUpdateView(3);
                                }
                                // Refresh stays disabled while the no-data view is shown.
                                mSrfHouse.setEnabled(false);
                            } else {
                                // This branch also runs for an empty load-more page. It shows the
                                // list and filter bar, hides the error container and puts the
                                // error view in its -1 state.
                                mSrfHouse.setVisibility(View.VISIBLE);
                                if (errorViewUtil != null) {
                                    if (mStvSelect != null) {
                                        mStvSelect.setVisibility(View.VISIBLE);
                                    }
                                    if (frameLayout != null) {
                                        frameLayout.setVisibility(View.GONE);
                                    }
                                    errorViewUtil.onUpdateView(-1);
                                }
                            }
                            // Items are added only after the view state has been chosen; cache
                            // tells the adapter whether this is a first page.
                            mAdapter.addAllItem(zfListResult.data.zfList.data, cache);
                            if (cache && layoutManager != null) {
                                // The scroll to top runs 50 ms later on a new Handler bound to the
                                // Looper of the thread that delivered the result. layoutManager is
                                // checked again because it may be gone by then.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (layoutManager != null) {
                                            layoutManager.scrollToPosition(0);
                                        }
                                    }
                                }, 50);
                            }
                            // Load-more stops once pageNo reaches totalPage. For example, with
                            // totalPage 3, page 3 stops it and page 2 only completes the footer.
                            // An empty first page with totalPage 0 also stops it, since 1 >= 0.
                            if (zfListResult != null && zfListResult.data != null && zfListResult.data.zfList != null && pageNo >= zfListResult.data.zfList.totalPage) {
                                mRvHouse.setHasLoadMore(false);
                            } else {
                                mRvHouse.onLoadMoreComplete();
                            }
                        } else {
                            // Only a first page with no list is handled here: it shows the no-data
                            // view, stops load-more and posts the string event
                            // "cusmore_detail_zhankai" for other EventBus subscribers. A load-more
                            // page with no list leaves the footer unchanged.
                            if (cache) {
                                if (errorViewUtil != null && mStvSelect != null && !isScreen) {
                                    mStvSelect.setVisibility(View.GONE);
                                }
                                if (frameLayout != null) {
                                    frameLayout.setVisibility(View.VISIBLE);
                                }
                                if (mSrfHouse != null) {
                                    mSrfHouse.setVisibility(View.GONE);
                                }
                                if (errorViewUtil != null) {
                                    errorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_01, "暂无房源数据");
                                    errorViewUtil.onUpdateView(3);
                                }
                                mRvHouse.setHasLoadMore(false);
                                EventBus.getDefault().post("cusmore_detail_zhankai");
                            }
                        }
                    } else {
                        // When the result is missing or not successful, a load-more rolls the page
                        // back and shows the footer failure. Then a toast is shown if rows are
                        // already listed, or error view state 2 if the list is empty. Exceptions
                        // thrown from this block are swallowed.
                        if (!cache) {
                            pageNo--;
                            mRvHouse.setHasLoadMore(true);
                            mRvHouse.showFailUI();
                        }
                        try {
                            if (mAdapter.getItemCount() > 0) {
                                CommonUtils.toast(getActivity(), getString(R.string.str_server_error), 2);
                            } else {
                                if (errorViewUtil != null) {
                                    errorViewUtil.onUpdateView(2);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                    isScreen = false;
                }
            }
        });
    }

    @Override
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> setAdapter() {
        // The binder and adapter are built only once, so repeated calls return the same adapter
        // and the same ZFEntity binder registration.
        if (mAdapter == null) {
            if (zfListViewHolderBinder == null) {
                zfListViewHolderBinder = new ZFConfigListViewHolderBinder(getActivity(), 2);
                zfListViewHolderBinder.setItemClickListener(this);
                zfListViewHolderBinder.setShowCollectIcon();
                zfListViewHolderBinder.setIsShopXZL();
                // The animation drawable comes from the base class and is handed to the binder
                // before the adapter is created.
                zfListViewHolderBinder.setMyAnimationDrawable(mMyAnimationDrawable);
            }
            mAdapter = new CommonListAdapter(BaseApplication.getInstance(), mZfList);
            mAdapter.register(ZFEntity.class, zfListViewHolderBinder);
        }
        return mAdapter;
    }

    @Override
    protected void setSearchView() {
        // The five panels are added to mVfSelectInfo in the same order as these five tab labels.
        // Other methods cast child 0 to TwoDistrictView and child 4 to SortView, so changing the
        // order breaks those casts. Every panel is given the same mFilterEvent instance.
        mStvSelect.setTvDesc(new String[]{"区域", "价格", "户型", "更多", "排序"});
        mStvSelect.isSortSelectViewShow(true);

        TwoDistrictView twoDistrictView = new TwoDistrictView(getActivity(), mCityInfoList, mSubwayInfoList, 1, false, false);
        twoDistrictView.setRelevantView(mStvSelect, mVfSelectInfo);
        twoDistrictView.setShowBottomLayout(true);
        twoDistrictView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(twoDistrictView);

        PriceView priceView = new PriceView(getActivity(), 1);
        priceView.setRelevantView(mStvSelect, mVfSelectInfo);
        priceView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(priceView);

        HuxingView huxingView = new HuxingView(getActivity(), false);
        huxingView.setRelevantView(mStvSelect, mVfSelectInfo);
        huxingView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(huxingView);

        ZfMoreView zfMoreView = new ZfMoreView(getActivity());
        zfMoreView.setRelevantView(mStvSelect, mVfSelectInfo);
        zfMoreView.setFilterHouseEvent(mFilterEvent);
        zfMoreView.setShopXzl();
        mVfSelectInfo.addView(zfMoreView);

        SortView sortView = new SortView(getActivity(), 1);
        sortView.setRelevantView(mStvSelect, mVfSelectInfo);
        sortView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(sortView);

        if (isHomeMenuHouseListTo) {
            onRefreshFilter(mFilterEvent, HouseSourceType.ZF, true);
        }
        // The host activity's simple name is stamped into the filter. onEvent(FilterHouseEvent)
        // accepts only events carrying the same classTag, so filter changes reach only fragments
        // in that activity type.
        mFilterEvent.classTag = getActivity().getClass().getSimpleName();
    }

    @Override
    protected void loadDataComplete() {
        // runOnUiThread runs the update at once when already on the main thread and posts it
        // otherwise. Exceptions are swallowed, including a failed cast when child 0 is missing.
        try {
            if (getActivity() != null && !getActivity().isFinishing()) {
                /**获取到二三级地址 和 地铁数据之后 显示*/
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            TwoDistrictView twoDistrictView = (TwoDistrictView) mVfSelectInfo.getChildAt(0);
                            // Hands the loaded city and subway lists to the district panel; a
                            // home-menu entry also redraws the panel from the current filter.
                            twoDistrictView.updateData(mCityInfoList, mSubwayInfoList);
                            if (isHomeMenuHouseListTo) {
                                twoDistrictView.refreshUIbyHouseFilterEvent(mFilterEvent);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Negative positions, such as RecyclerView.NO_POSITION (-1), are ignored.
        if (position < 0) {
            return;
        }
        if (mAdapter.getmList().get(position) != null && (mAdapter.getmList().get(position) instanceof ZFEntity)) {
            ZFEntity zfHouseEntity = (ZFEntity) mAdapter.getmList().get(position);
            // The row and its position are recorded before branching, so both loginSuccess and the
            // MyCollection handler can find this row later.
            currentEntity = zfHouseEntity;
            currentPosition = position;
            // The follow icon on a logged-in session toggles directly with fromLogin true.
            // Otherwise loginType 2 marks the pending follow and half-login opens; loginSuccess
            // finishes the follow afterwards.
            if (view.getId() == R.id.iv_esfList_collect) {
                if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
                    toCollection(zfHouseEntity, currentPosition, true);
                } else {
                    loginType = 2;
                    LoginResultManager.getInstance().goToHalfLogin(this, getActivity(), "", "");
                }
            } else {
                // Any other click marks the row as viewed and redraws it, sends a statistics event
                // that includes the JSON search parameters, opens the detail screen and saves a
                // viewing record with the current time.
                zfHouseEntity.isLook = true;
                mAdapter.notifyItemChanged(position);
                HashMap<String, String> params = new HashMap<>();
                params.put("fhId", String.valueOf(zfHouseEntity.houseId));
                params.put("position", String.valueOf(position));
                params.put("adId", String.valueOf(zfHouseEntity.tgId));
                params.put("adType", zfHouseEntity.tgType + "");
                params.put("tgLocationId", zfHouseEntity.tgLocationId + "");
                params.put("searchParams", JSON.toJSONString(mPostArgumentMap));
                params.put("type", zfHouseEntity.isRecommendHouse ? "1" : "0");
                params.put("description", "租房搜索结果页");
                // A missing uniqueKey is reported as "c-strategy".
                params.put("uniqueKey", TextUtils.isEmpty(zfHouseEntity.uniqueKey) ? "c-strategy" : zfHouseEntity.uniqueKey);

                StatisticUtil.onSpecialEvent("ARentList005", params);

                Bundle bundle = new Bundle();
                bundle.putString("houseId", String.valueOf(zfHouseEntity.houseId));
                // houseType is fixed at "1", the same value the follow requests send.
                bundle.putString("houseType", String.valueOf(1));
                bundle.putString("tgId", TextUtils.isEmpty(zfHouseEntity.tgId) ? "" : zfHouseEntity.tgId);
                bundle.putString("tgWorkerId", zfHouseEntity.tgWorkerId);
                bundle.putString("tgLocationId", zfHouseEntity.tgLocationId);
                bundle.putString("tgType", String.valueOf(zfHouseEntity.tgType));
                bundle.putBoolean("isShopXZL", true);

                bundle.putParcelable("zfHouseEntity", zfHouseEntity);
                IntentUtil.gotoActivity(getActivity(), ZFHouseDetailsActivity.class, bundle);
                SeeHouseRecordUtils.saveSeeHouseRecord(BaseApplication.getInstance(),
                        new SeeHouseRecord(zfHouseEntity.houseId, System.currentTimeMillis(), JSON.toJSONString(zfHouseEntity), 1));
            }
        }
    }


    @Subscribe
    public void onEvent(MyCollection result) {//根据eventbus刷新
        // Flips the item at currentPosition, the last clicked row, so it relies on onItemClick
        // having run before this event. The event's content is not read.
        // Nothing is flipped once that row is no longer at currentPosition.
        if (currentPosition < 0 || currentPosition >= mAdapter.getmList().size()
                || mAdapter.getmList().get(currentPosition) != currentEntity || currentEntity == null) {
            return;
        }
        ZFEntity zfEntity = (ZFEntity) mAdapter.getmList().get(currentPosition);
        zfEntity.collected = !zfEntity.collected;
        mAdapter.notifyItemChanged(currentPosition);
    }


    @Subscribe
    public void onEvent(FilterHouseEvent event) {
        // Events are ignored while the map screen is the current activity.
        if (Common.getActivityName(BaseApplication.getInstance()).contains("MapMainActivity")) {
            return;
        }
        /**不是可见的时候 不刷新数据 */
        if (isVisibleToUser && !isHidden && getActivity() != null && !TextUtils.isEmpty(event.classTag) && event.classTag.equals(getActivity().getClass().getSimpleName())) {
            getZFhouseData(event);
            refreshTagGroup(event);
        }
    }

    /**
     * 商铺单独筛选
     */
    @Subscribe
    public void onEvent(ShopXZLHouseSearchEvent event) {
        // Ignored on the map screen and inside ConfigShopHouseActivity itself; the results
        // activity is where this event takes effect.
        if (Common.getActivityName(BaseApplication.getInstance()).contains("MapMainActivity")) {
            return;
        }
        if (getActivity() != null && getActivity() instanceof ConfigShopHouseActivity) {
            return;
        }
        // The base reset runs first, then the map is rebuilt from mFilterEvent, and then the
        // event's keyword, community, school and location values override the result.
        restSearchData(event, HouseSourceType.ZF);
        setPostArgumentMap(mFilterEvent);
        if (event != null) {
            if (!TextUtils.isEmpty(event.keyword)) {
                mFilterEvent.keyword = event.keyword;
                mPostArgumentMap.put("keyword", event.keyword);
            } else {
                mFilterEvent.keyword = "";
                mPostArgumentMap.remove("keyword");
            }
            if (getActivity() != null && getActivity() instanceof ConfigShopHouseResultActivity) {
                ((ConfigShopHouseResultActivity) getActivity()).setKeyword(mFilterEvent.keyword);
            }
            if (!TextUtils.isEmpty(event.comId)) {
                mPostArgumentMap.put("comId", event.comId);
                mFilterEvent.comId = event.comId;
            } else {
                mPostArgumentMap.remove("comId");
                mFilterEvent.comId = "";
            }
            if (!TextUtils.isEmpty(event.schoolId)) {
                mPostArgumentMap.put("schoolId", event.schoolId);
                mFilterEvent.schoolId = event.schoolId;
            } else {
                mPostArgumentMap.remove("schoolId");
                mFilterEvent.schoolId = "";
            }
            // Area and subway keys exclude each other, and subway wins because it is written
            // later. For example, an event with areaCode "A" and subwayLineId "L" puts areaCode
            // and then removes it, so only subwayLineId=L is sent.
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
            // A null event clears every keyword, community, school and location key.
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
        // The reload happens only when online. isScreen keeps the filter bar visible if the first
        // page comes back empty or fails. The tag group is refreshed either way.
        if (CommonUtils.isNetWorkAvailable()) {
            isScreen = true;
            getZfData(true);
        }
        refreshTagGroup(mFilterEvent);
    }

    protected void getZFhouseData(final FilterHouseEvent event) {
        // The parameters are rebuilt immediately. The sort panel, read as child 4, and the tag
        // group are updated 700 ms later through mHandler.
        setPostArgumentMap(event);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SortView sortView = (SortView) mVfSelectInfo.getChildAt(4);
                sortView.setFilterHouseEvent(event);
                refreshTagGroup(event);
            }
        }, 700);
        // The reload and its statistics event run only when CommonUtils.isNetWorkAvailable() returns
        // true.
        if (CommonUtils.isNetWorkAvailable()) {
            isScreen = true;
            /**用户行为统计*/
            HashMap<String, String> params = new HashMap<>();
            params.putAll(mPostArgumentMap);
            StatisticUtil.onSpecialEvent("ARentList004", params);

            getZfData(true);
        }
    }

    /**
     * Mirrors each filter field into its request key, and an empty value removes the key so an
     * earlier choice cannot linger. Only keyword and comId are written back into mFilterEvent
     * here.
     */
    private void setPostArgumentMap(FilterHouseEvent event) {
        if (!TextUtils.isEmpty(event.keyword)) {
            mFilterEvent.keyword = event.keyword;
            mPostArgumentMap.put("keyword", event.keyword);
        } else {
            mFilterEvent.keyword = ""; //keyword为空时，mFilterEvent里面也置空
            mPostArgumentMap.remove("keyword");
        }
        if (!TextUtils.isEmpty(event.comId)) {
            mFilterEvent.comId = event.comId;
            mPostArgumentMap.put("comId", event.comId);
        } else {
            mFilterEvent.comId = "";
            mPostArgumentMap.remove("comId");
        }

        if (!TextUtils.isEmpty(event.areaCode)) {
            mPostArgumentMap.put("areaCode", event.areaCode);
            mPostArgumentMap.remove("subwayLineId");
            mPostArgumentMap.remove("subwayStationIdOr");
        } else {
            mPostArgumentMap.remove("areaCode");
        }

        if (!TextUtils.isEmpty(event.placeCodes)) {
            mPostArgumentMap.put("placeCodeOr", event.placeCodes);
            mPostArgumentMap.remove("subwayLineId");
            mPostArgumentMap.remove("subwayStationIdOr");
        } else {
            mPostArgumentMap.remove("placeCodeOr");
        }

        // A radius with a known current location sends distance and coordinates and clears every
        // area and subway key. A subway line or station checked after this is still added back.
        if (!TextUtils.isEmpty(event.radius)) {
            mPostArgumentMap.put("distance", event.radius);
            if (Consts.sCurrentLatLng != null) {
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

        if (!TextUtils.isEmpty(event.subWayId)) {
            mPostArgumentMap.put("subwayLineId", event.subWayId);
            mPostArgumentMap.remove("areaCode");
            mPostArgumentMap.remove("placeCodeOr");
        } else {
            mPostArgumentMap.remove("subwayLineId");
        }

        if (!TextUtils.isEmpty(event.subStationIds)) {
            mPostArgumentMap.put("subwayStationIdOr", event.subStationIds);
            mPostArgumentMap.remove("areaCode");
            mPostArgumentMap.remove("placeCodeOr");
        } else {
            mPostArgumentMap.remove("subwayStationIdOr");
        }
        // When both the subway line and the area are empty, all four location keys are dropped. So
        // placeCodes or subStationIds on their own are never sent.
        if (TextUtils.isEmpty(event.subWayId) && TextUtils.isEmpty(event.areaCode)) {
            mPostArgumentMap.remove("areaCode");
            mPostArgumentMap.remove("placeCodeOr");
            mPostArgumentMap.remove("subwayLineId");
            mPostArgumentMap.remove("subwayStationIdOr");
        }
        // A priceTags value containing "@" is sent as it is. If both bounds are 0 the key is
        // removed. Otherwise the bounds are cast to int, for example 1500.0 and 3000.0 become
        // "1500-3000", with any fraction dropped.
        if (!TextUtils.isEmpty(event.priceTags) && event.priceTags.contains("@")) {
            mPostArgumentMap.put("priceTags", event.priceTags);
        } else if (event.priceStart == 0 && event.priceEnd == 0) {
            mPostArgumentMap.remove("priceTags");
        } else {
            mPostArgumentMap.put("priceTags", (int)event.priceStart + "-" + (int)event.priceEnd);
        }

        if (!TextUtils.isEmpty(event.areaOr)) {
            mPostArgumentMap.put("areaTags", event.areaOr);
        } else {
            mPostArgumentMap.remove("areaTags");
        }
        if (!TextUtils.isEmpty(event.roomsOr)) {
            mPostArgumentMap.put("rooms", event.roomsOr);
        } else {
            mPostArgumentMap.remove("rooms");
        }
        if (!TextUtils.isEmpty(event.forwordsOr)) {
            mPostArgumentMap.put("forwards", event.forwordsOr);
        } else {
            mPostArgumentMap.remove("forwards");
        }
        if (!TextUtils.isEmpty(event.fitmentsOr)) {
            mPostArgumentMap.put("fitments", event.fitmentsOr);
        } else {
            mPostArgumentMap.remove("fitments");
        }
        if (!TextUtils.isEmpty(event.tagsAnd)) {
            mPostArgumentMap.put("tags", event.tagsAnd);
        } else {
            mPostArgumentMap.remove("tags");
        }

        if (!TextUtils.isEmpty(event.houseAgeOr)) {
            mPostArgumentMap.put("houseAges", event.houseAgeOr);
        } else {
            mPostArgumentMap.remove("houseAges");
        }
        // An empty value or one containing "@" removes hasElevator. "1" sends 1 and "2" sends 0.
        // Any other value leaves the previous hasElevator in the map.
        if (TextUtils.isEmpty(event.liftOr) || event.liftOr.contains("@")) {
            mPostArgumentMap.remove("hasElevator");
        } else {
            if ("1".equals(event.liftOr)) {
                mPostArgumentMap.put("hasElevator", "1");
            } else if ("2".equals(event.liftOr)) {
                mPostArgumentMap.put("hasElevator", "0");
            }
        }
        mPostArgumentMap.put("propertyTypes", "4"); //商铺 写死是 propertyTypes==4
        if (!TextUtils.isEmpty(event.jiegouOrNew)) {
            mPostArgumentMap.put("layoutTypes", event.jiegouOrNew);
        } else {
            mPostArgumentMap.remove("layoutTypes");
        }
        if (!TextUtils.isEmpty(event.floors)) {
            mPostArgumentMap.put("floors", event.floors);
        } else {
            mPostArgumentMap.remove("floors");
        }

        if (!TextUtils.isEmpty(event.rentalWay)) {
            mPostArgumentMap.put("rentalWay", event.rentalWay);
        } else {
            mPostArgumentMap.remove("rentalWay");
        }
        // Sort 0 sends no orderField; any other value is sent as its number.
        if (event.sort == 0) {
            mPostArgumentMap.remove("orderField");
        } else {
            mPostArgumentMap.put("orderField", String.valueOf(event.sort));
        }
    }

    public void loginSuccess() {
        // Acts only for a login started from the follow icon. After 500 ms, when online, it
        // follows currentEntity with fromLogin false. That path always calls save, even for a row
        // already followed, and then reloads page 1 instead of flipping the row locally.
        if (loginType == 2) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                        toCollection(currentEntity, currentPosition, false);
                    }
                }
            }, 500);
        }
    }

    /**
     * 关注、取消关注成功之后更新UI
     * 区分用户动作来源
     *
     * @param fromLogin true:已登录直接点击关注  false:登录成功后自动关注
     */
    private void toCollection(final ZFEntity zfHouseEntity, final int position, final boolean fromLogin) {
        // A null entity does nothing. The map passes through VerifyUtil.getKeyMap before either
        // request is sent.
        if (zfHouseEntity != null) {
            Map<String, String> map = new HashMap<>();
            map.put("houseId", zfHouseEntity.houseId + "");
            map.put("houseType", 1 + "");
            VerifyUtil.getKeyMap(BaseApplication.getInstance(), map);
            //取消关注
            if (fromLogin && zfHouseEntity.collected) {
                Util.request("/stewardnew/collection/deleteHouseCollection", map, new CommonResultCallback<EsAddCollectionResult>(EsAddCollectionResult.class) {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            CommonUtils.toast(BaseApplication.getInstance(), "服务器开小差了", 2);
                        }
                    }

                    @Override
                    public void onResult(EsAddCollectionResult resultStr) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (resultStr != null && resultStr.success) {
                                // A successful unfollow updates the row locally; a failed call
                                // only shows a toast.
                                zfHouseEntity.collected = false;
                                mAdapter.notifyItemChanged(position);
                            } else if (resultStr != null && !TextUtils.isEmpty(resultStr.errorMsg)) {
                                CommonUtils.toast(getActivity(), resultStr.errorMsg, 2);
                            }
                        }
                    }
                });
            } else {
                //关注
                Util.request("/stewardnew/collection/saveHouseCollectionV2", map, new CommonResultCallback<EsAddCollectionResult>(EsAddCollectionResult.class) {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            CommonUtils.toast(BaseApplication.getInstance(), "服务器开小差了", 2);
                            // If the follow that runs after login fails, page 1 is reloaded so
                            // that the list shows the server state.
                            if (!fromLogin) {
                                getZfData(true);
                            }
                        }
                    }

                    @Override
                    public void onResult(EsAddCollectionResult resultStr) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (resultStr != null && resultStr.success) {
                                // A direct click flips the row locally. The post-login path
                                // instead reloads page 1 after 1000 ms, checking the activity
                                // again because it may have finished by then.
                                if (fromLogin) {
                                    zfHouseEntity.collected = true;
                                    mAdapter.notifyItemChanged(position);
                                }
                                CommonUtils.toast(BaseApplication.getInstance(), "关注成功", 1);
                            } else if (resultStr != null && !TextUtils.isEmpty(resultStr.errorMsg)) {
                                CommonUtils.toast(BaseApplication.getInstance(), resultStr.errorMsg, 2);
                            }
                            if (!fromLogin) {
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getActivity() != null && !getActivity().isFinishing()) {
                                            getZfData(true);
                                        }
                                    }
                                }, 1000);
                            }
                        }
                    }
                });
            }
        }
    }
}
