package com.renrirex.bpm.slGraph.model;

/**
 * @Title ParallelGateway
 * @Description 并行
 */
public class ParallelGateway extends ProcessNode {
}
