package com.renrirex.bpm.engine.impl.subprocess;

import com.renrirex.bpm.engine.subprocess.CallActivityCompletionService;

import org.activiti.engine.impl.pvm.delegate.ActivityExecution;
import org.springframework.stereotype.Service;

/**
 * Decides whether a multi-instance call activity has finished: it has once every sub process
 * instance it started has ended. The engine evaluates this each time one sub process instance
 * ends, with that instance's calling execution, after it has counted the instance as completed.
 */
@Service
public class CallActivityCompletionServiceImpl implements CallActivityCompletionService {

	@Override
	public boolean isComplete(ActivityExecution execution) {
		// 多实例计数变量保存在多实例的根执行上，通过当前执行读取
		Integer nrOfInstances = (Integer) execution.getVariable("nrOfInstances");
		Integer nrOfCompletedInstances = (Integer) execution.getVariable("nrOfCompletedInstances");
		// 没有多实例计数时（非多实例调用）子流程结束即完成
		if (nrOfInstances == null || nrOfCompletedInstances == null) {
			return true;
		}
		// 已完成的子流程实例数达到实例总数时完成
		return nrOfCompletedInstances >= nrOfInstances;
	}
}
