/*
 * Mutable bean filled from one configuration element. label serves as the lookup key, the
 * foreground fields describe the configuration screen, and assignmentService holds the handler
 * object that resolves participants at run time. Nothing is validated here; every field stays null
 * until its setter is called.
 */
package com.renrirex.bpm.engine.task;

/**
 * 扩展参与者的配置项，对应 iplatbpm.participantextend.xml 中的一个 ParticipantExtend 元素，
 * 由 ParticipantExtendSet 读取并按 label 登记。
 */
public class ParticipantExtend {

	// 标签，即参与者类型（ParticipantGroup 的 ParticipantType），用作查找的键
	private String label;
	// 名称
	private String name;
	// 描述
	private String description;
	// 设计器中是否可见
	private Boolean visible;
	// 前台配置界面的构造参数（constructParamerer 元素的 XML）
	private String constructParamerer;
	// 前台配置界面的类名
	private String foregroundService;
	// 后台解析参与者的处理类实例（BackgroundService）
	private AssignmentHandler assignmentService;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Boxed, so null means not configured rather than false; unboxing a null value directly would
	 * throw NullPointerException.
	 */
	public Boolean getVisible() {
		return visible;
	}

	public void setVisible(Boolean visible) {
		this.visible = visible;
	}

	public String getConstructParamerer() {
		return constructParamerer;
	}

	public void setConstructParamerer(String constructParamerer) {
		this.constructParamerer = constructParamerer;
	}

	public String getForegroundService() {
		return foregroundService;
	}

	public void setForegroundService(String foregroundService) {
		this.foregroundService = foregroundService;
	}

	/**
	 * Returns the stored handler object itself; whoever reads it calls the same instance that was
	 * set.
	 */
	public AssignmentHandler getAssignmentService() {
		return assignmentService;
	}

	/**
	 * No check is made that the handler fits the label; whatever object is passed is stored as is.
	 */
	public void setAssignmentService(AssignmentHandler assignmentService) {
		this.assignmentService = assignmentService;
	}
}
