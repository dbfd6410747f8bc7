/*
 * Static helpers shared across the app: toasts shown at once or posted to the main thread, a tag
 * list built from Consts.userTags, city and network checks, window dimming, and the logout path.
 * reLogin inspects a server error code and, on ERRORCODE, calls cleanLoginInfo, which signs out of
 * the web session through a throwaway WebView, logs out of chat and user storage, finishes
 * activities and broadcasts the logout. Guess-you-like data is cached in MMKV under a per-city
 * key. A one-time activation event copies JSON fields from the clipboard, and two functions round
 * ratings to half steps.
 */
package com.garraro.android.butler.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.http.SslError;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.garraro.android.butler.JJSApplication;
import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.entity.UserCollectionTagEntity;
import com.garraro.android.butler.ui.user.utils.TextUtil;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.constant.Consts;
import com.belrario.common.entity.LookhouseReceiveLoginOutEvent;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.http.Api;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.JJSToast;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.FinishActivityManager;
import com.belrario.common.utils.manager.LoginOutManager;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.datastatistics.InfoSharedPref;
import com.belrario.mobile.datastatistics.entity.EventID;
import com.belrario.mobile.datastatistics.entity.extra.JH0001;
import com.ralravik.lyj.chat.utils.ChatHelper;
import com.ralravik.lyj.searchhouse.event.HomePagerULikeDataResult;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtil {

    /**
     * Server error code that reLogin treats as requiring the local login to be cleared and a fresh
     * login to be shown.
     */
    public static final String ERRORCODE = "S-008";

    /**
     * 通用提示
     */
    public static void toast(Context context, final String notice, final int type) {
        JJSToast.makeText(context, notice, type, 1500).show(0);
    }

    /**
     * 非ui线程提示
     */
    public static void toast(final Context context, final String notice, final int type, int delay) {
        // The Runnable is posted to the context's main looper after delay milliseconds, so this
        // overload can be called from a background thread.
        new Handler(context.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                JJSToast.makeText(context, notice, type, 1500).show(0);
            }
        }, delay);
    }
    /**
     * Maps each code 1 to 6 in Consts.userTags to a tag entity, skips unknown codes, and sorts by
     * order. For example, codes [5, 1] give orders 3 and 1, so code 1 comes first. It returns
     * null, not an empty list, when there are no tags or none match.
     */
    public static List<UserCollectionTagEntity> getUserShowTags() {
        if (Consts.userTags != null && Consts.userTags.size() > 0) {
            List<UserCollectionTagEntity> list = new ArrayList<>();
            for (int i = 0; i < Consts.userTags.size(); i++) {
                int tags = Consts.userTags.get(i);
                if (tags == 1) {
                    UserCollectionTagEntity entity = new UserCollectionTagEntity();
                    entity.houseType = 2;
                    // A positive cutPrice puts the amount into the label through
                    // HouseUtil.formantDot; otherwise a generic price-cut label is used.
                    if (Consts.cutPrice > 0) {
                        entity.name = String.format("降%s万", HouseUtil.formantDot(Consts.cutPrice));
                    } else {
                        entity.name = "降价";
                    }
                    entity.order = 1;
                    entity.type = tags;
                    list.add(entity);
                } else if (tags == 2) {
                    UserCollectionTagEntity entity = new UserCollectionTagEntity();
                    entity.houseType = 2;
                    entity.name = null;
                    entity.order = 6;
                    entity.type = tags;
                    list.add(entity);
                } else if (tags == 3) {
                    UserCollectionTagEntity entity = new UserCollectionTagEntity();
                    entity.houseType = 1;
                    entity.name = "降价";
                    entity.order = 2;
                    entity.type = tags;
                    list.add(entity);
                } else if (tags == 4) {
                    UserCollectionTagEntity entity = new UserCollectionTagEntity();
                    entity.houseType = 3;
                    entity.name = "惠";
                    entity.order = 4;
                    entity.type = tags;
                    list.add(entity);
                } else if (tags == 5) {
                    UserCollectionTagEntity entity = new UserCollectionTagEntity();
                    entity.houseType = 4;
                    entity.name = "笋";
                    entity.order = 3;
                    entity.type = tags;
                    list.add(entity);
                } else if (tags == 6) {
                    UserCollectionTagEntity entity = new UserCollectionTagEntity();
                    entity.houseType = 4;
                    entity.name = "";
                    entity.order = 5;
                    entity.type = tags;
                    list.add(entity);
                }
            }
            if (list.size() > 0) {
                Collections.sort(list, new Comparator<UserCollectionTagEntity>() {//调用Collections.sort方法，将其按照升序排序
                    @Override
                    public int compare(UserCollectionTagEntity o1, UserCollectionTagEntity o2) {
                        // Subtraction cannot overflow because every order assigned above is
                        // between 1 and 6.
                        return o1.order - o2.order;
                    }
                });
                return list;
            }
        }
        return null;
    }


    /**
     * 判断列表是否为空
     */
    public static boolean isEmpty(Collection c){
        return c == null || c.isEmpty();
    }

    /*当前城市是否属于这十个城市*/
    public static boolean isTenCity() {
        // Uses String.contains on the joined INTEN_CITY string, so the city number is matched as a
        // substring, not against a list of entries.
        return INTEN_CITY.contains(AppSettingUtil.getCityNo(BaseApplication.getInstance()));
    }

    /**
     * 设置Aacitivity透明度
     *
     * @param alpha 1.0f为不透明，0.0f为透明
     */
    public static void setAttributes(Context context, float alpha) {
        // The context must be an Activity or the cast throws. The alpha applies to the whole
        // window.
        WindowManager.LayoutParams params = ((Activity) context).getWindow()
                .getAttributes();
        params.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(params);
    }

    /**
     * Comma-separated entries, each a city name followed by a six-digit number.
     */
    private static final String INTEN_CITY = "深圳000002," + "东莞000119," + "惠州000120,"
            + "中山000121," + "珠海000122," + "江门000123,"
            + "广州001187," + "佛山000600," + "清远002106,"
            + "肇庆002126";


    public static boolean isNetWorkAvailable() {
        if (!NetUtils.isNetWorkConnected(JJSApplication.applicationContext)) {
            // When offline, shows the unavailable-network toast with type 2 before returning
            // false.
            toast(JJSApplication.applicationContext, JJSApplication.applicationContext.getString(R.string.network_isnot_available),
                    2);
            return false;
        }
        return true;
    }

    public interface OnDoSelfActionListener {
        void onDoSelfAction();
    }

    /**
     * A toast is always shown first, using message or the generic load-error string. After that,
     * only ERRORCODE triggers cleanLoginInfo and the half-login screen; any other code runs the
     * caller's listener if one is given.
     */
    public static void reLogin(LoginResultManager.LoginResultListener loginResultListener, Activity context, String errorCode, String message, OnDoSelfActionListener listener) {
        if (!TextUtil.isEmpty(message)) {
            toast(context, message, 0);
        } else {
            toast(context, context.getResources().getString(R.string.load_data_error), 0);
        }
        if (!TextUtils.isEmpty(errorCode) && errorCode.equals(ERRORCODE)) {
            cleanLoginInfo();
            LoginResultManager.getInstance().goToHalfLogin(loginResultListener, context, "", "");
        } else {
            if (listener != null) {
                listener.onDoSelfAction();
            }
        }
    }


    /**
     * 判断string是否为空
     */
    public static boolean isEmpty(String str) {
        // Besides null and empty, the literal strings "null" and "NULL" count as empty; other
        // casings such as "Null" do not.
        if (str == null || str.length() == 0 ) {
            return true;
        } else if ("".equals(str)) {
            return true;
        } else if ("null".equals(str)) {
            return true;
        } else if ("NULL".equals(str)) {
            return true;
        }
        return false;
    }

    /**
     * 好房带客经纪人登录退出
     */
    public static void houseCustmerLoginOut(Context context) {
        // Built on the application context so the sign-out request does not depend on any
        // activity; the context argument is not used.
        WebView webView = new WebView(JJSApplication.applicationContext);
        CommonUtils.setWebViewSettings(webView);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.loadUrl(Api.WAPS_HOST + "/common/signOut");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                // Destroy is posted, not called directly, so it runs after this callback returns
                // and the WebView is no longer in use.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.destroy();
                    }
                });
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading any redirect target itself.
                return true;
            }

        });
    }


    /**
     * 退出登录的操作的最底一层的操作
     */
    public static void cleanLoginInfo() {
        //清空是否为新用户的记录
        AppSettingUtil.setIsNewUser(false);
        // Logout steps run in this order: web sign-out, chat logout, clearing user info, finishing
        // activities of type 1. The event and the LoginOutManager notification are posted only
        // after all of these calls.
        houseCustmerLoginOut(BaseApplication.getInstance());
        ChatHelper.getInstance().logout();
        UserInfoUtil.loginOut(BaseApplication.getInstance());
        FinishActivityManager.getInstance().cleanTypeActivity(1);

        EventBus.getDefault().post(new LookhouseReceiveLoginOutEvent());
        LoginOutManager.getInstance().notification();
    }



    /**
     * 读取按城市缓存的猜你喜欢数据
     */
    public static HomePagerULikeDataResult.ULikeData decodeGuessLike() {
        try {
            // The key is the current city plus guessLike_str, so each city has its own cache; a
            // missing key decodes to an empty string, and any parse exception returns null.
            return JSON.parseObject(MMKV.defaultMMKV().decodeString(AppSettingUtil.getCity(BaseApplication.getInstance()) + guessLike_str, ""), HomePagerULikeDataResult.ULikeData.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 猜你喜欢
     */
    private static final String guessLike_str = "guessLike_str";

    public static void encodeGuessLike(HomePagerULikeDataResult.ULikeData uLikeDatas) {
        try {
            // Null data is stored as an empty string, which clears the entry for the current city;
            // encoding errors are swallowed.
            MMKV.defaultMMKV().encode(AppSettingUtil.getCity(BaseApplication.getInstance()) + guessLike_str, uLikeDatas == null ? "" : JSON.toJSONString(uLikeDatas));
        } catch (Exception e) {

        }
    }

    /**
     * 检查是否第一次激活-统计
     */
    public static void checkJiHuoEvent() {
        // Runs only while InfoSharedPref.isFirstJiHuo() is false and calls setFirstJiHuo after
        // sending, so the activation event is sent at most once unless that flag is reset.
        if (!InfoSharedPref.isFirstJiHuo()) {
            JH0001 jh0001 = new JH0001();
            jh0001.channel = InfoSharedPref.getChannel();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("channel", jh0001.channel);
                putInCopyParam(jsonObject);
            } catch (JSONException e) {
                // A JSONException is only printed; the event is still sent with whatever fields
                // were put.
                e.printStackTrace();
            }
            DSAgent.onEvent(EventID.JH0001, jsonObject);
            InfoSharedPref.setFirstJiHuo();
        }
    }

    private static void putInCopyParam(JSONObject jsonObject) {
        try {
            // Any failure here, such as no clip, non-text or non-JSON content, or a missing key,
            // is swallowed. Because all five values are read before any is put, either all of them
            // are copied or none is.
            ClipboardManager cm = (ClipboardManager) BaseApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData cd = cm.getPrimaryClip();
            String s = cd.getItemAt(0).getText().toString();
            if (!TextUtils.isEmpty(s)) {
                JSONObject jsonobject = new JSONObject(s);
                String evk = jsonobject.getString("evk");

                String loc = jsonobject.getString("loc");

                String ref = jsonobject.getString("ref");

                String cookieId = jsonobject.getString("cookieID");

                String ip = jsonobject.getString("IP");
                jsonObject.put("evk", evk);
                jsonObject.put("loc", loc);
                jsonObject.put("ref", ref);
                jsonObject.put("cookieID", cookieId);
                jsonObject.put("IP", ip);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 将满分为5的值转格式化为判断值为0.5倍数的数
     */
    public static float getStarLevel(final float f){
        // Values at or below 0 or above 5 return 5. Otherwise a fraction above 0.5 rounds up, 0
        // stays, and any other fraction becomes 0.5: 3.2 gives 3.5, 3.5 stays 3.5, and 3.7 gives
        // 4.
        if (f<=0||f>5) return 5;
        int partFront = (int) f;
        float partLater = f-partFront;
        if (partLater>0.5) partLater=1f;
        else if (partLater==0) partLater=0;
        else partLater=0.5f;
        return partFront+partLater;
    }
    /*
    获取星星的个数；
     */
    public static float getStarNum(float f){
        int partFront = (int) f;
        // For f at or above 1 the remainder is the fractional part: 2.3 gives 0.3, so 2.5 is
        // returned, and 4.0 returns 4.0. For f below 1 the divisor is 0, the float remainder is
        // NaN, every comparison fails and f comes back unchanged.
        float partLater = f%partFront;
        if (partLater==0) return f;
        if (partLater<=0.5) return partFront+0.5f;
        if (partLater>0.5) return partFront+1f;
        return f;
    }
}
