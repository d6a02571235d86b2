/*
 * Tests instance administration over the sample leave process, published once under its own key.
 * Each test starts fresh instances through the TaskFixture helpers and moves them with submits. It
 * then checks the result three ways: on the EWPI00 and EWPI04 pages, in the Activiti runtime and
 * history services, and by repeating the operation, which must fail with the state message. The
 * bulk test does the same through the EW11 list calls and also checks that an empty call is
 * refused.
 */
package com.renrirex.xservices.ew.pi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renrirex.bpm.engine.ActivityServiceFactory;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.xservices.ew.pt.TaskFixture;
import com.renrirex.xservices.ew.service.LeaveProcessJobTest;

import java.util.Arrays;
import java.util.Map;

import org.activiti.engine.history.HistoricProcessInstance;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Instance administration (EWPI00, EWPI04) and the EW11 bulk calls on instances of the sample
 * leave process: suspend, resume, end, delete.
 */
public class InstanceAdminJobTest extends TaskFixture {

	/**
	 * A key of this class alone, so queries filtered by processDefKey see only the instances these
	 * tests start.
	 */
	static final String KEY = "leave6i";

	@BeforeClass
	public static void publishSample() {
		publish(KEY);
	}

	/** the instances of the sample on the instance administration page, by status (EWPI00.query) */
	static Map<String, Map<String, String>> instances(String instStatus) {
		EiInfo out = ok("admin", "EWPI00", "query", inqu("instStatus", instStatus, "processDefKey", KEY));
		// Rows are keyed by process instance id, so each test can look up its own instances among
		// those left by other tests.
		return rows(out.getBlock("result"), "processInstanceId");
	}

	/** the running and finished instances of the sample (EWPI04.query) */
	static Map<String, Map<String, String>> allInstances() {
		EiInfo out = ok("admin", "EWPI04", "query", inqu("processDefKey", KEY));
		return rows(out.getBlock("result"), "processInstanceId");
	}

	static boolean suspendedInEngine(String pid) {
		// Reads suspension from the engine itself, not from the page. singleResult gives null for
		// an instance no longer running, so this is only called on running ones.
		return ActivityServiceFactory.getRuntimeService().createProcessInstanceQuery().processInstanceId(pid)
				.singleResult().isSuspended();
	}

	@Test
	public void queryListsRunningAndFinishedInstances() {
		String running = start(KEY);
		String finished = start(KEY);
		// toApprove moves the instance to its approval task, and u2's submit carries it to the
		// end; running stays at its first task.
		submit(toApprove(finished), "u2");

		Map<String, String> row = instances("active").get(running);
		assertEquals("u1-张三", row.get("starter"));
		assertFalse(row.get("duration").isEmpty());
		assertFalse(instances("active").containsKey(finished));
		assertEquals("finish", instances("finish").get(finished).get("instStatus"));
		Map<String, Map<String, String>> all = allInstances();
		assertTrue(all.containsKey(running) && all.containsKey(finished));
		assertEquals("u1-张三", all.get(finished).get("starter"));
	}

	@Test
	public void suspendAndResumeOneInstance() {
		String pid = start(KEY);
		String apply = applyTask(pid);

		ok("admin", "EWPI00", "suspend", resultRows("processInstanceId", pid));
		assertStatus("suspend", pid);
		assertTrue(instances("suspend").containsKey(pid));
		assertFalse(instances("active").containsKey(pid));
		assertTrue(suspendedInEngine(pid));
		// Suspending the instance also marks its open application task as suspended.
		assertEquals("suspend", state(pid, apply));

		// A second suspend must fail, because the instance is no longer active.
		EiInfo out = call("admin", "EWPI00", "suspend", resultRows("processInstanceId", pid));
		assertEquals(-1, out.getStatus());
		assertEquals("流程实例[" + pid + "]不是活动状态!", out.getMsg());

		ok("admin", "EWPI00", "active", resultRows("processInstanceId", pid));
		assertStatus("active", pid);
		assertFalse(suspendedInEngine(pid));
		assertEquals("open", state(pid, apply));
		// The submit after resuming shows that the application task can be worked again.
		submit(apply, "u1");

		// By now the instance is active again, so resuming it a second time fails.
		out = call("admin", "EWPI00", "active", resultRows("processInstanceId", pid));
		assertEquals(-1, out.getStatus());
		assertEquals("流程实例[" + pid + "]不是挂起状态!", out.getMsg());
	}

	@Test
	public void endOneInstance() {
		String pid = start(KEY);
		String approve = toApprove(pid);

		ok("admin", "EWPI00", "end", resultRows("processInstanceId", pid));
		// Ending by hand gives the status manual-finish, removes the open task from the engine and
		// records "end" as the last activity in history.
		assertStatus("manual-finish", pid);
		assertTrue(instances("manual-finish").containsKey(pid));
		assertNull(engineTask(approve));
		HistoricProcessInstance his = ActivityServiceFactory.getHistoryService().createHistoricProcessInstanceQuery()
				.processInstanceId(pid).singleResult();
		assertEquals("end", his.getEndActivityId());
		EiInfo closed = ok("admin", "EWPT10", "query", inqu("instStatus", "finish", "processInstanceId", pid));
		// The task list for finished instances reports the interrupted approval as closed.
		assertEquals("closed", rows(closed.getBlock("result"), "taskId").get(approve).get("state"));

		// Only an active or suspended instance can be ended, so a second end is refused.
		EiInfo out = call("admin", "EWPI00", "end", resultRows("processInstanceId", pid));
		assertEquals(-1, out.getStatus());
		assertEquals("终止的流程实例状态必须是活动或者挂起!", out.getMsg());
	}

	@Test
	public void deleteOneInstance() {
		String running = start(KEY);
		String finished = start(KEY);
		submit(toApprove(finished), "u2");

		// One call deletes both a running and a finished instance. The loop then checks both are
		// gone from the runtime, from history and from EW11, and deleting again fails.
		ok("admin", "EWPI00", "delete", resultRows("processInstanceId", running, finished));
		Map<String, Map<String, String>> all = allInstances();
		assertFalse(all.containsKey(running) || all.containsKey(finished));
		for (String pid : Arrays.asList(running, finished)) {
			assertEquals(0, ActivityServiceFactory.getRuntimeService().createProcessInstanceQuery().processInstanceId(pid)
					.count());
			assertEquals(0, ActivityServiceFactory.getHistoryService().createHistoricProcessInstanceQuery()
					.processInstanceId(pid).count());
			fails("ID为[" + pid + "]的流程实例不存在!", "u1", "EW11", "getProcessInstanceStatus",
					attr("processInstanceId", pid));
		}
		EiInfo out = call("admin", "EWPI00", "delete", resultRows("processInstanceId", running));
		assertEquals(-1, out.getStatus());
		assertEquals("ID为[" + running + "]的流程实例不存在!", out.getMsg());
	}

	@Test
	public void bulkSuspendResumeAndDelete() {
		String a = start(KEY);
		String b = start(KEY);

		// The bulk calls take the ids as a list; for the resume call an operator is passed as
		// well.
		ok("admin", "EW11", "batchSuspendProcessInstances", attr("list", LeaveProcessJobTest.list(a, b)));
		assertStatus("suspend", a);
		assertStatus("suspend", b);
		ok("admin", "EW11", "batchActiveProcessInstances", attr("list", LeaveProcessJobTest.list(a, b), "operator", "u9"));
		assertStatus("active", a);
		assertStatus("active", b);
		ok("admin", "EW11", "batchDeleteProcessInstances", attr("list", LeaveProcessJobTest.list(a, b)));
		assertFalse(allInstances().containsKey(a) || allInstances().containsKey(b));
		assertEquals(0, ActivityServiceFactory.getHistoryService().createHistoricProcessInstanceQuery()
				.processInstanceIds(new java.util.HashSet<String>(Arrays.asList(a, b))).count());

		// A call without a list is refused with the same message by each of the three bulk
		// methods.
		for (String method : Arrays.asList("batchSuspendProcessInstances", "batchActiveProcessInstances",
				"batchDeleteProcessInstances")) {
			fails("流程实例ID不能为空!", "admin", "EW11", method, attr("operator", "admin"));
		}
	}
}
