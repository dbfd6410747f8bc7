/*
 * Path-based file helpers: they check and delete files, delete whole trees, make subdirectories
 * under the app cache directory and write text files in UTF-8. Several methods are plain aliases
 * that forward to another.
 */
package com.garraro.android.butler.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 旧版的文件工具：收藏标记文件、列表缓存文件
 */
public class FileUtils {
	/** 收藏的房源：外部文件目录下以房源id命名的文件 */
	public static final String FAVORITE_DIR = "/collect/house";

	public static boolean exists(String path) {
		return new File(path).exists();
	}

	public static boolean delete(String path) {
		// File.delete fails on a directory that still has contents; deleteDirectory handles those.
		return new File(path).delete();
	}

	public static boolean deleteFile(String path) {
		return delete(path);
	}

	/** 删除目录及其下的全部文件 */
	public static boolean deleteDirectory(String path) {
		return deleteRecursively(new File(path));
	}

	private static boolean deleteRecursively(File file) {
		// Children are removed first and their results ignored, so the return value reflects only
		// the top entry, which is false if any child was left.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child);
			}
		}
		return file.delete();
	}

	/** 应用缓存目录下的子目录，不存在时创建 */
	public static String getCacheDir(Context context, String sub) {
		// Created on first use; for example, sub "img" gives the img folder inside the cache
		// directory.
		File dir = new File(context.getCacheDir(), sub);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getPath();
	}

	public static String getDirectory(Context context, String sub) {
		return getCacheDir(context, sub);
	}

	/** 把content写进dir目录下的name文件，已有时覆盖 */
	public static void writeFile(Context context, String dir, String name, String content) throws IOException {
		File file = new File(dir, name);
		// Makes missing parent directories so the stream can open.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			// Null content leaves an empty file, and any existing file is truncated.
			out.write(content == null ? new byte[0] : content.getBytes("UTF-8"));
		} finally {
			// Closed in finally, so a failed write doesn't leave the stream open.
			out.close();
		}
	}

	public static void saveFile(Context context, String dir, String name, String content) throws IOException {
		writeFile(context, dir, name, content);
	}
}
