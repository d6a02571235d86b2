package com.renrirex.bpm.slGraph.model;

/**
 * @Title Layer
 * @Description 流程图层
 */
public class Layer extends MxGraphNode {
}
