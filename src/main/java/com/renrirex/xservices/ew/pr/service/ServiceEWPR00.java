/*
 * Manages rule parameter records through the base-class CRUD helpers, each bound to a named EWPR00
 * statement. query replaces each row's recCreator value with the name returned by
 * getUserNameFromS_XS_12. insert first checks every incoming row against stored rows with isExist
 * and aborts the whole call on the first match. Otherwise it stamps audit columns and inserts.
 * update stamps revisor fields, and delete passes straight through.
 */
package com.renrirex.xservices.ew.pr.service;

import com.renrirex.bpm.engine.AppContextService;
import com.renrirex.bpm.engine.BpmServiceFactory;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.xservices.ew.pr.domain.EWPR00;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * @Desc: 流程规则
 */
public class ServiceEWPR00 extends ServiceEPBase {
	/**
	 * 初始化加载方法
	 * @param inInfo
	 * @return inInfo
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return inInfo;
	}

	/**
	 * 查询方法
	 * @param inInfo
	 * @return outInfo
	 */
	@Override
	public EiInfo query(EiInfo inInfo) {
		EiInfo outInfo = super.query(inInfo, "EWPR00.query", new EWPR00());
		EiBlock rBlock = outInfo.getBlock(EiConstant.resultBlock);
		AppContextService userService = BpmServiceFactory.getAppContextService();
		// Rows are rewritten in place, so the returned block shows the looked-up name instead of
		// the stored recCreator value.
		for (int i = 0; i < rBlock.getRowCount(); i++) {
			rBlock.setCell(i, "recCreator",
					userService.getUserNameFromS_XS_12(rBlock.getCellStr(i, "recCreator")));
		}
		return outInfo;
	}

	public EiInfo insert(EiInfo inInfo) {
		// Login name and time are read once, so every row in one call gets the same creator and
		// timestamp.
		String recCreator = UserSession.getLoginName();
		String recCreateTime = DateUtils.curDateTimeStr14();
		EiBlock rBlock = inInfo.getBlock(EiConstant.resultBlock);
		for (int i = 0; i < rBlock.getRowCount(); i++) {
			String ruleParamEname = rBlock.getCellStr(i, "ruleParamEname");
			boolean isExist = isExist(rBlock.getCellStr(i, "ruleKey"),
					ruleParamEname,
					rBlock.getCellStr(i, "ruleParamType"));
			// On a match the method returns before super.insert, so no row of the batch is
			// inserted, not even rows checked earlier; status -1 and the message report which
			// parameter clashed.
			if(isExist) {
				inInfo.setStatus(-1);
				inInfo.setMsg("保存失败，规则参数 " + ruleParamEname + " 已存在!");
				return inInfo;
			}
			rBlock.setCell(i, "recCreator", recCreator);
			rBlock.setCell(i, "recCreateTime", recCreateTime);
			// Revisor, revise time and archive flag start as a single space rather than null.
			rBlock.setCell(i, "recRevisor", " ");
			rBlock.setCell(i, "recReviseTime", " ");
			rBlock.setCell(i, "archiveFlag", " ");
		}
		return super.insert(inInfo, "EWPR00.insert");
	}

	public EiInfo update(EiInfo inInfo) {
		String recRevisor = UserSession.getLoginName();
		String recReviseTime = DateUtils.curDateTimeStr14();
		EiBlock rBlock = inInfo.getBlock(EiConstant.resultBlock);
		for (int i = 0; i < rBlock.getRowCount(); i++) {
			rBlock.setCell(i, "recRevisor", recRevisor);
			rBlock.setCell(i, "recReviseTime", recReviseTime);
		}
		return super.update(inInfo, "EWPR00.update");
	}

	public EiInfo delete(EiInfo inInfo) {
		return super.delete(inInfo, "EWPR00.delete");
	}

	@SuppressWarnings("unchecked")
	private boolean isExist(String ruleKey, String ruleParamEname, String ruleParamType) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("ruleKey", ruleKey);
		params.put("ruleParamEname", ruleParamEname);
		params.put("ruleParamType", ruleParamType);
		List<EWPR00> list = dao.query("EWPR00.query", params);
		return CollectionUtils.isNotEmpty(list);
	}

}
