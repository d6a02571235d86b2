/*
 * Holds one row of four string fields: a delegation path ID, a scope type, a process code and a
 * node code. It has the same shape as Tewpd08 with acceptedScopeType added. The constructor
 * registers the column metadata. fromMap fills the fields from a map with the current values as
 * fallbacks, and toMap writes them to a new HashMap formatted against that metadata.
 */
package com.renrirex.xservices.common.ew.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tewpd09 extends DaoEPBase{
    /**
     * Every field starts as a single space, which fromMap keeps when the map has no value for it.
     */
    private java.lang.String deputyPathId = " "; //代理路径ID
    private java.lang.String acceptedScopeType = " "; //被继承流程范围类型
    private java.lang.String deputyProcessCode = " "; //代理流程编码
    private java.lang.String deputyNodeCode = " "; //代理节点编码


    public void initMetaData() {
        EiColumn temp = new EiColumn("deputyPathId");
        temp.setFieldLength(64);
        temp.setDescName("代理路径ID");
        eiMetadata.addMeta(temp);
        // acceptedScopeType is the only 32-length column here, while the others allow 64, and no
        // column is flagged as primary key.
        temp = new EiColumn("acceptedScopeType");
        temp.setFieldLength(32);
        temp.setDescName("被继承流程范围类型");
        eiMetadata.addMeta(temp);
        temp = new EiColumn("deputyProcessCode");
        temp.setFieldLength(64);
        temp.setDescName("代理流程编码");
        eiMetadata.addMeta(temp);
        temp = new EiColumn("deputyNodeCode");
        temp.setFieldLength(64);
        temp.setDescName("代理节点编码");
        eiMetadata.addMeta(temp);
    }

    public Tewpd09() {
        super();
        initMetaData();
    }

    public java.lang.String getDeputyPathId() {
        return deputyPathId;
    }

    public void setDeputyPathId(java.lang.String deputyPathId) {
        this.deputyPathId = deputyPathId;
    }

    public java.lang.String getAcceptedScopeType() {
        return acceptedScopeType;
    }

    public void setAcceptedScopeType(java.lang.String acceptedScopeType) {
        this.acceptedScopeType = acceptedScopeType;
    }

    public java.lang.String getDeputyProcessCode() {
        return deputyProcessCode;
    }

    public void setDeputyProcessCode(java.lang.String deputyProcessCode) {
        this.deputyProcessCode = deputyProcessCode;
    }

    public java.lang.String getDeputyNodeCode() {
        return deputyNodeCode;
    }

    public void setDeputyNodeCode(java.lang.String deputyNodeCode) {
        this.deputyNodeCode = deputyNodeCode;
    }


    /**
     * For example, a map holding only a non-empty acceptedScopeType changes that field and leaves
     * the other three at their prior values. The setters store whatever defaultIfEmpty returns.
     */
    public void fromMap(Map map) {
       	setDeputyPathId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("deputyPathId")), this.deputyPathId));
       	setAcceptedScopeType(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("acceptedScopeType")), this.acceptedScopeType));
       	setDeputyProcessCode(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("deputyProcessCode")), this.deputyProcessCode));
       	setDeputyNodeCode(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("deputyNodeCode")), this.deputyNodeCode));
    }

    /**
     * Returns four entries on every call, one for each column registered in initMetaData, under
     * the same names.
     */
    public Map toMap() {
		Map map = new HashMap();
        map.put("deputyPathId", StringUtils.toString(this.deputyPathId,((EiColumn)this.eiMetadata.getMeta("deputyPathId"))));
        map.put("acceptedScopeType", StringUtils.toString(this.acceptedScopeType,((EiColumn)this.eiMetadata.getMeta("acceptedScopeType"))));
        map.put("deputyProcessCode", StringUtils.toString(this.deputyProcessCode,((EiColumn)this.eiMetadata.getMeta("deputyProcessCode"))));
        map.put("deputyNodeCode", StringUtils.toString(this.deputyNodeCode,((EiColumn)this.eiMetadata.getMeta("deputyNodeCode"))));
        return map;
    }

}
