/*
 * A Spring service that reads and moves user tasks through the workflow engine services obtained
 * from ActivityServiceFactory. Task lookups go through the private getTask, which casts the result
 * to the engine's TaskEntity. The two completion paths are synchronized on this bean, so they
 * never overlap through it. One path completes normally and records a comment. The other,
 * onlyCompleteTask, temporarily strips the outgoing transitions from the cached process
 * definition. The remaining methods are read-only queries on runtime tasks, process instances, and
 * historic task and activity records.
 */
package com.renrirex.bpm.manager;

import com.renrirex.bpm.engine.ActivityServiceFactory;
import com.renrirex.bpm.util.BeanUtil;
import com.renrirex.iplat4j.core.FrameworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.activiti.engine.TaskService;
import org.activiti.engine.history.HistoricActivityInstance;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.history.HistoricTaskInstanceQuery;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.persistence.entity.TaskEntity;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.task.Task;
import org.activiti.engine.task.TaskQuery;
import org.springframework.stereotype.Service;

@Service
public class TaskManager {

	public List<Task> getTasks(String userId){
		TaskService taskService = ActivityServiceFactory.getTaskService();
		List<Task> tasks = new ArrayList<Task>();
		// Tasks assigned to the user come first, then tasks the user may claim as a candidate.
		// Each list is sorted by task id and then create time, both descending, and the two are
		// concatenated without any re-sorting.
		TaskQuery todoQuery = taskService.createTaskQuery()
				.taskAssignee(userId).active().orderByTaskId().desc()
				.orderByTaskCreateTime().desc();
		
		List<Task> todoList = todoQuery.list();
		
		TaskQuery claimQuery = taskService.createTaskQuery()
		.taskCandidateUser(userId).active().orderByTaskId().desc()
		.orderByTaskCreateTime().desc();
		List<Task> unsignedTasks = claimQuery.list();
		
		tasks.addAll(todoList);
		tasks.addAll(unsignedTasks);
		return tasks; 
	}
	
	public List<Task> getTasks(String userId,int offset, int limit){
		return null; 
	}
	
	public void submit(String taskId,String userName, String transitionName, String comment,
			Map<String, Object> processVariables){
		Task task=getTask(taskId);
		// Fires a signal event named by transitionName, scoped to the task's execution and
		// carrying the given variables.
		ActivityServiceFactory.getRuntimeService().signalEventReceived(transitionName, task.getExecutionId(),processVariables);
	}

	private TaskEntity getTask(String taskId) {
		// The cast relies on the engine returning its internal entity class. The result is null
		// when no task has this id.
		TaskEntity taskEntity=(TaskEntity)ActivityServiceFactory.getTaskService().createTaskQuery().taskId(taskId).singleResult();
		return taskEntity;
	}
	
	/**
	 * Synchronized on the bean instance, which is a singleton under Spring's default scope, so
	 * complete and onlyCompleteTask are serialised with each other.
	 */
	public synchronized void complete(String taskId, String userId, String comment){
		TaskEntity task=getTask(taskId);
		ProcessInstance processInstance=ActivityServiceFactory.getRuntimeService().createProcessInstanceQuery().processInstanceId(task.getProcessInstanceId()).singleResult();
		// The user is set before addComment so that the comment is attributed to that user.
		ActivityServiceFactory.getIdentityService().setAuthenticatedUserId(userId);
		
		TaskService taskService=ActivityServiceFactory.getTaskService();
		// The comment is stored before completion, while the task still exists.
		taskService.addComment(taskId, task.getProcessInstanceId(),comment);
		taskService.complete(taskId);
		
	}
	
	//只完成当前任务，不走出边
	public synchronized void onlyCompleteTask(String taskId) {
		TaskEntity task = getTask(taskId);
		
		ProcessDefinitionEntity processDefinition=getProcessDefinitionEntity((task.getProcessDefinitionId()));
		ActivityImpl curActi = processDefinition.findActivity(task.getTaskDefinitionKey());
		// The transitions are copied before clearing, so the finally block can put the same
		// objects back in their original order.
		List backTransList=new ArrayList();
		backTransList.addAll(curActi.getOutgoingTransitions());
		// With no outgoing transitions, completing the task moves the token nowhere. Until finally
		// restores them, the shared definition has none, so completions through this manager are
		// serialised.
		curActi.getOutgoingTransitions().clear();		
		try {
			ActivityServiceFactory.getTaskService().complete(task.getId());
		} finally {
			//恢复出边，流程定义是缓存共享的
			curActi.getOutgoingTransitions().addAll(backTransList);
		}
	}
	
	public ProcessInstance getProcessInstanceByTaskId(String taskId) {
		TaskEntity task=getTask(taskId);
		// Resolves the task first and then its running instance, which is null once the instance
		// has ended.
		return getProcessInstance(task.getProcessInstanceId());
	}
	
	public ProcessInstance getProcessInstance(String processInstId) {
		ProcessInstance processInstance=ActivityServiceFactory.getRuntimeService().createProcessInstanceQuery()
		.processInstanceId(processInstId).singleResult();
		return processInstance;
	}
	
	public ProcessDefinitionEntity getProcessDefinitionEntity(String processDefinitionId) {
		// The result is cast to the engine's internal entity so callers can walk its activities
		// and transitions, as onlyCompleteTask does.
		ProcessDefinitionEntity processDefinition=(ProcessDefinitionEntity)ActivityServiceFactory.getRepositoryService().getProcessDefinition(processDefinitionId);
		return processDefinition;
	}
	
	public HistoricTaskInstance getHistoryTaskInstance(String executionId) {
		// A null id returns null at once instead of running a query without an execution filter.
		// singleResult expects at most one historic task per execution.
		if(executionId==null)return null;
		HistoricTaskInstanceQuery htQuery=ActivityServiceFactory.getHistoryService().createHistoricTaskInstanceQuery();
		HistoricTaskInstance ht=htQuery.executionId(executionId).singleResult();
		return ht;

	}

	public HistoricActivityInstance getCurrentActivityInstance(String taskId) {
		// Native SQL on the historic activity table, matched on task_id_. The schema is
		// concatenated into the text and the task id is bound as a parameter.
		String selectClause="select * from "+FrameworkInfo.getPlatSchema()+".act_hi_actinst where task_id_=#{taskId}";
		HistoricActivityInstance hai =ActivityServiceFactory.getHistoryService().createNativeHistoricActivityInstanceQuery()
				.sql(selectClause).parameter("taskId", taskId).singleResult();
		return hai;
	}

	public List<HistoricActivityInstance> getHistoricActivityInstances(String processInstanceId) {
		// Sorted by newest start time first, the reverse of ProcessInstanceManager's per-instance
		// activity listing.
		List<HistoricActivityInstance> hts = ActivityServiceFactory.getHistoryService().createHistoricActivityInstanceQuery()
		.processInstanceId(processInstanceId)
		.orderByHistoricActivityInstanceStartTime().desc().list();
		return hts;
	}

	public List<Task> getTasksByProcessInstanceId(String processInstanceId) {
		// Returns all tasks of the instance regardless of assignee, newest creation time first.
		List<Task> tasks = ActivityServiceFactory.getTaskService().createTaskQuery().processInstanceId(processInstanceId)
		.orderByTaskCreateTime().desc().list();
		return tasks;
	}

	public HistoricActivityInstance getHistoricActivityInstanceByExecutionId(
			String executionId) {
		// When several activity records share the execution, the first in query order is returned;
		// otherwise the result is null.
		List<HistoricActivityInstance> hts=ActivityServiceFactory.getHistoryService().createHistoricActivityInstanceQuery()
				.executionId(executionId).list();
		if(BeanUtil.isNotEmpty(hts))
			return hts.get(0);
		return null;
	}
	
}
