/*
 * Holds one participant read by XStream from child elements, not attributes: the Name element
 * fills id, DisplayName fills name and Type fills type.
 */
package com.renrirex.bpm.slGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * @Title Participant
 * @Description 参与者：Name 为参与者标识，DisplayName 为名称，Type 为类型
 */
@XStreamAlias("Participant")
public class Participant {
    @XStreamAlias("Name")
    private String id;

    @XStreamAlias("DisplayName")
    private String name;

    @XStreamAlias("Type")
    private String type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
