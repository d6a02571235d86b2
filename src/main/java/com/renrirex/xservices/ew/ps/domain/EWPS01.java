/*
 * Holds one process instance record as typed fields and describes the same columns to the platform
 * through eiMetadata. The constructor sets every String field to a single space and every Long to
 * 0, and then builds the metadata. fromMap writes map values through the setters, and the current
 * field value is the fallback for each key. toMap reads the fields directly and converts each one
 * with its column metadata into a new map. Field names, map keys and column names are the same
 * strings, so adding a column means changing the field, its accessors, initMetaData, the
 * constructor, fromMap and toMap together.
 */
package com.renrirex.xservices.ew.ps.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.NumberUtils;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * EWPS01 流程实例
 */
public class EWPS01 extends DaoEPBase {
    /**
     * The only column initMetaData marks as a primary key.
     */
    private String processInstanceId; // 流程实例ID
    private String processDefId; // 流程定义ID
    private String processDefKey; // 流程定义编码
    private String processDefName; // 流程定义名称
    private String processGroup; // 流程分组
    /**
     * Kept as text, with a column length of 10 characters.
     */
    private String processVersion; // 流程版本
    private String starter; // 流程启动者
    private String instSubject; // 流程主题
    private String instStatus; // 流程实例状态
    private String startTime; // 开始时间
    private String endTime; // 结束时间
    /**
     * This and the next two Long fields are the only numeric columns; each defaults to 0, never
     * null.
     */
    private Long duration; // 持续时间
    private Long timeoutGap; // 超时间隔
    private Long warnGap; // 告警间隔
    /**
     * Like the start and end times, stored as text of up to 32 characters.
     */
    private String expireTime; // 到期时间
    private String recCreator; // 记录创建人
    /**
     * Record audit times allow 14 characters, unlike the 32 allowed for process times.
     */
    private String recCreateTime; // 记录创建时间
    private String recRevisor; // 记录修改人
    private String recReviseTime; // 记录修改时间
    private String archiveFlag; // 归档标记
    /**
     * A one-character text flag, not a boolean; the single-space default fits its length of 1.
     */
    private String isTimeout; // 是否超时

    /**
     * Adds one EiColumn per field in field order. Only the three Long columns call setType("N")
     * with scale 0; every other column keeps whatever type EiColumn has by default.
     */
    public void initMetaData() {
        EiColumn eiColumn = null;
        eiColumn = new EiColumn("processInstanceId");
        eiColumn.setPrimaryKey(true);
        eiColumn.setFieldLength(64);
        eiColumn.setDescName("流程实例ID");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("processDefId");
        eiColumn.setFieldLength(64);
        eiColumn.setDescName("流程定义ID");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("processDefKey");
        eiColumn.setFieldLength(255);
        eiColumn.setDescName("流程定义编码");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("processDefName");
        eiColumn.setFieldLength(255);
        eiColumn.setDescName("流程定义名称");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("processGroup");
        eiColumn.setFieldLength(64);
        eiColumn.setDescName("流程分组");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("processVersion");
        eiColumn.setFieldLength(10);
        eiColumn.setDescName("流程版本");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("starter");
        eiColumn.setFieldLength(255);
        eiColumn.setDescName("流程启动者");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("instSubject");
        eiColumn.setFieldLength(1000);
        eiColumn.setDescName("流程主题");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("instStatus");
        eiColumn.setFieldLength(32);
        eiColumn.setDescName("流程实例状态");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("startTime");
        eiColumn.setFieldLength(32);
        eiColumn.setDescName("开始时间");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("endTime");
        eiColumn.setFieldLength(32);
        eiColumn.setDescName("结束时间");
        eiMetadata.addMeta(eiColumn);

        // A length of 19 matches the 19 digits of the largest long value, 9223372036854775807.
        eiColumn = new EiColumn("duration");
        eiColumn.setType("N");
        eiColumn.setScaleLength(0);
        eiColumn.setFieldLength(19);
        eiColumn.setDescName("持续时间");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("timeoutGap");
        eiColumn.setType("N");
        eiColumn.setScaleLength(0);
        eiColumn.setFieldLength(19);
        eiColumn.setDescName("超时间隔");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("warnGap");
        eiColumn.setType("N");
        eiColumn.setScaleLength(0);
        eiColumn.setFieldLength(19);
        eiColumn.setDescName("告警间隔");
        eiMetadata.addMeta(eiColumn);

        // Its length of 32 matches startTime and endTime.
        eiColumn = new EiColumn("expireTime");
        eiColumn.setFieldLength(32);
        eiColumn.setDescName("到期时间");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("recCreator");
        eiColumn.setFieldLength(255);
        eiColumn.setDescName("记录创建人");
        eiMetadata.addMeta(eiColumn);

        // A 14-character limit; for example the 14 digits of a yyyyMMddHHmmss value would fit
        // exactly.
        eiColumn = new EiColumn("recCreateTime");
        eiColumn.setFieldLength(14);
        eiColumn.setDescName("记录创建时间");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("recRevisor");
        eiColumn.setFieldLength(255);
        eiColumn.setDescName("记录修改人");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("recReviseTime");
        eiColumn.setFieldLength(14);
        eiColumn.setDescName("记录修改时间");
        eiMetadata.addMeta(eiColumn);

        // Like isTimeout, limited to one character, so the single-space default fits.
        eiColumn = new EiColumn("archiveFlag");
        eiColumn.setFieldLength(1);
        eiColumn.setDescName("归档标记");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("isTimeout");
        eiColumn.setFieldLength(1);
        eiColumn.setDescName("是否超时");
        eiMetadata.addMeta(eiColumn);
    }

    /**
     * Each String starts as a single space and each Long as 0, so no field is null after
     * construction.
     */
    public EWPS01() {
        processInstanceId = " "; // 流程实例ID
        processDefId = " "; // 流程定义ID
        processDefKey = " "; // 流程定义编码
        processDefName = " "; // 流程定义名称
        processGroup = " "; // 流程分组
        processVersion = " "; // 流程版本
        starter = " "; // 流程启动者
        instSubject = " "; // 流程主题
        instStatus = " "; // 流程实例状态
        startTime = " "; // 开始时间
        endTime = " "; // 结束时间
        duration = 0L; // 持续时间
        timeoutGap = 0L; // 超时间隔
        warnGap = 0L; // 告警间隔
        expireTime = " "; // 到期时间
        recCreator = " "; // 记录创建人
        recCreateTime = " "; // 记录创建时间
        recRevisor = " "; // 记录修改人
        recReviseTime = " "; // 记录修改时间
        archiveFlag = " "; // 归档标记
        isTimeout = " "; // 是否超时

        // Runs after the defaults are set; toMap looks up every column by name in eiMetadata, so
        // these columns must be registered before toMap is used.
        initMetaData();
    }

    /**
     * The accessors store and return values as given, with no trimming or checks. fromMap goes
     * through the setters, but toMap reads the fields directly, so logic added to a getter would
     * not change toMap's output.
     */
    public String getProcessInstanceId() {
        return processInstanceId;
    }

    public void setProcessInstanceId(final String processInstanceId) {
        this.processInstanceId = processInstanceId;
    }

    public String getProcessDefId() {
        return processDefId;
    }

    public void setProcessDefId(final String processDefId) {
        this.processDefId = processDefId;
    }

    public String getProcessDefKey() {
        return processDefKey;
    }

    public void setProcessDefKey(final String processDefKey) {
        this.processDefKey = processDefKey;
    }

    public String getProcessDefName() {
        return processDefName;
    }

    public void setProcessDefName(final String processDefName) {
        this.processDefName = processDefName;
    }

    public String getProcessGroup() {
        return processGroup;
    }

    public void setProcessGroup(final String processGroup) {
        this.processGroup = processGroup;
    }

    public String getProcessVersion() {
        return processVersion;
    }

    public void setProcessVersion(final String processVersion) {
        this.processVersion = processVersion;
    }

    public String getStarter() {
        return starter;
    }

    public void setStarter(final String starter) {
        this.starter = starter;
    }

    public String getInstSubject() {
        return instSubject;
    }

    public void setInstSubject(final String instSubject) {
        this.instSubject = instSubject;
    }

    public String getInstStatus() {
        return instStatus;
    }

    public void setInstStatus(final String instStatus) {
        this.instStatus = instStatus;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(final String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(final String endTime) {
        this.endTime = endTime;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(final Long duration) {
        this.duration = duration;
    }

    public Long getTimeoutGap() {
        return timeoutGap;
    }

    public void setTimeoutGap(final Long timeoutGap) {
        this.timeoutGap = timeoutGap;
    }

    public Long getWarnGap() {
        return warnGap;
    }

    public void setWarnGap(final Long warnGap) {
        this.warnGap = warnGap;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(final String expireTime) {
        this.expireTime = expireTime;
    }

    public String getRecCreator() {
        return recCreator;
    }

    public void setRecCreator(final String recCreator) {
        this.recCreator = recCreator;
    }

    public String getRecCreateTime() {
        return recCreateTime;
    }

    public void setRecCreateTime(final String recCreateTime) {
        this.recCreateTime = recCreateTime;
    }

    public String getRecRevisor() {
        return recRevisor;
    }

    public void setRecRevisor(final String recRevisor) {
        this.recRevisor = recRevisor;
    }

    public String getRecReviseTime() {
        return recReviseTime;
    }

    public void setRecReviseTime(final String recReviseTime) {
        this.recReviseTime = recReviseTime;
    }

    public String getArchiveFlag() {
        return archiveFlag;
    }

    public void setArchiveFlag(final String archiveFlag) {
        this.archiveFlag = archiveFlag;
    }

    public String getIsTimeout() {
        return isTimeout;
    }

    public void setIsTimeout(final String isTimeout) {
        this.isTimeout = isTimeout;
    }

    /**
     * Each entry is turned into text and passed to defaultIfEmpty with the field's current value
     * as the default. A map that carries only processInstanceId therefore changes that field, and
     * after construction the other fields stay a single space or 0.
     */
    public void fromMap(final Map map) {
        setProcessInstanceId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("processInstanceId")), processInstanceId));
        setProcessDefId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("processDefId")), processDefId));
        setProcessDefKey(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("processDefKey")), processDefKey));
        setProcessDefName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("processDefName")), processDefName));
        setProcessGroup(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("processGroup")), processGroup));
        setProcessVersion(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("processVersion")), processVersion));
        setStarter(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("starter")), starter));
        setInstSubject(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("instSubject")), instSubject));
        setInstStatus(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("instStatus")), instStatus));
        setStartTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("startTime")), startTime));
        setEndTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("endTime")), endTime));
        // The three numeric fields are parsed with NumberUtils.toLong, again with the current
        // value as the default; for example a duration entry of "3600" sets 3600L.
        setDuration(NumberUtils.toLong(StringUtils.toString(map.get("duration")), duration));
        setTimeoutGap(NumberUtils.toLong(StringUtils.toString(map.get("timeoutGap")), timeoutGap));
        setWarnGap(NumberUtils.toLong(StringUtils.toString(map.get("warnGap")), warnGap));
        setExpireTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("expireTime")), expireTime));
        setRecCreator(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreator")), recCreator));
        setRecCreateTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recCreateTime")), recCreateTime));
        setRecRevisor(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recRevisor")), recRevisor));
        setRecReviseTime(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("recReviseTime")), recReviseTime));
        setArchiveFlag(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("archiveFlag")), archiveFlag));
        setIsTimeout(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("isTimeout")), isTimeout));
    }

    /**
     * Builds a new untyped HashMap with the same keys that fromMap reads. Each value comes from
     * StringUtils.toString given the field and the column looked up by name in eiMetadata.
     */
    public Map toMap() {
        Map map = new HashMap();
        map.put("processInstanceId", StringUtils.toString(processInstanceId, eiMetadata.getMeta("processInstanceId")));
        map.put("processDefId", StringUtils.toString(processDefId, eiMetadata.getMeta("processDefId")));
        map.put("processDefKey", StringUtils.toString(processDefKey, eiMetadata.getMeta("processDefKey")));
        map.put("processDefName", StringUtils.toString(processDefName, eiMetadata.getMeta("processDefName")));
        map.put("processGroup", StringUtils.toString(processGroup, eiMetadata.getMeta("processGroup")));
        map.put("processVersion", StringUtils.toString(processVersion, eiMetadata.getMeta("processVersion")));
        map.put("starter", StringUtils.toString(starter, eiMetadata.getMeta("starter")));
        map.put("instSubject", StringUtils.toString(instSubject, eiMetadata.getMeta("instSubject")));
        map.put("instStatus", StringUtils.toString(instStatus, eiMetadata.getMeta("instStatus")));
        map.put("startTime", StringUtils.toString(startTime, eiMetadata.getMeta("startTime")));
        map.put("endTime", StringUtils.toString(endTime, eiMetadata.getMeta("endTime")));
        // The Long fields go through the same conversion, paired with their N-typed columns.
        map.put("duration", StringUtils.toString(duration, eiMetadata.getMeta("duration")));
        map.put("timeoutGap", StringUtils.toString(timeoutGap, eiMetadata.getMeta("timeoutGap")));
        map.put("warnGap", StringUtils.toString(warnGap, eiMetadata.getMeta("warnGap")));
        map.put("expireTime", StringUtils.toString(expireTime, eiMetadata.getMeta("expireTime")));
        map.put("recCreator", StringUtils.toString(recCreator, eiMetadata.getMeta("recCreator")));
        map.put("recCreateTime", StringUtils.toString(recCreateTime, eiMetadata.getMeta("recCreateTime")));
        map.put("recRevisor", StringUtils.toString(recRevisor, eiMetadata.getMeta("recRevisor")));
        map.put("recReviseTime", StringUtils.toString(recReviseTime, eiMetadata.getMeta("recReviseTime")));
        map.put("archiveFlag", StringUtils.toString(archiveFlag, eiMetadata.getMeta("archiveFlag")));
        map.put("isTimeout", StringUtils.toString(isTimeout, eiMetadata.getMeta("isTimeout")));
        // The map has an entry for each of the 21 fields, including those still at their defaults.
        return map;
    }
}
