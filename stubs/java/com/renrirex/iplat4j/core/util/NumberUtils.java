/*
 * Stand-in for the platform framework: number parsing with defaults.
 */
package com.renrirex.iplat4j.core.util;

public class NumberUtils {
	/** the parsed value, def when s is null, blank or not a number */
	public static Long toLong(String s, Long def) {
		if (s == null || s.trim().length() == 0) {
			return def;
		}
		try {
			return Long.valueOf(s.trim());
		} catch (NumberFormatException e) {
			try {
				return Long.valueOf(new java.math.BigDecimal(s.trim()).longValue());
			} catch (NumberFormatException e2) {
				return def;
			}
		}
	}

	/** the parsed value, def when s is null, blank or not a number */
	public static Double toDouble(String s, Double def) {
		if (s == null || s.trim().length() == 0) {
			return def;
		}
		try {
			return Double.valueOf(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
