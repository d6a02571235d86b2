package com.renrirex.bpm.engine;

import com.renrirex.bpm.mxGraph.model.FormConfiguration;

import java.util.List;

/**
 * 
 * @功能描述：表单服务类接口
 *
 */
public interface FormService {
	
	/**
	 * 
	 * @功能描述：流程表单配置获取
	 * 
	 * @return FormConfiguration
	 */
	public FormConfiguration getProcessFormConfiguration(String processDefId,String businessKey);
	
	/**
	 * 
	 * @功能描述：活动节点表单配置获取
	 * 
	 * @return FormConfiguration
	 */
	public FormConfiguration getActivityFormConfiguration(String processDefId, String activityId,String businessKey);
	
	//处理集成表单url包含按钮情况
	/**
	 * 
	 * @功能描述：流程集成规则表单url处理
	 * 
	 * @return String
	 */
	public String getProcessIntegrateUrl(String businessKey);
	
	/**
	 * 
	 * @功能描述：流程最新审批任务url处理
	 * 
	 * @return String
	 */
	public String getProcessActiveTaskUrl(String processInstanceId);
	
	/**
	 * 
	 * @功能描述：流程实例集成规则表单url处理，返回多个url
	 * 
	 * @return List
	 */
	public List<String> getProcessIntegrateFormUrls(String businessKey,String activeTaskId);
	
	/**
	 * 
	 * @功能描述：活动集成规则表单url处理
	 * 
	 * @return String
	 */
	public String getActivityIntegrateUrl(String activityId,String businessKey);
	
	/**
	 * 
	 * @功能描述：活动实例最新审批任务url处理
	 * 
	 * @return String
	 */
	public String getActivityActiveTaskUrl(String activityInstanceId, String processId);
	
	/**
	 * 
	 * @功能描述：活动实例集成规则表单url处理，返回多个url
	 * 
	 * @return List
	 */
	public List<String> getActivityIntegrateFormUrls(String activityInstanceId,String processId,String businessKey);
	
}
