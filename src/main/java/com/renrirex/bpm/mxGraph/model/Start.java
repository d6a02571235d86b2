package com.renrirex.bpm.mxGraph.model;

/**
 * <p>Description: bpm流程模型， 开始节点模型类</p>
 */
public class Start extends ProcessNode {
	
	
}
