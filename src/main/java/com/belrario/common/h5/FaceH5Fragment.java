/*
 * Hosts an H5 page in a WebView built in code and connects it to the native app. The URL and
 * headers arrive as arguments and onAttach prepares them. onCreateView then builds the WebView and
 * starts the first load, and every load goes through loadUrl, which sends the current login
 * headers again. Page scripts call the injected InjectJs object: logins they start come back
 * through onLoginSuccess, and consult requests come through onIMConsulting, which fetches house
 * details, asks the server to start a consult and opens a chat. File inputs on the page are served
 * by camera, gallery or video intents, whose results return through onActivityResult to the
 * pending WebView callback held in shared fields.
 */
package com.belrario.common.h5;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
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
import com.belrario.common.R;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.base.ui.BaseFragment;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.callback.ImLoginSucceedCallBack;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.entity.IMBigDataEntity;
import com.belrario.common.entity.JsXQQuestionEntity;
import com.belrario.common.entity.ShareParamEntity;
import com.belrario.common.entity.StartConsultingResult;
import com.belrario.common.entity.XFDetailEntity;
import com.belrario.common.entity.XFDetailResult;
import com.belrario.common.entity.XQDetailsResult;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.FileUtil;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.SpUtil;
import com.belrario.common.utils.SynScreenDataUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.datastatistics.utils.DeviceInfo;
import com.belrario.uilibrary.bottomSheet.BottomSheetFragment;
import com.belrario.uilibrary.bottomSheet.model.ComBottomSheetData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * @description 人脸识别H5
 */
public class FaceH5Fragment extends BaseFragment implements EasyPermissions.PermissionCallbacks,
        LoginResultManager.LoginResultListener, InjectJs.OnH5MethodCallListener{

    /**
     * Photo source sheet created in takePhoto; kept in a field so its own bottom button listener
     * can dismiss it.
     */
    private BottomSheetFragment bottomSheetFragment;
    /**
     * Created in initWebView rather than inflated. onDestroy sets it to null after destroy(),
     * which is why the client callbacks check it before use.
     */
    protected WebView mWebView;
    private InjectJs mInjectJs;
    /**
     * Current page URL. loadUrl overwrites it on every load, so after in-site navigation it holds
     * the last loaded page rather than the URL given to newInstance; retry, reload broadcasts and
     * login reloads all use this value.
     */
    private String mUrl;
    /**
     * Extra request headers sent with each load; loadUrl refills it with mobile, token and userId
     * before every request.
     */
    private HashMap<String, String> mUrlHeader;
    /**
     * Kept so onDestroy can unregister the same receiver from the same local broadcast manager.
     */
    LocalBroadcastManager broadcastManager;
    IntentFilter intentFilter;
    BroadcastReceiver mReceiver;
    /**
     * Container found in onCreateView; the error view helper and the WebView are both placed in
     * it.
     */
    private FrameLayout flH5Container;
    private ProgressBar pbLoading;
    /**
     * Pending callback from openFileChooser, which takes a single Uri. It is answered once, with a
     * result or null, and then cleared.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending callback from onShowFileChooser, which takes a Uri array. When both callbacks are
     * set, onActivityResult answers uploadMessage first.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Request code shared by the camera capture, the gallery pick and the camera permission
     * request from the photo sheet, so onActivityResult handles photo and gallery results in one
     * branch.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 10000;
    private static final int REQUESTCODE_TAKE = 1;
    /**
     * Request code for video recording results from recordVideo.
     */
    private static final int VIDEO_REQUEST = 10001;
    /**
     * Output location handed to the camera by goCamera. The camera writes there and may return no
     * intent data, so chooseAbove and chooseBelow fall back to this value.
     */
    private Uri imageUri = null;
    /**
     * Output location handed to the video recorder; used when it returns OK without data.
     */
    private Uri videoUri = null;
    /**
     * Local paths of picked or captured images, appended after each successful photo result.
     */
    private List<String> imageList;
    /**
     * Accept types of the latest file input, image by default. Both chooser callbacks test it with
     * contains, checking video before image.
     */
    private String typeStr = "image/*";
    /**
     * URL of the page most recently started, written in onPageStarted.
     */
    private String startUrl;
    /**
     * Error view helper shown over the container for offline and load error states.
     */
    private ErrorViewUtil mErrorViewUtil;

    /**
     * Stores url and the header map in the arguments Bundle so a fragment recreated by the system
     * gets the same values back in onAttach. The header map may be null, and onAttach then builds
     * one.
     */
    public static FaceH5Fragment newInstance(String url,HashMap<String, String> urlHeader) {
        FaceH5Fragment fragment = new FaceH5Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putSerializable("urlHeader",urlHeader);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration here is paired with unregisterObserver in onDestroy; meanwhile
        // onLoginSuccess may be called for logins started elsewhere, so it filters by class name.
        super.onCreate(savedInstanceState);
        //增加账号登录返回的监听
        LoginResultManager.getInstance().registerObserver(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container must be looked up before initWebView, because the error view helper is
        // built around flH5Container; addWebView then attaches the WebView and loads mUrl, which
        // onAttach set earlier.
        View rootView = inflater.inflate(R.layout.fragment_common_h5,container,false);
        flH5Container = rootView.findViewById(R.id.fl_h5_container);
        pbLoading = rootView.findViewById(R.id.pb_loading);
        initWebView();
        addWebView(flH5Container);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listens on the app-local broadcast bus for the WebReLoad action; RestartReceiver reloads
        // mUrl, and onDestroy unregisters it.
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.ralravik.lyj.action.js.WebReLoad");
        mReceiver = new RestartReceiver();
        broadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // onAttach runs before onCreateView, so mUrl and mUrlHeader are ready by the time
        // addWebView loads the page.
        mUrl = getArguments().getString("url");
        // When the URL contains needsid=1 and has no yxsid yet, the device SSID is appended as
        // yxsid with an ampersand. Example: a URL ending in ?a=1&needsid=1 becomes
        // ?a=1&needsid=1&yxsid=<ssid>. URLs that already carry yxsid are left unchanged.
        if(mUrl.contains("needsid=1")&&!mUrl.contains("yxsid="))
            mUrl = mUrl+"&yxsid="+DeviceInfo.getSSID(BaseApplication.getInstance());

        // With no header map passed in, a new one is filled from the stored user info. loadUrl
        // clears and refills it before every request anyway.
        mUrlHeader = (HashMap<String, String>) getArguments().getSerializable("urlHeader");
        if(mUrlHeader==null){
            mUrlHeader = new HashMap<>();
            mUrlHeader.put("mobile", UserInfoUtil.getPhone(BaseApplication.getInstance()));
            mUrlHeader.put("token", UserInfoUtil.getToken(BaseApplication.getInstance()));
            mUrlHeader.put("userId", String.valueOf(UserInfoUtil.getId(BaseApplication.getInstance())));
        }
    }

    /**
     * Builds the error view, then the WebView with its settings and JavaScript bridge, then the
     * two clients that route links, track progress, report errors and serve file inputs. It must
     * run after flH5Container is set.
     */
    private void initWebView() {
        mErrorViewUtil = new ErrorViewUtil(getActivity(), flH5Container, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                // The retry button reloads only when the network is connected, putting the error
                // view in state -1 before loading. When still offline it stays in state 0.
                if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                    if(mErrorViewUtil!=null) {
                        mErrorViewUtil.onUpdateView(-1);
                    }
                    loadUrl(mUrl);
                }else{
                    if(mErrorViewUtil!=null) {
                        mErrorViewUtil.onUpdateView(0);
                    }
                }
            }
        });
        mWebView = new WebView(getActivity());
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);
        CommonUtils.setWebViewSettings(mWebView);
        // Network images stay allowed here; onPageFinished also turns on automatic image loading
        // if the settings left it off.
        mWebView.getSettings().setBlockNetworkImage(false);
        // InjectJs gets this fragment as both login listener and H5 method listener, so logins
        // started by the page return in onLoginSuccess and consult requests arrive in
        // onIMConsulting.
        mInjectJs = new InjectJs(getActivity());
        mInjectJs.setLoginResultListener(this);
        mInjectJs.setOnH5MethodCallListener(this);
        // File access stays on for the WebView itself, while pages loaded from file URLs may read
        // neither other file URLs nor other origins.
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // Exposes mInjectJs to page scripts under the name injs; onDestroy removes it by the same
        // name.
        mWebView.addJavascriptInterface(mInjectJs, "injs");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel links are handed to the dialer through ACTION_VIEW, and the WebView does not
                // load them.
                if (url.trim().startsWith("tel")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } else {
                    //808端口的链接交给系统打开
                    int portStart = url.lastIndexOf(":") + 1;
                    int portEnd = url.lastIndexOf("/");
                    if (portStart <= portEnd && "808".equals(url.substring(portStart, portEnd))) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } else if (isSameHost(url)) {
                        loadUrl(url);
                    } else {
                        return false;
                    }
                }
                // True tells the WebView that the URL was handled here.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mWebView != null) {
                    startUrl = url;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Turns automatic image loading on after the first finished page if the shared
                // settings had it off; later pages find it already on.
                if (mWebView != null && !mWebView.getSettings().getLoadsImagesAutomatically()) {
                    mWebView.getSettings().setLoadsImagesAutomatically(true);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any load error reported through this callback switches the error view to state
                // 2.
                super.onReceivedError(view, errorCode, description, failingUrl);
                if(mErrorViewUtil!=null) {
                    mErrorViewUtil.onUpdateView(2);
                }
            }

            // Any certificate error cancels the load, with no prompt and no way to proceed, so
            // such pages never display.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书有误时取消加载
                handler.cancel();
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (pbLoading != null) {
                    pbLoading.setProgress(newProgress);
                    // Progress runs up to the bar's max, 100 by default. The bar hides when it is
                    // reached and shows again when a new load reports a lower value.
                    if (newProgress >= pbLoading.getMax()) {
                        pbLoading.setVisibility(View.GONE);
                    } else {
                        pbLoading.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                String strMsg = consoleMessage.message();
                if (!strMsg.contains("Not allowed to load local resource")) {
                }
                return super.onConsoleMessage(consoleMessage);
            }

            // Has no @Override because WebChromeClient does not declare this method publicly;
            // older WebView versions call it by name for file inputs and expect one Uri back.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadMessage = uploadMsg;
                typeStr = acceptType;
                // Video is tested before image, so an accept string that names both records video.
                if (typeStr.contains("video/*")) {
                    //录像
                    recordVideo();
                } else if (typeStr.contains("image/*")) {
                    //拍照
                    takePhoto();
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true below means this fragment owns filePathCallback and must call it
                // exactly once. It is stored for onActivityResult or for the photo sheet's cancel
                // paths.
                uploadMessageAboveL = filePathCallback;
                String[] types = fileChooserParams.getAcceptTypes();
                if (types != null) {
                    StringBuilder builder = new StringBuilder();
                    for (String type : types) {
                        builder.append(type).append(",");
                    }
                    typeStr = builder.toString();
                }
                if (typeStr.contains("video/*")) {
                    //录像
                    recordVideo();
                } else if (typeStr.contains("image/*")) {
                    //拍照
                    takePhoto();
                } else {
                    // Inputs that accept neither images nor video are answered with null at once,
                    // so the page is not left waiting and the chooser can open again.
                    uploadMessageAboveL = null;
                    filePathCallback.onReceiveValue(null);
                }
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                //设置顶部标题
                if (getActivity() != null && getActivity() instanceof FaceH5Activity) {
                    // Titles that are empty or start with http, such as a URL reported before a
                    // real title, are not copied. The title bar is set only when the host is a
                    // FaceH5Activity.
                    if (!TextUtils.isEmpty(title) && !title.startsWith("http")) {
                        ((FaceH5Activity) getActivity()).setH5Title(title);
                    }
                }
            }
        });
    }

    /**
     * Adds the WebView only if the container has no WebView child yet, then loads mUrl when online
     * or shows error state 0 when offline; an empty mUrl leaves a blank page. It returns false
     * without loading when a WebView is already present, so repeated calls neither add nor load
     * twice.
     */
    private boolean addWebView(ViewGroup frameWu) {
        int childCount = frameWu.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = frameWu.getChildAt(i);
            if (view instanceof WebView) {
                return false;
            }
        }
        frameWu.addView(mWebView);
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
     * Compares the link's host with mUrl's host, ignoring case. A URL without a host, or an empty
     * mUrl, gives false, so such links fall through to the WebView's own loading.
     */
    private boolean isSameHost(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && !TextUtils.isEmpty(mUrl) && host.equalsIgnoreCase(Uri.parse(mUrl).getHost());
    }

    /**
     * Single entry point for page loads. It records url as mUrl, then rebuilds the headers from
     * the current user info, so a load after login sends the new token. Clearing first drops any
     * extra keys from the newInstance map; only mobile, token and userId are sent.
     */
    public void loadUrl(String url){
        this.mUrl = url;
        mUrlHeader.clear();
        mUrlHeader.put("mobile", UserInfoUtil.getPhone(BaseApplication.getInstance()));
        mUrlHeader.put("token", UserInfoUtil.getToken(BaseApplication.getInstance()));;
        mUrlHeader.put("userId", String.valueOf(UserInfoUtil.getId(BaseApplication.getInstance())));
        mWebView.loadUrl(mUrl, mUrlHeader);
    }

    /**
     * Blanking the page and clearing history stop page activity before teardown. The WebView is
     * detached from its parent and its bridge removed before destroy(), and the field is nulled so
     * late client callbacks skip their work.
     */
    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.removeJavascriptInterface("injs");
            mInjectJs.clearUp();
            mWebView.destroy();
            mWebView = null;
        }

        // Undoes the registrations made in onCreate and onActivityCreated; the receiver check
        // covers a fragment destroyed before onActivityCreated ran.
        LoginResultManager.getInstance().unregisterObserver(this);
        if (broadcastManager != null && mReceiver != null) broadcastManager.unregisterReceiver(mReceiver);
        // When the last loaded URL contains /wap/lsqy/index, leaving the page clears the stored ls
        // info and resyncs screen data for the current city number.
        if (!TextUtils.isEmpty(mUrl)&&mUrl.contains("/wap/lsqy/index")) {
            AppSettingUtil.onClearLsInfo(BaseApplication.getInstance());
            SynScreenDataUtil.SynScreenPAData(AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        }
        super.onDestroy();
    }

    /**
     * Called for logins from any screen; only a login whose clsname equals this class name,
     * ignoring case, is handled. InjectJs.loginType, set before the login began, picks what to
     * resume: 1 loads backurl when given, 2 opens /cj/CjDetails with cjId, 3 and 4 open
     * /home/ReleaseEntrust with type 1 or 2, 6 opens /house/xQAddQuestion, 7 opens a chat with the
     * stored agent, 8 resumes a consult, and any other value only reloads.
     */
    @Override
    public void onLoginSuccess(int requestCode, String clsname) {
        if (!this.getClass().getName().equalsIgnoreCase(clsname))
            return;
        if (mInjectJs != null) {
            if (mInjectJs.loginType == 1) {
                if (mInjectJs.loginBean != null && !TextUtils.isEmpty(mInjectJs.loginBean.backurl)) {
                    loadUrl(mInjectJs.loginBean.backurl);
                } else {
                    loadUrl(mUrl);
                }
            }else if (mInjectJs.loginType == 2) {
                Bundle bundle = new Bundle();
                bundle.putString("cjId", mInjectJs.cjTargetId + "");
                ArouteGoActivityUtil.goToActivity("/cj/CjDetails", bundle);
                // Every branch ends with a load, so the H5 content is fetched again with the
                // logged-in headers.
                loadUrl(mUrl);
            } else if (mInjectJs.loginType == 3) {
                ArouteGoActivityUtil.getPostcard("/home/ReleaseEntrust").withInt("type", 1).navigation();
                loadUrl(mUrl);
            } else if (mInjectJs.loginType == 4) {
                ArouteGoActivityUtil.getPostcard("/home/ReleaseEntrust").withInt("type", 2).navigation();
                loadUrl(mUrl);
            } else if (mInjectJs.loginType == 6) {
                JsXQQuestionEntity entity = mInjectJs.mJsXQQuestionEntity;
                Bundle bundle = new Bundle();
                bundle.putString("comId", entity.comId);
                // The question page name joins name, place and area with single spaces. Example:
                // name A, place B and area C give "A B C".
                bundle.putString("name", String.format("%s %s %s", entity.name, entity.placeName, entity.areaName));
                bundle.putInt("type", entity.type);
                ArouteGoActivityUtil.goToActivity("/house/xQAddQuestion", bundle);
                loadUrl(mUrl);
            } else if (mInjectJs.loginType == 7) {
                AgentEntity entity = mInjectJs.agentEntityIm;
                String tag = "";
                // The first entry of tagsNew, if present, becomes the chat user's tag; otherwise
                // the tag stays empty.
                if (entity.tagsNew != null && entity.tagsNew.size() > 0)
                    tag = entity.tagsNew.get(0);
                IMUserRecord user = new IMUserRecord(null, entity.workerNo, entity.workerId, entity.name, entity.storePlace, entity.portrait,
                        entity.mobile, entity.mainNum, entity.extNum, entity.mainExtNum, tag);
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(getActivity(), user);
                loadUrl(mUrl);
            } else if (mInjectJs.loginType == 8) {
                // Resumes the consult stored by onIMConsulting: cardType 4 fetches new-house
                // details and 3 fetches community details. Each fetch sets isConsulting itself.
                if (!TextUtils.isEmpty(cardType)&&"4".equalsIgnoreCase(cardType)){//新房
                    getXFDetail();
                }else if (!TextUtils.isEmpty(cardType)&&"3".equalsIgnoreCase(cardType)){//小区
                    getXqDetails();
                }
                loadUrl(mUrl);
            } else {
                loadUrl(mUrl);
            }
        }
    }

    /**
     * Goes back in WebView history when possible; otherwise hides the keyboard and finishes the
     * activity. Does nothing once the activity is gone or finishing.
     */
    public void back() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if(mWebView!=null&&mWebView.canGoBack()){
                mWebView.goBack();
            }else{
                KeyBoardUtil.hideInput(getActivity());
                getActivity().finish();
            }
        }
    }

    /**
     * Finishes the activity regardless of WebView history, hiding the keyboard first.
     */
    public void close() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            KeyBoardUtil.hideInput(getActivity());
            getActivity().finish();
        }
    }

    /**
     * Runs the page's h5Share() and passes the parsed ShareParamEntity to the host FaceH5Activity,
     * or null when the page returns nothing. evaluateJavascript exists from API 19, so nothing
     * happens below that.
     */
    public void getShareParam() {
        if (Build.VERSION.SDK_INT >= 19) {
            mWebView.evaluateJavascript("h5Share()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (!TextUtils.isEmpty(value)) {
                        // evaluateJavascript returns its result JSON-encoded, so a string result
                        // arrives wrapped in quotes with its inner quotes escaped. Example:
                        // "{\"t\":\"a\"}" with the outer quotes becomes {"t":"a"} after stripping
                        // both ends and unescaping \". A parse failure is printed and the share
                        // parameters are left as they were.
                        if (value.startsWith("\"") && value.endsWith("\"")) {
                            value = value.substring(1, value.length() - 1).replace("\\\"", "\"");
                        }
                        try {
                            ShareParamEntity shareParam = JSON.parseObject(value, ShareParamEntity.class);
                            if (getActivity() != null && getActivity() instanceof FaceH5Activity) {
                                ((FaceH5Activity) getActivity()).updateShareParam(shareParam);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (getActivity() != null && getActivity() instanceof FaceH5Activity) {
                            ((FaceH5Activity) getActivity()).updateShareParam(null);
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows a two-item sheet: item 0 captures with the camera and item 1 picks an image from the
     * gallery. Every way of leaving without starting an intent answers the pending upload callback
     * with null.
     */
    private void takePhoto() {
        List<ComBottomSheetData> listData = new ArrayList<>();
        ComBottomSheetData photograph = new ComBottomSheetData("拍照");
        listData.add(photograph);
        ComBottomSheetData selectPhotograph = new ComBottomSheetData("选择图片");
        listData.add(selectPhotograph);
        bottomSheetFragment = new BottomSheetFragment.Builder(getActivity(), new BottomSheetFragment.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int position, BottomSheetFragment fragment) {
                if (position == 0) {
                    // Without camera permission, the request is started through the activity and
                    // the pending callback is answered at once with null, which releases the
                    // page's file input. After granting, the input has to be used again.
                    if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CAMERA)) {
                        //已获取相机权限
                        goCamera();
                    } else {
                        //未获取相机权限
                        EasyPermissions.requestPermissions(getActivity(), "需开启访问相机权限，方可使用拍照功能", FILE_CHOOSER_RESULT_CODE, Manifest.permission.CAMERA);
                        if (uploadMessage != null) {
                            uploadMessage.onReceiveValue(null);
                            uploadMessage = null;
                        }
                        if (uploadMessageAboveL != null) {
                            uploadMessageAboveL.onReceiveValue(null);
                            uploadMessageAboveL = null;
                        }
                    }

                } else if (position == 1) {
                    // The gallery pick uses the same request code as the camera; the result
                    // handlers tell them apart by whether the returned intent carries data.
                    Intent intent1 = new Intent(Intent.ACTION_PICK);
                    intent1.setType("image/*");
                    startActivityForResult(intent1, FILE_CHOOSER_RESULT_CODE);
                }
                // Dismisses after either choice; when an intent was started, the callbacks stay
                // pending for onActivityResult.
                fragment.dismiss();
            }
        }).setItemTextColor(Color.parseColor("#252525")).setCanceledOnTouchOutsideListener(new BottomSheetFragment.CanceledOnTouchOutsideListener() {
            @Override
            public void canceledOnTouchOutside() {
                // Touching outside and the bottom button both cancel. The WebView opens no further
                // file chooser until the previous callback has been called, so each callback is
                // answered with null and cleared.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                }
            }
        }).setBottomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                }
                bottomSheetFragment.dismiss();
            }
        }).create();
        // The item list is set after create() and before show().
        bottomSheetFragment.setListData(listData);
        bottomSheetFragment.show(getActivity().getSupportFragmentManager(), BottomSheetFragment.class.getSimpleName());

    }

    /**
     * 调用摄像头
     */
    private void goCamera() {
        // The photo goes into a new file in the share location, named by the current time in
        // milliseconds, such as <millis>.jpg.
        File imageStorageDir = FileUtil.getShareFileLocation(getActivity());
        File file = new File(imageStorageDir.getAbsolutePath(), String.valueOf(System.currentTimeMillis()) + ".jpg");
        Intent cameraIntent = new Intent();
        cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri imgUri;
        // From API 24 a file URI handed to another app throws, so the file is exposed through the
        // FileProvider with authority <package>.fileprovider and read permission is granted. Older
        // versions pass the plain file URI.
        if (Build.VERSION.SDK_INT >= 24) {
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            imgUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", file);
        } else {
            imgUri = Uri.fromFile(file);
        }
        // Remembered because a camera writing to EXTRA_OUTPUT may return no intent data; the
        // result handlers then use imageUri.
        imageUri = imgUri;
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
        // Shares FILE_CHOOSER_RESULT_CODE with the gallery pick, so both land in chooseAbove or
        // chooseBelow.
        startActivityForResult(cameraIntent, FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * 调用摄像机
     */
    private void recordVideo() {
        // Without camera permission, cameraTask requests it and this call stops;
        // onPermissionsGranted calls recordVideo again after the grant.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            cameraTask();
            return;
        }
        File imageStorageDir = FileUtil.getShareFileLocation(getActivity());
        File file = new File(imageStorageDir.getAbsolutePath(), String.valueOf(System.currentTimeMillis()) + ".mp4");
        // The empty output file is created up front; a creation error is printed and recording
        // still starts.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //调用系统相机
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra("camerasensortype", 2);
        //设置视频质量
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        //设置视频存储的路径
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Remembered as the fallback result for when the recorder returns OK without data.
        videoUri = uri;
        //设置视频录制的最长时间
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
        // The intent asks for high quality (EXTRA_VIDEO_QUALITY 1) and a limit of 10 seconds,
        // since EXTRA_DURATION_LIMIT is given in seconds; the result comes back under
        // VIDEO_REQUEST.
        startActivityForResult(intent, VIDEO_REQUEST);
    }

    /**
     * EasyPermissions calls this again after request code 1 is granted; when the permission is
     * already held it returns without doing anything else.
     */
    @AfterPermissionGranted(1)
    public void cameraTask() {
        if (!EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CAMERA)) {
            EasyPermissions.requestPermissions(this, "请求获取照相机权限", 1, Manifest.permission.CAMERA);
            return;
        }
    }


    /**
     * Forwards the result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied on this fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //将结果转发到EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Starts video recording for any granted request code.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        //请求权限成功
        recordVideo();
    }

    /**
     * Any denial shows a toast and answers both pending upload callbacks with null, so the page's
     * file input is released.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        //请求权限失败
        CommonUtils.toast(BaseApplication.getInstance(), "照相机权限获取失败", 2);
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // For photo and gallery results, the single-Uri callback from openFileChooser takes
        // precedence; with neither callback pending an error toast is shown.
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (uploadMessage != null) {
                chooseBelow(resultCode, intent);
            } else if (uploadMessageAboveL != null) {
                chooseAbove(resultCode, intent);
            } else {
                CommonUtils.toast(BaseApplication.getInstance(), "发生错误", 2);
            }
        } else if (requestCode == VIDEO_REQUEST) {
            // A video result is ignored when no upload callback is pending.
            if (uploadMessage == null && uploadMessageAboveL == null)
                return;
            // The recorder's returned data is used on OK; on OK without data, as when it wrote to
            // EXTRA_OUTPUT, videoUri is used. Example: OK with a null intent gives videoUri, and a
            // cancelled result gives null.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            if (result == null && resultCode == Activity.RESULT_OK) {
                result = videoUri;
            }
            videoUri = null;
            if (uploadMessageAboveL != null) {
                if (resultCode == Activity.RESULT_OK && null != result) {
                    uploadMessageAboveL.onReceiveValue(new Uri[]{result});
                    uploadMessageAboveL = null;
                } else {
                    // A cancel or failure is answered with an empty array, or Uri.EMPTY for the
                    // single callback, rather than null. Either way the callback is cleared.
                    uploadMessageAboveL.onReceiveValue(new Uri[]{});
                    uploadMessageAboveL = null;
                }
            } else if (uploadMessage != null) {
                if (resultCode == Activity.RESULT_OK && null != result) {
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                } else {
                    uploadMessage.onReceiveValue(Uri.EMPTY);
                    uploadMessage = null;
                }
            }
        }
    }


    /**
     * Builds the result from a chooser intent: all ClipData item URIs are collected first, then a
     * data string, if present, replaces them. Example: two clip items plus a data string give a
     * one-element array holding the data string. A non-OK result sends null.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    /**
     * For OK results the URI comes from CommonUtils.geturi on the intent; when that is null or the
     * intent is missing, the camera's imageUri is sent instead, and each sent image's path is
     * added to imageList. Non-OK results send null. Both imageUri and the callback are cleared at
     * the end, so the next chooser starts clean.
     */
    private void chooseAbove(int resultCode, Intent intent) {
        if (Activity.RESULT_OK == resultCode) {
            updatePhotos();
            if (intent != null) {
                Uri result = CommonUtils.geturi(getActivity(), intent);
                if (result != null) {
                    Uri[] results = new Uri[]{result};
                    uploadMessageAboveL.onReceiveValue(results);
                    String path = CommonUtils.getRealPathFromUri(getActivity(), result);
                    if (imageList == null) {
                        imageList = new ArrayList<>();
                    }
                    imageList.add(path);
                } else {
                    if (imageUri != null) {
                        uploadMessageAboveL.onReceiveValue(new Uri[]{imageUri});
                        if (imageList == null) {
                            imageList = new ArrayList<>();
                        }
                        imageList.add(imageUri.getPath());
                    } else {
                        // Neither an intent URI nor a camera URI is available, so null is sent.
                        uploadMessageAboveL.onReceiveValue(null);
                    }
                }
            } else {
                uploadMessageAboveL.onReceiveValue(new Uri[]{imageUri});
                if (imageList == null) {
                    imageList = new ArrayList<>();
                }
                imageList.add(imageUri.getPath());
            }
        } else {
            uploadMessageAboveL.onReceiveValue(null);
        }
        imageUri = null;
        uploadMessageAboveL = null;
    }

    private void updatePhotos() {
        //通知系统数据库更新,否则拍完照,去相册查找不到刚刚拍的那张照片
        Intent updatePhotoIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        updatePhotoIntent.setData(imageUri);
        this.getActivity().sendBroadcast(updatePhotoIntent);
    }

    /**
     * Same flow as chooseAbove for the single-Uri callback, but it reads intent.getData()
     * directly, sends null when the intent has no data, and uses imageUri only when the intent
     * itself is missing. imageUri is not reset here.
     */
    private void chooseBelow(int resultCode, Intent intent) {
        //获得返回的数据的uri
        if (Activity.RESULT_OK == resultCode) {
            updatePhotos();
            if (intent != null) {
                Uri result = intent.getData();
                if (result != null) {
                    uploadMessage.onReceiveValue(result);
                    String path = CommonUtils.getRealPathFromUri(getActivity(), result);
                    if (imageList == null) {
                        imageList = new ArrayList<>();
                    }
                    imageList.add(path);
                } else {
                    uploadMessage.onReceiveValue(null);
                }
            } else {
                uploadMessage.onReceiveValue(imageUri);
                if (imageList == null) {
                    imageList = new ArrayList<>();
                }
                imageList.add(imageUri.getPath());
            }
        } else {
            uploadMessage.onReceiveValue(null);
        }
        uploadMessage = null;
    }


    /**
     * 重启webView receiver
     */
    public class RestartReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads mUrl with fresh headers whenever the WebReLoad action arrives on the local
            // bus.
            if (intent.getAction().equals("com.ralravik.lyj.action.js.WebReLoad")) {
                loadUrl(mUrl);
            }
        }
    }

    /**
     * Message sent automatically when the chat opens; it is also passed to the half login screen.
     */
    private String mAutoSendMsg;
    private String mAlertContent;
    /**
     * House type of the pending consult: "4" for a new-house project and "3" for a community. Any
     * other value matches no branch below.
     */
    private String cardType;
    /**
     * Project or community id of the pending consult, used for the detail fetch and for the
     * community request params.
     */
    private String mTargetId;
    /**
     * True while a consult is in progress, so further onIMConsulting calls are ignored; the
     * failure paths and the server's final answer set it back to false.
     */
    private boolean isConsulting = false;

    /**
     * 咨询方法
     *
     * @param type 房源类型
     * @param targetId 新房楼盘或小区id
     * @param sendMsg 进入会话自动发送消息
     * @param alertContent 询问弹窗文案
     */
    @Override
    public void onIMConsulting(String type, String targetId, String sendMsg, String alertContent) {
        // Requests that arrive while isConsulting is true are dropped. Any exception thrown while
        // starting shows a toast and resets the flag.
        try {
            if (!isConsulting) {
                cardType = type;
                mTargetId = targetId;
                mAutoSendMsg = sendMsg;
                mAlertContent = alertContent;
                gotoConsulting();
            }
        } catch (Exception e) {
            CommonUtils.toast(BaseApplication.getInstance(), "服务器开小差了，暂无法咨询", 2);
            isConsulting = false;
        }
    }

    /**
     * When not logged in, sets loginType 8 and opens the half login, and onLoginSuccess later
     * resumes from the stored fields. When logged in, marks the consult in progress; with the
     * network up it fetches house details at once if the IM client is logged in, or logs it in
     * first. With no network the flag is reset without a message.
     */
    void gotoConsulting() {
        //添加判断登录
        if(!UserInfoUtil.isLogin(BaseApplication.getInstance())){
            mInjectJs.loginType = 8;
            LoginResultManager.getInstance().goToHalfLogin(FaceH5Fragment.this, getActivity(),mAutoSendMsg,mTargetId);
        }else{
            isConsulting = true;
            if (NetWorkUtil.isNetWorkAvailable(BaseApplication.getInstance())) {
                // The login listener is installed before imLogin is called, so the details are
                // fetched only after the IM login succeeds.
                if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
                    if (!TextUtils.isEmpty(cardType)&&"4".equalsIgnoreCase(cardType)){//新房
                        getXFDetail();
                    }else if (!TextUtils.isEmpty(cardType)&&"3".equalsIgnoreCase(cardType)){//小区
                        getXqDetails();
                    }
                } else {
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                        @Override
                        public void onSucceed() {
                            // Both outcomes report event A15904000 with user id, IM id and house
                            // type: type 1 with a success message, or type 0 with the error code.
                            HashMap<String, String> map = new HashMap<>();
                            map.put("type", "1");
                            map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                            map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            map.put("msg", "成功");
                            if (!TextUtils.isEmpty(cardType)&&"4".equalsIgnoreCase(cardType)){//新房
                                map.put("houseType", "新房");
                            }else if (!TextUtils.isEmpty(cardType)&&"3".equalsIgnoreCase(cardType)){//小区
                                map.put("houseType", "小区");
                            }

                            StatisticUtil.onSpecialEvent("A15904000", map);
                            //登录成功 获取数据
                            if (!TextUtils.isEmpty(cardType)&&"4".equalsIgnoreCase(cardType)){//新房
                                getXFDetail();
                            }else if (!TextUtils.isEmpty(cardType)&&"3".equalsIgnoreCase(cardType)){//小区
                                getXqDetails();
                            }
                        }

                        @Override
                        public void onFailure(int errCode) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("type", "0");

                            map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                            map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            map.put("msg", "错误码：" + errCode);

                            if (!TextUtils.isEmpty(cardType) && "4".equalsIgnoreCase(cardType)) {//新房
                                map.put("houseType", "新房");
                            } else if (!TextUtils.isEmpty(cardType) && "3".equalsIgnoreCase(cardType)) {//小区
                                map.put("houseType", "小区");
                            }


                            StatisticUtil.onSpecialEvent("A15904000", map);
                            isConsulting = false;
                            // A failed IM login ends the consult and falls back to the phone
                            // consult helper with empty arguments.
                            CommonUtils.onCallConsultPhone(FaceH5Fragment.this.getActivity(), "", "", "", "", "");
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
     * 开始咨询流程
     *
     * @param data                 新房楼盘详情
     * @param houseDetailsRelultef 小区详情
     */
    private void startConsulting(XFDetailEntity data, XQDetailsResult.XQInfo houseDetailsRelultef) {
        // Called with the one detail object that matches cardType, and stops with a toast if that
        // object is null. It builds the chat house card and the request params, hands both to the
        // IM module, then asks /stewardnew/common/startConsult to assign an agent. Responses
        // arriving after the activity finishes are ignored.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (!TextUtils.isEmpty(cardType)&&"4".equalsIgnoreCase(cardType)){//新房
                if(data==null) {
                    CommonUtils.toast(BaseApplication.getInstance(), "获取楼盘信息失败，无法咨询", 0);
                    isConsulting = false;
                    return;
                }
            }else if (!TextUtils.isEmpty(cardType)&&"3".equalsIgnoreCase(cardType)){//小区
                if(houseDetailsRelultef==null) {
                    CommonUtils.toast(BaseApplication.getInstance(), "获取小区信息失败，无法咨询", 0);
                    isConsulting = false;
                    return;
                }
            }
            HouseMsgEntity houseMsgEntity = getHouseMsgEntityByType(data,houseDetailsRelultef,cardType,mAutoSendMsg);
            Map<String, String> params = getParamMapByType(data,houseDetailsRelultef,cardType);
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHouseAttachment(params, houseMsgEntity);
            VerifyUtil.getKeyMap(BaseApplication.getInstance(), params);
            Util.request("/stewardnew/common/startConsult", params, new CommonResultCallback<StartConsultingResult>(StartConsultingResult.class, false) {

                // Network or parse failures end the consult, show the no-agent toast and report
                // event A94907904 with type false and the exception text.
                @Override
                public void onError(Call call, Exception e) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        isConsulting = false;
                        CommonUtils.toast(BaseApplication.getInstance(), "暂无经纪人响应咨询，请稍后再试", 2);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("type", "false");
                        if (e != null) {
                            map.put("msg", e.toString());
                        }
                        map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                        map.put("imId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);

                        if (!TextUtils.isEmpty(cardType)&&"4".equalsIgnoreCase(cardType)){//新房
                            map.put("houseType", "新房");
                        }else if (!TextUtils.isEmpty(cardType)&&"3".equalsIgnoreCase(cardType)){//小区
                            map.put("houseType", "小区");
                        }

                        StatisticUtil.onSpecialEvent("A94907904", map);
                    }
                }

                @Override
                public void onResult(StartConsultingResult result) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        isConsulting = false;
                        // A success with errorCode 0005 still opens no chat; the server message,
                        // or the no-agent text, is shown instead. Any other success opens the
                        // consult screen with true.
                        if (result.success) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("type", "true");
                            map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                            map.put("imId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);

                            if (!TextUtils.isEmpty(cardType)&&"4".equalsIgnoreCase(cardType)){//新房
                                map.put("houseType", "新房");
                            }else if (!TextUtils.isEmpty(cardType)&&"3".equalsIgnoreCase(cardType)){//小区
                                map.put("houseType", "小区");
                            }

                            StatisticUtil.onSpecialEvent("A94907904", map);
                            if (!TextUtils.isEmpty(result.errorCode) && "0005".equalsIgnoreCase(result.errorCode)) {
                                CommonUtils.toast(BaseApplication.getInstance(), !TextUtils.isEmpty(result.errorMsg) ? result.errorMsg : "暂无经纪人响应咨询，请稍后再试", 2);
                            } else {
                                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).consultActivityStart(getActivity(), houseMsgEntity, true);
                            }
                        } else {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("type", "false");
                            map.put("errorCode", result.errorCode);
                            map.put("msg", result.errorMsg);

                            map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                            map.put("imId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);

                            if (!TextUtils.isEmpty(cardType)&&"4".equalsIgnoreCase(cardType)){//新房
                                map.put("houseType", "新房");
                            }else if (!TextUtils.isEmpty(cardType)&&"3".equalsIgnoreCase(cardType)){//小区
                                map.put("houseType", "小区");
                            }

                            StatisticUtil.onSpecialEvent("A94907904", map);
                            // Failure codes: an empty code shows the server message, 0001 means no
                            // agent, 0002 or 0004 means too many requests, 0003 goes to a chat,
                            // and any other code shows the server message or the no-agent text.
                            if (TextUtils.isEmpty(result.errorCode)) {
                                CommonUtils.toast(BaseApplication.getInstance(), result.errorMsg, 2);
                            } else if ("0001".equals(result.errorCode)) {
                                CommonUtils.toast(BaseApplication.getInstance(), "暂无经纪人响应咨询，请稍后再试", 2);
                            } else if ("0002".equals(result.errorCode) || "0004".equals(result.errorCode)) {
                                //提示用户咨询操作过于频繁，稍后再试
                                CommonUtils.toast(BaseApplication.getInstance(), "您的咨询操作过于频繁，请稍后尝试", 2);
                            } else if ("0003".equals(result.errorCode)) {
                                // For 0003 with data but no workerNo, the consult screen opens
                                // with false. Otherwise, when workerNo is set and differs from the
                                // current IM account, a one-to-one chat opens with that worker:
                                // from the local IM record if one exists, after saving an
                                // IMBigDataEntity with mdType 2, or else by workerNo alone.
                                if(result.data!=null&&TextUtils.isEmpty(result.data.workerNo)){
                                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).consultActivityStart(getActivity(), houseMsgEntity, false);
                                }else {
                                    //直接处理跳转单聊
                                    String currentUserNick =  ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getAccount();
                                    if (result.data != null && !TextUtils.isEmpty(result.data.workerNo)&&!currentUserNick.equals(result.data.workerNo)) {
                                        IMUserRecord mIMUserRecord =  ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getIMUser(BaseApplication.getInstance(), result.data.workerNo);
                                        if (mIMUserRecord != null) {//有本地数据
                                            IMBigDataEntity imBigDataEntity = new IMBigDataEntity();
                                            imBigDataEntity.mdType = 2;
                                            SpUtil.saveBingData(BaseApplication.getInstance(), imBigDataEntity);
                                            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(getActivity(), mIMUserRecord);
                                        } else {
                                            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStartForHouseDetail(getActivity(), result.data.workerNo);
                                        }
                                    }
                                }
                            } else {
                                //其他异常 提示用户咨询错误
                                CommonUtils.toast(BaseApplication.getInstance(), !TextUtils.isEmpty(result.errorMsg) ? result.errorMsg : "暂无经纪人响应咨询，请稍后再试", 2);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 跳转聊天页面
     */
    private void chatWithKefu(HouseMsgEntity houseMsgEntity) {
        // Picks one of two work numbers according to CommonUtils.isOnLineRelease() and looks up
        // that IM user locally. When none is stored it builds a record with a display name and the
        // phone string resource, then opens a one-to-one chat carrying the house card.
        String workNo = !CommonUtils.isOnLineRelease() ? "000001" : "445396";
        IMUserRecord userCommon =  ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getIMUser(BaseApplication.getInstance(),workNo);
        if (userCommon == null) {
            userCommon = new IMUserRecord();
            userCommon.setWorkNo(workNo);
            userCommon.setBrokerName("示例客服");
            userCommon.setBrokerMobile(BaseApplication.getInstance().getString(R.string.tell_phone_400));
        }
        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(getActivity(),userCommon,houseMsgEntity);
    }

    /**
     * 根据类型创建房源信息
     * @param newHouse 新房楼盘详情
     * @param couldHouse 小区详情
     * @param cardType 房源类型
     * @param consultTip 咨询提示
     * @return 房源信息，类型不符时为null
     */
    private HouseMsgEntity getHouseMsgEntityByType(XFDetailEntity newHouse, XQDetailsResult.XQInfo couldHouse, String cardType, String consultTip){
        // Builds the house card shown in chat from the fetched details. For type 4, houseId takes
        // the project id, lpId takes the house id, title prefers tgName over name, and url is
        // WAPS_HOST plus /wap/ysl/ plus the house id. Type 3 fills its fields from community and
        // sets no url or lpId. Both mark consultType -1 and isWapComefrom; any other type gives
        // null.
        HouseMsgEntity houseMsgEntity ;
        if (!TextUtils.isEmpty(cardType)&&"4".equalsIgnoreCase(cardType)) {//新房
            if (newHouse == null) {
                CommonUtils.toast(BaseApplication.getInstance(), "服务器开小差了，暂无法咨询", 2);
                return null;
            }
            houseMsgEntity = new HouseMsgEntity();
            houseMsgEntity.houseType = cardType;
            houseMsgEntity.houseId = String.valueOf(newHouse.projectId);
            houseMsgEntity.lpId = String.valueOf(newHouse.houseId);
            houseMsgEntity.price = String.valueOf(newHouse.baseInfo.avgPriceValue);
            houseMsgEntity.houseImage = newHouse.baseInfo.frontUrl;
            houseMsgEntity.title = !TextUtils.isEmpty(newHouse.baseInfo.tgName) ? newHouse.baseInfo.tgName : newHouse.baseInfo.name;
            houseMsgEntity.area = String.valueOf(newHouse.baseInfo.projectAreaValue);
            houseMsgEntity.areaName = newHouse.baseInfo.areaName;
            houseMsgEntity.placeName = newHouse.baseInfo.placeName;
            houseMsgEntity.url = Api.WAPS_HOST + "/wap/ysl/" +newHouse.houseId;
            houseMsgEntity.consultTip = consultTip;
            houseMsgEntity.consultType = -1;
            houseMsgEntity.isWapComefrom = true;
            return  houseMsgEntity;
        }else if (!TextUtils.isEmpty(cardType)&&"3".equalsIgnoreCase(cardType)) {//小区
            houseMsgEntity = new HouseMsgEntity();
            houseMsgEntity.houseType = cardType;
            houseMsgEntity.houseId = String.valueOf(couldHouse.community.comId);
            houseMsgEntity.price = String.valueOf(couldHouse.community.avgPriceNum);
            houseMsgEntity.houseImage = couldHouse.community.imageUrl;
            houseMsgEntity.title = couldHouse.community.name;
            houseMsgEntity.areaName = couldHouse.community.areaName;
            houseMsgEntity.placeName = couldHouse.community.placeName;
            houseMsgEntity.consultTip = consultTip;
            houseMsgEntity.consultType = -1;
            houseMsgEntity.isWapComefrom = true;
            return  houseMsgEntity;
        }
      return  null;
    }

    /**
     * 获取请求参数
     * @param data 新房楼盘详情
     * @param houseDetailsRelultef 小区详情
     * @param houseType 房源类型
     * @return 请求参数，类型不符时为null
     */
    private Map<String, String> getParamMapByType(XFDetailEntity data,XQDetailsResult.XQInfo houseDetailsRelultef,String houseType){
        // Request params for startConsult. For type 4, lpId and fhId are both the project id,
        // userId is included, and a missing userTel or userYxid becomes an empty string. For type
        // 3, lpId is the stored mTargetId. In both, userName falls back to the nickname when the
        // stored name is empty, and source is 1. Any other type gives null.
        Map<String, String> params;
        if (!TextUtils.isEmpty(houseType)&&"4".equalsIgnoreCase(houseType)) {
            //新房
            params = new HashMap<>();
            params.put("type", houseType);
            params.put("lpId", String.valueOf(data.projectId));
            params.put("fhId", String.valueOf(data.projectId));
            params.put("sex", String.valueOf(UserInfoUtil.getUserSex(BaseApplication.getInstance())));
            params.put("userId", String.valueOf(UserInfoUtil.getId(BaseApplication.getInstance())));
            params.put("userName", TextUtils.isEmpty(UserInfoUtil.getUserNameOnly(BaseApplication.getInstance())) ?
                    UserInfoUtil.getUserInfo(BaseApplication.getInstance()).nickName : UserInfoUtil.getUserNameOnly(BaseApplication.getInstance()));
            params.put("userTel", TextUtils.isEmpty(UserInfoUtil.getPhone(BaseApplication.getInstance())) ? "" : UserInfoUtil.getPhone(BaseApplication.getInstance()));
            params.put("userYxid", !TextUtils.isEmpty(UserInfoUtil.getImUserName(BaseApplication.getInstance())) ? UserInfoUtil.getImUserName(BaseApplication.getInstance()) : "");
            params.put("source", "1");//房源来源
            return params;
        }else if (!TextUtils.isEmpty(houseType)&&"3".equalsIgnoreCase(houseType)) {
            //小区
            params = new HashMap<>();
            params.put("type", houseType);
            params.put("lpId", mTargetId);
            params.put("sex", String.valueOf(UserInfoUtil.getUserSex(BaseApplication.getInstance())));
            params.put("userName", TextUtils.isEmpty(UserInfoUtil.getUserNameOnly(BaseApplication.getInstance())) ?
                    UserInfoUtil.getUserInfo(BaseApplication.getInstance()).nickName : UserInfoUtil.getUserNameOnly(BaseApplication.getInstance()));
            params.put("userTel", String.valueOf(UserInfoUtil.getPhone(BaseApplication.getInstance())));
            params.put("userYxid", String.valueOf(UserInfoUtil.getImUserName(BaseApplication.getInstance())));
            params.put("source", "1");//房源来源
            return params;
        }
      return  null;
    }

    /**
     * 获取楼盘信息
     */
    private void getXFDetail() {
        // Sets isConsulting itself because onLoginSuccess calls this directly. It asks
        // /stewardnew/xf/queryXfDetailV2 for mTargetId with type 3, adding userId when logged in.
        // Success passes the data as the first argument of startConsulting; anything else ends the
        // consult with a toast.
        isConsulting = true;
        Map<String, String> params = new HashMap<>();
        params.put("houseId", mTargetId);
        params.put("type", "3");
        if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
            params.put("userId", UserInfoUtil.getId(BaseApplication.getInstance()) + "");
        }
        Util.request("/stewardnew/xf/queryXfDetailV2", params, new CommonResultCallback<XFDetailResult>(XFDetailResult.class, false) {
            @Override
            public void onResult(XFDetailResult result) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (result != null && result.success) {
                        startConsulting(result.data,null);//开始咨询
                    } else {
                        CommonUtils.toast(BaseApplication.getInstance(), "获取楼盘信息失败，无法咨询", 0);
                        isConsulting = false;
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    CommonUtils.toast(BaseApplication.getInstance(), "获取楼盘信息失败，无法咨询", 0);
                    isConsulting = false;
                }
            }
        });
    }

    /**
     * 获取小区信息
     */
    private void getXqDetails() {
        // Same flow for a community: comId is mTargetId, or empty when none is set, and on success
        // the data goes in as the second argument of startConsulting.
        isConsulting = true;
        Map<String, String> params = new HashMap<>();
        params.put("comId", TextUtils.isEmpty(mTargetId) ? "" : mTargetId);
        Util.request("/stewardnew/community/queryDetailBase", params, new CommonResultCallback<XQDetailsResult>(XQDetailsResult.class) {
            @Override
            public void onResult(XQDetailsResult result) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (result != null && result.success) {
                        startConsulting(null,result.data);//开始咨询
                    } else {
                        CommonUtils.toast(BaseApplication.getInstance(), "获取小区信息失败，无法咨询", 0);
                        isConsulting = false;
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    CommonUtils.toast(BaseApplication.getInstance(), "获取小区信息失败，无法咨询", 0);
                    isConsulting = false;
                }
            }
        });
    }


}
