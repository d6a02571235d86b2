package com.renrirex.bpm.slGraph.model;

/**
 * @Title EventListener
 * @Description 与 mxGraph 模型的 EventListener 相同
 */
public class EventListener extends com.renrirex.bpm.mxGraph.model.EventListener {
}
