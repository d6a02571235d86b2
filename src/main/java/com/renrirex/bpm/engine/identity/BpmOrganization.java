/*
 * A BpmUser whose constructor overwrites the "User" subject type set by the parent with "Org".
 */
package com.renrirex.bpm.engine.identity;

public class BpmOrganization extends BpmUser {

    public BpmOrganization(String id, String name) {
        super(id, name);
        setSubjectType("Org");
    }

}
