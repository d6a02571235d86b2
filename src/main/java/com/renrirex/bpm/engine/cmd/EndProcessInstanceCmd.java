/*
 * Forces a running process instance and all its sub-instances to end, as a command run inside the
 * engine's command context. execute first runs initAndCheck, which requires the status "active"
 * and fills in a missing current activity, then executeEndProcess. That method ends sub-instances
 * depth-first, moving them and their opinions to history. It then deletes the tasks and executions
 * of this instance, marking the matching task records closed, and closes open collaborator
 * opinions. Last, it drives a new child execution of the root to the definition's end event and
 * records the jump.
 */
package com.renrirex.bpm.engine.cmd;

import com.renrirex.bpm.domain.BpmProcessInstance;
import com.renrirex.bpm.domain.BpmTaskOpinion;
import com.renrirex.bpm.engine.BpmException;
import com.renrirex.bpm.engine.BpmServiceFactory;
import com.renrirex.bpm.manager.BpmProcessInstanceManager;
import com.renrirex.bpm.manager.BpmTaskManager;
import com.renrirex.bpm.manager.BpmTaskOpinionManager;
import com.renrirex.iplat4j.core.util.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.activiti.engine.impl.ProcessEngineImpl;
import org.activiti.engine.impl.interceptor.Command;
import org.activiti.engine.impl.interceptor.CommandContext;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.persistence.entity.TaskEntity;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.activiti.engine.runtime.Execution;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 结束流程
 */
public class EndProcessInstanceCmd implements Command<Object> {
	/**
	 * Reason passed both to each task deletion and to the cascade deletion of each execution.
	 */
	private static final String END_PROCESS_REASON = "forceEndProcess";
	private String processInstanceId;
	/**
	 * Defaults to "" so a null from the constructor is never stored; this value is stamped as
	 * completer and revisor on every record the command updates.
	 */
	private String userId = "";

	/**
	 * May be null at construction; initAndCheck fills it in before executeEndProcess resolves it
	 * against the definition.
	 */
	private String curActivityKey;

	private ProcessEngineImpl processEngine;

	public EndProcessInstanceCmd(String processInstanceId, String curActivityKey, String userId,
			ProcessEngineImpl processEngine) {
		this.processInstanceId = processInstanceId;
		if (userId != null) {
			this.userId = userId;
		}
		this.curActivityKey = curActivityKey;
		this.processEngine = processEngine;
	}

	@Override
	public Object execute(CommandContext commandContext) {
		// Order matters: initAndCheck may set curActivityKey, which the next call reads.
		initAndCheck();
		executeEndProcess(commandContext, processInstanceId, curActivityKey);
		return null;
	}

	/**
	 * 执行流程终止
	 * 
	 * @param commandContext
	 *            命令上下文
	 * @param piId
	 *            流程实例 ID
	 * @param curAK
	 *            当前活动节点Key
	 */
	private void executeEndProcess(CommandContext commandContext, String piId, String curAK) {
		// Read before anything changes, so its Activiti definition id is still available for the
		// end-event lookup below.
		BpmProcessInstance bpi = BpmServiceFactory.getBpmProcessInstanceManager().getProcessInstance(piId);
		// Sub-instances are ended before this instance's own executions are removed.
		executeSubProcessInstance(piId);
		List<Execution> exes = this.processEngine.getRuntimeService().createExecutionQuery()
				.processInstanceId(piId).list();
		// One timestamp is taken for the whole call, so every task record and opinion closed here
		// gets the same end time.
		String curDateTimeStr = DateUtils.curDateTimeStr14();
		BpmTaskManager bpmTaskManager = BpmServiceFactory.getBpmTaskManager();
		for (Execution execution : exes) {
			if (execution.isEnded()) {
				continue;
			}
			ExecutionEntity currentActivityExecution = (ExecutionEntity) execution;
			// Set on the entity, which keeps the new variable among the instance's variables, so
			// that the variable is deleted together with the ended instance.
			currentActivityExecution.setVariable("operationType", "manualFinish");
			List<TaskEntity> tasks = currentActivityExecution.getTasks();
			for (TaskEntity task : tasks) {
				// The true flag cascades the deletion; the business task record is then updated to
				// match.
				commandContext.getTaskEntityManager().deleteTask(task, END_PROCESS_REASON, true);
				Map map = new HashMap();
				map.put("taskId", task.getId());
				map.put("processInstanceId", piId);
				map.put("state", "closed");
				map.put("completerId", userId);
				// The user id is written as both completer id and full name.
				map.put("completerFullName", userId);
				map.put("endTime", curDateTimeStr);
				map.put("recRevisor", userId);
				map.put("recReviseTime", curDateTimeStr);
				bpmTaskManager.updateClosed(map);
			}
			// Runs only after the execution's tasks have been deleted and their records closed.
			currentActivityExecution.deleteCascade(END_PROCESS_REASON);
		}

		Map<String, Object> param = new HashMap<String, Object>();
		param.put("processInstanceId", piId);
		// Only collaborator opinions are selected here, and of those only the ones without an end
		// time are closed.
		param.put("taskType", "collaborator");
		BpmTaskOpinionManager bpmTaskOpinionManager = BpmServiceFactory.getBpmTaskOpinionManager();
		List<BpmTaskOpinion> opinions = bpmTaskOpinionManager.getBpmTaskOpinionsByParameter(param);
		for (BpmTaskOpinion opinion : opinions) {
			if (StringUtils.isBlank(opinion.getEndTime())) {
				opinion.setState("closed");
				opinion.setEndTime(curDateTimeStr);
				bpmTaskOpinionManager.updateTaskOpinion(opinion);
			}
		}
		// 获取流程实例执行对象
		ExecutionEntity executionEntity = (ExecutionEntity) this.processEngine.getRuntimeService()
				.createExecutionQuery().executionId(piId).singleResult();
		ProcessDefinitionEntity definition = (ProcessDefinitionEntity) (ProcessDefinitionEntity) processEngine
				.getRepositoryService().getProcessDefinition(bpi.getActProcessDefId());
		// Takes the first activity of type endEvent in the definition's list, so with several end
		// events the first listed wins.
		ActivityImpl targetActivity = findEndActivity(definition);
		ActivityImpl currentActivity = definition.findActivity(curAK);
		// 创建流转执行线至结束节点
		ExecutionEntity targetActivityExecution = executionEntity.createExecution();
		targetActivityExecution.setActive(true);
		targetActivityExecution.setScope(true);
		targetActivityExecution.setConcurrent(false);
		targetActivityExecution.setEventScope(false);
		// executeActivity starts from the activity set here, so the new execution leaves from the
		// current activity and runs the end event's behaviour.
		targetActivityExecution.setActivity(currentActivity);
		targetActivityExecution.executeActivity(targetActivity);
		//保存流转记录
		bpmTaskManager.saveJumpPath(piId, targetActivityExecution.getId(),
				currentActivity.getId(),
				targetActivity.getId(), "", "end",
				targetActivity.getProcessDefinition().getId());
	}

	/**
	 * 将子流程实例终止并转向到流程结束节点
	 * 
	 * @param processInstanceId
	 *            流程实例 ID
	 */
	public void executeSubProcessInstance(String processInstanceId) {
		BpmProcessInstanceManager bpiManager = BpmServiceFactory.getBpmProcessInstanceManager();
		List<BpmProcessInstance> spis = bpiManager.getSubProcessInstances(processInstanceId);
		BpmTaskManager bpmTaskManager = BpmServiceFactory.getBpmTaskManager();
		BpmTaskOpinionManager bpmTaskOpinionManager = BpmServiceFactory.getBpmTaskOpinionManager();
		for (BpmProcessInstance spi : spis) {
			// Recursing first closes grandchildren before their parent; a sub-instance that
			// already has an end time is still descended into but is not itself changed.
			executeSubProcessInstance(spi.getProcessInstanceId());
			if (StringUtils.isBlank(spi.getEndTime())) {
				ProcessDefinitionEntity definition = (ProcessDefinitionEntity) (ProcessDefinitionEntity) processEngine
						.getRepositoryService().getProcessDefinition(spi.getActProcessDefId());
				ActivityImpl targetActivity = findEndActivity(definition);
				String curTimeStr = DateUtils.curDateTimeStr14();
				spi.setEndTime(curTimeStr);
				spi.setInstStatus("manual-finish");
				spi.setEndActivity(targetActivity.getId());
				spi.setRecRevisor(userId);
				spi.setRecReviseTime(curTimeStr);
				// The history copy is written before the runtime rows are deleted further down, so
				// the data is not lost between the two steps.
				bpiManager.insertProcessInstanceToHistory(spi);
				List<BpmTaskOpinion> bpmTaskOpinions = bpmTaskOpinionManager.getOpinionsByProcessInstanceId(spi.getProcessInstanceId());
                if (CollectionUtils.isNotEmpty(bpmTaskOpinions)) {
                    for (BpmTaskOpinion bpmTaskOpinion : bpmTaskOpinions) {
                        if (StringUtils.isBlank(bpmTaskOpinion.getEndTime())) {
                            bpmTaskOpinion.setEndTime(curTimeStr);
                            bpmTaskOpinion.setState("closed");
                            bpmTaskOpinion.setRecRevisor(userId);
                            bpmTaskOpinion.setRecReviseTime(curTimeStr);
                        }
                        // Every opinion of the sub-instance goes to history; only those without an
                        // end time are closed first.
                        bpmTaskOpinionManager.insertTaskOpinionToHistory(bpmTaskOpinion);
                    }
                }
				bpiManager.deleteProcessInstanceFromRuntime(spi.getProcessInstanceId());
				bpmTaskOpinionManager.deleteTaskFromRuntimeByProcessInstanceId(spi.getProcessInstanceId());
				
				// The source is the first active activity id the runtime service reports for the
				// sub-instance, and the first execution found at that activity.
				bpmTaskManager.saveJumpPath(spi.getProcessInstanceId(),
						this.processEngine.getRuntimeService().createExecutionQuery()
								.processInstanceId(spi.getProcessInstanceId())
								.activityId(this.processEngine.getRuntimeService()
										.getActiveActivityIds(spi.getProcessInstanceId()).get(0))
								.list().get(0).getId(),
						this.processEngine.getRuntimeService().getActiveActivityIds(spi.getProcessInstanceId()).get(0),
						targetActivity.getId(), "", "end",
						targetActivity.getProcessDefinition().getId());
			}
		}
	}

	/**
	 * 初始化检查
	 */
	public void initAndCheck() {
		// Any status other than "active" throws before anything is changed.
		if (!BpmServiceFactory.getBpmProcessInstanceManager().getProcessInstance(processInstanceId).getInstStatus()
				.equals("active")) {
			throw new BpmException("非活动状态的流程实例[" + processInstanceId + "]不能执行终止操作!");
		}
		// A key passed by the caller is used as given; only a null key is replaced.
		if (curActivityKey == null) {
			List<String> activeActivityIds = this.processEngine.getRuntimeService()
					.getActiveActivityIds(processInstanceId);
			if (activeActivityIds == null || activeActivityIds.size() <= 0) {
				throw new BpmException("活动状态的流程实例[" + processInstanceId + "]下无活动节点!");
			} else {
				// With several active activities, for example parallel branches at A and B listed
				// in that order, "A" is taken.
				curActivityKey = activeActivityIds.get(0);
			}
		}
	}

	/**
	 * 获取流程定义下面的结束节点
	 * 
	 * @param ent
	 *            流程定义
	 * @return 结束节点, 没有时为 null
	 */
	private ActivityImpl findEndActivity(ProcessDefinitionEntity ent) {
		List<ActivityImpl> actList = ent.getActivities();
		// Linear scan in definition order; returns null when no activity has the type property
		// "endEvent".
		for (int i = 0; i < actList.size(); i++) {
			ActivityImpl act = actList.get(i);
			if ("endEvent".equals(act.getProperty("type"))) {
				return act;
			}
		}
		return null;
	}
}
