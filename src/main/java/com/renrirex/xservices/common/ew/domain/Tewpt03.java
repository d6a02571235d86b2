/*
 * Holds one row of a record keyed by a job id. The row links to a process instance, a process
 * definition and a node, and carries a state, a reason text, a remark and audit columns. It
 * converts that row to and from maps. The constructor registers one EiColumn per field in the
 * inherited eiMetadata, and toMap later looks each column up by name, so the metadata must exist
 * before any conversion. fromMap merges map values into the fields and passes each field's current
 * value as the fallback. Every field is a String that starts as a single space.
 */
package com.renrirex.xservices.common.ew.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务任务执行记录表
 */
public class Tewpt03 extends DaoEPBase {
	/**
	 * Each field starts as one space rather than null, so a fresh object never hands null to toMap
	 * or to fromMap's fallback. One name string ties each field to its EiColumn and to its map key
	 * in both directions.
	 */
	private String jobId = " ";//作业ID
	private String processInstanceId = " ";//流程实例ID
	private String processDefId = " ";//流程定义ID
	private String processKey = " ";//流程定义编码
	private String processName = " ";//流程名称
	private String nodeKey = " ";//节点编码
	private String nodeName = " ";//节点名称
	private String state = " ";//状态
	private String failureReason = " ";//执行结果
	private String remark = " ";//备注
	private String recCreator = " ";//记录创建责任者
	private String recCreateTime = " ";//记录创建时刻
	private String recRevisor = " ";//记录修改责任者
	private String recReviseTime = " ";//记录修改时刻
	private String archiveFlag = " ";//归档标记

	/**
	 * Registers one column per field, in declaration order, each with its display name, and flags
	 * only jobId as primary key. A field added to the class needs a column here with exactly the
	 * same name, or toMap's getMeta lookup for it finds nothing registered.
	 */
	public void initMetaData(){
		EiColumn eiColumn;

		eiColumn = new EiColumn("jobId");
		// jobId is the only key column, so a row is identified by its job id alone.
		eiColumn.setPrimaryKey(true);
		eiColumn.setDescName("作业ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("processInstanceId");
		eiColumn.setDescName("流程实例ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("processDefId");
		eiColumn.setDescName("流程定义ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("processKey");
		eiColumn.setDescName("流程定义编码");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("processName");
		eiColumn.setDescName("流程名称");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("nodeKey");
		eiColumn.setDescName("节点编码");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("nodeName");
		eiColumn.setDescName("节点名称");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("state");
		eiColumn.setDescName("状态");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("failureReason");
		eiColumn.setDescName("执行结果");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("remark");
		eiColumn.setDescName("备注");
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
	 * Because initMetaData runs here, any instance built through this constructor already has
	 * every column that toMap looks up.
	 */
	public Tewpt03(){
		this.initMetaData();
	}

	public String getJobId(){
		return this.jobId;
	}
	/**
	 * Each setter stores whatever it receives, null included, with no fallback to the single-space
	 * default.
	 */
	public void setJobId(String jobId){
		this.jobId=jobId;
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
	public String getState(){
		return this.state;
	}
	public void setState(String state){
		this.state=state;
	}
	public String getFailureReason(){
		return this.failureReason;
	}
	public void setFailureReason(String failureReason){
		this.failureReason=failureReason;
	}
	public String getRemark(){
		return this.remark;
	}
	public void setRemark(String remark){
		this.remark=remark;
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
	 * Reads the entry stored under each field's own name, turns it into a string with
	 * StringUtils.toString, and passes the field's current value as defaultIfEmpty's fallback, so
	 * a key the map lacks keeps the value already held. For example, a fresh object given a map
	 * holding only state "2" ends with state "2" and every other field still one space. A null map
	 * throws NullPointerException at the first get.
	 */
	public void fromMap(Map anMap){
		// The key gets no special treatment here: a map without jobId leaves the existing job id
		// in place, just like any other field.
		setJobId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("jobId")), this.jobId));
		setProcessInstanceId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("processInstanceId")), this.processInstanceId));
		setProcessDefId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("processDefId")), this.processDefId));
		setProcessKey(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("processKey")), this.processKey));
		setProcessName(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("processName")), this.processName));
		setNodeKey(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("nodeKey")), this.nodeKey));
		setNodeName(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("nodeName")), this.nodeName));
		setState(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("state")), this.state));
		setFailureReason(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("failureReason")), this.failureReason));
		setRemark(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("remark")), this.remark));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recCreator")), this.recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recCreateTime")), this.recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recRevisor")), this.recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recReviseTime")), this.recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("archiveFlag")), this.archiveFlag));
	}

	/**
	 * Builds a new HashMap on every call with all fifteen field names as keys. Each value goes
	 * through StringUtils.toString together with that field's EiColumn from eiMetadata, so the
	 * metadata registered at construction takes part in the formatting. Changing the returned map
	 * does not change this object.
	 */
	public Map toMap(){
		Map map = new HashMap();
		map.put("jobId", StringUtils.toString(this.jobId, this.eiMetadata.getMeta("jobId")));
		map.put("processInstanceId", StringUtils.toString(this.processInstanceId, this.eiMetadata.getMeta("processInstanceId")));
		map.put("processDefId", StringUtils.toString(this.processDefId, this.eiMetadata.getMeta("processDefId")));
		map.put("processKey", StringUtils.toString(this.processKey, this.eiMetadata.getMeta("processKey")));
		map.put("processName", StringUtils.toString(this.processName, this.eiMetadata.getMeta("processName")));
		map.put("nodeKey", StringUtils.toString(this.nodeKey, this.eiMetadata.getMeta("nodeKey")));
		map.put("nodeName", StringUtils.toString(this.nodeName, this.eiMetadata.getMeta("nodeName")));
		map.put("state", StringUtils.toString(this.state, this.eiMetadata.getMeta("state")));
		map.put("failureReason", StringUtils.toString(this.failureReason, this.eiMetadata.getMeta("failureReason")));
		map.put("remark", StringUtils.toString(this.remark, this.eiMetadata.getMeta("remark")));
		map.put("recCreator", StringUtils.toString(this.recCreator, this.eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(this.recCreateTime, this.eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(this.recRevisor, this.eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(this.recReviseTime, this.eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(this.archiveFlag, this.eiMetadata.getMeta("archiveFlag")));
		return map;
	}

}
