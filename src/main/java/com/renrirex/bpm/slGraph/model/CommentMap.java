/*
 * Records one link, written by XStream as a CommentMap element whose three fields are all XML
 * attributes: an activity, given by its id in actName and its display name, and the variable name
 * in fieldName that the activity's comment maps to. The accessors do no checks, so any field may
 * stay null.
 */
package com.renrirex.bpm.slGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * @Title CommentMap
 * @Description 活动意见映射
 */
@XStreamAlias("CommentMap")
public class CommentMap {
    /**
     * 当前节点id
     */
    @XStreamAsAttribute
    private String actName;

    /**
     * 当前节点名称
     */
    @XStreamAsAttribute
    private String actDisplayName;

    /**
     * 变量名
     */
    @XStreamAsAttribute
    private String fieldName;

    public String getActName() {
        return actName;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public String getActDisplayName() {
        return actDisplayName;
    }

    public void setActDisplayName(String actDisplayName) {
        this.actDisplayName = actDisplayName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }
}
