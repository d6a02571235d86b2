/*
 * Stand-in for the platform framework: the event bus. Events are recorded in memory and logged;
 * they are not delivered anywhere.
 */
package com.renrirex.iplat4j.core.service.soa;

import java.util.ArrayList;
import java.util.List;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;

public class XEventManager {
	private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(XEventManager.class);

	private static final List<EiInfo> EVENTS = new ArrayList<EiInfo>();

	/** records the event; answers status 1 */
	public static EiInfo call(EiInfo inInfo) {
		record(inInfo);
		EiInfo out = new EiInfo();
		out.set(EiConstant.eventId, inInfo.get(EiConstant.eventId));
		out.setStatus(1);
		out.setMsg("event " + inInfo.get(EiConstant.eventId) + " accepted");
		return out;
	}

	/** records the event; answers status 1 */
	public static EiInfo callAsync(EiInfo inInfo) {
		return call(inInfo);
	}

	private static void record(EiInfo inInfo) {
		synchronized (EVENTS) {
			EVENTS.add(inInfo);
		}
		LOG.info("event " + inInfo.get(EiConstant.eventId) + ": " + inInfo.toJSONString());
	}

	/** a copy of the events recorded so far, oldest first */
	public static List<EiInfo> getEvents() {
		synchronized (EVENTS) {
			return new ArrayList<EiInfo>(EVENTS);
		}
	}

	public static void clearEvents() {
		synchronized (EVENTS) {
			EVENTS.clear();
		}
	}
}
