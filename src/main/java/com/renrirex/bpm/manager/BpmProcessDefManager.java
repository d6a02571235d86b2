/*
 * Reads stored process definitions and answers questions about their configuration, and also
 * saves, rebuilds and deletes them. Reads query definition rows through the platform Dao. They
 * then parse either the whole mxGraph diagram XML or a single node's stored XML fragment with
 * BpmnConverter, and return process-level or per-node settings. Writes start from
 * translateProcessDefintion, which turns diagram XML into an unsaved BpmProcessDef;
 * saveAsNewProcess or overriteMostRecentProcess then deploy published definitions to the Activiti
 * repository and choose insert or update. Insert and update write the definition row first and
 * then derive node, sign and line rows from the same diagram; update deletes the old child rows
 * before rebuilding them.
 */
package com.renrirex.bpm.manager;

import com.renrirex.bpm.bpmn.converter.BpmnConverter;
import com.renrirex.bpm.domain.BpmProcessDef;
import com.renrirex.bpm.domain.BpmProcessDefLine;
import com.renrirex.bpm.domain.BpmProcessDefNode;
import com.renrirex.bpm.engine.ActivityServiceFactory;
import com.renrirex.bpm.engine.BpmException;
import com.renrirex.bpm.engine.BpmServiceFactory;
import com.renrirex.bpm.mxGraph.model.Extras;
import com.renrirex.bpm.mxGraph.model.Form;
import com.renrirex.bpm.mxGraph.model.FormConfiguration;
import com.renrirex.bpm.mxGraph.model.Manual;
import com.renrirex.bpm.mxGraph.model.MessageNotifySetting;
import com.renrirex.bpm.mxGraph.model.MxCell;
import com.renrirex.bpm.mxGraph.model.MxGraphModel;
import com.renrirex.bpm.mxGraph.model.ProcessNode;
import com.renrirex.bpm.mxGraph.model.ReturnsSetting;
import com.renrirex.bpm.mxGraph.model.Root;
import com.renrirex.bpm.mxGraph.model.RuntimeParameter;
import com.renrirex.bpm.mxGraph.model.TimeoutSetting;
import com.renrirex.bpm.mxGraph.model.Transition;
import com.renrirex.bpm.mxGraph.model.Variable;
import com.renrirex.bpm.mxGraph.model.WorkflowProcess;
import com.renrirex.bpm.util.StringUtil;
import com.renrirex.bpm.util.UUIDUtil;
import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.util.StringUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.xservices.common.ew.domain.Tewpd01;
import com.renrirex.xservices.common.ew.domain.Tewpd04;
import com.renrirex.xservices.ew.pc.domain.EWPC11;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.delegate.DelegateTask;
import org.activiti.engine.repository.Deployment;
import org.activiti.engine.repository.ProcessDefinition;
import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;

/**
 * Holds no fields; every method looks up the "dao" bean from PlatApplicationContext on each call,
 * so no state is carried between calls.
 */
@Service
public class BpmProcessDefManager {

	/**
	 * 根据流程定义标识获取对应的流程配置信息
	 * 
	 * @param processDefId
	 * @return
	 */
	public WorkflowProcess getWorkflowModel(String processDefId) {

		// 取得流程中各节点的mxgraphXml拼成的流程mxgraphXml
		BpmProcessDef processDef = getProcessDef(processDefId);
		// getProcessDef throws BpmException when no row matches, so parsing only happens for an
		// existing definition.
		String mxDefXml = processDef.getMxgraphXml();

		BpmnConverter bpmnConverter = BpmServiceFactory.getBpmnConverter();
		// The XML is parsed again on every call with nothing cached, so a caller that needs
		// several parts of the model pays for a parse each time.
		MxGraphModel mxModel = bpmnConverter.translateMxGraphModel(mxDefXml);

		// Only the process-level element of the graph root is returned; node-level settings are
		// read from the per-node rows instead.
		WorkflowProcess wfprocess = mxModel.getRoot().getWorkflowProcess();

		return wfprocess;
	}
	
	/**
	 * @param processDefId
	 * @return
	 */
	public MxGraphModel getMxGraphModelByProcessDefId(String processDefId) {
		
		// Same lookup and parse as getWorkflowModel, but the whole graph model is returned so
		// callers can reach the manual nodes and other root children.
		BpmProcessDef processDef = getProcessDef(processDefId);
		String mxDefXml = processDef.getMxgraphXml();
		return BpmServiceFactory.getBpmnConverter().translateMxGraphModel(mxDefXml);		
	}


	/**
	 * @param processDefId
	 * @return
	 */
	public Map<String, Object> getProcessExtraParameters(String processDefId) {

		WorkflowProcess wp = getWorkflowModel(processDefId);

		Extras extras = wp.getExtras();
		// Returns null, not an empty map, both when the process has no extras and when the extras
		// hold no parameter list; callers must check for null.
		if (extras == null) {
			return null;
		}

		List<Variable> params = extras.getActivityExtraParameters();
		if (params != null) {
			Map<String, Object> eps = new HashMap<String, Object>();
			for (Variable var : params) {
				// Only variables typed exactly "String" are kept and other types are skipped; a
				// repeated name keeps the last value because HashMap.put overwrites. Example:
				// [a:String=1, b:Integer=2, a:String=3] gives {a=3}.
				if ("String".equals(var.getType())) {
					eps.put(var.getName(), var.getValue());
				}
			}
			return eps;
		}

		return null;
	}

	/**
	 * 获取流程变量
	 * 
	 * @param processDefId
	 * @return
	 */
	public List<Variable> getProcessExtraVariables(String processDefId) {

		WorkflowProcess wp = getWorkflowModel(processDefId);

		// Unlike getProcessExtraParameters, the raw Variable list is returned with every type
		// included, or null when there are no extras.
		Extras extras = wp.getExtras();
		if (extras != null) {
			return extras.getActivityExtraParameters();
		}
		return null;
	}

	/**
	 * @param processDefId
	 * @return
	 */
	public FormConfiguration getProcessFormConfiguration(String processDefId) {
		WorkflowProcess wp = getWorkflowModel(processDefId);
		// Precondition: the process element carries extras, since they are dereferenced here
		// without a check.
		return wp.getExtras().getFormConfiguration();
	}

	/**
	 * 获取人工节点的表单配置信息
	 * 
	 * @param processDefId
	 * @param activityKey
	 * @return
	 */
	public FormConfiguration getManualFormConfiguration(String processDefId, String activityKey) {
		// getProcessDefNode requires exactly one node row for the key and throws BpmException
		// otherwise; the node's own XML fragment, stored per node on save, is parsed rather than
		// the whole diagram.
		BpmProcessDefNode node = getProcessDefNode(processDefId, activityKey);
		String nodeDefXml = node.getXmls();
		ProcessNode pn = BpmServiceFactory.getBpmnConverter().translateXmlToNode(nodeDefXml);
		// Only Manual nodes are read; any other node type gets a new empty FormConfiguration
		// instead of null.
		if (pn instanceof Manual) {
			return pn.getExtras().getFormConfiguration();
		}
		return new FormConfiguration();
	}
	
	/**
	 * 获取人工节点的运行时数据
	 * 
	 * @param processDefId
	 * @param activityKey
	 * @return
	 */
	public List<RuntimeParameter> getManualRuntimeParameter(String processDefId, String activityKey) {
		BpmProcessDefNode node = getProcessDefNode(processDefId, activityKey);
		String nodeDefXml = node.getXmls();
		ProcessNode pn = BpmServiceFactory.getBpmnConverter().translateXmlToNode(nodeDefXml);
		// An empty list is returned both for non-manual nodes and for manual nodes with no runtime
		// parameters, so callers never see null from here.
		if (pn instanceof Manual && pn.getExtras().getRuntimeParameters() != null) {
			return pn.getExtras().getRuntimeParameters();
		}
		return new ArrayList<RuntimeParameter>();
	}
	
	/**
	 * 获取节点的完整配置信息（用于节点配置信息显示）
	 * 
	 * @param processDefId
	 * @param activityKey
	 * @return
	 */
	public ProcessNode getProcessNodeConfiguration(String processDefId, String activityKey){
		BpmProcessDefNode node = getProcessDefNode(processDefId, activityKey);
		String nodeDefXml = node.getXmls();
		// Unlike the neighbouring getters, no type check is applied: the caller gets whatever
		// ProcessNode subclass the converter builds and must test its type itself.
		ProcessNode pn = BpmServiceFactory.getBpmnConverter().translateXmlToNode(nodeDefXml);
		return pn;
	}

	/**
	 * @param processDefId
	 * @param activityKey
	 * @return
	 */
	public ReturnsSetting getReturnsActivities(String processDefId, String activityKey) {
		BpmProcessDefNode node = getProcessDefNode(processDefId, activityKey);
		String nodeDefXml = node.getXmls();
		ProcessNode pn = BpmServiceFactory.getBpmnConverter().translateXmlToNode(nodeDefXml);
		// Non-manual nodes get a new empty ReturnsSetting; for a manual node the parsed setting is
		// returned as is, without the null fallback used for message settings.
		if (pn instanceof Manual) {
			return pn.getExtras().getReturnsSetting();
		}
		return new ReturnsSetting();
	}
	/**
	 * 获取消息通知设置
	 * @param delegateTask
	 * @return
	 */
	public MessageNotifySetting getMessageNotifySettingConfiguration(DelegateTask delegateTask) {
		// Maps the engine's process definition id of the running task back to the stored
		// definition row, then uses that row's own id together with the task definition key to
		// find the node.
		String actReProcDefId = delegateTask.getProcessDefinitionId();
		// getProcessDefByActReProcDefId returns null when no row matches, so the next line
		// requires a stored row for this engine definition.
		BpmProcessDef process = getProcessDefByActReProcDefId(actReProcDefId);
		String processDefId = process.getProcessDefId();
		String activityKey = delegateTask.getTaskDefinitionKey();
        BpmProcessDefNode node = getProcessDefNode(processDefId, activityKey);
		String nodeDefXml = node.getXmls();
		ProcessNode pn = BpmServiceFactory.getBpmnConverter().translateXmlToNode(nodeDefXml);
		// An empty setting is returned when the node is not Manual or has no message setting
		// configured.
		if (pn instanceof Manual && pn.getExtras().getMessageNotifySetting() != null) {
			return pn.getExtras().getMessageNotifySetting();
		}
		return new MessageNotifySetting();
	}
	
	/**
	 * 获取 流程 单节点的消息通知设置
	 * @param execution
	 */
	public MessageNotifySetting getMessageNotifySettingConfiguration(DelegateExecution execution) {
		
		// An execution has no task definition key, so the whole diagram is parsed here and the
		// manual nodes are read from the graph root.
		String actReProcDefId = execution.getProcessDefinitionId();
		BpmProcessDef process = getProcessDefByActReProcDefId(actReProcDefId);
		String processDefId = process.getProcessDefId();
		
		MxGraphModel mxGraphModelByProcessDefId = getMxGraphModelByProcessDefId(processDefId);
		List<Manual> manuals = mxGraphModelByProcessDefId.getRoot().getManuals();
		// Only the first manual node's setting is returned; a process without manual nodes gets an
		// empty setting.
		if (manuals.isEmpty()) {
			return new MessageNotifySetting();
		}
		return manuals.get(0).getExtras().getMessageNotifySetting();
	}
	
	/**
	 * 获取流程节点的消息总设置条件
	 * @param execution
	 */
	public MessageNotifySetting getTotalMessageNotifySettingConfiguration(DelegateExecution execution) {
		
		MessageNotifySetting totalMessageNotifySetting = null;
		String actReProcDefId = execution.getProcessDefinitionId();
		BpmProcessDef process = getProcessDefByActReProcDefId(actReProcDefId);
		String processDefId = process.getProcessDefId();
		MxGraphModel mxGraphModelByProcessDefId = getMxGraphModelByProcessDefId(processDefId);
		// Requires the graph root to have a workflow process element; only its extras and the
		// setting inside may be absent.
		Extras extras = mxGraphModelByProcessDefId.getRoot().getWorkflowProcess().getExtras();
		// Missing extras or a missing setting yield a new empty setting instead of null.
		if (extras == null || extras.getMessageNotifySetting() == null) {
			totalMessageNotifySetting = new MessageNotifySetting();
		} else {
			totalMessageNotifySetting = extras.getMessageNotifySetting();
		}
		
		return totalMessageNotifySetting;
	}

	/**
	 * 获取 流程 节点的消息总设置条件
	 * @param delegateTask
	 * @return
	 */
	public MessageNotifySetting getTotalMessageNotifySettingConfiguration(DelegateTask delegateTask) {
		
		// Same logic as the DelegateExecution overload; both use only getProcessDefinitionId, so a
		// task and an execution of the same definition get the same result.
		MessageNotifySetting totalMessageNotifySetting = null;
		String actReProcDefId = delegateTask.getProcessDefinitionId();
		BpmProcessDef process = getProcessDefByActReProcDefId(actReProcDefId);
		String processDefId = process.getProcessDefId();
		MxGraphModel mxGraphModelByProcessDefId = getMxGraphModelByProcessDefId(processDefId);
		Extras extras = mxGraphModelByProcessDefId.getRoot().getWorkflowProcess().getExtras();
		if (extras == null || extras.getMessageNotifySetting() == null) {
			totalMessageNotifySetting = new MessageNotifySetting();
		} else {
			totalMessageNotifySetting = extras.getMessageNotifySetting();
		}
		
		return totalMessageNotifySetting;
	}
	
	/**
	 * @param processDefId
	 * @param activityKey
	 * @return activity extra parameters, if not found, return null
	 */
	public Map<String, Object> getManualExtraParameters(String processDefId, String activityKey) {

		// Applies the same String-only filtering as getProcessExtraParameters to one manual node's
		// extras.
		BpmProcessDefNode node = getProcessDefNode(processDefId, activityKey);
		String nodeDefXml = node.getXmls();
		ProcessNode pn = BpmServiceFactory.getBpmnConverter().translateXmlToNode(nodeDefXml);
		if (pn instanceof Manual) {
			List<Variable> params = pn.getExtras().getActivityExtraParameters();
			// A non-manual node, or a manual node without a parameter list, returns null; a list
			// with no String-typed entries returns an empty map instead.
			if (params != null) {
				Map<String, Object> eps = new HashMap<String, Object>();
				for (Variable var : params) {
					String varType = var.getType();
					if ("String".equals(varType)) {
						eps.put(var.getName(), var.getValue());
					}
				}
				return eps;
			}
		}

		return null;
	}

	/**
	 * 获取其他非人工节点中的扩展参数
	 * 
	 * @param processDefId
	 * @param activityKey
	 * @return
	 */
	public Map<String, Object> getOtherActivityExtraParameters(String processDefId, String activityKey) {

		BpmProcessDefNode node = getProcessDefNode(processDefId, activityKey);
		String nodeDefXml = node.getXmls();
		ProcessNode pn = BpmServiceFactory.getBpmnConverter().translateXmlToNode(nodeDefXml);
		
		// Always returns a map: a null parsed node or an empty parameter list gives an empty map.
		// Unlike getManualExtraParameters, any node type is accepted, Manual included.
		Map<String, Object> eps = new HashMap<String, Object>();
		if (pn != null) {
			// A non-null node must carry extras, since they are dereferenced without a check.
			List<Variable> params = pn.getExtras().getActivityExtraParameters();
			if (CollectionUtils.isNotEmpty(params)) {				
				for (Variable var : params) {
					if ("String".equals(var.getType())) {
						eps.put(var.getName(), var.getValue());
					}
				}
			}
		}
		return eps;
	}
	
	/**
	 * 获取流程定义 by activiti定义Id
	 * @param actProcDefId
	 * @return
	 */
	public BpmProcessDef getProcessDefByActReProcDefId(String actProcDefId) {
		
		BpmProcessDef  bpmProcessDef = null;
		
		// Uses the same mapped statement as getProcessDef but filters by the engine's definition
		// id; returns null when nothing matches, whereas getProcessDef throws.
		HashMap paramMap = new HashMap();
		paramMap.put("actProcDefId", actProcDefId);

		List<BpmProcessDef> list = ((Dao) PlatApplicationContext.getBean("dao")).query("EWPD01.query", paramMap);
		// If several rows match, the first in query order is returned.
		if (list.size() > 0) {
		   bpmProcessDef = list.get(0);
		}
		return bpmProcessDef;
	}
	
	/**
	 * 获取BpmProcessDef流程定义对象.
	 * 
	 * @param processDefId
	 *            流程定义id
	 * @return
	 */
	public BpmProcessDef getProcessDef(String processDefId) {
		HashMap paramMap = new HashMap();
		paramMap.put("processDefId", processDefId);

		List<BpmProcessDef> list = ((Dao) PlatApplicationContext.getBean("dao")).query("EWPD01.query", paramMap);
		// The first row is taken when several match and none throws BpmException, so every caller
		// that reads the XML can rely on a non-null definition.
		if (list.size() > 0) {
			return list.get(0);
		}

		throw new BpmException("不存在ID为[" + processDefId + "]的流程！");
	}

	/**
	 * 获取已发布的最新的流程定义对象
	 * 
	 * @param processKey
	 *            流程定义key
	 * @return
	 */
	public BpmProcessDef getProcessDefByKey(String processKey) {
		HashMap paramMap = new HashMap();
		paramMap.put("processKey", processKey);

		// Uses the same queryMax statement as getMostRecentProcess; the two methods differ only in
		// the exception message.
		List<BpmProcessDef> list = ((Dao) PlatApplicationContext.getBean("dao")).query("EWPD01.queryMax", paramMap);
		if (list.size() > 0) {
			return list.get(0);
		}

		throw new BpmException("不存在流程定义为[" + processKey + "]的流程！");
	}

	/**
	 * 获取流程能够使用的流程id
	 * @param processDefId
	 * @param userId
	 * @param type
	 * @return
	 */
	public List processDefId(String processDefId,String userId,String type ) {
		HashMap paramMap = new HashMap();

		paramMap.put("processDefId", processDefId);
		paramMap.put("userId", userId);
		// The type argument is passed under the map key "state"; the untyped result list is
		// returned as the query gives it.
		paramMap.put("state", type);
		return ((Dao) PlatApplicationContext.getBean("dao")).query("EWPD01.queryProsessId", paramMap);
	}
	
	/**
	 * 获取所有的流程定义，有可能会非常庞大.
	 * 
	 * @return
	 */
	public List<Tewpd01> getAllProcessDef() {

		// A null parameter object runs the statement without filters; the elements are Tewpd01,
		// not BpmProcessDef, and the statement namespace is the lowercase "tewpd01".
		return ((Dao) PlatApplicationContext.getBean("dao")).query("tewpd01.query", null);
	}

	/**
	 * 返回指定流程包含流程定义的数量
	 * 
	 * @param processDefKey
	 *            流程定义的key
	 * @return
	 */
	public int countProcessDef(String processDefKey) {

		HashMap paramMap = new HashMap();
		paramMap.put("processKey", processDefKey);
		// Uses the same statement and key as the paged getProcessDefsByProcessDefKey, without
		// offset and limit, so the two pair up for a count and a page.
		return ((Dao) PlatApplicationContext.getBean("dao")).count("EWPD01.queryByProcessKey", paramMap);
	}

	/**
	 * 根据流程定义键值，按偏移量和限额返回该流程的多个版本的流程对象。
	 * 
	 * @param processDefKey
	 *            流程定义键值
	 * @param offset
	 *            偏移量
	 * @param limit
	 *            限额
	 * @return 流程定义对象的列表
	 */
	public List <BpmProcessDef> getProcessDefsByProcessDefKey(String processDefKey, int offset, int limit) {

		HashMap paramMap = new HashMap();
		paramMap.put("processKey", processDefKey);
		paramMap.put("offset", offset);
		paramMap.put("limit", limit);
		// offset and limit are boxed to Integer in the raw map; how they bound the rows is left to
		// the mapped statement.
		return ((Dao) PlatApplicationContext.getBean("dao")).query("EWPD01.queryByProcessKey", paramMap);
	}

	/**
	 * @param processDefId
	 * @return
	 */
	public List<BpmProcessDefNode> getManualActivityOfProcess(String processDefId) {
		HashMap paramMap = new HashMap();
		paramMap.put("processDefId", processDefId);
		// Matches the nodeType written on save, which is the node's simple class name.
		paramMap.put("nodeType", "Manual");
		return ((Dao) PlatApplicationContext.getBean("dao")).query("EWPD03.query", paramMap);
	}
	
	/**
	 * Like getProcessDefNode, but restricted to nodeType "SubProcess" and lenient: returns the
	 * first match, or null instead of throwing when nothing matches.
	 */
	public BpmProcessDefNode getSubProcessActivityOfProcess(String processDefId, String activityKey) {
		HashMap paramMap = new HashMap();
		paramMap.put("processDefId", processDefId);
		paramMap.put("nodeKey", activityKey);
		paramMap.put("nodeType", "SubProcess");
		List<BpmProcessDefNode> list = ((Dao) PlatApplicationContext.getBean("dao")).query("EWPD03.query", paramMap);
		if (list != null && list.size() >= 1){
			return list.get(0);
		}
		return null;
	}

	/**
	 * get nodes by processDefId and activityKey 
	 * @param processDefId
	 * @return
	 */
	public List<BpmProcessDefNode> getActivityOfProcess(String processDefId, String activityKey) {
		HashMap paramMap = new HashMap();
		paramMap.put("processDefId", processDefId);
		paramMap.put("nodeKey", activityKey);
		// Returns every row matching the key with no uniqueness check; getProcessDefNode is the
		// strict single-row variant.
		return ((Dao) PlatApplicationContext.getBean("dao")).query("EWPD03.query", paramMap);
	}
	
	/**
	 * get node by processDefId and nodeDefId 
	 * @param processDefId
	 * @return
	 */
	public BpmProcessDefNode getActivityOfnodeDefId(String processDefId, String nodeDefId) {
		HashMap paramMap = new HashMap();
		paramMap.put("processDefId", processDefId);
		// nodeDefId is the diagram cell id (node.getId() on save), not the node key; null is
		// returned when nothing matches.
		paramMap.put("nodeDefId", nodeDefId);
		List<BpmProcessDefNode> list = ((Dao) PlatApplicationContext.getBean("dao")).query("EWPD03.query", paramMap);
		if (CollectionUtils.isNotEmpty(list)) {
			return list.get(0);
		}
		return null;
	}

	/**
	 * 获取流程定义中传入的参数中的最新的流程
	 * 
	 * @param processDefKey
	 *            流程定义 key
	 * @return
	 */
	public BpmProcessDef getMostRecentProcess(String processDefKey) {
		HashMap paramMap = new HashMap();
		paramMap.put("processKey", processDefKey);

		List<BpmProcessDef> list = ((Dao) PlatApplicationContext.getBean("dao")).query("EWPD01.queryMax", paramMap);
		// Throws instead of returning null, so overriteMostRecentProcess needs an existing row for
		// the key.
		if (CollectionUtils.isNotEmpty(list)) {
			return list.get(0);
		}
		throw new BpmException("流程编码为[" + processDefKey + "]的流程不存在!");
	}

	/**
	 * 更新流程定义，包含流程节点与连线。
	 * 
	 * @param bpmProcessDef
	 *            流程定义对象
	 */
	public void updateProcessDef(BpmProcessDef bpmProcessDef) {

		((Dao) PlatApplicationContext.getBean("dao")).update("EWPD01.update", bpmProcessDef);
		// The row is updated first, then the child rows are rebuilt from the object's mxgraph XML;
		// the object's revisor and revise time become the creator fields of the new child rows.
		updateProcessDefLinesAndNodes(bpmProcessDef);
	}

	/**
	 * 插入流程定义，不进行校验。
	 * 
	 * @param bpmProcessDef
	 *            流程定义对象
	 */
	public void insertProcessDef(BpmProcessDef bpmProcessDef) {
		// Creation time and creator are always overwritten here, so values a caller set before, as
		// saveAsNewProcess does for a new draft, are replaced by a fresh timestamp.
		bpmProcessDef.setRecCreateTime(DateUtils.curDateTimeStr14());
		// String.valueOf turns a null login name into the text "null" rather than failing.
		String userId = String.valueOf(UserSession.getLoginName());
		bpmProcessDef.setRecCreator(userId);
		((Dao) PlatApplicationContext.getBean("dao")).insert("EWPD01.insert", bpmProcessDef);

		String mxGraphXml = bpmProcessDef.getMxgraphXml();
		if (StringUtil.isEmpty(mxGraphXml)) {
			// 没有图形定义时不生成节点与连线
			return;
		}

		// Child rows take the creator and time just set above, so they share them with the
		// definition row.
		insertProcessDefLinesAndNodes(bpmProcessDef);

	}

	/**
	 * 获取流程定义中节点.
	 * 
	 * @param processDefId
	 *            流程定义Id
	 * @param nodeKey
	 *            节点编码
	 * @return 包含流程名字等
	 */
	public BpmProcessDefNode getProcessDefNode(String processDefId, String nodeKey) {
		HashMap paramMap = new HashMap();
		paramMap.put("processDefId", processDefId);
		paramMap.put("nodeKey", nodeKey);

		List<BpmProcessDefNode> list = ((Dao) PlatApplicationContext.getBean("dao")).query("EWPD03.query", paramMap);
		// Exactly one row is required: no row, or a key repeated within one definition, both throw
		// BpmException, which every node-configuration getter above passes on.
		if (list.size() == 1) {
			return list.get(0);
		} else {
			throw new BpmException("不存在流程ID为[" + processDefId + "]节点ID为[" + nodeKey + "]的流程节点！");
		}
	}

	/**
	 * 获取指定节点的上一步节点
	 * 
	 * @param processDefId
	 *            流程定义Id
	 * @param nodeKey
	 *            节点编码
	 * @throws BpmException
	 *             找不到上一步节点，流程定义错误。
	 */
	public BpmProcessDefNode getLastNode(String processDefId, String nodeKey) {

		// The node key is resolved to its cell id first because the predecessor query is keyed by
		// node id.
		BpmProcessDefNode processNode = getProcessDefNode(processDefId, nodeKey);
		HashMap paramMap = new HashMap();
		paramMap.put("nodeId", processNode.getNodeDefId());
		// Node ids are only unique within one definition.
		paramMap.put("processDefId", processDefId);

		BpmProcessDefNode node = new BpmProcessDefNode();
		List<BpmProcessDefNode> list = ((Dao) PlatApplicationContext.getBean("dao")).query("EWPD03.queryLastNode", paramMap);
		// When the query returns several rows only the first is returned; none throws
		// BpmException.
		if (list.size() > 0) {
			node = list.get(0);
			return node;
		}
		throw new BpmException("不存在流程ID为[" + processDefId + "]节点ID为[" + nodeKey + "]的上一步节点！");
	}

	/**
	 * @param processDefKey
	 * @param state
	 * @return
	 */
	public List <BpmProcessDef> getProcessDefsByProcessDefKey(String processDefKey, String state) {
		HashMap paramMap = new HashMap();
		paramMap.put("processKey", processDefKey);
		paramMap.put("state", state);
		// Filters by key and state with the general query; getDraftProcessDef calls it with
		// "draft".
		return ((Dao) PlatApplicationContext.getBean("dao")).query("EWPD01.query", paramMap);
	}

	/**
	 * @param processDefId
	 * @param id
	 * @return
	 */
	public BpmProcessDefLine getTransition(String processDefId, String id) {
		HashMap paramMap = new HashMap();
		paramMap.put("processDefId", processDefId);
		// transitionKey is the transition's self name as stored on save; the first match or null
		// is returned.
		paramMap.put("transitionKey", id);
		List<BpmProcessDefLine> processDefLines = ((Dao) PlatApplicationContext.getBean("dao")).query("EWPD02.query", paramMap);
		if (CollectionUtils.isNotEmpty(processDefLines)) {
			return processDefLines.get(0);
		}
		return null;
	}

	/**
	 * @param processDefId
	 * @param beginNodeId
	 */
	public List <BpmProcessDefLine> getTransitions(String processDefId, String beginNodeId) {
		HashMap paramMap = new HashMap();
		paramMap.put("processDefId", processDefId);
		// beginNodeId holds the source cell id of the edge, so this lists a node's outgoing lines
		// by cell id, not by node key.
		paramMap.put("beginNodeId", beginNodeId);
		return ((Dao) PlatApplicationContext.getBean("dao")).query("EWPD02.query", paramMap);
	}

	/**
	 * private method, invoked by insertProcessDef
	 * 
	 * @param bpmProcessDef
	 *            包含流程名字等
	 */
	private void insertProcessDefLinesAndNodes(BpmProcessDef bpmProcessDef) {
		// Child rows reuse the definition row's creator and creation time, so all rows of one save
		// share them.
		String userId = bpmProcessDef.getRecCreator();
		String recCreateTimeStr = bpmProcessDef.getRecCreateTime();
		String mxGraphXml = bpmProcessDef.getMxgraphXml();

		BpmnConverter bpmnConverter = BpmServiceFactory.getBpmnConverter();
		MxGraphModel mxgm = bpmnConverter.translateMxGraphModel(mxGraphXml);
		Root root = mxgm.getRoot();
		// Cells are told apart by their flags: only a vertex flag of "1" creates rows, while edges
		// are stored from root.getTransitions below.
		List<ProcessNode> pns = root.getProcessNodeList();

		String nodeXml = "";
		Dao bm = (Dao) PlatApplicationContext.getBean("dao");
		for (ProcessNode node : pns) {
			MxCell mxcell = node.getMxCell();
			if ("1".equals(mxcell.getVertex())) {
				// 节点定义
				String description = StringUtils.defaultIfEmpty(node.getDescription(), " ");
				String formKey = StringUtils.defaultIfEmpty(node.getForm(), " ");
				BpmProcessDefNode pdfNode = new BpmProcessDefNode();
				TimeoutSetting timeoutSetting = node.getExtras().getTimeoutSetting();
				// Boolean.valueOf is true only for the text "true", ignoring case, so any other or
				// null value counts as no timeout. When enabled, the gap must parse as a double,
				// e.g. "2.5" stores 2.5; a non-numeric gap throws NumberFormatException at this
				// point of the save, after the definition row was written.
				if (timeoutSetting != null && Boolean.valueOf(timeoutSetting.getTimeoutEnable())) {
					// 活动设置了超时
					pdfNode.setSetTimeOut("1");
					pdfNode.setTimeOutPolicy(timeoutSetting.getTimeUnit());
					pdfNode.setTimeOut(Double.parseDouble(timeoutSetting.getTimeoutGap()));
				} else {
					// 未设置超时
					pdfNode.setSetTimeOut("0");
				}

				pdfNode.setDescription(description);
				pdfNode.setNodeName(node.getDisplayName());
				// NodeDefId takes the cell id and NodeKey the self name; activity-key lookups such
				// as getProcessDefNode use the key, while line rows refer to nodes by cell id.
				pdfNode.setNodeDefId(node.getId());
				pdfNode.setNodeKey(node.getSelfName());
				pdfNode.setWorkAddress(formKey);
				pdfNode.setProcessDefId(bpmProcessDef.getProcessDefId());
				pdfNode.setProcessName(bpmProcessDef.getProcessName());

				// The node's XML fragment is stored on its row; the configuration getters parse
				// this fragment with translateXmlToNode instead of the whole diagram.
				nodeXml = bpmnConverter.translateNodeToXml(node);
				pdfNode.setXmls(nodeXml);
				pdfNode.setRecCreateTime(recCreateTimeStr);
				pdfNode.setRecCreator(userId);

				// The type is the parsed class's simple name, e.g. a Manual node stores "Manual",
				// which getManualActivityOfProcess filters on.
				pdfNode.setNodeType(node.getClass().getSimpleName());
				bm.insert("EWPD03.insert", pdfNode);

				// 插入加签
				Tewpd04 ewpd04 = new Tewpd04();
				// Every vertex, whatever its type, gets one sign row next to its node row, with a
				// fresh id from UUIDUtil and zero votes; deleteNodeSign removes these by
				// definition id.
				ewpd04.setActProcessDefId(bpmProcessDef.getActProcDefId());
				ewpd04.setDecideType(node.getHandleType());
				ewpd04.setId(UUIDUtil.genNodeSignId());
				ewpd04.setNodeKey(node.getSelfName());
				ewpd04.setNodeName(node.getDisplayName());
				ewpd04.setNodeId(node.getId());
				ewpd04.setProcessDefId(bpmProcessDef.getProcessDefId());
				ewpd04.setVoteAmount(0);
				ewpd04.setVoteType("0");
				ewpd04.setRecCreateTime(recCreateTimeStr);
				ewpd04.setRecCreator(userId);
				bm.insert("tewpd04.insert", ewpd04);
			} else if ("1".equals(mxcell.getEdge())) {
			}

		}

		// 转移线
		List<Transition> trs = root.getTransitions();
		// Each transition becomes a line row whose begin and end ids are the edge's source and
		// target cell ids; empty conditions and display names become a single space, while the
		// condition name is stored as is.
		for (Transition transion : trs) {
			BpmProcessDefLine pdfLine = new BpmProcessDefLine();
			pdfLine.setTransitionDefId(transion.getId());
			pdfLine.setProcessDefId(bpmProcessDef.getProcessDefId());
			pdfLine.setConditionCode(StringUtils.defaultIfEmpty(transion.getCondition(), " "));
			pdfLine.setConditionName(transion.getConditionName());
			pdfLine.setBeginNodeId(transion.getMxCell().getSource());
			pdfLine.setEndNodeId(transion.getMxCell().getTarget());
			pdfLine.setTransitionKey(transion.getSelfName());
			pdfLine.setTransitionName(StringUtils.defaultIfEmpty(transion.getDisplayName(), " "));

			pdfLine.setTransitionType(transion.getDecisionType());
			pdfLine.setRecCreateTime(recCreateTimeStr);
			pdfLine.setRecCreator(userId);
			bm.insert("EWPD02.insert", pdfLine);
		}
	}

	/**
	 * 更新流程节点与连线：先删除原有记录，再重新插入。
	 * 
	 * @param bpmProcessDef
	 *            , 包含流程名字等
	 */
	private void updateProcessDefLinesAndNodes(BpmProcessDef bpmProcessDef) {
		// The revisor and revise time become the creator fields of the rebuilt rows, since the old
		// rows, with their creation data, are deleted first.
		String userId = bpmProcessDef.getRecRevisor();
		String recCreateTimeStr = bpmProcessDef.getRecReviseTime();
		String mxGraphXml = bpmProcessDef.getMxgraphXml();
		// 先删除这些表，再添加
		String processDefId = bpmProcessDef.getProcessDefId();
		// Deleting all three child tables before inserting means the new rows fully replace the
		// old ones, so a node removed from the diagram leaves no row behind.
		deleteProcessDefLines(processDefId);
		deleteProcessDefNodes(processDefId);
		deleteNodeSign(processDefId);

		BpmnConverter bpmnConverter = BpmServiceFactory.getBpmnConverter();

		MxGraphModel mxgm = bpmnConverter.translateMxGraphModel(mxGraphXml);
		Root root = mxgm.getRoot();

		List<ProcessNode> pns = root.getProcessNodeList();

		String nodeXml = "";

		Dao bm = (Dao) PlatApplicationContext.getBean("dao");
		for (ProcessNode node : pns) {
			MxCell mxcell = node.getMxCell();
			if ("1".equals(mxcell.getVertex())) {
				// Same per-vertex handling as insertProcessDefLinesAndNodes; the differences are
				// that the creator fields come from the revisor and the sign row also gets revise
				// fields.
				String description = StringUtils.defaultIfEmpty(node.getDescription(), " ");
				BpmProcessDefNode pdfNode = new BpmProcessDefNode();
				// 设置超时策略
				TimeoutSetting timeoutSetting = node.getExtras().getTimeoutSetting();
				if (timeoutSetting != null && Boolean.valueOf(timeoutSetting.getTimeoutEnable())) {
					// 活动设置了超时
					pdfNode.setSetTimeOut("1");
					pdfNode.setTimeOutPolicy(timeoutSetting.getTimeUnit());
					pdfNode.setTimeOut(Double.parseDouble(timeoutSetting.getTimeoutGap()));
				} else {
					// 未设置超时
					pdfNode.setSetTimeOut("0");
				}

				pdfNode.setDescription(description);
				pdfNode.setNodeName(node.getDisplayName());
				pdfNode.setNodeKey(node.getSelfName());
				pdfNode.setNodeDefId(node.getId());
				// 与插入时相同，节点表单作为工作地址
				pdfNode.setWorkAddress(StringUtils.defaultIfEmpty(node.getForm(), " "));
				pdfNode.setProcessDefId(bpmProcessDef.getProcessDefId());
				pdfNode.setProcessName(bpmProcessDef.getProcessName());

				nodeXml = bpmnConverter.translateNodeToXml(node);
				pdfNode.setXmls(nodeXml);
				pdfNode.setRecCreateTime(recCreateTimeStr);
				pdfNode.setRecCreator(userId);

				pdfNode.setNodeType(node.getClass().getSimpleName());
				bm.insert("EWPD03.insert", pdfNode);

				// 插入加签
				Tewpd04 ewpd04 = new Tewpd04();
				ewpd04.setActProcessDefId(bpmProcessDef.getActProcDefId());
				ewpd04.setDecideType(node.getHandleType());
				ewpd04.setNodeKey(node.getSelfName());
				ewpd04.setNodeName(node.getDisplayName());
				ewpd04.setNodeId(node.getId());
				ewpd04.setId(UUIDUtil.genNodeSignId());
				ewpd04.setProcessDefId(bpmProcessDef.getProcessDefId());
				ewpd04.setVoteAmount(0);
				ewpd04.setVoteType("0");
				ewpd04.setRecCreateTime(recCreateTimeStr);
				ewpd04.setRecCreator(userId);
				ewpd04.setRecReviseTime(recCreateTimeStr);
				ewpd04.setRecRevisor(userId);
				bm.insert("tewpd04.insert", ewpd04);
			} else if ("1".equals(mxcell.getEdge())) {
			}
		}

		// 转移线
		List<Transition> trs = root.getTransitions();
		// Lines are rebuilt exactly as on insert.
		for (Transition transion : trs) {
			BpmProcessDefLine pdfLine = new BpmProcessDefLine();
			pdfLine.setTransitionDefId(transion.getId());
			pdfLine.setProcessDefId(bpmProcessDef.getProcessDefId());
			pdfLine.setConditionCode(StringUtils.defaultIfEmpty(transion.getCondition(), " "));
			pdfLine.setConditionName(transion.getConditionName());
			pdfLine.setBeginNodeId(transion.getMxCell().getSource());
			pdfLine.setEndNodeId(transion.getMxCell().getTarget());
			pdfLine.setTransitionKey(transion.getSelfName());
			pdfLine.setTransitionName(StringUtils.defaultIfEmpty(transion.getDisplayName(), " "));
			pdfLine.setTransitionType(transion.getDecisionType());

			pdfLine.setRecCreateTime(recCreateTimeStr);
			pdfLine.setRecCreator(userId);
			bm.insert("EWPD02.insert", pdfLine);
		}

	}

	/**
	 * @param processDefId
	 *            流程定义Id
	 */
	public void deleteProcessDef(String processDefId) {

		// getProcessDef throws for an unknown id before anything is deleted; the engine id is read
		// before the row is removed because it is needed to find the deployment at the end.
		BpmProcessDef bpd = getProcessDef(processDefId);
		String actProcessDefId = bpd.getActProcDefId();

		HashMap paramMap = new HashMap();
		paramMap.put("processDefId", processDefId);

		((Dao) PlatApplicationContext.getBean("dao")).delete("EWPD01.delete", paramMap);

		deleteProcessDefLines(processDefId);
		deleteProcessDefNodes(processDefId);
		deleteNodeSign(processDefId);

		// Stored process instances of this definition are removed through the instance manager
		// after the child rows.
		BpmServiceFactory.getBpmProcessInstanceManager().deleteProcessInstancesByProcessDefId(processDefId);

		// 删除流程定义

		ProcessDefinition pd = null;
		// With an empty engine id, pd stays null and the method ends after the stored rows are
		// removed.
		if (StringUtil.isNotEmpty(actProcessDefId)) {
			pd = ActivityServiceFactory.getRepositoryService().getProcessDefinition(actProcessDefId);
		}

		if (pd == null) {
			return;
		}
		if (StringUtil.isNotEmpty(pd.getDeploymentId())) {
			// deleteDeployment with cascade set to true also removes the engine's process
			// instances and history belonging to that deployment.
			ActivityServiceFactory.getRepositoryService().deleteDeployment(pd.getDeploymentId(), true);
		}
	}

	/**
	 * @param processDefId
	 */
	public void deleteProcessDefLines(String processDefId) {
		HashMap paramMap = new HashMap();
		// Removes every line row of the definition; called on delete and before rebuilding on
		// update.
		paramMap.put("processDefId", processDefId);
		((Dao) PlatApplicationContext.getBean("dao")).delete("EWPD02.delete", paramMap);
	}

	/**
	 * @param processDefId
	 */
	public void deleteProcessDefNodes(String processDefId) {
		HashMap paramMap = new HashMap();
		paramMap.put("processDefId", processDefId);
		((Dao) PlatApplicationContext.getBean("dao")).delete("EWPD03.delete", paramMap);
	}

	/**
	 * @param processDefId
	 */
	public void deleteNodeSign(String processDefId) {
		HashMap paramMap = new HashMap();
		paramMap.put("processDefId", processDefId);
		((Dao) PlatApplicationContext.getBean("dao")).delete("EWPD04.delete", paramMap);
	}

	/**
	 * 只保存流程并不发布流程
	 * 
	 * @param mxGraphDefXML
	 *            微模型Xml
	 */
	public void insertProcessDef(String mxGraphDefXML) {
		// Stores only the definition row: unlike insertProcessDef(BpmProcessDef), no node, sign or
		// line rows are created, no process definition id is assigned here, and nothing is
		// deployed.
		BpmProcessDef bpd = translateProcessDefintion(mxGraphDefXML);

		String userId = String.valueOf(UserSession.getLoginName());
		// A new SimpleDateFormat is built per call; the pattern gives 14 digits: year, month, day,
		// hour, minute and second.
		SimpleDateFormat recCreateTime = new SimpleDateFormat("yyyyMMddHHmmss");
		String recCreateTimeStr = recCreateTime.format(new Date());

		bpd.setRecCreateTime(recCreateTimeStr);
		bpd.setRecCreator(userId);
		bpd.setRecReviseTime(recCreateTimeStr);
		bpd.setRecRevisor(userId);

		((Dao) PlatApplicationContext.getBean("dao")).insert("EWPD01.insert", bpd);
	}

	/**
	 * @param mxGraphDefXML
	 *            微模型Xml
	 * @return BPM 对象流程定义
	 */
	public BpmProcessDef translateProcessDefintion(String mxGraphDefXML) {
		BpmProcessDef bpd = new BpmProcessDef();

		BpmnConverter bpmnConverter = BpmServiceFactory.getBpmnConverter();
		// Parses the diagram, rejects repeated self names, then copies process-level attributes
		// into a new unsaved BpmProcessDef along with generated BPMN XML.
		MxGraphModel mxgm = bpmnConverter.translateMxGraphModel(mxGraphDefXML);
		// 检查是否存在相同的名字的节点
		Set<String> set = new HashSet<String>();
		Root root = mxgm.getRoot();
		List<ProcessNode> pns = root.getProcessNodeList();
		for (ProcessNode pn : pns) {
			// HashSet.add returns false for a name already seen, so the second node with a
			// repeated self name aborts the save; two nodes that both have a null self name also
			// collide.
			if (set.add(pn.getSelfName()) == false) {
				throw new BpmException("发布失败!图元或者转移线存在相同编码 " + pn.getSelfName());
			}
		}

		WorkflowProcess wfp = mxgm.getRoot().getWorkflowProcess();
		String processName = wfp.getName();
		String displayname = wfp.getDisplayName();
		String author = wfp.getAuthor();
		String category = wfp.getCategory();
		String description = wfp.getDescription();
		String processVersion = wfp.getVersion();
		String state = wfp.getStatus();
		Extras extras = wfp.getExtras();

		String formName = wfp.getForm();
		Form form = null;
		// 从Extras中获取表单配置信息
		if (extras != null) {
			form = extras.getForm();
		}
		
		// The process element's form attribute wins; the extras form value is used only when the
		// attribute is empty. Example: empty attribute and extras form value "f1" give form "f1".
		if (StringUtil.isEmpty(formName) && form != null) {
			formName = form.getValue();	
		}

		// BPMN XML is generated from the original diagram text, not from the parsed model.
		String bpmnXml = bpmnConverter.generateBpmnXml(mxGraphDefXML);
		// The process element's name becomes the key, and its display name becomes the stored
		// process name.
		bpd.setProcessKey(processName);
		bpd.setProcessName(displayname);
		// 草稿的流程版本为0
		if ("draft".equals(state)) {
			bpd.setProcessVersion("0");
		} else {
			bpd.setProcessVersion(processVersion);
		}
		bpd.setAuthor(author);
		bpd.setCategory(category);
		bpd.setDescription(description);
		bpd.setMxgraphXml(mxGraphDefXML);
		bpd.setBpmnXml(bpmnXml);
		bpd.setState(state);
		bpd.setForm(formName);

		return bpd;
	}

	/**
	 * @param processDefKey
	 *            流程定义
	 * @return 唯一一个流程定义
	 */
	public BpmProcessDef getDraftProcessDef(String processDefKey) {
		List<BpmProcessDef> pds = getProcessDefsByProcessDefKey(processDefKey, "draft");
		// If several drafts share the key, the first one returned is used.
		if (CollectionUtils.isNotEmpty(pds)) {
			return pds.get(0);
		}

		return null;

	}

	/**
	 * 保存为新流程
	 * 
	 * @param mxGraphDefXML
	 *            微模型Xml
	 */
	public BpmProcessDef saveAsNewProcess(String mxGraphDefXML) {
		// The "&#xa;" entities (encoded line feeds) are stripped before parsing, so line breaks
		// written that way inside attribute values also disappear from the stored XML.
		BpmProcessDef bpd = translateProcessDefintion(mxGraphDefXML.replaceAll("&#xa;", ""));
		// Branches on the state read from the diagram: "published" deploys and inserts a new row,
		// "draft" inserts or updates the draft row for the key, and any other state throws
		// BpmException.
		if ("published".equals(bpd.getState())) {

			ProcessDefineManager pdManager = BpmServiceFactory.getProcessDefineManager();
			// The resource name is the process key plus ".bpmn20.xml", a suffix Activiti treats as
			// a BPMN resource; the engine then assigns the version, which replaces the one from
			// the diagram.
			Deployment deploy = pdManager.deploy(bpd.getProcessKey() + ".bpmn20.xml", bpd.getBpmnXml());
			ProcessDefinition processDefinition = pdManager.getProcessDefineByDeployId(deploy.getId());

			bpd.setProcessVersion(String.valueOf(processDefinition.getVersion()));
			bpd.setActProcDefId(processDefinition.getId());
			// The stored id and the engine id are both set to the engine's definition id, so for
			// rows saved this way the two ids coincide and a lookup by either finds the same row.
			bpd.setProcessDefId(processDefinition.getId());
			bpd.setDeploytime(DateUtils.curDateTimeStr14());
			bpd.setDescription(StringUtils.defaultIfEmpty(bpd.getDescription(), " "));

			// insertProcessDef overwrites creator and creation time, then writes node, sign and
			// line rows because the XML is present.
			insertProcessDef(bpd);
			return bpd;
		} else if ("draft".equals(bpd.getState())) {
			String operationType = "update";

			// 获取原来的流程定义记录
			BpmProcessDef draftProcessDef = getDraftProcessDef(bpd.getProcessKey());
			// 判断是新增还是修改
			if (draftProcessDef == null) {
				operationType = "insert";
				draftProcessDef = new BpmProcessDef();
				// A new draft row gets a newly generated id.
				draftProcessDef.setProcessDefId(UUIDUtil.getProcessDefId());
			}

			draftProcessDef.setProcessKey(bpd.getProcessKey());
			draftProcessDef.setProcessName(bpd.getProcessName());
			draftProcessDef.setAuthor(bpd.getAuthor());
			draftProcessDef.setCategory(bpd.getCategory());
			draftProcessDef.setDescription(StringUtils.defaultIfEmpty(bpd.getDescription(), " "));
			draftProcessDef.setMxgraphXml(bpd.getMxgraphXml());
			draftProcessDef.setBpmnXml(bpd.getBpmnXml());
			draftProcessDef.setState(bpd.getState());
			// 获取表单信息
			draftProcessDef.setForm(bpd.getForm());
			// Drafts always keep version 0, whatever the diagram says.
			draftProcessDef.setProcessVersion("0");
			String userId = String.valueOf(UserSession.getLoginName());
			String recReviseTimeStr = DateUtils.curDateTimeStr14();
			// The deploy time field is filled with the save time even though a draft is not
			// deployed.
			draftProcessDef.setDeploytime(recReviseTimeStr);

			if ("insert".equals(operationType)) {
				draftProcessDef.setRecCreateTime(recReviseTimeStr);
				draftProcessDef.setRecCreator(userId);
				insertProcessDef(draftProcessDef);
			} else {
				draftProcessDef.setRecReviseTime(recReviseTimeStr);
				draftProcessDef.setRecRevisor(userId);

				// updateProcessDef rewrites the row and rebuilds all child rows from the new
				// diagram.
				updateProcessDef(draftProcessDef);
			}

			return draftProcessDef;
		}
		throw new BpmException("流程状态错误！状态为：" + bpd.getState());

	}



	/**
	 * 覆盖掉最新版的流程。
	 * 
	 * @param mxGraphDefXML
	 */
	public void overriteMostRecentProcess(String mxGraphDefXML) {
		// Unlike saveAsNewProcess, the XML is parsed without stripping "&#xa;", and a published
		// save updates the latest existing row instead of inserting one.
		BpmProcessDef bpd = translateProcessDefintion(mxGraphDefXML);

		if ("published".equals(bpd.getState())) {

			ProcessDefineManager pdManager = BpmServiceFactory.getProcessDefineManager();
			// The resource name here is built from the process name (the display name), not from
			// the key as in saveAsNewProcess.
			Deployment deploy = pdManager.deploy(bpd.getProcessName() + ".bpmn20.xml", bpd.getBpmnXml());
			ProcessDefinition processDefinition = pdManager.getProcessDefineByDeployId(deploy.getId());

			// The deploy above runs before this lookup, so when no row exists for the key the
			// engine already holds the new deployment by the time BpmException is thrown.
			BpmProcessDef oldBpd = getMostRecentProcess(bpd.getProcessKey());
			oldBpd.setProcessName(bpd.getProcessName());
			oldBpd.setAuthor(bpd.getAuthor());
			oldBpd.setCategory(bpd.getCategory());
			oldBpd.setDescription(StringUtils.defaultIfEmpty(bpd.getDescription(), " "));
			oldBpd.setMxgraphXml(bpd.getMxgraphXml());
			oldBpd.setBpmnXml(bpd.getBpmnXml());
			oldBpd.setState(bpd.getState());
			// 获取表单信息
			oldBpd.setForm(bpd.getForm());

			oldBpd.setProcessVersion(String.valueOf(processDefinition.getVersion()));
			// The row keeps its stored processDefId; only the engine id and version move to the
			// new deployment.
			oldBpd.setActProcDefId(processDefinition.getId());
			String deployTimeStr = DateUtils.curDateTimeStr14();
			oldBpd.setDeploytime(deployTimeStr);
			oldBpd.setState("published");
			oldBpd.setRecReviseTime(deployTimeStr);
			oldBpd.setRecRevisor(String.valueOf(UserSession.getLoginName()));
			updateProcessDef(oldBpd);
		}

		// This is a separate if, not an else: a state that is neither "published" nor "draft"
		// saves nothing and raises no error.
		if ("draft".equals(bpd.getState())) {
			BpmProcessDef draftProcessDef = getDraftProcessDef(bpd.getProcessKey());
			boolean newDraft = draftProcessDef == null;
			if (newDraft) {
				draftProcessDef = new BpmProcessDef();
				// Id, key and version 0 are set only when the draft is created; an existing draft
				// keeps its own.
				draftProcessDef.setProcessDefId(UUIDUtil.getProcessDefId());
				draftProcessDef.setProcessKey(bpd.getProcessKey());
				draftProcessDef.setProcessVersion("0");
			}
			draftProcessDef.setProcessName(bpd.getProcessName());
			draftProcessDef.setAuthor(bpd.getAuthor());
			draftProcessDef.setCategory(bpd.getCategory());
			draftProcessDef.setDescription(StringUtils.defaultIfEmpty(bpd.getDescription(), " "));
			draftProcessDef.setMxgraphXml(bpd.getMxgraphXml());
			draftProcessDef.setBpmnXml(bpd.getBpmnXml());
			draftProcessDef.setState(bpd.getState());
			// 获取表单信息
			draftProcessDef.setForm(bpd.getForm());

			// Only the revise fields are set; for a new draft, insertProcessDef fills in the
			// creator and creation time itself.
			draftProcessDef.setRecReviseTime(DateUtils.curDateTimeStr14());
			draftProcessDef.setRecRevisor(String.valueOf(UserSession.getLoginName()));

			if (newDraft) {
				insertProcessDef(draftProcessDef);
			} else {
				updateProcessDef(draftProcessDef);
			}
		}

	}
	/**
	 * 查询被代理人代理情况
	 */
	public List<EWPC11> queryAgent(String processKey,String date,String delegater) {
		
		// The three filters are passed unchanged to the EWPC11.queryAgent statement; the date
		// stays a string and is not parsed here.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("processKey", processKey);
		param.put("date", date);
		param.put("delegater", delegater);
		
		return ((Dao) PlatApplicationContext.getBean("dao")).query("EWPC11.queryAgent", param);
	}

}
