/*
 * Writes and removes the records that link process instances to a master instance, through the
 * EWPI01 insert and delete statements on the dao bean fetched for each call.
 */
package com.renrirex.bpm.manager;

import com.renrirex.bpm.domain.BpmReferenceProcessInstance;
import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 关联流程实例管理类。
 *
 */
@Service
public class BpmReferenceProcessInstanceManager {

	/**
	 * 插入流程实例引用记录。
	 * @param rpi BpmReferenceProcessInstance 插入数据库的对象。
	 */
	public void insertReferenceProcessInstance(BpmReferenceProcessInstance rpi) {
		((Dao)PlatApplicationContext.getBean("dao")).insert("EWPI01.insert", rpi);
	}

	/**
	 * 删除主流程实例的所有关联流程实例。
	 *
	 * @param masterProcinstId String 主流程实例ID。
	 */
	public void deleteReferenceProcessInstances(String masterProcinstId) {
		Map map = new HashMap();
		// The master id reaches the delete statement under the key masterProcInst, not under the
		// parameter's own name.
		map.put("masterProcInst", masterProcinstId);
		((Dao)PlatApplicationContext.getBean("dao")).delete("EWPI01.delete", map);
	}
	
}
