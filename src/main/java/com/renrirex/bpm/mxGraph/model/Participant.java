/*
 * Maps one participant element whose values are child elements rather than attributes, since no
 * field carries XStreamAsAttribute. Repeated Variable children form the implicit variables list
 * with no wrapper element. Only id, name and type have getters and setters.
 */
package com.renrirex.bpm.mxGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * 参与者，用于 Extras 的 ParticipantSet 和 Participants 组。各项是子元素：Name 为参与者标识，
 * DisplayName 为名称，Type 为类型（User、Role 等）。
 * UserId、UserName、TableName、Rule 只随 XML 保留，供自定义参与者按 XML 读取。
 */
@XStreamAlias("Participant")
public class Participant {
	/**
	 * The field named id reads the Name element and name reads DisplayName, so getId returns the
	 * participant's Name text.
	 */
	@XStreamAlias("Name")
	private String id;

	@XStreamAlias("DisplayName")
	private String name;

	/**
	 * Type is free text; nothing here checks it against the known participant types.
	 */
	@XStreamAlias("Type")
	private String type;

	@XStreamAlias("UserId")
	private String userId;

	@XStreamAlias("UserName")
	private String userName;

	@XStreamAlias("TableName")
	private String tableName;

	@XStreamAlias("Rule")
	private String rule;

	// 参数（Name、Value），如角色（按传入组织）参与者的 RoleName、OrgCode
	@XStreamImplicit(itemFieldName = "Variable")
	private List<Variable> variables;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
