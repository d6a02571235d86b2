/*
 * Holds the AppointUsersTactic child elements as an implicit list, with no wrapper element and no
 * accessors.
 */
package com.renrirex.bpm.mxGraph.model;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * 指定人员策略组（Extras 中的 AppointUsersTactics 元素），各策略为 AppointUsersTactic 子元素。
 */
public class AppointUsersTacticGroup {
	@XStreamImplicit(itemFieldName = "AppointUsersTactic")
	private List<AppointUsersTactic> appointUsersTactics;
}
