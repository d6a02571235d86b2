/*
 * Runs as an Activiti Command inside the engine's command context. execute first loads and checks
 * the completed history task through initAndCheck. It then makes sure the process instance is
 * still running, that the task's node has exactly one outgoing transition to a userTask node, and
 * that the next node has open tasks but no completed multi-instance instances. Next it stores the
 * original handler as the only appointedUsers entry, sets operationType "undo" on the instance,
 * and runs JumpCmd from the next node back to the task's node. Last, it marks each collected
 * next-node task closed in the task opinion table.
 */
package com.renrirex.bpm.engine.cmd;

import com.renrirex.bpm.domain.BpmTaskOpinion;
import com.renrirex.bpm.engine.ActivityServiceFactory;
import com.renrirex.bpm.engine.BpmException;
import com.renrirex.bpm.engine.BpmServiceFactory;
import com.renrirex.bpm.engine.identity.User;
import com.renrirex.bpm.manager.BpmTaskOpinionManager;
import com.renrirex.iplat4j.core.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.activiti.engine.impl.ProcessEngineImpl;
import org.activiti.engine.impl.context.Context;
import org.activiti.engine.impl.interceptor.Command;
import org.activiti.engine.impl.interceptor.CommandContext;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.activiti.engine.impl.persistence.entity.HistoricTaskInstanceEntity;
import org.activiti.engine.impl.persistence.entity.TaskEntity;
import org.activiti.engine.impl.pvm.PvmTransition;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.apache.commons.lang3.StringUtils;

/**
 * <pre>
 * Title:回收任务.
 * </pre>
 * 
 * Takes back a task its handler has already completed, while the next node has not been worked
 * on: the next node's tasks and executions are removed and the completed task's node is entered
 * again, with the task's original handler as the only appointed user.
 */
public class UndoTaskCmd extends TaskCmd implements Command<Object> {

	// 删除下一步节点任务与执行流的原因
	private static final String UNDO_REASON = "undoTask";

	// 回收的历史任务编号
	private String historyTaskId;
	// 回收的历史任务
	private HistoricTaskInstanceEntity historyTask;

	/**
	 * @param historyTaskId 已完成的任务编号
	 */
	public UndoTaskCmd(String historyTaskId) {
		this.historyTaskId = historyTaskId;
	}

	/**
	 * Must run inside a command context: initAndCheck reads the historic task through
	 * Context.getCommandContext, not through the commandContext parameter.
	 */
	@Override
	public Object execute(CommandContext commandContext) {

		// 初始化
		initAndCheck();

		// Each check up to the setVariable calls below throws BpmException before any process
		// state is changed.
		String processInstanceId = historyTask.getProcessInstanceId();
		ExecutionEntity processInstance = commandContext.getExecutionEntityManager().findExecutionById(processInstanceId);
		if (processInstance == null || processInstance.isEnded()) {
			throw new BpmException("流程实例已结束,任务不能回收!");
		}
		// TaskCmd.getActivity looks nodes up in this field's process definition, so the field has
		// to be assigned first; while it is null, getActivity throws.
		execution = processInstance;
		// The completed task's definition key is its node id; getActivity throws BpmException when
		// the definition has no such node.
		ActivityImpl currentActivity = getActivity(historyTask.getTaskDefinitionKey());

		// 下一步节点必须唯一且为人工节点
		List<PvmTransition> outTransitions = currentActivity.getOutgoingTransitions();
		// Example: a node with two outgoing transitions, or one leading to a gateway, is rejected;
		// only a single transition whose destination has the type property "userTask" passes.
		if (outTransitions == null || outTransitions.size() != 1
				|| !"userTask".equals(outTransitions.get(0).getDestination().getProperty("type"))) {
			throw new BpmException("当前节点的下一步节点不是唯一的人工节点,不能回收!");
		}
		ActivityImpl nextActivity = (ActivityImpl) outTransitions.get(0).getDestination();

		// 当前节点不能有活动任务，收集下一步节点的活动任务
		List<TaskEntity> nextTasks = new ArrayList<TaskEntity>();
		// One pass over every open task of the instance: any task still at the current node stops
		// the undo, and tasks at the next node are kept for closing afterwards.
		List<TaskEntity> tasks = commandContext.getTaskEntityManager().findTasksByProcessInstanceId(processInstanceId);
		for (TaskEntity task : tasks) {
			if (currentActivity.getId().equals(task.getTaskDefinitionKey())) {
				throw new BpmException("当前节点存在活动状态的任务,不能回收!");
			}
			if (nextActivity.getId().equals(task.getTaskDefinitionKey())) {
				nextTasks.add(task);
			}
		}
		// findExecution searches the instance's execution tree for the next node; with no such
		// execution, or no open task there, the next node counts as already finished.
		ExecutionEntity nextExecution = processInstance.findExecution(nextActivity.getId());
		if (nextExecution == null || nextTasks.isEmpty()) {
			throw new BpmException("当前节点的下一步节点已经完成,不能被撤销！");
		}
		// 会签节点的多实例计数保存在节点的执行流上，已有完成的实例时不能回收
		Integer nrOfCompletedInstances = (Integer) nextExecution.getVariableLocal("nrOfCompletedInstances");
		// Read local to the next node's execution. For a multi-instance node with 3 instances of
		// which 1 is done, the value is 1 and undo is refused; a plain user task has no such
		// variable, so null passes.
		if (nrOfCompletedInstances != null && nrOfCompletedInstances > 0) {
			throw new BpmException("当前节点的下一步节点已经存在被完成的任务,不能被撤销！");
		}

		// 由原办理人重新办理：任务的 owner 为代理前的办理人，没有时取办理人
		String userId = StringUtils.isNotBlank(historyTask.getOwner()) ? historyTask.getOwner() : historyTask.getAssignee();
		// When the looked-up user name is empty, the user id also serves as the display name.
		String userName = BpmServiceFactory.getAppContextService().getUserNameFromS_XS_12(userId);
		List<User> appointedUsers = new ArrayList<User>();
		appointedUsers.add(new User(userId, StringUtils.defaultIfEmpty(userName, userId)));
		// Both variables are set before the jump, so they are already on the instance when the
		// current node is entered again.
		processInstance.setVariable("appointedUsers", appointedUsers);
		processInstance.setVariable("operationType", "undo");

		// 从下一步节点跳回当前节点：删除下一步节点的执行流及任务，在当前节点重新创建任务
		ProcessEngineImpl processEngine = (ProcessEngineImpl) ActivityServiceFactory.getProcessEngine();
		// JumpCmd is executed directly with this command context rather than through the command
		// executor, so it runs as part of the current command.
		new JumpCmd(nextActivity, currentActivity, null, "undo", processEngine, processInstanceId, UNDO_REASON,
				null, userId).execute(commandContext);

		// 下一步节点被收回的任务在任务意见表中置为关闭
		BpmTaskOpinionManager taskOpinionManager = BpmServiceFactory.getBpmTaskOpinionManager();
		// One timestamp is shared, so every task closed by this undo gets the same end time.
		String curDateTimeStr = DateUtils.curDateTimeStr14();
		// Closes the opinion row of each next-node task collected before the jump, each with state
		// closed and the shared end time.
		for (TaskEntity task : nextTasks) {
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("taskId", task.getId());
			param.put("state", "closed");
			param.put("endTime", curDateTimeStr);
			taskOpinionManager.updateTaskStatus(param);
		}
		// There is no result; callers only rely on the command finishing without BpmException.
		return null;
	}

	/**
	 * 初始化及校验
	 */
	@Override
	public void initAndCheck() {
		// Blank or whitespace-only ids are rejected before any lookup.
		if (StringUtils.isBlank(historyTaskId)) {
			throw new BpmException("回收的任务ID不能为空!");
		}
		// Looked up in history rather than among runtime tasks, because the task being taken back
		// has already been completed.
		historyTask = Context.getCommandContext().getHistoricTaskInstanceEntityManager()
				.findHistoricTaskInstanceById(historyTaskId);
		if (historyTask == null) {
			throw new BpmException("任务[" + historyTaskId + "]不存在!");
		}
		// A null end time means the task is still open, so there is nothing to take back.
		if (historyTask.getEndTime() == null) {
			throw new BpmException("任务[" + historyTaskId + "]尚未完成,不能回收!");
		}
		// The opinion row decides the rest: it must exist, have taskType host, and have a state
		// other than open or closed. For example, a host task whose state is closed fails, as does
		// any task whose type is not host.
		BpmTaskOpinion taskOpinion = BpmServiceFactory.getBpmTaskOpinionManager().getBpmTaskOpinionByTaskId(historyTaskId);
		// 只有已完成的主办任务可以回收，被关闭的任务不能回收
		if (taskOpinion == null || !"host".equals(taskOpinion.getTaskType())
				|| "open".equals(taskOpinion.getState()) || "closed".equals(taskOpinion.getState())) {
			throw new BpmException("任务类型必须是主办且任务状态为已完成!");
		}
	}
}
