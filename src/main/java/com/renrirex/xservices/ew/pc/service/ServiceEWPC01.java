/*
 * Serves the to-do list of workflow tasks for the logged-in user. query rewrites the date filters,
 * pins the assignee to the login name and the state to open, runs the EWPT00.query statement and
 * fills a duration cell on every result row. reAssignTasks and handleTasks both walk the task ids
 * in the result block. The first hands each task to another user through WorkflowManager. The
 * second submits each task unless its opinion record marks it as a collaborator task. query and
 * handleTasks turn exceptions into status -1 with the exception message, while reAssignTasks lets
 * them propagate.
 */
package com.renrirex.xservices.ew.pc.service;

import com.renrirex.bpm.domain.BpmTaskOpinion;
import com.renrirex.bpm.engine.BpmException;
import com.renrirex.bpm.engine.BpmServiceFactory;
import com.renrirex.bpm.engine.WorkflowManager;
import com.renrirex.bpm.manager.BpmTaskOpinionManager;
import com.renrirex.bpm.util.DateFormatUtil;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;

import org.apache.commons.lang3.StringUtils;

/**
 * 待办事宜
 *
 */
public class ServiceEWPC01 extends ServiceEPBase{
	/**
	 * 初始化
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		// 新增grid的block
		inInfo.addBlock(EiConstant.resultBlock).addBlockMeta(new BpmTaskOpinion().eiMetadata);
		return inInfo;
	}
	/**
	 * 列表查询
	 */
	@Override
	public EiInfo query(EiInfo inInfo) {
		this.log("调用EWPC01中query方法开始");
		EiInfo outInfo = new EiInfo();
		try{
		String begTime = inInfo.getCellStr(EiConstant.queryBlock,0,"begTime");
		String endTime = inInfo.getCellStr(EiConstant.queryBlock,0,"endTime");
		if(StringUtils.isNotBlank(begTime)){
			// The filter date is parsed and written back through formatDatetTime14 under the
			// inqu_status-0-begTime key, so the statement gets that format whatever the screen
			// sent; a blank value is left as it is.
			inInfo.set("inqu_status-0-begTime", DateFormatUtil.formatDatetTime14(DateFormatUtil.parseDateTime(begTime)));
		}
		if(StringUtils.isNotBlank(endTime)){
			inInfo.set("inqu_status-0-endTime", DateFormatUtil.formatDatetTime14(DateFormatUtil.parseDateTime(endTime)));
		}
		// Assignee and state are overwritten here, so a caller cannot list another user's tasks or
		// tasks that are not open.
		inInfo.set("inqu_status-0-assigneeId", String.valueOf(UserSession.getLoginName()));
		inInfo.set("inqu_status-0-state", "open");//只查询未完成的任务
		outInfo = super.query(inInfo, "EWPT00.query");
		//处理历时（天）
		for (int i=0;i<outInfo.getBlock(EiConstant.resultBlock).getRowCount();i++){
			// Rows with an end time get the span from start to end; rows without one call the
			// one-argument dateDiff with the start time alone.
			if (StringUtils.isNotBlank(outInfo.getCellStr(EiConstant.resultBlock,i,"endTime"))){
		    	outInfo.setCell(EiConstant.resultBlock,i,"duration", DateUtils.dateDiff(outInfo.getCellStr(EiConstant.resultBlock,i,"startTime"),
		    			outInfo.getCellStr(EiConstant.resultBlock,i,"endTime")));
			}else{
				outInfo.setCell(EiConstant.resultBlock,i,"duration", DateUtils.dateDiff(outInfo.getCellStr(EiConstant.resultBlock,i,"startTime")));
			}
	    }
		}catch(Exception e){
			// On failure the returned outInfo carries status -1 and the exception message, and the
			// closing log line is skipped.
			e.printStackTrace();
		outInfo.setStatus(-1);
		outInfo.setMsg(e.getMessage());
		return outInfo;
		}
		this.log("调用EWPC01中query方法结束");
		return outInfo;
	}
	
	/**
	 * 任务转交功能
	 */
	public EiInfo reAssignTasks(EiInfo inInfo) {
		this.log("调用EWPC01中reAssignTasks方法开始");
		String userId = inInfo.getString("userId");// 移交的对象工号
		// 自己不能移交给自己
		if (userId.equals(UserSession.getLoginName())) {
			throw new BpmException("任务不能转派给自己!");
		}
		String comment = inInfo.getString("comment");	
		for(int i=0;i<inInfo.getBlock(EiConstant.resultBlock).getRowCount();i++){
			String taskId = inInfo.getBlock(EiConstant.resultBlock).getCellStr(i, "taskId");// 任务Id
			// Each task is reassigned from the current login name to userId with one shared
			// comment; a failure on one row ends the loop after earlier rows were already passed
			// to reassignTask.
			WorkflowManager.reassignTask(UserSession.getLoginName(), taskId,
					userId, comment);
		}
		this.log("调用EWPC01中reAssignTasks方法结束");
		return inInfo;
	}

	public EiInfo handleTasks(EiInfo inInfo) {
		this.log("调用EWPC01中handleTasks方法开始");
		try{
		String comment = inInfo.getString("handlecomment");// 意见
		String userId = UserSession.getLoginName();
		BpmTaskOpinionManager mgr = BpmServiceFactory.getBpmTaskOpinionManager();
		for(int i=0;i<inInfo.getBlock(EiConstant.resultBlock).getRowCount();i++){
			String taskId = inInfo.getBlock(EiConstant.resultBlock).getCellStr(i, "taskId");// 任务Id
			BpmTaskOpinion bpmTaskOpinion = mgr.getBpmTaskOpinionByTaskId(taskId);
			// Tasks whose opinion type is collaborator are skipped without notice, and the others
			// are submitted by the login user with the shared handlecomment.
			if(!"collaborator".equals(bpmTaskOpinion.getTaskType())){
					WorkflowManager.submit(taskId, userId, null, comment, null, null, null);
			}
		}
		}catch(Exception e){
			e.printStackTrace();
			inInfo.setStatus(-1);
			inInfo.setMsg(e.getMessage());
			return inInfo;
		}
		this.log("调用EWPC01中handleTasks方法结束");
		return inInfo;
	}
}
