/*
 * ProcessNode subtype with no members, distinguished only by its class.
 */
package com.renrirex.bpm.mxGraph.model;

public class Join extends ProcessNode {
}
