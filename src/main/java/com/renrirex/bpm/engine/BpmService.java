package com.renrirex.bpm.engine;

import com.renrirex.bpm.domain.BpmProcessDef;
import com.renrirex.bpm.domain.BpmProcessDefLine;
import com.renrirex.bpm.domain.BpmProcessDefNode;
import com.renrirex.bpm.domain.BpmProcessInstance;
import com.renrirex.bpm.domain.BpmTask;
import com.renrirex.bpm.domain.BpmTaskOpinion;
import com.renrirex.bpm.engine.identity.BpmUser;
import com.renrirex.bpm.engine.identity.User;
import com.renrirex.bpm.engine.task.Participant;
import com.renrirex.bpm.manager.BpmProcessDefManager;
import com.renrirex.bpm.mxGraph.model.Manual;
import com.renrirex.bpm.mxGraph.model.Service;
import com.renrirex.bpm.mxGraph.model.SubProcess;

import java.util.List;
import java.util.Map;

import org.activiti.engine.history.HistoricActivityInstance;
import org.activiti.engine.history.HistoricVariableInstance;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.activiti.engine.impl.pvm.process.TransitionImpl;

/**
 * 工作流接口
 * 
 */
public interface BpmService {

	/**
	 * 获取流程定义管理对象
	 * 
	 * @return
	 */
	BpmProcessDefManager getPdManager();

	/**
	 * 根据流程定义key,开始一个流程实例,用户根据此实例与任务的对应关系获取用户实例的任务。
	 * 
	 * @param key
	 *            流程定义Key
	 * @param businessKey
	 *            业务Key
	 * @param message专门用来传递消息参数，WORLOAD_JOBID WORLOAD_STREAM
	 *            jobid:任务名称 stream:流
	 * @return 流程实例ID
	 */
	String startProcess(String key, String businessKey, String message, String userId, String orgId,  String rundomNo, String form, List<BpmUser> dealUsers, Map<String, Object> variables);

	/**
	 * Takes a process definition id where startProcess takes a key. The remaining parameters are
	 * the same and in the same order.
	 */
	String startProcessById(String definitionId, String businessKey, String message, String userId, String orgId,  String rundomNo, String form, List<BpmUser> dealUsers, Map<String, Object> variables);

	/**
	 * 强制结束
	 * 
	 * @param taskId
	 *            任务ID
	 * @param userId
	 *            用户ID
	 * @param opinion
	 *            出错的异常信息
	 */
	void endProcessByTaskId(String taskId, String userId, String opinion, Map<String, Object> variables);
	
	/**
	 * 强制结束
	 * 
	 * @param processInstanceId
	 *            实例ID
	 * @param userId
	 *            用户ID
	 * @param opinion
	 *            出错的异常信息
	 */
	void endProcess(String processInstanceId, String userId, String opinion);
	
	/**
	 * 删除流程实例
	 * @param processInstanceId
	 * @param deleteReason
	 * @param userId
	 */
	void deleteProcessInstance(String processInstanceId, String deleteReason, String userId);
	
	/**
	 * 挂起流程实例
	 */
	void suspendProcessInstance(String processInstanceId, String userId);
	
	/**
	 * 激活流程实例
	 */
	void activeProcessInstance(String processInstanceId, String userId);
	
	/**
	 * 提交任务
	 * 
	 * @param taskId
	 *            任务ID
	 * @param userId
	 *            用户ID
	 * @param targetNodeId
	 *            下一节点
	 * @param deptId
	 *            当下一节点为多实例子过程且变量类型为deptLeaderList时传入，targetNodeId必传
	 * @param dealUsers
	 *            指定处理人，多人以';'分开，没有单元分组的多实例子过程必传
	 * @param variables
	 *            流程变量
	 */
	void submit(String taskId, String userId, String targetNodeId, String opinion, String deptId, List<BpmUser> dealUsers, Map<String, Object> variables);
	
	/**
	 * Takes a roleId and a list of lastTaskIds where submit takes a deptId and dealUsers. The
	 * other parameters keep submit's order.
	 */
	void submitRole(String taskId, String userId, String targetNodeId, String opinion, String roleId,  List<String> lastTaskIds, Map<String, Object> variables);
	
	/**
	 * 提交任务
	 * 
	 * @param taskId
	 *            任务ID
	 * @param userId
	 *            用户ID
	 * @param targetNodeId
	 *            下一节点
	 * @opinion 任务处理意见
	 * @param deptId
	 *            当下一节点为多实例子过程时传入
	 * @param variables
	 *            流程变量
	 */
	void submitByDeptVari(String taskId, String userId, String targetNodeId,String opinion, String deptId, Map<String, List<String>> deptVariables, Map<String, Object> variables);


	/**
	 * 回退任务
	 * 
	 * @param taskId
	 *            任务ID
	 * @param userId
	 *            用户ID
	 * 
	 * @param targetNodeId
	 *            下一节点
	 *            @param deptId
	 *            当下一节点为多实例子过程且变量类型为deptLeaderList时传入，targetNodeId必传
	 * @param dealUsers
	 *            当下一节点为多实例子过程且变量类型为user时传入，指定处理人，多人以';'分开
	 * @param variables
	 *            流程变量
	 */
	void returns(String taskId, String userId, String targetNodeId, String opinion, String deptId, List<User> dealUsers, Map<String, Object> variables);
	
	/**
	 * 撤消任务
	 * 
	 * @param taskId
	 *            任务ID
	 * @param userId
	 *            用户ID
	 */
	void cancelTask(String taskId, String userId);
	
	/**
	 * dealUsers is a List of User here, while submit and startProcess take a List of BpmUser.
	 */
	void jumpTo(String taskId, String userId, String targetNodeId, List<User> dealUsers, String opinion);

	/**
	 * 删除任务
	 * 
	 * @param taskId
	 *            任务ID
	 * @param userId
	 *            用户ID
	 * @param opinion
	 *            撤销原因
	 */
	void deleteTask(String taskId, String userId, String opinion);

	/**
	 * 判断任务能否追回
	 * 
	 * @param taskId
	 *            任务ID
	 * @return 结果
	 */
	boolean canUndoTask(String taskId);

	/**
	 * 任务追回
	 * 
	 * @param taskId
	 *            任务ID
	 * @param userId
	 *            用户ID
	 */

	void undoTask(String taskId, String userId);

	/**
	 * 加签任务方法
	 * 
	 * @param taskId
	 *            任务ID
	 * @param userId
	 *            用户ID
	 * @param targetUserId
	 *            目标用户ID
	 * @param before
	 *            true表示前加签,false表示后加签
	 * @return 新任务ID
	 */
	String addTask(String taskId, String userId, String targetUserId, boolean before, String opinion);

	/**
	 * 关闭任务,流程复位到流程开始节点
	 * 
	 * @param taskId
	 *            任务ID
	 * @param userId
	 *            用户ID
	 * @param param
	 *            流程参数
	 */
	void closeTask(String taskId, String userId, Map<String, Object> param, String opinion);

	/**
	 * 任务传阅方法 传阅不判断二次连接，传阅后的接受人能继续进行传阅
	 */
	String circulateTask(String taskId, String userId, String targetUserId, String opinion);

	/**
	 * 任务转办
	 * 
	 * @param taskId
	 *            任务ID
	 * @param userId
	 *            用户ID
	 * @param targetUserId
	 *            目标用户ID
	 * @param opinion
	 *            转办原因
	 */
	void reassignTask(String taskId, String userId, String targetUserId, String opinion);

	/**
	 * taskIds is a single String, unlike claimTask, which takes a List of task ids. The other
	 * parameters follow reassignTask.
	 */
	void reassignTasks(String taskIds, String userId, String targetUserId, String opinion);

	/**
	 * Has the same parameters in the same order as reassignTask.
	 */
	void reassignTaskWithoutSession(String taskId, String userId, String targetUserId, String opinion);

	/**
	 * 获取流程定义的后续的连线
	 */
	List<TransitionImpl> getSubsequentTransitions(String processDefId);

	/**
	 * 获取流程定义的后续的业务连线
	 */
	List<BpmProcessDefLine> getSubsequentBpmTransitions(String processDefId);

	/**
	 * 获取流程开始节点的后续连线
	 */
	List<TransitionImpl> getSubsequentTransitionsOfProcessStartActivity(String processDefId);

	/**
	 * 获取流程开始节点的后续业务连线
	 * 
	 * @param processDefId
	 * @return
	 */
	List<BpmProcessDefLine> getSubsequentBpmTransitionsOfProcessStartActivity(String processDefId);

	/**
	 * 获取流程变量
	 * 
	 * @param processInstanceId
	 *            流程实例ID
	 * @return 变量集合
	 */
	List<HistoricVariableInstance> getVariables(String processInstanceId);

	/**
	 * 获取流程变量<br>
	 * <b>变量没开启分页,所以开启分页后,不做分页处理</b>
	 * 
	 * @param processInstanceId
	 *            流程实例ID
	 * @param page
	 *            分页信息
	 * @param pageSize
	 * @return 变量集合
	 */
	List<HistoricVariableInstance> getVariables(String processInstanceId, int page, int pageSize);

	/**
	 * 设置流程变量
	 * 
	 * @param processInstanceId
	 *            流程实例ID
	 * @param variableName
	 *            变量名
	 * @param value
	 *            变量值
	 */
	void setVariable(String processInstanceId, String variableName, Object value);

	/**
	 * 获取流程定义信息
	 * 
	 * @param processDefId
	 *            流程定义ID
	 * @return ProcessDefinition
	 */
	BpmProcessDef getProcessDefinition(String processDefId);

	/**
	 * 获取流程定义信息
	 * 
	 * @param processDefId
	 *            流程定义ID
	 * @return ProcessDefinition
	 */
	ProcessDefinitionEntity getProcessDefinitionEntity(String processDefId);

	/**
	 * 获取活动定义信息
	 * 
	 * @param processDefId
	 *            流程定义ID
	 * @param activityId
	 *            活动定义ID
	 * @return 活动定义
	 */
	ActivityImpl findActivity(String processDefId, String activityId);

	/**
	 * 获取活动定义信息
	 * 
	 * @param processDefId
	 *            流程定义ID
	 * @param activityId
	 *            活动定义ID
	 * @return 活动定义
	 */
	BpmProcessDefNode getActivity(String processDefId, String activityId);

	/**
	 * 获取流程实例的最后一个节点
	 * 
	 * @param processInstanceId
	 *            流程实例ID
	 * @return 最后一个节点
	 */
	String getLastActivityByInstanceId(String processInstanceId);

	/**
	 * 获取流程实例中最后完成的节点
	 * 
	 * @param processInstanceId
	 * @return
	 */
	HistoricActivityInstance getLastHisActivityByInstanceId(String processInstanceId);

	/**
	 * 获取任务所在节点
	 * 
	 * @param taskId
	 *            任务ID
	 * @return 任务所在节点
	 */
	BpmProcessDefNode getLastActivityByTaskId(String taskId);

	/**
	 * 获取人工节点定义
	 * 
	 * @param processDefId
	 *            流程定义ID
	 * @param activityDefId
	 *            活动定义ID
	 * @return 人工节点定义
	 */
	Manual getManualActivityDefinition(String processDefId, String activityDefId);

	/**
	 * 获取服务节点定义信息
	 * 
	 * @param processDefId
	 *            流程定义ID
	 * @param activityDefId
	 *            活动定义ID
	 * @return 服务节点定义
	 */
	Service getServiceActivityDefinition(String processDefId, String activityDefId);

	/**
	 * 获取流程定义下所有的人工节点定义信息
	 * 
	 * @param processDefId
	 *            流程定义ID
	 * @return 流程定义下所有的节点定义图形描述
	 */
	List<BpmProcessDefNode> getManualActivityOfProcess(String processDefId);

	/**
	 * 获取与当前节点并行的其他任务的节点定义
	 * 
	 * @param processDefId
	 *            流程定义ID
	 * @param activityDefId
	 *            活动定义ID
	 * @return 节点定义集合
	 */
	List<BpmProcessDefNode> getParallelActivityOfProcess(String processDefId, String activityDefId);

	/**
	 * 获取子流程活动定义
	 * 
	 * @param processDefId
	 *            流程定义ID
	 * @param activityDefId
	 *            活动定义ID
	 * @return 子流程活动定义
	 */
	SubProcess getSubProcessActivityDefinition(String processDefId, String activityDefId);

	/**
	 * 查询任务列表
	 * 
	 * @param userId
	 *            用户id
	 * @param appId
	 *            应用id
	 * @return
	 */
	List<BpmTask> getTasks(String userId, String appId);

	/**
	 * pageSize comes before pageIndex, as in the other paged queries of this interface.
	 */
	List<BpmTask> getTasks(String userId, String appId, int pageSize, int pageIndex);

	/**
	 * 获取任务列表
	 * 
	 * @param userId
	 * @return
	 */
	List<BpmTask> getTasks(String userId);

	/**
	 * 获取任务总数
	 * 
	 * @param userId
	 * @return
	 */
	int getTasksCount(String userId);

	/**
	 * 查询流程的运行任务列表
	 * 
	 * @param processInstanceId
	 *            流程实例Id
	 * @return 任务列表
	 */
	List<BpmTask> getTasksByProcessInstanceId(String processInstanceId);

	/**
	 * 获取多个任务信息
	 * 
	 * @param taskIds
	 *            任务id
	 * @param userId
	 *            用户名
	 * @param appId
	 *            应用id
	 * @param pageSize
	 * @param pageIndex
	 * @param title
	 * @return
	 */
	List<BpmTask> getTasks(List<String> taskIds, String userId, String appId, int pageSize, int pageIndex, String title);

	/**
	 * 获取多个任务信息
	 * 
	 * @param taskIds
	 *            任务id
	 * @param userId
	 *            用户名
	 * @param appId
	 *            应用id
	 * @param title
	 * @return
	 */
	int countTasks(List<String> taskIds, String userId, String appId, String title);

	/**
	 * 获取历史任务信息
	 * 
	 * @param userId
	 * @param appId
	 * @param pageSize
	 * @param pageIndex
	 * @return
	 */
	List<BpmTask> getHistoryTasks(String userId, String appId, int pageSize, int pageIndex);

	/**
	 * 
	 * @param userId
	 * @param appId
	 * @return
	 */
	int countHistoryTasks(String userId, String appId);

	/**
	 * 获取历史流程的历史任务列表
	 * 
	 * @param processInstanceId
	 *            流程实例Id
	 * @param userId
	 *            用户id
	 * @param pageSize
	 * @param pageIndex
	 * @return 任务列表
	 */
	List<BpmTask> getHistoryTasksByProcessInstanceId(String processInstanceId, String userId, int pageSize, int pageIndex);

	/**
	 * 获取流程实例信息
	 * 
	 * @param processInstanceId
	 *            流程实例Id
	 * @return 流程实例信息
	 */
	BpmProcessInstance getProcessInstance(String processInstanceId);

	/**
	 * 获取后续节点信息
	 * 
	 * @param activityName
	 *            当前节点编号
	 * @param form
	 *            数据库表单
	 * @return
	 */
	public List<Map<String, Object>> getNextActivityList(String activityName, Map<String, Object> form);

	/**
	 * 获取后续连线信息
	 * 
	 * @param activityName
	 *            当前节点编号
	 * @param form
	 *            数据库表单
	 * @return
	 */
	public List<Map<String, String>> getNextTransationList(String activityName, Map<String, Object> form);

	/**
	 * 获取最新的流程定义
	 * 
	 * @param params
	 *            查询参数
	 * @param pageSize
	 * @param pageIndex
	 * @return 分页好的流程定义
	 */
	List<BpmProcessDef> getLatestProcessDefinition(Map<String, Object> params, int pageSize, int pageIndex);

	/**
	 * 获取最新的流程定义 参数中可以有查询参数
	 * 
	 * @return 最新流程定义
	 */
	int getCountOfLatestProcessDefinitions(Map<String, Object> params);

	/**
	 * 签收任务
	 * 
	 * @param taskId
	 *            任务id
	 * @param userId
	 *            用户id
	 */
	void claimTask(String taskId, String userId);
	
	/**
	 * 批量签收任务
	 * 
	 * @param taskIds
	 *            任务id
	 * @param userId
	 *            用户id
	 */
	void claimTask(List<String> taskIds, String userId);

	/**
	 * 根据任务获取流程url
	 * 
	 * @param task
	 *            任务
	 * @return 表单地址
	 */
	List<String> getTaskUrls(BpmTask task);

	/**
	 * 设置流程变量
	 * 
	 * @param processInstanceId
	 *            流程实例ID
	 * @param variables
	 *            变量集合
	 * @param userId
	 *            用户名
	 */
	void setProcessVariables(String processInstanceId, List<Map<String, Object>> variables, String userId);

	/**
	 * 获取节点的执行人岗位
	 * 
	 * @param processDefId
	 *            流程定义ID
	 * @param activityDefId
	 *            活动定义ID
	 * @param params
	 *            查询参数
	 * @return 执行人岗位数据
	 */
	List<User> getNodeUserList(String processDefId, String activityDefId, Map params);

	/**
	 * 供外部系统通过权限系统接口获取某个节点的任务
	 * 
	 * @param processDefId
	 * @param activityDefId
	 * @param params
	 * @return
	 */
	List<Participant> getNodeParticipantList(String processDefId, String activityDefId, Map params);

	/**
	 * 获取当前节点驳回的目标节点
	 * 
	 * @param processDefId
	 *            流程定义ID
	 * @param taskId
	 *            任务ID
	 * @return 目标节点数据数据
	 */
	Map<String, String> getReturnTargetActivity(String processDefId, String taskId);

	/**
	 * 授权
	 * 
	 * @param appId
	 * @param processDefId
	 * @param activityId
	 * @param userId
	 * @param deptId
	 */
	void authorization(String appId, String processDefId, String activityId, String userId, String deptId);

	/**
	 * 
	 * @param processDefKey
	 * @return
	 */
	List<Map<String, Object>> getActivityInfoByProcessKey(String processDefKey);

	/**
	 * 获取流程节点信息
	 * 
	 * @param processDefKey
	 *            流程定义key
	 * @return 节点信息
	 */
	List<Map<String, Object>> getNodeInfoByProcessKey(String processDefKey);

	/**
	 * 获取流程的具体活动信息
	 * 
	 * @return 具体活动信息列表
	 */
	List<Map<String, Object>> getActivityOfProcess(String processDefKey, String appId);

	/**
	 * 获取人工节点执行人岗位信息
	 * 
	 * @param processInstanceId
	 *            流程实例id(必填)
	 * @param processDefKey
	 *            流程定义key(可空)
	 * @return
	 */
	List<Map<String, String>> getAuditTasks(String processInstanceId, String processDefKey);

	/**
	 * Returns a list of opinions filtered by any combination of application, process instance and
	 * task.
	 */
	List<BpmTaskOpinion> getBpmTaskOpinionsByParameter(String appId, String processInstanceId, String taskId);

	/**
	 * Returns a single opinion for one task id, where getBpmTaskOpinionsByParameter returns a
	 * list.
	 */
	BpmTaskOpinion getBpmTaskOpinionByTaskId(String taskId);

	/**
	 * 服务任务处理
	 * 
	 * @param processInstanceId
	 */
	void invokeServiceTask(String processInstanceId);

	/**
	 * 更新流程实例信息
	 * 
	 * @param processInstanceId
	 * @param formInfo
	 */
	void updateProcessInstance(String processInstanceId, Map<String, Object> formInfo);

	/**
	 * 保存服务任务执行结果
	 * 
	 * @param params
	 */
	void saveServiceTask(Map params);

	/**
	 * 设置流程变量
	 * 
	 * @param processInstanceId
	 *            流程实例id
	 * @param formInfo
	 *            变量集合
	 */
	void setVariables(String processInstanceId, Map<String, Object> formInfo);

	/**
	 * 获取流程实例信息根据taskId
	 * 
	 * @param taskId
	 *            任务id
	 * @return 流程实例信息
	 */
	BpmProcessInstance getProcessInstanceByTaskId(String taskId);

	/**
	 * 获取流程实例中所以已完成节点历时处理意见信息
	 * 
	 * @param processInstanceId
	 *            流程实例ID
	 * @return 节点信息
	 */
	List<Map<String, Object>> getNodeInfoByProcessInstanceId(String processInstanceId);

	/**
	 * 根据流程规则获取流程定义Key
	 * 
	 * @param processRule
	 *            流程规则
	 * @param variables
	 *            流程变量
	 * @return 流程定义Key
	 */
	String getProcessKeyByProcessRule(String processRule, Map<String, Object> variables);

	/**
	 * 根据节点流转规则获取流向目标节点Key
	 * 
	 * @param branchRule
	 *            流转规则
	 * @param variables
	 *            流程变量
	 * @return 目标节点Key
	 */
	String getTransferConditionByBranchRule(String branchRule, Map<String, Object> variables);

	/**
	 * 根据节点执行人规则配置参与者
	 * 
	 * @param participentRule
	 *            执行人规则
	 * @param variables
	 *            流程变量
	 * @return
	 */
	List<Map<String, String>> getParticipantsByParticipantRule(String participentRule, Map<String, Object> variables);

	/**
	 * 根据登录名获取任务列表
	 * 
	 * @param loginName
	 *            用户id
	 * @return 任务列表
	 */
	List<Map> getTaskListByLoginName(String loginName);

	/**
	 * 根据登录名统计任务数量
	 * 
	 * @param loginName
	 *            用户id
	 * @return 任务数量
	 */
	int countTaskListByLoginName(String loginName);

	/***
	 * 获取个人已办信息
	 * 
	 * @param userId
	 *            用户id
	 * @param appId
	 * @param title
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 * @param pageSize
	 * @param pageIndex
	 * @return 个人已办信息
	 */
	List<BpmTask> getUserHistoryTasks(String userId, String appId, String title, String startTime, String endTime, int pageSize, int pageIndex);

	/**
	 * 根据userId统计个人已办数量
	 * 
	 * @param userId
	 *            用户id
	 * @param appId
	 * @param title
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 * @return 个人已办数量
	 */

	int countUserHistoryTasks(String userId, String appId, String title, String startTime, String endTime);

	/***
	 * 添加协同任务
	 * 
	 * @param userIds
	 *            用户id '1';'2'
	 * @param processInstanceId
	 *            流程实例id
	 * @return
	 */
	public String addCollaboratorTask(String userIds, String processInstanceId);

	/**
	 * 获取个人待办任务列表
	 * 
	 * @param userId
	 * @param appId
	 * @param processKey
	 * @param taskIds
	 * @param function
	 * @param code
	 * @param title
	 * @param params
	 * @param pageSize
	 * @param pageIndex
	 * @return
	 */
	List<Map> getTasksByParam(String userId, String appId, String processKey, List<String> taskIds, String function, String code, String title, String params, int pageSize, int pageIndex);

	/**
	 * 获取个人待办count
	 * 
	 * @param userId
	 * @param appId
	 * @param processKey
	 * @param taskIds
	 * @param function
	 * @param code
	 * @param title
	 * @param params
	 * @return
	 */
	int countTasksByParam(String userId, String appId, String processKey, List<String> taskIds, String function, String code, String title, String params);
}
