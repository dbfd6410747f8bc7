/*
 * Tracks which intro page the ViewPager last selected; currentPage holds it and stays 0 until the
 * first swipe.
 */
package com.garraro.android.butler.base.activity;

import android.support.v4.view.ViewPager;

/**
 * 引导页翻页：记下当前页
 */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	int currentPage = 0;

	PageChangeListener(IntroduceActivity activity) {
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
	}
}
