/*
 * Lists and deletes rule log records through EWPR04 statements; there is no insert or update here.
 * query replaces each row's recCreator with the name from getUserNameFromS_XS_12.
 */
package com.renrirex.xservices.ew.pr.service;

import com.renrirex.bpm.engine.AppContextService;
import com.renrirex.bpm.engine.BpmServiceFactory;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;
import com.renrirex.xservices.ew.pr.domain.EWPR04;

/**
 * @Desc: 规则日志
 */
public class ServiceEWPR04 extends ServiceEPBase {
	@Override
	public EiInfo initLoad(EiInfo inInfo){
		return inInfo;
	}

	@Override
	public EiInfo query(EiInfo inInfo){
		EiInfo outInfo = super.query(inInfo, "EWPR04.query", new EWPR04());
		EiBlock rBlock = outInfo.getBlock(EiConstant.resultBlock);
		AppContextService userService = BpmServiceFactory.getAppContextService();
		for (int i = 0; i < rBlock.getRowCount(); i++) {
			rBlock.setCell(i, "recCreator",
					userService.getUserNameFromS_XS_12(rBlock.getCellStr(i, "recCreator")));
		}
		return outInfo;
	}

	/**
	 * Deletion passes the request straight to the base helper with the EWPR04.delete statement.
	 */
	public EiInfo delete(EiInfo inInfo) {
		return super.delete(inInfo, "EWPR04.delete");
	}
}
