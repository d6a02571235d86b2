/*
 * Holds one returnable step as two attributes. The class has no XStreamAlias, so its element name
 * comes from the item name ReturnsActivity in ReturnsSetting's implicit list.
 */
package com.renrirex.bpm.mxGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 可退回的环节：ActivityName 为环节编码，ActivityDisplayName 为环节名称。
 */
public class ReturnsActivity {
	/**
	 * activityName holds the step code, used to find the node; activityDisplayName is only the
	 * label shown for it.
	 */
	@XStreamAlias("ActivityName")
	@XStreamAsAttribute
	private String activityName;

	@XStreamAlias("ActivityDisplayName")
	@XStreamAsAttribute
	private String activityDisplayName;

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getActivityDisplayName() {
		return activityDisplayName;
	}

	public void setActivityDisplayName(String activityDisplayName) {
		this.activityDisplayName = activityDisplayName;
	}
}
