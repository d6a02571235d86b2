package com.renrirex.bpm.mxGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 图层，对应 mxGraph 的 id 为 "1" 的默认层；其 mxCell 的 parent 为流程的 id "0"。
 */
public class Layer extends MxGraphNode {
	@XStreamAsAttribute
	private String label;

	@XStreamAsAttribute
	private String id;

	public void setLabel(String label) {
		this.label = label;
	}

	public void setId(String id) {
		this.id = id;
	}
}
