/*
 * Shows the paged rental-listing results for a search or filter screen, with a loading and error
 * overlay, a row of filter panels, and extra header rows above the listings. The request
 * parameters live in the inherited mPostArgumentMap and mFilterEvent. Launch arguments, filter
 * events and search events all edit these two objects before getZfData reads them. getZfData
 * fetches pages of 30 and hands them to a multi-type adapter. A fresh query with no rows falls
 * back to a recommendations request, and after rows load a place-agent or community-transaction
 * header may be inserted. EventBus registration in onCreateView and unregistration in onDestroy
 * bracket all event delivery.
 */
package com.ralravik.lyj.searchhouse.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.constant.Consts;
import com.belrario.common.db.AreaRecord;
import com.belrario.common.db.AreaRecordDao;
import com.belrario.common.db.PlaceRecord;
import com.belrario.common.db.PlaceRecordDao;
import com.belrario.common.db.SeeHouseRecord;
import com.belrario.common.db.SubwayRecord;
import com.belrario.common.db.SubwayRecordDao;
import com.belrario.common.db.SubwayStationRecord;
import com.belrario.common.db.SubwayStationRecordDao;
import com.belrario.common.db.ZfConditionEntity;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.entity.Result;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.entity.CJHQEntity;
import com.belrario.common.houseinfo.entity.TopSearchDisEntity;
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
import com.belrario.common.utils.TextUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.datastatistics.utils.Common;
import com.belrario.mobile.okhttp.OkHttpUtils;
import com.belrario.uilibrary.loadmore.OnLoadMoreListener;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.activity.SearchHouseResultActivity;
import com.ralravik.lyj.searchhouse.activity.ZFHouseDetailsActivity;
import com.ralravik.lyj.searchhouse.binder.HouseListBannerBinder;
import com.ralravik.lyj.searchhouse.binder.HouseListPreferenceHolderBinder;
import com.ralravik.lyj.searchhouse.binder.SearchHouseXqViewHolderBinder;
import com.ralravik.lyj.searchhouse.binder.XqNoDataTitleViewHolderBinder;
import com.ralravik.lyj.searchhouse.binder.ZFConfigListViewHolderBinder;
import com.ralravik.lyj.searchhouse.entity.ListBannerEntity;
import com.ralravik.lyj.searchhouse.entity.UserPreferenceItemEntity;
import com.ralravik.lyj.searchhouse.entity.XQListNoDataEntity;
import com.ralravik.lyj.searchhouse.event.CJHQResult;
import com.ralravik.lyj.searchhouse.event.EsAddCollectionResult;
import com.ralravik.lyj.searchhouse.event.HomePagerULikeDataResult;
import com.ralravik.lyj.searchhouse.event.HouseSearchEvent;
import com.ralravik.lyj.searchhouse.event.MyCollection;
import com.ralravik.lyj.searchhouse.utils.SeeHouseRecordUtils;
import com.ralravik.lyj.searchhouse.utils.XqOnItemClickListener;
import com.ralravik.lyj.searchhouse.view.HuxingView;
import com.ralravik.lyj.searchhouse.view.PriceView;
import com.ralravik.lyj.searchhouse.view.SortView;
import com.ralravik.lyj.searchhouse.view.TwoDistrictView;
import com.ralravik.lyj.searchhouse.view.ZfMoreView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the click listener for listing rows and as the submit callback for preference-tag rows.
 * Both roles are wired up in setAdapter.
 */
public class SearchZfListFragment extends BaseSearchHouseFragment implements OnItemClickListener, HouseListPreferenceHolderBinder.OnItemSubmitCallBackListener {
    /**
     * Initial backing list handed to the adapter when it is created. Later content arrives through
     * addAllItem and addItem, not through direct edits to this field.
     */
    private List<ZFEntity> mZfList = new ArrayList<>();
    private CommonListAdapter mAdapter;
    /**
     * Binder for ZFEntity rows. It is created once in setAdapter, and after each successful list
     * response it receives the current filter and the request map as JSON.
     */
    private ZFConfigListViewHolderBinder zfListViewHolderBinder;
    /**
     * Overlay inside frameLayout for loading, error and empty states. The onUpdateView codes used
     * here are 0 when offline, 2 after a failed request, 3 when nothing was found, and -1 when
     * listings are shown. onDestroy sets the field to null, and the callbacks check for null
     * before touching it.
     */
    private ErrorViewUtil errorViewUtil = null;

    /**
     * Binds TopSearchDisEntity header rows, which hold place-agent or community data. It is kept
     * as a field so onDestroy can unregister it.
     */
    SearchHouseXqViewHolderBinder searchHouseXqViewHolderBinder;

    /**
     * 当前点击的实体 对象
     */
    private ZFEntity currentEntity;
    /**
     * Together with currentEntity, this records the most recently clicked listing. The collection
     * event handler and loginSuccess use both values to find that row again.
     */
    private int currentPosition;//点击位置

    /**
     * Chinese numerals used as room-count labels in getConditions, looked up by room count minus
     * one. For example, room "3" reads roomsStr[2].
     */
    private String[] roomsStr = {"一", "二", "三", "四", "五"};

    /**
     * getIntentData calls methods on getArguments() without a null check. The bundle passed here
     * must therefore not be null.
     */
    public static SearchZfListFragment newInstance(Bundle bundle) {
        SearchZfListFragment fragment = new SearchZfListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The isRegistered guard matters because the view can be created more than once for the
        // same fragment instance. EventBus throws when one subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Cancels pending OkHttp requests tagged with the list endpoint path, so a late page
        // response does not arrive after teardown.
        OkHttpUtils.getInstance().cancelTag("/stewardnew/zf/queryZfList");
        EventBus.getDefault().unregister(this);
        // Cleans up the overlay and clears the field. Callbacks still in flight test errorViewUtil
        // for null and then skip their overlay updates.
        if (errorViewUtil != null) {
            errorViewUtil.clean();
            errorViewUtil = null;
        }

        if (searchHouseXqViewHolderBinder != null) {
            searchHouseXqViewHolderBinder.unregister();
        }

        super.onDestroy();
    }

    /**
     * True while the fragment is stopped or hidden. It suppresses the found-count toast and makes
     * the FilterHouseEvent handler ignore events, so only the visible list reacts to a filter
     * change.
     */
    boolean isHidden = false;

    @Override
    public void onResume() {
        super.onResume();
        isHidden = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        isHidden = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden = hidden;
    }

    @Override
    protected HouseSourceType setHouseType() {
        return HouseSourceType.ZF;
    }

    /**
     * Persists the whole current filter as JSON in the ZfConditionEntity table. The condition type
     * is "zf" plus the city number, so city 21 gives "zf21".
     */
    @Override
    protected void saveZfConditions() {
        ZfConditionEntity zfCondition = new ZfConditionEntity();
        zfCondition.setConditionType("zf" + AppSettingUtil.getCityNo(getActivity()));
        zfCondition.setConditionJson(JSON.toJSONString(mFilterEvent));
        // insertOrReplaceInTx runs inside a transaction and replaces any existing row that has the
        // same key.
        BaseApplication.getInstance().getDaoSession().getZfConditionEntityDao()
                .insertOrReplaceInTx(new ZfConditionEntity[]{zfCondition});
    }

    @Override
    protected void initData() {
        // This must run first, because it fills mFilterEvent, the request map and
        // isHomeMenuHouseListTo, and the first load below reads all three.
        getIntentData();//获取参数

        // Retry handler for the overlay button. When online, it shows the loading state and
        // repeats the query. With launch arguments it refilters through getZFhouseData, first
        // refreshing the tab titles on a home-menu entry. Without arguments it does a plain
        // first-page reload.
        errorViewUtil = new ErrorViewUtil(BaseApplication.getInstance(), frameLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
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
                    //无网络情况下 点击刷新 按钮及时关闭 动画
                    if (null != errorViewUtil) {
                        // Offline retry: state 0 puts the overlay back at once, so the refresh
                        // animation does not keep running.
                        errorViewUtil.onUpdateView(0);
                    }
                }
            }
        });

        //判断网络
        if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
            // When launched with a form value or from the map screen, this method starts no
            // request. The list stays empty until a filter or search event, or a retry, triggers
            // one.
            if (!TextUtils.isEmpty(form) || isMapFrom) {

            } else {
                if (isHomeMenuHouseListTo) {
                    getZFhouseData(mFilterEvent);
                } else {
                    getZfData(true);
                }
            }
        } else {
            // Offline at start: hides the list and filter bar and shows the overlay in state 0,
            // whose retry button can start the first load later.
            if (null != errorViewUtil) {
                if (null != mSrfHouse) {
                    mSrfHouse.setVisibility(View.GONE);
                }
                if (null != mStvSelect) {
                    mStvSelect.setVisibility(View.GONE);
                }
                if (null != frameLayout) {
                    frameLayout.setVisibility(View.VISIBLE);
                }
                errorViewUtil.onUpdateView(0);
            }
        }

        // Pull-to-refresh is disabled. Paging happens only through the load-more listener, which
        // asks for the next page with getZfData(false).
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
     * 获取传递过来得参数
     */
    private void getIntentData() {
        // Reads the launch bundle into the filter and the request map. rentalWay "1" and "2" get
        // their display labels; any other value keeps the raw code but gets no label.
        isHomeMenuHouseListTo = getArguments().getBoolean("isZfListTo", false);
        String rentalWay = getArguments().getString("rentalWay");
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
        // A parcelable filterEvent replaces the whole mFilterEvent object. The values assigned
        // above survive only if that parcelable carries them too.
        if (getArguments().getParcelable("filterEvent") != null) {
            mFilterEvent = getArguments().getParcelable("filterEvent");
        }
        // A keyword marks the query as a search, so an empty refresh result falls back to
        // recommendations.
        if (!TextUtils.isEmpty(getArguments().getString("keyword"))) {
            mPostArgumentMap.put("keyword", getArguments().getString("keyword"));
            mFilterEvent.keyword = getArguments().getString("keyword");
            isSearch = true;
        }

        // A community id takes precedence over a keyword. The keyword is removed from the request
        // map, but mFilterEvent.keyword is kept for display and header titles.
        if (!TextUtils.isEmpty(getArguments().getString("comId"))) {
            mPostArgumentMap.put("comId", getArguments().getString("comId"));
            mPostArgumentMap.remove("keyword");
            mFilterEvent.comId = getArguments().getString("comId");
        }
        // Subway ids go only into the request map here, not into mFilterEvent.
        if (!TextUtils.isEmpty(getArguments().getString("subWayId"))) {
            mPostArgumentMap.put("subwayLineId", getArguments().getString("subWayId"));
        }
        if (!TextUtils.isEmpty(getArguments().getString("subStationId"))) {
            mPostArgumentMap.put("subStationId", getArguments().getString("subStationId"));
        }

        mPostArgumentMap.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        // userTel is sent only when a phone number is stored; otherwise the key is left out.
        if (!TextUtils.isEmpty(UserInfoUtil.getPhone(BaseApplication.getInstance()))) {
            mPostArgumentMap.put("userTel", UserInfoUtil.getPhone(BaseApplication.getInstance()));
        }

    }


    /**
     * Makes the recentDeploy flag go out with the first request of this fragment instance only.
     * Every later request, including load-more pages, removes it.
     */
    private boolean isFirstQuery = true;

    /**
     * 获取租房list列表数据
     */
    protected void getZfData(final boolean isRefresh) {
        // A refresh resets the page to 1; a load-more increments it before the request. The
        // failure paths decrement it again. For example, a failed load of page 3 leaves pageNo at
        // 2, so the next load-more asks for page 3 again.
        if (isRefresh) {
            pageNo = 1;
        } else {
            pageNo++;
        }
        mPostArgumentMap.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        mPostArgumentMap.put("pageNo", String.valueOf(pageNo));
        mPostArgumentMap.put("pageSize", "30");
        mPostArgumentMap.put("includeFrontImage", "1");
        // uuid takes the statistics agent's ssid header, or an empty string when that header is
        // missing.
        mPostArgumentMap.put("uuid", TextUtils.isEmpty(DSAgent.getCommonHeaders().get("ssid")) ? "" : DSAgent.getCommonHeaders().get("ssid"));
        mPostArgumentMap.put("tgLocationKey", "app_zf_list");
        mPostArgumentMap.put("starHouseQuery", "1");

        //看下是否从首页最近上架过来
        if (isFirstQuery && !TextUtils.isEmpty(getArguments().getString("recentDeploy"))) {
            isFirstQuery = false;
            mPostArgumentMap.put("recentDeploy", "1");
        } else {
            mPostArgumentMap.remove("recentDeploy");
        }

        // Both callbacks return early when the activity is gone or finishing, so no views are
        // touched after teardown.
        Util.request("/stewardnew/zf/queryZfList", mPostArgumentMap, new CommonResultCallback<ZFListResult>(ZFListResult.class) {
            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // The skeleton placeholder belongs only to a first-page load. It is hidden once
                // and the field is set to null so nothing hides it again.
                if (isRefresh) {
                    if (null != skeletonScreen) {
                        skeletonScreen.hide();
                        skeletonScreen = null;
                    }
                }
                if (errorViewUtil != null) {
                    if (frameLayout.getVisibility() == View.VISIBLE) {
                        frameLayout.setVisibility(View.GONE);
                    }
                    errorViewUtil.onCloseLoading();
                }


                // A failed refresh replaces the list with error state 2. The filter bar stays
                // visible when isScreen is set, that is, when the refresh came from a filter or
                // search, so the user can still change the conditions.
                if (isRefresh) {
                    if (errorViewUtil != null) {
                        if (null != mSrfHouse) {
                            mSrfHouse.setVisibility(View.GONE);
                        }
                        if (null != mStvSelect && !isScreen) {
                            //只有筛选时，不做处理 其他情况 都需要隐藏
                            mStvSelect.setVisibility(View.GONE);
                        }

                        if (null != frameLayout) {
                            frameLayout.setVisibility(View.VISIBLE);
                        }
                        errorViewUtil.onUpdateView(2);
                    }
                    // The filter is saved under "zf" plus the city number even after a failure, as
                    // long as getConditions produces some text. Errors while saving are ignored.
                    if (TextUtil.isValidate(getConditions().toString())) {
                        try {
                            String key = "zf" + AppSettingUtil.getCityNo(getActivity());
                            AppSettingUtil.setCommonStr(getActivity(), key, JSON.toJSONString(mFilterEvent));
                        } catch (Exception e1) {

                        }
                    }

                } else {
                    // The load-more failure footer is shown only when CommonUtils.isNetWorkAvailable()
                    // returns false.
                    if (!CommonUtils.isNetWorkAvailable()) {
                        mRvHouse.showFailUI();
                    }
                }


                // Rolls back the increment made for the failed load-more page.
                if (mSrfHouse != null && !isRefresh) {
                    pageNo--;
                }

                // Both flags describe only the request that just ended, so they are cleared before
                // the next one.
                isScreen = false;
                isSearch = false;
                //加载完毕后显示
                tagScrollView.setVisibility(View.VISIBLE);
            }

            // Load-more is turned on first and may be turned off further down once the last page
            // has arrived.
            @Override
            public void onResult(final ZFListResult result) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (isRefresh) {
                    if (null != skeletonScreen) {
                        skeletonScreen.hide();
                        skeletonScreen = null;
                    }
                }
                if (errorViewUtil != null) {
                    if (frameLayout.getVisibility() == View.VISIBLE) {
                        frameLayout.setVisibility(View.GONE);
                    }
                    errorViewUtil.onCloseLoading();
                }
                mRvHouse.setHasLoadMore(true);
                if (result != null && result.success) {
                    if (result.data != null && result.data.zfList != null && result.data.zfList.data != null) {
                        // The server may resolve the query to a place. A community id wins.
                        // Otherwise an area code, with an optional place code, is copied into the
                        // filter and applied to the district panel. Otherwise an existing subway
                        // line and station pair is applied. The district panel is child 0,
                        // following the order in setSearchView.
                        if (TextUtil.isValidate(result.data.comId)) {
                            mFilterEvent.comId = result.data.comId;
                        } else if (TextUtil.isValidate(result.data.areaCode)) {
                            mFilterEvent.areaCode = result.data.areaCode;
                            if (TextUtil.isValidate(result.data.placeCode)) {
                                mFilterEvent.placeCode = result.data.placeCode;
                            }
                            onFindArea(result.data.areaCode, mFilterEvent);

                            ((TwoDistrictView) mVfSelectInfo.getChildAt(0)).refreshUIbyHouseFilterEvent(mFilterEvent);
                        } else if (TextUtil.isValidate(mFilterEvent.subWayId) && TextUtil.isValidate(mFilterEvent.subStationId)) {
                            onFindSubway(mFilterEvent.subWayId, mFilterEvent.subStationId, mFilterEvent);

                            ((TwoDistrictView) mVfSelectInfo.getChildAt(0)).refreshUIbyHouseFilterEvent(mFilterEvent);
                        }

                        // The listing binder gets the current filter and the exact parameter JSON,
                        // both captured after the location update above.
                        zfListViewHolderBinder.setFilterHouseEvent(mFilterEvent, JSON.toJSONString(mPostArgumentMap));

                        // The keyword-count statistic is sent once per refresh, not for load-more
                        // pages.
                        if (mPostArgumentMap.containsKey("keyword")) {
                            if (isRefresh) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("searchKey", mPostArgumentMap.get("keyword"));
                                map.put("number", result.data.zfList.totalRecord + "");
                                StatisticUtil.onSpecialEvent("ARentList002", map);
                            }
                        }
                        // The found-count toast appears only on a refresh, only while the fragment
                        // is visible, and only when the total is above zero.
                        if (isRefresh && !isHidden && result.data.zfList.totalRecord > 0) {
                            CommonUtils.toast(getActivity(), "共找到" + result.data.zfList.totalRecord + "套房源", 2, 300);
                        }
                        // An empty first page hides the list and switches to the recommendations
                        // fallback. An empty load-more page goes to the else branch instead.
                        if (result.data.zfList.data.size() == 0 && isRefresh) {
                            if (errorViewUtil != null) {
                                if (null != mStvSelect && !isScreen) {
                                    //只有筛选时，不做处理 其他情况 都需要隐藏
                                    mStvSelect.setVisibility(View.GONE);
                                }
                            }
                            mSrfHouse.setVisibility(View.GONE);
                            mSrfHouse.setEnabled(false);

                            getHotHouse();
                        } else {
                            // Listings exist, or this is a load-more page: the list and filter bar
                            // are shown, and the overlay is hidden with state -1.
                            mSrfHouse.setVisibility(View.VISIBLE);
                            if (errorViewUtil != null) {
                                if (null != mStvSelect) {
                                    mStvSelect.setVisibility(View.VISIBLE);
                                }
                                if (null != frameLayout) {
                                    frameLayout.setVisibility(View.GONE);
                                }
                                errorViewUtil.onUpdateView(-1);
                            }
                        }

                        // On a refresh, addAllItem with true replaces the adapter rows. Then at
                        // most one header lookup starts: a single placeCode first, then the
                        // placeCodes list, then the community id. None of these lookups starts
                        // when the first page was empty.
                        if (isRefresh) {
                            if (result.data.zfList != null && result.data.zfList.data != null && result.data.zfList.data.size() > 0) {
                                List<ZFEntity> topiclist = new ArrayList<>();
                                topiclist.addAll(result.data.zfList.data);
                                mAdapter.addAllItem(topiclist, isRefresh);

                                if (mFilterEvent != null) {
                                    if (!TextUtils.isEmpty(mFilterEvent.placeCode)) {
                                        onGetSqHq(true, mFilterEvent.placeCode);
                                    } else if (!TextUtils.isEmpty(mFilterEvent.placeCodes)) {
                                        String resultPlace = "";
                                        // Several place codes are joined by "@". The list is
                                        // sorted with MapComparator and the last element is used.
                                        // For example, "a@b@c" yields whichever code MapComparator
                                        // ranks last.
                                        if (mFilterEvent.placeCodes.contains("@")) {
                                            try {
                                                List<String> mapLs = Arrays.asList(mFilterEvent.placeCodes.split("@"));
                                                Collections.sort(mapLs, new MapComparator());
                                                resultPlace = mapLs.get(mapLs.size() - 1);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            resultPlace = mFilterEvent.placeCodes;
                                        }
                                        if (TextUtil.isValidate(resultPlace)) {
                                            onGetSqHq(true, resultPlace);
                                        }
                                    } else if (!TextUtils.isEmpty(mFilterEvent.comId)) {
                                        onGetCjHq(true);
                                    }
                                }
                            }
                        } else {
                            // A load-more page is appended after the existing rows.
                            mAdapter.addAllItem(result.data.zfList.data, isRefresh);
                        }
                    } else if (isRefresh && (isSearch || isScreen)) {
                        mSrfHouse.setEnabled(false);
                        getHotHouse();
                    }
                    // Load-more stops once pageNo reaches totalPage; for example, pageNo 3 with
                    // totalPage 3 turns it off. A response with no data keeps load-more enabled.
                    if (result.data != null && result.data.zfList != null && pageNo >= result.data.zfList.totalPage) {
                        //全部加载完毕
                        mRvHouse.setHasLoadMore(false);
                    } else {
                        mRvHouse.onLoadMoreComplete();
                    }
                } else {
                    // The server reported failure. A load-more rolls the page back and shows the
                    // failure footer. If rows are already on screen, only a toast appears;
                    // otherwise the overlay shows error state 2. Any exception in this block is
                    // swallowed.
                    if (!isRefresh) {
                        pageNo--;
                        mRvHouse.setHasLoadMore(true);
                        mRvHouse.showFailUI();
                    }
                    try {
                        if (mAdapter.getItemCount() > 0) {
                            CommonUtils.toast(getActivity(), getString(R.string.str_server_error), 2);
                        } else {
                            if (null != errorViewUtil) {
                                errorViewUtil.onUpdateView(2);
                            }
                        }
                    } catch (Exception e) {

                    }
                }
                // isSearch is left as it is on this path; only isScreen is cleared.
                isScreen = false;
                //加载完毕后显示
                tagScrollView.setVisibility(View.VISIBLE);
                // Saves the filter under the same per-city key as the failure path, again only
                // when getConditions yields text.
                if (TextUtil.isValidate(getConditions().toString())) {
                    try {
                        String key = "zf" + AppSettingUtil.getCityNo(getActivity());
                        AppSettingUtil.setCommonStr(getActivity(), key, JSON.toJSONString(mFilterEvent));
                    } catch (Exception e) {

                    }
                }
            }

        });

    }


    /**
     * The base class may call this more than once, so the first adapter is cached and returned.
     * Each row class is registered to its own binder: preference prompts, listings, banner topics,
     * place or community headers, and the no-data title.
     */
    @Override
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> setAdapter() {
        if (mAdapter != null) {
            return mAdapter;
        }

        // The listing binder survives even when the adapter is rebuilt, and it gets the collect
        // icon and the shared animation drawable.
        if (zfListViewHolderBinder == null) {
            zfListViewHolderBinder = new ZFConfigListViewHolderBinder(getActivity(), 2);
            zfListViewHolderBinder.setItemClickListener(this);
            zfListViewHolderBinder.setShowCollectIcon();
            zfListViewHolderBinder.setMyAnimationDrawable(mMyAnimationDrawable);
        }

        HouseListBannerBinder topicBinder = new HouseListBannerBinder(getActivity(), HouseSourceType.ZF);
        mAdapter = new CommonListAdapter(BaseApplication.getInstance(), mZfList);
        mAdapter.register(UserPreferenceItemEntity.class, new HouseListPreferenceHolderBinder(getActivity(), HouseSourceType.ZF, this));
        mAdapter.register(ZFEntity.class, zfListViewHolderBinder);
        mAdapter.register(TopicsEntity.class, topicBinder);

        searchHouseXqViewHolderBinder = new SearchHouseXqViewHolderBinder(getActivity(), mHouseType, new MyXqOnItemClickListener());
        mAdapter.register(TopSearchDisEntity.class, searchHouseXqViewHolderBinder);

        // The no-data title binder gets an empty click listener, so taps on its rows do nothing.
        XqNoDataTitleViewHolderBinder xqNoDataTitleViewHolderBinder = new XqNoDataTitleViewHolderBinder(getActivity(), new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onViewClick(View view) {
            }
        });
        mAdapter.register(XQListNoDataEntity.class, xqNoDataTitleViewHolderBinder);
        return mAdapter;
    }


    @Override
    protected void setSearchView() {
        // The five tab labels are area, price, layout, more and sort. The panels below must be
        // added in this same order.
        String[] descTextArray = {"区域", "价格", "户型", "更多", "排序"};
        mStvSelect.setTvDesc(descTextArray);
        mStvSelect.isSortSelectViewShow(true);
        /**区域下拉*/
        TwoDistrictView districtView = new TwoDistrictView(getActivity(), mCityInfoList, mSubwayInfoList, 1, false, false);
        // The panels are later found by index: child 0 is cast to TwoDistrictView and child 4 to
        // SortView. Changing the insertion order breaks those casts.
        districtView.setRelevantView(mStvSelect, mVfSelectInfo);
        districtView.setShowBottomLayout(true);
        districtView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(districtView);
        /**价格*/
        PriceView priceView = new PriceView(getActivity(), 1);
        priceView.setRelevantView(mStvSelect, mVfSelectInfo);
        priceView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(priceView);
        /**户型*/
        HuxingView huxingView = new HuxingView(getActivity(), false);
        huxingView.setRelevantView(mStvSelect, mVfSelectInfo);
        huxingView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(huxingView);
        /**更多*/
        ZfMoreView zcView = new ZfMoreView(getActivity());
        zcView.setRelevantView(mStvSelect, mVfSelectInfo);
        zcView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(zcView);
        /**排序*/
        SortView sortViewZf = new SortView(getActivity(), 1);
        sortViewZf.setRelevantView(mStvSelect, mVfSelectInfo);
        sortViewZf.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(sortViewZf);

        //根据条件筛选 设置TabTitle
        if (isHomeMenuHouseListTo) {
            onRefreshFilter(mFilterEvent, HouseSourceType.ZF, true);
        }

        // Stamps the shared filter with this fragment's simple class name.
        mFilterEvent.classTag = this.getClass().getSimpleName();

    }

    /**
     * Pushes the loaded city and subway lists into the district panel. The work is posted to the
     * UI thread because it touches views, and all exceptions are swallowed. A home-menu entry also
     * reapplies the current filter to the panel.
     */
    @Override
    protected void loadDataComplete() {
        try {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            TwoDistrictView districtView = ((TwoDistrictView) mVfSelectInfo.getChildAt(0));
                            districtView.updateData(mCityInfoList, mSubwayInfoList);
                            if (isHomeMenuHouseListTo) {
                                districtView.refreshUIbyHouseFilterEvent(mFilterEvent);
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Listing taps and collect-icon taps both arrive here. Negative positions and rows that are
     * not ZFEntity, such as headers, banners and titles, are ignored.
     */
    @Override
    public void onItemClick(View v, int position) {
        if (position < 0) return;
        if (mAdapter.getmList().get(position) == null || !(mAdapter.getmList().get(position) instanceof ZFEntity)) {
            return;
        }
        final ZFEntity zfEntity = (ZFEntity) mAdapter.getmList().get(position);

        // Recorded before branching, so that a later collection event or loginSuccess can find the
        // same row again.
        currentEntity = zfEntity;
        currentPosition = position;

        // When logged in, the collect icon calls toCollection, which removes or adds the
        // collection based on the row's flag. When logged out, loginType 2 marks the pending
        // action, and loginSuccess completes it after login.
        if (v.getId() == R.id.iv_esfList_collect) {
            if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
                toCollection(zfEntity, position, true);
            } else {
                loginType = 2;
                LoginResultManager.getInstance().goToHalfLogin(this, getActivity(), "", "");
            }
        } else {
            // Marks the listing as viewed and redraws only that row. Any exception from the redraw
            // is ignored.
            if (!zfEntity.isLook) {
                zfEntity.isLook = true;
                try {
                    mAdapter.notifyItemChanged(position);
                } catch (Exception e) {

                }
            }

            // The click statistic records the row position, ad fields, the full request map as
            // JSON, and whether the row came from the recommendations fallback.
            HashMap<String, String> map = new HashMap<>();
            map.put("fhId", String.valueOf(zfEntity.houseId));
            map.put("position", String.valueOf(position));
            map.put("adId", String.valueOf(zfEntity.tgId));
            map.put("adType", zfEntity.tgType + "");
            map.put("tgLocationId", zfEntity.tgLocationId + "");

            map.put("searchParams", JSON.toJSONString(mPostArgumentMap));
            map.put("type", zfEntity.isRecommendHouse ? "1" : "0");
            map.put("description", "租房搜索结果页");
            // Rows without a uniqueKey are reported as "c-strategy".
            map.put("uniqueKey", TextUtils.isEmpty(zfEntity.uniqueKey) ? "c-strategy" : zfEntity.uniqueKey);
            StatisticUtil.onSpecialEvent("ARentList005", map);

            // The details screen gets the house id, house type 1 and the ad fields as strings,
            // plus the whole entity as a parcelable. Afterwards the click is stored in the
            // seen-house record table, stamped with the current time.
            Bundle bundle = new Bundle();
            bundle.putString("houseId", String.valueOf(zfEntity.houseId));
            bundle.putString("houseType", String.valueOf(1));
            bundle.putString("tgId", TextUtils.isEmpty(zfEntity.tgId) ? "" : zfEntity.tgId);
            bundle.putString("tgWorkerId", zfEntity.tgWorkerId);
            bundle.putString("tgLocationId", zfEntity.tgLocationId);
            bundle.putString("tgType", zfEntity.tgType + "");
            bundle.putParcelable("zfHouseEntity", zfEntity);
            IntentUtil.gotoActivity(getActivity(), ZFHouseDetailsActivity.class, bundle);
            //保存到看房记录数据库
            SeeHouseRecordUtils.saveSeeHouseRecord(BaseApplication.getInstance(), new SeeHouseRecord(Long.valueOf(zfEntity.houseId), System.currentTimeMillis(), JSON.toJSONString(zfEntity), 1));
        }
    }

    /**
     * 收藏监听
     *
     * @param myCollection
     */
    @Subscribe
    public void onEvent(MyCollection myCollection) {
        // The last clicked row is updated only if that index still holds the same entity instance.
        // After a refresh replaces the list, the identity check fails and the event is ignored.
        if (currentPosition < 0 || currentPosition >= mAdapter.getmList().size()
                || mAdapter.getmList().get(currentPosition) != currentEntity || currentEntity == null) {
            return;
        }
        ZFEntity zfEntity = (ZFEntity) mAdapter.getmList().get(currentPosition);
        // Toggles the collected flag rather than setting it, so each event flips the icon once.
        zfEntity.collected = !zfEntity.collected;
        mAdapter.notifyItemChanged(currentPosition);
    }

    /**
     * 筛选接收
     *
     * @param event
     */
    @Subscribe
    public void onEvent(final FilterHouseEvent event) {
        // Filter events are ignored while the map activity is current, or while this fragment is
        // hidden.
        if (Common.getActivityName(BaseApplication.getInstance()).contains("MapMainActivity")) {
            return;
        }

        if (isHidden) return;
        // Rebuilds the request map from the event and reloads. The tag group is refreshed
        // immediately and again 700 ms later inside getZFhouseData.
        getZFhouseData(event);

        refreshTagGroup(event);
    }

    /**
     * Handles a new search. The base class resets the filter, the map is rebuilt from that filter,
     * and then the event's keyword, community, school and location ids override the matching keys.
     */
    @Subscribe
    public void onEvent(HouseSearchEvent event) {
        if (Common.getActivityName(BaseApplication.getInstance()).contains("MapMainActivity")) {
            return;
        }
        restSearchData(event, HouseSourceType.ZF);

        setPostArgumentMap(mFilterEvent);

        // Location keys are mutually exclusive, and the later checks win. For example, an event
        // with both areaCode and subwayLineId ends with only subwayLineId in the map, because the
        // subway branch removes areaCode and placeCodeOr.
        if (event != null) {
            if (!TextUtils.isEmpty(event.keyword)) {
                mFilterEvent.keyword = event.keyword;
                mPostArgumentMap.put("keyword", event.keyword);
            } else {
                mFilterEvent.keyword = "";
                mPostArgumentMap.remove("keyword");
            }

            // Keeps the host activity's search box in step with the keyword now in the filter.
            if (getActivity() != null && getActivity() instanceof SearchHouseResultActivity) {
                ((SearchHouseResultActivity) getActivity()).setKeyword(mFilterEvent.keyword);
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
            // A null event clears every keyword, community, school and location key, so the reload
            // runs without location terms.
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
        // The refresh only starts when CommonUtils.isNetWorkAvailable() returns true. isScreen is set
        // first so that a failed refresh keeps the filter bar visible. The tag group is refreshed
        // in either case.
        if (CommonUtils.isNetWorkAvailable()) {
            isScreen = true;
            getZfData(true);
        }
        refreshTagGroup(mFilterEvent);

    }


    /**
     * Applies a filter event and starts a first-page reload. The map is updated at once, while the
     * sort panel (child 4) and the tag group are updated 700 ms later on the handler.
     */
    protected void getZFhouseData(final FilterHouseEvent event) {
        setPostArgumentMap(event);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((SortView) mVfSelectInfo.getChildAt(4)).setFilterHouseEvent(event);
                refreshTagGroup(event);
            }
        }, 700);
        // The request goes out only when CommonUtils.isNetWorkAvailable() returns true. The statistics
        // event gets a copy of the map, so later edits to mPostArgumentMap do not change what was
        // reported.
        if (CommonUtils.isNetWorkAvailable()) {
            isScreen = true;
            HashMap<String, String> screenResultMap = new HashMap<>();
            screenResultMap.putAll(mPostArgumentMap);
            StatisticUtil.onSpecialEvent("ARentList004", screenResultMap);

            getZfData(true);
        }
    }

    /**
     * Translates a filter event into request keys. Most conditions either put their key or remove
     * it, so values from an earlier filter do not linger. It also writes keyword and comId back
     * into mFilterEvent, which may be the same object as event.
     */
    private void setPostArgumentMap(FilterHouseEvent event) {
        if (!TextUtils.isEmpty(event.keyword)) {
            mFilterEvent.keyword = event.keyword;
            mPostArgumentMap.put("keyword", event.keyword);
        } else {
            mFilterEvent.keyword = "";
            mPostArgumentMap.remove("keyword");
        }

        // A community id removes the keyword key set just above, so a community query never sends
        // both.
        if (!TextUtils.isEmpty(event.comId)) {
            mFilterEvent.comId = event.comId;
            mPostArgumentMap.put("comId", event.comId);
            mPostArgumentMap.remove("keyword");
        } else {
            mFilterEvent.comId = "";
            mPostArgumentMap.remove("comId");
        }

        // Area and place selections drop the subway keys, and the subway checks further down drop
        // area and place keys. Because the subway checks run later, a subway selection wins when
        // both are set.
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

        // A radius always sends distance. Only when the current position is known are latitude and
        // longitude added and all four location keys dropped.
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

        // Without a subway line or an area code, all four location keys are cleared. For example,
        // an event with only placeCodes "x" first puts placeCodeOr "x" and then loses it here.
        if (TextUtils.isEmpty(event.subWayId) && TextUtils.isEmpty(event.areaCode)) {
            mPostArgumentMap.remove("areaCode");
            mPostArgumentMap.remove("placeCodeOr");
            mPostArgumentMap.remove("subwayLineId");
            mPostArgumentMap.remove("subwayStationIdOr");
        }

        // A price tag list joined with "@" is sent as it is. Otherwise the start and end values
        // become "start-end", with decimals cut off: 1500.0 and 3000.0 give "1500-3000". Both
        // values at 0 mean no price condition.
        if (!TextUtils.isEmpty(event.priceTags) && event.priceTags.contains("@")) {
            mPostArgumentMap.put("priceTags", event.priceTags);
        } else {
            if (event.priceStart == 0 && event.priceEnd == 0) {
                mPostArgumentMap.remove("priceTags");
            } else {
                mPostArgumentMap.put("priceTags", (int) event.priceStart + "-" + (int) event.priceEnd);
            }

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

        // Only a single lift choice is sent: "1" becomes hasElevator 1 and "2" becomes 0. An empty
        // value, or several values joined with "@", removes the key.
        if (!TextUtils.isEmpty(event.liftOr) && !event.liftOr.contains("@")) {
            if ("1".equals(event.liftOr)) {
                mPostArgumentMap.put("hasElevator", "1");
            } else if ("2".equals(event.liftOr)) {
                mPostArgumentMap.put("hasElevator", "0");
            }
        } else {
            mPostArgumentMap.remove("hasElevator");
        }

        if (!TextUtils.isEmpty(event.propertyOrNew)) {
            mPostArgumentMap.put("propertyTypes", event.propertyOrNew);
        } else {
            mPostArgumentMap.remove("propertyTypes");
        }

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

        // Sort 0 means the default order, so orderField is left out.
        if (event.sort == 0) {
            mPostArgumentMap.remove("orderField");
        } else {
            mPostArgumentMap.put("orderField", String.valueOf(event.sort));
        }
    }

    @Override
    public void onViewClick(View view) {

    }


    /**
     * Click statistics are always sent. The preference tags are saved only when
     * NetWorkUtil.isNetWorkAvailable returns true.
     */
    @Override
    public void onSubmit(List<String> tagList, UserPreferenceItemEntity itemEntity) {
        StatisticUtil.onSpecialEvent("A08948736");
        String tags = getPreferenceTag(tagList, itemEntity);
        if (NetWorkUtil.isNetWorkAvailable(getActivity())) {
            onSaveUserPreferenceTag(tags, HouseSourceType.ZF.getValue());
        }
    }

    /**
     * Fallback used when a search or filter finds nothing. It requests 10 recommendations. On
     * success, the adapter is replaced with a title row and the recommended rows, which are
     * flagged isRecommendHouse; load-more is turned off and the list is scrolled to the top. An
     * empty or failed result shows no-data state 3. A failed request shows error state 2.
     */
    private void getHotHouse() {
        // deviceId uses the same ssid header as the list request's uuid, and the city code becomes
        // an empty string when none is stored.
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", TextUtils.isEmpty(DSAgent.getCommonHeaders().get("ssid")) ? "" : DSAgent.getCommonHeaders().get("ssid"));
        params.put("cityCode", !TextUtils.isEmpty(AppSettingUtil.getCityNo(getActivity())) ? AppSettingUtil.getCityNo(getActivity()) : "");
        params.put("limit", "10");
        // The phone value is whatever getPhone returns, with no empty-value check like the one
        // used for userTel.
        params.put("phone", UserInfoUtil.getPhone(BaseApplication.getInstance()));
        Util.request("/stewardnew/house/guessULike", params, new CommonResultCallback<HomePagerULikeDataResult>(HomePagerULikeDataResult.class) {
            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // A network failure hides the list and shows error state 2. Unlike the other
                // paths, the filter bar visibility is left as it is.
                if (errorViewUtil != null) {
                    if (null != mSrfHouse) {
                        mSrfHouse.setVisibility(View.GONE);
                    }
                    if (null != frameLayout) {
                        frameLayout.setVisibility(View.VISIBLE);
                    }
                    errorViewUtil.onCloseLoading();
                    errorViewUtil.onUpdateView(2);
                }

            }

            @Override
            public void onResult(HomePagerULikeDataResult result) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (errorViewUtil != null) {
                    if (frameLayout.getVisibility() == View.VISIBLE) {
                        frameLayout.setVisibility(View.GONE);
                    }
                    errorViewUtil.onCloseLoading();
                }

                // A successful response shows the list and filter bar again, even if the
                // recommendation list then turns out to be empty.
                if (result != null && result.success) {
                    mSrfHouse.setVisibility(View.VISIBLE);
                    if (null != mStvSelect) {
                        mStvSelect.setVisibility(View.VISIBLE);
                    }
                    if (result.data != null && result.data.zfs != null && result.data.zfs.size() > 0) {
                        List<Object> topiclist = new ArrayList<>();
                        // The title row goes first. It is drawn with a transparent background and
                        // without a tip.
                        XQListNoDataEntity xqListNoDataEntity = new XQListNoDataEntity();
                        xqListNoDataEntity.title = "其他租房推荐";
                        xqListNoDataEntity.bgTran = true;
                        xqListNoDataEntity.showTip = false;
                        topiclist.add(xqListNoDataEntity);

                        // Every recommended listing is flagged isRecommendHouse. onItemClick
                        // reports that flag as type 1 in its click statistic.
                        for (ZFEntity zfEntity : result.data.zfs) {
                            zfEntity.isRecommendHouse = true;
                            topiclist.add(zfEntity);
                        }
                        // Picks a header the same way the main list does, but passes false, so the
                        // header's hasHouseData is 2. With no place or community to look up, a
                        // plain header with hasHouseData 2 is put at index 0 right away.
                        if (mFilterEvent != null) {
                            if (!TextUtils.isEmpty(mFilterEvent.placeCode)) {
                                onGetSqHq(false, mFilterEvent.placeCode);
                            } else if (!TextUtils.isEmpty(mFilterEvent.placeCodes)) {
                                String resultPlace = "";
                                if (mFilterEvent.placeCodes.contains("@")) {
                                    try {
                                        List<String> mapLs = Arrays.asList(mFilterEvent.placeCodes.split("@"));
                                        Collections.sort(mapLs, new MapComparator());
                                        resultPlace = mapLs.get(mapLs.size() - 1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    resultPlace = mFilterEvent.placeCodes;
                                }
                                if (TextUtil.isValidate(resultPlace)) {
                                    onGetSqHq(false, resultPlace);
                                }
                            } else if (!TextUtils.isEmpty(mFilterEvent.comId)) {
                                onGetCjHq(false);
                            } else {
                                TopSearchDisEntity entity = new TopSearchDisEntity();
                                entity.hasHouseData = 2;
                                topiclist.add(0, entity);
                            }
                        } else {
                            TopSearchDisEntity entity = new TopSearchDisEntity();
                            entity.hasHouseData = 2;
                            topiclist.add(0, entity);
                        }
                        // Replaces all rows with the recommendations and ends paging. A place or
                        // community header requested above arrives later and is inserted at index
                        // 0, or at index 1 after a banner.
                        mAdapter.addAllItem(topiclist, true);
                        mRvHouse.onLoadMoreComplete();
                        mRvHouse.setHasLoadMore(false);

                        // Scrolls back to the top, since the rows were replaced.
                        layoutManager.scrollToPosition(0);
                    } else {
                        //没有找到相关房源
                        mRvHouse.setNoLoadMoreHideView(true);
                        // Nothing to recommend: the overlay shows the no-data icon and text in
                        // state 3, and the list is hidden.
                        if (null != frameLayout) {
                            frameLayout.setVisibility(View.VISIBLE);
                        }
                        if (mSrfHouse != null) {
                            mSrfHouse.setVisibility(View.GONE);
                        }
                        if (null != errorViewUtil) {
                            errorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_01, "暂无房源数据");
                            errorViewUtil.onUpdateView(3);
                        }
                    }
                } else {
                    //没有找到相关房源
                    mRvHouse.setNoLoadMoreHideView(true);
                    if (null != frameLayout) {
                        frameLayout.setVisibility(View.VISIBLE);
                    }
                    if (mSrfHouse != null) {
                        mSrfHouse.setVisibility(View.GONE);
                    }
                    if (null != errorViewUtil) {
                        errorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_01, "暂无房源数据");
                        errorViewUtil.onUpdateView(3);
                    }
                }
            }

        });
    }

    /**
     * 获取小区成交数据
     */
    private void onGetCjHq(final boolean hasEsfData) {
        // Fetches community transaction data for mFilterEvent.comId and turns it into a header
        // row. hasEsfData becomes hasHouseData 1 when the main query found listings, and 2 when
        // the header sits above recommendations.
        Map<String, String> params = new HashMap<>();
        params.put("comId", mFilterEvent.comId);

        Util.request("/stewardnew/community/queryCommunityTransaction", params, new CommonResultCallback<CJHQResult>(CJHQResult.class) {
            @Override
            public void onError(Call call, Exception e) {
                // Failures are ignored, so the list simply has no header.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
            }

            @Override
            public void onResult(final CJHQResult result) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // A missing or unsuccessful response adds nothing.
                if (result == null || !result.success) {
                    return;
                }
                // Writes the inherited topSearchDisEntity field, so the last header response to
                // arrive overwrites the field.
                topSearchDisEntity = new TopSearchDisEntity();
                topSearchDisEntity.cjhqEntity = result.data;

                // The title is the community name, or the keyword when the response has no name.
                if (topSearchDisEntity.cjhqEntity != null && !TextUtils.isEmpty(topSearchDisEntity.cjhqEntity.getComName())) {
                    topSearchDisEntity.disTitle = topSearchDisEntity.cjhqEntity.getComName();
                } else {
                    topSearchDisEntity.disTitle = mFilterEvent.keyword;
                }

                topSearchDisEntity.searchType = 5;
                topSearchDisEntity.topSearchType = 1;
                topSearchDisEntity.comId = mFilterEvent.comId;
                topSearchDisEntity.hasHouseData = hasEsfData ? 1 : 2;


                // The header goes after a leading banner row when one is present, otherwise at the
                // top. It is not added when the list is empty.
                if (mAdapter.getmList() != null && mAdapter.getmList().size() > 0) {
                    if (mAdapter.getmList().get(0) instanceof ListBannerEntity) {
                        mAdapter.addItem(topSearchDisEntity, 1);
                    } else {
                        mAdapter.addItem(topSearchDisEntity, 0);
                    }
                }
            }

        });
    }

    /**
     * 获取板块经纪人信息
     *
     * @param hasEsfData 是否有房源数据
     * @param placeCode  板块 code
     */
    private void onGetSqHq(final boolean hasEsfData, String placeCode) {
        // Fetches agent information for one place code and turns it into a header row. The
        // hasEsfData flag works the same way as in onGetCjHq.
        Map<String, String> params = new HashMap<>();
        params.put("placeCode", placeCode);

        Util.request("/stewardnew/zf/queryPlaceAgentInfo", params, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

            }

            @Override
            public void onResult(final Result result) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (result == null || !result.success) {
                    return;
                }
                topSearchDisEntity = new TopSearchDisEntity();
                // The untyped data is serialized back to JSON and then parsed as a CJHQEntity.
                // This lets the same header fields hold place-agent information.
                topSearchDisEntity.cjhqEntity = JSON.parseObject(result.data.toJSONString(), CJHQEntity.class);

                // The title falls back in order: place name, then the search keyword, then the
                // district display text.
                if (topSearchDisEntity.cjhqEntity != null && !TextUtils.isEmpty(topSearchDisEntity.cjhqEntity.getPlaceName())) {
                    topSearchDisEntity.disTitle = topSearchDisEntity.cjhqEntity.getPlaceName();
                } else if (!TextUtils.isEmpty(mFilterEvent.keyword)) {
                    topSearchDisEntity.disTitle = mFilterEvent.keyword;
                } else {
                    topSearchDisEntity.disTitle = mFilterEvent.districtShowText;
                }

                // Unlike the community header, searchType is copied from the inherited field.
                topSearchDisEntity.searchType = searchType;
                topSearchDisEntity.topSearchType = 1;
                topSearchDisEntity.comId = mFilterEvent.comId;
                topSearchDisEntity.hasHouseData = hasEsfData ? 1 : 2;


                // Placement follows the same rule as in onGetCjHq: after a leading banner,
                // otherwise first, and skipped when the list is empty.
                if (mAdapter.getmList() != null && mAdapter.getmList().size() > 0) {
                    if (mAdapter.getmList().get(0) instanceof ListBannerEntity) {
                        mAdapter.addItem(topSearchDisEntity, 1);
                    } else {
                        mAdapter.addItem(topSearchDisEntity, 0);
                    }
                }
            }
        });
    }

    /**
     * Builds a readable summary of the filter. Segments are separated by "/" and items inside a
     * segment by "，". Each segment's trailing "，" becomes "/", and the last "/" is removed at the
     * end. For example, area A with places P1 and P2 plus price "1500-3000" yields
     * "A·P1，A·P2/1500-3000". Callers check only whether the result is non-empty.
     */
    private StringBuilder getConditions() {
        StringBuilder conditions = new StringBuilder();

        // Only the location mode selected in districtPositionName contributes: area, subway or
        // nearby. Any other value adds no location text.
        if ("区域".equals(mFilterEvent.districtPositionName)) {
            if (TextUtil.isValidate(mFilterEvent.placeCodes)) {
                // Each place code is looked up in the local place table, and codes without a
                // matching row are skipped. The area name is looked up once and used as the prefix
                // for every place.
                String[] places = mFilterEvent.placeCodes.split("@");

                AreaRecord areaRecord = BaseApplication.getInstance().getDaoSession().getAreaRecordDao().queryBuilder()
                        .where(AreaRecordDao.Properties.Code.eq(mFilterEvent.areaCode)).unique();

                for (String placeCode : places) {

                    PlaceRecord placeRecord = BaseApplication.getInstance().getDaoSession().getPlaceRecordDao().queryBuilder()
                            .where(PlaceRecordDao.Properties.Code.eq(placeCode)).unique();
                    if (placeRecord != null && areaRecord != null) {
                        conditions.append(areaRecord.getName()).append("·").append(placeRecord.getName()).append("，");
                    }
                }

                // The last appended character is the "，" after the final place, and it is swapped
                // for "/".
                if (TextUtil.isValidate(conditions.toString())) {
                    conditions.deleteCharAt(conditions.length() - 1).append("/");
                }

            } else if (TextUtil.isValidate(mFilterEvent.areaCode)) {
                AreaRecord areaRecord = BaseApplication.getInstance().getDaoSession().getAreaRecordDao().queryBuilder()
                        .where(AreaRecordDao.Properties.Code.eq(mFilterEvent.areaCode)).unique();
                if (areaRecord != null) {
                    conditions.append(areaRecord.getName()).append("区").append("/");
                }
            }
        } else if ("地铁".equals(mFilterEvent.districtPositionName)) {
            // Station ids joined with "@" are resolved one by one against the local tables. The
            // line name loses its marker text only when both the line and the station contain it.
            if (TextUtil.isValidate(mFilterEvent.subStationIds)) {
                String[] subwayStations = mFilterEvent.subStationIds.split("@");

                SubwayRecord subwayRecord = BaseApplication.getInstance().getDaoSession().getSubwayRecordDao().queryBuilder()
                        .where(SubwayRecordDao.Properties.Id.eq(mFilterEvent.subWayId)).unique();
                for (String subwayStation : subwayStations) {
                    SubwayStationRecord subwayStationRecord = BaseApplication.getInstance().getDaoSession().getSubwayStationRecordDao().queryBuilder()
                            .where(SubwayStationRecordDao.Properties.Id.eq(subwayStation)).unique();
                    if (subwayStationRecord != null && subwayRecord != null) {
                        try {
                            if (subwayRecord.getName().contains("(在建中)") && subwayStationRecord.getName().contains("(在建中)")) {
                                conditions.append(subwayRecord.getName().replace("(在建中)", "")).append("·")
                                        .append(subwayStationRecord.getName()).append("，");
                            } else {
                                conditions.append(subwayRecord.getName()).append("·").append(subwayStationRecord.getName()).append("，");
                            }
                        } catch (Exception e) {

                        }
                    }
                }

                if (TextUtil.isValidate(conditions.toString())) {
                    conditions.deleteCharAt(conditions.length() - 1).append("/");
                }
            } else if (TextUtil.isValidate(mFilterEvent.subWayId)) {
                SubwayRecord subwayRecord = BaseApplication.getInstance().getDaoSession().getSubwayRecordDao().queryBuilder()
                        .where(SubwayRecordDao.Properties.Id.eq(mFilterEvent.subWayId)).unique();
                if (subwayRecord != null) {
                    conditions.append(subwayRecord.getName()).append("/");
                }
            }
        } else if ("附近".equals(mFilterEvent.districtPositionName)) {
            // Nearby mode uses the district display text directly, without a table lookup.
            conditions.append(mFilterEvent.districtShowText).append("/");
        }

        if (TextUtil.isValidate(mFilterEvent.priceShowText)) {
            conditions.append(mFilterEvent.priceShowText).append("/");
        }

        // Room codes are joined with "@", and "0" means no room condition. Codes up to 5 map to
        // numerals, so "2@6" gives the labels for two rooms and "more than five rooms". Because
        // the deleteCharAt below removes the last character of the whole summary, it relies on the
        // room loop having just appended "，".
        if (TextUtil.isValidate(mFilterEvent.roomInfo) && !"0".equals(mFilterEvent.roomInfo)) {
            String[] rooms = mFilterEvent.roomInfo.split("@");
            for (String room : rooms) {
                int roomInt = Integer.parseInt(room);
                if (roomInt <= 5) {
                    conditions.append(roomsStr[roomInt - 1] + "室").append("，");
                } else {
                    conditions.append("五室以上").append("，");
                }
            }
            if (TextUtil.isValidate(conditions.toString())) {
                conditions.deleteCharAt(conditions.length() - 1).append("/");
            }
        }

        // The remaining conditions are appended from their display strings by the inherited
        // setCondition.
        setCondition(conditions, mFilterEvent.features);
        setCondition(conditions, mFilterEvent.areaOrShow);
        setCondition(conditions, mFilterEvent.forwordsOrShow);
        setCondition(conditions, mFilterEvent.fitmentsOrShow);
        setCondition(conditions, mFilterEvent.liftOrShow);
        setCondition(conditions, mFilterEvent.houseAgeOrShow);
        setCondition(conditions, mFilterEvent.propertyOrNewShow);
        setCondition(conditions, mFilterEvent.jiegouOrNewShow);
        setCondition(conditions, mFilterEvent.floorsShow);
        setCondition(conditions, mFilterEvent.rentalWayShow);

        if (TextUtil.isValidate(conditions.toString())) {
            conditions.deleteCharAt(conditions.length() - 1);
        }

        return conditions;
    }


    /**
     * Completes a collect tap that required login. loginType 2 is set only in onItemClick. After
     * 500 ms, if online, the remembered listing is collected with isLoginCollected false, so a
     * save is always requested and the list is reloaded afterwards.
     */
    public void loginSuccess() {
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
     * isLoginCollected true means the user tapped the icon while logged in. The row's collected
     * flag then decides between removing and saving. False comes from loginSuccess, which always
     * saves and then reloads the first page instead of editing the row.
     */
    private void toCollection(final ZFEntity listEntity, final int position, final boolean isLoginCollected) {
        // A null listing, which is possible when loginSuccess runs before any row was clicked,
        // sends nothing.
        if (listEntity != null) {
            Map<String, String> collectParams = new HashMap<>();
            collectParams.put("houseId", listEntity.houseId + "");
            collectParams.put("houseType", "1");
            VerifyUtil.getKeyMap(BaseApplication.getInstance(), collectParams);
            if (isLoginCollected && listEntity.collected) {
                //已登录且房源已收藏 取消收藏
                Util.request("/stewardnew/collection/deleteHouseCollection", collectParams, new CommonResultCallback<EsAddCollectionResult>(EsAddCollectionResult.class) {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            CommonUtils.toast(BaseApplication.getInstance(), "服务器开小差了", 2);
                        }
                    }

                    @Override
                    public void onResult(EsAddCollectionResult result) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            // The local flag changes only after the server confirms the removal;
                            // server error messages are shown as toasts.
                            if (result != null && result.success) {
                                //  取消收藏成功
                                listEntity.collected = false;
                                mAdapter.notifyItemChanged(position);
                            } else if (result != null && !TextUtils.isEmpty(result.errorMsg))
                                CommonUtils.toast(getActivity(), result.errorMsg, 2);
                        }
                    }
                });
            } else {
                // Save path. On a network error after login, the first page is reloaded right away
                // so the row shows the server's state.
                Util.request("/stewardnew/collection/saveHouseCollectionV2", collectParams, new CommonResultCallback<EsAddCollectionResult>(EsAddCollectionResult.class) {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            CommonUtils.toast(BaseApplication.getInstance(), "服务器开小差了", 2);
                            if (!isLoginCollected) {
                                getZfData(true);
                            }
                        }
                    }

                    @Override
                    public void onResult(EsAddCollectionResult result) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            // After a successful save, only the logged-in path flips the row
                            // directly. The post-login path reloads the first page 1000 ms later,
                            // and does so whether or not the save succeeded.
                            if (result != null && result.success) {
                                //  收藏成功
                                if (isLoginCollected) {
                                    listEntity.collected = true;
                                    mAdapter.notifyItemChanged(position);
                                }
                                CommonUtils.toast(BaseApplication.getInstance(), "关注成功", 1);
                            } else if (result != null && !TextUtils.isEmpty(result.errorMsg)) {
                                CommonUtils.toast(BaseApplication.getInstance(), result.errorMsg, 2);
                            }
                            if (!isLoginCollected) {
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


    /**
     * Handles button taps on place or community header rows: the consult button, the agent message
     * button and the agent phone button.
     */
    class MyXqOnItemClickListener implements XqOnItemClickListener {


        @Override
        public void onViewClick(View view, TopSearchDisEntity topSearchDisEntity) {
            if (topSearchDisEntity == null) {
                return;
            }
            if (topSearchDisEntity == null && topSearchDisEntity.cjhqEntity == null && topSearchDisEntity.sqhqEntity == null) {
                return;
            }
            // The consult button uses the header title in a fixed greeting. It records the agent
            // and header on the base class, queues the greeting to be sent automatically, and
            // opens the consultation.
            if (view.getId() == R.id.zixunzhuanjia) {
                String consultStr = "您好，我想了解一下" + topSearchDisEntity.disTitle + "即将上架的新房源。";
                if (topSearchDisEntity.cjhqEntity != null) {
                    setCurrentClickAgent(topSearchDisEntity.cjhqEntity.getAgentInfo());
                } else if (topSearchDisEntity.sqhqEntity != null) {
                    setCurrentClickAgent(topSearchDisEntity.sqhqEntity.agentInfo);
                }
                setTopSearchDisEntity(topSearchDisEntity);
                setAutoSendMsg(consultStr);
                gotoConsulting("", consultStr, topSearchDisEntity);
            } else {
                // The message and phone buttons need an agent from the community or place data.
                // Without one, the tap is ignored.
                AgentEntity agentEntity = null;
                if (topSearchDisEntity.cjhqEntity != null) {
                    agentEntity = topSearchDisEntity.cjhqEntity.getAgentInfo();
                } else if (topSearchDisEntity.sqhqEntity != null) {
                    agentEntity = topSearchDisEntity.sqhqEntity.agentInfo;
                }
                if (agentEntity == null) {
                    return;
                }
                if (view.getId() == R.id.agent_msg) {
                    StatisticUtil.onSpecialEvent("A26841600");

                    String disName = "";
                    // The title "多选" means several places were selected, so the message uses the
                    // place name or code name from the header data instead of the title.
                    if ("多选".equals(topSearchDisEntity.disTitle)) {
                        if (topSearchDisEntity.cjhqEntity != null) {
                            disName = topSearchDisEntity.cjhqEntity.getPlaceName();
                        } else if (topSearchDisEntity.sqhqEntity != null) {
                            disName = topSearchDisEntity.sqhqEntity.codeName;
                        } else if (topSearchDisEntity.szhqEntity != null) {
                            disName = topSearchDisEntity.szhqEntity.getPlaceName();
                        }
                    } else {
                        disName = topSearchDisEntity.disTitle;
                    }
                    String consultStr = "您好，我想了解一下" + disName + "的租房";
                    chatXQAgent(agentEntity, topSearchDisEntity, consultStr);

                } else if (view.getId() == R.id.agent_phone) {
                    // Dials the agent using the main number, extension and mobile number carried
                    // by the agent entity.
                    StatisticUtil.onSpecialEvent("A02422528");
                    if (agentEntity != null) {
                        CommonUtils.onCallAgentPhone(getActivity(), agentEntity.mainNum, agentEntity.extNum, agentEntity.mobile, agentEntity.mainExtNum);
                    }
                }
            }
        }

    }


}
