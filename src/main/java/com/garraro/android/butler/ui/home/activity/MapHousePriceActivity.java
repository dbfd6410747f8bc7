/*
 * Shows a Baidu map centred on the device's location, asks the backend for nearby housing
 * developments around a map point, and draws each one as a marker showing its name and average
 * price. Tapping a marker returns that item's lpId to the caller as the result and closes the
 * screen. The flow runs onCreate, then initView, then initLocation, which wires the map listeners
 * and starts periodic location fixes. Each fix stores currentLatLng, and only a requested fix
 * moves the camera. Map load and every finished pan or zoom call getData with a centre point,
 * which delegates to getDatas, whose callback replaces all markers and marker2Bean together. Two
 * shared flags, isRequireLocate and isChangeRefresh, control when the camera jumps and when a map
 * move skips a query.
 */
package com.garraro.android.butler.ui.home.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.entity.MapHousePriceItemEntity;
import com.garraro.android.butler.ui.home.event.MapHousePriceEvent;
import com.garraro.android.butler.ui.home.fragment.MapHousePriceSearchViewFragment;
import com.garraro.android.butler.utils.CommonUtil;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

/**
 * 描述： 附近楼盘均价<br>
 */
public class MapHousePriceActivity extends BaseActivity implements View.OnClickListener {


    // 定位相关
    private LocationClient mLocClient;
    /**
     * Registered with the LocationClient in initLocation, so every location fix arrives through
     * onReceiveLocation.
     */
    public MyLocationListener myListener = new MyLocationListener();
    private Context mContext;
    /**
     * When true, the next location fix recentres the camera and then clears this flag. The
     * location button and a return from system settings set it again.
     */
    boolean isRequireLocate = true;
    /**
     * When false, the next onMapStatusChangeFinish skips its query and sets this back to true.
     * getDatas clears it just before its own camera animation, so that move does not start a
     * second request.
     */
    boolean isChangeRefresh = true;
    /**
     * Search radius in metres, sent as the "radius" parameter and passed to the search fragment.
     * It keeps 1000 until onMapLoaded replaces it with calculateDistance.
     */
    private double radius = 1000;

    /**
     * Request code for the system settings screen; onActivityResult matches on it.
     */
    public static final int REQUEST_CODE = 1;

    //百度地图
    private MapView mMapView;
    /**
     * Stays null until initLocation fetches it from mMapView.
     */
    private BaiduMap mBaiduMap;

    //view
    private ImageView mIbtnConfirm;
    private TextView mTvTitle;

    //房源缓存
    private HashMap<Marker, MapHousePriceItemEntity> marker2Bean = new HashMap<>();

    // 定位坐标
    private LatLng currentLatLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for showPermissionDialog, which is called from inside the location listener.
        mContext = this;
        initView();
    }


    /**
     * setContentView must run before the findViewById calls. initLocation runs last because it
     * needs mMapView.
     */
    private void initView() {
        setContentView(R.layout.activity_mapview);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIbtnConfirm = (ImageView) findViewById(R.id.iv_confirm);
        mMapView = (MapView) findViewById(R.id.mv_price);
        findViewById(R.id.tv_location).setOnClickListener(this);
        findViewById(R.id.iv_return).setOnClickListener(this);
        findViewById(R.id.iv_confirm).setOnClickListener(this);

        mTvTitle.setText("附近楼盘");
        mIbtnConfirm.setVisibility(View.VISIBLE);
        mIbtnConfirm.setImageDrawable(ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_search_black));
        initLocation();

    }

    /**
     * MapView lifecycle calls are forwarded from the matching activity callbacks, as the map SDK
     * requires.
     */
    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    /**
     * Location updates stop before the map is destroyed.
     */
    @Override
    protected void onDestroy() {
        marker2Bean.clear();
        if (mLocClient != null) {
            mLocClient.stop();
        }
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        // A null mMapView makes any late onReceiveLocation callback return early.
        mMapView = null;
        super.onDestroy();
    }

    /*************************************************************定位**********************************************************************************************************/
    private void initLocation() {
        // 不显示比例尺和缩放图标
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        // The map must be fetched here, before the listeners below are attached to it.
        mBaiduMap = mMapView.getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // NORMAL mode with no direction arrow and the default icon, so the camera does not follow
        // the user on its own. Recentring is done by hand in onReceiveLocation.
        mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, false, null));

        mBaiduMap.setOnMapLoadedCallback(new MyMapLoadedListener());

        mBaiduMap.setOnMarkerClickListener(new MyMarkerClickListener());

        mBaiduMap.setOnMapStatusChangeListener(new MyMapStatusChangeListener());
        // Any setup failure is only printed, which can leave mLocClient null. onClick and
        // onDestroy check for that.
        try {
            // Privacy consent is set before the LocationClient is constructed.
            LocationClient.setAgreePrivacy(true);
            // 定位初始化
            mLocClient = new LocationClient(this);
            // 注册定位监听
            mLocClient.registerLocationListener(myListener);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);// 打开gps
            // bd09ll coordinates match the coordinate system of the Baidu map, so fixes can be
            // plotted directly.
            option.setCoorType("bd09ll"); // 设置坐标类型
            // A fix is delivered every 1000 ms, so currentLatLng keeps updating even when the
            // camera does not move.
            option.setScanSpan(1000);
            mLocClient.setLocOption(option);
            mLocClient.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 地图监听事件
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
            // Runs after every finished camera change, including user pans and zooms, and queries
            // around the new centre.
            if (isChangeRefresh) {
                //获取屏幕中心点并查询房源
                Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                Point screenCenterPoint = new Point();
                display.getSize(screenCenterPoint);
                // Half the display size gives the centre pixel. For example, a 1080x1920 display
                // gives (540, 960).
                Point screenCenter = new Point(screenCenterPoint.x / 2, screenCenterPoint.y / 2);
                Projection projection = mBaiduMap.getProjection();
                // If no projection is available, the query falls back to the last known fix, if
                // there is one.
                if (projection != null) {
                    LatLng latLng = projection.fromScreenLocation(screenCenter);
                    getData(latLng);
                } else {
                    if (currentLatLng != null) {
                        getData(currentLatLng);
                    }
                }
            }
            // Reset on every call, so a suppressed refresh is skipped only once.
            isChangeRefresh = true;
        }
    }

    /**
     * 地图加载完成
     */
    private class MyMapLoadedListener implements BaiduMap.OnMapLoadedCallback {
        /**
         * The projection is usable once the map has loaded, so the radius is computed here. If no
         * fix has arrived yet, the first query waits for the camera move that the first fix
         * triggers.
         */
        @Override
        public void onMapLoaded() {
            //获取半径
            radius = calculateDistance();
            if (currentLatLng != null) {
                getData(currentLatLng);
            }
        }
    }

    /**
     * 地图MARKER监听事件
     */
    private class MyMarkerClickListener implements BaiduMap.OnMarkerClickListener {
        @Override
        public boolean onMarkerClick(Marker marker) {
            Intent intent = new Intent();
            // The tapped marker is looked up in marker2Bean to find the entity whose lpId is
            // returned.
            intent.putExtra("lpId", String.valueOf(marker2Bean.get(marker).lpId));
            setResult(RESULT_OK, intent);
            finish();
            // Returning true consumes the click.
            return true;
        }
    }


    /**
     * 获取半径(屏幕中心点到右下角的距离)
     */
    private double calculateDistance() {
        // Measures the map distance from the screen centre to the bottom-right pixel.
        // screenCenterPoint still holds the full display size, so on 1080x1920 the two points are
        // (1080, 1920) and (540, 960). The result is only computed on map load, so later zooms do
        // not change the radius.
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point screenCenterPoint = new Point();
        display.getSize(screenCenterPoint);
        Point screenCenter = new Point(screenCenterPoint.x / 2, screenCenterPoint.y / 2);
        Projection projection = mBaiduMap.getProjection();
        LatLng lb = projection.fromScreenLocation(screenCenterPoint);
        LatLng lc = projection.fromScreenLocation(screenCenter);
        return DistanceUtil.getDistance(lc, lb);
    }


    /**
     * 定位SDK监听函数
     */
    private class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())// 定位精度
                    .latitude(location.getLatitude())// 定位坐标纬度
                    .longitude(location.getLongitude())// 定位坐标经度
                    .build();
            // Moves the location dot on every fix, independent of the camera.
            mBaiduMap.setMyLocationData(locData);
            //保存当前定位坐标
            currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());

            // One-shot recentre on the first fix or after a relocate request.
            if (isRequireLocate) {
                isRequireLocate = false;
                // An invalid fix shows the permission dialog, but the camera still animates to
                // that coordinate.
                if (!isValidLatLng(currentLatLng.latitude, currentLatLng.longitude)) {
                    showPermissionDialog(mContext);
                }
                LatLng ll = new LatLng(currentLatLng.latitude, currentLatLng.longitude);
                MapStatus.Builder builder = new MapStatus.Builder();
                // Zoom 18 with the fix as target. The resulting status-change finish then queries
                // around the new centre.
                builder.target(ll).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }
    }

    /**
     * 判断定位是否有效
     */
    private boolean isValidLatLng(double latitude, double longitude) {
        // A latitude or longitude equal to 0 or Double.MIN_VALUE counts as no fix. For example,
        // (0, 116.4) is rejected.
        if (latitude == Double.MIN_VALUE ||
                latitude == 0 ||
                longitude == Double.MIN_VALUE ||
                longitude == 0) {
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // The click is recorded for statistics before it is handled.
        DSAgent.onClickView(v);
        switch (v.getId()) {
            //返回
            case R.id.iv_return:
                finish();
                break;
            //搜索
            case R.id.iv_confirm:
                // The search fragment is laid over the content view, receives the current radius,
                // and is removed again by the back key. commitAllowingStateLoss lets the commit go
                // through even after state has been saved.
                getSupportFragmentManager().beginTransaction().add(android.R.id.content, MapHousePriceSearchViewFragment.newInstance(radius))
                        .addToBackStack("mapSearchViewFragment").commitAllowingStateLoss();
                break;
            //定位
            case R.id.tv_location:
                // The flag is set before requesting a fix, so the fix that comes back recentres
                // the camera.
                isRequireLocate = true;
                if (mLocClient != null) {
                    mLocClient.requestLocation();
                }
                break;
        }
    }

    /**
     * 地图房源(默认搜索和切换屏幕中心点搜索)
     */
    private void getData(LatLng centerPoint) {
        // Invalid centres, such as a (0, 0) projection, send no request.
        if (!isValidLatLng(centerPoint.latitude, centerPoint.longitude)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        //纬度
        map.put("lat", String.valueOf(centerPoint.latitude));
        //经度
        map.put("lng", String.valueOf(centerPoint.longitude));
        //半径
        map.put("radius", String.valueOf(radius));
        // false means the response does not move the camera, so the lat and lng arguments are
        // unused.
        getDatas(map, false, 0, 0);
    }

    /**
     * @param lat 纬度
     * @param lng 经度
     */
    public void getDatas(HashMap<String, String> map, final boolean isRequireLocate, final double lat, final double lng) {

        // The map is sent unchanged as the request parameters. The isRequireLocate parameter here
        // hides the field: when true, the response centres the camera on lat and lng.
        Util.request("/stewardnew/redirect/BDMapPrice", map, new CommonResultCallback<MapHousePriceEvent>(MapHousePriceEvent.class) {

            @Override
            public void onError(Call call, Exception e) {
                // No toast is shown if the activity is closing.
                if (!isFinishing()) {
                    CommonUtil.toast(MapHousePriceActivity.this, "请求失败", 0);
                }
            }

            @Override
            public void onResult(MapHousePriceEvent response) {
                // Responses that arrive after finish() are dropped.
                if (isFinishing()) {
                    return;
                }
                if (isRequireLocate) {
                    LatLng latLngCenter = new LatLng(lat, lng);
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(latLngCenter).zoom(18.0f);
                    // Cleared before animating, so the status-change finish this move causes does
                    // not query again.
                    isChangeRefresh = false;
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }
                ArrayList<MapHousePriceItemEntity> data = response.datas;
                // Only a successful response with a list replaces the markers. A failed or
                // empty-bodied response leaves the old ones in place.
                if (response.success && data != null) {
                    //移除所有overlay
                    mBaiduMap.clear();
                    marker2Bean.clear();
                    // An empty result clears the title.
                    if (data.size() < 1) {
                        mTvTitle.setText("");
                    }
                    for (int i = 0; i < data.size(); i++) {
                        MapHousePriceItemEntity priceItemEntity = data.get(i);
                        //布点
                        View view = setDisplayView(priceItemEntity, i);
                        LatLng latLng = new LatLng(priceItemEntity.lat, priceItemEntity.lng);
                        MarkerOptions option = new MarkerOptions()
                                .position(latLng)
                                .icon(BitmapDescriptorFactory.fromView(view))
                                .zIndex(9);
                        // addOverlay returns an Overlay, which is cast to Marker so it can be used
                        // as the cache key.
                        Marker marker = (Marker) mBaiduMap.addOverlay(option);
                        marker2Bean.put(marker, priceItemEntity);
                        // The first item puts its name in the title and its marker on top, and
                        // setDisplayView gives it the highlighted style.
                        if (i == 0) {
                            mTvTitle.setText(priceItemEntity.lpName);
                            marker.setToTop();
                        }
                    }
                }
            }
        });
    }

    /**
     * 权限
     */
    private void showPermissionDialog(Context mContext) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_dial_comfirm, null);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tv_comfirm);
        tvConfirm.setText("确定");
        TextView tvContent = (TextView) view.findViewById(R.id.tv_conten);
        final AlertDialog alert = new AlertDialog.Builder(mContext).create();
        alert.setCanceledOnTouchOutside(true);
        // The dialog is sized to half the screen width and height.
        alert.getWindow().setLayout(DeviceUtil.getScreenWidth(mContext) / 2, DeviceUtil.getScreenHeight(mContext) / 2);
        alert.show();
        // The custom layout is installed only after show().
        alert.getWindow().setContentView(view);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // Cancel falls back to lat and lng passed in the launching intent. If either is
                // missing, the dialog just closes.
                String lat = MapHousePriceActivity.this.getIntent().getStringExtra("lat");
                String lng = MapHousePriceActivity.this.getIntent().getStringExtra("lng");
                if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                    HashMap<String, String> map = new HashMap<>();
                    //纬度
                    map.put("lat", lat);
                    //经度
                    map.put("lng", lng);
                    //半径
                    map.put("radius", String.valueOf(radius));
                    // true, so the camera centres on these coordinates once the response arrives.
                    getDatas(map, true, Double.valueOf(lat), Double.valueOf(lng));
                }
                alert.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // Opens general system settings. On return, onActivityResult sets isRequireLocate
                // so the next fix recentres the camera.
                Intent mIntent = new Intent(Settings.ACTION_SETTINGS);
                startActivityForResult(mIntent, REQUEST_CODE);
                alert.dismiss();
            }
        });
        tvContent.setText(Html.fromHtml("无法获取到定位信息，是否打开权限？"));
    }

    /**
     * 布点图标设置
     */
    private View setDisplayView(MapHousePriceItemEntity priceItemEntity, int i) {
        // Builds a vertical name-over-price view that getDatas turns into a marker bitmap.
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        //楼盘名
        TextView textName = new TextView(this);
        textName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // A null or empty name becomes an empty string.
        textName.setText(TextUtils.isEmpty(priceItemEntity.lpName) ? "" : priceItemEntity.lpName);
        textName.setGravity(Gravity.CENTER_HORIZONTAL);
        textName.setPadding(DeviceUtil.dpToPx(10), DeviceUtil.dpToPx(6), DeviceUtil.dpToPx(10), DeviceUtil.dpToPx(1));
        linearLayout.addView(textName);
        //均价
        TextView textPrice = new TextView(this);
        textPrice.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // A price of 0 shows the pending-price text. Any other price is followed by the
        // per-square-metre unit.
        textPrice.setText(priceItemEntity.cjPrice == 0 ? "价格待定" : priceItemEntity.cjPrice + "元/m²");
        textPrice.setGravity(Gravity.CENTER_HORIZONTAL);
        textPrice.setPadding(DeviceUtil.dpToPx(10), DeviceUtil.dpToPx(1), DeviceUtil.dpToPx(10), DeviceUtil.dpToPx(6));

        // Index 0 gets the highlighted background with white text. Every other item gets the
        // default background with dark grey text.
        if (i == 0) {
            linearLayout.setBackgroundResource(R.drawable.map_lp_bg_click);
            textName.setTextColor(Color.parseColor("#FFFFFF"));
            textPrice.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            linearLayout.setBackgroundResource(R.drawable.map_lp_bg_default);
            textName.setTextColor(Color.parseColor("#333333"));
            textPrice.setTextColor(Color.parseColor("#333333"));
        }
        // The price is added second, so it sits below the name.
        linearLayout.addView(textPrice);
        return linearLayout;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE:
                // Coming back from settings makes the next fix recentre the map.
                isRequireLocate = true;
                break;
        }

    }
}
