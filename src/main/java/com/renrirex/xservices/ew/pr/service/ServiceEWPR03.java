/*
 * Maintains participant rule records in the same shape as the process and branch rule services,
 * with EWPR03 statements and participantRuleId as the generated key. query runs EWPR03.blurryQuery
 * and replaces each recCreator with the name from getUserNameFromS_XS_12. insert sets the id and
 * audit fields, update stamps revisor fields, and saveRule stores one expression read from the
 * query block.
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
import com.renrirex.xservices.ew.pr.domain.EWPR03;

/**
 * @Desc: 流程参与人规则
 */
public class ServiceEWPR03 extends ServiceEPBase {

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
		EiInfo outInfo = super.query(inInfo, "EWPR03.blurryQuery", new EWPR03());
		EiBlock rBlock = outInfo.getBlock(EiConstant.resultBlock);
		AppContextService userService = BpmServiceFactory.getAppContextService();
		// The name replaces the stored value only in the returned block; this method writes
		// nothing back through the dao.
		for (int i = 0; i < rBlock.getRowCount(); i++) {
			rBlock.setCell(i, "recCreator",
					userService.getUserNameFromS_XS_12(rBlock.getCellStr(i, "recCreator")));
		}
		return outInfo;
	}

	public EiInfo insert(EiInfo inInfo) {
		String recCreator = UserSession.getLoginName();
		String recCreateTime = DateUtils.curDateTimeStr14();
		EiBlock rBlock = inInfo.getBlock(EiConstant.resultBlock);
		// Each row gets its own new id plus the creator and time read before the loop; id values
		// sent in the rows are overwritten.
		for (int i = 0; i < rBlock.getRowCount(); i++) {
			//自动生成ruleId，保证唯一
			rBlock.setCell(i, "participantRuleId", UUIDHexIdGenerator.generate().toString());
			rBlock.setCell(i, "recCreator", recCreator);
			rBlock.setCell(i, "recCreateTime", recCreateTime);
			rBlock.setCell(i, "recRevisor", " ");
			rBlock.setCell(i, "recReviseTime", " ");
			rBlock.setCell(i, "archiveFlag", " ");
		}
		return super.insert(inInfo, "EWPR03.insert");
	}

	public EiInfo update(EiInfo inInfo) {
		// Only revisor and revise time are stamped, with one value for all rows in the call.
		String recRevisor = UserSession.getLoginName();
		String recReviseTime = DateUtils.curDateTimeStr14();
		EiBlock rBlock = inInfo.getBlock(EiConstant.resultBlock);
		for (int i = 0; i < rBlock.getRowCount(); i++) {
			rBlock.setCell(i, "recRevisor", recRevisor);
			rBlock.setCell(i, "recReviseTime", recReviseTime);
		}
		return super.update(inInfo, "EWPR03.update");
	}

	public EiInfo delete(EiInfo inInfo) {
		return super.delete(inInfo, "EWPR03.delete");
	}

	/**
	 * 流程参与人表达式保存
	 * @param inInfo
	 * @return
	 */
	public EiInfo saveRule(EiInfo inInfo) {
		// Reads just row 0 of the query block, stamps revisor fields and calls EWPR03.updateRule;
		// the returned EiInfo is the input as received.
		EWPR03 ewpr03 = (EWPR03) EiInfoUtil.getBean(inInfo, EiConstant.queryBlock, 0, EWPR03.class);
		ewpr03.setRecRevisor(UserSession.getLoginName());
		ewpr03.setRecReviseTime(DateUtils.curDateTimeStr14());
		dao.update("EWPR03.updateRule", ewpr03);
		return inInfo;
	}

}
