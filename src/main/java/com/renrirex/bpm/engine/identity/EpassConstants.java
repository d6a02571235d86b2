/*
 * Constant keys for subject types, for protected objects (process definition, process instance,
 * activity definition) and their permitted behaviors, and for the map keys of user rows. Each
 * object and behavior has an id constant alongside a string code.
 */
package com.renrirex.bpm.engine.identity;

/**
 * epass 常量定义
 *
 */
public class EpassConstants {


    /**
     * User and Role equal BpmUser's type strings; Post and RoleType have no matching constant
     * there.
     */
    public static final String SUBJECT_USER = "User";
    public static final String SUBJECT_ROLE = "Role";
    public static final String SUBJECT_POST = "Post";
    public static final String SUBJECT_ROLETYPE = "RoleType";

    // 流程定义对象主键
    public static final int OBJECT_PROCESS_DEF_ID = 31;
    /**
     * Process definition and instance ids are ints (31, 32), while the activity definition id is
     * the string "TYP_ACTD".
     */
    public static final String OBJECT_PROCESS_DEF = "PROCESS_DEF";

    // 流程实例对象主键
    public static final int OBJECT_PROCESS_INS_ID = 32;
    public static final String OBJECT_PROCESS_INS = "PROCESS_INS";

    // 节点定义对象主键
    public static final String OBJECT_ACTIVITY_DEF_ID = "TYP_ACTD";
    public static final String OBJECT_ACTIVITY_DEF = "ACTIVITY_DEF";

    // 流程定义操作主键
    // ADMIN:管理权限，流程的设计人员，启动结束流程等权限
    public static final int PROCESS_DEF_BEHAVIOR_ADMIN_ID = 3101;
    /**
     * The code "ADMIN" is shared by three objects, so only the numeric id or the object tells them
     * apart.
     */
    public static final String PROCESS_DEF_BEHAVIOR_ADMIN = "ADMIN";
    // START：创建流程实例权限，即关联该action的用户能够启动该定义的流程
    public static final int PROCESS_DEF_BEHAVIOR_START_ID = 3102;
    public static final String PROCESS_DEF_BEHAVIOR_START = "START";

    // 流程实例操作主键
    // ADMIN:管理权限，流程的管理人员，能够对流程实例进行管理，终止等
    public static final int PROCESS_INS_BEHAVIOR_ADMIN_ID = 3201;
    public static final String PROCESS_INS_BEHAVIOR_ADMIN = "ADMIN";
    // TERMINATE:终止权限，将一个流程实例暂停或者终止
    public static final int PROCESS_INS_BEHAVIOR_TERMINATE_ID = 3202;
    public static final String PROCESS_INS_BEHAVIOR_TERMINATE = "TERMINATE";

    // 节点定义操作主键
    // ADMIN:管理权限，节点的设计人员，修改和删除节点
    public static final int ACTIVITY_DEF_BEHAVIOR_ADMIN_ID = 3301;
    public static final String ACTIVITY_DEF_BEHAVIOR_ADMIN = "ADMIN";
    // EXEC:执行该活动权限，该权限将影响到活动实例的分配
    public static final String ACTIVITY_DEF_BEHAVIOR_EXECUTE_ID = "OPT_EXEC";
    public static final String ACTIVITY_DEF_BEHAVIOR_EXECUTE = "EXECUTE";

    /**
     * Keys read from each user row map by EpassRoleAccess; BpmUser.fromMap reads the same "userId"
     * and "userName" keys as literals.
     */
    public static final String USER_ID = "userId";
    public static final String USER_NAME = "userName";
    public static final String DEPT_ENAME = "deptEname";
    public static final String DEPT_CNAME = "deptCname";
    public static final String ROLE_ENAME = "roleEname";
    public static final String ROLE_CNAME = "roleCname";

}
