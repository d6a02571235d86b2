/*
 * Resolves a role code to its users through the application context service, which returns one
 * string map per user. The two getUsers overloads convert those rows into User or BpmUser objects
 * using the EpassConstants keys, while the other two methods return the raw rows.
 */
package com.renrirex.bpm.engine.identity;

import com.renrirex.bpm.engine.BpmServiceFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * epass 角色对象 获取角色下人员列表
 *
 */
public class EpassRoleAccess implements SubjectAccess {

    /**
     * SubjectAccess entry point: the id is used as the role code and the variables map is ignored.
     */
    @Override
    public List<User> getUsers(String id, Map variables) {
        List<User> users = new ArrayList<User>();
        Map<String, String> role = new HashMap<String, String>();
        // id : 角色代码 roleCode
        List r = BpmServiceFactory.getAppContextService().getUsers(id);
        for (int i = 0; i < r.size(); i++) {
            // Each row must be a Map, otherwise the cast throws ClassCastException; keys missing
            // from a row leave the matching field null.
            role = (Map<String, String>) r.get(i);
            // Built with the no-arg User constructor, so no subject type is set; compare the
            // BpmUser overload below.
            User user = new User();
            user.setSubjectId(role.get(EpassConstants.USER_ID));
            user.setSubjectName(role.get(EpassConstants.USER_NAME));
            user.setDeptEname(role.get(EpassConstants.DEPT_ENAME));
            user.setDeptCname(role.get(EpassConstants.DEPT_CNAME));
            user.setRoleEname(role.get(EpassConstants.ROLE_ENAME));
            user.setRoleCname(role.get(EpassConstants.ROLE_CNAME));
            users.add(user);
        }

        return users;
    }
    /**
     * 获取角色下的所有员工
     * @param roleCode
     * @return
     */
	public List<BpmUser> getUsers(String roleCode){
		// Same row mapping as the method above, but it builds BpmUser objects, so each entry gets
		// subject type "User" from the BpmUser constructor.
		List<BpmUser> users = new ArrayList<BpmUser>();
		List r = BpmServiceFactory.getAppContextService().getUsers(roleCode);
		Map<String, String> role = new HashMap<String, String>();
		for (int i = 0; i < r.size(); i++) {
			role = (Map<String, String>) r.get(i);
			BpmUser user = new BpmUser();
			user.setSubjectId(role.get(EpassConstants.USER_ID));
			user.setSubjectName(role.get(EpassConstants.USER_NAME));
			user.setDeptEname(role.get(EpassConstants.DEPT_ENAME));
			user.setDeptCname(role.get(EpassConstants.DEPT_CNAME));
			user.setRoleEname(role.get(EpassConstants.ROLE_ENAME));
			user.setRoleCname(role.get(EpassConstants.ROLE_CNAME));
			users.add(user);
		}
		return users;
	}
    /**
     * 获取角色下指定组织的员工
     * @param roleCode
     * @param orgCode
     * @return
     */
    public List<Map<String, String>> getUsers(String roleCode, List<String> orgCode) {
    	// Returns the service's row maps as they are, with the role code and the organization code
    	// list passed straight through.
    	return BpmServiceFactory.getAppContextService().getUsersWithPostAndDept(roleCode,orgCode);
    }
    
    /**
     * 获取角色下的员工列表
     * @param roleCode
     * @return
     */
    public List<Map<String, String>> getAllUser(String roleCode) {
    	// The same rows that the getUsers overloads convert, returned here without conversion.
    	return BpmServiceFactory.getAppContextService().getUsers(roleCode);
    }
}
