/*
 * Shows the page named by the "url" intent extra in a WebView, with ErrorViewUtil drawing a
 * loading state and error views over the layout container. initView loads the page and installs a
 * WebViewClient. That client closes the loading state when the page finishes, or shows error view
 * 2 on a load error, from which the retry listener can reload. The toolbar title starts out fixed
 * and is replaced by the page's own title once one arrives. onDestroy cleans errorViewUtil and
 * sets it to null, which every callback checks before using it.
 */
package com.ralravik.lyj.deal.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.deal.R;

public class InvoiceWebActivity extends BaseActivity{
    private TextView tvTitle;
    private WebView webView;
    private FrameLayout frameLayout;
    private ErrorViewUtil errorViewUtil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_web);
        initView();
    }

    private void initView() {
        tvTitle = (TextView)findViewById(R.id.tv_title);
        webView = (WebView)findViewById(R.id.webView);
        frameLayout = (FrameLayout)findViewById(R.id.layout);

        tvTitle.setText("合同证书");

        // Captured by the retry listener, so each retry reloads the same address the activity was
        // started with.
        String url = getIntent().getStringExtra("url");

        findViewById(R.id.iv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                finish();
            }
        });

        // Applied before the first loadUrl, so the initial load already uses these settings.
        CommonUtils.setWebViewSettings(webView);

        // On retry, the current connectivity decides between clearing the error view and reloading
        // the page under the loading state, and showing error view 0. The null checks cover clicks
        // after onDestroy.
        errorViewUtil = new ErrorViewUtil(this, frameLayout, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {//判断网络是否连接
                    if (errorViewUtil != null) {
                        errorViewUtil.onUpdateView(-1);
                        errorViewUtil.onShowLoading();
                        webView.loadUrl(url);
                    }
                } else {
                    if (errorViewUtil != null) {
                        errorViewUtil.onUpdateView(0);
                    }
                }
            }
        });
        if (errorViewUtil != null) {
            // The loading state is shown before the first load, and either onPageFinished or
            // onReceivedError closes it.
            errorViewUtil.onShowLoading();
        }

        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                //加载完成关闭加载圈
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                //加载异常关闭加载圈，并显示异常界面
                if (errorViewUtil != null) {
                    // The loading state is closed before error view 2 is shown, so the error view
                    // is not left under a spinner. Its retry listener then decides whether to
                    // reload.
                    errorViewUtil.onCloseLoading();
                    errorViewUtil.onUpdateView(2);
                }
            }
        });


        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A null title is ignored, so the fixed title set in initView stays.
                if (title != null) {
                    tvTitle.setText(title);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the field to null makes any WebView or retry callback that arrives later skip
        // its error-view work.
        if (errorViewUtil != null) {
            errorViewUtil.clean();
            errorViewUtil = null;
        }
    }
}
