/*
 * Holds workflow helpers: one copies a task-opinion record field by field into a new BpmTask, and
 * the other returns the flexible participant extension XML from ParticipantExtendSet.
 */
package com.renrirex.bpm.util;

import com.renrirex.bpm.domain.BpmTask;
import com.renrirex.bpm.domain.BpmTaskOpinion;
import com.renrirex.bpm.engine.task.ParticipantExtendSet;

/**
 * 工作流通用工具
 */
public class BpmUtil {

	/**
	 * 由任务处理意见生成任务对象。
	 * 流程相关的信息(流程名称、主题、启动者、流程状态、业务主键)不在意见记录中，由调用者补充。
	 * 
	 * @param opinion 任务处理意见
	 * @return 任务
	 */
	public static BpmTask bpmTaskOpinionConvertToBpmTask(BpmTaskOpinion opinion) {
		BpmTask bpmTask = new BpmTask();
		// Both id and taskId take the opinion's task id, so the built task carries the same value
		// twice.
		bpmTask.setId(opinion.getTaskId());
		bpmTask.setTaskId(opinion.getTaskId());
		bpmTask.setName(opinion.getTaskName());
		bpmTask.setTaskDefKey(opinion.getTaskDefKey());
		bpmTask.setTaskType(opinion.getTaskType());
		bpmTask.setState(opinion.getState());
		// The assignee gets the opinion's assignee id, and the assignee name gets its full name.
		bpmTask.setAssignee(opinion.getAssigneeId());
		bpmTask.setAssigneeName(opinion.getAssigneeFullname());
		bpmTask.setOwnerId(opinion.getOwnerId());
		bpmTask.setProcessDefId(opinion.getProcessDefId());
		bpmTask.setProcessInstanceId(opinion.getProcessInstanceId());
		// The opinion's engine instance id goes into actProcInstanceId, kept apart from the
		// processInstanceId set on the line above.
		bpmTask.setActProcInstanceId(opinion.getActInstanceId());
		bpmTask.setProcessKey(opinion.getProcessKey());
		bpmTask.setClaimStatus(opinion.getClaimStatus());
		bpmTask.setStartTime(opinion.getStartTime());
		bpmTask.setEndTime(opinion.getEndTime());
		bpmTask.setForm(opinion.getForm());
		bpmTask.setDeptEname(opinion.getDeptEname());
		bpmTask.setDeptCname(opinion.getDeptCname());
		bpmTask.setRoleEname(opinion.getRoleEname());
		bpmTask.setRoleCname(opinion.getRoleCname());
		return bpmTask;
	}

	/**
	 * 流程引擎柔性权限扩展配置XML
	 * 
	 * @return
	 */
	public static String getParticipantExtendSetXml() {
		return ParticipantExtendSet.getParticipantExtendSetXml();
	}
}
