/*
 * Does time arithmetic on 14-digit yyyyMMddHHmmss strings: hours back from now, an expiry from a
 * start plus a millisecond gap, and yesterday's bounds. Input goes through a strict parser that
 * also accepts separated forms.
 */
package com.renrirex.bpm.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间计算工具，时间均为14位"yyyyMMddHHmmss"
 */
public class TimeUtil {

	private static final String PATTERN_DATETIME14 = "yyyyMMddHHmmss";

	/**
	 * 当前时间往前若干小时的时间
	 * 
	 * @param hours 小时数
	 * @return
	 */
	public static String getBeforeByHourTime(int hours) {
		Calendar calendar = Calendar.getInstance();
		// A negative hours value moves the result forward in time instead.
		calendar.add(Calendar.HOUR_OF_DAY, -hours);
		return new SimpleDateFormat(PATTERN_DATETIME14).format(calendar.getTime());
	}

	/**
	 * 到期时间 = 开始时间 + 超时间隔(毫秒)
	 * 
	 * @param startTime 开始时间，14位(也接受"yyyy-MM-dd HH:mm:ss")
	 * @param gap 超时间隔(毫秒)，空为0
	 * @return
	 */
	public static String getExpireDateTimeStr(String startTime, Long gap) {
		Date start = parse(startTime);
		long millis = gap == null ? 0L : gap.longValue();
		// Example: start "2020-01-01 08:00:00" and gap 5400000 give "20200101093000"; a null gap
		// returns the start reformatted to 14 digits.
		return new SimpleDateFormat(PATTERN_DATETIME14).format(new Date(start.getTime() + millis));
	}

	/**
	 * 昨天的开始时间
	 * 
	 * @return
	 */
	public static String getYesterdayStartStr() {
		return new SimpleDateFormat("yyyyMMdd").format(getYesterday()) + "000000";
	}

	/**
	 * 昨天的结束时间
	 * 
	 * @return
	 */
	public static String getYesterdayEndStr() {
		return new SimpleDateFormat("yyyyMMdd").format(getYesterday()) + "235959";
	}

	private static Date getYesterday() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, -1);
		return calendar.getTime();
	}

	private static Date parse(String time) {
		if (time == null) {
			throw new IllegalArgumentException("时间为空");
		}
		// Every non-digit is stripped and the first 14 digits kept, so separators and a fractional
		// tail are ignored; fewer digits throw, and strict parsing rejects a month of 13.
		String digits = time.replaceAll("\\D", "");
		if (digits.length() < 14) {
			throw new IllegalArgumentException("时间格式错误:" + time);
		}
		try {
			SimpleDateFormat format = new SimpleDateFormat(PATTERN_DATETIME14);
			format.setLenient(false);
			return format.parse(digits.substring(0, 14));
		} catch (ParseException e) {
			throw new IllegalArgumentException("时间格式错误:" + time, e);
		}
	}
}
