/*
 * Service whose initLoad returns the incoming EiInfo unchanged, adding no blocks, rows or
 * metadata.
 */
package com.renrirex.xservices.ew.pe.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class ServiceEWPE12 extends ServiceEPBase {

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return inInfo;
	}
}
