/*
 * Hosts a mini-app page in a WebView and exposes a JavaScript bridge named "injs", so the page can
 * drive native behaviour: titles and bar colour, HTTP requests, native house screens, sharing,
 * login, IM chat and consulting, and file upload. Calls from the page arrive in
 * MyOnInJavaScriptListener, and most of them answer by loading a "javascript:" URL that calls a
 * named page function with JSON. Some state has to outlive a round trip to another screen.
 * loginType, workerNo and the reques* fields record what onLoginSuccess should resume.
 * mXFBaseInfoVOEntity, from the Intent or getXFDetail, feeds consulting and chat. The upload
 * callbacks stored by the chrome client are answered in onActivityResult. onCreate must bind views
 * before configuring the WebView, and every onResume binds the bridge again and then either asks
 * the page to refresh or reloads it.
 */
package com.ralravik.lyj.searchhouse.minapp.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrario.common.R;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.callback.ImLoginSucceedCallBack;
import com.belrario.common.constant.Consts;
import com.belrario.common.db.CitySelectionRecord;
import com.belrario.common.db.CitySelectionRecordDao;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.AgentsResult;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.entity.IMBigDataEntity;
import com.belrario.common.entity.MiniRequestParamEntity;
import com.belrario.common.entity.MiniShareEntity;
import com.belrario.common.entity.StartConsultingResult;
import com.belrario.common.entity.ToHouseDetailBean;
import com.belrario.common.entity.UserInfoEntity;
import com.belrario.common.entity.XFDetailEntity;
import com.belrario.common.entity.XFDetailResult;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.StringCallback;
import com.belrario.common.http.Util;
import com.belrario.common.immersion.ImmersionBar;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.FileUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.SpUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.share.OnShareListener;
import com.belrario.mobile.share.model.ShareInfo;
import com.belrario.uilibrary.bottomSheet.BottomSheetFragment;
import com.belrario.uilibrary.bottomSheet.model.ComBottomSheetData;
import com.ralravik.lyj.searchhouse.activity.ESFHouseDetailsActivity;
import com.ralravik.lyj.searchhouse.activity.EstimateHouseActivity;
import com.ralravik.lyj.searchhouse.activity.FindCJActivity;
import com.ralravik.lyj.searchhouse.activity.RegionListActivity;
import com.ralravik.lyj.searchhouse.activity.XFHouseDetailsActivity;
import com.ralravik.lyj.searchhouse.activity.XQDetailsActivity;
import com.ralravik.lyj.searchhouse.activity.XXDetailActivity;
import com.ralravik.lyj.searchhouse.activity.ZFHouseDetailsActivity;
import com.ralravik.lyj.searchhouse.entity.RefreshCardEvent;
import com.ralravik.lyj.searchhouse.entity.SaveAndGetVarForMiniEntity;
import com.ralravik.lyj.searchhouse.minapp.entity.MinAppDao;
import com.ralravik.lyj.searchhouse.minapp.entity.MinAppList;
import com.ralravik.lyj.searchhouse.minapp.fragment.BasicBottomPhotoFragment;
import com.ralravik.lyj.searchhouse.minapp.fragment.MinAppBottomFragment;
import com.ralravik.lyj.searchhouse.minapp.utils.MinAppActivityUtils;
import com.ralravik.lyj.searchhouse.minapp.utils.MinAppInJavaScript;
import com.ralravik.lyj.searchhouse.minapp.utils.MinAppInitiate;
import com.ralravik.lyj.searchhouse.minapp.utils.MinAppManage;
import com.ralravik.lyj.searchhouse.minapp.utils.ScreenShot;
import com.netease.nim.uikit.support.permission.MPermission;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionGranted;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionNeverAskAgain;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the click listener for the header buttons and as the LoginResultListener answered in
 * onLoginSuccess. minAppHome gives MinAppMainActivity its own handling.
 */
public class BasicMinAppActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener {


    /**
     * Tells onLoginSuccess what to resume after the half-screen login returns. CONSULTING runs
     * startConsulting(5), CHAT runs chatWithAgent(workerNo), and INVITE resends the last
     * four-argument post kept in the reques* fields.
     */
    private static final int LOGIN_TYPE_CONSULTING = 1;
    private static final int LOGIN_TYPE_CHAT = 2;
    private static final int LOGIN_TYPE_INVITE = 3;
    /**
     * 小程序key
     */
    protected String minAppKey;
    /**
     * 小程序名称
     */
    protected String minAppName;
    /**
     * 小程序地址
     */
    protected String minAppUrl;
    /**
     * 小程序版本
     */
    protected String minAppVer;
    /**
     * 小程序图标地址
     */
    protected String minAppIcon;
    /**
     * 小程序页面地址
     */
    protected String minAppPage;
    /**
     * 小程序对象
     */
    protected MinAppList minAppList;
    /**
     * webview
     */
    protected WebView webView;
    /**
     * 加载logo
     */
    private ImageView loadImage;
    /**
     * 加载title
     */
    private TextView loadTitle;
    /**
     * 无网络界面
     */
    protected LinearLayout loadView;
    /**
     * 加载中图标
     */
    protected ImageView loadImageanim;
    /**
     * 显示进度条的动画
     */
    protected AnimationDrawable animationDrawable;
    /**
     * title
     */
    private TextView titleView;

    /**
     * 顶部色块
     */
    private RelativeLayout barColor;
    /**
     * 更多按钮
     */
    private ImageView morebtn;
    /**
     * 关闭按钮
     */
    private ImageView closeapp;
    /**
     * 小程序发布请求地址
     */
    private String requesUrl;
    /**
     * 小程序发布请求参数
     */
    private Map<String, String> requesParamsMap;
    /**
     * 小程序发布请求头部
     */
    private Map<String, String> requesHeadMap;
    /**
     * 参数回调
     */
    private String requesCallback;
    /**
     * 分享标题
     */
    private String shareTitle;
    /**
     * 分享图标
     */
    private String shareImage;
    /**
     * Set just before goToHalfLogin is called. The default 0 matches none of the three constants,
     * so a login with no pending action only reloads the page.
     */
    private int loginType;
    /**
     * JSON text the page supplied through changeRequestParams. When it is non-empty,
     * loadRequestParams uses it ahead of every other source.
     */
    private String currentParams;
    /**
     * Layout id read from the launching Intent. A non-empty value makes initView load the
     * new-house entity and makes loadRequestParams send the layout/new-house pair.
     */
    private String huxingId;
    /**
     * New-house id, either from the Intent or, when that is empty, from the parceled entity's
     * houseId. getXFDetail uses it as the request key.
     */
    private String xfHouseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initWebViewSettings, because the settings code reads the
        // webView field that initView assigns.
        setContentView(R.layout.activity_min_app);
        initView();
        initWebViewSettings();
        // 将该界面加入到activity管理中
        MinAppActivityUtils.getInstance(this).addActivity(BasicMinAppActivity.this);
        // Posted rather than called directly, so webShare() reaches the WebView after onCreate has
        // returned and the view has been attached.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:webShare()");
            }
        });
        // Only the frame animation and its AnimationDrawable reference are set up here. Starting
        // and stopping it is left to code that uses animationDrawable.
        loadImageanim.setBackgroundResource(R.drawable.minapp_frame_anim);
        animationDrawable = (AnimationDrawable) loadImageanim.getBackground();
    }


    /**
     * Binds every header and loading view and reads the mini-app identity from the Intent.
     * Optionally it also loads the new-house context used by consulting and chat.
     */
    private void initView() {
        //主要页面的webview
        webView = (WebView) findViewById(R.id.webView);
        //无网络的小程序图标
        loadImage = (ImageView) findViewById(R.id.loadImage);
        //无网络络的小程序名称
        loadTitle = (TextView) findViewById(R.id.loadTitle);
        //小程序网页的标题
        titleView = (TextView) findViewById(R.id.title);
        //小程序网页的更多按钮
        morebtn = (ImageView) findViewById(R.id.morebtn);
        //无网络界面
        loadView = (LinearLayout) findViewById(R.id.loadView);
        //无网络加载进度条的图标
        loadImageanim = (ImageView) findViewById(R.id.loadImageanim);
        //小程序网页的顶部色块
        barColor = (RelativeLayout) findViewById(R.id.barColor);
        morebtn.setOnClickListener(this);
        closeapp = (ImageView) findViewById(R.id.closeapp);
        closeapp.setOnClickListener(this);
        findViewById(R.id.leftBtn).setOnClickListener(this);
        //获取activity传递的数据
        if (getIntent().getSerializableExtra("minAppList") != null) {
            minAppList = (MinAppList) getIntent().getSerializableExtra("minAppList");
            minAppKey = minAppList.getId();
            minAppName = minAppList.getName();
            minAppUrl = minAppList.getCurrPackage();
            minAppVer = minAppList.getCurrVersion();
            minAppIcon = minAppList.getIcon();
            jsParams = minAppList.getParams();
        } else {
            minAppKey = getIntent().getStringExtra("minAppKey");
            minAppName = getIntent().getStringExtra("minAppName");
            minAppUrl = getIntent().getStringExtra("minAppUrl");
            minAppVer = getIntent().getStringExtra("minAppVer");
            minAppIcon = getIntent().getStringExtra("minAppIcon");
            minAppPage = getIntent().getStringExtra("minAppPage");
        }
        // A non-empty huxingId switches on new-house mode. Example: huxingId "12", no xfEntity and
        // xfHouseId "34" triggers a detail request for house 34. Until that request answers,
        // consulting reports that there is no house info.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("huxingId"))) {
            mXFBaseInfoVOEntity = getIntent().getParcelableExtra("xfEntity");
            huxingId = getIntent().getStringExtra("huxingId");
            xfHouseId = getIntent().getStringExtra("xfHouseId");
            // Falls back to the parceled entity's houseId when the Intent carries no xfHouseId, so
            // loadRequestParams still has an id to send.
            if (TextUtils.isEmpty(xfHouseId) && mXFBaseInfoVOEntity != null) {
                xfHouseId = mXFBaseInfoVOEntity.houseId + "";
            }
            if (mXFBaseInfoVOEntity == null) {
                getXFDetail();
            }
        }
        // Both titles start as the mini-app name. onReceivedTitle for http pages, or the page's
        // getTitle call, may replace titleView later.
        titleView.setText(minAppName);
        loadTitle.setText(minAppName);
    }


    /**
     * Chrome client shared by initWebViewSettings and onResume. Both file-chooser entry points
     * store the page's callback and accepted types, then open the takePhoto sheet. The callback is
     * later answered with a Uri or with null.
     */
    WebChromeClient wvcc = new WebChromeClient() {
        //扩展浏览器上传文件
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadCallbackBelow = uploadMsg;
            typeStr = acceptType;
            takePhoto();
        }

        // For Android > 5.0
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            mUploadCallbackAboveL = filePathCallback;
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            if (acceptTypes != null) {
                StringBuilder allType = new StringBuilder();
                for (String type : acceptTypes) {
                    allType.append(type).append(",");
                }
                typeStr = allType.toString();
            }

            takePhoto();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if ((webView.getUrl()).startsWith("http")) {
                titleView.setText(title);
            }
        }

    };
    //判断动态操作框
    BottomSheetFragment bottomSheetFragment;

    private void takePhoto() {
        List<ComBottomSheetData> datas = new ArrayList<>();
        datas.add(new ComBottomSheetData("拍照"));
        datas.add(new ComBottomSheetData("选择图片"));
        if (typeStr.contains("video/*")) {
            datas.add(new ComBottomSheetData("选择视频"));
        }

        bottomSheetFragment = new BottomSheetFragment.Builder(this, new BottomSheetFragment.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options, BottomSheetFragment bottomSheetFragment) {
                if (options == 0) {
                    // Without camera permission, the request is started and any pending upload
                    // callback is answered with null at once, so the page's file input is not left
                    // open. After granting, the user has to choose again.
                    if (!EasyPermissions.hasPermissions(BasicMinAppActivity.this, Manifest.permission.CAMERA)) {
                        EasyPermissions.requestPermissions(BasicMinAppActivity.this, "需开启访问相机权限，方可使用拍照功能", 100, Manifest.permission.CAMERA);
                        if (mUploadCallbackBelow != null) {
                            mUploadCallbackBelow.onReceiveValue(null);
                            mUploadCallbackBelow = null;
                        }
                        if (mUploadCallbackAboveL != null) {
                            mUploadCallbackAboveL.onReceiveValue(null);
                            mUploadCallbackAboveL = null;
                        }
                    } else {
                        goCamera();
                    }
                } else if (options == 1) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, 100);
                } else if (options == 2) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("video/*");
                    startActivityForResult(intent, 100);
                }
                // Each option closes the sheet after starting its action, so a second tap cannot
                // start another picker.
                bottomSheetFragment.dismiss();
            }

        }).setItemTextColor(Color.parseColor("#252525"))
                .setCanceledOnTouchOutsideListener(new BottomSheetFragment.CanceledOnTouchOutsideListener() {

                    // An outside tap cancels the pending request the same way a refused camera
                    // permission does: whichever callback is waiting receives null and is cleared.
                    @Override
                    public void canceledOnTouchOutside() {
                        if (mUploadCallbackBelow != null) {
                            mUploadCallbackBelow.onReceiveValue(null);
                            mUploadCallbackBelow = null;
                        }
                        if (mUploadCallbackAboveL != null) {
                            mUploadCallbackAboveL.onReceiveValue(null);
                            mUploadCallbackAboveL = null;
                        }
                    }
                })
                .setBottomClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bottom button also cancels: it resolves the pending callback with
                        // null before dismissing.
                        DSAgent.onClickView(v);
                        if (mUploadCallbackBelow != null) {
                            mUploadCallbackBelow.onReceiveValue(null);
                            mUploadCallbackBelow = null;
                        }
                        if (mUploadCallbackAboveL != null) {
                            mUploadCallbackAboveL.onReceiveValue(null);
                            mUploadCallbackAboveL = null;
                        }
                        bottomSheetFragment.dismiss();

                    }
                })
                .create();

        bottomSheetFragment.setListData(datas);
        bottomSheetFragment.show(BasicMinAppActivity.this.getSupportFragmentManager(), BottomSheetFragment.class.getSimpleName());
    }

    /**
     * Normally only one of these is pending: Below for the older single-Uri entry, AboveL for
     * onShowFileChooser. onActivityResult checks Below first, and each choose method clears its
     * field after answering.
     */
    private ValueCallback<Uri> mUploadCallbackBelow;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Accept types of the current file request. The default admits images only, so the video
     * option stays hidden.
     */
    private String typeStr = "image/*";
    /**
     * Output Uri of the last capture made by goCamera. It is reported when the camera returns no
     * data Intent, or one without a Uri.
     */
    private Uri imageUri = null;
    /**
     * Request code shared by the camera permission request in takePhoto and the
     * MPermission-annotated handlers at the end of the class.
     */
    private final int BASIC_PERMISSION_REQUEST_CODE = 100;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes permission results to MPermission, which dispatches them to the methods annotated
        // with the matching request code.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View view) {
        DSAgent.onClickView(view);
        // The more menu needs minAppList, which exists only when the activity was started with the
        // serialized MinAppList extra. Otherwise a toast is shown and nothing opens.
        if (view.getId() == R.id.morebtn) {
            if (minAppList == null) {
                CommonUtils.toast(BasicMinAppActivity.this, "小程序信息获取异常", 2);
                return;
            }
            //拉起分享框 更多小程序信息
            MinAppBottomFragment minAppBottomFragment = MinAppBottomFragment.newInstance(minAppName);
            minAppBottomFragment.setListener(new MyMinAppMoreOnClickListener());
            minAppBottomFragment.show(getFragmentManager(), BasicMinAppActivity.class.getSimpleName());
        } else if (view.getId() == R.id.closeapp) {
            // Close ends the whole mini-app through MinAppActivityUtils, which tracks the
            // instances added in onCreate. Back only steps through page history, and finishes just
            // this screen when there is none.
            MinAppActivityUtils.getInstance(BasicMinAppActivity.this).close();
        } else if (view.getId() == R.id.leftBtn) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                KeyBoardUtil.hideInput(BasicMinAppActivity.this);
                finish();
            }
        }
    }

    /**
     * 分享小程序
     */
    private void shareMinApp() {
        // A null URL means no page has loaded, so there is no page path to share and the method
        // stops after a toast.
        if (webView.getUrl() == null) {
            CommonUtils.toast(BasicMinAppActivity.this, "小程序加载失败", 2);
            return;
        }
        // Fills a MinAppDao from the mini-app fields, preferring the page-supplied shareTitle and
        // shareImage over the name and icon when those are non-empty.
        MinAppDao minAppDao = new MinAppDao();
        minAppDao.setMinAppIcon(minAppIcon);
        minAppDao.setMinAppId(minAppKey);
        minAppDao.setMinAppImage(minAppIcon);
        minAppDao.setMinAppName(minAppName);
        minAppDao.setMinAppUrl(minAppUrl);
        minAppDao.setMinAppVer(minAppVer);
        if (TextUtils.isEmpty(shareTitle)) {
            minAppDao.setMinAppTitle(minAppName);
        } else {
            minAppDao.setMinAppTitle(shareTitle);
        }
        if (TextUtils.isEmpty(shareImage)) {
            minAppDao.setMinAppImage(minAppIcon);
        } else {
            minAppDao.setMinAppImage(shareImage);
        }
        String url = webView.getUrl();
        String fileurl = "file://" + MinAppManage.getInstance().getMinAppUrl(this, minAppKey, minAppVer);
        minAppDao.setMinAppPage(url.replace(fileurl + "/", ""));
    }

    /**
     * 初始化小程序配置
     */
    private void initWebViewSettings() {
        //每个webView的相应配置
        WebSettings settings = webView.getSettings();
        //允许访问数据(能使用js代码调用)
        settings.setJavaScriptEnabled(true);
        // JavaScript has to stay enabled: the injs bridge and every "javascript:" URL this class
        // loads depend on it.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置允许访问文件数据
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        //支持多窗口
        settings.setSupportMultipleWindows(true);
        //启动应用缓存
        settings.setAppCacheEnabled(true);
        //启用DOM存储，localStorage等js属性需要
        settings.setDomStorageEnabled(true);
        //允许定位
        settings.setGeolocationEnabled(true);
        //不允许file域的js访问其他任意域的内容
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(true);
        //设置应用缓存大小
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        //设置插件开关
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        //设置webview的缓存策略
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setBuiltInZoomControls(true);
        // The same client object and the same bridge are attached again in every onResume.
        webView.setWebChromeClient(wvcc);
        //注册js的提供方法的类
        MinAppInJavaScript inJavaScript = MinAppInJavaScript.getInstance();
        // Gives the shared instance from getInstance() this activity's listener. onResume repeats
        // this, so the screen that resumed most recently is the one that set it last.
        inJavaScript.setOnItemClickListener(new MyOnInJavaScriptListener());
        webView.addJavascriptInterface(inJavaScript, "injs");
    }

    /**
     * Handles every call the page makes through injs. Handlers that change views or call loadUrl
     * wrap that work in post on webView or titleView, or in a main-looper Handler. Results go back
     * to the page by loading "javascript:<function>(<json>)".
     */
    class MyOnInJavaScriptListener implements MinAppInJavaScript.OnInJavaScriptListener {

        @Override
        public void onShare(String shareType, String title, String url, String imgStr) {
            // Stored in fields so shareMinApp prefers the page-supplied title and image over the
            // mini-app name and icon.
            shareTitle = title;
            shareImage = imgStr;
            shareMinApp();
        }

        @Override
        public void screenshot() {
            // Captures the WebView's current drawing as a bitmap and hands it to ScreenShot to
            // save into the gallery.
            Bitmap webViewBitmap = ScreenShot.captureWebView(webView);
            ScreenShot.saveImageToGallery(BasicMinAppActivity.this, webViewBitmap);
        }

        @Override
        public void openApp(String packgeName, String url) {
            // Tries to launch the named package. If that throws, for example because no launch
            // Intent exists for the package, the catch opens url with a generic VIEW Intent
            // instead.
            try {
                PackageManager packageManager = getApplicationContext().getPackageManager();
                Intent intent = packageManager.getLaunchIntentForPackage(packgeName);
                startActivity(intent);
            } catch (Exception e) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        }

        @Override
        public void onBack(int appBackBtnId) {
            // The button id from the page is not used. The behaviour is history back when
            // possible, otherwise finishing only this screen.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                BasicMinAppActivity.this.finish();
            }
        }

        @Override
        public void getTitle(final String title) {
            // Posted to titleView so the text change runs on the main thread, whatever thread the
            // bridge call arrives on.
            titleView.post(new Runnable() {
                @Override
                public void run() {
                    titleView.setText(title);
                }
            });
        }

        @Override
        public void setbarColor(final String color) {
            barColor.post(new Runnable() {
                @Override
                public void run() {
                    // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB". A string it
                    // cannot parse throws inside this Runnable.
                    barColor.setBackgroundColor(Color.parseColor(color));
                }
            });
        }

        @Override
        public void setUserInfo() {
            loadUserInfo();
        }

        @Override
        public void setLocation() {
            loadLocation();
        }

        @Override
        public void minAppHome() {
            // On the main mini-app screen, finishing is enough. Any other screen asks
            // MinAppActivityUtils to go back to the mini-app home.
            if (BasicMinAppActivity.this instanceof MinAppMainActivity) {
                finish();
            } else {
                MinAppActivityUtils.getInstance(BasicMinAppActivity.this).goMinappHome();
            }
        }

        @Override
        public void showTelNo(String telNo) {
            // Places a call through CommonUtils with only the number filled in; the other
            // arguments are empty strings.
            CommonUtils.onCallAgentPhone(BasicMinAppActivity.this, "", "", telNo, "");
        }

        @Override
        public void setDate() {
            loadDate();
        }

        @Override
        public void setAddress() {
            loadAddress();
        }

        @Override
        public void showIM(String imPhone) {
            // When logged out, imPhone is saved as workerNo together with LOGIN_TYPE_CHAT, so
            // onLoginSuccess can call chatWithAgent after login. Logged in and online: chat starts
            // at once if the IM session is up. Otherwise the code logs into IM, chatting on
            // success and offering the consult phone on failure. With no network, nothing happens.
            if (!UserInfoUtil.isLogin(mContext)) {
                loginType = LOGIN_TYPE_CHAT;
                workerNo = imPhone;
                LoginResultManager.getInstance().goToHalfLogin(BasicMinAppActivity.this, BasicMinAppActivity.this, "", "");
            } else {
                if (NetWorkUtil.isNetWorkAvailable(BasicMinAppActivity.this)) {
                    boolean loginIn = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn();
                    if (loginIn) {
                        chatWithAgent(imPhone);
                    } else {
                        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                            @Override
                            public void onSucceed() {
                                chatWithAgent(imPhone);
                            }

                            @Override
                            public void onFailure(int code) {
                                CommonUtils.onCallConsultPhone(BasicMinAppActivity.this, "", "", "", "", "");
                            }
                        });
                        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
                    }
                }
            }
        }

        @Override
        public void setPhoto() {
            // Opens the native photo sheet. Its choices are handled by
            // MyPhotoSelectOnClickListener.
            BasicBottomPhotoFragment photoFragment = BasicBottomPhotoFragment.newInstance();
            photoFragment.setListener(new MyPhotoSelectOnClickListener());
            photoFragment.show(getFragmentManager(), BasicMinAppActivity.class.getSimpleName());
        }

        @Override
        public void setFile(int type) {
            loadFile();
        }

        @Override
        public void webReload(int reloadFlag) {
            // Stores a flag that only onResume reads. A value of 1 makes the next resume fully
            // reload the page instead of calling webReload().
            isReload = reloadFlag;
        }

        @Override
        public void webReload(String reload) {
            // Expects JSON such as {"reload":"1"}. Only "1" (compared ignoring case) schedules a
            // reload, 500 ms later on the main looper. A missing key or any other value does
            // nothing.
            JSONObject jsonObject = JSONObject.parseObject(reload);
            String s = jsonObject.getString("reload");
            if (s != null) {
                if ("1".equalsIgnoreCase(s)) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            webView.reload();
                        }
                    }, 500);
                }
            }
        }

        @Override
        public void toAppactivity(String rroute, String data, String callback) {
            try {
                Class c = Class.forName(rroute);
                Intent intent = new Intent(BasicMinAppActivity.this, c);
                intent.putExtra("callback", callback);
                String cityNo = "";
                String disId = "";
                String disName = "";
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObject = JSON.parseObject(data);
                    Iterator<String> iterator = jsonObject.keySet().iterator();
                    while (iterator.hasNext()) {
                        String next = iterator.next();
                        String value = jsonObject.getString(next);
                        intent.putExtra(next, value);
                        if (next.equals("city")) {
                            cityNo = value;
                        }
                        if (next.equals("comId")) {
                            disId = value;
                        }
                        if (next.equals("keyword")) {
                            disName = value;
                        }
                    }
                }
                // For second-hand (ESF) or rental (ZF) list routes whose city differs from the
                // current city, the target becomes RegionListActivity. Example: city "021" while
                // the app city is "010", comId "9", keyword "X" on an ESFListActivity route opens
                // RegionListActivity with showType 1, cityCode "021", disId "9", disName "X". ZF
                // routes use showType 2.
                if (!TextUtils.isEmpty(cityNo)) {
                    if (rroute.contains("ESFListActivity")) {
                        if (!cityNo.equals(AppSettingUtil.getCityNo(BaseApplication.getInstance()))) {
                            intent.putExtra("type", 1);
                            intent.putExtra("showType", 1);
                            intent.putExtra("cityCode", cityNo);
                            intent.putExtra("disId", disId);
                            intent.putExtra("disName", disName);
                            intent.setClass(BasicMinAppActivity.this, RegionListActivity.class);
                        }
                    } else if (rroute.contains("ZFListActivity")) {
                        if (!cityNo.equals(AppSettingUtil.getCityNo(BaseApplication.getInstance()))) {
                            intent.putExtra("type", 1);
                            intent.putExtra("showType", 2);
                            intent.putExtra("cityCode", cityNo);
                            intent.putExtra("disId", disId);
                            intent.putExtra("disName", disName);
                            intent.setClass(BasicMinAppActivity.this, RegionListActivity.class);
                        }
                    }
                }
                // Request code 1 makes onActivityResult look for callback data in the returned
                // Intent and pass it back to the page.
                startActivityForResult(intent, 1);
            } catch (Exception exception) {
                // A class name that cannot be loaded, or any other failure here, is only logged;
                // the page receives no reply.
                exception.printStackTrace();
            }

        }

        @Override
        public void post(final String urlStr, final Map<String, String> data, final Map<String, String> header, final String callback) {
            // The request is kept in fields so an invite login can resend the same request
            // afterwards from onLoginSuccess.
            requesUrl = urlStr;
            requesParamsMap = data;
            requesHeadMap = header;
            requesCallback = callback;
            // Posted to the WebView so the request and its later loadUrl calls start from the main
            // thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    minAppPost(urlStr, data, header, callback);
                }
            });
        }

        @Override
        public void toAppactivity(final String rroute, final String data) {
            try {
                Class c = Class.forName(rroute);
                Intent intent = new Intent(BasicMinAppActivity.this, c);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void post(final String urlStr, final Map<String, String> data, final Map<String, String> header) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    minAppPost(urlStr, data, header);
                }
            });
        }

        @Override
        public void minAppErrorPage() {
            // Replaces the current page with the bundled error page, through loadError.
            loadError();
        }


        @Override
        public void imConsulting(String houseType, String houseId, String houseProjectName, String phone) {
            // Consulting from the page always uses consult type 5. The project name becomes the
            // consult tip kept in appendMsg.
            gotoConsulting(houseType, houseId, phone, 5, houseProjectName);
        }

        @Override
        public void imWithAgent(String houseType, String houseId, String houseProjectName, String phone, String imPhone) {
            gotoChat(houseType, houseId, phone, imPhone, houseProjectName);
        }

        @Override
        public void goToXfDetail(String houseId) {
            // Native detail screens are told their kind by a houseType string: "3" for new houses
            // here and in goToNativeXfDetail, "2" for second-hand, "1" for rentals.
            Bundle bundle = new Bundle();
            bundle.putString("houseId", houseId);
            bundle.putString("houseType", "3");
            IntentUtil.gotoActivity(BasicMinAppActivity.this, XFHouseDetailsActivity.class, bundle);
        }

        @Override
        public void loadStarupData(String urlStr, String params, String head) {
            // params and head arrive as JSON text and are parsed into maps. The request starts
            // directly, without a post, and its reply goes to the page's setStarupData.
            Map map = JSON.parseObject(params, Map.class);
            Map headMap = JSON.parseObject(head, Map.class);
            minAppPost(urlStr, map, headMap);
        }

        @Override
        public void loadRequestParams() {
            // Picks one source for setRequestParams, in this order: currentParams from
            // changeRequestParams, then a layout/new-house object built from huxingId and
            // xfHouseId, then the launch jsParams, then no argument. Example: with huxingId "12"
            // and xfHouseId "34" and nothing else, the page receives the JSON of a
            // MiniRequestParamEntity with xfId "34" and layoutId "12".
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(currentParams)) {
                        webView.loadUrl("javascript:setRequestParams(" + currentParams + ")");
                    } else if (!TextUtils.isEmpty(huxingId)) {
                        MiniRequestParamEntity minRequestParamMap = new MiniRequestParamEntity();
                        minRequestParamMap.xfId = xfHouseId;
                        minRequestParamMap.layoutId = huxingId;
                        webView.loadUrl("javascript:setRequestParams(" + JSON.toJSONString(minRequestParamMap) + ")");
                    } else if (!TextUtils.isEmpty(jsParams)) {
                        webView.loadUrl("javascript:setRequestParams(" + jsParams + ")");
                    } else {
                        webView.loadUrl("javascript:setRequestParams()");
                    }
                }
            });
        }

        @Override
        public void changeRequestParams(String params) {
            // Kept until this screen ends, so every later loadRequestParams sends this text in
            // preference to the launch parameters.
            currentParams = params;
        }

        @Override
        public void share(String shareInfo) {
            // Nothing is shared when the parsed entity is null or its type is 0. Page types are
            // renumbered before they reach shareInfoByType: 1→2, 2→1, 3→5, 4→3, 5→4. Any other
            // non-zero type falls through as 0.
            MiniShareEntity miniShareEntity = JSON.parseObject(shareInfo, MiniShareEntity.class);
            if (miniShareEntity != null && miniShareEntity.type != 0) {
                int type = 0;
                if (miniShareEntity.type == 1) {
                    type = 2;
                } else if (miniShareEntity.type == 2) {
                    type = 1;
                } else if (miniShareEntity.type == 3) {
                    type = 5;
                } else if (miniShareEntity.type == 4) {
                    type = 3;
                } else if (miniShareEntity.type == 5) {
                    type = 4;
                }
                ShareInfo info = new ShareInfo();
                // Missing title, URL and summary are replaced with fixed defaults. The summary
                // always ends with a space and the target URL.
                info.setTitle(TextUtils.isEmpty(miniShareEntity.title) ? "置业安家，安居宝" : miniShareEntity.title);
                info.setTargetUrl(TextUtils.isEmpty(miniShareEntity.Url) ? "https://wap.anjubao.example" : miniShareEntity.Url);
                info.setAppName(getString(R.string.app_name));
                info.setImageUrl(miniShareEntity.imgStr);
                info.setResource(R.mipmap.ic_share_logo);
                info.setSummary(TextUtils.isEmpty(miniShareEntity.summary) ? "百城连锁直营，海量真房租售。 " + info.getTargetUrl() : miniShareEntity.summary + " " + info.getTargetUrl());
                // With a mini-program path, "source=lyj" is appended as a query parameter:
                // "pages/a?id=1" becomes "pages/a?id=1&source=lyj", and "pages/a" becomes
                // "pages/a?source=lyj". Content type 5 is then set, and the mini type is 2 outside
                // the online release and 0 in it.
                if (!TextUtils.isEmpty(miniShareEntity.miniUrl)) {
                    String miniProUrl = miniShareEntity.miniUrl;
                    String miniProUrl2 = miniProUrl.contains("?") ? miniProUrl + "&source=lyj" : miniProUrl + "?source=lyj";
                    info.setMiniPath(String.format(Locale.CHINA, "%s", miniProUrl2));
                    info.setContentType(5);
                    if (!CommonUtils.isOnLineRelease()) {
                        info.setMiniType(2);
                    } else {
                        info.setMiniType(0);
                    }
                }
                CommonUtils.shareInfoByType(BasicMinAppActivity.this, type, info, new OnShareListener() {
                    @Override
                    public void onComplete(int code, String data) {
                        CommonUtils.toast(BasicMinAppActivity.this, "分享成功", Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onCancel(int code, String data) {
                        CommonUtils.toast(BasicMinAppActivity.this, "分享取消", Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onError(int code, String data) {
                        CommonUtils.toast(BasicMinAppActivity.this, "分享失败", Toast.LENGTH_LONG);
                    }
                });
            }
        }

        @Override
        public void login(String callback) {
            // The callback name is not used. After login, onLoginSuccess resends the last request
            // stored by the four-argument post.
            loginType = LOGIN_TYPE_INVITE;
            LoginResultManager.getInstance().goToHalfLogin(BasicMinAppActivity.this, BasicMinAppActivity.this, "", "");
        }

        @Override
        public void refreshHomeHouseCards(String callback) {
            RefreshCardEvent refreshCardEvent = new RefreshCardEvent();
            // Posted on the default EventBus, so any subscriber to RefreshCardEvent in the app
            // receives it.
            EventBus.getDefault().post(refreshCardEvent);
        }

        @Override
        public void goToNativeXqDetail(String params) {
            // Every goToNative* handler parses JSON such as {"targetId":"..."} into
            // ToHouseDetailBean. A null bean skips navigation. For a community detail, the id is
            // passed as "comId".
            ToHouseDetailBean bean = JSON.parseObject(params, ToHouseDetailBean.class);
            if (bean != null) {
                android.os.Bundle intent = new android.os.Bundle();
                intent.putString("comId", bean.targetId);
                IntentUtil.gotoActivity(BasicMinAppActivity.this, XQDetailsActivity.class, intent);
            }
        }

        @Override
        public void goToNativeXXDetail(String params) {
            ToHouseDetailBean bean = JSON.parseObject(params, ToHouseDetailBean.class);
            if (bean != null) {
                android.os.Bundle intent = new Bundle();
                // The school detail screen receives the same targetId under the key "schoolId".
                intent.putString("schoolId", bean.targetId);
                IntentUtil.gotoActivity(BasicMinAppActivity.this, XXDetailActivity.class, intent);
            }
        }

        @Override
        public void goToNativeEsfDetail(String params) {
            ToHouseDetailBean bean = JSON.parseObject(params, ToHouseDetailBean.class);
            if (bean != null) {
                Bundle bundle = new Bundle();
                // The second-hand detail screen receives targetId as "houseId" with houseType "2".
                bundle.putString("houseId", bean.targetId);
                bundle.putString("houseType", "2");
                IntentUtil.gotoActivity(BasicMinAppActivity.this, ESFHouseDetailsActivity.class, bundle);
            }
        }

        @Override
        public void goToNativeXfDetail(String params) {
            ToHouseDetailBean bean = JSON.parseObject(params, ToHouseDetailBean.class);
            if (bean != null) {
                android.os.Bundle intent = new android.os.Bundle();
                intent.putString("houseId", bean.targetId);
                intent.putString("houseType", "3");
                IntentUtil.gotoActivity(BasicMinAppActivity.this, XFHouseDetailsActivity.class, intent);
            }
        }

        @Override
        public void goToNativeZfDetail(String params) {
            ToHouseDetailBean bean = JSON.parseObject(params, ToHouseDetailBean.class);
            if (bean != null) {
                Bundle intent = new Bundle();
                // The rental detail screen receives targetId as "houseId" with houseType "1".
                intent.putString("houseId", bean.targetId);
                intent.putString("houseType", "1");
                IntentUtil.gotoActivity(BasicMinAppActivity.this, ZFHouseDetailsActivity.class, intent);
            }
        }

        @Override
        public void webGoBack(String callback) {
            // Runs on the main looper and matches the header back button: history back when
            // possible, otherwise hide the keyboard and finish this screen.
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        KeyBoardUtil.hideInput(BasicMinAppActivity.this);
                        finish();
                    }
                }
            });
        }

        @Override
        public void goToBaodian(String params) {
            // Expects {"targetId":...}. The current city's pinyin comes from the stored city
            // selection record. Example: pinyin "shanghai" and targetId "12" give WAPS_HOST +
            // "/shanghai/xq/strategy/detail/12.html?", opened with sharing turned off.
            JSONObject jsonObject = JSONObject.parseObject(params);
            String targetId = jsonObject.getString("targetId");
            if (targetId != null) {
                CitySelectionRecord cityRecord = BaseApplication.getInstance().getDaoSession().getCitySelectionRecordDao().queryBuilder()
                        .where(CitySelectionRecordDao.Properties.Code.eq(AppSettingUtil.getCityNo(BaseApplication.getInstance())))
                        .unique();
                String url = String.format("%s%s%s%s%s%s", Api.WAPS_HOST, "/", cityRecord.getFullPinyin(), "/xq/strategy/detail/", targetId, ".html?");
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putBoolean("showShare", false);
                CommonH5Activity.start(BasicMinAppActivity.this, bundle, true);
            }
        }

        @Override
        public void goToXQPrice(String params) {
            // Opens the house-price screen by route, with the page's appId and appType 4. A
            // missing appId does nothing.
            JSONObject jsonObject = JSONObject.parseObject(params);
            String appId = jsonObject.getString("appId");
            if (appId != null) {
                ArouteGoActivityUtil
                        .getPostcard("/home/houseprice")
                        .withString("appId",appId)
                        .withInt("appType",4)
                        .navigation();
            }
        }

        @Override
        public void goToWebView(String params) {
            JSONObject jsonObject = JSONObject.parseObject(params);
            String urlString = jsonObject.getString("urlString");
            if (urlString != null) {
                if (urlString.startsWith("http")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", urlString);
                    bundle.putBoolean("showShare", true);
                    CommonH5Activity.start(BasicMinAppActivity.this, bundle, true);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", Api.WAPS_HOST + urlString);
                    bundle.putBoolean("showShare", true);
                    CommonH5Activity.start(BasicMinAppActivity.this, bundle, true);
                }
            }
        }

        @Override
        public void showSmg(String msg, String callback) {
        }

        @Override
        public void goToZhiNengXiaoLe(String params) {
            // The params argument is not used; the screen is opened by its route alone. The same
            // holds for the two native tool screens below.
            ArouteGoActivityUtil.goToActivity("/chat/aiFindHouse");
        }

        @Override
        public void goToGuFangJia(String params) {
            IntentUtil.gotoActivity(BasicMinAppActivity.this, EstimateHouseActivity.class);
        }

        @Override
        public void goToChaCJ(String params) {
            IntentUtil.gotoActivity(BasicMinAppActivity.this, FindCJActivity.class);
        }

        @Override
        public void goToHouseCardsPage(String params) {
            // Builds the launch parameters for the house-cards mini-app from the analytics ssid,
            // the current city, the phone number and the user id. userId is "" when the id is 0 or
            // below.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uuid", DSAgent.getCommonHeaders().get("ssid"));
            jsonObject.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
            jsonObject.put("mobile", UserInfoUtil.getPhone(BaseApplication.getInstance()));
            jsonObject.put("userId", UserInfoUtil.getId(BaseApplication.getInstance()) > 0 ? String.valueOf(UserInfoUtil.getId(BaseApplication.getInstance())) : "");
            jsonObject.put("dataType", 0);
            final MinAppList minApp = new MinAppList();
            // Build types "offline", "containerOffline" and "shareOffline" choose id "7",
            // "onlineTest" chooses "8", and every other type also chooses "7".
            minApp.setId("offline".equals(Api.BUILD_TYPE) || "containerOffline".equals(Api.BUILD_TYPE) || "shareOffline".equals(Api.BUILD_TYPE) ? "7" : !"onlineTest".equals(Api.BUILD_TYPE) ? "7" : "8");
            minApp.setIcon("");
            minApp.setName("");
            minApp.setParams(jsonObject.toJSONString());
            MinAppInitiate.getInstance().startMinApp(mContext, minApp, minApp.getId(), minApp.getIcon(), minApp.getName());
            // The new mini-app is started before this screen finishes, so the house-cards page
            // takes its place rather than stacking on top of it.
            BasicMinAppActivity.this.finish();
        }

        @Override
        public void goBackAppHome(String params) {
            Bundle bundleHome = new Bundle();
            // Opens the app's main screen with showPosition 0 through the route "/home/main".
            bundleHome.putInt("showPosition", 0);
            ArouteGoActivityUtil.goToActivity("/home/main", bundleHome);
        }

        @Override
        public void goToInvitePage(String params) {
            final MinAppList minApp = new MinAppList();
            // Invite mini-app id: "7" only for the "onlineTest" build type, "6" for the three
            // offline types and for every other type. No launch parameters are set.
            if ("offline".equals(Api.BUILD_TYPE) || "containerOffline".equals(Api.BUILD_TYPE) || "shareOffline".equals(Api.BUILD_TYPE)) {
                minApp.setId("6");//邀请返点好友
            } else {
                if ("onlineTest".equals(Api.BUILD_TYPE)) {
                    minApp.setId("7");//邀请返点好友
                } else {
                    minApp.setId("6");//邀请返点好友
                }
            }
            minApp.setIcon("");
            minApp.setName("");
            MinAppInitiate.getInstance().startMinApp(mContext, minApp, minApp.getId(), minApp.getIcon(), minApp.getName());
        }

        @Override
        public void saveAndGetVarForMini(String paramJson) {
            // A null entity or an empty actionType does nothing. "save" stores value in the static
            // Consts.miniPositon, so the value is shared by every screen in the process. Any other
            // action sends the stored value, inserted into the script as raw text, to
            // getVarForMiniCallBack.
            SaveAndGetVarForMiniEntity var = JSON.parseObject(paramJson, SaveAndGetVarForMiniEntity.class);
            if (var != null) {
                if (TextUtils.isEmpty(var.actionType)) {
                    return;
                }
                if ("save".equals(var.actionType)) {
                    Consts.miniPositon = var.value;
                } else {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:getVarForMiniCallBack("+Consts.miniPositon+")");
                        }
                    });
                }
            }
        }

        @Override
        public void loadHeaderParamsInfo() {
            // The header map is serialized to JSON and wrapped in single quotes, so
            // setHeaderParamsInfo receives a string that the page must parse itself.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> jjsHeaders = Util.getJJSHeaders();
                    webView.loadUrl("javascript:setHeaderParamsInfo('" + JSON.toJSONString(jjsHeaders) + "')");
                }
            });
        }
    }

    /**
     * Startup request: both the reply and the error go to setStarupData. JSON.toJSONString on a
     * String yields a quoted literal, so a reply of {"a":1} reaches the page as the string
     * "{\"a\":1}", not as an object.
     */
    private void minAppPost(String urlStr, Map<String, String> data, Map<String, String> header) {
        Util.request(urlStr, data, header, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                String msg = JSON.toJSONString(e.toString());
                webView.loadUrl("javascript:setStarupData(" + msg + ")");
            }

            @Override
            public void onResult(String data) {
                String starupData = JSON.toJSONString(data);
                webView.loadUrl("javascript:setStarupData(" + starupData + ")");
            }
        });
    }

    /**
     * Request with a page callback. data goes through VerifyUtil.getKeyMap before sending, which
     * may add entries to that same map. A successful reply body is inserted as raw script text, so
     * it must be valid JavaScript, typically JSON.
     */
    private void minAppPost(String urlStr, final Map<String, String> data, Map<String, String> header, final String callback) {
        VerifyUtil.getKeyMap(this, data);
        Util.request(urlStr, data, header, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // On failure the callback gets {"success":"false","code":...}: "-1101" when the
                // device reports no network connection, "-2101" for any other error.
                if (!NetWorkUtil.isNetWorkConnected(getApplicationContext())) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("success", "false");
                    jsonObject.put("code", "-1101");
                    webView.loadUrl("javascript:" + callback + "(" + jsonObject.toJSONString() + ")");
                } else {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("success", "false");
                    jsonObject.put("code", "-2101");
                    webView.loadUrl("javascript:" + callback + "(" + jsonObject.toJSONString() + ")");
                }

            }

            @Override
            public void onResult(final String data) {

                // The reply is posted to the WebView so loadUrl runs on the main thread.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:" + callback + "(" + data + ")");
                    }
                });

            }
        });
    }


    @Override
    protected void onResume() {
        // The status bar is reset to white with dark icons on every resume, so screens opened from
        // here cannot leave their own style behind.
        super.onResume();
        /**
         * 统一修改状态栏字体为黑色
         */
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .init();
        // 1为需要主动通知刷新
        if (isReload != 1) {
            // With isReload other than 1 (the default is -1), the bridge and chrome client are
            // bound again and the page is asked to refresh itself through webReload().
            MinAppInJavaScript inJavaScript = MinAppInJavaScript.getInstance();
            inJavaScript.setOnItemClickListener(new MyOnInJavaScriptListener());
            webView.addJavascriptInterface(inJavaScript, "injs");
            webView.setWebChromeClient(wvcc);
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:webReload()");
                }
            });
        }
        // With isReload equal to 1, the bridge is bound again and the page reloads completely. The
        // flag is not reset, so every later resume also reloads.
        if (isReload == 1) {
            MinAppInJavaScript inJavaScript = MinAppInJavaScript.getInstance();
            inJavaScript.setOnItemClickListener(new MyOnInJavaScriptListener());
            webView.addJavascriptInterface(inJavaScript, "injs");
            webView.reload();
        }
    }

    /**
     * Asks the page to run its own webAppBack handler. The call is posted so it reaches the
     * WebView on the main thread.
     */
    private void webAppBack() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:webAppBack()");
            }
        });
    }


    //加载用户信息
    protected void loadUserInfo() {
        // Collects the stored user profile, token, analytics uuid and ssid, and the current city
        // into one JSON object. It is sent wrapped in single quotes, so setUserInfo receives a
        // string to parse.
        webView.post(new Runnable() {
            @Override
            public void run() {
                UserInfoEntity userInfo = UserInfoUtil.getUserInfo(BaseApplication.getInstance());
                org.json.JSONObject jsonObject = new org.json.JSONObject();
                try {
                    jsonObject.put("id", userInfo.id + "");
                    jsonObject.put("userName", userInfo.userName);
                    jsonObject.put("nickName", userInfo.nickName);
                    jsonObject.put("portrait", userInfo.portrait);
                    // memberType falls back to "未知" when the user has no member record.
                    jsonObject.put("memberType", userInfo.member == null ? "未知" : userInfo.member.name);
                    jsonObject.put("phoneCode", userInfo.phoneCode);
                    jsonObject.put("mobile", userInfo.mobile);
                    jsonObject.put("newUser", AppSettingUtil.getNewUserTag());
                    jsonObject.put("token", UserInfoUtil.getToken(BaseApplication.getInstance()));
                    jsonObject.put("imId", userInfo.imid);
                    jsonObject.put("uuid", DSAgent.getCommonHeaders().get("uuid"));
                    jsonObject.put("ssid", DSAgent.getCommonHeaders().get("ssid"));
                    jsonObject.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String jsMsg = "javascript:setUserInfo('" + jsonObject.toString() + "')";
                webView.loadUrl(jsMsg);
            }
        });
    }

    //加载位置信息
    private void loadLocation() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                //TODO 加载地图
            }
        });
    }

    //加载日期信息
    private void loadDate() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                org.json.JSONObject jsonObject = new org.json.JSONObject();
                try {
                    jsonObject.put("", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String jsMsg = "javascript:setDate('" + jsonObject.toString() + "')";
                webView.loadUrl(jsMsg);
            }
        });
    }

    //加载通讯地址信息
    private void loadAddress() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                org.json.JSONObject jsonObject = new org.json.JSONObject();
                try {
                    jsonObject.put("", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String jsMsg = "javascript:setAddress('" + jsonObject.toString() + "')";
                webView.loadUrl(jsMsg);
            }
        });
    }


    //加载照片信息（拍照或者选择照片）
    private void loadPhoto() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                String image = "";
                String jsMsg = "javascript:setPhoto('" + image
                        + "')";
                webView.loadUrl(jsMsg);
            }
        });
    }

    //加载文件信息
    private void loadFile() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                String image = "";
                String jsMsg = "javascript:setFile('" + image
                        + "')";
                webView.loadUrl(jsMsg);
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Unregisters the login observer first, so a login that finishes after this screen is gone
        // cannot call onLoginSuccess on it.
        LoginResultManager.getInstance().unregisterObserver(this);
        //注销webview
        if (webView != null) {
            try {
                // The WebView is detached from its parent before it is stopped and destroyed. Any
                // exception during teardown is ignored, so the remaining cleanup still runs.
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.clearView();
                webView.removeAllViews();
                webView.destroy();
            } catch (Exception e) {
            }
        }
        ImmersionBar.with(this).destroy();
        // Removes the activity from the list MinAppActivityUtils keeps for close and home
        // navigation.
        MinAppActivityUtils.getInstance(this).removeActivity(this);
        imageList = new ArrayList<>();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes from the three-argument toAppactivity. A non-empty "baiduInfo"
        // extra takes priority and is passed to the callback. Otherwise a non-empty "data" extra
        // is passed, and with neither the callback is called with no argument. Nothing is sent
        // when the "callback" extra is empty.
        if (requestCode == 1 && data != null) {
            final String baiduInfo = data.getStringExtra("baiduInfo");
            if (!TextUtils.isEmpty(baiduInfo)) {

                final String callback = data.getStringExtra("callback");
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(callback)) {
                            webView.loadUrl("javascript:" + callback + "(" + baiduInfo + ")");
                        }
                    }
                });
            } else {
                final String callback = data.getStringExtra("callback");
                final String callbackData = data.getStringExtra("data");
                if (!TextUtils.isEmpty(callbackData)) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null && !TextUtils.isEmpty(callback)) {
                                webView.loadUrl("javascript:" + callback + "(" + callbackData + ")");
                            }
                        }
                    });
                } else {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null && !TextUtils.isEmpty(callback)) {
                                webView.loadUrl("javascript:" + callback + "()");
                            }
                        }
                    });
                }
            }
        } else if (requestCode == 100) {
            if (mUploadCallbackBelow != null) {
                chooseBelow(resultCode, data);
            } else if (mUploadCallbackAboveL != null) {
                chooseAbove(resultCode, data);
            } else {
                CommonUtils.toast(BaseApplication.getInstance(), "发生错误", 2);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * -1 until the page calls webReload(int). onResume treats 1 as "reload the whole page" and any
     * other value as "call webReload()".
     */
    private int isReload = -1;


    /**
     * Project name from the page. It becomes consultTip in the house message built by
     * startConsulting and gotoChat.
     */
    private String appendMsg;

    /**
     * Logged-out users get the half-screen login with LOGIN_TYPE_CONSULTING. The house id offered
     * to the login comes from the loaded entity when there is one. Logged-in users with a network
     * need an IM session first, and startConsulting runs either directly or after the IM login
     * succeeds.
     */
    void gotoConsulting(String houseType, String houseId, String phone, int consultType, String houseProjectName) {
        this.appendMsg = houseProjectName;
        if (!UserInfoUtil.isLogin(mContext)) {
            loginType = LOGIN_TYPE_CONSULTING;
            if (mXFBaseInfoVOEntity != null) {
                LoginResultManager.getInstance().goToHalfLogin(BasicMinAppActivity.this, BasicMinAppActivity.this, phone, mXFBaseInfoVOEntity.houseId + "");
            } else {
                LoginResultManager.getInstance().goToHalfLogin(BasicMinAppActivity.this, BasicMinAppActivity.this, phone, houseId);
            }
        } else {
            if (NetWorkUtil.isNetWorkAvailable(BasicMinAppActivity.this)) {
                boolean loginIn = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn();//判断环信是否登录
                if (!loginIn) {
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {//保存环信登陆状态
                        @Override
                        public void onSucceed() {
                            Map<String, String> prams = new HashMap<>();
                            prams.put("type", "1");
                            prams.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                            prams.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            prams.put("msg", "成功");
                            prams.put("houseType", "新房");
                            StatisticUtil.onSpecialEvent("A15904000", prams);
                            startConsulting(consultType);
                        }

                        @Override
                        public void onFailure(int code) {
                            Map<String, String> prams = new HashMap<>();
                            prams.put("type", "0");
                            prams.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                            prams.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            prams.put("msg", "错误码：" + code);
                            prams.put("houseType", "新房");
                            StatisticUtil.onSpecialEvent("A15904000", prams);
                            CommonUtils.onCallConsultPhone(BasicMinAppActivity.this, "", "", "", "", "");
                        }
                    });
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();//登录环信账号
                } else {
                    startConsulting(consultType);
                }

            }
        }
    }

    /**
     * Needs the new-house entity. Without it, a toast is shown and nothing is sent. The checks on
     * isFinishing, here and in both callbacks, stop work once the screen is closing.
     */
    private void startConsulting(int consultType) {
        if (isFinishing()) return;
        if (mXFBaseInfoVOEntity == null) {
            CommonUtils.toast(mContext, "无房源信息，无法咨询", Toast.LENGTH_SHORT);
            return;
        }
        final HouseMsgEntity houseMsgEntity = new HouseMsgEntity();
        // The house message uses type "4". houseId is filled from the entity's projectId and lpId
        // from its houseId. The title prefers tgName over name when tgName is non-empty.
        houseMsgEntity.houseType = "4";
        houseMsgEntity.houseId = String.valueOf(mXFBaseInfoVOEntity.projectId);
        houseMsgEntity.lpId = String.valueOf(mXFBaseInfoVOEntity.houseId);
        houseMsgEntity.price = String.valueOf(mXFBaseInfoVOEntity.baseInfo.avgPriceValue);
        houseMsgEntity.houseImage = mXFBaseInfoVOEntity.baseInfo.frontUrl;
        houseMsgEntity.title = (!TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.tgName)) ? mXFBaseInfoVOEntity.baseInfo.tgName : mXFBaseInfoVOEntity.baseInfo.name;
        houseMsgEntity.area = String.valueOf(mXFBaseInfoVOEntity.baseInfo.projectAreaValue);
        houseMsgEntity.areaName = mXFBaseInfoVOEntity.baseInfo.areaName;
        houseMsgEntity.placeName = mXFBaseInfoVOEntity.baseInfo.placeName;
        houseMsgEntity.url = Api.WAPS_HOST + "/wap/ysl/" + mXFBaseInfoVOEntity.houseId;
        houseMsgEntity.consultType = consultType;
        houseMsgEntity.consultTip = appendMsg;
        houseMsgEntity.xfStatus = mXFBaseInfoVOEntity.xfStatus;
        // The request parameters are also handed to the IM module as the house attachment before
        // the request is signed and sent.
        final Map<String, String> params = new HashMap<>();
        params.put("type", "4");
        params.put("lpId", String.valueOf(mXFBaseInfoVOEntity.projectId));
        params.put("fhId", String.valueOf(mXFBaseInfoVOEntity.projectId));
        params.put("sex", String.valueOf(UserInfoUtil.getUserSex(mContext)));
        params.put("userId", String.valueOf(UserInfoUtil.getId(mContext)));
        params.put("userName", TextUtils.isEmpty(UserInfoUtil.getUserNameOnly(mContext)) ? UserInfoUtil.getUserInfo(mContext).nickName : UserInfoUtil.getUserNameOnly(mContext));
        params.put("userTel", TextUtils.isEmpty(UserInfoUtil.getPhone(mContext)) ? "" : UserInfoUtil.getPhone(mContext));
        params.put("userYxid", !TextUtils.isEmpty(UserInfoUtil.getImUserName(mContext)) ? UserInfoUtil.getImUserName(mContext) : "");
        params.put("source", "1");
        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHouseAttachment(params, houseMsgEntity);
        VerifyUtil.getKeyMap(this, params);
        Util.request("/stewardnew/common/startConsult", params, new CommonResultCallback<StartConsultingResult>(StartConsultingResult.class, false) {
            @Override
            public void onResult(StartConsultingResult startConsultingResult) {
                if (BasicMinAppActivity.this.isFinishing()) return;
                String errorMsg = "暂无经纪人响应咨询，请稍后再试";
                // A success response with errorCode "0005" only shows the server's message, or the
                // default one. Any other success opens the consult screen.
                if (startConsultingResult.success) {
                    Map<String, String> prams = new HashMap<>();
                    prams.put("type", "true");
                    prams.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                    prams.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid + "");
                    prams.put("houseType", "新房");
                    StatisticUtil.onSpecialEvent("A94907904", prams);
                    if (!TextUtils.isEmpty(startConsultingResult.errorCode) && "0005".equalsIgnoreCase(startConsultingResult.errorCode)) {
                        errorMsg = (!TextUtils.isEmpty(startConsultingResult.errorMsg)) ? startConsultingResult.errorMsg : errorMsg;
                        CommonUtils.toast(mContext, errorMsg, 2);
                    } else {
                        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).consultActivityStart(mContext, houseMsgEntity, true);
                    }

                } else {
                    Map<String, String> prams = new HashMap<>();
                    prams.put("type", "false");
                    prams.put("errorCode", startConsultingResult.errorCode);
                    prams.put("msg", startConsultingResult.errorMsg);
                    prams.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                    prams.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid + "");
                    prams.put("houseType", "新房");
                    StatisticUtil.onSpecialEvent("A94907904", prams);
                    // Failure codes: no code shows the server's message, "0001" the default
                    // message, "0002" and "0004" a too-frequent notice. "0003" redirects to an
                    // existing chat, and any other code shows the server's message or the default.
                    if (TextUtils.isEmpty(startConsultingResult.errorCode)) {
                        CommonUtils.toast(mContext, startConsultingResult.errorMsg, 2);
                    } else if ("0001".equals(startConsultingResult.errorCode)) {
                        CommonUtils.toast(mContext, errorMsg, 2);
                    } else if ("0002".equals(startConsultingResult.errorCode) || "0004".equals(startConsultingResult.errorCode)) {
                        CommonUtils.toast(mContext, "您的咨询操作过于频繁，请稍后尝试", 2);
                    } else if ("0003".equals(startConsultingResult.errorCode)) {
                        // For "0003", data with an empty workerNo opens the service consult
                        // screen. A workerNo different from the user's own IM account opens a
                        // direct chat: a known contact gets a chat with mdType 2 saved first, an
                        // unknown one gets the house-detail chat entry. With data null, nothing
                        // opens.
                        if (startConsultingResult.data != null && TextUtils.isEmpty(startConsultingResult.data.workerNo)) {//客服
                            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).consultActivityStart(mContext, houseMsgEntity, false);
                        } else {
                            String workNo = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getAccount();
                            if (startConsultingResult.data != null && !TextUtils.isEmpty(startConsultingResult.data.workerNo) && !workNo.equals(startConsultingResult.data.workerNo)) {
                                IMUserRecord imUserRecord = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getIMUser(BasicMinAppActivity.this, startConsultingResult.data.workerNo);
                                if (imUserRecord != null) {
                                    //当前经纪人在通讯录中
                                    IMBigDataEntity imBigDataEntity = new IMBigDataEntity();
                                    imBigDataEntity.mdType = 2;
                                    SpUtil.saveBingData(BasicMinAppActivity.this, imBigDataEntity);
                                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(BasicMinAppActivity.this, imUserRecord);
                                } else {
                                    //当前经纪不在通讯录中
                                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStartForHouseDetail(BasicMinAppActivity.this, startConsultingResult.data.workerNo);
                                }
                            }

                        }

                    } else {
                        errorMsg = !TextUtils.isEmpty(startConsultingResult.errorMsg) ? startConsultingResult.errorMsg : errorMsg;
                        CommonUtils.toast(mContext, errorMsg, 2);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // A network or parse error shows the default message and records a failed-consult
                // statistic, including the exception text when there is one.
                if (BasicMinAppActivity.this.isFinishing()) return;
                String errorMsg = "暂无经纪人响应咨询，请稍后再试";
                CommonUtils.toast(mContext, errorMsg, 2);
                Map<String, String> prams = new HashMap<>();
                prams.put("type", "false");
                if (e != null) {
                    prams.put("msg", e.toString());
                }
                prams.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                prams.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid + "");
                prams.put("houseType", "新房");
                StatisticUtil.onSpecialEvent("A94907904", prams);
            }
        });
    }

    /**
     * Saves imPhone as workerNo before any login, so onLoginSuccess can resume with
     * chatWithAgent(workerNo). Otherwise it follows the same login and IM steps as showIM.
     */
    void gotoChat(String houseType, String houseId, String phone, String imPhone, String houseProjectName) {
        this.appendMsg = houseProjectName;
        this.workerNo = imPhone;
        if (!UserInfoUtil.isLogin(mContext)) {
            loginType = LOGIN_TYPE_CHAT;
            if (mXFBaseInfoVOEntity != null) {
                LoginResultManager.getInstance().goToHalfLogin(BasicMinAppActivity.this, BasicMinAppActivity.this, phone, mXFBaseInfoVOEntity.houseId + "");
            } else {
                LoginResultManager.getInstance().goToHalfLogin(BasicMinAppActivity.this, BasicMinAppActivity.this, phone, houseId);
            }
        } else {
            if (NetWorkUtil.isNetWorkAvailable(BasicMinAppActivity.this)) {
                boolean loginIn = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn();
                if (loginIn) {
                    chatWithAgent(imPhone);
                } else {
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                        @Override
                        public void onSucceed() {
                            chatWithAgent(imPhone);
                        }

                        @Override
                        public void onFailure(int code) {
                            CommonUtils.onCallConsultPhone(BasicMinAppActivity.this, "", "", "", "", "");
                        }
                    });
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
                }
            }
        }
    }

    /**
     * Agent work number waiting for a chat. It is set by showIM and gotoChat and read again after
     * login.
     */
    private String workerNo;

    /**
     * Chooses how to open a chat. An empty number shows a toast. The two work numbers that
     * chatWithKefu picks between go straight to the service chat. Any other number uses the local
     * contact record if one exists; if not, sysnAgentInfo fetches it.
     */
    private void chatWithAgent(String workNo) {
        if (TextUtils.isEmpty(workNo)) {
            CommonUtils.toast(BasicMinAppActivity.this, "无法获取经纪人信息", 2);
            return;
        }
        // 客服工号直接打开客服会话
        if (workNo.equals("445396") || workNo.equals("000001")) {
            chatWithKefu(null);
            return;
        }
        IMUserRecord imUserRecord = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getIMUser(BasicMinAppActivity.this, workNo);
        if (imUserRecord == null) {
            sysnAgentInfo(workNo);
        } else {
            gotoChat(imUserRecord);
        }
    }

    /**
     * A null record, for example when sysnAgentInfo found no matching agent, shows a toast. With a
     * new-house entity loaded, the chat carries a house message with consult type 5. Without one,
     * a plain chat opens.
     */
    private void gotoChat(IMUserRecord info) {
        if (info == null) {
            CommonUtils.toast(BasicMinAppActivity.this, "无法获取经纪人信息", 2);
            return;
        }
        if (mXFBaseInfoVOEntity != null) {
            HouseMsgEntity houseMsgEntity = new HouseMsgEntity();
            houseMsgEntity.houseType = "4";
            houseMsgEntity.houseId = String.valueOf(mXFBaseInfoVOEntity.projectId);
            houseMsgEntity.lpId = String.valueOf(mXFBaseInfoVOEntity.houseId);
            houseMsgEntity.price = String.valueOf(mXFBaseInfoVOEntity.baseInfo.avgPriceValue);
            houseMsgEntity.houseImage = mXFBaseInfoVOEntity.baseInfo.frontUrl;
            houseMsgEntity.title = (!TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.tgName)) ? mXFBaseInfoVOEntity.baseInfo.tgName : mXFBaseInfoVOEntity.baseInfo.name;
            houseMsgEntity.area = String.valueOf(mXFBaseInfoVOEntity.baseInfo.projectAreaValue);
            houseMsgEntity.areaName = mXFBaseInfoVOEntity.baseInfo.areaName;
            houseMsgEntity.placeName = mXFBaseInfoVOEntity.baseInfo.placeName;
            houseMsgEntity.url = Api.WAPS_HOST + "/wap/ysl/" + mXFBaseInfoVOEntity.houseId;
            houseMsgEntity.xfStatus = mXFBaseInfoVOEntity.xfStatus;
            houseMsgEntity.consultType = 5;
            houseMsgEntity.consultTip = appendMsg;
            // Promotion fields become "" when absent, and also when the numeric ids are 0 or
            // below, so the chat never receives "0" for them.
            houseMsgEntity.tgWorkerId = TextUtils.isEmpty(mXFBaseInfoVOEntity.tgWorkerId) ? "" : mXFBaseInfoVOEntity.tgWorkerId;
            houseMsgEntity.tgId = (mXFBaseInfoVOEntity.tgId > 0) ? String.valueOf(mXFBaseInfoVOEntity.tgId) : "";
            houseMsgEntity.tgType = (mXFBaseInfoVOEntity.tgType > 0) ? String.valueOf(mXFBaseInfoVOEntity.tgType) : "";
            houseMsgEntity.userId = String.valueOf(UserInfoUtil.getId(BaseApplication.getInstance()));
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(BasicMinAppActivity.this, info, houseMsgEntity);
        } else {
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(BasicMinAppActivity.this, info);
        }
    }


    /**
     * The service work number depends on whether this is the online release. When the contact is
     * not stored locally, a record is built from that number, a fixed display name and the service
     * phone string.
     */
    private void chatWithKefu(HouseMsgEntity houseMsgEntity) {
        String workerNo;
        if (!CommonUtils.isOnLineRelease()) {
            workerNo = "000001";//如果是测试使用test环境，如果是正式使用onLine
        } else {
            workerNo = "445396";
        }
        IMUserRecord imUserRecord = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getIMUser(BasicMinAppActivity.this, workerNo);
        if (imUserRecord == null) {
            imUserRecord = new IMUserRecord();
            imUserRecord.setWorkNo(workerNo);
            imUserRecord.setBrokerName("安居宝客服");
            imUserRecord.setBrokerMobile(getString(com.ralravik.lyj.searchhouse.R.string.tell_phone_400));
        }
        if (houseMsgEntity == null) {
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(BasicMinAppActivity.this, imUserRecord);
        } else {
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(BasicMinAppActivity.this, imUserRecord, houseMsgEntity);
        }
    }

    /**
     * Asks the server about one work number. Every returned agent that has both workerNo and
     * workerId is cached with insertOrReplace, and the one whose workerNo equals workNo is opened.
     * Example: asking for "A1" returns A1 and B2; both are cached and A1's chat opens. If none
     * matches, gotoChat(null) shows a toast.
     */
    private void sysnAgentInfo(String workNo) {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("workerNos", workNo);
        Util.request("/stewardnew/agent/queryAgentInfoBatch", postParams, new CommonResultCallback<AgentsResult>(AgentsResult.class) {
            @Override
            public void onResult(AgentsResult response) {
                if (BasicMinAppActivity.this.isFinishing()) return;
                IMUserRecord imUserRecord = null;
                // The chat is only tried when the response succeeded and lists at least one agent.
                // An empty list shows the not-found toast instead.
                if (response.success && response.data != null && response.data.agents.size() >= 1) {
                    for (AgentEntity agentEntity : response.data.agents) {
                        if (!TextUtils.isEmpty(agentEntity.workerNo) && !TextUtils.isEmpty(agentEntity.workerId)) {
                            String name = TextUtils.isEmpty(agentEntity.name) ? "经纪人" : agentEntity.name;
                            String tagNew = (agentEntity.tagsNew != null && agentEntity.tagsNew.size() > 0) ? agentEntity.tagsNew.get(0) : "";
                            IMUserRecord imUserRecordItem = new IMUserRecord(null, agentEntity.workerNo, agentEntity.workerId, name, agentEntity.storePlace, agentEntity.portrait, agentEntity.mobile, agentEntity.mainNum, agentEntity.extNum, agentEntity.mainExtNum, tagNew);
                            BaseApplication.getInstance().getDaoSession().getIMUserRecordDao().insertOrReplace(imUserRecordItem);
                            if (workNo.equals(agentEntity.workerNo)) {
                                imUserRecord = imUserRecordItem;
                            }
                        }
                    }
                    BasicMinAppActivity.this.gotoChat(imUserRecord);
                } else {
                    CommonUtils.toast(BaseApplication.getInstance(), "暂未查询到此经纪人信息", 2);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (BasicMinAppActivity.this.isFinishing()) return;
                CommonUtils.toast(BaseApplication.getInstance(), "暂未查询到此经纪人信息", 2);
            }
        });

    }

    /**
     * Acts only when the string passed back equals this object's runtime class name, so a subclass
     * compares its own name. The switch resumes whatever loginType recorded.
     */
    @Override
    public void onLoginSuccess(int requestCode, String s) {
        if (getClass().getName().equalsIgnoreCase(s)) {
            switch (loginType) {
                case LOGIN_TYPE_CONSULTING:
                    startConsulting(5);
                    break;
                case LOGIN_TYPE_CHAT:
                    chatWithAgent(workerNo);
                    break;
                case LOGIN_TYPE_INVITE:
                    minAppPost(requesUrl, requesParamsMap, requesHeadMap, requesCallback);
                    break;
            }
            // The page reloads after every matching login, including one with no pending action,
            // so it picks up the new user state.
            webView.reload();
        }
    }

    /**
     * 显示小程序错误页面
     */
    protected void loadError() {
        // Loads the error page bundled in the app's assets, replacing the current page.
        webView.loadUrl("file:///android_asset/minapp_error.html");
    }


    /**
     * Answers the multi-Uri callback. On RESULT_OK, a Uri taken from the data Intent is used. A
     * data Intent without a Uri falls back to imageUri, or null if there is none. No data Intent
     * at all means a camera capture, and imageUri is sent. The chosen file's path is added to
     * imageList. Any other result code sends null, and the callback is cleared in every case.
     */
    private void chooseAbove(int resultCode, Intent intent) {
        if (RESULT_OK == resultCode) {
            updatePhotos();
            if (intent != null) {
                Uri result = CommonUtils.geturi(this, intent);
                if (result != null) {
                    Uri[] results = {result};
                    mUploadCallbackAboveL.onReceiveValue(results);
                    String picPath = CommonUtils.getRealPathFromUri(this, result);
                    if (imageList == null) {
                        imageList = new ArrayList<>();
                    }
                    imageList.add(picPath);
                } else {
                    mUploadCallbackAboveL.onReceiveValue(imageUri != null ? new Uri[]{imageUri} : null);
                }
            } else {
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{imageUri});
                if (imageList == null) {
                    imageList = new ArrayList<>();
                }
                imageList.add(imageUri.getPath());

            }
        } else {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        mUploadCallbackAboveL = null;
    }

    /**
     * Broadcasts a media-scanner request for imageUri, so a fresh camera capture can appear in the
     * gallery.
     */
    private void updatePhotos() {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(imageUri);
        sendBroadcast(intent);
    }

    /**
     * Same flow as chooseAbove for the single-Uri callback, except that the Uri is read directly
     * with intent.getData().
     */
    private void chooseBelow(int resultCode, Intent intent) {
        if (RESULT_OK == resultCode) {
            updatePhotos();
            if (intent != null) {
                Uri result = intent.getData();
                if (result != null) {
                    mUploadCallbackBelow.onReceiveValue(result);
                    String picPath = CommonUtils.getRealPathFromUri(this, result);
                    if (imageList == null) {
                        imageList = new ArrayList<>();
                    }
                    imageList.add(picPath);
                } else {
                    mUploadCallbackBelow.onReceiveValue(imageUri);
                }
            } else {
                mUploadCallbackBelow.onReceiveValue(imageUri);
                if (imageList == null) {
                    imageList = new ArrayList<>();
                }
                imageList.add(imageUri.getPath());
            }
        } else {
            mUploadCallbackBelow.onReceiveValue(null);
        }
        mUploadCallbackBelow = null;
    }

    private void goCamera() {
        // The capture file is named by the current time in milliseconds and placed in the app's
        // share directory. imageUri is then kept so the choose methods can report it afterwards.
        File saveFile = new File(FileUtil.getShareFileLocation(mContext).getAbsolutePath(), String.valueOf(System.currentTimeMillis()));
        Intent intent = new Intent();
        intent.setAction("android.media.action.IMAGE_CAPTURE");
        intent.addCategory("android.intent.category.DEFAULT");

        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            imageUri = FileProvider.getUriForFile(this
                    , getPackageName() + ".fileprovider", saveFile);
        } else {
            imageUri = Uri.fromFile(saveFile);
        }


        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 100);
    }


    private void setRoundedImage(String path, int cornerRadiusValue, ImageView imageView) {
    }


    /**
     * 拍照权限回调
     */
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasiPermissionNeverAskAgain() {
    }

    /**
     * 拍照权限回调
     */
    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPemissionSuccess() {
    }

    /**
     * 拍照权限回调
     */
    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
    }

    /**
     * New-house entity used by consulting and chat. It comes from the "xfEntity" extra or from
     * getXFDetail, and stays null when neither supplies it.
     */
    private XFDetailEntity mXFBaseInfoVOEntity;

    /**
     * Fetches the new-house detail for xfHouseId with type "3", adding userId when the user is
     * logged in. Only a successful response replaces the entity; errors leave it unchanged.
     */
    private void getXFDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("houseId", xfHouseId);
        params.put("type", "3");
        if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
            params.put("userId", "" + UserInfoUtil.getId(this));
        }
        Util.request("/stewardnew/xf/queryXfDetailV2", params, new CommonResultCallback<XFDetailResult>(XFDetailResult.class, false) {
            @Override
            public void onResult(XFDetailResult xfHouseDetailsEntity) {
                if (xfHouseDetailsEntity != null && xfHouseDetailsEntity.success) {
                    mXFBaseInfoVOEntity = xfHouseDetailsEntity.data;
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });

    }

    /**
     * Launch parameters from MinAppList. loadRequestParams sends them when no newer parameters and
     * no layout id are present.
     */
    private String jsParams;

    /**
     * Local paths of files delivered to the page by the choose methods. The list is created on
     * first use and replaced with an empty one in onDestroy.
     */
    private List<String> imageList;

    class MyPhotoSelectOnClickListener implements BasicBottomPhotoFragment.PhotoSelectOnClickListener {
        @Override
        public void click(int position) {
            // Position 0 opens the picture picker with request code 1. Any other position opens
            // the camera with request code 2, passing the current external-storage state.
            if (position == 0) {
                IntentUtil.openPicIntent(BasicMinAppActivity.this, 1);
            } else {
                String sdcardState = Environment.getExternalStorageState();
                IntentUtil.tackPicIntent(BasicMinAppActivity.this, 2, sdcardState);
            }
        }
    }


    class MyMinAppMoreOnClickListener implements MinAppBottomFragment.MinAppMoreOnClickListener {

        @Override
        public void click(int position) {
            // Only position 0 does anything: it opens MinAppInfoActivity with the serialized
            // minAppList. A missing minAppList returns before any position is checked.
            if (minAppList == null) {
                return;
            } else if (position == 0) {
                if (minAppList == null) {
                    CommonUtils.toast(getApplicationContext(), "小程序信息获取异常", 2);
                    return;
                }
                // 小程序详情
                Intent intent = new Intent(BasicMinAppActivity.this, MinAppInfoActivity.class);
                intent.putExtra("minAppList", minAppList);
                startActivity(intent);
            }
        }
    }

}
