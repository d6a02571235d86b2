/*
 * Holds one row of three string fields that link a delegation path ID to a process code and a node
 * code. The constructor registers their column metadata. fromMap reads the fields from a map and
 * keeps the current values for empty entries, and toMap writes them to a fresh HashMap using that
 * metadata.
 */
package com.renrirex.xservices.common.ew.domain;

import com.renrirex.iplat4j.core.data.DaoEPBase;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class Tewpd08 extends DaoEPBase{
    private java.lang.String deputyPathId = " "; //代理路径ID
    private java.lang.String deputyProcessCode = " "; //代理流程编码
    private java.lang.String deputyNodeCode = " "; //代理节点编码


    public void initMetaData() {
        // Unlike Tewpd07, deputyPathId is not flagged as primary key here; all three columns have
        // length 64.
        EiColumn temp = new EiColumn("deputyPathId");
        temp.setFieldLength(64);
        temp.setDescName("代理路径ID");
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

    public Tewpd08() {
        super();
        initMetaData();
    }

    public java.lang.String getDeputyPathId() {
        return deputyPathId;
    }

    public void setDeputyPathId(java.lang.String deputyPathId) {
        this.deputyPathId = deputyPathId;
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
     * A map of deputyProcessCode to an empty string leaves that field at its current value, which
     * is a single space on a new instance. A null map fails at the first get.
     */
    public void fromMap(Map map) {
       	setDeputyPathId(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("deputyPathId")), this.deputyPathId));
       	setDeputyProcessCode(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("deputyProcessCode")), this.deputyProcessCode));
       	setDeputyNodeCode(StringUtils.defaultIfEmpty(StringUtils.toString(map.get("deputyNodeCode")), this.deputyNodeCode));
    }

    /**
     * Always returns three entries, each formatted with the EiColumn registered for its field.
     */
    public Map toMap() {
		Map map = new HashMap();
        map.put("deputyPathId", StringUtils.toString(this.deputyPathId,((EiColumn)this.eiMetadata.getMeta("deputyPathId"))));
        map.put("deputyProcessCode", StringUtils.toString(this.deputyProcessCode,((EiColumn)this.eiMetadata.getMeta("deputyProcessCode"))));
        map.put("deputyNodeCode", StringUtils.toString(this.deputyNodeCode,((EiColumn)this.eiMetadata.getMeta("deputyNodeCode"))));
        return map;
    }

}
