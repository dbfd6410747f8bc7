/*
 * Keeps every link clicked in the campaign page inside the same WebView, and hides the activity's
 * loading view once a page finishes loading.
 */
package com.garraro.android.butler.base.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 活动页：链接在本WebView中打开，加载完成后隐藏加载提示
 */
class AdvertisementWebViewClient extends WebViewClient {
	private final AdvertisementActivity activity;

	AdvertisementWebViewClient(AdvertisementActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true after loading the URL here keeps navigation in this WebView instead of
		// handing it to another app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// This runs after each finished page, including later navigations; hiding an already
		// hidden view changes nothing.
		activity.loadingView.setVisibility(View.GONE);
	}
}
