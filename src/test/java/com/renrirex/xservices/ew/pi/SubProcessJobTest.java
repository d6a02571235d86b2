/*
 * Publishes a leave sample under the key leave8s and two calling processes that point at it. sub8
 * gets two more parameters inserted into its Parameters element: an InOut that maps memo to
 * remark, and an Out that maps missing from a sub variable the child never sets. The
 * single-instance test starts the parent and finds its child through EWPI00.getSubProcessInfoById.
 * It then finishes the child's two tasks and checks that the parent resumed with the passed-out
 * variables. The multi-instance test submits two units, finds the children by parent id and node,
 * and checks the parent waits for both.
 */
package com.renrirex.xservices.ew.pi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renrirex.bpm.domain.BpmProcessInstance;
import com.renrirex.bpm.engine.BpmServiceFactory;
import com.renrirex.iplat4j.core.ei.EiInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Sub-process nodes calling the leave process: the child gets the variables the node passes in,
 * the parent goes on with the variables passed out when the child ends
 * (CallSubProcessStartListener, StartEventListener, CallSubProcessEndListener), and the
 * multi-instance form starts one child per unit given to EW11.submitSubProcess.
 */
public class SubProcessJobTest extends InstanceFixture {

	@BeforeClass
	public static void publishProcesses() {
		publish(sample("leave", "leave8s"));
		// the samples call leave with leaveDays -> days (In) and approvedDays <- days (Out)
		publish(sample("subprocess", "sub8").replace("SubProcessName=\"leave\"", "SubProcessName=\"leave8s\"").replace("</Parameters>",
				"<Parameter Type=\"InOut\" Variable=\"memo\" SubVariable=\"remark\"/>"
						+ "<Parameter Type=\"Out\" Variable=\"missing\" SubVariable=\"nosuch\"/></Parameters>"));
		publish(sample("subprocess-multi", "sub8m").replace("SubProcessName=\"leave\"", "SubProcessName=\"leave8s\""));
	}

	/**
	 * Looks up the sub-process of the callLeave node as u1; for a multi-instance node the answer
	 * holds the parent's own id and subProcessInstType instead of a single child's id.
	 */
	private static EiInfo subProcessInfo(String pi) {
		return ok("u1", "EWPI00", "getSubProcessInfoById", "{\"attr\":{\"processInstanceId\":\"" + pi + "\",\"instActivity\":\"callLeave\"}}");
	}

	/**
	 * Header of an instance from EWPI01.queryProcessRun; it also answers for an ended child, as
	 * the instStatus check below shows.
	 */
	private static EiInfo header(String pi) {
		return ok("u1", "EWPI01", "queryProcessRun", "{\"attr\":{\"processInstanceId\":\"" + pi + "\"}}");
	}

	@Test
	public void callActivityPassesVariablesInAndOut() {
		// leaveDays 2 goes in as days and memo as remark; the parent then waits at callLeave, so
		// u1 has no task in it.
		String pi = start("sub8", "子流程8", "{\"leaveDays\":2,\"memo\":\"年假\"}");
		String child = subProcessInfo(pi).getString("processInstanceId");
		assertNotEquals(pi, child);

		EiInfo childHeader = header(child);
		assertEquals("leave8s", childHeader.getString("processDefKey"));
		assertEquals("u1", childHeader.getString("starter"));
		assertEquals("子流程8", childHeader.getString("instSubject"));
		assertEquals(2, variable(child, "days"));
		assertEquals("年假", variable(child, "remark"));
		assertEquals(0, tasks(pi, "u1").size());

		// Two submits finish the child, u1 applying and u2 approving; the end of the child is what
		// resumes the parent.
		submit(child, "u1", "申请");
		submit(child, "u2", "同意");
		assertEquals("结束", header(child).getString("instStatus"));

		assertEquals(Arrays.asList("check"), taskKeys(pi, "u1"));
		// days comes back as approvedDays, and remark comes back into memo through the InOut
		// parameter.
		assertEquals(2, variable(pi, "approvedDays"));
		assertEquals("年假", variable(pi, "memo"));
		// an Out parameter whose sub variable the child did not pass back is set to null
		assertNull(variable(pi, "missing"));
		// the ended child is still found
		assertEquals(child, subProcessInfo(pi).getString("processInstanceId"));
	}

	@Test
	public void multiInstanceNodeStartsOneChildPerUnit() {
		String pi = start("sub8m", "多实例8", "{\"leaveDays\":1}");
		String taskId = (String) tasks(pi, "u1").get(0).get("taskId");
		// Without nextActivityList the call is refused; this list decides how many children are
		// started.
		fails("nextActivityList不能为空!", "u1", "EW11", "submitSubProcess", "{\"attr\":{\"taskId\":\"" + taskId + "\",\"userId\":\"u1\"}}");

		// Two units, D1 and D2. D2 names u4 as its child's starter. D1 names none, and the
		// assertions below show its child started by the submitting user u1.
		ok("u1", "EW11", "submitSubProcess", "{\"attr\":{\"taskId\":\"" + taskId + "\",\"userId\":\"u1\",\"nextActivityList\":["
				+ "{\"departmentNo\":\"D1\"},"
				+ "{\"departmentNo\":\"D2\",\"nextActivityDeptList\":{\"subProcessStarter\":\"u4\"}}]}}");
		EiInfo info = subProcessInfo(pi);
		assertEquals("multiInst", info.getString("subProcessInstType"));
		assertEquals(pi, info.getString("processInstanceId"));

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("parentInstanceId", pi);
		params.put("instActivity", "callLeave");
		// Children are looked up by parent instance id and node key.
		List<BpmProcessInstance> children = BpmServiceFactory.getBpmProcessInstanceManager().getProcessInstancesFromRunAndHistory(params);
		assertEquals(2, children.size());
		Map<Object, String> childByUnit = new HashMap<Object, String>();
		List<String> starters = new ArrayList<String>();
		for (BpmProcessInstance child : children) {
			// Each child carries its unit in departmentNo, which builds the map from unit to child
			// id.
			childByUnit.put(variable(child.getProcessInstanceId(), "departmentNo"), child.getProcessInstanceId());
			assertEquals(1, variable(child.getProcessInstanceId(), "days"));
			// The current child was put into childByUnit on the line above, so a child gets the D2
			// label exactly when its own departmentNo is D2, whatever order the children come in.
			starters.add(child.getProcessInstanceId().equals(childByUnit.get("D2")) ? "D2:" + child.getStarter() : "D1:" + child.getStarter());
		}
		assertTrue(starters.toString(), starters.containsAll(Arrays.asList("D1:u1", "D2:u4")));
		assertEquals("张三", header(childByUnit.get("D1")).getString("starterName"));
		assertEquals("赵六", header(childByUnit.get("D2")).getString("starterName"));

		// the parent goes on only when every child has ended
		submit(childByUnit.get("D1"), "u1", "申请");
		submit(childByUnit.get("D1"), "u2", "同意");
		// D1 has ended but D2 still runs, so the parent stays at callLeave and u1 has no task.
		assertEquals(0, tasks(pi, "u1").size());
		submit(childByUnit.get("D2"), "u4", "申请");
		submit(childByUnit.get("D2"), "u2", "同意");
		assertEquals(Arrays.asList("check"), taskKeys(pi, "u1"));
	}
}
