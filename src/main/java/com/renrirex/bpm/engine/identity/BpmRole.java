/*
 * A BpmUser whose constructor overwrites the "User" subject type set by the parent with "Role".
 */
package com.renrirex.bpm.engine.identity;

public class BpmRole extends BpmUser {

    public BpmRole(String id, String name) {
        super(id, name);
        setSubjectType("Role");
    }
}
