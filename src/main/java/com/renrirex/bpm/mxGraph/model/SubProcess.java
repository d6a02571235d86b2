/*
 * A process node that calls another process, adding string attributes for the target process and
 * how it is invoked on top of those inherited from ProcessNode. The accessors pass every value
 * through unchanged.
 */
package com.renrirex.bpm.mxGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.util.List;

public class SubProcess extends ProcessNode{
	
	/**
	 * Stored as subProcessKey but written and read as the "SubProcessName" attribute.
	 */
	@XStreamAsAttribute
	@XStreamAlias("SubProcessName")
	private String subProcessKey;
	
	@XStreamAsAttribute
	@XStreamAlias("SubProcessDisplayName")
	private String subProcessDisplayName;
	
	@XStreamAsAttribute
	@XStreamAlias("InvokeType")
	private String invokeType;
	
	@XStreamAsAttribute
	@XStreamAlias("IsStay")
	private String isStay;
	
	@XStreamAsAttribute
	@XStreamAlias("InstType")
	private String instType;
	
	@XStreamAsAttribute
	@XStreamAlias("CallType")
	private String callType;
	
	
	/**
	 * Neither an attribute nor implicit, so the list is written as one nested "Parameters" element
	 * holding the items; this class gives it no accessors.
	 */
	@XStreamAlias("Parameters")
	private List<Parameter> parameters;


	public String getSubProcessKey() {
		return subProcessKey;
	}

	public void setSubProcessKey(String subProcessKey) {
		this.subProcessKey = subProcessKey;
	}

	public String getInvokeType() {
		return invokeType;
	}

	public void setInvokeType(String invokeType) {
		this.invokeType = invokeType;
	}

	public String getIsStay() {
		return isStay;
	}

	public void setIsStay(String isStay) {
		this.isStay = isStay;
	}

	public String getInstType() {
		return instType;
	}

	public void setInstType(String instType) {
		this.instType = instType;
	}

	public String getSubProcessDisplayName() {
		return subProcessDisplayName;
	}

	public void setSubProcessDisplayName(String subProcessDisplayName) {
		this.subProcessDisplayName = subProcessDisplayName;
	}

	public String getCallType() {
		return callType;
	}

	public void setCallType(String callType) {
		this.callType = callType;
	}
	
}
