package com.renrirex.bpm.domain;

import com.renrirex.xservices.common.ew.domain.Tewpt01;

/**
 * 任务阅读记录表
 */
public class BpmTaskRead extends Tewpt01 {

}
