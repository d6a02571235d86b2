/*
 * Stand-in for the platform framework: the user of the current thread's request.
 */
package com.renrirex.iplat4j.core.web.threadlocal;

public class UserSession {
	private static final ThreadLocal<String> LOGIN_NAME = new ThreadLocal<String>();
	private static final ThreadLocal<String> IP_ADDRESS = new ThreadLocal<String>();
	private static final ThreadLocal<String> CONTEXT_PATH = new ThreadLocal<String>();
	/** the program's own address, for threads that serve no request (the engine's job executor) */
	private static volatile String defaultContextPath;

	public static String getLoginName() {
		return LOGIN_NAME.get();
	}

	public static void setLoginName(String loginName) {
		LOGIN_NAME.set(loginName);
	}

	public static String getIpaddress() {
		return IP_ADDRESS.get();
	}

	public static void setIpaddress(String ip) {
		IP_ADDRESS.set(ip);
	}

	/** the address set for this thread's request, else the program's own address */
	public static String getContextPath() {
		String contextPath = CONTEXT_PATH.get();
		return contextPath != null ? contextPath : defaultContextPath;
	}

	public static void setContextPath(String contextPath) {
		CONTEXT_PATH.set(contextPath);
	}

	/** sets the program's own address, set by the start */
	public static void setDefaultContextPath(String contextPath) {
		defaultContextPath = contextPath;
	}

	/** forgets the user of this thread */
	public static void clear() {
		LOGIN_NAME.remove();
		IP_ADDRESS.remove();
		CONTEXT_PATH.remove();
	}
}
