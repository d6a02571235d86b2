package com.renrirex.bpm.slGraph.model;

/**
 * @Title End
 * @Description 结束节点
 */
public class End extends ProcessNode{
}
