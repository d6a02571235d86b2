/*
 * Maintains process rule records keyed by a generated processRuleId, using EWPR01 statements
 * through the base-class helpers. query runs a fuzzy search with EWPR01.blurryQuery and replaces
 * recCreator with the name from getUserNameFromS_XS_12. insert generates an id and fills audit
 * fields for each row, update stamps revisor fields, and saveRule writes a single rule expression
 * taken from the query block. queryProcess reads process data into separately named blocks.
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
import com.renrirex.xservices.common.ew.domain.Tewpd01;
import com.renrirex.xservices.ew.pr.domain.EWPR01;

/**
 * @Desc: 流程执行规则
 */
public class ServiceEWPR01 extends ServiceEPBase {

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
		EiInfo outInfo = super.query(inInfo, "EWPR01.blurryQuery", new EWPR01());
		EiBlock rBlock = outInfo.getBlock(EiConstant.resultBlock);
		AppContextService userService = BpmServiceFactory.getAppContextService();
		for (int i = 0; i < rBlock.getRowCount(); i++) {
			rBlock.setCell(i, "recCreator",
					userService.getUserNameFromS_XS_12(rBlock.getCellStr(i, "recCreator")));
		}
		return outInfo;
	}

	/**
	 * 新增规则，自动生成规则ID
	 * @param inInfo
	 * @return outInfo
	 */
	public EiInfo insert(EiInfo inInfo) {
		String recCreator = UserSession.getLoginName();
		String recCreateTime = DateUtils.curDateTimeStr14();
		EiBlock rBlock = inInfo.getBlock(EiConstant.resultBlock);
		for (int i = 0; i < rBlock.getRowCount(); i++) {
			// Each row receives a fresh UUID hex id here, so any processRuleId sent in the row is
			// overwritten.
			rBlock.setCell(i, "processRuleId", UUIDHexIdGenerator.generate().toString());
			rBlock.setCell(i, "recCreator", recCreator);
			rBlock.setCell(i, "recCreateTime", recCreateTime);
			rBlock.setCell(i, "recRevisor", " ");
			rBlock.setCell(i, "recReviseTime", " ");
			rBlock.setCell(i, "archiveFlag", " ");
		}
		return super.insert(inInfo, "EWPR01.insert");
	}

	public EiInfo update(EiInfo inInfo) {
		// Only revisor and revise time are stamped, with one value shared by all rows; the other
		// fields in each row go to EWPR01.update as received.
		String recRevisor = UserSession.getLoginName();
		String recReviseTime = DateUtils.curDateTimeStr14();
		EiBlock rBlock = inInfo.getBlock(EiConstant.resultBlock);
		for (int i = 0; i < rBlock.getRowCount(); i++) {
			rBlock.setCell(i, "recRevisor", recRevisor);
			rBlock.setCell(i, "recReviseTime", recReviseTime);
		}
		return super.update(inInfo, "EWPR01.update");
	}

	public EiInfo delete(EiInfo inInfo) {
		return super.delete(inInfo, "EWPR01.delete");
	}

	/**
	 * 查询流程信息
	 * @param inInfo
	 * @return
	 */
	public EiInfo queryProcess(EiInfo inInfo) {
		// Uses the EWPD01.queryMax statement with Tewpd01 metadata instead of an EWPR01 statement,
		// naming its blocks processInfo and processResult; the message is then set to empty before
		// returning.
		EiInfo outInfo = super.query(inInfo, "EWPD01.queryMax", new Tewpd01(), false, new Tewpd01().eiMetadata,
				"processInfo", "processResult", "processResult");
		outInfo.setMsg("");
		return outInfo;
	}

	/**
	 * 表达式保存
	 * @param inInfo
	 * @return
	 */
	public EiInfo saveRule(EiInfo inInfo) {
		// Only row 0 of the query block is read, not the result block, so one call saves one rule;
		// the bean gets fresh revisor fields and goes to EWPR01.updateRule, and inInfo is returned
		// as received.
		EWPR01 ewpr01 = (EWPR01) EiInfoUtil.getBean(inInfo, EiConstant.queryBlock, 0, EWPR01.class);
		ewpr01.setRecRevisor(UserSession.getLoginName());
		ewpr01.setRecReviseTime(DateUtils.curDateTimeStr14());
		dao.update("EWPR01.updateRule", ewpr01);
		return inInfo;
	}

}
