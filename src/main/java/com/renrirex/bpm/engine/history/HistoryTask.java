/*
 * Read-only view of one recorded task: its process, activity-instance and root-process ids, its
 * activity and type, timing and state, the people involved (assignee, completer, consigner, last
 * executor and assignee group), and its timeout and warning figures. The form resource name is the
 * one property with a setter.
 */
package com.renrirex.bpm.engine.history;

import java.util.Date;

public interface HistoryTask {

	/**
	 * Six state strings for comparison with getState; completed and closed are separate values.
	 */
	public static final String STATE_OPEN = "open";

	public static final String STATE_COMPLETED = "completed";
	
	public static final String STATE_CLOSED="closed";
	
	public static final String STATE_SUSPENDED = "suspended";

	public static final String STATE_AVAILABLE = "available";

	public static final String STATE_ALLOCATED = "allocated";

	public long getId();

	/**
	 * tasks所属的流程实例ID
	 * @return
	 */
	public long getProcessInstanceId();

	/**
	 * tasks所属流程实例的 活动实例id
	 * @return
	 */
	public long getHistoryActivityInstanceId();

	public String getActivityName();

	public String getActivityDisplayName();

	public String getTaskType();
	
	public String getReadFlag();
	
	public String getTaskGroup();

	/**
	 * tasks所属的根流程实例id
	 * @return
	 */
	public long getRootProcessInstanceId();

	public String getExecutionId();

	public Date getStartTime();

	public Date getEndTime();

	/**
	 * Primitive long, so it has no null case, unlike the Long timeout and warning getters below.
	 */
	public long getDuration();

	public String getState();

	public String getAssignee();

	public String getAssigneeName();

	public String getCompleter();

	public String getCompleterName();

	public String getConsigner();

	public String getConsignerName();

	public String getComment();

	public String getDescription();

	public int getPriority();

	public String getFormResourceName();

	/**
	 * The only setter in this interface, so an implementation must keep the form resource name
	 * mutable; the parameter name says URL while the getter says resource name.
	 */
	public void setFormResourceName(String formResourceUrl);

	public String getLastExecutor();
	public String getLastExecutorName();
	
	public boolean isFinished();
	
	public String getExtend();
	
	public String getIpAddress();
	
    /**
     * Returned as Long wrappers, so these may be null, unlike
     * HistoryProcessInstance.getTimeoutGap, which returns a primitive long.
     */
    public Long getTimeoutGap();
	
	public Long getWarnGap();
	
	public Long getWarnCounts();
	
    public String getAssigneeGroupId();
	
	public String getAssigneeGroupName();
	
	public String getAssigneeGroupType();
}
