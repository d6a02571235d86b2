/*
 * Pages through users and user groups. Each query reads its filter fields from the first row of
 * its input block and takes offset and limit from a result block. It then calls the application
 * context service and writes the returned rows and total count back into that result block of the
 * same EiInfo.
 */
package com.renrirex.xservices.ew.pe.service;

import com.renrirex.bpm.engine.BpmServiceFactory;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class ServiceEWPE10 extends ServiceEPBase {

	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		return inInfo;
	}
	
	public EiInfo queryUser(EiInfo info){
		String loginName = info.getString("user-0-loginName");
		String userName = info.getString("user-0-userName");
		String orgId = info.getString("user-0-orgId");
		// Paging defaults to the first ten rows. If the userResult block exists, its offset and
		// limit replace those defaults; otherwise an empty block is added so the lines below have
		// a block to fill.
		int offset = 0;
        int limit = 10;
        EiBlock userResultBlock = info.getBlock("userResult");
        if(userResultBlock != null){
        	offset = userResultBlock.getInt("offset");
        	limit =userResultBlock.getInt("limit");
        }else{
        	info.addBlock("userResult");
        }
		Map<String,Object> users;
		// The overload that takes orgId is called only when orgId contains non-whitespace text. A
		// null, empty or blank value selects the overload without it.
		if(StringUtils.isNotBlank(orgId)){
			users = BpmServiceFactory.getAppContextService().getUsers(loginName, userName, orgId, offset, limit);
		} else {
			users = BpmServiceFactory.getAppContextService().getUsers(loginName, userName, offset, limit);
		}
		info.getBlock("userResult").addRows((List)users.get("userList"));
        // MapUtils.getIntValue returns 0 when userCount is missing or not numeric, so count
        // becomes 0 instead of raising an error.
        info.getBlock("userResult").set("count", MapUtils.getIntValue(users, "userCount"));
		return info;
	}
	
	// Mirrors queryUser, using the userGroup-0 fields, the userGroupResult block, and the
	// groupList and groupCount keys.
	public EiInfo queryUserGroup(EiInfo inInfo) {
		String groupEname = inInfo.getString("userGroup-0-groupEname");
		String groupCname = inInfo.getString("userGroup-0-groupCname");
		String orgId = inInfo.getString("userGroup-0-orgId");
		int offset = 0;
        int limit = 10;
        EiBlock userGroupResultBlock = inInfo.getBlock("userGroupResult");
        if(userGroupResultBlock != null){
        	offset = userGroupResultBlock.getInt("offset");
        	limit =userGroupResultBlock.getInt("limit");
        }else{
        	inInfo.addBlock("userGroupResult");
        }
        Map<String,Object> groups;
        if(StringUtils.isNotBlank(orgId)){
        	groups = BpmServiceFactory.getAppContextService().getGroups(groupEname, groupCname, orgId, offset, limit);
        } else {
        	groups = BpmServiceFactory.getAppContextService().getGroups(groupEname, groupCname, offset, limit);
        }
        inInfo.getBlock("userGroupResult").addRows((List)groups.get("groupList"));
        inInfo.getBlock("userGroupResult").set("count", MapUtils.getIntValue(groups, "groupCount"));
		return inInfo;
	}
}
