/*
 * Maps the root WorkflowProcess element: nine XML attributes become string fields, while Extras
 * and Activities are nested child elements mapped to their own types. Callers read the definition
 * through the getters; only the id, category, deploy time, author, version and status have
 * setters, so name, display name and description come only from the parsed XML.
 */
package com.renrirex.bpm.slGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * @Title WorkflowProcess
 * @Description Silverlight 流程定义的根元素：流程属性、Extras 和节点集合 Activities
 */
@XStreamAlias("WorkflowProcess")
public class WorkflowProcess {
    /**
     * 流程定义标识。Silverlight 流程只有这一个 Id，setId 与 getSelfId 读写的是同一个值。
     */
    @XStreamAlias("Id")
    @XStreamAsAttribute
    private String selfId;

    /**
     * 流程编码
     */
    @XStreamAlias("Name")
    @XStreamAsAttribute
    private String name;

    /**
     * 流程名称
     */
    @XStreamAlias("DisplayName")
    @XStreamAsAttribute
    private String displayName;

    @XStreamAlias("Description")
    @XStreamAsAttribute
    private String description;

    @XStreamAlias("Category")
    @XStreamAsAttribute
    private String category;

    /**
     * Kept as the attribute string, not a parsed date; setDeployTime stores whatever text it is
     * given.
     */
    @XStreamAlias("DeployTime")
    @XStreamAsAttribute
    private String deployTime;

    @XStreamAlias("Author")
    @XStreamAsAttribute
    private String author;

    /**
     * Version is a string attribute, so "2" and "02" are distinct values.
     */
    @XStreamAlias("Version")
    @XStreamAsAttribute
    private String version;

    /**
     * Status is stored as raw attribute text; setStatus accepts any string without checking it.
     */
    @XStreamAlias("Status")
    @XStreamAsAttribute
    private String status;

    /**
     * 流程扩展属性，不存在时为 null
     */
    @XStreamAlias("Extras")
    private Extras extras;

    /**
     * 节点
     */
    @XStreamAlias("Activities")
    private Root activities;

    public String getSelfId() {
        return selfId;
    }

    public void setId(String id) {
        this.selfId = id;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDeployTime() {
        return deployTime;
    }

    public void setDeployTime(String deployTime) {
        this.deployTime = deployTime;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Extras getExtras() {
        return extras;
    }

    /**
     * Returns the node collection parsed from the Activities child element as a Root object.
     */
    public Root getActivities() {
        return activities;
    }
}
