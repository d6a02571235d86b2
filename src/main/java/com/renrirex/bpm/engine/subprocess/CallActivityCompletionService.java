/*
 * Contract that decides, from an Activiti activity execution, whether a call activity counts as
 * complete.
 */
package com.renrirex.bpm.engine.subprocess;

import org.activiti.engine.impl.pvm.delegate.ActivityExecution;

public interface CallActivityCompletionService {
	public boolean isComplete(ActivityExecution execution);
}
