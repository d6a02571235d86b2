package com.renrirex.bpm.util;

import java.util.Collection;

/**
 * 对象工具
 */
public class BeanUtil {

	/**
	 * 集合为null或没有元素
	 * 
	 * @param collection
	 * @return
	 */
	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	/**
	 * 集合有元素
	 * 
	 * @param collection
	 * @return
	 */
	public static boolean isNotEmpty(Collection<?> collection) {
		return !isEmpty(collection);
	}
}
