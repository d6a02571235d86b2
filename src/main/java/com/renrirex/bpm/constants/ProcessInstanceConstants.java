/*
 * Defines string constants for process instances: variable names (subject, form, business key,
 * starters, ids and the extension slots ext1 to ext20), instance status values, a multi-instance
 * assignment key, message notification service ids, handling-type codes, client types, a form name
 * suffix and two page paths. All but the last three fields are final literals, so they are fixed
 * when a class that reads them is built.
 */
package com.renrirex.bpm.constants;

public class ProcessInstanceConstants {
    // 流程实例变量名
    // 流程实例标题
    public final static String PROCESS_INSTANCE_VARIABLE_SUBJECT = "subject";
    // form url
    public final static String PROCESS_INSTANCE_VARIABLE_FORM = "form";
    // 表单中的控制参数
    public final static String PROCESS_INSTANCE_VARIABLE_ORGPARAMETER = "OrgParameter";
    // 业务键
    public final static String PROCESS_INSTANCE_VARIABLE_BUSINESSKEY = "businessKey";
    // 流程实例启动者
    public final static String PROCESS_INSTANCE_VARIABLE_PROCESS_STARTER = "ProcessStarter";
    // 子流程启动者
    public final static String PROCESS_INSTANCE_VARIABLE_SUB_PROCESS_STARTER = "subProcessStarter";
    // 流程实例ID
    public final static String PROCESS_INSTANCE_VARIABLE_PROCESS_INSTANCE_ID = "ProcessInstanceId";
    // 流程定义ID
    public final static String PROCESS_INSTANCE_VARIABLE_PROCESS_DEF_ID = "ProcessDefId";
    // 调用子流程的activity key
    public final static String PROCESS_INSTANCE_VARIABLE_SUBPROCESS_INVOKE_ACTIVITY_KEY = "invokeActivityKey";
    // 业务系统扩展字段
    public final static String PROCESS_INSTANCE_VARIABLE_EXT1 = "ext1";
    /**
     * The extension slots follow the ext1 pattern up to ext20, and the number in each field name
     * matches the number in its value.
     */
    public final static String PROCESS_INSTANCE_VARIABLE_EXT2 = "ext2";
    public final static String PROCESS_INSTANCE_VARIABLE_EXT3 = "ext3";
    public final static String PROCESS_INSTANCE_VARIABLE_EXT4 = "ext4";
    public final static String PROCESS_INSTANCE_VARIABLE_EXT5 = "ext5";
    public final static String PROCESS_INSTANCE_VARIABLE_EXT6 = "ext6";
    public final static String PROCESS_INSTANCE_VARIABLE_EXT7 = "ext7";
    public final static String PROCESS_INSTANCE_VARIABLE_EXT8 = "ext8";
    public final static String PROCESS_INSTANCE_VARIABLE_EXT9 = "ext9";
    public final static String PROCESS_INSTANCE_VARIABLE_EXT10 = "ext10";
    public final static String PROCESS_INSTANCE_VARIABLE_EXT11 = "ext11";
    public final static String PROCESS_INSTANCE_VARIABLE_EXT12 = "ext12";
    public final static String PROCESS_INSTANCE_VARIABLE_EXT13 = "ext13";
    public final static String PROCESS_INSTANCE_VARIABLE_EXT14 = "ext14";
    public final static String PROCESS_INSTANCE_VARIABLE_EXT15 = "ext15";
    public final static String PROCESS_INSTANCE_VARIABLE_EXT16 = "ext16";
    public final static String PROCESS_INSTANCE_VARIABLE_EXT17 = "ext17";
    public final static String PROCESS_INSTANCE_VARIABLE_EXT18 = "ext18";
    public final static String PROCESS_INSTANCE_VARIABLE_EXT19 = "ext19";
    public final static String PROCESS_INSTANCE_VARIABLE_EXT20 = "ext20";

    // 流程实例状态
    public final static String STATUS_SUSPEND = "suspend";
    public final static String STATUS_ACTIVE = "active";
    public final static String STATUS_FINISH = "finish";
    /**
     * manual-finish is the only status with a hyphen; the form status just below has the same
     * value as the form variable name above, so the text form alone does not tell which is meant.
     */
    public final static String STATUS_MANUAL_FINISH = "manual-finish";
    // 表单状态
    public final static String STATUS_FORM = "form";
    // 恢复
    public final static String STATUS_RECOVER = "recover";
    // 拒绝
    public final static String STATUS_REJECT = "reject";
    // 删除
    public final static String STATUS_DELETE = "delete";

    // 测试状态
    public final static String TEST_RUNNING = "test-running";

    // 多实例自定义实现, 动态分配任务
    public final static String MULTI_INSTANCE_SUBPROCESS_ASSIGN_UNIT = "multiInsSubProcessUnit";
    // 消息通知服务标识
    public final static String MSG_NOTIFY_SERVICE_MAIL = "MailMNS";
    /**
     * Each notification service id ends in MNS, while the default entry below uses a different
     * form, messageNotifyService.
     */
    public final static String MSG_NOTIFY_SERVICE_SMS = "SMSMNS";
    public final static String MSG_NOTIFY_SERVICE_WECHAT = "WeChatMNS";
    public final static String MSG_NOTIFY_SERVICE_MOBILE = "MobileMNS";
    public final static String MSG_NOTIFY_SERVICE_IM = "IMMNS";
    public final static String MSG_NOTIFY_SERVICE_OCS = "OCSMNS";
    // 默认消息
    public final static String MSG_NOTIFY_SERVICE_DEFAULT = "messageNotifyService";

    // 邻接相同活动自动审批标识
    public final static String AUTO_AUDIT_FOR_ADJOINACTENABLE = "autoAuditForAdjoinActEnable";
    /**
     * HANDLE_TYPE and HANDLE_TYPE_TACTIC are the codes "0" and "2"; no "1" is defined in this
     * class.
     */
    public final static String HANDLE_TYPE = "0";
    public final static String HANDLE_TYPE_TACTIC = "2";
    // 启动流程异步
    public final static String ASYNC_TYPE = "async";

    // 客户端类型
    public final static String CLIENTMOBILE_TYPE = "mobile";
    public final static String CLIENTPC_TYPE = "pc";

    /**
     * Not final, so code that reads it sees any value assigned while running; the suffix includes
     * its leading underscore.
     */
    public static String FORM_ENAME = "_MB";

    /**
     * Both page paths are also non-final and start with a slash under /bpm/, the history page in
     * history and the form page in form.
     */
    public static String APPROVEHISTORYURL = "/bpm/history/approveHistoryByProcessId.jsp";

    public static String ACTIVEFORMURL = "/bpm/form/processForm.jsp";
}
