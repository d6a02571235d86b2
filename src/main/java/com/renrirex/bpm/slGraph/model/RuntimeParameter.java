/*
 * Maps a RuntimeParameter element by reading its Type and Value XML attributes into two string
 * fields.
 */
package com.renrirex.bpm.slGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * @Title RuntimeParameter
 * @Description 运行时参数
 */
@XStreamAlias("RuntimeParameter")
public class RuntimeParameter {
    @XStreamAlias("Type")
    @XStreamAsAttribute
    private String type;

    @XStreamAlias("Value")
    @XStreamAsAttribute
    private String value;
}
