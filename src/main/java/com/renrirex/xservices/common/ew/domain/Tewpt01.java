/*
 * Holds one record that a given user has read a given task, plus the record audit columns, and
 * converts it to and from a Map. The constructor calls initMetaData to register one EiColumn per
 * field in the inherited eiMetadata. Both taskId and userId are flagged as primary key, so a row
 * is identified by the pair rather than by either value alone. toMap reads that metadata back by
 * column name, and fromMap and toMap share the same seven keys.
 */
package com.renrirex.xservices.common.ew.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 任务阅读记录表
 */
public class Tewpt01 extends DaoEPBase {
	/**
	 * Fields default to a single space rather than null, so getters return a non-null value before
	 * anything is set.
	 */
	private String taskId = " ";//任务ID
	private String userId = " ";//阅读人
	private String recCreator = " ";//记录创建责任者
	private String recCreateTime = " ";//记录创建时刻
	private String recRevisor = " ";//记录修改责任者
	private String recReviseTime = " ";//记录修改时刻
	private String archiveFlag = " ";//归档标记

	/**
	 * Column names here must match the keys in fromMap and toMap, since toMap looks each column up
	 * by name. Marking both taskId and userId as primary key makes a composite key: the same task
	 * read by two users gives two rows.
	 */
	public void initMetaData(){
		EiColumn eiColumn;

		eiColumn = new EiColumn("taskId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setDescName("任务ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("userId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setDescName("阅读人");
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

	public Tewpt01(){
		this.initMetaData();
	}

	public String getTaskId(){
		return this.taskId;
	}
	public void setTaskId(String taskId){
		this.taskId=taskId;
	}
	public String getUserId(){
		return this.userId;
	}
	public void setUserId(String userId){
		this.userId=userId;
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
	 * Each value is read by key and converted with StringUtils.toString. It is then passed to
	 * defaultIfEmpty with the field's current value as the default, so the current value is that
	 * field's fallback. Calling this with a null map throws NullPointerException at the first get.
	 */
	public void fromMap(Map anMap){
		setTaskId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("taskId")), this.taskId));
		setUserId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("userId")), this.userId));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recCreator")), this.recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recCreateTime")), this.recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recRevisor")), this.recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recReviseTime")), this.recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("archiveFlag")), this.archiveFlag));
	}

	/**
	 * Returns a new HashMap on every call. Each field's value goes through StringUtils.toString
	 * along with its EiColumn from eiMetadata, under the key fromMap reads.
	 */
	public Map toMap(){
		Map map = new HashMap();
		map.put("taskId", StringUtils.toString(this.taskId, this.eiMetadata.getMeta("taskId")));
		map.put("userId", StringUtils.toString(this.userId, this.eiMetadata.getMeta("userId")));
		map.put("recCreator", StringUtils.toString(this.recCreator, this.eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(this.recCreateTime, this.eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(this.recRevisor, this.eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(this.recReviseTime, this.eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(this.archiveFlag, this.eiMetadata.getMeta("archiveFlag")));
		return map;
	}

}
