/*
 * Lists the rows of tewpt03.query that match the processInstanceId and nodeKey from the
 * inqu_status block. They go into a result block with Tewpt03 metadata, added to the input.
 * initLoad runs the same query, so the page opens filled.
 */
package com.renrirex.xservices.ew.pi.service;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;
import com.renrirex.xservices.common.ew.domain.Tewpt03;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEWPI05 extends ServiceEPBase{
	
	public EiInfo initLoad(EiInfo inInfo){
		return query(inInfo);
	}
	
	@Override
	public EiInfo query(EiInfo inInfo) {
		log( "调用EWPI05中query方法开始" );
		Map map = new HashMap();
		map.put("processInstanceId", (String) inInfo.get("inqu_status-0-processInstanceId"));
		map.put("nodeKey", (String) inInfo.get("inqu_status-0-nodeKey"));
		List<Tewpt03> serviceTaskList = dao.query("tewpt03.query", map);
		inInfo.addBlock("result").addBlockMeta(new Tewpt03().eiMetadata);
		inInfo.getBlock("result").addRows(serviceTaskList);
		log( "调用EWPI05中query方法结束" );
		return inInfo;
	}

}
