/*
 * Serves a task query page and bulk delete and close actions on workflow tasks. query normalizes
 * the form filters in inInfo, picks the active or history statement by instStatus, then decorates
 * each returned row with a combined assignee label and a duration. deleteTasks and closeTasks walk
 * the result block rows the client sent, act on each taskId as the logged-in user, and report
 * failures through status -1 on the returned EiInfo.
 */
package com.renrirex.xservices.ew.pt.service;

import com.renrirex.bpm.domain.BpmTaskOpinion;
import com.renrirex.bpm.engine.WorkflowManager;
import com.renrirex.bpm.util.DateFormatUtil;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * 任务查询用例
 */
public class ServiceEWPT10 extends ServiceEPBase {

	/**
	 * 加载页面时调用
	 * 
	 * @param inInfo 传入到后台的EiInfo
	 * @return 返回给前台的EiInfo
	 * */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {

		// Only column metadata is set up here; no rows are loaded until query is called.
		inInfo.addBlock(EiConstant.resultBlock).addBlockMeta(new BpmTaskOpinion().eiMetadata);
		return inInfo;
	}
	@Override
	public EiInfo query(EiInfo inInfo) {
		
		this.log("调用EWPT10中query方法开始");
		EiInfo outInfo = new EiInfo();
		try{
			//form参数转化
			String begTime = inInfo.getCellStr(EiConstant.queryBlock, 0, "begTime");
			String endTime = inInfo.getCellStr(EiConstant.queryBlock, 0, "endTime");
			String instStatus = inInfo.getCellStr(EiConstant.queryBlock, 0, "instStatus");
			String processKeyTextField = inInfo.getCellStr(EiConstant.queryBlock, 0, "processKey_textField");
			// When the text field holds a process key but the processKey cell is blank, the typed
			// value is copied in so it still filters.
			if(StringUtils.isNotBlank(processKeyTextField) && StringUtils.isBlank(inInfo.getCellStr(EiConstant.queryBlock, 0, "processKey")))
				inInfo.set("inqu_status-0-processKey",processKeyTextField);
			// These writes overwrite the query cells in inInfo before it is passed to super.query;
			// blank times are left as they are.
			if(StringUtils.isNotBlank(begTime))
				inInfo.set("inqu_status-0-begTime",DateFormatUtil.formatDatetTime14(DateFormatUtil.parseDateTime(begTime)));
			if(StringUtils.isNotBlank(endTime))
				inInfo.set("inqu_status-0-endTime",DateFormatUtil.formatDatetTime14(DateFormatUtil.parseDateTime(endTime)));
			//后台查询
			if("active".equals(instStatus))
				outInfo = super.query(inInfo,"EWPT00.query");
			else outInfo = super.query(inInfo,"EWPT00.queryFromHistory");
			// Only instStatus "active" uses EWPT00.query; any other value, blank included, uses
			// EWPT00.queryFromHistory. Each row's assigneeId then becomes id and full name joined
			// by a hyphen, e.g. u01 and Admin give u01-Admin.
			for(int i=0;i<outInfo.getBlock(EiConstant.resultBlock).getRowCount();i++){
				outInfo.setCell(EiConstant.resultBlock, i, "assigneeId", outInfo.getCellStr(EiConstant.resultBlock, i, "assigneeId") + "-" + outInfo.getCellStr(EiConstant.resultBlock, i, "assigneeFullname"));
				// Finished tasks get the span from startTime to endTime; unfinished ones use the
				// single-argument dateDiff on startTime alone.
				if(StringUtils.isNotBlank(outInfo.getCellStr(EiConstant.resultBlock, i, "endTime")))
					outInfo.setCell(EiConstant.resultBlock, i, "duration", DateUtils.dateDiff(outInfo.getCellStr(EiConstant.resultBlock, i, "startTime"), outInfo.getCellStr(EiConstant.resultBlock, i, "endTime")));
				else
					outInfo.setCell(EiConstant.resultBlock, i, "duration", DateUtils.dateDiff(outInfo.getCellStr(EiConstant.resultBlock, i, "startTime")));
			}
		}catch(Exception e){
			e.printStackTrace();
			// outInfo may already hold query results when a later row step fails.
			outInfo.setStatus(-1);
			outInfo.setMsg(e.getMessage());
			return outInfo;
		}
		this.log("调用EWPT10中query方法结束");
		return outInfo;
	}
	
	/**
	 * @param inInfo
	 * @return
	 * Description:根据任务Id删除任务
	 */
	public EiInfo deleteTasks(EiInfo inInfo) {
		this.log("调用EWPT10中deleteTasks方法开始");
		try{
			String taskId="";
			// Each row needs a taskId; tasks are deleted one by one as the logged-in user, and an
			// exception stops the loop with earlier rows already deleted.
			for(int i = 0; i < inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++){
				taskId = inInfo.getBlock(EiConstant.resultBlock).getCellStr(i, "taskId");
				WorkflowManager.deleteTask(taskId, UserSession.getLoginName(),"");
			}
			this.log("调用EWPT10中deleteTasks方法结束");
			return inInfo;
		}catch(Exception e){
			e.printStackTrace();
			inInfo.setStatus(-1);
			inInfo.setMsg(e.getMessage());
			return inInfo;
		}
	}
	
	/**
	 * @param inInfo
	 * @return
	 * Description:关闭任务
	 */
	public EiInfo closeTasks(EiInfo inInfo) {
		this.log("调用EWPT10中closeTasks方法开始");
		String operator=UserSession.getLoginName();
		try{
			String taskId="";
			for(int i = 0; i < inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++){
				taskId = inInfo.getBlock(EiConstant.resultBlock).getCellStr(i, "taskId");
				// Closes each task with an empty string, an empty variable map and the session
				// user read once before the loop.
				WorkflowManager.closeTask(taskId, "", new HashMap<String, Object>(), operator);
			}
			this.log("调用EWPT10中closeTasks方法结束");
			return inInfo;
		}catch(Exception e){
			e.printStackTrace();
			inInfo.setStatus(-1);
			inInfo.setMsg(e.getMessage());
			return inInfo;
		}
	}
}
