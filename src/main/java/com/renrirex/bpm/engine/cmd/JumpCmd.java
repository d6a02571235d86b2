/*
 * Moves a running instance from a current activity to any target activity, as an engine command.
 * It looks up the root execution by the instance id and finds the execution sitting at the current
 * activity. If that execution is the root, its tasks are deleted and it is reused; otherwise it is
 * cascade-deleted and a new child of its parent takes its place. The chosen execution is reset to
 * an active, non-concurrent scope at the current activity, the jump is recorded, and then the
 * target activity is executed.
 */
package com.renrirex.bpm.engine.cmd;

import com.renrirex.bpm.engine.BpmServiceFactory;

import java.util.List;

import org.activiti.engine.impl.ProcessEngineImpl;
import org.activiti.engine.impl.context.Context;
import org.activiti.engine.impl.interceptor.Command;
import org.activiti.engine.impl.interceptor.CommandContext;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.activiti.engine.impl.persistence.entity.TaskEntity;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.apache.commons.lang.StringUtils;

/**
 * 动态跳转
 */
public class JumpCmd implements Command<Object> {
	private String userId;
	private String processInstanceId;
	private String comment;
	private String transitionKey;
	private String optType;

	private ActivityImpl currentActivity;
	private ActivityImpl targetActivity;
	
	private ProcessEngineImpl processEngine; 

	List<String> activityList;

	public JumpCmd(ActivityImpl currentActivity, ActivityImpl targetActivity, String transitionKey, 
			String optType,
			ProcessEngineImpl processEngine, String processInstanceId, String comment,
			List<String> activityList, String userId) {
		this.comment = comment;
		this.processInstanceId = processInstanceId;
		this.userId = userId;
		this.targetActivity = targetActivity;
		this.currentActivity = currentActivity;
		this.processEngine = processEngine;
		this.activityList = activityList;
		this.transitionKey = transitionKey;
		this.optType = optType;
	}

	@Override
	public Object execute(CommandContext commandContext) {
		ExecutionEntity executionEntity = (ExecutionEntity) this.processEngine.getRuntimeService()
				.createExecutionQuery().executionId(processInstanceId).singleResult();
		// findExecution searches the root and its child executions for the one at the current
		// activity's id.
		ExecutionEntity currentActivityExecution = executionEntity.findExecution(currentActivity.getId());

		Context.getCommandContext().getExecutionEntityManager();

		// A null or empty comment becomes "deleted", which serves as the deletion reason below.
		if (StringUtils.isEmpty(comment)) {
			comment = "deleted";
		}
		ExecutionEntity parentExecution = currentActivityExecution.getParent();
		ExecutionEntity targetActivityExecution;
		if (parentExecution == null) {
			// The root execution holds the current activity: remove its tasks and reuse it.
			for (TaskEntity taskEntity : Context.getCommandContext().getTaskEntityManager()
					.findTasksByExecutionId(currentActivityExecution.getId())) {
				// The false flag deletes each task without cascading, since the execution itself
				// is kept.
				Context.getCommandContext().getTaskEntityManager().deleteTask(taskEntity, comment, false);
			}
			targetActivityExecution = currentActivityExecution;
		} else {
			// The new execution is created under the same parent, so the jump stays within the
			// same scope.
			currentActivityExecution.deleteCascade(comment);
			targetActivityExecution = parentExecution.createExecution();
		}
		targetActivityExecution.setActive(true);
		targetActivityExecution.setScope(true);
		targetActivityExecution.setConcurrent(false);
		targetActivityExecution.setEventScope(false);
		// Positioning at the source first lets executeActivity leave from the current activity.
		targetActivityExecution.setActivity(currentActivity);
		//保存流转记录
		BpmServiceFactory.getBpmTaskManager().saveJumpPath(processInstanceId, targetActivityExecution.getId(), 
				currentActivity.getId(), targetActivity.getId(), transitionKey, optType,
				targetActivity.getProcessDefinition().getId());

		// Runs after the jump path is saved, using the execution id recorded there.
		targetActivityExecution.executeActivity(targetActivity);

		return null;
	}
}
