/*
 * Node event listener whose execute body is empty, so it adds nothing beyond
 * BaseNodeEventListener.
 */
package com.renrirex.bpm.engine.listener;

import org.activiti.engine.delegate.DelegateExecution;

public class TestEventListener extends BaseNodeEventListener{
	@Override
	protected void execute(DelegateExecution execution,String processDefId,String nodeId){
	}
}
