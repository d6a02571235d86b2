/*
 * Exposes process-definition operations as service methods that take an EiInfo and return an
 * EiInfo, handing the real work to managers obtained from BpmServiceFactory. The query methods
 * look up definitions by key, either paged or as a count, and report the highest version's id,
 * category and number. The save methods store mxGraph XML and use the status to report whether the
 * result is a draft. Deployment hands BPMN XML to the engine under a name built from the key. Most
 * try-wrapped methods set ProcessReturnValue to ProcessReturnException on failure instead of
 * throwing, while getBPMNXml rethrows as BpmException.
 */
package com.renrirex.xservices.ew.pe.service;

import com.renrirex.bpm.domain.BpmCategory;
import com.renrirex.bpm.domain.BpmProcessDef;
import com.renrirex.bpm.engine.BpmException;
import com.renrirex.bpm.engine.BpmServiceFactory;
import com.renrirex.bpm.manager.BpmProcessDefManager;
import com.renrirex.bpm.util.BpmUtil;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.activiti.engine.repository.Deployment;

public class ServiceEWPE00 extends ServiceEPBase {
	/**
	 * 查询流程
	 */
	public EiInfo queryProcess(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();

		// Tracks the highest-versioned definition seen, but only among the rows of the requested
		// page.
		BpmProcessDef mostRecent = null;

		String processKey = (String) inInfo.get("ProcessName");

		EiBlock eiBlock = inInfo.getBlock("result");

		try {
			Map map = eiBlock.getAttr();
			// offset and limit arrive as strings in the attributes of the caller's "result" block.
			// A missing or non-numeric value throws here, which sets status -1 through the catch.
			int offset = Integer.parseInt((String) map.get("offset"));
			int limit = Integer.parseInt((String) map.get("limit"));

			List<BpmProcessDef> pds = BpmServiceFactory
					.getBpmProcessDefManager().getProcessDefsByProcessDefKey(
							processKey, offset, limit);

			EiBlock block = new EiBlock("result");
			EiColumn colId = new EiColumn("ProcessDefinitionId");
			EiColumn colName = new EiColumn("ProcessDefinitionName");
			EiColumn colDisplayName = new EiColumn(
					"ProcessDefinitionDisplayName");
			EiColumn colDesc = new EiColumn("ProcessDefinitionDescription");
			block.addMeta(colId);
			block.addMeta(colName);
			block.addMeta(colDisplayName);
			block.addMeta(colDesc);
			// count is the total number of definitions for the key, not the page size, so the
			// client can compute how many pages there are.
			if (pds != null)
				block.set("count", BpmServiceFactory.getBpmProcessDefManager()
						.countProcessDef(processKey));
			else
				block.set("count", 0);
			for (int i = 0; i < pds.size(); i++) {
				BpmProcessDef item = pds.get(i);
				// Versions are compared as integers, so "10" beats "9", which a plain string
				// comparison would rank the other way.
				if ((mostRecent == null)
						|| (Integer.parseInt(item.getProcessVersion()) > Integer
								.parseInt(mostRecent.getProcessVersion()))) {
					mostRecent = item;
				}
				Map<String, Object> row = new HashMap<String, Object>();
				row.put("ProcessDefinitionId", item.getProcessDefId());
				row.put("ProcessDefinitionName", item.getProcessKey());
				row.put("ProcessDefinitionDisplayName", item.getProcessName());
				row.put("ProcessDefinitionDescription", item.getDescription());
				block.addRow(row);
				// The category comes from the first row of the page, independently of which row
				// ends up in mostRecent.
				if (i == 0) {
					block.set("mostRecentCategory", item.getCategory().trim());
				}
			}
			// When the page is empty, mostRecentVersion is 0 and mostRecentUuid is left unset.
			if (mostRecent != null) {
				block.set("mostRecentVersion",
						Integer.parseInt(mostRecent.getProcessVersion()));
				block.set("mostRecentUuid", mostRecent.getProcessDefId());
			} else {
				block.set("mostRecentVersion", 0);
			}
			outInfo.setBlock(block);
			outInfo.set("ProcessReturnValue", "ProcessReturnSuccess");
		} catch (Exception e) {
			e.printStackTrace();
			outInfo.setStatus(-1);
			outInfo.set("ProcessReturnValue", "ProcessReturnException");
		}

		return outInfo;
	}

	/**
	 * Writes its results into the incoming EiInfo and returns it, with no try/catch, so manager
	 * exceptions propagate to the caller.
	 */
	public EiInfo queryProcessDefInfo(EiInfo inInfo) {
		String processKey = inInfo.getString("ProcessName");
		BpmProcessDefManager bpdManager = BpmServiceFactory
				.getBpmProcessDefManager();
		int count = bpdManager.countProcessDef(processKey);
		BpmProcessDef mostRecent = null;
		// getMostRecentProcess 对没有流程定义的编码抛出异常，此时 mostRecent 为 null
		if (count > 0) {
			mostRecent = bpdManager.getMostRecentProcess(processKey);
		}
		inInfo.set("count", count);
		if (mostRecent != null) {
			inInfo.set("mostRecentCategory", mostRecent.getCategory().trim());
			// Here the version is stored exactly as returned, whereas queryProcess stores it
			// parsed as an int.
			inInfo.set("mostRecentVersion", mostRecent.getProcessVersion());
			inInfo.set("mostRecentUuid", mostRecent.getProcessDefId());
		} else {

			inInfo.set("mostRecentVersion", 0);
		}
		return inInfo;
	}

	/**
	 * 保存流程定义
	 */
	public EiInfo saveAsNewProcess(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		try {
			String mxGraphDefXML = inInfo.getString("ProcessDefinitionXMLInfo");
			BpmProcessDef bpmProcessDef = BpmServiceFactory
					.getBpmProcessDefManager().saveAsNewProcess(mxGraphDefXML);
			outInfo.set("ProcessReturnValue", "ProcessReturnSuccess");
			outInfo.set("processDefId", bpmProcessDef.getProcessDefId());
			// Status 1 means the saved definition is in state "draft" and 2 means any other state,
			// so callers read the draft flag from the status.
			if ("draft".equals(bpmProcessDef.getState())) {
				outInfo.setStatus(1);
			} else {
				outInfo.setStatus(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			outInfo.setStatus(-1);
			outInfo.set("ProcessReturnValue", "ProcessReturnException");
			outInfo.addMsg(e.getMessage());
		}
		return outInfo;
	}

	/**
	 * There is no try/catch, so a deploy failure propagates. The resource name is the key plus
	 * ".bpmn20.xml", so key "leave" gives "leave.bpmn20.xml".
	 */
	public EiInfo deployNewProcess(EiInfo inInfo) {
		String processKey = inInfo.getString("processKey");
		String processBpmnXml = inInfo.getString("processBpmnXml");

		Deployment deploy = BpmServiceFactory.getProcessDefineManager()
				.deploy(processKey + ".bpmn20.xml", processBpmnXml);
		inInfo.set("deployId", deploy.getId());
		return inInfo;
	}

	/**
	 * 覆盖保存最新版本的流程
	 */
	public EiInfo overriteMostRecentProcess(EiInfo inInfo) {
		String processDefId = (String) inInfo.get("ProcessDefinitionId");
		EiInfo outInfo = new EiInfo();
		try {
			String mxGraphDefXML = (String) inInfo
					.get("ProcessDefinitionXMLInfo");
			// Only the mxGraph XML is passed, so the manager itself decides which definition gets
			// overwritten.
			BpmServiceFactory.getBpmProcessDefManager()
					.overriteMostRecentProcess(mxGraphDefXML);
			outInfo.set("ProcessReturnValue", "ProcessReturnSuccess");
			outInfo.setStatus(1);
		} catch (Exception e) {
			e.printStackTrace();
			outInfo.setStatus(-1);
			outInfo.set("ProcessReturnValue", "ProcessReturnException");
			outInfo.addMsg(e.getMessage());
		}
		return outInfo;
	}

	/**
	 * On failure only the ProcessReturnException marker is set, and the status is left unchanged.
	 */
	public EiInfo loadProcess(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		String processDefId = (String) inInfo.get("ProcessDefinitionId");
		try {
			BpmProcessDef processDef = BpmServiceFactory
					.getBpmProcessDefManager().getProcessDef(processDefId);
			String xmlStr = processDef.getMxgraphXml();
			outInfo.set("ProcessDefinitionXMLInfo", xmlStr);
			outInfo.set("ProcessReturnValue", "ProcessReturnSuccess");
		} catch (Exception e) {
			e.printStackTrace();
			outInfo.set("ProcessReturnValue", "ProcessReturnException");
		}
		return outInfo;
	}

	/**
	 * 获取流程目录的名称
	 */
	public EiInfo getCategoryName(EiInfo info) {
		String categoryId = info.getString("id");
		BpmCategory cat = BpmServiceFactory.getBpmCategoryManager()
				.getCategory(categoryId);
		// An unknown id yields an empty category name rather than null.
		info.set("categoryName", cat == null ? "" : cat.getCategoryName());
		return info;
	}

	public EiInfo getProcessDefXml(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		String processDefId = inInfo.get("processDefId").toString();
		// An empty id skips the lookup and returns a single space as the XML.
		if (!"".equals(processDefId)) {
			BpmProcessDef bpmProcessDef = BpmServiceFactory
					.getBpmProcessDefManager()
					.getProcessDef(processDefId);
			outInfo.set("xml", bpmProcessDef.getMxgraphXml());
		} else {
			outInfo.set("xml", " ");
		}
		return outInfo;
	}

	/**
	 * 验证目前不存在的流程
	 */
	public EiInfo verifyProcessRef(EiInfo inInfo){
		// Replaces processNames in the caller's EiInfo with the keys that have no definition.
		// Input order and duplicates are kept.
		List<String> processDefKeys = (List<String>) inInfo.get("processNames");
		
		List <String> noExistProcesses = new ArrayList<String>();
		BpmProcessDefManager bpdManager = BpmServiceFactory.getBpmProcessDefManager();
		for(String processDefKey : processDefKeys){
			// getMostRecentProcess 对没有流程定义的编码抛出异常，此时 proc 为 null
			BpmProcessDef proc = bpdManager.countProcessDef(processDefKey) > 0 ? bpdManager.getMostRecentProcess(processDefKey) : null;
			if(proc == null)
				noExistProcesses.add(processDefKey);
		}
		inInfo.set("processNames", noExistProcesses);
		return inInfo;
	}
	
	/**
	 * 获取BPMNXml
	 */
	public EiInfo getBPMNXml(EiInfo inInfo) {
		String BPMNXml = null;
		// 获取key
		String Name = inInfo.get("Name").toString();
		// 获取最新版本的BPMNXml
		try {
		// Any failure here, including a key with no definition, surfaces as a BpmException with a
		// fixed message.
		BpmProcessDef bpmProcessDef = BpmServiceFactory.getBpmProcessDefManager().getMostRecentProcess(Name);
		BPMNXml = bpmProcessDef.getBpmnXml();
		inInfo.set("BPMNXml", BPMNXml);
		return inInfo;
		} catch (Exception e) {
			throw new BpmException("无法查看BPMNXMl，该流程定义尚未保存至数据库！");
		}
	}
	
	/**
	 * 得到扩展参与者Xml
	 */
	public EiInfo getParticipantExtend(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		// The XML comes straight from BpmUtil and is passed through without parsing.
		String xml = BpmUtil.getParticipantExtendSetXml();
		outInfo.set("ParticipantExtend", xml);
		return outInfo;
	}
}
