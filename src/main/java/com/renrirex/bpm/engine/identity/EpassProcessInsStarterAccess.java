/*
 * SubjectAccess that treats the given id as a single user and returns a one-element list. The name
 * comes from the application context service, and the department codes come from the ext9 and
 * ext15 variables.
 */
package com.renrirex.bpm.engine.identity;

import com.renrirex.bpm.engine.BpmServiceFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EpassProcessInsStarterAccess implements SubjectAccess {


    @Override
    public List<User> getUsers(String id, Map variables) {
        // The result always holds exactly one user, even if no name is found for the id.
        List<User> users = new ArrayList<User>();
        // The no-arg User constructor sets no subject type, so none is stamped here.
        User user = new User();
        user.setUserId(id);
        user.setUserName(BpmServiceFactory.getAppContextService().getUserName(id));
        // 显示流程实例发起人组织部门
        if (variables.get("ext9") != null && !"".equals(variables.get("ext9"))) {
			// An absent or empty ext9 leaves the department unset; the variables map must be
			// non-null for this check.
			user.setDeptEname(variables.get("ext9").toString());
		}
		if (variables.get("ext15") != null && !"".equals(variables.get("ext15"))) {
			user.setDeptCname((variables.get("ext15").toString()));
		}
        users.add(user);
        return users;
    }
}
