/*
 * Builds the URLs of the web forms attached to a workflow process instance or to one of its tasks.
 * Each URL method first copies the instance's historic process variables into a map through
 * getMap, resolves an application base path from the variable ext12, and appends query parameters
 * after "?" or "&". For the form lists, getlistUrl walks the configured integrated activities and
 * picks the approve form when an activity's status is "open" and the view form otherwise. It
 * resolves each form's address through getTntegrateFormUrl, which falls back to a remote service
 * lookup in getUrl, and appends parameters expanded by getparameter. Both list methods finish with
 * an approve-history URL.
 */
package com.renrirex.bpm.engine.impl;

import com.renrirex.bpm.constants.ProcessInstanceConstants;
import com.renrirex.bpm.constants.TaskOpinionConstants;
import com.renrirex.bpm.domain.BpmProcessInstance;
import com.renrirex.bpm.domain.BpmTaskOpinion;
import com.renrirex.bpm.engine.BpmServiceFactory;
import com.renrirex.bpm.engine.FormService;
import com.renrirex.bpm.engine.WorkflowManager;
import com.renrirex.bpm.manager.BpmProcessDefManager;
import com.renrirex.bpm.mxGraph.model.FormConfiguration;
import com.renrirex.bpm.util.StringUtil;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.soa.XServiceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.activiti.engine.history.HistoricVariableInstance;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;

public class FormServiceImpl implements FormService {
	@Override
	public FormConfiguration getProcessFormConfiguration(String processInstanceId, String clientType) {
		FormConfiguration fc = new FormConfiguration();
		return fc;
	}
	@Override
	public FormConfiguration getActivityFormConfiguration(String processInstId, String taskId, String clientType) {
		FormConfiguration fc = new FormConfiguration();
		return fc;
	}
	@Override
	public String getProcessIntegrateUrl(String processInstanceId) {
		String integrateAHUrl = "";
		BpmProcessInstance bpmProcessInstance = BpmServiceFactory.getBpmProcessInstanceManager().getProcessInstance(processInstanceId);
		// The configuration belongs to the instance's process definition, and its flags count as
		// set only when they equal the exact string "true".
		FormConfiguration fc =  BpmServiceFactory.getBpmProcessDefManager().getProcessFormConfiguration(bpmProcessInstance.getProcessDefId());
		Map<String,Object> map = new HashMap<String,Object>();
		// getMap fills the map passed in and returns that same map, so the HashMap created above
		// is the one that holds the variables.
		map = getMap(map,processInstanceId);
		if("true".equals(fc.getIsIntegrateApproveHistory())){
			// If the instance has no ext12 variable, String.valueOf turns the null into the text
			// "null", and that text is what getAppPath receives.
			String appPath = BpmServiceFactory.getAppContextService().getAppPath(String.valueOf(map.get("ext12")));
			// The separator depends on the base path: "/app/main" gets "?" before
			// processInstanceId, while "/app/main?m=1" already has a query and gets "&".
			String connector = "?";
			if(appPath.contains("?")){
				connector = "&";
			}
			// A source type of "true" selects the built-in approve-history page, and any other
			// value selects the URL configured on the process definition.
			if("true".equals(fc.getApproveHistoryFormSourceType())){
				integrateAHUrl = appPath + ProcessInstanceConstants.APPROVEHISTORYURL + connector + "processInstanceId=" + processInstanceId + "&processDefId=" + bpmProcessInstance.getProcessDefId() +"&refBussNo=" + String.valueOf(map.get("ext10")) + "&batchNo=" + String.valueOf(map.get("ext11"));
			}else{
				integrateAHUrl = appPath + fc.getApproveHistoryFormUrl() + connector + "processInstanceId=" + processInstanceId + "&processDefId=" + bpmProcessInstance.getProcessDefId() +"&refBussNo=" + String.valueOf(map.get("ext10")) + "&batchNo=" + String.valueOf(map.get("ext11"));
			}
		}
		// Stays the empty string when approve-history integration is not enabled.
		return integrateAHUrl;
	}
	@Override
	public String getProcessActiveTaskUrl(String processInstanceId) {
		String activeformUrl = "";
		BpmProcessInstance bpmProcessInstance = BpmServiceFactory.getBpmProcessInstanceManager().getProcessInstance(processInstanceId);
		Map<String,Object> map = new HashMap<String,Object>();
		map = getMap(map,processInstanceId);
		String appPath = BpmServiceFactory.getAppContextService().getAppPath(String.valueOf(map.get("ext12")));
		String connector = "?";
		if(appPath.contains("?")){
			connector = "&";
		}
		// Unlike the integrate URL, this one is built whatever the form configuration says.
		activeformUrl = appPath + ProcessInstanceConstants.ACTIVEFORMURL + connector + "processInstanceId=" + processInstanceId + "&processDefId=" + bpmProcessInstance.getProcessDefId();
		return activeformUrl;
	}
	@Override
	public List<String> getProcessIntegrateFormUrls(String processInstanceId, String clientType) {
		List<String> IntegrateFormUrls = new ArrayList<String>();
		String integrateAHUrl = "";
		BpmProcessInstance bpmProcessInstance = BpmServiceFactory.getBpmProcessInstanceManager().getProcessInstance(processInstanceId);
		FormConfiguration fc = BpmServiceFactory.getBpmProcessDefManager().getProcessFormConfiguration(bpmProcessInstance.getProcessDefId());
		Map<String,Object> map = new HashMap<String,Object>();
		map = getMap(map,processInstanceId);
		// At process level there is no current task, so getlistUrl receives an empty taskId,
		// status "completed" and an empty current activity. Every integrated form therefore gets
		// its view variant, and no extra entry is added for a current activity.
		IntegrateFormUrls = getlistUrl(bpmProcessInstance.getProcessDefKey(), IntegrateFormUrls, fc.getIntegrateActivities(), bpmProcessInstance.getProcessDefId(), map, processInstanceId, "", "completed", clientType,"");
		if("true".equals(fc.getIsIntegrateApproveHistory())){
			String appPath = BpmServiceFactory.getAppContextService().getAppPath(String.valueOf(map.get("ext12")));
			String connector = "?";
			if(appPath.contains("?")){
				connector = "&";
			}
			if("true".equals(fc.getApproveHistoryFormSourceType())){
				integrateAHUrl = appPath + ProcessInstanceConstants.APPROVEHISTORYURL + connector + "processInstanceId=" + processInstanceId + "&processDefId=" + bpmProcessInstance.getProcessDefId() +"&refBussNo=" + String.valueOf(map.get("ext10")) + "&batchNo=" + String.valueOf(map.get("ext11"));
			}else{
				integrateAHUrl = appPath + fc.getApproveHistoryFormUrl() + connector + "processInstanceId=" + processInstanceId + "&processDefId=" + bpmProcessInstance.getProcessDefId() +"&refBussNo=" + String.valueOf(map.get("ext10")) + "&batchNo=" + String.valueOf(map.get("ext11"));
			}
		}
		// The history entry is added even when it is empty, so the list always has one more
		// element than getlistUrl produced.
		IntegrateFormUrls.add(integrateAHUrl);
		return IntegrateFormUrls;
	}

	@Override
	public String getActivityIntegrateUrl(String processInstId, String taskId) {

		String activeTaskUrl = "";
		BpmTaskOpinion task = BpmServiceFactory.getBpmTaskOpinionManager().getTaskOpinionByTaskIdFromRunAndHis(taskId);
		// Uses the form configuration of the task's own activity (its taskDefKey) rather than the
		// process-level configuration.
		FormConfiguration fc =  BpmServiceFactory.getBpmProcessDefManager().getManualFormConfiguration(task.getProcessDefId(),task.getTaskDefKey());
		Map<String,Object> map = new HashMap<String,Object>();
		map = getMap(map,processInstId);
		if("true".equals(fc.getIsIntegrateApproveHistory())){
			String appPath = BpmServiceFactory.getAppContextService().getAppPath(String.valueOf(map.get("ext12")));
			String connector = "?";
			if(appPath.contains("?")){
				connector = "&";
			}
			if("true".equals(fc.getApproveHistoryFormSourceType())){
				activeTaskUrl = appPath + ProcessInstanceConstants.APPROVEHISTORYURL + connector + "processInstanceId=" + processInstId + "&processDefId=" + task.getProcessDefId() +"&refBussNo=" + String.valueOf(map.get("ext10")) + "&batchNo=" + String.valueOf(map.get("ext11"));
				// The taskId parameter is added only for a non-empty taskId.
				if(!"".equals(taskId)){
					activeTaskUrl += "&taskId=" + taskId;
				}
			}else{
				activeTaskUrl = appPath + fc.getApproveHistoryFormUrl() + connector + "processInstanceId=" + processInstId + "&processDefId=" + task.getProcessDefId() +"&refBussNo=" + String.valueOf(map.get("ext10")) + "&batchNo=" + String.valueOf(map.get("ext11"));
				if(!"".equals(taskId)){
					activeTaskUrl += "&taskId=" + taskId;
				}
			}

		}
		return activeTaskUrl;
	}
	@Override
	public String getActivityActiveTaskUrl(String processInstId, String taskId) {
		String activeTaskUrl = "";
		BpmTaskOpinion task = BpmServiceFactory.getBpmTaskOpinionManager().getTaskOpinionByTaskIdFromRunAndHis(taskId);
		Map<String,Object> map = new HashMap<String,Object>();
		map = getMap(map,processInstId);
		String appPath = BpmServiceFactory.getAppContextService().getAppPath(String.valueOf(map.get("ext12")));
		String connector = "?";
		if(appPath.contains("?")){
			connector = "&";
		}
		// An "open" task links to the active-task page; any other state links to the
		// completed-task page.
		if("open".equals(task.getState())){
			activeTaskUrl = appPath + TaskOpinionConstants.ACTIVETASKURL + connector + "processInstanceId=" + task.getProcessInstanceId() + "&taskId=" + taskId + "&processDefId=" + task.getProcessDefId();
		}else{
			activeTaskUrl = appPath + TaskOpinionConstants.COMPLETETASKURL + connector + "processInstanceId=" + task.getProcessInstanceId() + "&taskId=" + taskId + "&processDefId=" + task.getProcessDefId();
		}

		return activeTaskUrl;
	}
	@Override
	public List<String> getActivityIntegrateFormUrls(String processInstId, String taskId, String clientType) {
		List<String> IntegrateFormUrls = new ArrayList<String>();
		String activeTaskUrl = "";
		BpmTaskOpinion task = BpmServiceFactory.getBpmTaskOpinionManager().getTaskOpinionByTaskIdFromRunAndHis(taskId);
		FormConfiguration fc =  BpmServiceFactory.getBpmProcessDefManager().getManualFormConfiguration(task.getProcessDefId(),task.getTaskDefKey());
		Map<String,Object> map = new HashMap<String,Object>();
		map = getMap(map,processInstId);
		// The task's state is passed on, so the integrated activity that matches this task gets
		// its approve form while the task is "open". All other integrated activities get their
		// view forms.
		IntegrateFormUrls = getlistUrl(task.getProcessKey(), IntegrateFormUrls, fc.getIntegrateActivities(), task.getProcessDefId(), map, task.getProcessInstanceId(), taskId, task.getState(), clientType,task.getTaskDefKey());
		if("true".equals(fc.getIsIntegrateApproveHistory())){
			String appPath = BpmServiceFactory.getAppContextService().getAppPath(String.valueOf(map.get("ext12")));
			String connector = "?";
			if(appPath.contains("?")){
				connector = "&";
			}
			if("true".equals(fc.getApproveHistoryFormSourceType())){
				activeTaskUrl = appPath + ProcessInstanceConstants.APPROVEHISTORYURL + connector + "processInstanceId=" + processInstId + "&processDefId=" + task.getProcessDefId() +"&refBussNo=" + String.valueOf(map.get("ext10")) + "&batchNo=" + String.valueOf(map.get("ext11"));
				if(!"".equals(taskId)){
					activeTaskUrl += "&taskId=" + taskId;
				}
			}else{
				activeTaskUrl = appPath + fc.getApproveHistoryFormUrl() + connector + "processInstanceId=" + processInstId + "&processDefId=" + task.getProcessDefId() +"&refBussNo=" + String.valueOf(map.get("ext10")) + "&batchNo=" + String.valueOf(map.get("ext11"));
				if(!"".equals(taskId)){
					activeTaskUrl += "&taskId=" + taskId;
				}
			}
		}
		IntegrateFormUrls.add(activeTaskUrl);
		return IntegrateFormUrls;
	}
	/**
	 * Copies each historic variable into the map as name to value; a repeated name keeps the value
	 * of the later element in the list.
	 */
	public Map<String,Object> getMap(Map<String,Object> map,String processInstanceId){
		List<HistoricVariableInstance> list = WorkflowManager.getVariables(processInstanceId);
		for(int i = 0; i < list.size(); i++)  
		{
			map.put(list.get(i).getVariableName(), list.get(i).getValue());
		}
		return map;
	}
	// Values written as "name=$variable" are replaced by the process variable of that name
	public String getparameter(String parameter,Map<String,Object> map){
		if(parameter.trim().length() == 0){
			return "";
		}
		String [] parameters = null;
		if(parameter.contains("&")){
			parameters = parameter.split("&");
		}else{
			parameters = new String [] { parameter };
		}
		// The argument is reused as the accumulator, and each piece is prefixed with "&", so the
		// result can be appended directly after an existing query parameter.
		parameter = "";
		for(int i = 0; i < parameters.length; i++ ){
			if(parameters[i].contains("$")){
				// Strips every "$" and every space, so "bizId=$billNo " becomes "bizId=billNo" and
				// the right side is then used as the variable name.
				parameters[i] = parameters[i].replace("$", "").replace(" ","");
				parameter += "&" + parameters[i].split("=")[0]+"="+String.valueOf(map.get(parameters[i].split("=")[1]));
			}else{
				parameter += "&" + parameters[i].replace(" ","");
			}

		}
		return parameter;
	}

	/**
	 * Looks up a form's URL through the service call with the given project, module and form
	 * names. The "mobile" client asks for the form name with the
	 * ProcessInstanceConstants.FORM_ENAME suffix.
	 */
	public String getUrl(String form, String EXT12, String EXT13,String clientType) {
		List<Map<String, String>> list = null;
		if ("pc".equals(clientType)){
			EiInfo eiInfo= new EiInfo();
			eiInfo.set(EiConstant.serviceId, "S_ED_27");
			eiInfo.set("projectEname", EXT12);
			eiInfo.set("moduleEname", EXT13);
			eiInfo.set("formEname", form);
			EiInfo outInfo= XServiceManager.call(eiInfo);
			list = (List<Map<String, String>>) outInfo.get("list");
		} else if ("mobile".equals(clientType)){
			EiInfo eiInfo= new EiInfo();
			eiInfo.set(EiConstant.serviceId, "S_ED_27");
			eiInfo.set("projectEname", EXT12);
			eiInfo.set("moduleEname", EXT13);
			eiInfo.set("formEname", form + ProcessInstanceConstants.FORM_ENAME);
			EiInfo outInfo= XServiceManager.call(eiInfo);
			list = (List<Map<String, String>>) outInfo.get("list");
		}
		// Returns the formUrl of the first row. When the response list is empty, or clientType is
		// neither "pc" nor "mobile" (so no call is made), it returns "".
		if (CollectionUtils.isNotEmpty(list)) {
			return list.get(0).get("formUrl");
		}
		return "";
	}
	/**
	 * Appends one URL per comma-separated activity key to listUrl and returns the same list. For
	 * keys "PROCESSDEF,usertask2" with current activity "usertask2" and status "open", it adds the
	 * process view form and then the usertask2 approve form. It adds nothing more, because the
	 * current activity was matched.
	 */
	public List<String> getlistUrl(String processKey, List<String> listUrl, String integrateActivitie, String processDefId, Map<String,Object> map, String processInstanceId, String taskId, String taskStatus, String clientType, String currentActivityKey){
		boolean flag = true;
		String status = "open";
		BpmProcessDefManager pdManager = BpmServiceFactory.getBpmProcessDefManager();
		if(integrateActivitie!=null && !"".equals(integrateActivitie.trim())){
			// A string without commas is handled as a single key, with the same matching and form
			// selection as each element of the loop.
			if(integrateActivitie.contains(",")){
				String[] integrateActivities = integrateActivitie.split(",");
				for(int j = 0; j < integrateActivities.length; j++){
					FormConfiguration fc = null;
					// Matching the current activity clears flag, so the form is not added a second
					// time after the loop.
					if(currentActivityKey.equals(integrateActivities[j])){
						flag = false;
						status = taskStatus;
					}else{
						status = "completed";
					}
					// The reserved key "PROCESSDEF" refers to the process-level form configuration
					// rather than to an activity.
					if("PROCESSDEF".equals(integrateActivities[j])){
						fc = pdManager.getProcessFormConfiguration(processDefId);
					}else{
						fc = pdManager.getManualFormConfiguration(processDefId, integrateActivities[j]);
					}
					String formUrl  = getTntegrateFormUrl(processKey, getFormId(fc,status), map, clientType);
					// formUrl already ends in "?" or "&", and the extra parameters begin with "&",
					// so the pieces join into one query string.
					listUrl.add(formUrl + "processInstanceId=" + processInstanceId + "&taskId=" + taskId + "&processDefId=" + processDefId + getintegrateParameters(fc,status,map));
				}
			}else{
				FormConfiguration fc =  null;
				if(currentActivityKey.equals(integrateActivitie)){
					flag = false;
					status = taskStatus;
				}else{
					status = "completed";
				}
				if("PROCESSDEF".equals(integrateActivitie)){
					fc = pdManager.getProcessFormConfiguration(processDefId);
				}else{
					fc = pdManager.getManualFormConfiguration(processDefId, integrateActivitie);
				}
				String formUrl  = getTntegrateFormUrl(processKey, getFormId(fc,status), map, clientType);
				listUrl.add(formUrl + "processInstanceId=" + processInstanceId + "&taskId=" + taskId + "&processDefId=" + processDefId + getintegrateParameters(fc,status,map));
			}
		}
		// The current activity's form is added if it was not among the integrated activities
		if(flag && !"".equals(currentActivityKey)){
			FormConfiguration fc = pdManager.getManualFormConfiguration(processDefId, currentActivityKey);
			String formUrl  = getTntegrateFormUrl(processKey, getFormId(fc,taskStatus), map, clientType);
			listUrl.add(formUrl + "processInstanceId=" + processInstanceId + "&taskId=" + taskId + "&processDefId=" + processDefId + getintegrateParameters(fc,taskStatus,map));
		}
		return listUrl;
	}


	/**
	 * Asks the application context service for the form URL using the variables ext12, ext13 and
	 * ext14, each defaulting to "" when absent. If that gives an empty result, it tries getUrl.
	 */
	public String getTntegrateFormUrl(String processKey,String formId,Map<String,Object> map,String clierntType){
		String formUrl = "";
		String EXT12 = MapUtils.getString(map, "ext12", "");
		String EXT13 = MapUtils.getString(map, "ext13", "");
		String EXT14 = MapUtils.getString(map, "ext14", "");
		formUrl = BpmServiceFactory.getAppContextService().getFormUrl(processKey,formId,EXT12,EXT13,EXT14,clierntType);
		if(!StringUtil.isNotEmpty(formUrl)){
			formUrl = getUrl(formId,EXT12,EXT13,clierntType);
		}
		// The result always ends in a separator, either "&" after an existing query or "?"
		// otherwise, so callers can append "name=value" directly.
		if(formUrl.contains("?")){
			formUrl +="&";
		}else{
			formUrl +="?";
		}
		return formUrl;
	}
	public String getintegrateParameters(FormConfiguration fc,String type,Map<String,Object> map){
		String parameters = "";
		// The parameters follow the same rule as getFormId: approve parameters when the type is
		// "open", and view parameters for any other type.
		if("open".equals(type)){
			parameters = fc.getApproveFormUrlParameters();
		}else{
			parameters = fc.getViewFormUrlParameters();
		}
		return getparameter(parameters,map);
	}
	public String getFormId(FormConfiguration fc,String type){
		if("open".equals(type)){
			return fc.getApproveFormUrl();
		}else{
			return fc.getViewFormUrl();
		}
	}

}
