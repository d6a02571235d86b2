/*
 * Tests the run rules of the sample leave process against four published variants, through the
 * EW11 services and direct reads of the workflow tables. The class setup publishes each variant
 * once. Each test then starts its own instance, submits tasks as named users and checks four
 * things: who holds the open tasks, the instance status, and the rows left in TEWPI00, TEWPT00,
 * their _HIS copies and TEWPI02. Tests share only the published definitions, so they do not depend
 * on each other's order.
 */
package com.renrirex.xservices.ew.service;

import static com.renrirex.xservices.ew.service.LeaveProcessJobTest.attr;
import static com.renrirex.xservices.ew.service.LeaveProcessJobTest.map;
import static com.renrirex.xservices.ew.service.LeaveProcessJobTest.openAssignees;
import static com.renrirex.xservices.ew.service.LeaveProcessJobTest.publishLeave;
import static com.renrirex.xservices.ew.service.LeaveProcessJobTest.start;
import static com.renrirex.xservices.ew.service.LeaveProcessJobTest.status;
import static com.renrirex.xservices.ew.service.LeaveProcessJobTest.submit;
import static com.renrirex.xservices.ew.service.LeaveProcessJobTest.taskOf;
import static com.renrirex.xservices.ew.service.LeaveProcessJobTest.tasks;
import static com.renrirex.xservices.ew.service.LeaveProcessJobTest.users;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.xservices.ew.JobTestBase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules a run rests on: who gets a node's tasks, when a countersign node completes, where a
 * return goes, and how an ended instance is archived.
 */
public class RunRulesJobTest extends JobTestBase {

	/** the sample as it is */
	private static final String PLAIN = "leave5r";
	/** approve with handle type "1" (every signer must submit) */
	private static final String ALL_SIGN = "leave5s";
	/** approve with an extension participant group (AddParticipants u6) besides the designer's u2 */
	private static final String EXTENDED = "leave5p";
	/** approve returning to the node its task came from */
	private static final String RETURN_LAST = "leave5l";

	@BeforeClass
	public static void publishVariants() {
		// Publishing happens once for the class; every test below starts instances of these keys
		// and would fail to find the definitions without it.
		publishLeave(PLAIN);
		// As a regex replacement, $11 means group 1 followed by the digit 1, because the pattern
		// has no group 11; so HandleType="0" on approve becomes HandleType="1".
		publishLeave(ALL_SIGN, "(Name=\"approve\"[^>]*HandleType=\")0\"", "$11\"");
		// The participant block goes in just before the return settings; the test below expects
		// approve to be offered to u6 next to u2.
		publishLeave(EXTENDED, "<ReturnsActivities Type=\"Appointed\"",
				"<ActivityParticipants><Participants ParticipantType=\"AddParticipants\" ParticipantTypeName=\"加签人员\">"
						+ "<Participant><UserId>u6</UserId><UserName>周八</UserName></Participant>"
						+ "</Participants></ActivityParticipants><ReturnsActivities Type=\"Appointed\"");
		// Switches the return target rule from a configured node to the node the task came from.
		publishLeave(RETURN_LAST, "Type=\"Appointed\" Enabled=\"true\"", "Type=\"Last\" Enabled=\"true\"");
	}

	/** one column of the rows the query returns, as text */
	private static List<String> column(String sql, Object... params) {
		// Only the first column of each row is kept, as a string, in result order.
		List<String> out = new ArrayList<String>();
		try (Connection c = ((DataSource) PlatApplicationContext.getBean("dataSource")).getConnection();
				PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				// JDBC parameters are 1-based, hence i + 1.
				ps.setObject(i + 1, params[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					out.add(rs.getString(1));
				}
			}
		} catch (Exception e) {
			// Wraps checked exceptions so that test methods can call this helper without declaring
			// throws.
			throw new IllegalStateException(e);
		}
		return out;
	}

	/** starts PLAIN-like processes as the given starter */
	private static String startAs(String key, String starter, int days) {
		// Unlike start, this lets the test choose the starter and the days variable, which decides
		// the gateway branch later.
		return ok(starter, "EW11", "startProcess", attr("processDefinitionKey", key, "starterId", starter,
				"subject", "rules", "variables", map("days", days))).getString("processInstanceId");
	}

	// ---- who gets the tasks of a node ----

	@Test
	public void designerParticipantsAndExtensionsTakeTheNodeWhenNoUserIsChosen() {
		// No user is chosen on submit, so approve falls back to the participants configured in the
		// definition.
		String pid = start(PLAIN, "designer", map("days", 1));
		submit(taskOf(pid, "u1"), "u1");
		assertEquals(Arrays.asList("u2"), openAssignees(pid, "approve"));

		String ext = start(EXTENDED, "extension", map("days", 1));
		submit(taskOf(ext, "u1"), "u1");
		// The extension group adds u6 after the designer's u2, in this order.
		assertEquals(Arrays.asList("u2", "u6"), openAssignees(ext, "approve"));
	}

	@Test
	public void theNodeVariableWinsOverTheDesignerAndAppointedUsersWinOverBoth() {
		String byVariable = start(PLAIN, "node variable", map("days", 1));
		String task = taskOf(byVariable, "u1");
		// Setting the node variable for approve names u4 as its handler, which replaces the
		// designer's u2.
		ok("u1", "EW11", "setTaskVariables", attr("taskId", task, "manualKey", "approve", "userList", users("u4")));
		submit(task, "u1");
		assertEquals(Arrays.asList("u4"), openAssignees(byVariable, "approve"));

		String appointed = start(PLAIN, "appointed", map("days", 1));
		task = taskOf(appointed, "u1");
		ok("u1", "EW11", "setTaskVariables", attr("taskId", task, "manualKey", "approve", "userList", users("u4")));
		// Users passed on submit take precedence over the node variable set just before, so u5
		// gets the task instead of u4.
		submit(task, "u1", "nextActivityUserList", users("u5"));
		assertEquals(Arrays.asList("u5"), openAssignees(appointed, "approve"));
	}

	@Test
	public void theStarterParticipantGetsApplyBackFromTheGateway() {
		// Started by u3 rather than u1, with 5 days, so the gateway will route back.
		String pid = startAs(PLAIN, "u3", 5);
		submit(taskOf(pid, "u3"), "u3", "nextActivityUserList", users("u2"));
		// more than three days: the gateway sends the request back to apply, whose participant is the starter
		submit(taskOf(pid, "u2"), "u2");
		// The returned apply task goes to the starter u3, not to the designer's default u1.
		assertEquals(Arrays.asList("u3"), openAssignees(pid, "apply"));
		assertEquals("apply", tasks(pid, "u3").get(0).get("taskDefKey"));
	}

	// ---- what the next-step preview shows behind the gateway ----

	@Test
	@SuppressWarnings("unchecked")
	public void theNextStepPreviewFollowsTheGatewayRules() {
		// With days 5 from the start, the instance's own variables pick the route back to apply.
		String pid = start(PLAIN, "preview", map("days", 5));
		submit(taskOf(pid, "u1"), "u1");
		String approveTask = taskOf(pid, "u2");
		// the instance's own variables: days 5 takes the line back to apply
		assertEquals("t4", ((List<Map<String, String>>) ok("u2", "EW11", "getNextTransationList",
				attr("taskId", approveTask)).get("result")).get(0).get("transitionKey"));
		// given variables decide instead
		assertEquals("end", ((List<Map<String, Object>>) ok("u2", "EW11", "getNextActivityList",
				attr("taskId", approveTask, "variables", map("days", 2))).get("result")).get(0).get("nodeKey"));
		// Variables passed to the preview override the instance's: days 2 (three or less) leads to
		// end, days 7 leads back to apply.
		assertEquals("apply", ((List<Map<String, Object>>) ok("u2", "EW11", "getNextActivityList",
				attr("taskId", approveTask, "variables", map("days", 7))).get("result")).get(0).get("nodeKey"));
	}

	// ---- when a countersign node completes ----

	@Test
	public void handleTypeZeroCompletesTheNodeAtTheFirstSigner() {
		String pid = start(PLAIN, "sign 0", map("days", 1));
		// Both u2 and u3 get approve tasks; PLAIN keeps handle type 0.
		submit(taskOf(pid, "u1"), "u1", "nextActivityUserList", users("u2", "u3"));
		submit(taskOf(pid, "u2"), "u2");
		// With days 1 the single submit by u2 completes approve and the gateway leads to end, so
		// the instance is finished.
		assertEquals("finish", status(pid));
		assertTrue(tasks(pid, "u3").isEmpty());
		// the other signer's opinion is completed with the node, not left open
		assertEquals(Arrays.asList("completed", "completed"), column("select STATE from TEWPT00_HIS "
				+ "where PROCESS_INSTANCE_ID = ? and TASK_DEF_KEY = 'approve'", pid));
	}

	@Test
	public void otherHandleTypesWaitForEverySigner() {
		// ALL_SIGN has handle type 1, so approve completes only when all signers have submitted.
		String pid = start(ALL_SIGN, "sign 1", map("days", 1));
		submit(taskOf(pid, "u1"), "u1", "nextActivityUserList", users("u2", "u3"));
		submit(taskOf(pid, "u2"), "u2");
		// After u2 alone, the instance stays active with u3's task still open.
		assertEquals("active", status(pid));
		assertEquals(Arrays.asList("u3"), openAssignees(pid, "approve"));
		submit(taskOf(pid, "u3"), "u3");
		assertEquals("finish", status(pid));
	}

	// ---- where a return goes ----

	@Test
	public void anAppointedReturnGoesToTheConfiguredNodeAndItsLastHandler() {
		String pid = startAs(PLAIN, "u3", 1);
		submit(taskOf(pid, "u3"), "u3", "nextActivityUserList", users("u2"));
		// No activityKey is given, so the return follows the configured Appointed target.
		ok("u2", "EW11", "returns", attr("taskId", taskOf(pid, "u2"), "userId", "u2", "comment", "again"));
		// The returned apply task goes to u3, who last handled apply, not to the default u1.
		assertEquals(Arrays.asList("u3"), openAssignees(pid, "apply"));
		// The path table records the return as a move from approve to apply.
		assertEquals(Arrays.asList("approve"), column("select START_NODE_KEY from TEWPI02 "
				+ "where PROCESS_INSTANCE_ID = ? and OPT_TYPE = 'return' and END_NODE_KEY = 'apply'", pid));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aLastReturnGoesToTheNodeTheTaskCameFrom() {
		String pid = start(RETURN_LAST, "return last", map("days", 1));
		submit(taskOf(pid, "u1"), "u1");
		String approveTask = taskOf(pid, "u2");
		// The preview lists apply as the return target, the node approve's task came from.
		assertEquals("apply", ((List<Map<String, String>>) ok("u2", "EW11", "getReturnTargetActivity",
				attr("list", LeaveProcessJobTest.list(map("taskId", approveTask)))).get("result")).get(0).get("nodeKey"));
		// The return is sent without a target node and follows the Last rule.
		ok("u2", "EW11", "returns", attr("taskId", approveTask, "userId", "u2"));
		assertEquals(Arrays.asList("u1"), openAssignees(pid, "apply"));
	}

	@Test
	public void aTargetOffTheWayToTheTaskIsRefused() {
		String pid = start(PLAIN, "return refused", map("days", 1));
		submit(taskOf(pid, "u1"), "u1");
		// A target that is not a node on the way to the task is rejected, and the next check shows
		// the task staying with u2.
		fails("该节点不能回退！", "u2", "EW11", "returns",
				attr("taskId", taskOf(pid, "u2"), "userId", "u2", "activityKey", "nowhere"));
		assertEquals(Arrays.asList("u2"), openAssignees(pid, "approve"));
	}

	// ---- how an ended instance is archived ----

	@Test
	public void theEndMovesTheInstanceItsOpinionsAndLeavesThePath() {
		// With days 2 the gateway leads to end, so the path skips t4, the line back to apply.
		String pid = start(PLAIN, "archive", map("days", 2));
		submit(taskOf(pid, "u1"), "u1");
		submit(taskOf(pid, "u2"), "u2");
		// After the end, the running instance table no longer has the row; the copy in TEWPI00_HIS
		// is finished at the end node.
		assertEquals(Arrays.asList(), column("select INST_STATUS from TEWPI00 where PROCESS_INSTANCE_ID = ?", pid));
		assertEquals(Arrays.asList("finish"),
				column("select INST_STATUS from TEWPI00_HIS where PROCESS_INSTANCE_ID = ? and END_ACTIVITY = 'end'", pid));
		assertEquals(Arrays.asList(), column("select STATE from TEWPT00 where PROCESS_INSTANCE_ID = ?", pid));
		assertEquals(Arrays.asList("completed", "completed"),
				column("select STATE from TEWPT00_HIS where PROCESS_INSTANCE_ID = ?", pid));
		// Path rows with a blank transition key are filtered out by trim; distinct removes
		// repeated keys.
		assertEquals(Arrays.asList("t1", "t2", "t3", "t5"), column("select distinct TRANSITION_KEY from TEWPI02 "
				+ "where PROCESS_INSTANCE_ID = ? and trim(TRANSITION_KEY) <> '' order by TRANSITION_KEY", pid));
	}

	@Test
	public void endingEarlyClosesTheOpenTasksAndArchivesOnce() {
		// Started with no variables and ended at once while apply is still open.
		String pid = start(PLAIN, "archive early", map());
		ok("u1", "EW11", "endProcess", attr("processInstanceId", pid, "userId", "u1"));
		// An early end is recorded as manual-finish, and the open apply opinion is archived as
		// closed instead of completed.
		assertEquals(Arrays.asList("manual-finish"),
				column("select INST_STATUS from TEWPI00_HIS where PROCESS_INSTANCE_ID = ?", pid));
		assertEquals(Arrays.asList("closed"),
				column("select STATE from TEWPT00_HIS where PROCESS_INSTANCE_ID = ?", pid));
		// No engine execution is left for the instance.
		assertEquals(Arrays.asList(), column("select ID_ from ACT_RU_EXECUTION where PROC_INST_ID_ = ?", pid));
		// A second end is refused because the instance is no longer active or suspended, which
		// proves it is archived only once.
		fails("终止的流程实例状态必须是活动或者挂起!", "u1", "EW11", "endProcess",
				attr("processInstanceId", pid, "userId", "u1"));
	}
}
