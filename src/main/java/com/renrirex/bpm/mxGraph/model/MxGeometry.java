/*
 * Mirrors an mxGeometry element: x, y, width, height, relative and as are attributes, plus an
 * optional nested mxPoint. It has setters only, so it is built for writing XML.
 */
package com.renrirex.bpm.mxGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 图元位置 mxGeometry，as 为 "geometry"。坐标和尺寸保存为属性文本，不做换算。
 */
@XStreamAlias("mxGeometry")
public class MxGeometry {
	@XStreamAsAttribute
	private String x;

	@XStreamAsAttribute
	private String y;

	@XStreamAsAttribute
	private String width;

	@XStreamAsAttribute
	private String height;

	/**
	 * relative stays null unless set, and XStream then writes no relative attribute.
	 */
	@XStreamAsAttribute
	private String relative;

	@XStreamAsAttribute
	private String as;

	// 相对位置的偏移点（as="offset"）
	@XStreamAlias("mxPoint")
	private MxPoint mxPoint;

	public void setX(String x) {
		this.x = x;
	}

	public void setY(String y) {
		this.y = y;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setRelative(String relative) {
		this.relative = relative;
	}

	public void setAs(String as) {
		this.as = as;
	}

	public void setMxPoint(MxPoint mxPoint) {
		this.mxPoint = mxPoint;
	}
}
