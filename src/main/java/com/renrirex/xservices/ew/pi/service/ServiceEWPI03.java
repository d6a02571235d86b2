/*
 * Lists the tasks of one process instance, one page at a time. initLoad delegates to getTasks,
 * which reads the instance id and node name from the inqu_status block and takes offset and limit
 * from the result block's attributes. It queries one page of task opinions and their total count
 * from runtime or history, depending on whether the instance has an end time. Each opinion becomes
 * a row with a person label, status fields and a duration, and the rows are appended to the result
 * block of the input, which is returned. getUser builds a similar label by asking service EW11 for
 * the task's accepter.
 */
package com.renrirex.xservices.ew.pi.service;

import com.renrirex.bpm.domain.BpmProcessInstance;
import com.renrirex.bpm.domain.BpmTask;
import com.renrirex.bpm.domain.BpmTaskOpinion;
import com.renrirex.bpm.engine.AppContextService;
import com.renrirex.bpm.engine.BpmServiceFactory;
import com.renrirex.bpm.manager.BpmTaskOpinionManager;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;
import com.renrirex.iplat4j.core.service.soa.XLocalManager;
import com.renrirex.iplat4j.core.util.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ServiceEWPI03 extends ServiceEPBase {
	
	/**
	 * 初始化数据
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {

		return getTasks(inInfo);
	}
	
	/*
	 * 获取指定流程实例的任务列表
	 */
	public EiInfo getTasks(EiInfo inInfo) {
		log( "调用EWPI03中getTasks方法开始" );
		String processInstanceId = (String) inInfo.get("inqu_status-0-procInstId");
		
		String name = (String) inInfo.get("inqu_status-0-name");

		//设置返回列表的元数据
		EiBlock inEiBlock = null;
		// A result block sent by the client is reused with its metadata and attributes; otherwise
		// a new one gets the BpmTask column metadata.
		if (inInfo.getBlock("result") != null) {
			inEiBlock = inInfo.getBlock("result");
		} else {
			inEiBlock = new EiBlock("result");
			inEiBlock.setBlockMeta(new BpmTask().eiMetadata);
		}
		
		
		int offset=0;
		int limit = 10;
		   
		Map maps =inEiBlock.getAttr();
		// Existing attributes must hold offset and limit because they are unboxed to int. A block
		// without attributes gets a new map holding the defaults 0 and 10.
		if(maps!=null){
			offset=(Integer)maps.get("offset");
			limit=(Integer)maps.get("limit");
		}else{
			inEiBlock.setAttr(new HashMap<String,Object>());
			inEiBlock.getAttr().put("offset", offset);
			inEiBlock.getAttr().put("limit", limit);
		}
		
		try {
			HashMap<String,Object> params=new HashMap<String, Object>();
			params.put("processInstanceId", processInstanceId);
			// The name field from the query form is passed on as nodeId.
			params.put("nodeId", name);
		
			BpmProcessInstance processInstance=BpmServiceFactory.getBpmProcessInstanceManager().getProcessInstance(processInstanceId);
			List<BpmTaskOpinion> taskList=null;
			BpmTaskOpinionManager bpmTaskOpinionManager=BpmServiceFactory.getBpmTaskOpinionManager();
			int count;
			// A blank end time selects the runtime methods, otherwise history. The page query and
			// the count query get the same params, so count is the total number of matching rows,
			// whatever offset and limit are.
			if (StringUtils.isBlank(processInstance.getEndTime())) {
				taskList=bpmTaskOpinionManager.getBpmTaskOpinionsByParameterFromRun(params, offset, limit);
				count = bpmTaskOpinionManager.countBpmTaskOpinionsFromRun(params);
			}else {
				taskList=bpmTaskOpinionManager.getBpmTaskOpinionsByParameterFromHis(params, offset, limit);
				count = bpmTaskOpinionManager.countBpmTaskOpinionsFromHis(params);
			}
			
			AppContextService appContextService=BpmServiceFactory.getAppContextService();
			for (BpmTaskOpinion bpmTaskOpinion : taskList) {
				Map map = new HashMap();
				// A completed task whose completer differs from its assignee is labelled
				// completerId-name(代：assigneeId-name), e.g. u02-NameB(代：u01-NameA). If the two
				// match, the label is completerId-name only, and tasks in any other state show
				// assigneeId-name.
				if ("completed".equals(bpmTaskOpinion.getState())) {
					if (bpmTaskOpinion.getCompleterId().equals(bpmTaskOpinion.getAssigneeId())) {//办理人等于委托人
						map.put("completer", bpmTaskOpinion.getCompleterId() + "-" + appContextService.getUserNameFromS_XS_12(bpmTaskOpinion.getCompleterId()));
					}else {
						map.put("completer", bpmTaskOpinion.getCompleterId() + "-" + appContextService.getUserNameFromS_XS_12(bpmTaskOpinion.getCompleterId())
						+"(代："+bpmTaskOpinion.getAssigneeId()  + "-" + appContextService.getUserNameFromS_XS_12(bpmTaskOpinion.getAssigneeId())+")");
					}
				}else {
					map.put("completer", bpmTaskOpinion.getAssigneeId() + "-" + appContextService.getUserNameFromS_XS_12(bpmTaskOpinion.getAssigneeId()));
				}
				map.put("taskStatus", bpmTaskOpinion.getState());
				map.put("taskType", bpmTaskOpinion.getTaskType());
				map.put("claimStatus", bpmTaskOpinion.getClaimStatus());
				map.put("formKey", bpmTaskOpinion.getForm());
				map.put("startTime", bpmTaskOpinion.getStartTime());
				map.put("endTime", bpmTaskOpinion.getEndTime());
				String duration="";
				// A date error is caught here, leaving duration empty for that row instead of
				// failing the whole list.
				try {
					if(bpmTaskOpinion.getEndTime()== null || "".equals(bpmTaskOpinion.getEndTime().trim())){
						duration = DateUtils.dateDiff(bpmTaskOpinion.getStartTime());	
					}else{
						duration = DateUtils.dateDiff(bpmTaskOpinion.getStartTime(),
							bpmTaskOpinion.getEndTime());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				map.put("duration", duration);
				map.put("hasAuth",bpmTaskOpinion.getHasAuth());
				
				inEiBlock.addRow(map);
			}
			
			inEiBlock.set("count", count);
			inEiBlock.set("offset", offset);
			inEiBlock.set("limit", limit);
			inInfo.addBlock(inEiBlock);	
		} catch (Exception e) {
			e.printStackTrace();
			inInfo.setStatus(-1);
			inInfo.setMsg(e.getMessage());
		}
		log( "调用EWPI03中getTasks方法结束" );
		return inInfo;	
	}
	
	/**
	 * Calls EW11.getTaskAccepter through XLocalManager with the task's process key, node key,
	 * assignee as delegater, start time, department and role, sending a null department or role as
	 * an empty string. An empty accepter yields assignee-assigneeName; otherwise the label is the
	 * accepter's id and user name, followed by the assignee in a 代： suffix.
	 */
	private String getUser(BpmTask task) {
		log( "调用EWPI03中getUser方法开始" );
		EiInfo eiInfo = new EiInfo();
		eiInfo.set("processKey", task.getProcessKey());
		eiInfo.set("nodeKey", task.getTaskDefKey());
		eiInfo.set("delegater", task.getAssignee());
		eiInfo.set("date", task.getStartTime());
		eiInfo.set("dept", task.getDeptEname() == null ? "" : task.getDeptEname());
		eiInfo.set("role", task.getRoleEname() == null ? "" : task.getRoleEname());
		eiInfo.set(EiConstant.serviceName, "EW11");
		eiInfo.set(EiConstant.methodName, "getTaskAccepter");
		eiInfo = XLocalManager.call(eiInfo);
		if ("".equals(eiInfo.get("accepter"))) {
			log("调用EWPI03中getUser方法结束");
			return task.getAssignee() + "-" + task.getAssigneeName();
		} else {
			log("调用EWPI03中getUser方法结束");
			return eiInfo.get("accepter").toString() + "-" + BpmServiceFactory.getAppContextService().getUserName(eiInfo.get("accepter").toString()) + "（代：" + task.getAssignee() + "-" + task.getAssigneeName() + ")";
		}
	}
	
	

}
