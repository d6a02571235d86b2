/*
 * Ends an open task without completing it, inside an Activiti command context. After the
 * opinion-row check, it deletes the engine task with a reason, cascade-deletes the task's
 * execution with the same reason, and then lowers the multi-instance counters read through that
 * execution id. Returns null.
 */
package com.renrirex.bpm.engine.cmd;

import com.renrirex.bpm.domain.BpmTaskOpinion;
import com.renrirex.bpm.engine.ActivityServiceFactory;
import com.renrirex.bpm.engine.BpmException;
import com.renrirex.bpm.engine.BpmServiceFactory;

import java.util.Map;

import org.activiti.engine.RuntimeService;
import org.activiti.engine.impl.interceptor.Command;
import org.activiti.engine.impl.interceptor.CommandContext;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.activiti.engine.impl.persistence.entity.TaskEntity;

/**
 * <pre>
 * Title:关闭任务.
 * </pre>
 * 
 */
public class CloseTaskCmd extends TaskCmd implements Command<Object> {

	// 关闭的任务编号
	private String taskId;
	  // 关闭的意见
	private String comment;
	// 传递参数
	private Map<String, Object> variables;

	/**
	 * 
	 * @param taskId   // 关闭的任务编号
	 * @param comment  // 关闭的意见
	 * @param variables 传递参数
	 */
	public CloseTaskCmd(String taskId, String comment, Map<String, Object> variables) {
		this.taskId = taskId;
		this.comment = comment;
		this.variables = variables;
	}

	@Override
	public Object execute(CommandContext commandContext) {
		
		// 初始化
		initAndCheck();

		// 获取任务对象
		TaskEntity task = commandContext.getTaskEntityManager().findTaskById(taskId);
		// An id whose opinion row is open but has no engine task does nothing and raises no error.
		if (task != null) {
		    // 删除原因，意见为空时为deleted
			String reason = (comment == null || comment.length() == 0) ? "deleted" : comment;
			// 删除任务
			commandContext.getTaskEntityManager().deleteTask(task, reason, false);
			ExecutionEntity currentActivityExecution = commandContext.getExecutionEntityManager().findExecutionById(task.getExecutionId());
			// The task's own execution goes too, so it leaves the multi-instance set.
			currentActivityExecution.deleteCascade(reason);
			handleDelete(task);
		}
		return null;
	}

	private void handleDelete(TaskEntity task) {
		String executionId = task.getExecutionId();
		RuntimeService runtimeService = ActivityServiceFactory.getRuntimeService();
		// Each counter is lowered only when present, undoing AddTaskCmd's increments; example:
		// nrOfInstances 4 and nrOfActiveInstances 2 become 3 and 1.
		Integer nrOfInstances = (Integer) runtimeService.getVariable(executionId, "nrOfInstances");
		if (nrOfInstances != null) {
			runtimeService.setVariable(executionId, "nrOfInstances", nrOfInstances - 1);
		}
		Integer nrOfActiveInstances = (Integer) runtimeService.getVariable(executionId, "nrOfActiveInstances");
		if (nrOfActiveInstances != null) {
			runtimeService.setVariable(executionId, "nrOfActiveInstances", nrOfActiveInstances - 1);
		}
	}

	/**
	 * 初始化及校验
	 */
	@Override
	public void initAndCheck() {
		if (taskId == null) {
			throw new BpmException("关闭的任务ID不能为空!");
		}
		BpmTaskOpinion task = BpmServiceFactory.getBpmTaskOpinionManager().getBpmTaskOpinionByTaskId(taskId);
		// Only tasks whose opinion row exists and is "open" can be closed.
		if (task == null || !"open".equals(task.getState())) {
			throw new BpmException("不能关闭非活动状态的任务!");
		}
	}
}
