/*
 * Displays the terms-and-agreement page from the bundled asset policy.html in a WebView that fills
 * the window, under a fixed title, and plays the dialog_exit animation when closed.
 */
package com.garraro.android.butler.usercenter.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.base.activity.BaseActivity;

public class PolicyActivity extends BaseActivity {
    View loadingView;      // 异步加载进度提示

    WebView webView;                // 显示条款与协议html

    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_policy);

        // Stretches the window to match its parent in both width and height.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        loadingView = findViewById(R.id.policy_loading);
        titleView = (TextView) findViewById(R.id.tv_common_title);
        titleView.setText("条款与协议");
        webView = (WebView) findViewById(R.id.wv_policy);
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        // 设置WebView支持手势控制页面缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(false);
        // 设置html缓存的缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.requestFocus();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        // Loaded from the app's assets rather than the network; the WebViewClient is attached just
        // after this call.
        webView.loadUrl("file:///android_asset/policy.html");

        webView.setWebViewClient(new PolicyWebViewClient(this));
        // super.onCreate runs last here, after the layout and the WebView are already set up.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish(). The 0 means no enter animation for the screen
        // beneath, while this one leaves with dialog_exit.
        overridePendingTransition(0, R.anim.dialog_exit);
    }

}
