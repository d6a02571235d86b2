/*
 * Base for graph node models, holding a cell, an Extras bundle and a Root reference that XStream
 * skips. getMxCell and getExtras create and keep an empty object on first read, while getRoot
 * returns null until set.
 */
package com.renrirex.bpm.mxGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

public class MxGraphNode {
	@XStreamAlias("mxCell")
	private MxCell mxCell;

	// 扩展
	@XStreamAlias("Extras")
	private Extras extras;

	@XStreamOmitField
	private Root root;

	public MxCell getMxCell() {
		if (mxCell == null) {
			mxCell = new MxCell();
		}
		return mxCell;
	}

	public void setMxCell(MxCell mxCell) {
		this.mxCell = mxCell;
	}

	public Extras getExtras() {
		if (this.extras == null) {
			this.extras = new Extras();
		}
		return extras;
	}

	public void setExtras(Extras extras) {
		this.extras = extras;
	}

	public Root getRoot() {
		return root;
	}

	public void setRoot(Root root) {
		this.root = root;
	}
}
