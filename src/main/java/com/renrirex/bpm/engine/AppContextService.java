package com.renrirex.bpm.engine;

import com.renrirex.bpm.domain.BpmTaskOpinion;
import com.renrirex.bpm.engine.identity.User;
import com.renrirex.iplat4j.core.ei.EiInfo;

import java.util.List;
import java.util.Map;

import org.activiti.engine.delegate.DelegateTask;
import org.activiti.engine.impl.pvm.delegate.ActivityExecution;

/**
 * Hooks through which the engine asks the host application for users, organizations, forms and
 * services. BpmTaskOpinion calls HandletaskOpinionUser and getUserNameFromS_XS_12 while building
 * each opinion record.
 */
public interface AppContextService {

	/**
	 * 获取用户机构编码
	 * 
	 * @param userId
	 *            用户id
	 * @return 机构编码
	 */
	String getUserOrgCode(String userId);

	/**
	 * 获取用户机构名称
	 * 
	 * @param userId
	 *            用户id
	 * @return 机构名称
	 */
	String getUserOrgName(String userId);

	/**
	 * 获取用户所在机构列表
	 * 
	 * @param params
	 *            查询参数
	 * @return 用户机构列表
	 */
	List<Map> getUserOrgs(Map params);

	/**
	 * 获取用户角色列表
	 * 
	 * @param params
	 *            查询参数
	 * @return 用户角色列表
	 */
	List<Map> getUserRoles(Map params);

	/**
	 * 获取用户姓名
	 * 
	 * @param userId
	 *            用户名
	 * @return 姓名
	 */
	String getUserName(String userId);

	/**
	 * 用户姓名
	 * 
	 * @param userId
	 * @return
	 */
	String getUserNameFromS_XS_12(String userId);

	/**
	 * 获取sequence
	 * 
	 * @return
	 */
	String getSequence();

	/**
	 * 查询人员 下面的行政机构 department_code PARENT_DEPARTMENT_CODE=department_code
	 * 
	 * @param orgCode
	 *            机构编码
	 * @return 人员列表
	 */
	 List getUsers(String orgCode);

	/**
	 * 查询机构岗位下的人员
	 * 
	 * @param postId
	 *            岗位ID
	 * @param orgIds
	 *            机构id数组
	 * @return 岗位人员列表
	 */
	List<Map<String, String>> getUsersWithPostAndDept(String postId, List<String> orgIds);

	/**
	 * 添加组类型的活动定义指派人查询用户组查询
	 * 
	 * @param key
	 *            关键字
	 * @param appId
	 *            应用id
	 * @param pageSize
	 * @param pageIndex
	 * @return 分页结果
	 */
	Map<String, Object> getGroups(String key, String appId, int pageSize,int pageIndex);

	/**
	 * 添加人类型的活动定义指派人查询用户查询
	 * 
	 * @param key
	 *            关键字
	 * @param appId
	 *            应用id
	 * @param pageSize
	 * @param pageIndex
	 * @return 分页结果
	 */
	Map<String, Object> getUsers(String key, String appId,int pageSize,int pageIndex);
	
	/**
	 * 添加我的会签处理人查询
	 * @param handleUsers
	 * @param execution
	 * @return
	 */
	List<User> getHandleUsers(List<User> handleUsers, ActivityExecution execution);
	
	/**
	 * 通知流程引擎委托人名称
	 */
	void HandletaskOpinionUser(BpmTaskOpinion opinion, DelegateTask delegateTask);

	/**
	 * 发送服务调用失败消息
	 * 
	 * @param messageInfo
	 */
	void sendServiceExecuteFailMessage(String messageInfo);

	/**
	 * 获取流程表单路径
	 * 
	 * @param userId
	 * @param appId
	 * @param processDefKey
	 * @param activityDefId
	 * @param activityInstanceId
	 * @param actionType
	 * @return 流程表单路径
	 */
	String getFormUrl(String userId, String appId, String processDefKey, String activityDefId, String activityInstanceId, String actionType);

	/**
	 * 获取流程表单路径
	 * 
	 * @param userId
	 * @param appId
	 * @param processDefKey
	 * @param activityDefId
	 * @param activityInstanceId
	 * @param actionType
	 * @return 流程表单路径
	 */
	String getAppPath(String userId, String appId, String processDefKey, String activityDefId, String activityInstanceId, String actionType);

	/**
	 * 获取流程表单路径
	 * 
	 * @param appId
	 * @return 流程表单路径
	 */
	public String getAppPath(String appId);

	/**
	 * 获取服务任务的url
	 * 
	 * @param appId
	 * @param type
	 *            service/method/form
	 * @param serviceId
	 * @param method
	 * @param param
	 *            标识
	 * @return 服务任务url
	 */
	String getServiceUrl(String appId, String type, String serviceId, String method, String param);

	/**
	 * 调用平台服务
	 * 
	 * @param appId
	 * @param type
	 * @param serviceId
	 * @param method
	 * @param param
	 * @param ei
	 * @return Ei结果
	 */
	EiInfo invokeService(String appId, String type, String serviceId, String method, String param, EiInfo ei);

	/**
	 * 获取岗位列表
	 * 
	 * @param params
	 *            查询参数
	 * @return 岗位列表
	 */
	List<Map<String, String>> getPostList(Map<String, String> params);

	/**
	 * 获取机构列表
	 * 
	 * @param params
	 *            查询参数
	 * @return 机构列表
	 */
	List<Map<String, String>> getDeptList(Map<String, String> params);

	/**
	 * 协同特殊设置
	 * @return
	 */
	boolean isCollaborator();

	/**
	 * Returns the sub-organizations of the given parent organization id.
	 */
	List<Map> getSubOrgByParentOrgId(String parentOrgId); 
	
	/**
	 * This overload takes a start offset and then pageSize, whereas the overload above takes
	 * pageSize and then pageIndex. userId comes after appId here.
	 */
	Map<String, Object> getUsers(String key,String appId, String userId, int begin,int pageSize);
	
	/**
	 * userId comes before appId here, the reverse of the getUsers overload above. Both are
	 * Strings, so swapped arguments still compile.
	 */
	Map<String, Object> getGroups (String key,String userId, String appId, int begin,int pageSize);

	/**
	 * 是否为超级管理员
	 * 
	 * @param userId
	 * @return
	 */
	boolean isAdmin(String userId);
}
