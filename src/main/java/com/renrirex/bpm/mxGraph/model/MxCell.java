/*
 * Maps one mxCell element: every scalar setting is an attribute, and the geometry is a nested
 * mxGeometry element. Only vertex, edge, source and target have getters, so other code can tell
 * nodes from edges and follow an edge's endpoints. The remaining fields are write-only.
 */
package com.renrirex.bpm.mxGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 图元 mxCell。标志位 vertex、edge、connectable 以文本 "1"/"0" 保存；包在节点元素里的 mxCell
 * 没有 id，节点的 id 在外层元素上。
 */
@XStreamAlias("mxCell")
public class MxCell {
	@XStreamAsAttribute
	private String id;

	@XStreamAsAttribute
	private String style;

	/**
	 * Example: a node cell is written with vertex "1" and no edge attribute, and a transition cell
	 * with edge "1"; both are plain strings, not booleans.
	 */
	@XStreamAsAttribute
	private String vertex;

	@XStreamAsAttribute
	private String edge;

	@XStreamAsAttribute
	private String connectable;

	@XStreamAsAttribute
	private String parent;

	/**
	 * Unset attributes such as source and target on a node cell stay null, and XStream omits null
	 * attributes on output.
	 */
	@XStreamAsAttribute
	private String source;

	@XStreamAsAttribute
	private String target;

	/**
	 * Nested as a child element named mxGeometry, not flattened into attributes.
	 */
	@XStreamAlias("mxGeometry")
	private MxGeometry mxGeometry;

	public void setId(String id) {
		this.id = id;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getVertex() {
		return vertex;
	}

	public void setVertex(String vertex) {
		this.vertex = vertex;
	}

	public String getEdge() {
		return edge;
	}

	public void setEdge(String edge) {
		this.edge = edge;
	}

	public void setConnectable(String connectable) {
		this.connectable = connectable;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public void setMxGeometry(MxGeometry mxGeometry) {
		this.mxGeometry = mxGeometry;
	}
}
