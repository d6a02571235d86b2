/*
 * Closes out a finished process instance in the BPM's own tables and notifies its starter. execute
 * ignores executions that have not ended and any execution other than the instance's root. For the
 * root it stamps end time, status and end node, copies the instance and its task opinions to
 * history, sends the end message, and only then deletes the runtime rows. messageJudgment picks
 * the notification service from the total notify settings, and sendMessage builds a ProcessEnd
 * message for the first user resolved from the starter.
 */
package com.renrirex.bpm.engine.listener;

import com.renrirex.bpm.domain.BpmProcessInstance;
import com.renrirex.bpm.domain.BpmTaskOpinion;
import com.renrirex.bpm.engine.BpmServiceFactory;
import com.renrirex.bpm.engine.WorkflowManager;
import com.renrirex.bpm.engine.identity.SubjectAccess;
import com.renrirex.bpm.engine.identity.User;
import com.renrirex.bpm.engine.message.MessageNotifyService;
import com.renrirex.bpm.engine.message.WorkflowEventMessage;
import com.renrirex.bpm.manager.BpmProcessDefManager;
import com.renrirex.bpm.manager.BpmProcessInstanceManager;
import com.renrirex.bpm.manager.BpmTaskOpinionManager;
import com.renrirex.bpm.mxGraph.model.MessageNotifySetting;
import com.renrirex.bpm.util.BPMLogUtil;
import com.renrirex.bpm.util.DateFormatUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.history.HistoricVariableInstance;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.apache.commons.collections.CollectionUtils;

/**
 * 工作流结束事件
 */
public class EndEventListener extends BaseNodeEventListener {

    @Override
    protected void execute(DelegateExecution execution, String processDefId, String nodeId) {

        BPMLogUtil.log("4100", "EndEventListener", "\u5b8c\u6210\u6d41\u7a0b" + execution.getProcessInstanceId());

        ExecutionEntity ent = (ExecutionEntity) execution;
        // Returns early when the execution has not ended, so nothing is written for an execution
        // that is still running.
        if (!ent.isEnded()) {
            return;
        }
        // Only the root execution of an instance has an id equal to the process instance id; child
        // or concurrent executions that end have other ids and are skipped.
        if (ent.getId().equals(ent.getProcessInstanceId())) {
            // 只处理流程实例本身的完成事件
            BpmProcessInstanceManager bpiManager = BpmServiceFactory.getBpmProcessInstanceManager();
            BpmProcessInstance bpmProcessIns =
                    bpiManager.getProcessInstanceByActInstanceId(ent.getProcessInstanceId());
            // One timestamp string serves as both end time and revise time, so the two fields
            // match for the finished instance.
            String curTimeStr = DateFormatUtil.formatDatetTime14(new Date());
            bpmProcessIns.setEndTime(curTimeStr);// 完成流程实例的时间
            bpmProcessIns.setInstStatus("finish");// 完成状态
            // A "manualFinish" operationType overwrites the "finish" status just set with
            // "manual-finish"; any other value, including null, keeps "finish".
            String operationType = (String) execution.getVariable("operationType");
            if ("manualFinish".equals(operationType)) {
                bpmProcessIns.setInstStatus("manual-finish");// 终止流程变为人工完成状态
            }
            bpmProcessIns.setEndActivity(nodeId);// 完成活动的id
            bpmProcessIns.setRecReviseTime(curTimeStr);// 更新流程结束时间为本次修改时间由于修改流程状态为finish

            // The history copy is taken after the end fields are set, so history holds the final
            // status and end node.
            bpiManager.insertProcessInstanceToHistory(bpmProcessIns);// 同时将流程实例信息迁移历史表

            // 处理意见迁移历史
            BpmTaskOpinionManager bpmTaskOpinionManager = BpmServiceFactory.getBpmTaskOpinionManager();
            List<BpmTaskOpinion> bpmTaskOpinions =
                    bpmTaskOpinionManager.getOpinionsByProcessInstanceId(bpmProcessIns.getProcessInstanceId());

            // isNotEmpty skips the loop for a null or empty list; each opinion is copied to
            // history one by one.
            if (CollectionUtils.isNotEmpty(bpmTaskOpinions)) {
                for (BpmTaskOpinion bpmTaskOpinion : bpmTaskOpinions) {
                    bpmTaskOpinionManager.insertTaskOpinionToHistory(bpmTaskOpinion);
                }
            }

            // The message is sent while the runtime rows still exist. messageJudgment looks the
            // instance up by its activiti instance id across run and history and takes the first
            // match, so an empty result throws.
            messageJudgment(execution);

            // 删除中间运行表
            bpiManager.deleteProcessInstanceFromRuntime(bpmProcessIns.getProcessInstanceId());

            // Opinions are deleted from runtime by instance id only after each one was copied to
            // history above.
            bpmTaskOpinionManager.deleteTaskFromRuntimeByProcessInstanceId(bpmProcessIns.getProcessInstanceId());
        }
    }

    // 消息通知
    private void messageJudgment(DelegateExecution execution) {

        BPMLogUtil.log("4100", "EndEventListener", "\u6d41\u7a0b\u5b8c\u6210\u53d1\u9001\u6d88\u606f");
        BpmProcessDefManager bpdManager = BpmServiceFactory.getBpmProcessDefManager();
        bpdManager.getMessageNotifySettingConfiguration(execution);// 取得配置信息
        MessageNotifySetting totalMessageNotifySettingConfiguration =
                bpdManager.getTotalMessageNotifySettingConfiguration(execution);

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("actInstanceId", execution.getProcessInstanceId());

        BpmProcessInstance pi =
                (BpmProcessInstance)BpmServiceFactory.getBpmProcessInstanceManager()
                        .getProcessInstancesFromRunAndHistory(param).get(0);
        String msgContent = "\u6d41\u7a0b[" + pi.getProcessDefId() + "]\u5df2\u7ecf\u7ed3\u675f\uff01";
        // The OCS service is chosen only when both pmnEnable and processOCSNotify are true; in
        // every other case the "messageNotifyService" bean sends the message.
        if (totalMessageNotifySettingConfiguration.isPmnEnable()
                & totalMessageNotifySettingConfiguration.isProcessOCSNotify()) {
            // OCS通知
            MessageNotifyService mns = BpmServiceFactory.getMessageNotifyService("OCSMNS");
            sendMessage(execution, msgContent, pi, mns);
        }
        else {
            MessageNotifyService mns = BpmServiceFactory.getMessageNotifyService("messageNotifyService");
            sendMessage(execution, msgContent, pi, mns);
        }
    }

    private void sendMessage(DelegateExecution execution, String msgContent, BpmProcessInstance pi,
            MessageNotifyService mns) {

        SubjectAccess subA = (SubjectAccess)BpmServiceFactory.getBean("PRCESS_INS_STARTERAccess");

        // History is read using the "ProcessInstanceId" execution variable, not the execution's
        // own instance id. The rows are flattened into a name-to-value map for the subject lookup,
        // and a later row with the same name replaces an earlier one.
        List<HistoricVariableInstance> list =
                WorkflowManager.getVariables(execution.getVariable("ProcessInstanceId").toString());

        Map<String, Object> map = new HashMap<String, Object>();

        for (int i = 0; i < list.size(); i++) {
            map.put(list.get(i).getVariableName(), list.get(i).getValue());
        }

        // The starter is read from the execution: historic variables written in this same command
        // (a process that starts and ends at once) are not yet in the history tables. Only the
        // first user returned receives the message, and an empty list throws.
        List<User> users = subA.getUsers(execution.getVariable("ProcessStarter").toString(), map);
        WorkflowEventMessage message = new WorkflowEventMessage();
        message.setMsgContent(msgContent);
        message.getMsgReceiverList().add(users.get(0));
        // 附属消息内容
        message.setProcessInstanceId(execution.getProcessInstanceId());
        // 流程标签
        message.setProcessLabel(pi.getProcessDefKey());
        // 流程名称
        message.setProcessName(pi.getProcessDefName());
        // 事件类型：ProcessEnd
        message.setMsgEventType("ProcessEnd");
        mns.notify(message);
    }
}
