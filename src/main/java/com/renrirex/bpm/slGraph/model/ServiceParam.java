/*
 * Holds one service parameter's name, description, value, type, in/out direction and category,
 * each read from and written to an attribute of a ServiceParam element. The aliases equal the
 * capitalised field names, so attribute names match the fields exactly. Nothing is validated or
 * converted.
 */
package com.renrirex.bpm.slGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("ServiceParam")
public class ServiceParam {
    @XStreamAlias("ParamName")
    @XStreamAsAttribute
    private String ParamName;
    @XStreamAlias("ParamDesc")
    @XStreamAsAttribute
    private String ParamDesc;
    @XStreamAlias("ParamValue")
    @XStreamAsAttribute
    private String ParamValue;
    @XStreamAlias("ParamType")
    @XStreamAsAttribute
    private String ParamType;
    /**
     * Direction is kept as raw text; no set of allowed values is enforced here.
     */
    @XStreamAlias("ParamInOut")
    @XStreamAsAttribute
    private String ParamInOut;
    @XStreamAlias("ParamCateGory")
    @XStreamAsAttribute
    private String ParamCateGory;

    public String getParamDesc() {
        return ParamDesc;
    }

    /**
     * The parameter is lowercase while the field is capitalised, so the unqualified assignment
     * still targets the field.
     */
    public void setParamDesc(String paramDesc) {
        ParamDesc = paramDesc;
    }

    public String getParamName() {
        return ParamName;
    }

    public void setParamName(String ParamName) {
        this.ParamName = ParamName;
    }

    public String getParamValue() {
        return ParamValue;
    }

    public void setParamValue(String ParamValue) {
        this.ParamValue = ParamValue;
    }

    public String getParamType() {
        return ParamType;
    }

    public void setParamType(String ParamType) {
        this.ParamType = ParamType;
    }

    public String getParamInOut() {
        return ParamInOut;
    }

    public void setParamInOut(String ParamInOut) {
        this.ParamInOut = ParamInOut;
    }

    public String getParamCateGory() {
        return ParamCateGory;
    }

    public void setParamCateGory(String ParamCateGory) {
        this.ParamCateGory = ParamCateGory;
    }
}
