/*
 * Edge between workflow nodes. It carries decision and condition text, the target node's name and
 * the drawn route as attributes on top of ProcessNode. Root stores transitions in its transitions
 * list and includes them in getProcessNodeList, so edges appear in that flattened list alongside
 * the other nodes. The route is a begin point, an end point and two optional turn points, each an
 * X/Y pair of strings.
 */
package com.renrirex.bpm.slGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 线
 */
@XStreamAlias("Transition")
public class Transition extends ProcessNode {
    /**
     * DecisionType, ConditionName and Condition are kept as raw strings; nothing here evaluates
     * the condition.
     */
    @XStreamAlias("DecisionType")
    @XStreamAsAttribute
    private String decisionType;

    @XStreamAlias("ConditionName")
    @XStreamAsAttribute
    private String conditionName;

    @XStreamAlias("Condition")
    @XStreamAsAttribute
    private String condition;

    /**
     * 转折点连线属性
     */
    @XStreamAlias("LineType")
    @XStreamAsAttribute
    private String lineType;

    /**
     * 到达节点名称
     */
    @XStreamAlias("To")
    @XStreamAsAttribute
    private String to;

    /**
     * 起点
     */
    @XStreamAlias("BeginPointX")
    @XStreamAsAttribute
    private String beginPointX;

    @XStreamAlias("BeginPointY")
    @XStreamAsAttribute
    private String beginPointY;

    /**
     * 终点
     */
    @XStreamAlias("EndPointX")
    @XStreamAsAttribute
    private String endPointX;

    @XStreamAlias("EndPointY")
    @XStreamAsAttribute
    private String endPointY;

    /**
     * An absent TurnPoint attribute leaves its field null; no default is filled in.
     */
    @XStreamAlias("TurnPoint1X")
    @XStreamAsAttribute
    private String turnPoint1X;

    @XStreamAlias("TurnPoint1Y")
    @XStreamAsAttribute
    private String turnPoint1Y;

    @XStreamAlias("TurnPoint2X")
    @XStreamAsAttribute
    private String turnPoint2X;

    @XStreamAlias("TurnPoint2Y")
    @XStreamAsAttribute
    private String turnPoint2Y;

    public String getDecisionType() {
        return decisionType;
    }

    public void setDecisionType(String decisionType) {
        this.decisionType = decisionType;
    }

    public String getConditionName() {
        return conditionName;
    }

    public void setConditionName(String conditionName) {
        this.conditionName = conditionName;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getLineType() {
        return lineType;
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    /**
     * Returns the target as a name only. No object reference is held, so the caller has to look up
     * the matching node.
     */
    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /**
     * Coordinates come back as stored text, such as "120" rather than a number, so arithmetic
     * needs parsing first.
     */
    public String getBeginPointX() {
        return beginPointX;
    }

    public void setBeginPointX(String beginPointX) {
        this.beginPointX = beginPointX;
    }

    public String getBeginPointY() {
        return beginPointY;
    }

    public void setBeginPointY(String beginPointY) {
        this.beginPointY = beginPointY;
    }

    public String getEndPointX() {
        return endPointX;
    }

    public void setEndPointX(String endPointX) {
        this.endPointX = endPointX;
    }

    public String getEndPointY() {
        return endPointY;
    }

    public void setEndPointY(String endPointY) {
        this.endPointY = endPointY;
    }

    public String getTurnPoint1X() {
        return turnPoint1X;
    }

    public void setTurnPoint1X(String turnPoint1X) {
        this.turnPoint1X = turnPoint1X;
    }

    public String getTurnPoint1Y() {
        return turnPoint1Y;
    }

    public void setTurnPoint1Y(String turnPoint1Y) {
        this.turnPoint1Y = turnPoint1Y;
    }

    public String getTurnPoint2X() {
        return turnPoint2X;
    }

    public void setTurnPoint2X(String turnPoint2X) {
        this.turnPoint2X = turnPoint2X;
    }

    public String getTurnPoint2Y() {
        return turnPoint2Y;
    }

    public void setTurnPoint2Y(String turnPoint2Y) {
        this.turnPoint2Y = turnPoint2Y;
    }
}
