/*
 * Spring service bean whose task-sign methods, such as batchUpdateCompleted and reassignTask, all
 * have empty bodies, so each call changes no state and returns immediately.
 */
package com.renrirex.bpm.manager;

import com.renrirex.bpm.domain.BpmTaskSign;

import org.springframework.stereotype.Service;

/**
 * Manager层，管理任务会签
 *
 */
@Service
public class BpmTaskSignManager {
	public void delLoopAssigneeVars(String executionId) {
	}

	public void batchUpdateCompleted(String actInstId, String actNodeId) {
	}

	public void clearSignUser() {
	}

	public void deleteTaskSignByTaskId(String taskId) {
	}

	public void insertTaskSign(BpmTaskSign taskSign) {
	}

	public void updateTaskSign(BpmTaskSign taskSign) {
	}

	public void reassignTask(String taskId, String userId) {
	}
}
