/*
 * Mobile channel: serializes the message to JSON via JSONUtil, keeps nothing from it, and always
 * returns 0.
 */
package com.renrirex.bpm.engine.message.impl;

import com.renrirex.bpm.engine.message.MessageNotifyService;
import com.renrirex.bpm.engine.message.WorkflowEventMessage;
import com.renrirex.bpm.util.JSONUtil;

public class MobileMessageNotifyService implements MessageNotifyService{

	public int notify(WorkflowEventMessage message) {
		JSONUtil.toJSon(message);
		return 0;
	}

}
