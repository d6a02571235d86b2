/*
 * Holds one rule-parameter row as nine string fields and describes them to the platform through
 * column metadata built in the constructor. Three columns, ruleKey, ruleParamEname and
 * ruleParamType, are flagged as primary key, so a row is identified by that trio and not by
 * ruleKey alone. fromMap copies values in from a map keyed by the column names, and toMap writes
 * them back out under the same names, formatting each value with its registered column.
 */
package com.renrirex.xservices.ew.pr.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 规则参数
 */
public class EWPR00 extends DaoEPBase {
	/**
	 * Every field starts as a single space rather than null, so a field that no setter or fromMap
	 * call has touched still reaches toMap as that space.
	 */
	private String ruleKey = " ";//规则编码
	private String ruleParamEname = " ";//参数英文名
	private String ruleParamCname = " ";//参数中文名
	private String ruleParamType = " ";//规则类型
	private String recCreator = " ";//记录创建责任者
	private String recCreateTime = " ";//记录创建时刻
	private String recRevisor = " ";//记录修改责任者
	private String recReviseTime = " ";//记录修改时刻
	private String archiveFlag = " ";//归档标记

	/**
	 * Registers one EiColumn per field in the inherited eiMetadata. toMap looks columns up by
	 * these exact names, so a new field needs a column here and entries in fromMap and toMap, all
	 * spelled the same.
	 */
	public void initMetaData(){
		EiColumn eiColumn;

		eiColumn = new EiColumn("ruleKey");
		// This is the first of three key flags. With ruleParamEname and ruleParamType it forms a
		// composite key, so two rows that share a ruleKey must differ in parameter name or type.
		eiColumn.setPrimaryKey(true);
		eiColumn.setDescName("规则编码");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("ruleParamEname");
		eiColumn.setPrimaryKey(true);
		eiColumn.setDescName("参数英文名");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("ruleParamCname");
		eiColumn.setDescName("参数中文名");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("ruleParamType");
		eiColumn.setPrimaryKey(true);
		eiColumn.setDescName("规则类型");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("recCreator");
		eiColumn.setDescName("记录创建责任者");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("recCreateTime");
		eiColumn.setDescName("记录创建时刻");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("recRevisor");
		eiColumn.setDescName("记录修改责任者");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("recReviseTime");
		eiColumn.setDescName("记录修改时刻");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("archiveFlag");
		eiColumn.setDescName("归档标记");
		this.eiMetadata.addMeta(eiColumn);
	}

	/**
	 * Metadata is built here, before any setter or map call, because toMap reads it on every call.
	 */
	public EWPR00(){
		this.initMetaData();
	}

	public String getRuleKey(){
		return this.ruleKey;
	}
	public void setRuleKey(String ruleKey){
		this.ruleKey=ruleKey;
	}
	public String getRuleParamEname(){
		return this.ruleParamEname;
	}
	public void setRuleParamEname(String ruleParamEname){
		this.ruleParamEname=ruleParamEname;
	}
	public String getRuleParamCname(){
		return this.ruleParamCname;
	}
	public void setRuleParamCname(String ruleParamCname){
		this.ruleParamCname=ruleParamCname;
	}
	public String getRuleParamType(){
		return this.ruleParamType;
	}
	public void setRuleParamType(String ruleParamType){
		this.ruleParamType=ruleParamType;
	}
	public String getRecCreator(){
		return this.recCreator;
	}
	public void setRecCreator(String recCreator){
		this.recCreator=recCreator;
	}
	public String getRecCreateTime(){
		return this.recCreateTime;
	}
	public void setRecCreateTime(String recCreateTime){
		this.recCreateTime=recCreateTime;
	}
	public String getRecRevisor(){
		return this.recRevisor;
	}
	public void setRecRevisor(String recRevisor){
		this.recRevisor=recRevisor;
	}
	public String getRecReviseTime(){
		return this.recReviseTime;
	}
	public void setRecReviseTime(String recReviseTime){
		this.recReviseTime=recReviseTime;
	}
	public String getArchiveFlag(){
		return this.archiveFlag;
	}
	public void setArchiveFlag(String archiveFlag){
		this.archiveFlag=archiveFlag;
	}

	/**
	 * For each column, the current field value is the fallback passed to defaultIfEmpty, so an
	 * absent or empty entry leaves that field unchanged. For example, a map holding only ruleKey
	 * changes that one field and keeps the other eight. A null map throws NullPointerException at
	 * the first get.
	 */
	public void fromMap(Map anMap){
		setRuleKey(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("ruleKey")), this.ruleKey));
		setRuleParamEname(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("ruleParamEname")), this.ruleParamEname));
		setRuleParamCname(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("ruleParamCname")), this.ruleParamCname));
		setRuleParamType(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("ruleParamType")), this.ruleParamType));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recCreator")), this.recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recCreateTime")), this.recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recRevisor")), this.recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recReviseTime")), this.recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("archiveFlag")), this.archiveFlag));
	}

	/**
	 * Each call returns a new HashMap. Its keys are the same names fromMap reads, so the result
	 * can be passed straight back to fromMap.
	 */
	public Map toMap(){
		Map map = new HashMap();
		map.put("ruleKey", StringUtils.toString(this.ruleKey, this.eiMetadata.getMeta("ruleKey")));
		map.put("ruleParamEname", StringUtils.toString(this.ruleParamEname, this.eiMetadata.getMeta("ruleParamEname")));
		map.put("ruleParamCname", StringUtils.toString(this.ruleParamCname, this.eiMetadata.getMeta("ruleParamCname")));
		map.put("ruleParamType", StringUtils.toString(this.ruleParamType, this.eiMetadata.getMeta("ruleParamType")));
		map.put("recCreator", StringUtils.toString(this.recCreator, this.eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(this.recCreateTime, this.eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(this.recRevisor, this.eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(this.recReviseTime, this.eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(this.archiveFlag, this.eiMetadata.getMeta("archiveFlag")));
		return map;
	}

}
