/*
 * Records the path an execution took into a node each time the listener runs, as one jump-path row
 * written through the task manager. When the execution arrived over a transition, the row holds
 * that transition's source, destination and id, tagged "return" or "submit". With no transition,
 * the source and transition id are empty strings and the current activity id is the destination.
 */
package com.renrirex.bpm.engine.listener;

import com.renrirex.bpm.engine.BpmServiceFactory;
import com.renrirex.bpm.manager.BpmTaskManager;

import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.activiti.engine.impl.pvm.process.TransitionImpl;

public class ActivityStartListener extends BaseNodeEventListener {

    @Override
    protected void execute(DelegateExecution execution, String processDefId, String nodeId) {

        ExecutionEntity ent = (ExecutionEntity) execution;
        BpmTaskManager btManager = BpmServiceFactory.getBpmTaskManager();
        TransitionImpl trans = ent.getTransition();
        if (trans != null) {
            // Any other operationType value, including a missing (null) one, is recorded as
            // "submit".
            if ("return".equals(execution.getVariable("operationType"))) {// 回退标志为return
                btManager.saveJumpPath(ent.getProcessInstanceId(), ent.getId(), trans.getSource().getId(), trans
                        .getDestination().getId(), trans.getId(), "return", ent.getProcessDefinitionId());
            }
            else {
                btManager.saveJumpPath(ent.getProcessInstanceId(), ent.getId(), trans.getSource().getId(), trans
                        .getDestination().getId(), trans.getId(), "submit", ent.getProcessDefinitionId());
            }
        }
        else {
            btManager.saveJumpPath(ent.getProcessInstanceId(), ent.getId(), "", ent.getCurrentActivityId(), "",
                    "submit", ent.getProcessDefinitionId());
        }
    }
}
