/*
 * Static helpers that turn raw image paths into full URLs, format decimal numbers for display and
 * fill a thumbnail size template from the app setting; the methods are independent and keep no
 * state.
 */
package com.belrario.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.belrario.common.http.Api;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class PictureConfigUtil {
    /**
     * 获得一配置好的图片地址
     */
    public static String getImageUrl(String url) {
        StringBuilder dealUrl;
        // A null URL gives "". Any string not starting with "http" (so "https" is kept as well) is
        // treated as relative and prefixed with Api.IMAGE_HOST, e.g. "a/b.jpg" becomes IMAGE_HOST
        // + "a/b.jpg".
        if (url == null) dealUrl = new StringBuilder("");
        else if (!url.startsWith("http"))
            dealUrl = new StringBuilder(Api.IMAGE_HOST).append(url);
        else {
            dealUrl = new StringBuilder(url);
        }
        return dealUrl.toString();
    }

    /**
     * 获得图片地址，为null时返回空串
     */
    public static String getNoSYImageUrl(String url) {
        StringBuilder dealUrl;
        if (url == null) dealUrl = new StringBuilder("");
        else dealUrl = new StringBuilder(url);
        return dealUrl.toString();
    }

    /**
     * 获得图片地址，为null时返回空串
     */
    public static String getDealImageUrl(String url) {
        StringBuilder dealUrl;
        if (url == null) dealUrl = new StringBuilder("");
        else dealUrl = new StringBuilder(url);
        return dealUrl.toString();
    }

    /**
     * 去掉地址中的"_sy"标记，为null时返回图片主机地址
     */
    public static String getDelImageUrl(String url) {
        StringBuilder dealUrl;
        if (url == null) dealUrl = new StringBuilder(Api.IMAGE_HOST);
        else
            dealUrl = new StringBuilder(url.contains("_sy.") ? url.replace("_sy.", ".") : url);
        return dealUrl.toString();
    }

    public static String formantDot(double p) {
        if (0 == p) return "0";
        String result;
        //格式为0.00 整数部分不为0 所以不显示0
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.US);
        // Values below 1 need the "0.00" pattern so 0.5 prints "0.50" rather than ".50"; larger
        // values already show integer digits. US symbols keep "." as the separator, which the
        // stripping below depends on.
        DecimalFormat format = p < 1 ? new DecimalFormat("0.00", symbols) : new DecimalFormat(".00", symbols);
        result = format.format(p);
        if (result.indexOf(".") > 0) {
            // Trailing zeros go first, then a bare dot: 3.0 → "3.00" → "3." → "3", and 12.5 →
            // "12.50" → "12.5".
            result = result.replaceAll("0+?$", "");//去掉后面无用的零
            result = result.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点
        }
        return result;
    }

    /**
     * 获得一配置好的图片请求地址
     */
    public static String getImageConfig(Context context) {
        String config = AppSettingUtil.getImgThumbnail(context);
        // The placeholders are filled with 120dp and 90dp converted to pixels; an empty or missing
        // setting yields "".
        return !TextUtils.isEmpty(config) ? config.replace("{wide}",
                DeviceUtil.dpToPx(120) + "").replace("{high}", DeviceUtil.dpToPx(90) + "") : "";
    }
}
