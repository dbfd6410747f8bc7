/*
 * Keeps links inside the policy WebView and hides the activity's loading view each time a page
 * finishes.
 */
package com.garraro.android.butler.usercenter.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 条款页面：链接在本WebView中打开，加载完成后隐藏加载提示
 */
class PolicyWebViewClient extends WebViewClient {
	private final PolicyActivity activity;

	PolicyWebViewClient(PolicyActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the url here and returning true keeps the navigation in this WebView.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.loadingView.setVisibility(View.GONE);
	}
}
