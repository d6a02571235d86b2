package com.renrirex.xservices.ew;

import static org.junit.Assert.assertEquals;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.json.EiInfoJson;
import com.renrirex.iplat4j.core.web.PlatServer;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * Starts the program's Spring context once (in-memory H2) and calls services through the same
 * dispatch as the HTTP start.
 */
public abstract class JobTestBase {
	static {
		System.setProperty("jdbc.url", "jdbc:h2:mem:ewtest;DB_CLOSE_DELAY=-1");
		System.setProperty("activiti.jobExecutorActivate", "false");
		PlatServer.loadContext();
		// the message center the listeners post to, answering as the start does
		try {
			HttpServer messageCenter = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			messageCenter.createContext("/REST", ex -> {
				ex.sendResponseHeaders(200, -1);
				ex.close();
			});
			messageCenter.start();
			UserSession.setDefaultContextPath("http://127.0.0.1:" + messageCenter.getAddress().getPort());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Calls SERVICE.method as the given user with an EiInfo written as JSON. */
	protected static EiInfo call(String user, String service, String method, String json) {
		UserSession.setLoginName(user);
		return PlatServer.dispatch(service, method, EiInfoJson.fromJson(json));
	}

	/** The same call, expecting status 1 (or 0) and returning the answer. */
	protected static EiInfo ok(String user, String service, String method, String json) {
		EiInfo out = call(user, service, method, json);
		if (out.getStatus() < 0) {
			throw new AssertionError(service + "." + method + ": " + out.getMsg());
		}
		return out;
	}

	/** The same call, expecting status -1 with the given message. */
	protected static void fails(String msg, String user, String service, String method, String json) {
		EiInfo out = call(user, service, method, json);
		assertEquals(-1, out.getStatus());
		assertEquals(msg, out.getMsg());
	}
}
