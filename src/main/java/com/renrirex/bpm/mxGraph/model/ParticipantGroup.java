/*
 * Groups participants under one participant type. The type code, type name and description are
 * attributes, and the participants are repeated child elements. Groups are used as the entries of
 * the ActivityParticipants list in Extras, each written as a Participants element.
 */
package com.renrirex.bpm.mxGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("Participants")
public class ParticipantGroup {
	@XStreamAlias("ParticipantType")
	@XStreamAsAttribute
	private String participantType;

	@XStreamAlias("ParticipantTypeName")
	@XStreamAsAttribute
	private String participantTypeName;

	@XStreamAlias("ParticipantDescription")
	@XStreamAsAttribute
	private String participantDescription;// 描述

	/**
	 * XStreamImplicit drops the wrapping list element, so each entry appears directly as a
	 * Participant child of Participants. A null list writes no children, and reading XML with no
	 * Participant children leaves the field null.
	 */
	@XStreamImplicit(itemFieldName = "Participant")
	private List<Participant> participants;

	public String getParticipantType() {
		return participantType;
	}

	public void setParticipantType(String participantType) {
		this.participantType = participantType;
	}

	public String getParticipantTypeName() {
		return participantTypeName;
	}

	public void setParticipantTypeName(String participantTypeName) {
		this.participantTypeName = participantTypeName;
	}

	public String getParticipantDescription() {
		return participantDescription;
	}

	public void setParticipantDescription(String participantDescription) {
		this.participantDescription = participantDescription;
	}

	/**
	 * Returns the stored list itself or null; unlike Extras.getEvents, nothing is created on read.
	 */
	public List<Participant> getParticipants() {
		return participants;
	}

	public void setParticipants(List<Participant> participants) {
		this.participants = participants;
	}

}
