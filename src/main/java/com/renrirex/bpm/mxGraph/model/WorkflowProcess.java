/*
 * Maps the process-level element. Metadata such as definition id, code, name, category, form,
 * deploy time, author, status and version are string attributes, while the wrapped mxCell and
 * Extras are child elements. The lower-case id and the upper-case Id are separate fields, and
 * selfId carries the definition identifier. root is kept out of XML and is set only from code.
 */
package com.renrirex.bpm.mxGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

/**
 * 流程属性，即 mxGraph 的根图元（小写 id 为 "0"）。大写 Id 是流程定义标识，Name 是流程编码，
 * DisplayName 是流程名称。Extras 不存在时 getExtras 返回 null，不会自动创建。
 */
public class WorkflowProcess {
	// 图元id
	@XStreamAsAttribute
	private String id;

	// 流程定义标识
	@XStreamAlias("Id")
	@XStreamAsAttribute
	private String selfId;

	// 流程编码
	@XStreamAlias("Name")
	@XStreamAsAttribute
	private String name;

	// 流程名称
	@XStreamAlias("DisplayName")
	@XStreamAsAttribute
	private String displayName;

	@XStreamAlias("Description")
	@XStreamAsAttribute
	private String description;

	// 流程分类
	@XStreamAlias("Category")
	@XStreamAsAttribute
	private String category;

	// 表单
	@XStreamAlias("Form")
	@XStreamAsAttribute
	private String form;

	/**
	 * Kept as whatever text the setter received; no date format is enforced here.
	 */
	@XStreamAlias("DeployTime")
	@XStreamAsAttribute
	private String deployTime;

	@XStreamAlias("Author")
	@XStreamAsAttribute
	private String author;

	// 状态：draft/published
	@XStreamAlias("Status")
	@XStreamAsAttribute
	private String status;

	/**
	 * A string attribute, not a number, so comparing versions as text puts "10" before "9".
	 */
	@XStreamAlias("Version")
	@XStreamAsAttribute
	private String version;

	/**
	 * The wrapped mxCell is a child element; the id attribute on this outer element identifies the
	 * process.
	 */
	@XStreamAlias("mxCell")
	private MxCell mxCell;

	// 扩展：流程变量、流程事件、表单配置等
	@XStreamAlias("Extras")
	private Extras extras;

	/**
	 * XStreamOmitField excludes root from both reading and writing, so after parsing it stays null
	 * until setRoot is called.
	 */
	@XStreamOmitField
	private Root root;

	/**
	 * Sets the graph cell id, "0" for the process, which is separate from the definition
	 * identifier set by setSelfId.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public void setSelfId(String selfId) {
		this.selfId = selfId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getForm() {
		return form;
	}

	public void setForm(String form) {
		this.form = form;
	}

	/**
	 * deployTime has a setter but no getter, so this class only writes it out.
	 */
	public void setDeployTime(String deployTime) {
		this.deployTime = deployTime;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Returns null when the XML had no Extras element; callers must check before reading process
	 * variables or events from it.
	 */
	public Extras getExtras() {
		return extras;
	}

	public void setExtras(Extras extras) {
		this.extras = extras;
	}

	/**
	 * Links this process to its Root object in memory only; the reference is never serialized.
	 */
	public void setRoot(Root root) {
		this.root = root;
	}
}
