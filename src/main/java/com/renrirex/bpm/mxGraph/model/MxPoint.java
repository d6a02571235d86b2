/*
 * Three write-only string attributes, x, y and as. XStream copies them as text without numeric
 * parsing and leaves out the null ones.
 */
package com.renrirex.bpm.mxGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 点 mxPoint，as 说明该点在 mxGeometry 中的用途，例如 "offset"。
 */
@XStreamAlias("mxPoint")
public class MxPoint {
	@XStreamAsAttribute
	private String x;

	@XStreamAsAttribute
	private String y;

	@XStreamAsAttribute
	private String as;

	public void setX(String x) {
		this.x = x;
	}

	public void setY(String y) {
		this.y = y;
	}

	public void setAs(String as) {
		this.as = as;
	}
}
