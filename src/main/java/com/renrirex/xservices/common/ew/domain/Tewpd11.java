/*
 * Holds one row that ties a process definition, its starting app, module and business type to a
 * node form ID, an app form code and a form type, and moves that row between typed fields and a
 * plain Map. The constructor fills the inherited eiMetadata with one column per field. fromMap
 * copies values in from a map keyed by field name, and toMap builds a new map with the same keys,
 * formatting each value against its column metadata. Because toMap looks columns up by name in
 * eiMetadata, it relies on the constructor having run initMetaData first.
 */
package com.renrirex.xservices.common.ew.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 流程节点表单关系表
 */
public class Tewpd11 extends DaoEPBase {
	/**
	 * Every field starts as a single space rather than null or empty, so a new instance already
	 * has a non-null string for each column; fromMap passes these current values as its fallbacks.
	 */
	private String recCreator = " "; // 记录创建责任者
	private String recCreateTime = " "; // 记录创建时刻
	private String recRevisor = " "; // 记录修改责任者
	private String recReviseTime = " "; // 记录修改时刻
	private String archiveFlag = " "; // 归档标记
	private String archiveTime = " "; // 归档时刻
	/**
	 * The only column that initMetaData marks as a primary key, with a length of 100.
	 */
	private String mapperId = " "; // 映射ID
	private String processKey = " "; // 流程定义代码
	private String startApp = " "; // 发起系统代码
	private String startModule = " "; // 发起模块代码
	private String startModuleName = " "; // 发起模块名称
	private String nodeFormId = " "; // 流程节点表单ID
	private String appFormCode = " "; // 应用页面代码
	private String remark = " "; // 备注
	private String startBusstype = " "; // 发起业务类型代码
	private String startBusstypeName = " "; // 发起业务类型名称
	private String formType = " "; // 表单类型

	/**
	 * Registers one EiColumn per field on the inherited eiMetadata, giving its name, maximum
	 * length and a display label matching the field comment. The column names here are the keys
	 * toMap passes to getMeta, so a field that is added or renamed must be changed here, in
	 * fromMap and in toMap alike, or its getMeta lookup will not find this entry.
	 */
	public void initMetaData() {
		EiColumn eiColumn = new EiColumn("recCreator");
		// Length 8 for the creator and reviser columns, 17 for each of the three time columns, and
		// 1 for the archive flag.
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
		// Setting this flag before addMeta is what records mapperId as the row key in the
		// metadata.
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
		eiColumn = new EiColumn("nodeFormId");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("流程节点表单ID");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("appFormCode");
		eiColumn.setFieldLength(50);
		eiColumn.setDescName("应用页面代码");
		eiMetadata.addMeta(eiColumn);
		eiColumn = new EiColumn("remark");
		// The widest column at 500; the two name columns take 100 and 200, and the code columns
		// take 20 to 64.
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
		eiColumn = new EiColumn("formType");
		eiColumn.setFieldLength(20);
		eiColumn.setDescName("表单类型");
		eiMetadata.addMeta(eiColumn);
	}

	/**
	 * Building the metadata in the constructor means every instance has its columns registered
	 * before fromMap or toMap can be called on it.
	 */
	public Tewpd11() {
		initMetaData();
	}

	/**
	 * The getters and setters below read and write the fields directly with no checks, so a setter
	 * can store null or a value longer than its column length.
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

	public String getNodeFormId() {
		return nodeFormId;
	}

	public void setNodeFormId(String nodeFormId) {
		this.nodeFormId = nodeFormId;
	}

	public String getAppFormCode() {
		return appFormCode;
	}

	public void setAppFormCode(String appFormCode) {
		this.appFormCode = appFormCode;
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

	public String getFormType() {
		return formType;
	}

	public void setFormType(String formType) {
		this.formType = formType;
	}

	/**
	 * Copies each of the 17 keys from the map into the matching field through its setter. Each map
	 * value is turned into a string by StringUtils.toString, and the field's current value is
	 * handed to defaultIfEmpty as the fallback. A key that gives an empty result therefore keeps
	 * the single-space default on a fresh instance, or the earlier value on a loaded one. Keys in
	 * the map that are not listed here are never read.
	 */
	@Override
	public void fromMap(Map map) {
		// The order of these calls does not matter, since each one reads one key and writes one
		// field.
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
		setNodeFormId(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("nodeFormId")), nodeFormId));
		setAppFormCode(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("appFormCode")), appFormCode));
		setRemark(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("remark")), remark));
		setStartBusstype(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("startBusstype")), startBusstype));
		setStartBusstypeName(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("startBusstypeName")),
				startBusstypeName));
		// formType is the last of the 17 keys; its name must match the column registered in
		// initMetaData and the key written in toMap.
		setFormType(StringUtils.defaultIfEmpty(
				StringUtils.toString(map.get("formType")), formType));
	}

	/**
	 * Returns a new HashMap on each call with one entry per field, keyed by the same names used in
	 * initMetaData and fromMap, so its output can be passed back into fromMap on another instance.
	 * Each value goes through StringUtils.toString together with that column's EiColumn, so the
	 * formatting can follow the column's metadata.
	 */
	@Override
	public Map toMap() {
		// A HashMap keeps no key order, so callers must read entries by name rather than by
		// position.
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
		// mapperId is written like any other field; its primary-key status exists only in the
		// metadata passed alongside it.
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
		map.put("nodeFormId",
				StringUtils.toString(nodeFormId, eiMetadata.getMeta("nodeFormId")));
		map.put("appFormCode",
				StringUtils.toString(appFormCode, eiMetadata.getMeta("appFormCode")));
		map.put("remark",
				StringUtils.toString(remark, eiMetadata.getMeta("remark")));
		map.put("startBusstype",
				StringUtils.toString(startBusstype, eiMetadata.getMeta("startBusstype")));
		map.put("startBusstypeName", StringUtils.toString(startBusstypeName,
				eiMetadata.getMeta("startBusstypeName")));
		map.put("formType",
				StringUtils.toString(formType, eiMetadata.getMeta("formType")));
		// The map is built fresh for this call, so changes the caller makes to it do not reach
		// this object's fields.
		return map;
	}

}
