/*
 * Carries the detailed settings of one process graph node for XStream XML, from form and
 * participant data to timeout, notification, service call and sub-process settings. Each field
 * becomes a child element named by its alias. List fields are written as a wrapper element with
 * one child per item, named by the item class's own alias where it has one. As a subclass of
 * MxGraphNode it also holds an mxCell and, through the inherited field, a nested Extras. Accessors
 * hand references through unchanged, and only getEvents creates a value on demand.
 */
package com.renrirex.bpm.slGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title Extras
 * @Description xpdl节点属性
 */
public class Extras extends MxGraphNode {
    /**
     * 描述
     */
    @XStreamAlias("Description")
    private String description;

    /**
     * 表单设置
     */
    @XStreamAlias("Form")
    private Form form;

    /**
     * 事件
     */
    @XStreamAlias("Events")
    private List<Event> events;

    /**
     * 参与者集合
     */
    @XStreamAlias("ParticipantSet")
    private List<Participant> participantSet;

    /**
     * 运行时参数集合
     */
    @XStreamAlias("RuntimeParameters")
    private List<RuntimeParameter> runtimeParameters;

    /**
     * 活动流程附加变量集合
     */
    @XStreamAlias("ActivityExtraParameters")
    private List<Variable> activityExtraParameters;

    /**
     * 超时处理设置
     */
    @XStreamAlias("TimeoutSetting")
    private TimeoutSetting timeoutSetting;

    /**
     * 指定节点任务人策略设置
     */
    @XStreamAlias("AppointUsersTactics")
    private AppointUsersTacticGroup appointUsersTacticGroup;

    /**
     * 返回节点设置
     */
    @XStreamAlias("ReturnsActivities")
    private ReturnsSetting returnsSetting;

    /**
     * 回传意见设置
     */
    @XStreamAlias("CommentMaps")
    private List<CommentMap> commentMaps;

    /**
     * 流程附加变量集合
     */
    @XStreamAlias("ProcessExtraParameters")
    private List<Variable> processExtraParameters;

    /**
     * 活动节点参与者集合
     */
    @XStreamAlias("ActivityParticipants")
    private List<ParticipantGroup> activityParticipants;

    /**
     * 表单配置
     */
    @XStreamAlias("FormConfiguration")
    private FormConfiguration formConfiguration;

    /**
     * 转发设置
     */
    @XStreamAlias("Parameters")
    private List<Parameter> parameters;

    /**
     * 消息通知
     */
    @XStreamAlias("MessageNotifySetting")
    private MessageNotifySetting messageNotifySetting;

    /**
     * The field name starts with a capital letter, unlike the others. The alias fixes the element
     * name as ServiceParams, and the accessors are getServiceParams and setServiceParams.
     */
    @XStreamAlias("ServiceParams")
    private List<ServiceParam> ServiceParams;

    /**
     * Stored and written as a ServiceID child element, not an attribute, with the id text kept as
     * given.
     */
    @XStreamAlias("ServiceID")
    private String ServiceID;

    /**
     * Kept as a String rather than a boolean, so any text is accepted and written as is; nothing
     * here parses it.
     */
    @XStreamAlias("Async")
    private String async;

    //子流程
    @XStreamAlias("SubProcesses")
    private List<SubProcess> subProcesses;

    public String getAsync() {
        return async;
    }

    public void setAsync(String async) {
        this.async = async;
    }

    public Form getForm() {
        return form;
    }

    public void setForm(Form form) {
        this.form = form;
    }

    /**
     * Creates and stores an empty list on the first call, so the result is never null and items
     * added to it stay in this object. After setEvents(null), the next call makes a fresh empty
     * list. Two Event items serialize as an Events element holding two Event elements.
     */
    public List<Event> getEvents() {
        if (events == null) {
            events = new ArrayList<>();
        }
        return events;
    }

    public void setEvents(List<Event> events) {
        this.events = events;
    }

    /**
     * Unlike getEvents, this getter and the other list getters return null until a list is set, so
     * callers must check before iterating or adding.
     */
    public List<Participant> getParticipantSet() {
        return participantSet;
    }

    public void setParticipantSet(List<Participant> participantSet) {
        this.participantSet = participantSet;
    }

    public List<RuntimeParameter> getRuntimeParameters() {
        return runtimeParameters;
    }

    public void setRuntimeParameters(List<RuntimeParameter> runtimeParameters) {
        this.runtimeParameters = runtimeParameters;
    }

    public List<Variable> getActivityExtraParameters() {
        return activityExtraParameters;
    }

    public void setActivityExtraParameters(List<Variable> activityExtraParameters) {
        this.activityExtraParameters = activityExtraParameters;
    }

    public TimeoutSetting getTimeoutSetting() {
        return timeoutSetting;
    }

    public void setTimeoutSetting(TimeoutSetting timeoutSetting) {
        this.timeoutSetting = timeoutSetting;
    }

    public AppointUsersTacticGroup getAppointUsersTacticGroup() {
        return appointUsersTacticGroup;
    }

    public void setAppointUsersTacticGroup(AppointUsersTacticGroup appointUsersTacticGroup) {
        this.appointUsersTacticGroup = appointUsersTacticGroup;
    }

    public ReturnsSetting getReturnsSetting() {
        return returnsSetting;
    }

    public void setReturnsSetting(ReturnsSetting returnsSetting) {
        this.returnsSetting = returnsSetting;
    }

    /**
     * Each item is written as a CommentMap element with its three attributes, inside a CommentMaps
     * element.
     */
    public List<CommentMap> getCommentMaps() {
        return commentMaps;
    }

    public void setCommentMaps(List<CommentMap> commentMaps) {
        this.commentMaps = commentMaps;
    }

    public List<Variable> getProcessExtraParameters() {
        return processExtraParameters;
    }

    public void setProcessExtraParameters(List<Variable> processExtraParameters) {
        this.processExtraParameters = processExtraParameters;
    }

    /**
     * Each ParticipantGroup is aliased Participants, so two groups give an ActivityParticipants
     * element containing two Participants elements.
     */
    public List<ParticipantGroup> getActivityParticipants() {
        return activityParticipants;
    }

    public void setActivityParticipants(List<ParticipantGroup> activityParticipants) {
        this.activityParticipants = activityParticipants;
    }

    public List<Parameter> getParameters() {
        return parameters;
    }

    public void setParameters(List<Parameter> parameters) {
        this.parameters = parameters;
    }

    public FormConfiguration getFormConfiguration() {
        return formConfiguration;
    }

    public void setFormConfiguration(FormConfiguration formConfiguration) {
        this.formConfiguration = formConfiguration;
    }

    public MessageNotifySetting getMessageNotifySetting() {
        return messageNotifySetting;
    }

    public void setMessageNotifySetting(MessageNotifySetting messageNotifySetting) {
        this.messageNotifySetting = messageNotifySetting;
    }

    public List<ServiceParam> getServiceParams() {
        return ServiceParams;
    }

    /**
     * Assigns the capitalized field directly; the lower-case parameter does not shadow it, so no
     * this is needed.
     */
    public void setServiceParams(List<ServiceParam> serviceParams) {
        ServiceParams = serviceParams;
    }

    public String getServiceID() {
        return ServiceID;
    }

    public void setServiceID(String serviceID) {
        ServiceID = serviceID;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<SubProcess> getSubProcesses() {
        return subProcesses;
    }

    public void setSubProcesses(List<SubProcess> subProcesses) {
        this.subProcesses = subProcesses;
    }
}
