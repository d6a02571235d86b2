/*
 * Both settings are kept as strings, so callers compare the text themselves: Enabled "False" is
 * not the same string as "false". The appointed steps form an implicit list, which may be null
 * when the element has no ReturnsActivity children.
 */
package com.renrirex.bpm.mxGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * 退回设置（Extras 中的 ReturnsActivities 元素）。Enabled 为 "false" 时禁止退回；Type 为 "Last"
 * 退回上一环节，为 "Appointed" 退回第一个指定的 ReturnsActivity。
 */
public class ReturnsSetting {
	@XStreamAlias("Type")
	@XStreamAsAttribute
	private String type;

	@XStreamAlias("Enabled")
	@XStreamAsAttribute
	private String enabled;

	// 指定的退回环节
	@XStreamImplicit(itemFieldName = "ReturnsActivity")
	private List<ReturnsActivity> returnsActivities;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getEnabled() {
		return enabled;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}

	/**
	 * Returns the stored list itself, not a copy, and may return null.
	 */
	public List<ReturnsActivity> getReturnsActivities() {
		return returnsActivities;
	}

	public void setReturnsActivities(List<ReturnsActivity> returnsActivities) {
		this.returnsActivities = returnsActivities;
	}
}
