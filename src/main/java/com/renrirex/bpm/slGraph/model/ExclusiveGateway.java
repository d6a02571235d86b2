package com.renrirex.bpm.slGraph.model;

/**
 * @Title ExclusiveGateway
 * @Description 判断节点
 */
public class ExclusiveGateway extends ProcessNode{
}
