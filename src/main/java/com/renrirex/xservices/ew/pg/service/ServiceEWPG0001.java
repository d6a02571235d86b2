/*
 * Builds data for a process-diagram view: the definition's mxGraph XML plus due and emergent task
 * counts for each node. Node values are written into the EiInfo as flat attributes suffixed by the
 * node index, and count gives the number of indexed sets.
 */
package com.renrirex.xservices.ew.pg.service;

import com.renrirex.bpm.domain.BpmProcessDef;
import com.renrirex.bpm.engine.WorkflowManager;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;
import com.renrirex.xservices.common.ew.domain.Tewpd03;

import java.util.HashMap;
import java.util.List;

public class ServiceEWPG0001 extends ServiceEPBase {
	/**
	 * {@inheritDoc}
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {

		return inInfo;
	}

	public EiInfo getProcessDetail(EiInfo inInfo){
	    String processDefId = inInfo.getString("processDefId");
	    BpmProcessDef pd = WorkflowManager.getProcessDef(processDefId);
	    String xmlStr = pd.getMxgraphXml();
	    // getProcessNode reads processDefId from inInfo, so it has to be set before that call.
	    inInfo.set("processDefId", processDefId);
	    
	    int count = getProcessNode(inInfo); 
	    inInfo.set("XML", xmlStr);
	    inInfo.set("count", count);
		return inInfo;
	}
    private int getProcessNode(EiInfo inInfo){
        HashMap paramMap = new HashMap();
        paramMap.put("processDefId", inInfo.getString("processDefId"));
        List<Tewpd03> list = dao.query("tewpd03.query", paramMap);
        int k = 0;
        for(Tewpd03 tewpd03 : list){
            // One parameter map is reused. nodeName is overwritten for each node and monitorStatus
            // is reset before each query, -1 for due and 0 for emergent, while processDefId stays
            // fixed.
            paramMap.put("nodeName", tewpd03.getNodeName());
            paramMap.put("monitorStatus", "-1");
            List dueTasks = dao.query("EWPG00.query", paramMap);
            paramMap.put("monitorStatus", "0");
            List emergentTasks = dao.query("EWPG00.query", paramMap);
            // Keys are a prefix plus the index, so the first node's values land under dc0, ec0,
            // nk0, nd0, pd0, pn0, nn0 and nt0, and the second node's under dc1 and so on.
            String dueCount = "dc"+k;
            String emergentCount = "ec"+k;
            String nodeKey = "nk"+k;
            String nodeDefId = "nd"+k;
            String processDefId = "pd"+k;
            String processName = "pn"+k;
            String nodeName = "nn"+k;
            String nodeType = "nt"+k;
            inInfo.set(dueCount, dueTasks != null?dueTasks.size():0);
            inInfo.set(emergentCount, emergentTasks !=null?emergentTasks.size():0);
            inInfo.set(nodeKey, tewpd03.getNodeKey());
            inInfo.set(nodeDefId, tewpd03.getNodeDefId());
            inInfo.set(processDefId, tewpd03.getProcessDefId());
            inInfo.set(processName, tewpd03.getProcessName());
            inInfo.set(nodeName, tewpd03.getNodeName());
            inInfo.set(nodeType, tewpd03.getNodeType());
            k++;
            
        }
        
        // Equals the number of node rows, so indexes 0 to k-1 are filled.
        return k;
    }
}
