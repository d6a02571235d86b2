/*
 * Prepares a page with an empty extraResult table described by six parameter columns. initLoad
 * attaches that metadata and returns the same EiInfo, without running any query or adding rows.
 */
package com.renrirex.xservices.ew.pe.service;

import com.renrirex.iplat4j.core.ei.EiBlockMeta;
import com.renrirex.iplat4j.core.ei.EiColumn;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;

/**
 * 服务实现类
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class ServiceEWPE23 extends ServiceEPBase {


    @Override
    public EiInfo initLoad(EiInfo inInfo) {
    	inInfo.addBlock("extraResult").addBlockMeta(initExtraResult());
        return inInfo;
    }

    // Columns in display order: name, description, constant-or-variable kind, value, data type,
    // and input-or-output direction. The Chinese descName values serve as headers.
    public EiBlockMeta initExtraResult() {
        EiBlockMeta eiMetadata = new EiBlockMeta();

        EiColumn eiColumn = new EiColumn("ParamName");
        eiColumn.setDescName("参数名称");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("ParamDesc");
        eiColumn.setDescName("参数描述");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("ParamCateGory");
        eiColumn.setDescName("常量/变量");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("ParamValue");
        eiColumn.setDescName("参数值");
        eiMetadata.addMeta(eiColumn);

        eiColumn = new EiColumn("ParamType");
        eiColumn.setDescName("参数类型");
        eiMetadata.addMeta(eiColumn);
        
        eiColumn = new EiColumn("ParamInOut");
        eiColumn.setDescName("输入/输出");
        eiMetadata.addMeta(eiColumn);

        return eiMetadata;
    }
}
