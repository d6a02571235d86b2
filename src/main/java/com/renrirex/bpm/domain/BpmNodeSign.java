package com.renrirex.bpm.domain;

import com.renrirex.xservices.common.ew.domain.Tewpd04;

/**
 * 节点签章配置表
 */
public class BpmNodeSign extends Tewpd04 {

}
