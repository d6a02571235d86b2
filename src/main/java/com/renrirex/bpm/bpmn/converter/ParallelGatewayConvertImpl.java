/*
 * Maps a diagram parallel gateway to an Activiti ParallelGateway and back, and delegates drawing
 * to ProcessElementGenerator. Export sets the id from the self name, plus the name, documentation
 * and a start listener; import carries only id and name.
 */
package com.renrirex.bpm.bpmn.converter;

import com.renrirex.bpm.mxGraph.generator.ProcessElementGenerator;
import com.renrirex.bpm.mxGraph.model.ParallelGateway;
import com.renrirex.bpm.mxGraph.model.ProcessNode;
import com.mxgraph.model.mxCell;
import com.mxgraph.view.mxGraph;

import org.activiti.bpmn.model.ActivitiListener;
import org.activiti.bpmn.model.BpmnModel;
import org.activiti.bpmn.model.FlowElement;

public class ParallelGatewayConvertImpl implements ProcessNodeConverter{

	@Override
	public FlowElement createFlowElement(ProcessNode processNode) {
		ParallelGateway mxPg=(ParallelGateway) processNode;
		// The name is fully qualified because the imported diagram model class has the same simple
		// name.
		org.activiti.bpmn.model.ParallelGateway pg=new org.activiti.bpmn.model.ParallelGateway();
		pg.setId(mxPg.getSelfName());
		pg.setName(mxPg.getDisplayName());
		pg.setDocumentation(mxPg.getDescription());
		// This is the same class-based "start" execution listener that the other node converters
		// attach.
		ActivitiListener startListener=new ActivitiListener();
		startListener.setImplementation("com.renrirex.bpm.engine.listener.ActivityStartListener");
		startListener.setImplementationType("class");
		startListener.setEvent("start");
		pg.getExecutionListeners().add(startListener);
		return pg;
	}

	@Override
	public ProcessNode createProcessNode(FlowElement flowElement) {
		ParallelGateway mxPg=new ParallelGateway();
		org.activiti.bpmn.model.ParallelGateway pg=(org.activiti.bpmn.model.ParallelGateway) flowElement;
		mxPg.setId(pg.getId());
		mxPg.setName(pg.getName());
		// The single BPMN name is copied into both name and display name.
		mxPg.setDisplayName(pg.getName());
		return mxPg;
	}

	@Override
	public mxCell createMxCell(FlowElement flowElement, BpmnModel bpmnModel, mxGraph graph) {
		return ProcessElementGenerator.genParallelGatewayElement(flowElement, bpmnModel, graph);
	}

}
