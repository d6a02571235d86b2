/*
 * Prepares the rule-editing page in one initLoad call. When ruleKey is not blank, it loads the
 * EWPR00 parameters matching ruleKey and ruleParamType into ruleParamList. It then picks the
 * EWPR01, EWPR02 or EWPR03 table by ruleParamType and reads the expression of the rule whose id is
 * ruleId. It returns that expression in a regularExpression block.
 */
package com.renrirex.xservices.ew.pr.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;
import com.renrirex.xservices.ew.pr.domain.EWPR00;
import com.renrirex.xservices.ew.pr.domain.EWPR01;
import com.renrirex.xservices.ew.pr.domain.EWPR02;
import com.renrirex.xservices.ew.pr.domain.EWPR03;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * @Desc: 流程规则编辑
 */
public class ServiceEWPR0100 extends ServiceEPBase {
	/**
	 * 初始化加载方法
	 * @param inInfo
	 * @return inInfo
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		String ruleKey = inInfo.getString("ruleKey");
		String ruleParamType = inInfo.getString("ruleParamType");
		// A blank or missing ruleKey skips the parameter lookup, so ruleParamList is not set at
		// all.
		if(StringUtils.isNotBlank(ruleKey)) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("ruleKey", ruleKey);
			param.put("ruleParamType", ruleParamType);
			List<EWPR00> queryList = (List<EWPR00>) dao.query("EWPR00.query", param);
			inInfo.set("ruleParamList", queryList);
		}

		//查询表达式
		String ruleId = inInfo.getString("ruleId");
		Map<String, String> ruleIdParam = new HashMap<String, String>();
		String sqlStr = "";
		String ruleResult = "";
		// Each type value selects a statement and its id column. For example, BRANCH queries
		// EWPR02.query with branchRuleId set to ruleId and reads getBranchRuleExpression. Any
		// other type, including null, runs no query.
		if("PROCESS".equals(ruleParamType)) {
			sqlStr = "EWPR01.query";
			ruleIdParam.put("processRuleId", ruleId);
			List<EWPR01> timerList = (List<EWPR01>) dao.query(sqlStr, ruleIdParam);
			// Only the first matching row is used; with no match ruleResult stays empty.
			if(timerList.size() > 0) {
				ruleResult = timerList.get(0).getProcessRuleExpression();
			}
		}else if("BRANCH".equals(ruleParamType)) {
			sqlStr = "EWPR02.query";
			ruleIdParam.put("branchRuleId", ruleId);
			List<EWPR02> timerList = (List<EWPR02>) dao.query(sqlStr, ruleIdParam);
			if(timerList.size() > 0) {
				ruleResult = timerList.get(0).getBranchRuleExpression();
			}
		}else if("PARTICIPANT".equals(ruleParamType)) {
			sqlStr = "EWPR03.query";
			ruleIdParam.put("participantRuleId", ruleId);
			List<EWPR03> timerList = (List<EWPR03>) dao.query(sqlStr, ruleIdParam);
			if(timerList.size() > 0) {
				ruleResult = timerList.get(0).getParticipantRuleExpression();
			}
		}
		// The block is added in every case, with one row at index 0, so the page always finds a
		// ruleResult cell.
		EiBlock regularExpression = inInfo.addBlock("regularExpression");
		regularExpression.setCell(0, "ruleResult", ruleResult);

		return inInfo;
	}

}
