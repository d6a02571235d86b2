/*
 * Defines a persistent record for a delegation, in which one person's work is handed to an
 * accepter for a date range, optionally limited to certain process definitions and nodes. Each of
 * the 23 properties is stored as a String and starts as a single space. The constructor registers
 * one column description per property in the inherited eiMetadata. fromMap and toMap then copy
 * values to and from a Map, keyed by the same property names. To add or rename a property, the
 * field, its column in initMetaData, and its line in both fromMap and toMap must change together,
 * or the map round trip loses the value.
 */
package com.renrirex.xservices.ew.pc.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class EWPC11 extends DaoEPBase {
  /**
   * The first five fields are record bookkeeping values (creator, create time, revisor, revise
   * time, archive flag); they are declared, registered and mapped in the same way as the business
   * fields.
   */
  private String recCreator=" ";
  private String recCreateTime=" ";
  private String recRevisor=" ";
  private String recReviseTime=" ";
  private String archiveFlag=" ";
  /**
   * The only property marked as primary key in initMetaData; fromMap and toMap handle it like any
   * other string, so nothing here rejects a blank or duplicate id.
   */
  private String deputyId = " ";
  /**
   * Start, end and actual end dates are kept as text (column length 32), so this class does no
   * date parsing or range checking; comparing start with end is left to callers.
   */
  private String delegateStartDate=" ";
  private String delegateEndDate=" ";
  private String realEndt=" ";
  private String delegateType=" ";
  private String delegateDept = " ";
  private String delegateRole = " ";
  private String delegater=" ";
  private String delegaterName=" ";
  private String acceptDept=" ";
  private String acceptRole=" ";
  private String accepter=" ";
  private String accepterName=" ";
  /**
   * Scope type, process definition code and node code together narrow which processes the
   * delegation applies to; the two code columns are the widest in the record apart from remark.
   */
  private String delegateScopeType = " ";
  private String processDefCode=" ";
  private String processNodeCode=" ";
  private String enableStatus=" ";
  private String remark = " ";

  /**
	 * 实体表元数据信息
	 */
	@Override
	public void initMetaData() {
	    // Each column is built, sized and described, then added to eiMetadata; the name given to
	    // EiColumn must match the map key used in fromMap and toMap, because toMap looks the
	    // column up by that string.
	    EiColumn eiColumn = new EiColumn("recCreator");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("记录创建责任者");
		eiMetadata.addMeta(eiColumn);
		
		// Both timestamp columns are sized 14, while the delegation date columns below are sized
		// 32.
		eiColumn = new EiColumn("recCreateTime");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录创建时刻");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("recRevisor");
		eiColumn.setFieldLength(256);
		eiColumn.setDescName("记录修改责任者");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("recReviseTime");
		eiColumn.setFieldLength(14);
		eiColumn.setDescName("记录修改时刻");
		eiMetadata.addMeta(eiColumn);
		
		// archiveFlag is sized as a single character.
		eiColumn = new EiColumn("archiveFlag");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("归档标记");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("deputyId");
		// Setting primary key is done only here, so deputyId is the sole key column of this
		// record.
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("代理ID");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("delegateStartDate");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("代理开始时间");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("delegateEndDate");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("代理结束时间");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("realEndt");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("代理实际结束时间");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("delegateType");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("委托类型");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("delegateDept");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("委托部门");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("delegateRole");
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("委托角色");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("delegater");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("委托人ID");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("delegaterName");
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("委托人名称");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("acceptDept");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("受理部门");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("acceptRole");
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("受理角色");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("accepter");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("受理人ID");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("accepterName");
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("受理人名称");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("delegateScopeType");
		eiColumn.setFieldLength(32);
		eiColumn.setDescName("委托流程范围类型");
		eiMetadata.addMeta(eiColumn);
		
		// processDefCode and processNodeCode are each sized 2048, far wider than the 32 or 64 used
		// for ids and names.
		eiColumn = new EiColumn("processDefCode");
		eiColumn.setFieldLength(2048);
		eiColumn.setDescName("流程定义编码");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("processNodeCode");
		eiColumn.setFieldLength(2048);
		eiColumn.setDescName("流程节点编码");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("enableStatus");
		eiColumn.setFieldLength(48);
		eiColumn.setDescName("启用状态");
		eiMetadata.addMeta(eiColumn);
		
		// remark is sized 1024 and is the last column registered.
		eiColumn = new EiColumn("remark");
		eiColumn.setFieldLength(1024);
		eiColumn.setDescName("代理说明");
		eiMetadata.addMeta(eiColumn);
		
	}
	
	/**
	 * Builds the record and fills its metadata at once, so every instance can be passed straight
	 * to toMap.
	 */
	public EWPC11(){
       super();
       // Runs after super() so that the inherited eiMetadata exists before columns are added to
       // it; toMap depends on these entries being present.
       this.initMetaData();
	}

	/**
	 * The getters and setters below only read or assign their field, with no trimming, length
	 * checks against the column sizes, or null guards, so a setter can replace the single-space
	 * default with null.
	 */
	public String getRecCreator(){
		return recCreator;
	}
	
	public void setRecCreator(String recCreator){
		this.recCreator=recCreator;
	}

	public String getRecCreateTime(){
		return recCreateTime;
	}
	
	public void setRecCreateTime(String recCreateTime){
		this.recCreateTime=recCreateTime;
	}

	public String getRecRevisor(){
		return recRevisor;
	}
	
	public void setRecRevisor(String recRevisor){
		this.recRevisor=recRevisor;
	}

	public String getRecReviseTime(){
		return recReviseTime;
	}
	
	public void setRecReviseTime(String recReviseTime){
		this.recReviseTime=recReviseTime;
	}

	public String getArchiveFlag(){
		return archiveFlag;
	}
	
	public void setArchiveFlag(String archiveFlag){
		this.archiveFlag=archiveFlag;
	}

	public String getDeputyId(){
		return deputyId;
	}
	
	public void setDeputyId(String deputyId){
		this.deputyId=deputyId;
	}

	public String getDelegateStartDate(){
		return delegateStartDate;
	}
	
	public void setDelegateStartDate(String delegateStartDate){
		this.delegateStartDate=delegateStartDate;
	}

	public String getDelegateEndDate(){
		return delegateEndDate;
	}
	
	public void setDelegateEndDate(String delegateEndDate){
		this.delegateEndDate=delegateEndDate;
	}

	public String getRealEndt(){
		return realEndt;
	}
	
	public void setRealEndt(String realEndt){
		this.realEndt=realEndt;
	}

	public String getDelegateType(){
		return delegateType;
	}
	
	public void setDelegateType(String delegateType){
		this.delegateType=delegateType;
	}

	public String getDelegateDept(){
		return delegateDept;
	}
	
	public void setDelegateDept(String delegateDept){
		this.delegateDept=delegateDept;
	}

	public String getDelegateRole(){
		return delegateRole;
	}
	
	public void setDelegateRole(String delegateRole){
		this.delegateRole=delegateRole;
	}

	public String getDelegater(){
		return delegater;
	}
	
	public void setDelegater(String delegater){
		this.delegater=delegater;
	}

	public String getDelegaterName(){
		return delegaterName;
	}
	
	public void setDelegaterName(String delegaterName){
		this.delegaterName=delegaterName;
	}

	public String getAcceptDept(){
		return acceptDept;
	}
	
	public void setAcceptDept(String acceptDept){
		this.acceptDept=acceptDept;
	}

	public String getAcceptRole(){
		return acceptRole;
	}
	
	public void setAcceptRole(String acceptRole){
		this.acceptRole=acceptRole;
	}

	public String getAccepter(){
		return accepter;
	}
	
	public void setAccepter(String accepter){
		this.accepter=accepter;
	}

	public String getAccepterName(){
		return accepterName;
	}
	
	public void setAccepterName(String accepterName){
		this.accepterName=accepterName;
	}

	public String getDelegateScopeType(){
		return delegateScopeType;
	}
	
	public void setDelegateScopeType(String delegateScopeType){
		this.delegateScopeType=delegateScopeType;
	}

	public String getProcessDefCode(){
		return processDefCode;
	}
	
	public void setProcessDefCode(String processDefCode){
		this.processDefCode=processDefCode;
	}

	public String getProcessNodeCode(){
		return processNodeCode;
	}
	
	public void setProcessNodeCode(String processNodeCode){
		this.processNodeCode=processNodeCode;
	}

	public String getEnableStatus(){
		return enableStatus;
	}
	
	public void setEnableStatus(String enableStatus){
		this.enableStatus=enableStatus;
	}

	public String getRemark(){
		return remark;
	}
	
	public void setRemark(String remark){
		this.remark=remark;
	}


/**
 * Loads every property from the map by its field name; the current field value is passed as the
 * fallback argument, so a key absent from the map leaves that field as it was, for example still a
 * single space on a new record.
 */
@Override
public void fromMap(Map map){
  // map.get is turned into text with StringUtils.toString before the fallback is chosen, so
  // non-String map values such as numbers are accepted as well as strings.
  setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")),recCreator));
  setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")),recCreateTime));
  setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")),recRevisor));
  setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")),recReviseTime));
  setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")),archiveFlag));
  // The primary key is read the same way as the other fields; if the map carries no deputyId, the
  // record keeps its earlier id instead of clearing it.
  setDeputyId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("deputyId")),deputyId));
  setDelegateStartDate(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("delegateStartDate")),delegateStartDate));
  setDelegateEndDate(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("delegateEndDate")),delegateEndDate));
  setRealEndt(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("realEndt")),realEndt));
  setDelegateType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("delegateType")),delegateType));
  setDelegateDept(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("delegateDept")),delegateDept));
  setDelegateRole(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("delegateRole")),delegateRole));
  setDelegater(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("delegater")),delegater));
  setDelegaterName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("delegaterName")),delegaterName));
  setAcceptDept(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("acceptDept")),acceptDept));
  setAcceptRole(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("acceptRole")),acceptRole));
  setAccepter(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("accepter")),accepter));
  setAccepterName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("accepterName")),accepterName));
  setDelegateScopeType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("delegateScopeType")),delegateScopeType));
  setProcessDefCode(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("processDefCode")),processDefCode));
  setProcessNodeCode(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("processNodeCode")),processNodeCode));
  setEnableStatus(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("enableStatus")),enableStatus));
  // remark is the last key read; the order of these calls has no effect, since each touches only
  // its own field.
  setRemark(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("remark")),remark));
}

/**
 * Builds a fresh HashMap on each call with one entry per registered column, so a caller can change
 * the returned map without altering this record.
 */
@Override
public Map toMap(){
  Map map = new HashMap();
  // Each value is converted together with its column description from eiMetadata, fetched by the
  // same name that initMetaData registered, so the key strings here must stay in step with those
  // column names.
  map.put("recCreator",StringUtils.toString(recCreator,eiMetadata.getMeta("recCreator")));
  map.put("recCreateTime",StringUtils.toString(recCreateTime,eiMetadata.getMeta("recCreateTime")));
  map.put("recRevisor",StringUtils.toString(recRevisor,eiMetadata.getMeta("recRevisor")));
  map.put("recReviseTime",StringUtils.toString(recReviseTime,eiMetadata.getMeta("recReviseTime")));
  map.put("archiveFlag",StringUtils.toString(archiveFlag,eiMetadata.getMeta("archiveFlag")));
  // deputyId is written under the same key that fromMap reads, so passing toMap's result back into
  // fromMap restores the key field on another instance.
  map.put("deputyId",StringUtils.toString(deputyId,eiMetadata.getMeta("deputyId")));
  map.put("delegateStartDate",StringUtils.toString(delegateStartDate,eiMetadata.getMeta("delegateStartDate")));
  map.put("delegateEndDate",StringUtils.toString(delegateEndDate,eiMetadata.getMeta("delegateEndDate")));
  map.put("realEndt",StringUtils.toString(realEndt,eiMetadata.getMeta("realEndt")));
  map.put("delegateType",StringUtils.toString(delegateType,eiMetadata.getMeta("delegateType")));
  map.put("delegateDept",StringUtils.toString(delegateDept,eiMetadata.getMeta("delegateDept")));
  map.put("delegateRole",StringUtils.toString(delegateRole,eiMetadata.getMeta("delegateRole")));
  map.put("delegater",StringUtils.toString(delegater,eiMetadata.getMeta("delegater")));
  map.put("delegaterName",StringUtils.toString(delegaterName,eiMetadata.getMeta("delegaterName")));
  map.put("acceptDept",StringUtils.toString(acceptDept,eiMetadata.getMeta("acceptDept")));
  map.put("acceptRole",StringUtils.toString(acceptRole,eiMetadata.getMeta("acceptRole")));
  map.put("accepter",StringUtils.toString(accepter,eiMetadata.getMeta("accepter")));
  map.put("accepterName",StringUtils.toString(accepterName,eiMetadata.getMeta("accepterName")));
  map.put("delegateScopeType",StringUtils.toString(delegateScopeType,eiMetadata.getMeta("delegateScopeType")));
  map.put("processDefCode",StringUtils.toString(processDefCode,eiMetadata.getMeta("processDefCode")));
  map.put("processNodeCode",StringUtils.toString(processNodeCode,eiMetadata.getMeta("processNodeCode")));
  map.put("enableStatus",StringUtils.toString(enableStatus,eiMetadata.getMeta("enableStatus")));
  // remark is the last of the 23 entries written, matching the 23 columns registered in
  // initMetaData.
  map.put("remark",StringUtils.toString(remark,eiMetadata.getMeta("remark")));
  // The returned map holds exactly the 23 keys put above and no other keys.
  return map;
}
}
