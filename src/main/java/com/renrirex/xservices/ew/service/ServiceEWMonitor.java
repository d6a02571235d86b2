/*
 * Builds workflow monitoring and analysis records from task and process data. getData reads every
 * EWPG01 task row and derives a due time and a warning time from its start time, timeout and unit.
 * It then updates or inserts an EWPG00 row, but only for tasks whose warning time has already
 * passed. The two transfer methods read yesterday's process and task rows as maps, tag each with
 * expireTime and isTimeout, merge the finished and unfinished lists, and batch insert or update
 * them into EWPS03/EWPS04. The two update methods reread yesterday's EWPS03/EWPS04 rows and only
 * ever raise isTimeout to "1".
 */
package com.renrirex.xservices.ew.service;

import com.renrirex.bpm.engine.AppContextService;
import com.renrirex.bpm.engine.BpmServiceFactory;
import com.renrirex.bpm.util.DateTimeUtil;
import com.renrirex.bpm.util.TimeUtil;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.xservices.ew.pg.domain.EWPG00;
import com.renrirex.xservices.ew.pg.domain.EWPG01;
import com.renrirex.xservices.ew.ps.domain.EWPS01;
import com.renrirex.xservices.ew.ps.domain.EWPS02;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class ServiceEWMonitor extends ServiceEPBase {

    private static final Logger logger = LoggerFactory.getLogger(ServiceEWMonitor.class);

    /**
     * Reads all EWPG00 and EWPG01 rows with an empty parameter map. It splits the EWPG01 rows by
     * whether their taskId already appears in EWPG00, sends matches to insertData as updates and
     * the rest as inserts, and returns inInfo unchanged.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public EiInfo getData(EiInfo inInfo) {
        logger.info("抓取所有数据");
        Map paramMap = new HashMap();
        List<EWPG00> list = this.dao.query("EWPG00.query", paramMap);
        List<EWPG01> pg01s = this.dao.query("EWPG01.query", paramMap);
        // 找到已导入数据更新
        if (list != null) {
            // ids is a List, so each contains check below scans it linearly, once per EWPG01 row.
            List<String> ids = list.stream().map(EWPG00::getTaskId).collect(Collectors.toList());
            List<EWPG01> collect1 = pg01s.stream().filter(o -> ids.contains(o.getTaskId())).collect(Collectors.toList());
            List<EWPG01> collect2 = pg01s.stream().filter(o -> !ids.contains(o.getTaskId())).collect(Collectors.toList());
            insertData(collect1, true);
            insertData(collect2, false);
        } else {
            // When the EWPG00 query returns null, every EWPG01 row takes the update path, none the
            // insert path.
            insertData(pg01s, true);
        }

        return inInfo;
    }

    /**
     * For each row it computes the due time at 100% of the timeout and the warning time at 80%,
     * and writes only rows whose warning time is already past. A null list does nothing; isExist
     * picks the update or the insert statement.
     */
    @SuppressWarnings("unchecked")
    private void insertData(List<EWPG01> pg01List, boolean isExist) {
        if (pg01List != null) {

            // Fetched once and reused inside the loop to look up each assignee's full name.
            AppContextService appContextService = BpmServiceFactory.getAppContextService();
            pg01List.stream().forEach(ewpg01 -> {

                logger.info("计算逾期时间");
                // Example: timeOut "10" with policy "hour" gives start + 10 * 3600000 ms, ten
                // hours after the start time.
                long dueDateLong = calculateDate(ewpg01, 1);
                logger.info("计算报警时间");
                // Same example at 0.8 gives start + 28800000 ms, so the warning falls eight hours
                // after the start, two hours before the due time.
                long emergentDateLong = calculateDate(ewpg01, 0.8);

                String dueDate = DateUtils.toDateTimeStr19(new Date(dueDateLong));
                String emergentDate = DateUtils.toDateTimeStr19(new Date(emergentDateLong));

                // Warning time passed: the record is written. Otherwise nothing is stored for this
                // task in this run.
                if (compareTime(emergentDate)) {

                    EWPG00 ewpg00 = new EWPG00();
                    String monitorStatus = "0";
                    // Status stays "0" when only the warning time has passed and becomes "-1" once
                    // the due time has passed too.
                    if (compareTime(dueDate)) {
                        monitorStatus = "-1";
                    }

                    ewpg00.setTaskId(ewpg01.getTaskId());
                    ewpg00.setAssigneeId(ewpg01.getAssigneeId());
                    ewpg00.setNodeDefId(ewpg01.getNodeDefId());
                    ewpg00.setNodeKey(ewpg01.getNodeKey());
                    ewpg00.setNodeName(ewpg01.getNodeName());
                    ewpg00.setAssigneeFullname(appContextService.getUserNameFromS_XS_12(ewpg01.getAssigneeId()));
                    ewpg00.setProcessDefId(ewpg01.getProcessDefId());
                    ewpg00.setProcessInstanceId(ewpg01.getProcessInstanceId());
                    ewpg00.setProcessKey(ewpg01.getProcessKey());
                    ewpg00.setProcessName(ewpg01.getProcessName());
                    ewpg00.setGroupId(ewpg01.getGroupId());
                    ewpg00.setGroupName(ewpg01.getGroupName());
                    // startTime is parsed from the 14-digit yyyyMMddHHmmss form and rewritten in
                    // the 19-character DateUtils form used for the other times here.
                    ewpg00.setCreateTime(DateUtils.toDateTimeStr19(DateUtils.toDate(ewpg01.getStartTime(), "yyyyMMddHHmmss")));
                    ewpg00.setDueDate(dueDate);
                    ewpg00.setMonitorStatus(monitorStatus);
                    // Any state other than exactly "open" is stored as "0".
                    ewpg00.setIsActivity("open".equals(ewpg01.getState()) ? "1" : "0");
                    // String.valueOf turns a null login name into the text "null" rather than
                    // throwing.
                    ewpg00.setRecCreator(String.valueOf(UserSession.getLoginName()));
                    ewpg00.setRecCreateTime(DateUtils.curDateTimeStr14());
                    // Revisor, revise time and archive flag are set to a single space, not an
                    // empty string.
                    ewpg00.setRecRevisor(" ");
                    ewpg00.setRecReviseTime(" ");
                    ewpg00.setArchiveFlag(" ");

                    logger.info("数据导入");
                    if (isExist) {
                        this.dao.update("EWPG00.update", ewpg00);
                    } else {
                        this.dao.insert("EWPG00.insert", ewpg00);
                    }
                }
            });
        }
    }

    /**
     * Returns start time plus unit milliseconds times timeOut times percent, rounded to whole
     * milliseconds. Example: policy "day", timeOut "3", percent 0.8 gives start + 86400000 * 3 *
     * 0.8 = start + 207360000. For a policy other than day, hour or minute, the result is 0, the
     * epoch instant, so compareTime treats both times as past and the row gets status "-1". A
     * non-numeric timeOut makes Long.parseLong throw NumberFormatException.
     */
    private long calculateDate(EWPG01 ewpg01, double percent) {

        String startTime = ewpg01.getStartTime();
        String timeOut = ewpg01.getTimeOut();
        String timeOutPolicy = ewpg01.getTimeOutPolicy();

        long startTimeLong = DateUtils.toDate(startTime, "yyyyMMddHHmmss").getTime();
        double deadLineDateLong = 0;

        if ("day".equals(timeOutPolicy)) {
            deadLineDateLong = startTimeLong + (day * Long.parseLong(timeOut) * percent) ;
        } else if ("hour".equals(timeOutPolicy)) {
            deadLineDateLong = startTimeLong + (hour * Long.parseLong(timeOut) * percent) ;
        } else if ("minute".equals(timeOutPolicy)) {
            deadLineDateLong = startTimeLong + (minute * Long.parseLong(timeOut) * percent);
        }

        // The product is a double because percent is fractional, so it is rounded back to a long
        // here.
        return Math.round(deadLineDateLong);
    }

    /**
     * True only when the current time, in the same 19-character DateUtils format, sorts strictly
     * after data. An equal string counts as not yet passed.
     */
    private boolean compareTime(String data) {
        return DateUtils.curDateTimeStr19().compareTo(data) > 0;
    }

    /**
     * Milliseconds in one day: 24 * 60 * 60 * 1000. The hour and minute values below are built the
     * same way.
     */
    private static long day = 86400000;

    private static long hour = 3600000;

    private static long minute = 60000;

    /**
     * 转移前一天的流程数据到流程分析功能的数据表
     */
    @SuppressWarnings("unchecked")
    public EiInfo transferProcessInstanceDataYesterday(EiInfo inInfo) {
        // The end of yesterday is also the cut-off for judging unfinished instances, so it is read
        // once and reused.
        String yesterdayEndStr = TimeUtil.getYesterdayEndStr();

        // 查询参数设置为前一天的起止时间
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("startTime", TimeUtil.getYesterdayStartStr());
        paramMap.put("endTime", yesterdayEndStr);

        // 查询前一天新增的未结束流程数据
        List<Map> unfinishedProcessInstanceDataAddedYesterday = this.dao
                .query("EWPS01.getUnfinishedProcessInstanceDataAddedYesterday", paramMap, 0, -999999);
        // 判断该数据是否超时
        for (Map ewps01 : unfinishedProcessInstanceDataAddedYesterday) {
            // New unfinished rows get expireTime computed from startTime plus timeoutGap, and it
            // is stored on the map so the insert carries it.
            String expireDateTimeStr = TimeUtil.getExpireDateTimeStr(MapUtils.getString(ewps01, "startTime"),
                    MapUtils.getLong(ewps01, "timeoutGap"));
            ewps01.put("expireTime", expireDateTimeStr);

            // Unfinished instances have no end time, so they are judged against the end of
            // yesterday. The test is inclusive: expiring exactly at that instant counts as a
            // timeout.
            if (DateUtils.toDateTime14(expireDateTimeStr).getTime() <= DateUtils.toDateTime14(yesterdayEndStr).getTime()) {
                ewps01.put("isTimeout", "1");
            } else {
                ewps01.put("isTimeout", "0");
            }
        }

        // 查询前一天修改的未结束流程数据
        List<Map> unfinishedProcessInstanceDataModifiedYesterday = this.dao
                .query("EWPS01.getUnfinishedProcessInstanceDataModifiedYesterday", paramMap, 0, -999999);
        // 判断该数据是否超时
        for (Map ewps01 : unfinishedProcessInstanceDataModifiedYesterday) {
            // Modified rows are not recomputed. expireTime is read as the query returned it, then
            // checked against the same inclusive cut-off.
            if (DateUtils.toDateTime14(MapUtils.getString(ewps01, "expireTime")).getTime() <= DateUtils
                    .toDateTime14(yesterdayEndStr).getTime()) {
                ewps01.put("isTimeout", "1");
            } else {
                ewps01.put("isTimeout", "0");
            }
        }

        // 查询前一天新增的已结束流程数据
        List<Map> finishedProcessInstanceDataAddedYesterday = this.dao
                .query("EWPS01.getFinishedProcessInstanceDataAddedYesterday", paramMap, 0, -999999);
        // 判断该数据是否超时
        for (Map ewps01 : finishedProcessInstanceDataAddedYesterday) {
            String expireDateTimeStr = TimeUtil.getExpireDateTimeStr(MapUtils.getString(ewps01, "startTime"),
                    MapUtils.getLong(ewps01, "timeoutGap"));
            ewps01.put("expireTime", expireDateTimeStr);

            // Finished instances are compared against their own endTime, strictly. Ending exactly
            // at expiry is not a timeout.
            if (DateUtils.toDateTime14(expireDateTimeStr).getTime() < DateUtils
                    .toDateTime14(MapUtils.getString(ewps01, "endTime")).getTime()) {
                ewps01.put("isTimeout", "1");
            } else {
                ewps01.put("isTimeout", "0");
            }
        }

        List<Map> finishedProcessInstanceDataModifiedYesterday = this.dao
                .query("EWPS01.getFinishedProcessInstanceDataModifiedYesterday", paramMap, 0, -999999);
        // 判断该数据是否超时
        for (Map ewps01 : finishedProcessInstanceDataModifiedYesterday) {
            if (DateUtils.toDateTime14(MapUtils.getString(ewps01, "expireTime")).getTime() < DateUtils
                    .toDateTime14(MapUtils.getString(ewps01, "endTime")).getTime()) {
                ewps01.put("isTimeout", "1");
            } else {
                ewps01.put("isTimeout", "0");
            }
        }

        // Unfinished rows are appended to the finished lists, so each target table gets one batch
        // insert and one batch update.
        finishedProcessInstanceDataAddedYesterday.addAll(unfinishedProcessInstanceDataAddedYesterday);
        finishedProcessInstanceDataModifiedYesterday.addAll(unfinishedProcessInstanceDataModifiedYesterday);

        // The batch calls are skipped when a list is empty.
        if (CollectionUtils.isNotEmpty(finishedProcessInstanceDataAddedYesterday)) {
            this.dao.insertBatch("EWPS03.insert", finishedProcessInstanceDataAddedYesterday);
        }

        if (CollectionUtils.isNotEmpty(finishedProcessInstanceDataModifiedYesterday)) {
            this.dao.updateBatch("EWPS03.update", finishedProcessInstanceDataModifiedYesterday);
        }

        return inInfo;
    }

    /**
     * 转移前一天的任务数据到任务分析功能的数据表
     */
    @SuppressWarnings("unchecked")
    public EiInfo transferTaskDataYesterday(EiInfo inInfo) {
        // Same flow as the process transfer, for tasks into EWPS04. Each task branch first checks
        // endTime, because a running task may already carry one.
        String yesterdayEndStr = TimeUtil.getYesterdayEndStr();

        // 查询参数设置为前一天的起止时间
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("startTime", TimeUtil.getYesterdayStartStr());
        paramMap.put("endTime", yesterdayEndStr);

        // 查询前一天新增的运行中任务数据
        List<Map> runTaskDataAddedYesterday = this.dao.query("EWPS02.getRunTaskDataAddedYesterday", paramMap, 0,
                -999999);
        // 判断该数据是否超时
        for (Map ewps02 : runTaskDataAddedYesterday) {
            String expireDateTimeStr = TimeUtil.getExpireDateTimeStr(MapUtils.getString(ewps02, "startTime"),
                    MapUtils.getLong(ewps02, "timeoutGap"));
            ewps02.put("expireTime", expireDateTimeStr);

            // A task with an endTime is judged strictly against it. Without one, it falls back to
            // the inclusive end-of-yesterday cut-off.
            if (StringUtils.isNotBlank(MapUtils.getString(ewps02, "endTime"))) {
                if (DateUtils.toDateTime14(expireDateTimeStr).getTime() < DateUtils
                        .toDateTime14(MapUtils.getString(ewps02, "endTime")).getTime()) {
                    ewps02.put("isTimeout", "1");
                } else {
                    ewps02.put("isTimeout", "0");
                }
            } else {
                if (DateUtils.toDateTime14(expireDateTimeStr).getTime() <= DateUtils
                        .toDateTime14(yesterdayEndStr).getTime()) {
                    ewps02.put("isTimeout", "1");
                } else {
                    ewps02.put("isTimeout", "0");
                }
            }

            // duration为空时置为0
            ewps02.putIfAbsent("duration", 0);
        }

        // 查询前一天修改的运行中任务数据
        List<Map> runTaskDataModifiedYesterday = this.dao
                .query("EWPS02.getRunTaskDataModifiedYesterday", paramMap, 0, -999999);
        // 判断该数据是否超时
        for (Map ewps02 : runTaskDataModifiedYesterday) {
            if (StringUtils.isNotBlank(MapUtils.getString(ewps02, "endTime"))) {
                if (DateUtils.toDateTime14(MapUtils.getString(ewps02, "expireTime")).getTime() < DateUtils
                        .toDateTime14(MapUtils.getString(ewps02, "endTime")).getTime()) {
                    ewps02.put("isTimeout", "1");
                } else {
                    ewps02.put("isTimeout", "0");
                }
            } else {
                if (DateUtils.toDateTime14(MapUtils.getString(ewps02, "expireTime")).getTime() <= DateUtils
                        .toDateTime14(yesterdayEndStr).getTime()) {
                    ewps02.put("isTimeout", "1");
                } else {
                    ewps02.put("isTimeout", "0");
                }
            }

            // duration为空时置为0
            ewps02.putIfAbsent("duration", 0);
        }

        // 查询前一天新增的已结束任务数据
        List<Map> finishedTaskDataAddedYesterday = this.dao.query("EWPS02.getFinishedTaskDataAddedYesterday", paramMap,
                0, -999999);
        // 判断该数据是否超时
        for (Map ewps02 : finishedTaskDataAddedYesterday) {
            String expireDateTimeStr = TimeUtil.getExpireDateTimeStr(MapUtils.getString(ewps02, "startTime"),
                    MapUtils.getLong(ewps02, "timeoutGap"));
            ewps02.put("expireTime", expireDateTimeStr);

            if (StringUtils.isNotBlank(MapUtils.getString(ewps02, "endTime"))) {
                if (DateUtils.toDateTime14(expireDateTimeStr).getTime() < DateUtils
                        .toDateTime14(MapUtils.getString(ewps02, "endTime")).getTime()) {
                    ewps02.put("isTimeout", "1");
                } else {
                    ewps02.put("isTimeout", "0");
                }
            } else {
                // Finished tasks with a blank endTime are judged against recReviseTime instead,
                // strictly. A blank recReviseTime here would fail to parse.
                if (DateUtils.toDateTime14(expireDateTimeStr).getTime() < DateUtils
                        .toDateTime14(MapUtils.getString(ewps02, "recReviseTime")).getTime()) {
                    ewps02.put("isTimeout", "1");
                } else {
                    ewps02.put("isTimeout", "0");
                }
            }

            // duration为空时置为0
            ewps02.putIfAbsent("duration", 0);
        }

        List<Map> finishedTaskDataModifiedYesterday = this.dao
                .query("EWPS02.getFinishedTaskDataModifiedYesterday", paramMap, 0, -999999);
        // 判断该数据是否超时
        for (Map ewps02 : finishedTaskDataModifiedYesterday) {
            if (StringUtils.isNotBlank(MapUtils.getString(ewps02, "endTime"))) {
                if (DateUtils.toDateTime14(MapUtils.getString(ewps02, "expireTime")).getTime() < DateUtils
                        .toDateTime14(MapUtils.getString(ewps02, "endTime")).getTime()) {
                    ewps02.put("isTimeout", "1");
                } else {
                    ewps02.put("isTimeout", "0");
                }
            } else {
                if (DateUtils.toDateTime14(MapUtils.getString(ewps02, "expireTime")).getTime() < DateUtils
                        .toDateTime14(MapUtils.getString(ewps02, "recReviseTime")).getTime()) {
                    ewps02.put("isTimeout", "1");
                } else {
                    ewps02.put("isTimeout", "0");
                }
            }

            // duration为空时置为0
            ewps02.putIfAbsent("duration", 0);
        }

        // Running tasks join the finished lists, as in the process transfer, before one batch
        // insert and one batch update into EWPS04.
        finishedTaskDataAddedYesterday.addAll(runTaskDataAddedYesterday);
        finishedTaskDataModifiedYesterday.addAll(runTaskDataModifiedYesterday);

        if (CollectionUtils.isNotEmpty(finishedTaskDataAddedYesterday)) {
            this.dao.insertBatch("EWPS04.insert", finishedTaskDataAddedYesterday);
        }

        if (CollectionUtils.isNotEmpty(finishedTaskDataModifiedYesterday)) {
            this.dao.updateBatch("EWPS04.update", finishedTaskDataModifiedYesterday);
        }

        return inInfo;
    }

    /**
     * 对于昨日的流程数据重新计算是否超时
     */
    public EiInfo updateProcessInstanceExpirationInfo(EiInfo inInfo) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("startTime", DateTimeUtil.getYesterdayStartStr());
        paramMap.put("endTime", DateTimeUtil.getYesterdayEndStr());
        List<EWPS01> processDatas = this.dao.query("EWPS03.query", paramMap, 0, -999999);
        processDatas.forEach(pwps01 -> {
            if (StringUtils.isBlank(pwps01.getEndTime())) {
                pwps01.setIsTimeout("1");
                this.dao.update("EWPS03.updateExpirationInfo", pwps01);
            } else {
                // Each matching row is written on its own here, not as a batch.
                if (DateUtils.toDateTime14(pwps01.getExpireTime()).getTime() < DateUtils.toDateTime14(pwps01.getEndTime()).getTime()) {
                    pwps01.setIsTimeout("1");
                    this.dao.update("EWPS03.updateExpirationInfo", pwps01);
                }
            }
        });
        return inInfo;
    }


    /**
     * 对于昨日的任务数据重新计算是否超时
     */
    public EiInfo updateTaskExpirationInfo(EiInfo inInfo) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("startTime", DateTimeUtil.getYesterdayStartStr());
        paramMap.put("endTime", DateTimeUtil.getYesterdayEndStr());
        List<EWPS02> taskDatas = this.dao.query("EWPS04.query", paramMap, 0, -999999);
        taskDatas.forEach(pwps02 -> {
            if (StringUtils.isBlank(pwps02.getEndTime())) {
                pwps02.setIsTimeout("1");
                this.dao.update("EWPS04.updateExpirationInfo", pwps02);
            } else {
                if (DateUtils.toDateTime14(pwps02.getExpireTime()).getTime() < DateUtils.toDateTime14(pwps02.getEndTime()).getTime()) {
                    pwps02.setIsTimeout("1");
                    this.dao.update("EWPS04.updateExpirationInfo", pwps02);
                }
            }
        });
        return inInfo;
    }
}
