/*
 * Converts date and time strings between patterns, turns millisecond counts into hours and builds
 * yesterday's 14-digit bounds. Blank input comes back unchanged or as "0"; malformed input ends in
 * IllegalArgumentException or NumberFormatException.
 */
package com.renrirex.bpm.util;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间转换工具
 */
public class DateTimeUtil {

	/**
	 * 一小时的毫秒数
	 */
	private static final BigDecimal HOUR_MILLIS = new BigDecimal(3600000);

	/**
	 * 将时间字符串从一种格式转换为另一种格式，空值原样返回
	 * 
	 * @param dateStr 时间字符串
	 * @param fromPattern 原格式
	 * @param toPattern 目标格式
	 * @return
	 */
	public static String getDateStrByFormat(String dateStr, String fromPattern, String toPattern) {
		// A blank string, including one of only spaces, comes back exactly as given, untrimmed.
		if (dateStr == null || dateStr.trim().length() == 0) {
			return dateStr;
		}
		try {
			Date date = new SimpleDateFormat(fromPattern).parse(dateStr.trim());
			return new SimpleDateFormat(toPattern).format(date);
		} catch (ParseException e) {
			throw new IllegalArgumentException("时间格式错误:" + dateStr + ",应为" + fromPattern, e);
		}
	}

	/**
	 * 时间格式化为"yyyy-MM-dd HH:mm:ss"，时间为空时返回空串
	 * 
	 * @param date
	 * @return
	 */
	public static String getDateString(Date date) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	/**
	 * 毫秒数换算为小时数，保留两位小数，如"5400000"为"1.50"；空值为"0"
	 * 
	 * @param millis 毫秒数
	 * @return
	 */
	public static String getHourTime(String millis) {
		if (millis == null || millis.trim().length() == 0) {
			return "0";
		}
		// Divides by 3600000 to two decimals, rounding half up: "5400000" gives "1.50" and
		// "900000" gives "0.25".
		return new BigDecimal(millis.trim()).divide(HOUR_MILLIS, 2, BigDecimal.ROUND_HALF_UP).toString();
	}

	/**
	 * 昨天的开始时间，14位，如"20200101000000"
	 * 
	 * @return
	 */
	public static String getYesterdayStartStr() {
		return new SimpleDateFormat("yyyyMMdd").format(getYesterday()) + "000000";
	}

	/**
	 * 昨天的结束时间，14位，如"20200101235959"
	 * 
	 * @return
	 */
	public static String getYesterdayEndStr() {
		return new SimpleDateFormat("yyyyMMdd").format(getYesterday()) + "235959";
	}

	/**
	 * 将数据库时间戳的字符串形式(如"2020-01-01 08:30:00.0")或毫秒数转换为14位"yyyyMMddHHmmss"，
	 * 已是14位的原样返回，空值原样返回
	 * 
	 * @param timeStamp
	 * @return
	 */
	public static String timeStampStringToDateTimeStr14(String timeStamp) {
		if (timeStamp == null || timeStamp.trim().length() == 0) {
			return timeStamp;
		}
		String value = timeStamp.trim();
		// Any digit-only value whose length is not 14 is read as epoch milliseconds and formatted
		// in the default time zone; a 14-digit value falls through to the branch below.
		if (value.matches("\\d+") && value.length() != 14) {
			// 毫秒数
			return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(Long.parseLong(value)));
		}
		// Other strings lose every non-digit and keep the first 14 digits: "2020-01-01 08:30:00.0"
		// gives 15 digits and yields "20200101083000".
		String digits = value.replaceAll("\\D", "");
		if (digits.length() < 14) {
			throw new IllegalArgumentException("时间格式错误:" + timeStamp);
		}
		return digits.substring(0, 14);
	}

	private static Date getYesterday() {
		Calendar calendar = Calendar.getInstance();
		// Subtracting one day through Calendar in the default time zone handles month and year
		// ends.
		calendar.add(Calendar.DATE, -1);
		return calendar.getTime();
	}
}
