/*
 * Runs on the calling node when a called subprocess hands control back to the main process. It
 * first removes that node's "_subExtAssignIds" variable. It then copies values from the
 * "outPassVars" map into main-process variables, following the Out and InOut parameters declared
 * on the node's subprocess definition.
 */
package com.renrirex.bpm.engine.listener;

import com.renrirex.bpm.domain.BpmProcessDef;
import com.renrirex.bpm.engine.ActivityServiceFactory;
import com.renrirex.bpm.engine.BpmServiceFactory;
import com.renrirex.bpm.engine.WorkflowManager;
import com.renrirex.bpm.mxGraph.model.Parameter;
import com.renrirex.bpm.mxGraph.model.SubProcess;
import com.renrirex.bpm.util.BPMLogUtil;

import java.util.List;
import java.util.Map;

import org.activiti.engine.RuntimeService;
import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.activiti.engine.runtime.ProcessInstance;

/**
 * 调用子流程时 主流程的返回的Execution事件
 */
public class CallSubProcessEndListener extends BaseNodeEventListener {

    @Override
    protected void execute(DelegateExecution execution, String actDefId, String nodeId) {

        BPMLogUtil.log("4003", "CallSubProcessEndListener", "\u5b8c\u6210\u5b50\u6d41\u7a0b" + execution.getProcessInstanceId());

        Integer nrOfInstances = (Integer) execution.getVariable("nrOfInstances");
        Integer nrOfCompletedInstances = (Integer) execution.getVariable("nrOfCompletedInstances");
        if ((nrOfInstances != null && nrOfCompletedInstances != null) && (nrOfInstances.equals(nrOfCompletedInstances))) {

        }

        execution.getProcessInstanceId();

        // 清除外部指定节点的变量
        ExecutionEntity ent = (ExecutionEntity) execution;
        // The name is the current activity id plus "_subExtAssignIds", so for activity "callA" it
        // is "callA_subExtAssignIds"; only that node's entry is removed.
        String varName = ent.getActivityId() + "_subExtAssignIds";
        execution.removeVariable(varName);

        extractVariablesFromSubProcessInstance(ent, actDefId, nodeId);
    }

    /**
     * 取得子流程与主流程的变量映射
     * 
     * @param ent
     */
    @SuppressWarnings("unchecked")
    private void extractVariablesFromSubProcessInstance(ExecutionEntity ent, String actDefId, String nodeId) {

        // A parameter whose subprocess variable has no key in this map sets the main variable to
        // null. If the map itself is null, the first Out or InOut parameter throws
        // NullPointerException.
        Map<String, Object> outPassVars = (Map<String, Object>) ent.getVariable("outPassVars");
        BpmProcessDef bpd =
                BpmServiceFactory.getBpmProcessDefManager().getProcessDefByActReProcDefId(actDefId);
        // The activiti definition id is first mapped to the BPM process definition, whose id is
        // then used to find the subprocess node and its declared parameters.
        SubProcess sp = WorkflowManager.getSubProcessActivityDefinition(bpd.getProcessDefId(), nodeId);
        List<Parameter> params = sp.getExtras().getParameters();
        String paramType = "";
        String mpVariable = "";
        String spVariable = "";
        for (Parameter param : params) {
            paramType = param.getType();
            mpVariable = param.getVariable();
            spVariable = param.getSubVariable();

            // Only Out and InOut parameters copy back; In parameters are skipped. Example: InOut
            // with variable "amount" and subVariable "subAmount" sets main "amount" to
            // outPassVars["subAmount"].
            if ("Out".equals(paramType) || "InOut".equals(paramType)) {
                ent.setVariable(mpVariable, outPassVars.get(spVariable));
            }
        }
    }

    /**
     * 根据superInstanceId删除子流程
     */
    private void deleteInstanceBySupperInstanceId(String processInstanceId) {
        RuntimeService runtimeService = ActivityServiceFactory.getRuntimeService();
        List<ProcessInstance> subInstances =
                runtimeService.createProcessInstanceQuery().superProcessInstanceId(processInstanceId).list();
        for (ProcessInstance instance : subInstances) {
            runtimeService.deleteProcessInstance(instance.getProcessInstanceId(), "\u7ed3\u675f\u5b50\u6d41\u7a0b");
        }
    }
}
