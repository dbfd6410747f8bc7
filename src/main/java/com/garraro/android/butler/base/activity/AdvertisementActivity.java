/*
 * Shows an activity-news web page under a fixed title: the URL comes from the launching intent's
 * "url" extra and is loaded into a WebView with JavaScript on and caching off.
 */
package com.garraro.android.butler.base.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.garraro.android.butler.R;

public class AdvertisementActivity extends BaseActivity {
	private TextView titleView;
	private String url = "";
	WebView webView;
	View loadingView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oldfriends);
		initViews();
		// Read after initViews, so the WebView has been found before initWebView configures and
		// loads it.
		url = getIntent().getStringExtra("url");
		initWebView();
	}
	
	@Override
	public void goBack(View v) {
		finish();
	}

	private void initViews() {
		webView = (WebView) findViewById(R.id.oldfriends);
		titleView =(TextView)findViewById(R.id.tv_common_title);
		titleView.setText("活动资讯");
		loadingView = findViewById(R.id.news_detail_loading);
	}

	/**
	 * 初始化WebView相关
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		WebSettings ws = webView.getSettings();

		ws.setJavaScriptEnabled(true);
		// Wide viewport plus overview mode scales the page to fit the screen width.
		ws.setUseWideViewPort(true);// 打开广泛使用的视图端口
		ws.setLoadWithOverviewMode(true);// 概览方式加载
		ws.setBuiltInZoomControls(true);// 打开缩放按钮
		ws.setSupportZoom(false);// 不支持缩放
		// LOAD_NO_CACHE makes each visit fetch the page from the network instead of the WebView
		// cache.
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.requestFocus();
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);

		// 载入链接
		webView.loadUrl(url);
		webView.setWebViewClient(new AdvertisementWebViewClient(this));
	}
}
