/*
 * Read-only view of one recorded activity instance in a process history: its timing, state, owning
 * process and execution, the transition name, and the history tasks and sub-process history
 * instances linked to it.
 */
package com.renrirex.bpm.engine.history;

import java.util.Date;
import java.util.List;

public interface HistoryActivityInstance {

	/**
	 * State strings for comparison with getState; HistoryProcessInstance declares the same three
	 * values.
	 */
	public static final String STATE_ENDED = "ended";

	public static final String STATE_ACTIVE = "active";

	public static final String STATE_SUSPENDED = "suspended";

	public String getActivityName();

	public Date getStartTime();

	public Date getEndTime();

	public long getDuration();

	public String getExecutionId();

	/**
	 * The ids here are Long wrappers, so they may be null, whereas HistoryProcessInstance and
	 * HistoryTask return primitive long ids.
	 */
	public Long getActivityInstanceId();

	public Long getProcessInstanceId();

	public String getState();

	public String getType();

	public String getActivityDefId();

	public String getTransitionName();

	public List<HistoryTask> getHistoryTasks();

	public List<HistoryProcessInstance> getSubHistoryProcessInstance();
}
