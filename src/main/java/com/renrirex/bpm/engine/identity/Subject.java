/*
 * Serializable holder for a subject's id, name, type and an untyped tag, with a getter and setter
 * for each. The fields are protected, so subclasses such as the task Participant read them
 * directly.
 */
package com.renrirex.bpm.engine.identity;

import java.io.Serializable;

/**
 * 流程参与主体（用户、角色、组织等）的基类。subjectType 区分主体类型（见 BpmUser.USER_TYPE_*），
 * 子类直接读写这些字段。
 */
public class Subject implements Serializable {

	private static final long serialVersionUID = 1L;

	// 主体标识
	protected String subjectId;
	// 主体名称
	protected String subjectName;
	// 主体类型
	protected String subjectType;
	// 附加标记，如协作者 "collaborator"
	protected Object tag;

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getSubjectType() {
		return subjectType;
	}

	public void setSubjectType(String subjectType) {
		this.subjectType = subjectType;
	}

	/**
	 * The tag is typed Object, so readers must cast it; it stays null until a setter assigns it.
	 */
	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}
}
