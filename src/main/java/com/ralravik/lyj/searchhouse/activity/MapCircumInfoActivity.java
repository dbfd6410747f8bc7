/*
 * Shows a map centred on one house or community and lets the user browse nearby facilities by
 * category. The position comes from intent extras, or from geocoding the city and address when
 * either coordinate is 0; startView then drops a label marker there and runs the first nearby
 * search. Choosing a top tab or sub tab calls searchPoi, which either starts a Baidu nearby search
 * or, for houseType "4" schools, reuses lists fetched from the backend. Results land in
 * poiResults, whose index i matches marker zIndex i, so the list and the markers stay in step.
 * Tapping a marker or list row plans a walking route from the house and writes the walk time onto
 * that row. Follow and consult buttons depend on detail requests, and a login started here is
 * resumed in onLoginSuccess.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiDetailInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.callback.ImLoginSucceedCallBack;
import com.belrario.common.constant.Consts;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.XFDetailEntity;
import com.belrario.common.entity.XFDetailResult;
import com.belrario.common.entity.XQDetailsResult;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.immersion.ImmersionBar;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.NoFastClickUtils;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.PublicOptionFragment;
import com.belrario.common.widget.ScrollLayout;
import com.belrario.common.widget.TextViewUtils;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.loadmore.RecyclerViewFinal;
import com.belrario.uilibrary.magicIndicator.MagicIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.CommonNavigator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.MapPoiAdapter;
import com.ralravik.lyj.searchhouse.entity.EsfSchoolEntity;
import com.ralravik.lyj.searchhouse.event.ESFSchoolEntityResult;
import com.ralravik.lyj.searchhouse.event.EsAddCollectionResult;
import com.ralravik.lyj.searchhouse.event.HouseDetailCollectEvent;
import com.ralravik.lyj.searchhouse.event.MapArroundCollectEvent;
import com.ralravik.lyj.searchhouse.event.MapMainCollectEvent;
import com.ralravik.lyj.searchhouse.utils.IMConsultUtil;
import com.ralravik.lyj.searchhouse.utils.OverlayManager;
import com.ralravik.lyj.searchhouse.utils.WalkingRouteOverlay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 地图周边情况页面
 */
public class MapCircumInfoActivity extends BaseActivity implements OnGetPoiSearchResultListener, BaiduMap.OnMapClickListener,
        OnGetGeoCoderResultListener, View.OnClickListener, OnGetRoutePlanResultListener, LoginResultManager.LoginResultListener {
    /**
     * Stored in loginType before a login screen is opened, so that onLoginSuccess knows whether to
     * resume consulting or following.
     */
    private static final int LOGIN_TYPE_CONSULTING = 0x01;//咨询
    private static final int LOGIN_TYPE_HOUSE_COLLECTION = 0x02;//关注房源(小区)

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private String titleStr; // 标题
    private String addressStr; // 地址
    /**
     * Compared with "3" (new house: new-house detail, houseId params and new-house endpoints) and
     * with "4" (school sub tabs use the backend school lists). onCreate, onClick and the
     * collection and login paths call equals on it without a null check, so it must be passed
     * whenever those paths can run.
     */
    private String houseType; // 房源类型houseType 3新房
    private String entityId; // 房源/小区id
    private String cityStr; // 城市
    private double lat;//纬度
    private double lng;//经度
    /**
     * Radius in metres for every nearby search, whether it starts from startView or from
     * searchPoi.
     */
    private int distance = 3000; //3000默认搜索范围半径，单位米
    private TextView mTvMapTitle; // 标题
    private ImageView mIvMapReturn; // 返回
    private ImageView mIvMapGuanzhu; //关注
    private ImageView mIvMapDaohang; //导航
    private TextView mIvMapZixun; // 咨询
    private TextView mIvMapChongzhi; // 重置
    private ScrollLayout mScrollDownLayout; //底部滑动的layout
    private LinearLayout mLyBottomIcon;
    private MagicIndicator mIndicatorTitle;//顶部指示器
    private MagicIndicator mIndicatorSubTitle;//子指示器
    private CommonNavigator mSubTopMagicIndicator;
    private PoiSearch mPoiSearch = null;
    private SuggestionSearch mSuggestionSearch = null;
    private GeoCoder mSearch = null;
    private RecyclerViewFinal mRvPoiList;
    private MapPoiAdapter mMapPoiAdapter;
    /**
     * Set only by startView, and only when both lat and lng are non-zero. While it is null,
     * searchPoi does nothing. It is also the start node of every walking route.
     */
    private LatLng latLng = null;
    /**
     * Index of the top tab, 0 to 4, seeded from the "position" extra. It selects the row of
     * tabSubTopTitles for the first search and the marker icon in dialoigIconDefaultIdS.
     */
    private int currentIndex = 0;
    private int currentChildIndex = 0;
    private TextView mTvNodata;

    /**
     * Row i of tabSubTopTitles holds the sub tabs of top tab i, so both arrays must keep five
     * entries in the same order. The icon array dialoigIconDefaultIdS follows the same order.
     */
    private String[] tabTopTitles = {"交通", "学校", "生活", "医疗", "休闲"};
    private String[][] tabSubTopTitles = {
            {"公交", "地铁"},
            {"幼儿园", "小学", "中学", "培训机构", "高等院校"},
            {"购物", "银行", "充电/加油站", "餐饮"},
            {"医院", "社康", "药店", "其他"},
            {"娱乐", "休闲", "公园", "运动"}
    };

    private boolean isBaiduSdkInit = false;
    /**
     * searchPoi compares the time since the previous call with 1500 ms. Both fields start at
     * construction time, so any tab tap within 1.5 s of the activity being created is ignored.
     */
    private long lastClickTime = System.currentTimeMillis();
    private long currentClickTime = System.currentTimeMillis();
    /**
     * Set true when a nearby search is started. It is cleared by onGetPoiResult, by the timeout
     * runnable or by the school-list path, and while it is true new tab searches are refused.
     */
    private boolean isPoiSearching = false;
    /**
     * Backs both the list and the markers. MyPoiOverlay gives marker i the zIndex i, and
     * queryWalkLine and clearWalkLine look a marker's POI up with
     * poiResults.get(marker.getZIndex()), so the list must not be reordered after the markers are
     * built.
     */
    private List<PoiInfo> poiResults = new ArrayList<>();  //搜索结果点
    private MyPoiOverlay mMyPoiOverlay;
    /**
     * Filled once by getSchoolData, split on the school's type, and sorted by distance. These
     * lists replace the Baidu search for the 小学 and 中学 sub tabs when houseType is "4".
     */
    private List<PoiInfo> poiXiaoXueResults = new ArrayList<>();  //城市附近小学结果点
    private List<PoiInfo> poiZhongXueResults = new ArrayList<>();  //城市附近中学结果点

    /**
     * Taken from the "showCollectAndConsultBtn" extra, default true. When false, initView hides
     * the follow and consult buttons, onCreate and the collect events skip the detail requests,
     * and searchPoi never takes the school-list path.
     */
    private boolean showCollectAndConsultBtn = true;//是否显示收藏、咨询按钮
    /**
     * Indexed by the top tab index (0 to 4), or by the "type" stored in a marker's bundle, to
     * choose the category icon drawn inside each POI marker.
     */
    private int[] dialoigIconDefaultIdS = {
            R.mipmap.icon_map_bus,
            R.mipmap.icon_map_school,
            R.mipmap.icon_map_restrant,
            R.mipmap.icon_map_hospital,
            R.mipmap.icon_map_xiuxian,
    };
    /**
     * Held in a field so that onLoginSuccess can call gotoConsulting again with the same text
     * after the user logs in.
     */
    private String mAutoSendMsg;
    /**
     * The top tab whose sub titles the sub navigator shows. The adapter reads this field each time
     * it is asked, so changing it and calling notifyDataSetChanged swaps in the new row.
     */
    private int subIndicatorIndex = 0;

    /**
     * Created while the activity is constructed, so it runs the timeout on the UI thread.
     * checkTimeOutRunnale is posted 5000 ms after each nearby search and removed when a result
     * arrives.
     */
    private Handler mHandler = new Handler();
    //关键字搜索超时执行，在周围搜索的时候，可能百度API没有返回数据，导致相应页面转菊花，给出个提醒
    private Runnable checkTimeOutRunnale = new Runnable() {
        @Override
        public void run() {
            // Only frees the busy flag and shows a toast. A result that arrives later is still
            // handled by onGetPoiResult and fills the list.
            isPoiSearching = false;
            CommonUtils.toastMap(MapCircumInfoActivity.this, "搜索超时");
        }
    };
    private List<BitmapDescriptor> myPoiOverlayOptions = new ArrayList<>();  //搜索结果点

    /**
     * Loaded from the detail responses and flipped after each successful follow or unfollow. It
     * decides whether toCollection calls the save endpoint or the delete endpoint, and which icon
     * is shown.
     */
    private boolean collected;//是否已关注


    /**
     * Created lazily in updateRouteResult as a MyTransitRouteOverlay and reused for every route.
     * clearWalkLine and onDestroy remove it from the map.
     */
    private WalkingRouteOverlay walkingRouteOverlay;
    private RoutePlanSearch mPlanSearch = null;
    private RouteLine mRouteLine = null;
    /**
     * The label marker of the house itself. queryWalkLine compares a tapped marker against it so
     * that the house never becomes a route destination.
     */
    private Marker houseMarker;
    /**
     * The POI marker currently shown in yellow with a route. Its "uid" finds the list row for the
     * walk time, and clearWalkLine turns it back to red. MyPoiOverlay resets it whenever the
     * markers are rebuilt.
     */
    private Marker lastMark;
    private OverlayOptions houseMarkerOptions;
    private long clickTimeDuration;
    /**
     * Starts as an empty object so that the community null check in onClick works before the
     * detail response arrives.
     */
    private XQDetailsResult.XQInfo xqDetailsEntity = new XQDetailsResult.XQInfo();//解析小区数据
    /**
     * Stays null until getXFDetail succeeds. The consult button returns early while it is null for
     * a new house.
     */
    private XFDetailEntity mXFBaseInfoVOEntity; // 新房房源
    private int loginType;
    private String walkTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onGetData must run before initView, because initView reads the title,
        // showCollectAndConsultBtn, currentIndex and the coordinates.
        setContentView(R.layout.searchhouse_activity_map_circum_info);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true).fitsSystemWindows(false).statusBarColor(R.color.trans).init();
        // Registered here and unregistered in onDestroy. The two @Subscribe handlers re-fetch the
        // detail so that the follow icon reflects changes made on other screens.
        EventBus.getDefault().register(this);
        onGetData();
        initView();
        if (showCollectAndConsultBtn) {
            if (houseType.equals("3")) { //新房
                getXFDetail();
            } else {
                // Only the community branch requests the backend school list.
                getXqDetailsData();
                // Sends the lat and lng that are held at this point. When the position comes from
                // geocoding, the geocode result has not arrived yet, so the extra values are sent.
                getSchoolData();
            }
        }
    }

    private void initView() {
        mTvMapTitle = (TextView) findViewById(R.id.tv_map_title);
        mTvMapTitle.setText(titleStr);
        mIvMapReturn = (ImageView) findViewById(R.id.iv_map_return);
        mIvMapGuanzhu = (ImageView) findViewById(R.id.iv_map_guanzhu);
        mIvMapDaohang = (ImageView) findViewById(R.id.iv_map_daohang);
        mIvMapZixun = (TextView) findViewById(R.id.iv_map_zixun);
        mIvMapChongzhi = (TextView) findViewById(R.id.iv_map_chongzhi);
        //滚动布局
        mScrollDownLayout = (ScrollLayout) findViewById(R.id.scroll_down_layout);
        //指示器
        mIndicatorTitle = (MagicIndicator) findViewById(R.id.indicator_title);
        mIndicatorSubTitle = (MagicIndicator) findViewById(R.id.indicator_subTitle);
        mRvPoiList = (RecyclerViewFinal) findViewById(R.id.rv_poi_list);
        mTvNodata = (TextView) findViewById(R.id.tv_nodata);
        mLyBottomIcon = (LinearLayout) findViewById(R.id.ly_bottom_icon);
        // When these buttons are hidden, no detail is loaded, so their click paths are never
        // reached.
        if (!showCollectAndConsultBtn) {
            mIvMapGuanzhu.setVisibility(View.GONE);
            mIvMapZixun.setVisibility(View.GONE);
        }
        mIvMapReturn.setOnClickListener(this);
        mIvMapGuanzhu.setOnClickListener(this);
        mIvMapDaohang.setOnClickListener(this);
        mIvMapZixun.setOnClickListener(this);
        mIvMapChongzhi.setOnClickListener(this);
        initScrollLayout();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRvPoiList.setLayoutManager(layoutManager);
        mMapPoiAdapter = new MapPoiAdapter(this, new ArrayList<PoiInfo>());
        // Finds the marker whose bundle "uid" equals the row's POI uid and plans a route to it.
        // Any exception is swallowed, for example when mMyPoiOverlay is still null before the
        // first result or a marker has no extra info, so the tap then does nothing.
        mMapPoiAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                if (position >= 0) {
                    try {
                        List<Overlay> overlayList = mMyPoiOverlay.getAllOverlay();
                        for (Overlay itemOverlay : overlayList) {
                            Object uid = itemOverlay.getExtraInfo().get("uid");
                            if (uid.equals(poiResults.get(position).uid)) {
                                queryWalkLine((Marker) itemOverlay);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onViewClick(View view) {

            }
        });
        mRvPoiList.setAdapter(mMapPoiAdapter);
        // onInitMap creates the search clients and may start the first search, so it must run
        // before any tab can call searchPoi. The indicators are built afterwards, from
        // currentIndex.
        onInitMap();
        initTopMagicIndicator();
        initSubTopMagicIndicator(currentIndex);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView must be told about the activity lifecycle; onPause and onDestroy forward their
        // events in the same way.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Subscribe
    public void onEvent(MapMainCollectEvent event) {
        // Refreshes only the follow state. The school lists are not fetched again.
        if (showCollectAndConsultBtn) {
            if (houseType.equals("3")) { //新房
                getXFDetail();
            } else {
                getXqDetailsData();
            }
        }
    }

    @Subscribe
    public void onEvent(HouseDetailCollectEvent event) {
        if (showCollectAndConsultBtn) {
            if (houseType.equals("3")) { //新房
                getXFDetail();
            } else {
                getXqDetailsData();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each click is reported to DSAgent before it is dispatched by view id.
        DSAgent.onClickView(v);
        int vId = v.getId();
        if (vId == R.id.iv_map_return) {
            finish();
        } else if (vId == R.id.iv_map_guanzhu) {
            //关注
            onCollection();
        } else if (vId == R.id.iv_map_daohang) {
            //导航
            gotoWebBaidu();

        } else if (vId == R.id.iv_map_zixun) {
            //咨询
            if (NoFastClickUtils.isFastClick()) {
                return;
            }
            // Chooses the prefilled chat text for a new house or a community. The method stops
            // early while the matching detail has not loaded, because gotoConsulting reads that
            // entity.
            if (houseType.equals("3")) { //新房
                mAutoSendMsg = "你好，我想了解一下这个楼盘的相关信息。";
                if (mXFBaseInfoVOEntity == null) {
                    return;
                }
            } else {
                mAutoSendMsg = "您好，我想了解一下这个小区。";
                if (xqDetailsEntity.community == null) {
                    return;
                }
            }
            gotoConsulting(mAutoSendMsg);
        } else if (vId == R.id.iv_map_chongzhi) {
            //重置
            if (NoFastClickUtils.isFastClick()) {
                return;
            }
            // The reset button removes the walking route and turns the highlighted marker back to
            // red.
            clearWalkLine();
        }
    }

    /**
     * 滑动布局初始化
     */
    private void initScrollLayout() {
        ScrollLayout.OnScrollChangedListener onScrollChangedListener = new ScrollLayout.OnScrollChangedListener() {
            @Override
            public void onScrollProgressChanged(float ratio) {
                //滚动一点点的时候执行
            }

            @Override
            public void onScrollFinished(ScrollLayout.Status currentStatus) {
                //滚动完毕的Listener
                if (currentStatus.equals(ScrollLayout.Status.EXIT)) {
                }
            }

            @Override
            public void onChildScroll(int top) {
            }
        };
        // Both the minimum offset and the exit offset are 0, and exiting is disabled, so the panel
        // can only move between its open and closed positions.
        mScrollDownLayout.setMinOffset(0);
        // The maximum offset is the screen height minus 170 dp. For example, a 1920 px screen at
        // density 3 gives 1920 − 510 = 1410 px.
        mScrollDownLayout.setMaxOffset(mScrollDownLayout.getScreenHeight() - DeviceUtil.dip2px(BaseApplication.getInstance(), 170));
        mScrollDownLayout.setExitOffset(0);
        mScrollDownLayout.setIsSupportExit(false);
        mScrollDownLayout.setAllowHorizontalScroll(true);
        mScrollDownLayout.setOnScrollChangedListener(onScrollChangedListener);
        mScrollDownLayout.setToOpen();
        mScrollDownLayout.setAssociatedOutSideView(mLyBottomIcon);
        // A negative y in scrollTo shifts the content down, so the bottom icon bar starts 170 dp
        // lower, the same 170 dp used for the panel's maximum offset.
        mLyBottomIcon.scrollTo(0, -DeviceUtil.dip2px(BaseApplication.getInstance(), 170));
    }

    /**
     * 初始化顶部 tab 指示
     */

    private void initTopMagicIndicator() {
        CommonNavigator topMagicIndicatorNavigator = new CommonNavigator(this);
        topMagicIndicatorNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Always 5 in practice, because the array is a fixed field.
                return tabTopTitles == null ? 0 : tabTopTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(MapCircumInfoActivity.this);
                View custom_layout = LayoutInflater.from(MapCircumInfoActivity.this).inflate(R.layout.searchhouse_item_map_top_tab, null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // A 30 dp right margin spaces the top tabs. Sub tabs use 10 dp.
                layoutParams.rightMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 30);
                commonPagerTitleView.setContentView(custom_layout, layoutParams);
                final TextView titleText = (TextView) commonPagerTitleView.findViewById(R.id.tv_title);
                titleText.setText(tabTopTitles[index]);
                final View vIndector = commonPagerTitleView.findViewById(R.id.v_indector);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // A selected tab shows red text and its underline view; a deselected tab
                        // goes back to grey text with the underline hidden but still laid out.
                        titleText.setTextColor(Color.parseColor("#E03236"));
                        vIndector.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setTextColor(Color.parseColor("#333333"));
                        vIndector.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                //对搜索防止重复点击
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        // Taps are refused when they come too fast, when the network is down, less
                        // than 1500 ms after the last searchPoi call, or while a search is
                        // running. Only then do the tab, the sub tabs and the search change.
                        // lastClickTime is not updated here; searchPoi updates it.
                        if (NoFastClickUtils.isFastClick()) {
                            return;
                        }
                        if (CommonUtils.isNetWorkAvailable()) {
                            currentClickTime = System.currentTimeMillis();
                            clickTimeDuration = currentClickTime - lastClickTime;
                            if (clickTimeDuration < 1500) {
                                return;
                            }
                            //如果正在搜索，则不进行下一次搜索
                            if (isPoiSearching) {
                                return;
                            }
                            // The selection is moved by hand in the click handler, so a refused
                            // tap leaves the previous tab highlighted.
                            mIndicatorTitle.onPageSelected(index);
                            currentIndex = index;
                            // A new top tab always starts on its first sub tab, so
                            // currentChildIndex and the sub indicator are reset before the search
                            // uses sub tab 0.
                            currentChildIndex = 0;
                            initSubTopMagicIndicator(index);
                            searchPoi(index, 0);
                        }
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        mIndicatorTitle.setNavigator(topMagicIndicatorNavigator);
        // Highlights the start tab from the "position" extra. Index 0 is left to the navigator's
        // initial state.
        if (currentIndex > 0) {
            mIndicatorTitle.onPageSelected(currentIndex);
        }
    }

    /**
     * 初始化子 tab 指示
     * @param index
     */

    private void initSubTopMagicIndicator(int index) {
        // Must be set before the adapter rereads its count and titles, because getCount and
        // getTitleView use this field, not the argument.
        subIndicatorIndex = index;
        // The first call builds the navigator. Later calls keep it, move the selection back to 0
        // and call notifyDataSetChanged so that the titles of the new row are drawn.
        if (mSubTopMagicIndicator == null) {
            mSubTopMagicIndicator = new CommonNavigator(this);
            mSubTopMagicIndicator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // Only the outer array is checked for null. subIndicatorIndex must stay within
                    // 0 to 4.
                    return tabSubTopTitles == null ? 0 : tabSubTopTitles[subIndicatorIndex].length;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(MapCircumInfoActivity.this);
                    View custom_layout = LayoutInflater.from(MapCircumInfoActivity.this).inflate(R.layout.searchhouse_item_map_child_tab, null);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.rightMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 10);
                    commonPagerTitleView.setContentView(custom_layout, layoutParams);
                    final TextView titleText = (TextView) commonPagerTitleView.findViewById(R.id.tv_name);
                    titleText.setText(tabSubTopTitles[subIndicatorIndex][index]);
                    commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                        @Override
                        public void onSelected(int index, int totalCount) {
                            titleText.setTextColor(Color.parseColor("#E03236"));
                            titleText.setBackgroundResource(R.drawable.bg_map_child_tab_checked);
                            TextViewUtils.setBoldText(titleText);
                        }

                        @Override
                        public void onDeselected(int index, int totalCount) {
                            titleText.setTextColor(Color.parseColor("#333333"));
                            titleText.setBackgroundResource(R.drawable.bg_map_child_tab_normal);
                            TextViewUtils.setBoldText(titleText, false);
                        }

                        @Override
                        public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                        }

                        @Override
                        public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                        }
                    });
                    commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DSAgent.onClickView(v);
                            // Sub tabs skip the network, throttle and busy checks of the top tabs
                            // here; searchPoi applies them itself.
                            if (NoFastClickUtils.isFastClick()) {
                                return;
                            }
                            mIndicatorSubTitle.onPageSelected(index);
                            currentChildIndex = index;
                            // Searches with the top tab held in subIndicatorIndex, which matches
                            // the row these titles came from.
                            searchPoi(subIndicatorIndex, index);
                        }
                    });
                    return commonPagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    return null;
                }
            });
            mIndicatorSubTitle.setNavigator(mSubTopMagicIndicator);
        } else {
            mIndicatorSubTitle.onPageSelected(0);
            mSubTopMagicIndicator.notifyDataSetChanged();
        }
    }

    /**
     * Runs a search for sub tab childIndex of top tab index. It returns without doing anything
     * when offline, within 1500 ms of the previous call, while a search is running, or before
     * latLng is known.
     */
    private void searchPoi(int index, int childIndex) {
        if (CommonUtils.isNetWorkAvailable()) {
            currentClickTime = System.currentTimeMillis();
            clickTimeDuration = currentClickTime - lastClickTime;
            // lastClickTime is updated even when the call is then dropped. Calls at 0, 1000 and
            // 2000 ms all measure 1000 ms, so a steady stream of taps every second never gets
            // through.
            lastClickTime = currentClickTime;
            if (clickTimeDuration < 1500) {
                return;
            }
            //如果正在搜索，则不进行下一次搜索
            if (isPoiSearching) {
                return;
            }
            if (latLng != null) {
                isPoiSearching = true;
                // The old route and highlight are cleared before the new results replace
                // poiResults, because clearWalkLine looks up lastMark's name in the current list.
                clearWalkLine();
                if (showCollectAndConsultBtn && houseType.equals("4")) {
                    // getTagStr returns 小学 and 中学 unchanged, so these comparisons match the sub
                    // tab titles.
                    String tag = getTagStr(tabSubTopTitles[index][childIndex]);
                    if (tag.equals("小学")) {
                        poiResults.clear();
                        // An empty backend list is shown as "no facilities". poiResults was just
                        // cleared, and the markers on the map are left as they were.
                        if (poiXiaoXueResults.size() == 0) {
                            isPoiSearching = false;
                            mHandler.removeCallbacks(checkTimeOutRunnale);
                            mTvNodata.setVisibility(View.VISIBLE);
                            mRvPoiList.setVisibility(View.GONE);
                            CommonUtils.toastMap(this, "附近设施较少，更多详情可咨询经纪人");
                            return;
                        }
                        // Sorts by distance, subtracting the int distances, so the nearest school
                        // is first. getSchoolData already sorted the list, and this keeps the
                        // order if the list changes.
                        Collections.sort(poiXiaoXueResults, new Comparator<PoiInfo>() {
                            @Override
                            public int compare(PoiInfo o1, PoiInfo o2) {
                                return o1.poiDetailInfo.distance - o2.poiDetailInfo.distance;
                            }
                        });
                        poiResults.addAll(poiXiaoXueResults);
                        // -1 clears the walk-time row, because the old route no longer belongs to
                        // these rows.
                        mMapPoiAdapter.setWalkTimeData(-1, "");
                        mMapPoiAdapter.addItems(poiXiaoXueResults, true);
                        mTvNodata.setVisibility(View.GONE);
                        mRvPoiList.setVisibility(View.VISIBLE);
                        if (mMyPoiOverlay == null) {
                            mMyPoiOverlay = new MyPoiOverlay(mBaiduMap);
                            mBaiduMap.setOnMarkerClickListener(mMyPoiOverlay);
                        }
                        // Any non-null PoiResult is enough. MyPoiOverlay only checks result for
                        // null and builds its markers from poiResults, which now holds the
                        // schools.
                        mMyPoiOverlay.setResult(new PoiResult());
                        // The icon type is the current top tab, and it is also stored in each
                        // marker's bundle as "type".
                        mMyPoiOverlay.setInconType(currentIndex);
                        mMyPoiOverlay.addToMap();
                        mMyPoiOverlay.zoomToSpan();
                        mHandler.removeCallbacks(checkTimeOutRunnale);
                        isPoiSearching = false;
                    } else if (tag.equals("中学")) {
                        poiResults.clear();
                        if (poiZhongXueResults.size() == 0) {
                            isPoiSearching = false;
                            mHandler.removeCallbacks(checkTimeOutRunnale);
                            mTvNodata.setVisibility(View.VISIBLE);
                            mRvPoiList.setVisibility(View.GONE);
                            CommonUtils.toastMap(this, "附近设施较少，更多详情可咨询经纪人");
                            return;
                        }
                        Collections.sort(poiZhongXueResults, new Comparator<PoiInfo>() {
                            @Override
                            public int compare(PoiInfo o1, PoiInfo o2) {
                                return o1.poiDetailInfo.distance - o2.poiDetailInfo.distance;
                            }
                        });
                        poiResults.addAll(poiZhongXueResults);
                        mMapPoiAdapter.setWalkTimeData(-1, "");
                        mMapPoiAdapter.addItems(poiZhongXueResults, true);
                        mTvNodata.setVisibility(View.GONE);
                        mRvPoiList.setVisibility(View.VISIBLE);
                        if (mMyPoiOverlay == null) {
                            mMyPoiOverlay = new MyPoiOverlay(mBaiduMap);
                            mBaiduMap.setOnMarkerClickListener(mMyPoiOverlay);
                        }
                        mMyPoiOverlay.setResult(new PoiResult());
                        mMyPoiOverlay.setInconType(currentIndex);
                        mMyPoiOverlay.addToMap();
                        mMyPoiOverlay.zoomToSpan();
                        mHandler.removeCallbacks(checkTimeOutRunnale);
                        isPoiSearching = false;
                    } else {
                        // Nearby search around latLng: first page, up to 25 results, within
                        // distance metres, nearest first. The keyword comes from getTagStr and may
                        // join several categories with '$'. The result arrives in onGetPoiResult.
                        mPoiSearch.searchNearby(new PoiNearbySearchOption()
                                .location(latLng)
                                .keyword(getTagStr(tabSubTopTitles[index][childIndex]))
                                .radius(distance)
                                .pageCapacity(25)
                                .pageNum(0)
                                .scope(2)
                                .sortType(PoiSortType.distance_from_near_to_far));
                        // If no result comes within 5000 ms, the timeout frees isPoiSearching and
                        // shows a toast.
                        mHandler.postDelayed(checkTimeOutRunnale, 5000);
                    }
                } else {
                    mPoiSearch.searchNearby(new PoiNearbySearchOption()
                            .location(latLng)
                            .keyword(getTagStr(tabSubTopTitles[index][childIndex]))
                            .radius(distance)
                            .pageCapacity(25)
                            .pageNum(0)
                            .scope(2)
                            .sortType(PoiSortType.distance_from_near_to_far));
                    mHandler.postDelayed(checkTimeOutRunnale, 5000);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event and login callbacks from reaching this destroyed activity.
        EventBus.getDefault().unregister(this);
        LoginResultManager.getInstance().unregisterObserver(this);
        if (houseMarker != null) {
            houseMarker.remove();
        }
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        if (mPlanSearch != null) {
            mPlanSearch.destroy();
        }
        if (mSuggestionSearch != null) {
            mSuggestionSearch.destroy();
        }
        if (mSearch != null) {
            mSearch.destroy();
        }
        if (walkingRouteOverlay != null) {
            walkingRouteOverlay.removeFromMap();
        }
        // Removes the pending timeout and any other queued work so that nothing posts toasts after
        // destroy.
        if (mHandler != null) {
            mHandler.removeCallbacks(checkTimeOutRunnale);
            mHandler.removeCallbacksAndMessages(null);
        }
        // Set only after gotoMap launched a map app, so the navigation session is closed only if
        // one may have been started. Its exceptions are ignored.
        if (isBaiduSdkInit) {
            try {
                BaiduMapNavigation.finish(this);
            } catch (Exception e) {
            }
        }
        // The map overlays are cleared before MapView.onDestroy, which runs last because the
        // overlay removals above still use the map.
        mBaiduMap.clear();
        mMapView.onDestroy();
    }

    /**
     * 获取传递的值
     */
    private void onGetData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing coordinate defaults to 0, which onInitMap and startView treat as unknown.
            lat = extras.getDouble("latitude", 0); //纬度
            lng = extras.getDouble("longitude", 0);  //经度
            titleStr = extras.getString("title");
            addressStr = extras.getString("address");
            cityStr = extras.getString("city");
            this.houseType = extras.getString("houseType"); //房源类型
            this.entityId = extras.getString("id");
            // Index of the top tab shown first. The first search uses its sub tab 0.
            this.currentIndex = extras.getInt("position", 0);
            this.showCollectAndConsultBtn = extras.getBoolean("showCollectAndConsultBtn", true);
        }
    }

    /**
     * 百度地图初始化
     */
    private void onInitMap() {
        // The POI, route and geocode clients all report to this activity through its listener
        // interfaces. The suggestion client is only created here and destroyed in onDestroy.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        mSuggestionSearch = SuggestionSearch.newInstance();
        // 初始化路线搜索
        mPlanSearch = RoutePlanSearch.newInstance();
        mPlanSearch.setOnGetRoutePlanResultListener(this);
        mMapView = (MapView) findViewById(R.id.mv_map_main);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMapClickListener(this);
        mMapView.showZoomControls(false);
        // A 0 in either coordinate means the position is unknown. It is geocoded only when both
        // city and address are non-empty; otherwise latLng stays null and no search ever runs.
        if (lat == 0 || lng == 0) { //没有经纬度
            if (cityStr != null && !"".equals(cityStr) && addressStr != null && !"".equals(addressStr)) { // 地址展示
                // GEO搜索
                mSearch = GeoCoder.newInstance();
                mSearch.setOnGetGeoCodeResultListener(this);
                mSearch.geocode(new GeoCodeOption().city(cityStr)
                        .address(addressStr));
            }
        } else {
            // Both coordinates are known, so the marker is placed and the search starts at once.
            startView();
        }
    }

    private void startView() {
        //已有经纬度
        try {
            // Also guards the call that comes from onGetGeoCodeResult, in case geocoding returned
            // a 0 coordinate.
            if (lat != 0 && lng != 0) {
                latLng = new LatLng(lat, lng);
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
                // Moves the map to the house, then sets the zoom to 18.1.
                mBaiduMap.animateMapStatus(mapStatusUpdate);
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18.1f));
                View mMapMarker = LayoutInflater.from(this).inflate(R.layout.searchhouse_layout_map_location_info, null);
                TextView mTvContent = (TextView) mMapMarker.findViewById(R.id.tv_content);
                mTvContent.setText(titleStr);
                BitmapDescriptor mBmpMapMarker = BitmapDescriptorFactory.fromView(mMapMarker);
                // The house label is drawn at zIndex 25. It carries no extra-info bundle, so
                // queryWalkLine ignores taps on it.
                houseMarkerOptions = new MarkerOptions()
                        .position(latLng)//设置marker的位置
                        .icon(mBmpMapMarker)//设置marker的图标
                        .zIndex(25)//设置marker的所在层级
                        .draggable(true);//设置marker是否可拖动;
                setHouseMark();
            }
        } catch (Exception e) {
        }
        // The first search goes straight to searchNearby. It skips searchPoi's throttle and the
        // school-list path, so even houseType "4" starts with a Baidu search.
        if (latLng != null) {
            //网络可用时搜索周边
            if (CommonUtils.isNetWorkAvailable()) {
                try {
                    mPoiSearch.searchNearby(new PoiNearbySearchOption()
                            .location(latLng)
                            .keyword(getTagStr(tabSubTopTitles[currentIndex][0]))
                            .radius(distance)
                            .pageCapacity(25)
                            .pageNum(0)
                            .scope(2)
                            .sortType(PoiSortType.distance_from_near_to_far));
                    // Marked busy only after searchNearby returns without throwing, so a failed
                    // call leaves new searches allowed.
                    isPoiSearching = true;
                    mHandler.postDelayed(checkTimeOutRunnale, 5000);
                } catch (Exception e) {
                    // After an exception, a new PoiSearch client is created for later tab
                    // searches; this search is not retried.
                    mPoiSearch = PoiSearch.newInstance();
                    mPoiSearch.setOnGetPoiSearchResultListener(this);
                }
            }
        }
    }

    private void setHouseMark() {
        // Only set by startView, so no house marker exists while the position is unknown.
        if (houseMarkerOptions != null) {
            houseMarker = (Marker) mBaiduMap.addOverlay(houseMarkerOptions);
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        // A null or failed geocode result shows the "no data" view. latLng stays null, so the tabs
        // do not search.
        if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            mTvNodata.setVisibility(View.VISIBLE);
            mRvPoiList.setVisibility(View.GONE);
            return;
        }
        lat = geoCodeResult.getLocation().latitude;
        lng = geoCodeResult.getLocation().longitude;
        // The new coordinates go through the same path as coordinates passed in extras.
        startView();
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // Ignores results that arrive while the activity is finishing.
        if (isFinishing()) {
            return;
        }
        // Cleared first, so that on every branch the list and the markers rebuilt from it stay
        // aligned.
        poiResults.clear();
        //未找到结果，终止函数
        if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            if (mMyPoiOverlay != null) {
                mMyPoiOverlay.removeFromMap();
            }
            isPoiSearching = false;
            mHandler.removeCallbacks(checkTimeOutRunnale);
            mTvNodata.setVisibility(View.VISIBLE);
            mRvPoiList.setVisibility(View.GONE);
            CommonUtils.toastMap(this, "附近设施较少，更多详情可咨询经纪人");
            return;
        }
        if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            // An empty success still goes on to rebuild the overlay. poiResults is empty, so no
            // markers are drawn.
            if (poiResult.getAllPoi() == null || poiResult.getAllPoi().size() <= 0) {
                //没有搜索到结果
                mTvNodata.setVisibility(View.VISIBLE);
                mRvPoiList.setVisibility(View.GONE);
            } else {
                // Sorts the SDK's list in place before copying it, so the list rows and the marker
                // zIndex order match. This reads poiDetailInfo.distance of every item, so each POI
                // must carry detail info.
                Collections.sort(poiResult.getAllPoi(), new Comparator<PoiInfo>() {
                    @Override
                    public int compare(PoiInfo o1, PoiInfo o2) {
                        return o1.poiDetailInfo.distance - o2.poiDetailInfo.distance;
                    }
                });
                poiResults.addAll(poiResult.getAllPoi());
                mMapPoiAdapter.setWalkTimeData(-1, "");
                mMapPoiAdapter.addItems(poiResult.getAllPoi(), true);
                mTvNodata.setVisibility(View.GONE);
                mRvPoiList.setVisibility(View.VISIBLE);
            }
            //绘制地图标记
            if (mMyPoiOverlay == null) {
                mMyPoiOverlay = new MyPoiOverlay(mBaiduMap);
                mBaiduMap.setOnMarkerClickListener(mMyPoiOverlay);
            }
            // result only tells the overlay that there is a result; the markers come from
            // poiResults.
            mMyPoiOverlay.setResult(poiResult);
            mMyPoiOverlay.setInconType(currentIndex);
            mMyPoiOverlay.addToMap();
            mHandler.removeCallbacks(checkTimeOutRunnale);
            isPoiSearching = false;
            // Returns on success, so the ambiguous-keyword check below is reached only from the
            // error branch.
            return;
        } else {
            if (mMyPoiOverlay == null) {
                mMyPoiOverlay = new MyPoiOverlay(mBaiduMap);
                mBaiduMap.setOnMarkerClickListener(mMyPoiOverlay);
            }
            // A null result makes getOverlayOptions return no markers. zoomToSpan is called and
            // the zoom is then set to 16.
            mMyPoiOverlay.setResult(null);
            mMyPoiOverlay.setInconType(currentIndex);
            mMyPoiOverlay.addToMap();
            mMyPoiOverlay.zoomToSpan();
            mHandler.removeCallbacks(checkTimeOutRunnale);
            isPoiSearching = false;
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16.0f));
            mTvNodata.setVisibility(View.VISIBLE);
            mRvPoiList.setVisibility(View.GONE);
            CommonUtils.toastMap(this, "附近设施较少，更多详情可咨询经纪人");
        }
        // This status also goes through the error branch above first, so the user sees two toasts.
        // The list of cities is joined with a trailing comma: for cities A and B the text is
        // "在A,B,找到结果".
        if (poiResult.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
            isPoiSearching = false;
            // 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
            String strInfo = "在";
            for (CityInfo cityInfo : poiResult.getSuggestCityList()) {
                strInfo += cityInfo.city;
                strInfo += ",";
            }
            strInfo += "找到结果";
            CommonUtils.toastMap(this, strInfo);
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        if (isFinishing()) {
            return;
        }
        // The checks run in this order: an ambiguous address (this check is null-safe), then a
        // null or empty result, then success. Any other error is ignored without a message.
        if (walkingRouteResult != null && walkingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            CommonUtils.toastMap(this, "起终点或途经点地址有岐义，通过result.getSuggestAddrInfo()接口获取建议查询信息");
            return;
        }
        if (walkingRouteResult == null || walkingRouteResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            CommonUtils.toastMap(this, "抱歉，未找到结果");
            return;
        }
        if (walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            List<WalkingRouteLine> walkingRouteLineList = walkingRouteResult.getRouteLines();
            if (walkingRouteLineList != null && walkingRouteLineList.size() > 0) {
                // Only the first suggested route is drawn and timed.
                mRouteLine = walkingRouteLineList.get(0);
                updateRouteResult();
            }
        }
    }

    private void updateRouteResult() {
        try {
            // The reset button is shown only while a route is drawn; clearWalkLine hides it again.
            mIvMapChongzhi.setVisibility(View.VISIBLE);
            updateRouteOverViewCard(mRouteLine);
            // Created once and reused. removeFromMap clears the previous route before the new data
            // is drawn.
            if (walkingRouteOverlay == null) {
                walkingRouteOverlay = new MyTransitRouteOverlay(mBaiduMap);
            }
            walkingRouteOverlay.removeFromMap();
            // Marker taps now go to the route overlay. The marker-click listener is set back to
            // MyPoiOverlay only where that overlay is first created.
            mBaiduMap.setOnMarkerClickListener(walkingRouteOverlay);
            walkingRouteOverlay.setContext(this);
            walkingRouteOverlay.setData((WalkingRouteLine) mRouteLine);
            walkingRouteOverlay.addToMap();
            walkingRouteOverlay.zoomToSpanPaddingBounds(100, 400, 200, 1200);
        } catch (Exception e) {
        }
    }

    /**
     * 计算步行时间并显示在对应的列表项上
     */
    private void updateRouteOverViewCard(RouteLine routeLine) {
        // The duration is in seconds. 754 s gives hours 0 and "步行12分钟". 4000 s gives hours 1 and
        // 4000 % 3600 / 60 = 6, so "步行1小时6分钟". Anything under 60 s shows 0 minutes.
        int duration = routeLine.getDuration();
        int hours = duration / 3600;
        walkTime = "步行" + (hours == 0 ? duration / 60 + "分钟" : hours + "小时" + duration % 3600 / 60 + "分钟");
        for (int i = 0; i < poiResults.size(); i++) {
            PoiInfo poiInfo = poiResults.get(i);
            // Needs lastMark, which queryWalkLine sets before the route result arrives. The row is
            // found by uid, and only the first match is updated.
            if (lastMark.getExtraInfo().get("uid").equals(poiInfo.getUid())) {
                mMapPoiAdapter.setWalkTimeData(i, walkTime);
                break;
            }
        }
    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    /**
     * 点击标记后查询步行路线并高亮该标记
     * @param marker
     * @return
     */
    private boolean queryWalkLine(Marker marker) {
        // Marker taps and list-row taps both arrive here. A marker with no bundle, such as the
        // house label, is ignored and true is returned.
        Bundle mBundle = marker.getExtraInfo();
        if (mBundle != null) {
            int type = mBundle.getInt("type");
            //判断是否是当前房源的marker
            if (houseMarker != marker) {
                try {
                    // Tapping the marker that is already highlighted does nothing and returns
                    // false. A marker without a "uid" throws, and the catch also returns false.
                    if (lastMark != null && lastMark.getExtraInfo().get("uid").equals(marker.getExtraInfo().get("uid"))) {
                        return false;
                    }
                } catch (Exception e) {
                    return false;
                }
                // The previous route and highlight go first, because lastMark is overwritten
                // below.
                clearWalkLine();
                PlanNode stNode = PlanNode.withLocation(latLng);
                // The marker's zIndex is its index in poiResults, set in
                // MyPoiOverlay.getOverlayOptions, and gives the destination.
                PlanNode enNode = PlanNode.withLocation(poiResults.get(marker.getZIndex()).location);
                WalkingRoutePlanOption walkingRoutePlanOption = new WalkingRoutePlanOption().from(stNode).to(enNode);
                // The search is asynchronous; the route and walk time appear in
                // onGetWalkingRouteResult.
                mPlanSearch.walkingSearch(walkingRoutePlanOption);
                /*窗口配置*/
                View view = LayoutInflater.from(MapCircumInfoActivity.this).inflate(R.layout.searchhouse_layout_map_circum_info, null);
                ImageView mIvIcon = (ImageView) view.findViewById(R.id.iv_icon);
                TextView mTvContent = (TextView) view.findViewById(R.id.tv_content);
                // Uses the "type" stored in the marker's bundle, so the icon matches the tab that
                // built the marker.
                mIvIcon.setImageResource(dialoigIconDefaultIdS[type]);
                mTvContent.setTextColor(Color.parseColor("#FFFFFF"));
                mTvContent.setText(poiResults.get(marker.getZIndex()).name);
                // Yellow marks the selected marker; clearWalkLine and getOverlayOptions use the
                // red background.
                view.setBackgroundResource(R.drawable.bg_map_arround_yellow_down);    //设置背景
                BitmapDescriptor mBmpMapMarker = BitmapDescriptorFactory.fromView(view);
                if (mBmpMapMarker != null) {
                    marker.setIcon(mBmpMapMarker);
                }
                // Set here, before the route result, so that updateRouteOverViewCard can match
                // this marker's uid to a list row. The return value is not used by either caller.
                lastMark = marker;
            }
        }
        return true;
    }

    //设置路书地图点击消失窗口
    @Override
    public void onMapClick(LatLng latLng) {
        if (mBaiduMap != null) {
            // A map tap only hides any info window; it does not clear the route.
            mBaiduMap.hideInfoWindow();
        }
    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {
    }

    /**
     * 跳转地图导航
     */
    public void gotoWebBaidu() {
        StatisticUtil.onSpecialEvent("AZBPT001");
        // Needs a current location fix, but only as a check: navigation is sent to the house
        // coordinates, not to the user's position.
        if (Consts.sCurrentLatLng == null) {
            CommonUtils.toastMap(this, "请打开定位权限");
            return;
        }
        gotoMap(lat, lng, addressStr);
    }

    /**
     * 展示地图
     * @param latitude
     * @param longitude
     * @param addressStr
     */
    private void gotoMap(final double latitude, final double longitude, final String addressStr) {
        // The entries come from CommonUtils.getMapApk. With more than one, the user picks in an
        // option dialog; with exactly one, it opens directly; with none, the web map is used.
        final List<String> datas = new ArrayList<>();
        datas.addAll(CommonUtils.getMapApk());
        if (datas.size() > 1) {
            final PublicOptionFragment headPortraitFragment = PublicOptionFragment.getInstance();
            headPortraitFragment.setData(datas);
            headPortraitFragment.setItemListance(new PublicOptionFragment.OnMyItemClickListener() {

                @Override
                public void onOk(int num) {
                    CommonUtils.showMap(MapCircumInfoActivity.this, datas.get(num), latitude, longitude, addressStr);
                    headPortraitFragment.dismiss();
                    // Set after a map app is launched so that onDestroy closes the navigation
                    // session.
                    isBaiduSdkInit = true;
                }

                @Override
                public void onCancel() {
                    headPortraitFragment.dismiss();
                }
            });
            headPortraitFragment.show(getSupportFragmentManager(), MapCircumInfoActivity.class.getName());
        } else if (datas.size() == 1) {
            CommonUtils.showMap(MapCircumInfoActivity.this, datas.get(0), latitude, longitude, addressStr);
            isBaiduSdkInit = true;
        } else {
            CommonUtils.gotoWebBaidu(MapCircumInfoActivity.this, latitude, longitude, addressStr);//网页搜索
        }
    }

    private void clearWalkLine() {
        // The walk time is cleared only when a route overlay exists, which is the only time one
        // can be shown.
        if (walkingRouteOverlay != null) {
            walkingRouteOverlay.removeFromMap();
            mMapPoiAdapter.setWalkTimeData(-1, "");
        }
        mIvMapChongzhi.setVisibility(View.GONE);
        try {
            // Draws the highlighted marker in red again, using the icon of currentIndex and its
            // name from poiResults. Any exception, such as a stale index after the list changed,
            // is swallowed, and lastMark then stays set.
            if (lastMark != null) {
                View view = LayoutInflater.from(MapCircumInfoActivity.this).inflate(R.layout.searchhouse_layout_map_circum_info, null);
                ImageView mIvIcon = (ImageView) view.findViewById(R.id.iv_icon);
                TextView mTvContent = (TextView) view.findViewById(R.id.tv_content);
                mIvIcon.setImageResource(dialoigIconDefaultIdS[currentIndex]);
                mTvContent.setTextColor(Color.parseColor("#FFFFFF"));
                mTvContent.setText(poiResults.get(lastMark.getZIndex()).name);
                view.setBackgroundResource(R.drawable.bg_map_arround_red_down);
                BitmapDescriptor mBmpMapMarker = BitmapDescriptorFactory.fromView(view);
                if (mBmpMapMarker != null) {
                    lastMark.setIcon(mBmpMapMarker);
                }
                lastMark = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds one red label marker for each entry of poiResults and sends marker taps to
     * queryWalkLine. result is only a null gate and type is the icon index; both must be set
     * before addToMap.
     */
    private class MyPoiOverlay extends OverlayManager {

        private PoiResult result;
        private int type;

        public MyPoiOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        public void setResult(PoiResult result) {
            this.result = result;
        }

        public void setInconType(int type) {
            this.type = type;
        }

        @Override
        public boolean onMarkerClick(Marker marker) {
            // Exceptions from routing show "数据异常". Returning false leaves the tap to the map's
            // default handling.
            try {
                queryWalkLine(marker);
            } catch (Exception e) {
                CommonUtils.toastMap(MapCircumInfoActivity.this, "数据异常");
            }
            return false;
        }

        @Override
        public List<OverlayOptions> getOverlayOptions() {
            List<OverlayOptions> markerList = new ArrayList<>();
            // A null result, set by the error branch of onGetPoiResult, gives an empty marker
            // list.
            if (this.result == null) {
                return markerList;
            }
            List<PoiInfo> poiList = poiResults;
            if (type != -1 && poiList != null && poiList.size() > 0) {
                // The markers are being rebuilt, so the old highlighted marker is forgotten rather
                // than restored.
                lastMark = null;
                // One view is inflated and reused. BitmapDescriptorFactory.fromView renders it on
                // each pass, so every descriptor holds that pass's name.
                View view = LayoutInflater.from(MapCircumInfoActivity.this).inflate(R.layout.searchhouse_layout_map_circum_info, null);
                for (int i = 0; i < poiList.size(); i++) {
                    /*Poi信息*/
                    Bundle poiBundle = new Bundle();
                    poiBundle.putInt("type", type);
                    poiBundle.putString("uid", poiList.get(i).uid);
                    /*窗口配置*/
                    ImageView mIvIcon = (ImageView) view.findViewById(R.id.iv_icon);
                    TextView mTvContent = (TextView) view.findViewById(R.id.tv_content);
                    mIvIcon.setImageResource(dialoigIconDefaultIdS[type]);
                    mTvContent.setText(poiList.get(i).name);
                    mTvContent.setTextColor(Color.parseColor("#FFFFFF"));
                    view.setBackgroundResource(R.drawable.bg_map_arround_red_down);    //设置背景
                    BitmapDescriptor mBmpMapMarker = BitmapDescriptorFactory.fromView(view);
                    /*Marker配置*/
                    if (mBmpMapMarker != null) {
                        markerList.add(new MarkerOptions()//设置Marker的相关参数
                                .position(poiList.get(i).location)//设置marker的位置
                                .icon(mBmpMapMarker)//设置marker的图标
                                .extraInfo(poiBundle)
                                .zIndex(i));
                    }
                }
            }
            return markerList;
        }

        @Override
        public boolean onPolylineClick(Polyline polyline) {
            return false;
        }
    }

    //步行路线覆盖物，不显示起终点图标
    private static class MyTransitRouteOverlay extends WalkingRouteOverlay {

        /**
         * Created only in updateRouteResult and reused for each later route.
         */
        private MyTransitRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return null;
        }
    }

    /**
     * Turns a sub tab title into the search keyword. Some titles map to several categories joined
     * by '$', and 小学 and 中学 pass through unchanged for searchPoi's school check. An unknown title
     * gives an empty keyword.
     */
    private String getTagStr(String tag) {
        String tagStr = "药店";
        if (tag.equals("地铁")) {
            tagStr = "地铁站";
        } else if (tag.equals("公交")) {
            tagStr = "公交车站";
        } else if (tag.equals("幼儿园")) {
            tagStr = "幼儿园";
        } else if (tag.equals("小学")) {
            tagStr = "小学";
        } else if (tag.equals("中学")) {
            tagStr = "中学";
        } else if (tag.equals("培训机构")) {
            tagStr = "培训机构";
        } else if (tag.equals("高等院校")) {
            tagStr = "高等院校";
        } else if (tag.equals("餐饮")) {
            tagStr = "美食";
        } else if (tag.equals("购物")) {
            tagStr = "购物";
        } else if (tag.equals("银行")) {
            tagStr = "金融";
        } else if (tag.equals("充电/加油站")) {
            tagStr = "加油加气站$充电站";
        } else if (tag.equals("医院")) {
            tagStr = "综合医院$专科医院";
        } else if (tag.equals("社康")) {
            tagStr = "社康";
        } else if (tag.equals("药店")) {
            tagStr = "药店";
        } else if (tag.equals("其他")) {
            tagStr = "诊所$体检机构$疗养院$急救中心$疾控中心$医疗器械$医疗保健$其他";
        } else if (tag.equals("娱乐")) {
            tagStr = "电影院$ktv$剧院$歌舞厅$网吧$游戏场所";
        } else if (tag.equals("休闲")) {
            tagStr = "度假村$农家院$洗浴按摩$休闲广场$其他";
        } else if (tag.equals("公园")) {
            tagStr = "旅游景点";
        } else if (tag.equals("运动")) {
            tagStr = "运动健身";
        } else {
            tagStr = "";
        }
        return tagStr;
    }

    /**
     * 关注一房源(小区)
     */
    void onCollection() {
        // Nothing happens when offline. A user who is not logged in is sent to login with
        // loginType recorded, and onLoginSuccess then follows the house after a delay.
        if (CommonUtils.isNetWorkAvailable()) {
            if (!UserInfoUtil.isLogin(BaseApplication.getInstance())) {
                loginType = LOGIN_TYPE_HOUSE_COLLECTION;
                LoginResultManager.getInstance().goToHalfLogin(this, this, "", "");
            } else {
                toCollection(false);
            }
        }
    }

    /**
     * 收藏或取消收藏房源(小区)
     * @param isLoginIn
     */
    private void toCollection(boolean isLoginIn) {
        // New houses send houseId, houseType and userId; communities send comId and the phone
        // number. collected chooses the delete or save endpoint.
        Map<String, String> params = new HashMap<>();
        String url;
        if (houseType.equals("3")) {//新房
            params.put("houseId", entityId);
            params.put("houseType", houseType);
            params.put("userId", "" + UserInfoUtil.getId(this));
            if (collected) {//已收藏，取消收藏
                // When called after login (isLoginIn), an item that is already followed is left as
                // it is, so login never unfollows.
                if (isLoginIn) {
                    return;
                }
                url = "/stewardnew/collection/deleteHouseCollection";
            } else {
                url = "/stewardnew/collection/saveHouseCollectionV2";
            }
        } else {//二手房小区
            params.put("comId", entityId);
            params.put("mobile", UserInfoUtil.getPhone(this));
            if (collected) {//已收藏，取消收藏
                if (isLoginIn) {
                    return;
                }
                url = "/stewardnew/collection/deleteCommunityCollection";
            } else {
                url = "/stewardnew/collection/saveCommunityCollection";
            }
        }
        // Unlike the detail requests, these params go through VerifyUtil.getKeyMap before being
        // sent.
        Util.request(url, VerifyUtil.getKeyMap(BaseApplication.getInstance(), params), new CommonResultCallback<EsAddCollectionResult>(EsAddCollectionResult.class) {
            @Override
            public void onResult(EsAddCollectionResult result) {
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.success) {
                    // The icon is set to the opposite state, then collected is flipped, and the
                    // toast shows the new state.
                    if (collected) {//取消收藏
                        mIvMapGuanzhu.setImageResource(R.mipmap.ic_top_collection_def_new_xin_add);
                    } else {//添加收藏
                        mIvMapGuanzhu.setImageResource(R.mipmap.ic_top_collection_sel_new_xin);
                    }
                    collected = !collected;
                    if (collected) {
                        CommonUtils.toast(BaseApplication.getInstance(), getString(R.string.searchhouse_collection_succeed), 2);
                    } else {
                        CommonUtils.toast(BaseApplication.getInstance(), getString(R.string.searchhouse_collection_clean), 2);
                    }
                    // Tells other screens that the follow state changed.
                    EventBus.getDefault().post(new MapArroundCollectEvent());
                } else {
                    // Shows the server's error text when there is a response, or the generic
                    // connection error when the response is null.
                    CommonUtils.toast(BaseApplication.getInstance(), result != null ? result.errorMsg
                            : BaseApplication.getInstance().getString(R.string.service_connect_error), 0);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                CommonUtils.toast(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.service_connect_error), 0);
            }
        });
    }

    /**
     * 去咨询
     * @param autoSendMsg 自动填充到输入框的消息体
     */
    private void gotoConsulting(String autoSendMsg) {
        // An empty argument keeps the earlier mAutoSendMsg, which onLoginSuccess passes back in.
        if (!TextUtils.isEmpty(autoSendMsg)) {
            this.mAutoSendMsg = autoSendMsg;
        }
        //判断是否登录
        if (!UserInfoUtil.isLogin(mContext)) {
            loginType = LOGIN_TYPE_CONSULTING;
            LoginResultManager.getInstance().goToHalfLogin(this, this, "", "");
        } else {
            if (NetWorkUtil.isNetWorkAvailable(this)) {
                // The chat service is looked up through the router. When it is already logged in,
                // the chat opens at once with the house converted to a card and its agent.
                ImChatCallback imChatInterface = (ImChatCallback) ARouterUtil.getInterface("/im/chatinterface");
                if (imChatInterface.isLoginIn()) {
                    if (houseType.equals("3")) {
                        new IMConsultUtil(IMConsultUtil.covertXFDetailInfo2XFEntity(mXFBaseInfoVOEntity), autoSendMsg).gotoConsulting(MapCircumInfoActivity.this, mXFBaseInfoVOEntity.zhuanshuAgent);
                    } else {
                        try {
                            // Copies showOffer into the card before conversion. A missing
                            // community or card throws, and the exception is ignored.
                            xqDetailsEntity.community.cardInfo.showOffer = xqDetailsEntity.community.showOffer;
                        } catch (Exception e) {
                        }
                        new IMConsultUtil(IMConsultUtil.covertCardInfo2XQEntity(xqDetailsEntity.community.cardInfo), autoSendMsg).gotoConsulting(MapCircumInfoActivity.this, xqDetailsEntity.agentInfo);
                    }
                } else {
                    ImChatCallback imChatCallback = (ImChatCallback) ARouterUtil.getInterface("/im/chatinterface");
                    // When the chat login succeeds, the chat opens the same way. When it fails,
                    // the code falls back to a phone call to the first new-house agent or the
                    // community agent, or with empty numbers when there is none.
                    imChatCallback.setHxLoginListener(new ImLoginSucceedCallBack() {
                        @Override
                        public void onSucceed() {
                            if (houseType.equals("3")) {
                                new IMConsultUtil(IMConsultUtil.covertXFDetailInfo2XFEntity(mXFBaseInfoVOEntity), autoSendMsg).gotoConsulting(MapCircumInfoActivity.this, mXFBaseInfoVOEntity.zhuanshuAgent);
                            } else {
                                try {
                                    xqDetailsEntity.community.cardInfo.showOffer = xqDetailsEntity.community.showOffer;
                                } catch (Exception e) {
                                }
                                new IMConsultUtil(IMConsultUtil.covertCardInfo2XQEntity(xqDetailsEntity.community.cardInfo), autoSendMsg).gotoConsulting(MapCircumInfoActivity.this, xqDetailsEntity.agentInfo);
                            }
                        }

                        @Override
                        public void onFailure(int errorMsg) {
                            AgentEntity agentInfo = null;
                            if (houseType.equals("3")) {
                                if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.agentList != null && mXFBaseInfoVOEntity.agentList.size() > 0) {
                                    agentInfo = mXFBaseInfoVOEntity.agentList.get(0);
                                }
                            } else {
                                if (xqDetailsEntity != null && xqDetailsEntity.agentInfo != null) {
                                    agentInfo = xqDetailsEntity.agentInfo;
                                }
                            }
                            if (agentInfo != null) {
                                CommonUtils.onCallConsultPhone(MapCircumInfoActivity.this, agentInfo.workerId, agentInfo.mainNum, agentInfo.extNum, agentInfo.mobile, agentInfo.mainExtNum);
                            } else {
                                CommonUtils.onCallConsultPhone(MapCircumInfoActivity.this, "", "", "", "", "");
                            }
                        }
                    });
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
                }
            } else {
                // Offline: only a toast is shown, and nothing else happens.
                CommonUtils.toast(this, getString(R.string.network_wifi_error_content), 2);
            }
        }
    }

    /**
     * 登陆后执行逻辑
     * @param resultCode
     * @param resultTag
     */
    @Override
    public void onLoginSuccess(int resultCode, String resultTag) {
        // Handles only logins whose tag is this class's name, compared ignoring case. Logins
        // started by other screens are ignored.
        if (getClass().getName().equalsIgnoreCase(resultTag)) {
            switch (loginType) {
                case LOGIN_TYPE_CONSULTING://咨询
                    gotoConsulting(mAutoSendMsg);
                    break;
                case LOGIN_TYPE_HOUSE_COLLECTION://关注
                    // The network is checked now and again after 1000 ms. The detail refresh below
                    // starts at once; if it answers within that delay, collected reflects the
                    // logged-in account, and a house that is already followed is not sent again.
                    if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (NetUtils.isNetWorkConnected(MapCircumInfoActivity.this)) {
                                    //已收藏时，登录后不再重复操作
                                    if (!collected) {
                                        toCollection(true);
                                    }
                                }
                            }
                        }, 1000);
                    }

                    break;
            }

            // The detail is always refreshed after login so that the follow icon and the agent
            // data belong to the new user.
            if (houseType.equals("3")) { //新房
                getXFDetail();
            } else {
                getXqDetailsData();
            }
        }
    }

    private void getXqDetailsData() {
        Map<String, String> params = new HashMap<>();
        params.put("comId", entityId);
        // userId is sent only when logged in, so the returned collected flag is per user.
        if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
            params.put("userId", String.valueOf(UserInfoUtil.getId(BaseApplication.getInstance())));
        }
        Util.request("/stewardnew/community/queryDetailBase", params, new CommonResultCallback<XQDetailsResult>(XQDetailsResult.class) {

            @Override
            public void onResult(XQDetailsResult o) {
                if (isFinishing()) {
                    return;
                }
                // The entity and icon are replaced only on a successful response with data. Errors
                // are ignored and the previous state is kept.
                if (o != null && o.success && o.data != null) {
                    xqDetailsEntity = o.data;
                    collected = xqDetailsEntity.collected;
                    if (collected) {
                        mIvMapGuanzhu.setImageResource(R.mipmap.ic_top_collection_sel_new_xin);
                    } else {
                        mIvMapGuanzhu.setImageResource(R.mipmap.ic_top_collection_def_new_xin_add);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    /**
     * 获取新房详情
     */
    private void getXFDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("houseId", entityId);
        params.put("type", "3");
        if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
            params.put("userId", "" + UserInfoUtil.getId(this));
        }
        Util.request("/stewardnew/xf/queryXfDetailV2", params, new CommonResultCallback<XFDetailResult>(XFDetailResult.class, false) {
            @Override
            public void onResult(XFDetailResult xfDetailResult) {
                if (isFinishing()) {
                    return;
                }
                if (xfDetailResult != null && xfDetailResult.success) {
                    mXFBaseInfoVOEntity = xfDetailResult.data;

                    // The follow state is updated only when privateInfo is present; otherwise the
                    // icon keeps its last value.
                    if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.privateInfo != null) {
                        collected = mXFBaseInfoVOEntity.privateInfo.collected;
                        if (collected) {
                            mIvMapGuanzhu.setImageResource(R.mipmap.ic_top_collection_sel_new_xin);
                        } else {
                            mIvMapGuanzhu.setImageResource(R.mipmap.ic_top_collection_def_new_xin_add);
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    private void getSchoolData() {
        Map<String, String> params = new HashMap<>();
        params.put("id", entityId);
        params.put("type", "3");
        // The coordinates are sent as decimal strings made by concatenation, for example 22.5
        // becomes "22.5". If they are still 0 at this point, 0.0 is sent.
        params.put("longitude", lng + "");
        params.put("latitude", lat + "");
        Util.request("/stewardnew/esf/queryNearbySchoolNew", params, new CommonResultCallback<ESFSchoolEntityResult>(ESFSchoolEntityResult.class) {
            @Override
            public void onResult(ESFSchoolEntityResult o) {
                if (isFinishing()) {
                    return;
                }
                // Each school becomes a PoiInfo with its distance in a new PoiDetailInfo, so the
                // same distance comparator works. Its tag is "natureType@level".
                if (o != null && o.success && o.data != null && o.data.schools != null && o.data.schools.size() > 0) {
                    for (EsfSchoolEntity entity : o.data.schools) {
                        PoiInfo poiInfo = new PoiInfo();
                        poiInfo.uid = entity.id + "";
                        poiInfo.name = entity.name;
                        poiInfo.location = new LatLng(entity.latitude, entity.longitude);
                        poiInfo.address = entity.address;
                        poiInfo.poiDetailInfo = new PoiDetailInfo();
                        poiInfo.poiDetailInfo.distance = entity.distance;
                        poiInfo.tag = entity.natureType + "@" + entity.level;
                        // Only type 小学 goes to the primary list; every other type goes to the
                        // middle-school list. The lists are appended to, not cleared.
                        if (entity.type.equals("小学")) {
                            poiXiaoXueResults.add(poiInfo);
                        } else {
                            poiZhongXueResults.add(poiInfo);
                        }
                    }
                    // Both lists are sorted nearest first, so searchPoi can show them directly. On
                    // a failed or empty response the lists stay empty, and those sub tabs show "no
                    // data".
                    Collections.sort(poiXiaoXueResults, new Comparator<PoiInfo>() {
                        @Override
                        public int compare(PoiInfo o1, PoiInfo o2) {
                            return o1.poiDetailInfo.distance - o2.poiDetailInfo.distance;
                        }
                    });
                    Collections.sort(poiZhongXueResults, new Comparator<PoiInfo>() {
                        @Override
                        public int compare(PoiInfo o1, PoiInfo o2) {
                            return o1.poiDetailInfo.distance - o2.poiDetailInfo.distance;
                        }
                    });
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }

}
