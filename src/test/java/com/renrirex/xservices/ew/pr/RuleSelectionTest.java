/*
 * Checks how the rule services of EW11 pick a result: only rows with status "1" and an expression
 * are evaluated, exactly one of them may match, and a rule whose expression throws counts as not
 * matching. The tests define rules through the shared RuleJobTest helpers, call the service and
 * compare the result or the failure message. The message repeats the parameters as a map, such as
 * {days=5}. The last test calls the groovyService bean directly and checks Groovy truth, reuse of
 * the same script text and how results are written back into the caller's map.
 */
package com.renrirex.xservices.ew.pr;

import static com.renrirex.xservices.ew.pr.RuleJobTest.branchRule;
import static com.renrirex.xservices.ew.pr.RuleJobTest.insertRule;
import static com.renrirex.xservices.ew.pr.RuleJobTest.j;
import static com.renrirex.xservices.ew.pr.RuleJobTest.saveRule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renrirex.bpm.engine.GroovyService;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.xservices.ew.JobTestBase;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * Which rule rows take part (status "1" with an expression) and the one-match rule, and the
 * Groovy evaluation of the expressions (bean groovyService).
 */
public class RuleSelectionTest extends JobTestBase {

	/**
	 * Builds the EW11 getTransferConditionByBranchRule request as user u1. paramJson is spliced in
	 * unquoted, so it must be a JSON object literal such as {'days':5}.
	 */
	private static EiInfo branch(String key, String paramJson) {
		return call("u1", "EW11", "getTransferConditionByBranchRule",
				j("{'attr':{'branchRuleKey':'" + key + "','branchRuleParam':" + paramJson + "}}"));
	}

	@Test
	public void onlyRulesInEffectWithAnExpressionTakePart() {
		branchRule("selStatusGW", "active", "days > 3");
		// same expression, but out of effect
		String off = insertRule("EWPR02", "branchRuleId",
				"{'branchRuleKey':'selStatusGW','branchRuleResult':'stale','branchRuleStatus':'0'}");
		saveRule("EWPR02", "branchRuleId", off, "branchRuleExpression", "days > 3");
		// in effect, but without an expression
		insertRule("EWPR02", "branchRuleId", "{'branchRuleKey':'selStatusGW','branchRuleResult':'blank','branchRuleStatus':'1'}");
		// Three rows share the key, but only the first is in effect with an expression. The status
		// "0" row would also match days=5 and the blank row has nothing to evaluate, so "active"
		// is the single result.
		assertEquals("active", branch("selStatusGW", "{'days':5}").get("result"));

		// switching the rule off leaves no rule in effect
		ok("u1", "EWPR02", "update", j("{'blocks':{'result':{'rows':[{'branchRuleId':'" + off
				+ "','branchRuleKey':'selStatusGW','branchRuleResult':'stale','branchRuleStatus':'1'}]}}}"));
		// Now two rows in effect carry "days > 3", and both match days=5.
		EiInfo out = branch("selStatusGW", "{'days':5}");
		assertEquals(-1, out.getStatus());
		assertEquals("规则编码为 selStatusGW 规则参数为 {days=5} 的数据获取规则结果失败，规则校验存在多个结果!", out.getMsg());
	}

	@Test
	public void exactlyOneRuleMustMatch() {
		branchRule("selOneGW", "small", "amount < 100");
		branchRule("selOneGW", "large", "amount > 50");
		// amount 10 matches only "< 100" and 500 matches only "> 50". 70 matches both, which fails
		// with the message about several results.
		assertEquals("small", branch("selOneGW", "{'amount':10}").get("result"));
		assertEquals("large", branch("selOneGW", "{'amount':500}").get("result"));
		fails("规则编码为 selOneGW 规则参数为 {amount=70} 的数据获取规则结果失败，规则校验存在多个结果!", "u1", "EW11",
				"getTransferConditionByBranchRule", j("{'attr':{'branchRuleKey':'selOneGW','branchRuleParam':{'amount':70}}}"));

		// days=1 fails "days > 3", the only process rule for the key. No match gives the other
		// message (规则校验有误), not the one about several results.
		String p = insertRule("EWPR01", "processRuleId", "{'processRuleKey':'selOneProc','processKey':'leave','processRuleStatus':'1'}");
		saveRule("EWPR01", "processRuleId", p, "processRuleExpression", "days > 3");
		fails("规则参数为 {days=1} 的数据获取流程定义编码失败，规则校验有误!", "u1", "EW11", "getProcessKeyByProcessRule",
				j("{'attr':{'processRuleKey':'selOneProc','processRuleParam':{'days':1}}}"));

		// "true" always matches, so level=2 also matches "level > 1" and yields two results.
		// level=0 matches only the first rule.
		String r = insertRule("EWPR03", "participantRuleId", "{'participantRuleKey':'selOnePart','participantRuleStatus':'1'}");
		saveRule("EWPR03", "participantRuleId", r, "participantRuleExpression", "true");
		r = insertRule("EWPR03", "participantRuleId", "{'participantRuleKey':'selOnePart','participantRuleStatus':'1'}");
		saveRule("EWPR03", "participantRuleId", r, "participantRuleExpression", "level > 1");
		fails("规则编码为 selOnePart 规则参数为 {level=2} 的数据获取规则结果失败，规则校验存在多个结果!", "u1", "EW11",
				"getParticipantsByParticipantRule", j("{'attr':{'participantRuleKey':'selOnePart','participantRuleParam':{'level':2}}}"));
		// a matching rule without members answers an empty list
		EiInfo out = ok("u1", "EW11", "getParticipantsByParticipantRule",
				j("{'attr':{'participantRuleKey':'selOnePart','participantRuleParam':{'level':0}}}"));
		assertEquals("[]", out.get("result").toString());
	}

	@Test
	public void expressionErrorsCountAsNoMatch() {
		// days=5: the broken syntax and the unknown variable hours are skipped, and only "days >
		// 3" holds. days=2 matches nothing, so the call fails with the no-match message, not an
		// expression error.
		branchRule("selErrGW", "broken", "days >");
		branchRule("selErrGW", "unknown", "hours > 3");
		branchRule("selErrGW", "ok", "days > 3");
		// a syntax error and an unknown parameter do not stop the other rules
		assertEquals("ok", branch("selErrGW", "{'days':5}").get("result"));
		fails("规则编码为 selErrGW 规则参数为 {days=2} 的数据获取规则结果失败，规则校验有误!", "u1", "EW11",
				"getTransferConditionByBranchRule", j("{'attr':{'branchRuleKey':'selErrGW','branchRuleParam':{'days':2}}}"));
		// without parameters no rule can match
		fails("规则编码为 selErrGW 规则参数为 {} 的数据获取规则结果失败，规则校验有误!", "u1", "EW11",
				"getTransferConditionByBranchRule", j("{'attr':{'branchRuleKey':'selErrGW'}}"));
	}

	@Test
	public void aBranchKeyWithoutRulesAnswersNoCondition() {
		// A key with no rule rows at all is not an error: the call succeeds with a null result,
		// unlike a key whose rules all fail to match.
		EiInfo out = ok("u1", "EW11", "getTransferConditionByBranchRule",
				j("{'attr':{'branchRuleKey':'selNoSuchGW','branchRuleParam':{'days':5}}}"));
		assertNull(out.get("result"));
		out = ok("u1", "EW11", "getParticipantsByParticipantRule", j("{'attr':{'participantRuleKey':'selNoSuchPart'}}"));
		assertNull(out.get("result"));
	}

	@Test
	public void groovyEvaluation() {
		GroovyService groovy = (GroovyService) PlatApplicationContext.getBean("groovyService");
		Map<String, Object> vars = new HashMap<String, Object>();
		vars.put("days", 5);
		vars.put("dept", "IT");
		assertTrue(groovy.executeBoolean("days > 3 && dept == 'IT'", vars));
		// the same script again with other values (compiled scripts are reused)
		vars.put("days", 2);
		// days is now 2, so the same script text must see the new binding and give false.
		assertFalse(groovy.executeBoolean("days > 3 && dept == 'IT'", vars));
		// Groovy truth of non-boolean results
		assertTrue(groovy.executeBoolean("dept", vars));
		assertFalse(groovy.executeBoolean("''", vars));
		// 2 - 2 = 0, and zero is false in Groovy.
		assertFalse(groovy.executeBoolean("days - 2", vars));
		assertFalse(groovy.executeBoolean("null", vars));
		// days is still 2, so 2 + 5 = 7.
		assertEquals(7, groovy.executeObject("days + 5", vars));
		// statements: assignments go into the given variables, the last value is the result
		assertEquals("long", groovy.executeObject("kind = days > 1 ? 'long' : 'short'; kind", vars));
		assertEquals("long", vars.get("kind"));
		groovy.execute("total = days * 10", vars);
		// 2 * 10 = 20, stored in vars by execute, which returns nothing.
		assertEquals(20, vars.get("total"));
		// one caller's variables do not leak into another's
		assertFalse(groovy.executeBoolean("binding.hasVariable('total')", new HashMap<String, Object>()));
	}
}
