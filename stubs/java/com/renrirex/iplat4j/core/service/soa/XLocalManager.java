/*
 * Stand-in for the platform framework: local service call by the attributes serviceName and
 * methodName (bean "Service<serviceName>").
 */
package com.renrirex.iplat4j.core.service.soa;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;

public class XLocalManager {
	/** calls the service; never null: a failure gives status -1 and the message */
	public static EiInfo call(EiInfo inInfo) {
		return XServiceManager.invoke(inInfo.getString(EiConstant.serviceName),
				inInfo.getString(EiConstant.methodName), inInfo);
	}
}
