/*
 * Serves as the object a WebView exposes to page JavaScript, and Android runs the
 * @JavascriptInterface calls on a WebView background thread. Most methods turn a call into a
 * HousePriceWebViewEvent posted on the default EventBus for subscribers to act on. Its type is 1
 * for the share overloads, 2 for agent details, 3 for the house list and 4 for coordinates. The
 * rest navigate directly by route path. One shared instance holds the context used for login
 * checks and the listener given to the half-screen login, so setLoginResultListener must run
 * before runOnEntrustSold for that listener to get the result.
 */
package com.garraro.android.butler.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.entity.ToHouseDetailBean;
import com.belrario.common.event.HousePriceWebViewEvent;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;

import org.greenrobot.eventbus.EventBus;

/**
 * usage: JavaScript调用本地方法
 */
public class InJavaScript {

    /**
     * Set to TYPE_ENTRUST_SOLD when runOnEntrustSold has to send the user to log in; nothing here
     * resets it.
     */
    public int loginType;
    public static final int TYPE_ENTRUST_SOLD = 4;

    /**
     * Passed to goToHalfLogin; null until setLoginResultListener is called.
     */
    private LoginResultManager.LoginResultListener mLoginResultListener;
    private static InJavaScript instance;
    /**
     * Read by isLogin and runOnEntrustSold; replaced by each getInstance(Context) call with a
     * non-null context.
     */
    private Context context;

    /**
     * Creates one shared instance on first use. Later getInstance(Context) calls return that
     * instance and give it their argument as its context when the argument is not null.
     */
    public static InJavaScript getInstance() {
        if (instance == null) {
            instance = new InJavaScript();
        }
        return instance;
    }

    public static InJavaScript getInstance(Context context) {
        if (instance == null) {
            instance = new InJavaScript(context);
        } else if (context != null) {
            instance.context = context;
        }
        return instance;
    }

    public InJavaScript() {
    }

    public InJavaScript(Context context) {
        this.context = context;
    }

    /**
     * JS掉用分享 自定义title 和 图片
     *
     * @param title     标题
     * @param desc      描述
     * @param targetUrl 链接
     * @param icon      图标
     */
    @JavascriptInterface
    public void runOnAndroidShare(String title, String desc, String targetUrl, String icon) {
        // Only this overload sets title and icon; the other two share overloads leave them unset.
        HousePriceWebViewEvent event = new HousePriceWebViewEvent();
        event.type = 1;
        event.title = title;
        event.desc = desc;
        event.targetUrl = targetUrl;
        event.icon = icon;
        EventBus.getDefault().post(event);
    }

    /**
     * JS掉用分享 不自定义title 和 图片
     */
    @JavascriptInterface
    public void runOnAndroidShare(String desc, String targetUrl) {
        HousePriceWebViewEvent event = new HousePriceWebViewEvent();
        event.type = 1;
        event.desc = desc;
        event.targetUrl = targetUrl;
        EventBus.getDefault().post(event);
    }

    /**
     * JS掉用分享 带短信短链接
     */
    @JavascriptInterface
    public void runOnAndroidShare(String desc, String targetUrl, String smsShortUrl) {
        HousePriceWebViewEvent event = new HousePriceWebViewEvent();
        event.type = 1;
        event.desc = desc;
        event.targetUrl = targetUrl;
        event.smsShortUrl = smsShortUrl;
        EventBus.getDefault().post(event);
    }

    /**
     * JS掉用-- 经纪人详情
     *
     * @param workerId   员工ID
     * @param workerName 员工名称
     */
    @JavascriptInterface
    public void runOnAndroidAgentDetails(String workerId, String workerName) {
        HousePriceWebViewEvent event = new HousePriceWebViewEvent();
        event.type = 2;
        event.workerId = workerId;
        event.workerName = workerName;
        EventBus.getDefault().post(event);
    }

    /**
     * JS掉用-- 跳转到搜房的房源列表
     *
     * @param searchTypeStr 1:本市 2：城区 3：商圈  4：楼盘
     */
    @JavascriptInterface
    public void runOnAndroidResoldList(String searchTypeStr, String city, String area, String place, String baseInfoId) {
        HousePriceWebViewEvent event = new HousePriceWebViewEvent();
        event.type = 3;
        // Null or non-numeric text is ignored and no event is posted. A value
        // outside 1 to 4 still posts the event, with only type and searchType set.
        try {
            event.searchType = Integer.valueOf(searchTypeStr);
        } catch (NumberFormatException e) {
            return;
        }
        // For "3" the event carries city, area and place, and baseInfoId is dropped; for "4" city
        // and baseInfoId are sent, and area and place are not.
        switch (event.searchType) {
            case 1:// 本市
                event.city = city;
                break;
            case 2:// 城区
                event.city = city;
                event.area = area;
                break;
            case 3:// 商圈
                event.city = city;
                event.area = area;
                event.place = place;
                break;
            case 4:// 楼盘
                event.city = city;
                event.baseInfoId = baseInfoId;
                break;
        }
        EventBus.getDefault().post(event);
    }

    /**
     * js 判断登录
     */
    @JavascriptInterface
    public boolean isLogin() {
        // With no context this answers false without asking UserInfoUtil.
        return context != null ? UserInfoUtil.isLogin(context) : false;
    }

    @JavascriptInterface
    public void postLatLngToAndroid(String lng, String lat) {
        HousePriceWebViewEvent event = new HousePriceWebViewEvent();
        event.type = 4;
        event.lng = lng;
        event.lat = lat;
        EventBus.getDefault().post(event);
    }

    @JavascriptInterface
    public void runOnEstimateHousePrice() {
        // Opens the route with no extras.
        ArouteGoActivityUtil.goToActivity("/house/estimate");
    }

    /**
     * js 二手房搜索
     */
    @JavascriptInterface
    public void runOnEsfListWithLpId(String keyword, String comId) {
        Bundle bundle = new Bundle();
        // Null or empty values are left out of the bundle, so the result page sees a missing key
        // rather than an empty string; houseType is always the ESF value as text.
        if (!TextUtils.isEmpty(keyword)) {
            bundle.putString("keyword", keyword);
        }
        if (!TextUtils.isEmpty(comId)) {
            bundle.putString("comId", comId);
        }
        bundle.putString("houseType", HouseSourceType.ESF.getValue() + "");
        ArouteGoActivityUtil.goToActivity("/house/searchHouseResult", bundle);
    }

    /**
     * Only stores the listener; it takes effect the next time runOnEntrustSold starts a login.
     */
    public void setLoginResultListener(LoginResultManager.LoginResultListener loginResultListener) {
        this.mLoginResultListener = loginResultListener;
    }

    /***
     * js 卖房发现房源（买房卖房）
     */
    @JavascriptInterface
    public void runOnEntrustSold() {
        // When logged in, open the entrust page with type 2. Otherwise remember TYPE_ENTRUST_SOLD
        // and open the half-screen login, passing the context only when it is an Activity and null
        // in every other case.
        if (UserInfoUtil.isLogin(context)) {
            ArouteGoActivityUtil.getPostcard("/home/ReleaseEntrust").withInt("type", 2).navigation();
        } else {
            loginType = TYPE_ENTRUST_SOLD;
            if (context != null && context instanceof Activity) {
                LoginResultManager.getInstance().goToHalfLogin(mLoginResultListener, (Activity) context, "",
                        "");
            } else {
                LoginResultManager.getInstance().goToHalfLogin(mLoginResultListener, null, "",
                        "");
            }
        }
    }

    /**
     * js 跳转到新房详情
     */
    @JavascriptInterface
    public void runNativeXfDetail(String _params) {
        // If parsing yields null nothing opens; otherwise the detail page gets houseType "3" and
        // the bean's targetId as houseId.
        ToHouseDetailBean bean = JSON.parseObject(_params, ToHouseDetailBean.class);
        if (bean != null) {
            Bundle bundle = new Bundle();
            bundle.putString("houseType", "3");
            bundle.putString("houseId", bean.targetId);
            ArouteGoActivityUtil.goToActivity("/house/xfDetail", bundle);
        }
    }

}
