/*
 * Converts an end node between the mxGraph model and an Activiti EndEvent in both directions, and
 * builds its graph cell through ProcessElementGenerator.
 */
package com.renrirex.bpm.bpmn.converter;

import com.renrirex.bpm.mxGraph.generator.ProcessElementGenerator;
import com.renrirex.bpm.mxGraph.model.End;
import com.renrirex.bpm.mxGraph.model.ProcessNode;
import com.mxgraph.model.mxCell;
import com.mxgraph.view.mxGraph;

import org.activiti.bpmn.model.ActivitiListener;
import org.activiti.bpmn.model.BpmnModel;
import org.activiti.bpmn.model.EndEvent;
import org.activiti.bpmn.model.FlowElement;

public class EndConvertImpl implements ProcessNodeConverter {

    @Override
    public FlowElement createFlowElement(ProcessNode processNode) {
        EndEvent endEvent = new EndEvent();
        End end = (End)processNode;
        // selfName becomes the BPMN id and displayName the name; unlike the gateway converters, no
        // documentation is carried over.
        endEvent.setId(end.getSelfName());
        endEvent.setName(end.getDisplayName());

        // Attaches an ActivityStartListener class listener on the start event, as the task and
        // gateway converters here also do.
        ActivitiListener listener = new ActivitiListener();
        listener.setImplementation("com.renrirex.bpm.engine.listener.ActivityStartListener");
        listener.setImplementationType("class");
        listener.setEvent("start");
        endEvent.getExecutionListeners().add(listener);

        return endEvent;
    }

    @Override
    public ProcessNode createProcessNode(FlowElement flowElement) {
        End end = new End();
        // The cast throws ClassCastException for anything but an EndEvent; the BPMN name fills
        // both name and displayName.
        EndEvent endEvent = (EndEvent) flowElement;
        end.setId(endEvent.getId());
        end.setName(endEvent.getName());
        end.setDisplayName(endEvent.getName());
        return end;
    }

    @Override
    public mxCell createMxCell(FlowElement flowElement, BpmnModel bpmnModel, mxGraph graph) {
        return ProcessElementGenerator.genEndActivityElement(flowElement,bpmnModel,graph);
    }

}
