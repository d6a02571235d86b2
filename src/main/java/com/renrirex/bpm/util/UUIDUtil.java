/*
 * Each method returns the next ID from the generator given by
 * ActivityServiceFactory.getIdGenerator(). The methods differ only in name, so a process ID, task
 * ID, opinion ID or general ID all come from the same call, and nothing here tells the kinds
 * apart.
 */
package com.renrirex.bpm.util;

import com.renrirex.bpm.engine.ActivityServiceFactory;

/**
 * 通过ID生成器生成各类ID
 *
 */
public class UUIDUtil {

    /**
     * 生成流程定义编号
     *
     * @return
     */
    public static String getProcessDefId() {
        // The generator is fetched from the factory on every call rather than held in a field.
        return ActivityServiceFactory.getIdGenerator().getNextId();
    }

    /**
     * 生成流程实例ID
     *
     * @return
     */
    public static String genProcessInstanceId() {
        return ActivityServiceFactory.getIdGenerator().getNextId();
    }

    /**
     * 生成任务ID
     *
     * @return
     */
    public static String genTaskId() {
        return ActivityServiceFactory.getIdGenerator().getNextId();
    }

    /**
     * 生成任务审批意见ID
     *
     * @return
     */
    public static String genTaskOpinionId() {
        return ActivityServiceFactory.getIdGenerator().getNextId();
    }


    /**
     * 生成节点处理人ID
     *
     * @return
     */
    public static String genNodeSignId() {
        return ActivityServiceFactory.getIdGenerator().getNextId();
    }

    /**
     * 生成用户任务处理ID
     *
     * @return
     */
    public static String genTaskSignId() {
        return ActivityServiceFactory.getIdGenerator().getNextId();
    }

    
    /**
     * 生成通用ID
     *
     * @return
     */
    public static String genId() {
        return ActivityServiceFactory.getIdGenerator().getNextId();
    }
}
