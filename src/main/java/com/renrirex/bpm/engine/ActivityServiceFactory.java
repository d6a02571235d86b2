/*
 * Hands out the Activiti process engine, its services and an id generator by fetching Spring beans
 * of fixed names from PlatApplicationContext and casting them to the expected type.
 */
package com.renrirex.bpm.engine;

import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;

import org.activiti.engine.HistoryService;
import org.activiti.engine.IdentityService;
import org.activiti.engine.ManagementService;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.impl.cfg.IdGenerator;

public class ActivityServiceFactory {
	/**
	 * Each constant must equal a bean id in the application context. A bean of another type under
	 * that id makes the matching getter throw ClassCastException.
	 */
	public static final String	ACTIVITI_PROCESS_ENGINE			= "activitiProcessEngine";

	public static final String	RUN_TIME_SERVICE_ID				= "runtimeService";

	public static final String	REPOSITORY_SERVICE_ID			= "repositoryService";

	public static final String	TASK_SERVICE_ID					= "taskService";

	public static final String	HISTORY_SERVICE_ID				= "historyService";

	public static final String	MANAGERMENT_SERVICE_ID			= "managementService";

	public static final String	IDENTITY_SERVICE_ID				= "identityService";

	/**
	 * Nothing is cached, so every getter call goes back to the context and returns whatever it
	 * holds for that name at that moment.
	 */
	private static Object getBean(String beanName) {
		return PlatApplicationContext.getBean(beanName);
	}

	public static ProcessEngine getProcessEngine() {
		return (ProcessEngine) getBean(ACTIVITI_PROCESS_ENGINE);
	}

	public static RuntimeService getRuntimeService() {
		return (RuntimeService) getBean(RUN_TIME_SERVICE_ID);
	}

	public static RepositoryService getRepositoryService() {
		return (RepositoryService) getBean(REPOSITORY_SERVICE_ID);
	}

	public static TaskService getTaskService() {
		return (TaskService) getBean(TASK_SERVICE_ID);
	}

	public static HistoryService getHistoryService() {
		return (HistoryService) getBean(HISTORY_SERVICE_ID);
	}

	public static ManagementService getManagementService() {
		return (ManagementService) getBean(MANAGERMENT_SERVICE_ID);
	}

	public static IdentityService getIdentityService() {
		return (IdentityService) getBean(IDENTITY_SERVICE_ID);
	}

	/**
	 * Uses the literal bean id "uuidGenerator", which has no constant here.
	 */
	public static IdGenerator getIdGenerator() {
		return (IdGenerator) getBean("uuidGenerator");
	}
}
