/*
 * Converts an exclusive gateway between the mxGraph node and the Activiti ExclusiveGateway of the
 * same simple name, so BpmnConvertImpl's reflective lookup reaches this class from either side.
 * Drawing the cell is left to ProcessElementGenerator.
 */
package com.renrirex.bpm.bpmn.converter;

import com.renrirex.bpm.mxGraph.generator.ProcessElementGenerator;
import com.renrirex.bpm.mxGraph.model.ExclusiveGateway;
import com.renrirex.bpm.mxGraph.model.ProcessNode;
import com.mxgraph.model.mxCell;
import com.mxgraph.view.mxGraph;

import org.activiti.bpmn.model.ActivitiListener;
import org.activiti.bpmn.model.BpmnModel;
import org.activiti.bpmn.model.FlowElement;

public class ExclusiveGatewayConvertImpl implements ProcessNodeConverter {

    @Override
    public FlowElement createFlowElement(ProcessNode processNode) {
        ExclusiveGateway mxEg = (ExclusiveGateway)processNode;
        // Written out in full because the imported ExclusiveGateway is the mxGraph node type.
        org.activiti.bpmn.model.ExclusiveGateway eg = new org.activiti.bpmn.model.ExclusiveGateway();
        // selfName, displayName and description map to BPMN id, name and documentation, and the
        // gateway also gets the ActivityStartListener on start.
        eg.setId(mxEg.getSelfName());
        eg.setName(mxEg.getDisplayName());
        eg.setDocumentation(mxEg.getDescription());

        ActivitiListener listener = new ActivitiListener();
        listener.setImplementation("com.renrirex.bpm.engine.listener.ActivityStartListener");
        listener.setImplementationType("class");
        listener.setEvent("start");
        eg.getExecutionListeners().add(listener);

        return eg;
    }

    @Override
    public ProcessNode createProcessNode(FlowElement flowElement) {
        ExclusiveGateway mxEg = new ExclusiveGateway();
        // On the way back only id and name are restored; documentation is not read, and the name
        // fills both name and displayName.
        org.activiti.bpmn.model.ExclusiveGateway eg = (org.activiti.bpmn.model.ExclusiveGateway)flowElement;
        mxEg.setId(eg.getId());
        mxEg.setName(eg.getName());
        mxEg.setDisplayName(eg.getName());
        return mxEg;
    }

    @Override
    public mxCell createMxCell(FlowElement flowElement, BpmnModel bpmnModel, mxGraph graph) {
        return ProcessElementGenerator.genExclusiveGatewayElement(flowElement,bpmnModel,graph);
    }

}
