/*
 * Runs the map house-search screen: it sets up the map, a location client, three house-type tabs
 * and a filter fragment, then passes every search to a FindHouse helper picked for the current
 * house type. The shared state is mHouseSearchEvent (the filter criteria), mCurrentHouseType and
 * mCurrentLevelType. Tab clicks, EventBus FilterHouseEvent posts, finished map moves and location
 * fixes each update these fields and then call mFindHouse.find with a SearchType. A list fragment
 * slides in over the map through gotoList and hiddenTitle; showHideHouseList or onBackPressed pops
 * it off the back stack and brings the title back with showTitle. A location fix in another known
 * city can show a dialog that switches the home city, after which leaving goes to the home route
 * instead of only finishing.
 */
package com.ralravik.lyj.maphouse.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.constant.Consts;
import com.belrario.common.db.AreaRecord;
import com.belrario.common.db.CitySelectionRecord;
import com.belrario.common.db.CitySelectionRecordDao;
import com.belrario.common.db.SubwayRecord;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.entity.Result;
import com.belrario.common.entity.UpdateHomeCityEntity;
import com.belrario.common.houseinfo.entity.DistrictMapEntity;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.immersion.ImmersionBar;
import com.belrario.common.statistic.ADTU002;
import com.belrario.common.statistic.ADTU007;
import com.belrario.common.statistic.ADTU009;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.CommonDialogFragment;
import com.belrario.common.widget.CustomDialog;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.maphouse.R;
import com.ralravik.lyj.maphouse.ui.fragment.BaseFilterFragment;
import com.ralravik.lyj.maphouse.ui.fragment.ESFFilterFragment;
import com.ralravik.lyj.maphouse.ui.fragment.VisiableHouseInfoFragment;
import com.ralravik.lyj.maphouse.ui.fragment.XFFilterFragment;
import com.ralravik.lyj.maphouse.ui.fragment.ZFFilterFragment;
import com.ralravik.lyj.maphouse.ui.helper.BaseFindHouse;
import com.ralravik.lyj.maphouse.ui.helper.FindHouse;
import com.ralravik.lyj.maphouse.ui.helper.FindHouseFactory;
import com.ralravik.lyj.maphouse.ui.helper.LevelType;
import com.ralravik.lyj.maphouse.ui.helper.SearchType;
import com.ralravik.lyj.maphouse.ui.view.MyTabLayout;
import com.ralravik.lyj.maphouse.ui.view.TabItemView;
import com.ralravik.lyj.maphouse.utils.ManageSearchEvent;
import com.ralravik.lyj.maphouse.utils.MapHouseSettingUtil;
import com.ralravik.lyj.maphouse.utils.MapUtil;
import com.ralravik.lyj.maphouse.utils.SelectionViewUtil;
import com.ralravik.lyj.searchhouse.view.TwoDistrictView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 *地图找房Activity
 */
@Route(path = "/map/maphouse")
public class MapMainActivity extends BaseActivity implements View.OnClickListener, BaiduMap.OnMapClickListener, LoginResultManager.LoginResultListener {
    /**地图*/
    public MapView mMapView;
    /**
     * Map controller taken from mMapView in initMapConfig; onDestroy clears it and sets it to
     * null.
     */
    public BaiduMap mBaiduMap;
    /**标题*/
    public View mTitleCommonLien;
    public ImageView mIvReturn;
    public MyTabLayout mMtlMapTitle;
    /**选房*/
    public FragmentManager mFragmentManager;
    public FrameLayout mContainerFragment;
    /**
     * Search helper for the current house type, fetched from FindHouseFactory in initFindHouse and
     * changeFindHouse; several methods cast it to BaseFindHouse to reach its markers, request
     * params and move flag.
     */
    private FindHouse mFindHouse;
    /**
     * Dim overlay handed to each filter fragment; hidden on a tab switch and when the list slides
     * in.
     */
    public View shadowView;
    public TextView mTvTipToast;
    /**
     * Button that opens the house list; hidden whenever the intent asked for isShowHouseIcon
     * false.
     */
    public TextView mTvHouse;
    /**
     * Clear button, shown only while a subway line or station filter is set (see onEvent).
     */
    public TextView mTvClean;
    /**
     * Criteria passed to every find call; a tab click replaces it with a fresh instance, and
     * onEvent replaces it with the posted object.
     */
    public FilterHouseEvent mHouseSearchEvent = new FilterHouseEvent();
    /**
     * Defaults to ESF; getIntentData may overwrite it, and an XQ request is shown as ESF.
     */
    public HouseSourceType mCurrentHouseType = HouseSourceType.ESF;
    /**标题布局*/
    public View layoutTitle;
    /**操作布局*/
    public View layoutOpration;
    /**图层*/
    public View layoutMapType;
    public TextView mTvMapNormal;
    public TextView mTvMapWeixing;
    /**当前地图缩放层级*/
    public int mCurrentLevelType = LevelType.FIRST_LEVEL;
    /**
     * Zoom seen at the end of the previous map change (0 before the first). An equal zoom marks a
     * pan, a different one a zoom.
     */
    private float mCurrentZoom;
    /**列表Fragment*/
    public RelativeLayout mContainerHouse;
    /**是否显示房源类型icon*/
    private boolean isShowHouseIcon = true;

    public ArrayList<AreaRecord> mCityAreaInfoBeanArrayList = new ArrayList<>();
    public ArrayList<SubwayRecord> mSubwayInfoBeanArrayList = new ArrayList<>();

    /**定位使用*/
    private LocationClient mLocClient;
    /**
     * Last fixed position, written by toMapLocation.
     */
    private LatLng currentLatLng;
    /**
     * One-shot flag: toMapLocation sets it, and the next finished map change consumes it with a
     * 3000 radius search.
     */
    private boolean isLocated = false;

    /**
     * Open-city list loaded asynchronously by getCitySelectionInfo; null until that request
     * succeeds, and the fallback source in getSelectCity.
     */
    private List<CitySelectionRecord> cityDatas;
    /**
     * Set once the user accepts a city switch; the return button and back key then open the home
     * route instead of only finishing.
     */
    private boolean isCityChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up its views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_main_activity);

        // Transparent status bar with dark icons, with content drawn behind it.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(false)
                .statusBarColor(com.ralravik.lyj.searchhouse.R.color.trans)
                .init();

        mFragmentManager = getSupportFragmentManager();

        // Registers onEvent for FilterHouseEvent posts; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // Must run before initView, because initShowType and initTab branch on the house type it
        // sets.
        getIntentData();

        initView();

        // The first search uses default criteria without a forced refresh.
        initFindHouse(false);

        // Loads the city list in the background; location handling works before it arrives, only
        // without the fallback in getSelectCity.
        getCitySelectionInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view must follow the activity lifecycle to resume rendering.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Teardown order: unregister callbacks, stop the search helper and location client, then
        // clear the map before destroying its view.
        super.onDestroy();
        // 释放事件
        EventBus.getDefault().unregister(this);

        // 移除登录回调
        LoginResultManager.getInstance().unregisterObserver(this);

        // 移除环信监听接口
        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).removeHxLoginListener();

        if (mFindHouse != null) mFindHouse.stop();
        MapUtil.destroy();
        if (mLocClient != null) mLocClient.stop();
        // Clears overlays while the map still exists; the field is nulled right after, so later
        // code must not touch mBaiduMap.
        mBaiduMap.clear();
        mBaiduMap = null;
        mMapView.onDestroy();
    }

    /**
     * Binds views and click listeners, then runs the setup steps in a fixed order.
     */
    private void initView() {
        mTitleCommonLien = findViewById(R.id.title_common_lien);
        mIvReturn = (ImageView) findViewById(R.id.iv_map_return);
        mMtlMapTitle = (MyTabLayout) findViewById(R.id.mtl_map_title);
        mMapView = (MapView) findViewById(R.id.mv_map_main);
        mTvTipToast = (TextView) findViewById(R.id.include_map_tip);
        mTvHouse = (TextView) findViewById(R.id.tv_map_house);
        mTvClean = (TextView) findViewById(R.id.tv_map_clean);
        shadowView = findViewById(R.id.view_bg);
        findViewById(R.id.iv_map_location).setOnClickListener(this);
        mContainerHouse = (RelativeLayout) findViewById(R.id.container_house);
        mContainerFragment = (FrameLayout) findViewById(R.id.fl_map_container);
        layoutTitle = findViewById(R.id.include_map_title);
        layoutOpration = findViewById(R.id.ly_opration);
        layoutMapType = findViewById(R.id.ly_map_type);
        mTvMapNormal = (TextView) findViewById(R.id.tv_map_normal);
        mTvMapWeixing = (TextView) findViewById(R.id.tv_map_weixing);
        findViewById(R.id.iv_map_return).setOnClickListener(this);
        findViewById(R.id.tv_map_level).setOnClickListener(this);
        findViewById(R.id.tv_map_collection).setOnClickListener(this);
        findViewById(R.id.iv_map_search).setOnClickListener(this);
        findViewById(R.id.tv_map_house).setOnClickListener(this);
        findViewById(R.id.tv_map_clean).setOnClickListener(this);
        findViewById(R.id.tv_map_normal).setOnClickListener(this);
        findViewById(R.id.tv_map_weixing).setOnClickListener(this);
        findViewById(R.id.include_map_tip).setOnClickListener(this);

        // initMapConfig must come before initLocation and isShowTip, because initLocation animates
        // mBaiduMap, which initMapConfig assigns.
        initShowType();
        initMapConfig();
        initLocation();
        isShowTip();
        initTab();
    }

    /**
     * 获取界面传过来的参数
     */
    private void getIntentData() {
        // With no extras the defaults stay: ESF type and the house icon shown.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }

        // Any non-XQ type is taken as given. XQ and a missing value both become ESF, and the event
        // and activity type are set together so they match.
        HouseSourceType type = (HouseSourceType) bundle.getSerializable("houseType");
        if (type != null) {
            if (type == HouseSourceType.XQ) {
                mHouseSearchEvent.houseType=mCurrentHouseType=HouseSourceType.ESF;
            } else {
                mHouseSearchEvent.houseType= mCurrentHouseType=type;
            }
        }else {
            mHouseSearchEvent.houseType=mCurrentHouseType=HouseSourceType.ESF;
        }

        // A missing key keeps the list button visible.
        isShowHouseIcon = bundle.getBoolean("isShowHouseIcon", true);
    }

    /**
     * Adds the filter fragment for the current type. NEWXF and YSL share the XF fragment, and a
     * type outside these cases adds none.
     */
    private void initShowType() {
        switch (mCurrentHouseType) {
            case NEWXF:
            case YSL:
                XFFilterFragment xfFilterFragment = XFFilterFragment.newInstance(mHouseSearchEvent);
                xfFilterFragment.setShadowView(shadowView);
                xfFilterFragment.setMapMainActivity(this);
                changeFragment(xfFilterFragment);
                break;
            case ESF:
                ESFFilterFragment esfFilterFragment = ESFFilterFragment.newInstance(mHouseSearchEvent);
                esfFilterFragment.setShadowView(shadowView);
                esfFilterFragment.setMapMainActivity(this);
                changeFragment(esfFilterFragment);
                break;
            case ZF:
                ZFFilterFragment zfFilterFragment = ZFFilterFragment.newInstance(mHouseSearchEvent);
                zfFilterFragment.setShadowView(shadowView);
                zfFilterFragment.setMapMainActivity(this);
                changeFragment(zfFilterFragment);
                break;
        }
        if (!isShowHouseIcon) {
            mTvHouse.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the map display, its listeners and the location client. Zoom is limited to 8–19 and
     * starts at 12.
     */
    private void initMapConfig() {
        mBaiduMap = mMapView.getMap();
        //设置显示最大最小缩放等级
        mBaiduMap.setMaxAndMinZoomLevel(19,8);
        //设置显示级别
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(12);
        mBaiduMap.setMapStatus(mapStatusUpdate);
        //不显示地图缩放控件（按钮控制栏）
        mMapView.showZoomControls(false);
        //不显示比例尺
        mMapView.showScaleControl(false);
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        //禁掉地图旋转
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
        // 禁掉3D效果
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        // 禁掉指南针
        mBaiduMap.getUiSettings().setCompassEnabled(false);
        //地图状态改变
        mBaiduMap.setOnMapStatusChangeListener(new MyMapStatusChangeListener());
        //设置定位图标相关信息
        MyLocationConfiguration myLocationConfiguration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, false, null);
        mBaiduMap.setMyLocationConfiguration(myLocationConfiguration);
        //地图覆盖物点击事件
        mBaiduMap.setOnMarkerClickListener(new MyMarkerClickListener());
        //地图点击事件
        mBaiduMap.setOnMapClickListener(this);
        //开启定位
        try {
            LocationClient.setAgreePrivacy(true);
            mLocClient = new LocationClient(this);
            mLocClient.registerLocationListener(new MyLocationListener());
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            // bd09ll coordinates match the map's own system, so fixes can be put on it directly.
            option.setCoorType("bd09ll");
            // Asks for a fix every 1000 ms, but MyLocationListener stops the client after the
            // first fix, so each getLocation yields about one fix.
            option.setScanSpan(1000);
            option.setIsNeedAddress(true);
            option.setIsNeedLocationDescribe(true);
            mLocClient.setLocOption(option);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 地图展示选择的城市
     */
    private void initLocation() {
        // Centers the map on the saved city at zoom 12 with an animation. This animated move also
        // fires onMapStatusChangeFinish.
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(AppSettingUtil.getSelectedCityLatLng(mContext)).zoom(12f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * 是否第一次展示地图提示
     */
    private void isShowTip() {
        // Shows the tip dialog until its OK button has been tapped once. Outside taps do not
        // cancel it, so the tip appears again on the next launch until OK is pressed.
        if (!MapHouseSettingUtil.getIsShowMapTip()) {
            CommonDialogFragment commonDialogFragment = CommonDialogFragment.newInstance();
            commonDialogFragment.layoutRes(R.layout.map_dialog_show_tip)
                    .isCancelOutside(false);
            commonDialogFragment.show(mFragmentManager, "MapTipDialog");
            commonDialogFragment.setOnViewCreatedListener(new CommonDialogFragment.OnViewCreatedListener() {
                @Override
                public void onViewCreated(View view) {
                    TextView ok = (TextView) view.findViewById(R.id.tv_map_tip_ok);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DSAgent.onClickView(v);
                            // 已显示
                            MapHouseSettingUtil.setIsShowMapTip(true);
                            commonDialogFragment.dismissAllowingStateLoss();
                        }
                    });
                }
            });
        }
    }

    /**
     * 初始化tab
     */
    private void initTab() {
        // Tab positions 0, 1 and 2 mean ESF, NEWXF and ZF; onItemClick relies on this order.
        ArrayList<TabItemView.BottomItem> items = new ArrayList<>();
        TabItemView.BottomItem firstItem = new TabItemView.BottomItem("二手房");
        TabItemView.BottomItem secondItem = new TabItemView.BottomItem("新房");
        TabItemView.BottomItem thirdItem = new TabItemView.BottomItem("租房");
        items.add(firstItem);
        items.add(secondItem);
        items.add(thirdItem);

        mMtlMapTitle.addBottomItem(items);

        // Selects the starting tab: YSL also uses the new-house tab, and any other type falls back
        // to tab 0.
        switch (mCurrentHouseType) {
            case NEWXF:
            case YSL:
                mMtlMapTitle.changeState(1);
                break;
            case ZF:
                mMtlMapTitle.changeState(2);
                break;
            default:
                mMtlMapTitle.changeState(0);
                break;
        }
        mMtlMapTitle.setOnItemClickListener(new MyTabLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 非显示状态，点击显示
                if (layoutOpration.getVisibility()!=View.VISIBLE){
                    showHideHouseList();
                    return;
                }

                mFragmentManager.findFragmentById(R.id.fl_map_container);
                // A fresh event drops every filter from the previous type, so the new type starts
                // from empty criteria.
                mHouseSearchEvent = new FilterHouseEvent();
                switch (position) {
                    case 0:
                        HashMap<String, String> mapEsf = new HashMap<>();
                        mapEsf.put("houseType", "二手房");
                        StatisticUtil.onSpecialEvent("A14410752", mapEsf);
                        // The chained assignment keeps the event's houseType and mCurrentHouseType
                        // the same.
                        mHouseSearchEvent.houseType=mCurrentHouseType=HouseSourceType.ESF;
                        ESFFilterFragment esfFilterFragment = ESFFilterFragment.newInstance(mHouseSearchEvent);
                        esfFilterFragment.setShadowView(shadowView);
                        esfFilterFragment.setMapMainActivity(MapMainActivity.this);
                        changeFragment(esfFilterFragment);
                        break;
                    case 1:
                        HashMap<String, String> map = new HashMap<>();
                        map.put("houseType", "新房");
                        StatisticUtil.onSpecialEvent("A14410752", map);
                        mHouseSearchEvent.houseType=mCurrentHouseType=HouseSourceType.NEWXF;
                        XFFilterFragment xfFilterFragment = XFFilterFragment.newInstance(mHouseSearchEvent);
                        xfFilterFragment.setShadowView(shadowView);
                        xfFilterFragment.setMapMainActivity(MapMainActivity.this);
                        changeFragment(xfFilterFragment);
                        break;
                    case 2:
                        HashMap<String, String> mapZf = new HashMap<>();
                        mapZf.put("houseType", "租房");
                        StatisticUtil.onSpecialEvent("A14410752", mapZf);
                        mHouseSearchEvent.houseType=mCurrentHouseType=HouseSourceType.ZF;
                        ZFFilterFragment zfFilterFragment = ZFFilterFragment.newInstance(mHouseSearchEvent);
                        zfFilterFragment.setShadowView(shadowView);
                        zfFilterFragment.setMapMainActivity(MapMainActivity.this);
                        changeFragment(zfFilterFragment);
                        break;
                }
                // Restores the list button, since hiddenTitle does not touch it but
                // isShowHouseIcon may require it hidden.
                if (isShowHouseIcon) {
                    mTvHouse.setVisibility(View.VISIBLE);
                } else {
                    mTvHouse.setVisibility(View.GONE);
                }

                if (shadowView.getVisibility() == View.VISIBLE) {
                    shadowView.setVisibility(View.GONE);
                }
                // 选择清除按钮不可见
                mTvClean.setVisibility(View.INVISIBLE);
                // 恢复默认数据
                cleanFilterInfo();
            }
        });
    }

    /**
     * 初始化找房，恢复默认筛选条件
     *
     * @param isRefresh
     */
    private void initFindHouse(boolean isRefresh) {
        // Resets the criteria to defaults, picks the helper for the current type, binds it to this
        // activity and runs a filter search with the given refresh flag.
        mHouseSearchEvent.setDataDefault();
        mFindHouse = FindHouseFactory.getInstance().getHouses(mCurrentHouseType);
        mFindHouse.init(this, mHouseSearchEvent);
        mFindHouse.find(mHouseSearchEvent, isRefresh, SearchType.SEARCH_FILTER);
        // 选择清除按钮不可见
        mTvClean.setVisibility(View.INVISIBLE);
    }

    /**
     * 切换房源类型后重新查找
     *
     * @param isRefresh
     */
    private void changeFindHouse(boolean isRefresh) {
        // Swaps in the helper for the new type. At the first level the criteria reset and a
        // refreshed filter search runs; at deeper levels the criteria stay and a move search runs
        // over the current view.
        mFindHouse = FindHouseFactory.getInstance().getHouses(mCurrentHouseType);
        mFindHouse.init(this, mHouseSearchEvent);
        // 级别1时恢复默认筛选条件
        if (mCurrentLevelType == LevelType.FIRST_LEVEL) {
            mHouseSearchEvent.setDataDefault();
            mFindHouse.find(mHouseSearchEvent, true, SearchType.SEARCH_FILTER);
        } else {
            mFindHouse.find(mHouseSearchEvent, isRefresh, SearchType.SEARCH_MOVE);
        }
    }

    /**
     * Assumes the container holds a BaseFilterFragment; it clears its selections, then searches
     * again for the current type.
     */
    private void cleanFilterInfo() {
        BaseFilterFragment fragment = (BaseFilterFragment) getSupportFragmentManager().findFragmentById(R.id.fl_map_container);
        fragment.cleanAllSelect();
        changeFindHouse(false);
    }

    /**
     * Puts the given filter fragment into fl_map_container. commitAllowingStateLoss avoids an
     * exception when the state has already been saved.
     */
    private void changeFragment(Fragment fragment) {
        if (fragment == null) {
            mFragmentManager.beginTransaction().add(R.id.fl_map_container, fragment).commitAllowingStateLoss();
        } else {
            mFragmentManager.beginTransaction().replace(R.id.fl_map_container, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Runs a filter search for each FilterHouseEvent posted on EventBus, unless the activity is
     * finishing.
     */
    @Subscribe
    public void onEvent(final FilterHouseEvent event) {
        if (isFinishing()){
            return;
        }
        // The posted object becomes the current criteria, so later map moves search with these
        // filters.
        mHouseSearchEvent = event;
        mFindHouse.find(event, false, SearchType.SEARCH_FILTER);
        // The clear button appears only when a subway line or station is set. Example: subWayId ""
        // and subStationId "" hide it.
        if (TextUtils.isEmpty(event.subWayId) && TextUtils.isEmpty(event.subStationId)) {
            mTvClean.setVisibility(View.INVISIBLE);
        } else {
            mTvClean.setVisibility(View.VISIBLE);
        }

        // Unless the district tab chosen is the subway one, named "地铁", the criteria go through
        // manageSubwayMove.
        if (!mHouseSearchEvent.districtPositionName.equals("地铁")) {
            ManageSearchEvent.manageSubwayMove(mHouseSearchEvent);
        }
        BaseFilterFragment baseFilterFragment = (BaseFilterFragment) mFragmentManager.findFragmentById(R.id.fl_map_container);
    }

    /**
     * Routes each click by view id after recording it with DSAgent.
     */
    @Override
    public void onClick(View view) {
        DSAgent.onClickView(view);
        int id = view.getId();
        if (id == R.id.iv_map_return) {
            // 返回
            if (isCityChanged){
                ArouteGoActivityUtil.goToActivity("/home/main");
            }else{
                finish();
            }
            ((BaseFindHouse) mFindHouse).cleanData();
        } else if (id == R.id.iv_map_search) {
            // 搜索
            ADTU009 houseTypeFilterEvent = new ADTU009();
            houseTypeFilterEvent.houseType = mCurrentHouseType.getValue();
            StatisticUtil.onSpecialEvent("ADTU009", JSON.toJSONString(houseTypeFilterEvent));
            // Picks the search source: ESF by default, NEWXF and YSL give XF, ZF gives ZF, and any
            // other type keeps ESF.
            int whereComeFrom = Consts.SEARCH_TYPE_MAP_ESF;
            if (mCurrentHouseType != HouseSourceType.ESF) {
                if (mCurrentHouseType == HouseSourceType.YSL || mCurrentHouseType == HouseSourceType.NEWXF) {
                    whereComeFrom = Consts.SEARCH_TYPE_MAP_XF;
                } else if (mCurrentHouseType == HouseSourceType.ZF) {
                    whereComeFrom = Consts.SEARCH_TYPE_MAP_ZF;
                }
            }
            // 跳转
            ArouteGoActivityUtil.getPostcard("/house/mapsearch")
                    .withString("keyword", "")
                    .withString("comId", "")
                    .withBoolean("isRemoveTag", true)
                    .withInt("whereComeFrom", whereComeFrom)
                    .withParcelable("filterHouseEvent", mHouseSearchEvent)
                    .navigation();

            // 关闭筛选页面
            BaseFilterFragment fragment = (BaseFilterFragment) getSupportFragmentManager().findFragmentById(R.id.fl_map_container);
            fragment.hiddenSearch();
        } else if (id == R.id.tv_map_level) {
            // 地图图层切换
            if (layoutMapType.getVisibility() == View.VISIBLE) {
                layoutMapType.setVisibility(View.GONE);
            } else {
                layoutMapType.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.tv_map_collection) {
            StatisticUtil.onSpecialEvent("A82760192");
            // Logged-in users go straight to MapGuanZhuActivity. Otherwise loginType is recorded
            // so onLoginSuccess can open it after the half-screen login.
            if (UserInfoUtil.isLogin(this)) {
                //如果已登录，支持全部类型
                // 地图收藏类型，字符串
                Bundle bundle = new Bundle();
                bundle.putString("houseType", mCurrentHouseType.getValue() + "");
                IntentUtil.gotoActivity(this, MapGuanZhuActivity.class, bundle);
            } else {
                loginType = LOGIN_TYPE_MAP_GUANZHU;
                LoginResultManager.getInstance().goToHalfLogin(this, this, "", "");
            }
        } else if (id == R.id.tv_map_normal) {
            //普通地图切换
            if (mBaiduMap.getMapType() == BaiduMap.MAP_TYPE_SATELLITE) {
                mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_map_normal_select);
                // Compound drawables need bounds before setCompoundDrawables; the drawable's
                // minimum size is used.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvMapNormal.setCompoundDrawables(null, drawable, null, null);
                Drawable drawableWx = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_map_weixing_default);
                drawableWx.setBounds(0, 0, drawableWx.getMinimumWidth(), drawableWx.getMinimumHeight());
                mTvMapWeixing.setCompoundDrawables(null, drawableWx, null, null);
                layoutMapType.setVisibility(View.GONE);
            }
        } else if (id == R.id.tv_map_weixing) {
            //卫星地图切换
            if (mBaiduMap.getMapType() == BaiduMap.MAP_TYPE_NORMAL) {
                mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_map_normal_default);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvMapNormal.setCompoundDrawables(null, drawable, null, null);
                Drawable drawableWx = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_map_weixing_select);
                drawableWx.setBounds(0, 0, drawableWx.getMinimumWidth(), drawableWx.getMinimumHeight());
                mTvMapWeixing.setCompoundDrawables(null, drawableWx, null, null);
                layoutMapType.setVisibility(View.GONE);
            }
        } else if (id == R.id.iv_map_location) {
            getLocation();
        } else if (id == R.id.tv_map_house || id == R.id.include_map_tip) {
            // The list button and the tip banner both log the current type and level, then open
            // the list.
            ADTU002 mapZoomEvent = new ADTU002();
            mapZoomEvent.houseType = mCurrentHouseType.getValue();
            mapZoomEvent.mapLevel = mCurrentLevelType;
            StatisticUtil.onSpecialEvent("ADTU002", JSON.toJSONString(mapZoomEvent));
            gotoList();
        } else if (id == R.id.tv_map_clean) {
            ADTU007 typedActionEvent = new ADTU007();
            typedActionEvent.houseType = mCurrentHouseType.getValue();
            typedActionEvent.type = 1;
            StatisticUtil.onSpecialEvent("ADTU007", JSON.toJSONString(typedActionEvent));
            // 清除筛选
            if (!TextUtils.isEmpty(mHouseSearchEvent.subWayId)) {
                ManageSearchEvent.manageSubwayMove(mHouseSearchEvent);
                BaseFilterFragment baseFilterFragment = (BaseFilterFragment) mFragmentManager.findFragmentById(R.id.fl_map_container);
                SelectionViewUtil.refreshUI(baseFilterFragment, mHouseSearchEvent, mCurrentHouseType);
                mFindHouse.find(mHouseSearchEvent, false, SearchType.SEARCH_MOVE);
            }
            mTvClean.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sends marker taps to the search helper.
     */
    private class MyMarkerClickListener implements BaiduMap.OnMarkerClickListener {//点击小区

        @Override
        public boolean onMarkerClick(Marker marker) {

            // The tap is ignored while the helper has no activity bound. Returning true always
            // consumes the tap.
            if (((BaseFindHouse) mFindHouse).mActivity != null) {
                mFindHouse.markerClick(marker);
            }
            return true;
        }
    }

    /**
     * A tap on empty map closes the top back-stack fragment, if any.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        showHideHouseList();
    }

    /**
     * POI taps act like map taps.
     */
    @Override
    public void onMapPoiClick(MapPoi mapPoi) {
        showHideHouseList();
    }

    /**
     * Pops the top back-stack fragment and restores the title if that fragment was a list. It then
     * redraws the last tapped house marker as unselected. An empty back stack does nothing, and
     * any exception is swallowed.
     */
    public void showHideHouseList() {
        try {
            if (mFragmentManager.getBackStackEntryCount() > 0) {
                FragmentManager.BackStackEntry entry = mFragmentManager.getBackStackEntryAt(mFragmentManager.getBackStackEntryCount() - 1);
                Fragment fragment = mFragmentManager.findFragmentByTag(entry.getName());
                if (fragment != null && ("HouseInfoFragment".equals(fragment.getTag())
                        || "HouseInfoXFFragment".equals(fragment.getTag())
                        || "AllHouseInfoFragment".equals(fragment.getTag()))) {
                    //隐藏列表
                    showTitle();
                }
                // The marker is reset after the pop, so it only changes once the list that showed
                // its details is gone.
                mFragmentManager.popBackStack();
                if (((BaseFindHouse) mFindHouse).mHouseMarkerClicked != null) {
                    // The marker is found by name among the helper's markers, redrawn with the
                    // selected flag false at z-index 15, and the clicked reference is cleared. The
                    // loop stops at the first name match.
                    View markerView = MapUtil.getThirdMarkerView(mContext, mCurrentHouseType);
                    DistrictMapEntity mapEntity = MapUtil.getDistrictMapEntity(((BaseFindHouse) mFindHouse).mHouseMarkerClicked);
                    for (Marker marker : ((BaseFindHouse) mFindHouse).mHouseMarkerList) {
                        DistrictMapEntity districtMapEntity = MapUtil.getDistrictMapEntity(marker);
                        if (districtMapEntity.name.equals(mapEntity.name)) {
                            MapUtil.setThirdMarkerViewInfo(markerView, districtMapEntity, mCurrentHouseType, false, ((BaseFindHouse) mFindHouse).mHouseMarkerList.size());
                            marker.setIcon(BitmapDescriptorFactory.fromView(markerView));
                            marker.setZIndex(15);
                            ((BaseFindHouse) mFindHouse).mHouseMarkerClicked = null;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Turns each finished map move into a search; only onMapStatusChangeFinish does work.
     */
    private class MyMapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            // Drops callbacks once finishing or when the SDK gives no status.
            if (isFinishing() || mapStatus == null) {
                return;
            }

            // The level comes from the new zoom; the info window is closed on every finished move.
            int currentType = MapUtil.getCurrentType(mapStatus);
            mBaiduMap.hideInfoWindow();
            // Repeated moves at the first level never search again.
            if (mCurrentLevelType == currentType && currentType == LevelType.FIRST_LEVEL) {
                // 一级地图不重复查找
                return;
            }
            // When the new level value is below the stored one and the list is open (operation
            // panel hidden), the list is closed.
            if (mCurrentLevelType > currentType && layoutOpration.getVisibility() != View.VISIBLE) {
                showHideHouseList();
            }
            // With a subway line or station filter active, level changes and pans do not search.
            // Only the located search further down can run.
            if (TextUtils.isEmpty(mHouseSearchEvent.subWayId) && TextUtils.isEmpty(mHouseSearchEvent.subStationId)) {
                //根据状态查找
                if (mCurrentLevelType != currentType) {
                    mCurrentLevelType = currentType;
                    ManageSearchEvent.manageMove(mHouseSearchEvent);
                    mFindHouse.find(mHouseSearchEvent, false, SearchType.SEARCH_MOVE);
                } else if (mapStatus.zoom == mCurrentZoom) {
                    //当前层级地图移动
                    if (((BaseFindHouse) mFindHouse).isMapMove) {
                        ManageSearchEvent.manageMove(mHouseSearchEvent);
                        mFindHouse.find(mHouseSearchEvent, false, SearchType.SEARCH_MOVE);
                    } else {
                        ((BaseFindHouse) mFindHouse).isMapMove = true;
                    }
                }
            }
            // 点击定位->地图移动到当前位置
            if (isLocated) {
                isLocated = false;
                mHouseSearchEvent.radius = "3000";
                mFindHouse.find(mHouseSearchEvent, false, SearchType.SEARCH_MOVE);
            }
            // The zoom is stored last so the comparisons above use the previous value.
            if (mCurrentZoom != mapStatus.zoom) {
                // 滑动、缩放、点击marker
                mCurrentZoom = mapStatus.zoom;
            }
        }
    }

    /**
     * Resumes the action that needed a login, but only for a login started from this class with
     * loginType set to the MapGuanZhuActivity case.
     */
    @Override
    public void onLoginSuccess(int requestCode, String className) {
        // 判断那个页面需要登录
        if (this.getClass().getName().equalsIgnoreCase(className)) {
            // 客户关注
            if (loginType == LOGIN_TYPE_MAP_GUANZHU) {
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("houseType", mCurrentHouseType.getValue() + "");
                    IntentUtil.gotoActivity(this, MapGuanZhuActivity.class, bundle);
                }
            }
        }
    }

    /**
     * Value onClick stores in loginType before the half-screen login; loginType stays 0 until
     * then.
     */
    protected final static int LOGIN_TYPE_MAP_GUANZHU = 1;
    private int loginType;

    /**
     * 定位监听
     */
    private class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Ignores empty fixes and fixes that arrive after the map view is gone.
            if (location == null || mMapView == null) {
                return;
            }
            // 当前定位，与当前选中城市比对，是否发生城市切换
            if (!TextUtils.isEmpty(location.getCity())){
                // Removes every "市" so names match city records. Example: "杭州市" becomes "杭州".
                String cityName = location.getCity();
                if (cityName.contains("市")){
                    cityName = cityName.replace("市","");
                }
                CitySelectionRecord cityRecord = getSelectCity(cityName);
                // A known city whose name differs from the saved city opens the switch dialog, and
                // the map waits for the user's answer. An unknown city or the same city moves the
                // map at once.
                if (cityRecord!=null&&!cityRecord.getName().equals(AppSettingUtil.getCity(MapMainActivity.this))){
                    showChangCityDialog(cityName,location);
                }else{
                    toMapLocation(location);
                }
            }else{
                toMapLocation(location);
            }
            // Stopping here means each getLocation call yields one fix, despite the 1000 ms scan
            // interval.
            if (mLocClient!=null){
                mLocClient.stop();
            }
        }
    }

    /**
     * 地图移到定位位置
     * @param location
     */
    private void toMapLocation(BDLocation location){
        // Shows the fix on the location layer and stores it globally in Consts.sCurrentLatLng. It
        // then sets isLocated and asks the helper to move to the third level around the fix, which
        // leads to the 3000 radius search.
        MyLocationData data = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                .latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        // 记录定位位置
        Consts.sCurrentLatLng = new LatLng(location.getLatitude(),location.getLongitude());
        mBaiduMap.setMyLocationData(data);
        currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        isLocated = true;
        // 定位后，地图层级设置到地点层级
        ((BaseFindHouse)mFindHouse).locateLevel(location.getLatitude(),location.getLongitude(),LevelType.THIRD_LEVEL);
    }

    /**
     * 获取定位坐标
     */
    public void getLocation() {
        // Only coarse location permission is checked. Without it a dialog explains the problem;
        // with it the client starts, if it was created.
        if (ContextCompat.checkSelfPermission(mContext,Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            showPermissionDialog();
        }else{
            if (mLocClient!=null){
                mLocClient.start();
            }
        }
    }

    /**
     * 跳转列表页
     */
    private void gotoList() {
        // Opens the list fragment for the four supported types; any other type does nothing.
        switch (mFindHouse.getHouseType()) {
            case NEWXF:
            case YSL:
            case ESF:
            case ZF:
                // The title and filter slide away before the list is added.
                hiddenTitle();
                // The tag check stops a second list from being stacked on an open one.
                if (mFragmentManager.findFragmentByTag("AllHouseInfoFragment") == null) {
                    try {
                        //获取地图右上角，左下角点的经纬度坐标
                        LatLngBounds latLngBounds = mBaiduMap.getMapStatus().bound;
                        ((BaseFindHouse) mFindHouse).mParams.put("leftTopLatitude", latLngBounds.northeast.latitude + "");
                        ((BaseFindHouse) mFindHouse).mParams.put("leftTopLongitude", latLngBounds.northeast.longitude + "");
                        ((BaseFindHouse) mFindHouse).mParams.put("rightBottomLatitude", latLngBounds.southwest.latitude + "");
                        ((BaseFindHouse) mFindHouse).mParams.put("rightBottomLongitude", latLngBounds.southwest.longitude + "");
                    } catch (Exception e) {
                        //ignore
                    }
                    // Added to the back stack under its tag so onBackPressed and showHideHouseList
                    // can find and pop it.
                    mFragmentManager.beginTransaction()
                            .add(R.id.container_house, VisiableHouseInfoFragment.newInstance(mHouseSearchEvent.sort, mFindHouse.getHouseType(), ((BaseFindHouse) mFindHouse).mParams, mHouseSearchEvent, false), "AllHouseInfoFragment")
                            .addToBackStack("AllHouseInfoFragment")
                            .commitAllowingStateLoss();
                }
                break;
        }
    }

    /**
     * 展示无权限
     */
    private void showPermissionDialog() {
        // Builds a custom permission dialog. setLayout and setContentView follow show() so the
        // custom view replaces the content the dialog puts in when shown. Width is 85% of the
        // screen, e.g. 1080 px gives 918 px.
        View view = LayoutInflater.from(mContext).inflate(R.layout.map_dialog_location, null);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvCorfirm = (TextView) view.findViewById(R.id.tv_comfirm);
        final AlertDialog alert = new AlertDialog.Builder(mContext, R.style.map_AlertDialog).create();
        alert.setCanceledOnTouchOutside(true);
        alert.show();
        alert.getWindow().setLayout((int) (DeviceUtil.getScreenWidth(mContext) * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        alert.getWindow().setContentView(view);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // Cancel closes the dialog and shows a toast saying the position could not be
                // found.
                alert.dismiss();
                CommonUtils.toastMap(MapMainActivity.this,"获取当前位置失败");
            }
        });
        tvCorfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // Confirm opens the general system settings screen, not the app's permission page.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
                alert.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Pops the top fragment, restoring the title when it is a list. With an empty stack it
        // leaves the screen, going to the home route if the city was switched.
        if (mFragmentManager.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry entry = mFragmentManager.getBackStackEntryAt(mFragmentManager.getBackStackEntryCount() - 1);
            Fragment fragment = mFragmentManager.findFragmentByTag(entry.getName());
            if (fragment != null && ("HouseInfoFragment".equals(fragment.getTag())
                    || "HouseInfoXFFragment".equals(fragment.getTag())
                    || "AllHouseInfoFragment".equals(fragment.getTag()))) {
                //隐藏列表
                showTitle();
            }
            mFragmentManager.popBackStack();
        } else {
            if (isCityChanged){
                ArouteGoActivityUtil.goToActivity("/home/main");
            }else {
                finish();
            }
        }
    }

    /**
     * 隐藏标题，展示列表
     */
    public void hiddenTitle() {
        // Runs only while the filter container is visible, so repeated calls do not animate twice.
        // Title and filter slide up 200 dp and the operation panel slides right 70 dp over 250 ms.
        if (mContainerFragment.getVisibility() == View.VISIBLE) {
            layoutMapType.setVisibility(View.GONE);
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -DeviceUtil.dpToPx(mContext, 200));
            animation.setDuration(250);
            // fillAfter holds the end frame until onAnimationEnd moves and hides the views for
            // real.
            animation.setFillAfter(true);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutTitle.getLayoutParams();
                    // A negative top margin of 200 dp keeps the title off-screen after the
                    // animation; showTitle sets it back to 40 dp.
                    lp.topMargin = -DeviceUtil.dpToPx(mContext, 200);
                    layoutTitle.setLayoutParams(lp);
                    layoutTitle.setVisibility(View.GONE);
                    mContainerFragment.setVisibility(View.GONE);
                    shadowView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            layoutTitle.startAnimation(animation);
            mContainerFragment.startAnimation(animation);

            animation = new TranslateAnimation(0, DeviceUtil.dpToPx(mContext, 70), 0, 0);
            animation.setDuration(250);
            animation.setFillAfter(true);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The 70 dp scroll matches the slide distance; showTitle scrolls back by the
                    // same amount.
                    layoutOpration.scrollBy(DeviceUtil.dpToPx(mContext, 70), 0);
                    layoutOpration.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            layoutOpration.startAnimation(animation);
        }
    }

    /**
     * 显示标题， 隐藏列表
     */
    private void showTitle() {
        // The reverse of hiddenTitle, and it only runs while the filter container is hidden.
        if (mContainerFragment.getVisibility() != View.VISIBLE) {
            TranslateAnimation animation = new TranslateAnimation(0, 0, -DeviceUtil.dpToPx(mContext, 200), 0);
            animation.setDuration(250);
            animation.setFillAfter(true);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Margin and visibility are restored at animation start so the views are in
                    // place while they slide in from the offset.
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutTitle.getLayoutParams();
                    lp.topMargin = DeviceUtil.dpToPx(mContext, 40);
                    layoutTitle.setLayoutParams(lp);
                    layoutTitle.setVisibility(View.VISIBLE);
                    mContainerFragment.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            layoutTitle.startAnimation(animation);
            mContainerFragment.startAnimation(animation);

            animation = new TranslateAnimation(DeviceUtil.dpToPx(mContext, 70), 0, 0, 0);
            animation.setDuration(250);
            animation.setFillAfter(true);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Undoes hiddenTitle's 70 dp scroll before the panel slides back in.
                    layoutOpration.scrollBy(-DeviceUtil.dpToPx(mContext, 70), 0);
                    layoutOpration.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            layoutOpration.startAnimation(animation);
        }
    }

    /**
     * 更新区域信息
     * @param entity
     */
    public void refreshDistrict(DistrictMapEntity entity) {
        // Passes a map district to the filter fragment's district view. The fragment is cast by
        // the helper's house type, and nothing happens if there is no fragment or no district
        // view.
        BaseFilterFragment filterFragment = (BaseFilterFragment) mFragmentManager.findFragmentById(R.id.fl_map_container);
        if (filterFragment == null)
            return;
        HouseSourceType sourceType = mFindHouse.getHouseType();
        switch (sourceType) {
            case NEWXF:
            case YSL:
                XFFilterFragment xfFilterFragment = (XFFilterFragment) filterFragment;
                TwoDistrictView districtViewXf = xfFilterFragment.districtView;
                if (districtViewXf != null) {
                    districtViewXf.refreshUIFromMap(entity);
                }
                break;
            case ESF:
                ESFFilterFragment esfFilterFragment = (ESFFilterFragment) filterFragment;
                TwoDistrictView districtViewEsf = esfFilterFragment.districtView;
                if (districtViewEsf != null) {
                    districtViewEsf.refreshUIFromMap(entity);
                }
                break;
            case ZF:
                ZFFilterFragment zfFilterFragment = (ZFFilterFragment) filterFragment;
                TwoDistrictView districtViewZf = zfFilterFragment.districtView;
                if (districtViewZf != null) {
                    districtViewZf.refreshUIFromMap(entity);
                }
                break;
        }
    }

    /**
     * 获取当前定位，并提醒用户切换城市
     * @param cityName
     * @param location
     */
    private void showChangCityDialog(String cityName,BDLocation location){
        // Asks whether to switch to the located city; "是" calls DialogListener.rightClick and "否"
        // calls leftClick.
        if (isFinishing()){
            return;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitleStr("提示");
        builder.setBodysStr(String.format("您当前定位城市为%s，是否切换",cityName));
        builder.setLeftbtnStr("否");
        builder.setRightbtnStr("是");
        builder.setLeftBtnColor(R.color.color_0076FF);
        builder.setrRightBtnColor(R.color.color_0076FF);
        builder.setOnClickListener(new DialogListener(cityName, location));
        builder.create().show();
    }

    /**
     * 选中的城市
     * @param cityName
     */
    private CitySelectionRecord getSelectCity(String cityName){
        // Takes the first database record whose name starts with cityName. If none matches, it
        // uses the first entry in cityDatas whose non-empty name contains cityName. It returns
        // null when neither finds one or cityDatas is not loaded.
        List<CitySelectionRecord> citySelectionRecords = BaseApplication.getInstance().getDaoSession().getCitySelectionRecordDao().queryBuilder()
                .where(CitySelectionRecordDao.Properties.Name.like(cityName + "%")).list();
        CitySelectionRecord cityRecord = null;
        if (null != citySelectionRecords && citySelectionRecords.size() > 0){
            for (CitySelectionRecord record:citySelectionRecords){
                cityRecord = record;
                break;
            }
        }else{
            if (cityDatas!=null&&cityDatas.size()>0){
                for (CitySelectionRecord record:cityDatas){
                    if (TextUtils.isEmpty(record.getName())){
                        continue;
                    }
                    if (record.getName().contains(cityName)){
                        cityRecord = record;
                        break;
                    }
                }}
        }
        return cityRecord;
    }

    /**
     * 对话框监听
     */
    class DialogListener implements CustomDialog.DialogOnItemClickListener {

        private String cityName;
        private BDLocation location;

        public DialogListener(String cityName,BDLocation location){
            this.cityName = cityName;
            this.location = location;
        }

        @Override
        public void rightClick() {
            // Marks the city as changed and posts UpdateHomeCityEntity with the record found again
            // (possibly null) and the name. It then moves the map to the fix and resets the filter
            // fragment.
            isCityChanged = true;
            // 切换城市
            CitySelectionRecord cityRecord = getSelectCity(cityName);
            UpdateHomeCityEntity updateHomeCityEntity = new UpdateHomeCityEntity();
            updateHomeCityEntity.city = cityRecord;
            updateHomeCityEntity.cityName = cityName;
            EventBus.getDefault().post(updateHomeCityEntity);
            // 切换完成后地图界面定位位置
            toMapLocation(location);
            ((BaseFilterFragment) getSupportFragmentManager().findFragmentById(R.id.fl_map_container)).resetData();
            CommonUtils.toast(MapMainActivity.this,"已切换至"+cityName, 2);
        }

        /**
         * Declining leaves the map where it is; the fix is not shown.
         */
        @Override
        public void leftClick() {

        }
    }

    /**
     * 获取切换城市完整信息
     */
    private void getCitySelectionInfo(){
        // Requests all open cities with an empty cityCode. On success the "cities" array becomes
        // cityDatas; on failure cityDatas stays as it was.
        Map<String, String> map = new HashMap<>();
        map.put("cityCode", "");
        Util.request("/stewardnew/common/queryAllOpenCities", map, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                if ((result != null) && result.success && result.data != null){
                    // 保存城市列表
                    String citys = result.data.getString("cities");
                    cityDatas = JSON.parseArray(citys,CitySelectionRecord.class);
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }
}
