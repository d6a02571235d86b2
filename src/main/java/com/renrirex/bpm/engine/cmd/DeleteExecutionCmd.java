/*
 * Removes the leaf child executions of a process instance, inside an Activiti command context. It
 * queries the direct children of the given instance id. Each child that has no children of its own
 * is cascade-deleted with reason "deleted". Children that do have sub-executions are left as they
 * are. Returns null.
 */
package com.renrirex.bpm.engine.cmd;

import java.util.List;

import org.activiti.engine.impl.ProcessEngineImpl;
import org.activiti.engine.impl.interceptor.Command;
import org.activiti.engine.impl.interceptor.CommandContext;
import org.activiti.engine.runtime.Execution;
import org.apache.commons.collections.CollectionUtils;

/*
 * 删除子执行流命令
 */
public class DeleteExecutionCmd implements Command<Object> {
    private String processInstanceId;    // 流程实例ID
    private ProcessEngineImpl processEngine;
    
    public DeleteExecutionCmd(String processInstanceId, ProcessEngineImpl processEngine) {
        this.processInstanceId = processInstanceId;
        this.processEngine = processEngine;
    }

    @Override
    public Object execute(CommandContext commandContext) {
        // 获取流程实例下的所有执行流
        List<Execution> list = processEngine.getRuntimeService().createExecutionQuery().parentId(this.processInstanceId).list();
        for (Execution execution : list) {
            //判断该执行流是否有子执行流
            List<Execution> executions = processEngine.getRuntimeService().createExecutionQuery().parentId(execution.getId()).list();
            // Example: children A (no children) and B (with child C): A is deleted, B and C stay.
            if (CollectionUtils.isEmpty(executions)) {
            	// The query result is turned back into an entity through the command context,
            	// because deleteCascade is on the entity.
            	commandContext.getExecutionEntityManager().findExecutionById(execution.getId()).deleteCascade("deleted");
            }
        }
        return null;
    }
}
