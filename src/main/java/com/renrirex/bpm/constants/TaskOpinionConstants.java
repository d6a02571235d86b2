/*
 * Holds string constants for tasks: opinion outcomes, history task states, task variable names,
 * read flags, task and operation types, service task states, two form page paths, completer
 * department keys and submit kinds. There are no methods, so each value matters only as the text
 * other code stores or compares.
 */
package com.renrirex.bpm.constants;

public class TaskOpinionConstants {

    /**
     * The passed outcome has the value pass and the not-passed outcome refuse, so stored data
     * holds these words, not the field names.
     */
    public final static String STATUS_PASSED = "pass";
    public final static String STATUS_NOT_PASSED = "refuse";
    public final static String STATUS_CHECKING = "checking";

    // 历史任务状态
    public final static String TASK_STATUS_OPEN = "open";
    public final static String TASK_STATUS_COMPLETED = "completed";
    public final static String TASK_STATUS_CLOSED = "closed";
    public final static String TASK_STATUS_SUSPEND = "suspend";

    // 历史任务变量名
    public final static String TASK_VARIABLE_STATUS = "status";
    public final static String TASK_VARIABLE_COMPLETER_ID = "completerId";
    public final static String TASK_VARIABLE_COMPLETER_NAME = "completerName";
    public final static String TASK_VARIABLE_COMMENT = "comment";
    public final static String TASK_VARIABLE_APPOINTEDUSERS = "appointedUsers";
    public final static String TASK_VARIABLE_ASSIGNUSERS = "assignUsers";

    // 议题已读标记
    public final static String TASK_READFLAG_HASREAD = "1";
    /**
     * Read flags are "1" for read and "0" for unread, kept as strings rather than numbers.
     */
    public final static String TASK_READFLAG_UNREAD = "0";

    // 任务类型
    public final static String TASK_TYPE_HOST = "host";
    public final static String TASK_TYPE_COLLABORATOR = "collaborator";

    // 任务操作的类型
    public final static String TASK_OPERATIONTYPE_RETURN = "return";
    public final static String TASK_OPERATIONTYPE_ASSIGNED = "assigned";

    /**
     * wait, failed and succeed share the TASK_TYPE_ prefix with host and collaborator but form a
     * separate set of service task states.
     */
    public final static String TASK_TYPE_SERVICETASK_WAIT = "wait";
    public final static String TASK_TYPE_SERVICETASK_FAILED = "failed";
    public final static String TASK_TYPE_SERVICETASK_SUCCEED = "succeed";
    public final static String TASK_SERVICEURL = "serviceUrl";

    /**
     * These two page paths are not final, so code may reassign them while running, unlike the
     * other fields here.
     */
    public static String ACTIVETASKURL = "/bpm/form/activeTaskForm.jsp";
    public static String COMPLETETASKURL = "/bpm/form/completeTaskForm.jsp";
    
    public final static String TASK_VARIABLE_COMPLETER_DEPT_ENAME= "completerDeptEname"; 
    public final static String TASK_VARIABLE_COMPLETER_DEPT_CNAME= "completerDeptCname"; 
    
    //任务类型
    public final static String TASK_SUBMIT_APPROVAL = "approval"; //审批
    /**
     * reject is also the instance status value in ProcessInstanceConstants, so the same text can
     * appear in both places.
     */
    public final static String TASK_SUBMIT_REJECT = "reject"; //驳回
}
