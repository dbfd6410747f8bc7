/*
 * Static helpers with no shared state. They show short toasts, write number text into string
 * buffers, convert dp to pixels and read screen metrics, compute an MD5 hex digest, and build
 * room-count text. They also look up the city in saved settings and the cached city list, and read
 * channel and version info. Many methods are alternative names forwarding to one implementation.
 */
package com.garraro.android.butler.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.leon.channel.helper.ChannelReaderUtil;

import java.math.BigDecimal;
import java.security.MessageDigest;

/**
 * 旧版的通用工具：提示、数字格式、屏幕、版本、城市
 */
public class ToastUtils {

	public static void show(Context context, CharSequence text) {
		// Toast needs a thread with a Looper, normally the main thread.
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, CharSequence text) {
		show(context, text);
	}

	/** 追加数字，整数不带小数点，其余去掉末尾的0 */
	public static void appendNumber(StringBuffer sb, double number) {
		sb.append(formatNumber(number));
	}

	public static void appendNumber(StringBuilder sb, double number) {
		sb.append(formatNumber(number));
	}

	public static void appendPrice(StringBuffer sb, double price) {
		sb.append(formatNumber(price));
	}

	public static void appendPrice(StringBuilder sb, double price) {
		sb.append(formatNumber(price));
	}

	private static String formatNumber(double number) {
		// Whole numbers print without a point, so 3.0 gives "3". Other values round half up to two
		// decimals: 2.345 gives "2.35" and 2.5 gives "2.5".
		if (number == Math.rint(number)) {
			return String.valueOf((long) number);
		}
		return new BigDecimal(String.valueOf(number)).setScale(2, BigDecimal.ROUND_HALF_UP)
				.stripTrailingZeros().toPlainString();
	}

	public static int dipToPx(Context context, float dip) {
		// Adding 0.5 before the cast rounds positive sizes to the nearest pixel: 10dp at density
		// 2.75 is 27.5 + 0.5 = 28.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5F);
	}

	public static int dip2px(Context context, float dip) {
		return dipToPx(context, dip);
	}

	/** 屏幕宽高 [宽, 高] */
	public static int[] getScreenSize(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	public static int getStatusBarHeight(Context context) {
		// Reads the platform's own status_bar_height dimension, giving 0 if that resource is
		// absent.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/** 密码的MD5（32位小写十六进制） */
	public static String encrypt(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff widens the signed byte to 0–255 so each becomes two hex digits, with -1
				// giving "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Any failure, including a null text, is rethrown as IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

	/** 户型文字，0为不限 */
	public static String formatRoom(int room) {
		if (room <= 0) {
			return "户型不限";
		}
		// 3 gives "3室", and 5 or more collapse to "5室以上".
		return room >= 5 ? "5室以上" : room + "室";
	}

	public static String getRoomDesc(int room) {
		return formatRoom(room);
	}

	/** 当前城市的编号 */
	public static String getCityCode(Context context) {
		// Gives "" when no city was saved.
		return PreferenceUtils.getString(context, "cityno");
	}

	/** 城市在缓存的城市列表中时返回true */
	public static boolean isCitySupported(Context context, String city) {
		// Reads the cached "city" file, a JSON array whose objects carry cityName, and compares
		// names case-insensitively; malformed JSON makes fastjson throw.
		String cities = CacheUtils.read(context, "city");
		if (city == null || StringUtils.isEmpty(cities)) {
			return false;
		}
		JSONArray array = JSONArray.parseArray(cities);
		for (int i = 0; i < array.size(); i++) {
			JSONObject o = array.getJSONObject(i);
			if (city.equalsIgnoreCase(o.getString("cityName"))) {
				return true;
			}
		}
		return false;
	}

	/** 安装包的渠道号，没有时返回"" */
	public static String getChannel(Context context) {
		String channel = ChannelReaderUtil.getChannel(context);
		// A null from the channel reader becomes "".
		return channel == null ? "" : channel;
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? "" : info.versionName;
	}

	private static PackageInfo packageInfo(Context context) {
		try {
			// NameNotFoundException gives null, which the two callers turn into 0 or "".
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
