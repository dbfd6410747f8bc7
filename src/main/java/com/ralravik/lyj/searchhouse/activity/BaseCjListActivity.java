/*
 * Base activity for the house list screens: it wires a title bar, a filter tab bar whose panels
 * are ViewFlipper children, and a RecyclerView whose optional banner header drives the title
 * colour and tab-bar visibility as it scrolls. onCreate reads intent extras into mFilterEvent,
 * runs the subclass's initData, then loads city areas and subway lines; 800 ms after they arrive,
 * the intent's codes are resolved into panel positions. mFilterEvent and mHouseType are the shared
 * filter state. Agent chat and consult flows check login, IM login and network, resume through
 * loginType after login, and isConsulting blocks repeated consult requests.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.callback.ImLoginSucceedCallBack;
import com.belrario.common.db.AreaRecord;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.db.PlaceRecord;
import com.belrario.common.db.SubwayRecord;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.CityAreaAndSubwayInfoEntity;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.entity.HomeBannerEntity;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.entity.IMBigDataEntity;
import com.belrario.common.entity.NewHomeInfoEntity;
import com.belrario.common.entity.Result;
import com.belrario.common.entity.StartConsultingResult;
import com.belrario.common.entity.XQDetailsResult;
import com.belrario.common.event.GoToBangWoZhaoFangEvent;
import com.belrario.common.houseinfo.entity.TopSearchDisEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.immersion.ImmersionBar;
import com.belrario.common.loader.SyncCityAreaAndSubwayInfoLoader;
import com.belrario.common.statistic.ADTU011;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.BwzfRemoteUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.MMKVUtil;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.OnClickCallBackListener;
import com.belrario.common.utils.SpUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.BannerView;
import com.belrario.common.widget.CustomRefreshLayout;
import com.belrario.common.widget.FilterTypeSelectView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.loadmore.RecyclerViewFinal;
import com.belrario.uilibrary.skeleton.Skeleton;
import com.belrario.uilibrary.skeleton.SkeletonScreen;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.entity.CJEntity;
import com.ralravik.lyj.searchhouse.entity.ListBannerEntity;
import com.ralravik.lyj.searchhouse.entity.UserPreferenceItemEntity;
import com.ralravik.lyj.searchhouse.event.HouseSearchEvent;
import com.ralravik.lyj.searchhouse.event.UpdateEMMsgEvent;
import com.ralravik.lyj.searchhouse.view.CjMoreView;
import com.ralravik.lyj.searchhouse.view.DistrictView;
import com.ralravik.lyj.searchhouse.view.HuxingView;
import com.ralravik.lyj.searchhouse.view.PriceView;
import com.ralravik.lyj.searchhouse.view.SchoolLevelView;
import com.ralravik.lyj.searchhouse.view.SchoolTypeView;
import com.ralravik.lyj.searchhouse.view.SortView;
import com.ralravik.lyj.searchhouse.view.TwoDistrictView;
import com.ralravik.lyj.searchhouse.view.XFDistrictView;
import com.ralravik.lyj.searchhouse.view.XfPriceView;
import com.ralravik.lyj.searchhouse.view.XqMoreView;
import com.ralravik.lyj.searchhouse.view.XxMoreView;
import com.netease.nim.uikit.common.ui.widget.FounderTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Subclasses supply the adapter, the search view setup, initData and loadDataComplete, and must
 * inflate the filter panels into vf_select_info in the order onRefreshFilter casts them. The
 * activity itself is the listener for the filter tabs, the area/subway loader, clicks, banner
 * filter callbacks and login results.
 */
public abstract class BaseCjListActivity extends BaseActivity implements FilterTypeSelectView.SearchTypeSelectListener,
        LoaderManager.LoaderCallbacks<CityAreaAndSubwayInfoEntity>, View.OnClickListener, BannerView.OnClickFilter, LoginResultManager.LoginResultListener {
    public static int BANNERVIEWID = 531;
    protected RelativeLayout lyTitleTag;
    protected TextView mTvHouseListSearchTag;
    protected FounderTextView tv_house_type;
    protected ImageView mIvReturn;
    protected ImageView mIvHouseMapHouse;
    protected FrameLayout mLlHomeSearch;
    protected TextView mTvHouseListSearch;
    protected LinearLayout lyTitleHint;
    protected FilterTypeSelectView mStvSelect;
    protected RecyclerViewFinal mRvHouse;
    protected CustomRefreshLayout mSrfHouse;
    protected ViewFlipper mVfSelectInfo;
    protected FrameLayout frameLayout;
    protected TextView mTvNoData;
    int pageNo = 1;
    int sortClickPosition = 0;
    protected Context mContext;
    protected LinearLayoutManager layoutManager;
    /**
     * Request parameters for the list. restSearchData clears the map and puts back only cityCode
     * (when known), so keys from an earlier query do not carry over into a new search.
     */
    protected HashMap<String, String> mPostArgumentMap = new HashMap<>();
    protected ArrayList<AreaRecord> mCityInfoList = new ArrayList<>();
    protected ArrayList<SubwayRecord> mSubwayInfoList = new ArrayList<>();
    /**
     * Current filter state shared by the panels, map navigation and search. getIntentData may
     * replace it with the intent's event, restSearchData rebuilds it from a search event, and
     * refreshTagGroup swaps in the event from a tag tap.
     */
    protected FilterHouseEvent mFilterEvent = new FilterHouseEvent();
    /**
     * Defaults to ESF. onCreate copies it into mFilterEvent only after initData has run, so a
     * value a subclass sets in initData is the one the filter sees.
     */
    protected HouseSourceType mHouseType = HouseSourceType.ESF;
    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * UI thread; onDestroy clears all of its callbacks and messages.
     */
    protected Handler mHandler = new Handler();
    /**
     * Read once at construction; a later city change does not update this value.
     */
    protected String currentCityCode = AppSettingUtil.getCityNo(BaseApplication.getInstance());
    protected RelativeLayout mVewTitle;
    protected RelativeLayout mBannerLlFilter;
    protected View mBannerVbar;
    protected View mLyHouselistMessage;
    protected TextView mTvMsgUnRead;
    protected ImageView mIvMsgUnRead;
    /**
     * Set by the subclass. setupView reads it before initData runs, and initBannerView forces it
     * back to false when no banner items are cached.
     */
    protected boolean isShowBanner = false;
    /**
     * True while the banner still covers most of the header, meaning slidingHeight is below the
     * banner height minus the title height. setTopFilter auto-scrolls long lists only while this
     * is true.
     */
    protected boolean isSlide = true;
    protected boolean isScreen = false;
    protected boolean isSearch = false;
    protected BannerView bannerView;
    protected boolean isMapFrom = false;
    protected boolean isHomeMenuHouseListTo = false;
    public MyAnimationDrawable mMyAnimationDrawable = new MyAnimationDrawable();
    /**
     * Pixels the banner item has been scrolled up. The scroll listener recomputes it and
     * onSlideTop resets it to 0; setTopFilter subtracts it to find how far is left to scroll.
     */
    private int slidingHeight = 0;//滚动的高度
    private int firstPosition;
    private int lastPosition;
    /**
     * Filter built from intent extras. It is null when the intent carries no event, no houseType
     * and no map flag; onLoadFilerData then falls back to mFilterEvent.
     */
    private FilterHouseEvent filterHouseEvent = null;
    protected String form = "";
    /**
     * Set as a side effect of getTopBannerList. Both the scroll listener and setTopFilter require
     * it together with isShowBanner.
     */
    protected boolean hasBannerData = false;
    /**
     * The delayed onLoadFilerData task, kept so that onDestroy can remove it.
     */
    private Runnable runnable;
    protected TopSearchDisEntity topSearchDisEntity;
    private String autoSendMsg;
    public boolean isTagGroupRefresh = false;
    CJEntity cjEntity;
    private String tipMsg;

    public static final String FORM_TYPE_SEARCH = "search";

    /**
     * Guard for the two gotoConsulting paths. It is set before the network and IM checks, so a
     * second tap shows a toast instead of sending a second request. It is cleared when the network
     * is down, IM login fails, startConsulting finds no data, or the startConsult request returns
     * or fails.
     */
    boolean isConsulting = false;
    /**
     * Values stored in loginType before the user is sent to log in; onLoginSuccess switches on
     * them to resume the interrupted action.
     */
    protected static final int LOGIN_TYPE_HOUSE_COLLECTION = 2;
    protected static final int LOGIN_TYPE_AGENT_CHAT = 6;
    protected static final int LOGIN_TYPE_CONSULT = 7;
    protected static final int LOGIN_TYPE_CONSULT_CJXQ = 8;

    /**
     * Index of the filter panel that is open, or -1 when none is. showMenuAnim uses it so that a
     * second tap on the same tab closes the panel.
     */
    private int current_tab_position = -1;
    protected int loginType;//登录那种模块

    //当前点击的经纪人
    protected AgentEntity currentClickAgent;
    /**
     * Placeholder rows shown over mRvHouse by initSkeleton; it stays null if binding threw.
     */
    protected SkeletonScreen skeletonScreen;//骨架屏

    /**
     * Order matters here. Views are looked up in setupView, so the layout is set first. Intent
     * extras are read before setupView and initData, so subclasses see the incoming filter.
     * mHouseType is copied into mFilterEvent after initData, which overwrites any house type
     * parsed from the houseType extra. The loader starts once the views exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first and unregistered first in onDestroy, so the red-dot and find-house
        // events reach this activity for its whole lifetime.
        EventBus.getDefault().register(this);
        mContext = this;
        setContentView(R.layout.activity_base_cj_list);
        getIntentData();//接收数据
        setupView();
        initData();
        mFilterEvent.houseType = mHouseType;
        setSearchView();
        // restartLoader with id 0 discards any earlier loader with that id, so each creation
        // reloads the area and subway lists.
        getSupportLoaderManager().restartLoader(0, null, this);
        initSkeleton();
    }

    //初始化数据
    protected abstract void initData();

    /**
     * Binds a shimmering placeholder of ten item_skeleton_houselist rows over mRvHouse, with
     * setAdapter() given as the real adapter. Any exception from binding is swallowed, which
     * leaves skeletonScreen null and the list without placeholders.
     */
    protected void initSkeleton() {
        try {
            skeletonScreen = Skeleton.bind(mRvHouse)
                    .adapter(setAdapter())
                    .shimmer(true)
                    .angle(1)
                    .color(R.color.color_E3E3E3)
                    .frozen(false)
                    .duration(1200)
                    .count(10)
                    .load(R.layout.item_skeleton_houselist)
                    .show();
        } catch (Exception e) {
        }
    }

    /**
     * The unread badge is refreshed on each return, except on the CJ and XX lists; this matches
     * the filter in the UpdateEMMsgEvent handler.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //返回该页面需要刷新一下我的红点
        if (mHouseType != HouseSourceType.CJ && mHouseType != HouseSourceType.XX) {
            setRedDot();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    //接收跳转的数据
    private void getIntentData() {
        // Reads the launch extras. Without a bundle nothing changes, and mFilterEvent stays as the
        // field's default instance.
        Bundle bundle = getIntent().getExtras(); //先判断接收数据是否为空
        if (bundle != null) {
            form = bundle.getString("form");
            filterHouseEvent = bundle.getParcelable("filterHouseEvent");
            String lsAreaCode = bundle.getString("lsAreaCode");
            String lsPlaceCode = bundle.getString("lsPlaceCode");
            String subwayLineId = bundle.getString("subwayLineId");
            String subwayStationId = bundle.getString("subwayStationId");
            String houseTypeStr = bundle.getString("houseType");
            bundle.getString("keyword");
            // The location codes are copied only when a houseType extra is present; an event
            // passed in filterHouseEvent on its own keeps its own codes.
            if (!TextUtils.isEmpty(houseTypeStr)) {
                if (filterHouseEvent == null) {
                    filterHouseEvent = new FilterHouseEvent();
                }
                filterHouseEvent.areaCode = lsAreaCode;
                filterHouseEvent.placeCode = lsPlaceCode;
                filterHouseEvent.placeCodes = lsPlaceCode;
                filterHouseEvent.subWayId = subwayLineId;
                filterHouseEvent.subStationId = subwayStationId;
                filterHouseEvent.subStationIds = subwayStationId;
                // placePosition is reset to 0, the first row of the place list, until
                // onLoadFilerData resolves the real position.
                filterHouseEvent.placePosition = 0;
                // "1".contains(houseTypeStr) is true only for "1" here, because the empty string
                // was ruled out above. So exactly "1" to "6" map to ZF, ESF, YSL, XQ, XX and CJ,
                // and any other value leaves houseType unchanged.
                if ("1".contains(houseTypeStr)) {
                    filterHouseEvent.houseType = HouseSourceType.ZF;
                } else if ("2".contains(houseTypeStr)) {
                    filterHouseEvent.houseType = HouseSourceType.ESF;
                } else if ("3".contains(houseTypeStr)) {
                    filterHouseEvent.houseType = HouseSourceType.YSL;
                } else if ("4".contains(houseTypeStr)) {
                    filterHouseEvent.houseType = HouseSourceType.XQ;
                } else if ("5".contains(houseTypeStr)) {
                    filterHouseEvent.houseType = HouseSourceType.XX;
                } else if ("6".contains(houseTypeStr)) {
                    filterHouseEvent.houseType = HouseSourceType.CJ;
                }
            }
            // For a map launch, the event (created if absent) goes through setDataDefault after
            // any codes above were copied onto it.
            isMapFrom = bundle.getBoolean("isMapFrom", false);
            if (isMapFrom) {
                if (filterHouseEvent == null) {
                    filterHouseEvent = new FilterHouseEvent();
                }
                filterHouseEvent.setDataDefault();
            }
            // mFilterEvent is replaced only when an event was built or passed in; otherwise the
            // field initializer's empty event stays.
            if (filterHouseEvent != null) {
                mFilterEvent = filterHouseEvent;
            }
        }
    }

    /**
     * Runs 800 ms after the area/subway loader delivers, so mCityInfoList and mSubwayInfoList are
     * filled when onFindArea or onFindSubway look codes up. It re-reads the same extras as
     * getIntentData instead of relying on the codes already stored in filterHouseEvent.
     */
    protected void onLoadFilerData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        String lsAreaCode = bundle.getString("lsAreaCode");
        String lsPlaceCode = bundle.getString("lsPlaceCode");
        String subwayLineId = bundle.getString("subwayLineId");
        String subwayStationId = bundle.getString("subwayStationId");
        // Nothing to resolve when form is empty, the launch is not from the map, getLSCityCode
        // returns empty and no subway line was passed. Example: a plain launch with none of these
        // set returns here and leaves the panels untouched.
        if (TextUtils.isEmpty(form) && !isMapFrom && TextUtils.isEmpty(AppSettingUtil.getLSCityCode(BaseApplication.getInstance())) && TextUtils.isEmpty(subwayLineId)) {
            return;
        }
        // Codes are resolved when getLSCityCode is set, when form is "search", or for a map
        // launch. An area code takes precedence; the subway line is used only when no area code
        // was given.
        if (!TextUtils.isEmpty(AppSettingUtil.getLSCityCode(BaseApplication.getInstance())) || (!TextUtils.isEmpty(form) && FORM_TYPE_SEARCH.equals(form)) || isMapFrom) {
            if (filterHouseEvent == null) {
                filterHouseEvent = mFilterEvent;
            }
            filterHouseEvent.areaCode = lsAreaCode;
            filterHouseEvent.placeCode = lsPlaceCode;
            filterHouseEvent.placeCodes = lsPlaceCode;
            filterHouseEvent.subWayId = subwayLineId;
            filterHouseEvent.subStationId = subwayStationId;
            filterHouseEvent.subStationIds = subwayStationId;
            if (!TextUtils.isEmpty(lsAreaCode)) {
                onFindArea(lsAreaCode, filterHouseEvent);
            } else if (!TextUtils.isEmpty(subwayLineId)) {
                onFindSubway(subwayLineId, subwayStationId, filterHouseEvent);
            }
        }
        if (filterHouseEvent != null) {
            mFilterEvent = filterHouseEvent;
        }
        // Only the XQ layout refreshes its panels here, with price at flipper child 1 and district
        // at child 0. ESF and the other types leave their panels to the subclass.
        if (mFilterEvent.houseType != null) {
            switch (mFilterEvent.houseType) {
                case XQ:
                    ((PriceView) mVfSelectInfo.getChildAt(1)).refreshUI(mFilterEvent);
                    ((TwoDistrictView) mVfSelectInfo.getChildAt(0)).refreshUIbyHouseFilterEvent(mFilterEvent);
                    break;
                case ESF://二手房
                    break;
                default:
            }
        }
    }

    /**
     * Resolves areaCode against mCityInfoList and writes list positions into filterHouseEvent.
     * Positions are index + 1 because row 0 of each panel list is the "不限" entry added here.
     * Example: areaCode matches entry 2, its children are A and B, and placeCode equals B's code.
     * Result: areaPosition 3, placeList gains 不限, A, B, placePosition 2, districtShowText B,
     * selection [B]. An unknown code or an empty list leaves the event untouched.
     */
    protected void onFindArea(String areaCode, FilterHouseEvent filterHouseEvent) {
        if (mCityInfoList != null) {
            if (mCityInfoList.size() > 0 && !TextUtils.isEmpty(areaCode)) {
                for (int i = 0; i < mCityInfoList.size(); i++) {
                    if (mCityInfoList.get(i).getCode().equals(areaCode)) {
                        filterHouseEvent.areaPosition = i + 1;
                        filterHouseEvent.districtShowText = mCityInfoList.get(i).getName();
                        if (mCityInfoList.get(i).getChildRegions() != null && mCityInfoList.get(i).getChildRegions().size() > 0) {
                            filterHouseEvent.mPlaceInfoList.addAll(mCityInfoList.get(i).getChildRegions());
                            filterHouseEvent.placeList.add("不限");
                            List<String> selectedPlaceStationList = new ArrayList<>();
                            for (int j = 0; j < mCityInfoList.get(i).getChildRegions().size(); j++) {
                                PlaceRecord placeRecord = mCityInfoList.get(i).getChildRegions().get(j);
                                filterHouseEvent.placeList.add(placeRecord.getName());
                                // Only a place whose code equals placeCode is selected. With no
                                // placeCode, the area name stays as the shown text and
                                // placePosition keeps its earlier value.
                                if (!TextUtils.isEmpty(filterHouseEvent.placeCode)) {
                                    if (placeRecord.getCode().equals(filterHouseEvent.placeCode)) {
                                        filterHouseEvent.districtShowText = placeRecord.getName();
                                        filterHouseEvent.placePosition = j + 1;
                                        selectedPlaceStationList.add(placeRecord.getName());
                                        filterHouseEvent.placeCodes = filterHouseEvent.placeCode;
                                    }
                                }
                            }
                            // Replaced as a whole, so an area with children but no matching place
                            // ends up with an empty selection list.
                            filterHouseEvent.selectedPlaceOrStationList = selectedPlaceStationList;
                        }
                    }
                }
            }
        }
    }

    //根据地铁获取筛选
    protected void onFindSubway(String subWayId, String subStationIds, FilterHouseEvent filterHouseEvent) {
        // Same resolution for a subway line. Ids are compared as strings via getId() + "", and
        // both station lists are cleared before refilling. Example: subWayId "7" matches entry 0
        // with stations S1 and S2, and subStationIds equals S2's id. Result: areaPosition 1,
        // stationList 不限, S1, S2, placePosition 2, districtShowText S2.
        if (mSubwayInfoList != null) {
            if (mSubwayInfoList.size() > 0 && !TextUtils.isEmpty(subWayId)) {
                for (int i = 0; i < mSubwayInfoList.size(); i++) {
                    if (subWayId.equals(mSubwayInfoList.get(i).getId() + "")) {
                        filterHouseEvent.areaPosition = i + 1;
                        filterHouseEvent.subWayId = subWayId;
                        filterHouseEvent.districtShowText = mSubwayInfoList.get(i).getName();
                        filterHouseEvent.mStationInfoList.clear();
                        if (mSubwayInfoList.get(i).getSubwayStations() != null) {
                            filterHouseEvent.mStationInfoList.addAll(mSubwayInfoList.get(i).getSubwayStations());
                        }
                        filterHouseEvent.stationList.clear();
                        filterHouseEvent.stationList.add("不限");
                        List<String> selectedPlaceStationList = new ArrayList<>();
                        if (mSubwayInfoList.get(i).getSubwayStations() != null && mSubwayInfoList.get(i).getSubwayStations().size() > 0) {
                            for (int j = 0; j < mSubwayInfoList.get(i).getSubwayStations().size(); j++) {
                                filterHouseEvent.stationList.add(mSubwayInfoList.get(i).getSubwayStations().get(j).getName());
                                if (!TextUtils.isEmpty(subStationIds)) {
                                    if (subStationIds.equals("" + mSubwayInfoList.get(i).getSubwayStations().get(j).getId())) {
                                        filterHouseEvent.subStationIds = subStationIds;
                                        filterHouseEvent.placePosition = j + 1;
                                        filterHouseEvent.districtShowText = mSubwayInfoList.get(i).getSubwayStations().get(j).getName();
                                        selectedPlaceStationList.add(mSubwayInfoList.get(i).getSubwayStations().get(j).getName());
                                    }
                                }
                            }
                            // Set only when the line has stations; a line with none keeps the
                            // previous selection list.
                            filterHouseEvent.selectedPlaceOrStationList = selectedPlaceStationList;
                        }
                    }
                }
            }
        }
    }

    /**
     * id and args are ignored; the loader is built on the application context with an empty string
     * argument.
     */
    @Override
    public Loader<CityAreaAndSubwayInfoEntity> onCreateLoader(int id, Bundle args) {
        return new SyncCityAreaAndSubwayInfoLoader(BaseApplication.getInstance(), "");
    }

    /**
     * The lists are replaced before loadDataComplete, so the subclass sees the loaded data. The
     * delayed filter resolution is posted on mHandler and its runnable kept in a field for
     * onDestroy. A second delivery posts another run and overwrites that reference.
     */
    @Override
    public void onLoadFinished(Loader<CityAreaAndSubwayInfoEntity> loader, CityAreaAndSubwayInfoEntity data) {
        mCityInfoList = data.areaInfo;
        mSubwayInfoList = data.subwayInfo;
        loadDataComplete();
        //延迟根据跳转参数刷新筛选数据
        runnable = new Runnable() {
            @Override
            public void run() {
                onLoadFilerData();
            }
        };
        mHandler.postDelayed(runnable, 800);
    }

    @Override
    public void onLoaderReset(Loader<CityAreaAndSubwayInfoEntity> loader) {
    }

    /**
     * Called by setupView, initSkeleton and getPreferenceTag; getPreferenceTag casts the result to
     * CommonListAdapter.
     */
    protected abstract RecyclerView.Adapter<RecyclerView.ViewHolder> setAdapter();

    /**
     * Called once from onCreate, after initData and after the house type has been copied into
     * mFilterEvent.
     */
    protected abstract void setSearchView();

    /**
     * Refresh for anything but a search result. It passes isFromSearch false, which for XQ also
     * requests district data.
     */
    protected void onRefreshFilter(FilterHouseEvent filterEvent, HouseSourceType mHouseType) {
        onRefreshFilter(filterEvent, mHouseType, false);
    }

    /**
     * Pushes filterEvent into the filter panels of the layout chosen by the mHouseType parameter,
     * which shadows the field. Flipper child order by type: XX has district, school type, school
     * level, more, sort. NEWXF starts with its own district and price views. XQ has district,
     * price, more, sort. CJ has district, price, huxing, more, sort. A different inflation order
     * throws ClassCastException, and the XQ branch casts the activity to XQListActivity.
     */
    protected void onRefreshFilter(FilterHouseEvent filterEvent, HouseSourceType mHouseType, boolean isFromSearch) {
        if (HouseSourceType.XX == mHouseType) {
            ((DistrictView) mVfSelectInfo.getChildAt(0)).refreshUIbyHouseFilterEvent(filterEvent);
        } else if (HouseSourceType.NEWXF == mHouseType) {
            ((XFDistrictView) mVfSelectInfo.getChildAt(0)).refreshUIbyHouseFilterEvent(filterEvent);
            ((XfPriceView) mVfSelectInfo.getChildAt(1)).refreshUI(filterEvent, isFromSearch);
        } else {
            ((TwoDistrictView) mVfSelectInfo.getChildAt(0)).refreshUIbyHouseFilterEvent(filterEvent);
            ((PriceView) mVfSelectInfo.getChildAt(1)).refreshUI(filterEvent, isFromSearch);
        }
        if (HouseSourceType.XQ == mHouseType) {
            ((XqMoreView) mVfSelectInfo.getChildAt(2)).refreshUI(filterEvent);
            ((SortView) mVfSelectInfo.getChildAt(3)).refreshUI(filterEvent);
            // Skipped for search-driven refreshes; restSearchData passes true whenever it had an
            // event.
            if (!isFromSearch) {
                ((XQListActivity) BaseCjListActivity.this).getDistricthouseData(filterEvent);
            }
        } else if (HouseSourceType.XX == mHouseType) {
            ((SchoolTypeView) mVfSelectInfo.getChildAt(1)).refreshUI(filterEvent);
            ((SchoolLevelView) mVfSelectInfo.getChildAt(2)).refreshUI(filterEvent);
            ((XxMoreView) mVfSelectInfo.getChildAt(3)).resethUI(filterEvent);
            ((SortView) mVfSelectInfo.getChildAt(4)).refreshUI(filterEvent);
        } else if (HouseSourceType.CJ == mHouseType) {
            ((HuxingView) mVfSelectInfo.getChildAt(2)).refreshUI(filterEvent);
            ((CjMoreView) mVfSelectInfo.getChildAt(3)).setFilterHouseEvent(filterEvent);
            ((SortView) mVfSelectInfo.getChildAt(4)).refreshUI(filterEvent);
        }
    }

    //初始化
    private void setupView() {
        // Looks up the shared views from activity_base_cj_list and wires the listeners. This runs
        // before initData, so the banner decision here uses isShowBanner's value at that point.
        tv_house_type = ((FounderTextView) findViewById(R.id.tv_house_type));
        //设置返回按钮 在xml中原本按钮已经设置,但是在这里需要再次设置，因为xml只是设置一个模板
        tv_house_type.setOnClickListener(this);
        mIvReturn = ((ImageView) findViewById(R.id.iv_return));


        mIvHouseMapHouse = (ImageView) findViewById(R.id.tv_house_map_house);
        mLyHouselistMessage = findViewById(R.id.ly_houselist_message);
        mTvMsgUnRead = (TextView) findViewById(R.id.tv_msg_un_read);
        mIvMsgUnRead = (ImageView) findViewById(R.id.img_message);

        mTvHouseListSearch = ((TextView) findViewById(R.id.tv_house_list_search));
        lyTitleHint = (LinearLayout) findViewById(R.id.ly_title_hint);
        mTvHouseListSearchTag = ((TextView) findViewById(R.id.tv_house_list_search_tag));
        lyTitleTag = (RelativeLayout) findViewById(R.id.ly_title_tag);

        mLlHomeSearch = (FrameLayout) findViewById(R.id.ll_home_search);
        CommonUtils.setShadowDrawable(mLlHomeSearch, 4, "#0F000000", 7, 0, 0);
        mStvSelect = (FilterTypeSelectView) findViewById(R.id.stv_select);
        // The divider under the tab bar stays hidden until showSearch opens a panel.
        mStvSelect.bottomLine.setVisibility(View.GONE);
        mRvHouse = (RecyclerViewFinal) findViewById(R.id.rv_house);
        mSrfHouse = (CustomRefreshLayout) findViewById(R.id.srf_house);

        mVfSelectInfo = (ViewFlipper) findViewById(R.id.vf_select_info);
        frameLayout = (FrameLayout) findViewById(R.id.no_data_fLayout);
        mTvNoData = (TextView) findViewById(R.id.tv_nodata);

        //banner图
        mVewTitle = (RelativeLayout) findViewById(R.id.vew_title);
        mBannerLlFilter = (RelativeLayout) findViewById(R.id.banner_ll_filter);
        mBannerVbar = findViewById(R.id.banner_v_bar);
        // Without a banner, the tab bar shows at once on a white strip and the list container is
        // anchored below banner_ll_filter instead of sitting under the header. initBannerView
        // repeats this if the banner turns out to have no items.
        if (!isShowBanner) {
            mStvSelect.setVisibility(View.VISIBLE);
            mBannerVbar.setVisibility(View.VISIBLE);
            onShowBar();
            FrameLayout flList = (FrameLayout) findViewById(R.id.base_house_list_fl_cont);
            RelativeLayout.LayoutParams listLayout = (RelativeLayout.LayoutParams) flList.getLayoutParams();
            listLayout.addRule(RelativeLayout.BELOW, R.id.banner_ll_filter);
        }
        // Map and message entries appear only when getHomePageModel returns 1.
        if (AppSettingUtil.getHomePageModel(this) == 1) {
            mIvHouseMapHouse.setVisibility(View.VISIBLE); //地图和消息图标显示
            mLyHouselistMessage.setVisibility(View.VISIBLE);
        } else {
            mIvHouseMapHouse.setVisibility(View.GONE);  //地图和消息图标隐藏
            mLyHouselistMessage.setVisibility(View.GONE);
        }
        mIvHouseMapHouse.setOnClickListener(this);  //地图图标的点击事件
        findViewById(R.id.iv_return).setOnClickListener(this);
        findViewById(R.id.ly_title_tag).setOnClickListener(this);
        findViewById(R.id.ll_home_search).setOnClickListener(this);
        findViewById(R.id.ly_houselist_message).setOnClickListener(this);    //我的消息的点击事件
        layoutManager = new LinearLayoutManager(this); //线性布局管理器
        mRvHouse.setLayoutManager(layoutManager);  //绑定rv布局
        // Adapter content changes do not resize the RecyclerView itself, so updates need no layout
        // pass of the parent.
        mRvHouse.setHasFixedSize(true);


        // All item animation durations are zero and change animations are off, so a rebound row is
        // replaced in place without a cross-fade.
        mRvHouse.getItemAnimator().setAddDuration(0);       //显示动画
        mRvHouse.getItemAnimator().setChangeDuration(0);   //改变动画
        mRvHouse.getItemAnimator().setMoveDuration(0);     //移动动画
        mRvHouse.getItemAnimator().setRemoveDuration(0);    //删除动画
        ((SimpleItemAnimator) mRvHouse.getItemAnimator()).setSupportsChangeAnimations(false);


        mRvHouse.setAdapter(setAdapter());//把适配器给rv
        // Drives the banner header effects from the scroll position: title strip colour, banner
        // auto-slide and tab-bar visibility.
        mRvHouse.addOnScrollListener(new RecyclerView.OnScrollListener() {    //rv 的监听事件
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();//第一item的位置

                View firstView = layoutManager.findViewByPosition(firstVisibleItemPosition); //获取第一个item
                // The effects run only when a banner is both enabled and populated and the top
                // visible view carries the banner id. Once the banner has scrolled off, nothing
                // here changes state.
                if ((hasBannerData && isShowBanner) && firstView != null && firstView.getId() == BaseRecycleViewAdapter.BANNERVIEWID) {   //第一个item是banner
                    BannerView mBannerView = (BannerView) firstView;
                    int mVewTitleheight = mVewTitle.getHeight() + mBannerVbar.getHeight();

                    int top = Math.abs(firstView.getTop());   //一开始是负 滑动向上是正
                    float mVewTitleAlphaF = 0;
                    // The ratio is the scrolled distance over the title-plus-spacer height,
                    // guarded against a zero height before layout. Example: top 60 and a title
                    // area of 120 give 0.5, so the white strip is shown. Only a ratio of exactly
                    // 0, with the banner at rest, brings back the transparent look.
                    if (mVewTitleheight > 0) {
                        mVewTitleAlphaF = 1.0f * top / mVewTitleheight;
                    }
                    if (mVewTitleAlphaF <= 0) {             //进入APP的效果 或者 滚动到初始的效果
                        onHintBar();
                    } else {
                        onShowBar();  //有数据 且 高度不为零的显示  下滑显示
                    }



                    if (mBannerView != null) {
                        // itemH is the banner's own height, so with the banner at position 0 the
                        // distance is just -getTop(). Example: banner 400 px, title area 120,
                        // getTop() -150. slidingHeight is 150, below 280, so sliding stops,
                        // isSlide is true and the tab bar is hidden. At 300 the banner slides
                        // again and the tab bar shows.
                        int itemH = firstView.getHeight();//rv第一项的高度
                        //总共滑动的高度
                        slidingHeight = firstVisibleItemPosition * itemH - firstView.getTop();

                        if (slidingHeight < mBannerView.getBannerViewHeight() - mVewTitleheight) {

                            isSlide = true;
                            if (mBannerView != null) {

                                mBannerView.stopSliding();
                            }
                            mStvSelect.setVisibility(View.GONE);
                        } else {
                            if (mBannerView != null) {
                                mBannerView.startSliding();
                            }
                            isSlide = false;
                            mStvSelect.setVisibility(View.VISIBLE);

                        }
                    }
                }
            }
        });

        // Five tab labels in tab order. For XQ the more and sort tabs map to flipper children 2
        // and 3; see onSelectMore and onSelectSort.
        mStvSelect.setTvDesc(new String[]{"区域", "价格", "户型", "更多", "排序"});
        mStvSelect.setSearchTypeSelectListener(this);

    }

    /**
     * Builds the BannerView for the current house type and decides whether the banner is used. It
     * needs isShowBanner and at least one cached banner item; getTopBannerList also sets
     * hasBannerData. With a banner, the title and spacer start transparent over it. Otherwise
     * isShowBanner is cleared and the fixed layout from setupView is applied.
     */
    protected void initBannerView() {

        //====================广告====================
        bannerView = new BannerView(this, mHouseType);
        bannerView.setOnClickFilter(this);
        if (isShowBanner && getTopBannerList().getTopBannerList().size() > 0) {

            mBannerVbar.setVisibility(View.VISIBLE);
            mVewTitle.setBackgroundColor(Color.parseColor("#00000000"));  //初始标题栏的颜色
            mBannerVbar.setBackgroundColor(Color.parseColor("#00000000"));
            try {
                // Dark status-bar icons are applied only when they are not already set; exceptions
                // from the immersion helper are ignored.
                if (!ImmersionBar.with(BaseCjListActivity.this).getBarParams().darkFont) {
                    ImmersionBar.with(BaseCjListActivity.this).statusBarDarkFont(true).fitsSystemWindows(false).statusBarColor(R.color.trans).init();
                }
            } catch (Exception ignored) {
            }
        } else {
            isShowBanner = false;  //再次赋值

            mStvSelect.setVisibility(View.VISIBLE);
            mBannerVbar.setVisibility(View.VISIBLE);
            onShowBar();

            FrameLayout flList = (FrameLayout) findViewById(R.id.base_house_list_fl_cont);
            RelativeLayout.LayoutParams listLayout = (RelativeLayout.LayoutParams) flList.getLayoutParams();
            listLayout.addRule(RelativeLayout.BELOW, R.id.banner_ll_filter);
        }
        //点击空白处回收筛选

        OnClickCallBackListener.newInstance().onBindListener(new OnClickCallBackListener.OnShowCallBack() {
            @Override
            public void onShowCallBack() {
                hiddenSearch();
            }
        });
    }


    /**
     * Routes title-bar clicks; tv_house_type shares the back action with iv_return. Each click is
     * first reported to DSAgent.
     */
    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        if (v.getId() == R.id.tv_house_map_house) {
            goToMap();     //跳转到地图
        } else if (v.getId() == R.id.iv_return || v.getId() == R.id.tv_house_type) {
            goBack();                   //返回
        } else if (v.getId() == R.id.ly_title_tag) {
            removeTag();               //筛选特色的点击事件
        } else if (v.getId() == R.id.ll_home_search) {
            search();                 //搜索的点击事件
        } else if (v.getId() == R.id.ly_houselist_message) {
            ArouteGoActivityUtil.goToActivity("/msg/list", "bundle", new Bundle());  //消息列表
        }
    }

    /**
     * Builds a fresh banner model from the home info cached in MMKV. YSL and NEWXF both use the XF
     * banner list; CJ, XX and other types get an empty list. When nothing is cached, it returns
     * the empty model without touching hasBannerData, so an earlier value stays.
     */
    public ListBannerEntity getTopBannerList() { //消息横幅
        ListBannerEntity model = new ListBannerEntity();
        List<HomeBannerEntity> topList = new ArrayList<>();
        model.setTopBannerList(topList);
        NewHomeInfoEntity newHomeInfoEntity = MMKVUtil.decodeHomeBasic();
        if (newHomeInfoEntity == null) {
            return model;
        }
        if (mHouseType == HouseSourceType.ESF) {
            if (newHomeInfoEntity.getEsfBanner() != null && newHomeInfoEntity.getEsfBanner().size() > 0) {
                topList.addAll(newHomeInfoEntity.getEsfBanner());
            }
        } else if (mHouseType == HouseSourceType.ZF) {
            if (newHomeInfoEntity.getZfBanner() != null && newHomeInfoEntity.getZfBanner().size() > 0) {
                topList.addAll(newHomeInfoEntity.getZfBanner());
            }
        } else if (mHouseType == HouseSourceType.YSL) {
            if (newHomeInfoEntity.getXfBanner() != null && newHomeInfoEntity.getXfBanner().size() > 0) {
                topList.addAll(newHomeInfoEntity.getXfBanner());
            }
        } else if (mHouseType == HouseSourceType.XQ) {
            if (newHomeInfoEntity.getXqBanner() != null && newHomeInfoEntity.getXqBanner().size() > 0) {
                topList.addAll(newHomeInfoEntity.getXqBanner());
            }
        } else if (mHouseType == HouseSourceType.NEWXF) {
            if (newHomeInfoEntity.getXfBanner() != null && newHomeInfoEntity.getXfBanner().size() > 0) {
                topList.addAll(newHomeInfoEntity.getXfBanner());
            }
        }
        model.setTopBannerList(topList);
        hasBannerData = topList.size() > 0;
        return model;
    }

    protected abstract void loadDataComplete();

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Teardown order: stop receiving events, detach and drop the RecyclerView, empty the flipper,
     * and cancel pending mHandler tasks so the delayed filter runs cannot touch released views.
     * Then stop the banner and unbind the outside-tap and login listeners. mMyAnimationDrawable is
     * null afterwards, so nothing may use it past this point.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mRvHouse != null) {
            mRvHouse.setLayoutManager(null);
            mRvHouse.removeAllViews();
            mRvHouse = null;
        }
        if (mVfSelectInfo != null) {
            mVfSelectInfo.removeAllViews();
        }

        if (mHandler != null) {
            if (runnable != null) {
                mHandler.removeCallbacks(runnable);
            }
            mHandler.removeCallbacksAndMessages(null);
        }

        if (bannerView != null) {
            bannerView.stopSliding();
        }
        isShowBanner = false;
        isHomeMenuHouseListTo = false;
        mMyAnimationDrawable.clear();
        mMyAnimationDrawable = null;
        OnClickCallBackListener.newInstance().onUnBindListener(null);
        LoginResultManager.getInstance().unregisterObserver(this);
        super.onDestroy();
    }

    /**
     * Tab callbacks: a selected tab hides the keyboard and opens its panel, and deselecting
     * notifies OnClickCallBackListener and then closes the panel. District is flipper child 0 in
     * every layout.
     */
    @Override
    public void onSelectDistrict(boolean isSelect) {
        if (isSelect) {
            KeyBoardUtil.hideInput(this);
            showSearch(0);
        } else {
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }
    }

    /**
     * Price is flipper child 1; for XX that index holds the school type panel.
     */
    @Override
    public void onSelectPrice(boolean isSelect) {
        if (isSelect) {
            KeyBoardUtil.hideInput(this);
            showSearch(1);
        } else {
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }
    }

    /**
     * Opens flipper child 2; for XQ that index holds the more panel.
     */
    @Override
    public void onHuxingType(boolean isSelect) {
        if (isSelect) {
            KeyBoardUtil.hideInput(this);
            showSearch(2);
        } else {
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }
    }


    @Override
    public void onSelectMore(boolean isSelect) {
        if (isSelect) {
            KeyBoardUtil.hideInput(this);
            // For XQ, the more panel is flipper child 2, because XQ has no huxing panel.
            showSearch(mHouseType == HouseSourceType.XQ ? 2 : 3);
        } else {
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }
    }


    /**
     * Sort is flipper child 3 for XQ and 4 for the other types, matching the layouts in
     * onRefreshFilter.
     */
    @Override
    public void onSelectSort(boolean isSelect) {
        if (isSelect) {
            KeyBoardUtil.hideInput(this);
            if (mHouseType == HouseSourceType.XQ) {//小区   排序
                showSearch(3);
            } else {
                showSearch(4);
            }
        } else {
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }
    }

    /**
     * Closes any open panel and returns the tab bar to its closed state. With no panel open, only
     * the tab bar is reset, because closeMenuAnim does nothing while current_tab_position is -1.
     */
    protected void hiddenSearch() {
        closeMenuAnim();     //筛选弹框的隐藏
        mStvSelect.isSelectOpen = false; //记录类型变化
        mStvSelect.closeSelectArrow();   //下拉小图标的变化
        mStvSelect.bottomLine.setVisibility(View.GONE);
    }

    /**
     * Switches the flipper to the panel and animates it in. ESF, ZF and NEWXF also force the white
     * title strip. Through showMenuAnim, asking for the panel that is already open closes it
     * instead.
     */
    protected void showSearch(int position) {
        mStvSelect.isSelectOpen = true;  //展开
        mVfSelectInfo.setDisplayedChild(position);  //位置的变化 筛选界面的切换

        if (mHouseType == HouseSourceType.NEWXF || mHouseType == HouseSourceType.ESF || mHouseType == HouseSourceType.ZF) {
            onShowBar();
        }
        showMenuAnim(position);
        mStvSelect.bottomLine.setVisibility(View.VISIBLE);
    }

    /**
     * Back first closes an open filter panel and consumes the key. It falls through to normal back
     * handling only when the flipper is hidden or absent.
     */
    @Override   //使用手机上面的返回键
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            OnClickCallBackListener.newInstance().notification();   //隐藏下拉框
            if (mVfSelectInfo != null && mVfSelectInfo.getVisibility() == View.VISIBLE) {
                hiddenSearch();   //调用自己的返回函数
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);   //app返回
    }

    /**
     * With a banner in use, resets the header to its at-top state: transparent strip, isSlide
     * true, slidingHeight 0 and the tab bar hidden.
     */
    public void onSlideTop() {
        if (isShowBanner) {
            onHintBar();
            isSlide = true;
            slidingHeight = 0;
            mStvSelect.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the filter strip transparent so the banner shows through. The status-bar call runs
     * only while dark icons are not yet set.
     */
    protected void onHintBar() {
        mBannerLlFilter.setBackgroundColor(Color.parseColor("#00000000"));  //筛选界面的颜色隐藏
        try {
            if (!ImmersionBar.with(this).getBarParams().darkFont) {  //获取状态栏黑色的前景
                ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(false).statusBarColor(R.color.trans).init();
            }
        } catch (Exception e) {
        }
    }

    /**
     * White filter strip, with the same dark-icon condition as onHintBar but a white status-bar
     * colour.
     */
    protected void onShowBar() {

        mBannerLlFilter.setBackgroundColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.white));  //筛选栏颜色
        try {
            if (!ImmersionBar.with(this).getBarParams().darkFont) {
                ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(false).statusBarColor(R.color.white).init();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 点击筛选栏，突出选中
     *
     * @param view
     */
    protected void setTopFilter(final View view) {
        // When a banner is on top, scrolls so the banner's remaining height ends just under the
        // title. Example: banner 400, spacer 20, title 100, slidingHeight 150 gives 130, so the
        // list scrolls 130 px plus 10 dp. With 8 items or fewer, the tab bar and white strip are
        // forced on; longer lists scroll only while isSlide is true. The tapped view is then
        // re-clicked on the tab bar.
        if (isShowBanner && hasBannerData) {//筛选栏
            //如果banner还在显示则自动滑动到某个位置
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            View firstView = layoutManager.findViewByPosition(firstVisibleItemPosition);
            if (firstView != null && firstView.getId() == BaseRecycleViewAdapter.BANNERVIEWID) {
                BannerView mBannerView = (BannerView) firstView;
                int itemH = mBannerView.getBannerViewHeight() - (mBannerVbar.getHeight() + mVewTitle.getHeight() + slidingHeight);
                // Taking the absolute value means a banner already scrolled past the title still
                // scrolls further down by the overshoot.
                int k = Math.abs(itemH);
                //判断列表是否在底部，底部顶到切换title
                if (layoutManager.getItemCount() <= 8) {
                    mRvHouse.scrollBy(0, k + DeviceUtil.dip2px(this, 10));
                    mStvSelect.setVisibility(View.VISIBLE);
                    onShowBar();
                } else if (isSlide) {
                    mRvHouse.scrollBy(0, k + DeviceUtil.dip2px(this, 10));
                }
                //重新点击过滤标签
                if (view != null) {
                    mStvSelect.onClick(view);
                }
            }
        }
        //点击空白处回收筛选
        OnClickCallBackListener.newInstance().onBindListener(new OnClickCallBackListener.OnShowCallBack() {
            @Override
            public void onShowCallBack() {
                hiddenSearch();
                if (mRvHouse != null) {
                    if (hasBannerData) {
                        boolean isBottom = mRvHouse.canScrollVertically(1);
                        if (!isBottom && layoutManager.getItemCount() <= 3) {
                            onHintBar();
                            mStvSelect.setVisibility(View.GONE);
                            mRvHouse.scrollTo(0, 0);
                        }
                    }
                }

            }
        });
    }


    /**
     * Fallback layout while a banner is enabled: the banner stops, the white strip and spacer
     * show, and the list is anchored under the filter strip. Without a banner it does nothing.
     */
    protected void onNotWifiRefreshData() {
        if (isShowBanner) {
            onShowBar();
            if (bannerView != null) {
                bannerView.stopSliding();
            }
            mBannerVbar.setVisibility(View.VISIBLE);
            FrameLayout flList = (FrameLayout) findViewById(R.id.base_house_list_fl_cont);
            RelativeLayout.LayoutParams listLayout = (RelativeLayout.LayoutParams) flList.getLayoutParams();
            listLayout.addRule(RelativeLayout.BELOW, R.id.banner_ll_filter);
        }
    }

    /**
     * BannerView's filter callback; it behaves like tapping a tab while the banner is up.
     */
    @Override
    public void onFilter(View view) {
        setTopFilter(view);
    }

    /**
     * A tag chosen on the banner updates the panels for the current type and then becomes the
     * activity's filter through refreshTagGroup.
     */
    @Override
    public void onTagCheck(FilterHouseEvent myFilterHouseEvent) {
        onRefreshFilter(myFilterHouseEvent, mHouseType);
        refreshTagGroup(myFilterHouseEvent);
    }

    @Override
    public void toMap() {
        goToMap();
    }

    /**
     * Replaces mFilterEvent with the given event; isTagGroupRefresh is false again by the time the
     * method returns.
     */
    public void refreshTagGroup(FilterHouseEvent filterEvent) {
        mFilterEvent = filterEvent;
        isTagGroupRefresh = true;
        isTagGroupRefresh = false;
    }


    /**
     * Same fallback as onNotWifiRefreshData, but the tab bar is also made visible.
     */
    protected void onNotSearchData() {
        if (isShowBanner) {
            onShowBar();
            if (bannerView != null) {
                bannerView.stopSliding();
            }
            mStvSelect.setVisibility(View.VISIBLE);
            mBannerVbar.setVisibility(View.VISIBLE);
            FrameLayout flList = (FrameLayout) findViewById(R.id.base_house_list_fl_cont);
            RelativeLayout.LayoutParams listLayout = (RelativeLayout.LayoutParams) flList.getLayoutParams();
            listLayout.addRule(RelativeLayout.BELOW, R.id.banner_ll_filter);
        }
    }

    /**
     * 数据正常返回：恢复横幅轮播，列表重新铺满横幅下方
     */
    protected void onNormal() {
        // Replaces the list container's layout params with fresh MATCH_PARENT ones. This drops the
        // BELOW rule added by the fallbacks, so the list again starts under the banner. The tab
        // bar is hidden only while isSlide says the banner is still mostly visible.
        if (isShowBanner) {
            if (isSlide) {
                onHintBar();
                if (mStvSelect != null) {
                    mStvSelect.setVisibility(View.GONE);
                }
            }
            if (bannerView != null) {
                bannerView.startSliding();
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            findViewById(R.id.base_house_list_fl_cont).setLayoutParams(params);
        }
    }

    /**
     * Rebuilds the filter from a search event. Priority is radius first (fixed to "1" with a 1km
     * label), then area or place codes, then subway line or station, and otherwise only the house
     * type. Lookups run 300 ms later and the panel refresh 350 ms later on the same handler, so
     * the refresh follows the lookup. Each task returns early if the activity is finishing.
     */
    protected void restSearchData(final HouseSearchEvent event, final HouseSourceType type) {
        mFilterEvent = new FilterHouseEvent();
        mPostArgumentMap.clear();
        if (!TextUtils.isEmpty(currentCityCode)) {
            mPostArgumentMap.put("cityCode", currentCityCode);
        }

        if (event != null) {
            if (!TextUtils.isEmpty(event.radius)) {  //附近
                mFilterEvent.radius = "1";
                mFilterEvent.areaPosition = 1;     //列表位置
                mFilterEvent.houseType = type;
                mFilterEvent.districtPositionName = "附近";

                mFilterEvent.districtShowText = "1km";  //筛选栏的展示
            } else if (!TextUtils.isEmpty(event.areaCode) || !TextUtils.isEmpty(event.placeCode)) {           //地段 区域
                mFilterEvent.houseType = type;

                mFilterEvent.areaCode = event.areaCode;
                mFilterEvent.placeCodes = event.placeCode;
                mFilterEvent.placeCode = event.placeCode;

                mFilterEvent.districtPositionName = "区域";
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (BaseCjListActivity.this.isFinishing()) {
                            return;
                        }
                        onFindArea(event.areaCode, mFilterEvent);    // 这里是给bean的赋值
                    }
                }, 300);
            } else if (!TextUtils.isEmpty(event.subwayLineId) || !TextUtils.isEmpty(event.subwayStationId)) {  //地铁
                mFilterEvent.districtPositionName = "地铁";
                mFilterEvent.houseType = type;

                mFilterEvent.subStationIds = event.subwayStationId;
                mFilterEvent.subStationId = event.subwayStationId;
                mFilterEvent.subWayId = event.subwayLineId;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (BaseCjListActivity.this.isFinishing()) {
                            return;
                        }
                        onFindSubway(event.subwayLineId, event.subwayStationId, mFilterEvent);
                    }
                }, 300);

            } else {
                mFilterEvent.houseType = type; //没有地址 只展示房屋的类型
            }
        } else {
            mFilterEvent.houseType = type;  //都没有 展示类型 房屋的类型
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (BaseCjListActivity.this.isFinishing()) {
                    return;
                }
                onRefreshFilter(mFilterEvent, type, event == null ? false : true);
            }
        }, 350);
    }

    /**
     * 获取推荐标签的选中值
     */
    protected String getPreferenceTag(List<String> tagList, UserPreferenceItemEntity e) {
        // Joins the tags with commas and drops the trailing one: ["a", "b"] gives "a,b", and null
        // or empty gives "". It also logs a statistic with the user id, shows a thank-you toast
        // and removes the preference item e from the list adapter.
        StringBuffer buffer = new StringBuffer();  //获取推荐标签的值
        if (tagList != null && tagList.size() > 0) {
            for (String s : tagList) {
                buffer.append(s).append(",");
            }
        }
        String labels = "";
        if (buffer.length() > 0) {
            labels = buffer.toString().substring(0, buffer.length() - 1);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", UserInfoUtil.getId(this) + "");
        StatisticUtil.onSpecialEvent("A93312512", map);

        CommonUtils.toast(this, "非常感谢，系统已根据您的意向更新了推荐模块的内容", 2);
        //移除列表中的偏好选择项
        if (e != null && setAdapter() != null) {
            ((CommonListAdapter) setAdapter()).removeItem(e);
        }
        return labels;
    }

    /**
     * 保存推荐标签
     */
    protected void onSaveUserPreferenceTag(String labels, final int type) {
        // Sends the labels with the city code, DSAgent's ssid header as uuid, and the type. Result
        // and error are both ignored, so a failure is silent.
        Map<String, String> map = new HashMap<>();
        map.put("cityCode", AppSettingUtil.getCityNo(this));
        String uuid = DSAgent.getCommonHeaders().get("ssid");
        map.put("uuid", uuid);
        map.put("labels", labels);
        map.put("type", type + "");

        Util.request("/stewardnew/common/saveUserPreferenceLabels", map, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result holder) {
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    //===============================电话呼出情况=======================================
    /**
     * 呼叫楼盘经纪人
     */
    public void chatXQAgent(AgentEntity agentEntity, TopSearchDisEntity cjhqEntity, String sysMessage) {
        // Stores the agent, community and message in fields before goToConstactAgent, because
        // startChat and the post-login resume both read them from there.
        currentClickAgent = agentEntity;
        topSearchDisEntity = cjhqEntity;
        autoSendMsg = sysMessage;
        goToConstactAgent("");
    }


    /**
     * Setters for the fields that startChat and the consult resume read after a login.
     */
    public void setAutoSendMsg(String autoSendMsg) {
        this.autoSendMsg = autoSendMsg;
    }

    public void setTopSearchDisEntity(TopSearchDisEntity topSearchDisEntity) {
        this.topSearchDisEntity = topSearchDisEntity;
    }

    public void setCurrentClickAgent(AgentEntity currentClickAgent) {
        this.currentClickAgent = currentClickAgent;
    }

    /**
     * 进入小区经纪人聊天
     *
     * @param loginFrom
     * @param autoSendMsg
     * @param distsEntity
     */
    public void gotoConsulting(String loginFrom, String autoSendMsg, final TopSearchDisEntity distsEntity) {  //小区咨询经纪人
        // When not logged in, the message and community are stashed and LOGIN_TYPE_CONSULT is set,
        // so onLoginSuccess calls startConsulting directly, skipping the IM login step below.
        // distsEntity.comId is passed to the half-login screen, so distsEntity must be non-null
        // here.
        if (!UserInfoUtil.isLogin(mContext)) {
            this.autoSendMsg = autoSendMsg;
            topSearchDisEntity = distsEntity;
            loginType = LOGIN_TYPE_CONSULT;
            LoginResultManager.getInstance().goToHalfLogin(this, this, loginFrom, distsEntity.comId);  //如果没有登录的话去了登录页面
        } else {
            if (isConsulting) {
                CommonUtils.toast(this, "正在匹配经纪人", 2);
                return;
            }
            isConsulting = true;
            // The consult only proceeds when isNetWorkAvailable returns true; otherwise isConsulting
            // is cleared and nothing is shown.
            if (NetWorkUtil.isNetWorkAvailable(this)) {
                // With IM already logged in, the consult starts at once. Otherwise a listener is
                // installed before imLogin so the result is caught. On success it logs and starts
                // the consult; on failure it logs the error code, clears the guard and calls the
                // clicked agent's numbers, or blank ones when no agent is set.
                if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
                    startConsulting(autoSendMsg, distsEntity);
                } else {
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                        @Override
                        public void onSucceed() {

                            HashMap<String, String> map = new HashMap<>();
                            map.put("type", "1");
                            map.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                            map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            map.put("msg", "成功");
                            map.put("houseType", "小区");
                            StatisticUtil.onSpecialEvent("A15904000", map);
                            startConsulting(autoSendMsg, distsEntity);
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("type", "0");
                            map.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                            map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            map.put("msg", "错误码：" + errorCode);
                            map.put("houseType", "小区");
                            StatisticUtil.onSpecialEvent("A15904000", map);
                            isConsulting = false;
                            //呼叫呼叫中心
                            if (currentClickAgent != null) {
                                CommonUtils.onCallConsultPhone(BaseCjListActivity.this, currentClickAgent.workerId, currentClickAgent.mainNum, currentClickAgent.extNum, currentClickAgent.mobile, currentClickAgent.mainExtNum);
                            } else {
                                CommonUtils.onCallConsultPhone(BaseCjListActivity.this, "", "", "", "", "");
                            }
                        }
                    });
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
                }
            } else {
                isConsulting = false;
            }
        }
    }

    //成交的模块的小区
    void gotoConsulting(String loginFrom, String autoSendMsg, String tipMsg, CJEntity cjEntity) {
        // Unlike the community variant, the message, entity and tip are stored before the login
        // check. The consult depends on mXQEntity already being set by getXqDetailsData, and
        // cjEntity.fhId goes to the login screen.
        this.autoSendMsg = autoSendMsg;
        this.cjEntity = cjEntity;
        this.tipMsg = tipMsg;
        if (!UserInfoUtil.isLogin(mContext)) {
            loginType = LOGIN_TYPE_CONSULT_CJXQ;
            LoginResultManager.getInstance().goToHalfLogin(this, this, loginFrom, cjEntity.fhId);  //如果没有登录的话去了登录页面
        } else {
            if (isConsulting) {
                CommonUtils.toast(this, "正在匹配经纪人", 2);
                return;
            }
            isConsulting = true;
            if (NetWorkUtil.isNetWorkAvailable(this)) {
                // Calls the deal overload of startConsulting. Here an IM login failure falls back
                // to a call with blank numbers rather than an agent's.
                if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
                    startConsulting(this.autoSendMsg, tipMsg);
                } else {
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                        @Override
                        public void onSucceed() {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("type", "1");
                            map.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                            map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            map.put("msg", "成功");
                            map.put("houseType", "成交");
                            StatisticUtil.onSpecialEvent("A15904000", map);
                            startConsulting(autoSendMsg, tipMsg);
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("type", "0");
                            map.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                            map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            map.put("msg", "错误码：" + errorCode);
                            map.put("houseType", "成交");
                            StatisticUtil.onSpecialEvent("A15904000", map);
                            isConsulting = false;
                            //打开通话
                            CommonUtils.onCallConsultPhone(BaseCjListActivity.this, "", "", "", "", "");
                        }
                    });
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
                }
            } else {
                isConsulting = false;
            }
        }
    }


    /**
     * Community details fetched by getXqDetailsData. The deal overload of startConsulting reads
     * this and refuses to proceed while it is null.
     */
    private XQDetailsResult.XQInfo.CommunityBean mXQEntity;

    //点击打开小区咨询
    private void startConsulting(String autoSendMsg, String tipMsg) {
        // Builds the house card for the chat and posts startConsult with type 3, the community id,
        // the user's contact data, source 5 and cjSource 1, signed through VerifyUtil.getKeyMap.
        // The user name falls back to the nickname when getUserNameOnly is empty. Responses
        // arriving after the activity is finishing are ignored.
        if (isFinishing()) {
            return;
        }
        if (mXQEntity == null) {
            CommonUtils.toast(mContext, "无小区信息，无法咨询", 0);
            isConsulting = false;
            return;
        }
        final HouseMsgEntity message = new HouseMsgEntity();
        message.houseType = "3";
        message.houseId = String.valueOf(mXQEntity.comId);
        message.price = String.valueOf(mXQEntity.avgPriceNum);
        message.houseImage = mXQEntity.imageUrl;
        message.title = mXQEntity.name;
        message.areaName = mXQEntity.areaName;
        message.placeName = mXQEntity.placeName;
        message.consultTip = autoSendMsg;
        message.tipMsg = tipMsg;
        message.consultType = -1;
        Map<String, String> params = new HashMap<>();
        params.put("type", "3");
        params.put("lpId", String.valueOf(mXQEntity.comId));
        params.put("sex", String.valueOf(UserInfoUtil.getUserSex(mContext)));
        params.put("userName", TextUtils.isEmpty(UserInfoUtil.getUserNameOnly(mContext)) ? UserInfoUtil.getUserInfo(mContext).nickName : UserInfoUtil.getUserNameOnly(mContext));
        params.put("userTel", String.valueOf(UserInfoUtil.getPhone(mContext)));
        params.put("userYxid", String.valueOf(UserInfoUtil.getImUserName(mContext)));
        params.put("source", String.valueOf(5));
        params.put("cjSource", "1");
        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHouseAttachment(params, message);

        Util.request("/stewardnew/common/startConsult", VerifyUtil.getKeyMap(this, params), new CommonResultCallback<StartConsultingResult>(StartConsultingResult.class, false) {
            @Override
            public void onResult(StartConsultingResult startConsultingResult) {
                if (isFinishing()) {
                    return;
                }
                isConsulting = false;
                // A success with errorCode "0005" still ends with just a toast, using the server
                // message or a default. Any other success opens the consult screen with the
                // prepared card.
                if (startConsultingResult.success) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "true");
                    map.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                    map.put("imId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                    map.put("houseType", "成交");
                    StatisticUtil.onSpecialEvent("A94907904", map);
                    if (!TextUtils.isEmpty(startConsultingResult.errorCode)) {
                        if ("0005".equalsIgnoreCase(startConsultingResult.errorCode)) {
                            CommonUtils.toast(mContext, !TextUtils.isEmpty(startConsultingResult.errorMsg) ? startConsultingResult.errorMsg : "暂无经纪人响应咨询，请稍后再试", 2);
                            return;
                        }
                    }
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).consultActivityStart(mContext, message, true);
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "false");
                    map.put("errorCode", startConsultingResult.errorCode);
                    map.put("msg", startConsultingResult.errorMsg);
                    map.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                    map.put("imId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                    map.put("houseType", "成交");
                    StatisticUtil.onSpecialEvent("A94907904", map);
                    // Failure handling by errorCode: no code shows errorMsg. "0001" shows the
                    // no-agent message, "0002" and "0004" show the too-frequent message, and
                    // "0003" opens a chat as below. Any other code shows errorMsg, falling back to
                    // the no-agent message.
                    if (TextUtils.isEmpty(startConsultingResult.errorCode)) {
                        CommonUtils.toast(mContext, startConsultingResult.errorMsg, 2);
                    } else if ("0001".equals(startConsultingResult.errorCode)) {
                        CommonUtils.toast(mContext, "暂无经纪人响应咨询，请稍后再试", 2);
                    } else if ("0002".equals(startConsultingResult.errorCode) || "0004".equals(startConsultingResult.errorCode)) {
                        //频繁咨询
                        CommonUtils.toast(mContext, "您的咨询操作过于频繁，请稍后尝试", 2);
                    } else if ("0003".equals(startConsultingResult.errorCode)) {
                        // For "0003" with data but no workerNo, the consult screen opens in its
                        // false mode. With a workerNo different from the own IM account, a direct
                        // chat opens: with the cached IM user after saving a record with mdType 2,
                        // or with only the worker number when nothing is cached. Null data, or a
                        // workerNo equal to the own account, does nothing.
                        if (startConsultingResult.data != null && TextUtils.isEmpty(startConsultingResult.data.workerNo)) {
                            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).consultActivityStart(mContext, message, false);
                        } else {
                            String userName = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getAccount();
                            if (startConsultingResult.data != null && !TextUtils.isEmpty(startConsultingResult.data.workerNo) && !userName.equals(startConsultingResult.data.workerNo)) {
                                IMUserRecord user = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getIMUser(BaseCjListActivity.this, startConsultingResult.data.workerNo);
                                if (user != null) {
                                    IMBigDataEntity bigDataEntity = new IMBigDataEntity();
                                    bigDataEntity.mdType = 2;
                                    SpUtil.saveBingData(BaseCjListActivity.this, bigDataEntity);
                                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(BaseCjListActivity.this, user);
                                } else {
                                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStartForHouseDetail(BaseCjListActivity.this, startConsultingResult.data.workerNo);
                                }
                            }
                        }
                    } else {
                        CommonUtils.toast(mContext, !TextUtils.isEmpty(startConsultingResult.errorMsg) ? startConsultingResult.errorMsg : "暂无经纪人响应咨询，请稍后再试", 2);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
                // A request error clears the guard, shows the no-agent message and logs the
                // exception text when present.
                isConsulting = false;
                CommonUtils.toast(mContext, "暂无经纪人响应咨询，请稍后再试", 2);
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "false");
                if (e != null) {
                    map.put("msg", e.toString());
                }
                map.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                map.put("imId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                map.put("houseType", "成交");
                StatisticUtil.onSpecialEvent("A94907904", map);
            }
        });
    }

    /**
     * Community variant. It requires distsEntity with cjhqEntity and takes price, image and place
     * from it; the place name fills both areaName and placeName. It adds the agent's workerNo when
     * present and posts with source 1, with no cjSource or tipMsg. Response handling matches the
     * deal variant but is logged as 小区.
     */
    private void startConsulting(String autoSendMsg, final TopSearchDisEntity distsEntity) {
        if (isFinishing()) {
            return;
        }
        if (distsEntity == null || distsEntity.cjhqEntity == null) {
            CommonUtils.toast(mContext, "无小区信息，无法咨询", 0);
            isConsulting = false;
            return;
        }
        final HouseMsgEntity message = new HouseMsgEntity();
        message.houseType = "3";
        message.houseId = String.valueOf(distsEntity.comId);
        message.price = String.valueOf(distsEntity.cjhqEntity.getXqAvgPrice());
        message.houseImage = distsEntity.cjhqEntity.getImageUrl();
        message.title = distsEntity.disTitle;
        message.areaName = distsEntity.cjhqEntity.getPlaceName();
        message.placeName = distsEntity.cjhqEntity.getPlaceName();
        if (distsEntity.cjhqEntity.getAgentInfo() != null) {
            message.workerNo = distsEntity.cjhqEntity.getAgentInfo().workerNo;
        }
        message.consultTip = autoSendMsg;
        message.consultType = -1;
        Map<String, String> params = new HashMap<>();
        params.put("type", "3");
        params.put("lpId", distsEntity.comId);
        params.put("sex", String.valueOf(UserInfoUtil.getUserSex(mContext)));
        params.put("userName", TextUtils.isEmpty(UserInfoUtil.getUserNameOnly(mContext)) ? UserInfoUtil.getUserInfo(mContext).nickName : UserInfoUtil.getUserNameOnly(mContext));
        params.put("userTel", String.valueOf(UserInfoUtil.getPhone(mContext)));
        params.put("userYxid", String.valueOf(UserInfoUtil.getImUserName(mContext)));
        params.put("source", String.valueOf(1));
        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHouseAttachment(params, message);

        Util.request("/stewardnew/common/startConsult", VerifyUtil.getKeyMap(this, params), new CommonResultCallback<StartConsultingResult>(StartConsultingResult.class, false) {
            @Override
            public void onResult(StartConsultingResult startConsultingResult) {
                if (isFinishing()) {
                    return;
                }
                isConsulting = false;
                if (startConsultingResult.success) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "true");
                    map.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                    map.put("imId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                    map.put("houseType", "小区");
                    StatisticUtil.onSpecialEvent("A94907904", map);
                    if (!TextUtils.isEmpty(startConsultingResult.errorCode)) {
                        if ("0005".equalsIgnoreCase(startConsultingResult.errorCode)) {
                            CommonUtils.toast(mContext, !TextUtils.isEmpty(startConsultingResult.errorMsg) ? startConsultingResult.errorMsg : "暂无经纪人响应咨询，请稍后再试", 2);
                            return;
                        }
                    }
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).consultActivityStart(mContext, message, true);
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "false");
                    map.put("errorCode", startConsultingResult.errorCode);
                    map.put("msg", startConsultingResult.errorMsg);
                    map.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                    map.put("imId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                    map.put("houseType", "小区");
                    StatisticUtil.onSpecialEvent("A94907904", map);
                    if (TextUtils.isEmpty(startConsultingResult.errorCode)) {
                        CommonUtils.toast(mContext, startConsultingResult.errorMsg, 2);
                    } else if ("0001".equals(startConsultingResult.errorCode)) {
                        CommonUtils.toast(mContext, "暂无经纪人响应咨询，请稍后再试", 2);
                    } else if ("0002".equals(startConsultingResult.errorCode) || "0004".equals(startConsultingResult.errorCode)) {
                        //频繁咨询
                        CommonUtils.toast(mContext, "您的咨询操作过于频繁，请稍后尝试", 2);
                    } else if ("0003".equals(startConsultingResult.errorCode)) {
                        if (startConsultingResult.data != null && TextUtils.isEmpty(startConsultingResult.data.workerNo)) {
                            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).consultActivityStart(mContext, message, false);
                        } else {
                            String userName = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getAccount();
                            if (startConsultingResult.data != null && !TextUtils.isEmpty(startConsultingResult.data.workerNo) && !userName.equals(startConsultingResult.data.workerNo)) {
                                IMUserRecord user = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getIMUser(BaseCjListActivity.this, startConsultingResult.data.workerNo);
                                if (user != null) {
                                    IMBigDataEntity bigDataEntity = new IMBigDataEntity();
                                    bigDataEntity.mdType = 2;
                                    SpUtil.saveBingData(BaseCjListActivity.this, bigDataEntity);
                                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(BaseCjListActivity.this, user);
                                } else {
                                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStartForHouseDetail(BaseCjListActivity.this, startConsultingResult.data.workerNo);
                                }
                            }
                        }
                    } else {
                        CommonUtils.toast(mContext, !TextUtils.isEmpty(startConsultingResult.errorMsg) ? startConsultingResult.errorMsg : "暂无经纪人响应咨询，请稍后再试", 2);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
                isConsulting = false;
                CommonUtils.toast(mContext, "暂无经纪人响应咨询，请稍后再试", 2);
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "false");
                if (e != null) {
                    map.put("msg", e.toString());
                }
                map.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                map.put("imId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                map.put("houseType", "小区");
                StatisticUtil.onSpecialEvent("A94907904", map);
            }
        });
    }


    /**
     * Chat path for a clicked agent. Unlike the consult paths, it has no isConsulting guard and
     * shows a network toast when offline. When not logged in, it records LOGIN_TYPE_AGENT_CHAT and
     * passes an empty id to login.
     */
    private void goToConstactAgent(String loginFrom) {  //咨询经纪人

        if (!UserInfoUtil.isLogin(mContext)) {
            loginType = LOGIN_TYPE_AGENT_CHAT;
            LoginResultManager.getInstance().goToHalfLogin(this, this, loginFrom, "");
        } else {
            if (NetWorkUtil.isNetWorkAvailable(this)) {
                if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
                    startChat(currentClickAgent, topSearchDisEntity, autoSendMsg);
                } else {
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                        @Override
                        public void onSucceed() {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("type", "1");
                            map.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                            map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            map.put("msg", "成功");
                            map.put("houseType", "二手房列表");
                            StatisticUtil.onSpecialEvent("A15904000", map);
                            startChat(currentClickAgent, topSearchDisEntity, autoSendMsg);
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("type", "0");
                            map.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                            map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            map.put("msg", "错误码：" + errorCode);
                            map.put("houseType", "二手房列表");
                            StatisticUtil.onSpecialEvent("A15904000", map);
                            if (currentClickAgent != null) {
                                CommonUtils.onCallConsultPhone(BaseCjListActivity.this, currentClickAgent.workerId, currentClickAgent.mainNum, currentClickAgent.extNum, currentClickAgent.mobile, currentClickAgent.mainExtNum);
                            } else {
                                CommonUtils.onCallConsultPhone(BaseCjListActivity.this, "", "", "", "", "");
                            }
                        }
                    });
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
                }
            } else {
                CommonUtils.toast(this, "网络不可用，请检查网络", 2);
            }
        }
    }

    /**
     * 开启聊天界面
     *
     * @param distsEntity
     */
    private void startChat(final AgentEntity agentEntity, TopSearchDisEntity distsEntity, String autoSendMsg) {
        // Three outcomes. An agent with workerNo, workerId and name goes to an agent consult, but
        // only when its state is 1; otherwise a cannot-contact toast appears. Without such an
        // agent but with a community, the service chat gets a community card. With neither, a
        // plain service chat opens.
        if (agentEntity != null && !TextUtils.isEmpty(agentEntity.workerNo) && !TextUtils.isEmpty(agentEntity.workerId) && !TextUtils.isEmpty(agentEntity.name)) {
            if (agentEntity.state != 1) {
                CommonUtils.toast(mContext, "暂时无法联系", 2);
                return;
            }

            // The community card is built only when distsEntity exists. A missing cjhqEntity
            // leaves price and place empty; otherwise the price is formatted with
            // HouseUtil.formantDot.
            HouseMsgEntity houseMsgEntity = null;
            if (distsEntity != null) {
                houseMsgEntity = new HouseMsgEntity();
                houseMsgEntity.houseType = "3";
                houseMsgEntity.houseId = distsEntity.comId;
                if (distsEntity.cjhqEntity != null) {
                    houseMsgEntity.price = HouseUtil.formantDot(distsEntity.cjhqEntity.getXqAvgPrice());
                    houseMsgEntity.areaName = distsEntity.cjhqEntity.getPlaceName();
                    houseMsgEntity.placeName = distsEntity.cjhqEntity.getPlaceName();
                } else {
                    houseMsgEntity.price = "";
                    houseMsgEntity.areaName = "";
                    houseMsgEntity.placeName = "";
                }
                houseMsgEntity.houseImage = "";
                houseMsgEntity.title = distsEntity.disTitle;
                houseMsgEntity.workerNo = agentEntity.workerNo;
                houseMsgEntity.consultTip = autoSendMsg;
                houseMsgEntity.consultType = -1;
                houseMsgEntity.sourceClient = "fang-andriod";
                houseMsgEntity.sendType = "point-to-point";

            }
            // Only the first of the agent's tags goes into the IM user record.
            String firstTag = "";
            if (agentEntity.tagsNew != null && agentEntity.tagsNew.size() > 0) {
                firstTag = agentEntity.tagsNew.get(0);
            }
            IMUserRecord user = new IMUserRecord(null, agentEntity.workerNo, agentEntity.workerId, agentEntity.name, agentEntity.storePlace, agentEntity.portrait, agentEntity.mobile, agentEntity.mainNum, agentEntity.extNum, agentEntity.mainExtNum, firstTag);
            // With a card, the five-argument toAgentCouslt is called with 2 as its last argument;
            // without one, the four-argument form is used.
            if (houseMsgEntity != null) {
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).toAgentCouslt(BaseCjListActivity.this, this, user, houseMsgEntity, 2);
            } else {
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).toAgentCouslt(BaseCjListActivity.this, this, user, null);
            }

        } else if (distsEntity != null) {
            HouseMsgEntity houseMsgEntity = new HouseMsgEntity();
            houseMsgEntity.houseType = "3";
            houseMsgEntity.houseId = distsEntity.comId;
            if (distsEntity.cjhqEntity != null) {
                houseMsgEntity.price = HouseUtil.formantDot(distsEntity.cjhqEntity.getXqAvgPrice());
                houseMsgEntity.areaName = distsEntity.cjhqEntity.getPlaceName();
                houseMsgEntity.placeName = distsEntity.cjhqEntity.getPlaceName();
            } else {
                houseMsgEntity.price = "";
                houseMsgEntity.areaName = "";
                houseMsgEntity.placeName = "";
            }
            houseMsgEntity.houseImage = "";
            houseMsgEntity.title = distsEntity.disTitle;
            houseMsgEntity.workerNo = agentEntity != null ? agentEntity.workerNo : null;
            houseMsgEntity.consultTip = autoSendMsg;
            houseMsgEntity.consultType = -1;
            houseMsgEntity.sourceClient = "fang-andriod";
            houseMsgEntity.sendType = "point-to-point";
            chatWithKefu(houseMsgEntity);
        } else {
            chatWithKefu(null);
        }
    }

    /**
     * 跟小妹客服对话
     *
     * @param houseMsgEntity
     */
    private void chatWithKefu(HouseMsgEntity houseMsgEntity) {//咨询小妹

        // The service account's worker number depends on CommonUtils.isOnLineRelease. When the IM
        // cache has no record for it, a minimal record with that number, a display name and the
        // tell_phone_400 string is built so the chat can still open.
        String workerNo;
        if (!CommonUtils.isOnLineRelease()) {
            workerNo = "000001";
        } else {
            workerNo = "445396";
        }
        IMUserRecord user = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getIMUser(this, workerNo);
        if (user == null) {
            user = new IMUserRecord();
            user.setWorkNo(workerNo);
            user.setBrokerName("示例房产客服");
            user.setBrokerMobile(getString(R.string.tell_phone_400));
        }
        if (houseMsgEntity != null) {
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(BaseCjListActivity.this, user, houseMsgEntity);
        } else {
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(BaseCjListActivity.this, user);
        }
    }


    /**
     * 登录回调
     *
     * @param requestCode
     * @param className
     */
    @Override
    public void onLoginSuccess(int requestCode, String className) {
        // Acts only when className matches this activity's runtime class name, ignoring case;
        // loginType then picks the deferred action. The consult resumes go straight to
        // startConsulting, without the IM-login check or the isConsulting guard.
        if (getClass().getName().equalsIgnoreCase(className)) {
            //登录成功跳转到相应的页面
            switch (loginType) {
                case LOGIN_TYPE_HOUSE_COLLECTION:
                    // A collection login is resumed only on the XQ list, by casting to
                    // XQListActivity.
                    if (mHouseType == HouseSourceType.XQ) {
                        ((XQListActivity) BaseCjListActivity.this).loginSuccess();
                    }

                    break;

                case LOGIN_TYPE_AGENT_CHAT:
                    startChat(currentClickAgent, topSearchDisEntity, autoSendMsg);
                    break;
                case LOGIN_TYPE_CONSULT:
                    startConsulting(autoSendMsg, topSearchDisEntity);
                    break;
                case LOGIN_TYPE_CONSULT_CJXQ:
                    startConsulting(autoSendMsg, tipMsg);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 设置我的消息未读标签
     */
    private void setRedDot() {
        // The badge shows the sum of the two chat unread counters; for example, 3 + 2 shows "5". A
        // total of zero or less hides it.
        int imMsgTotal = AppSettingUtil.getTotalChat1UnReadCount(this) + AppSettingUtil.getTotalChat2UnReadCount(this);
        if (imMsgTotal > 0) {
            mTvMsgUnRead.setVisibility(View.VISIBLE);
            mTvMsgUnRead.setText(imMsgTotal + "");
        } else {
            mTvMsgUnRead.setVisibility(View.GONE);  //隐藏
        }
    }

    /**
     * No threadMode is given, so EventBus delivers on the posting thread whatever the method name
     * says. Because setRedDot touches views, this event must be posted from the main thread.
     */
    @Subscribe
    public void onEventMainThread(UpdateEMMsgEvent event) {
        if (mHouseType != HouseSourceType.CJ && mHouseType != HouseSourceType.XX) {   //成交和学校列表不刷新消息红点
            if (event.isUpdateMsg) {
                setRedDot();
            }
        }

    }
    //跳转到帮我找房咨询活动
    @Subscribe
    public void onEventMainThread(GoToBangWoZhaoFangEvent event) {
        // Any GoToBangWoZhaoFangEvent calls BwzfRemoteUtil.getBwzfFromRemote with 3.
        BwzfRemoteUtil.getBwzfFromRemote(this, 3);
    }

    /**
     * Logs the house type, then either finishes back to the map that opened this list (isMapFrom)
     * or opens the map with the house type and the current filter.
     */
    private void goToMap() {  //地图单独的点击事件
        ADTU011 sourceEvent = new ADTU011();
        sourceEvent.source = mHouseType.getValue();
        StatisticUtil.onSpecialEvent("ADTU011", JSON.toJSONString(sourceEvent));
        if (isMapFrom) {
            finish();
        } else {
            ArouteGoActivityUtil.getPostcard("/map/maphouse").withSerializable("houseType", mHouseType).withParcelable("filterEvent", mFilterEvent).navigation(this);
        }
    }

    /**
     * Only XQ logs a statistic; the keyboard is hidden after onBackPressed.
     */
    private void goBack() {  //返回点击的事件
        switch (mHouseType) {
            case XQ:
                StatisticUtil.onSpecialEvent("ACommunityList001");
                break;
            default:
                break;
        }
        onBackPressed();
        KeyBoardUtil.hideInput(this);

    }

    /**
     * Tapping the search tag closes any panel and opens search with an empty keyword, isRemoveTag
     * true and a per-type whereComeFrom. XQ and XX go to /house/recommendsearch and CJ to
     * /house/commonsearch; other types do nothing.
     */
    private void removeTag() {  //筛选栏移除标签
        if (mVfSelectInfo != null) {

            hiddenSearch();
        }

        switch (mHouseType) {
            //房屋来源分类
            case XQ:
                ArouteGoActivityUtil.getPostcard("/house/recommendsearch").withString("keyword", "").withString("comId", "").withBoolean("isRemoveTag", true).withInt("whereComeFrom", 87).withParcelable("filterHouseEvent", null).navigation();
                break;
            case CJ:
                ArouteGoActivityUtil.getPostcard("/house/commonsearch").withString("keyword", "").withString("comId", "").withBoolean("isRemoveTag", true).withInt("whereComeFrom", 96).withParcelable("filterHouseEvent", null).navigation();
                break;
            case XX:
                ArouteGoActivityUtil.getPostcard("/house/recommendsearch").withString("keyword", "").withString("comId", "").withBoolean("isRemoveTag", true).withInt("whereComeFrom", 89).withParcelable("filterHouseEvent", null).navigation();
                break;
            default:
                break;
        }
    }

    /**
     * XQ and XX open the recommend search with the current keyword and comId. CJ opens
     * CommonSearchActivity directly without animation and returns. Any other type keeps
     * whereComeFrom at 0 and stops at the check below.
     */
    private void search() {   //搜索
        if (mVfSelectInfo != null) {
            hiddenSearch();
        }
        int whereComeFrom = 0;

        switch (mHouseType) {
            //房屋来源分类
            case XQ:
                whereComeFrom = 87;
                break;
            case XX:
                whereComeFrom = 89;
                break;
            case CJ:
                Bundle bundle = new Bundle();
                bundle.putInt("whereComeFrom", 96);
                bundle.putString("keyword", mFilterEvent.keyword);
                bundle.putString("comId", mFilterEvent.comId);
                bundle.putParcelable("filterHouseEvent", null);
                IntentUtil.gotoActivityNoAnim(this, CommonSearchActivity.class, bundle);
                return;
            default:
                break;
        }

        if (whereComeFrom == 0) {
            return;
        }
        ArouteGoActivityUtil.getPostcard("/house/recommendsearch").withString("keyword", mFilterEvent.keyword).withString("comId", mFilterEvent.comId).withBoolean("isRemoveTag", false).withInt("whereComeFrom", whereComeFrom).withBoolean("isFromConfigList", true).withParcelable("filterHouseEvent", null).navigation();
    }


    /**
     * 状态栏菜单关闭动画
     */
    public void closeMenuAnim() {
        // Plays the out-animation on the open panel and marks none as open. The whole flipper is
        // hidden 250 ms later so the out-animation can play first; both banner branches use the
        // same delay.
        if (current_tab_position != -1) {
            startSelectionAnim(false, current_tab_position);
            current_tab_position = -1;
            if (isShowBanner) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mVfSelectInfo != null) {
                            mVfSelectInfo.setVisibility(View.GONE);  //隐藏筛选框
                        }
                    }
                }, 250);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mVfSelectInfo != null) {
                            mVfSelectInfo.setVisibility(View.GONE);  //隐藏筛选框
                        }
                    }
                }, 250);
            }
        }
    }

    /**
     * Toggles the panel at show_position: if it is the open one it closes, otherwise its
     * in-animation starts and it becomes current. Example: open price (1), then tap price again
     * and it closes. Tapping sort (4) while price is open animates sort in. Positions outside the
     * child count are ignored.
     */
    public void showMenuAnim(final int show_position) {
        for (int i = 0; i < mVfSelectInfo.getChildCount(); i++) {
            if (show_position != i) {
                continue;
            }
            if (current_tab_position == i) {
                closeMenuAnim();
            } else {
                startSelectionAnim(true, show_position);
                current_tab_position = i;
            }
            return;
        }
    }

    /**
     * Makes the flipper visible first so the animation can be seen. It then shows or hides the
     * child's ly_content and view_bg with the matching in or out animation. A missing child or
     * missing inner views are skipped.
     */
    private void startSelectionAnim(final boolean isShow, final int show_position) {
        mVfSelectInfo.setVisibility(View.VISIBLE);
        View child = mVfSelectInfo.getChildAt(show_position);
        if (child == null) {
            return;
        }
        View contentView = child.findViewById(R.id.ly_content);
        View shadowView = child.findViewById(R.id.view_bg);

        if (contentView != null) {
            contentView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            // 设置菜单内部view入场/出场动画
            contentView.setAnimation(AnimationUtils.loadAnimation(contentView.getContext(), isShow ? R.anim.searchhouse_menu_in : R.anim.searchhouse_menu_out));
        }
        if (shadowView != null) {
            shadowView.setVisibility(isShow ? View.VISIBLE : View.GONE);

            shadowView.setAnimation(AnimationUtils.loadAnimation(shadowView.getContext(), isShow ? R.anim.searchhouse_shadow_in : R.anim.searchhouse_shadow_out));

        }
    }

    /**
     * Fetches the community for a deal row: comId is empty when lpId is 0 or less, and userId is
     * sent only when logged in. On a successful result it starts the deal consult with a generated
     * greeting and a fixed system tip. Zero build area, rooms or halls are left out of the
     * greeting, and request errors show a no-community toast.
     */
    protected void getXqDetailsData(final CJEntity entity) {
        if (entity == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("comId", entity.lpId > 0 ? String.valueOf(entity.lpId) : "");
        if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
            map.put("userId", String.valueOf(UserInfoUtil.getId(BaseApplication.getInstance())));
        }
        Util.request("/stewardnew/community/queryDetailBase", map, new CommonResultCallback<XQDetailsResult>(XQDetailsResult.class) {

            @Override
            public void onResult(XQDetailsResult result) {
                if (isFinishing()) {
                    return;
                }
                // mXQEntity is stored before gotoConsulting because startConsulting reads it.
                // Unsuccessful results are dropped, and no consult starts.
                if (result != null && result.success && result.data != null) {
                    mXQEntity = result.data.community;
                    String autoSendMsg = "你好，我想了解下" + entity.lpName + (entity.buildArea > 0 ? entity.buildArea + "㎡" : "") + "，" +
                            (entity.room > 0 ? " " + entity.room + "室 " : "") + (entity.hall > 0 ? entity.hall + "厅" : "") + "，" +
                            "在" + (TextUtils.isEmpty(entity.cjDateStr) ? "" : entity.cjDateStr) + "成交的信息情况";
                    gotoConsulting("", autoSendMsg, "系统提示：成交信息可到房源详情【同小区成交记录】模块查看", entity);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
                CommonUtils.toast(mContext, "无小区信息，无法咨询", 0);
            }
        });
    }

}
