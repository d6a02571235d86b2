/*
 * Service whose initLoad and query overrides both return the incoming EiInfo unchanged, so neither
 * adds blocks, rows or metadata, and neither reads any data source.
 */
package com.renrirex.xservices.ew.pe.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;

/**
 * 服务实现类
 */
@SuppressWarnings("rawtypes")
public class ServiceEWPE18 extends ServiceEPBase{

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return inInfo;
	}

	/* 
	 * @see com.renrirex.iplat4j.core.service.impl.ServiceEPBase#query(com.renrirex.iplat4j.core.ei.EiInfo)
	 */
	@Override
	public EiInfo query(EiInfo inInfo) {
		return inInfo;
	}
}
