/*
 * Inspects one instance of the leave process while it runs and again after it ends. The sample is
 * published once, under key leave8i, with its approval node marked with a secrecy level. Each test
 * starts its own instance as u1 through InstanceFixture, and u1 submits the application. Depending
 * on the test, u2 approves or returns it. The instance is then read back through EWPI01, EWPI03,
 * EWPI05 and EWPI00. The trace helper turns the indexed entries of getProcessInfoById into
 * "node/state/type/line" strings, so the passed nodes and lines can be compared as text.
 */
package com.renrirex.xservices.ew.pi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Inspecting one instance of the leave process while it runs and after it ended: header,
 * opinions, variables, node secrecy (EWPI01), tasks (EWPI03), service-task log (EWPI05), trace
 * and sequence id (EWPI00).
 */
public class InstanceInspectJobTest extends InstanceFixture {

	@BeforeClass
	public static void publishLeave() {
		// Adds the secrecy attribute to the node named approve; querySecrecy later reads it back
		// for node key approve.
		publish(sample("leave", "leave8i").replace("Name=\"approve\"", "Name=\"approve\" secrecy=\"机密\""));
	}

	private static EiInfo header(String pi) {
		return ok("u1", "EWPI01", "queryProcessRun", "{\"attr\":{\"processInstanceId\":\"" + pi + "\"}}");
	}

	private static EiBlock opinions(String pi) {
		return ok("u1", "EWPI01", "queryTaskOpinion", "{\"blocks\":{\"inqu_status\":{\"rows\":[{\"processInstanceId\":\"" + pi
				+ "\"}]}}}").getBlock("taskOpinion");
	}

	private static EiBlock taskList(String pi) {
		return ok("u1", "EWPI03", "getTasks", "{\"blocks\":{\"inqu_status\":{\"rows\":[{\"procInstId\":\"" + pi + "\"}]}}}")
				.getBlock("result");
	}

	/** The trace rows of getProcessInfoById: row index to "node/state/type/line". */
	private static Map<String, String> trace(EiInfo out) {
		Map<String, String> rows = new HashMap<String, String>();
		// count comes back as text. For each index k, "a" holds the node, "as" its state, "at" its
		// type and "t" the line, which is empty for a node entry.
		int count = Integer.parseInt(out.getString("count"));
		for (int k = 0; k < count; k++) {
			rows.put(String.valueOf(k), out.getString("a" + k) + "/" + out.getString("as" + k) + "/" + out.getString("at" + k)
					+ "/" + out.getString("t" + k));
		}
		return rows;
	}

	@Test
	public void inspectRunningThenEndedLeaveInstance() {
		// days = 2 is passed as a JSON number, so the variable reads back as the Integer 2.
		String pi = start("leave8i", "事假8", "{\"days\":2}");

		EiInfo run = header(pi);
		assertEquals("活动", run.getString("instStatus"));
		assertEquals("事假8", run.getString("instSubject"));
		assertEquals("u1", run.getString("starter"));
		assertEquals("张三", run.getString("starterName"));
		assertEquals("leave8i", run.getString("processDefKey"));

		EiBlock opinions = opinions(pi);
		assertEquals(1, opinions.getRowCount());
		assertEquals("apply", opinions.getCellStr(0, "taskDefKey"));
		assertEquals("u1-张三", opinions.getCellStr(0, "assigneeFullname"));

		assertEquals(2, variable(pi, "days"));
		// Starting the process also stores the starter's id in the ProcessStarter variable.
		assertEquals("u1", variable(pi, "ProcessStarter"));
		assertEquals("机密", ok("u1", "EWPI01", "querySecrecy", "{\"attr\":{\"processInstanceId\":\"" + pi
				+ "\",\"nodeKey\":\"approve\"}}").getString("secrecy"));

		EiBlock tasks = taskList(pi);
		assertEquals(1, tasks.getRowCount());
		assertEquals("u1-张三", tasks.getCellStr(0, "completer"));
		assertEquals("open", tasks.getCellStr(0, "taskStatus"));

		// The leave process has run no service task yet, so the service-task log is empty.
		assertEquals(0, ok("u1", "EWPI05", "initLoad", "{\"blocks\":{\"inqu_status\":{\"rows\":[{\"processInstanceId\":\"" + pi
				+ "\"}]}}}").getBlock("result").getRowCount());

		EiInfo graph = ok("u1", "EWPI00", "getProcessInfoById", "{\"attr\":{\"ProcessInstanceId\":\"" + pi + "\"}}");
		assertTrue(graph.getString("XML").contains("Id=\"leave8i\""));
		assertEquals("active", graph.getString("ProcessState"));
		// the line start -> apply, then the passed nodes from the newest: apply (open), start
		assertEquals("{0=start/active/startEvent/t1, 1=apply/active/userTask/, 2=start/ended/startEvent/}",
				new TreeMap<String, String>(trace(graph)).toString());

		EiInfo seq = ok("u1", "EWPI00", "getSenquenceIdById", "{\"attr\":{\"ProcessInstanceId\":\"" + pi + "\"}}");
		// The sequence-id call must give the same sequence and definition ids as the header.
		assertEquals(run.getString("sequenceId"), seq.getString("SequenceId"));
		assertEquals(run.getString("processDefId"), seq.getString("ProcessDefId"));

		submit(pi, "u1", "请批准");
		// With days = 2, the approval by u2 is the last task, so the instance ends and its header
		// shows the ended status.
		submit(pi, "u2", "同意");

		run = header(pi);
		assertEquals("结束", run.getString("instStatus"));
		assertEquals("事假8", run.getString("instSubject"));
		// without a subject the instance gets the default one
		String subject = header(start("leave8i", "", "{\"days\":2}")).getString("instSubject");
		assertTrue(subject, subject.startsWith("流程标题:请假流程-发起人:张三-发起时间:"));

		opinions = opinions(pi);
		assertEquals(2, opinions.getRowCount());
		for (int i = 0; i < 2; i++) {
			// The opinions come back in no fixed order, so the expected completer and opinion are
			// chosen by each row's node key.
			String expected = "approve".equals(opinions.getCellStr(i, "taskDefKey")) ? "u2-李四/同意" : "u1-张三/请批准";
			assertEquals(expected, opinions.getCellStr(i, "completerFullname") + "/" + opinions.getCellStr(i, "opinion"));
		}

		tasks = taskList(pi);
		assertEquals(2, tasks.getRowCount());
		for (int i = 0; i < 2; i++) {
			assertEquals("completed", tasks.getCellStr(i, "taskStatus"));
		}
		// The two completed tasks may come back in either order, and the pattern accepts both.
		assertTrue(tasks.getCellStr(0, "completer") + tasks.getCellStr(1, "completer"), (tasks.getCellStr(0, "completer")
				+ tasks.getCellStr(1, "completer")).matches("u2-李四u1-张三|u1-张三u2-李四"));

		assertEquals(2, variable(pi, "days"));

		graph = ok("u1", "EWPI00", "getProcessInfoById", "{\"attr\":{\"ProcessInstanceId\":\"" + pi + "\"}}");
		assertEquals("finish", graph.getString("ProcessState"));
		Map<String, String> rows = trace(graph);
		// four lines passed (t1, t2, t3, t5) and one entry per passed node: end, gateway1, approve, apply, start
		assertEquals(9, rows.size());
		String all = rows.values().toString();
		for (String passed : new String[] { "start/ended/startEvent/t1", "apply/ended/userTask/t2", "approve/ended/userTask/t3",
				"gateway1/ended/exclusiveGateway/t5", "end/ended/endEvent/", "gateway1/ended/exclusiveGateway/",
				"approve/ended/userTask/", "apply/ended/userTask/", "start/ended/startEvent/" }) {
			assertTrue(passed + " in " + all, rows.containsValue(passed));
		}
	}

	@Test
	public void traceShowsAReturnAsItsOwnLine() {
		String pi = start("leave8i", "退回8", "{\"days\":2}");
		submit(pi, "u1", "请批准");
		// u2 sends the approval back to apply, which reopens the application for u1.
		ok("u2", "EW11", "returns", "{\"attr\":{\"taskId\":\"" + tasks(pi, "u2").get(0).get("taskId")
				+ "\",\"userId\":\"u2\",\"activityKey\":\"apply\",\"comment\":\"补充材料\"}}");
		EiInfo graph = ok("u1", "EWPI00", "getProcessInfoById", "{\"attr\":{\"ProcessInstanceId\":\"" + pi + "\"}}");
		Map<String, String> rows = trace(graph);
		// A return shows up as its own line on the approve entry, named "approve:Return to:apply".
		assertTrue(rows.values().toString(), rows.containsValue("approve/ended/userTask/approve:Return to:apply"));
		// the submitted lines stay highlighted; apply is open again
		assertTrue(rows.containsValue("apply/active/userTask/t2"));
		assertTrue(rows.containsValue("apply/active/userTask/"));
	}

	@Test
	public void variablesArePagedAndUnknownInstancesFail() {
		String pi = start("leave8i", "分页8", "{\"days\":1}");
		int total = variables(pi).getInt("count");
		// Offset 2 with limit 3 gives three rows, while count stays the total number of variables.
		// Checking total > 5 makes sure the page is full.
		EiBlock page = ok("u1", "EWPI01", "queryProVariable", "{\"blocks\":{\"inqu_status\":{\"rows\":[{\"processInstanceId\":\""
				+ pi + "\"}]},\"proVariable\":{\"attr\":{\"offset\":2,\"limit\":3}}}}").getBlock("proVariable");
		assertTrue(total > 5);
		assertEquals(3, page.getRowCount());
		assertEquals(total, page.getInt("count"));

		// An unknown instance id makes both the trace call and the header call fail.
		fails("ID为[nosuch8]的流程实例不存在!", "u1", "EWPI00", "getProcessInfoById", "{\"attr\":{\"ProcessInstanceId\":\"nosuch8\"}}");
		assertEquals(-1, call("u1", "EWPI01", "queryProcessRun", "{\"attr\":{\"processInstanceId\":\"nosuch8\"}}").getStatus());
	}
}
