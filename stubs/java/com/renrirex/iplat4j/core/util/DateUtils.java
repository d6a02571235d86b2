/*
 * Stand-in for the platform framework: date strings (14 characters = yyyyMMddHHmmss).
 */
package com.renrirex.iplat4j.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Date;

public class DateUtils {
	private static final String FMT14 = "yyyyMMddHHmmss";
	private static final String FMT19 = "yyyy-MM-dd HH:mm:ss";
	private static final String FMT17 = "yyyyMMddHHmmssSSS";

	private static String format(Date d, String pattern) {
		return new SimpleDateFormat(pattern).format(d);
	}

	public static String curDateTimeStr14() {
		return format(new Date(), FMT14);
	}

	public static String curDateTimeStr19() {
		return format(new Date(), FMT19);
	}

	public static String curDateStr8() {
		return format(new Date(), "yyyyMMdd");
	}

	/** now as yyyyMMddHHmmss plus four digits of the fraction of the second (0.1 ms) */
	public static String curDateMselStr18() {
		Instant now = Instant.now();
		String fraction = String.format("%09d", now.getNano()).substring(0, 4);
		return format(Date.from(now), FMT14) + fraction;
	}

	public static String toDateTimeStr14(Date d) {
		return d == null ? "" : format(d, FMT14);
	}

	public static String toDateTimeStr19(Date d) {
		return d == null ? "" : format(d, FMT19);
	}

	public static String toDateMselStr17(Date d) {
		return d == null ? "" : format(d, FMT17);
	}

	/** parses a 14-character date time; unparseable input throws IllegalArgumentException */
	public static Date toDateTime14(String s) {
		return toDate(s, FMT14);
	}

	public static Date toDate(String s, String pattern) {
		if (s == null) {
			throw new IllegalArgumentException("date is null");
		}
		try {
			SimpleDateFormat f = new SimpleDateFormat(pattern);
			f.setLenient(false);
			return f.parse(s.trim());
		} catch (ParseException e) {
			throw new IllegalArgumentException("unparseable date '" + s + "' for pattern " + pattern, e);
		}
	}

	/** the duration from start to end (both 14 characters), e.g. "1天2小时3分4秒" */
	public static String dateDiff(String start14, String end14) {
		return dateDiff(toDateTime14(end14).getTime() - toDateTime14(start14).getTime());
	}

	/** the duration from start (14 characters) to now */
	public static String dateDiff(String start14) {
		return dateDiff(System.currentTimeMillis() - toDateTime14(start14).getTime());
	}

	/** a duration in milliseconds as days, hours, minutes and seconds, e.g. "2小时5分0秒" */
	public static String dateDiff(long millis) {
		StringBuilder sb = new StringBuilder();
		long seconds = millis / 1000;
		if (seconds < 0) {
			sb.append('-');
			seconds = -seconds;
		}
		long days = seconds / 86400;
		long hours = seconds % 86400 / 3600;
		long minutes = seconds % 3600 / 60;
		long secs = seconds % 60;
		if (days > 0) {
			sb.append(days).append("天");
		}
		if (days > 0 || hours > 0) {
			sb.append(hours).append("小时");
		}
		if (days > 0 || hours > 0 || minutes > 0) {
			sb.append(minutes).append("分");
		}
		sb.append(secs).append("秒");
		return sb.toString();
	}
}
