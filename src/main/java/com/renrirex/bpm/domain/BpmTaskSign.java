package com.renrirex.bpm.domain;

import com.renrirex.xservices.common.ew.domain.Tewpt02;

/**
 * 任务签章记录表
 */
public class BpmTaskSign extends Tewpt02 {

}
