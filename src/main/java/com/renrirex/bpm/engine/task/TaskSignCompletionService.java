/*
 * Contract that decides whether a sign activity is complete, with string constants naming possible
 * sign outcomes; interface fields are implicitly public static final.
 */
package com.renrirex.bpm.engine.task;

import org.activiti.engine.impl.pvm.delegate.ActivityExecution;

public interface TaskSignCompletionService {

	/**
	 * 通过(流转下个节点)
	 */
	public String SIGN_RESULT_PASS = "pass";
	/**
	 * 不同意
	 */
	public String SIGN_RESULT_REFUSE = "refuse";
	/**
	 * 流转回控制节点
	 */
	public String SIGN_RESULT_RECOVER = "recover";
	/**
	 * 驳回上一节点
	 */
	public String SIGN_RESULT_BACK = "reject";
	/**
	 * 驳回发起节点
	 */
	public String SIGN_RESULT_TOSTART = "rejectToStart";

	public boolean isComplete(ActivityExecution execution);
}
