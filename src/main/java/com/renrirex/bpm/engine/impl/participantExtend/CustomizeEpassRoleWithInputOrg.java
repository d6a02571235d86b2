/*
 * Resolves role participants through an EpassRoleAccess bean, limited to organisation codes
 * supplied at run time. Each child of the root, whatever its tag, is scanned for sub-elements
 * whose Name attribute is RoleName or OrgCode. RoleName's Value gives the role code, and OrgCode's
 * Value is a key into param whose value must be a List of org codes. The bean returns user rows
 * for that role and those orgs, which become Users with department data and a role string.
 * Duplicates are removed only within one child.
 */
package com.renrirex.bpm.engine.impl.participantExtend;

import com.renrirex.bpm.engine.BpmServiceFactory;
import com.renrirex.bpm.engine.identity.EpassRoleAccess;
import com.renrirex.bpm.engine.identity.User;
import com.renrirex.bpm.engine.task.AssignmentHandler;
import com.renrirex.bpm.engine.task.Participant;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 角色（epass版本，无深度）
 */

public class CustomizeEpassRoleWithInputOrg implements AssignmentHandler {

    public CustomizeEpassRoleWithInputOrg() {
        super();
    }

    @Override
    public List<User> getCustomizeParticipants(Participant participant, Map param) throws Exception {
        String participantsXml = participant.getSubjectName();
        List<User> userList = new ArrayList<User>();
        if (participantsXml == null || participantsXml.trim().length() == 0) {
            return userList;
        }
        if (param == null || param.size() == 0) {
            return userList;
        }
        if (!participantsXml.startsWith("<?xml")) {
            participantsXml = "<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"yes\" ?>" + participantsXml;
        }
        SAXReader saxReader = new SAXReader();
        // 禁止解析外部实体
        saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        StringReader sreader = new StringReader(participantsXml);
        Document document = saxReader.read(sreader);
        Element root = document.getRootElement();
        // elements() is called with no name, so every child element counts regardless of its tag.
        List<Element> participantElementList = root.elements();
        List<Map<String, String>> tempUser = new ArrayList<Map<String, String>>();
        // One access bean, fetched under "RoleAccess", serves all children.
        EpassRoleAccess subA = (EpassRoleAccess) BpmServiceFactory.getBean("RoleAccess");
        for (int i = 0; i < participantElementList.size(); i++) {
            // Reset for each child, so a child whose org list is empty gives no users instead of
            // reusing the previous child's rows.
            tempUser = new ArrayList<Map<String, String>>();
            List<String> listOrg = new ArrayList<String>();
            String roleCode = null;
            Element participantElement = (Element) participantElementList.get(i);
            List<Element> participantElementList2 = participantElement.elements();
            for (Element participantElementList3 : participantElementList2) {
                // If an entry name repeats, the last matching entry wins.
                if ("RoleName".equals(participantElementList3.attributeValue("Name"))) {
                    roleCode = participantElementList3.attributeValue("Value");
                }
                if ("OrgCode".equals(participantElementList3.attributeValue("Name"))) {
                    // A missing param key gives null, which throws below. A child with no OrgCode
                    // entry keeps the initial empty list and skips the lookup, so it throws
                    // nothing. A param value that is not a List fails with ClassCastException.
                    listOrg = (List<String>) param.get(participantElementList3.attributeValue("Value"));
                }
            }
            if (roleCode == null) {
                throw new RuntimeException("role name is null");
            }
            if (listOrg == null) {
                throw new RuntimeException("listOrg is null");
            }
            // The access bean is called only when at least one org code is given.
            if (roleCode != null && listOrg.size() > 0) {
                tempUser = subA.getUsers(roleCode, listOrg);
            }
            // Keyed by LOGIN_NAME and created fresh for each child, so the same login returned for
            // two children appears twice in the result.
            Map parent = new HashMap();
            for (Map<String, String> map : tempUser) {
                if (parent.containsKey(map.get("LOGIN_NAME"))) {
                    continue;
                } else {
                    parent.put(map.get("LOGIN_NAME"), map.get("USER_NAME"));
                    User user = new User();
                    user.setUserId(map.get("LOGIN_NAME"));
                    user.setUserName(map.get("USER_NAME"));
                    user.setDeptEname(map.get("DEPT_ID"));
                    user.setDeptCname(map.get("GROUP_CNAME"));
                    // Combines role and department, e.g. role MGR with DEPT_ID D01 gives
                    // _ROLE:MGR@D01.
                    user.setRoleEname(roleCode == null ? "" : "_ROLE:" + roleCode + "@" + map.get("DEPT_ID"));
                    userList.add(user);
                }
            }
        }
        return userList;
    }
}
