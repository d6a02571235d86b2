/*
 * Read-only view of a workflow task. It defines string constants for task state and read status
 * and int constants for handling mode, plus getters for identity, assignment, timing, process
 * links and display data.
 */
package com.renrirex.bpm.engine.task;

import java.io.Serializable;
import java.util.Date;

public interface Task extends Serializable {
	/**
	 * open and allocated both describe a newly created task and differ only in whether an assignee
	 * is set.
	 */
	public static final String STATE_OPEN = "open";// 任务创建,assignee为空
	public static final String STATE_COMPLETED = "completed";// 任务完成
	public static final String STATE_SUSPENDED = "suspended"; // 任务挂起
	public static final String STATE_AVAILABLE = "available"; // 待接收任务
	public static final String STATE_ALLOCATED = "allocated";// 任务创建,assignee不为空

	/**
	 * Read status values are strings, so compare them with equals rather than as numbers.
	 */
	public static final String READ_STATUS_FINISHED = "1"; // 表示任务已被阅读过
	public static final String READ_STATUS_UNREAD = "0";// 表示任务未被阅读过

	public static final int HANDINGTYPE_COMPETITION = 0; // 竞争模式（参与者中有一个完成即可）
	public static final int HANDINGTYPE_ENTIRETY = 1; // 全体模式（参与者中全部完成才可）

	public static final int OWNER_TYPE_USER = 1;
	

	public long getId();
	
	public String getDescription();

	public String getAssignee();
	
	public String getAssigneeName();

	public Date getStartTime();

	public Date getDuedate(); // 截止时间

	public int getPriority();

	public String getExecutionId();

	/**
	 * The process instance id is a long here, while the execution id is a String.
	 */
	public long getProcessInstanceId();


	public String getActivityName();
	
	public String getFormResourceName();
	
	public String getComment();
	
	public boolean isSignalling();
	
	public String getConsigner();
	
	public String getConsignerName();

	public String getState();
	
	public long getActivityInstanceId();

	public String getActivityDisplayName();
	
	public String getTaskType();
	
	public String getReadFlag();
	
	public String getTaskGroup();

	public long getRootProcessInstanceId();
	
	public String getLastExecutor();
	
	public String getLastExecutorName();
	
	public String getExtend();
	
	public String getAssigneeGroupId();

	public String getAssigneeGroupName();
	
	public String getAssigneeGroupType();

}
