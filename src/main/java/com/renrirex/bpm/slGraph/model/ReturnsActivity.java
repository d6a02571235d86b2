package com.renrirex.bpm.slGraph.model;

/**
 * @Title ReturnsActivity
 * @Description 与 mxGraph 模型的 ReturnsActivity 相同
 */
public class ReturnsActivity extends com.renrirex.bpm.mxGraph.model.ReturnsActivity {
}
