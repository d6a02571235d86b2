/*
 * Converts a diagram transition into an Activiti SequenceFlow, and back. Export looks up the
 * cell's source and target ids among the root's process nodes and writes their self names as refs.
 * Import stores the BPMN refs directly in a new MxCell.
 */
package com.renrirex.bpm.bpmn.converter;

import com.renrirex.bpm.mxGraph.generator.ProcessElementGenerator;
import com.renrirex.bpm.mxGraph.model.MxCell;
import com.renrirex.bpm.mxGraph.model.ProcessNode;
import com.renrirex.bpm.mxGraph.model.Root;
import com.renrirex.bpm.mxGraph.model.Transition;
import com.mxgraph.model.mxCell;
import com.mxgraph.view.mxGraph;

import java.util.List;

import org.activiti.bpmn.model.BpmnModel;
import org.activiti.bpmn.model.FlowElement;
import org.activiti.bpmn.model.SequenceFlow;

public class TransitionConvertImpl implements ProcessNodeConverter {
	@Override
	public FlowElement createFlowElement(ProcessNode processNode) {
		Transition transition = (Transition)processNode;
		SequenceFlow sequenceFlow = new SequenceFlow();
		sequenceFlow.setId(transition.getSelfName());
		
		MxCell mxCell = transition.getMxCell();
		// With no cell there are no endpoints, so the flow is returned with only its id.
		if(mxCell == null){
			return sequenceFlow;
		}
		Root root = processNode.getRoot();
		//start 接线可能会存在source 或者 target为空的情况。
		ProcessNode source = findProcessNode(mxCell.getSource(), root);
		ProcessNode target = findProcessNode(mxCell.getTarget(), root);
		if(source != null){
			sequenceFlow.setSourceRef(source.getSelfName());
		}
		if(target != null){
			sequenceFlow.setTargetRef(target.getSelfName());
		}
		// Only "ByRule" attaches a condition, which is wrapped as an expression: condition "amount
		// > 100" becomes "${amount > 100}".
		if("ByRule".equals(transition.getDecisionType())){
			sequenceFlow.setConditionExpression("${"+transition.getCondition()+"}");
		}
		return sequenceFlow;
	}

	@Override
	public ProcessNode createProcessNode(FlowElement flowElement) {
		SequenceFlow sequenceFlow = (SequenceFlow)flowElement;
		Transition transition = new Transition();
		transition.setId(sequenceFlow.getId());
		transition.setName(sequenceFlow.getName());
		MxCell mxCell = new MxCell();
		// The refs are stored as they are, so the cell holds BPMN ids rather than resolved nodes.
		mxCell.setTarget(sequenceFlow.getTargetRef());
		mxCell.setSource(sequenceFlow.getSourceRef());
		transition.setMxCell(mxCell);
		return transition;
	}
	
	/**
	 * Does a linear search by id. It returns null for a null id or no match, which the caller
	 * treats as an unset ref.
	 */
	private ProcessNode findProcessNode(String id, Root root){
		if(id == null){
			return null;
		}
		List<ProcessNode> pns = root.getProcessNodeList();
		for(ProcessNode pn : pns){
			if(id.equals(pn.getId())){
				return pn;
			}
		}
			
		return null;
	}

	@Override
	public mxCell createMxCell(FlowElement flowElement, BpmnModel bpmnModel, mxGraph graph) {
		return ProcessElementGenerator.genTransitionElement(flowElement,bpmnModel, graph);
	}
}
