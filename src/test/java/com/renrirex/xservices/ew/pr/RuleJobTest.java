/*
 * Tests the rule services end to end through the inherited ok and fails helpers. Request JSON is
 * written with single quotes, which j turns into double quotes. BranchRuleProcessJobTest also
 * imports the static helpers insertRule, saveRule and branchRule. A rule is built in two calls:
 * insert creates the row, then saveRule stores the expression, because update leaves the
 * expression as it was. The tests cover parameter, rule and member CRUD, loading the expression
 * editor, evaluation singly and in batch, and the messages for a missing key, an empty expression
 * or an unknown rule.
 */
package com.renrirex.xservices.ew.pr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.xservices.ew.JobTestBase;
import com.renrirex.xservices.ew.pr.domain.EWPR00;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Rule parameters, process/branch/participant rules and participant members (EWPR00–EWPR04,
 * EWPR0100, EWPR0400), and rule evaluation (EW11, EWPR05).
 */
public class RuleJobTest extends JobTestBase {

	/** JSON written with single quotes. */
	static String j(String json) {
		// Every single quote becomes a double quote, so a value passed through here cannot hold an
		// apostrophe; for example {'a':'b'} becomes {"a":"b"}.
		return json.replace('\'', '"');
	}

	/** Inserts a rule through the service (PR01/PR02/PR03) and returns the id it was given. */
	static String insertRule(String service, String idName, String row) {
		// Sends one row in the result block and reads back the id the service put into row 0 of
		// result; the CRUD test shows it is 32 characters long.
		EiInfo out = ok("u1", service, "insert", j("{'blocks':{'result':{'rows':[" + row + "]}}}"));
		return out.getBlock("result").getCellStr(0, idName);
	}

	/** Saves the expression of a rule (saveRule reads row 0 of inqu_status). */
	static void saveRule(String service, String idName, String id, String exprName, String expr) {
		// Only the prefix goes through j. The expression is appended after it with its double
		// quotes escaped, so its single quotes stay as written. For example, dept == 'IT' is sent
		// as "dept == 'IT'" and does not get quotes that would end the JSON string early.
		ok("u1", service, "saveRule", j("{'blocks':{'inqu_status':{'rows':[{'" + idName + "':'" + id + "','" + exprName
				+ "':") + "\"" + expr.replace("\"", "\\\"") + "\"}]}}}");
	}

	/** A branch rule in effect (status 1) with its result and expression. */
	static String branchRule(String key, String result, String expr) {
		// Insert with status 1, then save the expression; without the second step evaluation fails
		// with the empty-expression message, as evaluationMistakes shows.
		String id = insertRule("EWPR02", "branchRuleId",
				"{'branchRuleKey':'" + key + "','branchRuleResult':'" + result + "','branchRuleStatus':'1'}");
		saveRule("EWPR02", "branchRuleId", id, "branchRuleExpression", expr);
		return id;
	}

	/**
	 * Values of one column in row order, for comparing a block with a list string such as [days,
	 * reason].
	 */
	private static List<String> column(EiBlock block, String col) {
		List<String> values = new ArrayList<String>();
		for (int i = 0; i < block.getRowCount(); i++) {
			values.add(block.getCellStr(i, col));
		}
		return values;
	}

	@Test
	public void ruleParametersInsertQueryUpdateDelete() {
		ok("u1", "EWPR00", "insert", j("{'blocks':{'result':{'rows':["
				+ "{'ruleKey':'leaveGW1','ruleParamEname':'days','ruleParamCname':'天数','ruleParamType':'BRANCH'},"
				+ "{'ruleKey':'leaveGW1','ruleParamEname':'reason','ruleParamCname':'事由','ruleParamType':'BRANCH'}]}}}"));
		// A second days under the same key and type is refused, and the message names the
		// parameter.
		fails("保存失败，规则参数 days 已存在!", "u1", "EWPR00", "insert", j("{'blocks':{'result':{'rows':["
				+ "{'ruleKey':'leaveGW1','ruleParamEname':'days','ruleParamCname':'again','ruleParamType':'BRANCH'}]}}}"));
		// the same name under another rule type is another parameter
		ok("u1", "EWPR00", "insert", j("{'blocks':{'result':{'rows':["
				+ "{'ruleKey':'leaveGW1','ruleParamEname':'days','ruleParamCname':'天数','ruleParamType':'PROCESS'}]}}}"));

		String byKey = "{'blocks':{'inqu_status':{'rows':[{'ruleKey':'leaveGW1','ruleParamType':'BRANCH'}]}}}";
		EiBlock rows = ok("u1", "EWPR00", "query", j(byKey)).getBlock("result");
		// Only BRANCH rows come back: the PROCESS row with the same name is filtered out by
		// ruleParamType.
		assertEquals("[days, reason]", column(rows, "ruleParamEname").toString());
		// the creator is shown by name (directory stand-in: u1 = 张三)
		assertEquals("张三", rows.getCellStr(0, "recCreator"));

		// The update as u2 finds the row by key, name and type, and records u2 as reviser, as
		// checked at the end.
		ok("u2", "EWPR00", "update", j("{'blocks':{'result':{'rows':["
				+ "{'ruleKey':'leaveGW1','ruleParamEname':'days','ruleParamCname':'请假天数','ruleParamType':'BRANCH'}]}}}"));
		ok("u1", "EWPR00", "delete", j("{'blocks':{'result':{'rows':["
				+ "{'ruleKey':'leaveGW1','ruleParamEname':'reason','ruleParamType':'BRANCH'}]}}}"));
		rows = ok("u1", "EWPR00", "query", j(byKey)).getBlock("result");
		assertEquals(1, rows.getRowCount());
		assertEquals("请假天数", rows.getCellStr(0, "ruleParamCname"));
		assertEquals("u2", rows.getCellStr(0, "recRevisor"));
	}

	@Test
	public void rulesInsertBlurryQueryUpdateSaveExpressionAndDelete() {
		// process rules
		String p1 = insertRule("EWPR01", "processRuleId",
				"{'processRuleKey':'crudProcRule','processKey':'leave','processRuleStatus':'1'}");
		String p2 = insertRule("EWPR01", "processRuleId",
				"{'processRuleKey':'crudProcRule','processKey':'trip','processRuleStatus':'1'}");
		// Two rows with the same rule key get distinct 32-character ids.
		assertTrue(p1.length() == 32 && !p1.equals(p2));
		saveRule("EWPR01", "processRuleId", p1, "processRuleExpression", "amount < 1000");
		ok("u1", "EWPR01", "update", j("{'blocks':{'result':{'rows':[{'processRuleId':'" + p2
				+ "','processRuleKey':'crudProcRule','processKey':'travel','processRuleStatus':'0'}]}}}"));
		// The key condition matches a substring: dProcR finds both crudProcRule rows.
		EiBlock rows = ok("u1", "EWPR01", "query",
				j("{'blocks':{'inqu_status':{'rows':[{'processRuleKey':'dProcR'}]}}}")).getBlock("result");
		assertEquals(2, rows.getRowCount());
		// The two rows may come in either order, so the index of the leave row is worked out first
		// and the other row is 1 - leave.
		int leave = "leave".equals(rows.getCellStr(0, "processKey")) ? 0 : 1;
		assertEquals("1", rows.getCellStr(leave, "processRuleStatus"));
		assertEquals("amount < 1000", rows.getCellStr(leave, "processRuleExpression"));
		assertEquals("travel", rows.getCellStr(1 - leave, "processKey"));
		assertEquals("0", rows.getCellStr(1 - leave, "processRuleStatus"));
		ok("u1", "EWPR01", "delete", j("{'blocks':{'result':{'rows':[{'processRuleId':'" + p2 + "'}]}}}"));
		rows = ok("u1", "EWPR01", "query",
				j("{'blocks':{'inqu_status':{'rows':[{'processRuleKey':'crudProcRule'}]}}}")).getBlock("result");
		assertEquals("[leave]", column(rows, "processKey").toString());

		// branch rules
		String b1 = insertRule("EWPR02", "branchRuleId",
				"{'branchRuleKey':'crudBranchRule','branchRuleResult':'long','branchRuleStatus':'1'}");
		saveRule("EWPR02", "branchRuleId", b1, "branchRuleExpression", "days > 3");
		ok("u1", "EWPR02", "update", j("{'blocks':{'result':{'rows':[{'branchRuleId':'" + b1
				+ "','branchRuleKey':'crudBranchRule','branchRuleResult':'longer','branchRuleStatus':'1'}]}}}"));
		// The result condition is also a substring match: onge finds longer.
		rows = ok("u1", "EWPR02", "query",
				j("{'blocks':{'inqu_status':{'rows':[{'branchRuleResult':'onge'}]}}}")).getBlock("result");
		assertEquals("[crudBranchRule]", column(rows, "branchRuleKey").toString());
		// the expression stays after update, which changes key, result and status only
		assertEquals("days > 3", rows.getCellStr(0, "branchRuleExpression"));
		// The editor loads the saved expression into row 0 of the regularExpression block, column
		// ruleResult.
		EiInfo editor = ok("u1", "EWPR0100", "initLoad",
				j("{'attr':{'ruleId':'" + b1 + "','ruleParamType':'BRANCH','ruleKey':'crudBranchRule'}}"));
		assertEquals("days > 3", editor.getBlock("regularExpression").getCellStr(0, "ruleResult"));
		ok("u1", "EWPR02", "delete", j("{'blocks':{'result':{'rows':[{'branchRuleId':'" + b1 + "'}]}}}"));
		assertEquals(0, ok("u1", "EWPR02", "query",
				j("{'blocks':{'inqu_status':{'rows':[{'branchRuleKey':'crudBranchRule'}]}}}")).getBlock("result")
				.getRowCount());

		// participant rules
		String r1 = insertRule("EWPR03", "participantRuleId",
				"{'participantRuleKey':'crudPartRule','participantRuleStatus':'1'}");
		saveRule("EWPR03", "participantRuleId", r1, "participantRuleExpression", "dept == 'IT'");
		// The update renames the key and sets status 0; the query for crudPart still finds
		// crudPartRule2 by substring.
		ok("u1", "EWPR03", "update", j("{'blocks':{'result':{'rows':[{'participantRuleId':'" + r1
				+ "','participantRuleKey':'crudPartRule2','participantRuleStatus':'0'}]}}}"));
		rows = ok("u1", "EWPR03", "query",
				j("{'blocks':{'inqu_status':{'rows':[{'participantRuleKey':'crudPart'}]}}}")).getBlock("result");
		assertEquals("[crudPartRule2]", column(rows, "participantRuleKey").toString());
		assertEquals("0", rows.getCellStr(0, "participantRuleStatus"));
		// Even without ruleKey, the editor finds the expression by id and type.
		editor = ok("u1", "EWPR0100", "initLoad", j("{'attr':{'ruleId':'" + r1 + "','ruleParamType':'PARTICIPANT'}}"));
		assertEquals("dept == 'IT'", editor.getBlock("regularExpression").getCellStr(0, "ruleResult"));
		ok("u1", "EWPR03", "delete", j("{'blocks':{'result':{'rows':[{'participantRuleId':'" + r1 + "'}]}}}"));
	}

	@Test
	public void expressionEditorShowsParametersAndExpression() {
		ok("u1", "EWPR00", "insert", j("{'blocks':{'result':{'rows':["
				+ "{'ruleKey':'editorProc','ruleParamEname':'amount','ruleParamCname':'金额','ruleParamType':'PROCESS'},"
				+ "{'ruleKey':'editorProc','ruleParamEname':'amount','ruleParamCname':'金额','ruleParamType':'BRANCH'}]}}}"));
		String id = insertRule("EWPR01", "processRuleId",
				"{'processRuleKey':'editorProc','processKey':'leave','processRuleStatus':'1'}");
		saveRule("EWPR01", "processRuleId", id, "processRuleExpression", "amount >= 500");
		EiInfo editor = ok("u1", "EWPR0100", "initLoad",
				j("{'attr':{'ruleId':'" + id + "','ruleParamType':'PROCESS','ruleKey':'editorProc'}}"));
		// Only parameters of the requested type are listed: of the two amount rows, just the
		// PROCESS one.
		List<?> params = (List<?>) editor.get("ruleParamList");
		assertEquals(1, params.size());
		assertEquals("PROCESS", ((EWPR00) params.get(0)).getRuleParamType());
		assertEquals("amount >= 500", editor.getBlock("regularExpression").getCellStr(0, "ruleResult"));
		// another type's table does not hold this id: empty expression
		editor = ok("u1", "EWPR0100", "initLoad", j("{'attr':{'ruleId':'" + id + "','ruleParamType':'BRANCH'}}"));
		assertEquals("", editor.getBlock("regularExpression").getCellStr(0, "ruleResult"));
	}

	@Test
	public void participantMembersSaveQueryDelete() {
		String rule = insertRule("EWPR03", "participantRuleId",
				"{'participantRuleKey':'membersRule','participantRuleStatus':'1'}");
		// One call saves two users and one group under the rule; the query below lists them with
		// type USER or GROUP.
		ok("u1", "EWPR0400", "saveParticipant", j("{'attr':{'participantRuleId':'" + rule + "'},'blocks':{"
				+ "'userResult':{'rows':[{'userId':'u1','loginName':'u1','userName':'张三'},{'userId':'u2','loginName':'u2','userName':'李四'}]},"
				+ "'userGroupResult':{'rows':[{'groupId':'G01','groupEname':'MANAGER','groupCname':'经理组'}]}}}"));
		// The duplicate check is per rule and member name, and it fails the whole save.
		fails("保存失败，用户 u1 已存在!", "u1", "EWPR0400", "saveParticipant", j("{'attr':{'participantRuleId':'" + rule
				+ "'},'blocks':{'userResult':{'rows':[{'userId':'u1','loginName':'u1','userName':'张三'}]}}}"));
		// a group already there stops the user rows too
		fails("保存失败，用户组 MANAGER 已存在!", "u1", "EWPR0400", "saveParticipant", j("{'attr':{'participantRuleId':'"
				+ rule + "'},'blocks':{'userResult':{'rows':[{'userId':'u3','loginName':'u3','userName':'王五'}]},"
				+ "'userGroupResult':{'rows':[{'groupId':'G01','groupEname':'MANAGER','groupCname':'经理组'}]}}}"));

		String byRule = "{'blocks':{'inqu_status':{'rows':[{'participantRuleId':'" + rule + "'}]}}}";
		EiBlock rows = ok("u1", "EWPR04", "query", j(byRule)).getBlock("result");
		assertEquals("[u1, u2, MANAGER]", column(rows, "participantEname").toString());
		assertEquals("[USER, USER, GROUP]", column(rows, "participantType").toString());
		assertEquals("张三", rows.getCellStr(0, "recCreator"));
		// the same user may belong to another rule
		ok("u1", "EWPR0400", "saveParticipant", j("{'attr':{'participantRuleId':'other" + rule
				+ "'},'blocks':{'userResult':{'rows':[{'userId':'u1','loginName':'u1','userName':'张三'}]}}}"));

		// Members are deleted by rule id and participantId, which holds the user id or the group
		// id (G01), not the group's English name.
		ok("u1", "EWPR04", "delete", j("{'blocks':{'result':{'rows':[{'participantRuleId':'" + rule
				+ "','participantId':'u2'},{'participantRuleId':'" + rule + "','participantId':'G01'}]}}}"));
		rows = ok("u1", "EWPR04", "query", j(byRule)).getBlock("result");
		assertEquals("[u1]", column(rows, "participantEname").toString());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void evaluateBranchProcessAndParticipantRules() {
		// Two rules share the key leaveGW1, and evaluation answers the result of the rule whose
		// expression holds: days 5 gives long, days 1 gives short.
		branchRule("leaveGW1", "long", "days > 3");
		branchRule("leaveGW1", "short", "days <= 3");
		EiInfo out = ok("u1", "EW11", "getTransferConditionByBranchRule",
				j("{'attr':{'branchRuleKey':'leaveGW1','branchRuleParam':{'days':5}}}"));
		assertEquals("long", out.get("result"));
		out = ok("u1", "EW11", "getTransferConditionByBranchRule",
				j("{'attr':{'branchRuleKey':'leaveGW1','branchRuleParam':{'days':1}}}"));
		assertEquals("short", out.get("result"));
		// Batch answers keep the order of the requests: 9 gives long, 2 gives short.
		out = ok("u1", "EW11", "batchGetTransferConditionByBranchRule", j("{'attr':{'branchRules':["
				+ "{'branchRuleKey':'leaveGW1','branchRuleParam':{'days':9}},{'branchRuleKey':'leaveGW1','branchRuleParam':{'days':2}}]}}"));
		assertEquals("[long, short]", out.get("result").toString());

		String p = insertRule("EWPR01", "processRuleId",
				"{'processRuleKey':'evalProc','processKey':'leave','processRuleStatus':'1'}");
		saveRule("EWPR01", "processRuleId", p, "processRuleExpression", "kind == 'leave'");
		p = insertRule("EWPR01", "processRuleId",
				"{'processRuleKey':'evalProc','processKey':'trip','processRuleStatus':'1'}");
		saveRule("EWPR01", "processRuleId", p, "processRuleExpression", "kind == 'trip'");
		// Process rules work the same way and answer the processKey of the rule that matches, here
		// trip for kind trip.
		out = ok("u1", "EW11", "getProcessKeyByProcessRule",
				j("{'attr':{'processRuleKey':'evalProc','processRuleParam':{'kind':'trip'}}}"));
		assertEquals("trip", out.get("result"));
		out = ok("u1", "EW11", "batchGetProcessKeyByProcessRule", j("{'attr':{'processRuleKey':'evalProc',"
				+ "'processRuleParams':[{'kind':'leave'},{'kind':'trip'},{'kind':'leave'}]}}"));
		assertEquals("[leave, trip, leave]", out.get("result").toString());

		String it = insertRule("EWPR03", "participantRuleId",
				"{'participantRuleKey':'evalPart','participantRuleStatus':'1'}");
		saveRule("EWPR03", "participantRuleId", it, "participantRuleExpression", "dept == 'IT'");
		String hr = insertRule("EWPR03", "participantRuleId",
				"{'participantRuleKey':'evalPart','participantRuleStatus':'1'}");
		saveRule("EWPR03", "participantRuleId", hr, "participantRuleExpression", "dept == 'HR'");
		// The IT rule holds users u5 and u1 and group G01; the HR rule holds only u6.
		ok("u1", "EWPR0400", "saveParticipant", j("{'attr':{'participantRuleId':'" + it + "'},'blocks':{"
				+ "'userResult':{'rows':[{'userId':'u5','loginName':'u5','userName':'孙七'},{'userId':'u1','loginName':'u1','userName':'张三'}]},"
				+ "'userGroupResult':{'rows':[{'groupId':'G01','groupEname':'MANAGER','groupCname':'经理组'}]}}}"));
		ok("u1", "EWPR0400", "saveParticipant", j("{'attr':{'participantRuleId':'" + hr + "'},'blocks':{"
				+ "'userResult':{'rows':[{'userId':'u6','loginName':'u6','userName':'周八'}]}}}"));
		out = ok("u1", "EW11", "getParticipantsByParticipantRule",
				j("{'attr':{'participantRuleKey':'evalPart','participantRuleParam':{'dept':'IT'}}}"));
		// the users, then the group's members (u1, u3), each user once
		assertEquals("[u1, u5, u3]", userIds((List<Map<String, String>>) out.get("result")).toString());
		// The batch answers with one user list per request, in request order: HR first, then IT.
		out = ok("u1", "EW11", "batchGetParticipantsByParticipantRule", j("{'attr':{'participantRules':["
				+ "{'participantRuleKey':'evalPart','participantRuleParam':{'dept':'HR'}},"
				+ "{'participantRuleKey':'evalPart','participantRuleParam':{'dept':'IT'}}]}}"));
		List<List<Map<String, String>>> lists = (List<List<Map<String, String>>>) out.get("result");
		assertEquals(2, lists.size());
		assertEquals("[u6]", userIds(lists.get(0)).toString());
		assertEquals("周八", lists.get(0).get(0).get("userName"));
		assertEquals("[u1, u5, u3]", userIds(lists.get(1)).toString());
		// a rule without parameters does not take the previous rule's
		fails("规则编码为 evalPart 规则参数为 {} 的数据获取规则结果失败，规则校验有误!", "u1", "EW11", "batchGetParticipantsByParticipantRule",
				j("{'attr':{'participantRules':[{'participantRuleKey':'evalPart','participantRuleParam':{'dept':'HR'}},"
						+ "{'participantRuleKey':'evalPart'}]}}"));
		// The branch batch behaves the same way: its second entry has no branchRuleParam, is
		// evaluated against {}, and fails.
		fails("规则编码为 leaveGW1 规则参数为 {} 的数据获取规则结果失败，规则校验有误!", "u1", "EW11", "batchGetTransferConditionByBranchRule",
				j("{'attr':{'branchRules':[{'branchRuleKey':'leaveGW1','branchRuleParam':{'days':9}},{'branchRuleKey':'leaveGW1'}]}}"));

		// the rule test screen gives the same answers through S_EW_64/65/66
		out = ok("u1", "EWPR05", "testRule",
				j("{'attr':{'ruleKey':'leaveGW1','ruleType':'BRANCH'},'blocks':{'param':{'attr':{'days':5}}}}"));
		// testRule takes the rule key and type in attr, and the rule's parameters as the attr of
		// the param block.
		assertEquals("long", out.get("result"));
		out = ok("u1", "EWPR05", "testRule",
				j("{'attr':{'ruleKey':'evalProc','ruleType':'PROCESS'},'blocks':{'param':{'attr':{'kind':'leave'}}}}"));
		assertEquals("leave", out.get("result"));
		out = ok("u1", "EWPR05", "testRule",
				j("{'attr':{'ruleKey':'evalPart','ruleType':'PARTICIPANT'},'blocks':{'param':{'attr':{'dept':'HR'}}}}"));
		assertEquals("[u6]", userIds((List<Map<String, String>>) out.get("result")).toString());
	}

	/**
	 * The userId of each user map, in list order.
	 */
	private static List<String> userIds(List<Map<String, String>> users) {
		List<String> ids = new ArrayList<String>();
		for (Map<String, String> user : users) {
			ids.add(user.get("userId"));
		}
		return ids;
	}

	@Test
	public void evaluationMistakes() {
		// Each call lacks the rule key or list it needs and gets the matching empty-key message.
		fails("分支条件规则编码不能为空!", "u1", "EW11", "getTransferConditionByBranchRule",
				j("{'attr':{'branchRuleParam':{'days':5}}}"));
		fails("流程定义规则编码不能为空!", "u1", "EW11", "getProcessKeyByProcessRule", j("{'attr':{}}"));
		fails("参与者规则编码不能为空!", "u1", "EW11", "getParticipantsByParticipantRule", j("{'attr':{}}"));
		fails("分支条件规则列表不能为空!", "u1", "EW11", "batchGetTransferConditionByBranchRule", j("{'attr':{}}"));
		fails("分支条件规则编码不能为空!", "u1", "EW11", "batchGetTransferConditionByBranchRule",
				j("{'attr':{'branchRules':[{'branchRuleParam':{'days':5}}]}}"));

		// a rule whose expression was never saved
		insertRule("EWPR02", "branchRuleId", "{'branchRuleKey':'noExprGW','branchRuleResult':'x','branchRuleStatus':'1'}");
		// The rule exists with status 1 but has no saved expression, so evaluation refuses it.
		fails("规则编码为 noExprGW 的分支条件规则已失效或规则表达式为空!", "u1", "EW11", "getTransferConditionByBranchRule",
				j("{'attr':{'branchRuleKey':'noExprGW','branchRuleParam':{'days':5}}}"));
		insertRule("EWPR01", "processRuleId", "{'processRuleKey':'noExprProc','processKey':'leave','processRuleStatus':'1'}");
		fails("规则编码为 noExprProc 的流程定义规则已失效或规则表达式为空!", "u1", "EW11", "getProcessKeyByProcessRule",
				j("{'attr':{'processRuleKey':'noExprProc'}}"));
		insertRule("EWPR03", "participantRuleId", "{'participantRuleKey':'noExprPart','participantRuleStatus':'1'}");
		fails("规则编码为 noExprPart 的参与者规则已失效或规则表达式为空!", "u1", "EW11", "getParticipantsByParticipantRule",
				j("{'attr':{'participantRuleKey':'noExprPart'}}"));
		// A key with no rule rows at all gets the does-not-exist message instead of the
		// empty-expression one.
		fails("规则编码为 noSuchProc 的流程定义规则不存在!", "u1", "EW11", "getProcessKeyByProcessRule",
				j("{'attr':{'processRuleKey':'noSuchProc'}}"));
	}
}
