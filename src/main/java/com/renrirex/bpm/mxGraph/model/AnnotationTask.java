/*
 * ProcessNode subtype with no members of its own, so it differs only by its class.
 */
package com.renrirex.bpm.mxGraph.model;

public class AnnotationTask extends ProcessNode {
}
