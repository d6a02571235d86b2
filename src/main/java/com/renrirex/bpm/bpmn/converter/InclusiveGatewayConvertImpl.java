/*
 * Converts an inclusive gateway between the mxGraph node and the Activiti InclusiveGateway sharing
 * its simple name, so one class serves the reflective lookup in both directions. Cell drawing goes
 * through ProcessElementGenerator.
 */
package com.renrirex.bpm.bpmn.converter;

import com.renrirex.bpm.mxGraph.generator.ProcessElementGenerator;
import com.renrirex.bpm.mxGraph.model.InclusiveGateway;
import com.renrirex.bpm.mxGraph.model.ProcessNode;
import com.mxgraph.model.mxCell;
import com.mxgraph.view.mxGraph;

import org.activiti.bpmn.model.ActivitiListener;
import org.activiti.bpmn.model.BpmnModel;
import org.activiti.bpmn.model.FlowElement;

public class InclusiveGatewayConvertImpl implements ProcessNodeConverter {

    @Override
    public FlowElement createFlowElement(ProcessNode processNode) {
        InclusiveGateway mxEg = (InclusiveGateway)processNode;
        // Fully qualified because the imported InclusiveGateway is the mxGraph node type, not the
        // BPMN one.
        org.activiti.bpmn.model.InclusiveGateway eg = new org.activiti.bpmn.model.InclusiveGateway();
        // selfName becomes the BPMN id, displayName the name and description the documentation; a
        // start ActivityStartListener is attached as well.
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
        InclusiveGateway mxEg = new InclusiveGateway();
        // Non-inclusive-gateway elements throw ClassCastException; documentation is not restored,
        // and the name fills both name and displayName.
        org.activiti.bpmn.model.InclusiveGateway eg = (org.activiti.bpmn.model.InclusiveGateway)flowElement;
        mxEg.setId(eg.getId());
        mxEg.setName(eg.getName());
        mxEg.setDisplayName(eg.getName());
        return mxEg;
    }

    @Override
    public mxCell createMxCell(FlowElement flowElement, BpmnModel bpmnModel, mxGraph graph) {
        return ProcessElementGenerator.genInclusiveGatewayElement(flowElement,bpmnModel,graph);
    }

}
