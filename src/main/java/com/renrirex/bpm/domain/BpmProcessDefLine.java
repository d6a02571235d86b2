package com.renrirex.bpm.domain;

import com.renrirex.xservices.common.ew.domain.Tewpd02;

/**
 * 工作流连线
 */
public class BpmProcessDefLine extends Tewpd02 {

}
