/*
 * Holds the mxGraph style strings that ProcessElementGenerator hands to each mxCell it builds: one
 * per node kind, plus two styles for small icons drawn inside other nodes. Each value is a
 * semicolon-separated list of key=value style entries, where shape picks the drawn shape and the
 * other keys set stroke, fill, gradient, shadow and label placement.
 */
package com.renrirex.bpm.mxGraph;

/** 
 * NodeStyleConstants
 * 
 * mxgraph样式
 */
public class NodeStyleConstants {
	
	/**
	 * Outer box of a manual node. The text is identical to SUBPROCESS_STYLE, but the two are
	 * separate constants, so editing one leaves the other unchanged.
	 */
	public final static  String MANUAL_NODE_STYLE="rounded=1;strokeWidth=2;strokeColor=#00A600;fillColor=#FFFFFF;gradientColor=#FFFFFF;shadow=1;";
	
	/**
	 * Drawn as the 14x14 child icon that genManualActivityElement places in the top-left corner of
	 * each manual box.
	 */
	public final static String MANUAL_ACTOR_NODE_STYLE="shape=actor;strokeColor=#00A600;fillColor=#FFFFFF;gradientColor=#FFFFFF;";
	
	/**
	 * verticalLabelPosition=bottom together with verticalAlign=top draws the label under the 45x45
	 * shape instead of across it. The end, gateway, mail, service and annotation styles use the
	 * same pair.
	 */
	public final static String START_NODE_STYLE="shape=mxgraph.bpmn.start;verticalLabelPosition=bottom;verticalAlign=top;strokeWidth=2;strokeColor=#00A600;fillColor=#FFFFFF;gradientColor=#FFFFFF;shadow=1;";
	
	public final static String END_NODE_STYLE="shape=mxgraph.bpmn.end;verticalLabelPosition=bottom;verticalAlign=top;strokeWidth=2;strokeColor=#FF0000;fillColor=#FFFFFF;gradientColor=#FFFFFF;shadow=1;";
	
	public final static String TRANSITION_STYLE="";
	
	public final static String SUBPROCESS_STYLE="rounded=1;strokeWidth=2;strokeColor=#00A600;fillColor=#FFFFFF;gradientColor=#FFFFFF;shadow=1;";
	
	/**
	 * Drawn as the 14x14 child icon near the bottom centre of each subprocess box.
	 */
	public final static String PLUS_STYLE="shape=plus;strokeColor=#00A600;fillColor=#FFFFFF;gradientColor=#FFFFFF;";
	
	public final static String EXCLUSIVEGATEWAY_NODE_STYLE="shape=mxgraph.bpmn.exclusivegateway;verticalLabelPosition=bottom;verticalAlign=top;strokeWidth=2;strokeColor=#CCCC00;fillColor=#F4F5D6;gradientColor=#FFFF66;shadow=1;";
	
	/**
	 * The mixed-case name is the exact identifier that genMailElement references.
	 */
	public final static String Mail_NODE_STYLE="shape=mxgraph.bpmn.mail;verticalLabelPosition=bottom;verticalAlign=top;strokeWidth=2;strokeColor=#CCCC00;fillColor=#F4F5D6;gradientColor=#FFFF66;shadow=1;";
	
	public final static String PARALLELGATEWAY_NODE_STYLE="shape=mxgraph.bpmn.parallelgateway;verticalLabelPosition=bottom;verticalAlign=top;strokeWidth=2;strokeColor=#0080FF;fillColor=#FFFFFF;gradientColor=#FFFFFF;shadow=1;";

	public final static String INCLUSIVEGATEWAY_NODE_STYLE="shape=mxgraph.bpmn.inclusivegateway;verticalLabelPosition=bottom;verticalAlign=top;strokeWidth=2;strokeColor=#CCCC00;fillColor=#F4F5D6;gradientColor=#FFFF66;shadow=1;";
	
    public final static String SERVICE_NODE_STYLE="shape=mxgraph.bpmn.service;verticalLabelPosition=bottom;verticalAlign=top;strokeWidth=2;strokeColor=#CCCC00;fillColor=#F4F5D6;gradientColor=#FFFF66;shadow=1;";
	
	public final static String ANNOTATIONTASK_NODE_STYLE="shape=mxgraph.bpmn.annotationtask;verticalLabelPosition=bottom;verticalAlign=top;strokeWidth=2;strokeColor=#CCCC00;fillColor=#F4F5D6;gradientColor=#FFFF66;shadow=1;";
}
