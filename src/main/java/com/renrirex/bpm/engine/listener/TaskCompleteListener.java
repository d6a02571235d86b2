/*
 * Handles task completion in three steps: it finishes the task's opinion record from task
 * variables and the user session, closes the remaining collaborator tasks once no host task at the
 * node is open, and notifies the process starter. execute updates the opinion first, and the query
 * for all opinions of the same instance and node runs only after that update. messageJudgment
 * picks a notify service from the total and node-level settings, and sendMessage builds a message
 * with a single recipient.
 */
package com.renrirex.bpm.engine.listener;

import com.renrirex.bpm.domain.BpmProcessInstance;
import com.renrirex.bpm.domain.BpmTaskOpinion;
import com.renrirex.bpm.engine.BpmServiceFactory;
import com.renrirex.bpm.engine.identity.User;
import com.renrirex.bpm.engine.message.MessageNotifyService;
import com.renrirex.bpm.engine.message.WorkflowEventMessage;
import com.renrirex.bpm.manager.BpmProcessDefManager;
import com.renrirex.bpm.manager.BpmTaskOpinionManager;
import com.renrirex.bpm.mxGraph.model.MessageNotifySetting;
import com.renrirex.bpm.util.BPMLogUtil;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.util.StringUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.activiti.engine.delegate.DelegateTask;

public class TaskCompleteListener extends BaseTaskListener {

	@Override
	protected void execute(DelegateTask delegateTask, String processDefId, String nodeId) {
		BPMLogUtil.log("4005", "TaskCompleteListener", "完成任务" + delegateTask.getId());

        // 获取task opinion
        String state = StringUtils.defaultIfEmpty((String) delegateTask.getVariable("status"), "completed");
        String comment = StringUtils.defaultIfEmpty((String) delegateTask.getVariable("comment"), " ");
        // Without a completerId variable, the session login name is used; String.valueOf turns a
        // null login into the text "null".
        String completerId = StringUtils.defaultIfEmpty((String) delegateTask.getVariable("completerId"), String
                .valueOf(UserSession.getLoginName()));

        String approvalResult = StringUtils.defaultIfEmpty((String) delegateTask.getVariable("approvalResult"), "");

		BpmTaskOpinionManager taskOpinionManager = BpmServiceFactory.getBpmTaskOpinionManager();
		// An opinion must already exist for this task id, because it is used without a null check.
		BpmTaskOpinion taskOpinion = taskOpinionManager.getBpmTaskOpinionByTaskId(delegateTask.getId());


		taskOpinion.setCompleterId(completerId);
        taskOpinion.setCompleterFullname(StringUtils.defaultIfEmpty(BpmServiceFactory.getAppContextService().getUserNameFromS_XS_12(completerId), " "));
        taskOpinion.setCompleterIpAddress(StringUtils.defaultIfEmpty(UserSession.getIpaddress(), " "));
        taskOpinion.setState(state);

        taskOpinion.setOpinion(comment);
        taskOpinion.setApprovalResult(approvalResult);
		// 截止时间
        taskOpinion.setEndTime(DateUtils.curDateTimeStr14());
        // The times are compared as strings, which orders them only while both share the same
        // fixed-width format. An end time earlier than the start time is clamped to the start
        // time.
        if (taskOpinion.getEndTime().compareTo(taskOpinion.getStartTime()) < 0) {
            taskOpinion.setEndTime(taskOpinion.getStartTime());
        }

         // ext1 and ext2 carry the completer's department names from task variables, and a space
         // stands in for a missing value.
         taskOpinion.setExt1(StringUtils.defaultIfEmpty((String) delegateTask.getVariable("completerDeptEname"), " "));
         taskOpinion.setExt2(StringUtils.defaultIfEmpty((String) delegateTask.getVariable("completerDeptCname"), " "));

        taskOpinionManager.updateTaskOpinion(taskOpinion);

        Map<String, Object> param = new HashMap<>();
        param.put("processInstanceId", taskOpinion.getProcessInstanceId());
        param.put("nodeId", taskOpinion.getTaskDefKey());

        List<BpmTaskOpinion> opinions = taskOpinionManager.getBpmTaskOpinionsByParameter(param);

        // Host tasks block only while their state is open, but collaborators count whenever their
        // state is not completed. For example, if no host opinion is open and one collaborator's
        // state is open, the counts are 0 and 1, so the batch update runs.
        final int hostTasksSize = (int) opinions.stream().filter(bpmTaskOpinion -> {
            return "host".equals(bpmTaskOpinion.getTaskType()) && "open".equals(bpmTaskOpinion.getState());
        }).count();
        final int collaboratorTasksSize = (int) opinions.stream().filter(bpmTaskOpinion -> {
            return "collaborator".equals(bpmTaskOpinion.getTaskType()) && !"completed".equals(bpmTaskOpinion.getState());
        }).count();

        // 主办任务均已完成、仍有未完成的协办任务时，批量完成协办任务
        if (hostTasksSize == 0 && collaboratorTasksSize >= 1) {
            // The batch update is keyed by the Activiti instance id and the listener's nodeId, not
            // by the taskDefKey used in the query.
            taskOpinionManager.batchUpdateCompleted(taskOpinion.getActInstanceId(), nodeId);
        }
        messageJudgment(delegateTask);
	}

	/**
	 * 任务结束消息提醒判断
	 * @param delegateTask
	 */
	private void messageJudgment(DelegateTask delegateTask) {
		BPMLogUtil.log("4005", "TaskCompleteListener", "完成任务发送消息");
		BpmProcessDefManager bpdManager = BpmServiceFactory.getBpmProcessDefManager();
		MessageNotifySetting messageNotifySetting = bpdManager.getMessageNotifySettingConfiguration(delegateTask);
		MessageNotifySetting totalMessageNotifySettingConfiguration = bpdManager.getTotalMessageNotifySettingConfiguration(delegateTask);
		BpmProcessInstance pi = BpmServiceFactory.getBpmProcessInstanceManager().getProcessInstanceByActInstanceId(delegateTask.getProcessInstanceId());
		// The content names the instance subject, so the process-instance record must exist for
		// this Activiti instance.
		String msgContent="您提交的["+pi.getInstSubject()+"]的任务已完成！";

		//判断是否开启推送消息
		if(totalMessageNotifySettingConfiguration.isAmnEnable()){
			//判断是否开启OCS消息通知
			if(totalMessageNotifySettingConfiguration.isActivityEndOCSNotify()){
				MessageNotifyService mns = BpmServiceFactory.getMessageNotifyService("OCSMNS");
				sendMessage(delegateTask, msgContent, pi, mns);
			}else if(messageNotifySetting.isActivityEndOCSNotify()){
				MessageNotifyService mns = BpmServiceFactory.getMessageNotifyService("OCSMNS");
				sendMessage(delegateTask, msgContent, pi, mns);
			}else{
				MessageNotifyService mns = BpmServiceFactory.getMessageNotifyService("messageNotifyService");
				sendMessage(delegateTask, msgContent, pi, mns);
			}
		} else {
			MessageNotifyService mns = BpmServiceFactory.getMessageNotifyService("messageNotifyService");
			sendMessage(delegateTask, msgContent, pi, mns);
		}
	}
	/**
	 * The only recipient is the instance starter, not the completer; the message carries the task
	 * and instance ids, the definition key and name, and the event type TaskComplete.
	 */
	private void sendMessage(DelegateTask delegateTask, String msgContent, BpmProcessInstance pi,
			MessageNotifyService mns) {
		WorkflowEventMessage message=new WorkflowEventMessage();
		message.setMsgContent(msgContent);
		message.getMsgReceiverList().add(new User(pi.getStarter(), pi.getStarterName()));
		message.setProcessInstanceId(delegateTask.getProcessInstanceId());
		message.setTaskId(delegateTask.getId());
		message.setProcessLabel(pi.getProcessDefKey());
		message.setProcessName(pi.getProcessDefName());
		message.setMsgEventType("TaskComplete");
		mns.notify(message);
	}
}
