/*
 * Runs the second-hand house result list. It turns launch arguments, filter events and search
 * events into the inherited mFilterEvent and mPostArgumentMap, sends the paged list query, and
 * fills one multi-type adapter with houses and extra rows. setPostArgumentMap (or getIntentData on
 * entry) must fill the request map before getEsfData sends it, because getEsfData only adds paging
 * and fixed flags. A refresh that returns houses triggers follow-up requests for a header card, a
 * rank list, an urgent-sale block or recommendations, each inserted at a computed position when it
 * arrives. A refresh with no houses goes through getEsfNoData, a chain of fallbacks: community
 * transaction info, a new-house keyword search, same-community houses, then city-wide houses.
 * EventBus delivers filter, search and collection events, so the fragment registers when its view
 * is created and unregisters in onDestroy.
 */
package com.ralravik.lyj.searchhouse.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.constant.Consts;
import com.belrario.common.db.SeeHouseRecord;
import com.belrario.common.db.ZfConditionEntity;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.ButtonsEntity;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.entity.FiltersEntity;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.entity.NewHomeInfoEntity;
import com.belrario.common.entity.Result;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.entity.CJHQEntity;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.ESFListResult;
import com.belrario.common.houseinfo.entity.FJHQEntity;
import com.belrario.common.houseinfo.entity.HotTagEntity;
import com.belrario.common.houseinfo.entity.TopSearchDisEntity;
import com.belrario.common.houseinfo.entity.TopicsEntity;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.houseinfo.entity.XFNewListResult;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.MMKVUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.SynScreenDataUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.widget.TagFilterLabelView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.datastatistics.utils.Common;
import com.belrario.uilibrary.loadmore.OnLoadMoreListener;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.activity.ESFHouseDetailsActivity;
import com.ralravik.lyj.searchhouse.activity.SearchHouseResultActivity;
import com.ralravik.lyj.searchhouse.activity.XFHouseDetailsActivity;
import com.ralravik.lyj.searchhouse.binder.ConfigESFListViewHolderBinder;
import com.ralravik.lyj.searchhouse.binder.HfzjViewHolderBinder;
import com.ralravik.lyj.searchhouse.binder.HotTagViewHolderBinder;
import com.ralravik.lyj.searchhouse.binder.HouseListBannerBinder;
import com.ralravik.lyj.searchhouse.binder.HouseListPreferenceHolderBinder;
import com.ralravik.lyj.searchhouse.binder.SearchESFAreaBangdanBinder;
import com.ralravik.lyj.searchhouse.binder.SearchHouseNewXqViewHolderBinder;
import com.ralravik.lyj.searchhouse.binder.ThirtyDaysBmhfViewHolderBinder;
import com.ralravik.lyj.searchhouse.binder.XfListViewHolderBinder;
import com.ralravik.lyj.searchhouse.entity.HotTagItemEntity;
import com.ralravik.lyj.searchhouse.entity.ListBannerEntity;
import com.ralravik.lyj.searchhouse.entity.SearchESFHouseBangdanEntity;
import com.ralravik.lyj.searchhouse.entity.ThirtyDaysBmhfEntity;
import com.ralravik.lyj.searchhouse.entity.UserPreferenceItemEntity;
import com.ralravik.lyj.searchhouse.event.CJHQResult;
import com.ralravik.lyj.searchhouse.event.ESFListRecommendAgentResult;
import com.ralravik.lyj.searchhouse.event.ESFListXFLikeResult;
import com.ralravik.lyj.searchhouse.event.ESFRankingResult;
import com.ralravik.lyj.searchhouse.event.HouseSearchEvent;
import com.ralravik.lyj.searchhouse.event.MyCollection;
import com.ralravik.lyj.searchhouse.event.XQResult;
import com.ralravik.lyj.searchhouse.utils.SeeHouseRecordUtils;
import com.ralravik.lyj.searchhouse.utils.XqOnItemClickListener;
import com.ralravik.lyj.searchhouse.view.EsfMoreView;
import com.ralravik.lyj.searchhouse.view.HuxingView;
import com.ralravik.lyj.searchhouse.view.PriceView;
import com.ralravik.lyj.searchhouse.view.SortView;
import com.ralravik.lyj.searchhouse.view.TwoDistrictView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//筛选数据 二手房
public class SearchEsfListFragment extends BaseSearchHouseFragment implements OnItemClickListener, TagFilterLabelView.OnSingleSelectClickListener, HouseListPreferenceHolderBinder.OnItemSubmitCallBackListener {
    /**
     * One adapter holds every row type: ESFEntity and XFEntity houses, String suggestion rows,
     * TopSearchDisEntity header cards, ButtonsEntity title rows, hot-tag, rank and urgent-sale
     * blocks. Every class this fragment adds to the list has a binder registered in setAdapter. It
     * is created once, with mEsfList as its list.
     */
    private CommonListAdapter mAdapter;
    /**
     * Shows loading, offline, error and empty states inside frameLayout. onUpdateView receives 0
     * when offline, 2 after a failed request, 3 after setShowInfo with the no-data icon, and -1
     * after a successful refresh. onDestroy nulls it, so every use checks for null first.
     */
    private ErrorViewUtil errorViewUtil = null;
    /**
     * Total house count from the latest list response. Each list callback resets it to 0 before
     * parsing. Header-card callbacks that arrive later copy it into houseCount and show the
     * no-match tip when it is 0 or less. After a refresh, a value below 30 also triggers
     * recommendations.
     */
    private int mTotalRecord;
    /**
     * Data from the last refresh that returned houses; each refresh clears it first. Its
     * suggestKey is inserted at position 1 under header cards, and onClicked looks up tapped tags
     * by position in its hotSeekTags.
     */
    private ESFListResult.ESF esfEntity;   //二手房列表返回对象
    /**
     * Binder for ESFEntity rows. After every list response it receives the current filter and the
     * request map as JSON. onItemClick asks it for browse record ids before opening a detail page.
     */
    private ConfigESFListViewHolderBinder mESFListViewHolderBinder;
    private List mEsfList = new ArrayList();
    private boolean isPullDown = false;
    private boolean isAddQianXianView = false;
    /**
     * Button config read in initData; showOrHindHfzj shows the activity's image only while this is
     * non-null.
     */
    private ButtonsEntity hfzjBtnEntity = null;
    /**
     * Binder for header cards. setAdapter creates a new one each time it runs, and onDestroy
     * unregisters the current one.
     */
    private SearchHouseNewXqViewHolderBinder searchHouseXqViewHolderBinder;

    /**
     * The header card at the top of the list. Each header request replaces it with a new instance.
     * getRecommondAgent, getDistrictData and the MyCollection event change this object later and
     * then redraw adapter position 0, so they depend on the card sitting there.
     */
    private TopSearchDisEntity topSearchDisEntity;
    /**
     * The hot-tag row is inserted only while CLICK_FEATURED_NUM is below this value, so after two
     * tag taps later refreshes no longer show it.
     */
    private static final int CLICK_FEATURED_MAX = 2;//精选最大点击次数
    /**
     * initData sets it to 0 and onClicked adds 1 each time a tag is applied.
     */
    private int CLICK_FEATURED_NUM = 0; //精选已点击次数

    /**
     * Registers for EventBus before the base class builds the view. The isRegistered check matters
     * because EventBus throws if the same subscriber registers twice, which would happen when the
     * view is recreated for the same fragment instance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Unregisters from EventBus and releases the error view helper and the header binder before
     * the base teardown. errorViewUtil is set to null so callbacks arriving after this skip it.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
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
     * Arguments must be set: getIntentData reads them without a null check.
     */
    public static SearchEsfListFragment newInstance(Bundle bundle) {
        SearchEsfListFragment fragment = new SearchEsfListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private XfListViewHolderBinder xfListViewHolderBinder;


    /**
     * Tells the base fragment that this list shows the ESF house type.
     */
    @Override
    protected HouseSourceType setHouseType() {

        return HouseSourceType.ESF;
    }

    /**
     * Saves the current mFilterEvent as JSON in the local database. The condition type is "esf"
     * plus the current city number, so conditions are stored per city. insertOrReplaceInTx writes
     * in a transaction and replaces a row with the same key.
     */
    @Override
    protected void saveZfConditions() {
        ZfConditionEntity zfConditionEntity = new ZfConditionEntity();
        zfConditionEntity.setConditionType("esf" + AppSettingUtil.getCityNo(getActivity()));
        zfConditionEntity.setConditionJson(JSON.toJSONString(mFilterEvent));
        BaseApplication.getInstance().getDaoSession().getZfConditionEntityDao().insertOrReplaceInTx(zfConditionEntity);
    }

    /**
     * Acts only when the host is SearchHouseResultActivity; it shows or hides that activity's
     * mImageHouseToHFZJ depending on whether the button config was found.
     */
    public void showOrHindHfzj() {
        if (getActivity() == null) {
            return;
        }
        if (!(getActivity() instanceof SearchHouseResultActivity)) {
            return;
        }
        if (hfzjBtnEntity != null) {
            ((SearchHouseResultActivity) getActivity()).mImageHouseToHFZJ.setVisibility(View.VISIBLE);
        } else {
            ((SearchHouseResultActivity) getActivity()).mImageHouseToHFZJ.setVisibility(View.GONE);
        }
    }

    /**
     * Setup order: reset the tag tap count, read the button config, copy the arguments into the
     * filter and the request map, build the error view and its retry handler, then start the first
     * load. The first load runs only when online and when the list was opened neither from a form
     * nor from the map. Paging is wired last through the load-more listener.
     */
    @Override
    protected void initData() {
        CLICK_FEATURED_NUM = 0;
        // The button config is stored under the "haofangzhijian" key; a null result hides the
        // entry image.
        hfzjBtnEntity = AppSettingUtil.getHFZJBtn(BaseApplication.getInstance(), "haofangzhijian");
        showOrHindHfzj();
        getIntentData();
        // Pull-to-refresh is switched off here, and nothing in this fragment switches it back on.
        mSrfHouse.setEnabled(false);
        //网络异常，无数据时点击重新加载
        errorViewUtil = new ErrorViewUtil(BaseApplication.getInstance(), frameLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                    if (null != errorViewUtil) {
                        if (frameLayout.getVisibility() == View.GONE || frameLayout.getVisibility() == View.INVISIBLE) {
                            frameLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    //判断是否由首页跳转至搜索列表页， 默认false
                    if (getArguments() != null) {
                        if (isHomeMenuHouseListTo) {
                            onRefreshFilter(mFilterEvent, HouseSourceType.ESF, true);
                        }
                        getEsfHouseData(mFilterEvent);
                    } else {
                        getEsfData(true);
                    }
                } else {
                    if (null != errorViewUtil) {
//空数据，且无网络时
                        errorViewUtil.onUpdateView(0);
                    }
                }
            }
        });

        // form and isMapFrom come from the base fragment; when either is set, this method starts
        // no list request.
        if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
            if (TextUtils.isEmpty(form) && !isMapFrom) {
                //判断是否由首页跳转至搜索列表页， 默认false
                if (isHomeMenuHouseListTo) {
                    getEsfHouseData(mFilterEvent);
                } else {
                    // Copies the filter fields into the request map before the first query. The
                    // district page is synced 700 ms later rather than at once; child 0 of
                    // mVfSelectInfo is the TwoDistrictView that setSearchView adds first.
                    setPostArgumentMap(mFilterEvent);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onFindArea(mFilterEvent.areaCode, mFilterEvent);
                            TwoDistrictView twoDistrictView = (TwoDistrictView) mVfSelectInfo.getChildAt(0);
                            twoDistrictView.refreshUIbyHouseFilterEvent(mFilterEvent);
                        }
                    }, 700);
                    // The refresh starts right away instead of waiting for the delayed tab sync,
                    // so the two run independently.
                    getEsfData(true);
                }
            }
        } else {
            //构造空数据视图
            if (null != errorViewUtil) {
                // Offline on entry: hide the list and the filter bar and show the offline state in
                // frameLayout.
                if (mSrfHouse != null)
                    mSrfHouse.setVisibility(View.GONE);
                if (mStvSelect != null)
                    mStvSelect.setVisibility(View.GONE);
                if (frameLayout != null)
                    frameLayout.setVisibility(View.VISIBLE);
                if (errorViewUtil != null)
                    errorViewUtil.onUpdateView(0);
            }
        }
        // Each load-more adds 1 to pageNo inside getEsfData; the failure paths subtract it again.
        mRvHouse.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                getEsfData(false);
            }
        });
    }

    /**
     * Copies launch arguments into both the request map and mFilterEvent. Community id and school
     * id each remove the other and the keyword from the request, so the later check wins: with
     * both present, schoolId is kept and comId and keyword are dropped. Subway ids and
     * recentDeploy go only into the request map. getArguments must not be null.
     */
    private void getIntentData() {
        //判断是否由首页跳转至搜索列表页， 默认false
        isHomeMenuHouseListTo = getArguments().getBoolean("isEsfListTo", false);

        //关键字搜索
        if (!TextUtils.isEmpty(getArguments().getString("keyword"))) {
            mPostArgumentMap.put("keyword", getArguments().getString("keyword"));
            mFilterEvent.keyword = getArguments().getString("keyword");
            // isSearch is true only when a keyword argument was given; it later decides which
            // empty-result path is taken.
            isSearch = !TextUtils.isEmpty(mFilterEvent.keyword);
        } else {
            isSearch = false;
        }
        if (!TextUtils.isEmpty(getArguments().getString("comId"))) {
            mPostArgumentMap.put("comId", getArguments().getString("comId"));
            mFilterEvent.comId = getArguments().getString("comId");
            mPostArgumentMap.remove("schoolId");
            mPostArgumentMap.remove("keyword");
        }
        //判断是否由学校详情页跳转至搜索列表页， 默认null
        if (!TextUtils.isEmpty(getArguments().getString("schoolId"))) {
            mPostArgumentMap.put("schoolId", getArguments().getString("schoolId"));
            mFilterEvent.schoolId = getArguments().getString("schoolId");
            mPostArgumentMap.remove("comId");
            mPostArgumentMap.remove("keyword");
        }
        //判断是否由地铁详情页跳转至搜索列表页， 默认null
        if (!TextUtils.isEmpty(getArguments().getString("subWayId"))) {
            mPostArgumentMap.put("subwayLineId", getArguments().getString("subWayId"));
        }
        if (!TextUtils.isEmpty(getArguments().getString("subStationId"))) {
            mPostArgumentMap.put("subwayStationId", getArguments().getString("subStationId"));
        }
        //城市，默认当前城市
        if (!TextUtils.isEmpty(getArguments().getString("city"))) {
            // The city argument is stored here, but getEsfData writes the app's current city over
            // cityCode before every request.
            mPostArgumentMap.put("cityCode", getArguments().getString("city"));
            mFilterEvent.cityCode = getArguments().getString("city");
        } else {
            mPostArgumentMap.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        }
        //区域code
        if (!TextUtils.isEmpty(getArguments().getString("area"))) {
            mPostArgumentMap.put("areaCode", getArguments().getString("area"));
            mFilterEvent.areaCode = getArguments().getString("area");
        }
        //板块code
        if (!TextUtils.isEmpty(getArguments().getString("place"))) {
            // The place argument fills both placeCode and placeCodes. The request sends it as
            // placeCodeOr, and after a refresh getEsfData reads placeCodes to choose the header
            // request.
            mPostArgumentMap.put("placeCodeOr", getArguments().getString("place"));
            mFilterEvent.placeCode = getArguments().getString("place");
            mFilterEvent.placeCodes = getArguments().getString("place");
        }
        if (!TextUtils.isEmpty(getArguments().getString("recentDeploy"))) {
            mPostArgumentMap.put("recentDeploy", getArguments().getString("recentDeploy"));
        }
        //用户手机号
        if (!TextUtils.isEmpty(UserInfoUtil.getPhone(BaseApplication.getInstance()))) {
            mPostArgumentMap.put("userTel", UserInfoUtil.getPhone(BaseApplication.getInstance()));
        }
    }

    /**
     * Main list query. A refresh starts again at page 1 and clears esfEntity; a load-more advances
     * pageNo before sending. The paging values and fixed flags are written into the shared request
     * map on every call, so the map always carries the page that was last requested.
     */
    protected void getEsfData(final boolean isRefresh) {
        if (isRefresh) {
            pageNo = 1;
            esfEntity = null;
        } else {
            pageNo = pageNo + 1;
        }
        // isSunPan comes from the base fragment and is always sent, as "1" or "0".
        if (isSunPan) {
            mPostArgumentMap.put("isSunPan", "1");
        } else {
            mPostArgumentMap.put("isSunPan", "0");
        }
        mPostArgumentMap.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        mPostArgumentMap.put("pageNo", String.valueOf(pageNo));
        mPostArgumentMap.put("pageSize", "30");
        // uuid is read from the statistics SDK's common headers under "ssid"; a missing value is
        // sent as an empty string.
        String uuid = DSAgent.getCommonHeaders().get("ssid");
        mPostArgumentMap.put("uuid", TextUtils.isEmpty(uuid)? "" : uuid);
        mPostArgumentMap.put("includeFrontImage", "1");
        mPostArgumentMap.put("listQuery", "1");
        mPostArgumentMap.put("starHouseQuery", "1");
        mPostArgumentMap.put("tgLocationKey", "app_esf_list");
        // On success the handler syncs the filter bar with the returned comId or area and place,
        // records search statistics, shows a count toast and builds the page. It then requests
        // header cards and extra rows, and finally decides from totalPage whether more pages
        // exist.
        Util.request("/stewardnew/esf/queryEsfList", mPostArgumentMap, new CommonResultCallback<ESFListResult>(ESFListResult.class) {
            @Override
            public void onResult(ESFListResult result) {
                // Callbacks can arrive after the screen has closed; nothing is touched once the
                // activity is gone or finishing.
                if (getActivity() == null || getActivity().isFinishing()) return;
                //取消Loading
                if (isRefresh && skeletonScreen != null) {
                    skeletonScreen.hide();
                    skeletonScreen = null;
                }
                if (null != mESFListViewHolderBinder)
                    mESFListViewHolderBinder.setFilterHouseEvent(mFilterEvent, JSON.toJSONString(mPostArgumentMap));
                // A refreshed response of any kind hides the error page before the result is
                // parsed.
                if (isRefresh) {
                    if (null != errorViewUtil) {
                        if (frameLayout != null)
                            frameLayout.setVisibility(View.GONE);
                        //数据加载成功
                        errorViewUtil.onUpdateView(-1);
                    }
                }
                // Load-more is switched on again before parsing; the pageNo >= totalPage check
                // below switches it off on the last page. mTotalRecord stays 0 unless the response
                // contains a house list.
                mRvHouse.setHasLoadMore(true);
                isHasMore = true;
                mTotalRecord = 0;
                if (result != null && result.success) {
                    if (null != errorViewUtil) {
                        if (frameLayout.getVisibility() == View.VISIBLE) {
                            frameLayout.setVisibility(View.GONE);
                        }
                        errorViewUtil.onCloseLoading();
                    }
                    if (mSrfHouse != null)
                        mSrfHouse.setVisibility(View.VISIBLE);
                    // A returned comId takes priority over area and place. Only the area branch
                    // redraws the district page, which is child 0 of mVfSelectInfo.
                    if (result.data != null) {
                        //根据返回的小区重新渲染搜索框
                        if (TextUtil.isValidate(result.data.comId)) {
                            mFilterEvent.comId = result.data.comId;
                        } else if (TextUtil.isValidate(result.data.areaCode)) {
                            //根据返回的区域、板块重新渲染搜索框
                            mFilterEvent.areaCode = result.data.areaCode;
                            if (TextUtil.isValidate(result.data.placeCode)) {
                                mFilterEvent.placeCode = result.data.placeCode;
                            }
                            onFindArea(result.data.areaCode, mFilterEvent);
                            TwoDistrictView twoDistrictView = (TwoDistrictView) mVfSelectInfo.getChildAt(0);
                            twoDistrictView.refreshUIbyHouseFilterEvent(mFilterEvent);
                        }
                    }
                    int totalPage;
                    if (result.data != null && result.data.esfs != null && result.data.esfs.data != null) {
                        boolean isValidate = false;
                        //仅当前显示的是二手房列表时统计
                        if (getActivity() instanceof SearchHouseResultActivity) {
                            if ("esf".equals(((SearchHouseResultActivity) getActivity()).mdType)
                                    && ((SearchHouseResultActivity) getActivity()).mCurrentFragment instanceof SearchEsfListFragment) {
                                isValidate = true;
                            }
                        }
                        //二手房统计
                        if (mPostArgumentMap.containsKey("keyword") && isRefresh && isValidate) {
                            HashMap<String, String> map2 = new HashMap<>();
                            map2.put("searchKey", mPostArgumentMap.get("keyword"));
                            map2.put("number", result.data.esfs.totalRecord + "");
                            StatisticUtil.onSpecialEvent("ASoldList002", map2);
                        }
                        totalPage = result.data.esfs.totalPage;
                        // The count toast is skipped while the fragment is hidden and when no
                        // records were found.
                        if (isRefresh && !isHidden && result.data.esfs.totalRecord > 0) {
                            CommonUtils.toast(getActivity(), "共找到" + result.data.esfs.totalRecord + "套房源", 2, 300);
                        }
                        mTotalRecord = result.data.esfs.totalRecord;

                        // A load-more page is appended even when it is empty; only a refresh with
                        // zero rows goes to the empty-result path.
                        if (result.data.esfs.data.size() != 0 || !isRefresh) {//有数据
                            if (mSrfHouse != null)
                                mSrfHouse.setVisibility(View.VISIBLE);

                            tagScrollView.setVisibility(View.VISIBLE);
                            if (isRefresh) {
                                //按小区搜索且房源不少于5套时加载业主急售部分
                                if (result.data.esfs.totalRecord >= 5 && mFilterEvent != null && !TextUtils.isEmpty(mFilterEvent.comId)) {
                                    get30Bmhf(mFilterEvent.comId);
                                }
                                List list = new ArrayList();
                                esfEntity = result.data;
                                // The suggestion text goes first as a String item, drawn by the
                                // String binder registered in setAdapter.
                                if (!TextUtils.isEmpty(result.data.suggestKey)) {
                                    list.add(result.data.suggestKey);
                                }
                                list.addAll(result.data.esfs.data);
                                // The hot-tag row needs at least 20 items. It goes to index 20
                                // when the ESF preference setting is on and the response has
                                // preference labels, otherwise to index 10. For example, a
                                // suggestion plus 30 houses puts it at index 10, after the
                                // suggestion and nine houses.
                                if (list.size() < 20) {

                                } else {
                                    //插入精选标签
                                    if (result.data != null && result.data.hotSeekTags != null && result.data.hotSeekTags.size() > 0 && CLICK_FEATURED_NUM < CLICK_FEATURED_MAX) {
                                        // Tag names are joined with ';' and the trailing separator
                                        // is cut off, so tags A and B give "A;B". The non-empty
                                        // check above makes sure there is a separator to cut. The
                                        // row also keeps the names and the raw tags.
                                        List<String> ids = new ArrayList<>();
                                        StringBuffer sb = new StringBuffer();
                                        for (HotTagEntity item : result.data.hotSeekTags) {
                                            sb.append(item.name + ";");
                                            ids.add(item.name);
                                        }
                                        HotTagItemEntity hotTagItemEntity = new HotTagItemEntity();
                                        hotTagItemEntity.hotSeekTags = result.data.hotSeekTags;
                                        hotTagItemEntity.string = sb.toString().substring(0, sb.length() - 1);
                                        hotTagItemEntity.tags = ids;
                                        //如果有用户偏好
                                        if (AppSettingUtil.getUserPreferenceEsf(getActivity()) && result.data.preferenceLabels != null && result.data.preferenceLabels.size() > 0) {
                                            list.add(20, hotTagItemEntity);
                                        } else {
                                            list.add(10, hotTagItemEntity);
                                        }
                                    }
                                }

                                mAdapter.addAllItem(list, isRefresh);
                                // Header choice after a refresh. A community search calls
                                // onGetCjHq, which also fetches same-community houses when there
                                // are fewer than 30 records. An area or place search requests an
                                // area/place card and the rank list. With none of these and fewer
                                // than 30 records, city-wide houses are appended.
                                if (mFilterEvent != null && !TextUtils.isEmpty(mFilterEvent.comId)) {
                                    onGetCjHq(true, mTotalRecord < 30);//插入成交情况和销售代表相关数据
                                } else if (null != mFilterEvent && (TextUtil.isValidate(mFilterEvent.areaCode) || TextUtil.isValidate(mFilterEvent.placeCode))) {
                                    // searchType 2 with a single placeCode uses that code
                                    // directly. When currentCityCode is "000002", onGetSzSqHq is
                                    // used instead of onGetSqHq with deep "3".
                                    if (searchType == 2 && TextUtil.isValidate(mFilterEvent.placeCode)) {
                                        if ("000002".equals(currentCityCode)) {
                                            onGetSzSqHq(true, mFilterEvent.placeCode);
                                        } else {
                                            onGetSqHq(true, "3", mFilterEvent.placeCode);
                                        }
                                        //这里选择板块搜索的时候
                                        onGetXqBangdan("3", mFilterEvent.placeCode);
                                    } else if (TextUtil.isValidate(mFilterEvent.placeCodes)) {
                                        // Several places arrive joined by '@'. They are sorted
                                        // with MapComparator, and the last element after sorting
                                        // feeds both the card and the rank list. If this step
                                        // throws, placeCode stays empty and neither is requested.
                                        String placeCode = "";
                                        if (mFilterEvent.placeCodes.contains("@")) {
                                            try {
                                                List<String> itemList = Arrays.asList(mFilterEvent.placeCodes.split("@"));
                                                Collections.sort(itemList, new MapComparator());
                                                placeCode = itemList.get(itemList.size() - 1);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            placeCode = mFilterEvent.placeCodes;
                                        }
                                        if (TextUtil.isValidate(placeCode)) {
                                            if ("000002".equals(currentCityCode)) {
                                                onGetSzSqHq(true, placeCode);
                                            } else {
                                                onGetSqHq(true, "3", placeCode);
                                            }
                                            // 多选板块搜索
                                            onGetXqBangdan("3", placeCode);
                                        }
                                    } else if (TextUtil.isValidate(mFilterEvent.areaCode)) {
                                        // For an area-only search the area card is skipped when
                                        // currentCityCode is "000002", but the rank list is still
                                        // requested with deep "2".
                                        if (!"000002".equals(currentCityCode)) {
                                            onGetSqHq(true, "2", mFilterEvent.areaCode);
                                        }
                                        // 区域搜索
                                        onGetXqBangdan("2", mFilterEvent.areaCode);
                                    }
                                } else if (mTotalRecord < 30) {
                                    getDefaultESFHouse();
                                }
                            } else {
                                // A load-more page is appended as plain ESFEntity rows, with no
                                // extra rows inserted.
                                List<ESFEntity> mData = new ArrayList<>();
                                mData.addAll(result.data.esfs.data);
                                mAdapter.addAllItem(mData, isRefresh);
                            }
                            //无数据
                        } else {
                            // A refresh with zero rows hides the filter bar, unless the request
                            // came from a filter change (isScreen). It also hides the list and
                            // lets getEsfNoData find substitute content.
                            if (null != errorViewUtil && mStvSelect != null && !isScreen) {
                                mStvSelect.setVisibility(View.GONE);
                            }
                            if (mSrfHouse != null)
                                mSrfHouse.setVisibility(View.GONE);
                            mSrfHouse.setEnabled(false);
                            getEsfNoData(true);
                        }
                        // After a refresh the list scrolls back to the top 50 ms later, after the
                        // adapter update. layoutManager is checked again when the runnable runs.
                        if (isRefresh) {
                            if (layoutManager != null) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (layoutManager != null) {
                                            layoutManager.scrollToPosition(0);
                                        }
                                    }
                                }, 50);
                            }
                        }
                    } else {
                        // A successful response without a house list, on refresh: plain browsing
                        // (no keyword search and no filter change) shows the empty page. Searches
                        // and filter changes go to the empty-result path instead. Setting
                        // totalPage to 0 below then stops paging.
                        if (isRefresh) {
                            //统计的代码
                            boolean isValidate = false;
                            if (getActivity() instanceof SearchHouseResultActivity) {
                                if ("esf".equals(((SearchHouseResultActivity) getActivity()).mdType)
                                        && ((SearchHouseResultActivity) getActivity()).mCurrentFragment instanceof SearchEsfListFragment) {
                                    isValidate = true;
                                }
                            }
                            if (mPostArgumentMap.containsKey("keyword") && isRefresh && isValidate) {
                                HashMap<String, String> map2 = new HashMap<>();
                                map2.put("searchKey", mPostArgumentMap.get("keyword"));
                                map2.put("number", "0");
                                StatisticUtil.onSpecialEvent("ASoldList002", map2);
                            }

                            if (null != errorViewUtil && mStvSelect != null && !isScreen) {
                                mStvSelect.setVisibility(View.GONE);
                            }
                            if (!isSearch && !isScreen) {
                                if (null != frameLayout)
                                    frameLayout.setVisibility(View.VISIBLE);
                                if (mSrfHouse != null)
                                    mSrfHouse.setVisibility(View.GONE);
                                if (null != errorViewUtil) {
                                    errorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_01, "暂无房源数据");
                                    errorViewUtil.onUpdateView(3);
                                }
                            } else {
                                mSrfHouse.setEnabled(false);
                                getEsfNoData(true);
                            }
                        }
                        totalPage = 0;
                    }
                    // With pageNo 2 and totalPage 2 paging stops; a totalPage of 0 also stops it.
                    // Otherwise the footer is reset for the next page.
                    if (pageNo >= totalPage) {
                        mRvHouse.setHasLoadMore(false);
                        isHasMore = false;
                    } else {
                        mRvHouse.onLoadMoreComplete();
                    }
                } else {
                    //数据加载失败
                    if (!isRefresh) {
                        // A failed load-more takes pageNo back and keeps paging on, so the next
                        // scroll asks for the same page again.
                        pageNo = pageNo - 1;
                        mRvHouse.setHasLoadMore(true);
                        isHasMore = true;
                    }
                    boolean isValidate = false;
                    if (getActivity() instanceof SearchHouseResultActivity) {
                        if ("esf".equals(((SearchHouseResultActivity) getActivity()).mdType)
                                && ((SearchHouseResultActivity) getActivity()).mCurrentFragment instanceof SearchEsfListFragment) {
                            isValidate = true;
                        }
                    }
                    if (mPostArgumentMap.containsKey("keyword") && isRefresh && isValidate) {
                        HashMap<String, String> map2 = new HashMap<>();
                        map2.put("searchKey", mPostArgumentMap.get("keyword"));
                        map2.put("number", "0");
                        StatisticUtil.onSpecialEvent("ASoldList002", map2);
                    }
                    // Existing rows stay and only a toast is shown; an empty list gets the error
                    // page. getString throws when the fragment is no longer attached, and the try
                    // block swallows that.
                    try {
                        if (mAdapter.getItemCount() > 0) {
                            CommonUtils.toast(getActivity(), getString(R.string.str_server_error), 2);
                        } else {
                            //构造空数据视图
                            if (null != frameLayout)
                                frameLayout.setVisibility(View.VISIBLE);
                            if (mSrfHouse != null)
                                mSrfHouse.setVisibility(View.GONE);
                            if (null != errorViewUtil) {
                                errorViewUtil.onUpdateView(2);
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                //重置状态
                isScreen = false;
                // Per-request flags are reset. getEsfHouseData sets isScreen just before calling,
                // so it affects only this one response. The "cusmore_detail_gundong" String event
                // is posted after every completed request.
                isPullDown = false;
                tagScrollView.setVisibility(View.VISIBLE);
                EventBus.getDefault().post("cusmore_detail_gundong");
            }

            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                //取消Loading
                if (isRefresh && skeletonScreen != null) {
                    skeletonScreen.hide();
                    skeletonScreen = null;
                }
                if (null != mESFListViewHolderBinder)
                    mESFListViewHolderBinder.setFilterHouseEvent(mFilterEvent, JSON.toJSONString(mPostArgumentMap));
                if (null != errorViewUtil) {
                    if (frameLayout.getVisibility() == View.VISIBLE) {
                        frameLayout.setVisibility(View.GONE);
                    }
                    errorViewUtil.onCloseLoading();
                    errorViewUtil.onUpdateView(2);
                }
                if (isRefresh) {
                    if (null != errorViewUtil) {
                        if (mSrfHouse != null)
                            mSrfHouse.setVisibility(View.GONE);


                        if (mStvSelect != null && !isScreen)
                            mStvSelect.setVisibility(View.GONE);
                        if (null != frameLayout)
                            frameLayout.setVisibility(View.VISIBLE);
                        if (null != errorViewUtil) {
                            errorViewUtil.onUpdateView(2);
                        }
                    }
                } else {
                    if (!CommonUtils.isNetWorkAvailable()) {
                        mRvHouse.showFailUI();
                    }
                }
                if (mRvHouse != null && !isRefresh)
                    pageNo = pageNo - 1;
                tagScrollView.setVisibility(View.VISIBLE);
                //重置状态
                isScreen = false;
                isSearch = false;
                EventBus.getDefault().post("cusmore_detail_gundong");
            }
        });
    }

    /**
     * 无符合筛选条件下的房源
     * 搜索且有keyword时，按小区查成交行情，否则查新房
     * 否则有小区时展示小区推荐房源，没有小区时展示推荐的二手房
     */
    protected void getEsfNoData(final boolean isRefresh) {
        // Branch order: a refreshed keyword search goes to community transaction info when a comId
        // exists, otherwise straight to the new-house keyword search. Without that, a comId loads
        // same-community houses, and the last branch loads city-wide houses. Calls from inside the
        // chain pass false, so they skip the first branch and cannot loop back into it.
        if (isSearch && isRefresh && null != mFilterEvent && !TextUtils.isEmpty(mFilterEvent.keyword)) {
            if (!TextUtils.isEmpty(mFilterEvent.comId)) {
                onGetCjHq(false, true);
            } else {
                getXfNoData();
            }
        } else if (null != mFilterEvent && !TextUtils.isEmpty(mFilterEvent.comId)) {
            // Paging is switched on while the request runs and switched off once its rows are
            // shown.
            mRvHouse.setHasLoadMore(true);
            isHasMore = true;
            Map<String, String> map = new HashMap<>();
            map.put("comId", mFilterEvent.comId);
            Util.request("/stewardnew/esf/queryCommunityGuessLike", map, new CommonResultCallback<ESFRankingResult>(ESFRankingResult.class) {
                @Override
                public void onResult(ESFRankingResult result) {
                    if (getActivity() == null || getActivity().isFinishing()) return;
                    if (null != errorViewUtil) {
                        if (frameLayout.getVisibility() == View.VISIBLE) {
                            frameLayout.setVisibility(View.GONE);
                        }
                        errorViewUtil.onCloseLoading();
                    }
                    List mDatas = new ArrayList<>();
                    mRvHouse.setHasLoadMore(true);
                    isHasMore = true;
                    // Each same-community house is marked TYPE_ESF_XQ_LIKE, so onItemClick reports
                    // it under its own statistic type.
                    if (result.success) {
                        mSrfHouse.setVisibility(View.VISIBLE);
                        if (mStvSelect != null)
                            mStvSelect.setVisibility(View.VISIBLE);
                        //附近推荐
                        if (result.data != null && result.data.result != null && result.data.result.size() > 0) {
                            for (ESFEntity entity : result.data.result) {
                                entity.flagType = Consts.TYPE_ESF_XQ_LIKE;
                                mDatas.add(entity);
                            }
                        }
                    }
                    //增加标题类型
                    if (mDatas.size() > 0 && mDatas.get(0) != null && mDatas.get(0) instanceof ListBannerEntity) {
                        mDatas.add(1, new ButtonsEntity());
                    } else {
                        mDatas.add(0, new ButtonsEntity());
                    }
                    //当前页无更多
                    mAdapter.addAllItem(mDatas, true);
                    mRvHouse.onLoadMoreComplete();
                    mRvHouse.setHasLoadMore(false);
                    isHasMore = false;

                    layoutManager.scrollToPosition(0);

                    onGetCjHq(true, false);
                    EventBus.getDefault().post("cusmore_detail_gundong");
                }

                @Override
                public void onError(Call call, Exception e) {
                    if (getActivity() == null || getActivity().isFinishing()) return;
                    if (null != frameLayout)
                        frameLayout.setVisibility(View.VISIBLE);
                    if (null != errorViewUtil) {
                        errorViewUtil.onCloseLoading();
                        errorViewUtil.onUpdateView(2);
                    }
                }
            });
        } else {
            // Queries city-wide houses with only sort, the current pageNo and fixed paging,
            // ignoring the other filters. pageNo is left as the failed query set it, which is 1
            // after a refresh. Results are marked TYPE_ESF_LIKE.
            mRvHouse.setHasLoadMore(true);
            isHasMore = true;
            Map<String, String> map = new HashMap<>();
            map.put("sort", String.valueOf(mFilterEvent.sort));
            map.put("pageNo", String.valueOf(pageNo));
            map.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
            map.put("pageSize", "30");
            map.put("includeFrontImage", "1");
            Util.request("/stewardnew/esf/queryEsfList", map, new CommonResultCallback<ESFListResult>(ESFListResult.class) {
                @Override
                public void onResult(ESFListResult result) {
                    if (getActivity() == null || getActivity().isFinishing()) return;
                    if (null != errorViewUtil) {
                        if (frameLayout.getVisibility() == View.VISIBLE) {
                            frameLayout.setVisibility(View.GONE);
                        }
                        errorViewUtil.onCloseLoading();
                    }
                    List mDatas = new ArrayList<>();
                    mRvHouse.setHasLoadMore(true);
                    isHasMore = true;
                    if (result.success) {
                        mSrfHouse.setVisibility(View.VISIBLE);
                        if (mStvSelect != null)
                            mStvSelect.setVisibility(View.VISIBLE);
                        if (result.data != null &&
                                result.data.esfs != null &&
                                result.data.esfs.data != null &&
                                result.data.esfs.data.size() > 0) {
                            for (ESFEntity entity : result.data.esfs.data) {
                                entity.flagType = Consts.TYPE_ESF_LIKE;
                                mDatas.add(entity);
                            }
                        } else {
                            // No substitute houses either: the footer is hidden and the empty page
                            // shows the no-data message.
                            mRvHouse.setNoLoadMoreHideView(true);

                            if (null != frameLayout) {
                                frameLayout.setVisibility(View.VISIBLE);
                            }
                            if (null != mSrfHouse) {
                                mSrfHouse.setVisibility(View.GONE);
                            }
                            if (null != errorViewUtil) {
                                errorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_01, "暂无房源数据");
                                errorViewUtil.onUpdateView(3);
                            }
                        }
                    } else {
                        mRvHouse.setNoLoadMoreHideView(true);

                        if (null != frameLayout) {
                            frameLayout.setVisibility(View.VISIBLE);
                        }
                        if (null != mSrfHouse) {
                            mSrfHouse.setVisibility(View.GONE);
                        }
                        if (null != errorViewUtil) {
                            errorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_01, "暂无房源数据");
                            errorViewUtil.onUpdateView(3);
                        }
                    }
                    //增加标题类型
                    if (mDatas.size() > 0 && mDatas.get(0) != null && mDatas.get(0) instanceof ListBannerEntity) {
                        mDatas.add(1, new ButtonsEntity());
                    } else {
                        mDatas.add(0, new ButtonsEntity());
                    }
                    //当前页无更多
                    mAdapter.addAllItem(mDatas, true);
                    mRvHouse.onLoadMoreComplete();
                    mRvHouse.setHasLoadMore(false);
                    isHasMore = false;

                    layoutManager.scrollToPosition(0);
                    // When searching, a header card is requested with hasEsfData false, so no
                    // community list follows. For an area search under "000002" this path uses
                    // onGetSzSqHq, which the main refresh path skips for that city. With no
                    // location filter, a generic no-match card with searchType 5 is built here
                    // instead.
                    if (isSearch) {
                        if (null != mFilterEvent && !TextUtils.isEmpty(mFilterEvent.comId)) {
                            onGetCjHq(true, true);// 插入成交情况和销售代表相关数据
                        } else if (null != mFilterEvent && (TextUtil.isValidate(mFilterEvent.areaCode) || TextUtil.isValidate(mFilterEvent.placeCode))) {
                            if (searchType == 2 && TextUtil.isValidate(mFilterEvent.placeCode)) {
                                if ("000002".equals(currentCityCode)) {
                                    onGetSzSqHq(false, mFilterEvent.placeCode);
                                } else {
                                    onGetSqHq(false, "3", mFilterEvent.placeCode);
                                }
                            } else if (TextUtil.isValidate(mFilterEvent.placeCodes)) {
                                String placeCode = "";
                                if (mFilterEvent.placeCodes.contains("@")) {
                                    try {
                                        List<String> itemList = Arrays.asList(mFilterEvent.placeCodes.split("@"));
                                        Collections.sort(itemList, new MapComparator());
                                        placeCode = itemList.get(itemList.size() - 1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    placeCode = mFilterEvent.placeCodes;
                                }
                                if (TextUtil.isValidate(placeCode)) {
                                    if ("000002".equals(currentCityCode)) {
                                        onGetSzSqHq(false, placeCode);
                                    } else {
                                        onGetSqHq(false, "3", placeCode);
                                    }
                                }
                            } else if (TextUtil.isValidate(mFilterEvent.areaCode)) {
                                if ("000002".equals(currentCityCode)) {
                                    onGetSzSqHq(false, mFilterEvent.areaCode);
                                } else {
                                    onGetSqHq(false, "2", mFilterEvent.areaCode);
                                }
                            } else {
                                topSearchDisEntity = new TopSearchDisEntity();
                                topSearchDisEntity.searchType = 5;
                                topSearchDisEntity.hasHouseData = 2;
                                topSearchDisEntity.searchTip = "暂无匹配房源，更换搜索条件或问问经纪人吧~";
                                // The card is inserted only when the list has rows. The suggestion
                                // follows at position 1, and getRecommondAgent fills in the card's
                                // agent later and redraws position 0.
                                if (mAdapter.getmList() != null && mAdapter.getmList().size() > 0) {
                                    mAdapter.addItem(topSearchDisEntity, 0);
                                    if (null != esfEntity && !TextUtils.isEmpty(esfEntity.suggestKey)) {
                                        //搜索联想词
                                        mAdapter.addItem(esfEntity.suggestKey, 1);
                                    }
                                    getRecommondAgent();
                                }
                            }
                        }
                    } else {
                        // Not searching: the same local card, but its searchType is copied from
                        // the current search type.
                        topSearchDisEntity = new TopSearchDisEntity();
                        topSearchDisEntity.searchType = searchType;
                        topSearchDisEntity.hasHouseData = 2;
                        topSearchDisEntity.searchTip = "暂无匹配房源，更换搜索条件或问问经纪人吧~";
                        if (mAdapter.getmList() != null && mAdapter.getmList().size() > 0) {
                            mAdapter.addItem(topSearchDisEntity, 0);
                            if (null != esfEntity && !TextUtils.isEmpty(esfEntity.suggestKey)) {
                                //搜索联想词
                                mAdapter.addItem(esfEntity.suggestKey, 1);
                            }
                            getRecommondAgent();
                        }
                    }
                    EventBus.getDefault().post("cusmore_detail_gundong");
                }

                @Override
                public void onError(Call call, Exception e) {
                    if (getActivity() == null || getActivity().isFinishing()) return;
                    if (null != errorViewUtil) {
                        if (frameLayout.getVisibility() == View.VISIBLE) {
                            frameLayout.setVisibility(View.GONE);
                        }
                        errorViewUtil.onCloseLoading();
                    }
                    //无更多view
                    mRvHouse.getmLoadMoreView().addFootHazj(null);
                    mSrfHouse.setVisibility(View.VISIBLE);
                    if (mStvSelect != null)
                        mStvSelect.setVisibility(View.VISIBLE);
                    List mDatas = new ArrayList<>();
                    //增加标题类型
                    if (mDatas.size() > 0 && mDatas.get(0) != null && mDatas.get(0) instanceof ListBannerEntity) {
                        mDatas.add(1, new ButtonsEntity());
                    } else {
                        mDatas.add(0, new ButtonsEntity());
                    }
                    //当前页无更多
                    mAdapter.addAllItem(mDatas, true);
                    CommonUtils.toast(getActivity(), "网络错误", 2);
                    EventBus.getDefault().post("cusmore_detail_gundong");
                }
            });
        }
    }

    /**
     * 推荐同小区中其他有房房源
     *
     * @param comId
     */
    protected void getEsfHasHouseLike(String comId) {
        // Adds a recommendation title row and the same-community houses to the end of the
        // adapter's list directly, then redraws everything. Each house is marked TYPE_ESF_XQ_LIKE
        // for click statistics. An empty result or a failure changes nothing.
        Map<String, String> map = new HashMap<>();
        map.put("comId", comId);
        Util.request("/stewardnew/esf/queryCommunityGuessLike", map, new CommonResultCallback<ESFRankingResult>(ESFRankingResult.class) {
            @Override
            public void onResult(ESFRankingResult result) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                if (result.success) {
                    if (result.data != null && result.data.result != null && result.data.result.size() > 0) {
                        List mDatas = new ArrayList<>();
                        ButtonsEntity buttonsEntity = new ButtonsEntity();
                        buttonsEntity.setTitle("为您推荐");
                        mDatas.add(buttonsEntity);
                        for (ESFEntity entity : result.data.result) {
                            entity.flagType = Consts.TYPE_ESF_XQ_LIKE;
                            mDatas.add(entity);
                        }
                        try {
                            mAdapter.getmList().addAll(mDatas);
                            mAdapter.notifyDataSetChanged();
                        } catch (Exception e) {

                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) return;
            }
        });
    }

    /**
     * Appends city-wide houses after a title row when a filtered refresh found fewer than 30. It
     * sends only sort and the current pageNo, not the other filters, and does not set flagType on
     * the results.
     */
    protected void getDefaultESFHouse() {
        Map<String, String> map = new HashMap<>();
        map.put("sort", String.valueOf(mFilterEvent.sort));
        map.put("pageNo", String.valueOf(pageNo));
        map.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        map.put("pageSize", "30");
        map.put("includeFrontImage", "1");
        Util.request("/stewardnew/esf/queryEsfList", map, new CommonResultCallback<ESFListResult>(ESFListResult.class) {
            @Override
            public void onResult(ESFListResult result) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                if (result.success) {
                    if (result.data != null &&
                            result.data.esfs != null &&
                            result.data.esfs.data != null &&
                            result.data.esfs.data.size() > 0) {
                        List mDatas = new ArrayList<>();
                        ButtonsEntity buttonsEntity = new ButtonsEntity();
                        buttonsEntity.setTitle("为您推荐");
                        mDatas.add(buttonsEntity);
                        mDatas.addAll(result.data.esfs.data);
                        try {
                            mAdapter.getmList().addAll(mDatas);
                            mAdapter.notifyDataSetChanged();
                        } catch (Exception e) {

                        }
                    }

                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) return;
            }
        });
    }

    @Override
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> setAdapter() {
        // The adapter and the ESF binder are built once and reused; the other binders are created
        // again on every call.
        if (null == mAdapter) {
            mAdapter = new CommonListAdapter(BaseApplication.getInstance(), mEsfList);
        }
        if (null == mESFListViewHolderBinder) {
            // The ESF binder's yijia display is set from the cached home config, and only when the
            // switch map contains "findhouse_yijia"; "1" shows it, any other value hides it.
            mESFListViewHolderBinder = new ConfigESFListViewHolderBinder(getActivity(), this, 11, 2);
            mESFListViewHolderBinder.setMyAnimationDrawable(mMyAnimationDrawable);
            NewHomeInfoEntity homeInfo = MMKVUtil.decodeHomeBasic();
            //判断是否展示易价信息
            if (homeInfo != null && homeInfo.getEsfListSwitchs() != null) {
                Map<String, String> switchs = homeInfo.getEsfListSwitchs();
                if (switchs.containsKey("findhouse_yijia")) {
                    boolean showYiJia = "1".equals(switchs.get("findhouse_yijia"));
                    mESFListViewHolderBinder.setShowYiJia(showYiJia);
                }
            }
        }
        HouseListBannerBinder houseListBannerBinder = new HouseListBannerBinder(getActivity(), HouseSourceType.ESF);
        mAdapter.register(UserPreferenceItemEntity.class, new HouseListPreferenceHolderBinder(getActivity(), HouseSourceType.ESF, this));
        mAdapter.register(TopicsEntity.class, houseListBannerBinder);
        mAdapter.register(ESFEntity.class, mESFListViewHolderBinder);
        searchHouseXqViewHolderBinder = new SearchHouseNewXqViewHolderBinder(getActivity(), mHouseType,
                new MyXqOnItemClickListener());
        mAdapter.register(TopSearchDisEntity.class, searchHouseXqViewHolderBinder);
        // The title-row binder receives the keyword and comId as they are when it is registered;
        // later changes to mFilterEvent do not reach it.
        mAdapter.register(ButtonsEntity.class, new HfzjViewHolderBinder(getActivity(), this,mFilterEvent.keyword,mFilterEvent.comId,false,true));
        mAdapter.register(HotTagItemEntity.class, new HotTagViewHolderBinder(getActivity(), this));
        // String items are drawn as a suggestion line, with the text in a red font tag passed
        // through Html.fromHtml; an empty string hides the line.
        mAdapter.register(String.class, new ItemViewBinder<String, RecyclerView.ViewHolder>() {
            @Override
            protected int getItemViewId() {
                return R.layout.searchhouse_view_tip_error_tips;
            }

            @Override
            protected RecyclerView.ViewHolder onCreateViewHolder(View view) {
                return new SearchTips(view);
            }

            @Override
            protected void onBinderViewHolder(CommonListAdapter adapter, RecyclerView.ViewHolder holder, String entity, int position) {
                SearchTips vh = (SearchTips) holder;
                if (!TextUtils.isEmpty(entity)) {
                    vh.tvTips.setVisibility(View.VISIBLE);
                    vh.tvTips.setText(Html.fromHtml("您要找的是不是："
                            + "<font color='#E03236'>"
                            + entity + "</font>"));
                } else {
                    vh.tvTips.setVisibility(View.GONE);
                }
            }
        });
        mAdapter.register(ThirtyDaysBmhfEntity.class, new ThirtyDaysBmhfViewHolderBinder(getActivity()));
        mAdapter.register(SearchESFHouseBangdanEntity.class, new SearchESFAreaBangdanBinder(getActivity()));

        // The new-house binder is created once and shows XFEntity rows in list mode.
        if (xfListViewHolderBinder == null) {
            xfListViewHolderBinder = new XfListViewHolderBinder(getActivity(), this, 1);
            xfListViewHolderBinder.setIsXFList(true);
            xfListViewHolderBinder.setMyAnimationDrawable(mMyAnimationDrawable);
        }

        mAdapter.register(XFEntity.class, xfListViewHolderBinder);
        return mAdapter;
    }

    @Override
    public void onClicked(int position, String keyword) {
        // 精选 - 用于快速筛选数据
        if (esfEntity != null && esfEntity.hotSeekTags != null && esfEntity.hotSeekTags.size() > 0) {
            mRvHouse.smoothScrollToPosition(0);
            HotTagEntity entity = esfEntity.hotSeekTags.get(position);

            Map map = new HashMap();
            map.put("userId", UserInfoUtil.getId(getActivity()) + "");
            map.put("content", entity.name);
            map.put("cityCode", AppSettingUtil.getCityNo(getActivity()));
            StatisticUtil.onSpecialEvent("A71142400", JSON.toJSONString(map));
            // 按精选标签的类型把值追加到筛选条件
            if (mFilterEvent != null) {
                if (!TextUtils.isEmpty(entity.type) && !TextUtils.isEmpty(entity.value)) {
                    if ("areaTags".equals(entity.type)) {
                        if (!TextUtils.isEmpty(mFilterEvent.areaOr)) {
                            mFilterEvent.areaOr = mFilterEvent.areaOr + "@" + entity.value;
                        } else {
                            mFilterEvent.areaOr = entity.value;
                        }
                    } else if ("forwards".equals(entity.type)) {
                        if (!TextUtils.isEmpty(mFilterEvent.forwordsOr)) {
                            mFilterEvent.forwordsOr = mFilterEvent.forwordsOr + "@" + entity.value;
                        } else {
                            mFilterEvent.forwordsOr = entity.value;
                        }
                    } else if ("fitments".equals(entity.type)) {
                        if (!TextUtils.isEmpty(mFilterEvent.fitmentsOr)) {
                            mFilterEvent.fitmentsOr = mFilterEvent.fitmentsOr + "@" + entity.value;
                        } else {
                            mFilterEvent.fitmentsOr = entity.value;
                        }
                    } else if ("houseAges".equals(entity.type)) {
                        if (!TextUtils.isEmpty(mFilterEvent.houseAgeOr)) {
                            mFilterEvent.houseAgeOr = mFilterEvent.houseAgeOr + "@" + entity.value;
                        } else {
                            mFilterEvent.houseAgeOr = entity.value;
                        }
                    } else if ("propertyTypes".equals(entity.type)) {
                        if (!TextUtils.isEmpty(mFilterEvent.propertyOrNew)) {
                            mFilterEvent.propertyOrNew = mFilterEvent.propertyOrNew + "@" + entity.value;
                        } else {
                            mFilterEvent.propertyOrNew = entity.value;
                        }
                    } else if ("floors".equals(entity.type)) {
                        if (!TextUtils.isEmpty(mFilterEvent.floors)) {
                            mFilterEvent.floors = mFilterEvent.floors + "@" + entity.value;
                        } else {
                            mFilterEvent.floors = entity.value;
                        }
                    } else if ("rooms".equals(entity.type)) {
                        if (!TextUtils.isEmpty(mFilterEvent.roomsOr)) {
                            mFilterEvent.roomsOr = mFilterEvent.roomsOr + "@" + entity.value;
                        } else {
                            mFilterEvent.roomsOr = entity.value;
                        }
                    } else if ("tags".equals(entity.type)) {
                        if (!TextUtils.isEmpty(mFilterEvent.tagsAnd)) {
                            mFilterEvent.tagsAnd = mFilterEvent.tagsAnd + "@" + entity.value;
                        } else {
                            mFilterEvent.tagsAnd = entity.value;
                        }
                    } else if ("hasElevator".equals(entity.type)) {
                        mFilterEvent.liftOr = entity.value;
                    } else if ("exclusion".equals(entity.type)) {
                        mFilterEvent.excludeOr = entity.value;
                    } else if ("priceTags".equals(entity.type)) { //价格
                        boolean priceIsLong = false; //是否匹配到价格筛选项
                        List<FiltersEntity> list = SynScreenDataUtil.getScreenList(2, AppSettingUtil.getCity(getActivity()));
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                //找到对应的数值
                                if (entity.name.equals(list.get(i).name)) {
                                    priceIsLong = true;
                                    //传值过去然后回显
                                    mFilterEvent.pricePosition = i;
                                    mFilterEvent.priceShowText = list.get(i).name;
                                    mFilterEvent.priceStart = Double.parseDouble(list.get(i).startValue);
                                    mFilterEvent.priceEnd = Double.parseDouble(list.get(i).endValue);
                                    break;
                                }
                            }
                        }
                        // With no preset match, the value is parsed as "start-end" with a trailing
                        // unit 万 or 元 cut off. "300万-500万" gives start 300 and end 500, and
                        // "-500万" gives start 0 and end 500. "300万-" splits into one part, so only
                        // start becomes 300 and end keeps its old value. A value without '-' sets
                        // start 0 and uses its number as end.
                        if (!priceIsLong) {
                            if (entity.value.contains("-")) {
                                String[] strings = entity.value.split("-");
                                if (strings.length > 1) {
                                    if (!TextUtils.isEmpty(strings[0])) {
                                        int endNum = strings[0].length();
                                        if (strings[0].contains("万")) {
                                            endNum = strings[0].indexOf("万");
                                        } else if (strings[0].contains("元")) {
                                            endNum = strings[0].indexOf("元");
                                        }
                                        mFilterEvent.priceStart = Double.parseDouble(strings[0].substring(0, endNum));
                                    } else {
                                        mFilterEvent.priceStart = 0;
                                    }
                                    if (!TextUtils.isEmpty(strings[1])) {
                                        int endNum = strings[1].length();
                                        if (strings[1].contains("万")) {
                                            endNum = strings[1].indexOf("万");
                                        } else if (strings[1].contains("元")) {
                                            endNum = strings[1].indexOf("元");
                                        }
                                        mFilterEvent.priceEnd = Double.parseDouble(strings[1].substring(0, endNum));
                                    } else {
                                        mFilterEvent.priceEnd = 999999.99;
                                    }
                                } else { //strings.length == 1（如：9000-）
                                    if (!TextUtils.isEmpty(strings[0])) {
                                        int endNum = strings[0].length();
                                        if (strings[0].contains("万")) {
                                            endNum = strings[0].indexOf("万");
                                        } else if (strings[0].contains("元")) {
                                            endNum = strings[0].indexOf("元");
                                        }
                                        mFilterEvent.priceStart = Double.parseDouble(strings[0].substring(0, endNum));
                                    } else {
                                        mFilterEvent.priceStart = 0;
                                    }
                                }
                            } else {
                                mFilterEvent.priceStart = 0;
                                if (!TextUtils.isEmpty(entity.value)) {
                                    if (entity.value.contains("万")) {
                                        int endNum = entity.value.indexOf("万");
                                        mFilterEvent.priceEnd = Double.parseDouble(entity.value.substring(0, endNum));
                                    } else if (entity.value.contains("元")) {
                                        int endNum = entity.value.indexOf("元");
                                        mFilterEvent.priceEnd = Double.parseDouble(entity.value.substring(0, endNum));
                                    }
                                } else {
                                    mFilterEvent.priceEnd = 999999.99;
                                }
                            }
                        }
                    }

                }
                //精选已点击次数
                CLICK_FEATURED_NUM++;
                onRefreshFilter(mFilterEvent, HouseSourceType.ESF);
            }
        }
    }

    @Override
    protected void setSearchView() {
        // Adds the five filter pages to mVfSelectInfo in the same order as these labels. Other
        // code depends on this order: child 0 is cast to TwoDistrictView and child 4 to SortView.
        mStvSelect.setTvDesc(new String[]{"区域", "价格", "户型", "更多", "排序"});
        mStvSelect.isSortSelectViewShow(true);
        //区域选项页面
        TwoDistrictView selectView = new TwoDistrictView(getActivity(), mCityInfoList, mSubwayInfoList, 1, false, false);
        selectView.setRelevantView(mStvSelect, mVfSelectInfo);
        selectView.setShowBottomLayout(true);
        selectView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(selectView);
        //价格选项页面
        PriceView priceView = new PriceView(getActivity(), 2);
        priceView.setRelevantView(mStvSelect, mVfSelectInfo);
        priceView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(priceView);
        //户型选项页面
        HuxingView huxingView = new HuxingView(getActivity(), false);
        huxingView.setRelevantView(mStvSelect, mVfSelectInfo);
        huxingView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(huxingView);
        //更多选项页面
        EsfMoreView moreview = new EsfMoreView(getActivity());
        moreview.setRelevantView(mStvSelect, mVfSelectInfo);
        moreview.setFilterHouseEvent(mFilterEvent);
        moreview.showJsButton(true);
        mVfSelectInfo.addView(moreview);
        //排序选项页面
        SortView sortView = new SortView(getActivity(), 2);
        sortView.setRelevantView(mStvSelect, mVfSelectInfo);
        sortView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(sortView);

        //判断是否由首页跳转至搜索列表页， 默认false
        if (isHomeMenuHouseListTo) {
            //刷新TAB
            onRefreshFilter(mFilterEvent, HouseSourceType.ESF, true);
        }
    }


    @Override
    protected void loadDataComplete() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        TwoDistrictView districtView = (TwoDistrictView) mVfSelectInfo.getChildAt(0);
                        districtView.updateData(mCityInfoList, mSubwayInfoList);
                        if (isHomeMenuHouseListTo) {
                            districtView.refreshUIbyHouseFilterEvent(mFilterEvent);
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /**
     * item 点击
     */
    @Override
    public void onItemClick(View view, int position) {
        // Handles taps on house rows; taps on other row types do nothing. For an ESF row it sends
        // a statistic chosen by flagType, opens the ESF detail page, saves a browse record and
        // marks the row as seen. For an XF row it marks it seen, reports the tap and opens the
        // new-house detail page. position must lie within the adapter list; negative values are
        // ignored.
        if (position < 0) {
            return;
        }
        ESFEntity esfData = null;
        if (mAdapter.getmList().get(position) != null && mAdapter.getmList().get(position) instanceof ESFEntity) {
            esfData = (ESFEntity) mAdapter.getmList().get(position);
            if (esfData == null) return;
            HashMap<String, String> map = new HashMap<>();
            map.put("fhId", String.valueOf(esfData.houseId));
            map.put("position", String.valueOf(position));
            map.put("adId", String.valueOf(esfData.tgId));
            map.put("adType", esfData.tgType + "");
            map.put("tgLocationId", esfData.tgLocationId + "");
            map.put("cityCode", esfData.cityCode);
            map.put("areaCode", TextUtils.isEmpty(mFilterEvent.areaCode) ? "" : mFilterEvent.areaCode);
            map.put("placeCode", TextUtils.isEmpty(mFilterEvent.placeCodes) ? "" : mFilterEvent.placeCodes);
            // '@'-joined multi-select price tags are reported unchanged. Otherwise the range is
            // built from the two doubles, for example "300.0-500.0".
            if (!TextUtils.isEmpty(mFilterEvent.priceTags) && mFilterEvent.priceTags.contains("@")) {
                map.put("price", mFilterEvent.priceTags);
            } else {
                map.put("price", mFilterEvent.priceStart + "-" + mFilterEvent.priceEnd);
            }
            map.put("room", TextUtils.isEmpty(mFilterEvent.roomsOr) ? "" : mFilterEvent.roomsOr);
            map.put("searchKey", TextUtils.isEmpty(mFilterEvent.keyword) ? "" : mFilterEvent.keyword);
            map.put("searchParams", JSON.toJSONString(mPostArgumentMap));
            map.put("description", "二手房搜索结果页");
            map.put("recommendReasons", TextUtil.isValidate(esfData.recommendReasons) ? esfData.recommendReasons : "");
            //浏览房源数据统计
            if (esfData.flagType == Consts.TYPE_ESF_LIKE) {
                Map map1 = new HashMap();
                map1.put("fhId", esfData.houseId + "");
                map1.put("positionId", position + "");
                map1.put("houseType", "二手房");
                map1.put("type", "猜你喜欢");
                //二手房搜索
                StatisticUtil.onSpecialEvent("A23445504", JSON.toJSONString(map1));
            } else if (esfData.flagType == Consts.TYPE_ESF_XQ_LIKE) {
                Map map1 = new HashMap();
                map1.put("fhId", esfData.houseId + "");
                map1.put("positionId", position + "");
                map1.put("houseType", "二手房");
                map1.put("type", "附近推荐");
                //二手房搜索
                StatisticUtil.onSpecialEvent("A23445504", JSON.toJSONString(map1));
            } else {
                StatisticUtil.onSpecialEvent("ASoldList005", map);
            }


            Bundle bundle = new Bundle();
            bundle.putString("houseId", String.valueOf(esfData.houseId));
            bundle.putString("houseType", String.valueOf(2));
            bundle.putString("tgId", String.valueOf(esfData.tgId));
            bundle.putString("tgWorkerId", esfData.tgWorkerId);
            bundle.putString("tgLocationId", esfData.tgLocationId);
            bundle.putString("tgType", String.valueOf(esfData.tgType));
            bundle.putParcelable("AndroidHouse", esfData);
            bundle.putString("browseRecordId", mESFListViewHolderBinder.getBrowseRecordIds());
            IntentUtil.gotoActivity(getActivity(), ESFHouseDetailsActivity.class, bundle);
            //保存浏览记录
            SeeHouseRecord seeHouseRecord = new SeeHouseRecord(Long.valueOf(esfData.houseId), System.currentTimeMillis(),
                    JSON.toJSONString(esfData), 2);
            SeeHouseRecordUtils.saveSeeHouseRecord(BaseApplication.getInstance(), seeHouseRecord);
            //变显示状态,并列表相应item局部刷新
            if (!esfData.isLook) {
                esfData.isLook = true;
                try {
                    mAdapter.notifyItemChanged(position);
                } catch (Exception e) {
                }
            }
        }

        XFEntity entity = null;
        // Checked separately from the ESF branch; a row is one type or the other, so at most one
        // branch acts.
        if (mAdapter.getmList().get(position) != null && mAdapter.getmList().get(position) instanceof XFEntity) {
            entity = (XFEntity) mAdapter.getmList().get(position);
            if (entity != null) {
                //变显示状态,并列表相应item局部刷新
                entity.isLook = true;
                mAdapter.notifyItemChanged(position);
                HashMap<String, String> map = new HashMap<>();
                map.put("cityCode", entity.cityCode);
                map.put("xinfangId", String.valueOf(entity.id));
                map.put("description", "新房搜索结果页");
                StatisticUtil.onSpecialEvent("A61862400", map);
                Bundle bundle = new Bundle();
                bundle.putString("houseId", String.valueOf(entity.id));
                bundle.putString("houseType", "3");
                IntentUtil.gotoActivity(getActivity(), XFHouseDetailsActivity.class, bundle);
            }
        }


    }

    @Override
    public void onViewClick(View v) {
        if (v != null) {
            if (v.getId() == R.id.tv_esf_list_to_hfzj) {
                // The button config is read again at click time instead of using the copy kept in
                // hfzjBtnEntity.
                toFHZJ(AppSettingUtil.getHFZJBtn(getActivity(),"haofangzhijian"));
            }
        }
    }

    /**
     * Together with isHidden, this decides whether FilterHouseEvent is handled, so only the
     * visible list reacts to filter changes.
     */
    boolean isVisibleToUser = true;

    @Override
    public void onResume() {
        super.onResume();
        // Resuming counts as visible; onHiddenChanged keeps both flags in step with hide and show.
        isVisibleToUser = true;
    }

    /**
     * Also suppresses the count toast after a refresh while the fragment is hidden.
     */
    boolean isHidden = false;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isVisibleToUser = !hidden;
        this.isHidden = hidden;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Subscribe
    public void onEvent(MyCollection event) {
        // Toggles the collected flag in the header card's transaction data and redraws position 0,
        // where the card sits. A header card with cjhqEntity must exist when this event arrives.
        boolean cjCollecState = topSearchDisEntity.cjhqEntity.isCollected();
        topSearchDisEntity.cjhqEntity.setCollected(!cjCollecState);
        mAdapter.notifyItemChanged(0);
    }

    /**
     * 修改查询条件-二手房
     *
     * @param event
     */
    @Subscribe
    public void onEvent(FilterHouseEvent event) {
        //地图找房页面不处理
        if (Common.getActivityName(BaseApplication.getInstance()).contains("MapMainActivity")) {
            return;
        }

        // 如果不是这个类型直接返回
        if (event.houseType == null || event.houseType != HouseSourceType.ESF) {
            return;
        }

        // 不可见时不处理
        if (!isVisibleToUser || isHidden) {
            return;
        }
        // Events are ignored while the map page is the current activity, for other house types,
        // and while this fragment is not visible. A filter change ends keyword-search mode, then
        // the list is queried again with the event's conditions and the tag strip is refreshed.
        isSearch = false;
        getEsfHouseData(event);
        refreshTagGroup(event);
    }


    @Subscribe
    public void onEvent(HouseSearchEvent event) {
        //地图找房页面不处理
        if (Common.getActivityName(BaseApplication.getInstance()).contains("MapMainActivity")) {
            return;
        }

        if (event.houseSourceType == null || event.houseSourceType != HouseSourceType.ESF) {
            return;
        }

        // A new search resets the base search state, drops recentDeploy and rebuilds the request
        // map from mFilterEvent. The keys below then overwrite it from the event.
        restSearchData(event, HouseSourceType.ESF);
        mPostArgumentMap.remove("recentDeploy");
        //数据初始化
        setPostArgumentMap(mFilterEvent);

        if (null != event) {
            //搜索的关键字
            if (!TextUtils.isEmpty(event.keyword)) {
                // The keyword is kept in mFilterEvent and passed to the activity even when a comId
                // later removes it from the request.
                mFilterEvent.keyword = event.keyword;
                mPostArgumentMap.put("keyword", event.keyword);
            } else {
                mFilterEvent.keyword = "";
                mPostArgumentMap.remove("keyword");
            }
            if (getActivity() != null && getActivity() instanceof SearchHouseResultActivity) {
                ((SearchHouseResultActivity) getActivity()).setKeyword(mFilterEvent.keyword);
            }
            //小区id
            if (!TextUtils.isEmpty(event.comId)) {
                mPostArgumentMap.put("comId", event.comId);
                mFilterEvent.comId = event.comId;
                mPostArgumentMap.remove("keyword");
            } else {
                mPostArgumentMap.remove("comId");
                mFilterEvent.comId = "";
            }
            //学校id
            if (!TextUtils.isEmpty(event.schoolId)) {
                mPostArgumentMap.put("schoolId", event.schoolId);
                mFilterEvent.schoolId = event.schoolId;
            } else {
                mPostArgumentMap.remove("schoolId");
                mFilterEvent.schoolId = "";
            }
            //地区id
            if (!TextUtils.isEmpty(event.areaCode)) {
                mPostArgumentMap.put("areaCode", event.areaCode);
                mPostArgumentMap.remove("subwayLineId");
                mPostArgumentMap.remove("subwayStationIdOr");
            } else {
                mPostArgumentMap.remove("areaCode");
            }
            //板块id
            if (!TextUtils.isEmpty(event.placeCode)) {
                mPostArgumentMap.put("placeCodeOr", event.placeCode);
                mPostArgumentMap.remove("subwayLineId");
                mPostArgumentMap.remove("subwayStationIdOr");
            } else {
                mPostArgumentMap.remove("placeCodeOr");
            }
            //地铁id
            if (!TextUtils.isEmpty(event.subwayLineId)) {
                mPostArgumentMap.put("subwayLineId", event.subwayLineId);
                mPostArgumentMap.remove("areaCode");
                mPostArgumentMap.remove("placeCodeOr");
            } else {
                mPostArgumentMap.remove("subwayLineId");
            }
            //地铁站点id
            if (!TextUtils.isEmpty(event.subwayStationId)) {
                mPostArgumentMap.put("subwayStationIdOr", event.subwayStationId);
                mPostArgumentMap.remove("areaCode");
                mPostArgumentMap.remove("placeCodeOr");
            } else {
                mPostArgumentMap.remove("subwayStationIdOr");
            }
        } else {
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
        // isSearch is set only when online, right before the refresh; offline, only the tab strip
        // is redrawn.
        if (CommonUtils.isNetWorkAvailable()) {
            isSearch = true;
            getEsfData(true);
        }
        //刷新TAB
        refreshTagGroup(mFilterEvent);
    }

    /**
     * 按筛选条件更新请求参数并重新查询二手房
     *
     * @param event
     */
    protected void getEsfHouseData(FilterHouseEvent event) {
        //初始化参数
        setPostArgumentMap(event);
        //刷新查询条件
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The sort page (child 4) and the tag strip are synced 700 ms later, and skipped
                // if the activity is gone by then.
                if (getActivity() == null || getActivity().isFinishing()) return;
                SortView sortView = (SortView) mVfSelectInfo.getChildAt(4);
                sortView.setFilterHouseEvent(event);
                refreshTagGroup(event);
            }
        }, 700);
        if (CommonUtils.isNetWorkAvailable()) {
            // isScreen marks this refresh as a filter change: an empty result then keeps the
            // filter bar visible and uses the empty-result path. getEsfData's callbacks reset it.
            // The statistic receives a copy of the request map.
            isScreen = true;
            HashMap hashMap = new HashMap();
            hashMap.putAll(mPostArgumentMap);
            StatisticUtil.onSpecialEvent("ASoldList004", hashMap);
            getEsfData(true);
        }
    }

    private void setPostArgumentMap(FilterHouseEvent event) {
        //关键字搜索
        if (!TextUtils.isEmpty(event.keyword)) {
            mFilterEvent.keyword = event.keyword;
            mPostArgumentMap.put("keyword", event.keyword);
        } else {
            mFilterEvent.keyword = "";
            mPostArgumentMap.remove("keyword");
        }
        //小区搜索
        if (!TextUtils.isEmpty(event.comId)) {
            mFilterEvent.comId = event.comId;
            mPostArgumentMap.put("comId", event.comId);
            mPostArgumentMap.remove("keyword");
        } else {
            mFilterEvent.comId = "";
            mPostArgumentMap.remove("comId");
        }
        //学校id
        if (!TextUtils.isEmpty(event.schoolId)) {
            mFilterEvent.schoolId = event.schoolId;
            mPostArgumentMap.put("schoolId", event.schoolId);
            mPostArgumentMap.remove("keyword");
        } else {
            mFilterEvent.schoolId = "";
            mPostArgumentMap.remove("schoolId");
        }

        //区域搜索
        if (!TextUtils.isEmpty(event.areaCode)) {
            mPostArgumentMap.put("areaCode", event.areaCode);
            mPostArgumentMap.remove("subwayLineId");
            mPostArgumentMap.remove("subwayStationIdOr");
        } else {
            mPostArgumentMap.remove("areaCode");
        }

        //板块搜索
        if (!TextUtils.isEmpty(event.placeCodes)) {
            mPostArgumentMap.put("placeCodeOr", event.placeCodes);
            mPostArgumentMap.remove("subwayLineId");
            mPostArgumentMap.remove("subwayStationIdOr");
        } else {
            mPostArgumentMap.remove("placeCodeOr");
        }

        //周边查询，半径搜索 默认 NULL
        if (!TextUtils.isEmpty(event.radius)) {
            mPostArgumentMap.put("distance", event.radius);
            if (null != Consts.sCurrentLatLng) {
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
        // 地铁线路查询
        if (!TextUtils.isEmpty(event.subWayId)) {
            mPostArgumentMap.put("subwayLineId", event.subWayId);
            mPostArgumentMap.remove("areaCode");
            mPostArgumentMap.remove("placeCodeOr");
        } else {
            mPostArgumentMap.remove("subwayLineId");
        }

        // 地铁站点查询
        if (!TextUtils.isEmpty(event.subStationIds)) {
            mPostArgumentMap.put("subwayStationIdOr", event.subStationIds);
            mPostArgumentMap.remove("areaCode");
            mPostArgumentMap.remove("placeCodeOr");
        } else {
            mPostArgumentMap.remove("subwayStationIdOr");
        }
        //既无地铁也无区域时清除位置条件
        if (TextUtils.isEmpty(event.subWayId) & TextUtils.isEmpty(event.areaCode)) {
            mPostArgumentMap.remove("areaCode");
            mPostArgumentMap.remove("placeCodeOr");
            mPostArgumentMap.remove("subwayLineId");
            mPostArgumentMap.remove("subwayStationIdOr");
        }

        //首付
        if (!TextUtils.isEmpty(event.firstRate)) {
            mPostArgumentMap.put("firstRate", event.firstRate);
            if (event.pricePosition != -1 || (event.priceStart == 0.0 && event.priceEnd == 0.0)) {
                mPostArgumentMap.remove("priceTags");
            } else {
                //多选或者自定义价格
                mPostArgumentMap.put("priceTags", Double.toString(event.priceStart) + "-" + Double.toString(event.priceEnd));
            }
        } else {
            mPostArgumentMap.remove("firstRate");
            if (!TextUtils.isEmpty(event.priceTags) && event.priceTags.contains("@")) {
                mPostArgumentMap.put("priceTags", event.priceTags);
            } else {
                if (event.priceStart == 0 && event.priceEnd == 0) {
                    mPostArgumentMap.remove("priceTags");
                } else {
                    //多选或者自定义价格
                    mPostArgumentMap.put("priceTags", Integer.toString((int) event.priceStart) + "-" + Integer.toString((int) event.priceEnd));
                }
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
        // liftOr "1" sends hasElevator "1" and "2" sends "0"; an '@'-joined value removes the key.
        // Any other single value leaves an earlier hasElevator in place.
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
        if (!TextUtils.isEmpty(event.excludeOr)) {
            // An '@'-joined value becomes "1@2", "1" stays "1", and any other single value is sent
            // as "2".
            if (event.excludeOr.contains("@")) {
                mPostArgumentMap.put("exclusion", "1@2");
            } else {
                if ("1".equals(event.excludeOr)) {
                    mPostArgumentMap.put("exclusion", "1");
                } else {
                    mPostArgumentMap.put("exclusion", "2");
                }
            }
        } else {
            mPostArgumentMap.remove("exclusion");
        }

        // Sort 0 removes orderField; any other value is sent as its number.
        if (event.sort == 0) {
            mPostArgumentMap.remove("orderField");
        } else {
            mPostArgumentMap.put("orderField", String.valueOf(event.sort));
        }
    }

    private void onGetCjHq(final boolean hasEsfData, final boolean queryXQLike) {
        // Fetches transaction info for mFilterEvent.comId. With hasEsfData it builds the community
        // header card; with queryXQLike it then adds same-community houses. Without hasEsfData it
        // only picks the next fallback. Failures end silently.
        Map<String, String> map = new HashMap<>();
        map.put("comId", mFilterEvent.comId);
        Util.request("/stewardnew/community/queryCommunityTransaction", map, new CommonResultCallback<CJHQResult>(CJHQResult.class) {
            @Override
            public void onResult(CJHQResult result) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                if (null != result && result.success) {
                    if (hasEsfData) {
                        topSearchDisEntity = new TopSearchDisEntity();
                        topSearchDisEntity.cjhqEntity = result.data;

                        if (topSearchDisEntity.cjhqEntity != null && !TextUtils.isEmpty(topSearchDisEntity.cjhqEntity.getComName())) {
                            topSearchDisEntity.disTitle = topSearchDisEntity.cjhqEntity.getComName();
                        } else {
                            topSearchDisEntity.disTitle = mFilterEvent.keyword;
                        }
                        topSearchDisEntity.searchType = 5;
                        topSearchDisEntity.topSearchType = 1;
                        topSearchDisEntity.comId = mFilterEvent.comId;
                        topSearchDisEntity.hasHouseData = 1;
                        topSearchDisEntity.houseCount = mTotalRecord;
                        // No records: the card carries the no-match tip.
                        if (mTotalRecord <= 0) {
                            topSearchDisEntity.searchTip = "暂无匹配房源，更换搜索条件或问问经纪人吧~";
                        }

                        // The card is added only when the list has rows. A leading
                        // ListBannerEntity keeps its place and the card goes to 1. Otherwise an
                        // existing header at 0 is replaced, and the suggestion is added at 1.
                        if (mAdapter.getmList() != null && mAdapter.getmList().size() > 0) {
                            //插入经纪人
                            if (mAdapter.getmList().get(0) instanceof ListBannerEntity) {
                                mAdapter.addItem(topSearchDisEntity, 1);
                            } else {
                                if (mAdapter.getmList().get(0) instanceof TopSearchDisEntity) {
                                    mAdapter.removeItem(0);
                                }
                                mAdapter.addItem(topSearchDisEntity, 0);
                                if (null != esfEntity && !TextUtils.isEmpty(esfEntity.suggestKey)) {
                                    //搜索联想词
                                    mAdapter.addItem(esfEntity.suggestKey, 1);
                                }
                            }

                            if (queryXQLike)
                                getEsfHasHouseLike(mFilterEvent.comId);//请求同小区其他在售房源
                        }
                    } else {
                        // New houses are tried when a search got no data or the community's
                        // getSellCount is 0. Every other case goes to getEsfNoData(false), which
                        // skips the keyword branch.
                        if ((isSearch && result.data == null) || (result.data != null && result.data.getSellCount() == 0)) {
                            getXfNoData();
                        } else {
                            getEsfNoData(false);
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) return;
            }
        });
    }

    private void onGetSqHq(final boolean hasEsfData, final String deep, final String code) {
        // Fetches area (deep "2") or place (deep "3") info for code and builds a header card
        // titled with the district text; searchType becomes 1 for an area and 2 for a place. It is
        // added only when the list has rows, with the suggestion at position 1 below it.
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("deep", deep);
        Util.request("/stewardnew/fjhq/queryFjhqInfo", map, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                if (null != result && result.success) {
                    topSearchDisEntity = new TopSearchDisEntity();
                    topSearchDisEntity.sqhqEntity = JSON.parseObject(result.data.toJSONString(), FJHQEntity.class);
                    topSearchDisEntity.searchType = "2".equals(deep) ? 1 : 2;
                    topSearchDisEntity.deep = Integer.parseInt(deep);
                    topSearchDisEntity.disTitle = mFilterEvent.districtShowText;
                    topSearchDisEntity.hasHouseData = 1;
                    topSearchDisEntity.houseCount = mTotalRecord;
                    if (mTotalRecord <= 0) {
                        topSearchDisEntity.searchTip = "暂无匹配房源，更换搜索条件或问问经纪人吧~";
                        //前5条中有新房时提示已展示新房结果
                        int number = mAdapter.getItemCount() > 5 ? 5 : mAdapter.getItemCount();
                        for (int i = 0; i < number; i++) {
                            if (mAdapter.getItemEntity(i) instanceof XFEntity) {
                                topSearchDisEntity.searchTip = "二手房暂无房源，已展示新房搜索结果~";
                                break;
                            }
                        }
                    }
                    if (mAdapter.getmList() != null && mAdapter.getmList().size() > 0) {
                        mAdapter.addItem(topSearchDisEntity, 0);

                        if (null != esfEntity && !TextUtils.isEmpty(esfEntity.suggestKey)) {
                            //搜索联想词
                            mAdapter.addItem(esfEntity.suggestKey, 1);
                        }

                        // With houses, up to 5 communities are loaded for the card: by the area
                        // alone for deep "2", by the filter's area plus this place for deep "3".
                        if (hasEsfData) {
                            if ("2".equals(deep)) {
                                getDistrictData(code, "");
                            } else if ("3".equals(deep)) {
                                getDistrictData(mFilterEvent.areaCode, code);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) return;
            }
        });
    }

    private void onGetSzSqHq(final boolean hasEsfData, final String code) {
        // Variant used when currentCityCode is "000002". It fetches agent info for a place code
        // into szhqEntity with searchType 2, with the same tip and insertion rules. The
        // empty-result path also passes an area code as code.
        Map<String, String> map = new HashMap<>();
        map.put("placeCode", code);
        Util.request("/stewardnew/esf/queryPlaceAgentInfo", map, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                if (null != result && result.success) {
                    topSearchDisEntity = new TopSearchDisEntity();
                    topSearchDisEntity.szhqEntity = JSON.parseObject(result.data.toJSONString(), CJHQEntity.class);
                    topSearchDisEntity.searchType = 2;
                    topSearchDisEntity.disTitle = mFilterEvent.districtShowText;
                    topSearchDisEntity.hasHouseData = 1;
                    topSearchDisEntity.houseCount = mTotalRecord;
                    if (mTotalRecord <= 0) {
                        topSearchDisEntity.searchTip = "暂无匹配房源，更换搜索条件或问问经纪人吧~";
                        int number = mAdapter.getItemCount() > 5 ? 5 : mAdapter.getItemCount();
                        for (int i = 0; i < number; i++) {
                            if (mAdapter.getItemEntity(i) instanceof XFEntity) {
                                topSearchDisEntity.searchTip = "二手房暂无房源，已展示新房搜索结果~";
                                break;
                            }
                        }
                    }
                    if (mAdapter.getmList() != null && mAdapter.getmList().size() > 0) {
                        mAdapter.addItem(topSearchDisEntity, 0);
                        if (null != esfEntity && !TextUtils.isEmpty(esfEntity.suggestKey)) {
                            //搜索联想词
                            mAdapter.addItem(esfEntity.suggestKey, 1);
                        }
                        if (hasEsfData)
                            getDistrictData(mFilterEvent.areaCode, code);
                    }
                }
            }


            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) return;
            }
        });
    }

    /**
     * 无房源时取新房数据
     */
    protected void getXfNoData() {
        // Searches new houses with the same keyword, first page of 30. A hit replaces the list
        // with a searchType 6 header card followed by the new houses and stops paging. No hit or
        // an error falls back to getEsfNoData(false).
        mRvHouse.setHasLoadMore(true);
        isHasMore = true;
        //按关键字查询新房
        Map<String, String> map = new HashMap<>();
        map.put("keyword", mFilterEvent.keyword);
        map.put("pageNo", "1");
        map.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        map.put("pageSize", "30");

        Util.request("/stewardnew/xf/queryXfListByES", map, new CommonResultCallback<XFNewListResult>(XFNewListResult.class) {
            @Override
            public void onResult(XFNewListResult result) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                if (null != errorViewUtil) {
                    if (frameLayout.getVisibility() == View.VISIBLE) {
                        frameLayout.setVisibility(View.GONE);
                    }
                    errorViewUtil.onCloseLoading();
                }
                List list = new ArrayList<>();
                if (null != result && result.success) {
                    if (null != result.data && null != result.data.xfs && null != result.data.xfs.list && result.data.xfs.list.size() > 0) {
                        tagScrollView.setVisibility(View.VISIBLE);
                        list.addAll(result.data.xfs.list);
                    }
                }
                if (list.size() > 0) {
                    //新房不为空，加载新房推荐
                    if (list.size() > 1) {
                        XFEntity xfEntity = (XFEntity) list.get(0);
                        getXFHouseLike(xfEntity.cityCode, "", "");
                    } else {
                        XFEntity xfEntity = (XFEntity) list.get(0);
                        getXFHouseLike(xfEntity.cityCode, xfEntity.areaCode, xfEntity.placeCode);
                    }
                    topSearchDisEntity = new TopSearchDisEntity();
                    topSearchDisEntity.searchType = 6;
                    topSearchDisEntity.hasHouseData = 4;
                    topSearchDisEntity.searchTip = "二手房暂无房源，已展示新房搜索结果~";
                    list.add(0, topSearchDisEntity);
                    if (mSrfHouse != null)
                        mSrfHouse.setVisibility(View.VISIBLE);

                    if (mStvSelect != null)
                        mStvSelect.setVisibility(View.VISIBLE);

                    mAdapter.addAllItem(list, true);
                    mRvHouse.onLoadMoreComplete();
                    mRvHouse.setHasLoadMore(false);
                    isHasMore = false;

                    layoutManager.scrollToPosition(0);

                    EventBus.getDefault().post("cusmore_detail_gundong");

                } else {
                    getEsfNoData(false);
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) return;

                if (null != errorViewUtil) {
                    if (frameLayout.getVisibility() == View.VISIBLE) {
                        frameLayout.setVisibility(View.GONE);
                    }
                    errorViewUtil.onCloseLoading();
                }
                getEsfNoData(false);
            }
        });
    }

    /**
     * 查询新房附近推荐房源
     *
     * @param cityCode  String
     * @param areaCode  String
     * @param placeCode String
     */
    protected void getXFHouseLike(String cityCode, String areaCode, String placeCode) {
        // Empty codes are left out of the request, so cityCode alone gives city-wide results.
        // Results are added to the end of the adapter's list after a recommendation title row.
        Map<String, String> map = new HashMap<>();

        if (!TextUtils.isEmpty(cityCode)) {
            map.put("cityCode", cityCode);
        }
        if (!TextUtils.isEmpty(areaCode)) {
            map.put("areaCode", areaCode);
        }
        if (!TextUtils.isEmpty(placeCode)) {
            map.put("placeCode", placeCode);
        }
        Util.request("/stewardnew/xf/queryPlaceGuessLike", map, new CommonResultCallback<ESFListXFLikeResult>(ESFListXFLikeResult.class) {
            @Override
            public void onResult(ESFListXFLikeResult result) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                if (result.success) {
                    if (result.data != null && result.data.result != null && result.data.result.size() > 0) {
                        List mDatas = new ArrayList<>();
                        ButtonsEntity buttonsEntity = new ButtonsEntity();
                        buttonsEntity.setTitle("为您推荐");
                        mDatas.add(buttonsEntity);
                        mDatas.addAll(result.data.result);
                        try {
                            mAdapter.getmList().addAll(mDatas);
                            mAdapter.notifyDataSetChanged();
                        } catch (Exception e) {

                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) return;
            }
        });
    }

    protected void getRecommondAgent() {
        // Fills in the agent on the current header card, creating empty transaction data when the
        // card has none, then redraws position 0. Nothing happens without a card or agent data.
        Map<String, String> map = new HashMap<>();
        map.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        Util.request("/stewardnew/agent/recommend985Agents", map, new CommonResultCallback<ESFListRecommendAgentResult>(ESFListRecommendAgentResult.class) {
            @Override
            public void onResult(ESFListRecommendAgentResult result) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                if (result.success && result.data != null && result.data.agent != null && topSearchDisEntity != null) {
                    if (topSearchDisEntity.cjhqEntity == null)
                        topSearchDisEntity.cjhqEntity = new CJHQEntity();
                    topSearchDisEntity.cjhqEntity.setAgentInfo(result.data.agent);
                    if (mTotalRecord <= 0) {
                        topSearchDisEntity.searchTip = "暂无匹配房源，更换搜索条件或问问经纪人吧~";
                    }
                    mAdapter.notifyItemChanged(0);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) return;
            }
        });
    }

    protected void getDistrictData(String areaCode, String morePlaceCode) {
        // Loads up to 5 communities (page 1, size 5) for the area and optional place and attaches
        // them to the current header card as xqList. Position 0 is redrawn even when there is no
        // card; errors are ignored.
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(areaCode)) {
            map.put("areaCode", areaCode);
        }
        if (!TextUtils.isEmpty(morePlaceCode)) {
            map.put("morePlaceCode", morePlaceCode);
        }

        map.put("pageNo", "1");
        map.put("pageSize", "5");
        Util.request("/stewardnew/community/queryList", map, new CommonResultCallback<XQResult>(XQResult.class) {
            @Override
            public void onResult(XQResult result) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                if (null != result && result.success) {
                    if (null != result.data && null != result.data.communities && null != result.data.communities.data && result.data.communities.data.size() > 0) {
                        if (null != topSearchDisEntity)
                            topSearchDisEntity.xqList = result.data.communities.data;
                        mAdapter.notifyItemChanged(0);
                    }
                }
            }


            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    /**
     * 区域、板块榜单推荐
     *
     * @param deep
     * @param placeCode
     */
    private void onGetXqBangdan(final String deep, String placeCode) {
        Map<String, String> map = new HashMap<>();
        // The filter's area is always sent; the place is added only for deep "3".
        map.put("areaCode", mFilterEvent.areaCode);
        if ("3".equals(deep)) {
            if (!TextUtils.isEmpty(placeCode)) {
                map.put("placeCode", placeCode);
            }
        }
        Util.request("/stewardnew/esf/queryPlaceGuessLike", map, new CommonResultCallback<ESFRankingResult>(ESFRankingResult.class) {
            @Override
            public void onResult(ESFRankingResult result) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                if (null != result && result.success) {
                    if (null != result.data && null != result.data.jianlouResult && result.data.jianlouResult.size() > 0) {
                        //在前15条中第10套二手房的位置插入榜单
                        int number = mAdapter.getItemCount() > 15 ? 15 : mAdapter.getItemCount();
                        int position = -1, tempIndex = -1;
                        for (int i = 0; i < number; i++) {
                            if (mAdapter.getItemEntity(i) instanceof ESFEntity) {
                                tempIndex++;
                            }
                            if (tempIndex == 9) {
                                position = i;
                                break;
                            }
                        }
                        SearchESFHouseBangdanEntity data = new SearchESFHouseBangdanEntity();
                        data.datas = result.data.jianlouResult;
                        data.link = result.data.jianlouUrl;
                        // An area rank list (type 1) takes its title from the first entry's
                        // areaName, a place rank list (type 2) from its placeName.
                        if ("2".equals(deep)) {
                            data.type = 1;
                            data.title = result.data.jianlouResult.get(0).areaName;
                        } else {
                            data.type = 2;
                            data.title = result.data.jianlouResult.get(0).placeName;
                        }
                        if (position >= 9) {
                            mAdapter.addItem(data, position);
                        } else {
                            mAdapter.addItem(data);
                        }
                    }
                    // When paging has already stopped, the returned houses are appended after an
                    // untitled title row, so the list ends with them.
                    if (!mRvHouse.getHasLoadMore()) {
                        //列表已无更多时追加推荐房源
                        if (result != null && result.success && result.data != null && result.data.result != null && result.data.result.size() > 0) {
                            List mDatas = new ArrayList<>();
                            ButtonsEntity buttonsEntity = new ButtonsEntity();
                            mDatas.add(buttonsEntity);
                            mDatas.addAll(result.data.result);
                            mAdapter.addAllItem(mDatas, false);

                        }
                    }
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) return;
            }
        });
    }

    @Override
    public void onSubmit(List<String> strings, UserPreferenceItemEntity item) {
        // The statistic is sent on every submit. The tag id built from the chosen strings is saved
        // for ESF only when online.
        StatisticUtil.onSpecialEvent("A04886784");
        String tagId = getPreferenceTag(strings, item);
        if (NetWorkUtil.isNetWorkAvailable(getActivity())) {
            onSaveUserPreferenceTag(tagId, HouseSourceType.ESF.getValue());
        }
    }

    /**
     * 懒加载业主急售部分
     *
     * @param comId
     */
    private void get30Bmhf(String comId) {
        // The response's "result" field holds a JSON array string that is parsed separately. A
        // missing or invalid value, or fewer than 3 houses, adds nothing.
        HashMap<String, String> params = new HashMap<>();
        params.put("cityCode", AppSettingUtil.getCityNo(getActivity()));
        params.put("comId", comId);
        Util.request("/stewardnew/esf/ownerUrgentSale", params, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                if (null == result || !result.success || null == result.data || !result.data.containsKey("result"))
                    return;
                String data = result.data.getString("result");
                if (!TextUtil.isValidate(data))
                    return;
                List<ESFEntity> _30BmhfList = JSON.parseArray(data, ESFEntity.class);
                if (null == _30BmhfList || _30BmhfList.size() < 3) //不足3套不展示
                    return;
                add30BmhfData(_30BmhfList);
            }

            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) return;
            }
        });
    }

    /**
     * 在第一套二手房后第4条的位置插入业主急售
     *
     * @param esfEntityList
     */
    private void add30BmhfData(List<ESFEntity> esfEntityList) {
        // index ends at the position of the first ESFEntity, or at the list size when there is
        // none. The block goes in at index + 4: a suggestion at 0 and the first house at 1 put it
        // at 5, after four houses.
        int index = 0;
        for (Object myEntity : mAdapter.getmList()) {
            if (myEntity instanceof ESFEntity) {
                break;
            }
            index++;
        }
        ThirtyDaysBmhfEntity _30bmhfEntity = new ThirtyDaysBmhfEntity();
        _30bmhfEntity.esfEntityList = esfEntityList;
        _30bmhfEntity.titleStr = "业主急售";
        mAdapter.addItem(_30bmhfEntity, index + 5 - 1);
    }

    /**
     * Handles clicks inside the header card and ignores cards that carry none of cjhqEntity,
     * sqhqEntity or szhqEntity. The agent is taken from the first of these that is set, in that
     * order. The consult button starts a consultation about the card title. The more button opens
     * another result page for the same area and places with houseType "4". The message and phone
     * buttons use the same agent.
     */
    class MyXqOnItemClickListener implements XqOnItemClickListener {
        @Override
        public void onViewClick(View view, TopSearchDisEntity topSearchDisEntity) {
            if (topSearchDisEntity == null || (topSearchDisEntity.cjhqEntity == null && topSearchDisEntity.sqhqEntity == null && topSearchDisEntity.szhqEntity == null))
                return;
            if (view.getId() == R.id.zixunzhuanjia) {
                String searchAreaInfoStr = "";
                String msg = "";
                searchAreaInfoStr = topSearchDisEntity.disTitle;
                msg = "您好，我想了解一下" + searchAreaInfoStr + "即将上架的新房源。";
                if (topSearchDisEntity.cjhqEntity != null) {
                    setCurrentClickAgent(topSearchDisEntity.cjhqEntity.getAgentInfo());
                } else if (topSearchDisEntity.sqhqEntity != null) {
                    setCurrentClickAgent(topSearchDisEntity.sqhqEntity.agentInfo);
                } else if (topSearchDisEntity.szhqEntity != null) {
                    setCurrentClickAgent(topSearchDisEntity.szhqEntity.getAgentInfo());
                }
                setTopSearchDisEntity(topSearchDisEntity);
                setAutoSendMsg(msg);
                gotoConsulting("", msg, topSearchDisEntity);
            } else if (view.getId() == R.id.tv_xq_more) {
                // The new page is told it comes from the home menu and hides its title tabs.
                Intent intent = new Intent(getContext(), SearchHouseResultActivity.class);
                intent.putExtra("lsAreaCode", mFilterEvent.areaCode);
                intent.putExtra("lsPlaceCode", mFilterEvent.placeCodes);
                intent.putExtra("houseType", "4");
                intent.putExtra("hidTitleTab", true);
                intent.putExtra("isHomeMenuHouseListTo", true);
                startActivity(intent);
            } else {
                AgentEntity agentInfo = null;
                if (topSearchDisEntity.cjhqEntity != null) {
                    agentInfo = topSearchDisEntity.cjhqEntity.getAgentInfo();
                } else if (topSearchDisEntity.sqhqEntity != null) {
                    agentInfo = topSearchDisEntity.sqhqEntity.agentInfo;
                } else if (topSearchDisEntity.szhqEntity != null) {
                    agentInfo = topSearchDisEntity.szhqEntity.getAgentInfo();
                }
                if (agentInfo == null) return;
                if (view.getId() == R.id.agent_msg) {
                    StatisticUtil.onSpecialEvent("A26841600");
                    String searchAreaInfoStr = "";
                    // A title equal to "多选" is replaced by the place or code name from the card
                    // data. An empty name falls back to the current city in the message.
                    if ("多选".equals(topSearchDisEntity.disTitle)) {
                        if (topSearchDisEntity.cjhqEntity != null) {
                            searchAreaInfoStr = topSearchDisEntity.cjhqEntity.getPlaceName();
                        } else if (topSearchDisEntity.sqhqEntity != null) {
                            searchAreaInfoStr = topSearchDisEntity.sqhqEntity.codeName;
                        } else if (topSearchDisEntity.szhqEntity != null) {
                            searchAreaInfoStr = topSearchDisEntity.szhqEntity.getPlaceName();
                        }
                    } else {
                        searchAreaInfoStr = topSearchDisEntity.disTitle;
                    }
                    String msg = "您好，我想了解一下" + searchAreaInfoStr + "的二手房";
                    if (TextUtils.isEmpty(searchAreaInfoStr))
                        msg = "您好，我想了解一下" + AppSettingUtil.getCity(BaseApplication.getInstance()) + "的二手房";
                    chatXQAgent(agentInfo, topSearchDisEntity, msg);
                } else if (view.getId() == R.id.agent_phone) {
                    StatisticUtil.onSpecialEvent("A02422528");
                    // The call uses all four numbers stored on the agent.
                    if (null != agentInfo) {
                        CommonUtils.onCallAgentPhone(getActivity(), agentInfo.mainNum, agentInfo.extNum, agentInfo.mobile, agentInfo.mainExtNum);
                    }
                }
            }
        }
    }

    /**
     * Holder for the String suggestion row; it only looks up the text view that the String binder
     * fills.
     */
    public class SearchTips extends RecyclerView.ViewHolder {
        public TextView tvTips;

        public SearchTips(View inflate) {
            super(inflate);
            tvTips = (TextView) inflate.findViewById(R.id.banner_search_keyWord_tv_key);
        }
    }
}
