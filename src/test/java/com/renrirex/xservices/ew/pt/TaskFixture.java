package com.renrirex.xservices.ew.pt;

import static org.junit.Assert.assertEquals;

import com.renrirex.bpm.engine.ActivityServiceFactory;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.xservices.ew.JobTestBase;
import com.renrirex.xservices.ew.service.LeaveProcessJobTest;

import java.util.LinkedHashMap;
import java.util.Map;

import org.activiti.engine.RuntimeService;
import org.activiti.engine.task.Task;

/**
 * Steps shared by the task and instance administration tests: the sample leave process published
 * under a key of its own (as is, or with a countersign approve node), an instance moved to the
 * approve node, and the task list of an instance as the administration page shows it.
 */
public abstract class TaskFixture extends JobTestBase {

	/** the sample published under the key; the approve node is decided by any one of its signers */
	public static void publish(String key) {
		LeaveProcessJobTest.publishLeave(key);
	}

	/** the sample published under the key with a countersign approve node: every signer must submit */
	public static void publishCountersign(String key) {
		LeaveProcessJobTest.publishLeave(key, "Form=\"EWLV02\" HandleType=\"0\"", "Form=\"EWLV02\" HandleType=\"1\"");
	}

	/** an instance started by u1 (days 2: approving ends it) */
	public static String start(String key) {
		return LeaveProcessJobTest.start(key, "leave", LeaveProcessJobTest.map("days", 2));
	}

	/** u1's open apply task of the instance */
	public static String applyTask(String pid) {
		return LeaveProcessJobTest.taskOf(pid, "u1");
	}

	/** u1 submits the apply task; u2's approve task */
	public static String toApprove(String pid) {
		submit(applyTask(pid), "u1");
		return LeaveProcessJobTest.taskOf(pid, "u2");
	}

	public static void submit(String taskId, String user) {
		LeaveProcessJobTest.submit(taskId, user, "comment", "ok by " + user);
	}

	/** {"attr":{k1:v1,...}} */
	public static String attr(Object... kv) {
		return LeaveProcessJobTest.attr(kv);
	}

	/** {"blocks":{"result":{"rows":[{column:value}, ...]}}}, one row per value */
	public static String resultRows(String column, String... values) {
		StringBuilder b = new StringBuilder("{\"blocks\":{\"result\":{\"rows\":[");
		for (int i = 0; i < values.length; i++) {
			b.append(i == 0 ? "" : ",").append("{\"").append(column).append("\":\"").append(values[i]).append("\"}");
		}
		return b.append("]}}}").toString();
	}

	/** {"blocks":{"inqu_status":{"rows":[{k1:v1,...}]}}} */
	public static String inqu(Object... kv) {
		return LeaveProcessJobTest.json(LeaveProcessJobTest.map("blocks", LeaveProcessJobTest.map("inqu_status",
				LeaveProcessJobTest.map("rows", LeaveProcessJobTest.list(LeaveProcessJobTest.map(kv))))));
	}

	/** the tasks of the running instance on the task administration page (EWPT10.query): task id to row */
	public static Map<String, Map<String, String>> taskList(String pid) {
		EiInfo out = ok("admin", "EWPT10", "query", inqu("instStatus", "active", "processInstanceId", pid));
		return rows(out.getBlock("result"), "taskId");
	}

	/** the rows of a result block by the value of a column */
	public static Map<String, Map<String, String>> rows(EiBlock block, String key) {
		Map<String, Map<String, String>> out = new LinkedHashMap<String, Map<String, String>>();
		for (int i = 0; i < block.getRowCount(); i++) {
			Map<String, String> row = new LinkedHashMap<String, String>();
			for (Object col : block.getRow(i).keySet()) {
				row.put((String) col, block.getCellStr(i, (String) col));
			}
			out.put(block.getCellStr(i, key), row);
		}
		return out;
	}

	/** the state of the task in the instance's task list */
	public static String state(String pid, String taskId) {
		Map<String, String> row = taskList(pid).get(taskId);
		return row == null ? null : row.get("state");
	}

	/** the engine's open task, or null */
	public static Task engineTask(String taskId) {
		return ActivityServiceFactory.getTaskService().createTaskQuery().taskId(taskId).singleResult();
	}

	/** the multi-instance counters seen from the open task: "instances/active/completed" */
	public static String counters(String taskId) {
		String execution = engineTask(taskId).getExecutionId();
		RuntimeService rs = ActivityServiceFactory.getRuntimeService();
		return rs.getVariable(execution, "nrOfInstances") + "/" + rs.getVariable(execution, "nrOfActiveInstances") + "/"
				+ rs.getVariable(execution, "nrOfCompletedInstances");
	}

	public static void assertStatus(String expected, String pid) {
		assertEquals(expected, LeaveProcessJobTest.status(pid));
	}
}
