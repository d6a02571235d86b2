/*
 * Runs a batch of workflow operations (start, submit or return) on a worker thread and publishes
 * one result map per input row as a platform event. test wraps the JSON input and the operation
 * type in one task and hands it to multiThreadTest, which runs the task on a thread pool and waits
 * for it. The task parses the JSON into an EiInfo, walks its "list" rows and calls WorkflowManager
 * for each row. Each row is caught separately and is recorded as succeeded or failed, so one bad
 * row does not stop the others. isNotEmpty is the presence test used for every input field.
 */
package com.renrirex.bpm.util;

import com.renrirex.bpm.domain.BpmTask;
import com.renrirex.bpm.engine.BpmException;
import com.renrirex.bpm.engine.WorkflowManager;
import com.renrirex.bpm.engine.identity.BpmUser;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ei.json.Json2EiInfo;
import com.renrirex.iplat4j.core.service.soa.XEventManager;
import com.renrirex.iplat4j.core.thread.PlatAbstractRunnable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * ClassName: ThreadLocalUtil <br/>
 */
public class ThreadLocalUtil extends Thread{
	
	/**
	 * Blocks until the task finishes. A type other than "start", "submit" or "return" runs no rows
	 * and publishes an empty result list.
	 */
	public void test(String inInfo, String type) {
		List<Runnable> runnableList = new ArrayList<Runnable>();
		runnableList.add(new XServiceExampleTasks(inInfo, type));
		this.multiThreadTest(runnableList);
	}

	public void multiThreadTest(Collection<Runnable> tasks) {
		// A fresh cached pool is made per call. The shutdown after submitting lets the queued
		// tasks finish but accepts no new ones, so the pool's threads end once the batch is done.
		ExecutorService es = Executors.newCachedThreadPool();// 创建线程池
		ArrayList<Future> futrueList = new ArrayList<Future>();
		for (Runnable task : tasks) {// 将所有runnable加入es中
			Future future = es.submit(task);
			futrueList.add(future);
		}
		es.shutdown();
		// Futures are awaited in submission order. The first task that throws ends the wait with a
		// RuntimeException wrapping the cause, and later futures are not awaited, though their
		// tasks keep running.
		for (Future future : futrueList) {
			try {
				future.get();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			} catch (ExecutionException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * 继承<code>PlatAbstractRunnable</code>, 覆盖其runMethod()方法
	 * 
	 * <code>PlatAbstractRunnable</code>实现了Runnable接口
	 * 
	 * 一般使用此方法来快速实现Runnable接口
	 * 
	 */
	class XServiceExampleTasks extends PlatAbstractRunnable {
		/**
		 * Leaves both fields at their "" initial values, so a task built this way matches none of
		 * the operation types.
		 */
		private XServiceExampleTasks() {
		}

		private String inInfo = "";
		private String type = "";

		/**
		 * Constructor used by test: inInfo is the JSON text parsed in runMethod, and type selects
		 * which branch handles the rows.
		 */
		public XServiceExampleTasks(String inInfo, String type) {
			this.inInfo = inInfo;
			this.type = type;
		}

		/**
		 * Used only on the failure paths to still report an instance ID: a non-String taskId, a
		 * failed lookup or a null task all raise an exception here and yield "".
		 */
		private String instanceIdOf(Object taskId) {
			try {
				return WorkflowManager.getTask((String) taskId).getProcessInstanceId();
			} catch (Exception e) {
				return "";
			}
		}

		@SuppressWarnings("unchecked")
		public void runMethod() {
			// Each row is a map whose keys depend on the operation: start reads
			// processDefinitionKey and starterId, while submit and return read taskId and userId.
			EiInfo info = Json2EiInfo.parse(inInfo);
			List<Map<String, Object>> listResult = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			// isNotEmpty is true only for a present, non-blank value. Without "list" no rows run and
			// an empty result list is published.
			if (ThreadLocalUtil.isNotEmpty(info.get("list"))) {
				list = (List<Map<String, Object>>) info.get("list");
			}
			// For start, processDefinitionKey and starterId are required; a missing one throws
			// BpmException, which the row's catch turns into a failed result.
			if ("start".equals(type)) {
				for (Map<String, Object> maps : list) {
					String processDefinitionKey = "";
					String starterId = "";
					String businessKey = "";
					String formKey = "";
					String subject = "";
					String transitionKey = "";
					String comment = "";
					String approvalResult = "";
					String instanceId = "";
					Map<String, Object> mapResult = new HashMap<String, Object>();
					// A row without "variables" runs with an empty map, and its tableId and
					// internalCode are reported from that map.
					Map<String, Object> variables = new HashMap<String, Object>();
					try {
						// Collects one BpmUser per entry of nextActivityUserList. The list is
						// passed to the submit call and stays empty when the key is absent.
						List UserList = new ArrayList();
						if (ThreadLocalUtil.isNotEmpty(maps.get("processDefinitionKey"))) {
							processDefinitionKey = (String) maps.get("processDefinitionKey");
						} else {
							throw new BpmException("流程实例ID不能为空!");
						}

						if (ThreadLocalUtil.isNotEmpty(maps.get("starterId"))) {
							starterId = (String) maps.get("starterId");
						} else {
							throw new BpmException("启动者ID不能为空!");
						}

						if (ThreadLocalUtil.isNotEmpty(maps.get("businessKey"))) {
							businessKey = (String) maps.get("businessKey");
						}

						if (ThreadLocalUtil.isNotEmpty(maps.get("formKey"))) {
							formKey = (String) maps.get("formKey");
						}

						if (ThreadLocalUtil.isNotEmpty(maps.get("subject"))) {
							subject = (String) maps.get("subject");
						}

						if (ThreadLocalUtil.isNotEmpty(maps.get("transitionKey"))) {
							transitionKey = (String) maps.get("transitionKey");
						}

						if (ThreadLocalUtil.isNotEmpty(maps.get("comment"))) {
							comment = (String) maps.get("comment");
						}

						if (ThreadLocalUtil.isNotEmpty(maps.get("approvalResult"))) {
							approvalResult = (String) maps.get("approvalResult");
						}
						// Each entry supplies userId, userName, deptEname and deptCname, and a
						// missing key sets null on the bean. A value that is not a list of maps
						// throws ClassCastException and fails the row.
						if (ThreadLocalUtil.isNotEmpty(maps.get("nextActivityUserList"))) {
							List<Map<String, String>> userMap = new ArrayList<Map<String, String>>();
							userMap = (List<Map<String, String>>) maps.get("nextActivityUserList");
							BpmUser bean;
							for (Map<String, String> map : userMap) {
								bean = new BpmUser();
								bean.setSubjectId(map.get("userId"));
								bean.setSubjectName(map.get("userName"));
								bean.setDeptEname(map.get("deptEname"));
								bean.setDeptCname(map.get("deptCname"));
								UserList.add(bean);
							}
						}
						if (ThreadLocalUtil.isNotEmpty(maps.get("variables"))) {
							variables = (Map<String, Object>) maps.get("variables");
						}
						// Starts the process, looks up the starter's tasks in the new instance and
						// submits the first one. If no task is found, get(0) throws and the row is
						// reported failed with an empty instance ID, although the instance was
						// already started.
						instanceId = WorkflowManager.startProcess(processDefinitionKey, starterId, businessKey, formKey, subject, "",
								comment, null, variables);
						List<BpmTask> tasks = WorkflowManager.getTasks(instanceId, starterId);
						WorkflowManager.submit(tasks.get(0).getId(), starterId, transitionKey, comment, approvalResult, UserList, null);
						mapResult.put("processInstanceId", instanceId);
						// tableId and internalCode are echoed from the row's variables, and they
						// are null when those keys or the variables map are absent.
						mapResult.put("tableId", variables.get("tableId"));

						mapResult.put("state", "succeed");
						mapResult.put("operationType", "start");
						mapResult.put("internalCode", variables.get("internalCode"));
						listResult.add(mapResult);
					} catch (Exception e) {

						// getStackTrace()[1] is normally the frame of runMethod itself.
						// BPMLogUtil.log rethrows any failure from linkTrace, and such a failure
						// escapes runMethod, which skips the remaining rows and the publish.
						BPMLogUtil.log("4055", this.getClass().getName(),
								Thread.currentThread().getStackTrace()[1].getMethodName() + "报错信息:" + e.getMessage());
						mapResult.put("processInstanceId", "");
						mapResult.put("tableId", variables.get("tableId"));

						mapResult.put("state", "failed");
						mapResult.put("operationType", "start");
						mapResult.put("internalCode", variables.get("internalCode"));
						listResult.add(mapResult);
					}
				}

			} else if ("submit".equals(type)) {
				// For submit, taskId and userId are required and the other keys default to "".
				for (Map<String, Object> maps : list) {
					String taskId = "";
					String userId = "";
					String transitionKey = "";
					String comment = "";
					String approvalResult = "";
					Map<String, Object> mapResult = new HashMap<String, Object>();
					Map<String, Object> variables = new HashMap<String, Object>();
					try {
						List UserList = new ArrayList();
						if (ThreadLocalUtil.isNotEmpty(maps.get("taskId"))) {
							taskId = (String) maps.get("taskId");
						} else {
							throw new BpmException("任务ID不能为空!");
						}

						if (ThreadLocalUtil.isNotEmpty(maps.get("userId"))) {
							userId = (String) maps.get("userId");
						} else {
							throw new BpmException("任务处理人ID不能为空!");
						}

						if (ThreadLocalUtil.isNotEmpty(maps.get("transitionKey"))) {
							transitionKey = (String) maps.get("transitionKey");
						}

						if (ThreadLocalUtil.isNotEmpty(maps.get("comment"))) {
							comment = (String) maps.get("comment");
						}

						if (ThreadLocalUtil.isNotEmpty(maps.get("approvalResult"))) {
							approvalResult = (String) maps.get("approvalResult");
						}
						if (ThreadLocalUtil.isNotEmpty(maps.get("nextActivityUserList"))) {
							List<Map<String, String>> userMap = new ArrayList<Map<String, String>>();
							userMap = (List<Map<String, String>>) maps.get("nextActivityUserList");
							BpmUser bean;
							for (Map<String, String> map : userMap) {
								bean = new BpmUser();
								bean.setSubjectId(map.get("userId"));
								bean.setSubjectName(map.get("userName"));
								bean.setDeptEname(map.get("deptEname"));
								bean.setDeptCname(map.get("deptCname"));
								UserList.add(bean);
							}
						}
						if (ThreadLocalUtil.isNotEmpty(maps.get("variables"))) {
							variables = (Map<String, Object>) maps.get("variables");
						}
						// Unlike start, the row's variables go to submit here.
						WorkflowManager.submit(taskId, userId, transitionKey, comment, approvalResult, UserList, variables);
						// The instance ID is read after the submit. If this lookup throws, the row
						// is reported failed even though the submit already ran, and the catch
						// retries the lookup through instanceIdOf.
						mapResult.put("processInstanceId", WorkflowManager.getTask(taskId).getProcessInstanceId());
						mapResult.put("tableId", variables.get("tableId"));

						mapResult.put("state", "succed");
						mapResult.put("operationType", "submit");
						mapResult.put("internalCode", variables.get("internalCode"));
						listResult.add(mapResult);
					} catch (Exception e) {
						BPMLogUtil.log("4013", this.getClass().getName(),
								Thread.currentThread().getStackTrace()[1].getMethodName() + "报错信息:" + e.getMessage());
						// Uses this row's taskId; an empty instance ID is reported if the lookup
						// fails, so later rows and the publish still run.
						mapResult.put("processInstanceId", instanceIdOf(maps.get("taskId")));
						mapResult.put("tableId", variables.get("tableId"));

						mapResult.put("state", "failed");
						mapResult.put("operationType", "submit");
						mapResult.put("internalCode", variables.get("internalCode"));
						listResult.add(mapResult);
					}
				}
			} else if ("return".equals(type)) {
				// For return, taskId and userId are required. activityKey is optional and stays ""
				// when absent.
				for (Map<String, Object> maps : list) {
					String taskId = "";
					String userId = "";
					String activityKey = "";
					String comment = "";
					String approvalResult = "";
					Map<String, Object> mapResult = new HashMap<String, Object>();
					Map<String, Object> variables = new HashMap<String, Object>();
					try {
						List UserList = new ArrayList();
						List<Map<String, String>> userMap = new ArrayList<Map<String, String>>();
						if (ThreadLocalUtil.isNotEmpty(maps.get("taskId"))) {
							taskId = (String) maps.get("taskId");
						} else {
							throw new BpmException("任务ID不能为空!");
						}

						if (ThreadLocalUtil.isNotEmpty(maps.get("userId"))) {
							userId = (String) maps.get("userId");
						} else {
							throw new BpmException("任务处理人ID不能为空!");
						}

						if (ThreadLocalUtil.isNotEmpty(maps.get("activityKey"))) {
							activityKey = (String) maps.get("activityKey");
						}

						if (ThreadLocalUtil.isNotEmpty(maps.get("comment"))) {
							comment = (String) maps.get("comment");
						}

						if (ThreadLocalUtil.isNotEmpty(maps.get("approvalResult"))) {
							approvalResult = (String) maps.get("approvalResult");
						}
						if (ThreadLocalUtil.isNotEmpty(maps.get("nextActivityUserList"))) {
							userMap = (List<Map<String, String>>) maps.get("nextActivityUserList");
							BpmUser bean;
							for (Map<String, String> map : userMap) {
								bean = new BpmUser();
								bean.setSubjectId(map.get("userId"));
								bean.setSubjectName(map.get("userName"));
								bean.setDeptEname(map.get("deptEname"));
								bean.setDeptCname(map.get("deptCname"));
								UserList.add(bean);
							}
						}
						if (ThreadLocalUtil.isNotEmpty(maps.get("variables"))) {
							variables = (Map<String, Object>) maps.get("variables");
						}
						// The argument order differs from submit: activityKey comes before userId.
						WorkflowManager.returns(taskId, activityKey, userId, comment, approvalResult, UserList, variables);

						mapResult.put("processInstanceId", WorkflowManager.getTask(taskId).getProcessInstanceId());
						mapResult.put("tableId", variables.get("tableId"));
						mapResult.put("state", "succed");
						mapResult.put("operationType", "return");
						mapResult.put("internalCode", variables.get("internalCode"));
						listResult.add(mapResult);
					} catch (Exception e) {
						BPMLogUtil.log("4015", this.getClass().getName(),
								Thread.currentThread().getStackTrace()[1].getMethodName() + "报错信息:" + e.getMessage());
						// Same fallback as submit: the instance ID is derived from this row's
						// taskId, or "" if it cannot be found.
						mapResult.put("processInstanceId", instanceIdOf(maps.get("taskId")));
						mapResult.put("tableId", variables.get("tableId"));

						mapResult.put("state", "failed");
						mapResult.put("operationType", "return");
						mapResult.put("internalCode", variables.get("internalCode"));
						listResult.add(mapResult);
					}
				}
			}

			// Published once after all rows, including when every row failed or the list was
			// empty, under event ID E_PR_LY02 through XEventManager.callAsync.
			EiInfo outInfo = new EiInfo();
			outInfo.set("list", listResult);
			outInfo.set(EiConstant.eventId, "E_PR_LY02");
			XEventManager.callAsync(outInfo);

		}
	}

	/**
	 * Strings count as empty after trimming, so isNotEmpty("  ") is false and isNotEmpty("a") is
	 * true. null is false.
	 */
	public static boolean isNotEmpty(Object object) {
		if (object == null) {
			return false;
		} else if (object instanceof String) {
			if ("".equals(((String) object).trim())) {
				return false;
			}
		} else {
			// For a non-String, "".equals(object) is always false, so any non-null non-String
			// counts as present: isNotEmpty(new ArrayList()) and isNotEmpty(0) both return true.
			if ("".equals(object)) {
				return false;
			}
		}
		return true;
	}
}
