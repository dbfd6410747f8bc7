/*
 * String helpers for emptiness checks and for turning a rate into percent text.
 */
package com.garraro.android.butler.utils;

import java.math.BigDecimal;

/**
 * 旧版的字符串工具
 */
public class StringUtils {

	/** null、空串和"null"都算空 */
	public static boolean isEmpty(String str) {
		// The string is trimmed first, so "  " and " NULL " count as empty.
		return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
	}

	/** 好评率(0~1的小数或已是百分数)转成不带%的百分数文字，保留一位小数 */
	public static String formatRate(String rate) {
		// For example, "0.956" becomes 95.6, "0.9" becomes "90" and "98.5" stays as it is; a
		// non-number throws NumberFormatException.
		BigDecimal value = new BigDecimal(rate.trim());
		if (value.compareTo(BigDecimal.ONE) <= 0) {
			value = value.multiply(new BigDecimal(100));
		}
		return value.setScale(1, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
	}
}
