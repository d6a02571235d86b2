/*
 * A BpmUser whose constructor overwrites the "User" subject type set by the parent with "Group".
 */
package com.renrirex.bpm.engine.identity;

public class BpmGroup extends BpmUser {


    public BpmGroup(String id, String name) {
        super(id, name);
        setSubjectType("Group");
    }
}
