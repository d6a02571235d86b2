/*
 * Stand-in for the platform directory: the platform services the module calls by service id
 * through XServiceManager (registered in ew.properties as service.<id>=XS.<method>): users,
 * groups, organisations and the admin check (S_XS_*) and form addresses (S_ED_27). Each answer is
 * read from the stand-in's own tables (stubs-schema/010-directory.sql) through the statements of
 * sqlmap/XS.xml. Status 1 = done, -1 = a required input is missing (message says which).
 */
package com.renrirex.iplat4j.xs;

import java.util.List;
import java.util.Map;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;

public class ServiceXS extends ServiceBase {

	/** S_XS_12: in loginName; out attr result = the user (userId, loginName, userName, orgId), status 0 when unknown */
	public EiInfo queryUser(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		if (missing(inInfo, "loginName", outInfo)) {
			return outInfo;
		}
		List rows = dao.query("XS.queryUser", inInfo.getAttr());
		if (rows.isEmpty()) {
			outInfo.setStatus(0);
			outInfo.setMsg("用户 " + inInfo.getString("loginName") + " 不存在");
			return outInfo;
		}
		outInfo.set("result", rows.get(0));
		outInfo.setStatus(1);
		return outInfo;
	}

	/** S_XS_07: in offset, limit, loginName, userName (optional, partial match); out result = page of users, size = total */
	public EiInfo queryUsers(EiInfo inInfo) {
		return page(inInfo, "XS.queryUsers");
	}

	/** S_XS_52: as S_XS_07, plus orgId (the users of that organisation) */
	public EiInfo queryOrgUsers(EiInfo inInfo) {
		return page(inInfo, "XS.queryUsers");
	}

	/** S_XS_01: in offset, limit, groupEname, groupCname (optional, partial match); out result = page of groups (groupId, groupEname, groupCname), size = total */
	public EiInfo queryGroups(EiInfo inInfo) {
		return page(inInfo, "XS.queryGroups");
	}

	/** S_XS_53: as S_XS_01, plus orgId (the groups of that organisation) */
	public EiInfo queryOrgGroups(EiInfo inInfo) {
		return page(inInfo, "XS.queryGroups");
	}

	/** S_XS_10: in groupEname; out result = the members (userId, loginName, userName, orgId, orgCname) */
	public EiInfo queryGroupUsers(EiInfo inInfo) {
		return list(inInfo, "groupEname", "XS.queryGroupUsers", "result");
	}

	/** S_XS_51: in parentOrgId; out result = the child organisations (orgId, orgEname, orgCname, parentOrgId) */
	public EiInfo querySubOrgs(EiInfo inInfo) {
		return list(inInfo, "parentOrgId", "XS.querySubOrgs", "result");
	}

	/** S_XS_32: in loginName; status 1 when the user is an administrator, 0 when not (or unknown) */
	public EiInfo checkAdmin(EiInfo inInfo) {
		EiInfo outInfo = new EiInfo();
		if (missing(inInfo, "loginName", outInfo)) {
			return outInfo;
		}
		List<Map> rows = dao.query("XS.queryUser", inInfo.getAttr());
		boolean admin = !rows.isEmpty() && "1".equals(rows.get(0).get("isAdmin"));
		outInfo.setStatus(admin ? 1 : 0);
		return outInfo;
	}

	/** S_ED_27: in projectEname, moduleEname (optional), formEname; out list = the forms (formUrl, ...) */
	public EiInfo queryForms(EiInfo inInfo) {
		return list(inInfo, "formEname", "XS.queryForms", "list");
	}

	private EiInfo page(EiInfo inInfo, String statement) {
		Map params = inInfo.getAttr();
		int offset = toInt(params.get("offset"), 0);
		int limit = toInt(params.get("limit"), -1);
		EiInfo outInfo = new EiInfo();
		outInfo.set("result", dao.query(statement, params, offset, limit > 0 ? limit : -1));
		outInfo.set("size", Integer.valueOf(dao.count(statement, params)));
		outInfo.setStatus(1);
		return outInfo;
	}

	private EiInfo list(EiInfo inInfo, String required, String statement, String key) {
		EiInfo outInfo = new EiInfo();
		if (missing(inInfo, required, outInfo)) {
			return outInfo;
		}
		outInfo.set(key, dao.query(statement, inInfo.getAttr()));
		outInfo.setStatus(1);
		return outInfo;
	}

	private static boolean missing(EiInfo inInfo, String key, EiInfo outInfo) {
		String value = inInfo.getString(key);
		if (value == null || value.trim().length() == 0) {
			outInfo.setStatus(-1);
			outInfo.setMsg(key + " 不能为空");
			return true;
		}
		return false;
	}

	private static int toInt(Object value, int defaultValue) {
		if (value == null || value.toString().trim().length() == 0) {
			return defaultValue;
		}
		return Integer.parseInt(value.toString().trim());
	}
}
