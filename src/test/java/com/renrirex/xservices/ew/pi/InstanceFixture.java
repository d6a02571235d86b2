package com.renrirex.xservices.ew.pi;

import static org.junit.Assert.assertEquals;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.xservices.ew.JobTestBase;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * Small designer graphs published through EWPE00, and instances of them driven and read through
 * the services (EW11, EWPI01), for the instance, node and sub-process tests.
 */
public abstract class InstanceFixture extends JobTestBase {

	/** The text as a JSON string literal. */
	public static String js(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') {
				b.append('\\').append(c);
			} else if (c == '\n') {
				b.append("\\n");
			} else if (c == '\r') {
				b.append("\\r");
			} else if (c == '\t') {
				b.append("\\t");
			} else {
				b.append(c);
			}
		}
		return b.append('"').toString();
	}

	/** The mxCell of a node of the graph. */
	public static String cell(int x) {
		return "<mxCell style=\"rounded=1\" vertex=\"1\" parent=\"1\"><mxGeometry x=\"" + x
				+ "\" y=\"100\" width=\"80\" height=\"50\" as=\"geometry\"/></mxCell>";
	}

	/** A line of the graph between the cells with the given ids. */
	public static String line(int id, String name, int source, int target) {
		return "<Transition id=\"" + id + "\" Name=\"" + name + "\" DisplayName=\"" + name
				+ "\" DecisionType=\"ByName\"><mxCell edge=\"1\" parent=\"1\" source=\"" + source + "\" target=\""
				+ target + "\"><mxGeometry relative=\"1\" as=\"geometry\"/></mxCell></Transition>";
	}

	/**
	 * A published graph: start (2) -t1-> the given node with cell id 3 -t2-> check (4, a task of the
	 * process starter) -t3-> end (5).
	 */
	public static String graph(String key, String node) {
		return "<mxGraphModel><root>"
				+ "<WorkflowProcess id=\"0\" Id=\"" + key + "\" Name=\"" + key + "\" DisplayName=\"" + key
				+ "\" Description=\"" + key + "\" Category=\"CAT8\" Form=\"\" Author=\"admin\" Status=\"published\" Version=\"0\"><mxCell/><Extras/></WorkflowProcess>"
				+ "<Layer label=\"Default Layer\" id=\"1\"><mxCell parent=\"0\"/></Layer>"
				+ "<Start id=\"2\" Name=\"start\" DisplayName=\"开始\" Description=\"开始\">" + cell(0) + "<Extras/></Start>"
				+ node
				+ "<Manual id=\"4\" Name=\"check\" DisplayName=\"核对\" Description=\"核对\" Form=\"checkForm\" HandleType=\"0\">" + cell(200)
				+ "<Extras><ParticipantSet><Participant><Name>ProcessStarter</Name><DisplayName>发起人</DisplayName>"
				+ "<Type>PRCESS_INS_STARTER</Type></Participant></ParticipantSet></Extras></Manual>"
				+ "<End id=\"5\" Name=\"end\" DisplayName=\"结束\" Description=\"结束\">" + cell(300) + "<Extras/></End>"
				+ line(6, "t1", 2, 3) + line(7, "t2", 3, 4) + line(8, "t3", 4, 5)
				+ "</root></mxGraphModel>";
	}

	/** The sample leave process of the program published under the given key. */
	public static String leave(String key) {
		InputStream in = InstanceFixture.class.getResourceAsStream("/samples/leave.xml");
		String xml = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		return xml.replace("\"leave\"", "\"" + key + "\"").replace("CATEGORY_ID", "CAT8")
				.replace("Status=\"draft\"", "Status=\"published\"");
	}

	/** Publishes (deploys) the designer graph; the process definition id. */
	public static String publish(String xml) {
		EiInfo out = call("admin", "EWPE00", "saveAsNewProcess", "{\"attr\":{\"ProcessDefinitionXMLInfo\":" + js(xml) + "}}");
		assertEquals(out.getMsg(), 2, out.getStatus());
		return out.getString("processDefId");
	}

	/** Starts the process as u1 with the variables (a JSON object); the process instance id. */
	public static String start(String key, String subject, String variables) {
		return ok("u1", "EW11", "startProcess", "{\"attr\":{\"processDefinitionKey\":\"" + key
				+ "\",\"starterId\":\"u1\",\"subject\":\"" + subject + "\",\"variables\":" + variables + "}}")
				.getString("processInstanceId");
	}

	/** The open tasks of the user in the instance (EW11.getTasks). */
	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> tasks(String processInstanceId, String user) {
		EiInfo out = ok(user, "EW11", "getTasks", "{\"attr\":{\"processInstanceId\":\"" + processInstanceId
				+ "\",\"userId\":\"" + user + "\"}}");
		return out.get("tasks") == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) out.get("tasks");
	}

	/** Node keys of the open tasks of the user in the instance. */
	public static List<String> taskKeys(String processInstanceId, String user) {
		List<String> keys = new ArrayList<String>();
		for (Map<String, Object> task : tasks(processInstanceId, user)) {
			keys.add((String) task.get("taskDefKey"));
		}
		return keys;
	}

	/** Submits the user's only open task in the instance (EW11.submit). */
	public static void submit(String processInstanceId, String user, String comment) {
		List<Map<String, Object>> tasks = tasks(processInstanceId, user);
		assertEquals(1, tasks.size());
		ok(user, "EW11", "submit", "{\"attr\":{\"taskId\":\"" + tasks.get(0).get("taskId") + "\",\"userId\":\"" + user
				+ "\",\"comment\":\"" + comment + "\"}}");
	}

	/** The process variables of the instance as EWPI01.queryProVariable shows them. */
	public static EiBlock variables(String processInstanceId) {
		return ok("u1", "EWPI01", "queryProVariable", "{\"blocks\":{\"inqu_status\":{\"rows\":[{\"processInstanceId\":\""
				+ processInstanceId + "\"}]},\"proVariable\":{\"attr\":{\"offset\":0,\"limit\":100}}}}").getBlock("proVariable");
	}

	/** The value of a process variable (the last one of that name), or the text "absent". */
	public static Object variable(String processInstanceId, String name) {
		EiBlock block = variables(processInstanceId);
		Object value = "absent";
		for (int i = 0; i < block.getRowCount(); i++) {
			if (name.equals(block.getRow(i).get("key"))) {
				value = block.getRow(i).get("value");
			}
		}
		return value;
	}
}
