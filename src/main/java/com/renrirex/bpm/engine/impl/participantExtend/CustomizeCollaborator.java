/*
 * Resolves collaborator participants by parsing the XML in the subject name and turning each
 * Participant element into a standard Participant. The element's Name, DisplayName and Type become
 * that Participant's subject id, name and type. Each Participant is passed to
 * StandardAssignmentServiceImpl, and the users it returns are joined into one list. Every user
 * gathered this way is then tagged "collaborator" with subject type "User".
 */
package com.renrirex.bpm.engine.impl.participantExtend;

import com.renrirex.bpm.engine.identity.User;
import com.renrirex.bpm.engine.task.AssignmentHandler;
import com.renrirex.bpm.engine.task.Participant;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 协作者，处理协作者节点的人员解析
 */

public class CustomizeCollaborator implements AssignmentHandler {

    /**
     * Key for a process instance id in the param map; this class never reads it itself.
     */
    public static String processInstanceId = "ProcessInstanceId";

    public CustomizeCollaborator() {
        super();
    }

    @Override
    public List<User> getCustomizeParticipants(Participant participant, Map param) throws Exception {
        List<User> userList = new ArrayList<User>();
        String participantsXml = participant.getSubjectName();
        // Because of the trim, a subject name of only whitespace also returns an empty list.
        if (participantsXml == null || participantsXml.trim().length() == 0) {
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
        List participantElementList = root.elements("Participant");
        for (Object participantElementObject : participantElementList) {
            Element participantElement = (Element) participantElementObject;
            Participant standardParticipant = new Participant();
            // A missing child element gives null, and the delegate returns an empty list for a
            // null or unrecognised Type, so such an entry adds no users.
            standardParticipant.setSubjectId(participantElement.elementText("Name"));
            standardParticipant.setSubjectName(participantElement.elementText("DisplayName"));
            standardParticipant.setSubjectType(participantElement.elementText("Type"));
            // The caller's param map is passed through unchanged, because the delegate reads the
            // process starter from it.
            StandardAssignmentServiceImpl standardAssignmentService = new StandardAssignmentServiceImpl();
            List<User> users = standardAssignmentService.getCustomizeParticipants(standardParticipant, param);

            // A null or empty result from the delegate is skipped.
            if (CollectionUtils.isNotEmpty(users)) {
                // Results are joined without de-duplication, so a user resolved by two entries
                // appears twice.
                userList.addAll(users);
            }
        }

        // This runs only after all entries are resolved, so users from role lookups get the tag
        // and subject type as well as directly named users.
        for (User user : userList) {
            user.setTag("collaborator");
            user.setSubjectType("User");
        }
        return userList;
    }


}
