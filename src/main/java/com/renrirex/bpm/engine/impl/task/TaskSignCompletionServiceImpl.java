/*
 * Decides whether a multi-instance node is finished for its process instance and, when it is,
 * batch-marks the node's task opinions as completed.
 */
package com.renrirex.bpm.engine.impl.task;

import com.renrirex.bpm.engine.BpmServiceFactory;
import com.renrirex.bpm.engine.task.TaskSignCompletionService;
import com.renrirex.bpm.mxGraph.model.ProcessNode;

import java.util.Iterator;
import java.util.List;

import org.activiti.engine.impl.pvm.delegate.ActivityExecution;
import org.activiti.engine.runtime.Execution;
import org.springframework.stereotype.Service;

@Service
public class TaskSignCompletionServiceImpl implements TaskSignCompletionService {

	@Override
	public boolean isComplete(ActivityExecution execution) {
		boolean flag = true;
		String nodeId=execution.getActivity().getId();
		String actInstId = execution.getProcessInstanceId();
		// The "ProcessDefId" variable must be set; if it is null, toString throws
		// NullPointerException.
		String processDefId=execution.getVariable("ProcessDefId").toString();
		ProcessNode pn=BpmServiceFactory.getBpmProcessDefManager().getProcessNodeConfiguration(processDefId,nodeId);
		// 处理方式不为"0"时，同一节点上仍有其他运行中的执行则未完成
		if(!"0".equals(pn.getHandleType())) {
			List<Execution> runningExecutions = BpmServiceFactory.getProcessInstanceManager().getAllRunningExecution(execution.getProcessInstanceId());
			
			for(Execution re : runningExecutions) {
				// The current execution is excluded by id, so only other executions at this
				// activity can block completion.
				if(nodeId.equals(re.getActivityId()) && !re.getId().equals(execution.getId())) {
					flag = false;
					break;
				}
			}
		}
        
		// With handle type "0" the check above is skipped, so the flag stays true and the batch
		// update always runs.
		if(flag) {
			BpmServiceFactory.getBpmTaskOpinionManager().batchUpdateCompleted(actInstId, nodeId);
		}
		
		return flag;
	}

	
}
