/*
 * Backs a process-instance management screen and the data for its process diagram. query lists
 * instances from a runtime or a history statement, chosen by the requested status, and then fills
 * in display columns. delete, end, suspend and active each loop over the selected rows of the
 * result block and call WorkflowManager once per processInstanceId. getProcessInfoById builds a
 * flat set of index-suffixed keys (ai, adi, a, as, at, t, st, et, proc, d) that describe diagram
 * entries. setActivityInstanceDataBeforeTrans writes entries from index 0 and returns the next
 * free index, which setActivityInstanceDataAfterTrans continues from, so the two must run in that
 * order. The ordering helpers and getTracePaths relate activity history to the transitions of the
 * deployed definition.
 */
package com.renrirex.xservices.ew.pi.service;

import com.renrirex.bpm.domain.BpmProcessDef;
import com.renrirex.bpm.domain.BpmProcessDefLine;
import com.renrirex.bpm.domain.BpmProcessDefNode;
import com.renrirex.bpm.domain.BpmProcessInstance;
import com.renrirex.bpm.engine.ActivityServiceFactory;
import com.renrirex.bpm.engine.BpmServiceFactory;
import com.renrirex.bpm.engine.WorkflowManager;
import com.renrirex.bpm.manager.BpmProcessDefManager;
import com.renrirex.bpm.manager.BpmProcessInstanceManager;
import com.renrirex.bpm.manager.ProcessInstanceManager;
import com.renrirex.bpm.util.DateFormatUtil;
import com.renrirex.bpm.util.DateTimeUtil;
import com.renrirex.bpm.util.StringUtil;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.xservices.common.ew.domain.Tewpt03;
import com.renrirex.xservices.ew.pi.domain.EWPI02;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.activiti.engine.history.HistoricActivityInstance;
import org.activiti.engine.impl.RepositoryServiceImpl;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.pvm.PvmTransition;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.activiti.engine.impl.pvm.process.TransitionImpl;
import org.activiti.engine.runtime.Execution;
import org.apache.commons.lang3.StringUtils;

/**
 * Extends ServiceEPBase, which supplies the dao, log and the statement-based super.query used
 * below.
 */
public class ServiceEWPI00 extends ServiceEPBase{
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		// Adds an empty result block carrying BpmProcessInstance metadata, so the grid has its
		// column definitions before any query has run.
		inInfo.addBlock(EiConstant.resultBlock).addBlockMeta(new BpmProcessInstance().eiMetadata);
		return inInfo;
	}

	/**
	 * 查询全部流程实例信息 不传递参数的情况下 查询全部的流程实例
	 * 查询状态除了结束状态 如果是结束 则需要查询历史信息表 查询过程实例
	 * 
	 */
	@Override
	public EiInfo query(EiInfo inInfo) {
		this.log("调用EWPI00中query方法开始");
		EiInfo outInfo = new EiInfo();
		try{
			// All three filters are read from row 0 of the query block. Any of them may be blank.
			String begTime = inInfo.getCellStr(EiConstant.queryBlock, 0, "begTime");
			String endTime = inInfo.getCellStr(EiConstant.queryBlock, 0, "endTime");
			String instStatus = inInfo.getCellStr(EiConstant.queryBlock, 0, "instStatus");
			// A non-blank time is parsed, re-formatted with formatDatetTime14 and written back
			// over the input value before the statement runs. A blank time is left untouched.
			if(StringUtils.isNotBlank(begTime)){
				inInfo.set("inqu_status-0-begTime", DateFormatUtil.formatDatetTime14(DateFormatUtil.parseDateTime(begTime)));
			}
			if(StringUtils.isNotBlank(endTime)){
				inInfo.set("inqu_status-0-endTime", DateFormatUtil.formatDatetTime14(DateFormatUtil.parseDateTime(endTime)));
			}
			// Only "active" and "suspend" use the runtime statement. Any other value, including a
			// blank status, reads the history statement.
			if("active".equals(instStatus) || "suspend".equals(instStatus)){
				outInfo = super.query(inInfo, "EWPI00.queryMainProcessInstancesFromRuntime");
			}else{
				outInfo = super.query(inInfo, "EWPI00.queryMainProcessInstancesFromHistory");
			}
			// Rewrites each result row for display. For example, starter "admin" with starterName
			// "Admin" becomes "admin-Admin".
			for (int i = 0; i < outInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++) {
				outInfo.setCell(EiConstant.resultBlock, i, "starter", outInfo.getCellStr(EiConstant.resultBlock, i, "starter")+"-"+outInfo.getCellStr(EiConstant.resultBlock, i, "starterName"));
				// A row with an end time gets the difference between start and end. A row without
				// one gets the single-argument dateDiff, computed from the start time alone.
				if(StringUtils.isNotBlank(outInfo.getCellStr(EiConstant.resultBlock, i, "endTime"))){
					outInfo.setCell(EiConstant.resultBlock, i, "duration", DateUtils.dateDiff(outInfo.getCellStr(EiConstant.resultBlock, i, "startTime"), outInfo.getCellStr(EiConstant.resultBlock, i, "endTime")));
				}else{
					outInfo.setCell(EiConstant.resultBlock, i, "duration", DateUtils.dateDiff(outInfo.getCellStr(EiConstant.resultBlock, i, "startTime")));
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
			outInfo.setStatus(-1);
			outInfo.setMsg(ex.getMessage());
			return outInfo;
		}
		this.log("调用EWPI00中query方法结束");
		return outInfo;
	}
	/**
	 * 删除过程实例
	 * 参数：流程实例ID
	 * @param inInfo
	 * @return
	 */
	public EiInfo delete(EiInfo inInfo){
		this.log("调用EWPI00中delete方法开始");
		// The login name of the current session is passed as the operator for every deletion. The
		// comment sent with each deletion is always empty.
		String operator = UserSession.getLoginName();
		try{
			String comment = "";
			int row = inInfo.getBlock(EiConstant.resultBlock).getRowCount();
			for (int i = 0; i < row; i++) {

				String processInstanceId = inInfo.getBlock(EiConstant.resultBlock)
						.getCellStr(i, "processInstanceId");
				// Each selected row is deleted by its processInstanceId in row order.
				WorkflowManager.deleteProcessInstance(processInstanceId, comment, operator);
			}
		}catch(Exception ex){
			ex.printStackTrace();
			inInfo.setStatus(-1);
			inInfo.setMsg(ex.getMessage());
			return inInfo;
		}
		this.log("调用EWPI00中delete方法结束");
		return inInfo;
	}
	/**
	 * 结束过程实例
	 * 参数：流程实例ID
	 * @param inInfo
	 * @return
	 */
	public EiInfo end(EiInfo inInfo){
		this.log("调用EWPI00中end方法开始");
		// Same row loop as delete, passing the login name and an empty third argument to
		// endProcess for each row.
		String userId =  UserSession.getLoginName();
		try{
			int row = inInfo.getBlock(EiConstant.resultBlock).getRowCount();
			for (int i = 0; i < row; i++) {
				String processInstanceId = inInfo.getBlock(EiConstant.resultBlock)
						.getCellStr(i, "processInstanceId");
				WorkflowManager.endProcess(processInstanceId, userId, "");
			}
		}catch(Exception ex){
			ex.printStackTrace();
			inInfo.setStatus(-1);
			inInfo.setMsg(ex.getMessage());
			return inInfo;
		}
		this.log("调用EWPI00中end方法结束");
		return inInfo;
	}
	/**
	 * 暂停过程实例
	 * @param inInfo
	 * @return
	 */
	public EiInfo suspend(EiInfo inInfo){
		this.log("调用EWPI00中suspend方法开始");
		String operator = UserSession.getLoginName();
		try{
			int row = inInfo.getBlock(EiConstant.resultBlock).getRowCount();
			for (int i = 0; i < row; i++) {
				String processInstanceId = inInfo.getBlock(EiConstant.resultBlock)
						.getCellStr(i, "processInstanceId");
				// Suspends each selected row in turn. The first exception ends the loop with
				// status -1.
				WorkflowManager.suspendProcessInstance(processInstanceId, operator);
			}
		}catch(Exception ex){
			ex.printStackTrace();
			inInfo.setStatus(-1);
			inInfo.setMsg(ex.getMessage());
			return inInfo;
		}
		this.log("调用EWPI00中suspend方法结束");
		return inInfo;
	}

	/**
	 * Reactivates each selected row. It reads the cell directly from inInfo instead of through the
	 * block, but from the same result block and column.
	 */
	public EiInfo active(EiInfo inInfo){
		this.log("调用EWPI00中active方法开始");
		String operator = UserSession.getLoginName();
		try{
			int row = inInfo.getBlock(EiConstant.resultBlock).getRowCount();
			for (int i = 0; i < row; i++) {
				String processInstanceId = inInfo.getCellStr(EiConstant.resultBlock, i,"processInstanceId");
				WorkflowManager.activeProcessInstance(processInstanceId, operator);
			}
		}catch(Exception ex){
			ex.printStackTrace();
			inInfo.setStatus(-1);
			inInfo.setMsg(ex.getMessage());
			return inInfo;
		}
		this.log("调用EWPI00中active方法结束");
		return inInfo;
	}

	/**
	 * 根据流程实例id获取流程节点历史信息
	 */
	public EiInfo getProcessInfoById(EiInfo inInfo) {
		this.log("调用EWPI00中getProcessInfoById方法开始");
		EiInfo outInfo = new EiInfo();
		// This reads the key "ProcessInstanceId" with a capital P, unlike getSubProcessInfoById,
		// which reads "processInstanceId".
		String processInstanceId = (String) inInfo.get("ProcessInstanceId");
		BpmProcessInstance his = WorkflowManager.getProcessInstanceByProcessInstanceId(processInstanceId);
		// With no matching instance, the input is returned unchanged and no diagram keys are
		// produced.
		if (his == null) {
			return inInfo;
		}
		String processState = his.getInstStatus();
		String processDefId = his.getProcessDefId();
		BpmProcessDef pd = WorkflowManager.getProcessDef(processDefId);
		String xmlStr = pd.getMxgraphXml();
		// k carries the entry index between the two writers. For example, 2 submitted paths, 1
		// special path and no failed-task lines give k = 3. Four kept activities plus one failed
		// task then make the final k 8, so the keys run ai0 to ai7.
		int k = this.setActivityInstanceDataBeforeTrans(outInfo, his);
		k = this.setActivityInstanceDataAfterTrans(outInfo, his, k);
		outInfo.set("ProcessState", processState);
		outInfo.set("XML", xmlStr);
		// count is the number of indexed entries written. Readers iterate the suffixes from 0 to
		// count - 1.
		outInfo.set("count", String.valueOf(k));
		outInfo.set("ProcessInstanceId", processInstanceId);
		this.log("调用EWPI00中getProcessInfoById方法结束");
		return outInfo;
	}

	/**
	 * 根据流程实例id获取流程SequenceId
	 */
	public EiInfo getSenquenceIdById(EiInfo inInfo) {
		this.log("调用EWPI00中getSenquenceIdById方法开始");
		EiInfo outInfo = new EiInfo();
		String processInstanceId = (String) inInfo.get("ProcessInstanceId");
		// Same lookup as getProcessInfoById. It returns only the sequence id, the instance id and
		// the definition id, or the input unchanged when no instance is found.
		BpmProcessInstance his = WorkflowManager.getProcessInstanceByProcessInstanceId(processInstanceId);
		if (his == null) {
			return inInfo;
		}
		String sequenceId = his.getSequenceId();
		String processDefId = his.getProcessDefId();
		outInfo.set("SequenceId", sequenceId);
		outInfo.set("ProcessInstanceId", processInstanceId);
		outInfo.set("ProcessDefId", processDefId);
		this.log("调用EWPI00中getSenquenceIdById方法结束");
		return outInfo;
	}

	/**
	 * 获取跳转节点的路径
	 * 
	 * @param processInstanceId
	 * @param startNodeKey
	 * @param endNodeKey
	 * @return
	 */
	private List<EWPI02> getMultiTransitionChoiceSubmitPathDetail(String processInstanceId, String startNodeKey, String endNodeKey, String transitionKey) {
		// The statement receives the instance id and the two node keys. getTracePaths treats any
		// returned row as meaning that this edge was a recorded submit path, so it is not
		// highlighted.
		Map map = new HashMap();
		map.put("processInstanceId", processInstanceId);
		map.put("startNodeKey", startNodeKey);
		map.put("endNodeKey", endNodeKey);
		List<EWPI02> list = this.dao.query("EWPI02.querySubmitPath", map);
		return list;
	}

	/**
	 * 获取活动实例指定的路径 前驱节点
	 * 
	 * @param processInstanceId
	 * @return
	 */
	private List<EWPI02> getSubmitTracePaths(String processInstanceId) {
		Map map = new HashMap();
		map.put("processInstanceId", processInstanceId);
		// Returns every submit-path row of the instance. setActivityInstanceDataBeforeTrans uses
		// these rows to write the transition entries.
		List<EWPI02> list = this.dao.query("EWPI02.querySubmitPath", map);
		return list;
	}

	/**
	 * 获取活动实例指定的路径 前驱节点
	 * 
	 * @param processInstanceId
	 * @param actProcessDefId
	 * @return
	 */
	private Map<TransitionImpl, ActivityImpl> getSubmitTracePaths(String processInstanceId, String actProcessDefId) {
		// Resolves the deployed definition so that node keys stored in the rows can be turned into
		// ActivityImpl objects with their transitions.
		ProcessDefinitionEntity processDefinition = (ProcessDefinitionEntity) ((RepositoryServiceImpl) ActivityServiceFactory.getRepositoryService()).getDeployedProcessDefinition(actProcessDefId);
		Map map = new HashMap();
		map.put("processInstanceId", processInstanceId);
		List<EWPI02> list = this.dao.query("EWPI02.querySubmitPath", map);
		Map<TransitionImpl, ActivityImpl> tas = new HashMap<TransitionImpl, ActivityImpl>();
		ActivityImpl startActivity = null;
		String transitionKey = null;
		String startNodeKey = null;
		TransitionImpl outingTransition = null;
		for (EWPI02 bean : list) {
			transitionKey = bean.getTransitionKey();
			// Rows with a blank transition key are skipped. Each other row looks for the outgoing
			// transition of its start node whose id equals the key.
			if (transitionKey != null && !"".equals(transitionKey.trim())) {
				startNodeKey = bean.getStartNodeKey();
				startActivity = processDefinition.findActivity(startNodeKey);
				List<PvmTransition> trans = startActivity.getOutgoingTransitions();
				for (PvmTransition pt : trans) {
					// The map is keyed by transition, so repeated rows for the same transition
					// leave a single entry whose value is the source activity. A key that matches
					// no outgoing transition adds nothing.
					if (pt.getId().equals(transitionKey)) {
						outingTransition = (TransitionImpl) pt;
						tas.put(outingTransition, startActivity);
						break;
					}
				}
			}
		}
		return tas;
	}

	/**
	 * 获取活动实例指定的路径 后驱节点
	 * 
	 * @param processInstanceId
	 * @param actProcessDefId
	 * @return
	 */
	private Map<TransitionImpl, ActivityImpl> getMultiTransitionChoiceSubmitPath(String processInstanceId, String actProcessDefId) {
		Map map = new HashMap();
		List<EWPI02> list = new ArrayList<EWPI02>();
		map.put("processInstanceId", processInstanceId);
		list = this.dao.query("EWPI02.querySubmitPath", map);
		Map<TransitionImpl, ActivityImpl> tas = new HashMap<TransitionImpl, ActivityImpl>();
		// Mirrors the previous method from the target side: it matches the incoming transitions of
		// each row's end node against the row's transition key.
		ProcessDefinitionEntity processDefinition = (ProcessDefinitionEntity) ((RepositoryServiceImpl) ActivityServiceFactory.getRepositoryService()).getDeployedProcessDefinition(actProcessDefId);
		ActivityImpl endActivity = null;
		String transitionKey = null;
		String endNodeKey = null;
		TransitionImpl incomingTransition = null;
		for (EWPI02 bean : list) {
			transitionKey = bean.getTransitionKey();
			endNodeKey = bean.getEndNodeKey();
			endActivity = processDefinition.findActivity(endNodeKey);
			List<PvmTransition> trans = endActivity.getIncomingTransitions();
			for (PvmTransition pt : trans) {
				// Rows are not filtered for a blank key here. A null key simply matches no
				// transition because equals(null) is false.
				if (pt.getId().equals(transitionKey)) {
					incomingTransition = (TransitionImpl) pt;
					tas.put(incomingTransition, endActivity);
					break;
				}
			}
		}
		return tas;
	}

	private List<EWPI02> getActivityInstanceSpecialTrans(String processInstanceId) {
		this.log("调用EWPI00中getActivityInstanceSpecialTrans方法开始");
		Map map = new HashMap();
		List<EWPI02> list = new ArrayList<EWPI02>();
		map.put("processInstanceId", processInstanceId);
		// Reads the special-path rows, which setActivityInstanceDataBeforeTrans labels as return,
		// force end or jump using optType.
		list = this.dao.query("EWPI02.queryPath", map);
		this.log("调用EWPI00中getActivityInstanceSpecialTrans方法结束");
		return list;
	}

	/**
	 * Reorders history so that endEvent entries come last and entries sharing a start time are
	 * arranged by definition order. Ties are found only between neighbours, so equal start times
	 * count only when they are adjacent in the input.
	 */
	private List<HistoricActivityInstance> orderbyActivityInstanceStartTime(String processDefId, List<HistoricActivityInstance> finishedActivityInstances) {
		this.log("调用EWPI00中orderbyActivityInstanceStartTime方法开始");
		List<HistoricActivityInstance> sorResult = new ArrayList<HistoricActivityInstance>();
		List<HistoricActivityInstance> endResult = new ArrayList<HistoricActivityInstance>();
		for (int i = 0; i < finishedActivityInstances.size(); i++) {
			HistoricActivityInstance historicActivityInstance = finishedActivityInstances.get(i);
			if ("endEvent".equals(historicActivityInstance.getActivityType())) {
				endResult.add(historicActivityInstance);
			} else {
				sorResult.add(historicActivityInstance);
			}
		}

		int j = 0;
		List<HistoricActivityInstance> list = new ArrayList<HistoricActivityInstance>();
		List<HistoricActivityInstance> listResult = new ArrayList<HistoricActivityInstance>();
		// The last non-end entry is never examined here, because it is appended unconditionally
		// after the loop.
		for (int i = 0; i < sorResult.size() - 1; i++) {
			j = i + 1;
			HistoricActivityInstance historicActivityInstance = sorResult.get(i);
			// A startEvent is kept in place without any tie check.
			if ("startEvent".equals(historicActivityInstance.getActivityType())) {
				listResult.add(historicActivityInstance);
			} else {
				HistoricActivityInstance historicActivityInstance2 = sorResult.get(j);
				// Worked case: for [S, A, B, C, D] where B and C share a start time, i = 2
				// collects [B, C]. orderbyActivityInstance then finds D different, so the run is
				// sorted against A, the entry just before it.
				if (historicActivityInstance.getStartTime().getTime() == historicActivityInstance2.getStartTime().getTime()) {
					list.add(historicActivityInstance);
					list.add(historicActivityInstance2);
					j++;
					list.addAll(this.orderbyActivityInstance(sorResult, historicActivityInstance, j));
					list = this.sort(list, processDefId, sorResult.get(i - 1));
					// This skips past the entries already placed in the run. In the example, i
					// becomes 3 and the loop increment moves it to 4.
					i += (list.size() - 1);
					listResult.addAll(list);
					list.clear();
				} else {
					listResult.add(historicActivityInstance);
				}
			}
		}
		// 最后一个activity不在前面的比较中，此处加上
		listResult.add(sorResult.get(sorResult.size() - 1));
		// End events keep their original relative order and are always placed after everything
		// else.
		if (endResult.size() > 0) {
			listResult.addAll(endResult);
		}
		this.log("调用EWPI00中orderbyActivityInstanceStartTime方法结束");
		return listResult;
	}

	/**
	 * Recursively collects the consecutive entries from index j whose start time equals the given
	 * instance's. It stops at the first different time or at the end of the list.
	 */
	private List<HistoricActivityInstance> orderbyActivityInstance(List<HistoricActivityInstance> finishedActivityInstances, HistoricActivityInstance historicActivityInstance, int j) {
		this.log("调用EWPI00中orderbyActivityInstance方法开始");
		List<HistoricActivityInstance> listResult = new ArrayList<HistoricActivityInstance>();
		if (j < finishedActivityInstances.size()) {
			HistoricActivityInstance historicActivityInstance2 = finishedActivityInstances.get(j);
			if (historicActivityInstance.getStartTime().getTime() == historicActivityInstance2.getStartTime().getTime()) {
				listResult.add(historicActivityInstance2);
				j += 1;
				listResult.addAll(this.orderbyActivityInstance(finishedActivityInstances, historicActivityInstance, j));
			}
		}
		this.log("调用EWPI00中orderbyActivityInstance方法结束");
		return listResult;
	}

	/**
	 * order by the transitions of the process definition, starting after historicActivityInstance
	 * 
	 * @param finishedActivityInstances
	 * @return
	 */
	private List<HistoricActivityInstance> sort(List<HistoricActivityInstance> finishedActivityInstances, String processDefId, HistoricActivityInstance historicActivityInstance) {
		this.log("调用EWPI00中sort方法开始");
		List<HistoricActivityInstance> resultList = new ArrayList<HistoricActivityInstance>();
		List<HistoricActivityInstance> extraList = new ArrayList<HistoricActivityInstance>();
		// Takes the first definition node returned for the reference activity and asks for the
		// node keys its lines lead to.
		BpmProcessDefNode bpmProcessDefNode = BpmServiceFactory.getBpmProcessDefManager().getActivityOfProcess(processDefId, historicActivityInstance.getActivityId()).get(0);
		List<String> list = this.getNextProcessDefList(bpmProcessDefNode);
		for (HistoricActivityInstance historicActivityInstance1 : finishedActivityInstances) {
			if (list.contains(historicActivityInstance1.getActivityId())) {
				resultList.add(historicActivityInstance1);
			} else {
				extraList.add(historicActivityInstance1);
			}
		}
		List<HistoricActivityInstance> list1 = new ArrayList<HistoricActivityInstance>();
		// Direct successors of the reference come first. Each of them then becomes the reference
		// for ordering the remaining entries. For example, with A→B→C and the tie [C, B] sorted
		// against A, the result is [B], then [C] from the recursive call, giving [B, C].
		if (resultList.size() > 0 && extraList.size() > 0) {
			for (HistoricActivityInstance historicActivityInstance1 : resultList) {
				list1.addAll(this.sort(extraList, processDefId, historicActivityInstance1));
			}
			if (list1.size() > 0) {
				resultList.addAll(list1);
			}
		}
		// When none of the entries is a direct successor, the input order is returned as it
		// stands.
		if (resultList.size() == 0) {
			resultList.addAll(finishedActivityInstances);
		}
		this.log("调用EWPI00中sort方法结束");
		return resultList;
	}

	/**
	 * Returns the node keys reached by the outgoing lines of a definition node, in the order the
	 * manager returns the lines. For each line, the first node returned for it is used.
	 */
	public List<String> getNextProcessDefList(BpmProcessDefNode bean) {
		this.log("调用EWPI00中getNextProcessDefList方法开始");
		BpmProcessInstanceManager bpmProcessInstanceManager = BpmServiceFactory.getBpmProcessInstanceManager();
		List<BpmProcessDefLine> list = bpmProcessInstanceManager.getProcesstransitions(bean.getProcessDefId(), bean.getNodeDefId());
		List<String> listResult = new ArrayList<String>();
		for (BpmProcessDefLine bpmProcessDefLine : list) {
			// The parameter variable is reused as the loop's target node. The processDefId and
			// nodeDefId used for the query were already read before the loop.
			bean = bpmProcessInstanceManager.getBpmProcessDefNode(bpmProcessDefLine).get(0);
			listResult.add(bean.getNodeKey());
		}
		this.log("调用EWPI00中getNextProcessDefList方法结束");
		return listResult;
	}

	/**
	 * Writes the entries for submitted paths, then special paths, then lines leading into failed
	 * service tasks, numbering them from 0. It returns the next unused index.
	 */
	private int setActivityInstanceDataBeforeTrans(EiInfo outInfo, BpmProcessInstance his) {
		this.log("调用EWPI00中setActivityInstanceDataBeforeTrans方法开始");
		String processDefId = his.getProcessDefId();
		String actProcessInstanceId = his.getActInstanceId();
		String processInstanceId = his.getProcessInstanceId();
		List<HistoricActivityInstance> finishedActivityInstances = BpmServiceFactory.getProcessInstanceManager().getAcitivityInstancesByActProcessInstanceId(actProcessInstanceId);
		finishedActivityInstances = this.orderbyActivityInstanceStartTime(processDefId, finishedActivityInstances);
		List<EWPI02> tracePaths = getSubmitTracePaths(processInstanceId);
		List<EWPI02> tracePaths2 = getActivityInstanceSpecialTrans(processInstanceId);
		Map queryMap = new HashMap();
		queryMap.put("state", "failed");
		queryMap.put("processInstanceId", processInstanceId);
		// Failed service-task records of this instance. For each one, the incoming line to
		// highlight is found from the reordered history.
		List<Tewpt03> list = this.dao.query("tewpt03.query", queryMap);
		Map<TransitionImpl, ActivityImpl> tracePaths3 = new HashMap<TransitionImpl, ActivityImpl>();
		ProcessDefinitionEntity processDefinition = (ProcessDefinitionEntity) ((RepositoryServiceImpl) ActivityServiceFactory.getRepositoryService()).getDeployedProcessDefinition(his.getActProcessDefId());
		Boolean flag = false;
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				ActivityImpl activityImpl = processDefinition.findActivity(list.get(i).getNodeKey());
				List<PvmTransition> pvmTransitions = activityImpl.getIncomingTransitions();
				// Scans history from the latest entry back and records the first incoming
				// transition whose source activity appears there. The flag is reset so that the
				// next failed task starts a fresh scan.
				for (int j = finishedActivityInstances.size() - 1; j >= 0; j--) {
					// 提取高亮线
					for (PvmTransition pvmTransition : pvmTransitions) {
						ActivityImpl pvmActivityImpl = (ActivityImpl) pvmTransition.getSource();
						if (pvmActivityImpl.getId().equals(finishedActivityInstances.get(j).getActivityId())) {
							tracePaths3.put((TransitionImpl) pvmTransition, pvmActivityImpl);
							flag = true;
							break;
						}
					}
					if (flag) {
						flag = false;
						break;
					}
				}
			}
		}

		int k = 0;
		HistoricActivityInstance activityIns = null;
		BpmProcessDefManager bpdManager = BpmServiceFactory.getBpmProcessDefManager();
		// Each submitted path with a non-empty transition key becomes one entry. The activity
		// shown for it is the newest history instance of the path's start node.
		for (EWPI02 tracePath : tracePaths) {
			if (tracePath.getTransitionKey() != null && !"".equals(tracePath.getTransitionKey())) {
				// getLastActivityInstance throws when the node has no history, and nothing in this
				// method catches that.
				activityIns = this.getLastActivityInstance(actProcessInstanceId, tracePath.getStartNodeKey());
				String actId = "ai" + k;// activityInstanceId
				String actDefId = "adi" + k;// activity定义Id
				String actName = "a" + k;// activity name
				String actStateKey = "as" + k;// activity state
				String actTypeKey = "at" + k;// activity type
				String tranid = "t" + k;// transitionKey
				String startTime = "st" + k;
				String endTime = "et" + k;
				String procInstId = "proc" + k;
				// adi holds the node definition id looked up from the business definition by
				// activity key. a holds the raw activity key.
				String actKey = activityIns.getActivityId();
				BpmProcessDefNode pdn = bpdManager.getProcessDefNode(processDefId, actKey);

				outInfo.set(actId, activityIns.getId());
				outInfo.set(actDefId, pdn.getNodeDefId());
				outInfo.set(actName, activityIns.getActivityId());

				// The entry state follows the instance: "suspended" for "suspend", "active" for
				// "active", and "ended" for any other status.
				String actStatus = "ended";// activitystatus
				if ("suspend".equals(his.getInstStatus())) {
					actStatus = "suspended";
				} else if ("active".equals(his.getInstStatus())) {
					actStatus = "active";
				}
				// A key made only of spaces passes the outer check but trims to empty here, so its
				// state is written as blank.
				if (tracePath.getTransitionKey() != null && !"".equals(tracePath.getTransitionKey().trim())) {
					outInfo.set(actStateKey, actStatus);
				} else {
					outInfo.set(actStateKey, "");
				}
				outInfo.set(actTypeKey, activityIns.getActivityType());
				String tranId = tracePath.getTransitionKey();
				outInfo.set(tranid, tranId);
				outInfo.set(startTime, DateTimeUtil.getDateString(activityIns.getStartTime()));
				outInfo.set(endTime, DateTimeUtil.getDateString(activityIns.getEndTime()));
				outInfo.set(procInstId, processInstanceId);
				// If computing the duration fails, the exception is printed and d stays empty, so
				// one bad timestamp does not abort the diagram.
				String duration = "";
				try {
					if (activityIns.getEndTime() != null) {
						duration = DateUtils.dateDiff(DateUtils.toDateTimeStr14(activityIns.getStartTime()), DateUtils.toDateTimeStr14(activityIns.getEndTime()));
					} else {
						duration = DateUtils.dateDiff(DateUtils.toDateTimeStr14(activityIns.getStartTime()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				outInfo.set("d" + k, duration);
				k++;
			}
		}
		// 获取活动实例的特殊路径（退回 强制结束 跳转）
		for (EWPI02 tracePath : tracePaths2) {
			activityIns = this.getLastActivityInstance(actProcessInstanceId, tracePath.getStartNodeKey());
			String actId = "ai" + k;// activityInstanceId
			String actDefId = "adi" + k;// activity定义Id
			String actName = "a" + k;// activity name
			String actStateKey = "as" + k;// activity state
			String actTypeKey = "at" + k;// activity type
			String tranid = "t" + k;// transitionKey
			String startTime = "st" + k;
			String endTime = "et" + k;
			String procInstId = "proc" + k;
			String actKey = activityIns.getActivityId();
			BpmProcessDefNode pdn = bpdManager.getProcessDefNode(processDefId, actKey);

			outInfo.set(actId, activityIns.getId());
			outInfo.set(actDefId, pdn.getNodeDefId());
			outInfo.set(actName, activityIns.getActivityId());
			outInfo.set(actStateKey, "ended");
			outInfo.set(actTypeKey, activityIns.getActivityType());
			String optType = tracePath.getOptType();
			String startNodeKey = tracePath.getStartNodeKey();
			String endNodeKey = tracePath.getEndNodeKey();
			// t holds a readable label instead of a transition id. For example, start "n1" and end
			// "n0" with optType "return" give "n1:Return to:n0". Any optType other than "return"
			// or "end" is labelled as a jump.
			if ("return".equals(optType)) {
				outInfo.set(tranid, startNodeKey + ":" + "Return to:" + endNodeKey);
			} else if ("end".equals(optType)) {
				outInfo.set(tranid, startNodeKey + ":" + "Force end:" + endNodeKey);
			} else {
				outInfo.set(tranid, startNodeKey + ":" + "Jump to:" + endNodeKey);
			}
			outInfo.set(startTime, DateTimeUtil.getDateString(activityIns.getStartTime()));
			outInfo.set(endTime, DateTimeUtil.getDateString(activityIns.getEndTime()));
			outInfo.set(procInstId, processInstanceId);
			outInfo.set("d" + k, "");
			k++;
		}
		// 提取高亮线Map<TransitionImpl, ActivityImpl>
		Set<TransitionImpl> trans = tracePaths3.keySet();
		// These entries are read from a HashMap key set, so their order among themselves, and the
		// indexes they receive, are not fixed.
		Iterator itr = trans.iterator();
		while (itr.hasNext()) {
			TransitionImpl nextTran = (TransitionImpl) itr.next();
			activityIns = this.getLastActivityInstance(actProcessInstanceId, nextTran.getSource().getId());
			String actId = "ai" + k;// activityInstanceId
			String actDefId = "adi" + k;// activity定义Id
			String actName = "a" + k;// activity name
			String actStateKey = "as" + k;// activity state
			String actTypeKey = "at" + k;// activity type
			String tranid = "t" + k;// transitionKey
			String startTime = "st" + k;
			String endTime = "et" + k;
			String procInstId = "proc" + k;
			String actKey = activityIns.getActivityId();
			BpmProcessDefNode pdn = bpdManager.getProcessDefNode(processDefId, actKey);

			outInfo.set(actId, activityIns.getId());
			outInfo.set(actDefId, pdn.getNodeDefId());
			outInfo.set(actName, activityIns.getActivityId());
			String actStatus = "ended";
			// An entry whose transition id passes this check is marked "ended". Otherwise its
			// state is written as blank.
			if (nextTran.getId() != null && nextTran.getId() != "") {
				outInfo.set(actStateKey, actStatus);
			} else {
				outInfo.set(actStateKey, "");
			}
			outInfo.set(actTypeKey, activityIns.getActivityType());
			String tranId = "";
			if (nextTran != null) {
				tranId = nextTran.getId();
			}
			outInfo.set(tranid, tranId);
			outInfo.set(startTime, DateTimeUtil.getDateString(activityIns.getStartTime()));
			outInfo.set(endTime, DateTimeUtil.getDateString(activityIns.getEndTime()));
			outInfo.set(procInstId, processInstanceId);
			String duration = "";
			try {
				if (activityIns.getEndTime() != null) {
					duration = DateUtils.dateDiff(DateUtils.toDateTimeStr14(activityIns.getStartTime()), DateUtils.toDateTimeStr14(activityIns.getEndTime()));
				} else {
					duration = DateUtils.dateDiff(DateUtils.toDateTimeStr14(activityIns.getStartTime()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			outInfo.set("d" + k, duration);
			k++;
		}
		this.log("调用EWPI00中setActivityInstanceDataBeforeTrans方法结束");
		return k;
	}

	/**
	 * Continues numbering from startIndex with one entry per kept activity instance, then one per
	 * failed service task. It returns the index after the last entry written.
	 */
	private int setActivityInstanceDataAfterTrans(EiInfo outInfo, BpmProcessInstance his, int startIndex) {
		this.log("调用EWPI00中setActivityInstanceDataAfterTrans方法开始");
		String processDefId = his.getProcessDefId();
		String actProcessInstanceId = his.getActInstanceId();
		String processInstanceId = his.getProcessInstanceId();
		ProcessInstanceManager piManager = BpmServiceFactory.getProcessInstanceManager();
		List<HistoricActivityInstance> activityInstances = piManager.getAcitivityInstancesByActProcessInstanceId(actProcessInstanceId);
		Map<String, Object> map = new HashMap<String, Object>();
		List<HistoricActivityInstance> aiats = new ArrayList<HistoricActivityInstance>();
		// Walks the history from last to first. The first entry seen for each activity id is kept.
		// For example, [S, A, B, A(open)] yields [A(open), B, S].
		for (int i = activityInstances.size() - 1; i >= 0; i--) {
			HistoricActivityInstance ai = activityInstances.get(i);
			if (!map.containsKey(ai.getActivityId())) {
				map.put(ai.getActivityId(), ai.getActivityId());
				aiats.add(ai);
				continue;
			} else {
				// A further entry for an activity already seen is kept only while it has no end
				// time, which lets concurrent open instances of one node appear.
				if (ai.getEndTime() == null) { // 并发子流程
					aiats.add(ai);
				}
			}
		}
		Map queryMap = new HashMap();
		queryMap.put("state", "failed");
		queryMap.put("processInstanceId", processInstanceId);
		// Same failed-record query as in the first writer. Here each record produces its own
		// entry.
		List<Tewpt03> serviceTaskList = this.dao.query("tewpt03.query", queryMap);
		BpmProcessDefManager bpdManager = BpmServiceFactory.getBpmProcessDefManager();
		for (HistoricActivityInstance activityIns : aiats) {
			String actId = "ai" + startIndex;// activityInstanceId
			String actDefId = "adi" + startIndex;// activity定义Id
			String actName = "a" + startIndex;// activity name
			String actStateKey = "as" + startIndex;// activity state
			String actTypeKey = "at" + startIndex;// activity type
			String tranid = "t" + startIndex;// transitionKey
			String startTime = "st" + startIndex;
			String endTime = "et" + startIndex;
			String procInstId = "proc" + startIndex;

			String actKey = activityIns.getActivityId();
			BpmProcessDefNode pdn = bpdManager.getProcessDefNode(processDefId, actKey);

			outInfo.set(actId, activityIns.getId());
			outInfo.set(actDefId, pdn.getNodeDefId());
			outInfo.set(actName, activityIns.getActivityId());

			List<Execution> res = piManager.getRunningExecutionOfActivity(activityIns.getProcessInstanceId(), activityIns.getActivityId());

			// An activity counts as "active" while at least one execution is running at it. A
			// suspended instance turns that into "suspended".
			String actStatus = res.size() == 0 ? "ended" : "active";
			// 如果流程实例挂起、并且当前节点为活动状态，则置为挂起
			// 网关/开始事件/结束事件/服务任务都要置灰处理
			if ("suspend".equals(his.getInstStatus()) && "active".equals(actStatus)) {
				actStatus = "suspended";
			}
			// Events, gateways and service tasks are always written as "ended". This overrides a
			// suspended or active state.
			if ("endEvent".equals(activityIns.getActivityType()) || "startEvent".equals(activityIns.getActivityType()) || "inclusiveGateway".equals(activityIns.getActivityType())
					|| "serviceTask".equals(activityIns.getActivityType()) || "parallelGateway".equals(activityIns.getActivityType()) || "exclusiveGateway".equals(activityIns.getActivityType()) ) {
				actStatus = "ended";
			}

			outInfo.set(actStateKey, actStatus);
			outInfo.set(actTypeKey, activityIns.getActivityType());
			String tranId = "";
			outInfo.set(tranid, tranId);
			outInfo.set(startTime, DateTimeUtil.getDateString(activityIns.getStartTime()));
			outInfo.set(endTime, DateTimeUtil.getDateString(activityIns.getEndTime()));
			outInfo.set(procInstId, processInstanceId);
			String duration = "";
			try {
				if (activityIns.getEndTime() != null) {
					duration = DateUtils.dateDiff(DateUtils.toDateTimeStr14(activityIns.getStartTime()), DateUtils.toDateTimeStr14(activityIns.getEndTime()));
				} else {
					duration = DateUtils.dateDiff(DateUtils.toDateTimeStr14(activityIns.getStartTime()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			outInfo.set("d" + startIndex, duration);
			startIndex++;
		}

		// 执行失败的服务任务，置为挂起
		for (Tewpt03 bean : serviceTaskList) {
			// Failed jobs are appended with the state "suspended" and the type "serviceTask". ai
			// holds the job id, not a history id.
			String actId = "ai" + startIndex;// activityInstanceId
			String actDefId = "adi" + startIndex;// activity定义Id
			String actName = "a" + startIndex;// activity name
			String actStateKey = "as" + startIndex;// activity state
			String actTypeKey = "at" + startIndex;// activity type
			String tranid = "t" + startIndex;// transitionKey
			String startTime = "st" + startIndex;
			String endTime = "et" + startIndex;
			String procInstId = "proc" + startIndex;

			String actKey = bean.getNodeKey();
			BpmProcessDefNode pdn = bpdManager.getProcessDefNode(processDefId, actKey);

			outInfo.set(actId, bean.getJobId());
			outInfo.set(actDefId, pdn.getNodeDefId());
			outInfo.set(actName, bean.getNodeKey());
			String actStatus = "suspended";
			outInfo.set(actStateKey, actStatus);
			outInfo.set(actTypeKey, "serviceTask");
			String tranId = "";
			outInfo.set(tranid, tranId);
			outInfo.set(startTime, bean.getRecCreateTime());
			outInfo.set(endTime, bean.getRecReviseTime() == null ? "" : bean.getRecReviseTime());
			outInfo.set(procInstId, processInstanceId);
			String duration = "";
			try {
				// With a revise time, the duration runs from creation to revision, and the end
				// time shows the revise time. Otherwise the single-argument dateDiff is used, and
				// the end time is written as an empty string.
				if (StringUtil.isNotEmpty(bean.getRecReviseTime())) {
					duration = DateUtils.dateDiff(bean.getRecCreateTime(), bean.getRecReviseTime());
				} else {
					duration = DateUtils.dateDiff(bean.getRecCreateTime());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			outInfo.set("d" + startIndex, duration);
			startIndex++;
		}

		this.log("调用EWPI00中setActivityInstanceDataAfterTrans方法结束");
		return startIndex;
	}

	/**
	 * 最后经过的一个节点
	 * 
	 * @param actProcessInstanceId
	 * @param activityId
	 * @return
	 */
	public HistoricActivityInstance getLastActivityInstance(String actProcessInstanceId, String activityId) {
		// Returns the newest history instance of the activity, ordered by start time descending.
		// An empty result makes get(0) throw.
		return ActivityServiceFactory.getHistoryService() // 历史相关Service
				.createHistoricActivityInstanceQuery() // 创建历史活动实例查询
				.processInstanceId(actProcessInstanceId).activityId(activityId).orderByHistoricActivityInstanceStartTime().desc().list().get(0);
	}

	/**
	 * Builds the map of transitions to highlight, with the source activity as the value. The input
	 * list is expected to be in start-time order, and highFlows stops one transition id from being
	 * added twice.
	 */
	public Map<TransitionImpl, ActivityImpl> getTracePaths(String actProcessDefId, List<HistoricActivityInstance> historicActivityInstances) {
		this.log("调用EWPI00中getTracePaths方法开始");
		// 已执行的历史节点(画布上的高亮线)
		Map<TransitionImpl, ActivityImpl> tracePaths = new HashMap<TransitionImpl, ActivityImpl>();
		List<String> highFlows = new ArrayList<String>();
		Boolean flag = false;
		ProcessDefinitionEntity processDefinition = (ProcessDefinitionEntity) ((RepositoryServiceImpl) ActivityServiceFactory.getRepositoryService()).getDeployedProcessDefinition(actProcessDefId);
		// First pass: for each instance after the first, look back through the earlier instances
		// for one whose activity is a source of an incoming line, and take the closest match.
		for (int i = 1; i < historicActivityInstances.size(); i++) {// for(每个历史节点){找到历史节点的所有来源活动，判断时间排序来提取高亮线
			ActivityImpl activityImpl = processDefinition.findActivity(historicActivityInstances.get(i).getActivityId());// 得到节点定义的详细信息
			List<PvmTransition> pvmTransitions = activityImpl.getIncomingTransitions();// 获取每个节点的来源
			for (int j = i - 1; j >= 0; j--) {
				// 提取高亮线
				for (PvmTransition pvmTransition : pvmTransitions) {
					ActivityImpl pvmActivityImpl = (ActivityImpl) pvmTransition.getSource();// 上一个活动点
					// A line from a task-like source is ignored while the compared earlier
					// instance has not ended. A manualTask current instance gets the same check
					// for every source.
					if (("userTask".equals(pvmActivityImpl.getProperty("type")) || "serviceTask".equals(pvmActivityImpl.getProperty("type"))
							|| "callActivity".equals(pvmActivityImpl.getProperty("type")) || "manualTask".equals(historicActivityInstances.get(i).getActivityType()))
							&& historicActivityInstances.get(j).getEndTime() == null) {
						continue;
					}
					if (pvmActivityImpl.getId().equals(historicActivityInstances.get(j).getActivityId())) {
						List<EWPI02> sjumps = this.getMultiTransitionChoiceSubmitPathDetail(historicActivityInstances.get(i).getProcessInstanceId(), pvmActivityImpl.getId(),
								activityImpl.getId(), pvmTransition.getId());
						// When a submit-path row exists for this edge, the line is skipped and the
						// search moves on to the next line and then to earlier instances.
						if (sjumps != null && sjumps.size() != 0) {
							continue;
						} else {
							if (!highFlows.contains(pvmTransition.getId())) {
								highFlows.add(pvmTransition.getId());
								tracePaths.put((TransitionImpl) pvmTransition, pvmActivityImpl);
							}
							flag = true;
							break;
						}
					}
				}
				// A highlighted line ends the search for the current instance. The flag is then
				// reset for the next one.
				if (flag) {
					flag = false;
					break;
				}
			}

		}
		/**
		 * 获取已结束节点的出口连线
		 */
		for (int i = 0; i < historicActivityInstances.size() - 1; i++) { // 对全部的历史节点循环相比较
			// Second pass: only finished task-like instances are considered. The lines leaving
			// them are matched against later instances, and the nearest later match is taken.
			if (historicActivityInstances.get(i).getEndTime() != null) { // 如果节点结束
				ActivityImpl activityImpl = processDefinition.findActivity(historicActivityInstances.get(i).getActivityId());// 得到节点定义的详细信息
				if ("userTask".equals(historicActivityInstances.get(i).getActivityType()) || "serviceTask".equals(historicActivityInstances.get(i).getActivityType())
						|| "callActivity".equals(historicActivityInstances.get(i).getActivityType()) || "manualTask".equals(historicActivityInstances.get(i).getActivityType())) {
					for (int j = i + 1; j < historicActivityInstances.size(); j++) { // 数据结构的排序 大在后面小在前面
						List<PvmTransition> pvmTransitions = activityImpl.getOutgoingTransitions();// 获取节点的出口连线集合
						for (PvmTransition pvmTransition : pvmTransitions) {
							ActivityImpl pvmActivityImpl = (ActivityImpl) pvmTransition.getDestination();// 下一个活动点
							// A line counts when its destination is the later instance's activity,
							// unless a submit-path row exists for that edge.
							if (pvmActivityImpl.getId().equals(historicActivityInstances.get(j).getActivityId())) { // 如果连线的目的节点等于后面的历史节点
								List<EWPI02> sjumps = this.getMultiTransitionChoiceSubmitPathDetail(historicActivityInstances.get(i).getProcessInstanceId(), activityImpl.getId(), pvmActivityImpl.getId(),
										pvmTransition.getId());
								if (sjumps != null && sjumps.size() != 0) {
									continue;
								} else {
									if (!highFlows.contains(pvmTransition.getId())) {
										highFlows.add(pvmTransition.getId());
										tracePaths.put((TransitionImpl) pvmTransition, activityImpl);
									}
									flag = true;
									break;
								}
							}
						}
						if (flag) {
							flag = false;
							break;
						}
					}
				}

			}
		}
		this.log("调用EWPI00中getTracePaths方法结束");
		return tracePaths;
	}

	/**
	 * Reads the key "processInstanceId" in lower case, together with instActivity.
	 */
	public EiInfo getSubProcessInfoById(EiInfo inInfo) {
		this.log("调用EWPI00中getSubProcessInfoById方法开始");
		EiInfo outInfo = new EiInfo();
		String processInstanceId = (String) inInfo.get("processInstanceId");
		String instActivity = (String) inInfo.get("instActivity");
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("parentInstanceId", processInstanceId);
		parameter.put("instActivity", instActivity);
		// Looks up the child instances started from the given parent at the given activity, from
		// both runtime and history.
		List<BpmProcessInstance> list = BpmServiceFactory.getBpmProcessInstanceManager().getProcessInstancesFromRunAndHistory(parameter);
		// More than one child is reported as "multiInst" and returns the parent id, so the caller
		// can list the children itself.
		if (list.size() > 1) { //并发多实例子流程
			outInfo.set("subProcessInstType", "multiInst");
			outInfo.set("processInstanceId", processInstanceId);
			outInfo.set("instActivity", instActivity);
		} else {
			// A single child's own id is returned. With no child, list.get(0) is called on an
			// empty list and throws.
			outInfo.set("processInstanceId", list.get(0).getProcessInstanceId());
			outInfo.set("instActivity", instActivity);
		}
		this.log("调用EWPI00中getSubProcessInfoById方法结束");
		return outInfo;
	}

}
