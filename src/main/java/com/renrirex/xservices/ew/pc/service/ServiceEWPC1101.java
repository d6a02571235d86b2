/*
 * Backs the screen that adds delegation records. queryUser and queryProcessDefCode are paged
 * lookups. Each reuses the named block sent by the caller or builds one with two columns, reads
 * offset and limit from the block attributes, fills rows and a count, and sets status 0. save
 * checks the date range and rejects a delegation that EWPC11.validateData already matches. It then
 * inserts one record for scope ALL or one per selected process code. queryUserName returns the
 * display name of the logged-in user.
 */
package com.renrirex.xservices.ew.pc.service;

import com.renrirex.bpm.domain.BpmProcessDef;
import com.renrirex.bpm.engine.BpmException;
import com.renrirex.bpm.engine.BpmServiceFactory;
import com.renrirex.bpm.util.UUIDUtil;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.xservices.ew.pc.domain.EWPC11;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 代理维护【新增】
 *
 */
public class ServiceEWPC1101 extends ServiceEPBase {
	
	/**
	 * 初始化
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return inInfo;
	}
 
	/**
	 * 查询用户
	 */
	public EiInfo queryUser(EiInfo info) {
		this.log("调用EWPC1101中queryUser方法开始");
	    EiBlock eiBlock = info.getBlock("funcgrid");
		String userId = info.getString("inqu_status-0-UserId");
		String userName = info.getString("inqu_status-0-UserName");
		Map map = new HashMap();
		// A call without a funcgrid block gets a new one with UserId and UserName columns, and
		// paging falls back to offset 0 and limit 10. A call that sends the block supplies offset
		// and limit through its attributes.
		if(eiBlock == null){
			eiBlock = new EiBlock("funcgrid");
			EiBlockMeta metas = new EiBlockMeta();
			EiColumn eiColumn = new EiColumn("UserId");
			eiColumn.setFieldLength(255);
			metas.addMeta(eiColumn);
			eiColumn = new EiColumn("UserName");
			eiColumn.setFieldLength(255);
			metas.addMeta(eiColumn);
			eiBlock.addBlockMeta(metas);
		}else{
			map = eiBlock.getAttr();
		}
		int offset = 0;
		int limit = 10;
		if(map.containsKey("offset")){
			offset = Integer.parseInt(map.get("offset").toString()); 
		}
		if(map.containsKey("limit")){
			limit = Integer.parseInt(map.get("limit").toString());
		}
		// map now holds the service result, which is read below under userList and userCount.
		map = BpmServiceFactory.getAppContextService().getUsers(userId, userName,offset,limit);
		
		Map map1 = new HashMap();
		List<Map> list =  (List<Map>)map.get("userList");
		// count is the total reported by the service, not the number of rows written.
		eiBlock.set("count", map.get("userCount"));
		if(list != null){
			// The loop bound is cut to the list size: with limit 10 and 4 users returned, rows 0
			// to 3 are filled. A null list writes no rows, but count is still set.
			if(list.size()<limit){
				limit = list.size();
			}
			for(int i=0;i<limit;i++){
				map1 = list.get(i);
				// Row i of the block takes the i-th user; a user map without loginName or userName
				// throws on toString.
				eiBlock.setCell(i, "UserId", map1.get("loginName").toString());
				eiBlock.setCell(i, "UserName", map1.get("userName").toString());
			}
		}
		info.setStatus(0);
		info.addBlock(eiBlock);
		
		this.log("调用EWPC1101中queryUser方法结束");
		return info;
	}
	
	/**
	 * 保存代理信息
	 */
	public EiInfo save(EiInfo info) {
		this.log("调用EWPC1101中save方法开始");
		//获取前端传过来的数据
		String delegateStartDate = info.getString("delegateStartDate");
		String delegateEndDate = info.getString("delegateEndDate");
		String delegater = info.getString("delegater");
		String accepter = info.getString("accepter");
		String processDefCode = info.getString("processDefCode");
		String remark = info.getString("remark");
		String delegateType = info.getString("delegateType");
		String delegateScopeType = info.getString("delegateScopeType");
		String accepterName = info.getString("accepterName");
		//保存时的校验
		if(!"".equals(delegateEndDate)){ 
		// Both date strings are compared as whole integers. A start greater than the end is
		// rejected, an equal pair passes, and a non-numeric value throws NumberFormatException.
		if(Integer.parseInt(delegateStartDate) - Integer.parseInt(delegateEndDate)>0)
			throw new BpmException("结束时间必须大于开始时间");
		// The end is compared with curDateStr8 the same way, so an end equal to today passes and
		// any smaller value fails.
		if(Integer.parseInt(delegateEndDate) - Integer.parseInt(DateUtils.curDateStr8())<0)
			throw new BpmException("结束时间不能早于今天");
		}
		// The split runs for every scope, so processDefCode is read even when the scope is ALL.
		String [] processDefCodes = processDefCode.split(",");//流程code单独分开
		
		EWPC11  bean = new EWPC11 ();
	    bean.setDelegateStartDate(delegateStartDate);                                                        
	    bean.setDelegateEndDate(delegateEndDate);                                                       
	    bean.setDelegater(delegater);                                                  
	    bean.setAccepter(accepter);                                                    
	    // An empty or null remark is stored as a single space.
	    bean.setRemark(StringUtils.defaultIfEmpty(remark, " "));
	    bean.setDelegateType(delegateType);
	    bean.setDelegateScopeType(delegateScopeType);
	    bean.setAccepterName(accepterName);
	    bean.setDelegaterName(BpmServiceFactory.getAppContextService().getUserNameFromS_XS_12(delegater));
	    //处理重复校验(判断保存时是否存在相同数据)
	    Map<String,Object> param = new HashMap<String,Object>();
		param.put("delegater", delegater);
		param.put("delegateStartDate", delegateStartDate);
		param.put("delegateEndDate", delegateEndDate);
		//当流程选择了类型是“全部”的时候
	    if("ALL".equals(delegateScopeType)){
	    	List<EWPC11> list = super.dao.query("EWPC11.validateData",param);
	    	if(list.size()>0){
	    		throw new BpmException("已经存在重复的代理!");
	    	}else{
	            bean.setProcessDefCode("ALL");
	            bean.setDeputyId(UUIDUtil.genId());
	            bean.setEnableStatus("Running");
		        bean.setRecCreator(String.valueOf(UserSession.getLoginName()));
			    bean.setRecCreateTime(DateUtils.curDateTimeStr14());
        	    super.dao.insert("EWPC11.insert", bean);
	        	}
	    //当流程选择了类型是“自定义选择”的时候
	    }else{//多个流程插入多条数据
	    	// Custom scope also passes the code array to validateData; if any match is found,
	    	// nothing is inserted.
	    	param.put("processDefCodes", processDefCodes);
	    	List<EWPC11> list = super.dao.query("EWPC11.validateData",param);
	    	if(list.size()>0){
	    		throw new BpmException("已经存在重复的代理!");
	    	}else{
	    		// One bean is reused, and each pass overwrites the code and sets a new deputyId
	    		// before the insert. P1,P2 therefore yields two records that differ only in code
	    		// and id.
	    		for(String processKey : processDefCodes){
		            bean.setProcessDefCode(processKey);
		            bean.setDeputyId(UUIDUtil.genId());
		            bean.setEnableStatus("Running");
			        bean.setRecCreator(String.valueOf(UserSession.getLoginName()));
				    bean.setRecCreateTime(DateUtils.curDateTimeStr14());
	        	    super.dao.insert("EWPC11.insert", bean);		            
        	    }
	    	}
	    }
	            
		this.log("调用EWPC1101中save方法结束");
		return info;
	}
	
	/**
	 * 查询流程(只获取最新版本流程的KEY)
	 */
	public EiInfo queryProcessDefCode(EiInfo info) {
		this.log("调用EWPC1101中queryProcessDefCode方法开始");
		EiBlock eiBlock = info.getBlock("processDefCode");
		String processDefCode = info.getString("inqu_status-0-processDefCode");
		String processDefName = info.getString("inqu_status-0-processDefName");
		Map map = new HashMap();
		if(eiBlock == null){
			eiBlock = new EiBlock("processDefCode");
			eiBlock.addBlockMeta(initMetaData());
		}else{
			map = eiBlock.getAttr();
		}
		int offset = 0;
		int limit = 10;
		if(map.containsKey("offset")){
			offset = Integer.parseInt(map.get("offset").toString()); 
		}
		if(map.containsKey("limit")){
			limit = Integer.parseInt(map.get("limit").toString());
		}
		Map parmet = new HashMap();
		parmet.put("processKey", processDefCode);
		parmet.put("processName", processDefName);
		// The paged list and the count use the same statement and parameters, so count covers
		// every match, not just this page.
		List<BpmProcessDef> processList = super.dao.query("EWPD01.queryMax", parmet,offset,limit);
		int count = super.dao.count("EWPD01.queryMax",parmet);
		eiBlock.set("count", count);
		BpmProcessDef bean = new BpmProcessDef();
		// Rows 0 to n-1 of the block get the key and name of each returned definition, in query
		// order.
		for (int i = 0; i<processList.size(); i++) {
			bean = processList.get(i);
			eiBlock.setCell(i, "processDefCode", bean.getProcessKey());
			eiBlock.setCell(i, "processDefName", bean.getProcessName());
		}
		info.setStatus(0);
		info.addBlock(eiBlock);
		this.log("调用EWPC1101中queryProcessDefCode方法结束");
		return info;
	}
	
	/**
	 * 查询当前登录用户姓名
	 */
	public EiInfo queryUserName(EiInfo info) {
		this.log("调用EWPC1101中queryUserName方法开始");
		info.set("userName", BpmServiceFactory.getAppContextService().getUserName(UserSession.getLoginName()));
		this.log("调用EWPC1101中queryUserName方法结束");
		return info;
	}
	
	/**
	 * Column layout of the processDefCode block, which queryProcessDefCode builds when the caller
	 * sends none. Both columns have field length 255.
	 */
	public EiBlockMeta initMetaData(){
		 EiBlockMeta eiMetadata = new EiBlockMeta();
		 EiColumn eiColumn = new EiColumn("processDefCode");
		 eiColumn.setFieldLength(255);
		 eiMetadata.addMeta(eiColumn);
		 
		 eiColumn = new EiColumn("processDefName");
		 eiColumn.setFieldLength(255);
		 eiMetadata.addMeta(eiColumn);
		 
		 return eiMetadata;
	}
	
}
