/*
 * Event node that stores a type string as an attribute and an optional EventListener as a child
 * element, both null until set or read from XML.
 */
package com.renrirex.bpm.mxGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * As an item of the Events list in Extras, it is written as an Event element.
 */
@XStreamAlias("Event")
public class Event extends MxGraphNode {
	@XStreamAlias("EventListener")
	private EventListener eventListener;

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
