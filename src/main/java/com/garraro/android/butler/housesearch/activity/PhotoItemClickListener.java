/*
 * Grid click handler on the resale photo screen that opens the full-size viewer with the currently
 * filtered picture list and the tapped position.
 */
package com.garraro.android.butler.housesearch.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 二手房图片网格的点击：以当前分类的图片打开大图浏览，定位到点击的那张
 */
class PhotoItemClickListener implements AdapterView.OnItemClickListener {
	private final ResoldHousePhotoActivity activity;

	PhotoItemClickListener(ResoldHousePhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, HouseZoomInPhotoActivity.class);
		// The position is an index into filteredImages, so the grid must show that same list in
		// the same order; e.g. tapping the third cell opens picture index 2.
		intent.putParcelableArrayListExtra("images", activity.filteredImages);
		intent.putExtra("currentImagePosition", position);
		activity.startActivity(intent);
	}
}
