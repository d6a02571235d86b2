package com.renrirex.bpm.manager;

import com.renrirex.bpm.engine.ActivityServiceFactory;

import org.activiti.engine.RepositoryService;
import org.activiti.engine.repository.Deployment;
import org.activiti.engine.repository.ProcessDefinition;
import org.springframework.stereotype.Service;

/**
 * Deploys BPMN process definitions to the engine and reads the deployed definitions back.
 */
@Service
public class ProcessDefineManager {

	/**
	 * 部署流程定义
	 * 
	 * @param resourceName 资源名称，以 ".bpmn20.xml" 或 ".bpmn" 结尾时引擎才将其作为流程解析
	 * @param bpmnXml BPMN XML
	 * @return 部署对象
	 */
	public Deployment deploy(String resourceName, String bpmnXml) {
		RepositoryService repositoryService = ActivityServiceFactory.getRepositoryService();
		return repositoryService.createDeployment().name(resourceName).addString(resourceName, bpmnXml).deploy();
	}

	/**
	 * 根据部署ID获取部署的流程定义，部署中没有流程定义时返回 null
	 * 
	 * @param deployId 部署ID
	 * @return 流程定义
	 */
	public ProcessDefinition getProcessDefineByDeployId(String deployId) {
		RepositoryService repositoryService = ActivityServiceFactory.getRepositoryService();
		return repositoryService.createProcessDefinitionQuery().deploymentId(deployId).singleResult();
	}
}
