/*
 * Maps one standard participant to users according to its subject type. A "User" participant
 * becomes a single User built from its subject id and name. Role and process-starter types ask a
 * SubjectAccess bean named after the type plus "Access". The overload without param handles only
 * User and Role and passes an empty map to the role lookup.
 */
package com.renrirex.bpm.engine.impl.participantExtend;

import com.renrirex.bpm.engine.BpmServiceFactory;
import com.renrirex.bpm.engine.identity.SubjectAccess;
import com.renrirex.bpm.engine.identity.User;
import com.renrirex.bpm.engine.task.AssignmentHandler;
import com.renrirex.bpm.engine.task.Participant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户，人员节点标准类
 */

public class StandardAssignmentServiceImpl implements AssignmentHandler {

    /**
     * Key in param that holds the process starter's id for the starter lookup.
     */
    public static String processStarter = "ProcessStarter";

    public StandardAssignmentServiceImpl() {
        super();
    }

    @Override
    public List<User> getCustomizeParticipants(Participant participantsXml, Map param) throws Exception {
        List<User> userList = new ArrayList<User>();
        // The type checks are separate ifs, but they compare against distinct strings, so at most
        // one branch applies.
        if ("User".equals(participantsXml.getSubjectType())) {
            User user = new User();
            user.setUserId(participantsXml.getSubjectId());
            user.setUserName(participantsXml.getSubjectName());
            user.setSubjectType("User");
            userList.add(user);
        }
        if ("PRCESS_INS_STARTER".equals(participantsXml.getSubjectType()) && param != null) {
            List<User> temp;
            SubjectAccess subA = (SubjectAccess) BpmServiceFactory.getBean(participantsXml.getSubjectType() + "Access");
            // A param that lacks the starter key throws NullPointerException at toString; the
            // whole param map is passed on as well.
            temp = subA.getUsers(param.get(processStarter).toString(), param);
            // A null result from the access bean leaves the empty list; any other result replaces
            // it.
            if (temp != null) {
                userList = temp;
            }
        }
        if ("Role".equals(participantsXml.getSubjectType())) {
            List<User> temp;
            SubjectAccess subA = (SubjectAccess) BpmServiceFactory.getBean(participantsXml.getSubjectType() + "Access");
            temp = subA.getUsers(participantsXml.getSubjectId(), param);
            if (temp != null) {
                userList = temp;
            }
        }
        return userList;
    }

    /**
     * A starter-type participant gives an empty list here, because this overload has no param to
     * read the starter from.
     */
    public List<User> getCustomizeParticipants(Participant participantsXml) throws Exception {
        // This empty map takes the place of the run-time param in the role lookup.
        Map map = new HashMap();
        List<User> userList = new ArrayList<User>();
        if ("User".equals(participantsXml.getSubjectType())) {
            User user = new User();
            user.setUserId(participantsXml.getSubjectId());
            user.setUserName(participantsXml.getSubjectName());
            user.setSubjectType("User");
            userList.add(user);
        }
        if ("Role".equals(participantsXml.getSubjectType())) {
            List<User> temp;
            SubjectAccess subA = (SubjectAccess) BpmServiceFactory.getBean(participantsXml.getSubjectType() + "Access");
            temp = subA.getUsers(participantsXml.getSubjectId(), map);
            if (temp != null) {
                userList = temp;
            }
        }
        return userList;
    }
}
