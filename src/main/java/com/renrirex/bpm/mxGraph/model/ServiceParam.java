/*
 * Describes one service parameter as a "ServiceParam" XML element whose six string fields are all
 * written as attributes named exactly like the fields. No accessor converts or checks the values,
 * so the type, in/out and category strings are stored as given.
 */
package com.renrirex.bpm.mxGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("ServiceParam")
public class ServiceParam {
	@XStreamAsAttribute
	@XStreamAlias("ParamName")
	private String ParamName;
	
	@XStreamAsAttribute
	@XStreamAlias("ParamDesc")
	private String ParamDesc;
	
	@XStreamAsAttribute
	@XStreamAlias("ParamValue")
	private String ParamValue;
	
	@XStreamAsAttribute
	@XStreamAlias("ParamType")
	private String ParamType;
	
	@XStreamAsAttribute
	@XStreamAlias("ParamInOut")
	private String ParamInOut;
	
	/**
	 * The attribute keeps the "CateGory" capitalization, so XML must use that exact spelling to
	 * fill this field.
	 */
	@XStreamAsAttribute
	@XStreamAlias("ParamCateGory")
	private String ParamCateGory;

	public String getParamDesc() {
		return ParamDesc;
	}

	public void setParamDesc(String paramDesc) {
		ParamDesc = paramDesc;
	}

	
	
	public String getParamName() {
		return ParamName;
	}

	public void setParamName(String ParamName) {
		this.ParamName = ParamName;
	}

	public String getParamValue() {
		return ParamValue;
	}

	public void setParamValue(String ParamValue) {
		this.ParamValue = ParamValue;
	}

	public String getParamType() {
		return ParamType;
	}

	public void setParamType(String ParamType) {
		this.ParamType = ParamType;
	}

	public String getParamInOut() {
		return ParamInOut;
	}

	public void setParamInOut(String ParamInOut) {
		this.ParamInOut = ParamInOut;
	}

	public String getParamCateGory() {
		return ParamCateGory;
	}

	public void setParamCateGory(String ParamCateGory) {
		this.ParamCateGory = ParamCateGory;
	}
	
	

}
