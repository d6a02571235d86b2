/*
 * Turns an XML list of participants, carried in the participant's subject name, into User objects
 * at run time. The string gets an XML declaration if it lacks one and is parsed with dom4j, with
 * external entities and external DTD loading turned off. Each Participant child of the root then
 * yields one User, taken from the text of its UserId and UserName. The map argument is never read.
 */
package com.renrirex.bpm.engine.impl.participantExtend;

import com.renrirex.bpm.engine.BpmException;
import com.renrirex.bpm.engine.identity.User;
import com.renrirex.bpm.engine.task.AssignmentHandler;
import com.renrirex.bpm.engine.task.Participant;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 加签处理类，该类基于标准的XPDL定义的Participants进行了扩展，
 * 该插件允许动态运行时刻的加签，
 * <p>
 * <p>
 * <p>
 * <Participants>
 * <Participant><UserId>user001</UserId><UserName>张三</UserName></Participant>
 * <Participant><UserId>user002</UserId><UserName>李四</UserName></Participant>
 * <Participant><UserId>user003</UserId><UserName>王五</UserName></Participant>
 * <Participant><UserId>user004</UserId><UserName>赵六</UserName></Participant>
 * </Participants>
 */

public class CustomizeAddParticipants implements AssignmentHandler {

    public CustomizeAddParticipants() {
        super();
    }

    @Override
    public List<User> getCustomizeParticipants(Participant participant, Map param) throws Exception {
        // The list is returned empty only for a null or zero-length subject name; a string of
        // spaces is not trimmed here and goes on to the parser.
        List<User> userList = new ArrayList<User>();
        String participantsXml = participant.getSubjectName();
        if (participantsXml == null || participantsXml.length() == 0) {
            return userList;
        }

        // Only text that begins exactly with "<?xml" is left unchanged; anything else gets a utf-8
        // declaration put in front of it before parsing.
        if (!participantsXml.startsWith("<?xml")) {
            participantsXml = "<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"yes\" ?>" + participantsXml;
        }
        SAXReader saxReader = new SAXReader();
        // 禁止解析外部实体
        saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        StringReader sreader = new StringReader(participantsXml);
        // Malformed XML makes read throw a DocumentException, which leaves the method because it
        // declares Exception.
        Document document = saxReader.read(sreader);
        Element root = document.getRootElement();
        // Only direct children of the root named Participant are used, so a root with none of them
        // gives an empty list.
        List participantElementList = root.elements("Participant");
        User user = null;
        for (Object participantElementObject : participantElementList) {
            user = new User();
            Element participantElement = (Element) participantElementObject;
            // elementText returns null when the child element is absent, so a missing UserId
            // aborts the whole call and no partial list is returned; an empty <UserId/> gives ""
            // and passes.
            String userId = participantElement.elementText("UserId");
            if (userId == null) {
                throw new BpmException("AddParticipant UserId is null");
            }
            user.setUserId(userId);
            String userName = participantElement.elementText("UserName");
            // The same all-or-nothing rule holds for a missing UserName.
            if (userName == null) {
                throw new BpmException("AddParticipant UserName is null");
            }
            user.setUserName(userName);
            // No de-duplication is done, so two entries with the same UserId give two Users, in
            // document order.
            userList.add(user);
        }
        return userList;
    }
}
