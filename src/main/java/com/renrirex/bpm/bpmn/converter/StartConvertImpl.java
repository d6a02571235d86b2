/*
 * Converts a diagram start node into an Activiti StartEvent and back, carrying id, name and form
 * key, and hands drawing to ProcessElementGenerator. Export also attaches the shared class-based
 * start listener.
 */
package com.renrirex.bpm.bpmn.converter;

import com.renrirex.bpm.mxGraph.generator.ProcessElementGenerator;
import com.renrirex.bpm.mxGraph.model.ProcessNode;
import com.renrirex.bpm.mxGraph.model.Start;
import com.mxgraph.model.mxCell;
import com.mxgraph.view.mxGraph;

import org.activiti.bpmn.model.ActivitiListener;
import org.activiti.bpmn.model.BpmnModel;
import org.activiti.bpmn.model.FlowElement;
import org.activiti.bpmn.model.StartEvent;
import org.apache.commons.lang3.StringUtils;

public class StartConvertImpl implements ProcessNodeConverter {

	public StartConvertImpl() {
		super();
	}

	@Override
	public FlowElement createFlowElement(ProcessNode processNode) {
		StartEvent startEvent = new StartEvent();
		Start start = (Start) processNode;
		startEvent.setId(start.getSelfName());
		startEvent.setName(start.getDisplayName());
		startEvent.setDocumentation(start.getDescription());
		// The form is copied as is, so a node with no form gives a start event with no form key.
		startEvent.setFormKey(start.getForm());
		
		ActivitiListener startListener=new ActivitiListener();
		startListener.setImplementation("com.renrirex.bpm.engine.listener.ActivityStartListener");
		startListener.setImplementationType("class");
		startListener.setEvent("start");
		startEvent.getExecutionListeners().add(startListener);

		return startEvent;
	}

	@Override
	public ProcessNode createProcessNode(FlowElement flowElement) {
		Start start = new Start();
		// Input that is not a StartEvent throws ClassCastException at this cast.
		StartEvent startEvent = (StartEvent) flowElement;
		// Only the display name is set from the event name; the node's name is not set.
		start.setDisplayName(startEvent.getName());
		start.setId(startEvent.getId());
		// StringUtils.isNotEmpty rejects both null and "", so in those cases the Start's form is
		// not set.
		if(StringUtils.isNotEmpty(startEvent.getFormKey())){
			start.setForm(startEvent.getFormKey());
		}
		
		return start;
	}

	@Override
	public mxCell createMxCell(FlowElement flowElement,BpmnModel bpmnModel, mxGraph graph) {
		return ProcessElementGenerator.genStartActivityElement(flowElement, bpmnModel, graph);
	}

}
