package com.renrirex.xservices.ew.pt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrirex.bpm.engine.ActivityServiceFactory;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.xservices.ew.pi.InstanceFixture;

import java.util.Arrays;
import java.util.List;

import org.activiti.engine.runtime.Job;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Service nodes calling the project service S_EW_64 (EW11.getProcessKeyByProcessRule) by id: the
 * synchronous node runs in the caller's transaction, the asynchronous one in a job whose runs are
 * recorded in TEWPT03 (EWPT03, EWPI05) and can be run again (EWPT03.reInvoke,
 * EW11.invokeServiceTask). The engine's job executor is off in tests, so jobs run through
 * ManagementService.executeJob.
 */
public class ServiceTaskJobTest extends InstanceFixture {

	/**
	 * The sample service process: its node "pick" passes the constant rule key and the variable
	 * ruleParam to S_EW_64 and stores the result in targetKey; here it also stores the constant
	 * "yes" in picked.
	 */
	private static String serviceGraph(String key, String ruleKey, boolean async) {
		String xml = sample("service", key).replace("\"leaveRule\"", "\"" + ruleKey + "\"").replace("</ServiceParams>",
				"<ServiceParam ParamName=\"picked\" ParamValue=\"yes\" ParamInOut=\"Out\" ParamCateGory=\"constant\"/></ServiceParams>");
		return async ? xml : xml.replace("<Async>async</Async>", "");
	}

	/** Defines the rule: days &gt; 3 selects long8, days &lt;= 3 selects short8. */
	private static void defineRule(String ruleKey) {
		ok("admin", "EWPR01", "insert", "{\"blocks\":{\"result\":{\"rows\":["
				+ "{\"processRuleKey\":\"" + ruleKey + "\",\"processRuleName\":\"长假\",\"processKey\":\"long8\",\"processRuleExpression\":\"days > 3\",\"processRuleStatus\":\"1\"},"
				+ "{\"processRuleKey\":\"" + ruleKey + "\",\"processRuleName\":\"短假\",\"processKey\":\"short8\",\"processRuleExpression\":\"days <= 3\",\"processRuleStatus\":\"1\"}]}}}");
	}

	@BeforeClass
	public static void publishProcesses() {
		defineRule("rule8s");
		publish(serviceGraph("svc8s", "rule8s", false));
		publish(serviceGraph("svc8x", "rule8none", false));
		publish(serviceGraph("svc8a", "rule8a", true));
		publish(serviceGraph("svc8b", "rule8b", true));
	}

	private static String jobOf(String pi) {
		List<Job> jobs = ActivityServiceFactory.getManagementService().createJobQuery().processInstanceId(pi).list();
		assertEquals(1, jobs.size());
		return jobs.get(0).getId();
	}

	/** Runs the job as the job executor would; a failing run leaves the job for a later run. */
	private static void runJob(String jobId) {
		try {
			ActivityServiceFactory.getManagementService().executeJob(jobId);
		} catch (RuntimeException e) {
			// the run failed and stays recorded on the job
		}
	}

	/** The TEWPT03 rows of the instance's node (EWPI05.initLoad). */
	private static EiBlock records(String pi) {
		return ok("admin", "EWPI05", "initLoad", "{\"blocks\":{\"inqu_status\":{\"rows\":[{\"processInstanceId\":\"" + pi
				+ "\",\"nodeKey\":\"pick\"}]}}}").getBlock("result");
	}

	/** Waits for the record of the instance's service run to reach the state (written in the background). */
	private static EiBlock awaitState(String pi, String state) {
		EiBlock rows = null;
		for (int i = 0; i < 100; i++) {
			rows = records(pi);
			if (rows.getRowCount() == 1 && state.equals(rows.getCellStr(0, "state"))) {
				return rows;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("state " + state + " not reached: " + (rows.getRowCount() > 0 ? rows.getCellStr(0, "state") : "no record"));
	}

	@Test
	public void syncServiceNodeMapsParametersAndGoesOn() {
		String longLeave = start("svc8s", "长假8", "{\"ruleParam\":{\"days\":5}}");
		assertEquals(Arrays.asList("check"), taskKeys(longLeave, "u1"));
		assertEquals("long8", variable(longLeave, "targetKey"));
		assertEquals("yes", variable(longLeave, "picked"));

		String shortLeave = start("svc8s", "短假8", "{\"ruleParam\":{\"days\":1}}");
		assertEquals("short8", variable(shortLeave, "targetKey"));
		// a synchronous node leaves no run record
		assertEquals(0, records(shortLeave).getRowCount());
	}

	@Test
	public void failingSyncServiceNodeStopsTheStart() {
		EiInfo out = call("u1", "EW11", "startProcess", "{\"attr\":{\"processDefinitionKey\":\"svc8x\",\"starterId\":\"u1\",\"variables\":{\"ruleParam\":{\"days\":5}}}}");
		assertEquals(-1, out.getStatus());
		assertTrue(out.getMsg(), out.getMsg().endsWith("调用服务[ID：S_EW_64,URL：]返回失败，失败信息：规则编码为 rule8none 的流程定义规则不存在!"));
		assertEquals(0, ok("admin", "EWPI00", "query", "{\"blocks\":{\"inqu_status\":{\"rows\":[{\"processDefKey\":\"svc8x\",\"instStatus\":\"active\"}]}}}")
				.getBlock("result").getRowCount());
	}

	@Test
	public void asyncServiceRunIsRecordedFailedAndReInvoked() {
		String pi = start("svc8a", "异步8", "{\"ruleParam\":{\"days\":5}}");
		assertEquals(0, tasks(pi, "u1").size());
		String jobId = jobOf(pi);

		// the first run only records the job and stops
		runJob(jobId);
		EiBlock rows = awaitState(pi, "wait");
		assertEquals(jobId, rows.getCellStr(0, "jobId"));
		assertEquals("异步自动活动正常抛出异常中断流程!", rows.getCellStr(0, "failureReason"));
		assertEquals("svc8a", rows.getCellStr(0, "processKey"));
		assertEquals("选择流程", rows.getCellStr(0, "nodeName"));

		// the next run calls the service, which fails: the rule is not defined yet
		runJob(jobId);
		rows = awaitState(pi, "failed");
		assertTrue(rows.getCellStr(0, "failureReason").endsWith("规则编码为 rule8a 的流程定义规则不存在!"));
		assertEquals(0, tasks(pi, "u1").size());

		EiBlock failed = ok("admin", "EWPT03", "query", "{\"blocks\":{\"inqu_status\":{\"rows\":[{\"state\":\"failed\",\"processKey\":\"svc8a\"}]}}}")
				.getBlock("result");
		assertEquals(1, failed.getRowCount());
		assertEquals(jobId, failed.getCellStr(0, "jobId"));
		assertEquals(1, failed.getInt("count"));

		// the trace shows the failed node as suspended
		EiInfo graph = ok("admin", "EWPI00", "getProcessInfoById", "{\"attr\":{\"ProcessInstanceId\":\"" + pi + "\"}}");
		boolean suspended = false;
		for (int k = 0; k < Integer.parseInt(graph.getString("count")); k++) {
			suspended |= "pick/suspended/serviceTask".equals(graph.getString("a" + k) + "/" + graph.getString("as" + k) + "/" + graph.getString("at" + k));
		}
		assertTrue(suspended);

		defineRule("rule8a");
		ok("admin", "EWPT03", "reInvoke", "{\"blocks\":{\"result\":{\"rows\":[{\"jobId\":\"" + jobId + "\"}]}}}");
		rows = awaitState(pi, "succeed");
		assertEquals("执行成功!", rows.getCellStr(0, "failureReason"));
		assertEquals(Arrays.asList("check"), taskKeys(pi, "u1"));
		assertEquals("long8", variable(pi, "targetKey"));
		assertEquals(0, ActivityServiceFactory.getManagementService().createJobQuery().processInstanceId(pi).count());
	}

	@Test
	public void ew11InvokeServiceTaskRunsTheJobAgain() {
		String pi = start("svc8b", "异步8b", "{\"ruleParam\":{\"days\":2}}");
		String jobId = jobOf(pi);
		runJob(jobId);
		awaitState(pi, "wait");

		// a run that fails again only updates the record; the call itself reports no error
		ok("admin", "EW11", "invokeServiceTask", "{\"attr\":{\"jobId\":\"" + jobId + "\"}}");
		awaitState(pi, "failed");

		defineRule("rule8b");
		ok("admin", "EW11", "invokeServiceTask", "{\"attr\":{\"jobId\":\"" + jobId + "\"}}");
		awaitState(pi, "succeed");
		assertEquals("short8", variable(pi, "targetKey"));
		assertEquals(Arrays.asList("check"), taskKeys(pi, "u1"));

		fails("自动活动JobId不能为空!", "admin", "EWPT03", "reInvoke", "{\"blocks\":{\"result\":{\"rows\":[{\"jobId\":\"\"}]}}}");
	}
}
