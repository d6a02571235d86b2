package com.renrirex.bpm.domain;

import com.renrirex.xservices.common.ew.domain.Tewpd00;

/**
 * 流程分类
 */
public class BpmCategory extends Tewpd00 {

}
