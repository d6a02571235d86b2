/*
 * Describes an event attached to a graph node. As a subclass of MxGraphNode it also carries an
 * mxCell and Extras, and it adds an EventListener child element plus a listener type written as
 * the Type attribute. Extras.getEvents collects these.
 */
package com.renrirex.bpm.slGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 *@Title Event
 *@Description 活动事件
 */
@XStreamAlias("Event")
public class Event extends MxGraphNode{
    /**
     * 事件监听器
     */
    @XStreamAlias("EventListener")
    private EventListener eventListener;

    /**
     * 事件监听器类型
     */
    @XStreamAlias("Type")
    @XStreamAsAttribute
    private String type;

    public EventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
