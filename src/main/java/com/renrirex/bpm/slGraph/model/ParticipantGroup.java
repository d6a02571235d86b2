/*
 * Groups participants of one type, written by XStream as a Participants element that carries
 * ParticipantType, ParticipantTypeName and ParticipantDescription as attributes. Because of
 * XStreamImplicit the list gets no wrapper element, and each item appears directly inside as a
 * Participant element. Extras holds a list of these groups under ActivityParticipants.
 */
package com.renrirex.bpm.slGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * 参与者集合
 */
@XStreamAlias("Participants")
public class ParticipantGroup {
    /**
     * 参与者类型
     */
    @XStreamAlias("ParticipantType")
    @XStreamAsAttribute
    private String participantType;

    /**
     * 参与者类型名称
     */
    @XStreamAlias("ParticipantTypeName")
    @XStreamAsAttribute
    private String participantTypeName;

    /**
     * 参与者类型描述
     */
    @XStreamAlias("ParticipantDescription")
    @XStreamAsAttribute
    private String participantDescription;

    /**
     * 参与者对象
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
     * Returns the stored list reference, or null if none was set. For two participants the XML
     * reads as a Participants element with two Participant children in list order.
     */
    public List<Participant> getParticipants() {
        return participants;
    }

    public void setParticipants(List<Participant> participants) {
        this.participants = participants;
    }
}
