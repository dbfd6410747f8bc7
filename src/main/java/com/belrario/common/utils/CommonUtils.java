/*
 * Provides stateless static helpers that screens across the app call directly: image-thumbnail URL
 * building, text masking and validation, unit conversion, toasts, phone dialing, sharing, map
 * navigation, media-store lookups and a few network requests. Most methods stand alone, but some
 * chain together: the 400-number dialogs end in turnToPhone, the share overloads funnel into the
 * PopShareView overload and sendMsg/copy, and showMap relies on bdToGaoDe. The only mutable shared
 * state is the lazily created main-thread Handler used by the delayed toast. Global inputs come
 * from BaseApplication.getInstance(), AppSettingUtil and fields in Consts rather than from
 * parameters.
 */
package com.belrario.common.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.belrario.common.R;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.LeLeQuanListResult;
import com.belrario.common.entity.Result;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.share.ui.ShareViewFragment;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.datastatistics.ExtraConfig;
import com.belrario.mobile.share.OnShareListener;
import com.belrario.mobile.share.PopShareView;
import com.belrario.mobile.share.Share;
import com.belrario.mobile.share.model.ShareInfo;
import com.sxu.shadowdrawable.ShadowDrawable;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Call;

import pub.devrel.easypermissions.EasyPermissions;

public class CommonUtils {

    /**
     * Fills the {wide} and {high} placeholders of the thumbnail template stored by AppSettingUtil,
     * converting the dp sizes to pixels first. For example, a 100 x 80 dp request on a 3x-density
     * screen puts 300 and 240 into the template. With no stored template it returns "", so callers
     * can append the result to an image URL without adding any suffix.
     */
    public static String thunImg(Context ctx, int wide, int high) {
        String thumbnail = AppSettingUtil.getImgThumbnail(ctx);
        if(!TextUtils.isEmpty(thumbnail)) {
            thumbnail = thumbnail.replace("{wide}", "" + DeviceUtil.dpToPx(wide));
            thumbnail = thumbnail.replace("{high}", "" + DeviceUtil.dpToPx(high));
        } else  {
            thumbnail = "";
        }
        return thumbnail;
    }

    /**
     * Uses the same template as thunImg but fills in fixed pixel sizes of 800 by 600 with no dp
     * conversion; it returns "" when no template is stored.
     */
    public static String thunBinImg(Context ctx) {
        String thumbnail = AppSettingUtil.getImgThumbnail(ctx);
        if(!TextUtils.isEmpty(thumbnail)) {
            thumbnail = thumbnail.replace("{wide}", "800");
            thumbnail = thumbnail.replace("{high}", "600");
        } else  {
            thumbnail = "";
        }
        return thumbnail;
    }

    /**
     * Puts the raw wide and high values into the template as pixels, without dp conversion, unlike
     * thunImg.
     */
    public static String thunBinImg(Context ctx, int wide, int high) {
        String thumbnail = AppSettingUtil.getImgThumbnail(ctx);
        if(!TextUtils.isEmpty(thumbnail)) {
            thumbnail = thumbnail.replace("{wide}", wide +"");
            thumbnail = thumbnail.replace("{high}", high +"");
        } else  {
            thumbnail = "";
        }
        return thumbnail;
    }

    /**
     * Reports only whether the Wi-Fi radio is switched on, not whether the device is connected or
     * has internet. A failure to get the service, or a null service, gives false.
     */
    public static boolean isWiFiActive(Context context) {
        WifiManager wm = null;
        try {
            wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (wm != null) {
            if (wm.isWifiEnabled())
                return true;
            else
                return false;
        } else {
            return false;
        }
    }
    public static boolean isEmpty(String str){

        // Also treats the literal strings "null" and "NULL" as empty, which covers server values
        // that arrive as the text null; whitespace-only strings count as non-empty.
        return ( str == null || str.length() == 0 || "".equals(str) || "null".equals(str) || "NULL".equals(str));

    }

    /**
     * Masks the middle of a phone number for display. Eleven characters keep the first three and
     * last four: "13812345678" becomes "138****5678". Five to ten characters keep two at each end
     * and star the rest: "12345678" becomes "12****78". Null, four characters or fewer, and
     * anything longer than eleven are returned unchanged.
     */
    public static String PhoneNoChange(String text){
        String list="";
        if(text !=null && text.length() > 4){
            if(text.length() < 11){
                String tem = text.substring(2, text.length()-2);
                for(int i = 0; i<tem.length();i++){
                    list += "*";
                }
                text = text.substring(0,2) + list + text.substring(text.length()-2);

            }else if(text.length() == 11){
                text = text.substring(0,3) + "****" + text.substring(3+4);
            }
        }
        return  text;
    }
    /**登录用户隐藏微信*/
    public static String getUserHiddenWeixin(){
        // Requires at least six characters and keeps only the first and last, for example "abcdef"
        // becomes "a***f"; shorter or null values give "" so a short ID is never shown nearly in
        // full.
        if(null != com.belrario.common.constant.Consts.userWeixin && com.belrario.common.constant.Consts.userWeixin.length() >= 6){
            return com.belrario.common.constant.Consts.userWeixin.substring(0, 1) + "***" + com.belrario.common.constant.Consts.userWeixin.substring(com.belrario.common.constant.Consts.userWeixin.length() - 1);
        }else{
            return "";
        }
    }

    /**
     * Accepts 1 to 20 characters drawn from ASCII letters, digits, underscore and hyphen; matching
     * covers the whole string because of the anchors.
     */
    private static final String REGEX_WEIXIN = "^[a-zA-Z\\d_-]{1,20}$";  //验证微信
    /**
     * Exactly 11 digits: a leading 1, then a digit from 3 to 9, then nine more digits.
     * "13800000000" matches and "12800000000" does not.
     */
    private static final String REGEX_MOBILE = "^1(3|4|5|6|7|8|9)\\d{9}$";  //验证手机
    /**
     * 是微信
     */
    public static boolean isWeiXin(String str){
        return Pattern.matches(REGEX_WEIXIN, str);
    }
    /**
     * 是手机号
     */
    public static boolean isMobile(String mobiles) {

        return Pattern.matches(REGEX_MOBILE, mobiles);
    }
    //判断应用进程是否运行
    public static boolean isAppRunning(Context context, String packageName) {
        // A null name returns false before querying the system, so the loop below never compares
        // against null.
        if (packageName == null) {
            return false;
        }
        // On recent platform versions this list holds only the calling app's own processes, so
        // other packages are normally reported as not running. The names must match exactly, so a
        // secondary process named "package:suffix" does not count.
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = ((ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (runningProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo rpi : runningProcesses) {
            if (rpi.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }


    public static final boolean isAppOnForeground(Context mContext) {
        // Uses the application context so that an Activity passed in is not the one holding the
        // system service.
        ActivityManager activityManager = (ActivityManager) mContext
                .getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = mContext.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        boolean isOnFG = false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only IMPORTANCE_FOREGROUND counts; visible-but-not-focused and foreground-service
            // importance levels give false.
            if (appProcess.processName.equals(packageName) && appProcess.importance
                    == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                isOnFG = true;
                break;
            }
        }
        return isOnFG;
    }

    //判断服务是否运行
    public boolean isServiceRunning(Context mContext, String className) {

        boolean isRunning = false;
        // Checks only the first 30 entries returned by getRunningServices and compares the full
        // class name exactly. On Android 8.0 and later this call returns only the caller's own
        // services.
        ActivityManager activityManager = (ActivityManager)
                mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(30);

        // An empty list short-circuits to false.
        if (!(serviceList.size() > 0)) {
            return false;
        }

        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().toString().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    public static void fotmatTextViewText(final TextView textView, final int maxLine) {
        // A null view or a maxLine below 1 does nothing; line counts only exist after layout,
        // hence the deferred listener.
        if (textView == null || maxLine < 1)
            return;
        ViewTreeObserver vto2 = textView.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself before changing the text, so the relayout that
                // setText causes does not run it again.
                textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (textView.getLineCount() <= maxLine) return;
                // getLineEnd takes a zero-based line index, so maxLine - 1 is the last line kept.
                // With maxLine 2, the text is cut at the end offset of the second line and "..."
                // is appended, which can push the ellipsis onto a wrapped third line.
                int lineEndIndex = textView.getLayout().getLineEnd(maxLine - 1);
                String text = textView.getText().subSequence(0, lineEndIndex) + "...";
                textView.setText(text);
            }
        });
    }

    /**
     * Puts a space before every comma and semicolon, for example "a,b;c" becomes "a ,b ;c";
     * neither character is special in a regex, so replaceAll treats them literally. Null comes
     * back as null.
     */
    public static String replaceBiaoDian(String text) {
        if (text != null) {
            if (text.contains(",")) {
                text = text.replaceAll(",", " ,");
            }
            if (text.contains(";")) {
                text = text.replaceAll(";", " ;");
            }
            return text;
        }
        return text;
    }

    public static boolean checkNetworkStatus(Context ctx) {
        // True when there is an active network marked available; this says nothing about whether
        // the internet can actually be reached.
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    public static boolean checkGPSStatus(Context ctx) {
        // Checks only the GPS provider; network-based location being on does not make this true.
        LocationManager gpsManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        return gpsManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Uses the simple class name, so classes in different packages with the same name share a tag.
     */
    public static String makeLogTag(Class<?> cls) {
        return cls.getSimpleName();
    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel for positive input: 10 dp at
     * density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px, with the same rounding: 28 px at density 2.75 gives 10.18 + 0.5, which
     * truncates to 10.
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * Uses scaledDensity, which includes the user's font-size setting, so results are larger than
     * dip2px when system fonts are enlarged.
     */
    public static int sp2px(Context context, float spValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    /**
     * Inverse of sp2px, using the same scaledDensity and round-half-up.
     */
    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * Determines whether the current thread is UI thread.
     *
     * @return true if the current thread is UI thread and false otherwise
     */
    public static boolean isUIThread() {
        // Compares thread IDs rather than Looper instances; true only on the main looper's thread.
        return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
    }

    //hide soft input
    public static void hideSoftInputFromWindow(Context iActivity, View iToken) {
        // The view must be attached to a window, or its token is null and nothing is hidden.
        InputMethodManager imm = (InputMethodManager) iActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(iToken.getWindowToken(), 0);
    }

    //hide soft input
    public static void hideSoftInputFromWindow(Context iActivity, View... iToken) {
        InputMethodManager imm = (InputMethodManager) iActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null or empty varargs array is skipped; each view is hidden through its own window
        // token.
        if (null != iToken && iToken.length > 0) {
            for (View inputView : iToken) {
                imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
            }
        }
    }

    /**
     * Reads a <meta-data> value from the manifest. The cast to T is unchecked, so a type mismatch
     * only shows up as a ClassCastException where the caller assigns the result. It returns null
     * when the key is absent, there is no metadata, or the package lookup fails.
     */
    public static <T> T getMetaData(Context context, String key) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                return (T) applicationInfo.metaData.get(key);

            }
        } catch (Exception e) {
        }
        return null;
    }

    public static void toast(Context ctx, String notice, int type) {
        // Every plain toast goes through JJSToast with a fixed 1500 duration argument; type
        // selects the JJSToast style.
        JJSToast.makeText(ctx, notice, type, 1500).show(0);
    }

    public static void toastWithIcon(Context ctx, String text, int type) {
        JJSToast.makeTextWithIcon(ctx, text, type, 1500).show(0);
    }

    public static void toastMap(Context ctx, String notice) {
        JJSToast.makeMapText(ctx, notice, 1500).show(0);
    }

    /**
     * Shared by every delayed toast; the handler is created once on the first call and reused for
     * the life of the process.
     */
    private static Handler handler;
    /**
     * Guards the lazy creation; once set it is never reset, so later calls reuse the first
     * handler.
     */
    private static WeakReference<Handler> handlerWeakReference;

    /**
     * 在主线程显示toast
     *
     * @param context
     * @param notice
     * @param type
     * @param delayTime 延时时间
     */
    public static void toast(Context context, String notice, int type, int delayTime) {
        // The handler is bound to the first caller's main looper, which is the same main thread in
        // any context, so reusing it for later calls is consistent.
        if (handlerWeakReference == null) {
            handler = new Handler(context.getMainLooper());
            handlerWeakReference = new WeakReference<>(handler);
        }
        if (null != handlerWeakReference.get()) {
            // The Runnable captures the context until it runs, so a long delay keeps that context
            // reachable until then.
            handlerWeakReference.get().postDelayed(new Runnable() {
                @Override
                public void run() {
                    JJSToast.makeText(context, notice, type, 1500).show(0);
                }
            }, delayTime);
        }
    }


    /**
     * 打电话
     */
    public static void turnToPhone(final Activity ctx, final String phone) {
        try {
                    // Dialing is a two-step flow: when the permission is missing, this only
                    // requests it with code 11111 and returns. The calling screen has to call
                    // turnToPhone again after the permission result.
                    if (!EasyPermissions.hasPermissions(BaseApplication.getInstance(), Manifest.permission.CALL_PHONE)) {
                        EasyPermissions.requestPermissions(ctx, "请求获取拨打电话权限", 11111, Manifest.permission.CALL_PHONE);
                        return;
                    }
                    int callPhonePermicssion = ContextCompat.checkSelfPermission(BaseApplication.getInstance(), Manifest.permission.CALL_PHONE);
                    if (callPhonePermicssion != PackageManager.PERMISSION_GRANTED) {
                        // When the rationale is not to be shown, the user has chosen never to be
                        // asked again, so a toast pointing to system settings replaces the
                        // request.
                        boolean isNeverAskAgain = !ActivityCompat.shouldShowRequestPermissionRationale(ctx, Manifest.permission.CALL_PHONE);
                        if (isNeverAskAgain) {
                            toast(BaseApplication.getInstance(), "您已禁用APP打电话，\r\n请在手机应用权限管理中重新打开", 2);
                        } else {
                            EasyPermissions.requestPermissions(ctx, "请求获取拨打电话权限", 11111, Manifest.permission.CALL_PHONE);
                        }
                        return;
                    }
                    // A null or blank number is rejected with a toast before an Intent is built.
                    if (phone == null || "".equals(phone.trim())) {
                        try {
                            toast(BaseApplication.getInstance(), "无此经纪人联系电话", 0);
                        } catch (Exception e) {

                        }
                        return;
                    }
                    Intent intent = new Intent();
                    // ACTION_CALL places the call immediately without showing the dialer, which is
                    // why the CALL_PHONE checks above are needed.
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + phone));
                    ctx.startActivity(intent);
                }catch (Exception exception){
            exception.printStackTrace();
            toast(BaseApplication.getInstance(), "您已禁用APP打电话，\r\n请在手机应用权限管理中重新打开", 0);
        }

    }

    /**
     * 400电话
     *
     * @param context
     * @param phoneNum      总机号
     * @param childPhoneNum 分机号
     */
    public static void onCallAgentPhone(final Activity context, final String phoneNum, String childPhoneNum, final String salePhone, final String realDialNum) {
        // 避免混乱， 总机号为空，忽略分机号， 当且仅当总机号不为空，才会考虑分机号的存在
        if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(childPhoneNum)) {
            // Fallback order when the main number or the extension is missing: salePhone if given,
            // otherwise the support number from the tell_phone_400 string resource. The extension
            // is dropped in both cases.
            if (!TextUtils.isEmpty(salePhone)) {
                DialogUtil.show400Dialog(context, String.format("%s", salePhone), "", new DialogUtil.onDialogCallBackListener() {
                    @Override
                    public void onOk() {
                        turnToPhone(context, salePhone);
                    }

                    @Override
                    public void onClean() {
                    }
                });
                return;
            }
            String kefuMobile = BaseApplication.getInstance().getString(R.string.tell_phone_400);
            DialogUtil.show400Dialog(context, kefuMobile, "", new DialogUtil.onDialogCallBackListener() {
                @Override
                public void onOk() {
                    turnToPhone(context, kefuMobile);
                }

                @Override
                public void onClean() {
                }
            });
            return;
        }
        final String finalChildPhoneNum = childPhoneNum;
        // The dialog shows "main-extension", for example "4001234567-8888". On confirm,
        // realDialNum takes priority; otherwise the main number, the separator from
        // AppSettingUtil.get400Comma and the extension are joined into a single tel: number.
        DialogUtil.show400Dialog(context, String.format("%s%s%s", phoneNum, "-", childPhoneNum), childPhoneNum, new DialogUtil.onDialogCallBackListener() {
            @Override
            public void onOk() {
                if (!TextUtils.isEmpty(realDialNum)) {
                    turnToPhone(context, realDialNum);
                } else {
                    turnToPhone(context, phoneNum + AppSettingUtil.get400Comma(context) + finalChildPhoneNum);
                }
            }

            @Override
            public void onClean() {
            }
        });
    }

    /**
     * 400电话
     *
     * @param context
     * @param phoneNum      总机号
     * @param childPhoneNum 分机号
     */
    public static void onCallConsultPhone(final Activity context, final String workerId, final String phoneNum, String
            childPhoneNum, final String salePhone, final String realDialNum) {
        // Shows no dialog for a missing, finishing or destroyed activity, so dialogs are never
        // attached to a window that is going away.
        if (context == null || context.isFinishing() || context.isDestroyed())
            return;
        // 避免混乱， 总机号为空，忽略分机号， 当且仅当总机号不为空，才会考虑分机号的存在
        if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(childPhoneNum)) {
            // Same fallback as onCallAgentPhone, except that only salePhone is tried; without it
            // an error toast replaces the support number.
            if (!TextUtils.isEmpty(salePhone)) {
                DialogUtil.showConsult400Dialog(context, "", new DialogUtil.onDialogCallBackListener() {
                    @Override
                    public void onOk() {
                        // The statistic event is recorded only when the user confirms, before
                        // dialing; an invalid workerId is sent as "".
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
                        hashMap.put("workerId", (TextUtil.isValidate(workerId) ? workerId : ""));
                        StatisticUtil.onSpecialEvent("A40059136", hashMap);
                        turnToPhone(context, salePhone);
                    }

                    @Override
                    public void onClean() {
                    }
                });
                return;
            }
            toast(context, context.getResources().getString(R.string.im_login_error), 2);
            return;
        }
        final String finalChildPhoneNum = childPhoneNum;
        // Confirming records the same event as the fallback branch and then dials realDialNum or
        // main + separator + extension, as in onCallAgentPhone.
        DialogUtil.showConsult400Dialog(context, childPhoneNum, new DialogUtil.onDialogCallBackListener() {
            @Override
            public void onOk() {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
                hashMap.put("workerId", (TextUtil.isValidate(workerId) ? workerId : ""));
                StatisticUtil.onSpecialEvent("A40059136", hashMap);
                if (!TextUtils.isEmpty(realDialNum)) {
                    turnToPhone(context, realDialNum);
                } else {
                    turnToPhone(context, phoneNum + AppSettingUtil.get400Comma(context) + finalChildPhoneNum);
                }
            }

            @Override
            public void onClean() {
            }
        });
    }
    /**
     * 设置通用的Settings
     *
     * @param webView
     */
    public static void setWebViewSettings(WebView webView) {
        // clearCache(true) together with LOAD_NO_CACHE below makes every page load come from the
        // network.
        webView.clearCache(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 启用DOM存储
        webSettings.setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true); //页面缩放至屏幕宽度
        // Pins text zoom at 100 so the system font-size setting does not rescale web content.
        webView.getSettings().setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 按兼容模式加载混合内容
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote WebView debugging is switched on only for builds marked debuggable in their
            // ApplicationInfo flags.
            if ((0 != (webView.getContext().getApplicationContext().getApplicationInfo().flags
                    & ApplicationInfo.FLAG_DEBUGGABLE))) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        // Appends an app marker and the version name to the default user agent, so server pages
        // can detect they run inside this app.
        String userAgentString = webSettings.getUserAgentString();
        userAgentString += " ralravikAndroidApp/" + DeviceUtil.getVersionName(BaseApplication.getInstance());
        webSettings.setUserAgentString(userAgentString);
    }

    public static boolean isNetWorkAvailable() {
        // Shows the network-unavailable toast as a side effect, so callers should not show their
        // own message as well.
        if (!NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
            toast(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.network_isnot_available), 2);
            return false;
        }
        return true;
    }

    /**
     * 分享
     *
     * @param activity
     * @param parent
     * @param shareInfo
     */
    public static void shareInfo(final Activity activity, View parent, final ShareInfo shareInfo) {
        // Wraps the general overload with a click handler for the local channels and a listener
        // that toasts the share result.
        shareInfo(activity, parent, shareInfo, new PopShareView.OnItemShareClickListener() {
            @Override
            public void onItemClick(int type) {
                // Builds the text used for copying: the title is prepended only if the summary
                // does not already contain it, and the URL is appended only if missing. Title "T",
                // summary "S", URL "u" gives "T S u"; when the summary already has both, the
                // result is " S" with a leading space.
                StringBuffer mAll = new StringBuffer();
                if (!shareInfo.getSummary().contains(shareInfo.getTitle())) {
                    mAll.append(shareInfo.getTitle());
                }
                mAll.append(" " + shareInfo.getSummary());
                if (!shareInfo.getSummary().contains(shareInfo.getTargetUrl())) {
                    mAll.append(" " + shareInfo.getTargetUrl());
                }
                switch (type) {
                    case 6:
                        sendMsg(activity, shareInfo);
                        break;
                    case 7:
                        copy(activity.getApplicationContext(),mAll.toString());
                        toast(activity.getApplicationContext(), "复制成功",2);

                        break;
                    case 5:
                        try {
                            // For type 5 the summary is replaced when it contains the fixed slogan
                            // or is empty: with the title plus URL, or the slogan plus URL when
                            // there is no title. Type 5 then also goes through sendMsg. Any
                            // exception leaves the summary as it was.
                            if(TextUtils.isEmpty(shareInfo.getSummary().contains("百城连锁直营，海量真房租售") ? "":shareInfo.getSummary())){
                                shareInfo.setSummary(TextUtils.isEmpty(shareInfo.getTitle()) ? "百城连锁直营，海量真房租售。 " + shareInfo.getTargetUrl() : (shareInfo.getTitle() + " " + shareInfo.getTargetUrl()));
                            }
                        } catch (Exception e) {
                            //异常 . 兼容成无标题
                        }
                        sendMsg(activity, shareInfo);
                        break;
                    default:
                        break;
                }
                try{
                    // Type n maps to label n-1. A type outside 1 to 7 throws inside this try, so
                    // the statistic event is skipped without affecting the share.
                    String[] typeArr = {"微信好友","朋友圈","QQ好友","QQ空间","新浪微博","短信","复制链接"};
                    HashMap<String, String> mapExt = new HashMap<>();
                    mapExt.put("description", shareInfo.getTargetUrl());//分享地址
                    mapExt.put("type", typeArr[type - 1]);//分享渠道
                    StatisticUtil.onSpecialEvent("A43862272", mapExt);
                }catch (Exception e){
                    //忽略统计异常
                }
            }
        }, new OnShareListener() {
            @Override
            public void onComplete(int platformType, String message) {
                toast(activity.getApplicationContext(), "分享成功", 1);
            }

            @Override
            public void onCancel(int platformType, String message) {

                toast(activity.getApplicationContext(), "分享取消", 1);
            }

            @Override
            public void onError(int platformType, String message) {
                toast(activity.getApplicationContext(), "分享失败", 1);
            }
        });
    }

    /**
     * Records a caller-named statistic event (staticType) instead of the fixed one. The listing is
     * identified by id under lpId or fhId, depending on the listing type.
     */
    public static void shareInfo(final Activity activity, View parent, final ShareInfo shareInfo, final String id, final String staticType, final com.belrario.common.entity.HouseSourceType type) {
        shareInfo(activity, parent, shareInfo, new PopShareView.OnItemShareClickListener() {
            @Override
            public void onItemClick(int type2) {
                StringBuffer mAll = new StringBuffer();
                if (!shareInfo.getSummary().contains(shareInfo.getTitle())) {
                    mAll.append(shareInfo.getTitle());
                }
                mAll.append(" " + shareInfo.getSummary());
                if (!shareInfo.getSummary().contains(shareInfo.getTargetUrl())) {
                    mAll.append(" " + shareInfo.getTargetUrl());
                }
                HashMap<String, String> hashMap = new HashMap<>();
                // YSL and NEWXF use the lpId key, ESF and ZF use fhId; any other type leaves the
                // id out of the event.
                switch (type) {
                    case YSL:
                    case NEWXF:
                        hashMap.put("lpId", id);
                        break;
                    case ESF:
                        hashMap.put("fhId", id);
                        break;
                    case ZF:
                        hashMap.put("fhId", id);
                        break;
                }
                // Channels 1 to 5 are only recorded; the share itself is done by the popup.
                // Channel 99 is recorded as "8", and an unmatched type sends the event with no
                // channel.
                switch (type2) {
                    case 1:
                        hashMap.put("channel", "1");
                        break;
                    case 2:
                        hashMap.put("channel", "2");
                        break;
                    case 3:
                        hashMap.put("channel", "3");
                        break;
                    case 4:
                        hashMap.put("channel", "4");
                        break;
                    case 5:
                        hashMap.put("channel", "5");
                        break;
                    case 6:
                        // Channels 6 and 7 are handled here, since the popup passes them back to
                        // be done locally: 6 sends an SMS and 7 copies the text built above.
                        sendMsg(activity, shareInfo);
                        hashMap.put("channel", "6");
                        break;
                    case 7:
                        copy(activity.getApplicationContext(), mAll.toString());
                        hashMap.put("channel", "7");
                        toast(activity.getApplicationContext(), "复制成功", 2);
                        break;
                    case 99:
                        hashMap.put("channel", "8");
                        break;
                }
                StatisticUtil.onSpecialEvent(staticType, hashMap);
            }
        }, new OnShareListener() {
            @Override
            public void onComplete(int platformType, String message) {
                toast(activity.getApplicationContext(), "分享成功", 1);
            }

            @Override
            public void onCancel(int platformType, String message) {

                toast(activity.getApplicationContext(), "分享取消", 1);
            }

            @Override
            public void onError(int platformType, String message) {
                toast(activity.getApplicationContext(), "分享失败", 1);
            }
        });
    }

    /**
     * 通过ShareViewFragment分享
     */
    public static void newShareInfo(final Context mContext, final ShareInfo shareInfo, final com.belrario.common.entity.HouseSourceType type, final String id, final String staticType, FragmentManager mFragmentManager) {
        // Same channel and id mapping as the shareInfo overload with staticType, but shown through
        // ShareViewFragment in the given FragmentManager instead of a PopShareView.
        new ShareViewFragment.Builder(mContext).setShareInfo(shareInfo).setmOnItemShareClickListener(
                new ShareViewFragment.OnItemShareClickListener() {
                    @Override
                    public void onItemClick(int type2) {
                        StringBuffer mAll = new StringBuffer();
                        if (!shareInfo.getSummary().contains(shareInfo.getTitle())) {
                            mAll.append(shareInfo.getTitle());
                        }
                        mAll.append(" " + shareInfo.getSummary());
                        if (!shareInfo.getSummary().contains(shareInfo.getTargetUrl())) {
                            mAll.append(" " + shareInfo.getTargetUrl());
                        }
                        HashMap<String, String> hashMap = new HashMap<>();
                        switch (type) {
                            case YSL:
                            case NEWXF:
                                hashMap.put("lpId", id);
                                break;
                            case ESF:
                                hashMap.put("fhId", id);
                                break;
                            case ZF:
                                hashMap.put("fhId", id);
                                break;
                        }
                        switch (type2) {
                            case 1:
                                hashMap.put("channel", "1");
                                break;
                            case 2:
                                hashMap.put("channel", "2");
                                break;
                            case 3:
                                hashMap.put("channel", "3");
                                break;
                            case 4:
                                hashMap.put("channel", "4");
                                break;
                            case 5:
                                hashMap.put("channel", "5");
                                break;
                            case 6:
                                // mContext must be an Activity for channel 6, because sendMsg
                                // needs to start an Activity from it; any other Context throws
                                // ClassCastException here.
                                sendMsg((Activity) mContext, shareInfo);
                                hashMap.put("channel", "6");
                                break;
                            case 7:
                                copy(mContext.getApplicationContext(), mAll.toString());
                                hashMap.put("channel", "7");
                                toast(mContext.getApplicationContext(), "复制成功", 2);
                                break;
                            case 99:
                                hashMap.put("channel", "8");
                                break;
                        }
                        StatisticUtil.onSpecialEvent(staticType, hashMap);
                    }
                }
        ).setmOnShareListener(new OnShareListener() {
            @Override
            public void onComplete(int i, String s) {
                toast(mContext.getApplicationContext(), "分享成功", 1);
            }

            @Override
            public void onError(int i, String s) {
                toast(mContext.getApplicationContext(), "分享失败", 1);
            }

            @Override
            public void onCancel(int i, String s) {
                toast(mContext.getApplicationContext(), "分享取消", 1);
            }
        }).build().show(mFragmentManager);
    }

    public static void shareInfo(Activity activity, View parent, ShareInfo shareInfo, PopShareView.OnItemShareClickListener listener, OnShareListener l) {
        // Statistics are attached to the popup window only after show(), which is the order this
        // method follows.
        PopShareView popShareView = new PopShareView(activity, parent,
                shareInfo, listener, l);

        //显示窗口
        popShareView.show();
        StatisticUtil.initPopupWindow(popShareView.getPopupWindow());

    }

    public static void shareInfoByType(Activity activity, int shareType, ShareInfo shareInfo, OnShareListener l) {
        // Skips the picker and shares straight to one platform through the Share singleton; the
        // result arrives only through l.
        Share.getInstance().share(activity, shareType, shareInfo, l);
    }

    public static void sendMsg(Activity activity, ShareInfo info) {
        // Builds the same title/summary/URL text as the share handlers. A null summary, title or
        // URL throws here.
        StringBuffer mAll = new StringBuffer();
        if (!info.getSummary().contains(info.getTitle())) {
            mAll.append(info.getTitle());
        }
        mAll.append(" " + info.getSummary());
        if (!info.getSummary().contains(info.getTargetUrl())) {
            mAll.append(" " + info.getTargetUrl());
        }
        // smsto: with no number opens the SMS composer with the recipient left blank and the body
        // prefilled through the sms_body extra.
        Uri uri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
        sendIntent.putExtra("sms_body", mAll.toString());
        activity.startActivity(sendIntent);
    }
    /**
     * 复制文字到剪切板
     */
    public static void copy(Context ctx, String text) {
        ClipboardManager cmb = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        // Appends a fixed source tag to every copied text; the clip label "text" is not shown to
        // the user.
        ClipData clip = ClipData.newPlainText("text", text+" 来自【示例家APP】");
        try {
            cmb.setPrimaryClip(clip);
        } catch (Exception e) {
            // A clipboard failure is reported with a toast that suggests SMS sharing instead of
            // throwing.
            toast(ctx, "复制链接异常，请使用短信分享", 2);

        }
    }
    //发送退出登录广播并更新统计配置
    public static void loginOut(boolean isShowTip) {
        Intent intent = new Intent();
        intent.setAction("com.ralravik.lyj.action.LoginOutReceiver");
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(BaseApplication.getInstance().getPackageName());
        intent.putExtra("isShowTip", isShowTip);
        BaseApplication.getInstance().sendBroadcast(intent);
        // Rebuilds the analytics config after logout from whatever UserInfoUtil still returns; a
        // uid is set only for a non-zero id, so an id of 0 sends no uid.
        ExtraConfig config = new ExtraConfig();
        config.setChannel(StatisticUtil.getChannel());
        config.setPhone(UserInfoUtil.getPhone(BaseApplication.getInstance()));
        if (UserInfoUtil.getId(BaseApplication.getInstance()) != 0) {
            config.setUid(UserInfoUtil.getId(BaseApplication.getInstance()) + "");
        }
        DSAgent.setExtraConfig(config);
    }

    public static List<String> getApkList(Context context) {
        // On Android 11 and later, the installed-package list contains only packages this app is
        // allowed to see, so apps can be missing from the result.
        PackageManager pm = context.getPackageManager();
        /** 获取到手机应用程序包的集合 */
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        List<String> stringList = new ArrayList<>();
        if (packages != null) {
            /** 循环遍历应用包集合 */
            for (int i = 0; i < packages.size(); i++) {
                /** 取得应用信息 */
                stringList.add(packages.get(i).packageName);
            }
        }
        return stringList;
    }


    /**
     * Equals pi * 3000 / 180, about 52.35987755982988, the scale factor used in the
     * coordinate-offset formulas below.
     */
    public static double x_pi = 3.14159265358979324 * 3000.0 / 180.0;

    /**
     * Removes the fixed 0.0065 and 0.006 offsets, then corrects the radius and angle with small
     * sine and cosine terms. The 52.35987755982988 literal equals x_pi. The result is {latitude,
     * longitude}, which is the order showMap reads.
     */
    public static double[] bdToGaoDe(double lat, double lon) {
        double[] gps = new double[2];
        double x = lon - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * 52.35987755982988);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * 52.35987755982988);
        gps[0] = z * Math.sin(theta);
        gps[1] = z * Math.cos(theta);
        return gps;
    }

    /**
     * Same arithmetic as bdToGaoDe but uses the x_pi field; it also returns {latitude, longitude}.
     */
    public static double[] bd09_To_Gcj02(double bd_lat, double bd_lon) {
        double x = bd_lon - 0.0065;
        double y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        return new double[]{gg_lat, gg_lng};
    }

    /**
     *
     * 地图导航
     * @param activity
     * @param name      地图名称
     * @param latitude  目的地点纬度
     * @param longitude 目的地点经度
     * @param label 地图中显示的地点名称
     */
    public static void showMap(Activity activity,String name, double latitude,double longitude,String label) {
        // The name must be exactly one of the strings getMapApk returns; any other name does
        // nothing.
        switch (name) {
            case "高德地图": {
                // The URI-scheme map apps get coordinates converted by bdToGaoDe; index 0 is the
                // latitude and index 1 the longitude.
                double[] bdGaoDe = bdToGaoDe(latitude, longitude);
                // The label is concatenated without URL encoding, so reserved characters in it
                // change how the URI is parsed.
                Uri uri = Uri.parse("androidamap://route?sourceApplication=示例家&sname=我的位置&dlat="+bdGaoDe[0]+"&dlon="+bdGaoDe[1]+"&dname="+label+"&dev=1&m=2&t=3");
                // 将功能Scheme以URI的方式传入data
                Intent intent = new Intent();
                intent.setData(uri);
                activity.startActivity(intent);
                break;
            }
            case "腾讯地图": {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.DEFAULT");
                double[] latlng = bdToGaoDe(latitude, longitude);
                intent.setData(Uri.parse("qqmap://map/routeplan?type=drive&to="+label+"&tocoord="+latlng[0]+","+latlng[1]));
                activity.startActivity(intent);
                break;
            }
            case "百度地图": {
                // The SDK-based navigation receives the original coordinates unconverted and takes
                // the start point from Consts.sCurrentLatLng, which must already hold a location.
                BaiduMapNavigation.openBaiduMapNavi(new NaviParaOption().startName("我的位置").endName(label)
                        .startPoint(com.belrario.common.constant.Consts.sCurrentLatLng)
                        .endPoint(new LatLng(latitude, longitude)), activity);
                break;
            }
        }

    }

    /**
     * 百度地图网页访问
     * @param activity
     * @param latitude
     * @param longitude
     * @param label
     */
    public static void gotoWebBaidu(Activity activity, double latitude, double longitude, String label) {

        // Opens the map web page in a browser through ACTION_VIEW; the label is used both as the
        // title and as the content.
        Uri uri = Uri.parse("http://api.map.baidu.com/marker?location="+latitude+","+longitude+"&title="+label+"&content="+label+"&output=html");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);

    }
    /**获取地图应用名称*/
    public static List<String> getMapApk() {
        // Checks the three map packages in a fixed order, and the display names added match the
        // case labels in showMap, so the list can feed straight into it.
        List<String> stringList = new ArrayList<>();
        List<String> apkList = getApkList(BaseApplication.getInstance());
        if(apkList.contains("com.baidu.BaiduMap")){ //百度地图
            stringList.add("百度地图");
        }
        if(apkList.contains("com.autonavi.minimap")){ //高德地图
            stringList.add("高德地图");
        }
        if(apkList.contains("com.tencent.map")){  //腾讯地图
            stringList.add("腾讯地图");
        }
        return stringList;
    }

    /**
     * 根据所选的城市同步筛选，排序的数据
     */
    public static void syncFilterData(Context context) {
        // With no city selected, the filter data for city code 000002 is synced instead.
        if (TextUtils.isEmpty(AppSettingUtil.getCityNo(context))) {
            //同步筛选字典表，默认城市数据
            SynScreenDataUtil.SynScreenPAData("000002");
        } else {
            //同步筛选字典表，当前数据
            SynScreenDataUtil.SynScreenPAData(AppSettingUtil.getCityNo(context));
        }

    }

    /**
     * 跳转小程序
     *
     * @param path    小程序路径
     * @param release 是否是正式环境
     */
    public static void gotoWXMiniProgram(String path, boolean release) {
        // A new IWXAPI is created on every call, and the result of sendReq is ignored.
        IWXAPI api = WXAPIFactory.createWXAPI(BaseApplication.getInstance(), "YOUR_WX_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        req.path = path;                  //小程序页面路径
        // Type 0 opens the release mini program and type 2 the preview build, as the inline
        // comments state.
        if (release) {
            req.miniprogramType = 0;// 正式版
        } else {
            req.miniprogramType = 2;// 体验版
        }
        api.sendReq(req);
    }

    /**
     * 跳转小程序
     *
     * @param path    小程序路径
     * @param release 是否是正式环境
     */
    public static void gotoHRWXMiniProgram(String path, boolean release) {
        // Same as gotoWXMiniProgram except for the target mini program ID set in req.userName.
        IWXAPI api = WXAPIFactory.createWXAPI(BaseApplication.getInstance(), "YOUR_WX_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_HR_MINI_PROGRAM_ID";
        req.path = path;                  //小程序页面路径
        if (release) {
            req.miniprogramType = 0;// 正式版
        } else {
            req.miniprogramType = 2;// 体验版
        }
        api.sendReq(req);
    }

    /**
     * 判断是否是正式版环境
     */
    public static boolean isOnLineRelease() {
        // An empty flavor name, or any of the four listed test flavors, counts as not online;
        // every other flavor name counts as online.
        return (!TextUtils.isEmpty(com.belrario.common.constant.Consts.flavorName) && !com.belrario.common.constant.Consts.flavorName.equals("offline") && !com.belrario.common.constant.Consts.flavorName.equals("containerOffline") && !com.belrario.common.constant.Consts.flavorName.equals("shareOffline") && !com.belrario.common.constant.Consts.flavorName.equals("onlineTest"));
    }

    /**
     * 通过反射获取移动数据开关状态
     */
    public static boolean getMobileDataState(Context context, Object[] arg) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Uses reflection because getMobileDataEnabled is not public API. A null arg looks up
            // and invokes the no-argument method. Any reflection failure, including the method not
            // existing, returns false.
            Method method = cm.getClass().getMethod("getMobileDataEnabled", (arg == null ? null : new Class[]{arg.getClass()}));
            return (Boolean) method.invoke(cm, arg);
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * 设置view外面的阴影背景
     *
     * @param view       要设置背景的view
     * @param radius     圆角（内角）半径，单位dp
     * @param bgColor    背景色，如 #ffffff
     * @param xOffset    X阴影偏移量，单位dp
     * @param yOffset    Y阴影偏移量，单位dp
     * @param shadowSize 阴影宽度，单位dp
     **/
    public static void setShadowDrawable(View view, int radius, String bgColor, int xOffset, int yOffset, int shadowSize) {
        // Converts radius, offsets and shadow size from dp to px; bgColor must be in a form
        // Color.parseColor accepts, such as "#ffffff", or it throws IllegalArgumentException.
        ShadowDrawable.setShadowDrawable(view, DeviceUtil.dip2px(BaseApplication.getInstance(), radius), Color.parseColor(bgColor), DeviceUtil.dip2px(BaseApplication.getInstance(), xOffset), DeviceUtil.dip2px(BaseApplication.getInstance(), yOffset), DeviceUtil.dip2px(BaseApplication.getInstance(), shadowSize));
    }


    /**
     * Callback used by the coupon requests, which deliver the parsed response re-serialized as a
     * JSON string, or null.
     */
    public interface OnRequestCallBack {
        void onResult(String result);

        void onError(Call call, Exception e);
    }

    /**
     * 通过查询内容提供者获取图片路径
     *
     * @param context
     * @param uri
     * @return
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            // Reads the DATA column, which holds the file path only for URIs backed by the media
            // store.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // A null cursor or an empty result makes the following lines throw, which the catch
            // turns into "".
            cursor.moveToFirst();
            return cursor.getString(columnIndex);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // The cursor is closed in finally, so it is released whether a path or "" is returned.
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * 从相册返回数据,获取图片Uri
     *
     * @param activity
     * @param data
     * @return
     */
    public static Uri geturi(Context activity, android.content.Intent data) {
        Uri uri = data.getData();
        String type = data.getType();
        try {
            // Only file: URIs whose Intent type contains "image/" are converted; content: URIs and
            // other types are returned unchanged. A null type throws inside the try, which also
            // keeps the original URI.
            if ("file".equals(uri.getScheme()) && type.contains("image/")) {
                String path = uri.getEncodedPath();
                if (path != null) {
                    path = Uri.decode(path);
                    ContentResolver cr = activity.getContentResolver();
                    StringBuffer buff = new StringBuffer();
                    buff.append("(").append(MediaStore.Images.ImageColumns.DATA).append("=")
                            .append("?").append(")");
                    // Looks up the media-store row whose DATA equals the decoded path, binding it
                    // as a selection argument rather than splicing it into the query.
                    Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, buff.toString(), new String[]{path}, null);
                    int index = 0;
                    // If several rows match, the last ID wins; with no match the index stays 0,
                    // which means no conversion.
                    for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                        index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    }
                    cur.close();
                    if (index != 0) {
                        // Builds a content URI from the media ID, so apps that cannot read file:
                        // paths can still open the image.
                        Uri uri_temp = Uri.parse("content://media/external/images/media/" + index);
                        if (uri_temp != null) {
                            uri = uri_temp;
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return uri;
    }

    /**
     * 获取拍照文件
     */
    public static File gettakePhotoPath(Activity context) {
        // The directory is created only when external storage is reported present; otherwise the
        // method toasts and returns null.
        File filePath = new File(FileUtil.DIR_BASE + "/LyjDownload");
        if (DeviceUtil.existSDCard()) {
            boolean canWirte = FileUtil.mkdirs(filePath);
            // The name has one-second resolution ("IMG" + yyyyMMddHHmmss + ".jpg"), so two calls
            // in the same second give the same file.
            String fileType = "IMG" + TimeUtil.format(new Date(), "yyyyMMddHHmmss") + ".jpg";
            if (canWirte) {
                return new File(filePath, fileType);
            }
        } else {
            toast(context, "没有存储，暂时无法拍照", 0);
            return null;
        }
        // Reached only when the directory could not be created, which the toast attributes to
        // storage permission.
        toast(context, "拍照功能调取失败，请检查存储权限", 0);
        return null;
    }


    /**
     * 判断服务是否开启
     *
     * @return
     */
    public static boolean isServiceWork(Context mContext, String serviceName) {
        boolean isWork = false;
        ActivityManager myAM = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Scans up to 40 running services for an exact class-name match; on Android 8.0 and later
        // only the caller's own services are listed.
        List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(40);
        if (myList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < myList.size(); i++) {
            String mName = myList.get(i).service.getClassName().toString();
            if (mName.equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }

    public static boolean hasSimCard(Context aContext) {

        TelephonyManager tm = (TelephonyManager) aContext.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = tm.getSimState();
        boolean result;
        // Only SIM_STATE_ABSENT and SIM_STATE_UNKNOWN count as no SIM; locked states such as PIN
        // required count as present.
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                result = false; // 没有SIM卡
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                result = false;
                break;
            default:
                result = true;
                break;
        }
        return result;
    }

    public static Uri createImageUri() {
        // 判断是否存在SD卡
        String status = Environment.getExternalStorageState();
        ContentResolver contentResolver = BaseApplication.getInstance().getContentResolver();
        // Inserts an empty image row into external media when storage is mounted, otherwise into
        // internal media. It returns the new row's content URI, typically as a camera output
        // target, or whatever insert returns on failure.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } else {
            return contentResolver.insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
        }
    }


    /**
     * 二手房，新房 收费标准城市code
     */
    public static String getRXJF_P_ByAreaCode(String areaCode) {
        // Maps a fixed set of city codes to index strings "0" to "9"; an empty or unlisted code
        // gives "".
        if (TextUtils.isEmpty(areaCode)) {
            return "";
        } else if (areaCode.equals("000003")) {
            return "0";
        } else if (areaCode.equals("000021")) {
            return "1";
        } else if (areaCode.equals("000035")) {
            return "2";
        } else if (areaCode.equals("000045")) {
            return "3";
        } else if (areaCode.equals("000048")) {
            return "4";
        } else if (areaCode.equals("000060")) {
            return "5";
        } else if (areaCode.equals("002812")) {
            return "6";
        } else if (areaCode.equals("002811")) {
            return "7";
        } else if (areaCode.equals("002813")) {
            return "8";
        } else if (areaCode.equals("002806")) {
            return "9";
        } else if (areaCode.equals("002806")) {
            return "10";
        } else {
            return "";
        }
    }

    /**
     * 用户拨打电话保存记录
     */
    public static void saveUserConsultInfo(String workNo) {
        // A blank work number sends nothing; otherwise the call is fire-and-forget, since both
        // callbacks are empty.
        if (TextUtils.isEmpty(workNo)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("workerNo", workNo);
        // The parameters pass through VerifyUtil.getKeyMap before the request is made.
        Util.request("/stewardnew/common/saveConsultRecord", VerifyUtil.getKeyMap(BaseApplication.getInstance(), map),
                new CommonResultCallback<Result>(Result.class) {
                    @Override
                    public void onResult(Result result) {

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }
                });
    }

    /**
     * 注册获取乐乐券
     */
    public static void registerGetLeLeQuan(final OnRequestCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        // Sends only the current city code; a null callBack is allowed and simply drops the
        // outcome.
        Util.request("/happyTicket/registerTicket", map, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                if (callBack != null) {
                    // The typed Result is converted back into a JSON string, so every
                    // OnRequestCallBack gets the same String form; a null result is passed on as
                    // null.
                    callBack.onResult(result != null ? JSON.toJSONString(result) : null);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (callBack != null) {
                    callBack.onError(call, e);
                }
            }
        });
    }

    /**
     * 查询乐乐券
     */
    public static void queryLeLeQuanList(final OnRequestCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        // Parsed as LeLeQuanListResult and returned to the caller as JSON through the callback,
        // like registerGetLeLeQuan.
        Util.request("/happyTicket/tickets", map, new CommonResultCallback<LeLeQuanListResult>(LeLeQuanListResult.class) {
            @Override
            public void onResult(LeLeQuanListResult result) {
                if (callBack != null) {
                    callBack.onResult(result != null ? com.alibaba.fastjson.JSON.toJSONString(result) : null);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (callBack != null) {
                    callBack.onError(call, e);
                }
            }
        });
    }

    /**
     * 跳转本地应用市场
     *
     * @param packageName
     * @param marketPackageName
     */
    private static void launchAppDetail(Context context, String packageName, String marketPackageName) {
        try {
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPackageName)) {
                intent.setPackage(marketPackageName);
            }
            // NEW_TASK is added because the context may not be an Activity; any launch failure,
            // such as no store handling the URI, is only logged.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断手机是否安装了该应用商店
     *
     * @param packageName
     * @return
     */
    private static boolean isAvilible(Context context, String packageName) {
        // Rebuilds the whole installed-package list on each call, so goToAppMarket can query the
        // package list up to eleven times.
        PackageManager pm = context.getPackageManager();
        /** 获取到手机应用程序包的集合 */
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        List<String> stringList = new ArrayList<>();
        if (packages != null) {
            /** 循环遍历应用包集合 */
            for (int i = 0; i < packages.size(); i++) {
                /** 取得应用信息 */
                stringList.add(packages.get(i).packageName);
            }
        }
        return stringList.contains(packageName);
    }

    public static void goToAppMarket(Context context) {
        List<String> marketNames = new ArrayList<>();
        marketNames.add("com.huawei.appmarket");
        marketNames.add("com.xiaomi.market");
        marketNames.add("com.oppo.market");
        marketNames.add("com.bbk.appstore");
        marketNames.add("com.tencent.android.qqdownloader");
        marketNames.add("com.qihoo.appstore");
        marketNames.add("com.baidu.appsearch");
        marketNames.add("com.wandoujia.phoenix2");
        marketNames.add("com.dragon.android.pandaspace");
        marketNames.add("com.hiapk.marketpho");
        marketNames.add("com.tencent.qqpimsecure");
        // Opens the first installed store in list order. Only when the last entry is also missing
        // does it open the download web page, so that page is shown only when none of the stores
        // is installed.
        for (int i = 0; i < marketNames.size(); i++) {
            if (isAvilible(context, marketNames.get(i))) {
                launchAppDetail(context, context.getPackageName(), marketNames.get(i));
                break;
            } else {
                if (i == marketNames.size() - 1) {
                    Uri uri = Uri.parse("https://download.example/app/download.html");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                }
            }
        }
    }
    /**
     * 分手付查询范围
     * 深圳  两百万以内
     * 广州  100万以内
     * 上海  两百万以内
     * 其他100万以内
     */
    public static String getStrDiShouFu(){
        // Two of the named cities get a range up to 2,000,000 and every other city gets up to
        // 1,000,000, returned as "min-max" text. A null city name throws.
        String city = AppSettingUtil.getCity(BaseApplication.getInstance());
        if(city.equals("深圳")){ //深圳
            return "0-2000000";
        } else if(city.equals("广州")){ //广州
            return "0-1000000";
        } else if(city.equals("上海")){ //上海
            return "0-2000000";
        }
        return "0-1000000";
    }

    /**
     * 按0.5向上取整计算滑动条的分数
     * @param score
     * @return
     */
    public static float getStarNum(float score){
        // Splits off the whole part by truncating toward zero and rounds any fraction up to the
        // next half step. For example, 3.0 stays 3.0, 3.2 and 3.5 give 3.5, and 3.7 gives 4.0.
        float intvalue = (int)score;
        float f = score - intvalue;
        if (f == 0) {
            return score;
        }else if(f<=0.5){//小数部分不超过0.5的划分为0.5
            score = intvalue + 0.5f;
        }else if(f>0.5){
            score = intvalue + 1;
        }
        return score;
    }
}
