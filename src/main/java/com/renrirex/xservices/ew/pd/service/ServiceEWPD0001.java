/*
 * Loads one category by the request's id and returns it as the single row of a new block named
 * categoryInfo, whose columns come from the entity's eiMetadata.
 */
package com.renrirex.xservices.ew.pd.service;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;
import com.renrirex.xservices.common.ew.domain.Tewpd00;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEWPD0001 extends ServiceEPBase {
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		String categoryId=inInfo.getString("id");
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("dbid", categoryId);
		// The id is sent under both dbid and id. Only the first row is used, and an empty result
		// makes get(0) throw IndexOutOfBoundsException.
		parameter.put("id", categoryId);
		List CategoryList = dao.query("tewpd00.query", parameter);
		Tewpd00 tewpd00=(Tewpd00)CategoryList.get(0);	
	  	EiInfo outInfo = new EiInfo();
	  	EiBlock block = new EiBlock("categoryInfo");
	  	block.addBlockMeta(tewpd00.eiMetadata);
	  	block.addRow(tewpd00);
		outInfo.setBlock(block);
		return outInfo;
	}
}
