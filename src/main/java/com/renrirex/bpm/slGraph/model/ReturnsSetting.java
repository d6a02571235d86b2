/*
 * Carries a return setting whose Type and Enabled come from XML attributes, and whose chosen
 * return activities are repeated ReturnsActivity child elements with no wrapping list element.
 */
package com.renrirex.bpm.slGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * @Title ReturnsSetting
 * @Description 退回设置，元素名与属性同 mxGraph 模型的 ReturnsSetting
 */
public class ReturnsSetting {
    /**
     * 退回类型：Last 上一环节，Appointed 指定环节
     */
    @XStreamAlias("Type")
    @XStreamAsAttribute
    private String type;

    /**
     * Enabled is kept as the raw attribute string; nothing here turns it into a boolean.
     */
    @XStreamAlias("Enabled")
    @XStreamAsAttribute
    private String enabled;

    /**
     * 指定的退回环节
     */
    @XStreamImplicit(itemFieldName = "ReturnsActivity")
    private List<ReturnsActivity> returnsActivities;

    public String getType() {
        return type;
    }

    public String getEnabled() {
        return enabled;
    }

    public List<ReturnsActivity> getReturnsActivities() {
        return returnsActivities;
    }
}
