/*
 * Maps one opinion point to an activity name, its display name and a field name, with XStream
 * writing all three as attributes of a CommentMap element.
 */
package com.renrirex.bpm.mxGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * Used as the items of the CommentMaps list in Extras; any value that is never set stays null.
 */
@XStreamAlias("CommentMap")
public class CommentMap {
	// 意见点节点名称
	@XStreamAsAttribute
	private String actName;

	// 意见点节点显示名称
	@XStreamAsAttribute
	private String actDisplayName;

	// 意见点字段
	@XStreamAsAttribute
	private String fieldName;

	public String getActName() {
		return actName;
	}

	public void setActName(String actName) {
		this.actName = actName;
	}

	public String getActDisplayName() {
		return actDisplayName;
	}

	public void setActDisplayName(String actDisplayName) {
		this.actDisplayName = actDisplayName;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

}
