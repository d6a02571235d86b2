/*
 * Holds one branch-decision rule row as ten string fields, keyed by branchRuleId alone. The
 * constructor registers a metadata column for each field in the inherited eiMetadata. fromMap
 * overwrites fields from a name-keyed map while keeping current values for absent entries. toMap
 * emits the fields under the same names, formatted with those columns, so the two methods are
 * symmetric over one key set.
 */
package com.renrirex.xservices.ew.pr.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 分支判定规则
 */
public class EWPR02 extends DaoEPBase {
	/**
	 * Fields begin as a single space instead of null, so a newly built object already gives toMap
	 * a value for every column.
	 */
	private String branchRuleId = " ";//规则ID
	private String branchRuleKey = " ";//规则编码
	private String branchRuleExpression = " ";//规则表达式
	private String branchRuleResult = " ";//规则结果
	private String branchRuleStatus = " ";//规则状态
	private String recCreator = " ";//记录创建责任者
	private String recCreateTime = " ";//记录创建时刻
	private String recRevisor = " ";//记录修改责任者
	private String recReviseTime = " ";//记录修改时刻
	private String archiveFlag = " ";//归档标记

	/**
	 * Each column name registered here is looked up again in toMap, so renaming a field means
	 * renaming it here, in fromMap and in toMap together.
	 */
	public void initMetaData(){
		EiColumn eiColumn;

		eiColumn = new EiColumn("branchRuleId");
		// branchRuleId is the only key column. branchRuleKey, branchRuleExpression and
		// branchRuleResult are ordinary columns.
		eiColumn.setPrimaryKey(true);
		eiColumn.setDescName("规则ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("branchRuleKey");
		eiColumn.setDescName("规则编码");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("branchRuleExpression");
		eiColumn.setDescName("规则表达式");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("branchRuleResult");
		eiColumn.setDescName("规则结果");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("branchRuleStatus");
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
	 * Registers the metadata before the object is used, because toMap depends on it at every call.
	 */
	public EWPR02(){
		this.initMetaData();
	}

	/**
	 * Setters assign the argument directly and run no validation, so null or empty values are
	 * stored as given.
	 */
	public String getBranchRuleId(){
		return this.branchRuleId;
	}
	public void setBranchRuleId(String branchRuleId){
		this.branchRuleId=branchRuleId;
	}
	public String getBranchRuleKey(){
		return this.branchRuleKey;
	}
	public void setBranchRuleKey(String branchRuleKey){
		this.branchRuleKey=branchRuleKey;
	}
	public String getBranchRuleExpression(){
		return this.branchRuleExpression;
	}
	public void setBranchRuleExpression(String branchRuleExpression){
		this.branchRuleExpression=branchRuleExpression;
	}
	public String getBranchRuleResult(){
		return this.branchRuleResult;
	}
	public void setBranchRuleResult(String branchRuleResult){
		this.branchRuleResult=branchRuleResult;
	}
	public String getBranchRuleStatus(){
		return this.branchRuleStatus;
	}
	public void setBranchRuleStatus(String branchRuleStatus){
		this.branchRuleStatus=branchRuleStatus;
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
	 * Each line converts the map entry to a string and passes the field's current value to
	 * defaultIfEmpty as the fallback, so a missing or empty key keeps the existing value. For
	 * example, a map holding only branchRuleResult sets that field and leaves the other nine
	 * untouched. Passing a null map fails with NullPointerException at the first get.
	 */
	public void fromMap(Map anMap){
		setBranchRuleId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("branchRuleId")), this.branchRuleId));
		setBranchRuleKey(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("branchRuleKey")), this.branchRuleKey));
		setBranchRuleExpression(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("branchRuleExpression")), this.branchRuleExpression));
		setBranchRuleResult(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("branchRuleResult")), this.branchRuleResult));
		setBranchRuleStatus(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("branchRuleStatus")), this.branchRuleStatus));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recCreator")), this.recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recCreateTime")), this.recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recRevisor")), this.recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recReviseTime")), this.recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("archiveFlag")), this.archiveFlag));
	}

	/**
	 * Each call creates a new HashMap. Values go through StringUtils.toString with the column
	 * registered under the same key, and the keys equal those fromMap reads.
	 */
	public Map toMap(){
		Map map = new HashMap();
		map.put("branchRuleId", StringUtils.toString(this.branchRuleId, this.eiMetadata.getMeta("branchRuleId")));
		map.put("branchRuleKey", StringUtils.toString(this.branchRuleKey, this.eiMetadata.getMeta("branchRuleKey")));
		map.put("branchRuleExpression", StringUtils.toString(this.branchRuleExpression, this.eiMetadata.getMeta("branchRuleExpression")));
		map.put("branchRuleResult", StringUtils.toString(this.branchRuleResult, this.eiMetadata.getMeta("branchRuleResult")));
		map.put("branchRuleStatus", StringUtils.toString(this.branchRuleStatus, this.eiMetadata.getMeta("branchRuleStatus")));
		map.put("recCreator", StringUtils.toString(this.recCreator, this.eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(this.recCreateTime, this.eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(this.recRevisor, this.eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(this.recReviseTime, this.eiMetadata.getMeta("recReviseTime")));
		// This is the final entry, making ten, one per registered column.
		map.put("archiveFlag", StringUtils.toString(this.archiveFlag, this.eiMetadata.getMeta("archiveFlag")));
		return map;
	}

}
