/*
 * Describes one parameter as four strings: type, variable, sub-variable and expression. XStream
 * writes each as an attribute of a Parameter element, and no method here checks or combines them.
 */
package com.renrirex.bpm.mxGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * Used as the entries of the Parameters list in Extras. Unset values stay null, and XStream leaves
 * null fields out of the output.
 */
@XStreamAlias("Parameter")
public class Parameter {
	// 类型
	@XStreamAlias("Type")
	@XStreamAsAttribute
	private String type;

	// 流程变量
	@XStreamAlias("Variable")
	@XStreamAsAttribute
	private String variable;

	// 子流程变量
	@XStreamAlias("SubVariable")
	@XStreamAsAttribute
	private String subVariable;

	// 表达式
	@XStreamAlias("Expression")
	@XStreamAsAttribute
	private String expression;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getVariable() {
		return variable;
	}

	public void setVariable(String variable) {
		this.variable = variable;
	}

	public String getSubVariable() {
		return subVariable;
	}

	public void setSubVariable(String subVariable) {
		this.subVariable = subVariable;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}
}
