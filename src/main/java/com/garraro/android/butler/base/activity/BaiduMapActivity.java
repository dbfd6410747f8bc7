/*
 * Map screen with two modes, chosen by the launching intent. With a non-zero "latitude" extra it
 * only shows that point and address and hides the send button. Otherwise it starts Baidu location
 * updates, moves a marker to each fix, and lets the user return the last fix to the caller through
 * sendLocation. showLocation is the shared drawing step: it recentres the map, replaces the single
 * marker and updates the address label. onDestroy stops location and nulls mapView, which the
 * listener checks so that late fixes are ignored.
 */
package com.garraro.android.butler.base.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.garraro.android.butler.R;

public class BaiduMapActivity extends BaseActivity implements BaiduMap.OnMarkerClickListener {
	MapView mapView;
	BaiduMap baiduMap;
	/**
	 * Points at the live activity; onDestroy clears it only while it still refers to this
	 * instance.
	 */
	public static BaiduMapActivity instance = null;
	ProgressDialog progressDialog;
	LocationClient locationClient;
	public BaiduLocationListener locationListener = new BaiduLocationListener();
	private Marker locationMarker;
	BitmapDescriptor markerIcon;
	Button sendButton = null;
	private TextView addressView;
	
	/**
	 * These three are filled only by location fixes, so in the view-only mode they keep their
	 * default values.
	 */
	private double latitude;
	private double longitude;
	private String address;
	private View popView;  
	private TextView popTitleView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baidumap);
		sendButton = (Button) findViewById(R.id.btn_location_send);
		mapView = (MapView) findViewById(R.id.bmapView);
		addressView = (TextView)findViewById(R.id.address);
		popView = LayoutInflater.from(this).inflate(
				R.layout.map_pop, null);
		popTitleView = (TextView)popView.findViewById(R.id.titleMap);
		popView.findViewById(R.id.address).setVisibility(View.GONE);
		baiduMap = mapView.getMap();
		baiduMap.setOnMarkerClickListener(this);
		instance = this;
		Intent intent = getIntent();
		double lat = intent.getDoubleExtra("latitude", 0D);
		// A missing extra and a latitude of exactly 0.0 both read as 0, so both take the locating
		// path.
		if (lat == 0D) {// 没有传入位置进行定位
			startLocation();
		} else {
			double lon = intent.getDoubleExtra("longitude", 0D);
			String address = intent.getStringExtra("address");
			sendButton.setVisibility(View.GONE);
			showLocation(lat, lon, address);
		}
	}
	//显示地图
	private void showLocation(double lat, double lon, String address) {
		LatLng ll = new LatLng(lat, lon);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
		baiduMap.animateMapStatus(u);
		
		BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.ic_store_mark_default);
		MarkerOptions option = new MarkerOptions().position(ll).icon(bd)
				.zIndex(9).draggable(true);
		// 在地图上添加标记
		if (locationMarker != null)
			locationMarker.remove();
		locationMarker = (Marker) (baiduMap.addOverlay(option));
		addressView.setText(address);
	}

	public void sendLocation(View v) {
		// Reuses the launching intent as the result, so the caller gets its own extras back plus
		// latitude, longitude and address from the last fix.
		Intent intent = getIntent();
		intent.putExtra("latitude", latitude);
		intent.putExtra("longitude", longitude);
		intent.putExtra("address", address);
		this.setResult(RESULT_OK, intent);
		finish();

		// Called after finish so that the slide animation applies to this activity's closing
		// transition.
		BaiduMapActivity.this.overridePendingTransition(
				R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}

	// 启动百度的定位功能
	private void startLocation() {
		progressDialog = new ProgressDialog(this);
		progressDialog
				.setCanceledOnTouchOutside(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("正在确定你的位置...");
		progressDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
					}
				});
		progressDialog.show();

		// 开启定位图层
		baiduMap.setMyLocationEnabled(true);

		// 百度地图定位模块
		// 定位初始化
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(this.locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A 1000 ms scan span asks for repeated fixes, and each one recentres the map and moves
		// the marker. Address lookup is requested so that getAddrStr is filled.
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	public class BaiduLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mapView == null)
				return;
			Log.d("map", "On location change received:" + location);
			Log.d("map", "addr:" + location.getAddrStr());
			// Enables sending once a fix is about to fill latitude, longitude and address, and
			// closes the waiting dialog.
			sendButton.setEnabled(true);
			if (progressDialog != null)
				progressDialog.dismiss();
			// 构造定位数据
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			baiduMap.setMyLocationData(locData);
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			address = location.getAddrStr();
			showLocation(location.getLatitude(), location.getLongitude(), location.getAddrStr());
			
		}

		public void onLocationUpdate(BDLocation location) {
		}
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// locationClient stays null in view-only mode, where startLocation never ran.
		if (locationClient != null)
			locationClient.stop();
		// 关闭定位图层
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;
		if (instance == this)
			instance = null;
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

	}
	public void back(View view) {
		finish();
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Only the location marker opens the popup, and its title is the address field set by the
		// last fix.
		if (marker == locationMarker) {
			InfoWindow mInfoWindow = new InfoWindow(popView,marker.getPosition(), -16);// 显示弹窗
			popTitleView.setText(address);
			baiduMap.showInfoWindow(mInfoWindow);
		}
		// Returning false leaves the click unconsumed by this listener.
		return false;
	}
}
