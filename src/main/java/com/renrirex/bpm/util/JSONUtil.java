/*
 * Converts between JSON text and Java objects through a single static Jackson ObjectMapper, which
 * is created on the first read or write and then reused. Read failures print the stack trace, and
 * both read and write failures are rethrown as BpmException carrying the original message. The map
 * and list converters pass raw Map and List types to that shared read or write path.
 */
package com.renrirex.bpm.util;

import com.renrirex.bpm.engine.BpmException;
import com.renrirex.bpm.engine.identity.User;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Map;

/**
 * JSON 类型转换
 *
 */
public class JSONUtil {
	
    /**
     * Stays null until the first readValue or toJSon call assigns a mapper built by
     * getObjectMapper; every later call reuses it.
     */
    static ObjectMapper objectMapper;	

    public static <T> T readValue(String content, Class<T> valueType) {

        if (objectMapper == null) {
            objectMapper = getObjectMapper();
        }
        try {
            return objectMapper.readValue(content, valueType);
        } catch (Exception e) {
            e.printStackTrace();
            throw new BpmException(e.getMessage());
        }
    }



    public static String toJSon(Object object) {
        if (objectMapper == null) {
            objectMapper = getObjectMapper();
        }
        String jsonStr = "";
        try {
            jsonStr = objectMapper.writeValueAsString(object);
        } catch (Exception e) {
            throw new BpmException(e.getMessage());
        }

        return jsonStr;
    }


    /**
     * JSONStr 转Map
     *
     * @param content
     * @return
     */
    public static Map<String, Object> convertJSONToMap(String content) {
        // With the raw Map type Jackson builds its default untyped structures: nested objects
        // become maps and arrays become lists.
        return readValue(content, Map.class);
    }

    /**
     * 将MAP转为JSON格式的STR
     *
     * @param variableMap
     * @return
     */
    public static String convertMapToJSON(Map<String, ?> variableMap) {
        return toJSon(variableMap);
    }

    /**
     * 将LIST转为JSON格式的STR
     *
     * @param variableList
     * @return
     */
    public static String convertListToJSON(List variableList) {
        return toJSon(variableList);
    }

    /**
     * 将JSON格式的STR转为LIST
     *
     * @param content
     * @return
     */
    public static List convertJSONToList(String content) {
        return readValue(content, List.class);
    }

    /**
     * 转为bean对象处理转换
     *
     * @param content
     * @return
     */
    private static String prehandleForCovertToBean(String content) {
        // Turns every '#' into a double quote, so {#a#:1} becomes {"a":1}; null is returned as is.
        if (content != null) {
            content = content.replace("#", "\"");
        }
        return content;
    }

    /**
     * 转为json处理转换
     *
     * @param content
     * @return
     */
    private static String posthandleForCovertToJson(String content) {
        if (content != null) {
            // Inverse of the step above: {"a":1} becomes {#a#:1}.
            content = content.replace("\"", "#");
        }
        return content;
    }

    /**
     * 获取jackson 解转器
     *
     * @return
     */
    public static ObjectMapper getObjectMapper() {
        // Builds a new mapper on each call, and registerSubtypes only affects polymorphic type
        // handling.
        ObjectMapper mapper = new ObjectMapper();
        mapper.registerSubtypes(List.class);
        mapper.registerSubtypes(User.class);
        return mapper;
    }



    public static void main(String[] args) {
    }


}
