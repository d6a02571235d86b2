/*
 * Is the XML "root" element of a process graph: each node kind has its own field, and XStream
 * writes the list fields as repeated child elements with no wrapper. Nodes enter through
 * addProcessNode, which sorts them by runtime type, or through addProcessNodes for a mixed list.
 * getProcessNodeList gathers the same fields into one flat list, links each node to this root and
 * caches that list. The cache is filled only once, so nodes added after the first
 * getProcessNodeList call are missing from it, and adding should finish before it is first read.
 */
package com.renrirex.bpm.mxGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias(value="root")
public class Root {
	
	/**
	 * Marked as an attribute although its type is not a String; the alias sets the name it is
	 * written under.
	 */
	@XStreamAlias("WorkflowProcess")
	@XStreamAsAttribute
	private WorkflowProcess workflowProcess;
	
	/**
	 * Implicit: each Manual is written as its own "Manual" element directly under root, and every
	 * such element read back lands here; the other implicit lists below work the same way.
	 */
	@XStreamImplicit(itemFieldName="Manual")
	private List<Manual> manuals;
	
	@XStreamImplicit(itemFieldName="SubProcess")
	private List<SubProcess> subProcesses;
	
	@XStreamImplicit(itemFieldName="mxCell")
	private List<MxCell> mxCells;
	
	@XStreamImplicit(itemFieldName="Fork")
	private List<Fork> forks;
	
	@XStreamImplicit(itemFieldName="Join")
	private List<Join> joins;
	
	@XStreamImplicit(itemFieldName="ExclusiveGateway")
	private List<ExclusiveGateway> exclusiveGateways;
	
	@XStreamImplicit(itemFieldName="Service")
	private List<Service> service;
	
	@XStreamImplicit(itemFieldName="AnnotationTask")
	private List<AnnotationTask> annotationTask;
	
	@XStreamImplicit(itemFieldName="ParallelGateway")
	private List<ParallelGateway> parallelGateways;
	
	@XStreamImplicit(itemFieldName="InclusiveGateway")
	private List<InclusiveGateway> inclusiveGateways;
	
	@XStreamImplicit(itemFieldName="Mail")
	private List<Mail> mails;
	
	@XStreamImplicit(itemFieldName="Transition")
	private List<Transition> transitions;
	
	@XStreamAlias("Start")
	private Start start;
	
	@XStreamAlias("End")
	private End end;
	
	@XStreamAlias("Code")
	private Code code;
	
	@XStreamAlias("Layer")
	private Layer layer;
	
	/**
	 * 所有节点列表
	 */
	@XStreamOmitField
	private List<ProcessNode> processNodeList;
	
	public WorkflowProcess getWorkflowProcess() {
		return workflowProcess;
	}
	public void setWorkflowProcess(WorkflowProcess workflowProcess) {
		this.workflowProcess = workflowProcess;
	}
	
	/**
	 * Creates the list on first call, so callers, addProcessNode included, can add without a null
	 * check; a list absent from the XML or set to null reads back as empty. The other list getters
	 * follow this pattern.
	 */
	public List<Manual> getManuals() {
		if(manuals ==null )
			manuals = new ArrayList<Manual>();
		return manuals;
	}
	public void setManuals(List<Manual> manuals) {
		this.manuals = manuals;
	}
	
	public List<MxCell> getMxCells() {
		if(mxCells ==null )
			mxCells = new ArrayList<MxCell>();
		return mxCells;
	}
	public void setMxCells(List<MxCell> mxCells) {
		this.mxCells = mxCells;
	}
	
	public List<Fork> getForks() {
		if(forks ==null )
			forks = new ArrayList<Fork>();
		return forks;
	}
	public void setForks(List<Fork> forks) {
		this.forks = forks;
	}
	
	public List<Join> getJoins() {
		if(joins ==null )
			joins = new ArrayList<Join>();
		return joins;
	}
	public void setJoins(List<Join> joins) {
		this.joins = joins;
	}
	public List<Transition> getTransitions() {
		if(transitions ==null )
			transitions = new ArrayList<Transition>();
		return transitions;
	}
	public void setTransitions(List<Transition> transitions) {
		this.transitions = transitions;
	}
	public Start getStart() {
		return start;
	}
	/**
	 * The argument must not be null, because setRoot is called on it at once and would throw
	 * NullPointerException; setEnd has the same rule.
	 */
	public void setStart(Start start) {
		this.start = start;
		this.start.setRoot(this);
	}
	public End getEnd() {
		return end;
	}
	public void setEnd(End end) {
		this.end = end;
		this.end.setRoot(this);
	}
	public Code getCode() {
		return code;
	}
	public void setCode(Code code) {
		this.code = code;
	}
	public Layer getLayer() {
		return layer;
	}
	public void setLayer(Layer layer) {
		this.layer = layer;
	}
	public List<ExclusiveGateway> getExclusiveGateways() {
		if(exclusiveGateways ==null )
			exclusiveGateways = new ArrayList<ExclusiveGateway>();
		return exclusiveGateways;
	}
	public void setExclusiveGateways(List<ExclusiveGateway> exclusiveGateways) {
		this.exclusiveGateways = exclusiveGateways;
	}
	public List<ParallelGateway> getParallelGateways() {
		if(parallelGateways ==null )
			parallelGateways = new ArrayList<ParallelGateway>();
		return parallelGateways;
	}
	public void setParallelGateways(List<ParallelGateway> parallelGateways) {
		this.parallelGateways = parallelGateways;
	}
	public List<InclusiveGateway> getInclusiveGateways() {
		if(inclusiveGateways ==null )
			inclusiveGateways = new ArrayList<InclusiveGateway>();
		return inclusiveGateways;
	}
	public void setInclusiveGateways(List<InclusiveGateway> inclusiveGateways) {
		this.inclusiveGateways = inclusiveGateways;
	}
	
	public List<Mail> getMails() {
		if(mails ==null )
			mails = new ArrayList<Mail> ();
		return mails;
	}
	public void setMails(List<Mail> mails) {
		this.mails = mails;
	}
	public List<Service> getService() {
		if(service==null)
			service = new ArrayList<Service>();
		return service;
	}
	public void setService(List<Service> service) {
		this.service = service;
	}
	public List<AnnotationTask> getAnnotationTask() {
		if(annotationTask==null)
			annotationTask = new ArrayList<AnnotationTask> ();
		return annotationTask;
	}
	public void setAnnotationTask(List<AnnotationTask> annotationTask) {
		this.annotationTask = annotationTask;
	}
	
	public List<SubProcess> getSubProcesses() {
		if(subProcesses==null) {
			subProcesses = new ArrayList<SubProcess>();
		}
		return subProcesses;
	}
	public void setSubProcesses(List<SubProcess> subProcesses) {
		this.subProcesses = subProcesses;
	}
	
	/**
	 * Types are tested in the order shown and the first match wins; a node that matches no branch,
	 * such as a bare ProcessNode, is dropped without error. Start and End replace the earlier
	 * value, so a second Start overwrites the first.
	 */
	public void addProcessNode(ProcessNode processNode) {
		if(processNode instanceof Start) {
			this.setStart((Start)processNode);
		} else if(processNode instanceof End) {
			this.setEnd((End)processNode);
		} else if(processNode instanceof Manual) { 
			this.getManuals().add((Manual)processNode);
		} else if (processNode instanceof Transition) {
			this.getTransitions().add((Transition)processNode);
		} else if (processNode instanceof Fork) {
			this.getForks().add((Fork)processNode);
		} else if (processNode instanceof Join) {
			this.getJoins().add((Join)processNode);
		} else if (processNode instanceof SubProcess) {  
			this.getSubProcesses().add((SubProcess)processNode);	
		} else if(processNode instanceof ExclusiveGateway) {
			this.getExclusiveGateways().add((ExclusiveGateway)processNode);
		} else if(processNode instanceof ParallelGateway) {
			this.getParallelGateways().add((ParallelGateway)processNode);
		} else if(processNode instanceof InclusiveGateway) {
			this.getInclusiveGateways().add((InclusiveGateway)processNode);
		} else if(processNode instanceof Mail) {
			this.getMails().add((Mail)processNode);
		} else if(processNode instanceof Service) {
			this.getService().add((Service)processNode);
		}else if(processNode instanceof AnnotationTask) {
			this.getAnnotationTask().add((AnnotationTask)processNode);
		}
	}
	
	/**
	 * 获取所有节点
	 * 此方法会重新根据节点各属性值拼装成一个包含所有节点的集合
	 */
	public List<ProcessNode> getProcessNodeList() {
		// Built only while the cache is null; later calls return the same list object. The field
		// is omitted from XML, so an object read from XML starts with no cache. mxCells, code,
		// layer and workflowProcess are never gathered.
		if(processNodeList==null) {
			processNodeList = new ArrayList<ProcessNode>();
			if(start!=null)
				processNodeList.add(start);
			if(end!=null)
				processNodeList.add(end);
			// Result order: start, end, then manuals, transitions, forks, joins, sub-processes,
			// the three gateway kinds, mails, services and annotation tasks. Calling these getters
			// also creates any missing empty lists.
			processNodeList.addAll(getManuals());
			processNodeList.addAll(getTransitions());
			processNodeList.addAll(getForks());
			processNodeList.addAll(getJoins());
			processNodeList.addAll(getSubProcesses());
			processNodeList.addAll(getExclusiveGateways());
			processNodeList.addAll(getParallelGateways());
			processNodeList.addAll(getInclusiveGateways());
			processNodeList.addAll(getMails());
			processNodeList.addAll(getService());
			processNodeList.addAll(getAnnotationTask());
			
			// Links every gathered node to this root, which also covers nodes put into the lists
			// directly through a setter or a list getter.
			if(processNodeList.size()>0) {
				for(ProcessNode node : processNodeList) {
					node.setRoot(this);
				}
			}
		}
		return processNodeList;
	}
	
	/**
	 * 向流程里添加一组节点
	 * @param processNodes
	 */
	public <T> void addProcessNodes(List<T> processNodes) {
		// Elements that are not ProcessNode instances, nulls included, are skipped; a null list
		// throws NullPointerException. Start and End get setRoot twice, once inside addProcessNode
		// and again here.
		for(T processNode : processNodes) {
			if(ProcessNode.class.isInstance(processNode)){
				addProcessNode((ProcessNode)processNode);
				((ProcessNode)processNode).setRoot(this);
			}
		}
	}
}
