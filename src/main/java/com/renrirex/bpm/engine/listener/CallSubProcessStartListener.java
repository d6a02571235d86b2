/*
 * Runs on the calling node before a subprocess starts and gathers the values the subprocess should
 * receive into one HashMap, stored on the execution as "outPassVars". Each In or InOut parameter
 * declared on the node's subprocess definition copies a main-process variable under its subprocess
 * name. Fixed entries are then added: subject, the instance id, the calling node id, the starter
 * and ext1 to ext20.
 */
package com.renrirex.bpm.engine.listener;

import com.renrirex.bpm.domain.BpmProcessDef;
import com.renrirex.bpm.engine.BpmServiceFactory;
import com.renrirex.bpm.engine.WorkflowManager;
import com.renrirex.bpm.mxGraph.model.Parameter;
import com.renrirex.bpm.mxGraph.model.SubProcess;
import com.renrirex.bpm.util.BPMLogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;

/**
 * 调用子流程时 主流程调用子流程的Execution事件
 */
public class CallSubProcessStartListener extends BaseNodeEventListener {

    @Override
    protected void execute(DelegateExecution execution, String actDefId, String nodeId) {

        BPMLogUtil.log("4200", "CallSubProcessStartListener", "\u542f\u52a8\u5b50\u6d41\u7a0b" + execution.getProcessInstanceId());

        passVariablesToSubProcessInstance(execution, actDefId, nodeId);// 流程启动前绑定变量
    }

    @Override
    public void notify(DelegateExecution execution) throws Exception {
        // Overrides notify only to forward to the base class unchanged.
        super.notify(execution);
    }

    /**
     * 取得父流程与子流程的变量映射
     * 
     * @param execution
     */
    private void passVariablesToSubProcessInstance(DelegateExecution execution, String actDefId, String nodeId) {

        ExecutionEntity ent = (ExecutionEntity) execution;
        Map<String, Object> outPassVars = new HashMap<String, Object>();
        BpmProcessDef bpd =
                BpmServiceFactory.getBpmProcessDefManager().getProcessDefByActReProcDefId(actDefId);
        // Same lookup as the return listener: the BPM process definition matching the activiti
        // definition id, then the subprocess node's declared parameters.
        SubProcess sp = WorkflowManager.getSubProcessActivityDefinition(bpd.getProcessDefId(), nodeId);
        List<Parameter> params = sp.getExtras().getParameters();
        String paramType = "";
        String mpVariable = "";
        String spVariable = "";
        for (Parameter param : params) {
            paramType = param.getType();
            mpVariable = param.getVariable();
            spVariable = param.getSubVariable();

            // Example: an In parameter with variable "amount" and subVariable "subAmount" stores
            // main "amount" under key "subAmount"; Out parameters add nothing here.
            if ("InOut".equals(paramType) || "In".equals(paramType)) {
                outPassVars.put(spVariable, ent.getVariable(mpVariable));
            }
        }

        // These fixed keys are put after the parameter loop, so they replace any parameter entry
        // that uses the same subprocess name, such as one mapped to "subject".
        outPassVars.put("subject", ent.getVariable("subject"));
        outPassVars.put("ProcessInstanceId", ent.getVariable("ProcessInstanceId"));
        outPassVars.put("invokeActivityKey", nodeId);// 调用子流程的活动ID
        if (ent.getVariable("subProcessStarter") != null) {
            // 子流程启动人员不为空时，以子流程设置人员为准
            outPassVars.put("ProcessStarter", ent.getVariable("subProcessStarter"));
        }
        else {
            // 子流程启动人员为空时，以主流程子流程启动人员为准
            outPassVars.put("ProcessStarter", ent.getVariable("ProcessStarter"));
        }
        // 扩展字段映射
        outPassVars.put("ext1", ent.getVariable("ext1"));
        outPassVars.put("ext2", ent.getVariable("ext2"));
        outPassVars.put("ext3", ent.getVariable("ext3"));
        outPassVars.put("ext4", ent.getVariable("ext4"));
        outPassVars.put("ext5", ent.getVariable("ext5"));
        outPassVars.put("ext6", ent.getVariable("ext6"));
        outPassVars.put("ext7", ent.getVariable("ext7"));
        outPassVars.put("ext8", ent.getVariable("ext8"));
        outPassVars.put("ext9", ent.getVariable("ext9"));
        outPassVars.put("ext10", ent.getVariable("ext10"));
        outPassVars.put("ext11", ent.getVariable("ext11"));
        outPassVars.put("ext12", ent.getVariable("ext12"));
        outPassVars.put("ext13", ent.getVariable("ext13"));
        outPassVars.put("ext14", ent.getVariable("ext14"));
        outPassVars.put("ext15", ent.getVariable("ext15"));
        outPassVars.put("ext16", ent.getVariable("ext16"));
        outPassVars.put("ext17", ent.getVariable("ext17"));
        outPassVars.put("ext18", ent.getVariable("ext18"));
        outPassVars.put("ext19", ent.getVariable("ext19"));
        outPassVars.put("ext20", ent.getVariable("ext20"));

        // The map is stored as one execution variable; the return listener reads a map under the
        // same name from the calling execution to copy Out and InOut values back.
        execution.setVariable("outPassVars", outPassVars);

    }
}
