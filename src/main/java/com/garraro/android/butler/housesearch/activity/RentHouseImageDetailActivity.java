/*
 * HouseZoomInPhotoActivity variant that takes its start index from the position extra.
 */
package com.garraro.android.butler.housesearch.activity;

import android.os.Bundle;

/**
 * 租房图片的大图：即HouseZoomInPhotoActivity，点击的位置以position传入
 */
public class RentHouseImageDetailActivity extends HouseZoomInPhotoActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Copied to currentImagePosition before super.onCreate runs; a missing position defaults
		// to 0, the first picture.
		getIntent().putExtra("currentImagePosition", getIntent().getIntExtra("position", 0));
		super.onCreate(savedInstanceState);
	}
}
