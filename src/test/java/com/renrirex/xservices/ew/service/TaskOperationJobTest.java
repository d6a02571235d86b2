/*
 * Tests the EW11 task operations on two published variants: KEY, the plain sample, and SIGN, whose
 * approve node is a countersign. Each test starts fresh instances. The fixture helpers toApprove
 * and applyTask bring an instance to an open approve task for u2 and return task ids. Results are
 * checked on two sides: the engine task, through engineTask (a null result means no engine task),
 * and the opinion rows from taskList, keyed by task id. Each operation is also tried with a
 * missing parameter or in a wrong state, and must fail with the exact message.
 */
package com.renrirex.xservices.ew.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renrirex.xservices.ew.pt.TaskFixture;

import java.util.Arrays;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The EW11 task operations on the sample leave process: claim, reassign, add a signer or a
 * collaborator, cancel a submitted task.
 */
public class TaskOperationJobTest extends TaskFixture {

	static final String KEY = "leave6s";
	/** the sample with a countersign approve node */
	static final String SIGN = "leave6sc";

	@BeforeClass
	public static void publishSample() {
		// Publishing once for the class; each test starts instances of these keys.
		publish(KEY);
		publishCountersign(SIGN);
	}

	@Test
	public void claimGivesTheTaskToU2() {
		String pid = start(KEY);
		String apply = applyTask(pid);
		// By now apply is completed and approve is open for u2.
		String approve = toApprove(pid);

		ok("admin", "EW11", "claimTask", attr("taskId", approve, "userId", "u2"));
		assertEquals("u2", engineTask(approve).getAssignee());
		// The opinion row marks the claiming task itself with claimStatus "true".
		assertEquals("true", taskList(pid).get(approve).get("claimStatus"));
		// Claiming the same task again through the batch call is accepted and leaves it with u2.
		ok("admin", "EW11", "batchClaimTask", attr("taskList", LeaveProcessJobTest.list(approve), "userId", "u2"));
		assertEquals(approve, LeaveProcessJobTest.taskOf(pid, "u2"));

		// apply is already completed, so claiming it is refused.
		fails("任务状态必须是活动且任务类型是主办!", "admin", "EW11", "claimTask", attr("taskId", apply, "userId", "u2"));
		fails("任务状态必须是活动且任务类型是主办!", "admin", "EW11", "batchClaimTask",
				attr("taskList", LeaveProcessJobTest.list(apply), "userId", "u2"));
		fails("任务人ID不能为空!", "admin", "EW11", "claimTask", attr("taskId", approve));
		fails("任务ID不能为空!", "admin", "EW11", "batchClaimTask", attr("userId", "u2"));

		// a second signer's claim on a node already claimed changes nothing
		String pid2 = start(KEY);
		// Two signers on approve, so one node holds two open host tasks.
		LeaveProcessJobTest.submit(applyTask(pid2), "u1", "nextActivityUserList", LeaveProcessJobTest.users("u2", "u3"));
		String u2 = LeaveProcessJobTest.taskOf(pid2, "u2");
		String u3 = LeaveProcessJobTest.taskOf(pid2, "u3");
		ok("u2", "EW11", "claimTask", attr("taskId", u2, "userId", "u2"));
		ok("u3", "EW11", "claimTask", attr("taskId", u3, "userId", "u3"));
		assertEquals("true", taskList(pid2).get(u2).get("claimStatus"));
		// The second claim leaves u3's task marked "claimed", not "true", so the first claimant
		// keeps the node.
		assertEquals("claimed", taskList(pid2).get(u3).get("claimStatus"));
	}

	@Test
	public void claimOnANodeHandledByOneMarksTheOtherSignersClaimed() {
		String pid = start(KEY);
		String approve = toApprove(pid);
		// A second host task on approve, for u5, so that the node has two signers before the
		// claim.
		String added = ok("admin", "EW11", "addTask", attr("taskId", approve, "userId", "u5")).getString("newTaskId");

		ok("admin", "EW11", "claimTask", attr("taskId", approve, "userId", "u2"));
		Map<String, Map<String, String>> tasks = taskList(pid);
		assertEquals("true", tasks.get(approve).get("claimStatus"));
		assertEquals("claimed", tasks.get(added).get("claimStatus"));
	}

	@Test
	public void batchReassignMovesU2TasksToU3() {
		String pid = start(KEY);
		String approve = toApprove(pid);

		// Each list entry moves the open tasks of userId in the instance to assignee.
		ok("admin", "EW11", "batchReassignTasks", attr("list",
				LeaveProcessJobTest.list(LeaveProcessJobTest.map("userId", "u2", "assignee", "u3", "comment", "away",
						"processInstanceId", pid))));
		assertEquals(approve, LeaveProcessJobTest.taskOf(pid, "u3"));
		assertTrue(LeaveProcessJobTest.tasks(pid, "u2").isEmpty());
		// The same task id moves to u3, and the opinion row keeps u2 as consignee.
		assertEquals("u3", engineTask(approve).getAssignee());
		Map<String, String> row = taskList(pid).get(approve);
		assertEquals("u2", row.get("consigneeId"));
		assertEquals("reassigned", row.get("operationType"));

		// Entries lacking assignee, lacking userId, or an absent list are each refused with their
		// own message.
		fails("受理人不能为空!", "admin", "EW11", "batchReassignTasks",
				attr("list", LeaveProcessJobTest.list(LeaveProcessJobTest.map("userId", "u3"))));
		fails("转派人不能为空!", "admin", "EW11", "batchReassignTasks",
				attr("list", LeaveProcessJobTest.list(LeaveProcessJobTest.map("assignee", "u4"))));
		fails("用户集合不能为空!", "admin", "EW11", "batchReassignTasks", attr());
	}

	@Test
	public void addTaskGivesU5ATaskOfItsOwn() {
		String pid = start(SIGN);
		String approve = toApprove(pid);

		// On the countersign variant the added signer gets a host task of its own.
		String added = ok("admin", "EW11", "addTask", attr("taskId", approve, "userId", "u5")).getString("newTaskId");
		assertEquals(added, LeaveProcessJobTest.taskOf(pid, "u5"));
		assertEquals("host", taskList(pid).get(added).get("taskType"));
		assertEquals("2/2/0", counters(approve));

		// a countersign node waits for every signer, the added one included
		submit(added, "u5");
		// One of two signers has submitted: the counters go from 2/2/0 to 2/1/1, and the node
		// stays open.
		assertEquals("2/1/1", counters(approve));
		assertStatus("active", pid);
		submit(approve, "u2");
		// Only after the original signer u2 also submits does the instance finish.
		assertStatus("finish", pid);

		fails("任务处理人ID不能为空!", "admin", "EW11", "addTask", attr("taskId", approve));
		fails("任务ID不能为空!", "admin", "EW11", "addTask", attr("userId", "u5"));
	}

	@Test
	public void addTaskOnlyOnAnOpenHostTask() {
		String pid = start(KEY);
		String apply = applyTask(pid);
		toApprove(pid);
		// apply is completed by the time of this call, so adding a signer to it is refused.
		fails("当前任务必须是活动状态且任务类型是主办!", "admin", "EW11", "addTask", attr("taskId", apply, "userId", "u5"));
	}

	@Test
	public void addCollaboratorTaskRecordsOnlyTheOpinion() {
		String pid = start(KEY);
		String approve = toApprove(pid);

		String collaborator = ok("admin", "EW11", "addCollaboratorTask", attr("taskId", approve, "userId", "u6"))
				.getString("collaboratorTaskId");
		assertNotNull(collaborator);
		// A collaborator task has an opinion row but no engine task.
		assertNull(engineTask(collaborator));
		Map<String, String> row = taskList(pid).get(collaborator);
		assertEquals("collaborator", row.get("taskType"));
		assertEquals("open", row.get("state"));

		submit(collaborator, "u6");
		row = taskList(pid).get(collaborator);
		assertEquals("completed", row.get("state"));
		assertEquals("ok by u6", row.get("opinion"));
		// Completing the collaborator's opinion leaves the host task open and the instance active.
		assertEquals("open", state(pid, approve));
		assertStatus("active", pid);

		// The same user cannot get a second task on the same node of the instance.
		fails("流程实例: " + pid + " 下当前节点: approve 已存在用户: u6 的任务!", "admin", "EW11", "addCollaboratorTask",
				attr("taskId", approve, "userId", "u6"));
		submit(approve, "u2");
		// Once approve is submitted, collaborators can no longer be added to it.
		fails("当前任务不是活动状态!", "admin", "EW11", "addCollaboratorTask", attr("taskId", approve, "userId", "u4"));
	}

	@Test
	public void cancelTakesBackASubmittedTask() {
		String pid = start(KEY);
		String apply = applyTask(pid);
		String approve = toApprove(pid);

		// Cancelling the completed apply reopens apply under a new task id and removes u2's
		// approve task from the engine.
		ok("u1", "EW11", "batchCacelTask", attr("list", LeaveProcessJobTest.list(apply), "operator", "u1"));
		String again = applyTask(pid);
		assertTrue(!again.equals(apply));
		assertTrue(LeaveProcessJobTest.tasks(pid, "u2").isEmpty());
		assertNull(engineTask(approve));

		// once the next node is done the task cannot be taken back
		submit(again, "u1");
		submit(LeaveProcessJobTest.taskOf(pid, "u2"), "u2");
		// After approve is completed, the apply task can no longer be taken back.
		fails("当前节点的下一步节点已经完成,不能被撤销！", "u1", "EW11", "batchCacelTask",
				attr("list", LeaveProcessJobTest.list(again), "operator", "u1"));

		// a signer takes back its task while the countersign node is still open
		String pid2 = start(SIGN);
		LeaveProcessJobTest.submit(applyTask(pid2), "u1", "nextActivityUserList", LeaveProcessJobTest.users("u2", "u3"));
		String signed = LeaveProcessJobTest.taskOf(pid2, "u2");
		submit(signed, "u2");
		// A signer can take back its own submitted countersign task while the node is still open,
		// which reopens it beside u3's.
		ok("u2", "EW11", "batchCacelTask", attr("list", LeaveProcessJobTest.list(signed), "operator", "u2"));
		assertEquals(Arrays.asList("u2", "u3"), LeaveProcessJobTest.openAssignees(pid2, "approve"));
		submit(LeaveProcessJobTest.taskOf(pid2, "u2"), "u2");
		// Both signers must submit again before the instance finishes.
		assertStatus("active", pid2);
		submit(LeaveProcessJobTest.taskOf(pid2, "u3"), "u3");
		assertStatus("finish", pid2);
	}

	@Test
	public void onlyACompletedHostTaskWhoseNextNodeIsUntouchedCanBeCancelled() {
		String pid = start(SIGN);
		String apply = applyTask(pid);
		String approve = toApprove(pid);
		// approve is still open, not completed, so it cannot be cancelled.
		fails("任务类型必须是主办且任务状态为已完成!", "u2", "EW11", "batchCacelTask",
				attr("list", LeaveProcessJobTest.list(approve)));

		// one signer of the countersign node has already submitted
		String added = ok("admin", "EW11", "addTask", attr("taskId", approve, "userId", "u5")).getString("newTaskId");
		submit(added, "u5");
		// One signer on the next node has already submitted, so the completed apply cannot be
		// taken back, and u2's task stays open.
		fails("当前节点的下一步节点已经存在被完成的任务,不能被撤销！", "u1", "EW11", "batchCacelTask",
				attr("list", LeaveProcessJobTest.list(apply)));
		assertEquals(Arrays.asList("u2"), LeaveProcessJobTest.openAssignees(pid, "approve"));
	}
}
