/*
 * Shows a paged list of new-home projects for a search or filter by posting the request parameters
 * held in the inherited mPostArgumentMap to a list endpoint and loading the results into a
 * mixed-row adapter. Bundle arguments go through getIntentData into mFilterEvent and the parameter
 * map, and FilterHouseEvent and HouseSearchEvent bus events go through setPostArgumentMap.
 * getXfData then requests a page and hands the rows to the adapter. When page one comes back empty
 * or short, a fallback chain runs: getEsfData while isFirst is set, then optionally onGetCjHq, and
 * always ending in getXfNoData, which loads an unfiltered city-wide page and puts header rows in
 * front of it. XFEntity, ESFEntity, ButtonsEntity and TopSearchDisEntity rows each have their own
 * binder, and clicks come back to onItemClick, onViewClick or the nested listener.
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
import com.belrario.common.entity.ButtonsEntity;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.entity.NewHomeInfoEntity;
import com.belrario.common.entity.Result;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.ESFListResult;
import com.belrario.common.houseinfo.entity.FJHQEntity;
import com.belrario.common.houseinfo.entity.TopSearchDisEntity;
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
import com.belrario.common.utils.TextUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.datastatistics.utils.Common;
import com.belrario.mobile.okhttp.OkHttpUtils;
import com.belrario.uilibrary.loadmore.OnLoadMoreListener;
import com.belrario.uilibrary.loadmore.RecyclerViewFinal;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.activity.ESFHouseDetailsActivity;
import com.ralravik.lyj.searchhouse.activity.SearchHouseResultActivity;
import com.ralravik.lyj.searchhouse.activity.XFHouseDetailsActivity;
import com.ralravik.lyj.searchhouse.binder.ConfigESFListViewHolderBinder;
import com.ralravik.lyj.searchhouse.binder.HfzjViewHolderBinder;
import com.ralravik.lyj.searchhouse.binder.SearchHouseXqViewHolderBinder;
import com.ralravik.lyj.searchhouse.binder.XfListViewHolderBinder;
import com.ralravik.lyj.searchhouse.event.CJHQResult;
import com.ralravik.lyj.searchhouse.event.HouseSearchEvent;
import com.ralravik.lyj.searchhouse.utils.SeeHouseRecordUtils;
import com.ralravik.lyj.searchhouse.utils.XqOnItemClickListener;
import com.ralravik.lyj.searchhouse.view.HuxingView;
import com.ralravik.lyj.searchhouse.view.SortView;
import com.ralravik.lyj.searchhouse.view.XFDistrictView;
import com.ralravik.lyj.searchhouse.view.XfNewMoreView;
import com.ralravik.lyj.searchhouse.view.XfPriceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchXfListFragment extends BaseSearchHouseFragment implements OnItemClickListener {

    /**
     * Request map for the second-hand lookup, rebuilt on every getEsfData call as a copy of
     * mPostArgumentMap plus that endpoint's own keys.
     */
    HashMap<String, String> esfMap;
    private CommonListAdapter mAdapter;
    /**
     * Backing list handed to the adapter when it is first created in setAdapter.
     */
    private List<XFEntity> mXfList = new ArrayList<>();

    //查看更多二手房
    private int maxEsfListSize = 2;
    /**
     * Collects the rows built during the second-hand fallback: the "相关二手房" heading, the capped
     * listings and the community header from onGetCjHq. onResume clears it. When a later page-one
     * search is empty and isFirst is false, getXfData puts these rows in front of the city-wide
     * list instead of querying again.
     */
    private List esfEntityList = new ArrayList();
    /**
     * Created once in setAdapter. It also supplies the browse-record ids passed to the second-hand
     * detail screen.
     */
    private ConfigESFListViewHolderBinder mESFListViewHolderBinder;
    /**
     * Replaced with a new instance on each setAdapter call and unregistered in onDestroy.
     */
    SearchHouseXqViewHolderBinder searchHouseXqViewHolderBinder;
    /**
     * Created in initData and set to null in onDestroy, which is why most callbacks null-check it
     * before use.
     */
    private ErrorViewUtil errorViewUtil = null;

    /**
     * Stays true until the first getXfData response has been handled, and onResume sets it again.
     * While it is true, an empty first page queries second-hand listings; afterwards the rows
     * saved in esfEntityList are reused.
     */
    private boolean isFirst = true;
    private XfListViewHolderBinder xfListViewHolderBinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guard is needed because onCreateView can run again for the same instance, and
        // greenrobot EventBus throws when a subscriber is registered twice. The subscription lasts
        // until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Cancels pending calls carrying the list endpoint's tag. The response callbacks also
        // check getActivity() before touching views.
        OkHttpUtils.getInstance().cancelTag("/stewardnew/xf/queryXfListByES");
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

    @Override
    public void onResume() {
        super.onResume();
        // Marks the fragment visible so FilterHouseEvent is handled again. It also resets isFirst
        // and clears the saved second-hand rows, so the next empty first page queries them afresh.
        isVisibleToUser = true;
        isFirst = true;
        esfEntityList.clear();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A show or hide through a fragment transaction does not call onResume, so visibility is
        // tracked here as well. isHidden suppresses the result-count toast and the page-one
        // no-data text in getXfData.
        isVisibleToUser = !hidden;
        isHidden = hidden;
    }

    /**
     * Gate for FilterHouseEvent. It is false until onResume or an un-hide sets it.
     */
    boolean isVisibleToUser;

    /**
     * getIntentData reads these arguments during initData and dereferences getArguments()
     * directly, so args must not be null.
     */
    public static SearchXfListFragment newInstance(Bundle args) {
        SearchXfListFragment fragment = new SearchXfListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the arguments, builds the error view with a retry action, starts the first load when
     * the network is up, and wires load-more paging. Pull-to-refresh is turned off, so paging
     * through the load-more listener is the only way to fetch further pages.
     */
    @Override
    protected void initData() {
        // Must run before anything else here, because both the retry listener and the first
        // request read the mFilterEvent and mPostArgumentMap values it fills.
        getIntentData();

        errorViewUtil = new ErrorViewUtil(BaseApplication.getInstance(), frameLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                    if (errorViewUtil != null) {
                        errorViewUtil.onShowLoading();
                    }
                    // With arguments present, retry replays the whole filter through
                    // getXFhouseData, which also logs the parameters and reposts the tag refresh.
                    // Without arguments it only reloads page one.
                    if (getArguments() != null) {
                        getXFhouseData(mFilterEvent);
                    } else {
                        getXfData(true);
                    }
                } else if (errorViewUtil != null) {
                    // Offline retry keeps the error container visible and shows error state 0
                    // again.
                    frameLayout.setVisibility(View.VISIBLE);
                    errorViewUtil.onUpdateView(0);
                }
            }
        });
        if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
            // When the inherited form or isMapFrom is set, no request is made here. A home-menu
            // entry goes through getXFhouseData so the filter views and tags are refreshed too;
            // any other entry loads page one directly.
            if (TextUtils.isEmpty(form) && !isMapFrom) {
                if (isHomeMenuHouseListTo) {
                    getXFhouseData(mFilterEvent);
                } else {
                    getXfData(true);
                }
            }
        } else {
            // Offline start: the filter bar is hidden and the error view shows state 0.
            if (mStvSelect != null) {
                mStvSelect.setVisibility(View.GONE);
            }
            if (errorViewUtil != null) {
                errorViewUtil.onUpdateView(0);
                frameLayout.setVisibility(View.VISIBLE);
            }
        }
        mSrfHouse.setEnabled(false);
        mRvHouse.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void loadMore() {
                // Each load-more call moves pageNo forward inside getXfData, and a failed response
                // moves it back.
                getXfData(false);
            }
        });
    }

    @Override
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> setAdapter() {
        // The adapter and the two list binders are created lazily, but all four binders are
        // registered again on every call. The header and heading binders are new instances each
        // time.
        if (mAdapter == null) {
            mAdapter = new CommonListAdapter(BaseApplication.getInstance(), mXfList);
        }
        if (xfListViewHolderBinder == null) {
            xfListViewHolderBinder = new XfListViewHolderBinder(getActivity(), this,1);
            xfListViewHolderBinder.setIsXFList(true);
            xfListViewHolderBinder.setMyAnimationDrawable(mMyAnimationDrawable);
        }

        if (mESFListViewHolderBinder == null) {
            mESFListViewHolderBinder = new ConfigESFListViewHolderBinder(getActivity(), this, 11, 3);
            mESFListViewHolderBinder.setMyAnimationDrawable(mMyAnimationDrawable);

            // Reads the cached home configuration. setShowYiJia is called only when the switches
            // map holds the key: "1" turns it on and any other value turns it off.
            NewHomeInfoEntity infoBean = MMKVUtil.decodeHomeBasic();
            if (infoBean != null && infoBean.getEsfListSwitchs() != null) {
                Map<String, String> alertSwitches = infoBean.getEsfListSwitchs();
                if (alertSwitches.containsKey("findhouse_yijia")) {
                    boolean isOpenGP = "1".equals(alertSwitches.get("findhouse_yijia"));
                    mESFListViewHolderBinder.setShowYiJia(isOpenGP);
                }
            }
        }

        mAdapter.register(ESFEntity.class, mESFListViewHolderBinder);
        mAdapter.register(XFEntity.class, xfListViewHolderBinder);
        // Receives the keyword and comId current at this call as plain strings, so a later
        // reassignment of mFilterEvent.keyword does not reach this binder. The title matches the
        // ButtonsEntity headings built in getXfNoData.
        HfzjViewHolderBinder hfzjViewHolderBinder = new HfzjViewHolderBinder(getActivity(), this, mFilterEvent.keyword, mFilterEvent.comId, true, "其他新房推荐");
        mAdapter.register(ButtonsEntity.class, hfzjViewHolderBinder);
        // Clicks on header rows drawn by this binder go to MyXqOnItemClickListener.
        searchHouseXqViewHolderBinder = new SearchHouseXqViewHolderBinder(getActivity(), mHouseType, new MyXqOnItemClickListener());
        mAdapter.register(TopSearchDisEntity.class, searchHouseXqViewHolderBinder);

        return mAdapter;
    }

    /**
     * Copies bundle extras into mFilterEvent and mPostArgumentMap. Only non-empty string extras
     * are applied; the city number is the one value that always gets a default.
     */
    private void getIntentData() {
        isHomeMenuHouseListTo = getArguments().getBoolean("isXfListTo", false);
        int saleStatus = getArguments().getInt("saleStatus", 0);
        // saleStatus 1, 2 and 3 map to the upcoming, on-sale and sold-out labels. Any other value
        // leaves the label unchanged, but the number is still stored, and setPostArgumentMap later
        // sends it only when it is above 0.
        if (saleStatus == 2) {
            mFilterEvent.saleStatusShow = "在售";
        } else if (saleStatus == 1) {
            mFilterEvent.saleStatusShow = "待售";
        } else if (saleStatus == 3) {
            mFilterEvent.saleStatusShow = "售罄";
        }
        mFilterEvent.saleStatus = saleStatus;
        mFilterEvent.features = getArguments().getString("features");
        // A features string containing the low-down-payment label also adds allPriceInterval. The
        // features parameter carries tag ids from getTagValueByName rather than the label text. An
        // exception leaves the map partly updated.
        if (!TextUtils.isEmpty(mFilterEvent.features)) {
            try {
                if (mFilterEvent.features.contains("低首付")) {
                    mPostArgumentMap.put("allPriceInterval", CommonUtils.getStrDiShouFu());
                } else {
                    mPostArgumentMap.remove("allPriceInterval");
                }
                mPostArgumentMap.put("features", getTagValueByName(mFilterEvent.features));
            } catch (Exception e) {
            }
        } else {
            mPostArgumentMap.remove("features");
            mPostArgumentMap.remove("allPriceInterval");
        }
        // Stored only on the filter event here. It becomes a request parameter when
        // setPostArgumentMap runs.
        mFilterEvent.allPriceIds = getArguments().getInt("allPriceIds", 0);
        if (!TextUtils.isEmpty(getArguments().getString("keyword"))) {
            mPostArgumentMap.put("keyword", getArguments().getString("keyword"));
            mFilterEvent.keyword = getArguments().getString("keyword");
            // isSearch marks a keyword search. getXfNoData uses it to choose the "no search
            // result" empty message.
            isSearch = true;
        }
        if (!TextUtils.isEmpty(getArguments().getString("comId"))) {
            mPostArgumentMap.put("comId", getArguments().getString("comId"));
            mFilterEvent.comId = getArguments().getString("comId");
        }
        // A city argument also sets currentCityCode, which setPostArgumentMap falls back on when a
        // filter event carries no city. Without the argument the app's saved city goes into the
        // map and currentCityCode is left as it was.
        if (!TextUtils.isEmpty(getArguments().getString("city"))) {
            currentCityCode = getArguments().getString("city");
            mPostArgumentMap.put("cityCode", currentCityCode);
        } else {
            mPostArgumentMap.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        }
        // The user's phone is sent only when one is stored.
        if (!TextUtils.isEmpty(UserInfoUtil.getPhone(BaseApplication.getInstance()))) {
            mPostArgumentMap.put("userTel", UserInfoUtil.getPhone(BaseApplication.getInstance()));
        }
        if (!TextUtils.isEmpty(getArguments().getString("roomMore"))) {
            mPostArgumentMap.put("roomMore", getArguments().getString("roomMore"));
            mFilterEvent.roomsOr = getArguments().getString("roomMore");
        }
        if (!TextUtils.isEmpty(getArguments().getString("source"))) {
            mPostArgumentMap.put("source", getArguments().getString("source"));
            mFilterEvent.haopan = getArguments().getString("source");
        }
        if (!TextUtils.isEmpty(getArguments().getString("lsAreaCode"))) {
            mPostArgumentMap.put("areaCode", getArguments().getString("lsAreaCode"));
            mFilterEvent.areaCode = getArguments().getString("lsAreaCode");
        }
        // A parcelled FilterHouseEvent replaces mFilterEvent entirely, so the values written onto
        // the previous event above are dropped. The entries already put into mPostArgumentMap
        // stay.
        if (getArguments().getParcelable("filterEvent") != null) {
            mFilterEvent = (FilterHouseEvent) getArguments().getParcelable("filterEvent");
        }
    }

    /**
     * 户型数字对应的中文
     */
    private String[] roomsStr = {"一", "二", "三", "四", "五"};

    @Override
    protected void setSearchView() {
        // The five tab labels line up with the five views added below in the same order.
        // loadDataComplete reads child 0 as XFDistrictView and getXFhouseData reads child 4 as
        // SortView, so that order must be kept.
        mStvSelect.setTvDesc(new String[]{"区域", "均价", "户型", "更多", "排序"});
        mStvSelect.isSortSelectViewShow(true);

        XFDistrictView locationView = new XFDistrictView(getActivity(), mCityInfoList, mSubwayInfoList, 1);//区域
        locationView.setRelevantView(mStvSelect, mVfSelectInfo);
        locationView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(locationView);

        XfPriceView mPriceView = new XfPriceView(getActivity()); // 均价
        mPriceView.setRelevantView(mStvSelect, mVfSelectInfo);
        mPriceView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(mPriceView);

        HuxingView huxingView = new HuxingView(getActivity(), false);
        huxingView.setRelevantView(mStvSelect, mVfSelectInfo);
        huxingView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(huxingView);
        // A roomMore argument preselects room counts: roomInfo and roomsOr are both set before the
        // view is refreshed.
        if (!TextUtils.isEmpty(getArguments().getString("roomMore"))) {
            mFilterEvent.roomInfo = this.getArguments().getString("roomMore");
            mFilterEvent.roomsOr = mFilterEvent.roomInfo;
            huxingView.refreshUI(mFilterEvent);
        }
        //更多
        XfNewMoreView moreListView = new XfNewMoreView(getActivity());
        moreListView.setRelevantView(mStvSelect, mVfSelectInfo);
        moreListView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(moreListView);
        // haopan comes from the "source" argument in getIntentData. Refreshing the view makes it
        // show that choice as selected.
        if (!TextUtils.isEmpty(mFilterEvent.haopan)) {
            moreListView.refreshUI(mFilterEvent);
        }
        //排序
        SortView sortView = new SortView(getActivity(), 3);
        sortView.setRelevantView(mStvSelect, mVfSelectInfo);
        sortView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(sortView);
        onRefreshFilter(mFilterEvent, HouseSourceType.NEWXF, true);
    }

    /**
     * Runs the update on the UI thread because it touches views. District view child 0 receives
     * the loaded city and subway lists. Any exception, such as a failed cast, is swallowed.
     */
    @Override
    protected void loadDataComplete() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        XFDistrictView districtView = (XFDistrictView) mVfSelectInfo.getChildAt(0);
                        districtView.updateData(mCityInfoList, mSubwayInfoList);
                        if (isHomeMenuHouseListTo) {
                            districtView.refreshUIbyHouseFilterEvent(mFilterEvent);
                        }
                    }catch (Exception e){

                    }

                }
            });
        }
    }

    /**
     * XF rows are marked read, logged and opened as house type "3". ESF rows are logged together
     * with the current filters, opened as type 2, saved to the browsing history and marked read.
     * Heading and header rows fall through without any action.
     */
    @Override
    public void onItemClick(View view, int position) {
        // Guards against RecyclerView.NO_POSITION, which is -1.
        if (position < 0) {
            return;
        }

        if (mAdapter.getmList().get(position) != null) {
            if (mAdapter.getmList().get(position) instanceof XFEntity) {
                // 标记已阅读
                XFEntity houseInfo = (XFEntity) mAdapter.getmList().get(position);
                if (houseInfo != null) {
                    houseInfo.isLook = true;
                } else {
                    return;
                }
                // Rebinds the row so it is drawn with isLook set.
                mAdapter.notifyItemChanged(position);
                // 打点收集日志
                Map<String, String> par = new HashMap<>();
                par.put("cityCode", houseInfo.cityCode);
                par.put("xinfangId", String.valueOf(houseInfo.id));
                par.put("description", "新房搜索结果页");
                StatisticUtil.onSpecialEvent("A61862400", par);

                //进入新房详情
                Bundle bundle = new Bundle();
                bundle.putString("houseId", String.valueOf(houseInfo.id));
                bundle.putString("houseType", "3");
                IntentUtil.gotoActivity(getActivity(), XFHouseDetailsActivity.class, bundle);

            } else if (mAdapter.getmList().get(position) instanceof ESFEntity) {
                ESFEntity houseInfo = (ESFEntity) mAdapter.getmList().get(position);
                if (houseInfo == null) {
                    return;
                }
                // 打点收集日志
                Map<String, String> par = new HashMap<>();
                par.put("fhId", String.valueOf(houseInfo.houseId)); // 房源ID
                par.put("position", String.valueOf(position));
                par.put("adId", String.valueOf(houseInfo.tgId)); // 推广ID
                par.put("adType", houseInfo.tgType + ""); // 推广类型
                par.put("tgLocationId", houseInfo.tgLocationId + "");
                par.put("cityCode", houseInfo.cityCode);
                // Missing filter values are logged as empty strings rather than null.
                par.put("areaCode", TextUtils.isEmpty(mFilterEvent.areaCode) ? "" : mFilterEvent.areaCode);
                par.put("placeCode", TextUtils.isEmpty(mFilterEvent.placeCodes) ? "" : mFilterEvent.placeCodes);
                // Start and end prices are joined by a hyphen.
                par.put("price", mFilterEvent.priceStart + "-" + mFilterEvent.priceEnd);
                par.put("room", TextUtils.isEmpty(mFilterEvent.roomsOr) ? "" : mFilterEvent.roomsOr);
                par.put("searchKey", TextUtils.isEmpty(mFilterEvent.keyword) ? "" : mFilterEvent.keyword);
                // 点击埋点
                par.put("searchParams", JSON.toJSONString(mPostArgumentMap));
                par.put("description", "二手房搜索结果页");
                par.put("recommendReasons", TextUtil.isValidate(houseInfo.recommendReasons) ? houseInfo.recommendReasons : "");
                StatisticUtil.onSpecialEvent("ASoldList005", par);

                Bundle bundle = new Bundle();
                bundle.putString("houseId", String.valueOf(houseInfo.houseId));
                bundle.putString("houseType", String.valueOf(2));
                bundle.putString("tgId", String.valueOf(houseInfo.tgId));
                bundle.putString("tgWorkerId", houseInfo.tgWorkerId);
                bundle.putString("tgLocationId", houseInfo.tgLocationId);
                bundle.putString("tgType", String.valueOf(houseInfo.tgType));
                bundle.putParcelable("AndroidHouse", houseInfo);
                // The browse-record ids come from the second-hand binder and go with the detail
                // request.
                bundle.putString("browseRecordId", mESFListViewHolderBinder.getBrowseRecordIds());
                IntentUtil.gotoActivity(getActivity(), ESFHouseDetailsActivity.class, bundle);

                // The history record stores the listing's JSON, the current time and type 2.
                SeeHouseRecordUtils.saveSeeHouseRecord(BaseApplication.getInstance(), new SeeHouseRecord(Long.valueOf(houseInfo.houseId), System.currentTimeMillis(), JSON.toJSONString(houseInfo), 2));
                // 标记已阅读
                houseInfo.isLook = true;
                mAdapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Only the "see more" control on the second-hand heading acts here: it asks
     * SearchHouseResultActivity to switch to fragment index 0.
     */
    @Override
    public void onViewClick(View view) {
        //前往二手房列表
        if (view.getId() == R.id.esf_dis_label_see_more && getActivity() != null
                && getActivity() instanceof SearchHouseResultActivity) {
            ((SearchHouseResultActivity) getActivity()).switchFragment(0);
        }
    }


    /**
     * The event is ignored while the foreground activity's name contains MapMainActivity, or while
     * this fragment is not visible. Otherwise the parameters are rebuilt and page one is reloaded.
     * refreshTagGroup runs here at once and again in getXFhouseData's delayed task.
     */
    @Subscribe
    public void onEvent(FilterHouseEvent
                                filterEvent) {
        if (Common.getActivityName(BaseApplication.getInstance()).contains("MapMainActivity")) {
            return;
        }
        if(!isVisibleToUser){
            return;
        }
        getXFhouseData(filterEvent);
        refreshTagGroup(filterEvent);
    }

    /**
     * Unlike the filter event, this handler has no visibility gate. restSearchData applies the
     * search first and setPostArgumentMap rebuilds the map from mFilterEvent; the event's own
     * fields are written afterwards, so the rebuild cannot wipe them.
     */
    @Subscribe
    public void onEvent(HouseSearchEvent
                                houseSearchEvent) {
        if (Common.getActivityName(BaseApplication.getInstance()).contains("MapMainActivity")) {
            return;
        }
        restSearchData(houseSearchEvent, HouseSourceType.NEWXF);
        setPostArgumentMap(mFilterEvent);
        if (houseSearchEvent != null) {
            if (!TextUtils.isEmpty(houseSearchEvent.keyword)) {
                mFilterEvent.keyword = houseSearchEvent.keyword;
                mPostArgumentMap.put("keyword", houseSearchEvent.keyword);
            } else {
                mFilterEvent.keyword = "";
                mPostArgumentMap.remove("keyword");
            }
            // The host activity receives the final keyword, which is empty when the event had
            // none.
            if (getActivity() != null && getActivity() instanceof SearchHouseResultActivity) {
                ((SearchHouseResultActivity) getActivity()).setKeyword(mFilterEvent.keyword);
            }
            if (!TextUtils.isEmpty(houseSearchEvent.comId)) {
                mPostArgumentMap.put("comId", houseSearchEvent.comId);
            } else {
                mPostArgumentMap.remove("comId");
            }
            if (!TextUtils.isEmpty(houseSearchEvent.schoolId)) {
                mPostArgumentMap.put("schoolId", houseSearchEvent.schoolId);
                mFilterEvent.schoolId = houseSearchEvent.schoolId;
            } else {
                mPostArgumentMap.remove("schoolId");
                mFilterEvent.schoolId = "";
            }
            // Area and subway line are mutually exclusive. The subway block runs last, so an event
            // carrying both, such as areaCode "A" and subwayLineId "S", leaves only subwayLineId
            // in the map.
            if (!TextUtils.isEmpty(houseSearchEvent.areaCode)) {
                mPostArgumentMap.put("areaCode", houseSearchEvent.areaCode);
                mPostArgumentMap.remove("subwayLineId");
            } else {
                mPostArgumentMap.remove("areaCode");
            }
            if (!TextUtils.isEmpty(houseSearchEvent.subwayLineId)) {
                mPostArgumentMap.put("subwayLineId", houseSearchEvent.subwayLineId);
                mPostArgumentMap.remove("areaCode");
            } else {
                mPostArgumentMap.remove("subwayLineId");
            }
        } else {
            // A null event clears every search-origin parameter and the keyword.
            mFilterEvent.keyword = "";
            mPostArgumentMap.remove("keyword");
            mPostArgumentMap.remove("comId");
            mPostArgumentMap.remove("schoolId");
            mPostArgumentMap.remove("subwayLineId");
            mPostArgumentMap.remove("areaCode");
        }

        // Page 1 reloads only when CommonUtils.isNetWorkAvailable() returns true. The tag group is
        // refreshed either way.
        if (CommonUtils.isNetWorkAvailable()) {
            isScreen = true;
            getXfData(true);
        }
        refreshTagGroup(mFilterEvent);
    }

    /**
     * @param filterEvent 筛选条件，更新请求参数并刷新列表
     */
    protected void getXFhouseData(final FilterHouseEvent filterEvent) {
        // Runs first so that the statistics snapshot and the request both see the new parameters.
        setPostArgumentMap(filterEvent);

        // The sort view update and the tag refresh run after 700 ms on mHandler. They cast child 4
        // to SortView, which relies on the view order from setSearchView.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                SortView sortView = (SortView) mVfSelectInfo.getChildAt(4);
                sortView.setFilterHouseEvent(filterEvent);
                refreshTagGroup(filterEvent);
            }
        }, 700);

        // Offline, only the parameters change and no request or log is sent.
        if (CommonUtils.isNetWorkAvailable()) {
            isScreen = true;
            HashMap<String, String> par = new HashMap<>();
            // The log receives a copy, so later changes to the map such as pageNo do not alter the
            // logged values.
            par.putAll(mPostArgumentMap);
            StatisticUtil.onSpecialEvent("ANewList004", par);
            getXfData(true);
        }
    }


    /**
     * Translates a FilterHouseEvent into request parameters. Each key is either put or removed, so
     * values from an earlier filter do not linger. The keyword is also copied onto mFilterEvent.
     */
    private void setPostArgumentMap(FilterHouseEvent filterEvent) {

        if (!TextUtils.isEmpty(filterEvent.keyword)) {
            mFilterEvent.keyword = filterEvent.keyword;
            mPostArgumentMap.put("keyword", filterEvent.keyword);
        } else {
            mFilterEvent.keyword = "";
            mPostArgumentMap.remove("keyword");
        }
        if (!TextUtils.isEmpty(filterEvent.cityCode)) {
            mPostArgumentMap.put("cityCode", filterEvent.cityCode);
        } else {
            // Without a city on the event, currentCityCode is sent instead.
            mPostArgumentMap.put("cityCode", currentCityCode);
        }
        if (!TextUtils.isEmpty(filterEvent.aroundCity)) {
            mPostArgumentMap.put("aroundCity", filterEvent.aroundCity);
        } else {
            mPostArgumentMap.remove("aroundCity");
        }

        // Location keys override one another in this order: area, subway line, station. Example:
        // areaCode "A", empty subWayId and subStationId "T". The area is put first, the station
        // block then removes areaCode, and the final check is skipped because areaCode is
        // non-empty, so only subwayStationId=T remains.
        if (!TextUtils.isEmpty(filterEvent.areaCode)) {
            mPostArgumentMap.put("areaCode", filterEvent.areaCode);
            mPostArgumentMap.remove("subwayLineId");
            mPostArgumentMap.remove("subwayStationId");
        } else {
            mPostArgumentMap.remove("areaCode");
        }


        if (!TextUtils.isEmpty(filterEvent.subWayId)) {

            mPostArgumentMap.put("subwayLineId", filterEvent.subWayId);
            mPostArgumentMap.remove("areaCode");
            mPostArgumentMap.remove("placeCode");
        } else {
            mPostArgumentMap.remove("subwayLineId");
        }
        if (!TextUtils.isEmpty(filterEvent.subStationId)) {

            mPostArgumentMap.put("subwayStationId", filterEvent.subStationId);
            mPostArgumentMap.remove("areaCode");
            mPostArgumentMap.remove("placeCode");
        } else {
            mPostArgumentMap.remove("subwayStationId");
        }

        // With neither an area nor a subway line chosen, all location keys are dropped, including
        // a station. placeCode is only ever removed in this method, never put.
        if (TextUtils.isEmpty(filterEvent.subWayId) && TextUtils.isEmpty(filterEvent.areaCode)) {
            mPostArgumentMap.remove("areaCode");
            mPostArgumentMap.remove("placeCode");
            mPostArgumentMap.remove("subwayLineId");
            mPostArgumentMap.remove("subwayStationId");
        }
        // allPriceIds above 0 sends the price-band id and drops the average-price range. Otherwise
        // the range is sent when either end is non-zero. Example: priceStart 0 and priceEnd 2 give
        // minAvgPrice "0.0" and maxAvgPrice "2.0".
        if (filterEvent.allPriceIds <= 0) {
            mPostArgumentMap.remove("allPriceIds");
            if (filterEvent.priceStart != 0 || filterEvent.priceEnd != 0) {
                mPostArgumentMap.put("minAvgPrice", Double.toString(filterEvent.priceStart));
                mPostArgumentMap.put("maxAvgPrice", Double.toString(filterEvent.priceEnd));
            } else {
                mPostArgumentMap.remove("minAvgPrice");
                mPostArgumentMap.remove("maxAvgPrice");
            }
        } else {
            mPostArgumentMap.put("allPriceIds", filterEvent.allPriceIds + "");
            mPostArgumentMap.remove("minAvgPrice");
            mPostArgumentMap.remove("maxAvgPrice");
        }
        // The chosen rooms are sent as roomMore.
        if (!TextUtils.isEmpty(filterEvent.roomsOr)) {
            mPostArgumentMap.put("roomMore", filterEvent.roomsOr);
        } else {
            mPostArgumentMap.remove("roomMore");
        }

        // 类型筛选
        if (!TextUtils.isEmpty(filterEvent.propertyOrNew)) {
            mPostArgumentMap.put("proTypes", filterEvent.propertyOrNew);
        } else {
            mPostArgumentMap.remove("proTypes");
        }
        // 特色
        if (!TextUtils.isEmpty(filterEvent.tagsAnd)) {
            mPostArgumentMap.put("features", filterEvent.tagsAnd);
        } else {
            mPostArgumentMap.remove("features");
        }
        if (!TextUtils.isEmpty(filterEvent.haopan)) {
            mPostArgumentMap.put("source", filterEvent.haopan);
        } else {
            mPostArgumentMap.remove("source");
        }
        // A sort value of 0 leaves the sort key out of the request.
        if (filterEvent.sort == 0) {
            mPostArgumentMap.remove("sort");
        } else {
            mPostArgumentMap.put("sort", filterEvent.sort + "");
        }
        if (!TextUtils.isEmpty(filterEvent.proTypes)) {
            mPostArgumentMap.put("proTypes", filterEvent.proTypes);
        } else {
            mPostArgumentMap.remove("proTypes");
        }
        // Same handling as in getIntentData: the low-down-payment label adds allPriceInterval, and
        // the other labels become tag ids.
        if (!TextUtils.isEmpty(filterEvent.features)) {
            try {
                if (filterEvent.features.contains("低首付")) {
                    mPostArgumentMap.put("allPriceInterval", CommonUtils.getStrDiShouFu());
                } else {
                    mPostArgumentMap.remove("allPriceInterval");
                }
                mPostArgumentMap.put("features", getTagValueByName(filterEvent.features));
            } catch (Exception e) {
            }
        } else {
            mPostArgumentMap.remove("features");
            mPostArgumentMap.remove("allPriceInterval");
        }

        // 房屋面积
        if (!TextUtils.isEmpty(filterEvent.areaBuildMore)) {
            mPostArgumentMap.put("areaBuildMore", filterEvent.areaBuildMore);
        } else {
            mPostArgumentMap.remove("areaBuildMore");
        }
        /* 房源状态 saleStatus=1:待售，2:在售，3:售罄 */
        if (filterEvent.saleStatus <= 0) {
            mPostArgumentMap.remove("saleStatus");
        } else {
            mPostArgumentMap.put("saleStatus", filterEvent.saleStatus + "");
        }
        // 开盘时间
        if (filterEvent.openIndex <= 0) {
            mPostArgumentMap.remove("openIndex");
        } else {
            mPostArgumentMap.put("openIndex", filterEvent.openIndex + "");
        }
    }


    public String getTagValueByName(String name) {
        if (!TextUtils.isEmpty(name)) {
            StringBuffer features = new StringBuffer();
            for (int i = 0; i < XfNewMoreView.ids2.length; i++) {
                if (name.contains(XfNewMoreView.moreStr2[i]) && !XfNewMoreView.moreStr2[i].equals("低首付")) {
                    // The buffer being empty marks the first match, so no leading "@" is written.
                    if (TextUtils.isEmpty(features)) {
                        features.append(XfNewMoreView.ids2[i]);
                    } else {
                        features.append("@").append(XfNewMoreView.ids2[i]);
                    }
                }
            }
            return features.toString();
        }
        return "";
    }

    /**
     * Set from onHiddenChanged. While true, page-one responses skip the count toast and the
     * no-data text setup.
     */
    boolean isHidden = false;

    /**
     * @param needClear 是否是重置
     */
    protected void getXfData(final boolean needClear) {
        // Page one resets pageNo to 1 and load-more advances it before the request. Each page asks
        // for 30 rows.
        if (needClear) {// 下拉刷新,只要下拉就归1
            pageNo = 1;
        } else {
            pageNo++;
        }
        mPostArgumentMap.put("pageNo", String.valueOf(pageNo));
        mPostArgumentMap.put("pageSize", "30");

        // Uses the same endpoint as getXfNoData, but with the full filter map.
        Util.request("/stewardnew/xf/queryXfListByES", mPostArgumentMap, new CommonResultCallback<XFNewListResult>(XFNewListResult.class) {
            @Override
            public void onResult(XFNewListResult result) {
                // Responses that arrive after the activity is gone or finishing are dropped.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                // The skeleton screen is hidden only by a page-one response.
                if (needClear) {//初次进入隐藏骨架屏
                    if (skeletonScreen != null) {
                        skeletonScreen.hide();
                        skeletonScreen = null;
                    }
                }
                if (frameLayout != null) {
                    frameLayout.setVisibility(View.GONE);
                }
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                // Load-more is switched on here, and the pages check near the end may switch it
                // off again.
                if (mRvHouse != null) {
                    mRvHouse.setHasLoadMore(true);
                    //是否有更多数据
                    isHasMore = true;
                }
                if (result != null && result.success) {
                    if (result.data != null && result.data.xfs != null && result.data.xfs.list != null) {
                        // On page one, shown only while not hidden. A total of 0 gives no toast,
                        // and an empty list keeps the no-data text hidden while setting the footer
                        // text to a space.
                        if (needClear && !isHidden) {
                            if (result.data.xfs.total > 0) {
                                CommonUtils.toast(getActivity(), "共找到" + result.data.xfs.total + "个楼盘", 2, 300);
                            }

                            if (result.data.xfs.list.size() == 0) {
                                mTvNoData.setVisibility(View.GONE);
                                mRvHouse.setNoMoreText(" ");
                                mTvNoData.setText(getResources()
                                        .getString(R.string.searchhouse_xf_list_nodata_tips));
                            } else {
                                mTvNoData.setVisibility(View.GONE);
                                mRvHouse.setNoMoreText("");
                            }
                        }
                        // Empty first page: while isFirst holds, the second-hand fallback is
                        // queried. Otherwise the keyword search is logged and getXfNoData runs
                        // with any saved second-hand rows as a prefix; hasXf is true only when
                        // such rows exist. The whole branch is skipped when errorViewUtil is null.
                        if ((result.data.xfs.list.size() == 0) && needClear) {
                            if (errorViewUtil != null) {
                                if (mStvSelect != null && !isScreen) {
                                    mStvSelect.setVisibility(View.VISIBLE);
                                }

                                if (isFirst) {// 首次无数据时查询相关二手房
                                    getEsfData(new ArrayList(), false);
                                } else {
                                    // True only when the host is SearchHouseResultActivity in "xf"
                                    // mode and its current fragment is this class.
                                    boolean isXFSearch = getActivity() instanceof SearchHouseResultActivity && "xf".equals(((SearchHouseResultActivity) getActivity()).mdType) && ((SearchHouseResultActivity) getActivity()).mCurrentFragment instanceof SearchXfListFragment;
                                    if (mPostArgumentMap.containsKey("keyword") && needClear && isXFSearch) {
                                        HashMap par = new HashMap<>();
                                        par.put("searchKey", mPostArgumentMap.get("keyword"));//关键字
                                        par.put("number", result.data.xfs.total + "");//房源个数
                                        StatisticUtil.onSpecialEvent("ANewList002", par);
                                    }

                                    List xfListData = new ArrayList<>();

                                    if (esfEntityList != null && esfEntityList.size() > 0) {
                                        xfListData.addAll(esfEntityList);
                                    }

                                    getXfNoData(xfListData, xfListData.size() > 0 ? true : false);
                                }
                            }
                        } else {
                            // A page one with 1 to 4 results also calls getXfNoData with those
                            // results as the prefix. Its later response replaces the rows added
                            // just below with results, heading and city-wide list.
                            if (result.data.xfs.list.size() < 5 && needClear) {
                                // 推荐相关楼盘
                                getXfNoData(result.data.xfs.list, true);
                            }
                            boolean isXFSearch = getActivity() instanceof SearchHouseResultActivity && "xf".equals(((SearchHouseResultActivity) getActivity()).mdType) && ((SearchHouseResultActivity) getActivity()).mCurrentFragment instanceof SearchXfListFragment;
                            if (mPostArgumentMap.containsKey("keyword") && needClear && isXFSearch) {
                                HashMap par = new HashMap<>();
                                par.put("searchKey", mPostArgumentMap.get("keyword"));//关键字
                                par.put("number", result.data.xfs.total + "");//房源个数
                                StatisticUtil.onSpecialEvent("ANewList002", par);
                            }

                            // 有数据，显示筛选布局和列表数据
                            mTvNoData.setVisibility(View.GONE);
                            mStvSelect.setVisibility(View.VISIBLE);

                            tagScrollView.setVisibility(View.VISIBLE);
                            if (mSrfHouse != null) {
                                mSrfHouse.setVisibility(View.VISIBLE);
                            }
                            if (errorViewUtil != null) {
                                if (errorViewUtil != null) {
                                    errorViewUtil.onUpdateView(-1);
                                }
                            }

                            // A searchType of 2 with a place code fetches an area header, which is
                            // inserted at row 0 when it arrives.
                            if (needClear && searchType == 2 && TextUtil.isValidate(mFilterEvent.placeCode)) {
                                onGetSqHq(true, "3", mFilterEvent.placeCode);
                            }
                        }
                        // needClear is passed through as the adapter's reset flag.
                        mAdapter.addAllItem(result.data.xfs.list, needClear);
                        mRvHouse.setVisibility(View.VISIBLE);
                    } else {
                        // A success without list data: on page one the filter bars are shown and
                        // the unfiltered fallback runs with no prefix.
                        if (needClear) {
                            tagScrollView.setVisibility(View.VISIBLE);
                            mStvSelect.setVisibility(View.VISIBLE);
                            getXfNoData(new ArrayList(), false);
                        }
                    }
                    // Paging stops when the data is missing or pageNo has reached pages. Example:
                    // with pages 3, pageNo 3 turns load-more off, while pageNo 2 only completes
                    // the current load.
                    if (result.data == null || result.data.xfs == null || pageNo >= result.data.xfs.pages) {
                        mRvHouse.setHasLoadMore(false);
                        isHasMore = false;
                    } else {
                        mRvHouse.onLoadMoreComplete();
                    }
                } else { // 服务异常
                    // A failed load-more moves pageNo back, so the next attempt asks for the same
                    // page, and shows the fail footer.
                    if (!needClear) {//若是加载更多
                        pageNo--;
                        mRvHouse.setHasLoadMore(true);
                        mRvHouse.showFailUI();
                        isHasMore = true;
                    }
                    try {
                        // When rows are already shown, only a toast appears; otherwise the
                        // server-error text replaces the list. Exceptions, for instance from
                        // getString on a detached fragment, are swallowed.
                        if (mAdapter.getItemCount() > 0) {
                            CommonUtils.toast(getActivity(), getString(R.string.str_server_error), 2);
                        } else {
                            mTvNoData.setVisibility(View.VISIBLE);
                            tagScrollView.setVisibility(View.VISIBLE);
                            mStvSelect.setVisibility(View.VISIBLE);
                            mTvNoData.setText(getResources()
                                    .getString(R.string.str_server_error));
                            mRvHouse.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {

                    }
                }

                // isFirst is cleared after any handled response, so only the first empty page
                // queries second-hand listings. The posted string event goes to any subscriber
                // listening for it.
                isScreen = false;
                EventBus.getDefault().post("cusmore_detail_gundong");
                isFirst = false;
            }

            @Override
            public void onError(Call call, Exception e) {
                // A page-one failure shows the server-error text above the filter bars. A page-n
                // failure shows the fail footer only when the network is down. isFirst is left
                // unchanged, so the next success can still take the second-hand path.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (needClear && skeletonScreen != null) {//初次进入隐藏骨架屏
                    skeletonScreen.hide();
                    skeletonScreen = null;
                }
                if (frameLayout != null) {
                    frameLayout.setVisibility(View.GONE);
                }
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }

                if (needClear) { // 初次进入的错误
                    mTvNoData.setVisibility(View.VISIBLE);
                    tagScrollView.setVisibility(View.VISIBLE);
                    mStvSelect.setVisibility(View.VISIBLE);
                    mTvNoData.setText(getResources()
                            .getString(R.string.str_server_error));
                } else {//翻页错误
                    if (!CommonUtils.isNetWorkAvailable()) {//网络不好
                        mRvHouse.showFailUI();
                    }
                }
                // pageNo is moved back only when mSrfHouse exists.
                if (mSrfHouse != null) {
                    if (!needClear) {
                        pageNo--;
                    }
                }
                isScreen = false;
                // The search flag is cleared on error, so a later empty fallback shows the general
                // no-data message.
                isSearch = false;
                EventBus.getDefault().post("cusmore_detail_gundong");
            }
        });
    }

    @Override
    protected HouseSourceType setHouseType() {
        return HouseSourceType.NEWXF;
    }

    /**
     * Saves the current filter as JSON under the condition type "xf" plus the app's city number,
     * using greenDAO insertOrReplaceInTx.
     */
    @Override
    protected void saveZfConditions() {
        ZfConditionEntity zfConditionEntity = new ZfConditionEntity();
        zfConditionEntity.setConditionType("xf" + AppSettingUtil.getCityNo(getActivity()));
        String json = JSON.toJSONString(mFilterEvent);
        zfConditionEntity.setConditionJson(json);
        BaseApplication.getInstance().getDaoSession().getZfConditionEntityDao().insertOrReplaceInTx(zfConditionEntity);
    }

    /**
     * Loads page 1 of the city's new homes with only city, page and size, and replaces the adapter
     * rows with a prefix, an "其他新房推荐" heading and those results. Paging is then turned off,
     * because this list is a single page. Example: three prefix rows and 30 results give rows 0-2
     * as the prefix, row 3 as the heading and rows 4-33 as results.
     */
    protected void getXfNoData(final List xfList, final boolean hasXf) {
        mRvHouse.setHasLoadMore(true);
        isHasMore = true;
        Map<String, String> postArgumentMap = new HashMap<>();
        postArgumentMap.put("pageNo", "1");
        // The city comes from the app settings, not currentCityCode or the active filter.
        postArgumentMap.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        postArgumentMap.put("pageSize", "30");
        Util.request("/stewardnew/xf/queryXfListByES", postArgumentMap, new CommonResultCallback<XFNewListResult>(XFNewListResult.class) {
            @Override
            public void onResult(XFNewListResult result) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Closes the loading state and hides the error container if it is showing.
                if (errorViewUtil != null) {
                    if (frameLayout.getVisibility() == View.VISIBLE) {
                        frameLayout.setVisibility(View.GONE);
                    }
                    errorViewUtil.onCloseLoading();
                }
                List list = new ArrayList<>();
                mRvHouse.setHasLoadMore(true);
                //是否有更多数据
                isHasMore = true;
                if (result.success) {
                    mSrfHouse.setVisibility(View.VISIBLE);
                    if (mStvSelect != null) {
                        mStvSelect.setVisibility(View.VISIBLE);
                    }
                    // Only a non-empty list is kept. An empty one shows the "暂无房源数据" state and
                    // hides the list container.
                    if (result.data != null && result.data.xfs != null && result.data.xfs.list != null && result.data.xfs.list.size() > 0) {

                        tagScrollView.setVisibility(View.VISIBLE);
                        list.addAll(result.data.xfs.list);
                    } else {
                        mRvHouse.setNoLoadMoreHideView(true);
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
                    }
                } else {
                    mRvHouse.setNoLoadMoreHideView(true);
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
                }
                if (list.size() > 0) {
                    // A searchType of 2 ignores xfList: only the heading is added, and an area
                    // header may be inserted later. With hasXf false, a TopSearchDisEntity with
                    // hasHouseData 2 and the heading come first. Otherwise xfList comes first and
                    // the heading is placed at index xfList.size().
                    if (searchType == 2) {
                        if (TextUtil.isValidate(mFilterEvent.placeCode)) {
                            onGetSqHq(true, "3", mFilterEvent.placeCode);
                        }
                        ButtonsEntity button = new ButtonsEntity();
                        button.setTitle("其他新房推荐");
                        list.add(0, button);
                    } else if (!hasXf) {
                        TopSearchDisEntity mTopSearchDisEntity = new TopSearchDisEntity();
                        mTopSearchDisEntity.hasHouseData = 2;
                        list.add(0, mTopSearchDisEntity);
                        ButtonsEntity button = new ButtonsEntity();
                        button.setTitle("其他新房推荐");
                        list.add(1, button);
                    } else {
                        list.addAll(0, xfList);
                        ButtonsEntity button = new ButtonsEntity();
                        button.setTitle("其他新房推荐");
                        list.add(xfList.size(), button);
                    }
                } else {
                    // When no results arrived, a plain listing shows "暂无楼盘数据", while a filtered or
                    // keyword search shows "搜索不到结果".
                    if (!isScreen && !isSearch) {
                        errorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_01, "暂无楼盘数据");
                        errorViewUtil.onUpdateView(3);
                    } else {
                        errorViewUtil.setShowInfo(R.mipmap.none_search, "搜索不到结果", "换个词试试吧~");
                        errorViewUtil.onUpdateView(3);
                    }
                }
                // Rows are replaced, load-more is closed and turned off, and the list scrolls back
                // to the top.
                mAdapter.addAllItem(list, true);
                mRvHouse.onLoadMoreComplete();
                mRvHouse.setHasLoadMore(false);
                isHasMore = false;
                layoutManager.scrollToPosition(0);
                EventBus.getDefault().post("cusmore_detail_gundong");
            }

            // On failure, a header row with hasHouseData 2 and the heading replace the rows, a
            // network-error toast is shown, and the footer is reset through addFootHazj(null).
            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (errorViewUtil != null) {
                    if (frameLayout.getVisibility() == View.VISIBLE) {
                        frameLayout.setVisibility(View.GONE);
                    }
                    errorViewUtil.onCloseLoading();
                }
                mRvHouse.getmLoadMoreView().addFootHazj(null);
                mSrfHouse.setVisibility(View.VISIBLE);
                if (mStvSelect != null) {
                    mStvSelect.setVisibility(View.VISIBLE);
                }
                List list = new ArrayList<>();
                TopSearchDisEntity mTopSearchDisEntity = new TopSearchDisEntity();
                mTopSearchDisEntity.hasHouseData = 2;
                list.add(mTopSearchDisEntity);
                ButtonsEntity button = new ButtonsEntity();
                button.setTitle("其他新房推荐");
                list.add(button);
                mAdapter.addAllItem(list, true);
                CommonUtils.toast(getActivity(), "网络错误", 2);
                EventBus.getDefault().post("cusmore_detail_gundong");
            }
        });
    }

    //获取顶部dis信息
    private void onGetSqHq(final boolean hasEsf, String houseType, String findType) {
        // Posts houseType as "code" and findType as "deep". On success the parsed FJHQEntity is
        // wrapped in the inherited topSearchDisEntity and inserted at row 0, but only when the
        // adapter already has rows. hasHouseData is 1 when hasEsf is true and 2 otherwise.
        // Failures are ignored.
        Map<String, String> postArgumentMap = new HashMap<>();
        postArgumentMap.put("code", houseType);
        postArgumentMap.put("deep", findType);
        Util.request("/stewardnew/fjhq/queryFjhqInfo", postArgumentMap, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (result != null && result.success) {
                    topSearchDisEntity = new TopSearchDisEntity();
                    // result.data is serialised back to JSON and parsed as FJHQEntity.
                    topSearchDisEntity.sqhqEntity = JSON.parseObject(result.data.toJSONString(), FJHQEntity.class);
                    topSearchDisEntity.searchType = searchType;
                    topSearchDisEntity.disTitle = mFilterEvent.districtShowText;
                    topSearchDisEntity.hasHouseData = hasEsf ? 1 : 2;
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
     * Handles clicks inside the header rows. A row must carry community (cjhq) or area (sqhq)
     * data, and the community agent is preferred whenever both are present.
     */
    class MyXqOnItemClickListener implements XqOnItemClickListener {

        @Override
        public void onViewClick(View view, TopSearchDisEntity topSearchDisEntity) {
            if (topSearchDisEntity == null || (topSearchDisEntity.cjhqEntity == null && topSearchDisEntity.sqhqEntity == null)) {
                return;
            }
            // The consult button records the agent, the header and the auto message on the
            // inherited state before opening the consultation.
            if (view.getId() == R.id.zixunzhuanjia) {
                String autoMsg = "您好，我想了解一下" + topSearchDisEntity.disTitle + "即将上架的新房源。";
                if (topSearchDisEntity != null && topSearchDisEntity.cjhqEntity != null) {
                    setCurrentClickAgent(topSearchDisEntity.cjhqEntity.getAgentInfo());
                } else if (topSearchDisEntity != null && topSearchDisEntity.sqhqEntity != null) {
                    setCurrentClickAgent(topSearchDisEntity.sqhqEntity.agentInfo);
                }
                setTopSearchDisEntity(topSearchDisEntity);
                setAutoSendMsg(autoMsg);
                gotoConsulting("", autoMsg, topSearchDisEntity);
            } else {
                AgentEntity agentInfo = null;
                if (topSearchDisEntity.cjhqEntity != null) {
                    agentInfo = topSearchDisEntity.cjhqEntity.getAgentInfo();
                } else if (topSearchDisEntity.sqhqEntity != null) {
                    agentInfo = topSearchDisEntity.sqhqEntity.agentInfo;
                }
                // The message and phone buttons need an agent; without one they do nothing.
                if (agentInfo == null) {
                    return;
                }
                if (view.getId() == R.id.agent_msg) {
                    StatisticUtil.onSpecialEvent("A26841600");

                    String searchStr;
                    // When the header title is "多选", the place or code name from the attached data
                    // is used in the message instead of the title.
                    if ("多选".equals(topSearchDisEntity.disTitle)) {
                        if (topSearchDisEntity.cjhqEntity != null) {
                            searchStr = topSearchDisEntity.cjhqEntity.getPlaceName();
                        } else if (topSearchDisEntity.sqhqEntity != null) {
                            searchStr = topSearchDisEntity.sqhqEntity.codeName;
                        } else if (topSearchDisEntity.szhqEntity != null) {
                            searchStr = topSearchDisEntity.szhqEntity.getPlaceName();
                        } else {
                            searchStr = "";
                        }
                    } else {
                        searchStr = topSearchDisEntity.disTitle;
                    }
                    String autoMsg = "您好，我想了解一下" + searchStr + "的新房";
                    chatXQAgent(agentInfo, topSearchDisEntity, autoMsg);
                } else if (view.getId() == R.id.agent_phone) {
                    StatisticUtil.onSpecialEvent("A02422528");
                    if (agentInfo != null) {
                        // The number choice is left to CommonUtils, which receives the main
                        // number, extension, mobile and main extension.
                        CommonUtils.onCallAgentPhone(getActivity(), agentInfo.mainNum, agentInfo.extNum, agentInfo.mobile, agentInfo.mainExtNum);
                    }
                }
            }
        }
    }

    /**
     * Queries second-hand listings with the same filters. When listings come back and a comId is
     * known from the response or the filter, an "相关二手房" heading and up to maxEsfListSize listings
     * are appended to xfList and esfEntityList, followed by the community lookup. Example: 5
     * listings with the cap of 2 give a heading with the "查看更多" tip plus the first two; 2 listings
     * give a heading without the tip plus both. Every other outcome goes straight to getXfNoData.
     */
    private void getEsfData(final List xfList, final boolean hasXf) {
        // A copy, so the extra keys do not leak into mPostArgumentMap.
        esfMap = new HashMap<>(mPostArgumentMap);
        esfMap.put("isSunPan", "0");

        esfMap.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        esfMap.put("pageNo", "1");
        esfMap.put("pageSize", "30");
        // Sends the analytics "ssid" header, or an empty string when it is absent.
        esfMap.put("uuid", TextUtils.isEmpty(DSAgent.getCommonHeaders().get("ssid")) ? "" : DSAgent.getCommonHeaders().get("ssid"));
        esfMap.put("includeFrontImage", "1");
        esfMap.put("listQuery", "1");
        esfMap.put("starHouseQuery", "1");
        esfMap.put("tgLocationKey","app_esf_list");

        Util.request("/stewardnew/esf/queryEsfList", esfMap, new CommonResultCallback<ESFListResult>(ESFListResult.class) {

            @Override
            public void onResult(ESFListResult esfListResult) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (skeletonScreen != null) {//初次进入隐藏骨架屏
                    skeletonScreen.hide();
                    skeletonScreen = null;
                }
                if (mESFListViewHolderBinder != null) {
                    // The binder receives the current filter and a JSON snapshot of the request
                    // map before any rows are built.
                    mESFListViewHolderBinder.setFilterHouseEvent(mFilterEvent, JSON.toJSONString(mPostArgumentMap));
                }
                if (esfListResult != null && esfListResult.success && esfListResult.data != null && esfListResult.data.esfs != null && esfListResult.data.esfs.data != null) {
                    boolean isXFSearch = getActivity() instanceof SearchHouseResultActivity && "xf".equals(((SearchHouseResultActivity) getActivity()).mdType) && ((SearchHouseResultActivity) getActivity()).mCurrentFragment instanceof SearchXfListFragment;
                    if (mPostArgumentMap.containsKey("keyword") && isXFSearch) {
                        HashMap par = new HashMap<>();
                        par.put("searchKey", mPostArgumentMap.get("keyword"));//关键字
                        // The count logged here is totalPage, not a listing count.
                        par.put("number", esfListResult.data.esfs.totalPage + "");
                        StatisticUtil.onSpecialEvent("ANewList002", par);
                    }

                    // 有小区相关的二手房时，展示相关二手房
                    if (esfListResult.data.esfs.data.size() != 0 && (TextUtil.isValidate(esfListResult.data.comId) || (mFilterEvent != null && TextUtil.isValidate(mFilterEvent.comId)))) {
                        ButtonsEntity recommendTitle = new ButtonsEntity();
                        recommendTitle.setTitle("相关二手房");
                        if (esfListResult.data.esfs.data.size() > maxEsfListSize) {
                            recommendTitle.setTitleTip("查看更多");
                            xfList.add(recommendTitle);
                            esfEntityList.add(recommendTitle);
                            xfList.addAll(esfListResult.data.esfs.data.subList(0, maxEsfListSize));
                            esfEntityList.addAll(esfListResult.data.esfs.data.subList(0, maxEsfListSize));
                        } else {
                            xfList.add(recommendTitle);
                            esfEntityList.add(recommendTitle);
                            xfList.addAll(esfListResult.data.esfs.data);
                            esfEntityList.addAll(esfListResult.data.esfs.data);
                        }
                        onGetCjHq(xfList, esfListResult.data.comId);
                    } else {
                        getXfNoData(xfList, hasXf);
                    }
                } else {
                    getXfNoData(xfList, hasXf);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() == null || getActivity().isFinishing())
                    return;

                // A failed second-hand request continues with hasXf forced to false, so a generic
                // header is shown instead of the prefix.
                getXfNoData(xfList, false);
            }
        });
    }

    /**
     * Fetches community transaction data for comId. On success a header with searchType 5,
     * topSearchType 1, hasHouseData 3 and a second-hand notice is built; its title is the
     * community name, or the keyword when the name is empty. The chain always ends in getXfNoData
     * with hasXf true, whatever the outcome.
     */
    private void onGetCjHq(final List xfList, String comId) {
        Map<String, String> postArgumentMap = new HashMap<>();
        postArgumentMap.put("comId", comId);
        Util.request("/stewardnew/community/queryCommunityTransaction", postArgumentMap, new CommonResultCallback<CJHQResult>(CJHQResult.class) {
            @Override
            public void onResult(CJHQResult result) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (result != null && result.success) {
                    topSearchDisEntity = new TopSearchDisEntity();
                    topSearchDisEntity.cjhqEntity = result.data;
                    if (topSearchDisEntity.cjhqEntity != null && !TextUtils.isEmpty(topSearchDisEntity.cjhqEntity.getComName())) {
                        topSearchDisEntity.disTitle = topSearchDisEntity.cjhqEntity.getComName();
                    } else {
                        topSearchDisEntity.disTitle = mFilterEvent.keyword;
                    }
                    topSearchDisEntity.searchType = 5;
                    topSearchDisEntity.topSearchType = 1;
                    topSearchDisEntity.comId = comId;
                    topSearchDisEntity.hasHouseData = 3;
                    topSearchDisEntity.searchTip = "您搜索的内容是二手房，以下展示二手房的搜索结果";
                    // Inserted at index 0 of both lists, so a later reuse of esfEntityList also
                    // shows the header first.
                    xfList.add(0, topSearchDisEntity);
                    esfEntityList.add(0, topSearchDisEntity);
                }
                getXfNoData(xfList, true);
            }

            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                getXfNoData(xfList, true);
            }
        });
    }

    /**
     * Builds a text summary of the active filters: groups are separated by "/", several values in
     * one group by "，", and the last separator is removed. Example for keyword "K", price text "P"
     * with allPriceIds 0, and rooms "2@3": before the setCondition calls the text reads
     * "K/单价P/二室，三室/".
     */
    private StringBuilder getConditions() {
        StringBuilder conditions = new StringBuilder();
        if (TextUtil.isValidate(mFilterEvent.keyword)) {
            conditions.append(mFilterEvent.keyword).append("/");
        }
        if ("区域".equals(mFilterEvent.districtPositionName)) {//区域
            if (TextUtil.isValidate(mFilterEvent.placeCodes)) {
                String[] placeCodestr = mFilterEvent.placeCodes.split("@");
                // The area is looked up once, and each place code separately. A pair is written
                // only when both records are found.
                AreaRecord area = BaseApplication.getInstance().getDaoSession().getAreaRecordDao().queryBuilder().where(AreaRecordDao.Properties.Code.eq(mFilterEvent.areaCode)).unique();

                for (String placeCode : placeCodestr) {
                    PlaceRecord place = BaseApplication.getInstance().getDaoSession().getPlaceRecordDao().queryBuilder().where(PlaceRecordDao.Properties.Code.eq(placeCode)).unique();
                    if (area != null && place != null) {
                        conditions.append(area.getName()).append("·").append(place.getName()).append("，");
                    }
                }
                // Replaces the trailing "，" of the place list with "/".
                if (TextUtil.isValidate(conditions.toString())) {
                    conditions.deleteCharAt(conditions.length() - 1).append("/");
                }
            } else {
                if (TextUtil.isValidate(mFilterEvent.areaCode)) {
                    AreaRecord area = BaseApplication.getInstance().getDaoSession().getAreaRecordDao().queryBuilder().where(AreaRecordDao.Properties.Code.eq(mFilterEvent.areaCode)).unique();
                    if (area != null) {
                        conditions.append(area.getName()).append("区").append("/");
                    }
                }
            }
        } else if ("地铁".equals(mFilterEvent.districtPositionName)) { //地铁
            if (TextUtil.isValidate(mFilterEvent.subStationId)) {
                SubwayRecord subwayRecord = BaseApplication.getInstance().getDaoSession().getSubwayRecordDao().queryBuilder().where(SubwayRecordDao.Properties.Id.eq(mFilterEvent.subWayId)).unique();
                SubwayStationRecord subwayStationRecord = BaseApplication.getInstance().getDaoSession().getSubwayStationRecordDao().queryBuilder().where(SubwayStationRecordDao.Properties.Id.eq(mFilterEvent.subStationId)).unique();
                try {
                    if (subwayStationRecord != null && subwayRecord != null) {
                        // "(在建中)" is stripped from the line name only when both names carry it;
                        // the station name keeps it.
                        if (subwayRecord.getName().contains("(在建中)") && subwayStationRecord.getName().contains("(在建中)")) {
                            conditions.append(subwayRecord.getName().replace("(在建中)", "")).append("·").append(subwayStationRecord.getName()).append("，");
                        } else {
                            conditions.append(subwayRecord.getName()).append("·").append(subwayStationRecord.getName()).append("，");
                        }
                    }
                } catch (Exception e) {
                }

                if (TextUtil.isValidate(conditions.toString())) {
                    conditions.deleteCharAt(conditions.length() - 1).append("/");
                }
            } else {
                if (TextUtil.isValidate(mFilterEvent.subWayId)) {
                    SubwayRecord subwayRecord = BaseApplication.getInstance().getDaoSession().getSubwayRecordDao().queryBuilder().where(SubwayRecordDao.Properties.Id.eq(mFilterEvent.subWayId)).unique();
                    if (subwayRecord != null) {
                        conditions.append(subwayRecord.getName()).append("/");
                    }
                }
            }
        } else if ("附近".equals(mFilterEvent.districtPositionName)) {//附近
            conditions.append(mFilterEvent.districtShowText).append("/");
        }
        if (TextUtil.isValidate(mFilterEvent.priceShowText)) {
            // The prefix is "单价" when allPriceIds is 0 and "总价" otherwise.
            conditions.append(mFilterEvent.allPriceIds == 0 ? "单价" : "总价").append(mFilterEvent.priceShowText).append("/");
        }
        if (TextUtil.isValidate(mFilterEvent.roomInfo) && !"0".equals(mFilterEvent.roomInfo)) {
            String[] roomInfoArr = mFilterEvent.roomInfo.split("@");
            for (String room : roomInfoArr) {
                // Counts 1 to 5 index roomsStr with an offset of one; larger counts are written as
                // "五室以上".
                int roomInfo = Integer.parseInt(room);
                if (roomInfo <= 5) {
                    conditions.append(roomsStr[roomInfo - 1] + "室").append("，");
                } else {
                    conditions.append("五室以上" + "，");
                }
            }
            if (TextUtil.isValidate(conditions.toString())) {
                conditions.deleteCharAt(conditions.length() - 1).append("/");
            }
        }
        setCondition(conditions, mFilterEvent.proTypesShow);
        setCondition(conditions, mFilterEvent.features);
        setCondition(conditions, mFilterEvent.areaBuildMoreShow);
        setCondition(conditions, mFilterEvent.saleStatusShow);
        setCondition(conditions, mFilterEvent.openIndexShow);

        // Drops the last separator left by the final group.
        if (TextUtil.isValidate(conditions.toString())) {
            conditions.deleteCharAt(conditions.length() - 1);
        }
        return conditions;
    }

}
