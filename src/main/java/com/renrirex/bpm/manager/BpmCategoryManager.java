/*
 * Reads and writes workflow category records through the platform's "dao" bean, which each method
 * fetches from the application context on every call. Lookups run named query statements with a
 * small parameter map and return the rows as given. The insert path fills in parent id, creator,
 * creation time and a generated id on the passed object before writing it.
 */
package com.renrirex.bpm.manager;

import com.renrirex.bpm.domain.BpmCategory;
import com.renrirex.bpm.util.UUIDUtil;
import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.xservices.common.ew.domain.Tewpd00;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;

@Service
public class BpmCategoryManager {

	public BpmCategory getCategory(String id) {
		Map<String, Object> parameter = new HashMap<>();
		parameter.put("id", id);
		Dao dao = (Dao) PlatApplicationContext.getBean("dao");

		// The id goes in under the key "id"; when several rows match, only the first is returned,
		// and null when none match.
		List<BpmCategory> catList = dao.query("EWPD00.query", parameter);
		if (CollectionUtils.isNotEmpty(catList)) {
			return catList.get(0);
		}
		return null;
	}

	public List getCategoryInfoByParentId(String parentId) {
		Map<String, Object> parameter = new HashMap<>();
		parameter.put("parentid", parentId);
		Dao dao = (Dao) PlatApplicationContext.getBean("dao");
		List result = dao.query("EWPD00.querybyparentid", parameter);
		return result;
	}

	public void insertCategory(Tewpd00 tewpd00) {
		// A missing parent id is stored as a single space, not as null, so top-level categories
		// carry " " as their parent.
		String parentid = tewpd00.getParentId() == null ? " " : tewpd00.getParentId();
		tewpd00.setParentId(parentid);
		// 使用当前用户作为创建人
		String userId = String.valueOf(UserSession.getLoginName());
		tewpd00.setRecCreator(userId);
		tewpd00.setRecCreateTime(DateUtils.curDateTimeStr14());
		// The id is always generated here, replacing any id the caller had set.
		tewpd00.setId(UUIDUtil.genId());
		Dao dao = (Dao) PlatApplicationContext.getBean("dao");
		dao.insert("tewpd00.insert", tewpd00);
	}

	public List getAllCategoryInfo() {
		Map<String, Object> parameter = new HashMap<>();
		Dao dao = (Dao) PlatApplicationContext.getBean("dao");
		// The parameter map is empty, so the statement receives no filter values.
		List result = dao.query("BpmCategory.query", parameter);
		return result;
	}
}
