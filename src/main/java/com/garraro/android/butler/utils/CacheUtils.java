/*
 * Reads named text files from the app's private files directory, and measures, formats and empties
 * directory trees. read and getString return the text, or "" on any failure. getFolderSize and
 * deleteFolder walk a tree recursively.
 */
package com.garraro.android.butler.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.DecimalFormat;

/**
 * 旧版的缓存：按名字存在应用私有目录下的文本，以及缓存目录的大小和清理
 */
public class CacheUtils {

	/** 读出名为name的缓存，没有时返回"" */
	public static String read(Context context, String name) {
		try {
			// openFileInput looks in the app's private files directory; a missing name throws, and
			// the catch turns that into "".
			InputStream in = context.openFileInput(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			// The bytes are decoded as UTF-8 only after the whole file is read, so multi-byte
			// characters split across buffer reads stay intact.
			return out.toString("UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public static String getString(Context context, String name) {
		return read(context, name);
	}

	public static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		// listFiles returns null for an unreadable directory, which then counts as 0.
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getFolderSize(f);
			}
		}
		return size;
	}

	public static String formatSize(long size) {
		// From 1024 bytes up, sizes get two decimals: 1536 gives "1.50KB" and 1048576 gives
		// "1.00MB". Below that the raw count is shown, like "512B".
		DecimalFormat df = new DecimalFormat("#.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	/** 删除目录下的全部内容（目录本身保留），全部删掉时返回true */
	public static boolean deleteFolder(File folder) {
		boolean ok = true;
		File[] files = folder == null ? null : folder.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					// Children go first, since File.delete fails on a non-empty directory. Any
					// failure clears ok, but the loop carries on.
					ok &= deleteFolder(f);
				}
				ok &= f.delete();
			}
		}
		return ok;
	}
}
