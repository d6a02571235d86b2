/*
 * Stand-in for the platform framework: EiInfo helpers.
 */
package com.renrirex.iplat4j.core.util;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.HashMap;
import java.util.Map;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;

public class EiInfoUtil {
	/**
	 * A new bean of the class filled from the row of the block (through fromMap for a
	 * DaoEPBase, else through its String/Object setters). A missing block or row gives the
	 * bean with its defaults.
	 */
	public static Object getBean(EiInfo info, String blockId, int row, Class cls) {
		Object bean;
		try {
			bean = cls.newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot create " + cls.getName() + ": " + e.getMessage(), e);
		}
		EiBlock block = info.getBlock(blockId);
		Map map = block == null ? null : block.getRow(row);
		if (map == null) {
			map = new HashMap();
		}
		if (bean instanceof DaoEPBase) {
			((DaoEPBase) bean).fromMap(map);
			return bean;
		}
		try {
			BeanInfo bi = Introspector.getBeanInfo(cls);
			for (PropertyDescriptor pd : bi.getPropertyDescriptors()) {
				if (pd.getWriteMethod() == null || !map.containsKey(pd.getName())) {
					continue;
				}
				Object v = map.get(pd.getName());
				Class<?> t = pd.getPropertyType();
				if (v != null && t == String.class) {
					v = v.toString();
				}
				if (v == null || t.isInstance(v)) {
					pd.getWriteMethod().invoke(bean, v);
				}
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot fill " + cls.getName() + ": " + e.getMessage(), e);
		}
		return bean;
	}
}
