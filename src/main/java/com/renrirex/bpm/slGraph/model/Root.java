/*
 * Holds one parsed process diagram. XStream maps the root element's repeated children onto typed
 * lists, and Start, End, Code and Layer onto single fields. Nodes reach the lists through
 * addProcessNode, which picks the target list by runtime type, or through the setters for manuals,
 * forks, joins and transitions, which rebuild their list through addProcessNodes and call setRoot
 * on each node. getProcessNodeList flattens start, end and the typed node lists into one cached
 * list and calls setRoot on every node in it. List getters create an empty list in place of null.
 */
package com.renrirex.bpm.slGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.util.ArrayList;
import java.util.List;

/**
 * 根节点
 *
 */
@XStreamAlias("root")
public class Root {
    /**
     * 流程属性
     */
    @XStreamAlias("WorkflowProcess")
    @XStreamAsAttribute
    private WorkflowProcess workflowProcess;

    /**
     * 处理节点
     */
    @XStreamImplicit(itemFieldName="Manual")
    private List<Manual> manuals;

    /**
     * 子流程
     */
    @XStreamImplicit(itemFieldName="SubProcess")
    private List<SubProcess> subProcesses;

    /**
     * 节点
     */
    @XStreamImplicit(itemFieldName="mxCell")
    private List<MxCell> mxCells;

    /**
     * 分支
     */
    @XStreamImplicit(itemFieldName="Fork")
    private List<Fork> forks;

    /**
     * 合并
     */
    @XStreamImplicit(itemFieldName="Join")
    private List<Join> joins;

    /**
     * 条件网关
     */
    @XStreamImplicit(itemFieldName="ExclusiveGateway")
    private List<ExclusiveGateway> exclusiveGateways;

    /**
     * 接口
     */
    @XStreamImplicit(itemFieldName="Service")
    private List<Service> service;

    /**
     * 注释
     */
    @XStreamImplicit(itemFieldName="AnnotationTask")
    private List<AnnotationTask> annotationTask;

    /**
     * 并行网关
     */
    @XStreamImplicit(itemFieldName="ParallelGateway")
    private List<ParallelGateway> parallelGateways;

    /**
     * 包容网关
     */
    @XStreamImplicit(itemFieldName="InclusiveGateway")
    private List<InclusiveGateway> inclusiveGateways;

    /**
     * 邮件
     */
    @XStreamImplicit(itemFieldName="Mail")
    private List<Mail> mails;

    /**
     * 线
     */
    @XStreamImplicit(itemFieldName="Transition")
    private List<Transition> transitions;

    /**
     * 开始
     */
    @XStreamAlias("Start")
    private Start start;

    /**
     * 结束
     */
    @XStreamAlias("End")
    private End end;

    /**
     * 流程代码
     */
    @XStreamAlias("Code")
    private Code code;

    /**
     * 流程图层
     */
    @XStreamAlias("Layer")
    private Layer layer;

    /**
     * Omitted from XML. Once getProcessNodeList fills it, it is not refreshed, so nodes added
     * later through addProcessNode do not appear in it.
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
     * Returns the live field, so adding to the returned list changes this Root; an absent Manual
     * set yields an empty list rather than null.
     */
    public List<Manual> getManuals() {
        if (manuals == null) {
            manuals = new ArrayList<>();
        }
        return manuals;
    }

    /**
     * A null argument throws NullPointerException inside addProcessNodes after the field has
     * already been reset to an empty list. Each element is given setRoot(this) there.
     */
    public void setManuals(List<Manual> manuals) {
        // 先换成新列表，避免遍历传入列表时又向其中添加
        this.manuals = new ArrayList<>();

        addProcessNodes(manuals);
    }

    public List<MxCell> getMxCells() {
        if (mxCells == null) {
            mxCells = new ArrayList<>();
        }
        return mxCells;
    }

    /**
     * Like the gateway, mail, service, annotation and sub-process setters, this stores the given
     * list as is, with no routing and no setRoot calls.
     */
    public void setMxCells(List<MxCell> mxCells) {
        this.mxCells = mxCells;
    }

    public List<Fork> getForks() {
        if (forks == null) {
            forks = new ArrayList<>();
        }
        return forks;
    }

    /**
     * Same rebuild as setManuals: the field becomes a fresh list and each Fork is appended back
     * through addProcessNode.
     */
    public void setForks(List<Fork> forks) {
        this.forks = new ArrayList<>();

        addProcessNodes(forks);
    }

    public List<Join> getJoins() {
        if (joins == null) {
            joins = new ArrayList<>();
        }
        return joins;
    }

    public void setJoins(List<Join> joins) {
        this.joins = new ArrayList<>();

        addProcessNodes(joins);
    }

    public List<Transition> getTransitions() {
        if (transitions == null) {
            transitions = new ArrayList<>();
        }
        return transitions;
    }

    public void setTransitions(List<Transition> transitions) {
        this.transitions = new ArrayList<>();

        addProcessNodes(transitions);
    }

    public Start getStart() {
        return start;
    }

    /**
     * Also calls setRoot(this) on the node. A null argument clears the field and then throws
     * NullPointerException.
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
        if (exclusiveGateways == null) {
            exclusiveGateways = new ArrayList<>();
        }
        return exclusiveGateways;
    }

    public void setExclusiveGateways(List<ExclusiveGateway> exclusiveGateways) {
        this.exclusiveGateways = exclusiveGateways;
    }

    public List<ParallelGateway> getParallelGateways() {
        if (parallelGateways == null) {
            parallelGateways = new ArrayList<>();
        }
        return parallelGateways;
    }

    public void setParallelGateways(List<ParallelGateway> parallelGateways) {
        this.parallelGateways = parallelGateways;
    }

    public List<InclusiveGateway> getInclusiveGateways() {
        if (inclusiveGateways == null) {
            inclusiveGateways = new ArrayList<>();
        }
        return inclusiveGateways;
    }

    public void setInclusiveGateways(List<InclusiveGateway> inclusiveGateways) {
        this.inclusiveGateways = inclusiveGateways;
    }

    public List<Mail> getMails() {
        if (mails == null) {
            mails = new ArrayList<>();
        }
        return mails;
    }

    public void setMails(List<Mail> mails) {
        this.mails = mails;
    }

    public List<Service> getService() {
        if (service == null) {
            service = new ArrayList<>();
        }
        return service;
    }

    public void setService(List<Service> service) {
        this.service = service;
    }

    public List<AnnotationTask> getAnnotationTask() {
        if (annotationTask == null) {
            annotationTask = new ArrayList<>();
        }
        return annotationTask;
    }

    public void setAnnotationTask(List<AnnotationTask> annotationTask) {
        this.annotationTask = annotationTask;
    }

    public List<SubProcess> getSubProcesses() {
        if (subProcesses == null) {
            subProcesses = new ArrayList<>();
        }
        return subProcesses;
    }

    public void setSubProcesses(List<SubProcess> subProcesses) {
        this.subProcesses = subProcesses;
    }

    /**
     * 添加节点
     * @param processNode
     */
    public void addProcessNode(ProcessNode processNode) {
        // The first matching instanceof branch decides where the node goes. Start and End replace
        // the single fields instead of appending. A null or unmatched node is ignored without
        // error. The list branches leave root unset; addProcessNodes sets it afterwards.
        if (processNode instanceof Start) {
            setStart((Start) processNode);
        } else if (processNode instanceof End) {
            setEnd((End) processNode);
        }
        /**
         * 与模型相关
         */
        else if (processNode instanceof Manual) {
            getManuals().add((Manual) processNode);
        } else if (processNode instanceof Transition) {
            getTransitions().add((Transition) processNode);
        } else if (processNode instanceof Fork) {
            getForks().add((Fork) processNode);
        } else if (processNode instanceof Join) {
            getJoins().add((Join) processNode);
        } else if (processNode instanceof SubProcess) {
            getSubProcesses().add((SubProcess) processNode);
        } else if (processNode instanceof ExclusiveGateway) {
            getExclusiveGateways().add((ExclusiveGateway) processNode);
        } else if (processNode instanceof ParallelGateway) {
            getParallelGateways().add((ParallelGateway) processNode);
        } else if (processNode instanceof InclusiveGateway) {
            getInclusiveGateways().add((InclusiveGateway) processNode);
        } else if (processNode instanceof Mail) {
            getMails().add((Mail) processNode);
        } else if (processNode instanceof Service) {
            getService().add((Service) processNode);
        } else if (processNode instanceof AnnotationTask) {
            getAnnotationTask().add((AnnotationTask) processNode);
        }
    }

    /**
     * 获取所有节点
     * @return
     */
    public List<ProcessNode> getProcessNodeList() {
        // Built only on the first call. Order is start, end, manuals, transitions, forks, joins,
        // sub-processes, exclusive, parallel and inclusive gateways, mails, services, then
        // annotations. For example, one start, one end, two Manuals and three Transitions give
        // seven entries, with the Manuals at indexes 2 and 3. mxCells, code and layer are not
        // included.
        if (processNodeList == null) {
            processNodeList = new ArrayList<>();
            if (start != null) {
                processNodeList.add(start);
            }
            if (end != null) {
                processNodeList.add(end);
            }
            // Calling the getters here also creates empty lists for absent types.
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

            if (processNodeList.size() > 0) {
                // Calls setRoot(this) on every collected node, including those stored by the plain
                // setters, which do not call setRoot themselves.
                for (ProcessNode node : processNodeList) {
                    node.setRoot(this);
                }
            }
        }
        return processNodeList;
    }

    /**
     * 添加节点
     * @param processNodes
     * @param <T>
     */
    public <T> void addProcessNodes(List<T> processNodes) {
        // A null list throws NullPointerException. Elements that fail isInstance, including null
        // elements, are skipped. Start and End receive setRoot twice with the same Root, once in
        // setStart or setEnd and once here.
        for (T processNode : processNodes) {
            if (ProcessNode.class.isInstance(processNode)) {
                addProcessNode((ProcessNode)processNode);
                ((ProcessNode) processNode).setRoot(this);
            }
        }
    }
}
