/*
 * HouseZoomInPhotoActivity variant that accepts its picture list under the houseTypeImages extra.
 */
package com.garraro.android.butler.housesearch.activity;

import android.os.Bundle;

/**
 * 图片列表页点开的大图：即HouseZoomInPhotoActivity，图片列表以houseTypeImages传入
 */
public class HouseZoomInActivity extends HouseZoomInPhotoActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Copied to the images key before super.onCreate, so the list is already there when the
		// parent's onCreate runs.
		getIntent().putParcelableArrayListExtra("images",
				getIntent().getParcelableArrayListExtra("houseTypeImages"));
		super.onCreate(savedInstanceState);
	}
}
