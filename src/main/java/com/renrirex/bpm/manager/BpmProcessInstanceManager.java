/*
 * Reads, counts, creates, updates and deletes process-instance records through named statements on
 * the "dao" bean. Every method fetches that bean from PlatApplicationContext on each call, so the
 * class keeps no state of its own. Lookups by id try the runtime statements first and fall back to
 * the history ones. Activation, suspension and deletion act on the engine instance, then on the
 * stored rows, then recurse into child instances found by parentInstanceId. Creation takes the
 * timeout and warning gaps from the definition's graph XML, and smaller helpers query definition
 * nodes, transitions, service-task rows and open task nodes.
 */
package com.renrirex.bpm.manager;

import com.renrirex.bpm.domain.BpmProcessDef;
import com.renrirex.bpm.domain.BpmProcessDefLine;
import com.renrirex.bpm.domain.BpmProcessDefNode;
import com.renrirex.bpm.domain.BpmProcessInstance;
import com.renrirex.bpm.domain.BpmTaskOpinion;
import com.renrirex.bpm.engine.ActivityServiceFactory;
import com.renrirex.bpm.engine.BpmException;
import com.renrirex.bpm.engine.BpmServiceFactory;
import com.renrirex.bpm.mxGraph.model.Extras;
import com.renrirex.bpm.mxGraph.model.MxGraphModel;
import com.renrirex.bpm.mxGraph.model.TimeoutSetting;
import com.renrirex.bpm.util.DateFormatUtil;
import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.util.StringUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;

@Service
public class BpmProcessInstanceManager {

	/**
	 * Takes the single value the count statement returns in its first row and parses its text form
	 * as an int; an empty result list makes get(0) throw.
	 */
	public int getProcInstCount(Map<String, Object> map) {
		return Integer.parseInt(((Dao) PlatApplicationContext.getBean("dao"))
				.query("EWPI00.count", map).get(0).toString());
	}

	/**
	 * Unlike getProcInstCountFromRuntimeAndHistory, this counts one combined statement with the
	 * Dao's count method instead of summing two separate count queries.
	 */
	public int getProcInstCountFromRunAndHis(Map<String, Object> map) {
		return ((Dao) PlatApplicationContext.getBean("dao")).count(
				"EWPI00.queryFromRunAndHis", map);
	}

	public int getProcInstCountFromRuntimeAndHistory(Map<String, Object> map) {
		Dao dao = ((Dao) PlatApplicationContext.getBean("dao"));
		// Both count statements get the same parameter map, and the result is the plain sum of the
		// two values.
		int runCount = Integer.parseInt(dao.query("EWPI00.countFromRuntime",
				map).get(0).toString());
		int hisCount = Integer.parseInt(dao.query("EWPI00.countFromHistory",
				map).get(0).toString());
		return runCount + hisCount;
	}

	public int getMainProcInstCount(Map<String, Object> map) {
		return Integer.parseInt(((Dao) PlatApplicationContext.getBean("dao"))
				.query("EWPI00.count2", map).get(0).toString());
	}

	public int getMainProcInstCountWithAuthorization(Map<String, Object> map) {
		return Integer.parseInt(((Dao) PlatApplicationContext.getBean("dao"))
				.query("EWPI00.count3", map).get(0).toString());
	}

	public List<BpmProcessInstance> getProcessInstances(
			Map<String, Object> paramMap) {
		return ((Dao) PlatApplicationContext.getBean("dao")).query(
				"EWPI00.query", paramMap);
	}

	public List<BpmProcessInstance> getProcessInstancesFromHistory(
			Map<String, Object> paramMap) {
		return ((Dao) PlatApplicationContext.getBean("dao")).query(
				"EWPI00.queryFromHistory", paramMap);
	}

	public List<BpmProcessInstance> getProcessInstancesFromRunAndHistory(
			Map<String, Object> paramMap) {
		Dao dao = ((Dao) PlatApplicationContext.getBean("dao"));
		// The history rows are appended to the list the runtime query returned, and that same list
		// is returned, so runtime rows always come before history rows.
		List<BpmProcessInstance> runProcessInstances = dao.query(
				"EWPI00.queryFromRuntime", paramMap);
		List<BpmProcessInstance> hisProcessInstances = dao.query(
				"EWPI00.queryFromHistory", paramMap);
		runProcessInstances.addAll(hisProcessInstances);
		return runProcessInstances;
	}

	public List<BpmProcessInstance> getProcessInstances(
			Map<String, Object> paramMap, int offset, int limit) {
		return ((Dao) PlatApplicationContext.getBean("dao")).query(
				"EWPI00.query", paramMap, offset, limit);
	}

	public List<BpmProcessInstance> getProcessInstancesFromRunAndHis(
			Map<String, Object> paramMap, int offset, int limit) {
		return ((Dao) PlatApplicationContext.getBean("dao")).query(
				"EWPI00.queryFromRunAndHis", paramMap, offset, limit);
	}

	public List<Map<String, Object>> getProcessInstanceMaps(
			Map<String, Object> paramMap) {
		return ((Dao) PlatApplicationContext.getBean("dao")).query(
				"EWPI00.queryMap", paramMap);
	}

	public List<BpmProcessInstance> getMainProcessInstances(
			Map<String, Object> map, int offset, int limit) {
		return ((Dao) PlatApplicationContext.getBean("dao")).query(
				"EWPI00.query2", map, offset, limit);
	}

	public List<BpmProcessInstance> getMainProcessInstancesFromRuntime(
			Map<String, Object> map, int offset, int limit) {
		return ((Dao) PlatApplicationContext.getBean("dao")).query(
				"EWPI00.queryMainProcessInstancesFromRuntime", map, offset,
				limit);

	}

	public int countMainProcessInstancesFromRuntime(Map<String, Object> map) {
		return ((Dao) PlatApplicationContext.getBean("dao")).count(
				"EWPI00.queryMainProcessInstancesFromRuntime", map);
	}

	public List<BpmProcessInstance> getMainProcessInstancesFromHistory(
			Map<String, Object> map, int offset, int limit) {
		return ((Dao) PlatApplicationContext.getBean("dao")).query(
				"EWPI00.queryMainProcessInstancesFromHistory", map, offset,
				limit);
	}

	public int countMainProcessInstancesFromHistory(Map<String, Object> map) {
		return ((Dao) PlatApplicationContext.getBean("dao")).count(
				"EWPI00.queryMainProcessInstancesFromHistory", map);
	}

	/**
	 * Same runtime-then-history lookup as getProcessInstance, but it returns null when neither
	 * statement yields a row instead of throwing; only the first row of a result is used.
	 */
	public BpmProcessInstance getProcessInstanceDoesNotExistAndReturnsEmpty(
			String processInstanceId) {

		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("processInstanceId", processInstanceId);
		Dao dao = ((Dao) PlatApplicationContext.getBean("dao"));
		List<BpmProcessInstance> list = dao.query("EWPI00.queryFromRuntime",
				paramMap);
		if (CollectionUtils.isNotEmpty(list)) {
			return list.get(0);
		}
		list = dao.query("EWPI00.queryFromHistory", paramMap);
		if (CollectionUtils.isNotEmpty(list)) {
			return list.get(0);
		}
		return null;
	}

	/**
	 * Use this when the instance must exist: if neither runtime nor history has a row for the id
	 * it throws BpmException.
	 */
	public BpmProcessInstance getProcessInstance(String processInstanceId) {

		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("processInstanceId", processInstanceId);
		Dao dao = ((Dao) PlatApplicationContext.getBean("dao"));
		List<BpmProcessInstance> list = dao.query("EWPI00.queryFromRuntime",
				paramMap);
		if (CollectionUtils.isNotEmpty(list)) {
			return list.get(0);
		}
		list = dao.query("EWPI00.queryFromHistory", paramMap);
		if (CollectionUtils.isNotEmpty(list)) {
			return list.get(0);
		}
		throw new BpmException("ID为[" + processInstanceId + "]" + "的流程实例不存在!");
	}

	/**
	 * Only the runtime statement is consulted; a null result means no runtime row, which
	 * activeProcessInstance and suspendProcessInstance treat as a failure.
	 */
	public BpmProcessInstance getProcessInstanceFromRuntime(
			String processInstanceId) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("processInstanceId", processInstanceId);
		List<BpmProcessInstance> list = ((Dao) PlatApplicationContext
				.getBean("dao")).query("EWPI00.queryFromRuntime", paramMap);
		if (CollectionUtils.isNotEmpty(list)) {
			return list.get(0);
		}
		return null;
	}

	public List<BpmProcessInstance> getProcessInstancesByProcessDefId(
			String bpmProcessDefId) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("processDefId", bpmProcessDefId);
		// Delegates to the combined runtime-plus-history list, keyed by processDefId.
		List<BpmProcessInstance> list = this
				.getProcessInstancesFromRunAndHistory(paramMap);
		return list;
	}

	public BpmProcessInstance getProcessInstanceByActInstanceId(
			String actInstanceId) {
		// A null or whitespace-only id returns null without touching the database.
		if (actInstanceId == null || "".equals(actInstanceId.trim())) {
			return null;
		}
		BpmProcessInstance bpmProcessInstance = null;
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("actInstanceId", actInstanceId);
		// Uses the general EWPI00.query statement rather than the runtime/history pair, and takes
		// the first match if several rows come back.
		List<BpmProcessInstance> list = ((Dao) PlatApplicationContext
				.getBean("dao")).query("EWPI00.query", paramMap);
		if (list.size() > 0) {
			bpmProcessInstance = list.get(0);
		}
		return bpmProcessInstance;
	}

	public void insertProcessInstance(BpmProcessInstance bpmProcessInstance) {
		// Defaults of 90 and 30 days in milliseconds: 86,400,000 ms per day times 90 is
		// 7,776,000,000 and times 30 is 2,592,000,000. Both exceed the int maximum of
		// 2,147,483,647, so the long literal keeps the multiplication from overflowing.
		bpmProcessInstance.setTimeoutGap(86400000L * 90);
		bpmProcessInstance.setWarnGap(86400000L * 30);

		// The definition must be found by the instance's engine definition id, because bpd is
		// dereferenced without a check.
		BpmProcessDef bpd = BpmServiceFactory.getBpmProcessDefManager()
				.getProcessDefByActReProcDefId(
						bpmProcessInstance.getActProcessDefId());
		MxGraphModel mxGraphModel = BpmServiceFactory.getBpmnConverter()
				.translateMxGraphModel(bpd.getMxgraphXml());
		Extras extras = mxGraphModel.getRoot().getWorkflowProcess()
				.getExtras();
		// The defaults stay unless the graph has extras with a timeout setting whose enable flag
		// is exactly the string "true"; any other value, including null, keeps 90 and 30 days.
		if (extras != null) {
			TimeoutSetting timeoutSetting = extras.getTimeoutSetting();
			if (timeoutSetting != null) {
				if ("true".equals(timeoutSetting.getTimeoutEnable())) {
					bpmProcessInstance
							.setTimeoutGap(timeoutSetting
									.getTimeoutGapByMilliSecond());
					bpmProcessInstance.setWarnGap(timeoutSetting
							.getWarnGapByMilliSecond());
				}
			}
		}

		// With no login name the audit user falls back to a single space, whereas the service-task
		// updates below record an empty string.
		String userId = StringUtils.defaultIfEmpty(UserSession.getLoginName(),
				" ");
		// One timestamp serves as both creation and revision time, so a new row starts with
		// matching values.
		String recCreateTime = DateFormatUtil.formatDatetTime14(new Date());
		bpmProcessInstance.setRecCreateTime(recCreateTime);
		bpmProcessInstance.setRecCreator(userId);
		bpmProcessInstance.setRecReviseTime(recCreateTime);
		bpmProcessInstance.setRecRevisor(userId);

		((Dao) PlatApplicationContext.getBean("dao"))
				.insert("EWPI00.insert", bpmProcessInstance);
	}

	/**
	 * Writes the bean as given through the history insert statement; no audit fields or timeout
	 * gaps are set here.
	 */
	public void insertProcessInstanceToHistory(
			BpmProcessInstance bpmProcessInstance) {
		((Dao) PlatApplicationContext.getBean("dao")).insert(
				"EWPI00.insertToHistory", bpmProcessInstance);
	}

	/**
	 * Only a runtime instance whose status is "suspend" can be activated; anything else, including
	 * an id with no runtime row, throws BpmException.
	 */
	public void activeProcessInstance(String processInstanceId) {
		BpmProcessInstance bpi = this
				.getProcessInstanceFromRuntime(processInstanceId);
		if ((bpi != null) && ("suspend".equals(
				bpi.getInstStatus()))) {
			String actProcessInstanceId = bpi.getActInstanceId();
			// The engine instance is activated before the row's status changes, so if the engine
			// call throws, the stored status stays "suspend".
			ActivityServiceFactory.getRuntimeService()
				.activateProcessInstanceById(actProcessInstanceId);
			bpi.setInstStatus("active");
			this.updateProcessInstance(bpi);
			
			// 修改办理意见的状态
			BpmTaskOpinionManager taskOpinionManager = BpmServiceFactory
					.getBpmTaskOpinionManager();
			List<BpmTaskOpinion> BpmTaskOpinions = taskOpinionManager
					.getOpinionsByProcessInstanceId(processInstanceId);
			// Only opinions in state "suspend" are reopened; opinions in any other state are left
			// as they are.
			for (int i = 0; i < BpmTaskOpinions.size(); i++) {
				BpmTaskOpinion taskOpinion = BpmTaskOpinions.get(i);
				if ("suspend".equals(taskOpinion.getState())) {
					taskOpinion.setState("open");
					taskOpinionManager.updateTaskState(taskOpinion);
				}
			}
			
			//查找父流程下的所有子流程
			Map<String, Object> parameter = new HashMap<String, Object>();
			parameter.put("parentInstanceId", processInstanceId);
			// The count guards the list query; both get the same parentInstanceId parameter but
			// run different statements, EWPI00.count and EWPI00.query.
			int count = this.getProcInstCount(parameter);
			if(count > 0){
				List<BpmProcessInstance> processList = this.getProcessInstances(parameter);
				for(int i=0; i<processList.size(); i++){
					BpmProcessInstance processins = processList.get(i);
					// Each child is activated recursively, so grandchildren follow too; a child
					// not in the "suspend" state makes this call throw, which stops the loop and
					// leaves the later children unchanged.
					this.activeProcessInstance(processins.getProcessInstanceId());
				}
			}
		} else {
			throw new BpmException("流程实例[" + processInstanceId + "]不是挂起状态!");
		}
	}

	/**
	 * Mirror of activeProcessInstance: requires a runtime row with status "active", suspends the
	 * engine instance first, then marks the row, its open opinions and each child found by
	 * parentInstanceId as suspended.
	 */
	public void suspendProcessInstance(String processInstanceId) {
		BpmProcessInstance bpi = this
				.getProcessInstanceFromRuntime(processInstanceId);
		if ((bpi != null) && ("active".equals(
				bpi.getInstStatus()))) {
			String actProcessInstanceId = bpi.getActInstanceId();

			ActivityServiceFactory.getRuntimeService()
					.suspendProcessInstanceById(actProcessInstanceId);
			bpi.setInstStatus("suspend");
			this.updateProcessInstance(bpi);
			
			// 修改办理意见的状态
			BpmTaskOpinionManager taskOpinionManager = BpmServiceFactory
					.getBpmTaskOpinionManager();
			List<BpmTaskOpinion> BpmTaskOpinions = taskOpinionManager
					.getOpinionsByProcessInstanceId(processInstanceId);
			for (int i = 0; i < BpmTaskOpinions.size(); i++) {
				BpmTaskOpinion taskOpinion = BpmTaskOpinions.get(i);
				// Opinions in state "open" become "suspend", the state that activeProcessInstance
				// later turns back into "open".
				if (taskOpinion.getState().equals(
						"open")) {
					taskOpinion.setState("suspend");
					taskOpinionManager.updateTaskState(taskOpinion);
				}
			}
			
			//查找父流程下的所有子流程
			Map<String, Object> parameter = new HashMap<String, Object>();
			parameter.put("parentInstanceId", processInstanceId);
			int count = this.getProcInstCount(parameter);
			if(count > 0){
				List<BpmProcessInstance> processList = this.getProcessInstances(parameter);
				for(int i=0; i<processList.size(); i++){
					BpmProcessInstance processins = processList.get(i);
					// Recursion reaches grandchildren as well; a child that is not "active" throws
					// and halts the remaining iterations.
					this.suspendProcessInstance(processins.getProcessInstanceId());
				}
			}
		   
		} else {
			throw new BpmException("流程实例[" + processInstanceId + "]不是活动状态!");
		}
	}

	/**
	 * Deletes depth-first: children found in runtime or history go before this instance, then the
	 * engine instance, then this instance's rows.
	 */
	public void deleteProcessInstance(String processInstanceId,
			String comment) {
		// Throws BpmException when the id is in neither runtime nor history, so nothing is deleted
		// for an unknown id.
		BpmProcessInstance bpi = this.getProcessInstance(processInstanceId);
		// 判断是否有子流程，有则先删除子流程
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("parentInstanceId", processInstanceId);
		// Children are looked up in both runtime and history, so children that have already moved
		// to history are removed as well.
		int count = this.getProcInstCountFromRuntimeAndHistory(parameter);
		if (count > 0) {
			List<BpmProcessInstance> processList = this.getProcessInstancesFromRunAndHistory(parameter);
			for (int i = 0; i < processList.size(); i++) {
				BpmProcessInstance processins = processList.get(i);
				this.deleteProcessInstance(processins.getProcessInstanceId(),comment);

			}
		}
		String actProcessInstanceId = null;
		if (bpi != null) {
			actProcessInstanceId = bpi.getActInstanceId();
			boolean isEnded = false;
			// Status "finish" or "manual-finish" tells the engine-side delete that the instance
			// has already ended.
			if ("finish".equals(bpi.getInstStatus()) 
					|| "manual-finish".equals(bpi.getInstStatus())) {
				isEnded = true;
			}
			BpmServiceFactory.getProcessInstanceManager()
					.deleteProcessInstance(actProcessInstanceId,
							comment, isEnded);
		} 
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("processInstanceId", processInstanceId);
		Dao dao = ((Dao) PlatApplicationContext.getBean("dao"));
		// A non-blank end time selects the history statements for EWPI00 and EWPT00. For example,
		// an end time of "" or only spaces deletes from the runtime statements instead.
		if (bpi.getEndTime() != null && !"".equals(bpi.getEndTime().trim())) {
			dao.delete("EWPI00.deleteFromHistory", paramMap);
			dao.delete("EWPT00.deleteFromHistory", paramMap);
		} else {
			dao.delete("EWPI00.delete", paramMap);
			dao.delete("EWPT00.delete", paramMap);
		}
		// These two deletes run in either case, keyed by the same processInstanceId.
		dao.delete("EWPI02.deleteProcessInstance", paramMap);
		dao.delete("EWPT03.deleteProcessInstance", paramMap);
	}

	/**
	 * Removes only the runtime EWPI00 row; no children, engine instance or related task rows are
	 * touched.
	 */
	public void deleteProcessInstanceFromRuntime(String processInstanceId) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("processInstanceId", processInstanceId);
		((Dao)PlatApplicationContext.getBean("dao")).delete("EWPI00.delete", paramMap);
	}

	public void deleteProcessInstancesByProcessDefId(String processDefId) {
		// Each instance of the definition, runtime and history alike, goes through the full
		// recursive delete with an empty comment.
		List<BpmProcessInstance> pis = this.getProcessInstancesByProcessDefId(processDefId);
		for (BpmProcessInstance pi : pis) {
			this.deleteProcessInstance(pi.getProcessInstanceId()+"", "");
		}
	}

	/**
	 * Both overloads run the same EWPI00.update statement, one with the bean and one with a
	 * caller-built map.
	 */
	public void updateProcessInstance(
			BpmProcessInstance bpmProcessInstance) {
		((Dao) PlatApplicationContext.getBean("dao")).update(
				"EWPI00.update", bpmProcessInstance);
	}

	public void updateProcessInstance(Map<String, Object> map) {
		((Dao) PlatApplicationContext.getBean("dao"))
				.update("EWPI00.update", map);
	}

	public List<BpmProcessDefNode> getProcessNoderByTaskId(String taskId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("taskId", taskId);
		List<BpmProcessDefNode> list = ((Dao) PlatApplicationContext
				.getBean("dao")).query("EWPD03.queryByTaskId", map);
		// Throws BpmException when no node matches the task id, so callers never receive an empty
		// list.
		if (list.size() == 0) {
			throw new BpmException("任务ID为[" + taskId + "]的任务不存在!");
		}
		return list;
	}

	/**
	 * Returns the transitions whose begin node is the given node, using the same statement and
	 * parameters as getNextTransationList.
	 */
	public List<BpmProcessDefLine> getProcesstransitions(
			String processDefId, String taskNodeId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("processDefId", processDefId);
		map.put("beginNodeId", taskNodeId);
		List<BpmProcessDefLine> list = ((Dao) PlatApplicationContext
				.getBean("dao")).query("EWPD02.query", map);
		return list;
	}

	/**
	 * 获得下一步转移。
	 * 
	 * @param processDefId
	 *            String 流程定义ID。
	 * @param taskNodeId
	 *            String 当前任务节点ID。
	 * @return List 下一步转移列表。
	 */
	public List<BpmProcessDefLine> getNextTransationList(
			String processDefId, String taskNodeId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("processDefId", processDefId);
		map.put("beginNodeId", taskNodeId);
		List<BpmProcessDefLine> list = ((Dao) PlatApplicationContext
				.getBean("dao")).query("EWPD02.query", map);
		return list;
	}

	public List<BpmProcessDefNode> getBpmProcessDefNode(
			BpmProcessDefLine bean) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("processDefId", bean.getProcessDefId());
		// The line's end node id is used as nodeDefId within the same definition, so the result is
		// the node the transition leads to.
		map.put("nodeDefId", bean.getEndNodeId());
		List<BpmProcessDefNode> list = ((Dao) PlatApplicationContext
				.getBean("dao")).query("EWPD03.query", map);
		return list;
	}

	public void updateServiceTaskState(String jobId) {
		Map map = new HashMap();
		map.put("jobId", jobId);
		// Marks the service-task row for jobId as "succeed" and stamps revision time and user; a
		// missing login name is recorded as an empty string.
		map.put("state", "succeed");
		map.put("recReviseTime", DateUtils.curDateTimeStr14());
		map.put("recRevisor", (UserSession.getLoginName() == null) ? ""
				: UserSession.getLoginName());
		((Dao) PlatApplicationContext.getBean("dao")).update(
				"EWPT03.updateState", map);
	}

	public void updateServiceTaskFailureReason(String jobId,
			String failureReason) {
		Map map = new HashMap();
		map.put("jobId", jobId);
		// The map carries the failure reason and audit fields but, unlike updateServiceTaskState,
		// no state value.
		map.put("failureReason", failureReason);
		map.put("recReviseTime", DateUtils.curDateTimeStr14());
		map.put("recRevisor", (UserSession.getLoginName() == null) ? ""
				: UserSession.getLoginName());
		((Dao) PlatApplicationContext.getBean("dao")).update(
				"EWPT03.updateFailureReason", map);
	}

	public List<BpmProcessInstance> getSubProcessInstances(
			String parentProcessInstanceId) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("parentInstanceId", parentProcessInstanceId);
		Dao dao = (Dao) PlatApplicationContext.getBean("dao");
		List<BpmProcessInstance> list = dao.query("EWPI00.query", paramMap);
		List<BpmProcessInstance> hisList = dao.query(
				"EWPI00.queryFromHistory", paramMap);
		// Children from EWPI00.query come first, and history children are appended to that same
		// list.
		list.addAll(hisList);
		return list;
	}
	/**
	 * 查找该流程下所有已打开任务所在的节点。
	 * @param processInstanceId 流程实例ID
	 * @return 节点标识列表
	 */
	public List<String> getActiveActivityKeys(String processInstanceId) {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("processInstanceId", processInstanceId);
		// Restricts the task rows to state "open"; the statement's rows are returned directly as
		// the list of node keys.
		paramMap.put("state", "open");
		return ((Dao) PlatApplicationContext.getBean("dao")).query("EWPT00.queryOpenTaskNode", paramMap);
	}

}
