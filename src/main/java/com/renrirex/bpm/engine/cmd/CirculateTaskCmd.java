/*
 * Gives another user a copy of an open task, inside an Activiti command context. The copy is
 * created on a new child execution, and its parent task id points to the source task. It gets an
 * opinion row of type "collaborator" that carries the same parent id. Validation only requires an
 * open opinion row of any task type. Returns the new task's id.
 */
package com.renrirex.bpm.engine.cmd;

import com.renrirex.bpm.domain.BpmTaskOpinion;
import com.renrirex.bpm.engine.ActivityServiceFactory;
import com.renrirex.bpm.engine.BpmException;
import com.renrirex.bpm.engine.BpmServiceFactory;
import com.renrirex.bpm.manager.BpmTaskOpinionManager;
import com.renrirex.bpm.manager.BpmTaskSignManager;
import com.renrirex.bpm.util.UUIDUtil;

import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.impl.interceptor.Command;
import org.activiti.engine.impl.interceptor.CommandContext;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.activiti.engine.impl.persistence.entity.TaskEntity;

/**
 * <pre>
 * Title:传阅任务.
 * </pre>
 * 
 * 
 */
public class CirculateTaskCmd extends TaskCmd implements Command<String> {
	
	// 当前任务编号
	private String curTaskId;
	// 待传阅人编号
	private String userId;
	// 待传阅人意见
	private String comment;
	// 任务服务
	private TaskService taskService;
	// 运行时服务
	private RuntimeService runtimeService;
	private BpmTaskSignManager taskSignManager;
	/**
	 * Used by initAndCheck to check the source task's state.
	 */
	private BpmTaskOpinionManager taskOpinionManager;
	
	/**
	 * @param curTaskId 当前任务
	 * @param userId    要传阅的人
	 * @param comment   意见
	 */
	public CirculateTaskCmd(String curTaskId, String userId, String comment) {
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
		
		TaskEntity task = getTask(curTaskId);
		// Fills the execution field inherited from TaskCmd.
		execution = task.getExecution();
		execution.getId();
		// getParent returns null when the task's execution is the process instance itself.
		ExecutionEntity parentExecution = task.getExecution().getParent();
		if (parentExecution == null) {
			parentExecution = task.getExecution();
		}
		// A sibling execution under the same parent, or a child of the process instance when the
		// task runs on the instance itself, carries the circulated copy. Unlike adding a
		// signer, this accepts any node type and touches no multi-instance counters or history
		// rows.
		ExecutionEntity newExecution = parentExecution.createExecution();

		// The id comes from UUIDUtil, not from the engine's IdGenerator as in AddTaskCmd.
		TaskEntity newTask = (TaskEntity) taskService.newTask(UUIDUtil.genTaskId());
		newTask.setAssignee(userId);
		newTask.setOwner(userId);
		newTask.setName(task.getName());
		newTask.setProcessDefinitionId(task.getProcessDefinitionId());
		newTask.setProcessInstanceId(task.getProcessInstanceId());
		newTask.setTaskDefinitionKey(task.getTaskDefinitionKey());
		// Points the copy at the source task, so it can be traced back to it.
		newTask.setParentTaskId(curTaskId);
		newTask.setDescription(comment);
		newTask.setExecutionId(newExecution.getId());
		// Persists the copy on the new execution; unlike AddTaskCmd no concurrent or scope flags
		// are set first.
		newTask.insert(newExecution);

		// 新增加的任务也体现在任务意见表中
		BpmTaskOpinion taskOpinion = new BpmTaskOpinion(newTask);
		taskOpinion.setParentTaskId(curTaskId);
		// A type other than "host" means AddTaskCmd's check refuses to add signers from this copy.
		taskOpinion.setTaskType("collaborator");
        BpmTaskOpinionManager taskOpinionManager = BpmServiceFactory.getBpmTaskOpinionManager();
        taskOpinionManager.insertTaskOpinion(taskOpinion);
        
		// The caller gets the id generated above.
		return newTask.getId();
	}
	/**
	 * 初始化及校验
	 */
	@Override
	public void initAndCheck(){
		// Only null is rejected here; an empty id goes on to the lookup and fails there as not
		// open.
		if(curTaskId == null){
			throw new BpmException("传阅的任务ID不能为空!");
		}
		BpmTaskOpinion task = taskOpinionManager.getBpmTaskOpinionByTaskId(curTaskId);
		// Any task type may be circulated as long as its opinion row is "open".
		if(task == null || !"open".equals(task.getState())){
			throw new BpmException("非活动状态的任务不能进行传阅!");
		}
	}
}
