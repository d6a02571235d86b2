package com.renrirex.bpm.bpmn.converter;

import com.renrirex.bpm.mxGraph.model.MxGraphModel;
import com.renrirex.bpm.mxGraph.model.ProcessNode;
import com.renrirex.bpm.slGraph.model.WorkflowProcess;

import org.activiti.bpmn.model.BpmnModel;

/**
 * 流程转图接口
 *
 */
public interface BpmnConverter {
    /**
     * Both XML directions use XStream with annotations from the mxGraph model package.
     */
    ProcessNode translateXmlToNode(String xml);
    String translateNodeToXml(ProcessNode processNode);
    String translateMxGraphModelToXml(Object mxGraphModel);
    /**
     * Serialises with the Silverlight model's XStream setup, not the mxGraph one.
     */
    String translateWorkflowProcessToXml(Object workflowProcess);
    /**
     * 生成bpmn xml
     * @param graphDefineXml
     * @return
     */
    String generateBpmnXml(String graphDefineXml);
    
    /**
     * 解析流程图定义的xml，获取mxgraph模型对象
     * @param mxGraphDefXML
     * @return
     */
    MxGraphModel translateMxGraphModel(String mxGraphDefXML);

    /**
     * 将bpmn转为mxgraphxml
     * @param bpmnXml
     * @param categoryId
     * @param processDefId
     * @return
     */
    String generateMxGraphXml(String bpmnXml,String categoryId,String processDefId) throws Exception;


    /**
     * 将bpmn xml转成BpmnModel
     * @param bpmnXml
     * @return
     */
    BpmnModel translateBpmnModel(String bpmnXml);

    /**
     * 解析Silverlight流程定义XML
     * @param silverlightXml
     * @return
     */
    WorkflowProcess translateSilverlightXmlToWorkflowProcess(String silverlightXml);
}
