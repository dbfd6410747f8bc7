/*
 * Full-screen city picker. It starts a Baidu location request to find the current city and also
 * offers a fixed list of six cities. A list pick stores the city on the application and closes at
 * once. Tapping the located-city label either retries location after a failure or, once a city is
 * shown, stores it only if ToastUtils.isCitySupported accepts it. selectedCity is shared by the
 * list, the label handler and the location listener. When launched with isFirstSetCity, the close
 * button refuses to leave until a city is chosen.
 */
package com.garraro.android.butler.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.garraro.android.butler.R;
import com.garraro.android.butler.base.JJSAplication;
import com.garraro.android.butler.utils.ToastUtils;

public class CitySelectActivity extends BaseActivity implements View.OnClickListener {
	private ListView cityListView;
	private LocationClient locationClient;
	public CityLocationListener locationListener = new CityLocationListener();
	private TextView locationCityView;

	Context context;
	ArrayAdapter<String> cityAdapter;
	private boolean firstSetCity = false;
	private boolean cityResolved = false;
	private String selectedCity = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_cityselect);
		initViews();
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(this.locationListener);
		locationClient.start();
		Intent intent = getIntent();
		if (intent.getBooleanExtra("isFirstSetCity", false)) {
			firstSetCity = true;
		}
		startLocating();
		// A city already stored on the application seeds both selectedCity and the label, so
		// tapping the label before any fix offers that city.
		if (!TextUtils.isEmpty(((JJSAplication) getApplication()).getCity())) {
			selectedCity = ((JJSAplication) getApplication()).getCity();
			locationCityView.setText(((JJSAplication) getApplication()).getCity());
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops location updates when the screen is no longer visible.
		if (locationClient.isStarted())
			locationClient.stop();
	}

	private void startLocating() {
		try {
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
			option.setCoorType("bd09ll");
			option.setProdName("my_app_jjs_oa_map");
			option.setIsNeedAddress(true);
			locationClient.setLocOption(option);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void initViews() {
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(wl);

		ImageView titleImageView = (ImageView) findViewById(R.id.citylist_close);
		titleImageView.setOnClickListener(this);
		locationCityView = (TextView) findViewById(R.id.location_city);
		locationCityView.setOnClickListener(this);
		cityListView = (ListView) findViewById(R.id.city_list);
		cityAdapter = new ArrayAdapter<String>(this, R.layout.item_city_list, android.R.id.text1, new String[] { "深圳", "东莞", "惠州", "中山", "珠海", "江门" });
		cityListView.setAdapter(cityAdapter);

		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With six entries, position is already 0 to 5, so the modulo leaves it unchanged.
				selectedCity = cityAdapter.getItem(position % 6);
				// Drops the city suffix character so list names match the form the location
				// listener stores.
				if (selectedCity.contains("市")) {
					selectedCity = selectedCity.replace("市", "");
				}
				cityResolved = ToastUtils.isCitySupported(getApplicationContext(), selectedCity);
				((JJSAplication) getApplication()).setCity(selectedCity);
				finish();
			}
		});
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.dialog_exit);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through finish so the exit animation runs; returning false reports the key as
		// not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.citylist_close:
			if (firstSetCity) {
				ToastUtils.show(getApplicationContext(), "请先选择城市");
			} else {
				finish();
			}
			break;
		case R.id.location_city:
			// The label text doubles as state: the locating text means no result yet, the failure
			// text asks for a retry, and any other text is a city to confirm.
			if (locationCityView.getText().toString().equalsIgnoreCase("正在定位中")) {
				// 定位中，不做处理
			} else if (locationCityView.getText().toString().equalsIgnoreCase("定位失败，请点击尝试")) {
				locationClient.requestLocation();
			} else {
				// selectedCity is checked, not the label; it holds the stored city until a fix or
				// a list pick sets it.
				cityResolved = ToastUtils.isCitySupported(getApplicationContext(), selectedCity);
				if (cityResolved) {
					((JJSAplication) getApplication()).setCity(selectedCity);
					finish();
				} else {
					ToastUtils.show(this, "暂不支持您所在的城市");
				}
			}
			break;
		}
	}

	public class CityLocationListener implements BDLocationListener {
		public void onLocationUpdate(BDLocation location) {
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Result codes are compared as raw values. On 61 or 161, a non-empty city replaces the
			// label and the client is stopped so only one fix is taken. On 63, 0 or 68, the retry
			// text is shown instead.
			if (location.getLocType() == 61 || location.getLocType() == 161) {
				if (locationCityView != null && !TextUtils.isEmpty(location.getCity())) {
					selectedCity = location.getCity();
					if (selectedCity.contains("市")) {
						selectedCity = selectedCity.replace("市", "");
					}
					locationCityView.setText(selectedCity);
				}
				// Stops even when the returned city was empty, in which case the label keeps its
				// previous text.
				locationClient.stop();// 定位成功立即关闭，防止多次定位
			}
			if ((location.getLocType() == 63) || (location.getLocType() == 0) || (location.getLocType() == 68)) {
				// 定位失败
				if (locationCityView != null)
					locationCityView.setText("定位失败，请点击尝试");
			}
		}
	}
}
