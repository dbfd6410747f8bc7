/*
 * Shows a paged list of XQEntity rows from /stewardnew/community/queryList inside the
 * search-result screen, with filter tabs for area, average price, more options and sort. Request
 * parameters live in mPostArgumentMap. getIntentData, setPostArgumentMap and the HouseSearchEvent
 * handler rewrite that map before getDistrictData sends a page, and the response fills a
 * CommonListAdapter that can also show TopSearchDisEntity, ButtonsEntity and
 * SearchHouseBangdanEntity rows. After a successful page with an area or place filter, further
 * requests may put a price header at position 0 and a ranking block near the fifth XQEntity row.
 * Following and unfollowing use separate collection endpoints, and a login started from the follow
 * icon resumes through loginSuccess.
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
import com.belrario.common.db.AreaRecord;
import com.belrario.common.db.AreaRecordDao;
import com.belrario.common.db.PlaceRecord;
import com.belrario.common.db.PlaceRecordDao;
import com.belrario.common.db.SubwayRecord;
import com.belrario.common.db.SubwayRecordDao;
import com.belrario.common.db.SubwayStationRecord;
import com.belrario.common.db.SubwayStationRecordDao;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.ButtonsEntity;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.entity.Result;
import com.belrario.common.entity.XQEntity;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.entity.CJHQEntity;
import com.belrario.common.houseinfo.entity.FJHQEntity;
import com.belrario.common.houseinfo.entity.TopSearchDisEntity;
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
import com.ralravik.lyj.searchhouse.activity.XQDetailsActivity;
import com.ralravik.lyj.searchhouse.binder.HfzjViewHolderBinder;
import com.ralravik.lyj.searchhouse.binder.HouseListPreferenceHolderBinder;
import com.ralravik.lyj.searchhouse.binder.SearchAreaBangdanBinder;
import com.ralravik.lyj.searchhouse.binder.SearchHouseXqViewHolderBinder;
import com.ralravik.lyj.searchhouse.binder.XQListViewHolderBinder;
import com.ralravik.lyj.searchhouse.entity.SearchHouseBangdanEntity;
import com.ralravik.lyj.searchhouse.entity.UserPreferenceItemEntity;
import com.ralravik.lyj.searchhouse.event.AttentionDistrictResult;
import com.ralravik.lyj.searchhouse.event.HouseSearchEvent;
import com.ralravik.lyj.searchhouse.event.MyCollection;
import com.ralravik.lyj.searchhouse.event.XQResult;
import com.ralravik.lyj.searchhouse.event.XqRankingResult;
import com.ralravik.lyj.searchhouse.utils.XqOnItemClickListener;
import com.ralravik.lyj.searchhouse.view.PriceView;
import com.ralravik.lyj.searchhouse.view.SortView;
import com.ralravik.lyj.searchhouse.view.TwoDistrictView;
import com.ralravik.lyj.searchhouse.view.XqMoreView;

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
 * 搜索结果小区列表
 */
public class SearchXqListFragment extends BaseSearchHouseFragment implements OnItemClickListener, HouseListPreferenceHolderBinder.OnItemSubmitCallBackListener {
    /**
     * List given to the CommonListAdapter when it is created in setAdapter; onItemClick reads the
     * parcelable for the details screen from this list, using the same position it checked on
     * mAdapter.getmList().
     */
    private List<XQEntity> mDistrictList = new ArrayList<>();
    private CommonListAdapter mAdapter;
    /**
     * Position of the row last handled by onItemClick; onResume re-binds it and loginSuccess
     * passes it on to the follow flow.
     */
    private int currentPosition;
    /**
     * Entity of the row last handled by onItemClick; it stays null until the first click, so
     * onResume and the MyCollection handler test for null first.
     */
    private XQEntity currentEntity;
    /**
     * Created in initData and cleared and set to null in onDestroy, which is why every later use
     * checks for null.
     */
    private ErrorViewUtil errorViewUtil = null;
    /**
     * Kept in a field only so that onDestroy can call unregister on the binder created in
     * setAdapter.
     */
    private SearchHouseXqViewHolderBinder searchHouseXqViewHolderBinder;

    /**
     * The arguments are read by getIntentData: isXqListTo, keyword, schoolId, city, lsAreaCode and
     * lsPlaceCode.
     */
    public static SearchXqListFragment newInstance(Bundle args) {
        SearchXqListFragment fragment = new SearchXqListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run more than once for one fragment instance, and EventBus throws if
        // the same subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // 取消正在进行的网络请求
        OkHttpUtils.getInstance().cancelTag("/stewardnew/community/queryList");
        if (errorViewUtil != null) {
            errorViewUtil.clean();
            errorViewUtil = null;
        }
        if (searchHouseXqViewHolderBinder != null) {
            searchHouseXqViewHolderBinder.unregister();
        }
        super.onDestroy();
    }

    @Override
    protected HouseSourceType setHouseType() {
        return HouseSourceType.XQ;
    }

    @Override
    protected void initData() {
        // Set again here so that code reading mHouseType sees the same type that setHouseType
        // returns.
        mHouseType = HouseSourceType.XQ;

        // Must run before any request below, because it copies the arguments into mPostArgumentMap
        // and mFilterEvent. It reads getArguments() without a null check, so the fragment needs
        // arguments, as newInstance provides.
        getIntentData();
        //不允许下拉刷新
        mSrfHouse.setEnabled(false);
        // 网络加载中提示
        errorViewUtil = new ErrorViewUtil(BaseApplication.getInstance(), frameLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                    if (errorViewUtil != null) {
                        errorViewUtil.onShowLoading();
                    }

                    if (getArguments() != null) {
                        if (isHomeMenuHouseListTo) {
                            onRefreshFilter(mFilterEvent, HouseSourceType.XQ, true);
                        }
                        getDistricthouseData(mFilterEvent);
                    } else {
                        getDistrictData(true);
                    }

                } else {
                    if (errorViewUtil != null)
                        errorViewUtil.onUpdateView(0);
                }
            }
        });
        if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
            // When form is non-empty, no request is made here, and the list stays empty until a
            // filter event, a search event or the retry button starts one.
            if (TextUtils.isEmpty(form)){
                // Entries from the home list go through getDistricthouseData so that mFilterEvent
                // is turned into request keys first. Other entries send the map as getIntentData
                // left it.
                if (isHomeMenuHouseListTo) {
                    getDistricthouseData(mFilterEvent);
                } else {
                    getDistrictData(true);
                }
            }
        } else {
            // Offline start: the list and the filter bar are hidden and the frame holding the
            // error view is shown instead.
            if (mSrfHouse != null)
                mSrfHouse.setVisibility(View.GONE);
            if (mStvSelect != null)
                mStvSelect.setVisibility(View.GONE);
            if (frameLayout != null)
                frameLayout.setVisibility(View.VISIBLE);
            if (errorViewUtil != null) {
                errorViewUtil.onUpdateView(0);
            }
        }
        // Each load-more call asks for the next page with whatever mPostArgumentMap currently
        // holds; getDistrictData increments pageNo.
        mRvHouse.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                getDistrictData(false);
            }
        });

    }

    private void getIntentData() {
        //从首页二手房小区列表到来
        isHomeMenuHouseListTo = getArguments().getBoolean("isXqListTo", false);

        //关键字
        String keyword = getArguments().getString("keyword");
        // A keyword also sets isSearch, which makes an empty first page show the search-style
        // message rather than the filter-style one.
        if (!TextUtils.isEmpty(keyword)) {
            //关键词
            mPostArgumentMap.put("keyword", getArguments().getString("keyword"));
            mFilterEvent.keyword = getArguments().getString("keyword");
            //是否是搜索过来
            isSearch = true;
        }
        String schoolId = getArguments().getString("schoolId");
        if (!TextUtils.isEmpty(schoolId)) {
            //学校id
            mPostArgumentMap.put("schoolId", getArguments().getString("schoolId"));
            mFilterEvent.schoolId = getArguments().getString("schoolId");
        }
        String cityCode = getArguments().getString("city");
        // 城市
        if (!TextUtils.isEmpty(cityCode)) {
            mPostArgumentMap.put("cityCode", getArguments().getString("city"));
        } else {
            mPostArgumentMap.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        }
        String lsAreaCode = getArguments().getString("lsAreaCode");
        // 区域
         if (!TextUtils.isEmpty(lsAreaCode)) {
            mPostArgumentMap.put("areaCode", lsAreaCode);
            mFilterEvent.areaCode = lsAreaCode;
            // 初始化区域板块
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        onFindArea(mFilterEvent.areaCode, mFilterEvent);
                        // 初始化界面
                        ((TwoDistrictView) mVfSelectInfo.getChildAt(0)).refreshUIbyHouseFilterEvent(mFilterEvent);
                    }
                }
            }, 500);
        } else {
            // Removing the key makes sure no areaCode left over in the shared map is sent when the
            // arguments carry none.
            mPostArgumentMap.remove("areaCode");
        }
        String lsPlaceCode = getArguments().getString("lsPlaceCode");
        // 板块
         if (!TextUtils.isEmpty(lsPlaceCode)) {
            // A place argument is sent as morePlaceCode but kept in the single-value field
            // placeCode. getDistrictData later uses placeCode for the searchType 2 header path.
            mPostArgumentMap.put("morePlaceCode", lsPlaceCode);
            mFilterEvent.placeCode = lsPlaceCode;
        } else {
            mPostArgumentMap.remove("morePlaceCode");
        }
    }


    @Override
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> setAdapter() {
        // Built only once per fragment. Each binder is registered against an entity class, which
        // lets one list mix XQEntity rows with TopSearchDisEntity headers, ButtonsEntity titles
        // and SearchHouseBangdanEntity ranking blocks.
        if (mAdapter == null) {
            mAdapter = new CommonListAdapter(BaseApplication.getInstance(), mDistrictList);
            XQListViewHolderBinder xqListViewHolderBinder = new XQListViewHolderBinder(getActivity());
            xqListViewHolderBinder.setItemClickListener(this);
            mAdapter.register(XQEntity.class, xqListViewHolderBinder);

            // The XQ header binder reports clicks to MyXqOnItemClickListener, which handles the
            // agent consult, message and phone buttons.
            searchHouseXqViewHolderBinder = new SearchHouseXqViewHolderBinder(getActivity(), mHouseType, new MyXqOnItemClickListener());
            mAdapter.register(TopSearchDisEntity.class, searchHouseXqViewHolderBinder);
            // keyword and comId are passed as their current String values. Later assignments to
            // mFilterEvent.keyword or comId do not reach this binder, which reports clicks back
            // through onViewClick.
            mAdapter.register(ButtonsEntity.class, new HfzjViewHolderBinder(getActivity(), this, mFilterEvent.keyword, mFilterEvent.comId, false, true));
            mAdapter.register(SearchHouseBangdanEntity.class, new SearchAreaBangdanBinder(getActivity()));
        }
        return mAdapter;
    }

    @Override
    protected void setSearchView() {
        // Labels for the filter bar; the fourth slot is left blank. The four views below are added
        // in a fixed order, and getIntentData and loadDataComplete both cast child 0 to
        // TwoDistrictView, so the district view must stay first.
        mStvSelect.setTvDesc(new String[]{"区域", "均价", "更多", "", "排序"});
        mStvSelect.isDistrictSelectView(true);
        mStvSelect.isSortSelectViewShow(true);
        TwoDistrictView districtView = new TwoDistrictView(getActivity(), mCityInfoList, mSubwayInfoList, 1, true, false);
        districtView.setRelevantView(mStvSelect, mVfSelectInfo);
        districtView.setShowBottomLayout(true);
        // Every filter view shares the same mFilterEvent instance, so choices made in one tab are
        // visible to the others and to setPostArgumentMap.
        districtView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(districtView);
        PriceView priceView = new PriceView(getActivity(), 4);
        priceView.setRelevantView(mStvSelect, mVfSelectInfo);
        priceView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(priceView);
        XqMoreView xqMoreView = new XqMoreView(getActivity());
        xqMoreView.setRelevantView(mStvSelect, mVfSelectInfo);
        xqMoreView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(xqMoreView);
        SortView sortView = new SortView(getActivity(), 4);
        sortView.setRelevantView(mStvSelect, mVfSelectInfo);
        sortView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(sortView);
        // For the home-list entry, the base class re-applies the incoming filter once the tabs
        // exist.
        if (isHomeMenuHouseListTo) {
            onRefreshFilter(mFilterEvent, HouseSourceType.XQ, true);
        }
    }



    @Override
    protected void loadDataComplete() {
        try {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //小区
                        TwoDistrictView districtView = (TwoDistrictView) mVfSelectInfo.getChildAt(0);
                        districtView.updateData(mCityInfoList, mSubwayInfoList);
                        //从首页二手房小区列表到来
                        if (isHomeMenuHouseListTo) {
                            districtView.refreshUIbyHouseFilterEvent(mFilterEvent);
                        }
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (mAdapter != null) {
            if (position >= 0 && mAdapter.getmList().get(position) != null && (mAdapter.getmList().get(position) instanceof XQEntity)) {
                XQEntity entity = (XQEntity) mAdapter.getmList().get(position);
                currentEntity = entity;
                currentPosition = position;
                if (view.getId() == R.id.iv_xq_collection) {
                    if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
                        if (entity.collected) {
                            // 取消关注小区
                            onDeleteCollectionDistrict(entity, position);
                        } else {
                            // 关注小区
                            onAddCollectionDistrict(entity, position, true);
                        }
                    } else {
                        // loginSuccess acts only when loginType is 2, which ties the finished
                        // login back to this follow attempt on currentEntity.
                        loginType = 2;
                        LoginResultManager.getInstance().goToHalfLogin(this, getActivity(), "", "");
                    }
                }
                else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("comId",String.valueOf(entity.id));
                    map.put("position",String.valueOf(position));
                    map.put("userId",UserInfoUtil.getId(BaseApplication.getInstance())+"");
                    // Rows from the recommended list (isRecommendXQ set in getDistrictData) are
                    // reported with type "1" and normal results with "0".
                    map.put("type", entity.isRecommendXQ ? "1" : "0");
                    StatisticUtil.onSpecialEvent("ACommunityList005",map);
                    Bundle bundle = new Bundle();
                    bundle.putString("comId", String.valueOf(entity.id));
                    bundle.putParcelable("XqEntity", mDistrictList.get(position));
                    IntentUtil.gotoActivity(getActivity(), XQDetailsActivity.class, bundle);
                    // isLook is set on the entity and the row re-bound at once so that its viewed
                    // state shows when the user returns.
                    entity.isLook = true;
                    mAdapter.notifyItemChanged(position);
                }
            }
        }
    }

    @Override
    public void onViewClick(View view) {
        if (view == null) {
            return;
        }
        final int viewId = view.getId();
        if (viewId == R.id.tv_esf_list_to_hfzj) {
            toFHZJ(AppSettingUtil.getHFZJBtn(getActivity(),"haofangzhijian"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (currentEntity != null) {
            mAdapter.notifyItemChanged(currentPosition);
        }
        isVisibleToUser = true;
    }

    /**
     * Together with isHidden, this gates the FilterHouseEvent handler so that a hidden instance
     * ignores filter events meant for the visible list.
     */
    boolean isVisibleToUser = true;
    /**
     * Also suppresses the "found N" toast on first-page results while the fragment is hidden.
     */
    boolean isHidden = false;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isVisibleToUser = !hidden;
        isHidden = hidden;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // 筛选
    @Subscribe
    public void onEvent(FilterHouseEvent event) {
        if (event.houseType != null && event.houseType == HouseSourceType.XQ && isVisibleToUser && !isHidden) {
            getDistricthouseData(event);
        }
    }

    // 关注小区成功
    @Subscribe
    public void onEvent(MyCollection event) {
        // Applies to the entity from the last onItemClick, and only while it is still in the
        // list. The collected flag is flipped, not set.
        int index = currentEntity == null ? -1 : mAdapter.getmList().indexOf(currentEntity);
        if (index < 0) {
            return;
        }
        currentEntity.collected = !currentEntity.collected;
        mAdapter.notifyItemChanged(index);
    }

    // 搜索
    @Subscribe
    public void onEvent(HouseSearchEvent event) {
        //如果在地图中点击了搜索框就快速回调onEvent(HouseSearchEvent event),剔除
        if (Common.getActivityName(BaseApplication.getInstance()).contains("MapMainActivity"))
            return;

        // restSearchData resets the filter state, and setPostArgumentMap then rebuilds the map
        // from the reset mFilterEvent. Only after that are the event's fields written, so the
        // event's values win over anything left in the map.
        restSearchData(event, HouseSourceType.XQ);
        setPostArgumentMap(mFilterEvent);
        //关键词
        if (!TextUtils.isEmpty(event.keyword)) {
            mFilterEvent.keyword = event.keyword;
            mPostArgumentMap.put("keyword", event.keyword);
        } else {
            mFilterEvent.keyword = "";
            mPostArgumentMap.remove("keyword");
        }
        // Keeps the search box of the hosting result activity in step with the keyword this list
        // now uses, including clearing it when the event has none.
        if (getActivity() instanceof SearchHouseResultActivity) {
            SearchHouseResultActivity activity = (SearchHouseResultActivity) getActivity();
            activity.setKeyword(mFilterEvent.keyword);
        }
        // id
        if (!TextUtils.isEmpty(event.comId)) {
            mPostArgumentMap.put("comId", event.comId);
            mFilterEvent.comId = event.comId;
        } else {
            mPostArgumentMap.remove("comId");
            mFilterEvent.comId = "";
        }
        // 学校id
        if (!TextUtils.isEmpty(event.schoolId)) {
            mPostArgumentMap.put("schoolId", event.schoolId);
            mFilterEvent.schoolId = event.schoolId;
        } else {
            mPostArgumentMap.remove("schoolId");
            mFilterEvent.schoolId = "";
        }
        // 行政区
        if (!TextUtils.isEmpty(event.areaCode)) {
            mPostArgumentMap.put("areaCode", event.areaCode);
            mPostArgumentMap.remove("subwayLineId");
            mPostArgumentMap.remove("moreSubwayStationId");
        } else {
            mPostArgumentMap.remove("areaCode");
        }
        // 板块
        if (!TextUtils.isEmpty(event.placeCode)) {
            mPostArgumentMap.put("morePlaceCode", event.placeCode);
            mPostArgumentMap.remove("subwayLineId");
            mPostArgumentMap.remove("moreSubwayStationId");
        } else {
            mPostArgumentMap.remove("placeCodeOr");
        }
        // 地铁线路
        if (!TextUtils.isEmpty(event.subwayLineId)) {
            mPostArgumentMap.put("subwayLineId", event.subwayLineId);
            mPostArgumentMap.remove("areaCode");
            mPostArgumentMap.remove("morePlaceCode");
        } else {
            mPostArgumentMap.remove("subwayLineId");
        }
        // 地铁站点
        if (!TextUtils.isEmpty(event.subwayStationId)) {
            mPostArgumentMap.put("moreSubwayStationId", event.subwayStationId);
            mPostArgumentMap.remove("areaCode");
            mPostArgumentMap.remove("morePlaceCode");
        } else {
            mPostArgumentMap.remove("subwayStationIdOr");
        }
        // The list is only requested when CommonUtils.isNetWorkAvailable() returns true. isScreen
        // marks it as a filter request for the empty and error views.
        if (CommonUtils.isNetWorkAvailable()) {
            isScreen = true;
            getDistrictData(true);
        }
    }

    private void setPostArgumentMap(FilterHouseEvent event) {
        //关键词
        if (!TextUtils.isEmpty(event.keyword)) {
            // keyword and schoolId are also written back into mFilterEvent, so a filter event
            // received from the bus replaces the current keyword even when it carries none.
            mFilterEvent.keyword = event.keyword;
            mPostArgumentMap.put("keyword", event.keyword);
        } else {
            mFilterEvent.keyword = "";
            mPostArgumentMap.remove("keyword");
        }
        // 学校id
        if (!TextUtils.isEmpty(event.schoolId)) {
            mPostArgumentMap.put("schoolId", event.schoolId);
            mFilterEvent.schoolId = event.schoolId;
        } else {
            mPostArgumentMap.remove("schoolId");
            mFilterEvent.schoolId = "";
        }
        // 行政区
        if (!TextUtils.isEmpty(event.areaCode)) {
            mPostArgumentMap.put("areaCode", event.areaCode);
            mPostArgumentMap.remove("subwayLineId");
            mPostArgumentMap.remove("moreSubwayStationId");
        } else {
            mPostArgumentMap.remove("areaCode");
        }
        // 板块
        if (!TextUtils.isEmpty(event.placeCodes)) {
            mPostArgumentMap.put("morePlaceCode", event.placeCodes);
            mPostArgumentMap.remove("subwayLineId");
            mPostArgumentMap.remove("moreSubwayStationId");
        } else {
            mPostArgumentMap.remove("morePlaceCode");
        }
        // 地铁线路
        if (!TextUtils.isEmpty(event.subWayId)) {
            mPostArgumentMap.put("subwayLineId", event.subWayId);
            mPostArgumentMap.remove("areaCode");
            mPostArgumentMap.remove("morePlaceCode");
        } else {
            mPostArgumentMap.remove("moreSubwayStationId");
        }
        // 地铁站点
        if (!TextUtils.isEmpty(event.subStationIds)) {
            mPostArgumentMap.put("moreSubwayStationId", event.subStationIds);
            mPostArgumentMap.remove("areaCode");
            mPostArgumentMap.remove("morePlaceCode");
        } else {
            mPostArgumentMap.remove("moreSubwayStationId");
        }

        // 未选地铁线路和行政区时清除位置条件
        if (TextUtils.isEmpty(event.subWayId) && TextUtils.isEmpty(event.areaCode)) {
            mPostArgumentMap.remove("areaCode");
            mPostArgumentMap.remove("morePlaceCode");
            mPostArgumentMap.remove("subwayLineId");
            mPostArgumentMap.remove("moreSubwayStationId");
        }

        // Tag-style price choices, which contain "@", take precedence and clear the numeric range.
        // Otherwise 0 and 0 means no price filter, and any other pair is sent as text from
        // Double.toString, for example 3 and 5 become "3.0" and "5.0".
        if (!TextUtils.isEmpty(event.priceTags) && event.priceTags.contains("@")) {
            mPostArgumentMap.put("priceTags", event.priceTags);
            mPostArgumentMap.remove("avgPriceStart");
            mPostArgumentMap.remove("avgPriceEnd");
        } else {
            // 均价
            if (event.priceStart == 0 && event.priceEnd == 0) {
                mPostArgumentMap.remove("avgPriceStart");
                mPostArgumentMap.remove("avgPriceEnd");
                mPostArgumentMap.remove("priceTags");
            } else {
                mPostArgumentMap.put("avgPriceStart", Double.toString(event.priceStart));
                mPostArgumentMap.put("avgPriceEnd", Double.toString(event.priceEnd));
                mPostArgumentMap.remove("priceTags");
            }
        }
        // The house-age, property-type and tag selections each map to one request key and are
        // removed when empty.
        if (!TextUtils.isEmpty(event.houseAgeOr)) {
            mPostArgumentMap.put("houseAges", event.houseAgeOr);
        } else {
            mPostArgumentMap.remove("houseAges");
        }
        if (!TextUtils.isEmpty(event.propertyOrNew)) {
            mPostArgumentMap.put("propertyTypes", event.propertyOrNew);
        } else {
            mPostArgumentMap.remove("propertyTypes");
        }
        if (!TextUtils.isEmpty(event.tagsAnd)) {
            mPostArgumentMap.put("tags", event.tagsAnd);
        } else {
            mPostArgumentMap.remove("tags");
        }
        // A sort value of 0 sends no sortAvgPrice key; any other value is sent as its decimal
        // string.
        if (event.sort == 0) {
            mPostArgumentMap.remove("sortAvgPrice");
        } else {
            mPostArgumentMap.put("sortAvgPrice", String.valueOf(event.sort));
        }
    }

    @Override
    protected void saveZfConditions() {

    }

    /**
     * 偏好提交
     */
    @Override
    public void onSubmit(List<String> stringList, UserPreferenceItemEntity userPreferenceItemEntity) {
        // Records the submit statistic before the tag is built and saved.
        StatisticUtil.onSpecialEvent("A04886784");
        // The preference is saved under the ESF type, and only when NetWorkUtil.isNetWorkAvailable
        // returns true.
        String tag = getPreferenceTag(stringList, userPreferenceItemEntity);
        if (NetWorkUtil.isNetWorkAvailable(getActivity()))
            onSaveUserPreferenceTag(tag, HouseSourceType.ESF.getValue());
    }

    //获取筛选条件
    private StringBuilder getConditions() {
        StringBuilder stringBuilder = new StringBuilder();
        //搜索关键字
        if (TextUtil.isValidate(mFilterEvent.keyword)) {
            stringBuilder.append(mFilterEvent.keyword).append("/");
        }
        // districtPositionName picks the location source; for example, keyword "abc" plus an area
        // record named "X" with no places gives "abc/X区/", which the final trim makes "abc/X区".
        if ("区域".equals(mFilterEvent.districtPositionName)) {
            if (TextUtil.isValidate(mFilterEvent.placeCodes)) {
                String[] split = mFilterEvent.placeCodes.split("@");
                AreaRecord record = BaseApplication.getInstance().getDaoSession().getAreaRecordDao().queryBuilder().where(AreaRecordDao.Properties.Code.eq(mFilterEvent.areaCode)).unique();
                for (String s : split) {
                    PlaceRecord unique = BaseApplication.getInstance().getDaoSession().getPlaceRecordDao().queryBuilder().where(PlaceRecordDao.Properties.Code.eq(s)).unique();
                    if (unique != null && record != null) {
                        stringBuilder.append(record.getName()).append("·").append(unique.getName()).append("，");
                    }
                }
                if (TextUtil.isValidate(stringBuilder.toString())) {
                    // Swaps the last "，" for "/"; when no place matched, this removes and re-adds
                    // the "/" that ends the keyword group, leaving the text unchanged.
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1).append("/");
                }
            } else if (TextUtil.isValidate(mFilterEvent.areaCode)) {
                AreaRecord record = BaseApplication.getInstance().getDaoSession().getAreaRecordDao().queryBuilder().where(AreaRecordDao.Properties.Code.eq(mFilterEvent.areaCode)).unique();
                if (record != null)
                    stringBuilder.append(record.getName()).append("区").append("/");
            }
        } else if ("地铁".equals(mFilterEvent.districtPositionName)) {
            if (TextUtil.isValidate(mFilterEvent.subStationIds)) {
                String[] split = mFilterEvent.subStationIds.split("@");
                SubwayRecord record = BaseApplication.getInstance().getDaoSession().getSubwayRecordDao().queryBuilder().where(SubwayRecordDao.Properties.Id.eq(mFilterEvent.subWayId)).unique();
                for (String s : split) {
                    SubwayStationRecord unique = BaseApplication.getInstance().getDaoSession().getSubwayStationRecordDao().queryBuilder().where(SubwayStationRecordDao.Properties.Id.eq(s)).unique();
                    if (unique != null && record != null) {
                        try {
                            // The "(在建中)" marker is stripped from the line name only when the
                            // station name also carries it, so it appears once in the joined text.
                            if (record.getName().contains("(在建中)") && unique.getName().contains("(在建中)")) {
                                stringBuilder.append(record.getName().replace("(在建中)", "")).append("·").append(unique.getName()).append("，");
                            } else {
                                stringBuilder.append(record.getName()).append("·").append(unique.getName()).append("，");
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                if (TextUtil.isValidate(stringBuilder.toString())) {
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1).append("/");
                }
            } else if (TextUtil.isValidate(mFilterEvent.subWayId)) {
                SubwayRecord record = BaseApplication.getInstance().getDaoSession().getSubwayRecordDao().queryBuilder().where(SubwayRecordDao.Properties.Id.eq(mFilterEvent.subWayId)).unique();
                if (record != null) {
                    stringBuilder.append(record.getName()).append("/");
                }
            }
        } else if ("附近".equals(mFilterEvent.districtPositionName)) {
            stringBuilder.append(mFilterEvent.districtShowText).append("/");
        }
        //均价
        if (TextUtil.isValidate(mFilterEvent.priceShowText)) {
            stringBuilder.append(mFilterEvent.priceShowText).append("/");
        }
        //户型
        if (TextUtil.isValidate(mFilterEvent.roomInfo) && !"0".equals(mFilterEvent.roomInfo)) {
            // roomInfo is an "@"-joined list of room counts. Counts 1 to 5 map to roomsStr, and
            // anything larger gives one "五室以上" entry; for example, "2@6" yields "二室，五室以上/".
            String[] split = mFilterEvent.roomInfo.split("@");
            for (String s : split) {
                int i = Integer.parseInt(s);
                if (i <= 5) {
                    stringBuilder.append(roomsStr[i - 1] + "室").append("，");
                } else {
                    stringBuilder.append("五室以上").append("，");
                }
            }
            if (TextUtil.isValidate(stringBuilder.toString())) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1).append("/");
            }
        }
        //竖版更多
        setCondition(stringBuilder, mFilterEvent.features);
        setCondition(stringBuilder, mFilterEvent.areaOrShow);
        setCondition(stringBuilder, mFilterEvent.forwordsOrShow);
        setCondition(stringBuilder, mFilterEvent.fitmentsOrShow);
        setCondition(stringBuilder, mFilterEvent.liftOrShow);
        setCondition(stringBuilder, mFilterEvent.houseAgeOrShow);
        setCondition(stringBuilder, mFilterEvent.propertyOrNewShow);
        setCondition(stringBuilder, mFilterEvent.jiegouOrNewShow);
        setCondition(stringBuilder, mFilterEvent.floorsShow);
        setCondition(stringBuilder, mFilterEvent.excludeOrShow);

        if (TextUtil.isValidate(stringBuilder.toString())) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        return stringBuilder;
    }

    /**
     * Indexed by room count minus one, so it covers counts 1 to 5 only.
     */
    private String[] roomsStr = new String[]{"一", "二", "三", "四", "五"};

    /**
     * 小区列表数据
     *
     * @param isFirstLoad 是否刷新第一页
     */
    protected void getDistrictData(final boolean isFirstLoad) {
        // pageNo is reset to 1 for a first load and incremented before a later page is sent. The
        // failure paths below decrement it again so that the next attempt asks for the same page.
        if (isFirstLoad) {
            pageNo = 1;
        } else {
            pageNo++;
        }
        mPostArgumentMap.put("pageNo", String.valueOf(pageNo));
        mPostArgumentMap.put("pageSize", "20");
        // userId is added only when the user is logged in.
        if (UserInfoUtil.isLogin(BaseApplication.getInstance()))
            mPostArgumentMap.put("userId", UserInfoUtil.getId(BaseApplication.getInstance()) + "");
        Util.request("/stewardnew/community/queryList", mPostArgumentMap, new CommonResultCallback<XQResult>(XQResult.class) {
            @Override
            public void onResult(final XQResult result) {
                // Callbacks can arrive after the screen has closed, so nothing is touched unless
                // the activity is still alive. A first load also hides and drops the skeleton
                // placeholder.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (isFirstLoad && skeletonScreen != null){
                        skeletonScreen.hide();
                        skeletonScreen = null;
                    }
                    if (errorViewUtil != null) {
                        errorViewUtil.onCloseLoading();
                    }

                    if (result != null && result.success) {

                        if (result.data != null) {

                            // res records whether real results came back; it is passed on as
                            // hasEsfData to the header requests, which then mark the header as
                            // having data (1) or not (2).
                            boolean res = false;
                            List<Object> xqEntityList = new ArrayList<>();
                            if (result.data.communities != null && result.data.communities.data != null && result.data.communities.data.size() > 0) {
                                //统计上报
                                boolean isFromSearch = (getActivity() instanceof SearchHouseResultActivity)
                                        && "xq".equals(((SearchHouseResultActivity) getActivity()).mdType)
                                        && (((SearchHouseResultActivity) getActivity()).mCurrentFragment instanceof SearchXqListFragment);
                                if (mPostArgumentMap.containsKey("keyword") && isFirstLoad && isFromSearch) {
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("searchKey",mPostArgumentMap.get("keyword"));
                                    map.put("number",result.data.communities.totalRecord+"");
                                    StatisticUtil.onSpecialEvent("ACommunityList002",map);
                                }

                                // 提示找到多少个小区
                                if (isFirstLoad && !isHidden && result.data.communities.totalRecord > 0) {
                                    CommonUtils.toast(getActivity(), "共找到" + result.data.communities.totalRecord + "个小区", 2, 300);
                                }
                                mSrfHouse.setVisibility(View.VISIBLE);
                                if (errorViewUtil != null) {
                                    if (mStvSelect != null)
                                        mStvSelect.setVisibility(View.VISIBLE);
                                    if (frameLayout != null)
                                        frameLayout.setVisibility(View.GONE);
                                    if (errorViewUtil != null)
                                        errorViewUtil.onUpdateView(-1);
                                }
                                xqEntityList.addAll(result.data.communities.data);
                                res = true;

                            } else {
                                // An empty later page changes nothing here. An empty first page
                                // stops load-more. If the server sent hot communities, they are
                                // flagged as recommended and shown below a header row and a title
                                // row; otherwise the empty view is shown.
                                if (isFirstLoad) {
                                    mRvHouse.setHasLoadMore(false);
                                    isHasMore = false;
                                    if (result.data.hotCommunities != null && result.data.hotCommunities.size() > 0) {
                                        for (XQEntity xqEntity : result.data.hotCommunities) {
                                            xqEntity.isRecommendXQ = true;
                                        }
                                        TopSearchDisEntity topSearchDisEntity = new TopSearchDisEntity();
                                        topSearchDisEntity.hasHouseData = 2;
                                        xqEntityList.add(topSearchDisEntity);

                                        ButtonsEntity buttonsEntity = new ButtonsEntity();
                                        buttonsEntity.setTitle("其他小区推荐");
                                        xqEntityList.add(buttonsEntity);

                                        xqEntityList.addAll(result.data.hotCommunities);
                                    } else {
                                        //没小区列表，没有推荐小区
                                        mRvHouse.setNoLoadMoreHideView(true);
                                        if (mStvSelect != null)
                                            mStvSelect.setVisibility(View.VISIBLE);
                                        if (frameLayout != null)
                                            frameLayout.setVisibility(View.VISIBLE);
                                        if (errorViewUtil != null) {
                                            // The message depends on how the request started.
                                            // Plain browsing gets the change-conditions text,
                                            // while filter (isScreen) or keyword (isSearch)
                                            // requests get the no-results search text.
                                            if (!isScreen && !isSearch) {
                                                errorViewUtil.setShowInfo(R.mipmap.none_search, "没有找到小区，换个条件试试");
                                                errorViewUtil.onUpdateView(3);
                                            } else {
                                                errorViewUtil.setShowInfo(R.mipmap.none_search, "搜索不到结果", "换个词试试吧~");
                                                errorViewUtil.onUpdateView(3);
                                            }
                                        }
                                        mSrfHouse.setVisibility(View.GONE);
                                    }
                                }
                            }
                            mAdapter.addAllItem(xqEntityList, isFirstLoad);
                            // Market header and ranking requests run only when an area or place
                            // code is set. Single place with searchType 2 uses deep "3" on the
                            // place. Several places use the last code after sorting. Area alone
                            // uses deep "2", and for city code "000002" it requests no header.
                            if (mFilterEvent != null && (TextUtil.isValidate(mFilterEvent.areaCode) || TextUtil.isValidate(mFilterEvent.placeCode))) {
                                String placeCode = "";
                                if (searchType == 2 && TextUtil.isValidate(mFilterEvent.placeCode)) {
                                    if ("000002".equals(currentCityCode)) {
                                        //查询深圳 商圈行情
                                        onGetSzSqHq(res, mFilterEvent.placeCode);
                                    } else {
                                        //查询商圈行情
                                        onGetSqHq(res, "3", mFilterEvent.placeCode);
                                    }

                                    onGetXqBangdan("2", "3", mFilterEvent.placeCode);

                                } else if (TextUtil.isValidate(mFilterEvent.placeCodes)) {
                                    //多个商圈时取排序后的最后一个
                                    if (mFilterEvent.placeCodes.contains("@")) {
                                        try {
                                            List<String> stringList = Arrays.asList(mFilterEvent.placeCodes.split("@"));
                                            Collections.sort(stringList, new MapComparator());
                                            placeCode = stringList.get(stringList.size() - 1);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        placeCode = mFilterEvent.placeCodes;
                                    }
                                    if (TextUtil.isValidate(placeCode)) {
                                        if ("000002".equals(currentCityCode)) {
                                            //查询深圳 商圈行情
                                            onGetSzSqHq(res, placeCode);
                                        } else {
                                            //查询商圈行情
                                            onGetSqHq(res, "3", placeCode);
                                        }

                                        onGetXqBangdan("2", "3", placeCode);
                                    }

                                } else if (TextUtil.isValidate(mFilterEvent.areaCode)) {
                                    //只查询辖区行情
                                    if (!"000002".equals(currentCityCode)) {
                                        onGetSqHq(res, "2", mFilterEvent.areaCode);
                                    }
                                    onGetXqBangdan("2", "2", mFilterEvent.areaCode);

                                }
                            }
                            // After a first load, the list scrolls back to the top 500 ms later,
                            // once the new rows have been added.
                            if (isFirstLoad) {
                                if (layoutManager != null) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (layoutManager != null) {
                                                layoutManager.scrollToPosition(0);
                                            }
                                        }
                                    }, 500);
                                }

                            }
                        } else {
                            // A successful response without data on the first page shows the empty
                            // view but keeps the filter bar so conditions can be changed.
                            if (isFirstLoad) {
                                if (mStvSelect != null)
                                    mStvSelect.setVisibility(View.VISIBLE);
                                if (frameLayout != null)
                                    frameLayout.setVisibility(View.VISIBLE);
                                if (errorViewUtil != null) {
                                    errorViewUtil.setShowInfo(R.mipmap.none_search, "没有找到小区，换个条件试试");
                                    errorViewUtil.onUpdateView(3);
                                }
                                mSrfHouse.setVisibility(View.GONE);
                            }
                        }
                        // Load-more is enabled again, then turned off when pageNo has reached
                        // totalPage or when the response carried hot communities. For example,
                        // with totalPage 3, loading page 3 stops further requests.
                        mRvHouse.setHasLoadMore(true);
                        isHasMore = true;
                        //已到最后一页或有推荐小区时不再加载更多
                        if (result.data != null && ((result.data.communities != null && pageNo >= result.data.communities.totalPage) || (result.data.hotCommunities != null && result.data.hotCommunities.size() > 0))) {
                            mRvHouse.setHasLoadMore(false);
                            isHasMore = false;
                        } else {
                            mRvHouse.onLoadMoreComplete();
                        }
                    } else {
                        // A failed later page steps pageNo back and shows the footer failure
                        // state. If the list already has rows, a toast is shown; otherwise the
                        // error view takes over.
                        if (!isFirstLoad) {
                            pageNo--;
                            mRvHouse.setHasLoadMore(true);
                            mRvHouse.showFailUI();
                            isHasMore = true;
                        }
                        try {
                            if (mAdapter.getItemCount() > 0) {
                                CommonUtils.toast(getActivity(), getString(R.string.str_server_error), 2);
                            } else if (errorViewUtil != null) {
                                errorViewUtil.onUpdateView(2);
                            }
                        } catch (Exception e) {
                        }
                    }
                    // isScreen covers a single request: it is cleared after every delivered
                    // response, so the next plain load uses the normal empty message.
                    isScreen = false;
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (isFirstLoad && skeletonScreen != null){
                        skeletonScreen.hide();
                        skeletonScreen = null;
                    }
                    if (errorViewUtil != null) {
                        errorViewUtil.onCloseLoading();
                    }
                    // A failed first load replaces the list with the error view. The filter bar
                    // stays visible when the request came from a filter, so the user can change
                    // conditions without retrying blindly.
                    if (isFirstLoad) {
                        if (errorViewUtil != null) {
                            if (mSrfHouse != null) {
                                mSrfHouse.setVisibility(View.GONE);
                            }
                            if (mStvSelect != null && !isScreen)
                                mStvSelect.setVisibility(View.GONE);
                            if (frameLayout != null)
                                frameLayout.setVisibility(View.VISIBLE);
                            errorViewUtil.onUpdateView(2);
                        }
                    } else {
                        // On a failed later page the list keeps its rows. The footer failure state
                        // is shown only when CommonUtils.isNetWorkAvailable() returns false.
                        if (!CommonUtils.isNetWorkAvailable()) {
                            mRvHouse.showFailUI();
                        }
                    }
                    // Only later pages step pageNo back, so a retried load-more asks for the same
                    // page.
                    if (mSrfHouse != null && !isFirstLoad) {
                        pageNo--;
                    }
                    isScreen = false;
                    // Both request flags are cleared so that a later empty result uses the default
                    // message.
                    isSearch = false;
                }
            }
        });
    }

    //获取筛选结果
    protected void getDistricthouseData(FilterHouseEvent event) {
        // 初始化参数
        setPostArgumentMap(event);
        // 加载数据
        if (CommonUtils.isNetWorkAvailable()) {
            isScreen = true;
            //埋点
            HashMap<String, String> map = new HashMap<>();
            map.putAll(mPostArgumentMap);
            StatisticUtil.onSpecialEvent("ACommunityList004",map);
            getDistrictData(true);
        }
    }


    /**
     * isLoginCollect true means a logged-in user tapped the icon: on success the row's flag is set
     * and redrawn in place. false means the follow came after a login; the list is then reloaded,
     * after 1000 ms on a response or at once on an error, so the rows reflect the server's state.
     */
    private void onAddCollectionDistrict(final XQEntity entity, final int position, final boolean isLoginCollect) {
        Map<String, String> map = new HashMap<>();
        map.put("comId", entity.id + "");
        map.put("mobile", UserInfoUtil.getPhone(BaseApplication.getInstance()));

        Util.request("/stewardnew/collection/saveCommunityCollection", VerifyUtil.getKeyMap(getActivity(), map), new CommonResultCallback<AttentionDistrictResult>(AttentionDistrictResult.class) {
            @Override
            public void onResult(AttentionDistrictResult result) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (result != null && result.success) {
                        if (isLoginCollect) {
                            entity.collected = true;
                            mAdapter.notifyItemChanged(position);
                        }
                        CommonUtils.toast(BaseApplication.getInstance(), "关注成功", 1);
                    } else if (result != null && !TextUtils.isEmpty(result.errorMsg)) {
                        CommonUtils.toast(BaseApplication.getInstance(), result.errorMsg, 2);
                    }

                    //登录后关注的，延迟刷新小区列表
                    if (!isLoginCollect) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    getDistrictData(true);
                                }
                            }
                        }, 1000);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    CommonUtils.toast(BaseApplication.getInstance(), "服务器开小差了", 2);
                    if (!isLoginCollect) {
                        getDistrictData(true);
                    }
                }
            }
        });
    }


    /**
     * 取消关注小区
     *
     * @param entity   小区实体
     * @param position 位置
     */
    private void onDeleteCollectionDistrict(final XQEntity entity, final int position) {
        Map<String, String> map = new HashMap<>();
        map.put("comId", entity.id + "");
        map.put("mobile", UserInfoUtil.getPhone(getActivity()));

        Util.request("/stewardnew/collection/deleteCommunityCollection", VerifyUtil.getKeyMap(getActivity(), map), new CommonResultCallback<AttentionDistrictResult>(AttentionDistrictResult.class) {
            @Override
            public void onResult(AttentionDistrictResult result) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (result != null && result.success) {
                        entity.collected = false;
                        mAdapter.notifyItemChanged(position);
                    } else if (result != null && !TextUtils.isEmpty(result.errorMsg)) {
                        CommonUtils.toast(getActivity(), result.errorMsg, 2);
                    }

                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    CommonUtils.toast(BaseApplication.getInstance(), "服务器开小差了", 2);
                }
            }
        });

    }

    /**
     * 登录成功
     */
    public void loginSuccess() {
        // Runs only when the login was started from the follow icon (loginType 2), using the
        // entity and position saved by onItemClick.
        if (loginType == 2) {
            onQueryIsAttentionDistrict(currentEntity, currentPosition);
        }
    }

    /**
     * 查询是否关注该小区
     *
     * @param entity   小区实体
     * @param position 位置
     */
    private void onQueryIsAttentionDistrict(final XQEntity entity, final int position) {
        // 查询信息
        Map<String, String> map = new HashMap<>();
        // An id of zero or less is sent as an empty comId, and a missing phone as an empty mobile,
        // rather than as "0" or null.
        map.put("comId", entity.id <= 0 ? "" : String.valueOf(entity.id));
        map.put("mobile", TextUtils.isEmpty(UserInfoUtil.getPhone(getActivity())) ? "" : UserInfoUtil.getPhone(getActivity()));

        Util.request("/stewardnew/collection/queryCommunityWhetherCollected", VerifyUtil.getKeyMap(getActivity(), map), new CommonResultCallback<AttentionDistrictResult>(AttentionDistrictResult.class) {
            @Override
            public void onResult(AttentionDistrictResult result) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (result != null && result.success) {
                        if (result.data != null) {
                            if (!result.data.collected) {
                                //关注
                                onAddCollectionDistrict(entity, position, false);
                                return;
                            }
                        }
                    } else if (result != null && !TextUtils.isEmpty(result.errorMsg)) {
                        CommonUtils.toast(getActivity(), result.errorMsg, 2);
                    }

                    //刷新小区列表
                    getDistrictData(true);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    //异常情况下也刷新小区列表
                    getDistrictData(true);
                }
            }
        });

    }

    /**
     * Header request for city code "000002". With no real results, a TopSearchDisEntity already at
     * position 0, such as the recommendation header, is removed first so that the new header
     * replaces it. The new header is inserted at position 0 only when the list is not empty.
     */
    private void onGetSzSqHq(final boolean hasEsfData, String placeCode) {
        Map<String, String> map = new HashMap<>();
        map.put("placeCode", placeCode);
        Util.request("/stewardnew/esf/queryPlaceAgentInfo", map, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (result != null && result.success) {
                    if (!hasEsfData && mAdapter != null && mAdapter.getmList().size() > 0 && mAdapter.getmList().get(0) instanceof TopSearchDisEntity) {
                        mAdapter.removeItem(0);
                    }
                    topSearchDisEntity = new TopSearchDisEntity();
                    topSearchDisEntity.szhqEntity = JSON.parseObject(result.data.toJSONString(), CJHQEntity.class);
                    topSearchDisEntity.searchType = 2;
                    topSearchDisEntity.disTitle = mFilterEvent.districtShowText;
                    topSearchDisEntity.hasHouseData = hasEsfData ? 1 : 2;
                    if (mAdapter.getmList() != null && mAdapter.getmList().size() > 0) {
                        mAdapter.addItem(topSearchDisEntity, 0);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
            }
        });
    }

    /**
     * deep "2" asks about an area and gives searchType 1; any other deep, "3" here, gives
     * searchType 2. deep is parsed into the header as an int.
     */
    private void onGetSqHq(final boolean hasEsfData, final String deep, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("deep", deep);
        Util.request("/stewardnew/fjhq/queryFjhqInfo", map, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (result != null && result.success) {
                    if (!hasEsfData && mAdapter != null && mAdapter.getmList().size() > 0 && mAdapter.getmList().get(0) instanceof TopSearchDisEntity) {
                        mAdapter.removeItem(0);
                    }
                    topSearchDisEntity = new TopSearchDisEntity();
                    topSearchDisEntity.sqhqEntity = JSON.parseObject(result.data.toJSONString(), FJHQEntity.class);
                    topSearchDisEntity.searchType = "2".equals(deep) ? 1 : 2;
                    topSearchDisEntity.deep = Integer.parseInt(deep);
                    topSearchDisEntity.disTitle = mFilterEvent.districtShowText;
                    topSearchDisEntity.hasHouseData = hasEsfData ? 1 : 2;

                    // The header is inserted only when the list is not empty and fjhqInfo exists
                    // with either agentInfo or a lastMonthAvgPrice that is neither empty nor "0".
                    if (topSearchDisEntity.sqhqEntity != null && topSearchDisEntity.sqhqEntity.fjhqInfo != null) {
                        boolean hasPrice = !"0".equals(topSearchDisEntity.sqhqEntity.fjhqInfo.lastMonthAvgPrice) && TextUtil.isValidate(topSearchDisEntity.sqhqEntity.fjhqInfo.lastMonthAvgPrice);
                        if (mAdapter.getmList() != null && mAdapter.getmList().size() > 0 && (hasPrice | topSearchDisEntity.sqhqEntity.agentInfo != null)) {
                            mAdapter.addItem(topSearchDisEntity, 0);
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
            }
        });
    }

    /**
     * Places a ranking block among the first ten rows. The scan ignores rows that are not
     * XQEntity, so headers and title rows shift the position.
     */
    private void onGetXqBangdan(String source, final String deep, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("source", source);
        map.put("code", code);
        map.put("deep", deep);
        Util.request("/stewardnew/community/comRankingList", map, new CommonResultCallback<XqRankingResult>(XqRankingResult.class) {
            @Override
            public void onResult(XqRankingResult result) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (result != null && result.success) {
                    if (result.data != null && result.data.rankingList != null && result.data.rankingList.size() > 0) {
                        int showInfoPos = -1;
                        // esfCount starts at -1 and is incremented on each XQEntity, so it always
                        // equals the index of the last community seen; reaching 4 means the fifth
                        // community has been found.
                        int esfCount = -1;
                        int loopCount = 10;
                        if (mAdapter.getItemCount() <= 10) {
                            loopCount = mAdapter.getItemCount();
                        }
                        //查找前10条中第5个小区的位置
                        for (int i = 0; i < loopCount; i++) {
                            if (mAdapter.getItemEntity(i) instanceof XQEntity) {
                                esfCount = esfCount + 1;
                            }
                            if (esfCount == 4) {
                                showInfoPos = i;
                                break;
                            }
                        }
                        //未找到时取已有小区的最后序号
                        if (showInfoPos == -1) {
                            showInfoPos = esfCount;
                        }
                        // Example: rows header, X, X, X, X, X gives showInfoPos 5, so the block is
                        // inserted before the fifth community. Rows X, X, X, X give 3, so it is
                        // appended.
                        if (showInfoPos == 3) {
                            //刚好4个小区，追加到末尾
                            SearchHouseBangdanEntity bangdanEntity = new SearchHouseBangdanEntity();
                            bangdanEntity.title = result.data.placeName;
                            bangdanEntity.datas = result.data.rankingList;
                            bangdanEntity.cityCode = result.data.rankingList.get(0).cityCode;
                            bangdanEntity.areaCode = result.data.rankingList.get(0).areaCode;
                            // deep "2" gives an area ranking (type 1); otherwise it is a place
                            // ranking (type 2) and also stores the first entry's placeCode.
                            if ("2".equals(deep)) {
                                bangdanEntity.type = 1;
                            } else {
                                bangdanEntity.type = 2;
                                bangdanEntity.placeCode = result.data.rankingList.get(0).placeCode;
                            }
                            mAdapter.addItem(bangdanEntity);
                        } else if (showInfoPos >= 4) {
                            //插入到第5个小区的位置
                            SearchHouseBangdanEntity bangdanEntity = new SearchHouseBangdanEntity();
                            bangdanEntity.title = result.data.placeName;
                            bangdanEntity.datas = result.data.rankingList;
                            bangdanEntity.cityCode = result.data.rankingList.get(0).cityCode;
                            bangdanEntity.areaCode = result.data.rankingList.get(0).areaCode;
                            if ("2".equals(deep)) {
                                bangdanEntity.type = 1;
                            } else {
                                bangdanEntity.type = 2;
                                bangdanEntity.placeCode = result.data.rankingList.get(0).placeCode;
                            }
                            mAdapter.addItem(bangdanEntity, showInfoPos);
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
            }
        });
    }

    /**
     * Handles buttons on a TopSearchDisEntity header. Clicks are ignored unless the header holds
     * one of its three market entities. The agent is taken from the first non-null entity in the
     * order cjhqEntity, sqhqEntity, szhqEntity.
     */
    class MyXqOnItemClickListener implements XqOnItemClickListener {
        @Override
        public void onViewClick(View v, TopSearchDisEntity item) {
            if (item == null || (item.cjhqEntity == null && item.sqhqEntity == null && item.szhqEntity == null)) {
                return;
            }
            // The consult button stores the agent, header and prepared message on the fragment
            // before gotoConsulting, so the consult flow can send the message on its own.
            if (v.getId() == R.id.zixunzhuanjia) {
                //咨询临近二手房经纪人
                String msg = String.format("你好，我想了解一下%s的房子", item.disTitle);
                if (item.cjhqEntity != null)
                    setCurrentClickAgent(item.cjhqEntity.getAgentInfo());
                else if (item.sqhqEntity != null)
                    setCurrentClickAgent(item.sqhqEntity.agentInfo);
                else if (item.szhqEntity != null)
                    setCurrentClickAgent(item.szhqEntity.getAgentInfo());
                setTopSearchDisEntity(item);
                setAutoSendMsg(msg);
                gotoConsulting("", msg, item);
            } else {
                AgentEntity agentEntity = null;
                if (item.cjhqEntity != null) {
                    agentEntity = item.cjhqEntity.getAgentInfo();
                } else if (item.sqhqEntity != null) {
                    agentEntity = item.sqhqEntity.agentInfo;
                } else if (item.szhqEntity != null) {
                    agentEntity = item.szhqEntity.getAgentInfo();
                }
                // Message and phone buttons need an agent, so a header without agent data ignores
                // them.
                if (agentEntity == null) {
                    return;
                }

                if (v.getId() == R.id.agent_msg) {
                    //发送消息
                    StatisticUtil.onSpecialEvent("A26841600");

                    // The name comes from disTitle unless disTitle is "多选" or empty, in which case
                    // the entity's place or code name is used. For example, "多选" with a sqhqEntity
                    // named N gives a message about N. When the chosen name is empty, the message
                    // names the current city instead.
                    String disName = "多选".equals(item.disTitle) ? (item.cjhqEntity != null ? item.cjhqEntity.getPlaceName() : item.sqhqEntity != null ? item.sqhqEntity.codeName : (item.szhqEntity != null ? item.szhqEntity.getPlaceName() : "")) : !TextUtils.isEmpty(item.disTitle) ? item.disTitle : (item.cjhqEntity != null ? item.cjhqEntity.getPlaceName() : item.sqhqEntity != null ? item.sqhqEntity.codeName : (item.szhqEntity != null ? item.szhqEntity.getPlaceName() : ""));
                    String msg = String.format("你好，我想了解一下%s的房子", disName);
                    msg = TextUtils.isEmpty(disName) ? "您好，我想了解一下" + AppSettingUtil.getCity(BaseApplication.getInstance()) + "的二手房" : msg;
                    chatXQAgent(agentEntity, item, msg);
                } else if (v.getId() == R.id.agent_phone) {
                    //打电话
                    StatisticUtil.onSpecialEvent("A02422528");
                    if (agentEntity != null) {
                        // The call is made with all four numbers of the agent: main, extension,
                        // mobile and main-extension.
                        CommonUtils.onCallAgentPhone(getActivity(), agentEntity.mainNum, agentEntity.extNum, agentEntity.mobile, agentEntity.mainExtNum);
                    }
                }
            }
        }
    }

}
