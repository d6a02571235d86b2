/*
 * Implements AppContextService mostly locally: org code, org name and user name echo their
 * argument, and org and role lists come from DAO queries. User and group listings call platform
 * services through XServiceManager and take "result" straight from the reply attributes without
 * checking the status. Task assignment rejects an empty candidate list and then deduplicates by
 * user id. The opinion handler only blanks the permission field, and the URL, path, sub-org,
 * org-filtered search and admin members return fixed values.
 */
package com.renrirex.bpm.engine.impl;

import com.renrirex.bpm.domain.BpmTaskOpinion;
import com.renrirex.bpm.engine.AppContextService;
import com.renrirex.bpm.engine.BpmException;
import com.renrirex.bpm.engine.identity.User;
import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.resource.I18nMessages;
import com.renrirex.iplat4j.core.service.soa.XServiceManager;
import com.renrirex.iplat4j.ed.util.SequenceGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.activiti.engine.delegate.DelegateTask;
import org.activiti.engine.impl.pvm.delegate.ActivityExecution;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

public class AppContextServiceImpl implements AppContextService{
	
	//	流程实例key 序列id 辅助类
	public static final String KEY_PROCESS_INSTANCE_SEQUENCE_TYPE_ID = "PROCESS_INS";
	
	@Override
	public String getUserOrgCode(String userId) {
		// Returns the user id itself as the org code; getUserOrgName and getUserName likewise
		// return their argument.
		return userId;
	}
	@Override
	public String getUserOrgName(String orgCode) {
		return orgCode;
	}
	@Override
	public List<Map> getUserOrgs(Map parmet) {
		// Looks up the "dao" bean from the Spring context on every call and runs the
		// EWWD06.queryDept statement with parmet as parameters; getUserRoles does the same with
		// EWWD06.queryRole.
		return (List<Map>)((Dao)PlatApplicationContext.getBean("dao") ).query("EWWD06.queryDept",parmet);
	}

	@Override
	public List<Map> getUserRoles(Map parmet) {
		return (List<Map>)((Dao)PlatApplicationContext.getBean("dao") ).query("EWWD06.queryRole",parmet);
	}
	@Override
	public String getUserName(String userLabel) {
		return userLabel;
	}
	@Override
	public String getUserNameFromS_XS_12(String userLabel) {
		// isNotEmpty lets a whitespace-only name through to the service. The reply status is not
		// read; only a non-empty result map gives a userName.
		if(StringUtils.isNotEmpty(userLabel)){
		    EiInfo eiInfo = new EiInfo();
		    eiInfo.set(EiConstant.serviceId, "S_XS_12");
		    eiInfo.set("loginName", userLabel);    
		    EiInfo outInfo = XServiceManager.call(eiInfo);//调用服务
		    Map<String, String> map = (Map<String, String>) outInfo.getAttr().get("result");
		    if(MapUtils.isNotEmpty(map)){
		    	return MapUtils.getString(map, "userName", "");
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
		String sequenceId = SequenceGenerator.getNextSequence(sequeceTypeId);
		return sequenceId;
	}
	
	/**
	 * 调用用户服务S_XS_10按群组获取用户列表
	 * @return
	 */
	@Override
	public List getUsers(String gropEname) {

	    // The group name is sent without a blank check, and the result list is returned as-is: it
	    // may be null, and rows keep the service's own keys instead of being remapped to userId.
	    EiInfo outinfo = new EiInfo();
	    outinfo.set("groupEname", gropEname);//必选参数
	    outinfo.set(EiConstant.serviceId, "S_XS_10");//调用的服务
	    outinfo = XServiceManager.call(outinfo);//调用服务
	    return (List)outinfo.getAttr().get("result");
	}
	@Override
	public List<Map<String, String>> getUsersWithPostAndDept(String roleCode, List<String> orgCode) {
		List<Map<String, String>> list = new ArrayList<Map<String,String>>();
		// Always a new empty list; neither argument is used.
		return list;
	}
	@Override
	public Map<String, Object> getGroups(String groupEname, String groupCname, int offset, int limit) {
		EiInfo outinfo = new EiInfo();
		outinfo.set("offset", offset);
		outinfo.set("limit", limit);
		// A filter is sent only when non-null and non-empty, so whitespace-only values still reach
		// S_XS_01.
		if(null!=groupEname  && !"".equals(groupEname)){
			outinfo.set("groupEname", groupEname);			
		}
		
		if(null!=groupCname  && !"".equals(groupCname)){
			outinfo.set("groupCname", groupCname);	
		}

		outinfo.set(EiConstant.serviceId, "S_XS_01");
		outinfo = XServiceManager.call(outinfo);
		Map<String, Object> map = new HashMap<String, Object>();
		// No status check: a failed call gives null entries instead of an exception.
		map.put("groupList", outinfo.getAttr().get("result"));
		map.put("groupCount", outinfo.get("size"));
		return map;
	}

	@Override
	public Map<String, Object> getUsers(String userId, String userName, int offset, int limit) {
		EiInfo outinfo = new EiInfo();
		outinfo.set("offset", offset);
		outinfo.set("limit", limit);
		// Both filters are sent even when null or empty.
		outinfo.set("loginName", userId);
		outinfo.set("userName", userName);
		
		outinfo.set(EiConstant.serviceId, "S_XS_07");
		outinfo = XServiceManager.call(outinfo);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userList", outinfo.getAttr().get("result"));
		map.put("userCount", outinfo.get("size"));
		return map;
	}
	/**
	 * 如果获取到的执行人为空，则报错
	 */
	@Override
	public List<User> getHandleUsers(List<User> userList, ActivityExecution delegateTask) {
		// An empty list throws a localized BpmException with fallback text; a null list throws
		// NullPointerException from size().
		if(userList.size()==0){
			throw new BpmException(I18nMessages.getText("E_Plat_BPM_TASK_EXECUTOR_ASSIGN_STANDARDASSIGN_ERROR", "获取任务执行人为空!"));
		}
		userList =distinctUser(userList);
		return userList;
	}
	
	/**
	 * Same first-wins deduplication by userId; it relies on getHandleUsers to reject an empty
	 * list.
	 */
	public List<User> distinctUser(List<User> userList){

		List<User> userList2 =new ArrayList<User>();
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

	@Override
	public void HandletaskOpinionUser(BpmTaskOpinion taskOpinion, DelegateTask delegateTask) {
		// Only hasAuth is set, to a single space; the assignee, department and role fields stay
		// untouched.
		taskOpinion.setHasAuth(" ");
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
		return "";
	}

	/**
	 * 获取app路径
	 * @param processKey
	 * @param nodeFormId
	 * @param ext12
	 * @param ext13
	 * @param ext14
	 * @param clientType
	 * @return
	 */
	@Override
	public String getAppPath(String processKey, String nodeFormId, String ext12, String ext13, String ext14,
			String clientType) {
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
	public String getServiceUrl(String processKey, String serviceID, String ext12, String ext13,String ext14) {
		return "";
	}
	
	@Override
	public EiInfo invokeService(String processKey, String serviceID,String ext12,String ext13,String ext14,EiInfo eiInfo) {
		return eiInfo;
	}

	@Override
	public List<Map<String, String>> getPostList(Map<String, String> map) {
		// Post and department lists are null, not empty.
		return null;
	}
	
	@Override
	public List<Map<String, String>> getDeptList(Map<String, String> map) {
		return null;
	}
	@Override
	public boolean isCollaborator() {
		// This implementation always reports false.
		return false;
	}
	@Override
	public List<Map> getSubOrgByParentOrgId(String parentOrgId) {
		// Sub-orgs, org-filtered user and group searches return null, and isAdmin returns false,
		// without any service call.
		return null;
	}
	@Override
	public Map<String, Object> getUsers(String loginName, String userName, String orgId, int offset, int limit) {
		return null;
	}
	@Override
	public Map<String, Object> getGroups(String groupEname, String groupCname, String orgId, int offset, int limit) {
		return null;
	}
	@Override
	public boolean isAdmin(String loginName) {
		return false;
	}

}
