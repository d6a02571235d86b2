/*
 * Base identity subject that stamps the "User" subject type when constructed; subclasses overwrite
 * it afterwards, and fromMap loads the id and name from a map.
 */
package com.renrirex.bpm.engine.identity;

import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.Map;

public class BpmUser extends User  {

    /**
     * Subject type strings; the Group, Org and Role subclasses pass these same literals to
     * setSubjectType.
     */
    public static final String USER_TYPE_USER = "User";
    public static final String USER_TYPE_ORG = "Org";
    public static final String USER_TYPE_ROLE = "Role";
    public static final String USER_TYPE_POS = "Pos";
    public static final String USER_TYPE_GROUP = "Group";

    public BpmUser() {
        setSubjectType(USER_TYPE_USER);
    }

    public BpmUser(String id, String name) {
        super(id, name);
        setSubjectType(USER_TYPE_USER);
    }

    /**
     * Reads the "userId" and "userName" entries and stores empty results as null; the subject type
     * is left as it is, and a null map throws NullPointerException.
     */
    public void fromMap(Map map) {
        setUserId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("userId")), null));
        setUserName(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("userName")), null));
    }
}
