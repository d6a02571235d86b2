/*
 * Stand-in for the platform framework: the start. Loads the Spring context and serves the
 * services over HTTP on 127.0.0.1 (port: property server.port).
 *   POST /service/{SERVICE}/{method}  body/response: EiInfo JSON (see EiInfoJson); calls the
 *        public EiInfo method(EiInfo) of bean "Service{SERVICE}" in a transaction.
 *        Header X-Login-Name sets the login name of the call.
 *   POST /REST...  message center: the body is logged, the answer is {"status":1}.
 */
package com.renrirex.iplat4j.core.web;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.json.EiInfoJson;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.service.soa.ServiceInvoker;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class PlatServer {
	/** the Spring context file on the classpath */
	public static final String CONTEXT_FILE = "applicationContext.xml";
	/** request header carrying the login name */
	public static final String LOGIN_NAME_HEADER = "X-Login-Name";

	private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(PlatServer.class);

	private static ClassPathXmlApplicationContext context;

	/** loads the Spring context once (system properties override ew.properties) */
	public static synchronized ApplicationContext loadContext() {
		if (context == null) {
			ClassPathXmlApplicationContext ctx = new ClassPathXmlApplicationContext(CONTEXT_FILE);
			ctx.registerShutdownHook();
			context = ctx;
		}
		return context;
	}

	/** closes the context loaded by loadContext */
	public static synchronized void closeContext() {
		if (context != null) {
			context.close();
			context = null;
			PlatApplicationContext.setContext(null);
		}
	}

	/**
	 * Calls the method of bean "Service{service}" with the EiInfo inside a transaction. Never
	 * null and never throws: an exception (unknown service or method included) rolls back and
	 * gives a new EiInfo with status -1 and the message.
	 */
	public static EiInfo dispatch(final String service, final String method, final EiInfo in) {
		try {
			PlatformTransactionManager tm = (PlatformTransactionManager) PlatApplicationContext.getBean("transactionManager");
			EiInfo out = new TransactionTemplate(tm).execute(new TransactionCallback<EiInfo>() {
				@Override
				public EiInfo doInTransaction(TransactionStatus status) {
					EiInfo out = ServiceInvoker.invoke(service, method, in == null ? new EiInfo() : in);
					if (status.isRollbackOnly()) {
						// the engine failed inside and the service answered for it: roll back quietly
						status.setRollbackOnly();
					}
					return out;
				}
			});
			if (out == null) {
				out = new EiInfo();
				out.setStatus(-1);
				out.setMsg("service " + service + "." + method + " returned nothing");
			}
			return out;
		} catch (Throwable e) {
			LOG.error("service " + service + "." + method + " failed", e);
			EiInfo out = new EiInfo();
			out.setStatus(-1);
			out.setMsg(ServiceInvoker.message(e));
			return out;
		}
	}

	public static void main(String[] args) throws IOException {
		loadContext();
		final int port = Integer.parseInt(PlatApplicationContext.getProperty("server.port").trim());
		UserSession.setDefaultContextPath("http://127.0.0.1:" + port);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/service/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				handleService(ex, port);
			}
		});
		server.createContext("/REST", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				String body = readBody(ex);
				LOG.info("message center " + ex.getRequestURI() + ": " + body);
				send(ex, 200, "{\"status\":1}");
			}
		});
		server.setExecutor(Executors.newFixedThreadPool(8));
		server.start();
		LOG.info("serving on http://127.0.0.1:" + port);
	}

	private static void handleService(HttpExchange ex, int port) throws IOException {
		try {
			if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
				send(ex, 405, error("only POST is served"));
				return;
			}
			// /service/{SERVICE}/{method}
			String[] parts = ex.getRequestURI().getPath().split("/");
			if (parts.length != 4 || parts[2].length() == 0 || parts[3].length() == 0) {
				send(ex, 404, error("path must be /service/{SERVICE}/{method}"));
				return;
			}
			EiInfo in;
			try {
				in = EiInfoJson.fromJson(readBody(ex));
			} catch (RuntimeException e) {
				send(ex, 400, error(ServiceInvoker.message(e)));
				return;
			}
			UserSession.setLoginName(ex.getRequestHeaders().getFirst(LOGIN_NAME_HEADER));
			UserSession.setIpaddress(ex.getRemoteAddress().getAddress().getHostAddress());
			UserSession.setContextPath("http://127.0.0.1:" + port);
			EiInfo out = dispatch(parts[2], parts[3], in);
			send(ex, 200, EiInfoJson.toJson(out));
		} finally {
			UserSession.clear();
		}
	}

	private static String error(String msg) {
		EiInfo out = new EiInfo();
		out.setStatus(-1);
		out.setMsg(msg);
		return EiInfoJson.toJson(out);
	}

	private static String readBody(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		int n;
		while ((n = in.read(b)) > 0) {
			buf.write(b, 0, n);
		}
		return new String(buf.toByteArray(), StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange ex, int code, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(code, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
