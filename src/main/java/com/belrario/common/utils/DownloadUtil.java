/*
 * Takes a file name from the text after a URL's last slash, falling back to the current
 * millisecond time when that text is empty, and resolves names inside a local directory.
 */
package com.belrario.common.utils;

import android.text.TextUtils;

import java.io.File;

public class DownloadUtil {
	public static String parseName(String url) {
		String name = null;
		try {
			// A url with no slash gives lastIndexOf -1, so the whole string becomes the name.
			name = url.substring(url.lastIndexOf("/") + 1);
		} finally {
			if (TextUtils.isEmpty(name)) {
				name = String.valueOf(System.currentTimeMillis());
			}
		}
		return name;
	}

	public static boolean isLocalExist(String path, String name) {
		return getLocalFile(path, name).exists();
	}

	public static File getLocalFile(String path, String name) {
		return new File(path, name);
	}
}
