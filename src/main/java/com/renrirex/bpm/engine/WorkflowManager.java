/*
 * Static facade that hands workflow operations to the service objects from BpmServiceFactory:
 * starting, ending, suspending and deleting process instances, moving and reassigning tasks,
 * reading and writing variables, and querying definitions and task lists. It asks the factory for
 * the service on every call and keeps no reference and no other state, so callers need no set-up
 * and no call order. Process-definition lookups and the task assembly in getTask use dedicated
 * factory managers instead of BpmService. Most methods pass their arguments through unchanged. The
 * ones with logic of their own are the variable lookups, getTask and the guards that reject blank
 * user or job ids before delegating.
 */
package com.renrirex.bpm.engine;

import com.renrirex.bpm.domain.BpmProcessDef;
import com.renrirex.bpm.domain.BpmProcessDefLine;
import com.renrirex.bpm.domain.BpmProcessDefNode;
import com.renrirex.bpm.domain.BpmProcessInstance;
import com.renrirex.bpm.domain.BpmTask;
import com.renrirex.bpm.domain.BpmTaskOpinion;
import com.renrirex.bpm.engine.identity.BpmUser;
import com.renrirex.bpm.engine.identity.User;
import com.renrirex.bpm.mxGraph.model.Manual;
import com.renrirex.bpm.mxGraph.model.Service;
import com.renrirex.bpm.mxGraph.model.SubProcess;
import com.renrirex.bpm.util.BpmUtil;
import com.renrirex.bpm.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.activiti.engine.history.HistoricActivityInstance;
import org.activiti.engine.history.HistoricVariableInstance;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.activiti.engine.impl.pvm.process.TransitionImpl;

public class WorkflowManager {

	/**
	 * Every delegating method below goes through this accessor, so changing how the service is
	 * obtained changes all of them at once; nothing is cached here.
	 */
	public static BpmService getBpmService() {
		return BpmServiceFactory.getBpmService();
	}

	/**
	 * 获取表单服务
	 * 
	 * @return
	 */
	public static FormService getFormService() {
		return BpmServiceFactory.getFormService();
	}

	public static BpmProcessInstance getProcessInstanceByTaskId(String taskId) {
		return getBpmService().getProcessInstanceByTaskId(taskId);
	}

	public static BpmProcessInstance getProcessInstanceByProcessInstanceId(String processInstanceId) {
		return getBpmService().getProcessInstance(processInstanceId);
	}

	/**
	 * Starts an instance from a definition key; startProcessById below takes a definition id
	 * instead. Both pass the chosen next activity, its assignee list and the variables to the
	 * service unchanged and return the service's string result as is.
	 */
	public static String startProcess(String processDefinitionKey, String starter, String instSubject,
			String businessKey, String businessUrl, String startActivityKey, String nextActivityKey,
			List<BpmUser> userList, Map<String, Object> variablesMap) {
		return getBpmService().startProcess(processDefinitionKey, starter, instSubject, businessKey, businessUrl,
				startActivityKey, nextActivityKey, userList, variablesMap);
	}

	public static String startProcessById(String processDefinitionId, String starter, String instSubject,
			String businessKey, String businessUrl, String startActivityKey, String nextNodeKey, List<BpmUser> userList,
			Map<String, Object> variables) {
		return getBpmService().startProcessById(processDefinitionId, starter, instSubject, businessKey, businessUrl,
				startActivityKey, nextNodeKey, userList, variables);
	}

	/**
	 * Ends the process that owns the given task and passes the task-level variables along;
	 * endProcess below works from the instance id and takes no variables.
	 */
	public static void endProcessByTaskId(String taskId, String operator, String opinion,
			Map<String, Object> taskVariables) {
		getBpmService().endProcessByTaskId(taskId, operator, opinion, taskVariables);
	}

	public static void endProcess(String processInstanceId, String operator, String opinion) {
		getBpmService().endProcess(processInstanceId, operator, opinion);
	}

	/**
	 * The argument order here is reason then operator, the reverse of endProcess, where operator
	 * comes before opinion, so positional calls must be checked.
	 */
	public static void deleteProcessInstance(String processInstanceId, String reason, String operator) {
		getBpmService().deleteProcessInstance(processInstanceId, reason, operator);
	}

	public static void suspendProcessInstance(String processInstanceId, String operator) {
		getBpmService().suspendProcessInstance(processInstanceId, operator);
	}

	public static void activeProcessInstance(String processInstanceId, String operator) {
		getBpmService().activeProcessInstance(processInstanceId, operator);
	}

	/**
	 * offset and limit go straight to the service; this class applies no paging of its own.
	 */
	public static List<HistoricVariableInstance> getVariables(String processInstanceId, int offset, int limit) {
		return getBpmService().getVariables(processInstanceId, offset, limit);
	}

	public static List<HistoricVariableInstance> getVariables(String processInstanceId) {
		return getBpmService().getVariables(processInstanceId);
	}

	/**
	 * Loads every historic variable of the instance and scans them in list order, returning the
	 * first whose name equals params. Later entries with the same name are ignored, and null is
	 * returned when nothing matches, which includes a null params. Example: with variables
	 * [amount, approver], params "approver" stops at index 1. Cost grows with the number of
	 * variables, because no filtered query is made.
	 */
	public static HistoricVariableInstance getVariables(String processInstanceId, String params) {
		HistoricVariableInstance valueInstance = null;
		List<HistoricVariableInstance> variableList = getBpmService().getVariables(processInstanceId);
		for (int i = 0; i < variableList.size(); i++) {
			HistoricVariableInstance instance = variableList.get(i);
			if (instance.getVariableName().equals(params)) {
				valueInstance = instance;
				break;
			}
		}
		return valueInstance;
	}

	/**
	 * Flattens the same list into a name-to-value map. When a name appears twice, the later entry
	 * overwrites the earlier one, so the value can differ from getVariables(id, name), which keeps
	 * the first. HashMap gives the keys no order.
	 */
	public static Map<String, Object> getVariable(String processInstanceId) {
		List<HistoricVariableInstance> variableList = getBpmService().getVariables(processInstanceId);
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < variableList.size(); i++) {
			HistoricVariableInstance instance = variableList.get(i);
			map.put(instance.getVariableName(), instance.getValue());
		}
		return map;
	}

	public static void setVariable(String processInstanceId, String varName, Object value) {
		getBpmService().setVariable(processInstanceId, varName, value);
	}

	public static void setVariables(String processInstanceId, Map<String, Object> variables) {
		getBpmService().setVariables(processInstanceId, variables);
	}

	/**
	 * Builds a BpmTask from the task opinion, which is looked up in both runtime and history, and
	 * then fills in the instance-level fields that the opinion does not carry.
	 */
	public static BpmTask getTask(String bpmTaskId) {
		BpmTaskOpinion opinion = BpmServiceFactory.getBpmTaskOpinionManager()
				.getTaskOpinionByTaskIdFromRunAndHis(bpmTaskId);
		BpmTask bpmTask = BpmUtil.bpmTaskOpinionConvertToBpmTask(opinion);
		BpmProcessInstance instance = null;
		// An "open" opinion means the task is still live, so its instance is read from runtime
		// storage. Any other state reads from the general instance lookup, which lets finished
		// tasks still resolve.
		if ("open".equals(opinion.getState()))
			instance = BpmServiceFactory.getBpmProcessInstanceManager()
					.getProcessInstanceFromRuntime(opinion.getProcessInstanceId());
		else
			instance = BpmServiceFactory.getBpmProcessInstanceManager().getProcessInstance(opinion.getProcessInstanceId());
		// With no matching instance the half-built task is discarded. Callers such as
		// getActivityByTask rely on this null instead of getting a task with empty process fields.
		if (instance == null)
			return null;
		// These setters copy the process name, subject, starter and organization, status and
		// business key from the instance. The opinion conversion above supplies the task's own
		// fields.
		bpmTask.setProcessName(instance.getProcessDefName());
		bpmTask.setSubject(instance.getInstSubject());
		bpmTask.setStarter(instance.getStarter());
		bpmTask.setStarterName(instance.getStarterName());
		bpmTask.setStarterOrgId(instance.getStarterOrgId());
		bpmTask.setStarterOrgName(instance.getStarterOrgName());
		bpmTask.setProcessState(instance.getInstStatus());
		bpmTask.setBusinessKey(instance.getBusinessKey());
		return bpmTask;
	}

	/**
	 * submit takes its assignees as BpmUser, while returns and jumpTo below take User, so the
	 * lists are not interchangeable.
	 */
	public static void submit(String taskId, String operator, String nextActivityKey, String opinion,
			String operateState, List<BpmUser> userList, Map<String, Object> taskVariables) {
		getBpmService().submit(taskId, operator, nextActivityKey, opinion, operateState, userList, taskVariables);
	}

	/**
	 * destActivityKey names the activity to send the task back to; getReturnTargetActivity further
	 * down can be used to look up candidates.
	 */
	public static void returns(String taskId, String destActivityKey, String operator, String opinion,
			String operateState, List<User> userList, Map<String, Object> params) {
		getBpmService().returns(taskId, destActivityKey, operator, opinion, operateState, userList, params);
	}

	public static void cancelTask(String taskId, String operator) {
		getBpmService().cancelTask(taskId, operator);
	}

	public static void jumpTo(String taskId, String destActivityKey, String operator, List<User> userList,
			String opinion) {
		getBpmService().jumpTo(taskId, destActivityKey, operator, userList, opinion);
	}

	public static void deleteTask(String taskId, String operator, String opinion) {
		getBpmService().deleteTask(taskId, operator, opinion);
	}

	/**
	 * isADTask is passed through untouched; its effect is decided by the service, and the returned
	 * string is whatever the service produces.
	 */
	public static String addTask(String processInstanceId, String taskId, String opinion, boolean isADTask,
			String operator) {
		return getBpmService().addTask(processInstanceId, taskId, opinion, isADTask, operator);
	}

	public static void closeTask(String taskId, String operator, Map<String, Object> variables, String opinion) {
		getBpmService().closeTask(taskId, operator, variables, opinion);
	}

	public static void undoTask(String taskId, String operator) {
		getBpmService().undoTask(taskId, operator);
	}

	public static void circulateTask(String taskId, String agent, String opinion, String operator) {
		getBpmService().circulateTask(taskId, agent, opinion, operator);
	}

	public static void reassignTask(String taskId, String agent, String opinion, String operator) {
		getBpmService().reassignTask(taskId, agent, opinion, operator);
	}

	/**
	 * The argument order here is opinion then agent, the reverse of reassignTask just above, so
	 * positional calls must be checked.
	 */
	public static void reassignTasks(String processInstanceId, String opinion, String agent, String operator) {
		getBpmService().reassignTasks(processInstanceId, opinion, agent, operator);
	}
	
	public static void reassignTaskWithoutSession(String taskId, String newOwner, String agent, String opinion) {
		getBpmService().reassignTaskWithoutSession(taskId, newOwner, agent, opinion);
	}

	public static void claimTask(String taskId, String operator) {
		getBpmService().claimTask(taskId, operator);
	}

	/**
	 * The list overload hands the whole list to the service in one call rather than looping over
	 * claimTask here.
	 */
	public static void claimTask(List<String> taskIdList, String operator) {
		getBpmService().claimTask(taskIdList, operator);
	}

	public static List<Map<String, String>> getAuditTasks(String processInstanceId, String actDefId) {
		return getBpmService().getAuditTasks(processInstanceId, actDefId);
	}

	/**
	 * Rejects a null or whitespace-only userId before querying, and always asks for opinions in
	 * the "open" state. processInstanceId is not checked here.
	 */
	public static List<BpmTaskOpinion> getBpmTaskOpinionsByParameter(String processInstanceId, String userId) {
		if (userId == null || userId.trim().length() == 0)
			throw new BpmException("Invalid Parameters! userId can't be null or empty!");
		return getBpmService().getBpmTaskOpinionsByParameter(processInstanceId, userId, "open");
	}

	/**
	 * Like the method above, a blank id is rejected by trim(), so "  " fails the same way as null.
	 */
	public static BpmTaskOpinion getBpmTaskOpinionByTaskId(String taskId) {
		if (taskId == null || taskId.trim().length() == 0)
			throw new BpmException("Invalid Parameters! taskId can't be null or empty!");
		return getBpmService().getBpmTaskOpinionByTaskId(taskId);
	}

	/**
	 * Blank job ids are rejected through StringUtil.isEmpty before the service runs the automatic
	 * activity.
	 */
	public static void invokeServiceTask(String jobId) {
		if (StringUtil.isEmpty(jobId))
			throw new BpmException("自动活动JobId不能为空!");
		getBpmService().invokeServiceTask(jobId);
	}

	public static void setProcessVariables(String processInstanceId, List<Map<String, Object>> userList,
			String userType) {
		getBpmService().setProcessVariables(processInstanceId, userList, userType);
	}

	/**
	 * This overload and the paged one below throw BpmException on a blank operator, while
	 * getTasks(operator), getTasksCount and the list-filtered queries throw
	 * IllegalArgumentException. Callers catching one type will miss the other.
	 */
	public static List<BpmTask> getTasks(String processInstanceId, String operator) {
		if (operator == null || operator.trim().length() == 0)
			throw new BpmException("Invalid Parameters! userId can't be null or empty!");
		return getBpmService().getTasks(processInstanceId, operator);
	}

	/**
	 * 获取历史任务列表
	 * 
	 * @param currentUserId
	 * @param groupIds
	 * @param offset
	 * @param limit
	 * @return
	 */
	public static List<BpmTask> getHistoryTasks(String currentUserId, String groupIds, int offset, int limit) {
		return getBpmService().getHistoryTasks(currentUserId, groupIds, offset, limit);
	}

	/**
	 * 统计历史任务数量
	 * 
	 * @param currentUserId
	 * @param groupIds
	 * @return
	 */
	public static int countHistoryTasks(String currentUserId, String groupIds) {
		return getBpmService().countHistoryTasks(currentUserId, groupIds);
	}

	/**
	 * 获取历史任务列表
	 * 
	 * @param processInstanceId
	 * @param operator
	 * @param offset
	 * @param limit
	 * @return
	 */
	public static List<BpmTask> getHistoryTasksByProcessInstanceId(String processInstanceId, String operator, int offset,
			int limit) {
		return getBpmService().getHistoryTasksByProcessInstanceId(processInstanceId, operator, offset, limit);
	}

	/**
	 * Same guard as the unpaged version; offset and limit are forwarded as given.
	 */
	public static List<BpmTask> getTasks(String processInstanceId, String operator, int offset, int limit) {
		if (operator == null || operator.trim().length() == 0)
			throw new BpmException("Invalid Parameters! userId can't be null or empty!");
		return getBpmService().getTasks(processInstanceId, operator, offset, limit);
	}

	public static List<BpmTask> getTasks(String operator) {
		if (operator == null || operator.trim().length() == 0)
			throw new IllegalArgumentException("Invalid Parameters! userId can't be null or empty!");
		return getBpmService().getTasks(operator);
	}

	/**
	 * 获取当前待办
	 * 
	 * @param operator
	 * @return
	 */
	public static int getTasksCount(String operator) {
		if (operator == null || operator.trim().length() == 0)
			throw new IllegalArgumentException("Invalid Parameters! userId can't be null or empty!");
		return getBpmService().getTasksCount(operator);
	}

	/**
	 * The list, processKey and formkey filters are forwarded without checks; only userId is
	 * validated. countTasks below applies the same filters without paging, so the two can back a
	 * paged view.
	 */
	public static List<BpmTask> getTasks(List<String> list, String userId, String processKey,
			int offset, int limit, String formkey) {
		if (userId == null || userId.trim().length() == 0)
			throw new IllegalArgumentException("Invalid Parameters! userId can't be null or empty!");
		return getBpmService().getTasks(list, userId, processKey, offset, limit, formkey);
	}

	public static int countTasks(List<String> list, String userId, String processKey, String formkey) {
		if (userId == null || userId.trim().length() == 0)
			throw new IllegalArgumentException("Invalid Parameters! userId can't be null or empty!");
		return getBpmService().countTasks(list, userId, processKey, formkey);
	}

	public static boolean canUndoTask(String taskId) {
		return getBpmService().canUndoTask(taskId);
	}

	/**
	 * 获取当前活动的任务列表
	 * 
	 * @param processInstanceId
	 * @return
	 */
	public static List<BpmTask> getTasksByProcessInstanceId(String processInstanceId) {
		return getBpmService().getTasksByProcessInstanceId(processInstanceId);
	}

	/**
	 * Returns engine-level TransitionImpl objects; getSubsequentBpmTransitions below returns the
	 * domain BpmProcessDefLine form of the outgoing lines.
	 */
	public static List<TransitionImpl> getSubsequentTransitions(String taskId) {
		return getBpmService().getSubsequentTransitions(taskId);
	}

	/**
	 * Takes a process key instead of a task id, for choosing the first step before any task
	 * exists.
	 */
	public static List<TransitionImpl> getSubsequentTransitionsOfProcessStartActivity(String processKey) {
		return getBpmService().getSubsequentTransitionsOfProcessStartActivity(processKey);
	}

	public static List<BpmProcessDefLine> getSubsequentBpmTransitions(String taskId) {
		return getBpmService().getSubsequentBpmTransitions(taskId);
	}

	public static List<BpmProcessDefLine> getSubsequentBpmTransitionsOfProcessStartActivity(String processKey) {
		return getBpmService().getSubsequentBpmTransitionsOfProcessStartActivity(processKey);
	}

	/**
	 * Definition lookups go to BpmProcessDefManager rather than BpmService.
	 */
	public static BpmProcessDef getProcessDef(String processDefId) {
		return BpmServiceFactory.getBpmProcessDefManager().getProcessDef(processDefId);
	}

	public static BpmProcessDef getProcessDefByKey(String processDefKey) {
		return BpmServiceFactory.getBpmProcessDefManager().getProcessDefByKey(processDefKey);
	}

	/**
	 * Returns a raw List from the manager's processDefId query; the element type is not fixed
	 * here.
	 */
	public static List getProcessId(String act_Def_DM, String actDefCode, String applyType) {
		return BpmServiceFactory.getBpmProcessDefManager().processDefId(act_Def_DM, actDefCode, applyType);
	}

	/**
	 * Resolves to the manager's most recent definition for the key, unlike getProcessDefByKey
	 * above, which calls getProcessDefByKey on the manager.
	 */
	public static BpmProcessDef getProcessDefByProcessDefKey(String processDefItemKey) {
		return BpmServiceFactory.getBpmProcessDefManager().getMostRecentProcess(processDefItemKey);

	}

	public static Map<String, Object> getActivityDefVariables(String processDefId, String actDefCode) {
		return BpmServiceFactory.getBpmProcessDefManager().getOtherActivityExtraParameters(processDefId, actDefCode);
	}

	public static ActivityImpl findActivity(String actDefId, String actDefCode) {
		return getBpmService().findActivity(actDefId, actDefCode);
	}

	public static String getLastActivityByProcessInstanceId(String processInstanceId) {
		return getBpmService().getLastActivityByInstanceId(processInstanceId);
	}

	/**
	 * Returns the engine's HistoricActivityInstance, while getLastActivityByProcessInstanceId
	 * above returns only a string.
	 */
	public static HistoricActivityInstance getLastHisActiivityByInstanceId(String processInstanceId) {
		return getBpmService().getLastHisActivityByInstanceId(processInstanceId);
	}

	public static BpmProcessDefNode getLastActivityByTaskId(String taskId) {
		return getBpmService().getLastActivityByTaskId(taskId);

	}

	public static Manual getManualActivityDefinition(String processDefId, String actDefCode) {

		return getBpmService().getManualActivityDefinition(processDefId, actDefCode);
	}

	public static Service getServiceActivityDefinition(String processDefId, String actDefCode) {

		return getBpmService().getServiceActivityDefinition(processDefId, actDefCode);
	}

	public static List<BpmProcessDefNode> getManualActivityOfProcess(String actDef_Id) {
		return getBpmService().getManualActivityOfProcess(actDef_Id);
	}

	public static List<BpmProcessDefNode> getParallelActivityOfProcess(String actDef_Id, String suffix) {
		return getBpmService().getParallelActivityOfProcess(actDef_Id, suffix);
	}

	/**
	 * Goes through getTask first, so it costs an opinion lookup plus an instance lookup. It
	 * returns null when getTask finds no instance, and otherwise resolves the node by the task's
	 * instance id and task definition key.
	 */
	public static BpmProcessDefNode getActivityByTask(String taskId) {
		BpmTask bpmTask = getTask(taskId);
		if (bpmTask == null)
			return null;
		return getBpmService().getActivity(bpmTask.getProcessInstanceId(), bpmTask.getTaskDefKey());
	}

	/**
	 * Skips the task lookup when the caller already knows the instance and the activity code.
	 */
	public static BpmProcessDefNode getActivityByProcessIns(String processInsId, String actDefCode) {
		return getBpmService().getActivity(processInsId, actDefCode);
	}

	public static SubProcess getSubProcessActivityDefinition(String processDefId, String actDefCode) {
		return getBpmService().getSubProcessActivityDefinition(processDefId, actDefCode);
	}

	/**
	 * The variables are handed to the service along with the task id; this class adds nothing to
	 * them.
	 */
	public static List<Map<String, Object>> getNextActivityList(String taskId, Map<String, Object> variables) {
		return getBpmService().getNextActivityList(taskId, variables);
	}

	public static List<Map<String, String>> getNextTransationList(String taskId, Map<String, Object> variables) {
		return getBpmService().getNextTransationList(taskId, variables);
	}

	/**
	 * Delegates to the service method named getLatestProcessDefinition;
	 * getCountOfLatestProcessDefinitions below takes the same params without paging.
	 */
	public static List<com.renrirex.bpm.domain.BpmProcessDef> getLatestProcessDefinitions(Map<String, Object> params,
			int offset, int limit) {
		return getBpmService().getLatestProcessDefinition(params, offset, limit);
	}

	public static int getCountOfLatestProcessDefinitions(Map<String, Object> params) {
		return getBpmService().getCountOfLatestProcessDefinitions(params);
	}

	/**
	 * Returns a string map from the service for the given instance and activity code; it is meant
	 * to pair with returns above.
	 */
	public static Map<String, String> getReturnTargetActivity(String processInstId, String that_actDef_DM) {
		return getBpmService().getReturnTargetActivity(processInstId, that_actDef_DM);
	}

	public static List<Map<String, Object>> getActivityInfoByProcessKey(String processDefKey) {
		return getBpmService().getActivityInfoByProcessKey(processDefKey);
	}

	public static List<Map<String, Object>> getNodeInfoByProcessKey(String processDefKey) {
		return getBpmService().getNodeInfoByProcessKey(processDefKey);
	}

	public static List<Map<String, Object>> getActivityOfProcess(String processKey, String activityId) {
		return getBpmService().getActivityOfProcess(processKey, activityId);
	}

	public static List<Map<String, Object>> getNodeInfoByProcessInstanceId(String processInstanceId) {
		return getBpmService().getNodeInfoByProcessInstanceId(processInstanceId);
	}

	/**
	 * These three rule lookups each pass a rule key and a parameter map to the service and return
	 * its evaluation unchanged.
	 */
	public static String getProcessKeyByProcessRule(String processRuleKey, Map<String, Object> params) {
		return getBpmService().getProcessKeyByProcessRule(processRuleKey, params);
	}

	public static String getTransferConditionByBranchRule(String branchRuleKey, Map<String, Object> params) {
		return getBpmService().getTransferConditionByBranchRule(branchRuleKey, params);
	}

	public static List<Map<String, String>> getParticipantsByParticipantRule(String participantRuleKey,
			Map<String, Object> params) {
		return getBpmService().getParticipantsByParticipantRule(participantRuleKey, params);
	}

	/**
	 * Returns raw Map rows; countTaskListByLoginName below counts for the same login name.
	 */
	public static List<Map> getTaskListByLoginName(String user_code) {
		return getBpmService().getTaskListByLoginName(user_code);
	}

	/**
	 * 计算待办
	 * 
	 * @param user_code
	 * @return
	 */
	public static int countTaskListByLoginName(String user_code) {
		return getBpmService().countTaskListByLoginName(user_code);
	}

	/**
	 * countUserHistoryTasks below takes the same filters minus offset and limit, so both must be
	 * changed together to keep page counts consistent.
	 */
	public static List<BpmTask> getUserHistoryTasks(String operator, String instSubject, String startTime,
			String endTime, String starter, int offset, int limit) {
		return getBpmService().getUserHistoryTasks(operator, instSubject, startTime, endTime, starter, offset, limit);
	}
	
	/**
	 * 计算用户已办
	 * @param operator
	 * @param instSubject
	 * @param startTime
	 * @param endTime
	 * @param starter
	 * @return
	 */
	public static int countUserHistoryTasks(String operator, String instSubject, String startTime,
			String endTime, String starter) {
		return getBpmService().countUserHistoryTasks(operator, instSubject, startTime, endTime, starter);
	}

	/**
	 * Returns the string produced by the service for the new collaborator task.
	 */
	public static String addCollaboratorTask(String processInstanceId, String userId) {
		return getBpmService().addCollaboratorTask(processInstanceId, userId);
	}

	/**
	 * Every filter, including the table names, is forwarded as given; countTasksByParam below
	 * repeats the list without paging and must stay in step with it.
	 */
	public static List<Map> getTasksByParam(String operator, String state, String suspensionState, List<String> idList,
			String instSubject, String privateCode, String mainTable, String subTable, int offset, int limit) {
		return getBpmService().getTasksByParam(operator, state, suspensionState, idList, instSubject, privateCode,
				mainTable, subTable, offset, limit);
	}
	/**
	 * 计算待办
	 * @param operator
	 * @param state
	 * @param suspensionState
	 * @param idList
	 * @param instSubject
	 * @param privateCode
	 * @param mainTable
	 * @param subTable
	 * @return
	 */
	public static int countTasksByParam(String operator, String state, String suspensionState, List<String> idList,
			String instSubject, String privateCode, String mainTable, String subTable) {
		return getBpmService().countTasksByParam(operator, state, suspensionState, idList, instSubject, privateCode,
				mainTable, subTable);
	}
}
