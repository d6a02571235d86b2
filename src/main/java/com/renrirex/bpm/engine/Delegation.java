/*
 * Holds one delegation: who hands work over (consigner), who takes it (deputy), both by id and
 * name, and its type, process name, activity name, time window and status. Every field is set once
 * in the constructor and only getters are exposed, so values cannot be changed after construction.
 */
package com.renrirex.bpm.engine;

import java.util.Date;

public class Delegation {
	
	private Long id;
	private String consigner;
	private String consignerName;
	private String deputy;
	private String deputyName;
	private String type;
	private String processName;
	private String activityName;
	/**
	 * realEndTime is held apart from endTime, so both can be read side by side.
	 */
	private Date startTime;
	private Date endTime;
	private Date realEndTime;
	private String delegateStatus;
	
	/**
	 * The arguments are positional and several neighbouring ones are Strings, so passing consigner
	 * and deputy in swapped order still compiles. The Date arguments are stored as given and stay
	 * shared with the caller.
	 */
	public Delegation(Long id,String consigner,String consignerName,String deputy,String deputyName,
			String type,String processName,String activityName,Date startTime,Date endTime,Date realEndTime,String delegateStatus){
		this.id = id;
		this.consigner = consigner;
		this.consignerName = consignerName;
		this.deputy = deputy;
		this.deputyName = deputyName;
		this.type = type;
		this.processName = processName;
		this.activityName = activityName;
		this.startTime = startTime;
		this.endTime = endTime;
		this.realEndTime = realEndTime;
		this.delegateStatus = delegateStatus;
	}

	public String getActivityName() {
		return activityName;
	}

	public String getConsigner() {
		return consigner;
	}

	public String getDeputy() {
		return deputy;
	}

	public Long getId() {
		return id;
	}

	public String getProcessName() {
		return processName;
	}

	public String getType() {
		return type;
	}

	public Date getEndTime() {
		return endTime;
	}

	public Date getStartTime() {
		return startTime;
	}

	public Date getRealEndTime() {
		return realEndTime;
	}

	public String getDelegateStatus() {
		return delegateStatus;
	}

	public String getConsignerName() {
		return consignerName;
	}

	public String getDeputyName() {
		return deputyName;
	}

}
