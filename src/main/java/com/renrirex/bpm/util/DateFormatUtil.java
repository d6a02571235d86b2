/*
 * Formats dates to text and parses text back to dates, using a display pattern with separators, a
 * date-only pattern and a 14-digit storage pattern. Each call builds its own SimpleDateFormat, and
 * parsing goes through one strict helper.
 */
package com.renrirex.bpm.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化工具
 * 
 * 界面上的时间为"yyyy-MM-dd HH:mm:ss"格式，数据库中的时间为14位"yyyyMMddHHmmss"格式。
 * SimpleDateFormat不是线程安全的，每次调用都新建一个。
 */
public class DateFormatUtil {

	/**
	 * 默认显示格式
	 */
	public static final String PATTERN_DATETIME = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 日期格式
	 */
	public static final String PATTERN_DATE = "yyyy-MM-dd";

	/**
	 * 14位存储格式
	 */
	public static final String PATTERN_DATETIME14 = "yyyyMMddHHmmss";

	/**
	 * 按默认格式"yyyy-MM-dd HH:mm:ss"格式化时间，时间为空时返回空串
	 * 
	 * @param date
	 * @return
	 */
	public static String format(Date date) {
		return format(date, PATTERN_DATETIME);
	}

	/**
	 * 按指定格式格式化时间，时间为空时返回空串
	 * 
	 * @param date
	 * @param pattern
	 * @return
	 */
	public static String format(Date date, String pattern) {
		// A null date yields an empty string instead of an exception, for every format overload,
		// since each one ends here.
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 格式化为"yyyy-MM-dd HH:mm:ss"
	 * 
	 * @param date
	 * @return
	 */
	public static String formatDatetTime(Date date) {
		return format(date, PATTERN_DATETIME);
	}

	/**
	 * 格式化为14位"yyyyMMddHHmmss"
	 * 
	 * @param date
	 * @return
	 */
	public static String formatDatetTime14(Date date) {
		return format(date, PATTERN_DATETIME14);
	}

	/**
	 * 解析"yyyy-MM-dd HH:mm:ss"格式的时间，只有日期部分("yyyy-MM-dd")时取当天零点
	 * 
	 * @param dateTime
	 * @return
	 * @throws ParseException
	 */
	public static Date parseDateTime(String dateTime) throws ParseException {
		if (dateTime == null) {
			throw new ParseException("时间为空", 0);
		}
		String value = dateTime.trim();
		// The input is read as a bare date only when its trimmed length equals that of the date
		// pattern, ten characters: "2020-01-05" parses as midnight, while "2020-01-05 08:30:00"
		// takes the full pattern.
		if (value.length() == PATTERN_DATE.length()) {
			return parse(value, PATTERN_DATE);
		}
		return parse(value, PATTERN_DATETIME);
	}

	/**
	 * 解析14位"yyyyMMddHHmmss"格式的时间
	 * 
	 * @param dateTime14
	 * @return
	 * @throws ParseException
	 */
	public static Date parseDateTime14(String dateTime14) throws ParseException {
		if (dateTime14 == null) {
			throw new ParseException("时间为空", 0);
		}
		return parse(dateTime14.trim(), PATTERN_DATETIME14);
	}

	private static Date parse(String value, String pattern) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		// Strict parsing rejects out-of-range fields, so "2020-02-30" throws ParseException
		// instead of rolling into March.
		format.setLenient(false);
		return format.parse(value);
	}
}
