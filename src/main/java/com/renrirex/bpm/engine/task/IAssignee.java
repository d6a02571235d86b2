/*
 * Read view of a task assignee: assignee and consigner ids, a task type of host or collaborator,
 * and the assignee group's id, name and type.
 */
package com.renrirex.bpm.engine.task;

public interface IAssignee {

	String TASKTYPE_HOST = "host";
	
	String TASKTYPE_COLLABORATOR = "collaborator";
	
	String getAssignee();

	String getConsigner();
	
	String getTaskType();
	
	String getAssigneeGroupId();
	
	String getAssigneeGroupName();
	
	String getAssigneeGroupType();
}
