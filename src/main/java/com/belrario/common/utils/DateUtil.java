/*
 * Converts between Date objects, millisecond timestamps and formatted strings, computes facts for
 * month-grid calendars, and builds relative Chinese day labels and duration text. Most methods
 * create a fresh SimpleDateFormat on each call. Only getCurrentTime reuses the shared static
 * formatter, and it holds that formatter's lock while it changes the pattern and formats. Most
 * parse failures are absorbed and reported as null, 0, false, true or the unchanged input;
 * strToClendar and dateCompare let them propagate instead. The grid helpers getMonthDays,
 * getFirstDayWeek, getWeekRow, getMonthRows and getWeeksAgo take zero-based months, as Calendar
 * does.
 */
package com.belrario.common.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期工具方法
 */
public class DateUtil {

	/**
	 * Pattern strings for SimpleDateFormat. Patterns with yy keep only two year digits, and 年, 月
	 * and 日 are literal text in the output.
	 */
	public static final String DATE_FORMAT_DATE_S = "yy/MM/dd HH:mm";
	public static final String DATE_FORMAT_DATE_Y = "yyyy/MM/dd";
	public static final String DATE_FORMAT_DATE_D = "yyyy/MM/dd HH:mm";
	public static final String DATE_FORMAT_DATE_D_T = "MM/dd HH:mm";
	public static final String DATE_FORMAT_DATE_M_D = "MM-dd";
	public static final String FORMAT_DATE_TIME_ZH = "yyyy年MM月dd日 HH:mm";
	public static final String FORMAT_MONTH_DAY = "MM月dd日";
	public static final String YYYYMMDD_ZH = "yyyy年MM月dd日";
	/**
	 * Uses hh, the 12-hour field (01–12), unlike the HH patterns around it.
	 */
	public static final String NEWS_ITEM_DATE_FORMAT = "hh:mm M月d日 yyyy";
	public static final String LOCALE_DATE_FORMAT = "yyyy年M月d日 HH:mm:ss";
	public static final String LOCALE_DATE_FORMAT_YY_DD = "yyyy年MM月";
	/**
	 * Despite the lowercase name, this pattern uses HH, the 24-hour field, the same as HHmmss.
	 */
	public static final String hhmmss = "HH:mm:ss";
	public static final String HHmmss = "HH:mm:ss";

	/**
	 * The three-argument isRightTime parses with this pattern, and getCurrentTime falls back to
	 * the same literal.
	 */
	public static final String DB_DATA_FORMAT = "yyyy-MM-dd HH:mm:ss";//24小时制
	public static final String DB_DATA_FORMAT_E = "yy/MM/dd";
	public static final String DB_DATA_FORMAT_C = "yy/MM/dd HH:mm";
	public static final String DB_DATA_FORMAT_S = "yyyy/MM/dd HH:mm:ss";
	public static final String yyyyMM = "yyyy-MM";
	
	/** YYYY-MM-DD格式 */
	public static final String yyyyMMDD = "yyyy-MM-dd";
	public static final String DB_DATA_FORMAT_CO = "yyyy-MM-dd HH:mm";
	
	/**
	 * Shared mutable formatter whose pattern is replaced on each use. SimpleDateFormat keeps
	 * per-instance state, so getCurrentTime synchronizes on it.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat();

	/**
	 * Date转换为String
	 * 
	 * @param date
	 *            日期
	 * @param format
	 *            格式
	 * @return String 返回类型
	 */
	public static String dateToString(Date date, String format) {
		// A new formatter on each call keeps concurrent callers from sharing state; it uses the
		// default locale and time zone.
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		return formatter.format(date);
	}

	/**
	 * String转换为Date
	 * 
	 * @param date
	 * @param format
	 * @return Date
	 */
	public static Date stringToDate(String date, String format) {
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		// Stays null when the text does not match the format, because the ParseException is only
		// printed. stringToLong and isRightTime rely on testing for this null.
		Date fullDate = null;
		try {
			fullDate = formatter.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return fullDate;
	}

	// 用来将毫秒数转换成日期格式
	public static String transferLongToDate(String dateFormat, Long time) {
		// Null and 0 are both treated as "no time" and give an empty string, so the epoch itself
		// cannot be formatted here.
		if (time == null || time == 0) {
			return "";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		Date date = new Date(time);
		return sdf.format(date);
	}

	public static Date longToDate(Long time) {
		// Unboxing a null Long here throws NullPointerException.
		return new Date(time);
	}

	/**
	 * 将格式化字符串转换为时间
	 * 
	 * @param strFormat
	 * @param date
	 * @return
	 * @throws ParseException
	 *             Calendar 返回类型
	 */
	public static Calendar strToClendar(String strFormat, String date)
			throws ParseException {
		// Unlike most converters here, a parse failure reaches the caller as ParseException. The
		// Calendar uses the default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat(strFormat);
		Date d = sdf.parse(date);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(d);
		return calendar;
	}

	public static String changeDateStyle(String date, String srcFormat,
			String desFormat) {

		try {
			SimpleDateFormat sdf = new SimpleDateFormat(srcFormat);

			// The text is parsed with srcFormat and then re-rendered with desFormat; for example,
			// "2020-01-05" with "yyyy-MM-dd" and "MM/dd" gives "01/05".
			date = new SimpleDateFormat(desFormat).format(sdf.parse(date));
		} catch (Exception e) {

		}

		// If any exception occurs, including a bad pattern, date was never reassigned, so the
		// input comes back unchanged.
		return date;
	}

	/**
	 * 将格式化字符串转换为毫秒数
	 * 
	 * @param strFormat
	 * @param date
	 * @return
	 */
	public static long transferDateToLong(String strFormat, String date) {
		SimpleDateFormat sdf = new SimpleDateFormat(strFormat);
		try {
			return sdf.parse(date).getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failed parse gives 0, which callers cannot tell apart from the epoch; getNextHour
		// builds on this.
		return 0;
	}

	public static String formatDate(Date date, String format) {
		// An invalid pattern throws here, outside the try, so only failures during format itself
		// become a null result.
		SimpleDateFormat sdf = new SimpleDateFormat(format);

		try {
			return sdf.format(date);
		} catch (Exception e) {

			e.printStackTrace();
		}
		return null;
	}

	public static Date parseDate(String date, String format) {

		// Behaves like stringToDate: it returns null when parsing fails.
		SimpleDateFormat formatter = new SimpleDateFormat(format);

		Date fullDate = null;
		try {
			fullDate = formatter.parse(date);
		} catch (ParseException e) {

			e.printStackTrace();
		}
		return fullDate;
	}

	/**
	 * 
	 * @param format
	 *            比如：yyyy-MM-dd HH:mm:ss
	 * @return
	 */
	public static String getCurrentTime(String format) {
		// Locking the shared formatter keeps one caller's applyPattern from being interleaved with
		// another caller's format.
		synchronized (sdf) {
			// A null, empty or whitespace-only format falls back to the "yyyy-MM-dd HH:mm:ss"
			// pattern.
			if (format != null && !format.trim().equals("")) {
				sdf.applyPattern(format);
			} else {
				sdf.applyPattern("yyyy-MM-dd HH:mm:ss");// 默认为这种格式的
			}
			return sdf.format(new Date());
		}
	}

	// 将字符串转为时间戳
	public static long stringToLong(String dateString, String format) {
		long l = 0;
		try {
			Date d = stringToDate(dateString, format);
			// Both a null parse result and any exception become 0, matching transferDateToLong.
			if (d == null) return 0;
			l = d.getTime();
		} catch (Exception e) {
			return 0;
		}

		return l;
	}

	// 获取日期的年
	public static int getYear(Date date) {
		int i;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		i = calendar.get(Calendar.YEAR);
		return i;
	}

	// 获取日期的月
	public static int getMonth(Date date) {
		int m;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar.MONTH is zero-based, so March reads 2 and is returned as 3.
		m = calendar.get(Calendar.MONTH) + 1;
		return m;
	}

	// 获取日期的日
	public static int getDay(Date date) {
		int d;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		d = calendar.get(Calendar.DAY_OF_MONTH);
		return d;
	}

	// 获取特定月份一共有多少天
	private static int getDay(int year, int month) {
		int d;
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		// This private overload takes a one-based month. For example, (2024, 2) sets MONTH to 1
		// (February), and getActualMaximum then yields 29.
		calendar.set(Calendar.MONTH, month - 1);
		d = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		return d;
	}

	// 返回星期
	public static String getWeekDay(Date date) {
		String weekday;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so a Wednesday gives "4" and maps to
		// 周三.
		weekday = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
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

	public static String translateDate(Long time) {
		String tempDate = null;

		Calendar nowcal = Calendar.getInstance();
		Calendar yescal = Calendar.getInstance();
		yescal.set(Calendar.YEAR, nowcal.get(Calendar.YEAR));
		yescal.set(Calendar.MONTH, nowcal.get(Calendar.MONTH));
		yescal.set(Calendar.DATE, nowcal.get(Calendar.DATE));
		yescal.set(Calendar.HOUR_OF_DAY, 0);
		yescal.set(Calendar.MINUTE, 0);
		yescal.set(Calendar.SECOND, 0);
		// todyTime is the start of the current local day, and each branch below tests a 24-hour
		// window measured from it.
		long todyTime = yescal.getTimeInMillis();

		// 今天
		if (time >= todyTime && time < (todyTime + 3600L * 1000L * 24L)) {
			tempDate = "今天";
		}

		// 昨天
		else if (time >= (todyTime - 3600L * 1000L * 24L)
				&& time < (todyTime)) {
			tempDate = "昨天";
		}
		// 前天
		else if (time >= (todyTime - 2 * 3600L * 1000L * 24L)
				&& time < (todyTime - 3600L * 1000L * 24L)) {
			tempDate = "前天";
		}
		// 将来的某一天
		else if (time > (todyTime + 3600L * 1000L * 24L)) {
			// This applies only to times strictly after the end of today's window. Anything older
			// than two days before today falls through to the yyyy-MM-dd branch.
			tempDate = "将来某一天";

		}
		// 前天以前
		else {
			// 要转换后的格式
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			tempDate = sdf.format(new Date(time));
		}
		return tempDate;

	}

	// 生成00-23的List
	public static List<String> getHourDay() {
		List<String> Lists = new ArrayList<String>();
		for (int i = 0; i < 24; i++) {
			// With offset 0, max 23 and multiplier 1, index i maps to itself, giving "00" through
			// "23".
			String item = getItems(i, 0, 23, "%02d", 1);
			Lists.add(item);
		}
		return Lists;
	}

	/**
	 * One entry for each value from sMin to sMax, times MultipleS. For example, sMin 1, sMax 3,
	 * "%02d" and MultipleS 1 give "01", "02", "03".
	 */
	public static List<String> getTimeData(int sMin, int sMax, String sFormat,
			int MultipleS) {
		List<String> Lists = new ArrayList<String>();
		// The loop runs sMax - sMin + 1 times, so sMax below sMin yields an empty list.
		for (int i = 0; i < sMax - sMin + 1; i++) {
			String item = getItems(i, sMin, sMax, sFormat, MultipleS);
			Lists.add(item);
		}
		return Lists;
	}

	private static String getItems(int index, int offset, int maxCount,
			String format, int MultipleS) {
		// index counts from offset, and only 0..(maxCount - offset) is accepted; anything outside
		// gives null.
		if (index < 0 || index >= (maxCount - offset) + 1) {
			return null;
		}
		// The value is scaled after the offset is added; for example, index 2, offset 0 and
		// MultipleS 5 give 10, formatted by "%02d" as "10".
		int i = (offset + index) * MultipleS;
		String itemString = null;
		if (format != null) {
			itemString = String.format(format, i);

		} else {
			// Without a format the value is plain decimal, with no padding.
			itemString = Integer.toString(i);
		}
		return itemString;
	}

	/**
	 * 获取额时间是否对
	 * 
	 * @param beginTime
	 * @param lastTime
	 * @param isCompareEQ
	 *            结束时间等于开始时间是否也算对
	 * @return
	 */
	public static boolean isRightTime(String beginTime, String lastTime,
			boolean isCompareEQ) {
		// The result starts as true, so a null string or a failed parse on either side still
		// reports true; only two parsed dates can give false. For example, equal times give true
		// when isCompareEQ is set and false otherwise.
		boolean b = true;
		if ((beginTime != null) && (lastTime != null)) {
			Date begin = DateUtil.stringToDate(beginTime,
					DateUtil.DB_DATA_FORMAT);
			Date last = DateUtil.stringToDate(lastTime, DateUtil.DB_DATA_FORMAT);
			if ((begin != null) && (last != null)) {
				if (isCompareEQ) {
					b = (last.after(begin)) || (last.equals(begin));
				} else {
					if (last.after(begin))
						b = true;
					else
						b = false;
				}

			}
		}
		return b;
	}
	/**
	 * 获取额时间是否对
	 * 
	 * @param beginTime
	 * @param lastTime
	 * @param isCompareEQ
	 *            结束时间等于开始时间是否也算对
	 * @return
	 */
	public static boolean isRightTime(String beginTime, String lastTime, String format,
									  boolean isCompareEQ) {
		// Same rule as the overload above, but both strings are parsed with the caller's format.
		boolean b = true;
		if ((beginTime != null) && (lastTime != null)) {
			Date begin = DateUtil.stringToDate(beginTime,format);
			Date last = DateUtil.stringToDate(lastTime, format);
			if ((begin != null) && (last != null)) {
				if (isCompareEQ) {
					b = (last.after(begin)) || (last.equals(begin));
				} else {
					if (last.after(begin))
						b = true;
					else
						b = false;
				}
				
			}
		}
		return b;
	}
	
	/**
	 * 获取额时间是否对
	 * 
	 * @param beginTime
	 * @param lastTime
	 * @param isCompareEQ
	 *            结束时间等于开始时间是否也算对
	 * @return
	 */
	public static boolean isRightTime2(Date beginTime, Date lastTime,
									   boolean isCompareEQ) {
		// A null Date on either side yields true; otherwise last must be after begin, or equal to
		// it when isCompareEQ is set.
		boolean b = true;
		if ((beginTime != null) && (lastTime != null)) {
			Date begin = beginTime;
			Date last = lastTime;
			if ((begin != null) && (last != null)) {
				if (isCompareEQ) {
					b = (last.after(begin)) || (last.equals(begin));
				} else {
					if (last.after(begin))
						b = true;
					else
						b = false;
				}
				
			}
		}
		return b;
	}

	public static boolean isRightTime2(Date beginTime, Date lastTime) {
		// The comparison here is always inclusive, so equal times count as right.
		boolean b = true;
		if ((beginTime != null) && (lastTime != null)) {
			Date begin = beginTime;
			Date last = lastTime;
			if ((begin != null) && (last != null)) {
				b = (last.after(begin)) || (last.equals(begin));
			}
		}
		return b;
	}

	public static int getMonthDays(int year, int month) {

		int days = 0;

		// month is zero-based (0 is January), hence the +1. Values outside 0..11 reach the default
		// and give -1.
		switch (month + 1) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			days = 31;
			break;

		case 4:
		case 6:
		case 9:
		case 11:
			days = 30;
			break;

		case 2:

			// Gregorian leap rule: a year divisible by 4 but not by 100, or divisible by 400, is a
			// leap year; 1900 gives 28 days and 2000 gives 29.
			if (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0))
				days = 29;
			else
				days = 28;
			break;

		default:
			days = -1;
			break;
		}
		return days;
	}

	public static int getFirstDayWeek(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		// month is zero-based, as Calendar.set expects. The result is the weekday of the 1st, from
		// 1 (Sunday) to 7 (Saturday).
		calendar.set(year, month, 1);
		return calendar.get(calendar.DAY_OF_WEEK);
	}

	/**
	 * 计算两天的相差几周：第一个参数的所在周的第一天到第二个参数所在周的第一天相距的周数
	 * 
	 * @param year1
	 * @param month1
	 * @param day1
	 * @param year2
	 * @param month2
	 * @param day2
	 * @return
	 */
	public static int getWeeksAgo(int year1, int month1, int day1, int year2,
			int month2, int day2) {
		Calendar calb = Calendar.getInstance();
		Calendar cale = Calendar.getInstance();
		calb.set(year1, month1, day1);
		cale.set(year2, month2, day2);
		// 获取所在周开始日期
		calb.add(Calendar.DATE, -calb.get(Calendar.DAY_OF_WEEK));
		cale.add(Calendar.DATE, 7 - cale.get(Calendar.DAY_OF_WEEK));
		// For example, when both dates are the same Wednesday (weekday 4), calb moves back 4 days
		// and cale moves forward 3. That is 7 days, or 1 week, minus 1 gives 0; a Wednesday one
		// week later gives 2 - 1 = 1.
		return (int) ((cale.getTimeInMillis() - calb.getTimeInMillis()) / (1000 * 60 * 60 * 24f * 7) - 1);
	}

	public static int getWeekRow(int year, int month, int day) {

		// Gives the zero-based row of a day in a Sunday-first month grid. month is zero-based;
		// days is the 1..7 weekday of the 1st.
		int days = getFirstDayWeek(year, month);

		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, day);
		// Without this step, a Saturday (the last column) would divide into the next row. For
		// example, in a month starting Wednesday (days 4), Saturday the 4th gives (3+3)/7 = 0 and
		// Sunday the 5th gives (3+5)/7 = 1.
		if (calendar.get(Calendar.DAY_OF_WEEK) == 7) {
			day -= 1;
		}
		return (days - 1 + day) / 7;
	}

	public static int getMonthRows(int year, int month) {
		int days = getFirstDayWeek(year, month);

		int M = getMonthDays(year, month);

		int row = 0;
		// L counts the blank cells before the 1st plus the days of the month, and the row count is
		// L divided by 7, rounded up. For example, a 31-day month starting Friday (6) gives L =
		// 36, which is 5 full rows plus 1 cell, so 6 rows.
		int L = days - 1 + M;
		int S = L % 7;
		row = L / 7;
		if (S != 0) {
			row = row + 1;
		}
		return row;
	}

	public static boolean isToday(String date, String format) {

		// 要取得日期的字符串,要取得日期所在的年，月，日
		String dateString = date;
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date date1 = null;
		try {
			date1 = sdf.parse(dateString);
		} catch (ParseException e) {
			// Unparsable text simply counts as "not today".
			return false;
		}

		// 创建日历,并将时间设置为要取得日期的时间
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date1);
		int year1 = calendar.get(Calendar.YEAR);
		int month1 = calendar.get(Calendar.MONTH) + 1;// 一月的值为0
		int day1 = calendar.get(Calendar.DAY_OF_MONTH);

		// 以当前的日期来比较
		calendar.setTime(new Date());
		int year2 = calendar.get(Calendar.YEAR);
		int month2 = calendar.get(Calendar.MONTH) + 1;// 一月的值为0
		int day2 = calendar.get(Calendar.DAY_OF_MONTH);
		// Only the year, month and day in the default time zone are compared, so any time of day
		// on the current date returns true.
		if ((year1 == year2) && (month1 == month2) && (day1 == day2)) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean dateCompare(String dateInput1, String dateInput2)
			throws Exception {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// A parse failure here propagates to the caller, as the throws clause allows.
		Date startDate = df.parse(dateInput1);
		Date endDate = df.parse(dateInput2);

		// The day difference is truncated and made absolute. For example, "2020-01-01" and
		// "2020-01-04" give 3, which returns false, while 2 days or fewer return true.
		long days = Math.abs((startDate.getTime() - endDate.getTime())
				/ (24 * 3600 * 1000));
		if (days >= 3) {
			System.out.println("大于三天");
			return false;
		} else {
			System.out.println("小于三天");
			return true;
		}
	}

	public static String getNextHour(String stringTime, String format) {
		// One hour is added in milliseconds, and the result is re-rendered in the same pattern.
		// Unparsable input becomes 0, so the result is the epoch plus one hour.
		return transferLongToDate(format,
				transferDateToLong(format, stringTime) + 3600L * 1000L);
	}

	// 判断时间是否在规定范围内
	public static boolean belongCalendar(Date nowTime, Date startTime,
			Date endTime) {
		Calendar date = Calendar.getInstance();
		date.setTime(nowTime);
		// 设置开始时间
		Calendar begin = Calendar.getInstance();
		begin.setTime(startTime);
		// 设置结束时间
		Calendar end = Calendar.getInstance();
		end.setTime(endTime);
		// 处于开始时间之后，和结束时间之前的判断
		if (date.after(begin) && date.before(end)) {
			return true;
		} else {
			return false;
		}
	}

	// 时间戳按格式转为字符串
	public static String formatTime(long data, String format) {
		// Locale.CHINA fixes locale-sensitive text such as month and weekday names, while the time
		// zone remains the default.
		DateFormat f = new SimpleDateFormat(format, Locale.CHINA);
		Calendar cd = Calendar.getInstance();
		cd.setTimeInMillis(data);
		return f.format(cd.getTime());
	}
	
	public static int getMonthsAgo(int year1, int month1, int year2, int month2){
		// The month base does not matter as long as both months use the same base; for example,
		// (2020, 11, 2021, 2) gives 12 - 9 = 3. The result is negative when the second month is
		// earlier.
		return (year2-year1)*12+(month2-month1);
	}

	/**
	 * 获取时间段类的时间
	 * @param starttime
	 * @param endtime
	 * @return
	 */
	public static String getDuration(long starttime, long endtime) {
		// A reversed span gives an empty string. Otherwise the milliseconds are truncated to whole
		// seconds, so 0 to 65500 becomes 65 seconds and "00:01:05".
		if (endtime < starttime) {
			return "";
		}
		Long duration = endtime - starttime;
		return getTime(new Long(duration / 1000).intValue());
	}
	/**
	 * 获取播放时长
	 */
	public static String getTime(final int second) {
		String str_time = "";
		// The output is always HH:MM:SS, with each part below 10 zero-padded. Hours of 100 or more
		// are printed in full.
		if (second < 10) {
			str_time = "00:00:0" + second;
		} else if (second < 60) {
			str_time = "00:00:" + second;
		} else if (second < 3600) {// 分钟 10 18:30
			int minute = second / 60;
			int sec = second - minute * 60;
			if (minute < 10) {
				if (sec < 10) {
					str_time = "00:0" + minute + ":0" + sec;
				} else {
					str_time = "00:0" + minute + ":" + sec;
				}
			} else {
				if (sec < 10) {
					str_time = "00:" + minute + ":0" + sec;
				} else {
					str_time = "00:" + minute + ":" + sec;
				}
			}
		} else {
			// For example, 3725 seconds gives hou 1 and a remainder of 125, then minute 2 and sec
			// 5, so the result is "01:02:05".
			int hou = second / 3600;
			int second1 = second - 3600 * hou;
			int minute = second1 / 60;
			int sec = second1 - minute * 60;
			if (hou < 10) {
				if (minute < 10) {
					if (sec < 10) {
						str_time = "0" + hou + ":0" + minute + ":0" + sec;
					} else {
						str_time = "0" + hou + ":0" + minute + ":" + sec;
					}
				} else {
					if (sec < 10) {
						str_time = "0" + hou + ":" + minute + ":0" + sec;
					} else {
						str_time = "0" + hou + ":" + minute + ":" + sec;
					}
				}
			} else {
				if (minute < 10) {
					if (sec < 10) {
						str_time = hou + ":0" + minute + ":0" + sec;
					} else {
						str_time = hou + ":0" + minute + ":" + sec;
					}
				} else {
					if (sec < 10) {
						str_time = hou + ":" + minute + ":0" + sec;
					} else {
						str_time = hou + ":" + minute + ":" + sec;
					}
				}
			}
		}
		return str_time;
	}

	
	
	/**
	 * 获取播放时长
	 */
	public static String getTimeMMSS(final int second) {
		String str_time = "";
		// Below one hour the output is MM:SS, so 75 gives "01:15". From 3600 on it becomes
		// HH:MM:SS, like getTime, so 3600 gives "01:00:00".
		if (second < 10) {
			str_time = "00:0" + second;
		} else if (second < 60) {
			str_time ="00:"+ second ;
		} else if (second < 3600) {// 分钟 10 18:30
			int minute = second / 60;
			int sec = second - minute * 60;
			if (minute < 10) {
				if (sec < 10) {
					str_time = "0" + minute + ":0" +  sec;
				} else {
					str_time = "0" + minute + ":" +  sec;
				}
			} else {
				if (sec < 10) {
					str_time = minute + ":0" +  sec;
				} else {
					str_time = minute + ":" +  sec;
				}
			}
		} else {
			int hou = second / 3600;
			int second1 = second - 3600 * hou;
			int minute = second1 / 60;
			int sec = second1 - minute * 60;
			if (hou < 10) {
				if (minute < 10) {
					if (sec < 10) {
						str_time = "0" + hou + ":0" + minute + ":0" + sec;
					} else {
						str_time = "0" + hou + ":0" + minute + ":" + sec;
					}
				} else {
					if (sec < 10) {
						str_time = "0" + hou + ":" + minute + ":0" + sec;
					} else {
						str_time = "0" + hou + ":" + minute + ":" + sec;
					}
				}
			} else {
				if (minute < 10) {
					if (sec < 10) {
						str_time = hou + ":0" + minute + ":0" + sec;
					} else {
						str_time = hou + ":0" + minute + ":" + sec;
					}
				} else {
					if (sec < 10) {
						str_time = hou + ":" + minute + ":0" + sec;
					} else {
						str_time = hou + ":" + minute + ":" + sec;
					}
				}
			}
		}
		return str_time;
	}

	
	/**
	 * 获取时间显示字符串，格式为“日期 HH:mm”<br>
	 * <ul>
	 * <li>1、时间为今日（或之后），显示如：“今天 12:22”</li>
	 * <li>2、时间为昨日，显示如：“昨天 12:22”</li>
	 * <li>3、时间为前日，显示如：“前天 12:22”</li>
	 * <li>4、更早且在同一年，则显示格式如：04-01 21:11</li>
	 * <li>5、更早且为去年或更早，则显示格式如：2014-04-01 21:11</li>
	 * </ul>
	 * 
	 * @param time
	 *            long 毫秒时间戳
	 * @param isFixed
	 *            boolean 未使用
	 * @return String
	 */
	public static String getTimeShowString(long time, boolean isFixed) {
		Date currentTime = new Date(time);
		Date compareTime = new Date(System.currentTimeMillis());
		// 刷新日期不为今日或昨日时显示日期
		String dateString = "";
		Date today = new Date();
		Calendar todaySt = Calendar.getInstance();
		todaySt.set(Calendar.HOUR_OF_DAY, 0);
		todaySt.set(Calendar.MINUTE, 0);
		todaySt.set(Calendar.SECOND, 0);
		// Milliseconds are cleared too, so today is exactly local midnight; the two earlier
		// boundaries are each 24 hours before the previous one.
		todaySt.set(Calendar.MILLISECOND, 0);
		today = todaySt.getTime();
		Date yesterday = new Date(today.getTime() - 24 * 60 * 60 * 1000);
		Date beforeYesterday = new Date(yesterday.getTime() - 24 * 60 * 60
				* 1000);

		// Anything at or after today's midnight, including future times, is labeled 今天. For
		// example, 10:05 two days ago gives "前天 10:05".
		if (currentTime.before(today)) {
			if (currentTime.before(yesterday)) {
				// Older times compare Date.getYear values, which are only checked for equality, to
				// choose between MM-dd for this year and yyyy-MM-dd for other years.
				if (currentTime.before(beforeYesterday)) {
					// 同一年则显示格式如：04-01
					if (currentTime.getYear() == compareTime.getYear()) {
						// ”当前日期显示格式“为：MM-dd，如：07-29
						dateString = new SimpleDateFormat("MM-dd",
								Locale.getDefault()).format(currentTime);
					} else {
						// ”当前日期显示格式“为：yyyy-MM-dd，如：2014-07-29
						dateString = new SimpleDateFormat("yyyy-MM-dd",
								Locale.getDefault()).format(currentTime);
					}
				} else {
					dateString = "前天";
				}
			} else {
				dateString = "昨天";
			}
		} else {
			dateString = "今天";
		}
		// 刷新时间显示格式
		String pattern = "HH:mm";
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern,
				Locale.getDefault());
		// Every label, including the date-only forms, gets a 24-hour " HH:mm" suffix. isFixed is
		// never read.
		String timeString = dateFormat.format(currentTime);

		return dateString + " " + timeString;

	}
		
	private String translateDate(long val, long curVal) {
		String tempDate = null;
		Calendar yescal = Calendar.getInstance();

		// val and curVal are in seconds, not milliseconds. curVal is scaled up only to find its
		// local midnight, and tempTime brings that midnight back to seconds.
		yescal.setTimeInMillis(curVal * 1000L);
		yescal.set(Calendar.HOUR_OF_DAY, 0);
		yescal.set(Calendar.MINUTE, 0);
		yescal.set(Calendar.SECOND, 0);
		long tempTime = yescal.getTimeInMillis() / 1000L; // 获取今天的秒值

		if (val >= tempTime) {

			// 相差时间小于1分钟，1分钟前
			if (curVal - val <= 60) {
				tempDate = "1分钟前";
			}
			// 一小时以内，XX分钟前
			else if (curVal - val <= 60 * 60) {
				// When the gap is between 61 seconds and one hour, whole minutes are shown; for
				// example, a gap of 150 seconds gives "2分钟前".
				long minute = (curVal - val) / 60 <= 0 ? 1
						: (curVal - val) / 60;
				tempDate = minute + "分钟前";
			}
			// 当天
			else {
				SimpleDateFormat sdf = new SimpleDateFormat("今天 HH:mm");
				tempDate = sdf.format(new Date(val * 1000));
				// Replacing " 0" strips the hour's leading zero, so "今天 09:30" becomes "今天 9:30".
				if (!TextUtils.isEmpty(tempDate) && tempDate.contains(" 0")) {
					tempDate = tempDate.replace(" 0", " ");
				}
			}
		} else if (val < tempTime && val > tempTime - 86400) {// 昨天
			SimpleDateFormat sdf = new SimpleDateFormat("昨天 HH:mm");
			tempDate = sdf.format(new Date(val * 1000));
			if (!TextUtils.isEmpty(tempDate) && tempDate.contains(" 0")) {
				tempDate = tempDate.replace(" 0", " ");
			}
		} else if (val < tempTime - 86400 && val > tempTime - 86400 * 2) {// 前天
			SimpleDateFormat sdf = new SimpleDateFormat("前天 HH:mm");
			tempDate = sdf.format(new Date(val * 1000));
			if (!TextUtils.isEmpty(tempDate) && tempDate.contains(" 0")) {
				tempDate = tempDate.replace(" 0", " ");
			}
		} else {// 更早的时间
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			tempDate = sdf.format(new Date(val * 1000));
			// In the full date, " 0" appears only before the hour, so "2020-01-05 08:30" becomes
			// "2020-01-05 8:30".
			if (!TextUtils.isEmpty(tempDate) && tempDate.contains(" 0")) {
				tempDate = tempDate.replace(" 0", " ");
			}
		}
		return tempDate;
	}
	
}
