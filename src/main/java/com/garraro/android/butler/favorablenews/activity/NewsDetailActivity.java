/*
 * Shows one news article in a WebView. onCreate reads the article id and title from the starting
 * intent. initViews binds the title bar, loading view, web view and the share and back buttons,
 * each button getting a listener that receives this activity. initWebView then configures the page
 * and loads the detail URL for that id. initViews has to run before initWebView, because webView
 * is only assigned there.
 */
package com.garraro.android.butler.favorablenews.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.base.activity.BaseActivity;
import com.garraro.android.butler.utils.ApiUrls;

/**
 * 新闻详情
 *
 */

public class NewsDetailActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener {

    Context context;
    WebView webView;
    View loadingView;
    long newsId;
    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_newsdetail);
        Intent intent = getIntent();
        // Without an "id" extra, the article id falls back to 1.
        newsId = intent.getLongExtra("id", 1);
        title = intent.getStringExtra("title");
        initViews();
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Wide viewport together with overview mode lays the page out at full width and zooms out
        // to fit the screen, and the zoom settings let the reader scale it back up.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        // No-cache mode fetches the article from the network on every load instead of reusing a
        // cached copy.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.requestFocus();
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_INSET);
        StringBuffer stringBuffer = new StringBuffer();
        // The id is appended directly to the base URL, so id 42 requests NEWS_DETAIL_URL followed
        // by "42".
        stringBuffer.append(ApiUrls.NEWS_DETAIL_URL).append(newsId);
        webView.loadUrl(stringBuffer.toString());

        webView.setWebViewClient(new NewsWebViewClient(this));
    }

    protected void initViews() {
        /* 设置新闻标题 */
        ((TextView) findViewById(R.id.tv_common_title)).setText(getResources().getStringArray(R.array.title)[6]);
        loadingView = findViewById(R.id.news_detail_loading);
        webView = (WebView) findViewById(R.id.news_container);
        findViewById(R.id.btn_share).setOnClickListener(new ShareClickListener(this));
        ((Button)findViewById(R.id.btn_common_back)).setOnClickListener(new BackClickListener(this));

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    /**
     * Overrides the base activity's back handler and just ends this screen.
     */
    @Override
    public void goBack(View v) {
        finish();
    }

}
