/*
 * Assembles ShareInfo objects for several kinds of shared content: a price page with an inline
 * image, a news item, a web page, a customer page and a topic page. Each method fills target link,
 * title, summary, app name, site and a logo resource. The methods are independent static helpers
 * with no shared state; they differ mainly in how the summary falls back when a description is
 * missing and in whether an image is attached.
 */
package com.garraro.android.butler.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.entity.FindListEntity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.event.HousePriceWebViewEvent;
import com.belrario.common.utils.FileUtil;
import com.belrario.mobile.share.model.ShareInfo;

public class ShareUtil {

    /**
     * Decodes event.icon as base64, dropping a PNG data-URI prefix if present, writes the bytes to
     * an external file and attaches that file's path as the local image. A null icon throws
     * NullPointerException before anything is written.
     */
    public static ShareInfo getPriceShareInfo(HousePriceWebViewEvent event, Context context) {
        ShareInfo shareInfo = new ShareInfo();
        String imgString = event.icon;
        String imgPrefix = "data:image/png;base64,";
        if (event.icon.indexOf(imgPrefix) != -1) {
            imgString = imgString.replace(imgPrefix, "");
        }
        byte[] buffer = Base64.decode(imgString.getBytes(), Base64.DEFAULT);
        String filePath = FileUtil.writeExternalFile(context, "priceImg.png", buffer);
        shareInfo.setTargetUrl(event.targetUrl);
        shareInfo.setTitle(event.title);
        shareInfo.setAppName("示例应用");
        shareInfo.setLocalImageUrl(filePath);
        shareInfo.setResource(R.mipmap.ic_share_logo);
        shareInfo.setSite("https://www.homeshare.example/");
        // Two spaces separate the description from the link.
        shareInfo.setSummary(event.desc + "  " + event.targetUrl);
        return shareInfo;
    }

    /**
     * The image URL is set only when non-empty; the summary joins description and link with no
     * separator.
     */
    public static ShareInfo getNewsShareInfo(FindListEntity entity) {
        ShareInfo shareInfo = new ShareInfo();
        if (!TextUtils.isEmpty(entity.imgUrl)) {
            shareInfo.setImageUrl(entity.imgUrl);
        }
        shareInfo.setTargetUrl(entity.showUrl);
        shareInfo.setTitle(entity.title);
        shareInfo.setAppName("示例应用");
        shareInfo.setResource(R.mipmap.ic_share_logo);
        shareInfo.setSite("https://www.homeshare.example/");
        shareInfo.setSummary(entity.description + entity.showUrl);
        return shareInfo;
    }

    public static ShareInfo getWebInfo(String url, String title, String description) {
        ShareInfo shareInfo = new ShareInfo();
        // Formatting with %s turns a null url into the text null rather than leaving the target
        // null.
        shareInfo.setTargetUrl(String.format("%s", new Object[]{url}));
        shareInfo.setTitle(title);
        if (!TextUtils.isEmpty(description)) {
            shareInfo.setSummary(description);
        } else {
            shareInfo.setSummary(title + String.format("%s", new Object[]{url}));
        }

        shareInfo.setAppName("示例应用");
        shareInfo.setResource(R.mipmap.ic_share_logo);
        shareInfo.setSite("https://www.homeshare.example/");
        return shareInfo;
    }

    /**
     * Builds the same fields as getWebInfo, plus an image URL when imgurl is non-empty.
     */
    public static ShareInfo getHouseCustmerInfo(String url, String title, String description, String imgurl) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setTargetUrl(String.format("%s", new Object[]{url}));
        shareInfo.setTitle(title);
        if (!TextUtils.isEmpty(description)) {
            shareInfo.setSummary(description);
        } else {
            shareInfo.setSummary(title + String.format("%s", new Object[]{url}));
        }

        if (!TextUtils.isEmpty(imgurl)) {
            shareInfo.setImageUrl(imgurl);
        }

        shareInfo.setAppName("示例应用");
        shareInfo.setResource(R.mipmap.ic_share_logo);
        shareInfo.setSite("https://www.homeshare.example/");
        return shareInfo;
    }

    /**
     * Unlike the other methods, takes the app name from the app_name string resource and uses the
     * launcher icon as its resource.
     */
    public static ShareInfo getZhuanTiShareInfo(String title, String description, String targetUrl, String img) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setAppName(BaseApplication.getInstance().getResources().getString(R.string.app_name));
        shareInfo.setTitle(title);
        // 以source=app结尾的链接去掉最后一个?及其后的参数
        if (!TextUtils.isEmpty(targetUrl)&&targetUrl.endsWith("source=app")&&targetUrl.lastIndexOf("?") >= 0 ) {
            targetUrl = targetUrl.substring(0,targetUrl.lastIndexOf("?"));
        }
        // A description that already contains the cleaned link is used unchanged; otherwise the
        // link is appended after a space, to the title when the description is empty.
        if (!TextUtils.isEmpty(description) && description.contains(targetUrl)) {
            shareInfo.setSummary(description);
        } else {
            shareInfo.setSummary(TextUtils.isEmpty(description) ? title + " " + targetUrl : description + " " + targetUrl);
        }
        if (!TextUtils.isEmpty(img)) {
            shareInfo.setImageUrl(img);
        }
        shareInfo.setTargetUrl(targetUrl);
        shareInfo.setSite("https://www.homeshare.example/");
        shareInfo.setResource(R.mipmap.ic_launcher);
        return shareInfo;
    }

}
