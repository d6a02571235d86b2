/*
 * Drives the EWPT10 and EWPT11 task administration services on the published leave samples, the
 * plain one and one with a countersign approve node. Each test starts its own instance, completes
 * the application to reach the approve task and then checks three views of the result. These are
 * the fixture's task list (rows keyed by task id), the engine's task and the instance status.
 * openTaskOf finds tasks added by addTask or circulateTask, whose ids the services do not return.
 * Error cases check the -1 status and the exact message.
 */
package com.renrirex.xservices.ew.pt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.xservices.ew.service.LeaveProcessJobTest;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Task administration (EWPT10, EWPT11) on the sample leave process: list, delete, close, add a
 * signer, circulate, reassign, jump and undo.
 */
public class TaskAdminJobTest extends TaskFixture {

	/**
	 * Process keys published once for the class and shared by every test.
	 */
	static final String KEY = "leave6t";
	/** the sample with a countersign approve node */
	static final String SIGN = "leave6tc";

	@BeforeClass
	public static void publishSample() {
		publish(KEY);
		publishCountersign(SIGN);
	}

	/** the id of the open task of the user in the instance's task list */
	static String openTaskOf(String pid, String user) {
		// The assignee column holds "id-name", so matching on user + "-" keeps u1 from also
		// matching u10. Gives null if the user has no open task in the instance.
		for (Map.Entry<String, Map<String, String>> e : taskList(pid).entrySet()) {
			if (e.getValue().get("assigneeId").startsWith(user + "-") && "open".equals(e.getValue().get("state"))) {
				return e.getKey();
			}
		}
		return null;
	}

	@Test
	public void queryListsTheTasksOfRunningAndFinishedInstances() {
		String pid = start(KEY);
		String apply = applyTask(pid);
		String approve = toApprove(pid);

		// Only the running instance's tasks: the open approval and the completed application with
		// its duration.
		EiInfo out = ok("admin", "EWPT10", "query", inqu("instStatus", "active", "processKey", KEY));
		Map<String, Map<String, String>> rows = rows(out.getBlock("result"), "taskId");
		assertEquals("open", rows.get(approve).get("state"));
		assertTrue(rows.get(approve).get("assigneeId").startsWith("u2-"));
		assertEquals("completed", rows.get(apply).get("state"));
		assertEquals("u1-张三", rows.get(apply).get("assigneeId"));
		assertFalse(rows.get(apply).get("duration").isEmpty());

		submit(approve, "u2");
		// After u2's approval the instance is finished. Its two tasks are still found by the
		// finish-status query, although the fixture's task list for the instance is then empty.
		out = ok("admin", "EWPT10", "query", inqu("instStatus", "finish", "processInstanceId", pid));
		rows = rows(out.getBlock("result"), "taskId");
		assertEquals(2, rows.size());
		assertEquals("completed", rows.get(approve).get("state"));
		assertTrue(taskList(pid).isEmpty());
	}

	@Test
	public void deleteRemovesTheTask() {
		String pid = start(KEY);
		String apply = applyTask(pid);
		// The deleted task disappears from the task list, from the engine and from u1's to-do
		// list.
		ok("admin", "EWPT10", "deleteTasks", resultRows("taskId", apply));
		assertFalse(taskList(pid).containsKey(apply));
		assertNull(engineTask(apply));
		assertTrue(LeaveProcessJobTest.tasks(pid, "u1").isEmpty());

		String pid2 = start(KEY);
		String done = applyTask(pid2);
		String approve = toApprove(pid2);
		ok("admin", "EWPT11", "addTask", attr("taskId", approve, "userName", "u4"));
		String added = openTaskOf(pid2, "u4");
		ok("admin", "EWPT11", "deleteTask", attr("taskId", added));
		assertFalse(taskList(pid2).containsKey(added));
		assertNull(engineTask(added));
		// Removing the added signer leaves the original approval open.
		assertEquals("open", state(pid2, approve));

		// done is the application already completed by toApprove, and only active tasks can be
		// deleted.
		EiInfo out = call("admin", "EWPT11", "deleteTask", attr("taskId", done));
		assertEquals(-1, out.getStatus());
		assertEquals("不是活动状态的任务不能删除!", out.getMsg());
	}

	@Test
	public void closeClosesTheTask() {
		String pid = start(KEY);
		String approve = toApprove(pid);
		ok("admin", "EWPT11", "addTask", attr("taskId", approve, "userName", "u4"));
		String added = openTaskOf(pid, "u4");

		ok("admin", "EWPT10", "closeTasks", resultRows("taskId", added));
		assertEquals("closed", state(pid, added));
		assertNull(engineTask(added));

		// A closed task is no longer active, so a second close is refused, here as for closeTask
		// further on.
		EiInfo out = call("admin", "EWPT10", "closeTasks", resultRows("taskId", added));
		assertEquals(-1, out.getStatus());
		assertEquals("不能关闭非活动状态的任务!", out.getMsg());

		ok("admin", "EWPT11", "closeTask", attr("taskId", approve));
		assertEquals("closed", state(pid, approve));
		assertNull(engineTask(approve));
		out = call("admin", "EWPT11", "closeTask", attr("taskId", approve));
		assertEquals(-1, out.getStatus());
		assertEquals("不能关闭非活动状态的任务!", out.getMsg());
	}

	@Test
	public void addTaskAndCirculateGiveOtherUsersTasks() {
		String pid = start(KEY);
		String approve = toApprove(pid);

		ok("admin", "EWPT11", "addTask", attr("taskId", approve, "userName", "u4"));
		String added = openTaskOf(pid, "u4");
		// An added signer gets a host task on the same approve node.
		assertEquals("host", taskList(pid).get(added).get("taskType"));
		assertEquals("approve", engineTask(added).getTaskDefinitionKey());

		ok("admin", "EWPT11", "circulateTask", attr("taskId", approve, "userName", "u5"));
		String copy = openTaskOf(pid, "u5");
		Map<String, String> row = taskList(pid).get(copy);
		assertEquals("collaborator", row.get("taskType"));
		assertEquals(approve, row.get("parentTaskId"));
		// A circulated copy is a child of the approval, both in the task list and in the engine.
		assertEquals(approve, engineTask(copy).getParentTaskId());

		// the circulated copy only records its reader's opinion
		submit(copy, "u5");
		assertEquals("completed", state(pid, copy));
		assertEquals("open", state(pid, approve));
		// Finishing the copy completes it alone: the approval stays open and the instance keeps
		// running.
		assertStatus("active", pid);
	}

	@Test
	public void reAssignTaskMovesTheTasks() {
		String pid = start(KEY);
		String approve = toApprove(pid);
		// datas holds a list of task rows. The service records the caller, admin, as consignee and
		// makes u3 the engine assignee.
		ok("admin", "EWPT11", "reAssignTask", "{\"attr\":{\"userId\":\"u3\",\"comment\":\"holiday\",\"datas\":[{\"taskId\":\""
				+ approve + "\"}]}}");
		assertEquals(approve, LeaveProcessJobTest.taskOf(pid, "u3"));
		assertEquals("admin", taskList(pid).get(approve).get("consigneeId"));
		assertEquals("u3", engineTask(approve).getAssignee());
	}

	@Test
	public void jumpToMovesTheInstanceFromApproveBackToApply() {
		String pid = start(KEY);
		String approve = toApprove(pid);

		ok("admin", "EWPT11", "jumpTo", attr("taskId", approve, "destActivityKey", "apply", "comment", "again"));
		// Jumping completes the approval and opens a new apply task for the instance.
		assertEquals("completed", state(pid, approve));
		assertNull(engineTask(approve));
		String apply = applyTask(pid);
		assertEquals("apply", engineTask(apply).getTaskDefinitionKey());

		// The approval is now completed, and only an active host task may jump.
		EiInfo out = call("admin", "EWPT11", "jumpTo", attr("taskId", approve, "destActivityKey", "apply"));
		assertEquals(-1, out.getStatus());
		assertEquals("任务状态必须是活动且任务类型是主办!", out.getMsg());
	}

	@Test
	public void undoTakesBackACompletedTaskWhoseNextTaskIsOpen() {
		String pid = start(KEY);
		String apply = applyTask(pid);
		String approve = toApprove(pid);

		ok("admin", "EWPT11", "undoTask", attr("taskId", apply, "operator", "u1"));
		// Undoing the completed application closes the open approval and opens a new application
		// with a new id.
		assertEquals("closed", state(pid, approve));
		assertNull(engineTask(approve));
		String again = applyTask(pid);
		assertFalse(again.equals(apply));

		// the apply node is open again: nothing left to take back
		EiInfo out = call("admin", "EWPT11", "undoTask", attr("taskId", apply));
		assertEquals(-1, out.getStatus());
		assertEquals("请检查下一节点的任务状态是否为活动状态!", out.getMsg());
		assertEquals("open", state(pid, again));
	}

	@Test
	public void undoNeedsTheNextNodeUntouched() {
		String pid = start(SIGN);
		String apply = applyTask(pid);
		String approve = toApprove(pid);
		ok("admin", "EWPT11", "addTask", attr("taskId", approve, "userName", "u4"));
		submit(openTaskOf(pid, "u4"), "u4");

		EiInfo out = call("admin", "EWPT11", "undoTask", attr("taskId", apply));
		assertEquals(-1, out.getStatus());
		// The added signer u4 has already completed their task, so the undo is refused and the
		// approval stays open.
		assertEquals("请检查下一节点的任务状态是否为活动状态!", out.getMsg());
		assertEquals("open", state(pid, approve));
	}

	@Test
	public void countersignCountersFollowAddCloseAndDelete() {
		String pid = start(SIGN);
		String approve = toApprove(pid);
		assertEquals("1/1/0", counters(approve));

		ok("admin", "EWPT11", "addTask", attr("taskId", approve, "userName", "u4"));
		ok("admin", "EWPT11", "addTask", attr("taskId", approve, "userName", "u5"));
		ok("admin", "EWPT11", "addTask", attr("taskId", approve, "userName", "u6"));
		// Each added signer raises the first two counters by one: from 1/1/0 to 4/4/0.
		assertEquals("4/4/0", counters(approve));
		String u4 = openTaskOf(pid, "u4");
		String u5 = openTaskOf(pid, "u5");
		String u6 = openTaskOf(pid, "u6");

		ok("admin", "EWPT10", "closeTasks", resultRows("taskId", u4));
		// Closing and deleting a signer each lower the first two counters, to 3/3/0 and then
		// 2/2/0.
		assertEquals("3/3/0", counters(approve));
		ok("admin", "EWPT11", "deleteTask", attr("taskId", u5));
		assertEquals("2/2/0", counters(approve));

		// the node waits for the remaining signers only
		submit(u6, "u6");
		// u6's submit moves one from the second counter to the third: 2/1/1. The instance stays
		// active until u2's own approval is done.
		assertEquals("2/1/1", counters(approve));
		assertStatus("active", pid);
		submit(approve, "u2");
		assertStatus("finish", pid);
		EiInfo out = ok("admin", "EWPT10", "query", inqu("instStatus", "finish", "processInstanceId", pid));
		Map<String, Map<String, String>> done = rows(out.getBlock("result"), "taskId");
		assertEquals("closed", done.get(u4).get("state"));
		// The deleted task leaves no row, while the closed one keeps its closed state.
		assertFalse(done.containsKey(u5));
		assertEquals("completed", done.get(u6).get("state"));
	}
}
