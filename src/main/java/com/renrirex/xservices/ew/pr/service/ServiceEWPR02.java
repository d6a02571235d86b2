/*
 * Maintains branch rule records keyed by a generated branchRuleId, using EWPR02 statements through
 * the base-class helpers. query runs the fuzzy EWPR02.blurryQuery search and replaces each
 * recCreator with the name from getUserNameFromS_XS_12. insert assigns ids and audit fields per
 * row, and update stamps revisor fields. saveRule stores one expression from the query block, and
 * queryProcessNodeInfo reads node data described by EWPD03 metadata.
 */
package com.renrirex.xservices.ew.pr.service;

import com.renrirex.bpm.engine.AppContextService;
import com.renrirex.bpm.engine.BpmServiceFactory;
import com.renrirex.iplat4j.core.data.id.UUIDHexIdGenerator;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.util.EiInfoUtil;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.xservices.ew.pd.domain.EWPD03;
import com.renrirex.xservices.ew.pr.domain.EWPR02;

/**
 * @Desc: 流程分支规则
 */
public class ServiceEWPR02 extends ServiceEPBase {

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return inInfo;
	}

	/**
	 * 模糊查询方法
	 * @param inInfo
	 * @return outInfo
	 */
	@Override
	public EiInfo query(EiInfo inInfo) {
		EiInfo outInfo = super.query(inInfo, "EWPR02.blurryQuery", new EWPR02());
		EiBlock rBlock = outInfo.getBlock(EiConstant.resultBlock);
		AppContextService userService = BpmServiceFactory.getAppContextService();
		for (int i = 0; i < rBlock.getRowCount(); i++) {
			//返回creator的name
			rBlock.setCell(i, "recCreator",
					userService.getUserNameFromS_XS_12(rBlock.getCellStr(i, "recCreator")));
		}
		return outInfo;
	}

	public EiInfo insert(EiInfo inInfo) {
		// Creator and time are read once before the loop, so all rows inserted in one call share
		// them.
		String recCreator = UserSession.getLoginName();
		String recCreateTime = DateUtils.curDateTimeStr14();
		EiBlock rBlock = inInfo.getBlock(EiConstant.resultBlock);
		for (int i = 0; i < rBlock.getRowCount(); i++) {
			//自动生成ruleId，保证唯一
			rBlock.setCell(i, "branchRuleId", UUIDHexIdGenerator.generate().toString());
			rBlock.setCell(i, "recCreator", recCreator);
			rBlock.setCell(i, "recCreateTime", recCreateTime);
			// The three fields start as a single space rather than null; update later fills the
			// revisor pair.
			rBlock.setCell(i, "recRevisor", " ");
			rBlock.setCell(i, "recReviseTime", " ");
			rBlock.setCell(i, "archiveFlag", " ");
		}
		return super.insert(inInfo, "EWPR02.insert");
	}

	public EiInfo update(EiInfo inInfo) {
		// update stamps only revisor and revise time; other columns are passed to EWPR02.update as
		// received.
		String recRevisor = UserSession.getLoginName();
		String recReviseTime = DateUtils.curDateTimeStr14();
		EiBlock rBlock = inInfo.getBlock(EiConstant.resultBlock);
		for (int i = 0; i < rBlock.getRowCount(); i++) {
			rBlock.setCell(i, "recRevisor", recRevisor);
			rBlock.setCell(i, "recReviseTime", recReviseTime);
		}
		return super.update(inInfo, "EWPR02.update");
	}

	public EiInfo delete(EiInfo inInfo) {
		return super.delete(inInfo, "EWPR02.delete");
	}

	/**
	 * 表达式保存
	 * @param inInfo
	 * @return
	 */
	public EiInfo saveRule(EiInfo inInfo) {
		// Row 0 of the query block is the only row read; it gets current revisor fields and goes
		// to EWPR02.updateRule, while inInfo itself is returned as received.
		EWPR02 ewpr02 = (EWPR02) EiInfoUtil.getBean(inInfo, EiConstant.queryBlock, 0, EWPR02.class);
		ewpr02.setRecRevisor(UserSession.getLoginName());
		ewpr02.setRecReviseTime(DateUtils.curDateTimeStr14());
		dao.update("EWPR02.updateRule", ewpr02);
		return inInfo;
	}

	/**
	 * 查询流程节点信息
	 * @param inInfo
	 * @return
	 */
	public EiInfo queryProcessNodeInfo(EiInfo inInfo) {
		// Statement EWPR02.queryProcessNodeInfo is paired with EWPD03 metadata, the blocks are
		// named processInfo and processNodeResult, and the message is cleared afterward.
		EiInfo outInfo = super.query(inInfo, "EWPR02.queryProcessNodeInfo", new EWPD03(), false, new EWPD03().eiMetadata,
				"processInfo", "processNodeResult", "processNodeResult");
		outInfo.setMsg("");
		return outInfo;
	}
}
