/*
 * Keeps link navigation inside the detail WebView and hides the detail screen's loading view each
 * time a page finishes.
 */
package com.garraro.android.butler.favorablenews.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 资讯详情：链接在本WebView中打开，加载完成后隐藏加载提示
 */
class NewsWebViewClient extends WebViewClient {
	private final NewsDetailActivity activity;

	NewsWebViewClient(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the link here and returning true keeps the system from handing it to another
		// app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.loadingView.setVisibility(View.GONE);
	}
}
