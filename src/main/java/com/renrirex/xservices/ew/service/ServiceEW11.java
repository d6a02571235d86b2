/*
 * Exposes workflow operations as service methods. Each method reads named fields from an incoming
 * EiInfo, checks the required ones with isNotEmpty, calls a static WorkflowManager operation or a
 * dao query, and writes results and a status back onto the same EiInfo before returning it. Most
 * methods wrap this in try/catch: success sets status 1 and logs the request fields as JSON
 * through BPMLogUtil, and any exception is logged, sets status -1 and goes to updateMsg to pick
 * the reply message. getTaskAccepter, getIfDeputy, invokeServiceTask and the four data-transfer
 * methods set no failure status. The transfer methods compute expiry and timeout flags on queried
 * process or task rows, then send them as events or insert them into a staging table.
 */
package com.renrirex.xservices.ew.service;

import com.renrirex.bpm.domain.BpmMultiInstanceAssignUnit;
import com.renrirex.bpm.domain.BpmProcessDef;
import com.renrirex.bpm.domain.BpmProcessDefNode;
import com.renrirex.bpm.domain.BpmProcessInstance;
import com.renrirex.bpm.domain.BpmTask;
import com.renrirex.bpm.engine.BpmException;
import com.renrirex.bpm.engine.WorkflowManager;
import com.renrirex.bpm.engine.identity.BpmUser;
import com.renrirex.bpm.engine.identity.User;
import com.renrirex.bpm.util.BPMLogUtil;
import com.renrirex.bpm.util.DateFormatUtil;
import com.renrirex.bpm.util.TimeUtil;
import com.renrirex.iplat4j.core.data.ibatis.dao.SqlMapDao;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;
import com.renrirex.iplat4j.core.service.soa.XEventManager;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.iplat4j.ed.util.SequenceGenerator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * eWorkflow EI接口服务
 */
public class ServiceEW11 extends ServiceEPBase  {
	/**
	 * 启动指定流程定义的流程实例
	 * @param inInfo
	 * @return
	 */
	public EiInfo startProcess(EiInfo inInfo) {
		// The log entry is written only after WorkflowManager.startProcess returns, and paramInfo
		// is filled from the raw request fields, not from the defaulted locals. A failed start
		// therefore appears in the log only through the catch block, with just the exception
		// message.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		// Optional string fields start as empty strings, so WorkflowManager receives a non-null
		// value for each of them whether the request omits the field, sends null or sends only
		// blanks.
		String businessKey = "";
		String formKey = "";
		String subject = "";
		String transitionKey = "";
		String comment="";
		// userList stays null unless nextActivityUserList is present and non-empty. isNotEmpty
		// treats an empty list as absent, so a missing list and an empty list both reach the
		// engine as null.
		List<BpmUser> userList = null;
		Map<String, Object> variables = new HashMap<String, Object>();
		try {
			// isNotEmpty treats a blank string such as "  " the same as a missing key, so a
			// whitespace-only processDefinitionKey fails here with a BpmException, which the catch
			// block turns into status -1.
			if (!this.isNotEmpty(inInfo.get("processDefinitionKey"))) {
				throw new BpmException("流程定义编码不能为空!");
			}
			// The plain cast means a non-String value, for example a number, throws
			// ClassCastException. That also ends in the catch block with status -1 and the
			// exception's message.
			String processDefinitionKey = (String) inInfo.get("processDefinitionKey");
			// starterId is checked only after processDefinitionKey, so a request missing both
			// reports the process-definition message.
			if (!this.isNotEmpty(inInfo.get("starterId"))) {
				throw new BpmException("流程启动人ID不能为空!");
			}
			String starterId = (String) inInfo.get("starterId");
			
			// businessKey, formKey, subject, transitionKey and comment are all optional; each
			// replaces its empty-string default only when the request value is a non-blank string.
			if (this.isNotEmpty(inInfo.get("businessKey"))) {
				businessKey = (String) inInfo.get("businessKey");
			}
			if (this.isNotEmpty(inInfo.get("formKey"))) {
				formKey = (String) inInfo.get("formKey");
			}
			if (this.isNotEmpty(inInfo.get("subject"))) {
				subject = (String) inInfo.get("subject");
			}
			if (this.isNotEmpty(inInfo.get("transitionKey"))) {
				transitionKey = (String) inInfo.get("transitionKey");
			}
			if (this.isNotEmpty(inInfo.get("comment"))) {
				comment = (String) inInfo.get("comment");
			}
			// Each entry of nextActivityUserList is a map with the keys userId, userName,
			// deptEname, deptCname, roleEname and roleCname. userId and userName fill the subject
			// id and name, and a key missing from an entry leaves that bean field null.
			if (this.isNotEmpty(inInfo.get("nextActivityUserList"))) {
				userList = new ArrayList<BpmUser>();
				List<Map<String,String>> userMap = (List<Map<String,String>>) inInfo.get("nextActivityUserList");
				for(Map<String,String> map : userMap) {
					BpmUser bean = new BpmUser();
					bean.setSubjectId(map.get("userId"));
					bean.setSubjectName(map.get("userName"));
					
					bean.setDeptEname(map.get("deptEname"));
					bean.setDeptCname(map.get("deptCname"));
					bean.setRoleEname(map.get("roleEname"));
					bean.setRoleCname(map.get("roleCname"));
					userList.add(bean);
				}
			}
			// A supplied, non-empty variables map is used in place of the empty default. Either
			// way processSequenceId is put into it below, replacing any processSequenceId the
			// caller sent.
			if (this.isNotEmpty(inInfo.get("variables"))) {
				variables = (Map<String, Object>) inInfo.get("variables");
			}
			// A PROCESS_INS sequence value is drawn before the start is attempted, so a start that
			// then fails has still drawn one value.
			String processSequenceId = SequenceGenerator.getNextSequence("PROCESS_INS");
			variables.put("processSequenceId", processSequenceId);
			// Arguments go in this order: definition key, starter, businessKey, formKey, subject,
			// transitionKey, comment, user list and variables. Keep that order if fields are
			// added.
			String processInstanceId = WorkflowManager.startProcess(processDefinitionKey, starterId, businessKey, formKey, subject, transitionKey,comment,userList, variables);
			
			// The new instance id is written back only on success. Callers should check status 1
			// before reading processInstanceId.
			inInfo.set("processInstanceId", processInstanceId);
			inInfo.setStatus(1);
			paramInfo.put("processDefinitionKey", inInfo.get("processDefinitionKey"));
			paramInfo.put("starterId", inInfo.get("starterId"));
			paramInfo.put("businessKey", inInfo.get("businessKey"));
			paramInfo.put("formKey", inInfo.get("formKey"));
			paramInfo.put("subject", inInfo.get("subject"));
			paramInfo.put("transitionKey", inInfo.get("transitionKey"));
			paramInfo.put("comment", inInfo.get("comment"));
			paramInfo.put("nextActivityUserList", inInfo.get("nextActivityUserList"));
			paramInfo.put("variables", inInfo.get("variables"));
			BPMLogUtil.log("4007", this.getClass().getName(), "startProcess参数信息:" + JSONArray.fromObject(paramInfo).toString());
		} catch (Exception exception) {
			// Only the top-level exception message is logged. updateMsg may choose a nested
			// BpmException message for the reply, so the logged text and the returned message can
			// differ.
			BPMLogUtil.log("4007", this.getClass().getName(), "startProcess报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	/**
	 * 启动指定流程定义的流程实例，支持多个流程实例批量启动
	 * @param inInfo
	 * @return
	 */
	public EiInfo batchStartProcess(EiInfo inInfo) {
		// Starts every entry of list in order with the same field rules as startProcess. The
		// returned instance ids are collected into a list that the reply holds under
		// processInstanceId, in input order.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
		List<String> mapResult = new ArrayList<String>();
		try {
			// A missing or empty list leaves list empty, so the loop does nothing and the method
			// reports status 1 with an empty id list.
			if (this.isNotEmpty(inInfo.get("list"))) {
				list = (List<Map<String,Object>>)inInfo.get("list");
			}
			//批量获取流程序列号
			List<String> sequenceList = SequenceGenerator.getNextSequenceList(list.size(),"PROCESS_INS");
			
			// Sequence values are fetched in one batch of list.size() before the loop, and entry i
			// receives sequenceList.get(i). With three entries, entries 0, 1 and 2 get the first,
			// second and third values.
			for (int i=0; i < list.size(); i++){
				// These locals are declared inside the loop so that an optional field set by one
				// entry does not carry over to a later entry that omits it.
				String businessKey = "";
				String formKey = "";
				String subject = "";
				String transitionKey = "";
				String comment="";
				List<BpmUser> userList = null;
				Map<String, Object> variables = new HashMap<String, Object>();
				Map<String,Object> maps = list.get(i);
				// An entry missing processDefinitionKey or starterId throws and leaves the loop.
				// Instances already started for earlier entries are not undone by this method, and
				// their ids are not returned because processInstanceId is set only after the loop.
				if (!this.isNotEmpty(maps.get("processDefinitionKey"))) {
					throw new BpmException("流程定义编码不能为空!");
				}
				String processDefinitionKey = (String) maps.get("processDefinitionKey");
				if (!this.isNotEmpty(maps.get("starterId"))) {
					throw new BpmException("流程启动人ID不能为空!");
				}
				String starterId = (String) maps.get("starterId");
				
				if (this.isNotEmpty(maps.get("businessKey"))) {
					businessKey = (String) maps.get("businessKey");
				}
				if (this.isNotEmpty(maps.get("formKey"))) {
					formKey = (String) maps.get("formKey");
				}
				if (this.isNotEmpty(maps.get("subject"))) {
					subject = (String) maps.get("subject");
				}
				if (this.isNotEmpty(maps.get("transitionKey"))) {
					transitionKey = (String) maps.get("transitionKey");
				}
				if (this.isNotEmpty(maps.get("comment"))) {
					comment = (String) maps.get("comment");
				}
				if (this.isNotEmpty(maps.get("nextActivityUserList"))) {
					userList = new ArrayList<BpmUser>();
					// The nextActivityUserList entries use the same map keys as in startProcess
					// and are turned into BpmUser beans the same way.
					List<Map<String,String>> userMap = (List<Map<String,String>>) maps.get("nextActivityUserList");
					for(Map<String,String> map : userMap) {
						BpmUser bean = new BpmUser();
						bean.setSubjectId(map.get("userId"));
						bean.setSubjectName(map.get("userName"));
						
						bean.setDeptEname(map.get("deptEname"));
						bean.setDeptCname(map.get("deptCname"));
						bean.setRoleEname(map.get("roleEname"));
						bean.setRoleCname(map.get("roleCname"));
						userList.add(bean);
					}
				}
				if (this.isNotEmpty(maps.get("variables"))) {
					variables = (Map<String, Object>) maps.get("variables");
				}
				// processSequenceId goes into this entry's variables map, replacing any value the
				// caller gave for that key.
				variables.put("processSequenceId", sequenceList.get(i));
				String processInstanceId = WorkflowManager.startProcess(processDefinitionKey, starterId, businessKey, formKey, subject, transitionKey,comment,userList, variables);
				// mapResult receives ids in the loop order, so mapResult.get(i) belongs to
				// list.get(i) when the whole batch succeeds.
				mapResult.add(processInstanceId);
			}
			// processInstanceId is a list here, while startProcess returns a single string under
			// the same key.
			inInfo.set("processInstanceId", mapResult);
			inInfo.setStatus(1);
			paramInfo.put("list", inInfo.get("list"));
			BPMLogUtil.log("4008", this.getClass().getName(), "batchStartProcess参数信息:" + JSONArray.fromObject(paramInfo).toString());
		} catch (Exception exception) {
			BPMLogUtil.log("4008", this.getClass().getName(), "batchStartProcess报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	/**
	 * 通过任务实例ID批量结束流程实例
	 * @param inInfo
	 * @return
	 */
	public EiInfo batchEndProcessesByProcessTask(EiInfo inInfo) {
		// Ends processes task by task. Each list entry needs taskId and userId, while comment and
		// variables are optional and default to an empty string and an empty map. Entries are
		// ended in order through WorkflowManager.endProcessByTaskId.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
		try {
			if (this.isNotEmpty(inInfo.get("list"))) {
				list = (List<Map<String,Object>>)inInfo.get("list");
			}
			// comment is reset at the top of each iteration and variables is created per entry, so
			// values from one entry never reach the next.
			for (Map<String, Object> maps : list){
				String comment = "";
				// The checks are nested, so an entry lacking taskId fails with the task-id message
				// even when userId is also missing. The loop stops at that entry, after earlier
				// entries have already been ended.
				if (this.isNotEmpty(maps.get("taskId"))) {
					String taskId = (String) maps.get("taskId");
					if (this.isNotEmpty(maps.get("userId"))) {
						String userId = (String) maps.get("userId");
						if (this.isNotEmpty(maps.get("comment"))) {
							comment = (String) maps.get("comment");
						}
						// Unlike endProcessByTaskId, this loop does not copy a userName into
						// completerName.
						Map<String, Object> variables = new HashMap<String, Object>();
						if (this.isNotEmpty(maps.get("variables"))) {
							variables = (Map<String, Object>) maps.get("variables");
						}
						WorkflowManager.endProcessByTaskId(taskId, userId, comment, variables);
					} else {
						throw new BpmException("任务提交人ID不能为空!");
					}
				} else {
					throw new BpmException("任务ID不能为空!");
				}
			}
			inInfo.setStatus(1);
			paramInfo.put("list", inInfo.get("list"));
			
			BPMLogUtil.log("4009", this.getClass().getName(), "batchEndProcessesByProcessTask参数信息:" + JSONArray.fromObject(paramInfo).toString());
		} catch (Exception exception) {
			BPMLogUtil.log("4009", this.getClass().getName(), "batchEndProcessesByProcessTask报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	/**
	 * 通过任务实例ID结束流程实例
	 * @param inInfo
	 * @return
	 */
	public EiInfo endProcessByTaskId(EiInfo inInfo) {
		// Ends the process behind one task. taskId and userId are required, comment and variables
		// are optional, and an optional userName is forwarded as a variable.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		String comment = "";
		Map<String, Object> variables = new HashMap<String, Object>();
		try {
			// taskId is checked first, so a request missing both taskId and userId reports the
			// task-id message.
			if (this.isNotEmpty(inInfo.get("taskId"))) {
				String taskId = (String) inInfo.get("taskId");
				if (this.isNotEmpty(inInfo.get("userId"))) {
					String userId = (String) inInfo.get("userId");
					if (this.isNotEmpty(inInfo.get("comment"))) {
						comment = (String) inInfo.get("comment");
					}
					if (this.isNotEmpty(inInfo.get("variables"))) {
						variables = (Map<String, Object>) inInfo.get("variables");
					}
					// When userName is present it is added to the variables as completerName, so
					// the engine receives the finishing user's name along with the id. A
					// completerName in the supplied variables is replaced by it.
					if(this.isNotEmpty(inInfo.get("userName"))) {
						variables.put("completerName", inInfo.get("userName"));
					}
					WorkflowManager.endProcessByTaskId(taskId, userId, comment, variables);
				} else {
					throw new BpmException("任务提交人ID不能为空!");
				}
			} else {
				throw new BpmException("任务ID不能为空!");
			}
			inInfo.setStatus(1);
			paramInfo.put("taskId", inInfo.get("taskId"));
			// Only taskId and variables go into the log line. userId, comment and userName are not
			// recorded there.
			paramInfo.put("variables", inInfo.get("variables"));
			BPMLogUtil.log("4010", this.getClass().getName(), "endProcessByTaskId参数信息:" + JSONArray.fromObject(paramInfo).toString());
		} catch (Exception exception) {
			BPMLogUtil.log("4010", this.getClass().getName(), "endProcessByTaskId报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	/**
	 * 结束流程实例
	 * @param inInfo
	 * @return
	 */
	public EiInfo endProcess(EiInfo inInfo) {
		// Ends a process instance directly by its id. processInstanceId and userId are required,
		// and comment defaults to an empty string.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		String comment = "";
		try {
			// The instance-id check is the outer one, so a request lacking both fields reports the
			// instance-id message.
			if (this.isNotEmpty(inInfo.get("processInstanceId"))) {
				String processInstanceId = (String) inInfo.get("processInstanceId");
				if (this.isNotEmpty(inInfo.get("userId"))) {
					String userId = (String) inInfo.get("userId");
					if (this.isNotEmpty(inInfo.get("comment"))) {
						comment = (String) inInfo.get("comment");
					}
					WorkflowManager.endProcess(processInstanceId, userId, comment);
				} else {
					throw new BpmException("结束流程用户ID不能为空!");
				}
			} else {
				throw new BpmException("流程实例ID不能为空!");
			}
			inInfo.setStatus(1);
			paramInfo.put("processInstanceId", inInfo.get("processInstanceId"));
			paramInfo.put("userId", inInfo.get("userId"));
			paramInfo.put("comment", inInfo.get("comment"));
			BPMLogUtil.log("4011", this.getClass().getName(), "endProcess参数信息:" + JSONArray.fromObject(paramInfo).toString());
		} catch (Exception exception) {
			BPMLogUtil.log("4011", this.getClass().getName(), "endProcess报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	
	/**
	 * 提交任务
	 * @param inInfo
	 * @return
	 */
	public EiInfo submit(EiInfo inInfo) {
		// Completes task taskId for userId through WorkflowManager.submit. transitionKey, comment
		// and approvalResult default to empty strings, the user list stays null unless
		// nextActivityUserList is non-empty, and variables default to an empty map.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		String transitionKey = "";
		String comment="";
		String approvalResult="";
		List<BpmUser> userList = null;
		Map<String, Object> variables = new HashMap<String, Object>();
		try {
			if (this.isNotEmpty(inInfo.get("taskId"))) {
				String taskId = (String) inInfo.get("taskId");
				if (this.isNotEmpty(inInfo.get("userId"))) {
					String userId = (String) inInfo.get("userId");
					if (this.isNotEmpty(inInfo.get("transitionKey"))) {
						transitionKey = (String) inInfo.get("transitionKey");
					}
					if (this.isNotEmpty(inInfo.get("comment"))) {
						comment = (String) inInfo.get("comment");
					}
					// approvalResult is passed to the engine, but it is not among the fields
					// logged after success.
					if (this.isNotEmpty(inInfo.get("approvalResult"))) {
						approvalResult = (String) inInfo.get("approvalResult");
					}
					if (this.isNotEmpty(inInfo.get("nextActivityUserList"))) {
						// The entries of nextActivityUserList are read with the same keys as in
						// startProcess: userId, userName, deptEname, deptCname, roleEname and
						// roleCname.
						List<Map<String, String>> userMap = (List<Map<String, String>>) inInfo.get("nextActivityUserList");
						userList = new ArrayList<BpmUser>();
						for (Map<String, String> map : userMap) {
							BpmUser bean = new BpmUser();
							bean.setSubjectId(map.get("userId"));
							bean.setSubjectName(map.get("userName"));
							bean.setDeptEname(map.get("deptEname"));
							bean.setDeptCname(map.get("deptCname"));
							bean.setRoleEname(map.get("roleEname"));
							bean.setRoleCname(map.get("roleCname"));
							userList.add(bean);
						}
					}
					if (this.isNotEmpty(inInfo.get("variables"))) {
						variables = (Map<String, Object>) inInfo.get("variables");
					}
					// Argument order is taskId, userId, transitionKey, comment, approvalResult,
					// user list, variables. returns uses a different order, so take care when
					// switching between the two.
					WorkflowManager.submit(taskId, userId, transitionKey, comment, approvalResult, userList, variables);
				} else {
					throw new BpmException("任务提交人ID不能为空!");
				}
			}else {
				throw new BpmException("任务ID不能为空!");
			}
			inInfo.setStatus(1);
			paramInfo.put("taskId", inInfo.get("taskId"));
			paramInfo.put("userId", inInfo.get("userId"));
			paramInfo.put("transitionKey", inInfo.get("transitionKey"));
			paramInfo.put("comment", inInfo.get("comment"));
			paramInfo.put("nextActivityUserList", inInfo.get("nextActivityUserList"));
			paramInfo.put("variables", inInfo.get("variables"));
			BPMLogUtil.log("4012", this.getClass().getName(), "submit参数信息:" + JSONArray.fromObject(paramInfo).toString());
		} catch (Exception exception) {
			BPMLogUtil.log("4012", this.getClass().getName(), "submit报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	/**
	 * 批量提交任务
	 * @param inInfo
	 * @return
	 */
	public EiInfo batchSubmit(EiInfo inInfo) {
		// Submits each list entry in order with the same field rules as submit. The first entry
		// missing taskId or userId throws and stops the loop, and earlier entries have already
		// been submitted by then.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
		try {
			if (this.isNotEmpty(inInfo.get("list"))) {
				list = (List<Map<String,Object>>)inInfo.get("list");
			}
			
			for (Map<String, Object> maps : list){
				// The optional fields are redeclared per entry so a transitionKey, comment,
				// approvalResult or user list from one entry never applies to the next.
				String transitionKey = "";
				String comment="";
				String approvalResult="";
				List<BpmUser> userList = null;
				
				if (this.isNotEmpty(maps.get("taskId"))) {
					String taskId = (String) maps.get("taskId");
					if (this.isNotEmpty(maps.get("userId"))) {
						String userId = (String) maps.get("userId");
						if (this.isNotEmpty(maps.get("transitionKey"))) {
							transitionKey = (String) maps.get("transitionKey");
						}
						if (this.isNotEmpty(maps.get("comment"))) {
							comment = (String) maps.get("comment");
						}
						if (this.isNotEmpty(maps.get("approvalResult"))) {
							approvalResult = (String) maps.get("approvalResult");
						}
						if (this.isNotEmpty(maps.get("nextActivityUserList"))) {
							userList = new ArrayList<BpmUser>();
							List<Map<String,String>> userListMap = (List<Map<String,String>>) maps.get("nextActivityUserList");
							for(Map<String,String> map : userListMap) {
								BpmUser bean = new BpmUser();
								bean.setSubjectId(map.get("userId"));
								bean.setSubjectName(map.get("userName"));
								bean.setDeptEname(map.get("deptEname"));
								bean.setDeptCname(map.get("deptCname"));
								bean.setRoleEname(map.get("roleEname"));
								bean.setRoleCname(map.get("roleCname"));
								userList.add(bean);
							}
						}
						// variables is also created per entry, so entries without variables get a
						// fresh empty map.
						Map<String, Object> variables = new HashMap<String, Object>();
						if (this.isNotEmpty(maps.get("variables"))) {
							variables = (Map<String, Object>) maps.get("variables");
						}
						WorkflowManager.submit(taskId, userId, transitionKey, comment, approvalResult, userList, variables);
					} else {
						throw new BpmException("任务提交人ID不能为空!");
					}
				} else {
					throw new BpmException("任务ID不能为空!");
				}
			}
			inInfo.setStatus(1);
			paramInfo.put("list", inInfo.get("list"));
			BPMLogUtil.log("4013", this.getClass().getName(), "batchSubmit参数信息:" + JSONArray.fromObject(paramInfo).toString());
		} catch (Exception exception) {
			BPMLogUtil.log("4013", this.getClass().getName(), "batchSubmit报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	/**
	 * 任务退回
	 * @param inInfo
	 * @return
	 */
	public EiInfo returns(EiInfo inInfo) {
		// Sends task taskId back to activityKey through WorkflowManager.returns. activityKey
		// defaults to an empty string when omitted, and the optional next users are built as User
		// objects to match the List<User> this call takes.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		String activityKey = "";
		String comment="";
		String approvalResult="";
		List<User> userList = null;
		Map<String, Object> variables = new HashMap<String, Object>();
		List<Map<String, String>> userMap = new ArrayList<Map<String, String>>();
		try {
			if (this.isNotEmpty(inInfo.get("taskId"))) {
				String taskId = (String) inInfo.get("taskId");
				if (this.isNotEmpty(inInfo.get("userId"))) {
					String userId = (String) inInfo.get("userId");
					// activityKey is optional here. With an empty string the choice of target is
					// left to WorkflowManager.returns.
					if (this.isNotEmpty(inInfo.get("activityKey"))) {
						activityKey = (String) inInfo.get("activityKey");
					}
					if (this.isNotEmpty(inInfo.get("comment"))) {
						comment = (String) inInfo.get("comment");
					}
					if (this.isNotEmpty(inInfo.get("approvalResult"))) {
						approvalResult = (String) inInfo.get("approvalResult");
					}
					if (this.isNotEmpty(inInfo.get("variables"))) {
						variables = (Map<String, Object>) inInfo.get("variables");
					}
					
					// The nextActivityUserList entries use the same keys as the other builders,
					// but they are turned into plain User beans rather than BpmUser.
					if (this.isNotEmpty(inInfo.get("nextActivityUserList"))) {
						userList = new ArrayList<User>();
						userMap = (List<Map<String, String>>) inInfo.get("nextActivityUserList");
						for (Map<String, String> map : userMap) {
							User bean = new User();
							bean.setSubjectId(map.get("userId"));
							bean.setSubjectName(map.get("userName"));
							
							bean.setDeptEname(map.get("deptEname"));
							bean.setDeptCname(map.get("deptCname"));
							bean.setRoleEname(map.get("roleEname"));
							bean.setRoleCname(map.get("roleCname"));
							
							userList.add(bean);
						}
					}
					// In this call activityKey comes before userId, unlike submit, where userId
					// follows taskId directly.
					WorkflowManager.returns(taskId, activityKey, userId, comment, approvalResult, userList, variables);
				} else {
					throw new BpmException("任务提交人ID不能为空!");
				}
			} else {
				throw new BpmException("任务ID不能为空!");
			}
			inInfo.setStatus(1);
			paramInfo.put("taskId", inInfo.get("taskId"));
			paramInfo.put("userId", inInfo.get("userId"));
			paramInfo.put("activityKey", inInfo.get("activityKey"));
			paramInfo.put("comment", inInfo.get("comment"));
			paramInfo.put("approvalResult", inInfo.get("approvalResult"));
			paramInfo.put("nextActivityUserList", inInfo.get("nextActivityUserList"));
			// variables are not included in the log line for returns, though they are passed to
			// the engine.
			BPMLogUtil.log("4014", this.getClass().getName(), "returns参数信息:" + JSONArray.fromObject(paramInfo).toString());
		} catch (Exception exception) {
			BPMLogUtil.log("4014", this.getClass().getName(), "returns报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	/**
	 * 批量退回任务
	 * @param inInfo
	 * @return
	 */
	public EiInfo batchReturns(EiInfo inInfo) {
		// Returns each list entry's task in order with the same rules as returns. The first entry
		// missing taskId or userId stops the loop, after earlier entries have already been
		// returned.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
		try {
			if (this.isNotEmpty(inInfo.get("list"))) {
				list = (List<Map<String,Object>>)inInfo.get("list");
			}
			for (Map<String, Object> maps : list){
				// The per-entry optional fields are declared inside the loop so one entry's values
				// do not leak into the next.
				String activityKey = "";
				String comment="";
				String approvalResult="";
				List<User> userList = null;
				
				if (this.isNotEmpty(maps.get("taskId"))) {
					String taskId = (String) maps.get("taskId");
					if (this.isNotEmpty(maps.get("userId"))) {
						String userId = (String) maps.get("userId");
						if (this.isNotEmpty(maps.get("activityKey"))) {
							activityKey = (String) maps.get("activityKey");
						}
						if (this.isNotEmpty(maps.get("comment"))) {
							comment = (String) maps.get("comment");
						}
						if (this.isNotEmpty(maps.get("approvalResult"))) {
							approvalResult = (String) maps.get("approvalResult");
						}
						if (this.isNotEmpty(maps.get("nextActivityUserList"))) {
							userList = new ArrayList<User>();
							List<Map<String,String>> userListMap = (List<Map<String,String>>) maps.get("nextActivityUserList");
							for(Map<String,String> map : userListMap) {
								// The list is typed as User, but each element is created as a
								// BpmUser. This compiles because BpmUser is assignable to User, so
								// the engine receives BpmUser instances through a User-typed list.
								User bean = new BpmUser();
								bean.setSubjectId(map.get("userId"));
								bean.setSubjectName(map.get("userName"));
								
								bean.setDeptEname(map.get("deptEname"));
								bean.setDeptCname(map.get("deptCname"));
								bean.setRoleEname(map.get("roleEname"));
								bean.setRoleCname(map.get("roleCname"));
								userList.add(bean);
							}
						}
						Map<String, Object> variables = new HashMap<String, Object>();
						if (this.isNotEmpty(maps.get("variables"))) {
							variables = (Map<String, Object>) maps.get("variables");
						}
						// Unlike the single returns method, a userName on the entry is copied into
						// variables as completerName before the call, replacing any completerName
						// already in that map.
						if(this.isNotEmpty(maps.get("userName"))) {
							variables.put("completerName", maps.get("userName"));
						}
						WorkflowManager.returns(taskId, activityKey, userId, comment, approvalResult, userList, variables);
					} else {
						throw new BpmException("任务提交人ID不能为空!");
					}
				} else {
					throw new BpmException("任务ID不能为空!");
				}
			}
			
			inInfo.setStatus(1);
			paramInfo.put("list", inInfo.get("list"));
			BPMLogUtil.log("4015", this.getClass().getName(), "batchReturns参数信息:" + JSONArray.fromObject(paramInfo).toString());
		} catch (Exception exception) {
			BPMLogUtil.log("4015", this.getClass().getName(), "batchReturns报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	/**
	 * 获取当前任务实例任务集合
	 * @param inInfo
	 * @return
	 */
	public EiInfo getTasks(EiInfo inInfo) {
		// Lists the tasks of one process instance for userId and returns each BpmTask converted
		// with toMap under tasks. Both ids are required, and the instance id is checked first.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		try {
			if (this.isNotEmpty(inInfo.get("processInstanceId"))) {
				String processInstanceId = (String) inInfo.get("processInstanceId");
				if (this.isNotEmpty(inInfo.get("userId"))) {
					String userId = (String) inInfo.get("userId");
					List<BpmTask> tasks = WorkflowManager.getTasks(processInstanceId, userId);
					// Raw Map is used so the toMap results can be stored on inInfo without a fixed
					// value type.
					List<Map> list = new ArrayList<Map>();
					for (BpmTask task : tasks) {
						list.add(task.toMap());
					}
					inInfo.set("tasks", list);
				} else {
					throw new BpmException("任务人ID不能为空!");
				}
			} else {
				throw new BpmException("流程实例ID不能为空!");
			}
			inInfo.setStatus(1);
			paramInfo.put("processInstanceId", inInfo.get("processInstanceId"));
			paramInfo.put("userId", inInfo.get("userId"));
			BPMLogUtil.log("4016", this.getClass().getName(), "getTasks参数信息:" + JSONArray.fromObject(paramInfo).toString());
		} catch (Exception exception) {
			BPMLogUtil.log("4016", this.getClass().getName(), "getTasks报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	/**
	 * 获取待办任务列表
	 * @param inInfo
	 * @return
	 */
	public EiInfo getTaskList(EiInfo inInfo) {
		// Pending-task query with paging. offset defaults to 0 and limit to
		// SqlMapDao.MAX_QUERY_COUNT, unlike the other paged methods here, whose limit defaults to
		// 10.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		String processKey = "";
		String formkey="";		
		List<String> list = new ArrayList<String>();
		int offset = 0;
		int limit = SqlMapDao.MAX_QUERY_COUNT;
		try {
			if (this.isNotEmpty(inInfo.get("userId"))) {
				String userId = (String) inInfo.get("userId");
				
				// Here processInstanceId is a list of instance ids, not a single string. When it
				// is absent, the empty list from above is passed on as the filter.
				if (this.isNotEmpty(inInfo.get("processInstanceId"))) {
					list = (List<String>) inInfo.get("processInstanceId");
				}
				if (this.isNotEmpty(inInfo.get("processKey"))) {
					processKey = (String) inInfo.get("processKey");
				}				
				// The key is the lower-case formkey, unlike the formKey read by the start methods.
				// A request that sends formKey is not seen by this method.
				if (this.isNotEmpty(inInfo.get("formkey"))) {
					formkey = (String) inInfo.get("formkey");
				}
				if (this.isNotEmpty(inInfo.get("offset"))) {
					// The (int) cast unboxes an Integer, so offset must arrive as an Integer. A
					// Long or a String throws ClassCastException, and the call ends with status
					// -1.
					offset = (int) inInfo.get("offset");
				}
				if (this.isNotEmpty(inInfo.get("limit"))) {
					limit = (int) inInfo.get("limit");
				}
				// Each returned BpmTask is converted with toMap so the reply carries plain maps
				// under tasks.
				List<BpmTask> tasks = WorkflowManager.getTasks(list, userId, processKey, offset, limit,formkey);
				List<Map> taskList = new ArrayList<Map>();
				for (BpmTask task : tasks) {
					taskList.add(task.toMap());
				}
				// The total comes from a separate count with the same filters but no offset or
				// limit, so number can exceed the size of the returned page and is what a caller
				// pages against.
				int number = WorkflowManager.countTasks(list, userId, processKey, formkey);
				
				inInfo.set("tasks", taskList);
				inInfo.set("number", number);
			} else {
				throw new BpmException("任务人ID不能为空!");
			}
			inInfo.setStatus(1);
			paramInfo.put("userId", inInfo.get("userId"));
			paramInfo.put("processInstanceId", inInfo.get("processInstanceId"));
			paramInfo.put("processKey", inInfo.get("processKey"));
			paramInfo.put("formkey", inInfo.get("formkey"));
			paramInfo.put("offset", inInfo.get("offset"));
			paramInfo.put("limit", inInfo.get("limit"));
			BPMLogUtil.log("4017", this.getClass().getName(), "getTaskList参数信息:" + JSONArray.fromObject(paramInfo).toString());
		} catch (Exception exception) {
			BPMLogUtil.log("4017", this.getClass().getName(), "getTaskList报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	/**
	 * 获取已办任务列表
	 * @param inInfo
	 * @return
	 */
	public EiInfo getHistoryTasks(EiInfo inInfo) {
		// Completed-task query for userId, optionally narrowed by processKey. It pages with offset
		// 0 and limit 10 unless the request gives Integer values, and number comes from a separate
		// count that uses the same two filters.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		String processKey = "";
		int offset = 0;
		int limit = 10;
		try {
			if (this.isNotEmpty(inInfo.get("userId"))) {
				String userId = (String) inInfo.get("userId");
				if (this.isNotEmpty(inInfo.get("processKey"))) {
					processKey = (String) inInfo.get("processKey");
				}
				
				if (this.isNotEmpty(inInfo.get("offset"))) {
					offset = (int) inInfo.get("offset");
				}
				if (this.isNotEmpty(inInfo.get("limit"))) {
					limit = (int) inInfo.get("limit");
				}
				// offset and limit are passed only to the page query, not to countHistoryTasks.
				List<BpmTask> tasks = WorkflowManager.getHistoryTasks(userId, processKey, offset, limit);
				
				List<Map> list = new ArrayList<Map>();
				for (BpmTask task : tasks) {
					list.add(task.toMap());
				}
				
				int number = WorkflowManager.countHistoryTasks(userId, processKey);
				
				inInfo.set("tasks", list);
				inInfo.set("number", number);
			} else {
				throw new BpmException("任务人ID不能为空!");
			}
			inInfo.setStatus(1);
			paramInfo.put("userId", inInfo.get("userId"));
			paramInfo.put("processKey", inInfo.get("processKey"));
			paramInfo.put("offset", inInfo.get("offset"));
			paramInfo.put("limit", inInfo.get("limit"));
			BPMLogUtil.log("4018", this.getClass().getName(), "getHistoryTasks参数信息:" + JSONArray.fromObject(paramInfo).toString());
		} catch (Exception exception) {
			BPMLogUtil.log("4018", this.getClass().getName(), "getHistoryTasks报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	/**
	 * 获取任务节点可选择流转路径
	 * @param inInfo
	 * @return
	 */
	public EiInfo getNextTransationList(EiInfo inInfo) {
		// Returns, under result, the list of maps that WorkflowManager.getNextTransationList
		// produces for taskId. The optional variables map goes to that call and defaults to empty.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		Map<String, Object> variables = new HashMap<String, Object>();
		try {
			if (this.isNotEmpty(inInfo.get("taskId"))) {
				String taskId = (String) inInfo.get("taskId");
				if (this.isNotEmpty(inInfo.get("variables"))) {
					variables = (Map<String, Object>) inInfo.get("variables");
				}

				List<Map<String, String>> list = WorkflowManager.getNextTransationList(taskId, variables);
				inInfo.set("result", list);
			} else {
				throw new BpmException("任务ID不能为空!");
			}
			inInfo.setStatus(1);
			paramInfo.put("taskId", inInfo.get("taskId"));
			BPMLogUtil.log("4019", this.getClass().getName(), "getNextTransationList参数信息:" + JSONArray.fromObject(paramInfo).toString());
		} catch (Exception exception) {
			BPMLogUtil.log("4019", this.getClass().getName(), "getNextTransationList报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	
	/**
	 * 获取任务节点可选择的后续节点
	 * @param inInfo
	 * @return
	 */
	public EiInfo getNextActivityList(EiInfo inInfo) {
		// Like getNextTransationList, but it calls WorkflowManager.getNextActivityList and gets
		// maps with Object values. Both taskId and variables are logged here.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		Map<String, Object> variables = new HashMap<String, Object>();
		try {
			if (this.isNotEmpty(inInfo.get("taskId"))) {
				String taskId = (String) inInfo.get("taskId");
				if (this.isNotEmpty(inInfo.get("variables"))) {
					variables = (Map<String, Object>) inInfo.get("variables");
				}
				List<Map<String, Object>> list = WorkflowManager.getNextActivityList(taskId, variables);
				inInfo.set("result", list);
			} else {
				throw new BpmException("任务ID不能为空!");
			}
			inInfo.setStatus(1);
			paramInfo.put("taskId", inInfo.get("taskId"));
			paramInfo.put("variables", inInfo.get("variables"));
			BPMLogUtil.log("4020", this.getClass().getName(), "getNextActivityList参数信息:" + JSONArray.fromObject(paramInfo).toString());
		} catch (Exception exception) {
			BPMLogUtil.log("4020", this.getClass().getName(), "getNextActivityList报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	/**
	 * 批量获取任务节点可选择的后续节点
	 * @param inInfo
	 * @return
	 */
	public EiInfo batchGetNextTransationList(EiInfo inInfo) {
		// Whatever the method name says, each entry is resolved with
		// WorkflowManager.getNextActivityList, the same call getNextActivityList makes. Results go
		// into one map keyed by taskId, so two entries with the same taskId keep only the later
		// entry's list.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			// A missing or empty list throws with the task-id message rather than returning an
			// empty result, unlike batchStartProcess, which accepts an empty list.
			if (this.isNotEmpty(inInfo.get("list"))) {
				List<Map<String,Object>> list = (List<Map<String,Object>>)inInfo.get("list");
				for (Map<String, Object> maps : list){
				if (this.isNotEmpty(maps.get("taskId"))) {
					String taskId = (String) maps.get("taskId");
					// Each entry gets its own variables map, empty unless the entry supplies a
					// non-empty one.
					Map<String, Object> variables = new HashMap<String, Object>();
					if (this.isNotEmpty(maps.get("variables"))) {
						variables = (Map<String, Object>) maps.get("variables");
						}
						List<Map<String, Object>> lists = WorkflowManager.getNextActivityList(taskId, variables);
				
						map.put(taskId, lists);
				     } else {
					   throw new BpmException("任务ID不能为空!");
				     }				
				}
			} else {
				throw new BpmException("任务ID不能为空!");
			}
			// result is a map from task id to its activity list, not a list in request order.
			inInfo.set("result", map);
			inInfo.setStatus(1);
			paramInfo.put("list", inInfo.get("list"));
			BPMLogUtil.log("4021", this.getClass().getName(), "batchGetNextTransationList参数信息:" + JSONArray.fromObject(paramInfo).toString());
		} catch (Exception exception) {
			BPMLogUtil.log("4021", this.getClass().getName(), "batchGetNextTransationList报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	/**
	 * 认领任务
	 * @param inInfo
	 * @return
	 */
	public EiInfo claimTask(EiInfo inInfo) {
		// Claims task taskId for userId. userId is checked before taskId, so a request missing
		// both reports the user message.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		try {
			if (this.isNotEmpty(inInfo.get("userId"))) {
				String userId = (String) inInfo.get("userId");
				if (this.isNotEmpty(inInfo.get("taskId"))) {
					String taskId = (String) inInfo.get("taskId");
					WorkflowManager.claimTask(taskId, userId);
				} else {
					throw new BpmException("任务ID不能为空!");
				}
			} else {
				throw new BpmException("任务人ID不能为空!");
			}
			inInfo.setStatus(1);
			paramInfo.put("userId", inInfo.get("userId"));
			paramInfo.put("taskId", inInfo.get("taskId"));
			BPMLogUtil.log("4024", this.getClass().getName(), "claimTask参数信息:" + JSONArray.fromObject(paramInfo).toString());
		} catch (Exception exception) {
			BPMLogUtil.log("4024", this.getClass().getName(), "claimTask报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	/**
	 * 批量认领任务
	 * @param inInfo
	 * @return
	 */
	public EiInfo batchClaimTask(EiInfo inInfo) {
		// Passes the whole taskList of ids to the list form of WorkflowManager.claimTask in one
		// call, so any per-task checks are left to that call. A missing or empty taskList throws
		// before the call.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		try {
			if (this.isNotEmpty(inInfo.get("userId"))) {
				
				String userId = (String) inInfo.get("userId");
				if (this.isNotEmpty(inInfo.get("taskList"))) {
					List<String> taskList = (List<String>) inInfo.get("taskList");
					
					WorkflowManager.claimTask(taskList, userId);
				} else {
					throw new BpmException("任务ID不能为空!");
				}
			} else {
				throw new BpmException("任务人ID不能为空!");
			}
			inInfo.setStatus(1);
			paramInfo.put("userId", inInfo.get("userId"));
			paramInfo.put("taskList", inInfo.get("taskList"));
			BPMLogUtil.log("4025", this.getClass().getName(), "batchClaimTask参数信息:" + JSONArray.fromObject(paramInfo).toString());
		} catch (Exception exception) {
			BPMLogUtil.log("4025", this.getClass().getName(), "batchClaimTask报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	/**
	 * 获取已部署未停用的最新的流程定义集合
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo getLatestProcessDefinitions(EiInfo inInfo) {
		// The optional filter map param defaults to empty, and offset 0 and limit 10 apply unless
		// the request gives Integer values. Each BpmProcessDef is converted with toMap and
		// returned under latestProcessDefinitions.
		Map<String,Object> param = new HashMap<String,Object>();
		int offset = 0;
		int limit = 10;
		try {
			if(isNotEmpty(inInfo.get("param"))){
				param = (Map<String,Object>) inInfo.get("param");
			}
			if(isNotEmpty(inInfo.get("offset"))){
				offset = (int) inInfo.get("offset");
			}
			if(isNotEmpty(inInfo.get("limit"))){
				limit = (int) inInfo.get("limit");
			}
			List<BpmProcessDef> list = WorkflowManager.getLatestProcessDefinitions(param,offset,limit);
			List<Map> bpmProcessDefList = new ArrayList<Map>();
			for (BpmProcessDef bpmProcessDef : list){
				bpmProcessDefList.add(bpmProcessDef.toMap());
			}
			inInfo.set("latestProcessDefinitions", bpmProcessDefList);
			inInfo.setStatus(1);
			// paramInfo is created only on the success path, after the result has been stored.
			Map<String,Object> paramInfo = new HashMap<String,Object>();
			paramInfo.put("param", inInfo.get("param"));
			paramInfo.put("offset", inInfo.get("offset"));
			paramInfo.put("limit", inInfo.get("limit"));
			BPMLogUtil.log("4026", this.getClass().getName(), "getLatestProcessDefinition参数信息:" + JSONArray.fromObject(paramInfo).toString());
		} catch (Exception exception) {
			BPMLogUtil.log("4026", this.getClass().getName(), "getLatestProcessDefinition报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	/**
	 * 获取已部署未停用的最新的流程定义数量
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo getCountOfLatestProcessDefinitions(EiInfo inInfo) {
		// Takes the same param filter as getLatestProcessDefinitions and returns the count under
		// result, so a caller can pair the two calls for paging.
		Map<String,Object> param = new HashMap<String,Object>();
		try {
			if(isNotEmpty(inInfo.get("param"))){
				param = (Map<String,Object>) inInfo.get("param");
			}
			int count = WorkflowManager.getCountOfLatestProcessDefinitions(param);
			inInfo.set("result", count);
			inInfo.setStatus(1);
			Map<String,Object> paramInfo = new HashMap<String,Object>();
			paramInfo.put("param", inInfo.get("param"));
			BPMLogUtil.log("4027", this.getClass().getName(), "getCountOfLatestProcessDefinitions参数信息:" + JSONArray.fromObject(paramInfo).toString());
		} catch (Exception exception) {
			BPMLogUtil.log("4027", this.getClass().getName(), "getCountOfLatestProcessDefinitions报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	
	/**
	 * 提交任务并按分配单位生成多实例子流程
	 * @param inInfo
	 * @return
	 */
	public EiInfo submitSubProcess(EiInfo inInfo) {
		// Submits taskId like submit does, but first turns nextActivityList into
		// BpmMultiInstanceAssignUnit objects and hands them to the engine inside the variables
		// under multiInsSubProcessUnit. nextActivityList is required here.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		String transitionKey = "";
		String comment="";
		String approvalResult="";
		Map<String, Object> variables = new HashMap<String, Object>();
		// userList is an empty list, not null, and nothing is added to it. The assignees for the
		// sub-process units travel inside the variables instead.
		List<BpmUser> userList = new ArrayList<BpmUser>();
		try {
			if (this.isNotEmpty(inInfo.get("taskId"))) {
				String taskId = (String) inInfo.get("taskId");
				if (this.isNotEmpty(inInfo.get("userId"))) {
					String userId = (String) inInfo.get("userId");
					if (this.isNotEmpty(inInfo.get("transitionKey"))) {
						transitionKey = (String) inInfo.get("transitionKey");
					}
					if (this.isNotEmpty(inInfo.get("comment"))) {
						comment = (String) inInfo.get("comment");
					}
					
					if (this.isNotEmpty(inInfo.get("approvalResult"))) {
						approvalResult = (String) inInfo.get("approvalResult");
					}
					
					// variables are read only inside this branch. A missing nextActivityList
					// throws anyway, so every call that reaches submit has read them.
					if (this.isNotEmpty(inInfo.get("nextActivityList"))) {
						List<Map<String, Object>> list = (List<Map<String, Object>>) inInfo.get("nextActivityList");
						
						if (this.isNotEmpty(inInfo.get("variables"))) {
							variables = (Map<String, Object>) inInfo.get("variables");
						}
						List<BpmMultiInstanceAssignUnit> assignUnits = new ArrayList<BpmMultiInstanceAssignUnit>();
						
						Map assignUnitVariables = null;
						List<Map<String, String>> assignUserMaps = new ArrayList<Map<String, String>>();
						// Each entry of nextActivityList becomes one assign unit, so three entries
						// give three units in the same order.
						for (int i = 0; i < list.size(); i++) {
							Map<String, Object> variable = (Map<String, Object>) list.get(i);
							// A fresh user-map list, variable map and appointed-user list are
							// created for each entry, so units never share these objects.
							assignUserMaps = new ArrayList<Map<String, String>>();
							assignUnitVariables = new HashMap();
							List<User> appointedUsers = new ArrayList<User>();
							BpmMultiInstanceAssignUnit assignUnit = new BpmMultiInstanceAssignUnit();
							// departmentNo is stored first, and then every entry of
							// nextActivityDeptList is copied over it with putAll. A departmentNo
							// key inside nextActivityDeptList therefore wins: departmentNo D1 with
							// nextActivityDeptList {departmentNo: D2} yields D2.
							assignUnitVariables.put("departmentNo", variable.get("departmentNo"));
							if (null != variable.get("nextActivityDeptList")) {
								assignUnitVariables.putAll((Map) variable.get("nextActivityDeptList"));
							}
							// A missing userMap leaves the empty list from above, so the loop
							// below never runs and setAppointedUsers is never called for that
							// unit.
							if (variable.get("userMap") != null)
								assignUserMaps = (List<Map<String, String>>) variable.get("userMap");
							// The unit's variable map is attached before the users are added, so
							// later puts to assignUnitVariables would still be visible through the
							// unit.
							assignUnit.setAssignUnitVariables(assignUnitVariables);
							for (Map<String, String> map : assignUserMaps) {
								// Unlike the BpmUser builders elsewhere, these User objects are
								// filled with setUserId and setUserName rather than the subject
								// setters.
								User appointedUser = new User();
								appointedUser.setUserId(map.get("userId"));
								appointedUser.setUserName(map.get("userName"));
								appointedUser.setDeptEname(map.get("deptEname"));
								appointedUser.setDeptCname(map.get("deptCname"));
								appointedUser.setRoleEname(map.get("roleEname"));
								appointedUser.setRoleCname(map.get("roleCname"));
								appointedUsers.add(appointedUser);
								// setAppointedUsers is called on every pass with the same list
								// object, which has grown by one user each time. After the loop
								// the unit has been given that list holding all of this entry's
								// users.
								assignUnit.setAppointedUsers(appointedUsers);
							}
							assignUnits.add(assignUnit);
						}
						
						// The units list is stored under multiInsSubProcessUnit, replacing any
						// value the supplied variables had for that key.
						variables.put("multiInsSubProcessUnit", assignUnits);
					} else {
						throw new BpmException("nextActivityList不能为空!");
					}
					
					
					// transitionKey, comment and approvalResult follow the same defaults as in
					// submit.
					WorkflowManager.submit(taskId, userId, transitionKey, comment, approvalResult, userList, variables);
				} else {
					throw new BpmException("任务提交人ID不能为空!");
				}
			}else {
				throw new BpmException("任务ID不能为空!");
			}
			inInfo.setStatus(1);
			paramInfo.put("taskId", inInfo.get("taskId"));
			paramInfo.put("userId", inInfo.get("userId"));
			paramInfo.put("transitionKey", inInfo.get("transitionKey"));
			paramInfo.put("comment", inInfo.get("comment"));
			paramInfo.put("nextActivityList", inInfo.get("nextActivityList"));
			paramInfo.put("variables", inInfo.get("variables"));
			BPMLogUtil.log("4037", this.getClass().getName(), "submitSubProcess参数信息:" + JSONArray.fromObject(paramInfo).toString());
		} catch (Exception exception) {
			BPMLogUtil.log("4037", this.getClass().getName(), "submitSubProcess报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	/**
	 * 设置任务节点变量
	 * @param inInfo
	 * @return
	 */
	public EiInfo setTaskVariables(EiInfo inInfo) {
		// Requires taskId and manualKey. userList is optional, and an empty list is passed when it
		// is absent.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			if (this.isNotEmpty(inInfo.get("taskId"))) {
				String taskId = (String) inInfo.get("taskId");
				if (this.isNotEmpty(inInfo.get("manualKey"))) {
					String manualKey = (String) inInfo.get("manualKey");
					if (this.isNotEmpty(inInfo.get("userList"))) {
						list = (List<Map<String,Object>>) inInfo.get("userList");
					} 
					// The arguments go in the order taskId, list, manualKey. setProcessVariables
					// below puts the key before the list.
					WorkflowManager.setProcessVariables(taskId,list,manualKey);
				} else {
					throw new BpmException("节点编码不能为空!");
				}
			}else {
				throw new BpmException("任务ID不能为空!");
			}
			inInfo.setStatus(1);
			paramInfo.put("taskId", inInfo.get("taskId"));
			paramInfo.put("manualKey", inInfo.get("manualKey"));
			paramInfo.put("userList", inInfo.get("userList"));
			BPMLogUtil.log("4038", this.getClass().getName(), "setTaskVariables参数信息:" + JSONArray.fromObject(paramInfo).toString());
		} catch (Exception exception) {
			BPMLogUtil.log("4038", this.getClass().getName(), "setTaskVariables报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	/**
	 * 重设流程变量
	 * @param inInfo
	 * @return
	 */
	public EiInfo setProcessVariables(EiInfo inInfo) {
		// Takes the same inputs as setTaskVariables but addresses the instance by
		// processInstanceId and sends them through WorkflowManager.setVariable.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			if (this.isNotEmpty(inInfo.get("processInstanceId"))) {
				String processInstanceId = (String) inInfo.get("processInstanceId");
				if (this.isNotEmpty(inInfo.get("manualKey"))) {
					String manualKey = (String) inInfo.get("manualKey");
					if (this.isNotEmpty(inInfo.get("userList"))) {
						list = (List<Map<String,Object>>) inInfo.get("userList");
					} 
					// Argument order here is instance id, manualKey, list, the reverse of the list
					// and key positions in setTaskVariables.
					WorkflowManager.setVariable(processInstanceId,manualKey,list);
				} else {
					throw new BpmException("节点编码不能为空!");
				}
			}else {
				throw new BpmException("流程实例ID不能为空!");
			}
			inInfo.setStatus(1);
			paramInfo.put("processInstanceId", inInfo.get("processInstanceId"));
			paramInfo.put("manualKey", inInfo.get("manualKey"));
			paramInfo.put("userList", inInfo.get("userList"));
			BPMLogUtil.log("4039", this.getClass().getName(), "setProcessVariables参数信息:" + JSONArray.fromObject(paramInfo).toString());
		} catch (Exception exception) {
			BPMLogUtil.log("4039", this.getClass().getName(), "setProcessVariables报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	/**
	 * 获取流程实例状态
	 * @param inInfo
	 * @return
	 */
	public EiInfo getProcessInstanceStatus(EiInfo inInfo) {
		// Loads the instance by id and returns only its instStatus, stored under list.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		try {
			if (this.isNotEmpty(inInfo.get("processInstanceId"))) {
				String processInstanceId = (String) inInfo.get("processInstanceId");
				BpmProcessInstance bpmProcessInstance = WorkflowManager.getProcessInstanceByProcessInstanceId(processInstanceId);
				inInfo.set("list", bpmProcessInstance.getInstStatus());
			} else {
				throw new BpmException("流程实例ID不能为空!");
			}
			inInfo.setStatus(1);
			paramInfo.put("processInstanceId", inInfo.get("processInstanceId"));
			BPMLogUtil.log("4040", this.getClass().getName(), "getProcessInstanceStatus参数信息:" + JSONArray.fromObject(paramInfo).toString());
		} catch (Exception exception) {
			BPMLogUtil.log("4040", this.getClass().getName(), "getProcessInstanceStatus报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	
	/**
	 * 批量获取流程实例状态
	 * @param inInfo
	 * @return
	 */
	public EiInfo batchGetProcessInstanceStatus(EiInfo inInfo) {
		// Builds a map from each requested processInstanceId to its instStatus. A repeated id
		// keeps a single entry holding the last status read.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		Map<String, Object> mapResult = new HashMap<String, Object>();
		try {
			if (this.isNotEmpty(inInfo.get("list"))) {
				List<Map<String,Object>> list = (List<Map<String,Object>>)inInfo.get("list");
				
				for (Map<String, Object> maps : list){
				// An entry without processInstanceId stops the loop with a BpmException. Statuses
				// already collected are not returned because the map is stored only after the
				// loop.
				if (this.isNotEmpty(maps.get("processInstanceId"))) {
					String processInstanceId = (String) maps.get("processInstanceId");
					BpmProcessInstance bpmProcessInstance = WorkflowManager.getProcessInstanceByProcessInstanceId(processInstanceId);

					mapResult.put(processInstanceId, bpmProcessInstance.getInstStatus());
				          } else {
						throw new BpmException("流程实例ID不能为空!");
					      }
				}
				// The result map replaces the request's list entry on inInfo, so the log line
				// below records the status map rather than the list that was sent.
				inInfo.set("list", mapResult);
			} else {
				throw new BpmException("流程实例ID不能为空!");
			}
			inInfo.setStatus(1);
			paramInfo.put("list", inInfo.get("list"));
			BPMLogUtil.log("4041", this.getClass().getName(), "batchGetProcessInstanceStatus参数信息:" + JSONArray.fromObject(paramInfo).toString());
		} catch (Exception exception) {
			BPMLogUtil.log("4041", this.getClass().getName(), "batchGetProcessInstanceStatus报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	/**
	 * 查询流程某个变量
	 * @param inInfo
	 * @return
	 */
	public EiInfo getVariables(EiInfo inInfo) {
		// Fetches the full variable map of the instance and returns a one-entry map holding only
		// processVariableKey. A key the instance lacks comes back mapped to null.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		try {
			if (this.isNotEmpty(inInfo.get("processInstanceId"))) {
				String processInstanceId = (String) inInfo.get("processInstanceId");
				if (this.isNotEmpty(inInfo.get("processVariableKey"))) {
					String processVariableKey = (String) inInfo.get("processVariableKey");
					Map<String,Object> map = WorkflowManager.getVariable(processInstanceId);
					Map<String,Object> resultMap = new HashMap<String,Object>();
					resultMap.put(processVariableKey, map.get(processVariableKey));
					inInfo.set("result", resultMap);
				}else {
					throw new BpmException("流程参数key不能为空!");
				}
			} else {
				throw new BpmException("流程实例ID不能为空!");
			}
			inInfo.setStatus(1);
			paramInfo.put("processInstanceId", inInfo.get("processInstanceId"));
			paramInfo.put("processVariableKey", inInfo.get("processVariableKey"));
			BPMLogUtil.log("4042", this.getClass().getName(), "getVariables参数信息:" + JSONArray.fromObject(paramInfo).toString());
		} catch (Exception exception) {
			BPMLogUtil.log("4042", this.getClass().getName(), "getVariables报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	
	/**
	 * 获取当前任务的受代理人
	 * @param inInfo
	 * @return
	 */
	public EiInfo getTaskAccepter(EiInfo inInfo) {
		// Unlike the methods above, this one has no try/catch. Every BpmException and query error
		// goes to the caller, and no status is set on inInfo.
		String dept = "";
		String role = "";
		List<HashMap> list;
		String date;
		String processKey;
		String nodeKey;
		// These checks test only for null, not isNotEmpty, so an empty string passes and is used
		// as the filter value.
		if (null == inInfo.get("processKey")) {
			throw new BpmException("流程定义processKey不能为空!");
		} else {
			processKey = (String) inInfo.get("processKey");
		}
		if (null == inInfo.get("nodeKey")) {
			throw new BpmException("节点nodeKey不能为空!");
		} else if (null == inInfo.get("processKey")) {
			throw new BpmException("按节点nodeKey查询时流程定义processKey不能为空!");
		} else {
			nodeKey = (String) inInfo.get("nodeKey");
		}

		// date格式:yyyyMMdd
		if (null == inInfo.get("date")) {
			// Without a date, today's date is formatted as yyyyMMdd. A supplied date must be a
			// java.util.Date object, which is formatted the same way, or the cast throws
			// ClassCastException.
			date = DateFormatUtil.format(new Date(), "yyyyMMdd");
		} else {
			date = DateFormatUtil.format((Date) inInfo.get("date"), "yyyyMMdd");
		}
		if (null == inInfo.get("delegater")) {
			throw new BpmException("流程代理人不能为空!");
		}
		// The delegater check above ensures this value is non-null; dept and role below default to
		// empty strings.
		String delegater = (String) inInfo.get("delegater");
		if (null != inInfo.get("dept")) {
			dept = (String) inInfo.get("dept");
		}
		if (null != inInfo.get("role")) {
			role = (String) inInfo.get("role");
		}

		// The query receives delegater under the assignee key, together with date, processKey,
		// nodeKey, dept and role.
		Map parameter = new HashMap();
		parameter.put("assignee", delegater);
		parameter.put("date", date);
		parameter.put("processKey", processKey);
		parameter.put("nodeKey", nodeKey);
		parameter.put("dept", dept);
		parameter.put("role", role);
		// EWWD07.query returns its rows as maps, and the row's accepter column is what this method
		// reports.
		list = dao.query("EWWD07.query", parameter);

		// When several rows match, only the first row's accepter is returned. No rows gives an
		// empty accepter and a message instead of an error.
		if (list.size() > 0) {
			inInfo.set("accepter", list.get(0).get("accepter"));
		} else {
			inInfo.set("accepter", "");
			inInfo.setMsg("没有受代理人");
		}
		return inInfo;
	}
	
	/**
	 * 判断当前任务是否代理任务
	 * @param inInfo
	 * @return
	 */
	public EiInfo getIfDeputy(EiInfo inInfo) {
		// Runs the same EWWD07.query lookup as getTaskAccepter but reports only whether a row
		// exists: ifDeputy is "1" for one or more rows and "0" for none. Like getTaskAccepter, it
		// has no try/catch.
		String processKey="";
		String nodeKey="";
		String date="";
		String delegater="";
		String dept ="";
		String role ="";
		
		// Only null is rejected here, so empty strings reach the query as filter values.
		if(null==inInfo.get("processKey")){			
			throw new BpmException("流程定义processKey不能为空!");
		} else {
			processKey = (String)inInfo.get("processKey");
		}
		if(null==inInfo.get("nodeKey")){
			throw new BpmException("节点nodeKey不能为空!");
		} else if(null==inInfo.get("processKey")){
			throw new BpmException("按节点nodeKey查询时流程定义processKey不能为空!");
		} else {
			nodeKey = (String)inInfo.get("nodeKey");
		}
		
		//date格式:yyyyMMdd
		if(null==inInfo.get("date")){
			date = DateFormatUtil.format(new Date(), "yyyyMMdd");
		} else {
			// Here a supplied date must already be a String in yyyyMMdd form and is passed as is,
			// while getTaskAccepter expects a Date object under the same key.
			date = (String)inInfo.get("date");
		}
		if(null==inInfo.get("delegater")){
			throw new BpmException("流程代理人不能为空!");
		}
		delegater = (String)inInfo.get("delegater");
		if(null!=inInfo.get("dept")){
			dept = (String)inInfo.get("dept");
		}
		if(null!=inInfo.get("role")){
			role = (String)inInfo.get("role");
		}
		
		Map parameter = new HashMap();
		parameter.put("assignee", delegater);
		parameter.put("date", date);
		parameter.put("processKey", processKey);
		parameter.put("nodeKey", nodeKey);
		parameter.put("dept", dept);
		parameter.put("role", role);
		// The parameter map matches getTaskAccepter's key for key, so both methods see the same
		// rows for the same input.
		List<HashMap> list = dao.query("EWWD07.query", parameter);
		
		if(list.size()>0){
			inInfo.set("ifDeputy", "1");
			inInfo.setMsg("是代理任务");
		} else {
			inInfo.set("ifDeputy", "0");
			inInfo.setMsg("不是代理任务");
		}
		return inInfo;
	}
	
	/**
	 * 获取任务退回可选择的目标节点
	 * @param inInfo
	 * @return
	 */
	public EiInfo getReturnTargetActivity(EiInfo inInfo){
		// For each entry with a taskId, asks the engine for the return target under an optional
		// activityKey and appends the resulting map, so result lines up with the request list by
		// position.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		List<Map<String,String>> list = new ArrayList<Map<String,String>>();
		List<Map<String,String>> listResult = new ArrayList<Map<String,String>>();
		try {
			// A missing or empty list leaves the loop empty, and the reply is an empty result with
			// status 1.
			if (this.isNotEmpty(inInfo.get("list"))) {
				list =(List<Map<String,String>>) inInfo.get("list");
				
			}
			for (Map<String, String> maps : list){
				// activityKey is reset per entry so an entry without one passes an empty string
				// rather than the previous entry's key.
				String activityKey = "";
				if (this.isNotEmpty(maps.get("taskId"))) {
					String taskId = (String) maps.get("taskId");
					if(this.isNotEmpty(maps.get("activityKey"))){
						activityKey = (String) maps.get("activityKey");
					}
				
					Map<String,String> map = WorkflowManager.getReturnTargetActivity(taskId, activityKey);
					listResult.add(map);	
				} else {
					throw new BpmException("任务ID不能为空!");
				}
			}
			inInfo.set("result", listResult);
			inInfo.setStatus(1);
			paramInfo.put("list", inInfo.get("list"));
			BPMLogUtil.log("4043", this.getClass().getName(), "getReturnTargetActivity参数信息:" + JSONArray.fromObject(paramInfo).toString());
		} catch (Exception exception) {
			BPMLogUtil.log("4043", this.getClass().getName(), "getReturnTargetActivity报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	/**
	 * 批量撤销任务实例
	 * @param inInfo
	 * @return
	 */
	public EiInfo batchCacelTask(EiInfo inInfo){
		// operator defaults to the session login name and is replaced by the request's operator
		// field when that field is non-blank.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		List<String> list = new ArrayList<String>();
		String operator = UserSession.getLoginName();
		try {
			if (this.isNotEmpty(inInfo.get("list"))) {
				list =(List<String>) inInfo.get("list");
				
			}
			if(this.isNotEmpty(inInfo.get("operator"))){
				operator = inInfo.getString("operator");
			}
			// Blank or missing task ids are skipped without failing the batch. A missing list
			// leaves nothing to cancel and still reports status 1.
			for (String taskId : list){
				if (this.isNotEmpty(taskId)) {
					WorkflowManager.cancelTask(taskId,operator);
						
				} 
			}
			inInfo.setStatus(1);
			paramInfo.put("list", inInfo.get("list"));
			BPMLogUtil.log("4044", this.getClass().getName(), "batchCacelTask参数信息:" + JSONArray.fromObject(paramInfo).toString());
		} catch (Exception exception) {
			BPMLogUtil.log("4044", this.getClass().getName(), "batchCacelTask报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	/**
	 * 按processkey获取节点信息
	 * @param inInfo
	 * @return
	 */
	public EiInfo getActivityInfoByProcessKey(EiInfo inInfo) {
		// Returns the node list for one processKey under nodeInfo. A missing or blank key throws
		// with the process-code message.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		try {
			if (this.isNotEmpty(inInfo.get("processKey"))) {
				String processKey = (String) inInfo.get("processKey");
				List<Map<String,Object>> list = WorkflowManager.getActivityInfoByProcessKey(processKey);
				
				inInfo.set("nodeInfo", list);
			}else {
				throw new BpmException("流程编码不能为空!");
			}
			inInfo.setStatus(1);
			paramInfo.put("processKey", inInfo.get("processKey"));
			
			BPMLogUtil.log("4046", this.getClass().getName(), "getActivityInfoByProcessKey参数信息:" + JSONArray.fromObject(paramInfo).toString());
		} catch (Exception exception) {
			BPMLogUtil.log("4046", this.getClass().getName(), "getActivityInfoByProcessKey报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	/**
	 * 通过processKey批量获取节点信息
	 * @param inInfo
	 * @return
	 */
	public EiInfo batchGetActivitiesInfoByProcessKey(EiInfo inInfo) {
		// Builds a map from each non-blank processKey to its node list. Blank keys are skipped, a
		// repeated key keeps the later list, and the whole map is returned under the processKey
		// entry.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		Map<String,Object> map = new HashMap<String,Object>();
		try {
			// The list itself is required; an absent or empty list throws, while blank entries
			// inside it are only skipped.
			if (this.isNotEmpty(inInfo.get("list"))) {
				List<String> list = (List<String>)inInfo.get("list");
				for (String processKey : list){
				if (this.isNotEmpty(processKey)) {
					List<Map<String,Object>> listResult = WorkflowManager.getActivityInfoByProcessKey(processKey);

					map.put(processKey, listResult);
					
				      }     

			        } 
				
				inInfo.set("processKey", map);
			}else {
				throw new BpmException("流程编码不能为空!");
			}
			inInfo.setStatus(1);
			paramInfo.put("list", inInfo.get("list"));
			
			BPMLogUtil.log("4047", this.getClass().getName(), "batchGetActivitiesInfoByProcessKey参数信息:" + JSONArray.fromObject(paramInfo).toString());
		} catch (Exception exception) {
			BPMLogUtil.log("4047", this.getClass().getName(), "batchGetActivitiesInfoByProcessKey报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	/**
	 * 获取前置任务list
	 * @param inInfo
	 * @return
	 */
	public EiInfo getActivityOfProcess(EiInfo inInfo) {
		// Requires taskId and activityKey. The engine's list is returned under the processKey
		// entry, not under result.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		try {
			if (this.isNotEmpty(inInfo.get("taskId"))) {
				String taskId = (String) inInfo.get("taskId");
				if(this.isNotEmpty(inInfo.get("activityKey"))){
					String activityKey = (String) inInfo.get("activityKey");
					List<Map<String,Object>> listResult = WorkflowManager.getActivityOfProcess(taskId, activityKey);
					
					inInfo.set("processKey", listResult);
				}else {
					throw new BpmException("节点编码不能为空!");
				}
			}else {
				throw new BpmException("任务ID不能为空!");
			}
			inInfo.setStatus(1);
			paramInfo.put("taskId", inInfo.get("taskId"));
			paramInfo.put("activityKey", inInfo.get("activityKey"));
			BPMLogUtil.log("4048", this.getClass().getName(), "getActivityOfProcess参数信息:" + JSONArray.fromObject(paramInfo).toString());
		} catch (Exception exception) {
			BPMLogUtil.log("4048", this.getClass().getName(), "getActivityOfProcess报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	
	/**
	 * 批量暂停流程实例
	 * @param inInfo
	 * @return
	 */
	public EiInfo batchSuspendProcessInstances(EiInfo inInfo) {
		// operator comes from the session login name unless the request supplies one. It is set
		// before the list is read, so every instance in the batch is suspended under the same
		// operator.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		String operator = UserSession.getLoginName();
		try {
			if (this.isNotEmpty(inInfo.get("operator"))) {
				operator = inInfo.getString("operator");
			}
			if (this.isNotEmpty(inInfo.get("list"))) {
				List<String> list = (List<String>)inInfo.get("list");
				
				// Blank ids are skipped. If the engine throws for one id the loop stops there, and
				// the ids before it have already been sent for suspension.
				for (String processInstanceId : list){
				if (this.isNotEmpty(processInstanceId)) {
					WorkflowManager.suspendProcessInstance(processInstanceId,operator);
					 }  
			        } 
			}else {
					throw new BpmException("流程实例ID不能为空!");
				     }
			inInfo.setStatus(1);
			paramInfo.put("list", inInfo.get("list"));
			BPMLogUtil.log("4049", this.getClass().getName(), "batchSuspendProcessInstances参数信息:" + JSONArray.fromObject(paramInfo).toString());
		} catch (Exception exception) {
			BPMLogUtil.log("4049", this.getClass().getName(), "batchSuspendProcessInstances报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	
	/**
	 * 批量激活流程实例
	 * @param inInfo
	 * @return
	 */
	public EiInfo batchActiveProcessInstances(EiInfo inInfo) {
		// Works the same way as batchSuspendProcessInstances, including the operator default and
		// the skipping of blank ids, but calls activeProcessInstance for each id.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		String operator = UserSession.getLoginName();
		try {
			if (this.isNotEmpty(inInfo.get("operator"))) {
				operator = inInfo.getString("operator");
			}
			if (this.isNotEmpty(inInfo.get("list"))) {
				List<String> list = (List<String>)inInfo.get("list");
				
				for (String processInstanceId : list){
				if (this.isNotEmpty(processInstanceId)) {
					WorkflowManager.activeProcessInstance(processInstanceId,operator);
					 }
			        } 
			}else {
					throw new BpmException("流程实例ID不能为空!");
				     }
			inInfo.setStatus(1);
			paramInfo.put("list", inInfo.get("list"));
			BPMLogUtil.log("4050", this.getClass().getName(), "batchActiveProcessInstances参数信息:" + JSONArray.fromObject(paramInfo).toString());
		} catch (Exception exception) {
			BPMLogUtil.log("4050", this.getClass().getName(), "batchActiveProcessInstances报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}

	/**
	 * 批量删除流程实例
	 * @param inInfo
	 * @return
	 */
	public EiInfo batchDeleteProcessInstances(EiInfo inInfo) {
		// operator defaults to the session login name, and the request's operator replaces it when
		// non-blank.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		String operator = UserSession.getLoginName();
		try {
			if (this.isNotEmpty(inInfo.get("operator"))) {
				operator = inInfo.getString("operator");
			}
			if (this.isNotEmpty(inInfo.get("list"))) {
				List<String> list = (List<String>) inInfo.get("list");
				// Each id is trimmed only for the blank check. The untrimmed id is what goes to
				// deleteProcessInstance, together with an empty string as the second argument and
				// the operator.
				for (String processInstanceId : list) {
					if (this.isNotEmpty(processInstanceId.trim())) {
						WorkflowManager.deleteProcessInstance(processInstanceId, "", operator);
					}
				}
			} else {
				throw new BpmException("流程实例ID不能为空!");
			}
			inInfo.setStatus(1);
			paramInfo.put("list", inInfo.get("list"));
			BPMLogUtil.log("4051", this.getClass().getName(),"batchDeleteProcessInstances参数信息:" + JSONArray.fromObject(paramInfo).toString());
		} catch (Exception exception) {
			BPMLogUtil.log("4051", this.getClass().getName(), "batchDeleteProcessInstances报错信息:"+exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	/**
	 * 批量转派任务
	 * @param inInfo
	 * @return
	 */
	public EiInfo batchReassignTasks(EiInfo inInfo){
		// Each entry moves userId's tasks to assignee through WorkflowManager.reassignTasks,
		// optionally limited by processInstanceId. userId and assignee are both required per
		// entry, and the list itself is required.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		String comment="";
		String processInstanceId = "";
		try {
			if (this.isNotEmpty(inInfo.get("list"))) {
				List<Map<String,String>> list =(List<Map<String,String>>) inInfo.get("list");
				for (Map<String, String> map : list){
					// comment and processInstanceId are reset per entry because they are declared
					// outside the loop. Without this, an entry lacking them would reuse the
					// previous entry's values.
					comment = "";
					processInstanceId = "";
					if (this.isNotEmpty(map.get("userId"))) {
						String userId = map.get("userId");
						if(this.isNotEmpty(map.get("assignee"))){
							String assignee = map.get("assignee");
							if(this.isNotEmpty(map.get("comment"))){
								comment = map.get("comment");
							}
							// With no processInstanceId an empty string is passed, and
							// WorkflowManager decides what scope that gives the reassignment.
							if(this.isNotEmpty(map.get("processInstanceId"))){
								processInstanceId = map.get("processInstanceId");
							}
							WorkflowManager.reassignTasks(userId, assignee, comment,processInstanceId);
						}else {
							throw new BpmException("受理人不能为空!");
						}
					}else {
						throw new BpmException("转派人不能为空!");
					}
					
				}
			}else {
				throw new BpmException("用户集合不能为空!");
			}
			inInfo.setStatus(1);
			paramInfo.put("list", inInfo.get("list"));
			BPMLogUtil.log("4052", this.getClass().getName(), "batchReassignTasks参数信息:" + JSONArray.fromObject(paramInfo).toString());
		}catch (Exception exception) {
			BPMLogUtil.log("4052", this.getClass().getName(), "batchReassignTasks报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	/**
	 * 获取审批活动任务
	 * @param inInfo
	 * @return
	 */
	public EiInfo getAuditActiveTasks(EiInfo inInfo){
		// Calls getAuditTasks with the fixed state "open". getAuditCompletedTasks below makes the
		// same call with "completed".
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		try {
			if (this.isNotEmpty(inInfo.get("processInstanceId"))) {
				String processInstanceId = (String) inInfo.get("processInstanceId");
				
				List<Map<String,String>> list = WorkflowManager.getAuditTasks(processInstanceId,"open");
				inInfo.set("result", list);
			}else {
				throw new BpmException("流程实例ID不能为空!");
			}
			inInfo.setStatus(1);
			paramInfo.put("processInstanceId", inInfo.get("processInstanceId"));
			BPMLogUtil.log("4053", this.getClass().getName(), "getAuditActiveTasks参数信息:" + JSONArray.fromObject(paramInfo).toString());
		} catch (Exception exception) {
			BPMLogUtil.log("4053", this.getClass().getName(), "getAuditActiveTasks报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	/**
	 * 获取审批完成的活动任务
	 * @param inInfo
	 * @return
	 */
	public EiInfo getAuditCompletedTasks(EiInfo inInfo){
		// Same as getAuditActiveTasks except for the state string "completed" passed to
		// getAuditTasks.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		try {
			if (this.isNotEmpty(inInfo.get("processInstanceId"))) {
				String processInstanceId = (String) inInfo.get("processInstanceId");
				
				List<Map<String,String>> list = WorkflowManager.getAuditTasks(processInstanceId,"completed");
				inInfo.set("result", list);
			}else {
				throw new BpmException("流程实例ID不能为空!");
			}
			inInfo.setStatus(1);
			paramInfo.put("processInstanceId", inInfo.get("processInstanceId"));
			BPMLogUtil.log("4054", this.getClass().getName(), "getAuditCompletedTasks参数信息:" + JSONArray.fromObject(paramInfo).toString());
		} catch (Exception exception) {
			BPMLogUtil.log("4054", this.getClass().getName(), "getAuditCompletedTasks报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	/**
	 * 启动指定流程定义的流程实例并提交第一个节点中的工作值,批量,自定义下一节点审批结果
	 * @param inInfo
	 * @return
	 */
	public EiInfo batchStartProcessWithSubmitFirstActivity(EiInfo inInfo) {
		// For each entry, starts an instance and then submits its first task as the starter. The
		// instance ids are collected in input order under processInstanceId.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
		List<String> mapResult = new ArrayList<String>();
		try {
			if (this.isNotEmpty(inInfo.get("list"))) {
				// An absent or empty list leaves the loop empty, and the reply is an empty id list
				// with status 1.
				list = (List<Map<String,Object>>)inInfo.get("list");
			}
			//批量获取流程序列号
			List<String> sequenceList = SequenceGenerator.getNextSequenceList(list.size(),"PROCESS_INS");
			
			// As in batchStartProcess, entry i uses sequenceList.get(i) from one batch fetched
			// before the loop.
			for (int i=0; i < list.size(); i++){
				String businessKey = "";
				String formKey = "";
				String subject = "";
				String transitionKey = "";
				String comment="";
				// approvalResult is declared per entry and is used only for the first-task submit,
				// not for the start.
				String approvalResult="";
				List<BpmUser> userList = null;
				Map<String,Object> maps = list.get(i);
				if (!this.isNotEmpty(maps.get("processDefinitionKey"))) {
					throw new BpmException("流程定义ID不能为空!");
				}
				String processDefinitionKey = (String) maps.get("processDefinitionKey");
				if (!this.isNotEmpty(maps.get("starterId"))) {
					throw new BpmException("流程启动人不能为空!");
				}
				String starterId = (String) maps.get("starterId");
				
				if (this.isNotEmpty(maps.get("businessKey"))) {
					businessKey = (String) maps.get("businessKey");
				}
				if (this.isNotEmpty(maps.get("formKey"))) {
					formKey = (String) maps.get("formKey");
				}
				if (this.isNotEmpty(maps.get("subject"))) {
					subject = (String) maps.get("subject");
				}
				if (this.isNotEmpty(maps.get("transitionKey"))) {
					transitionKey = (String) maps.get("transitionKey");
				}
				if (this.isNotEmpty(maps.get("comment"))) {
					comment = (String) maps.get("comment");
				}
				if (this.isNotEmpty(maps.get("approvalResult"))) {
					approvalResult = (String) maps.get("approvalResult");
				}
				
				// The next users are built as BpmUser from the usual keys and, like
				// approvalResult, go only to the submit call.
				if (this.isNotEmpty(maps.get("nextActivityUserList"))) {
					userList = new ArrayList<BpmUser>();
					List<Map<String,String>> userListMap = (List<Map<String,String>>) maps.get("nextActivityUserList");
					for(Map<String,String> map : userListMap) {
						BpmUser bean = new BpmUser();
						bean.setSubjectId(map.get("userId"));
						bean.setSubjectName(map.get("userName"));
						bean.setDeptEname(map.get("deptEname"));
						bean.setDeptCname(map.get("deptCname"));
						bean.setRoleEname(map.get("roleEname"));
						bean.setRoleCname(map.get("roleCname"));
						userList.add(bean);
					}
				}
				Map<String, Object> variables = new HashMap<String, Object>();
				if (this.isNotEmpty(maps.get("variables"))) {
					variables = (Map<String, Object>) maps.get("variables");
				}
				// processSequenceId is put into this entry's variables, replacing any caller value
				// for that key.
				variables.put("processSequenceId", sequenceList.get(i));
				// The start itself gets an empty transitionKey and a null user list. The entry's
				// transitionKey, approvalResult and nextActivityUserList are applied only to the
				// submit of the first task below.
				String processInstanceId = WorkflowManager.startProcess(processDefinitionKey, starterId, businessKey, formKey, subject, "",comment,null, variables);
                // Tasks are looked up for starterId and element 0 is submitted. If the starter has
                // no task on the new instance, get(0) throws IndexOutOfBoundsException and the
                // batch ends with status -1 after that instance has been started.
                List<BpmTask> tasks = WorkflowManager.getTasks(processInstanceId, starterId);
				// The submit passes null variables, so the entry's variables, including
				// processSequenceId, reach only the start call.
				WorkflowManager.submit(tasks.get(0).getId(), starterId, transitionKey,comment,approvalResult,userList, null);				
				mapResult.add(processInstanceId);
			}
			inInfo.set("processInstanceId", mapResult);
			inInfo.setStatus(1);
			paramInfo.put("list", inInfo.get("list"));
			BPMLogUtil.log("4055", this.getClass().getName(), "batchStartProcessWithSubmitFirstActivity参数信息:" + JSONArray.fromObject(paramInfo).toString());
		} catch (Exception exception) {
			BPMLogUtil.log("4055", this.getClass().getName(), "batchStartProcessWithSubmitFirstActivity报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	/**
	 * 执行服务任务
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo invokeServiceTask(EiInfo inInfo){
	    // jobId is read without a presence check and passed on as is. Failures are printed and not
	    // rethrown, and inInfo comes back with no status or message set on either path.
	    String jobId = (String)inInfo.get("jobId");
	    try {
	    	WorkflowManager.invokeServiceTask(jobId);
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return inInfo;
	}
	
	/**
	 * 获取任务信息
	 * @param inInfo
	 * @return
	 */
	public EiInfo getBpmTask(EiInfo inInfo) {
		// Status 1 is set before toMap runs. If the conversion throws, the catch block resets the
		// status to -1.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		try {
			if (this.isNotEmpty(inInfo.get("taskId"))) {
				String taskId = (String) inInfo.get("taskId");
				BpmTask bpmTask = WorkflowManager.getTask(taskId);
				inInfo.setStatus(1);
				inInfo.set("task", bpmTask.toMap());
			} else {
				throw new BpmException("任务ID不能为空!");
			}
			paramInfo.put("taskId", inInfo.get("taskId"));
			BPMLogUtil.log("4082", this.getClass().getName(), "getBpmTask参数信息:" + JSONArray.fromObject(paramInfo).toString());
		} catch (Exception exception) {
			BPMLogUtil.log("4082", this.getClass().getName(), "getBpmTask报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	/**
    *流程运转期间更新参数值
	 * @param inInfo
	 * @return
	 */
	public EiInfo setVariable(EiInfo inInfo) {
		// Unlike setProcessVariables, this writes a whole variables map to the instance, and that
		// map must be non-empty.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		try {
			if (this.isNotEmpty(inInfo.get("processInstanceId"))) {
				String processInstanceId = (String) inInfo.get("processInstanceId");
				if (this.isNotEmpty(inInfo.get("variables"))) {
					Map<String, Object> variables = (Map<String, Object>)inInfo.get("variables");
					WorkflowManager.setVariables(processInstanceId,variables);
				}else {
					throw new BpmException("流程变量不能为空!");
				}
			} else {
				throw new BpmException("流程实例ID不能为空!");
			}
			inInfo.setStatus(1);
			paramInfo.put("processInstanceId", inInfo.get("processInstanceId"));
			paramInfo.put("variables", inInfo.get("variables"));
			BPMLogUtil.log("4084", this.getClass().getName(), "setVariable参数信息:" + JSONArray.fromObject(paramInfo).toString());
		}catch (Exception exception) {
			BPMLogUtil.log("4084", this.getClass().getName(), "setVariable报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	/**
	 * 按流程实例ID查询节点信息
	 * @param inInfo
	 * @return
	 */
	public EiInfo getNodeInfoByProcessInstanceId(EiInfo inInfo){
		// Returns the engine's node list for the instance under result. Status 1 is set only after
		// the engine call has returned.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		try {
			if (this.isNotEmpty(inInfo.get("processInstanceId"))) {
				String processInstanceId = (String) inInfo.get("processInstanceId");
				
				List<Map<String, Object>> result = WorkflowManager.getNodeInfoByProcessInstanceId(processInstanceId);
				inInfo.setStatus(1);
				inInfo.set("result", result);
			} else {
				throw new BpmException("流程实例ID不能为空!");
			}
			paramInfo.put("processInstanceId", inInfo.get("processInstanceId"));
			BPMLogUtil.log("4083", this.getClass().getName(), "getProcessLastVote参数信息:" + JSONArray.fromObject(paramInfo).toString());
		} catch (Exception exception) {
			BPMLogUtil.log("4083", this.getClass().getName(),"getProcessLastVote报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	/**
	 * 按任务ID查询上一流程节点
	 * @param inInfo
	 * @return
	 */
	public EiInfo getLastActivityByTaskId(EiInfo inInfo){
		// Returns the previous activity node of taskId, converted with toMap, under activity.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		try {
			if (this.isNotEmpty(inInfo.get("taskId"))) {
				String taskId = (String) inInfo.get("taskId");
				
				BpmProcessDefNode activity = WorkflowManager.getLastActivityByTaskId(taskId);
				inInfo.set("activity", activity.toMap());
			}else {
				throw new BpmException("任务ID不能为空!");
				}
			inInfo.setStatus(1);
			paramInfo.put("taskId", inInfo.get("taskId"));
			BPMLogUtil.log("4086", this.getClass().getName(), "getLastActivityByTaskId参数信息:" + JSONArray.fromObject(paramInfo).toString());
		} catch (Exception exception) {
			BPMLogUtil.log("4086", this.getClass().getName(), "getLastActivityByTaskId报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	/**
	 * 新增待办任务
	 * @param inInfo
	 * @return
	 */
	public EiInfo addTask(EiInfo inInfo){
		// Creates an additional task from taskId for userId. The engine call also receives an
		// empty string, false and the session login name, and the new task id comes back under
		// newTaskId.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		try {
			if (this.isNotEmpty(inInfo.get("taskId"))) {
				String taskId = (String) inInfo.get("taskId");
				if (this.isNotEmpty(inInfo.get("userId"))) {
					String userId = (String) inInfo.get("userId");
					String newTaskId = WorkflowManager.addTask(taskId, userId,"", false,String.valueOf(UserSession.getLoginName()));
					inInfo.setStatus(1);
					inInfo.set("newTaskId", newTaskId);
				} else {
					throw new BpmException("任务处理人ID不能为空!");
					}
			}else {
				throw new BpmException("任务ID不能为空!");
				}
			paramInfo.put("taskId", inInfo.get("taskId"));
			paramInfo.put("userId", inInfo.get("userId"));
			BPMLogUtil.log("4087", this.getClass().getName(), "addTask参数信息:" + JSONArray.fromObject(paramInfo).toString());
		}catch (Exception exception) {
			BPMLogUtil.log("4087", this.getClass().getName(), "addTask报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	/**
	 * 获取节点自定义参数
	 * @param inInfo
	 * @return
	 */
	public EiInfo getManualExtraParameters(EiInfo inInfo){
		// Looks up the variables defined on activity activityKey of process definition
		// processDefId and returns them under result. Both ids are required, and processDefId is
		// checked first.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		try {
			if (this.isNotEmpty(inInfo.get("processDefId"))) {
				String processDefId = (String) inInfo.get("processDefId");
				if (this.isNotEmpty(inInfo.get("activityKey"))) {
					String activityKey = (String) inInfo.get("activityKey");
					Map<String,Object> variables = WorkflowManager.getActivityDefVariables(processDefId, activityKey);
					inInfo.set("result", variables);
				}else {
					throw new BpmException("节点编码不能为空!");
					}
			}else {
				throw new BpmException("流程定义ID不能为空!");
				}
			inInfo.setStatus(1);
			paramInfo.put("processDefId", inInfo.get("processDefId"));
			paramInfo.put("activityKey", inInfo.get("activityKey"));
			BPMLogUtil.log("4088", this.getClass().getName(), "getManualExtraParameters参数信息:" + JSONArray.fromObject(paramInfo).toString());
		} catch (Exception exception) {
			BPMLogUtil.log("4088", this.getClass().getName(), "getManualExtraParameters报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	/**
	 * 流程规则where选择流程定义Key
	 * @param inInfo
	 * @return
	 */
	public EiInfo getProcessKeyByProcessRule(EiInfo inInfo){
		// Evaluates the rule processRuleKey with the optional parameter map, empty by default, and
		// returns the chosen process key under result.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		Map<String,Object> processRuleParam = new HashMap<String,Object>();
		try {
			if (this.isNotEmpty(inInfo.get("processRuleKey"))) {
				// getString is used here instead of a cast, so the rule key is read through
				// EiInfo's own string accessor.
				String processRuleKey = inInfo.getString("processRuleKey");
				if(this.isNotEmpty(inInfo.get("processRuleParam"))){
					processRuleParam = (Map<String,Object>)inInfo.get("processRuleParam");
				}
				String processKey = WorkflowManager.getProcessKeyByProcessRule(processRuleKey, processRuleParam);
				inInfo.setStatus(1);
				inInfo.set("result", processKey);
			}else {
				throw new BpmException("流程定义规则编码不能为空!");
				}
			paramInfo.put("processRuleKey", inInfo.get("processRuleKey"));
			paramInfo.put("processRuleParam", inInfo.get("processRuleParam"));
			BPMLogUtil.log("4089", this.getClass().getName(), "getProcessKeyByProcessRule参数信息:" + JSONArray.fromObject(paramInfo).toString());
		}catch (Exception exception) {
			BPMLogUtil.log("4089", this.getClass().getName(), "getProcessKeyByProcessRule报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	/**
	 * 分支条件规则where选择转换条件
	 * @param inInfo
	 * @return
	 */
	public EiInfo getTransferConditionByBranchRule(EiInfo inInfo){
		// Evaluates branch rule branchRuleKey with the optional parameter map and returns the
		// resulting transfer condition string under result.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		Map<String,Object> branchRuleParam = new HashMap<String,Object>();
		try {
			if (this.isNotEmpty(inInfo.get("branchRuleKey"))) {
				String branchRuleKey = inInfo.getString("branchRuleKey");
				if(this.isNotEmpty(inInfo.get("branchRuleParam"))){
					branchRuleParam = (Map<String,Object>)inInfo.get("branchRuleParam");
				}
				String transferCondition = WorkflowManager.getTransferConditionByBranchRule(branchRuleKey,branchRuleParam);
				inInfo.setStatus(1);
				inInfo.set("result", transferCondition);
			}else {
				throw new BpmException("分支条件规则编码不能为空!");
				}
			paramInfo.put("branchRuleKey", inInfo.get("branchRuleKey"));
			paramInfo.put("branchRuleParam", inInfo.get("branchRuleParam"));
			BPMLogUtil.log("4090", this.getClass().getName(), "getTransferConditionByBranchRule参数信息:" + JSONArray.fromObject(paramInfo).toString());
		} catch (Exception exception) {
			BPMLogUtil.log("4090", this.getClass().getName(), "getTransferConditionByBranchRule报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	/**
	 * 通过参与者规则where生成参与工作人员列表
	 * @param inInfo
	 * @return
	 */
	public EiInfo getParticipantsByParticipantRule(EiInfo inInfo){
		// Evaluates participant rule participantRuleKey with the optional parameter map and
		// returns the engine's participant maps under result.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		Map<String,Object> participantRuleParam = new HashMap<String,Object>();
		try {
			if (this.isNotEmpty(inInfo.get("participantRuleKey"))) {
				String participantRuleKey = inInfo.getString("participantRuleKey");
				if(this.isNotEmpty(inInfo.get("participantRuleParam"))){
					participantRuleParam = (Map<String,Object>)inInfo.get("participantRuleParam");
				}
				List<Map<String,String>> participants = WorkflowManager.getParticipantsByParticipantRule(participantRuleKey, participantRuleParam);
				inInfo.setStatus(1);
				inInfo.set("result", participants);
			}else {
				throw new BpmException("参与者规则编码不能为空!");
				}
			paramInfo.put("participantRuleKey", inInfo.get("participantRuleKey"));
			paramInfo.put("participantRuleParam", inInfo.get("participantRuleParam"));
			BPMLogUtil.log("4091", this.getClass().getName(), "getParticipantsByParticipantRule参数信息:" + JSONArray.fromObject(paramInfo).toString());
		} catch (Exception exception) {
			BPMLogUtil.log("4091", this.getClass().getName(), "getParticipantsByParticipantRule报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	/**
	 * 批量通过流程规则where选择流程定义Key
	 * @param inInfo
	 * @return
	 */
	public EiInfo batchGetProcessKeyByProcessRule(EiInfo inInfo){
		// Applies one rule key to each parameter map in processRuleParams, and result holds the
		// keys in the same order, so result.get(1) answers processRuleParams.get(1). A missing
		// parameter list gives an empty result with status 1.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		List<Map<String,Object>> processRuleParams = new ArrayList<Map<String,Object>>();
		List<String> resultList = new ArrayList<String>();
		try {
			if (this.isNotEmpty(inInfo.get("processRuleKey"))) {
				String processRuleKey = inInfo.getString("processRuleKey");
				if(this.isNotEmpty(inInfo.get("processRuleParams"))){
					processRuleParams = (List<Map<String,Object>>)inInfo.get("processRuleParams");
				}
				for(Map<String,Object> processRuleParam : processRuleParams){
					String processKey = WorkflowManager.getProcessKeyByProcessRule(processRuleKey, processRuleParam);
					resultList.add(processKey);
				}
				inInfo.setStatus(1);
				inInfo.set("result", resultList);
			}else {
				throw new BpmException("流程定义规则编码不能为空!");
				}
			paramInfo.put("processRuleKey", inInfo.get("processRuleKey"));
			paramInfo.put("processRuleParams", inInfo.get("processRuleParams"));
			BPMLogUtil.log("4092", this.getClass().getName(), "batchGetProcessKeyByProcessRule参数信息:" + JSONArray.fromObject(paramInfo).toString());
		}catch (Exception exception) {
			BPMLogUtil.log("4092", this.getClass().getName(), "batchGetProcessKeyByProcessRule报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	/**
	 * 批量通过分支条件规则where选择转换条件
	 * @param inInfo
	 * @return
	 */
	public EiInfo batchGetTransferConditionByBranchRule(EiInfo inInfo){
		// Each branchRules entry carries its own branchRuleKey and optional branchRuleParam, and
		// conditions come back in entry order. The outer list is required.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		Map<String,Object> branchRuleParam = new HashMap<String,Object>();
		List<String> resultList = new ArrayList<String>();
		try {
			if (this.isNotEmpty(inInfo.get("branchRules"))) {
				List<Map<String,Object>> branchRules = (List<Map<String,Object>>)inInfo.get("branchRules");
				for(Map<String,Object> branchRule : branchRules){
					// branchRuleParam is reset per entry, so an entry without parameters does not
					// reuse the previous entry's map.
					branchRuleParam = new HashMap<String,Object>();
					if (this.isNotEmpty(branchRule.get("branchRuleKey"))) {
						// MapUtils.getString converts the value with toString, so a non-String key
						// value is accepted here, unlike the plain casts elsewhere.
						String branchRuleKey = MapUtils.getString(branchRule, "branchRuleKey");
						if(this.isNotEmpty(branchRule.get("branchRuleParam"))){
							branchRuleParam = (Map<String, Object>)branchRule.get("branchRuleParam");
						}
						String transferCondition = WorkflowManager.getTransferConditionByBranchRule(branchRuleKey,branchRuleParam);
						resultList.add(transferCondition);
					}else {
						throw new BpmException("分支条件规则编码不能为空!");
						}
				}
				inInfo.setStatus(1);
				inInfo.set("result", resultList);
			}else {
				throw new BpmException("分支条件规则列表不能为空!");
				}
			paramInfo.put("branchRules", inInfo.get("branchRules"));
			BPMLogUtil.log("4093", this.getClass().getName(), "batchGetTransferConditionByBranchRule参数信息:" + JSONArray.fromObject(paramInfo).toString());
		}catch (Exception exception) {
			BPMLogUtil.log("4093", this.getClass().getName(), "batchGetTransferConditionByBranchRule报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	/**
	 * 通过参与者规则where批量生成参与工作人员列表
	 * @param inInfo
	 * @return
	 */
	public EiInfo batchGetParticipantsByParticipantRule(EiInfo inInfo){
		// Returns one participant list per rule entry, in order. Unlike the branch-rule batch, a
		// missing participantRules list is not an error; it yields an empty result with status 1.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		List<Map<String,Object>> participantRules = new ArrayList<Map<String,Object>>();
		Map<String,Object> participantRuleParam = new HashMap<String,Object>();
		List<List<Map<String,String>>> resultList = new ArrayList<List<Map<String,String>>>();
		try {
			if (this.isNotEmpty(inInfo.get("participantRules"))) {
				participantRules = (List<Map<String,Object>>)inInfo.get("participantRules");
				for(Map<String,Object> participantRule : participantRules){
					// participantRuleParam is reset per entry so an entry without parameters gets
					// an empty map instead of the previous one.
					participantRuleParam = new HashMap<String,Object>();
					if (this.isNotEmpty(participantRule.get("participantRuleKey"))) {
						String participantRuleKey = MapUtils.getString(participantRule, "participantRuleKey");
						if(this.isNotEmpty(participantRule.get("participantRuleParam"))){
							participantRuleParam = (Map<String, Object>)participantRule.get("participantRuleParam");
						}
						List<Map<String,String>> participants = WorkflowManager.getParticipantsByParticipantRule(participantRuleKey, participantRuleParam);
						resultList.add(participants);
					}else {
						throw new BpmException("参与者规则编码不能为空!");
						}
				}
			}
			inInfo.setStatus(1);
			inInfo.set("result", resultList);
			paramInfo.put("participantRules", inInfo.get("participantRules"));
			BPMLogUtil.log("4094", this.getClass().getName(), "batchGetParticipantsByParticipantRule参数信息:" + JSONArray.fromObject(paramInfo).toString());
		}catch (Exception exception) {
			BPMLogUtil.log("4094", this.getClass().getName(), "batchGetParticipantsByParticipantRule报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	/**
	 * 按登录名获取任务集合
	 * @param inInfo
	 * @return
	 */
	public EiInfo getTaskListByLoginName(EiInfo inInfo) {
		// Looks up tasks by login name rather than by user id. The engine already returns maps,
		// and size comes from a separate count for the same login name.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		try {
			if (this.isNotEmpty(inInfo.get("loginName"))) {
				String loginName = (String) inInfo.get("loginName");
				List<Map> tasks = WorkflowManager.getTaskListByLoginName(loginName);
				int number = WorkflowManager.countTaskListByLoginName(loginName);
				inInfo.set("result", tasks);
				inInfo.set("size", number);
			} else {
				throw new BpmException("用户登录名不能为空!");
			}
			inInfo.setStatus(1);
			paramInfo.put("loginName", inInfo.get("loginName"));
			BPMLogUtil.log("4095", this.getClass().getName(), "getTaskListByLoginName参数信息:" + JSONArray.fromObject(paramInfo).toString());
		} catch (Exception exception) {
			BPMLogUtil.log("4095", this.getClass().getName(), "getTaskListByLoginName报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	/**
	 * 批量获取任务集合
	 * @param inInfo
	 * @return
	 */
	public EiInfo batchGetTasks(EiInfo inInfo){
		// For each paramList entry, runs the same lookup as getTasks and adds its task maps as one
		// inner list, so result is a list of lists aligned with paramList.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		List<List<Map>> resultList = new ArrayList<List<Map>>();
		try {
			if (this.isNotEmpty(inInfo.get("paramList"))) {
				List<Map<String,String>> paramList = (List<Map<String,String>>)inInfo.get("paramList");
				for(Map<String,String> paramMap : paramList){
					// Both ids are required per entry, and the first entry missing one discards
					// all lists gathered so far, because result is set only after the loop.
					if (this.isNotEmpty(paramMap.get("processInstanceId"))) {
						String processInstanceId = MapUtils.getString(paramMap, "processInstanceId");
						if(this.isNotEmpty(paramMap.get("userId"))){
							String userId = MapUtils.getString(paramMap, "userId");
							List<BpmTask> tasks = WorkflowManager.getTasks(processInstanceId, userId);
							List<Map> list = new ArrayList<Map>();
							for (BpmTask task : tasks) {
								list.add(task.toMap());
							}
							resultList.add(list);
						}else {
							throw new BpmException("任务人ID不能为空!");
							}
					}else {
						throw new BpmException("流程实例ID不能为空!");
						}
				}
				inInfo.set("result", resultList);
			}else {
				throw new BpmException("参数列表不能为空!");
				}
			inInfo.setStatus(1);
			paramInfo.put("paramList", inInfo.get("paramList"));
			BPMLogUtil.log("4096", this.getClass().getName(), "batchGetTasks参数信息:" + JSONArray.fromObject(paramInfo).toString());
		}catch (Exception exception) {
			BPMLogUtil.log("4096", this.getClass().getName(), "batchGetTasks报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	/**
	 * 获取用户历史任务列表
	 * @param inInfo
	 * @return
	 */
	public EiInfo getUserHistoryTasks(EiInfo inInfo){
		// Filters a user's completed tasks by subject, approval time range and starter name, each
		// optional and empty when absent. Results go under result, and the total from a count with
		// the same filters goes under size.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		String instSubject = "";
		String approvalStartTime="";
		String approvalEndTime = "";
		String instStarterName = "";
		int offset = 0;
		int limit = 10;
		try {
			if (this.isNotEmpty(inInfo.get("userId"))) {
				String userId = (String) inInfo.get("userId");
				if (this.isNotEmpty(inInfo.get("instSubject"))) {
					instSubject = (String) inInfo.get("instSubject");
				}
				// approvalStartTime and approvalEndTime are passed on as strings without parsing,
				// so their format is set by the engine's query.
				if (this.isNotEmpty(inInfo.get("approvalStartTime"))) {
					approvalStartTime = (String) inInfo.get("approvalStartTime");
				}
				if (this.isNotEmpty(inInfo.get("approvalEndTime"))) {
					approvalEndTime = (String) inInfo.get("approvalEndTime");
				}
				if (this.isNotEmpty(inInfo.get("instStarterName"))) {
					instStarterName = (String) inInfo.get("instStarterName");
				}
				// offset and limit must be Integer values for the (int) casts; they default to 0
				// and 10.
				if (this.isNotEmpty(inInfo.get("offset"))) {
					offset = (int) inInfo.get("offset");
				}
				if (this.isNotEmpty(inInfo.get("limit"))) {
					limit = (int) inInfo.get("limit");
				}
				
				List<BpmTask> tasks = WorkflowManager.getUserHistoryTasks(userId, instSubject, approvalStartTime, approvalEndTime,instStarterName, offset, limit);
				
				List<Map> list = new ArrayList<Map>();
				for (BpmTask task : tasks) {
					list.add(task.toMap());
				}
				int number = WorkflowManager.countUserHistoryTasks(userId, instSubject, approvalStartTime, approvalEndTime,instStarterName);
				
				inInfo.set("result", list);
				inInfo.set("size", number);
			} else {
				throw new BpmException("任务人ID不能为空!");
			}
			inInfo.setStatus(1);
			paramInfo.put("userId", inInfo.get("userId"));
			paramInfo.put("instSubject", inInfo.get("instSubject"));
			paramInfo.put("approvalStartTime", inInfo.get("approvalStartTime"));
			paramInfo.put("approvalEndTime", inInfo.get("approvalEndTime"));
			paramInfo.put("offset", inInfo.get("offset"));
			paramInfo.put("limit", inInfo.get("limit"));
			BPMLogUtil.log("4097", this.getClass().getName(), "getUserHistoryTasks参数信息:" + JSONArray.fromObject(paramInfo).toString());
		} catch (Exception exception) {
			BPMLogUtil.log("4097", this.getClass().getName(), "getUserHistoryTasks报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
    
    /**
	 * 将时间段内新增和修改的流程实例数据通过事件推送
	 * @param inInfo
	 * @return
	 */
	public EiInfo transferProcessInstanceDataYesterday(EiInfo inInfo){
		// Integer.parseInt throws NumberFormatException when the property is missing or not a
		// number. This method has no try/catch, so that error goes to the caller directly.
		int timePeriodForExtractingData = Integer.parseInt(PlatApplicationContext.getProperty("timePeriodForExtractingData"));
		// By default the window runs from the time TimeUtil derives from the configured period up
		// to the current time from DateUtils.
		String threeHoursAgoStr = TimeUtil.getBeforeByHourTime(timePeriodForExtractingData);
		String curDateTimeStr = DateUtils.curDateTimeStr14();
		// Only the exact string "true" in whetherToCustomizeTheTransferDataDate switches to the
		// caller's startTime and endTime. Both are then required, as the blank check below shows.
		if ("true".equals(PlatApplicationContext.getProperty("whetherToCustomizeTheTransferDataDate"))) {
			threeHoursAgoStr = inInfo.getString("startTime");
		    curDateTimeStr = inInfo.getString("endTime");
		}
		if (StringUtils.isBlank(threeHoursAgoStr) || StringUtils.isBlank(curDateTimeStr)) {
			throw new BpmException("查询时间段有误,请正确传递时间段!");
		}
		// Both event numbers must be configured, even when only one of the two sends ends up
		// happening.
		String addProcessInstanceMessageNumber = PlatApplicationContext.getProperty("addProcessInstanceMessageNumber");
		String updateProcessInstanceMessageNumber = PlatApplicationContext.getProperty("updateProcessInstanceMessageNumber");
		if(StringUtils.isBlank(addProcessInstanceMessageNumber) || StringUtils.isBlank(updateProcessInstanceMessageNumber)){
			throw new BpmException("事件号配置有误,请检查配置中心是否有正确配置!");
		}
		// businessSystemCode is the four characters at indexes 2 to 5 of the add event number, so
		// "AB1234CD" gives "1234". A value shorter than six characters throws
		// StringIndexOutOfBoundsException.
		String businessSystemCode = addProcessInstanceMessageNumber.substring(2, 6);
		// The same startTime and endTime pair filters all four queries below.
		Map<String, String> paramMap = new HashMap<>();
		paramMap.put("startTime", threeHoursAgoStr);
		paramMap.put("endTime", curDateTimeStr);
		//获取新增的未结束的流程
		List<Map> unfinishedProcessInstanceDataAddedYesterday = dao.query("EWPS01.getUnfinishedProcessInstanceDataAddedYesterday", paramMap, 0, -999999);
		// For newly added unfinished instances, a timeoutGap of 0 sets expireTime to the start
		// time and isTimeout to "0". Otherwise expireTime is whatever TimeUtil derives from the
		// start time and the gap.
		for(Map ewps01 : unfinishedProcessInstanceDataAddedYesterday){
			if(MapUtils.getLong(ewps01, "timeoutGap") == 0){
				ewps01.put("expireTime", MapUtils.getString(ewps01, "startTime"));
				ewps01.put("isTimeout", "0");
			}else{
				String expireDateTimeStr = TimeUtil.getExpireDateTimeStr(MapUtils.getString(ewps01, "startTime"), MapUtils.getLong(ewps01, "timeoutGap"));
				ewps01.put("expireTime", expireDateTimeStr);
				// The comparison is inclusive: an unfinished instance whose expiry equals the
				// window end is marked "1".
				if(DateUtils.toDateTime14(expireDateTimeStr).getTime() <= DateUtils.toDateTime14(curDateTimeStr).getTime()){
					ewps01.put("isTimeout", "1");
				}else{
					ewps01.put("isTimeout", "0");
				}
			}
			// Each row is stamped with businessSystemCode so the receiving side gets it on every
			// record.
			ewps01.put("businessSystemCode", businessSystemCode);
		}
		//获取时间段内修改的未结束流程
		List<Map> unfinishedProcessInstanceDataModifiedYesterday = dao.query("EWPS01.getUnfinishedProcessInstanceDataModifiedYesterday", paramMap, 0, -999999);
		// For modified unfinished instances, only isTimeout is recomputed, and only when
		// timeoutGap is non-zero. expireTime is not added, and a zero gap leaves whatever
		// isTimeout the query row already had.
		for(Map ewps01 : unfinishedProcessInstanceDataModifiedYesterday){
			if(MapUtils.getLong(ewps01, "timeoutGap") != 0){
				String expireDateTimeStr = TimeUtil.getExpireDateTimeStr(MapUtils.getString(ewps01, "startTime"), MapUtils.getLong(ewps01, "timeoutGap"));
				if(DateUtils.toDateTime14(expireDateTimeStr).getTime() <= DateUtils.toDateTime14(curDateTimeStr).getTime()){
					ewps01.put("isTimeout", "1");
				}else{
					ewps01.put("isTimeout", "0");
				}
			}
			ewps01.put("businessSystemCode", businessSystemCode);
		}
		//获取新增的已结束流程
		List<Map> finishedProcessInstanceDataAddedYesterday = dao.query("EWPS01.getFinishedProcessInstanceDataAddedYesterday", paramMap, 0, -999999);
		// Finished instances are judged against their own endTime instead of the window end, and
		// strictly: expiring at 10:00 and ending at 10:00 counts as on time, while ending at 10:01
		// counts as timed out.
		for(Map ewps01 : finishedProcessInstanceDataAddedYesterday){
			if(MapUtils.getLong(ewps01, "timeoutGap") == 0){
				ewps01.put("expireTime", MapUtils.getString(ewps01, "startTime"));
				ewps01.put("isTimeout", "0");
			}else{
				String expireDateTimeStr = TimeUtil.getExpireDateTimeStr(MapUtils.getString(ewps01, "startTime"), MapUtils.getLong(ewps01, "timeoutGap"));
				ewps01.put("expireTime", expireDateTimeStr);
				if(DateUtils.toDateTime14(expireDateTimeStr).getTime() < DateUtils.toDateTime14(MapUtils.getString(ewps01, "endTime")).getTime()){
					ewps01.put("isTimeout", "1");
				}else{
					ewps01.put("isTimeout", "0");
				}
			}
			ewps01.put("businessSystemCode", businessSystemCode);
		}
		//获取时间段内修改的已结束流程
		List<Map> finishedProcessInstanceDataModifiedYesterday = dao.query("EWPS01.getFinishedProcessInstanceDataModifiedYesterday", paramMap, 0, -999999);
		// Modified finished instances use the same strict endTime comparison but, like the other
		// modified lists, get no expireTime and no change when timeoutGap is 0.
		for(Map ewps01 : finishedProcessInstanceDataModifiedYesterday){
			if(MapUtils.getLong(ewps01, "timeoutGap") != 0){
				String expireDateTimeStr = TimeUtil.getExpireDateTimeStr(MapUtils.getString(ewps01, "startTime"), MapUtils.getLong(ewps01, "timeoutGap"));
				if(DateUtils.toDateTime14(expireDateTimeStr).getTime() < DateUtils.toDateTime14(MapUtils.getString(ewps01, "endTime")).getTime()){
					ewps01.put("isTimeout", "1");
				}else{
					ewps01.put("isTimeout", "0");
				}
			}
			ewps01.put("businessSystemCode", businessSystemCode);
		}
		// The unfinished rows are appended after the finished ones, so each event body lists
		// finished rows first.
		finishedProcessInstanceDataAddedYesterday.addAll(unfinishedProcessInstanceDataAddedYesterday);
		finishedProcessInstanceDataModifiedYesterday.addAll(unfinishedProcessInstanceDataModifiedYesterday);
		// An empty combined list sends no event. A status of -1 from XEventManager.call becomes a
		// BpmException with the returned message, and because the add event goes first, a failed
		// add means the update event is never sent.
		if (CollectionUtils.isNotEmpty(finishedProcessInstanceDataAddedYesterday)){
			EiInfo callInfo = new EiInfo();
		    callInfo.set(EiConstant.eventId, addProcessInstanceMessageNumber);
		    // The rows are serialized as one JSON array string and sent as the message body under
		    // the configured add event number.
		    callInfo.set(EiConstant.eaiMessageBody, JSONArray.fromObject(finishedProcessInstanceDataAddedYesterday).toString());
		    EiInfo outInfo = XEventManager.call(callInfo);
		    if (outInfo.getStatus() == -1) {
		        throw new BpmException(outInfo.getMsg());
		    }
		}
		if (CollectionUtils.isNotEmpty(finishedProcessInstanceDataModifiedYesterday)){
			EiInfo callInfo = new EiInfo();
		    callInfo.set(EiConstant.eventId, updateProcessInstanceMessageNumber);
		    // The update event carries the modified rows, finished and unfinished together,
		    // serialized the same way.
		    callInfo.set(EiConstant.eaiMessageBody, JSONArray.fromObject(finishedProcessInstanceDataModifiedYesterday).toString());
		    EiInfo outInfo = XEventManager.call(callInfo);
		    if (outInfo.getStatus() == -1) {
		        throw new BpmException(outInfo.getMsg());
		    }
		}
		return inInfo;
	}
	
	
	/**
	 * 将时间段内新增和修改的任务数据通过事件推送
	 * @param inInfo
	 * @return
	 */
	public EiInfo transferTaskDataYesterday(EiInfo inInfo){
		// Uses the same window, property and businessSystemCode rules as
		// transferProcessInstanceDataYesterday, applied to task rows with the task event numbers.
		int timePeriodForExtractingData = Integer.parseInt(PlatApplicationContext.getProperty("timePeriodForExtractingData"));
		String threeHoursAgoStr = TimeUtil.getBeforeByHourTime(timePeriodForExtractingData);
		String curDateTimeStr = DateUtils.curDateTimeStr14();
		if ("true".equals(PlatApplicationContext.getProperty("whetherToCustomizeTheTransferDataDate"))) {
			threeHoursAgoStr = inInfo.getString("startTime");
		    curDateTimeStr = inInfo.getString("endTime");
		}
		if (StringUtils.isBlank(threeHoursAgoStr) || StringUtils.isBlank(curDateTimeStr)) {
			throw new BpmException("查询时间段有误,请正确传递时间段!");
		}
		
		String addTaskMessageNumber = PlatApplicationContext.getProperty("addTaskMessageNumber");
		String updateTaskMessageNumber = PlatApplicationContext.getProperty("updateTaskMessageNumber");
		if(StringUtils.isBlank(addTaskMessageNumber) || StringUtils.isBlank(updateTaskMessageNumber)){
			throw new BpmException("事件号配置有误,请检查配置中心是否有正确配置!");
		}
		String businessSystemCode = addTaskMessageNumber.substring(2, 6);
		Map<String, String> paramMap = new HashMap<>();
		paramMap.put("startTime", threeHoursAgoStr);
		paramMap.put("endTime", curDateTimeStr);
		//获取新增的未结束的任务
		List<Map> runTaskDataAddedYesterday = dao.query("EWPS02.getRunTaskDataAddedYesterday", paramMap, 0, -999999);
		// Running tasks may still carry an endTime. After the expiry is computed, the row is
		// compared strictly with its own endTime when that is present, and otherwise inclusively
		// with the window end.
		for(Map ewps02 : runTaskDataAddedYesterday){
			if (MapUtils.getLong(ewps02, "timeoutGap") == 0) {
				ewps02.put("expireTime", MapUtils.getString(ewps02, "startTime"));
				ewps02.put("isTimeout", "0");
			} else {
				String expireDateTimeStr = TimeUtil.getExpireDateTimeStr(MapUtils.getString(ewps02, "startTime"), MapUtils.getLong(ewps02, "timeoutGap"));
				ewps02.put("expireTime", expireDateTimeStr);
				if (StringUtils.isNotBlank(MapUtils.getString(ewps02, "endTime"))) {
					if (DateUtils.toDateTime14(expireDateTimeStr).getTime() < DateUtils.toDateTime14(MapUtils.getString(ewps02, "endTime")).getTime()) {
						ewps02.put("isTimeout", "1");
					} else {
						ewps02.put("isTimeout", "0");
					}
				} else {
					if (DateUtils.toDateTime14(expireDateTimeStr).getTime() <= DateUtils.toDateTime14(curDateTimeStr).getTime()) {
						ewps02.put("isTimeout", "1");
					} else {
						ewps02.put("isTimeout", "0");
					}
				}
			}
			// putIfAbsent also fills a key mapped to null, so every row leaves with a non-null
			// duration, while an existing value such as 120 is kept.
			ewps02.putIfAbsent("duration", 0);
			ewps02.put("businessSystemCode", businessSystemCode);
		}
		//获取时间段内修改的未结束任务
		List<Map> runTaskDataModifiedYesterday = dao.query("EWPS02.getRunTaskDataModifiedYesterday", paramMap, 0, -999999);
		// Modified running tasks get the same two-way timeout check but no expireTime, and a zero
		// timeoutGap leaves isTimeout as the query returned it.
		for(Map ewps02 : runTaskDataModifiedYesterday){
			if(MapUtils.getLong(ewps02, "timeoutGap") != 0){
				String expireDateTimeStr = TimeUtil.getExpireDateTimeStr(MapUtils.getString(ewps02, "startTime"), MapUtils.getLong(ewps02, "timeoutGap"));
				if (StringUtils.isNotBlank(MapUtils.getString(ewps02, "endTime"))) {
					if (DateUtils.toDateTime14(expireDateTimeStr).getTime() < DateUtils.toDateTime14(MapUtils.getString(ewps02, "endTime")).getTime()) {
						ewps02.put("isTimeout", "1");
					} else {
						ewps02.put("isTimeout", "0");
					}
				} else {
					if (DateUtils.toDateTime14(expireDateTimeStr).getTime() <= DateUtils.toDateTime14(curDateTimeStr).getTime()) {
						ewps02.put("isTimeout", "1");
					} else {
						ewps02.put("isTimeout", "0");
					}
				}
			}
			ewps02.putIfAbsent("duration", 0);
			ewps02.put("businessSystemCode", businessSystemCode);
		}
		//获取新增的已结束任务
		List<Map> finishedTaskDataAddedYesterday = dao.query("EWPS02.getFinishedTaskDataAddedYesterday", paramMap, 0, -999999);
		// Added finished tasks follow the finished-instance rule: expiry is compared strictly with
		// the task's own endTime.
		for(Map ewps02 : finishedTaskDataAddedYesterday){
			if(MapUtils.getLong(ewps02, "timeoutGap") == 0){
				ewps02.put("expireTime", MapUtils.getString(ewps02, "startTime"));
				ewps02.put("isTimeout", "0");
			}else{
				String expireDateTimeStr = TimeUtil.getExpireDateTimeStr(MapUtils.getString(ewps02, "startTime"), MapUtils.getLong(ewps02, "timeoutGap"));
				ewps02.put("expireTime", expireDateTimeStr);
				if(DateUtils.toDateTime14(expireDateTimeStr).getTime() < DateUtils.toDateTime14(MapUtils.getString(ewps02, "endTime")).getTime()){
					ewps02.put("isTimeout", "1");
				}else{
					ewps02.put("isTimeout", "0");
				}
			}
			ewps02.putIfAbsent("duration", 0);
			ewps02.put("businessSystemCode", businessSystemCode);
		}
		//获取时间段内修改的已结束任务
		List<Map> finishedTaskDataModifiedYesterday = dao.query("EWPS02.getFinishedTaskDataModifiedYesterday", paramMap, 0, -999999);
		// Modified finished tasks recompute only isTimeout, and only for a non-zero timeoutGap,
		// using the strict endTime comparison.
		for(Map ewps02 : finishedTaskDataModifiedYesterday){
			if(MapUtils.getLong(ewps02, "timeoutGap") != 0){
				String expireDateTimeStr = TimeUtil.getExpireDateTimeStr(MapUtils.getString(ewps02, "startTime"), MapUtils.getLong(ewps02, "timeoutGap"));
				if(DateUtils.toDateTime14(expireDateTimeStr).getTime() < DateUtils.toDateTime14(MapUtils.getString(ewps02, "endTime")).getTime()){
					ewps02.put("isTimeout", "1");
				}else{
					ewps02.put("isTimeout", "0");
				}
			}
			ewps02.putIfAbsent("duration", 0);
			ewps02.put("businessSystemCode", businessSystemCode);
		}
		// Running tasks are appended after finished ones in each list before the two events are
		// sent.
		finishedTaskDataAddedYesterday.addAll(runTaskDataAddedYesterday);
		finishedTaskDataModifiedYesterday.addAll(runTaskDataModifiedYesterday);
		// As with instances, the add event is sent first, and a -1 status from it throws before
		// the update event is attempted.
		if (CollectionUtils.isNotEmpty(finishedTaskDataAddedYesterday)){
			EiInfo callInfo = new EiInfo();
		    callInfo.set(EiConstant.eventId, addTaskMessageNumber);
		    callInfo.set(EiConstant.eaiMessageBody, JSONArray.fromObject(finishedTaskDataAddedYesterday).toString());
		    EiInfo outInfo = XEventManager.call(callInfo);
		    if (outInfo.getStatus() == -1) {
		        throw new BpmException(outInfo.getMsg());
		    }
		}
		if (CollectionUtils.isNotEmpty(finishedTaskDataModifiedYesterday)){
			EiInfo callInfo = new EiInfo();
		    callInfo.set(EiConstant.eventId, updateTaskMessageNumber);
		    callInfo.set(EiConstant.eaiMessageBody, JSONArray.fromObject(finishedTaskDataModifiedYesterday).toString());
		    EiInfo outInfo = XEventManager.call(callInfo);
		    if (outInfo.getStatus() == -1) {
		        throw new BpmException(outInfo.getMsg());
		    }
		}
		return inInfo;
	}
    
    /**
	 * 流程规则按照流程定义规则key获取所有节点信息
	 * @param inInfo
	 * @return
	 */
	public EiInfo getNodeInfoByProcessKey(EiInfo inInfo) {
		// Returns the node list that WorkflowManager.getNodeInfoByProcessKey gives for processKey,
		// under nodeInfo.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		try {
			if (this.isNotEmpty(inInfo.get("processKey"))) {
				String processKey = (String) inInfo.get("processKey");
				List<Map<String,Object>> list = WorkflowManager.getNodeInfoByProcessKey(processKey);
				
				inInfo.set("nodeInfo", list);
			}else {
				throw new BpmException("流程编码不能为空!");
			}
			inInfo.setStatus(1);
			paramInfo.put("processKey", inInfo.get("processKey"));
			BPMLogUtil.log("4098", this.getClass().getName(), "getNodeInfoByProcessKey参数信息:" + JSONArray.fromObject(paramInfo).toString());
		} catch (Exception exception) {
			BPMLogUtil.log("4098", this.getClass().getName(), "getNodeInfoByProcessKey报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	/**
	 * 新增协办任务（动态加签）
	 * @param inInfo
	 * @return
	 */
	public EiInfo addCollaboratorTask(EiInfo inInfo){
		// Adds a collaborator task for userId on taskId and returns the new task's id under
		// collaboratorTaskId. Status 1 is set only after the engine call returns.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		try {
			if (this.isNotEmpty(inInfo.get("taskId"))) {
				String taskId = (String) inInfo.get("taskId");
				if (this.isNotEmpty(inInfo.get("userId"))) {
					String userId = (String) inInfo.get("userId");
					String collaboratorTaskId = WorkflowManager.addCollaboratorTask(taskId, userId);				
					inInfo.setStatus(1);
					inInfo.set("collaboratorTaskId", collaboratorTaskId);
				} else {
					throw new BpmException("任务处理人ID不能为空!");
					}
			}else {
				throw new BpmException("任务ID不能为空!");
				}
			paramInfo.put("taskId", inInfo.get("taskId"));
			paramInfo.put("userId", inInfo.get("userId"));
			BPMLogUtil.log("4099", this.getClass().getName(), "addCollaboratorTask参数信息:" + JSONArray.fromObject(paramInfo).toString());
		}catch (Exception exception) {
			BPMLogUtil.log("4099", this.getClass().getName(), "addCollaboratorTask报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}
	
	/**
	 * 查询流程实例或任务集合
	 * 
	 * @param inInfo 查询参数
	 * @return result:列表查询结果, size:列表查询数量
	 */
	public EiInfo getTasksByParam(EiInfo inInfo){
		// Every filter is optional: strings default to empty, processKeys stays null when absent,
		// and offset and limit default to 0 and 10. The page comes from getTasksByParam and the
		// total from countTasksByParam with the same filters.
		Map<String, Object> paramInfo = new HashMap<String, Object>();
		String processInstanceId = "";
		String userId = "";
		String userName = "";
		List<String> processKeys = null;
		String opinion = "";
		String state = "";
		String startTime = "";
		String endTime = "";
		int offset = 0;
		int limit = 10;
		try {
			if(this.isNotEmpty(inInfo.get("processInstanceId"))){
				processInstanceId = (String) inInfo.get("processInstanceId");
			}
			if(this.isNotEmpty(inInfo.get("userId"))){
				userId = (String) inInfo.get("userId");
			}
			if(this.isNotEmpty(inInfo.get("userName"))){
				userName = (String) inInfo.get("userName");
			}
			// processKeys is the only filter left as null rather than empty when absent, so the
			// engine sees null for "no process keys".
			if(this.isNotEmpty(inInfo.get("processKeys"))){
				processKeys = (List<String>) inInfo.get("processKeys");
			}
			if(this.isNotEmpty(inInfo.get("opinion"))){
				opinion = (String) inInfo.get("opinion");
			}
			if(this.isNotEmpty(inInfo.get("state"))){
				state = (String) inInfo.get("state");
			}
			if(this.isNotEmpty(inInfo.get("startTime"))){
				startTime = (String) inInfo.get("startTime");
			}
			if(this.isNotEmpty(inInfo.get("endTime"))){
				endTime = (String) inInfo.get("endTime");
			}
			// offset and limit need Integer values for the (int) casts, as in the other paged
			// methods.
			if (this.isNotEmpty(inInfo.get("offset"))) {
				offset = (int) inInfo.get("offset");
			}
			if (this.isNotEmpty(inInfo.get("limit"))) {
				limit = (int) inInfo.get("limit");
			}
			
			List<Map> list = WorkflowManager.getTasksByParam(processInstanceId, userId,userName, processKeys, opinion, state, startTime, endTime, offset, limit);
			
			int number = WorkflowManager.countTasksByParam(processInstanceId, userId, userName, processKeys, opinion, state, startTime, endTime);
			
			inInfo.set("result", list);
			inInfo.set("size", number);
			inInfo.setStatus(1);
			
			paramInfo.put("processInstanceId", inInfo.get("processInstanceId"));
			paramInfo.put("userId", inInfo.get("userId"));
			paramInfo.put("userName", inInfo.get("userName"));
			paramInfo.put("processKeys", inInfo.get("processKeys"));
			paramInfo.put("opinion", inInfo.get("opinion"));
			paramInfo.put("state", inInfo.get("state"));
			paramInfo.put("startTime", inInfo.get("startTime"));
			paramInfo.put("endTime", inInfo.get("endTime"));
			paramInfo.put("offset", inInfo.get("offset"));
			paramInfo.put("limit", inInfo.get("limit"));
			BPMLogUtil.log("4104", this.getClass().getName(), "getTasksByParam参数信息:" + JSONArray.fromObject(paramInfo).toString());
		}catch (Exception exception) {
			BPMLogUtil.log("4104", this.getClass().getName(), "getTasksByParam报错信息:" + exception.getMessage());
			inInfo.setStatus(-1);
			this.updateMsg(inInfo, exception);
		}
		return inInfo;
	}

	/**
     * 将时间段内新增的流程实例信息保存到中间表
     * @param inInfo
     * @return
     */
    public EiInfo transferProcessInstanceDataYesterdaytoTemporaryTable(EiInfo inInfo) {
        // Unlike the event-sending variant, the window always comes from the request's startTime
        // and endTime with no configured default, and only the added-instance queries run.
        String threeHoursAgoStr = inInfo.getString("startTime");
        String curDateTimeStr = inInfo.getString("endTime");
        if (StringUtils.isBlank(threeHoursAgoStr) || StringUtils.isBlank(curDateTimeStr)) {
            throw new BpmException("查询时间段有误,请正确传递时间段!");
        }
        // The event numbers are still checked, and businessSystemCode is still taken from the add
        // event number, even though no event is sent here.
        String addProcessInstanceMessageNumber = PlatApplicationContext.getProperty("addProcessInstanceMessageNumber");
        String updateProcessInstanceMessageNumber = PlatApplicationContext.getProperty("updateProcessInstanceMessageNumber");
        if (StringUtils.isBlank(addProcessInstanceMessageNumber) || StringUtils.isBlank(updateProcessInstanceMessageNumber)) {
            throw new BpmException("事件号配置有误,请检查配置中心是否有正确配置!");
        }
        String businessSystemCode = addProcessInstanceMessageNumber.substring(2, 6);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("startTime", threeHoursAgoStr);
        paramMap.put("endTime", curDateTimeStr);
        //获取新增的未结束的流程
        List<Map> unfinishedProcessInstanceDataAddedYesterday = dao.query("EWPS01.getUnfinishedProcessInstanceDataAddedYesterday", paramMap, 0, -999999);
        // Expiry and timeout flags follow the same rules as transferProcessInstanceDataYesterday:
        // an unfinished row is compared inclusively with the window end.
        for (Map ewps01 : unfinishedProcessInstanceDataAddedYesterday) {
            if (MapUtils.getLong(ewps01, "timeoutGap") == 0) {
                ewps01.put("expireTime", MapUtils.getString(ewps01, "startTime"));
                ewps01.put("isTimeout", "0");
            } else {
                String expireDateTimeStr = TimeUtil.getExpireDateTimeStr(MapUtils.getString(ewps01, "startTime"), MapUtils.getLong(ewps01, "timeoutGap"));
                ewps01.put("expireTime", expireDateTimeStr);
                if (DateUtils.toDateTime14(expireDateTimeStr).getTime() <= DateUtils.toDateTime14(curDateTimeStr).getTime()) {
                    ewps01.put("isTimeout", "1");
                } else {
                    ewps01.put("isTimeout", "0");
                }
            }
            ewps01.put("businessSystemCode", businessSystemCode);
        }
        //获取新增的已结束流程
        List<Map> finishedProcessInstanceDataAddedYesterday = dao.query("EWPS01.getFinishedProcessInstanceDataAddedYesterday", paramMap, 0, -999999);
        // Finished rows are compared strictly with their own endTime, as in the event variant.
        for (Map ewps01 : finishedProcessInstanceDataAddedYesterday) {
            if (MapUtils.getLong(ewps01, "timeoutGap") == 0) {
                ewps01.put("expireTime", MapUtils.getString(ewps01, "startTime"));
                ewps01.put("isTimeout", "0");
            } else {
                String expireDateTimeStr = TimeUtil.getExpireDateTimeStr(MapUtils.getString(ewps01, "startTime"), MapUtils.getLong(ewps01, "timeoutGap"));
                ewps01.put("expireTime", expireDateTimeStr);
                if (DateUtils.toDateTime14(expireDateTimeStr).getTime() < DateUtils.toDateTime14(MapUtils.getString(ewps01, "endTime")).getTime()) {
                    ewps01.put("isTimeout", "1");
                } else {
                    ewps01.put("isTimeout", "0");
                }
            }
            ewps01.put("businessSystemCode", businessSystemCode);
        }
        finishedProcessInstanceDataAddedYesterday.addAll(unfinishedProcessInstanceDataAddedYesterday);
        if (CollectionUtils.isNotEmpty(finishedProcessInstanceDataAddedYesterday)) {
            // Finished and then unfinished rows are inserted in one insertBatch call, and nothing
            // is inserted when both queries return no rows.
            dao.insertBatch("EWPS03.insertToProcessInstanceTemporaryTable", finishedProcessInstanceDataAddedYesterday);
        }
        return inInfo;
    }

    /**
     * 将时间段内新增的任务信息保存到中间表
     * @param inInfo
     * @return
     */
    public EiInfo transferTaskDataYesterdaytoTemporaryTable(EiInfo inInfo) {
        // Task counterpart of the instance staging method: the window comes only from the request,
        // and only the added running and finished task queries run.
        String threeHoursAgoStr = inInfo.getString("startTime");
        String curDateTimeStr = inInfo.getString("endTime");
        if (StringUtils.isBlank(threeHoursAgoStr) || StringUtils.isBlank(curDateTimeStr)) {
            throw new BpmException("查询时间段有误,请正确传递时间段!");
        }

        String addTaskMessageNumber = PlatApplicationContext.getProperty("addTaskMessageNumber");
        String updateTaskMessageNumber = PlatApplicationContext.getProperty("updateTaskMessageNumber");
        if (StringUtils.isBlank(addTaskMessageNumber) || StringUtils.isBlank(updateTaskMessageNumber)) {
            throw new BpmException("事件号配置有误,请检查配置中心是否有正确配置!");
        }
        String businessSystemCode = addTaskMessageNumber.substring(2, 6);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("startTime", threeHoursAgoStr);
        paramMap.put("endTime", curDateTimeStr);
        //获取新增的未结束的任务
        List<Map> runTaskDataAddedYesterday = dao.query("EWPS02.getRunTaskDataAddedYesterday", paramMap, 0, -999999);
        // Running tasks use the two-way check: strict against their own endTime when present,
        // otherwise inclusive against the window end.
        for (Map ewps02 : runTaskDataAddedYesterday) {
            if (MapUtils.getLong(ewps02, "timeoutGap") == 0) {
                ewps02.put("expireTime", MapUtils.getString(ewps02, "startTime"));
                ewps02.put("isTimeout", "0");
            } else {
                String expireDateTimeStr = TimeUtil.getExpireDateTimeStr(MapUtils.getString(ewps02, "startTime"), MapUtils.getLong(ewps02, "timeoutGap"));
                ewps02.put("expireTime", expireDateTimeStr);
                if (StringUtils.isNotBlank(MapUtils.getString(ewps02, "endTime"))) {
                    if (DateUtils.toDateTime14(expireDateTimeStr).getTime() < DateUtils.toDateTime14(MapUtils.getString(ewps02, "endTime")).getTime()) {
                        ewps02.put("isTimeout", "1");
                    } else {
                        ewps02.put("isTimeout", "0");
                    }
                } else {
                    if (DateUtils.toDateTime14(expireDateTimeStr).getTime() <= DateUtils.toDateTime14(curDateTimeStr).getTime()) {
                        ewps02.put("isTimeout", "1");
                    } else {
                        ewps02.put("isTimeout", "0");
                    }
                }
            }
            // duration is filled with 0 only when it is absent or null, as in
            // transferTaskDataYesterday.
            ewps02.putIfAbsent("duration", 0);
            ewps02.put("businessSystemCode", businessSystemCode);
        }
        //获取新增的已结束任务
        List<Map> finishedTaskDataAddedYesterday = dao.query("EWPS02.getFinishedTaskDataAddedYesterday", paramMap, 0, -999999);
        for (Map ewps02 : finishedTaskDataAddedYesterday) {
            if (MapUtils.getLong(ewps02, "timeoutGap") == 0) {
                ewps02.put("expireTime", MapUtils.getString(ewps02, "startTime"));
                ewps02.put("isTimeout", "0");
            } else {
                String expireDateTimeStr = TimeUtil.getExpireDateTimeStr(MapUtils.getString(ewps02, "startTime"), MapUtils.getLong(ewps02, "timeoutGap"));
                ewps02.put("expireTime", expireDateTimeStr);
                if (DateUtils.toDateTime14(expireDateTimeStr).getTime() < DateUtils.toDateTime14(MapUtils.getString(ewps02, "endTime")).getTime()) {
                    ewps02.put("isTimeout", "1");
                } else {
                    ewps02.put("isTimeout", "0");
                }
            }
            ewps02.putIfAbsent("duration", 0);
            ewps02.put("businessSystemCode", businessSystemCode);
        }
        finishedTaskDataAddedYesterday.addAll(runTaskDataAddedYesterday);
        if (CollectionUtils.isNotEmpty(finishedTaskDataAddedYesterday)) {
            // All rows go into the task staging table in one insertBatch call, finished rows
            // first.
            dao.insertBatch("EWPS03.insertToTaskTemporaryTable", finishedTaskDataAddedYesterday);
        }
        return inInfo;
    }
    
    /**
	 * 判断是否为空
	 * @param object
	 * @return
	 */
	public boolean isNotEmpty(Object object) {
		// Shared presence test. null is empty, a String is empty when it trims to "", and a
		// Collection or Map is empty when it has no elements; any other object, including Integer
		// 0 or Boolean false, counts as present. So "  " gives false, an empty list false, and 0
		// true.
		if (object == null) {
			return false;
		}
		if ((object instanceof String)) {
			return !"".equals(((String) object).trim());
		} else if ((object instanceof Collection)) {
			return !((Collection) object).isEmpty();
		} else if ((object instanceof Map)) {
			return !((Map) object).isEmpty();
		}
		return true;
	}
    
    private void updateMsg(EiInfo inInfo, Exception e) {
		// Chooses the reply message by walking the cause chain from e's first cause and using the
		// first BpmException found. If e has no cause, or the chain holds no BpmException, e's own
		// message is used, so a RuntimeException wrapping a BpmException replies with the
		// BpmException's text.
		Throwable cause = e.getCause();
		boolean flag = false;
		if (cause != null) {
			// The loop stops at the first BpmException found, so when two are nested, the one
			// nearer to e supplies the message.
			while (cause != null) {
				if (cause instanceof BpmException) {
					inInfo.setMsg(cause.getMessage());
					flag = true;
					break;
				}
				cause = cause.getCause();
			}
			if (!flag) {
				inInfo.setMsg(e.getMessage());
			}
		} else {
			inInfo.setMsg(e.getMessage());
		}
	}
}
