/*
 * Manages process variable rows in block result. query lists them, delete passes straight to
 * tewpd05.delete, and insert and update check every row before writing. The checks reject an empty
 * name or a name already taken, returning the request with status -1 and a message at the first
 * bad row so nothing is written. Name lookups go through getVarsByName, which runs
 * tewpd05.queryByName.
 */
package com.renrirex.xservices.ew.pd.service;

import com.renrirex.iplat4j.core.data.id.UUIDHexIdGenerator;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.xservices.common.ew.domain.Tewpd05;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ServiceEWPD05 extends ServiceEPBase {
	//日志对象
	private static final Logger logger = Logger.getLogger(ServiceEWPD05.class);
	@Override
	public EiInfo initLoad(EiInfo inInfo) {

		return query(inInfo);
	}
	@Override
	public EiInfo query(EiInfo inInfo) {
		this.log("调用EWPD05中query方法开始");
	  	Tewpd05 wd05 = new Tewpd05();
		EiInfo outInfo = new EiInfo();
		try {
			// Exceptions from the base query are logged and swallowed. outInfo then stays the
			// empty EiInfo made above, which has no result block, so it gets message key ep.1001
			// just like a query that found no rows.
			outInfo = query(inInfo, "tewpd05.query", wd05);
		} catch (Exception e) {
			logger.error(e);
		}
		if (null == outInfo.getBlock("result")
				|| outInfo.getBlock("result").getRowCount() <= 0) {
			outInfo.setMsgKey("ep.1001");
		} else {
			if (outInfo.getMsg() != null && outInfo.getMsg().trim().length() == 0)
				;
		}
		this.log("调用EWPD05中query方法结束");
		return outInfo;
	}

	public EiInfo delete(EiInfo inInfo) {
		return super.delete(inInfo, "tewpd05.delete");
	}

	public EiInfo insert(EiInfo inInfo) {
		
		
		this.log("调用EWPD05中insert方法开始");
		String updater = String.valueOf(UserSession.getLoginName());
		//当前系统时间
		SimpleDateFormat recCreateTime = new SimpleDateFormat("yyyyMMddHHmmss");
		recCreateTime.format(new Date());
		
		//参数校验
		String type = (String) inInfo.get("result-0-type");
		String varvalue = (String) inInfo.get("result-0-varvalue");
		String description = (String) inInfo.get("result-0-description");
		Set<String> varNames = new HashSet<String>();
		// Each row's name must be non-empty and unique both among stored variables and within this
		// batch. HashSet.add returns false on a repeat, so if two new rows are both named x, the
		// second one fails.
		for(int i=0;i<inInfo.getBlock("result").getRowCount();i++){
			String varName = inInfo.getCellStr("result", i, "name");
			if(StringUtils.isEmpty(varName)){
				inInfo.setStatus(-1);
				inInfo.addMsg("变量名称不能为空!");
				this.log("调用EWPD05中insert方法结束");
				return inInfo;
			}
			
			//判断是否已存在同名的变量，不允许新增同名变量。
			boolean isDuplicate = isDuplicateVar(varName) || !varNames.add(varName);
			if(isDuplicate){
				inInfo.setStatus(-1);
				inInfo.addMsg("变量["+varName+"]已存在!");
				this.log("调用EWPD05中insert方法结束");
				return inInfo;
			}
		}
		
		//插入数据库
		for(int i=0;i<inInfo.getBlock("result").getRowCount();i++){
			inInfo.setCell("result", i, "varId", UUIDHexIdGenerator.generate().toString());//变量ID
		}
		super.insert(inInfo, "tewpd05.insert");
		this.log("调用EWPD05中insert方法结束");
		return inInfo;
	}
	public EiInfo update(EiInfo inInfo) {
		this.log("调用EWPD05中update方法开始");
		String updater = String.valueOf(UserSession.getLoginName());
		//当前系统时间
		SimpleDateFormat recCreateTime = new SimpleDateFormat("yyyyMMddHHmmss");
		recCreateTime.format(new Date());
		
		
		String varN;
		//参数检验
		for(int i=0;i<inInfo.getBlock("result").getRowCount();i++){
			 varN=inInfo.getCellStr("result", i, "name");
			if(StringUtils.isEmpty(varN)){
				inInfo.setStatus(-1);
				inInfo.addMsg("变量名称不能为空!");
				this.log("调用EWPD05中update方法结束");
				return inInfo;
			}
			if(isUpdateDuplicateVar(varN, inInfo.getCellStr("result", i, "varId"))){
				inInfo.setStatus(-1);
				inInfo.addMsg("变量["+varN+"]已存在!");
				this.log("调用EWPD05中update方法结束");
				return inInfo;
			}
		}
		
		super.update(inInfo, "tewpd05.update");
		this.log("调用EWPD05中update方法结束");
		return inInfo;

	}
	/**
	 * 判断是否是已存在的变量名称
	 * @param varName 变量名称
	 * @return boolean
	 */
	private boolean isDuplicateVar(String varName){
		this.log("调用EWPD05中isDuplicateVar方法开始");
		// On insert, any stored row with this name makes it a duplicate, whatever its id.
		List<Tewpd05> vars = getVarsByName(varName);
		if(vars!=null && vars.size()>0){
			return true;
		} else {
			this.log("调用EWPD05中isDuplicateVar方法结束");
			return false;
		}
	}
	/**
	 * Returns false when no stored row has the name, or when exactly one does and its varId
	 * matches. For example, renaming row A to a name held by row B finds one row with B's id and
	 * returns true. Two or more stored rows with the name always count as a duplicate.
	 */
	private boolean isUpdateDuplicateVar(String varName, String varId){
		this.log("调用EWPD05中isUpdateDuplicateVar方法开始");
		List<Tewpd05> vars = getVarsByName(varName);
		if(vars!=null && vars.size()>0){
			if(vars.size()==1 && vars.get(0).getVarId().equals(varId)){
				return false;
			} else {
				this.log("调用EWPD05中isUpdateDuplicateVar方法结束");
				return true;
			}
		} else {
			this.log("调用EWPD05中isUpdateDuplicateVar方法结束");
			return false;
		}
	}
	/**
	 * 按变量名称名称查询变量
	 * @param varName 变量名称
	 * @return List
	 */
	private List<Tewpd05> getVarsByName(String varName){
		this.log("调用EWPD05中getVarsByName方法开始");
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("name", varName);
		// Matches on the name parameter only. insert and update both rely on this single lookup to
		// decide duplicates.
		List<Tewpd05> vars = dao.query("tewpd05.queryByName", params);
		this.log("调用EWPD05中getVarsByName方法结束");
		return vars;
	}
	
}
