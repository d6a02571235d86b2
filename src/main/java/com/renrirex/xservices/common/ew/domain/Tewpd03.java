/*
 * Holds one process node definition record as bean fields, registers a column for each field in
 * the framework metadata, and converts the record to and from a Map keyed by field name. The
 * constructor calls initMetaData, so eiMetadata holds all 23 columns before toMap looks them up by
 * name. fromMap reads the same 23 keys that toMap writes, and it passes each field's current value
 * as the fallback, so a map with only some keys updates only those fields' inputs. String fields
 * start as a single space and the two numeric fields start at 0, so a fresh instance holds no
 * nulls.
 */
package com.renrirex.xservices.common.ew.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.NumberUtils;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Extends DaoEPBase, which supplies the eiMetadata container that initMetaData fills and toMap
 * reads; each field below has a matching column registered under exactly the same name.
 */
public class Tewpd03 extends DaoEPBase{
	//公共流程节点定义表
	private String nodeKey = " ";//节点主键
	private String nodeDefId = " ";//节点ID
	private String processDefId = " ";//流程定义ID
	private String processName = " ";//流程名
	private String nodeName = " ";//节点名
	private String description = " ";//节点描述
	private Double isdeffered = new Double(0);//是否延迟执行
	private String nodeType = " ";//节点类型
	private String workAddressType = " ";//工作地址类型
	private String workAddress = " ";//工作地址
	private String workitemHandleType = " ";//工作项处理方式
	/**
	 * Stored as a String flag, separate from the numeric timeOut value below, so a timeout amount
	 * can be held whether or not this flag is set.
	 */
	private String setTimeOut = " ";//是否设置超时时间
	private Double timeOut = new Double(0);//超时时间
	private String timeOutPolicy = " ";//超时策略
	private String backJscript = " ";//后置脚本
	private String submitMethod = " ";//提交方式
	private String foreJscript = " ";//前置脚本
	private String xmls = " ";//XML数据
	private String recCreator = " ";//创建人
	private String recCreateTime = " ";//创建时间
	private String recRevisor = " ";//更新人
	private String recReviseTime = " ";//更新时间
	private String archiveFlag = " ";//归档标志
	
	/**
	 * Registers one EiColumn per field, in the same order as the field declarations; every column
	 * name must match its field name and the keys used in fromMap and toMap, because toMap looks
	 * columns up by that string.
	 */
	public void initMetaData(){
		EiColumn eiColumn ;
		
		eiColumn = new EiColumn("nodeKey");
		// Every column gets a single-space description name; none carries a readable label.
		eiColumn.setDescName(" ");
		this.eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("nodeDefId");
		// nodeDefId is the only column flagged as primary key; nodeKey, above, is registered
		// without that flag.
		eiColumn.setPrimaryKey(true);
		eiColumn.setDescName(" ");
		this.eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("processDefId");
		eiColumn.setDescName(" ");
		this.eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("processName");
		eiColumn.setDescName(" ");
		this.eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("nodeName");
		eiColumn.setDescName(" ");
		this.eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("description");
		eiColumn.setDescName(" ");
		this.eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("isdeffered");
		eiColumn.setDescName(" ");
		this.eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("nodeType");
		eiColumn.setDescName(" ");
		this.eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("workAddressType");
		eiColumn.setDescName(" ");
		this.eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("workAddress");
		eiColumn.setDescName(" ");
		this.eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("workitemHandleType");
		eiColumn.setDescName(" ");
		this.eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("setTimeOut");
		eiColumn.setDescName(" ");
		this.eiMetadata.addMeta(eiColumn);
		
		// timeOut is registered like every other column; no type or scale is set here, so any
		// numeric formatting in toMap comes from the framework defaults for this column.
		eiColumn = new EiColumn("timeOut");
		eiColumn.setDescName(" ");
		this.eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("timeOutPolicy");
		eiColumn.setDescName(" ");
		this.eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("backJscript");
		eiColumn.setDescName(" ");
		this.eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("submitMethod");
		eiColumn.setDescName(" ");
		this.eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("foreJscript");
		eiColumn.setDescName(" ");
		this.eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("xmls");
		eiColumn.setDescName(" ");
		this.eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("recCreator");
		eiColumn.setDescName(" ");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("recCreateTime");
		eiColumn.setDescName(" ");
		this.eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("recRevisor");
		eiColumn.setDescName(" ");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("recReviseTime");
		eiColumn.setDescName(" ");
		this.eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("archiveFlag");
		eiColumn.setDescName(" ");
		this.eiMetadata.addMeta(eiColumn);
	}
	
	/**
	 * Metadata must be registered before toMap runs, since toMap fetches each column by name from
	 * eiMetadata; running initMetaData here means every instance has its columns from creation.
	 */
	public Tewpd03(){
		this.initMetaData();
	}
	
	public String getNodeKey(){
		return this.nodeKey;
	}
	public void setNodeKey(String nodeKey){
		this.nodeKey=nodeKey;
	}
	public String getNodeDefId(){
		return this.nodeDefId;
	}
	public void setNodeDefId(String nodeDefId){
		this.nodeDefId=nodeDefId;
	}
	public String getProcessDefId(){
		return this.processDefId;
	}
	public void setProcessDefId(String processDefId){
		this.processDefId=processDefId;
	}
	public String getProcessName(){
		return this.processName;
	}
	public void setProcessName(String processName){
		this.processName=processName;
	}
	public String getNodeName(){
		return this.nodeName;
	}
	public void setNodeName(String nodeName){
		this.nodeName=nodeName;
	}
	public String getDescription(){
		return this.description;
	}
	public void setDescription(String description){
		this.description=description;
	}
	public Double getIsdeffered(){
		return this.isdeffered;
	}
	/**
	 * No checks are made: a null Double is stored as is, and toMap later passes it straight to
	 * StringUtils.toString.
	 */
	public void setIsdeffered(Double isdeffered){
		this.isdeffered=isdeffered;
	}
	public String getNodeType(){
		return this.nodeType;
	}
	public void setNodeType(String nodeType){
		this.nodeType=nodeType;
	}
	public String getWorkAddressType(){
		return this.workAddressType;
	}
	public void setWorkAddressType(String workAddressType){
		this.workAddressType=workAddressType;
	}
	public String getWorkAddress(){
		return this.workAddress;
	}
	public void setWorkAddress(String workAddress){
		this.workAddress=workAddress;
	}
	public String getWorkitemHandleType(){
		return this.workitemHandleType;
	}
	public void setWorkitemHandleType(String workitemHandleType){
		this.workitemHandleType=workitemHandleType;
	}
	public String getSetTimeOut(){
		return this.setTimeOut;
	}
	public void setSetTimeOut(String setTimeOut){
		this.setTimeOut=setTimeOut;
	}
	public Double getTimeOut(){
		return this.timeOut;
	}
	/**
	 * Takes the numeric timeout only; whether a timeout applies at all is held separately in the
	 * setTimeOut String field.
	 */
	public void setTimeOut(Double timeOut){
		this.timeOut=timeOut;
	}
	public String getTimeOutPolicy(){
		return this.timeOutPolicy;
	}
	public void setTimeOutPolicy(String timeOutPolicy){
		this.timeOutPolicy=timeOutPolicy;
	}
	public String getBackJscript(){
		return this.backJscript;
	}
	public void setBackJscript(String backJscript){
		this.backJscript=backJscript;
	}
	public String getSubmitMethod(){
		return this.submitMethod;
	}
	public void setSubmitMethod(String submitMethod){
		this.submitMethod=submitMethod;
	}
	public String getForeJscript(){
		return this.foreJscript;
	}
	public void setForeJscript(String foreJscript){
		this.foreJscript=foreJscript;
	}
	public String getXmls(){
		return this.xmls;
	}
	public void setXmls(String xmls){
		this.xmls=xmls;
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
	 * Copies 23 entries into the fields, one key per field. Each value goes through
	 * StringUtils.toString, and the field's current value is given as the default. For a map
	 * holding only nodeName, that key feeds nodeName, while every other call gets the field's own
	 * value back as the fallback. The map itself must not be null, because anMap.get is called on
	 * it directly.
	 */
	public void fromMap(Map anMap){
		setNodeKey(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("nodeKey")), this.nodeKey));
		setNodeDefId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("nodeDefId")), this.nodeDefId));
		setProcessDefId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("processDefId")), this.processDefId));
		setProcessName(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("processName")), this.processName));
		setNodeName(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("nodeName")), this.nodeName));
		setDescription(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("description")), this.description));
		setIsdeffered(NumberUtils.toDouble(StringUtils.toString(anMap.get("isdeffered")), this.isdeffered));
		setNodeType(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("nodeType")), this.nodeType));
		setWorkAddressType(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("workAddressType")), this.workAddressType));
		setWorkAddress(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("workAddress")), this.workAddress));
		setWorkitemHandleType(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("workitemHandleType")), this.workitemHandleType));
		setSetTimeOut(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("setTimeOut")), this.setTimeOut));
		// Same numeric path as isdeffered; setTimeOut, read on the line above, stays a String and
		// is not parsed.
		setTimeOut(NumberUtils.toDouble(StringUtils.toString(anMap.get("timeOut")), this.timeOut));
		setTimeOutPolicy(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("timeOutPolicy")), this.timeOutPolicy));
		setBackJscript(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("backJscript")), this.backJscript));
		setSubmitMethod(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("submitMethod")), this.submitMethod));
		setForeJscript(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("foreJscript")), this.foreJscript));
		setXmls(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("xmls")), this.xmls));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recCreator")), this.recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recCreateTime")), this.recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recRevisor")), this.recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recReviseTime")), this.recReviseTime));
		// Must stay last-for-last with toMap: any field added here also needs a column in
		// initMetaData and an entry in toMap, or a round trip would drop it.
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("archiveFlag")), this.archiveFlag));
	}
	
	/**
	 * Builds a new HashMap on every call, with one entry per field under the same 23 keys that
	 * fromMap reads. A map from one instance can therefore be passed to fromMap on another
	 * instance to copy the record.
	 */
	public Map toMap(){
		Map map = new HashMap();
		// Each value is converted by StringUtils.toString with its column's metadata from
		// eiMetadata, so every value in the returned map is produced by that call and not by the
		// raw field.
		map.put("nodeKey", StringUtils.toString(this.nodeKey, this.eiMetadata.getMeta("nodeKey")));
		map.put("nodeDefId", StringUtils.toString(this.nodeDefId, this.eiMetadata.getMeta("nodeDefId")));
		map.put("processDefId", StringUtils.toString(this.processDefId, this.eiMetadata.getMeta("processDefId")));
		map.put("processName", StringUtils.toString(this.processName, this.eiMetadata.getMeta("processName")));
		map.put("nodeName", StringUtils.toString(this.nodeName, this.eiMetadata.getMeta("nodeName")));
		map.put("description", StringUtils.toString(this.description, this.eiMetadata.getMeta("description")));
		// The Double fields take the same path as the Strings: the Double object and its column
		// meta are handed to StringUtils.toString.
		map.put("isdeffered", StringUtils.toString(this.isdeffered, this.eiMetadata.getMeta("isdeffered")));
		map.put("nodeType", StringUtils.toString(this.nodeType, this.eiMetadata.getMeta("nodeType")));
		map.put("workAddressType", StringUtils.toString(this.workAddressType, this.eiMetadata.getMeta("workAddressType")));
		map.put("workAddress", StringUtils.toString(this.workAddress, this.eiMetadata.getMeta("workAddress")));
		map.put("workitemHandleType", StringUtils.toString(this.workitemHandleType, this.eiMetadata.getMeta("workitemHandleType")));
		map.put("setTimeOut", StringUtils.toString(this.setTimeOut, this.eiMetadata.getMeta("setTimeOut")));
		// timeOut is converted with its own column meta, just as isdeffered is; a null timeOut,
		// possible through setTimeOut(Double), is passed to StringUtils.toString unchanged.
		map.put("timeOut", StringUtils.toString(this.timeOut, this.eiMetadata.getMeta("timeOut")));
		map.put("timeOutPolicy", StringUtils.toString(this.timeOutPolicy, this.eiMetadata.getMeta("timeOutPolicy")));
		map.put("backJscript", StringUtils.toString(this.backJscript, this.eiMetadata.getMeta("backJscript")));
		map.put("submitMethod", StringUtils.toString(this.submitMethod, this.eiMetadata.getMeta("submitMethod")));
		map.put("foreJscript", StringUtils.toString(this.foreJscript, this.eiMetadata.getMeta("foreJscript")));
		map.put("xmls", StringUtils.toString(this.xmls, this.eiMetadata.getMeta("xmls")));
		map.put("recCreator", StringUtils.toString(this.recCreator, this.eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(this.recCreateTime, this.eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(this.recRevisor, this.eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(this.recReviseTime, this.eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(this.archiveFlag, this.eiMetadata.getMeta("archiveFlag")));
		// The raw-typed map is returned directly, and the instance keeps no reference to it, so
		// changes the caller makes to it do not reach the fields.
		return map;
	}
	
}
