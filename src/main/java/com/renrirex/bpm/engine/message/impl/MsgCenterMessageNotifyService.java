/*
 * Sends a workflow message to the message center. It serializes the message to JSON and posts it
 * to the center's base URL plus a REST path whose query marks the trigger type as workflow. It
 * returns whatever RestUtil.post returns.
 */
package com.renrirex.bpm.engine.message.impl;

import com.renrirex.bpm.engine.message.MessageNotifyService;
import com.renrirex.bpm.engine.message.WorkflowEventMessage;
import com.renrirex.bpm.util.JSONUtil;
import com.renrirex.bpm.util.RestUtil;

public class MsgCenterMessageNotifyService implements MessageNotifyService {

	public int notify(WorkflowEventMessage message) {
		String msgBody = JSONUtil.toJSon(message);
		String soaRemoteTarget = RestUtil.getMessageCenterUrl() + "/REST?appToken=APP_TOKEN_PLACEHOLDER&triggerType=workflow";
		return RestUtil.post(soaRemoteTarget, msgBody);
	}
	

	
}
