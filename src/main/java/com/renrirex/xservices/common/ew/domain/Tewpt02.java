/*
 * Holds one countersign vote record for a task, plus the record audit columns. The record carries
 * the engine process definition and instance, the node, the voting user, a completion flag and an
 * integer sequence number. The constructor runs initMetaData, which registers one EiColumn per
 * field in the inherited eiMetadata, with taskId as the only primary key and signnums as a numeric
 * column. fromMap copies map entries into the fields, and toMap builds a new map from them using
 * the metadata. Both depend on the key names matching the column names.
 */
package com.renrirex.xservices.common.ew.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.NumberUtils;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 任务会签记录表
 */
public class Tewpt02 extends DaoEPBase {
	/**
	 * String fields start as a single space rather than null, so getters return a non-null value
	 * before anything is set.
	 */
	private String taskId = " ";//任务ID
	private String actProcessDefId = " ";//引擎流程定义ID
	private String actProcessInstId = " ";//引擎流程实例ID
	private String nodeId = " ";//节点ID
	private String nodeName = " ";//节点名称
	private String voteUserId = " ";//投票人
	private String voteUserName = " ";//投票人姓名
	private String isCompleted = " ";//是否完成
	/**
	 * This is the only non-string field. It starts at 0 and is the one column typed as numeric in
	 * initMetaData, so fromMap parses it rather than copying text.
	 */
	private Integer signnums = new Integer(0);//会签序号
	private String recCreator = " ";//记录创建责任者
	private String recCreateTime = " ";//记录创建时刻
	private String recRevisor = " ";//记录修改责任者
	private String recReviseTime = " ";//记录修改时刻
	private String archiveFlag = " ";//归档标记

	/**
	 * Registers the columns in field order. toMap fetches each one by name with getMeta, so
	 * renaming a field means changing its name here, in fromMap and in toMap together. Only taskId
	 * is marked as primary key, so a row is keyed by the task alone, not by task and voter.
	 */
	public void initMetaData(){
		EiColumn eiColumn;

		eiColumn = new EiColumn("taskId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setDescName("任务ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("actProcessDefId");
		eiColumn.setDescName("引擎流程定义ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("actProcessInstId");
		eiColumn.setDescName("引擎流程实例ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("nodeId");
		eiColumn.setDescName("节点ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("nodeName");
		eiColumn.setDescName("节点名称");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("voteUserId");
		eiColumn.setDescName("投票人");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("voteUserName");
		eiColumn.setDescName("投票人姓名");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("isCompleted");
		eiColumn.setDescName("是否完成");
		this.eiMetadata.addMeta(eiColumn);

		// Type N with scale 0 marks signnums as a whole number. This EiColumn is what toMap passes
		// along with the Integer value.
		eiColumn = new EiColumn("signnums");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setDescName("会签序号");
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
	 * Building the metadata here ensures eiMetadata is filled before toMap or any getMeta lookup
	 * runs on the instance.
	 */
	public Tewpt02(){
		this.initMetaData();
	}

	public String getTaskId(){
		return this.taskId;
	}
	public void setTaskId(String taskId){
		this.taskId=taskId;
	}
	public String getActProcessDefId(){
		return this.actProcessDefId;
	}
	public void setActProcessDefId(String actProcessDefId){
		this.actProcessDefId=actProcessDefId;
	}
	public String getActProcessInstId(){
		return this.actProcessInstId;
	}
	public void setActProcessInstId(String actProcessInstId){
		this.actProcessInstId=actProcessInstId;
	}
	public String getNodeId(){
		return this.nodeId;
	}
	public void setNodeId(String nodeId){
		this.nodeId=nodeId;
	}
	public String getNodeName(){
		return this.nodeName;
	}
	public void setNodeName(String nodeName){
		this.nodeName=nodeName;
	}
	public String getVoteUserId(){
		return this.voteUserId;
	}
	public void setVoteUserId(String voteUserId){
		this.voteUserId=voteUserId;
	}
	public String getVoteUserName(){
		return this.voteUserName;
	}
	public void setVoteUserName(String voteUserName){
		this.voteUserName=voteUserName;
	}
	public String getIsCompleted(){
		return this.isCompleted;
	}
	public void setIsCompleted(String isCompleted){
		this.isCompleted=isCompleted;
	}
	public Integer getSignnums(){
		return this.signnums;
	}
	public void setSignnums(Integer signnums){
		this.signnums=signnums;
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
	 * String values are read by key and converted with StringUtils.toString. They are then given
	 * to defaultIfEmpty with the field's current value as the default. A null map throws
	 * NullPointerException at the first get.
	 */
	public void fromMap(Map anMap){
		setTaskId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("taskId")), this.taskId));
		setActProcessDefId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("actProcessDefId")), this.actProcessDefId));
		setActProcessInstId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("actProcessInstId")), this.actProcessInstId));
		setNodeId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("nodeId")), this.nodeId));
		setNodeName(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("nodeName")), this.nodeName));
		setVoteUserId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("voteUserId")), this.voteUserId));
		setVoteUserName(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("voteUserName")), this.voteUserName));
		setIsCompleted(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("isCompleted")), this.isCompleted));
		// signnums is parsed with NumberUtils.toLong and a null default. When that returns null,
		// the if skips the setter, so the field keeps its current value instead of becoming null.
		// A parsed value is narrowed to int by Java's intValue: 3 stays 3, while 2147483648 wraps
		// to -2147483648.
		Long signnumsValue = NumberUtils.toLong(StringUtils.toString(anMap.get("signnums")), null);
		if(signnumsValue != null){
			setSignnums(signnumsValue.intValue());
		}
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recCreator")), this.recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recCreateTime")), this.recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recRevisor")), this.recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recReviseTime")), this.recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("archiveFlag")), this.archiveFlag));
	}

	/**
	 * Returns a fresh HashMap on each call, carrying the same fourteen keys that fromMap reads.
	 * Every field, including the Integer signnums, is passed through StringUtils.toString along
	 * with its EiColumn from eiMetadata.
	 */
	public Map toMap(){
		Map map = new HashMap();
		map.put("taskId", StringUtils.toString(this.taskId, this.eiMetadata.getMeta("taskId")));
		map.put("actProcessDefId", StringUtils.toString(this.actProcessDefId, this.eiMetadata.getMeta("actProcessDefId")));
		map.put("actProcessInstId", StringUtils.toString(this.actProcessInstId, this.eiMetadata.getMeta("actProcessInstId")));
		map.put("nodeId", StringUtils.toString(this.nodeId, this.eiMetadata.getMeta("nodeId")));
		map.put("nodeName", StringUtils.toString(this.nodeName, this.eiMetadata.getMeta("nodeName")));
		map.put("voteUserId", StringUtils.toString(this.voteUserId, this.eiMetadata.getMeta("voteUserId")));
		map.put("voteUserName", StringUtils.toString(this.voteUserName, this.eiMetadata.getMeta("voteUserName")));
		map.put("isCompleted", StringUtils.toString(this.isCompleted, this.eiMetadata.getMeta("isCompleted")));
		map.put("signnums", StringUtils.toString(this.signnums, this.eiMetadata.getMeta("signnums")));
		map.put("recCreator", StringUtils.toString(this.recCreator, this.eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(this.recCreateTime, this.eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(this.recRevisor, this.eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(this.recReviseTime, this.eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(this.archiveFlag, this.eiMetadata.getMeta("archiveFlag")));
		return map;
	}

}
