/*
 * Holds one row that links a master process instance to a related process instance, plus the
 * record audit columns, and converts it to and from a Map. The constructor runs initMetaData,
 * which registers one EiColumn per field in the inherited eiMetadata, with id as the only primary
 * key. toMap later looks each column up by the same name, so the metadata must exist before toMap
 * runs. fromMap and toMap use the same eight keys, and these match the field names.
 */
package com.renrirex.xservices.common.ew.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 关联流程实例表
 */
public class Tewpi01 extends DaoEPBase {
	/**
	 * Every string field starts as a single space rather than null, so a getter called before any
	 * setter or fromMap returns a non-null value.
	 */
	private String id = " ";//ID
	private String masterProcInst = " ";//主流程实例ID
	private String referenceProcInst = " ";//关联流程实例ID
	private String recCreator = " ";//记录创建责任者
	private String recCreateTime = " ";//记录创建时刻
	private String recRevisor = " ";//记录修改责任者
	private String recReviseTime = " ";//记录修改时刻
	private String archiveFlag = " ";//归档标记

	/**
	 * Registers the columns in the same order as the fields. Each name string must equal the key
	 * used in fromMap and toMap, because toMap fetches the column by that name with getMeta. Only
	 * id is marked as primary key, so one row is identified by id alone.
	 */
	public void initMetaData(){
		EiColumn eiColumn;

		eiColumn = new EiColumn("id");
		eiColumn.setPrimaryKey(true);
		eiColumn.setDescName("ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("masterProcInst");
		eiColumn.setDescName("主流程实例ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("referenceProcInst");
		eiColumn.setDescName("关联流程实例ID");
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
	 * Building the metadata in the constructor means every new instance has its columns registered
	 * before toMap can look them up.
	 */
	public Tewpi01(){
		this.initMetaData();
	}

	public String getId(){
		return this.id;
	}
	public void setId(String id){
		this.id=id;
	}
	public String getMasterProcInst(){
		return this.masterProcInst;
	}
	public void setMasterProcInst(String masterProcInst){
		this.masterProcInst=masterProcInst;
	}
	public String getReferenceProcInst(){
		return this.referenceProcInst;
	}
	public void setReferenceProcInst(String referenceProcInst){
		this.referenceProcInst=referenceProcInst;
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
	 * Reads each key from anMap and turns the value into a string with StringUtils.toString. It
	 * passes that to defaultIfEmpty with the field's current value as the default, so the present
	 * value is the fallback for that field. Passing a null anMap throws NullPointerException at
	 * the first get.
	 */
	public void fromMap(Map anMap){
		setId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("id")), this.id));
		setMasterProcInst(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("masterProcInst")), this.masterProcInst));
		setReferenceProcInst(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("referenceProcInst")), this.referenceProcInst));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recCreator")), this.recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recCreateTime")), this.recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recRevisor")), this.recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recReviseTime")), this.recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("archiveFlag")), this.archiveFlag));
	}

	/**
	 * Builds a fresh HashMap on each call, with one entry per field under the same key fromMap
	 * reads. Each value is passed through StringUtils.toString together with that field's EiColumn
	 * taken from eiMetadata.
	 */
	public Map toMap(){
		Map map = new HashMap();
		map.put("id", StringUtils.toString(this.id, this.eiMetadata.getMeta("id")));
		map.put("masterProcInst", StringUtils.toString(this.masterProcInst, this.eiMetadata.getMeta("masterProcInst")));
		map.put("referenceProcInst", StringUtils.toString(this.referenceProcInst, this.eiMetadata.getMeta("referenceProcInst")));
		map.put("recCreator", StringUtils.toString(this.recCreator, this.eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(this.recCreateTime, this.eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(this.recRevisor, this.eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(this.recReviseTime, this.eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(this.archiveFlag, this.eiMetadata.getMeta("archiveFlag")));
		return map;
	}

}
