/*
 * Shared base for the house list screens. It builds the title bar, a filter menu whose panels sit
 * as children 0 to 4 of a ViewFlipper, a quick-tag row and the RecyclerView list, and leaves the
 * adapter, data loading and search box to subclasses through its abstract methods. Filter state
 * lives in one FilterHouseEvent, mFilterEvent. getIntentData seeds it from intent extras,
 * onLoadFilerData completes it against the area and subway data a loader delivers, and
 * onRefreshFilter pushes it back into the panels and the subclass's data request. When a top
 * banner is shown, scroll callbacks switch the title bar between a transparent and a white style
 * and pin the filter bar once the banner has scrolled under the title. The screen also starts
 * agent chats and consultations through the IM interface from ARouterUtil. While
 * LoginResultManager.goToHalfLogin runs, the pending action waits in fields, and onLoginSuccess
 * resumes it.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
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
import com.belrario.common.db.SubwayStationRecord;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.ButtonsEntity;
import com.belrario.common.entity.CityAreaAndSubwayInfoEntity;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.entity.HomeBannerEntity;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.entity.IMBigDataEntity;
import com.belrario.common.entity.NewHomeInfoEntity;
import com.belrario.common.entity.Result;
import com.belrario.common.entity.StartConsultingResult;
import com.belrario.common.event.GoToBangWoZhaoFangEvent;
import com.belrario.common.houseinfo.entity.TopSearchDisEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.immersion.ImmersionBar;
import com.belrario.common.loader.SyncCityAreaAndSubwayInfoLoader;
import com.belrario.common.statistic.ADTU011;
import com.belrario.common.statistic.AEL0003;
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
import com.belrario.common.widget.TagGroup;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.loadmore.RecyclerViewFinal;
import com.belrario.uilibrary.skeleton.Skeleton;
import com.belrario.uilibrary.skeleton.SkeletonScreen;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.entity.ListBannerEntity;
import com.ralravik.lyj.searchhouse.entity.UserPreferenceItemEntity;
import com.ralravik.lyj.searchhouse.event.HouseSearchEvent;
import com.ralravik.lyj.searchhouse.event.UpdateEMMsgEvent;
import com.ralravik.lyj.searchhouse.view.CjMoreView;
import com.ralravik.lyj.searchhouse.view.DistrictView;
import com.ralravik.lyj.searchhouse.view.EsfMoreView;
import com.ralravik.lyj.searchhouse.view.HuxingView;
import com.ralravik.lyj.searchhouse.view.PriceView;
import com.ralravik.lyj.searchhouse.view.SchoolLevelView;
import com.ralravik.lyj.searchhouse.view.SchoolTypeView;
import com.ralravik.lyj.searchhouse.view.SortView;
import com.ralravik.lyj.searchhouse.view.TwoDistrictView;
import com.ralravik.lyj.searchhouse.view.XFDistrictView;
import com.ralravik.lyj.searchhouse.view.XfNewMoreView;
import com.ralravik.lyj.searchhouse.view.XfPriceView;
import com.ralravik.lyj.searchhouse.view.XxMoreView;
import com.ralravik.lyj.searchhouse.view.ZfMoreView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Subclasses supply the adapter and implement initData, setSearchView, setIsShowTopBanner and
 * loadDataComplete. Several paths cast this to ESFListActivity, ZFListActivity or
 * XFNewListActivity by house type, so for ESF, ZF and NEWXF the subclass must be the matching one
 * of those or the cast throws ClassCastException. The implemented interfaces route filter-bar
 * taps, loader results, view clicks, banner callbacks and login results back into this class.
 */
public abstract class BaseHouseListActivity extends BaseActivity implements FilterTypeSelectView.SearchTypeSelectListener, LoaderManager.LoaderCallbacks<CityAreaAndSubwayInfoEntity>, View.OnClickListener, BannerView.OnClickFilter, LoginResultManager.LoginResultListener {
    public static int BANNERVIEWID = 531;
    /**
     * Values written to loginType before a login prompt; onLoginSuccess compares loginType with
     * LOGIN_TYPE_CONSULT and LOGIN_TYPE_AGENT_CHAT to choose which pending action to resume.
     */
    protected static final int LOGIN_TYPE_CONSULT = 7;
    protected static final int LOGIN_TYPE_AGENT_CHAT = 6;
    protected static final int LOGIN_TYPE_HOUSE_COLLECTION = 2;
    protected RelativeLayout mVewTitle;
    protected RecyclerViewFinal mRvHouse;
    protected CustomRefreshLayout mSrfHouse;
    protected ViewFlipper mVfSelectInfo;
    protected LinearLayout mBannerLlFilter;
    protected View mBannerVbar;
    protected TextView mTvSort;
    protected TextView mTvZfFindHouse;
    protected FrameLayout frameLayout;
    protected ImageView mIvReturn;
    protected ImageView mIvHouseMapHouse;
    protected ImageView mImageHouseToHFZJ;
    private int firstPosition;
    private int lastPosition;
    protected ImageView mIvMsgUnRead;
    protected TextView mTvMsgUnRead;
    protected TextView mTvHouseListSearch;
    protected TextView mTvHouseListSearchTag;
    protected TagGroup mTagGroup;
    protected FilterTypeSelectView mStvSelect;
    protected ImageView mIvXiaole;

    protected FrameLayout mLlHomeSearch;
    protected SkeletonScreen skeletonScreen;

    protected LinearLayout lyTitleHint;
    protected RelativeLayout lyTitleTag;
    protected View mLyHouselistMessage;
    protected BannerView bannerView;
    /**
     * currentClickAgent, topSearchDisEntity and autoSendMsg carry the chat target, the community
     * data and the preset message from the tap that starts a chat or consult to the moment it
     * runs, which can be after a login round trip; chatXQAgent, the three setters and
     * gotoConsulting write them.
     */
    protected AgentEntity currentClickAgent;
    protected TopSearchDisEntity topSearchDisEntity;
    private String autoSendMsg;
    protected LinearLayoutManager layoutManager;
    protected TextView mTvNoData;
    protected HouseSourceType mHouseType = HouseSourceType.ESF;
    /**
     * The one filter state of the screen. getIntentData may swap in the intent's event,
     * onLoadFilerData and refreshTagGroup reassign it, restSearchData replaces it with a fresh
     * event, and the tag checkboxes edit its features, openIndex and tagsAnd in place before
     * onRefreshFilter pushes it to the panels.
     */
    protected FilterHouseEvent mFilterEvent = new FilterHouseEvent();
    int pageNo = 1;
    /**
     * Row of the sort list that mSortListAdapter draws in colour C6; every other row is drawn in
     * C1.
     */
    int sortClickPosition = 0;
    /**
     * Request arguments; restSearchData clears the map and puts back only cityCode, and only when
     * currentCityCode is non-empty.
     */
    protected HashMap<String, String> mPostArgumentMap = new HashMap<>();
    protected ArrayList<AreaRecord> mCityInfoList = new ArrayList<>();
    protected ArrayList<SubwayRecord> mSubwayInfoList = new ArrayList<>();
    protected ArrayAdapter mSortListAdapter;
    protected Context mContext;
    protected Handler mHandler = new Handler();
    /**
     * Read once when the activity object is constructed, so a city change made after that is not
     * seen through this field.
     */
    protected String currentCityCode = AppSettingUtil.getCityNo(BaseApplication.getInstance());
    protected int loginType;
    protected boolean isShowBanner = false;
    /**
     * True while the banner has not scrolled past the pin point. The scroll listener sets it false
     * once slidingHeight reaches that point, and onSlideTop sets it back to true. setTopFilter
     * scrolls a long list only while it is true, and onNormal switches to the transparent bar only
     * while it is true.
     */
    protected boolean isSlide = true;
    protected boolean isScreen = false;
    protected boolean isSearch = false;
    protected boolean isMapFrom = false;
    public static final String FORM_TYPE_SEARCH = "search";
    protected boolean isHomeMenuHouseListTo = false;
    public MyAnimationDrawable mMyAnimationDrawable = new MyAnimationDrawable();
    /**
     * Distance the banner item has scrolled, recomputed in onScrolled and reset to 0 by
     * onSlideTop; setTopFilter adds it to the bar heights to work out how far to scroll.
     */
    private int slidingHeight = 0;
    /**
     * Event taken from the intent in getIntentData; onLoadFilerData falls back to mFilterEvent
     * when it is null and finally writes it back into mFilterEvent.
     */
    private FilterHouseEvent filterHouseEvent = null;
    protected String form = "";
    /**
     * Set by getTopBannerList to whether the current house type has cached banners; the scroll
     * listener and setTopFilter touch the banner only while it is true.
     */
    protected boolean hasBannerData = false;
    /**
     * The delayed onLoadFilerData call posted by onLoadFinished, kept so onDestroy can remove it
     * from mHandler.
     */
    private Runnable runnable;

    /**
     * Raised by refreshTagGroup while it sets checkbox states, so MyCheckOnCheckedChangeListener
     * returns at once instead of editing features and refiltering for every programmatic change.
     */
    public boolean isTagGroupRefresh = false;
    /**
     * Blocks a second consult while one is running; gotoConsulting sets it, and the offline
     * branch, IM login failure, the no-community branch, the request error on a live screen and
     * every request result clear it.
     */
    boolean isConsulting = false;
    /**
     * Index of the open filter panel, or -1 when none is open; showMenuAnim uses it to close a
     * panel when its tab is tapped again, and closeMenuAnim returns early on -1.
     */
    private int current_tab_position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mContext = this;
        setContentView(R.layout.searchhouse_activity_base_house_list);
        // isShowBanner has to be known before setupView, which docks the list under the filter bar
        // when no banner is wanted.
        isShowBanner = setIsShowTopBanner();
        // getIntentData runs before setupView and initData, so mFilterEvent already holds any
        // filter passed in when those run.
        getIntentData();
        setupView();
        initData();
        // Assigned after initData, so the house type initData leaves in mHouseType overrides any
        // houseType that getIntentData decoded from the intent.
        mFilterEvent.houseType = mHouseType;
        // NEWXF, ESF and ZF each get four quick tags, and ESF chooses between two sets by the
        // stored city number and the guide price switch. Other house types add none, so mTagGroup
        // stays empty for them. In the NEWXF set, the third label is handled through openIndex
        // instead of features by refreshTagGroup and the checkbox listener.
        if (mHouseType == HouseSourceType.NEWXF) {
            String[] tags = {"VR\u770b\u623f", "\u4f18\u60e0\u697c\u76d8", "\u6700\u8fd1\u5f00\u76d8", "\u514d\u8d39\u4e13\u8f66"};
            initTaggroup(tags, mTagGroup);
        } else if (mHouseType == HouseSourceType.ESF) {
            if (AppSettingUtil.getCityNo(BaseApplication.getInstance()).equals("000002")
                    && AppSettingUtil.getGuidePriceButtonSwitch(BaseApplication.getInstance()) == 1) {
                String[] tags = {"\u4f4e\u4e8e\u53c2\u8003\u4ef7", "\u4e0e\u53c2\u8003\u4ef7\u76f8\u8fd1", "\u6ee1\u4e94\u552f\u4e00", "\u7ea2\u672c\u5728\u624b"};
                initTaggroup(tags, mTagGroup);
            } else {
                String[] tags = {"VR\u770b\u623f", "\u6ee1\u4e94\u552f\u4e00", "\u7ea2\u672c\u5728\u624b", "\u8fd1\u5730\u94c1"};
                initTaggroup(tags, mTagGroup);
            }
        } else if (mHouseType == HouseSourceType.ZF) {
            String[] tags = {"VR\u770b\u623f", "\u968f\u65f6\u53ef\u770b", "\u62ce\u5305\u5165\u4f4f", "\u8fd1\u5730\u94c1"};
            initTaggroup(tags, mTagGroup);
        }
        setSearchView();
        // Restarting loader 0 makes onCreateLoader build a SyncCityAreaAndSubwayInfoLoader; its
        // result arrives in onLoadFinished.
        getSupportLoaderManager().restartLoader(0, null, this);
        // The skeleton is bound last, after setupView has given mRvHouse its real adapter.
        initSkeleton();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // CJ and XX screens skip the unread badge here, as the UpdateEMMsgEvent handler also does.
        if (mHouseType != HouseSourceType.CJ && mHouseType != HouseSourceType.XX) {
            setRedDot();
        }
    }

    /**
     * With no extras mFilterEvent keeps its default. Otherwise the parcelled filterHouseEvent,
     * then the area, place and subway codes, then the isMapFrom flag shape the event that finally
     * replaces mFilterEvent.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return;
        form = bundle.getString("form");
        filterHouseEvent = bundle.getParcelable("filterHouseEvent");
        String lsAreaCode = bundle.getString("lsAreaCode");
        String lsPlaceCode = bundle.getString("lsPlaceCode");
        String subwayLineId = bundle.getString("subwayLineId");
        String subwayStationId = bundle.getString("subwayStationId");
        String houseType = bundle.getString("houseType");
        bundle.getString("keyword");

        // The codes are copied only when a houseType extra is present. houseType is non-empty
        // here, so "1".contains(houseType) and the checks after it match only the exact digits 1
        // to 6; for example "4" gives XQ, and any other value leaves the event's houseType
        // unchanged. placePosition is reset to 0 in every case.
        if (!TextUtils.isEmpty(houseType)) {
            if (filterHouseEvent == null) {
                filterHouseEvent = new FilterHouseEvent();
            }
            filterHouseEvent.areaCode = lsAreaCode;
            filterHouseEvent.placeCode = lsPlaceCode;
            filterHouseEvent.placeCodes = lsPlaceCode;
            filterHouseEvent.subWayId = subwayLineId;
            filterHouseEvent.subStationId = subwayStationId;
            filterHouseEvent.subStationIds = subwayStationId;
            filterHouseEvent.placePosition = 0;
            // Map the numeric house type passed in the intent to a source type
            if ("1".contains(houseType)) {
                filterHouseEvent.houseType = HouseSourceType.ZF;
            } else if ("2".contains(houseType)) {
                filterHouseEvent.houseType = HouseSourceType.ESF;
            } else if ("3".contains(houseType)) {
                filterHouseEvent.houseType = HouseSourceType.YSL;
            } else if ("4".contains(houseType)) {
                filterHouseEvent.houseType = HouseSourceType.XQ;
            } else if ("5".contains(houseType)) {
                filterHouseEvent.houseType = HouseSourceType.XX;
            } else if ("6".contains(houseType)) {
                filterHouseEvent.houseType = HouseSourceType.CJ;
            }
        }

        isMapFrom = bundle.getBoolean("isMapFrom", false);
        // When opened from the map, filterHouseEvent's defaults are reset in place. It is created
        // when neither a filter event nor a house type was passed.
        if (isMapFrom == true) {
            if (filterHouseEvent == null) {
                filterHouseEvent = new FilterHouseEvent();
            }
            filterHouseEvent.setDataDefault();
        }
        // After this assignment filterHouseEvent and mFilterEvent are the same object, so
        // onLoadFilerData's edits through either reach both.
        if (filterHouseEvent != null) {
            mFilterEvent = filterHouseEvent;
        }
    }

    /**
     * Runs 800 ms after the loader finishes, so mCityInfoList and mSubwayInfoList are already
     * filled when onFindArea and onFindSubway search them.
     */
    protected void onLoadFilerData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return;
        String lsAreaCode = bundle.getString("lsAreaCode");
        String lsPlaceCode = bundle.getString("lsPlaceCode");
        String subwayLineId = bundle.getString("subwayLineId");
        String subwayStationId = bundle.getString("subwayStationId");

        if (TextUtils.isEmpty(form) && !isMapFrom && TextUtils.isEmpty(AppSettingUtil.getLSCityCode(BaseApplication.getInstance())) && TextUtils.isEmpty(subwayLineId)) {
            return;
        }
        // Codes are applied when an LS city code is stored, the form is "search", or the screen
        // came from the map. A subway line alone gets past the guard above but not this test, and
        // then only the panel refresh further down runs. An area code takes precedence over a
        // subway line.
        if (!TextUtils.isEmpty(AppSettingUtil.getLSCityCode(BaseApplication.getInstance())) || (!TextUtils.isEmpty(form) && FORM_TYPE_SEARCH.equals(form)) || isMapFrom) {
            // With no intent event the codes are written straight into mFilterEvent.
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
        // Each case refreshes panels at fixed flipper slots (0 district view, 1 price view, 2
        // HuxingView, 3 more view, 4 SortView) and asks the concrete subclass for data by casting
        // this. XQ refreshes only price and district and requests nothing. CJ and XX do nothing
        // here.
        if (mFilterEvent.houseType != null) {
            switch (mFilterEvent.houseType) {
                case YSL:
                case NEWXF:
                    // An exception from the XfNewMoreView refresh or the XFNewListActivity cast is
                    // swallowed. The data request may then be skipped, but the district, sort,
                    // price and HuxingView refreshes below still run, which also covers YSL.
                    try {
                        ((XfNewMoreView) mVfSelectInfo.getChildAt(3)).refreshUI(mFilterEvent);
                        ((XFNewListActivity) BaseHouseListActivity.this).getXFhouseData(mFilterEvent);
                    } catch (Exception e) {

                    }
                    ((XFDistrictView) mVfSelectInfo.getChildAt(0)).refreshUIbyHouseFilterEvent(mFilterEvent);
                    ((SortView) mVfSelectInfo.getChildAt(4)).refreshUI(mFilterEvent);
                    if (mFilterEvent.houseType == HouseSourceType.NEWXF) {
                        ((XfPriceView) mVfSelectInfo.getChildAt(1)).refreshUI(mFilterEvent);

                    } else {
                        ((XfPriceView) mVfSelectInfo.getChildAt(1)).refreshUI(mFilterEvent);

                    }
                    ((HuxingView) mVfSelectInfo.getChildAt(2)).refreshUI(mFilterEvent);
                    break;
                case ESF:
                    ((TwoDistrictView) mVfSelectInfo.getChildAt(0)).refreshUIbyHouseFilterEvent(mFilterEvent);
                    ((EsfMoreView) mVfSelectInfo.getChildAt(3)).refreshUI(mFilterEvent);
                    ((SortView) mVfSelectInfo.getChildAt(4)).refreshUI(mFilterEvent);
                    ((ESFListActivity) BaseHouseListActivity.this).getEsfHouseData(mFilterEvent);
                    ((PriceView) mVfSelectInfo.getChildAt(1)).refreshUI(mFilterEvent);
                    ((HuxingView) mVfSelectInfo.getChildAt(2)).refreshUI(mFilterEvent);
                    break;
                case ZF:
                    ((TwoDistrictView) mVfSelectInfo.getChildAt(0)).refreshUIbyHouseFilterEvent(mFilterEvent);
                    ((ZfMoreView) mVfSelectInfo.getChildAt(3)).refreshUI(mFilterEvent);
                    ((SortView) mVfSelectInfo.getChildAt(4)).refreshUI(mFilterEvent);
                    ((ZFListActivity) BaseHouseListActivity.this).getZFhouseData(mFilterEvent);
                    ((PriceView) mVfSelectInfo.getChildAt(1)).refreshUI(mFilterEvent);
                    ((HuxingView) mVfSelectInfo.getChildAt(2)).refreshUI(mFilterEvent);
                    break;
                case XQ:
                    ((PriceView) mVfSelectInfo.getChildAt(1)).refreshUI(mFilterEvent);
                    ((TwoDistrictView) mVfSelectInfo.getChildAt(0)).refreshUIbyHouseFilterEvent(mFilterEvent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Looks lsAreaCode up in mCityInfoList and fills the event's district fields; an empty list or
     * empty code leaves the event untouched. Positions are one-based because placeList starts with
     * a fixed leading label before the child names. For example, with children P0, P1 and P2 and a
     * placeCode equal to P1's code, placeList becomes [leading label, P0, P1, P2], placePosition
     * becomes 2 and districtShowText becomes P1's name.
     */
    protected void onFindArea(String lsAreaCode, FilterHouseEvent filterHouseEvent) {
        if (mCityInfoList != null && mCityInfoList.size() > 0 && !TextUtils.isEmpty(lsAreaCode)) {
            for (int i = 0; i < mCityInfoList.size(); i++) {
                if (mCityInfoList.get(i).getCode().equals(lsAreaCode)) {
                    filterHouseEvent.areaPosition = i + 1;
                    filterHouseEvent.districtShowText = mCityInfoList.get(i).getName();
                    if (mCityInfoList.get(i).getChildRegions() != null && mCityInfoList.get(i).getChildRegions().size() > 0) {
                        // mPlaceInfoList and placeList are appended to as they stand, whereas
                        // onFindSubway clears its station lists before filling them.
                        filterHouseEvent.mPlaceInfoList.addAll(mCityInfoList.get(i).getChildRegions());
                        filterHouseEvent.placeList.add("\u4e0d\u9650");
                        List<String> selectedPlaceOrStationList = new ArrayList<>();
                        for (int j = 0; j < mCityInfoList.get(i).getChildRegions().size(); j++) {
                            PlaceRecord childRegions = mCityInfoList.get(i).getChildRegions().get(j);
                            filterHouseEvent.placeList.add(childRegions.getName());
                            // Without a placeCode the display text stays the area name,
                            // placePosition is left as it was and selectedPlaceOrStationList ends
                            // up empty.
                            if (!TextUtils.isEmpty(filterHouseEvent.placeCode)) {
                                if (childRegions.getCode().equals(filterHouseEvent.placeCode)) {
                                    filterHouseEvent.districtShowText = childRegions.getName();
                                    filterHouseEvent.placePosition = j + 1;
                                    selectedPlaceOrStationList.add(childRegions.getName());
                                    filterHouseEvent.placeCodes = filterHouseEvent.placeCode;
                                }
                            }

                        }
                        filterHouseEvent.selectedPlaceOrStationList = selectedPlaceOrStationList;
                    }
                }
            }
        }
    }

    /**
     * Matches the line by comparing subwayLineId with each record's id turned into a string, then
     * rebuilds mStationInfoList and stationList from scratch. Positions are one-based because
     * stationList begins with a fixed leading label. A line with no stations keeps only that label
     * and leaves selectedPlaceOrStationList as it was.
     */
    protected void onFindSubway(String subwayLineId, String subwayStationId, FilterHouseEvent filterHouseEvent) {
        if (mSubwayInfoList != null && mSubwayInfoList.size() > 0 && !TextUtils.isEmpty(subwayLineId)) {
            for (int i = 0; i < mSubwayInfoList.size(); i++) {
                if (subwayLineId.equals(mSubwayInfoList.get(i).getId() + "")) {
                    filterHouseEvent.areaPosition = i + 1;
                    filterHouseEvent.subWayId = subwayLineId;
                    filterHouseEvent.districtShowText = mSubwayInfoList.get(i).getName();
                    filterHouseEvent.mStationInfoList.clear();
                    if (mSubwayInfoList.get(i).getSubwayStations() != null) {
                        filterHouseEvent.mStationInfoList.addAll(mSubwayInfoList.get(i).getSubwayStations());
                    }
                    filterHouseEvent.stationList.clear();
                    filterHouseEvent.stationList.add("\u4e0d\u9650");
                    List<String> selectedPlaceOrStationList = new ArrayList<>();
                    if (mSubwayInfoList.get(i).getSubwayStations() != null && mSubwayInfoList.get(i).getSubwayStations().size() > 0) {
                        for (int j = 0; j < mSubwayInfoList.get(i).getSubwayStations().size(); j++) {
                            SubwayStationRecord station = mSubwayInfoList.get(i).getSubwayStations().get(j);
                            filterHouseEvent.stationList.add(station.getName());
                            // A matching station switches the display text from the line name to
                            // the station name; without a station id only the line is selected.
                            if (!TextUtils.isEmpty(subwayStationId)) {
                                if (subwayStationId.equals(station.getId() + "")) {
                                    filterHouseEvent.subStationIds = subwayStationId;
                                    filterHouseEvent.placePosition = j + 1;
                                    filterHouseEvent.districtShowText = station.getName();
                                    selectedPlaceOrStationList.add(station.getName());
                                }
                            }

                        }
                        filterHouseEvent.selectedPlaceOrStationList = selectedPlaceOrStationList;
                    }
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public Loader<CityAreaAndSubwayInfoEntity> onCreateLoader(int id, Bundle args) {
        // id and args are ignored, so every restart builds the same loader on the application
        // context.
        return new SyncCityAreaAndSubwayInfoLoader(BaseApplication.getInstance(), "");
    }

    @Override
    public void onLoadFinished(Loader<CityAreaAndSubwayInfoEntity> loader, CityAreaAndSubwayInfoEntity cityAreaAndSubwayInfoEntity) {
        // Both lists are replaced before loadDataComplete, so the subclass sees the loaded area
        // and subway data there.
        mCityInfoList = cityAreaAndSubwayInfoEntity.areaInfo;
        mSubwayInfoList = cityAreaAndSubwayInfoEntity.subwayInfo;
        loadDataComplete();
        runnable = new Runnable() {
            @Override
            public void run() {
                onLoadFilerData();
            }
        };
        // onLoadFilerData is deferred by 800 ms instead of being called here; the runnable is kept
        // so onDestroy can remove it.
        mHandler.postDelayed(runnable, 800);
    }

    @Override
    public void onLoaderReset(Loader<CityAreaAndSubwayInfoEntity> loader) {
    }

    protected abstract void loadDataComplete();

    /**
     * Binds views and click listeners and configures the list and filter bar. It reads
     * isShowBanner, already set in onCreate, and reads mHouseType before initData has run.
     */
    private void setupView() {
        mIvReturn = (ImageView) findViewById(R.id.iv_return);
        mIvHouseMapHouse = (ImageView) findViewById(R.id.tv_house_map_house);
        mImageHouseToHFZJ = (ImageView) findViewById(R.id.iv_house_to_haofangzhijian);
        mLyHouselistMessage = findViewById(R.id.ly_houselist_message);
        mTvMsgUnRead = (TextView) findViewById(R.id.tv_msg_un_read);
        mIvMsgUnRead = (ImageView) findViewById(R.id.img_message);
        mTvHouseListSearch = (TextView) findViewById(R.id.tv_house_list_search);
        lyTitleHint = (LinearLayout) findViewById(R.id.ly_title_hint);
        mTvHouseListSearchTag = (TextView) findViewById(R.id.tv_house_list_search_tag);
        lyTitleTag = (RelativeLayout) findViewById(R.id.ly_title_tag);
        mLlHomeSearch = (FrameLayout) findViewById(R.id.ll_home_search);
        mStvSelect = (FilterTypeSelectView) findViewById(R.id.stv_select);
        mRvHouse = (RecyclerViewFinal) findViewById(R.id.rv_house);
        mSrfHouse = (CustomRefreshLayout) findViewById(R.id.srf_house);
        mVfSelectInfo = (ViewFlipper) findViewById(R.id.vf_select_info);
        mTvSort = (TextView) findViewById(R.id.tv_sort);
        mTvZfFindHouse = (TextView) findViewById(R.id.tv_zf_findhouse);
        frameLayout = findViewById(R.id.no_data_fLayout);
        mTagGroup = findViewById(R.id.ll_xf_tag);
        mTvNoData = findViewById(R.id.tv_nodata);
        mIvXiaole = findViewById(R.id.iv_list_xiaole);
        mVewTitle = findViewById(R.id.vew_title);
        mBannerLlFilter = findViewById(R.id.banner_ll_filter);
        mBannerVbar = findViewById(R.id.banner_v_bar);

        // When the icon is shown, a statistics event with the house type value is sent each time
        // the screen is created.
        if (AppSettingUtil.getIsShowLeIcon(getApplicationContext())) {
            Map map = new HashMap();
            map.put("houseType", mHouseType.getValue() + "");
            StatisticUtil.onSpecialEvent("A80054528", map);
            mIvXiaole.setVisibility(View.VISIBLE);
        } else {
            mIvXiaole.setVisibility(View.GONE);
        }
        // With no banner, the filter bar is visible from the start and the list container is laid
        // out below banner_ll_filter; initBannerView makes the same change later if the banner
        // turns out to have no items.
        if (!isShowBanner) {
            mStvSelect.setVisibility(View.VISIBLE);
            mBannerVbar.setVisibility(View.VISIBLE);
            onShowBar();
            FrameLayout frameLayout = findViewById(R.id.base_house_list_fl_cont);
            ((RelativeLayout.LayoutParams) frameLayout.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.banner_ll_filter);
        }
        // Home page model 1 shows the map button and the message entry; any other value hides
        // both.
        if (AppSettingUtil.getHomePageModel(this) == 1) {
            mIvHouseMapHouse.setVisibility(View.VISIBLE);
            mLyHouselistMessage.setVisibility(View.VISIBLE);

        } else {
            mIvHouseMapHouse.setVisibility(View.GONE);
            mLyHouselistMessage.setVisibility(View.GONE);
        }
        findViewById(R.id.iv_list_xiaole).setOnClickListener(this);
        mIvHouseMapHouse.setOnClickListener(this);
        findViewById(R.id.iv_return).setOnClickListener(this);
        findViewById(R.id.ly_title_tag).setOnClickListener(this);
        findViewById(R.id.ll_home_search).setOnClickListener(this);
        findViewById(R.id.iv_house_to_haofangzhijian).setOnClickListener(this);
        findViewById(R.id.ly_houselist_message).setOnClickListener(this);
        mTvZfFindHouse.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(this);
        mRvHouse.setLayoutManager(layoutManager);
        // All item animation durations are zero and change animations are off, so inserts,
        // removals and rebinds appear without animation.
        mRvHouse.setHasFixedSize(true);
        mRvHouse.getItemAnimator().setAddDuration(0);
        mRvHouse.getItemAnimator().setChangeDuration(0);
        mRvHouse.getItemAnimator().setMoveDuration(0);
        mRvHouse.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) mRvHouse.getItemAnimator()).setSupportsChangeAnimations(false);
        // setAdapter() is called again by initSkeleton and by getPreferenceTag, which removes an
        // item from what it returns, so those calls act on the list's adapter only when the
        // subclass hands back the same instance each time.
        mRvHouse.setAdapter(setAdapter());
        mRvHouse.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The banner logic runs only while the first visible item is the banner view (id
                // BaseRecycleViewAdapter.BANNERVIEWID), banner data exists and the banner is
                // enabled; once the banner leaves the screen, this listener changes nothing.
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                View view = layoutManager.findViewByPosition(firstVisibleItem);
                if (hasBannerData && isShowBanner && view != null && view.getId() == BaseRecycleViewAdapter.BANNERVIEWID) {
                    BannerView bannerView = (BannerView) view;
                    int searciViewHeight = mBannerVbar.getHeight() + mVewTitle.getHeight();
                    float changingScale = 0;
                    if (searciViewHeight > 0) {
                        // changingScale is zero only while the banner's top sits exactly at 0,
                        // which gives the transparent bar; any scroll gives the white one. With a
                        // 40 px bar and a 120 px title, a top of -80 gives 0.5 and onShowBar. A
                        // zero combined height leaves the scale at 0.
                        changingScale = Math.abs(view.getTop()) * 1.0f / searciViewHeight;
                    }
                    if (changingScale <= 0f) {
                        onHintBar();
                    } else {
                        onShowBar();
                    }
                    if (bannerView != null) {
                        int childViewHeight = view.getHeight();
                        // With the banner at position 0, slidingHeight is just -top. Example:
                        // banner height 600 and bar plus title 160 pin the filter at slidingHeight
                        // 440. From 440 up, mStvSelect and mTagGroup show and startSliding is
                        // called. Below 440, both hide and stopSliding is called.
                        slidingHeight = firstVisibleItem * childViewHeight - view.getTop();
                        // Once the banner has scrolled under the title bar, pin the filter bar
                        if (slidingHeight >= (bannerView.getBannerViewHeight() - searciViewHeight)) {
                            if (bannerView != null) {
                                bannerView.startSliding();
                            }
                            isSlide = false;
                            mStvSelect.setVisibility(View.VISIBLE);
                            mTagGroup.setVisibility(View.VISIBLE);
                        } else {
                            isSlide = true;
                            if (bannerView != null) {
                                bannerView.stopSliding();
                            }
                            mStvSelect.setVisibility(View.GONE);
                            mTagGroup.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        // The five labels line up with flipper children 0 to 4, which onSelectDistrict,
        // onSelectPrice, onHuxingType, onSelectMore and onSelectSort open in that order.
        mStvSelect.setTvDesc(new String[]{"\u533a\u57df", "\u4ef7\u683c", "\u6237\u578b", "\u66f4\u591a", "\u6392\u5e8f"});
        mStvSelect.setSearchTypeSelectListener(this);
        // Each bind recolours the row text, because a recycled convertView would otherwise keep
        // the colour of its earlier position; the row at sortClickPosition gets C6 and the rest
        // C1.
        mSortListAdapter = new ArrayAdapter(mContext, R.layout.item_sort_list, R.id.tv_sort) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                if (sortClickPosition == position) {
                    ((TextView) view).setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                } else {
                    ((TextView) view).setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C1));
                }
                return view;
            }
        };
    }

    /**
     * Shows ten shimmering item_skeleton_houselist rows over mRvHouse and keeps skeletonScreen for
     * hiding them. If binding throws, the exception is ignored and skeletonScreen keeps its
     * previous value, null on the first call.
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
     * Creates the banner and picks the layout from getTopBannerList, which also sets
     * hasBannerData. With banner items, the title and bar go transparent. Otherwise isShowBanner
     * is forced false and the list is docked below the filter bar, as setupView does when no
     * banner was requested.
     */
    protected void initBannerView() {
        bannerView = new BannerView(this, mHouseType);
        bannerView.setOnClickFilter(this);
        if (isShowBanner && getTopBannerList().getTopBannerList().size() > 0) {
            mBannerVbar.setVisibility(View.VISIBLE);
            mVewTitle.setBackgroundColor(Color.parseColor("#00000000"));
            mBannerVbar.setBackgroundColor(Color.parseColor("#00000000"));

            try {
                // init runs only when the bar's current params do not report a dark font; any
                // exception from ImmersionBar is ignored.
                if (!ImmersionBar.with(this).getBarParams().darkFont) {
                    ImmersionBar.with(this)
                            .statusBarDarkFont(true)
                            .fitsSystemWindows(false)
                            .statusBarColor(R.color.trans).init();
                }
            } catch (Exception e) {

            }
        } else {
            isShowBanner = false;
            mStvSelect.setVisibility(View.VISIBLE);
            mBannerVbar.setVisibility(View.VISIBLE);
            onShowBar();
            FrameLayout frameLayout = findViewById(R.id.base_house_list_fl_cont);
            ((RelativeLayout.LayoutParams) frameLayout.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.banner_ll_filter);
        }
        // The bound callback closes the filter menu. setTopFilter later binds a different callback
        // in its place, and onDestroy unbinds with null.
        OnClickCallBackListener.newInstance().onBindListener(new OnClickCallBackListener.OnShowCallBack() {
            @Override
            public void onShowCallBack() {
                hiddenSearch();

            }
        });
    }

    protected abstract void initData();

    protected abstract void setSearchView();

    protected abstract boolean setIsShowTopBanner();

    protected abstract RecyclerView.Adapter<RecyclerView.ViewHolder> setAdapter();

    /**
     * A null button from getHFZJBtn does nothing; otherwise the fixed route used by the
     * iv_list_xiaole click opens and the entity's fields are not read.
     */
    public void toFHZJ(ButtonsEntity buttonsEntity) {
        if (buttonsEntity == null) {
            return;
        }
        ArouteGoActivityUtil.goToActivity("/chat/aiFindHouse");

    }

    /**
     * DSAgent.onClickView records every click before the id is dispatched; ids not listed here
     * fall through with no further action.
     */
    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        if (v.getId() == R.id.tv_house_map_house) {
            goToMap();
        } else if (v.getId() == R.id.iv_return) {
            goBack();
        } else if (v.getId() == R.id.ly_title_tag) {
            removeTag();
        } else if (v.getId() == R.id.ll_home_search) {
            search();
        } else if (v.getId() == R.id.iv_house_to_haofangzhijian) {
            AEL0003 showEvent = new AEL0003();
            showEvent.keyWord = mFilterEvent != null ? mFilterEvent.keyword : "";
            showEvent.comId = mFilterEvent != null ? mFilterEvent.comId : "";
            showEvent.mobile = UserInfoUtil.getPhone(BaseApplication.getInstance());
            showEvent.userId = UserInfoUtil.getId(BaseApplication.getInstance()) + "";
            StatisticUtil.onSpecialEvent("AEL0003", JSON.toJSONString(showEvent));
            toFHZJ(AppSettingUtil.getHFZJBtn(BaseApplication.getInstance(), "haofangzhijian"));
        } else if (v.getId() == R.id.iv_list_xiaole) {
            Map map = new HashMap();
            map.put("houseType", mHouseType.getValue() + "");
            StatisticUtil.onSpecialEvent("A97495040", map);
            ArouteGoActivityUtil.goToActivity("/chat/aiFindHouse");
        } else if (v.getId() == R.id.tv_zf_findhouse) {
            // Ignored while a filter panel is open. With no stored commute condition the user goes
            // to TongqinTypeActivity first; otherwise TongqinHouseListActivity opens with
            // isComeFromList true.
            if (mStvSelect.isSelectOpen) {
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("userId", UserInfoUtil.getId(BaseApplication.getInstance()) + "");
            StatisticUtil.onSpecialEvent("A26860544", map);

            if (TextUtils.isEmpty(AppSettingUtil.getTongqinTiaojian(BaseApplication.getInstance()))) {

                IntentUtil.gotoActivity(this, TongqinTypeActivity.class);
            } else {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isComeFromList", true);
                IntentUtil.gotoActivity(this, TongqinHouseListActivity.class, bundle);
            }
        } else if (v.getId() == R.id.ly_houselist_message) {
            ArouteGoActivityUtil.goToActivity("/msg/list", "bundle", new Bundle());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Unregisters from EventBus first, then detaches the list, empties the panels, cancels pending
     * mHandler work and stops the banner. super.onDestroy is called last. mMyAnimationDrawable is
     * nulled after clear, so nothing may use it after this.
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
            // removeCallbacksAndMessages(null) also drops restSearchData's delayed lookups and
            // refresh, not only the runnable removed just above.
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
        // Drops this listener from LoginResultManager, the same one passed to goToHalfLogin.
        LoginResultManager.getInstance().unregisterObserver(this);
        super.onDestroy();
    }

    /**
     * Every filter-bar callback follows one rule: select true hides the keyboard and opens its
     * flipper child, and false notifies OnClickCallBackListener and closes the menu. District
     * opens child 0.
     */
    @Override
    public void onSelectDistrict(boolean select) {
        if (select) {
            KeyBoardUtil.hideInput(this);
            showSearch(0);
        } else {
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }
    }

    @Override
    public void onSelectPrice(boolean select) {
        if (select) {
            KeyBoardUtil.hideInput(this);
            showSearch(1);
        } else {
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }
    }

    @Override
    public void onHuxingType(boolean select) {
        if (select) {
            KeyBoardUtil.hideInput(this);
            showSearch(2);
        } else {
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }
    }

    @Override
    public void onSelectMore(boolean select) {
        if (select) {
            KeyBoardUtil.hideInput(this);
            showSearch(3);
        } else {
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }
    }

    @Override
    public void onSelectSort(boolean select) {
        if (select) {
            KeyBoardUtil.hideInput(this);
            // For XQ the sort tab opens child 3 instead of 4.
            if (mHouseType == HouseSourceType.XQ) {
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
     * Plays the closing animation, marks the filter bar closed and resets its arrow; isSelectOpen
     * is what the tv_zf_findhouse click checks.
     */
    protected void hiddenSearch() {
        closeMenuAnim();
        mStvSelect.isSelectOpen = false;
        mStvSelect.closeSelectArrow();
    }

    /**
     * Marks the bar open and selects the panel. For NEWXF, ESF and ZF it also hides the tag row
     * and switches to the white bar. showMenuAnim then opens the panel, or closes it if it was
     * already the open one.
     */
    protected void showSearch(int index) {
        mStvSelect.isSelectOpen = true;
        mVfSelectInfo.setDisplayedChild(index);
        if (mHouseType == HouseSourceType.NEWXF || mHouseType == HouseSourceType.ESF || mHouseType == HouseSourceType.ZF) {
            mTagGroup.setVisibility(View.GONE);
            onShowBar();
        }
        showMenuAnim(index);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open filter menu and consumes the key. closeMenuAnim hides the flipper
        // only after 250 ms, so a second back within that window is consumed too.
        // OnClickCallBackListener is notified on every back press, menu open or not.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            OnClickCallBackListener.newInstance().notification();
            if (mVfSelectInfo != null && mVfSelectInfo.getVisibility() == View.VISIBLE) {
                hiddenSearch();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Uses isFromLS false, so ESF, ZF and NEWXF also request new data.
     */
    protected void onRefreshFilter(FilterHouseEvent filterHouseEvent, HouseSourceType mHouseType) {
        onRefreshFilter(filterHouseEvent, mHouseType, false);
    }

    /**
     * Pushes an event into the panels and, unless isFromLS, into the subclass's data request. XX
     * uses DistrictView only, NEWXF and YSL use the XF district and price views, and every other
     * type uses TwoDistrictView and PriceView. YSL and XQ get nothing beyond those two slots.
     */
    protected void onRefreshFilter(FilterHouseEvent filterHouseEvent, HouseSourceType mHouseType, boolean isFromLS) {
        if (HouseSourceType.XX == mHouseType) {
            ((DistrictView) mVfSelectInfo.getChildAt(0)).refreshUIbyHouseFilterEvent(filterHouseEvent);
        } else if (HouseSourceType.NEWXF == mHouseType || HouseSourceType.YSL == mHouseType) {
            ((XFDistrictView) mVfSelectInfo.getChildAt(0)).refreshUIbyHouseFilterEvent(filterHouseEvent);
            ((XfPriceView) mVfSelectInfo.getChildAt(1)).refreshUI(filterHouseEvent, isFromLS);
        } else {
            ((TwoDistrictView) mVfSelectInfo.getChildAt(0)).refreshUIbyHouseFilterEvent(filterHouseEvent);
            ((PriceView) mVfSelectInfo.getChildAt(1)).refreshUI(filterHouseEvent, isFromLS);
        }
        // ESF, ZF and NEWXF also resync the banner's tag group, and the NEWXF branch calls
        // bannerView without a null check, so it expects initBannerView to have run. For XX, slots
        // 1 and 2 hold SchoolTypeView and SchoolLevelView. CJ refreshes only slots 2, 3 and 4 and
        // sets CjMoreView's event.
        if (HouseSourceType.ESF == mHouseType) {
            ((EsfMoreView) mVfSelectInfo.getChildAt(3)).refreshUI(filterHouseEvent);
            ((SortView) mVfSelectInfo.getChildAt(4)).refreshUI(filterHouseEvent);
            ((HuxingView) mVfSelectInfo.getChildAt(2)).refreshUI(filterHouseEvent);
            if (!isFromLS) {
                ((ESFListActivity) BaseHouseListActivity.this).getEsfHouseData(filterHouseEvent);
            }
            if (bannerView != null) {
                bannerView.refreshTagGroup(filterHouseEvent);
            }
        } else if (HouseSourceType.ZF == mHouseType) {
            ((ZfMoreView) mVfSelectInfo.getChildAt(3)).refreshUI(filterHouseEvent);
            ((SortView) mVfSelectInfo.getChildAt(4)).refreshUI(filterHouseEvent);
            ((HuxingView) mVfSelectInfo.getChildAt(2)).refreshUI(filterHouseEvent);
            if (!isFromLS) {
                ((ZFListActivity) BaseHouseListActivity.this).getZFhouseData(filterHouseEvent);
            }
            if (bannerView != null) {
                bannerView.refreshTagGroup(filterHouseEvent);
            }
        } else if (HouseSourceType.XX == mHouseType) {
            ((SchoolTypeView) mVfSelectInfo.getChildAt(1)).refreshUI(filterHouseEvent);
            ((SchoolLevelView) mVfSelectInfo.getChildAt(2)).refreshUI(filterHouseEvent);
            ((XxMoreView) mVfSelectInfo.getChildAt(3)).resethUI(filterHouseEvent);
            ((SortView) mVfSelectInfo.getChildAt(4)).refreshUI(filterHouseEvent);

        } else if (HouseSourceType.CJ == mHouseType) {
            ((HuxingView) mVfSelectInfo.getChildAt(2)).refreshUI(filterHouseEvent);
            ((CjMoreView) mVfSelectInfo.getChildAt(3)).setFilterHouseEvent(filterHouseEvent);
            ((SortView) mVfSelectInfo.getChildAt(4)).refreshUI(filterHouseEvent);

        } else if (HouseSourceType.NEWXF == mHouseType) {
            ((XfNewMoreView) mVfSelectInfo.getChildAt(3)).refreshUI(filterHouseEvent);
            ((SortView) mVfSelectInfo.getChildAt(4)).refreshUI(filterHouseEvent);
            ((HuxingView) mVfSelectInfo.getChildAt(2)).refreshUI(filterHouseEvent);
            if (!isFromLS) {
                ((XFNewListActivity) BaseHouseListActivity.this).getXFhouseData(filterHouseEvent);
            }
            bannerView.refreshTagGroup(filterHouseEvent);
        }
    }

    /**
     * Returns the banner layout to its unscrolled state: transparent bar, isSlide true,
     * slidingHeight 0 and filter bar hidden, plus the tag row for NEWXF, ESF and ZF. Without a
     * banner nothing changes.
     */
    public void onSlideTop() {
        if (isShowBanner) {
            onHintBar();
            isSlide = true;
            slidingHeight = 0;
            mStvSelect.setVisibility(View.GONE);
            if (mHouseType == HouseSourceType.NEWXF || mHouseType == HouseSourceType.ESF || mHouseType == HouseSourceType.ZF) {

                mTagGroup.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Transparent style used while the banner sits under the title: clear background, white icons
     * and a transparent status bar.
     */
    protected void onHintBar() {
        mBannerLlFilter.setBackgroundColor(Color.parseColor("#00000000"));
        mIvReturn.setImageResource(R.mipmap.white_return);
        mIvHouseMapHouse.setImageResource(R.mipmap.house_list_map_white);
        mIvMsgUnRead.setImageResource(R.mipmap.house_list_message_white);
        try {
            if (!ImmersionBar.with(this).getBarParams().darkFont) {
                ImmersionBar.with(this)
                        .statusBarDarkFont(true)
                        .fitsSystemWindows(false)
                        .statusBarColor(R.color.trans)
                        .init();
            }
        } catch (Exception e) {

        }
    }

    /**
     * White title style with dark icons, used once the banner has scrolled or when there is no
     * banner.
     */
    protected void onShowBar() {
        mIvReturn.setImageResource(R.mipmap.black_return);
        mIvHouseMapHouse.setImageResource(R.mipmap.house_list_map);
        mIvMsgUnRead.setImageResource(R.mipmap.house_list_message);
        mBannerLlFilter.setBackgroundColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.white));
        try {
            if (!ImmersionBar.with(this).getBarParams().darkFont) {
                ImmersionBar.with(this)
                        .statusBarDarkFont(true)
                        .fitsSystemWindows(false)
                        .statusBarColor(R.color.white).init();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Scrolls so the banner's bottom meets the title bar before the tapped filter opens. Example:
     * banner 600, bar 40, title 120 and slidingHeight 0 give listY 160, moveY 440, and a scroll of
     * 440 plus dip2px(10). Lists of 8 items or fewer always scroll and show the white bar; longer
     * ones scroll only while isSlide is true.
     */
    protected void setTopFilter(View view) {
        if (isShowBanner && hasBannerData == true) {
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            View firstView = layoutManager.findViewByPosition(firstVisibleItem);
            if (firstView != null) {
                if (firstView.getId() == BaseRecycleViewAdapter.BANNERVIEWID) {
                    BannerView bannerView = (BannerView) firstView;
                    int bannerViewHeight = bannerView.getBannerViewHeight();
                    int listY = mBannerVbar.getHeight() + mVewTitle.getHeight() + slidingHeight;
                    int moveY = Math.abs(bannerViewHeight - listY);
                    if (layoutManager.getItemCount() <= 8) {
                        mRvHouse.scrollBy(0, moveY + DeviceUtil.dip2px(this, 10));
                        mStvSelect.setVisibility(View.VISIBLE);
                        onShowBar();
                    } else if (isSlide) {
                        mRvHouse.scrollBy(0, moveY + DeviceUtil.dip2px(this, 10));
                    }
                    if (view != null) {
                        // The filter bar's own onClick then handles the tapped view, after any
                        // scroll above has started.
                        mStvSelect.onClick(view);
                    }
                }
            }
        }
        // Replaces the callback from initBannerView with one that also closes the menu. The reset
        // below needs both conditions: the list cannot scroll down any further, and it holds three
        // items or fewer.
        OnClickCallBackListener.newInstance().onBindListener(new OnClickCallBackListener.OnShowCallBack() {
            @Override
            public void onShowCallBack() {
                hiddenSearch();
                if (mRvHouse != null && hasBannerData) {
                    boolean canScrollDown = mRvHouse.canScrollVertically(1);
                    // A short list that cannot scroll further goes back to the banner state
                    if (!canScrollDown) {
                        if (layoutManager.getItemCount() <= 3) {
                            onHintBar();
                            mStvSelect.setVisibility(View.GONE);
                            mTagGroup.setVisibility(View.GONE);
                            mRvHouse.scrollTo(0, 0);
                        }

                    }
                }
            }
        });
    }

    /**
     * With a banner, sets the no-network layout: white bar, banner sliding stopped and list docked
     * below the filter bar. Unlike onNotSearchData, it leaves mStvSelect's visibility alone.
     */
    protected void onNotWifiRefreshData() {
        if (isShowBanner) {
            onShowBar();
            if (bannerView != null) {
                bannerView.stopSliding();
            }
            mBannerVbar.setVisibility(View.VISIBLE);

            FrameLayout frameLayout = findViewById(R.id.base_house_list_fl_cont);
            ((RelativeLayout.LayoutParams) frameLayout.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.banner_ll_filter);
        }
    }

    /**
     * Same layout as onNotWifiRefreshData, and it also makes the filter bar visible.
     */
    protected void onNotSearchData() {
        if (isShowBanner) {
            onShowBar();
            if (bannerView != null) {
                bannerView.stopSliding();
            }
            mStvSelect.setVisibility(View.VISIBLE);
            mBannerVbar.setVisibility(View.VISIBLE);
            FrameLayout frameLayout = findViewById(R.id.base_house_list_fl_cont);

            ((RelativeLayout.LayoutParams) frameLayout.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.banner_ll_filter);
        }
    }

    /**
     * Returns to the banner layout. The transparent bar and hidden filter bar come back only while
     * isSlide is true, and sliding restarts. The list container gets fresh MATCH_PARENT params,
     * which drops the BELOW rule the other states add, so the list runs under the title again.
     */
    protected void onNormal() {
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
     * Builds the banner list for the current type from the cached home data. YSL and NEWXF share
     * the XF banners, while CJ and XX get none. If decodeHomeBasic returns null, the empty list
     * comes back and hasBannerData keeps its previous value.
     */
    public ListBannerEntity getTopBannerList() {
        ListBannerEntity list = new ListBannerEntity();
        List<HomeBannerEntity> homeBannerList = new ArrayList<>();
        list.setTopBannerList(homeBannerList);
        NewHomeInfoEntity newHomeInfoEntity = MMKVUtil.decodeHomeBasic();
        if (newHomeInfoEntity == null) {
            return list;
        }
        if (mHouseType == HouseSourceType.ESF) {
            if (newHomeInfoEntity.getEsfBanner() != null && newHomeInfoEntity.getEsfBanner().size() > 0) {
                homeBannerList.addAll(newHomeInfoEntity.getEsfBanner());
            }
        } else if (mHouseType == HouseSourceType.ZF) {
            if (newHomeInfoEntity.getZfBanner() != null && newHomeInfoEntity.getZfBanner().size() > 0) {
                homeBannerList.addAll(newHomeInfoEntity.getZfBanner());
            }
        } else if (mHouseType == HouseSourceType.YSL) {
            if (newHomeInfoEntity.getXfBanner() != null && newHomeInfoEntity.getXfBanner().size() > 0) {
                homeBannerList.addAll(newHomeInfoEntity.getXfBanner());
            }
        } else if (mHouseType == HouseSourceType.XQ) {
            if (newHomeInfoEntity.getXqBanner() != null && newHomeInfoEntity.getXqBanner().size() > 0) {
                homeBannerList.addAll(newHomeInfoEntity.getXqBanner());
            }
        } else if (mHouseType == HouseSourceType.NEWXF) {
            if (newHomeInfoEntity.getXfBanner() != null && newHomeInfoEntity.getXfBanner().size() > 0) {
                homeBannerList.addAll(newHomeInfoEntity.getXfBanner());
            }
        }
        list.setTopBannerList(homeBannerList);
        hasBannerData = homeBannerList.size() > 0 ? true : false;
        return list;
    }

    @Override
    public void onFilter(View view) {
        setTopFilter(view);
    }

    /**
     * A tag tapped inside the banner refilters first, then mirrors the event onto the tag row,
     * which also makes it mFilterEvent.
     */
    @Override
    public void onTagCheck(FilterHouseEvent filterHouseEvent) {
        onRefreshFilter(filterHouseEvent, mHouseType);
        refreshTagGroup(filterHouseEvent);
    }

    @Override
    public void toMap() {
        goToMap();
    }

    /**
     * When the screen was opened from the map it only finishes, so the user returns to that map;
     * otherwise the map route gets the house type and the current filter.
     */
    private void goToMap() {
        ADTU011 sourceEvent = new ADTU011();
        sourceEvent.source = mHouseType.getValue();
        StatisticUtil.onSpecialEvent("ADTU011", JSON.toJSONString(sourceEvent));
        if (isMapFrom) {
            finish();
        } else {
            ArouteGoActivityUtil.getPostcard("/map/maphouse")
                    .withSerializable("houseType", mHouseType)
                    .withParcelable("filterEvent", mFilterEvent)
                    .navigation(this);
        }
    }

    /**
     * Sends a back statistic for ESF, ZF, NEWXF, YSL and XQ, but none for CJ or XX, then calls
     * onBackPressed and hides the keyboard after it.
     */
    private void goBack() {
        switch (mHouseType) {
            case ESF:
                StatisticUtil.onSpecialEvent("ASoldList001");
                break;
            case ZF:
                StatisticUtil.onSpecialEvent("ARentList001");
                break;
            case NEWXF:
            case YSL:
                StatisticUtil.onSpecialEvent("ANewList001");
                break;
            case XQ:
                StatisticUtil.onSpecialEvent("ACommunityList001");
                break;
            case CJ:
                break;
            case XX:
                break;
            default:
                break;
        }
        onBackPressed();
        KeyBoardUtil.hideInput(this);
    }

    /**
     * Opens search with an empty keyword and comId and isRemoveTag true, where search() passes the
     * current ones. Each type sends its own whereComeFrom code, and CJ uses /house/commonsearch
     * instead of /house/recommendsearch.
     */
    private void removeTag() {
        if (mVfSelectInfo != null) hiddenSearch();
        switch (mHouseType) {
            case ESF:
                ArouteGoActivityUtil.getPostcard("/house/recommendsearch")
                        .withString("keyword", "")
                        .withString("comId", "")
                        .withBoolean("isRemoveTag", true)
                        .withInt("whereComeFrom", 82)
                        .withParcelable("filterHouseEvent", null)
                        .navigation();
                break;
            case ZF:
                ArouteGoActivityUtil.getPostcard("/house/recommendsearch")
                        .withString("keyword", "")
                        .withString("comId", "")
                        .withBoolean("isRemoveTag", true)
                        .withInt("whereComeFrom", 83)
                        .withParcelable("filterHouseEvent", null)
                        .navigation();
                break;
            case NEWXF:
            case YSL:
                ArouteGoActivityUtil.getPostcard("/house/recommendsearch")
                        .withString("keyword", "")
                        .withString("comId", "")
                        .withBoolean("isRemoveTag", true)
                        .withInt("whereComeFrom", 81)
                        .withParcelable("filterHouseEvent", null)
                        .navigation();
                break;
            case XQ:
                ArouteGoActivityUtil.getPostcard("/house/recommendsearch")
                        .withString("keyword", "")
                        .withString("comId", "")
                        .withBoolean("isRemoveTag", true)
                        .withInt("whereComeFrom", 87)
                        .withParcelable("filterHouseEvent", null)
                        .navigation();
                break;
            case XX:

                ArouteGoActivityUtil.getPostcard("/house/recommendsearch")
                        .withString("keyword", "")
                        .withString("comId", "")
                        .withBoolean("isRemoveTag", true)
                        .withInt("whereComeFrom", 89)
                        .withParcelable("filterHouseEvent", null)
                        .navigation();
                break;
            case CJ:
                ArouteGoActivityUtil.getPostcard("/house/commonsearch")
                        .withString("keyword", "")
                        .withString("comId", "")
                        .withBoolean("isRemoveTag", true)
                        .withInt("whereComeFrom", 96)
                        .withParcelable("filterHouseEvent", null)
                        .navigation();
                break;
            default:
                break;
        }
    }


    /**
     * whereComeFrom stays 0 for CJ, which opens CommonSearchActivity directly with the current
     * keyword, and for types not listed; the 0 check below then skips the route. The other types
     * share /house/recommendsearch with the current keyword and comId and isFromConfigList true.
     */
    private void search() {
        if (mVfSelectInfo != null) hiddenSearch();
        int whereComeFrom = 0;
        switch (mHouseType) {
            case ESF:
                whereComeFrom = 82;
                break;
            case ZF:
                whereComeFrom = 83;
                break;
            case NEWXF:
            case YSL:
                whereComeFrom = 81;
                break;
            case XQ:
                whereComeFrom = 87;
                break;
            case CJ:
                Bundle bundle = new Bundle();
                bundle.putInt("whereComeFrom", 96);
                bundle.putString("keyword", mFilterEvent.keyword);
                bundle.putString("comId", mFilterEvent.comId);
                bundle.putParcelable("filterHouseEvent", null);
                IntentUtil.gotoActivityNoAnim(this, CommonSearchActivity.class, bundle);

                break;
            case XX:
                whereComeFrom = 89;
                break;
            default:
                break;
        }
        if (0 == whereComeFrom) return;
        ArouteGoActivityUtil.getPostcard("/house/recommendsearch")
                .withString("keyword", mFilterEvent.keyword)
                .withString("comId", mFilterEvent.comId)
                .withBoolean("isRemoveTag", false)
                .withInt("whereComeFrom", whereComeFrom)
                .withBoolean("isFromConfigList",true)
                .withParcelable("filterHouseEvent", null)
                .navigation();
    }

    /**
     * Makes filterEvent the screen's mFilterEvent and sets each checkbox from it: a tag is checked
     * when features contains its label, and an empty features clears every tag. For NEWXF, the
     * loop skips the third tag and sets it from openIndex instead: 1 checks it and any other value
     * clears it.
     */
    public void refreshTagGroup(FilterHouseEvent filterEvent) {
        mFilterEvent = filterEvent;
        isTagGroupRefresh = true;
        if (mHouseType == HouseSourceType.NEWXF) {
            for (int i = 0; i < mTagGroup.getChildCount(); i++) {
                AppCompatCheckBox checkBox = (AppCompatCheckBox) mTagGroup.getChildAt(i);
                if ("\u6700\u8fd1\u5f00\u76d8".equals(checkBox.getText().toString())) {
                    continue;
                }
                if (!TextUtils.isEmpty(filterEvent.features) && filterEvent.features.contains(checkBox.getText().toString())) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            }
            // Child 2 is the third NEWXF tag, the one the loop above skips.
            AppCompatCheckBox checkBox = (AppCompatCheckBox) mTagGroup.getChildAt(2);
            if (mFilterEvent.openIndex == 1) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        } else if (mHouseType == HouseSourceType.ESF) {
            for (int i = 0; i < mTagGroup.getChildCount(); i++) {
                AppCompatCheckBox checkBox = (AppCompatCheckBox) mTagGroup.getChildAt(i);
                if (!TextUtils.isEmpty(filterEvent.features) && filterEvent.features.contains(checkBox.getText().toString())) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            }
        } else {
            for (int i = 0; i < mTagGroup.getChildCount(); i++) {
                AppCompatCheckBox checkBox = (AppCompatCheckBox) mTagGroup.getChildAt(i);
                if (!TextUtils.isEmpty(filterEvent.features) && filterEvent.features.contains(checkBox.getText().toString())) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            }
        }
        isTagGroupRefresh = false;
    }


    /**
     * Starts over from a new FilterHouseEvent and a request map holding only cityCode. A radius in
     * the event gives a fixed 1 km nearby filter whatever its value. Otherwise area or place
     * codes, then subway codes, are copied and looked up 300 ms later. The refresh posted at 350
     * ms runs after that lookup and, for a non-null event, passes isFromLS true, so it requests no
     * data.
     */
    protected void restSearchData(final HouseSearchEvent event, final HouseSourceType sourceType) {
        mFilterEvent = new FilterHouseEvent();
        mPostArgumentMap.clear();
        if (!TextUtils.isEmpty(currentCityCode)) {
            mPostArgumentMap.put("cityCode", currentCityCode);
        }
        if (event != null) {
            if (!TextUtils.isEmpty(event.radius)) {
                mFilterEvent.radius = "1";
                mFilterEvent.areaPosition = 1;
                mFilterEvent.houseType = sourceType;
                mFilterEvent.districtPositionName = "\u9644\u8fd1";
                mFilterEvent.districtShowText = "1" + "km";

            } else if (!TextUtils.isEmpty(event.areaCode) || !TextUtils.isEmpty(event.placeCode)) {
                mFilterEvent.houseType = sourceType;
                mFilterEvent.areaCode = event.areaCode;
                mFilterEvent.placeCodes = event.placeCode;
                mFilterEvent.placeCode = event.placeCode;
                mFilterEvent.districtPositionName = "\u533a\u57df";
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Each delayed step returns if the activity is finishing, since it can
                        // fire after the user has left.
                        if (isFinishing()) return;
                        onFindArea(event.areaCode, mFilterEvent);
                    }
                }, 300);
            } else if (!TextUtils.isEmpty(event.subwayLineId) || !TextUtils.isEmpty(event.subwayStationId)) {
                mFilterEvent.districtPositionName = "\u5730\u94c1";
                mFilterEvent.houseType = sourceType;
                mFilterEvent.subStationIds = event.subwayStationId;
                mFilterEvent.subStationId = event.subwayStationId;
                mFilterEvent.subWayId = event.subwayLineId;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) return;
                        onFindSubway(event.subwayLineId, event.subwayStationId, mFilterEvent);
                    }
                }, 300);
            } else {
                mFilterEvent.houseType = sourceType;
            }

        } else {
            mFilterEvent.houseType = sourceType;
        }
        // Posted 50 ms after the lookup, so the positions and lists onFindArea or onFindSubway
        // fill in are already on mFilterEvent when the panels refresh.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                onRefreshFilter(mFilterEvent, sourceType, event != null ? true : false);
            }
        }, 350);
    }

    /**
     * Joins the preferences with commas: [a, b] gives "a,b", and an empty or null list gives "".
     * It also clears the ESF or ZF preference flag, sends a statistic, shows a toast and removes
     * itemList from the adapter, which it casts to CommonListAdapter.
     */
    protected String getPreferenceTag(List<String> userPreference, UserPreferenceItemEntity itemList) {
        StringBuffer sb = new StringBuffer();
        if (userPreference != null && userPreference.size() > 0) {
            for (String preference : userPreference) {
                sb.append(preference).append(",");
            }
        }
        String userPreferenceTag = sb.length() > 0 ? sb.toString().substring(0, sb.length() - 1) : "";
        if (mHouseType == HouseSourceType.ESF) {
            AppSettingUtil.setUserPreferenceEsf(BaseHouseListActivity.this, false);
        } else if (mHouseType == HouseSourceType.ZF) {
            AppSettingUtil.setUserPreferenceZf(BaseHouseListActivity.this, false);
        }
        Map map = new HashMap();
        map.put("userId", UserInfoUtil.getId(BaseHouseListActivity.this) + "");
        StatisticUtil.onSpecialEvent("A93312512", map);
        CommonUtils.toast(BaseHouseListActivity.this, "\u975e\u5e38\u611f\u8c22\uff0c\u7cfb\u7edf\u5df2\u6839\u636e\u60a8\u7684\u610f\u5411\u66f4\u65b0\u4e86\u63a8\u8350\u6a21\u5757\u7684\u5185\u5bb9", 2);
        if (itemList != null && setAdapter() != null) {
            ((CommonListAdapter) setAdapter()).removeItem(itemList);
        }
        return userPreferenceTag;
    }

    /**
     * Posts the labels with the city number, the ssid common header as uuid and beGuess as type;
     * both callbacks are empty, so neither success nor failure changes anything on screen.
     */
    protected void onSaveUserPreferenceTag(String userPreferenceTag, int beGuess) {
        Map<String, String> parameter = new HashMap<>();
        parameter.put("cityCode", AppSettingUtil.getCityNo(BaseHouseListActivity.this));
        parameter.put("uuid", DSAgent.getCommonHeaders().get("ssid"));
        parameter.put("labels", userPreferenceTag);
        parameter.put("type", beGuess + "");
        Util.request("/stewardnew/common/saveUserPreferenceLabels", parameter, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResult(Result result) {

            }
        });
    }

    class MyCheckOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isTagGroupRefresh) {
                return;
            }
            String title = buttonView.getText().toString();
            // For NEWXF, the third tag sets openIndex to 1 or -1 instead of editing features, and
            // every change sends a statistic with the city and label.
            if (mHouseType == HouseSourceType.NEWXF) {
                HashMap<String, String> map = new HashMap<>();
                map.put("cityCode", AppSettingUtil.getCityNo(mContext));
                map.put("title", title);
                StatisticUtil.onSpecialEvent("A78444544", map);
                if (buttonView.isChecked()) {
                    if ("\u6700\u8fd1\u5f00\u76d8".equals(title)) {
                        mFilterEvent.openIndex = 1;
                    } else {
                        if (TextUtils.isEmpty(mFilterEvent.features)) {
                            mFilterEvent.features = title;
                        } else if (!TextUtils.isEmpty(mFilterEvent.features) && !mFilterEvent.features.contains(title)) {
                            mFilterEvent.features = mFilterEvent.features + "@" + title;
                        }
                    }


                } else {
                    if ("\u6700\u8fd1\u5f00\u76d8".equals(title)) {
                        mFilterEvent.openIndex = -1;
                    } else {
                        if (!TextUtils.isEmpty(mFilterEvent.features)) {
                            if (mFilterEvent.features.contains("@" + title)) {
                                mFilterEvent.features = mFilterEvent.features.replace("@" + title, "");
                            } else if (mFilterEvent.features.contains(title + "@")) {
                                mFilterEvent.features = mFilterEvent.features.replace(title + "@", "");
                            } else if (mFilterEvent.features.contains(title)) {
                                mFilterEvent.features = mFilterEvent.features.replace(title, "");
                            }

                        }
                    }


                }

            } else if (mHouseType == HouseSourceType.ESF) {
                if (buttonView.isChecked()) {
                    if (TextUtils.isEmpty(mFilterEvent.features)) {
                        mFilterEvent.features = title;
                    } else if (!TextUtils.isEmpty(mFilterEvent.features) && !mFilterEvent.features.contains(title)) {
                        mFilterEvent.features = mFilterEvent.features + "@" + title;
                    }

                } else {
                    if (!TextUtils.isEmpty(mFilterEvent.features)) {
                        if (mFilterEvent.features.contains("@" + title)) {
                            mFilterEvent.features = mFilterEvent.features.replace("@" + title, "");
                        } else if (mFilterEvent.features.contains(title + "@")) {
                            mFilterEvent.features = mFilterEvent.features.replace(title + "@", "");
                        } else if (mFilterEvent.features.contains(title)) {
                            mFilterEvent.features = mFilterEvent.features.replace(title, "");
                        }

                    }
                }
                // ESF turns features into tagsAnd through bannerView.getTagValueByName, the other
                // non-NEWXF types through getZFTagValueByName; both need bannerView to exist, and
                // NEWXF leaves tagsAnd alone.
                mFilterEvent.tagsAnd = bannerView.getTagValueByName(mFilterEvent.features);
            } else {
                if (buttonView.isChecked()) {
                    if (TextUtils.isEmpty(mFilterEvent.features)) {
                        mFilterEvent.features = title;
                    } else if (!TextUtils.isEmpty(mFilterEvent.features) && !mFilterEvent.features.contains(title)) {
                        mFilterEvent.features = mFilterEvent.features + "@" + title;
                    }

                } else {
                    if (!TextUtils.isEmpty(mFilterEvent.features)) {
                        if (mFilterEvent.features.contains("@" + title)) {
                            mFilterEvent.features = mFilterEvent.features.replace("@" + title, "");
                        } else if (mFilterEvent.features.contains(title + "@")) {
                            mFilterEvent.features = mFilterEvent.features.replace(title + "@", "");
                        } else if (mFilterEvent.features.contains(title)) {
                            mFilterEvent.features = mFilterEvent.features.replace(title, "");
                        }

                    }
                }
                mFilterEvent.tagsAnd = bannerView.getZFTagValueByName(mFilterEvent.features);
            }
            onRefreshFilter(mFilterEvent, mHouseType, false);
        }
    }

    /**
     * Inflates one checkbox per label, each with its own listener, 25 dp high and a quarter of the
     * screen wide after three 10 dp gaps and two 15 dp margins. For a 1080 px screen where dip2px
     * gives 30 for 10 and 45 for 15, that is (1080 - 90 - 90) / 4 = 225 px.
     */
    private void initTaggroup(String[] tags, TagGroup linearLayout) {
        for (int i = 0; i < tags.length; i++) {
            final AppCompatCheckBox textView = (AppCompatCheckBox) LayoutInflater.from(mContext).inflate(R.layout.view_xf_list_tag_item, null);
            textView.setWidth((DeviceUtil.getScreenWidth(mContext) - DeviceUtil.dip2px(mContext, 10) * 3 - DeviceUtil.dip2px(mContext, 15) * 2) / 4);
            textView.setHeight(DeviceUtil.dip2px(mContext, 25));
            textView.setText(tags[i]);
            textView.setOnCheckedChangeListener(new MyCheckOnCheckedChangeListener());
            linearLayout.addView(textView);
        }
    }

    /**
     * Stores the chat target, community data and message before goToConstactAgent, so they survive
     * a login prompt and are read again in onLoginSuccess.
     */
    public void chatXQAgent(AgentEntity agentEntity, TopSearchDisEntity topSearchDisE,
                            String autoSendMsg) {
        this.currentClickAgent = agentEntity;
        this.topSearchDisEntity = topSearchDisE;
        this.autoSendMsg = autoSendMsg;
        goToConstactAgent("");
    }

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
     * Logged out: the message and bean are parked, loginType becomes LOGIN_TYPE_CONSULT and the
     * login prompt opens with bean.comId, so bean must be non-null on this path. Logged in: a
     * second tap during a consult only shows a toast. The consult starts at once when the IM
     * module is logged in, or after imLogin succeeds.
     */
    public void gotoConsulting(String tip, final String autoSendMsg, final TopSearchDisEntity bean) {
        if (!UserInfoUtil.isLogin(mContext)) {
            this.autoSendMsg = autoSendMsg;
            this.topSearchDisEntity = bean;
            loginType = LOGIN_TYPE_CONSULT;
            LoginResultManager.getInstance().goToHalfLogin(this, this, tip, bean.comId);
            return;
        }

        if (isConsulting) {
            CommonUtils.toast(this, "\u6b63\u5728\u5339\u914d\u7ecf\u7eaa\u4eba", 2);
            return;
        }
        isConsulting = true;
        boolean isNetWorkAvailable = NetWorkUtil.isNetWorkAvailable(BaseHouseListActivity.this);
        // The consult proceeds only when isNetWorkAvailable returns true. Otherwise the flag is just
        // cleared.
        if (isNetWorkAvailable) {
            boolean isImLogin = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn();
            if (isImLogin) {
                startConsulting(autoSendMsg, bean);
            } else {
                // The listener is registered before imLogin is called, so a success logs a
                // statistic and then runs startConsulting from inside the IM callback.
                ImLoginSucceedCallBack loginSucceedListener = new ImLoginSucceedCallBack() {
                    @Override
                    public void onSucceed() {
                        HashMap map = new HashMap<>();
                        map.put("type", "1");
                        map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                        map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                        map.put("msg", "\u6210\u529f");
                        map.put("houseType", "\u5c0f\u533a");
                        StatisticUtil.onSpecialEvent("A15904000", map);
                        startConsulting(autoSendMsg, bean);
                    }

                    // On IM login failure the flag is cleared and the phone consult opens with the
                    // current agent's numbers, or with empty strings when no agent is set.
                    @Override
                    public void onFailure(int error) {
                        HashMap map = new HashMap<>();
                        map.put("type", "0");
                        map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                        map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                        map.put("msg", "\u9519\u8bef\u7801\uff1a" + error);
                        map.put("houseType", "\u5c0f\u533a");
                        StatisticUtil.onSpecialEvent("A15904000", map);
                        isConsulting = false;
                        if (currentClickAgent != null) {
                            CommonUtils.onCallConsultPhone(BaseHouseListActivity.this, currentClickAgent.workerId, currentClickAgent.mainNum,
                                    currentClickAgent.extNum, currentClickAgent.mobile, currentClickAgent.mainExtNum);
                        } else {
                            CommonUtils.onCallConsultPhone(BaseHouseListActivity.this, "", "", "", "", "");
                        }
                    }

                };
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(loginSucceedListener);
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
            }
        } else {
            // No toast is shown on this branch, unlike goToConstactAgent's offline branch.
            isConsulting = false;
        }
    }

    /**
     * Needs a bean carrying cjhqEntity; without one a toast shows and isConsulting is cleared.
     * Otherwise it builds the house attachment, hands it and the request fields to the IM module,
     * passes the fields through VerifyUtil.getKeyMap and posts startConsult. When reached from
     * onLoginSuccess it runs without the isConsulting guard.
     */
    private void startConsulting(final String defaultMsg, final TopSearchDisEntity bean) {
        if (isFinishing()) return;
        if (null != bean && null != bean.cjhqEntity) {
            final HouseMsgEntity attEntity = new HouseMsgEntity();
            attEntity.houseType = "3";
            attEntity.houseId = String.valueOf(bean.comId);
            attEntity.price = String.valueOf(bean.cjhqEntity.getXqAvgPrice());
            attEntity.houseImage = bean.cjhqEntity.getImageUrl();
            attEntity.title = bean.disTitle;
            attEntity.areaName = bean.cjhqEntity.getPlaceName();
            attEntity.placeName = bean.cjhqEntity.getPlaceName();
            if (bean.cjhqEntity.getAgentInfo() != null) {
                attEntity.workerNo = bean.cjhqEntity.getAgentInfo().workerNo;
            }
            attEntity.consultTip = defaultMsg;
            attEntity.consultType = -1;
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("type", "3");
            hashMap.put("lpId", bean.comId);
            hashMap.put("sex", String.valueOf(UserInfoUtil.getUserSex(mContext)));
            hashMap.put("userName", TextUtils.isEmpty(UserInfoUtil.getUserNameOnly(mContext)) ? UserInfoUtil.getUserInfo(mContext).nickName : UserInfoUtil.getUserNameOnly(mContext));
            hashMap.put("userTel", String.valueOf(UserInfoUtil.getPhone(mContext)));
            hashMap.put("userYxid", String.valueOf(UserInfoUtil.getImUserName(mContext)));
            hashMap.put("source", "1");
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHouseAttachment(hashMap, attEntity);
            Map mapParams = VerifyUtil.getKeyMap(this, hashMap);
            Util.request("/stewardnew/common/startConsult", mapParams, new CommonResultCallback<StartConsultingResult>(StartConsultingResult.class, false) {

                @Override
                public void onError(Call call, Exception e) {
                    // An error on a live screen clears the flag, shows a toast and logs the
                    // failure, adding the exception text when there is one.
                    if (!isFinishing()) {
                        isConsulting = false;
                        CommonUtils.toast(mContext, "\u6682\u65e0\u7ecf\u7eaa\u4eba\u54cd\u5e94\u54a8\u8be2\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", 2);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("type", "false");
                        if (e != null) {
                            map.put("msg", e.toString());
                        }
                        map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                        map.put("imId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                        map.put("houseType", "\u5c0f\u533a");
                        StatisticUtil.onSpecialEvent("A94907904", map);
                    }
                }

                @Override
                public void onResult(StartConsultingResult result) {
                    if (isFinishing()) {
                        return;
                    }
                    isConsulting = false;
                    String defaultTip = "\u6682\u65e0\u7ecf\u7eaa\u4eba\u54cd\u5e94\u54a8\u8be2\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5";
                    // A success with errorCode "0005" only shows the server message or the default
                    // tip; any other success logs and opens the consult screen with the
                    // attachment.
                    if (result.success) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("type", "true");
                        map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                        map.put("imId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                        map.put("houseType", "\u5c0f\u533a");
                        StatisticUtil.onSpecialEvent("A94907904", map);

                        if (!TextUtils.isEmpty(result.errorCode) && "0005".equalsIgnoreCase(result.errorCode)) {
                            CommonUtils.toast(mContext, !TextUtils.isEmpty(result.errorMsg) ? result.errorMsg : defaultTip, 2);
                        } else {
                            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).consultActivityStart(mContext, attEntity, true);
                        }
                    } else {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("type", "false");
                        map.put("errorCode", result.errorCode);
                        map.put("msg", result.errorMsg);
                        map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                        map.put("imId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                        map.put("houseType", "\u5c0f\u533a");
                        StatisticUtil.onSpecialEvent("A94907904", map);
                        // Failure codes: empty shows errorMsg, 0001 the default tip, 0002 and 0004
                        // a separate tip, and 0003 may open a chat. Any other code shows errorMsg,
                        // or the default tip when that is empty.
                        if (TextUtils.isEmpty(result.errorCode)) {
                            CommonUtils.toast(mContext, result.errorMsg, 2);
                        } else if ("0001".equals(result.errorCode)) {
                            CommonUtils.toast(mContext, "\u6682\u65e0\u7ecf\u7eaa\u4eba\u54cd\u5e94\u54a8\u8be2\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", 2);
                        } else if ("0002".equals(result.errorCode) || "0004".equals(result.errorCode)) {
                            CommonUtils.toast(mContext, "\u60a8\u7684\u54a8\u8be2\u64cd\u4f5c\u8fc7\u4e8e\u9891\u7e41\uff0c\u8bf7\u7a0d\u540e\u5c1d\u8bd5", 2);
                        } else if ("0003".equals(result.errorCode)) {
                            // For 0003, data with an empty workerNo opens the consult screen with
                            // false. A workerNo other than the user's own IM account opens a
                            // direct chat, through the stored IM user (after saving mdType 2) or
                            // by worker number when none is stored. Null data or the user's own
                            // number does nothing.
                            if (result.data != null && TextUtils.isEmpty(result.data.workerNo)) {
                                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).consultActivityStart(mContext, attEntity, false);
                            } else {
                                String userAccount = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getAccount();
                                if (null != result.data && !TextUtils.isEmpty(result.data.workerNo) && !userAccount.equals(result.data.workerNo)) {
                                    final IMUserRecord brokerInfo = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getIMUser(BaseHouseListActivity.this, result.data.workerNo);
                                    if (brokerInfo != null) {
                                        IMBigDataEntity bigDataEntity = new IMBigDataEntity();
                                        bigDataEntity.mdType = 2;
                                        SpUtil.saveBingData(BaseHouseListActivity.this, bigDataEntity);
                                        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(BaseHouseListActivity.this, brokerInfo);
                                    } else {
                                        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStartForHouseDetail(BaseHouseListActivity.this, result.data.workerNo);
                                    }
                                }
                            }
                        } else {
                            CommonUtils.toast(mContext, !TextUtils.isEmpty(result.errorMsg) ? result.errorMsg : defaultTip, 2);
                        }
                    }
                }
            });
        } else {
            CommonUtils.toast(mContext, "\u65e0\u5c0f\u533a\u4fe1\u606f\uff0c\u65e0\u6cd5\u54a8\u8be2", 0);
            isConsulting = false;
        }
    }


    /**
     * Follows the gotoConsulting flow without the isConsulting guard. Logged out, it parks
     * LOGIN_TYPE_AGENT_CHAT and prompts with an empty comId. Offline, it shows a toast. Otherwise
     * startChat runs at once, or after imLogin succeeds.
     */
    private void goToConstactAgent(String title) {
        if (!UserInfoUtil.isLogin(mContext)) {
            loginType = LOGIN_TYPE_AGENT_CHAT;
            LoginResultManager.getInstance().goToHalfLogin(this, this, title, "");
            return;
        }

        boolean isNetWorkAvailable = NetWorkUtil.isNetWorkAvailable(BaseHouseListActivity.this);
        if (isNetWorkAvailable) {
            boolean isImLogin = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn();
            if (isImLogin) {
                startChat(currentClickAgent, topSearchDisEntity, autoSendMsg);
            } else {
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                    @Override
                    public void onSucceed() {
                        HashMap map = new HashMap<>();
                        map.put("type", "1");
                        map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                        map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                        map.put("msg", "\u6210\u529f");
                        map.put("houseType", "\u4e8c\u624b\u623f\u5217\u8868");
                        StatisticUtil.onSpecialEvent("A15904000", map);
                        // The agent, bean and message fields are read when the callback fires, so
                        // any change to them before then changes who is contacted.
                        startChat(currentClickAgent, topSearchDisEntity, autoSendMsg);
                    }

                    @Override
                    public void onFailure(int error) {
                        HashMap map = new HashMap<>();
                        map.put("type", "0");
                        map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                        map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                        map.put("msg", "\u9519\u8bef\u7801\uff1a" + error);
                        map.put("houseType", "\u4e8c\u624b\u623f\u5217\u8868");
                        StatisticUtil.onSpecialEvent("A15904000", map);
                        if (currentClickAgent != null) {
                            CommonUtils.onCallConsultPhone(BaseHouseListActivity.this, currentClickAgent.workerId, currentClickAgent.mainNum,
                                    currentClickAgent.extNum, currentClickAgent.mobile, currentClickAgent.mainExtNum);
                        } else {
                            CommonUtils.onCallConsultPhone(BaseHouseListActivity.this, "", "", "", "", "");
                        }
                    }
                });
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
            }
        } else {
            CommonUtils.toast(BaseHouseListActivity.this, "\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc", 2);
        }
    }

    /**
     * An agent with workerNo, workerId and name goes to a direct consult only when state is 1; any
     * other state shows a toast and stops. The house attachment is added only when bean is
     * non-null, and only the first tagsNew entry is passed on. Without such an agent, the chat
     * goes to customer service, with an attachment if bean exists.
     */
    private void startChat(AgentEntity entity, TopSearchDisEntity bean, String defaultMsg) {
        if (null != entity && !TextUtils.isEmpty(entity.workerNo) && !TextUtils.isEmpty(entity.workerId) && !TextUtils.isEmpty(entity.name)) {
            if (entity.state != 1) {
                CommonUtils.toast(mContext, "\u6682\u65f6\u65e0\u6cd5\u8054\u7cfb", 2);
                return;
            }
            HouseMsgEntity attEntity = null;
            if (null != bean) {
                attEntity = new HouseMsgEntity();
                attEntity.houseType = "3";
                attEntity.houseId = bean.comId;
                if (bean.cjhqEntity != null) {
                    attEntity.price = HouseUtil.formantDot(bean.cjhqEntity.getXqAvgPrice());
                    attEntity.areaName = bean.cjhqEntity.getPlaceName();
                    attEntity.placeName = bean.cjhqEntity.getPlaceName();

                } else {
                    attEntity.price = "";
                    attEntity.areaName = "";
                    attEntity.placeName = "";
                }
                attEntity.houseImage = "";
                attEntity.title = bean.disTitle;
                attEntity.workerNo = entity.workerNo;
                attEntity.consultTip = defaultMsg;
                attEntity.consultType = -1;
                attEntity.sourceClient = "fang-andriod";
                attEntity.sendType = "point-to-point";
            }
            String tag = "";
            if (entity.tagsNew != null && entity.tagsNew.size() > 0) {
                tag = entity.tagsNew.get(0);
            }
            IMUserRecord mIMInfo = new IMUserRecord(null, entity.workerNo, entity.workerId, entity.name, entity.storePlace, entity.portrait, entity.mobile, entity.mainNum, entity.extNum,
                    entity.mainExtNum, tag);
            if (null != attEntity) {
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).toAgentCouslt(BaseHouseListActivity.this, BaseHouseListActivity.this, mIMInfo, attEntity, 2);
            } else {
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).toAgentCouslt(BaseHouseListActivity.this, BaseHouseListActivity.this, mIMInfo, null);
            }


        } else if (null != bean) {
            final HouseMsgEntity attEntity = new HouseMsgEntity();
            attEntity.houseType = "3";
            attEntity.houseId = bean.comId;
            if (bean.cjhqEntity != null) {
                attEntity.price = HouseUtil.formantDot(bean.cjhqEntity.getXqAvgPrice());
                attEntity.areaName = bean.cjhqEntity.getPlaceName();
                attEntity.placeName = bean.cjhqEntity.getPlaceName();

            } else {
                attEntity.price = "";
                attEntity.areaName = "";
                attEntity.placeName = "";
            }
            attEntity.houseImage = "";
            attEntity.title = bean.disTitle;
            attEntity.workerNo = entity != null ? entity.workerNo : "";
            attEntity.consultTip = defaultMsg;
            attEntity.consultType = -1;
            attEntity.sourceClient = "fang-andriod";
            attEntity.sendType = "point-to-point";
            chatWithKefu(attEntity);
        } else {
            chatWithKefu(null);
        }
    }

    /**
     * When the IM module has no record for the service number, a local IMUserRecord is built with
     * that number, a fixed display name and the phone string resource; the chat then opens with or
     * without the house attachment.
     */
    private void chatWithKefu(HouseMsgEntity houseMsgEntity) {
        String kefuWorkerNo = "";
        // Customer service account differs between test and release builds
        if (!CommonUtils.isOnLineRelease()) {
            kefuWorkerNo = "000001";
        } else {
            kefuWorkerNo = "445396";
        }
        IMUserRecord brokerInfo = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getIMUser(BaseHouseListActivity.this, kefuWorkerNo);
        if (brokerInfo == null) {
            brokerInfo = new IMUserRecord();
            brokerInfo.setWorkNo(kefuWorkerNo);
            brokerInfo.setBrokerName("\u793a\u4f8b\u5ba2\u670d");
            brokerInfo.setBrokerMobile(getString(R.string.tell_phone_400));
        }
        if (null != houseMsgEntity) {
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(BaseHouseListActivity.this, brokerInfo, houseMsgEntity);
        } else {
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(BaseHouseListActivity.this, brokerInfo);
        }
    }

    /**
     * Acts only when forwardName equals this activity's class name, ignoring case, so another
     * screen's login resumes nothing here. It branches on the stored loginType, not the parameter,
     * and goes straight into startConsulting or startChat without the network check or IM login
     * step.
     */
    @Override
    public void onLoginSuccess(int loginType, String forwardName) {
        if (BaseHouseListActivity.this.getClass().getName().equalsIgnoreCase(forwardName)) {
            Log.d("onLoginSuccess", "loginType : " + this.loginType + "  className : " + forwardName);
            if (this.loginType == LOGIN_TYPE_CONSULT) {
                startConsulting(autoSendMsg, topSearchDisEntity);
            } else if (this.loginType == LOGIN_TYPE_AGENT_CHAT) {
                startChat(currentClickAgent, topSearchDisEntity, autoSendMsg);
            }
        }
    }


    /**
     * The badge shows the sum of both chat unread counts, so 2 and 3 show 5; a total of 0 or less
     * hides it.
     */
    private void setRedDot() {
        int chatUnReadCount = AppSettingUtil.getTotalChat1UnReadCount(this) +
                AppSettingUtil.getTotalChat2UnReadCount(this);
        if (chatUnReadCount > 0) {
            mTvMsgUnRead.setVisibility(View.VISIBLE);
            mTvMsgUnRead.setText(chatUnReadCount + "");
        } else {
            mTvMsgUnRead.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEventMainThread(UpdateEMMsgEvent updateEMMsgEvent) {
        if (mHouseType != HouseSourceType.CJ && mHouseType != HouseSourceType.XX) {
            if(updateEMMsgEvent.isUpdateMsg){
                setRedDot();
            }
        }
    }

    /**
     * Each GoToBangWoZhaoFangEvent calls BwzfRemoteUtil.getBwzfFromRemote with 3, on the posting
     * thread like the handler above.
     */
    @Subscribe
    public void onEventMainThread(GoToBangWoZhaoFangEvent event) {
        BwzfRemoteUtil.getBwzfFromRemote(this, 3);

    }

    /**
     * Returns early when no panel is open. Otherwise it plays the out animation and hides the
     * flipper 250 ms later so the animation can finish. With a banner, the NEWXF, ESF and ZF tag
     * row reappears together with that hide; without one it reappears at once. These runnables go
     * to a new Handler, so onDestroy's clearing of mHandler does not remove them.
     */
    public void closeMenuAnim() {
        if (current_tab_position == -1) return;
        startSelectionAnim(false, current_tab_position);
        current_tab_position = -1;
        if (isShowBanner) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mVfSelectInfo != null) mVfSelectInfo.setVisibility(View.GONE);

                    if (mHouseType == HouseSourceType.NEWXF || mHouseType == HouseSourceType.ESF || mHouseType == HouseSourceType.ZF) {
                        mTagGroup.setVisibility(View.VISIBLE);
                    }
                }
            }, 250);
        } else {

            if (mHouseType == HouseSourceType.NEWXF || mHouseType == HouseSourceType.ESF || mHouseType == HouseSourceType.ZF) {
                mTagGroup.setVisibility(View.VISIBLE);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mVfSelectInfo != null) mVfSelectInfo.setVisibility(View.GONE);
                }
            }, 250);
        }

    }

    /**
     * Acts as a toggle. The open panel's index closes it, and any other index within the flipper's
     * children opens that panel and records it. An index out of range does nothing. Switching
     * panels gives the previously open one no out animation.
     */
    public void showMenuAnim(int index) {
        for (int i = 0; i < mVfSelectInfo.getChildCount(); i++) {
            if (index == i) {
                if (current_tab_position == i) {
                    closeMenuAnim();
                } else {
                    startSelectionAnim(true, index);
                    current_tab_position = i;
                }
                break;
            }
        }
    }

    /**
     * The flipper is made visible even when closing so the out animation can be seen;
     * closeMenuAnim hides it later. An out-of-range index returns after that visibility change,
     * and a panel lacking ly_content or view_bg just skips that part.
     */
    private void startSelectionAnim(boolean start, int idx) {
        mVfSelectInfo.setVisibility(View.VISIBLE);
        View selection = mVfSelectInfo.getChildAt(idx);
        if (selection == null) return;
        final View ly_content = selection.findViewById(R.id.ly_content);
        final View view_bg = selection.findViewById(R.id.view_bg);
        if (ly_content != null) {
            ly_content.setVisibility(start ? View.VISIBLE : View.GONE);
            ly_content.setAnimation(AnimationUtils.loadAnimation(
                    ly_content.getContext(),
                    start ? R.anim.searchhouse_menu_in : R.anim.searchhouse_menu_out));
        }
        if (view_bg != null) {
            view_bg.setVisibility(start ? View.VISIBLE : View.GONE);
            view_bg.setAnimation(AnimationUtils.loadAnimation(
                    view_bg.getContext(),
                    start ? R.anim.searchhouse_shadow_in : R.anim.searchhouse_shadow_out));
        }
    }



}
