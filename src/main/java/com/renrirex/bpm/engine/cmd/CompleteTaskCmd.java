/*
 * Completes a task by id, inside an Activiti command context. It copies every entry of variables
 * onto the task, fires the task's "complete" event and then deletes the task with the comment, or
 * "completed", as reason. There is no validation, and an unknown id does nothing. Returns null.
 */
package com.renrirex.bpm.engine.cmd;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.activiti.engine.impl.interceptor.Command;
import org.activiti.engine.impl.interceptor.CommandContext;
import org.activiti.engine.impl.persistence.entity.TaskEntity;

public class CompleteTaskCmd extends TaskCmd implements Command<Object> {

	private String taskId;
	private String comment;
	private Map<String, Object> variables;

	/**
	 * 
	 * @param taskId    完成的任务编号
	 * @param comment   完成的意见
	 * @param variables 传递参数
	 */
	public CompleteTaskCmd(String taskId, String comment, Map<String, Object> variables) {
		this.taskId = taskId;
		this.comment = comment;
		this.variables = variables;
	}

	@Override
	public Object execute(CommandContext commandContext) {
		TaskEntity task = commandContext.getTaskEntityManager().findTaskById(taskId);
		
		if (task != null) {
			Set<String> keySet = variables.keySet();
			Iterator itr = keySet.iterator();
			 while(itr.hasNext())
			 {
			  String key = (String)itr.next();
			  // Each entry is set through the task, so the engine decides the execution scope that
			  // holds it.
			  task.setVariable(key, variables.get(key));
			 }

			// Example: empty comment gives "completed"; "approved" stays "approved".
			String reason = (comment == null || comment.length() == 0) ? "completed" : comment;
			
			// The event fires before deletion, so its listeners still see the live task and the
			// variables set above.
			task.fireEvent("complete");
			
			// The false argument keeps the historic task record.
			commandContext.getTaskEntityManager().deleteTask(task, reason, false);
		}
		return null;
	}

	
	@Override
	public void initAndCheck() {		
	}
	
}
