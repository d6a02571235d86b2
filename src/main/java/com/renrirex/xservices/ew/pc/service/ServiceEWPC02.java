/*
 * Serves the completed-task list for the logged-in user. query rewrites the date filters, pins
 * completerId to the login name and state to completed, picks the statement from instStatus and
 * fills a duration cell on each result row. Any exception becomes status -1 with its message.
 */
package com.renrirex.xservices.ew.pc.service;

import com.renrirex.bpm.domain.BpmTaskOpinion;
import com.renrirex.bpm.util.DateFormatUtil;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;

import org.apache.commons.lang3.StringUtils;

/**
 * 已办事宜
 *
 */
public class ServiceEWPC02 extends ServiceEPBase{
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
	 * 已办事宜查询
	 */
	@Override
	public EiInfo query(EiInfo inInfo) {
		this.log("调用EWPC02中query方法开始");
		EiInfo outInfo = new EiInfo();
		try{
		String begTime = inInfo.getCellStr(EiConstant.queryBlock,0,"begTime");
		String endTime = inInfo.getCellStr(EiConstant.queryBlock,0,"endTime");
		String instStatus = inInfo.getCellStr(EiConstant.queryBlock,0,"instStatus");
		if(StringUtils.isNotBlank(begTime)){
			inInfo.set("inqu_status-0-begTime", DateFormatUtil.formatDatetTime14(DateFormatUtil.parseDateTime(begTime)));
		}
		if(StringUtils.isNotBlank(endTime)){
			inInfo.set("inqu_status-0-endTime", DateFormatUtil.formatDatetTime14(DateFormatUtil.parseDateTime(endTime)));
		}
		inInfo.set("inqu_status-0-completerId", String.valueOf(UserSession.getLoginName()));
		inInfo.set("inqu_status-0-state", "completed");//记录表查询已办完成
		// Only the exact value active reads EWPT00.query; a blank, null or any other value reads
		// EWPT00.queryFromHistory.
		if("active".equals(instStatus)){
			outInfo = super.query(inInfo, "EWPT00.query");
		}
		else{
			outInfo = super.query(inInfo, "EWPT00.queryFromHistory");
		}
		//处理历时（天）
		for (int i=0;i<outInfo.getBlock(EiConstant.resultBlock).getRowCount();i++){
	    	// Unlike the to-do list, every row here uses the two-argument dateDiff with both start
	    	// and end times, because the filter asks for completed tasks.
	    	outInfo.setCell(EiConstant.resultBlock,i,"duration", DateUtils.dateDiff(outInfo.getCellStr(EiConstant.resultBlock,i,"startTime"),
	    			outInfo.getCellStr(EiConstant.resultBlock,i,"endTime")));
	     }
		}catch(Exception e){
			e.printStackTrace();
		outInfo.setStatus(-1);
		outInfo.setMsg(e.getMessage());
		return outInfo;
		}
		this.log("调用EWPC02中query方法结束");
		return outInfo;
	}
}
