/*
 * Bundles the extension settings of a graph node as XStream-mapped children: form, events,
 * participant lists, parameters, timeout, appointed-user tactics, return targets, opinion points,
 * form configuration, notification settings and service call data. Each field is written as a
 * child element under its alias, and none is an attribute. Because Extras extends MxGraphNode,
 * each instance also has its own mxCell and nested extras slot, which MxGraphNode.getExtras
 * creates on demand. Of the getters declared here, only getEvents creates a value when the field
 * is null; every other getter returns null until a value is set or read from XML.
 */
package com.renrirex.bpm.mxGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

/**
 * The class has no alias, so its element name comes from the alias on the field that holds it,
 * which is Extras in MxGraphNode.
 */
public class Extras extends MxGraphNode {
	// 表单
	@XStreamAlias("Form")
	private Form form;

	/**
	 * The list is written as an Events element that wraps one child element per entry.
	 */
	@XStreamAlias("Events")
	private List<Event> events;

	// 参与者集合
	@XStreamAlias("ParticipantSet")
	private List<Participant> participantSet;

	// 运行参数
	@XStreamAlias("RuntimeParameters")
	private List<RuntimeParameter> runtimeParameters;

	// 环节扩展参数
	@XStreamAlias("ActivityExtraParameters")
	private List<Variable> activityExtraParameters;

	// 时限设置
	@XStreamAlias("TimeoutSetting")
	private TimeoutSetting timeoutSetting;

	// 指定人员策略组
	@XStreamAlias("AppointUsersTactics")
	private AppointUsersTacticGroup appointUsersTacticGroup;

	// 退回环节
	@XStreamAlias("ReturnsActivities")
	private ReturnsSetting returnsSetting;

	// 意见点
	@XStreamAlias("CommentMaps")
	private List<CommentMap> commentMaps;

	// 流程变量
	@XStreamAlias("ProcessExtraParameters")
	private List<Variable> processExtraParameters;

	// 流程参与者
	@XStreamAlias("ActivityParticipants")
	private List<ParticipantGroup> activityParticipants;

	// 表单配置
	@XStreamAlias("FormConfiguration")
	private FormConfiguration formConfiguration;

	/**
	 * Each entry is a Parameter with Type, Variable, SubVariable and Expression attributes, as
	 * declared in Parameter.
	 */
	@XStreamAlias("Parameters")
	private List<Parameter> parameters;

	//消息提醒设置
	@XStreamAlias("MessageNotifySetting")
	private MessageNotifySetting messageNotifySetting;

	/**
	 * This field name starts with a capital letter, but the alias, not the field name, sets the
	 * XML element name, so XML still reads ServiceParams.
	 */
	@XStreamAlias("ServiceParams")
	private List<ServiceParam> ServiceParams;

	/**
	 * Single string element that is stored exactly as given and never checked here.
	 */
	@XStreamAlias("ServiceID")
	private String ServiceID;

	/**
	 * Held as a string rather than a boolean, so the text read from XML, or null, is kept as is
	 * and is never parsed.
	 */
	@XStreamAlias("Async")
	private String async;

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
	 * On the first call with a null field, this creates an empty ArrayList and stores it. Items a
	 * caller adds to the returned list therefore stay on this object, and later calls return the
	 * same list.
	 */
	public List<Event> getEvents() {
		if (this.events == null) {
			this.events = new ArrayList<>();
		}
		return events;
	}

	/**
	 * Passing null clears the field; the next getEvents call then creates a fresh empty list.
	 */
	public void setEvents(List<Event> events) {
		this.events = events;
	}

	/**
	 * Returns null when no participant set has been assigned; unlike getEvents, it creates
	 * nothing.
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
	 * The field is assigned without this because the parameter name differs from the field only in
	 * the case of its first letter.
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
}
