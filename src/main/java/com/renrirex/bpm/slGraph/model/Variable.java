/*
 * Holds one process or activity variable read from the Name, Type, Value and Desc attributes of a
 * Variable element.
 */
package com.renrirex.bpm.slGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * @Title Variable
 * @Description 流程/活动附加变量
 */
@XStreamAlias("Variable")
public class Variable {
    @XStreamAlias("Name")
    @XStreamAsAttribute
    private String name;

    @XStreamAlias("Type")
    @XStreamAsAttribute
    private String type;

    /**
     * Value stays a string whatever Type says; this class does no conversion by type, so callers
     * of getValue must interpret it themselves.
     */
    @XStreamAlias("Value")
    @XStreamAsAttribute
    private String value;

    /**
     * 描述
     */
    @XStreamAlias("Desc")
    @XStreamAsAttribute
    private String desc;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
