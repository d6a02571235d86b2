package com.renrirex.bpm.domain;

import com.renrirex.xservices.common.ew.domain.Tewpd01;

/**
 * 工作流定义表
 */
public class BpmProcessDef extends Tewpd01 {

}
