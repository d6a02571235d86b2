/*
 * Deletes an open task and the data tied to it, inside an Activiti command context. After the
 * opinion-row check, it deletes the engine task, passing cascade for its history, and removes the
 * activity-history rows for the task id. It then cascade-deletes the task's execution, removes the
 * opinion and sign rows, and lowers the multi-instance counters. If the engine task is gone and
 * cascade is true, only the historic task instance is deleted. Returns null.
 */
package com.renrirex.bpm.engine.cmd;

import com.renrirex.bpm.domain.BpmTaskOpinion;
import com.renrirex.bpm.engine.ActivityServiceFactory;
import com.renrirex.bpm.engine.BpmException;
import com.renrirex.bpm.engine.BpmServiceFactory;
import com.renrirex.bpm.manager.BpmTaskOpinionManager;
import com.renrirex.bpm.manager.BpmTaskSignManager;
import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;

import java.util.HashMap;
import java.util.Map;

import org.activiti.engine.RuntimeService;
import org.activiti.engine.impl.context.Context;
import org.activiti.engine.impl.history.HistoryLevel;
import org.activiti.engine.impl.interceptor.Command;
import org.activiti.engine.impl.interceptor.CommandContext;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.activiti.engine.impl.persistence.entity.TaskEntity;

/**
 * <pre>
 * Title:删除任务.
 * </pre>
 * 
 * 
 */
public class DeleteTaskCmd extends TaskCmd implements Command<Object> {

	// 删除的任务编号
	private String taskId;
	  // 删除的意见
	private String comment;
	// 传递参数
	private Map<String, Object> variables;
    // 是否级联删除历史任务
	private boolean cascade;

	/**
	 * 
	 * @param taskId   //删除的任务编号
	 * @param comment  //删除的意见
	 * @param variables 传递参数
	 */
	public DeleteTaskCmd(String taskId, String comment, boolean cascade, Map<String, Object> variables) {
		this.taskId = taskId;
		this.variables = variables;
		this.comment = comment;
		this.cascade = cascade;
	}

	@Override
	public Object execute(CommandContext commandContext) {
		
		// 初始化
		initAndCheck();
    
		// 获取任务对象
		TaskEntity task = commandContext.getTaskEntityManager().findTaskById(taskId);
		if (task != null) {
			// Example: empty comment gives "deleted"; otherwise the comment itself is the reason.
			String reason = (comment == null || comment.length() == 0) ? "deleted" : comment;
			// 删除任务
			commandContext.getTaskEntityManager().deleteTask(task, reason, cascade);
			// 删除ACT_HI_ACTINST数据
			deleteActHiActInstByTaskId(taskId);
			
			// 级联删除任务所在的执行流
			ExecutionEntity currentActivityExecution = commandContext.getExecutionEntityManager().findExecutionById(task.getExecutionId());
			// The execution is deleted with the fixed reason "delete", not with the comment.
			currentActivityExecution.deleteCascade("delete");
			// Opinion, sign and counter cleanup runs only when an engine task was found.
			handleDelete(task);
		}
		else if (cascade)
        {
            // 删除历史任务
            commandContext.getHistoricTaskInstanceEntityManager().deleteHistoricTaskInstanceById(taskId);
        }
		
		return null;
	}

	 /**
     * 删除ACT_HI_ACTINST表中的数据.
     */
    private void deleteActHiActInstByTaskId(String taskId) {
        // Rows are deleted only at history level ACTIVITY or higher, the same level at which
        // AddTaskCmd writes them.
        if (Context.getCommandContext().getHistoryManager().isHistoryLevelAtLeast(HistoryLevel.ACTIVITY)) {
        	// The platform "dao" bean runs the mapped delete statement, keyed by taskId.
        	Dao dao = (Dao) PlatApplicationContext.getBean("dao");
        	Map parameterMap = new HashMap();
        	parameterMap.put("taskId", taskId);
        	dao.delete("EWPT11.deleteActHiActInstByTaskId", parameterMap);
        }
    }
	
	private void handleDelete(TaskEntity task) {
		String taskId = task.getId();
		String executionId = task.getExecutionId();
		// 1.删除任务意见表中的任务
		BpmTaskOpinionManager taskOpinionManager = BpmServiceFactory.getBpmTaskOpinionManager();
		// After this the opinion row is gone, so a second delete of the same id fails the check in
		// initAndCheck.
		taskOpinionManager.deleteTaskOpinionByTaskId(taskId);
		// 2.删除任务对应的BpmTaskSign数据
		BpmTaskSignManager taskSignManager = BpmServiceFactory.getBpmTaskSignManager();
		taskSignManager.deleteTaskSignByTaskId(taskId);
		
		RuntimeService runtimeService = ActivityServiceFactory.getRuntimeService();
		Integer nrOfInstances = (Integer) runtimeService.getVariable(executionId, "nrOfInstances");
		// Each counter is lowered only when present; example: nrOfInstances 3 and
		// nrOfActiveInstances 1 become 2 and 0.
		if(nrOfInstances != null){
			runtimeService.setVariable(executionId, "nrOfInstances", nrOfInstances-1);
		}
    	Integer nrOfActiveInstances = (Integer) runtimeService.getVariable(executionId, "nrOfActiveInstances");
    	if(nrOfActiveInstances != null){
    		runtimeService.setVariable(executionId, "nrOfActiveInstances", nrOfActiveInstances-1);
    	}
    }

	/**
	 * 初始化及校验
	 */
	@Override
	public void initAndCheck() {
		if (taskId == null) {
			throw new BpmException("删除的任务ID不能为空!");
		}
		BpmTaskOpinion task = BpmServiceFactory.getBpmTaskOpinionManager().getBpmTaskOpinionByTaskId(taskId);
		// Only tasks whose opinion row exists and is "open" can be deleted.
		if (task == null || !"open".equals(task.getState())) {
			throw new BpmException("不是活动状态的任务不能删除!");
		}
	}
}
