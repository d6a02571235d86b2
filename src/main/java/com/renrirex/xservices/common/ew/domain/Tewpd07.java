/*
 * Holds one delegation record as seventeen string fields: the delegating department, role and
 * person, the accepting department, role and person, plus a path, identifiers, a status, a date
 * and start and end times. The constructor registers column metadata for every field in the
 * inherited eiMetadata. toMap later looks each column up again by name, so the column names in
 * initMetaData, the map keys and the field set must stay in step. fromMap fills the fields from a
 * map through the setters, and toMap writes them back out as a new HashMap. The same instance can
 * be filled and read any number of times.
 */
package com.renrirex.xservices.common.ew.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tewpd07 extends DaoEPBase{
    /**
     * All fields start as a single space rather than null or empty. fromMap passes the current
     * value as its fallback, so a fresh instance keeps this space for any key the map does not
     * supply with a value.
     */
    private java.lang.String deputyPathId = " "; //代理路径ID
    private java.lang.String deputyDate = " "; //代理日期
    private java.lang.String delegateType = " "; //委托类型
    private java.lang.String delegateDept = " "; //委托部门
    private java.lang.String delegateRole = " "; //委托角色
    private java.lang.String delegater = " "; //委托人
    private java.lang.String delegaterFullname = " "; //委托人姓名
    private java.lang.String delegateScopeType = " "; //委托流程范围类型
    private java.lang.String acceptDept = " "; //受理部门
    private java.lang.String acceptRole = " "; //受理角色
    private java.lang.String accepter = " "; //受理人
    private java.lang.String accepterFullname = " "; //接收人姓名
    private java.lang.String completePath = " "; //代理完整路径
    private java.lang.String deputyId = " "; //代理ID
    /**
     * enableStatus has no trailing description, and its column's display name in initMetaData is
     * also a single space.
     */
    private java.lang.String enableStatus = " ";
    private java.lang.String deputyStartTime = " "; //代理生效时间
    private java.lang.String deputyEndTime = " "; //代理失效时间


    /**
     * Adds one EiColumn per field, in field order, each with a maximum length and a display name.
     * Each column name string must equal the field's map key, because toMap fetches the metadata
     * with that same string and casts it to EiColumn.
     */
    public void initMetaData() {
        EiColumn temp = new EiColumn("deputyPathId");
        // deputyPathId is the only column flagged as primary key here; the other sixteen carry
        // just a length and a name.
        temp.setPrimaryKey(true);
        temp.setFieldLength(64);
        temp.setDescName("代理路径ID");
        eiMetadata.addMeta(temp);
        temp = new EiColumn("deputyDate");
        temp.setFieldLength(8);
        temp.setDescName("代理日期");
        eiMetadata.addMeta(temp);
        temp = new EiColumn("delegateType");
        temp.setFieldLength(32);
        temp.setDescName("委托类型");
        eiMetadata.addMeta(temp);
        temp = new EiColumn("delegateDept");
        temp.setFieldLength(32);
        temp.setDescName("委托部门");
        eiMetadata.addMeta(temp);
        temp = new EiColumn("delegateRole");
        temp.setFieldLength(64);
        temp.setDescName("委托角色");
        eiMetadata.addMeta(temp);
        temp = new EiColumn("delegater");
        temp.setFieldLength(32);
        temp.setDescName("委托人");
        eiMetadata.addMeta(temp);
        temp = new EiColumn("delegaterFullname");
        temp.setFieldLength(64);
        temp.setDescName("委托人姓名");
        eiMetadata.addMeta(temp);
        temp = new EiColumn("delegateScopeType");
        temp.setFieldLength(32);
        temp.setDescName("委托流程范围类型");
        eiMetadata.addMeta(temp);
        temp = new EiColumn("acceptDept");
        temp.setFieldLength(32);
        temp.setDescName("受理部门");
        eiMetadata.addMeta(temp);
        temp = new EiColumn("acceptRole");
        temp.setFieldLength(64);
        temp.setDescName("受理角色");
        eiMetadata.addMeta(temp);
        temp = new EiColumn("accepter");
        temp.setFieldLength(32);
        temp.setDescName("受理人");
        eiMetadata.addMeta(temp);
        temp = new EiColumn("accepterFullname");
        temp.setFieldLength(64);
        temp.setDescName("接收人姓名");
        eiMetadata.addMeta(temp);
        temp = new EiColumn("completePath");
        // completePath is by far the widest column at 2048, against 8 to 64 for the others.
        temp.setFieldLength(2048);
        temp.setDescName("代理完整路径");
        eiMetadata.addMeta(temp);
        temp = new EiColumn("deputyId");
        temp.setFieldLength(64);
        temp.setDescName("代理ID");
        eiMetadata.addMeta(temp);
        temp = new EiColumn("enableStatus");
        temp.setFieldLength(10);
        temp.setDescName(" ");
        eiMetadata.addMeta(temp);
        // The start and end times share length 17, while deputyDate above allows 8.
        temp = new EiColumn("deputyStartTime");
        temp.setFieldLength(17);
        temp.setDescName("代理生效时间");
        eiMetadata.addMeta(temp);
        temp = new EiColumn("deputyEndTime");
        temp.setFieldLength(17);
        temp.setDescName("代理失效时间");
        eiMetadata.addMeta(temp);
    }

    /**
     * Registers the columns right after the base constructor, so toMap works on any instance
     * without a separate setup call.
     */
    public Tewpd07() {
        super();
        initMetaData();
    }

    /**
     * Getters return the stored reference as is. That may be the single-space default, a value
     * from fromMap, or whatever a setter last received, including null.
     */
    public java.lang.String getDeputyPathId() {
        return deputyPathId;
    }

    /**
     * Setters assign the argument unchanged, with no trimming and no check against the column
     * lengths. A null argument replaces the single-space default.
     */
    public void setDeputyPathId(java.lang.String deputyPathId) {
        this.deputyPathId = deputyPathId;
    }

    public java.lang.String getDeputyDate() {
        return deputyDate;
    }

    public void setDeputyDate(java.lang.String deputyDate) {
        this.deputyDate = deputyDate;
    }

    public java.lang.String getDelegateType() {
        return delegateType;
    }

    public void setDelegateType(java.lang.String delegateType) {
        this.delegateType = delegateType;
    }

    public java.lang.String getDelegateDept() {
        return delegateDept;
    }

    public void setDelegateDept(java.lang.String delegateDept) {
        this.delegateDept = delegateDept;
    }

    public java.lang.String getDelegateRole() {
        return delegateRole;
    }

    public void setDelegateRole(java.lang.String delegateRole) {
        this.delegateRole = delegateRole;
    }

    public java.lang.String getDelegater() {
        return delegater;
    }

    public void setDelegater(java.lang.String delegater) {
        this.delegater = delegater;
    }

    public java.lang.String getDelegaterFullname() {
        return delegaterFullname;
    }

    public void setDelegaterFullname(java.lang.String delegaterFullname) {
        this.delegaterFullname = delegaterFullname;
    }

    public java.lang.String getDelegateScopeType() {
        return delegateScopeType;
    }

    public void setDelegateScopeType(java.lang.String delegateScopeType) {
        this.delegateScopeType = delegateScopeType;
    }

    public java.lang.String getAcceptDept() {
        return acceptDept;
    }

    public void setAcceptDept(java.lang.String acceptDept) {
        this.acceptDept = acceptDept;
    }

    public java.lang.String getAcceptRole() {
        return acceptRole;
    }

    public void setAcceptRole(java.lang.String acceptRole) {
        this.acceptRole = acceptRole;
    }

    public java.lang.String getAccepter() {
        return accepter;
    }

    public void setAccepter(java.lang.String accepter) {
        this.accepter = accepter;
    }

    public java.lang.String getAccepterFullname() {
        return accepterFullname;
    }

    public void setAccepterFullname(java.lang.String accepterFullname) {
        this.accepterFullname = accepterFullname;
    }

    public java.lang.String getCompletePath() {
        return completePath;
    }

    public void setCompletePath(java.lang.String completePath) {
        this.completePath = completePath;
    }

    public java.lang.String getDeputyId() {
        return deputyId;
    }

    public void setDeputyId(java.lang.String deputyId) {
        this.deputyId = deputyId;
    }

    public java.lang.String getEnableStatus() {
        return enableStatus;
    }

    public void setEnableStatus(java.lang.String enableStatus) {
        this.enableStatus = enableStatus;
    }

    public java.lang.String getDeputyStartTime() {
        return deputyStartTime;
    }

    public void setDeputyStartTime(java.lang.String deputyStartTime) {
        this.deputyStartTime = deputyStartTime;
    }

    public java.lang.String getDeputyEndTime() {
        return deputyEndTime;
    }

    public void setDeputyEndTime(java.lang.String deputyEndTime) {
        this.deputyEndTime = deputyEndTime;
    }


    /**
     * Copies each of the seventeen keys through its setter, using StringUtils.defaultIfEmpty with
     * the field's current value as the fallback. A non-empty value overwrites the field, and an
     * empty one keeps what is there. For example, a map of delegater to u01 and accepter to an
     * empty string sets delegater to u01 and leaves accepter unchanged, along with the other
     * fifteen fields. The map must not be null, since map.get is called on it directly.
     */
    public void fromMap(Map map) {
    	setDeputyPathId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("deputyPathId")), this.deputyPathId));
    	setDeputyDate(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("deputyDate")), this.deputyDate));
    	setDelegateType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("delegateType")), this.delegateType));
    	setDelegateDept(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("delegateDept")), this.delegateDept));
    	setDelegateRole(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("delegateRole")), this.delegateRole));
    	setDelegater(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("delegater")), this.delegater));
        setDelegaterFullname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("delegaterFullname")), this.delegaterFullname));
        setDelegateScopeType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("delegateScopeType")), this.delegateScopeType));
        setAcceptDept(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("acceptDept")), this.acceptDept));
        setAcceptRole(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("acceptRole")), this.acceptRole));
        setAccepter(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("accepter")), this.accepter));
        setAccepterFullname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("accepterFullname")), this.accepterFullname));
        setCompletePath(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("completePath")), this.completePath));
        setDeputyId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("deputyId")), this.deputyId));
        setEnableStatus(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("enableStatus")), this.enableStatus));
        setDeputyStartTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("deputyStartTime")), this.deputyStartTime));
        // deputyEndTime is the last key read. The order of these calls does not matter, since each
        // one touches only its own field.
        setDeputyEndTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("deputyEndTime")), this.deputyEndTime));
    }

    /**
     * Builds a new HashMap on each call with the same seventeen keys. Each field is converted by
     * StringUtils.toString together with the EiColumn registered for it in initMetaData. Changing
     * the returned map does not change the fields.
     */
    public Map toMap() {
		Map map = new HashMap();
        map.put("deputyPathId", StringUtils.toString(this.deputyPathId,((EiColumn)this.eiMetadata.getMeta("deputyPathId"))));
        map.put("deputyDate", StringUtils.toString(this.deputyDate,((EiColumn)this.eiMetadata.getMeta("deputyDate"))));
        map.put("delegateType", StringUtils.toString(this.delegateType,((EiColumn)this.eiMetadata.getMeta("delegateType"))));
        map.put("delegateDept", StringUtils.toString(this.delegateDept,((EiColumn)this.eiMetadata.getMeta("delegateDept"))));
        map.put("delegateRole", StringUtils.toString(this.delegateRole,((EiColumn)this.eiMetadata.getMeta("delegateRole"))));
        map.put("delegater", StringUtils.toString(this.delegater,((EiColumn)this.eiMetadata.getMeta("delegater"))));
        map.put("delegaterFullname", StringUtils.toString(this.delegaterFullname,((EiColumn)this.eiMetadata.getMeta("delegaterFullname"))));
        map.put("delegateScopeType", StringUtils.toString(this.delegateScopeType,((EiColumn)this.eiMetadata.getMeta("delegateScopeType"))));
        map.put("acceptDept", StringUtils.toString(this.acceptDept,((EiColumn)this.eiMetadata.getMeta("acceptDept"))));
        map.put("acceptRole", StringUtils.toString(this.acceptRole,((EiColumn)this.eiMetadata.getMeta("acceptRole"))));
        map.put("accepter", StringUtils.toString(this.accepter,((EiColumn)this.eiMetadata.getMeta("accepter"))));
        map.put("accepterFullname", StringUtils.toString(this.accepterFullname,((EiColumn)this.eiMetadata.getMeta("accepterFullname"))));
        map.put("completePath", StringUtils.toString(this.completePath,((EiColumn)this.eiMetadata.getMeta("completePath"))));
        map.put("deputyId", StringUtils.toString(this.deputyId,((EiColumn)this.eiMetadata.getMeta("deputyId"))));
        map.put("enableStatus", StringUtils.toString(this.enableStatus,((EiColumn)this.eiMetadata.getMeta("enableStatus"))));
        map.put("deputyStartTime", StringUtils.toString(this.deputyStartTime,((EiColumn)this.eiMetadata.getMeta("deputyStartTime"))));
        map.put("deputyEndTime", StringUtils.toString(this.deputyEndTime,((EiColumn)this.eiMetadata.getMeta("deputyEndTime"))));
        // The returned map always holds all seventeen keys, even for fields still at the
        // single-space default.
        return map;
    }

}
