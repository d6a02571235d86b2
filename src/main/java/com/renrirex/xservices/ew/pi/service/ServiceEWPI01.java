/*
 * Serves the detail view of one process instance. initLoad sends empty taskOpinion and proVariable
 * blocks that carry only column metadata, and the query methods fill them. queryProcessRun
 * flattens one instance record into attributes. queryTaskOpinion lists task opinions from runtime
 * or history depending on the instance's end time, and queryProVariable pages through the
 * instance's historic variables. querySecrecy looks up a node's secrecy in the instance's process
 * definition. The class has no fields, so calls can come in any order.
 */
package com.renrirex.xservices.ew.pi.service;

import com.renrirex.bpm.domain.BpmProcessInstance;
import com.renrirex.bpm.domain.BpmTaskOpinion;
import com.renrirex.bpm.engine.BpmServiceFactory;
import com.renrirex.bpm.engine.WorkflowManager;
import com.renrirex.bpm.manager.TaskManager;
import com.renrirex.bpm.mxGraph.model.Manual;
import com.renrirex.bpm.util.DateFormatUtil;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;
import com.renrirex.iplat4j.core.util.DateUtils;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.activiti.engine.history.HistoricActivityInstance;
import org.activiti.engine.history.HistoricVariableInstance;
import org.activiti.engine.impl.persistence.entity.HistoricVariableInstanceEntity;
import org.apache.commons.lang3.StringUtils;

public class ServiceEWPI01 extends ServiceEPBase{

	/**
	 * 初始化数据
	 */
	public EiInfo initLoad(EiInfo inInfo){
		// Both blocks are sent with metadata and no rows.
		inInfo.addBlock("taskOpinion").addBlockMeta(new BpmTaskOpinion().eiMetadata);//任务意见
		inInfo.addBlock("proVariable").addBlockMeta(initProVariable());
		return inInfo;
	}
	
	/**
	 * 根据流程实例ID获取流程实例信息
	 * @param inInfo
	 * @return
	 * @throws ParseException 
	 */
	public EiInfo queryProcessRun(EiInfo inInfo) throws ParseException{
		log( "调用EWPI01中queryProcessRun方法开始" );
		String processInstanceId = (String) inInfo.get("processInstanceId");
		String instActivity = (String)inInfo.get("instActivity");
		Map<String,Object> paramMap = new HashMap<String,Object>();
		paramMap.put("processInstanceId",processInstanceId);
		// A value whose text contains "null", such as the string "null" sent for an unset field,
		// is treated as absent, so no instActivity filter is added.
		if(instActivity!=null&&!instActivity.contains("null")){
			paramMap.put("instActivity",instActivity);
		}
		// The manager's result list is read at index 0 and only that first entry is used; nothing
		// here catches the exception get(0) raises on an empty list.
		BpmProcessInstance process = (BpmProcessInstance) BpmServiceFactory.getBpmProcessInstanceManager().getProcessInstancesFromRunAndHistory(paramMap).get(0);
		
		EiInfo outInfo = new EiInfo();
		outInfo.set("sequenceId", process.getSequenceId());//委托ID
		outInfo.set("instSubject", process.getInstSubject());//任务名称
		outInfo.set("processInstanceId", process.getProcessInstanceId());//流程实例ID
		outInfo.set("processDefId", process.getProcessDefId());//流程定义ID
		outInfo.set("processDefKey", process.getProcessDefKey());//流程业务标识
		outInfo.set("processDefName", process.getProcessDefName());//流程名称
		outInfo.set("form", process.getForm());//表单KEY
		outInfo.set("starter", process.getStarter());//启动者
		outInfo.set("starterName", process.getStarterName());//启动者中文名
		String starttime="";
		// A blank start time yields an empty string; otherwise the stored value is parsed by
		// parseDateTime14 and re-rendered with DateFormatUtil.format.
		if(process.getStartTime().trim().length()>0){
			Date st=DateFormatUtil.parseDateTime14(process.getStartTime());
			starttime=DateFormatUtil.format(st);
		}
		outInfo.set("startTime", starttime);//启动时间
		String instStatus=process.getInstStatus();//流程状态
		// The states active, suspend and finish are replaced by display labels; any other value
		// passes through unchanged.
		if(instStatus.equals("active")){
			instStatus="活动";
		}
		if(instStatus.equals("suspend")){
			instStatus="挂起";
		}
		if(instStatus.equals("finish")){
			instStatus="结束";
		}
		outInfo.set("instStatus", instStatus);
		outInfo.set("actInstanceId", process.getActInstanceId());//活动实例ID
		outInfo.set("actProcessDefId", process.getActProcessDefId());//活动流程定义ID(流程定义共有信息)
		outInfo.set("businessKey", process.getBusinessKey());//业务键
		outInfo.set("processVersion", process.getProcessVersion());//流程版本
		log( "调用EWPI01中queryProcessRun方法结束" );
		return outInfo;
	}

	/**
	 * 查询任务意见
	 * @param inInfo
	 * @return
	 */
	public EiInfo queryTaskOpinion(EiInfo inInfo) {
		log( "调用EWPI01中queryTaskOpinion方法开始" );
		EiInfo outInfo=new EiInfo();
		try {
			String processInstanceId=inInfo.getCellStr(EiConstant.queryBlock,0, "processInstanceId");
			BpmProcessInstance processInstance=BpmServiceFactory.getBpmProcessInstanceManager().getProcessInstance(processInstanceId);
			// Writes taskState=closed into the inqu_status block of the input, so it goes to the
			// query as a condition alongside processInstanceId.
			inInfo.set("inqu_status-0-taskState", "closed");
			// A non-blank end time selects EWPT00.queryFromHistory, otherwise
			// EWPT00.queryFromRuntime; both fill the taskOpinion block with BpmTaskOpinion
			// columns.
			if (StringUtils.isNotBlank(processInstance.getEndTime())) {
				outInfo=super.query(inInfo,"EWPT00.queryFromHistory",new BpmTaskOpinion(),false,new BpmTaskOpinion().eiMetadata,EiConstant.queryBlock,"taskOpinion","taskOpinion");
			}else {
				outInfo=super.query(inInfo,"EWPT00.queryFromRuntime",new BpmTaskOpinion(),false,new BpmTaskOpinion().eiMetadata,EiConstant.queryBlock,"taskOpinion","taskOpinion");
			}
			
			// Each person column becomes id-name when its id is non-blank, e.g. consigneeId u01
			// with consigneeFullname Name becomes u01-Name; rows without an id keep the bare name.
			for (int i = 0; i < outInfo.getBlock("taskOpinion").getRowCount(); i++) {
				if (StringUtils.isNotBlank(outInfo.getCellStr("taskOpinion", i, "consigneeId"))) {
					outInfo.setCell("taskOpinion", i, "consigneeFullname", outInfo.getCellStr("taskOpinion", i, "consigneeId")+"-"+outInfo.getCellStr("taskOpinion", i, "consigneeFullname"));
				}
				if (StringUtils.isNotBlank(outInfo.getCellStr("taskOpinion", i, "assigneeId"))) {
					outInfo.setCell("taskOpinion", i, "assigneeFullname", outInfo.getCellStr("taskOpinion", i, "assigneeId")+"-"+outInfo.getCellStr("taskOpinion", i, "assigneeFullname"));
				}
				if (StringUtils.isNotBlank(outInfo.getCellStr("taskOpinion", i, "completerId"))) {
					outInfo.setCell("taskOpinion", i, "completerFullname", outInfo.getCellStr("taskOpinion", i, "completerId")+"-"+outInfo.getCellStr("taskOpinion", i, "completerFullname"));
				}
				// Rows with an end time get the span from startTime to endTime; otherwise the
				// one-argument dateDiff is given startTime alone.
				if (StringUtils.isNotBlank(outInfo.getCellStr("taskOpinion", i, "endTime"))) {
					outInfo.setCell("taskOpinion", i, "duration", DateUtils.dateDiff(outInfo.getCellStr("taskOpinion", i, "startTime"), outInfo.getCellStr("taskOpinion", i, "endTime")));
				}else {
					outInfo.setCell("taskOpinion", i, "duration", DateUtils.dateDiff(outInfo.getCellStr("taskOpinion", i, "startTime")));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			outInfo.setStatus(-1);
			outInfo.setMsg(e.getMessage());
			return outInfo;
		}
		log( "调用EWPI01中queryTaskOpinion方法结束" );
		return outInfo;
	}
	/**
	 * 查询流程变量
	 * @param inInfo
	 * @return
	 */
	public EiInfo queryProVariable(EiInfo inInfo){
		log( "调用EWPI01中queryProVariable方法开始" );
		EiInfo outInfo = new EiInfo() ;
		EiBlock eiBlock = null;
		int offset = 0;
		int limit = 10;
		// With no proVariable block in the request, a new one is built with five columns and the
		// defaults offset 0 and limit 10. Otherwise paging comes from the block's offset and limit
		// attributes, which must be present because they are unboxed to int.
		if(inInfo.getBlock("proVariable")==null){
			eiBlock = new EiBlock("proVariable");
			EiColumn eicol1 = new EiColumn("key");
			eicol1.setDescName("名称");
			EiColumn eicol2 = new EiColumn("type");
			eicol2.setDescName("类别");
			EiColumn eicol3 = new EiColumn("value");
			eicol3.setDescName("值");
			EiColumn eicol4 = new EiColumn("activityName");
			eicol4.setDescName("活动名称");
			EiColumn eicol5 = new EiColumn("executionId");
			eicol5.setDescName("执行ID");
			eiBlock.addMeta(eicol1);
			eiBlock.addMeta(eicol2);
			eiBlock.addMeta(eicol3);
			eiBlock.addMeta(eicol4);
			eiBlock.addMeta(eicol5);
		}else{
			eiBlock =inInfo.getBlock("proVariable");
			Map map = eiBlock.getAttr();
			offset = (Integer)map.get("offset");
			limit = (Integer) map.get("limit");
		}
		// Rows sent in by the client are dropped so the block holds only the current page.
		eiBlock.getRows().clear();
		String processInstanceId = inInfo.getString("inqu_status-0-processInstanceId");
		try {
			List<HistoricVariableInstance> variableList = WorkflowManager.getVariables(processInstanceId);
			HistoricVariableInstanceEntity variable;
			 int i = 0,cycleFlag=0;
			 // cycleFlag is the exclusive end index, min(offset+limit, size). With 23 variables,
			 // offset 20 and limit 10 it is 23, so items 20 to 22 are written to rows 0 to 2. An
			 // offset at or past the size writes no rows.
			 cycleFlag = limit+offset<variableList.size()?limit+offset:variableList.size() ;
			 TaskManager taskManager = BpmServiceFactory.getTaskManager();
			 String executionId = " ";
			 String activityName = " ";
			 HistoricActivityInstance ht ;
			 for ( int j = offset;j<cycleFlag;j++) {
				 variable = (HistoricVariableInstanceEntity) variableList.get(j);
				 executionId = variable.getExecutionId();
				 activityName = " ";
				 // activityName stays a single space when there is no execution or no historic
				 // activity for it; a null executionId is also shown as a single space.
				 if(executionId!=null){
					 ht = taskManager.getHistoricActivityInstanceByExecutionId(executionId);
					 if(ht!=null){
						 activityName = ht.getActivityName();
					 }
				 }else {
					 executionId =" ";
				}
				eiBlock.setCell(i, "id", variable.getId());
				eiBlock.setCell(i, "key", variable.getVariableName());
				eiBlock.setCell(i, "type", variable.getVariableTypeName());
				eiBlock.setCell(i, "value", variable.getValue());
				eiBlock.setCell(i, "activityName",activityName);
				eiBlock.setCell(i, "executionId", executionId);
				i++ ;
			}
			// count is the total number of variables, not the page size, and isCountFlag marks
			// that a total is supplied.
			eiBlock.set("count", variableList.size()) ;
			eiBlock.set("offset", offset);
			eiBlock.set("limit", limit);
			eiBlock.set(EiConstant.isCountFlag, "true");
			outInfo.addBlock(eiBlock);
		} catch (Exception e) {
			e.printStackTrace();
			outInfo.setStatus(-1);
			outInfo.setMsg(e.getMessage());
		}
		log( "调用EWPI01中queryProVariable方法结束" );
		return outInfo;
	}
	
	/**
	 * 获取流程节点密级
	 * @param inInfo
	 * @return
	 */
	public EiInfo querySecrecy(EiInfo inInfo){
		String nodeKey = inInfo.getString("nodeKey");//当前活动节点
		String processInstanceId = inInfo.getString("processInstanceId");
		// The instance supplies its process definition id, and the node definition for nodeKey is
		// looked up there; the secrecy value is written back onto the incoming EiInfo, which is
		// returned.
		Manual manual = WorkflowManager.getManualActivityDefinition(BpmServiceFactory.getBpmProcessInstanceManager().getProcessInstance(processInstanceId).getProcessDefId(),nodeKey);  //获取流程图节点
		inInfo.set("secrecy", manual.getSecrecy());
		return inInfo;
	}
	
	/**
	 * 初始化流程变量元数据
	 * @return
	 */
	public EiBlockMeta initProVariable(){
		// Holds the same five columns as the fallback block in queryProVariable, plus an id column
		// for the variable's id.
		EiBlockMeta eiMetadata = new EiBlockMeta();
		EiColumn eiColumn = new EiColumn("key");
		eiColumn.setDescName("名称");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("type");
		eiColumn.setDescName("类型");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("value");
		eiColumn.setDescName("值");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("activityName");
		eiColumn.setDescName("活动名称");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("executionId");
		eiColumn.setDescName("执行ID");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("id");
		eiColumn.setDescName("相关数据ID");
		eiMetadata.addMeta(eiColumn);
		return eiMetadata;
	}
}
