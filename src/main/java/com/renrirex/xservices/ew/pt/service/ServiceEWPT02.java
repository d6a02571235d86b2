/*
 * Page service whose first load hands the incoming EiInfo back unchanged, adding no blocks or
 * data.
 */
package com.renrirex.xservices.ew.pt.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;

public class ServiceEWPT02 extends ServiceEPBase {
	
	/**
	 * 首次加载.
	 * @param inInfo
	 * @return
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		
		return inInfo;
	}
}
