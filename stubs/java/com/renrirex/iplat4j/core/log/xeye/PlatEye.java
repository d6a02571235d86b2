/*
 * Stand-in for the platform framework: the trace log, written to the log.
 */
package com.renrirex.iplat4j.core.log.xeye;

import com.renrirex.iplat4j.core.log.xeye.entity.XEyeEntity;

public class PlatEye {
	private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(PlatEye.class);

	public static void linkTrace(XEyeEntity entity) {
		if (entity != null) {
			LOG.info("trace: " + entity);
		}
	}
}
