/*
 * Stores per-user task read records through the platform Dao bean with EWPT01 statements: lookup
 * by task and user, insert, update and delete by task. Insert and update stamp the audit fields
 * from UserSession and a formatted current time before the Dao call.
 */
package com.renrirex.bpm.manager;

import com.renrirex.bpm.domain.BpmTaskRead;
import com.renrirex.bpm.util.BeanUtil;
import com.renrirex.bpm.util.DateFormatUtil;
import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * Manager层，管理任务读取
 *
 */
@Service
public class BpmTaskReadManager {

	/**
	 * Returns the first record for the task and user pair, or null when BeanUtil.isEmpty reports
	 * no rows.
	 */
	public BpmTaskRead getTaskReadByTaskIdAndUserId(String taskId,String userId) {
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("taskId", taskId);
		parameter.put("userId", userId);
		List<BpmTaskRead> list = ((Dao) PlatApplicationContext.getBean("dao"))
			.query("EWPT01.query", parameter);
		if(BeanUtil.isEmpty(list)){
			return null;
		}
		return list.get(0);
	}

	/**
	 * The creation and revision stamps share one timestamp and one login name, so a new record's
	 * create and revise values are equal.
	 */
	public void insertTaskRead(BpmTaskRead taskRead) {
		String userId = String.valueOf(UserSession.getLoginName());
		String recCreateTimeStr = DateFormatUtil.formatDatetTime14(new Date());
		// 插入创建时间和创建人
		taskRead.setRecCreateTime(recCreateTimeStr);
		taskRead.setRecCreator(userId);
		// 插入最近修改时间
		taskRead.setRecReviseTime(recCreateTimeStr);
		taskRead.setRecRevisor(userId);
		((Dao) PlatApplicationContext.getBean("dao")).insert("EWPT01.insert",
				taskRead);

	}

	/**
	 * Only the revision stamps change; the creation stamps on the bean are left as the caller set
	 * them.
	 */
	public void updateTaskRead(BpmTaskRead taskRead) {
		String userId = String.valueOf(UserSession.getLoginName());
		String recCreateTimeStr = DateFormatUtil.formatDatetTime14(new Date());
		// 插入最近修改时间
		taskRead.setRecReviseTime(recCreateTimeStr);
		taskRead.setRecRevisor(userId);
		((Dao) PlatApplicationContext.getBean("dao")).update("EWPT01.update",
				taskRead);
	}

	public void deleteTaskReadByTaskId(String taskId) {
		HashMap paramMap = new HashMap();
		paramMap.put("taskId", taskId);
		((Dao) PlatApplicationContext.getBean("dao")).delete(
				"EWPT01.deleteByTaskId", paramMap);
	}
}
