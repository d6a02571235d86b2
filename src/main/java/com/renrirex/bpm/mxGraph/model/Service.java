/*
 * Marks a service node that adds nothing beyond the attributes inherited from ProcessNode.
 */
package com.renrirex.bpm.mxGraph.model;

public class Service extends ProcessNode {
}
