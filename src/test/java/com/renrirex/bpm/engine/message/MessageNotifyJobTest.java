package com.renrirex.bpm.engine.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.xservices.common.ew.domain.Tewpd00;
import com.renrirex.xservices.ew.JobTestBase;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Message notification on task and process events: the listeners hand a message to the bean
 * "messageNotifyService" (the message center, which posts it to the context path + /REST) or to
 * "OCSMNS". The message center is a small HTTP server on the context path that keeps what it
 * receives.
 */
public class MessageNotifyJobTest extends JobTestBase {

	private static final ObjectMapper JSON = new ObjectMapper();
	private static final List<JsonNode> POSTED = new ArrayList<JsonNode>();
	private static HttpServer messageCenter;
	private static String categoryId;

	@BeforeClass
	public static void startMessageCenter() throws Exception {
		messageCenter = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		messageCenter.createContext("/REST", ex -> {
			InputStream in = ex.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;) {
				body.write(b, 0, n);
			}
			synchronized (POSTED) {
				POSTED.add(JSON.readTree(body.toByteArray()));
			}
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		messageCenter.start();
		UserSession.setContextPath("http://127.0.0.1:" + messageCenter.getAddress().getPort());

		ok("admin", "EWPD00", "saveCategoryInfo",
				"{\"blocks\":{\"categoryInfoA\":{\"rows\":[{\"parentId\":\" \",\"categoryKey\":\"MSG11\",\"categoryName\":\"messages\"}]}}}");
		Dao dao = (Dao) PlatApplicationContext.getBean("dao");
		for (Object row : dao.query("tewpd00.query", new HashMap<String, Object>())) {
			if ("MSG11".equals(((Tewpd00) row).getCategoryKey())) {
				categoryId = ((Tewpd00) row).getId();
			}
		}
	}

	@AfterClass
	public static void stopMessageCenter() {
		UserSession.setContextPath(null);
		messageCenter.stop(0);
	}

	/**
	 * Publishes the sample leave process under the key with the given MessageNotifySetting
	 * attributes on the process (null: none) and on the approve node (null: none).
	 */
	private static void publishLeave(String key, String processSetting, String approveSetting) throws IOException {
		String xml = new Scanner(MessageNotifyJobTest.class.getResourceAsStream("/samples/leave.xml"), "UTF-8")
				.useDelimiter("\\A").next().replace("CATEGORY_ID", categoryId).replace("\"leave\"", "\"" + key + "\"")
				.replace("Status=\"draft\"", "Status=\"published\"");
		if (processSetting != null) {
			// the first empty Extras is the process's own
			xml = xml.replaceFirst("<Extras/>", "<Extras><MessageNotifySetting " + processSetting + "/></Extras>");
		}
		if (approveSetting != null) {
			String returns = "<ReturnsActivities Type=\"Appointed\"";
			assertTrue(xml.contains(returns));
			xml = xml.replace(returns, "<MessageNotifySetting " + approveSetting + "/>" + returns);
		}
		Map<String, Object> attr = new HashMap<String, Object>();
		attr.put("ProcessDefinitionXMLInfo", xml);
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("attr", attr);
		assertEquals(2, ok("admin", "EWPE00", "saveAsNewProcess", JSON.writeValueAsString(body)).getStatus());
	}

	/** Starts the process as u1 (2 days) and returns the instance id. */
	private static String start(String key, String subject) {
		return (String) ok("u1", "EW11", "startProcess", "{\"attr\":{\"processDefinitionKey\":\"" + key
				+ "\",\"starterId\":\"u1\",\"subject\":\"" + subject + "\",\"variables\":{\"days\":2}}}").get("processInstanceId");
	}

	/** Submits the user's open task of the instance and returns its id. */
	@SuppressWarnings("unchecked")
	private static String submit(String processInstanceId, String user) {
		EiInfo tasks = ok(user, "EW11", "getTasks",
				"{\"attr\":{\"processInstanceId\":\"" + processInstanceId + "\",\"userId\":\"" + user + "\"}}");
		String taskId = (String) ((List<Map<String, Object>>) tasks.get("tasks")).get(0).get("taskId");
		ok(user, "EW11", "submit", "{\"attr\":{\"taskId\":\"" + taskId + "\",\"userId\":\"" + user + "\"}}");
		return taskId;
	}

	/** The messages the message center received for the instance, as "eventType taskId". */
	private static List<String> received(String processInstanceId) {
		List<String> events = new ArrayList<String>();
		synchronized (POSTED) {
			for (JsonNode m : POSTED) {
				if (processInstanceId.equals(m.path("processInstanceId").asText())) {
					events.add(m.path("msgEventType").asText() + " " + m.path("taskId").asText());
				}
			}
		}
		return events;
	}

	private static JsonNode message(String eventType, String taskId) {
		synchronized (POSTED) {
			for (JsonNode m : POSTED) {
				if (eventType.equals(m.path("msgEventType").asText()) && taskId.equals(m.path("taskId").asText())) {
					return m;
				}
			}
		}
		throw new AssertionError("no " + eventType + " message for task " + taskId);
	}

	@Test
	public void taskCreationHandsOneMessageToTheMessageCenter() throws IOException {
		publishLeave("leave11", "amnEnable=\"true\"", "amnEnable=\"true\"");
		String pid = start("leave11", "leave 11 two days");
		String apply = submit(pid, "u1");
		List<String> events = received(pid);
		assertEquals(3, events.size());
		String approve = events.get(2).substring("TaskSignCreate ".length());
		assertEquals("[TaskSignCreate " + apply + ", TaskComplete " + apply + ", TaskSignCreate " + approve + "]",
				events.toString());

		JsonNode m = message("TaskSignCreate", approve);
		assertEquals("您有一条来自[leave 11 two days]的待办任务！", m.path("msgContent").asText());
		assertEquals(1, m.path("msgReceiverList").size());
		assertEquals("u2", m.path("msgReceiverList").get(0).path("userId").asText());
		assertEquals("leave11", m.path("processLabel").asText());

		// completing the approval ends the process: one message each, the end one to the starter
		assertEquals(approve, submit(pid, "u2"));
		assertEquals(5, received(pid).size());
		assertEquals("您提交的[leave 11 two days]的任务已完成！", message("TaskComplete", approve).path("msgContent").asText());
		// the completion notice goes to the starter who submitted the instance
		assertEquals("u1", message("TaskComplete", approve).path("msgReceiverList").get(0).path("userId").asText());
		JsonNode end = message("ProcessEnd", "null");
		assertEquals(pid, end.path("processInstanceId").asText());
		assertEquals("u1", end.path("msgReceiverList").get(0).path("userId").asText());
	}

	@Test
	public void globalSwitchAndNodeOcsFlagChooseTheChannel() throws IOException {
		// no setting at all, or the global switch off: the message center, the node's OCS flag unread
		publishLeave("leave11off", null, "activityAssignOCSNotify=\"true\"");
		String pid = start("leave11off", "off");
		submit(pid, "u1");
		assertEquals(3, received(pid).size());

		// global switch on: the approve node's OCS flag sends its task message to OCSMNS instead
		publishLeave("leave11ocs", "amnEnable=\"true\"", "activityAssignOCSNotify=\"true\"");
		pid = start("leave11ocs", "ocs");
		String apply = submit(pid, "u1");
		assertEquals("[TaskSignCreate " + apply + ", TaskComplete " + apply + "]", received(pid).toString());

		// global switch on with the global OCS flag: every task's message goes to OCSMNS
		publishLeave("leave11all", "amnEnable=\"true\" activityAssignOCSNotify=\"true\"", null);
		pid = start("leave11all", "all");
		apply = submit(pid, "u1");
		assertEquals("[TaskComplete " + apply + "]", received(pid).toString());
	}
}
