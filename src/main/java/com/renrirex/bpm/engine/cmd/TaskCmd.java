package com.renrirex.bpm.engine.cmd;

import com.renrirex.bpm.engine.BpmException;

import org.activiti.engine.impl.context.Context;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.activiti.engine.impl.persistence.entity.TaskEntity;
import org.activiti.engine.impl.pvm.process.ActivityImpl;

/**
 * <pre>
 * Title:任务命令基类.
 * </pre>
 * 
 * Base of the task commands run through the engine's command executor. The helpers read from the
 * current command context, so they may only be called from within execute.
 */
public abstract class TaskCmd {

	// 当前任务所在的执行流，由子类设置，getActivity 从它的流程定义中查找节点
	protected ExecutionEntity execution;

	/**
	 * 初始化及校验，不通过时抛出 BpmException
	 */
	public abstract void initAndCheck();

	/**
	 * 获取运行中的任务
	 * 
	 * @param taskId 任务编号
	 * @return 任务对象，不存在时抛出 BpmException
	 */
	protected TaskEntity getTask(String taskId) {
		TaskEntity task = Context.getCommandContext().getTaskEntityManager().findTaskById(taskId);
		if (task == null) {
			throw new BpmException("任务[" + taskId + "]不存在!");
		}
		return task;
	}

	/**
	 * 在当前执行流所属的流程定义中查找节点
	 * 
	 * @param activityId 节点key
	 * @return 节点，不存在时抛出 BpmException
	 */
	protected ActivityImpl getActivity(String activityId) {
		if (execution == null) {
			throw new BpmException("执行流为空，无法获取节点[" + activityId + "]!");
		}
		ActivityImpl activity = execution.getProcessDefinition().findActivity(activityId);
		if (activity == null) {
			throw new BpmException("流程定义中不存在节点[" + activityId + "]!");
		}
		return activity;
	}
}
