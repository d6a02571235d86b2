/*
 * Runs when a countersign task is created. It turns the "assignee" variable into a User and sets
 * that user as the task owner. If an agent exists for the process key and today's date, the agent
 * becomes the assignee. It then saves an opinion record, logs the assignment and sends a to-do
 * notification. The notification goes through OCS when the global setting is enabled and either
 * the global or the node setting asks for OCS; otherwise it goes through the default service.
 */
package com.renrirex.bpm.engine.listener;

import com.renrirex.bpm.domain.BpmProcessInstance;
import com.renrirex.bpm.domain.BpmTaskOpinion;
import com.renrirex.bpm.domain.BpmTaskSign;
import com.renrirex.bpm.engine.BpmServiceFactory;
import com.renrirex.bpm.engine.identity.User;
import com.renrirex.bpm.engine.message.MessageNotifyService;
import com.renrirex.bpm.engine.message.WorkflowEventMessage;
import com.renrirex.bpm.manager.BpmProcessDefManager;
import com.renrirex.bpm.mxGraph.model.MessageNotifySetting;
import com.renrirex.bpm.util.BPMLogUtil;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.xservices.ew.pc.domain.EWPC11;

import java.util.List;

import net.sf.json.JSONObject;

import org.activiti.engine.delegate.DelegateTask;

/**
 * 会签任务监听器
 */
public class TaskSignCreateListener extends BaseTaskListener {

    /**
     * Sequence number for the rows written by addTaskSignData. It starts at 1, rises by one per
     * row and lasts as long as this listener instance.
     */
    private int sn = 1;
    
	@Override
	protected void execute(DelegateTask delegateTask,String processDefId,String nodeId) {
		// The variable may hold a User or a JSONObject form of one, and both are turned into a
		// User.
		Object jsonO = delegateTask.getVariable("assignee");
		User taskExecutor = null;
		if(jsonO instanceof User){
		    taskExecutor = (User)jsonO;
		}
		if(jsonO instanceof JSONObject ){
    		JSONObject je = (JSONObject)jsonO;
    		taskExecutor = (User) JSONObject.toBean(je, User.class);
		}
		// The owner is set before the agent lookup, so it keeps the original subject even when an
		// agent takes the assignee slot.
		delegateTask.setOwner(taskExecutor.getSubjectId());
		//判断是否存在代理人，存在则改变受托人
        List<EWPC11> agents = BpmServiceFactory.getBpmProcessDefManager().queryAgent(processDefId.split(":")[0], DateUtils.curDateStr8(), taskExecutor.getSubjectId()); //去掉processDefId中的版本号
        // The key passed to queryAgent is the text before the first colon, e.g. "leave:3:1005"
        // becomes "leave". Only the first agent returned is used. It overwrites fields on
        // taskExecutor, so the later notification also goes to the agent.
        if(agents.size() > 0){
        	EWPC11 ewpc11 = agents.get(0);
        	taskExecutor.setSubjectId(ewpc11.getAccepter());
        	taskExecutor.setSubjectName(ewpc11.getAccepterName());
        }
        
        // This runs after the agent substitution, so the assignee is the agent whenever one was
        // found.
        delegateTask.setAssignee(taskExecutor.getSubjectId());
		
		//保存意见
		BpmTaskOpinion taskOpinion = new BpmTaskOpinion(delegateTask);
		// The opinion stores the full processDefId, version included, not the key used for the
		// agent lookup.
		taskOpinion.setProcessDefId(processDefId);
		BpmServiceFactory.getBpmTaskOpinionManager().insertTaskOpinion(taskOpinion);
		
		BPMLogUtil.log("4006", "TaskSignCreateListener", "给" + taskOpinion.getAssigneeId() + "用户分配任务ID为" + delegateTask.getId() + "的任务,activiti流程定义为：" + delegateTask.getProcessDefinitionId());
		// The notification receiver is taskExecutor as modified above, not necessarily the
		// original subject.
		triggerMessageEvent(delegateTask, taskExecutor);
	}

	/**
	 * 消息推送
	 */
	private void triggerMessageEvent(DelegateTask delegateTask,User taskExecutor) {
		
		String msgEventType = "TaskSignCreate";
		// The Activiti process instance id and the task id are passed through to the message
		// fields.
		String processInstanceId = (String) delegateTask.getProcessInstanceId();
		String taskId = delegateTask.getId();

		messageJudgment(delegateTask, taskExecutor, processInstanceId, taskId,
				msgEventType);

	}

	/**
	 * 消息判断:待办
	 */
	private void messageJudgment(DelegateTask delegateTask,
			User taskExecutor, String processInstanceId, String taskId,
			String msgEventType) {
		// The log uses getUserId, while the assignment above used getSubjectId.
		BPMLogUtil.log("4006", "TaskSignCreateListener", "消息推送给了" + taskExecutor.getUserId());
		BpmProcessDefManager bpdManager = BpmServiceFactory.getBpmProcessDefManager();
		MessageNotifySetting messageNotifySetting = bpdManager.getMessageNotifySettingConfiguration(delegateTask);
	    // get total message notify setting
		MessageNotifySetting totalMessageNotifySettingConfiguration = bpdManager.getTotalMessageNotifySettingConfiguration(delegateTask);
        MessageNotifyService mns = null;
 		// The process instance is found by its Activiti id. Its subject builds the message text
 		// and its definition key and name label the message.
 		BpmProcessInstance pi = (BpmProcessInstance) BpmServiceFactory
  				.getBpmProcessInstanceManager().getProcessInstanceByActInstanceId(
  						delegateTask.getProcessInstanceId());
  		String msgContent = "您有一条来自[" + pi.getInstSubject()
  				+ "]的待办任务！";
  		
  		// The global switch is checked first; the node-level setting counts only when the global
  		// switch is on.
  		boolean isMessageNotifySettingEnable = 
  		        totalMessageNotifySettingConfiguration.isAmnEnable();
  		// Example: global enabled, global OCS off and node OCS on selects OCSMNS. With the global
  		// switch off, the default service is used even if the node asks for OCS.
  		if(isMessageNotifySettingEnable){
            if(totalMessageNotifySettingConfiguration.isActivityAssignOCSNotify()){
                // OCS
                mns = BpmServiceFactory.getMessageNotifyService("OCSMNS");
                sendMessage(delegateTask, msgContent, taskExecutor,
                        processInstanceId, taskId, pi, mns, msgEventType);
            }else if(messageNotifySetting.isActivityAssignOCSNotify()){
                // OCS
                mns = BpmServiceFactory.getMessageNotifyService("OCSMNS");
                sendMessage(delegateTask, msgContent, taskExecutor,
                        processInstanceId, taskId, pi, mns, msgEventType);
            }else{
                // default message notify service
                mns = BpmServiceFactory.getMessageNotifyService("messageNotifyService");
                sendMessage(delegateTask, msgContent, taskExecutor,
                        processInstanceId, taskId, pi, mns, msgEventType);
            }
  		}else{
  			mns = BpmServiceFactory.getMessageNotifyService("messageNotifyService");
            sendMessage(delegateTask, msgContent, taskExecutor,
                    processInstanceId, taskId, pi, mns, msgEventType);
  		}
     
	}

	/**
	 * 发送消息
	 */
	private void sendMessage(DelegateTask delegateTask, String msgContent,
			User taskExecutor, String processInstanceId, String taskId,
			BpmProcessInstance pi, MessageNotifyService mns,
			String msgEventType) {
		// Builds a single-receiver message; the int that notify returns is not checked here.
		WorkflowEventMessage message = new WorkflowEventMessage();
				message.setMsgContent(msgContent);
				message.getMsgReceiverList().add(taskExecutor);
				message.setProcessInstanceId(processInstanceId);
				message.setTaskId(taskId);
				message.setProcessLabel(pi.getProcessDefKey());
				message.setProcessName(pi.getProcessDefName());
				message.setMsgEventType(msgEventType);
		mns.notify(message);
	}




	/**
	 * Writes one countersign vote row for this task and user, marked as not completed ("0"), and
	 * numbered from sn.
	 */
	private void addTaskSignData(DelegateTask delegateTask, User taskExecutor,
			String nodeId, String processInstanceId, Integer instanceOfNumbers) {
		BpmTaskSign taskSign = new BpmTaskSign();
		taskSign.setActProcessDefId(delegateTask.getProcessDefinitionId());
		taskSign.setActProcessInstId(processInstanceId);
		taskSign.setNodeId(nodeId);
		taskSign.setNodeName(delegateTask.getName());
		taskSign.setTaskId(delegateTask.getId());
		taskSign.setVoteUserId(taskExecutor.getSubjectId());
		taskSign.setVoteUserName(taskExecutor.getSubjectName());
		taskSign.setIsCompleted("0");
		// Example: the first call on this listener instance stores 1, the next stores 2.
		taskSign.setSignnums(sn);
		sn++;
		BpmServiceFactory.getBpmTaskSignManager().insertTaskSign(taskSign);
	}


}
