/*
 * Holds one row of the transition-definition table as a bean built on the platform's DaoEPBase
 * class. The constructor calls initMetaData, which registers one EiColumn per field in the
 * inherited eiMetadata and marks transitionDefId as the primary key. fromMap merges values in from
 * a map that uses the same key names. toMap writes every field back out and looks up each column's
 * metadata by that same name. The field names, the EiColumn names and the map keys must therefore
 * stay identical, or the round trip stops lining up.
 */
package com.renrirex.xservices.common.ew.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 流程连线定义表
 */
public class Tewpd02 extends DaoEPBase {
	/**
	 * The string fields start as a single space instead of null, so a fresh object passed to toMap
	 * already has a non-null value for every one of its fourteen columns.
	 */
	private String transitionDefId = " ";//连线定义ID
	private String processDefId = " ";//流程定义ID
	private String transitionKey = " ";//连线编码
	private String transitionName = " ";//连线名称
	/**
	 * beginNodeId and endNodeId hold the two ends of the transition as plain id strings. Nothing
	 * in this class checks that they differ or that they belong to the process named by
	 * processDefId.
	 */
	private String beginNodeId = " ";//起始节点ID
	private String endNodeId = " ";//结束节点ID
	private String conditionCode = " ";//条件编码
	private String conditionName = " ";//条件名称
	private String transitionType = " ";//连线类型
	private String recCreator = " ";//记录创建责任者
	private String recCreateTime = " ";//记录创建时刻
	private String recRevisor = " ";//记录修改责任者
	private String recReviseTime = " ";//记录修改时刻
	private String archiveFlag = " ";//归档标记

	/**
	 * Must have run before toMap is used, because toMap fetches each column from eiMetadata by
	 * name. A column left out here gives toMap no metadata for that key.
	 */
	public void initMetaData(){
		EiColumn eiColumn;

		eiColumn = new EiColumn("transitionDefId");
		// This is the only column flagged as primary key. The other thirteen columns get a display
		// name and nothing else.
		eiColumn.setPrimaryKey(true);
		eiColumn.setDescName("连线定义ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("processDefId");
		eiColumn.setDescName("流程定义ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("transitionKey");
		eiColumn.setDescName("连线编码");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("transitionName");
		eiColumn.setDescName("连线名称");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("beginNodeId");
		eiColumn.setDescName("起始节点ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("endNodeId");
		eiColumn.setDescName("结束节点ID");
		this.eiMetadata.addMeta(eiColumn);

		// The condition is held only as a code and a name string. This class never evaluates it,
		// so any rule tied to conditionCode lives elsewhere.
		eiColumn = new EiColumn("conditionCode");
		eiColumn.setDescName("条件编码");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("conditionName");
		eiColumn.setDescName("条件名称");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("transitionType");
		eiColumn.setDescName("连线类型");
		this.eiMetadata.addMeta(eiColumn);

		// None of the four rec* audit columns or archiveFlag are filled in automatically here. A
		// caller sets them through the setters or through fromMap, or they keep the single-space
		// default.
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
	 * Calls initMetaData during construction so the column list exists before fromMap or toMap is
	 * first called on the new object.
	 */
	public Tewpd02(){
		this.initMetaData();
	}

	public String getTransitionDefId(){
		return this.transitionDefId;
	}
	/**
	 * The setters store the argument exactly as given, with no trimming or checks. Passing null
	 * replaces the single-space default with null.
	 */
	public void setTransitionDefId(String transitionDefId){
		this.transitionDefId=transitionDefId;
	}
	public String getProcessDefId(){
		return this.processDefId;
	}
	public void setProcessDefId(String processDefId){
		this.processDefId=processDefId;
	}
	public String getTransitionKey(){
		return this.transitionKey;
	}
	public void setTransitionKey(String transitionKey){
		this.transitionKey=transitionKey;
	}
	public String getTransitionName(){
		return this.transitionName;
	}
	public void setTransitionName(String transitionName){
		this.transitionName=transitionName;
	}
	public String getBeginNodeId(){
		return this.beginNodeId;
	}
	public void setBeginNodeId(String beginNodeId){
		this.beginNodeId=beginNodeId;
	}
	public String getEndNodeId(){
		return this.endNodeId;
	}
	public void setEndNodeId(String endNodeId){
		this.endNodeId=endNodeId;
	}
	public String getConditionCode(){
		return this.conditionCode;
	}
	public void setConditionCode(String conditionCode){
		this.conditionCode=conditionCode;
	}
	public String getConditionName(){
		return this.conditionName;
	}
	public void setConditionName(String conditionName){
		this.conditionName=conditionName;
	}
	public String getTransitionType(){
		return this.transitionType;
	}
	public void setTransitionType(String transitionType){
		this.transitionType=transitionType;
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
	 * Merges rather than replaces. For each key, the map value is turned into a string and passed
	 * to defaultIfEmpty, with the field's current value as the fallback argument. For example, a
	 * map holding only transitionName "approve" updates that field and leaves the other thirteen
	 * as they were. anMap itself must not be null, because get is called on it directly.
	 */
	public void fromMap(Map anMap){
		// The primary key can also be overwritten from the map, so merging a map with a different
		// transitionDefId changes which row this object identifies.
		setTransitionDefId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("transitionDefId")), this.transitionDefId));
		setProcessDefId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("processDefId")), this.processDefId));
		setTransitionKey(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("transitionKey")), this.transitionKey));
		setTransitionName(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("transitionName")), this.transitionName));
		setBeginNodeId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("beginNodeId")), this.beginNodeId));
		setEndNodeId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("endNodeId")), this.endNodeId));
		setConditionCode(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("conditionCode")), this.conditionCode));
		setConditionName(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("conditionName")), this.conditionName));
		setTransitionType(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("transitionType")), this.transitionType));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recCreator")), this.recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recCreateTime")), this.recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recRevisor")), this.recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recReviseTime")), this.recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("archiveFlag")), this.archiveFlag));
	}

	/**
	 * Builds a new HashMap on each call, holding all fourteen keys. Each value comes from
	 * StringUtils.toString together with the column's EiColumn, so the text produced can follow
	 * the metadata set up in initMetaData. Being a HashMap, the result does not keep the insertion
	 * order of the keys.
	 */
	public Map toMap(){
		Map map = new HashMap();
		map.put("transitionDefId", StringUtils.toString(this.transitionDefId, this.eiMetadata.getMeta("transitionDefId")));
		map.put("processDefId", StringUtils.toString(this.processDefId, this.eiMetadata.getMeta("processDefId")));
		map.put("transitionKey", StringUtils.toString(this.transitionKey, this.eiMetadata.getMeta("transitionKey")));
		map.put("transitionName", StringUtils.toString(this.transitionName, this.eiMetadata.getMeta("transitionName")));
		map.put("beginNodeId", StringUtils.toString(this.beginNodeId, this.eiMetadata.getMeta("beginNodeId")));
		map.put("endNodeId", StringUtils.toString(this.endNodeId, this.eiMetadata.getMeta("endNodeId")));
		map.put("conditionCode", StringUtils.toString(this.conditionCode, this.eiMetadata.getMeta("conditionCode")));
		map.put("conditionName", StringUtils.toString(this.conditionName, this.eiMetadata.getMeta("conditionName")));
		map.put("transitionType", StringUtils.toString(this.transitionType, this.eiMetadata.getMeta("transitionType")));
		map.put("recCreator", StringUtils.toString(this.recCreator, this.eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(this.recCreateTime, this.eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(this.recRevisor, this.eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(this.recReviseTime, this.eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(this.archiveFlag, this.eiMetadata.getMeta("archiveFlag")));
		return map;
	}

}
