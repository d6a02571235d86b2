/*
 * Exports a diagram sub-process node as an Activiti CallActivity that launches the process whose
 * key the node holds, and imports only id and name back. Variables pass in both directions through
 * one fixed variable pair. Listeners come from the inherited TaskListenerConvert.
 */
package com.renrirex.bpm.bpmn.converter;

import com.renrirex.bpm.mxGraph.generator.ProcessElementGenerator;
import com.renrirex.bpm.mxGraph.model.ProcessNode;
import com.renrirex.bpm.mxGraph.model.SubProcess;
import com.mxgraph.model.mxCell;
import com.mxgraph.view.mxGraph;

import java.util.ArrayList;
import java.util.List;

import org.activiti.bpmn.model.ActivitiListener;
import org.activiti.bpmn.model.BpmnModel;
import org.activiti.bpmn.model.CallActivity;
import org.activiti.bpmn.model.FlowElement;
import org.activiti.bpmn.model.IOParameter;

public class SubProcessConvertImpl extends TaskListenerConvert implements ProcessNodeConverter {

	@Override
	public FlowElement createFlowElement(ProcessNode processNode) {
		SubProcess sp = (SubProcess) processNode;
		CallActivity ca = new CallActivity();
		ca.setId(sp.getSelfName());
		ca.setName(sp.getDisplayName());
		ca.setDocumentation(sp.getDescription());
		ca.setCalledElement(sp.getSubProcessKey());
		// Adds the fixed CallSubProcessStartListener on "start" and CallSubProcessEndListener on
		// "end". These come before the shared start listener appended further down.
		ca.getExecutionListeners().addAll(createCallSubProcessEvents(processNode));
		
		// When the child starts, the parent's "outPassVars" is copied into the called process as
		// "innerPassVars".
		List<IOParameter> inParameters=new ArrayList<IOParameter>();
		IOParameter ip=new IOParameter();
		ip.setTarget("innerPassVars");
		ip.setSource("outPassVars");
		inParameters.add(ip);
		ca.setInParameters(inParameters);
		
		// When the child completes, its "innerPassVars" is copied back into the parent's
		// "outPassVars", closing the round trip.
		List<IOParameter> outParameters=new ArrayList<IOParameter>();
		IOParameter op=new IOParameter();
		op.setTarget("outPassVars");
		op.setSource("innerPassVars");
		outParameters.add(op);
		ca.setOutParameters(outParameters);

		// Only an instance type of exactly "multiInst" gets multi-instance loop settings; any
		// other value leaves the call as a single instance.
		if("multiInst".equals(sp.getInstType())){
			ca.setLoopCharacteristics(BPMNConvertUtil.createSubProcessLoopCharacteristic(processNode));
		}
		// Only the exact string "async" makes the call asynchronous; null or any other value gives
		// a synchronous call.
		if("async".equals(sp.getCallType())){
			ca.setAsynchronous(true);
		}else{
			ca.setAsynchronous(false);
		}
		ActivitiListener startListener=new ActivitiListener();
		startListener.setImplementation("com.renrirex.bpm.engine.listener.ActivityStartListener");
		startListener.setImplementationType("class");
		startListener.setEvent("start");
		ca.getExecutionListeners().add(startListener);
		return ca;
	}

	@Override
	public ProcessNode createProcessNode(FlowElement flowElement) {
		SubProcess sp = new SubProcess();
		CallActivity ca = (CallActivity) flowElement;
		sp.setId(ca.getId());
		sp.setName(ca.getName());
		sp.setDisplayName(ca.getName());
		return sp;
	}

	@Override
	public mxCell createMxCell(FlowElement flowElement, BpmnModel bpmnModel, mxGraph graph) {
		return ProcessElementGenerator.genSubProcessActivityElement(flowElement, bpmnModel, graph);
	}

}
