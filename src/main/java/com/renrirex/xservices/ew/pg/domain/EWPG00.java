/*
 * Holds one row describing a workflow task keyed by task id. The row carries the task's assignee
 * id and name, its node and process, the user group, creation and due times, a monitor status, an
 * activity flag and audit columns, and converts to and from maps. Construction registers an
 * EiColumn per field in the inherited eiMetadata. toMap looks each column up by name when
 * formatting, and fromMap merges map entries into the fields, passing current values as fallbacks.
 * All twenty-one fields are Strings that start as a single space, and one name per field links
 * field, column and map key.
 */
package com.renrirex.xservices.ew.pg.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 流程监控任务
 */
public class EWPG00 extends DaoEPBase {
	/**
	 * taskId is the only column flagged as primary key in initMetaData, so a row is identified by
	 * task id alone.
	 */
	private String taskId = " ";//任务ID
	/**
	 * The assignee's id and full name are separate columns, and nothing here derives one from the
	 * other, so each is set and read on its own.
	 */
	private String assigneeId = " ";//处理人
	private String assigneeFullname = " ";//处理人姓名
	private String nodeDefId = " ";//节点定义ID
	private String nodeKey = " ";//节点编码
	private String nodeName = " ";//节点名称
	private String processDefId = " ";//流程定义ID
	private String processInstanceId = " ";//流程实例ID
	private String processKey = " ";//流程定义编码
	private String processName = " ";//流程名称
	/**
	 * The group id and group name are likewise independent strings, and neither is looked up from
	 * the other in this class.
	 */
	private String groupId = " ";//用户组ID
	private String groupName = " ";//用户组名称
	/**
	 * Both times are plain text: this class does no parsing, format check or comparison on them,
	 * so any ordering or overdue decision has to work from the raw strings.
	 */
	private String createTime = " ";//任务创建时间
	private String dueDate = " ";//逾期时间
	/**
	 * The monitor status and the activity flag hold codes as text, and the class puts no limit on
	 * their values.
	 */
	private String monitorStatus = " ";//监控状态
	private String isActivity = " ";//是否活动
	/**
	 * The audit columns are carried like any other field, and nothing in this class fills them in
	 * automatically.
	 */
	private String recCreator = " ";//记录创建责任者
	private String recCreateTime = " ";//记录创建时刻
	private String recRevisor = " ";//记录修改责任者
	private String recReviseTime = " ";//记录修改时刻
	private String archiveFlag = " ";//归档标记

	/**
	 * Registers the twenty-one columns in field order, each with its display name. The getMeta
	 * calls in toMap depend on these exact names, so renaming a field means renaming its EiColumn,
	 * its fromMap key and its toMap key together.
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

		eiColumn = new EiColumn("assigneeFullname");
		eiColumn.setDescName("处理人姓名");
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

		eiColumn = new EiColumn("createTime");
		eiColumn.setDescName("任务创建时间");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("dueDate");
		eiColumn.setDescName("逾期时间");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("monitorStatus");
		eiColumn.setDescName("监控状态");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("isActivity");
		eiColumn.setDescName("是否活动");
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
	 * Registering the metadata at construction is what lets toMap find a column for every field on
	 * any instance made this way.
	 */
	public EWPG00(){
		this.initMetaData();
	}

	public String getTaskId(){
		return this.taskId;
	}
	/**
	 * Each setter stores its argument as given, null included; the single-space default applies
	 * only to fields never set.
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
	public String getAssigneeFullname(){
		return this.assigneeFullname;
	}
	public void setAssigneeFullname(String assigneeFullname){
		this.assigneeFullname=assigneeFullname;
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
	public String getCreateTime(){
		return this.createTime;
	}
	public void setCreateTime(String createTime){
		this.createTime=createTime;
	}
	public String getDueDate(){
		return this.dueDate;
	}
	public void setDueDate(String dueDate){
		this.dueDate=dueDate;
	}
	public String getMonitorStatus(){
		return this.monitorStatus;
	}
	public void setMonitorStatus(String monitorStatus){
		this.monitorStatus=monitorStatus;
	}
	public String getIsActivity(){
		return this.isActivity;
	}
	public void setIsActivity(String isActivity){
		this.isActivity=isActivity;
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
	 * Copies each field from the map entry under its own name, converted by StringUtils.toString,
	 * with the field's current value as defaultIfEmpty's fallback. For example, a map holding only
	 * assigneeId "u1" and monitorStatus "1" updates those two fields and leaves taskId and the
	 * other nineteen as they were. Each line reads only its own key and field, so their order has
	 * no effect on the result. A null map throws NullPointerException at the first get.
	 */
	public void fromMap(Map anMap){
		setTaskId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("taskId")), this.taskId));
		setAssigneeId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("assigneeId")), this.assigneeId));
		setAssigneeFullname(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("assigneeFullname")), this.assigneeFullname));
		setNodeDefId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("nodeDefId")), this.nodeDefId));
		setNodeKey(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("nodeKey")), this.nodeKey));
		setNodeName(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("nodeName")), this.nodeName));
		setProcessDefId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("processDefId")), this.processDefId));
		setProcessInstanceId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("processInstanceId")), this.processInstanceId));
		setProcessKey(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("processKey")), this.processKey));
		setProcessName(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("processName")), this.processName));
		setGroupId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("groupId")), this.groupId));
		setGroupName(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("groupName")), this.groupName));
		setCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("createTime")), this.createTime));
		setDueDate(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("dueDate")), this.dueDate));
		setMonitorStatus(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("monitorStatus")), this.monitorStatus));
		setIsActivity(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("isActivity")), this.isActivity));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recCreator")), this.recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recCreateTime")), this.recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recRevisor")), this.recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recReviseTime")), this.recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("archiveFlag")), this.archiveFlag));
	}

	/**
	 * Returns a new HashMap holding all twenty-one field names, each value formatted by
	 * StringUtils.toString with its EiColumn from eiMetadata. Later changes to this object do not
	 * reach a map already returned.
	 */
	public Map toMap(){
		Map map = new HashMap();
		map.put("taskId", StringUtils.toString(this.taskId, this.eiMetadata.getMeta("taskId")));
		map.put("assigneeId", StringUtils.toString(this.assigneeId, this.eiMetadata.getMeta("assigneeId")));
		map.put("assigneeFullname", StringUtils.toString(this.assigneeFullname, this.eiMetadata.getMeta("assigneeFullname")));
		map.put("nodeDefId", StringUtils.toString(this.nodeDefId, this.eiMetadata.getMeta("nodeDefId")));
		map.put("nodeKey", StringUtils.toString(this.nodeKey, this.eiMetadata.getMeta("nodeKey")));
		map.put("nodeName", StringUtils.toString(this.nodeName, this.eiMetadata.getMeta("nodeName")));
		map.put("processDefId", StringUtils.toString(this.processDefId, this.eiMetadata.getMeta("processDefId")));
		map.put("processInstanceId", StringUtils.toString(this.processInstanceId, this.eiMetadata.getMeta("processInstanceId")));
		map.put("processKey", StringUtils.toString(this.processKey, this.eiMetadata.getMeta("processKey")));
		map.put("processName", StringUtils.toString(this.processName, this.eiMetadata.getMeta("processName")));
		map.put("groupId", StringUtils.toString(this.groupId, this.eiMetadata.getMeta("groupId")));
		map.put("groupName", StringUtils.toString(this.groupName, this.eiMetadata.getMeta("groupName")));
		map.put("createTime", StringUtils.toString(this.createTime, this.eiMetadata.getMeta("createTime")));
		map.put("dueDate", StringUtils.toString(this.dueDate, this.eiMetadata.getMeta("dueDate")));
		map.put("monitorStatus", StringUtils.toString(this.monitorStatus, this.eiMetadata.getMeta("monitorStatus")));
		map.put("isActivity", StringUtils.toString(this.isActivity, this.eiMetadata.getMeta("isActivity")));
		map.put("recCreator", StringUtils.toString(this.recCreator, this.eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(this.recCreateTime, this.eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(this.recRevisor, this.eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(this.recReviseTime, this.eiMetadata.getMeta("recReviseTime")));
		// HashMap keeps no insertion order, so callers cannot rely on the order of keys when
		// iterating the result.
		map.put("archiveFlag", StringUtils.toString(this.archiveFlag, this.eiMetadata.getMeta("archiveFlag")));
		return map;
	}

}
