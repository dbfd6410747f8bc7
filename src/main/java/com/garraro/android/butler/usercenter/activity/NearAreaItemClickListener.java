/*
 * Returns the tapped NearAreaBean to the screen that started SearchNearAreaActivity. The
 * community, area and place names go into the result intent together with the city, area and place
 * codes, under RESULT_OK, and then the activity finishes.
 */
package com.garraro.android.butler.usercenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garraro.android.butler.housesearch.entity.NearAreaBean;

/**
 * 选中小区：把小区名、区域和片区及其编号返回给调用方
 */
class NearAreaItemClickListener implements AdapterView.OnItemClickListener {
	private final SearchNearAreaActivity activity;

	NearAreaItemClickListener(SearchNearAreaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Any other item, including null, leaves the screen open and sets no result.
		if (!(item instanceof NearAreaBean)) {
			return;
		}
		NearAreaBean area = (NearAreaBean) item;
		Intent data = new Intent();
		data.putExtra("comName", area.getComName());
		data.putExtra("areaName", area.getAreaName());
		data.putExtra("placeName", area.getPlaceName());
		data.putExtra("cityCode", area.getCityCode());
		data.putExtra("areaCode", area.getAreaCode());
		data.putExtra("placeCode", area.getPlaceCode());
		// setResult comes before finish so the caller receives this data.
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
