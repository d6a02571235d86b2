/*
 * Serializable value object describing one workflow event: process and task identity, event type,
 * receivers and content. Every field except the receiver list has a plain getter and setter.
 */
package com.renrirex.bpm.engine.message;

import com.renrirex.bpm.engine.identity.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 工作流事件消息，由监听器组装后交给 MessageNotifyService 发送（消息中心以 JSON 形式接收）。
 */
public class WorkflowEventMessage implements Serializable {

	/**
	 * Fixed at 1, so a serialized form still matches while the fields stay unchanged.
	 */
	private static final long serialVersionUID = 1L;

	// 流程标签（流程定义key）
	private String processLabel;
	// 流程名称
	private String processName;
	// 流程实例ID
	private String processInstanceId;
	// 任务ID
	private String taskId;
	// 事件类型，如 TaskSignCreate、TaskComplete、ProcessEnd
	private String msgEventType;
	// 消息接收人，调用方直接向列表中添加
	private List<User> msgReceiverList = new ArrayList<User>();
	// 消息内容
	private String msgContent;

	public String getProcessLabel() {
		return processLabel;
	}

	public void setProcessLabel(String processLabel) {
		this.processLabel = processLabel;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public String getProcessInstanceId() {
		return processInstanceId;
	}

	public void setProcessInstanceId(String processInstanceId) {
		this.processInstanceId = processInstanceId;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getMsgEventType() {
		return msgEventType;
	}

	public void setMsgEventType(String msgEventType) {
		this.msgEventType = msgEventType;
	}

	/**
	 * Returns the live list, not a copy; it starts as an empty ArrayList and has no setter, so
	 * receivers are added through this getter without a null check.
	 */
	public List<User> getMsgReceiverList() {
		return msgReceiverList;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}
}
