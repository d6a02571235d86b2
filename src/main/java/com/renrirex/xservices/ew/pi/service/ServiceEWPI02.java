/*
 * initLoad returns the request unchanged, so the page opens with only what the client sent.
 */
package com.renrirex.xservices.ew.pi.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;

public class ServiceEWPI02 extends ServiceEPBase{

	/**
	 * 初始化数据
	 */
	public EiInfo initLoad(EiInfo inInfo){
		return inInfo;
	}
}
