/*
 * Adds three string attributes to ProcessNode: DecisionType, ConditionName and Condition. The
 * condition text is stored as is and is not parsed or checked here.
 */
package com.renrirex.bpm.mxGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 转移线。起点和终点是其 mxCell 的 source、target（节点 id）；DecisionType 为 "ByRule" 时
 * Condition 是条件表达式。
 */
public class Transition extends ProcessNode {
	@XStreamAlias("DecisionType")
	@XStreamAsAttribute
	private String decisionType;

	@XStreamAlias("ConditionName")
	@XStreamAsAttribute
	private String conditionName;

	/**
	 * Stored as an attribute, so characters such as < or & in an expression are entity-escaped in
	 * the written XML.
	 */
	@XStreamAlias("Condition")
	@XStreamAsAttribute
	private String condition;

	public String getDecisionType() {
		return decisionType;
	}

	public void setDecisionType(String decisionType) {
		this.decisionType = decisionType;
	}

	public String getConditionName() {
		return conditionName;
	}

	public void setConditionName(String conditionName) {
		this.conditionName = conditionName;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}
}
