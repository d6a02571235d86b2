/*
 * Reads and writes task opinion records through the platform Dao bean, which the data methods
 * fetch from PlatApplicationContext as "dao" and drive with EWPT00 statement ids. Queries come in
 * runtime, history and combined forms, and most paginated lists have a count method on the same
 * statement so page totals agree with the pages. Most write paths stamp the revisor and revise
 * time from UserSession and DateUtils before the Dao call, and fill null text fields with a single
 * space. insertTaskOpinion also pulls timeout settings from the process definition node, while
 * completeTask and the reassign methods load existing rows and send them back through the update
 * statements.
 */
package com.renrirex.bpm.manager;

import com.renrirex.bpm.domain.BpmProcessDefNode;
import com.renrirex.bpm.domain.BpmTask;
import com.renrirex.bpm.domain.BpmTaskOpinion;
import com.renrirex.bpm.engine.AppContextService;
import com.renrirex.bpm.engine.BpmException;
import com.renrirex.bpm.engine.BpmServiceFactory;
import com.renrirex.bpm.mxGraph.model.Extras;
import com.renrirex.bpm.mxGraph.model.ProcessNode;
import com.renrirex.bpm.mxGraph.model.RuntimeParameter;
import com.renrirex.bpm.mxGraph.model.TimeoutSetting;
import com.renrirex.bpm.util.UUIDUtil;
import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.util.StringUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;

import java.io.StringReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.stereotype.Service;

/**
 * Manager层，管理任务列表
 *
 */
@Service
public class BpmTaskOpinionManager {
	
	/**
	 * Returns every row EWPT00.query matches for the caller's map, with no paging; the same
	 * statement backs countBpmTaskOpinions and the taskId and processInstanceId lookups below.
	 */
	public List<BpmTaskOpinion> getBpmTaskOpinionsByParameter(Map<String, Object> parameter) {
		List<BpmTaskOpinion> list = ((Dao) PlatApplicationContext.getBean("dao")).query("EWPT00.query", parameter);
		return list;
	}
	
	/**
	 * 获取正在运行的流程实例的任务
	 */
	public List<BpmTaskOpinion> getBpmTaskOpinionsByParameterFromRun(Map<String, Object> parameter) {
		List<BpmTaskOpinion> list = ((Dao) PlatApplicationContext.getBean("dao")).query("EWPT00.queryFromRuntime",
				parameter);
		return list;
	}
	
	/**
	 * 从历史数据表中查询任务列表
	 */
	public List<BpmTaskOpinion> getBpmTaskOpinionsByParameterFromHis(Map<String, Object> parameter) {
		List<BpmTaskOpinion> list = ((Dao) PlatApplicationContext.getBean("dao")).query("EWPT00.queryFromHistory",
				parameter);
		return list;
	}
	
	
	
	/**
	 * 从历史数据表和正在执行的流程表中查询任务列表
	 */
	public List<BpmTaskOpinion> getBpmTaskOpinionsByParameterFromRunAndHis(Map<String, Object> parameter) {
		// Runs the runtime and history statements with the same map and appends the history rows
		// after the runtime rows in the list the runtime query returned. Nothing is de-duplicated
		// and no paging is applied. The size matches countTaskOpinionsFromRunAndHis: for example,
		// 3 runtime rows plus 2 history rows give 5.
		Dao dao = (Dao)PlatApplicationContext.getBean("dao");
		List<BpmTaskOpinion> runtasks = dao.query("EWPT00.queryFromRuntime", parameter);
		List<BpmTaskOpinion> histasks = dao.query("EWPT00.queryFromHistory", parameter);
		runtasks.addAll(histasks);
		return runtasks;
	}
	
	/**
	 * Paged form of EWPT00.query; countBpmTaskOpinions counts the same statement, so a caller can
	 * derive page totals from the pair.
	 */
	public List<BpmTaskOpinion> getBpmTaskOpinionsByParameter(Map<String, Object> parameter, int offset, int limit) {
		List<BpmTaskOpinion> list = ((Dao) PlatApplicationContext.getBean("dao")).query("EWPT00.query", parameter, offset,
				limit);
		return list;
	}
	
	public int countBpmTaskOpinions(Map<String, Object> parameter) {
		int count = ((Dao) PlatApplicationContext.getBean("dao")).count("EWPT00.query", parameter);
		return count;
	}
	
	/**
	 * 从正在执行的流程实例的实例表中查询任务列表
	 */
	public List<BpmTaskOpinion> getBpmTaskOpinionsByParameterFromRun(Map<String, Object> parameter, int offset,
			int limit) {
		List<BpmTaskOpinion> list = ((Dao) PlatApplicationContext.getBean("dao")).query("EWPT00.queryFromRuntime",
				parameter, offset, limit);
		return list;
	}
	
	/**
	 * 从正在执行的流程实例的实例表中查询任务列表记录数
	 */
	public int countBpmTaskOpinionsFromRun(Map<String, Object> parameter) {
		int count = ((Dao) PlatApplicationContext.getBean("dao")).count("EWPT00.queryFromRuntime", parameter);
		return count;
	}
	
	/**
	 * 从历史数据表中查询任务列表
	 */
	public List<BpmTaskOpinion> getBpmTaskOpinionsByParameterFromHis(Map<String, Object> parameter, int offset,
			int limit) {
		List<BpmTaskOpinion> list = ((Dao) PlatApplicationContext.getBean("dao")).query("EWPT00.queryFromHistory",
				parameter, offset, limit);
		return list;
	}
	
	/**
	 * 从历史数据表中查询任务列表所有记录数
	 */
	public int countBpmTaskOpinionsFromHis(Map<String, Object> parameter) {
		int count = ((Dao) PlatApplicationContext.getBean("dao")).count("EWPT00.queryFromHistory", parameter);
		return count;
	}
	
	/**
	 * Pages a single combined statement, EWPT00.queryFromRunAndHis, instead of merging two lists
	 * in Java; no count method in this class uses this statement.
	 */
	public List<BpmTaskOpinion> getTaskOpinionsFromRunAndHis(Map map, int offset, int limit) {
		List<BpmTaskOpinion> list = ((Dao) PlatApplicationContext.getBean("dao")).query("EWPT00.queryFromRunAndHis",
				map, offset, limit);
		return list;
	}
	
	/**
	 * Paged combined query whose total comes from countTaskOpinionsFromRunAndHisByParameter, which
	 * counts the same statement id.
	 */
	public List<BpmTaskOpinion> getTaskOpinionsFromRunAndHisByParameter(Map<String, Object> parameter, int offset,
			int limit) {
		List<BpmTaskOpinion> list = ((Dao) PlatApplicationContext.getBean("dao")).query("EWPT00.queryFromRunAndHisByParam",
				parameter, offset, limit);
		return list;
	}
	
	/**
	 * 获取任务总数
	 */
	public int countTaskOpinionsFromRunAndHisByParameter(Map<String, Object> parameter) {
		int count = ((Dao) PlatApplicationContext.getBean("dao")).count("EWPT00.queryFromRunAndHisByParam", parameter);
		return count;
	}
	
	/**
	 * 从运行列表和历史数据列表中查询任务记录数
	 */
	public int countTaskOpinionsFromRunAndHis(Map<String, Object> paramMap) {
		// The total is the runtime count plus the history count for one map, matching the merged
		// list built by getBpmTaskOpinionsByParameterFromRunAndHis.
		Dao dao = (Dao) PlatApplicationContext.getBean("dao");
		int runCount = dao.count("EWPT00.queryFromRuntime", paramMap);
		int hisCount = dao.count("EWPT00.queryFromHistory", paramMap);
		return runCount + hisCount;
	}
	
	/**
	 * Filters EWPT00.query by processInstanceId only and returns all matches unpaged.
	 */
	public List<BpmTaskOpinion> getOpinionsByProcessInstanceId(String processInstanceId) {
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("processInstanceId", processInstanceId);
		List list = ((Dao) PlatApplicationContext.getBean("dao")).query("EWPT00.query", parameter);
		return list;
	}
	
	/**
	 * Looks up by taskId and returns the first row, or null when nothing matches; any further
	 * matches are ignored.
	 */
	public BpmTaskOpinion getBpmTaskOpinionByTaskId(String taskId) {
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("taskId", taskId);
		List<BpmTaskOpinion> list = ((Dao) PlatApplicationContext.getBean("dao")).query("EWPT00.query", parameter);
		if (CollectionUtils.isEmpty(list)) {
			return null;
		}
		return list.get(0);
	}
	
	/**
	 * 从历史数据表中获取任务
	 */
	public BpmTaskOpinion getTaskOpinionByTaskIdFromHis(String taskId) {
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("taskId", taskId);
		List<BpmTaskOpinion> list = ((Dao) PlatApplicationContext.getBean("dao")).query("EWPT00.queryFromHistory", parameter);
		if (CollectionUtils.isEmpty(list)) {
			return null;
		}
		return list.get(0);
	}
	
	/**
	 * Checks EWPT00.query first and falls back to the history statement only when that returns
	 * nothing. Unlike the two lookups above, a miss in both throws a BpmException naming the
	 * taskId instead of returning null.
	 */
	public BpmTaskOpinion getTaskOpinionByTaskIdFromRunAndHis(String taskId) {
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("taskId", taskId);
		Dao dao = (Dao) PlatApplicationContext.getBean("dao");
		List<BpmTaskOpinion> list = dao.query("EWPT00.query", parameter);
		if (CollectionUtils.isNotEmpty(list)) {
			return list.get(0);
		}
		List<BpmTaskOpinion> hisTaskList = dao.query("EWPT00.queryFromHistory", parameter);
		if (CollectionUtils.isNotEmpty(hisTaskList)) {
			return hisTaskList.get(0);
		}
		throw new BpmException("taskId为[" + taskId + "]" + "的任务不存在!");
	}
	
	public void deleteTaskOpinionByTaskId(String taskId) {
		HashMap paramMap = new HashMap();
		paramMap.put("taskId", taskId);
		((Dao) PlatApplicationContext.getBean("dao")).delete("EWPT00.deleteByTaskId", paramMap);
	}
	
	/**
	 * Removes rows by processInstanceId through the generic EWPT00.delete statement, whereas
	 * deleteTaskOpinionByTaskId uses a taskId-specific statement.
	 */
	public void deleteTaskFromRuntimeByProcessInstanceId(String processInstanceId) {
		HashMap paramMap = new HashMap();
		paramMap.put("processInstanceId", processInstanceId);
		((Dao) PlatApplicationContext.getBean("dao")).delete("EWPT00.delete", paramMap);
	}
	
	/**
	 * Seeds fixed default timeout and warn gaps first, so a node without an enabled timeout
	 * setting still gets values; the node lookup below may then replace both.
	 */
	public void insertTaskOpinion(BpmTaskOpinion taskOpinion) {
		taskOpinion.setTimeoutGap(1296000000L);
		taskOpinion.setWarnGap(432000000L);
		// 从流程节点定义表数据中获取超时设置此表定义了当前节点定义的超时处理配置信息
		BpmProcessDefNode processDefNode = BpmServiceFactory.getBpmProcessDefManager()
				.getProcessDefNode(taskOpinion.getProcessDefId(), taskOpinion.getTaskDefKey());
		// 获得节点定义图示XML
		ProcessNode processNode = BpmServiceFactory.getBpmnConverter().translateXmlToNode(processDefNode.getXmls());
		// Overrides happen only when extras and a timeout setting both exist and timeoutEnable is
		// exactly "true". Any other value, including "TRUE", keeps the defaults; when enabled,
		// both gaps come from the ByMilliSecond getters.
		Extras extras = processNode.getExtras();
		if (extras != null) {
			TimeoutSetting timeoutSetting = extras.getTimeoutSetting();
			if (timeoutSetting != null && "true".equals(timeoutSetting.getTimeoutEnable())) {
				taskOpinion.setTimeoutGap(timeoutSetting.getTimeoutGapByMilliSecond()); // 超时时间
				taskOpinion.setWarnGap(timeoutSetting.getWarnGapByMilliSecond()); // 提醒时间
			}
		}
		// The creation and revision stamps share one timestamp and one login name, so a freshly
		// inserted row has recCreateTime equal to recReviseTime.
		String userId = String.valueOf(UserSession.getLoginName());
		String recCreateTimeStr = DateUtils.curDateTimeStr14();
		// 插入创建时间和创建人
		taskOpinion.setRecCreateTime(recCreateTimeStr);
		taskOpinion.setRecCreator(userId);
		// 插入最近修改时间
		taskOpinion.setRecReviseTime(recCreateTimeStr);
		taskOpinion.setRecRevisor(userId);
		// 插入系统流水号
		taskOpinion.setOpinionId(UUIDUtil.genTaskOpinionId());
		// 设置意见栏为空格字符
		taskOpinion.setOpinion(" ");
		// New rows start with hasAuth "1" and operationType "add". Later, updateTaskOpinion
		// defaults a missing operationType to "assigned", and the reassign methods set
		// "reassigned".
		taskOpinion.setHasAuth("1");
		taskOpinion.setOperationType("add");
		// Null optional fields are replaced by a single space so none reaches the insert as null;
		// fields already set, even to empty strings, are kept as they are.
		if (taskOpinion.getConsigneeId() == null) {
			taskOpinion.setConsigneeId(" ");
		}
		if (taskOpinion.getConsigneeFullname() == null) {
			taskOpinion.setConsigneeFullname(" ");
		}
		if (taskOpinion.getExt1() == null) {
			taskOpinion.setExt1(" ");
		}
		if (taskOpinion.getExt2() == null) {
			taskOpinion.setExt2(" ");
		}
		// 会签标记
		if (taskOpinion.getSignType() == null) {
			taskOpinion.setSignType(" ");
		}
		
		if (taskOpinion.getClaimStatus() == null) {
			taskOpinion.setClaimStatus(" ");
		}
		((Dao) PlatApplicationContext.getBean("dao")).insert("tewpt00.insert", taskOpinion);
	}
	
	/**
	 * 插入到历史数据表中
	 */
	public void insertTaskOpinionToHistory(BpmTaskOpinion taskOpinion) {
		((Dao) PlatApplicationContext.getBean("dao")).insert("EWPT00.insertToHistory", taskOpinion);
	}
	
	/**
	 * Only the revision stamps are refreshed; the creation stamps on the bean pass through
	 * unchanged. Nullable text fields get the same single-space fill as on insert, plus
	 * completerIpAddress, and a null operationType becomes "assigned". completeTask relies on this
	 * method for every row it closes.
	 */
	public void updateTaskOpinion(BpmTaskOpinion taskOpinion) {
		String userId = String.valueOf(UserSession.getLoginName());
		String recCreateTimeStr = DateUtils.curDateTimeStr14();
		// 插入最近修改时间
		taskOpinion.setRecReviseTime(recCreateTimeStr);
		taskOpinion.setRecRevisor(userId);
		if (taskOpinion.getConsigneeId() == null) {
			taskOpinion.setConsigneeId(" ");
		}
		if (taskOpinion.getConsigneeFullname() == null) {
			taskOpinion.setConsigneeFullname(" ");
		}
		if (taskOpinion.getCompleterIpAddress() == null) {
			taskOpinion.setCompleterIpAddress(" ");
		}
		if (taskOpinion.getExt1() == null) {
			taskOpinion.setExt1(" ");
		}
		if (taskOpinion.getExt2() == null) {
			taskOpinion.setExt2(" ");
		}
		if (taskOpinion.getOperationType() == null) {
			taskOpinion.setOperationType("assigned");
		}
		((Dao) PlatApplicationContext.getBean("dao")).update("EWPT00.update", taskOpinion);
	}
	
	/**
	 * Refreshes only the revision stamps before EWPT00.updateState, without the blank-filling that
	 * updateTaskOpinion does.
	 */
	public void updateTaskState(BpmTaskOpinion taskOpinion) {
		String userId = String.valueOf(UserSession.getLoginName());
		String recCreateTimeStr = DateUtils.curDateTimeStr14();
		// 插入最近修改时间
		taskOpinion.setRecReviseTime(recCreateTimeStr);
		taskOpinion.setRecRevisor(userId);
		((Dao) PlatApplicationContext.getBean("dao")).update("EWPT00.updateState", taskOpinion);
	}
	
	/**
	 * Builds the parameter map directly instead of loading rows. endTime and recReviseTime come
	 * from separate curDateTimeStr14 calls, so the two values need not be identical.
	 */
	public void batchUpdateCompleted(String actInstId, String actNodeId) {
		HashMap params = new HashMap();
		params.put("actProcessInstId", actInstId);
		params.put("nodeId", actNodeId);
		params.put("endTime", DateUtils.curDateTimeStr14());
		params.put("recRevisor", String.valueOf(UserSession.getLoginName()));
		params.put("recReviseTime", DateUtils.curDateTimeStr14());
		((Dao) PlatApplicationContext.getBean("dao")).update("EWPT00.batchUpdateCompleted", params);
	}
	
	/**
	 * 完成任务
	 */
	@SuppressWarnings("unchecked")
	public void completeTask(String actInstId, String actNodeId, String completeId, String completerDeptEname,
			String completerDeptCname) {
		// Loads all rows for the instance and node; the timestamp taken below is shared as the end
		// time of every row closed in this call.
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("actInstanceId", actInstId);
		parameter.put("nodeId", actNodeId);
		List<BpmTaskOpinion> list = ((Dao) PlatApplicationContext.getBean("dao")).query("EWPT00.query", parameter);
		String curTimeStr = DateUtils.curDateTimeStr14();
		AppContextService appContextService = BpmServiceFactory.getAppContextService();
		for (int i = 0; i < list.size(); i++) {
			BpmTaskOpinion taskOpinion = list.get(i);
			// Only rows with no completerId yet are closed, so repeating the call for the same
			// node leaves completed rows untouched. A missing user name or department falls back
			// to a single space.
			if(!StringUtils.isNotEmpty(taskOpinion.getCompleterId())){
				taskOpinion.setCompleterId(completeId);
				taskOpinion.setCompleterFullname(StringUtils.defaultIfEmpty(
					appContextService.getUserNameFromS_XS_12(completeId), " "));
				taskOpinion.setEndTime(curTimeStr);
				taskOpinion.setExt1(StringUtils.defaultIfEmpty(completerDeptEname, " "));
				taskOpinion.setExt2(StringUtils.defaultIfEmpty(completerDeptCname, " "));
				updateTaskOpinion(taskOpinion);
			}
			
		}
		
	}
	
	/**
	 * 改派任务
	 */
	@SuppressWarnings("unchecked")
	public void reassignTask(String consigneeId, String taskId, String userId, String comment) {
		// 更新任务意见表
		BpmTaskOpinion taskOpinion = getBpmTaskOpinionByTaskId(taskId);
		AppContextService appContextService = BpmServiceFactory.getAppContextService();
		// Only an open host task can be reassigned; a missing task, or any other state or task
		// type, throws a BpmException before anything is written.
		if (taskOpinion == null || !("open".equals(taskOpinion.getState()))
				|| !("host".equals(taskOpinion.getTaskType()))) {
			throw new BpmException("任务状态必须是活动且任务类型是主办!");
		}
		// userId becomes the assignee and consigneeId the consignee, each with a display name
		// looked up through getUserNameFromS_XS_12 that defaults to a single space. The comment
		// overwrites the stored opinion text.
		taskOpinion.setAssigneeId(userId);
		taskOpinion.setAssigneeFullname(StringUtils.defaultIfEmpty(
				appContextService.getUserNameFromS_XS_12(userId), " "));
		taskOpinion.setOpinion(comment);
		taskOpinion.setRecReviseTime(DateUtils.curDateTimeStr14());
		taskOpinion.setRecRevisor(String.valueOf(UserSession.getLoginName()));
		taskOpinion.setConsigneeId(consigneeId);
		taskOpinion.setConsigneeFullname(StringUtils.defaultIfEmpty(
				appContextService.getUserNameFromS_XS_12(consigneeId), " "));
		taskOpinion.setOperationType("reassigned");
		((Dao) PlatApplicationContext.getBean("dao")).update("EWPT00.reassignTask", taskOpinion);
	}
	
	/**
	 * Performs the same checks and update as reassignTask, but both the revisor and the consignee
	 * come from owner, and UserSession is never read.
	 */
	public void reassignTaskWithoutSession(String taskId, String userId, String comment, String owner) {
		// 更新任务意见表
		BpmTaskOpinion taskOpinion = getBpmTaskOpinionByTaskId(taskId);
		AppContextService appContextService = BpmServiceFactory.getAppContextService();
		if (taskOpinion == null || !("open".equals(taskOpinion.getState()))
				|| !("host".equals(taskOpinion.getTaskType()))) {
			throw new BpmException("任务状态必须是活动且任务类型是主办!");
		}
		taskOpinion.setAssigneeId(userId);
		taskOpinion.setAssigneeFullname(StringUtils.defaultIfEmpty(
				appContextService.getUserNameFromS_XS_12(userId), " "));
		taskOpinion.setOpinion(comment);
		taskOpinion.setRecReviseTime(DateUtils.curDateTimeStr14());
		taskOpinion.setRecRevisor(owner);
		String consigneeId = String.valueOf(owner);
		taskOpinion.setConsigneeId(consigneeId);
		taskOpinion.setConsigneeFullname(StringUtils.defaultIfEmpty(
				appContextService.getUserNameFromS_XS_12(consigneeId), " "));
		taskOpinion.setOperationType("reassigned");
		((Dao) PlatApplicationContext.getBean("dao")).update("EWPT00.reassignTask", taskOpinion);
	}
	
	 /**
	 * 判断是否允许自动审批代办审批
	 * @param type : 类型
	 * @param processDefId： 流程定义ID
	 * @param activityKey ： 节点定义ID
	 */
	public boolean isAutoAuditForAdjoinActEnable(String type, String processDefId, String activityKey) {
		// Returns true as soon as one manual runtime parameter has a type equal to the argument,
		// ignoring case, and a value of exactly "true"; an empty list yields false. For example,
		// type "auto" matches a parameter of type "AUTO" with value "true".
		boolean flag = false;
		List<RuntimeParameter> list = BpmServiceFactory.getBpmProcessDefManager()
				.getManualRuntimeParameter(processDefId, activityKey);
		for (RuntimeParameter runtimeParameter : list) {
			if (type.equalsIgnoreCase(runtimeParameter.getType()) && "true".equals(runtimeParameter.getValue())) {
				flag = true;
				break;
			}
		}
		return flag;
	}
	
	/**
	 * Returns the handle type configured on the node for this definition and activity key.
	 */
	public String isHandleType(String processDefId, String activityKey) {
		ProcessNode pn = BpmServiceFactory.getBpmProcessDefManager().getProcessNodeConfiguration(
				processDefId, activityKey);
		return pn.getHandleType();
	}
	
	/**
	 * 解析xml数据
	 */
	public Map<String, String> getMxgraphXml(String mxgraphXml){
		
		// The map is created before parsing, so on any failure the caller gets whatever was
		// collected, possibly nothing, instead of an exception.
		Map<String, String> map = new HashMap<String, String>();
		try {
			// 禁止DOCTYPE声明，防止外部实体注入
			SAXReader reader = new SAXReader();
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document doc = reader.read(new StringReader(mxgraphXml));
			Element root = doc.getRootElement();
			// Only the children of the root's first child element are scanned; a root with no
			// children throws inside the try and ends with an empty map.
			List<Element> nodes = root.elements();
			nodes = nodes.get(0).elements();
			String name = "";
			for (Element node : nodes) {
				name = node.getName();
				// Each Transition stores its Name mapped to itself, while Condition and
				// DecisionType use fixed keys. With several transitions, those two keys therefore
				// hold the last transition's values.
				if ("Transition".equals(name)) {
					map.put(node.attributeValue("Name"), node.attributeValue("Name"));
					map.put("Condition", node.attributeValue("Condition"));
					//获取多实例节点返回类型
					map.put("DecisionType", node.attributeValue("DecisionType"));
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return map;
	}
	
	 /**
	  * Looks up the definition id for an instance in the runtime statement, then in history. When
	  * neither returns a row, the text "false" comes back instead of null, so callers must compare
	  * against that string.
	  */
	 public String getProcessDefId(String processInstanceId){ Map map = new
	 HashMap(); map.put("processInstanceId", processInstanceId); Dao dao =
	 (Dao)PlatApplicationContext.getBean("dao"); List<Map<String, String>> list =
	 dao.query("EWPT00.queryProcessDefId",map); if(null !=list &&
	 list.size()>0){ return list.get(0).get("processDefId"); }else{ list =
	 dao.query("EWPT00.queryProcessDefIdFromHis",map); if(null !=list &&
	 list.size()>0){ return list.get(0).get("processDefId"); }else{
	 
	 return "false"; } }

	  }
	 
	
	/**
	 * Single-statement lookup from the engine definition id; like getProcessDefId, it returns the
	 * string "false" when nothing matches.
	 */
	public String getProcessDefIdByAct(String actProcDefId){
		Map map = new HashMap();
		map.put("actProcDefId", actProcDefId);
		List<Map<String, String>> list = ((Dao)PlatApplicationContext.getBean("dao")).query("EWPT00.queryProcessDefIdByAct",map);
		if(list.size() > 0){
			return list.get(0).get("processDefId");
		}
		return "false";
	}
	
	/**
	 * 更新任务状态
	 * @param param :  参数
	 */
	public void updateTaskStatus(Map<String, Object> param){
		// Writes the revisor and revise time into the caller's own map, so that map is changed
		// after the call.
		param.put("recRevisor", String.valueOf(UserSession.getLoginName()));
		param.put("recReviseTime", DateUtils.curDateTimeStr14());
		((Dao) PlatApplicationContext.getBean("dao")).update("EWPT00.updateTaskStatus", param);
	}
	
	/**
	 * 获取用户节点待办运行状态的流程实例
	 * @param loginName 用户标识
	 */
	public List<Map> getTaskListByLoginName(String loginName){
		Map<String,String> param = new HashMap<String,String>();
		param.put("loginName", loginName);
		// Uses the same statement as countTaskListByLoginName, which counts what this list returns
		// for the same login name.
		List<Map> tasks = ((Dao)PlatApplicationContext.getBean("dao")).query("EWPT00.getTaskListByLoginName", param, 0, -999999);
		return tasks;
	}
	
	/**
	 * 获取用户节点待办运行状态的流程实例总个数
	 * @param loginName 用户标识
	 */
	public int countTaskListByLoginName(String loginName){
		Map<String,String> param = new HashMap<String,String>();
		param.put("loginName", loginName);
		int count = ((Dao)PlatApplicationContext.getBean("dao")).count("EWPT00.getTaskListByLoginName",param);
		return count;
	}
	
	/**
	 * 从历史数据表和正在执行的流程表中查询任务列表
	 */
	@SuppressWarnings("rawtypes")
	public List<BpmTask> getTaskOpinionsFromRunAndHisWithInst(HashMap params, int offset, int limit) {
		// Pairs with countUserHistoryTasks, which counts the same
		// EWPT00.queryFromRunAndHisWithInst statement; rows map to BpmTask rather than
		// BpmTaskOpinion.
		List<BpmTask> list = ((Dao) PlatApplicationContext.getBean("dao")).query("EWPT00.queryFromRunAndHisWithInst", params, offset, limit);
		return list;
	}

	public int countUserHistoryTasks(HashMap params) {
		int count = ((Dao) PlatApplicationContext.getBean("dao")).count("EWPT00.queryFromRunAndHisWithInst", params);
		return count;
	}

	
}
