package com.renrirex.bpm.domain;

import com.renrirex.xservices.common.ew.domain.Tewpi00;

/**
 * 流程实例
 */
public class BpmProcessInstance extends Tewpi00 {

}
