/*
 * Adds one more signer to a running parallel multi-instance user task, inside an Activiti command
 * context. initAndCheck first requires an open "host" opinion row for the current task. execute
 * then creates a concurrent sibling execution and binds a new task for the given user to it. It
 * optionally writes an open activity-history row and raises the instance counters through the
 * current execution. It gives the new execution its own loopCounter and assignee, records an
 * opinion row for the new task and returns the new task id. A node whose multiInstance property is
 * anything but "parallel" is rejected.
 */
package com.renrirex.bpm.engine.cmd;

import com.renrirex.bpm.domain.BpmTaskOpinion;
import com.renrirex.bpm.engine.ActivityServiceFactory;
import com.renrirex.bpm.engine.BpmException;
import com.renrirex.bpm.engine.BpmServiceFactory;
import com.renrirex.bpm.engine.identity.User;
import com.renrirex.bpm.manager.BpmTaskOpinionManager;
import com.renrirex.bpm.manager.BpmTaskSignManager;

import java.util.Date;

import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.impl.cfg.IdGenerator;
import org.activiti.engine.impl.context.Context;
import org.activiti.engine.impl.history.HistoryLevel;
import org.activiti.engine.impl.interceptor.Command;
import org.activiti.engine.impl.interceptor.CommandContext;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.activiti.engine.impl.persistence.entity.HistoricActivityInstanceEntity;
import org.activiti.engine.impl.persistence.entity.TaskEntity;
import org.apache.commons.lang3.StringUtils;

/**
 * <pre>
 * Title:增加任务.
 * </pre>
 * 
 */
public class AddTaskCmd extends TaskCmd implements Command<String> {

	// 当前任务编号
	private String curTaskId;
	// 待增加人编号
	private String userId;
	// 待增加人意见
	private String comment;
	// 任务服务
	private TaskService taskService;
	// 运行时服务
	private RuntimeService runtimeService;
	private BpmTaskSignManager taskSignManager;
	/**
	 * Used by initAndCheck to look up the opinion row of curTaskId.
	 */
	private BpmTaskOpinionManager taskOpinionManager;
	
	/**
	 * @param curTaskId 当前任务
	 * @param userId    要增加的人
	 * @param comment   意见
	 */
	public AddTaskCmd(String curTaskId, String userId, String comment) {
		this.curTaskId = curTaskId;
		this.userId = userId;
		this.comment = comment;
		this.taskService = ActivityServiceFactory.getTaskService();
		this.runtimeService = ActivityServiceFactory.getRuntimeService();
		this.taskSignManager = BpmServiceFactory.getBpmTaskSignManager();
		this.taskOpinionManager = BpmServiceFactory.getBpmTaskOpinionManager();
	}

	@Override
	public String execute(CommandContext commandContext) {
		
		// 初始化
		initAndCheck();
		
		// One generator supplies both the new task id and the history row id.
		IdGenerator ig = ActivityServiceFactory.getIdGenerator();
		TaskEntity task = getTask(curTaskId);
		// Fills the execution field inherited from TaskCmd; its id is the target of every counter
		// read and write below.
		execution = task.getExecution();
		String executionId = execution.getId();
		
		// 获取任务节点的多实例属性值（会签方式）
		String multiInstance = (String) getActivity(task.getTaskDefinitionKey()).getProperty("multiInstance");
		// Only "parallel" goes on; "sequential" or a missing property ends in the BpmException
		// below, whose message then ends in "sequential" or "null".
		if (multiInstance != null && ("parallel").equals(multiInstance) ) {	//并行多实例
			ExecutionEntity parentExecution = task.getExecution().getParent();
			// The new execution is a sibling of the current instance's execution under the same
			// parent, so it joins the same multi-instance set.
			ExecutionEntity newExecution = parentExecution.createExecution();

			newExecution.setConcurrent(true);
			newExecution.setScope(false);
			// Copies the current execution's cached state, and forceUpdate marks the entity
			// changed so the flags above get flushed.
			newExecution.setCachedEntityState(task.getExecution().getCachedEntityState());
			newExecution.forceUpdate();

			TaskEntity newTask = (TaskEntity) taskService.newTask(ig.getNextId());
			newTask.setAssignee(userId);
			newTask.setOwner(userId);
			newTask.setName(task.getName());
			newTask.setProcessDefinitionId(task.getProcessDefinitionId());
			newTask.setProcessInstanceId(task.getProcessInstanceId());
			newTask.setTaskDefinitionKey(task.getTaskDefinitionKey());
			// The new task inherits the original's parent task id instead of pointing at the
			// original, unlike circulation.
			newTask.setParentTaskId(task.getParentTaskId());
			newTask.setDescription(comment);
			newTask.setExecutionId(newExecution.getId());
			// Persists the task and binds it to the new execution; the comment is kept only as its
			// description.
			newTask.insert(newExecution);

			// 增加act_hi_actinst信息
			if (Context.getCommandContext().getHistoryManager().isHistoryLevelAtLeast(HistoryLevel.ACTIVITY)) {
				HistoricActivityInstanceEntity haie = new HistoricActivityInstanceEntity();
				Date curDate = new Date();
				haie.setId(ig.getNextId());
				haie.setActivityName(task.getName());
				haie.setProcessDefinitionId(newTask.getProcessDefinitionId());
				haie.setProcessInstanceId(newTask.getProcessInstanceId());
				haie.setExecutionId(newTask.getExecutionId());
				haie.setActivityId(newTask.getTaskDefinitionKey());
				haie.setActivityType("userTask");
				haie.setAssignee(newTask.getAssignee());
				haie.setTaskId(newTask.getId());
				haie.setStartTime(curDate);
				commandContext.getHistoricActivityInstanceEntityManager().insert(haie);
			}

			// Counters are read through the current execution; nrOfInstances is raised only if the
			// variable exists.
			Integer nrOfInstances = (Integer) runtimeService.getVariable(executionId, "nrOfInstances");
			if (nrOfInstances != null) {
				runtimeService.setVariable(executionId, "nrOfInstances", nrOfInstances + 1);
			}
			Integer loopCounter = (Integer) runtimeService.getVariable(executionId, "loopCounter");
			Integer nrOfActiveInstances = (Integer) runtimeService.getVariable(executionId, "nrOfActiveInstances");
			// Example: nrOfActiveInstances 2 becomes 3.
			runtimeService.setVariable(executionId, "nrOfActiveInstances", nrOfActiveInstances + 1);
			String newExecutionId = newExecution.getId();
			// The new instance gets a local loopCounter equal to the old instance count, the next
			// free index. It also gets its own assignee variable.
			runtimeService.setVariableLocal(newExecutionId, "loopCounter", nrOfInstances != null ? nrOfInstances : loopCounter + 1);
			// User is built with userId for both of its arguments.
			runtimeService.setVariableLocal(newExecutionId, "assignee", new User(userId, userId));

			// 新增加的任务也体现在任务意见表中
			BpmTaskOpinion taskOpinion = new BpmTaskOpinion(newTask);
            // The opinion row is built from the new task.
            BpmTaskOpinionManager taskOpinionManager = BpmServiceFactory.getBpmTaskOpinionManager();
            taskOpinionManager.insertTaskOpinion(taskOpinion);
            
			// The caller gets the id generated above.
			return newTask.getId();

		} else {
			throw new BpmException("不支持的会签类型：" + multiInstance);
		}
	}

	/**
	 * 初始化及校验
	 */
	@Override
	public void initAndCheck() {
		// Null, empty and whitespace-only ids are all rejected here.
		if(StringUtils.isBlank(curTaskId)){
			throw new BpmException("当前任务ID不能为空!");
		}
		BpmTaskOpinion task = taskOpinionManager.getBpmTaskOpinionByTaskId(curTaskId);
		// The opinion row must exist, be "open" and have task type "host"; a task whose opinion
		// row carries any other type, such as the "collaborator" rows written by circulation,
		// cannot get extra signers.
		if(task == null || !"open".equals(task.getState()) || !"host".equals(task.getTaskType())){
			throw new BpmException("当前任务必须是活动状态且任务类型是主办!");
		}
	}
}
