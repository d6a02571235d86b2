/*
 * Uses the LeaveProcessJobTest helpers to publish the leave sample under its own key and bring an
 * instance to u2's task, then drives the EWPC01 to-do screen: handing that task to another user
 * and completing it from the list with a comment. listed reads either screen's query result as
 * task ids for one instance, and rows builds the result block those screens take as the selected
 * tasks.
 */
package com.renrirex.xservices.ew.pc;

import static com.renrirex.xservices.ew.service.LeaveProcessJobTest.map;
import static com.renrirex.xservices.ew.service.LeaveProcessJobTest.publishLeave;
import static com.renrirex.xservices.ew.service.LeaveProcessJobTest.start;
import static com.renrirex.xservices.ew.service.LeaveProcessJobTest.status;
import static com.renrirex.xservices.ew.service.LeaveProcessJobTest.submit;
import static com.renrirex.xservices.ew.service.LeaveProcessJobTest.taskOf;
import static com.renrirex.xservices.ew.service.LeaveProcessJobTest.users;
import static org.junit.Assert.assertEquals;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.xservices.ew.JobTestBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The to-do and done screens (EWPC01, EWPC02) on the sample leave process: list, hand over,
 * bulk complete.
 */
public class TodoScreenJobTest extends JobTestBase {

	private static final String KEY = "leave5t";

	@BeforeClass
	public static void publishSample() {
		publishLeave(KEY);
	}

	/** task ids of the user's to-do (or done, for EWPC02) list for one instance */
	private static List<String> listed(String user, String service, String pid, String instStatus) {
		// instStatus is added to the filter only when given; the to-do calls pass null.
		EiInfo out = ok(user, service, "query", "{\"blocks\":{\"inqu_status\":{\"rows\":[{\"processInstanceId\":\""
				+ pid + "\"" + (instStatus == null ? "" : ",\"instStatus\":\"" + instStatus + "\"") + "}]}}}");
		EiBlock result = out.getBlock("result");
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < result.getRowCount(); i++) {
			ids.add(result.getCellStr(i, "taskId"));
		}
		return ids;
	}

	private static String rows(String taskId) {
		return "\"blocks\":{\"result\":{\"rows\":[{\"taskId\":\"" + taskId + "\"}]}}";
	}

	@Test
	public void handOverAndCompleteFromTheToDoList() {
		String pid = start(KEY, "hand over", map("days", 1));
		submit(taskOf(pid, "u1"), "u1", "nextActivityUserList", users("u2"));
		String task = taskOf(pid, "u2");
		assertEquals(Arrays.asList(task), listed("u2", "EWPC01", pid, null));

		// Handing a task to oneself is refused with status -1.
		fails("任务不能转派给自己!", "u2", "EWPC01", "reAssignTasks", "{\"attr\":{\"userId\":\"u2\"}," + rows(task) + "}");
		ok("u2", "EWPC01", "reAssignTasks", "{\"attr\":{\"userId\":\"u3\",\"comment\":\"please take it\"}," + rows(task) + "}");
		// After the hand-over the task leaves u2's list and appears in u3's under the same id.
		assertEquals(Arrays.asList(), listed("u2", "EWPC01", pid, null));
		assertEquals(Arrays.asList(task), listed("u3", "EWPC01", pid, null));

		ok("u3", "EWPC01", "handleTasks", "{\"attr\":{\"handlecomment\":\"fine\"}," + rows(task) + "}");
		// Completing the approval ends the instance, so its status becomes finish and the to-do
		// list is empty.
		assertEquals("finish", status(pid));
		assertEquals(Arrays.asList(), listed("u3", "EWPC01", pid, null));
		// a finished instance's tasks are listed from history
		assertEquals(Arrays.asList(task), listed("u3", "EWPC02", pid, "finish"));
		// The done list filtered on active leaves out the finished instance.
		assertEquals(Arrays.asList(), listed("u3", "EWPC02", pid, "active"));
	}
}
