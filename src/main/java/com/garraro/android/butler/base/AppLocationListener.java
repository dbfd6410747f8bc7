/*
 * Copies each location fix from the location client into the application's longitude and latitude
 * fields.
 */
package com.garraro.android.butler.base;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * 定位结果写回应用的经纬度
 */
class AppLocationListener implements BDLocationListener {
	/**
	 * The application object receives the coordinates; this listener holds it and writes into it.
	 */
	private final JJSAplication application;

	AppLocationListener(JJSAplication application) {
		this.application = application;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null fix is ignored, and the previous coordinates remain.
		if (location == null) {
			return;
		}
		application.longitude = location.getLongitude();
		application.latitude = location.getLatitude();
	}
}
