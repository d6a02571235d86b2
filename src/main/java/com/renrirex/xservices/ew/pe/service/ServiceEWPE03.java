/*
 * initLoad is a pass-through that returns the incoming EiInfo unchanged and adds no blocks.
 */
package com.renrirex.xservices.ew.pe.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;

public class ServiceEWPE03 extends ServiceEPBase{
	
	@Override
	public EiInfo initLoad(EiInfo inInfo){
		return inInfo;
	}
	
}
