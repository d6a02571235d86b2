/*
 * XStream maps both fields to attributes, Class and Description. The field is named clazz because
 * class is a Java keyword. Unset values stay null, and XStream leaves them out when writing.
 */
package com.renrirex.bpm.mxGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 事件监听器：Class 为监听器的类全名，由流程引擎实例化。
 */
@XStreamAlias("EventListener")
public class EventListener {
	@XStreamAlias("Class")
	@XStreamAsAttribute
	private String clazz;

	@XStreamAlias("Description")
	@XStreamAsAttribute
	private String description;

	public String getClazz() {
		return clazz;
	}

	public void setClazz(String clazz) {
		this.clazz = clazz;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
