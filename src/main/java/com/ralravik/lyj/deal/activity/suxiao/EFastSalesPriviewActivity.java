/*
 * Previews a quick-sale agreement in a WebView, then either saves it to the server or opens its
 * signing page. onCreate reads the form entity, contract number (htbh), origin (from), house id
 * and signing link from the intent, and initWebView uses them to pick which page to load. The
 * bottom button's action depends on htbh and from: a contract opened without from goes straight to
 * signUrl, and every other case calls save() to create (type 1) or update (type 2) the contract.
 * On success save posts an EventBus string, opens the returned signing URL in CommonH5Activity if
 * there is one, and finishes.
 */
package com.ralravik.lyj.deal.activity.suxiao;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.widget.LoadDataDialog;
import com.belrario.common.widget.TextViewUtils;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.deal.R;
import com.ralravik.lyj.deal.entity.EsfESXEntity;
import com.ralravik.lyj.deal.entity.SaveQuicklyHtResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.apache.http.util.EncodingUtils;
import org.greenrobot.eventbus.EventBus;

public class EFastSalesPriviewActivity extends BaseActivity {

    private ImageView mLeftBtn;
    private TextView mTopTitle;
    private TextView mRightTextView;
    private WebView mWebView;
    private String url;
    /**
     * Form data from the previous screen. When present, initWebView loads the preview from it in
     * preference to htbh, and save requires it; both methods modify it before sending.
     */
    private EsfESXEntity mEContractBean;
    private boolean isEdit = false;
    private TextView mTvNext;
    private String htbh;
    /**
     * Only checked for emptiness. A non-empty value together with a non-empty htbh switches the
     * screen from the sign flow to the generate flow.
     */
    private String from;
    private String houseId;
    private String signUrl;
    private ConstraintLayout mLayoutBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.esf_activity_efast_sales_priview);
        // May be null when the screen is opened with only a contract number, in which case
        // initWebView falls back to loading by htbh.
        mEContractBean = (EsfESXEntity) getIntent().getSerializableExtra("bean");
        htbh = getIntent().getStringExtra("htbh");//为空加，不为空修改
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        from = getIntent().getStringExtra("from");
        houseId = getIntent().getStringExtra("houseId");
        signUrl = getIntent().getStringExtra("signUrl");//合同签署链接
        mLeftBtn = (ImageView) findViewById(R.id.iv_return);
        mTopTitle = (TextView) findViewById(R.id.tv_title);
        mRightTextView = (TextView) findViewById(R.id.tv_confirm);
        mLayoutBottom = (ConstraintLayout) findViewById(R.id.layout_bottom);
        mTvNext = (TextView) findViewById(R.id.tv_next);
        mWebView = (WebView) findViewById(R.id.webView);
        // This must run after mWebView is bound and after the intent extras are read, because it
        // chooses the page to load from mEContractBean and htbh.
        initWebView();
        mTopTitle.setText("电子速销预览");
        TextViewUtils.setBoldText(mTopTitle);
        mRightTextView.setText("作废");
        // Hidden by default; only the branch below for htbh without from shows it, as the edit
        // action.
        mRightTextView.setVisibility(View.GONE);
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                finish();
            }
        });

        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                // Decision table: htbh set and from empty means sign via signUrl, and nothing
                // happens if signUrl is empty. Otherwise htbh set means update (save(2)) and htbh
                // empty means create (save(1)). For example, htbh "X" with from "list" calls
                // save(2).
                if (!TextUtils.isEmpty(htbh) && TextUtils.isEmpty(from)) {
                    if (!TextUtils.isEmpty(signUrl)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", signUrl);
                        bundle.putString("title", "签署合同");
                        bundle.putBoolean("showShare",false);
                        CommonH5Activity.start(EFastSalesPriviewActivity.this, bundle, true);
                        // Finishing here removes the preview from the back stack, so leaving the
                        // signing page does not return to it.
                        finish();
                    }
                } else {
                    if (!TextUtils.isEmpty(htbh)) {
                        save(2);
                    } else {
                        save(1);
                    }
                }
            }
        });

        // With htbh empty none of these labels or visibilities are changed, and the defaults set
        // above stay in effect.
        if (!TextUtils.isEmpty(htbh)) {
            if (TextUtils.isEmpty(from)) {
                mRightTextView.setVisibility(View.VISIBLE);
                mRightTextView.setText("修改");
                mTopTitle.setText("电子速销协议");
                mTvNext.setText("确认无误，并签署");
            } else {
                mRightTextView.setVisibility(View.GONE);
                mLayoutBottom.setVisibility(View.VISIBLE);
                mTvNext.setText("生成电子速销协议");
            }
        }

        mRightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                // Reopens the form screen in edit mode with the contract number and house id, and
                // closes this preview.
                Intent intent = new Intent(EFastSalesPriviewActivity.this, EFastSalesActivity.class);
                intent.putExtra("isEdit", true);
                intent.putExtra("htbh", htbh);
                intent.putExtra("houseId", houseId);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * With a bean, its list fields are flattened into JSON strings and the current user id is
     * filled in. The whole bean is then JSON-serialized, URL-encoded and POSTed as the form body
     * "json=<encoded>". Without a bean but with htbh, the finished preview is fetched by GET. If
     * neither is present nothing is loaded, but the settings and client below are still applied.
     */
    private void initWebView() {
        if (mEContractBean != null) {
            final StringBuilder builder = new StringBuilder();
            try {
                if (mEContractBean.cqrInfosList != null && mEContractBean.cqrInfosList.size() > 0) {
                    // cqrInfos is replaced only when the list has entries; a null or empty list
                    // leaves the earlier string value in place.
                    mEContractBean.cqrInfos = JSON.toJSONString(mEContractBean.cqrInfosList);
                }

                if (mEContractBean.dlrInfosList != null && mEContractBean.dlrInfosList.size() > 0) {
                    mEContractBean.dlrInfos = JSON.toJSONString(mEContractBean.dlrInfosList);
                }

                // For example, isCqr 0 with dlrInfosList null becomes 1. If there is at least one
                // dlr entry, it stays 0.
                if (mEContractBean.isCqr == 0 && (mEContractBean.dlrInfosList == null || mEContractBean.dlrInfosList.size() == 0)) {
                    mEContractBean.isCqr = 1;
                }

                // Appending "" turns the id into a String whatever type getId returns.
                mEContractBean.fangUserId = UserInfoUtil.getId(BaseApplication.getInstance()) + "";

                builder.append("json=").append(URLEncoder.encode(JSON.toJSONString(mEContractBean),
                        "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a required charset on the platform, so this branch only satisfies the
                // checked exception declared by URLEncoder.encode.
                e.printStackTrace();
            }
            url = Api.WAPS_HOST + "/entrustHt/sx-ht-preview";

            // postUrl sends the bytes as a form-urlencoded POST body and takes no header map,
            // unlike the loadUrl call below.
            mWebView.postUrl(url, EncodingUtils.getBytes(builder.toString(), "UTF-8"));
        } else if (!TextUtils.isEmpty(htbh)) {
            // 加载需要显示的网页
            url = Api.WAPS_HOST + "/entrustHt/sx-ht-preview-finished?contractNo=" + htbh;
            // The contract number is appended to the query string as is, and Util's headers go
            // along with the GET.
            mWebView.loadUrl(url, Util.getHeaders());
        }
        // 设置Web视图


        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(false);//是否使用缓存
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Every load goes to the network, so the preview reflects the bean just posted rather than
        // an earlier response.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存，只从网络获取数据
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

        webSettings.setAppCachePath(getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        // The dialog opens on each page start and closes on each page finish, so redirects and
        // in-page navigation reopen it.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LoadDataDialog.showDialog(EFastSalesPriviewActivity.this);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LoadDataDialog.closeDialog();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history. The activity handles the key only when
        // no history remains.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Type 1 posts to the create path. Type 2 posts to the update path and copies htbh into the
     * bean first. Most null strings are replaced by "", and numbers are turned into strings by
     * concatenation. The map is passed through VerifyUtil.getKeyMap before the request is sent.
     */
    private void save(int type) {
        LoadDataDialog.showDialog(this);
        // Nothing is sent without form data.
        if (mEContractBean == null) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        String url = "";

        switch (type) {
            case 1:
                url = "/stewardnew/owner/saveQuicklyHt";
                break;
            case 2:
                url = "/stewardnew/owner/updateQuicklyHt";
                mEContractBean.htbh = htbh;
                break;
        }

        // The request always claims isCqr 1 (it is also sent literally below) and sends an empty
        // dlrInfos, whatever initWebView computed for the preview.
        mEContractBean.isCqr = 1;
        if (mEContractBean!=null && mEContractBean.cqrInfosList != null && mEContractBean.cqrInfosList.size() > 0) {
            mEContractBean.cqrInfos = JSON.toJSONString(mEContractBean.cqrInfosList);
        }

        param.put("htbh", mEContractBean.htbh == null ? "" : mEContractBean.htbh);
        param.put("fhId", mEContractBean.fhId);
        param.put("rsType", mEContractBean.rsType + "");
        param.put("type", "1");
        param.put("propertyRights", mEContractBean.propertyRights + "");
        param.put("dlrInfos", "");
        param.put("cqrInfos", mEContractBean.cqrInfos);
        param.put("certificateStatus", mEContractBean.certificateStatus + "");
        param.put("certificateNo", mEContractBean.certificateNo == null ? "" : mEContractBean.certificateNo);
        // Sent only when present; a value D goes out as "D 00:00:00".
        if(!TextUtils.isEmpty(mEContractBean.rentEndDate)) {
            param.put("rentEndDate", mEContractBean.rentEndDate + " 00:00:00");
        }
        param.put("purchaseYear", mEContractBean.purchaseYear);

        param.put("isOnly", mEContractBean.isOnly + "");

        // Always sent with the time suffix appended, by plain string concatenation.
        param.put("endDate", mEContractBean.endDate + " 00:00:00");
        param.put("regPrice", mEContractBean.regPrice == null ? "" : mEContractBean.regPrice);
        param.put("commission", mEContractBean.commission == null ? "" : mEContractBean.commission);
        param.put("cqImgs", mEContractBean.cqImgs == null ? "" : mEContractBean.cqImgs);
        param.put("cqImgsFcw", mEContractBean.cqImgsFcw == null ? "" : mEContractBean.cqImgsFcw);
        param.put("workerId", mEContractBean.workerId == null ? "" : mEContractBean.workerId);
        param.put("buildArea", mEContractBean.buildArea == null ? "" : mEContractBean.buildArea);
        param.put("rightType", mEContractBean.rightType + "");
        param.put("isCqr", "1");
        param.put("zlType", mEContractBean.zlType + "");
        param.put("yyzzImgs", mEContractBean.yyzzImgs == null ? "" : mEContractBean.yyzzImgs);
        param.put("frsfImgs", mEContractBean.frsfImgs == null ? "" : mEContractBean.frsfImgs);
        param.put("version", "2");
        param.put("isSole", mEContractBean.isSole + "");
        param.put("fangUserId", mEContractBean.fangUserId + "");
        param.put("name", TextUtils.isEmpty(mEContractBean.name)?"":mEContractBean.name);
        param.put("dyje", TextUtils.isEmpty(mEContractBean.dyje)?"":mEContractBean.dyje);


        // Both callbacks close the loading dialog first, so it never stays open after a reply or
        // an error.
        Util.request(url, VerifyUtil.getKeyMap(BaseApplication.getInstance(), param), new CommonResultCallback<SaveQuicklyHtResponse>(SaveQuicklyHtResponse.class) {
            @Override
            public void onResult(SaveQuicklyHtResponse response) {
                LoadDataDialog.closeDialog();
                // On success the "closeAddQuicklyHt" event is posted for other subscribers and the
                // screen closes. The signing page opens only if the server returned a URL. On
                // failure the server's errorMsg is toasted and the screen stays open.
                if (response != null && response.success) {
                    if (!TextUtils.isEmpty(response.data.result)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", response.data.result);
                        bundle.putString("title", "签署合同");
                        bundle.putBoolean("showShare",false);
                        CommonH5Activity.start(EFastSalesPriviewActivity.this, bundle, true);
                        EventBus.getDefault().post("closeAddQuicklyHt");
                        finish();
                    } else {
                        EventBus.getDefault().post("closeAddQuicklyHt");
                        finish();
                    }
                } else {
                    CommonUtils.toast(EFastSalesPriviewActivity.this, "保存失败:" + (response == null ? "" : response.errorMsg), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Network or parsing errors leave the screen open so the user can tap the button
                // again.
                LoadDataDialog.closeDialog();
                CommonUtils.toast(EFastSalesPriviewActivity.this, "保存失败，请重试", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * The WebView is detached from its parent before it is stopped, cleared and destroyed. Any
     * exception during teardown is ignored so that onDestroy completes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mWebView) {
            try {
                ViewParent parent = mWebView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(mWebView);
                }
                mWebView.stopLoading();
                mWebView.getSettings().setJavaScriptEnabled(false);
                mWebView.clearHistory();
                mWebView.clearView();
                mWebView.removeAllViews();
                mWebView.destroy();
            } catch (Exception ex) {

            }
        }
    }
}
