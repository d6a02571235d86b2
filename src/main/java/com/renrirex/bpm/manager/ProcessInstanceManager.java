/*
 * A Spring service that passes calls through to workflow engine services, fetching each one from
 * ActivityServiceFactory at every call, so the class keeps no state of its own. The two start
 * methods set the engine's authenticated user for the length of the start call and clear it again
 * in a finally block. Deletion removes the runtime instance and then its history. The query
 * methods read running instances, historic activity instances, and rows of ACT_RU_EXECUTION via
 * native SQL under the schema given by FrameworkInfo.
 */
package com.renrirex.bpm.manager;

import com.renrirex.bpm.engine.ActivityServiceFactory;
import com.renrirex.bpm.engine.BpmException;
import com.renrirex.iplat4j.core.FrameworkInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.activiti.engine.IdentityService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.history.HistoricActivityInstance;
import org.activiti.engine.history.HistoricActivityInstanceQuery;
import org.activiti.engine.runtime.Execution;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.runtime.ProcessInstanceQuery;
import org.springframework.stereotype.Service;

@Service
public class ProcessInstanceManager {

	public ProcessInstance startProcessInstanceByKey(String processDefinitionKey,
			String businessKey, String starterId, Map<String, Object> variables) {
		ProcessInstance processInstance = null;
		IdentityService identityService = ActivityServiceFactory.getIdentityService();
		RuntimeService runtimeService = ActivityServiceFactory.getRuntimeService();
		try {
			// The engine holds the authenticated user per thread, so setting it here lets the
			// start record who started the instance. The finally block clears it even when the
			// start throws, so it does not carry over into later engine calls on this thread.
			identityService.setAuthenticatedUserId(starterId);
			// A null map is replaced so the bookkeeping entries can still be added. A non-null map
			// is the caller's own, and these entries are written into it.
			if (variables == null) {
				variables = new HashMap<String, Object>();
			}
			
			// Both keys become process variables and overwrite any caller values stored under the
			// same names.
			variables.put("ProcessStarter", starterId);
			variables.put("businessKey", businessKey);
			processInstance = runtimeService.startProcessInstanceByKey(
					processDefinitionKey, businessKey, variables);
		} finally {
			identityService.setAuthenticatedUserId(null);
		}
		return processInstance;
	}

	public ProcessInstance startProcessInstanceById(
			String processDefinitionId, String businessKey, String starterId,
			Map<String, Object> variables) {
		ProcessInstance processInstance = null;
		IdentityService identityService = ActivityServiceFactory.getIdentityService();
		RuntimeService runtimeService = ActivityServiceFactory.getRuntimeService();
		try {
			// Same flow as the key-based start, except that only ProcessStarter is added. Any
			// failure is printed and rethrown wrapped in BpmException, and the user is still
			// cleared afterwards.
			identityService.setAuthenticatedUserId(starterId);
			if (variables == null) {
				variables = new HashMap<String, Object>();
			}
			variables.put("ProcessStarter", starterId);
			
			processInstance = runtimeService.startProcessInstanceById(
					processDefinitionId, businessKey, variables);
		} catch (Exception e) {
			e.printStackTrace();
			throw new BpmException(e.getMessage(), e);
		} finally {
			identityService.setAuthenticatedUserId(null);
		}
		return processInstance;
	}

	public void deleteProcessInstance(String processInstanceId,
			String deleteReason, boolean isEnded) {
		try {
			// An instance that has already ended has no runtime row, so only its history is
			// removed. For example, isEnded=true skips the runtime delete, while isEnded=false
			// deletes the runtime instance with the reason and then its history. A failure in
			// either step becomes a BpmException carrying the id and the cause message.
			if (!isEnded) {
				ActivityServiceFactory.getRuntimeService().deleteProcessInstance(
						processInstanceId, deleteReason);
			}
			ActivityServiceFactory.getHistoryService().deleteHistoricProcessInstance(
					processInstanceId);
		} catch (Exception e) {
			throw new BpmException("删除ID(Activiti)为["+processInstanceId+"]的流程实例失败!"+e.getMessage(), e);
		}
	}

	public List<ProcessInstance> getRunningProcessInstances(String userId) {
		// Returns only active instances the user is involved in, sorted by instance id descending.
		ProcessInstanceQuery query = ActivityServiceFactory.getRuntimeService()
				.createProcessInstanceQuery().involvedUser(userId).active()
				.orderByProcessInstanceId().desc();
		return query.list();
	}

	public List<ProcessInstance> getRunningProcessInstances(String userId,
			int offset, int limit) {
		ProcessInstanceQuery query =ActivityServiceFactory.getRuntimeService()
				.createProcessInstanceQuery().involvedUser(userId).active()
				.orderByProcessInstanceId().desc();
		// listPage takes a first-result offset and a maximum count. For example, offset 20 and
		// limit 10 return the 21st to 30th instances in this order.
		return query.listPage(offset,limit);
	}
	public ProcessInstance getProcessInstance(String processInstId) {
		// singleResult yields null when no running instance has this id.
		ProcessInstance processInstance=ActivityServiceFactory.getRuntimeService().createProcessInstanceQuery()
		.processInstanceId(processInstId).singleResult();
		return processInstance;
	}
	
	public List<HistoricActivityInstance> getAcitivityInstancesByActProcessInstanceId(String actProcessInstId){
		HistoricActivityInstanceQuery haiQuery=ActivityServiceFactory.getHistoryService().createHistoricActivityInstanceQuery();		
		// Ascending start time makes the list read in the order the instance reached each
		// activity.
		List<HistoricActivityInstance> hais=haiQuery.processInstanceId(actProcessInstId).orderByHistoricActivityInstanceStartTime().asc().list();
		return hais;
	}

	public HistoricActivityInstance getAcitivityInstancesByActivityInstanceId(
			String activityInstanceId) {
		HistoricActivityInstanceQuery haiQuery=ActivityServiceFactory.getHistoryService().createHistoricActivityInstanceQuery();		
		HistoricActivityInstance hais=haiQuery.activityInstanceId(activityInstanceId).singleResult();
		return hais;
	}

	public List<HistoricActivityInstance> getAcitivityInstancesByActivityId(
			String activityId) {
		HistoricActivityInstanceQuery haiQuery=ActivityServiceFactory.getHistoryService().createHistoricActivityInstanceQuery();		
		// Only the activity id is matched, so results can span every instance that passed through
		// an activity with that id.
		List<HistoricActivityInstance> hais=haiQuery.activityId(activityId).list();
		return hais;
	}
	
	//获取该流程实例下所有正在运行的分支活动
	public List<Execution> getAllRunningActivitys(String processInstId){
		// The schema name is concatenated into the SQL text, while the instance id is bound
		// through the #{} parameter. IS_CONCURRENT_=1 keeps only execution rows flagged as
		// concurrent.
		String selectSQL = "select * from "+FrameworkInfo.getPlatSchema()+".ACT_RU_EXECUTION where IS_ACTIVE_=1 and IS_CONCURRENT_=1 and PROC_INST_ID_=#{processInstId}";
		List<Execution> exelist=ActivityServiceFactory.getRuntimeService().createNativeExecutionQuery().sql(selectSQL)
				.parameter("processInstId", processInstId).list();
		return exelist;
	}

	public List<Execution> getAllRunningExecution(String processInstId) {
		// Without the IS_CONCURRENT_ filter, every active execution row of the instance is
		// returned, whether concurrent or not.
		String selectSQL = "select * from "+FrameworkInfo.getPlatSchema()+".ACT_RU_EXECUTION where IS_ACTIVE_=1  and PROC_INST_ID_=#{processInstId}";
		List<Execution> exelist=ActivityServiceFactory.getRuntimeService().createNativeExecutionQuery().sql(selectSQL)
				.parameter("processInstId", processInstId).list();
		return exelist;
	}

	public List<Execution> getRunningExecutionOfActivity(String processInstId,
			String activityKey) {
		// Narrows the active executions to those whose ACT_ID_ equals activityKey, giving the
		// executions currently positioned at that one activity.
		String selectSQL = "select * from "+FrameworkInfo.getPlatSchema()+".ACT_RU_EXECUTION where IS_ACTIVE_=1  and PROC_INST_ID_=#{processInstId} "
				+ "  and ACT_ID_=#{activityKey}";
		List<Execution> exelist=ActivityServiceFactory.getRuntimeService().createNativeExecutionQuery().sql(selectSQL)
				.parameter("processInstId", processInstId).parameter("activityKey", activityKey).list();
		return exelist;
	}
}
