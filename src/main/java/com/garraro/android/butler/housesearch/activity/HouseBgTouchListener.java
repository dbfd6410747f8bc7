/*
 * Touch handler for the dimmed backdrop under the house filter panel that closes the panel when a
 * touch ends.
 */
package com.garraro.android.butler.housesearch.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点击筛选框下方的半透明背景：收起筛选框
 */
class HouseBgTouchListener implements View.OnTouchListener {
	private final BaseHouseIndexActivity activity;

	HouseBgTouchListener(BaseHouseIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.hideFilter();
		}
		// Consumes every event, including DOWN, so touches never reach views beneath the backdrop
		// and the later UP event is delivered here.
		return true;
	}
}
