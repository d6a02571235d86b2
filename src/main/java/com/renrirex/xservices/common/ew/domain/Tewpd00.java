/*
 * Maps one row of the process category table onto ten string fields, each starting as a single
 * space. The constructor registers column metadata for every field, with id as the primary key,
 * and toMap uses that metadata to convert each value; fromMap copies values back from a map under
 * the same keys.
 */
package com.renrirex.xservices.common.ew.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 流程分类表
 */
public class Tewpd00 extends DaoEPBase {
	/**
	 * All fields default to a single space rather than null, so getters return " " until a value
	 * is set.
	 */
	private String id = " ";//分类ID
	private String categoryKey = " ";//分类编码
	private String categoryName = " ";//分类名称
	private String description = " ";//分类描述
	private String parentId = " ";//父分类ID
	private String recCreator = " ";//记录创建责任者
	/**
	 * Creation and revision times are plain strings; this class neither parses nor fills them.
	 */
	private String recCreateTime = " ";//记录创建时刻
	private String recRevisor = " ";//记录修改责任者
	private String recReviseTime = " ";//记录修改时刻
	/**
	 * archiveFlag is a plain string; no values for it are enforced in this class.
	 */
	private String archiveFlag = " ";//归档标记

	/**
	 * Registers one EiColumn per field in the inherited eiMetadata, in field order, with a
	 * descriptive name; only id is flagged as primary key.
	 */
	public void initMetaData(){
		EiColumn eiColumn;

		eiColumn = new EiColumn("id");
		eiColumn.setPrimaryKey(true);
		eiColumn.setDescName("分类ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("categoryKey");
		eiColumn.setDescName("分类编码");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("categoryName");
		eiColumn.setDescName("分类名称");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("description");
		eiColumn.setDescName("分类描述");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("parentId");
		eiColumn.setDescName("父分类ID");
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

	public Tewpd00(){
		// Metadata must be in place before toMap runs, since toMap looks up each column by name.
		this.initMetaData();
	}

	public String getId(){
		return this.id;
	}
	/**
	 * Setters store the argument as given, null included, without restoring the single-space
	 * default.
	 */
	public void setId(String id){
		this.id=id;
	}
	public String getCategoryKey(){
		return this.categoryKey;
	}
	public void setCategoryKey(String categoryKey){
		this.categoryKey=categoryKey;
	}
	public String getCategoryName(){
		return this.categoryName;
	}
	public void setCategoryName(String categoryName){
		this.categoryName=categoryName;
	}
	public String getDescription(){
		return this.description;
	}
	public void setDescription(String description){
		this.description=description;
	}
	public String getParentId(){
		return this.parentId;
	}
	public void setParentId(String parentId){
		this.parentId=parentId;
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
	 * Takes a raw Map, so values of any type are accepted and turned into strings.
	 */
	public void fromMap(Map anMap){
		// Each value is converted with StringUtils.toString and then defaultIfEmpty, with the
		// field's current value as the fallback; only these ten keys are read and other map
		// entries are ignored. A null map throws NullPointerException.
		setId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("id")), this.id));
		setCategoryKey(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("categoryKey")), this.categoryKey));
		setCategoryName(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("categoryName")), this.categoryName));
		setDescription(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("description")), this.description));
		setParentId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("parentId")), this.parentId));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recCreator")), this.recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recCreateTime")), this.recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recRevisor")), this.recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recReviseTime")), this.recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("archiveFlag")), this.archiveFlag));
	}

	public Map toMap(){
		// Builds a new map on each call, so changes to it do not reach the object's fields.
		Map map = new HashMap();
		// Each field is converted with the column metadata registered under the same key in
		// initMetaData, so a key renamed in one place must be renamed in the other.
		map.put("id", StringUtils.toString(this.id, this.eiMetadata.getMeta("id")));
		map.put("categoryKey", StringUtils.toString(this.categoryKey, this.eiMetadata.getMeta("categoryKey")));
		map.put("categoryName", StringUtils.toString(this.categoryName, this.eiMetadata.getMeta("categoryName")));
		map.put("description", StringUtils.toString(this.description, this.eiMetadata.getMeta("description")));
		map.put("parentId", StringUtils.toString(this.parentId, this.eiMetadata.getMeta("parentId")));
		map.put("recCreator", StringUtils.toString(this.recCreator, this.eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(this.recCreateTime, this.eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(this.recRevisor, this.eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(this.recReviseTime, this.eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(this.archiveFlag, this.eiMetadata.getMeta("archiveFlag")));
		return map;
	}

}
