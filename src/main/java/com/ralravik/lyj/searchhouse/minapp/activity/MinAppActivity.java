/*
 * Shows one page of a mini-program in the WebView inherited from BasicMinAppActivity, taking its
 * URL from the "path" intent extra. Links to local file URLs open a new instance of this same
 * activity that carries the inherited minAppList, so each local page gets its own screen. Other
 * URLs load in place.
 */
package com.ralravik.lyj.searchhouse.minapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MinAppActivity extends BasicMinAppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        String path = getIntent().getStringExtra("path");
        webView.loadUrl(path);
        // The client is attached after loadUrl has been called, so only navigations after that go
        // through the handlers below.
        webView.setWebViewClient(client);
    }

    private WebViewClient client = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Local file links are dropped when minAppList is null, because the true returned
            // below still cancels the WebView's own load.
            if (url.contains("file:///")) {
                if (minAppList != null) {
                    Intent intent = new Intent(MinAppActivity.this, MinAppActivity.class);
                    intent.putExtra("path", url);
                    intent.putExtra("minAppList", minAppList);
                    startActivity(intent);
                }
            } else {
                view.loadUrl(url);
            }

            // Returning true for every URL means the WebView never navigates by itself; each load
            // goes through the branches above.
            return true;
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            // Hides the loading view inherited from the base class once any page has finished
            // loading.
            loadView.setVisibility(View.GONE);
            super.onPageFinished(webView, s);
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            // Passes failures to the inherited loadError before the default handling runs.
            loadError();
            super.onReceivedError(webView, i, s, s1);
        }
    };
}
