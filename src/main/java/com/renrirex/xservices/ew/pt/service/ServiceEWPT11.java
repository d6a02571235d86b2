/*
 * Exposes single workflow task operations, each reading its arguments from top-level inInfo keys
 * and making one WorkflowManager call per task. Every method returns null for a null inInfo,
 * returns the same inInfo on success, and on an exception returns a new EiInfo holding only status
 * -1 and the message. The acting user is the session login name; addTask, circulateTask and
 * undoTask fall back to an "operator" value from inInfo when the session login is null.
 */
package com.renrirex.xservices.ew.pt.service;

import com.renrirex.bpm.engine.WorkflowManager;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务功能用例
 */
public class ServiceEWPT11 extends ServiceEPBase {

	/**
	 * @param inInfo
	 * @return
	 * Description:根据任务Id删除任务
	 */
	public EiInfo deleteTask(EiInfo inInfo) {
		this.log("调用EWPT11中deleteTask方法开始");
		// A null request yields a null reply rather than an error EiInfo.
		if (inInfo == null) {
			this.log("调用EWPT11中deleteTask方法结束");
			return null;
		}
		try {
			String taskId = (String) inInfo.get("taskId");
			String userId = UserSession.getLoginName();
			// Deletes as the logged-in user, with null as the third argument.
			WorkflowManager.deleteTask(taskId, userId, null);
			this.log("调用EWPT11中deleteTask方法结束");
			return inInfo;
		} catch (Exception e) {
			e.printStackTrace();
			// Errors come back in a fresh EiInfo, so the reply does not carry the request data
			// that was sent.
			EiInfo info = new EiInfo();
			info.setStatus(-1);
			info.setMsg(e.getMessage());
			return info;
		}
	}

	/**
	 * @param inInfo
	 * @return
	 * Description:任务添加审批用户
	 */
	public EiInfo addTask(EiInfo inInfo) {
		this.log("调用EWPT11中addTask方法开始");
		if (inInfo == null) {
			this.log("调用EWPT11中addTask方法结束");
			return null;
		}
		try {
			String taskId = (String) inInfo.get("taskId");
			// userName names the user the task is added for.
			String userName = inInfo.getString("userName");
			String operator = UserSession.getLoginName();
			// The request's operator is used only when the session login is null; a session user
			// always takes precedence.
			if(operator==null && inInfo.getString("operator")!=null)
				operator=inInfo.getString("operator");
			WorkflowManager.addTask(taskId, userName,"", false,operator);
			this.log("调用EWPT11中addTask方法结束");
			return inInfo;
		} catch (Exception e) {
			e.printStackTrace();
			EiInfo info = new EiInfo();
			info.setStatus(-1);
			info.setMsg(e.getMessage());
			return info;
		}
	}

	/**
	 * @param inInfo
	 * @return
	 * Description:将任务传阅给指定用户
	 */
	public EiInfo circulateTask(EiInfo inInfo) {
		this.log("调用EWPT11中circulateTask方法开始");
		if (inInfo == null) {
			this.log("调用EWPT11中circulateTask方法结束");
			return null;
		}
		try {
			String taskId = (String) inInfo.get("taskId");
			// The userName value is the recipient the task is circulated to.
			String userId = inInfo.getString("userName");
			String operator = UserSession.getLoginName();
			if(operator==null && inInfo.getString("operator")!=null)
				operator=inInfo.getString("operator");
			WorkflowManager.circulateTask(taskId, userId,"",operator);
			this.log("调用EWPT11中circulateTask方法结束");
			return inInfo;
		} catch (Exception e) {
			e.printStackTrace();
			EiInfo info = new EiInfo();
			info.setStatus(-1);
			info.setMsg(e.getMessage());
			return info;
		}
	}

	/**
	 * @param inInfo
	 * @return
	 * Description:任务重指派
	 */
	@SuppressWarnings("unchecked")
	public EiInfo reAssignTask(EiInfo inInfo) {
		this.log("调用EWPT11中reAssignTask方法开始");
		if (inInfo == null) {
			this.log("调用EWPT11中reAssignTask方法结束");
			return null;
		}
		try {
			String userId = (String) inInfo.get("userId");
			String comment = inInfo.getString("comment");
			String taskId = "";
			// datas must be a list of maps each holding a taskId; every listed task goes to the
			// same userId with the same comment, the session user passed first, and an exception
			// partway leaves earlier tasks already reassigned.
			List<Map<String, String>> list = (List<Map<String, String>>) inInfo.get("datas");
			for (int i = 0; i < list.size(); i++) {
				taskId = list.get(i).get("taskId");
				WorkflowManager.reassignTask(UserSession.getLoginName(), taskId,userId, comment);
			}
			this.log("调用EWPT11中reAssignTask方法结束");
			return inInfo;
		} catch (Exception e) {
			e.printStackTrace();
			EiInfo info = new EiInfo();
			info.setStatus(-1);
			info.setMsg(e.getMessage());
			return info;
		}
	}

	/**
	 * @param inInfo
	 * @return
	 * Description:任务关闭
	 */
	public EiInfo closeTask(EiInfo inInfo) {
		this.log("调用EWPT11中closeTask方法开始");
		if (inInfo == null) {
			this.log("调用EWPT11中closeTask方法结束");
			return null;
		}
		try {
			String taskId = (String) inInfo.get("taskId");
			// Closes with an empty string and an empty variable map as the session user.
			WorkflowManager.closeTask(taskId, "", new HashMap<String, Object>(), UserSession.getLoginName());
			this.log("调用EWPT11中closeTask方法结束");
			return inInfo;
		} catch (Exception e) {
			e.printStackTrace();
			EiInfo info = new EiInfo();
			info.setStatus(-1);
			info.setMsg(e.getMessage());
			return info;
		}
	}

	/**
	 * @param inInfo
	 * @return
	 * Description:撤销任务
	 */
	public EiInfo undoTask(EiInfo inInfo) {
		this.log("调用EWPT11中undoTask方法开始");
		if (inInfo == null) {
			this.log("调用EWPT11中undoTask方法结束");
			return null;
		}
		// The operator is resolved before the try, from the session login or else from the
		// request's operator value.
		String operator = UserSession.getLoginName();
		if(operator==null && inInfo.getString("operator")!=null)
			operator=inInfo.getString("operator");
		try {
			String taskId = (String) inInfo.get("taskId");
			WorkflowManager.undoTask(taskId,operator);
			this.log("调用EWPT11中undoTask方法结束");
			return inInfo;
		} catch (Exception e) {
			e.printStackTrace();
			EiInfo info = new EiInfo();
			info.setStatus(-1);
			info.setMsg(e.getMessage());
			return info;
		}
	}

	/**
	 * @param inInfo
	 * @return
	 * Description:流程跳转
	 */
	public EiInfo jumpTo(EiInfo inInfo) {
		this.log("调用EWPT11中jumpTo方法开始");
		if (inInfo == null) {
			this.log("调用EWPT11中jumpTo方法结束");
			return null;
		}
		try {
			String taskId = (String) inInfo.get("taskId");
			String destActivityKey = inInfo.getString("destActivityKey");
			String comment = inInfo.getString("comment");
			String userId=UserSession.getLoginName();
			// Moves the task's process to the activity named by destActivityKey as the session
			// user, passing null as the fourth argument and the comment last.
			WorkflowManager.jumpTo(taskId, destActivityKey, userId, null, comment);
			this.log("调用EWPT11中jumpTo方法结束");
			return inInfo;
		} catch (Exception e) {
			e.printStackTrace();
			EiInfo info = new EiInfo();
			info.setStatus(-1);
			info.setMsg(e.getMessage());
			return info;
		}
	}
}
