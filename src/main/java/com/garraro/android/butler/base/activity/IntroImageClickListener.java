/*
 * Click handler for one intro image; tapping the final page closes the intro screen.
 */
package com.garraro.android.butler.base.activity;

import android.app.Activity;
import android.view.View;

/**
 * 引导图的点击：点最后一张时关闭引导页
 */
class IntroImageClickListener implements View.OnClickListener {
	private final IntroduceActivity.IntroPagerAdapter adapter;
	private final int position;

	IntroImageClickListener(IntroduceActivity.IntroPagerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Clicks on other pages do nothing. Closing also requires the adapter's context to be an
		// Activity; otherwise the click is ignored.
		if (position == adapter.getCount() - 1 && adapter.context instanceof Activity) {
			((Activity) adapter.context).finish();
		}
	}
}
