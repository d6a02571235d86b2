/*
 * Gathers string constants for process definitions: transition decision types, sub-process
 * parameter directions, a default version, states, a default subject template, map keys for
 * definition data and service results, sub-process instance modes and a service type. The subject
 * template has three brace-wrapped fields, each a label, a colon and a key (title, startUser,
 * startTime), joined by hyphens. No member holds logic, so a change here only alters the text that
 * other code compares or stores.
 */
package com.renrirex.bpm.constants;

public class ProcessDefinitionConstants {
    // 自动判定规则
    public final static String TRANSITION_DECISION_TYPE_BYNAME = "ByName";
    /**
     * ByName and ByRule are the only two decision-type values defined here, so any other stored
     * text matches neither.
     */
    public final static String TRANSITION_DECISION_TYPE_BYRULE = "ByRule";
    // 子流程参数类型
    public final static String SUBPROCESS_PARAMETER_TYPE_IN = "In";
    /**
     * In, Out and InOut give the direction of a sub-process parameter; InOut is its own value, not
     * a join of the other two strings.
     */
    public final static String SUBPROCESS_PARAMETER_TYPE_OUT = "Out";
    public final static String SUBPROCESS_PARAMETER_TYPE_INOUT = "InOut";
    // 流程定义版本
    public final static String PROCESS_DEF_DEFAULT_VERSION = "0";
    // 流程定义状态
    public final static String PROCESS_DEF_STATE_DRAFT = "draft";
    /**
     * The two state values are the same strings as the two create-status values below, so a stored
     * "draft" or "published" does not show which field set it. The default version above is the
     * string "0", not a number.
     */
    public final static String PROCESS_DEF_STATE_PUBLISH = "published";
    // 默认的流程标题规则
    public final static String DefaultSubjectRule = "{流程标题:title}-{发起人:startUser}-{发起时间:startTime}";
    // 创建状态
    public final static String PROCESS_DEFINITION_CREATESTATUS_DRAFT = "draft";
    /**
     * Because these equal the state pair above, either pair can be compared against the same
     * stored value with the same result.
     */
    public final static String PROCESS_DEFINITION_CREATESTATUS_PUBLISHED = "published";

    // xml字符串
    public final static String PROCESS_DEFINITION_XML_INFO = "ProcessDefinitionXMLInfo";
    // 流程定义ID
    public final static String PROCESS_DEFINITION_ID = "ProcessDefinitionId";
    // 流程所属类型
    public final static String PROCESS_CATEGORY_ID = "ProcessCategoryId";
    // 流程定义对象
    public final static String PROCESS_DEFINITION_LIST = "ProcessDefinitionList";
    // 流程定义名称
    public final static String PROCESS_DEFINITION_NAME = "ProcessDefinitionName";
    // 流程定义版本号
    public final static String PROCESS_DEFINITION_VERSION = "ProcessDefinitionVersion";
    // 流程定义作者
    public final static String PROCESS_DEFINITION_AUTHOR = "ProcessDefinitionAuthor";
    // 流程定义创建时间
    public final static String PROCESS_DEFINITION_CREATETIME = "ProcessDefinitionCreateTime";
    // 流程显示名称
    public final static String PROCESS_DEFINITION_DISPLAY_NAME = "ProcessDefinitionDisplayName";
    // 流程定义创建状态
    public final static String PROCESS_DEFINITION_CREATESTATUS = "ProcessDefinitionCreateStatus";
    // 流程定义描述
    public final static String PROCESS_DEFINITION_DESC = "ProcessDefinitionDescription";
    // 流程定义类别名称
    public final static String PROCESS_DEFINITION_CATEGORY = "ProcessDefinitionCategory";
    // 流程定义个数
    public final static String PROCESS_DEFINITION_COUNT = "ProcessDefinitionCount";
    // 流程服务返回结果
    public final static String PROCESS_RETURN_VALUE = "ProcessReturnValue";
    // 成功
    public final static String PROCESS_RETURN_SUCCESS = "ProcessReturnSuccess";
    // 异常
    public final static String PROCESS_RETURN_EXCEPTION = "ProcessReturnException";
    // 流程定义已存在
    public final static String PROCESS_RETURN_DUPLICATED = "ProcessReturnDuplicated";
    // 流程定义未找到
    public final static String PROCESS_RETURN_NOT_FOUND = "ProcessReturnNotFound";

    // 子流程的执行模型
    public final static String SUBPROCESS_INST_TYPE_SINGLEINST = "singleInst";
    /**
     * singleInst and multiInst are the only two sub-process instance modes here; the service type
     * below stands alone with the value constant.
     */
    public final static String SUBPROCESS_INST_TYPE_MULTIINST = "multiInst";

    // 服务类型
    public final static String SERVICE_CONSTANT = "constant";
}
