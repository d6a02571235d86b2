/*
 * Maps one row of twelve string columns to and from the framework's Map form. Each field starts as
 * a single space, and the constructor registers column metadata for all twelve, with traceId,
 * processInstanceId and executionId marked as primary key. fromMap fills the fields from a map,
 * and toMap writes them back out formatted through that metadata. Because toMap looks up each
 * column by name in eiMetadata, a field added here also needs a matching column in initMetaData
 * and matching lines in both conversion methods.
 */
package com.renrirex.xservices.ew.pi.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The domain class for EWPI02.
 * 
 */
public class EWPI02 extends DaoEPBase {

    /**
     * Every field defaults to a single space rather than null. fromMap passes that present value
     * on as the defaultIfEmpty fallback.
     */
    private String traceId=" ";
	private String processInstanceId=" ";
	private String executionId=" ";
	private String startNodeKey=" ";
	private String endNodeKey=" ";
	private String transitionKey=" ";
	private String processDefId=" ";
	private String optType=" ";
	private String executionTime=" ";
	private String actProcessDefId=" ";
	private String recCreator=" ";
	private String recCreateTime=" ";
	
	/**
	 * {@inheritDoc}
	 */
	public void initMetaData() {
		// Column names must match the field names and the keys used in fromMap and toMap, because
		// toMap fetches metadata by the same string.
		EiColumn eiColumn = new EiColumn("traceId");
		// The three key columns together form a composite primary key, and the remaining nine
		// carry no key flag.
		eiColumn.setPrimaryKey(true);
		// Description names are left as a single space for every column.
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("processInstanceId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("executionId");
		eiColumn.setPrimaryKey(true);
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("startNodeKey");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("endNodeKey");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("transitionKey");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("processDefId");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("optType");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("executionTime");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("recCreator");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);
		
		eiColumn = new EiColumn("recCreateTime");
		eiColumn.setDescName(" ");
		eiMetadata.addMeta(eiColumn);

        // actProcessDefId is registered last, so column order in the metadata differs from the
        // order in which the fields are declared.
        eiColumn = new EiColumn("actProcessDefId");
        eiColumn.setDescName(" ");
        eiMetadata.addMeta(eiColumn);

	}
	
	/**
	 * Metadata has to exist before toMap runs, since each getMeta call there looks up a column
	 * registered here.
	 */
	public EWPI02() {
		initMetaData();
	}

	
	/**
	 * Getters and setters store and return values unchanged, with no null or blank check.
	 */
	public String getProcessInstanceId() {
		return processInstanceId;
	}


	public void setProcessInstanceId(String processInstanceId) {
		this.processInstanceId = processInstanceId;
	}


	public String getStartNodeKey() {
		return startNodeKey;
	}


	public void setStartNodeKey(String startNodeKey) {
		this.startNodeKey = startNodeKey;
	}


	public String getEndNodeKey() {
		return endNodeKey;
	}


	public void setEndNodeKey(String endNodeKey) {
		this.endNodeKey = endNodeKey;
	}


	public String getTransitionKey() {
		return transitionKey;
	}


	public void setTransitionKey(String transitionKey) {
		this.transitionKey = transitionKey;
	}


	public String getProcessDefId() {
		return processDefId;
	}


	public void setProcessDefId(String processDefId) {
		this.processDefId = processDefId;
	}


	public String getOptType() {
		return optType;
	}


	public void setOptType(String optType) {
		this.optType = optType;
	}


	public String getActProcessDefId() {
		return actProcessDefId;
	}


	public void setActProcessDefId(String actProcessDefId) {
		this.actProcessDefId = actProcessDefId;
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


	public String getTraceId() {
		return traceId;
	}


	public void setTraceId(String traceId) {
		this.traceId = traceId;
	}


	public String getExecutionId() {
		return executionId;
	}


	public void setExecutionId(String executionId) {
		this.executionId = executionId;
	}


	public String getExecutionTime() {
		return executionTime;
	}


	public void setExecutionTime(String executionTime) {
		this.executionTime = executionTime;
	}
    
	


	/**
	 * {@inheritDoc}
	 */
	public void fromMap(Map map) {
		// Each map value is converted to a string and passed to defaultIfEmpty with the field's
		// current value as the fallback. So a key absent from the map keeps whatever the field
		// held, the single space on a fresh instance, or an earlier value after a previous call.
		setTraceId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("traceId")), traceId));
		setProcessInstanceId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("processInstanceId")), processInstanceId));
		setExecutionId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("executionId")), executionId));
		setStartNodeKey(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("startNodeKey")), startNodeKey));
		setEndNodeKey(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("endNodeKey")), endNodeKey));
		setTransitionKey(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("transitionKey")), transitionKey));
		setProcessDefId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("processDefId")), processDefId));
		setOptType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("optType")), optType));
		setExecutionTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("executionTime")), executionTime));
		setActProcessDefId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("actProcessDefId")), actProcessDefId));
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
	}

	/**
	 * {@inheritDoc}
	 */
	public Map toMap() {
		// A new map is built on each call. Each value is the field rendered by
		// StringUtils.toString with its column's metadata, under the same key fromMap reads, so
		// toMap output can be passed back into fromMap.
		Map map = new HashMap();
		map.put("traceId", StringUtils.toString(traceId, eiMetadata.getMeta("traceId")));
		map.put("processInstanceId", StringUtils.toString(processInstanceId, eiMetadata.getMeta("processInstanceId")));
		map.put("executionId", StringUtils.toString(executionId, eiMetadata.getMeta("executionId")));
		map.put("startNodeKey", StringUtils.toString(startNodeKey, eiMetadata.getMeta("startNodeKey")));
		map.put("endNodeKey", StringUtils.toString(endNodeKey, eiMetadata.getMeta("endNodeKey")));
		map.put("transitionKey", StringUtils.toString(transitionKey, eiMetadata.getMeta("transitionKey")));
		map.put("processDefId", StringUtils.toString(processDefId, eiMetadata.getMeta("processDefId")));
		map.put("optType", StringUtils.toString(optType, eiMetadata.getMeta("optType")));
		map.put("executionTime", StringUtils.toString(executionTime, eiMetadata.getMeta("executionTime")));
		map.put("actProcessDefId", StringUtils.toString(actProcessDefId, eiMetadata.getMeta("actProcessDefId")));
		map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
		return map;
	}
}
