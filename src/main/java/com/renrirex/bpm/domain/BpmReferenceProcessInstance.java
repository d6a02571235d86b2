package com.renrirex.bpm.domain;

import com.renrirex.xservices.common.ew.domain.Tewpi01;

/**
 * 关联流程实例表
 */
public class BpmReferenceProcessInstance extends Tewpi01 {


}
