/*
 * Stand-in for the platform framework: the ordered columns of a block.
 */
package com.renrirex.iplat4j.core.ei;

import java.util.LinkedHashMap;
import java.util.Map;

public class EiBlockMeta {
	/** columns by name, in the order of the addMeta calls */
	private final Map<String, EiColumn> metas = new LinkedHashMap<String, EiColumn>();

	public void addMeta(EiColumn column) {
		metas.put(column.getName(), column);
	}

	public EiColumn getMeta(String name) {
		return metas.get(name);
	}

	public Map<String, EiColumn> getMetas() {
		return metas;
	}
}
