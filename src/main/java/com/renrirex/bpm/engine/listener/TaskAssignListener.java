/*
 * Assignment-event task listener whose execute body is empty, so it does no work of its own when
 * invoked.
 */
package com.renrirex.bpm.engine.listener;

import org.activiti.engine.delegate.DelegateTask;

public class TaskAssignListener extends BaseTaskListener {

	@Override
	protected void execute(DelegateTask delegateTask, String processDefId, String nodeId) {
	}
}
