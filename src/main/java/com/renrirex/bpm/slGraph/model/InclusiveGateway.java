package com.renrirex.bpm.slGraph.model;

/**
 * @Title InclusiveGateway
 * @Description 判断节点
 */
public class InclusiveGateway extends ProcessNode{
}
