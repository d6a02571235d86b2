/*
 * Base for graph nodes, holding an mxCell and an Extras that XStream writes as child elements,
 * plus a root reference that XStreamOmitField keeps out of the XML. getMxCell and getExtras create
 * an empty object on first use, so they never return null, while getRoot can return null.
 */
package com.renrirex.bpm.slGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

/**
 * @Title MxGraphNode
 * @Description 基础节点
 */
public class MxGraphNode {

    @XStreamAlias("mxCell")
    private MxCell mxCell;

    @XStreamAlias("Extras")
    private Extras extras;

    @XStreamOmitField
    private Root root;

    public MxCell getMxCell() {
        if(mxCell == null){
            mxCell = new MxCell();
        }
        return mxCell;
    }

    public void setMxCell(MxCell mxCell) {
        this.mxCell = mxCell;
    }

    public Extras getExtras() {
        if(extras == null){
            extras = new Extras();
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
