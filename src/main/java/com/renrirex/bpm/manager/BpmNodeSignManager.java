/*
 * Looks up the countersign settings for one node of a process definition. It runs a named query
 * keyed on the definition id and the node key, and returns the first matching row.
 */
package com.renrirex.bpm.manager;

import com.renrirex.bpm.domain.BpmNodeSign;
import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;

/**
 * BPM节点会签管理 Manager Service
 *
 */
@Service
public class BpmNodeSignManager {
	/**
	 * 根据流程定义id和节点id查询节点会签信息
	 * @param actProcessDefId
	 * @param actNodeId
	 * @return
	 */
	public BpmNodeSign getByDefIdAndNodeId(String actProcessDefId,String actNodeId){
		BpmNodeSign bpmNodeSign=null;
		HashMap paramMap=new HashMap();
		paramMap.put("actProcessDefId", actProcessDefId);
		// The node id is passed under the key "nodeKey", not "actNodeId".
		paramMap.put("nodeKey", actNodeId);
		Dao dao = (Dao) PlatApplicationContext.getBean("dao");
		List<BpmNodeSign> list=dao.query("EWPD04.query", paramMap);
		// Without a match the method returns null.
		if(CollectionUtils.isNotEmpty(list)){
			bpmNodeSign=list.get(0);
		}
		return bpmNodeSign;
	}
	
}
