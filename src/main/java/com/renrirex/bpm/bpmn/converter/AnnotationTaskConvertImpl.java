/*
 * Converts an annotation task between the mxGraph node model and an Activiti ManualTask, in both
 * directions, and leaves drawing its graph cell to ProcessElementGenerator.
 */
package com.renrirex.bpm.bpmn.converter;

import com.renrirex.bpm.mxGraph.generator.ProcessElementGenerator;
import com.renrirex.bpm.mxGraph.model.AnnotationTask;
import com.renrirex.bpm.mxGraph.model.ProcessNode;
import com.mxgraph.model.mxCell;
import com.mxgraph.view.mxGraph;

import org.activiti.bpmn.model.ActivitiListener;
import org.activiti.bpmn.model.BpmnModel;
import org.activiti.bpmn.model.FlowElement;
import org.activiti.bpmn.model.ManualTask;

public class AnnotationTaskConvertImpl extends TaskListenerConvert implements ProcessNodeConverter {

    @Override
    public FlowElement createFlowElement(ProcessNode processNode) {
        // The cast assumes the caller chose this converter by the node's class name; any other
        // ProcessNode type throws ClassCastException.
        AnnotationTask annotationTask = (AnnotationTask)processNode;
        ManualTask mt = new ManualTask();
        // The node's selfName becomes the BPMN id, but createProcessNode copies the BPMN id back
        // into the node's id, not its selfName.
        mt.setId(annotationTask.getSelfName());
        mt.setName(annotationTask.getDisplayName());
        mt.setDocumentation(annotationTask.getDescription());

        // Every manual task built here gets an ActivityStartListener class listener bound to the
        // element's start event.
        ActivitiListener listener = new ActivitiListener();
        listener.setImplementation("com.renrirex.bpm.engine.listener.ActivityStartListener");
        listener.setImplementationType("class");
        listener.setEvent("start");
        mt.getExecutionListeners().add(listener);

        return mt;
    }

    @Override
    public ProcessNode createProcessNode(FlowElement flowElement) {
        AnnotationTask annotationTask = new AnnotationTask();
        // A flow element of another type is swapped for an empty ManualTask, so the node comes
        // back with null id and names instead of failing.
        ManualTask mt = flowElement instanceof ManualTask ? (ManualTask) flowElement : new ManualTask();
        annotationTask.setId(mt.getId());
        annotationTask.setName(mt.getName());
        annotationTask.setDisplayName(mt.getName());
        return annotationTask;
    }

    @Override
    public mxCell createMxCell(FlowElement flowElement, BpmnModel bpmnModel, mxGraph graph) {
        return ProcessElementGenerator.genAnnotationTaskElement(flowElement,bpmnModel,graph);
    }

}
