/*
 * Maps one record of a deputy/delegation table (who hands work to whom, for which departments,
 * roles, process definitions and nodes, and over what dates) onto a platform DAO entity. The
 * constructor registers a column descriptor for each field in the inherited eiMetadata, and toMap
 * later looks those descriptors up again by name while formatting values. fromMap copies values
 * from a loosely typed map into the fields, passing each field's current value as the fallback.
 * toMap writes every field back out under the same keys. So each column name must be spelled the
 * same way in initMetaData, fromMap and toMap.
 */
package com.renrirex.xservices.common.ew.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Extends DaoEPBase, which supplies the eiMetadata container that initMetaData fills and toMap
 * reads.
 */
public class Tewpd06 extends DaoEPBase {
	/**
	 * Every field starts as a single space, not null. A record built by the constructor therefore
	 * has a non-null value in each column before fromMap or any setter runs.
	 */
	private String recCreator = " ";
	private String recCreateTime = " ";
	private String recRevisor = " ";
	private String recReviseTime = " ";
	private String archiveFlag = " ";
	/**
	 * Key column: in initMetaData, deputyId is the only column marked as primary key.
	 */
	private String deputyId = " ";
	/**
	 * Start and end values are plain strings, up to 32 characters in the metadata. Nothing in this
	 * class parses them or checks that the start comes before the end.
	 */
	private String delegateStartDate = " ";
	private String delegateEndDate = " ";
	/**
	 * Column name as it stands, with an underscore. The same literal "f_realEndt" keys the
	 * metadata, fromMap and toMap, so all three must change together.
	 */
	private String f_realEndt = " ";
	private String delegateType = " ";
	private String delegateDept = " ";
	private String delegateRole = " ";
	private String delegater = " ";
	private String delegaterName = " ";
	private String acceptDept = " ";
	private String acceptRole = " ";
	private String accepter = " ";
	private String accepterName = " ";
	private String delegateScopeType = " ";
	private String processDefCode = " ";
	private String processNodeCode = " ";
	private String enableStatus = " ";
	private String remark = " ";
	

	/**
	 * Builds one EiColumn per field, setting its name, maximum length and display label, and adds
	 * each to eiMetadata. The constructor calls this method once. toMap depends on it, because it
	 * fetches each descriptor by the same name string.
	 */
	public void initMetaData() {
		{
			// Each braced block gives eiColumn its own scope, so the same variable name is
			// declared again for every column without a clash.
			EiColumn eiColumn = new EiColumn("recCreator");
			// The 256 length for the creator and revisor columns is wider than the 14 used for the
			// two time columns that follow.
			eiColumn.setFieldLength(256);
			eiColumn.setDescName("记录创建责任者");
			eiMetadata.addMeta(eiColumn);
		}
		{
			EiColumn eiColumn = new EiColumn("recCreateTime");
			eiColumn.setFieldLength(14);
			eiColumn.setDescName("记录创建时刻");
			eiMetadata.addMeta(eiColumn);
		}
		{
			EiColumn eiColumn = new EiColumn("recRevisor");
			eiColumn.setFieldLength(256);
			eiColumn.setDescName("记录修改责任者");
			eiMetadata.addMeta(eiColumn);
		}
		{
			EiColumn eiColumn = new EiColumn("recReviseTime");
			eiColumn.setFieldLength(14);
			eiColumn.setDescName("记录修改时刻");
			eiMetadata.addMeta(eiColumn);
		}
		{
			EiColumn eiColumn = new EiColumn("archiveFlag");
			// Archive flag holds one character.
			eiColumn.setFieldLength(1);
			eiColumn.setDescName("归档标记");
			eiMetadata.addMeta(eiColumn);
		}
		{
			EiColumn eiColumn = new EiColumn("deputyId");
			// Only this column is flagged as primary key.
			eiColumn.setPrimaryKey(true);
			eiColumn.setFieldLength(64);
			// Labels set with setDescName are display text for the column. The name passed to the
			// constructor is what the rest of the class matches on.
			eiColumn.setDescName("代理ID");
			eiMetadata.addMeta(eiColumn);
		}
		{
			EiColumn eiColumn = new EiColumn("delegateStartDate");
			eiColumn.setFieldLength(32);
			eiColumn.setDescName("代理开始时间");
			eiMetadata.addMeta(eiColumn);
		}
		{
			EiColumn eiColumn = new EiColumn("delegateEndDate");
			eiColumn.setFieldLength(32);
			eiColumn.setDescName("代理结束时间");
			eiMetadata.addMeta(eiColumn);
		}
		{
			// Described as the actual end time, separate from the planned delegateEndDate above,
			// and given the same 32-character width.
			EiColumn eiColumn = new EiColumn("f_realEndt");
			eiColumn.setFieldLength(32);
			eiColumn.setDescName("代理实际结束时间");
			eiMetadata.addMeta(eiColumn);
		}
		{
			EiColumn eiColumn = new EiColumn("delegateType");
			eiColumn.setFieldLength(32);
			eiColumn.setDescName("委托类型");
			eiMetadata.addMeta(eiColumn);
		}
		{
			EiColumn eiColumn = new EiColumn("delegateDept");
			eiColumn.setFieldLength(32);
			eiColumn.setDescName("委托部门");
			eiMetadata.addMeta(eiColumn);
		}
		{
			EiColumn eiColumn = new EiColumn("delegateRole");
			eiColumn.setFieldLength(64);
			eiColumn.setDescName("委托角色");
			eiMetadata.addMeta(eiColumn);
		}
		{
			EiColumn eiColumn = new EiColumn("delegater");
			eiColumn.setFieldLength(32);
			eiColumn.setDescName("委托人ID");
			eiMetadata.addMeta(eiColumn);
		}
		{
			EiColumn eiColumn = new EiColumn("delegaterName");
			eiColumn.setFieldLength(64);
			eiColumn.setDescName("委托人名称");
			eiMetadata.addMeta(eiColumn);
		}
		{
			EiColumn eiColumn = new EiColumn("acceptDept");
			eiColumn.setFieldLength(32);
			eiColumn.setDescName("受理部门");
			eiMetadata.addMeta(eiColumn);
		}
		{
			EiColumn eiColumn = new EiColumn("acceptRole");
			eiColumn.setFieldLength(64);
			eiColumn.setDescName("受理角色");
			eiMetadata.addMeta(eiColumn);
		}
		{
			EiColumn eiColumn = new EiColumn("accepter");
			eiColumn.setFieldLength(32);
			eiColumn.setDescName("受理人ID");
			eiMetadata.addMeta(eiColumn);
		}
		{
			EiColumn eiColumn = new EiColumn("accepterName");
			eiColumn.setFieldLength(64);
			eiColumn.setDescName("受理人名称");
			eiMetadata.addMeta(eiColumn);
		}
		{
			EiColumn eiColumn = new EiColumn("delegateScopeType");
			// Scope type is kept with the process columns below it: delegateScopeType,
			// processDefCode and processNodeCode.
			eiColumn.setFieldLength(32);
			eiColumn.setDescName("委托流程范围类型");
			eiMetadata.addMeta(eiColumn);
		}
		{
			EiColumn eiColumn = new EiColumn("processDefCode");
			// At 2048, the process definition and node code columns are the widest declared here.
			eiColumn.setFieldLength(2048);
			eiColumn.setDescName("流程定义编码");
			eiMetadata.addMeta(eiColumn);
		}
		{
			EiColumn eiColumn = new EiColumn("processNodeCode");
			eiColumn.setFieldLength(2048);
			eiColumn.setDescName("流程节点编码");
			eiMetadata.addMeta(eiColumn);
		}
		{
			EiColumn eiColumn = new EiColumn("enableStatus");
			// Enable status is allowed 48 characters, not a single flag character.
			eiColumn.setFieldLength(48);
			eiColumn.setDescName("启用状态");
			eiMetadata.addMeta(eiColumn);
		}
		{
			EiColumn eiColumn = new EiColumn("remark");
			// Free-text remark, capped at 1024 characters.
			eiColumn.setFieldLength(1024);
			eiColumn.setDescName("代理说明");
			eiMetadata.addMeta(eiColumn);
		}
	}
    
    /**
     * Runs initMetaData so column metadata is registered as soon as the object exists, before
     * toMap can be called.
     */
    public Tewpd06(){
        initMetaData();
    }
    
    public String getRecCreator() {
        return this.recCreator;
    }
    public void setRecCreator(String recCreator) {
	  this.recCreator=recCreator;
    }
    
    public String getRecCreateTime() {
        return this.recCreateTime;
    }
    public void setRecCreateTime(String recCreateTime) {
	  this.recCreateTime=recCreateTime;
    }
    
    public String getRecRevisor() {
        return this.recRevisor;
    }
    public void setRecRevisor(String recRevisor) {
	  this.recRevisor=recRevisor;
    }
    
    public String getRecReviseTime() {
        return this.recReviseTime;
    }
    public void setRecReviseTime(String recReviseTime) {
	  this.recReviseTime=recReviseTime;
    }
    
    public String getArchiveFlag() {
        return this.archiveFlag;
    }
    public void setArchiveFlag(String archiveFlag) {
	  this.archiveFlag=archiveFlag;
    }
    
    /**
     * Returns the primary-key value, which is a single space until set.
     */
    public String getDeputyId() {
        return this.deputyId;
    }
    public void setDeputyId(String deputyId) {
	  this.deputyId=deputyId;
    }
    
    public String getDelegateStartDate() {
        return this.delegateStartDate;
    }
    public void setDelegateStartDate(String delegateStartDate) {
	  this.delegateStartDate=delegateStartDate;
    }
    
    public String getDelegateEndDate() {
        return this.delegateEndDate;
    }
    public void setDelegateEndDate(String delegateEndDate) {
	  this.delegateEndDate=delegateEndDate;
    }
    
    public String getF_realEndt() {
        return this.f_realEndt;
    }
    /**
     * Setters store the argument as given, with no trimming, length check or null check.
     */
    public void setF_realEndt(String f_realEndt) {
	  this.f_realEndt=f_realEndt;
    }
    
    public String getDelegateType() {
        return this.delegateType;
    }
    public void setDelegateType(String delegateType) {
	  this.delegateType=delegateType;
    }
    
    public String getDelegateDept() {
        return this.delegateDept;
    }
    public void setDelegateDept(String delegateDept) {
	  this.delegateDept=delegateDept;
    }
    
    public String getDelegateRole() {
        return this.delegateRole;
    }
    public void setDelegateRole(String delegateRole) {
	  this.delegateRole=delegateRole;
    }
    
    public String getDelegater() {
        return this.delegater;
    }
    public void setDelegater(String delegater) {
	  this.delegater=delegater;
    }
    
    public String getDelegaterName() {
        return this.delegaterName;
    }
    public void setDelegaterName(String delegaterName) {
	  this.delegaterName=delegaterName;
    }
    
    public String getAcceptDept() {
        return this.acceptDept;
    }
    public void setAcceptDept(String acceptDept) {
	  this.acceptDept=acceptDept;
    }
    
    public String getAcceptRole() {
        return this.acceptRole;
    }
    public void setAcceptRole(String acceptRole) {
	  this.acceptRole=acceptRole;
    }
    
    public String getAccepter() {
        return this.accepter;
    }
    public void setAccepter(String accepter) {
	  this.accepter=accepter;
    }
    
    public String getAccepterName() {
        return this.accepterName;
    }
    public void setAccepterName(String accepterName) {
	  this.accepterName=accepterName;
    }
    
    public String getDelegateScopeType() {
        return this.delegateScopeType;
    }
    public void setDelegateScopeType(String delegateScopeType) {
	  this.delegateScopeType=delegateScopeType;
    }
    
    public String getProcessDefCode() {
        return this.processDefCode;
    }
    public void setProcessDefCode(String processDefCode) {
	  this.processDefCode=processDefCode;
    }
    
    public String getProcessNodeCode() {
        return this.processNodeCode;
    }
    public void setProcessNodeCode(String processNodeCode) {
	  this.processNodeCode=processNodeCode;
    }
    
    public String getEnableStatus() {
        return this.enableStatus;
    }
    public void setEnableStatus(String enableStatus) {
	  this.enableStatus=enableStatus;
    }
    
    public String getRemark() {
        return this.remark;
    }
    public void setRemark(String remark) {
	  this.remark=remark;
    }
    
    /**
     * Reads each column from bo by its name and stores the result through the matching setter. The
     * value goes through StringUtils.toString and then StringUtils.defaultIfEmpty, with the
     * field's current value as the fallback. A map that carries only some keys is meant to update
     * just those fields. The same key names are used in toMap.
     */
    public void fromMap(Map bo)  {
		// Example: on a fresh object, if bo has no usable "recCreator" value, the fallback passed
		// is the current recCreator, a single space. If bo holds "u01", that string is what is
		// passed to the setter.
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(bo.get("recCreator")),
				recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(bo.get("recCreateTime")),
				recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(bo.get("recRevisor")),
				recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(bo.get("recReviseTime")),
				recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(bo.get("archiveFlag")),
				archiveFlag));
		// The key column gets the same fallback treatment, so a map without "deputyId" leaves any
		// id that was already set in place.
		setDeputyId(StringUtils.defaultIfEmpty(StringUtils.toString(bo.get("deputyId")),
				deputyId));
		setDelegateStartDate(StringUtils.defaultIfEmpty(StringUtils.toString(bo.get("delegateStartDate")),
				delegateStartDate));
		setDelegateEndDate(StringUtils.defaultIfEmpty(StringUtils.toString(bo.get("delegateEndDate")),
				delegateEndDate));
		// Key spelled exactly as the column name, with its underscore.
		setF_realEndt(StringUtils.defaultIfEmpty(StringUtils.toString(bo.get("f_realEndt")),
				f_realEndt));
		setDelegateType(StringUtils.defaultIfEmpty(StringUtils.toString(bo.get("delegateType")),
				delegateType));
		setDelegateDept(StringUtils.defaultIfEmpty(StringUtils.toString(bo.get("delegateDept")),
				delegateDept));
		setDelegateRole(StringUtils.defaultIfEmpty(StringUtils.toString(bo.get("delegateRole")),
				delegateRole));
		setDelegater(StringUtils.defaultIfEmpty(StringUtils.toString(bo.get("delegater")),
				delegater));
		setDelegaterName(StringUtils.defaultIfEmpty(StringUtils.toString(bo.get("delegaterName")),
				delegaterName));
		setAcceptDept(StringUtils.defaultIfEmpty(StringUtils.toString(bo.get("acceptDept")),
				acceptDept));
		setAcceptRole(StringUtils.defaultIfEmpty(StringUtils.toString(bo.get("acceptRole")),
				acceptRole));
		setAccepter(StringUtils.defaultIfEmpty(StringUtils.toString(bo.get("accepter")),
				accepter));
		setAccepterName(StringUtils.defaultIfEmpty(StringUtils.toString(bo.get("accepterName")),
				accepterName));
		setDelegateScopeType(StringUtils.defaultIfEmpty(StringUtils.toString(bo.get("delegateScopeType")),
				delegateScopeType));
		// Process codes may be up to 2048 characters per the metadata, but fromMap does not
		// enforce that length.
		setProcessDefCode(StringUtils.defaultIfEmpty(StringUtils.toString(bo.get("processDefCode")),
				processDefCode));
		setProcessNodeCode(StringUtils.defaultIfEmpty(StringUtils.toString(bo.get("processNodeCode")),
				processNodeCode));
		setEnableStatus(StringUtils.defaultIfEmpty(StringUtils.toString(bo.get("enableStatus")),
				enableStatus));
		// Last column read. Columns are handled in the same order as in initMetaData, though the
		// result does not depend on that order.
		setRemark(StringUtils.defaultIfEmpty(StringUtils.toString(bo.get("remark")),
				remark));
	}

	/**
	 * Builds a fresh map holding every column, each keyed by its column name. Each value is
	 * converted by StringUtils.toString together with the EiColumn that initMetaData registered
	 * under that name.
	 */
	public Map toMap()  {
		// A new HashMap on each call, so changes a caller makes to the returned map do not touch
		// this object's fields.
		Map bo = new HashMap();
		// The descriptor is fetched by the same literal used in initMetaData. A mismatch between
		// the two spellings would pass a different descriptor, or none, to the conversion.
		bo.put("recCreator",StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		bo.put("recCreateTime",StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		bo.put("recRevisor",StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		bo.put("recReviseTime",StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		bo.put("archiveFlag",StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		bo.put("deputyId",StringUtils.toString(deputyId, eiMetadata.getMeta("deputyId")));
		bo.put("delegateStartDate",StringUtils.toString(delegateStartDate, eiMetadata.getMeta("delegateStartDate")));
		bo.put("delegateEndDate",StringUtils.toString(delegateEndDate, eiMetadata.getMeta("delegateEndDate")));
		bo.put("f_realEndt",StringUtils.toString(f_realEndt, eiMetadata.getMeta("f_realEndt")));
		bo.put("delegateType",StringUtils.toString(delegateType, eiMetadata.getMeta("delegateType")));
		bo.put("delegateDept",StringUtils.toString(delegateDept, eiMetadata.getMeta("delegateDept")));
		bo.put("delegateRole",StringUtils.toString(delegateRole, eiMetadata.getMeta("delegateRole")));
		bo.put("delegater",StringUtils.toString(delegater, eiMetadata.getMeta("delegater")));
		bo.put("delegaterName",StringUtils.toString(delegaterName, eiMetadata.getMeta("delegaterName")));
		bo.put("acceptDept",StringUtils.toString(acceptDept, eiMetadata.getMeta("acceptDept")));
		bo.put("acceptRole",StringUtils.toString(acceptRole, eiMetadata.getMeta("acceptRole")));
		bo.put("accepter",StringUtils.toString(accepter, eiMetadata.getMeta("accepter")));
		bo.put("accepterName",StringUtils.toString(accepterName, eiMetadata.getMeta("accepterName")));
		bo.put("delegateScopeType",StringUtils.toString(delegateScopeType, eiMetadata.getMeta("delegateScopeType")));
		bo.put("processDefCode",StringUtils.toString(processDefCode, eiMetadata.getMeta("processDefCode")));
		bo.put("processNodeCode",StringUtils.toString(processNodeCode, eiMetadata.getMeta("processNodeCode")));
		bo.put("enableStatus",StringUtils.toString(enableStatus, eiMetadata.getMeta("enableStatus")));
		bo.put("remark",StringUtils.toString(remark, eiMetadata.getMeta("remark")));
		// The map has one entry for each column declared in initMetaData, all under the same keys
		// that fromMap reads.
		return bo;
	}
}
