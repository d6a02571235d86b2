/*
 * Converts a manual node from the diagram model into an Activiti UserTask and back, and hands
 * drawing to ProcessElementGenerator. Task listeners are built and read back through the inherited
 * TaskListenerConvert helpers, so event names are translated the same way in both directions.
 */
package com.renrirex.bpm.bpmn.converter;

import com.renrirex.bpm.mxGraph.generator.ProcessElementGenerator;
import com.renrirex.bpm.mxGraph.model.Extras;
import com.renrirex.bpm.mxGraph.model.Manual;
import com.renrirex.bpm.mxGraph.model.ProcessNode;
import com.mxgraph.model.mxCell;
import com.mxgraph.view.mxGraph;

import java.util.List;

import org.activiti.bpmn.model.ActivitiListener;
import org.activiti.bpmn.model.BpmnModel;
import org.activiti.bpmn.model.FlowElement;
import org.activiti.bpmn.model.UserTask;

public class ManualConvertImpl extends TaskListenerConvert implements ProcessNodeConverter {
	
	
	public ManualConvertImpl() {
		super();
	}
	
	@Override
	public FlowElement createFlowElement(ProcessNode processNode) {
		// The cast assumes the caller chose this converter for a Manual node; any other
		// ProcessNode type throws ClassCastException.
		Manual manual = (Manual) processNode;
		// manual to userTask
		UserTask userTask = new UserTask();
		userTask.setId(manual.getSelfName());
		userTask.setName(manual.getDisplayName());
		userTask.setFormKey(manual.getForm());
		userTask.setDocumentation(manual.getDescription());
		manual.getExtras().getParticipantSet();
		// Adds the node's own event listeners first, then the four fixed engine task listeners
		// that createEvents appends.
		userTask.getTaskListeners().addAll(createEvents(processNode));
		// This is the same class-based "start" execution listener that each node converter in this
		// package attaches.
		ActivitiListener startListener=new ActivitiListener();
		startListener.setImplementation("com.renrirex.bpm.engine.listener.ActivityStartListener");
		startListener.setImplementationType("class");
		startListener.setEvent("start");
		userTask.getExecutionListeners().add(startListener);
		userTask.setLoopCharacteristics(BPMNConvertUtil.createLoopCharacteristic(processNode));

		return userTask;
	}

	@Override
	public ProcessNode createProcessNode(FlowElement flowElement) {
		Manual manual=new Manual();
		UserTask userTask=(UserTask) flowElement;
		// Only a null form key is skipped; an empty string is still copied into the Manual.
		if(userTask.getFormKey()!=null){
			manual.setForm(userTask.getFormKey());
		}
		
		manual.setId(userTask.getId());
		// The user task has one name, which fills both name and display name.
		manual.setName(userTask.getName());
		manual.setDisplayName(userTask.getName());
		List<ActivitiListener> taskListeners=userTask.getTaskListeners();
		
		Extras extras= manual.getExtras();
		// Every task listener becomes an Event, including the fixed ones that createEvents
		// appended on export.
		extras.getEvents().addAll(createMxEvents(taskListeners));
		return manual;
	}

	
	@Override
	public mxCell createMxCell(FlowElement flowElement, BpmnModel bpmnModel, mxGraph graph) {
		return ProcessElementGenerator.genManualActivityElement(flowElement, bpmnModel, graph);
	}

}
