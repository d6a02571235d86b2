/*
 * Holds a node's form settings as strings. There are approve, view and update form URLs, each
 * paired with a semicolon-separated parameter string, plus the approval-history options and the
 * activities to integrate. Fields marked XStreamAsAttribute become attributes. integrateFormUrls,
 * activeTaskUrl, completedTaskUrl and integrateAHUrl have no annotations, so XStream writes them
 * as child elements named after the fields. No method here splits, checks or combines any value.
 */
package com.renrirex.bpm.mxGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.util.List;

/**
 * The class has no alias, so it is named FormConfiguration by the alias on its field in Extras.
 */
public class FormConfiguration {
	//是否集成查看历史审批意见单，true/false
	@XStreamAlias("isIntegrateApproveHistory")
	@XStreamAsAttribute
	private String isIntegrateApproveHistory;
	/**
	 * Source type of the approval-history form, kept as free text; no set of allowed values is
	 * checked here.
	 */
	@XStreamAlias("approveHistoryFormSourceType")
	@XStreamAsAttribute
	private String approveHistoryFormSourceType;
	
	//审批历史Url
	@XStreamAlias("approveHistoryFormUrl")
	@XStreamAsAttribute
	private String approveHistoryFormUrl;
	//审批权限版本Url
	@XStreamAlias("approveFormUrl")
	@XStreamAsAttribute
	private String approveFormUrl;
	//审批权限版本参数，多个参数用英文半角分号;进行分割
	@XStreamAlias("approveFormUrlParameters")
	@XStreamAsAttribute
	private String approveFormUrlParameters;
	//查看权限版本Url
	@XStreamAlias("viewFormUrl")
	@XStreamAsAttribute
	private String viewFormUrl;
	//查看权限版本参数，多个参数用英文半角分号;进行分割
	@XStreamAlias("viewFormUrlParameters")
	@XStreamAsAttribute
	private String viewFormUrlParameters;
	//修改权限版本Url
	@XStreamAlias("updateFormUrl")
	@XStreamAsAttribute
	private String updateFormUrl;
	//修改权限版本参数，多个参数用英文半角分号;进行分割
	@XStreamAlias("updateFormUrlParameters")
	@XStreamAsAttribute
	private String updateFormUrlParameters;
	
	//需要集成的环节集，多个用英文半角分号;分割
	@XStreamAlias("integrateActivities")
	@XStreamAsAttribute
	private String integrateActivities;
	
	//需要集成的url集合
	private List<String> integrateFormUrls;
	
	// 集成的url集合的待办任务
	private String activeTaskUrl=" ";
	
	// 集成的url集合的已办任务
	private String completedTaskUrl=" ";
	
	//集成的审批历史url
	private String integrateAHUrl;

	
	/**
	 * On a newly constructed object this returns a single space, not null, because of the field's
	 * initializer, so a null test alone does not show that the value was never set.
	 */
	public String getActiveTaskUrl() {
		return activeTaskUrl;
	}

	public void setActiveTaskUrl(String activeTaskUrl) {
		this.activeTaskUrl = activeTaskUrl;
	}
	
	/**
	 * Like activeTaskUrl, a new object starts this value as a single space rather than null.
	 */
	public String getCompletedTaskUrl() {
		return completedTaskUrl;
	}

	public void setCompletedTaskUrl(String completedTaskUrl) {
		this.completedTaskUrl = completedTaskUrl;
	}

	public String getIntegrateAHUrl() {
		return integrateAHUrl;
	}

	public void setIntegrateAHUrl(String integrateAHUrl) {
		this.integrateAHUrl = integrateAHUrl;
	}

	/**
	 * Returns the stored list itself, so changes made by a caller are visible here; it is null
	 * until set.
	 */
	public List<String> getIntegrateFormUrls() {
		return integrateFormUrls;
	}

	public void setIntegrateFormUrls(List<String> integrateFormUrls) {
		this.integrateFormUrls = integrateFormUrls;
	}

	/**
	 * Returned unsplit, so "act1;act2" comes back as that one string and callers do any splitting.
	 */
	public String getIntegrateActivities() {
		return integrateActivities;
	}

	public void setIntegrateActivities(String integrateActivities) {
		this.integrateActivities = integrateActivities;
	}

	public String getApproveFormUrl() {
		return approveFormUrl;
	}

	public void setApproveFormUrl(String approveFormUrl) {
		this.approveFormUrl = approveFormUrl;
	}

	/**
	 * The parameter string is likewise returned as one unsplit value.
	 */
	public String getApproveFormUrlParameters() {
		return approveFormUrlParameters;
	}

	public void setApproveFormUrlParameters(String approveFormUrlParameters) {
		this.approveFormUrlParameters = approveFormUrlParameters;
	}

	public String getApproveHistoryFormSourceType() {
		return approveHistoryFormSourceType;
	}

	public void setApproveHistoryFormSourceType(String approveHistoryFormSourceType) {
		this.approveHistoryFormSourceType = approveHistoryFormSourceType;
	}

	public String getApproveHistoryFormUrl() {
		return approveHistoryFormUrl;
	}

	public void setApproveHistoryFormUrl(String approveHistoryFormUrl) {
		this.approveHistoryFormUrl = approveHistoryFormUrl;
	}

	/**
	 * Holds "true" or "false" as text rather than a boolean, so callers must compare strings; it
	 * is null when the attribute is absent.
	 */
	public String getIsIntegrateApproveHistory() {
		return isIntegrateApproveHistory;
	}

	public void setIsIntegrateApproveHistory(String isIntegrateApproveHistory) {
		this.isIntegrateApproveHistory = isIntegrateApproveHistory;
	}

	public String getUpdateFormUrl() {
		return updateFormUrl;
	}

	public void setUpdateFormUrl(String updateFormUrl) {
		this.updateFormUrl = updateFormUrl;
	}

	public String getUpdateFormUrlParameters() {
		return updateFormUrlParameters;
	}

	public void setUpdateFormUrlParameters(String updateFormUrlParameters) {
		this.updateFormUrlParameters = updateFormUrlParameters;
	}

	public String getViewFormUrl() {
		return viewFormUrl;
	}

	public void setViewFormUrl(String viewFormUrl) {
		this.viewFormUrl = viewFormUrl;
	}

	public String getViewFormUrlParameters() {
		return viewFormUrlParameters;
	}

	public void setViewFormUrlParameters(String viewFormUrlParameters) {
		this.viewFormUrlParameters = viewFormUrlParameters;
	}

	

}
