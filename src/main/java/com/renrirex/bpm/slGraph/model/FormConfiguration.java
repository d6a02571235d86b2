/*
 * Holds string settings for a node's H5 form: URLs and URL parameters for approving, viewing and
 * updating, plus approval-history settings. When held by Extras it is written as a
 * FormConfiguration element. The ten annotated fields become attributes of that element, while
 * XStream writes the four unannotated fields as child elements under their Java names. All values
 * are plain strings stored as given, and nothing here builds or validates a URL.
 */
package com.renrirex.bpm.slGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.util.List;

/**
 *@Title FormConfiguration
 *@Description 表单配置，h5
 */
public class FormConfiguration {

    /**
     * A String, not a boolean, so its getter is getIsIntegrateApproveHistory. The text is kept as
     * given and no value is interpreted here.
     */
    @XStreamAlias("isIntegrateApproveHistory")
    @XStreamAsAttribute
    private String isIntegrateApproveHistory;

    @XStreamAlias("approveHistoryFormSourceType")
    @XStreamAsAttribute
    private String approveHistoryFormSourceType;

    @XStreamAlias("approveHistoryFormUrl")
    @XStreamAsAttribute
    private String approveHistoryFormUrl;

    @XStreamAlias("approveFormUrl")
    @XStreamAsAttribute
    private String approveFormUrl;

    @XStreamAlias("approveFormUrlParameters")
    @XStreamAsAttribute
    private String approveFormUrlParameters;

    @XStreamAlias("viewFormUrl")
    @XStreamAsAttribute
    private String viewFormUrl;

    @XStreamAlias("viewFormUrlParameters")
    @XStreamAsAttribute
    private String viewFormUrlParameters;

    @XStreamAlias("updateFormUrl")
    @XStreamAsAttribute
    private String updateFormUrl;

    @XStreamAlias("updateFormUrlParameters")
    @XStreamAsAttribute
    private String updateFormUrlParameters;

    /**
     * Kept as one string, unlike the list in integrateFormUrls; this class does not split it.
     */
    @XStreamAlias("integrateActivities")
    @XStreamAsAttribute
    private String integrateActivities;

    /**
     * Without an alias or attribute marker, XStream writes this as a child element named
     * integrateFormUrls, with one child per string.
     */
    private List<String> integrateFormUrls;

    private String activeTaskUrl;

    private String completedTaskUrl;

    private String integrateAHUrl;

    /**
     * Starts activeTaskUrl and completedTaskUrl as a single space instead of null, so a new object
     * returns non-null text from their getters and a null check will not treat them as unset. The
     * other twelve fields start null.
     */
    public FormConfiguration() {
        activeTaskUrl = " ";
        completedTaskUrl = " ";
    }

    public String getActiveTaskUrl() {
        return activeTaskUrl;
    }

    public void setActiveTaskUrl(String activeTaskUrl) {
        this.activeTaskUrl = activeTaskUrl;
    }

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
     * Returns the stored list itself, or null if it was never set; changes made through the
     * returned list show in this object.
     */
    public List<String> getIntegrateFormUrls() {
        return integrateFormUrls;
    }

    public void setIntegrateFormUrls(List<String> integrateFormUrls) {
        this.integrateFormUrls = integrateFormUrls;
    }

    public String getIntegrateActivities() {
        return integrateActivities;
    }

    public void setIntegrateActivities(String integrateActivities) {
        this.integrateActivities = integrateActivities;
    }

    /**
     * The URL and its parameters are separate fields and this class never joins them; callers
     * combine approveFormUrl with approveFormUrlParameters themselves, and likewise for the view
     * and update pairs.
     */
    public String getApproveFormUrl() {
        return approveFormUrl;
    }

    public void setApproveFormUrl(String approveFormUrl) {
        this.approveFormUrl = approveFormUrl;
    }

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
