package com.renrirex.bpm.mxGraph.model;

/**
 * 人工节点，转换为BPMN的用户任务。参与者、退回、运行参数等设置都在 Extras 中。
 */
public class Manual extends ProcessNode {
}
