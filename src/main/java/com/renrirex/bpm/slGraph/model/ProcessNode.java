/*
 * Common base for the workflow elements of the graph model. Each field is a String that XStream
 * reads from and writes to an XML attribute, named by its alias or, without one, by the field
 * name. Subclasses such as Transition, SubProcess and Service add their own attributes on top.
 * Root groups instances by subclass and calls setRoot on them, which this class inherits rather
 * than declares. Nothing here parses or checks a value, so numbers such as positions stay as text.
 */
package com.renrirex.bpm.slGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 工作流节点
 */
public class ProcessNode extends MxGraphNode  {
    /**
     * Has no alias, so it is written as a lowercase id attribute, separate from the capitalised Id
     * attribute held by sefId; XML attribute names are case-sensitive, so both can appear on one
     * element.
     */
    @XStreamAsAttribute
    private String id;

    @XStreamAlias("Id")
    @XStreamAsAttribute
    private String sefId;

    @XStreamAlias("Description")
    @XStreamAsAttribute
    private String description;

    @XStreamAlias("secrecy")
    @XStreamAsAttribute
    private String secrecy;

    /**
     * 显示名称
     */
    @XStreamAlias("DisplayName")
    @XStreamAsAttribute
    private String displayName;

    /**
     * 唯一名称
     */
    @XStreamAlias("Name")
    @XStreamAsAttribute
    private String selfName;

    /**
     * Lowercase name attribute, kept apart from the capitalised Name attribute that fills
     * selfName.
     */
    @XStreamAlias("name")
    @XStreamAsAttribute
    private String name;

    /**
     * 表单
     */
    @XStreamAlias("Form")
    @XStreamAsAttribute
    private String form;


    /**
     * 是否延期处理
     */
    @XStreamAlias("IsDeffered")
    @XStreamAsAttribute
    private String isDeffered;

    /**
     * 处理类型
     */
    @XStreamAlias("HandleType")
    @XStreamAsAttribute
    private String handleType;

    /**
     * 是否业务节点
     */
    @XStreamAlias("IsBizNode")
    @XStreamAsAttribute
    private String isBizNode;

    /**
     * Coordinates are kept exactly as the XML text. Nothing is parsed here, so a value of 120.5
     * comes back as the string "120.5".
     */
    @XStreamAlias("PositionX")
    @XStreamAsAttribute
    private String positionX;

    @XStreamAlias("PositionY")
    @XStreamAsAttribute
    private String positionY;

    /**
     * Stacking order from the ZIndex attribute, also kept as unparsed text.
     */
    @XStreamAlias("ZIndex")
    @XStreamAsAttribute
    private String zindex;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSefId() {
        return sefId;
    }

    public void setSefId(String sefId) {
        this.sefId = sefId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getSecrecy() {
        return secrecy;
    }

    public void setSecrecy(String secrecy) {
        this.secrecy = secrecy;
    }

    public String getSelfName() {
        return selfName;
    }

    public void setSelfName(String selfName) {
        this.selfName = selfName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    /**
     * Reads and writes the same isDeffered field as getIsDeffered and setIsDeffered, so a change
     * through either pair is seen by both.
     */
    public String getDeffered() {
        return isDeffered;
    }

    public void setDeffered(String deffered) {
        isDeffered = deffered;
    }

    public String getHandleType() {
        return handleType;
    }

    public void setHandleType(String handleType) {
        this.handleType = handleType;
    }

    /**
     * Shares the isBizNode field with getIsBizNode and setIsBizNode, in the same way as the two
     * deferred accessor pairs.
     */
    public String getBizNode() {
        return isBizNode;
    }

    public void setBizNode(String bizNode) {
        isBizNode = bizNode;
    }

    public String getIsDeffered() {
        return isDeffered;
    }

    public void setIsDeffered(String isDeffered) {
        this.isDeffered = isDeffered;
    }

    public String getIsBizNode() {
        return isBizNode;
    }

    public void setIsBizNode(String isBizNode) {
        this.isBizNode = isBizNode;
    }

    public String getPositionX() {
        return positionX;
    }

    public void setPositionX(String positionX) {
        this.positionX = positionX;
    }

    public String getPositionY() {
        return positionY;
    }

    public void setPositionY(String positionY) {
        this.positionY = positionY;
    }

    public String getZindex() {
        return zindex;
    }

    public void setZindex(String zindex) {
        this.zindex = zindex;
    }
}
