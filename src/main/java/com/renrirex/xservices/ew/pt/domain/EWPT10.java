/*
 * Holds one row of a workflow task pool as 32 string fields and moves it between a plain map and
 * the column metadata of the iplat4j data layer. The constructor fills the inherited eiMetadata
 * with one column per field. toMap later looks that metadata up by column name as it turns each
 * field into a string, so the metadata must exist before toMap runs. fromMap copies values in
 * under the same names, passing each field's current value to defaultIfEmpty as the fallback.
 * Getters and setters only return and store the reference.
 */
package com.renrirex.xservices.ew.pt.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 工作流任务池
 */
public class EWPT10 extends DaoEPBase {
	/**
	 * Every field starts as a single space rather than null or the empty string, so a new record
	 * has a non-null value in each column. That space is also the fallback fromMap passes for a
	 * field no setter has touched yet.
	 */
	private String id = " ";//任务ID
	/**
	 * taskId is its own column beside id; initMetaData flags only id as the primary key.
	 */
	private String taskId = " ";//任务ID
	private String name = " ";//任务名称
	private String subject = " ";//流程主题
	private String taskDefKey = " ";//节点编码
	private String taskType = " ";//任务类型
	private String state = " ";//任务状态
	private String assignee = " ";//处理人
	private String assigneeName = " ";//处理人姓名
	private String ownerId = " ";//任务所有者
	private String processDefId = " ";//流程定义ID
	private String processInstanceId = " ";//流程实例ID
	private String actProcInstanceId = " ";//引擎流程实例ID
	private String processKey = " ";//流程定义编码
	private String processName = " ";//流程名称
	private String processState = " ";//流程状态
	private String businessKey = " ";//业务主键
	private String starter = " ";//启动者
	private String starterName = " ";//启动者姓名
	private String starterOrgId = " ";//启动者组织ID
	private String starterOrgName = " ";//启动者组织名称
	private String claimStatus = " ";//签收状态
	private String claimTime = " ";//签收时间
	private String dueDate = " ";//到期时间
	private String readFlag = " ";//是否已读
	private String startTime = " ";//开始时间
	private String endTime = " ";//结束时间
	private String form = " ";//表单
	private String deptEname = " ";//部门英文名
	private String deptCname = " ";//部门中文名
	private String roleEname = " ";//角色英文名
	private String roleCname = " ";//角色中文名

	/**
	 * Registers one EiColumn per field under the field's exact name, with the field's Chinese
	 * label as its description. The names used here are the keys toMap passes to getMeta and the
	 * keys fromMap reads from the map, so renaming or adding a field means matching edits in all
	 * three places.
	 */
	public void initMetaData(){
		// One variable is reused for every column. Each addMeta receives the current object before
		// the next new EiColumn is assigned, so reusing the variable does not overwrite columns
		// already added.
		EiColumn eiColumn;

		// id is the only column marked as primary key; all the others carry just a name and a
		// description.
		eiColumn = new EiColumn("id");
		eiColumn.setPrimaryKey(true);
		eiColumn.setDescName("任务ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("taskId");
		eiColumn.setDescName("任务ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("name");
		eiColumn.setDescName("任务名称");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("subject");
		eiColumn.setDescName("流程主题");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("taskDefKey");
		eiColumn.setDescName("节点编码");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("taskType");
		eiColumn.setDescName("任务类型");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("state");
		eiColumn.setDescName("任务状态");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("assignee");
		eiColumn.setDescName("处理人");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("assigneeName");
		eiColumn.setDescName("处理人姓名");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("ownerId");
		eiColumn.setDescName("任务所有者");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("processDefId");
		eiColumn.setDescName("流程定义ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("processInstanceId");
		eiColumn.setDescName("流程实例ID");
		this.eiMetadata.addMeta(eiColumn);

		// actProcInstanceId is a separate column from processInstanceId, so the two instance
		// identifiers pass through toMap and fromMap independently.
		eiColumn = new EiColumn("actProcInstanceId");
		eiColumn.setDescName("引擎流程实例ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("processKey");
		eiColumn.setDescName("流程定义编码");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("processName");
		eiColumn.setDescName("流程名称");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("processState");
		eiColumn.setDescName("流程状态");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("businessKey");
		eiColumn.setDescName("业务主键");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("starter");
		eiColumn.setDescName("启动者");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("starterName");
		eiColumn.setDescName("启动者姓名");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("starterOrgId");
		eiColumn.setDescName("启动者组织ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("starterOrgName");
		eiColumn.setDescName("启动者组织名称");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("claimStatus");
		eiColumn.setDescName("签收状态");
		this.eiMetadata.addMeta(eiColumn);

		// Time and date columns such as claimTime and dueDate are declared like every other
		// column, with only a name and a label. No type is set on any EiColumn here, so the
		// metadata holds names, descriptions and the single primary-key flag.
		eiColumn = new EiColumn("claimTime");
		eiColumn.setDescName("签收时间");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("dueDate");
		eiColumn.setDescName("到期时间");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("readFlag");
		eiColumn.setDescName("是否已读");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("startTime");
		eiColumn.setDescName("开始时间");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("endTime");
		eiColumn.setDescName("结束时间");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("form");
		eiColumn.setDescName("表单");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("deptEname");
		eiColumn.setDescName("部门英文名");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("deptCname");
		eiColumn.setDescName("部门中文名");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("roleEname");
		eiColumn.setDescName("角色英文名");
		this.eiMetadata.addMeta(eiColumn);

		// roleCname is the last of the 32 columns. A new field also needs a block here, or toMap
		// will ask getMeta for a name that was never registered.
		eiColumn = new EiColumn("roleCname");
		eiColumn.setDescName("角色中文名");
		this.eiMetadata.addMeta(eiColumn);
	}

	/**
	 * Building the metadata in the constructor lets any new instance go straight to toMap without
	 * a separate setup call.
	 */
	public EWPT10(){
		this.initMetaData();
	}

	public String getId(){
		return this.id;
	}
	/**
	 * Setters store the argument as given, with no trimming and no null check, so passing null
	 * here replaces the single-space default with null.
	 */
	public void setId(String id){
		this.id=id;
	}
	public String getTaskId(){
		return this.taskId;
	}
	public void setTaskId(String taskId){
		this.taskId=taskId;
	}
	public String getName(){
		return this.name;
	}
	public void setName(String name){
		this.name=name;
	}
	public String getSubject(){
		return this.subject;
	}
	public void setSubject(String subject){
		this.subject=subject;
	}
	public String getTaskDefKey(){
		return this.taskDefKey;
	}
	public void setTaskDefKey(String taskDefKey){
		this.taskDefKey=taskDefKey;
	}
	public String getTaskType(){
		return this.taskType;
	}
	public void setTaskType(String taskType){
		this.taskType=taskType;
	}
	public String getState(){
		return this.state;
	}
	public void setState(String state){
		this.state=state;
	}
	public String getAssignee(){
		return this.assignee;
	}
	public void setAssignee(String assignee){
		this.assignee=assignee;
	}
	public String getAssigneeName(){
		return this.assigneeName;
	}
	public void setAssigneeName(String assigneeName){
		this.assigneeName=assigneeName;
	}
	public String getOwnerId(){
		return this.ownerId;
	}
	public void setOwnerId(String ownerId){
		this.ownerId=ownerId;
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
	public String getActProcInstanceId(){
		return this.actProcInstanceId;
	}
	public void setActProcInstanceId(String actProcInstanceId){
		this.actProcInstanceId=actProcInstanceId;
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
	public String getProcessState(){
		return this.processState;
	}
	public void setProcessState(String processState){
		this.processState=processState;
	}
	public String getBusinessKey(){
		return this.businessKey;
	}
	public void setBusinessKey(String businessKey){
		this.businessKey=businessKey;
	}
	public String getStarter(){
		return this.starter;
	}
	public void setStarter(String starter){
		this.starter=starter;
	}
	public String getStarterName(){
		return this.starterName;
	}
	public void setStarterName(String starterName){
		this.starterName=starterName;
	}
	public String getStarterOrgId(){
		return this.starterOrgId;
	}
	public void setStarterOrgId(String starterOrgId){
		this.starterOrgId=starterOrgId;
	}
	public String getStarterOrgName(){
		return this.starterOrgName;
	}
	public void setStarterOrgName(String starterOrgName){
		this.starterOrgName=starterOrgName;
	}
	public String getClaimStatus(){
		return this.claimStatus;
	}
	public void setClaimStatus(String claimStatus){
		this.claimStatus=claimStatus;
	}
	public String getClaimTime(){
		return this.claimTime;
	}
	public void setClaimTime(String claimTime){
		this.claimTime=claimTime;
	}
	public String getDueDate(){
		return this.dueDate;
	}
	public void setDueDate(String dueDate){
		this.dueDate=dueDate;
	}
	public String getReadFlag(){
		return this.readFlag;
	}
	public void setReadFlag(String readFlag){
		this.readFlag=readFlag;
	}
	public String getStartTime(){
		return this.startTime;
	}
	public void setStartTime(String startTime){
		this.startTime=startTime;
	}
	public String getEndTime(){
		return this.endTime;
	}
	public void setEndTime(String endTime){
		this.endTime=endTime;
	}
	public String getForm(){
		return this.form;
	}
	public void setForm(String form){
		this.form=form;
	}
	public String getDeptEname(){
		return this.deptEname;
	}
	public void setDeptEname(String deptEname){
		this.deptEname=deptEname;
	}
	public String getDeptCname(){
		return this.deptCname;
	}
	public void setDeptCname(String deptCname){
		this.deptCname=deptCname;
	}
	public String getRoleEname(){
		return this.roleEname;
	}
	public void setRoleEname(String roleEname){
		this.roleEname=roleEname;
	}
	public String getRoleCname(){
		return this.roleCname;
	}
	public void setRoleCname(String roleCname){
		this.roleCname=roleCname;
	}

	/**
	 * Reads exactly the 32 field-name keys; any other key in the map is ignored. Each value is
	 * turned into a string with StringUtils.toString and then given to defaultIfEmpty, with the
	 * field's present value as the second argument. Where that helper treats the value as empty,
	 * the field keeps what it had, such as " " on a new object. A null anMap fails with a
	 * NullPointerException at the first get, before any field has changed.
	 */
	public void fromMap(Map anMap){
		// Example: for the map {id: "T1"} on a new object, "T1" is the candidate for id. taskId,
		// which has no key in that map, is offered its own " " as the fallback.
		setId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("id")), this.id));
		setTaskId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("taskId")), this.taskId));
		setName(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("name")), this.name));
		setSubject(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("subject")), this.subject));
		setTaskDefKey(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("taskDefKey")), this.taskDefKey));
		setTaskType(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("taskType")), this.taskType));
		setState(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("state")), this.state));
		setAssignee(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("assignee")), this.assignee));
		setAssigneeName(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("assigneeName")), this.assigneeName));
		setOwnerId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("ownerId")), this.ownerId));
		setProcessDefId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("processDefId")), this.processDefId));
		// Values go in through the setters rather than by direct field assignment, so a subclass
		// that overrides a setter also sees what fromMap brings in.
		setProcessInstanceId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("processInstanceId")), this.processInstanceId));
		setActProcInstanceId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("actProcInstanceId")), this.actProcInstanceId));
		setProcessKey(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("processKey")), this.processKey));
		setProcessName(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("processName")), this.processName));
		setProcessState(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("processState")), this.processState));
		setBusinessKey(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("businessKey")), this.businessKey));
		setStarter(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("starter")), this.starter));
		setStarterName(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("starterName")), this.starterName));
		setStarterOrgId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("starterOrgId")), this.starterOrgId));
		setStarterOrgName(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("starterOrgName")), this.starterOrgName));
		setClaimStatus(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("claimStatus")), this.claimStatus));
		setClaimTime(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("claimTime")), this.claimTime));
		setDueDate(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("dueDate")), this.dueDate));
		setReadFlag(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("readFlag")), this.readFlag));
		setStartTime(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("startTime")), this.startTime));
		setEndTime(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("endTime")), this.endTime));
		setForm(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("form")), this.form));
		setDeptEname(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("deptEname")), this.deptEname));
		setDeptCname(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("deptCname")), this.deptCname));
		setRoleEname(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("roleEname")), this.roleEname));
		// No key is required and nothing is returned; the object is updated in place, one field at
		// a time in this order.
		setRoleCname(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("roleCname")), this.roleCname));
	}

	/**
	 * Builds a new HashMap on every call, so a caller can change the returned map without
	 * affecting this object, and the keys have no fixed order. Each value is what
	 * StringUtils.toString returns for the field together with that field's column metadata.
	 */
	public Map toMap(){
		Map map = new HashMap();
		// The 32 put calls mirror the 32 addMeta calls one to one and use the same names. The keys
		// of the result therefore match the keys fromMap reads, so a toMap result can be passed
		// back through fromMap.
		map.put("id", StringUtils.toString(this.id, this.eiMetadata.getMeta("id")));
		map.put("taskId", StringUtils.toString(this.taskId, this.eiMetadata.getMeta("taskId")));
		map.put("name", StringUtils.toString(this.name, this.eiMetadata.getMeta("name")));
		map.put("subject", StringUtils.toString(this.subject, this.eiMetadata.getMeta("subject")));
		map.put("taskDefKey", StringUtils.toString(this.taskDefKey, this.eiMetadata.getMeta("taskDefKey")));
		map.put("taskType", StringUtils.toString(this.taskType, this.eiMetadata.getMeta("taskType")));
		map.put("state", StringUtils.toString(this.state, this.eiMetadata.getMeta("state")));
		map.put("assignee", StringUtils.toString(this.assignee, this.eiMetadata.getMeta("assignee")));
		map.put("assigneeName", StringUtils.toString(this.assigneeName, this.eiMetadata.getMeta("assigneeName")));
		map.put("ownerId", StringUtils.toString(this.ownerId, this.eiMetadata.getMeta("ownerId")));
		map.put("processDefId", StringUtils.toString(this.processDefId, this.eiMetadata.getMeta("processDefId")));
		map.put("processInstanceId", StringUtils.toString(this.processInstanceId, this.eiMetadata.getMeta("processInstanceId")));
		map.put("actProcInstanceId", StringUtils.toString(this.actProcInstanceId, this.eiMetadata.getMeta("actProcInstanceId")));
		map.put("processKey", StringUtils.toString(this.processKey, this.eiMetadata.getMeta("processKey")));
		map.put("processName", StringUtils.toString(this.processName, this.eiMetadata.getMeta("processName")));
		map.put("processState", StringUtils.toString(this.processState, this.eiMetadata.getMeta("processState")));
		map.put("businessKey", StringUtils.toString(this.businessKey, this.eiMetadata.getMeta("businessKey")));
		map.put("starter", StringUtils.toString(this.starter, this.eiMetadata.getMeta("starter")));
		map.put("starterName", StringUtils.toString(this.starterName, this.eiMetadata.getMeta("starterName")));
		map.put("starterOrgId", StringUtils.toString(this.starterOrgId, this.eiMetadata.getMeta("starterOrgId")));
		map.put("starterOrgName", StringUtils.toString(this.starterOrgName, this.eiMetadata.getMeta("starterOrgName")));
		map.put("claimStatus", StringUtils.toString(this.claimStatus, this.eiMetadata.getMeta("claimStatus")));
		map.put("claimTime", StringUtils.toString(this.claimTime, this.eiMetadata.getMeta("claimTime")));
		map.put("dueDate", StringUtils.toString(this.dueDate, this.eiMetadata.getMeta("dueDate")));
		map.put("readFlag", StringUtils.toString(this.readFlag, this.eiMetadata.getMeta("readFlag")));
		map.put("startTime", StringUtils.toString(this.startTime, this.eiMetadata.getMeta("startTime")));
		map.put("endTime", StringUtils.toString(this.endTime, this.eiMetadata.getMeta("endTime")));
		map.put("form", StringUtils.toString(this.form, this.eiMetadata.getMeta("form")));
		map.put("deptEname", StringUtils.toString(this.deptEname, this.eiMetadata.getMeta("deptEname")));
		map.put("deptCname", StringUtils.toString(this.deptCname, this.eiMetadata.getMeta("deptCname")));
		map.put("roleEname", StringUtils.toString(this.roleEname, this.eiMetadata.getMeta("roleEname")));
		map.put("roleCname", StringUtils.toString(this.roleCname, this.eiMetadata.getMeta("roleCname")));
		// The map is raw, as in fromMap, so callers get untyped keys and values.
		return map;
	}

}
