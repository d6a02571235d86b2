/*
 * Looks up a process definition id for a process key through EWPD01.queryMax and puts it on the
 * request as processDefId.
 */
package com.renrirex.xservices.ew.pd.service;

import com.renrirex.bpm.domain.BpmProcessDef;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEWPD02 extends ServiceEPBase{
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return super.initLoad(inInfo);
	}
	public EiInfo getProcessDefId(EiInfo inInfo) {
		this.log("调用EWPD02中getProcessDefId方法开始");
		// processKey must be present, since toString is called on it. The first row of the result
		// supplies processDefId, and an empty result makes get(0) throw.
		String processKey=inInfo.get("processKey").toString();
		Map parameter = new HashMap<String, Object>();
		parameter.put("processKey", processKey);
		List<BpmProcessDef> processList = dao.query("EWPD01.queryMax", parameter);
		BpmProcessDef bpmProcessDef=processList.get(0);
		inInfo.set("processDefId", bpmProcessDef.getProcessDefId());
		this.log("调用EWPD02中getProcessDefId方法结束");
		return inInfo;
	}

}
