/*
 * Publishes the sample leave definition once under its own key, then checks who receives the
 * approval task. approvalTask starts an instance as u1, submits the application and returns the
 * assignee and owner of the approve task found in the approver's list. Delegations are saved and
 * ended through the DelegationJobTest helpers, and each test removes its own so that later
 * instances see no stale delegation.
 */
package com.renrirex.xservices.ew.pc;

import static org.junit.Assert.assertEquals;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.web.PlatServer;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.xservices.ew.JobTestBase;

import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The agent takes the task: while the approver's delegation runs, the approval task of a new
 * instance goes to the accepter, with the approver as owner.
 */
public class TaskAgentJobTest extends JobTestBase {

	static final String KEY = "leavepc";

	@BeforeClass
	public static void publish() {
		InputStream in = TaskAgentJobTest.class.getResourceAsStream("/samples/leave.xml");
		// The \A delimiter makes next() return the whole resource; the category placeholder, the
		// process key and the draft status are replaced so the definition can be started.
		String xml = new Scanner(in, "UTF-8").useDelimiter("\\A").next().replace("CATEGORY_ID", "PC").replace("\"leave\"", "\"" + KEY + "\"")
				.replace("Status=\"draft\"", "Status=\"published\"");
		EiInfo info = new EiInfo();
		info.set("ProcessDefinitionXMLInfo", xml);
		UserSession.setLoginName("admin");
		EiInfo out = PlatServer.dispatch("EWPE00", "saveAsNewProcess", info);
		// saveAsNewProcess answers status 2 when it saves; its message is shown if not.
		assertEquals(out.getMsg(), 2, out.getStatus());
	}

	/** Starts an instance as u1 and submits u1's application; answers the approval task (assignee, owner). */
	static String[] approvalTask(String approver) {
		String pi = ok("u1", "EW11", "startProcess", "{\"attr\":{\"processDefinitionKey\":\"" + KEY
				+ "\",\"starterId\":\"u1\",\"subject\":\"2 days off\"}}").getString("processInstanceId");
		String apply = (String) tasks(pi, "u1").get(0).get("taskId");
		ok("u1", "EW11", "submit", "{\"attr\":{\"taskId\":\"" + apply + "\",\"userId\":\"u1\",\"comment\":\"please\"}}");
		List<Map> tasks = tasks(pi, approver);
		// Exactly one approval task in the approver's list: the delegation redirects it rather
		// than adding a copy.
		assertEquals(1, tasks.size());
		assertEquals("approve", tasks.get(0).get("taskDefKey"));
		return new String[] { (String) tasks.get(0).get("assignee"), (String) tasks.get(0).get("ownerId") };
	}

	static List<Map> tasks(String pi, String user) {
		return (List<Map>) ok(user, "EW11", "getTasks", "{\"attr\":{\"processInstanceId\":\"" + pi + "\",\"userId\":\"" + user + "\"}}").get("tasks");
	}

	@Test
	public void agentTakesTheApprovalWhileTheDelegationRuns() {
		EiInfo picked = ok("u2", "EWPC1101", "queryProcessDefCode", "{\"blocks\":{\"inqu_status\":{\"rows\":[{\"processDefCode\":\"" + KEY + "\"}]}}}");
		assertEquals(KEY, picked.getBlock("processDefCode").getCellStr(0, "processDefCode"));
		assertEquals("请假流程", picked.getBlock("processDefCode").getCellStr(0, "processDefName"));

		assertEquals(1, DelegationJobTest.save("u2", "u3", "王五", KEY, DelegationJobTest.TODAY, "20991231").getStatus());
		String[] task = approvalTask("u3");
		assertEquals("u3", task[0]);
		// The accepter is assignee while the delegater stays owner.
		assertEquals("u2", task[1]);

		DelegationJobTest.end("closeDelegation", DelegationJobTest.listed("Running", "u2", KEY));
		// After closing, a new instance's task goes to u2, who is both assignee and owner.
		task = approvalTask("u2");
		assertEquals("u2", task[0]);
		assertEquals("u2", task[1]);
	}

	/** A delegation of another process, or one that starts later, leaves the task with the approver. */
	@Test
	public void delegationOfAnotherProcessOrLaterDatesDoesNotApply() {
		assertEquals(1, DelegationJobTest.save("u2", "u3", "王五", KEY + "x", DelegationJobTest.TODAY, "20991231").getStatus());
		// This delegation starts tomorrow, so it does not cover an instance started today.
		assertEquals(1, DelegationJobTest.save("u2", "u4", "赵六", KEY, DelegationJobTest.day(1), "20991231").getStatus());
		try {
			assertEquals("u2", approvalTask("u2")[0]);
		} finally {
			DelegationJobTest.end("deleteDelegation", DelegationJobTest.listed("Running", "u2", KEY + "x"));
			DelegationJobTest.end("deleteDelegation", DelegationJobTest.listed("Running", "u2", KEY));
		}
	}
}
