/*
 * Resolves a dynamic organisation node into users by querying user-set tables. The Participant
 * elements of the subject-name XML are split by Type into Group and Post lists. A group yields the
 * Post-type sets that are members of the named set, and a post yields the Post-type set with that
 * exact name. When TableName or Rule is present, the query also joins that table, filters it by
 * the rule and matches the process instance id taken from param. All rows are merged in a map
 * keyed by NAME, so each id appears once, and the returned order follows HashMap iteration rather
 * than the XML order.
 */
package com.renrirex.bpm.engine.impl.participantExtend;

import com.renrirex.bpm.engine.identity.User;
import com.renrirex.bpm.engine.task.AssignmentHandler;
import com.renrirex.bpm.engine.task.Participant;
import com.renrirex.iplat4j.core.data.dao.NamedSqlDao;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.ListOrderedMap;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 动态组织节点，处理动态组织节点的人员解析
 */

public class CustomizeDataset implements AssignmentHandler {

    /**
     * Key in param that holds the process instance id; a non-empty param must contain it.
     */
    public static String processInstanceId = "ProcessInstanceId";

    public CustomizeDataset() {
        super();
    }

    @Override
    public List<User> getCustomizeParticipants(Participant participant, Map param) throws Exception {
        String participantsXml = participant.getSubjectName();
        List<User> userList = new ArrayList<User>();
        if (participantsXml == null || participantsXml.trim().length() == 0) {
            return userList;
        }
        // A null or empty param returns an empty list before parsing, so the missing-id exception
        // below is never reached in that case.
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
        //获取流程实例ID参数
        Object object = param.get(processInstanceId);
        // A non-empty param without the key throws after the XML has already been parsed.
        if (object == null) {
            throw new RuntimeException("Process Instance Id is null");
        }
        // The id is appended without quotes at the end of the joined queries; for example, 1001
        // gives "t2.PROCESSINSTANCEID = 1001".
        String processinsId = object.toString();
        List participantElementList = root.elements("Participant");
        Map<String, User> userMap = new HashMap<String, User>();
        List<Element> groupList = new ArrayList<Element>();
        List<Element> postList = new ArrayList<Element>();
        // Elements whose Type is neither Group nor Post, including those with no Type, are dropped
        // here.
        for (int i = 0; i < participantElementList.size(); i++) {
            Element participantElement = (Element) participantElementList.get(i);
            String participantType = participantElement.elementText("Type");
            if ("Group".equals(participantType)) {
                groupList.add(participantElement);
            } else if ("Post".equals(participantType)) {
                postList.add(participantElement);
            }
        }
        for (int i = 0; i < groupList.size(); i++) {
            Element participantElement = (Element) groupList.get(i);
            // Single quotes in Name are doubled before it is put inside a quoted literal; for
            // example, O'Brien becomes O''Brien.
            String name = escapeSqlLiteral(participantElement.elementText("Name"));
            participantElement.attributeValue("DisplayName");
            String tableName = participantElement.elementText("TableName");
            String rule = participantElement.elementText("Rule");
            String sql;
            // Null parts count as "", so either TableName or Rule alone is enough to choose the
            // joined query; for example, TableName "T_X" with no Rule still takes this branch.
            if (!"".equals((tableName == null ? "" : tableName) + (rule == null ? "" : rule))) {
                // The set name is looked up in T_ES_USERSET_MEMBER, so a group returns the
                // Post-type sets listed as its members; the rule text is inserted as written
                // inside the parentheses.
                sql = "SELECT t1.NAME,t1.DISPLAY_NAME FROM T_ES_USERSET t1," + tableName + " t2 WHERE ( " + rule + " ) " +
                        "AND t1.NAME IN(SELECT t3.MEMBER_NAME FROM T_ES_USERSET_MEMBER t3 WHERE t3.SET_NAME= '" + name + "') and t1.USERSET_TYPE = 'Post' " +
                        "AND t2.PROCESSINSTANCEID = " + processinsId;
            } else {
                // With no table and no rule, only membership and USERSET_TYPE = 'Post' filter the
                // rows, and the process instance id is not used.
                sql = "SELECT t1.NAME,t1.DISPLAY_NAME FROM T_ES_USERSET t1 WHERE " +
                        "   t1.NAME IN(SELECT t3.MEMBER_NAME FROM T_ES_USERSET_MEMBER t3 WHERE t3.SET_NAME= '" + name + "') and t1.USERSET_TYPE = 'Post' ";
            }
            // The DAO bean is fetched from the platform context again for each element.
            NamedSqlDao sqlDao = (NamedSqlDao) PlatApplicationContext.getBean("namedSqlDao");
            List<ListOrderedMap> result = sqlDao.queryForList(sql);
            for (ListOrderedMap map : result) {
                User u = new User();
                // A row whose NAME or DISPLAY_NAME is null throws NullPointerException at
                // toString.
                String uid = map.get("NAME").toString();
                String uname = map.get("DISPLAY_NAME").toString();
                u.setUserId(uid);
                u.setUserName(uname);
                // put replaces any earlier entry with the same id, and posts are queried after
                // groups, so a set found by both keeps the post row.
                userMap.put(uid, u);
            }
        }
        for (int i = 0; i < postList.size(); i++) {
            Element participantElement = (Element) postList.get(i);
            String name = escapeSqlLiteral(participantElement.elementText("Name"));
            participantElement.attributeValue("DisplayName");
            String tableName = participantElement.elementText("TableName");
            String rule = participantElement.elementText("Rule");
            String sql;
            if (!"".equals((tableName == null ? "" : tableName) + (rule == null ? "" : rule))) {
                // A post matches its set by exact name rather than through membership.
                sql = "SELECT t1.NAME,t1.DISPLAY_NAME FROM T_ES_USERSET t1," + tableName + " t2 WHERE ( " + rule + " ) " +
                        "AND t1.name = '" + name + "' and t1.USERSET_TYPE = 'Post' " +
                        "AND t2.PROCESSINSTANCEID = " + processinsId;
            } else {
                sql = "SELECT t1.NAME,t1.DISPLAY_NAME FROM T_ES_USERSET t1  WHERE " +
                        "  t1.name = '" + name + "' and t1.USERSET_TYPE = 'Post' ";
            }
            NamedSqlDao sqlDao = (NamedSqlDao) PlatApplicationContext.getBean("namedSqlDao");
            List<ListOrderedMap> result = sqlDao.queryForList(sql);
            for (ListOrderedMap map : result) {
                User u = new User();
                String uid = map.get("NAME").toString();
                String uname = map.get("DISPLAY_NAME").toString();
                u.setUserId(uid);
                u.setUserName(uname);
                userMap.put(uid, u);
            }
        }
        // The map values are copied out in the map's own order, which is unspecified.
        Iterator<String> it = userMap.keySet().iterator();
        while (it.hasNext()) {
            userList.add(userMap.get(it.next()));

        }
        return userList;
    }

    /**
     * 转义SQL字符串字面量中的单引号
     */
    private static String escapeSqlLiteral(String value) {
        // A null value stays null, and string concatenation then puts the text null inside the
        // quotes.
        return value == null ? null : value.replace("'", "''");
    }


}
