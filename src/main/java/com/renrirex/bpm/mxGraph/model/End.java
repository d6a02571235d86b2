/*
 * ProcessNode subtype with no members; only its class tells it apart.
 */
package com.renrirex.bpm.mxGraph.model;

public class End extends ProcessNode {

}
