/*
 * Image loader listener for the detail page's house photo that swaps in the bundled default house
 * picture when a load fails; the other callbacks keep SimpleImageLoadingListener's empty defaults.
 */
package com.garraro.android.butler.houseorder.activity;

import android.view.View;
import android.widget.ImageView;

import com.garraro.android.butler.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 订单详情的房源图片：加载失败时显示默认房源图
 */
class HouseImageLoadingListener extends SimpleImageLoadingListener {
	private final OrderDetailActivity activity;

	HouseImageLoadingListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// Skipped when the target is not an ImageView or the activity is finishing, so a late
		// failure does not touch a closing screen.
		if (view instanceof ImageView && !activity.isFinishing()) {
			((ImageView) view).setImageResource(R.drawable.default_house_img);
		}
	}
}
