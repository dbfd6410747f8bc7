/*
 * Shows two lists for picking a district and an area in the user's current city, both filled from
 * a cached city JSON string. onCreate loads the data before it builds the views: loadCityNames
 * calls loadDistricts, which fills districts and areaNames, and then copies each district name
 * into cityNames. setupLists then wraps cityNames and areaNames in adapters and attaches click
 * listeners that are given this activity. clickMe closes the screen.
 */
package com.garraro.android.butler.quicksearch.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garraro.android.butler.R;
import com.garraro.android.butler.base.activity.BaseActivity;
import com.garraro.android.butler.housesearch.entity.DistrictInfoBean;
import com.garraro.android.butler.utils.CacheUtils;
import com.garraro.android.butler.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class NewDistrictSelectForVoiceActivity extends BaseActivity{
	ArrayAdapter<String> districtAdapter;
	ArrayAdapter<String> areaAdapter;
	
	private Context context;
	private List<String> cityNames = new ArrayList<String>();
	List<DistrictInfoBean> districts;
	/**
	 * Area names of the first district, with the no-limit entry at index 0; the area adapter shows
	 * this list directly.
	 */
	List<String> areaNames = new ArrayList<String>();
	
	int selectedPosition = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_quicksearch_districtarea_select);

		// The lists must be filled before setupLists builds the adapters over them, so that the
		// first layout already shows the data.
		loadCityNames();
		setupLists();
	}
	
	private void loadCityNames()
	{
		loadDistricts();
		// districts stays null when no city is saved, the cache is empty or no city name matches,
		// so both lists are shown empty.
		if (districts == null) {
			return;
		}
		for(DistrictInfoBean d : districts){
			cityNames.add(d.getCityName());
		}
	}
	
	private void setupLists(){
		ListView districtList = (ListView) findViewById(R.id.dialog_district_list);
		// The district adapter also receives the activity itself, as the click listeners below do,
		// so that they can reach this activity's state.
		districtAdapter = new DistrictAdapter(this, context,
				R.layout.item_housesearch_common, R.id.housesearch_common_name,
				cityNames);
	
		districtList.setAdapter(districtAdapter);
		districtList.setOnItemClickListener(new DistrictItemClickListener(this));
		
		ListView areaList = (ListView) findViewById(R.id.dialog_area_list);
		areaAdapter = new ArrayAdapter<String>(context,
				R.layout.item_housesearch_common, R.id.housesearch_common_name,
				areaNames);

		areaList.setAdapter(areaAdapter);
		areaList.setOnItemClickListener(new AreaItemClickListener(this));
	}
	
	/**
	 * Loads the districts of the current city from the cached city list,
	 * and the areas of the first district.
	 */
	public void loadDistricts(){
		// The saved city name selects one entry of the cached JSON array, which holds objects with
		// a cityName and a subCities array.
		String city = PreferenceUtils.getString(context, "city");
		if (!TextUtils.isEmpty(city)) {
			String allcity = CacheUtils.read(context, "city");
			if (!TextUtils.isEmpty(allcity)) {
				JSONArray alla = JSONArray.parseArray(allcity);
				int length = alla.size();
				for (int i = 0; i < length; i++) {
					JSONObject o = alla.getJSONObject(i);

					// The match ignores case, so a saved "Shanghai" matches a cached "SHANGHAI";
					// if several entries match, the last one sets districts and each one adds its
					// areas.
					if (o.getString("cityName").equalsIgnoreCase(city)) {
						districts = JSON.parseArray(
								o.getString("subCities"),
								DistrictInfoBean.class);
						// Only districts whose name equals the first district's name, ignoring
						// case, add their sub-area names. For districts [A, B, C] only A adds
						// them, and areaNames becomes ["不限", A's areas...].
						for (DistrictInfoBean d : districts) {
							if (d.getCityName().equalsIgnoreCase(districts.get(0).getCityName())) {
								 for (DistrictInfoBean d2:d.getSubCities()) {
									 areaNames.add(d2.getCityName());
								 }
								 // The no-limit entry goes in front after the areas are appended,
								 // so it is always row 0 of the area list.
								 areaNames.add(0, "不限");
							}
						}
					}
				}
			}
		}
	}
	
	public void clickMe(View v) {
		NewDistrictSelectForVoiceActivity.this.finish();
	}
	
}
