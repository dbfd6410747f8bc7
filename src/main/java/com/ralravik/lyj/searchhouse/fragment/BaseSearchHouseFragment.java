/*
 * Base fragment for the house search result lists, covering resale, rental, new homes,
 * communities, schools and deals, plus the shop and office variants selected by shopxzlType. It
 * builds the shared layout: a five-tab filter bar whose tab panels live in a ViewFlipper, a row of
 * quick-filter check boxes, and a recycler list with a skeleton placeholder. Start-up runs in this
 * order: the arguments are read in onAttach, the views are built in onCreateView, and the subclass
 * hooks are called in onViewCreated. The city area and subway lists then load, and about 800 ms
 * later the argument filter is applied. All filter changes flow through the shared mFilterEvent
 * into onRefreshFilter. That method refreshes every panel and casts this to the matching subclass
 * to request data. The class also drives agent chat and consult requests, and resumes them after a
 * login started from here.
 */
package com.ralravik.lyj.searchhouse.fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.base.ui.BaseFragment;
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
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.entity.IMBigDataEntity;
import com.belrario.common.entity.Result;
import com.belrario.common.entity.StartConsultingResult;
import com.belrario.common.houseinfo.entity.TopSearchDisEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.loader.SyncCityAreaAndSubwayInfoLoader;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.statistic.AEL0003;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.OnClickCallBackListener;
import com.belrario.common.utils.SpUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.CustomRefreshLayout;
import com.belrario.common.widget.FilterTypeSelectView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.loadmore.RecyclerViewFinal;
import com.belrario.uilibrary.skeleton.Skeleton;
import com.belrario.uilibrary.skeleton.SkeletonScreen;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.activity.SearchHouseResultActivity;
import com.ralravik.lyj.searchhouse.activity.TongqinHouseListActivity;
import com.ralravik.lyj.searchhouse.activity.TongqinTypeActivity;
import com.ralravik.lyj.searchhouse.entity.UserPreferenceItemEntity;
import com.ralravik.lyj.searchhouse.event.HouseSearchEvent;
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
import com.ralravik.lyj.searchhouse.view.XqMoreView;
import com.ralravik.lyj.searchhouse.view.XxMoreView;
import com.ralravik.lyj.searchhouse.view.ZfMoreView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseSearchHouseFragment extends BaseFragment implements FilterTypeSelectView.SearchTypeSelectListener, LoaderManager.LoaderCallbacks<CityAreaAndSubwayInfoEntity>, View.OnClickListener, LoginResultManager.LoginResultListener {

    //登录标识,哪一个模块的搜索列表登录
    protected static final int LOGIN_TYPE_HOUSE_COLLECTION = 2;//房源收藏
    /**
     * The LOGIN_TYPE_* values are stored in loginType just before a half login is started, so that
     * onLoginSuccess can resume the action the user asked for.
     */
    protected static final int LOGIN_TYPE_AGENT_CHAT = 6;//微聊
    protected static final int LOGIN_TYPE_CONSULT = 7;//咨询
    protected static final int LOGIN_TYPE_FOCUS = 8;//关注

    /**
     * List of houses, filled by the adapter the subclass returns from setAdapter. onDestroy sets
     * it to null, so no code may touch it after destruction.
     */
    public RecyclerViewFinal mRvHouse;
    /**
     * Refresh layout around the list. The scroll listener turns it on and off, and it is only
     * re-enabled at the bottom while isHasMore is true.
     */
    public CustomRefreshLayout mSrfHouse;
    protected TextView mTvNoData;
    protected LinearLayoutManager layoutManager;
    /**
     * Filter tab bar. Its isSelectOpen flag tells onClick to ignore the commute-search button
     * while a panel is open.
     */
    protected FilterTypeSelectView mStvSelect;
    /**
     * Holds one panel per filter tab. The code casts children by index: 0 is district, 1 is price
     * or school type, 2 is layout or school level, 3 is more, and 4 is sort. For the community
     * type, children 2 and 3 are the more and sort panels instead.
     */
    public ViewFlipper mVfSelectInfo;
    /**
     * No-data container. hiddenSearch checks whether it is visible before it posts the expand
     * event for shop and office lists.
     */
    protected FrameLayout frameLayout;
    protected LinearLayout mTagGroup;
    protected HorizontalScrollView tagScrollView;//标签栏
    protected LinearLayout mBannerLlFilter;
    /**
     * Follow-button container. onViewCreated shows it only for residential resale and rental
     * lists.
     */
    public FrameLayout lyGuanzhu;
    private ImageView ivGuanzhuText;
    private ImageView ivGuanzhuCircle;

    /**
     * Read from the "searchType" argument in getIntentData. This class does not use it otherwise.
     */
    protected int searchType;
    protected int shopxzlType;//0 住宅  1商铺出租 2商铺出售 3写字楼出租 4写字楼出售
    protected int loginType;//用于登录后判断跳转到哪个模块

    /**
     * Paging and sort state left at default values for subclasses to use. This class does not
     * change them.
     */
    int pageNo = 1;
    int sortClickPosition = 0;


    /**
     * Request parameters. restSearchData clears the map and puts back only "cityCode" when
     * currentCityCode is not empty.
     */
    protected HashMap<String, String> mPostArgumentMap = new HashMap<String, String>();

    /**
     * Replaced by the loader result in onLoadFinished. onFindArea looks up area codes here, and
     * the matching index, shifted by one, becomes areaPosition.
     */
    protected ArrayList<AreaRecord> mCityInfoList = new ArrayList<>();
    /**
     * Subway lines from the loader. onFindSubway compares each line's id, turned into a string,
     * with the requested line id.
     */
    protected ArrayList<SubwayRecord> mSubwayInfoList = new ArrayList<>();

    /**
     * The live filter shared by all panels, the tag check boxes and the data requests. It is
     * replaced in getIntentData, onLoadFilerData, refreshTagGroup and restSearchData, so keep no
     * separate reference to it.
     */
    protected FilterHouseEvent mFilterEvent = new FilterHouseEvent();
    protected HouseSourceType mHouseType = HouseSourceType.ESF;//默认是二手房列表
    protected SkeletonScreen skeletonScreen;

    /**
     * While false, reaching the bottom of the list does not re-enable the refresh layout.
     */
    protected boolean isHasMore = true;

    /**
     * Carries the delayed filter application and the focus-hint hide. onDestroy removes every
     * callback on it.
     */
    protected Handler mHandler = new Handler();

    /**
     * Captured once when the fragment is constructed. A later change of the city setting is not
     * seen by restSearchData.
     */
    protected String currentCityCode = AppSettingUtil.getCityNo(BaseApplication.getInstance());

    protected boolean isScreen = false;
    /**
     * The resale tag listener sets this to false each time a quick tag changes.
     */
    protected boolean isSearch = false;
    protected boolean isMapFrom = false;//地图选择数据跳转至列表
    protected boolean isHomeMenuHouseListTo = false;

    /**
     * Text sent automatically when a chat or consult opens. It is stored before login so
     * onLoginSuccess can pass it on.
     */
    private String autoSendMsg;
    protected TopSearchDisEntity topSearchDisEntity;
    protected AgentEntity currentClickAgent;

    /**
     * Filter built from the arguments in getIntentData. onLoadFilerData fills in its area or
     * subway fields and then makes it mFilterEvent.
     */
    private FilterHouseEvent filterHouseEvent = null;

    /**
     * Source of the launch. When it equals FORM_TYPE_SEARCH, onLoadFilerData applies the area and
     * subway arguments even if no stored list-city code exists.
     */
    protected String form = "";

    public static final String FORM_TYPE_SEARCH = "search";

    /**
     * onDestroy clears it and sets it to null, so any use after destruction fails with a null
     * pointer.
     */
    public MyAnimationDrawable mMyAnimationDrawable = new MyAnimationDrawable();

    /**
     * Gets the house type from the subclass before setupView runs, because setupView and the
     * scroll listener branch on mHouseType.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_base_search_house, container, false);
        mHouseType = setHouseType();
        setupView(rootView);
        return rootView;
    }

    /**
     * Android calls onAttach before onCreateView, so the filter from the arguments is already in
     * place when the views and subclass hooks run.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        getIntentData();
    }

    /**
     * Wires the screen in a fixed order. initData runs first, then the filter is stamped with this
     * fragment's type. Next come the search view and the tag row, whose resale labels depend on
     * mFilterEvent.comId. The loader restarts with id 0, so onLoadFinished always gets fresh area
     * data, and the skeleton is shown while it loads.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The header image that leads to the assistant page belongs to the host activity. It is
        // only wired when the host is SearchHouseResultActivity, and its clicks arrive in onClick.
        if (getActivity() != null && getActivity() instanceof SearchHouseResultActivity) {
            ((SearchHouseResultActivity) getActivity()).mImageHouseToHFZJ.setOnClickListener(this);
        }

        initData();
        // This overwrites any house type parsed from the "houseType" argument, so the subclass's
        // type always wins.
        mFilterEvent.houseType = mHouseType;
        //设置默认搜索框信息
        setSearchView();
        // Builds the quick-tag row after setSearchView, using the current comId.
        refreshTagData();
        //获取默认信息
        getActivity().getSupportLoaderManager().restartLoader(0, null, this);
        // The skeleton replaces the list with ten placeholder rows until a subclass hides it.
        initSkeleton();

        // The follow button and its hint are only for residential lists, where shopxzlType is 0 or
        // below. canShowFocusText is read from the setting stored for resale or rental, and the
        // scroll listener writes it back after the hint has been shown once.
        if (shopxzlType <= 0) {
            //是否弹出关注属性按钮
            if (mHouseType == HouseSourceType.ESF) {
                canShowFocusText = AppSettingUtil.getEsfFocusShow(BaseApplication.getInstance());
                if (lyGuanzhu != null)
                    lyGuanzhu.setVisibility(View.VISIBLE);
            } else if (mHouseType == HouseSourceType.ZF) {
                canShowFocusText = AppSettingUtil.getZfFocusShow(BaseApplication.getInstance());
                if (lyGuanzhu != null)
                    lyGuanzhu.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rebuilds the quick-tag check boxes for the current type. For house types other than new
     * homes, resale, rental and community, the row is left unchanged.
     */
    private void refreshTagData() {
        if (shopxzlType <= 0) {
            // The order of these labels matters: refreshTagGroup reads child index 2 as the "最近开盘"
            // box.
            if (mHouseType == HouseSourceType.NEWXF) {//新房
                String[] labels = new String[]{"VR看房", "优惠楼盘", "最近开盘", "免费专车"};
                initTaggroup(labels, mTagGroup);

            } else if (mHouseType == HouseSourceType.ESF) {//二手房

                // For one specific city number, a server switch decides whether the
                // reference-price tags lead the resale row. Every resale variant adds "小区笋盘" only
                // when a community id (comId) is present.
                if (AppSettingUtil.getCityNo(BaseApplication.getInstance()).equals("000002")) {
                    // A switch value of 1 puts the two reference-price tags first and drops "VR看房"
                    // and "近地铁".
                    if (AppSettingUtil.getGuidePriceButtonSwitch(BaseApplication.getInstance()) == 1) {
                        if (TextUtil.isValidate(mFilterEvent.comId)) {
                            String[] labels = new String[]{"低于参考价", "与参考价相近", "业主急卖", "满五唯一", "小区笋盘", "红本在手", "只看住宅", "有电梯"};
                            initTaggroup(labels, mTagGroup);
                        } else {
                            String[] labels = new String[]{"低于参考价", "与参考价相近", "业主急卖", "满五唯一", "红本在手", "只看住宅", "有电梯"};
                            initTaggroup(labels, mTagGroup);
                        }
                    } else {
                        if (TextUtil.isValidate(mFilterEvent.comId)) {
                            String[] labels = new String[]{"小区笋盘", "业主急卖", "满五唯一", "VR看房", "红本在手", "近地铁", "只看住宅", "有电梯"};
                            initTaggroup(labels, mTagGroup);
                        } else {
                            String[] labels = new String[]{"业主急卖", "满五唯一", "VR看房", "红本在手", "近地铁", "只看住宅", "有电梯"};
                            initTaggroup(labels, mTagGroup);

                        }
                    }
                } else {
                    if (TextUtil.isValidate(mFilterEvent.comId)) {
                        String[] labels = new String[]{"小区笋盘", "业主急卖", "满五唯一", "VR看房", "红本在手", "近地铁", "只看住宅", "有电梯"};
                        initTaggroup(labels, mTagGroup);
                    } else {
                        String[] labels = new String[]{"业主急卖", "满五唯一", "VR看房", "红本在手", "近地铁", "只看住宅", "有电梯"};
                        initTaggroup(labels, mTagGroup);

                    }
                }
            } else if (mHouseType == HouseSourceType.ZF) {//租房
                // Rental tags. Their names must appear in zfTagNames, or getZFTagValueByName
                // produces no code for them.
                String[] labels = new String[]{"VR看房", "随时可看", "拎包入住", "近地铁"};
                initTaggroup(labels, mTagGroup);
            } else if (mHouseType == HouseSourceType.XQ) { //小区
                // Community lists never show the tag row.
                tagScrollView.setVisibility(View.GONE);
            }
        } else {
            // Shop and office lists, where shopxzlType is above 0, have no tag row.
            tagScrollView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the launch arguments into filterHouseEvent. When "houseType" is given, it also copies
     * the area, place and subway codes in, and resets placePosition to 0.
     */
    private void getIntentData() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            searchType = bundle.getInt("searchType");
            form = bundle.getString("form");
            filterHouseEvent = bundle.getParcelable("filterHouseEvent");
            String lsAreaCode = bundle.getString("lsAreaCode");
            String lsPlaceCode = bundle.getString("lsPlaceCode");
            String subwayLineId = bundle.getString("subwayLineId");
            String subwayStationId = bundle.getString("subwayStationId");
            String houseType = bundle.getString("houseType");
            bundle.getString("keyword");
            // Because houseType is known to be non-empty here, "1".contains(houseType) holds only
            // when houseType is exactly "1". Values outside "1" to "6" leave the house type
            // unchanged.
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
            // A launch from the map resets the filter to its defaults, which drops any codes
            // copied above. onLoadFilerData copies them in again from the arguments.
            isMapFrom = bundle.getBoolean("isMapFrom", false);
            //地图找房默认重置一下
            if (isMapFrom) {
                if (filterHouseEvent == null) {
                    filterHouseEvent = new FilterHouseEvent();
                }
                filterHouseEvent.setDataDefault();
            }
            // mFilterEvent keeps its fresh default instance when no filter came from the
            // arguments.
            if (filterHouseEvent != null)
                mFilterEvent = filterHouseEvent;
        }

    }

    /**
     * Called in setupView, initSkeleton and getPreferenceTag. getPreferenceTag removes an item
     * from the returned adapter, so the list on screen only changes if this returns the adapter
     * already attached.
     */
    protected abstract RecyclerView.Adapter<RecyclerView.ViewHolder> setAdapter();

    /**
     * Runs in onViewCreated before the filter type is set and before the loader starts.
     */
    protected abstract void initData();

    /**
     * Called from onLoadFinished after mCityInfoList and mSubwayInfoList hold the loaded data, and
     * before the delayed onLoadFilerData runs.
     */
    protected abstract void loadDataComplete();

    /**
     * Called once in onCreateView. The result drives the tags, the panels, the follow button and
     * statistics.
     */
    protected abstract HouseSourceType setHouseType();

    protected abstract void setSearchView();

    /**
     * Applies the area or subway from the arguments to the panels and requests the first page. It
     * runs 800 ms after the loader finishes, so the lists used by onFindArea and onFindSubway are
     * filled.
     */
    protected void onLoadFilerData() {
        Bundle bundle = getArguments();
        if (bundle == null)
            return;

        String lsAreaCode = bundle.getString("lsAreaCode");
        String lsPlaceCode = bundle.getString("lsPlaceCode");
        String subwayLineId = bundle.getString("subwayLineId");
        String subwayStationId = bundle.getString("subwayStationId");

        // Nothing is applied when the fragment was not opened from search, not from the map, and
        // has neither a stored list-city code nor a subway line.
        if (TextUtils.isEmpty(form) && !isMapFrom && TextUtils.isEmpty(AppSettingUtil.getLSCityCode(BaseApplication.getInstance())) && TextUtils.isEmpty(subwayLineId)) {
            return;
        }

        // The codes are copied in when any of these holds: a list-city code is stored, the launch
        // came from search, or it came from the map. An area code takes precedence over a subway
        // line.
        if (!TextUtils.isEmpty(AppSettingUtil.getLSCityCode(BaseApplication.getInstance())) || (!TextUtils.isEmpty(form) && FORM_TYPE_SEARCH.equals(form)) || isMapFrom) {
            // Without argument-built filter, the codes are written straight into the live
            // mFilterEvent.
            if (filterHouseEvent == null) {
                filterHouseEvent = mFilterEvent;
            }
            filterHouseEvent.areaCode = lsAreaCode;
            filterHouseEvent.placeCode = lsPlaceCode;
            filterHouseEvent.placeCodes = lsPlaceCode;
            filterHouseEvent.subWayId = subwayLineId;
            filterHouseEvent.subStationId = subwayStationId;
            filterHouseEvent.subStationIds = subwayStationId;

            if (!TextUtils.isEmpty(lsAreaCode)) { //区域
                onFindArea(lsAreaCode, filterHouseEvent);
            } else if (!TextUtils.isEmpty(subwayLineId)) {  //地铁
                onFindSubway(subwayLineId, subwayStationId, filterHouseEvent);
            }
        }

        // filterHouseEvent may be the same object as mFilterEvent. Assigning it here makes both
        // hold the edited filter.
        if (filterHouseEvent != null)
            mFilterEvent = filterHouseEvent;

        // Each case casts this to the subclass for its type. Opening, for example, a rental list
        // from a fragment that is not one of the rental classes throws ClassCastException.
        if (null != mFilterEvent.houseType) {
            switch (mFilterEvent.houseType) {
                // Community lists have a price panel at index 1. The district panel is refreshed
                // before the data request.
                case XQ:
                    ((PriceView) mVfSelectInfo.getChildAt(1)).refreshUI(mFilterEvent);

                    ((TwoDistrictView) mVfSelectInfo.getChildAt(0)).refreshUIbyHouseFilterEvent(mFilterEvent);
                    ((SearchXqListFragment) this).getDistricthouseData(mFilterEvent);
                    break;
                case ZF:
                    ((TwoDistrictView) mVfSelectInfo.getChildAt(0)).refreshUIbyHouseFilterEvent(mFilterEvent);
                    // Any exception from refreshing the more panel is swallowed, so the sort,
                    // price and layout panels and the request still run.
                    try {
                        ((ZfMoreView) mVfSelectInfo.getChildAt(3)).refreshUI(mFilterEvent);
                    } catch (Exception e) {
                    }
                    ((SortView) mVfSelectInfo.getChildAt(4)).refreshUI(mFilterEvent);
                    // shopxzlType picks the rental subclass: 0 or below is residential, 1 is shop
                    // rental and 3 is office rental. Other values request nothing.
                    if (shopxzlType <= 0) {
                        ((SearchZfListFragment) this).getZFhouseData(mFilterEvent);
                    } else if (shopxzlType == 1) {
                        ((SearchShopRentListFragment) this).getZFhouseData(mFilterEvent);
                    } else if (shopxzlType == 3) {
                        ((SearchXZLRentListFragment) this).getZFhouseData(mFilterEvent);
                    }
                    ((PriceView) mVfSelectInfo.getChildAt(1)).refreshUI(mFilterEvent);
                    ((HuxingView) mVfSelectInfo.getChildAt(2)).refreshUI(mFilterEvent);
                    break;
                case ESF:
                    ((TwoDistrictView) mVfSelectInfo.getChildAt(0)).refreshUIbyHouseFilterEvent(mFilterEvent);
                    try {
                        ((EsfMoreView) mVfSelectInfo.getChildAt(3)).refreshUI(mFilterEvent);
                    } catch (Exception e) {
                    }
                    ((SortView) mVfSelectInfo.getChildAt(4)).refreshUI(mFilterEvent);
                    // shopxzlType picks the resale subclass: 0 or below is residential, 2 is shop
                    // sale and 4 is office sale.
                    if (shopxzlType <= 0) {
                        ((SearchEsfListFragment) this).getEsfHouseData(mFilterEvent);
                    } else if (shopxzlType == 2) {
                        ((SearchShopBuyListFragment) this).getEsfHouseData(mFilterEvent);
                    } else if (shopxzlType == 4) {
                        ((SearchXZLBuyListFragment) this).getEsfHouseData(mFilterEvent);
                    }
                    ((PriceView) mVfSelectInfo.getChildAt(1)).refreshUI(mFilterEvent);
                    ((HuxingView) mVfSelectInfo.getChildAt(2)).refreshUI(mFilterEvent);
                    break;
                case YSL:
                case NEWXF:
                    // The request to the new-home subclass is inside the try, so a failed
                    // more-panel refresh also skips the data request.
                    try {
                        ((XfNewMoreView) mVfSelectInfo.getChildAt(3)).refreshUI(mFilterEvent);
                        ((SearchXfListFragment) this).getXFhouseData(mFilterEvent);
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
            }

        }

    }

    /**
     * Finds the area whose code equals lsAreaCode and fills the filter for the two-level district
     * panel. It sets the area index, the place names, and the selected place when placeCode
     * matches. An empty list or an empty code changes nothing.
     */
    protected void onFindArea(String lsAreaCode, FilterHouseEvent filterHouseEvent) {
      /*处理区域*/
        if (mCityInfoList != null && mCityInfoList.size() > 0 && !TextUtils.isEmpty(lsAreaCode)) {
            // Each area is compared, so with duplicate codes the last match wins.
            for (int i = 0; i < mCityInfoList.size(); i++) {
                if (mCityInfoList.get(i).getCode().equals(lsAreaCode)) {
                    // Positions are one-based because index 0 of the place list is the "不限" entry.
                    // For example, a match at i = 2 gives areaPosition 3.
                    filterHouseEvent.areaPosition = i + 1;
                    filterHouseEvent.districtShowText = mCityInfoList.get(i).getName();
                    //获取第二级
                    if (mCityInfoList.get(i).getChildRegions() != null && mCityInfoList.get(i).getChildRegions().size() > 0) {
                        // The place lists are rebuilt only when the area has child regions. An
                        // area without them keeps the previous lists.
                        filterHouseEvent.mPlaceInfoList.clear();
                        filterHouseEvent.mPlaceInfoList.addAll(mCityInfoList.get(i).getChildRegions());
                        filterHouseEvent.placeList.clear();
                        filterHouseEvent.placeList.add("不限");
                        List<String> typeList = new ArrayList<>();
                        for (int j = 0; j < mCityInfoList.get(i).getChildRegions().size(); j++) {
                            PlaceRecord topSearch = mCityInfoList.get(i).getChildRegions().get(j);
                            filterHouseEvent.placeList.add(topSearch.getName());
                            // When a child code equals placeCode, that child becomes the label and
                            // the selection. For example, a match at j = 0 sets placePosition 1,
                            // and placeList[1] holds that child's name.
                            if (!TextUtils.isEmpty(filterHouseEvent.placeCode) && topSearch.getCode().equals(filterHouseEvent.placeCode)) {
                                filterHouseEvent.districtShowText = topSearch.getName();
                                filterHouseEvent.placePosition = j + 1;
                                typeList.add(topSearch.getName());
                                filterHouseEvent.placeCodes = filterHouseEvent.placeCode;
                            }
                        }
                        // If no child matched placeCode, the selection is left as an empty list.
                        filterHouseEvent.selectedPlaceOrStationList = typeList;
                    }
                }
            }
        }

    }

    /**
     * Subway version of onFindArea. It finds the line by id, resets the station lists with "不限"
     * first, and marks the station whose id equals subwayStationId.
     */
    protected void onFindSubway(String item, String subwayStationId, FilterHouseEvent filterHouseEvent) {
            /*处理地铁*/
        if (mSubwayInfoList != null && mSubwayInfoList.size() > 0 && !TextUtils.isEmpty(item)) {
            for (int i = 0; i < mSubwayInfoList.size(); i++) {
                // Line ids are compared as strings, so the id is turned into text first.
                if (item.equals(mSubwayInfoList.get(i).getId() + "")) {
                    filterHouseEvent.areaPosition = i + 1;
                    filterHouseEvent.subWayId = item;
                    filterHouseEvent.districtShowText = mSubwayInfoList.get(i).getName();
                    //获取第二级
                    filterHouseEvent.mStationInfoList.clear();
                    // The station list is cleared before the null check, so a line without
                    // stations leaves it empty.
                    if (mSubwayInfoList.get(i).getSubwayStations() != null) {
                        filterHouseEvent.mStationInfoList.addAll(mSubwayInfoList.get(i).getSubwayStations());
                    }
                    //第二级不限
                    filterHouseEvent.stationList.clear();
                    filterHouseEvent.stationList.add("不限");
                    List<String> typeList = new ArrayList<>();
                    if (mSubwayInfoList.get(i).getSubwayStations() != null && mSubwayInfoList.get(i).getSubwayStations().size() > 0) {
                        for (int j = 0; j < mSubwayInfoList.get(i).getSubwayStations().size(); j++) {
                            filterHouseEvent.stationList.add(mSubwayInfoList.get(i).getSubwayStations().get(j).getName());
                            // Like placePosition, the station index is offset by one to skip "不限".
                            // For example, j = 4 gives placePosition 5.
                            if (!TextUtils.isEmpty(subwayStationId) && subwayStationId.equals(mSubwayInfoList.get(i).getSubwayStations().get(j).getId() + "")) {
                                filterHouseEvent.subStationIds = subwayStationId;
                                filterHouseEvent.placePosition = j + 1;
                                filterHouseEvent.districtShowText = mSubwayInfoList.get(i).getSubwayStations().get(j).getName();
                                typeList.add(mSubwayInfoList.get(i).getSubwayStations().get(j).getName());
                            }
                        }
                        // selectedPlaceOrStationList is replaced only when the line has stations.
                        filterHouseEvent.selectedPlaceOrStationList = typeList;

                    }
                }
            }

        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The same loader type is created for every id. The empty string is passed through unchanged.
     */
    @Override
    public Loader<CityAreaAndSubwayInfoEntity> onCreateLoader(int id, Bundle args) {
        return new SyncCityAreaAndSubwayInfoLoader(BaseApplication.getInstance(), "");
    }

    /**
     * Assumes data is non-null. The subclass is told that loading is done before the argument
     * filter is applied.
     */
    @Override
    public void onLoadFinished(Loader<CityAreaAndSubwayInfoEntity> loader, CityAreaAndSubwayInfoEntity data) {
        mCityInfoList = data.areaInfo;
        mSubwayInfoList = data.subwayInfo;
        loadDataComplete();

        // Stored in a field so onDestroy can remove it if the fragment dies within the 800 ms
        // delay.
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
     * Binds the views, sets up a vertical-only list with all item animations turned off, and
     * attaches the scroll behaviour and the filter bar listener.
     */
    private void setupView(View view) {
        mStvSelect = (FilterTypeSelectView) view.findViewById(R.id.stv_select);
        // The line under the filter bar shows only while a panel is open, as toggled by showSearch
        // and hiddenSearch.
        mStvSelect.bottomLine.setVisibility(View.GONE);
        mRvHouse = (RecyclerViewFinal) view.findViewById(R.id.rv_house);
        mSrfHouse = (CustomRefreshLayout) view.findViewById(R.id.srf_house);
        mVfSelectInfo = (ViewFlipper) view.findViewById(R.id.vf_select_info);

        frameLayout = (FrameLayout) view.findViewById(R.id.no_data_fLayout);

        mTagGroup = (LinearLayout) view.findViewById(R.id.ll_tag);
        tagScrollView = view.findViewById(R.id.sv_tag);

        mTvNoData = (TextView) view.findViewById(R.id.tv_nodata);
        mBannerLlFilter = (LinearLayout) view.findViewById(R.id.banner_ll_filter);

        lyGuanzhu = view.findViewById(R.id.ly_guanzhu);
        ivGuanzhuText = view.findViewById(R.id.iv_guanzhu_text);
        ivGuanzhuCircle = view.findViewById(R.id.iv_guanzhu_circle);
        ivGuanzhuText.setOnClickListener(this);
        ivGuanzhuCircle.setOnClickListener(this);

        // Stops horizontal scrolling so that only vertical scrolling reaches the list.
        layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        mRvHouse.setLayoutManager(layoutManager);
        // Setting the durations to zero and turning off change animations stops list items from
        // flashing or moving when they are updated.
        mRvHouse.setHasFixedSize(true);
        //remove item change anim
        mRvHouse.getItemAnimator().setAddDuration(0);
        mRvHouse.getItemAnimator().setChangeDuration(0);
        mRvHouse.getItemAnimator().setMoveDuration(0);
        mRvHouse.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) mRvHouse.getItemAnimator()).setSupportsChangeAnimations(false);

        // The adapter comes from the subclass and must be ready by the time onCreateView runs.
        mRvHouse.setAdapter(setAdapter());
        // Toggles the refresh layout by scroll position and shows the follow hint once, after the
        // user has scrolled more than half a screen.
        mRvHouse.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //第一项完全可见时禁用刷新控件
                int i = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                // A completely visible first item turns the refresh layout off. That happens even
                // when the last item is also fully visible, because the bottom check below may
                // turn it back on.
                if (i == 0) {
                    mSrfHouse.setEnabled(false);
                }
                //判断reachBottom
                int lastItemCompletelyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                // The refresh layout is enabled only at the last item and only while isHasMore is
                // true.
                if (lastItemCompletelyVisibleItemPosition == linearLayoutManager.getItemCount() - 1) {
                    //可以上拉刷新
                    if (isHasMore)
                        mSrfHouse.setEnabled(true);
                }

                // mmRvScrollY adds up dy across scrolls. It is never reset, so the hint triggers
                // at most once for each fragment instance.
                mmRvScrollY += dy;
                // The shown flag is saved in the setting before the animation starts, so the hint
                // is not shown again on later visits.
                if (canShowFocusText && mmRvScrollY > DeviceUtil.getScreenHeight(BaseApplication.getInstance()) / 2) {
                    if (mHouseType == HouseSourceType.ESF) {
                        AppSettingUtil.setEsfFocusShow(BaseApplication.getInstance());
                    } else if (mHouseType == HouseSourceType.ZF) {
                        AppSettingUtil.setZfFocusShow(BaseApplication.getInstance());
                    }
                    canShowFocusText = false;

                    // Slides the hint in by moving its right margin from minus 212 dp to 0 over
                    // 500 ms. For example, with a density of 3 that is from minus 636 px to 0.
                    final ValueAnimator valueAnimator = ValueAnimator.ofInt(-DeviceUtil.dip2px(getActivity(), 212), 0);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivGuanzhuText.getLayoutParams();
                            layoutParams.rightMargin = (int) animation.getAnimatedValue();
                            ivGuanzhuText.setLayoutParams(layoutParams);
                        }
                    });
                    valueAnimator.setInterpolator(new AccelerateInterpolator());
                    valueAnimator.setDuration(500).start();

                    // Three seconds later the margin animates back to minus 212 dp. Any exception,
                    // such as the view being gone, is swallowed.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Stops if the activity has gone away during the 3 s wait.
                                if (getActivity() == null || getActivity().isFinishing())
                                    return;
                                final ValueAnimator valueAnimator = ValueAnimator.ofInt(0, -DeviceUtil.dip2px(getActivity(), 212));
                                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivGuanzhuText.getLayoutParams();
                                        layoutParams.rightMargin = (int) animation.getAnimatedValue();
                                        ivGuanzhuText.setLayoutParams(layoutParams);
                                    }
                                });
                                valueAnimator.setInterpolator(new AccelerateInterpolator());
                                valueAnimator.setDuration(500).start();
                            } catch (Exception e) {
                            }

                        }
                    }, 3000);
                }
            }
        });
        // The labels are in the same order as the ViewFlipper children, and the tab callbacks pass
        // these indexes to showSearch.
        mStvSelect.setTvDesc(new String[]{"区域", "价格", "户型", "更多", "排序"});
        mStvSelect.setSearchTypeSelectListener(this);
        // When called, this closes any open filter panel. If the list cannot scroll further down,
        // it resets the list position to the top.
        OnClickCallBackListener.newInstance().onBindListener(new OnClickCallBackListener.OnShowCallBack() {
            @Override
            public void onShowCallBack() {
                hiddenSearch();
                if (mRvHouse != null) {
                    if (!mRvHouse.canScrollVertically(1)) {
                        mRvHouse.scrollTo(0, 0);
                    }
                }
            }
        });

    }

    /**
     * Total vertical scroll, in pixels, used only to decide when to show the follow hint.
     */
    private int mmRvScrollY = 0;
    /**
     * Loaded from settings in onViewCreated and set to false once the hint has been shown.
     */
    private boolean canShowFocusText = false;
    /**
     * The delayed onLoadFilerData task, kept so onDestroy can cancel it.
     */
    private Runnable runnable;

    /**
     * Shows shimmering placeholder rows bound to the list: 10 rows of item_skeleton_houselist,
     * with a 1200 ms shimmer. Any failure in the skeleton library is ignored, so the real adapter
     * stays in place.
     */
    protected void initSkeleton() {
        try {
            skeletonScreen =
                    Skeleton.bind(mRvHouse)
                            .adapter(setAdapter())
                            .shimmer(true)
                            .angle(1)
                            .color(R.color.color_E3E3E3)
                            .frozen(false)
                            .duration(1200)
                            .count(10)
                            .load(R.layout.item_skeleton_houselist)   //load skeleton item layout resource
                            .show();
        } catch (Exception e) {

        }

    }

    /**
     * While true, the tag check-box listener returns early. Setting the boxes from code then does
     * not edit the filter or send a request.
     */
    public boolean isTagGroupRefresh = false;

    /**
     * Syncs the tag check boxes to a filter received from elsewhere and makes that filter the live
     * one. The isTagGroupRefresh guard stops each setChecked from firing a filter refresh.
     */
    public void refreshTagGroup(FilterHouseEvent filterHouseEvent) {
        this.mFilterEvent = filterHouseEvent;
        isTagGroupRefresh = true;
        // For new homes, each box except "最近开盘" is checked when features contains its text. The
        // recent-opening box is set from openIndex instead.
        if (mHouseType == HouseSourceType.NEWXF) {
            for (int i = 0; i < mTagGroup.getChildCount(); i++) {
                AppCompatCheckBox view = (AppCompatCheckBox) mTagGroup.getChildAt(i);
                //不为最近开盘
                if (!"最近开盘".equals(view.getText().toString())) {
                    // The check is a substring match on the whole features string, not on split
                    // tags.
                    if (!TextUtils.isEmpty(filterHouseEvent.features) && filterHouseEvent.features.contains(view.getText().toString())) {
                        view.setChecked(true);
                    } else {
                        view.setChecked(false);
                    }
                }

            }

            // Index 2 matches the position of "最近开盘" in the new-home labels built by
            // refreshTagData.
            AppCompatCheckBox recentOpen = (AppCompatCheckBox) mTagGroup.getChildAt(2);
            if (mFilterEvent.openIndex == 1) {
                recentOpen.setChecked(true);
            } else {
                recentOpen.setChecked(false);
            }

        } else if (mHouseType == HouseSourceType.ESF) {
            for (int i = 0; i < mTagGroup.getChildCount(); i++) {
                AppCompatCheckBox view = (AppCompatCheckBox) mTagGroup.getChildAt(i);
                String viewText = view.getText().toString();
                // For resale, the residential and lift boxes reflect propertyOrNew and liftOr
                // containing "1". The community box reflects isSunPan, and the rest match against
                // features.
                if ("只看住宅".equals(viewText)) {
                    view.setChecked(!TextUtils.isEmpty(filterHouseEvent.propertyOrNew) && filterHouseEvent.propertyOrNew.contains("1"));
                } else if ("有电梯".equals(viewText)) {
                    view.setChecked(!TextUtils.isEmpty(filterHouseEvent.liftOr) && filterHouseEvent.liftOr.contains("1"));
                } else if ("小区笋盘".equals(viewText)) {
                    view.setChecked(isSunPan);
                } else {
                    if (!TextUtils.isEmpty(filterHouseEvent.features) && filterHouseEvent.features.contains(view.getText().toString())) {
                        view.setChecked(true);
                    } else {
                        view.setChecked(false);
                    }
                }
            }
        } else {
            // All other types check a box when features contains its label.
            for (int i = 0; i < mTagGroup.getChildCount(); i++) {
                AppCompatCheckBox view = (AppCompatCheckBox) mTagGroup.getChildAt(i);
                if (!TextUtils.isEmpty(filterHouseEvent.features) && filterHouseEvent.features.contains(view.getText().toString())) {
                    view.setChecked(true);
                } else {
                    view.setChecked(false);
                }
            }
        }
        // Reset after every box is set, so changes the user makes later are handled again.
        isTagGroupRefresh = false;
    }

    /**
     * Navigates only when a button configuration exists. The fields of the item are not read.
     */
    public void toFHZJ(ButtonsEntity item) {
        if (item != null) {
            ArouteGoActivityUtil.goToActivity("/chat/aiFindHouse");
        }
    }

    /**
     * Handles three clicks: the assistant image in the host activity, the commute search button,
     * and the follow buttons. DSAgent records the click first.
     */
    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        // Logs the keyword and community id, with empty strings when no filter exists, plus the
        // user's phone and id. It then opens the assistant if the "haofangzhijian" button is
        // configured.
        if (v.getId() == R.id.iv_house_to_haofangzhijian) {
            AEL0003 event = new AEL0003();
            if (null != mFilterEvent) {
                event.keyWord = mFilterEvent.keyword;
            } else {
                event.keyWord = "";
            }
            event.comId = mFilterEvent != null ? mFilterEvent.comId : "";
            event.mobile = UserInfoUtil.getPhone(BaseApplication.getInstance());
            event.userId = UserInfoUtil.getId(BaseApplication.getInstance()) + "";
            StatisticUtil.onSpecialEvent("AEL0003", JSON.toJSONString(event));
            toFHZJ(AppSettingUtil.getHFZJBtn(BaseApplication.getInstance(), "haofangzhijian"));
        } else if (v.getId() == R.id.tv_zf_findhouse) {
            // Ignored while a filter panel is open.
            if (mStvSelect.isSelectOpen)
                return;
            HashMap<String, String> map = new HashMap<>();
            map.put("userId", UserInfoUtil.getId(BaseApplication.getInstance()) + "");
            StatisticUtil.onSpecialEvent("A26860544", map);
            String conditions = AppSettingUtil.getTongqinTiaojian(BaseApplication.getInstance());
            // Without saved commute conditions the user picks a commute type first. With them, the
            // list opens directly and is flagged as coming from this list.
            if (TextUtils.isEmpty(conditions)) {
                IntentUtil.gotoActivity(getActivity(), TongqinTypeActivity.class);
            } else {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isComeFromList", true);
                IntentUtil.gotoActivity(getActivity(), TongqinHouseListActivity.class, bundle);
            }
        } else if (v.getId() == R.id.iv_guanzhu_text || v.getId() == R.id.iv_guanzhu_circle) {
            //我的关注
            loginType = LOGIN_TYPE_FOCUS;
            if (mHouseType == HouseSourceType.ESF) {
                StatisticUtil.onSpecialEvent("A01778176");
            } else if (mHouseType == HouseSourceType.ZF) {
                StatisticUtil.onSpecialEvent("A74186496");
            }
            // A user who is not logged in goes to the half login. onLoginSuccess then opens the
            // follow page, because loginType has just been set to LOGIN_TYPE_FOCUS.
            if (!UserInfoUtil.isLogin(BaseApplication.getInstance())) {
                LoginResultManager.getInstance().goToHalfLogin(this, getActivity(), "", "");
                return;
            }
            // The page opens on tab 0 for resale and tab 1 for rental. Other types pass no tab.
            Bundle bundle = new Bundle();
            if (mHouseType == HouseSourceType.ESF) {
                bundle.putInt("toTab", 0);
            } else if (mHouseType == HouseSourceType.ZF) {
                bundle.putInt("toTab", 1);
            }
            ArouteGoActivityUtil.goToActivity("/home/myFocus", bundle);
        }
    }

    /**
     * Releases the views and the delayed work before the base class is destroyed. Afterwards
     * mRvHouse and mMyAnimationDrawable are null.
     */
    @Override
    public void onDestroy() {
        // Detaching the layout manager and removing child views releases the list items together
        // with the fragment.
        if (mRvHouse != null) {
            mRvHouse.setLayoutManager(null);
            mRvHouse.removeAllViews();
            mRvHouse = null;
        }
        if (mVfSelectInfo != null) {
            mVfSelectInfo.removeAllViews();
        }
        // Removing every callback also cancels the follow-hint hide and the delayed restSearchData
        // tasks, not just the stored runnable.
        if (mHandler != null) {
            if (runnable != null)
                mHandler.removeCallbacks(runnable);
            mHandler.removeCallbacksAndMessages(null);
        }
        isHomeMenuHouseListTo = false;

        mMyAnimationDrawable.clear();
        mMyAnimationDrawable = null;
        // Unbinds the close callback set in setupView and stops this fragment from receiving login
        // results.
        OnClickCallBackListener.newInstance().onUnBindListener(null);
        LoginResultManager.getInstance().unregisterObserver(this);

        super.onDestroy();
    }

    /**
     * 区域 展开
     */
    @Override
    public void onSelectDistrict(boolean isOpen) {

        // Each tab callback posts this collapse event first, whether the panel is opening or
        // closing.
        EventBus.getDefault().post("cusmore_detail_shouqi");

        // Opening hides the keyboard and shows panel 0. Closing notifies OnClickCallBackListener
        // before hiddenSearch runs.
        if (isOpen) {
            KeyBoardUtil.hideInput(getActivity());
            showSearch(0);
        } else {
            // closeMenuAnim has no effect once current_tab_position is -1, so reaching
            // hiddenSearch again has no further effect on the menu.
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }


    }

    /**
     * 价格 展开
     */
    @Override
    public void onSelectPrice(boolean isOpen) {
        // Price tab: it does the same as the district tab, using panel 1.
        EventBus.getDefault().post("cusmore_detail_shouqi");

        if (isOpen) {
            KeyBoardUtil.hideInput(getActivity());
            showSearch(1);
        } else {
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }

    }

    /**
     * 户型 展开
     */
    @Override
    public void onHuxingType(boolean isOpen) {

        // Layout tab: it uses panel 2.
        EventBus.getDefault().post("cusmore_detail_shouqi");

        if (isOpen) {
            KeyBoardUtil.hideInput(getActivity());
            showSearch(2);
        } else {
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }


    }

    /**
     * 点击 更多按钮 展开
     */
    @Override
    public void onSelectMore(boolean isOpen) {

        // More tab: it uses panel 3.
        EventBus.getDefault().post("cusmore_detail_shouqi");

        if (isOpen) {
            KeyBoardUtil.hideInput(getActivity());
            showSearch(3);
        } else {
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }

    }

    /**
     * 点击 排序 按钮 展开
     */
    @Override
    public void onSelectSort(boolean isOpen) {

        // Sort tab: community lists have no price panel in the filter UI order, so their sort
        // panel is index 3 and not 4.
        EventBus.getDefault().post("cusmore_detail_shouqi");

        if (isOpen) {
            KeyBoardUtil.hideInput(getActivity());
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
     * Closes the open panel with its animation and resets the tab bar arrow and its line. Shop and
     * office lists post the expand event when the no-data view is showing.
     */
    public void hiddenSearch() {
        closeMenuAnim();
        mStvSelect.isSelectOpen = false;
        mStvSelect.closeSelectArrow();
        if (frameLayout.getVisibility() == View.VISIBLE && shopxzlType > 0)
            EventBus.getDefault().post("cusmore_detail_zhankai");
        mStvSelect.bottomLine.setVisibility(View.GONE);
    }

    /**
     * Marks the bar as open, shows the chosen panel and hides the tag row for types that have one.
     * It then animates the panel in, or out if the same tab is already open.
     */
    protected void showSearch(int index) {

        mStvSelect.isSelectOpen = true;
        // The flipper child must be selected before showMenuAnim, which animates the content of
        // that child.
        mVfSelectInfo.setDisplayedChild(index);
        if (mHouseType == HouseSourceType.NEWXF || mHouseType == HouseSourceType.ESF
                || mHouseType == HouseSourceType.ZF) {
            tagScrollView.setVisibility(View.GONE);
        }
        //展开效果
        showMenuAnim(index);
        mStvSelect.bottomLine.setVisibility(View.VISIBLE);

    }

    /**
     * Refreshes every panel and also requests list data.
     */
    protected void onRefreshFilter(FilterHouseEvent filterHouseEvent, HouseSourceType houseType) {
        onRefreshFilter(filterHouseEvent, houseType, false);
    }

    /**
     * 刷新筛选 UI
     * isContains 为true时不再请求列表数据
     */
    protected void onRefreshFilter(FilterHouseEvent filterHouseEvent, HouseSourceType houseType, boolean isContains) {
        // Pushes a filter into every panel by type, then asks the matching subclass for data
        // unless isContains is true. The XX type's district panel is a DistrictView, and new homes
        // use their own district and price panels.
        if (HouseSourceType.XX == houseType) {
            ((DistrictView) mVfSelectInfo.getChildAt(0)).refreshUIbyHouseFilterEvent(filterHouseEvent);
        } else if (HouseSourceType.NEWXF == houseType) {
            ((XFDistrictView) mVfSelectInfo.getChildAt(0)).refreshUIbyHouseFilterEvent(filterHouseEvent);  //新房区域
            ((XfPriceView) mVfSelectInfo.getChildAt(1)).refreshUI(filterHouseEvent, isContains);
        } else {
            ((TwoDistrictView) mVfSelectInfo.getChildAt(0)).refreshUIbyHouseFilterEvent(filterHouseEvent);
            ((PriceView) mVfSelectInfo.getChildAt(1)).refreshUI(filterHouseEvent, isContains);
        }
        // Type-specific panels. The casts assume the layout for each type puts these view classes
        // at these indexes, and this is the matching subclass.
        if (HouseSourceType.ESF == houseType) {
            ((EsfMoreView) mVfSelectInfo.getChildAt(3)).refreshUI(filterHouseEvent);
            ((SortView) mVfSelectInfo.getChildAt(4)).refreshUI(filterHouseEvent);
            ((HuxingView) mVfSelectInfo.getChildAt(2)).refreshUI(filterHouseEvent);
            // For resale, rental, new homes and community the data request is skipped when
            // isContains is true. School and deal lists never request data here.
            if (!isContains)
                ((SearchEsfListFragment) this).getEsfHouseData(filterHouseEvent);
        } else if (HouseSourceType.ZF == houseType) {
            ((ZfMoreView) mVfSelectInfo.getChildAt(3)).refreshUI(filterHouseEvent);
            ((SortView) mVfSelectInfo.getChildAt(4)).refreshUI(filterHouseEvent);
            ((HuxingView) mVfSelectInfo.getChildAt(2)).refreshUI(filterHouseEvent);
            if (!isContains)
                ((SearchZfListFragment) this).getZFhouseData(filterHouseEvent);
        } else if (HouseSourceType.XX == houseType) {
            ((SchoolTypeView) mVfSelectInfo.getChildAt(1)).refreshUI(filterHouseEvent);
            ((SchoolLevelView) mVfSelectInfo.getChildAt(2)).refreshUI(filterHouseEvent);
            ((XxMoreView) mVfSelectInfo.getChildAt(3)).resethUI(filterHouseEvent);
            ((SortView) mVfSelectInfo.getChildAt(4)).refreshUI(filterHouseEvent);
        } else if (HouseSourceType.CJ == houseType) {
            ((HuxingView) mVfSelectInfo.getChildAt(2)).refreshUI(filterHouseEvent);
            ((CjMoreView) mVfSelectInfo.getChildAt(3)).setFilterHouseEvent(filterHouseEvent);
            ((SortView) mVfSelectInfo.getChildAt(4)).refreshUI(filterHouseEvent);
        } else if (HouseSourceType.NEWXF == houseType) {
            ((XfNewMoreView) mVfSelectInfo.getChildAt(3)).refreshUI(filterHouseEvent);
            ((SortView) mVfSelectInfo.getChildAt(4)).refreshUI(filterHouseEvent);
            ((HuxingView) mVfSelectInfo.getChildAt(2)).refreshUI(filterHouseEvent);
            if (!isContains)
                ((SearchXfListFragment) this).getXFhouseData(filterHouseEvent);
        } else if (HouseSourceType.XQ == houseType) {  //刷新小区数据
            ((XqMoreView) mVfSelectInfo.getChildAt(2)).refreshUI(filterHouseEvent);
            ((SortView) mVfSelectInfo.getChildAt(3)).refreshUI(filterHouseEvent);
            // The community request also goes through the subclass cast.
            if (!isContains)
                ((SearchXqListFragment) this).getDistricthouseData(filterHouseEvent);
        }

    }

    /**
     * Starts a fresh filter from a search event, keeping only classTag, and rebuilds the request
     * map with the city code. It fills in the area or subway names after 300 ms and refreshes the
     * panels and tags after 350 ms, so the lookup runs first.
     */
    protected void restSearchData(HouseSearchEvent houseSearchEvent, HouseSourceType houseType) {
        String classTag = mFilterEvent.classTag;//保留 classTag
        mFilterEvent = new FilterHouseEvent();
        mFilterEvent.classTag = classTag;

        // Only the city code is put back. All other parameters are dropped.
        mPostArgumentMap.clear();
        if (!TextUtils.isEmpty(currentCityCode)) {
            mPostArgumentMap.put("cityCode", currentCityCode);
        }
        // Branches: a radius search shows "附近" with 1km. An event with neither area nor place code
        // becomes a subway search when it has a line or station, or otherwise sets only the type.
        // Any other event becomes an area search.
        if (houseSearchEvent != null) {
            if (!TextUtils.isEmpty(houseSearchEvent.radius)) {//周边
                mFilterEvent.radius = "1";
                mFilterEvent.areaPosition = 1;
                mFilterEvent.houseType = houseType;
                mFilterEvent.districtPositionName = "附近";
                mFilterEvent.districtShowText = "1km";
            } else if (TextUtils.isEmpty(houseSearchEvent.areaCode) && TextUtils.isEmpty(houseSearchEvent.placeCode)) {  //地铁
                if (TextUtils.isEmpty(houseSearchEvent.subwayLineId) && TextUtils.isEmpty(houseSearchEvent.subwayStationId)) {
                    mFilterEvent.houseType = houseType;

                } else {
                    //地铁线
                    mFilterEvent.districtPositionName = "地铁";
                    mFilterEvent.houseType = houseType;
                    mFilterEvent.subStationIds = houseSearchEvent.subwayStationId;
                    mFilterEvent.subStationId = houseSearchEvent.subwayStationId;
                    mFilterEvent.subWayId = houseSearchEvent.subwayLineId;

                    // The lookup uses mFilterEvent as it is when the task runs. A new filter
                    // assigned in between would receive the names instead.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null || getActivity().isFinishing())
                                return;
                            onFindSubway(houseSearchEvent.subwayLineId, houseSearchEvent.subwayStationId, mFilterEvent);
                        }
                    }, 300);

                }

            } else {
                // Only the codes are set here. The names and positions come from onFindArea after
                // the delay.
                mFilterEvent.houseType = houseType;
                mFilterEvent.areaCode = houseSearchEvent.areaCode;
                mFilterEvent.placeCodes = houseSearchEvent.placeCode;
                mFilterEvent.placeCode = houseSearchEvent.placeCode;
                //区域
                mFilterEvent.districtPositionName = "区域";
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null || getActivity().isFinishing())
                            return;
                        onFindArea(houseSearchEvent.areaCode, mFilterEvent);
                    }
                }, 300);
            }

        } else {
            // With no event, the filter keeps only its type and classTag.
            mFilterEvent.houseType = houseType;
        }
        // The 350 ms delay lets the 300 ms lookup tasks finish before the panels read the filter.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                // When an event was given, isContains is true, so the panels are refreshed but no
                // data request is sent from here.
                onRefreshFilter(mFilterEvent, houseType, houseSearchEvent != null);
                refreshTagData();
            }
        }, 350);

    }

    /**
     * Joins the chosen tags with commas and clears the preference prompt flag for resale or
     * rental. It then logs a statistic, shows a thank-you toast and removes the prompt item from
     * the adapter.
     */
    protected String getPreferenceTag(List<String> monthTagItems, UserPreferenceItemEntity item) {
        String fuyishiValues = "";
        StringBuffer fuyishi = new StringBuffer();
        if (monthTagItems != null && monthTagItems.size() > 0) {
            for (String s : monthTagItems) {
                fuyishi.append(s).append(",");
            }
        }

        // Drops the trailing comma. For example, ["a","b"] builds "a,b," and returns "a,b". A null
        // or empty list returns "".
        if (fuyishi.length() > 0)
            fuyishiValues = fuyishi.toString().substring(0, fuyishi.length() - 1);

        if (mHouseType == HouseSourceType.ESF) {
            AppSettingUtil.setUserPreferenceEsf(getActivity(), false);
        } else if (mHouseType == HouseSourceType.ZF) {
            AppSettingUtil.setUserPreferenceZf(getActivity(), false);
        }

        {
            Map map = new HashMap();
            map.put("userId", UserInfoUtil.getId(getActivity()) + "");
            StatisticUtil.onSpecialEvent("A93312512", map);
        }

        CommonUtils.toast(getActivity(), "非常感谢，系统已根据您的意向更新了推荐模块的内容", 2);

        // The cast requires setAdapter to return a CommonListAdapter.
        if (item != null && setAdapter() != null)
            ((CommonListAdapter) setAdapter()).removeItem(item);
        return fuyishiValues;
    }

    /**
     * Saves the preference labels for this device and city. Both the result and any error are
     * ignored.
     */
    protected void onSaveUserPreferenceTag(final String labels, final int type) {

        Map map = new HashMap();
        map.put("cityCode", AppSettingUtil.getCityNo(getActivity()));
        // The device id comes from the "ssid" entry of the common statistics headers.
        map.put("uuid", DSAgent.getCommonHeaders().get("ssid"));
        map.put("labels", labels);
        map.put("type", type + "");
        Util.request("/stewardnew/common/saveUserPreferenceLabels", map, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResult(Result result) {
            }
        });
    }

    /**
     * Fills the row with one check box per label. Each box is a quarter of the screen width, less
     * three 10 dp gaps and two 15 dp side margins. For example, a 1080 px screen at density 3
     * gives (1080 − 90 − 90) / 4 = 225 px.
     */
    private void initTaggroup(String[] dates, LinearLayout gv) {
        gv.removeAllViews();
        for (int i = 0; i < dates.length; i++) {
            final String name = dates[i];
            AppCompatCheckBox view = (AppCompatCheckBox) LayoutInflater.from(getActivity()).inflate(R.layout.view_xf_list_tag_item, null);
            int paniding = 3 * DeviceUtil.dip2px(getActivity(), 10);
            int margin = 2 * DeviceUtil.dip2px(getActivity(), 15);
            view.setWidth((DeviceUtil.getScreenWidth(getActivity()) - paniding - margin) / 4);
            int space = 0;
            // With more than four labels, the gap between boxes shrinks from 10 dp to 5 dp.
            if (dates.length > 4) {
                space = 5;
            }
            view.setHeight(DeviceUtil.dip2px(getActivity(), 30));
            view.setText(name);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            view.setOnCheckedChangeListener(new MyCheckOnCheckedChangeListener());
            // Every box except the last gets the right-margin gap, so the row has no trailing
            // space.
            if (i != dates.length - 1) {
                android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = DimensionUtil.dpToPx(10 - space);
                view.setLayoutParams(layoutParams);
            }
            gv.addView(view);
        }
    }

    /**
     * Turns a tag tap into filter edits. The edits go to features, openIndex, propertyOrNew,
     * liftOr or isSunPan, depending on the tag. It then calls onRefreshFilter, which requests new
     * data.
     */
    class MyCheckOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // This is posted even during programmatic refreshes, because it comes before the
            // guard.
            EventBus.getDefault().post("cusmore_detail_shouqi");

            // Boxes set by refreshTagGroup do not change the filter.
            if (isTagGroupRefresh)
                return;
            String selectTag = compoundButton.getText().toString();
            if (mHouseType == HouseSourceType.NEWXF) { //新房

                {//猜你想找埋点
                    HashMap<String, String> map = new HashMap<>();
                    map.put("cityCode", AppSettingUtil.getCityNo(getActivity()));
                    map.put("title", selectTag);
                    StatisticUtil.onSpecialEvent("A78444544", map);
                }

                // For new homes, "最近开盘" maps to openIndex 1 or -1. Other tags are joined into
                // features with "@" separators.
                if (compoundButton.isChecked()) {//选中
                    if ("最近开盘".equals(selectTag)) {
                        mFilterEvent.openIndex = 1;
                        mFilterEvent.openIndexShow = "最近开盘";
                    } else {
                        // A tag already present as a substring is not added again.
                        if (TextUtils.isEmpty(mFilterEvent.features)) {
                            mFilterEvent.features = selectTag;
                        } else if (!TextUtils.isEmpty(mFilterEvent.features) && !mFilterEvent.features.contains(selectTag)) {
                            mFilterEvent.features += "@" + selectTag;
                        }

                    }
                } else { //删除
                    // Removal strips "@tag" if present, otherwise the bare tag. For example,
                    // unchecking "VR看房" from "VR看房@近地铁" leaves "@近地铁". The empty leading part is
                    // later skipped by setCondition and getTagValueByName.
                    if ("最近开盘".equals(selectTag)) {
                        mFilterEvent.openIndex = -1;
                        mFilterEvent.openIndexShow = "";
                    } else {
                        if (!TextUtils.isEmpty(mFilterEvent.features)) {
                            if (mFilterEvent.features.contains("@" + selectTag)) {
                                mFilterEvent.features = mFilterEvent.features.replace("@" + selectTag, "");
                            } else if (mFilterEvent.features.contains(selectTag)) {
                                mFilterEvent.features = mFilterEvent.features.replace(selectTag, "");
                            }
                        }
                    }
                }
            } else if (mHouseType == HouseSourceType.ESF) { //二手
                // Resale has three tags with their own fields. All the others go into features,
                // and tagsAnd is rebuilt from features afterwards.
                isSearch = false;
                if (compoundButton.isChecked()) {//选中 添加
                    // "只看住宅" adds the code "1" and the label "住宅" to propertyOrNew and its display
                    // text.
                    if ("只看住宅".equals(selectTag)) {
                        if (TextUtils.isEmpty(mFilterEvent.propertyOrNew)) {
                            mFilterEvent.propertyOrNew = "1";
                            mFilterEvent.propertyOrNewShow = "住宅";
                        } else if (!TextUtils.isEmpty(mFilterEvent.propertyOrNew) && !mFilterEvent.propertyOrNew.contains("1")) {
                            mFilterEvent.propertyOrNew += "@1";
                            mFilterEvent.propertyOrNewShow += "@住宅";
                        }


                    } else if ("有电梯".equals(selectTag)) {
                        if (TextUtils.isEmpty(mFilterEvent.liftOr)) {
                            mFilterEvent.liftOr = "1";
                            mFilterEvent.liftOrShow = "有电梯";
                        } else if (!TextUtils.isEmpty(mFilterEvent.liftOr) && !mFilterEvent.liftOr.contains("1")) {
                            mFilterEvent.liftOr += "@1";
                            mFilterEvent.liftOrShow += "@有电梯";
                        }

                    } else if ("小区笋盘".equals(selectTag)) {
                        // "小区笋盘" only flips isSunPan and logs a statistic. It does not touch
                        // features.
                        isSunPan = true;
                        StatisticUtil.onSpecialEvent("A44984576");
                    } else {
                        if (TextUtils.isEmpty(mFilterEvent.features)) {
                            mFilterEvent.features = selectTag;
                        } else if (!TextUtils.isEmpty(mFilterEvent.features) && !mFilterEvent.features.contains(selectTag)) {
                            mFilterEvent.features += "@" + selectTag;
                        }
                    }

                } else {//删除
                    // Removal takes out "@1" when present. Otherwise it removes the "1" characters
                    // and the "住宅" label.
                    if ("只看住宅".equals(selectTag)) {
                        if (!TextUtils.isEmpty(mFilterEvent.propertyOrNew)) {
                            if (mFilterEvent.propertyOrNew.contains("@1")) {
                                mFilterEvent.propertyOrNew = mFilterEvent.propertyOrNew.replace("@1", "");
                                mFilterEvent.propertyOrNewShow = mFilterEvent.propertyOrNewShow.replace("@住宅", "");
                            } else if (mFilterEvent.propertyOrNew.contains("1")) {
                                mFilterEvent.propertyOrNew = mFilterEvent.propertyOrNew.replace("1", "");
                                mFilterEvent.propertyOrNewShow = mFilterEvent.propertyOrNewShow.replace("住宅", "");
                            }
                        }
                    } else if ("有电梯".equals(selectTag)) {
                        if (!TextUtils.isEmpty(mFilterEvent.liftOr)) {
                            if (mFilterEvent.liftOr.contains("@1")) {
                                mFilterEvent.liftOr = mFilterEvent.liftOr.replace("@1", "");
                                mFilterEvent.liftOrShow = mFilterEvent.liftOrShow.replace("@有电梯", "");
                            } else if (mFilterEvent.liftOr.contains("1")) {
                                mFilterEvent.liftOr = mFilterEvent.liftOr.replace("1", "");
                                mFilterEvent.liftOrShow = mFilterEvent.liftOrShow.replace("有电梯", "");
                            }
                        }
                    } else if ("小区笋盘".equals(selectTag)) {
                        isSunPan = false;
                        StatisticUtil.onSpecialEvent("A44984576");
                    } else {
                        if (!TextUtils.isEmpty(mFilterEvent.features)) {
                            if (mFilterEvent.features.contains("@" + selectTag)) {
                                mFilterEvent.features = mFilterEvent.features.replace("@" + selectTag, "");
                            } else if (mFilterEvent.features.contains(selectTag)) {
                                mFilterEvent.features = mFilterEvent.features.replace(selectTag, "");
                            }
                        }
                    }
                }
                // For example, features "VR看房@新上" gives tagsAnd "14@1". Labels such as "小区笋盘" have
                // no code and add nothing.
                mFilterEvent.tagsAnd = getTagValueByName(mFilterEvent.features);
            } else {//其他类型
                if (compoundButton.isChecked()) {//选中
                    if (TextUtils.isEmpty(mFilterEvent.features)) {
                        mFilterEvent.features = selectTag;
                    } else if (!TextUtils.isEmpty(mFilterEvent.features) && !mFilterEvent.features.contains(selectTag)) {
                        mFilterEvent.features += "@" + selectTag;
                    }

                } else {
                    if (!TextUtils.isEmpty(mFilterEvent.features)) {
                        if (mFilterEvent.features.contains("@" + selectTag)) {
                            mFilterEvent.features = mFilterEvent.features.replace("@" + selectTag, "");
                        } else if (mFilterEvent.features.contains(selectTag)) {
                            mFilterEvent.features = mFilterEvent.features.replace(selectTag, "");
                        }
                    }
                }

                // Types other than new homes and resale use the rental code table.
                mFilterEvent.tagsAnd = getZFTagValueByName(mFilterEvent.features);
            }

            // Sends the updated filter through the normal refresh path, which also sends the data
            // request.
            onRefreshFilter(mFilterEvent, mHouseType);

        }


    }

    /**
     * Resale tag codes, matched by position with tagNames. Both arrays hold 15 entries and must
     * stay the same length and order.
     */
    private String[] tags = new String[]{"14", "12", "1", "3", "4", "22", "5", "8", "11", "15", "23", "24", "25", "26", "27"};
    /**
     * Rental codes, matched by position with zfTagNames. Both hold 8 entries.
     */
    private String[] zfTags = new String[]{"14", "9", "1", "2", "3", "4", "8", "6"};
    public String[] tagNames = new String[]{"VR看房", "视频看房", "新上", "满五唯一", "满两年", "满五年", "红本在手", "近地铁", "复式", "虚拟装修", "精选好房", "低于参考价", "与参考价相近", "业主急卖", "实地核验"};
    public String[] zfTagNames = new String[]{"VR看房", "视频看房", "拎包入住", "带家私", "带家电", "可上网", "近地铁", "随时可看"};

    /**
     * Builds the "@"-joined codes for every tagNames entry found in the string, in table order,
     * not selection order. For example, "新上@VR看房" still gives "14@1". Null or empty input gives
     * "".
     */
    private String getTagValueByName(String name) {
        if (!TextUtils.isEmpty(name)) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < tags.length; i++) {
                if (name.contains(tagNames[i])) {
                    if (TextUtils.isEmpty(sb)) {
                        sb.append(tags[i]);
                    } else {
                        sb.append("@").append(tags[i]);
                    }
                }
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * Rental version of getTagValueByName, using zfTags and zfTagNames.
     */
    public String getZFTagValueByName(String name) {
        if (!TextUtils.isEmpty(name)) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < zfTags.length; i++) {
                if (name.contains(zfTagNames[i])) {
                    if (TextUtils.isEmpty(sb)) {
                        sb.append(zfTags[i]);
                    } else {
                        sb.append("@").append(zfTags[i]);
                    }
                }
            }
            return sb.toString();
        }
        return "";
    }

    protected void setCondition(StringBuilder sb, String features) {
        if (TextUtil.isValidate(features)) {
            String[] split = features.split("@");
            for (String feature : split) {
                if (TextUtil.isValidate(feature)) {
                    sb.append(feature);
                    sb.append("，");
                }
            }
        }
    }

    /**
     * Set only by the resale "小区笋盘" tag and shown back by refreshTagGroup.
     */
    protected boolean isSunPan = false;

    /**
     * Orders string keys by their integer value, so "9" sorts before "10". Keys that are not
     * numbers throw NumberFormatException.
     */
    protected class MapComparator implements Comparator<String> {
        @Override
        public int compare(String key1, String key2) {
            if (Integer.parseInt(key1) < Integer.parseInt(key2))
                return -1;
            else if (Integer.parseInt(key1) > Integer.parseInt(key2)) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    protected abstract void saveZfConditions();

    /**
     * Set while a consult request is in progress to stop double taps. It is cleared on each
     * failure path and by the consult callbacks.
     */
    boolean isConsulting = false;

    /**
     * Stores the agent, community and message, then starts the chat flow. It passes an empty
     * community id to the login.
     */
    public void chatXQAgent(AgentEntity entity, TopSearchDisEntity bean, String autoSendMsg) {
        currentClickAgent = entity;
        topSearchDisEntity = bean;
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
     * Starts a consult for a community. A user who is not logged in is sent to the half login and
     * the request is resumed in onLoginSuccess. A logged-in user gets a consult request once the
     * chat service is logged in, logging it in first if needed.
     */
    public void gotoConsulting(String topSearch, String consultTips, TopSearchDisEntity item) {
        // In this branch item must not be null, because item.comId is read for the login.
        if (!UserInfoUtil.isLogin(getActivity())) {//没有登录
            this.autoSendMsg = consultTips;
            this.topSearchDisEntity = item;
            loginType = LOGIN_TYPE_CONSULT;
            LoginResultManager.getInstance().goToHalfLogin(this, getActivity(), topSearch, item.comId);
        } else {//已登录
            // Repeated taps while a request is running only show a toast.
            if (isConsulting) {//正在寻找经纪人
                CommonUtils.toast(getActivity(), "正在匹配经纪人", 2);
                return;
            }
            isConsulting = true;
            // A true result from isNetWorkAvailable is treated as network available here. The consult
            // starts only in that case.
            if (NetWorkUtil.isNetWorkAvailable(getActivity())) {//网络可用
                // If the chat service is already logged in, the consult starts at once. Otherwise
                // a listener is set before imLogin is called, and the consult continues in its
                // onSucceed.
                if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
                    startConsulting(consultTips, item);
                } else {
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                        @Override
                        public void onSucceed() {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("type", "1");
                            map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                            map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            map.put("msg", "成功");
                            map.put("houseType", "小区");
                            StatisticUtil.onSpecialEvent("A15904000", map);
                            startConsulting(consultTips, item);
                        }

                        // If the chat login fails, the failure is logged, the flag is cleared, and
                        // a phone call is offered. It uses the clicked agent's numbers, or empty
                        // ones when no agent is set.
                        @Override
                        public void onFailure(int errorCode) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("type", "0");
                            map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                            map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            map.put("msg", "错误码：" + errorCode);
                            map.put("houseType", "小区");
                            StatisticUtil.onSpecialEvent("A15904000", map);
                            isConsulting = false;
                            if (currentClickAgent != null) {
                                CommonUtils.onCallConsultPhone(getActivity(), currentClickAgent.workerId, currentClickAgent.mainNum, currentClickAgent.extNum, currentClickAgent.mobile, currentClickAgent.mainExtNum);
                            } else {
                                CommonUtils.onCallConsultPhone(getActivity(), "", "", "", "", "");
                            }
                        }
                    });
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
                }
            } else { //网络不可用
                // With no network, the flag is cleared and no message is shown.
                isConsulting = false;
            }
        }

    }

    /**
     * Sends the consult request for a community with deal data and opens the matching screen from
     * the result. Without deal data it shows a toast and clears the consult flag.
     */
    private void startConsulting(final String consultTips, final TopSearchDisEntity item) {
        // Stops silently if the activity is gone. In that case the consult flag is not cleared
        // here.
        if (getActivity() == null || getActivity().isFinishing())
            return;
        if (item != null && item.cjhqEntity != null) {
            final HouseMsgEntity houseMsg = new HouseMsgEntity();
            // House type "3" and consult type -1 mark this as a community consult message.
            houseMsg.houseType = "3";
            houseMsg.houseId = String.valueOf(item.comId);
            houseMsg.price = String.valueOf(item.cjhqEntity.getXqAvgPrice());
            houseMsg.houseImage = item.cjhqEntity.getImageUrl();
            houseMsg.title = item.disTitle;
            houseMsg.areaName = item.cjhqEntity.getPlaceName();
            houseMsg.placeName = item.cjhqEntity.getPlaceName();
            if (null != item.cjhqEntity.getAgentInfo())
                houseMsg.workerNo = item.cjhqEntity.getAgentInfo().workerNo;
            houseMsg.consultTip = consultTips;
            houseMsg.consultType = -1;

            // The user name falls back to the nickname when no real name is stored.
            Map<String, String> map = new HashMap<>();
            map.put("type", "3");
            map.put("lpId", item.comId);
            map.put("sex", String.valueOf(UserInfoUtil.getUserSex(getActivity())));
            map.put("userName", TextUtils.isEmpty(UserInfoUtil.getUserNameOnly(getActivity())) ? UserInfoUtil.getUserInfo(getActivity()).nickName : UserInfoUtil.getUserNameOnly(getActivity()));
            map.put("userTel", String.valueOf(UserInfoUtil.getPhone(getActivity())));
            map.put("userYxid", String.valueOf(UserInfoUtil.getImUserName(getActivity())));
            map.put("source", "1");
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHouseAttachment(map, houseMsg);
            // The parameters are passed through VerifyUtil.getKeyMap before the request.
            Util.request("/stewardnew/common/startConsult", VerifyUtil.getKeyMap(getActivity(), map), new CommonResultCallback<StartConsultingResult>(StartConsultingResult.class, false) {
                @Override
                public void onError(Call call, Exception e) {
                    if (getActivity() == null || getActivity().isFinishing())
                        return;
                    isConsulting = false;
                    CommonUtils.toast(getActivity(), "暂无经纪人响应咨询，请稍后再试", 2);

                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "false");
                    if (e != null)
                        map.put("msg", e.toString());
                    map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                    map.put("imId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                    map.put("houseType", "小区");
                    StatisticUtil.onSpecialEvent("A94907904", map);
                }

                @Override
                public void onResult(StartConsultingResult result) {
                    if (getActivity() == null || getActivity().isFinishing())
                        return;
                    // The flag is cleared before the result is examined, so any outcome allows a
                    // new attempt.
                    isConsulting = false;
                    if (result.success) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("type", "true");
                        map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                        map.put("imId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                        map.put("houseType", "小区");
                        StatisticUtil.onSpecialEvent("A94907904", map);
                        // A successful result with error code "0005" shows the server's message,
                        // or a default one, and does not open the consult.
                        if (!TextUtils.isEmpty(result.errorCode) && "0005".equalsIgnoreCase(result.errorCode)) {
                            CommonUtils.toast(getActivity(), TextUtils.isEmpty(result.errorMsg) ? "暂无经纪人响应咨询，请稍后再试" : result.errorMsg, 2);
                        } else {
                            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).consultActivityStart(getActivity(), houseMsg, true);
                        }
                    } else {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("type", "false");
                        map.put("errorCode", result.errorCode);
                        map.put("msg", result.errorMsg);
                        map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                        map.put("imId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                        map.put("houseType", "小区");
                        StatisticUtil.onSpecialEvent("A94907904", map);
                        // Failure codes: an empty code shows the server's message, "0001" says no
                        // agent responded, and "0002" or "0004" say the request was too frequent.
                        // "0003" opens a chat, and any other code shows the server's message or a
                        // default.
                        if (TextUtils.isEmpty(result.errorCode)) {//失败
                            CommonUtils.toast(getActivity(), result.errorMsg, 2);
                        } else if ("0001".equals(result.errorCode)) {//未匹配到经纪人
                            CommonUtils.toast(getActivity(), "暂无经纪人响应咨询，请稍后再试", 2);
                        } else if ("0002".equals(result.errorCode) || "0004".equals(result.errorCode)) {//咨询过于频繁
                            CommonUtils.toast(getActivity(), "您的咨询操作过于频繁，请稍后尝试", 2);
                        } else if ("0003".equals(result.errorCode)) {
                            // With code "0003" and data present but no worker number, the consult
                            // screen opens in its non-new mode.
                            if (result.data != null && TextUtils.isEmpty(result.data.workerNo))
                                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).consultActivityStart(getActivity(), houseMsg, false);
                            else {
                                String account = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getAccount();
                                // Chats only with a worker other than the current account. A known
                                // contact opens its chat after the data type is saved, and an
                                // unknown one is opened by worker number. Null data does nothing.
                                if (result.data != null && !TextUtils.isEmpty(result.data.workerNo) && !account.equals(result.data.workerNo)) {
                                    IMUserRecord userRecord = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getIMUser(getActivity(), result.data.workerNo);
                                    if (userRecord != null) {
                                        IMBigDataEntity imBigDataEntity = new IMBigDataEntity();
                                        imBigDataEntity.mdType = 2;
                                        SpUtil.saveBingData(getActivity(), imBigDataEntity);
                                        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(getActivity(), userRecord);
                                    } else
                                        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStartForHouseDetail(getActivity(), result.data.workerNo);
                                }
                            }
                        } else {//其他
                            CommonUtils.toast(getActivity(), TextUtils.isEmpty(result.errorMsg) ? "暂无经纪人响应咨询，请稍后再试" : result.errorMsg, 2);
                        }
                    }

                }
            });
        } else {
            // Duration argument 0 here, while the other toasts use 2.
            CommonUtils.toast(getActivity(), "无小区信息，无法咨询", 0);
            isConsulting = false;
        }
    }

    /**
     * Like gotoConsulting but for a direct agent chat, without the in-progress guard. Failures
     * offer a phone call and a missing network shows a toast.
     */
    private void goToConstactAgent(String comId) {
        // The result resumes in onLoginSuccess, which calls startChat with the stored agent,
        // community and message.
        if (!UserInfoUtil.isLogin(getActivity())) {//没有登录
            loginType = LOGIN_TYPE_AGENT_CHAT;
            LoginResultManager.getInstance().goToHalfLogin(this, getActivity(), comId, "");
        } else {//已登录
            if (NetWorkUtil.isNetWorkAvailable(getActivity())) {//网络可用
                // An already logged-in chat service chats at once. Otherwise the chat starts from
                // the listener once imLogin succeeds.
                if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
                    startChat(currentClickAgent, topSearchDisEntity, autoSendMsg);
                } else {
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                        @Override
                        public void onSucceed() {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("type", "1");
                            map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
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
                            map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                            map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            map.put("msg", "错误码：" + errorCode);
                            map.put("houseType", "二手房列表");
                            StatisticUtil.onSpecialEvent("A15904000", map);
                            // Uses the clicked agent's numbers when available, otherwise empty
                            // ones.
                            if (currentClickAgent != null) {
                                CommonUtils.onCallConsultPhone(getActivity(), currentClickAgent.workerId, currentClickAgent.mainNum, currentClickAgent.extNum, currentClickAgent.mobile, currentClickAgent.mainExtNum);
                            } else {
                                CommonUtils.onCallConsultPhone(getActivity(), "", "", "", "", "");
                            }
                        }
                    });
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();

                }
            } else { //网络不可用
                // No network only shows a toast.
                CommonUtils.toast(getActivity(), "网络不可用，请检查网络", 2);
            }
        }

    }

    /**
     * Opens a chat. An agent with a worker number, worker id and name gets a direct chat if their
     * state is 1. Without such an agent, it falls back to customer service, with a house message
     * when a community is given.
     */
    private void startChat(AgentEntity item, TopSearchDisEntity bean, String consultTips) {
        if (item != null && !TextUtils.isEmpty(item.workerNo) && !TextUtils.isEmpty(item.workerId) && !TextUtils.isEmpty(item.name)) {
            //经纪人状态是否可用
            if (item.state != 1) {
                CommonUtils.toast(getActivity(), "暂时无法联系", 2);
                return;
            }
            // The house message is attached only when a community is given. The price comes from
            // the deal data, or the second price data, or is empty.
            HouseMsgEntity houseMsgEntity = null;
            if (bean != null) {
                houseMsgEntity = new HouseMsgEntity();
                houseMsgEntity.houseType = "3";
                houseMsgEntity.houseId = bean.comId;

                if (bean.cjhqEntity != null) {
                    houseMsgEntity.price = HouseUtil.formantDot(bean.cjhqEntity.getXqAvgPrice());
                    houseMsgEntity.areaName = bean.cjhqEntity.getPlaceName();
                    houseMsgEntity.placeName = bean.cjhqEntity.getPlaceName();
                } else if (bean.szhqEntity != null) {
                    houseMsgEntity.price = HouseUtil.formantDot(bean.szhqEntity.getXqAvgPrice());
                    houseMsgEntity.areaName = bean.szhqEntity.getPlaceName();
                    houseMsgEntity.placeName = bean.szhqEntity.getPlaceName();
                } else {
                    houseMsgEntity.price = "";
                    houseMsgEntity.areaName = "";
                    houseMsgEntity.placeName = "";
                }
                houseMsgEntity.houseImage = "";
                houseMsgEntity.title = bean.disTitle;
                houseMsgEntity.workerNo = item.workerNo;
                houseMsgEntity.consultTip = consultTips;
                houseMsgEntity.consultType = 6;
                houseMsgEntity.sourceClient = "fang-andriod";
                houseMsgEntity.sendType = "point-to-point";
            }
            // The contact keeps only the agent's first new-style tag.
            String styleTag = "";
            if (item.tagsNew != null && item.tagsNew.size() > 0) {
                styleTag = item.tagsNew.get(0);
            }
            IMUserRecord userRecord = new IMUserRecord(null, item.workerNo, item.workerId, item.name, item.storePlace, item.portrait, item.mobile, item.mainNum, item.extNum, item.mainExtNum, styleTag);
            // With a house message the chat opens with request code 2, otherwise with no message.
            if (houseMsgEntity != null) {
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).toAgentCouslt(this, getActivity(), userRecord, houseMsgEntity, 2);
            } else {
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).toAgentCouslt(this, getActivity(), userRecord, null);
            }

            // save last recentContactId
            if (houseMsgEntity == null
                    || houseMsgEntity.consultType == 6
                    || houseMsgEntity.consultType == 7
                    || houseMsgEntity.consultType == 8) {
                // In this branch the message is either null or has consultType 6, so the agent's
                // worker number is always saved.
                CommonUtils.saveUserConsultInfo(item.workerNo);
            }
        } else if (bean != null) {
            // Customer-service fallback for a community. It uses only the deal data for price and
            // place, and the worker number is null when no agent was given.
            HouseMsgEntity houseMsgEntity = new HouseMsgEntity();
            houseMsgEntity.houseType = "3";
            houseMsgEntity.houseId = bean.comId;

            if (bean.cjhqEntity != null) {
                houseMsgEntity.price = HouseUtil.formantDot(bean.cjhqEntity.getXqAvgPrice());
                houseMsgEntity.areaName = bean.cjhqEntity.getPlaceName();
                houseMsgEntity.placeName = bean.cjhqEntity.getPlaceName();
            } else {
                houseMsgEntity.price = "";
                houseMsgEntity.areaName = "";
                houseMsgEntity.placeName = "";
            }
            houseMsgEntity.houseImage = "";
            houseMsgEntity.title = bean.disTitle;
            houseMsgEntity.workerNo = item != null ? item.workerNo : null;
            houseMsgEntity.consultTip = consultTips;
            houseMsgEntity.consultType = -1;
            houseMsgEntity.sourceClient = "fang-andriod";
            houseMsgEntity.sendType = "point-to-point";
            chatWithKefu(houseMsgEntity);
        } else {
            // Without an agent or community, customer service opens with no house message.
            chatWithKefu(null);
        }

    }

    //联系客服，本地无记录时使用默认客服信息
    private void chatWithKefu(HouseMsgEntity houseMsgEntity) {
        // The customer-service worker number depends on whether this is the online release build.
        String workerNo = "445396";
        if (!CommonUtils.isOnLineRelease())
            workerNo = "000001";
        IMUserRecord userRecord = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getIMUser(getActivity(), workerNo);
        // If the contact is not stored locally, a record is built with a placeholder name and the
        // phone number from resources.
        if (userRecord == null) {
            userRecord = new IMUserRecord();
            userRecord.setWorkNo(workerNo);
            userRecord.setBrokerName("示例客服");
            userRecord.setBrokerMobile(getString(R.string.tell_phone_400));
        }

        if (houseMsgEntity != null)
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(getActivity(), userRecord, houseMsgEntity);
        else
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(getActivity(), userRecord);
    }

    /**
     * Resumes the action that triggered a login, keyed by loginType. The saved agent, community
     * and message fields supply its data.
     */
    @Override
    public void onLoginSuccess(int fromUserId, String className) {
        //只处理本页面发起的登录
        if (getClass().getName().equalsIgnoreCase(className)) {
            // Only logins started by this exact class are handled. The class name is compared
            // without case.
            Log.d("onLoginSuccess", "loginType : " + loginType + "  className : " + className);
            switch (loginType) {
                // Collection logins are passed only to the community, residential rental, shop
                // rental and office rental subclasses. For any other type the login is ignored
                // here.
                case LOGIN_TYPE_HOUSE_COLLECTION:
                    if (mHouseType == HouseSourceType.XQ && this instanceof SearchXqListFragment) {
                        ((SearchXqListFragment) this).loginSuccess();
                    } else if (mHouseType == HouseSourceType.ZF && this instanceof SearchZfListFragment) {
                        ((SearchZfListFragment) this).loginSuccess();
                    } else if (mHouseType == HouseSourceType.ZF && this instanceof SearchShopRentListFragment) {
                        ((SearchShopRentListFragment) this).loginSuccess();
                    } else if (mHouseType == HouseSourceType.ZF && this instanceof SearchXZLRentListFragment) {
                        ((SearchXZLRentListFragment) this).loginSuccess();
                    }
                    break;
                // Follow opens on the resale or rental tab, as in onClick.
                case LOGIN_TYPE_FOCUS:
                    Bundle bundle = new Bundle();
                    if (mHouseType == HouseSourceType.ESF) {
                        bundle.putInt("toTab", 0);
                    } else if (mHouseType == HouseSourceType.ZF) {
                        bundle.putInt("toTab", 1);
                    }
                    ArouteGoActivityUtil.goToActivity("/home/myFocus", bundle);
                    break;
                case LOGIN_TYPE_AGENT_CHAT:
                    startChat(currentClickAgent, topSearchDisEntity, autoSendMsg);
                    break;
                // The consult resumes without the in-progress guard of gotoConsulting.
                case LOGIN_TYPE_CONSULT:
                    startConsulting(autoSendMsg, topSearchDisEntity);
                    break;
            }
        }

    }

    /**
     * Animates the open panel out and marks no tab as open. It shows the tag row again for
     * residential new-home, resale and rental lists, and hides the flipper after 250 ms. It does
     * nothing when no tab is open.
     */
    public void closeMenuAnim() {
        if (current_tab_position != -1) {
            startSelectionAnim(false, current_tab_position);
            current_tab_position = -1;
            if (mHouseType == HouseSourceType.NEWXF || mHouseType == HouseSourceType.ESF
                    || mHouseType == HouseSourceType.ZF) {
                //商铺、写字楼不显示标签栏
                if (shopxzlType > 0) {
                    tagScrollView.setVisibility(View.GONE);
                } else {
                    tagScrollView.setVisibility(View.VISIBLE);
                }
            }
            // Posted on a new Handler, not mHandler, so onDestroy does not cancel it. It only
            // checks that the flipper reference is set.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mVfSelectInfo != null) {
                        mVfSelectInfo.setVisibility(View.GONE);
                    }
                }
            }, 250);

        }
    }

    //展开或收起筛选菜单
    public void showMenuAnim(int tab_position) {
        // Only an index smaller than the flipper's child count does anything. Tapping the open tab
        // again closes it. For example, with tab 1 open, tapping 1 closes the menu and tapping 2
        // opens panel 2.
        for (int i = 0; i < mVfSelectInfo.getChildCount(); i++) {
            if (tab_position == i) {
                if (current_tab_position == i) {//收回
                    closeMenuAnim();
                } else {//展开
                    startSelectionAnim(true, tab_position);
                    current_tab_position = i;
                }
                break;
            }
        }
    }

    //点击选择区域,标签选项
    private void startSelectionAnim(boolean isIn, int tab_position) {
        // The flipper is made visible for both directions, so the out animation can play before
        // closeMenuAnim hides it 250 ms later.
        mVfSelectInfo.setVisibility(View.VISIBLE);
        View findViewById = mVfSelectInfo.getChildAt(tab_position);
        // An index without a child stops here, after the flipper has already been made visible.
        if (findViewById == null)
            return;
        // Each panel layout may provide a content view with id ly_content and a shadow with id
        // view_bg. Whichever exists gets its visibility and an in or out animation.
        View viewContent = findViewById.findViewById(R.id.ly_content);
        View viewShadow = findViewById.findViewById(R.id.view_bg);
        if (viewContent != null) {
            viewContent.setVisibility(isIn ? View.VISIBLE : View.GONE);
            Animation contentAnim;
            contentAnim = AnimationUtils.loadAnimation(viewContent.getContext(), isIn ? R.anim.searchhouse_menu_in : R.anim.searchhouse_menu_out);
            viewContent.setAnimation(contentAnim);
        }

        if (viewShadow != null) {
            viewShadow.setVisibility(isIn ? View.VISIBLE : View.GONE);
            Animation shadowAnim = AnimationUtils.loadAnimation(viewShadow.getContext(), isIn ? R.anim.searchhouse_shadow_in : R.anim.searchhouse_shadow_out);
            viewShadow.setAnimation(shadowAnim);
        }

    }

    /**
     * Index of the open filter panel, or -1 when none is open. showMenuAnim and closeMenuAnim use
     * it to toggle panels.
     */
    private int current_tab_position = -1;

}
