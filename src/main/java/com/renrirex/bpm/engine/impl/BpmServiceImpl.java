/*
 * Spring service that carries out business-process operations on an Activiti engine, backed by
 * task opinion records, process instance records and process definition records that it reaches
 * through BpmServiceFactory managers. Task actions (submit, return, jump, close, delete, undo,
 * cancel, claim) first load the task's opinion record and check its state ("open", "completed")
 * and type ("host", "collaborator"). They then fill a variables map with keys such as comment,
 * appointedUsers, completerId, approvalResult and operationType, and either complete the task
 * through the engine's TaskService or run a custom command through the engine's CommandExecutor,
 * ending with a BPMLogUtil entry. Query methods read opinion records and enrich them with fields
 * of the owning process instance. Graph helpers walk the deployed ProcessDefinitionEntity's
 * activities and transitions, and rule methods evaluate Groovy expressions through GroovyService.
 */
package com.renrirex.bpm.engine.impl;

import com.renrirex.bpm.domain.BpmProcessDef;
import com.renrirex.bpm.domain.BpmProcessDefLine;
import com.renrirex.bpm.domain.BpmProcessDefNode;
import com.renrirex.bpm.domain.BpmProcessInstance;
import com.renrirex.bpm.domain.BpmTask;
import com.renrirex.bpm.domain.BpmTaskOpinion;
import com.renrirex.bpm.engine.ActivityServiceFactory;
import com.renrirex.bpm.engine.AppContextService;
import com.renrirex.bpm.engine.BpmException;
import com.renrirex.bpm.engine.BpmService;
import com.renrirex.bpm.engine.BpmServiceFactory;
import com.renrirex.bpm.engine.GroovyService;
import com.renrirex.bpm.engine.WorkflowManager;
import com.renrirex.bpm.engine.cmd.AddTaskCmd;
import com.renrirex.bpm.engine.cmd.CirculateTaskCmd;
import com.renrirex.bpm.engine.cmd.CloseTaskCmd;
import com.renrirex.bpm.engine.cmd.CompleteTaskCmd;
import com.renrirex.bpm.engine.cmd.DeleteTaskCmd;
import com.renrirex.bpm.engine.cmd.EndProcessInstanceCmd;
import com.renrirex.bpm.engine.cmd.JumpCmd;
import com.renrirex.bpm.engine.cmd.UndoTaskCmd;
import com.renrirex.bpm.engine.identity.BpmUser;
import com.renrirex.bpm.engine.identity.EpassRoleAccess;
import com.renrirex.bpm.engine.identity.User;
import com.renrirex.bpm.engine.task.Participant;
import com.renrirex.bpm.manager.BpmProcessDefManager;
import com.renrirex.bpm.manager.BpmProcessInstanceManager;
import com.renrirex.bpm.manager.BpmProcessRuleManager;
import com.renrirex.bpm.manager.BpmTaskManager;
import com.renrirex.bpm.manager.BpmTaskOpinionManager;
import com.renrirex.bpm.mxGraph.model.Manual;
import com.renrirex.bpm.mxGraph.model.ProcessNode;
import com.renrirex.bpm.mxGraph.model.ReturnsActivity;
import com.renrirex.bpm.mxGraph.model.ReturnsSetting;
import com.renrirex.bpm.mxGraph.model.SubProcess;
import com.renrirex.bpm.util.BPMLogUtil;
import com.renrirex.bpm.util.BpmUtil;
import com.renrirex.bpm.util.DateFormatUtil;
import com.renrirex.bpm.util.DateTimeUtil;
import com.renrirex.bpm.util.StringUtil;
import com.renrirex.bpm.util.UUIDUtil;
import com.renrirex.iplat4j.core.exception.PlatException;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.util.StringUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.xservices.ew.pi.domain.EWPI02;
import com.renrirex.xservices.ew.pr.domain.EWPR01;
import com.renrirex.xservices.ew.pr.domain.EWPR02;
import com.renrirex.xservices.ew.pr.domain.EWPR03;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.activiti.engine.HistoryService;
import org.activiti.engine.ManagementService;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.history.HistoricActivityInstance;
import org.activiti.engine.history.HistoricProcessInstance;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.history.HistoricVariableInstance;
import org.activiti.engine.impl.ProcessEngineImpl;
import org.activiti.engine.impl.RepositoryServiceImpl;
import org.activiti.engine.impl.interceptor.CommandExecutor;
import org.activiti.engine.impl.persistence.entity.HistoricVariableInstanceEntity;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.pvm.PvmTransition;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.activiti.engine.impl.pvm.process.TransitionImpl;
import org.activiti.engine.runtime.Execution;
import org.activiti.engine.runtime.ProcessInstance;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.springframework.stereotype.Service;

/**
 * Declares no fields: every manager and engine service is fetched from ActivityServiceFactory or
 * BpmServiceFactory inside each method, so calls share no state through this object.
 */
@Service
public class BpmServiceImpl implements BpmService {

	/**
	 * Custom commands (JumpCmd, CompleteTaskCmd, EndProcessInstanceCmd and the rest) are run
	 * through this executor, so they pass through the engine's own command interceptor chain
	 * rather than being called directly; the cast throws ClassCastException if the factory's
	 * engine is not a ProcessEngineImpl.
	 */
	public CommandExecutor getCommandExecutor(){
		ProcessEngineImpl processEngineImpl = (ProcessEngineImpl) ActivityServiceFactory.getProcessEngine();
		return processEngineImpl.getProcessEngineConfiguration().getCommandExecutor();
	}

	@Override
	public BpmProcessDefManager getPdManager() {
		// Plain pass-through to the factory; nothing is cached on this service.
		return BpmServiceFactory.getBpmProcessDefManager();
	}

	/**
	 * 任务提交,根据transitionKey跳转至目标节点
	 */
	@Override
	public void submit(String taskId, String userId, String transitionKey, String comment,String approvalResult, List<BpmUser> userList,Map<String, Object> variables) {
		// Rejected before any lookup, so a blank submitter never reaches the opinion checks below;
		// whitespace-only ids count as blank because of trim.
		if(userId==null||userId.trim().length()==0)throw new BpmException("非法参数! 任务提交人不能为空!");
		BpmTaskOpinionManager taskOpinionManager = BpmServiceFactory.getBpmTaskOpinionManager();
		// 获取当前任务意见
		BpmTaskOpinion bpmTaskOpinion = taskOpinionManager.getBpmTaskOpinionByTaskId(taskId);
		//校验,任务必须为活动状态,且提交人必须是任务负责人
		if(bpmTaskOpinion==null|| !"open".equals(bpmTaskOpinion.getState())){
			throw new BpmException("非活动状态的任务不能提交!");
		}else if(!userId.equals(bpmTaskOpinion.getAssigneeId())){
			throw new BpmException("不是任务负责人不能进行任务提交!");
		}else if("collaborator".equals(bpmTaskOpinion.getTaskType())){
			// Collaborator records are created by addCollaboratorTask with a generated id and no
			// engine task behind them, so submitting one only marks the opinion record completed
			// and returns; transitionKey, userList and variables are ignored on this path and
			// nothing is logged.
			bpmTaskOpinion.setCompleterId(userId);
			// defaultIfEmpty turns a null or empty name or IP into a single space, so these
			// columns are never stored empty.
			bpmTaskOpinion.setCompleterFullname(StringUtils.defaultIfEmpty(BpmServiceFactory.getAppContextService().getUserNameFromS_XS_12(userId), " "));
			bpmTaskOpinion.setCompleterIpAddress(StringUtils.defaultIfEmpty(UserSession.getIpaddress(), " "));
			bpmTaskOpinion.setState("completed");
			bpmTaskOpinion.setOpinion(comment);
			bpmTaskOpinion.setApprovalResult(approvalResult);
			// The end time is the 14-character timestamp string, the same form getAuditTasks
			// parses back with parseDateTime14.
			bpmTaskOpinion.setEndTime(DateUtils.curDateTimeStr14());
			taskOpinionManager.updateTaskOpinion(bpmTaskOpinion);
			return;
		}
		// A caller-supplied map is written into directly, so the keys set below become visible in
		// the caller's map after the call.
		if (variables == null) {
			variables = new HashMap<String, Object>();
		}
		// These fixed keys overwrite any caller entry with the same name; submitByDeptVari relies
		// on this order, since its own entries are put first and then replaced here if they
		// collide.
		variables.put("comment", comment);
		variables.put("appointedUsers", userList);
		variables.put("completerId", userId);
		variables.put("approvalResult", approvalResult);
		variables.put("operationType", "assigned");
		//当前节点只有一条出线时，忽略传入的跳转线
		boolean hasOnlyOneOutgoingTransition = false;
		// findActivity maps this system's process definition id to the engine's deployed
		// definition before looking up the node by its task definition key.
		ActivityImpl curActivity = findActivity(bpmTaskOpinion.getProcessDefId(), bpmTaskOpinion.getTaskDefKey());
		List<PvmTransition> ots = curActivity.getOutgoingTransitions();
		// A node with exactly one outgoing transition leaves the engine no choice, so any passed
		// transitionKey is ignored and the normal completion path below is taken.
		if(ots!=null &&ots.size()==1){
			hasOnlyOneOutgoingTransition=true;
		}
		// The explicit path is used only for a non-blank key on a node with zero or several
		// outgoing lines. Example: lines L1 to node A and L2 to node B, key "L2": the loop finds
		// L2, target becomes B and transTo jumps there with optType "submit".
		if (transitionKey != null && !"".equals(transitionKey.trim()) && !hasOnlyOneOutgoingTransition) {
			ActivityImpl targetActivity = null;
			if (ots != null && ots.size() >= 1) {
				for (PvmTransition pt : ots) {
					if (pt.getId().equals(transitionKey)) {
						targetActivity = findActivity(bpmTaskOpinion.getProcessDefId(), pt.getDestination().getId());
						break;
					}
				}
			}
			// Raised when the key matches no outgoing line, including the case of a node with no
			// outgoing lines at all; note it is a PlatException here rather than a BpmException.
			if (targetActivity == null) {
				throw new PlatException("传入的跳转线[" + transitionKey + "]找不到对应的目标节点!");
			} else {
				// activityList is passed as null, so transTo substitutes an empty list and JumpCmd
				// receives no extra nodes to keep.
				transTo(bpmTaskOpinion, userId, targetActivity.getId(), transitionKey, "submit", comment, null, variables);
				// Logged here only for the explicit-jump branch; the normal branch logs inside the
				// private submit.
				BPMLogUtil.log("4056", "submit", userId + " 用户在 " + DateUtils.curDateTimeStr14() + " 提交了任务ID为 " + taskId + " 的任务");
			}
		} else {
			// No usable transitionKey: the engine follows its own outgoing flows when the task is
			// completed.
			submit(bpmTaskOpinion, null, userId, variables);
		}
	}
	/**
	 * 根据任务id拿到环节参数
	 */
	public Map<String,Object> getMap(Map<String,Object> map,String taskId){
		// The opinion is read from both runtime and history tables, so this also works for tasks
		// that are already finished.
		BpmTaskOpinion bpmTaskOpinion = BpmServiceFactory.getBpmTaskOpinionManager().getTaskOpinionByTaskIdFromRunAndHis(taskId);
		List<HistoricVariableInstance> list=getVariables(bpmTaskOpinion.getProcessInstanceId());
		// Every historic variable of the instance is copied into the passed map and the same map
		// is returned; when two variables share a name, the one later in getVariables'
		// activity-ordered list wins.
		for (int i = 0; i < list.size(); i++) {
			map.put(list.get(i).getVariableName(),list.get(i).getValue());
		}
		return map;
	}

	/**
	 * 根据角色任务提交,根据transitionKey跳转至目标节点
	 */
	@Override
	public void submitRole(String taskId, String userId, String transitionKey, String comment,String approvalResult, List<String> roleList,Map<String, Object> variables) {
		// Each role is expanded to its users through EpassRoleAccess; lists are appended without
		// de-duplication, so a user in two roles is added twice, and a null roleList throws before
		// any submit.
		List<BpmUser> userList = new ArrayList<BpmUser>();
		EpassRoleAccess era = new EpassRoleAccess();
		//将角色人拿出来
		for (int i = 0; i < roleList.size(); i++) {			
		userList.addAll(era.getUsers(roleList.get(i)));
		}
		// Delegates to the public submit, so all state, assignee and collaborator checks apply
		// unchanged.
		submit(taskId, userId, transitionKey, comment, approvalResult, userList, variables);
	}

	/**
	 * 将postList中的各项放入流程变量后提交
	 */
	@Override
	public void submitByDeptVari(String taskId, String userId, String transitionKey, String comment,String approvalResult, Map<String,List<String>> postList,Map<String, Object> variables) {
		// userList stays empty, so appointedUsers is set to an empty list rather than null on this
		// path.
		List<BpmUser> userList = new ArrayList<BpmUser>();
		if (variables == null) {
			variables = new HashMap<String, Object>();
		}
		//entry代表每条数据
		for (Iterator it = postList.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			variables.put(entry.getKey().toString(), entry.getValue());
		}
		submit(taskId, userId, transitionKey, comment, approvalResult, userList, variables);
	}

	/**
	 * 任务提交,提交人userId
	 * 跳转迁移线为空，按照正常逻辑流程走
	 */
	private void submit(BpmTaskOpinion bpmTaskOpinion,String activityId, String userId, Map<String, Object> variables) {
		if (variables == null) {
			variables = new HashMap<String, Object>();
		}
		// activityKey is reset to a fresh empty map on every normal completion, as start also
		// does, so no earlier value of that variable is carried into this completion.
		variables.put("activityKey", new HashMap<String,List<String>>());
		// Must run before the open-task query below, because the tasks to auto-complete are the
		// ones this completion creates for the same user.
		ActivityServiceFactory.getTaskService().complete(bpmTaskOpinion.getTaskId(), variables);
		BPMLogUtil.log("4056", "submit", userId + " 用户在 " + DateUtils.curDateTimeStr14() + " 提交了任务ID为 " + bpmTaskOpinion.getTaskId() + " 的任务");
		//审批完成，自动审批相邻多任务
		List<BpmTaskOpinion> openTasks = getBpmTaskOpinionsByParameter(bpmTaskOpinion.getProcessInstanceId(), userId,"open");
		BpmTaskOpinionManager taskOpinionManager=BpmServiceFactory.getBpmTaskOpinionManager();
		for (BpmTaskOpinion task : openTasks) {
			boolean autoAuditForAdjoinActEnable = taskOpinionManager.isAutoAuditForAdjoinActEnable("autoAuditForAdjoinActEnable",task.getProcessDefId(),task.getTaskDefKey());
			if(autoAuditForAdjoinActEnable) {
				automaticSubmit(task.getTaskId(),userId,variables);
			}
		}
	}

	/**
	 * 任务自动提交方法
	 */
	private void automaticSubmit(String taskId, String userId, Map<String, Object> variables) {
		// The shared variables map is modified here, so after the first auto-completion its
		// comment stays "同意" for every later task in the loop and in the caller's map.
		variables.put("comment", "同意");
		ActivityServiceFactory.getTaskService().complete(taskId, variables);
		BPMLogUtil.log("4056", "submit", userId + " 用户在 " + DateUtils.curDateTimeStr14() + " 自动审批了任务ID为 " + taskId + " 的任务");
	}

	/**
	 * 完成当前任务并跳转至指定节点
	 */
	@SuppressWarnings("unchecked")
	public void transTo(BpmTaskOpinion bpmTaskOpinion, String userId, String activityKey, String transitionKey, String optType, String comment,List<String> activityList, Map<String, Object> variables) {
		// Sequence: complete the current task, close every opinion record at that node, then run
		// JumpCmd from the current node to activityKey. activityList, empty when null, is handed
		// to JumpCmd unchanged; returns fills it with still-active nodes downstream of the target.
		if (activityList == null) {
			activityList = new ArrayList<String>();
		}
		if (variables == null) {
			variables = new HashMap<String, Object>();
		}
		//先把当前的任务状态变成完成
		completeTask(bpmTaskOpinion.getTaskId(), comment,variables, userId);
		//将当前节点的任务意见批量置为完成
		BpmServiceFactory.getBpmTaskOpinionManager().batchUpdateCompleted(bpmTaskOpinion.getActInstanceId(), bpmTaskOpinion.getTaskDefKey());

		ProcessEngine processEngine = ActivityServiceFactory.getProcessEngine();
		// Unlike findActivity, the lookup uses the engine definition id stored on the opinion, so
		// no mapping through BpmProcessDef is needed.
		ProcessDefinitionEntity definition = (ProcessDefinitionEntity) processEngine.getRepositoryService().getProcessDefinition(bpmTaskOpinion.getActProcessDefId());
		ActivityImpl targetActivity = definition.findActivity(activityKey);
		ActivityImpl currentActivity = definition.findActivity(bpmTaskOpinion.getTaskDefKey());
		// optType is "submit", "return" or "jump" depending on the caller; transitionKey is null
		// for return and jump.
		getCommandExecutor().execute(new JumpCmd(currentActivity, targetActivity, transitionKey, optType, (ProcessEngineImpl) processEngine, bpmTaskOpinion.getProcessInstanceId(), comment, activityList,userId));
	}

	@Override
	public void endProcessByTaskId(String taskId, String userId, String comment, Map<String, Object> variables) {
		BpmTaskOpinion bpmTaskOpinion = BpmServiceFactory.getBpmTaskOpinionManager().getBpmTaskOpinionByTaskId(taskId);
		// Only an open host task may end its process; collaborator records and finished tasks are
		// rejected.
		if (bpmTaskOpinion == null || !"open".equals(bpmTaskOpinion.getState()) || !"host".equals(bpmTaskOpinion.getTaskType())) {
			throw new BpmException("任务状态必须是活动且任务类型是主办!");
		}
		// The task's node key is passed to EndProcessInstanceCmd, whereas endProcess passes null
		// because it starts from an instance rather than a task.
		getCommandExecutor().execute(new EndProcessInstanceCmd(bpmTaskOpinion.getProcessInstanceId(), bpmTaskOpinion.getTaskDefKey(), userId, (ProcessEngineImpl) ActivityServiceFactory.getProcessEngine()));
		BPMLogUtil.log("4057", "endProcessByTaskId", userId + " 用户在 " + DateUtils.curDateTimeStr14() + " 结束了流程实例ID为 " + bpmTaskOpinion.getProcessInstanceId() + " 的流程");
	}

	@Override
	public void endProcess(String processInstanceId, String userId, String comment) {
		// A null result means the instance is not in the runtime records, so ended or unknown
		// instances are refused before any engine command runs.
		BpmProcessInstance bpi = BpmServiceFactory.getBpmProcessInstanceManager().getProcessInstanceFromRuntime(processInstanceId);
		if (bpi == null) {
			throw new BpmException("终止的流程实例状态必须是活动或者挂起!");
		}
		getCommandExecutor().execute(new EndProcessInstanceCmd(processInstanceId, null, userId, (ProcessEngineImpl) ActivityServiceFactory.getProcessEngine()));
		BPMLogUtil.log("4057", "endProcess", userId + " 用户在 " + DateUtils.curDateTimeStr14() + " 结束了流程实例ID为 " + processInstanceId + " 的流程");
	}

	@Override
	public String addTask(String taskId, String userId, String comment, boolean isCollaboratorTask, String operator) {
		// The command result is cast to String as the new task id; operator is used only for the
		// log text.
		String newTaskId = (String) getCommandExecutor().execute(new AddTaskCmd(taskId, userId, comment));
		BPMLogUtil.log("4058", "addTask", operator + " 用户在 " + DateUtils.curDateTimeStr14() + " 给 " + userId + " 用户增加了任务ID为 " + newTaskId + " 的任务");
		return newTaskId;
	}
	@Override
	public String circulateTask(String taskId, String userId, String operator, String comment) {
		// Same pattern as addTask with CirculateTaskCmd; the returned id is the new circulated
		// task's id.
		String newTaskId = (String) getCommandExecutor().execute(new CirculateTaskCmd(taskId, userId, comment));
		BPMLogUtil.log("4059", "circulateTask", operator + " 用户在 " + DateUtils.curDateTimeStr14() + " 给 " + userId + " 用户传阅了任务ID为 " + newTaskId + " 的任务");
		return newTaskId;
	}

	@Override
	public void reassignTask(String consigneeId, String taskId, String userId, String comment) {
		// The engine assignee is changed first and the opinion record second; consigneeId is
		// stored as the party handing over and is the actor named in the log.
		ActivityServiceFactory.getTaskService().setAssignee(taskId, userId);
		BpmServiceFactory.getBpmTaskOpinionManager().reassignTask(consigneeId, taskId, userId, comment);
		BPMLogUtil.log("4060", "reassignTask", consigneeId + " 用户在 " + DateUtils.curDateTimeStr14() + " 给 " + userId + " 用户转派了任务ID为 " + taskId + " 的任务");
	}

	@Override
	public void reassignTasks(String userId, String assignee, String comment,String processInstanceId) {
		List<BpmTaskOpinion> list =new ArrayList<BpmTaskOpinion>();
		// The blank case passes an empty string, not null, as the instance filter of the open-task
		// query.
		if(org.apache.commons.lang3.StringUtils.isBlank(processInstanceId)){
			//获取该负责人的当前活动任务
			list = getBpmTaskOpinionsByParameter("", userId, "open");
		}else{
			//获取该负责人的流程实例下的当前活动任务
			list = getBpmTaskOpinionsByParameter(processInstanceId, userId, "open");
		}
		for (BpmTaskOpinion task : list) {
			// Each open task is reassigned one by one with userId as the handing-over party and
			// assignee as the new holder.
			reassignTask(userId, task.getTaskId(), assignee, comment);
		}
	}

	@Override
	public void reassignTaskWithoutSession(String taskId, String userId, String comment, String owner) {
		// Same steps as reassignTask, but the manager receives owner explicitly instead of any
		// value from the current user session.
		ActivityServiceFactory.getTaskService().setAssignee(taskId, userId);
		BpmServiceFactory.getBpmTaskOpinionManager().reassignTaskWithoutSession(taskId, userId, comment, owner);
		BPMLogUtil.log("4061", "reassignTaskWithoutSession", owner + " 用户在 " + DateUtils.curDateTimeStr14() + " 给 " + userId + " 用户转派了任务ID为 " + taskId + " 的任务");
	}

	@Override
	public void deleteTask(String taskId,String userId,String comment) {
		BpmTaskOpinionManager taskOpinionManager=BpmServiceFactory.getBpmTaskOpinionManager();
		BpmTaskOpinion opinion=taskOpinionManager.getBpmTaskOpinionByTaskId(taskId);
		//如果是协作人任务执行数据库操作
		if("collaborator".equals(opinion.getTaskType())){
			taskOpinionManager.deleteTaskOpinionByTaskId(taskId);
		}
		//否则通过引擎命令删除任务
		else{
			// Host and other engine-backed tasks go through DeleteTaskCmd so the engine's task is
			// removed along with its data.
			getCommandExecutor().execute(new DeleteTaskCmd(taskId,comment,true,null));
		}
		BPMLogUtil.log("4062", "deleteTask", userId + " 用户在 " + DateUtils.curDateTimeStr14() + " 删除了任务ID为 " + taskId + " 的任务");
	}

	@Override
	@SuppressWarnings("unchecked")
	public void closeTask(String taskId, String comment, Map<String, Object> variables,String operator) {
		BpmTaskOpinionManager taskOpinionManager=BpmServiceFactory.getBpmTaskOpinionManager();
		BpmTaskOpinion opinion=taskOpinionManager.getBpmTaskOpinionByTaskId(taskId);
		// Only host tasks are closed in the engine; every task type then has its opinion record
		// set to "closed" with the current end time.
		if("host".equals(opinion.getTaskType())){
			getCommandExecutor().execute(new CloseTaskCmd(taskId, comment, variables));
		}
		Map<String,Object> param=new HashMap<String,Object>();
		param.put("taskId", taskId);
		param.put("state", "closed");
		param.put("endTime", DateUtils.curDateTimeStr14());
		taskOpinionManager.updateTaskStatus(param);
		BPMLogUtil.log("4063", "closeTask", operator + " 用户在 " + DateUtils.curDateTimeStr14() + " 关闭了任务ID为 " + taskId + " 的任务");
	}

	@SuppressWarnings("unchecked")
	public void completeTask(String taskId, String comment, Map<String, Object> variables,String operator) {

		// Completes without following outgoing flows through CompleteTaskCmd; transTo uses this
		// before issuing its jump.
		getCommandExecutor().execute(new CompleteTaskCmd(taskId,comment,variables));
		BPMLogUtil.log("4063", "closeTask", operator + " 用户在 " + DateUtils.curDateTimeStr14() + " 关闭了任务ID为 " + taskId + " 的任务");
	}

	@Override
	public void undoTask(String historyTaskId,String operator) {
		try {
			// Any exception from UndoTaskCmd is replaced by a BpmException with a fixed message
			// and the original cause is not kept; canUndoTask describes the conditions under which
			// undo is expected to succeed.
			getCommandExecutor().execute(new UndoTaskCmd(historyTaskId));
			BPMLogUtil.log("4064", "undoTask", operator + " 用户在 " + DateUtils.curDateTimeStr14() + " 回收了任务ID为 " + historyTaskId + " 的任务");
		} catch (Exception e) {
			throw new BpmException("请检查下一节点的任务状态是否为活动状态!");
		}
	}
	
	public boolean isEndProcess(String processInstanceId) {
		// A finished instance has an end time in history; an unknown id gives a null query result
		// and therefore false.
		HistoricProcessInstance his = ActivityServiceFactory.getHistoryService().createHistoricProcessInstanceQuery().processInstanceId(processInstanceId).singleResult();
		//如果流程结束 返回true
		if(his != null && his.getEndTime() != null){
			return true;
		}
		return false;
	}

	@Override
	public ActivityImpl findActivity(String processDefinitionId, String activityId) {
		// Two-step lookup: this system's definition id gives a BpmProcessDef whose actProcDefId
		// names the deployed engine definition; an unknown id makes pd null and the next line
		// throw.
		BpmProcessDef pd = BpmServiceFactory.getBpmProcessDefManager().getProcessDef(processDefinitionId);
		ProcessDefinitionEntity processDefinition = getProcessDefinitionEntity(pd.getActProcDefId());
		ActivityImpl activityImpl = processDefinition.findActivity(activityId);
		return activityImpl;
	}

	private ActivityImpl findCurrentActivity(BpmTaskOpinion bpmTaskOpinion) {
		String activityId=bpmTaskOpinion.getTaskDefKey();
		// Resolves the BpmProcessDef from the engine definition id on the opinion and then uses
		// its actProcDefId to load the deployed graph.
		BpmProcessDef bpd =BpmServiceFactory.getBpmProcessDefManager().getProcessDefByActReProcDefId(bpmTaskOpinion.getActProcessDefId());
		ProcessDefinitionEntity processDefinition = getProcessDefinitionEntity(bpd.getActProcDefId());
		if (StringUtil.isEmpty(activityId)) {
			activityId = bpmTaskOpinion.getTaskDefKey();
		}
		ActivityImpl activityImpl = processDefinition.findActivity(activityId);
		return activityImpl;
	}

	private ActivityImpl findEndActivity(BpmTaskOpinion bpmTaskOpinion) {
		// Returns the first activity, in definition order, whose type property is "endEvent"; with
		// several end events only the first counts. If none is typed that way, the activity with
		// id "End" is used, which may be null.
		ProcessDefinitionEntity ent = getProcessDefinitionEntity(bpmTaskOpinion.getActProcessDefId());
		List<ActivityImpl> actList =  ent.getActivities();
		for(int i=0;i<actList.size();i++){
			ActivityImpl act = actList.get(i);
			if("endEvent".equals(act.getProperty("type"))){
				return act;
			}
		}
		ActivityImpl activityImpl = ent.findActivity("End");
		return activityImpl;
	}

	@Override
	public String getLastActivityByInstanceId(String processInstanceId) {
		//获取倒数第二个活动节点id
		String activityKey = null;
		// Returns the second-to-last history entry by start time. Example: entries start, A, B
		// give size 3 and index 1, so A. Every recorded activity counts, not only user tasks, and
		// fewer than two entries makes get throw IndexOutOfBoundsException.
		BpmProcessInstance pi=BpmServiceFactory.getBpmProcessInstanceManager().getProcessInstance(processInstanceId);
		String actInstanceId=pi.getActInstanceId();
		List<HistoricActivityInstance> hais = ActivityServiceFactory.getHistoryService().createHistoricActivityInstanceQuery().processInstanceId(actInstanceId).orderByHistoricActivityInstanceStartTime().asc().list();
		activityKey = hais.get(hais.size()- 2).getActivityId();
		return activityKey;
	}

	@Override
	public HistoricActivityInstance getLastHisActivityByInstanceId(String processInstanceId) {
		//获取上一个历史活动节点
		BpmProcessInstance pi=BpmServiceFactory.getBpmProcessInstanceManager().getProcessInstance(processInstanceId);
		String actInstanceId=pi.getActInstanceId();	
		List<HistoricActivityInstance> hais = ActivityServiceFactory.getHistoryService().createHistoricActivityInstanceQuery().processInstanceId(actInstanceId).orderByHistoricActivityInstanceStartTime().asc().list();
		// Same ordering and index as getLastActivityByInstanceId, returning the whole history
		// record instead of its activity id.
		return hais.get(hais.size()- 2);
	}

	@Override
	public BpmProcessDefNode getLastActivityByTaskId(String taskId) {
		BpmTaskOpinion opinion=BpmServiceFactory.getBpmTaskOpinionManager().getBpmTaskOpinionByTaskId(taskId);
		// The previous node is resolved by the definition manager from the definition graph, not
		// from this instance's history.
		return BpmServiceFactory.getBpmProcessDefManager().getLastNode(opinion.getProcessDefId(), opinion.getTaskDefKey());
	}

	@Override
	public List<TransitionImpl> getSubsequentTransitions(String taskId) {
		// The opinion comes from runtime and history tables, so outgoing lines can be listed for
		// finished tasks too.
		BpmTaskOpinion bpmTaskOpinion = BpmServiceFactory.getBpmTaskOpinionManager().getTaskOpinionByTaskIdFromRunAndHis(taskId);
		ActivityImpl curAct = findCurrentActivity(bpmTaskOpinion);
		List<TransitionImpl> transitionList = new ArrayList<TransitionImpl>();
		List<PvmTransition> pvmTransitionList = curAct.getOutgoingTransitions();
		// Only direct outgoing lines are returned, each cast to TransitionImpl; lines behind a
		// gateway are not followed.
		for (PvmTransition pvmTransition : pvmTransitionList) {
			transitionList.add((TransitionImpl) pvmTransition);
		}
		return transitionList;
	}

	/**
	 * 获取流程图-start节点出线
	 */
	@Override
	public List<TransitionImpl> getSubsequentTransitionsOfProcessStartActivity(String processDefinitionKey) {
		// Uses the most recent deployed version of the key, so instances started on older versions
		// may have a different graph.
		BpmProcessDef bpd=BpmServiceFactory.getBpmProcessDefManager().getMostRecentProcess(processDefinitionKey);
		ProcessDefinitionEntity pd =  getProcessDefinitionEntity(bpd.getActProcDefId());

		ActivityImpl start = null;
		List<ActivityImpl> acts = pd.getActivities();
		// The first activity whose type property is "startEvent" is taken; null is returned when
		// the definition has none.
		for(ActivityImpl act:acts){
			if("startEvent".equals(act.getProperty("type"))){
				start = act;
				break;
			}
		}
		if(start!=null){
			List<TransitionImpl> transitionList = new ArrayList<TransitionImpl>();
			List<PvmTransition> pvmTransitionList = start.getOutgoingTransitions();
			for(PvmTransition pvmTransition:pvmTransitionList){
				transitionList.add((TransitionImpl)pvmTransition);
			}
			return transitionList;
		}else{
			return null;
		}

	}

	/**
	 * 获取流程图-start节点出线
	 */
	@Override
	public List<BpmProcessDefLine> getSubsequentBpmTransitionsOfProcessStartActivity(String processDefinitionKey) {
		BpmProcessDefManager pdManager =BpmServiceFactory.getBpmProcessDefManager();
		BpmProcessDef bpd=pdManager.getMostRecentProcess(processDefinitionKey);
		ProcessDefinitionEntity pd =  getProcessDefinitionEntity(bpd.getActProcDefId());

		ActivityImpl start = null;
		List<ActivityImpl> acts = pd.getActivities();
		for(ActivityImpl act:acts){
			if("startEvent".equals(act.getProperty("type"))){
				start = act;
				break;
			}
		}
		// Same start-event search as getSubsequentTransitionsOfProcessStartActivity, but the
		// result is converted to BpmProcessDefLine records.
		if(start==null)return null;
		List<BpmProcessDefLine> trlist=new ArrayList<BpmProcessDefLine>();
		List<PvmTransition> pvmTransitionList = start.getOutgoingTransitions();
		//返回线条id
		String id="";
		for(PvmTransition tr:pvmTransitionList){
			id=tr.getId();
			// Each engine transition id is looked up as a line of this system's definition,
			// matched by processDefId and line id.
			trlist.add(pdManager.getTransition(bpd.getProcessDefId(), id));
		}
		return trlist;
	}
	
	
	/**
	 * 获取后续迁移线
	 */
	@Override
	public List<BpmProcessDefLine> getSubsequentBpmTransitions(String taskId) {
		BpmProcessDefManager pdManager =BpmServiceFactory.getBpmProcessDefManager();
		// The engine lines come from getSubsequentTransitions; each is then matched to a
		// BpmProcessDefLine of the task's process definition by line id.
		List<TransitionImpl> impllist=getSubsequentTransitions(taskId);
		List<BpmProcessDefLine> trlist=new ArrayList<BpmProcessDefLine>();
		 BpmTaskOpinion opinion=BpmServiceFactory.getBpmTaskOpinionManager().getBpmTaskOpinionByTaskId(taskId);
		 BpmProcessDef processDef=pdManager.getProcessDef(opinion.getProcessDefId());
		//返回线条id
		String id="";
		for(TransitionImpl tr:impllist){
			id=tr.getId();
			trlist.add(pdManager.getTransition(processDef.getProcessDefId(), id));
		}
		return trlist;
	}

	@Override
	public ProcessDefinitionEntity getProcessDefinitionEntity(String processDefinitionId) {
		// getDeployedProcessDefinition returns the parsed definition with its activities and
		// transitions, which findActivity and getActivities navigate.
		return (ProcessDefinitionEntity)((RepositoryServiceImpl)ActivityServiceFactory.getRepositoryService()).getDeployedProcessDefinition(processDefinitionId);
	}

	/**
	 * 根据流程编码启动流程
	 */
	@Override
	public String startProcess(String processDefinitionKey, String starterId, String businessKey, String formKey, String subject, String transitionKey, String comment, List<BpmUser> nextActivityUserList, Map<String, Object> variables) {
		// Starts on the most recent version of the key and passes both its engine id and this
		// system's id on to start.
		BpmProcessDef pd = BpmServiceFactory.getBpmProcessDefManager().getMostRecentProcess(processDefinitionKey);
		return start(pd.getActProcDefId(), pd.getProcessDefId(), starterId, businessKey, formKey, subject, transitionKey, comment, nextActivityUserList, variables);
	}

	/**
	 * 根据流程定义ID启动流程
	 */
	@Override
	public String startProcessById(String processDefinitionId, String starterId, String businessKey, String formKey, String subject, String transitionKey, String comment, List<BpmUser> nextActivityUserList, Map<String, Object> variables) {
		// processDefinitionId is this system's id; the engine id is read from its BpmProcessDef.
		BpmProcessDef pd = BpmServiceFactory.getBpmProcessDefManager().getProcessDef(processDefinitionId);
		return start(pd.getActProcDefId(), processDefinitionId, starterId, businessKey, formKey, subject, transitionKey, comment, nextActivityUserList, variables);
	}

	@SuppressWarnings("unchecked")
	public String start(String actProcessDefId, String processDefinitionId, String starterId, String businessKey, String formKey, String subject, String transitionKey, String comment, List<BpmUser> nextActivityUserList, Map<String, Object> variables) {
		// Sets subject, form, businessKey, appointedUsers and an empty activityKey map as start
		// variables, overwriting caller entries with the same names.
		if (variables == null) {
			variables = new HashMap<String, Object>();
		}
		variables.put("subject", subject);
		variables.put("form", formKey);
		variables.put("businessKey", businessKey);
		variables.put("appointedUsers", nextActivityUserList);
		variables.put("activityKey", new HashMap<String,List<String>>());
		//将流程扩展参数和传入变量合并
		Map<String, Object> eps = BpmServiceFactory.getBpmProcessDefManager().getProcessExtraParameters(processDefinitionId);
		// Extra parameters come first and the start variables override them on collisions.
		// Example: extras {priority:1, subject:"x"} and subject "Order 7" give {priority:1,
		// subject:"Order 7", ...}; without extras the caller's own map is passed to the engine.
		if (eps != null) {
			eps.putAll(variables);
		} else {
			eps = variables;
		}
		// The engine definition id is used to start; the returned id is the one reported by the
		// ProcessInstance from the manager.
		ProcessInstance pi = BpmServiceFactory.getProcessInstanceManager().startProcessInstanceById(actProcessDefId, businessKey, starterId, eps);
		BPMLogUtil.log("4065", "startProcessById", starterId + " 用户在 " + DateUtils.curDateTimeStr14() + " 启动了流程实例ID为 " + pi.getProcessInstanceId() + " 的流程");
		return pi.getProcessInstanceId();
	}
	

	/**
	 * 任务回退
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void returns(String taskId, String activityKey, String userId, String comment, String approvalResult,List<User> userList, Map<String, Object> variables) {
		BpmTaskOpinion bpmTaskOpinion = BpmServiceFactory.getBpmTaskOpinionManager().getBpmTaskOpinionByTaskId(taskId);
		// Only an open host task can be returned; null, non-open and collaborator records go to
		// the final else.
		if (bpmTaskOpinion != null&& ("open".equals(bpmTaskOpinion.getState()) && "host".equals(bpmTaskOpinion.getTaskType()))) {
			BpmProcessInstance bpmProcessInstance=BpmServiceFactory.getBpmProcessInstanceManager().getProcessInstanceFromRuntime(bpmTaskOpinion.getProcessInstanceId());
			//判断回退是否需要传入目标节点（若未传入目标节点参考参数配置）
			if(StringUtil.isEmpty(activityKey)){
				ReturnsSetting rs = BpmServiceFactory.getBpmProcessDefManager().getReturnsActivities(bpmProcessInstance.getProcessDefId(),bpmTaskOpinion.getTaskDefKey());
				if("false".equals(rs.getEnabled())){
					throw new BpmException("当前节点禁止回退!");
				}else if("Last".equals(rs.getType())){
					HistoricTaskInstance currTask = ActivityServiceFactory.getHistoryService().createHistoricTaskInstanceQuery().taskId(taskId).singleResult();
					// Queried with this system's instance id and the current task's definition key
					// read from task history.
					List<EWPI02> ewpi02s=BpmServiceFactory.getBpmTaskManager().queryPath(bpmProcessInstance.getProcessInstanceId(), currTask.getTaskDefinitionKey());
					if (CollectionUtils.isNotEmpty(ewpi02s)) {
						activityKey=ewpi02s.get(0).getStartNodeKey();
					}else{
						throw new BpmException("查找回退目标节点出错!");
					}
				}else if("Appointed".equals(rs.getType())){
					activityKey = ((ReturnsActivity) rs.getReturnsActivities().get(0)).getActivityName();
				}else{
					throw new BpmException("回退目标节点ID为空！");
				}
			}
			//判断是否可以回退到指定节点
			if(!canReturns(bpmTaskOpinion,activityKey)){
				throw new BpmException("该节点不能回退！");
			}

			if (variables == null) {
				variables = new HashMap<String, Object>();
			}
			variables.put("comment", comment);
			variables.put("completerId", userId);
			// cancelTask passes "cancel" here: operationType becomes "cancel" and approvalResult
			// is stored blank; any other value is recorded as a "return".
			if("cancel".equals(approvalResult)){
				variables.put("operationType", "cancel");
				approvalResult = "";
			}else{
				variables.put("operationType", "return");
			}
			variables.put("approvalResult", approvalResult);
			// Without explicit users, the appointed users become the distinct owners of completed
			// tasks at the target node, so the return goes back to whoever handled it before.
			if(userList!=null&&userList.size()>0){
				variables.put("appointedUsers", userList);
			}else{
				userList=getTaskUsers(taskId,activityKey);
				variables.put("appointedUsers", userList);
			}
			//获取即将激活的节点
			List<String> activityList = getOutgoingNodekey(activityKey,bpmTaskOpinion.getTaskDefKey(),bpmTaskOpinion.getActProcessDefId(),bpmTaskOpinion.getActInstanceId());
			// transitionKey is null because a return does not follow a defined line.
			transTo(bpmTaskOpinion, userId, activityKey, null, "return", comment, activityList, variables);
			BPMLogUtil.log("4066", "returns", userId + " 用户在 " + DateUtils.curDateTimeStr14() + " 回退了任务ID为 " + taskId + " 的任务");
		} else {
			throw new BpmException("任务状态必须是活动且任务类型是主办!");
		}
	}


	/**
	 * 获取目标节点之后仍处于活动状态的节点
	 */
	public List<String> getOutgoingNodekey(String desNodeKey,String currentNodeKey,String actProcessDefId,String actProcessInstanceId) {
		// Active nodes are history activity instances without an end time. Example: target A,
		// current C, active {C, D}, with B, C and D downstream of A: C is dropped and the result
		// is [D].
		List<String> activeList = new ArrayList<String>();
		List<HistoricActivityInstance> finishedActivityInstances = BpmServiceFactory.getProcessInstanceManager().getAcitivityInstancesByActProcessInstanceId(actProcessInstanceId);
		for (HistoricActivityInstance	finishedActivityInstance : finishedActivityInstances) {
			if(finishedActivityInstance.getEndTime()==null){
				activeList.add(finishedActivityInstance.getActivityId());
			}
		}
		List<String> list = new ArrayList<String>();
		Map<String,ActivityImpl> incomingNodekeys = getOutgoingNodekeys(desNodeKey,actProcessDefId);
		// The current node is removed because transTo completes it before jumping.
		incomingNodekeys.remove(currentNodeKey);
		for(String activityKey:activeList){
			// The result keeps the order of the active list and drops duplicates when several
			// executions sit on the same node.
			if(incomingNodekeys.containsKey(activityKey)&&!list.contains(activityKey)){
				list.add(activityKey);
			}
		}
		return list;
	}

	/**
	 * 获取当前节点之前所连接的所有节点
	 */
	public Map<String,ActivityImpl> getIncomingNodekeys(String currentNodeKey,String actProcessDefId) {
		// Finds every node from which currentNodeKey can be reached by following lines backwards,
		// at any depth.
		Map<String,ActivityImpl> incomingNodekeys = new HashMap<String,ActivityImpl>();
		ProcessDefinitionEntity processDefinition = (ProcessDefinitionEntity) ((RepositoryServiceImpl) ActivityServiceFactory.getRepositoryService()).getDeployedProcessDefinition(actProcessDefId);
		ActivityImpl activityImpl = processDefinition.findActivity(currentNodeKey);
		incomingNodekeys = getIncomingNodekey(activityImpl,incomingNodekeys);
		// Removed because in a loop the node reaches itself. Example: A→B→C→B: predecessors of B
		// are A and C, then B via C, so B is removed, leaving {A, C}.
		incomingNodekeys.remove(currentNodeKey);
		return incomingNodekeys;
	}

	/**
	 * 获取当前活动之前所连的所有节点（递归获取）
	 */
	public  Map<String,ActivityImpl> getIncomingNodekey(ActivityImpl activityImpl,Map<String,ActivityImpl> incomingNodekeys){
		// Depth-first walk over incoming lines; the map doubles as the visited set, so each node
		// is expanded once and cycles end. Keys are activity ids; the same map instance is filled
		// and returned.
		List<PvmTransition> pvmTransitions = activityImpl.getIncomingTransitions();
		for(PvmTransition pvmTransition:pvmTransitions){
			ActivityImpl pvmActivityImpl = (ActivityImpl)pvmTransition.getSource();
			if(!incomingNodekeys.containsKey(pvmActivityImpl.getId())){
				incomingNodekeys.put(pvmActivityImpl.getId(), pvmActivityImpl);
				getIncomingNodekey(pvmActivityImpl,incomingNodekeys);
			}
		}
		return incomingNodekeys;
	}

	/**
	 * 获取当前节点之后所连接的所有节点
	 */
	public Map<String,ActivityImpl> getOutgoingNodekeys(String currentNodeKey,String actProcessDefId) {
		// Forward counterpart of getIncomingNodekeys: every node reachable from currentNodeKey,
		// with the start node removed when a loop leads back to it.
		Map<String,ActivityImpl> incomingNodekeys = new HashMap<String,ActivityImpl>();
		ProcessDefinitionEntity processDefinition = (ProcessDefinitionEntity) ((RepositoryServiceImpl) ActivityServiceFactory.getRepositoryService()).getDeployedProcessDefinition(actProcessDefId);
		ActivityImpl activityImpl = processDefinition.findActivity(currentNodeKey);
		incomingNodekeys = getOutgoingNodekey(activityImpl,incomingNodekeys);
		incomingNodekeys.remove(currentNodeKey);
		return incomingNodekeys;
	}

	/**
	 * 获取当前活动之后所连的所有节点（递归获取）
	 */
	public  Map<String,ActivityImpl> getOutgoingNodekey(ActivityImpl activityImpl,Map<String,ActivityImpl> incomingNodekeys){
		// Same visited-map walk as getIncomingNodekey, but along outgoing lines to each
		// destination.
		List<PvmTransition> pvmTransitions = activityImpl.getOutgoingTransitions();
		for(PvmTransition pvmTransition:pvmTransitions){
			ActivityImpl pvmActivityImpl = (ActivityImpl)pvmTransition.getDestination();
			if(!incomingNodekeys.containsKey(pvmActivityImpl.getId())){
				incomingNodekeys.put(pvmActivityImpl.getId(), pvmActivityImpl);
				getOutgoingNodekey(pvmActivityImpl,incomingNodekeys);
			}
		}
		return incomingNodekeys;
	}
	
	@Override
	public void cancelTask(String taskId,String operator){
		BpmTaskOpinionManager taskOpinionManager=BpmServiceFactory.getBpmTaskOpinionManager();
		BpmTaskOpinion bpmTaskOpinion=taskOpinionManager.getTaskOpinionByTaskIdFromRunAndHis(taskId);
		// Only a completed host task can be withdrawn.
		if(!"completed".equals(bpmTaskOpinion.getState())||!"host".equals(bpmTaskOpinion.getTaskType())){
			throw new BpmException("任务类型必须是主办且任务状态为已完成!");
		}
		Map map=new HashMap();
		map.put("processInstanceId",bpmTaskOpinion.getProcessInstanceId());
		map.put("nodeId", bpmTaskOpinion.getTaskDefKey());
		map.put("state", "open");
		// Open opinions at the same node in the same instance mean the node is still in progress,
		// for example when it holds several tasks.
		List<BpmTaskOpinion> bpmTaskOpinions = taskOpinionManager.getBpmTaskOpinionsByParameter(map);
		if(bpmTaskOpinions.size() > 0){
			// In that case the withdrawing assignee just gets a new task added beside the first
			// open one, carrying their earlier opinion as the comment.
			addTask(bpmTaskOpinions.get(0).getTaskId(), bpmTaskOpinion.getAssigneeId(), bpmTaskOpinion.getOpinion(), true, operator);
		}else{
			//根据任务id获取节点
			BpmProcessDefNode bean = (BpmProcessDefNode) BpmServiceFactory.getBpmProcessInstanceManager().getProcessNoderByTaskId(taskId).get(0);
			map.clear();
			//根据任务得到环节参数
			map = getMap(map, taskId);
			//根据节点 去得到下一节点
			List<Map<String,Object>> list = getNextProcessDefList(bean,map,false);
		//返回节点key的集合
			List<String> listTask = new ArrayList<String>();
			for (Map<String, Object> maps : list) {
				//放下一节点
				listTask.add(maps.get("nodeKey").toString());
			}
			if(listTask.size() > 0){
				map.clear();
				//流程实例id
				map.put("processInstanceId",bpmTaskOpinion.getProcessInstanceId());
				//存放下一节点id的集合
				map.put("listTask", listTask);
				map.put("state", "open");
				
				BpmTaskManager btManager = BpmServiceFactory.getBpmTaskManager();
				// listTask holds node keys; the first open key returned becomes the node whose
				// task is sent back.
				List<String> listNext =btManager.getTasksByProcessIns(map);
				//获取下一节点 在未完成的数据里找
				if(listNext.size()==0){throw new BpmException("当前节点的下一步节点已经完成,不能被撤销！");}
				String taskDefKey=listNext.get(0);
				// The same map is queried again for completed tasks at those nodes, with the
				// original task's recReviseTime added; any hit blocks the withdrawal.
				map.put("state", "completed");
				//时间
				map.put("recReviseTime", bpmTaskOpinion.getRecReviseTime());
				listNext =btManager.getTasksByProcessIns(map);
			//下一节点 在已完成的数据里找
				if(listNext.size()>0){throw new BpmException("当前节点的下一步节点已经存在被完成的任务,不能被撤销！");}
				map.clear();
				map.put("processInstanceId",bpmTaskOpinion.getProcessInstanceId());
				map.put("nodeId", taskDefKey);
				map.put("state", "open");
				List<BpmTaskOpinion> bpmTaskList = taskOpinionManager.getBpmTaskOpinionsByParameter(map);
				if(bpmTaskList.size() > 0){
					// Withdrawal is carried out as a return from the next node's first open task
					// back to this node, with approvalResult "cancel" so returns records
					// operationType "cancel"; returns still requires that task to be open and of
					// host type.
					returns(bpmTaskList.get(0).getTaskId(), bpmTaskOpinion.getTaskDefKey(), bpmTaskOpinion.getAssigneeId(),bpmTaskOpinion.getOpinion(),"cancel",null,null);
				}
			}
		}
		// Logged even when no open task was found at the next node and nothing was returned.
		BPMLogUtil.log("4067", "cancelTask", operator + " 用户在 " + DateUtils.curDateTimeStr14() + " 撤销了任务ID为 " + taskId + " 的任务");
	}

	public List<User> getTaskUsers(String taskId,String activityKey) {
		BpmTaskOpinionManager taskOpinionManager=BpmServiceFactory.getBpmTaskOpinionManager();
		BpmTaskOpinion bpmTaskOpinion=taskOpinionManager.getBpmTaskOpinionByTaskId(taskId);
		// The query map is reused after the query as a set of seen owner ids, so each owner is
		// added once and the first record's department and role values are kept.
		Map map=new HashMap();
		map.put("processInstanceId",bpmTaskOpinion.getProcessInstanceId());
		map.put("nodeId", activityKey);
		map.put("state", "completed");
		List<BpmTaskOpinion> list=taskOpinionManager.getBpmTaskOpinionsByParameter(map);
		List<User> userList=new ArrayList<User>();
		AppContextService appContextService= BpmServiceFactory.getAppContextService();
		for(BpmTaskOpinion task:list){
			if(!map.containsKey(task.getOwnerId())){
				map.put(task.getOwnerId(), "");
				User user=new User();
				user.setUserId(task.getOwnerId());
				//拿到用户名
				user.setUserName(appContextService.getUserNameFromS_XS_12(task.getOwnerId()));
				user.setDeptEname(task.getDeptEname());
				user.setDeptCname(task.getDeptCname());
				user.setRoleEname(task.getRoleEname());
				user.setRoleCname(task.getRoleCname());
				userList.add(user);
			}
		}
		return userList;
	}

	/**
	 * 删除流程实例
	 */
	@Override
	public void deleteProcessInstance(String processInstanceId, String userId, String comment) {
		// Deletion is left entirely to the process instance manager; only the log is written here.
		BpmServiceFactory.getBpmProcessInstanceManager().deleteProcessInstance(processInstanceId, comment);
		BPMLogUtil.log("4068", "deleteProcessInstance", userId + " 用户在 " + DateUtils.curDateTimeStr14() + " 删除了流程实例ID为 " + processInstanceId + " 的流程实例");
	}

	@Override
	public List<HistoricVariableInstance> getVariables(String processInstanceId, int offset, int limit) {
		// Translates this system's instance id to the engine id, then pages through the engine's
		// historic variables in the engine's default order.
		BpmProcessInstance pi=BpmServiceFactory.getBpmProcessInstanceManager().getProcessInstance(processInstanceId);
		String actInstanceId=pi.getActInstanceId();
		List<HistoricVariableInstance> variables = ActivityServiceFactory.getHistoryService().createHistoricVariableInstanceQuery().processInstanceId(actInstanceId).listPage(offset, limit);
		return variables;
	}

	/**
	 * 获取流程实例变量
	 */
	@Override
	public List<HistoricVariableInstance> getVariables(String processInstanceId) {
		BpmProcessInstance pi=BpmServiceFactory.getBpmProcessInstanceManager().getProcessInstance(processInstanceId);
		String actInstanceId=pi.getActInstanceId();
		HistoryService historyService=ActivityServiceFactory.getHistoryService();
		//首先获取所有属性
		List<HistoricVariableInstance> variables = historyService.createHistoricVariableInstanceQuery().processInstanceId(actInstanceId).list();
		//获取所有节点
		List<HistoricActivityInstance> hais = historyService.createHistoricActivityInstanceQuery().processInstanceId(actInstanceId).orderByHistoricActivityInstanceStartTime().asc().list();

		List<HistoricVariableInstance> orderedVariables=new ArrayList<HistoricVariableInstance>();
		String executionId=null;
		//按节点顺序，根据执行实例整理变量
		for(HistoricActivityInstance hai:hais){
			executionId=hai.getExecutionId();
			for(HistoricVariableInstance hv:variables){
				// contains keeps a variable from being added twice when several activities share
				// one execution.
				if(((HistoricVariableInstanceEntity)hv).getExecutionId().equals(executionId)&& !orderedVariables.contains(hv)){
					orderedVariables.add(hv);
				}
			}
		}
		return orderedVariables;
	}

	@Override
	public void setVariable(String processInstanceId, String variableName, Object value) {
		// A null name is refused; a null value is passed to the engine as is.
		if(variableName==null){
			throw new BpmException("variableName is null");
		}	
		BpmProcessInstance pi = WorkflowManager.getProcessInstanceByProcessInstanceId(processInstanceId);
		// The instance's actInstanceId is passed as the execution id; in Activiti the process
		// instance id is also the id of its root execution.
		ActivityServiceFactory.getRuntimeService().setVariable(pi.getActInstanceId(), variableName, value);
	}

	@Override
	public void setVariables(String processInstanceId, Map<String, Object> variables) {
		// Only a null map is refused; an empty map is passed through to the engine.
		if(variables==null){
			throw new BpmException("variables is null");
		}	
		BpmProcessInstance pi=WorkflowManager.getProcessInstanceByProcessInstanceId(processInstanceId);
		ActivityServiceFactory.getRuntimeService().setVariables(pi.getActInstanceId(), variables);
	}

	@Override
	public BpmProcessInstance getProcessInstanceByTaskId(String taskId) {
		// Works for finished tasks as well, since the opinion comes from runtime and history
		// tables.
		BpmTaskOpinion opinion = BpmServiceFactory.getBpmTaskOpinionManager().getTaskOpinionByTaskIdFromRunAndHis(taskId);
		return BpmServiceFactory.getBpmProcessInstanceManager().getProcessInstance(opinion.getProcessInstanceId());
	}

	/**
	 * 根据流程定义编码及节点编码得到人工任务环节定义
	 */
	@Override
	public Manual getManualActivityDefinition(String processDefId, String activityId) {
		BpmProcessDefManager pdManager =BpmServiceFactory.getBpmProcessDefManager();
		BpmProcessDef bpd=pdManager.getProcessDef(processDefId);
		BpmProcessDefNode pdn=pdManager.getProcessDefNode(processDefId,activityId);
		// The node's XML is parsed into a ProcessNode; a manual node without its own form takes
		// the process definition's form.
		ProcessNode pn=BpmServiceFactory.getBpmnConverter().translateXmlToNode(pdn.getXmls());
		if(pn instanceof Manual){
			Manual manual = (Manual) pn;
			if(StringUtil.isEmpty(manual.getForm())){
				manual.setForm(bpd.getForm());
			}
			return manual;
		}else{
			// Any other node type, including service and subprocess nodes, is refused.
			throw new BpmException("节点编码:["+activityId+"]非人工活动节点！");
		}
	}

	@Override
	public List<BpmProcessDefNode> getManualActivityOfProcess(String processDefId) {
		List<BpmProcessDefNode> list = BpmServiceFactory.getBpmProcessDefManager().getManualActivityOfProcess(processDefId);
		return list;
	}

	@Override
	public List<BpmTaskOpinion> getBpmTaskOpinionsByParameter(String processInstanceId, String userId, String state) {
		// Null filter values are put into the map as they are; submit and reassignTasks call this
		// with state "open".
		HashMap params = new HashMap();
		params.put("processInstanceId", processInstanceId);
		params.put("assigneeId", userId);
		params.put("state",state);
		return BpmServiceFactory.getBpmTaskOpinionManager().getBpmTaskOpinionsByParameter(params);
	}

	@Override
	public BpmTaskOpinion getBpmTaskOpinionByTaskId(String taskId) {
		return BpmServiceFactory.getBpmTaskOpinionManager().getBpmTaskOpinionByTaskId(taskId);
	}

	@Override
	public com.renrirex.bpm.mxGraph.model.Service getServiceActivityDefinition(String processDefId, String activityId) {
		BpmProcessDef bpd =BpmServiceFactory.getBpmProcessDefManager().getProcessDef(processDefId);
		BpmProcessDefNode pdn=BpmServiceFactory.getBpmProcessDefManager().getProcessDefNode(processDefId,activityId);
		// Same parsing as getManualActivityDefinition, accepting only Service nodes and falling
		// back to the process form.
		ProcessNode pn=BpmServiceFactory.getBpmnConverter().translateXmlToNode(pdn.getXmls());
		if(pn instanceof com.renrirex.bpm.mxGraph.model.Service){
			com.renrirex.bpm.mxGraph.model.Service service = (com.renrirex.bpm.mxGraph.model.Service) pn;
			if(StringUtil.isEmpty(service.getForm())){
				service.setForm(bpd.getForm());
			}
			return service;
		}else{
			throw new BpmException("节点编码:["+activityId+"]非自由活动节点！");
		}
	}

	@Override
	public List<BpmProcessDefNode> getParallelActivityOfProcess(String processDefId, String actInstanceId) {
		// One node per running execution, with no de-duplication, so several executions on the
		// same node give repeated entries.
		List<Execution> exelist = BpmServiceFactory.getProcessInstanceManager().getAllRunningActivitys(actInstanceId);
		List<BpmProcessDefNode> list=new ArrayList<BpmProcessDefNode>();
		for(int i=0;i<exelist.size();i++){
			Execution execution=exelist.get(i);
			BpmProcessDefNode pNode= BpmServiceFactory.getBpmProcessDefManager().getProcessDefNode(processDefId,execution.getActivityId());
			list.add(pNode);
		}
		return list;
	}

	@Override
	public SubProcess getSubProcessActivityDefinition(String processDefId, String activityId) {
		BpmProcessDefNode pdn= BpmServiceFactory.getBpmProcessDefManager().getProcessDefNode(processDefId,activityId);
		// The node's XML must parse to a SubProcess; nothing is filled in from the process
		// definition.
		ProcessNode pn= BpmServiceFactory.getBpmnConverter().translateXmlToNode(pdn.getXmls());
		if(pn instanceof SubProcess){
			SubProcess subprocess = (SubProcess) pn;
			return subprocess;
		}else{
			throw new BpmException("节点编码:["+activityId+"]非子流程活动节点！");
		}
	}

	@Override
	public List<BpmTask> getTasks(String processInstanceId, String userId) {
		HashMap params = new HashMap();
		params.put("processInstanceId", processInstanceId);
		params.put("assigneeId", userId);
		params.put("state", "open");
		// Opinions are loaded first; if the instance is no longer in the runtime records an empty
		// list is returned instead.
		List<BpmTaskOpinion> opinions= BpmServiceFactory.getBpmTaskOpinionManager().getBpmTaskOpinionsByParameterFromRun(params);	
		BpmProcessInstance instance=BpmServiceFactory.getBpmProcessInstanceManager().getProcessInstanceFromRuntime(processInstanceId);
		List<BpmTask> bpmTasks = new ArrayList<BpmTask>();
		if(instance==null) return bpmTasks;
		for (BpmTaskOpinion bpmTaskOpinion : opinions) {
			// Each opinion is converted and then given the instance's name, subject, starter,
			// starter organisation, status and business key.
			BpmTask bpmTask=BpmUtil.bpmTaskOpinionConvertToBpmTask(bpmTaskOpinion);
			bpmTask.setProcessName(instance.getProcessDefName());//设置流程名称
			bpmTask.setSubject(instance.getInstSubject());
			bpmTask.setStarter(instance.getStarter());
			bpmTask.setStarterName(instance.getStarterName());
			bpmTask.setStarterOrgId(instance.getStarterOrgId());
			bpmTask.setStarterOrgName(instance.getStarterOrgName());
			bpmTask.setProcessState(instance.getInstStatus());
			bpmTask.setBusinessKey(instance.getBusinessKey());
			bpmTasks.add(bpmTask);
		}
		return bpmTasks;
	}

	@Override
	public List<BpmTask> getTasks(String processInstanceId, String userId, int offset, int limit) {
		HashMap params = new HashMap();
		params.put("processInstanceId", processInstanceId);
		params.put("assigneeId", userId);
		params.put("state", "open");
		// Paged form of getTasks(processInstanceId, userId); offset and limit are applied to the
		// opinion query, before the instance check.
		List<BpmTaskOpinion> opinions= BpmServiceFactory.getBpmTaskOpinionManager().getBpmTaskOpinionsByParameterFromRun(params, offset, limit);
		BpmProcessInstance instance=BpmServiceFactory.getBpmProcessInstanceManager().getProcessInstanceFromRuntime(processInstanceId);
		List<BpmTask> list= new ArrayList<BpmTask>();
		if(instance==null) return list;
		for (BpmTaskOpinion opinion : opinions) {
			BpmTask bpmTask=BpmUtil.bpmTaskOpinionConvertToBpmTask(opinion);
			bpmTask.setProcessName(instance.getProcessDefName());//设置流程名称
			bpmTask.setSubject(instance.getInstSubject());
			bpmTask.setStarter(instance.getStarter());
			bpmTask.setStarterName(instance.getStarterName());
			bpmTask.setStarterOrgId(instance.getStarterOrgId());
			bpmTask.setStarterOrgName(instance.getStarterOrgName());
			bpmTask.setProcessState(instance.getInstStatus());
			bpmTask.setBusinessKey(instance.getBusinessKey());
			list.add(bpmTask);
		}
		return list;
	}
	
	@Override
	public List<BpmTask> getTasks(String userId) {
		HashMap params = new HashMap();
		params.put("assigneeId", userId);
		params.put("state", "open");
		List<BpmTaskOpinion> opinions = BpmServiceFactory.getBpmTaskOpinionManager().getBpmTaskOpinionsByParameterFromRun(params);
		List<BpmTask> list=new ArrayList<BpmTask>();
		BpmProcessInstance instance=null;
		BpmProcessInstanceManager bpiManager = BpmServiceFactory.getBpmProcessInstanceManager();
		for (BpmTaskOpinion opinion : opinions) {
			// Instance lookups are cached across consecutive opinions of the same instance.
			// Example: opinions of P1, P1, P2 need two lookups; opinions whose instance is absent
			// from runtime are skipped.
			if(instance==null ||!opinion.getProcessInstanceId().equals(instance.getProcessInstanceId())){
				instance=bpiManager.getProcessInstanceFromRuntime(opinion.getProcessInstanceId());
			}
			if(instance!=null){
				BpmTask bpmTask=BpmUtil.bpmTaskOpinionConvertToBpmTask(opinion);
				bpmTask.setProcessName(instance.getProcessDefName());//设置流程名称
				bpmTask.setSubject(instance.getInstSubject());
				bpmTask.setStarter(instance.getStarter());
				bpmTask.setStarterName(instance.getStarterName());
				bpmTask.setStarterOrgId(instance.getStarterOrgId());
				bpmTask.setStarterOrgName(instance.getStarterOrgName());
				bpmTask.setProcessState(instance.getInstStatus());
				bpmTask.setBusinessKey(instance.getBusinessKey());
				list.add(bpmTask);
			}
		}
		return list;
	}

	@Override
	public List<BpmTask> getTasks(List<String> list, String userId, String processKey,int offset, int limit,String formkey) {
		HashMap params = new HashMap<String,Object>();
		if (list!=null&&list.size()>0) {
			// Builds an SQL fragment for the manager. Example: ["p1", "o'k"] gives
			// process_instance_id in ('p1','o''k'); a null element becomes the text 'null' through
			// String.valueOf.
			String processinstanceList="process_instance_id in (";
			for (String string : list) {
				//转义单引号，防止拼接的SQL被注入
				processinstanceList+="'"+String.valueOf(string).replace("'", "''")+"',";
			}
			// Each element appends a trailing comma, so for a non-empty list the last one is
			// replaced by the closing bracket.
			if(processinstanceList.contains(",")){
				processinstanceList=processinstanceList.substring(0,processinstanceList.length()-1)+")"; 
			}
			params.put("processinstanceList", processinstanceList);
		}
		params.put("assigneeId", userId);
		params.put("processKey", processKey);
		// The form filter is set only for a non-empty formkey; countTasks sets it unconditionally.
		if (formkey!=null&&!"".equals(formkey)) {
			params.put("form", formkey);
		}
		params.put("state", "open");
		List<BpmTaskOpinion> opinions= BpmServiceFactory.getBpmTaskOpinionManager().getBpmTaskOpinionsByParameterFromRun(params, offset, limit);
		List<BpmTask> bpmTasks = new ArrayList<BpmTask>();
		BpmProcessInstance instance=null;
		BpmProcessInstanceManager bpiManager=BpmServiceFactory.getBpmProcessInstanceManager();
		for (BpmTaskOpinion bpmTaskOpinion : opinions) {
			// Same consecutive-instance caching and runtime-only filtering as getTasks(userId).
			if(instance==null ||!bpmTaskOpinion.getProcessInstanceId().equals(instance.getProcessInstanceId())){
				instance=bpiManager.getProcessInstanceFromRuntime(bpmTaskOpinion.getProcessInstanceId());
			}
			if(instance!=null){
				BpmTask bpmTask=BpmUtil.bpmTaskOpinionConvertToBpmTask(bpmTaskOpinion);
				bpmTask.setProcessName(instance.getProcessDefName());//设置流程名称
				bpmTask.setSubject(instance.getInstSubject());
				bpmTask.setStarter(instance.getStarter());
				bpmTask.setStarterName(instance.getStarterName());
				bpmTask.setStarterOrgId(instance.getStarterOrgId());
				bpmTask.setStarterOrgName(instance.getStarterOrgName());
				bpmTask.setProcessState(instance.getInstStatus());
				bpmTask.setBusinessKey(instance.getBusinessKey());
				bpmTasks.add(bpmTask);
			}
		}
		return bpmTasks;
	}

	@Override
	public int countTasks(List<String> list, String userId, String processKey,String formkey) {
		HashMap params = new HashMap<String,Object>();
		if (list!=null&&list.size()>0) {
			String processinstanceList="process_instance_id in (";
			for (String string : list) {
				//转义单引号，防止拼接的SQL被注入
				processinstanceList+="'"+String.valueOf(string).replace("'", "''")+"',";
			}
			if(processinstanceList.contains(",")){
				processinstanceList=processinstanceList.substring(0,processinstanceList.length()-1)+")"; 
			}
			params.put("processinstanceList", processinstanceList);
		}
		params.put("assigneeId", userId);
		params.put("processKey", processKey);
		// Unlike getTasks with the same arguments, form is put even when null or empty, and the
		// manager decides how that filters.
		params.put("form", formkey);
		params.put("state", "open");
		return BpmServiceFactory.getBpmTaskOpinionManager().countBpmTaskOpinionsFromRun(params);
	}

	@Override
	public void jumpTo(String taskId, String destActivityKey, String userId,List<User> users, String comment) {
		BpmTaskOpinion bpmTaskOpinion = BpmServiceFactory.getBpmTaskOpinionManager().getBpmTaskOpinionByTaskId(taskId);
		// Same open-host check as returns, but no canReturns graph check is made, so
		// destActivityKey can be any node of the definition.
		if (bpmTaskOpinion != null&& ("open".equals(bpmTaskOpinion.getState()) && "host".equals(bpmTaskOpinion.getTaskType()))) {
			HashMap<String,Object> variables=new HashMap<String,Object>();
			variables.put("completerId", userId);
			variables.put("appointedUsers", users);
			variables.put("comment", comment);
			// optType "jump"; approvalResult and operationType are not set, and activityList null
			// becomes an empty list in transTo.
			transTo(bpmTaskOpinion, userId, destActivityKey, null, "jump", comment,null, variables);
		}else{
			throw new BpmException("任务状态必须是活动且任务类型是主办!");
		}
	}

	@Override
	public List<BpmTask> getHistoryTasks(String userId, String processKey, int offset, int limit) {
		HashMap params = new HashMap();
		params.put("completerId", userId);
		params.put("processKey", processKey);
		params.put("state", "completed");
		List<BpmTaskOpinion> opinions= BpmServiceFactory.getBpmTaskOpinionManager().getTaskOpinionsFromRunAndHis(params, offset, limit);
		List<BpmTask> bpmTasks = new ArrayList<BpmTask>();
		BpmProcessInstance instance = null;
		BpmProcessInstanceManager bpiManager = BpmServiceFactory.getBpmProcessInstanceManager();
		// getProcessInstance is used instead of the runtime lookup, so tasks of ended instances
		// stay in the result.
		for (BpmTaskOpinion bpmTaskOpinion : opinions) {
			if(instance==null
				||!bpmTaskOpinion.getProcessInstanceId().equals(instance.getProcessInstanceId())){
				instance=bpiManager.getProcessInstance(bpmTaskOpinion.getProcessInstanceId());
			}
			if(instance!=null){
				BpmTask bpmTask=BpmUtil.bpmTaskOpinionConvertToBpmTask(bpmTaskOpinion);
				bpmTask.setProcessName(instance.getProcessDefName());//设置流程名称
				bpmTask.setSubject(instance.getInstSubject());
				bpmTask.setStarter(instance.getStarter());
				bpmTask.setStarterName(instance.getStarterName());
				bpmTask.setStarterOrgId(instance.getStarterOrgId());
				bpmTask.setStarterOrgName(instance.getStarterOrgName());
				bpmTask.setProcessState(instance.getInstStatus());
				bpmTask.setBusinessKey(instance.getBusinessKey());			
				bpmTasks.add(bpmTask);
			}
		}
		return bpmTasks;
	}

	@Override
	public int countHistoryTasks(String userId, String processKey) {
		HashMap params = new HashMap();
		params.put("completerId", userId);
		params.put("processKey", processKey);
		params.put("state", "completed");
		// Same filters as getHistoryTasks, counted across runtime and history.
		return BpmServiceFactory.getBpmTaskOpinionManager().countTaskOpinionsFromRunAndHis(params);
	}

	@Override
	public void suspendProcessInstance(String processInstanceId,String operator) {
		// Suspension is left to the instance manager; only the log is written here.
		BpmServiceFactory.getBpmProcessInstanceManager().suspendProcessInstance(processInstanceId);
		BPMLogUtil.log("4069", "suspendProcessInstance", operator + " 用户在 " + DateUtils.curDateTimeStr14() + " 挂起了流程实例ID为 " + processInstanceId + " 的流程实例");
	}

	@Override
	public void activeProcessInstance(String processInstanceId,String operator) {
		// Counterpart of suspendProcessInstance.
		BpmServiceFactory.getBpmProcessInstanceManager().activeProcessInstance(processInstanceId);
		BPMLogUtil.log("4070", "activeProcessInstance", operator + " 用户在 " + DateUtils.curDateTimeStr14() + " 激活了流程实例ID为 " + processInstanceId + " 的流程实例");
	}

	@Override
	public boolean canUndoTask(String taskId) {
		BpmTaskOpinionManager taskOpinionManager=BpmServiceFactory.getBpmTaskOpinionManager();
		BpmTaskOpinion bpmTaskOpinion = taskOpinionManager.getBpmTaskOpinionByTaskId(taskId);
		// Undo is offered only when every check below passes: a host-style record, a finished
		// activity instance for this task, no open task left at its node, exactly one next
		// activity that is a user task, and an unfinished instance of that next activity.
		if(bpmTaskOpinion==null){
			return false;
		}else if("collaborator".equals(bpmTaskOpinion.getTaskType())){
			return false;
		}
		HistoricActivityInstance hai=BpmServiceFactory.getTaskManager().getCurrentActivityInstance(taskId);
		// A null duration means the task's activity instance has not ended, so there is nothing to
		// undo yet.
		if(hai==null||hai.getDurationInMillis()==null){
			return false;
		}
		Map paramMap=new HashMap();
		paramMap.put("processInstanceId", bpmTaskOpinion.getProcessInstanceId());
		paramMap.put("nodeId",bpmTaskOpinion.getTaskDefKey());
		paramMap.put("state","open");
		List<BpmTaskOpinion> bpmTaskList=taskOpinionManager.getBpmTaskOpinionsByParameter(paramMap);
		// Another open task at the same node means the node itself is still running.
		if(bpmTaskList.size()>0){
			return false;
		}
		List<ActivityImpl> nextActs=getNextActivities(taskId);
		// Branching to several nodes, or to a gateway or event, is not undoable.
		if(nextActs==null||nextActs.size()>1||!"userTask".equals(nextActs.get(0).getProperty("type"))){
			return false;
		}
		String nextActivityId=nextActs.get(0).getId();
		// The next user task must still be running, meaning it has not been completed yet.
		List<HistoricActivityInstance> nextHais=findUnfinishedActivityInstance(bpmTaskOpinion.getActInstanceId(),nextActivityId);
		if(nextHais==null||nextHais.size()==0){
			return false;
		}
		return true;
	}

	/**
	 * 判断回退节点是否可以回退（目标节点为结束节点或位于当前节点之前时可回退）
	 */
	public boolean canReturns(BpmTaskOpinion bpmTaskOpinion,String currentNodekey) {
		ActivityImpl endActivity = findEndActivity(bpmTaskOpinion);
		if(currentNodekey.equals(endActivity.getId())){
			return true;
		}
		boolean flag = false;
		Map<String,ActivityImpl> incomingNodekeys = getIncomingNodekeys(bpmTaskOpinion.getTaskDefKey(), bpmTaskOpinion.getActProcessDefId());
		Set<String> trans = incomingNodekeys.keySet();
		Iterator itr = trans.iterator();
		while(itr.hasNext()){
			if(currentNodekey.equals(itr.next().toString())){
				flag = true;
				break;
			}
		}
		return flag;
	}

	public List<HistoricActivityInstance> findUnfinishedActivityInstance(String actProcInstanceId,String activityId) {
		// Unfinished history entries for the node, that is activity instances with no end time
		// yet.
		return ActivityServiceFactory.getHistoryService().createHistoricActivityInstanceQuery().processInstanceId(actProcInstanceId).activityId(activityId).unfinished().list();
	}

	@SuppressWarnings("unchecked")
	public List<ActivityImpl> getNextActivities(String taskId) {
		List<ActivityImpl> nextActivities=new ArrayList<ActivityImpl>();
		BpmTaskOpinion bpmTaskOpinion = BpmServiceFactory.getBpmTaskOpinionManager().getTaskOpinionByTaskIdFromRunAndHis(taskId);
		ActivityImpl curActivity = findCurrentActivity(bpmTaskOpinion);
		List<PvmTransition> outTransitions = curActivity.getOutgoingTransitions();
		if(outTransitions==null){
			return null;
		}
		ActivityImpl ac;
		for (PvmTransition tr:outTransitions){
			ac=(ActivityImpl)tr.getDestination();
			nextActivities.add(ac);
		}
		return nextActivities;
	}

	/**
	 * 根据流程实例得到节点信息
	 */
	@Override
	public BpmProcessDefNode getActivity(String processInstanceId, String activityKey) {
		BpmProcessInstance processIns = BpmServiceFactory.getBpmProcessInstanceManager().getProcessInstance(processInstanceId);
		// First matching node of the instance's definition, or null when none matches.
		List<BpmProcessDefNode> list = BpmServiceFactory.getBpmProcessDefManager().getActivityOfProcess(processIns.getProcessDefId(), activityKey);
		if(list==null||list.size()==0){
			return null;
		}
		return list.get(0);
	}

	@Override
	public List<BpmTask> getHistoryTasksByProcessInstanceId(String processInstanceId, String userId,int offset, int limit) {
		HashMap params = new HashMap();
		params.put("processInstanceId", processInstanceId);
		params.put("completerId", userId);
		List<BpmTask> list=new ArrayList<BpmTask>();
		BpmProcessInstance processInstance=BpmServiceFactory.getBpmProcessInstanceManager().getProcessInstance(processInstanceId);
		List<BpmTaskOpinion> opinions;
		// Ended instances are read from history tables, running ones from runtime tables; no state
		// filter is set, so all of the user's records in the instance are listed.
		if(org.apache.commons.lang3.StringUtils.isNotBlank(processInstance.getEndTime())){
			opinions = BpmServiceFactory.getBpmTaskOpinionManager().getBpmTaskOpinionsByParameterFromHis(params, offset,limit);
		}else{
			opinions = BpmServiceFactory.getBpmTaskOpinionManager().getBpmTaskOpinionsByParameterFromRun(params, offset,limit);
		}
		for (BpmTaskOpinion opinion : opinions) {
			BpmTask bpmTask=BpmUtil.bpmTaskOpinionConvertToBpmTask(opinion);
			bpmTask.setProcessName(processInstance.getProcessDefName());//设置流程名称
			bpmTask.setSubject(processInstance.getInstSubject());
			bpmTask.setStarter(processInstance.getStarter());
			bpmTask.setStarterName(processInstance.getStarterName());
			bpmTask.setStarterOrgId(processInstance.getStarterOrgId());
			bpmTask.setStarterOrgName(processInstance.getStarterOrgName());
			bpmTask.setProcessState(processInstance.getInstStatus());
			bpmTask.setBusinessKey(processInstance.getBusinessKey());
			list.add(bpmTask);
		}
		return list;
	}

	@Override
	public List<BpmTask> getTasksByProcessInstanceId(String processInstanceId) {
		HashMap params = new HashMap();
		params.put("processInstanceId", processInstanceId);
		params.put("state", "open");
		// Open opinions of every assignee in the instance; empty when the instance is no longer in
		// runtime.
		List<BpmTaskOpinion> opinions = BpmServiceFactory.getBpmTaskOpinionManager().getBpmTaskOpinionsByParameterFromRun(params);	
		BpmProcessInstance instance = BpmServiceFactory.getBpmProcessInstanceManager().getProcessInstanceFromRuntime(processInstanceId);
		List<BpmTask> list = new ArrayList<BpmTask>();
		if(instance==null) return list;
		for (BpmTaskOpinion opinion : opinions) {
			BpmTask bpmTask=BpmUtil.bpmTaskOpinionConvertToBpmTask(opinion);
			bpmTask.setProcessName(instance.getProcessDefName());//设置流程名称
			bpmTask.setSubject(instance.getInstSubject());
			bpmTask.setStarter(instance.getStarter());
			bpmTask.setStarterName(instance.getStarterName());
			bpmTask.setStarterOrgId(instance.getStarterOrgId());
			bpmTask.setStarterOrgName(instance.getStarterOrgName());
			bpmTask.setProcessState(instance.getInstStatus());
			bpmTask.setBusinessKey(instance.getBusinessKey());
			list.add(bpmTask);
		}
		return list;
	}

	@Override
	public int getTasksCount(String userId) {
		HashMap params = new HashMap();
		params.put("assigneeId", userId);
		params.put("state", "open");
		// Counts open runtime opinions of the user, matching getTasks(userId) apart from that
		// method's skipping of missing instances.
		return BpmServiceFactory.getBpmTaskOpinionManager().countBpmTaskOpinionsFromRun(params);
	}
	
	@Override
	public BpmProcessDef getProcessDefinition(String processDefinitionKey) {
		// Returns the most recent definition version of the key.
		return BpmServiceFactory.getBpmProcessDefManager().getMostRecentProcess(processDefinitionKey);
	}

	@Override
	public BpmProcessInstance getProcessInstance(String processInstanceId) {
		// Returns the instance record whether running or ended, as read by the manager.
		return BpmServiceFactory.getBpmProcessInstanceManager().getProcessInstance(processInstanceId);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Map<String, String>> getNextTransationList(String taskId,Map<String,Object> variables) {
		//根据任务id得到节点
		BpmProcessDefNode bean = (BpmProcessDefNode) BpmServiceFactory.getBpmProcessInstanceManager().getProcessNoderByTaskId(taskId).get(0);
		//判断变量是否为空，若有值直接采用，没值根据环节参数进行赋值
		if(MapUtils.isEmpty(variables)) {
			variables=new HashMap<String, Object>();
			//根据环节参数查询相关变量，将该环节变量整合
			variables = getMap(variables, taskId);
		}
		return getNextProcessDefLineList(bean,variables);
	}


	/**
	 * 如果是排它/包含网关分支, 按规则获取下一流程定义迁移线列表;
	 * 如果不是网关节点，返回环节后续定义迁移线
	 */
	@SuppressWarnings("unchecked")
	private List<Map<String, String>> getNextProcessDefLineList(BpmProcessDefNode bean,Map<String,Object> variables) {
		BpmProcessInstanceManager bpiManager = BpmServiceFactory.getBpmProcessInstanceManager();
		//得到该流程定义下节点的后续迁移线
		List<BpmProcessDefLine> list = bpiManager.getProcesstransitions(bean.getProcessDefId(), bean.getNodeDefId());
		List<Map<String,String>> listResult = new ArrayList<Map<String,String>>();
		BpmProcessDefManager pdManager = BpmServiceFactory.getBpmProcessDefManager();
		GroovyService groovyService = BpmServiceFactory.getGroovyService();
		for (BpmProcessDefLine bpmProcessDefLine : list) {
			//获取目标节点
			bean = (BpmProcessDefNode) bpiManager.getBpmProcessDefNode(bpmProcessDefLine).get(0);
			//排它网关或包含网关
			if("ExclusiveGateway".equals(bean.getNodeType())|| "InclusiveGateway".equals(bean.getNodeType())){
				List<BpmProcessDefLine> bpmProcessDefLines = bpiManager.getProcesstransitions(bean.getProcessDefId(), bean.getNodeDefId());
				for (BpmProcessDefLine processDefLine : bpmProcessDefLines) {
					// Every true rule adds its line, with no stop at the first match, so an
					// exclusive gateway can yield several lines; lines without a rule are always
					// added, even when they lead to another gateway.
					if("ByRule".equals(processDefLine.getTransitionType())){//有规则属性线
						//执行规则属性
						boolean flag = groovyService.executeBoolean(processDefLine.getConditionCode(), variables);
						//如果通过规则
						if (flag) {
							BpmProcessDefNode bpmProcessDefNode = pdManager.getActivityOfnodeDefId(processDefLine.getProcessDefId(), processDefLine.getEndNodeId());
							// A line whose rule holds and which ends at another gateway is
							// expanded recursively from that gateway rather than returned.
							if("ExclusiveGateway".equals(bpmProcessDefNode.getNodeType())|| "InclusiveGateway".equals(bpmProcessDefNode.getNodeType()) || "ParallelGateway".equals(bpmProcessDefNode.getNodeType())){
								listResult.addAll(getNextProcessDefLineList(bpmProcessDefNode, variables));
							} else {
								listResult.add(processDefLine.toMap());
							}
						}
					} else {
						listResult.add(processDefLine.toMap());
					}
				}
			}else if("ParallelGateway".equals(bean.getNodeType())){
				// All lines of a parallel gateway are taken without evaluating rules, recursing
				// through gateways in the same way.
				List<BpmProcessDefLine> bpmProcessDefLines = bpiManager.getProcesstransitions(bean.getProcessDefId(), bean.getNodeDefId());
				for (BpmProcessDefLine processDefLine : bpmProcessDefLines) {
					BpmProcessDefNode bpmProcessDefNode = pdManager.getActivityOfnodeDefId(processDefLine.getProcessDefId(), processDefLine.getEndNodeId());
					if("ExclusiveGateway".equals(bpmProcessDefNode.getNodeType())|| "InclusiveGateway".equals(bpmProcessDefNode.getNodeType()) || "ParallelGateway".equals(bpmProcessDefNode.getNodeType())){
						//并继续向后递归
						listResult.addAll(getNextProcessDefLineList(bpmProcessDefNode, variables));
					} else {
						listResult.add(processDefLine.toMap());
					}
				}
			}else{
				// A line to a non-gateway node is returned as it is.
				listResult.add(bpmProcessDefLine.toMap());
			}
		}
		return listResult;
	}

	/**
	 * 查找下一节点
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Map<String, Object>> getNextActivityList(String taskId, Map<String,Object> maps) {
		BpmProcessInstanceManager bpiManager = BpmServiceFactory.getBpmProcessInstanceManager();
		BpmProcessDefNode bean = null;

		// With parameters, rule-based lookup is tried first; it only handles lines into exclusive
		// or inclusive gateways, so an empty result falls back to plain graph traversal with the
		// instance's history variables instead of the passed map.
		if (null != maps && maps.size() != 0) {
			//传入参数不为空时按规则查找下一节点及人员，参数为空时直接根据节点查找
			bean = (BpmProcessDefNode) bpiManager.getProcessNoderByTaskId(taskId).get(0);
			List<Map<String, Object>> list = getNextNodeUserList(bean, maps);
			if (list.size() == 0) {
				bean = (BpmProcessDefNode) bpiManager.getProcessNoderByTaskId(taskId).get(0);
				Map map = new HashMap<String, Object>();

				map = getMap(map, taskId);
				//根据节点去得到下一节点
				list = getNextProcessDefList(bean, map, true);
			}
			return list;
		} else {
			bean = (BpmProcessDefNode) bpiManager.getProcessNoderByTaskId(taskId).get(0);
			//根据节点参数赋值
			Map map = new HashMap<String, Object>();
			//根据任务得到环节参数
			map = getMap(map, taskId);
			//根据节点去得到下一节点
			return getNextProcessDefList(bean, map, true);
		}

	}

	/**
	 * Handles only lines whose target is an exclusive or inclusive gateway, following only ByRule
	 * lines that evaluate true; lines without a rule, direct task lines and inclusive or parallel
	 * end nodes contribute nothing. Manual ends become entries with userList, End nodes become
	 * entries without a userList key.
	 */
	public List<Map<String, Object>> getNextNodeUserList(BpmProcessDefNode bean, Map<String, Object> map) {
		BpmProcessInstanceManager bpiManager = BpmServiceFactory.getBpmProcessInstanceManager();
		List<BpmProcessDefLine> list = bpiManager.getProcesstransitions(bean.getProcessDefId(), bean.getNodeDefId());
		List<Map<String,Object>> listResult = new ArrayList<Map<String,Object>>();
		BpmProcessDefManager pdManager = BpmServiceFactory.getBpmProcessDefManager();
		GroovyService groovyService = BpmServiceFactory.getGroovyService();
		for (BpmProcessDefLine bpmProcessDefLine : list) {
			bean = (BpmProcessDefNode) bpiManager.getBpmProcessDefNode(bpmProcessDefLine).get(0);
			//只处理排它网关和包含网关
			if("ExclusiveGateway".equals(bean.getNodeType())|| "InclusiveGateway".equals(bean.getNodeType())){
				List<BpmProcessDefLine> bpmProcessDefLines = bpiManager.getProcesstransitions(bean.getProcessDefId(), bean.getNodeDefId());
				for (BpmProcessDefLine processDefLine : bpmProcessDefLines) {
					if("ByRule".equals(processDefLine.getTransitionType())){
						boolean flag = groovyService.executeBoolean(processDefLine.getConditionCode(), map);
						if (flag) {
							BpmProcessDefNode bpmProcessDefNode = pdManager.getActivityOfnodeDefId(processDefLine.getProcessDefId(), processDefLine.getEndNodeId());
							// On an exclusive end node the method recurses with bean, which here
							// is the gateway just entered, and the same map.
							if("ExclusiveGateway".equals(bpmProcessDefNode.getNodeType())){
								//排它节点，递归
								listResult.addAll(getNextNodeUserList(bean,map));
							}else if("Manual".equals(bpmProcessDefNode.getNodeType())){
								Map<String,Object> mapResult = new HashMap<String, Object>();
								List<Map<String,Object>> userLists = new ArrayList<Map<String,Object>>();
								//得到每一个人工节点的用户
								mapResult.put("nodeName", bpmProcessDefNode.getNodeName());
								mapResult.put("nodeKey", bpmProcessDefNode.getNodeKey());
								mapResult.put("description", bpmProcessDefNode.getDescription());

								List<User> users = getNodeUserList(bpmProcessDefNode.getNodeKey(), bpmProcessDefNode.getProcessDefId(), map);
								for (User user : users) {
									Map<String,Object> userMap = new HashMap<String, Object>();
									// User ids and names are taken from the subject fields of each
									// resolved User.
									userMap.put("userId", user.getSubjectId());
									userMap.put("userName", user.getSubjectName());
									userLists.add(userMap);
								}
								mapResult.put("userList", userLists);
								listResult.add(mapResult);
							}else if("End".equals(bpmProcessDefNode.getNodeType())){
								Map<String,Object> mapResult = new HashMap<String, Object>();
								mapResult.put("nodeName", bpmProcessDefNode.getNodeName());
								mapResult.put("nodeKey", bpmProcessDefNode.getNodeKey());
								mapResult.put("description", bpmProcessDefNode.getDescription());
								listResult.add(mapResult);
							}
						}

					}
				}

			}

		}
		return listResult;
	}

	/**
	 * 查看后续节点信息，并查出人员（先忽略分支类型）
	 */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> getNextProcessDefList(BpmProcessDefNode bean,Map map,Boolean flag) {
		BpmProcessInstanceManager bpiManager = BpmServiceFactory.getBpmProcessInstanceManager();
		List<BpmProcessDefLine> list = bpiManager.getProcesstransitions(bean.getProcessDefId(), bean.getNodeDefId());
		List<Map<String,Object>> listResult = new ArrayList<Map<String,Object>>();

		List<User> users = new ArrayList<User>();
		for (BpmProcessDefLine bpmProcessDefLine : list) {
			List<Map<String,Object>> userLists = new ArrayList<Map<String,Object>>();

			bean = (BpmProcessDefNode) bpiManager.getBpmProcessDefNode(bpmProcessDefLine).get(0);
			if("Manual".equals(bean.getNodeType())){
				Map<String,Object> mapResult = new HashMap<String, Object>();
				//得到每一个人工节点的用户
				mapResult.put("nodeName", bean.getNodeName());
				mapResult.put("nodeKey", bean.getNodeKey());
				mapResult.put("description", bean.getDescription());

				if(flag){
					// users is declared outside the loop and replaced for each manual node when
					// flag is true.
					users=getNodeUserList(bean.getNodeKey(), bean.getProcessDefId(), map);
				}
				for (User user : users) {
					Map<String,Object> userList = new HashMap<String, Object>();
					userList.put("userId", user.getSubjectId());
					userList.put("userName", user.getSubjectName());
					userLists.add(userList);
				}
				mapResult.put("userList", userLists);
				listResult.add(mapResult);
			}else if("End".equals(bean.getNodeType())) {
				Map<String,Object> mapResult = new HashMap<String, Object>();

				mapResult.put("nodeName", bean.getNodeName());
				mapResult.put("nodeKey", bean.getNodeKey());
				mapResult.put("description", bean.getDescription());
				// End entries always carry an empty userList.
				mapResult.put("userList", userLists);
				listResult.add(mapResult);
			}else{
				// The recursion shares map and flag and appends the nodes found further on to this
				// level's result.
				listResult.addAll(getNextProcessDefList(bean,map,flag));
			}
		}
		return listResult;
	}

	@Override
	public List<BpmProcessDef> getLatestProcessDefinition(Map<String, Object> param, int offset, int limit) {
		// Pass-through to the task manager with the caller's filters and paging.
		return BpmServiceFactory.getBpmTaskManager().getLatestProcessDefinition(param, offset, limit);
	}

	@Override
	public int getCountOfLatestProcessDefinitions(Map<String, Object> param) {
		return BpmServiceFactory.getBpmTaskManager().getCountOfLatestProcessDefinitions(param);
	}

	@Override
	public void claimTask(String taskId, String userId) {
		BpmTaskOpinionManager taskOpinionManager=BpmServiceFactory.getBpmTaskOpinionManager();
		BpmTaskOpinion bpmTask=taskOpinionManager.getBpmTaskOpinionByTaskId(taskId);
		// Only open host tasks can be claimed; a task whose claim status is already "true" or
		// "claimed" returns silently without calling the engine again.
		if(bpmTask==null|| !"open".equals(bpmTask.getState())||!"host".equals(bpmTask.getTaskType())){
			throw new BpmException("任务状态必须是活动且任务类型是主办!");
		}else if("true".equals(bpmTask.getClaimStatus())||"claimed".equals(bpmTask.getClaimStatus())){
			return;
		}
		ActivityServiceFactory.getTaskService().claim(taskId, userId);
		BpmTaskManager btManager = BpmServiceFactory.getBpmTaskManager();
		//处理方式为"0"时先更新同节点任务的申领状态，再更新当前任务
		if("0".equals(taskOpinionManager.isHandleType(bpmTask.getProcessDefId(), bpmTask.getTaskDefKey()))){
			btManager.updateclaimStatus(bpmTask.getProcessInstanceId(), bpmTask.getTaskDefKey());
			btManager.updateclaimStatu(bpmTask.getTaskId());
		}else{
			btManager.updateclaimStatu(bpmTask.getTaskId());
		}
		BPMLogUtil.log("4071", "claimTask", userId + " 用户在 " + DateUtils.curDateTimeStr14() + " 领取了任务ID为 " + taskId + " 的任务");
	}

	@Override
	public void claimTask(List<String> taskList, String userId) {
		// Claims one by one; the first failing task throws, and claims already made in this loop
		// are not undone by it.
		for (int i = 0; i < taskList.size(); i++) {
			claimTask(taskList.get(i), userId);
		}
	}

	@Override
	public List<String> getTaskUrls(BpmTask task) {
		// The empty third argument is passed to the form service unchanged; the result is the
		// configuration's integrated form URL list.
		return BpmServiceFactory.getFormService().getActivityFormConfiguration(task.getActProcInstanceId(),task.getId(), "").getIntegrateFormUrls();
	}

	@Override
	public void setProcessVariables(String taskId, List<Map<String, Object>> list,String ManualKey) {
		// The list is stored as a single variable on the task, named by ManualKey.
		ActivityServiceFactory.getTaskService().setVariable(taskId, ManualKey,list);
	}

	@Override
	public List<User> getNodeUserList(String nodeKey,String processDefId,Map map) {
		// Users are resolved by the assignment service from definition id, node key and the
		// variables map.
		return BpmServiceFactory.getTaskExecutorAssignService().getUserList(processDefId, nodeKey, map);
	}

	@Override
	public List<Participant> getNodeParticipantList(String nodeKey,String processDefId,Map map) {
		// Same resolution as getNodeUserList, but returns the configured participants rather than
		// expanded users.
		return BpmServiceFactory.getTaskExecutorAssignService().getParticipantList(processDefId, nodeKey, map);
	}

	@Override
	public Map<String, String> getReturnTargetActivity(String taskId, String activityKey) {
		BpmTaskOpinion task = BpmServiceFactory.getBpmTaskOpinionManager().getTaskOpinionByTaskIdFromRunAndHis(taskId);
		BpmProcessDefManager pdManager = BpmServiceFactory.getBpmProcessDefManager();
		//判断回退是否需要传入目标节点（若未传入目标节点参考参数配置）
		if(activityKey==null||"".equals(activityKey)){
			ReturnsSetting rs = pdManager.getReturnsActivities(task.getProcessDefId(),task.getTaskDefKey());
			if("Last".equals(rs.getType())){
				HistoricTaskInstance currTask = ActivityServiceFactory.getHistoryService().createHistoricTaskInstanceQuery().taskId(taskId).singleResult();
				ProcessDefinitionEntity definition = (ProcessDefinitionEntity) ActivityServiceFactory.getProcessEngine().getRepositoryService().getProcessDefinition(currTask.getProcessDefinitionId());
				ActivityImpl currActivity = definition.findActivity(currTask.getTaskDefinitionKey());

				// Only the first incoming line counts, so a node with several incoming lines
				// reports one of them, and that source may be a gateway.
				PvmTransition pt =(PvmTransition)currActivity.getIncomingTransitions().get(0);
				activityKey = pt.getSource().getId();
			}else if("Appointed".equals(rs.getType())){
				activityKey = ((ReturnsActivity) rs.getReturnsActivities().get(0)).getActivityName();
			}else{
				throw new BpmException("回退目标节点ID为空！");
			}
		}
		List<BpmProcessDefNode> list=pdManager.getActivityOfProcess(task.getProcessDefId(), activityKey);
		// Returns null when the key names no node of the definition.
		if(list.size()==0){
			return null;
		}
		Map<String,String> map=new HashMap<String, String>();
		map.put("nodeKey", list.get(0).getNodeKey());
		map.put("nodeName", list.get(0).getNodeName());
		return map;
	}

	@Override
	public void authorization(String userId, String deptId, String bussnessId,
			String flag, String state) {
		// deptId is checked first with its own message; the remaining four values are then all
		// required.
		if(StringUtil.isEmpty(deptId)){
			throw new BpmException("部门编码不能全部为空！");
		}
		if(StringUtil.isEmpty(userId)||StringUtil.isEmpty(bussnessId)||StringUtil.isEmpty(flag)||StringUtil.isEmpty(state)){
			throw new BpmException("用户ID,产品号/项目号,业务标识,授权状态都不能为空！");
		}
		Map<String,Object> map=new HashMap<String,Object>();
		if(!StringUtil.isEmpty(deptId))
			map.put("deptEname", deptId);
		// flag "0" matches bussnessId against ext1 and "1" against ext5; any other flag is
		// refused.
		if("0".equals(flag)){
			map.put("ext1", bussnessId);
		}else if("1".equals(flag)){
			map.put("ext5", bussnessId);
		}else{
			throw new BpmException("业务标识传入有问题！");
		}
		map.put("userId", userId);
		map.put("state","open");
		// "insert" searches open tasks that are not yet authorised and authorises them; any other
		// state searches authorised ones and revokes them. Example: flag "1", state "insert"
		// queries deptEname, ext5, userId, state "open", hasAuth "false".
		if("insert".equals(state)){
			map.put("hasAuth","false");
		}else{
			map.put("hasAuth","true");
		}
		//查相应的数据
		List<Map<String,String>> list=BpmServiceFactory.getBpmTaskManager().queryAuthorization(map);
		if("insert".equals(state)){
			insertAuthorization(list);
		}else{
			deleteAuthorization(list);
		}
	}

	/**
	 * For each row the task is marked authorised; for handle type "0" the node's claim status is
	 * reset to "false", and if exactly one authorised open task remains at the node it is claimed
	 * for its assignee.
	 */
	public void insertAuthorization(List<Map<String,String>> list){
		Map<String,Object> map=new HashMap<String,Object>();
		BpmProcessDefManager pdManager = BpmServiceFactory.getBpmProcessDefManager();
		BpmTaskManager btManager = BpmServiceFactory.getBpmTaskManager();
		BpmTaskOpinionManager taskOpinionManager=BpmServiceFactory.getBpmTaskOpinionManager();
		//将数据授权
		for (Map<String,String> maps : list) {
			String handleType=pdManager.getProcessNodeConfiguration(maps.get("processDefId"), maps.get("taskDefKey")).getHandleType();
			//设置authorization为true(表授权状态)
			map.put("taskId", maps.get("taskId"));
			map.put("state", "true");
			btManager.updateAuthorization(map);
			if("0".equals(handleType)){
				map.clear();
				//查询当前节点已授权的活动任务
				map.put("processInstanceId", maps.get("processInstanceId"));
				map.put("nodeId", maps.get("taskDefKey"));
				map.put("state", "open");
				map.put("hasAuth","true");
				List<BpmTaskOpinion> list2=taskOpinionManager.getBpmTaskOpinionsByParameter(map);
				//重置该实例当前节点的授权申领状态
				btManager.updateAuthorclaimStatus(maps.get("processInstanceId"), maps.get("taskDefKey"), "false");
				// With more than one authorised open task the node stays unclaimed, so one of
				// those users must claim it.
				if(list2.size()==1){
					claimTask(list2.get(0).getTaskId(), list2.get(0).getAssigneeId());
				}
			}
		}
	}

	/**
	 * Counterpart of insertAuthorization: each task is marked unauthorised, a claimed node is
	 * reset, and a single remaining authorised open task is claimed for its assignee unless it is
	 * already claimed.
	 */
	public void deleteAuthorization(List<Map<String,String>> list){
		Map<String,Object> map=new HashMap<String,Object>();
		BpmProcessDefManager pdManager = BpmServiceFactory.getBpmProcessDefManager();
		BpmTaskManager btManager = BpmServiceFactory.getBpmTaskManager();
		BpmTaskOpinionManager taskOpinionManager=BpmServiceFactory.getBpmTaskOpinionManager();
		//将数据授权回收
		for (Map<String,String> maps : list) {
			String handleType=pdManager.getProcessNodeConfiguration(maps.get("processDefId"), maps.get("taskDefKey")).getHandleType();
			//设置authorized为false(表未授权状态)
			map.put("taskId", maps.get("taskId"));
			map.put("state", "false");
			btManager.updateAuthorization(map);
			if("0".equals(handleType)){
				//已申领时重置当前节点的授权申领状态
				if("true".equals(maps.get("claimStatus"))){
					String processInstanceId= maps.get("processInstanceId");
					String taskDefKey=maps.get("taskDefKey");
					btManager.updateAuthorclaimStatus(processInstanceId, taskDefKey, "false");
				}
				map.clear();
				//查询当前节点已授权的活动任务
				map.put("processInstanceId", maps.get("processInstanceId"));
				map.put("nodeId", maps.get("taskDefKey"));
				map.put("state", "open");
				map.put("hasAuth","true");
				List<BpmTaskOpinion> list2=taskOpinionManager.getBpmTaskOpinionsByParameter(map);
				if(list2.size()==1){
					if(!"true".equals(list2.get(0).getClaimStatus())){
						claimTask(list2.get(0).getTaskId(), list2.get(0).getAssigneeId());
					}
				}
			}
		}
	}

	@Override
	public List<Map<String, Object>> getActivityInfoByProcessKey(String processKey) {
		BpmProcessDefManager pdManager = BpmServiceFactory.getBpmProcessDefManager();
		BpmProcessDef bpmProcessDef = pdManager.getProcessDefByKey(processKey);
		List<BpmProcessDefNode> list = pdManager.getManualActivityOfProcess(bpmProcessDef.getProcessDefId());
		// An empty variables map is used, so assignment rules see no instance values here.
		Map map = new HashMap<String, Object>();

		List<Map<String,Object>> listResult = new ArrayList<Map<String,Object>>();
		for (BpmProcessDefNode bpmProcessDefNode : list) {
			Map<String,Object> mapResult = new HashMap<String, Object>();
			mapResult.put("nodeName", bpmProcessDefNode.getNodeName());
			mapResult.put("nodeKey", bpmProcessDefNode.getNodeKey());

			List<User> users = this.getNodeUserList(bpmProcessDefNode.getNodeKey(), bpmProcessDefNode.getProcessDefId(), map);
			List<Map<String,Object>> userLists = new ArrayList<Map<String,Object>>();
			for (User user : users) {
				Map<String,Object> userList = new HashMap<String, Object>();
				userList.put("userId", user.getSubjectId());
				userList.put("userName", user.getSubjectName());
				userLists.add(userList);
			}

			mapResult.put("userList", userLists);
			listResult.add(mapResult);
		}
		return listResult;
	}

	@Override
	public List<Map<String, Object>> getNodeInfoByProcessKey(String processKey) {
		BpmProcessDefManager pdManager = BpmServiceFactory.getBpmProcessDefManager();
		BpmProcessDef bpmProcessDef = pdManager.getProcessDefByKey(processKey);
		List<BpmProcessDefNode> list = pdManager.getManualActivityOfProcess(bpmProcessDef.getProcessDefId());
		Map map = new HashMap<String, Object>();

		List<Map<String,Object>> listResult = new ArrayList<Map<String,Object>>();
		for (BpmProcessDefNode bpmProcessDefNode : list) {
			Map<String,Object> mapResult = new HashMap<String, Object>();
			mapResult.put("nodeName", bpmProcessDefNode.getNodeName());
			mapResult.put("nodeKey", bpmProcessDefNode.getNodeKey());

			// Participants are listed as configured, without expanding roles to users.
			List<Participant> participants = this.getNodeParticipantList(bpmProcessDefNode.getNodeKey(),bpmProcessDefNode.getProcessDefId(), map);
			List<Map<String,Object>> userLists = new ArrayList<Map<String,Object>>();
			for (Participant participant : participants) {
				Map<String,Object> user = new HashMap<String, Object>();
				//角色参与者
				if ("Role".equals(participant.getSubjectType())) {
					user.put("userGroupId", participant.getSubjectId());
					user.put("userGroupName", participant.getSubjectName());
					user.put("type", "userGroup");
					userLists.add(user);
				}
				//用户参与者
				if ("User".equals(participant.getSubjectType())) {
					user.put("userId", participant.getSubjectId());
					user.put("userName", participant.getSubjectName());
					user.put("type", "user");
					userLists.add(user);
				}
			}

			mapResult.put("participantList", userLists);
			listResult.add(mapResult);
		}
		return listResult;
	}

	@Override
	public List<Map<String, Object>> getActivityOfProcess(String taskId, String activityKey) {
		List<Map<String,Object>> listResult = new ArrayList<Map<String,Object>>();
		Map parmert= new HashMap<String, Object>();
		// History variables of the task's instance feed user resolution for the given node.
		parmert=getMap(parmert, taskId);
		BpmTaskOpinion task = BpmServiceFactory.getBpmTaskOpinionManager().getTaskOpinionByTaskIdFromRunAndHis(taskId);
		List<BpmProcessDefNode> list=BpmServiceFactory.getBpmProcessDefManager().getActivityOfProcess(task.getProcessDefId(), activityKey);
		// activityKey must name a node of the definition, since the first match is taken without a
		// size check; the result always holds exactly one entry.
		BpmProcessDefNode bpmProcessDefNode = list.get(0);
		Map<String,Object> mapResult = new HashMap<String, Object>();
		mapResult.put("nodeName", bpmProcessDefNode.getNodeName());
		mapResult.put("nodeKey", bpmProcessDefNode.getNodeKey());
		List<User> users = this.getNodeUserList(bpmProcessDefNode.getNodeKey(), bpmProcessDefNode.getProcessDefId(), parmert);
		List<Map<String,Object>> userLists = new ArrayList<Map<String,Object>>();
		for (User user : users) {
			Map<String,Object> userList = new HashMap<String, Object>();
			userList.put("userId", user.getSubjectId());
			userList.put("userName", user.getSubjectName());
			userLists.add(userList);
		}
		mapResult.put("userList", userLists);
		listResult.add(mapResult);
		return listResult;
	}

	@Override
	public List<Map<String, String>> getAuditTasks(String processInstanceId, String type) {
		BpmProcessInstance processInstance=BpmServiceFactory.getBpmProcessInstanceManager().getProcessInstance(processInstanceId);
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("processInstanceId", processInstanceId);
		// type is the opinion state filter; ended instances are read from history tables.
		map.put("state", type);
		List<BpmTaskOpinion> list;
		if(org.apache.commons.lang3.StringUtils.isNotBlank(processInstance.getEndTime())){
			list = BpmServiceFactory.getBpmTaskOpinionManager().getBpmTaskOpinionsByParameterFromHis(map);
		} else {
			list= BpmServiceFactory.getBpmTaskOpinionManager().getBpmTaskOpinionsByParameter(map);
		}
		List<Map<String, String>> listResult = new ArrayList<Map<String, String>>();
		Map<String, String> resultMap;
		for (BpmTaskOpinion opinion : list) {
			resultMap = new HashMap<String, String>();
			//待返回数据
			resultMap.put("taskId", opinion.getTaskId());
			resultMap.put("taskDefKey", opinion.getTaskDefKey());
			resultMap.put("taskName", opinion.getTaskName());
			try {
				// Times are converted from the 14-character form to display strings; a null start
				// or end time throws inside the try, so it ends up as the same time-format
				// BpmException.
				if(opinion.getStartTime().trim().length()>0){
					Date st=DateFormatUtil.parseDateTime14(opinion.getStartTime());
					resultMap.put("startTime", DateTimeUtil.getDateString(st));
				}
				if(opinion.getEndTime().trim().length()>0){
					Date et=DateFormatUtil.parseDateTime14(opinion.getEndTime());
					resultMap.put("endTime", DateTimeUtil.getDateString(et));
				}
				// An open task with an empty end time gets its duration from the single-argument
				// dateDiff on the start time.
				if (StringUtil.isNotEmpty(opinion.getEndTime())) {
					resultMap.put("duration", DateUtils.dateDiff(opinion.getStartTime(),opinion.getEndTime()));
				} else {
					resultMap.put("duration", DateUtils.dateDiff(opinion.getStartTime()));
				}
			} catch (Exception e) {
				throw new BpmException("非法参数! 时间格式出错!");
			}
			resultMap.put("completerId", opinion.getCompleterId());
			resultMap.put("completerFullname", opinion.getCompleterFullname());
			resultMap.put("opinion", opinion.getOpinion());
			resultMap.put("assigneeId", opinion.getAssigneeId());
			resultMap.put("assigneeFullname", opinion.getAssigneeFullname());
			resultMap.put("consigneeId", opinion.getConsigneeId());
			resultMap.put("consigneeFullname", opinion.getConsigneeFullname());
			resultMap.put("approvalResult", opinion.getApprovalResult());
			listResult.add(resultMap);
		}
		return listResult;
	}

	@Override
	public void updateProcessInstance(String processInstanceId, Map<String, Object> map) {
		BpmProcessInstanceManager bpiManager = BpmServiceFactory.getBpmProcessInstanceManager();
		Map queryMap = new HashMap<String, Object>();
		queryMap.put("processInstanceId", processInstanceId);
		List<Map<String,Object>> list = bpiManager.getProcessInstanceMaps(queryMap);
		// Each matching record map is overlaid with the given entries and written back, so keys in
		// map replace the stored values.
		for (Map<String, Object> maps : list) {
			maps.putAll(map);
			bpiManager.updateProcessInstance(maps);
		}

	}

	@Override
	public void saveServiceTask(Map map) {
		// Pass-through to the task manager with the map unchanged.
		BpmServiceFactory.getBpmTaskManager().saveServiceTask(map);
	}

	@Override
	public void invokeServiceTask(String jobId) {
		try {
			ManagementService managementService = ActivityServiceFactory.getProcessEngine().getManagementService();
			// Runs the job right away through ManagementService; any exception is caught and
			// discarded, so the caller gets no signal of failure.
			managementService.executeJob(jobId);
		} catch (Exception e) {

		}
	}

	@Override
	public List<Map<String, Object>> getNodeInfoByProcessInstanceId(String processInstanceId) {
		BpmProcessInstanceManager bpiManager = BpmServiceFactory.getBpmProcessInstanceManager();
		BpmProcessInstance processInstance=bpiManager.getProcessInstance(processInstanceId);
		// Only running instances can be inspected.
		if(org.apache.commons.lang3.StringUtils.isNotBlank(processInstance.getEndTime())) {
			throw new BpmException("流程实例已经结束!");
		}
		//定义返回结果集
		List<Map<String,Object>> result = new ArrayList<Map<String,Object>>();
		List<String> list = new ArrayList<String>();
		List<String> activityIds = ActivityServiceFactory.getRuntimeService().getActiveActivityIds(processInstance.getActInstanceId());
		// Active activity ids are de-duplicated while keeping engine order.
		for (String activityId : activityIds) {
			if(!list.contains(activityId)){
				list.add(activityId);
			}
		}

		Map<String, Object> param = new HashMap<String, Object>();
		Map<String, Object> paramMap = new HashMap<String, Object>();
		List<BpmTaskOpinion> opinions = null;
		//流程实例id
		param.put("processInstanceId", processInstanceId);

		BpmTaskOpinionManager taskOpinionManager = BpmServiceFactory.getBpmTaskOpinionManager();

		for(String s : list) {
			//环节id
			param.put("nodeId",s);
			// The query carries no state filter, so any opinion at the node, finished or open,
			// marks it as a manual node.
			opinions = taskOpinionManager.getBpmTaskOpinionsByParameter(param);
			// A node with no opinion records is treated as a call to a subprocess: child instances
			// are looked up by parent instance id and activity, and only those without an end time
			// are reported.
			if(CollectionUtils.isEmpty(opinions)){
				//查询子流程
				paramMap.put("parentInstanceId",processInstanceId);
				paramMap.put("instActivity",s);
				List<BpmProcessInstance> processInstances = bpiManager.getProcessInstancesFromRunAndHistory(paramMap);
				for(BpmProcessInstance instance :processInstances) {
					if(org.apache.commons.lang3.StringUtils.isBlank(instance.getEndTime())){
						Map<String,Object> map = new HashMap<String,Object>();
						map.put("nodeKey",s);
						map.put("nodeType","子流程活动");
						map.put("subProcessInstanceId",instance.getProcessInstanceId());
						map.put("subProcessInstanceState",instance.getInstStatus());
						result.add(map);
					}
				}
			} else {
				//主流程
			Map<String,Object> map = new HashMap<String,Object>();
			//key为环节id
			map.put("nodeKey",s);
			// Manual nodes list every opinion record at the node with its state, assignee and
			// completer.
			map.put("nodeType","人工活动");
			//环节的任务信息
			List<Map <String,String>> taskList=new ArrayList<Map <String,String>>();
			//放入环节的信息
			for(BpmTaskOpinion bpmTaskOpinion :opinions) {
				Map <String,String> taskMap = new HashMap<String,String>();
				taskMap.put("taskId",bpmTaskOpinion.getTaskId());
				taskMap.put("state",bpmTaskOpinion.getState());
				taskMap.put("taskName",bpmTaskOpinion.getTaskName());
				taskMap.put("assigneeId",bpmTaskOpinion.getAssigneeId());
				taskMap.put("assigneeFullname",bpmTaskOpinion.getAssigneeFullname());
				taskMap.put("completerId",bpmTaskOpinion.getCompleterId());
				taskMap.put("completerFullname", bpmTaskOpinion.getCompleterFullname());
				taskList.add(taskMap);
			}
			map.put("taskInfo",taskList);
			result.add(map);
			}
		}
		return result;
	}

	@Override
	public String getProcessKeyByProcessRule(String processRuleKey, Map<String, Object> processRuleParam) {
		Map<String,String> param = new HashMap<String,String>();
		param.put("processRuleKey", processRuleKey);
		// Exactly one effective rule must match. Example: R1 "amount>100" gives PK_A and R2
		// "amount<=100" gives PK_B; amount=50 returns PK_B. No rules, no effective rules, no match
		// and several matches each throw; a matching rule with a blank process key also counts as
		// no match.
		List<EWPR01> processRules = BpmServiceFactory.getBpmProcessRuleManager().getProcessRule(param);

		if(CollectionUtils.isNotEmpty(processRules)) {
			//过滤出状态为有效并且表达式不为空的流程规则
			List<EWPR01> effectiveList = processRules.stream().filter(ewpr01->("1".equals(ewpr01.getProcessRuleStatus())
					&& org.apache.commons.lang3.StringUtils.isNotBlank(ewpr01.getProcessRuleExpression()))).collect(Collectors.toList());

			if(CollectionUtils.isNotEmpty(effectiveList)) {

				String result = null;
				//记录生效的流程规则数量
				int effectiveCount = 0;

                GroovyService groovyService = BpmServiceFactory.getGroovyService();

                for (EWPR01 ewpr01 : effectiveList) {
					String processRuleExpression=ewpr01.getProcessRuleExpression();
					String processKey =ewpr01.getProcessKey();
					boolean executeBoolean;
					try {
						// Every effective rule is evaluated even after a match so that multiple
						// matches can be detected; an expression that throws counts as false.
						executeBoolean = groovyService.executeBoolean(processRuleExpression, processRuleParam);
					} catch(Exception e) {
						executeBoolean = false;
					}
					
					if(BooleanUtils.isTrue(executeBoolean)){
						result = processKey;
						effectiveCount ++;
						BPMLogUtil.log("4101","getProcessKeyByProcessRule","[processRuleExpression][" + effectiveCount +  "]为" + processRuleExpression +"的表达式");
						BPMLogUtil.log("4101","getProcessKeyByProcessRule","[processRuleResult][" + effectiveCount +  "]为" + processKey +"的结果");
					}
				}

				// result holds the last matching key, and effectiveCount counts every match, blank
				// keys included.
				if(org.apache.commons.lang3.StringUtils.isNotBlank(result)) {
					if(effectiveCount > 1){
						throw new BpmException("规则参数为 " + processRuleParam + " 的数据获取流程定义编码失败，规则校验存在多个结果!");
					}
					return result;
				} else {
					throw new BpmException("规则参数为 " + processRuleParam + " 的数据获取流程定义编码失败，规则校验有误!");
				}

			}else{
				throw new BpmException("规则编码为 " + processRuleKey + " 的流程定义规则已失效或规则表达式为空!");
			}
		} else {
			throw new BpmException("规则编码为 " + processRuleKey + " 的流程定义规则不存在!");
		}
		
	}

	@Override
	public String getTransferConditionByBranchRule(String branchRuleKey, Map<String, Object> branchRuleParam) {
		Map<String,String> param = new HashMap<String,String>();
		param.put("branchRuleKey", branchRuleKey);
		// Same rules as getProcessKeyByProcessRule applied to branch rules, except that an unknown
		// branchRuleKey returns null instead of throwing.
		List<EWPR02> branchRules = BpmServiceFactory.getBpmProcessRuleManager().getBranchRule(param);

		if(CollectionUtils.isNotEmpty(branchRules)) {
			//过滤出状态为有效并且表达式不为空的分支规则
			List<EWPR02> effectiveList = branchRules.stream()
					.filter(ewpr02->("1".equals(ewpr02.getBranchRuleStatus())
					&& org.apache.commons.lang3.StringUtils.isNotBlank(ewpr02.getBranchRuleExpression())))
					.collect(Collectors.toList());

			if(CollectionUtils.isNotEmpty(effectiveList)) {

				String result = null;
				//记录生效的分支规则数量
				int effectiveCount = 0;

				GroovyService groovyService = BpmServiceFactory.getGroovyService();

				for (EWPR02 ewpr02 : effectiveList) {
					String branchRuleExpression = ewpr02.getBranchRuleExpression();
					String branchRuleResult = ewpr02.getBranchRuleResult();
					boolean executeBoolean;
					try {
						// Evaluation errors count as false, so a broken expression can never be
						// the chosen branch.
						executeBoolean = groovyService.executeBoolean(branchRuleExpression, branchRuleParam);
					} catch (Exception e) {
						executeBoolean = false;
					}

					if (BooleanUtils.isTrue(executeBoolean)) {
						result = branchRuleResult;
						effectiveCount++;
						BPMLogUtil.log("4102", "getTransferConditionByBranchRule", "[branchRuleExpression][" + effectiveCount + "]为" + branchRuleExpression + "的表达式");
						BPMLogUtil.log("4102", "getTransferConditionByBranchRule", "[branchRuleResult][" + effectiveCount + "]为" + branchRuleResult + "的结果");
					}
				}

				if (org.apache.commons.lang3.StringUtils.isNotBlank(result)) {
					if (effectiveCount > 1) {
						throw new BpmException("规则编码为 " + branchRuleKey + " 规则参数为 " + branchRuleParam + " 的数据获取规则结果失败，规则校验存在多个结果!");
					}
					return result;
				} else {
					throw new BpmException("规则编码为 " + branchRuleKey + " 规则参数为 " + branchRuleParam + " 的数据获取规则结果失败，规则校验有误!");
				}

			} else {
				throw new BpmException("规则编码为 " + branchRuleKey + " 的分支条件规则已失效或规则表达式为空!");
			}
		} else {
			return null;
		}

	}

	@Override
	public List<Map<String, String>> getParticipantsByParticipantRule(String participantRuleKey,
			Map<String, Object> participantRuleParam) {
		Map<String,String> param = new HashMap<String,String>();
		param.put("participantRuleKey", participantRuleKey);
		BpmProcessRuleManager bprManager = BpmServiceFactory.getBpmProcessRuleManager();
		// Same matching as the other rule methods; the single matching rule's id is added to
		// param, and the participants are read with both the rule key and that id. An unknown key
		// returns null.
		List<EWPR03> participantRules = bprManager.getParticipantRule(param);

		if(CollectionUtils.isNotEmpty(participantRules)){
			//过滤出状态为有效并且表达式不为空的参与人规则
			List<EWPR03> effectiveList = participantRules.stream()
					.filter(ewpr03->("1".equals(ewpr03.getParticipantRuleStatus())
					&& org.apache.commons.lang3.StringUtils.isNotBlank(ewpr03.getParticipantRuleExpression())))
					.collect(Collectors.toList());

			if(CollectionUtils.isNotEmpty(effectiveList)){
				//记录生效的参与人规则数量
				int effectiveCount = 0;

				GroovyService groovyService = BpmServiceFactory.getGroovyService();

				for (EWPR03 ewpr03 : effectiveList) {
					String participantRuleExpression = ewpr03.getParticipantRuleExpression();

					boolean executeBoolean;
					try {
						executeBoolean = groovyService.executeBoolean(participantRuleExpression, participantRuleParam);
					} catch (Exception e) {
						executeBoolean = false;
					}

					if(BooleanUtils.isTrue(executeBoolean)){
						// param is changed in place; with several matches the last id would stay,
						// but that case throws below anyway.
						param.put("participantRuleId",ewpr03.getParticipantRuleId());
						effectiveCount ++;
						BPMLogUtil.log("4103","getParticipantsByParticipantRule",
								"participantRuleExpression][" + effectiveCount +  "]为" + participantRuleExpression +"的表达式");
					}
				}

				if(effectiveCount > 0){
					if(effectiveCount > 1){
						throw new BpmException("规则编码为 " + participantRuleKey + " 规则参数为 " + participantRuleParam + " 的数据获取规则结果失败，规则校验存在多个结果!");
					}
					return bprManager.getParticipants(param);
				} else {
					throw new BpmException("规则编码为 " + participantRuleKey + " 规则参数为 " + participantRuleParam + " 的数据获取规则结果失败，规则校验有误!");
				}
			}else {
				throw new BpmException("规则编码为 " + participantRuleKey + " 的参与者规则已失效或规则表达式为空!");
			}
		} else {
			return null;
		}

	}

	@Override
	public List<Map> getTaskListByLoginName(String loginName){
		// Pass-through to the opinion manager by login name.
		return BpmServiceFactory.getBpmTaskOpinionManager().getTaskListByLoginName(loginName);
	}

	@Override
	public int countTaskListByLoginName(String loginName){
		return BpmServiceFactory.getBpmTaskOpinionManager().countTaskListByLoginName(loginName);
	}


	@Override
	public List<BpmTask> getUserHistoryTasks(String userId, String instSubject, String approvalStartTime, String approvalEndTime, String instStarterName, int offset, int limit){
		// Null filter values are put as they are; the manager decides whether a null value filters
		// anything.
		HashMap params = new HashMap();
		params.put("completerId", userId);
		params.put("instSubject",instSubject);
		params.put("approvalStartTime",approvalStartTime);
		params.put("approvalEndTime",approvalEndTime);
		params.put("instStarterName",instStarterName);
		params.put("state", "completed");
		return BpmServiceFactory.getBpmTaskOpinionManager().getTaskOpinionsFromRunAndHisWithInst(params, offset, limit);
	}

	@Override
	public int countUserHistoryTasks(String userId, String instSubject, String approvalStartTime, String approvalEndTime, String instStarterName){
		HashMap params = new HashMap();
		params.put("completerId", userId);
		params.put("instSubject",instSubject);
		params.put("approvalStartTime",approvalStartTime);
		params.put("approvalEndTime",approvalEndTime);
		params.put("instStarterName",instStarterName);
		params.put("state", "completed");
		return BpmServiceFactory.getBpmTaskOpinionManager().countUserHistoryTasks(params);
	}

	@Override
	public String addCollaboratorTask(String taskId, String userId){
		BpmTaskOpinionManager taskOpinionManager=BpmServiceFactory.getBpmTaskOpinionManager();
		BpmTaskOpinion opinion = taskOpinionManager.getBpmTaskOpinionByTaskId(taskId);
		// Collaborators can only be added to an open task.
		if(opinion==null|| !"open".equals(opinion.getState())){
			throw new BpmException("当前任务不是活动状态!");
		}

		Map<String,Object> param = new HashMap<>();
		param.put("processInstanceId",opinion.getProcessInstanceId());
		param.put("nodeId", opinion.getTaskDefKey());
		param.put("assigneeId", userId);
		// The duplicate check carries no state key, so the query is limited only by instance, node
		// and assignee before adding the user.
		List<BpmTaskOpinion> opinions = taskOpinionManager.getBpmTaskOpinionsByParameter(param);
		if(CollectionUtils.isNotEmpty(opinions)){
			throw new BpmException("流程实例: "+ opinion.getProcessInstanceId() +" 下当前节点: "+ opinion.getTaskDefKey() +" 已存在用户: " + userId + " 的任务!");
		}
		String dateTimeStr14 = DateUtils.curDateTimeStr14();
		BpmTaskOpinion bpmTaskOpinion=new BpmTaskOpinion();
		bpmTaskOpinion.setProcessInstanceId(opinion.getProcessInstanceId());
		bpmTaskOpinion.setActProcessDefId(opinion.getActProcessDefId());
		bpmTaskOpinion.setActInstanceId(opinion.getActInstanceId());
		// Only an opinion record is inserted, with a generated id and type "collaborator"; no
		// engine task exists for it, which is why submit and deleteTask handle collaborators
		// without the engine.
		bpmTaskOpinion.setTaskId(UUIDUtil.genTaskId());
		bpmTaskOpinion.setStartTime(dateTimeStr14);
		bpmTaskOpinion.setState("open");
		bpmTaskOpinion.setTaskDefKey(opinion.getTaskDefKey());
		bpmTaskOpinion.setTaskName(opinion.getTaskName());
		bpmTaskOpinion.setForm(opinion.getForm());
		bpmTaskOpinion.setTaskType("collaborator");
		bpmTaskOpinion.setAssigneeId(userId);
		// The name is resolved through AppContextService for the new assignee; instance,
		// definition, node and form fields are copied from the current task.
		bpmTaskOpinion.setAssigneeFullname(BpmServiceFactory.getAppContextService().getUserNameFromS_XS_12(userId));
		bpmTaskOpinion.setProcessKey(opinion.getProcessKey());
		bpmTaskOpinion.setProcessDefId(opinion.getProcessDefId());
		taskOpinionManager.insertTaskOpinion(bpmTaskOpinion);
		return bpmTaskOpinion.getTaskId();
	}

	@Override
	public List<Map> getTasksByParam(String processInstanceId,
									 String userId,
									 String userName,
									 List<String> processKeys,
									 String opinion,
									 String state,
									 String startTime,
									 String endTime,
									 int offset,
									 int limit) {
		Map<String,Object> parameter = new HashMap<>();
		parameter.put("userId", userId);
		parameter.put("username", userName);
		parameter.put("processKeys", processKeys);
		parameter.put("opinion", opinion);
		parameter.put("state", state);
		parameter.put("approvalStartTime",startTime);
		parameter.put("approvalEndTime",endTime);
		List<BpmTaskOpinion> opinions;
		List<Map> opinionsList = new ArrayList<>();
		BpmProcessInstance processInstance=null;
		BpmProcessInstanceManager bpiManager = BpmServiceFactory.getBpmProcessInstanceManager();
		BpmTaskOpinionManager taskOpinionManager=BpmServiceFactory.getBpmTaskOpinionManager();
		//流程实例id不为空时按该流程实例查找
		if(org.apache.commons.lang3.StringUtils.isNotBlank(processInstanceId)){
			parameter.put("processInstanceId", processInstanceId);
			processInstance = bpiManager.getProcessInstanceDoesNotExistAndReturnsEmpty(processInstanceId);
			if(processInstance == null){
				return opinionsList;
			}
			//判断流程实例是否结束
			if(org.apache.commons.lang3.StringUtils.isNotBlank(processInstance.getEndTime())){
				opinions = taskOpinionManager.getBpmTaskOpinionsByParameterFromHis(parameter, offset,limit);
			}else{
				opinions = taskOpinionManager.getBpmTaskOpinionsByParameterFromRun(parameter, offset,limit);
			}
		} else{
			//流程实例id为空，从全部在跑和结束的实例中查找意见
			opinions = taskOpinionManager.getTaskOpinionsFromRunAndHisByParameter(parameter,offset, limit);
		}
		try {
			for (BpmTaskOpinion bpmTaskOpinion : opinions) {
				Map opinionMap = bpmTaskOpinion.toMap();
				//流程实例与当前意见所属流程实例一致时直接使用，否则重新获取流程实例信息
				if(null !=processInstance && bpmTaskOpinion.getProcessInstanceId().equals(processInstance.getProcessInstanceId())){
					opinionMap.put("processName",processInstance.getProcessDefName());
					opinionMap.put("instStatus",processInstance.getInstStatus());
				}else{
					processInstance=bpiManager.getProcessInstance(bpmTaskOpinion.getProcessInstanceId());
					opinionMap.put("processName",processInstance.getProcessDefName());
					opinionMap.put("instStatus",processInstance.getInstStatus());
				}
				// Finished opinions get the span from start to end; open ones use the
				// single-argument dateDiff on the start time.
				if(org.apache.commons.lang3.StringUtils.isNotBlank(bpmTaskOpinion.getEndTime())){
					opinionMap.put("duration",DateUtils.dateDiff(bpmTaskOpinion.getStartTime(),bpmTaskOpinion.getEndTime()));
				}else{
					opinionMap.put("duration",DateUtils.dateDiff(bpmTaskOpinion.getStartTime()));
				}
				// signType "assigned" is shown as 同意 and "return" as 不同意; other sign types get no
				// operation entry.
				if("assigned".equals(bpmTaskOpinion.getSignType())){
					opinionMap.put("operation","同意");
				}else if("return".equals(bpmTaskOpinion.getSignType())){
					opinionMap.put("operation","不同意");
				}
				opinionsList.add(opinionMap);
			}
		} catch (Exception e) {
			// Any failure while building the rows is rethrown as a BpmException carrying only the
			// original message.
			throw new BpmException(e.getMessage());
		}
		return opinionsList;
	}

	@Override
	public int countTasksByParam(String processInstanceId,
								 String userId,
								 String userName,
								 List<String> processKeys,
								 String opinion,
								 String state,
								 String startTime,
								 String endTime) {
		// Uses the same filters and table choice as getTasksByParam, so counts line up with its
		// pages.
		Map<String,Object> parameter = new HashMap<>();
		parameter.put("userId", userId);
		parameter.put("username", userName);
		parameter.put("processKeys", processKeys);
		parameter.put("opinion", opinion);
		parameter.put("state", state);
		parameter.put("approvalStartTime",startTime);
		parameter.put("approvalEndTime",endTime);

		BpmTaskOpinionManager taskOpinionManager=BpmServiceFactory.getBpmTaskOpinionManager();

		if(org.apache.commons.lang3.StringUtils.isNotBlank(processInstanceId)){
			parameter.put("processInstanceId",processInstanceId);
			// Here the plain getProcessInstance lookup is used and a null result counts as zero.
			BpmProcessInstance processInstance = BpmServiceFactory.getBpmProcessInstanceManager().getProcessInstance(processInstanceId);
			if(processInstance == null){
				return 0;
			}
			if(org.apache.commons.lang3.StringUtils.isNotBlank(processInstance.getEndTime())){
				return taskOpinionManager.countBpmTaskOpinionsFromHis(parameter);
			}else{
				return taskOpinionManager.countBpmTaskOpinionsFromRun(parameter);
			}
		} else{
			return taskOpinionManager.countTaskOpinionsFromRunAndHisByParameter(parameter);
		}
	}

}
