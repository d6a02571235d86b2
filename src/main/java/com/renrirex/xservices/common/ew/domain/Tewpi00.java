/*
 * Holds one row of the process-instance table as a DaoEPBase bean with fifty columns. They cover
 * ids linking the instance to its definition and to the engine, starter details, start and end
 * times, parent and root links, two millisecond gap settings, and twenty spare ext columns. The
 * constructor runs initMetaData, which lists every column in the inherited eiMetadata, with
 * processInstanceId as primary key and the two gaps as whole numbers. fromMap merges values from a
 * map with matching keys, and toMap writes all fifty columns back out using that metadata.
 */
package com.renrirex.xservices.common.ew.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.NumberUtils;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 流程实例表
 */
public class Tewpi00 extends DaoEPBase {
	/**
	 * processInstanceId is this table's own key. actInstanceId holds the engine's id for the same
	 * instance, and nothing in this class keeps the two in step.
	 */
	private String processInstanceId = " ";//流程实例ID
	private String actInstanceId = " ";//引擎流程实例ID
	/**
	 * The definition's ids, key, name and version are stored on the instance row itself.
	 * processVersion is a string, so any numeric comparison of versions has to happen outside this
	 * class.
	 */
	private String processDefId = " ";//流程定义ID
	private String actProcessDefId = " ";//引擎流程定义ID
	private String processDefKey = " ";//流程定义编码
	private String processDefName = " ";//流程定义名称
	private String processVersion = " ";//流程版本
	/**
	 * sequenceId and businessKey are plain text. This class does not check that either is unique.
	 */
	private String sequenceId = " ";//流水号
	private String businessKey = " ";//业务主键
	private String instSubject = " ";//流程主题
	/**
	 * instStatus is a free-form string, with no list of allowed states held here.
	 */
	private String instStatus = " ";//流程实例状态
	/**
	 * The start node and end node are stored as strings and are not checked against the transition
	 * or node tables.
	 */
	private String instActivity = " ";//发起节点
	private String endActivity = " ";//结束节点
	/**
	 * The four starter fields are set independently, so starterName or starterOrgName can drift
	 * from starterId or starterOrgId unless the caller sets them together.
	 */
	private String starter = " ";//启动者
	private String starterName = " ";//启动者姓名
	private String starterOrgId = " ";//启动者组织ID
	private String starterOrgName = " ";//启动者组织名称
	/**
	 * Start and end times are stored as text. This class neither parses nor compares them.
	 */
	private String startTime = " ";//开始时间
	private String endTime = " ";//结束时间
	/**
	 * Links to other instances are held only as id strings. Nothing here loads or checks the rows
	 * that parentInstanceId, parentProcessDefId or rootProcinst point to.
	 */
	private String parentInstanceId = " ";//父流程实例ID
	private String parentProcessDefId = " ";//父流程定义ID
	private String rootProcinst = " ";//根流程实例ID
	private String form = " ";//表单
	/**
	 * Defaults to 0, unlike the string fields. The value is in milliseconds, so 3600000 means one
	 * hour.
	 */
	private Long timeoutGap = new Long(0);//超时间隔(毫秒)
	private Long warnGap = new Long(0);//预警间隔(毫秒)
	/**
	 * The twenty ext columns are handled identically. Adding one more means adding a field, its
	 * getter and setter, a block in initMetaData, a line in fromMap and a line in toMap, all using
	 * the same name.
	 */
	private String ext1 = " ";//扩展字段1
	private String ext2 = " ";//扩展字段2
	private String ext3 = " ";//扩展字段3
	private String ext4 = " ";//扩展字段4
	private String ext5 = " ";//扩展字段5
	private String ext6 = " ";//扩展字段6
	private String ext7 = " ";//扩展字段7
	private String ext8 = " ";//扩展字段8
	private String ext9 = " ";//扩展字段9
	private String ext10 = " ";//扩展字段10
	private String ext11 = " ";//扩展字段11
	private String ext12 = " ";//扩展字段12
	private String ext13 = " ";//扩展字段13
	private String ext14 = " ";//扩展字段14
	private String ext15 = " ";//扩展字段15
	private String ext16 = " ";//扩展字段16
	private String ext17 = " ";//扩展字段17
	private String ext18 = " ";//扩展字段18
	private String ext19 = " ";//扩展字段19
	private String ext20 = " ";//扩展字段20
	/**
	 * The audit columns and archiveFlag are not stamped automatically. They keep the single-space
	 * default until a setter or fromMap changes them.
	 */
	private String recCreator = " ";//记录创建责任者
	private String recCreateTime = " ";//记录创建时刻
	private String recRevisor = " ";//记录修改责任者
	private String recReviseTime = " ";//记录修改时刻
	private String archiveFlag = " ";//归档标记

	/**
	 * Must have run before toMap, which looks up each of the fifty columns by name. A column
	 * missing here leaves toMap without metadata for that key.
	 */
	public void initMetaData(){
		EiColumn eiColumn;

		eiColumn = new EiColumn("processInstanceId");
		// This is the only primary-key column. Every other column is registered with a display
		// name, and only the two gap columns also get a type.
		eiColumn.setPrimaryKey(true);
		eiColumn.setDescName("流程实例ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("actInstanceId");
		eiColumn.setDescName("引擎流程实例ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("processDefId");
		eiColumn.setDescName("流程定义ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("actProcessDefId");
		eiColumn.setDescName("引擎流程定义ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("processDefKey");
		eiColumn.setDescName("流程定义编码");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("processDefName");
		eiColumn.setDescName("流程定义名称");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("processVersion");
		eiColumn.setDescName("流程版本");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("sequenceId");
		eiColumn.setDescName("流水号");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("businessKey");
		eiColumn.setDescName("业务主键");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("instSubject");
		eiColumn.setDescName("流程主题");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("instStatus");
		eiColumn.setDescName("流程实例状态");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("instActivity");
		eiColumn.setDescName("发起节点");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("endActivity");
		eiColumn.setDescName("结束节点");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("starter");
		eiColumn.setDescName("启动者");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("starterName");
		eiColumn.setDescName("启动者姓名");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("starterOrgId");
		eiColumn.setDescName("启动者组织ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("starterOrgName");
		eiColumn.setDescName("启动者组织名称");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("startTime");
		eiColumn.setDescName("开始时间");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("endTime");
		eiColumn.setDescName("结束时间");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("parentInstanceId");
		eiColumn.setDescName("父流程实例ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("parentProcessDefId");
		eiColumn.setDescName("父流程定义ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("rootProcinst");
		eiColumn.setDescName("根流程实例ID");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("form");
		eiColumn.setDescName("表单");
		this.eiMetadata.addMeta(eiColumn);

		// Declared numeric with scale 0, which fits the Long field holding whole milliseconds.
		eiColumn = new EiColumn("timeoutGap");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setDescName("超时间隔(毫秒)");
		this.eiMetadata.addMeta(eiColumn);

		// Declared the same way as timeoutGap, so the two gap columns format alike in toMap.
		eiColumn = new EiColumn("warnGap");
		eiColumn.setType("N");
		eiColumn.setScaleLength(0);
		eiColumn.setDescName("预警间隔(毫秒)");
		this.eiMetadata.addMeta(eiColumn);

		// The ext columns get only a display name and keep the default EiColumn type, matching
		// their String fields.
		eiColumn = new EiColumn("ext1");
		eiColumn.setDescName("扩展字段1");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("ext2");
		eiColumn.setDescName("扩展字段2");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("ext3");
		eiColumn.setDescName("扩展字段3");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("ext4");
		eiColumn.setDescName("扩展字段4");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("ext5");
		eiColumn.setDescName("扩展字段5");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("ext6");
		eiColumn.setDescName("扩展字段6");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("ext7");
		eiColumn.setDescName("扩展字段7");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("ext8");
		eiColumn.setDescName("扩展字段8");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("ext9");
		eiColumn.setDescName("扩展字段9");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("ext10");
		eiColumn.setDescName("扩展字段10");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("ext11");
		eiColumn.setDescName("扩展字段11");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("ext12");
		eiColumn.setDescName("扩展字段12");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("ext13");
		eiColumn.setDescName("扩展字段13");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("ext14");
		eiColumn.setDescName("扩展字段14");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("ext15");
		eiColumn.setDescName("扩展字段15");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("ext16");
		eiColumn.setDescName("扩展字段16");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("ext17");
		eiColumn.setDescName("扩展字段17");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("ext18");
		eiColumn.setDescName("扩展字段18");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("ext19");
		eiColumn.setDescName("扩展字段19");
		this.eiMetadata.addMeta(eiColumn);

		eiColumn = new EiColumn("ext20");
		eiColumn.setDescName("扩展字段20");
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
	 * Calls initMetaData during construction so the column list is in place before any fromMap or
	 * toMap call.
	 */
	public Tewpi00(){
		this.initMetaData();
	}

	public String getProcessInstanceId(){
		return this.processInstanceId;
	}
	/**
	 * The setters store the argument as given, null included, with no trimming or validation.
	 */
	public void setProcessInstanceId(String processInstanceId){
		this.processInstanceId=processInstanceId;
	}
	public String getActInstanceId(){
		return this.actInstanceId;
	}
	public void setActInstanceId(String actInstanceId){
		this.actInstanceId=actInstanceId;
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
	public String getProcessDefKey(){
		return this.processDefKey;
	}
	public void setProcessDefKey(String processDefKey){
		this.processDefKey=processDefKey;
	}
	public String getProcessDefName(){
		return this.processDefName;
	}
	public void setProcessDefName(String processDefName){
		this.processDefName=processDefName;
	}
	public String getProcessVersion(){
		return this.processVersion;
	}
	public void setProcessVersion(String processVersion){
		this.processVersion=processVersion;
	}
	public String getSequenceId(){
		return this.sequenceId;
	}
	public void setSequenceId(String sequenceId){
		this.sequenceId=sequenceId;
	}
	public String getBusinessKey(){
		return this.businessKey;
	}
	public void setBusinessKey(String businessKey){
		this.businessKey=businessKey;
	}
	public String getInstSubject(){
		return this.instSubject;
	}
	public void setInstSubject(String instSubject){
		this.instSubject=instSubject;
	}
	public String getInstStatus(){
		return this.instStatus;
	}
	public void setInstStatus(String instStatus){
		this.instStatus=instStatus;
	}
	public String getInstActivity(){
		return this.instActivity;
	}
	public void setInstActivity(String instActivity){
		this.instActivity=instActivity;
	}
	public String getEndActivity(){
		return this.endActivity;
	}
	public void setEndActivity(String endActivity){
		this.endActivity=endActivity;
	}
	public String getStarter(){
		return this.starter;
	}
	public void setStarter(String starter){
		this.starter=starter;
	}
	public String getStarterName(){
		return this.starterName;
	}
	public void setStarterName(String starterName){
		this.starterName=starterName;
	}
	public String getStarterOrgId(){
		return this.starterOrgId;
	}
	public void setStarterOrgId(String starterOrgId){
		this.starterOrgId=starterOrgId;
	}
	public String getStarterOrgName(){
		return this.starterOrgName;
	}
	public void setStarterOrgName(String starterOrgName){
		this.starterOrgName=starterOrgName;
	}
	public String getStartTime(){
		return this.startTime;
	}
	public void setStartTime(String startTime){
		this.startTime=startTime;
	}
	public String getEndTime(){
		return this.endTime;
	}
	public void setEndTime(String endTime){
		this.endTime=endTime;
	}
	public String getParentInstanceId(){
		return this.parentInstanceId;
	}
	public void setParentInstanceId(String parentInstanceId){
		this.parentInstanceId=parentInstanceId;
	}
	public String getParentProcessDefId(){
		return this.parentProcessDefId;
	}
	public void setParentProcessDefId(String parentProcessDefId){
		this.parentProcessDefId=parentProcessDefId;
	}
	public String getRootProcinst(){
		return this.rootProcinst;
	}
	public void setRootProcinst(String rootProcinst){
		this.rootProcinst=rootProcinst;
	}
	public String getForm(){
		return this.form;
	}
	public void setForm(String form){
		this.form=form;
	}
	/**
	 * Returns the boxed Long, which can be null if setTimeoutGap was handed null.
	 */
	public Long getTimeoutGap(){
		return this.timeoutGap;
	}
	/**
	 * Accepts null or any long value. Nothing here requires the value to be positive.
	 */
	public void setTimeoutGap(Long timeoutGap){
		this.timeoutGap=timeoutGap;
	}
	public Long getWarnGap(){
		return this.warnGap;
	}
	/**
	 * As with timeoutGap, this accepts any Long, and nothing relates warnGap to timeoutGap.
	 */
	public void setWarnGap(Long warnGap){
		this.warnGap=warnGap;
	}
	/**
	 * The ext accessors simply read and write their own field, with no shared storage or index.
	 */
	public String getExt1(){
		return this.ext1;
	}
	public void setExt1(String ext1){
		this.ext1=ext1;
	}
	public String getExt2(){
		return this.ext2;
	}
	public void setExt2(String ext2){
		this.ext2=ext2;
	}
	public String getExt3(){
		return this.ext3;
	}
	public void setExt3(String ext3){
		this.ext3=ext3;
	}
	public String getExt4(){
		return this.ext4;
	}
	public void setExt4(String ext4){
		this.ext4=ext4;
	}
	public String getExt5(){
		return this.ext5;
	}
	public void setExt5(String ext5){
		this.ext5=ext5;
	}
	public String getExt6(){
		return this.ext6;
	}
	public void setExt6(String ext6){
		this.ext6=ext6;
	}
	public String getExt7(){
		return this.ext7;
	}
	public void setExt7(String ext7){
		this.ext7=ext7;
	}
	public String getExt8(){
		return this.ext8;
	}
	public void setExt8(String ext8){
		this.ext8=ext8;
	}
	public String getExt9(){
		return this.ext9;
	}
	public void setExt9(String ext9){
		this.ext9=ext9;
	}
	public String getExt10(){
		return this.ext10;
	}
	public void setExt10(String ext10){
		this.ext10=ext10;
	}
	public String getExt11(){
		return this.ext11;
	}
	public void setExt11(String ext11){
		this.ext11=ext11;
	}
	public String getExt12(){
		return this.ext12;
	}
	public void setExt12(String ext12){
		this.ext12=ext12;
	}
	public String getExt13(){
		return this.ext13;
	}
	public void setExt13(String ext13){
		this.ext13=ext13;
	}
	public String getExt14(){
		return this.ext14;
	}
	public void setExt14(String ext14){
		this.ext14=ext14;
	}
	public String getExt15(){
		return this.ext15;
	}
	public void setExt15(String ext15){
		this.ext15=ext15;
	}
	public String getExt16(){
		return this.ext16;
	}
	public void setExt16(String ext16){
		this.ext16=ext16;
	}
	public String getExt17(){
		return this.ext17;
	}
	public void setExt17(String ext17){
		this.ext17=ext17;
	}
	public String getExt18(){
		return this.ext18;
	}
	public void setExt18(String ext18){
		this.ext18=ext18;
	}
	public String getExt19(){
		return this.ext19;
	}
	public void setExt19(String ext19){
		this.ext19=ext19;
	}
	public String getExt20(){
		return this.ext20;
	}
	public void setExt20(String ext20){
		this.ext20=ext20;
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
	 * Merges values from anMap into the fields. Each string field passes the map value to
	 * defaultIfEmpty, with the field's current value as the fallback, so a map holding only
	 * instStatus updates just that field. anMap must not be null.
	 */
	public void fromMap(Map anMap){
		// The primary key is also read from the map, so merging a map with another
		// processInstanceId changes which row this object identifies.
		setProcessInstanceId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("processInstanceId")), this.processInstanceId));
		setActInstanceId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("actInstanceId")), this.actInstanceId));
		setProcessDefId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("processDefId")), this.processDefId));
		setActProcessDefId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("actProcessDefId")), this.actProcessDefId));
		setProcessDefKey(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("processDefKey")), this.processDefKey));
		setProcessDefName(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("processDefName")), this.processDefName));
		setProcessVersion(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("processVersion")), this.processVersion));
		setSequenceId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("sequenceId")), this.sequenceId));
		setBusinessKey(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("businessKey")), this.businessKey));
		setInstSubject(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("instSubject")), this.instSubject));
		setInstStatus(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("instStatus")), this.instStatus));
		setInstActivity(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("instActivity")), this.instActivity));
		setEndActivity(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("endActivity")), this.endActivity));
		setStarter(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("starter")), this.starter));
		setStarterName(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("starterName")), this.starterName));
		setStarterOrgId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("starterOrgId")), this.starterOrgId));
		setStarterOrgName(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("starterOrgName")), this.starterOrgName));
		setStartTime(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("startTime")), this.startTime));
		setEndTime(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("endTime")), this.endTime));
		setParentInstanceId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("parentInstanceId")), this.parentInstanceId));
		setParentProcessDefId(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("parentProcessDefId")), this.parentProcessDefId));
		setRootProcinst(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("rootProcinst")), this.rootProcinst));
		setForm(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("form")), this.form));
		// The gap is read with NumberUtils.toLong, with the current value as the default argument,
		// and the result goes straight to the setter. For example, a map entry "86400000" sets one
		// day in milliseconds.
		setTimeoutGap(NumberUtils.toLong(StringUtils.toString(anMap.get("timeoutGap")), this.timeoutGap));
		// Read the same way as timeoutGap, so the field falls back to its current value rather
		// than to 0.
		setWarnGap(NumberUtils.toLong(StringUtils.toString(anMap.get("warnGap")), this.warnGap));
		// The ext keys are read by exact name, "ext1" through "ext20".
		setExt1(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("ext1")), this.ext1));
		setExt2(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("ext2")), this.ext2));
		setExt3(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("ext3")), this.ext3));
		setExt4(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("ext4")), this.ext4));
		setExt5(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("ext5")), this.ext5));
		setExt6(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("ext6")), this.ext6));
		setExt7(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("ext7")), this.ext7));
		setExt8(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("ext8")), this.ext8));
		setExt9(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("ext9")), this.ext9));
		setExt10(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("ext10")), this.ext10));
		setExt11(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("ext11")), this.ext11));
		setExt12(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("ext12")), this.ext12));
		setExt13(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("ext13")), this.ext13));
		setExt14(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("ext14")), this.ext14));
		setExt15(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("ext15")), this.ext15));
		setExt16(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("ext16")), this.ext16));
		setExt17(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("ext17")), this.ext17));
		setExt18(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("ext18")), this.ext18));
		setExt19(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("ext19")), this.ext19));
		setExt20(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("ext20")), this.ext20));
		// The audit keys are merged like the other string fields, with no time or user filled in
		// here.
		setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recCreator")), this.recCreator));
		setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recCreateTime")), this.recCreateTime));
		setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recRevisor")), this.recRevisor));
		setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("recReviseTime")), this.recReviseTime));
		setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(anMap.get("archiveFlag")), this.archiveFlag));
	}

	/**
	 * Returns a new HashMap holding all fifty keys. Each value is produced by StringUtils.toString
	 * with the column's EiColumn, so the two numeric columns can be formatted according to their
	 * type. Being a HashMap, the result does not keep key order.
	 */
	public Map toMap(){
		Map map = new HashMap();
		map.put("processInstanceId", StringUtils.toString(this.processInstanceId, this.eiMetadata.getMeta("processInstanceId")));
		map.put("actInstanceId", StringUtils.toString(this.actInstanceId, this.eiMetadata.getMeta("actInstanceId")));
		map.put("processDefId", StringUtils.toString(this.processDefId, this.eiMetadata.getMeta("processDefId")));
		map.put("actProcessDefId", StringUtils.toString(this.actProcessDefId, this.eiMetadata.getMeta("actProcessDefId")));
		map.put("processDefKey", StringUtils.toString(this.processDefKey, this.eiMetadata.getMeta("processDefKey")));
		map.put("processDefName", StringUtils.toString(this.processDefName, this.eiMetadata.getMeta("processDefName")));
		map.put("processVersion", StringUtils.toString(this.processVersion, this.eiMetadata.getMeta("processVersion")));
		map.put("sequenceId", StringUtils.toString(this.sequenceId, this.eiMetadata.getMeta("sequenceId")));
		map.put("businessKey", StringUtils.toString(this.businessKey, this.eiMetadata.getMeta("businessKey")));
		map.put("instSubject", StringUtils.toString(this.instSubject, this.eiMetadata.getMeta("instSubject")));
		map.put("instStatus", StringUtils.toString(this.instStatus, this.eiMetadata.getMeta("instStatus")));
		map.put("instActivity", StringUtils.toString(this.instActivity, this.eiMetadata.getMeta("instActivity")));
		map.put("endActivity", StringUtils.toString(this.endActivity, this.eiMetadata.getMeta("endActivity")));
		map.put("starter", StringUtils.toString(this.starter, this.eiMetadata.getMeta("starter")));
		map.put("starterName", StringUtils.toString(this.starterName, this.eiMetadata.getMeta("starterName")));
		map.put("starterOrgId", StringUtils.toString(this.starterOrgId, this.eiMetadata.getMeta("starterOrgId")));
		map.put("starterOrgName", StringUtils.toString(this.starterOrgName, this.eiMetadata.getMeta("starterOrgName")));
		map.put("startTime", StringUtils.toString(this.startTime, this.eiMetadata.getMeta("startTime")));
		map.put("endTime", StringUtils.toString(this.endTime, this.eiMetadata.getMeta("endTime")));
		map.put("parentInstanceId", StringUtils.toString(this.parentInstanceId, this.eiMetadata.getMeta("parentInstanceId")));
		map.put("parentProcessDefId", StringUtils.toString(this.parentProcessDefId, this.eiMetadata.getMeta("parentProcessDefId")));
		map.put("rootProcinst", StringUtils.toString(this.rootProcinst, this.eiMetadata.getMeta("rootProcinst")));
		map.put("form", StringUtils.toString(this.form, this.eiMetadata.getMeta("form")));
		// The Long gap values are passed together with their numeric metadata, so they come out as
		// text like the string columns.
		map.put("timeoutGap", StringUtils.toString(this.timeoutGap, this.eiMetadata.getMeta("timeoutGap")));
		map.put("warnGap", StringUtils.toString(this.warnGap, this.eiMetadata.getMeta("warnGap")));
		// The ext values are written under the same "extN" keys that fromMap reads, so a map from
		// toMap can be fed back into fromMap.
		map.put("ext1", StringUtils.toString(this.ext1, this.eiMetadata.getMeta("ext1")));
		map.put("ext2", StringUtils.toString(this.ext2, this.eiMetadata.getMeta("ext2")));
		map.put("ext3", StringUtils.toString(this.ext3, this.eiMetadata.getMeta("ext3")));
		map.put("ext4", StringUtils.toString(this.ext4, this.eiMetadata.getMeta("ext4")));
		map.put("ext5", StringUtils.toString(this.ext5, this.eiMetadata.getMeta("ext5")));
		map.put("ext6", StringUtils.toString(this.ext6, this.eiMetadata.getMeta("ext6")));
		map.put("ext7", StringUtils.toString(this.ext7, this.eiMetadata.getMeta("ext7")));
		map.put("ext8", StringUtils.toString(this.ext8, this.eiMetadata.getMeta("ext8")));
		map.put("ext9", StringUtils.toString(this.ext9, this.eiMetadata.getMeta("ext9")));
		map.put("ext10", StringUtils.toString(this.ext10, this.eiMetadata.getMeta("ext10")));
		map.put("ext11", StringUtils.toString(this.ext11, this.eiMetadata.getMeta("ext11")));
		map.put("ext12", StringUtils.toString(this.ext12, this.eiMetadata.getMeta("ext12")));
		map.put("ext13", StringUtils.toString(this.ext13, this.eiMetadata.getMeta("ext13")));
		map.put("ext14", StringUtils.toString(this.ext14, this.eiMetadata.getMeta("ext14")));
		map.put("ext15", StringUtils.toString(this.ext15, this.eiMetadata.getMeta("ext15")));
		map.put("ext16", StringUtils.toString(this.ext16, this.eiMetadata.getMeta("ext16")));
		map.put("ext17", StringUtils.toString(this.ext17, this.eiMetadata.getMeta("ext17")));
		map.put("ext18", StringUtils.toString(this.ext18, this.eiMetadata.getMeta("ext18")));
		map.put("ext19", StringUtils.toString(this.ext19, this.eiMetadata.getMeta("ext19")));
		map.put("ext20", StringUtils.toString(this.ext20, this.eiMetadata.getMeta("ext20")));
		// The audit columns are written last, but since the result is a HashMap the order of the
		// put calls does not carry over to the map.
		map.put("recCreator", StringUtils.toString(this.recCreator, this.eiMetadata.getMeta("recCreator")));
		map.put("recCreateTime", StringUtils.toString(this.recCreateTime, this.eiMetadata.getMeta("recCreateTime")));
		map.put("recRevisor", StringUtils.toString(this.recRevisor, this.eiMetadata.getMeta("recRevisor")));
		map.put("recReviseTime", StringUtils.toString(this.recReviseTime, this.eiMetadata.getMeta("recReviseTime")));
		map.put("archiveFlag", StringUtils.toString(this.archiveFlag, this.eiMetadata.getMeta("archiveFlag")));
		return map;
	}

}
