/*
 * Backs a process-definition list screen. initLoad attaches an empty "result" block whose columns
 * come from initResult. queryProcess reads the search fields, runs the paged "EWPD01.queryMax"
 * query, and turns each BpmProcessDef into a row map whose keys match those column names. The
 * paging window comes from the attributes of the incoming result block.
 */
package com.renrirex.xservices.ew.pc.service;

import com.renrirex.bpm.domain.BpmProcessDef;
import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;
import com.renrirex.iplat4j.core.util.StringUtils;
import com.renrirex.xservices.common.ew.domain.Tewpd01;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

public class ServiceEWPC10 extends ServiceEPBase{
	
	/**
	 * Injected data access object, used only by queryProcess for the paged query.
	 */
	@Autowired
	private Dao dao;
	private static final Logger logger = LoggerFactory.getLogger(ServiceEWPC10.class);

	@SuppressWarnings("unchecked")
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		// Gives the grid its column layout before any query has run.
		inInfo.addBlock("result").addBlockMeta(initResult());
		return inInfo;
	}
	
	public EiInfo queryProcess(EiInfo inInfo){
		log("调用EWPC10中queryProcess方法开始");
		String categoryId = (String) inInfo.get("inqu_status-0-categoryId");
		// Only categoryId is defaulted, to "" when null or empty, so it is never null in the query
		// or on the echo below; the other filters may stay null.
		categoryId = StringUtils.defaultIfEmpty(categoryId, "");
		String name = (String) inInfo.get("inqu_status-0-name");
		String displayName = (String) inInfo.get("inqu_status-0-displayName");
		String status = (String) inInfo.get("inqu_status-0-status");
		String version = (String) inInfo.get("inqu_status-0-version");
		String desc = (String) inInfo.get("inqu_status-0-desc");
		String begTime = (String) inInfo.get("inqu_status-0-begTime");
		String endTime = (String) inInfo.get("inqu_status-0-endTime");

		inInfo.getBlock("result");
		try {
			// These defaults of offset 0 and limit 10 apply only when the request carries no
			// result block.
			int offset = 0;
			int limit = 10;
			EiBlock inEiBlock = inInfo.getBlock("result");
			
			if(inEiBlock!=null){
				Map map = inEiBlock.getAttr();
				// An incoming result block must carry both offset and limit attributes, or the
				// parse fails and is caught below. For example, offset 20 with limit 10 fetches
				// the third page.
				offset = Integer.parseInt(map.get("offset").toString());
				limit = Integer.parseInt(map.get("limit").toString());
			}else {
				inEiBlock = new EiBlock("result");
				// A freshly built block takes its metadata from Tewpd01, not from initResult.
				inEiBlock.addBlockMeta(new Tewpd01().eiMetadata);
			}
			// Form fields are renamed for the query: name becomes processKey, displayName becomes
			// processName, status becomes state and desc becomes description.
			HashMap<String,Object> parameter = new HashMap<String,Object>();
			parameter.put("category", categoryId);
			parameter.put("processKey", name);
			parameter.put("processName", displayName);
			parameter.put("state", status);
			parameter.put("version", version);
			parameter.put("description", desc);
			parameter.put("begTime", begTime);
			parameter.put("endTime", endTime);

			List<Object> processList = dao.query("EWPD01.queryMax", parameter, offset, limit);
			List<Map<String, Object>> list = new ArrayList<>();

			for (int i = 0; i < processList.size(); i++) {
				// Each result element must be a BpmProcessDef; any other type fails the cast and
				// is handled by the catch.
				BpmProcessDef bpmProcessDef = (BpmProcessDef) processList.get(i);
				Map<String,Object> map = new HashMap<String,Object>();
				map.put("ProcessDefinitionId", bpmProcessDef.getProcessDefId());
				// ProcessDefinitionName holds the process key, and ProcessDefinitionDisplayName
				// holds the process name.
				map.put("ProcessDefinitionName", bpmProcessDef.getProcessKey());
				map.put("ProcessDefinitionDisplayName", bpmProcessDef.getProcessName());
				map.put("ProcessDefinitionDescription", bpmProcessDef.getDescription());
				map.put("ProcessVersion", bpmProcessDef.getProcessVersion());
				map.put("ProcessStatus", bpmProcessDef.getState());
				map.put("xml", bpmProcessDef.getMxgraphXml());

				list.add(map);
			}
			// The mapped rows replace the block's rows, and setBlock puts the block into the
			// returned EiInfo.
			inEiBlock.setRows(list);
			inInfo.setBlock(inEiBlock);

			
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure sets this flag and status -1 instead of throwing, and the result block
			// keeps its previous rows.
			inInfo.set("ProcessReturnValue","ProcessReturnException");
			inInfo.setStatus(-1);
			inInfo.setMsg(e.getMessage());
		}
		// This runs after the try, so the category filter is returned on both success and failure.
		inInfo.set("inqu_status-0-categoryId", categoryId);
		log("调用EWPC10中queryProcess方法结束");
		return inInfo;
	}
	
	/**
	 * Defines five labelled columns. Rows from queryProcess fill no value for "Manage".
	 */
	public EiBlockMeta initResult(){
		EiBlockMeta eiMetadata = new EiBlockMeta();
		EiColumn eiColumn;

		eiColumn = new EiColumn("ProcessDefinitionName");
		eiColumn.setDescName("流程编码");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("ProcessDefinitionDisplayName");
		eiColumn.setDescName("流程名称");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("ProcessStatus");
		eiColumn.setDescName("状态");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("ProcessDefinitionDescription");
		eiColumn.setDescName("描述信息");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("Manage");
		eiColumn.setDescName("编辑");
		eiMetadata.addMeta(eiColumn);

		return eiMetadata;
	}

}
