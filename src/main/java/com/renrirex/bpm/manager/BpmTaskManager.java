/*
 * Reads and writes workflow task, process-definition, jump-path and service-task records through
 * the platform's iBatis Dao, which each method fetches from the application context by the bean
 * name "dao" rather than holding it in a field. Most task reads go through getTasks(Map), which
 * runs "EWPT10.queryAll" and rewrites each row's claim time and due date with DateTimeUtil. The
 * string-argument getTasks overloads, getTask, isHasRead and getActiveTaskExecutors only build a
 * parameter map and delegate to it. Write methods build a map or an EWPI02/Tewpt03 bean and issue
 * one update or insert. The class keeps no state, so calls need no particular order.
 */
package com.renrirex.bpm.manager;

import com.renrirex.bpm.domain.BpmProcessDef;
import com.renrirex.bpm.domain.BpmTask;
import com.renrirex.bpm.engine.BpmException;
import com.renrirex.bpm.engine.identity.User;
import com.renrirex.bpm.util.DateTimeUtil;
import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.data.id.UUIDHexIdGenerator;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.xservices.common.ew.domain.Tewpt03;
import com.renrirex.xservices.ew.pi.domain.EWPI02;
import com.renrirex.xservices.ew.pt.domain.EWPT03;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class BpmTaskManager {
    
	 
	/**
	 * Every argument is put into the map even when null, so which filters apply is left to the
	 * mapped statement. userId is stored under "assignee" and taskId under "id", the keys that
	 * getTasks(Map) documents.
	 */
	public List<BpmTask> getTasks(String userId, String taskId,
			String taskName, String subject, String processDefId,
			String taskStatus, String beginTime, String endTime,
			String orderField, String orderSeq) {
		HashMap params = new HashMap();
		params.put("id", taskId);
		params.put("assignee", userId);
		params.put("name", taskName);
		params.put("subject", subject);
		params.put("taskStatus", taskStatus);
		params.put("processDefId", processDefId);
		params.put("beginTime", beginTime);
		params.put("endTime", endTime);
		params.put("orderField", orderField);
		params.put("orderSeq", orderSeq);
		return this.getTasks(params);
	}
    
    public BpmTask getTask(String taskId){
        // Only the id filter is set here. If several rows match, the first one returned by the
        // query wins. A null or empty list falls through to the BpmException below, whose message
        // contains the requested id.
        List<BpmTask> tasks = getTasks(null, taskId, null, null, null, null, null, null, null, null);
        if(tasks!=null&&tasks.size()>0){
            return tasks.get(0);
        }
        
        throw new BpmException("找不到任务ID[:"+taskId+"]的任务!");
    }

    /**
     * 根据条件查询任务：
     * 支持参数: id(任务ID),name(任务名称),processDefName(流程名称),processInsName(流程实例名称),
     *         processDefId(流程定义ID),taskStatus(任务状态),dueDate(到期日期),claimStatus(签收状态),
     *         assignee(代理人),action(处理后行为),readFlag(是否已读),offer(转发),processInstanceId(流程实例ID)
     *         
     *         orderField(排序字段),orderSeq(排序方式)
     *         
     * 注意: 任务状态的取值为'open','close','end','error'等
     * 
     * @param paramMap
     * @return
     */
    public List<BpmTask> getTasks(Map<String,Object> paramMap){
        // The Dao is looked up on every call, so each method works against whatever bean the
        // context holds at that moment.
        Dao dao = (Dao) PlatApplicationContext.getBean("dao");
        List<BpmTask> list = dao.query("EWPT10.queryAll", paramMap);
        // The returned beans are changed in place. Blank or null claim times and due dates are
        // left as they are, because timeStampStringToDateTimeStr14 only runs on non-blank values.
        // The paged overload repeats this loop, so any change to the formatting must be made in
        // both places.
        for(BpmTask bpmTask : list){
			if(org.apache.commons.lang.StringUtils.isNotBlank(bpmTask.getClaimTime())){
				bpmTask.setClaimTime(DateTimeUtil.timeStampStringToDateTimeStr14(bpmTask.getClaimTime()));
			}
			if(org.apache.commons.lang.StringUtils.isNotBlank(bpmTask.getDueDate())){
				bpmTask.setDueDate(DateTimeUtil.timeStampStringToDateTimeStr14(bpmTask.getDueDate()));
			}
		}
        return list;
    }
    
    public List<String> getTasksByProcessIns(Map<String, Object> paramMap){
    	Dao dao = (Dao) PlatApplicationContext.getBean("dao");
        // The list from "EWPT00.queryProcess" is returned exactly as the Dao gives it, with no
        // date conversion.
        List<String> list = dao.query("EWPT00.queryProcess", paramMap);
        return list;
    }
    
    public List<String> getActiveTasksNodeKey(Map<String, Object> paramMap){
    	Dao dao = (Dao) PlatApplicationContext.getBean("dao");
        // Same pass-through as getTasksByProcessIns, but using the "EWPT00.queryOpenTaskNode"
        // statement.
        List<String> list = dao.query("EWPT00.queryOpenTaskNode", paramMap);
        return list;
    }
    
    /**
     * 根据条件查询任务数:
     * 
     * 支持参数: id(任务ID),name(任务名称),processDefName(流程名称),processInsName(流程实例名称),
     *         processDefId(流程定义ID),taskStatus(任务状态),dueDate(到期日期),claimStatus(签收状态),
     *         assignee(代理人),action(处理后行为),readFlag(是否已读),offer(转发),processInstanceId(流程实例ID)
     *         
     *         orderField(排序字段),orderSeq(排序方式)
     *         
     * 注意: 任务状态的取值为'open','close','end','error'等
     * 
     * @param paramMap
     * @return
     */
    public int countTasks(Map<String, Object> paramMap){
    	Dao dao = (Dao) PlatApplicationContext.getBean("dao");
        // This uses the same statement id as both getTasks(Map) overloads, so for the same map the
        // count matches the unpaged row total that paging walks through.
        return dao.count("EWPT10.queryAll", paramMap);
    }
    
    /**
     * 根据条件查询任务栏表，分页
     * @param paramMap
     * @param start
     * @param limit
     * @return 数据列表
     */
    public List<BpmTask> getTasks(Map<String, Object> paramMap,int start,int limit){
    	Dao dao = (Dao) PlatApplicationContext.getBean("dao");
    	// start and limit are handed straight to the Dao's paged query. Pair it with countTasks on
    	// the same map to get the page total.
    	List<BpmTask> list = dao.query("EWPT10.queryAll", paramMap, start, limit);
    	for(BpmTask bpmTask : list){
    		if(org.apache.commons.lang.StringUtils.isNotBlank(bpmTask.getClaimTime())){
    			bpmTask.setClaimTime(DateTimeUtil.timeStampStringToDateTimeStr14(bpmTask.getClaimTime()));
    		}
    		if(org.apache.commons.lang.StringUtils.isNotBlank(bpmTask.getDueDate())){
    			bpmTask.setDueDate(DateTimeUtil.timeStampStringToDateTimeStr14(bpmTask.getDueDate()));
    		}
    	}
        return list;
    }
   
    /**
     * 根据流程实例id和任务定义Key查询任务列表(task表)
     * @param processInstanceId
     * @param taskDefKey
     * @return
     */
    public List<BpmTask> getTasks(String processInstanceId,String taskDefKey){
        HashMap params = new HashMap();
        params.put("processInstanceId", processInstanceId);
        // The task definition key is matched through the "name" parameter, not through a separate
        // key parameter.
        params.put("name", taskDefKey);
        return this.getTasks(params);
    }
    
    /**
     * 查询某流程任务是否已读
     * @param processInstanceId 流程实例ID
     * @param activityKey 节点key值
     * @return false:否；true:是
     */
    public boolean isHasRead(String processInstanceId,String activityKey){
    	Map<String,Object> params = new HashMap<String,Object>();
    	params.put("name", activityKey);
    	params.put("processInstanceId", processInstanceId);
    	List<BpmTask> taskList = this.getTasks(params);
    	// Returns true as soon as any matching task has readFlag exactly "1". Any other value,
    	// including null, counts as unread. If no task matches, the result is false.
    	for(BpmTask task:taskList){
    		if("1".equals(task.getReadFlag())){
    			return true;
    		}
    	}
    	return false;
    }
    /**
     * 查询某流程实例正在进行中的任务的执行人
     * @param processInstanceId 流程实例ID
     * @return 执行人列表
     */
    public List<User> getActiveTaskExecutors(String processInstanceId) {
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("processInstanceId", processInstanceId);
        // Only tasks with status "open" are considered, so completed or errored tasks contribute
        // no executors.
        params.put("taskStatus", "open");
        List<BpmTask> tasks = this.getTasks(params);
        List<User> usrs = new ArrayList<User>();
        // Holds the assignee ids already added, so each assignee appears once. The name from their
        // first task is kept. For example, tasks assigned to A, B and A give two users, A and B. A
        // null assignee is deduplicated the same way, because ArrayList.contains handles null.
        List<String> tempUsers = new ArrayList<String>();
        if (tasks != null) {
            for (BpmTask task : tasks) {
                String userId = task.getAssignee();
                String userName = task.getAssigneeName();
                if (tempUsers.contains(userId)) {
                    continue;
                }
                User usr = new User();
                usr.setSubjectId(userId);
                usr.setSubjectName(userName);
                usrs.add(usr);
                tempUsers.add(userId);
            }
        }
        return usrs;
    }
    
    /**
     * 取得固定流程ID的最新版本流程
     * @param param
     * @return
     */
    public List<BpmProcessDef> getLatestProcessDefinition(Map<String, Object> param, int start, int limit){
        Dao dao = (Dao) PlatApplicationContext.getBean("dao");
        // start and limit page the "EWPD01.queryMax" result. getCountOfLatestProcessDefinitions
        // counts the same statement to give the total.
        return dao.query("EWPD01.queryMax", param, start, limit); 
    }
    
    /**
     * 取得最新版本流程定义的数量
     * @param param
     * @return
     */
    public int getCountOfLatestProcessDefinitions(Map<String, Object> param) {
        Dao dao = (Dao) PlatApplicationContext.getBean("dao");
        return dao.count("EWPD01.queryMax", param);
    }
    /**
     * 更新任务的签收状态
     * @param taskId
     */
    public void updateclaimStatu(String taskId){
    	Map  map = new HashMap();
    	// The claim status written here is the literal string "true", and only the task id is
    	// passed as the key.
    	map.put("claimStatus", "true");
    	map.put("taskId", taskId);
    	Dao dao = (Dao) PlatApplicationContext.getBean("dao");
        dao.update("EWPT00.updateClaim", map);
    }
    /**
     * 修改任务的签收信息
     * @param processInstanceId
     * @param taskDefKey
     */
    public void updateclaimStatus(String processInstanceId,String taskDefKey){
    	Map  map = new HashMap();
    	// This uses the same "EWPT00.updateClaims" statement as updateAuthorclaimStatus, with the
    	// status fixed to "claimed". It also passes state "open" for the statement to use.
    	map.put("claimStatus", "claimed");
    	map.put("state", "open");
    	map.put("taskDefKey", taskDefKey);
    	map.put("processInstanceId", processInstanceId);
    	Dao dao = (Dao) PlatApplicationContext.getBean("dao");
        dao.update("EWPT00.updateClaims", map);
    }
    /**
     * 查询被签收的执行人员
     * @param paramMap
     * @return
     */
    public List<Map<String, String>>queryAuthorization(Map<String, Object> paramMap){
    	Dao dao = (Dao) PlatApplicationContext.getBean("dao");
        return dao.query("EWPT00.queryAuthorization", paramMap);
    }
    /**
     * 更新授权签收的权限
     * @param paramMap
     */
    public void updateAuthorization(Map<String, Object> paramMap){
    	Dao dao = (Dao) PlatApplicationContext.getBean("dao");
        dao.update("EWPT00.updateAuthorization", paramMap);
    }
    /**
     * 更新签收标志
     * @param processInstanceId
     * @param taskDefKey
     * @param claimStatus
     */
    public void updateAuthorclaimStatus(String processInstanceId,String taskDefKey,String claimStatus){
		Map  map = new HashMap();
		// The caller's claimStatus is passed through unchecked. Everything else matches
		// updateclaimStatus.
		map.put("claimStatus", claimStatus);
		map.put("state", "open");
		map.put("taskDefKey", taskDefKey);
		map.put("processInstanceId", processInstanceId);
		Dao dao = (Dao) PlatApplicationContext.getBean("dao");
	    dao.update("EWPT00.updateClaims", map);
    }
    /**
     * 插入任务的操作信息
     * @param processInstanceId
     * @param startActivityKey
     * @param endActivityKey
     * @param Option
     * @param processDefId
     */
    public void insertEWPI02
	(String processInstanceId,String startActivityKey,String endActivityKey,
			String Option,String processDefId){
    	EWPI02  bean = new EWPI02();
    	// Each call creates a new trace id, so repeated calls insert separate rows rather than
    	// updating one. Unlike saveJumpPath, no executionId, transitionKey or executionTime is set
    	// on the bean.
    	bean.setTraceId(UUIDHexIdGenerator.generate().toString());
    	bean.setProcessInstanceId(processInstanceId);
    	bean.setProcessDefId(processDefId);
    	bean.setActProcessDefId("");
    	bean.setStartNodeKey(startActivityKey);
    	bean.setEndNodeKey(endActivityKey);
    	bean.setOptType(Option);
    	bean.setRecCreateTime(DateUtils.curDateTimeStr14());
    	// If the session has no login name, the creator is stored as an empty string instead of
    	// null.
    	bean.setRecCreator((UserSession.getLoginName()==null)?"":UserSession.getLoginName());
		Dao dao = (Dao) PlatApplicationContext.getBean("dao");
		dao.insert("EWPI02.insert",bean);
    }
    /**
     * 保存流程走向信息
     * @param processInstanceId
     * @param executionId
     * @param startActivityKey
     * @param endActivityKey
     * @param transitionKey 为空时存为空格
     * @param Option
     * @param processDefId
     */
    public void saveJumpPath(String processInstanceId,String executionId,
    		String startActivityKey,String endActivityKey,String transitionKey,
    		String Option,String processDefId){
    	EWPI02  bean = new EWPI02();
    	bean.setTraceId(UUIDHexIdGenerator.generate().toString());
    	bean.setProcessInstanceId(processInstanceId);
    	bean.setExecutionId(executionId);
    	bean.setProcessDefId(processDefId);
    	bean.setActProcessDefId("");
    	bean.setStartNodeKey(startActivityKey);
    	bean.setEndNodeKey(endActivityKey);
    	// A null transitionKey is stored as a single space. An empty string is kept as it is.
    	bean.setTransitionKey((transitionKey==null)?" ":transitionKey);
    	bean.setOptType(Option);
    	// Execution time and creation time come from two separate DateUtils calls, so the two
    	// values can differ slightly.
    	bean.setExecutionTime(DateUtils.curDateMselStr18());
    	bean.setRecCreateTime(DateUtils.curDateTimeStr14());
    	bean.setRecCreator((UserSession.getLoginName()==null)?"":UserSession.getLoginName());
		Dao dao = (Dao) PlatApplicationContext.getBean("dao");
		dao.insert("EWPI02.insert",bean);
    }
    /**
     * 通过流程ID和节点key值 查询出跳转节点 使用时注意结果集
     * @param processInstanceId 流程实例ID
     * @param endActivityKey 节点key值
     * @return
     */
    public List<EWPI02> queryPath (String processInstanceId,String endActivityKey){
    	Map<String,String> param = new HashMap<String,String>();
    	param.put("processInstanceId", processInstanceId);
    	// The node key is sent as "endNodeKey", the same field that saveJumpPath and insertEWPI02
    	// fill from endActivityKey. This finds the records of jumps that ended at that node.
    	param.put("endNodeKey", endActivityKey);
		Dao dao = (Dao) PlatApplicationContext.getBean("dao");
		return dao.query("EWPI02.queryLastPath",param);
    }
    /**
     * 通过jobId查询serviceTask开始和结束信息
     * @param jobId
     * @return
     */
    public List<EWPT03> queryServiceTask(String jobId){
    	Map map = new HashMap();
    	map.put("jobId", jobId);
    	List<EWPT03> list = null;
    	Dao dao = (Dao) PlatApplicationContext.getBean("dao");
    	// The null set just above is always replaced by the query result, which is returned
    	// unchanged.
    	list = dao.query("EWPT03.query",map);
    	return list;
    }
    /**
     * 插入servicetask执行信息
     * @param map
     */
    public void saveServiceTask(Map map){
    	Tewpt03 bean = new Tewpt03();
    	// The bean is filled from the caller's map through Tewpt03.fromMap. Which keys are read is
    	// decided by Tewpt03, not by this method.
    	bean.fromMap(map);
    	Dao dao = (Dao) PlatApplicationContext.getBean("dao");
		dao.insert("EWPT03.insert",bean);
    }
    /**
     * 查看某一节点的完成人
     * @param processInstanceId 流程实例ID
     * @param activityKey 节点的key值
     * @return 完成人列表
     */
    public List<User> getActivityLastExcutors(String processInstanceId,String activityKey){
    	Map map = new HashMap();
    	map.put("processInstanceId", processInstanceId);
    	map.put("activityKey", activityKey);
    	Dao dao = (Dao) PlatApplicationContext.getBean("dao");
    	// Each row is read as a string map. Columns absent from a row leave the matching User
    	// field null.
    	List<Map<String,String>> list = dao.query("EWPT00.getActivityLastExcutors",map);
    	List<User> userList = new ArrayList<User>();
    	for(Map<String,String> userMap :list){
    		User user = new User();
    		// The completer id and name are set through setUserId and setUserName.
    		// getActiveTaskExecutors instead fills setSubjectId and setSubjectName.
    		user.setUserId(userMap.get("completerId"));
    		user.setUserName(userMap.get("completerFullname"));
    		user.setDeptEname(userMap.get("deptEname"));
    		user.setDeptCname(userMap.get("deptCname"));
    		user.setRoleEname(userMap.get("roleEname"));
    		user.setRoleCname(userMap.get("roleCname"));
    		userList.add(user);
    	}
    	return userList;
    }
    /**
     * 更新任务栏信息
     * @param map
     */
    public void updateClosed(Map map){
    	Dao dao = (Dao) PlatApplicationContext.getBean("dao");
        // The caller's map goes straight to "EWPT00.updateClosed", so the required keys are
        // defined only by that mapped statement.
        dao.update("EWPT00.updateClosed", map);
    }
}
