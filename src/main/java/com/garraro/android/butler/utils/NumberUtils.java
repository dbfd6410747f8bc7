/*
 * Formats a Float with at most two decimals and an optional unit, giving "" for null.
 */
package com.garraro.android.butler.utils;

import java.math.BigDecimal;

/**
 * 旧版的数字格式化
 */
public class NumberUtils {

	/** 最多两位小数、去掉末尾的0，再接上单位unit */
	public static String format(Float number, String unit) {
		if (number == null) {
			return "";
		}
		// String.valueOf avoids the float's binary expansion. For example, 100f gives "100.0",
		// scaled to "100.00", stripped to 1E+2 and printed as "100"; 3.456f gives "3.46".
		String text = new BigDecimal(String.valueOf(number)).setScale(2, BigDecimal.ROUND_HALF_UP)
				.stripTrailingZeros().toPlainString();
		return unit == null ? text : text + unit;
	}
}
