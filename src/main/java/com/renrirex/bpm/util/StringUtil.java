package com.renrirex.bpm.util;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * 为null、空串或只含空白(如表字段的默认值" ")时为空
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 非空
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}
}
