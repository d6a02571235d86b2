/*
 * Workflow node that calls another process. It adds invocation and multi-instance settings as XML
 * attributes on top of the ProcessNode fields. Parameters and StartParameters are read as wrapper
 * elements that contain item elements. Transition children sit directly inside the SubProcess
 * element, with no wrapper. Root keeps sub-processes in their own list, but getProcessNodeList
 * does not descend into these nested transitions.
 */
package com.renrirex.bpm.slGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * 子流程
 */
@XStreamAlias("SubProcess")
public class SubProcess extends ProcessNode {
    /**
     * Filled from the SubProcessName attribute.
     */
    @XStreamAlias("SubProcessName")
    @XStreamAsAttribute
    private String subProcessKey;

    /**
     * Filled from the SubProcessDisplayName attribute, kept next to the key for display.
     */
    @XStreamAlias("SubProcessDisplayName")
    @XStreamAsAttribute
    private String subProcessDisplayName;

    /**
     * 调用方式
     */
    @XStreamAlias("InvokeType")
    @XStreamAsAttribute
    private String invokeType;

    /**
     * 多实例是否等待全部子实例完成
     */
    @XStreamAlias("IsStay")
    @XStreamAsAttribute
    private String isStay;

    /**
     * 多实例的类型
     */
    @XStreamAlias("InstType")
    @XStreamAsAttribute
    private String instType;

    /**
     * 子流程触发方式
     */
    @XStreamAlias("CallType")
    @XStreamAsAttribute
    private String callType;

    /**
     * 子流程参数
     */
    @XStreamAlias("Parameters")
    private List<Parameter> parameters;

    /**
     * 子流程参数（标记子流程在返回父流程节点前必须完成的节点名）
     */
    @XStreamAlias("StartParameters")
    private List<StartParameter> startParameters;

    /**
     * 连线
     */
    @XStreamImplicit(itemFieldName = "Transition")
    private List<Transition> transitions;

    public String getSubProcessKey() {
        return subProcessKey;
    }

    public void setSubProcessKey(String subProcessKey) {
        this.subProcessKey = subProcessKey;
    }

    public String getInvokeType() {
        return invokeType;
    }

    public void setInvokeType(String invokeType) {
        this.invokeType = invokeType;
    }

    public String getIsStay() {
        return isStay;
    }

    public void setIsStay(String isStay) {
        this.isStay = isStay;
    }

    public String getInstType() {
        return instType;
    }

    public void setInstType(String instType) {
        this.instType = instType;
    }

    public String getSubProcessDisplayName() {
        return subProcessDisplayName;
    }

    public void setSubProcessDisplayName(String subProcessDisplayName) {
        this.subProcessDisplayName = subProcessDisplayName;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    /**
     * Unlike Root's getters, the list getters here return null when the element is absent, so
     * callers need a null check before iterating.
     */
    public List<Parameter> getParameters() {
        return parameters;
    }

    public void setParameters(List<Parameter> parameters) {
        this.parameters = parameters;
    }

    /**
     * These Transition objects belong only to this node and are not in Root's transitions list or
     * its flattened node list.
     */
    public List<Transition> getTransitions() {
        return transitions;
    }

    public void setTransitions(List<Transition> transitions) {
        this.transitions = transitions;
    }

    public List<StartParameter> getStartParameters() {
        return startParameters;
    }

    public void setStartParameters(List<StartParameter> startParameters) {
        this.startParameters = startParameters;
    }
}
