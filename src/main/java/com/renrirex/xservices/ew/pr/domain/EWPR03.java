/*
 * Holds one participant-extraction rule row as nine string fields, keyed by participantRuleId
 * only. Metadata columns for all fields are registered when the object is constructed. fromMap
 * then loads values from a name-keyed map without clearing fields whose entries are absent. toMap
 * writes the fields back out under the same names, each formatted with its registered column.
 */
package com.renrirex.xservices.ew.pr.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 参与者提取规则
 */
public class EWPR03 extends DaoEPBase {
	/**
	 * Each field defaults to a single space rather than null, so an untouched field still yields a
	 * value in toMap.
	 */
	private String participantRuleId = " ";//规则ID
	private String participantRuleKey = " ";//规则编码
	private String participantRuleExpression = " ";//规则表达式
	private String participantRuleStatus = " ";//规则状态
	private String recCreator = " ";//记录创建责任者
	private String recCreateTime = " ";//记录创建时刻
	private String recRevisor = " ";//记录修改责任者
	private String recReviseTime = " ";//记录修改时刻
	private String archiveFlag = " ";//归档标记

	/**
	 * Registers the nine columns in the inherited eiMetadata. toMap retrieves each by name, so the
	 * strings here must stay identical to the map keys below.
	 */
	public void initMetaData(){
		EiColumn eiColumn;

		eiColumn = new EiColumn("participantRuleId");
		// participantRuleId is the sole key column. The same column name is also part of the
		// composite key in EWPR04.
		eiColumn.setPrimaryKey(true);
		eiColumn.setDescName("规则ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("participantRuleKey");
		eiColumn.setDescName("规则编码");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("participantRuleExpression");
		eiColumn.setDescName("规则表达式");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("participantRuleStatus");
		eiColumn.setDescName("规则状态");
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
	 * Runs initMetaData once per instance so the columns exist before toMap needs them.
	 */
	public EWPR03(){
		this.initMetaData();
	}

	/**
	 * Accessors pass references through unchanged, and no setter checks for null or blank input.
	 */
	public String getParticipantRuleId(){
		return this.participantRuleId;
	}
	public void setParticipantRuleId(String participantRuleId){
		this.participantRuleId=participantRuleId;
	}
	public String getParticipantRuleKey(){
		return this.participantRuleKey;
	}
	public void setParticipantRuleKey(String participantRuleKey){
		this.participantRuleKey=participantRuleKey;
	}
	public String getParticipantRuleExpression(){
		return this.participantRuleExpression;
	}
	public void setParticipantRuleExpression(String participantRuleExpression){
		this.participantRuleExpression=participantRuleExpression;
	}
	public String getParticipantRuleStatus(){
		return this.participantRuleStatus;
	}
	public void setParticipantRuleStatus(String participantRuleStatus){
		this.participantRuleStatus=participantRuleStatus;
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
	 * The current field value is the fallback given to defaultIfEmpty, so only entries present and
	 * non-empty in the map change the object. For example, a map with participantRuleExpression
	 * alone updates that field and keeps the other eight. The map argument must be non-null, since
	 * get is called on it directly.
	 */
	public void fromMap(Map anMap){
		setParticipantRuleId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("participantRuleId")), this.participantRuleId));
		setParticipantRuleKey(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("participantRuleKey")), this.participantRuleKey));
		setParticipantRuleExpression(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("participantRuleExpression")), this.participantRuleExpression));
		setParticipantRuleStatus(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("participantRuleStatus")), this.participantRuleStatus));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recCreator")), this.recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recCreateTime")), this.recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recRevisor")), this.recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recReviseTime")), this.recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("archiveFlag")), this.archiveFlag));
	}

	/**
	 * Returns a new HashMap with nine entries whose keys mirror those fromMap reads, each
	 * formatted with the column metadata of the same name.
	 */
	public Map toMap(){
		Map map = new HashMap();
		map.put("participantRuleId", StringUtils.toString(this.participantRuleId, this.eiMetadata.getMeta("participantRuleId")));
		map.put("participantRuleKey", StringUtils.toString(this.participantRuleKey, this.eiMetadata.getMeta("participantRuleKey")));
		map.put("participantRuleExpression", StringUtils.toString(this.participantRuleExpression, this.eiMetadata.getMeta("participantRuleExpression")));
		map.put("participantRuleStatus", StringUtils.toString(this.participantRuleStatus, this.eiMetadata.getMeta("participantRuleStatus")));
		map.put("recCreator", StringUtils.toString(this.recCreator, this.eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(this.recCreateTime, this.eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(this.recRevisor, this.eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(this.recReviseTime, this.eiMetadata.getMeta("recReviseTime")));
		// This is the last of the nine entries. It must stay in step with the archiveFlag column
		// registered in initMetaData.
		map.put("archiveFlag", StringUtils.toString(this.archiveFlag, this.eiMetadata.getMeta("archiveFlag")));
		return map;
	}

}
