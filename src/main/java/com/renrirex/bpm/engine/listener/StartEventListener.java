/*
 * Builds and saves this engine's own process-instance record when a process starts, then writes
 * its ids and starter back to the execution as variables. execute calls initProcessInstance, which
 * gathers the definition, the starter's name and organisation, the subject, the business key and
 * ext1 to ext20 from execution variables. When the instance was started from a super execution, it
 * also takes data from the parent: the root instance, the starter, mapped In/InOut parameters, the
 * ext fields and any multi-instance assignment unit. The record is inserted before the variables
 * are set.
 */
package com.renrirex.bpm.engine.listener;

import com.renrirex.bpm.domain.BpmMultiInstanceAssignUnit;
import com.renrirex.bpm.domain.BpmProcessDef;
import com.renrirex.bpm.domain.BpmProcessInstance;
import com.renrirex.bpm.engine.ActivityServiceFactory;
import com.renrirex.bpm.engine.AppContextService;
import com.renrirex.bpm.engine.BpmServiceFactory;
import com.renrirex.bpm.engine.WorkflowManager;
import com.renrirex.bpm.engine.identity.User;
import com.renrirex.bpm.mxGraph.model.Parameter;
import com.renrirex.bpm.mxGraph.model.SubProcess;
import com.renrirex.bpm.util.BPMLogUtil;
import com.renrirex.bpm.util.DateFormatUtil;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;

public class StartEventListener extends BaseNodeEventListener {
	private static final Logger logger = LoggerFactory.getLogger(StartEventListener.class);


	/**
	 * Persists the built record, then publishes its values as variables. ProcessDefId is the
	 * internal definition id, not the Activiti one. For a sub-process, ProcessStarter may no
	 * longer equal the incoming value, because initProcessInstance can override the starter from
	 * innerPassVars or subProcessStarter.
	 */
	@Override
	protected void execute(DelegateExecution execution, String processDefId, String nodeId) {
		// 创建流程
		BPMLogUtil.log("4000", "StartEventListener", "启动流程" + execution.getProcessInstanceId());

		BpmProcessInstance bpi = initProcessInstance(execution, processDefId, nodeId);
		BpmServiceFactory.getBpmProcessInstanceManager().insertProcessInstance(bpi);

		execution.setVariable("ProcessInstanceId", bpi.getProcessInstanceId());
		execution.setVariable("ProcessDefId", bpi.getProcessDefId());
		execution.setVariable("ProcessStarter",bpi.getStarter());
	}

	/**
	 * Assembles an unsaved record; nodeId is not used here. processDefId is looked up twice: in
	 * the definition manager by its ACT_RE_PROCDEF id, and in the repository service for the
	 * version.
	 */
	private BpmProcessInstance initProcessInstance(DelegateExecution execution, String processDefId, String nodeId) {
		// The cast is needed for getProcessInstance and getSuperExecution, which are reached
		// through the entity.
		ExecutionEntity ent = (ExecutionEntity) execution;
		BpmProcessDef bpd = BpmServiceFactory.getBpmProcessDefManager().getProcessDefByActReProcDefId(processDefId);
		AppContextService appContextService = BpmServiceFactory.getAppContextService();

		// Two forms of the current time: the readable one only feeds the default subject, and the
		// 14-character one is stored as the start time.
		String startTime = DateFormatUtil.formatDatetTime(new Date());
		String startTime14 = DateFormatUtil.formatDatetTime14(new Date());

		// A missing starter becomes a single space, not null, and the name and org lookups then
		// run with that space; any empty lookup result also falls back to a space.
		String starter = ent.getVariable("ProcessStarter") == null ? " " : ent.getVariable("ProcessStarter").toString();
		String starterName = StringUtils.defaultIfEmpty(appContextService.getUserNameFromS_XS_12(starter), " ");
		String starterOrgId = StringUtils.defaultIfEmpty(appContextService.getUserOrgCode(starter), " ");
		// The org name is resolved from the org code just found, so a failed code lookup passes a
		// space on here.
		String starterOrgName = StringUtils.defaultIfEmpty(appContextService.getUserOrgName(starterOrgId), " ");

		// 通过流程变量定义流程主题
		String instSubject = StringUtils.defaultIfEmpty((String) ent.getProcessInstance().getVariable("subject"), null);
		if (instSubject == null) {
			// Each placeholder is replaced literally, so a process named Leave and a starter named
			// X give "流程标题:Leave-发起人:X-发起时间:" followed by startTime.
			instSubject = "{流程标题:title}-{发起人:startUser}-{发起时间:startTime}".replace("{流程标题:title}", "流程标题:" + bpd.getProcessName())
					.replace("{发起人:startUser}", "发起人:" + starterName).replace("{发起时间:startTime}", "发起时间:" + startTime);
		}

		// 添加关联的业务主键
		String businessKey = StringUtils.defaultIfEmpty((String) ent.getProcessInstance().getVariable("businessKey"), " ");

		BpmProcessInstance bpi = new BpmProcessInstance();
		// Both the engine-level and Activiti instance ids are set to the same Activiti
		// process-instance id.
		bpi.setProcessInstanceId(ent.getProcessInstanceId());// 流程实例Id，对应pdm中流程实例ID
		bpi.setActInstanceId(ent.getProcessInstanceId());
		bpi.setActProcessDefId(processDefId);// 表示的是配置流程里面的ACT_RE_PROCDEF .ID_
		bpi.setProcessDefId(bpd.getProcessDefId());
		bpi.setProcessDefKey(bpd.getProcessKey());
		bpi.setProcessDefName(bpd.getProcessName());

		// 需要发起流程的时候传递入参的，默认是null
		bpi.setSequenceId((String) ent.getVariable("processSequenceId"));
		bpi.setStarter(starter);// 发起人ID
		bpi.setStarterName(starterName);
		bpi.setStarterOrgId(starterOrgId);
		bpi.setStarterOrgName(starterOrgName);
		bpi.setStartTime(startTime14);// 流程开始时间
		bpi.setInstStatus("active");
		bpi.setInstSubject(instSubject);
		bpi.setForm(StringUtils.defaultIfEmpty(bpd.getForm(), " ")); // 表单
		bpi.setBusinessKey(businessKey);// 关联主表数据主键
		// miau stays null for top-level instances and is only filled inside the super-execution
		// branch.
		BpmMultiInstanceAssignUnit miau = null;
		// A super execution marks an instance started from a parent process. The parent's record
		// must already exist, because its root is read without a null check.
		if (ent.getSuperExecution() != null) {
			// 子流程：从父流程中取得相关信息
			DelegateExecution superExecution = ent.getSuperExecution();

			bpi.setParentProcessDefId(superExecution.getProcessDefinitionId());

			BpmProcessInstance parentBpi = BpmServiceFactory.getBpmProcessInstanceManager()
					.getProcessInstanceByActInstanceId(superExecution.getProcessInstanceId());
			// Every nested level inherits the parent's root, so the whole tree shares the
			// top-level instance id that the else branch assigns.
			bpi.setRootProcinst(parentBpi.getRootProcinst());// 在父流程的实例中取得rootProcessInstanceId

			// The keys read here (ProcessInstanceId, invokeActivityKey, ProcessStarter) are the
			// same ones this method puts into outPassVars below.
			Map variables = (Map) ent.getVariable("innerPassVars");
			if (variables != null) {
				String parentInstanceId = (String) variables.get("ProcessInstanceId");
				String invokeActivityKey = (String) variables.get("invokeActivityKey");
				String parentStarter = (String) variables.get("ProcessStarter");
				// The parent's starter replaces the one set above, and its name lookup gets no
				// blank default.
				bpi.setStarter(parentStarter);
				bpi.setStarterName(appContextService.getUserNameFromS_XS_12(parentStarter));
				bpi.setParentInstanceId(parentInstanceId);
				bpi.setInstActivity(invokeActivityKey);

				// 将调用的变量添加到子流程的变量集中
				ent.getVariables().putAll(variables);// 将变量加入到变量中
				execution.setVariables(variables);
			}

			Map<String, Object> outPassVars = new HashMap<String, Object>();
			BpmProcessDef bpdf = BpmServiceFactory.getBpmProcessDefManager()
					.getProcessDefByActReProcDefId(superExecution.getProcessDefinitionId());
			// Reads the definition of the parent's current activity, the node that invoked this
			// instance, using the parent's internal definition id.
			SubProcess sp = WorkflowManager.getSubProcessActivityDefinition(bpdf.getProcessDefId(),
					superExecution.getCurrentActivityId());

			List<com.renrirex.bpm.mxGraph.model.Parameter> params = sp.getExtras().getParameters();
			String paramType = "";
			String mpVariable = "";
			String spVariable = "";
			for (com.renrirex.bpm.mxGraph.model.Parameter param : params) {
				paramType = param.getType();
				mpVariable = param.getVariable();// total中的变量名
				spVariable = param.getSubVariable();// sub中的变量名
				// Only In and InOut parameters flow into the child. For example, an In parameter
				// with variable amount and subVariable amt sets the child's amt to the parent's
				// amount.
				if (!"InOut".equals(paramType) && !"In".equals(paramType)) {
					continue;
				}
				outPassVars.put(spVariable, superExecution.getVariable(mpVariable)); // 获取到的变量
			}
			// The subject already set above is replaced by the parent's subject whenever the
			// parent has one.
			bpi.setInstSubject(superExecution.getVariable("subject") == null ? instSubject : String.valueOf(superExecution.getVariable("subject"))); // 将父流程的主题原样传递到子流程中
			// These fixed keys are written after the parameter loop, so they overwrite any mapped
			// parameter that uses the same child name.
			outPassVars.put("ProcessInstanceId", superExecution.getVariable("ProcessInstanceId")); // 将父流程的ID保存到子流程中
			outPassVars.put("invokeActivityKey", superExecution.getCurrentActivityId()); // 将父流程中调用子流程的节点保存到子流程中
			outPassVars.put("ProcessStarter", superExecution.getVariable("ProcessStarter")); // 将父流程的流程申请人保存到子流程中
			outPassVars.put("ext1", superExecution.getVariable("ext1")); // 将父流程的流程扩展字段1保存到子流程中
			outPassVars.put("ext2", superExecution.getVariable("ext2")); // 将父流程的流程扩展字段2保存到子流程中
			outPassVars.put("ext3", superExecution.getVariable("ext3")); // 将父流程的流程扩展字段3保存到子流程中
			outPassVars.put("ext4", superExecution.getVariable("ext4")); // 将父流程的流程扩展字段4保存到子流程中
			outPassVars.put("ext5", superExecution.getVariable("ext5")); // 将父流程的流程扩展字段5保存到子流程中
			outPassVars.put("ext6", superExecution.getVariable("ext6")); // 将父流程的流程扩展字段6保存到子流程中
			outPassVars.put("ext7", superExecution.getVariable("ext7")); // 将父流程的流程扩展字段7保存到子流程中
			outPassVars.put("ext8", superExecution.getVariable("ext8")); // 将父流程的流程扩展字段8保存到子流程中
			outPassVars.put("ext9", superExecution.getVariable("ext9")); // 将父流程的流程扩展字段9保存到子流程中
			outPassVars.put("ext10", superExecution.getVariable("ext10")); // 将父流程的流程扩展字段10保存到子流程中
			outPassVars.put("ext11", superExecution.getVariable("ext11")); // 将父流程的流程扩展字段11保存到子流程中
			outPassVars.put("ext12", superExecution.getVariable("ext12")); // 将父流程的流程扩展字段12保存到子流程中
			outPassVars.put("ext13", superExecution.getVariable("ext13")); // 将父流程的流程扩展字段13保存到子流程中
			outPassVars.put("ext14", superExecution.getVariable("ext14")); // 将父流程的流程扩展字段14保存到子流程中
			outPassVars.put("ext15", superExecution.getVariable("ext15")); // 将父流程的流程扩展字段15保存到子流程中
			outPassVars.put("ext16", superExecution.getVariable("ext16")); // 将父流程的流程扩展字段16保存到子流程中
			outPassVars.put("ext17", superExecution.getVariable("ext17")); // 将父流程的流程扩展字段17保存到子流程中
			outPassVars.put("ext18", superExecution.getVariable("ext18")); // 将父流程的流程扩展字段18保存到子流程中
			outPassVars.put("ext19", superExecution.getVariable("ext19")); // 将父流程的流程扩展字段19保存到子流程中
			outPassVars.put("ext20", superExecution.getVariable("ext20")); // 将父流程的流程扩展字段20保存到子流程中

			// Set before the ext fields are read below, so a sub-process's ext1 to ext20 come from
			// the parent; values the parent lacks arrive as null and end up as a space.
			execution.setVariables(outPassVars);

			// 多实例：取得子流程多实例传递过来的变量
			Object miauObject = (Object) superExecution.getVariable("multiInsSubProcessUnit");
			if (miauObject instanceof BpmMultiInstanceAssignUnit) {
				miau = (BpmMultiInstanceAssignUnit) miauObject;
			}
			if (miauObject instanceof JSONObject) {
				// The class map makes json-lib build User objects for the appointedUsers elements
				// instead of generic maps.
				Map classMap = new HashMap();
				classMap.put("appointedUsers", User.class);
				miau = (BpmMultiInstanceAssignUnit) JSONObject.toBean((JSONObject) miauObject,
						BpmMultiInstanceAssignUnit.class, classMap);
			}
			if (miau != null) {
				logger.info("#BpmMultiInstanceAssignUnit variables:" + miau.getAssignUnitVariables());
				logger.info("#BpmMultiInstanceAssignUnit appointed users:" + miau.getAppointedUsers());
				execution.setVariable("appointedUsers", miau.getAppointedUsers());
				execution.setVariables(miau.getAssignUnitVariables());// 将变量列表设置到流程中去
				if (miau.getAssignUnitVariables() != null) {
					Map map = miau.getAssignUnitVariables();
					// subProcessStarter is applied last, so it wins over both the incoming starter
					// and the innerPassVars starter.
					if (map.get("subProcessStarter") != null) {
						bpi.setStarter(map.get("subProcessStarter").toString());
						bpi.setStarterName(appContextService.getUserNameFromS_XS_12(bpi.getStarter()));
					}
				}
			}
		} else {
			// A top-level instance is its own root.
			bpi.setRootProcinst(ent.getProcessInstanceId());// 顶层的流程为自己的实例ID
		}

		// The ext fields are read after any sub-process copying; null becomes a space, and any
		// other value is stored through toString.
		bpi.setExt1(ent.getVariable("ext1") == null ? " " : ent.getVariable("ext1").toString());// 扩展字段1
		bpi.setExt2(ent.getVariable("ext2") == null ? " " : ent.getVariable("ext2").toString());// 扩展字段2
		bpi.setExt3(ent.getVariable("ext3") == null ? " " : ent.getVariable("ext3").toString());// 扩展字段3
		bpi.setExt4(ent.getVariable("ext4") == null ? " " : ent.getVariable("ext4").toString());// 扩展字段4
		bpi.setExt5(ent.getVariable("ext5") == null ? " " : ent.getVariable("ext5").toString());// 扩展字段5
		bpi.setExt6(ent.getVariable("ext6") == null ? " " : ent.getVariable("ext6").toString());// 扩展字段6
		bpi.setExt7(ent.getVariable("ext7") == null ? " " : ent.getVariable("ext7").toString());// 扩展字段7
		bpi.setExt8(ent.getVariable("ext8") == null ? " " : ent.getVariable("ext8").toString());// 扩展字段8
		bpi.setExt9(ent.getVariable("ext9") == null ? " " : ent.getVariable("ext9").toString());// 扩展字段9
		bpi.setExt10(ent.getVariable("ext10") == null ? " " : ent.getVariable("ext10").toString());// 扩展字段10
		bpi.setExt11(ent.getVariable("ext11") == null ? " " : ent.getVariable("ext11").toString());// 扩展字段11
		bpi.setExt12(ent.getVariable("ext12") == null ? " " : ent.getVariable("ext12").toString());// 扩展字段12
		bpi.setExt13(ent.getVariable("ext13") == null ? " " : ent.getVariable("ext13").toString());// 扩展字段13
		bpi.setExt14(ent.getVariable("ext14") == null ? " " : ent.getVariable("ext14").toString());// 扩展字段14
		bpi.setExt15(ent.getVariable("ext15") == null ? " " : ent.getVariable("ext15").toString());// 扩展字段15
		bpi.setExt16(ent.getVariable("ext16") == null ? " " : ent.getVariable("ext16").toString());// 扩展字段16
		bpi.setExt17(ent.getVariable("ext17") == null ? " " : ent.getVariable("ext17").toString());// 扩展字段17
		bpi.setExt18(ent.getVariable("ext18") == null ? " " : ent.getVariable("ext18").toString());// 扩展字段18
		bpi.setExt19(ent.getVariable("ext19") == null ? " " : ent.getVariable("ext19").toString());// 扩展字段19
		bpi.setExt20(ent.getVariable("ext20") == null ? " " : ent.getVariable("ext20").toString());// 扩展字段20

		// 设置Activiti的流程版本，非PDM中的流程版本
		bpi.setProcessVersion(ActivityServiceFactory.getRepositoryService().getProcessDefinition(processDefId)
				.getVersion() + "");

		return bpi;
	}
}
