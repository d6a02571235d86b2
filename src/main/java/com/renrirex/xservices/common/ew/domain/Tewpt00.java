/*
 * Holds one flat record of 44 values about a workflow task and its outcome, such as process and
 * task ids, completer, assignee, consignee, timing, state and opinion. It can be filled from, and
 * written out to, a string-keyed Map, and it describes its columns through metadata for the
 * iplat4j data layer. The instance initializer gives every field a non-null starting value, then
 * the constructor registers one EiColumn per field, with opinionId as the only primary key.
 * fromMap copies matching keys into the fields and keeps the current value for any key it cannot
 * use, while toMap writes every field back out under the same key. A field round-trips only if its
 * key string is identical in initMetaData, fromMap and toMap.
 */
package com.renrirex.xservices.common.ew.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.NumberUtils;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Extends DaoEPBase, which supplies the inherited eiMetadata that initMetaData fills and toMap
 * reads column by column.
 */
public class  Tewpt00  extends  DaoEPBase {

	private String processInstanceId;
	/**
	 * The only column flagged as primary key in initMetaData. Like every other String field it
	 * starts as a single space until a caller or fromMap sets it.
	 */
	private String opinionId;
	private String actProcessDefId;
	private String actInstanceId;
	private String taskId;
	private String parentTaskId;
	/**
	 * Start and end times are kept as plain String, with no parsing or formatting here, and
	 * fromMap and toMap pass them through as text.
	 */
	private String startTime;
	private String endTime;
	/**
	 * One of three Long fields, with timeoutGap and warnGap. These start at 0 rather than a space,
	 * and fromMap reads them with NumberUtils.toLong instead of defaultIfEmpty.
	 */
	private Long duration;
	private String completerId;
	private String completerFullname;
	private String opinion;
	private String state;
	private String taskDefKey;
	private String taskName;
	private String form;
	private String taskType;
	private String completerIpAddress;
	private String recCreator;
	private String recCreateTime;
	private String recRevisor;
	private String recReviseTime;
	private String archiveFlag;
	private String assigneeId;
	private String assigneeFullname;
	private String consigneeId;
	private String consigneeFullname;
	private String claimStatus;
	private String approvalResult; //审批结果
	/**
	 * fromMap passes the current value as the fallback to NumberUtils.toLong, so a map entry the
	 * helper cannot convert leaves this field as it was.
	 */
	private Long timeoutGap; //任务超时间隔
	/**
	 * Kept as a Long alongside timeoutGap, but toMap turns both into strings, so a consumer of
	 * that map receives text rather than a number.
	 */
	private Long warnGap;    //任务超时预警间隔
	private String deptEname;
	private String deptCname;
	private String processKey;
	private String roleEname;
	private String roleCname;
	private String operationType;
	private String hasAuth;
	private String ext1;
	private String ext2;
	private String signType; //签批方式
	private String processDefId;
	private String executionId;
	private String ownerId;


	{
		// Runs before the constructor body, so every String field is a single space and every Long
		// is 0 before initMetaData runs and before any setter. On a new object these are also the
		// fallbacks fromMap uses, so an unset field reaches toMap as a space rather than null.
		processInstanceId = " ";
		opinionId = " ";
		actProcessDefId = " ";
		actInstanceId = " ";
		taskId = " ";
		parentTaskId = " ";
		startTime = " ";
		endTime = " ";
		// Creates a separate boxed zero for this instance, so none of the three Long fields starts
		// out null.
		duration = new Long(0);
		completerId = " ";
		completerFullname = " ";
		opinion = " ";
		state = " ";
		taskDefKey = " ";
		taskName = " ";
		form = " ";
		taskType = " ";
		completerIpAddress = " ";
		recCreator = " ";
		recCreateTime = " ";
		recRevisor = " ";
		recReviseTime = " ";
		archiveFlag = " ";
		assigneeId = " ";
		assigneeFullname = " ";
		consigneeId = " ";
		consigneeFullname = " ";
		claimStatus = " ";
		approvalResult = " ";
		timeoutGap = new Long(0);
		warnGap = new Long(0);
		deptEname = " ";
		deptCname = " ";
		processKey = " ";
		roleEname = " ";
		roleCname = " ";
		operationType = " ";
		hasAuth = " ";
		ext1 = " ";
		ext2 = " ";
		signType = " ";
		processDefId = " ";
		executionId = " ";
		ownerId = " ";
	}

	/**
	 * Adds one EiColumn per field, 44 in all, to the inherited eiMetadata, and every description
	 * name is a single space. The constructor calls it once. toMap later looks up each column by
	 * the same name, so a column added here must use exactly the key used in toMap and fromMap.
	 */
	public void initMetaData() {
		EiColumn eiColumn = new EiColumn("ext1");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("ext2");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("signType");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("processInstanceId");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("approvalResult");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		// timeoutGap, warnGap and duration are registered like the text columns, with no type set
		// here. Their numeric handling lives only in fromMap, through NumberUtils.toLong.
		eiColumn = new EiColumn("timeoutGap");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("warnGap");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		// Only this column gets setPrimaryKey(true). The other 43 leave the flag at whatever
		// EiColumn defaults to.
		eiColumn = new EiColumn("opinionId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("actInstanceId");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("actProcessDefId");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("taskId");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("parentTaskId");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("startTime");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("endTime");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("duration");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("completerId");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("completerFullname");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("opinion");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("state");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("taskDefKey");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("taskName");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("form");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("taskType");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("completerIpAddress");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recCreator");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recCreateTime");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recRevisor");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recReviseTime");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("archiveFlag");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("assigneeId");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("assigneeFullname");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("consigneeId");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("consigneeFullname");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("claimStatus");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("deptEname");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("deptCname");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("processKey");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("roleEname");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("roleCname");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("operationType");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("hasAuth");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("processDefId");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("executionId");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("ownerId");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
	}


	/**
	 * Field defaults are already in place when this runs, so each new object starts with every
	 * field non-null and its metadata registered.
	 */
	public Tewpt00() {
		initMetaData();
	}

	/**
	 * Plain accessors follow. Each setter stores its argument as given, including null, which
	 * replaces the non-null default set by the initializer.
	 */
	public String getSignType() {
		return signType;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}

	public String getExt2() {
		return ext2;
	}

	public void setExt2(String ext2) {
		this.ext2 = ext2;
	}

	public String getExt1() {
		return ext1;
	}

	public void setExt1(String ext1) {
		this.ext1 = ext1;
	}

	public String getHasAuth() {
		return hasAuth;
	}

	public void setHasAuth(String hasAuth) {
		this.hasAuth = hasAuth;
	}

	public String getDeptEname() {
		return deptEname;
	}

	public void setDeptEname(String deptEname) {
		this.deptEname = deptEname;
	}

	public String getDeptCname() {
		return deptCname;
	}

	public void setDeptCname(String deptCname) {
		this.deptCname = deptCname;
	}

	public String getProcessKey() {
		return processKey;
	}

	public void setProcessKey(String processKey) {
		this.processKey = processKey;
	}

	public String getRoleEname() {
		return roleEname;
	}

	public void setRoleEname(String roleEname) {
		this.roleEname = roleEname;
	}

	public String getRoleCname() {
		return roleCname;
	}

	public void setRoleCname(String roleCname) {
		this.roleCname = roleCname;
	}

	public String getOperationType() {
		return operationType;
	}

	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}

	public String getApprovalResult() {
		return approvalResult;
	}

	public void setApprovalResult(String approvalResult) {
		this.approvalResult = approvalResult;
	}

	public String getClaimStatus() {
		return claimStatus;
	}

	public void setClaimStatus(String claimStatus) {
		this.claimStatus = claimStatus;
	}

	public String getProcessInstanceId() {
		return processInstanceId;
	}

	public void setProcessInstanceId(String processInstanceId) {
		this.processInstanceId = processInstanceId;
	}

	public String getOpinionId() {
		return opinionId;
	}

	/**
	 * Sets the primary-key value without any check, so it stays a single space unless a caller or
	 * fromMap supplies one.
	 */
	public void setOpinionId(String opinionId) {
		this.opinionId = opinionId;
	}

	public String getActProcessDefId() {
		return actProcessDefId;
	}

	public void setActProcessDefId(String actProcessDefId) {
		this.actProcessDefId = actProcessDefId;
	}

	public String getActInstanceId() {
		return actInstanceId;
	}

	public void setActInstanceId(String actInstanceId) {
		this.actInstanceId = actInstanceId;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getParentTaskId() {
		return parentTaskId;
	}

	public void setParentTaskId(String parentTaskId) {
		this.parentTaskId = parentTaskId;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * Returns the boxed Long, which is 0 on a new object but can be null after setDuration(null),
	 * so unboxing it needs a null check.
	 */
	public Long getDuration() {
		return duration;
	}

	public void setDuration(Long duration) {
		this.duration = duration;
	}

	public String getCompleterId() {
		return completerId;
	}

	public void setCompleterId(String completerId) {
		this.completerId = completerId;
	}

	public String getCompleterFullname() {
		return completerFullname;
	}

	public void setCompleterFullname(String completerFullname) {
		this.completerFullname = completerFullname;
	}

	public String getOpinion() {
		return opinion;
	}

	public void setOpinion(String opinion) {
		this.opinion = opinion;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getTaskDefKey() {
		return taskDefKey;
	}

	public void setTaskDefKey(String taskDefKey) {
		this.taskDefKey = taskDefKey;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getForm() {
		return form;
	}

	public void setForm(String form) {
		this.form = form;
	}

	public String getTaskType() {
		return taskType;
	}

	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}

	public String getCompleterIpAddress() {
		return completerIpAddress;
	}

	public void setCompleterIpAddress(String completerIpAddress) {
		this.completerIpAddress = completerIpAddress;
	}

	public String getRecCreator() {
		return recCreator;
	}

	public void setRecCreator(String recCreator) {
		this.recCreator = recCreator;
	}

	public String getRecCreateTime() {
		return recCreateTime;
	}

	public void setRecCreateTime(String recCreateTime) {
		this.recCreateTime = recCreateTime;
	}

	public String getRecRevisor() {
		return recRevisor;
	}

	public void setRecRevisor(String recRevisor) {
		this.recRevisor = recRevisor;
	}

	public String getRecReviseTime() {
		return recReviseTime;
	}

	public void setRecReviseTime(String recReviseTime) {
		this.recReviseTime = recReviseTime;
	}

	public String getArchiveFlag() {
		return archiveFlag;
	}

	public void setArchiveFlag(String archiveFlag) {
		this.archiveFlag = archiveFlag;
	}

	public String getAssigneeId() {
		return assigneeId;
	}

	public void setAssigneeId(String assigneeId) {
		this.assigneeId = assigneeId;
	}

	public String getAssigneeFullname() {
		return assigneeFullname;
	}

	public void setAssigneeFullname(String assigneeFullname) {
		this.assigneeFullname = assigneeFullname;
	}

	public String getConsigneeId() {
		return consigneeId;
	}

	public void setConsigneeId(String consigneeId) {
		this.consigneeId = consigneeId;
	}

	public String getConsigneeFullname() {
		return consigneeFullname;
	}

	public void setConsigneeFullname(String consigneeFullname) {
		this.consigneeFullname = consigneeFullname;
	}

	public String getProcessDefId() {
		return processDefId;
	}

	public void setProcessDefId(String processDefId) {
		this.processDefId = processDefId;
	}

	public String getExecutionId() {
		return executionId;
	}

	public void setExecutionId(String executionId) {
		this.executionId = executionId;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public Long getTimeoutGap() {
		return timeoutGap;
	}

	public void setTimeoutGap(Long timeoutGap) {
		this.timeoutGap = timeoutGap;
	}

	public Long getWarnGap() {
		return warnGap;
	}

	public void setWarnGap(Long warnGap) {
		this.warnGap = warnGap;
	}

	/**
	 * Reads each of the 44 keys, passing the current field value as the fallback. A map that lacks
	 * a key, or holds a value the helper treats as empty, leaves that field as it was, so calling
	 * this on an already filled object merges rather than replaces. A null map throws
	 * NullPointerException at the first map.get. Example: on a new object, a map holding only
	 * taskId with the value T1 sets taskId to T1 and leaves the other 43 fields at a space or 0.
	 */
	public void fromMap(Map map) {
		// The raw Map is untyped, so each value goes through StringUtils.toString first, and that
		// String is what defaultIfEmpty tests against the fallback.
		setProcessInstanceId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("processInstanceId")), processInstanceId));
		setOpinionId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("opinionId")), opinionId));
		setActProcessDefId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("actProcessDefId")), actProcessDefId));
		setActInstanceId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("actInstanceId")), actInstanceId));
		setTaskId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("taskId")), taskId));
		setParentTaskId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("parentTaskId")), parentTaskId));
		setStartTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("startTime")), startTime));
		setEndTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("endTime")), endTime));
		// The Long fields are converted with NumberUtils.toLong, again with the current value as
		// fallback. A number arriving as the text 3600 becomes 3600L, while a value the helper
		// cannot convert keeps the old Long.
		setDuration(NumberUtils.toLong(StringUtils.toString(map.get("duration")), duration));
		setCompleterId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("completerId")), completerId));
		setCompleterFullname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("completerFullname")), completerFullname));
		setOpinion(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("opinion")), opinion));
		setState(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("state")), state));
		setTaskDefKey(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("taskDefKey")), taskDefKey));
		setTaskName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("taskName")), taskName));
		setForm(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("form")), form));
		setTaskType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("taskType")), taskType));
		setCompleterIpAddress(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("completerIpAddress")), completerIpAddress));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
		setAssigneeId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("assigneeId")), assigneeId));
		setAssigneeFullname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("assigneeFullname")), assigneeFullname));
		setConsigneeId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("consigneeId")), consigneeId));
		setConsigneeFullname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("consigneeFullname")), consigneeFullname));
		setClaimStatus(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("claimStatus")), claimStatus));
		setApprovalResult(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("approvalResult")), approvalResult));
		setTimeoutGap(NumberUtils.toLong(StringUtils.toString(map.get("timeoutGap")), timeoutGap));
		setWarnGap(NumberUtils.toLong(StringUtils.toString(map.get("warnGap")), warnGap));
		setDeptEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("deptEname")), deptEname));
		setDeptCname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("deptCname")), deptCname));
		setProcessKey(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("processKey")), processKey));
		setRoleEname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("roleEname")), roleEname));
		setRoleCname(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("roleCname")), roleCname));
		setOperationType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("operationType")), operationType));
		setHasAuth(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("hasAuth")), hasAuth));
		setExt1(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("ext1")), ext1));
		setExt2(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("ext2")), ext2));
		setSignType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("signType")), signType));
		setProcessDefId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("processDefId")), processDefId));
		setExecutionId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("executionId")), executionId));
		// ownerId is the last of the 44 keys. A new field needs its own line here as well as in
		// toMap, initMetaData and the initializer, or it keeps its default whenever it is read
		// from a map.
		setOwnerId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("ownerId")), ownerId));
	}


	/**
	 * Builds a new HashMap on each call, so callers can change the result without touching this
	 * object. Each field is stored under its own name after being passed to StringUtils.toString
	 * together with that name's EiColumn from eiMetadata. The Long fields are stored as strings
	 * too, so feeding the result back into fromMap parses them again through NumberUtils.toLong.
	 */
	public Map toMap() {
		Map map = new HashMap();
		// The put order here differs from initMetaData and fromMap, which does not matter because
		// HashMap keeps no order. What matters is that each key string equals the column name
		// given to getMeta.
		map.put("ext1", StringUtils.toString(ext1, eiMetadata.getMeta("ext1")));
		map.put("ext2", StringUtils.toString(ext2, eiMetadata.getMeta("ext2")));
		map.put("signType", StringUtils.toString(signType, eiMetadata.getMeta("signType")));
		map.put("hasAuth", StringUtils.toString(hasAuth, eiMetadata.getMeta("hasAuth")));
		map.put("deptEname", StringUtils.toString(deptEname, eiMetadata.getMeta("deptEname")));
		map.put("deptCname", StringUtils.toString(deptCname, eiMetadata.getMeta("deptCname")));
		map.put("processKey", StringUtils.toString(processKey, eiMetadata.getMeta("processKey")));
		map.put("roleEname", StringUtils.toString(roleEname, eiMetadata.getMeta("roleEname")));
		map.put("roleCname", StringUtils.toString(roleCname, eiMetadata.getMeta("roleCname")));
		map.put("operationType", StringUtils.toString(operationType, eiMetadata.getMeta("operationType")));
		map.put("approvalResult", StringUtils.toString(approvalResult, eiMetadata.getMeta("approvalResult")));
		map.put("claimStatus", StringUtils.toString(claimStatus, eiMetadata.getMeta("claimStatus")));
		map.put("processInstanceId", StringUtils.toString(processInstanceId, eiMetadata.getMeta("processInstanceId")));
		map.put("opinionId", StringUtils.toString(opinionId, eiMetadata.getMeta("opinionId")));
		map.put("actProcessDefId", StringUtils.toString(actProcessDefId, eiMetadata.getMeta("actProcessDefId")));
		map.put("actInstanceId", StringUtils.toString(actInstanceId, eiMetadata.getMeta("actInstanceId")));
		map.put("taskId", StringUtils.toString(taskId, eiMetadata.getMeta("taskId")));
		map.put("parentTaskId", StringUtils.toString(parentTaskId, eiMetadata.getMeta("parentTaskId")));
		map.put("startTime", StringUtils.toString(startTime, eiMetadata.getMeta("startTime")));
		map.put("endTime", StringUtils.toString(endTime, eiMetadata.getMeta("endTime")));
		// duration, timeoutGap and warnGap are Long objects, so for these three the helper
		// receives a number rather than a String along with the column metadata.
		map.put("duration", StringUtils.toString(duration, eiMetadata.getMeta("duration")));
		map.put("completerId", StringUtils.toString(completerId, eiMetadata.getMeta("completerId")));
		map.put("completerFullname", StringUtils.toString(completerFullname, eiMetadata.getMeta("completerFullname")));
		map.put("opinion", StringUtils.toString(opinion, eiMetadata.getMeta("opinion")));
		map.put("state", StringUtils.toString(state, eiMetadata.getMeta("state")));
		map.put("taskDefKey", StringUtils.toString(taskDefKey, eiMetadata.getMeta("taskDefKey")));
		map.put("taskName", StringUtils.toString(taskName, eiMetadata.getMeta("taskName")));
		map.put("form", StringUtils.toString(form, eiMetadata.getMeta("form")));
		map.put("taskType", StringUtils.toString(taskType, eiMetadata.getMeta("taskType")));
		map.put("completerIpAddress", StringUtils.toString(completerIpAddress, eiMetadata.getMeta("completerIpAddress")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		map.put("assigneeId", StringUtils.toString(assigneeId, eiMetadata.getMeta("assigneeId")));
		map.put("timeoutGap", StringUtils.toString(timeoutGap, eiMetadata.getMeta("timeoutGap")));
		map.put("warnGap", StringUtils.toString(warnGap, eiMetadata.getMeta("warnGap")));
		map.put("assigneeFullname", StringUtils.toString(assigneeFullname, eiMetadata.getMeta("assigneeFullname")));
		map.put("consigneeId", StringUtils.toString(consigneeId, eiMetadata.getMeta("consigneeId")));
		map.put("consigneeFullname", StringUtils.toString(consigneeFullname, eiMetadata.getMeta("consigneeFullname")));
		map.put("processDefId", StringUtils.toString(processDefId, eiMetadata.getMeta("processDefId")));
		map.put("executionId", StringUtils.toString(executionId, eiMetadata.getMeta("executionId")));
		map.put("ownerId", StringUtils.toString(ownerId, eiMetadata.getMeta("ownerId")));
		// The returned map always holds exactly 44 entries, one per distinct field name, whether
		// or not any field was ever set.
		return map;
	}

}
