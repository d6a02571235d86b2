/*
 * Stand-in for the platform framework: builds an EiInfo from a JSON object.
 */
package com.renrirex.iplat4j.core.ei.json;

import java.util.Map;

import com.renrirex.iplat4j.core.ei.EiInfo;

public class Json2EiInfo {
	/**
	 * The top-level keys become attributes (nested objects as Maps, arrays as Lists);
	 * the keys "attr" and "blocks" of the EiInfo JSON form are read as such.
	 */
	public static EiInfo parse(String json) {
		Map map = EiInfoJson.readMap(json);
		if (map.get("attr") instanceof Map || map.get("blocks") instanceof Map) {
			return EiInfoJson.fromMap(map);
		}
		EiInfo info = new EiInfo();
		info.getAttr().putAll(map);
		return info;
	}
}
