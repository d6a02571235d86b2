package com.renrirex.bpm.slGraph.model;

/**
 * @Title AppointUsersTacticGroup
 * @Description 与 mxGraph 模型的 AppointUsersTacticGroup 相同
 */
public class AppointUsersTacticGroup extends com.renrirex.bpm.mxGraph.model.AppointUsersTacticGroup {
}
