/*
 * Hosts a WebView page for live listings and exposes this activity to the page's JavaScript under
 * the name injs. Through it the page can close the screen, open live or replay playback, start
 * native chat, share a live room and request native login. onCreate finds the views, applies the
 * intent's title options and configures the WebView; init() then loads the intent url, or a
 * default live list on the configured host when none is given. Loads on that host carry user
 * headers and keep the bridge, while other URLs load without headers after the bridge is removed.
 * Login completions for this class reload the page so the new credentials are sent.
 */
package com.example.live.ui;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.live.R;
import com.example.live.fragment.LiveShareFragment;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.ToLoginBean;
import com.belrario.common.http.Api;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.share.OnShareListener;
import com.belrario.mobile.share.Share;
import com.belrario.mobile.share.model.ShareInfo;

import java.util.HashMap;

public class LiveWebActivity extends BaseActivity implements LoginResultManager.LoginResultListener {
    private WebView mWebView;
    /**
     * User headers, sent only with URLs on the Api.WAPS_HOST host. They are rebuilt from stored
     * user info before each such load, so they reflect the current login.
     */
    private HashMap<String, String> mUrlHeader = new HashMap<>();
    private ImageView mIvH5Return;
    private ImageView mIvH5Close;
    private TextView mTvH5Title;
    private View mVDivide;
    private ImageView mIvH5List;
    /**
     * A title from the intent takes precedence. When it is empty, init sets a default caption and
     * the page's own title may replace that text later.
     */
    protected boolean isShowTitle;
    protected String title;
    public AgentEntity agentEntityIm;
    /**
     * Records which bridge call started a login: 1 for runNativeLogin and 7 for runNativeIM.
     * onLoginSuccess uses it to decide what to reload.
     */
    public int loginType;
    /**
     * Login request parsed from the page. Its backurl, when present, is loaded after login
     * succeeds.
     */
    public ToLoginBean loginBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_web_view);
        mIvH5Return = findViewById(R.id.iv_h5_return);
        mIvH5Close = findViewById(R.id.iv_h5_close);
        mIvH5List = findViewById(R.id.iv_h5_list);
        mTvH5Title = findViewById(R.id.tv_h5_title);
        mVDivide = findViewById(R.id.v_divide);
        mWebView = findViewById(R.id.webView);
        mIvH5Return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                onBack();
            }
        });
        // Title display defaults to on when the intent omits isShowTitle.
        isShowTitle = getIntent().getBooleanExtra("isShowTitle", true);
        title = getIntent().getStringExtra("title");
        if (isShowTitle) {
            if (!TextUtils.isEmpty(title)) {
                mTvH5Title.setText(title);
            }
        }
        // setWebInfo must come before init, so the settings, bridge and clients are in place
        // before the first load.
        setWebInfo();
        init();
        mIvH5Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                finish();
            }
        });
    }

    /**
     * Steps back through the WebView history while any remains, and finishes the activity only
     * once the page cannot go back.
     */
    private void onBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    private void setWebInfo() {
        WebSettings settings = mWebView.getSettings();
        //设置js可用
        settings.setJavaScriptEnabled(true);
        //设置websettings的一些属性
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //设置支持缩放
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        //设置不用系统缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        CommonUtils.setWebViewSettings(mWebView);
        //获取焦点
        mWebView.requestFocus();
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        // Registers this activity as the JavaScript object injs. Only the methods marked
        // @JavascriptInterface are callable from the page.
        mWebView.addJavascriptInterface(this, "injs");//js中方法在安卓中的injs.的函数名
        //设置debug
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // Remote inspection of page content is enabled only for debuggable builds on KitKat or
            // newer, where this call exists.
            WebView.setWebContentsDebuggingEnabled(true);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            /**
             * 网页开始加载
             *
             * @param view    webView实例
             * @param url     加载的地址
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            /**
             * 网页加载完成
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            /**
             * 网页出现错误时的处理
             *
             * @param view        webView实例
             * @param errorCode   错误码
             * @param description 错误描述
             * @param failingUrl  失败的URL地址
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            /**
             * 访问新地址时的处理
             *
             * @param view 新webView实例
             * @param url  新的URL地址
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView that the app has handled the navigation, so
                // links followed inside the page load nothing here. Only the loadUrl calls in this
                // class change the page.
                return true;
            }

        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            /**
             * 接收到新标题时的处理
             *
             * @param view  webView实例
             * @param title 新标题
             */
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's title is shown only when titles are enabled and no title came from
                // the intent.
                if (isShowTitle && TextUtils.isEmpty(LiveWebActivity.this.title) && !TextUtils.isEmpty(title)) {
                    mTvH5Title.setText(title);
                }
            }
        });
    }


    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs the same history-aware logic as the return button instead of finishing
        // at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @JavascriptInterface
    public void onClose() {
        finish();
    }

    @JavascriptInterface
    public void onClose(String accountId) {
        finish();
    }


    private void init() {
        // Falls back to the default caption only when titles are shown and none came from the
        // intent.
        if (isShowTitle && TextUtils.isEmpty(title)) {
            mTvH5Title.setText("视频带看");
        }
        mUrlHeader.clear();
        mUrlHeader.put("mobile", UserInfoUtil.getPhone(BaseApplication.getInstance()));
        mUrlHeader.put("token", UserInfoUtil.getToken(BaseApplication.getInstance()));
        mUrlHeader.put("userId", String.valueOf(UserInfoUtil.getId(BaseApplication.getInstance())));
        String uri = getIntent().getStringExtra("url");
        // With no url extra, the live list page on the configured host loads with headers. A url
        // on that host also loads with headers. Any other url loads without headers after injs is
        // removed, so the bridge is not offered to that page.
        if (TextUtils.isEmpty(uri)) {
            mWebView.loadUrl(Api.WAPS_HOST + "/fang-api/live/list", mUrlHeader);
        } else if (isWapsHost(uri)) {
            mWebView.loadUrl(uri, mUrlHeader);
        } else {
            mWebView.removeJavascriptInterface("injs");
            mWebView.loadUrl(uri);
        }
    }

    /**
     * Compares only the host part against the host of Api.WAPS_HOST, ignoring case. An empty uri,
     * or one without a host, yields false. A host differing only in letter case matches, while a
     * subdomain of it does not.
     */
    private boolean isWapsHost(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        String host = Uri.parse(uri).getHost();
        String wapsHost = Uri.parse(Api.WAPS_HOST).getHost();
        return host != null && host.equalsIgnoreCase(wapsHost);
    }

    /**
     * Performs the same header rebuild and host check as init, but for a URL supplied by the
     * caller; it is used after login to open the page's backurl. Once a non-matching URL has
     * removed injs, later loads in this class do not add it back.
     */
    public void loadUrl(String uri) {
        mUrlHeader.clear();
        mUrlHeader.put("mobile", UserInfoUtil.getPhone(BaseApplication.getInstance()));
        mUrlHeader.put("token", UserInfoUtil.getToken(BaseApplication.getInstance()));
        mUrlHeader.put("userId", String.valueOf(UserInfoUtil.getId(BaseApplication.getInstance())));
        if (isWapsHost(uri)) {
            mWebView.loadUrl(uri, mUrlHeader);
        } else {
            mWebView.removeJavascriptInterface("injs");
            mWebView.loadUrl(uri);
        }
    }


    /**
     * 跳转回看页面
     */
    @JavascriptInterface
    public void gotoReplay(String liveId) {
        // Opens TextureVideoActivity with the liveId. Here isLive false selects the replay.
        Intent intent = new Intent(this, TextureVideoActivity.class);
        intent.putExtra("liveId", liveId);
        intent.putExtra("isLive", false);
        startActivity(intent);
    }

    /**
     * 跳转到直播页
     * @param liveId
     */
    @JavascriptInterface
    public void gotoLive(String liveId) {
        // Setting isLive to true asks the player for the live stream instead of the replay.
        Intent intent = new Intent(this, TextureVideoActivity.class);
        intent.putExtra("liveId", liveId);
        intent.putExtra("isLive", true);
        startActivity(intent);
    }

    /**
     * 原生聊天
     */
    @JavascriptInterface
    public void runNativeIM(String brokerData) {
        //IM
        try {
            // The page passes the agent as JSON. Any exception along the way ends in the
            // chat-unavailable toast, whether it comes from parsing, a null entity or a missing
            // chat service from the router.
            agentEntityIm = JSON.parseObject(brokerData, AgentEntity.class);
            if (UserInfoUtil.isLogin(this)) {
                String tags = "";
                // Only the first entry of tagsNew is passed on. With no tags, an empty string is
                // used.
                if (agentEntityIm.tagsNew != null && agentEntityIm.tagsNew.size() > 0) {
                    tags = agentEntityIm.tagsNew.get(0);
                }
                IMUserRecord user = new IMUserRecord(null, agentEntityIm.workerNo, agentEntityIm.workerId, agentEntityIm.name, agentEntityIm.storePlace, agentEntityIm.portrait, agentEntityIm.mobile, agentEntityIm.mainNum, agentEntityIm.extNum, agentEntityIm.mainExtNum, tags);
                // The chat service is looked up by route path at call time rather than referenced
                // directly.
                ImChatCallback callback = (ImChatCallback) ARouterUtil.getInterface("/im/chatinterface");
                callback.p2pMessageActivityStart(this, user);
            } else {
                // A logged-out user is sent to login first. After success, onLoginSuccess calls
                // init() to reload the page, and the chat is not opened automatically.
                loginType = 7;
                LoginResultManager.getInstance().goToHalfLogin(this, this, "", "");
            }
        } catch (Exception e) {
            CommonUtils.toast(this, "聊天服务暂不可用", 2);
        }
    }

    @JavascriptInterface
    public void shareLive(String liveId, String address, String title, String content, int miniType, String miniPath, String imgUrl) {
        // A new picker is created for each request, and its position callback decides the action.
        // Position 0 shares a mini-program card and 2 opens the poster screen; 1 or any other
        // position does nothing here.
        LiveShareFragment instance = LiveShareFragment.getInstance();
        instance.setOnLiveShareListener(new LiveShareFragment.OnLiveShareListener() {
            @Override
            public void onLiveShare(int pos) {
                if (pos == 0) {
                    ShareInfo shareInfo = new ShareInfo();
                    shareInfo.setTitle(title);
                    if (!TextUtils.isEmpty(content)) {
                        shareInfo.setSummary(content);
                    }
                    shareInfo.setSite("www.shop.example");
                    shareInfo.setAppName(getResources().getString(R.string.app_name));
                    shareInfo.setResource(R.mipmap.live_sell_wx_bg);
                    String tempPath = miniPath;
                    if (!TextUtils.isEmpty(tempPath)) {
                        // Adds the source parameter with ? or & depending on whether the path
                        // already has a query. For example, pages/live becomes
                        // pages/live?source=lyj, and pages/live?id=5 becomes
                        // pages/live?id=5&source=lyj. An empty path passes through unchanged.
                        if (tempPath.contains("?")) {
                            tempPath = tempPath + "&source=lyj";
                        } else {
                            tempPath = tempPath + "?source=lyj";
                        }
                    }
                    shareInfo.setMiniPath(tempPath);
                    shareInfo.setTargetUrl("www.shop.example");
                    // Appends fixed resize parameters to the image URL as a query string.
                    shareInfo.setImageUrl(imgUrl + "?imageView2/2/w/500/h/400");
                    String buildType = Api.BUILD_TYPE;
                    // Mini type 2 is used for every build except the online release, which uses 0.
                    if (!CommonUtils.isOnLineRelease()) {
                        shareInfo.setMiniType(2);
                    } else {
                        shareInfo.setMiniType(0);
                    }
                    shareInfo.setContentType(5);
                    // The share outcome callbacks take no action.
                    Share.getInstance().share(LiveWebActivity.this, 1, shareInfo, new OnShareListener() {
                        @Override
                        public void onCancel(int code, String message) {

                        }

                        @Override
                        public void onError(int code, String message) {

                        }

                        @Override
                        public void onComplete(int code, String message) {

                        }
                    });
                } else if (pos == 2) {
                    // The poster screen fetches the room details itself, using this liveId.
                    Intent intent = new Intent(LiveWebActivity.this, LiveSharePostersActivity.class);
                    intent.putExtra("liveId", liveId);
                    startActivity(intent);
                }
            }
        });
        // Tagging with this class name identifies the dialog in the fragment manager.
        instance.show(getSupportFragmentManager(), LiveWebActivity.class.getName());
    }

    /**
     * 原生登录
     */
    @JavascriptInterface
    public void runNativeLogin(String json) {
        // The page's JSON is kept so that onLoginSuccess can read its backurl.
        loginBean = JSON.parseObject(json, ToLoginBean.class);
        loginType = 1;
        LoginResultManager.getInstance().goToHalfLogin(this, this, "", "");
    }

    @Override
    public void onLoginSuccess(int type, String className) {
        // Only results whose class name matches this activity, ignoring case, are handled. After a
        // login started by runNativeLogin, the backurl is loaded when present; otherwise init()
        // reloads the starting page. Any other login type also reloads through init(). Both paths
        // rebuild the headers, so the new token reaches the page.
        if (getClass().getName().equalsIgnoreCase(className)) {
            if (loginType == 1) {
                if (loginBean != null && !TextUtils.isEmpty(loginBean.backurl)) {
                    loadUrl(loginBean.backurl);
                } else {
                    init();
                }
            } else {
                init();
            }
        }
    }
}
