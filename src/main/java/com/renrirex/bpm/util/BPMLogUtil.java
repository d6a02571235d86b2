package com.renrirex.bpm.util;

import com.renrirex.iplat4j.core.log.xeye.PlatEye;
import com.renrirex.iplat4j.core.log.xeye.entity.XEyeEntity;
import com.renrirex.iplat4j.core.util.DateUtils;

import java.util.Date;

/**
 * BPM 日志记录
 *
 */
public class BPMLogUtil {

    /**
     * Logs without timing or an invoke key, so cost, start time and end time stay unset on the
     * entity.
     */
    public static void log(String logId, String className, String info) {
        log(logId, className, info, null, null, null);
    }

    /**
     * @param logId
     * @param className
     * @param info
     * @param starTime  start time
     * @param endTime
     */
    public static void log(String logId, String className, String info, Date starTime, Date endTime, String invokeKey) {
        XEyeEntity xEyeEntity = new XEyeEntity();

        //start and end time;
        if (starTime != null && endTime != null) {
        	// Cost is recorded only when both times are given, as elapsed milliseconds; a start of
        	// 1000 ms and an end of 1250 ms gives "250".
        	xEyeEntity.setCost(String.valueOf(endTime.getTime() - starTime.getTime()));
            xEyeEntity.setStartTime(DateUtils.toDateMselStr17(starTime));
            xEyeEntity.setEndTime(DateUtils.toDateMselStr17(endTime));
        }

        //invoke key
        xEyeEntity.setInvokeKey(invokeKey);

        //log id
        xEyeEntity.setLogId(logId);

        //log name
        xEyeEntity.setLogName("bpm");

        //log type 日志类型
        xEyeEntity.setLogType(logId);

        //invoke info
        xEyeEntity.setInvokeInfo("类名:" + className + "," + "日志信息:" + info);

        //save log
        try {
            // If tracing throws, the error message and status "-1" are set on the entity and the
            // same exception reaches the caller.
            PlatEye.linkTrace(xEyeEntity);
        } catch (Exception e) {
            xEyeEntity.setErrorMsg(e.getMessage());
            xEyeEntity.setStatus("-1");
            throw e;
        }
    }

}
