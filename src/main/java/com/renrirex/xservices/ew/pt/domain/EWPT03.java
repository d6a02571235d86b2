package com.renrirex.xservices.ew.pt.domain;

import com.renrirex.xservices.common.ew.domain.Tewpt03;

/**
 * 服务任务执行记录(与Tewpt03同一张表)
 */
public class EWPT03 extends Tewpt03 {

}
