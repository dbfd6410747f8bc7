/*
 * Builds a full image URL from a possibly relative path and Api.IMAGE_HOST.
 */
package com.garraro.android.butler.utils;

import com.belrario.common.http.Api;

/**
 * 旧版房源标签、图片地址的工具
 */
public class TagViewUtils {

	/** 图片地址：已是完整地址时原样返回，相对路径加上图片服务器地址，空时返回"" */
	public static String formatImageUrl(String url) {
		if (url == null || url.length() == 0) {
			return "";
		}
		if (url.startsWith("http")) {
			return url;
		}
		String host = Api.IMAGE_HOST == null ? "" : Api.IMAGE_HOST;
		// Exactly one slash joins the two parts: host "h" with "a.jpg" gives "h/a.jpg", and with
		// "/a.jpg" also gives "h/a.jpg".
		return url.startsWith("/") || host.endsWith("/") ? host + url : host + "/" + url;
	}
}
