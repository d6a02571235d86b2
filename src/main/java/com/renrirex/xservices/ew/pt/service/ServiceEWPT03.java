/*
 * Pages workflow records through the EWPT03.query statement and lets the caller re-invoke
 * service-task jobs. Filters come from flat inqu_status-0-* keys and paging from the result
 * block's attributes. The page rows and a total count go back in that result block, while reInvoke
 * sends each row's jobId to WorkflowManager.
 */
package com.renrirex.xservices.ew.pt.service;

import com.renrirex.bpm.engine.WorkflowManager;
import com.renrirex.bpm.util.DateFormatUtil;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;
import com.renrirex.xservices.ew.pt.domain.EWPT03;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**     
 * Description:任务管理用例
 *
 */
public class ServiceEWPT03 extends ServiceEPBase{

	/**
	 * First load runs the same query, so the page opens on the first page with the default paging.
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		
		return query(inInfo);
	}
	
	@Override
	public EiInfo query(EiInfo inInfo) {
		String processInstanceId = (String) inInfo.get("inqu_status-0-processInstanceId");
		String processKey = (String) inInfo.get("inqu_status-0-processKey");
		String processName = (String) inInfo.get("inqu_status-0-processName");
		String state = (String) inInfo.get("inqu_status-0-state");
		String startTime = (String) inInfo.get("inqu_status-0-startTime");
		String endTime = (String) inInfo.get("inqu_status-0-endTime");
		try {
			int offset = 0; // 记录开始的位置
			int limit = 10; // 每页显示的记录数
			EiBlock inEiBlock = inInfo.getBlock("result");
			if (inEiBlock != null) {
				// Attributes sent by the client replace both defaults; e.g. offset "20" with limit
				// "10" fetches the third page of ten rows.
				Map map = inEiBlock.getAttr();
				if (map != null) {
					offset = Integer.parseInt(map.get("offset").toString());
					limit = Integer.parseInt(map.get("limit").toString());
				}
			} else {
				// A fresh block needs the EWPT03 column metadata so the client can render the
				// rows.
				inEiBlock = new EiBlock("result");
				inEiBlock.addBlockMeta(new EWPT03().eiMetadata);
			}

			Map<String, Object> parameter = new HashMap<String, Object>();
			// Blank or missing times pass through unchanged; others are parsed and rewritten with
			// formatDatetTime14 before they are used as filters.
			if (startTime!=null && !"".equals(startTime)) {
				Date gd = DateFormatUtil.parseDateTime(startTime);
				startTime = DateFormatUtil.formatDatetTime14(gd);
			}
			if (endTime!=null && !"".equals(endTime)) {
				Date ed = DateFormatUtil.parseDateTime(endTime);
				endTime = DateFormatUtil.formatDatetTime14(ed);
			}
			parameter.put("processInstanceId", processInstanceId);
			parameter.put("processKey", processKey);
			parameter.put("processName", processName);
			parameter.put("state", state);
			parameter.put("startTime", startTime);
			parameter.put("endTime", endTime);
			List userList = dao.query("EWPT03.query", parameter, offset, limit);
			// Uses the same statement and filters without paging, giving the total that drives the
			// pager.
			int count = dao.count("EWPT03.query", parameter);
			List list = new ArrayList();
			for (int i = 0; i < userList.size(); i++) {
				EWPT03 ewpt03 = (EWPT03) userList.get(i);
				list.add(ewpt03);
			}
			inEiBlock.setRows(list);
			// Keeps any paging attributes the client sent and only adds or replaces count.
			if (inEiBlock.getAttr() == null) {
				Map map = new HashMap();
				map.put("count", count);
				inEiBlock.setAttr(map);
			} else {
				inEiBlock.getAttr().put("count", count);
			}
			inInfo.setBlock(inEiBlock);
		} catch (Exception e) {
			e.printStackTrace();
			inInfo.set("ProcessReturnValue", "ProcessReturnException");
			inInfo.setStatus(-1);
			inInfo.setMsg(e.getMessage());
		}
		return inInfo;
	}
	
	public EiInfo reInvoke(EiInfo inInfo) {
		// There is no catch here, so a failing jobId ends the loop and the exception propagates,
		// leaving jobs in earlier rows already invoked.
		for(int i=0;i<inInfo.getBlock(EiConstant.resultBlock).getRowCount();i++){
			String jobId = inInfo.getBlock(EiConstant.resultBlock).getRow(i).get("jobId").toString();
	        WorkflowManager.invokeServiceTask(jobId);
		}
		return inInfo;
	}

}
