/*
 * Shows a map either centred on a location passed in through extras or on the device's current
 * fix, and in the second case hands the fix back through a static callback. onCreate picks the
 * mode from the "latitude" extra: a non-zero value drops a pin there and hides the send button. A
 * zero value shows a progress dialog and configures a LocationClient, which onResume then starts.
 * MyLocationListenner pins each new fix, stores it in the shared static lastLocation and stops the
 * client; sendLocation reads that fix. A broadcast receiver shows toasts for the SDK's key-check
 * and network-error actions.
 */
package com.ralravik.lyj.chat.ui.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.utils.CommonUtils;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.R;
import com.netease.nim.uikit.api.model.location.LocationProvider;

public class BaiduMapActivity extends BaseActivity {

    private static final String TAG = "map";
    /**
     * Set in onCreate and cleared in onDestroy only if it still points at this activity, so
     * destroying an older instance does not wipe a newer one; the receiver uses it as the Toast
     * context.
     */
    public static BaiduMapActivity instance = null;
    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    private BaiduMap mBaiduMap;
    //定位模式
    private MyLocationConfiguration.LocationMode mCurrentMode;
    //SDK 广播监听
    private BaiduSDKReceiver mBaiduReceiver;
    String address;
    double longtitude;
    double latitude;

    //自定义标题栏
    RelativeLayout title;
    Button btnLocationSend;
    MapView bmapView;
    FrameLayout mMapViewContainer = null;
    /**
     * Bound to the same R.id.bmapView view as bmapView, and cleared together with instance in
     * onDestroy.
     */
    static MapView mMapView;
    ProgressDialog progressDialog;
    /**
     * Static and shared: written by the listener, cleared in onPause, read by sendLocation and
     * sendLocations.
     */
    static BDLocation lastLocation;
    int index = 0;
    /**
     * Static, so it outlives the activity instance; a result is delivered only if start was used
     * to open the screen.
     */
    private static LocationProvider.Callback callback;

    /**
     * Passes no extras, so onCreate reads latitude as 0 and the screen opens in
     * pick-current-location mode.
     */
    public static void start(Context context, LocationProvider.Callback c) {
        callback = c;
        context.startActivity(new Intent(context, BaiduMapActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.chat_activity_baidumap);

        setupView();

        Intent intent = getIntent();
        // Default 0 means both a missing extra and an exact latitude of 0 lead to the locate-me
        // branch below.
        latitude = intent.getDoubleExtra("latitude", 0);

        //地图类型、定位模式
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // Depends on setupView having bound mMapView first; calling it earlier would hit a null
        // view.
        mBaiduMap = mMapView.getMap();
        // Initial zoom 15; showMap and the location listener later animate to zoom 17.
        MapStatusUpdate zoomBy = MapStatusUpdateFactory.zoomTo(15);
        mBaiduMap.setMapStatus(zoomBy);

        initMapView();

        if (latitude == 0) {//位置信息为0，通过定位获取当前位置
            // My-location layer in normal mode without direction and with the default marker.
            mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(mCurrentMode, false, null));
            // Only creates and configures the client here; it begins locating in onResume, which
            // runs after onCreate.
            showMapWithLocationClient();
        } else {
            longtitude = intent.getDoubleExtra("longitude", 0);
            address = intent.getStringExtra("address");
            LatLng desLatLng = new LatLng(latitude, longtitude);
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(desLatLng));
            showMap(latitude, longtitude, address);//初始化地图地理位置
        }

        //动态注册网络、权限监听广播
        IntentFilter iFilter = new IntentFilter();
        //请检查您的key权限
        iFilter.addAction("permission check error");
        //网络连接错误
        iFilter.addAction("network error");
        mBaiduReceiver = new BaiduSDKReceiver();
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(mBaiduReceiver, iFilter);

        findViewById(R.id.backLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                onBackPressed();
            }
        });
    }

    /**
     * 初始化视图
     */
    private void setupView() {
        title = (RelativeLayout) findViewById(R.id.title);

        btnLocationSend = (Button) findViewById(R.id.btn_location_send);

        bmapView = (MapView) findViewById(R.id.bmapView);
        btnLocationSend.setText("发送");

        mMapView = (MapView) findViewById(R.id.bmapView);
    }

    private void showMap(double latitude, double longitude, String address) {
        // In view mode the send button is hidden, so a passed-in location cannot be sent back.
        btnLocationSend.setVisibility(View.GONE);
        LatLng desLatLng = new LatLng(latitude, longitude);
        OverlayOptions overlayOptions = new MarkerOptions().position(desLatLng) //必传参数
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_pin))  //必传参数
                .zIndex(4).draggable(true); //设置允许拖拽
        mBaiduMap.addOverlay(overlayOptions);
        //地图可视位置设置
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(desLatLng, 17);
        mBaiduMap.animateMapStatus(mapStatusUpdate);
    }

    private void showMapWithLocationClient() {
        progressDialog = new ProgressDialog(this);
        // Touching outside does not dismiss the spinner; cancelling it with back closes the whole
        // screen, since no location can be chosen without a fix.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在确定你的位置...");
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                finish();
            }
        });
        progressDialog.show();

        try {
            // The privacy-consent flag is set before the client is constructed, and the order
            // below keeps it that way.
            LocationClient.setAgreePrivacy(true);
            // 声明LocationClient类
            mLocClient = new LocationClient(this);
            mLocClient.registerLocationListener(myListener);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            // Fixes come back in bd09ll coordinates with full address data (addrType "all"), which
            // sendLocations reads through getAddress().
            option.setCoorType("bd09ll");
            // Requests repeat every 5000 ms until the listener stops the client after a new fix.
            option.setScanSpan(5000);
            option.addrType = "all";
            //设置定位模式为高精度
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            mLocClient.setLocOption(option);
        } catch (Exception e) {
            // Any exception here is only printed; mLocClient may stay null, which onPause,
            // onResume and onDestroy check, and the spinner remains until cancelled.
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();

        if (mLocClient != null)
            mLocClient.stop();
        // Dropping the fix on pause means that after returning, a fresh fix must arrive before
        // sending is possible.
        lastLocation = null;
    }

    @Override
    protected void onResume() {
        mMapView.onResume();

        if (mLocClient != null) {
            // Restarts locating on every resume, including the first one right after onCreate.
            mLocClient.start();//开始定位
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (null != mLocClient) {
            mLocClient.stop();
        }

        // 退出时销毁地图
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        unregisterReceiver(mBaiduReceiver);
        // Static references are cleared only by the instance that owns them.
        if (instance == this) {
            instance = null;
            mMapView = null;
        }
        super.onDestroy();
    }

    /**
     * 地图初始化
     */
    private void initMapView() {
        mMapView.setLongClickable(true);
    }

    /**
     * 定位监听
     */
    public class MyLocationListenner extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is ignored, so the progress dialog keeps showing.
            if (location == null)
                return;
            btnLocationSend.setEnabled(true);
            if (progressDialog != null)
                progressDialog.dismiss();

            // A fix with the same coordinates as the stored one returns early and keeps the
            // existing pin without redrawing.
            if (lastLocation != null) {
                if (lastLocation.getLatitude() == location.getLatitude()
                        && lastLocation.getLongitude() == location.getLongitude()) {
                    return;
                }
            }

            lastLocation = location;
            // Removes the previous pin so only the latest fix is marked.
            mBaiduMap.clear();
            LatLng latLng = new LatLng(lastLocation.getLatitude(),
                    lastLocation.getLongitude());
            OverlayOptions overlayOptions = new MarkerOptions().position(latLng) //必传参数
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_pin)) //必传参数
                    .zIndex(4).draggable(true); //设置允许拖拽
            mBaiduMap.addOverlay(overlayOptions);
            //地图可视位置设置
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng, 17);
            mBaiduMap.animateMapStatus(mapStatusUpdate);

            if (mLocClient != null) {
                // The client stops after the first fix that differs from the stored one; it runs
                // again only on the next onResume.
                mLocClient.stop();
            }

        }

        @Override
        public void onReceiveVdrLocation(BDLocation location) {
            // Fixes from this callback go only to the base class and never move the map or change
            // lastLocation.
            super.onReceiveVdrLocation(location);
        }
    }

    /**
     * 构造广播监听类，监听 SDK key 验证以及网络异常广播
     */
    public class BaiduSDKReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String s = intent.getAction();
            // Compares against the two action strings added to the filter in onCreate; other
            // actions are ignored.
            if (s.equals("permission check error")) {
                // Uses the static instance as context, which is valid only while this activity is
                // alive and the receiver is registered.
                Toast.makeText(BaiduMapActivity.instance, "key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置", Toast.LENGTH_SHORT).show();
            } else if (s.equals("network error")) {
                Toast.makeText(BaiduMapActivity.instance, "网络出错", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 定位发送位置
     */
    public void sendLocation(View view) {
        //发送数据
        sendLocations();
        // Uses the same null check as sendLocations, so the screen closes only after the callback
        // had a chance to run.
        if (lastLocation != null) {
            finish();
        }
    }

    private void sendLocations() {
        // With no fix yet this only shows a toast. sendLocation then keeps the screen open so
        // the user can retry.
        if (null == lastLocation) {
            CommonUtils.toast(mContext, "暂未获取到定位信息，请稍后再试", 2);
            return;
        }
        // Copies the fix into the fields before building the result.
        latitude = lastLocation.getLatitude();
        longtitude = lastLocation.getLongitude();
        String address = lastLocation.getAddress().address;
        Intent intent = new Intent();
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", latitude);
        // An empty or null address is replaced with placeholder text so the callback always gets a
        // non-empty string.
        if (TextUtils.isEmpty(address)) {
            address = "该位置信息暂无";
        }
        if (null != callback) {
            // Receives longitude first, then latitude, then address; without a callback from
            // start, nothing is delivered but sendLocation still finishes.
            callback.onSuccess(longtitude, latitude, address);
        }
    }
}
