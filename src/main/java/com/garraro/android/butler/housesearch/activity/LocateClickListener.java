/*
 * Locate button on the surroundings map: it animates the Baidu map back to the stored house
 * position.
 */
package com.garraro.android.butler.housesearch.activity;

import android.view.View;

import com.baidu.mapapi.map.MapStatusUpdateFactory;

/**
 * 周边配套页的定位按钮：地图移回房源所在位置
 */
class LocateClickListener implements View.OnClickListener {
	private final HouseAroundActivity activity;

	LocateClickListener(HouseAroundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// With no center set there is nowhere to return to, so the click is ignored.
		if (activity.center != null) {
			activity.baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(activity.center));
		}
	}
}
