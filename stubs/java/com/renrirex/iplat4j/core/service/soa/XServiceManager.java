/*
 * Stand-in for the platform framework: the service bus. The attribute serviceId is looked up in
 * the registry, the properties "service.<serviceId>=<serviceName>.<methodName>" (for example
 * service.S_EW_64=EW11.getProcessKeyByProcessRule), plus the entries given to register; without
 * serviceId the attributes serviceName and methodName name the target directly.
 */
package com.renrirex.iplat4j.core.service.soa;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;

public class XServiceManager {
	/** prefix of the registry entries in the properties file */
	public static final String PROPERTY_PREFIX = "service.";

	private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(XServiceManager.class);

	private static final Map<String, String> REGISTERED = new ConcurrentHashMap<String, String>();

	/** registers (or replaces) the target "<serviceName>.<methodName>" of a service id */
	public static void register(String serviceId, String target) {
		REGISTERED.put(serviceId, target);
	}

	/** the target "<serviceName>.<methodName>" of a service id, or null */
	public static String lookup(String serviceId) {
		String target = REGISTERED.get(serviceId);
		if (target == null) {
			target = PlatApplicationContext.getProperty(PROPERTY_PREFIX + serviceId);
		}
		return target == null ? null : target.trim();
	}

	/** calls the service; never null: a failure gives status -1 and the message */
	public static EiInfo call(EiInfo inInfo) {
		String serviceName;
		String methodName;
		Object serviceId = inInfo.get(EiConstant.serviceId);
		if (serviceId != null && serviceId.toString().length() > 0) {
			String target = lookup(serviceId.toString());
			int dot = target == null ? -1 : target.lastIndexOf('.');
			if (dot <= 0 || dot == target.length() - 1) {
				return error(inInfo, "service id " + serviceId + " is not registered");
			}
			serviceName = target.substring(0, dot);
			methodName = target.substring(dot + 1);
		} else {
			serviceName = inInfo.getString(EiConstant.serviceName);
			methodName = inInfo.getString(EiConstant.methodName);
		}
		return invoke(serviceName, methodName, inInfo);
	}

	static EiInfo invoke(String serviceName, String methodName, EiInfo inInfo) {
		try {
			EiInfo out = ServiceInvoker.invoke(serviceName, methodName, inInfo);
			if (out == null) {
				return error(new EiInfo(), "service " + serviceName + "." + methodName + " returned nothing");
			}
			return out;
		} catch (RuntimeException e) {
			LOG.error("service " + serviceName + "." + methodName + " failed", e);
			return error(inInfo, ServiceInvoker.message(e));
		}
	}

	private static EiInfo error(EiInfo info, String msg) {
		info.setStatus(-1);
		info.setMsg(msg);
		return info;
	}
}
