/*
 * Formats dates with SimpleDateFormat in the China locale, from either a millisecond time or a
 * Date.
 */
package com.garraro.android.butler.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 旧版的日期格式化
 */
public class DateUtils {

	/** 毫秒时间按pattern格式化 */
	public static String format(long time, String pattern) {
		// A new formatter on each call, so none is shared between threads; a bad pattern throws
		// IllegalArgumentException.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}

	public static String formatDate(long time, String pattern) {
		return format(time, pattern);
	}

	public static String formatDate(Date date, String pattern) {
		// A null date gives "".
		return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}
}
