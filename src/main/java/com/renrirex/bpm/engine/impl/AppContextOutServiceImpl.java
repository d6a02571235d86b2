/*
 * Implements AppContextService by forwarding identity queries to remote platform services through
 * XServiceManager. Each query builds an EiInfo request holding a serviceId and parameters, then
 * reads the status and the "result"/"size" entries from the reply. Status 1 fills the return
 * value, -1 turns the reply message into a BpmException, and any other status leaves the default
 * (empty string, list or map). Task-assignment helpers deduplicate candidates by user id and check
 * each candidate's permission through a local service, storing how many passed in a process
 * variable. They also copy the assignee's department, role and permission into a task opinion.
 */
package com.renrirex.bpm.engine.impl;

import com.renrirex.bpm.domain.BpmTaskOpinion;
import com.renrirex.bpm.engine.AppContextService;
import com.renrirex.bpm.engine.BpmException;
import com.renrirex.bpm.engine.identity.User;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.soa.XLocalManager;
import com.renrirex.iplat4j.core.service.soa.XServiceManager;
import com.renrirex.iplat4j.ed.util.SequenceGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

import org.activiti.engine.delegate.DelegateTask;
import org.activiti.engine.impl.pvm.delegate.ActivityExecution;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class AppContextOutServiceImpl implements AppContextService {

	// 流程实例key 序列id 辅助类
	public static final String KEY_PROCESS_INSTANCE_SEQUENCE_TYPE_ID = "PROCESS_INS";
	
	static public String needClaim="true";
	
	//获取归属机构代码
	@Override
	public String getUserOrgCode(String userId) {
		// A fixed empty string with no lookup; the org name, org list and role list methods below
		// likewise return an empty string or a new empty list.
		return "";
	}
	//获取归属机构名称
	@Override
	public String getUserOrgName(String orgCode) {
		return "";
	}
	//获取用户机构
	@Override
	public List<Map> getUserOrgs(Map parmet) {
		return new ArrayList();
	}
	//获取用户角色
	@Override
	public List<Map> getUserRoles(Map parmet) {
		return new ArrayList();
	}
	//通过登录名获取用户名
	@Override
	public String getUserName(String userLabel) {
		// Delegates to the S_XS_12 lookup, so a blank login name gives "" and a failed service
		// call throws.
		return getUserNameFromS_XS_12(userLabel);
	}
	//通过登录名获取用户名S_XS_12:根据用户登录名获取用户的详细信息
	@Override
	public String getUserNameFromS_XS_12(String userLabel) {
		// Null or blank labels skip the remote call and fall through to "".
		if (StringUtils.isNotBlank(userLabel)) {
			EiInfo eiInfo = new EiInfo();
			eiInfo.set(EiConstant.serviceId, "S_XS_12");
			eiInfo.set("loginName", userLabel);
			EiInfo outInfo = XServiceManager.call(eiInfo);
			int status = outInfo.getStatus();

			// On status 1, a non-empty result map gives its userName ("" if that key is absent);
			// an empty or missing map also ends at "".
			if (status == 1) {
				Map map = (Map) outInfo.get("result");
				if(MapUtils.isNotEmpty(map)){
					return MapUtils.getString(map, "userName", "");
				}
			} else if (status == -1) {
				throw new BpmException(outInfo.getMsg());
			}
		}
		return "";
	}

	/**
	 * 获取流程实例编码序列id
	 */
	@Override
	public String getSequence() {
		String sequeceTypeId = KEY_PROCESS_INSTANCE_SEQUENCE_TYPE_ID;
		return getSequeceId(sequeceTypeId);
	}
	
	/**
	 * 获取流程实例编码序号
	 * 
	 * @param sequeceTypeId
	 * @return
	 */
	private static String getSequeceId(String sequeceTypeId) {
		// Asks the platform sequence generator for the next value of the "PROCESS_INS" type, used
		// as the process instance code.
		String sequenceId = SequenceGenerator.getNextSequence(sequeceTypeId);
		return sequenceId;
	}
	
	/**
	 * 调用用户服务S_XS_10按群组获取用户列表
	 * @return
	 */
	@Override
	public List getUsers(String groupEname) {
		List<Map> resultList = new ArrayList<Map>();
		// A blank group name returns the empty list without calling S_XS_10.
		if (StringUtils.isNotBlank(groupEname)) {
			EiInfo info = new EiInfo();
			info.set("groupEname", groupEname);
			info.set(EiConstant.serviceId, "S_XS_10");
			EiInfo outInfo = XServiceManager.call(info);
			int status = outInfo.getStatus();

			if (status == 1) {
				List<Map> list = (List<Map>) outInfo.get("result");
				// Each service row is remapped: loginName becomes userId, userName is kept, and
				// the queried group is copied in as roleEname.
				for(Map map : list){
					Map resultMap = new HashMap();
					resultMap.put("userId", map.get("loginName"));
					resultMap.put("userName", map.get("userName"));
					resultMap.put("roleEname", groupEname); //获取用户列表时，将当前群组一起存入用户里
					resultList.add(resultMap);
				}
			} else if (status == -1) {
				throw new BpmException(outInfo.getMsg());
			}
		}
		return resultList;
	}

	/**
	 * 调用用户服务S_XS_10取角色（群组）成员，只留归属机构在orgCode中的人员
	 */
	@Override
	public List<Map<String, String>> getUsersWithPostAndDept(String roleCode, List<String> orgCode) {
		List<Map<String, String>> list = new ArrayList<Map<String,String>>();
		EiInfo info = new EiInfo();
		info.set("groupEname", roleCode);
		info.set(EiConstant.serviceId, "S_XS_10");
		EiInfo outInfo = XServiceManager.call(info);
		// Unlike getUsers(String), roleCode is not checked for blank, and only status -1 is an
		// error; any other status goes on to read the result.
		if (outInfo.getStatus() == -1) {
			throw new BpmException(outInfo.getMsg());
		}
		// A reply with no result gives an empty list.
		if (outInfo.get("result") == null) {
			return list;
		}
		for (Map map : (List<Map>) outInfo.get("result")) {
			// Keeps a row only when its orgId equals an entry of orgCode, e.g. orgCode ["A01"]
			// keeps orgId "A01" and drops "B02"; a null orgCode throws NullPointerException once a
			// row is reached.
			if (orgCode.contains(map.get("orgId"))) {
				Map<String, String> user = new HashMap<String, String>();
				// Output keys are upper-case, and GROUP_CNAME carries the row's orgCname.
				user.put("LOGIN_NAME", (String) map.get("loginName"));
				user.put("USER_NAME", (String) map.get("userName"));
				user.put("DEPT_ID", (String) map.get("orgId"));
				user.put("GROUP_CNAME", (String) map.get("orgCname"));
				list.add(user);
			}
		}
		return list;
	}

	/**
	 * Passes offset and limit unchanged and sends name filters only when non-blank. Status 1 fills
	 * groupList and groupCount from result and size; any status other than 1 or -1 returns an
	 * empty map.
	 */
	@Override
	public Map<String, Object> getGroups(String groupEname, String groupCname, int offset, int limit) {
		EiInfo info = new EiInfo();
		info.set("offset", offset);
		info.set("limit", limit);
		if(StringUtils.isNotBlank(groupEname)){
			info.set("groupEname", groupEname);		
		}
		if(StringUtils.isNotBlank(groupCname)){
			info.set("groupCname", groupCname);		
		}
		
		info.set(EiConstant.serviceId, "S_XS_01");
		EiInfo outInfo = XServiceManager.call(info);
		int status = outInfo.getStatus();
		Map<String, Object> map = new HashMap<String, Object>();
		
		if (status == 1) {
			map.put("groupList", outInfo.get("result"));
			map.put("groupCount", outInfo.get("size"));
		} else if (status == -1) {
			throw new BpmException(outInfo.getMsg());
		}
		return map;
	}

	/**
	 * Same paging pattern against S_XS_07; userId is sent as the loginName filter.
	 */
	@Override
	public Map<String, Object> getUsers(String userId, String userName, int offset, int limit) {
		EiInfo info = new EiInfo();
		info.set("offset", offset);
		info.set("limit", limit);
		if(StringUtils.isNotBlank(userId)){
			info.set("loginName", userId);		
		}
		if(StringUtils.isNotBlank(userName)){
			info.set("userName", userName);		
		}
		info.set(EiConstant.serviceId, "S_XS_07");
		EiInfo outInfo = XServiceManager.call(info);
		int status = outInfo.getStatus();
		Map<String, Object> map = new HashMap<String, Object>();
		
		if (status == 1) {
			map.put("userList", outInfo.get("result"));
			map.put("userCount", outInfo.get("size"));
		} else if (status == -1) {
			throw new BpmException(outInfo.getMsg());
		}
		return map;
	}

	/**
	 * The execution argument is not used; the result is just the deduplicated list, and a null or
	 * empty list throws inside distinctUser.
	 */
	@Override
	public List<User> getHandleUsers(List<User> userList,
			ActivityExecution delegateTask) {
		userList =distinctUser(userList);
		return userList;
	}
	/**
	 * Keeps the first user for each userId in input order, e.g. [A, B, A] becomes copies of [A,
	 * B]. Only six fields are copied into new User objects, so any auth value is not carried over.
	 */
	public List<User> distinctUser(List<User> userList){

		List<User> userList2 =new ArrayList<User>();
		// Empty or null input fails task assignment here, before any copying.
		if(CollectionUtils.isEmpty(userList)){
			throw new BpmException("待分配任务关联的人员信息不存在,任务分配失败!");
		}
		Map<String,String> mapUser =new HashMap<String,String>();
		for (User user:userList){
			User user2 =new User();
			if(!mapUser.containsKey(user.getUserId())){
				mapUser.put(user.getUserId(), user.getUserId());
				user2.setUserId(user.getUserId());
				user2.setUserName(user.getUserName());
				user2.setDeptEname(user.getDeptEname());
				user2.setDeptCname(user.getDeptCname());
				user2.setRoleEname(user.getRoleEname());
				user2.setRoleCname(user.getRoleCname());
				userList2.add(user2);
			}
			
		}
		return userList2;
	}
	/*
	 * 校验每个用户的权限，并将有权限的人数存入流程变量userAuth
	 */
	public List<User> getUserAuth(ActivityExecution delegateTask,List<User> userList) {
		// Copies the process variables ext1, ext3 and ext5 into the request, using "" for null;
		// they are sent with every user's permission check.
		EiInfo info = new EiInfo();	
		info.set("ext1", delegateTask.getVariable("ext1")!=null?delegateTask.getVariable("ext1"):"");
		info.set("ext3", delegateTask.getVariable("ext3")!=null?delegateTask.getVariable("ext3"):"");
		info.set("ext5", delegateTask.getVariable("ext5")!=null?delegateTask.getVariable("ext5"):"");
		
		// Counts the users whose check returns hasAuth true.
		int i=0;
		for(User user: userList ){
				info.set("userId", user.getUserId());
				info.set("deptId", user.getDeptEname());
				info.set("roleId", user.getRoleEname());
				info.set(EiConstant.serviceName, "EWHB12");
				info.set(EiConstant.methodName, "checkUserPermisson");
				// The reply replaces info, so the returned EiInfo becomes the next user's request,
				// with userId, deptId and roleId overwritten each round.
				info = XLocalManager.call(info);
			
				// hasAuth must be present in the reply; unboxing a null Boolean throws
				// NullPointerException.
				boolean flag =(Boolean) info.get("hasAuth");
				if(flag){
					// Marks the caller's User objects in place with the string "true" or "false";
					// the same list is returned.
					user.setAuth("true");
					i++;
				}else{
					user.setAuth("false");
				}
		}
		// For example, three candidates of whom two pass store userAuth = 2.
		delegateTask.setVariable("userAuth", i);
		return userList;
	}
	/**
	 * Reads the "assignUsers" process variable and copies fields from the entry whose userId
	 * equals the task assignee; if several entries match, the last one wins.
	 */
	@Override
	public void HandletaskOpinionUser(BpmTaskOpinion taskOpinion, DelegateTask delegateTask) {
		//如果多人任务有指定人员信息，则将用户部门、角色信息保存到taskOpinion中，同时将权限信息保存到taskOpinion
		
		if(null!=delegateTask.getVariable("assignUsers")){
			Object jsonO=delegateTask.getVariable("assignUsers");
			List<User> appointedUsers =new ArrayList<User>();
			if(jsonO instanceof List<?>){
				appointedUsers=(List<User>) jsonO;
			}
			// json-lib's JSONArray also implements List, so this check must come after the List
			// check, to replace the raw cast with a conversion of each element to User.
			if(jsonO instanceof JSONArray ){
				appointedUsers=JSONArray.toList((JSONArray)jsonO, User.class);
			}
			for(User user :appointedUsers){
				if(delegateTask.getAssignee().equals(user.getUserId()) ){
					// defaultIfEmpty stores a single space in place of empty values, so every
					// copied field is set even when the user lacks it.
					taskOpinion.setAssigneeFullname(com.renrirex.iplat4j.core.util.StringUtils.defaultIfEmpty(user.getUserName(), " "));
					taskOpinion.setDeptEname(com.renrirex.iplat4j.core.util.StringUtils.defaultIfEmpty(user.getDeptEname(), " "));
					taskOpinion.setDeptCname(com.renrirex.iplat4j.core.util.StringUtils.defaultIfEmpty(user.getDeptCname(), " "));
					taskOpinion.setRoleEname(com.renrirex.iplat4j.core.util.StringUtils.defaultIfEmpty(user.getRoleEname(), " "));
					taskOpinion.setRoleCname(com.renrirex.iplat4j.core.util.StringUtils.defaultIfEmpty(user.getRoleCname(), " "));
					taskOpinion.setHasAuth(com.renrirex.iplat4j.core.util.StringUtils.defaultIfEmpty(user.getAuth(), " "));
				}
			}
		}
				
	}
	/*
	 * 发送任务失败消息
	 */
	@Override
	public void sendServiceExecuteFailMessage(String message){
	}

	/**
	 * 获取表单url
	 * @param processKey
	 * @param nodeFormId
	 * @param ext12
	 * @param ext13
	 * @param ext14
	 * @param clientType
	 * @return
	 */
	@Override
	public String getFormUrl(String processKey, String nodeFormId, String ext12, String ext13, String ext14,
			String clientType) {
		// Form URL, app path and service URL lookups all return a fixed "" here.
		return "";
	}

	/**
	 * 获取app路径
	 * @param processKey
	 * @param nodeFormId
	 * @param ext12
	 * @param ext13
	 * @param ext14
	 * @param clieZntType
	 * @return
	 */
	@Override
	public String getAppPath(String processKey, String nodeFormId, String ext12, String ext13, String ext14,
			String clieZntType) {
		return "";
	}
	
	@Override
	public String getAppPath(String ext12) {
		return "";
	}
	
	
	/**
	 * 获取服务url
	 * @param processKey
	 * @param serviceID 调用的sevrice的ID
	 * @param ext12 扩展参数
	 * @param ext13 扩展参数
	 * @param ext14 扩展参数
	 * @return
	 */
	@Override
	public String getServiceUrl(String processKey, String serviceID,String ext12,String ext13,String ext14) {
		return "";
	}
	
	@Override
	public EiInfo invokeService(String processKey, String serviceID,String ext12,String ext13,String ext14,EiInfo eiInfo) {
		// Returns the given EiInfo unchanged without calling any service.
		return eiInfo;
	}

	@Override
	public List<Map<String, String>> getPostList(Map<String, String> map) {
		// Post and department lists return null rather than an empty list, so callers must check
		// for null.
		return null;
	}
	
	@Override
	public List<Map<String, String>> getDeptList(Map<String, String> map) {
		return null;
	}
	
	@Override
	public boolean isCollaborator() {
		// This implementation always reports true.
		return true;
	}
	@Override
	public List<Map> getSubOrgByParentOrgId(String parentOrgId) {
		// parentOrgId is sent without a blank check; status -1 throws, and otherwise the result is
		// cast and returned as-is, so it may be null.
		EiInfo inInfo =new EiInfo();
		inInfo.set("parentOrgId", parentOrgId);
		inInfo.set(EiConstant.serviceId, "S_XS_51");//获取下级机构
		EiInfo outInfo = XServiceManager.call(inInfo);
		if(outInfo.getStatus()==-1){
			throw new BpmException(outInfo.getMsg());
		}
		return (List<Map>)outInfo.get("result");
	}
	/**
	 * Paged user search against S_XS_52, with orgId as a third optional filter; result handling
	 * matches the two-filter getUsers.
	 */
	@Override
	public Map<String, Object> getUsers(String loginName, String userName, String orgId, int offset, int limit) {
		EiInfo info = new EiInfo();
		info.set("offset", offset);
		info.set("limit", limit);
		if(StringUtils.isNotBlank(loginName)){
			info.set("loginName", loginName);
		}
		if(StringUtils.isNotBlank(userName)){
			info.set("userName", userName);		
		}
		if(StringUtils.isNotBlank(orgId)){
			info.set("orgId", orgId);		
		}
		info.set(EiConstant.serviceId, "S_XS_52");
		EiInfo outInfo = XServiceManager.call(info);
		int status = outInfo.getStatus();
		Map<String, Object> map = new HashMap<String, Object>();
		
		if (status == 1) {
			map.put("userList", outInfo.get("result"));
			map.put("userCount", outInfo.get("size"));
		} else if (status == -1) {
			throw new BpmException(outInfo.getMsg());
		}
		
		return map;
	}
	/**
	 * Paged group search against S_XS_53, with an optional orgId filter alongside the name
	 * filters.
	 */
	@Override
	public Map<String, Object> getGroups(String groupEname, String groupCname, String orgId, int offset, int limit) {
		EiInfo info = new EiInfo();
		info.set("offset", offset);
		info.set("limit", limit);
		if(StringUtils.isNotBlank(groupEname)){
			info.set("groupEname", groupEname);		
		}
		if(StringUtils.isNotBlank(groupCname)){
			info.set("groupCname", groupCname);		
		}
		if(StringUtils.isNotBlank(orgId)){
			info.set("orgId", orgId);		
		}
		
		info.set(EiConstant.serviceId, "S_XS_53");
		EiInfo outInfo = XServiceManager.call(info);
		int status = outInfo.getStatus();
		Map<String, Object> map = new HashMap<String, Object>();
		
		if (status == 1) {
			map.put("groupList", outInfo.get("result"));
			map.put("groupCount", outInfo.get("size"));
		} else if (status == -1) {
			throw new BpmException(outInfo.getMsg());
		}
		return map;
	}
	
	
	/**
	 * Status 1 means admin, 0 means not admin and -1 throws; any other status also returns false.
	 */
	@Override
	public boolean isAdmin(String loginName) {
		EiInfo inInfo =new EiInfo();
		inInfo.set("loginName", loginName);
		inInfo.set(EiConstant.serviceId, "S_XS_32");
		EiInfo outInfo = XServiceManager.call(inInfo);
		int status = outInfo.getStatus();
		if(status==1){
			return true;
		}else if(status==0){
			return false;
		}else if(status == -1){
			throw new BpmException(outInfo.getMsg());
		}
		return false;
	}

}
