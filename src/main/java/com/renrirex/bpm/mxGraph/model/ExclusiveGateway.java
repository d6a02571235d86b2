/*
 * ProcessNode subtype with no members, told apart from other nodes only by its class.
 */
package com.renrirex.bpm.mxGraph.model;

public class ExclusiveGateway extends ProcessNode {
}
