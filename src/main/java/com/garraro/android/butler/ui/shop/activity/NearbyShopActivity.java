/*
 * Shows shop markers on a Baidu map around the device's position, a picked city or a searched
 * shop, with a detail panel for the selected shop. A location fix first goes to
 * MyLocationListener, which looks up the city in the local city table and calls
 * onLoadingNearbyShopList; that request clears the map and calls setMarker for each returned shop,
 * filling shopEntityMap. Tapping a marker runs getShopAgentInfo, which fills the panel and the
 * agent list, and the panel's buttons then navigate to the shop or dial an agent picked at random.
 * The selector* fields and mCurrentSelectorDetId hold the current selection and navigation target
 * and are shared by all these paths. The flags isChangeRefresh, isRequireLocate and isFirstLoc
 * decide which camera moves reload the list and which fixes recenter the camera or resolve the
 * city again.
 */
package com.garraro.android.butler.ui.shop.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.utils.DistanceUtil;
import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.shop.adapter.NearbyShopAgentListAdapter;
import com.garraro.android.butler.ui.shop.entity.NearbyShopAgentResult;
import com.garraro.android.butler.ui.shop.entity.NearbyShopEntity;
import com.garraro.android.butler.ui.shop.entity.NearbyShopResult;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.constant.Consts;
import com.belrario.common.db.CitySelectionRecord;
import com.belrario.common.db.CitySelectionRecordDao;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.DialogUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.widget.CustomDialog;
import com.belrario.common.widget.LoadDataDialog;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.city.CityPicker;
import com.ralravik.lyj.searchhouse.city.adapter.OnPickListener;
import com.ralravik.lyj.searchhouse.city.entity.LocatedCity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;

/**
 * Also serves as the click listener for every button bound in findById. Map taps and POI taps are
 * handled by empty callbacks, so tapping the map does not close the shop panel.
 */
public class NearbyShopActivity extends BaseActivity implements BaiduMap.OnMapClickListener, View.OnClickListener {
    public ImageView mNearbyShopIvToGps;
    public ImageView mNearbyShopIvCallPhone;
    public ImageView mIvLocation;
    public ImageView mIvLocation2;
    public TextView mNearbyShopName;
    public TextView mTvSearchDetName;
    public TextView mNearbyShopTvDistance;
    public TextView mNearbyShopTvAddress;
    public RecyclerView mNearbyShopRlAgentList;
    private MapView mShopMapV;
    public LinearLayout mNearbyShopLLayoutDetail;
    private TextView mTvToSelectorCity;
    private BaiduMap mBaiduMap;
    private LocationClientOption option;
    private MyLocationListener myLocationListener = null;
    private LocationClient locationClient;
    private CityPicker mCityPicker;
    
    /**
     * Latest device fix, null until the first non-null location callback. The search screen then
     * gets 0,0, and getShopAgentInfo falls back to the shop's own coordinates.
     */
    private LatLng mLatLng;
    
    /**
     * Re-armed by the location buttons so that the next fix resolves the city from the local table
     * again.
     */
    boolean isFirstLoc = true;// 是否首次定位
    /**
     * Sent as the integer string "3000" in the distance parameter of every list request; no shown
     * code changes it.
     */
    private double radius = 3000;//数据范围
    /**
     * One-shot suppressor: set to false just before a programmatic camera move so that the next
     * onMapStatusChangeFinish skips its reload. That callback always sets it back to true, so one
     * false value skips exactly one reload.
     */
    boolean isChangeRefresh = true;
    /**
     * When true, the next fix animates the camera to the device and then clears the flag; the
     * location buttons and the return from system settings set it again.
     */
    boolean isRequireLocate = true;
    
    /**
     * Keys are the markers currently on the map. It is cleared in the same success path as
     * mBaiduMap.clear(), so marker lookups only hit overlays from the latest list response.
     */
    private Map<Marker, NearbyShopEntity> shopEntityMap = new HashMap();
    private List<AgentEntity> agentEntities = new ArrayList<>();
    private NearbyShopAgentListAdapter agentListAdapter;
    /**
     * Holds the agent indices already drawn by getRandom during one press of the call button; it
     * is cleared at the start of each press.
     */
    private HashSet integerHashSet = new HashSet();//去重
    
    /**
     * selectorShopName, selectorLatitude and selectorLongitude form the navigation target used by
     * gotoMap; a marker tap, a search result, a city pick, or a fix taken while no shop is
     * selected overwrites them.
     */
    private String selectorShopName;
    private double selectorLatitude;
    private double selectorLongitude;
    /**
     * Id of the selected shop, with 0 meaning none. setMarker uses it to highlight the same shop
     * again after the markers are rebuilt, and the location listener only overwrites the selector
     * coordinates while it is 0.
     */
    private int mCurrentSelectorDetId;
    public View rootView;
    /**
     * mCurrentLocadCityCode is the code resolved from the device's city, while mCurrentCityCode is
     * the code sent with requests; they differ after a city is picked, until a location button
     * copies the first into the second.
     */
    private String mCurrentLocadCityCode;
    private String mCurrentCityCode;
    private String initCityName;
    
    private static final float mapZoom = 15.0f;
    /**
     * Matches the 800f pixel offset used by both panel animators, where it acts as the divisor for
     * the icon fade.
     */
    private static final float translationY = 800.0f;
    
    private LocatedCity locatedCity;
    
    /**
     * When a search returns, isSearch and searchNearbyShopEntity make the next successful list
     * response add that shop to the returned branches before the markers are built.
     */
    private boolean isSearch = false;
    private NearbyShopEntity searchNearbyShopEntity;
    private Marker mCurrentSelectorMarker;
    /**
     * Set by MyMapLoadedListener; camera-driven reloads are skipped until the map reports it has
     * loaded.
     */
    private boolean isMapLoaded = false;
    /**
     * Set only after gotoMap hands off to an installed map app; it gates the
     * BaiduMapNavigation.finish call in onDestroy.
     */
    private boolean isBaiduSdkInit = false;
    
    public static final int REQUEST_SEARCH_CODE = 3;
    public static final int REQUEST_CODE = 2;
    
    /**
     * Views must be bound in findById before initView, which reads mShopMapV, mTvToSelectorCity
     * and the RecyclerView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_nearby_shop);
        findById();
        initView();
    }
    
    /**
     * Configures the map and its listeners, starts the location client and sets up the horizontal
     * agent list. The first location callback drives the first shop load.
     */
    private void initView() {
        //百度地图
        mBaiduMap = mShopMapV.getMap();
        //普通地图
        mBaiduMap.setMapType(1);
        //去掉缩放控件
        mShopMapV.showZoomControls(false);
        //去除比例尺
        mShopMapV.showScaleControl(false);
        //添加点击事件监听
        mBaiduMap.setOnMapClickListener(this);
        //开启地图的定位图层
        mBaiduMap.setMyLocationEnabled(true);
        //地图放大倍数
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(mapZoom));
        //设置定位图标
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, false, null));
        mBaiduMap.setOnMapLoadedCallback(new MyMapLoadedListener());//地图加载完成回掉
        mBaiduMap.setOnMarkerClickListener(new MyMarkerClickListener());//地图标签点击事件
        mBaiduMap.setOnMapStatusChangeListener(new MyMapStatusChangeListener());//地图交互监听
        
        // 定位初始化
        option = new LocationClientOption();
        //高精度定位模式：这种定位模式下，会同时使用网络定位和GPS定位，优先返回最高精度的定位结果；
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //bd09ll：百度经纬度坐标；
        option.setCoorType("bd09ll");
        //可选，默认0，即仅定位一次设置发起连续定位请求的间隔需要大于等于1000ms才是有效的
        option.setScanSpan(1000);
        //可选，设置是否需要地址信息，默认不需要
        option.setIsNeedAddress(true);
        //可选，设置是否使用GPS，默认false
        option.setOpenGps(true);
        //如果设置了该接口，首次启动定位时，会先判断当前WiFi是否超出有效期，若超出有效期，会先重新扫描WiFi，然后定位
        option.setLocationNotify(true);
        // 定位监听实例化
        myLocationListener = new MyLocationListener();
        // The privacy agreement must be set before the LocationClient is built. If anything here
        // throws, locationClient stays null, and every later start or stop is skipped by its null
        // check, so no fix arrives and no list is loaded from a location. Although the scan span
        // asks for repeated fixes, the listener stops the client after each non-null callback, so
        // each start yields about one handled fix.
        try {
            /**
             * 【必须】 是否同意隐私政策
             * 需要设置SDK为同意状态，才能正常使用。设置为同意状态后，SDK才会获取隐私信息，才能后续的启动流程
             * 参数说明：参数只能设置为true；如不进行设置，将导致定位失败
             */
            LocationClient.setAgreePrivacy(true);
            //定位实例化
            locationClient = new LocationClient(this, option);
            // 绑定监听
            locationClient.registerLocationListener(myLocationListener);
            // 开始定位
            locationClient.start();
            locationClient.requestLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shows the stored city until the first fix replaces it with the located city name.
        mTvToSelectorCity.setText(AppSettingUtil.getCity(this));
        //代理人
        agentListAdapter = new NearbyShopAgentListAdapter(this, agentEntities);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mNearbyShopRlAgentList.setLayoutManager(manager);
        mNearbyShopRlAgentList.setHasFixedSize(true);
        mNearbyShopRlAgentList.setAdapter(agentListAdapter);
    }
    
    /**
     * Stops location first so no further fix reaches the map, then clears the overlays and
     * destroys the MapView. It also empties the shared collections and detaches the picker
     * listener. Navigation is finished only if gotoMap started it, and any exception from that
     * call is ignored.
     */
    @Override
    protected void onDestroy() {
        if (locationClient != null) {
            locationClient.stop();
        }
        if (mBaiduMap != null) {
            mBaiduMap.clear();
            mBaiduMap.setMyLocationEnabled(false);
        }
        if (mShopMapV != null) {
            mShopMapV.onDestroy();
            mShopMapV = null;
        }
        if (shopEntityMap != null) {
            shopEntityMap.clear();
        }
        if (integerHashSet != null) {
            integerHashSet.clear();
        }
        if (agentEntities != null) {
            agentEntities.clear();
        }
        if (mCityPicker != null) {
            mCityPicker.setOnPickListener(null);
        }
        if (isBaiduSdkInit) {
            try {
                BaiduMapNavigation.finish(this);
            } catch (Exception e) {
            }
        }
        super.onDestroy();
    }
    
    //注册控件
    private void findById() {
        // Both location icons are routed to the same onClick case; mIvLocation2 is visible while
        // the shop panel is open, and mIvLocation while it is closed.
        mShopMapV = (MapView) findViewById(R.id.shop_mapV);
        //返回
        findViewById(R.id.nearby_map_iv_black).setOnClickListener(this);
        //搜索
        findViewById(R.id.nearby_map_tv_search).setOnClickListener(this);
        findViewById(R.id.nearby_map_iv_location2).setOnClickListener(this);
        //切换城市
        findViewById(R.id.nearby_map_ll_to_selector_city).setOnClickListener(this);
        //定位（当前位置）
        mIvLocation = (ImageView) findViewById(R.id.nearby_map_iv_location);
        mIvLocation2 = (ImageView) findViewById(R.id.nearby_map_iv_location2);
        //门店名称
        mNearbyShopName = (TextView) findViewById(R.id.nearby_shop_name);
        //搜索输入框
        mTvSearchDetName = (TextView) findViewById(R.id.nearby_map_tv_search);
        //距离
        mNearbyShopTvDistance = (TextView) findViewById(R.id.nearby_shop_tv_distance);
        //地址
        mNearbyShopTvAddress = (TextView) findViewById(R.id.nearby_shop_tv_address);
        //代理人列表
        mNearbyShopRlAgentList = (RecyclerView) findViewById(R.id.nearby_shop_rl_agent_list);
        //导航
        mNearbyShopIvToGps = (ImageView) findViewById(R.id.nearby_shop_iv_to_gps);
        //拨打电话
        mNearbyShopIvCallPhone = (ImageView) findViewById(R.id.nearby_shop_iv_call_phone);
        //dialog详情view
        mNearbyShopLLayoutDetail = (LinearLayout) findViewById(R.id.nearby_shop_lLayout_detail);
        //选择当前城市
        mTvToSelectorCity = (TextView) findViewById(R.id.nearby_map_tv_to_selector_city);
        //监听
        mIvLocation.setOnClickListener(this);
        mNearbyShopIvToGps.setOnClickListener(this);
        mNearbyShopIvCallPhone.setOnClickListener(this);
    }
    
    @Override
    public void onMapClick(LatLng latLng) {
    
    }
    
    /**
     * 地图 Marker 覆盖物点击事件监听接口
     */
    private class MyMarkerClickListener implements BaiduMap.OnMarkerClickListener {
        
        
        /**
         * Swaps the highlight from the previous selection to the tapped marker, raises it above
         * the others, and stores its name and coordinates as the navigation target. It then asks
         * for the shop's details. The tap is handled only while markers exist, and returning true
         * consumes it.
         */
        @Override
        public boolean onMarkerClick(Marker marker) {
            if (shopEntityMap != null && shopEntityMap.size() > 0) {
                if (mCurrentSelectorMarker != null) {
                    mCurrentSelectorMarker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_nearby_default_shop));
                    marker.setToTop();
                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_nearby_selector_shop));
                } else {
                    marker.setToTop();
                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_nearby_selector_shop));
                }
                selectorShopName = shopEntityMap.get(marker).deptName;
                selectorLatitude = shopEntityMap.get(marker).lat;
                selectorLongitude = shopEntityMap.get(marker).lng;
                // Agent details are requested only when isNetWorkAvailable returns true. The selection
                // below is stored in either case.
                if (NetWorkUtil.isNetWorkAvailable(NearbyShopActivity.this)) {
                    LoadDataDialog.showDialog(NearbyShopActivity.this);
                    getShopAgentInfo(String.valueOf(shopEntityMap.get(marker).id),
                            shopEntityMap.get(marker).lat,
                            shopEntityMap.get(marker).lng);
                }
                
                // The marker and id are stored after the request starts; the id lets setMarker
                // highlight this shop again when a later reload rebuilds the markers.
                mCurrentSelectorMarker = marker;
                mCurrentSelectorDetId = shopEntityMap.get(marker).id;
            }
            return true;
        }
    }
    
    @Override
    public void onMapPoiClick(MapPoi mapPoi) {
    
    }
    
    @Override
    public void onClick(View view) {
        // Every click is reported to DSAgent before the switch.
        DSAgent.onClickView(view);
        switch (view.getId()) {
            case R.id.nearby_map_tv_search:
                // Passes the current fix and city code to the search screen; without a fix it
                // sends 0,0, which isValidLatLng treats as invalid.
                Bundle bundle = new Bundle();
                if (mLatLng != null) {
                    bundle.putDouble("lat", mLatLng.latitude);
                    bundle.putDouble("lng", mLatLng.longitude);
                } else {
                    bundle.putDouble("lat", 0);
                    bundle.putDouble("lng", 0);
                }
                bundle.putString("cityCode", mCurrentCityCode);
                IntentUtil.gotoActivityForResult(NearbyShopActivity.this, NearbyShopSearchActivity.class, bundle, REQUEST_SEARCH_CODE);
                break;
            case R.id.nearby_map_iv_black:
                finish();
                break;
            
            // Returns to the located city: the panel is closed only if a different city was being
            // viewed, and the label and request code are restored. Both flags are re-armed before
            // the client restarts, so the next fix recenters the camera, resolves the city again
            // and reloads the list.
            case R.id.nearby_map_iv_location:
            case R.id.nearby_map_iv_location2:
                StatisticUtil.onSpecialEvent("ALSQY011");
                if (!TextUtils.equals(mCurrentLocadCityCode, mCurrentCityCode)) {
                    onCloseShopInfo();
                }
                mTvToSelectorCity.setText(initCityName);
                mCurrentCityCode = mCurrentLocadCityCode;
                isRequireLocate = true;
                isFirstLoc = true;
                if (locationClient != null) {
                    locationClient.start();
                    locationClient.requestLocation();
                }
                break;
            case R.id.nearby_map_ll_to_selector_city:
                toSelectCity();
                break;
            case R.id.nearby_shop_iv_to_gps:
                StatisticUtil.onSpecialEvent("ALSQY009");
                // Navigation needs a shop name and non-zero coordinates; otherwise a short toast
                // is shown.
                if (!TextUtils.isEmpty(selectorShopName) && isValidLatLng(selectorLatitude, selectorLongitude)) {
                    gotoMap();
                } else {
                    CommonUtils.toast(this, "位置信息获取失败", 2);
                }
                break;
            case R.id.nearby_shop_iv_call_phone:
                StatisticUtil.onSpecialEvent("ALSQY010");
                // Clearing the tried set first gives every agent a fresh chance on each press.
                if (integerHashSet != null){
                    integerHashSet.clear();
                }
                if (agentEntities != null && agentEntities.size() > 0) {
                    RandomCall();
                }
                break;
        }
    }
    
    //随机拨打电话
    private void RandomCall() {
        // Tries agents in random order until one has a number: main and extension numbers together
        // take priority over the mobile number. An agent with neither, or a null entry, leads to
        // another draw while untried indices remain, and otherwise to the fallback dial dialog.
        // Example: with 3 agents and index 1 drawn first with no numbers, the set becomes {1}, and
        // since 1 < 3 it draws again; once all 3 are tried with no number, to400 runs.
        AgentEntity entity;
        int index = getRandom();
        if (index >= 0) {
            entity = agentEntities.get(index);
            if (entity != null) {
                if (!TextUtils.isEmpty(entity.mainNum) && !TextUtils.isEmpty(entity.extNum)) {
                    CommonUtils.onCallAgentPhone(NearbyShopActivity.this, entity.mainNum, entity.extNum, "", entity.mainExtNum);
                } else if (!TextUtils.isEmpty(entity.mobile)) {
                    CommonUtils.onCallAgentPhone(NearbyShopActivity.this, "", "", entity.mobile, "");
                } else {
                    if (integerHashSet != null && integerHashSet.size() < agentEntities.size()){
                        RandomCall();
                    }else {
                        to400();
                    }
                }
            }else {
                if (integerHashSet != null && integerHashSet.size() < agentEntities.size()){
                    RandomCall();
                }else {
                    to400();
                }
            }
        } else {
            to400();
        }
    }
    
    /**
     * Shows a confirmation dialog with the R.string.tell_phone_4002 text and dials the
     * R.string.tell_phone_400 number only on OK; cancel does nothing.
     */
    private void to400() {
        DialogUtil.showTelDialDialog(mContext, getString(R.string.tell_phone_4002), new DialogUtil.onDialogCallBackListener() {
            @Override
            public void onOk() {
                CommonUtils.turnToPhone((Activity) mContext, NearbyShopActivity.this.getString(R.string.tell_phone_400));
            }
            
            @Override
            public void onClean() {
            
            }
        });
    }
    
    /**
     * Draws an index uniformly from 0 to size-1. A new index is recorded and returned; an index
     * already in the set causes another draw, by recursion, while untried indices remain, and -1
     * is returned once all have been tried. nextInt needs a positive size, which the call button's
     * size check ensures before RandomCall runs.
     */
    private int getRandom(){
        Random ra =new Random();
        int rnum =ra.nextInt(agentEntities.size());
        if (!integerHashSet.contains(rnum)){
            if (rnum <= agentEntities.size() - 1){
                integerHashSet.add(rnum);
                return rnum;
            }
        }
        if (integerHashSet != null && integerHashSet.size() < agentEntities.size()){
            return getRandom();
        }
        return -1;
    }
    
    /**
     * Does nothing when isNetWorkAvailable returns false. mCityPicker keeps the picker so that
     * location callbacks can report the located city to it and onDestroy can detach the listener.
     */
    private void toSelectCity() {
        if (NetWorkUtil.isNetWorkAvailable(NearbyShopActivity.this)) {
            // The picker opens only when isNetWorkAvailable returns true. Picking a city closes the
            // shop panel and moves the map to the city's stored centre, which also becomes the
            // navigation target.
            mCityPicker = CityPicker.getInstance().setFragmentManager(getSupportFragmentManager()).enableAnimation(false).setIsMainHome(false).setOnPickListener(new OnPickListener() {
                @Override
                public void onPick(int position, CitySelectionRecord data) {
                    if (data != null) {
                        ///切换城市
                        onCloseShopInfo();
                        mTvSearchDetName.setText("");
                        mTvToSelectorCity.setText(data.getName());
                        mCurrentCityCode = data.getCode();
                        // Suppresses the reload that toLocation's animation would trigger, because
                        // the list is loaded explicitly just below with recentering off, since the
                        // camera is already moving.
                        isChangeRefresh = false;
                        LatLng latLng = new LatLng(data.getLat(), data.getLng());
                        // The picked city's stored centre becomes the navigation target even
                        // though no shop is selected.
                        selectorLatitude = latLng.latitude;
                        selectorLongitude = latLng.longitude;
                        toLocation(latLng);
                        onLoadingNearbyShopList(latLng.latitude, latLng.longitude, false);
                    }
                }
                
                @Override
                public void onLocate() {
                    if (locationClient != null) {
                        // 开始定位
                        locationClient.start();
                        locationClient.requestLocation();
                    }
                }
            });
            // Gives the picker a city already resolved by an earlier fix so that it can show it at
            // once.
            if (locatedCity != null) {
                mCityPicker.setLocatedCity(locatedCity);
            }
            mCityPicker.show();
        }
    }
    
    /**
     * Animates the camera to the point at the standard zoom, and ignores null. The animation ends
     * in onMapStatusChangeFinish, so callers clear isChangeRefresh first when they do not want a
     * second reload.
     */
    private void toLocation(LatLng ll) {
        if (ll != null) {
            MapStatus.Builder builder = new MapStatus.Builder();
            //移动到某经纬度
            builder.target(ll).zoom(mapZoom);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }
    
    
    /**
     * Search results are used whenever data is present, with no check of the result code.
     * Returning from system settings only re-arms recentering; the client is not restarted here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SEARCH_CODE://搜索回来
                if (data != null) {
                    // isSearch makes the next list response include this entity, and the selection
                    // id set below lets setMarker highlight it once the markers are rebuilt.
                    isSearch = true;
                    searchNearbyShopEntity = data.getParcelableExtra("shopEntities");
                    selectorShopName = searchNearbyShopEntity.deptName;
                    selectorLatitude = searchNearbyShopEntity.lat;
                    selectorLongitude = searchNearbyShopEntity.lng;
                    mCurrentSelectorDetId = searchNearbyShopEntity.id;
                    // The old marker loses its highlight now, since the reload will replace it
                    // anyway.
                    if (mCurrentSelectorMarker != null) {
                        mCurrentSelectorMarker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_nearby_default_shop));
                    }
                    // The list reload and the agent request both run only with valid coordinates
                    // and when isNetWorkAvailable returns true.
                    if (NetWorkUtil.isNetWorkAvailable(NearbyShopActivity.this) && isValidLatLng(searchNearbyShopEntity.lat, searchNearbyShopEntity.lng)) {
                        // Recentering is on, so the camera moves to the searched shop once the
                        // list arrives.
                        onLoadingNearbyShopList(searchNearbyShopEntity.lat, searchNearbyShopEntity.lng, true);
                        if (!TextUtils.isEmpty(searchNearbyShopEntity.deptName) && !TextUtils.isEmpty(searchNearbyShopEntity.id + "")) {
                            getShopAgentInfo(searchNearbyShopEntity.id + "", searchNearbyShopEntity.lat, searchNearbyShopEntity.lng);
                        }
                    }
                }
                break;
            case REQUEST_CODE:
                isRequireLocate = true;
                break;
        }
    }
    
    /**
     * Clears the selection (the selector coordinates are kept) and empties the search text. If the
     * panel is visible, it slides down 800 px over 400 ms while the two location icons cross-fade.
     * At animated value v, mIvLocation2 gets alpha (800−v)/800 and mIvLocation gets v/800; for
     * example v=200 gives 0.75 and 0.25. At the end mIvLocation is visible and the panel is GONE.
     */
    private void onCloseShopInfo() {
        mCurrentSelectorDetId = 0;
        searchNearbyShopEntity = null;
        mCurrentSelectorMarker = null;
        mTvSearchDetName.setText("");
        if (mNearbyShopLLayoutDetail != null && mNearbyShopLLayoutDetail.getVisibility() == View.VISIBLE) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mNearbyShopLLayoutDetail, "translationY", 0, 800f);
            animator.setDuration(400);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.start();
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // 获取每次变化的值
                    float value = (Float) animation.getAnimatedValue();
                    mIvLocation2.setAlpha((translationY - value) / translationY);
                    mIvLocation.setAlpha(value / translationY);
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                
                }
                
                @Override
                public void onAnimationEnd(Animator animation) {
                    mIvLocation.setVisibility(View.VISIBLE);
                    mNearbyShopLLayoutDetail.setVisibility(View.GONE);
                }
                
                @Override
                public void onAnimationCancel(Animator animation) {
                
                }
                
                @Override
                public void onAnimationRepeat(Animator animation) {
                
                }
            });
        }
    }
    
    /**
     * 获取地图中心点到边框的距离(半径)
     */
    private double calculateDistance() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point realPoint = new Point();
        display.getSize(realPoint);
        
        Point center = new Point(realPoint.x / 2, realPoint.y / 2);
        Projection proj = mBaiduMap.getProjection();
        LatLng leftLatlng = proj.fromScreenLocation(realPoint);
        LatLng centerLatLngs = proj.fromScreenLocation(center);
        //求屏幕中心点到右下角,即半径
        return DistanceUtil.getDistance(centerLatLngs, leftLatlng);
    }
    
    /**
     * Shown when the located city has no record in the local city table: the left button closes
     * this screen, and the right one opens the city picker. It is skipped while the activity is
     * finishing.
     */
    private void showChangCityDialog() {
        if (isFinishing()) {
            return;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitleStr("提示");
        builder.setBodysStr("当前城市未开通，是否选择其他城市");
        builder.setLeftbtnStr("否");
        builder.setRightbtnStr("是");
        builder.setLeftBtnColor(R.color.color_0076FF);
        builder.setrRightBtnColor(R.color.color_0076FF);
        builder.setOnClickListener(new CustomDialog.DialogOnItemClickListener() {
            @Override
            public void leftClick() {
                finish();
            }
            
            @Override
            public void rightClick() {
                toSelectCity();
            }
            
        });
        builder.create().show();
    }
    
    /**
     * 根据定位加载附近门店
     */
    private void onLoadingNearbyShopList(final double latitude, final double longitude, final boolean isRequireLocate) {
        Map<String, String> param = new HashMap<>();
        // An empty city code is sent when none has been resolved or picked yet.
        String cityCode = !TextUtils.isEmpty(mCurrentCityCode) ? mCurrentCityCode : "";
        param.put("cityCode", cityCode);
        //操作界面移动半径
        param.put("distance", String.valueOf((int) radius));
        //中心点纬度
        param.put("lat", String.valueOf(latitude));
        //中心点经度
        param.put("lng", String.valueOf(longitude));
        Util.request("/stewardnew/nearbybranch/queryNearbyBranch", param,
                new CommonResultCallback<NearbyShopResult>(NearbyShopResult.class) {
                    @Override
                    public void onResult(NearbyShopResult response) {
                        if (isFinishing()) {
                            return;
                        }
                        if (response != null && response.success) {
                            // isChangeRefresh is cleared before animating, so the camera move does
                            // not trigger another request from onMapStatusChangeFinish, which
                            // would reload the same area again.
                            if (isRequireLocate) {
                                MapStatus.Builder builder = new MapStatus.Builder();
                                builder.target(new LatLng(latitude, longitude)).zoom(mapZoom);
                                isChangeRefresh = false;
                                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                            }
                            if (mBaiduMap != null) {
                                mBaiduMap.clear();
                            }
                            if (shopEntityMap != null) {
                                shopEntityMap.clear();
                            }
                            ///如果搜索回来
                            if (searchNearbyShopEntity != null && isSearch && response.data != null) {
                                if (response.data.branchs == null) {
                                    response.data.branchs = new ArrayList<>();
                                }
                                response.data.branchs.add(searchNearbyShopEntity);
                            } else {
                                searchNearbyShopEntity = null;
                                isSearch = false;
                            }
                            // Reset after every success, so later pans do not add the search
                            // entity again.
                            isSearch = false;
                            if (response.data != null && response.data.branchs != null && response.data.branchs.size() > 0) {
                                for (NearbyShopEntity entity : response.data.branchs) {
                                    setMarker(entity);
                                }
                            } else {
                                CommonUtils.toast(NearbyShopActivity.this, "暂无周边门店", 2);
                            }
                        }
                    }
                    
                    // After the finishing check nothing else happens, so the map keeps its
                    // previous markers.
                    @Override
                    public void onError(Call call, Exception exception) {
                        if (isFinishing()) {
                            return;
                        }
                    }
                });
    }
    
    /**
     * Adds a default-icon marker at the shop's position and records it in shopEntityMap. If the
     * shop's id matches the current selection (ids above 0 only), the marker becomes
     * mCurrentSelectorMarker with the selected icon, raised to the top.
     */
    private void setMarker(NearbyShopEntity entity) {
        LatLng point = new LatLng(entity.lat, entity.lng);
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.ic_nearby_default_shop);
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap).zIndex(15).draggable(false);
        //在地图上添加Marker，并显示
        Marker marker = (Marker) mBaiduMap.addOverlay(option);
        if (mCurrentSelectorDetId > 0 && mCurrentSelectorDetId == entity.id) {
            mCurrentSelectorMarker = marker;
            mCurrentSelectorMarker.setToTop();
            mCurrentSelectorMarker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_nearby_selector_shop));
        }
        shopEntityMap.put(marker, entity);
    }
    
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
        
        /**
         * When a camera move ends while refresh is allowed and the map has loaded, reloads shops
         * around the screen centre without recentering. The centre is half of the full display
         * size; for a 1080x1920 display it is (540, 960). isChangeRefresh is always set back to
         * true at the end, so only the move that followed a false value is skipped.
         */
        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            if (isChangeRefresh && isMapLoaded) {
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                Point realPoint = new Point();
                display.getSize(realPoint);
                
                Point center = new Point(realPoint.x / 2, realPoint.y / 2);
                Projection proj = mBaiduMap.getProjection();
                if (proj != null) {
                    LatLng centerLatLngs = proj.fromScreenLocation(center);
                    // A centre with a zero coordinate is not sent to the server.
                    if (isValidLatLng(centerLatLngs.latitude, centerLatLngs.longitude)) {
                        onLoadingNearbyShopList(centerLatLngs.latitude, centerLatLngs.longitude, false);
                    }
                }
            }
            isChangeRefresh = true;
        }
    }
    
    
    //地图加载监听回调
    private class MyMapLoadedListener implements BaiduMap.OnMapLoadedCallback {
        
        @Override
        public void onMapLoaded() {
            // Until this runs, finished camera moves do not reload the list.
            isMapLoaded = true;
        }
    }
    
    /**
     * 定位SDK监听函数
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        
        /**
         * On a fix: updates the navigation target if no shop is selected, records mLatLng and
         * draws the location layer in following mode. It recenters once if requested, resolves the
         * city on the first fix after arming, and then stops the client. A null location only
         * reports a failed city, with code 321, to the picker and returns without stopping the
         * client.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            
            if (location == null) {
                locatedCity = new LocatedCity(-1l, "", "", -1, 0, 0, "定位失败", "", "", -1);
                if (mCityPicker != null) {
                    mCityPicker.locateComplete(locatedCity, 321);
                }
                return;
            }
            // While a shop is selected its coordinates stay the navigation target instead of the
            // fix.
            if (mCurrentSelectorDetId == 0) {
                //获取纬度信息
                selectorLatitude = location.getLatitude();
                
                //获取经度信息
                selectorLongitude = location.getLongitude();
            }
            
            mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            
            //构造定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(0f)
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(0f).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            //设置定位数据, 只有先允许定位图层后设置数据才会生效，参见 setMyLocationEnabled(boolean)
            mBaiduMap.setMyLocationData(locData);
            
            //配置定位图层显示方式,三个参数的构造器
            MyLocationConfiguration configuration
                    = new MyLocationConfiguration(
                    //LocationMode 定位图层显示方式
                    MyLocationConfiguration.LocationMode.FOLLOWING,
                    //enableDirection 是否允许显示方向信息
                    true,
                    //BitmapDescriptor 自定义定位图标
                    null);
            //设置定位图层配置信息
            mBaiduMap.setMyLocationConfiguration(configuration);
            // Recentering happens once per arming; isChangeRefresh is cleared so that this move
            // does not also reload. An invalid fix (a zero or Double.MIN_VALUE coordinate) opens
            // the permission dialog, but the camera still moves to it.
            if (isRequireLocate) {
                isRequireLocate = false;
                isChangeRefresh = false;
                if (!isValidLatLng(location.getLatitude(), location.getLongitude())) {
                    showPermissionDialog(mContext);
                }
                toLocation(mLatLng);
            }
            // Every occurrence of the character 市 (city) is removed before the name is looked up
            // in the city table.
            String city = TextUtils.isEmpty(location.getCity()) ? "" : location.getCity().replace("市", "");//城市
            if (!TextUtils.isEmpty(city)) {
                //设置筛选城市
                if (isFirstLoc) {
                    isFirstLoc = false;
                    if (!TextUtils.isEmpty(city)) {
                        initCityName = city;
                        mTvToSelectorCity.setText(city);
                    }
                    //城市定位
                    CitySelectionRecord selectionRecord = BaseApplication.getInstance()
                            .getDaoSession()
                            .getCitySelectionRecordDao()
                            .queryBuilder()
                            .where(CitySelectionRecordDao.Properties.Name.eq(city))
                            .unique();
                    
                    // A matching record sets both city codes, reports the located city to the
                    // picker with code 132, and loads shops around the fix without recentering.
                    if (selectionRecord != null) {
                        mCurrentLocadCityCode = mCurrentCityCode = selectionRecord.getCode();
                        locatedCity = new LocatedCity(-1l,
                                selectionRecord.getCode(),
                                selectionRecord.getFirstName(),
                                selectionRecord.getId(),
                                selectionRecord.getLat(),
                                selectionRecord.getLng(),
                                selectionRecord.getName(),
                                selectionRecord.getNameSpell(),
                                selectionRecord.getWapNameSpell(),
                                selectionRecord.getStatus());
                        if (mCityPicker != null) {
                            mCityPicker.locateComplete(locatedCity, 132);
                        }
                        //加载附近门店
                        onLoadingNearbyShopList(mLatLng.latitude, mLatLng.longitude, false);
                    } else {
                        // A city name with no record leads to the choose-another-city dialog
                        // instead of a list load.
                        showChangCityDialog();
                    }
                }
            } else {
                // A fix with no city name is reported to the picker as a failed location.
                locatedCity = new LocatedCity(-1l, "", "", -1, 0, 0, "定位失败", "", "", -1);
                if (mCityPicker != null) {
                    mCityPicker.locateComplete(locatedCity, 321);
                }
            }
            
            // Stops after every non-null fix, so the location buttons and the picker must call
            // start again to get a new one.
            if (locationClient != null) {
                locationClient.stop();
            }
        }
    }
    
    /**
     * Custom dialog sized to half the screen, asking whether to open permissions. Cancel reloads
     * around the last fix with recentering, but only if that fix is valid, and then dismisses.
     * Confirm opens the system settings with REQUEST_CODE, so returning re-arms recentering.
     */
    private void showPermissionDialog(Context context) {
        if (isFinishing()) {
            return;
        }
        
        final View v = LayoutInflater.from(context).inflate(R.layout.dialog_dial_comfirm, null);
        TextView cancel = (TextView) v.findViewById(R.id.tv_cancel);
        TextView tv_comfirm = (TextView) v.findViewById(R.id.tv_comfirm);
        tv_comfirm.setText("确定");
        TextView tv_conten = (TextView) v.findViewById(R.id.tv_conten);
        final AlertDialog alert = new AlertDialog.Builder(context).create();
        alert.setCanceledOnTouchOutside(true);
        alert.getWindow().setLayout(DeviceUtil.getScreenWidth(context) / 2, DeviceUtil.getScreenHeight(context) / 2);
        alert.show();
        // The content view is set after show(), replacing the default dialog content with the
        // inflated layout.
        alert.getWindow().setContentView(v);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                if (mLatLng != null && isValidLatLng(mLatLng.latitude, mLatLng.longitude)) {
                    onLoadingNearbyShopList(mLatLng.latitude, mLatLng.longitude, true);
                }
                alert.dismiss();
            }
        });
        tv_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                NearbyShopActivity.this.startActivityForResult(intent, REQUEST_CODE);
                alert.dismiss();
            }
        });
        tv_conten.setText(Html.fromHtml("无法获取到定位信息，是否打开权限？"));
    }
    
    /**
     * Requests one shop's details and agents. The position sent is the device fix when known and
     * otherwise the given coordinates. The loading dialog opened by the marker tap is closed in
     * both callbacks unless the activity is finishing. On success it fills the agent list and
     * panel texts and slides the panel up if it is hidden.
     */
    private void getShopAgentInfo(String id, final double defaultLat, final double defaultLng) {
        Map<String, String> param = new HashMap<>();
        //门店ID
        param.put("id", id);
        param.put("lat", String.valueOf(mLatLng != null ? mLatLng.latitude : defaultLat));//中心点纬度
        param.put("lng", String.valueOf(mLatLng != null ? mLatLng.longitude : defaultLng));//中心点经度
        
        Util.request("/stewardnew/nearbybranch/queryBranchDetail", param,
                new CommonResultCallback<NearbyShopAgentResult>(NearbyShopAgentResult.class) {
                    @Override
                    public void onResult(NearbyShopAgentResult response) {
                        if (isFinishing()) {
                            return;
                        }
                        LoadDataDialog.closeDialog();
                        if (response != null && response.success && response.data != null && response.data.branch != null) {
                            //代理人列表
                            agentListAdapter.addItems(response.data.branchAgents, true);
                            mTvSearchDetName.setText(response.data.branch.deptName);
                            //门店详情
                            mNearbyShopName.setText(response.data.branch.deptName);
                            try {
                                // Distances of 1000 or more are shown in km through
                                // HouseUtil.formantDot, so "2350" passes 2.35. Smaller values keep
                                // the server's text with an m suffix. Text that does not parse
                                // falls back to the raw value plus "m".
                                double distance = Double.valueOf(response.data.branch.distance);
                                if (distance >= 1000) {
                                    mNearbyShopTvDistance.setText(String.format("距离%skm", HouseUtil.formantDot(distance / 1000)));
                                } else {
                                    mNearbyShopTvDistance.setText(String.format("距离%sm", response.data.branch.distance));
                                }
                            } catch (Exception e) {
                                mNearbyShopTvDistance.setText(response.data.branch.distance + "m");
                            }
                            mNearbyShopTvAddress.setText(response.data.branch.addr);
                            // The panel slides up from 800 px only if it is not already visible;
                            // an open panel just has its texts replaced.
                            if (mNearbyShopLLayoutDetail.getVisibility() == View.INVISIBLE || mNearbyShopLLayoutDetail.getVisibility() == View.GONE) {
                                mNearbyShopLLayoutDetail.setVisibility(View.VISIBLE);
                                ObjectAnimator translationY = ObjectAnimator.ofFloat(mNearbyShopLLayoutDetail, "translationY", 800f, 0);
                                translationY.setDuration(400);
                                translationY.setInterpolator(new AccelerateInterpolator());
                                translationY.start();
                                translationY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        // 获取每次变化的值
                                        float value = (Float) animation.getAnimatedValue();
                                        // On the first frame value is 800, so alpha is 1 and
                                        // mIvLocation fades out until it is set to GONE, while
                                        // mIvLocation2 starts at alpha 0 and goes toward 1.
                                        float alpha = value / 800f;
                                        mIvLocation2.setAlpha((800f - value) / 800f);
                                        mIvLocation.setAlpha(alpha);
                                        if (alpha <= 0f) {
                                            mIvLocation.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }
                        }
                    }
                    
                    @Override
                    public void onError(Call call, Exception exception) {
                        if (isFinishing()) {
                            return;
                        }
                        LoadDataDialog.closeDialog();
                    }
                });
    }
    
    /**
     * 导航
     */
    public void gotoMap() {
        // Needs Consts.sCurrentLatLng to be non-null, else it shows a toast and returns. If any
        // map app is installed, the first of three map labels found, in fixed order, is opened at
        // the selector target and isBaiduSdkInit is set. Otherwise the web map is opened at the
        // same target.
        StatisticUtil.onSpecialEvent("AZBPT001");
        if (Consts.sCurrentLatLng == null) {
            CommonUtils.toast(NearbyShopActivity.this, "请打开定位权限", 2);
            return;
        }
        List<String> mapApkList = new ArrayList<>();
        mapApkList.addAll(CommonUtils.getMapApk());
        //如果已安装地图，则直接打开地图进行导航，如果没有安装，则调用网页地图
        if (mapApkList.size() > 0) {
            final String PKG_BAIDU_MAP = "百度地图";
            final String PKG_AMAP_MAP = "高德地图";
            final String PKG_TENCENT_MAP = "腾讯地图";
            String mapType = "";
            if (mapApkList.contains(PKG_BAIDU_MAP)) {
                mapType = PKG_BAIDU_MAP;
            } else if (mapApkList.contains(PKG_AMAP_MAP)) {
                mapType = PKG_AMAP_MAP;
            } else if (mapApkList.contains(PKG_TENCENT_MAP)) {
                mapType = PKG_TENCENT_MAP;
            }
            // 调用地图导航
            CommonUtils.showMap(this, mapType, selectorLatitude, selectorLongitude, selectorShopName);
            isBaiduSdkInit = true;
        } else {
            CommonUtils.gotoWebBaidu(this, selectorLatitude, selectorLongitude, selectorShopName);
        }
    }
    
    /**
     * Rejects a coordinate pair when either value equals exactly 0 or Double.MIN_VALUE, the
     * smallest positive double, not the most negative one. For example, (0, 116.4) gives false and
     * (39.9, 116.4) gives true; callers use this to treat 0,0 placeholders and empty fixes as no
     * position.
     */
    private boolean isValidLatLng(double latitude, double longitude) {
        if (latitude == Double.MIN_VALUE || latitude == 0 || longitude == Double.MIN_VALUE || longitude == 0) {
            return false;
        }
        return true;
    }
}
