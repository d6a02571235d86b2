/*
 * Contract for notification channels: take one workflow event message and return an int result.
 */
package com.renrirex.bpm.engine.message;

public interface MessageNotifyService {

	public int notify(WorkflowEventMessage message);
}
