/*
 * Backs a participant screen with two paged lookups and one save. The lookups fetch users and user
 * groups from the BPM application context service into the userResult and userGroupResult blocks.
 * The save turns the rows of those same blocks into participant records for one participant rule.
 * Each query method takes offset and limit from the result block the client sends back, or creates
 * that block and uses 0 and 10, so the first load and later page changes share one path.
 * saveParticipant checks user rows, then group rows, against stored records through isExist, fills
 * audit fields from the session, and only then inserts groups and then users.
 */
package com.renrirex.xservices.ew.pr.service;

import com.renrirex.bpm.engine.BpmServiceFactory;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;

/**
 * 保存参与者
 */
public class ServiceEWPR0400 extends ServiceEPBase{

	/**
	 * Returns the request as received, adding no blocks, data or status.
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo)
	{
		return inInfo;
	}
	
	/**
	 * 查询用户信息
	 * @param inInfo 入参
	 * <ul>
	 * <li>block:user 用户信息（loginName-登录名，userName-用户名）</li>
	 * <li>block:userResult 查询结果集</li>
	 * </ul>
	 * @return EiInfo
	 * <ul>
	 * <li>block:userResult（userId-用户ID，loginName-登录名，userName-用户名）</li>
	 * </ul>
	 */
	@SuppressWarnings("unchecked")
	public EiInfo queryUser(EiInfo inInfo)
	{
		String loginName = inInfo.getString("user-0-loginName");
		String userName = inInfo.getString("user-0-userName");
		int offset = 0;// 偏移量
		int limit = 10;// 每页数量
		// A returned block carries the paging position; for example offset 20 with limit 10
		// requests rows 21 to 30.
		EiBlock resultBlock = inInfo.getBlock("userResult");
		if (resultBlock != null) {
			offset = resultBlock.getInt("offset");
			limit = resultBlock.getInt("limit");
		} else {
			// Creating the block on the first call keeps the getBlock("userResult") calls below
			// from returning null.
			inInfo.addBlock("userResult");
		}
		// The returned map holds the current page of rows under userList and the total number of
		// matches under userCount.
		Map<String, Object> userMap = BpmServiceFactory.getAppContextService().getUsers(loginName, userName, offset, limit);
		inInfo.getBlock("userResult").addRows((List) userMap.get("userList"));
		// count is the total across all pages, not the number of rows added; getIntValue yields 0
		// when userCount is absent.
		inInfo.getBlock("userResult").set("count", MapUtils.getIntValue(userMap, "userCount"));
		return inInfo;
	}
	
	/**
	 * 查询用户组信息
	 * @param inInfo 入参
	 * <ul>
	 * <li>block:userGroup 用户组信息（groupEname-用户组英文名，groupCname-用户组中文名）</li>
	 * <li>block:userGroupResult 查询结果集</li>
	 * </ul>
	 * @return EiInfo
	 * <ul>
	 * <li>block:userGroupResult（groupId-用户组ID，groupEname-用户组英文名，groupCname-用户组中文名）</li>
	 * </ul>
	 */
	public EiInfo queryUserGroup(EiInfo inInfo)
	{
		String groupEname = inInfo.getString("userGroup-0-groupEname");
		String groupCname = inInfo.getString("userGroup-0-groupCname");
		int offset = 0;// 偏移量
		int limit = 10;// 每页数量
		// Paging works as in queryUser: a returned block supplies offset and limit, and a missing
		// one is created with 0 and 10.
		EiBlock resultBlock = inInfo.getBlock("userGroupResult");
		if (resultBlock != null) {
			offset = resultBlock.getInt("offset");
			limit = resultBlock.getInt("limit");
		} else {
			inInfo.addBlock("userGroupResult");
		}
		Map<String, Object> userGroupMap = BpmServiceFactory.getAppContextService().getGroups(groupEname, groupCname, offset, limit);
		inInfo.getBlock("userGroupResult").addRows((List) userGroupMap.get("groupList"));
		// As for users, count holds the total number of matching groups, with 0 if groupCount is
		// absent.
		inInfo.getBlock("userGroupResult").set("count", MapUtils.getIntValue(userGroupMap, "groupCount"));
		return inInfo;
	}
	
	/**
	 * 保存参与者信息
	 * @param inInfo 入参
	 * <ul>
	 * <li>String:participantRuleId 参与者规则ID</li>
	 * <li>block:userResult 用户结果集</li>
	 * <li>block:userGroupResult 用户组结果集</li>
	 * </ul>
	 * @return EiInfo
	 */
	public EiInfo saveParticipant(EiInfo inInfo)
	{
		// Written into every saved row, and used with each row's ID as the pair that isExist looks
		// up.
		String participantRuleId = inInfo.getString("participantRuleId");
		EiBlock userResultBlock = inInfo.getBlock("userResult");
		EiBlock userGroupResultBlock = inInfo.getBlock("userGroupResult");
		
		// Read once before the loops, so every row saved in one call gets the same creator and
		// creation time.
		String loginName = UserSession.getLoginName();
		String currentTimeStr = DateUtils.curDateTimeStr14();
		
		if (userResultBlock != null && userResultBlock.getRowCount() > 0) {
			for (int i = 0; i < userResultBlock.getRowCount(); i++) {
				// The first user already linked to this rule ends the whole call with status -1
				// and a message naming that login; earlier rows have been rewritten in the block,
				// but nothing is inserted.
				if (isExist(userResultBlock.getCellStr(i, "userId"), participantRuleId)) {
					inInfo.setStatus(-1);
					inInfo.setMsg("保存失败，用户 " + userResultBlock.getCellStr(i, "loginName") + " 已存在!");
					return inInfo;
				}
				userResultBlock.setCell(i, "participantRuleId", participantRuleId);
				// User columns are copied into generic participant columns so both blocks can go
				// through the same EWPR04.insert statement, with participantType USER or GROUP
				// telling them apart.
				userResultBlock.setCell(i, "participantId", userResultBlock.getCellStr(i, "userId"));
				userResultBlock.setCell(i, "participantEname", userResultBlock.getCellStr(i, "loginName"));
				userResultBlock.setCell(i, "participantCname", userResultBlock.getCellStr(i, "userName"));
				userResultBlock.setCell(i, "participantType", "USER");
				userResultBlock.setCell(i, "recCreator", loginName);
				userResultBlock.setCell(i, "recCreateTime", currentTimeStr);
				// Revision fields and the archive flag are stored as a single space rather than
				// left empty.
				userResultBlock.setCell(i, "recRevisor", " ");
				userResultBlock.setCell(i, "recReviseTime", " ");
				userResultBlock.setCell(i, "archiveFlag", " ");
			}
		}
		
		if (userGroupResultBlock != null && userGroupResultBlock.getRowCount() > 0) {
			for (int i = 0; i < userGroupResultBlock.getRowCount(); i++) {
				// A group already linked to this rule stops the save the same way, naming its
				// English group name.
				if (isExist(userGroupResultBlock.getCellStr(i, "groupId"), participantRuleId)) {
					inInfo.setStatus(-1);
					inInfo.setMsg("保存失败，用户组 " + userGroupResultBlock.getCellStr(i, "groupEname") + " 已存在!");
					return inInfo;
				}
				userGroupResultBlock.setCell(i, "participantRuleId", participantRuleId);
				userGroupResultBlock.setCell(i, "participantId", userGroupResultBlock.getCellStr(i, "groupId"));
				userGroupResultBlock.setCell(i, "participantEname", userGroupResultBlock.getCellStr(i, "groupEname"));
				userGroupResultBlock.setCell(i, "participantCname", userGroupResultBlock.getCellStr(i, "groupCname"));
				userGroupResultBlock.setCell(i, "participantType", "GROUP");
				userGroupResultBlock.setCell(i, "recCreator", loginName);
				userGroupResultBlock.setCell(i, "recCreateTime", currentTimeStr);
				userGroupResultBlock.setCell(i, "recRevisor", " ");
				userGroupResultBlock.setCell(i, "recReviseTime", " ");
				userGroupResultBlock.setCell(i, "archiveFlag", " ");
			}
			// The user block goes to insert only after every group row is checked, so a
			// duplicate group returns status -1 before any row of this call is inserted.
			super.insert(inInfo, "EWPR04.insert", "userGroupResult");
		}
		// Reached only when no user or group row was a duplicate; user rows are inserted after the
		// group rows.
		if (userResultBlock != null && userResultBlock.getRowCount() > 0) {
			super.insert(inInfo, "EWPR04.insert", "userResult");
		}
		// If neither block has rows, the request comes back unchanged and nothing is inserted.
		return inInfo;
	}

	/**
	 * 验证参与者是否已存在
	 * @param participantId 参与者ID
	 * @param participantRuleId 规则ID
	 * @return boolean
	 */
	@SuppressWarnings("unchecked")
	private boolean isExist(String participantId, String participantRuleId)
	{
		// Any row that EWPR04.query returns for this participant and rule pair counts as existing;
		// a null or empty result means it does not.
		Map<String, String> param = new HashMap<String, String>();
		param.put("participantId", participantId);
		param.put("participantRuleId", participantRuleId);
		List list = dao.query("EWPR04.query", param);
		return CollectionUtils.isNotEmpty(list);
	}
}
