/*
 * Looks up engine services and managers by bean id in the platform application context, casting
 * each result to the type the caller expects. The constants are the bean ids, and each typed
 * getter passes one of them to getBean. No instance is created, and nothing is cached here, so
 * every call goes back to the application context. A bean registered under one of these ids must
 * implement the matching type, or the cast in its getter throws ClassCastException.
 */
package com.renrirex.bpm.engine;

import com.renrirex.bpm.bpmn.converter.BpmnConverter;
import com.renrirex.bpm.engine.message.MessageNotifyService;
import com.renrirex.bpm.engine.task.TaskExecutorAssignService;
import com.renrirex.bpm.manager.BpmCategoryManager;
import com.renrirex.bpm.manager.BpmNodeSignManager;
import com.renrirex.bpm.manager.BpmProcessDefManager;
import com.renrirex.bpm.manager.BpmProcessImportManager;
import com.renrirex.bpm.manager.BpmProcessInstanceManager;
import com.renrirex.bpm.manager.BpmProcessRuleManager;
import com.renrirex.bpm.manager.BpmTaskManager;
import com.renrirex.bpm.manager.BpmTaskOpinionManager;
import com.renrirex.bpm.manager.BpmTaskSignManager;
import com.renrirex.bpm.manager.ProcessDefineManager;
import com.renrirex.bpm.manager.ProcessInstanceManager;
import com.renrirex.bpm.manager.TaskManager;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;

/**
 * 
 * @功能描述：bpm相关操作service工厂类
 *
 */
public class BpmServiceFactory {

	/**
	 * Each constant must equal the name the bean is registered under in the application context;
	 * renaming a bean means changing its constant here as well.
	 */
	public static final String APP_CONTEXT_SERVICE_ID = "appContextService";

	public static final String BPM_SERVICE_ID = "bpmService";
	
	public static final String FORM_SERVICE_ID = "formService";

	public static final String GROOVY_SERVICE_ID = "groovyService";
	
	public static final String TASK_EXECUTOR_ASSIGN_SERVICE_ID = "taskExecutorAssignService";
	

	
	/**
	 * Ids of the Bpm-prefixed managers, each read by exactly one getter below.
	 */
	public static final String BPM_PROCESS_INSTANCE_MANAGER_ID = "bpmProcessInstanceManager";
	
	public static final String BPM_PROCESS_DEF_MANAGER_ID = "bpmProcessDefManager";
	
	public static final String BPM_PROCESS_RULE_MANAGER_ID = "bpmProcessRuleManager";
	
	public static final String BPM_TASK_OPINION_MANAGER_ID = "bpmTaskOpinionManager";
	
	public static final String BPM_TASK_SIGN_MANAGER_ID = "bpmTaskSignManager";
	
	public static final String BPM_NODE_SIGN_MANAGER_ID = "bpmNodeSignManager";
	
	public static final String BPM_TASK_MANAGER_ID = "bpmTaskManager";
	
	public static final String BPM_PROCESS_IMPORT_MANAGER_ID = "bpmProcessImportManager";
	
	public static final String BPM_CATEGORY_MANAGER_ID = "bpmCategoryManager";
	
	
	/**
	 * These three ids name beans separate from the Bpm-prefixed managers above (for example
	 * processInstanceManager versus bpmProcessInstanceManager), so each getter returns a different
	 * object.
	 */
	public static final String PROCESS_DEFINE_MANAGER_ID = "processDefineManager";
	
	public static final String PROCESS_INSTANCE_MANAGER_ID = "processInstanceManager";
	
	public static final String TASK_MANAGER_ID = "taskManager";

    public static final String BPMN_CONVERTER_ID = "bpmnConverter";
	
	/**
	 * Every getter resolves its bean through this method; a caller passing its own id gets an
	 * untyped Object and must cast it.
	 */
	public static Object getBean(String serviceId){
		return (Object) PlatApplicationContext.getBean(serviceId);
	}

	/**
	 * 
	 * @功能描述：获取bpm服务类
	 * 
	 * @return
	 */
	public static BpmService getBpmService() {
		// The cast is checked at run time, so a bean of another type under bpmService fails here,
		// not when it is first used.
		return (BpmService) getBean(BPM_SERVICE_ID);
	}
	
	/**
	 * 
	 * @功能描述：获取bpm表单服务类
	 * 
	 * @return
	 */
	public static FormService getFormService() {
		return (FormService) getBean(FORM_SERVICE_ID);
	}
	
	/**
	 * 
	 * @功能描述：获取bpm groovy脚本服务类
	 * 
	 * @return
	 */
	public static GroovyService getGroovyService() {
		return (GroovyService) getBean(GROOVY_SERVICE_ID);
	}
	
	
	/**
	 * 
	 * @功能描述：获取message notify服务类
	 * 
	 * @return
	 */
	public static MessageNotifyService getMessageNotifyService(String msgNotifyServiceId) {
		// This is the only getter that takes the id from its caller, so several notify
		// implementations can be registered under different ids and chosen per call.
		return (MessageNotifyService) getBean(msgNotifyServiceId);
	}
	
	/**
	 * 
	 * @功能描述：获取bpmant使用appcontext 服务类
	 * 
	 * @return
	 */
	public static AppContextService getAppContextService() {
		return (AppContextService) getBean(APP_CONTEXT_SERVICE_ID);
	}
	
	/**
	 * 
	 * @功能描述：获取任务执行者分配服务类
	 * 
	 * @return
	 */
	public static TaskExecutorAssignService getTaskExecutorAssignService() {
		return (TaskExecutorAssignService) getBean(TASK_EXECUTOR_ASSIGN_SERVICE_ID);
	}
	
	/**
	 * Each manager getter follows the same pattern: fixed id, one lookup per call, one cast to the
	 * manager type.
	 */
	public static BpmProcessInstanceManager getBpmProcessInstanceManager() {
		return (BpmProcessInstanceManager) getBean(BPM_PROCESS_INSTANCE_MANAGER_ID);
	}
	public static BpmProcessDefManager getBpmProcessDefManager() {
		return (BpmProcessDefManager) getBean(BPM_PROCESS_DEF_MANAGER_ID);
	}
	public static BpmProcessRuleManager getBpmProcessRuleManager() {
		return (BpmProcessRuleManager) getBean(BPM_PROCESS_RULE_MANAGER_ID);
	}
	public static BpmTaskOpinionManager getBpmTaskOpinionManager() {
		return (BpmTaskOpinionManager) getBean(BPM_TASK_OPINION_MANAGER_ID);
	}
	public static BpmTaskSignManager getBpmTaskSignManager() {
		return (BpmTaskSignManager) getBean(BPM_TASK_SIGN_MANAGER_ID);
	}
	public static BpmNodeSignManager getBpmNodeSignManager() {
		return (BpmNodeSignManager) getBean(BPM_NODE_SIGN_MANAGER_ID);
	}
	public static BpmTaskManager getBpmTaskManager() {
		return (BpmTaskManager) getBean(BPM_TASK_MANAGER_ID);
	}
	public static BpmProcessImportManager getBpmProcessImportManager() {
		return (BpmProcessImportManager) getBean(BPM_PROCESS_IMPORT_MANAGER_ID);
	}
	public static BpmCategoryManager getBpmCategoryManager() {
		return (BpmCategoryManager) getBean(BPM_CATEGORY_MANAGER_ID);
	}

	/**
	 * The result is cast to ProcessDefineManager, which is not the BpmProcessDefManager returned
	 * by the getter above.
	 */
	public static ProcessDefineManager getProcessDefineManager() {
		return (ProcessDefineManager) getBean(PROCESS_DEFINE_MANAGER_ID);
	}
	public static ProcessInstanceManager getProcessInstanceManager() {
		return (ProcessInstanceManager) getBean(PROCESS_INSTANCE_MANAGER_ID);
	}
	public static TaskManager getTaskManager() {
		return (TaskManager) getBean(TASK_MANAGER_ID);
	}

	/**
	 * Looked up under bpmnConverter and cast to BpmnConverter from the converter package.
	 */
	public static BpmnConverter getBpmnConverter() {
        return (BpmnConverter) getBean(BPMN_CONVERTER_ID);
    }
}
