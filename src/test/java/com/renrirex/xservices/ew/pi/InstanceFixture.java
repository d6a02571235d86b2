package com.renrirex.xservices.ew.pi;

import static org.junit.Assert.assertEquals;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.xservices.ew.JobTestBase;
import com.renrirex.xservices.ew.pe.DesignerJobTest;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The sample processes published through EWPE00 under keys of their own, and instances of them
 * driven and read through the services (EW11, EWPI01), for the instance, node and sub-process tests.
 */
public abstract class InstanceFixture extends JobTestBase {

	/**
	 * A sample process of the program (src/main/resources/samples/&lt;name&gt;.xml) under another key,
	 * ready to publish.
	 */
	public static String sample(String name, String key) {
		InputStream in = InstanceFixture.class.getResourceAsStream("/samples/" + name + ".xml");
		String xml = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		Matcher id = Pattern.compile("<WorkflowProcess id=\"0\" Id=\"(\\w+)\"").matcher(xml);
		if (!id.find()) {
			throw new AssertionError("no process key in " + name);
		}
		return xml.replace("Id=\"" + id.group(1) + "\" Name=\"" + id.group(1) + "\"", "Id=\"" + key + "\" Name=\"" + key + "\"")
				.replace("CATEGORY_ID", "CAT8").replace("Status=\"draft\"", "Status=\"published\"");
	}

	/** Publishes (deploys) the designer graph; the process definition id. */
	public static String publish(String xml) {
		EiInfo out = call("admin", "EWPE00", "saveAsNewProcess", "{\"attr\":{\"ProcessDefinitionXMLInfo\":" + DesignerJobTest.json(xml) + "}}");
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
