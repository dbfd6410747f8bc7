/*
 * Location callback for the store page. Each fix updates the activity's longitude and latitude.
 * Only the first fix, guarded by firstFix, starts StoreListTask. Later fixes just keep the
 * coordinates current.
 */
package com.garraro.android.butler.storesearch.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * 便民服务页的定位：记下最新的经纬度，第一次定位成功后加载附近门店
 */
class LocationListener implements BDLocationListener {
	private final StoreIndexActivity activity;

	LocationListener(StoreIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			return;
		}
		activity.longitude = location.getLongitude();
		activity.latitude = location.getLatitude();
		// The flag is cleared before the task starts, so a second fix arriving quickly cannot
		// start another load.
		if (activity.firstFix) {
			activity.firstFix = false;
			activity.new StoreListTask().execute();
		}
	}
}
