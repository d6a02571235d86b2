package com.renrirex.bpm.engine.listener;

import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.delegate.ExecutionListener;

/**
 * Resolves the execution's process definition id and current node id once, so subclasses
 * implement execute instead of notify. Used for node and process start/end events.
 */
public abstract class BaseNodeEventListener implements ExecutionListener {

	private static final long serialVersionUID = 1L;

	@Override
	public void notify(DelegateExecution execution) throws Exception {
		String processDefId = execution.getProcessDefinitionId();
		String nodeId = execution.getCurrentActivityId();
		this.execute(execution, processDefId, nodeId);
	}

	/**
	 * 节点（或流程）事件的执行方法
	 * 
	 * @param execution
	 * @param processDefId 流程定义 id（activiti 流程定义ID）
	 * @param nodeId 节点id
	 */
	protected abstract void execute(DelegateExecution execution, String processDefId, String nodeId);
}
