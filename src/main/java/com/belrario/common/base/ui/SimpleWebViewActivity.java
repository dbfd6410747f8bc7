/*
 * A full-screen web page activity. init reads the target url from the Intent, wires an error view
 * whose retry button reloads once the network is back, puts the base class's webView into the
 * layout, and starts loading. Loading shows a progress bar through a WebChromeClient. A
 * WebViewClient opens non-http links with ACTION_VIEW and cancels the load on any SSL error. The
 * activity itself is exposed to page script as "injs" for sharing, and back walks web history
 * before finishing.
 */
package com.belrario.common.base.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.belrario.common.R;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.share.model.ShareInfo;

public class SimpleWebViewActivity extends BaseWebViewActivity {

    public FrameLayout mFrameLayout;
    private ErrorViewUtil mErrorViewUtil;
    public LinearLayout lLayoutWebView;
    private ProgressBar mPbLoading;
    /**
     * Last url reported by onPageStarted, compared against in shouldOverrideUrlLoading.
     */
    private String startUrl;


    @Override
    protected void init() {
        mFrameLayout = findViewById(R.id.no_data_fLayout);
        lLayoutWebView = findViewById(R.id.lLayout_webView);
        mPbLoading = findViewById(R.id.pb_loading);
        // Shown from the start and hidden only once progress reaches the bar's maximum.
        mPbLoading.setVisibility(View.VISIBLE);

        final String url = getIntent().getStringExtra("url");

        // Retry: with a connection it resets the error view with -1 and reloads the same url;
        // without one it shows state 0, the same state initWebView uses when offline.
        mErrorViewUtil = new ErrorViewUtil(this, mFrameLayout, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                    if (mErrorViewUtil != null) {
                        mErrorViewUtil.onUpdateView(-1);
                    }
                    if (webView != null) {
                        initWebView(url);
                    }
                } else if(mErrorViewUtil != null){
                    mErrorViewUtil.onUpdateView(0);
                }
            }
        });

        // webView is created by the base activity; it must be in the layout before loading starts.
        if (webView != null){
            lLayoutWebView.addView(webView);
        }

        findViewById(R.id.vr_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                onBackPressed();
            }
        });

        initWebView(url);
    }


    @Override
    public int getViewId() {
        return R.layout.activity_vr_web_view;
    }





    private void initWebView(String url) {
        // A url containing "file" anywhere skips the network check, so local pages load offline;
        // url must be non-null here.
        if (!url.contains("file") && !NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
            if (mErrorViewUtil != null) {
                mErrorViewUtil.onUpdateView(0);
            }
        } else if (webView != null) {
            webView.loadUrl(url);

            // Each retry calls this method again, re-registering the interface and both clients on
            // the same WebView.
            webView.addJavascriptInterface(this, "injs");

            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // Skips UI updates once the activity is closing.
                    if (isFinishing()) {
                        return;
                    }
                    mPbLoading.setProgress(newProgress);
                    // With a maximum of 100, progress 100 hides the bar and any lower value shows
                    // it again.
                    if (newProgress >= mPbLoading.getMax()) {
                        mPbLoading.setVisibility(View.GONE);
                    } else {
                        mPbLoading.setVisibility(View.VISIBLE);
                    }
                }
            });

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // Schemes other than http and https, such as tel:, go to an ACTION_VIEW
                    // intent. A failure with no handling app is swallowed, and returning true
                    // keeps the WebView from loading the link itself.
                    if (!url.startsWith("http:") && !url.startsWith("https:")) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(url)));
                        } catch (Exception e) {
                        }
                        return true;
                    }else {
                        // A link equal to the page that just started is loaded directly in this
                        // WebView and consumed; other http(s) links get the default handling.
                        if (startUrl != null && startUrl.equals(url)) {
                            view.loadUrl(url);
                            return true;
                        }
                    }

                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public void onPageStarted(WebView view, final String url, final Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Records the url for the comparison in shouldOverrideUrlLoading.
                    startUrl = url;
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Aborts the request on any certificate error instead of proceeding.
                    handler.cancel();
                }

            });
        }
    }

    /**
     * Callable from page script as injs.runOnAndroidShare. The summary is the content, a space,
     * then the url, so "Hi" and "u" give "Hi u".
     */
    @JavascriptInterface
    public void runOnAndroidShare(String title, String content, String url) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setTitle(title);
        shareInfo.setTargetUrl(url);
        shareInfo.setAppName(getString(R.string.app_name));
        shareInfo.setResource(R.mipmap.ic_share_logo);
        shareInfo.setSummary(content + " " + shareInfo.getTargetUrl());
        CommonUtils.shareInfo(SimpleWebViewActivity.this, getCurrentFocus(), shareInfo);
    }


    @Override
    protected void onDestroy() {
        // Releases the error view after the base class has destroyed the WebView.
        super.onDestroy();
        if (mErrorViewUtil != null) {
            mErrorViewUtil.clean();
            mErrorViewUtil = null;
        }
    }


    @Override
    public void onBackPressed() {
        // With no WebView, or no page to go back to, the activity closes.
        if (webView != null) {
            if (webView.canGoBack()) { // 网页可后退时返回上一页
                webView.goBack();
            }else {
                finish();
            }
        } else {
            finish();
        }
    }
}
