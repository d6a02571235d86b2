/*
 * Builds a task-opinion record with state "open" and type "host" from an Activiti task, copying
 * its ids, name, start time, assignee, owner, operation type and form. The DelegateTask
 * constructor also logs, moves a start time that clashes with an existing opinion of the same
 * process instance, and lets AppContextService fill the assignee name before the user-center
 * fallback; the TaskEntity constructor does none of these. Both need the process variables
 * ProcessInstanceId and ProcessDefId, and take the form from the manual activity definition that
 * WorkflowManager returns for the task key.
 */
package com.renrirex.bpm.domain;

import com.renrirex.bpm.engine.AppContextService;
import com.renrirex.bpm.engine.BpmServiceFactory;
import com.renrirex.bpm.engine.WorkflowManager;
import com.renrirex.bpm.mxGraph.model.Manual;
import com.renrirex.bpm.util.BPMLogUtil;
import com.renrirex.bpm.util.DateFormatUtil;
import com.renrirex.bpm.util.UUIDUtil;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.util.StringUtils;
import com.renrirex.xservices.common.ew.domain.Tewpt00;

import java.util.Date;
import java.util.List;

import org.activiti.engine.delegate.DelegateTask;
import org.activiti.engine.impl.persistence.entity.TaskEntity;
import org.apache.commons.collections.CollectionUtils;

/**
 * 任务处理意见记录表
 */
public class BpmTaskOpinion extends Tewpt00 {

	public BpmTaskOpinion() {

	}

	/**
	 * Reads existing opinions and the context service through BpmServiceFactory, so both must be
	 * available when a task is created.
	 */
	public BpmTaskOpinion(DelegateTask delegateTask) {
		
		BPMLogUtil.log("4006", "BpmTaskOpinion", "封装任务ID为"+delegateTask.getId()+"的任务");
		
		this.setOpinionId(UUIDUtil.genTaskOpinionId());
		this.setActInstanceId(delegateTask.getProcessInstanceId());
		this.setActProcessDefId(delegateTask.getProcessDefinitionId());
		this.setTaskId(delegateTask.getId());
		this.setTaskDefKey(delegateTask.getTaskDefinitionKey());
		this.setTaskName(delegateTask.getName());
		Date createTime = delegateTask.getCreateTime();
		this.setStartTime(DateUtils.toDateTimeStr14(createTime));

		// 同一个流程实例中创建时间不能重复
		List<BpmTaskOpinion> taskOpinionList = BpmServiceFactory.getBpmTaskOpinionManager().getOpinionsByProcessInstanceId(delegateTask.getProcessInstanceId());
		// If any existing opinion has the same start-time string, the start time becomes one
		// second (1000 ms) after the start time of the first opinion in the list, not the matching
		// one. The loop stops after this single change, and the new value is not checked against
		// the list again.
		if (CollectionUtils.isNotEmpty(taskOpinionList)) {
			for (BpmTaskOpinion bpmTaskOpinion : taskOpinionList) {
				if (DateUtils.toDateTimeStr14(createTime).equals(bpmTaskOpinion.getStartTime())) {
					long leadTime = 1000;
					createTime.setTime(DateUtils.toDateTime14(taskOpinionList.get(0).getStartTime()).getTime()+leadTime);
					this.setStartTime(DateUtils.toDateTimeStr14(createTime));
					break;
				}
			}
		}
		
		this.setState("open");
		this.setTaskType("host");
		this.setAssigneeId(delegateTask.getAssignee());
		AppContextService appContextService = BpmServiceFactory.getAppContextService();
		// The hook may set the assignee's full name. Only when it leaves the name null or blank is
		// it looked up by assignee id, and a single space is stored if that lookup is empty.
		appContextService.HandletaskOpinionUser(this, delegateTask);
		if (this.getAssigneeFullname() == null || "".equals(this.getAssigneeFullname().trim())) {
			// 委托人名称查用户中心
			this.setAssigneeFullname(StringUtils.defaultIfEmpty(appContextService.getUserNameFromS_XS_12(delegateTask.getAssignee()), " "));
		}
		// A missing operationType variable gives "assigned", and sign type always gets the same
		// value as operation type.
		this.setOperationType(delegateTask.getVariable("operationType") == null ? "assigned" : delegateTask.getVariable("operationType").toString());
		this.setSignType(delegateTask.getVariable("operationType") == null ? "assigned" : delegateTask.getVariable("operationType").toString());
		// The process key is the definition id up to its first colon, so "leave:3:1234" gives
		// "leave".
		this.setProcessKey(delegateTask.getProcessDefinitionId().split(":")[0]);
		// toString() on a missing ProcessInstanceId or ProcessDefId variable throws
		// NullPointerException.
		this.setProcessInstanceId(delegateTask.getVariable("ProcessInstanceId").toString());
		this.setProcessDefId(delegateTask.getProcessDefinitionId());
		this.setExecutionId(delegateTask.getExecutionId());
		this.setOwnerId(delegateTask.getOwner());
		Manual activity = WorkflowManager.getManualActivityDefinition(delegateTask.getVariable("ProcessDefId").toString(), delegateTask.getTaskDefinitionKey());
		this.setForm(StringUtils.defaultIfEmpty(activity.getForm(), " ")); 
	}
	
	/**
	 * There is no AppContextService hook here, so a blank full name is filled only from the
	 * user-center lookup. The start time comes from DateFormatUtil with no uniqueness check.
	 */
	public BpmTaskOpinion(TaskEntity delegateTask) {
		this.setOpinionId(UUIDUtil.genTaskOpinionId());
		this.setActInstanceId(delegateTask.getProcessInstanceId());
		this.setActProcessDefId(delegateTask.getProcessDefinitionId());
		this.setTaskId(delegateTask.getId());
		this.setTaskDefKey(delegateTask.getTaskDefinitionKey());
		this.setTaskName(delegateTask.getName());
		this.setStartTime(DateFormatUtil.formatDatetTime14(delegateTask.getCreateTime()));
		this.setState("open");
		this.setTaskType("host");
		this.setAssigneeId(delegateTask.getAssignee());
		if (this.getAssigneeFullname() == null || "".equals(this.getAssigneeFullname().trim())) {
			AppContextService appContextService = BpmServiceFactory.getAppContextService();
			// 委托人名称查用户中心
			this.setAssigneeFullname(StringUtils.defaultIfEmpty(appContextService.getUserNameFromS_XS_12(delegateTask.getAssignee()), " "));
		}
		this.setOperationType(delegateTask.getVariable("operationType") == null ? "assigned" : delegateTask.getVariable("operationType").toString());
		this.setSignType(delegateTask.getVariable("operationType") == null ? "assigned" : delegateTask.getVariable("operationType").toString());
		this.setProcessKey(delegateTask.getProcessDefinitionId().split(":")[0]);
		this.setProcessInstanceId(delegateTask.getVariable("ProcessInstanceId").toString());
		this.setProcessDefId(delegateTask.getProcessDefinitionId());
		this.setExecutionId(delegateTask.getExecutionId());
		this.setOwnerId(delegateTask.getOwner());
		Manual activity = WorkflowManager.getManualActivityDefinition(delegateTask.getVariable("ProcessDefId").toString(), delegateTask.getTaskDefinitionKey());
		this.setForm(StringUtils.defaultIfEmpty(activity.getForm(), " ")); 
	}
}
