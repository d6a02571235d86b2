/*
 * Holds one row of the per-node voting configuration table as a DaoEPBase bean. The constructor
 * runs initMetaData, which registers fourteen columns, with id as primary key and voteAmount as a
 * whole-number column. fromMap merges map values into the fields, using the current values as
 * fallbacks. voteAmount is the exception: it is parsed as a Long and narrowed to int before being
 * stored. toMap turns every field, voteAmount included, back into map entries keyed by column
 * name.
 */
package com.renrirex.xservices.common.ew.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.NumberUtils;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 节点会签配置表
 */
public class Tewpd04 extends DaoEPBase {
	/**
	 * id is the primary key. The map key, the EiColumn name and the field name are all "id", and
	 * all three must match.
	 */
	private String id = " ";//ID
	private String processDefId = " ";//流程定义ID
	/**
	 * The row carries both processDefId and the engine-side actProcessDefId. Nothing in this class
	 * keeps the two consistent with each other.
	 */
	private String actProcessDefId = " ";//引擎流程定义ID
	private String nodeId = " ";//节点ID
	private String nodeKey = " ";//节点编码
	private String nodeName = " ";//节点名称
	/**
	 * decideType and voteType are free-form strings. This class holds no list of allowed values
	 * and does not check how they combine with voteAmount.
	 */
	private String decideType = " ";//决策方式
	private String voteType = " ";//投票类型
	/**
	 * Unlike the string fields, this one defaults to 0 rather than a space, so toMap on a fresh
	 * object reports a vote count of zero.
	 */
	private Integer voteAmount = new Integer(0);//投票数
	private String recCreator = " ";//记录创建责任者
	private String recCreateTime = " ";//记录创建时刻
	private String recRevisor = " ";//记录修改责任者
	private String recReviseTime = " ";//记录修改时刻
	private String archiveFlag = " ";//归档标记

	public void initMetaData(){
		EiColumn eiColumn;

		eiColumn = new EiColumn("id");
		eiColumn.setPrimaryKey(true);
		eiColumn.setDescName("ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("processDefId");
		eiColumn.setDescName("流程定义ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("actProcessDefId");
		eiColumn.setDescName("引擎流程定义ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("nodeId");
		eiColumn.setDescName("节点ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("nodeKey");
		eiColumn.setDescName("节点编码");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("nodeName");
		eiColumn.setDescName("节点名称");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("decideType");
		eiColumn.setDescName("决策方式");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("voteType");
		eiColumn.setDescName("投票类型");
		this.eiMetadata.addMeta(eiColumn);

		// This is the only column given type "N", with scale 0, which fits the whole-number
		// Integer field. The other columns keep EiColumn's default type.
		eiColumn = new EiColumn("voteAmount");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setDescName("投票数");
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
	 * Calls initMetaData during construction so the column metadata that toMap looks up is in
	 * place first.
	 */
	public Tewpd04(){
		this.initMetaData();
	}

	public String getId(){
		return this.id;
	}
	public void setId(String id){
		this.id=id;
	}
	public String getProcessDefId(){
		return this.processDefId;
	}
	public void setProcessDefId(String processDefId){
		this.processDefId=processDefId;
	}
	public String getActProcessDefId(){
		return this.actProcessDefId;
	}
	public void setActProcessDefId(String actProcessDefId){
		this.actProcessDefId=actProcessDefId;
	}
	public String getNodeId(){
		return this.nodeId;
	}
	public void setNodeId(String nodeId){
		this.nodeId=nodeId;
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
	public String getDecideType(){
		return this.decideType;
	}
	public void setDecideType(String decideType){
		this.decideType=decideType;
	}
	public String getVoteType(){
		return this.voteType;
	}
	public void setVoteType(String voteType){
		this.voteType=voteType;
	}
	public Integer getVoteAmount(){
		return this.voteAmount;
	}
	/**
	 * Accepts null, which replaces the 0 default. toMap then passes null to StringUtils.toString
	 * for this column.
	 */
	public void setVoteAmount(Integer voteAmount){
		this.voteAmount=voteAmount;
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
	 * Merges values from anMap into this object. Each string field passes the map value to
	 * defaultIfEmpty, with the field's current value as the fallback. anMap must not be null.
	 */
	public void fromMap(Map anMap){
		setId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("id")), this.id));
		setProcessDefId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("processDefId")), this.processDefId));
		setActProcessDefId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("actProcessDefId")), this.actProcessDefId));
		setNodeId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("nodeId")), this.nodeId));
		setNodeKey(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("nodeKey")), this.nodeKey));
		setNodeName(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("nodeName")), this.nodeName));
		setDecideType(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("decideType")), this.decideType));
		setVoteType(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("voteType")), this.voteType));
		// voteAmount is read separately: its text is handed to NumberUtils.toLong with null as the
		// default argument, rather than the current field value.
		Long voteAmountValue = NumberUtils.toLong(StringUtils.toString(anMap.get("voteAmount")), null);
		// Only a non-null result is applied, so when the map yields no number the field keeps
		// whatever it held before.
		if(voteAmountValue != null){
			// intValue keeps only the low 32 bits of the long. For example, "5" becomes 5, but
			// "3000000000" becomes -1294967296.
			setVoteAmount(voteAmountValue.intValue());
		}
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recCreator")), this.recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recCreateTime")), this.recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recRevisor")), this.recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recReviseTime")), this.recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("archiveFlag")), this.archiveFlag));
	}

	/**
	 * Builds a new HashMap with all fourteen keys. The Integer voteAmount is passed to
	 * StringUtils.toString along with its numeric column, so it comes out as text like the other
	 * fields.
	 */
	public Map toMap(){
		Map map = new HashMap();
		map.put("id", StringUtils.toString(this.id, this.eiMetadata.getMeta("id")));
		map.put("processDefId", StringUtils.toString(this.processDefId, this.eiMetadata.getMeta("processDefId")));
		map.put("actProcessDefId", StringUtils.toString(this.actProcessDefId, this.eiMetadata.getMeta("actProcessDefId")));
		map.put("nodeId", StringUtils.toString(this.nodeId, this.eiMetadata.getMeta("nodeId")));
		map.put("nodeKey", StringUtils.toString(this.nodeKey, this.eiMetadata.getMeta("nodeKey")));
		map.put("nodeName", StringUtils.toString(this.nodeName, this.eiMetadata.getMeta("nodeName")));
		map.put("decideType", StringUtils.toString(this.decideType, this.eiMetadata.getMeta("decideType")));
		map.put("voteType", StringUtils.toString(this.voteType, this.eiMetadata.getMeta("voteType")));
		map.put("voteAmount", StringUtils.toString(this.voteAmount, this.eiMetadata.getMeta("voteAmount")));
		map.put("recCreator", StringUtils.toString(this.recCreator, this.eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(this.recCreateTime, this.eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(this.recRevisor, this.eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(this.recReviseTime, this.eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(this.archiveFlag, this.eiMetadata.getMeta("archiveFlag")));
		return map;
	}

}
