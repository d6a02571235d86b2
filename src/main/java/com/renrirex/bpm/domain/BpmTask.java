package com.renrirex.bpm.domain;

import com.renrirex.xservices.ew.pt.domain.EWPT10;

/**
 * 工作流任务池
 */
public class BpmTask extends EWPT10 {

}
