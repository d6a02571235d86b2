/*
 * Stand-in for the platform framework: loggers written through slf4j.
 */
package com.renrirex.iplat4j.core.log;

public class LoggerFactory {
	public static Logger getLogger(Class<?> cls) {
		final org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger(cls);
		return new Logger() {
			public void debug(String msg) {
				log.debug(msg);
			}

			public void info(String msg) {
				log.info(msg);
			}

			public void error(String msg) {
				log.error(msg);
			}

			public void error(String msg, Throwable t) {
				log.error(msg, t);
			}
		};
	}
}
