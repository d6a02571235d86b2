/*
 * Holds one process-trigger rule row as ten string fields, with processRuleId as its only
 * primary-key column. The constructor registers column metadata for every field. fromMap and toMap
 * then move values between this object and a map keyed by the same column names, and toMap formats
 * each value with the metadata registered for that name.
 */
package com.renrirex.xservices.ew.pr.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 流程触发规则
 */
public class EWPR01 extends DaoEPBase {
	/**
	 * All fields default to a single space, not null, so toMap always has a non-null starting
	 * value for a field that was never set.
	 */
	private String processRuleId = " ";//规则ID
	private String processRuleKey = " ";//规则编码
	private String processKey = " ";//流程定义编码
	private String processRuleExpression = " ";//规则表达式
	private String processRuleStatus = " ";//规则状态
	private String recCreator = " ";//记录创建责任者
	private String recCreateTime = " ";//记录创建时刻
	private String recRevisor = " ";//记录修改责任者
	private String recReviseTime = " ";//记录修改时刻
	private String archiveFlag = " ";//归档标记

	/**
	 * Builds the column list in the inherited eiMetadata. The names must match the keys used in
	 * fromMap and toMap, because toMap fetches each column by name when it formats a value.
	 */
	public void initMetaData(){
		EiColumn eiColumn;

		eiColumn = new EiColumn("processRuleId");
		// Only processRuleId is flagged as key. processRuleKey and processKey below are plain
		// columns, so this metadata alone does not keep them unique across rows.
		eiColumn.setPrimaryKey(true);
		eiColumn.setDescName("规则ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("processRuleKey");
		eiColumn.setDescName("规则编码");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("processKey");
		eiColumn.setDescName("流程定义编码");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("processRuleExpression");
		eiColumn.setDescName("规则表达式");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("processRuleStatus");
		eiColumn.setDescName("规则状态");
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
	 * initMetaData runs first so that toMap has registered columns to look up.
	 */
	public EWPR01(){
		this.initMetaData();
	}

	/**
	 * Accessors store and return the given reference with no check. Nothing stops a null from
	 * being set and later passed to the formatting in toMap.
	 */
	public String getProcessRuleId(){
		return this.processRuleId;
	}
	public void setProcessRuleId(String processRuleId){
		this.processRuleId=processRuleId;
	}
	public String getProcessRuleKey(){
		return this.processRuleKey;
	}
	public void setProcessRuleKey(String processRuleKey){
		this.processRuleKey=processRuleKey;
	}
	public String getProcessKey(){
		return this.processKey;
	}
	public void setProcessKey(String processKey){
		this.processKey=processKey;
	}
	public String getProcessRuleExpression(){
		return this.processRuleExpression;
	}
	public void setProcessRuleExpression(String processRuleExpression){
		this.processRuleExpression=processRuleExpression;
	}
	public String getProcessRuleStatus(){
		return this.processRuleStatus;
	}
	public void setProcessRuleStatus(String processRuleStatus){
		this.processRuleStatus=processRuleStatus;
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
	 * Reads each column name from the map and converts the value to a string. The current field
	 * value is handed to defaultIfEmpty as the fallback, so keys that are missing or empty keep
	 * what the object already holds. For example, a map with processRuleStatus and processKey
	 * updates those two fields and leaves the other eight unchanged. The map itself must not be
	 * null.
	 */
	public void fromMap(Map anMap){
		setProcessRuleId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("processRuleId")), this.processRuleId));
		setProcessRuleKey(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("processRuleKey")), this.processRuleKey));
		setProcessKey(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("processKey")), this.processKey));
		setProcessRuleExpression(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("processRuleExpression")), this.processRuleExpression));
		setProcessRuleStatus(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("processRuleStatus")), this.processRuleStatus));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recCreator")), this.recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recCreateTime")), this.recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recRevisor")), this.recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recReviseTime")), this.recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("archiveFlag")), this.archiveFlag));
	}

	/**
	 * Returns a new HashMap with one entry per registered column, ten in all, each formatted
	 * through StringUtils.toString with its column metadata.
	 */
	public Map toMap(){
		Map map = new HashMap();
		map.put("processRuleId", StringUtils.toString(this.processRuleId, this.eiMetadata.getMeta("processRuleId")));
		map.put("processRuleKey", StringUtils.toString(this.processRuleKey, this.eiMetadata.getMeta("processRuleKey")));
		map.put("processKey", StringUtils.toString(this.processKey, this.eiMetadata.getMeta("processKey")));
		map.put("processRuleExpression", StringUtils.toString(this.processRuleExpression, this.eiMetadata.getMeta("processRuleExpression")));
		map.put("processRuleStatus", StringUtils.toString(this.processRuleStatus, this.eiMetadata.getMeta("processRuleStatus")));
		map.put("recCreator", StringUtils.toString(this.recCreator, this.eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(this.recCreateTime, this.eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(this.recRevisor, this.eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(this.recReviseTime, this.eiMetadata.getMeta("recReviseTime")));
		// This is the last of the ten entries. A field added to the class appears in the map only
		// if a matching put is added here.
		map.put("archiveFlag", StringUtils.toString(this.archiveFlag, this.eiMetadata.getMeta("archiveFlag")));
		return map;
	}

}
