/*
 * Represents one row linking a process definition, its starting app, module and business type to a
 * node service ID, an app service code and a service type, and converts that row to and from a
 * plain Map. It shares its audit, process and start columns with Tewpd11 and swaps the three form
 * columns for service columns. The constructor registers one column per field on the inherited
 * eiMetadata. fromMap then fills fields from map values by key, and toMap emits a fresh map with
 * the same keys, each value formatted with the column metadata looked up by name, so initMetaData
 * has to run before toMap.
 */
package com.renrirex.xservices.common.ew.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 流程节点服务表
 */
public class Tewpd12 extends DaoEPBase {
	/**
	 * A default of a single space keeps every column non-null on a new instance and serves as the
	 * fallback value fromMap passes to defaultIfEmpty.
	 */
	private String recCreator = " "; // 记录创建责任者
	private String recCreateTime = " "; // 记录创建时刻
	private String recRevisor = " "; // 记录修改责任者
	private String recReviseTime = " "; // 记录修改时刻
	private String archiveFlag = " "; // 归档标记
	private String archiveTime = " "; // 归档时刻
	/**
	 * Row key: initMetaData flags this column, and no other, as primary key, with a length of 100.
	 */
	private String mapperId = " "; // 映射ID
	private String processKey = " "; // 流程定义代码
	private String startApp = " "; // 发起系统代码
	private String startModule = " "; // 发起模块代码
	private String startModuleName = " "; // 发起模块名称
	/**
	 * Together with appServiceCode and serviceType, these are the three columns that set this
	 * record apart from Tewpd11; the other fourteen match it in name and length.
	 */
	private String nodeServiceId = " "; // 流程节点服务ID
	private String appServiceCode = " "; // 应用服务代码
	private String remark = " "; // 备注
	private String startBusstype = " "; // 发起业务类型代码
	private String startBusstypeName = " "; // 发起业务类型名称
	private String serviceType = " "; // 服务类型

	/**
	 * Adds an EiColumn for each of the 17 fields to eiMetadata with its name, maximum length and
	 * label. These names are the keys getMeta is called with in toMap. A column missing here would
	 * leave toMap with no metadata for that field, so a new field needs an entry here as well as
	 * in fromMap and toMap.
	 */
	public void initMetaData() {
		EiColumn eiColumn = new EiColumn("recCreator");
		// Person columns are 8 long and time columns 17; archiveFlag, at 1, holds a single
		// character.
		eiColumn.setFieldLength(8);
		eiColumn.setDescName("记录创建责任者");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recCreateTime");
		eiColumn.setFieldLength(17);
		eiColumn.setDescName("记录创建时刻");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recRevisor");
		eiColumn.setFieldLength(8);
		eiColumn.setDescName("记录修改责任者");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("recReviseTime");
		eiColumn.setFieldLength(17);
		eiColumn.setDescName("记录修改时刻");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("archiveFlag");
		eiColumn.setFieldLength(1);
		eiColumn.setDescName("归档标记");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("archiveTime");
		eiColumn.setFieldLength(17);
		eiColumn.setDescName("归档时刻");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("mapperId");
		// Marks mapperId as the key column; it is the only setPrimaryKey call in this class.
		eiColumn.setPrimaryKey(true);
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("映射ID");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("processKey");
		eiColumn.setFieldLength(64);
		eiColumn.setDescName("流程定义代码");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("startApp");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("发起系统代码");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("startModule");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("发起模块代码");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("startModuleName");
		eiColumn.setFieldLength(100);
		eiColumn.setDescName("发起模块名称");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("nodeServiceId");
		// nodeServiceId and appServiceCode both allow 50 characters, and serviceType allows 20.
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("流程节点服务ID");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("appServiceCode");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("应用服务代码");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("remark");
		// remark is the widest column at 500 characters.
		eiColumn.setFieldLength(500);
		eiColumn.setDescName("备注");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("startBusstype");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("发起业务类型代码");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("startBusstypeName");
		eiColumn.setFieldLength(200);
		eiColumn.setDescName("发起业务类型名称");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("serviceType");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("服务类型");
		eiMetadata.addMeta(eiColumn);
	}

	/**
	 * Calling initMetaData here fills eiMetadata once per instance, before any conversion can run.
	 */
	public Tewpd12() {
		initMetaData();
	}

	/**
	 * The accessors assign and return fields as they are, with no length or null checks against
	 * the metadata.
	 */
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

	public String getArchiveTime() {
		return archiveTime;
	}

	public void setArchiveTime(String archiveTime) {
		this.archiveTime = archiveTime;
	}

	public String getMapperId() {
		return mapperId;
	}

	public void setMapperId(String mapperId) {
		this.mapperId = mapperId;
	}

	public String getProcessKey() {
		return processKey;
	}

	public void setProcessKey(String processKey) {
		this.processKey = processKey;
	}

	public String getStartApp() {
		return startApp;
	}

	public void setStartApp(String startApp) {
		this.startApp = startApp;
	}

	public String getStartModule() {
		return startModule;
	}

	public void setStartModule(String startModule) {
		this.startModule = startModule;
	}

	public String getStartModuleName() {
		return startModuleName;
	}

	public void setStartModuleName(String startModuleName) {
		this.startModuleName = startModuleName;
	}

	public String getNodeServiceId() {
		return nodeServiceId;
	}

	public void setNodeServiceId(String nodeServiceId) {
		this.nodeServiceId = nodeServiceId;
	}

	public String getAppServiceCode() {
		return appServiceCode;
	}

	public void setAppServiceCode(String appServiceCode) {
		this.appServiceCode = appServiceCode;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getStartBusstype() {
		return startBusstype;
	}

	public void setStartBusstype(String startBusstype) {
		this.startBusstype = startBusstype;
	}

	public String getStartBusstypeName() {
		return startBusstypeName;
	}

	public void setStartBusstypeName(String startBusstypeName) {
		this.startBusstypeName = startBusstypeName;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	/**
	 * Fills all 17 fields from the map by key. For each one, StringUtils.toString converts the map
	 * value, and defaultIfEmpty falls back to the field's current value when that result is empty.
	 * Keys that are absent or blank therefore leave fields unchanged: a fresh instance keeps its
	 * single-space defaults, and calling fromMap twice merges the second map over the first. Extra
	 * keys in the map are never read.
	 */
	@Override
	public void fromMap(Map map) {
		setRecCreator(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("recCreator")), recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("recCreateTime")), recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("recRevisor")), recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("recReviseTime")), recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("archiveFlag")), archiveFlag));
		setArchiveTime(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("archiveTime")), archiveTime));
		setMapperId(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("mapperId")), mapperId));
		setProcessKey(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("processKey")), processKey));
		setStartApp(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("startApp")), startApp));
		setStartModule(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("startModule")), startModule));
		setStartModuleName(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("startModuleName")),
				startModuleName));
		// The service-specific keys are read the same way as the shared ones, each falling back to
		// its own current field.
		setNodeServiceId(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("nodeServiceId")), nodeServiceId));
		setAppServiceCode(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("appServiceCode")), appServiceCode));
		setRemark(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("remark")), remark));
		setStartBusstype(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("startBusstype")), startBusstype));
		setStartBusstypeName(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("startBusstypeName")),
				startBusstypeName));
		// serviceType is the last key read; its name must match the one registered in initMetaData
		// and the key written in toMap.
		setServiceType(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("serviceType")), serviceType));
	}

	/**
	 * Builds a new HashMap on each call holding one entry per field under the names used in
	 * initMetaData and fromMap, so the result can be passed straight to fromMap on another
	 * Tewpd12. Each value is formatted by StringUtils.toString with that column's EiColumn from
	 * getMeta.
	 */
	@Override
	public Map toMap() {
		// HashMap gives no stable key order, so read entries by name.
		Map map = new HashMap();
		map.put("recCreator",
				StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(recCreateTime,
				eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor",
				StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(recReviseTime,
				eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag",
				StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
		map.put("archiveTime",
				StringUtils.toString(archiveTime, eiMetadata.getMeta("archiveTime")));
		// mapperId gets no special handling here; its key role is recorded only in the metadata.
		map.put("mapperId",
				StringUtils.toString(mapperId, eiMetadata.getMeta("mapperId")));
		map.put("processKey",
				StringUtils.toString(processKey, eiMetadata.getMeta("processKey")));
		map.put("startApp",
				StringUtils.toString(startApp, eiMetadata.getMeta("startApp")));
		map.put("startModule",
				StringUtils.toString(startModule, eiMetadata.getMeta("startModule")));
		map.put("startModuleName", StringUtils.toString(startModuleName,
				eiMetadata.getMeta("startModuleName")));
		map.put("nodeServiceId",
				StringUtils.toString(nodeServiceId, eiMetadata.getMeta("nodeServiceId")));
		map.put("appServiceCode", StringUtils.toString(appServiceCode,
				eiMetadata.getMeta("appServiceCode")));
		map.put("remark",
				StringUtils.toString(remark, eiMetadata.getMeta("remark")));
		map.put("startBusstype",
				StringUtils.toString(startBusstype, eiMetadata.getMeta("startBusstype")));
		map.put("startBusstypeName", StringUtils.toString(startBusstypeName,
				eiMetadata.getMeta("startBusstypeName")));
		map.put("serviceType",
				StringUtils.toString(serviceType, eiMetadata.getMeta("serviceType")));
		// The map is freshly built, so changes to it are not reflected in this object's fields.
		return map;
	}

}
