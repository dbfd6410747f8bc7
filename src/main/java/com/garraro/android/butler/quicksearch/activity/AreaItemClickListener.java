/*
 * Handles a tap in the district picker's sub-area list. It reads the district chosen on the left
 * through the activity's selectedPosition and builds the display text and codes. It returns them
 * as the activity's OK result and finishes the activity.
 */
package com.garraro.android.butler.quicksearch.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garraro.android.butler.housesearch.entity.DistrictInfoBean;
import com.garraro.android.butler.utils.PreferenceUtils;

/**
 * 点击片区：返回所选的区域文字（district）和cityCode、areaCode、placeCode，“不限”时placeCode为空
 */
class AreaItemClickListener implements AdapterView.OnItemClickListener {
	private final NewDistrictSelectForVoiceActivity activity;

	AreaItemClickListener(NewDistrictSelectForVoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DistrictInfoBean district = activity.districts.get(activity.selectedPosition);
		String placeCode = "";
		String text = district.getCityName();
		// 第0项是“不限”，其余对应该区域的第position-1个片区
		if (position > 0 && district.getSubCities() != null) {
			// For example, with sub-areas A and B, position 2 picks B and yields text "district-B"
			// and B's code. Position 0 keeps the district text alone with an empty placeCode.
			DistrictInfoBean area = district.getSubCities().get(position - 1);
			placeCode = area.getSnCode();
			text = text + "-" + area.getCityName();
		}
		Intent data = new Intent();
		data.putExtra("district", text);
		// cityCode comes from the saved "cityno" preference, not from the chosen district.
		data.putExtra("cityCode", PreferenceUtils.getString(activity, "cityno"));
		data.putExtra("areaCode", district.getSnCode());
		data.putExtra("placeCode", placeCode);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
