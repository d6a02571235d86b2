/*
 * Holds the attributes shared by every process node and maps each one to an XML attribute through
 * XStream annotations, so subclasses such as Start, Service and SubProcess only add their own
 * fields. All values are kept as plain strings, including the flag-like ones, and no accessor
 * converts or checks them. Two accessor pairs reach each of the isDeffered and isBizNode fields,
 * so a value set through one pair is read back through the other.
 */
package com.renrirex.bpm.mxGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * <p>
 * Description: bpm流程模型， 该类表示所有节点的父类
 * </p>
 */
public class ProcessNode extends MxGraphNode{
	
	/**
	 * No alias, so the attribute takes the field name "id".
	 */
	@XStreamAsAttribute
	private String id;
	
	@XStreamAsAttribute
	@XStreamAlias("Description")
	private String description;
	
	@XStreamAsAttribute
	@XStreamAlias("secrecy")
	private String secrecy;
	
	@XStreamAsAttribute
	@XStreamAlias("DisplayName")
	private String displayName;

	/**
	 * "Name" here and "name" below are two separate attributes that differ only in case; selfName
	 * and name are stored apart and never kept in step.
	 */
	@XStreamAsAttribute
	@XStreamAlias("Name")
	private String selfName;

	@XStreamAsAttribute
	@XStreamAlias("name")
	private String name;
	
	@XStreamAsAttribute
	@XStreamAlias("Form")
	private String form;

	@XStreamAsAttribute
	@XStreamAlias("IsDeffered")
	private String isDeffered;

	@XStreamAsAttribute
	@XStreamAlias("HandleType")
	private String handleType;
	
	@XStreamAsAttribute
	@XStreamAlias("IsBizNode")
	private String isBizNode;
	
	
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public String getSecrecy() {
		return secrecy;
	}
	public void setSecrecy(String secrecy) {
		this.secrecy = secrecy;
	}
	public String getSelfName() {
		return selfName;
	}
	public void setSelfName(String selfName) {
		this.selfName = selfName;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getForm() {
		return form;
	}
	public void setForm(String form) {
		this.form = form;
	}
	
	/**
	 * Reads the same field as getIsDeffered, and setDeffered overwrites whatever setIsDeffered
	 * stored.
	 */
	public String getDeffered() {
		return isDeffered;
	}
	public void setDeffered(String deffered) {
		this.isDeffered = deffered;
	}
	public String getHandleType() {
		return handleType;
	}
	public void setHandleType(String handleType) {
		this.handleType = handleType;
	}
	/**
	 * Shares the isBizNode field with getIsBizNode and setIsBizNode.
	 */
	public String getBizNode() {
		return isBizNode;
	}
	public void setBizNode(String bizNode) {
		this.isBizNode = bizNode;
	}
	
	
	public String getIsDeffered() {
		return isDeffered;
	}
	public void setIsDeffered(String isDeffered) {
		this.isDeffered = isDeffered;
	}
	public String getIsBizNode() {
		return isBizNode;
	}
	public void setIsBizNode(String isBizNode) {
		this.isBizNode = isBizNode;
	}
	
	
}
