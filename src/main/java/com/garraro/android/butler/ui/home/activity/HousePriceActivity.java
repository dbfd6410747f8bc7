/*
 * Shows a house-price web page served from Api.WAPS_HOST and links it to native screens.
 * para2String builds the page URL from an estate id and type taken from the intent, or from the
 * current city number with type 1. The page is reloaded when a HousePriceWebEvent arrives or the
 * map screen returns an "lpId". The page talks back through the "injs" JavaScript object and
 * through HousePriceWebViewEvent posts on EventBus. isLoadSuccess is shared by the WebViewClient
 * callbacks and the map button.
 */
package com.garraro.android.butler.ui.home.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garraro.android.butler.JJSApplication;
import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.event.HousePriceWebEvent;
import com.garraro.android.butler.ui.home.fragment.HousePriceSearchViewFragment;
import com.garraro.android.butler.utils.CommonUtil;
import com.garraro.android.butler.utils.InJavaScript;
import com.garraro.android.butler.utils.ShareUtil;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.event.HousePriceWebViewEvent;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.http.Api;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.share.OnShareListener;
import com.belrario.mobile.share.PopShareView;
import com.belrario.mobile.share.model.ShareInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 房价web页面
 */
@Route(path = "/home/houseprice")
public class HousePriceActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener {

    /**
     * Request code for the map screen started by event type 4; onActivityResult only handles
     * results carrying this code.
     */
    public static final int REQUEST_CODE = 1;

    private WebView mWvHousePrice;
    private ImageView mBtnReturn;
    private ImageView mBtnMapLocation;
    private LinearLayout mLlSearchInput;
    private TextView mTvSearchContent;
    private FrameLayout mNoDataFLayout;

    private String lat;//纬度
    private String lng;//经度
    private String appId;//小区Id
    /**
     * Second path segment of the page URL. 0 means none was given, which makes initWebView fall
     * back to the city page.
     */
    private int appType;
    private ErrorViewUtil errorViewUtil;
    private FrameLayout frameLayout;
    /**
     * Starts true so the map button works before any load. It is false only after onReceivedError
     * fires and until the next page starts.
     */
    private boolean isLoadSuccess = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, which calls initWebView and reads appId and appType.
        getIntentData();
        setContentView(R.layout.activity_house_price);
        // Paired with the unregister in onDestroy; without it the @Subscribe methods below receive
        // no events.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        mWvHousePrice = (WebView) findViewById(R.id.wv_house_price);
        mTvSearchContent = (TextView) findViewById(R.id.tv_search_content);
        frameLayout = (FrameLayout) findViewById(R.id.no_data_fLayout);
        // The retry listener rebuilds the page only when the network is up; otherwise it shows the
        // error view again with state 0.
        errorViewUtil = new ErrorViewUtil(this, frameLayout, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if(NetUtils.isNetWorkConnected(JJSApplication.applicationContext)){
                    initWebView();
                } else if (errorViewUtil != null) {
                    //点击错误页面的刷新
                    errorViewUtil.onUpdateView(0);
                }
            }
        });
        // With no connection the page is not loaded at all and the error view is shown instead.
        if (NetUtils.isNetWorkConnected(JJSApplication.applicationContext)) {
            initWebView();
        } else if (errorViewUtil != null) {
            errorViewUtil.onUpdateView(0);
        }

        mBtnReturn = (ImageView) findViewById(R.id.btn_return);
        mBtnMapLocation = (ImageView) findViewById(R.id.btn_map_location);
        mLlSearchInput = (LinearLayout) findViewById(R.id.ll_search_input);
        mNoDataFLayout = (FrameLayout) findViewById(R.id.no_data_fLayout);
        // frameLayout and mNoDataFLayout are the same view, found twice by one id. Neither it nor
        // ll_search_input has a case in onClick, so their clicks are only reported to DSAgent.
        mNoDataFLayout.setOnClickListener(this);
        mBtnReturn.setOnClickListener(this);
        mLlSearchInput.setOnClickListener(this);
        mBtnMapLocation.setOnClickListener(this);
        mTvSearchContent.setOnClickListener(this);

    }



    private void getIntentData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            lat = extras.getString("lat");
            lng = extras.getString("lng");
            appId = extras.getString("appId");
            // appType is 0 when the extra is missing, which selects the city page in initWebView.
            appType = extras.getInt("appType",0);
        }
    }

    private void initWebView() {
        // initWebView also runs on retry and after a map result, so the search hint is reset each
        // time.
        mTvSearchContent.setText("请输入楼盘名称、城区或片区名");
        // Example: appId "123" with appType 4 loads WAPS_HOST + "/wap/cfj/index/123/4/0". An empty
        // id or type 0 loads the city page instead, with the city number as id and type 1.
        if (!TextUtils.isEmpty(appId) && appType != 0) {
            mWvHousePrice.loadUrl(para2String(appId, appType));
        } else {
            mWvHousePrice.loadUrl(para2String(AppSettingUtil.getCityNo(this), 1));
        }
        CommonUtils.setWebViewSettings(mWvHousePrice);
        WebSettings setting = mWvHousePrice.getSettings();
        setting.setUseWideViewPort(true);
        setting.setSupportZoom(true);
        // Exposes the shared InJavaScript instance to page scripts under the name "injs" and has
        // it report logins to onLoginSuccess.
        mWvHousePrice.addJavascriptInterface(InJavaScript.getInstance(this), "injs");
        InJavaScript.getInstance(this).setLoginResultListener(this);
        mWvHousePrice.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Reset at each start so an error on an earlier page does not block the current
                // one.
                isLoadSuccess = true;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (errorViewUtil != null && isLoadSuccess) {
                    // Called after every finished page, so the error view is set to -1 on each
                    // navigation that loaded without error.
                    errorViewUtil.onUpdateView(-1);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every branch returns true, so the WebView never follows a link by itself. tel:
                // links and URLs off the WAPS host go to other apps through ACTION_VIEW, and WAPS
                // host links are loaded here explicitly.
                if (url.startsWith("tel:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No app can handle the number; the link is dropped and the page stays as
                        // it is.
                        e.printStackTrace();
                    }
                    return true;
                } else if (isWapsHostUrl(url)) {
                    view.loadUrl(url);
                    return true;
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Cleared so that onPageFinished, which still fires after an error, does not
                // replace the error view with state -1.
                isLoadSuccess = false;
                if (errorViewUtil != null) {
                    errorViewUtil.onUpdateView(0);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }
        });
    }

    /**
     * A URL matches only when its host equals the host of Api.WAPS_HOST, ignoring case, and its
     * scheme is http or https. Another scheme, a subdomain or a URL without a host, such as a
     * "tel:" link, gives false.
     */
    private boolean isWapsHostUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String wapsHost = Uri.parse(Api.WAPS_HOST).getHost();
        return host != null && wapsHost != null && host.equalsIgnoreCase(wapsHost)
                && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
    }

    /**
     * Builds "<WAPS_HOST>/wap/cfj/index/<appId>/<appType>/0". The parameters shadow the fields, so
     * callers choose which page to load without changing them.
     */
    private String para2String(String appId, int appType) {
        String url = Api.WAPS_HOST + "/wap/cfj/index";
        return url + "/" + appId + "/" + appType + "/0";

    }


    /**
     * 重新打开web
     *
     * @param webEvent 传递的参数
     */
    @Subscribe
    public void onEvent(HousePriceWebEvent webEvent) {
        // Loads the new estate page without touching the appId and appType fields, so a later
        // retry or initWebView returns to the values from the intent or the map.
        mWvHousePrice.loadUrl(para2String(webEvent.appId, webEvent.appType));
    }

    @Subscribe
    public void onEvent(HousePriceWebViewEvent webViewEvent) {

        // type is set by the page: 1 share, 2 agent page, 3 search list, 4 map. Any other value is
        // ignored.
        switch (webViewEvent.type) {
            case 1: //分享
                final ShareInfo shareInfo = ShareUtil.getPriceShareInfo(webViewEvent, this);
                CommonUtils.shareInfo(this, mWvHousePrice, shareInfo,
                        new PopShareView.OnItemShareClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // The share position appends a suffix to the shared URL. Positions
                                // 4 and 5 append "/5" and "/4", so the suffix does not always
                                // equal the position.
                                switch (position) {
                                    case 1:
                                        shareInfo.setTargetUrl(shareInfo.getTargetUrl() + "/1");
                                        break;
                                    case 2:
                                        shareInfo.setTargetUrl(shareInfo.getTargetUrl() + "/2");
                                        break;
                                    case 3:
                                        shareInfo.setTargetUrl(shareInfo.getTargetUrl() + "/3");
                                        break;
                                    case 4:
                                        shareInfo.setTargetUrl(shareInfo.getTargetUrl() + "/5");
                                        break;
                                    case 5:
                                        shareInfo.setTargetUrl(shareInfo.getTargetUrl() + "/4");
                                        break;
                                    case 6://短信
                                        shareInfo.setTargetUrl(shareInfo.getTargetUrl() + "/6");
                                        // Runs after the "/6" suffix is added, so the SMS text
                                        // reads "title summary url/6".
                                        shareInfo.setSummary(shareInfo.getTitle() + " "
                                                + shareInfo.getSummary() + " "
                                                + shareInfo.getTargetUrl());
                                        CommonUtils.sendMsg(HousePriceActivity.this, shareInfo);
                                        break;
                                    case 7://复制
                                        CommonUtils.copy(HousePriceActivity.this, shareInfo.getTargetUrl());
                                        CommonUtil.toast(getApplicationContext(), "复制成功", 1);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }, new OnShareListener() {
                            @Override
                            public void onError(int platform, String error) {
                                CommonUtil.toast(getApplicationContext(), "分享失败", 0);
                            }

                            @Override
                            public void onCancel(int platform, String error) {
                                CommonUtil.toast(getApplicationContext(), "分享取消", 1);
                            }

                            @Override
                            public void onComplete(int platform, String error) {
                                CommonUtil.toast(getApplicationContext(), "分享成功", 1);
                            }
                        });
                break;
            case 2://经纪人主页


                Bundle bundle = new Bundle();

                // workerId goes straight into the path. CommonH5Activity receives the URL, a title
                // and the showShare switch in the bundle.
                String brokerUrl = Api.WAPS_HOST + "/wap/agent/detail/" + webViewEvent.workerId;
                bundle.putString("url", brokerUrl);
                bundle.putString("title", "经纪人主页");
                bundle.putBoolean("showShare", true);

                CommonH5Activity.start(this, bundle, true);
                break;
            case 3://跳转搜索列表
                Bundle mkBundle = new Bundle();
                mkBundle.putString("city", webViewEvent.city);
                mkBundle.putString("area", webViewEvent.area);
                mkBundle.putString("place", webViewEvent.place);
                mkBundle.putString("comId", webViewEvent.baseInfoId);
                // The search always targets second-hand listings; the estate id from the page is
                // passed as comId.
                mkBundle.putString("houseType", HouseSourceType.ESF.getValue() + "");

                ArouteGoActivityUtil.goToActivity("/house/searchHouseResult", mkBundle);
                break;
            case 4://根据经纬度跳转地图定位找房
                // The coordinates are kept in the fields and forwarded to the map screen; its
                // "lpId" result is handled in onActivityResult.
                lat = webViewEvent.lat;
                lng = webViewEvent.lng;
                //跳转地图定位页面
                Intent intent = new Intent(HousePriceActivity.this, MapHousePriceActivity.class);
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus registration made in onCreate and removes this activity as a login
        // listener.
        EventBus.getDefault().unregister(this);
        LoginResultManager.getInstance().unregisterObserver(this);

        if (mWvHousePrice != null) {
            // The WebView is detached from its parent before destroy(); the cast relies on that
            // parent being a ViewGroup.
            mWvHousePrice.removeAllViews();
            ((ViewGroup) mWvHousePrice.getParent()).removeView(mWvHousePrice);
            mWvHousePrice.clearHistory();
            mWvHousePrice.destroy();
            mWvHousePrice = null;
        }
        if (errorViewUtil != null) {
            errorViewUtil.clean();
            errorViewUtil = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted only while the page has history. An open search fragment is closed
        // first. With no history, the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWvHousePrice.canGoBack()) {
            Fragment searchFragment = getSupportFragmentManager().findFragmentByTag("HousePriceSearchViewFragment");
            if (searchFragment != null && searchFragment.isVisible()) {
                getSupportFragmentManager().popBackStack();
            } else {
                mWvHousePrice.goBack(); //返回上一页面
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && data != null) {
            String lpId = data.getStringExtra("lpId");
            if (!TextUtils.isEmpty(lpId)) {
                // Switches to type 4 with the returned lpId as id. Because the fields change,
                // later retries reload this estate.
                appType = 4;
                appId = lpId;
                initWebView();
            }
        }
    }


    /**
     * 返回
     */
    private void onBack(){
        // Same history rule as the hardware back key, but it finishes when there is no history and
        // ignores the search fragment.
        if (mWvHousePrice.canGoBack()) {
            mWvHousePrice.goBack();
        } else {
            finish();
        }
    }

    /**
     * 搜索框
     */
    private void searchInfo() {
        // Overlays the search fragment on the whole content area under the tag that onKeyDown
        // looks up. The back stack entry lets popBackStack remove it.
        getSupportFragmentManager().beginTransaction().add(
                android.R.id.content, HousePriceSearchViewFragment.newInstance(), "HousePriceSearchViewFragment").addToBackStack("searchViewFragment").
                commitAllowingStateLoss();
    }

    /**
     * 跳转地图找房
     */
    private void goToMapPrice() {
        // Calls the page's postLatLngToAndroid function, but only when the last load had no error;
        // otherwise a toast is shown.
        if (isLoadSuccess) {
            mWvHousePrice.loadUrl("javascript:postLatLngToAndroid()");
        } else {
            CommonUtil.toast(this, "跳转地图找房",0);
        }
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        switch (v.getId()) {
            case R.id.btn_return://返回按钮
                onBack();
                break;
            case R.id.tv_search_content:
                searchInfo();
                break;
            case R.id.btn_map_location://地图找房
                goToMapPrice();
                break;

            default:
                break;
        }
    }

    @Override
    public void onLoginSuccess(int type, String className) {
        // Acts only on logins requested from this class. When InJavaScript's loginType is 4, it
        // opens the entrust screen with type 2.
        if(className.equals(getClass().getName())){
            int actionType = InJavaScript.getInstance().loginType;
            if(actionType == 4){//发布委托
                ArouteGoActivityUtil.getPostcard("/home/ReleaseEntrust").withInt("type",2).navigation();
            }
        }
    }
}
