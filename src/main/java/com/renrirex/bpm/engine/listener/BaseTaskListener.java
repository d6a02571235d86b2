/*
 * Adapts the engine task callback to a narrower hook: notify casts the task to TaskEntity, reads
 * its task definition key as the node id and its process definition id, and passes both with the
 * task to the subclass's execute.
 */
package com.renrirex.bpm.engine.listener;

import org.activiti.engine.delegate.DelegateTask;
import org.activiti.engine.delegate.TaskListener;
import org.activiti.engine.impl.persistence.entity.TaskEntity;

public abstract class BaseTaskListener implements TaskListener {

    @Override
    public void notify(DelegateTask delegateTask) {
        TaskEntity taskEnt = (TaskEntity) (delegateTask);
        String nodeId = taskEnt.getTaskDefinitionKey();
        String processDefId = taskEnt.getProcessDefinitionId();
        this.execute(delegateTask, processDefId, nodeId);
    }

    /**
     * task 节点事件的执行方法
     * 
     * @param delegateTask
     * @param processDefId 流程定义 id
     * @param nodeId 节点id
     */
    protected abstract void execute(DelegateTask delegateTask, String processDefId, String nodeId);
}
