/*
 * Prepares a page's initial data by adding two empty blocks that carry only column metadata. These
 * are extraResult, with Name, Type, Value and Desc, and eventsResult, with Type, Class and
 * Description, and each column gets a Chinese display label. initLoad adds both blocks to the
 * incoming EiInfo and returns that same object.
 */
package com.renrirex.xservices.ew.pe.service;

import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;

public class ServiceEWPE01 extends ServiceEPBase {

	@Override
	public EiInfo initLoad(EiInfo inInfo) {

		// addBlock returns the new block, so its metadata can be attached in the same statement.
		inInfo.addBlock("extraResult").addBlockMeta(extraResult());

		inInfo.addBlock("eventsResult").addBlockMeta(eventsResult());
		
		
		return inInfo;
	}
	public EiBlockMeta extraResult() {
		EiBlockMeta eiBlockMeta = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("Name");
		eiColumn.setDescName("名称");
		eiBlockMeta.addMeta(eiColumn);
		eiColumn = new EiColumn("Type");
		eiColumn.setDescName("类型");
		eiBlockMeta.addMeta(eiColumn);
		eiColumn = new EiColumn("Value");
		eiColumn.setDescName("值");
		eiBlockMeta.addMeta(eiColumn);
		eiColumn = new EiColumn("Desc");
		eiColumn.setDescName("描述");
		eiBlockMeta.addMeta(eiColumn);
		return eiBlockMeta;
	}
	public EiBlockMeta eventsResult(){
		EiBlockMeta eiBlockMeta = new EiBlockMeta();
        EiColumn eiColumn = new EiColumn("Type");
        eiColumn.setDescName("触发类型");
        eiBlockMeta.addMeta(eiColumn);
        eiColumn = new EiColumn("Class");
        eiColumn.setDescName("触发方法");
        eiBlockMeta.addMeta(eiColumn);
        eiColumn = new EiColumn("Description");
        eiColumn.setDescName("描述");
        eiBlockMeta.addMeta(eiColumn);
        return eiBlockMeta;
	}
}
