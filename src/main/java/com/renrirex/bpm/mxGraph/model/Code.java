/*
 * MxGraphNode subtype that adds nothing, so it holds only the inherited cell, extras and root.
 */
package com.renrirex.bpm.mxGraph.model;

public class Code extends MxGraphNode {
}
