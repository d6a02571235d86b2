/*
 * Reads process, branch, participant and participant-detail rule rows through named dao statements
 * and builds a participant user list from them. getParticipants turns "USER" rows into
 * userId/userName maps, expands "GROUP" rows into member users through the application context
 * service, and then drops duplicate user ids.
 */
package com.renrirex.bpm.manager;

import com.renrirex.bpm.engine.AppContextService;
import com.renrirex.bpm.engine.BpmServiceFactory;
import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.xservices.ew.pr.domain.EWPR01;
import com.renrirex.xservices.ew.pr.domain.EWPR02;
import com.renrirex.xservices.ew.pr.domain.EWPR03;
import com.renrirex.xservices.ew.pr.domain.EWPR04;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.stereotype.Service;

@Service
public class BpmProcessRuleManager {
	
	public List<EWPR01> getProcessRule(Map<String,String> map) {
		List<EWPR01> list = ((Dao) PlatApplicationContext.getBean("dao")).query("EWPR01.query", map);
		return list;
	}
	
	public List<EWPR02> getBranchRule(Map<String,String> map) {
		List<EWPR02> list = ((Dao) PlatApplicationContext.getBean("dao")).query("EWPR02.query", map);
		return list;
	}
	
	public List<EWPR03> getParticipantRule(Map<String,String> map) {
		List<EWPR03> list = ((Dao) PlatApplicationContext.getBean("dao")).query("EWPR03.query", map);
		return list;
	}
	
	/**
	 * 获得参与者列表。
	 * @param map Map 查询参数。
	 * @return List 参与者列表（按用户ID去重）。
	 */
	@SuppressWarnings("unchecked")
	public List<Map<String,String>> getParticipants(Map<String,String> map) {
		List<EWPR04> list = ((Dao) PlatApplicationContext.getBean("dao")).query("EWPR04.query", map);
		List<Map<String,String>> userList = new ArrayList<Map<String,String>>();
		AppContextService appContextService = BpmServiceFactory.getAppContextService();
		// Rows whose participant type is neither "USER" nor "GROUP" contribute nothing.
		for (EWPR04 ewpr04 : list) {
			// 参与者类型
			if ("USER".equals(ewpr04.getParticipantType())) {
				Map<String,String> userMap = new HashMap<String,String>();
				// For a user row, the rule's ename becomes userId and its cname becomes userName.
				userMap.put("userId", ewpr04.getParticipantEname());
				userMap.put("userName", ewpr04.getParticipantCname());
				userList.add(userMap);
			}
			if ("GROUP".equals(ewpr04.getParticipantType())) {
				// 获取组内用户
				List users = appContextService.getUsers(ewpr04.getParticipantEname());
				userList.addAll(users);
			}
		}
		
		//去掉重复
		List<Map<String,String>> returnUserList = new ArrayList<Map<String,String>>();
		Set<String> set = new HashSet<String>();
        for (Map<String,String> mapIn : userList) {
            // The set keeps the first map for each userId in list order and copies only userId and
            // userName. For example, user a followed by a group holding a and b yields a then b. A
            // null userId is kept at most once.
            if (set.add(mapIn.get("userId"))) {
            	Map<String,String> userMap = new HashMap<String,String>();
				userMap.put("userId", mapIn.get("userId"));
				userMap.put("userName", mapIn.get("userName"));
                returnUserList.add(userMap);
            }
        }
		return returnUserList;
	}

}
