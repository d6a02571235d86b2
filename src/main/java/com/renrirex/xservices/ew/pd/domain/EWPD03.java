/*
 * Holds one workflow node definition row as a framework data object: 25 private fields, a
 * column-metadata list built when the object is constructed, and a pair of map conversions.
 * fromMap copies values in by key and toMap copies them out by the same keys, so the output of one
 * can be fed to the other. A field's name, its metadata column name and its map key are kept as
 * identical literal strings in three places: initMetaData, fromMap and toMap. Renaming or adding a
 * field therefore means editing all three, plus the getter and setter pair.
 */
package com.renrirex.xservices.ew.pd.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.NumberUtils;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Extends DaoEPBase, which supplies the inherited eiMetadata collection that initMetaData fills
 * and toMap reads back.
 */
public class EWPD03 extends DaoEPBase {

	
	/**
	 * Every String field starts as a single space, not null or empty, so a fresh object's toMap
	 * output carries a space for each text column unless a setter or fromMap has replaced it.
	 */
	private String nodeKey= " ";
	private String nodeDefId= " ";			//节点定义ID
	private String processDefId= " ";
	private String processName= " ";			//所属流程的名字
	private String processKey= " ";			//所属流程的KEY值
	private String nodeName= " ";			//节点名称
	private String ruleId= " ";			//决策规则的ID
	private String description= " ";			//描述
	/**
	 * The two numeric fields are Double objects starting at 0, so a new object reports 0 rather
	 * than null for them.
	 */
	private Double isdeffered = new Double(0);
	private String nodeType= " ";
	private String workAddressType= " ";
	private String workAddress= " ";
	private String workitemHandleType= " ";
	private String setTimeOut= " ";
	/**
	 * Numeric, unlike setTimeOut, which is kept as text; fromMap parses this one with NumberUtils
	 * instead of taking the string as is.
	 */
	private Double timeOut = new Double(0);			//超时的时间长短
	private String timeOutPolicy= " ";			//超时策略
	private String backJscript= " ";
	private String submitMethod= " ";
	private String foreJscript= " ";			//前续脚本
	private String xmls= " ";
	private String recCreator= " ";			//创建人
	private String recCreateTime= " ";			//创建日期
	private String recRevisor= " ";			//修改人
	private String recReviseTime= " ";			//修改日期
	private String archiveFlag= " ";			//归档标志

	/**
	 * Meta 初始化
	 */
	public void initMetaData() {
		// One EiColumn variable is reused for all 25 registrations; each new column is created,
		// given a description of a single space, then added to eiMetadata before the variable is
		// reassigned.
		EiColumn column = null;
		column = new EiColumn("nodeKey");
		column.setDescName(" ");
		eiMetadata.addMeta(column);
		column = new EiColumn("nodeDefId");
		// nodeDefId is the only column flagged as a primary key; every other column is registered
		// without that flag.
		column.setPrimaryKey(true);
		column.setDescName(" ");
		eiMetadata.addMeta(column);
		column = new EiColumn("processDefId");
		column.setDescName(" ");
		eiMetadata.addMeta(column);
		// Columns are registered in this sequence, so processKey precedes processName here even
		// though the fields are declared the other way round.
		column = new EiColumn("processKey");
		column.setDescName(" ");
		eiMetadata.addMeta(column);
		column = new EiColumn("processName");
		column.setDescName(" ");
		eiMetadata.addMeta(column);
		column = new EiColumn("nodeName");
		column.setDescName(" ");
		eiMetadata.addMeta(column);
		column = new EiColumn("ruleId");
		column.setDescName(" ");
		eiMetadata.addMeta(column);
		column = new EiColumn("description");
		column.setDescName(" ");
		eiMetadata.addMeta(column);
		column = new EiColumn("isdeffered");
		column.setDescName(" ");
		eiMetadata.addMeta(column);
		column = new EiColumn("nodeType");
		column.setDescName(" ");
		eiMetadata.addMeta(column);
		column = new EiColumn("workAddressType");
		column.setDescName(" ");
		eiMetadata.addMeta(column);
		column = new EiColumn("workAddress");
		column.setDescName(" ");
		eiMetadata.addMeta(column);
		column = new EiColumn("workitemHandleType");
		column.setDescName(" ");
		eiMetadata.addMeta(column);
		column = new EiColumn("setTimeOut");
		column.setDescName(" ");
		eiMetadata.addMeta(column);
		column = new EiColumn("timeOut");
		column.setDescName(" ");
		eiMetadata.addMeta(column);
		column = new EiColumn("timeOutPolicy");
		column.setDescName(" ");
		eiMetadata.addMeta(column);
		column = new EiColumn("backJscript");
		column.setDescName(" ");
		eiMetadata.addMeta(column);
		column = new EiColumn("submitMethod");
		column.setDescName(" ");
		eiMetadata.addMeta(column);
		column = new EiColumn("foreJscript");
		column.setDescName(" ");
		eiMetadata.addMeta(column);
		column = new EiColumn("xmls");
		column.setDescName(" ");
		eiMetadata.addMeta(column);
		column = new EiColumn("recCreator");
		column.setDescName(" ");
		eiMetadata.addMeta(column);
		column = new EiColumn("recCreateTime");
		column.setDescName(" ");
		eiMetadata.addMeta(column);
		column = new EiColumn("recRevisor");
		column.setDescName(" ");
		eiMetadata.addMeta(column);
		column = new EiColumn("recReviseTime");
		column.setDescName(" ");
		eiMetadata.addMeta(column);
		column = new EiColumn("archiveFlag");
		column.setDescName(" ");
		eiMetadata.addMeta(column);
	}
	
	/**
	 * Building the metadata in the constructor ensures that every eiMetadata.getMeta lookup in
	 * toMap, by column name, runs against the list that initMetaData filled.
	 */
	public EWPD03() {
		initMetaData();
	}

	public String getNodeKey() {
		return nodeKey;
	}

	public void setNodeKey(String nodeKey) {
		this.nodeKey = nodeKey;
	}

	public String getNodeDefId() {
		return nodeDefId;
	}

	public void setNodeDefId(String nodeDefId) {
		this.nodeDefId = nodeDefId;
	}

	public String getProcessDefId() {
		return processDefId;
	}

	public void setProcessDefId(String processDefId) {
		this.processDefId = processDefId;
	}

	public String getProcessKey() {
		return processKey;
	}

	public void setProcessKey(String processKey) {
		this.processKey = processKey;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getRuleId() {
		return ruleId;
	}

	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Like timeOut, this getter returns the boxed Double as stored, so a caller that set it to
	 * null receives null.
	 */
	public Double getIsdeffered() {
		return isdeffered;
	}

	public void setIsdeffered(Double isdeffered) {
		this.isdeffered = isdeffered;
	}

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	public String getWorkAddressType() {
		return workAddressType;
	}

	public void setWorkAddressType(String workAddressType) {
		this.workAddressType = workAddressType;
	}

	public String getWorkAddress() {
		return workAddress;
	}

	public void setWorkAddress(String workAddress) {
		this.workAddress = workAddress;
	}

	public String getWorkitemHandleType() {
		return workitemHandleType;
	}

	public void setWorkitemHandleType(String workitemHandleType) {
		this.workitemHandleType = workitemHandleType;
	}

	public String getSetTimeOut() {
		return setTimeOut;
	}

	public void setSetTimeOut(String setTimeOut) {
		this.setTimeOut = setTimeOut;
	}

	public Double getTimeOut() {
		return timeOut;
	}

	public void setTimeOut(Double timeOut) {
		this.timeOut = timeOut;
	}

	public String getTimeOutPolicy() {
		return timeOutPolicy;
	}

	public void setTimeOutPolicy(String timeOutPolicy) {
		this.timeOutPolicy = timeOutPolicy;
	}

	public String getBackJscript() {
		return backJscript;
	}

	public void setBackJscript(String backJscript) {
		this.backJscript = backJscript;
	}

	public String getSubmitMethod() {
		return submitMethod;
	}

	public void setSubmitMethod(String submitMethod) {
		this.submitMethod = submitMethod;
	}

	public String getForeJscript() {
		return foreJscript;
	}

	public void setForeJscript(String foreJscript) {
		this.foreJscript = foreJscript;
	}

	public String getXmls() {
		return xmls;
	}

	public void setXmls(String xmls) {
		this.xmls = xmls;
	}

	public String getRecCreator() {
		return recCreator;
	}

	public void setRecCreator(String recCreator) {
		this.recCreator = recCreator;
	}

	public String getRecCreateTime() {
		return recCreateTime;
	}

	public void setRecCreateTime(String recCreateTime) {
		this.recCreateTime = recCreateTime;
	}

	public String getRecRevisor() {
		return recRevisor;
	}

	public void setRecRevisor(String recRevisor) {
		this.recRevisor = recRevisor;
	}

	public String getRecReviseTime() {
		return recReviseTime;
	}

	public void setRecReviseTime(String recReviseTime) {
		this.recReviseTime = recReviseTime;
	}

	public String getArchiveFlag() {
		return archiveFlag;
	}

	public void setArchiveFlag(String archiveFlag) {
		this.archiveFlag = archiveFlag;
	}


	
	/**
	 * Fills every field from a raw Map keyed by the field names. Each value is converted to text
	 * with StringUtils.toString, and the field's current value is passed as the fallback argument.
	 * Keys in the map that match no field are not read.
	 */
	public void fromMap(final Map map) {
		// The fallback is read from the field before its setter runs, so it is the value from
		// construction or from an earlier set, for example a single space on a new object.
		setNodeKey(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("nodeKey")), nodeKey));
		setNodeDefId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("nodeDefId")), nodeDefId));
		setProcessDefId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("processDefId")), processDefId));
		setProcessKey(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("processKey")), processKey));
		setProcessName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("processName")), processName));
		setNodeName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("nodeName")), nodeName));
		setRuleId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("ruleId")), ruleId));
		setDescription(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("description")), description));
		setIsdeffered(NumberUtils.toDouble(StringUtils.toString(map.get("isdeffered")), isdeffered));
		setNodeType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("nodeType")), nodeType));
		setWorkAddressType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("workAddressType")), workAddressType));
		setWorkAddress(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("workAddress")), workAddress));
		setWorkitemHandleType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("workitemHandleType")), workitemHandleType));
		setSetTimeOut(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("setTimeOut")), setTimeOut));
		// Parsed the same way as isdeffered. For example, an entry "timeOut" with value 30 is
		// first converted to the text "30" and then stored as 30.0.
		setTimeOut(NumberUtils.toDouble(StringUtils.toString(map.get("timeOut")), timeOut));
		setTimeOutPolicy(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("timeOutPolicy")), timeOutPolicy));
		setBackJscript(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("backJscript")), backJscript));
		setSubmitMethod(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("submitMethod")), submitMethod));
		setForeJscript(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("foreJscript")), foreJscript));
		setXmls(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("xmls")), xmls));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));

	}

	
	/**
	 * Builds a new HashMap on every call, so changes a caller makes to the returned map do not
	 * reach this object's fields. Each value passes through StringUtils.toString together with
	 * that column's metadata entry from eiMetadata.
	 */
	public Map toMap() {
		final Map map = new HashMap();
		// The metadata lookup uses the same literal name as the map key, so the two strings have
		// to stay identical to the column name registered in initMetaData.
		map.put("nodeKey", StringUtils.toString(this.nodeKey, eiMetadata.getMeta("nodeKey")));
		map.put("nodeDefId", StringUtils.toString(this.nodeDefId, eiMetadata.getMeta("nodeDefId")));
		map.put("processDefId", StringUtils.toString(this.processDefId, eiMetadata.getMeta("processDefId")));
		map.put("processKey", StringUtils.toString(this.processKey, eiMetadata.getMeta("processKey")));
		map.put("processName", StringUtils.toString(this.processName, eiMetadata.getMeta("processName")));
		map.put("nodeName", StringUtils.toString(this.nodeName, eiMetadata.getMeta("nodeName")));
		map.put("ruleId", StringUtils.toString(this.ruleId, eiMetadata.getMeta("ruleId")));
		map.put("description", StringUtils.toString(this.description, eiMetadata.getMeta("description")));
		map.put("isdeffered", StringUtils.toString(this.isdeffered, eiMetadata.getMeta("isdeffered")));
		map.put("nodeType", StringUtils.toString(this.nodeType, eiMetadata.getMeta("nodeType")));
		map.put("workAddressType", StringUtils.toString(this.workAddressType, eiMetadata.getMeta("workAddressType")));
		map.put("workAddress", StringUtils.toString(this.workAddress, eiMetadata.getMeta("workAddress")));
		map.put("workitemHandleType", StringUtils.toString(this.workitemHandleType, eiMetadata.getMeta("workitemHandleType")));
		map.put("setTimeOut", StringUtils.toString(this.setTimeOut, eiMetadata.getMeta("setTimeOut")));
		map.put("timeOut", StringUtils.toString(this.timeOut, eiMetadata.getMeta("timeOut")));
		map.put("timeOutPolicy", StringUtils.toString(this.timeOutPolicy, eiMetadata.getMeta("timeOutPolicy")));
		map.put("backJscript", StringUtils.toString(this.backJscript, eiMetadata.getMeta("backJscript")));
		map.put("submitMethod", StringUtils.toString(this.submitMethod, eiMetadata.getMeta("submitMethod")));
		map.put("foreJscript", StringUtils.toString(this.foreJscript, eiMetadata.getMeta("foreJscript")));
		map.put("xmls", StringUtils.toString(this.xmls, eiMetadata.getMeta("xmls")));
		map.put("recCreator", StringUtils.toString(this.recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(this.recCreateTime, eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(this.recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(this.recReviseTime, eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(this.archiveFlag, eiMetadata.getMeta("archiveFlag")));
		// The map holds one entry for each of the 25 fields under the keys fromMap reads, which
		// lets the result be passed straight back into fromMap on another instance to copy the
		// row.
		return map;
	}


}
