package com.renrirex.bpm.slGraph.model;

/**
 * @Title Code
 * @Description 流程代码
 */
public class Code extends MxGraphNode {
}
