/*
 * Drives the sample leave process, published once under its own key, through the EW11 service
 * calls and a few query pages, one test per step. The static helpers build JSON request bodies
 * from key/value pairs (map, attr, json, users) and wrap the common calls (start, tasks, taskOf,
 * submit, status, openAssignees), so other tests can reuse them to reach a given node. Each test
 * starts its own instance, so the tests share only the published definition. Within a test the
 * steps must run in order: start, then submit the apply task, then act on the approve task.
 */
package com.renrirex.xservices.ew.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.xservices.ew.JobTestBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The sample leave process run through the EW11 interface: start, next step, submit,
 * countersign, return, end, the task and instance queries, variables and definition metadata.
 */
public class LeaveProcessJobTest extends JobTestBase {

	/** the key the sample is published under in these tests */
	static final String KEY = "leave5";

	/**
	 * Publishing once per class means every test starts instances of one deployed definition, and
	 * the definition query later expects exactly one latest definition under the key.
	 */
	@BeforeClass
	public static void publishSample() {
		publishLeave(KEY);
	}

	// ---- shared steps (also used by the other run tests) ----

	/**
	 * Publishes the sample leave process under the given key through EWPE00.saveAsNewProcess;
	 * edits are pairs of a regular expression and its replacement applied to the sample text.
	 * Returns the engine's process definition id.
	 */
	public static String publishLeave(String key, String... edits) {
		// The "\\A" delimiter makes Scanner return the whole resource as one token. The three
		// literal replacements fill the category placeholder, swap every quoted "leave" for the
		// quoted key so the sample deploys under that key, and mark it published instead of draft.
		String xml = new Scanner(LeaveProcessJobTest.class.getResourceAsStream("/samples/leave.xml"), "UTF-8")
				.useDelimiter("\\A").next().replace("CATEGORY_ID", "C5").replace("\"leave\"", "\"" + key + "\"")
				.replace("Status=\"draft\"", "Status=\"published\"");
		// Edits are read in pairs, so an odd count reaches edits[i + 1] past the end and throws
		// ArrayIndexOutOfBoundsException. Example: the pair ("Form=\"EWLV02\" HandleType=\"0\"",
		// "Form=\"EWLV02\" HandleType=\"1\"") rewrites only the first match, because replaceFirst
		// takes the first element of the pair as a regular expression.
		for (int i = 0; i < edits.length; i += 2) {
			String edited = xml.replaceFirst(edits[i], edits[i + 1]);
			// A pattern that matches nothing leaves the text equal and fails here, instead of
			// publishing the plain sample under the key; a replacement identical to its match
			// fails the same way.
			assertFalse("sample text not found: " + edits[i], edited.equals(xml));
			xml = edited;
		}
		// The whole XML travels as one attribute of the request, and the call must report status 2
		// before the new definition id is read.
		EiInfo out = ok("admin", "EWPE00", "saveAsNewProcess", attr("ProcessDefinitionXMLInfo", xml));
		assertEquals(2, out.getStatus());
		return out.getString("processDefId");
	}

	/** {"attr":{k1:v1,...}} */
	public static String attr(Object... kv) {
		// LinkedHashMap keeps insertion order, so the JSON comes out in the order given. Example:
		// attr("taskId", "t1") gives {"attr":{"taskId":"t1"}}.
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("attr", map(kv));
		return json(body);
	}

	public static String json(Object value) {
		try {
			// A new ObjectMapper serializes the nested maps, lists, strings and numbers as JSON;
			// its checked exception is wrapped in an unchecked one, so every helper can call this
			// without a throws clause.
			return new ObjectMapper().writeValueAsString(value);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		// Arguments are taken as key, value pairs. A key that is not a String throws
		// ClassCastException, and an odd count throws ArrayIndexOutOfBoundsException. A repeated
		// key keeps its first position but takes the later value. No arguments give an empty map,
		// which the end tests send as empty variables.
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	public static List<Object> list(Object... items) {
		// The copy is needed because Arrays.asList is fixed-size; the returned list can still be
		// added to.
		return new ArrayList<Object>(Arrays.asList(items));
	}

	/** [{userId:u}, ...] as nextActivityUserList / userList */
	public static List<Object> users(String... ids) {
		// Example: users("u2", "u3") gives [{"userId":"u2"},{"userId":"u3"}], the shape that
		// submit and the batch start send as the chosen users of the next node.
		List<Object> l = new ArrayList<Object>();
		for (String id : ids) {
			l.add(map("userId", id));
		}
		return l;
	}

	/** starts the process as u1 with the given variables, returns the instance id */
	public static String start(String key, String subject, Map<String, Object> variables) {
		// The starter is always u1, both as the calling user and as starterId. The variables map
		// is sent nested, so map("days", 2) becomes "variables":{"days":2}.
		EiInfo out = ok("u1", "EW11", "startProcess",
				attr("processDefinitionKey", key, "starterId", "u1", "subject", subject, "variables", variables));
		assertNotNull(out.getString("processInstanceId"));
		return out.getString("processInstanceId");
	}

	/** the user's open tasks of the instance (EW11.getTasks) */
	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> tasks(String pid, String user) {
		// The "tasks" attribute is cast unchecked; its entries are read by keys such as "taskId",
		// "taskDefKey" and "assignee".
		return (List<Map<String, Object>>) ok(user, "EW11", "getTasks", attr("processInstanceId", pid, "userId", user))
				.get("tasks");
	}

	/** the id of the user's single open task in the instance */
	public static String taskOf(String pid, String user) {
		List<Map<String, Object>> l = tasks(pid, user);
		// Exactly one open task is required, so this also checks that the instance is where the
		// caller expects. Zero tasks or two tasks fail, with the user's name in the message.
		assertEquals(user + " open tasks", 1, l.size());
		return (String) l.get(0).get("taskId");
	}

	public static void submit(String taskId, String user, Object... more) {
		// The pairs in more are merged after taskId and userId, so a "userId" among them would
		// replace the first one. The body is serialized directly because the map is already nested
		// under "attr".
		Map<String, Object> a = map("taskId", taskId, "userId", user);
		a.putAll(map(more));
		ok(user, "EW11", "submit", json(map("attr", a)));
	}

	public static String status(String pid) {
		// The status comes back as a string in the "list" attribute. The tests compare it with
		// "finish" after the approve step and with "manual-finish" after an early end.
		return ok("u1", "EW11", "getProcessInstanceStatus", attr("processInstanceId", pid)).getString("list");
	}

	/** node key -> assignee of the instance's open tasks (EW11.getAuditActiveTasks) */
	@SuppressWarnings("unchecked")
	public static List<String> openAssignees(String pid, String nodeKey) {
		List<String> out = new ArrayList<String>();
		for (Map<String, String> t : (List<Map<String, String>>) ok("u1", "EW11", "getAuditActiveTasks",
				attr("processInstanceId", pid)).get("result")) {
			// Only tasks whose taskDefKey equals the node key are kept.
			if (nodeKey.equals(t.get("taskDefKey"))) {
				out.add(t.get("assigneeId"));
			}
		}
		// Sorting makes the result comparable with a fixed list such as [u2, u3], whatever order
		// the service returns.
		java.util.Collections.sort(out);
		return out;
	}

	/** the values of one column of a result block */
	static List<String> column(EiBlock block, String col) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < block.getRowCount(); i++) {
			out.add(block.getCellStr(i, col));
		}
		return out;
	}

	// ---- one test per step ----

	@Test
	@SuppressWarnings("unchecked")
	public void startGivesTheStarterTheFirstTask() {
		// The instance starts at the apply node with u1 as assignee. The same task must also
		// appear through getTaskList, which takes a list of instance ids, and on the EWPC01 query
		// page.
		String pid = start(KEY, "2 days off", map("days", 2));
		List<Map<String, Object>> mine = tasks(pid, "u1");
		assertEquals(1, mine.size());
		assertEquals("apply", mine.get(0).get("taskDefKey"));
		assertEquals("u1", mine.get(0).get("assignee"));
		String taskId = (String) mine.get(0).get("taskId");

		EiInfo list = ok("u1", "EW11", "getTaskList", attr("userId", "u1", "processInstanceId", list(pid)));
		assertEquals(1, list.get("number"));
		assertEquals(pid, ((List<Map<String, Object>>) list.get("tasks")).get(0).get("processInstanceId"));
		EiInfo todo = ok("u1", "EWPC01", "query",
				"{\"blocks\":{\"inqu_status\":{\"rows\":[{\"processInstanceId\":\"" + pid + "\"}]}}}");
		assertEquals(Arrays.asList(taskId), column(todo.getBlock("result"), "taskId"));

		// Both batch-started instances must stop at apply. The variant that also submits the first
		// activity leaves u1 with no task and gives u2 the approve task named in
		// nextActivityUserList.
		EiInfo two = ok("u1", "EW11", "batchStartProcess", attr("list", list(
				map("processDefinitionKey", KEY, "starterId", "u1", "subject", "b1"),
				map("processDefinitionKey", KEY, "starterId", "u1", "subject", "b2"))));
		List<String> pids = (List<String>) two.get("processInstanceId");
		assertEquals(2, pids.size());
		for (String p : pids) {
			assertEquals("apply", tasks(p, "u1").get(0).get("taskDefKey"));
		}
		EiInfo submitted = ok("u1", "EW11", "batchStartProcessWithSubmitFirstActivity", attr("list", list(
				map("processDefinitionKey", KEY, "starterId", "u1", "subject", "bs", "nextActivityUserList", users("u2")))));
		String bs = ((List<String>) submitted.get("processInstanceId")).get(0);
		assertTrue(tasks(bs, "u1").isEmpty());
		assertEquals("approve", tasks(bs, "u2").get(0).get("taskDefKey"));

		// A start without starterId and a start without processDefinitionKey must each be refused
		// with its own message.
		fails("流程启动人ID不能为空!", "u1", "EW11", "startProcess", attr("processDefinitionKey", KEY));
		fails("流程定义编码不能为空!", "u1", "EW11", "startProcess", attr("starterId", "u1"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void nextStepListsTheApproveNodeAndItsUsers() {
		String taskId = taskOf(start(KEY, "next", map("days", 2)), "u1");
		// From the apply task there is one outgoing transition, t2, and one next node, approve,
		// whose user list names u2.
		List<Map<String, Object>> lines = (List<Map<String, Object>>) ok("u1", "EW11", "getNextTransationList",
				attr("taskId", taskId)).get("result");
		assertEquals(1, lines.size());
		assertEquals("t2", lines.get(0).get("transitionKey"));
		List<Map<String, Object>> nodes = (List<Map<String, Object>>) ok("u1", "EW11", "getNextActivityList",
				attr("taskId", taskId)).get("result");
		assertEquals(1, nodes.size());
		assertEquals("approve", nodes.get(0).get("nodeKey"));
		assertEquals("u2", ((List<Map<String, Object>>) nodes.get(0).get("userList")).get(0).get("userId"));
	}

	@Test
	public void submitMovesTheRequestToTheApprover() {
		String pid = start(KEY, "submit step", map("days", 2));
		String taskId = taskOf(pid, "u1");
		// A submit without a userId, and one by u9, who does not hold the task, must both be
		// refused before the real submit.
		fails("任务提交人ID不能为空!", "u1", "EW11", "submit", attr("taskId", taskId));
		fails("不是任务负责人不能进行任务提交!", "u9", "EW11", "submit", attr("taskId", taskId, "userId", "u9"));

		submit(taskId, "u1", "comment", "please", "nextActivityUserList", users("u2"));
		assertEquals("approve", tasks(pid, "u2").get(0).get("taskDefKey"));
		assertTrue(tasks(pid, "u1").isEmpty());

		// EWPC02, filtered to active instances, lists the submitted apply task with the submit
		// comment as its opinion. EWPD03, queried by subject, must list the instance for both the
		// starter and the approver.
		EiInfo done = ok("u1", "EWPC02", "query", "{\"blocks\":{\"inqu_status\":{\"rows\":[{\"instStatus\":\"active\","
				+ "\"processInstanceId\":\"" + pid + "\"}]}}}");
		assertEquals(Arrays.asList(taskId), column(done.getBlock("result"), "taskId"));
		assertEquals("please", done.getBlock("result").getCellStr(0, "opinion"));
		for (String user : new String[] { "u1", "u2" }) {
			EiInfo mine = ok(user, "EWPD03", "query",
					"{\"blocks\":{\"inqu_status\":{\"rows\":[{\"instSubject\":\"submit step\"}]}}}");
			assertEquals(user, Arrays.asList(pid), column(mine.getBlock("result"), "processInstanceId"));
		}
	}

	@Test
	public void countersignGivesEveryChosenUserATask() {
		String pid = start(KEY, "countersign", map("days", 1));
		submit(taskOf(pid, "u1"), "u1", "nextActivityUserList", users("u2", "u3"));
		// Choosing two users creates one approve task for each, so openAssignees returns both in
		// sorted order.
		assertEquals(Arrays.asList("u2", "u3"), openAssignees(pid, "approve"));
		// the sample's approve node has handle type "0": the first signer completes the node
		submit(taskOf(pid, "u3"), "u3", "comment", "ok");
		assertEquals("finish", status(pid));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void returnSendsTheRequestBackToApply() {
		String pid = start(KEY, "return step", map("days", 2));
		submit(taskOf(pid, "u1"), "u1", "nextActivityUserList", users("u2"));
		String approveTask = taskOf(pid, "u2");
		// The return targets are asked for with a list of task ids, and the first target offered
		// from approve must be apply.
		List<Map<String, String>> targets = (List<Map<String, String>>) ok("u2", "EW11", "getReturnTargetActivity",
				attr("list", list(map("taskId", approveTask)))).get("result");
		assertEquals("apply", targets.get(0).get("nodeKey"));

		// Returning to apply closes u2's task and gives u1 a new apply task. applyTask holds the
		// new task's id, because u1's first apply task was already submitted.
		ok("u2", "EW11", "returns", attr("taskId", approveTask, "userId", "u2", "activityKey", "apply", "comment", "dates?"));
		assertTrue(tasks(pid, "u2").isEmpty());
		String applyTask = taskOf(pid, "u1");
		assertEquals("apply", tasks(pid, "u1").get(0).get("taskDefKey"));
		// The apply node refuses a return, with its own message.
		fails("当前节点禁止回退!", "u1", "EW11", "returns", attr("taskId", applyTask, "userId", "u1"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void theLeaveRunsToItsEnd() {
		String pid = start(KEY, "to the end", map("days", 2));
		submit(taskOf(pid, "u1"), "u1", "comment", "please", "nextActivityUserList", users("u2"));
		submit(taskOf(pid, "u2"), "u2", "comment", "approved");
		assertEquals("finish", status(pid));
		assertTrue(tasks(pid, "u2").isEmpty());
		// Two completed tasks are expected, one per node. The loop tells them apart by taskDefKey,
		// so any entry not at approve must be u1's apply task with the opinion "please".
		List<Map<String, String>> done = (List<Map<String, String>>) ok("u1", "EW11", "getAuditCompletedTasks",
				attr("processInstanceId", pid)).get("result");
		assertEquals(2, done.size());
		for (Map<String, String> t : done) {
			if ("approve".equals(t.get("taskDefKey"))) {
				assertEquals("approved", t.get("opinion"));
				assertEquals("u2", t.get("completerId"));
			} else {
				assertEquals("please", t.get("opinion"));
				assertEquals("u1", t.get("completerId"));
			}
		}
	}

	@Test
	public void endProcessEndsInstancesEarly() {
		// Three ways to end an instance early are tried: by instance id, by task id, and in a
		// batch by task id. Each must give "manual-finish", not the "finish" that a completed run
		// reports, and endProcess without a userId is refused first.
		String a = start(KEY, "end a", map());
		fails("结束流程用户ID不能为空!", "u1", "EW11", "endProcess", attr("processInstanceId", a));
		ok("u1", "EW11", "endProcess", attr("processInstanceId", a, "userId", "u1", "comment", "cancelled"));
		assertEquals("manual-finish", status(a));
		assertTrue(tasks(a, "u1").isEmpty());

		String b = start(KEY, "end b", map());
		ok("u1", "EW11", "endProcessByTaskId", attr("taskId", taskOf(b, "u1"), "userId", "u1", "userName", "张三"));
		assertEquals("manual-finish", status(b));
		String c = start(KEY, "end c", map());
		ok("u1", "EW11", "batchEndProcessesByProcessTask",
				attr("list", list(map("taskId", taskOf(c, "u1"), "userId", "u1", "comment", "no"))));
		assertEquals("manual-finish", status(c));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void queriesReturnTheInstanceRows() {
		String pid = start(KEY, "queries", map("days", 2));
		String applyTask = taskOf(pid, "u1");
		submit(applyTask, "u1", "nextActivityUserList", users("u2"));
		String approveTask = taskOf(pid, "u2");

		// Each call below finds the approve task another way: the task itself, the node before it
		// (apply), the node named approve, the instance's current node, the count of u2's tasks,
		// and u2's tasks by login name.
		assertEquals(approveTask, ((Map<String, Object>) ok("u2", "EW11", "getBpmTask", attr("taskId", approveTask))
				.get("task")).get("taskId"));
		assertEquals("apply", ((Map<String, Object>) ok("u2", "EW11", "getLastActivityByTaskId",
				attr("taskId", approveTask)).get("activity")).get("nodeKey"));
		assertEquals("approve", ((List<Map<String, Object>>) ok("u2", "EW11", "getActivityOfProcess",
				attr("taskId", approveTask, "activityKey", "approve")).get("processKey")).get(0).get("nodeKey"));
		List<Map<String, Object>> nodes = (List<Map<String, Object>>) ok("u2", "EW11", "getNodeInfoByProcessInstanceId",
				attr("processInstanceId", pid)).get("result");
		assertEquals("approve", nodes.get(0).get("nodeKey"));
		assertEquals(1, ok("u2", "EW11", "getTasksByParam", attr("processInstanceId", pid, "userId", "u2")).get("size"));
		boolean listed = false;
		for (Map<String, Object> t : (List<Map<String, Object>>) ok("u2", "EW11", "getTaskListByLoginName",
				attr("loginName", "u2")).get("result")) {
			// The flag is or-ed over the whole list instead of stopping at the first hit, so it
			// ends true if any row carries the task id.
			listed |= approveTask.equals(t.get("taskId"));
		}
		assertTrue(listed);
		List<List<Map<String, Object>>> batch = (List<List<Map<String, Object>>>) ok("u2", "EW11", "batchGetTasks",
				attr("paramList", list(map("processInstanceId", pid, "userId", "u2")))).get("result");
		assertEquals(approveTask, batch.get(0).get(0).get("taskId"));
		assertEquals(Arrays.asList("u2"), openAssignees(pid, "approve"));

		submit(approveTask, "u2", "comment", "fine");
		assertEquals(2, ((List<Object>) ok("u1", "EW11", "getAuditCompletedTasks", attr("processInstanceId", pid))
				.get("result")).size());
		// The batch status call returns a map keyed by instance id, and after u2's approval this
		// instance must read "finish".
		assertEquals("finish", ((Map<String, Object>) ok("u1", "EW11", "batchGetProcessInstanceStatus",
				attr("list", list(map("processInstanceId", pid)))).get("list")).get(pid));
		listed = false;
		// u2's history, filtered by subject, must contain the approve task, and u1's history under
		// the key must contain the apply task.
		for (Map<String, Object> t : (List<Map<String, Object>>) ok("u2", "EW11", "getUserHistoryTasks",
				attr("userId", "u2", "instSubject", "queries", "limit", 1000)).get("result")) {
			listed |= approveTask.equals(t.get("taskId"));
		}
		assertTrue(listed);
		EiInfo history = ok("u1", "EW11", "getHistoryTasks", attr("userId", "u1", "processKey", KEY, "limit", 1000));
		listed = false;
		for (Map<String, Object> t : (List<Map<String, Object>>) history.get("tasks")) {
			listed |= applyTask.equals(t.get("taskId"));
		}
		assertTrue(listed);

		// getTasks without a userId and batchGetTasks with an empty parameter list must both be
		// refused.
		fails("任务人ID不能为空!", "u1", "EW11", "getTasks", attr("processInstanceId", pid));
		fails("参数列表不能为空!", "u1", "EW11", "batchGetTasks", attr("paramList", list()));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void variablesAndDefinitionMetadata() {
		String pid = start(KEY, "variables", map());
		// setVariable overwrites days with 5. getVariables, asked for one key, must return a map
		// equal to {days:5}.
		ok("u1", "EW11", "setVariable", attr("processInstanceId", pid, "variables", map("days", 5)));
		assertEquals(map("days", 5), ok("u1", "EW11", "getVariables",
				attr("processInstanceId", pid, "processVariableKey", "days")).get("result"));
		fails("流程变量不能为空!", "u1", "EW11", "setVariable", attr("processInstanceId", pid));
		// setProcessVariables stores the user list under the variable named by manualKey.
		// setTaskVariables, given u1's apply task, replaces that list with u5, and the change must
		// be visible at instance level.
		ok("u1", "EW11", "setProcessVariables", attr("processInstanceId", pid, "manualKey", "approve", "userList", users("u4")));
		assertEquals(users("u4"), ((Map<String, Object>) ok("u1", "EW11", "getVariables",
				attr("processInstanceId", pid, "processVariableKey", "approve")).get("result")).get("approve"));
		ok("u1", "EW11", "setTaskVariables", attr("taskId", taskOf(pid, "u1"), "manualKey", "approve", "userList", users("u5")));
		assertEquals(users("u5"), ((Map<String, Object>) ok("u1", "EW11", "getVariables",
				attr("processInstanceId", pid, "processVariableKey", "approve")).get("result")).get("approve"));

		// Exactly one latest definition must exist for the key, and its id must begin with
		// "leave5:". The count over all definitions only needs to be at least one.
		List<Map<String, Object>> defs = (List<Map<String, Object>>) ok("u1", "EW11", "getLatestProcessDefinitions",
				attr("param", map("processKey", KEY))).get("latestProcessDefinitions");
		assertEquals(1, defs.size());
		String processDefId = (String) defs.get(0).get("processDefId");
		assertTrue(processDefId.startsWith(KEY + ":"));
		assertTrue((Integer) ok("u1", "EW11", "getCountOfLatestProcessDefinitions", "{}").get("result") >= 1);
		List<Map<String, Object>> nodes = (List<Map<String, Object>>) ok("u1", "EW11", "getActivityInfoByProcessKey",
				attr("processKey", KEY)).get("nodeInfo");
		// The nodes come back as apply, then approve. The batch call, given a list of keys, must
		// return the same node list under the key.
		assertEquals(Arrays.asList("apply", "approve"), Arrays.asList(nodes.get(0).get("nodeKey"), nodes.get(1).get("nodeKey")));
		assertEquals(nodes, ((Map<String, Object>) ok("u1", "EW11", "batchGetActivitiesInfoByProcessKey",
				attr("list", list(KEY))).get("processKey")).get(KEY));
		List<Map<String, Object>> info = (List<Map<String, Object>>) ok("u1", "EW11", "getNodeInfoByProcessKey",
				attr("processKey", KEY)).get("nodeInfo");
		// The second node from getNodeInfoByProcessKey must name u2 as its first participant, and
		// the approve node's extra parameters must be present.
		assertEquals("u2", ((List<Map<String, Object>>) info.get(1).get("participantList")).get(0).get("userId"));
		assertNotNull(ok("u1", "EW11", "getManualExtraParameters",
				attr("processDefId", processDefId, "activityKey", "approve")).get("result"));
		// A missing process key and a missing definition id must each be refused.
		fails("流程编码不能为空!", "u1", "EW11", "getActivityInfoByProcessKey", "{}");
		fails("流程定义ID不能为空!", "u1", "EW11", "getManualExtraParameters", attr("activityKey", "approve"));
	}
}
