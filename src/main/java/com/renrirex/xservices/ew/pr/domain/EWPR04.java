/*
 * Holds one rule-participant row as ten string fields, identified by the pair participantRuleId
 * and participantId. Its participantRuleId column shares its name with the key of EWPR03. The
 * constructor registers column metadata for every field. fromMap and toMap then copy values in and
 * out through a map keyed by the same column names, and toMap formats each value with its column.
 */
package com.renrirex.xservices.ew.pr.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 规则参与者
 */
public class EWPR04 extends DaoEPBase {
	/**
	 * Fields default to a single space, not null, so toMap has a value to format even for a field
	 * that was never set.
	 */
	private String participantRuleId = " ";//参与者规则ID
	private String participantId = " ";//参与者ID
	private String participantEname = " ";//参与者英文名
	private String participantCname = " ";//参与者中文名
	private String participantType = " ";//参与者类型
	private String recCreator = " ";//记录创建责任者
	private String recCreateTime = " ";//记录创建时刻
	private String recRevisor = " ";//记录修改责任者
	private String recReviseTime = " ";//记录修改时刻
	private String archiveFlag = " ";//归档标记

	/**
	 * Registers ten columns in the inherited eiMetadata. The order and names here are what toMap
	 * looks up, so field names and map keys must match these strings.
	 */
	public void initMetaData(){
		EiColumn eiColumn;

		eiColumn = new EiColumn("participantRuleId");
		// This is the first half of a composite key. Together with participantId it means one
		// participant rule can have many participant rows, each with a different participantId.
		eiColumn.setPrimaryKey(true);
		eiColumn.setDescName("参与者规则ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("participantId");
		// This is the second key flag. participantEname, participantCname and participantType
		// below are not key columns.
		eiColumn.setPrimaryKey(true);
		eiColumn.setDescName("参与者ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("participantEname");
		eiColumn.setDescName("参与者英文名");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("participantCname");
		eiColumn.setDescName("参与者中文名");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("participantType");
		eiColumn.setDescName("参与者类型");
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
	 * Builds metadata at construction, before any call to toMap relies on it.
	 */
	public EWPR04(){
		this.initMetaData();
	}

	/**
	 * Getters and setters hold the reference as given, with no null or format check.
	 */
	public String getParticipantRuleId(){
		return this.participantRuleId;
	}
	public void setParticipantRuleId(String participantRuleId){
		this.participantRuleId=participantRuleId;
	}
	public String getParticipantId(){
		return this.participantId;
	}
	public void setParticipantId(String participantId){
		this.participantId=participantId;
	}
	public String getParticipantEname(){
		return this.participantEname;
	}
	public void setParticipantEname(String participantEname){
		this.participantEname=participantEname;
	}
	public String getParticipantCname(){
		return this.participantCname;
	}
	public void setParticipantCname(String participantCname){
		this.participantCname=participantCname;
	}
	public String getParticipantType(){
		return this.participantType;
	}
	public void setParticipantType(String participantType){
		this.participantType=participantType;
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
	 * Converts each map entry to a string and passes the field's current value to defaultIfEmpty
	 * as the fallback, so a missing or empty entry keeps the existing field. For example, a map
	 * with participantId and participantType only updates those two key and type fields and keeps
	 * the other eight. A null map throws NullPointerException at the first get.
	 */
	public void fromMap(Map anMap){
		setParticipantRuleId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("participantRuleId")), this.participantRuleId));
		setParticipantId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("participantId")), this.participantId));
		setParticipantEname(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("participantEname")), this.participantEname));
		setParticipantCname(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("participantCname")), this.participantCname));
		setParticipantType(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("participantType")), this.participantType));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recCreator")), this.recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recCreateTime")), this.recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recRevisor")), this.recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recReviseTime")), this.recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("archiveFlag")), this.archiveFlag));
	}

	/**
	 * Creates a new HashMap on each call with ten entries, formatted with the column of the same
	 * name. Its keys match the ones fromMap reads, so the result round-trips through fromMap.
	 */
	public Map toMap(){
		Map map = new HashMap();
		map.put("participantRuleId", StringUtils.toString(this.participantRuleId, this.eiMetadata.getMeta("participantRuleId")));
		map.put("participantId", StringUtils.toString(this.participantId, this.eiMetadata.getMeta("participantId")));
		map.put("participantEname", StringUtils.toString(this.participantEname, this.eiMetadata.getMeta("participantEname")));
		map.put("participantCname", StringUtils.toString(this.participantCname, this.eiMetadata.getMeta("participantCname")));
		map.put("participantType", StringUtils.toString(this.participantType, this.eiMetadata.getMeta("participantType")));
		map.put("recCreator", StringUtils.toString(this.recCreator, this.eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(this.recCreateTime, this.eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(this.recRevisor, this.eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(this.recReviseTime, this.eiMetadata.getMeta("recReviseTime")));
		// This is the closing entry. A column added to initMetaData also needs a put here to
		// appear in the map.
		map.put("archiveFlag", StringUtils.toString(this.archiveFlag, this.eiMetadata.getMeta("archiveFlag")));
		return map;
	}

}
