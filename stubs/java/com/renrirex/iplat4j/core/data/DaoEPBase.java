/*
 * Stand-in for the platform framework: base of the domain beans that carry their column metadata.
 */
package com.renrirex.iplat4j.core.data;

import java.util.HashMap;
import java.util.Map;

import com.renrirex.iplat4j.core.ei.EiBlockMeta;

public abstract class DaoEPBase {
	/** the columns; set up before the subclass constructor calls initMetaData */
	public EiBlockMeta eiMetadata = new EiBlockMeta();

	/** registers the columns on eiMetadata */
	public void initMetaData() {
	}

	/** fills the fields from a map */
	public void fromMap(Map map) {
	}

	/** the fields as a map */
	public Map toMap() {
		return new HashMap();
	}
}
