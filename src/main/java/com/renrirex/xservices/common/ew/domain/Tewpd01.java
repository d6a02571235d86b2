/*
 * Maps one row of the process definition table onto eighteen string fields, each starting as a
 * single space, covering identity, naming, state, form, the stored diagram and BPMN XML, deploy
 * time and audit columns. The constructor registers column metadata for every field, with
 * processDefId as the only primary key. toMap converts each field through its column metadata into
 * a new map, and fromMap reads the same eighteen keys back, keeping current values as fallbacks.
 */
package com.renrirex.xservices.common.ew.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 流程定义表
 */
public class Tewpd01 extends DaoEPBase {
	/**
	 * processDefId is this table's own key, while actProcDefId holds the engine's id for the same
	 * definition; the two are set independently.
	 */
	private String processDefId = " ";//流程定义ID
	private String actProcDefId = " ";//引擎流程定义ID
	/**
	 * Key and version are separate strings; this class does not combine or check them.
	 */
	private String processKey = " ";//流程定义编码
	private String processName = " ";//流程名称
	private String processVersion = " ";//流程版本
	/**
	 * Holds a category id as text, the same kind of value as Tewpd00's id; no object link is kept.
	 */
	private String category = " ";//所属分类ID
	private String description = " ";//流程描述
	/**
	 * state is free text; this class defines no allowed states.
	 */
	private String state = " ";//状态
	private String author = " ";//作者
	private String form = " ";//表单
	/**
	 * mxgraphXml and bpmnXml carry whole XML documents as strings and start as " " like every
	 * other field, so an unset diagram reads as a single space, not null or empty.
	 */
	private String mxgraphXml = " ";//流程图XML
	private String bpmnXml = " ";//BPMN XML
	/**
	 * The field and map key are spelled deploytime in lower case, unlike deployTime in
	 * WorkflowProcess; a map carrying deployTime is not read by fromMap.
	 */
	private String deploytime = " ";//部署时间
	private String recCreator = " ";//记录创建责任者
	private String recCreateTime = " ";//记录创建时刻
	private String recRevisor = " ";//记录修改责任者
	/**
	 * Revisor and revise time are kept as plain strings; no time format is applied in this class.
	 */
	private String recReviseTime = " ";//记录修改时刻
	/**
	 * archiveFlag is the last field and last column registered; its allowed values are not checked
	 * here.
	 */
	private String archiveFlag = " ";//归档标记

	/**
	 * Adds metadata in field order: eighteen columns, each with a descriptive name, and only
	 * processDefId flagged as primary key.
	 */
	public void initMetaData(){
		EiColumn eiColumn;

		eiColumn = new EiColumn("processDefId");
		// Marks processDefId, not actProcDefId, as the primary key column.
		eiColumn.setPrimaryKey(true);
		eiColumn.setDescName("流程定义ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("actProcDefId");
		eiColumn.setDescName("引擎流程定义ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("processKey");
		eiColumn.setDescName("流程定义编码");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("processName");
		eiColumn.setDescName("流程名称");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("processVersion");
		eiColumn.setDescName("流程版本");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("category");
		eiColumn.setDescName("所属分类ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("description");
		eiColumn.setDescName("流程描述");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("state");
		eiColumn.setDescName("状态");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("author");
		eiColumn.setDescName("作者");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("form");
		eiColumn.setDescName("表单");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("mxgraphXml");
		eiColumn.setDescName("流程图XML");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("bpmnXml");
		eiColumn.setDescName("BPMN XML");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("deploytime");
		eiColumn.setDescName("部署时间");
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

	public Tewpd01(){
		// Runs initMetaData so that toMap can find a metadata entry for every field it converts.
		this.initMetaData();
	}

	public String getProcessDefId(){
		return this.processDefId;
	}
	/**
	 * Setters store the argument unchanged, null included; the single-space default is not
	 * restored.
	 */
	public void setProcessDefId(String processDefId){
		this.processDefId=processDefId;
	}
	public String getActProcDefId(){
		return this.actProcDefId;
	}
	public void setActProcDefId(String actProcDefId){
		this.actProcDefId=actProcDefId;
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
	public String getProcessVersion(){
		return this.processVersion;
	}
	public void setProcessVersion(String processVersion){
		this.processVersion=processVersion;
	}
	public String getCategory(){
		return this.category;
	}
	public void setCategory(String category){
		this.category=category;
	}
	public String getDescription(){
		return this.description;
	}
	public void setDescription(String description){
		this.description=description;
	}
	public String getState(){
		return this.state;
	}
	public void setState(String state){
		this.state=state;
	}
	public String getAuthor(){
		return this.author;
	}
	public void setAuthor(String author){
		this.author=author;
	}
	public String getForm(){
		return this.form;
	}
	public void setForm(String form){
		this.form=form;
	}
	public String getMxgraphXml(){
		return this.mxgraphXml;
	}
	public void setMxgraphXml(String mxgraphXml){
		this.mxgraphXml=mxgraphXml;
	}
	public String getBpmnXml(){
		return this.bpmnXml;
	}
	public void setBpmnXml(String bpmnXml){
		this.bpmnXml=bpmnXml;
	}
	public String getDeploytime(){
		return this.deploytime;
	}
	public void setDeploytime(String deploytime){
		this.deploytime=deploytime;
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
	 * For each of the eighteen keys, the map value is converted with StringUtils.toString and
	 * passed to defaultIfEmpty with the current field value as fallback, then stored through the
	 * setter. Keys outside this list are ignored, and a null map throws NullPointerException on
	 * the first get.
	 */
	public void fromMap(Map anMap){
		setProcessDefId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("processDefId")), this.processDefId));
		setActProcDefId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("actProcDefId")), this.actProcDefId));
		setProcessKey(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("processKey")), this.processKey));
		setProcessName(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("processName")), this.processName));
		setProcessVersion(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("processVersion")), this.processVersion));
		setCategory(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("category")), this.category));
		setDescription(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("description")), this.description));
		setState(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("state")), this.state));
		setAuthor(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("author")), this.author));
		setForm(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("form")), this.form));
		// The XML columns go through the same string conversion as short fields, so a large
		// diagram is copied as one string.
		setMxgraphXml(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("mxgraphXml")), this.mxgraphXml));
		setBpmnXml(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("bpmnXml")), this.bpmnXml));
		// Reads the lower-case deploytime key, matching the field name and toMap.
		setDeploytime(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("deploytime")), this.deploytime));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recCreator")), this.recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recCreateTime")), this.recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recRevisor")), this.recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recReviseTime")), this.recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("archiveFlag")), this.archiveFlag));
	}

	public Map toMap(){
		// A fresh raw HashMap is built per call; later edits to it do not change this object.
		Map map = new HashMap();
		// Each value is converted with the metadata registered under the same name in
		// initMetaData; renaming a key in one method only would pair the field with a different or
		// missing column entry.
		map.put("processDefId", StringUtils.toString(this.processDefId, this.eiMetadata.getMeta("processDefId")));
		map.put("actProcDefId", StringUtils.toString(this.actProcDefId, this.eiMetadata.getMeta("actProcDefId")));
		map.put("processKey", StringUtils.toString(this.processKey, this.eiMetadata.getMeta("processKey")));
		map.put("processName", StringUtils.toString(this.processName, this.eiMetadata.getMeta("processName")));
		map.put("processVersion", StringUtils.toString(this.processVersion, this.eiMetadata.getMeta("processVersion")));
		map.put("category", StringUtils.toString(this.category, this.eiMetadata.getMeta("category")));
		map.put("description", StringUtils.toString(this.description, this.eiMetadata.getMeta("description")));
		map.put("state", StringUtils.toString(this.state, this.eiMetadata.getMeta("state")));
		map.put("author", StringUtils.toString(this.author, this.eiMetadata.getMeta("author")));
		map.put("form", StringUtils.toString(this.form, this.eiMetadata.getMeta("form")));
		// Both XML fields are emitted under the same names fromMap reads, so the keys of toMap's
		// output are exactly those fromMap reads.
		map.put("mxgraphXml", StringUtils.toString(this.mxgraphXml, this.eiMetadata.getMeta("mxgraphXml")));
		map.put("bpmnXml", StringUtils.toString(this.bpmnXml, this.eiMetadata.getMeta("bpmnXml")));
		map.put("deploytime", StringUtils.toString(this.deploytime, this.eiMetadata.getMeta("deploytime")));
		map.put("recCreator", StringUtils.toString(this.recCreator, this.eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(this.recCreateTime, this.eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(this.recRevisor, this.eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(this.recReviseTime, this.eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(this.archiveFlag, this.eiMetadata.getMeta("archiveFlag")));
		// Returns a map holding exactly eighteen entries, one per field.
		return map;
	}

}
