/*
 * Store-search entry screen with a fixed grid of six convenience services and a pull-to-refresh
 * list of stores. onCreate builds the views and starts a location client that reports every
 * SCAN_SPAN milliseconds to a LocationListener. StoreListTask sends longitude and latitude to the
 * store-list API and replaces the contents of stores, which backs storeAdapter. requestStoreList
 * sends the same kind of query through the app's Volley queue, tagged with TAG. onDestroy cancels
 * requests with that tag and stops location.
 */
package com.garraro.android.butler.storesearch.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request.Method;
import com.android.volley.toolbox.StringRequest;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.garraro.android.butler.R;
import com.garraro.android.butler.base.JJSAplication;
import com.garraro.android.butler.base.activity.BaseActivity;
import com.garraro.android.butler.base.widget.NoScrollGridView;
import com.garraro.android.butler.base.widget.SingleLayoutListView;
import com.garraro.android.butler.storesearch.adapter.StoreListAdapter;
import com.garraro.android.butler.storesearch.entity.StoreListItemBean;
import com.garraro.android.butler.utils.ApiUrls;
import com.garraro.android.butler.utils.ToastUtils;
import com.garraro.android.butler.utils.network.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 			店铺查找页面-主路口
 * com.garraro.android.butler.storesearch.activity
 */
public class StoreIndexActivity extends BaseActivity {
    /** TAG for debug */
    private static final String TAG = StoreIndexActivity.class.getSimpleName();
    /** 定位服务-模式  */
    private static final int SCAN_SPAN = 10000;	//更新间隔
    
    View loadingView;
	View errorView;
	Context context;

	StoreListAdapter storeAdapter;
	/**
	 * Shared with StoreListAdapter; refreshed in place by applyStores.
	 */
	LinkedList<StoreListItemBean> stores;

	private TextView titleView;
	SingleLayoutListView storeList;
	private Button refreshButton;
	
	// 声明定位控制器对象
	private LocationClient locationClient = null;
	/**
	 * Starts at 0, so a store query made before any location fix sends lng=0.0&lat=0.0.
	 */
	double longitude = 0;
	double latitude = 0;
	boolean firstFix = true; //首次定位
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_storeindex);
		initViews();
		startLocation();
		// The error view is shown only when there is no network at creation; location still
		// starts.
		if (!HttpUtils.isNetworkAvailable(this.context)) {
			errorView.setVisibility(View.VISIBLE);
		}
	}

	/**
     * 开启定位
     */
    private void startLocation() {
    	locationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);		        				//是否打开GPS
        option.setCoorType("bd09ll");       	  				//设置返回值的坐标类型。BD09
        option.setProdName("my_app_jjs_oa_map"); 				//设置产品线名称=app名+模块名
        // 10000 ms is at least one second, so the client keeps reporting periodically instead of
        // locating once.
        option.setScanSpan(SCAN_SPAN);       				//设置定位模式，小于1秒则一次定位;大于等于1秒则定时定位
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new LocationListener(StoreIndexActivity.this));
        locationClient.start(); 								//开启定位
    }
	
	/**
	 * 点击返回
	 */
	@Override
	public void goBack(View v){
		this.finish();
	}
	
	/**
	 * activity销毁时停止定位
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels only Volley requests tagged TAG, then stops the location client if it is running
		// and drops the reference.
		JJSAplication.getInstance().getRequestQueue().cancelAll(TAG);
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.stop();
			locationClient = null;
		}
	}

	protected void initViews() {

		context = this;
		titleView = (TextView) findViewById(R.id.tv_common_title);
		titleView.setText("便民服务");
		loadingView = findViewById(R.id.store_loading);
		errorView = findViewById(R.id.network_error);
		refreshButton = (Button) findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(new RefreshClickListener(StoreIndexActivity.this));

		NoScrollGridView serviceGrid = (NoScrollGridView) findViewById(R.id.service_itro_grid);
		// Maps the key "serviceNames" to the label view and the drawable id under "serviceImages"
		// to the image view of each grid cell.
		SimpleAdapter adapter = new SimpleAdapter(context, buildServiceItems(), R.layout.item_store_servicegrid, new String[]{"serviceNames", "serviceImages"}, new int[]{R.id.servicegrid_name, R.id.servicegrid_pic});
		serviceGrid.setAdapter(adapter);

		stores = new LinkedList<>();
		storeList = (SingleLayoutListView) findViewById(R.id.store_pull_refresh_list);
		storeAdapter = new StoreListAdapter(this, stores);
		storeList.setAdapter(storeAdapter);
		// Load-more is off; the list supports only pull-to-refresh and item clicks.
		storeList.setAutoLoadMore(false);
		storeList.setOnRefreshListener(new RefreshListener(StoreIndexActivity.this));
		storeList.setOnItemClickListener(new ItemClickListener(StoreIndexActivity.this));
	}

	private List<? extends Map<String, ?>> buildServiceItems() {
		List<Map<String, Object>> items = new ArrayList<>();
		String[] serviceNames = {"饮用水", "询问指路", "应急充电", "应急复印", "卫生间", "应急雨伞"};
		int[] serviceImages = {R.drawable.ic_service_1, R.drawable.ic_service_2, R.drawable.ic_service_3, R.drawable.ic_service_4, R.drawable.ic_service_5, R.drawable.ic_service_6};

		// The bound 6 matches both arrays, so adding a service means growing both arrays and this
		// bound together.
		for(int i = 0; i < 6; i++){
			Map<String, Object> map = new HashMap<>(6);
			map.put("serviceNames", serviceNames[i]);
			map.put("serviceImages", serviceImages[i]);
			items.add(map);
		}
		return items;
	}
	
	/** 
	 * 服务器访问方法
	 */
	final void requestStoreList(String API){
		// The TAG lets onDestroy cancel this request; responses and failures go to the listeners
		// built with this activity.
		StringRequest request = new StringRequest(Method.GET, API, new ResponseListener(this), new ErrorListener(this));
		JJSAplication.getInstance().addToRequestQueue(request, TAG);
	}

	class StoreListTask extends AsyncTask<Void,Void,String>{

		@Override
		protected String doInBackground(Void... params) {
			return fetchStores(params);
		}

		@Override
		protected void onPostExecute(String result) {
			applyStores(result);
		}
		
		/**
		 * Doubles are appended as text, for example longitude 10.5 and latitude 20.25 give
		 * ?lng=10.5&lat=20.25.
		 */
		protected String fetchStores(Void... params){
			String result = null;

			StringBuffer sb = new StringBuffer();
			sb.append(ApiUrls.STORE_LIST_URL);
			sb.append("?lng=");
			sb.append(longitude);
			sb.append("&lat=");
			sb.append(latitude);
			result = HttpUtils.get(sb.toString());
			return result;
		}
		
		protected void applyStores(String result){
			loadingView.setVisibility(View.GONE);
			// The toast needs both a live network and a "serverError" body; parsing still runs
			// afterwards and fails into the catch.
			if(HttpUtils.isNetworkAvailable(context)){
				if(result.equalsIgnoreCase("serverError")){
					ToastUtils.show(context, getResources().getString(R.string.server_error));
				}
			}
			JSONObject obj;
			List<StoreListItemBean> loadedStores;
			try {
				obj = JSON.parseObject(result);
				String response = obj.getJSONArray("data").toString();
				loadedStores = JSON.parseArray(response, StoreListItemBean.class);
				// An empty array shows the "no stores" toast, and the list below is still cleared
				// to empty.
				if(null == loadedStores || loadedStores.size() < 1){
					ToastUtils.show(context, getResources().getString(R.string.store_list_null));
				}
			} catch (Exception e) {
				// On a parse failure the previous stores stay on screen and only the refresh
				// indicator stops.
				storeList.finishRefresh();
				return;
			}
			stores.clear();
			stores.addAll(loadedStores);
			storeAdapter.notifyDataSetChanged();
			storeList.finishRefresh();
			super.onPostExecute(result);
		}
		
	}
	 /**
     * 界面结束时，取消所有的请求
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Cancels queued Volley requests whose tag is this activity instance.
        JJSAplication.getInstance().getRequestQueue().cancelAll(this);
    }
}
