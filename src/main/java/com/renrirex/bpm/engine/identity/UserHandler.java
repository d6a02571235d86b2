/*
 * Identity lookup contract: one method returns user information text for an id, and the other four
 * return typed lists of users, roles, groups or organizations filtered by a params map and bounded
 * by start and limit arguments.
 */
package com.renrirex.bpm.engine.identity;

import java.util.List;
import java.util.Map;

public interface UserHandler {

    String getUserInfo(String id, Map variables);

    List<BpmUser> getUsers(Map params, int start, int limit);

    List<BpmRole> getRoles(Map params, int start, int limit);

    List<BpmGroup> getGroups(Map params, int start, int limit);

    List<BpmOrganization> getOrganizations(Map params, int start, int limit);
}
