/*
 * Runs a process service node as an Activiti JavaDelegate. It looks up the node's Service
 * definition, then calls the configured service either directly or through a two-phase async flow
 * tracked in EWPT03 records. On the first run of an async job there is no record, so the code
 * writes a "wait" record in the background and throws to stop the execution. A later run of the
 * same job invokes the service and updates that record to "succeed" or "failed".
 * executeInvokeService maps In/InOut params into an EiInfo, calls the service, and copies
 * Out/InOut values back into process variables.
 */
package com.renrirex.bpm.engine.task;

import com.renrirex.bpm.domain.BpmProcessDef;
import com.renrirex.bpm.domain.BpmProcessInstance;
import com.renrirex.bpm.engine.BpmException;
import com.renrirex.bpm.engine.BpmServiceFactory;
import com.renrirex.bpm.mxGraph.model.Service;
import com.renrirex.bpm.mxGraph.model.ServiceParam;
import com.renrirex.bpm.util.BPMLogUtil;
import com.renrirex.bpm.util.StringUtil;
import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.service.soa.XServiceManager;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.xservices.ew.pt.domain.EWPT03;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.delegate.Expression;
import org.activiti.engine.delegate.JavaDelegate;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.activiti.engine.impl.persistence.entity.JobEntity;

/**
 * 流程自定义服务节点
 *
 */
public class IPlat4JServiceTask implements JavaDelegate {
    private static final Logger logger = LoggerFactory.getLogger(IPlat4JServiceTask.class);

    private Expression failedJobRetryTimeCycle;

    /**
     * Fetches the Spring bean named "dao" on every call. The EWPT03 insert and update methods
     * below use it.
     */
    public static Dao getDao() {
        return (Dao) PlatApplicationContext.getBean("dao");
    }

    public IPlat4JServiceTask() {
    }

    /**
     * Maps Activiti's process definition id to the platform definition, then reads the Service of
     * the current activity. Only the exact extras value "async" selects executeAsync; any other
     * value, including null, runs the service inline.
     */
    public void execute(DelegateExecution execution) throws Exception {

        String actProcessDefId = execution.getProcessDefinitionId();
        String activityId = execution.getCurrentActivityId();
        BpmProcessDef bpd = BpmServiceFactory.getBpmProcessDefManager()
                .getProcessDefByActReProcDefId(actProcessDefId);
        Service service = BpmServiceFactory.getBpmService().getServiceActivityDefinition(
                bpd.getProcessDefId(), activityId);
        boolean asyncflag = "async".equals(service.getExtras().getAsync());
        if (asyncflag) {
            executeAsync(execution, service);
        } else {
            executeSync(execution, service);
        }
    }

    private void executeSync(DelegateExecution execution, Service service) {
        executeInvokeService(execution, service);
    }

    private void executeAsync(DelegateExecution execution, Service service) {
        // Async records are keyed by the id of the first job attached to the execution, so the
        // first run and a later run of the same job find the same EWPT03 row.
        List<EWPT03> serviceTaskList = BpmServiceFactory.getBpmTaskManager().queryServiceTask(
                ((JobEntity) ((ExecutionEntity) execution).getJobs().get(0)).getId());
        if (serviceTaskList.size() == 0) { // 第一次执行异步服务
            EWPT03 bean = new EWPT03();
            bean.setJobId(((JobEntity) ((ExecutionEntity) execution).getJobs().get(0)).getId());
            // The process variables "ProcessInstanceId" and "ProcessDefId" must be set, because
            // toString is called on them directly.
            bean.setProcessInstanceId(execution.getVariable("ProcessInstanceId").toString());
            bean.setProcessDefId(execution.getVariable("ProcessDefId").toString());
            bean.setProcessKey(((ExecutionEntity) execution).getProcessDefinition().getKey());
            bean.setProcessName(((ExecutionEntity) execution).getProcessDefinition().getName());
            bean.setNodeKey(execution.getCurrentActivityId());
            bean.setNodeName(execution.getCurrentActivityName());
            bean.setState("wait");
            bean.setRecCreator(UserSession.getLoginName() == null ? "" : UserSession.getLoginName());
            bean.setRecCreateTime(DateUtils.curDateTimeStr14());
            bean.setFailureReason("异步自动活动正常抛出异常中断流程!");
            bean.setRemark("");
            // The insert runs on another thread, so the exception below is thrown without waiting
            // for it. An insert error stays inside the future instead of replacing the
            // BpmException.
            CompletableFuture.supplyAsync(() -> insertServiceInvokeFailure(bean));
            // Throwing here stops this run of the async job before the service is called. The
            // failure text matches the reason stored in the "wait" record.
            throw new BpmException("异步自动活动正常抛出异常中断流程!");
        } else {
            try {
                executeInvokeService(execution, service);
            } catch (Exception e) {
                // The failure message is sent through the app context service before the record is
                // updated.
                BpmServiceFactory.getAppContextService().sendServiceExecuteFailMessage(e.getMessage());
                // The record is marked "failed" only when exactly one row matched the job id. With
                // more rows, none is updated, but the exception is still rethrown.
                if (serviceTaskList.size() == 1) {
                    EWPT03 bean = serviceTaskList.get(0);
                    bean.setFailureReason(e.getMessage());
                    bean.setState("failed");
                    bean.setRecRevisor(UserSession.getLoginName() == null ? "" : UserSession.getLoginName());
                    bean.setRecReviseTime(DateUtils.curDateTimeStr14());
                    CompletableFuture.supplyAsync(() -> updateServiceInvokeResult(bean));
                }
                throw new BpmException(e.getMessage());
            }
            // Reached only when the invocation did not throw. The single matching record is marked
            // "succeed", again updated on a background thread.
            if (serviceTaskList.size() == 1) {
                EWPT03 bean = serviceTaskList.get(0);
                bean.setFailureReason("执行成功!");
                bean.setState("succeed");
                bean.setRecRevisor(UserSession.getLoginName() == null ? "" : UserSession.getLoginName());
                bean.setRecReviseTime(DateUtils.curDateTimeStr14());
                CompletableFuture.supplyAsync(() -> updateServiceInvokeResult(bean));
            }
        }

    }

    private void executeInvokeService(DelegateExecution execution, Service service) {
        // 获取servcieId
        String serviceID = service.getExtras().getServiceID();

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("actInstanceId", execution.getProcessInstanceId());
        // Searches both running and historical instances by the Activiti instance id and takes the
        // first match.
        BpmProcessInstance processInstance = (BpmProcessInstance) BpmServiceFactory.getBpmProcessInstanceManager()
                .getProcessInstancesFromRunAndHistory(param)
                .get(0);
        String processDefKey = processInstance.getProcessDefKey();
        String processInstanceId = processInstance.getProcessInstanceId();
        String ext12 = processInstance.getExt12();
        String ext13 = processInstance.getExt13();
        String ext14 = processInstance.getExt14();
        // The literal text "null" in the ext fields is treated as empty before they are used to
        // resolve the URL and route the call.
        if ("null".equals(ext12)) {
            ext12 = "";
        }
        if ("null".equals(ext13)) {
            ext13 = "";
        }
        if ("null".equals(ext14)) {
            ext14 = "";
        }

        // A non-empty URL routes the call through invokeService below; an empty one falls back to
        // a local XServiceManager call by service id.
        String serviceUrl = BpmServiceFactory.getAppContextService().getServiceUrl(processDefKey, serviceID, ext12, ext13, ext14);
        List<ServiceParam> serviceParams = service.getExtras().getServiceParams();
        // 准备调用服务的参数
        EiInfo eiInfo = new EiInfo();
        EiInfo outInfo = null;
        // Only In and InOut params are sent. For a "constant" param, paramValue is the value
        // itself; otherwise it names a process variable. For example, name "amount", category
        // "variable", value "orderAmt" sets amount to the variable orderAmt.
        for (int i = 0; i < serviceParams.size(); i++) {
            ServiceParam serviceParam = serviceParams.get(i);
            String paramName = serviceParam.getParamName();
            String paramCateGory = serviceParam.getParamCateGory(); // 入参的分类：常量或者变量
            String paramInOut = serviceParam.getParamInOut();
            String value = serviceParam.getParamValue(); // 常量或者流程变量
            if ("In".equals(paramInOut) || "InOut".equals(paramInOut)) {
                if ("constant".equals(paramCateGory)) {
                    eiInfo.set(paramName, value);
                } else {
                    eiInfo.set(paramName, execution.getVariable(value));
                }
            }

        }
        // Set after the param loop, so it overrides any configured param that has the same name.
        eiInfo.set("processInstanceId", processInstanceId);
        // 调用服务获取结果
        try {
            if (StringUtil.isNotEmpty(serviceUrl)) {
                eiInfo.set("serviceUrl", serviceUrl);
                outInfo = BpmServiceFactory.getAppContextService().invokeService(processDefKey, serviceID, ext12, ext13, ext14, eiInfo);
                BPMLogUtil.log("4092", this.getClass().getName(), "serviceTask执行完返回EiInfo:" + outInfo.toJSONString());
                // A negative status counts as failure, and its message becomes the exception text.
                // Zero or a positive status passes.
                if (outInfo.getStatus() < 0) {
                    throw new BpmException(outInfo.getMsg());
                }
            } else {
                eiInfo.set(EiConstant.serviceId, serviceID);
                outInfo = XServiceManager.call(eiInfo);
                BPMLogUtil.log("4092", this.getClass().getName(), "serviceTask执行完返回EiInfo:" + outInfo.toJSONString());
                if (outInfo.getStatus() < 0) {
                    throw new BpmException(outInfo.getMsg());
                }
            }
        } catch (Exception e) {
            // Catches everything, including the BpmException from the status checks. It rethrows
            // one message that carries the instance id, service id and URL, and logs the original
            // cause.
            String message = "流程实例[ID：" + processInstanceId + "]调用服务[ID：" + serviceID + ",URL：" + serviceUrl + "]返回失败，失败信息：" + e.getMessage();
            logger.error(message, e);

            throw new BpmException(message);
        }
        // 处理服务的参数
        for (int i = 0; i < serviceParams.size(); i++) {
            ServiceParam serviceParam = serviceParams.get(i);
            String paramName = serviceParam.getParamName();
            String paramCateGory = serviceParam.getParamCateGory(); // 入参的分类：常量或者变量
            String paramInOut = serviceParam.getParamInOut();
            String value = serviceParam.getParamValue(); // 常量或者流程变量
            // Only Out and InOut params are written back. A "constant" param sets the variable
            // named paramName to paramValue; otherwise paramValue is the key read from outInfo.
            // For example, value "result" stores outInfo.get("result") under paramName.
            if ("Out".equals(paramInOut) || "InOut".equals(paramInOut)) {
                if ("constant".equals(paramCateGory)) {
                    execution.setVariable(paramName, value);
                } else {
                    execution.setVariable(paramName, outInfo.get(value));
                }
            }
        }
    }

    /**
     * Inserts the record with the "EWPT03.insert" statement and returns its job id. Errors are
     * logged and rethrown as BpmException; from executeAsync they land in the future.
     */
    public String insertServiceInvokeFailure(EWPT03 bean) {
        try {
            getDao().insert("EWPT03.insert", bean);
            return bean.getJobId();
        } catch (Exception e) {
            logger.error("插入服务任务记录失败[JobId：" + bean.getJobId() + "]：" + e.getMessage(), e);
            throw new BpmException(e.getMessage());
        }
    }

    /**
     * Same pattern as the insert, using the "EWPT03.update" statement on an existing record.
     */
    public String updateServiceInvokeResult(EWPT03 bean) {
        try {
            getDao().update("EWPT03.update", bean);
            return bean.getJobId();
        } catch (Exception e) {
            logger.error("更新服务任务记录失败[JobId：" + bean.getJobId() + "]：" + e.getMessage(), e);
            throw new BpmException(e.getMessage());
        }
    }

    public Expression getFailedJobRetryTimeCycle() {
        return failedJobRetryTimeCycle;
    }

    public void setFailedJobRetryTimeCycle(Expression failedJobRetryTimeCycle) {
        this.failedJobRetryTimeCycle = failedJobRetryTimeCycle;
    }
}
