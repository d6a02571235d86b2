/*
 * Maintains workflow process definitions through BpmProcessDefManager and the inherited dao:
 * creating, copying, importing, editing, recategorizing, deleting, querying and rule-checking
 * them. Each public method takes an EiInfo, reads its inputs from named blocks or keys, and
 * returns an EiInfo carrying results or new ids. Every create path (blank, copy, SL import,
 * mxGraph import) refuses a process key that countProcessDef already finds, then stores a draft at
 * version "0" with a fresh UUIDUtil id, the login name as author and the current time. Where a
 * definition carries mxGraph XML, edits go both to the row and to the WorkflowProcess inside the
 * parsed XML, which is serialized back so the two stay in step.
 */
package com.renrirex.xservices.ew.pd.service;

import com.renrirex.bpm.bpmn.converter.BPMNConvertUtil;
import com.renrirex.bpm.bpmn.converter.BpmnConverter;
import com.renrirex.bpm.domain.BpmCategory;
import com.renrirex.bpm.domain.BpmProcessDef;
import com.renrirex.bpm.domain.BpmProcessDefNode;
import com.renrirex.bpm.domain.BpmProcessInstance;
import com.renrirex.bpm.engine.AppContextService;
import com.renrirex.bpm.engine.BpmException;
import com.renrirex.bpm.engine.BpmServiceFactory;
import com.renrirex.bpm.engine.WorkflowManager;
import com.renrirex.bpm.manager.BpmProcessDefManager;
import com.renrirex.bpm.mxGraph.model.MxGraphModel;
import com.renrirex.bpm.mxGraph.model.Root;
import com.renrirex.bpm.mxGraph.model.WorkflowProcess;
import com.renrirex.bpm.util.DateFormatUtil;
import com.renrirex.bpm.util.UUIDUtil;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.util.EiInfoUtil;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.xservices.ew.pr.domain.EWPR02;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.activiti.engine.impl.pvm.process.TransitionImpl;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Relies on the dao, log and query helpers inherited from ServiceEPBase and keeps no state beyond
 * the two validation patterns.
 */
public class ServiceEWPD01 extends ServiceEPBase{
	
	/**
	 * Process keys must be one or more ASCII letters or digits: Leave01 passes, Leave_01 or Leave
	 * 01 fails; both import methods apply it after an isBlank check.
	 */
	private static final Pattern PROCESS_KEY_PATTERN = Pattern.compile("^[A-Za-z0-9]+$");
	
	private static final Pattern PROCESS_NAME_PATTERN = Pattern.compile("^[\\w()、/\\\\\\u4e00-\\u9fa5]*$");

	@Override
	public EiInfo initLoad(EiInfo inInfo){
		// Registers the result and processResult blocks with BpmProcessDef metadata so both carry
		// column definitions before any data is queried.
		inInfo.addBlock(EiConstant.resultBlock).addBlockMeta(new BpmProcessDef().eiMetadata);
		inInfo.addBlock("processResult").addBlockMeta(new BpmProcessDef().eiMetadata);
		return inInfo;
	}
	
	@Override
	public EiInfo query(EiInfo inInfo) {
	
		return super.query(inInfo);
	}

	/**
	 * Builds a detail view of the definition named by processDefId; the category id is resolved to
	 * its name through the category manager before being sent.
	 */
	public EiInfo getProcessDefDetail(EiInfo inInfo) throws ParseException{
		
		log("调用EWPD01中getProcessDefDetail方法开始");
		
		EiInfo outInfo = new EiInfo();
		
		String processDefId = inInfo.get("processDefId").toString();
		
		BpmProcessDef bpmProcessDef = BpmServiceFactory.getBpmProcessDefManager().getProcessDef(processDefId);
		
		outInfo.set("xml", bpmProcessDef.getMxgraphXml());

		outInfo.set("ActProcDefId", bpmProcessDef.getActProcDefId());
		
		outInfo.set("ProcessDefinitionId", bpmProcessDef.getProcessDefId());
		
		outInfo.set("ProcessDefinitionKey", bpmProcessDef.getProcessKey());
		
		outInfo.set("ProcessDefinitionName", bpmProcessDef.getProcessName());
		
		outInfo.set("Description", bpmProcessDef.getDescription());
		
		BpmCategory bpmcategory = BpmServiceFactory.getBpmCategoryManager().getCategory(bpmProcessDef.getCategory());
		
		outInfo.set("Category", bpmcategory.getCategoryName());
		
		String deploytime = "";
		
		// The stored value is the timestamp string written by DateUtils.curDateTimeStr14 in the
		// save methods; a blank one is sent as "", and a malformed one makes parseDateTime14 throw
		// the declared ParseException.
		if(bpmProcessDef.getDeploytime().trim().length() > 0){
			
			Date time = DateFormatUtil.parseDateTime14(bpmProcessDef.getDeploytime());
				
			deploytime = DateFormatUtil.format(time);
		}
		
		outInfo.set("DeployTime", deploytime);
		
		outInfo.set("Author", bpmProcessDef.getAuthor());
		
		outInfo.set("ProcessVersion", bpmProcessDef.getProcessVersion());
		
		String state = bpmProcessDef.getState();
		
		// Only the two known states are mapped to display labels (published to 已发布, draft to 未发布);
		// any other value is sent unchanged.
		if("published".equals(state)){
			state = "已发布";
		}
		
		if("draft".equals(state)){
			state = "未发布";
		}
		
		outInfo.set("ProcessStatus", state);
		
		log("调用EWPD01中getProcessDefDetail方法结束");
		
		return outInfo;
	}
	
	public EiInfo queryProcess(EiInfo inInfo){
		
		log("调用EWPD01中queryProcess方法开始");
		
		// Uses the inherited query helper with the EWPD01.queryMax statement instead of the
		// default statement that query uses.
		EiInfo outInfo = super.query(inInfo,"EWPD01.queryMax");
		
		log("调用EWPD01中queryProcess方法结束");
		
		return outInfo;
	}
	
	public EiInfo queryByProcessKey(EiInfo inInfo){
		
		log("调用EWPD01中queryByProcessKey方法开始");
		
		// Reads filters from the inqu_process block and writes rows to processResult using
		// BpmProcessDef metadata.
		EiInfo outInfo = super.query(inInfo, "EWPD01.queryByProcessKey", new BpmProcessDef(), false, new BpmProcessDef().eiMetadata, "inqu_process", "processResult", "processResult");
		
		AppContextService appContextService = BpmServiceFactory.getAppContextService();
		
		// Rewrites each row's author cell in place with the value getUserNameFromS_XS_12 returns
		// for the stored author.
		for(int i=0; i<outInfo.getBlock("processResult").getRowCount(); i++){
			
			outInfo.setCell("processResult", i, "author", appContextService.getUserNameFromS_XS_12(outInfo.getCellStr("processResult", i, "author")));
		}
		
		// Clears whatever message the query helper set.
		outInfo.setMsg("");
		
		log("调用EWPD01中queryByProcessKey方法结束");
		
		return outInfo;
	}
	
	/**
	 * Creates a blank draft from row 0 of processInfoA and returns its new id under processDefId.
	 */
	public EiInfo saveProcessDefInfo(EiInfo inInfo){
		
		log("调用EWPD01中saveProcessDefInfo方法开始");
		
		BpmProcessDef bpmProcessDef = (BpmProcessDef)EiInfoUtil.getBean(inInfo, "processInfoA", 0, BpmProcessDef.class);
		
		BpmProcessDefManager bpmProcessDefManager = BpmServiceFactory.getBpmProcessDefManager();
		
		// The key check runs before any field is set, so a duplicate key leaves nothing inserted.
		if(bpmProcessDefManager.countProcessDef(bpmProcessDef.getProcessKey()) > 0){
			throw new BpmException("存在相同流程编码的流程定义！");
		}else{
			
			bpmProcessDef.setState("draft");
			bpmProcessDef.setProcessVersion("0");
			// String.valueOf turns a null login name into the text "null" rather than failing.
			bpmProcessDef.setAuthor(String.valueOf(UserSession.getLoginName()));
			bpmProcessDef.setDeploytime(DateUtils.curDateTimeStr14());
			//生成唯一ID
			bpmProcessDef.setProcessDefId(UUIDUtil.genId());
			bpmProcessDefManager.insertProcessDef(bpmProcessDef);
			
			inInfo.set("processDefId", bpmProcessDef.getProcessDefId());
		}

		log("调用EWPD01中saveProcessDefInfo方法结束");
		
		return inInfo;
	}

	/**
	 * Updates name and description of the definition found by the key in processInfoB row 0; the
	 * key is used only for lookup, so it cannot be changed here.
	 */
	public EiInfo updateProcessDefInfo(EiInfo inInfo){
		
		log("调用EWPD01中updateProcessDefInfo方法开始");
		
		String processKey =  inInfo.getString("processInfoB-0-processKey"); 
		String processName = inInfo.getString("processInfoB-0-processName");
		String description = inInfo.getString("processInfoB-0-description");
		
		BpmProcessDef processDef = BpmServiceFactory.getBpmProcessDefManager().getProcessDefByKey(processKey);
		String mxgraphXml = processDef.getMxgraphXml();
		
		Map<String, String> param = new HashMap<String, String>();
		//更新流程定义中的XML
		if(StringUtils.isNotBlank(mxgraphXml)){
			// Parsing and re-serializing keeps the embedded WorkflowProcess displayName and
			// description equal to the new column values; without XML only the columns are sent.
			BpmnConverter bpmnConverter = BpmServiceFactory.getBpmnConverter();
			
			MxGraphModel mxGraphModel = bpmnConverter.translateMxGraphModel(mxgraphXml);
			
			Root root = mxGraphModel.getRoot();
			
			WorkflowProcess workflowProcess = root.getWorkflowProcess();
			workflowProcess.setDisplayName(processName);
			workflowProcess.setDescription(description);
			
			root.setWorkflowProcess(workflowProcess);
			
			mxGraphModel.setRoot(root);
			
			String xml = bpmnConverter.translateMxGraphModelToXml(mxGraphModel);
			
			param.put("mxgraphXml", xml);
		}
		// These map keys must match the parameter names of the EWPD01.updateProcessByProcessDefId
		// statement.
		param.put("processDefinitionId", processDef.getProcessDefId());
		param.put("processName", processName);
		param.put("description", description);
		
		dao.update("EWPD01.updateProcessByProcessDefId", param);
		
		log("调用EWPD01中updateProcessDefInfo方法结束");
		
		return inInfo;
	}
	
	/**
	 * Copies the definition named by processInfoC-0-processDefId into a new draft that takes its
	 * key, name, description and category from row 0 of processInfoC.
	 */
	public EiInfo saveCopyProcessDefInfo(EiInfo inInfo){
		
		log("调用EWPD01中saveCopyProcessDefInfo方法开始");
		
		String category = inInfo.getString("processInfoC-0-category");
		BpmProcessDef bpmProcessDef = (BpmProcessDef)EiInfoUtil.getBean(inInfo, "processInfoC", 0, BpmProcessDef.class);
		
		BpmProcessDefManager bpmProcessDefManager = BpmServiceFactory.getBpmProcessDefManager();
		
		if(bpmProcessDefManager.countProcessDef(bpmProcessDef.getProcessKey()) > 0){
			throw new BpmException("复制失败,存在相同流程编码的流程定义！");
		}else{
		
			//生成唯一ID
			bpmProcessDef.setProcessDefId(UUIDUtil.genId());
			
			// The source id comes from the same row; the copy already holds the id generated just
			// above.
			String originProcessDefId = inInfo.get("processInfoC-0-processDefId").toString();
			
			BpmProcessDef originProcessDef = bpmProcessDefManager.getProcessDef(originProcessDefId);
			
			String originMxgraphXml = originProcessDef.getMxgraphXml();
			
			BpmnConverter bpmnConverter = BpmServiceFactory.getBpmnConverter();
		
			// 原流程没有流程图时，副本也不带流程图（同 updateProcessDefInfo、updateCategory）
			if(StringUtils.isNotBlank(originMxgraphXml)){
			MxGraphModel mxModel = bpmnConverter.translateMxGraphModel(originMxgraphXml);
			
			Root root = mxModel.getRoot();
			
			WorkflowProcess wp = root.getWorkflowProcess();
			// Identity fields in the copied XML are overwritten so the diagram refers to the copy;
			// the category inside the XML is left as in the source, and only the row gets the new
			// category below.
			wp.setSelfId(bpmProcessDef.getProcessDefId());
			wp.setName(bpmProcessDef.getProcessKey());
			wp.setDisplayName(bpmProcessDef.getProcessName());
			wp.setDescription(bpmProcessDef.getDescription());
			
			// The pattern gives English weekday and month abbreviations, day, year, 24-hour time,
			// literal GMT, the numeric zone offset such as +0800, then the literal bracketed
			// label; both import methods build the same format.
			SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd yyyy HH:mm:ss 'GMT'Z (中国标准时间)", Locale.ENGLISH);
			String currentDateTime = format.format(new Date());
		
			wp.setDeployTime(currentDateTime);
			wp.setAuthor(String.valueOf(UserSession.getLoginName()));
			wp.setVersion("0");
			wp.setStatus("draft");
			
			root.setWorkflowProcess(wp);
			
			mxModel.setRoot(root);
			
			String currentMxgraphXml = bpmnConverter.translateMxGraphModelToXml(mxModel);
		
			bpmProcessDef.setMxgraphXml(currentMxgraphXml);
			}
		
			// These row fields are set whether or not XML was copied.
			bpmProcessDef.setState("draft");
			bpmProcessDef.setProcessVersion("0");
			bpmProcessDef.setCategory(category);
			bpmProcessDef.setAuthor(String.valueOf(UserSession.getLoginName()));
			bpmProcessDef.setDeploytime(DateUtils.curDateTimeStr14());
			bpmProcessDefManager.insertProcessDef(bpmProcessDef);
		}
		
		log("调用EWPD01中saveCopyProcessDefInfo方法结束");

		return inInfo;
	}
	
	/**
	 * 导入SL画的流程
	*/ 
	public EiInfo saveSlProcessImport(EiInfo inInfo){
		
		log("调用EWPD01中saveSlProcessImport方法开始");
		
		String category = inInfo.getString("sl_import-0-parentId");
		// Removes the &#xa; newline character references from the submitted XML before parsing.
		String mxDefXml = inInfo.getString("sl_import-0-workFlowXml").replaceAll("&#xa;", "");
		
		//后台校验流程编码和流程名称
		BpmnConverter bpmnConverter = BpmServiceFactory.getBpmnConverter();
		// Parses SL-format XML into the slGraph WorkflowProcess, a different type from the mxGraph
		// one; its name is treated as the process key and its displayName as the process name.
		com.renrirex.bpm.slGraph.model.WorkflowProcess workflowProcess=bpmnConverter.translateSilverlightXmlToWorkflowProcess(mxDefXml);
		if(StringUtils.isBlank(workflowProcess.getName())||!PROCESS_KEY_PATTERN.matcher(workflowProcess.getName()).matches()){
			throw new BpmException("流程编码只能由字母和数字组成!");
		}
		if(StringUtils.isBlank(workflowProcess.getDisplayName())||!PROCESS_NAME_PATTERN.matcher(workflowProcess.getDisplayName()).matches()){
			throw new BpmException("流程名称不能含有特殊字符、空格!");
		}
		
		//先加载完数据再去查询数据库是否有重复数据
		BpmProcessDefManager bpmProcessDefManager = BpmServiceFactory.getBpmProcessDefManager();
		// The duplicate-key check runs only after the XML has parsed and both fields have passed
		// validation.
		if(bpmProcessDefManager.countProcessDef(workflowProcess.getName()) > 0){
			throw new BpmException("存在相同流程编码的流程定义!");
		}else{
			String processDefId = UUIDUtil.genId();
			// The same generated id goes into the model and the row, so both refer to one
			// definition.
			workflowProcess.setId(processDefId);
			workflowProcess.setAuthor(String.valueOf(UserSession.getLoginName()));
			workflowProcess.setVersion("0");
			workflowProcess.setStatus("draft");
			workflowProcess.setCategory(category);
			SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd yyyy HH:mm:ss 'GMT'Z (中国标准时间)", Locale.ENGLISH);
			String deployTime = format.format(new Date());
			workflowProcess.setDeployTime(deployTime);
			// The SL model is converted into an mxGraph model and serialized, so only mxGraph XML
			// is stored and later edits in this class can parse it with translateMxGraphModel.
			MxGraphModel mxGraphModel=BPMNConvertUtil.convertSlModelToMxGraphModel(workflowProcess);
			mxDefXml=bpmnConverter.translateMxGraphModelToXml(mxGraphModel);
			
			BpmProcessDef bpmProcessDef = new BpmProcessDef();
			
			bpmProcessDef.setProcessKey(workflowProcess.getName());
			bpmProcessDef.setProcessName(workflowProcess.getDisplayName());
			bpmProcessDef.setDescription(workflowProcess.getDescription());
			bpmProcessDef.setProcessDefId(processDefId);
			bpmProcessDef.setCategory(category);
			// The row's deploy time uses the curDateTimeStr14 form that getProcessDefDetail
			// parses, while the XML holds the English text form built above.
			bpmProcessDef.setDeploytime(DateUtils.curDateTimeStr14());
			bpmProcessDef.setAuthor(String.valueOf(UserSession.getLoginName()));
			bpmProcessDef.setProcessVersion("0");
			bpmProcessDef.setState("draft");
			bpmProcessDef.setMxgraphXml(mxDefXml);
			bpmProcessDefManager.insertProcessDef(bpmProcessDef);
			
			inInfo.set("processDefId", bpmProcessDef.getProcessDefId());
			
			// This end log is written only on the success path.
			log("调用EWPD01中saveSlProcessImport方法结束");
		}
		
		return inInfo;
	}
	
	/**
	 * 导入从mxgraph画图工具产生的xml
	 * @param inInfo
	 * @return
	 */
	public EiInfo saveProcessImport(EiInfo inInfo){
		
		log("调用EWPD01中saveProcessImport方法开始");
		
		String category = inInfo.getString("import-0-parentId");
		// Input must be non-blank and, after trimming, start with <mxGraphModel; anything else
		// reaches the final else and is rejected as illegal workflow XML.
		String mxDefXml = inInfo.getString("import-0-workFlowXml").replaceAll("&#xa;", "");
		if (StringUtils.isNotBlank(mxDefXml)&&mxDefXml.trim().startsWith("<mxGraphModel")){
			
			BpmnConverter bpmnConverter = BpmServiceFactory.getBpmnConverter();
		
			MxGraphModel mxModel = bpmnConverter.translateMxGraphModel(mxDefXml);
			
			Root root = mxModel.getRoot();
			
			WorkflowProcess workflowProcess = root.getWorkflowProcess();
			//后台校验流程编码和流程名称
			if(StringUtils.isBlank(workflowProcess.getName())||!PROCESS_KEY_PATTERN.matcher(workflowProcess.getName()).matches()){
				throw new BpmException("流程编码只能由字母和数字组成!");
			}
			if(StringUtils.isBlank(workflowProcess.getDisplayName())||!PROCESS_NAME_PATTERN.matcher(workflowProcess.getDisplayName()).matches()){
				throw new BpmException("流程名称不能含有特殊字符、空格!");
			}
			
			BpmProcessDefManager bpmProcessDefManager = BpmServiceFactory.getBpmProcessDefManager();
			if(bpmProcessDefManager.countProcessDef(workflowProcess.getName()) > 0){
				throw new BpmException("存在相同流程编码的流程定义!");
			}else{
				String processDefId = UUIDUtil.genId();
				// Unlike the SL path, the mxGraph WorkflowProcess takes its id through setSelfId,
				// the same field saveCopyProcessDefInfo rewrites.
				workflowProcess.setSelfId(processDefId);
				workflowProcess.setAuthor(String.valueOf(UserSession.getLoginName()));
				workflowProcess.setVersion("0");
				workflowProcess.setStatus("draft");
				workflowProcess.setCategory(category);
				SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd yyyy HH:mm:ss 'GMT'Z (中国标准时间)", Locale.ENGLISH);
				String deployTime = format.format(new Date());
				workflowProcess.setDeployTime(deployTime);
				root.setWorkflowProcess(workflowProcess);
				
				mxModel.setRoot(root);
				mxDefXml = bpmnConverter.translateMxGraphModelToXml(mxModel);
					
				BpmProcessDef bpmProcessDef = new BpmProcessDef();
				
				bpmProcessDef.setProcessKey(workflowProcess.getName());
				bpmProcessDef.setProcessName(workflowProcess.getDisplayName());
				bpmProcessDef.setDescription(workflowProcess.getDescription());
				bpmProcessDef.setProcessDefId(processDefId);
				bpmProcessDef.setCategory(category);
				bpmProcessDef.setDeploytime(DateUtils.curDateTimeStr14());
				bpmProcessDef.setAuthor(String.valueOf(UserSession.getLoginName()));
				bpmProcessDef.setProcessVersion("0");
				bpmProcessDef.setState("draft");
				bpmProcessDef.setMxgraphXml(mxDefXml);
				bpmProcessDefManager.insertProcessDef(bpmProcessDef);
				
				inInfo.set("processDefId", bpmProcessDef.getProcessDefId());
				
				log("调用EWPD01中saveProcessImport方法结束");
			}
		}else{
			throw new BpmException("导入失败:非法的工作流XML!");
		}
		return inInfo;
	}
	
	/**
	 * Deletes each definition listed in the result block, checking it for process instances just
	 * before deleting it.
	 */
	public EiInfo delete(EiInfo inInfo) {
		
		log("调用EWPD01中delete方法开始");
		BpmProcessDefManager bpmProcessDefManager = BpmServiceFactory.getBpmProcessDefManager();
		for(int i=0; i<inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++){
			String processDefId = inInfo.getBlock(EiConstant.resultBlock).getCellStr(i, "processDefId");
			List<BpmProcessInstance> bpmProcessInstanceList = BpmServiceFactory.getBpmProcessInstanceManager().getProcessInstancesByProcessDefId(processDefId);
			//存在流程实例时不允许删除
			if(CollectionUtils.isNotEmpty(bpmProcessInstanceList)){				
				// Because the check is per row, rows earlier in the block have already been passed
				// to deleteProcessDef when this exception is thrown.
				throw new BpmException("无法删除有流程实例的流程定义！");
			}
			bpmProcessDefManager.deleteProcessDef(processDefId);
		}
		log("调用EWPD01中delete方法结束");
		return inInfo;
	}
	
	/**
	 * Returns under formName the form of the first row EWPD01.queryMax gives for processKey; if
	 * that is blank, it falls back to the work address of the manual activity the start event
	 * leads into, and with no match the blank form is returned.
	 */
	public EiInfo getProcessByProcessDefId(EiInfo inInfo){
		log("调用EWPD01中getProcessByProcessDefId方法开始");
		String processKey = (String) inInfo.get("processKey");
		Map map = new HashMap();
		map.put("processKey", processKey);
		// The query must return at least one row, since get(0) on an empty list throws
		// IndexOutOfBoundsException.
		List processList = dao.query("EWPD01.queryMax", map);
		BpmProcessDef bpd = (BpmProcessDef) processList.get(0);
		
		String form = bpd.getForm();
		//如果流程定义启动表单为空时，找到第一个任务的表单
		if (form == null || "".equals(form)) {
			
			List<BpmProcessDefNode> list = BpmServiceFactory.getBpmProcessDefManager().getManualActivityOfProcess(bpd.getProcessDefId());
			// Only the first outgoing transition of the start activity is examined.
			List<TransitionImpl> transitionList = WorkflowManager.getSubsequentTransitionsOfProcessStartActivity(bpd.getProcessKey());
			
			BpmProcessDefNode firstManualActivity = null;
			for(int i =0; i<list.size(); i++){
				
				//目标节点
				if(transitionList.get(0).getDestination().toString().contains(list.get(i).getNodeKey())){
					firstManualActivity = list.get(i);
				}
			}
			if(firstManualActivity != null){
				form = firstManualActivity.getWorkAddress();
			}
		}
		inInfo.set("formName", form);
		log("调用EWPD01中getProcessByProcessDefId方法结束");
		return inInfo;
	}
	
	/**
	 * 根据流程定义名称获取流程定义启动表单
	 * @param inInfo
	 * @return
	 */
	public EiInfo getFormByProcessDefId(EiInfo inInfo){
		
		log("调用EWPD01中getFormByProcessDefId方法开始");
		
		// Passes processDefName under the key processDefKey to EWPD01.queryMax, then reloads the
		// first row by its id through the manager before reading the form.
		String processDefName = inInfo.get("processDefName").toString();
		Map parameter = new HashMap();
		parameter.put("processDefKey",processDefName);
		List processList = dao.query("EWPD01.queryMax",parameter);
		BpmProcessDef processDef = (BpmProcessDef) processList.get(0);
		
		BpmProcessDefManager bpmProcessDefManager = BpmServiceFactory.getBpmProcessDefManager();
		BpmProcessDef bpd = bpmProcessDefManager.getProcessDef(processDef.getProcessDefId());
		
		String form = bpd.getForm();
		//如果流程定义启动表单为空时，找到第一个节点的表单
		if (form == null || "".equals(form)) {
			
			// Same fallback as getProcessByProcessDefId, except manual activities are looked up by
			// the queried row's id while the transition uses the reloaded definition's key.
			List<BpmProcessDefNode> list = bpmProcessDefManager.getManualActivityOfProcess(processDef.getProcessDefId());
			List<TransitionImpl> transitionList = WorkflowManager.getSubsequentTransitionsOfProcessStartActivity(bpd.getProcessKey());
			
			BpmProcessDefNode firstManualActivity = null;
			for(int i =0; i<list.size(); i++){
				
				//目标节点
				if(transitionList.get(0).getDestination().toString().contains(list.get(i).getNodeKey())){
					firstManualActivity = list.get(i);
				}
			}
			
			form = firstManualActivity.getWorkAddress();
		}
		
		inInfo.set("formName", form);
		
		log("调用EWPD01中getFormByProcessDefId方法结束");
		
		return inInfo;
	}
	
	/**
	 * 流程定义分类变更
	 * @param inInfo
	 * @return
	 */
	public EiInfo updateCategory(EiInfo inInfo){
		
		log("调用EWPD01中updateCategory方法开始");
		// Moves every definition of each processKey in the result block to the given category,
		// also updating the category inside its XML when XML is present.
		String category = (String) inInfo.get("category");
		Map<String, Object> parameter = new HashMap<String, Object>();
		// parameter carries mxgraphXml plus id and category, while param carries only id and
		// category, so a blank-XML update sends no XML; both maps are reused across iterations
		// with every key overwritten each time.
		Map param = new HashMap();
		
		BpmProcessDefManager bpmProcessDefManager = BpmServiceFactory.getBpmProcessDefManager();
		BpmnConverter bpmnConverter = BpmServiceFactory.getBpmnConverter();
		
		for(int i=0; i<inInfo.getBlock(EiConstant.resultBlock).getRowCount(); i++){
			
			String processKey = inInfo.getBlock(EiConstant.resultBlock).getRow(i).get("processKey").toString();
			//根据流程KEY获取流程定义
			List<BpmProcessDef> bpmProcessDefs = bpmProcessDefManager.getProcessDefsByProcessDefKey(processKey, "");
			
			for(BpmProcessDef bpmProcessDef: bpmProcessDefs){
				
				// Each definition is reloaded by id so its state and XML come from getProcessDef.
				BpmProcessDef processDef = bpmProcessDefManager.getProcessDef(bpmProcessDef.getProcessDefId());
				
				// Published definitions are reparsed without a blank check; drafts with blank XML
				// skip parsing and update only the category column.
				if("published".equals(processDef.getState())){
					
					String mxgraphXml = processDef.getMxgraphXml();
				
					MxGraphModel mxgm = bpmnConverter.translateMxGraphModel(mxgraphXml);
					
					Root root = mxgm.getRoot();
				
					WorkflowProcess wfp = root.getWorkflowProcess();
				
					wfp.setCategory(category);
				
					mxgraphXml = bpmnConverter.translateMxGraphModelToXml(mxgm);
					
					parameter.put("mxgraphXml", mxgraphXml);
					parameter.put("processDefId", processDef.getProcessDefId());
					parameter.put("category", category);
					
					dao.update("EWPD01.updateCategory", parameter);
				
				}else{
					String mxgraphXml = processDef.getMxgraphXml();
					
					if("".equals(mxgraphXml.trim())){
						
						param.put("category", category);
						param.put("processDefId", processDef.getProcessDefId());
						dao.update("EWPD01.updateCategory", param);
					}else{
						MxGraphModel mxgm = bpmnConverter.translateMxGraphModel(mxgraphXml);
						
						Root root = mxgm.getRoot();
					
						WorkflowProcess wfp = root.getWorkflowProcess();
					
						wfp.setCategory(category);
					
						mxgraphXml = bpmnConverter.translateMxGraphModelToXml(mxgm);
						
						parameter.put("mxgraphXml", mxgraphXml);
						parameter.put("processDefId", processDef.getProcessDefId());
						parameter.put("category", category);
						
						dao.update("EWPD01.updateCategory", parameter);
					}
				}	
			}
		}
		
		log("调用EWPD01中updateCategory方法结束");
		
		return inInfo;
	}
	
	public EiInfo refresh(EiInfo inInfo) {
		
		log("调用EWPD01中refresh方法开始");
		
		String categoryId = (String)inInfo.get("id");
		try {
			
			// The page is fixed at offset 0 and limit 10, so at most the first ten rows of
			// EWPD01.query for the category are returned.
			int offset = Integer.parseInt("0");
			int limit = Integer.parseInt("10");
			EiBlock inEiBlock = new EiBlock("result");
			Map<String, Object> parameter = new HashMap<String, Object>();
			parameter.put("category", categoryId);
			List processList =  this.dao.query("EWPD01.query", parameter, offset, limit);
			List list = new ArrayList();
			for(int i=0; i<processList.size(); i++){
				BpmProcessDef bpmProcessDef = (BpmProcessDef)processList.get(i);
				
				Map map = new HashMap();
				// ProcessDefinitionName carries the process key and ProcessDefinitionDisplayName
				// the process name.
				map.put("ProcessDefinitionId", bpmProcessDef.getProcessDefId());
				map.put("ProcessDefinitionName", bpmProcessDef.getProcessKey());
				map.put("ProcessDefinitionDisplayName", bpmProcessDef.getProcessName());
				map.put("ProcessDefinitionDescription", bpmProcessDef.getDescription());
				map.put("ProcessVersion", bpmProcessDef.getProcessVersion());
				map.put("ProcessStatus", bpmProcessDef.getState());
				list.add(map);
			}
			inEiBlock.setRows(list);
			inInfo.addBlock(inEiBlock);
			
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure leaves no result block and signals ProcessReturnException under
			// ProcessReturnValue instead of throwing.
			inInfo.set("ProcessReturnValue", "ProcessReturnException");
		}
		
		log("调用EWPD01中refresh方法结束");
		return inInfo;
	}
	
	/**
	 * Checks, for each exclusive-gateway rule key of the definition, that the configured EWPR02
	 * rules cover every outgoing transition of that gateway.
	 */
	public EiInfo validateRule(EiInfo inInfo){
		
		log("调用EWPD01中validateRule方法开始");
		
		String processDefId = inInfo.getString("processDefId");
		String processKey = inInfo.getString("processKey");
		Map<String, String> param = new HashMap<String, String>();
		param.put("processDefId", processDefId);
		param.put("processKey", processKey);
		// 查询出当前流程定义下的排他分支规则编码
		List<HashMap> ruleKeyList = dao.query("EWPD01.queryRuleKey", param);
		// With no rule keys the status is -1 with a message that there is no exclusive branch to
		// check.
		if (ruleKeyList.size() == 0) {
			inInfo.setStatus(-1);
			inInfo.setMsg("该流程定义不存在排他分支，无需校验!");
			return inInfo;
		}
		for (HashMap map : ruleKeyList) {
			// Each rule-key row itself serves as the parameter map for EWPR02.query.
			List<EWPR02> ruleList = dao.query("EWPR02.query", map);
			String branchRuleKey = MapUtils.getString(map, "branchRuleKey");
			// 去掉流程定义的KEY值,获取排他网关的节点key
			String nodeKey = branchRuleKey.replace(processKey, "");
			param.clear();
			param.put("processDefId", processDefId);
			param.put("nodeKey", nodeKey);
			// 查询排他网关的流出线数量.
			int transitionsCount = (Integer) dao.query("EWPD01.countTransitionByExclusiveGateway", param).get(0);
			int ruleListSize = ruleList.size();
			// Fewer rules than transitions, e.g. 2 rules for 3 outgoing lines, sets status -1 and
			// stops; more rules only sets a warning and continues; equal counts set the normal
			// message. Each later key overwrites the message, so the final one describes the last
			// key checked.
			if (ruleListSize < transitionsCount) {
				inInfo.setStatus(-1);
				inInfo.setMsg("校验错误，请检查分支条件规则编码为 [" + branchRuleKey + "] 的配置!");
				return inInfo;
			} else if (ruleListSize > transitionsCount) {
				inInfo.setMsg("分支条件规则编码为 [" + branchRuleKey + "] 存在多余的配置!");
			} else {
				inInfo.setMsg("校验正常!");
			}
		}
		
		// This end log is reached only when no check returned early.
		log("调用EWPD01中validateRule方法结束");
		
		return inInfo;
	}
}
