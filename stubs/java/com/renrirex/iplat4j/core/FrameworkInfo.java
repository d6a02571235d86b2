/*
 * Stand-in for the platform framework: facts about the installation.
 */
package com.renrirex.iplat4j.core;

import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;

public class FrameworkInfo {
	/** the database schema of the tables (property platSchema, PUBLIC by default) */
	public static String getPlatSchema() {
		String schema = PlatApplicationContext.getProperty("platSchema");
		return (schema == null || schema.trim().length() == 0) ? "PUBLIC" : schema.trim();
	}
}
