package com.renrirex.bpm.slGraph.model;

/**
 * 接口
 */
public class Service extends ProcessNode {
}
