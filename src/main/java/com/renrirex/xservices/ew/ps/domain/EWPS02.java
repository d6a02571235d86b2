/*
 * Holds one task-statistics row with nineteen string fields and three Long fields, keyed by taskId
 * alone. The constructor registers column metadata for every field. The three Long columns are
 * registered as type N with scale 0, while every other column keeps the default settings. fromMap
 * parses the numeric entries with NumberUtils.toLong and the rest with defaultIfEmpty, in both
 * cases falling back to the field's current value. toMap formats every field, numeric ones
 * included, through StringUtils.toString with its registered column, under the same keys fromMap
 * reads.
 */
package com.renrirex.xservices.ew.ps.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.NumberUtils;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 任务统计
 */
public class EWPS02 extends DaoEPBase {
	/**
	 * String fields start as a single space instead of null, so a field that was never filled
	 * still gives toMap a non-null value.
	 */
	private String taskId = " ";//任务ID
	private String processInstanceId = " ";//流程实例ID
	private String processDefId = " ";//流程定义ID
	private String processDefKey = " ";//流程定义编码
	private String processDefName = " ";//流程定义名称
	private String processVersion = " ";//流程版本
	private String taskDefKey = " ";//节点编码
	private String taskName = " ";//节点名称
	private String assigneeId = " ";//处理人
	private String assigneeFullname = " ";//处理人姓名
	private String startTime = " ";//开始时间
	private String endTime = " ";//结束时间
	/**
	 * duration, timeoutGap and warnGap start as boxed zero. Their getters return 0, not null,
	 * until a setter or fromMap changes them.
	 */
	private Long duration = new Long(0);//持续时间
	private Long timeoutGap = new Long(0);//超时间隔
	private Long warnGap = new Long(0);//告警间隔
	private String expireTime = " ";//到期时间
	private String isTimeout = " ";//是否超时
	private String recCreator = " ";//记录创建责任者
	private String recCreateTime = " ";//记录创建时刻
	private String recRevisor = " ";//记录修改责任者
	private String recReviseTime = " ";//记录修改时刻
	private String archiveFlag = " ";//归档标记

	/**
	 * Registers twenty-two columns in the inherited eiMetadata. toMap fetches each column by the
	 * same name to format its value, so field names, these strings and the map keys must stay
	 * aligned.
	 */
	public void initMetaData(){
		EiColumn eiColumn;

		eiColumn = new EiColumn("taskId");
		// taskId is the only key column. processInstanceId and the other process and task columns
		// are ordinary fields.
		eiColumn.setPrimaryKey(true);
		eiColumn.setDescName("任务ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("processInstanceId");
		eiColumn.setDescName("流程实例ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("processDefId");
		eiColumn.setDescName("流程定义ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("processDefKey");
		eiColumn.setDescName("流程定义编码");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("processDefName");
		eiColumn.setDescName("流程定义名称");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("processVersion");
		eiColumn.setDescName("流程版本");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("taskDefKey");
		eiColumn.setDescName("节点编码");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("taskName");
		eiColumn.setDescName("节点名称");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("assigneeId");
		eiColumn.setDescName("处理人");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("assigneeFullname");
		eiColumn.setDescName("处理人姓名");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("startTime");
		eiColumn.setDescName("开始时间");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("endTime");
		eiColumn.setDescName("结束时间");
		this.eiMetadata.addMeta(eiColumn);

		// The three numeric columns are the only ones whose type is changed from the default. Each
		// is registered as N with scale length 0, matching the Long fields that hold whole
		// numbers.
		eiColumn = new EiColumn("duration");
		eiColumn.setType("N");
		// A scale length of 0 registers these columns with no digits after the decimal point,
		// which fits the whole-number Long values stored in them.
		eiColumn.setScaleLength(0);
		eiColumn.setDescName("持续时间");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("timeoutGap");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setDescName("超时间隔");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("warnGap");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setDescName("告警间隔");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("expireTime");
		eiColumn.setDescName("到期时间");
		this.eiMetadata.addMeta(eiColumn);

		// isTimeout is kept as a string column, not a boolean or number, so its value passes
		// through fromMap and toMap as text.
		eiColumn = new EiColumn("isTimeout");
		eiColumn.setDescName("是否超时");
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
	 * Metadata is registered first so that toMap can look up every column, including the numeric
	 * ones, on any later call.
	 */
	public EWPS02(){
		this.initMetaData();
	}

	public String getTaskId(){
		return this.taskId;
	}
	public void setTaskId(String taskId){
		this.taskId=taskId;
	}
	public String getProcessInstanceId(){
		return this.processInstanceId;
	}
	public void setProcessInstanceId(String processInstanceId){
		this.processInstanceId=processInstanceId;
	}
	public String getProcessDefId(){
		return this.processDefId;
	}
	public void setProcessDefId(String processDefId){
		this.processDefId=processDefId;
	}
	public String getProcessDefKey(){
		return this.processDefKey;
	}
	public void setProcessDefKey(String processDefKey){
		this.processDefKey=processDefKey;
	}
	public String getProcessDefName(){
		return this.processDefName;
	}
	public void setProcessDefName(String processDefName){
		this.processDefName=processDefName;
	}
	public String getProcessVersion(){
		return this.processVersion;
	}
	public void setProcessVersion(String processVersion){
		this.processVersion=processVersion;
	}
	public String getTaskDefKey(){
		return this.taskDefKey;
	}
	public void setTaskDefKey(String taskDefKey){
		this.taskDefKey=taskDefKey;
	}
	public String getTaskName(){
		return this.taskName;
	}
	public void setTaskName(String taskName){
		this.taskName=taskName;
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
	/**
	 * The Long accessors store the boxed reference as given. Nothing prevents a null from being
	 * set here, although the field starts at 0.
	 */
	public Long getDuration(){
		return this.duration;
	}
	public void setDuration(Long duration){
		this.duration=duration;
	}
	public Long getTimeoutGap(){
		return this.timeoutGap;
	}
	public void setTimeoutGap(Long timeoutGap){
		this.timeoutGap=timeoutGap;
	}
	public Long getWarnGap(){
		return this.warnGap;
	}
	public void setWarnGap(Long warnGap){
		this.warnGap=warnGap;
	}
	public String getExpireTime(){
		return this.expireTime;
	}
	public void setExpireTime(String expireTime){
		this.expireTime=expireTime;
	}
	public String getIsTimeout(){
		return this.isTimeout;
	}
	public void setIsTimeout(String isTimeout){
		this.isTimeout=isTimeout;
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
	 * Fills fields from a map keyed by column name. Each entry is first converted to a string.
	 * String fields then go through defaultIfEmpty, and the three Long fields through
	 * NumberUtils.toLong, in both cases with the current field value passed as the fallback. The
	 * map argument must be non-null, since get is called on it directly.
	 */
	public void fromMap(Map anMap){
		setTaskId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("taskId")), this.taskId));
		setProcessInstanceId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("processInstanceId")), this.processInstanceId));
		setProcessDefId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("processDefId")), this.processDefId));
		setProcessDefKey(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("processDefKey")), this.processDefKey));
		setProcessDefName(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("processDefName")), this.processDefName));
		setProcessVersion(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("processVersion")), this.processVersion));
		setTaskDefKey(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("taskDefKey")), this.taskDefKey));
		setTaskName(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("taskName")), this.taskName));
		setAssigneeId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("assigneeId")), this.assigneeId));
		setAssigneeFullname(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("assigneeFullname")), this.assigneeFullname));
		setStartTime(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("startTime")), this.startTime));
		setEndTime(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("endTime")), this.endTime));
		// The current value is the fallback for the parse. For example, with duration already 0,
		// an entry of "120" sets it to 120, while a map without a duration key leaves it at 0.
		setDuration(NumberUtils.toLong(StringUtils.toString(anMap.get("duration")), this.duration));
		setTimeoutGap(NumberUtils.toLong(StringUtils.toString(anMap.get("timeoutGap")), this.timeoutGap));
		setWarnGap(NumberUtils.toLong(StringUtils.toString(anMap.get("warnGap")), this.warnGap));
		// Back to string handling after the three numeric fields. expireTime is stored as text and
		// is not parsed as a date or time.
		setExpireTime(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("expireTime")), this.expireTime));
		setIsTimeout(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("isTimeout")), this.isTimeout));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recCreator")), this.recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recCreateTime")), this.recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recRevisor")), this.recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recReviseTime")), this.recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("archiveFlag")), this.archiveFlag));
	}

	/**
	 * Returns a new HashMap holding all twenty-two fields as formatted values, under the keys
	 * fromMap reads.
	 */
	public Map toMap(){
		Map map = new HashMap();
		map.put("taskId", StringUtils.toString(this.taskId, this.eiMetadata.getMeta("taskId")));
		map.put("processInstanceId", StringUtils.toString(this.processInstanceId, this.eiMetadata.getMeta("processInstanceId")));
		map.put("processDefId", StringUtils.toString(this.processDefId, this.eiMetadata.getMeta("processDefId")));
		map.put("processDefKey", StringUtils.toString(this.processDefKey, this.eiMetadata.getMeta("processDefKey")));
		map.put("processDefName", StringUtils.toString(this.processDefName, this.eiMetadata.getMeta("processDefName")));
		map.put("processVersion", StringUtils.toString(this.processVersion, this.eiMetadata.getMeta("processVersion")));
		map.put("taskDefKey", StringUtils.toString(this.taskDefKey, this.eiMetadata.getMeta("taskDefKey")));
		map.put("taskName", StringUtils.toString(this.taskName, this.eiMetadata.getMeta("taskName")));
		map.put("assigneeId", StringUtils.toString(this.assigneeId, this.eiMetadata.getMeta("assigneeId")));
		map.put("assigneeFullname", StringUtils.toString(this.assigneeFullname, this.eiMetadata.getMeta("assigneeFullname")));
		map.put("startTime", StringUtils.toString(this.startTime, this.eiMetadata.getMeta("startTime")));
		map.put("endTime", StringUtils.toString(this.endTime, this.eiMetadata.getMeta("endTime")));
		// The Long value is formatted with the N column of scale 0 registered for it, so numeric
		// fields go through the same StringUtils.toString path as the strings, with their own
		// metadata.
		map.put("duration", StringUtils.toString(this.duration, this.eiMetadata.getMeta("duration")));
		map.put("timeoutGap", StringUtils.toString(this.timeoutGap, this.eiMetadata.getMeta("timeoutGap")));
		map.put("warnGap", StringUtils.toString(this.warnGap, this.eiMetadata.getMeta("warnGap")));
		map.put("expireTime", StringUtils.toString(this.expireTime, this.eiMetadata.getMeta("expireTime")));
		map.put("isTimeout", StringUtils.toString(this.isTimeout, this.eiMetadata.getMeta("isTimeout")));
		map.put("recCreator", StringUtils.toString(this.recCreator, this.eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(this.recCreateTime, this.eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(this.recRevisor, this.eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(this.recReviseTime, this.eiMetadata.getMeta("recReviseTime")));
		// This is the last of the twenty-two entries. One put per registered column keeps the map
		// and the metadata in step.
		map.put("archiveFlag", StringUtils.toString(this.archiveFlag, this.eiMetadata.getMeta("archiveFlag")));
		return map;
	}

}
