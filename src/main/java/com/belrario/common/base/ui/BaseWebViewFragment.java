/*
 * A base fragment that hosts a WebView built in code rather than from the layout. onAttach reads
 * the incoming data, onCreateView inflates the subclass layout and builds a fresh WebView, and
 * onViewCreated then calls the subclass init. Nothing here adds webView to rootView, so the page
 * only shows once a subclass attaches it. The page is blanked when the view is torn down, and the
 * WebView is destroyed with the fragment.
 */
package com.belrario.common.base.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.belrario.common.utils.CommonUtils;

public abstract class BaseWebViewFragment extends BaseFragment {

    public WebSettings settings;

    public WebView webView;

    public View rootView;

    /**
     * 作用: 获取传过来的数据
     */
    protected abstract void getIntentData();

    /**
     * 作用: 加载布局ID
     */
    public abstract int getViewId();


    @Override
    public void onAttach(Context context) {

        // Runs before super.onAttach, so subclass data is read before the base attach logic.
        getIntentData();

        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(getViewId(), container, false);

        // Runs after inflation and before onViewCreated, so init can already use webView.
        initWebView();

        return rootView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    protected abstract void init();

    /**
     * 初始化WebView
     */
    protected void initWebView() {

        // Detaches and destroys a WebView left from an earlier view creation before replacing it;
        // if it has no parent, the cast call fails and the catch swallows the error.
        if (webView != null) {
            try {
                ((ViewGroup) webView.getParent()).removeView(webView);
            } catch (Exception e) {
            }
            webView.destroy();
        }

        // The application context keeps the WebView from holding a reference to the hosting
        // Activity.
        webView = new WebView(BaseApplication.getInstance());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);

        CommonUtils.setWebViewSettings(webView);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            // Stops the current page while keeping the WebView instance, which is destroyed only
            // in onDestroy.
            webView.loadUrl("about:blank");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Teardown order: clear children, detach from parent, drop history, destroy, then null
            // the field so later calls skip it.
            webView.removeAllViews();
            try {
                ((ViewGroup) webView.getParent()).removeView(webView);
            } catch (Exception e) {
            }
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
    }

}
