/*
 * Reads and writes strings and booleans in the private SharedPreferences file "jjs_settings".
 * Every accessor opens it through preferences, and the several names for getting and putting
 * strings forward to getString and putString.
 */
package com.garraro.android.butler.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 旧版的本地配置读写，所有的值存在同一个SharedPreferences文件里
 */
public class PreferenceUtils {
	private static final String PREFERENCE_NAME = "jjs_settings";

	private static SharedPreferences preferences(Context context) {
		// MODE_PRIVATE keeps the file to this app; Android caches the instance, so calling this
		// each time is cheap.
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/** 未保存时返回"" */
	public static String getString(Context context, String key) {
		// "" is the default, so a missing key and a saved "" read the same.
		return getString(context, key, "");
	}

	public static String getString(Context context, String key, String defValue) {
		// Reading a key that holds a non-string value throws ClassCastException.
		return preferences(context).getString(key, defValue);
	}

	public static String get(Context context, String key) {
		return getString(context, key);
	}

	public static String get(Context context, String key, String defValue) {
		return getString(context, key, defValue);
	}

	public static String getValue(Context context, String key) {
		return getString(context, key);
	}

	public static String getSettingString(Context context, String key) {
		return getString(context, key);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return preferences(context).getBoolean(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		// commit writes synchronously and blocks the calling thread until the file is stored; its
		// boolean result is dropped.
		preferences(context).edit().putString(key, value).commit();
	}

	public static void put(Context context, String key, String value) {
		putString(context, key, value);
	}

	public static void save(Context context, String key, String value) {
		putString(context, key, value);
	}

	public static void save(Context context, String key, boolean value) {
		// The same synchronous commit, for booleans, which are read back with getBoolean.
		preferences(context).edit().putBoolean(key, value).commit();
	}
}
