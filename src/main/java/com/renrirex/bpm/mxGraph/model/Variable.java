/*
 * Four string attributes, Name, Type, Value and Desc, each with a getter and setter. The value
 * stays text whatever Type says: Type "Integer" with Value "3" still holds the string "3".
 */
package com.renrirex.bpm.mxGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 流程/环节扩展参数。只有 Type 为 "String" 的参数会被当作流程变量使用。
 */
@XStreamAlias("Variable")
public class Variable {
	@XStreamAlias("Name")
	@XStreamAsAttribute
	private String name;

	@XStreamAlias("Type")
	@XStreamAsAttribute
	private String type;

	@XStreamAlias("Value")
	@XStreamAsAttribute
	private String value;

	// 描述
	@XStreamAlias("Desc")
	@XStreamAsAttribute
	private String desc;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
