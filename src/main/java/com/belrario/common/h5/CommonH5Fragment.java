/*
 * Hosts a web page in a WebView and connects its JavaScript bridge to native login, sharing, file
 * picking and IM consultation. The page is loaded with the user's identity headers, and the
 * bridge's loginType value records which follow-up action onLoginSuccess should run once the user
 * has signed in. There are two consultation paths, and both work the same way: check app login,
 * check IM login, fetch house details from the server, then call startConsult. The card-type path
 * keeps its state in cardType, mTargetId and isConsulting. The common-IM path keeps its state in
 * mCommonH5IMEntity and mCommonH5IMAgent. A local broadcast reloads the page, and onDestroy takes
 * the WebView down and unregisters every listener.
 */
package com.belrario.common.h5;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrario.common.R;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.base.ui.BaseFragment;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.callback.ImLoginSucceedCallBack;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.db.SeeHouseRecord;
import com.belrario.common.db.SeeHouseRecordDao;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.AgentsResult;
import com.belrario.common.entity.CommonH5IMEntity;
import com.belrario.common.entity.HouseCardInfoEntity;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.entity.IMBigDataEntity;
import com.belrario.common.entity.JsXQQuestionEntity;
import com.belrario.common.entity.NewEsHouseDetailsInfoResult;
import com.belrario.common.entity.NewZFHouseDetailsInfoResult;
import com.belrario.common.entity.ShareParamEntity;
import com.belrario.common.entity.StartConsultingResult;
import com.belrario.common.entity.XFDetailEntity;
import com.belrario.common.entity.XFDetailResult;
import com.belrario.common.entity.XQDetailsResult;
import com.belrario.common.entity.XQEntity;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.houseinfo.entity.ZFEntity;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.SpUtil;
import com.belrario.common.utils.SynScreenDataUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.datastatistics.utils.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Fragment that owns a single WebView for its whole life. It listens to LoginResultManager so it
 * hears logins it started itself, and it implements both InjectJs callbacks so page scripts can
 * start consultations.
 */
public class CommonH5Fragment extends BaseFragment implements LoginResultManager.LoginResultListener,
        InjectJs.OnH5MethodCallListener, InjectJs.OnCommonH5IMCallListener {

    /**
     * Request code shared by openImageChooserActivity and onActivityResult, so a picker result can
     * be told apart from other activity results.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    /**
     * Container that the WebView is added to in addWebView. It is also the parent passed to
     * ErrorViewUtil, so error views appear in the same place as the page.
     */
    private FrameLayout flH5Container;
    /**
     * Created in initWebView and set to null at the end of onDestroy. Callbacks that run later
     * check it for null before touching it.
     */
    protected WebView mWebView;
    private ErrorViewUtil mErrorViewUtil;
    private ProgressBar pbLoading;
    private View rootView;
    /**
     * Starts as the "url" argument, possibly with yxsid appended in onAttach. loadUrl overwrites
     * it on every call, so it always holds the last URL loaded with headers rather than the entry
     * URL.
     */
    private String mUrl; // 需要传过来
    /**
     * Base request headers. They come from the "urlHeader" argument, or onAttach builds them when
     * the argument is missing. loadUrl copies this map and never changes it.
     */
    private HashMap<String, String> mUrlHeader;
    private InjectJs mInjectJs;
    /**
     * URL last reported by onPageStarted. shouldOverrideUrlLoading compares against it to spot a
     * navigation back to the page that is already loading.
     */
    private String startUrl;
    /**
     * File-chooser callback for older WebViews that use openFileChooser. It receives a single Uri
     * and is cleared once a result has been delivered.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * File-chooser callback from onShowFileChooser. It receives an array of Uris, or null when the
     * pick is cancelled, and is cleared after use.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    //h5的标题
    private HashMap<String, String> titles = new HashMap<>();
    /**
     * Consultation request from onIMConsulting. cardType "4" leads to getXFDetail and "3" leads to
     * getXqDetails, while mTargetId is the id sent to those queries.
     */
    private String cardType, mTargetId, mAutoSendMsg, mAlertContent;
    /**
     * Guard that stops a second card consultation from starting while one is still running. It is
     * set when a detail fetch starts and cleared on every failure path and when startConsult
     * answers.
     */
    private boolean isConsulting = false;
    LocalBroadcastManager broadcastManager;
    IntentFilter intentFilter;
    BroadcastReceiver mReceiver;

    /**
     * Browsing-history ids joined with "@". BrowsingRecordAsyncTask fills it and then passes it to
     * the page's setBrowseHistroy function.
     */
    protected String houseIds;
    /**
     * Record type for browsing history on compare pages, taken from the URL in onCreateView: 2
     * when the URL contains "type=2", otherwise 3.
     */
    private int type;
    /**
     * City used to filter browsing records. It is the URL's cityCode parameter if there is one,
     * otherwise the city stored in app settings.
     */
    private String mCityCode;
    /**
     * Last request from the page's common IM call. Every common-consult and agent-chat method
     * reads its type, targetId, workerNo and message fields.
     */
    private CommonH5IMEntity mCommonH5IMEntity;
    /**
     * First agent returned by the agent lookup in snycAgent. startCommonChatWithAgent decides
     * between chatting with this agent and falling back to customer service based on its fields.
     */
    private AgentEntity mCommonH5IMAgent;
    private String js;

    /**
     * Factory that puts the URL and optional header map into the argument bundle. onAttach reads
     * them back from there, so they are restored when the fragment is recreated.
     */
    public static CommonH5Fragment newInstance(String url, HashMap<String, String> header) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putSerializable("urlHeader", header);
        CommonH5Fragment fragment = new CommonH5Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Registers for login results as early as onCreate; onDestroy unregisters. This lets a login
     * started from page script call back onLoginSuccess.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginResultManager.getInstance().registerObserver(this);
    }

    /**
     * Inflates the layout, builds the WebView, and, for compare pages, starts the background
     * history lookup before the page is attached and loaded. onAttach has already set mUrl by this
     * point, so the URL checks here see its final value.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_common_h5, container, false);
        flH5Container = rootView.findViewById(R.id.fl_h5_container);
        pbLoading = rootView.findViewById(R.id.pb_loading);
        initWebView();
        // Compare pages get the user's browsing records. For example,
        // ".../compare/v2/index?type=2&cityCode=0571" gives type 2 and mCityCode "0571".
        if (!TextUtils.isEmpty(mUrl) && mUrl.contains("/compare/v2/index")) {
            if (mUrl.contains("type=2")) {
                type = 2;
            } else {
                type = 3;
            }
            if (mUrl.contains("cityCode=")) {
                mCityCode = Uri.parse(mUrl).getQueryParameter("cityCode");
            } else {
                mCityCode = AppSettingUtil.getCityNo(BaseApplication.getInstance());
            }
            // Runs the database read off the main thread. onPostExecute then posts the result into
            // the WebView that initWebView has already created.
            new BrowsingRecordAsyncTask().execute();

        }
        // Adding the WebView also starts the first load, so this has to run after initWebView and
        // after the compare-page setup above.
        addWebView(flH5Container);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The receiver is registered here and unregistered in onDestroy. When the reload action
        // arrives, RestartReceiver reloads the current mUrl with fresh headers.
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.ralravik.lyj.action.js.WebReLoad");
        mReceiver = new RestartReceiver();
        broadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Reads the arguments before onCreateView runs. A URL with "needsid=1" and no yxsid gets
     * "&yxsid=" plus the device SSID; for example "...?needsid=1" becomes
     * "...?needsid=1&yxsid=<ssid>". "&" is always used as the separator, so this assumes the URL
     * already has a query string.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mUrl = getArguments().getString("url");
        if (mUrl.contains("needsid=1") && !mUrl.contains("yxsid=")) {
            mUrl = mUrl + "&" + "yxsid=" + DeviceInfo.getSSID(BaseApplication.getInstance());
        }
        mUrlHeader = (HashMap<String, String>) getArguments().getSerializable("urlHeader");
        // When no headers were passed in, a default set is built from the current user's phone,
        // token, id, the statistics ssid and the app version code. loadUrl refreshes these same
        // keys on every load.
        if (mUrlHeader == null) {
            mUrlHeader = new HashMap<>();
            mUrlHeader.put("mobile", UserInfoUtil.getPhone(BaseApplication.getInstance()));
            mUrlHeader.put("token", UserInfoUtil.getToken(BaseApplication.getInstance()));
            mUrlHeader.put("userId", String.valueOf(UserInfoUtil.getId(BaseApplication.getInstance())));
            mUrlHeader.put("ssid", DSAgent.getCommonHeaders().get("ssid"));
            mUrlHeader.put("version", DeviceUtil.getVersionCode(BaseApplication.getInstance()) + "");
        }
    }


    /**
     * Builds the error view, the WebView, the bridge named "injs", and both the page client and
     * the chrome client. flH5Container has to be assigned before this runs, because ErrorViewUtil
     * is given it as its parent.
     */
    private void initWebView() {
        // The retry click reloads only when the network is up, passing -1 to reset the error view.
        // Otherwise it shows state 0, the same state addWebView uses when there is no network at
        // start-up.
        mErrorViewUtil = new ErrorViewUtil(getActivity(), flH5Container, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                    if (mErrorViewUtil != null) {
                        mErrorViewUtil.onUpdateView(-1);
                    }
                    loadUrl(mUrl);
                } else {
                    if (mErrorViewUtil != null) {
                        mErrorViewUtil.onUpdateView(0);
                    }
                }
            }
        });
        mWebView = new WebView(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(layoutParams);
        CommonUtils.setWebViewSettings(mWebView);
        mWebView.getSettings().setBlockNetworkImage(false);
        // The bridge gets this fragment as login, H5-method and common-IM listener. Script calls
        // therefore come back into onLoginSuccess, onIMConsulting and onIM.
        mInjectJs = new InjectJs(getActivity());
        mInjectJs.setLoginResultListener(this);
        mInjectJs.setOnH5MethodCallListener(this);
        mInjectJs.setOnCommonH5IMCallListener(this);
        mWebView.addJavascriptInterface(mInjectJs, "injs");
        // Navigation rules, in order: non-HTTP schemes go to an external app; links to a different
        // host load normally without custom headers; on the entry host, a link equal to startUrl,
        // or any link while mUrl contains "/wnsb/index", is reloaded through loadUrl so the
        // identity headers are attached.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 如果不是http或https开头的链接，尝试通过外链跳转，没有可用的跳转应用，失败也无所谓，尽力而为
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    // Any scheme other than http or https is handed to the system as ACTION_VIEW.
                    // If no app can open it, the exception is swallowed, and true is still
                    // returned so the WebView does not try to load it.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                    return true;
                }
                // Hosts are compared with the original argument URL, not mUrl. Entry-host
                // detection therefore stays the same even after loadUrl has changed mUrl.
                if (!isEntryHost(url)) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                // Returning true after loadUrl cancels the WebView's own navigation, so the page
                // is fetched only once, with the custom headers.
                if (startUrl != null && startUrl.equals(url)) {
                    loadUrl(url);
                } else {
                    if (mUrl.contains("/wnsb/index")) {
                        loadUrl(url);
                    } else {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Records the URL that is starting, for the startUrl comparison in
                // shouldOverrideUrlLoading.
                if (mWebView != null) {
                    startUrl = url;
                }
            }

            // When a page finishes, image loading is switched back on if settings had turned it
            // off. The title cached for the current URL is applied again, because going back does
            // not always fire onReceivedTitle.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mWebView != null) {
                    if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                        mWebView.getSettings().setLoadsImagesAutomatically(true);
                    }

                    //更新一次标题
                    if (!TextUtils.isEmpty(titles.get(view.getUrl()))) {
                        ((CommonH5Activity) getActivity()).setH5Title(titles.get(view.getUrl()));
                    }
                }
            }

            // This callback form reports page-level load failures; it switches the error view to
            // state 2.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (mErrorViewUtil != null) {
                    mErrorViewUtil.onUpdateView(2);
                }
            }

            // Cancels every page with an SSL certificate error, so such pages never finish
            // loading.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            // Drives the loading bar. It is shown while progress is below the bar's max and hidden
            // once progress reaches it; for example, with the default max of 100, 80 shows the bar
            // and 100 hides it.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (pbLoading != null) {
                    pbLoading.setProgress(newProgress);
                    if (newProgress >= pbLoading.getMax()) {
                        pbLoading.setVisibility(View.GONE);
                    } else {
                        pbLoading.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                consoleMessage.message().contains("Not allowed to load local resource");
                return super.onConsoleMessage(consoleMessage);
            }

            // Legacy chooser entry point. It stores the single-Uri callback and opens the image
            // picker; onActivityResult delivers the result.
            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                uploadMessage = valueCallback;
                openImageChooserActivity();
            }

            // Newer chooser entry point. Returning true tells the WebView the fragment now owns
            // the callback and must call it, possibly with null, from onActivityResultAboveL.
            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> valueCallback,
                                             FileChooserParams fileChooserParams) {
                uploadMessageAboveL = valueCallback;
                openImageChooserActivity();
                return true;
            }

            // Caches each real title under the URL of the page that reported it, then shows it in
            // CommonH5Activity. Titles that start with "http" are skipped, because WebView reports
            // the URL as the title when a page has none.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (getActivity() != null) {
                    if (getActivity() instanceof CommonH5Activity) {
                        if (!TextUtils.isEmpty(title) && !title.startsWith("http")) {
                            titles.put(view.getUrl(), title);
                            ((CommonH5Activity) getActivity()).setH5Title(title);
                        }
                    }
                }
            }
        });
    }

    private boolean isEntryHost(String url) {
        Bundle args = getArguments();
        String entryUrl = args == null ? null : args.getString("url");
        if (TextUtils.isEmpty(entryUrl) || TextUtils.isEmpty(url)) {
            return false;
        }
        String entryHost = Uri.parse(entryUrl).getHost();
        return entryHost != null && entryHost.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * Adds the WebView only if the container holds none yet, so a second onCreateView call does
     * not attach another copy or reload. Returns false when one is already present.
     */
    private boolean addWebView(ViewGroup parent) {
        // 判断H5容器是否已经有webview了
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (parent.getChildAt(i) instanceof WebView) {
                return false;
            }
        }
        parent.addView(mWebView);
        // The first load goes through loadUrl so headers are sent. Without a network connection,
        // error state 0 is shown and nothing is loaded.
        if (!TextUtils.isEmpty(mUrl)) {
            if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                loadUrl(mUrl);
            } else {
                if (mErrorViewUtil != null) {
                    mErrorViewUtil.onUpdateView(0);
                }
            }
        }
        return true;
    }

    /**
     * Loads a URL with headers and makes it the new mUrl. Reload, retry and post-login paths all
     * reload the last page through this field.
     */
    public void loadUrl(String url) {
        mUrl = url;
        // Starts from a copy of the base headers and then overwrites the identity keys with
        // current values. A token that changes after login is therefore picked up on the next
        // load.
        HashMap<String, String> headers = new HashMap<>(mUrlHeader);
        headers.put("mobile", UserInfoUtil.getPhone(BaseApplication.getInstance()));
        headers.put("token", UserInfoUtil.getToken(BaseApplication.getInstance()));
        headers.put("userId", String.valueOf(UserInfoUtil.getId(BaseApplication.getInstance())));
        headers.put("ssid", DSAgent.getCommonHeaders().get("ssid"));
        headers.put("version", DeviceUtil.getVersionCode(BaseApplication.getInstance()) + "");
        // The statistics common headers are added last, so they win over any key already set
        // above, including ssid.
        headers.putAll(DSAgent.getCommonHeaders());
        mWebView.loadUrl(mUrl, headers);
    }

    /**
     * Tears down in this order: blank the page, clear history, detach views, remove the "injs"
     * bridge, call clearUp on it, then destroy the WebView and drop the reference so later
     * callbacks see null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            // Removing the views can throw if they were never attached or have already been
            // detached. Such failures are ignored so the rest of the cleanup still runs.
            try {
                ((ViewGroup) rootView).removeView(flH5Container);
                flH5Container.removeView(mWebView);
                mWebView.removeAllViews();
            } catch (Exception e) {
            }
            mWebView.removeJavascriptInterface("injs");
            mInjectJs.clearUp();
            mWebView.destroy();
            mWebView = null;
        }
        // Unregisters the login observer and the reload receiver, pairing the registrations in
        // onCreate and onActivityCreated.
        LoginResultManager.getInstance().unregisterObserver(this);
        if (broadcastManager != null && mReceiver != null) {
            broadcastManager.unregisterReceiver(mReceiver);
        }
        // Leaving a page whose URL contains "/wap/lsqy/index" clears the stored Ls info and
        // re-syncs screen data for the current city.
        if (!TextUtils.isEmpty(mUrl) && mUrl.contains("/wap/lsqy/index")) {
            AppSettingUtil.onClearLsInfo(BaseApplication.getInstance());
            SynScreenDataUtil.SynScreenPAData(AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        }
    }

    /**
     * Runs for every login result, so it first checks that the target class name matches this
     * class, ignoring case. The branch is then picked by the loginType value the bridge or this
     * fragment set before asking for login. Every branch ends by reloading a page so the fresh
     * login headers reach it, and any type without a branch of its own, such as 5, just reloads
     * mUrl.
     */
    @Override
    public void onLoginSuccess(int resultCode, String targetClass) {
        if (!this.getClass().getName().equalsIgnoreCase(targetClass)) {
            return;
        }
        // 登录相关 目的地是这里
        if (mInjectJs == null) {
            return;
        }
        // Type 1 returns to the bridge's backurl when one was provided, otherwise to the current
        // page.
        if (mInjectJs.loginType == 1) {
            if (mInjectJs.loginBean != null && !TextUtils.isEmpty(mInjectJs.loginBean.backurl)) {
                loadUrl(mInjectJs.loginBean.backurl);
            } else {
                loadUrl(mUrl);
            }
            return;
        } else if (mInjectJs.loginType == 2) {
            // Type 2 opens the "/cj/CjDetails" screen with the bridge's target id as "cjId", then
            // reloads the page.
            Bundle bundle = new Bundle();
            bundle.putString("cjId", "" + mInjectJs.cjTargetId);
            ArouteGoActivityUtil.goToActivity("/cj/CjDetails", bundle);
            loadUrl(mUrl);
            return;
        } else if (mInjectJs.loginType == 3) {
            // Types 3 and 4 both open "/home/ReleaseEntrust" and differ only in the type extra
            // they pass, 1 or 2.
            ArouteGoActivityUtil.getPostcard("/home/ReleaseEntrust").withInt("type", 1).navigation();
            loadUrl(mUrl);
            return;
        } else if (mInjectJs.loginType == 4) {
            ArouteGoActivityUtil.getPostcard("/home/ReleaseEntrust").withInt("type", 2).navigation();
            loadUrl(mUrl);
            return;
        } else if (mInjectJs.loginType == 6) {
            // Type 6 opens "/house/xQAddQuestion". The name extra is name, place and area joined
            // by spaces, for example "A B C".
            JsXQQuestionEntity entity = mInjectJs.mJsXQQuestionEntity;
            Bundle bundle = new Bundle();
            bundle.putString("comId", entity.comId);
            bundle.putString("name", String.format("%s %s %s", entity.name, entity.placeName, entity.areaName));
            bundle.putInt("type", entity.type);
            ArouteGoActivityUtil.goToActivity("/house/xQAddQuestion", bundle);
            loadUrl(mUrl);
            return;
        } else if (mInjectJs.loginType == 7) {
            // Type 7 opens a one-to-one chat with the agent the bridge stored. If autoSendMsgs
            // parses to a non-empty JSON array of strings, those tips are sent as a tips-only
            // message, and the first new-style tag, if any, becomes the user record's tag.
            AgentEntity entity = mInjectJs.agentEntityIm;
            HouseMsgEntity msg = null;
            if (TextUtil.isValidate(entity.autoSendMsgs)) {
                List<String> tips = JSON.parseArray(entity.autoSendMsgs, String.class);
                if (tips != null && tips.size() > 0) {
                    msg = new HouseMsgEntity();
                    msg.consultTips = tips;
                    msg.isOnlySendTip = true;
                }
            }
            String tag = "";
            if (entity.tagsNew != null && entity.tagsNew.size() > 0) {
                tag = entity.tagsNew.get(0);
            }
            IMUserRecord imUser = new IMUserRecord(null, entity.workerNo, entity.workerId, entity.name,
                    entity.storePlace, entity.portrait, entity.mobile,
                    entity.mainNum, entity.extNum, entity.mainExtNum, tag);
            if (msg != null) {
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(getActivity(), imUser, msg);
            } else {
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(getActivity(), imUser);
            }
            // Records that the user consulted this agent's worker number before the page is
            // reloaded.
            CommonUtils.saveUserConsultInfo(entity.workerNo);
            loadUrl(mUrl);
            return;
        } else if (mInjectJs.loginType == 8) {
            // Type 8 resumes a card consultation that gotoConsulting paused for login, using the
            // cardType and mTargetId it stored.
            if (!TextUtils.isEmpty(cardType) && "4".equalsIgnoreCase(cardType)) {
                getXFDetail();
            } else if (!TextUtils.isEmpty(cardType) && "3".equalsIgnoreCase(cardType)) {
                getXqDetails();
            }
            loadUrl(mUrl);
            return;
        } else if (mInjectJs.loginType == 10) {
            //h5通用im
            goCommonConsult();
            loadUrl(mUrl);
            return;
        } else if (mInjectJs.loginType == 9) {
            //h5通用im
            goCommonAgent();
            loadUrl(mUrl);
            return;
        }
        // Reached for login types that have no branch of their own.
        loadUrl(mUrl);
    }

    /**
     * Handles the back action: go back in WebView history if possible, otherwise hide the keyboard
     * and finish the activity. Does nothing while the activity is missing or already finishing.
     */
    public void back() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            KeyBoardUtil.hideInput(getActivity());
            getActivity().finish();
        }
    }

    /**
     * Finishes the activity straight away, ignoring WebView history, after hiding the keyboard.
     */
    public void close() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        KeyBoardUtil.hideInput(getActivity());
        getActivity().finish();
    }

    /**
     * Asks the page for share data by running h5Share(); nothing happens below API 19, where
     * evaluateJavascript is not available. The result is passed to
     * CommonH5Activity.updateShareParam, or null when the script returns an empty value.
     */
    public void getShareParam() {
        if (Build.VERSION.SDK_INT >= 19) {
            mWebView.evaluateJavascript("h5Share()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (!TextUtils.isEmpty(value)) {
                        // evaluateJavascript returns a string result as a JSON string literal.
                        // Stripping the outer quotes and un-escaping inner quotes turns
                        // "{\"t\":\"a\"}" into {"t":"a"}, which fastjson can then parse.
                        if (value.startsWith("\"") && value.endsWith("\"")) {
                            value = value.substring(1, value.length() - 1).replace("\\\"", "\"");
                        }
                        try {
                            // A parse failure is logged and nothing is passed to the activity, so
                            // the previous share parameters stay in place.
                            ShareParamEntity param = JSON.parseObject(value, ShareParamEntity.class);
                            if (getActivity() != null && getActivity() instanceof CommonH5Activity) {
                                ((CommonH5Activity) getActivity()).updateShareParam(param);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (getActivity() != null && getActivity() instanceof CommonH5Activity) {
                            ((CommonH5Activity) getActivity()).updateShareParam(null);
                        }
                    }
                }
            });
        }
    }

    /**
     * Opens the system picker for openable image content. The result comes back to
     * onActivityResult with FILE_CHOOSER_RESULT_CODE.
     */
    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }


    /**
     * Routes a picker result to whichever chooser callback is waiting. The newer array callback
     * takes precedence, and the legacy one receives the single data Uri, or null when the pick was
     * cancelled or returned no intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // Leaves early when no chooser is waiting, for example after both callbacks have
            // already been used.
            if (null == uploadMessage && null == uploadMessageAboveL) {
                return;
            }
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                // The callback is cleared after use so a later picker result cannot be delivered
                // to it a second time.
                uploadMessage = null;
            }
        }
    }


    /**
     * Builds the Uri array for the newer callback. It always calls and clears the callback,
     * passing null when the result is not OK or carries no intent, so the WebView can open another
     * chooser later.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // A multi-select result fills one slot per clip item. The single data string is
                // checked afterwards and, when present, replaces these results with a one-element
                // array.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    /**
     * Entry point for a card consultation from page script. It is ignored while isConsulting is
     * set. An exception during start-up shows the "server busy" toast and clears the guard so the
     * user can try again.
     */
    @Override
    public void onIMConsulting(String cardType, String mTargetId, String mAutoSendMsg, String mAlertContent) {
        try {
            if (!isConsulting) {
                this.cardType = cardType;
                this.mTargetId = mTargetId;
                this.mAutoSendMsg = mAutoSendMsg;
                this.mAlertContent = mAlertContent;
                gotoConsulting();
            }
        } catch (Exception e) {
            CommonUtils.toast(BaseApplication.getInstance(), "服务器开小差了，暂无法咨询", 2);
            isConsulting = false;
        }
    }

    /**
     * Entry point for common IM from page script. The request is stored in mCommonH5IMEntity
     * first, because the login and IM-login callbacks read it later. A non-empty workerNo chooses
     * a chat with that agent; otherwise a general consultation is started.
     */
    @Override
    public void onIM(CommonH5IMEntity entity) {
        mCommonH5IMEntity = entity;
        if (!TextUtils.isEmpty(entity.workerNo)) {
            goCommonAgent();
        } else {
            goCommonConsult();
        }
    }


    //未登录先登录，已登录则按类型获取楼盘或小区信息后发起咨询
    void gotoConsulting() {
        // When the user is not logged in, loginType is set to 8 before login opens, so
        // onLoginSuccess knows to resume with getXFDetail or getXqDetails.
        if (!UserInfoUtil.isLogin(BaseApplication.getInstance())) {
            mInjectJs.loginType = 8;
            LoginResultManager.getInstance().goToHalfLogin(this, getActivity(), mAutoSendMsg, mTargetId);
        } else {
            // Set before the network check, and cleared again right away if there is no network,
            // so the user can retry.
            isConsulting = true;

            // When IM is already logged in, the detail fetch starts at once. Otherwise a one-off
            // listener is registered before imLogin is called, so the result cannot arrive before
            // anyone is listening.
            if (NetWorkUtil.isNetWorkAvailable(BaseApplication.getInstance())) {
                //判断IM是否已经登录，没有则先登录，登录失败则电话咨询
                if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
                    // cardType values other than "4" and "3" start no fetch here, so isConsulting
                    // stays set on this path.
                    if (!TextUtils.isEmpty(cardType) && "4".equalsIgnoreCase(cardType)) {
                        getXFDetail();
                    } else if (!TextUtils.isEmpty(cardType) && "3".equalsIgnoreCase(cardType)) {
                        getXqDetails();
                    }
                } else {
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                        @Override
                        public void onSucceed() {
                            // On IM login success a statistics event with type "1" is logged, and
                            // then the same detail fetch is made as when IM was already logged in.
                            HashMap<String, String> paramMap = new HashMap<>();
                            paramMap.put("type", "1");
                            paramMap.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                            paramMap.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            paramMap.put("msg", "成功");
                            if (!TextUtils.isEmpty(cardType) && "4".equalsIgnoreCase(cardType)) {
                                paramMap.put("houseType", "新房");
                            } else if (!TextUtils.isEmpty(cardType) && "3".equalsIgnoreCase(cardType)) {
                                paramMap.put("houseType", "小区");
                            }
                            StatisticUtil.onSpecialEvent("A15904000", paramMap);
                            if (!TextUtils.isEmpty(cardType) && "4".equalsIgnoreCase(cardType)) {
                                getXFDetail();
                            } else if (!TextUtils.isEmpty(cardType) && "3".equalsIgnoreCase(cardType)) {
                                getXqDetails();
                            }
                        }

                        // On IM login failure a statistics event with type "0" and the error code
                        // is logged, the guard is cleared, and a phone consultation is offered
                        // instead.
                        @Override
                        public void onFailure(int errorCode) {
                            HashMap<String, String> paramMap = new HashMap<>();
                            paramMap.put("type", "0");
                            paramMap.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                            paramMap.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            paramMap.put("msg", "错误码：" + errorCode);
                            if (!TextUtils.isEmpty(cardType) && "4".equalsIgnoreCase(cardType)) {
                                paramMap.put("houseType", "新房");
                            } else if (!TextUtils.isEmpty(cardType) && "3".equalsIgnoreCase(cardType)) {
                                paramMap.put("houseType", "小区");
                            }
                            StatisticUtil.onSpecialEvent("A15904000", paramMap);
                            isConsulting = false;
                            //电话呼出
                            CommonUtils.onCallConsultPhone(getActivity(), "", "", "", "", "");
                        }
                    });
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
                }
            } else {
                isConsulting = false;
            }

        }
    }

    /**
     * Copies the card fields needed for a chat message into a new XQEntity. A null card gives an
     * empty entity rather than null, so callers can pass the result straight on.
     */
    public XQEntity covertCardInfo2XQEntity(HouseCardInfoEntity entity) {
        XQEntity xqEntity = new XQEntity();
        if (entity != null) {
            xqEntity.id = entity.comId;
            xqEntity.avgPrice = entity.avgPriceNum;
            xqEntity.imageUrl = entity.image;
            xqEntity.name = entity.title;
            xqEntity.areaName = entity.areaName;
            xqEntity.placeName = entity.placeName;
            xqEntity.strategyUrl = entity.strategyUrl;
            xqEntity.showOffer = entity.showOffer;
        }
        return xqEntity;
    }

    /**
     * Maps an HouseCardInfoEntity onto an ESFEntity, for example roomNum to room and forward to
     * orientation. A null card gives an empty entity.
     */
    public ESFEntity covertCardInfo2ESFEntity(HouseCardInfoEntity entity) {
        ESFEntity houseEntity = new ESFEntity();
        if (entity != null) {
            houseEntity.comId = entity.comId;
            houseEntity.houseId = entity.houseId;
            houseEntity.salePrice = entity.priceNum;
            houseEntity.imageUrl = entity.image;
            houseEntity.title = entity.title;
            houseEntity.room = entity.roomNum;
            houseEntity.parlor = entity.hallNum;
            houseEntity.buildingArea = entity.areaNum;
            houseEntity.fitment = entity.fitment;
            houseEntity.orientation = entity.forward;
            houseEntity.showOffer = entity.showOffer;
        }
        return houseEntity;
    }

    /**
     * Reloads the current mUrl, with refreshed headers, when the local reload action is broadcast.
     * The action is checked again here even though the intent filter registered in
     * onActivityCreated already limits it.
     */
    public class RestartReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.ralravik.lyj.action.js.WebReLoad")) {
                loadUrl(mUrl);
            }
        }
    }

    //按楼盘或小区信息发起咨询
    private void startConsulting(XFDetailEntity entity, XQDetailsResult.XQInfo mXQInfo) {
        // Starts a card consultation from fetched details. The detail object matching cardType
        // must be non-null; if it is null, a toast is shown, the guard is cleared and nothing is
        // sent. The IM attachment and the request parameters are built from the same cardType, and
        // startConsult is then called.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (!TextUtils.isEmpty(cardType) && "4".equalsIgnoreCase(cardType) && entity == null) {
            CommonUtils.toast(BaseApplication.getInstance(), "获取楼盘信息失败，无法咨询", 0);
            isConsulting = false;
            return;
        } else if (!TextUtils.isEmpty(cardType) && "3".equalsIgnoreCase(cardType) && mXQInfo == null) {
            CommonUtils.toast(BaseApplication.getInstance(), "获取小区信息失败，无法咨询", 0);
            isConsulting = false;
            return;
        }
        // The message entity is built before the request. The success and "0003" branches open the
        // chat with this same object.
        HouseMsgEntity dataEntity = getHouseMsgEntityByType(entity, mXQInfo, cardType, mAutoSendMsg);
        Map<String, String> paramMap = getParamMapByType(entity, cardType);
        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHouseAttachment(paramMap, dataEntity);

        // The parameter map is passed to VerifyUtil.getKeyMap just before the request, after the
        // IM attachment has been set from it.
        VerifyUtil.getKeyMap(BaseApplication.getInstance(), paramMap);
        Util.request("/stewardnew/common/startConsult", paramMap, new CommonResultCallback<StartConsultingResult>(StartConsultingResult.class, false) {
            // A network failure clears the guard, shows the "no agent" toast, and logs the failure
            // as a statistics event together with the exception text when there is one.
            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                isConsulting = false;
                CommonUtils.toast(BaseApplication.getInstance(), "暂无经纪人响应咨询，请稍后再试", 2);
                HashMap<String, String> paramMap = new HashMap<>();
                paramMap.put("type", "false");
                if (e != null) {
                    paramMap.put("msg", e.toString());
                }
                paramMap.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                paramMap.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid + "");
                if (!TextUtils.isEmpty(cardType) && "4".equalsIgnoreCase(cardType)) {
                    paramMap.put("houseType", "新房");
                } else if (!TextUtils.isEmpty(cardType) && "3".equalsIgnoreCase(cardType)) {
                    paramMap.put("houseType", "小区");
                }
                StatisticUtil.onSpecialEvent("A94907904", paramMap);
            }

            // Every answer clears the guard first, so the user can try again whatever the outcome.
            // Even a success carrying error code "0005" only shows the server's message, or the
            // default, and does not open a chat.
            @Override
            public void onResult(StartConsultingResult result) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                isConsulting = false;
                if (result.success) {
                    HashMap<String, String> paramMap = new HashMap<>();
                    paramMap.put("type", "true");
                    paramMap.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                    paramMap.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid + "");
                    if (!TextUtils.isEmpty(cardType) && "4".equalsIgnoreCase(cardType)) {
                        paramMap.put("houseType", "新房");
                    } else if (!TextUtils.isEmpty(cardType) && "3".equalsIgnoreCase(cardType)) {
                        paramMap.put("houseType", "小区");
                    }
                    StatisticUtil.onSpecialEvent("A94907904", paramMap);
                    if (!TextUtils.isEmpty(result.errorCode) && "0005".equalsIgnoreCase(result.errorCode)) {
                        CommonUtils.toast(BaseApplication.getInstance(), TextUtils.isEmpty(result.errorMsg) ? "暂无经纪人响应咨询，请稍后再试" : result.errorMsg, 2);
                        return;
                    }
                    //发送消息到IM，跳会话界面
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).consultActivityStart(getActivity(), dataEntity, true);
                } else {
                    // For an unsuccessful answer, the code decides what happens: no code shows
                    // errorMsg; "0001" shows "no agent"; "0002" or "0004" shows "too frequent";
                    // "0003" opens an existing chat; anything else shows errorMsg or the default
                    // toast.
                    HashMap<String, String> paramMap = new HashMap<>();
                    paramMap.put("type", "false");
                    paramMap.put("errorCode", result.errorCode);
                    paramMap.put("msg", result.errorMsg);
                    paramMap.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                    paramMap.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid + "");
                    if (!TextUtils.isEmpty(cardType) && "4".equalsIgnoreCase(cardType)) {
                        paramMap.put("houseType", "新房");
                    } else if (!TextUtils.isEmpty(cardType) && "3".equalsIgnoreCase(cardType)) {
                        paramMap.put("houseType", "小区");
                    }
                    StatisticUtil.onSpecialEvent("A94907904", paramMap);
                    if (TextUtils.isEmpty(result.errorCode)) {
                        CommonUtils.toast(BaseApplication.getInstance(), result.errorMsg, 2);
                    } else {
                        if ("0001".equals(result.errorCode)) {
                            CommonUtils.toast(BaseApplication.getInstance(), "暂无经纪人响应咨询，请稍后再试", 2);
                        } else if ("0002".equals(result.errorCode) || "0004".equals(result.errorCode)) {
                            CommonUtils.toast(BaseApplication.getInstance(), "您的咨询操作过于频繁，请稍后尝试", 2);
                        } else if ("0003".equals(result.errorCode)) {
                            // "0003" with data but an empty workerNo reopens the consultation
                            // screen without sending. With a workerNo that differs from the
                            // current IM account, the chat with that agent is opened instead.
                            if (result.data != null && TextUtils.isEmpty(result.data.workerNo)) {
                                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).consultActivityStart(getActivity(), dataEntity, false);
                            } else {
                                String curHxName = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getAccount();
                                if (result.data != null && !TextUtils.isEmpty(result.data.workerNo) && !curHxName.equals(result.data.workerNo)) {
                                    // When that agent is in the local IM user cache, an
                                    // IMBigDataEntity with mdType 2 is saved before the chat
                                    // opens. Otherwise the chat is opened by worker number alone.
                                    IMUserRecord userRecord = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getIMUser(BaseApplication.getInstance(), result.data.workerNo);
                                    if (userRecord != null) {
                                        IMBigDataEntity imBigDataEntity = new IMBigDataEntity();
                                        imBigDataEntity.mdType = 2;
                                        SpUtil.saveBingData(BaseApplication.getInstance(), imBigDataEntity);
                                        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(getActivity(), userRecord);
                                    } else {
                                        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStartForHouseDetail(getActivity(), result.data.workerNo);
                                    }
                                }
                            }
                        } else {
                            CommonUtils.toast(BaseApplication.getInstance(), TextUtils.isEmpty(result.errorMsg) ? "暂无经纪人响应咨询，请稍后再试" : result.errorMsg, 2);
                        }
                    }
                }
            }
        });
    }

    /**
     * Opens a chat with the customer-service account; its IM user name is one of two fixed values,
     * chosen by CommonUtils.isOnLineRelease. When no cached record exists, a minimal record is
     * built with that name, a fixed display name and the 400 phone string resource.
     */
    private void chatWithKefu(HouseMsgEntity dataEntity) {
        String kefuUserName = "";
        if (!CommonUtils.isOnLineRelease()) {
            kefuUserName = "000001";
        } else {
            kefuUserName = "445396";
        }
        //与客服的聊天没数据
        IMUserRecord userRecord = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getIMUser(BaseApplication.getInstance(), kefuUserName);
        if (userRecord == null) {
            userRecord = new IMUserRecord();
            userRecord.setWorkNo(kefuUserName);
            userRecord.setBrokerName("示例客服");
            userRecord.setBrokerMobile(BaseApplication.getInstance().getString(R.string.tell_phone_400));
        }
        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(getActivity(), userRecord, dataEntity);
    }

    //im需要参数
    private HouseMsgEntity getHouseMsgEntityByType(XFDetailEntity entity, XQDetailsResult.XQInfo mXQInfo, String cardType, String mAutoSendMsg) {
        // Builds the IM message for a card consultation. Card type "4" takes fields from
        // XFDetailEntity.baseInfo and card type "3" from XQInfo.community, and any other type
        // gives null. The message carries mAutoSendMsg as its tip and consultType -1.
        if (!TextUtils.isEmpty(cardType) && "4".equalsIgnoreCase(cardType)) {
            if (entity == null) {
                CommonUtils.toast(BaseApplication.getInstance(), "服务器开小差了，暂无法咨询", 2);
                return null;
            }
            HouseMsgEntity dataEntity = new HouseMsgEntity();
            dataEntity.houseType = cardType;
            dataEntity.houseId = entity.projectId + "";
            dataEntity.lpId = entity.houseId + "";
            // For type "4", houseId holds the projectId and lpId holds the houseId, the reverse of
            // their names; the link is built from houseId, for example WAPS_HOST + "/wap/ysl/123".
            dataEntity.price = entity.baseInfo.avgPriceValue + "";
            dataEntity.houseImage = entity.baseInfo.frontUrl;
            dataEntity.title = !TextUtils.isEmpty(entity.baseInfo.tgName) ? entity.baseInfo.tgName : entity.baseInfo.name;
            dataEntity.area = entity.baseInfo.projectAreaValue + "";
            dataEntity.areaName = entity.baseInfo.areaName;
            dataEntity.placeName = entity.baseInfo.placeName;
            dataEntity.url = Api.WAPS_HOST + "/wap/ysl/" + entity.houseId;
            dataEntity.consultTip = mAutoSendMsg;
            dataEntity.consultType = -1;
            dataEntity.isWapComefrom = true;
            dataEntity.xfStatus = entity.xfStatus;
            return dataEntity;
        } else if (!TextUtils.isEmpty(cardType) && "3".equalsIgnoreCase(cardType)) {
            // The type "3" branch uses the community's comId as houseId and gives no URL or area
            // value.
            HouseMsgEntity dataEntity = new HouseMsgEntity();
            dataEntity.houseType = cardType;
            dataEntity.houseId = mXQInfo.community.comId + "";
            dataEntity.price = mXQInfo.community.avgPriceNum + "";
            dataEntity.houseImage = mXQInfo.community.imageUrl;
            dataEntity.title = mXQInfo.community.name;
            dataEntity.areaName = mXQInfo.community.areaName;
            dataEntity.placeName = mXQInfo.community.placeName;
            dataEntity.consultTip = mAutoSendMsg;
            dataEntity.consultType = -1;
            dataEntity.isWapComefrom = true;
            return dataEntity;
        } else {
            return null;
        }
    }

    /**
     * Builds the startConsult parameters. Type "4" sends the projectId as both lpId and fhId, and
     * type "3" sends mTargetId as lpId, with no fhId or userId. Both fall back to the nickname
     * when the plain user name is empty.
     */
    private Map<String, String> getParamMapByType(XFDetailEntity entity, String cardType) {
        if (!TextUtils.isEmpty(cardType) && "4".equalsIgnoreCase(cardType)) {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("type", cardType);
            // The entity is dereferenced without a null check. This is reached only after
            // startConsulting has returned early on a null XF entity for type "4".
            paramMap.put("lpId", entity.projectId + "");
            paramMap.put("fhId", entity.projectId + "");
            paramMap.put("sex", UserInfoUtil.getUserSex(BaseApplication.getInstance()) + "");
            paramMap.put("userId", UserInfoUtil.getId(BaseApplication.getInstance()) + "");
            paramMap.put("userName", TextUtils.isEmpty(UserInfoUtil.getUserNameOnly(BaseApplication.getInstance())) ?
                    UserInfoUtil.getUserInfo(BaseApplication.getInstance()).nickName : UserInfoUtil.getUserNameOnly(BaseApplication.getInstance()));
            paramMap.put("userTel", TextUtils.isEmpty(UserInfoUtil.getPhone(BaseApplication.getInstance())) ? "" : UserInfoUtil.getPhone(BaseApplication.getInstance()));
            paramMap.put("userYxid", !TextUtils.isEmpty(UserInfoUtil.getImUserName(BaseApplication.getInstance())) ? UserInfoUtil.getImUserName(BaseApplication.getInstance()) : "");
            paramMap.put("source", "1");
            return paramMap;
        } else if (!TextUtils.isEmpty(cardType) && "3".equalsIgnoreCase(cardType)) {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("type", cardType);
            paramMap.put("lpId", mTargetId);
            paramMap.put("sex", UserInfoUtil.getUserSex(BaseApplication.getInstance()) + "");
            paramMap.put("userName", TextUtils.isEmpty(UserInfoUtil.getUserNameOnly(BaseApplication.getInstance())) ?
                    UserInfoUtil.getUserInfo(BaseApplication.getInstance()).nickName : UserInfoUtil.getUserNameOnly(BaseApplication.getInstance()));
            // In this branch the phone and IM user name are turned into strings by concatenation,
            // not with the empty-string fallbacks of the type "4" branch.
            paramMap.put("userTel", UserInfoUtil.getPhone(BaseApplication.getInstance()) + "");
            paramMap.put("userYxid", UserInfoUtil.getImUserName(BaseApplication.getInstance()) + "");
            paramMap.put("source", "1");
            return paramMap;
        } else {
            return null;
        }
    }

    /**
     * Fetches XF details for mTargetId and hands them to startConsulting. The guard is set again
     * here because the post-login path through onLoginSuccess skips gotoConsulting.
     */
    private void getXFDetail() {
        isConsulting = true;

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("houseId", mTargetId);
        paramMap.put("type", "3");
        if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
            paramMap.put("userId", "" + UserInfoUtil.getId(BaseApplication.getInstance()));
        }
        Util.request("/stewardnew/xf/queryXfDetailV2", paramMap, new CommonResultCallback<XFDetailResult>(XFDetailResult.class, false) {
            @Override
            public void onResult(XFDetailResult xFDetailBeanResult) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // A null or unsuccessful result clears the guard and shows a toast. A successful
                // result with null data still goes on to startConsulting, which then shows its own
                // toast for the missing data.
                if (xFDetailBeanResult == null || !xFDetailBeanResult.success) {
                    CommonUtils.toast(BaseApplication.getInstance(), "获取楼盘信息失败，无法咨询", 0);
                    isConsulting = false;
                    return;
                }
                startConsulting(xFDetailBeanResult.data, null);
            }

            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                CommonUtils.toast(BaseApplication.getInstance(), "获取楼盘信息失败，无法咨询", 0);
                isConsulting = false;
            }
        });
    }

    /**
     * Fetches XQ details for mTargetId, sending an empty comId when it is empty, and passes the
     * community info to startConsulting with a null XF entity.
     */
    private void getXqDetails() {
        isConsulting = true;
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("comId", TextUtils.isEmpty(mTargetId) ? "" : mTargetId);
        if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
            paramMap.put("userId", String.valueOf(UserInfoUtil.getId(BaseApplication.getInstance())));
        }
        Util.request("/stewardnew/community/queryDetailBase", paramMap, new CommonResultCallback<XQDetailsResult>(XQDetailsResult.class) {
            // Like the XF fetch, this clears the guard on failure, and it stops without acting if
            // the activity has gone away.
            public void onResult(XQDetailsResult xqDetailsResult) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (xqDetailsResult == null || !xqDetailsResult.success) {
                    CommonUtils.toast(BaseApplication.getInstance(), "获取小区信息失败，无法咨询", 0);
                    isConsulting = false;
                    return;
                }
                startConsulting(null, xqDetailsResult.data);
            }

            public void onError(Call call, Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                CommonUtils.toast(BaseApplication.getInstance(), "获取小区信息失败，无法咨询", 0);
                isConsulting = false;
            }
        });
    }

    /**
     * Reads browsing records in the background and then sends them to the page. It uses the type
     * and mCityCode values fixed in onCreateView before it was started.
     */
    class BrowsingRecordAsyncTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            return getHouseRecordListByType(type);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Stored in houseIds, then posted to the WebView's thread as setBrowseHistroy('ids').
            // An exception from a WebView that has already been torn down is ignored.
            houseIds = s;
            try {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:setBrowseHistroy('" + houseIds + "')");
                    }
                });
            } catch (Exception e) {

            }
        }
    }

    //根据类型获取房源记录
    private String getHouseRecordListByType(int type) {
        // Returns the ids of records of the given type whose stored JSON cityCode equals
        // mCityCode, newest first, joined by "@". For example, ids 11 and 22 give "11@22@", and
        // the trailing "@" is cut to give "11@22". It returns "" when nothing matches or when the
        // query or parsing fails.
        List<SeeHouseRecord> dataList = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        try {
            dataList.addAll(BaseApplication.getInstance().getDaoSession().getSeeHouseRecordDao().queryBuilder()
                    .where(SeeHouseRecordDao.Properties.HouseType.eq(String.valueOf(type)))
                    .orderDesc(SeeHouseRecordDao.Properties.CreateTime).list());
            for (SeeHouseRecord houseRecord : dataList) {
                JSONObject jsonObject = JSON.parseObject(houseRecord.getJsonData());
                // Type 2 records keep their id under "houseId" and type 3 records under "id".
                // Records without a cityCode, or from another city, are skipped.
                if (type == 2) {
                    String houseId = jsonObject.getString("houseId");
                    String cityCode = jsonObject.getString("cityCode");
                    if (!TextUtils.isEmpty(cityCode) && cityCode.equals(mCityCode)) {
                        builder.append(houseId);
                        builder.append("@");
                    }
                } else if (type == 3) {
                    String houseId = jsonObject.getString("id");
                    String cityCode = jsonObject.getString("cityCode");
                    if (!TextUtils.isEmpty(cityCode) && cityCode.equals(mCityCode)) {
                        builder.append(houseId);
                        builder.append("@");
                    }
                }
            }
            // Only a non-empty result can end with the separator, which is why the trim is skipped
            // for an empty builder.
            String houseIdString = builder.toString();
            if (!TextUtils.isEmpty(houseIdString)) {
                return builder.substring(0, builder.length() - 1);
            }
            return houseIdString;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * General consultation for mCommonH5IMEntity.type 1 to 4, mapped to the ZF, ESF, XQ and XF
     * detail fetches with isBaseConsult true. When the user is not logged in, loginType is set to
     * 10 so onLoginSuccess calls this method again after login.
     */
    private void goCommonConsult() {
        if (mCommonH5IMEntity == null) {
            return;
        }
        if (!UserInfoUtil.isLogin(BaseApplication.getInstance())) {
            mInjectJs.loginType = 10;
            LoginResultManager.getInstance().goToHalfLogin(this, getActivity(), "", "");
        } else {
            // Without a network connection nothing happens and no message is shown. If IM login
            // fails, a phone consultation is offered instead.
            if (NetWorkUtil.isNetWorkAvailable(BaseApplication.getInstance())) {
                //判断IM是否已经登录，没有则先登录，登录失败则电话咨询
                if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
                    if (mCommonH5IMEntity.type == 1) {
                        getCommonZFDetail(true);
                    } else if (mCommonH5IMEntity.type == 2) {
                        getCommonESFDetail(true);
                    } else if (mCommonH5IMEntity.type == 3) {
                        getCommonXqDetails(true);
                    } else if (mCommonH5IMEntity.type == 4) {
                        getCommonXFDetail(true);
                    }
                } else {
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                        // Re-reads mCommonH5IMEntity when IM login finishes, so a newer request
                        // that arrived in the meantime is the one carried out.
                        @Override
                        public void onSucceed() {
                            if (mCommonH5IMEntity.type == 1) {
                                getCommonZFDetail(true);
                            } else if (mCommonH5IMEntity.type == 2) {
                                getCommonESFDetail(true);
                            } else if (mCommonH5IMEntity.type == 3) {
                                getCommonXqDetails(true);
                            } else if (mCommonH5IMEntity.type == 4) {
                                getCommonXFDetail(true);
                            }
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            //电话呼出
                            CommonUtils.onCallConsultPhone(getActivity(), "", "", "", "", "");
                        }
                    });
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
                }
            }
        }
    }

    /**
     * Chat with a specific agent. It follows the same login, network and IM-login checks as
     * goCommonConsult but uses loginType 9, and it ends in snycAgent, which looks up the agent's
     * details.
     */
    private void goCommonAgent() {
        if (mCommonH5IMEntity == null) {
            return;
        }
        if (!UserInfoUtil.isLogin(BaseApplication.getInstance())) {
            mInjectJs.loginType = 9;
            LoginResultManager.getInstance().goToHalfLogin(this, getActivity(), "", "");
        } else {
            if (NetWorkUtil.isNetWorkAvailable(BaseApplication.getInstance())) {
                //判断IM是否已经登录，没有则先登录，登录失败则电话咨询
                if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
                    snycAgent();
                } else {
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                        @Override
                        public void onSucceed() {
                            snycAgent();
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            //电话呼出
                            CommonUtils.onCallConsultPhone(getActivity(), "", "", "", "", "");
                        }
                    });
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
                }
            }
        }
    }

    /**
     * Looks up the agent for mCommonH5IMEntity.workerNo and keeps the first result in
     * mCommonH5IMAgent. Then it either fetches the house so a card can be sent, or starts a
     * text-only chat. Network errors are ignored.
     */
    private void snycAgent() {
        //同步工号信息
        if (mCommonH5IMEntity == null) {
            return;
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("workerNos", mCommonH5IMEntity.workerNo);
        Util.request("/stewardnew/agent/queryAgentInfoBatch", paramMap, new CommonResultCallback<AgentsResult>(AgentsResult.class) {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResult(AgentsResult result) {
                if (result != null && result.success && result.data != null && result.data.agents != null && result.data.agents.size() != 0) {
                    AgentEntity agentEntity = result.data.agents.get(0);
                    mCommonH5IMAgent = agentEntity;
                    if (agentEntity != null) {
                        // When isSendHouseCard is set, the detail fetches are called with
                        // isBaseConsult false, so they end in startCommonChatWithAgent with the
                        // house entity instead of startConsult.
                        if (mCommonH5IMEntity.isSendHouseCard) {
                            if (mCommonH5IMEntity.type == 1) {
                                getCommonZFDetail(false);
                            } else if (mCommonH5IMEntity.type == 2) {
                                getCommonESFDetail(false);
                            } else if (mCommonH5IMEntity.type == 3) {
                                getCommonXqDetails(false);
                            } else if (mCommonH5IMEntity.type == 4) {
                                getCommonXFDetail(false);
                            }
                        } else {
                            //直接聊天发送消息；同时跳转聊天
                            startCommonChatWithAgent(getActivity(), null, mCommonH5IMEntity.appendMsg);
                        }
                        //缓存好友信息
                        if (!TextUtils.isEmpty(agentEntity.workerNo) && !TextUtils.isEmpty(agentEntity.workerId)) {
                            // Caches the agent as an IMUserRecord when it has both a worker number
                            // and a worker id. A missing name becomes a default label, the first
                            // tag is stored on its own, and all tags are joined with "@"; for
                            // example, ["a","b"] gives tag "a" and tags "a@b".
                            String name = TextUtils.isEmpty(agentEntity.name) ? "经纪人" : agentEntity.name;
                            StringBuilder stringBuilder = new StringBuilder();
                            String tag = "";
                            if (agentEntity.tagsNew != null && agentEntity.tagsNew.size() > 0) {
                                tag = agentEntity.tagsNew.get(0);
                                for (String s : agentEntity.tagsNew) {
                                    if (TextUtil.isValidate(stringBuilder.toString())) {
                                        stringBuilder.append("@");
                                    }
                                    stringBuilder.append(s);
                                }
                            }
                            IMUserRecord record = new IMUserRecord(null, agentEntity.workerNo, agentEntity.workerId, name,
                                    agentEntity.storePlace, agentEntity.portrait, agentEntity.mobile,
                                    agentEntity.mainNum, agentEntity.extNum, agentEntity.mainExtNum, tag, stringBuilder.toString(), agentEntity.headTag);
                            // A failed database write is ignored; the chat already started does
                            // not depend on this cache.
                            try {
                                BaseApplication.getInstance().getDaoSession().getIMUserRecordDao().insertOrReplace(record);
                            } catch (Exception e) {

                            }

                        }

                    }
                }
            }
        });
    }

    //直接聊天 卡片发送
    public void startCommonChatWithAgent(Context context, Object entity, String appendMsg) {
        // Builds the chat message from the entity's class (XF, ESF, ZF or XQ), tags it with the
        // page's business type and extJson, and opens a one-to-one chat with mCommonH5IMAgent. A
        // null entity gives an empty message.
        HouseMsgEntity msg = null;
        if (entity != null) {
            if (entity instanceof XFEntity) {
                msg = getXFMsgEntity((XFEntity) entity, appendMsg);
                msg.sourceClient = "fang-andriod";
                msg.sendType = "point-to-point";
            } else if (entity instanceof ESFEntity) {
                msg = getESFMsgEntity((ESFEntity) entity, appendMsg, "");
                msg.sourceClient = "fang-andriod";
                msg.sendType = "point-to-point";
            } else if (entity instanceof ZFEntity) {
                msg = getZFMsgEntity((ZFEntity) entity, appendMsg, "");
                msg.sourceClient = "fang-andriod";
                msg.sendType = "point-to-point";
            } else if (entity instanceof XQEntity) {
                XQEntity xqEntity = (XQEntity) entity;
                msg = getXQMsgEntity(xqEntity, appendMsg, "");
                msg.sourceClient = "fang-andriod";
                msg.sendType = "point-to-point";
                // XQ cards are marked with textType "1" only when the entity has a strategy URL.
                msg.textType = TextUtils.isEmpty(xqEntity.strategyUrl) ? "" : "1";
            }
            if (mCommonH5IMEntity != null) {
                msg.h5BusinissType = mCommonH5IMEntity.businessType;
                msg.extJson = mCommonH5IMEntity.extJson;
            }
            msg.isOpenNewP2PActivity = true;
            msg.isWapComefrom = true;
        } else {
            msg = new HouseMsgEntity();
        }
        // Text-only mode replaces the card with the page's auto-send messages as tips and records
        // the consultation under the agent's worker number.
        if (!mCommonH5IMEntity.isSendHouseCard) {
            msg.isOnlySendTip = true;
            List<String> tips = new ArrayList<>();
            tips.addAll(mCommonH5IMEntity.autoSendMsgs);
            msg.consultTips = tips;
            //存储咨询信息
            CommonUtils.saveUserConsultInfo(mCommonH5IMAgent.workerNo);
        }
        AgentEntity agentEntity = mCommonH5IMAgent;
        // An agent missing its worker number, worker id or name is sent to customer service
        // instead. An agent whose state is not 1 gets only a "cannot contact" toast.
        if (agentEntity == null || TextUtils.isEmpty(agentEntity.workerNo) || TextUtils.isEmpty(agentEntity.workerId) || TextUtils.isEmpty(agentEntity.name)) {
            chatWithKefu(msg);
        } else {
            if (agentEntity.state != 1) {
                CommonUtils.toast(BaseApplication.getInstance(), "暂时无法联系", 2);
                return;
            }
            String tag = "";
            if (agentEntity.tagsNew != null && agentEntity.tagsNew.size() > 0) {
                tag = agentEntity.tagsNew.get(0);
            }
            IMUserRecord imUser = new IMUserRecord(null, agentEntity.workerNo, agentEntity.workerId, agentEntity.name,
                    agentEntity.storePlace, agentEntity.portrait, agentEntity.mobile,
                    agentEntity.mainNum, agentEntity.extNum, agentEntity.mainExtNum, tag);
            if (msg != null) {
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(context, imUser, msg);
            } else {
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(context, imUser);
            }

        }

    }

    /**
     * Fetches XF details for the page's targetId. With isBaseConsult true it builds the message
     * and the startConsult parameters and calls startCommonConsulting; with false it sends the
     * converted entity to startCommonChatWithAgent. Unlike the card path, a missing data object
     * counts as a failure here.
     */
    private void getCommonXFDetail(boolean isBaseConsult) {
        if (mCommonH5IMEntity == null) {
            return;
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("houseId", mCommonH5IMEntity.targetId);
        paramMap.put("type", "3");
        if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
            paramMap.put("userId", "" + UserInfoUtil.getId(BaseApplication.getInstance()));
        }
        Util.request("/stewardnew/xf/queryXfDetailV2", paramMap, new CommonResultCallback<XFDetailResult>(XFDetailResult.class, false) {
            @Override
            public void onResult(XFDetailResult xFDetailBeanResult) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (xFDetailBeanResult == null || !xFDetailBeanResult.success || xFDetailBeanResult.data == null) {
                    CommonUtils.toast(BaseApplication.getInstance(), "获取楼盘信息失败，无法咨询", 0);
                    return;
                }
                if (isBaseConsult) {
                    // The detail is first converted into an XFEntity so the same getXFMsgEntity
                    // builder serves both this path and the card-sending chat path.
                    HouseMsgEntity msgEntity = getXFMsgEntity(covertXFDetailInfo2XFEntity(xFDetailBeanResult.data), mCommonH5IMEntity.appendMsg);
                    Map<String, String> param = getXfSendHouseParams(xFDetailBeanResult.data.projectId + "", msgEntity);
                    startCommonConsulting(getActivity(), msgEntity, param);
                } else {
                    startCommonChatWithAgent(getActivity(), covertXFDetailInfo2XFEntity(xFDetailBeanResult.data), mCommonH5IMEntity.appendMsg);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                CommonUtils.toast(BaseApplication.getInstance(), "获取楼盘信息失败，无法咨询", 0);
            }
        });
    }

    /**
     * Fetches ESF details, sending userId and mobile only when a phone number is stored. It then
     * either starts a consultation with the page's workerNo on the message or sends the ESF entity
     * to the agent chat.
     */
    private void getCommonESFDetail(boolean isBaseConsult) {
        if (mCommonH5IMEntity == null) {
            return;
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("houseId", mCommonH5IMEntity.targetId);
        if (!TextUtils.isEmpty(UserInfoUtil.getPhone(BaseApplication.getInstance()))) {
            paramMap.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
            paramMap.put("mobile", UserInfoUtil.getPhone(BaseApplication.getInstance()));
        }
        Util.request("/stewardnew/esf/queryEsfDetailV2", paramMap, new CommonResultCallback<NewEsHouseDetailsInfoResult>(NewEsHouseDetailsInfoResult.class, false) {
            @Override
            public void onResult(NewEsHouseDetailsInfoResult result) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // A missing data object or a missing esf object inside it counts as a failure, so
                // the builders below never receive null.
                if (result == null || !result.success || result.data == null || result.data.esf == null) {
                    CommonUtils.toast(BaseApplication.getInstance(), "获取房源信息失败，无法咨询", 0);
                    return;
                }
                if (isBaseConsult) {
                    HouseMsgEntity msgEntity = getESFMsgEntity(result.data.esf, mCommonH5IMEntity.appendMsg, mCommonH5IMEntity.workerNo);
                    Map<String, String> param = getEsfSendHouseParams(result.data.esf, msgEntity);
                    startCommonConsulting(getActivity(), msgEntity, param);
                } else {
                    startCommonChatWithAgent(getActivity(), result.data.esf, mCommonH5IMEntity.appendMsg);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                CommonUtils.toast(BaseApplication.getInstance(), "获取房源信息失败，无法咨询", 0);
            }
        });
    }

    /**
     * Same flow as the ESF fetch, but uses the zf query path and the ZF message and parameter
     * builders.
     */
    private void getCommonZFDetail(boolean isBaseConsult) {
        if (mCommonH5IMEntity == null) {
            return;
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("houseId", mCommonH5IMEntity.targetId);
        if (!TextUtils.isEmpty(UserInfoUtil.getPhone(BaseApplication.getInstance()))) {
            paramMap.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
            paramMap.put("mobile", UserInfoUtil.getPhone(BaseApplication.getInstance()));
        }
        Util.request("/stewardnew/zf/queryZfDetailV2", paramMap, new CommonResultCallback<NewZFHouseDetailsInfoResult>(NewZFHouseDetailsInfoResult.class, false) {
            @Override
            public void onResult(NewZFHouseDetailsInfoResult result) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (result == null || !result.success || result.data == null || result.data.zf == null) {
                    CommonUtils.toast(BaseApplication.getInstance(), "获取房源信息失败，无法咨询", 0);
                    return;
                }
                if (isBaseConsult) {
                    HouseMsgEntity msgEntity = getZFMsgEntity(result.data.zf, mCommonH5IMEntity.appendMsg, mCommonH5IMEntity.workerNo);
                    Map<String, String> param = getZfSendHouseParams(result.data.zf, msgEntity);
                    startCommonConsulting(getActivity(), msgEntity, param);
                } else {
                    startCommonChatWithAgent(getActivity(), result.data.zf, mCommonH5IMEntity.appendMsg);
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                CommonUtils.toast(BaseApplication.getInstance(), "获取房源信息失败，无法咨询", 0);
            }
        });
    }

    /**
     * Fetches XQ details for the page's targetId, sending "" when it is empty, and needs the
     * community's cardInfo before it can build the message. Unlike the other common fetches, it
     * does not check mCommonH5IMEntity for null.
     */
    private void getCommonXqDetails(boolean isBaseConsult) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("comId", TextUtils.isEmpty(mCommonH5IMEntity.targetId) ? "" : mCommonH5IMEntity.targetId);
        if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
            paramMap.put("userId", String.valueOf(UserInfoUtil.getId(BaseApplication.getInstance())));
        }
        Util.request("/stewardnew/community/queryDetailBase", paramMap, new CommonResultCallback<XQDetailsResult>(XQDetailsResult.class) {
            public void onResult(XQDetailsResult xqDetailsResult) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (xqDetailsResult == null || !xqDetailsResult.success || xqDetailsResult.data == null || xqDetailsResult.data.community == null || xqDetailsResult.data.community.cardInfo == null) {
                    CommonUtils.toast(BaseApplication.getInstance(), "获取小区信息失败，无法咨询", 0);
                    return;
                }
                if (isBaseConsult) {
                    HouseMsgEntity msgEntity = getXQMsgEntity(covertCardInfo2XQEntity(xqDetailsResult.data.community.cardInfo), mCommonH5IMEntity.appendMsg, mCommonH5IMEntity.workerNo);
                    // The community's comId, not the id on the card, becomes lpId in the
                    // startConsult parameters.
                    Map<String, String> param = getXQSendHouseParams(xqDetailsResult.data.community.comId + "", msgEntity);
                    startCommonConsulting(getActivity(), msgEntity, param);
                } else {
                    startCommonChatWithAgent(getActivity(), covertCardInfo2XQEntity(xqDetailsResult.data.community.cardInfo), mCommonH5IMEntity.appendMsg);
                }
            }

            public void onError(Call call, Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                CommonUtils.toast(BaseApplication.getInstance(), "获取小区信息失败，无法咨询", 0);
            }
        });
    }


    /**
     * Common-IM counterpart of startConsulting. It does not touch isConsulting and logs no
     * statistics. It reads the error codes the same way and works on the activity passed in, not
     * getActivity().
     */
    private void startCommonConsulting(Activity activity, HouseMsgEntity dataEntity, Map<String, String> paramMap) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // These flags and the page's business data are set before setHouseAttachment, so the
        // attachment the IM module keeps already includes them.
        dataEntity.isWapComefrom = true;
        if (mCommonH5IMEntity != null) {
            dataEntity.h5BusinissType = mCommonH5IMEntity.businessType;
            dataEntity.extJson = mCommonH5IMEntity.extJson;
        }
        dataEntity.isOpenNewP2PActivity = true;
        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHouseAttachment(paramMap, dataEntity);

        VerifyUtil.getKeyMap(BaseApplication.getInstance(), paramMap);
        Util.request("/stewardnew/common/startConsult", paramMap, new CommonResultCallback<StartConsultingResult>(StartConsultingResult.class, false) {
            @Override
            public void onError(Call call, Exception e) {
                // Only the captured activity's finishing state is checked here, because it is the
                // only reference the callback keeps.
                if (activity.isFinishing()) {
                    return;
                }
                CommonUtils.toast(BaseApplication.getInstance(), "暂无经纪人响应咨询，请稍后再试", 2);
            }

            @Override
            public void onResult(StartConsultingResult result) {
                if (activity.isFinishing()) {
                    return;
                }
                if (result.success) {
                    // A success with code "0005" only shows a message. Any other success opens the
                    // consultation screen and sends the message.
                    if (!TextUtils.isEmpty(result.errorCode) && "0005".equalsIgnoreCase(result.errorCode)) {
                        CommonUtils.toast(BaseApplication.getInstance(), TextUtils.isEmpty(result.errorMsg) ? "暂无经纪人响应咨询，请稍后再试" : result.errorMsg, 2);
                        return;
                    }
                    //发送消息到IM，跳会话界面
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).consultActivityStart(activity, dataEntity, true);
                } else {
                    if (TextUtils.isEmpty(result.errorCode)) {
                        CommonUtils.toast(BaseApplication.getInstance(), result.errorMsg, 2);
                    } else {
                        if ("0001".equals(result.errorCode)) {
                            CommonUtils.toast(BaseApplication.getInstance(), "暂无经纪人响应咨询，请稍后再试", 2);
                        } else if ("0002".equals(result.errorCode) || "0004".equals(result.errorCode)) {
                            CommonUtils.toast(BaseApplication.getInstance(), "您的咨询操作过于频繁，请稍后尝试", 2);
                        } else if ("0003".equals(result.errorCode)) {
                            // "0003" is handled as in startConsulting: reopen without sending when
                            // no worker number comes back, otherwise open the chat with the
                            // returned agent if it is not the current IM account.
                            if (result.data != null && TextUtils.isEmpty(result.data.workerNo)) {
                                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).consultActivityStart(activity, dataEntity, false);
                            } else {
                                String curHxName = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getAccount();
                                if (result.data != null && !TextUtils.isEmpty(result.data.workerNo) && !curHxName.equals(result.data.workerNo)) {
                                    IMUserRecord userRecord = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getIMUser(BaseApplication.getInstance(), result.data.workerNo);
                                    if (userRecord != null) {
                                        IMBigDataEntity imBigDataEntity = new IMBigDataEntity();
                                        imBigDataEntity.mdType = 2;
                                        SpUtil.saveBingData(BaseApplication.getInstance(), imBigDataEntity);
                                        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(activity, userRecord);
                                    } else {
                                        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStartForHouseDetail(activity, result.data.workerNo);
                                    }
                                }
                            }
                        } else {
                            CommonUtils.toast(BaseApplication.getInstance(), TextUtils.isEmpty(result.errorMsg) ? "暂无经纪人响应咨询，请稍后再试" : result.errorMsg, 2);
                        }
                    }
                }
            }
        });
    }

    //二手房
    private HouseMsgEntity getESFMsgEntity(ESFEntity houseEntity, String appendMsg, String workNo) {
        // Builds an ESF card message (houseType "2") with a detail link and the price reference
        // words. A null entity gives an empty message.
        HouseMsgEntity msg = new HouseMsgEntity();
        if (houseEntity != null) {
            msg.houseType = "2";
            msg.houseId = houseEntity.houseId + "";
            msg.price = houseEntity.salePrice + "";
            msg.houseImage = houseEntity.imageUrl;
            msg.title = houseEntity.title;
            // A count of zero becomes an empty string, so a card for room 3 and parlor 0 shows
            // room "3" and hall "".
            msg.room = houseEntity.room != 0 ? houseEntity.room + "" : "";
            msg.hall = houseEntity.parlor != 0 ? houseEntity.parlor + "" : "";
            msg.area = houseEntity.buildingArea + "";
            msg.fitment = houseEntity.fitment;
            msg.forward = houseEntity.orientation;
            msg.url = Api.WAPS_HOST + "/wap/esf/detail/" + houseEntity.houseId;
            msg.isVr = houseEntity.vrHouse;
            msg.workerNo = workNo;
            msg.consultType = -1;
            msg.consultTip = appendMsg;
            msg.showOffer = houseEntity.showOffer;
            msg.zjReferenceWord = houseEntity.zjReferenceWord;
            msg.djReferenceWord = houseEntity.djReferenceWord;
        }

        return msg;
    }

    /**
     * Builds the startConsult parameters for ESF: the community id as lpId and the house id as
     * fhId. fybh is added only when there is a house number, and tgWorkerId and tgType only
     * together. A null entity gives an empty map without user fields.
     */
    private Map<String, String> getEsfSendHouseParams(ESFEntity houseEntity, HouseMsgEntity msg) {
        Map<String, String> paramMap = new HashMap<>();
        if (houseEntity == null) {
            return paramMap;
        }
        paramMap.put("type", "2");
        paramMap.put("lpId", houseEntity.comId + "");
        paramMap.put("fhId", houseEntity.houseId + "");
        if (!TextUtils.isEmpty(houseEntity.houseNumber)) {
            paramMap.put("fybh", houseEntity.houseNumber);
        }
        if (!TextUtils.isEmpty(houseEntity.tgWorkerId)) {
            paramMap.put("tgWorkerId", houseEntity.tgWorkerId);
            paramMap.put("tgType", houseEntity.tgType + "");
        }
        getCommonSendHouseParams(paramMap, msg);
        return paramMap;
    }

    //出租房
    private HouseMsgEntity getZFMsgEntity(ZFEntity houseEntity, String appendMsg, String workNo) {
        // ZF counterpart of the ESF builder. It uses houseType "1", the rent price and the zf
        // detail link, and sets no price reference words or showOffer.
        HouseMsgEntity msg = new HouseMsgEntity();
        if (houseEntity != null) {
            msg.houseType = "1";
            msg.houseId = houseEntity.houseId + "";
            msg.price = houseEntity.rentPrice + "";
            msg.houseImage = houseEntity.imageUrl;
            msg.title = houseEntity.title;
            msg.room = houseEntity.room != 0 ? houseEntity.room + "" : "";
            msg.hall = houseEntity.parlor != 0 ? houseEntity.parlor + "" : "";
            msg.area = houseEntity.buildingArea + "";
            msg.fitment = houseEntity.fitment;
            msg.forward = houseEntity.orientation;
            msg.url = Api.WAPS_HOST + "/wap/zf/detail/" + houseEntity.houseId;
            msg.isVr = houseEntity.vrHouse;
            msg.workerNo = workNo;
            msg.consultType = -1;
            msg.consultTip = appendMsg;
        }

        return msg;
    }

    /**
     * ZF counterpart of getEsfSendHouseParams with type "1". It has the same optional fybh and
     * tgWorkerId/tgType pair and the same empty map for a null entity.
     */
    private Map<String, String> getZfSendHouseParams(ZFEntity houseEntity, HouseMsgEntity msg) {
        Map<String, String> paramMap = new HashMap<>();
        if (houseEntity == null) {
            return paramMap;
        }
        paramMap.put("type", "1");
        paramMap.put("lpId", houseEntity.comId + "");
        paramMap.put("fhId", houseEntity.houseId + "");
        if (!TextUtils.isEmpty(houseEntity.houseNumber)) {
            paramMap.put("fybh", houseEntity.houseNumber);
        }
        if (!TextUtils.isEmpty(houseEntity.tgWorkerId)) {
            paramMap.put("tgWorkerId", houseEntity.tgWorkerId);
            paramMap.put("tgType", houseEntity.tgType + "");
        }
        getCommonSendHouseParams(paramMap, msg);
        return paramMap;
    }

    //新房
    private HouseMsgEntity getXFMsgEntity(XFEntity houseEntity, String appendMsg) {
        // Builds an XF card message (houseType "4"). projectId goes into houseId and id into lpId.
        // The title is the alias when there is one, otherwise the name, and the link uses id.
        HouseMsgEntity msg = new HouseMsgEntity();
        if (houseEntity == null) {
            return msg;
        }
        msg.houseType = "4";
        msg.houseId = houseEntity.projectId + "";
        msg.lpId = houseEntity.id + "";
        msg.price = houseEntity.avgPrice + "";
        msg.houseImage = houseEntity.frontUrl;
        msg.title = TextUtils.isEmpty(houseEntity.alias) ? houseEntity.name : houseEntity.alias;
        msg.area = houseEntity.buildArea + "";
        msg.areaName = houseEntity.districtName;
        msg.placeName = houseEntity.placeName;
        msg.url = Api.WAPS_HOST + "/wap/ysl/" + houseEntity.id;
        msg.consultTip = appendMsg;
        msg.consultType = -1;
        return msg;
    }

    /**
     * XF parameters use the same id as both lpId and fhId, then add the shared user fields.
     */
    private Map<String, String> getXfSendHouseParams(String houseId, HouseMsgEntity msg) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("type", "4");
        paramMap.put("lpId", houseId);
        paramMap.put("fhId", houseId);
        getCommonSendHouseParams(paramMap, msg);
        return paramMap;
    }

    //小区
    private HouseMsgEntity getXQMsgEntity(XQEntity houseEntity, String appendMsg, String workNo) {
        // Builds an XQ card message (houseType "3") with average price, area and place names and
        // the price reference words. It has no link and no room counts.
        HouseMsgEntity msg = new HouseMsgEntity();
        if (houseEntity == null) {
            return msg;
        }
        msg.houseType = "3";
        msg.houseId = houseEntity.id + "";
        msg.price = houseEntity.avgPrice + "";
        msg.houseImage = houseEntity.imageUrl;
        msg.title = houseEntity.name;
        msg.areaName = houseEntity.areaName;
        msg.placeName = houseEntity.placeName;
        msg.workerNo = workNo;
        msg.consultTip = appendMsg;
        msg.consultType = -1;
        msg.showOffer = houseEntity.showOffer;
        msg.djReferenceWord = houseEntity.djReferenceWord;
        msg.zjReferenceWord = houseEntity.zjReferenceWord;
        return msg;
    }

    /**
     * XQ parameters carry only the community id as lpId, with no fhId, before the shared user
     * fields are added.
     */
    private Map<String, String> getXQSendHouseParams(String comId, HouseMsgEntity msg) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("type", "3");
        paramMap.put("lpId", comId);
        getCommonSendHouseParams(paramMap, msg);
        return paramMap;
    }

    /**
     * Adds the fields every startConsult request shares: sex, id, the user name or else the
     * nickname, phone, IM user name, and source "1". It then registers the map and message as the
     * IM house attachment and passes the map to VerifyUtil.getKeyMap.
     */
    private void getCommonSendHouseParams(Map<String, String> paramMap, HouseMsgEntity msg) {
        paramMap.put("sex", UserInfoUtil.getUserSex(BaseApplication.getInstance()) + "");
        paramMap.put("userId", UserInfoUtil.getId(BaseApplication.getInstance()) + "");
        paramMap.put("userName", TextUtils.isEmpty(UserInfoUtil.getUserNameOnly(BaseApplication.getInstance())) ?
                UserInfoUtil.getUserInfo(BaseApplication.getInstance()).nickName : UserInfoUtil.getUserNameOnly(BaseApplication.getInstance()));
        paramMap.put("userTel", TextUtils.isEmpty(UserInfoUtil.getPhone(BaseApplication.getInstance())) ?
                "" : UserInfoUtil.getPhone(BaseApplication.getInstance()));
        paramMap.put("userYxid", !TextUtils.isEmpty(UserInfoUtil.getImUserName(BaseApplication.getInstance())) ?
                UserInfoUtil.getImUserName(BaseApplication.getInstance()) : "");
        paramMap.put("source", "1");
        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHouseAttachment(paramMap, msg);
        VerifyUtil.getKeyMap(BaseApplication.getInstance(), paramMap);
    }

    /**
     * Converts the XF detail response into an XFEntity for the message builders. Nothing is copied
     * unless both the entity and its baseInfo are present.
     */
    public XFEntity covertXFDetailInfo2XFEntity(XFDetailEntity houseEntity) {
        XFEntity baseEntity = new XFEntity();
        if (houseEntity != null && houseEntity.baseInfo != null) {
            baseEntity.projectId = houseEntity.projectId;
            baseEntity.id = houseEntity.houseId;
            baseEntity.avgPrice = houseEntity.baseInfo.avgPriceValue;
            baseEntity.frontUrl = houseEntity.baseInfo.frontUrl;
            // The alias prefers tgName over name, so getXFMsgEntity, which prefers alias, always
            // shows this same choice as the title.
            baseEntity.alias = !TextUtils.isEmpty(houseEntity.baseInfo.tgName) ? houseEntity.baseInfo.tgName : houseEntity.baseInfo.name;
            baseEntity.buildArea = houseEntity.baseInfo.projectAreaValue;
            baseEntity.districtName = houseEntity.baseInfo.areaName;
            baseEntity.placeName = houseEntity.baseInfo.placeName;
            // Marks the house as VR only when the detail has at least one VR entry.
            baseEntity.isVrHouse = houseEntity.vrList != null && houseEntity.vrList.size() > 0;

        }
        return baseEntity;
    }

}
