/*
 * Task-creation listener that only logs the new task's id under code 4004 through BPMLogUtil.
 */
package com.renrirex.bpm.engine.listener;

import com.renrirex.bpm.util.BPMLogUtil;

import org.activiti.engine.delegate.DelegateTask;

public class TaskCreateListener extends BaseTaskListener {

	@Override
	protected void execute(DelegateTask delegateTask, String processDefId, String nodeId) {
		BPMLogUtil.log("4004", "TaskCreateListener", "创建任务" + delegateTask.getId());
	}
}
