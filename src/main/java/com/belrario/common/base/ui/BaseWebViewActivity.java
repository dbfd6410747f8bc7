/*
 * Activity base that sets the subclass layout, builds a full-size WebView with the shared
 * settings, then calls init; on destroy it detaches and destroys that WebView.
 */
package com.belrario.common.base.ui;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.belrario.common.utils.CommonUtils;

/**
 * 带WebView的Activity基类
 */
public abstract class BaseWebViewActivity extends BaseActivity {

    public WebSettings settings;

    public WebView webView;

    /**
     * 作用: 加载布局ID
     */
    public abstract int getViewId();

    protected abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getViewId());
        // initWebView runs before init so subclasses can use webView and settings there; the
        // WebView is not put into the layout here, so subclasses add it themselves.
        initWebView();
        init();
    }

    /**
     * 初始化WebView
     */
    protected void initWebView() {
        webView = new WebView(BaseApplication.getInstance());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        CommonUtils.setWebViewSettings(webView);
        settings = webView.getSettings();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.removeAllViews();
            // Any exception while detaching, such as a WebView with no parent, is swallowed so
            // destroy still runs.
            try {
                ((ViewGroup) webView.getParent()).removeView(webView);
            } catch (Exception e) {
            }
            webView.destroy();
            webView = null;
        }
    }
}
