/*
 * Shows the user's followed listings on a Baidu map at three levels of detail (level 1 city
 * clusters, level 2 district clusters, level 3 community markers) and opens a sliding bottom list
 * of the listings behind a tapped community. onCreate reads the listing type from the intent,
 * initView wires the views and map, and 200 ms later getData requests the matching
 * "/collectionMap/..." endpoint. The response's deep value picks the starting level, and the
 * response is cached in mapData so that later zoom changes (MyMapStatusChangeListener) and marker
 * taps (MyMarkerClickListener) can redraw any level without another request. mCurrentLevelType,
 * mHouseMarkerClicked and mHouseMarkerList are shared by these paths, and hiddenTitle and
 * showTitle move the title, bottom list and operation panel in opposite directions.
 */
package com.ralravik.lyj.maphouse.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.db.SeeHouseRecord;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.entity.NewHomeInfoEntity;
import com.belrario.common.entity.XQEntity;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.houseinfo.entity.ZFEntity;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.immersion.ImmersionBar;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.MMKVUtil;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.maphouse.R;
import com.ralravik.lyj.maphouse.entity.MapGuanZhuEntity;
import com.ralravik.lyj.maphouse.entity.MapGuanZhuResult;
import com.ralravik.lyj.maphouse.ui.adapter.MapGuanZhuHouseAdapter;
import com.ralravik.lyj.maphouse.utils.MapUtil;
import com.ralravik.lyj.searchhouse.activity.RegionListActivity;
import com.ralravik.lyj.searchhouse.activity.XFHouseDetailsActivity;
import com.ralravik.lyj.searchhouse.activity.XQDetailsActivity;
import com.ralravik.lyj.searchhouse.activity.ZFHouseDetailsActivity;
import com.ralravik.lyj.searchhouse.utils.SeeHouseRecordUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles the return button, the four type tabs and the "more" button through onClick, and handles
 * taps on empty map or a POI through onMapClick and onMapPoiClick, which collapse the bottom list.
 */
public class MapGuanZhuActivity extends BaseActivity implements View.OnClickListener, BaiduMap.OnMapClickListener {
    private MapView mMapView;
    /**
     * Assigned in initMapConfig and set to null in onDestroy; the delayed first fetch in onCreate
     * checks for null so that it does nothing after destruction.
     */
    public BaiduMap mBaiduMap;
    /**
     * The marker whose listings are open in the bottom list. Non-null makes onBackPressed collapse
     * the list instead of finishing. setThirdLevelMarkers uses it to keep the matching community
     * highlighted. Level 1 and level 2 redraws reset it.
     */
    public Marker mHouseMarkerClicked;
    /**
     * Defaults to ESF when the intent carries no recognised code. This value picks the endpoint,
     * the entity class used to parse list items, the marker views and the highlighted tab.
     */
    public HouseSourceType mCurrentHouseType = HouseSourceType.ESF;
    /**
     * Level of the markers now drawn, 1 to 3. The map status listener compares it with the level
     * derived from the zoom to decide whether to redraw.
     */
    public int mCurrentLevelType = 1;
    private TextView mTvMapTipToast;
    private TextView mTvMapEsf;
    private TextView mTvMapZf;
    private TextView mTvMapXf;
    private TextView mTvMapXq;
    private ImageView mIvReturn;
    private TextView mTvMapTitle;
    private View layoutOpration;
    private View lyTitle;
    private RecyclerView mListHouse;
    private MapGuanZhuHouseAdapter mAdapter;
    private HorizontalScrollView mLyBottomHouseList;
    /**
     * Only third-level markers are kept here: setThirdLevelMarkers fills the list, and the level 1
     * and level 2 redraws empty it. showHouseList and showTitle walk it to swap highlight icons.
     */
    private List<Marker> mHouseMarkerList = new ArrayList<>();
    private LinearLayout mLyMore;
    //数据
    private MapGuanZhuResult.DataBean mapData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_guanzhu_activity);
        // Transparent status bar with dark icons, and no system-window fitting, so the map draws
        // under the status bar.
        ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(false)
                .statusBarColor(com.ralravik.lyj.searchhouse.R.color.trans).init();

        if (getIntent() != null) {
            // Codes not handled below leave the ESF default unchanged; "3" and "7" both map to
            // YSL.
            String houseType = getIntent().getStringExtra("houseType");
            // 1-租房 2-二手房 3,7-新房 4-小区
            if (houseType.equals("1")) {
                mCurrentHouseType = HouseSourceType.ZF;
            } else if (houseType.equals("2")) {
                mCurrentHouseType = HouseSourceType.ESF;
            } else if (houseType.equals("3") || houseType.equals("7")) {
                mCurrentHouseType = HouseSourceType.YSL;
            } else if (houseType.equals("4")) {
                mCurrentHouseType = HouseSourceType.XQ;
            }
        }

        // Must run first because initMapConfig inside it assigns mBaiduMap, which getData
        // dereferences.
        initView();
        // The first fetch is posted to run 200 ms later on the main thread; it uses the type
        // chosen above.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mBaiduMap == null) return;
                getData(getUrlByHouseType());
            }
        }, 200);
    }

    /**
     * Maps the current type to its endpoint, falling back to the ESF path; onClick passes the same
     * four paths as literals, so the two places must stay in step.
     */
    private String getUrlByHouseType() {
        String url = "/collectionMap/esfCollectionMap";
        if (mCurrentHouseType == HouseSourceType.ZF) {
            url = "/collectionMap/zfCollectionMap";
        } else if (mCurrentHouseType == HouseSourceType.ESF) {
            url = "/collectionMap/esfCollectionMap";
        } else if (mCurrentHouseType == HouseSourceType.YSL) {
            url = "/collectionMap/xfCollectionMap";
        } else if (mCurrentHouseType == HouseSourceType.XQ) {
            url = "/collectionMap/comCollectionMap";
        }
        return url;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle to the MapView, as the Baidu SDK expects; onPause and onDestroy
        // do the same.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).removeHxLoginListener();
        MapUtil.destroy();
        // The overlays are cleared and mBaiduMap is set to null before the MapView itself is
        // destroyed; a pending delayed fetch then sees null and skips.
        mBaiduMap.clear();
        mBaiduMap = null;
        mMapView.onDestroy();
        super.onDestroy();
    }

    private void initView() {
        mMapView = (MapView) findViewById(R.id.mv_map_main);
        mTvMapTipToast = (TextView) findViewById(R.id.tv_map_tip_toast);
        mTvMapEsf = (TextView) findViewById(R.id.tv_map_esf);
        mTvMapZf = (TextView) findViewById(R.id.tv_map_zf);
        mTvMapXf = (TextView) findViewById(R.id.tv_map_xf);
        mTvMapXq = (TextView) findViewById(R.id.tv_map_xq);
        mIvReturn = (ImageView) findViewById(R.id.iv_map_return);
        mTvMapTitle = (TextView) findViewById(R.id.tv_map_title);
        layoutOpration = findViewById(R.id.ly_opration);
        lyTitle = findViewById(R.id.ly_title);

        mLyBottomHouseList = (HorizontalScrollView) findViewById(R.id.ly_bottom_house_list);
        mListHouse = (RecyclerView) findViewById(R.id.list_house);
        mLyMore = (LinearLayout) findViewById(R.id.ly_more);
        mTvMore1 = (TextView) findViewById(R.id.tv_more1);
        mTvMore2 = (TextView) findViewById(R.id.tv_more2);
        // Starts empty; showHouseList fills it with the tapped community's data. Items are JSON
        // strings that the click listener parses.
        mAdapter = new MapGuanZhuHouseAdapter(mContext, new ArrayList<>());
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mListHouse.setLayoutManager(manager);
        mListHouse.setHasFixedSize(true);
        // 让recyclerview不可以获取焦点，解决：定义布局时用LinearLayout包裹，后recyclerview默认是获得焦点状态的bug 产生
        mListHouse.setFocusableInTouchMode(false);
        mListHouse.setFocusable(false);
        mListHouse.setAdapter(mAdapter);
        mAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Guards against RecyclerView.NO_POSITION (-1) when a click arrives for an item
                // being removed.
                if (position >= 0) {
                    String info = mAdapter.getItems().get(position);
                    if (TextUtils.isEmpty(info)) {
                        return;
                    }

                    // The item string is parsed into the entity class of the current type; if the
                    // type matches none of the four, house stays null and the click is ignored.
                    Object house = null;
                    if (mCurrentHouseType == HouseSourceType.ESF) {
                        house = JSON.parseObject(info, ESFEntity.class);
                    } else if (mCurrentHouseType == HouseSourceType.ZF) {
                        house = JSON.parseObject(info, ZFEntity.class);
                    } else if (mCurrentHouseType == HouseSourceType.YSL) {
                        house = JSON.parseObject(info, XFEntity.class);
                    } else if (mCurrentHouseType == HouseSourceType.XQ) {
                        house = JSON.parseObject(info, XQEntity.class);
                    }
                    if (house != null) {
                        // ZF and ESF items open only when state is 1; any other state shows a
                        // "sold or missing" toast. After navigating, a browse record is saved with
                        // type code 1 for ZF or 2 for ESF and the current time.
                        if (house instanceof ZFEntity) {
                            ZFEntity zfHouse = (ZFEntity) house;

                            if (zfHouse.state != 1) {
                                CommonUtils.toast(mContext, "房源已售或不存在", 0);
                                return;
                            }

                            Bundle bundle = new Bundle();
                            bundle.putInt("position", position);
                            bundle.putString("houseId", String.valueOf(zfHouse.houseId));
                            bundle.putString("houseType", "1");
                            IntentUtil.gotoActivity(mContext, ZFHouseDetailsActivity.class, bundle);
                            // 保存浏览足迹
                            SeeHouseRecord record = new SeeHouseRecord(Long.valueOf(zfHouse.houseId), System.currentTimeMillis(), JSON.toJSONString(zfHouse), 1);
                            SeeHouseRecordUtils.saveSeeHouseRecord(mContext, record);
                        } else if (house instanceof ESFEntity) {
                            ESFEntity esfHouse = (ESFEntity) house;

                            if (esfHouse.state != 1) {
                                CommonUtils.toast(mContext, "房源已售或不存在", 0);
                                return;
                            }

                            Bundle bundle = new Bundle();
                            bundle.putString("houseId", "" + esfHouse.houseId);
                            bundle.putString("houseType", String.valueOf(2));
                            bundle.putString("imageUrl", esfHouse.imageUrl);
                            // The detail screen receives the followed flag as the string "1" or
                            // "0", not as a boolean.
                            bundle.putString("collectioned", esfHouse.collected ? "1" : "0");
                            bundle.putParcelable("AndroidHouse", esfHouse);
                            ArouteGoActivityUtil.goToActivity("/house/esfDetail", bundle);
                            // 保存浏览足迹
                            SeeHouseRecord record = new SeeHouseRecord(Long.valueOf(esfHouse.houseId), System.currentTimeMillis(), JSON.toJSONString(esfHouse), 2);
                            SeeHouseRecordUtils.saveSeeHouseRecord(mContext, record);
                        } else if (house instanceof XQEntity) {
                            XQEntity comHouse = (XQEntity) house;
                            Bundle bundle = new Bundle();
                            bundle.putString("comId", String.valueOf(comHouse.id));
                            bundle.putParcelable("XqEntity", comHouse);
                            IntentUtil.gotoActivity(mContext, XQDetailsActivity.class, bundle);
                        } else if (house instanceof XFEntity) {
                            XFEntity xfHouse = (XFEntity) house;
                            Bundle bundle = new Bundle();
                            bundle.putString("houseId", String.valueOf(xfHouse.id));
                            bundle.putString("houseType", "3");
                            IntentUtil.gotoActivity(mContext, XFHouseDetailsActivity.class, bundle);
                        }
                    }
                }
            }

            @Override
            public void onViewClick(View view) {
            }
        });

        // The five buttons all go to onClick, which dispatches on the view id.
        findViewById(R.id.iv_map_return).setOnClickListener(this);
        findViewById(R.id.tv_map_esf).setOnClickListener(this);
        findViewById(R.id.tv_map_zf).setOnClickListener(this);
        findViewById(R.id.tv_map_xf).setOnClickListener(this);
        findViewById(R.id.tv_map_xq).setOnClickListener(this);
        findViewById(R.id.ly_more).setOnClickListener(this);


        //初始化
        initShowType();
        // Map setup must come before initLocation and before any marker drawing, since both use
        // mBaiduMap; refreshUIByType then paints the tabs for the type read from the intent.
        initMapConfig();
        initLocation();
        refreshUIByType();
    }


    private void initShowType() {
        switch (mCurrentHouseType) {
            case ZF:
                break;
            case ESF:
                break;
            case XQ:
                break;
            case YSL:
                break;
        }
    }

    private void initMapConfig() {
        mBaiduMap = mMapView.getMap();
        // Zoom is clamped to 6 to 20 and starts at 10; the level thresholds used by
        // MapUtil.getGuanZhuanMapCurrentType fall inside this range.
        mBaiduMap.setMaxAndMinZoomLevel(20f, 6f);
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(10f);
        mBaiduMap.setMapStatus(msu);
        // 隐藏地图上缩放和比例尺控件
        mMapView.showZoomControls(false);
        // Rotation, overlook and compass are disabled below, so the map status only changes by pan
        // and zoom.
        mMapView.showScaleControl(false);
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        //地图旋转手势
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
        //俯视手势
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        //设置指南针
        mBaiduMap.getUiSettings().setCompassEnabled(false);
        //地图监听
        mBaiduMap.setOnMapStatusChangeListener(new MyMapStatusChangeListener());
        // 设置定位图层的配置（定位模式，是否允许方向信息，用户自定义定位图标）
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, false, null));
        //添加覆盖物点击事件
        mBaiduMap.setOnMarkerClickListener(new MyMarkerClickListener());
        //地图点击
        mBaiduMap.setOnMapClickListener(this);
    }

    /**
     * Centers on the user's selected city at zoom 10 with an animation. The marker drawing in
     * getData later moves the camera again when data arrives.
     */
    private void initLocation() {
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(AppSettingUtil.getSelectedCityLatLng(mContext)).zoom(10f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    //  重写点击事件 增加统计
    @Override
    public void onClick(View view) {
        DSAgent.onClickView(view);
        int id = view.getId();
        if (id == R.id.iv_map_return) {
            finish();
        } else if (id == R.id.tv_map_esf) {
            // Tapping the tab that is already selected does nothing, so the same data is not
            // fetched twice.
            if (mCurrentHouseType == HouseSourceType.ESF) return;
            mCurrentHouseType = HouseSourceType.ESF;
            refreshUIByType();
            // getData clears the map and mapData before the request, so switching tabs removes the
            // old type's markers at once, even when offline.
            getData("/collectionMap/esfCollectionMap");
        } else if (id == R.id.tv_map_zf) {
            if (mCurrentHouseType == HouseSourceType.ZF) return;

            mCurrentHouseType = HouseSourceType.ZF;
            refreshUIByType();
            getData("/collectionMap/zfCollectionMap");
        } else if (id == R.id.tv_map_xf) {
            if (mCurrentHouseType == HouseSourceType.YSL) return;

            mCurrentHouseType = HouseSourceType.YSL;
            refreshUIByType();
            getData("/collectionMap/xfCollectionMap");
        } else if (id == R.id.tv_map_xq) {
            if (mCurrentHouseType == HouseSourceType.XQ) return;

            mCurrentHouseType = HouseSourceType.XQ;
            refreshUIByType();
            getData("/collectionMap/comCollectionMap");
        } else if (id == R.id.ly_more) {
            // "More" opens the region list for the community of the open marker, only for ESF
            // (showType 1) and ZF (showType 2). With no open marker, or no entity on it, nothing
            // happens.
            if (mCurrentHouseType == HouseSourceType.ESF) {
                MapGuanZhuEntity guanZhuEntity = MapUtil.getMapGuanZhuEntity(mHouseMarkerClicked);
                if (guanZhuEntity != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("disName", guanZhuEntity.comName);
                    bundle.putString("disId", String.valueOf(guanZhuEntity.comId));
                    bundle.putString("cityCode", guanZhuEntity.cityCode);
                    bundle.putInt("type", 1);
                    bundle.putInt("showType", 1);
                    IntentUtil.gotoActivity(this, RegionListActivity.class, bundle);
                }
            } else if (mCurrentHouseType == HouseSourceType.ZF) {
                MapGuanZhuEntity guanZhuEntity = MapUtil.getMapGuanZhuEntity(mHouseMarkerClicked);
                if (guanZhuEntity != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("disName", guanZhuEntity.comName);
                    bundle.putString("disId", String.valueOf(guanZhuEntity.comId));
                    bundle.putString("cityCode", guanZhuEntity.cityCode);
                    bundle.putInt("type", 1);
                    bundle.putInt("showType", 2);
                    IntentUtil.gotoActivity(this, RegionListActivity.class, bundle);
                }
            }
        }
    }

    /**
     * 根据当前房源类型来更新界面ui
     */
    private void refreshUIByType() {
        // For each of the four tabs, loads the default and selected icons and sets their bounds to
        // their minimum size, because setCompoundDrawables draws with the bounds already set. The
        // tab matching mCurrentHouseType gets the selected icon and the #E03026 text color; the
        // others get the default icon and black text.
        Drawable drawable_esf_default = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_map_guanzhu_esf_default);
        drawable_esf_default.setBounds(0, 0, drawable_esf_default.getMinimumWidth(), drawable_esf_default.getMinimumHeight());
        Drawable drawable_esf_selected = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_map_guanzhu_esf_selected);
        drawable_esf_selected.setBounds(0, 0, drawable_esf_selected.getMinimumWidth(), drawable_esf_selected.getMinimumHeight());
        mTvMapEsf.setCompoundDrawables(null, mCurrentHouseType == HouseSourceType.ESF ? drawable_esf_selected : drawable_esf_default, null, null);
        mTvMapEsf.setTextColor(mCurrentHouseType == HouseSourceType.ESF ? Color.parseColor("#E03026") : Color.parseColor("#000000"));

        Drawable drawable_zf_default = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_map_guanzhu_zf_default);
        drawable_zf_default.setBounds(0, 0, drawable_zf_default.getMinimumWidth(), drawable_zf_default.getMinimumHeight());
        Drawable drawable_zf_selected = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_map_guanzhu_zf_selected);
        drawable_zf_selected.setBounds(0, 0, drawable_zf_selected.getMinimumWidth(), drawable_zf_selected.getMinimumHeight());
        mTvMapZf.setCompoundDrawables(null, mCurrentHouseType == HouseSourceType.ZF ? drawable_zf_selected : drawable_zf_default, null, null);
        mTvMapZf.setTextColor(mCurrentHouseType == HouseSourceType.ZF ? Color.parseColor("#E03026") : Color.parseColor("#000000"));

        Drawable drawable_xf_default = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_map_guanzhu_xf_default);
        drawable_xf_default.setBounds(0, 0, drawable_xf_default.getMinimumWidth(), drawable_xf_default.getMinimumHeight());
        Drawable drawable_xf_selected = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_map_guanzhu_xf_selected);
        drawable_xf_selected.setBounds(0, 0, drawable_xf_selected.getMinimumWidth(), drawable_xf_selected.getMinimumHeight());
        mTvMapXf.setCompoundDrawables(null, mCurrentHouseType == HouseSourceType.YSL ? drawable_xf_selected : drawable_xf_default, null, null);
        mTvMapXf.setTextColor(mCurrentHouseType == HouseSourceType.YSL ? Color.parseColor("#E03026") : Color.parseColor("#000000"));

        Drawable drawable_xq_default = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_map_guanzhu_xq_default);
        drawable_xq_default.setBounds(0, 0, drawable_xq_default.getMinimumWidth(), drawable_xq_default.getMinimumHeight());
        Drawable drawable_xq_selected = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_map_guanzhu_xq_selected);
        drawable_xq_selected.setBounds(0, 0, drawable_xq_selected.getMinimumWidth(), drawable_xq_selected.getMinimumHeight());
        mTvMapXq.setCompoundDrawables(null, mCurrentHouseType == HouseSourceType.XQ ? drawable_xq_selected : drawable_xq_default, null, null);
        mTvMapXq.setTextColor(mCurrentHouseType == HouseSourceType.XQ ? Color.parseColor("#E03026") : Color.parseColor("#000000"));
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // showTitle does nothing unless the bottom list is visible, so taps on an idle map are
        // harmless.
        showTitle();
    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {
        showTitle();
    }

    /**
     * 展示房源底部列表
     */
    private void showHouseList(MapGuanZhuEntity guanZhuEntity) {
        // One marker view is reused to render every icon, since fromView takes a bitmap snapshot
        // of the view at each call. Markers whose comName equals the tapped one get the
        // highlighted icon and z-index 100; all others get the normal icon and z-index 15.
        if (guanZhuEntity == null) return;
        View markerView = MapUtil.getGuanZhuThirdMarkerView(mContext, mCurrentHouseType);
        for (Marker marker : mHouseMarkerList) {
            MapGuanZhuEntity itemEntity = MapUtil.getMapGuanZhuEntity(marker);
            if (itemEntity.comName.equals(guanZhuEntity.comName)) {
                MapUtil.setGuanZhuThirdMarkerViewInfo(markerView, itemEntity, mCurrentHouseType, true);
                marker.setIcon(BitmapDescriptorFactory.fromView(markerView));
                marker.setZIndex(100);
            } else {
                MapUtil.setGuanZhuThirdMarkerViewInfo(markerView, itemEntity, mCurrentHouseType, false);
                marker.setIcon(BitmapDescriptorFactory.fromView(markerView));
                marker.setZIndex(15);
            }
        }

        // Reset first so that a previous ESF setting does not carry over. For ESF it is turned on
        // only when the stored home switches contain "findhouse_yijia" with value "1".
        mAdapter.setShowYiJia(false);
        if (mCurrentHouseType == HouseSourceType.ESF) {
            NewHomeInfoEntity homeInfoEntity = MMKVUtil.decodeHomeBasic();
            if (homeInfoEntity != null && homeInfoEntity.getEsfListSwitchs() != null) {
                Map<String, String> switchs = homeInfoEntity.getEsfListSwitchs();
                if (switchs.containsKey("findhouse_yijia")) {
                    boolean isShowYiJia = "1".equals(switchs.get("findhouse_yijia"));
                    mAdapter.setShowYiJia(isShowYiJia);
                }
            }
            // ESF and ZF show the "more" button with the community's count, for example sellCount
            // 5 gives "(5套)"; every other type hides it.
            mLyMore.setVisibility(View.VISIBLE);
            mTvMore1.setText("同小区\n在售");
            mTvMore2.setText(String.format("(%d套)", guanZhuEntity.sellCount));
        } else if (mCurrentHouseType == HouseSourceType.ZF) {
            mLyMore.setVisibility(View.VISIBLE);
            mTvMore1.setText("同小区\n在租");
            mTvMore2.setText(String.format("(%d套)", guanZhuEntity.sellCount));
        } else {
            mLyMore.setVisibility(View.GONE);
        }

        // The list is filled before hiddenTitle makes it visible, so the slide-in animation shows
        // content.
        mAdapter.addItems(guanZhuEntity.data, mCurrentHouseType);
        hiddenTitle();
    }

    @Override
    public void onBackPressed() {
        // With a marker open, back collapses the list instead of leaving. If the list is not yet
        // visible, for example during the 500 ms delay after a level-2 tap, showTitle does nothing
        // and the activity stays open.
        if (mHouseMarkerClicked != null) {
            showTitle();
        } else {
            finish();
        }
    }

    /**
     * Bound in initView and written only by showHouseList.
     */
    private TextView mTvMore1;
    private TextView mTvMore2;

    /**
     * 收起标题
     */
    public void hiddenTitle() {
        // Runs only while the list is hidden, so repeated calls do not replay the animation. Three
        // 250 ms animations start together: the title slides up 200 dp and becomes GONE at its
        // end, the list slides in from 300 dp below, and the operation panel slides 70 dp right.
        // fillAfter holds each view at its end position until the final listener clears the
        // animations.
        if (mLyBottomHouseList.getVisibility() != View.VISIBLE) {
            mLyBottomHouseList.setVisibility(View.VISIBLE);
            TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -DeviceUtil.dpToPx(mContext, 200));
            anim.setDuration(250);
            anim.setFillAfter(true);
            anim.setInterpolator(new AccelerateInterpolator());
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    lyTitle.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            TranslateAnimation botomAnim = new TranslateAnimation(0, 0, DeviceUtil.dpToPx(mContext, 300), 0);
            botomAnim.setDuration(250);
            botomAnim.setFillAfter(true);
            botomAnim.setInterpolator(new AccelerateInterpolator());
            botomAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            lyTitle.startAnimation(anim);
            mLyBottomHouseList.startAnimation(botomAnim);

            TranslateAnimation mapTypeAnim = new TranslateAnimation(0, DeviceUtil.dpToPx(mContext, 70), 0, 0);
            mapTypeAnim.setDuration(250);
            mapTypeAnim.setFillAfter(true);
            mapTypeAnim.setInterpolator(new AccelerateInterpolator());
            mapTypeAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The panel is scrolled by the same 70 dp and hidden; showTitle scrolls back
                    // by -70 dp when it starts, so the two calls must stay paired.
                    layoutOpration.scrollBy(DeviceUtil.dpToPx(mContext, 70), 0);
                    layoutOpration.setVisibility(View.GONE);
                    // The panel animation's end clears all three views' animations; because all
                    // three run for 250 ms, they finish together.
                    lyTitle.clearAnimation();
                    mLyBottomHouseList.clearAnimation();
                    layoutOpration.clearAnimation();
                    lyTitle.invalidate();
                    mLyBottomHouseList.invalidate();
                    layoutOpration.invalidate();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            layoutOpration.startAnimation(mapTypeAnim);
        }
    }

    private void showTitle() {
        // The reverse of hiddenTitle; it runs only while the list is visible.
        if (mLyBottomHouseList.getVisibility() == View.VISIBLE) {
            lyTitle.setVisibility(View.VISIBLE);
            TranslateAnimation anim = new TranslateAnimation(0, 0, -DeviceUtil.dpToPx(mContext, 200), 0);
            anim.setDuration(250);
            anim.setFillAfter(true);
            anim.setInterpolator(new AccelerateInterpolator());
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                    // The list is marked GONE as soon as the title animation starts, so a
                    // hiddenTitle call made during this animation sees it hidden and can run
                    // again.
                    mLyBottomHouseList.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            TranslateAnimation botomAnim = new TranslateAnimation(0, 0, 0, DeviceUtil.dpToPx(mContext, 300));
            botomAnim.setDuration(250);
            botomAnim.setFillAfter(true);
            botomAnim.setInterpolator(new AccelerateInterpolator());
            botomAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            lyTitle.startAnimation(anim);
            mLyBottomHouseList.startAnimation(botomAnim);

            TranslateAnimation mapTypeAnim = new TranslateAnimation(DeviceUtil.dpToPx(mContext, 70), 0, 0, 0);
            mapTypeAnim.setDuration(250);
            mapTypeAnim.setFillAfter(true);
            mapTypeAnim.setInterpolator(new AccelerateInterpolator());
            mapTypeAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Undoes the +70 dp scroll that hiddenTitle applied, before the panel is shown
                    // and slides back from 70 dp.
                    layoutOpration.scrollBy(-DeviceUtil.dpToPx(mContext, 70), 0);
                    layoutOpration.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    lyTitle.clearAnimation();
                    mLyBottomHouseList.clearAnimation();
                    layoutOpration.clearAnimation();
                    lyTitle.invalidate();
                    mLyBottomHouseList.invalidate();
                    layoutOpration.invalidate();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            layoutOpration.startAnimation(mapTypeAnim);

            // Restores the open marker to the normal icon and z-index 15 by matching comName in
            // mHouseMarkerList. mHouseMarkerClicked is cleared only when such a marker is found.
            if (mHouseMarkerClicked != null) {
                View markerView = MapUtil.getGuanZhuThirdMarkerView(mContext, mCurrentHouseType);
                MapGuanZhuEntity guanZhuEntity = MapUtil.getMapGuanZhuEntity(mHouseMarkerClicked);
                for (Marker marker : mHouseMarkerList) {
                    MapGuanZhuEntity itemEntity = MapUtil.getMapGuanZhuEntity(marker);
                    if (itemEntity.comName.equals(guanZhuEntity.comName)) {
                        MapUtil.setGuanZhuThirdMarkerViewInfo(markerView, itemEntity, mCurrentHouseType, false);
                        marker.setIcon(BitmapDescriptorFactory.fromView(markerView));
                        marker.setZIndex(15);
                        mHouseMarkerClicked = null;
                        break;
                    }
                }
            }
        }
    }

    /**
     * 获取数据
     */
    public void getData(String url) {
        // mapData and the overlays are cleared before the network check, so offline the map stays
        // empty and the zoom listener redraws nothing.
        mapData = null;
        mBaiduMap.clear();
        if (!NetWorkUtil.isNetWorkConnected(mContext)) {
            CommonUtils.toast(mContext, "网络不给力", 2);
            return;
        }
        // The request sends no parameters; the endpoint alone decides which type is returned.
        Map params = new HashMap();
        Util.request(url, params, new CommonResultCallback<MapGuanZhuResult>(MapGuanZhuResult.class) {

            @Override
            public void onResult(MapGuanZhuResult result) {
                // The response can arrive after the user has left the screen; isFinishing skips
                // any UI work then.
                if (isFinishing()) return;
                // A failed flag or missing data is treated as "no followed listings" of the
                // current type, with a toast naming that type.
                if (result == null || !result.success || result.data == null) {
                    if (mCurrentHouseType == HouseSourceType.ESF) {
                        CommonUtils.toast(mContext, "您还没有关注的二手房", 2);
                    } else if (mCurrentHouseType == HouseSourceType.ZF) {
                        CommonUtils.toast(mContext, "您还没有关注的租房", 2);
                    } else if (mCurrentHouseType == HouseSourceType.YSL) {
                        CommonUtils.toast(mContext, "您还没有关注的新房", 2);
                    } else if (mCurrentHouseType == HouseSourceType.XQ) {
                        CommonUtils.toast(mContext, "您还没有关注的小区", 2);
                    }
                } else {
                    mapData = result.data;
                    // The server's deep value picks the first level shown. For 1 the cities are
                    // fitted into view. For 2 the view fits the districts that share the first
                    // entry's cityCode. For 3 it centers on the first entry's comId. Levels 2 and
                    // 3 both draw from secondData.
                    if (mapData.deep == 1) {
                        setFirstLevelMarkers(mapData, mCurrentHouseType, true);
                    } else if (mapData.deep == 2) {
                        if (mapData.secondData != null && mapData.secondData.size() > 0) {
                            String cityCode = mapData.secondData.get(0).cityCode;
                            setSecondLevelMarkers(mapData, mCurrentHouseType, cityCode);
                        }
                    } else if (mapData.deep == 3) {
                        if (mapData.secondData != null && mapData.secondData.size() > 0) {
                            String comId = "" + mapData.secondData.get(0).comId;
                            setThirdLevelMarkers(mapData, mCurrentHouseType, comId);
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) return;
                CommonUtils.toast(mContext, "网络不给力", 2);
            }
        });
    }

    /**
     * 集合点以城市为单位 (城一级覆盖物 )
     */
    void setFirstLevelMarkers(MapGuanZhuResult.DataBean dataBean, HouseSourceType houseType, boolean needFitBounds) {
        mBaiduMap.clear();
        mHouseMarkerClicked = null;
        mHouseMarkerList.clear();
        mCurrentLevelType = 1;
        if (dataBean == null) return;
        List<MapGuanZhuEntity> dataList = dataBean.firstData;
        if (dataList == null || dataList.size() < 1) return;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        //标记 相关
        List<Marker> markers = new ArrayList<>();
        for (MapGuanZhuEntity data : dataList) {
            View markerView = MapUtil.getGuanZhuFirstMarkerView(this, data, houseType, false);
            MarkerOptions option = new MarkerOptions()
                    .position(new LatLng(data.lat, data.lng)) // 坐标
                    .icon(BitmapDescriptorFactory.fromView(markerView)) // 样式
                    .anchor(0.5f, 0.5f)
                    .zIndex(1); // 层级
            //添加标记
            Marker marker = (Marker) mBaiduMap.addOverlay(option);
            Bundle bundle = new Bundle();
            bundle.putSerializable("houseType", houseType);
            bundle.putParcelable("houseData", data);
            marker.setExtraInfo(bundle);
            markers.add(marker);
            builder.include(marker.getPosition());
        }

        // With several cities, the view is fitted to all of them with 70 dp and 150 dp padding. If
        // the fit zooms in past 11 because the cities are close together, the view is re-centered
        // at zoom 9.5. A single city is centered at 9.5 directly.
        if (needFitBounds) {
            if (dataList.size() > 1) {
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(), DeviceUtil.dip2px(mContext, 70), DeviceUtil.dip2px(mContext, 150), DeviceUtil.dip2px(mContext, 70), DeviceUtil.dip2px(mContext, 150)));
                if (mBaiduMap.getMapStatus().zoom > 11) {
                    locateLevel(mBaiduMap.getMapStatus().target.latitude, mBaiduMap.getMapStatus().target.longitude, 1);
                }
            } else {
                locateLevel(dataList.get(0).lat, dataList.get(0).lng, 1);
            }
        }
    }

    /**
     * 集合点以行政区为单位 (区一级覆盖物 )
     */
    void setSecondLevelMarkers(MapGuanZhuResult.DataBean dataBean, HouseSourceType houseType, String cityCode) {
        mBaiduMap.clear();
        mHouseMarkerClicked = null;
        mCurrentLevelType = 2;
        mHouseMarkerList.clear();
        if (dataBean == null) return;
        List<MapGuanZhuEntity> dataList = dataBean.secondData;
        if (dataList == null || dataList.size() < 1) return;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        //标记 相关
        List<Marker> markers = new ArrayList<>();
        for (MapGuanZhuEntity data : dataList) {
            View markerView = MapUtil.getGuanZhuSecondMarkerView(mContext, data, houseType, false);
            MarkerOptions option = new MarkerOptions()
                    .position(new LatLng(data.lat, data.lng)) // 坐标
                    .icon(BitmapDescriptorFactory.fromView(markerView)) // 样式
                    .zIndex(9); // 层级
            //添加标记
            Marker marker = (Marker) mBaiduMap.addOverlay(option);
            Bundle bundle = new Bundle();
            bundle.putSerializable("houseType", houseType);
            bundle.putParcelable("houseData", data);
            marker.setExtraInfo(bundle);
            markers.add(marker);
            // An empty cityCode, which the zoom listener passes, means no entry enters the bounds
            // and the camera is not moved.
            if (!TextUtils.isEmpty(cityCode) && data.cityCode.equals(cityCode)) {
                builder.include(marker.getPosition());
            }
        }
        if (!TextUtils.isEmpty(cityCode)) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(), DeviceUtil.dip2px(mContext, 70), DeviceUtil.dip2px(mContext, 150), DeviceUtil.dip2px(mContext, 70), DeviceUtil.dip2px(mContext, 150)));
            float zoom = mBaiduMap.getMapStatus().zoom;
            // The fitted zoom is kept between 11.5 and 13; outside that range the view re-centers
            // at zoom 12. For example, one district fitted at zoom 16 is moved back to 12.
            if (zoom > 13 || zoom < 11.5) {
                locateLevel(mBaiduMap.getMapStatus().target.latitude, mBaiduMap.getMapStatus().target.longitude, 2);
            }
        }

    }

    /**
     * 集合点以小区为单位  (小区级覆盖物)
     *
     * @param comId 要定位到的小区id，为空时不定位
     */
    void setThirdLevelMarkers(MapGuanZhuResult.DataBean dataBean, HouseSourceType houseType, String comId) {
        mBaiduMap.clear();
        mCurrentLevelType = 3;
        if (dataBean == null) return;
        List<MapGuanZhuEntity> dataList = dataBean.secondData;
        if (dataList == null || dataList.size() < 1) return;
        MapGuanZhuEntity curClickEntity = null;
        if (mHouseMarkerClicked != null) {
            curClickEntity = MapUtil.getMapGuanZhuEntity(mHouseMarkerClicked);
        }
        //标记 相关
        View markerView = MapUtil.getGuanZhuThirdMarkerView(mContext, houseType);
        List<OverlayOptions> options = new ArrayList<>();
        MarkerOptions option;
        // These stay 0 unless an entry's comId equals the requested comId; the last matching entry
        // wins.
        double lat = 0;
        double lng = 0;
        for (MapGuanZhuEntity data : dataList) {
            if (curClickEntity != null && curClickEntity.comName.equals(data.comName)) {
                MapUtil.setGuanZhuThirdMarkerViewInfo(markerView, data, mCurrentHouseType, true);
                option = new MarkerOptions()
                        .position(new LatLng(data.lat, data.lng)) // 坐标
                        .icon(BitmapDescriptorFactory.fromView(markerView)) // 样式
                        .zIndex(100); // 层级
            } else {
                MapUtil.setGuanZhuThirdMarkerViewInfo(markerView, data, mCurrentHouseType, false);
                option = new MarkerOptions()
                        .position(new LatLng(data.lat, data.lng)) // 坐标
                        .icon(BitmapDescriptorFactory.fromView(markerView)) // 样式
                        .zIndex(15); // 层级
            }
            options.add(option);
            if (!TextUtils.isEmpty(comId) && String.valueOf(data.comId).equals(comId)) {
                lat = data.lat;
                lng = data.lng;
            }
        }
        //添加标记
        List<Overlay> markers = mBaiduMap.addOverlays(options);

        if (!TextUtils.isEmpty(comId)) {
            locateLevel(lat, lng, 3);
        }

        // Drops the previous third-level markers before the list is refilled, so showHouseList and
        // showTitle walk only the markers drawn now.
        if (mHouseMarkerList.size() > 0) {
            for (Marker marker : mHouseMarkerList) {
                marker.remove();
            }
            mHouseMarkerList.clear();
        }

        for (int i = 0; i < markers.size(); i++) {
            Marker marker = (Marker) markers.get(i);
            Bundle bundle = new Bundle();
            bundle.putSerializable("houseType", houseType);
            bundle.putParcelable("houseData", dataList.get(i));
            marker.setExtraInfo(bundle);
            mHouseMarkerList.add(marker);
        }
    }

    /**
     * 地图定位缩放到指定层级
     */
    public void locateLevel(double lat, double lng, int level) {
        // The level is stored before the camera moves, so when the move ends the status listener
        // finds it unchanged and does not redraw. Levels 1, 2 and 3 use zoom 9.5, 12 and 14; any
        // other level only sets the field.
        this.mCurrentLevelType = level;
        MapStatus.Builder builder = new MapStatus.Builder();
        switch (level) {
            case 1:
                builder.target(new LatLng(lat, lng)).zoom(9.5f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                break;
            case 2:
                builder.target(new LatLng(lat, lng)).zoom(12f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                break;
            case 3:
                builder.target(new LatLng(lat, lng)).zoom(14f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                break;
        }
    }

    // 地图层级变化监听
    private class MyMapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener {
        //地图状态改变结束
        @Override
        public void onMapStatusChangeFinish(MapStatus status) {
            if (isFinishing()) return;
            // Maps the new zoom to a level 1 to 3 through MapUtil. Only the level matters here;
            // panning within one level never redraws.
            int level = MapUtil.getGuanZhuanMapCurrentType(status);
            mBaiduMap.hideInfoWindow();
            // Staying at level 1 needs no work.
            if (mCurrentLevelType == level && level == 1) {
                return;
            }

            //判断是否需要展开标题
            if (mCurrentLevelType > level) {
                if (layoutOpration.getVisibility() != View.VISIBLE) showTitle();
            }

            // When the level changes, that level is redrawn from the cached mapData without moving
            // the camera (false or an empty id). For example, zooming in from 12 to 14 draws every
            // community in place.
            if (mCurrentLevelType != level) {
                mCurrentLevelType = level;

                //根据当前状态展示覆盖物
                if (mCurrentLevelType == 1) {
                    setFirstLevelMarkers(mapData, mCurrentHouseType, false);
                } else if (mCurrentLevelType == 2) {
                    setSecondLevelMarkers(mapData, mCurrentHouseType, "");
                } else if (mCurrentLevelType == 3) {
                    setThirdLevelMarkers(mapData, mCurrentHouseType, "");
                }
            }
        }

        /**
         * The other status callbacks are not used; all work is done once a change has finished.
         */
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
        }
    }

    //marker 点击事件
    private class MyMarkerClickListener implements BaiduMap.OnMarkerClickListener {

        @Override
        public boolean onMarkerClick(final Marker marker) {
            // A tap on a marker with no entity is consumed and ignored; returning true stops the
            // map from handling the tap further.
            final MapGuanZhuEntity guanZhuEntity = MapUtil.getMapGuanZhuEntity(marker);
            if (guanZhuEntity == null) return true;

            // Level 1 taps drill down to the districts of that city. Level 2 taps draw the
            // communities centered on the tapped comId. Level 3 taps open the listing list
            // immediately.
            switch (mCurrentLevelType) {
                case 1:
                    //放大到二级
                    setSecondLevelMarkers(mapData, mCurrentHouseType, guanZhuEntity.cityCode);
                    // Set again after the call, since the camera move started inside
                    // setSecondLevelMarkers ends later through the status listener.
                    mCurrentLevelType = 2;
                    break;
                case 2:
                    // Entries with comId 0 or below still redraw level 3 but open no list.
                    if (guanZhuEntity.comId > 0) {
                        // 延迟展示房源列表
                        mHouseMarkerClicked = marker;
                        // showHouseList runs 500 ms later, after setThirdLevelMarkers below has
                        // rebuilt mHouseMarkerList, so its highlight loop walks the new
                        // third-level markers.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishing()) return;
                                showHouseList(guanZhuEntity);
                            }
                        }, 500);
                    }

                    //把 小区覆盖物设置 包含当前 点击小区带值
                    setThirdLevelMarkers(mapData, mCurrentHouseType, "" + guanZhuEntity.comId);
                    // Set again after the redraw; the redraw's locateLevel already stored 3, so
                    // the zoom listener does not redraw once more.
                    mCurrentLevelType = 3;
                    break;
                case 3:
                    mHouseMarkerClicked = marker;
                    showHouseList(guanZhuEntity);
                    break;
            }
            return true;
        }
    }

}
