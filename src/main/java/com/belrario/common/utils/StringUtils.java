/*
 * Static string helpers for null-tolerant checks, UTF-8 URL encoding, link-text extraction, HTML
 * unescaping, full-width and half-width conversion, and conversion between delimited strings and
 * lists; the class keeps no state.
 */
package com.belrario.common.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

	/**
	 * Throwing from the private constructor blocks instantiation, even through reflection.
	 */
	private StringUtils() {
		throw new AssertionError();
	}

	public static boolean isBlank(String str) {
		// Whitespace-only text counts as blank: "  " is blank, though isEmpty would return false
		// for it.
		return (str == null || str.trim().length() == 0);
	}

	public static boolean isEmpty(CharSequence input) {
		return input == null || "".equals(input) || input.length() == 0;
	}

	public static int length(CharSequence input) {
		return (input == null) ? 0 : input.length();
	}

	public static String nullStrToEmpty(Object str) {
		return (str == null ? "" : (str instanceof String ? (String) str : str.toString()));
	}

	/**
	 * capitalize first letter
	 */
	public static String capitalizeFirstLetter(String str) {
		if (isEmpty(str)) {
			return str;
		}
		char c = str.charAt(0);
		return (!Character.isLetter(c) || Character.isUpperCase(c)) ? str : new StringBuilder(str.length()).append(Character.toUpperCase(c)).append(str.substring(1)).toString();
	}

	/**
	 * encoded in utf-8
	 */
	public static String utf8Encode(String str) {
		// Encodes only when the default-charset byte count differs from the char count, i.e. some
		// character takes more than one byte. Pure ASCII such as "a b" is returned unencoded,
		// space included.
		if (!isEmpty(str) && (str.getBytes().length != str.length())) {
			try {
				return URLEncoder.encode(str, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException("UnsupportedEncodingException occurred. ", e);
			}
		}
		return str;
	}

	/**
	 * encoded in utf-8, if exception, return defultReturn
	 */
	public static String utf8Encode(String str, String defultReturn) {
		if (!isEmpty(str) && (str.getBytes().length != str.length())) {
			try {
				return URLEncoder.encode(str, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				return defultReturn;
			}
		}
		return str;
	}

	/**
	 * get innerHtml from href
	 */
	public static String getHrefInnerHtml(String href) {
		if (isEmpty(href)) {
			return "";
		}
		// The group captures the text between an <a ...> tag and </a>, matched case-insensitively:
		// "<a href='x'>Go</a>" gives "Go". Input that does not match is returned whole.
		String hrefReg = ".*<[\\s]*a[\\s]*.*>(.+?)<[\\s]*/a[\\s]*>.*";
		Pattern hrefPattern = Pattern.compile(hrefReg, Pattern.CASE_INSENSITIVE);
		Matcher hrefMatcher = hrefPattern.matcher(href);
		if (hrefMatcher.matches()) {
			return hrefMatcher.group(1);
		}
		return href;
	}

	/**
	 * decodeing common html char
	 */
	public static String htmlEscapeCharsToString(String source) {
		if (isEmpty(source)) {
			return source;
		} else {
			// &amp; is decoded after &lt; and &gt;, so "&amp;lt;" becomes "&lt;", not "<".
			return source.replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&amp;", "&").replaceAll("&quot;", "\"");
		}
	}

	/**
	 * 全角转半角
	 */
	public static String fullWidthToHalfWidth(String str) {
		if (isEmpty(str))
			return str;
		char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length; ++i) {
			// 12288 is the ideographic space and maps to an ASCII space. Chars 65281–65374 are the
			// full-width forms of ASCII 33–126 and are shifted down by 65248, e.g. 'Ａ' (65313)
			// becomes 'A' (65). All other chars stay as they are.
			if (chars[i] == 12288) {
				chars[i] = (char) 32;
				continue;
			}
			if (chars[i] > 65280 && chars[i] < 65375) {
				chars[i] = (char) (chars[i] - 65248);
				continue;
			}
			chars[i] = chars[i];
		}
		return new String(chars);
	}

	/**
	 * 半角转全角
	 */
	public static String halfWidthToFullWidth(String str) {
		if (isEmpty(str))
			return str;
		char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length; ++i) {
			if (chars[i] == 32) {
				chars[i] = (char) 12288;
				continue;
			}
			// This is the inverse mapping: ASCII 33–126 are shifted up by 65248, so 'A' (65)
			// becomes 'Ａ' (65313).
			if (chars[i] > 32 && chars[i] < 127) {
				chars[i] = (char) (chars[i] + 65248);
				continue;
			}
			chars[i] = chars[i];
		}
		return new String(chars);
	}
	public static ArrayList<String> onStringToList(String str, String split) {
		// Empty input gives null rather than an empty list. split is a regular expression, so "."
		// or "|" must be escaped.
		if(TextUtils.isEmpty(str)){
			return null ;
		}
		return new ArrayList<String>(Arrays.asList(str.split(split)));
	}

	public static String onListToString(List<String> list, String split) {

		if(list==null || list.size()==0){
			return "" ;
		}
		StringBuffer result = new StringBuffer();
		if (list != null && list.size() > 0) {
			for (String label : list) {
				result.append(label);
				result.append(split);
			}
		}
		// Each element is followed by split, then the final character is cut: ["a","b"] with ","
		// gives "a,b," and then "a,b".
		return result.toString().substring(0,result.toString().length()-1);
	}

	public static String getXFDetailString(String str) {
		// null, an empty string or the text "null" in any letter case all display as "─".
		return !TextUtils.isEmpty(str) && !"null".equalsIgnoreCase(str) ? str
				: "─";
	}

	public static String lastPhone(String phone) {
		// Keeps only the last four characters, e.g. "abcdefgh" gives "efgh"; null and strings of
		// four or fewer characters are returned unchanged.
		if (phone != null && phone.length() > 4) {
			phone = phone.substring(phone.length() - 4);
		}
		return phone;
	}
	public static ArrayList<String> onListToListString(List<Integer> list) {
		ArrayList<String> stringList = new ArrayList<>() ;
		for (Integer i : list){
			// A null element becomes the text "null", because it is concatenated with "".
			stringList.add(i+"") ;
		}
		return stringList ;
	}
	public static ArrayList<Integer> onListToList(List<String> list) {
		ArrayList<Integer> intList = new ArrayList<>() ;
		for (String s : list){
			// parseInt throws NumberFormatException on any non-numeric entry, which ends the whole
			// conversion.
			intList.add(Integer.parseInt(s)) ;
		}
		return intList ;
	}
	public static String onListIntegerToString(List<Integer> list, String split) {

		if(list==null || list.size()==0){
			return "" ;
		}
		StringBuffer result = new StringBuffer();
		if (list != null && list.size() > 0) {
			for (Integer label : list) {
				result.append(label+"");
				result.append(split);
			}
		}
		// Uses the same join-and-trim rule as onListToString: [1,2] with "," gives "1,2," and then
		// "1,2".
		return result.toString().substring(0,result.toString().length()-1);
	}
	public static List<String> onStringsToList(String[] strs){
		return new ArrayList<String>(Arrays.asList(strs));
	}

}
