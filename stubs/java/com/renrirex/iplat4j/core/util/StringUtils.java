/*
 * Stand-in for the platform framework: string helpers.
 */
package com.renrirex.iplat4j.core.util;

import java.math.BigDecimal;

import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;

public class StringUtils {
	/** def when s is null or "" (whitespace counts as content) */
	public static String defaultIfEmpty(String s, String def) {
		return (s == null || s.length() == 0) ? def : s;
	}

	/** null stays null, anything else its toString */
	public static String toString(Object o) {
		return o == null ? null : o.toString();
	}

	/**
	 * The value formatted for its column: numbers of a number column as plain digits with the
	 * column's scale, other values as their toString; null gives "".
	 */
	public static String toString(Object value, EiColumn meta) {
		if (value == null) {
			return "";
		}
		if (value instanceof Number && meta != null && EiConstant.COLUMN_TYPE_NUMBER.equals(meta.getType())) {
			BigDecimal d = new BigDecimal(value.toString());
			if (meta.getScaleLength() >= 0) {
				d = d.setScale(meta.getScaleLength(), BigDecimal.ROUND_HALF_UP);
			}
			return d.toPlainString();
		}
		if (value instanceof BigDecimal) {
			return ((BigDecimal) value).toPlainString();
		}
		return value.toString();
	}

	public static boolean isNotEmpty(String s) {
		return s != null && s.length() > 0;
	}

	/** not null and not only whitespace */
	public static boolean hasContent(String s) {
		return s != null && s.trim().length() > 0;
	}
}
