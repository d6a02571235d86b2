/*
 * Adds four string attributes, From, To, Subject and Html, to the ProcessNode it extends. Each has
 * a getter and setter, and none is checked.
 */
package com.renrirex.bpm.mxGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 邮件节点，转换为BPMN的邮件任务；发件人、收件人、主题和HTML正文都是属性。
 */
public class Mail extends ProcessNode {
	@XStreamAlias("From")
	@XStreamAsAttribute
	private String from;

	@XStreamAlias("To")
	@XStreamAsAttribute
	private String to;

	@XStreamAlias("Subject")
	@XStreamAsAttribute
	private String subject;

	/**
	 * The HTML body is stored as an attribute, so its markup is entity-escaped when XStream writes
	 * the XML.
	 */
	@XStreamAlias("Html")
	@XStreamAsAttribute
	private String html;

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}
}
