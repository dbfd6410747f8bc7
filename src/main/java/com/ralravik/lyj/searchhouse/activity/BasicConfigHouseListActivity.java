/*
 * Provides the shared screen for a filterable house list: subclasses supply the house type,
 * adapter, banner content and data loading, and this class wires the title bar, the five-slot
 * filter bar, the quick-tag checkboxes, the scrolling header behaviour and the agent chat and
 * consult flows. onCreate reads intent extras into a FilterHouseEvent, builds the tag row and
 * starts a loader for city area and subway data; 800 ms after the loader delivers, onLoadFilerData
 * resolves codes into list positions and pushes the filter into the ViewFlipper panels. Filter
 * changes from panels, tags, banner or search all go through onRefreshFilter, which refreshes
 * panels by fixed child index. Chat, consult and focus actions that need a login store a loginType
 * first and resume in onLoginSuccess. mFilterEvent, loginType, current_tab_position and
 * isConsulting are the state these paths share.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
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
import com.belrario.common.ocr.ui.util.DimensionUtil;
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
import com.belrario.common.widget.CustomRefreshLayout;
import com.belrario.common.widget.FilterTypeSelectView;
import com.belrario.common.widget.TagGroup;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.loadmore.RecyclerViewFinal;
import com.belrario.uilibrary.skeleton.Skeleton;
import com.belrario.uilibrary.skeleton.SkeletonScreen;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.binder.HouseListZfSeletionHolderBinder;
import com.ralravik.lyj.searchhouse.entity.ConfigListBannerEntity;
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
import com.ralravik.lyj.searchhouse.view.XqMoreView;
import com.ralravik.lyj.searchhouse.view.XxMoreView;
import com.ralravik.lyj.searchhouse.view.ZfMoreView;
import com.ralravik.lyj.searchhouse.widget.ConfigBannerView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Subclasses fill in the abstract hooks (house type, banner flag, adapter, config view, search
 * view, data init and load-complete); the interfaces it implements route filter-bar taps, loader
 * results, view clicks, banner filter taps and login results back into the shared fields below.
 * Several branches cast this instance to XFConfigListActivity or ZFConfigListActivity, so the
 * NEWXF and ZF paths that reach those casts need the runtime class to be that subclass.
 */
public abstract class BasicConfigHouseListActivity extends BaseActivity implements FilterTypeSelectView.SearchTypeSelectListener, LoaderManager.LoaderCallbacks<CityAreaAndSubwayInfoEntity>, View.OnClickListener, ConfigBannerView.OnClickFilter, LoginResultManager.LoginResultListener {
    protected Context mContext;
    int pageNo = 1;
    protected ConstraintLayout mVewTitle;
    protected ImageView mIvReturn;
    private TextView tvHouseType;
    private FrameLayout rlHomeSearchBg;
    private RelativeLayout rlHomeSearch;
    protected TextView mTvHouseListSearch;
    protected ImageView mIvHouseMapHouse;
    protected ImageView mImageHouseToHFZJ;
    protected ImageView mIvMsgUnRead;
    protected TextView mTvMsgUnRead;
    protected View mLyHouselistMessage;
    protected FilterTypeSelectView mStvSelect;
    protected TextView mTvSort;
    protected ViewFlipper mVfSelectInfo;
    protected ArrayAdapter mSortListAdapter;
    /**
     * Index of the sort option drawn as selected: getView of mSortListAdapter colours the row at
     * this position with C6 and every other row with C1.
     */
    int sortClickPosition = 0;

    protected CustomRefreshLayout mSrfHouse;
    protected SkeletonScreen skeletonScreen;
    protected RecyclerViewFinal mRvHouse;
    protected LinearLayoutManager layoutManager;
    protected TextView mTvNoData;
    protected boolean isFirstRefresh = true;
    /**
     * Request arguments for the list; restSearchData clears it and seeds only "cityCode" when a
     * city code is known.
     */
    protected HashMap<String, String> mPostArgumentMap = new HashMap<>();
    /**
     * Both lists start empty and are replaced wholesale in onLoadFinished, so onFindArea and
     * onFindSubway do nothing until the loader has delivered.
     */
    protected ArrayList<AreaRecord> mCityInfoList = new ArrayList<AreaRecord>();
    protected ArrayList<SubwayRecord> mSubwayInfoList = new ArrayList<SubwayRecord>();
    /**
     * The live filter state. It may be swapped for the intent's event, for a fresh event in
     * restSearchData, or for the event passed to refreshTagGroup; the tag checkbox listener edits
     * its features, openIndex and tagsAnd in place.
     */
    protected FilterHouseEvent mFilterEvent = new FilterHouseEvent();
    /**
     * Overwritten by setHouseType() at the start of onCreate, before any other method here reads
     * it.
     */
    protected HouseSourceType mHouseType = HouseSourceType.ESF;
    /**
     * Main-thread handler for the delayed filter restore, the search restore steps and the focus
     * text slide-out; onDestroy removes all of its callbacks and messages.
     */
    protected Handler mHandler = new Handler();
    /**
     * Read once when the instance is built; a later city change inside this activity is not picked
     * up here.
     */
    protected String currentCityCode = AppSettingUtil.getCityNo(BaseApplication.getInstance());
    protected TagGroup mTagGroup;
    protected View tagBg;
    private ImageView ivGuanzhuText;
    private ImageView ivGuanzhuCircle;
    protected View tagLine;
    /**
     * Taken from setIsShowTopBanner() in onCreate, forced to false when initBannerView finds no
     * config banner, and cleared on destroy.
     */
    protected boolean isShowBanner = false;
    protected FrameLayout frameLayout;
    /**
     * True while the banner header still covers the top, which keeps the floating filter bar
     * hidden; onScrolled sets it false once the list scrolls past the threshold, and setTopFilter
     * only auto-scrolls long lists while it is true.
     */
    protected boolean isSlide = true;
    protected boolean isScreen = false;
    protected boolean isSearch = false;
    /**
     * Set from the "isMapFrom" extra; when true, getIntentData resets the filter to defaults and
     * the map button finishes this screen instead of opening a new map.
     */
    protected boolean isMapFrom = false;
    protected boolean isHomeMenuHouseListTo = false;
    protected View rvBg;

    /**
     * Cleared and set to null in onDestroy.
     */
    public MyAnimationDrawable mMyAnimationDrawable = new MyAnimationDrawable();
    protected ConfigBannerView bannerView;
    /**
     * Pixels the banner header has scrolled up, computed in onScrolled, reset to 0 by onSlideTop
     * and used by setTopFilter to work out how far the list still has to move.
     */
    private int slidingHeight = 0;
    private int firstPosition;
    private int lastPosition;
    protected LinearLayout mBannerLlFilter;
    /**
     * True between onStop and the next onResume; refreshTagGroup ignores calls while it is set.
     */
    public boolean isStop = false;
    /**
     * Becomes 2 only when the ZF switch "zf_list_android_case" exists with a value other than "0";
     * stays 1 otherwise.
     */
    protected int zfViewCase = 1;// 默认为1
    /**
     * When this flag and the binder are both set, the binder's root view gets a 17 dp top margin
     * while the filter bar floats and 7 dp while the banner still covers the top.
     */
    protected boolean hasZfSelection = false;
    protected HouseListZfSeletionHolderBinder houseListZfSeletionHolderBinder;
    /**
     * Event built from the intent extras; onLoadFilerData fills in its location codes and then
     * adopts it as mFilterEvent.
     */
    private FilterHouseEvent filterHouseEvent = null;
    /**
     * Value of the "form" extra; FORM_TYPE_SEARCH here lets onLoadFilerData apply the passed area
     * or subway codes.
     */
    protected String form = "";
    protected View mBannerVbar;

    /**
     * Running sum of vertical scroll deltas; scrolling back up subtracts, so it tracks net
     * distance from where the list started.
     */
    private int mmRvScrollY = 0;
    /**
     * Loaded from settings for ESF and ZF only; cleared the first time the focus text slides in,
     * so the animation runs at most once per screen instance.
     */
    private boolean canShowFocusText = false;

    /**
     * Message handed to the chat or consult screen; kept in a field so a flow resumed after login
     * can still send it.
     */
    private String autoSendMsg;
    protected TopSearchDisEntity topSearchDisEntity;
    protected AgentEntity currentClickAgent;
    /**
     * Values for loginType: each flow stores its constant before opening the half-screen login,
     * and onLoginSuccess switches on it to resume that flow.
     */
    protected final static int LOGIN_TYPE_HOUSE_COLLECTION = 2;
    protected final static int LOGIN_TYPE_AGENT_CHAT = 6;
    protected final static int LOGIN_TYPE_CONSULT = 7;
    protected final static int LOGIN_TYPE_FOCUS = 8;
    protected int loginType;
    public static final String FORM_TYPE_SEARCH = "search";
    /**
     * Comes from the ZF switch "zf_list_sousuozhaofang" when zfViewCase is 2. When false,
     * initBannerView pads the config view so it starts below the filter bar; when true, the bar
     * turns transparent while the list sits at the top.
     */
    protected boolean listAboveTopLayout = false;
    /**
     * Set by initBannerEntity when the cached home data has banners, list buttons or, for ZF, an
     * enabled list switch; it decides whether the list carries a banner header and whether the
     * filter bar floats.
     */
    protected boolean showConfigView = false;
    /**
     * Set only for NEWXF when the first banner's name contains "半屏氛围图".
     */
    protected boolean showXfBigActive = false;
    protected ConfigListBannerEntity bannerEntity = new ConfigListBannerEntity();
    public static int BANNERVIEWID = 531;

    //-----TagGroup的标定---------------
    public boolean isTagGroupRefresh = false;
    /**
     * Blocks a second consult request while one is pending; every network outcome, an IM login
     * failure and a missing network reset it.
     */
    boolean isConsulting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view exists and unregistered first in onDestroy; it receives
        // UpdateEMMsgEvent and GoToBangWoZhaoFangEvent.
        EventBus.getDefault().register(this);
        mContext = this;
        setContentView(R.layout.searchhouse_activity_basic_house_list);
        // Must run before initBannerEntity, setupView and the tag setup below, since each of them
        // branches on mHouseType.
        mHouseType = setHouseType();// 子类中可以设置默认值
        isShowBanner = setIsShowTopBanner();
        // May replace mFilterEvent with the event from the intent, so the houseType assignment
        // after initData lands on that replacement.
        getIntentData();
        // Sets showConfigView, which setupView reads to decide whether the filter bar is visible
        // from the start.
        initBannerEntity();
        setupView();
        initData();
        // Writes this screen's own type over whatever houseType getIntentData mapped from the
        // extras.
        mFilterEvent.houseType = mHouseType;
        // NEWXF, ESF and ZF each get four quick-tag checkboxes; other types leave the tag group
        // empty. For NEWXF the order matters: refreshTagGroup drives child 2, "最近开盘", from
        // openIndex.
        if (mHouseType == HouseSourceType.NEWXF) {
            String[] labels = {"VR看房", "优惠楼盘", "最近开盘", "免费专车"};
            initTaggroup(labels, mTagGroup);
            tvHouseType.setText("新房");
        } else if (mHouseType == HouseSourceType.ESF) {
            // ESF uses the guide-price labels only when the current city number equals "000002"
            // and the guide price button switch returns 1; otherwise it uses the default four.
            if (AppSettingUtil.getCityNo(BaseApplication.getInstance()).equals("000002")
                    && AppSettingUtil.getGuidePriceButtonSwitch(BaseApplication.getInstance()) == 1) {
                String[] labels = {"低于参考价", "与参考价相近", "满五唯一", "红本在手"};
                initTaggroup(labels, mTagGroup);
            } else {
                String[] labels = {"VR看房", "满五唯一", "红本在手", "近地铁"};
                initTaggroup(labels, mTagGroup);
            }
            tvHouseType.setText("二手房");
        } else if (mHouseType == HouseSourceType.ZF) {
            String[] labels = {"VR看房", "随时可看", "拎包入住", "近地铁"};
            initTaggroup(labels, mTagGroup);
            tvHouseType.setText("租房");
        }
        setSearchView();
        // Loader id 0 is restarted on every create, so the area and subway lists are reloaded and
        // delivered to onLoadFinished.
        getSupportLoaderManager().restartLoader(0, null, this);
        // Runs after setupView because it binds to mRvHouse, which setupView looks up and
        // configures.
        initSkeleton();

        // The focus hint only exists for ESF and ZF; other types hide the ly_guanzhu container
        // when the layout has one.
        if (mHouseType == HouseSourceType.ESF) {
            canShowFocusText = AppSettingUtil.getEsfFocusShow(BaseApplication.getInstance());
        } else if (mHouseType == HouseSourceType.ZF) {
            canShowFocusText = AppSettingUtil.getZfFocusShow(BaseApplication.getInstance());
        } else {// 其他房源不用显示
            View ly_guanzhu = findViewById(R.id.ly_guanzhu);
            if (ly_guanzhu != null) {
                ly_guanzhu.setVisibility(View.GONE);
            }
        }
    }

    protected void initSkeleton() {
        // Covers mRvHouse with 10 shimmering rows of item_skeleton_houselist (1200 ms shimmer,
        // colour E3E3E3) and passes in the adapter from setAdapter(). Any exception is swallowed,
        // so a failure simply leaves the list without placeholder rows.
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

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the stop flag so refreshTagGroup works again, then refreshes the unread badge for
        // every type except CJ and XX.
        isStop = false;
        if (mHouseType != HouseSourceType.CJ && mHouseType != HouseSourceType.XX) {
            setRedDot();
        }
    }

    private void getIntentData() {
        // Reads the launch extras. A non-empty "houseType" copies the area, place and subway codes
        // into a filter event and maps the code to a type; "isMapFrom" resets that event to
        // defaults; whatever event results becomes mFilterEvent.
        Bundle bundle = getIntent().getExtras();
        String houseType = "";
        if (null != bundle) {
            form = bundle.getString("form");
            filterHouseEvent = bundle.getParcelable("filterHouseEvent");
            String lsAreaCode = bundle.getString("lsAreaCode");
            String lsPlaceCode = bundle.getString("lsPlaceCode");
            String subwayLineId = bundle.getString("subwayLineId");
            String subwayStationId = bundle.getString("subwayStationId");
            houseType = bundle.getString("houseType");
            bundle.getString("keyword");

            // Location codes are copied only when "houseType" is present; without it the parcelled
            // "filterHouseEvent", if any, is used as passed.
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
                // Position 0 means nothing selected yet; onFindArea and onFindSubway set the real
                // position once the loader lists exist.
                filterHouseEvent.placePosition = 0;

                // "1".contains(houseType) is true only for "1" here, because an empty value was
                // ruled out above; so "1" maps to ZF, "2" to ESF, and so on to "6" for CJ, and any
                // other value leaves houseType unchanged.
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

            // setDataDefault runs after the codes above were copied, on the same event object.
            if (isMapFrom) {
                if (filterHouseEvent == null) {
                    filterHouseEvent = new FilterHouseEvent();
                }
                filterHouseEvent.setDataDefault();
            }


            // Without any event from the intent, mFilterEvent keeps its empty initial instance.
            if (filterHouseEvent != null) {
                mFilterEvent = filterHouseEvent;
            }
        }
    }

    //搭载小区和地铁跳转
    protected void onLoadFilerData() {
        // Runs 800 ms after the loader delivers. It resolves the intent's area or subway codes
        // against the loaded lists and then pushes mFilterEvent into each filter panel. Without
        // extras it does nothing.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return;
        String lsAreaCode = bundle.getString("lsAreaCode");
        String lsPlaceCode = bundle.getString("lsPlaceCode");
        String subwayLineId = bundle.getString("subwayLineId");
        String subwayStationId = bundle.getString("subwayStationId");

        // Returns early when nothing asks for a preset location: no form, not launched from the
        // map, no LS city code and no subway line. An area code alone does not get past this
        // check.
        if (TextUtils.isEmpty(form)
                && !isMapFrom
                && TextUtils.isEmpty(AppSettingUtil.getLSCityCode(BaseApplication.getInstance()))
                && TextUtils.isEmpty(subwayLineId)) {
            return;
        }

        // Codes are applied only for an LS city code, a "search" form or a map launch. Example:
        // form "search" with lsAreaCode set resolves the area; with only subwayLineId set it
        // resolves the subway line instead.
        if (!TextUtils.isEmpty(AppSettingUtil.getLSCityCode(BaseApplication.getInstance()))
                || (!TextUtils.isEmpty(form) && FORM_TYPE_SEARCH.equals(form))
                || isMapFrom) {
            // With no intent event, the lookups write straight into mFilterEvent, since both names
            // now point to the same object.
            if (filterHouseEvent == null) {
                filterHouseEvent = mFilterEvent;
            }
            filterHouseEvent.areaCode = lsAreaCode;
            filterHouseEvent.placeCode = lsPlaceCode;

            filterHouseEvent.placeCodes = lsPlaceCode;

            filterHouseEvent.subWayId = subwayLineId;
            filterHouseEvent.subStationId = subwayStationId;
            filterHouseEvent.subStationIds = subwayStationId;

            // An area code takes precedence over a subway line; either lookup changes nothing when
            // its code is absent from the loaded lists.
            if (!TextUtils.isEmpty(lsAreaCode)) {
                onFindArea(lsAreaCode, filterHouseEvent);
            } else if (!TextUtils.isEmpty(subwayLineId)) {
                onFindSubway(subwayLineId, subwayStationId, filterHouseEvent);
            }
        }

        if (filterHouseEvent != null) {
            mFilterEvent = filterHouseEvent;
        }

        // Panels sit in the ViewFlipper at fixed indices (0 district, 1 price, 2 layout, 3 more, 4
        // sort), and each cast expects the subclass to have added exactly that view class there.
        // Only the NEWXF/YSL more panel and the XF data call are inside a try that swallows
        // failures.
        if (mFilterEvent.houseType != null) {
            switch (mFilterEvent.houseType) {
                case YSL:
                case NEWXF:
                    try {
                        ((XfNewMoreView) mVfSelectInfo.getChildAt(3)).refreshUI(mFilterEvent);
                        ((XFConfigListActivity)this).getXFhouseData(mFilterEvent);
                    }
                    catch (Exception e){}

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
                    ((PriceView) mVfSelectInfo.getChildAt(1)).refreshUI(mFilterEvent);
                    ((HuxingView) mVfSelectInfo.getChildAt(2)).refreshUI(mFilterEvent);
                    break;
                case ZF:
                    ((TwoDistrictView) mVfSelectInfo.getChildAt(0)).refreshUIbyHouseFilterEvent(mFilterEvent);
                    ((ZfMoreView) mVfSelectInfo.getChildAt(3)).refreshUI(mFilterEvent);
                    ((SortView) mVfSelectInfo.getChildAt(4)).refreshUI(mFilterEvent);
                    ((ZFConfigListActivity) this).getZFhouseData(mFilterEvent);
                    ((PriceView) mVfSelectInfo.getChildAt(1)).refreshUI(mFilterEvent);
                    ((HuxingView) mVfSelectInfo.getChildAt(2)).refreshUI(mFilterEvent);
                    break;
                // XQ refreshes only its price and district panels here.
                case XQ:
                    ((PriceView) mVfSelectInfo.getChildAt(1)).refreshUI(mFilterEvent);
                    ((TwoDistrictView) mVfSelectInfo.getChildAt(0)).refreshUIbyHouseFilterEvent(mFilterEvent);
                    break;
                default:
                    break;
            }
        }
    }

    protected void onFindArea(String lsAreaCode, FilterHouseEvent filterHouseEvent) {
        // Finds the area by exact code. areaPosition is the index plus one, matching placeList,
        // which gets "不限" at index 0. Example: the area at index 2 gives areaPosition 3; if its
        // place at j = 0 matches placeCode, placePosition becomes 1 and districtShowText switches
        // from the area name to the place name.
        if (mCityInfoList != null && mCityInfoList.size() > 0 && !TextUtils.isEmpty(lsAreaCode)) {

            for (int i = 0; i < mCityInfoList.size(); i++) {
                if (mCityInfoList.get(i).getCode().equals(lsAreaCode)) {
                    filterHouseEvent.areaPosition = i + 1;
                    filterHouseEvent.districtShowText = mCityInfoList.get(i).getName();

                    if (mCityInfoList.get(i).getChildRegions() != null && mCityInfoList.get(i).getChildRegions().size() > 0) {
                        // Place entries and names are appended to the event's existing lists,
                        // which are not cleared first here.
                        filterHouseEvent.mPlaceInfoList.addAll(mCityInfoList.get(i).getChildRegions());
                        filterHouseEvent.placeList.add("不限");

                        List<String> selectList = new ArrayList<>();
                        for (int j = 0; j < mCityInfoList.get(i).getChildRegions().size(); j++) {
                            PlaceRecord childRegionsBean = mCityInfoList.get(i).getChildRegions().get(j);
                            filterHouseEvent.placeList.add(childRegionsBean.getName());

                            // Only a non-empty placeCode can select a place; without it the area
                            // is chosen with no place and the selected list stays empty.
                            if (!TextUtils.isEmpty(filterHouseEvent.placeCode)) {
                                if (childRegionsBean.getCode().equals(filterHouseEvent.placeCode)) {
                                    filterHouseEvent.districtShowText = childRegionsBean.getName();
                                    filterHouseEvent.placePosition = j + 1;

                                    selectList.add(childRegionsBean.getName());

                                    filterHouseEvent.placeCodes = filterHouseEvent.placeCode;
                                }
                            }
                        }
                        // Replaced even when no place matched, which leaves an empty selection for
                        // the panel.
                        filterHouseEvent.selectedPlaceOrStationList = selectList;
                    }
                }
            }
        }
    }

    /**
     * Despite the parameter names, callers pass the subway line id as lsAreaCode and the station
     * id as lsPlaceCode.
     */
    protected void onFindSubway(String lsAreaCode, String lsPlaceCode, FilterHouseEvent filterHouseEvent) {
        // Matches the line by comparing its id as a string. Example: line id 3 at index 1 with
        // station id 17 at j = 4 gives areaPosition 2, placePosition 5 and districtShowText set to
        // that station's name. stationList is rebuilt from scratch with "不限" first, so positions
        // are offset by one.
        if (mSubwayInfoList != null && mSubwayInfoList.size() > 0 && !TextUtils.isEmpty(lsAreaCode)) {

            for (int i = 0; i < mSubwayInfoList.size(); i++) {
                if (lsAreaCode.equals(mSubwayInfoList.get(i).getId() + "")) {
                    filterHouseEvent.areaPosition = i + 1;
                    filterHouseEvent.subWayId = lsAreaCode;
                    filterHouseEvent.districtShowText = mSubwayInfoList.get(i).getName();

                    filterHouseEvent.mStationInfoList.clear();
                    if (mSubwayInfoList.get(i).getSubwayStations() != null) {
                        filterHouseEvent.mStationInfoList.addAll(mSubwayInfoList.get(i).getSubwayStations());
                    }
                    filterHouseEvent.stationList.clear();
                    filterHouseEvent.stationList.add("不限");

                    List<String> selectList = new ArrayList<>();
                    if (mSubwayInfoList.get(i).getSubwayStations() != null && mSubwayInfoList.get(i).getSubwayStations().size() > 0) {
                        for (int j = 0; j < mSubwayInfoList.get(i).getSubwayStations().size(); j++) {
                            filterHouseEvent.stationList.add(mSubwayInfoList.get(i).getSubwayStations().get(j).getName());
                            // An empty or unmatched station id leaves subStationIds and
                            // placePosition as they were and the selection list empty.
                            if (!TextUtils.isEmpty(lsPlaceCode) && lsPlaceCode.equals(mSubwayInfoList.get(i).getSubwayStations().get(j).getId() + "")) {
                                filterHouseEvent.subStationIds = lsPlaceCode;
                                filterHouseEvent.placePosition = j + 1;
                                filterHouseEvent.districtShowText = mSubwayInfoList.get(i).getSubwayStations().get(j).getName();
                                selectList.add(mSubwayInfoList.get(i).getSubwayStations().get(j).getName());
                            }
                        }
                        filterHouseEvent.selectedPlaceOrStationList = selectList;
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
    public Loader<CityAreaAndSubwayInfoEntity> onCreateLoader(int i, Bundle bundle) {
        // Ignores the loader id and bundle; every restart builds a new
        // SyncCityAreaAndSubwayInfoLoader.
        return new SyncCityAreaAndSubwayInfoLoader(BaseApplication.getInstance(), "");
    }


    @Override
    public void onLoadFinished(Loader<CityAreaAndSubwayInfoEntity> loader, CityAreaAndSubwayInfoEntity cityAreaAndSubwayInfoEntity) {
        // Lists are replaced before the subclass hook runs, so loadDataComplete already sees the
        // new data.
        mCityInfoList = cityAreaAndSubwayInfoEntity.areaInfo;
        mSubwayInfoList = cityAreaAndSubwayInfoEntity.subwayInfo;
        loadDataComplete();
        // The restore is kept in a field so onDestroy can cancel it if the screen closes within
        // the 800 ms delay.
        runnable = new Runnable() {
            @Override
            public void run() {
                onLoadFilerData();
            }
        };
        mHandler.postDelayed(runnable, 800);
    }

    /**
     * Subclass hook, called after the area and subway lists are updated and before the delayed
     * filter restore.
     */
    protected abstract void loadDataComplete();

    private Runnable runnable;

    /**
     * Subclass hook, called once in onCreate after the views are found and configured.
     */
    protected abstract void initData();

    /**
     * Supplies the content that initBannerView pads and wraps in a ConfigBannerView.
     */
    public abstract View setConfigView();

    /**
     * Read once at the start of onCreate; its result drives almost every type branch in this
     * class.
     */
    protected abstract HouseSourceType setHouseType();

    /**
     * Initial value for isShowBanner; initBannerView forces it false when no config banner is
     * shown.
     */
    protected abstract boolean setIsShowTopBanner();

    /**
     * Called from setupView, initSkeleton and getPreferenceTag; getPreferenceTag casts the result
     * to CommonListAdapter and removes an item, which changes the visible list only if each call
     * returns the same instance.
     */
    protected abstract RecyclerView.Adapter<RecyclerView.ViewHolder> setAdapter();

    /**
     * Subclass hook, called in onCreate after the tag group is built and before the loader starts.
     */
    protected abstract void setSearchView();

    private void setupView() {
        // Looks up every view this class uses, sets the initial bar state, hooks up click
        // listeners and configures the list and its scroll listener; it must run before anything
        // touches these fields.
        tvHouseType = (TextView) (findViewById(R.id.tv_house_type));
        rlHomeSearchBg = (FrameLayout) (findViewById(R.id.rl_home_search_bg));
        rlHomeSearch = (RelativeLayout) (findViewById(R.id.rl_home_search));
        CommonUtils.setShadowDrawable(rlHomeSearchBg, 4, "#0F000000", 7, 0, 0);

        mIvReturn = (ImageView) (findViewById(R.id.iv_return));
        mIvHouseMapHouse = (ImageView) (findViewById(R.id.tv_house_map_house));
        mImageHouseToHFZJ = (ImageView) findViewById(R.id.iv_house_to_haofangzhijian);
        mLyHouselistMessage = findViewById(R.id.ly_houselist_message);
        mTvMsgUnRead = (TextView) (findViewById(R.id.tv_msg_un_read));
        mIvMsgUnRead = (ImageView) (findViewById(R.id.img_message));
        mTvHouseListSearch = (TextView) (findViewById(R.id.tv_house_list_search));
        mStvSelect = (FilterTypeSelectView) (findViewById(R.id.stv_select));
        // The line under the filter bar stays hidden until showSearch opens a panel.
        mStvSelect.bottomLine.setVisibility(View.GONE);
        rvBg = findViewById(R.id.rv_bg);
        mRvHouse = (RecyclerViewFinal) (findViewById(R.id.rv_house));
        mSrfHouse = (CustomRefreshLayout) (findViewById(R.id.srf_house));
        mVfSelectInfo = (ViewFlipper) (findViewById(R.id.vf_select_info));
        mTvSort = (TextView) (findViewById(R.id.tv_sort));
        frameLayout = (FrameLayout) (findViewById(R.id.no_data_fLayout));
        mTagGroup = findViewById(R.id.ll_xf_tag);
        tagLine = findViewById(R.id.tag_line);
        tagBg = findViewById(R.id.tag_bg);

        mTvNoData = (TextView) (findViewById(R.id.tv_nodata));
        ivGuanzhuText = (ImageView) (findViewById(R.id.iv_guanzhu_text));
        ivGuanzhuCircle = (ImageView) (findViewById(R.id.iv_guanzhu_circle));

        mVewTitle = findViewById(R.id.top_layout);

        mBannerLlFilter = findViewById(R.id.banner_ll_filter);
        mBannerVbar = findViewById(R.id.banner_v_bar);

        // Records a statistics event tagged with the house type's numeric value when the settings
        // flag is on.
        if (AppSettingUtil.getIsShowLeIcon(getApplicationContext())) {
            HashMap<String, String> map = new HashMap<>();
            map.put("houseType", mHouseType.getValue() + "");
            StatisticUtil.onSpecialEvent("A80054528", map);
        }

        // Without a config banner, the filter bar is shown right away and the content container is
        // laid out below banner_ll_filter.
        if (!showConfigView) {
            mStvSelect.setVisibility(View.VISIBLE);
            mBannerVbar.setVisibility(View.VISIBLE);
            onShowBar();
            //NoData数据距离顶部
            RelativeLayout.LayoutParams base_container_layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.base_house_list_fl_cont).getLayoutParams();
            base_container_layoutParams.addRule(RelativeLayout.BELOW, R.id.banner_ll_filter);
        }

        // The map and message entries are shown only when the home page model setting is 1.
        if (AppSettingUtil.getHomePageModel(this) == 1) {
            mIvHouseMapHouse.setVisibility(View.VISIBLE);
            mLyHouselistMessage.setVisibility(View.VISIBLE);
        } else {
            mIvHouseMapHouse.setVisibility(View.GONE);
            mLyHouselistMessage.setVisibility(View.GONE);
        }

        mIvHouseMapHouse.setOnClickListener(this);
        tvHouseType.setOnClickListener(this);
        findViewById(R.id.iv_return).setOnClickListener(this);
        findViewById(R.id.iv_house_to_haofangzhijian).setOnClickListener(this);
        findViewById(R.id.ly_houselist_message).setOnClickListener(this);
        rlHomeSearch.setOnClickListener(this);
        ivGuanzhuText.setOnClickListener(this);
        ivGuanzhuCircle.setOnClickListener(this);

        //设置列表
        layoutManager = new LinearLayoutManager(this);
        mRvHouse.setLayoutManager(layoutManager);
        mRvHouse.setHasFixedSize(true);
        // Zero durations and disabled change animations make list inserts, moves and updates
        // appear instantly instead of animating.
        mRvHouse.getItemAnimator().setAddDuration(0);
        mRvHouse.getItemAnimator().setChangeDuration(0);
        mRvHouse.getItemAnimator().setMoveDuration(0);
        mRvHouse.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) mRvHouse.getItemAnimator()).setSupportsChangeAnimations(false);
        // Sets the real adapter; initSkeleton later binds the placeholder screen to the same
        // RecyclerView.
        mRvHouse.setAdapter(setAdapter());
        mRvHouse.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // On each scroll: if the banner header is the first visible item, switch between
                // the transparent and opaque bar and show or hide the floating filter bar and
                // tags; then accumulate scroll distance for the one-time focus text animation.
                super.onScrolled(recyclerView, dx, dy);

                //获取第一个可见view的位置
                int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                // 获取view
                View view = layoutManager.findViewByPosition(firstItemPosition);

                // Bar logic runs only when a config banner exists and the first visible view
                // carries the banner id; any other first view with a config banner leaves the bar
                // untouched.
                if (showConfigView && view != null && view.getId() == BaseRecycleViewAdapter.BANNERVIEWID) {
                    ConfigBannerView topBannerView = (ConfigBannerView) view;
                    int vewTitleHeight = mBannerVbar.getHeight() + mVewTitle.getHeight();
                    // alpha is how far the banner top has moved relative to the title height.
                    // Example: top at -60 px with a 120 px title gives 0.5, so the opaque bar
                    // shows; at the very top alpha is 0 and the bar turns transparent only when
                    // listAboveTopLayout is set. A zero height yields 0 instead of dividing by it.
                    float alpha = vewTitleHeight <= 0 ? 0 : ((float) Math.abs(view.getTop())) * 1 / vewTitleHeight;

                    if (alpha <= 0) {
                        if (listAboveTopLayout) onHintBar();
                    } else {
                        onShowBar();
                    }
                    if (topBannerView != null) {
                        //滑出BANNER的高度
                        int itemHeight = view.getHeight();
                        // The banner is usually position 0, so this is just -top. Example: top at
                        // -300 px gives slidingHeight 300.
                        slidingHeight = firstItemPosition * itemHeight - view.getTop();
                        //计算BANNER底部和title控件重叠的距离
                        if (slidingHeight >= (topBannerView.getBannerViewHeight() - vewTitleHeight - DimensionUtil.dpToPx(10))) {
                            isSlide = false;
                            mStvSelect.setVisibility(View.VISIBLE);
                            mTagGroup.setVisibility(View.VISIBLE);
                            tagLine.setVisibility(View.VISIBLE);
                            tagBg.setVisibility(View.VISIBLE);
                            // Once the filter bar floats, the background strip behind the list is
                            // hidden.
                            setRvBg(0, false);

                            if (hasZfSelection && houseListZfSeletionHolderBinder != null) {
                                View inflate = houseListZfSeletionHolderBinder.getRootView();
                                if (inflate != null) {
                                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) inflate.getLayoutParams();
                                    layoutParams.topMargin = DeviceUtil.dip2px(mContext, 17);
                                    inflate.setLayoutParams(layoutParams);
                                }
                            }

                        } else {
                            isSlide = true;
                            mStvSelect.setVisibility(View.GONE);
                            mTagGroup.setVisibility(View.GONE);
                            tagLine.setVisibility(View.GONE);
                            tagBg.setVisibility(View.GONE);
                            // Shows the background strip starting where the banner's visible part
                            // ends. Example: a 600 px banner scrolled 300 px puts its top margin
                            // at 300.
                            setRvBg(topBannerView.getHeight() - slidingHeight, true);

                            if (hasZfSelection && houseListZfSeletionHolderBinder != null) {
                                View inflate = houseListZfSeletionHolderBinder.getRootView();
                                if (inflate != null) {
                                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) inflate.getLayoutParams();
                                    layoutParams.topMargin = DeviceUtil.dip2px(mContext, 7);
                                    inflate.setLayoutParams(layoutParams);
                                }
                            }
                        }
                    } else {
                        setRvBg(0, false);
                    }
                } else {
                    // Without a config banner the background strip stays hidden during every
                    // scroll.
                    if (!showConfigView)
                        setRvBg(0, false);
                }

                //界面滑动了一半高度时显示关注文字
                mmRvScrollY = mmRvScrollY + dy;
                // Fires once the net scroll passes half the screen height, e.g. 960 px on a 1920
                // px screen. The setting is saved first so the hint is not shown on later visits.
                if (canShowFocusText && mmRvScrollY > DeviceUtil.getScreenHeight(BaseApplication.getInstance()) / 2) {
                    if (mHouseType == HouseSourceType.ESF) {
                        AppSettingUtil.setEsfFocusShow(BaseApplication.getInstance());
                    } else if (mHouseType == HouseSourceType.ZF) {
                        AppSettingUtil.setZfFocusShow(BaseApplication.getInstance());
                    }

                    // Cleared before starting the animations so later scroll events skip this
                    // block.
                    canShowFocusText = false;
                    // Slides the focus text in by animating its right margin from -212 dp to 0
                    // over 500 ms; 3 s later the posted task slides it back out the same way.
                    ValueAnimator va = ValueAnimator.ofInt(-DeviceUtil.dip2px(mContext, 212), 0);
                    va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivGuanzhuText.getLayoutParams();
                            layoutParams.rightMargin = (int) animation.getAnimatedValue();
                            ivGuanzhuText.setLayoutParams(layoutParams);
                        }
                    });
                    va.setInterpolator(new AccelerateInterpolator());
                    va.setDuration(500).start();

                    // Posted on mHandler so onDestroy removes it; the isFinishing check covers a
                    // screen that is closing but not yet destroyed.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (isFinishing()) return;
                                ValueAnimator va = ValueAnimator.ofInt(0, -DeviceUtil.dip2px(mContext, 212));
                                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivGuanzhuText.getLayoutParams();
                                        layoutParams.rightMargin = (int) animation.getAnimatedValue();
                                        ivGuanzhuText.setLayoutParams(layoutParams);
                                    }
                                });
                                va.setInterpolator(new AccelerateInterpolator());
                                va.setDuration(500).start();
                            } catch (Exception e) {

                            }
                        }
                    }, 3000);
                }
            }
        });

        // The five titles correspond to ViewFlipper children 0 to 4, which the onSelect callbacks
        // pass to showSearch.
        mStvSelect.setTvDesc(new String[]{"区域", "价格", "户型", "更多", "排序"});
        mStvSelect.setSearchTypeSelectListener(this);
        // getView recolours the row text by sortClickPosition every time the row is bound, so
        // updating that field and redrawing moves the highlight.
        mSortListAdapter = new ArrayAdapter<String>(mContext, R.layout.item_sort_list, R.id.tv_sort) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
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

    protected void initBannerView() {
        // Called by subclasses; it wraps the subclass's config view in the banner header and sets
        // the bar to match showConfigView.
        View view = setConfigView();

        //顶部的filter条如果放在内容上方，就不需要计算顶部的padding
        if (!listAboveTopLayout) {
            //填充一个BANNER顶部的高度
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // Measured with UNSPECIFIED specs so the filter bar reports its natural height even
            // before layout has run.
            mBannerLlFilter.measure(widthSpec, heightSpec);
            //measuredHeight是实际measure后得到的view的宽高
            int mBannerHeight = mBannerLlFilter.getMeasuredHeight();
            // Top padding equals the filter bar height plus the status bar dimension, e.g. 150 +
            // 72 = 222 px, so the banner content starts under the overlaid bar.
            view.setPadding(0, (int)(mBannerHeight + getResources().getDimension(R.dimen.status_bar_height)), 0, 0);
        }

        bannerView = new ConfigBannerView(this, mHouseType, view);
        bannerView.setOnClickFilter(this);

        // With a config banner, the title and bar go transparent so the banner shows behind them,
        // and the status bar is switched to dark text only if it is not already.
        if (showConfigView) {
            mBannerVbar.setVisibility(View.VISIBLE);
            mVewTitle.setBackgroundColor(Color.parseColor("#00000000"));
            mBannerVbar.setBackgroundColor(Color.parseColor("#00000000"));
            try {
                boolean darkFont = ImmersionBar.with(this).getBarParams().darkFont;
                //不是自己想要的状态栏颜色，就重新设置一下
                if (!darkFont) {
                    ImmersionBar.with(this)
                            .statusBarDarkFont(true)
                            .fitsSystemWindows(false)
                            .statusBarColor(R.color.trans)
                            .init();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without a config banner, the banner flag is dropped, the filter bar is shown and the
            // content is laid out below banner_ll_filter.
            isShowBanner = false;
            mStvSelect.setVisibility(View.VISIBLE);
            mBannerVbar.setVisibility(View.VISIBLE);
            onShowBar();
            //NoData数据距离顶部
            RelativeLayout.LayoutParams base_container_layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.base_house_list_fl_cont).getLayoutParams();
            base_container_layoutParams.addRule(RelativeLayout.BELOW, R.id.banner_ll_filter);
        }

        // Binds the shared close callback so a notification from OnClickCallBackListener closes
        // any open panel; setTopFilter later binds a callback that also resets short lists.
        OnClickCallBackListener.newInstance().onBindListener(new OnClickCallBackListener.OnShowCallBack() {
            @Override
            public void onShowCallBack() {
                hiddenSearch();
            }
        });
    }

    public void toFHZJ(ButtonsEntity buttonsEntity) {

        // Only checks that a button entry exists; its contents are not used for the navigation.
        if (buttonsEntity != null) {
            ArouteGoActivityUtil.goToActivity("/chat/aiFindHouse");
        }

    }

    @Override
    public void onClick(View v) {
        // Passes the click to DSAgent before dispatching on the view id.
        DSAgent.onClickView(v);
        if (v.getId() == R.id.tv_house_map_house) {//  地图找
            goToMap();
        } else if (v.getId() == R.id.iv_return || v.getId() == R.id.tv_house_type) {//   返回
            goBack();
        } else if (v.getId() == R.id.ly_title_tag) {//  tag 的x号
            removeTag();
        } else if (v.getId() == R.id.rl_home_search) {//  点击搜索框跳转
            search();
        } else if (v.getId() == R.id.iv_house_to_haofangzhijian) {//  点击AI找房
            //统计
            AEL0003 consultShowEvent = new AEL0003();
            // Keyword and community id come from the current filter and fall back to "" when there
            // is no filter.
            consultShowEvent.keyWord = mFilterEvent != null ? mFilterEvent.keyword : "";
            consultShowEvent.comId = mFilterEvent != null ? mFilterEvent.comId : "";
            consultShowEvent.mobile = UserInfoUtil.getPhone(BaseApplication.getInstance());
            consultShowEvent.userId = UserInfoUtil.getId(BaseApplication.getInstance()) + "";
            StatisticUtil.onSpecialEvent("AEL0003", JSON.toJSONString(consultShowEvent));
            toFHZJ(AppSettingUtil.getHFZJBtn(BaseApplication.getInstance(), "haofangzhijian"));
        } else if (v.getId() == R.id.iv_list_xiaole) {//  进入小乐
            //统计
            HashMap<String, String> map = new HashMap<>();
            map.put("houseType", mHouseType.getValue() + "");
            StatisticUtil.onSpecialEvent("A97495040", map);
            //进入小乐
            ArouteGoActivityUtil.goToActivity("/chat/aiFindHouse");
        } else if (v.getId() == R.id.ly_houselist_message) {//  消息列表
            ArouteGoActivityUtil.goToActivity("/msg/list", "bundle", new Bundle());
        } else if (v.getId() == R.id.iv_guanzhu_text || v.getId() == R.id.iv_guanzhu_circle) {//  关注房源和关注小区
            // Stored before the login check so onLoginSuccess opens the focus page after a login.
            // toTab is 0 for ESF and 1 for ZF; other types pass no tab.
            loginType = LOGIN_TYPE_FOCUS;
            if (mHouseType == HouseSourceType.ESF) {
                //统计
                StatisticUtil.onSpecialEvent("A01778176");
            } else if (mHouseType == HouseSourceType.ZF) {
                //统计
                StatisticUtil.onSpecialEvent("A74186496");
            }
            if (!UserInfoUtil.isLogin(BaseApplication.getInstance())) {
                LoginResultManager.getInstance().goToHalfLogin(this, this, "", "");
            } else {
                Bundle bundle = new Bundle();
                if (mHouseType == HouseSourceType.ESF) {
                    bundle.putInt("toTab", 0);
                } else if (mHouseType == HouseSourceType.ZF) {
                    bundle.putInt("toTab", 1);
                }
                ArouteGoActivityUtil.goToActivity("/home/myFocus", bundle);
            }
        }
    }

    private void search() {
        // Closes any open panel, then opens the search screen with the current keyword and
        // community id and a source code chosen by house type.
        if (mVfSelectInfo != null) {
            hiddenSearch();
        }
        int form = 0;
        switch (mHouseType) {
            case ZF:
                form = 83;
                break;
            case ESF:
                form = 82;
                break;
            case XQ:
                form = 87;
                break;
            case YSL:
            case NEWXF:
                form = 81;
                break;
            case XX:
                form = 89;
                break;
            case CJ:
                // CJ goes to CommonSearchActivity directly and returns without the route-based
                // navigation below.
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
        // Types not listed in the switch keep 0 and open nothing.
        if (form == 0) return;
        ArouteGoActivityUtil.getPostcard("/house/recommendsearch").withString("keyword", mFilterEvent.keyword).withString("comId", mFilterEvent.comId)
                .withBoolean("isRemoveTag", false).withInt("whereComeFrom", form).withBoolean("isFromConfigList", true)
                .withParcelable("filterHouseEvent", null).navigation();
    }

    private void removeTag() {
        // Clears the search tag by opening search with an empty keyword and isRemoveTag true; the
        // source codes match search(), except CJ goes to the common search route with 96.
        if (mVfSelectInfo != null) {
            hiddenSearch();
        }
        switch (mHouseType) {
            case YSL:
                ArouteGoActivityUtil.getPostcard("/house/recommendsearch").withString("keyword", "").withString("comId", "")
                        .withBoolean("isRemoveTag", true).withInt("whereComeFrom", 81)
                        .withParcelable("filterHouseEvent", null).navigation();
                break;
            case ZF:
                ArouteGoActivityUtil.getPostcard("/house/recommendsearch").withString("keyword", "").withString("comId", "")
                        .withBoolean("isRemoveTag", true).withInt("whereComeFrom", 83)
                        .withParcelable("filterHouseEvent", null).navigation();
                break;
            case ESF:
                ArouteGoActivityUtil.getPostcard("/house/recommendsearch").withString("keyword", "").withString("comId", "")
                        .withBoolean("isRemoveTag", true).withInt("whereComeFrom", 82)
                        .withParcelable("filterHouseEvent", null).navigation();
                break;
            case XQ:
                ArouteGoActivityUtil.getPostcard("/house/recommendsearch").withString("keyword", "").withString("comId", "")
                        .withBoolean("isRemoveTag", true).withInt("whereComeFrom", 87)
                        .withParcelable("filterHouseEvent", null).navigation();
                break;
            case XX:
                ArouteGoActivityUtil.getPostcard("/house/recommendsearch").withString("keyword", "").withString("comId", "")
                        .withBoolean("isRemoveTag", true).withInt("whereComeFrom", 89)
                        .withParcelable("filterHouseEvent", null).navigation();
                break;
            case NEWXF:
                ArouteGoActivityUtil.getPostcard("/house/recommendsearch").withString("keyword", "").withString("comId", "")
                        .withBoolean("isRemoveTag", true).withInt("whereComeFrom", 81)
                        .withParcelable("filterHouseEvent", null).navigation();
                break;
            case CJ:
                ArouteGoActivityUtil.getPostcard("/house/commonsearch").withString("keyword", "").withString("comId", "")
                        .withBoolean("isRemoveTag", true).withInt("whereComeFrom", 96)
                        .withParcelable("filterHouseEvent", null).navigation();
                break;
            default:
                break;
        }
    }

    private void goBack() {
        // Records a back event per house type, then leaves; the keyboard is hidden after
        // onBackPressed runs.
        switch (mHouseType) {
            case ZF:
                //统计
                StatisticUtil.onSpecialEvent("ARentList001");
                break;
            case ESF:
                //统计
                StatisticUtil.onSpecialEvent("ASoldList001");
                break;
            case NEWXF:
            case YSL:
                //统计
                StatisticUtil.onSpecialEvent("ANewList001");
                break;
            case XQ:
                //统计
                StatisticUtil.onSpecialEvent("ACommunityList001");
                break;
            default:
                break;
        }
        onBackPressed();
        KeyBoardUtil.hideInput(this);
    }

    private void goToMap() {
        //统计
        ADTU011 sourceEvent = new ADTU011();
        sourceEvent.source = mHouseType.getValue();
        StatisticUtil.onSpecialEvent("ADTU011", JSON.toJSONString(sourceEvent));
        // When this list was opened from the map, finishing returns to that map instead of
        // stacking a new one; otherwise the map gets the current type and filter.
        if (isMapFrom) {
            finish();
        } else {
            ArouteGoActivityUtil.getPostcard("/map/maphouse").withSerializable("houseType", mHouseType).withParcelable("filterEvent", mFilterEvent).navigation(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Makes refreshTagGroup ignore calls until onResume clears the flag.
        isStop = true;
    }

    @Override
    protected void onDestroy() {
        // Unregistered first so no EventBus event reaches views that are being released below.
        EventBus.getDefault().unregister(this);

        if (mRvHouse != null) {
            mRvHouse.setLayoutManager(null);
            mRvHouse.removeAllViews();
            mRvHouse = null;
        }

        if (mVfSelectInfo != null) mVfSelectInfo.removeAllViews();

        // Removes the pending filter restore and every other task posted on mHandler, such as the
        // focus slide-out and the search restore steps.
        if (mHandler != null) {
            if (runnable != null) mHandler.removeCallbacks(runnable);
            mHandler.removeCallbacksAndMessages(null);
        }

        isShowBanner = false;
        showConfigView = false;
        isHomeMenuHouseListTo = false;
        mMyAnimationDrawable.clear();
        mMyAnimationDrawable = null;
        // Unbinds the shared close callback and stops login results from reaching this screen.
        OnClickCallBackListener.newInstance().onUnBindListener(null);
        LoginResultManager.getInstance().unregisterObserver(this);

        super.onDestroy();
    }

    @Override
    public void onSelectDistrict(boolean selected) {
        if (selected) {
            KeyBoardUtil.hideInput(this);
            showSearch(0);
        } else {
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }
    }

    @Override
    public void onSelectPrice(boolean selected) {
        if (selected) {
            KeyBoardUtil.hideInput(this);
            showSearch(1);
        } else {
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }
    }

    @Override
    public void onHuxingType(boolean selected) {
        if (selected) {
            KeyBoardUtil.hideInput(this);
            showSearch(2);
        } else {
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }
    }

    @Override
    public void onSelectMore(boolean selected) {
        if (selected) {
            KeyBoardUtil.hideInput(this);
            showSearch(3);
        } else {
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }
    }

    @Override
    public void onSelectSort(boolean selected) {
        if (selected) {
            KeyBoardUtil.hideInput(this);
            // XQ screens have no layout panel, so their sort panel sits at index 3, matching the
            // XQ branch of onRefreshFilter.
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

    //隐藏筛选
    protected void hiddenSearch() {
        // Closes using current_tab_position, so it must run before the bar state is reset.
        closeMenuAnim();
        mStvSelect.isSelectOpen = false;
        mStvSelect.closeSelectArrow();
        mStvSelect.bottomLine.setVisibility(View.GONE);
    }

    //显示筛选
    protected void showSearch(int currentIndex) {
        // Picks the flipper child first so the menu animation runs on the right panel. For NEWXF,
        // ESF and ZF the tag row is hidden and the bar made opaque while a panel is open. Opening
        // the slot that is already open closes it instead, via showMenuAnim.
        mStvSelect.isSelectOpen = true;
        mVfSelectInfo.setDisplayedChild(currentIndex);
        if (mHouseType == HouseSourceType.NEWXF || mHouseType == HouseSourceType.ESF || mHouseType == HouseSourceType.ZF) {
            mTagGroup.setVisibility(View.GONE);
            tagLine.setVisibility(View.GONE);
            tagBg.setVisibility(View.GONE);
            onShowBar();
        }
        showMenuAnim(currentIndex);
        mStvSelect.bottomLine.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first notifies the shared close callback; if the panel container is visible, it
        // closes the panels and consumes the event instead of leaving the screen.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            OnClickCallBackListener.newInstance().notification();
            //如果有显示搜索筛选，则筛选先隐藏,不执行返回
            if (mVfSelectInfo != null && mVfSelectInfo.getVisibility() == View.VISIBLE) {
                hiddenSearch();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onRefreshFilter(FilterHouseEvent filterHouseEvent, HouseSourceType houseSourceType) {
        // Same as the three-argument form with isBannerFilter false, so ZF and NEWXF also fetch
        // new data.
        onRefreshFilter(filterHouseEvent, houseSourceType, false);
    }

    protected void onRefreshFilter(FilterHouseEvent filterHouseEvent, HouseSourceType houseSourceType, boolean isBannerFilter) {
        // Pushes a filter into the panels by fixed flipper index. XX uses DistrictView, NEWXF uses
        // the XF district and price views, and every other type (ESF, ZF, XQ, CJ, YSL) uses
        // TwoDistrictView and PriceView. isBannerFilter goes to the price view and, when true,
        // keeps ZF and NEWXF from fetching data here.
        if (HouseSourceType.XX == houseSourceType) {
            ((DistrictView) mVfSelectInfo.getChildAt(0)).refreshUIbyHouseFilterEvent(filterHouseEvent);
        } else if (HouseSourceType.NEWXF == houseSourceType) {
            ((XFDistrictView) mVfSelectInfo.getChildAt(0)).refreshUIbyHouseFilterEvent(filterHouseEvent);
            ((XfPriceView) mVfSelectInfo.getChildAt(1)).refreshUI(filterHouseEvent, isBannerFilter);
        } else {
            ((TwoDistrictView) mVfSelectInfo.getChildAt(0)).refreshUIbyHouseFilterEvent(filterHouseEvent);
            ((PriceView) mVfSelectInfo.getChildAt(1)).refreshUI(filterHouseEvent, isBannerFilter);
        }

        // ESF and ZF also mirror the filter into the banner's tag group when the banner exists.
        if (HouseSourceType.ESF == houseSourceType) {
            ((EsfMoreView) mVfSelectInfo.getChildAt(3)).refreshUI(filterHouseEvent);
            ((SortView) mVfSelectInfo.getChildAt(4)).refreshUI(filterHouseEvent);
            ((HuxingView) mVfSelectInfo.getChildAt(2)).refreshUI(filterHouseEvent);

            if (bannerView != null) {
                bannerView.refreshTagGroup(filterHouseEvent);
            }
        } else if (HouseSourceType.ZF == houseSourceType) {
            ((ZfMoreView) mVfSelectInfo.getChildAt(3)).refreshUI(filterHouseEvent);
            ((SortView) mVfSelectInfo.getChildAt(4)).refreshUI(filterHouseEvent);
            ((HuxingView) mVfSelectInfo.getChildAt(2)).refreshUI(filterHouseEvent);
            if (!isBannerFilter) {
                ((ZFConfigListActivity) this).getZFhouseData(filterHouseEvent);
            }

            if (bannerView != null) {
                bannerView.refreshTagGroup(filterHouseEvent);
            }
        } else if (HouseSourceType.XQ == houseSourceType) {
            ((XqMoreView) mVfSelectInfo.getChildAt(2)).refreshUI(filterHouseEvent);
            ((SortView) mVfSelectInfo.getChildAt(3)).refreshUI(filterHouseEvent);
        } else if (HouseSourceType.XX == houseSourceType) {
            ((SchoolTypeView) mVfSelectInfo.getChildAt(1)).refreshUI(filterHouseEvent);
            ((SchoolLevelView) mVfSelectInfo.getChildAt(2)).refreshUI(filterHouseEvent);
            ((XxMoreView) mVfSelectInfo.getChildAt(3)).resethUI(filterHouseEvent);
            ((SortView) mVfSelectInfo.getChildAt(4)).refreshUI(filterHouseEvent);
        } else if (HouseSourceType.CJ == houseSourceType) {
            ((HuxingView) mVfSelectInfo.getChildAt(2)).refreshUI(filterHouseEvent);
            ((CjMoreView) mVfSelectInfo.getChildAt(3)).setFilterHouseEvent(filterHouseEvent);
            ((SortView) mVfSelectInfo.getChildAt(4)).refreshUI(filterHouseEvent);
        } else if (HouseSourceType.NEWXF == houseSourceType) {
            ((XfNewMoreView) mVfSelectInfo.getChildAt(3)).refreshUI(filterHouseEvent);
            ((SortView) mVfSelectInfo.getChildAt(4)).refreshUI(filterHouseEvent);
            ((HuxingView) mVfSelectInfo.getChildAt(2)).refreshUI(filterHouseEvent);
            // A filter that came from the banner does not fetch here; other sources reload the
            // NEWXF list.
            if (!isBannerFilter) {
                ((XFConfigListActivity)this).getXFhouseData(filterHouseEvent);
            }

            bannerView.refreshTagGroup(filterHouseEvent);
        }
    }


    @Subscribe
    public void onEventMainThread(UpdateEMMsgEvent updateEMMsgEvent) {
        // Refreshes the unread badge on a message update for every type except CJ and XX, the same
        // rule as onResume.
        if (mHouseType != HouseSourceType.CJ && mHouseType != HouseSourceType.XX) {
            if (updateEMMsgEvent.isUpdateMsg) {
                setRedDot();
            }
        }
    }

    public void onSlideTop() {
        // Resets the scroll state to "banner covering the top": slidingHeight 0, floating bar
        // hidden and, for tag types, the tag row hidden. It does nothing without a config banner.
        if (showConfigView) {
            if (listAboveTopLayout) {
                onHintBar();
            }
            isSlide = true;
            slidingHeight = 0;
            mStvSelect.setVisibility(View.GONE);
            if (mHouseType == HouseSourceType.NEWXF || mHouseType == HouseSourceType.ESF || mHouseType == HouseSourceType.ZF) {
                mTagGroup.setVisibility(View.GONE);
                tagLine.setVisibility(View.GONE);
                tagBg.setVisibility(View.GONE);
            }
        }
    }

    protected void onHintBar() {
        // Transparent bar over the banner; ZF keeps its dark icons while other types switch to
        // white ones. The status bar is set to dark text only when the current params say
        // otherwise, and failures are just printed.
        mBannerLlFilter.setBackgroundColor(Color.parseColor("#00000000"));
        if (mHouseType != HouseSourceType.ZF) {
            mIvReturn.setImageResource(R.mipmap.config_white_return);
            tvHouseType.setTextColor(Color.parseColor("#FFFFFF"));
            mIvHouseMapHouse.setImageResource(R.mipmap.config_house_list_white_map);
            mIvMsgUnRead.setImageResource(R.mipmap.config_house_list_white_message);
        }
        try {
            boolean darkFont = ImmersionBar.with(this).getBarParams().darkFont;
            //不是自己想要的状态栏颜色，就重新设置一下
            if (!darkFont) {
                ImmersionBar.with(this)
                        .statusBarDarkFont(true)
                        .fitsSystemWindows(false)
                        .statusBarColor(R.color.trans)
                        .init();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onShowBar() {
        // Opaque white bar with dark icons; the status bar gets dark text on white, again only
        // when its current params are not already dark.
        mIvReturn.setImageResource(R.mipmap.config_black_return);
        tvHouseType.setTextColor(Color.parseColor("#333333"));
        mIvHouseMapHouse.setImageResource(R.mipmap.config_house_list_map);
        mIvMsgUnRead.setImageResource(R.mipmap.config_house_list_message);
        mBannerLlFilter.setBackgroundColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.white));
        try {
            boolean darkFont = ImmersionBar.with(this).getBarParams().darkFont;
            //不是自己想要的状态栏颜色，就重新设置一下
            if (!darkFont) {
                ImmersionBar.with(this)
                        .statusBarDarkFont(true)
                        .fitsSystemWindows(false)
                        .statusBarColor(R.color.white)
                        .init();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setTopFilter(View view) {
        // Handles a filter tap on the banner: scrolls so the banner bottom meets the title, then
        // forwards the tap to the filter bar. Example: banner 600 px, title 150 px, already
        // scrolled 100 px gives offset 350, and the list moves by 350 minus 10 dp.
        if (showConfigView) {
            int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
            View convertView = layoutManager.findViewByPosition(firstItemPosition);

            if (convertView != null && convertView.getId() == BaseRecycleViewAdapter.BANNERVIEWID) {
                ConfigBannerView configBannerView = (ConfigBannerView) convertView;

                //计算出BANNER的高度
                int bannerViewHeight = configBannerView.getBannerViewHeight();
                //标签距离顶部距离
                int vewTitleHeight = mBannerVbar.getHeight() + mVewTitle.getHeight();
                //筛选条滑出头部的距离
                int offset = Math.abs((bannerViewHeight - vewTitleHeight - slidingHeight));
                // With 8 or fewer items the bar is made opaque and the list scrolled regardless of
                // isSlide, and the filter bar is shown directly when a tap view is given; longer
                // lists scroll only while the banner still covers the top.
                if (layoutManager.getItemCount() <= 8) {
                    onShowBar();
                    mRvHouse.scrollBy(0, offset - DeviceUtil.dip2px(this, 10));
                    if (view != null) {
                        mStvSelect.setVisibility(View.VISIBLE); //直接显示筛选条
                    }
                } else if (isSlide) {
                    mRvHouse.scrollBy(0, offset - DeviceUtil.dip2px(this, 10));
                }

                if (hasZfSelection && houseListZfSeletionHolderBinder != null) {
                    View inflate = houseListZfSeletionHolderBinder.getRootView();
                    if (inflate != null) {
                        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) inflate.getLayoutParams();
                        layoutParams.topMargin = DeviceUtil.dip2px(mContext, 17);
                    }
                }

                // Passing the tapped view on to the filter bar opens the matching panel through
                // the onSelect callbacks.
                if (view != null)
                    mStvSelect.onClick(view);
            }
        }

        // Replaces the shared close callback. Besides closing the panels, with a config banner and
        // a list of 3 or fewer items that cannot scroll further down, it hides the floating bar
        // and tags and scrolls back to the top.
        OnClickCallBackListener.newInstance().onBindListener(new OnClickCallBackListener.OnShowCallBack() {
            @Override
            public void onShowCallBack() {
                hiddenSearch();
                if (mRvHouse != null && showConfigView && !mRvHouse.canScrollVertically(1) && layoutManager.getItemCount() <= 3) {
                    mStvSelect.setVisibility(View.GONE);
                    mTagGroup.setVisibility(View.GONE);
                    tagLine.setVisibility(View.GONE);
                    tagBg.setVisibility(View.GONE);

                    mRvHouse.scrollTo(0, 0);
                }
            }
        });
    }

    protected void onNotWifiRefreshData() {
        // With a config banner, the no-network state uses an opaque bar and lays the content out
        // below the filter bar.
        if (showConfigView) {
            onShowBar();
            mBannerVbar.setVisibility(View.VISIBLE);
            //NoData数据距离顶部
            RelativeLayout.LayoutParams base_container_layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.base_house_list_fl_cont).getLayoutParams();
            base_container_layoutParams.addRule(RelativeLayout.BELOW, R.id.banner_ll_filter);
        }
    }

    protected void onNotSearchData() {
        // Same as the no-network case, but the filter bar is also shown so the user can change the
        // filter that returned nothing.
        if (showConfigView) {
            onShowBar();
            mStvSelect.setVisibility(View.VISIBLE);
            mBannerVbar.setVisibility(View.VISIBLE);
            //NoData数据距离顶部
            RelativeLayout.LayoutParams base_container_layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.base_house_list_fl_cont).getLayoutParams();
            base_container_layoutParams.addRule(RelativeLayout.BELOW, R.id.banner_ll_filter);
        }
    }

    protected void onNormal() {
        // With a config banner, normal results return the content container to full size, which
        // drops the BELOW rule the empty states added; while the banner still covers the top, the
        // bar goes transparent (if listAboveTopLayout) and the filter bar is hidden.
        if (showConfigView) {
            if (isSlide) {
                if (listAboveTopLayout) {
                    onHintBar();
                }
                if (mStvSelect != null) {
                    mStvSelect.setVisibility(View.GONE);
                }
            }

            RelativeLayout.LayoutParams base_container_layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            findViewById(R.id.base_house_list_fl_cont).setLayoutParams(base_container_layoutParams);
        }
    }

    public void initBannerEntity() {
        // Reads the cached home data and sets showConfigView when this type has banners or list
        // buttons; for ZF it also reads list switches that can turn the config view on and set
        // zfViewCase and listAboveTopLayout. With no cache nothing changes, and bannerEntity
        // receives the entity even when it is null.
        List<HomeBannerEntity> bannerEntities = new ArrayList<>();
        NewHomeInfoEntity entity = MMKVUtil.decodeHomeBasic();
        if (entity != null) {
            if (mHouseType == HouseSourceType.ESF) {
                if (entity.getEsfBanner() != null && entity.getEsfBanner().size() > 0) {
                    bannerEntities.addAll(entity.getEsfBanner());
                    showConfigView = true;
                }
                if (entity.getEsfListButtons() != null && entity.getEsfListButtons().size() > 0) {
                    showConfigView = true;
                }
            } else if (mHouseType == HouseSourceType.ZF) {
                //初始化banner数据
                if (entity.getZfBanner() != null && entity.getZfBanner().size() > 0) {
                    bannerEntities.addAll(entity.getZfBanner());
                    showConfigView = true;
                }
                if (entity.getZfListButtons() != null && entity.getZfListButtons().size() > 0) {
                    showConfigView = true;
                }
                if (entity.getZfListSwitchs() != null) {
                    Map<String, String> listSwitchs = entity.getZfListSwitchs();

                    // Each switch counts only when its key exists and the value is exactly "1";
                    // any one of the four is enough to show the config view.
                    boolean showZFMianYongPreference = listSwitchs.containsKey("zf_list_mianyong") && "1".equals(listSwitchs.get("zf_list_mianyong"));

                    boolean showQianyuanhaofangPreference = listSwitchs.containsKey("zf_list_qianyuanhaofang") && "1".equals(listSwitchs.get("zf_list_qianyuanhaofang"));

                    boolean showShangbanyouxuanPreference = listSwitchs.containsKey("zf_list_shangbanyouxuan") && "1".equals(listSwitchs.get("zf_list_shangbanyouxuan"));

                    boolean showTonqinzhaofangPreference = listSwitchs.containsKey("zf_list_tonqinzhaofang") && "1".equals(listSwitchs.get("zf_list_tonqinzhaofang"));

                    if (showQianyuanhaofangPreference || showZFMianYongPreference || showShangbanyouxuanPreference || showTonqinzhaofangPreference) {
                        showConfigView = true;
                    }

                    // Without this key zfViewCase stays 1. "0" keeps case 1; any other value
                    // selects case 2 and reads listAboveTopLayout from "zf_list_sousuozhaofang".
                    if (listSwitchs.containsKey("zf_list_android_case")) {
                        if ("0".equals(listSwitchs.get("zf_list_android_case"))) {
                            zfViewCase = 1;
                        } else {
                            zfViewCase = 2;
                            listAboveTopLayout = listSwitchs.containsKey("zf_list_sousuozhaofang") && "1".equals(listSwitchs.get("zf_list_sousuozhaofang"));
                        }
                    }
                }
            } else if (mHouseType == HouseSourceType.YSL) {// 一手楼
                //初始化banner数据
                if (entity.getXfBanner() != null && entity.getXfBanner().size() > 0) {// 新房banner调用xf
                    bannerEntities.addAll(entity.getXfBanner());
                    showConfigView = true;
                }
                if (entity.getXfListButtons() != null && entity.getXfListButtons().size() > 0) {//新房功能区调用 XfButtons
                    showConfigView = true;
                }
            } else if (mHouseType == HouseSourceType.NEWXF) {//新房
                //初始化banner数据
                if (entity.getXfBanner() != null && entity.getXfBanner().size() > 0) {
                    bannerEntities.addAll(entity.getXfBanner());
                    showConfigView = true;
                    // Only the first NEWXF banner is checked for the "半屏氛围图" name.
                    if (entity.getXfBanner().get(0) != null && entity.getXfBanner().get(0).name.contains("半屏氛围图")) showXfBigActive = true;
                }
                if (entity.getXfListButtons() != null && entity.getXfListButtons().size() > 0) {//新房功能区调用 XfButtons
                    showConfigView = true;
                }
            }
        }

        bannerEntity.setHomePagerInfo(entity);
    }

    @Override
    public void onFilter(View v) {
        // A filter tap on the banner goes through the same scroll-then-open path as setTopFilter.
        setTopFilter(v);
    }

    @Override
    public void onTagCheck(FilterHouseEvent filterEvent) {
        // A tag ticked on the banner updates the panels first, then syncs the checkbox row with
        // the same event.
        onRefreshFilter(filterEvent, mHouseType);
        refreshTagGroup(filterEvent);
    }

    @Override
    public void toMap() {
        goToMap();
    }

    public void refreshTagGroup(FilterHouseEvent mFilterEvent) {
        // Makes the checkbox row match the given event and adopts that event as mFilterEvent.
        // isTagGroupRefresh is set during the loop so MyCheckOnCheckedChangeListener ignores these
        // programmatic changes.
        if (isStop) return;

        this.mFilterEvent = mFilterEvent;

        isTagGroupRefresh = true;
        if (mHouseType == HouseSourceType.NEWXF) {
            for (int i = 0; i < mTagGroup.getChildCount(); i++) {
                AppCompatCheckBox checkBox = (AppCompatCheckBox) mTagGroup.getChildAt(i);
                if (!"最近开盘".equals(checkBox.getText().toString())) {
                    // A box is checked when features contains its label. Example: features
                    // "VR看房@满五唯一" checks those two and clears the rest. For NEWXF, "最近开盘" is
                    // skipped here and instead set from openIndex == 1 at child 2, its place in
                    // the onCreate label order.
                    checkBox.setChecked(!TextUtils.isEmpty(mFilterEvent.features) && mFilterEvent.features.contains(checkBox.getText().toString()));
                }
            }

            ((AppCompatCheckBox) mTagGroup.getChildAt(2)).setChecked(mFilterEvent.openIndex == 1 ? true : false);
        } else if (mHouseType == HouseSourceType.ESF) {
            for (int i = 0; i < mTagGroup.getChildCount(); i++) {
                AppCompatCheckBox checkBox = (AppCompatCheckBox) mTagGroup.getChildAt(i);
                checkBox.setChecked(!TextUtils.isEmpty(mFilterEvent.features) && mFilterEvent.features.contains(checkBox.getText().toString()));
            }
        } else {// 租房
            for (int i = 0; i < mTagGroup.getChildCount(); i++) {
                AppCompatCheckBox checkBox = (AppCompatCheckBox) mTagGroup.getChildAt(i);
                checkBox.setChecked(!TextUtils.isEmpty(mFilterEvent.features) && mFilterEvent.features.contains(checkBox.getText().toString()));
            }
        }
        isTagGroupRefresh = false;
    }

    //搜索转列表时配置相关的数据
    protected void restSearchData(final HouseSearchEvent event, final HouseSourceType finalType) {
        // Builds a new filter from a search result and refreshes the panels. Area and subway
        // lookups are posted at 300 ms and the panel refresh at 350 ms on the same handler, so the
        // lookups finish first; each task returns if the screen is finishing.
        mFilterEvent = new FilterHouseEvent();
        mPostArgumentMap.clear();
        if (!TextUtils.isEmpty(currentCityCode)) {
            mPostArgumentMap.put("cityCode", currentCityCode);
        }

        if (event != null) {
            // Any non-empty radius becomes the fixed "1" (shown as 1km nearby) at position 1; the
            // event's own radius value is not copied.
            if (!TextUtils.isEmpty(event.radius)) {//半径
                mFilterEvent.radius = "1";
                mFilterEvent.areaPosition = 1;
                mFilterEvent.houseType = finalType;
                mFilterEvent.districtPositionName = "附近";
                mFilterEvent.districtShowText = "1km";
            } else if (!TextUtils.isEmpty(event.areaCode) || !TextUtils.isEmpty(event.placeCode)) {//区域
                mFilterEvent.houseType = finalType;
                mFilterEvent.areaCode = event.areaCode;
                mFilterEvent.placeCodes = event.placeCode;
                mFilterEvent.placeCode = event.placeCode;
                mFilterEvent.districtPositionName = "区域";
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) return;
                        onFindArea(event.areaCode, mFilterEvent);
                    }
                }, 300);
            } else if (!TextUtils.isEmpty(event.subwayLineId) || !TextUtils.isEmpty(event.subwayStationId)) {//地铁
                mFilterEvent.districtPositionName = "地铁";
                mFilterEvent.houseType = finalType;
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
                mFilterEvent.houseType = finalType;
            }
        } else {
            mFilterEvent.houseType = finalType;
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                // isBannerFilter is true whenever a search event was given, so ZF and NEWXF do not
                // fetch data from this refresh.
                onRefreshFilter(mFilterEvent, finalType, (event != null));
            }
        }, 350);
    }

    class MyCheckOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Ignores changes made by refreshTagGroup so syncing the boxes does not edit the
            // filter again.
            if (isTagGroupRefresh) return;

            String loupanBqName = buttonView.getText().toString();
            if (mHouseType == HouseSourceType.NEWXF) {
                //新房的tag打点判断
                HashMap<String, String> map = new HashMap<>();
                map.put("cityCode", AppSettingUtil.getCityNo(mContext));
                map.put("title", loupanBqName);
                StatisticUtil.onSpecialEvent("A78444544", map);

                if (buttonView.isChecked()) {
                    //如果是最近开盘的设置为1
                    if ("最近开盘".equals(loupanBqName)) {
                        mFilterEvent.openIndex = 1;
                    } else { //其他就是属性
                        if (TextUtils.isEmpty(mFilterEvent.features)) {
                            mFilterEvent.features = loupanBqName;
                        } else {
                            // Appends only labels not already contained. Example: features "A"
                            // plus a tick on "B" gives "A@B"; ticking "A" again leaves it
                            // unchanged.
                            if (!TextUtils.isEmpty(mFilterEvent.features) && !mFilterEvent.features.contains(loupanBqName)) {
                                mFilterEvent.features += "@" + loupanBqName;
                            }
                        }
                    }
                } else {
                    //如果是最近开盘的设置为非1
                    if ("最近开盘".equals(loupanBqName)) {
                        mFilterEvent.openIndex = -1;
                    } else if (!TextUtils.isEmpty(mFilterEvent.features)) {
                        // Removal tries "@label" first, then "label@", then the bare label.
                        // Example: from "A@B@C", unticking B gives "A@C"; unticking A finds no
                        // "@A" and strips "A@" to give "B@C".
                        if (mFilterEvent.features.contains("@" + loupanBqName)) {
                            mFilterEvent.features = mFilterEvent.features.replace("@" + loupanBqName, "");
                        } else if (mFilterEvent.features.contains(loupanBqName)) {
                            mFilterEvent.features = mFilterEvent.features.replace(loupanBqName + "@", "").replace(loupanBqName, "");
                        }
                    }
                }
            } else if (mHouseType == HouseSourceType.ESF) {
                //二手房tag
                if (buttonView.isChecked()) {
                    if (TextUtils.isEmpty(mFilterEvent.features)) {
                        mFilterEvent.features = loupanBqName;
                    } else {
                        if (!TextUtils.isEmpty(mFilterEvent.features) && !mFilterEvent.features.contains(loupanBqName)) {
                            mFilterEvent.features += "@" + loupanBqName;
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(mFilterEvent.features)) {
                        if (mFilterEvent.features.contains("@" + loupanBqName)) {
                            mFilterEvent.features = mFilterEvent.features.replace("@" + loupanBqName, "");
                        } else if (mFilterEvent.features.contains(loupanBqName)) {
                            mFilterEvent.features = mFilterEvent.features.replace(loupanBqName + "@", "").replace(loupanBqName, "");
                        }
                    }
                }
                // Rebuilds the ESF tag values from the updated features through the banner's
                // name-to-value lookup.
                mFilterEvent.tagsAnd = bannerView.getTagValueByName(mFilterEvent.features);

            } else {
                //租房tag
                if (buttonView.isChecked()) {
                    if (TextUtils.isEmpty(mFilterEvent.features)) {
                        mFilterEvent.features = loupanBqName;
                    } else {
                        if (!TextUtils.isEmpty(mFilterEvent.features) && !mFilterEvent.features.contains(loupanBqName)) {
                            mFilterEvent.features += "@" + loupanBqName;
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(mFilterEvent.features)) {
                        if (mFilterEvent.features.contains("@" + loupanBqName)) {
                            mFilterEvent.features = mFilterEvent.features.replace("@" + loupanBqName, "");
                        } else if (mFilterEvent.features.contains(loupanBqName)) {
                            mFilterEvent.features = mFilterEvent.features.replace(loupanBqName + "@", "").replace(loupanBqName, "");
                        }
                    }
                }
                // ZF uses the banner's ZF lookup to turn the features into tagsAnd.
                mFilterEvent.tagsAnd = bannerView.getZFTagValueByName(mFilterEvent.features);
            }
            onRefreshFilter(mFilterEvent, mHouseType);
        }
    }

    protected String getPreferenceTag(List<String> curTags, UserPreferenceItemEntity itemEntity) {
        // Joins the tags with commas and drops the trailing comma. Example: ["a", "b"] gives
        // "a,b"; a null or empty list gives "". It also clears the per-type preference flag,
        // records a statistics event, shows a thank-you toast and removes the preference card from
        // the adapter.
        StringBuffer stringBuffer = new StringBuffer();
        if (curTags != null && curTags.size() > 0) {
            for (String tag : curTags) {
                stringBuffer.append(tag).append(",");
            }
        }

        String tags = stringBuffer.length() > 0 ? stringBuffer.toString().substring(0, stringBuffer.length() - 1) : "";

        if (mHouseType == HouseSourceType.ESF) {
            AppSettingUtil.setUserPreferenceEsf(this, false);
        } else if (mHouseType == HouseSourceType.ZF) {
            AppSettingUtil.setUserPreferenceZf(this, false);
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("userId", UserInfoUtil.getId(this) + "");
        StatisticUtil.onSpecialEvent("A93312512", map);

        CommonUtils.toast(this, "非常感谢，系统已根据您的意向更新了推荐模块的内容", 2);
        if (itemEntity != null && setAdapter() != null)
            ((CommonListAdapter) setAdapter()).removeItem(itemEntity);

        return tags;
    }

    protected void onSaveUserPreferenceTag(String tag, int type) {
        // Sends the labels with city, the "ssid" common header as uuid and the type; both
        // callbacks are empty, so the result and any error are ignored.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("cityCode", AppSettingUtil.getCityNo(this));
        paramMap.put("uuid", DSAgent.getCommonHeaders().get("ssid"));
        paramMap.put("labels", tag);
        paramMap.put("type", type + "");
        Util.request("/stewardnew/common/saveUserPreferenceLabels", paramMap, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResult(Result result) {
            }
        });
    }

    private void initTaggroup(String[] labels, TagGroup tagGroup) {
        for (String tag : labels) {
            AppCompatCheckBox tabView = (AppCompatCheckBox) LayoutInflater.from(mContext).inflate(R.layout.view_xf_list_tag_item, null);
            // Four boxes share the row. Width = (screen - 3 × 10 dp - 2 × 15 dp) / 4; on a 1080 px
            // screen at density 3 that is (1080 - 90 - 90) / 4 = 225 px.
            tabView.setWidth((DeviceUtil.getScreenWidth(mContext) - DeviceUtil.dip2px(mContext, 10) * 3 - DeviceUtil.dip2px(mContext, 15) * 2) / 4);
            tabView.setHeight(DeviceUtil.dip2px(mContext, 30));
            tabView.setText(tag);
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tagGroup.setPadding(0, 0, 0, DimensionUtil.dpToPx(10));
            // Each box gets its own listener; all of them edit the shared mFilterEvent.
            tabView.setOnCheckedChangeListener(new MyCheckOnCheckedChangeListener());
            tagGroup.addView(tabView);
        }
    }

    public void chatXQAgent(AgentEntity worker, TopSearchDisEntity top, String autoSendMsg) {
        // Stores the agent, community and message so goToConstactAgent, or onLoginSuccess after a
        // login, can start the chat with them.
        currentClickAgent = worker;
        this.topSearchDisEntity = top;
        this.autoSendMsg = autoSendMsg;

        goToConstactAgent("");
    }

    /**
     * These setters let a subclass prepare the state that a later onLoginSuccess resumes with.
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

    //与中介进行咨询
    public void gotoConsulting(String centres, String autoSendMsg, TopSearchDisEntity top) {
        // When logged out, the message and community are stored and login opened; top.comId is
        // read here, so top must not be null. When logged in, isConsulting blocks repeats, the IM
        // login is done first if needed, and an IM login failure falls back to a phone call with
        // the clicked agent's numbers.
        if (!UserInfoUtil.isLogin(mContext)) {
            this.autoSendMsg = autoSendMsg;
            this.topSearchDisEntity = top;
            loginType = LOGIN_TYPE_CONSULT;
            LoginResultManager.getInstance().goToHalfLogin(this, this, centres, top.comId);
        } else {

            if (isConsulting) {
                CommonUtils.toast(this, "正在匹配经纪人", 2);
            } else {
                isConsulting = true;
                // Without network the flag is simply reset and nothing is shown.
                if (NetWorkUtil.isNetWorkAvailable(this)) {
                    if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
                        startConsulting(autoSendMsg, top);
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
                                startConsulting(autoSendMsg, top);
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
                                if (currentClickAgent != null) {
                                    CommonUtils.onCallConsultPhone(BasicConfigHouseListActivity.this, currentClickAgent.workerId, currentClickAgent.mainNum, currentClickAgent.extNum, currentClickAgent.mobile, currentClickAgent.mainExtNum);
                                } else {
                                    CommonUtils.onCallConsultPhone(BasicConfigHouseListActivity.this, "", "", "", "", "");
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
    }

    private void startConsulting(final String consultTip, final TopSearchDisEntity top) {
        // Returns if the screen is finishing. Without community data it shows a toast and releases
        // isConsulting. Otherwise it builds a type "3" house card and request, attaches them to
        // IM, and calls startConsult; both callbacks release isConsulting and choose a toast or
        // screen from the result.
        if (isFinishing()) return;
        if (top == null || top.cjhqEntity == null) {
            CommonUtils.toast(mContext, "无小区信息，无法咨询", 0);
            isConsulting = false;
            return;
        }

        final HouseMsgEntity houseMsg = new HouseMsgEntity();
        houseMsg.houseType = "3";
        houseMsg.houseId = String.valueOf(top.comId);
        houseMsg.price = String.valueOf(top.cjhqEntity.getXqAvgPrice());
        houseMsg.houseImage = top.cjhqEntity.getImageUrl();
        houseMsg.title = top.disTitle;
        houseMsg.areaName = top.cjhqEntity.getPlaceName();
        houseMsg.placeName = top.cjhqEntity.getPlaceName();
        // workerNo is copied only when the community data carries agent info.
        if (top.cjhqEntity.getAgentInfo() != null)
            houseMsg.workerNo = top.cjhqEntity.getAgentInfo().workerNo;
        houseMsg.consultTip = consultTip;
        houseMsg.consultType = -1;

        Map<String, String> param = new HashMap<>();
        param.put("type", "3");
        param.put("lpId", top.comId);
        param.put("sex", String.valueOf(UserInfoUtil.getUserSex(mContext)));
        param.put("userName", TextUtils.isEmpty(UserInfoUtil.getUserNameOnly(mContext))
                ? UserInfoUtil.getUserInfo(mContext).nickName
                : UserInfoUtil.getUserNameOnly(mContext));
        param.put("userTel", String.valueOf(UserInfoUtil.getPhone(mContext)));
        param.put("userYxid", String.valueOf(UserInfoUtil.getImUserName(mContext)));
        param.put("source", "1");

        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHouseAttachment(param, houseMsg);

        // Parameters are wrapped by VerifyUtil.getKeyMap before the request is sent.
        Util.request("/stewardnew/common/startConsult", VerifyUtil.getKeyMap(BasicConfigHouseListActivity.this, param), new CommonResultCallback<StartConsultingResult>(StartConsultingResult.class, false) {
            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) return;
                isConsulting = false;
                CommonUtils.toast(mContext, "暂无经纪人响应咨询，请稍后再试", 2);
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "false");
                if (e != null) map.put("msg", e.toString());
                map.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid + "");
                map.put("houseType", "小区");
                StatisticUtil.onSpecialEvent("A94907904", map);
            }

            @Override
            public void onResult(StartConsultingResult consultingResult) {
                if (isFinishing()) return;

                isConsulting = false;
                if (consultingResult.success) {

                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "true");
                    map.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                    map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid + "");
                    map.put("houseType", "小区");
                    StatisticUtil.onSpecialEvent("A94907904", map);

                    // Success with error code "0005" still shows a toast (the server message if
                    // any) instead of opening the consult screen.
                    if (!TextUtils.isEmpty(consultingResult.errorCode) && "0005".equalsIgnoreCase(consultingResult.errorCode)) {
                        String message = "暂无经纪人响应咨询，请稍后再试";
                        if (!TextUtils.isEmpty(consultingResult.errorMsg)) {
                            message = consultingResult.errorMsg;
                        }
                        CommonUtils.toast(mContext, message, 2);
                    } else {
                        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).consultActivityStart(mContext, houseMsg, true);
                    }
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "false");
                    map.put("errorCode", consultingResult.errorCode);
                    map.put("msg", consultingResult.errorMsg);
                    map.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                    map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid + "");
                    map.put("houseType", "小区");
                    StatisticUtil.onSpecialEvent("A94907904", map);
                    // Failure handling by code: none shows the server message, "0001" no agent,
                    // "0002" or "0004" too frequent, "0003" opens a chat, and anything else shows
                    // the server message or a default text.
                    if (TextUtils.isEmpty(consultingResult.errorCode)) {
                        CommonUtils.toast(mContext, consultingResult.errorMsg, 2);
                    } else if ("0001".equals(consultingResult.errorCode)) {
                        CommonUtils.toast(mContext, "暂无经纪人响应咨询，请稍后再试", 2);
                    } else if ("0002".equals(consultingResult.errorCode) || "0004".equals(consultingResult.errorCode)) {
                        CommonUtils.toast(mContext, "您的咨询操作过于频繁，请稍后尝试", 2);
                    } else if ("0003".equals(consultingResult.errorCode)) {
                        // For "0003", data with an empty workerNo opens the consult screen without
                        // auto-send. Data with a workerNo different from the user's own IM account
                        // opens a one-to-one chat, through the stored IM user if one exists. Null
                        // data opens nothing.
                        if (consultingResult.data != null && TextUtils.isEmpty(consultingResult.data.workerNo)) {
                            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).consultActivityStart(mContext, houseMsg, false);
                        } else {
                            String account = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getAccount();
                            if (consultingResult.data != null && !TextUtils.isEmpty(consultingResult.data.workerNo)) {
                                if (!account.equals(consultingResult.data.workerNo)) {
                                    IMUserRecord imUserRecord = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getIMUser(BasicConfigHouseListActivity.this, consultingResult.data.workerNo);
                                    if (imUserRecord != null) {
                                        IMBigDataEntity imBigDataEntity = new IMBigDataEntity();
                                        imBigDataEntity.mdType = 2;
                                        SpUtil.saveBingData(BasicConfigHouseListActivity.this, imBigDataEntity);
                                        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(BasicConfigHouseListActivity.this, imUserRecord);
                                    } else {
                                        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStartForHouseDetail(BasicConfigHouseListActivity.this, consultingResult.data.workerNo);
                                    }
                                }
                            }
                        }
                    } else {
                        String message = "暂无经纪人响应咨询，请稍后再试";
                        if (!TextUtils.isEmpty(consultingResult.errorMsg)) {
                            message = consultingResult.errorMsg;
                        }
                        CommonUtils.toast(mContext, message, 2);
                    }
                }
            }
        });
    }

    private void goToConstactAgent(String centres) {
        // Logged out: store LOGIN_TYPE_AGENT_CHAT and open login. Logged in with network: start
        // the chat, after an IM login if needed, and fall back to a phone call if that login
        // fails. No network: toast. Unlike gotoConsulting there is no in-progress guard.
        if (!UserInfoUtil.isLogin(mContext)) {
            loginType = LOGIN_TYPE_AGENT_CHAT;
            LoginResultManager.getInstance().goToHalfLogin(this, this, centres, "");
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
                                CommonUtils.onCallConsultPhone(BasicConfigHouseListActivity.this, currentClickAgent.workerId, currentClickAgent.mainNum, currentClickAgent.extNum, currentClickAgent.mobile, currentClickAgent.mainExtNum);
                            } else {
                                CommonUtils.onCallConsultPhone(BasicConfigHouseListActivity.this, "", "", "", "", "");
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

    private void startChat(AgentEntity currentClickAgent, TopSearchDisEntity topSearchDisEntity, String autoSendMsg) {
        // An agent counts only when workerNo, workerId and name are all non-empty; an agent whose
        // state is not 1 gets a toast and no chat.
        if (currentClickAgent != null && !TextUtils.isEmpty(currentClickAgent.workerNo) && !TextUtils.isEmpty(currentClickAgent.workerId) && !TextUtils.isEmpty(currentClickAgent.name)) {
            if (currentClickAgent.state != 1) {
                CommonUtils.toast(mContext, "暂时无法联系", 2);
                return;
            }

            HouseMsgEntity houseMsg = null;
            // With a community, the chat carries a house card with consultType 6; without
            // community data on it, price and names are sent as "".
            if (topSearchDisEntity != null) {
                houseMsg = new HouseMsgEntity();
                houseMsg.houseType = "3";
                houseMsg.houseId = topSearchDisEntity.comId;
                if (topSearchDisEntity.cjhqEntity != null) {
                    houseMsg.price = HouseUtil.formantDot(topSearchDisEntity.cjhqEntity.getXqAvgPrice());
                    houseMsg.areaName = topSearchDisEntity.cjhqEntity.getPlaceName();
                    houseMsg.placeName = topSearchDisEntity.cjhqEntity.getPlaceName();
                } else {
                    houseMsg.price = "";
                    houseMsg.areaName = "";
                    houseMsg.placeName = "";
                }
                houseMsg.houseImage = "";
                houseMsg.title = topSearchDisEntity.disTitle;
                houseMsg.workerNo = currentClickAgent.workerNo;
                houseMsg.consultTip = autoSendMsg;
                houseMsg.consultType = 6;
                houseMsg.sourceClient = "fang-andriod";
                houseMsg.sendType = "point-to-point";
            }

            // With no community but a message, a tip-only message is sent so the text still
            // reaches the agent.
            if (houseMsg == null && !TextUtils.isEmpty(autoSendMsg)) {
                houseMsg = new HouseMsgEntity();
                houseMsg.sourceClient = "fang-andriod";
                houseMsg.sendType = "point-to-point";
                houseMsg.isOnlySendTip = true;
                List<String> cons = new ArrayList<>();
                cons.add(autoSendMsg);
                houseMsg.consultTips = cons;
            }

            String tag = "";
            // Only the first of the agent's tagsNew goes into the chat record; none gives "".
            if (currentClickAgent.tagsNew != null && currentClickAgent.tagsNew.size() > 0) {
                tag = currentClickAgent.tagsNew.get(0);
            }

            IMUserRecord agent = new IMUserRecord(null, currentClickAgent.workerNo, currentClickAgent.workerId, currentClickAgent.name, currentClickAgent.storePlace, currentClickAgent.portrait, currentClickAgent.mobile, currentClickAgent.mainNum, currentClickAgent.extNum, currentClickAgent.mainExtNum, tag);
            if (houseMsg != null) {
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).toAgentCouslt(this, this, agent, houseMsg, 2);
            } else {
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).toAgentCouslt(this, this, agent, null);
            }
        } else if (topSearchDisEntity != null) {
            HouseMsgEntity houseMsg = new HouseMsgEntity();
            houseMsg.houseType = "3";
            houseMsg.houseId = topSearchDisEntity.comId;
            if (topSearchDisEntity.cjhqEntity != null) {
                houseMsg.price = HouseUtil.formantDot(topSearchDisEntity.cjhqEntity.getXqAvgPrice());
                houseMsg.areaName = topSearchDisEntity.cjhqEntity.getPlaceName();
                houseMsg.placeName = topSearchDisEntity.cjhqEntity.getPlaceName();
            } else {
                houseMsg.price = "";
                houseMsg.areaName = "";
                houseMsg.placeName = "";
            }
            houseMsg.houseImage = "";
            houseMsg.title = topSearchDisEntity.disTitle;
            houseMsg.workerNo = currentClickAgent != null ? currentClickAgent.workerNo : null;
            houseMsg.consultTip = autoSendMsg;
            houseMsg.consultType = -1;
            houseMsg.sourceClient = "fang-andriod";
            houseMsg.sendType = "point-to-point";
            chatWithKefu(houseMsg);
        } else {
            chatWithKefu(null);
        }
    }

    private void chatWithKefu(HouseMsgEntity houseMsg) {
        // The customer service worker number depends on CommonUtils.isOnLineRelease(). If IM has
        // no record for it, a minimal record is built with the tell_phone_400 string as its
        // mobile, and the chat opens with or without the house card.
        String workerNo;
        if (!CommonUtils.isOnLineRelease()) {
            workerNo = "000001";
        } else {
            workerNo = "445396";
        }
        ImChatCallback imChatCallback = (ImChatCallback) ARouterUtil.getInterface("/im/chatinterface");
        IMUserRecord culturalAdviser = imChatCallback.getIMUser(this, workerNo);
        if (culturalAdviser == null) {
            culturalAdviser = new IMUserRecord();
            culturalAdviser.setWorkNo(workerNo);
            culturalAdviser.setBrokerName("示例客服");
            culturalAdviser.setBrokerMobile(getString(R.string.tell_phone_400));
        }

        if (houseMsg != null) {
            imChatCallback.p2pMessageActivityStart(this, culturalAdviser, houseMsg);
        } else {
            imChatCallback.p2pMessageActivityStart(this, culturalAdviser);
        }
    }

    @Override
    public void onLoginSuccess(int code, String tag) {
        // Only the activity whose class name equals the login tag (ignoring case) resumes.
        // loginType picks the flow: house collection (ZF subclass only), agent chat, consult, or
        // the focus page.
        if (getClass().getName().equalsIgnoreCase(tag)) {
            switch (loginType) {
                case LOGIN_TYPE_HOUSE_COLLECTION:
                    if (mHouseType == HouseSourceType.ZF) {
                        ((ZFConfigListActivity) this).loginSuccess();
                    }
                    break;
                case LOGIN_TYPE_AGENT_CHAT:
                    startChat(currentClickAgent, topSearchDisEntity, autoSendMsg);
                    break;
                case LOGIN_TYPE_CONSULT:
                    startConsulting(autoSendMsg, topSearchDisEntity);
                    break;
                case LOGIN_TYPE_FOCUS:
                    Bundle bundle = new Bundle();
                    if (mHouseType == HouseSourceType.ESF) {
                        bundle.putInt("toTab", 0);
                    } else if (mHouseType == HouseSourceType.ZF) {
                        bundle.putInt("toTab", 1);
                    }
                    ArouteGoActivityUtil.goToActivity("/home/myFocus", bundle);
                    break;
            }
        }
    }

    private void setRedDot() {
        // Badge shows the sum of both unread counts, e.g. 3 + 2 shows "5"; a total of 0 or less
        // hides it.
        int size = AppSettingUtil.getTotalChat1UnReadCount(this) + AppSettingUtil.getTotalChat2UnReadCount(this);
        if (size > 0) {
            mTvMsgUnRead.setVisibility(View.VISIBLE);
            mTvMsgUnRead.setText(size + "");
        } else {
            mTvMsgUnRead.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoaderReset(Loader<CityAreaAndSubwayInfoEntity> loader) {

    }

    /**
     * Orders decimal strings by numeric value, so "9" sorts before "10" where plain string order
     * would put "10" first; a non-numeric string makes Integer.parseInt throw
     * NumberFormatException. Comparing with < and > avoids overflow that subtracting the two
     * values could cause.
     */
    protected class MapComparator implements Comparator<String> {
        @Override
        public int compare(String o1, String o2) {
            if (Integer.parseInt(o1) < Integer.parseInt(o2)) {
                return -1;
            } else if (Integer.parseInt(o1) > Integer.parseInt(o2)) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    @Subscribe
    public void onEventMainThread(GoToBangWoZhaoFangEvent event) {
        // Fetches the remote content with argument 3 each time the event arrives.
        BwzfRemoteUtil.getBwzfFromRemote(this, 3);
    }

    //与房源相关的弹框显示相关内容-------start---------

    /**
     * 当前点击的 position
     */
    private int current_tab_position = -1;

    /**
     * 关闭显示
     */
    public void closeMenuAnim() {
        // -1 means no panel is open, and then nothing happens. Otherwise the open panel animates
        // out and the container is hidden 250 ms later; with a config banner the tag row returns
        // at that same delay, without one it returns at once.
        if (current_tab_position != -1) {
            //隐藏弹框
            startSelectionAnim(false, current_tab_position);
            current_tab_position = -1;
            if (showConfigView) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mVfSelectInfo != null)
                            mVfSelectInfo.setVisibility(View.GONE);
                        if (mHouseType == HouseSourceType.NEWXF || mHouseType == HouseSourceType.ESF || mHouseType == HouseSourceType.ZF) {
                            mTagGroup.setVisibility(View.VISIBLE);
                            tagLine.setVisibility(View.VISIBLE);
                            tagBg.setVisibility(View.VISIBLE);
                        }
                    }
                }, 250);
            } else {
                if (mHouseType == HouseSourceType.NEWXF || mHouseType == HouseSourceType.ESF || mHouseType == HouseSourceType.ZF) {
                    mTagGroup.setVisibility(View.VISIBLE);
                    tagLine.setVisibility(View.VISIBLE);
                    tagBg.setVisibility(View.VISIBLE);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mVfSelectInfo != null)
                            mVfSelectInfo.setVisibility(View.GONE);
                    }
                }, 250);
            }
        }
    }

    /**
     * 展示多个筛选中的其中一个
     *
     * @param position 当前点击的 position
     */
    public void showMenuAnim(final int position) {
        // Looks for the requested index among the flipper children: the open one closes, any other
        // animates in and becomes current; an out-of-range index does nothing.
        for (int i = 0; i < mVfSelectInfo.getChildCount(); i++) {
            if (position == i) {
                if (current_tab_position == i) {
                    //关闭
                    closeMenuAnim();
                } else {
                    startSelectionAnim(true, position);
                    current_tab_position = i;
                }
                break;
            }
        }
    }

    private void startSelectionAnim(boolean show, int position) {
        // The container is made visible even when hiding so the out-animation can play;
        // closeMenuAnim hides it afterwards. A missing child at that index returns without
        // animating.
        mVfSelectInfo.setVisibility(View.VISIBLE);

        View menuViewContainer = mVfSelectInfo.getChildAt(position);

        if (menuViewContainer == null) return;

        // Only the ly_content and view_bg parts of the panel animate; a panel without either id
        // simply skips that part.
        View menuView = menuViewContainer.findViewById(R.id.ly_content);
        View shadowView = menuViewContainer.findViewById(R.id.view_bg);

        if (null != menuView) {
            menuView.setVisibility(show ? View.VISIBLE : View.GONE);
            menuView.setAnimation(AnimationUtils.loadAnimation(menuView.getContext(), show ? R.anim.searchhouse_menu_in : R.anim.searchhouse_menu_out));
        }

        if (null != shadowView) {
            shadowView.setVisibility(show ? View.VISIBLE : View.GONE);
            shadowView.setAnimation(AnimationUtils.loadAnimation(shadowView.getContext(), show ? R.anim.searchhouse_shadow_in : R.anim.searchhouse_shadow_out));
        }
    }

    //与房源相关的弹框显示相关内容-------end---------

    protected void setRvBg(int topMargin, boolean show) {
        // Moves the background strip behind the list to the given top margin and shows or hides
        // it; does nothing if the layout has no rv_bg.
        if (rvBg != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rvBg.getLayoutParams();
            layoutParams.topMargin = topMargin;
            rvBg.setLayoutParams(layoutParams);

            if (show) {
                rvBg.setVisibility(View.VISIBLE);
            } else {
                rvBg.setVisibility(View.GONE);
            }
        }
    }
}
