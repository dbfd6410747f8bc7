/*
 * Shows commuting routes between a rental listing and a saved destination on a Baidu map, in one
 * of four modes: transit, driving, biking and walking. onCreate reads the listing and the
 * destination, builds the mode strip and the map, then starts the first route search 300 ms later.
 * The answer arrives in the onGet...RouteResult callback for that mode, which keeps the route
 * lines, fills the banner of lines and draws the first one. Swiping the banner or picking another
 * mode redraws through clearWalkLine and updateRouteResult, all keyed on the shared currentType
 * and mRouteLine fields. The search conditions are saved as JSON at setup, after a destination
 * change and on back.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.callback.ImLoginSucceedCallBack;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.NewZFHouseDetailsInfoResult;
import com.belrario.common.immersion.ImmersionBar;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.bannerview.ConvenientBanner;
import com.belrario.common.widget.bannerview.holder.CBViewHolderCreator;
import com.belrario.common.widget.bannerview.holder.Holder;
import com.belrario.common.widget.bannerview.listener.OnPageChangeListener;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.MapTongqinTypeAdapter;
import com.ralravik.lyj.searchhouse.binder.MapTongQinLineViewHolder;
import com.ralravik.lyj.searchhouse.entity.TongqinSearchEntity;
import com.ralravik.lyj.searchhouse.entity.TongqinTypeItemEntity;
import com.ralravik.lyj.searchhouse.event.MapTongqinEvent;
import com.ralravik.lyj.searchhouse.utils.IMConsultUtil;
import com.ralravik.lyj.searchhouse.utils.TongQinBikingRouteOverlay;
import com.ralravik.lyj.searchhouse.utils.TongQinDrivingRouteOverlay;
import com.ralravik.lyj.searchhouse.utils.TongQinTransitRouteOverlay;
import com.ralravik.lyj.searchhouse.utils.TongQinWalkingRouteOverlay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is its own click, map-click, route-result and login-result listener, so every
 * callback reads and writes the same fields below instead of receiving state through parameters.
 */
public class MapTongQinActivity extends BaseActivity implements View.OnClickListener, BaiduMap.OnMapClickListener, OnGetRoutePlanResultListener, LoginResultManager.LoginResultListener {

    /**
     * Map controller taken from mMapView in initMapConfig; onDestroy sets it to null, which is why
     * clearWalkLine checks it before use.
     */
    public BaiduMap mBaiduMap;
    private MapView mMapView;
    /**
     * Route start, built in initData from the listing's zf latitude and longitude; it does not
     * change while the activity lives.
     */
    private LatLng startLatLng;
    /**
     * Route end, built from mTongqinSearchEntity and rebuilt in onActivityResult when a new
     * destination comes back.
     */
    private LatLng endLatLng;
    private RecyclerView rvTongqinType;
    private TextView tvMapUpdate;
    private TextView tvMapStart;
    private TextView tvMapEnd;
    private TextView ivMapZixun;
    private ImageView mIvReturn;
    private TextView mTvMapTitle;
    private View lyTitle;
    private View lyAddressStartEnd;
    /**
     * One entry per travel mode, added in initView so that the list index equals the TYPE_
     * constant of that mode; the adapter's click position is used directly as currentType.
     */
    private List<TongqinTypeItemEntity> typeItems;
    private float defautFirstLevel = 11f;

    private ConvenientBanner mConvenientBanner;

    /**
     * Commute conditions (destination name, address, coordinates, mode name, type, time and
     * timeProgress), stored as JSON through AppSettingUtil and read again in initData.
     */
    private TongqinSearchEntity mTongqinSearchEntity;

    /**
     * These constants serve as the travel mode, as the position in typeItems and the adapter, and
     * as the value saved in mTongqinSearchEntity.type, so their values must stay 0 to 3 in this
     * order.
     */
    private static final int TYPE_TRANSIT = 0;
    private static final int TYPE_DRIVING = 1;
    private static final int TYPE_BIKINE = 2;
    private static final int TYPE_WALKING = 3;

    /**
     * Five time choices per mode; index 1 is the default whenever a time is reset, for example 30
     * for transit, 15 for biking and 15 for walking.
     */
    private static final int[] busTime = {15, 30, 40, 50, 60};
    private static final int[] carTime = {15, 30, 40, 50, 60};
    private static final int[] bikeTime = {10, 15, 25, 30, 45};
    private static final int[] footTime = {10, 15, 20, 25, 30};
    /**
     * Decides which search queryWalkLine starts, which result callback accepts its answer and
     * which overlay updateRouteResult draws.
     */
    private int currentType = TYPE_TRANSIT;
    /**
     * Banner page last drawn; -1 means none, so that after the banner is refilled the first
     * selection of any page, page 0 included, is not skipped.
     */
    private int currentLineInde = -1;

    private NewZFHouseDetailsInfoResult.ZFDetail mZfBaseInfoVOEntity;
    private AgentEntity houseCardAgent;

    /**
     * Each list holds the route lines of the latest successful search of that mode; onPageSelected
     * takes the banner page index into the list of the current mode.
     */
    private List<BikingRouteLine> bikingRouteLines;
    private List<WalkingRouteLine> walkingRouteLines;
    private List<DrivingRouteLine> drivingRouteLines;
    private List<TransitRouteLine> transitRouteLines;
    /**
     * Overlays are created on first use in updateRouteResult, reused after that, and removed from
     * the map in clearWalkLine.
     */
    private TongQinWalkingRouteOverlay tongqinWalkingRouteOverlay;
    private TongQinDrivingRouteOverlay tongQinDrivingRouteOverlay;
    private TongQinTransitRouteOverlay tongQinTransitRouteOverlay;
    private TongQinBikingRouteOverlay tongQinBikingRouteOverlay;
    /**
     * Created with this activity as its listener in initMapConfig and destroyed in onDestroy.
     */
    private RoutePlanSearch mPlanSearch = null;
    /**
     * Line about to be drawn; updateRouteResult casts it to the line class of currentType, so it
     * must come from the list of that same mode.
     */
    private RouteLine mRouteLine = null;

    private static final int LOGIN_TYPE_CONSULTING = 1;
    private static final int LOGIN_TYPE_AGENT_CHAT = 2;
    /**
     * Remembers which action started the half-login, so onLoginSuccess can resume that action once
     * login is done.
     */
    private int loginType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initView, because initView reads mTongqinSearchEntity,
        // currentType and mZfBaseInfoVOEntity; initView in turn creates mPlanSearch, which
        // queryWalkLine needs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchhouse_activity_map_tongqin);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .init();
        initData();
        initView();
        // The first search is posted 300 ms after setup; despite its name, queryWalkLine searches
        // in whatever mode currentType holds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                queryWalkLine();
            }
        }, 300);
    }

    private void initData() {
        if (getIntent() != null) {
            // The houseInfo extra is required: its zf coordinates become startLatLng right below,
            // and its zf city name and zf object are used later for transit search and chat.
            mZfBaseInfoVOEntity = getIntent().getParcelableExtra("houseInfo");
            houseCardAgent = getIntent().getParcelableExtra("houseCardAgent");
            startLatLng = new LatLng(mZfBaseInfoVOEntity.zf.latitude, mZfBaseInfoVOEntity.zf.longitude);
            // Saved conditions take precedence: the destination extras are read only when the
            // stored JSON yields no entity, and lat and lng fall back to 0 when those extras are
            // missing.
            String searchInfo = AppSettingUtil.getTongqinTiaojian(BaseApplication.getInstance());
            mTongqinSearchEntity = JSON.parseObject(searchInfo, TongqinSearchEntity.class);
            if (mTongqinSearchEntity == null) {
                mTongqinSearchEntity = new TongqinSearchEntity();
                mTongqinSearchEntity.companyName=getIntent().getStringExtra("companyName");
                mTongqinSearchEntity.address=getIntent().getStringExtra("address");
                mTongqinSearchEntity.lat=getIntent().getDoubleExtra("lat", 0);
                mTongqinSearchEntity.lng=getIntent().getDoubleExtra("lng", 0);
            }

            // The type extra counts from 1 while the constants count from 0, so type 3 gives
            // TYPE_BIKINE, and a missing extra, defaulting to 1, gives TYPE_TRANSIT.
            currentType =getIntent().getIntExtra("type",1)-1;
            // The end point comes from the entity, so a saved destination wins over any
            // destination passed in the intent.
            endLatLng = new LatLng(mTongqinSearchEntity.lat, mTongqinSearchEntity.lng);


        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView must be forwarded the activity's resume and pause, as the map SDK requires,
        // so it can start and stop its drawing.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Teardown releases listeners first, then removes overlays through clearWalkLine while
        // mBaiduMap is still set, destroys the search, and clears and drops the map before
        // MapView.onDestroy.
        EventBus.getDefault().unregister(this);
        LoginResultManager.getInstance().unregisterObserver(this);
        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).removeHxLoginListener();

        clearWalkLine();
        if (mPlanSearch != null) {
            mPlanSearch.destroy();
        }
        mBaiduMap.clear();
        mBaiduMap = null;
        mMapView.onDestroy();
        super.onDestroy();
    }

    private void initView() {
        mMapView = findViewById(R.id.mv_map_main);
        lyTitle = findViewById(R.id.ly_title);
        lyAddressStartEnd = findViewById(R.id.ly_address_start_end);
        tvMapStart = findViewById(R.id.tv_map_start);
        tvMapEnd = findViewById(R.id.tv_map_end);
        tvMapUpdate = findViewById(R.id.tv_map_update);
        rvTongqinType = (RecyclerView) findViewById(R.id.rv_tongqin_type);
        ivMapZixun = findViewById(R.id.iv_map_zixun);
        mIvReturn = (ImageView) findViewById(R.id.iv_map_return);
        mTvMapTitle = (TextView) findViewById(R.id.tv_map_title);
        mConvenientBanner = findViewById(R.id.cb_line_info);
        mIvReturn.setOnClickListener(this);
        tvMapUpdate.setOnClickListener(this);
        ivMapZixun.setOnClickListener(this);
        tvMapEnd.setOnClickListener(this);
        // The mode buttons lie in one horizontal row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTongqinType.setLayoutManager(linearLayoutManager);
        rvTongqinType.setHasFixedSize(true);
        rvTongqinType.setItemAnimator(new DefaultItemAnimator());
        rvTongqinType.setNestedScrollingEnabled(false);
        typeItems = new ArrayList<>();
        // The order of these four adds fixes index = TYPE_ constant; each item is marked checked
        // only if it matches the mode read in initData, and carries its own time choices.
        typeItems.add(new TongqinTypeItemEntity("\u516c\u4ea4", R.mipmap.icon_tongqing_bus_gray, R.mipmap.icon_tongqing_bus_red, currentType == TYPE_TRANSIT, busTime));
        typeItems.add(new TongqinTypeItemEntity("\u9a7e\u8f66", R.mipmap.icon_tongqing_car_gray, R.mipmap.icon_tongqing_car_red, currentType == TYPE_DRIVING, carTime));
        typeItems.add(new TongqinTypeItemEntity("\u9a91\u884c", R.mipmap.icon_tongqing_bike_gray, R.mipmap.icon_tongqing_bike_red, currentType == TYPE_BIKINE, bikeTime));
        typeItems.add(new TongqinTypeItemEntity("\u6b65\u884c", R.mipmap.icon_tongqing_people_gray, R.mipmap.icon_tongqing_people_red, currentType == TYPE_WALKING, footTime));
        MapTongqinTypeAdapter mTongqinTypeAdapter = new MapTongqinTypeAdapter(MapTongQinActivity.this, typeItems);
        rvTongqinType.setAdapter(mTongqinTypeAdapter);
        mTongqinTypeAdapter.setOnTypeClickListener(new MapTongqinTypeAdapter.OnTypeClickListener() {
            @Override
            public void onTypeClick(TongqinTypeItemEntity item, int position) {
                // Tapping the mode already shown does nothing, so no repeat search is made.
                if (position == currentType) {
                    return;
                }
                currentType = position;
                TongqinTypeItemEntity itemEntity;
                //更新选中状态
                for (int i = 0; i < typeItems.size(); i++) {
                    itemEntity = typeItems.get(i);
                    if (i == position) {
                        itemEntity.isChecked = true;
                    } else {
                        itemEntity.isChecked = false;
                    }
                }
                // One statistics event per mode is sent before the conditions change.
                if (position == TYPE_TRANSIT) {
                    StatisticUtil.onSpecialEvent("A36852224");
                } else if (position == TYPE_DRIVING) {
                    StatisticUtil.onSpecialEvent("A28332544");
                } else if (position == TYPE_BIKINE) {
                    StatisticUtil.onSpecialEvent("A59243008");
                } else if (position == TYPE_WALKING) {
                    StatisticUtil.onSpecialEvent("A53737216");
                }
                // Switching modes resets the time to that mode's second choice with timeProgress
                // 1; for example, walking gets footTime[1] = 15. The change is saved later, in
                // onBackPressed or onActivityResult.
                mTongqinSearchEntity.name = item.name;
                mTongqinSearchEntity.type = position;
                mTongqinSearchEntity.time = item.times[1];
                mTongqinSearchEntity.timeProgress =1;
                mTongqinTypeAdapter.notifyDataSetChanged();
                currentType = mTongqinSearchEntity.type;
                // Starts a new search; its answer is drawn only if currentType still holds this
                // mode when the callback runs.
                queryWalkLine();
            }
        });
        // Syncs the entity with the opened mode; a positive saved time is kept, otherwise the
        // mode's default is used, so transit with time 0 becomes 30 with timeProgress 1.
        mTongqinSearchEntity.name = typeItems.get(currentType).name;
        mTongqinSearchEntity.type = currentType;
        if(mTongqinSearchEntity.time<=0){
            mTongqinSearchEntity.time = typeItems.get(currentType).times[1];
            mTongqinSearchEntity.timeProgress =1;
        }
        // Saved right away, so stored conditions reflect the mode and time settled on above.
        AppSettingUtil.setTongqinTiaojian(BaseApplication.getInstance(),JSON.toJSONString(mTongqinSearchEntity));

        // Start label is the listing's community name and end label is the destination's company
        // name.
        tvMapStart.setText(mZfBaseInfoVOEntity.zf.comName);
        tvMapEnd.setText(mTongqinSearchEntity.companyName);

        // initMapConfig must run first, because initLocation uses the mBaiduMap it sets.
        initMapConfig();
        initLocation();
    }

    private void initMapConfig() {
        //默认第一次缩放
        mBaiduMap = mMapView.getMap();
        // Zoom is kept between 6 and 20; onPageSelected caps its own zoom-in at 20 to match.
        mBaiduMap.setMaxAndMinZoomLevel(20, 6);
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(10);
        mBaiduMap.setMapStatus(msu);
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        mBaiduMap.getUiSettings().setCompassEnabled(false);
        //定位图标模式
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, false, null));
        mBaiduMap.setOnMapClickListener(this);
        //设置线路规划监听
        mPlanSearch = RoutePlanSearch.newInstance();
        mPlanSearch.setOnGetRoutePlanResultListener(this);
    }

    private void initLocation() {
        MapStatus.Builder builder = new MapStatus.Builder();
        // The map first centers on the selected city at zoom 10; a drawn route later refits the
        // view through its overlay.
        builder.target(AppSettingUtil.getSelectedCityLatLng(mContext)).zoom(10);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    @Override
    public void onClick(View v) {
        // The click is recorded by DSAgent before it is dispatched.
        DSAgent.onClickView(v);
        int i = v.getId();
        if (i == R.id.iv_map_return) {//返回
            onBackPressed();
        } else if (i == R.id.tv_map_update || i == R.id.tv_map_end) {//修改目的地
            // Request code 3 is the one onActivityResult reads a new destination from.
            IntentUtil.gotoActivityForResult(this, TongqinSearchActivity.class, 3);
        } else if (i == R.id.iv_map_zixun) {//咨询
            // Consult order: the house card agent first, then the listing's first agent when zf
            // has a non-empty tgId and agents exist, otherwise a general consultation; nothing
            // happens when mZfBaseInfoVOEntity is null.
            StatisticUtil.onSpecialEvent("A60635648");
            //咨询拨打
            if (mZfBaseInfoVOEntity != null) {
                //带经纪人
                if (houseCardAgent != null) {
                    goToConstactAgent(houseCardAgent, "");
                } else if (mZfBaseInfoVOEntity != null && mZfBaseInfoVOEntity.zf != null && !TextUtils.isEmpty(mZfBaseInfoVOEntity.zf.tgId)
                        && mZfBaseInfoVOEntity.agents != null && mZfBaseInfoVOEntity.agents.size() > 0) {
                    goToConstactAgent(mZfBaseInfoVOEntity.agents.get(0), "");
                } else {
                    //不用经纪人
                    gotoConsulting();
                }
            }
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {

    }

    @Override
    public void onLoginSuccess(int code, String clzName) {
        // Only logins started from this class are handled, compared by class name ignoring case;
        // loginType was set just before goToHalfLogin was called.
        if (getClass().getName().equalsIgnoreCase(clzName)) {
            switch (loginType) {
                case LOGIN_TYPE_CONSULTING:
                    gotoConsulting();
                    break;
                case LOGIN_TYPE_AGENT_CHAT:
                    // The agent-chat case resumes with the house-card agent, else the first listed agent.
                    goToConstactAgent(houseCardAgent != null ? houseCardAgent : mZfBaseInfoVOEntity.agents.get(0), "");
                    break;
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Back saves the conditions, posts MapTongqinEvent so subscribers can react to the change,
        // and finishes.
        AppSettingUtil.setTongqinTiaojian(BaseApplication.getInstance(),JSON.toJSONString(mTongqinSearchEntity));
        EventBus.getDefault().post(new MapTongqinEvent());
        finish();
    }

    /**
     * 刷新线路信息
     */
    private void refreshLineInfo(final List<? extends RouteLine> datas) {
        // A null or empty list hides the banner and leaves the former route lists and page index
        // as they were.
        if (datas == null || datas.size() <= 0) {
            mConvenientBanner.setVisibility(View.INVISIBLE);
            return;
        }
        currentLineInde = -1;
        mConvenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                // Each page holder is given the total number of lines.
                return new MapTongQinLineViewHolder(itemView, datas.size());
            }

            @Override
            public int getLayoutId() {
                return R.layout.map_tongqin_line_list;
            }
        }, datas);

        mConvenientBanner.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onPageSelected(int index) {
                //放大地图级别
                if (currentLineInde == index) {
                    return;
                }
                StatisticUtil.onSpecialEvent("A90409728");
                currentLineInde = index;
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(mBaiduMap.getMapStatus().target).zoom((mBaiduMap.getMapStatus().zoom + 2 > 20) ? 20 : mBaiduMap.getMapStatus().zoom + 2);
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                clearWalkLine();
                // The page index is used on the list of currentType; any exception is caught and
                // ignored, so the map may stay cleared.
                try {
                    if (currentType == TYPE_TRANSIT) {//公交
                        mRouteLine = transitRouteLines.get(currentLineInde);
                        updateRouteResult();
                    } else if (currentType == TYPE_DRIVING) {//驾车

                        mRouteLine = drivingRouteLines.get(currentLineInde);
                        updateRouteResult();
                    } else if (currentType == TYPE_WALKING) {//步行

                        mRouteLine = walkingRouteLines.get(currentLineInde);
                        updateRouteResult();
                    } else if (currentType == TYPE_BIKINE) {//骑行

                        mRouteLine = bikingRouteLines.get(currentLineInde);
                        updateRouteResult();
                    }
                } catch (Exception e) {

                }
            }
        });

        mConvenientBanner.setVisibility(View.VISIBLE);

    }

    /**
     * 查询线路
     */
    private boolean queryWalkLine() {
        // The old route and banner are removed before searching, so nothing stale shows while the
        // answer is pending; the method returns true on every path.
        clearWalkLine();
        mConvenientBanner.setVisibility(View.INVISIBLE);
        PlanNode stNode = PlanNode.withLocation(startLatLng);
        PlanNode enNode = PlanNode.withLocation(endLatLng);
        if (currentType == TYPE_TRANSIT) {//公交
            // Transit search also needs a city, taken from the listing's city name.
            TransitRoutePlanOption transitOption = new TransitRoutePlanOption().from(stNode).to(enNode).city(mZfBaseInfoVOEntity.zf.cityName);
            mPlanSearch.transitSearch(transitOption);
        } else if (currentType == TYPE_DRIVING) {//驾车
            DrivingRoutePlanOption drivingOption = new DrivingRoutePlanOption().from(stNode).to(enNode);
            mPlanSearch.drivingSearch(drivingOption);
        } else if (currentType == TYPE_WALKING) {//步行
            WalkingRoutePlanOption walkingOption = new WalkingRoutePlanOption().from(stNode).to(enNode);
            mPlanSearch.walkingSearch(walkingOption);
        } else if (currentType == TYPE_BIKINE) {//骑行
            BikingRoutePlanOption bikingRoutePlanOption = new BikingRoutePlanOption().from(stNode).to(enNode);
            // Riding type 0 is set before the biking search is started.
            bikingRoutePlanOption.ridingType(0);
            mPlanSearch.bikingSearch(bikingRoutePlanOption);
        }
        return true;
    }

    /**
     * 清除线路
     */
    private void clearWalkLine() {
        // mBaiduMap.clear removes all drawn items; each overlay's removeFromMap is called too, and
        // null checks cover overlays never created and a map already dropped.
        if (mBaiduMap != null) {
            mBaiduMap.clear();
        }
        if (tongqinWalkingRouteOverlay != null) {
            tongqinWalkingRouteOverlay.removeFromMap();
        }
        if (tongQinBikingRouteOverlay != null) {
            tongQinBikingRouteOverlay.removeFromMap();
        }
        if (tongQinDrivingRouteOverlay != null) {
            tongQinDrivingRouteOverlay.removeFromMap();
        }
        if (tongQinTransitRouteOverlay != null) {
            tongQinTransitRouteOverlay.removeFromMap();
        }
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        // Results that arrive while the activity is finishing or after a mode change are ignored.
        if (isFinishing() || currentType != TYPE_WALKING) {
            return;
        }
        // Only NO_ERROR with a non-empty list draws anything; an ambiguous address,
        // RESULT_NOT_FOUND, any other error, a null result or an empty list all show the same
        // toast.
        if (result != null && result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            CommonUtils.toast(this, "\u6682\u672a\u83b7\u53d6\u5230\u6b65\u884c\u8def\u7ebf", 2);
        } else if (result != null && result.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                //获取步行线路规划结果
                walkingRouteLines = result.getRouteLines();
                if (walkingRouteLines != null && walkingRouteLines.size() > 0) {
                    mRouteLine = walkingRouteLines.get(0);
                    refreshLineInfo(walkingRouteLines);
                    updateRouteResult();
                } else {
                    CommonUtils.toast(this, "\u6682\u672a\u83b7\u53d6\u5230\u6b65\u884c\u8def\u7ebf", 2);
                }
            } else {
                CommonUtils.toast(this, "\u6682\u672a\u83b7\u53d6\u5230\u6b65\u884c\u8def\u7ebf", 2);
            }

        } else {
            CommonUtils.toast(this, "\u6682\u672a\u83b7\u53d6\u5230\u6b65\u884c\u8def\u7ebf", 2);

        }
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
        // A transit answer that arrives after the mode has changed is dropped.
        if (currentType != TYPE_TRANSIT) {
            return;
        }
        // Same branches as the walking callback: only NO_ERROR with lines draws, every other case
        // shows the same toast.
        if (result != null && result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            CommonUtils.toast(this, "\u6682\u672a\u83b7\u53d6\u5230\u516c\u4ea4\u8def\u7ebf", 2);
        } else if (result != null && result.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                //获取公交线路规划结果
                transitRouteLines = result.getRouteLines();
                if (transitRouteLines != null && transitRouteLines.size() > 0) {
                    mRouteLine = transitRouteLines.get(0);
                    refreshLineInfo(transitRouteLines);
                    updateRouteResult();
                } else {
                    CommonUtils.toast(this, "\u6682\u672a\u83b7\u53d6\u5230\u516c\u4ea4\u8def\u7ebf", 2);
                }
            } else {
                CommonUtils.toast(this, "\u6682\u672a\u83b7\u53d6\u5230\u516c\u4ea4\u8def\u7ebf", 2);
            }

        } else {
            CommonUtils.toast(this, "\u6682\u672a\u83b7\u53d6\u5230\u516c\u4ea4\u8def\u7ebf", 2);

        }
    }

    /**
     * queryWalkLine never starts a mass-transit search, so this callback has nothing to handle.
     */
    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult result) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // A driving answer that arrives after the mode has changed is dropped.
        if (currentType != TYPE_DRIVING) {
            return;
        }
        if (result != null && result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            CommonUtils.toast(this, "\u6682\u672a\u83b7\u53d6\u5230\u9a7e\u8f66\u8def\u7ebf", 2);
        } else if (result != null && result.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                //获取驾车线路规划结果
                drivingRouteLines = result.getRouteLines();
                if (drivingRouteLines != null && drivingRouteLines.size() > 0) {
                    mRouteLine = drivingRouteLines.get(0);
                    refreshLineInfo(drivingRouteLines);
                    updateRouteResult();
                } else {
                    CommonUtils.toast(this, "\u6682\u672a\u83b7\u53d6\u5230\u9a7e\u8f66\u8def\u7ebf", 2);
                }
            } else {
                CommonUtils.toast(this, "\u6682\u672a\u83b7\u53d6\u5230\u9a7e\u8f66\u8def\u7ebf", 2);
            }


        } else {
            CommonUtils.toast(this, "\u6682\u672a\u83b7\u53d6\u5230\u9a7e\u8f66\u8def\u7ebf", 2);
        }
    }

    /**
     * queryWalkLine never starts an indoor search, so this callback has nothing to handle.
     */
    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult result) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult result) {
        // A biking answer that arrives after the mode has changed is dropped.
        if (currentType != TYPE_BIKINE) {
            return;
        }
        if (result != null && result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            CommonUtils.toast(this, "\u6682\u672a\u83b7\u53d6\u5230\u9a91\u884c\u8def\u7ebf", 2);
        } else if (result != null && result.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                //获取骑行线路规划结果
                bikingRouteLines = result.getRouteLines();
                if (bikingRouteLines != null && bikingRouteLines.size() > 0) {
                    mRouteLine = bikingRouteLines.get(0);
                    refreshLineInfo(bikingRouteLines);
                    updateRouteResult();
                } else {
                    CommonUtils.toast(this, "\u6682\u672a\u83b7\u53d6\u5230\u9a91\u884c\u8def\u7ebf", 2);
                }
            } else {
                CommonUtils.toast(this, "\u6682\u672a\u83b7\u53d6\u5230\u9a91\u884c\u8def\u7ebf", 2);
            }
        } else {
            CommonUtils.toast(this, "\u6682\u672a\u83b7\u53d6\u5230\u9a91\u884c\u8def\u7ebf", 2);

        }
    }

    /**
     * 更新路线结果
     */
    private void updateRouteResult() {
        // For the current mode, the overlay is created once on mBaiduMap, made the marker click
        // listener, given mRouteLine, added, and the view is fitted to the route with four padding
        // values of 60, 175, 60 and 145 dp turned into pixels. Any exception, such as a failed
        // cast, is caught and the route may not be drawn.
        try {
            if (currentType == TYPE_TRANSIT) {//公交
                if (tongQinTransitRouteOverlay == null) {
                    tongQinTransitRouteOverlay = new TongQinTransitRouteOverlay(mBaiduMap);
                }
                mBaiduMap.setOnMarkerClickListener(tongQinTransitRouteOverlay);
                //添加导航路线
                tongQinTransitRouteOverlay.setData((TransitRouteLine) mRouteLine);
                tongQinTransitRouteOverlay.addToMap();
                tongQinTransitRouteOverlay.zoomToSpanPaddingBounds(DeviceUtil.dip2px(BaseApplication.getInstance(), 60), DeviceUtil.dip2px(BaseApplication.getInstance(), 175),
                        DeviceUtil.dip2px(BaseApplication.getInstance(), 60), DeviceUtil.dip2px(BaseApplication.getInstance(), 145));
            } else if (currentType == TYPE_DRIVING) {//驾车
                if (tongQinDrivingRouteOverlay == null) {
                    tongQinDrivingRouteOverlay = new TongQinDrivingRouteOverlay(mBaiduMap);
                }
                mBaiduMap.setOnMarkerClickListener(tongQinDrivingRouteOverlay);
                //添加导航路线
                tongQinDrivingRouteOverlay.setData((DrivingRouteLine) mRouteLine);
                tongQinDrivingRouteOverlay.addToMap();
                tongQinDrivingRouteOverlay.zoomToSpanPaddingBounds(DeviceUtil.dip2px(BaseApplication.getInstance(), 60), DeviceUtil.dip2px(BaseApplication.getInstance(), 175),
                        DeviceUtil.dip2px(BaseApplication.getInstance(), 60), DeviceUtil.dip2px(BaseApplication.getInstance(), 145));
            } else if (currentType == TYPE_WALKING) {//步行
                if (tongqinWalkingRouteOverlay == null) {
                    tongqinWalkingRouteOverlay = new TongQinWalkingRouteOverlay(mBaiduMap);
                }
                mBaiduMap.setOnMarkerClickListener(tongqinWalkingRouteOverlay);
                //添加导航路线
                tongqinWalkingRouteOverlay.setData((WalkingRouteLine) mRouteLine);
                tongqinWalkingRouteOverlay.addToMap();
                tongqinWalkingRouteOverlay.zoomToSpanPaddingBounds(DeviceUtil.dip2px(BaseApplication.getInstance(), 60), DeviceUtil.dip2px(BaseApplication.getInstance(), 175),
                        DeviceUtil.dip2px(BaseApplication.getInstance(), 60), DeviceUtil.dip2px(BaseApplication.getInstance(), 145));
            } else if (currentType == TYPE_BIKINE) {//骑行
                if (tongQinBikingRouteOverlay == null) {
                    tongQinBikingRouteOverlay = new TongQinBikingRouteOverlay(mBaiduMap);
                }
                mBaiduMap.setOnMarkerClickListener(tongQinBikingRouteOverlay);
                //添加导航路线
                tongQinBikingRouteOverlay.setData((BikingRouteLine) mRouteLine);
                tongQinBikingRouteOverlay.addToMap();
                tongQinBikingRouteOverlay.zoomToSpanPaddingBounds(DeviceUtil.dip2px(BaseApplication.getInstance(), 60), DeviceUtil.dip2px(BaseApplication.getInstance(), 175),
                        DeviceUtil.dip2px(BaseApplication.getInstance(), 60), DeviceUtil.dip2px(BaseApplication.getInstance(), 145));
            }
        } catch (Exception e) {
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent leaves the destination as it was; otherwise missing lat and lng
        // become 0, the new conditions are saved and the route is searched again in the current
        // mode.
        if (requestCode == 3 && data != null) {
            mTongqinSearchEntity.companyName = data.getStringExtra("companyName");
            mTongqinSearchEntity.address = data.getStringExtra("address");
            mTongqinSearchEntity.lat = data.getDoubleExtra("lat", 0);
            mTongqinSearchEntity.lng = data.getDoubleExtra("lng", 0);
            endLatLng = new LatLng(mTongqinSearchEntity.lat, mTongqinSearchEntity.lng);
            tvMapEnd.setText(mTongqinSearchEntity.companyName);
            AppSettingUtil.setTongqinTiaojian(BaseApplication.getInstance(),JSON.toJSONString(mTongqinSearchEntity));
            queryWalkLine();
        }
    }

    /**
     * 咨询
     */
    void gotoConsulting() {
        // When not logged in, loginType is stored and the half-login started; onLoginSuccess then
        // calls this method again.
        if (!UserInfoUtil.isLogin(mContext)) {
            loginType = LOGIN_TYPE_CONSULTING;
            LoginResultManager.getInstance().goToHalfLogin(this, MapTongQinActivity.this, "", "");
        } else {
            // Goes on only when NetWorkUtil.isNetWorkAvailable returns true; otherwise it returns with
            // no message.
            if (!NetWorkUtil.isNetWorkAvailable(this)) {
                return;
            }
            // When IM is already logged in, consulting starts at once; otherwise a one-off IM
            // login is started below.
            if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
                new IMConsultUtil(mZfBaseInfoVOEntity.zf, "\u60a8\u597d\uff0c\u6211\u60f3\u4e86\u89e3\u4e00\u4e0b\u8fd9\u5957\u623f\u3002").gotoConsulting(MapTongQinActivity.this, null);
            } else {
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                    @Override
                    public void onSucceed() {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("type", "1");
                        map.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                        map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                        map.put("msg", "\u6210\u529f");
                        map.put("houseType", "\u79df\u623f");
                        StatisticUtil.onSpecialEvent("A15904000", map);
                        new IMConsultUtil(mZfBaseInfoVOEntity.zf, "\u60a8\u597d\uff0c\u6211\u60f3\u4e86\u89e3\u4e00\u4e0b\u8fd9\u5957\u623f\u3002").gotoConsulting(MapTongQinActivity.this, null);
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("type", "0");
                        map.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                        map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                        map.put("msg", "\u9519\u8bef\u7801\uff1a" + errorCode);
                        map.put("houseType", "\u79df\u623f");
                        StatisticUtil.onSpecialEvent("A15904000", map);
                        // On IM login failure the fallback is a phone call, using the listing's
                        // first agent's numbers, or empty strings when no agent exists.
                        if (mZfBaseInfoVOEntity != null && mZfBaseInfoVOEntity.agents != null && mZfBaseInfoVOEntity.agents.size() > 0) {
                            AgentEntity item = mZfBaseInfoVOEntity.agents.get(0);
                            CommonUtils.onCallConsultPhone(MapTongQinActivity.this, item.workerId, item.mainNum, item.extNum, item.mobile, item.mainExtNum);
                        } else {
                            CommonUtils.onCallConsultPhone(MapTongQinActivity.this, "", "", "", "", "");
                        }
                    }
                });
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
            }
        }
    }

    /**
     * 联系经纪人
     */
    private void goToConstactAgent(final AgentEntity item, String liuCheng) {
        // Same login flow as gotoConsulting, but liuCheng is passed on to the half-login, and
        // onLoginSuccess resumes with the house card agent or the first listed agent.
        if (!UserInfoUtil.isLogin(mContext)) {
            loginType = LOGIN_TYPE_AGENT_CHAT;
            LoginResultManager.getInstance().goToHalfLogin(this, MapTongQinActivity.this, liuCheng, "");
            return;
        }
        // Unlike gotoConsulting, this shows a toast when the network is not available.
        if (!NetWorkUtil.isNetWorkAvailable(this)) {
            CommonUtils.toast(this, "\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc", 2);
            return;
        }
        // An IM session already active starts the agent chat at once; otherwise the chat waits for
        // the IM login started below.
        if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
            new IMConsultUtil().startChatWithAgent(this, mZfBaseInfoVOEntity.zf, item, "\u60a8\u597d\uff0c\u6211\u60f3\u4e86\u89e3\u4e00\u4e0b\u8fd9\u5957\u623f\u3002");
        } else {
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                @Override
                public void onSucceed() {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "1");
                    map.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                    map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                    map.put("msg", "\u6210\u529f");
                    map.put("houseType", "\u79df\u623f");
                    StatisticUtil.onSpecialEvent("A15904000", map);
                    new IMConsultUtil().startChatWithAgent(MapTongQinActivity.this, mZfBaseInfoVOEntity.zf, item, "\u60a8\u597d\uff0c\u6211\u60f3\u4e86\u89e3\u4e00\u4e0b\u8fd9\u5957\u623f\u3002");
                }

                @Override
                public void onFailure(int errorCode) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "0");
                    map.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                    map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                    map.put("msg", "\u9519\u8bef\u7801\uff1a" + errorCode);
                    map.put("houseType", "\u79df\u623f");
                    StatisticUtil.onSpecialEvent("A15904000", map);
                    // On IM login failure the given agent's numbers are dialed, or empty strings
                    // when the agent is null.
                    if (item != null) {
                        CommonUtils.onCallConsultPhone(MapTongQinActivity.this, item.workerId, item.mainNum, item.extNum, item.mobile, item.mainExtNum);
                    } else {
                        CommonUtils.onCallConsultPhone(MapTongQinActivity.this, "", "", "", "", "");
                    }
                }
            });
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
        }
    }
}
