/*
 * A click handler that finishes the Activity it was given, which returns to the previous screen on
 * the back stack.
 */
package com.garraro.android.butler.favorablenews.activity;

import android.app.Activity;
import android.view.View;

/**
 * 标题栏返回：关闭当前页面
 */
class BackClickListener implements View.OnClickListener {
	private final Activity activity;

	BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
