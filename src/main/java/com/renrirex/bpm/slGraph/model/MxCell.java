package com.renrirex.bpm.slGraph.model;

/**
 * @Title MxCell
 * @Description 与 mxGraph 模型的 MxCell 相同
 */
public class MxCell extends com.renrirex.bpm.mxGraph.model.MxCell {
}
