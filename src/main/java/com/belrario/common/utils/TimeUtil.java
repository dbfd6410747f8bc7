/*
 * Static date and time helpers that convert between epoch milliseconds, Date objects and pattern
 * strings, classify how far a moment lies from now, and build a DataFormat entry for a day offset.
 * Each call creates its own SimpleDateFormat, so no formatter instance is shared between calls or
 * threads. Most methods read the device clock and the default time zone at call time. On a parse
 * error the parsing helpers return null, 0, false or the input unchanged instead of throwing.
 */
package com.belrario.common.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.belrario.common.entity.DataFormat;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class TimeUtil {
	//yyyy-MM-dd
	public static final String FORMAT_DATE = "yyyy-MM-dd";
	//格式，yyyy-MM-dd HH:mm:ss
	public static final String FORMAT_DATE_DETAIL_TIME = "yyyy-MM-dd HH:mm:ss";
	//格式，yyyy.MM.dd
	public static final String FORMAT_DATE_STR = "yyyy.MM.dd";

	public static final String FORMAT_DATE_STR_TIME = "yyyy.MM.dd HH:mm";

	public static final String FORMAT_YEAR = "yyyy";

	//格式，MM.dd
	public static final String FORMAT_MONTH_DAY = "MM.dd";
	//时间格式（yyyy-MM-dd HH:mm），注意大小写
	public static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm";
	//yyyy年MM月dd日
	public static final String FORMAT_YEAR_MONTH_DATE = "yyyy年MM月dd日";
	//yyyy年MM月
	public static final String FORMAT_TIME_CREAT = "yyyy年MM月";
	//yyyy-MM
	public static final String FORMAT_MONTH = "yyyy-MM";

	//时间格式，yyyy/MM/dd HH:mm
	public static final String FORMAT_YEAR_MONTH_DAY1 = "yyyy/MM/dd HH:mm";
	//时间格式，yyyy/MM/dd
	public static final String FORMAT_YEAR_MONTH_DAY2 = "yyyy/MM/dd";
	//格式，MM-dd HH:mm(没有年份)
	public static final String FORMAT_DATE_TIME_NO_YEAR = "MM-dd HH:mm";
	//格式，MM月-dd日 HH:mm(没有年份)
	public static final String FORMAT_DATE_TIME_NO_YEAR2 = "MM月-dd日 HH:mm";

	//格式， HH:mm(没有年月日)
	public static final String FORMAT_HOUR_MINUTE = "HH:mm";
    /**
     * These are seconds in a day and in a week. The elapsed-time checks compare seconds against
     * them, while isWhichday multiplies DAY by 1000 to get milliseconds.
     */
    private final static int DAY = 86400;
	private final static int WEEK = 86400*7;

	/**
	 * 时间戳转时间
	 * @param format
	 * @param time
	 * @return
	 */
	public static String formatTime(long time, String format) {
		// This uses Locale.CHINA and the default time zone, whereas the other formatters here use
		// the default locale.
		DateFormat sdf1 = new SimpleDateFormat(format, Locale.CHINA);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		return sdf1.format(c.getTime());
	}

	/**
	 * 功能描述：时间戳sjc转换为日期格式
	 *
	 * @param format 时间格式，如"yyyy-MM-dd"、"yyyy年MM月dd日"
	 *				 pattern: 转换后的格式
	 * @param sjc    时间戳，单位为毫秒
	 *               <p>
	 *               将时间戳sjc转换为// 2017年5月15日 17:10格式日期后，代码如下：
	 * TimeUtil.transferLongToDate(TimeUtil.FORMAT_DATE_STR_TIME, seeRecord.modifyTime);
	 */
	public static String transferLongToDate(String format, Long sjc) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date date = new Date(sjc);
		return sdf.format(date);
	}


	/**
	 * 将时间戳转换成---->yyyy年mm月dd日
	 *
	 * @param time
	 * @return
	 */
	public static String formatTime2(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
		Date date = new Date(time);
		return format.format(date);
	}


	/**
	 * 判断距开始时间是否已超过半天
	 *
	 * @param start 开始时间
	 * @return 返回true:已超过半天
	 */
	public static boolean isYesterday(long start) {
		long time = System.currentTimeMillis();
		// Elapsed seconds are truncated, then compared with 43200 (half of DAY). A start 12 hours
		// and 1 second ago gives true, and a future start gives a negative value and false.
		long flag = (time - start) / 1000;
		if (flag > DAY / 2) {
			return true;
		}else {
			return false;
		}
	}

	/**
	 * 判断距开始时间是否已超过一周
	 * @param start
	 * @return
	 */
	public static boolean isLastWeek(long start) {
		long time = System.currentTimeMillis();
		// This is the same check as above, against 604800 seconds.
		long flag = (time - start) / 1000;
		if (flag > WEEK ) {
			return true;
		}else {
			return false;
		}
	}

	/**
	 * @param timeInMillis
	 * @return 返回 1:今天 2:昨天 3:更早
	 */
	public static int isWhichday(long timeInMillis){
		Calendar thisDay = Calendar.getInstance();
		Date date = new Date();
		thisDay.setTime(date);
		int year = thisDay.get(Calendar.YEAR);
		int month = thisDay.get(Calendar.MONTH);
		int day = thisDay.get(Calendar.DATE);
		// This is local midnight at the start of today; the Date constructor counts years from
		// 1900. A difference <= 0 means the moment is at or after that midnight, i.e. today. Up to
		// 86400000 ms before it counts as yesterday, e.g. 23:00 the previous day gives 3600000 and
		// returns 2.
		Date addItemDay = new Date(year - 1900, month, day);
		long difference = addItemDay.getTime() - timeInMillis;
		if (difference <= 0) {
			return 1;
		} else if (difference > 0 && difference <= DAY * 1000) {
			return 2;
		} else {
			return 3;
		}
	}

	/**
	 * 按本地时区计算给定时间与今天相差的天数（0为今天，-1为昨天）
	 */
	public static long getTodayOrYesterday(long time) {
		int rawOffset = Calendar.getInstance().getTimeZone().getRawOffset();
		long currentTimeMillis = System.currentTimeMillis();
		long offset = rawOffset;
		// Shifting both times by the zone's raw offset before dividing by 86400000 makes the
		// division split on local midnight; daylight saving is not part of the raw offset. E.g.
		// with +8h, now at 01:00 local and time at 23:00 local the day before give -1.
		long today = (currentTimeMillis + offset) / 86400000L;
		return (time + offset) / 86400000L - today;
	}

	/**
	 * 判断yyyy年MM月dd日格式的日期是否早于当前时间，解析失败返回false
	 */
	public static boolean onCompareDate(String dateStr) {
		Date now = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
		try {
			// Only date fields are parsed, giving local midnight of that day, so today's own date
			// is before now and returns true.
			return format.parse(dateStr).before(now);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 解析时间字符串，返回其中时分秒对应的毫秒数
	 */
	public static long getStringToDate(String dateStr, String format) {
		boolean empty = TextUtils.isEmpty(dateStr);
		long result = 0L;
		if (empty) {
			return 0L;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		new Date();
		try {
			Date date = sdf.parse(dateStr);
			// Only the time of day is kept and the date part is ignored. E.g. "08:30:15" with
			// HH:mm:ss gives 8*3600000 + 30*60000 + 15000 = 30615000. On a parse error the result
			// stays 0.
			result = date.getHours() * 60 * 60 * 1000 + date.getMinutes() * 60 * 1000 + date.getSeconds() * 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 将时间戳转换成星期几
	 */
	public static String getWeek(long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(time));
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which matches the cases below.
		int weekday = cal.get(Calendar.DAY_OF_WEEK);
		switch (weekday) {
			case 1:
				return "周日";
			case 2:
				return "周一";
			case 3:
				return "周二";
			case 4:
				return "周三";
			case 5:
				return "周四";
			case 6:
				return "周五";
			case 7:
				return "周六";
			default:
				return null;
		}
	}

	/**
	 *
	 * @param year  年
	 * @param month 月
	 * @param day   日
	 * @return 返回 1:不足2年 2:2~5年之内 3:超过5年
	 */
	public static int getYear2Today(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		int yearCurrent = calendar.get(Calendar.YEAR);
		int monthCurrent = calendar.get(Calendar.MONTH)+1;//从 0开始的。输出int，月份从0开始，需注意
		int dayCurrent = calendar.get(Calendar.DAY_OF_MONTH);
		int diff = yearCurrent - year;
		// This compares the whole-year difference, then month (1-based, like monthCurrent) and
		// day, to see whether this year's anniversary has passed. E.g. diff 2 with tomorrow's
		// month and day gives dayCurrent - day < 0, so it returns 1.
		if (diff < 2 || diff == 2 && (monthCurrent - month < 0 || monthCurrent - month == 0 && dayCurrent - day < 0)) {
			return 1;
		}
		// Exactly five years still returns 2. Only a day or more past the fifth anniversary
		// returns 3.
		if (diff > 5 || diff == 5 && (monthCurrent - month > 0 || monthCurrent - month == 0 && dayCurrent - day > 0)) {
			return 3;
		}
		return 2;
	}

	/**
	 * 格式化时间
	 *
	 * @param format 时间格式（yyyy-MM-dd HH:mm），注意大小写
	 * @param date   日期
	 * @return 返回该格式下的时间
	 */
	public static String format(Date date, String format) {
		// 返回格式
		String result = "";

		// A null date, or a bad pattern that throws inside the try, yields the empty string.
		if (date != null) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat(format);
				result = sdf.format(date);
			} catch (Exception e) {
			}
		}

		return result;
	}

	/**
	 * 解析时间字符串
	 *
	 * @param str    时间字符串
	 * @param format 时间格式（yyyy-MM-dd HH:mm），注意大小写
	 * @return 返回该格式下的时间
	 */
	public static Date parseDate(String str, String format) {
		// 返回格式
		Date result = null;

		SimpleDateFormat sdf = new SimpleDateFormat(format);
		try {
			// SimpleDateFormat.parse may stop before the end of str. If nothing matches the
			// format, null is returned.
			result = sdf.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 将日期字符串转换为另一种格式（2015.12.21——2015-12-21）
	 *
	 * @param dateStr
	 * @param formatStr
	 * @param formatStr2
	 * @return
	 */
	public static String changeDateStyle(String dateStr, String formatStr, String formatStr2) {
		try {
			SimpleDateFormat format = new SimpleDateFormat(formatStr);
			SimpleDateFormat format2 = new SimpleDateFormat(formatStr2);
			// If parsing or either pattern fails, the original dateStr is returned as is.
			dateStr = format2.format(format.parse(dateStr));
		} catch (Exception ex) {
		}
		return dateStr;
	}

	/**
	 * 功能描述：Date日期转换为日期格式
	 *
	 * @param date    Date日期
	 * @param pattern 转换后的格式
	 *                <p>
	 *                Date date = new Date(System.currentTimeMillis());
	 */
	public static String dateToString(Date date, String pattern) {
		SimpleDateFormat dateFormatter = new SimpleDateFormat(pattern);
		return dateFormatter.format(date);
	}

	/**
	 * @param offset 偏移量,为-1表示昨天,0表示今天,1表示明天
	 * @param date   要处理的时间
	 * @return
	 */
	public static DataFormat dataFormat(int offset, Date date) {
		Calendar todayCalendar = Calendar.getInstance();
		Calendar calendar = Calendar.getInstance();
		// This calendar uses GMT+8 while todayCalendar keeps the default zone. The offset is added
		// in days, so offset 1 on a month's last day rolls into the next month.
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_MONTH, offset);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// The weekday is found by turning the shifted date back into a yyyy-MM-dd string, parsing
		// it in the default zone through stringToDate, and mapping it with getWeekDay.
		String weekday = getWeekDay(stringToDate(year + "-" + month + "-" + day, "yyyy-MM-dd"));
		DataFormat item = new DataFormat();
		item.setYear(year);
		item.setMonth(month);
		item.setDay(day);
		item.setWeekday(weekday);
		item.setDate(calendar.getTime());
		item.setmCalendar(calendar);
		// currentDay is set only when the shifted year, month and day all equal today's. Otherwise
		// it keeps DataFormat's default.
		if (todayCalendar.get(Calendar.YEAR) == year && todayCalendar.get(Calendar.MONTH) + 1 == month && todayCalendar.get(Calendar.DAY_OF_MONTH) == day) {
			item.setCurrentDay("今天");
		}
		return item;
	}


	/**
	 * 将指定日期转换成星期几
	 */
	public static String getWeekDay(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// This uses the same 1 = Sunday to 7 = Saturday mapping as getWeek, applied to the string
		// form of the number.
		String weekday = String.valueOf(cal.get(Calendar.DAY_OF_WEEK));
		if ("1".equals(weekday)) {
			weekday = "周日";
		} else if ("2".equals(weekday)) {
			weekday = "周一";
		} else if ("3".equals(weekday)) {
			weekday = "周二";
		} else if ("4".equals(weekday)) {
			weekday = "周三";
		} else if ("5".equals(weekday)) {
			weekday = "周四";
		} else if ("6".equals(weekday)) {
			weekday = "周五";
		} else if ("7".equals(weekday)) {
			weekday = "周六";
		}
		return weekday;
	}


	/**
	 * This prints the stack trace and returns null when dateStr does not match formatStr. Both
	 * dataFormat and stringToLong call it.
	 */
	public static Date stringToDate(String dateStr, String formatStr) {
		SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
		Date date = null;
		try {
			date = sdf.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 将字符串转成long值
	 *
	 * @param value
	 * @param formatStr
	 * @return 成功返回相应的long值,失败返回为0
	 */
	public static long stringToLong(String value, String formatStr) {
		try {
			Date date = stringToDate(value, formatStr);
			// A null from stringToDate and any thrown exception, such as one from a null value,
			// both map to 0.
			if (date == null) {
				return 0;
			} else {
				return date.getTime();
			}
		} catch (Exception ex) {
			return 0;
		}
	}


	/**
	 * 获取当前的月份
	 */
	public static int getMonth() {
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		// Calendar.MONTH is zero-based, so adding 1 gives 1 for January through 12 for December.
		return c.get(Calendar.MONTH) + 1;
	}


	/**
	 * 获取与当前时间相差的分钟数
	 */
	public static long getTimeDifference(long time) {
		long timeMinute = 0;
		long timeCurrentMillis = System.currentTimeMillis();
		long difference = timeCurrentMillis - time;
		// Whole minutes are truncated toward zero, so 90 seconds ago gives 1 and a future time
		// gives a negative count.
		timeMinute = difference / (1000 * 60);
		return timeMinute;
	}

}
