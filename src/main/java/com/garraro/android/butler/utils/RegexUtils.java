/*
 * Whole-string regex check whose pattern is compiled anew on each call.
 */
package com.garraro.android.butler.utils;

import java.util.regex.Pattern;

/**
 * 旧版的正则校验
 */
public class RegexUtils {

	/** 整个字符串匹配正则时返回true，null不匹配 */
	public static boolean matches(String input, String regex) {
		return input != null && Pattern.matches(regex, input);
	}
}
