/*
 * Resolves which users should execute a workflow task by trying three sources in order: an
 * "appointedUsers" process variable, a list of selection maps stored under the node id, and
 * finally the participants configured on the node's definition. The definition path loads the node
 * XML through the process-definition manager, converts it to a Manual node, and gathers users from
 * both the standard participant set and the extended participant groups. getTaskExecutors and
 * getSignUser pass each resolved list through the app context service's getHandleUsers before
 * returning it. getSignUser also stores its result in the "assignUsers" variable, and executions
 * that are not an active scope read that variable back instead of resolving again.
 */
package com.renrirex.bpm.engine.impl.task;

import com.renrirex.bpm.bpmn.converter.BpmnConverter;
import com.renrirex.bpm.domain.BpmMultiInstanceAssignUnit;
import com.renrirex.bpm.domain.BpmProcessDef;
import com.renrirex.bpm.domain.BpmProcessDefNode;
import com.renrirex.bpm.engine.AppContextService;
import com.renrirex.bpm.engine.BpmException;
import com.renrirex.bpm.engine.BpmServiceFactory;
import com.renrirex.bpm.engine.identity.User;
import com.renrirex.bpm.engine.impl.participantExtend.StandardAssignmentServiceImpl;
import com.renrirex.bpm.engine.task.ParticipantSet;
import com.renrirex.bpm.engine.task.TaskExecutorAssignService;
import com.renrirex.bpm.manager.BpmProcessDefManager;
import com.renrirex.bpm.mxGraph.model.Manual;
import com.renrirex.bpm.mxGraph.model.Participant;
import com.renrirex.bpm.mxGraph.model.ParticipantGroup;
import com.renrirex.bpm.util.BeanUtil;
import com.renrirex.iplat4j.core.resource.I18nMessages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.delegate.DelegateTask;
import org.activiti.engine.impl.pvm.delegate.ActivityExecution;
import org.springframework.stereotype.Service;

@Service
public class TaskExecutorAssignServiceImpl implements TaskExecutorAssignService {

	@Override
	public List<User> getTaskExecutors(DelegateTask delegateTask,String actProcessDefId, String nodeId) {
		// Starts empty so the isNotEmpty check below fails when the variable is absent or of
		// another type, and the lookup falls through to the next source.
		List<User> justUserList=new ArrayList();		
		DelegateExecution execution=delegateTask.getExecution();	
		// 判断工作流运行时JSON中是否包含分配用户名称
		Object jsonO = execution.getVariable("appointedUsers");
		if(jsonO instanceof List) {
			justUserList = (List<User>) jsonO;
		}
		// A json-lib JSONArray is itself a List, so it also passes the first check; this branch
		// then replaces that list with one converted to User beans.
		if(jsonO instanceof JSONArray) {
			justUserList = (List<User>) JSONArray.toList((JSONArray) jsonO, User.class);
		}
		AppContextService appContextService = BpmServiceFactory.getAppContextService();
		// A non-empty appointed list ends the lookup here, so neither the node-id variable nor the
		// node definition is consulted.
		if(BeanUtil.isNotEmpty(justUserList)) {
			justUserList = appContextService.getHandleUsers(justUserList,(ActivityExecution)execution);
			return justUserList;
		}
		List<User> userList=new ArrayList<User>();

		// 判断前台界面中是否选择处理人
		List<Map<String,String>> userManualList = (List<Map<String,String>>)execution.getVariable(nodeId);
		if (BeanUtil.isNotEmpty(userManualList)) {
			for(Map<String,String> map : userManualList) {
				User user=new User();
				user.setUserId(map.get("userId"));
				user.setUserName(map.get("userName"));
				user.setDeptEname(map.get("deptEname"));
				user.setDeptCname(map.get("deptCname"));
				user.setRoleEname(map.get("roleEname"));
				user.setRoleCname(map.get("roleCname"));			
				userList.add(user);
			}
			userList = appContextService.getHandleUsers(userList,(ActivityExecution)execution);
			return userList;
		}
		
		// 画流程图时选择的处理人
		List<User> userListAssign =new ArrayList<User>();		
		BpmProcessDefManager bpdManager=BpmServiceFactory.getBpmProcessDefManager();
		// If the manager returns null for the definition or the node, the next calls fail with
		// NullPointerException.
		BpmProcessDef bpd=bpdManager.getProcessDefByActReProcDefId(actProcessDefId);
		
		BpmProcessDefNode bpdn=bpdManager.getProcessDefNode(bpd.getProcessDefId(), nodeId);
		String nodeDefXml=bpdn.getXmls();		
		// The cast requires the node XML to convert to a Manual node; any other node type throws
		// ClassCastException.
		Manual pn=(Manual) BpmServiceFactory.getBpmnConverter().translateXmlToNode(nodeDefXml);
		
		// All process variables are handed to the participant resolvers as their parameters.
		Map param=execution.getVariables();
		
		// 获取标准参与者对应的任务执行人
		List<User> saUsers=getStandardAssignmentUsers(pn,param);
		if(saUsers!=null)
			userListAssign.addAll(saUsers);
		
		// 获取自定义参与者相应的任务执行人
		List<User> peaUsrs=getParticipantExtendAssignmentUsers(pn,param);
		if(peaUsrs!=null)
			userListAssign.addAll(peaUsrs);
		
		// Only users from the definition path are checked: a blank subject type defaults to
		// "User", and a blank subject id aborts the whole lookup with BpmException.
		for(User user:userListAssign){
			String userId=user.getSubjectId();
			String userType=user.getSubjectType();
			if((userType==null)||(userType.trim().length()==0))
				user.setSubjectType("User");
			if((userId==null)||(userId.trim().length()==0))
				throw new BpmException(I18nMessages.getText("E_Plat_BPM_ACTIVITY_EMPTYUSERNAME",
						"活动的任务参与者标签为空!"));
		}
		
		userListAssign = appContextService.getHandleUsers(userListAssign,(ActivityExecution)execution);
		return userListAssign;
	}
	
	/**
	 * Returns null when the node has no activity participant groups, which is why callers
	 * null-check the result.
	 */
	private List<User> getParticipantExtendAssignmentUsers(Manual pn,Map param){
		ParticipantSet pss=getParticipantSet(pn);
		List<User> usrs=null;
		if(pss!=null)	
			usrs=pss.toUsers(param);			
		return usrs;
	}
	
	/**
	 * An exception from any participant is rethrown as BpmException with the cause message
	 * appended.
	 */
	private List<User> getStandardAssignmentUsers(Manual manual,Map<String,Object> param){
		List<User> saUsers=new ArrayList<User>();
		StandardAssignmentServiceImpl standardAssignmentService=new StandardAssignmentServiceImpl();
		
		// A null participant set would throw NullPointerException here, outside the try block.
		List<Participant> pts=manual.getExtras().getParticipantSet();		
		for(Participant pt:pts){
			com.renrirex.bpm.engine.task.Participant standardParticipant=this.convertMxParticipantToBpmParticipant(pt);
			List<User> us=new ArrayList<User>();
			try{
				// The result is added without a null check; a null result makes addAll throw, and
				// the catch below turns that into a BpmException.
				us=standardAssignmentService.getCustomizeParticipants(standardParticipant,param);
				saUsers.addAll(us);
			}catch(Exception e){
				throw new BpmException(I18nMessages.getText("E_Plat_BPM_TASK_EXECUTOR_ASSIGN_STANDARDASSIGN_ERROR",
						"获取任务执行人错误!")+e.getMessage());
			}
		}			
		return saUsers;
	}
	
	/**
	 * Variant without process variables. Any failure is rethrown as BpmException with the cause
	 * message appended, and a null result is skipped.
	 */
	private List<User> getStandardAssignmentUser(Manual manual,Map<String,Object> param){
		List<User> saUsers=new ArrayList<User>();
		StandardAssignmentServiceImpl standardAssignmentService=new StandardAssignmentServiceImpl();
		
		List<Participant> pts=manual.getExtras().getParticipantSet();		
		for(Participant pt:pts){
			com.renrirex.bpm.engine.task.Participant standardParticipant=this.convertMxParticipantToBpmParticipant(pt);
			List<User> us=null;
			try{
				// Calls the overload that takes only the participant, so the param argument is not
				// passed on.
				us=standardAssignmentService.getCustomizeParticipants(standardParticipant);
				if(us!=null)
					saUsers.addAll(us);
			}catch(Exception e){
				throw new BpmException(I18nMessages.getText("E_Plat_BPM_TASK_EXECUTOR_ASSIGN_STANDARDASSIGN_ERROR",
						"获取任务执行人错误!")+e.getMessage());
			}
		}			
		return saUsers;
	}
	
	/**
	 * The graph participant's id, name and type become the engine participant's subject id, name
	 * and type.
	 */
	private com.renrirex.bpm.engine.task.Participant convertMxParticipantToBpmParticipant(Participant pt){
		com.renrirex.bpm.engine.task.Participant standardParticipant=new com.renrirex.bpm.engine.task.Participant();
		standardParticipant.setSubjectId(pt.getId());
		standardParticipant.setSubjectName(pt.getName());
		standardParticipant.setSubjectType(pt.getType());
		return standardParticipant;
	}
	
	/*
	 * 转换流程节点配置信息中的参与者集合
	 */
	private ParticipantSet getParticipantSet(Manual pn){
		// With no groups this returns null; an empty list yields an empty ParticipantSet.
		List<ParticipantGroup> ptgs=pn.getExtras().getActivityParticipants();
		ParticipantSet pss=null;
		if(ptgs!=null){
			pss=new ParticipantSet();
			BpmnConverter bpmnConverter=BpmServiceFactory.getBpmnConverter();
			for(ParticipantGroup ptg:ptgs){
				// Each group is serialised back to XML and carried as the subject name, with the
				// participant type name as subject id.
				String subjectName=bpmnConverter.translateMxGraphModelToXml(ptg);
				com.renrirex.bpm.engine.task.Participant ptt=new com.renrirex.bpm.engine.task.Participant();
				ptt.setSubjectId(ptg.getParticipantTypeName());
				ptt.setSubjectType(ptg.getParticipantType());
				ptt.setSubjectName(subjectName);
				pss.addParticipant(ptt);
			}
		}
		return pss;
	}

	@Override
	public List<User> getSignUser(ActivityExecution execution) {
		// The activity id is also the name of the variable that holds the selection maps.
		String nodeId=execution.getActivity().getId();
		
		// Only an active scope execution resolves users; any other execution returns whatever the
		// scope stored in "assignUsers", which is null if nothing has been stored yet.
		boolean ifMainExcution = execution.isScope() && execution.isActive();
		if(!ifMainExcution) {
			return (List<User>) execution.getVariable("assignUsers");
		}
		
		String actProcessDefId=execution.getProcessDefinitionId();
		List<User> justUserList = new ArrayList();
		
		// 判断工作流运行时JSON中是否包含分配用户名称
		Object jsonO = execution.getVariable("appointedUsers");
		if(jsonO instanceof List) {
			// Copies the variable's list, so getHandleUsers receives a copy rather than the stored
			// variable.
			justUserList = new ArrayList<User>((List<User>) jsonO);
		}
		if(jsonO instanceof JSONArray) {
			justUserList = (List<User>) JSONArray.toList((JSONArray) jsonO, User.class);
		}
		AppContextService appContextService = BpmServiceFactory.getAppContextService();
		if(BeanUtil.isNotEmpty(justUserList)) {
			justUserList = appContextService.getHandleUsers(justUserList,execution);
			// Stored so that executions failing the scope check above return this same list.
			execution.setVariable("assignUsers",justUserList);
			return justUserList;
		}
		
		// 判断前台界面中是否选择处理人
		List<Map<String,String>> userManualList = (List<Map<String,String>>)execution.getVariable(nodeId);
		if (BeanUtil.isNotEmpty(userManualList)) {
			for(Map<String,String> map : userManualList) {
				User user=new User();
				// These keys fill subject fields, which the validation loop checks only on the
				// definition path.
				user.setSubjectId(map.get("userId"));
				user.setSubjectName(map.get("userName"));
				user.setDeptEname(map.get("deptEname"));
				user.setDeptCname(map.get("deptCname"));
				user.setRoleEname(map.get("roleEname"));
				user.setRoleCname(map.get("roleCname"));			
				justUserList.add(user);
			}
			justUserList = appContextService.getHandleUsers(justUserList,execution);
			execution.setVariable("assignUsers",justUserList);
			return justUserList;
		}
		
		// 画流程图时选择的处理人	
		BpmProcessDefManager bpdManager=BpmServiceFactory.getBpmProcessDefManager();
		BpmProcessDef bpd=bpdManager.getProcessDefByActReProcDefId(actProcessDefId);
		
		BpmProcessDefNode bpdn=bpdManager.getProcessDefNode(bpd.getProcessDefId(), nodeId);
		String nodeDefXml=bpdn.getXmls();		
		Manual pn=(Manual) BpmServiceFactory.getBpmnConverter().translateXmlToNode(nodeDefXml);
		
		Map param=execution.getVariables();
		
		// 获取标准参与者对应的任务执行人
		List<User> saUsers=getStandardAssignmentUsers(pn,param);
		if(saUsers!=null)
			justUserList.addAll(saUsers);
		
		// 获取自定义参与者相应的任务执行人
		List<User> peaUsrs=getParticipantExtendAssignmentUsers(pn,param);
		if(peaUsrs!=null)
			justUserList.addAll(peaUsrs);
		
		for(User user:justUserList){
			String userId=user.getSubjectId();
			String userType=user.getSubjectType();
			if((userType==null)||(userType.trim().length()==0))
				user.setSubjectType("User");
			if((userId==null)||(userId.trim().length()==0))
				throw new BpmException(I18nMessages.getText("E_Plat_BPM_ACTIVITY_EMPTYUSERNAME",
						"活动的任务参与者标签为空!"));
		}
		
		justUserList = appContextService.getHandleUsers(justUserList,execution);
		// The definition-path result is cached the same way as the two earlier paths.
		execution.setVariable("assignUsers",justUserList);
		return justUserList;
	}

	/**
	 * Resolves users from the node's standard participants alone, without execution state,
	 * extended groups or getHandleUsers, and returns them deduplicated by userId.
	 */
	@Override
	public List<User> getUserList(String processDefId, String nodeId,Map param){
		List<User> userList=new ArrayList<User>();
		BpmProcessDefNode bpdn=BpmServiceFactory.getBpmProcessDefManager().getProcessDefNode(processDefId, nodeId);
		String nodeDefXml=bpdn.getXmls();		
		Manual pn=(Manual) BpmServiceFactory.getBpmnConverter().translateXmlToNode(nodeDefXml);
		
		// 获取标准参与者对应的任务执行人
		List<User> saUsers=getStandardAssignmentUser(pn,param);
		if(saUsers!=null)
			userList.addAll(saUsers);
		
		for(User user:userList){
			String userId=user.getSubjectId();
			String userType=user.getSubjectType();
			if((userType==null)||(userType.trim().length()==0))
				user.setSubjectType("User");
			if((userId==null)||(userId.trim().length()==0))
				throw new BpmException(I18nMessages.getText("E_Plat_BPM_ACTIVITY_EMPTYUSERNAME",
						"活动的任务参与者标签为空!"));
		}
		// Validation above checks subject ids, while deduplication keys on userId.
		return distinctUser(userList);
	}

	/**
	 * Returns the node's standard participants converted to engine participants in their
	 * configured order, without resolving them to users.
	 */
	@Override
	public List<com.renrirex.bpm.engine.task.Participant> getParticipantList(String processDefId, String nodeId, Map param) {
		BpmProcessDefNode bpdn=BpmServiceFactory.getBpmProcessDefManager().getProcessDefNode(processDefId, nodeId);
		String nodeDefXml=bpdn.getXmls();		
		Manual pn=(Manual) BpmServiceFactory.getBpmnConverter().translateXmlToNode(nodeDefXml);
		// 获取标准参与者
		List<com.renrirex.bpm.engine.task.Participant> participants = new ArrayList<com.renrirex.bpm.engine.task.Participant>();
		List<Participant> pts=pn.getExtras().getParticipantSet();		
		for(Participant pt:pts){
			com.renrirex.bpm.engine.task.Participant standardParticipant=this.convertMxParticipantToBpmParticipant(pt);
			participants.add(standardParticipant);
		}			
		return participants;
	}

	@Override
	public List<BpmMultiInstanceAssignUnit> getBpmMultiInstanceAssignUnit(ActivityExecution execution) {
		List<BpmMultiInstanceAssignUnit> miaus  = (List<BpmMultiInstanceAssignUnit>) execution.getVariable("multiInsSubProcessUnit");
		// A null or empty "multiInsSubProcessUnit" variable is rejected with BpmException.
		if(miaus != null && miaus.size() != 0) {
			return miaus;
		}
		throw new BpmException("多实例子流程的参数列表不能为空！");
	}
	
	
	/**
	 * Keeps the first user for each userId and preserves order; for ids a, b, a the result is a,
	 * b. Only id, name, department and role fields are copied, so subject fields are dropped.
	 * HashMap allows a null key, so all users with a null userId collapse into the first of them.
	 */
	public List<User> distinctUser(List<User> userList){
		List<User> users = new ArrayList<User>();
		Map<String, String> userMap = new HashMap<String, String>();
		for (User user : userList) {
			User tempUser = new User();
			if(!userMap.containsKey(user.getUserId())) {
				userMap.put(user.getUserId(), user.getUserId());
				tempUser.setUserId(user.getUserId());
				tempUser.setUserName(user.getUserName());
				tempUser.setDeptEname(user.getDeptEname());
				tempUser.setDeptCname(user.getDeptCname());
				tempUser.setRoleEname(user.getRoleEname());
				tempUser.setRoleCname(user.getRoleCname());
				users.add(tempUser);
			}
		}
		return users;
	}
}
