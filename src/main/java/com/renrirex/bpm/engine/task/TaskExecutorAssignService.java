/*
 * Contract for choosing who works on a task. It supplies executors for a user task, sign users and
 * multi-instance assignment units from an activity execution, users for a subject type and id, and
 * the participants configured for a process activity.
 */
package com.renrirex.bpm.engine.task;

import com.renrirex.bpm.domain.BpmMultiInstanceAssignUnit;
import com.renrirex.bpm.engine.identity.User;

import java.util.List;
import java.util.Map;

import org.activiti.engine.delegate.DelegateTask;
import org.activiti.engine.impl.pvm.delegate.ActivityExecution;

public interface TaskExecutorAssignService {

	public List<User> getTaskExecutors(DelegateTask delegateTask, String processDefId, String activityId);

	public List<User> getSignUser(ActivityExecution execution);

	public List<BpmMultiInstanceAssignUnit> getBpmMultiInstanceAssignUnit(ActivityExecution execution);

	/**
	 * taskInfo is a raw Map passed through to the lookup.
	 */
	public List<User> getUserList(String subjectType, String subjectId, Map taskInfo);

	public List<Participant> getParticipantList(String processDefId, String activityId, Map taskInfo);
}
