/*
 * Lists process instances tied to the logged-in user as a paged grid. query reads the search
 * fields from block inqu_status, rewrites the time bounds, takes paging from the result block and
 * hands off to queryProcessInstanceInCharge. That method runs EWPI00.myAttend and fills a block
 * built by initProcessInstanceBlock. A date parse failure or a query failure gives a fresh EiInfo
 * with status -1 and a failure message instead of an exception. initLoad runs query, so the first
 * page uses offset 0 and limit 10 unless a result block arrives.
 */
package com.renrirex.xservices.ew.pd.service;

import com.renrirex.bpm.domain.BpmProcessInstance;
import com.renrirex.bpm.util.DateFormatUtil;
import com.renrirex.bpm.util.StringUtil;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEWPD03 extends ServiceEPBase {
	//日志对象
	private static final Logger logger = LoggerFactory.getLogger(ServiceEWPD03.class);
	
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return query(inInfo);
	}
	
	@Override
	public EiInfo query(EiInfo inInfo) {
		this.log("调用EWPD03中query方法开始");
		// Empty strings become null so the query treats the field as no filter. instStatus gets no
		// such treatment and is passed on as received.
		String sequenceId = (String) inInfo.get("inqu_status-0-sequenceId");
		if ("".equals(sequenceId)) sequenceId=null;
		String instSubject = (String) inInfo.get("inqu_status-0-instSubject");
		if ("".equals(instSubject)) instSubject=null;
		String processDefName = (String) inInfo.get("inqu_status-0-processDefName");
		if ("".equals(processDefName)) processDefName=null;
		String instStatus = (String) inInfo.get("inqu_status-0-instStatus");
		String begTime = (String) inInfo.get("inqu_status-0-begTime");
		String endTime = (String) inInfo.get("inqu_status-0-endTime");
		// A non-empty begin time is parsed with parseDateTime and rewritten with formatDatetTime14
		// before it reaches the query. A parse failure returns status -1 at once.
		if(begTime!=null && !"".equals(begTime)){
			Date gd =null;
			try {
				gd = DateFormatUtil.parseDateTime(begTime);
			} catch (ParseException e) {
				logger.error(e.getMessage());
				EiInfo outInfo = new EiInfo();
				outInfo.setStatus(-1);
				outInfo.addMsg("查询流程实例失败!");
				return outInfo;
			}
			begTime= DateFormatUtil.formatDatetTime14(gd);
		}
		if(endTime!=null && !"".equals(endTime)){
			Date ed= null;
			try {
				ed = DateFormatUtil.parseDateTime(endTime);
			} catch (ParseException e) {
				logger.error(e.getMessage());
				EiInfo outInfo = new EiInfo();
				outInfo.setStatus(-1);
				outInfo.addMsg("查询流程实例失败!");
				return outInfo;
			}
			endTime = DateFormatUtil.formatDatetTime14(ed);
		}
		// Empty bounds become null here, so queryProcessInstanceInCharge leaves them out of the
		// parameter map.
		if ("".equals(begTime)) begTime=null;
		if ("".equals(endTime)) endTime=null;
		// These defaults apply only when no result block arrives. When one does, its offset and
		// limit attributes must both be present and numeric, or parseInt throws outside the try
		// below.
		int offset = 0;
		int limit = 10;
		EiBlock inEiBlock = inInfo.getBlock("result");
		if (inEiBlock != null) {
			Map map = inEiBlock.getAttr();
			offset = Integer.parseInt(map.get("offset").toString());//偏移属性用户显示当前页是第几页
			limit = Integer.parseInt(map.get("limit").toString());//限制属性标识每页要显示的记录数目
		}
		// Any exception from the query is logged and turned into a status -1 response, so the
		// caller gets an EiInfo rather than an exception.
		try{
			EiInfo outInfo = queryProcessInstanceInCharge(sequenceId,processDefName, instStatus, instSubject, begTime, 
					endTime, offset, limit);
			this.log("调用EWPD03中query方法结束");
			return outInfo;
		}catch(Exception e){
			logger.error(e.getMessage());
			EiInfo outInfo = new EiInfo();
			outInfo.setStatus(-1);
			outInfo.addMsg("查询流程实例失败!");
			return outInfo;
		}
	
		
		
	}
	/**
	 * Restricts EWPI00.myAttend to the current login name and fetches one page plus the total
	 * count with the same parameters. Each instance is written into row i of the result block.
	 * Count, offset and limit go onto the block as attributes so the grid can page.
	 */
	private EiInfo queryProcessInstanceInCharge(String sequenceId, String processDefName,
			String instStatus, String instSubject,String begTime,
			String endTime, int offset,int limit) throws Exception {
		this.log("调用EWPD03中queryProcessInstanceInCharge方法开始");
		EiBlock eiBlock = initProcessInstanceBlock();
		String sqlId="EWPI00.myAttend";//sql语句(id),提交查询的条件
		Map<String,Object> parameters  = new HashMap<String,Object>();
		parameters.put("processDefName", processDefName);
		parameters.put("sequenceId", sequenceId);
		parameters.put("instStatus", instStatus);
		parameters.put("instSubject", instSubject);
		String userId = UserSession.getLoginName();
		parameters.put("userId", userId);
		// Time bounds are added only when non-null, so the map lacks those keys rather than
		// holding null values.
		if(begTime!=null){
			parameters.put("begTime", begTime);
		}
		if(endTime!=null){
			parameters.put("endTime", endTime);
		}
		List<BpmProcessInstance> processInstanceList = dao.query(sqlId,parameters,offset,limit);
		int count = dao.count(sqlId, parameters);
		for (int i = 0; i < processInstanceList.size(); i++) {
			BpmProcessInstance proIns = processInstanceList.get(i);
			eiBlock.setCell(i, "processInstanceId", proIns.getProcessInstanceId());
			eiBlock.setCell(i, "sequenceId", proIns.getSequenceId());
			eiBlock.setCell(i, "processDefKey", proIns.getProcessDefKey());
			eiBlock.setCell(i, "processDefName", proIns.getProcessDefName());
			String processVersion = proIns.getProcessVersion();
			// The version is shown with a V prefix, so 3 becomes V3. The cell is left unset when
			// the version is null.
			if (processVersion != null)
				eiBlock.setCell(i, "processVersion", "V"+processVersion);
			// The starter cell joins the starter id and name with a hyphen, for example id-name.
			eiBlock.setCell(i, "starter", proIns.getStarter()+"-"+proIns.getStarterName());
			String starttime="";
			String endtime="";
			// Stored start and end times are parsed with parseDateTime14 and shown through
			// DateFormatUtil.format. A blank value leaves an empty string in the cell.
			if(proIns.getStartTime().trim().length()>0){
				Date st =DateFormatUtil.parseDateTime14(proIns.getStartTime());
				starttime=	DateFormatUtil.format(st);
			}
			if(proIns.getEndTime().trim().length()>0){
				Date et =DateFormatUtil.parseDateTime14(proIns.getEndTime());
				endtime=	DateFormatUtil.format(et);
			}
			String duration ="";
			// A finished instance gets the duration between start and end. Without an end time,
			// the single-argument dateDiff is applied to the start time alone.
			if(StringUtil.isNotEmpty(proIns.getEndTime())){
				duration = DateUtils.dateDiff(proIns.getStartTime(), proIns.getEndTime());
			} else {
				duration = DateUtils.dateDiff(proIns.getStartTime());
			}
			eiBlock.setCell(i, "startTime", starttime);
			eiBlock.setCell(i, "endTime", endtime);
			eiBlock.setCell(i, "duration",duration);
			eiBlock.setCell(i, "instStatus", proIns.getInstStatus());
			eiBlock.setCell(i, "instSubject", proIns.getInstSubject());
		}
		eiBlock.set("count", count);
		eiBlock.set("offset", offset);
		eiBlock.set("limit", limit);
		EiInfo outInfo = new EiInfo();
		outInfo.addBlock(eiBlock);
		this.log("调用EWPD03中queryProcessInstanceInCharge方法结束");
		return  outInfo;
		
	}
	/**
	 * Builds the empty result block with eleven columns and their display names.
	 * queryProcessInstanceInCharge fills cells by these column names, so renaming a column here
	 * means renaming it there too.
	 */
	private EiBlock initProcessInstanceBlock() {
		EiBlock eiBlock = new EiBlock("result");
		EiColumn eicol1 = new EiColumn("processInstanceId");
		eicol1.setDescName("流程实例ID");
		EiColumn eicol2 = new EiColumn("processDefKey");
		eicol2.setDescName("流程编码");
		
		EiColumn eicol3 = new EiColumn("processDefName");
		eicol3.setDescName("流程名称");
		
		EiColumn eicol4 = new EiColumn("starter");
		eicol4.setDescName("流程启动者");
		
		EiColumn eicol5 = new EiColumn("startTime");
		eicol5.setDescName("开始时间");
		
		EiColumn eicol6 = new EiColumn("endTime");
		eicol6.setDescName("结束时间");
		
		EiColumn eicol7 = new EiColumn("duration");
		eicol7.setDescName("持续时间");
		
		EiColumn eicol8 = new EiColumn("instStatus");
		eicol8.setDescName("流程状态");
		
		EiColumn eicol9 = new EiColumn("instSubject");
		eicol9.setDescName("描述信息");
		
		EiColumn eicol10 = new EiColumn("processVersion");
		eicol10.setDescName("流程版本");
		
		EiColumn eicol11 = new EiColumn("sequenceId");
		eicol11.setDescName("流程实例编号");
		
		eiBlock.addMeta(eicol1);
		eiBlock.addMeta(eicol2);
		eiBlock.addMeta(eicol3);
		eiBlock.addMeta(eicol4);
		eiBlock.addMeta(eicol5);
		eiBlock.addMeta(eicol6);
		eiBlock.addMeta(eicol7);
		eiBlock.addMeta(eicol8);
		eiBlock.addMeta(eicol9);
		eiBlock.addMeta(eicol10);
		eiBlock.addMeta(eicol11);
		return eiBlock;
	}
}
