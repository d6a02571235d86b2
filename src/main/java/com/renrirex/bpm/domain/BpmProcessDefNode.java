package com.renrirex.bpm.domain;

import com.renrirex.xservices.common.ew.domain.Tewpd03;

/**
 * 工作流节点表
 */
public class BpmProcessDefNode extends Tewpd03 {

}
