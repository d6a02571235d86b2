/*
 * Turns a diagram service node into an Activiti ServiceTask backed by one fixed Java class, and
 * back, and delegates drawing to ProcessElementGenerator. Only id and name are carried on the
 * return trip.
 */
package com.renrirex.bpm.bpmn.converter;

import com.renrirex.bpm.mxGraph.generator.ProcessElementGenerator;
import com.renrirex.bpm.mxGraph.model.ProcessNode;
import com.renrirex.bpm.mxGraph.model.Service;
import com.mxgraph.model.mxCell;
import com.mxgraph.view.mxGraph;

import org.activiti.bpmn.model.ActivitiListener;
import org.activiti.bpmn.model.BpmnModel;
import org.activiti.bpmn.model.FlowElement;
import org.activiti.bpmn.model.ImplementationType;
import org.activiti.bpmn.model.ServiceTask;

public class ServiceConvertImpl implements ProcessNodeConverter {

	public ServiceConvertImpl() {
	}

	@Override
	public FlowElement createFlowElement(ProcessNode processNode) {
		Service service = (Service)processNode;
		ServiceTask st = new ServiceTask();
		st.setId(service.getSelfName());
		st.setName(service.getDisplayName());
		st.setDocumentation(service.getDescription());
		// Every service task runs the same implementation class; the node supplies no class of its
		// own.
		st.setImplementationType(ImplementationType.IMPLEMENTATION_TYPE_CLASS);
		st.setImplementation("com.renrirex.bpm.engine.task.IPlat4JServiceTask");
		// Only the exact string "async" makes the task asynchronous; null or any other value, such
		// as "sync", leaves it synchronous. A null Extras throws here.
		if("async".equals(service.getExtras().getAsync())){
			st.setAsynchronous(true);
		}else{
			st.setAsynchronous(false);
		}
		
		
		ActivitiListener startListener=new ActivitiListener();
		startListener.setImplementation("com.renrirex.bpm.engine.listener.ActivityStartListener");
		startListener.setImplementationType("class");
		startListener.setEvent("start");
		st.getExecutionListeners().add(startListener);
		return st;
	}

	@Override
	public ProcessNode createProcessNode(FlowElement flowElement) {
		Service service =  new Service();
		// A flow element of another type does not throw here. It falls back to an empty
		// ServiceTask, so the Service gets a null id and name.
		ServiceTask st = flowElement instanceof ServiceTask ? (ServiceTask) flowElement : new ServiceTask();
		service.setId(st.getId());
		service.setName(st.getName());
		service.setDisplayName(st.getName());
		return service;
	}

	@Override
	public mxCell createMxCell(FlowElement flowElement, BpmnModel bpmnModel, mxGraph graph) {
		return ProcessElementGenerator.genServiceElement(flowElement,  bpmnModel, graph);
	}

}
