/*
 * Handles a tap on a district. It stores the position, rebuilds the shared areaNames list from
 * that district's sub-areas, and refreshes both lists so the highlight moves too.
 */
package com.garraro.android.butler.quicksearch.activity;

import android.view.View;
import android.widget.AdapterView;

import com.garraro.android.butler.housesearch.entity.DistrictInfoBean;

/**
 * 点击区域：记下选中的区域，右侧换成该区域的片区（首项为“不限”）
 */
class DistrictItemClickListener implements AdapterView.OnItemClickListener {
	private final NewDistrictSelectForVoiceActivity activity;

	DistrictItemClickListener(NewDistrictSelectForVoiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedPosition = position;
		activity.areaNames.clear();
		DistrictInfoBean district = activity.districts.get(position);
		if (district.getSubCities() != null) {
			for (DistrictInfoBean area : district.getSubCities()) {
				activity.areaNames.add(area.getCityName());
			}
		}
		// "不限" is inserted at index 0 after the loop, which is why AreaItemClickListener maps
		// position p to sub-area p-1. A district with no sub-areas yields only this entry.
		activity.areaNames.add(0, "不限");
		activity.districtAdapter.notifyDataSetChanged();
		activity.areaAdapter.notifyDataSetChanged();
	}
}
