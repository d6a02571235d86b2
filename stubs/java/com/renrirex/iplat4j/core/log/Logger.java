/*
 * Stand-in for the platform framework: logger interface.
 */
package com.renrirex.iplat4j.core.log;

public interface Logger {
	void debug(String msg);

	void info(String msg);

	void error(String msg);

	void error(String msg, Throwable t);
}
