/*
 * All eleven canvas settings are write-only strings that XStream copies to attributes unchanged.
 * root is the only member with a getter, and it carries the nodes and edges.
 */
package com.renrirex.bpm.mxGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * mxGraph流程模型的根元素 mxGraphModel。画布设置都是属性，节点和连线都在子元素 root 中。
 */
@XStreamAlias("mxGraphModel")
public class MxGraphModel {
	@XStreamAsAttribute
	private String grid;

	@XStreamAsAttribute
	private String guides;

	@XStreamAsAttribute
	private String tooltips;

	@XStreamAsAttribute
	private String connect;

	@XStreamAsAttribute
	private String fold;

	@XStreamAsAttribute
	private String page;

	@XStreamAsAttribute
	private String pageScale;

	@XStreamAsAttribute
	private String pageWidth;

	@XStreamAsAttribute
	private String pageHeight;

	@XStreamAsAttribute
	private String width;

	@XStreamAsAttribute
	private String height;

	/**
	 * root is a nested child element, not an attribute. While it is null, XStream writes no root
	 * element and the model contains no cells.
	 */
	@XStreamAlias("root")
	private Root root;

	/**
	 * Returns the stored Root object itself, so changes made through it show up in this model.
	 */
	public Root getRoot() {
		return root;
	}

	public void setRoot(Root root) {
		this.root = root;
	}

	public void setGrid(String grid) {
		this.grid = grid;
	}

	public void setGuides(String guides) {
		this.guides = guides;
	}

	public void setTooltips(String tooltips) {
		this.tooltips = tooltips;
	}

	public void setConnect(String connect) {
		this.connect = connect;
	}

	public void setFold(String fold) {
		this.fold = fold;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setPageScale(String pageScale) {
		this.pageScale = pageScale;
	}

	public void setPageWidth(String pageWidth) {
		this.pageWidth = pageWidth;
	}

	public void setPageHeight(String pageHeight) {
		this.pageHeight = pageHeight;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public void setHeight(String height) {
		this.height = height;
	}
}
