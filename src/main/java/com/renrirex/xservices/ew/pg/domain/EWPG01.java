/*
 * Holds one row for a task that is waiting to be watched, keyed by task id. The row carries the
 * task's assignee, node, process, user group, start time, state, timeout value and timeout policy,
 * and converts to and from maps. As in the other domain classes, the constructor registers one
 * EiColumn per field in eiMetadata, toMap formats each value with its column, and fromMap merges
 * map entries into the fields with current values as fallbacks. It shares eleven names with
 * EWPG00, so a map from one class's toMap fed to the other's fromMap fills only those shared
 * fields.
 */
package com.renrirex.xservices.ew.pg.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 待监控任务
 */
public class EWPG01 extends DaoEPBase {
	/**
	 * Every field starts as a single space rather than null, and each field's name doubles as its
	 * column name and map key.
	 */
	private String taskId = " ";//任务ID
	private String assigneeId = " ";//处理人
	private String nodeDefId = " ";//节点定义ID
	private String nodeKey = " ";//节点编码
	private String nodeName = " ";//节点名称
	private String processDefId = " ";//流程定义ID
	private String processInstanceId = " ";//流程实例ID
	private String processKey = " ";//流程定义编码
	private String processName = " ";//流程名称
	private String groupId = " ";//用户组ID
	private String groupName = " ";//用户组名称
	private String startTime = " ";//任务开始时间
	/**
	 * The state is free text here; no set of allowed values is enforced by this class.
	 */
	private String state = " ";//任务状态
	/**
	 * The timeout value and its policy are stored as strings with no parsing, unit or range check,
	 * so whatever reads them must interpret the raw text.
	 */
	private String timeOut = " ";//超时时间
	private String timeOutPolicy = " ";//超时策略

	/**
	 * Registers the fifteen columns in field order with display names and flags only taskId as
	 * primary key. toMap's getMeta lookups depend on these exact names.
	 */
	public void initMetaData(){
		EiColumn eiColumn;

		eiColumn = new EiColumn("taskId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setDescName("任务ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("assigneeId");
		eiColumn.setDescName("处理人");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("nodeDefId");
		eiColumn.setDescName("节点定义ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("nodeKey");
		eiColumn.setDescName("节点编码");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("nodeName");
		eiColumn.setDescName("节点名称");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("processDefId");
		eiColumn.setDescName("流程定义ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("processInstanceId");
		eiColumn.setDescName("流程实例ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("processKey");
		eiColumn.setDescName("流程定义编码");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("processName");
		eiColumn.setDescName("流程名称");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("groupId");
		eiColumn.setDescName("用户组ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("groupName");
		eiColumn.setDescName("用户组名称");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("startTime");
		eiColumn.setDescName("任务开始时间");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("state");
		eiColumn.setDescName("任务状态");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("timeOut");
		eiColumn.setDescName("超时时间");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("timeOutPolicy");
		eiColumn.setDescName("超时策略");
		this.eiMetadata.addMeta(eiColumn);
	}

	/**
	 * Running initMetaData here guarantees that the columns exist before any toMap call on an
	 * instance built this way.
	 */
	public EWPG01(){
		this.initMetaData();
	}

	public String getTaskId(){
		return this.taskId;
	}
	/**
	 * Each setter keeps exactly what it is given, null included, and does no trimming or
	 * defaulting.
	 */
	public void setTaskId(String taskId){
		this.taskId=taskId;
	}
	public String getAssigneeId(){
		return this.assigneeId;
	}
	public void setAssigneeId(String assigneeId){
		this.assigneeId=assigneeId;
	}
	public String getNodeDefId(){
		return this.nodeDefId;
	}
	public void setNodeDefId(String nodeDefId){
		this.nodeDefId=nodeDefId;
	}
	public String getNodeKey(){
		return this.nodeKey;
	}
	public void setNodeKey(String nodeKey){
		this.nodeKey=nodeKey;
	}
	public String getNodeName(){
		return this.nodeName;
	}
	public void setNodeName(String nodeName){
		this.nodeName=nodeName;
	}
	public String getProcessDefId(){
		return this.processDefId;
	}
	public void setProcessDefId(String processDefId){
		this.processDefId=processDefId;
	}
	public String getProcessInstanceId(){
		return this.processInstanceId;
	}
	public void setProcessInstanceId(String processInstanceId){
		this.processInstanceId=processInstanceId;
	}
	public String getProcessKey(){
		return this.processKey;
	}
	public void setProcessKey(String processKey){
		this.processKey=processKey;
	}
	public String getProcessName(){
		return this.processName;
	}
	public void setProcessName(String processName){
		this.processName=processName;
	}
	public String getGroupId(){
		return this.groupId;
	}
	public void setGroupId(String groupId){
		this.groupId=groupId;
	}
	public String getGroupName(){
		return this.groupName;
	}
	public void setGroupName(String groupName){
		this.groupName=groupName;
	}
	public String getStartTime(){
		return this.startTime;
	}
	public void setStartTime(String startTime){
		this.startTime=startTime;
	}
	public String getState(){
		return this.state;
	}
	public void setState(String state){
		this.state=state;
	}
	public String getTimeOut(){
		return this.timeOut;
	}
	public void setTimeOut(String timeOut){
		this.timeOut=timeOut;
	}
	public String getTimeOutPolicy(){
		return this.timeOutPolicy;
	}
	public void setTimeOutPolicy(String timeOutPolicy){
		this.timeOutPolicy=timeOutPolicy;
	}

	/**
	 * Sets each field from the map entry under its own name, converted by StringUtils.toString,
	 * with the field's current value passed as defaultIfEmpty's fallback, so keys absent from the
	 * map leave fields unchanged. For example, a map holding taskId "t1" and timeOut "30" changes
	 * only those two fields, and the policy stays one space on a fresh object. A null map throws
	 * NullPointerException at the first get.
	 */
	public void fromMap(Map anMap){
		setTaskId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("taskId")), this.taskId));
		setAssigneeId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("assigneeId")), this.assigneeId));
		setNodeDefId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("nodeDefId")), this.nodeDefId));
		setNodeKey(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("nodeKey")), this.nodeKey));
		setNodeName(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("nodeName")), this.nodeName));
		setProcessDefId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("processDefId")), this.processDefId));
		setProcessInstanceId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("processInstanceId")), this.processInstanceId));
		setProcessKey(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("processKey")), this.processKey));
		setProcessName(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("processName")), this.processName));
		setGroupId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("groupId")), this.groupId));
		setGroupName(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("groupName")), this.groupName));
		setStartTime(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("startTime")), this.startTime));
		setState(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("state")), this.state));
		setTimeOut(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("timeOut")), this.timeOut));
		setTimeOutPolicy(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("timeOutPolicy")), this.timeOutPolicy));
	}

	/**
	 * Builds a new HashMap on each call containing all fifteen field names. Each value passes
	 * through StringUtils.toString with that field's EiColumn, so every key put here must also be
	 * registered in initMetaData.
	 */
	public Map toMap(){
		Map map = new HashMap();
		map.put("taskId", StringUtils.toString(this.taskId, this.eiMetadata.getMeta("taskId")));
		map.put("assigneeId", StringUtils.toString(this.assigneeId, this.eiMetadata.getMeta("assigneeId")));
		map.put("nodeDefId", StringUtils.toString(this.nodeDefId, this.eiMetadata.getMeta("nodeDefId")));
		map.put("nodeKey", StringUtils.toString(this.nodeKey, this.eiMetadata.getMeta("nodeKey")));
		map.put("nodeName", StringUtils.toString(this.nodeName, this.eiMetadata.getMeta("nodeName")));
		map.put("processDefId", StringUtils.toString(this.processDefId, this.eiMetadata.getMeta("processDefId")));
		map.put("processInstanceId", StringUtils.toString(this.processInstanceId, this.eiMetadata.getMeta("processInstanceId")));
		map.put("processKey", StringUtils.toString(this.processKey, this.eiMetadata.getMeta("processKey")));
		map.put("processName", StringUtils.toString(this.processName, this.eiMetadata.getMeta("processName")));
		map.put("groupId", StringUtils.toString(this.groupId, this.eiMetadata.getMeta("groupId")));
		map.put("groupName", StringUtils.toString(this.groupName, this.eiMetadata.getMeta("groupName")));
		map.put("startTime", StringUtils.toString(this.startTime, this.eiMetadata.getMeta("startTime")));
		map.put("state", StringUtils.toString(this.state, this.eiMetadata.getMeta("state")));
		map.put("timeOut", StringUtils.toString(this.timeOut, this.eiMetadata.getMeta("timeOut")));
		map.put("timeOutPolicy", StringUtils.toString(this.timeOutPolicy, this.eiMetadata.getMeta("timeOutPolicy")));
		return map;
	}

}
