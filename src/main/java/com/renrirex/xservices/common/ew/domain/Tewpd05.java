/*
 * Holds one row of the process-variable table as a DaoEPBase bean keyed by varId. The constructor
 * runs initMetaData so the inherited eiMetadata lists all ten columns. fromMap merges values from
 * a map into the fields, keeping current values as fallbacks. toMap writes each field back under
 * the same key, formatted with that column's metadata. The value is kept as a string whatever the
 * type column says.
 */
package com.renrirex.xservices.common.ew.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 流程变量表
 */
public class Tewpd05 extends DaoEPBase {
	/**
	 * varId is the only column that initMetaData flags as primary key.
	 */
	private String varId = " ";//变量ID
	private String name = " ";//变量名称
	/**
	 * type and varvalue are both plain strings. Nothing here converts varvalue according to type,
	 * so "42" stays the text "42" in both fromMap and toMap.
	 */
	private String type = " ";//变量类型
	private String varvalue = " ";//变量值
	private String description = " ";//变量描述
	private String recCreator = " ";//记录创建责任者
	private String recCreateTime = " ";//记录创建时刻
	private String recRevisor = " ";//记录修改责任者
	private String recReviseTime = " ";//记录修改时刻
	private String archiveFlag = " ";//归档标记

	/**
	 * Registers the ten columns in the same order as the fields. Every column gets just a display
	 * name: none is given a type, so all of them keep EiColumn's default.
	 */
	public void initMetaData(){
		EiColumn eiColumn;

		eiColumn = new EiColumn("varId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setDescName("变量ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("name");
		eiColumn.setDescName("变量名称");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("type");
		eiColumn.setDescName("变量类型");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("varvalue");
		eiColumn.setDescName("变量值");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("description");
		eiColumn.setDescName("变量描述");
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
	 * Runs initMetaData during construction so that toMap can find each column's metadata by name.
	 */
	public Tewpd05(){
		this.initMetaData();
	}

	public String getVarId(){
		return this.varId;
	}
	public void setVarId(String varId){
		this.varId=varId;
	}
	public String getName(){
		return this.name;
	}
	public void setName(String name){
		this.name=name;
	}
	public String getType(){
		return this.type;
	}
	public void setType(String type){
		this.type=type;
	}
	public String getVarvalue(){
		return this.varvalue;
	}
	public void setVarvalue(String varvalue){
		this.varvalue=varvalue;
	}
	public String getDescription(){
		return this.description;
	}
	public void setDescription(String description){
		this.description=description;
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
	 * For each key, the map value is turned into a string and passed to defaultIfEmpty, with the
	 * field's current value as the fallback. A map holding only varvalue therefore updates just
	 * that field. anMap must not be null.
	 */
	public void fromMap(Map anMap){
		setVarId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("varId")), this.varId));
		// Generic keys such as name, type and description are read exactly as spelled, so any map
		// carrying those keys supplies these fields.
		setName(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("name")), this.name));
		setType(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("type")), this.type));
		setVarvalue(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("varvalue")), this.varvalue));
		setDescription(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("description")), this.description));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recCreator")), this.recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recCreateTime")), this.recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recRevisor")), this.recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recReviseTime")), this.recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("archiveFlag")), this.archiveFlag));
	}

	/**
	 * Returns a new HashMap with all ten keys, each value produced by StringUtils.toString with
	 * the matching EiColumn from eiMetadata.
	 */
	public Map toMap(){
		Map map = new HashMap();
		map.put("varId", StringUtils.toString(this.varId, this.eiMetadata.getMeta("varId")));
		map.put("name", StringUtils.toString(this.name, this.eiMetadata.getMeta("name")));
		map.put("type", StringUtils.toString(this.type, this.eiMetadata.getMeta("type")));
		map.put("varvalue", StringUtils.toString(this.varvalue, this.eiMetadata.getMeta("varvalue")));
		map.put("description", StringUtils.toString(this.description, this.eiMetadata.getMeta("description")));
		map.put("recCreator", StringUtils.toString(this.recCreator, this.eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(this.recCreateTime, this.eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(this.recRevisor, this.eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(this.recReviseTime, this.eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(this.archiveFlag, this.eiMetadata.getMeta("archiveFlag")));
		return map;
	}

}
