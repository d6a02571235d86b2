package com.renrirex.xservices.ew.pr;

import static com.renrirex.xservices.ew.pr.RuleJobTest.branchRule;
import static com.renrirex.xservices.ew.pr.RuleJobTest.j;
import static org.junit.Assert.assertEquals;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.web.PlatServer;
import com.renrirex.xservices.ew.JobTestBase;

import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.junit.Test;

/**
 * Rules against the published leave process: the process and node pickers of the rule screens,
 * the branch-rule coverage check (EWPD01.validateRule), and a running instance whose gateway
 * lines are decided by rule.
 */
public class BranchRuleProcessJobTest extends JobTestBase {

	/** The sample leave process under another key, published; its process definition id. */
	static String publishLeave(String key, boolean withGateway) {
		String xml = new Scanner(BranchRuleProcessJobTest.class.getResourceAsStream("/samples/leave.xml"), "UTF-8")
				.useDelimiter("\\A").next().replace("\"leave\"", "\"" + key + "\"").replace("CATEGORY_ID", "RULES")
				.replace("Status=\"draft\"", "Status=\"published\"");
		if (!withGateway) {
			// approve goes straight to the end: no exclusive gateway
			xml = xml.replaceAll("(?s)<ExclusiveGateway .*?</ExclusiveGateway>", "")
					.replaceAll("(?s)<Transition id=\"1[01]\".*?</Transition>", "")
					.replace("source=\"4\" target=\"5\"", "source=\"4\" target=\"6\"");
		}
		EiInfo in = new EiInfo();
		in.set("ProcessDefinitionXMLInfo", xml);
		EiInfo out = PlatServer.dispatch("EWPE00", "saveAsNewProcess", in);
		assertEquals(out.getMsg(), 2, out.getStatus());
		return out.getString("processDefId");
	}

	@Test
	public void pickersListThePublishedProcessAndItsGateway() {
		String defId = publishLeave("lprpick", true);
		EiBlock processes = ok("u1", "EWPR01", "queryProcess",
				j("{'blocks':{'processInfo':{'rows':[{'processKey':'lprpick'}]}}}")).getBlock("processResult");
		assertEquals(1, processes.getRowCount());
		assertEquals(defId, processes.getCellStr(0, "processDefId"));
		assertEquals("请假流程", processes.getCellStr(0, "processName"));

		EiInfo out = ok("u1", "EWPR02", "queryProcessNodeInfo",
				j("{'blocks':{'processInfo':{'rows':[{'processKey':'lprpick'}]}}}"));
		EiBlock nodes = out.getBlock("processNodeResult");
		assertEquals(1, nodes.getRowCount());
		assertEquals("gateway1", nodes.getCellStr(0, "nodeKey"));
		assertEquals("天数判断", nodes.getCellStr(0, "nodeName"));
		// the branch rule key of the gateway
		assertEquals("lprpickgateway1", nodes.getCellStr(0, "ruleId"));
		assertEquals("", out.getMsg());
	}

	@Test
	public void validateRuleChecksARuleForEachBranch() {
		String defId = publishLeave("lprcheck", true);
		String check = "{'attr':{'processDefId':'" + defId + "','processKey':'lprcheck'}}";
		fails("校验错误，请检查分支条件规则编码为 [lprcheckgateway1] 的配置!", "u1", "EWPD01", "validateRule", j(check));
		branchRule("lprcheckgateway1", "t4", "days > 3");
		fails("校验错误，请检查分支条件规则编码为 [lprcheckgateway1] 的配置!", "u1", "EWPD01", "validateRule", j(check));
		branchRule("lprcheckgateway1", "t5", "days <= 3");
		EiInfo out = ok("u1", "EWPD01", "validateRule", j(check));
		assertEquals(1, out.getStatus());
		assertEquals("校验正常!", out.getMsg());
		branchRule("lprcheckgateway1", "t5", "days == 0");
		out = ok("u1", "EWPD01", "validateRule", j(check));
		assertEquals("分支条件规则编码为 [lprcheckgateway1] 存在多余的配置!", out.getMsg());

		String plainId = publishLeave("lprplain", false);
		fails("该流程定义不存在排他分支，无需校验!", "u1", "EWPD01", "validateRule",
				j("{'attr':{'processDefId':'" + plainId + "','processKey':'lprplain'}}"));
	}

	/** The id of the user's open task of the instance, checking its node. */
	@SuppressWarnings("unchecked")
	private static String task(String instanceId, String user, String node) {
		List<Map<String, Object>> tasks = (List<Map<String, Object>>) ok(user, "EW11", "getTasks",
				j("{'attr':{'processInstanceId':'" + instanceId + "','userId':'" + user + "'}}")).get("tasks");
		assertEquals(1, tasks.size());
		assertEquals(node, tasks.get(0).get("taskDefKey"));
		return (String) tasks.get(0).get("taskId");
	}

	/** The lines getNextTransationList previews for the task, as key:type:condition. */
	@SuppressWarnings("unchecked")
	private static String preview(String taskId, String variables) {
		List<Map<String, String>> lines = (List<Map<String, String>>) ok("u2", "EW11", "getNextTransationList",
				j("{'attr':{'taskId':'" + taskId + "'" + (variables == null ? "" : ",'variables':" + variables) + "}}"))
				.get("result");
		StringBuilder b = new StringBuilder();
		for (Map<String, String> line : lines) {
			b.append(b.length() == 0 ? "" : ",").append(line.get("transitionKey")).append(':')
					.append(line.get("transitionType")).append(':').append(line.get("conditionCode"));
		}
		return b.toString();
	}

	private static void submit(String taskId, String user, String next, String variables) {
		ok(user, "EW11", "submit", j("{'attr':{'taskId':'" + taskId + "','userId':'" + user + "','comment':'ok',"
				+ "'nextActivityUserList':[{'userId':'" + next + "'}]" + (variables == null ? "" : ",'variables':" + variables)
				+ "}}"));
	}

	@Test
	public void aRunningInstanceTakesTheBranchItsRulePicks() {
		publishLeave("lprrun", true);
		branchRule("lprrungateway1", "t4", "days > 3");
		branchRule("lprrungateway1", "t5", "days <= 3");
		String pi = ok("u1", "EW11", "startProcess", j("{'attr':{'processDefinitionKey':'lprrun','starterId':'u1',"
				+ "'subject':'5 days off','variables':{'days':5}}}")).getString("processInstanceId");
		submit(task(pi, "u1", "apply"), "u1", "u2", null);
		String approve = task(pi, "u2", "approve");

		// the gateway after approve: only the line whose rule holds for the instance's variables
		assertEquals("t4:ByRule:days > 3", preview(approve, null));
		// variables given by the caller are used instead
		assertEquals("t5:ByRule:days <= 3", preview(approve, "{'days':2}"));
		// the branch rule of the gateway answers the same line
		assertEquals("t4", ok("u1", "EW11", "getTransferConditionByBranchRule",
				j("{'attr':{'branchRuleKey':'lprrungateway1','branchRuleParam':{'days':5}}}")).get("result"));

		// more than three days: back to apply
		submit(approve, "u2", "u1", null);
		String apply = task(pi, "u1", "apply");
		// the applicant shortens the leave; the instance then ends after approval
		submit(apply, "u1", "u2", "{'days':2}");
		approve = task(pi, "u2", "approve");
		assertEquals("t5:ByRule:days <= 3", preview(approve, null));
		submit(approve, "u2", "u1", null);
		assertEquals("finish", ok("u1", "EW11", "getProcessInstanceStatus",
				j("{'attr':{'processInstanceId':'" + pi + "'}}")).get("list"));
	}
}
