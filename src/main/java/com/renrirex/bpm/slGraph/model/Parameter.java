/*
 * Holds one forwarding parameter, written by XStream as a Parameter element with four string
 * attributes: Type, Variable, SubVariable and Expression. Extras keeps a list of these under its
 * Parameters element. Values are stored exactly as given, and nothing here parses or evaluates the
 * expression.
 */
package com.renrirex.bpm.slGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 *@Title Parameter
 *@Description 转发参数
 */
@XStreamAlias("Parameter")
public class Parameter {

    /**
     * 变量类型
     */
    @XStreamAlias("Type")
    @XStreamAsAttribute
    private String type;

    /**
     * 变量
     */
    @XStreamAlias("Variable")
    @XStreamAsAttribute
    private String variable;

    /**
     * 子变量
     */
    @XStreamAlias("SubVariable")
    @XStreamAsAttribute
    private String subVariable;

    /**
     * 表达式
     */
    @XStreamAlias("Expression")
    @XStreamAsAttribute
    private String expression;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVariable() {
        return variable;
    }

    public void setVariable(String variable) {
        this.variable = variable;
    }

    /**
     * SubVariable is independent of Variable: setting one never changes or checks the other.
     */
    public String getSubVariable() {
        return subVariable;
    }

    public void setSubVariable(String subVariable) {
        this.subVariable = subVariable;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }
}
