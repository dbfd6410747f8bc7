/*
 * Shows a paged list of second-hand listings, requested from "/stewardnew/esf/queryEsfShopList",
 * under a five-tab filter bar. The fragment's arguments first fill the shared request map
 * mPostArgumentMap and the filter state mFilterEvent. Later filter changes arrive as EventBus
 * events, and setPostArgumentMap turns them into request keys. getEsfData(true) then reloads page
 * 1, while the list's load-more callback asks for the next page. The response callbacks switch
 * between the list, the error frame and the filter bar, using the flags isScreen, isSearch and
 * pageNo, which the base class shares. Several methods cast mVfSelectInfo children by index, so
 * setSearchView must add the five filter views in its fixed order before those methods run.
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
import com.belrario.common.entity.NewHomeInfoEntity;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.ESFListResult;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.MMKVUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.datastatistics.utils.Common;
import com.belrario.uilibrary.loadmore.OnLoadMoreListener;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.activity.ConfigShopHouseActivity;
import com.ralravik.lyj.searchhouse.activity.ConfigShopHouseResultActivity;
import com.ralravik.lyj.searchhouse.activity.ESFHouseDetailsActivity;
import com.ralravik.lyj.searchhouse.binder.ConfigESFListViewHolderBinder;
import com.ralravik.lyj.searchhouse.event.ShopXZLHouseSearchEvent;
import com.ralravik.lyj.searchhouse.utils.SeeHouseRecordUtils;
import com.ralravik.lyj.searchhouse.view.EsfMoreView;
import com.ralravik.lyj.searchhouse.view.HuxingView;
import com.ralravik.lyj.searchhouse.view.PriceView;
import com.ralravik.lyj.searchhouse.view.SortView;
import com.ralravik.lyj.searchhouse.view.TwoDistrictView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Relies on base-class fields such as mPostArgumentMap, mFilterEvent, pageNo, isScreen and
 * mHandler. It also acts as the item click listener for its own list binder.
 */
public class SearchXZLBuyListFragment extends BaseSearchHouseFragment implements OnItemClickListener {
    /**
     * Created in initData and released in onDestroy. Response callbacks can arrive after
     * onDestroy, so every use checks it for null.
     */
    private ErrorViewUtil errorViewUtil = null;
    private CommonListAdapter mAdapter;
    /**
     * Backing list handed to the adapter. The adapter's addAllItem fills it, and onItemClick reads
     * items back through getmList.
     */
    private List mEsfList = new ArrayList<>();
    /**
     * Created lazily and only once in setAdapter. onItemClick also reads the browse record ids
     * from it when opening a detail page.
     */
    private ConfigESFListViewHolderBinder mESFListViewHolderBinder;
    private boolean isFirstQuery = true;
    /**
     * Set to false only by onHiddenChanged(true) and back to true in onResume.
     * onEvent(FilterHouseEvent) needs it true.
     */
    boolean isVisibleToUser = true;
    /**
     * Mirrors the last onHiddenChanged value. It gates filter events and suppresses the
     * result-count toast while the fragment is hidden.
     */
    boolean isHidden = false;


    /**
     * getIntentData reads the bundle without null checks, so callers must pass a non-null bundle.
     */
    public static SearchXZLBuyListFragment newInstance(Bundle bundle) {
        SearchXZLBuyListFragment searchHouseFragment = new SearchXZLBuyListFragment();
        searchHouseFragment.setArguments(bundle);
        return searchHouseFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guard keeps EventBus from throwing on a second register. That matters because
        // onCreateView can run again for a new view while the instance is still registered until
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onDestroy() {
        // Unregistering comes first, so no filter event can start a request while the error view
        // is being torn down.
        EventBus.getDefault().unregister(this);
        if (errorViewUtil != null) {
            errorViewUtil.clean();
            errorViewUtil = null;
        }
        super.onDestroy();
    }

    @Override
    protected HouseSourceType setHouseType() {
        // Sets the base-class field shopxzlType as a side effect, and tells the base class to
        // treat this list as the ESF source type.
        shopxzlType = 4;
        return HouseSourceType.ESF;
    }

    @Override
    protected void saveZfConditions() {
        // Stores the whole current filter as JSON under a type string built from "esf" and the
        // city number. For city number N the type becomes "esfN".
        ZfConditionEntity conditionEntity = new ZfConditionEntity();
        conditionEntity.setConditionType("esf"+AppSettingUtil.getCityNo(getActivity()));
        conditionEntity.setConditionJson(JSON.toJSONString(mFilterEvent));

        // Written in a greenDAO transaction with insertOrReplace, so a row that already has the
        // same key is overwritten rather than duplicated.
        BaseApplication.getInstance().getDaoSession().getZfConditionEntityDao().insertOrReplaceInTx(conditionEntity);
    }

    @Override
    protected void initData() {
        // Must run before any request, because it seeds mPostArgumentMap with keyword, comId,
        // schoolId, subway, area, place and city values from the arguments.
        getIntentData();
        // Pull-to-refresh stays off; reloads come from filters, the retry button or load-more
        // instead.
        mSrfHouse.setEnabled(false);
        // Retry handler for the error frame. When online it shows the frame again, then re-runs
        // the request the way the first load would have.
        errorViewUtil = new ErrorViewUtil(BaseApplication.getInstance(), frameLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {// 重新连接建立
                    // The frame is made visible again only if it had been hidden, so the error
                    // view can show its loading state inside it.
                    if (errorViewUtil != null
                            && (frameLayout.getVisibility() == View.GONE || frameLayout
                            .getVisibility() == View.INVISIBLE)) {
                        frameLayout.setVisibility(View.VISIBLE);
                    }
                    // With arguments present, the request goes through getEsfHouseData, so the
                    // current mFilterEvent is turned back into request keys before page 1 is
                    // reloaded.
                    if (getArguments() != null) {
                        if (isHomeMenuHouseListTo) {
                            onRefreshFilter(mFilterEvent, HouseSourceType.ESF, true);
                        }
                        getEsfHouseData(mFilterEvent);
                    } else {
                        getEsfData(true);
                    }
                } else {
                    // While still offline, the error view is moved to state 0 and no request is
                    // made.
                    if (errorViewUtil != null) errorViewUtil.onUpdateView(0);
                }
            }
        });

        if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
            // The first load runs only when form is empty and the list was not opened from the
            // map. In the other cases no request starts here.
            if (TextUtils.isEmpty(form) && !isMapFrom) {
                if (isHomeMenuHouseListTo) {
                    // Path for the home menu: the incoming filter is applied as a screening, so
                    // isScreen is set and the filter bar stays visible if the list is empty.
                    getEsfHouseData(mFilterEvent);
                } else {
                    // The request keys are rebuilt right away, so getEsfData(true) below uses them
                    // without waiting. Only the district view refresh is delayed by 700 ms, and
                    // its runnable casts child 0 of mVfSelectInfo to TwoDistrictView.
                    setPostArgumentMap(mFilterEvent);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onFindArea(mFilterEvent.areaCode, mFilterEvent);
                            /**
                             * 二级显示刷新
                             */
                            ((TwoDistrictView) mVfSelectInfo.getChildAt(0)).
                                    refreshUIbyHouseFilterEvent(mFilterEvent);
                        }
                    }, 700);
                    getEsfData(true);
                }
            }

        } else {
            // With no network at start, the list and filter bar are hidden and the error frame is
            // shown in state 0. Nothing is requested until the retry handler runs.
            if (errorViewUtil != null) {
                if (mSrfHouse != null)
                    mSrfHouse.setVisibility(View.GONE);
                if (mStvSelect != null) mStvSelect.setVisibility(View.GONE);
                if (frameLayout != null)
                    frameLayout.setVisibility(View.VISIBLE);
                if (errorViewUtil != null)
                    errorViewUtil.onUpdateView(0);
            }
        }

        // Each load-more calls getEsfData(false), which increments pageNo before sending the
        // request.
        mRvHouse.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                getEsfData(false);
            }
        });
    }

    /**
     * Copies the optional arguments into both the request map and mFilterEvent. The order matters:
     * comId removes schoolId and keyword from the map, and schoolId then removes comId and
     * keyword. With keyword "k" and comId "c", the map keeps only comId, while
     * mFilterEvent.keyword stays "k" and isSearch stays true. "place" fills both placeCode and
     * placeCodes, but it goes into the map as "placeCodeOr". getEsfData later overwrites cityCode
     * with the app's city setting whatever "city" holds.
     */
    private void getIntentData() {
        isHomeMenuHouseListTo = getArguments().getBoolean("isEsfListTo", false);
        if (!TextUtils.isEmpty(getArguments().getString("keyword"))) {
            mPostArgumentMap.put("keyword", getArguments().getString("keyword"));
            mFilterEvent.keyword = getArguments().getString("keyword");
            isSearch = true;
        } else {
            isSearch = false;
        }
        if (!TextUtils.isEmpty(getArguments().getString("comId"))) {
            mPostArgumentMap.put("comId", getArguments().getString("comId"));
            mFilterEvent.comId = getArguments().getString("comId");
            mPostArgumentMap.remove("schoolId");
            mPostArgumentMap.remove("keyword");
        }
        if (!TextUtils.isEmpty(getArguments().getString("schoolId"))) {
            mPostArgumentMap.put("schoolId", getArguments().getString("schoolId"));
            mFilterEvent.schoolId = getArguments().getString("schoolId");
            mPostArgumentMap.remove("comId");
            mPostArgumentMap.remove("keyword");
        }
        if (!TextUtils.isEmpty(getArguments().getString("subWayId"))) {
            mPostArgumentMap.put("subwayLineId", getArguments().getString("subWayId"));
            mFilterEvent.subWayId = getArguments().getString("subWayId");
        }
        if (!TextUtils.isEmpty(getArguments().getString("subStationId"))) {
            mPostArgumentMap.put("subwayStationIdOr", getArguments().getString("subStationId"));
            mFilterEvent.subStationIds = getArguments().getString("subStationId");
        }
        if (!TextUtils.isEmpty(getArguments().getString("city"))) {
            mPostArgumentMap.put("cityCode", getArguments().getString("city"));
            mFilterEvent.cityCode = getArguments().getString("city");
        } else {
            mPostArgumentMap.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        }

        if (!TextUtils.isEmpty(getArguments().getString("area"))) {
            mPostArgumentMap.put("areaCode", getArguments().getString("area"));
            mFilterEvent.areaCode = getArguments().getString("area");
        }
        if (!TextUtils.isEmpty(getArguments().getString("place"))) {
            mPostArgumentMap.put("placeCodeOr", getArguments().getString("place"));
            mFilterEvent.placeCode = getArguments().getString("place");
            mFilterEvent.placeCodes = getArguments().getString("place");
        }
        if (!TextUtils.isEmpty(getArguments().getString("recentDeploy"))) {
            mPostArgumentMap.put("recentDeploy", getArguments().getString("recentDeploy"));
        }
        // The user's phone is sent as userTel only when it is non-empty; otherwise the key is left
        // untouched.
        String mPhone = UserInfoUtil.getPhone(BaseApplication.getInstance());
        if (!TextUtils.isEmpty(mPhone)) {
            mPostArgumentMap.put("userTel", mPhone);
        }

    }

    @Override
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> setAdapter() {
        // The adapter is created once and wraps mEsfList, so data changes must go through it.
        if (mAdapter == null) {
            mAdapter = new CommonListAdapter(BaseApplication.getInstance(), mEsfList);
        }
        if (mESFListViewHolderBinder == null) {
            // The binder gets this fragment as its click listener, so card taps land in
            // onItemClick and onViewClick.
            mESFListViewHolderBinder = new ConfigESFListViewHolderBinder(getActivity(), this, 11, 2);
            mESFListViewHolderBinder.setMyAnimationDrawable(mMyAnimationDrawable);
            // The yijia display flag changes only when the cached home settings contain the key
            // "findhouse_yijia". A value of "1" turns it on, and any other value turns it off. If
            // the settings or the key are missing, the binder keeps its default.
            NewHomeInfoEntity basicEntity = MMKVUtil.decodeHomeBasic();
            if (basicEntity != null && basicEntity.getEsfListSwitchs() != null) {
                Map<String, String> switchs = basicEntity.getEsfListSwitchs();
                if (switchs.containsKey("findhouse_yijia")) {
                    String value = switchs.get("findhouse_yijia");
                    boolean isShowYijia = "1".equals(value);
                    mESFListViewHolderBinder.setShowYiJia(isShowYijia);
                }
            }
        }

        // Registration runs on every setAdapter call, always with the same binder for ESFEntity
        // items.
        mAdapter.register(ESFEntity.class, mESFListViewHolderBinder);
        return mAdapter;
    }

    @Override
    protected void setSearchView() {
        // The five tab labels line up with the five views added below. Index 0 must stay the
        // TwoDistrictView and index 4 the SortView, because other methods cast getChildAt(0) and
        // getChildAt(4) to those types.
        mStvSelect.setTvDesc(new String[]{"区域", "价格", "户型", "更多", "排序"});
        mStvSelect.isSortSelectViewShow(true);

        // Built with the base-class city and subway lists. loadDataComplete pushes fresh lists
        // into it once they have loaded.
        TwoDistrictView twoDistrictView = new TwoDistrictView(getActivity(),
                mCityInfoList, mSubwayInfoList, 1, false, false);
        twoDistrictView.setRelevantView(mStvSelect, mVfSelectInfo);
        twoDistrictView.setShowBottomLayout(true);
        // All five views get the same mFilterEvent instance, so any choice made in one view
        // changes the shared filter state the fragment reads.
        twoDistrictView.setFilterHouseEvent(mFilterEvent); // 设置过滤条件。
        mVfSelectInfo.addView(twoDistrictView);

        PriceView priceView = new PriceView(getActivity(), 2, false);
        priceView.setRelevantView(mStvSelect, mVfSelectInfo);
        priceView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(priceView);

        HuxingView huxingView = new HuxingView(getActivity(), false);
        huxingView.setRelevantView(mStvSelect, mVfSelectInfo);
        huxingView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(huxingView);

        EsfMoreView esfMoreView = new EsfMoreView(getActivity());
        esfMoreView.setRelevantView(mStvSelect, mVfSelectInfo);
        esfMoreView.setFilterHouseEvent(mFilterEvent);
        esfMoreView.showJsButton(true);
        esfMoreView.setShopXzl();
        mVfSelectInfo.addView(esfMoreView);

        SortView sortView = new SortView(getActivity(), 2);
        sortView.setRelevantView(mStvSelect, mVfSelectInfo);
        sortView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(sortView);

        // On the home menu path, the filter UI is refreshed from the incoming filter right after
        // the views exist.
        if (isHomeMenuHouseListTo) {
            onRefreshFilter(mFilterEvent, HouseSourceType.ESF, true);
        }
        // Tags the filter with the host activity's simple name. onEvent(FilterHouseEvent) ignores
        // any event whose classTag differs, so lists in other activities do not react to it.
        mFilterEvent.classTag = getActivity().getClass().getSimpleName();

    }

    /**
     * 获得二手房列表
     *
     * @param isRefresh
     */
    protected void getEsfData(boolean isRefresh) {
        // Example: after pages 1 and 2 have loaded, a load-more asks for page 3. A failed
        // load-more rolls pageNo back to 2, so the next try requests page 3 again.
        if (isRefresh) {
            pageNo = 1;
        } else {
            pageNo++;
        }
        // The base-class flag isSunPan is sent as "1" or "0", so the key is present on every
        // request.
        if (isSunPan) {
            mPostArgumentMap.put("isSunPan", "1");
        } else {
            mPostArgumentMap.put("isSunPan", "0");
        }
        // The city number always comes from app settings here, and it replaces any cityCode that
        // was set from the arguments.
        mPostArgumentMap.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        mPostArgumentMap.put("pageNo", String.valueOf(pageNo));
        // Fixed page size of 30. The server's totalPage, compared with pageNo below, decides
        // whether load-more stays enabled.
        mPostArgumentMap.put("pageSize", "30");
        // The analytics ssid header is sent as uuid, or as an empty string when it is missing.
        String ssid = DSAgent.getCommonHeaders().get("ssid");
        mPostArgumentMap.put("uuid", TextUtils.isEmpty(ssid) ? "" : ssid);
        mPostArgumentMap.put("includeFrontImage", "1");
        mPostArgumentMap.put("propertyTypes", "6");
        mPostArgumentMap.put("listQuery", "1");
        mPostArgumentMap.put("starHouseQuery", "1");
        mPostArgumentMap.put("tgLocationKey", "app_esf_list");
        isFirstQuery = false;
        // The callbacks below use the shared map and filter as they stand when the response
        // arrives, not as they were when the request was sent.
        Util.request("/stewardnew/esf/queryEsfShopList", mPostArgumentMap, new CommonResultCallback<ESFListResult>(ESFListResult.class) {
            @Override
            public void onResult(ESFListResult response) {

                // Results are dropped once the host activity is gone or finishing, so no view is
                // touched afterwards.
                if (getActivity() == null || getActivity().isFinishing()) return;

                // The skeleton screen covers only the first page. It is hidden once and nulled, so
                // later responses skip it.
                if (isRefresh) {
                    // 停止主动骨架屏
                    if (skeletonScreen != null) {
                        skeletonScreen.hide();
                        skeletonScreen = null;
                    }
                }

                if (mESFListViewHolderBinder != null) {
                    // The binder receives the filter and a JSON snapshot of the request map taken
                    // at response time.
                    mESFListViewHolderBinder.setFilterHouseEvent(mFilterEvent, JSON.toJSONString(mPostArgumentMap));
                }

                // A refresh clears any earlier error state by hiding the frame and moving the
                // error view to state -1, before the result is looked at.
                if (isRefresh && errorViewUtil != null) {
                    if (frameLayout != null) {
                        frameLayout.setVisibility(View.GONE);
                    }
                    errorViewUtil.onUpdateView(-1);
                }
                // Load-more is switched back on for every response. The page check further down
                // turns it off again when the last page has been reached.
                mRvHouse.setHasLoadMore(true);
                isHasMore = true;
                if (response != null && response.success) {
                    if (errorViewUtil != null) {
                        if (frameLayout.getVisibility() == View.VISIBLE) {
                            frameLayout.setVisibility(View.GONE);
                        }
                        errorViewUtil.onCloseLoading();
                    }
                    if (mSrfHouse != null) {
                        mSrfHouse.setVisibility(View.VISIBLE);
                    }
                    // Stays 0 when the response has no listing block. In that case the check
                    // pageNo >= allPageNo is true and load-more is switched off.
                    int allPageNo = 0;
                    if (response.data != null && response.data.esfs != null && response.data.esfs.data != null) {
                        // 后台更新区域code
                        if (TextUtil.isValidate(response.data.comId)) {
                            // A comId from the server takes priority. The server's area and place
                            // codes are used only when no comId comes back, and then the district
                            // view is redrawn from them.
                            mFilterEvent.comId = response.data.comId;
                        } else if (TextUtil.isValidate(response.data.areaCode)) {
                            mFilterEvent.areaCode = response.data.areaCode;
                            if (TextUtil.isValidate(response.data.placeCode)) {
                                mFilterEvent.placeCode = response.data.placeCode;
                            }
                            onFindArea(response.data.areaCode, mFilterEvent);
                            /**
                             * 二级显示刷新
                             */
                            ((TwoDistrictView) mVfSelectInfo.getChildAt(0)).
                                    refreshUIbyHouseFilterEvent(mFilterEvent);
                        }

                        // totalPage is the only value that controls paging below.
                        allPageNo = response.data.esfs.totalPage;
                        // The count toast shows only on a refresh, only while the fragment is not
                        // hidden, and only when totalRecord is above zero.
                        if( (isRefresh)
                                && !isHidden
                                && response.data.esfs.totalRecord>0
                        )
                            CommonUtils.toast(getActivity(), "共找到" +
                                    response.data.esfs.totalRecord + "套房源", 2, 300);

                        // An empty first page clears the list, hides it and shows the no-data view.
                        // The filter bar is hidden too, unless the request came from filtering
                        // (isScreen), so the user can still change filters.
                        if (response.data.esfs.data.size() == 0 && isRefresh) {
                            mAdapter.addAllItem(response.data.esfs.data, isRefresh);
                            if (errorViewUtil != null && mStvSelect != null && !isScreen) {
                                mStvSelect.setVisibility(View.GONE);
                            }
                            if (mSrfHouse != null) {
                                mSrfHouse.setVisibility(View.GONE);
                            }
                            if (frameLayout != null) {
                                frameLayout.setVisibility(View.VISIBLE);
                            }
                            if (errorViewUtil != null) {
                                errorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_01, "暂无房源数据");
                                errorViewUtil.onUpdateView(3);
                            }
                            mSrfHouse.setEnabled(false);
                        } else {
                            // A non-empty page, or any load-more page (even an empty one), goes to
                            // the adapter: a refresh replaces the items and a load-more adds to
                            // them.
                            if (mSrfHouse != null) {
                                mSrfHouse.setVisibility(View.VISIBLE);
                            }
                            mAdapter.addAllItem(response.data.esfs.data, isRefresh);
                        }
                        // 刷新后回到顶部
                        if (isRefresh && layoutManager != null) {
                            // The scroll to the top is posted 50 ms later on a new Handler, after
                            // the adapter update in this callback. layoutManager is checked again
                            // because it could be cleared in the meantime.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (layoutManager != null) {
                                        layoutManager.scrollToPosition(0);
                                    }
                                }
                            }, 50);
                        }
                    } else {
                        // When a first page has no data, the no-data view is shown and the filter
                        // bar is hidden unless the request came from filtering.
                        if (isRefresh) {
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

                            // 没有数据了
                            EventBus.getDefault().post("cusmore_detail_zhankai");
                        }
                    }
                    // Example: with totalPage 3, pageNo 3 switches load-more off, while pageNo 2
                    // only finishes the current load-more so the next page can load.
                    if (pageNo >= allPageNo) {
                        mRvHouse.setHasLoadMore(false);
                        isHasMore = false;
                    } else {
                        mRvHouse.onLoadMoreComplete();
                    }

                } else {
                    // A response without success on load-more rolls back pageNo, so a retry asks
                    // for the same page, and shows the list's failure footer.
                    if (!isRefresh) {
                        pageNo--;
                        // 上拉加载失败
                        mRvHouse.setHasLoadMore(true);
                        mRvHouse.showFailUI();
                        isHasMore = true;
                    }
                    // When items are already shown, only a server-error toast appears; an empty
                    // list instead gets the full error frame in state 2. The try block catches
                    // exceptions such as getString failing on a detached fragment.
                    try {
                        if (mAdapter.getItemCount() > 0) {
                            CommonUtils.toast(getActivity(), getString(R.string.str_server_error), 2);
                        } else {
                            if (frameLayout != null) {
                                frameLayout.setVisibility(View.VISIBLE);
                            }
                            if (mSrfHouse != null) {
                                mSrfHouse.setVisibility(View.GONE);
                            }
                            if (errorViewUtil != null) {
                                errorViewUtil.onUpdateView(2);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                // isScreen marks just one request as a filter request, so it is cleared after each
                // response. A string event is then posted to other EventBus subscribers.
                isScreen = false;
                EventBus.getDefault().post("cusmore_detail_gundong");

            }

            @Override
            public void onError(Call call, Exception e) {
                // Same detachment guard as onResult, so a late failure does not update views.
                if (getActivity() == null || getActivity().isFinishing()) return;

                if (isRefresh) {
                    // 停止主动骨架屏
                    if (skeletonScreen != null) {
                        skeletonScreen.hide();
                        skeletonScreen = null;
                    }
                }

                if (mESFListViewHolderBinder != null) {
                    mESFListViewHolderBinder.setFilterHouseEvent(mFilterEvent, JSON.toJSONString(mPostArgumentMap));
                }


                // The error view is set to state 2 for every failure, whether it is a refresh or a
                // load-more.
                if (errorViewUtil != null) {
                    if (frameLayout.getVisibility() == View.VISIBLE) {
                        frameLayout.setVisibility(View.GONE);
                    }
                    errorViewUtil.onCloseLoading();
                    errorViewUtil.onUpdateView(2);
                }

                // On a failed refresh, the list is hidden and the error frame shown. The filter
                // bar stays visible when the request came from filtering, so the user can still
                // change the filter.
                if (isRefresh) {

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
                        if (errorViewUtil != null) {
                            errorViewUtil.onUpdateView(2);
                        }
                    }
                } else {
                    // A failed load-more shows the failure footer only when the network is
                    // unavailable.
                    if (!CommonUtils.isNetWorkAvailable()) {
                        mRvHouse.showFailUI();
                    }
                }

                // Rolls back the increment made for this load-more, just as a response without
                // success does.
                if (mRvHouse != null && !isRefresh) {
                    pageNo--;
                }
                isScreen = false;
                // Unlike onResult, a failure also clears isSearch.
                isSearch = false;

                EventBus.getDefault().post("cusmore_detail_gundong");
            }
        });
    }


    @Override
    protected void loadDataComplete() {
        // Called by the base class once the city and subway lists are ready. The update is sent to
        // the UI thread, so the caller can be on any thread.
        if (getActivity() == null || getActivity().isFinishing()) return;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Exceptions are swallowed, for example when child 0 is not present yet or is not
                // a TwoDistrictView.
                try {
                    /**
                     * 二级显示刷新
                     */
                    ((TwoDistrictView) mVfSelectInfo.getChildAt(0)).
                            updateData(mCityInfoList, mSubwayInfoList);
                    if (isHomeMenuHouseListTo) {
                        ((TwoDistrictView) mVfSelectInfo.getChildAt(0)).
                                refreshUIbyHouseFilterEvent(mFilterEvent);
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
         // Negative positions are ignored, and so are items that are not ESFEntity, since the
         // adapter list can hold other item types.
         if(position<0) return;
        if (mAdapter.getmList().get(position) == null || !(mAdapter.getmList().get(position) instanceof ESFEntity))
            return;
        ESFEntity esfHouse = (ESFEntity) (mAdapter.getmList().get(position));
        if (esfHouse == null) return;
        /**
         * 二手房搜索结果页点击房源卡
         */
        HashMap<String, String> map = new HashMap<>();
        // Builds the click statistics from the clicked card and the current filter. Empty area,
        // place, room and keyword values are sent as empty strings.
        map.put("fhId", String.valueOf(esfHouse.houseId));//房源ID
        map.put("position", String.valueOf(position));//卡片位置
        map.put("adId", String.valueOf(esfHouse.tgId));//广告ID
        map.put("adType", ""+esfHouse.tgType);//广告类型
        map.put("tgLocationId", esfHouse.tgLocationId+"");//广告位，tgLocationId
        map.put("cityCode", esfHouse.cityCode);//城市code
        map.put("areaCode", TextUtils.isEmpty(mFilterEvent.areaCode) ? "" : mFilterEvent.areaCode);//区域
        map.put("placeCode",TextUtils.isEmpty(mFilterEvent.placeCodes) ? "" : mFilterEvent.placeCodes); //板块
        // Price tags that contain "@" are sent as they are. Otherwise the two bounds are joined as
        // doubles, so 100 and 200 give "100.0-200.0".
        if (!TextUtils.isEmpty( mFilterEvent.priceTags ) && mFilterEvent.priceTags .contains( "@" )) {
            map.put( "price" ,mFilterEvent.priceTags );
        } else {
            map.put("price", mFilterEvent.priceStart+"-"+mFilterEvent.priceEnd);//价格
        }

        map.put("room", TextUtils.isEmpty(mFilterEvent.roomsOr) ? "" : mFilterEvent.roomsOr);//户型
        map.put("searchKey", TextUtils.isEmpty(mFilterEvent.keyword) ? "" : mFilterEvent.keyword);//轻搜索关键词
        // Adds a JSON snapshot of the current request map to the statistics.
        map.put("searchParams",JSON.toJSONString(mPostArgumentMap));//查询参数快照
        map.put("description", "二手房搜索结果页");//二手房搜索结果页
        map.put("recommendReasons",TextUtil.isValidate(esfHouse.recommendReasons) ? esfHouse.recommendReasons : "");//推荐理由
        StatisticUtil.onSpecialEvent("ASoldList005", map);
        // 跳二手房详情
        Bundle bundle = new Bundle();
        // The detail page gets the house and promotion ids as strings, the whole entity as a
        // Parcelable, and the binder's browse record ids.
        bundle.putString("houseId", String.valueOf(esfHouse.houseId));
        bundle.putString("houseType", String.valueOf(2));
        bundle.putString("tgId", String.valueOf(esfHouse.tgId));
        bundle.putString("tgWorkerId", esfHouse.tgWorkerId);
        bundle.putString("tgLocationId", esfHouse.tgLocationId);
        bundle.putString("tgType", String.valueOf(esfHouse.tgType));
        bundle.putParcelable("AndroidHouse", esfHouse);
        bundle.putString("browseRecordId", mESFListViewHolderBinder.getBrowseRecordIds());
        IntentUtil.gotoActivity(getActivity(), ESFHouseDetailsActivity.class, bundle);
        // Saves a viewing record with the current time, the entity as JSON and type 2, after the
        // detail activity has been started.
        SeeHouseRecordUtils.saveSeeHouseRecord(BaseApplication.getInstance(), new SeeHouseRecord(Long.valueOf(esfHouse.houseId), Long.valueOf(System.currentTimeMillis()), JSON.toJSONString(esfHouse), Integer.valueOf(2)));
        // Marks the entity as seen and redraws only that card, so the list shows it as looked at
        // without a full refresh.
        esfHouse.isLook = true;
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void onViewClick(View v) {
        // Only the view with id tv_esf_list_to_hfzj is handled. The link passed to toFHZJ comes
        // from app settings under the key "haofangzhijian".
        if(v!=null && v.getId()== R.id.tv_esf_list_to_hfzj){
            toFHZJ(AppSettingUtil.getHFZJBtn(getActivity(),"haofangzhijian"));// 好房之间H5
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only isVisibleToUser is restored here; isHidden keeps the last value set by
        // onHiddenChanged.
        isVisibleToUser = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Keeps both flags in step with the hidden state. A hidden list ignores filter events and
        // shows no count toast.
        isVisibleToUser = !hidden;
        this.isHidden = hidden;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Subscribe
    public void onEvent(FilterHouseEvent filterEvent) {
        // Filter events are ignored while the name returned by Common.getActivityName contains
        // "MapMainActivity".
        if (Common.getActivityName(BaseApplication.getInstance()).contains("MapMainActivity")) {
            return;
        }

        // Events are handled only while the fragment is visible, not hidden and attached, and only
        // when the event's classTag matches this host activity's simple name.
        if( isVisibleToUser
                && !isHidden
                && getActivity()!=null) {
            if (TextUtils.isEmpty(filterEvent.classTag)) return;
            if (filterEvent.classTag.equals(getActivity().getClass().getSimpleName())) {
                // Reloads page 1 as a filter request, then redraws the tag group from the event.
                getEsfHouseData(filterEvent);
                refreshTagGroup(filterEvent);
            }
        }
    }

    @Subscribe
    public void onEvent(ShopXZLHouseSearchEvent searchEvent) {
        // Ignored for the same map screen as filter events, and also when the host is
        // ConfigShopHouseActivity.
        if (Common.getActivityName(BaseApplication.getInstance()).contains("MapMainActivity")) {
            return;
        }
        if (getActivity() != null && getActivity() instanceof ConfigShopHouseActivity) {
            return;
        }

        // The base class first resets the search state. The recentDeploy value from the arguments
        // is dropped, so it applies only before the first search event. The request keys are then
        // rebuilt from mFilterEvent before the event's own fields are applied on top.
        restSearchData(searchEvent, HouseSourceType.ESF);
        mPostArgumentMap.remove("recentDeploy");
        setPostArgumentMap(mFilterEvent);
        if (searchEvent != null) {
            if (!TextUtils.isEmpty(searchEvent.keyword)) {
                mFilterEvent.keyword = searchEvent.keyword;
                mPostArgumentMap.put("keyword", searchEvent.keyword);
            } else {
                mFilterEvent.keyword = "";
                mPostArgumentMap.remove("keyword");
            }
            // When the host is ConfigShopHouseActivity, the host's keyword display is updated with
            // the keyword now in mFilterEvent.
            if(getActivity()!=null && getActivity() instanceof ConfigShopHouseResultActivity ) {// 设置关键词
                ((ConfigShopHouseResultActivity)getActivity()).setKeyword(mFilterEvent.keyword);
            }
            if (!TextUtils.isEmpty(searchEvent.comId)) {
                mPostArgumentMap.put("comId", searchEvent.comId);
                mFilterEvent.comId = searchEvent.comId;
            } else {
                mPostArgumentMap.remove("comId");
                mFilterEvent.comId = "";
            }
            if (!TextUtils.isEmpty(searchEvent.schoolId)) {
                mPostArgumentMap.put("schoolId", searchEvent.schoolId);
                mFilterEvent.schoolId = searchEvent.schoolId;
            } else {
                mPostArgumentMap.remove("schoolId");
                mFilterEvent.schoolId = "";
            }

            // Location keys are applied in order, and later ones remove earlier conflicting ones.
            // With both areaCode and subwayLineId set, the area key is added and then removed, so
            // only the subway key is sent. These keys change only the request map, not
            // mFilterEvent.
            if (!TextUtils.isEmpty(searchEvent.areaCode)) {
                mPostArgumentMap.put("areaCode", searchEvent.areaCode);
                mPostArgumentMap.remove("subwayLineId");
                mPostArgumentMap.remove("subwayStationIdOr");
            } else {
                mPostArgumentMap.remove("areaCode");
            }
            if (!TextUtils.isEmpty(searchEvent.placeCode)) {
                mPostArgumentMap.put("placeCodeOr", searchEvent.placeCode);
                mPostArgumentMap.remove("subwayLineId");
                mPostArgumentMap.remove("subwayStationIdOr");
            } else {
                mPostArgumentMap.remove("placeCodeOr");
            }
            if (!TextUtils.isEmpty(searchEvent.subwayLineId)) {
                mPostArgumentMap.put("subwayLineId", searchEvent.subwayLineId);
                mPostArgumentMap.remove("areaCode");
                mPostArgumentMap.remove("placeCodeOr");
            } else {
                mPostArgumentMap.remove("subwayLineId");
            }
            if (!TextUtils.isEmpty(searchEvent.subwayStationId)) {
                mPostArgumentMap.put("subwayStationIdOr", searchEvent.subwayStationId);
                mPostArgumentMap.remove("areaCode");
                mPostArgumentMap.remove("placeCodeOr");
            } else {
                mPostArgumentMap.remove("subwayStationIdOr");
            }

        } else {
            // A null event clears keyword, community, school and every location key, so the search
            // covers the whole city.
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

        // The list reloads only when the network is available, but the tag group is redrawn either
        // way.
        if (CommonUtils.isNetWorkAvailable()) {
            isSearch = true;
            getEsfData(true);
        }
        refreshTagGroup(mFilterEvent);
    }

    /**
     * 编辑搜索条件，重新查找房源
     *
     * @param filterEvent 过滤条件
     */
    protected void getEsfHouseData(final FilterHouseEvent filterEvent) {
        // The request keys are rebuilt at once. The SortView at index 4 and the tag group are
        // updated 700 ms later, after a check that the activity is still alive.
        setPostArgumentMap(filterEvent);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) return;

                SortView sortView = (SortView) mVfSelectInfo.getChildAt(4);
                sortView.setFilterHouseEvent(filterEvent);
                refreshTagGroup(filterEvent);
            }
        }, 700);
        if (CommonUtils.isNetWorkAvailable()) {
            // isScreen marks the next response as one from filtering, so an empty result keeps the
            // filter bar visible.
            isScreen = true;
            HashMap<String, String> postArgumentMap = new HashMap<>();
            // The statistics get a copy of the map, so later changes to mPostArgumentMap do not
            // alter the logged parameters.
            postArgumentMap.putAll(mPostArgumentMap);
            StatisticUtil.onSpecialEvent("ASoldList004", postArgumentMap);// 二手房搜索结果页筛选
            getEsfData(true);
        }
    }

    /**
     * Turns a filter into request keys: each filled field puts its key and each empty field
     * removes it. Of the filter fields, only keyword, comId and schoolId are also copied into
     * mFilterEvent. A later rule can remove keys set by an earlier one, so the order of the blocks
     * decides which key wins.
     */
    private void setPostArgumentMap(FilterHouseEvent filterEvent) {
        if (!TextUtils.isEmpty(filterEvent.keyword)) {
            mFilterEvent.keyword = filterEvent.keyword;
            mPostArgumentMap.put("keyword", filterEvent.keyword);
        } else {
            mFilterEvent.keyword = "";
            mPostArgumentMap.remove("keyword");
        }
        // A community or school id drops the keyword key, though mFilterEvent.keyword keeps its
        // value.
        if (!TextUtils.isEmpty(filterEvent.comId)) {
            mFilterEvent.comId = filterEvent.comId;
            mPostArgumentMap.put("comId", filterEvent.comId);
            mPostArgumentMap.remove("keyword");
        } else {
            mFilterEvent.comId = "";
            mPostArgumentMap.remove("comId");
        }
        if (!TextUtils.isEmpty(filterEvent.schoolId)) {
            mFilterEvent.schoolId = filterEvent.schoolId;
            mPostArgumentMap.put("schoolId", filterEvent.schoolId);
            mPostArgumentMap.remove("keyword");
        } else {
            mFilterEvent.schoolId = "";
            mPostArgumentMap.remove("schoolId");
        }
        if (!TextUtils.isEmpty(filterEvent.areaCode)) {
            mPostArgumentMap.put("areaCode", filterEvent.areaCode);
            mPostArgumentMap.remove("subwayLineId");
            mPostArgumentMap.remove("subwayStationIdOr");
        } else {
            mPostArgumentMap.remove("areaCode");
        }

        if (!TextUtils.isEmpty(filterEvent.placeCodes)) {
            mPostArgumentMap.put("placeCodeOr", filterEvent.placeCodes);
            mPostArgumentMap.remove("subwayLineId");
            mPostArgumentMap.remove("subwayStationIdOr");
        } else {
            mPostArgumentMap.remove("placeCodeOr");
        }

        // A radius is sent as distance. Only when a current location is known are latitude and
        // longitude added and every area and subway key removed; without a location, the area keys
        // stay alongside distance.
        if (!TextUtils.isEmpty(filterEvent.radius)) {
            mPostArgumentMap.put("distance", filterEvent.radius);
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

        if (!TextUtils.isEmpty(filterEvent.subWayId)) {
            mPostArgumentMap.put("subwayLineId", filterEvent.subWayId);
            mPostArgumentMap.remove("areaCode");
            mPostArgumentMap.remove("placeCodeOr");
        } else {
            mPostArgumentMap.remove("subwayLineId");
        }
        if (!TextUtils.isEmpty(filterEvent.subStationIds)) {
            mPostArgumentMap.put("subwayStationIdOr", filterEvent.subStationIds);
            mPostArgumentMap.remove("areaCode");
            mPostArgumentMap.remove("placeCodeOr");
        } else {
            mPostArgumentMap.remove("subwayStationIdOr");
        }

        // When neither subWayId nor areaCode is set, all four location keys are removed. For
        // example, placeCodes "p" with no area and no subway line sends no placeCodeOr.
        if (TextUtils.isEmpty(filterEvent.subWayId) && TextUtils.isEmpty(filterEvent.areaCode)) {
            mPostArgumentMap.remove("areaCode");
            mPostArgumentMap.remove("placeCodeOr");
            mPostArgumentMap.remove("subwayLineId");
            mPostArgumentMap.remove("subwayStationIdOr");
        }

        // With firstRate set, priceTags holds the bounds as doubles, but only when pricePosition
        // is -1 and at least one bound is non-zero. For example, 50 and 80 give "50.0-80.0".
        if (!TextUtils.isEmpty(filterEvent.firstRate)) {
            mPostArgumentMap.put("firstRate", filterEvent.firstRate);

            if(filterEvent.pricePosition==-1 &&
                    (filterEvent.priceStart!=0 || filterEvent.priceEnd!=0)) {
                StringBuilder strPriceS = new StringBuilder();
                strPriceS.append(Double.toString(filterEvent.priceStart));
                strPriceS.append("-");
                strPriceS.append(Double.toString(filterEvent.priceEnd));
                mPostArgumentMap.put("priceTags", strPriceS.toString());
            }
            else{
                mPostArgumentMap.remove("priceTags");
            }
        } else {
            mPostArgumentMap.remove("firstRate");

            // Without firstRate, "@" tags are sent as they are, and two zero bounds remove the
            // key. Any other pair is cut to integers: 150.7 and 300 give "150-300".
            if(!TextUtils.isEmpty(filterEvent.priceTags) && filterEvent.priceTags .contains( "@" )){
                mPostArgumentMap.put( "priceTags" , filterEvent.priceTags );
            } else if( filterEvent.priceStart==0.0 && filterEvent.priceEnd==0.0 ){
                mPostArgumentMap.remove( "priceTags" );
            } else {
                mPostArgumentMap.put("priceTags", Integer.toString((int) (filterEvent.priceStart)) + "-" + Integer.toString((int) (filterEvent.priceEnd)));
            }
        }
        if (!TextUtils.isEmpty(filterEvent.areaOr)) {
            mPostArgumentMap.put("areaTags", filterEvent.areaOr);
        } else {
            mPostArgumentMap.remove("areaTags");
        }
        if (!TextUtils.isEmpty(filterEvent.roomsOr)) {
            mPostArgumentMap.put("rooms", filterEvent.roomsOr);
        } else {
            mPostArgumentMap.remove("rooms");
        }
        if (!TextUtils.isEmpty(filterEvent.forwordsOr)) {
            mPostArgumentMap.put("forwards", filterEvent.forwordsOr);
        } else {
            mPostArgumentMap.remove("forwards");
        }
        if (!TextUtils.isEmpty(filterEvent.fitmentsOr)) {
            mPostArgumentMap.put("fitments", filterEvent.fitmentsOr);
        } else {
            mPostArgumentMap.remove("fitments");
        }
        if (!TextUtils.isEmpty(filterEvent.tagsAnd)) {
            mPostArgumentMap.put("tags", filterEvent.tagsAnd);
        } else {
            mPostArgumentMap.remove("tags");
        }
        if (!TextUtils.isEmpty(filterEvent.houseAgeOr)) {
            mPostArgumentMap.put("houseAges", filterEvent.houseAgeOr);
        } else {
            mPostArgumentMap.remove("houseAges");

        }
        // liftOr "1" sends hasElevator "1", "2" sends "0", and a value containing "@" removes the
        // key. Any other non-empty value leaves the previous hasElevator entry as it was.
        if (!TextUtils.isEmpty(filterEvent.liftOr)) {
            // 1是有 0是无
            if(filterEvent.liftOr.contains( "@" )){
                mPostArgumentMap.remove( "hasElevator" );
            } else if ("1".equals(filterEvent.liftOr)) {
                mPostArgumentMap.put("hasElevator", "1");
            } else if ("2".equals(filterEvent.liftOr)) {
                mPostArgumentMap.put("hasElevator", "0");
            }

        } else {
            mPostArgumentMap.remove("hasElevator");
        }
        // Kept in step with the fixed propertyTypes value that getEsfData also sets.
        mPostArgumentMap.put("propertyTypes", "6");
        if (!TextUtils.isEmpty(filterEvent.jiegouOrNew)) {
            mPostArgumentMap.put("layoutTypes", filterEvent.jiegouOrNew);
        } else {
            mPostArgumentMap.remove("layoutTypes");
        }
        if (!TextUtils.isEmpty(filterEvent.floors)) {
            mPostArgumentMap.put("floors", filterEvent.floors);
        } else {
            mPostArgumentMap.remove("floors");
        }
        // A value containing "@" sends "1@2", "1" sends "1", and any other non-empty value sends
        // "2".
        if (!TextUtils.isEmpty(filterEvent.excludeOr)) {
            if(filterEvent.excludeOr.contains( "@" ))
                mPostArgumentMap.put("exclusion", "1@2");
            else if ("1".equals(filterEvent.excludeOr)) {
                mPostArgumentMap.put("exclusion", "1");
            } else {
                mPostArgumentMap.put("exclusion", "2");
            }
        } else {
            mPostArgumentMap.remove("exclusion");
        }

        // A sort of 0 removes orderField, so the server's default order applies. Any other value
        // is sent as its decimal string.
        if (filterEvent.sort == 0) {
            mPostArgumentMap.remove("orderField");
        } else {
            mPostArgumentMap.put("orderField", String.valueOf(filterEvent.sort));
        }
    }
}
