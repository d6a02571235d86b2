/*
 * Task-deletion listener whose execute body is empty; each instance holds the RuntimeService
 * obtained from ActivityServiceFactory when it is created.
 */
package com.renrirex.bpm.engine.listener;

import com.renrirex.bpm.engine.ActivityServiceFactory;

import org.activiti.engine.RuntimeService;
import org.activiti.engine.delegate.DelegateTask;

public class TaskDeleteListener extends BaseTaskListener {

	private RuntimeService runtimeService = ActivityServiceFactory.getRuntimeService();

	@Override
	protected void execute(DelegateTask task, String processDefId, String nodeId) {
	}
}
