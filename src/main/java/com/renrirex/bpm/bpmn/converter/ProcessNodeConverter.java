/*
 * Contract for each node converter: build a BPMN FlowElement from a diagram node, rebuild a node
 * from it, and draw it as a graph cell.
 */
package com.renrirex.bpm.bpmn.converter;

import com.renrirex.bpm.mxGraph.model.ProcessNode;
import com.mxgraph.model.mxCell;
import com.mxgraph.view.mxGraph;

import org.activiti.bpmn.model.BpmnModel;
import org.activiti.bpmn.model.FlowElement;

public interface ProcessNodeConverter {
	public FlowElement createFlowElement(ProcessNode processNode);
	public ProcessNode createProcessNode(FlowElement flowElement);
	public mxCell createMxCell(FlowElement flowElement, BpmnModel bpmnModel, mxGraph graph);
}
