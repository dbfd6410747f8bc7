/*
 * Opens a mini-program by id. loadData asks the server for the mini-program's record. loadMinapp
 * then uses an unpacked copy of the current version if one is on disk; otherwise downLoadMinApp
 * fetches the package and unzips it. Both branches end in initData, which loads the computed local
 * file path into the inherited WebView. The fields minAppKey, minAppName, minAppUrl, minAppVer,
 * minAppIcon, minAppPage and minAppList are inherited from BasicMinAppActivity and shared across
 * these steps, and the server response overwrites most of them before loading starts.
 * saveMinAppOpen keeps a short list of recently opened mini-programs in app settings.
 */
package com.ralravik.lyj.searchhouse.minapp.activity;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrario.common.R;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.AppInfo;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.FileUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.mobile.okhttp.OkHttpUtils;
import com.belrario.mobile.okhttp.callback.FileCallBack;
import com.ralravik.lyj.searchhouse.minapp.entity.MinAppResponse;
import com.ralravik.lyj.searchhouse.minapp.entity.OpenMinApp;
import com.ralravik.lyj.searchhouse.minapp.utils.MinAppManage;
import com.ralravik.lyj.searchhouse.minapp.utils.ZipUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/house/mini")
public class MinAppMainActivity extends BasicMinAppActivity {

    /**
     * Holds the local file URL of the page to show. It is set by loadMinapp or after unzipping,
     * and read only by initData.
     */
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadData();
    }

    /**
     * Moves the current mini-program to the front of the cached recent list. Any entry with the
     * same id is removed first, then index 2 is dropped if more than two remain. For example,
     * [A,B,C] opening D becomes [D,A,B], and [A,B,C] opening B becomes [B,A,C]. The list stays at
     * three entries or fewer as long as it started that way.
     */
    private void saveMinAppOpen(){
         List<OpenMinApp> cacheMinAppOpen = new ArrayList<>();
        // If reading or casting the stored object throws, the exception is printed and the empty
        // list created above is kept.
        if(AppSettingUtil.getObject(this, "minAppOpen") != null){
            try {
                cacheMinAppOpen = (List<OpenMinApp>) AppSettingUtil.getObject(this, "minAppOpen");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Makes sure the list is non-null before the size check below.
        if(cacheMinAppOpen == null) {
            cacheMinAppOpen = new ArrayList<>();
        }
        if (cacheMinAppOpen.size()  != 0) {
            for (int i = 0; i < cacheMinAppOpen.size(); i++) {
                if (cacheMinAppOpen.get(i).getId().equals(minAppKey)) {
                    cacheMinAppOpen.remove(i);
                    break;
                }
            }
            if (cacheMinAppOpen.size() > 2) {
                cacheMinAppOpen.remove(2);
            }
            OpenMinApp data = new OpenMinApp();
            data.setId(minAppKey);
            data.setImageUrl(minAppIcon);
            cacheMinAppOpen.add(0, data);
            AppSettingUtil.putObject(this, "minAppOpen", cacheMinAppOpen);
        } else {
            OpenMinApp data = new OpenMinApp();
            data.setId(minAppKey);
            data.setImageUrl(minAppIcon);
            cacheMinAppOpen.add(data);
            AppSettingUtil.putObject(this, "minAppOpen", cacheMinAppOpen);
        }
    }


    private void loadData() {
        // The loader stays visible until a page finishes loading or an error path hides it.
        loadView.setVisibility(View.VISIBLE);
        animationDrawable.start();
        Map<String, String> paramsTop = new HashMap<String, String>();
        // An empty minAppKey is sent as an empty id rather than being skipped.
        paramsTop.put("id", !TextUtils.isEmpty(minAppKey) ? minAppKey : "");
        Util.request("/stewardnew/redirect/queryForInfoId",
                paramsTop,
                new CommonResultCallback<MinAppResponse>(MinAppResponse.class) {
                    @Override
                    public void onResult(MinAppResponse minAppResponse) {
                        // Responses that arrive while the activity is finishing are ignored. A
                        // null response also leaves the loader showing.
                        if (!isFinishing()) {
                            if (minAppResponse != null) {
                                if (minAppResponse.success) {
                                    minAppList = minAppResponse.data;
                                    // Status 0 ends the flow here with a toast and hides the
                                    // loader, so nothing is downloaded or loaded.
                                    if (minAppList != null && minAppList.getStatus() == 0) {
                                        CommonUtils.toast(MinAppMainActivity.this, "该小程序已停用", 2);
                                        animationDrawable.stop();
                                        loadView.setVisibility(View.GONE);
                                        return;
                                    }
                                    if (minAppList != null) {
                                        // The server values replace the inherited fields before
                                        // loadMinapp runs. saveMinAppOpen reads minAppKey and
                                        // minAppIcon, so it must come after these assignments.
                                        minAppKey = minAppList.getId();
                                        minAppName = minAppList.getName();
                                        minAppUrl = minAppList.getCurrPackage();
                                        minAppVer = minAppList.getCurrVersion();
                                        minAppIcon = minAppList.getIcon();
                                        loadMinapp();
                                        // Runs right after loadMinapp returns, which can be before
                                        // an asynchronous download has finished.
                                        saveMinAppOpen();
                                    } else {
                                        CommonUtils.toast(MinAppMainActivity.this, "加载失败", 2);
                                        animationDrawable.stop();
                                        loadView.setVisibility(View.GONE);
                                    }
                                } else {
                                    // A response that reports failure shows the server's own error
                                    // message.
                                    loadError();
                                    CommonUtils.toast(MinAppMainActivity.this, minAppResponse.errorMsg, 2);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Unlike onResult, this path does not check isFinishing before touching
                        // the views.
                        loadError();
                        CommonUtils.toast(MinAppMainActivity.this, "加载失败", 2);
                        animationDrawable.stop();
                        loadView.setVisibility(View.GONE);
                    }

                });

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Loads path into the WebView and then attaches the client, so only navigations after the
     * first load go through the client.
     */
    private void initData() {
        webView.loadUrl(path);
        // TaskDescription needs API 21. It sets the recents-screen label to minAppName and the
        // icon to a mutable ARGB_8888 copy of the app logo.
        if (Build.VERSION.SDK_INT >= 21) {
            Bitmap bt = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_logo)
                    .copy(Bitmap.Config.ARGB_8888, true);
            ActivityManager.TaskDescription tDescription = new ActivityManager.TaskDescription(minAppName, bt);
            setTaskDescription(tDescription);
        }
        webView.setWebViewClient(client);
    }


    private void loadMinapp() {
        // The local folder is looked up by the mini-program's id and current version, so a new
        // version is never served from an older folder.
        String minAppPath = MinAppManage.getInstance().getMinAppUrl(this, minAppList.getId(), minAppList.getCurrVersion());
        if (MinAppManage.isFileExist(minAppPath)) {
            //存在该版本小程序
            if (TextUtils.isEmpty(minAppPage)) {
                path = "file:///" + minAppPath + "/" + "index.html";
            } else {
                path = "file:///" + minAppPath + "/" + minAppPage;
            }
            initData();
        } else {
            // Uses minAppUrl, which the server response has just set to the current package URL.
            downLoadMinApp(minAppUrl);
        }
    }

    private WebViewClient client = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A local file link opens in MinAppActivity along with the record. With no record, the
            // link is dropped.
            if (url.contains("file:///")) {
                if (minAppList == null) {
                    return true;
                }
                Intent intent = new Intent(MinAppMainActivity.this, MinAppActivity.class);
                intent.putExtra("path", url);
                intent.putExtra("minAppList", minAppList);
                startActivity(intent);

            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                // The user's session goes only to the app's own hosts, never to another site.
                String host = Uri.parse(url).getHost();
                // The headers are added only for a logged-in user whose target host matches the
                // host of Api.WAPS_HOST or Api.HOST, ignoring case. A link to any other host loads
                // without them.
                if (UserInfoUtil.isLogin(BaseApplication.getInstance()) && host != null
                        && (host.equalsIgnoreCase(Uri.parse(Api.WAPS_HOST).getHost()) || host.equalsIgnoreCase(Uri.parse(Api.HOST).getHost()))) {
                    Map<String, String> extraHeaders = new HashMap<String, String>();//设置访问的header
                    extraHeaders.put("mobile", UserInfoUtil.getPhone(BaseApplication.getInstance()));
                    extraHeaders.put("token", UserInfoUtil.getToken(BaseApplication.getInstance()));
                    extraHeaders.put("userId", String.valueOf(UserInfoUtil.getId(BaseApplication.getInstance())));
                    webView.loadUrl(url, extraHeaders);
                } else {
                    webView.loadUrl(url);
                }
            }
            // URLs with other schemes, such as mailto:, match neither branch and are still
            // cancelled by returning true.
            return true;
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            //关闭启动动画
            animationDrawable.stop();
            loadView.setVisibility(View.GONE);
            super.onPageFinished(webView, s);
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            // Passes load failures to the inherited loadError before the default handling runs.
            loadError();
            super.onReceivedError(webView, i, s, s1);
        }
    };

    private void downLoadMinApp(String url) {
        // Only http and https package URLs are downloaded. Empty or other values show a toast and
        // hide the loader.
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            //错误处理
            loadError();
            CommonUtils.toast(this.getBaseContext(), "资源包不存在", 2);
            animationDrawable.stop();
            loadView.setVisibility(View.GONE);
        } else {
            final String fileRoot = FileUtil.getDownMiniFileLoacation(MinAppMainActivity.this).getAbsolutePath();
            // The file name is the id, then the version with its dots removed, then the URL's
            // extension. For example, id "12", version "1.0.3" and ".../pkg.zip" give "12103.zip".
            final String fileName = minAppList.getId() + minAppList.getCurrVersion().replace(".", "") + url.substring(url.lastIndexOf("."), url.length());
            OkHttpUtils.get().url(url).build().execute(new FileCallBack(fileRoot, fileName) {
                @Override
                public void inProgress(float progress) {
                    Log.d("---", "");
                }

                @Override
                public void onError(Call call, Exception e, String s) {
                    loadError();
                    CommonUtils.toast(MinAppMainActivity.this.getBaseContext(), "资源包加载失败", 2);
                    animationDrawable.stop();
                    loadView.setVisibility(View.GONE);
                }

                @Override
                public void onResponse(File response) {
                    String appName = AppInfo.getInstance(MinAppMainActivity.this).getAppName();
                    StringBuffer stringBuffer = new StringBuffer();
                    // The unzip folder is root/appName/minApp/<id><version without dots>, using
                    // the same id and version digits as the downloaded file name.
                    String unZipPath = stringBuffer.append(FileUtil.getMiniFileRootLocation(MinAppMainActivity.this)).append("/").append(appName).
                            append("/").append("minApp/").append(minAppList.getId()).append(minAppList.getCurrVersion().replace(".", "")).toString();
                    File file = new File(unZipPath);
                    // Creates the whole folder chain before unzipping, because the extraction
                    // writes into it.
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    try {
                        // Unzips the downloaded file into that folder, then picks the page the
                        // same way loadMinapp does.
                        ZipUtils.UnZipFolder(response.getAbsolutePath(), file.getAbsolutePath());
                        if (TextUtils.isEmpty(minAppPage)) {
                            path = "file:///" + file.getPath() + "/" + "index.html";
                        } else {
                            path = "file:///" + file.getPath() + "/" + minAppPage;
                        }
                        initData();
                    } catch (Exception e) {
                        e.printStackTrace();
                        animationDrawable.stop();
                        loadView.setVisibility(View.GONE);
                        loadError();
                    }

                }
            });
        }
    }
}
