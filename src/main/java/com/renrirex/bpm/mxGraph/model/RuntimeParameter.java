/*
 * Read-only once XStream has filled it: type and value are attributes with getters but no setters.
 * Code can pick a parameter by its Type text and read its Value string.
 */
package com.renrirex.bpm.mxGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 环节运行参数，例如 Type="autoAuditForAdjoinActEnable" Value="true"。
 */
@XStreamAlias("RuntimeParameter")
public class RuntimeParameter {
	@XStreamAlias("Type")
	@XStreamAsAttribute
	private String type;

	@XStreamAlias("Value")
	@XStreamAsAttribute
	private String value;

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}
}
