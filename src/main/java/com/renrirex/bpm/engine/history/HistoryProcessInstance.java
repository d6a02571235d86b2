/*
 * Read-only view of one recorded process instance: the definition it ran (id, db version, names,
 * version, description, XML), its state and timing, the starter and starter organization, parent
 * and root instance ids, and timeout and warning gaps. Its activity history and its sub-process
 * instances come from two list getters, so a caller can walk the whole instance tree.
 */
package com.renrirex.bpm.engine.history;

import java.util.Date;
import java.util.List;

public interface HistoryProcessInstance {

	public static final String STATE_ENDED = "ended";

	public static final String STATE_ACTIVE = "active";

	public static final String STATE_SUSPENDED = "suspended";

	public long getProcessInstanceId();

	public String getProcessDefinitionId();
	
	public int getDbversion();

	public String getProcessDefinitionName();

	public String getProcessDefinitionDisplayName();

	public String getProcessDefinitionVersion();

	public String getProcessDefinitionDesc();

	public String getProcessDeStringXmls();

	/**
	 * Compare against the STATE_ constants above; the strings must match exactly.
	 */
	public String getState();

	public Date getStartTime();

	public Date getEndTime();

	public long getDuration();

	public String getEndActivityName();

	public String getStarter();

	public String getStarterName();

	public String getWorkData();

	public String getDesc();

	public long getActivityInstanceInvoked();

	/**
	 * getSync and isSubProcess return Boolean wrappers, so either may be null, and unboxing a null
	 * in a condition throws NullPointerException.
	 */
	public Boolean getSync();

	/**
	 * Both ids are primitive long, so an instance without a parent cannot report null here;
	 * isSubProcess gives that distinction separately.
	 */
	public long getParentProcessInstanceId();

	public long getRootProcessInstanceId();

	public Boolean isSubProcess();

	/**
	 * The caller must pass withChildProcess explicitly; there is no overload without it.
	 */
	public List<HistoryActivityInstance> getHistoryActivityInstances(boolean withChildProcess);

	public List<HistoryProcessInstance> getSubHistoryProcessInstance();

	public String getStarterOrg();

	public String getStarterOrgName();

	public String getSequenceId();
	
	public String getForm();
	
	public long getTimeoutGap();
	
	public long getWarnGap();
}
