/*
 * Converts workflow definitions into the graph form used by a diagram editor, along two
 * independent paths. convertBPMNTomxGraph takes an Activiti BpmnModel and builds a JGraphX
 * mxGraph. The root cell of that graph holds a WorkflowProcess DOM element and its first child
 * holds a layer element. It then adds one cell per flow element, all nodes before any sequence
 * flow, and createMxCell builds each cell through a converter class located by reflection.
 * convertSlModelToMxGraphModel maps a slGraph WorkflowProcess onto the bean-based mxGraph model:
 * the process header, a fixed layer, start, end, manual tasks, fork and join gateways, and
 * subprocesses. Along the way it gathers every outgoing transition into one list and every badge
 * cell into another, and attaches both to the Root at the end. The remaining static helpers build
 * DOM elements and multi-instance loop settings, encode a graph to XML and assemble a small sample
 * BpmnModel; apart from the logger, no state is shared between calls.
 */
package com.renrirex.bpm.bpmn.converter;

import com.renrirex.bpm.engine.BpmException;
import com.renrirex.bpm.mxGraph.model.End;
import com.renrirex.bpm.mxGraph.model.EventListener;
import com.renrirex.bpm.mxGraph.model.Extras;
import com.renrirex.bpm.mxGraph.model.Layer;
import com.renrirex.bpm.mxGraph.model.MxCell;
import com.renrirex.bpm.mxGraph.model.MxGeometry;
import com.renrirex.bpm.mxGraph.model.MxGraphModel;
import com.renrirex.bpm.mxGraph.model.MxPoint;
import com.renrirex.bpm.mxGraph.model.ParallelGateway;
import com.renrirex.bpm.mxGraph.model.ProcessNode;
import com.renrirex.bpm.mxGraph.model.Root;
import com.renrirex.bpm.mxGraph.model.Start;
import com.renrirex.bpm.mxGraph.model.TimeoutSetting;
import com.renrirex.bpm.mxGraph.model.Transition;
import com.renrirex.bpm.slGraph.model.Event;
import com.renrirex.bpm.slGraph.model.Fork;
import com.renrirex.bpm.slGraph.model.Join;
import com.renrirex.bpm.slGraph.model.Manual;
import com.renrirex.bpm.slGraph.model.Parameter;
import com.renrirex.bpm.slGraph.model.Participant;
import com.renrirex.bpm.slGraph.model.ParticipantGroup;
import com.renrirex.bpm.slGraph.model.ReturnsActivity;
import com.renrirex.bpm.slGraph.model.ReturnsSetting;
import com.renrirex.bpm.slGraph.model.SubProcess;
import com.renrirex.bpm.slGraph.model.Variable;
import com.renrirex.bpm.slGraph.model.WorkflowProcess;
import com.renrirex.bpm.util.UUIDUtil;
import com.renrirex.iplat4j.core.log.Logger;
import com.renrirex.iplat4j.core.log.LoggerFactory;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.mxgraph.io.mxCodec;
import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxIGraphModel;
import com.mxgraph.util.mxDomUtils;
import com.mxgraph.util.mxUtils;
import com.mxgraph.view.mxGraph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.activiti.bpmn.model.BpmnModel;
import org.activiti.bpmn.model.FlowElement;
import org.activiti.bpmn.model.GraphicInfo;
import org.activiti.bpmn.model.MultiInstanceLoopCharacteristics;
import org.activiti.bpmn.model.SequenceFlow;
import org.activiti.bpmn.model.StartEvent;
import org.activiti.bpmn.model.UserTask;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 功能：BPMN模型(BpmnModel)转换为mxGraph流程模型
 *
 */
public class BPMNConvertUtil {

    /**
     * Written to only when createMxCell cannot instantiate or access a converter class; those
     * failures are logged rather than rethrown.
     */
    private static final Logger logger = LoggerFactory.getLogger(BPMNConvertUtil.class);

    /**
     * Appended to the simple class name of a BPMN element to form the converter class name, so a
     * UserTask is handled by a class named UserTaskConvertImpl in the package of
     * ProcessNodeConverter.
     */
    private static final String IMPL_SUFFIX = "ConvertImpl";

    /**
     * Returns a new parallel multi-instance setting on every call. The collection comes from an
     * expression evaluated against the current execution, and each element of it is exposed to its
     * instance as the variable "assignee". A second expression decides when the whole activity is
     * complete, so it can finish before every instance has ended.
     */
    public static MultiInstanceLoopCharacteristics createLoopCharacteristic(ProcessNode processNode) {
        MultiInstanceLoopCharacteristics milc = new MultiInstanceLoopCharacteristics();
        String elementVariable = "assignee";
        String inputDataItem = "${taskUserAssignService.getSignUser(execution)}";
        String completionCondition = "${signComplete.isComplete(execution)}";
        milc.setElementVariable(elementVariable);
        milc.setInputDataItem(inputDataItem);
        milc.setCompletionCondition(completionCondition);
        // false makes the engine start all instances together instead of one after another.
        milc.setSequential(false);
        return milc;
    }

    /**
     * Same structure as createLoopCharacteristic, used for call activities. Each instance receives
     * one element of the unit collection as "multiInsSubProcessUnit", and completion is decided by
     * the callActivityComplete expression. The instances also run in parallel.
     */
    public static MultiInstanceLoopCharacteristics createSubProcessLoopCharacteristic(ProcessNode processNode) {
        MultiInstanceLoopCharacteristics milc = new MultiInstanceLoopCharacteristics();
        String elementVariable = "multiInsSubProcessUnit";
        String inputDataItem = "${taskUserAssignService.getBpmMultiInstanceAssignUnit(execution)}";
        String completionCondition = "${callActivityComplete.isComplete(execution)}";
        milc.setElementVariable(elementVariable);
        milc.setInputDataItem(inputDataItem);
        milc.setCompletionCondition(completionCondition);
        milc.setSequential(false);
        return milc;
    }

    /**
     * 将activiti BPMN模型转换为mxGraph模型
     *
     * @param bpmnModel
     */
    public static mxGraph convertBPMNTomxGraph(BpmnModel bpmnModel, String categoryId, String processId) {
        // Only the first process of the model is converted, and any further processes are ignored.
        // A null or empty process list is rejected with a BpmException before any graph is built.
        List<org.activiti.bpmn.model.Process> processes = bpmnModel.getProcesses();
        if (processes == null || processes.isEmpty()) {
            throw new BpmException("导入BPMN文件中不含流程！");
        }
        org.activiti.bpmn.model.Process mainProcess = processes.get(0);
        // The list may contain a null entry at index 0, so that entry is checked separately from
        // the list itself.
        if (mainProcess == null) {
            throw new BpmException("导入BPMN流程中不含有主流程！");
        }
        mxGraph graph = new mxGraph();
        String processKey = mainProcess.getId();
        String processName = mainProcess.getName();
        // The form key is a single space rather than an empty string, and it is written to the
        // Form attribute as is.
        String formKey = " ";
        String description = mainProcess.getDocumentation();
        // Note the crossed mapping inside genWorkflowElement: the BPMN process id becomes the Name
        // attribute and the BPMN name becomes DisplayName.
        Element workflowElement = genWorkflowElement(categoryId, processId, processKey, processName, formKey, description);
        // A freshly created mxGraph already has a root cell with one default layer child. The next
        // two steps depend on that child existing at index 0, and they replace both cell values
        // with the generated DOM elements.
        mxIGraphModel model = graph.getModel();
        ((mxCell) model.getRoot()).setValue(workflowElement);
        ((mxCell) model.getChildAt(model.getRoot(), 0)).setValue(genLayerElement());
        // The flow elements are split into two lists that together cover the whole collection, and
        // each keeps the iteration order of the collection.
        Collection<FlowElement> flowElements = mainProcess.getFlowElements();
        List<FlowElement> sequenceFlowElements = getSequenceFlowElements(flowElements);
        List<FlowElement> nodeElements = getNodeElements(flowElements);
        // Every node is added before any sequence flow, so by the time an edge cell is created,
        // the cells of all nodes are already in the graph.
        for (FlowElement flowElement : nodeElements) {
            graph.addCell(createMxCell(flowElement, bpmnModel, graph));
        }
        for (FlowElement flowElement : sequenceFlowElements) {
            graph.addCell(createMxCell(flowElement, bpmnModel, graph));
        }
        return graph;
    }

    /**
     * Builds the editor bean tree in one pass. Vertex and edge cells get parent "1", the layer;
     * the layer cell gets parent "0", the process. Each node id is copied from getSefId. Each edge
     * takes its source from the id of the node being mapped and its target from the unchanged
     * getTo value, so those To values must equal the SefIds of the converted nodes. The
     * activities, the start, the end and their extras must be non-null.
     */
    public static MxGraphModel convertSlModelToMxGraphModel(WorkflowProcess process) {

        MxGraphModel mxGraphModel = new MxGraphModel();
        // Canvas flags and the page and canvas sizes are fixed strings written as "1"/"0" flags.
        // They do not depend on the node positions read later.
        mxGraphModel.setGrid("1");
        mxGraphModel.setGuides("1");
        mxGraphModel.setTooltips("1");
        mxGraphModel.setConnect("1");
        mxGraphModel.setFold("1");
        mxGraphModel.setPage("0");
        mxGraphModel.setPageScale("1");
        mxGraphModel.setPageWidth("826");
        mxGraphModel.setPageHeight("1169");
        mxGraphModel.setWidth("826");
        mxGraphModel.setHeight("1169");

        Root root = new Root();

        // transitionList collects the outgoing edges of every node kind, mxCellList collects badge
        // cells that hang off manual and subprocess nodes, and parallelGateways holds forks
        // followed by joins.
        List<Transition> transitionList = new ArrayList<>();
        List<MxCell> mxCellList = new ArrayList<>();
        List<ParallelGateway> parallelGateways = new ArrayList<>();

        com.renrirex.bpm.mxGraph.model.WorkflowProcess workflowProcess = new com.renrirex.bpm.mxGraph.model.WorkflowProcess();
        // Id "0" identifies the process as the top cell, and the layer built below names it as its
        // parent.
        workflowProcess.setId("0");
        workflowProcess.setSelfId(process.getSelfId());
        workflowProcess.setName(process.getName());
        workflowProcess.setDisplayName(process.getDisplayName());
        workflowProcess.setDescription(process.getDescription());
        workflowProcess.setCategory(process.getCategory());
        workflowProcess.setDeployTime(process.getDeployTime());
        workflowProcess.setAuthor(process.getAuthor());
        workflowProcess.setVersion(process.getVersion());
        workflowProcess.setStatus(process.getStatus());
        workflowProcess.setForm("");
        // An Extras object is only created when at least one of the two lists has entries, so a
        // process with no parameters and no events keeps its extras unset.
        if (process.getExtras() != null) {
            Extras extras = null;
            List<Variable> processExtraParameters = process.getExtras().getProcessExtraParameters();
            if (CollectionUtils.isNotEmpty(processExtraParameters)) {
                List<com.renrirex.bpm.mxGraph.model.Variable> variableList = new ArrayList<>();
                for (Variable variable1 : processExtraParameters) {
                    com.renrirex.bpm.mxGraph.model.Variable variable = new com.renrirex.bpm.mxGraph.model.Variable();
                    variable.setName(variable1.getName());
                    variable.setType(variable1.getType());
                    variable.setValue(variable1.getValue());
                    variable.setDesc(variable1.getDesc());
                    variableList.add(variable);
                }
                extras = new Extras();
                // Process-level extra parameters are stored in the activityExtraParameters field
                // of the target Extras.
                extras.setActivityExtraParameters(variableList);
            }
            List<Event> events = process.getExtras().getEvents();
            if (CollectionUtils.isNotEmpty(events)) {
                List<com.renrirex.bpm.mxGraph.model.Event> eventList = new ArrayList<>();
                for (Event event1 : events) {
                    com.renrirex.bpm.mxGraph.model.Event event = new com.renrirex.bpm.mxGraph.model.Event();
                    EventListener eventListener = new EventListener();
                    event.setType(event1.getType());
                    // Each event must carry a non-null listener, because its class and description
                    // are read directly.
                    eventListener.setClazz(event1.getEventListener().getClazz());
                    eventListener.setDescription(event1.getEventListener().getDescription());
                    event.setEventListener(eventListener);
                    eventList.add(event);
                }
                // Extras is created here if no parameters were found, so events alone still
                // produce an Extras object.
                if (extras == null) {
                    extras = new Extras();
                }
                extras.setEvents(eventList);
            }
            if (extras != null) {
                workflowProcess.setExtras(extras);
            }
        }
        root.setWorkflowProcess(workflowProcess);

        // The layer with id "1" is the common parent of every top-level vertex and edge created
        // below.
        Layer layer = new Layer();
        layer.setLabel("Default Layer");
        layer.setId("1");
        MxCell workflowProcessMxCell = new MxCell();
        workflowProcessMxCell.setParent("0");
        layer.setMxCell(workflowProcessMxCell);
        root.setLayer(layer);

        Start start =new Start();
        com.renrirex.bpm.slGraph.model.Start start1 = process.getActivities().getStart();
        // The start's id is reused as the source of its outgoing edges, so it must be the same
        // value that other nodes' transitions use as their target.
        start.setId(start1.getSefId());
        start.setSelfName(start1.getSelfName());
        start.setDisplayName(start1.getDisplayName());
        start.setForm("");
        // Start and end nodes get fixed defaults: not deferred, handle type "0", business node,
        // and an empty form.
        start.setIsDeffered("false");
        start.setHandleType("0");
        start.setIsBizNode("true");
        // start1.getExtras() must be non-null, because its description is read without a check.
        start.setDescription(start1.getExtras().getDescription());
        MxCell startMxCell = new MxCell();
        startMxCell.setStyle("shape=mxgraph.bpmn.start;verticalLabelPosition=bottom;verticalAlign=top;strokeWidth=2;strokeColor=#00A600;fillColor=#FFFFFF;gradientColor=#FFFFFF;shadow=1;");
        startMxCell.setVertex("1");
        startMxCell.setParent("1");
        // The start and end circles are 50 by 50. The source coordinates are copied unchanged as
        // the top-left position.
        MxGeometry mxGeometry = new MxGeometry();
        mxGeometry.setX(start1.getPositionX());
        mxGeometry.setY(start1.getPositionY());
        mxGeometry.setWidth("50");
        mxGeometry.setHeight("50");
        mxGeometry.setAs("geometry");
        startMxCell.setMxGeometry(mxGeometry);
        start.setMxCell(startMxCell);
        // A null or empty transition list simply produces no edges for the start.
        List<com.renrirex.bpm.slGraph.model.Transition> transitions = start1.getTransitions();
        if (CollectionUtils.isNotEmpty(transitions)) {
            for (com.renrirex.bpm.slGraph.model.Transition transition1 : transitions) {
                Transition transition = new Transition();
                transition.setId(transition1.getSefId());
                transition.setSelfName(transition1.getSelfName());
                transition.setDisplayName(transition1.getDisplayName());
                transition.setDecisionType(transition1.getDecisionType());
                transition.setCondition(transition1.getCondition());
                // A blank condition name is replaced with "normal". The same rule is applied to
                // the transitions of every other node kind.
                if (StringUtils.isNotBlank(transition1.getConditionName())) {
                    transition.setConditionName(transition1.getConditionName());
                } else {
                    transition.setConditionName("normal");
                }
                transition.setIsBizNode("true");
                MxCell mxCell = new MxCell();
                mxCell.setEdge("1");
                mxCell.setParent("1");
                // The target is copied without checking that a node with that id exists in the
                // model.
                mxCell.setSource(start.getId());
                mxCell.setTarget(transition1.getTo());
                MxGeometry transitionMxGeometry = new MxGeometry();
                // A relative geometry with no control points lets the editor route the edge
                // between its two terminals.
                transitionMxGeometry.setRelative("1");
                transitionMxGeometry.setAs("geometry");
                mxCell.setMxGeometry(transitionMxGeometry);
                transition.setMxCell(mxCell);
                transitionList.add(transition);
            }
        }
        root.setStart(start);

        // The end is mapped like the start but without transitions, because no outgoing edges are
        // read for it.
        End end = new End();
        com.renrirex.bpm.slGraph.model.End end1 = process.getActivities().getEnd();
        end.setId(end1.getSefId());
        end.setSelfName(end1.getSelfName());
        end.setDisplayName(end1.getDisplayName());
        end.setForm("");
        end.setIsDeffered("false");
        end.setHandleType("0");
        end.setIsBizNode("true");
        end.setDescription(end1.getExtras().getDescription());
        MxCell  endMxCell = new MxCell();
        endMxCell.setStyle("shape=mxgraph.bpmn.end;verticalLabelPosition=bottom;verticalAlign=top;strokeWidth=2;strokeColor=#FF0000;fillColor=#FFFFFF;gradientColor=#FFFFFF;shadow=1;");
        endMxCell.setVertex("1");
        endMxCell.setParent("1");
        MxGeometry endMxCellMxGeometry = new MxGeometry();
        endMxCellMxGeometry.setX(end1.getPositionX());
        endMxCellMxGeometry.setY(end1.getPositionY());
        endMxCellMxGeometry.setWidth("50");
        endMxCellMxGeometry.setHeight("50");
        endMxCellMxGeometry.setAs("geometry");
        endMxCell.setMxGeometry(endMxCellMxGeometry);
        end.setMxCell(endMxCell);
        root.setEnd(end);

        // Manual tasks are collected into a list that is only attached to the root when the source
        // list is non-empty.
        List<Manual> manuals = process.getActivities().getManuals();
        if (CollectionUtils.isNotEmpty(manuals)) {
            List<com.renrirex.bpm.mxGraph.model.Manual> manualList = new ArrayList<>();
            for (Manual manual1 : manuals) {
                com.renrirex.bpm.mxGraph.model.Manual manual = new com.renrirex.bpm.mxGraph.model.Manual();
                Extras manualExtras = new Extras();
                manual.setId(manual1.getSefId());
                manual.setSelfName(manual1.getSelfName());
                manual.setDisplayName(manual1.getDisplayName());
                // A blank form, including null, becomes "" so the form value is never null.
                if (StringUtils.isNotBlank(manual1.getForm())) {
                    manual.setForm(manual1.getForm());
                } else {
                    manual.setForm("");
                }
                manual.setIsDeffered(manual1.getIsDeffered());
                manual.setHandleType(manual1.getHandleType());
                manual.setIsBizNode("true");
                // The secrecy flag is always set to "false" and is not read from the source.
                manual.setSecrecy("false");
                if (StringUtils.isNotBlank(manual1.getExtras().getDescription())) {
                    manual.setDescription(manual1.getExtras().getDescription());
                } else {
                    manual.setDescription("");
                }
                // Every manual task gets the same timeout defaults: disabled, gap 1, unit day,
                // warn gap 1. No timeout data is taken from the source.
                TimeoutSetting timeoutSetting = new TimeoutSetting();
                timeoutSetting.setTimeoutEnable("false");
                timeoutSetting.setTimeoutGap("1");
                timeoutSetting.setTimeUnit("day");
                timeoutSetting.setWarnGap("1");
                manualExtras.setTimeoutSetting(timeoutSetting);
                // The participant, participant-group, extra-parameter and event lists below are
                // each copied field by field. A null or empty source list leaves the matching
                // field of manualExtras unset.
                List<Participant> participantSet = manual1.getExtras().getParticipantSet();
                if (CollectionUtils.isNotEmpty(participantSet)) {
                    List<com.renrirex.bpm.mxGraph.model.Participant> participantList = new ArrayList<>();
                    for (Participant participant1 : participantSet) {
                        com.renrirex.bpm.mxGraph.model.Participant participant  = new com.renrirex.bpm.mxGraph.model.Participant();
                        participant.setId(participant1.getId());
                        participant.setName(participant1.getName());
                        participant.setType(participant1.getType());
                        participantList.add(participant);
                    }
                    manualExtras.setParticipantSet(participantList);
                }
                List<ParticipantGroup> activityParticipants = manual1.getExtras().getActivityParticipants();
                if (CollectionUtils.isNotEmpty(activityParticipants)) {
                    List<com.renrirex.bpm.mxGraph.model.ParticipantGroup> participantGroupList = new ArrayList<>();
                    for (ParticipantGroup activityParticipant : activityParticipants) {
                        com.renrirex.bpm.mxGraph.model.ParticipantGroup participantGroup = new com.renrirex.bpm.mxGraph.model.ParticipantGroup();
                        participantGroup.setParticipantType(activityParticipant.getParticipantType());
                        participantGroup.setParticipantTypeName(activityParticipant.getParticipantTypeName());
                        participantGroup.setParticipantDescription(activityParticipant.getParticipantDescription());
                        participantGroupList.add(participantGroup);
                    }
                    manualExtras.setActivityParticipants(participantGroupList);
                }
                List<Variable> activityExtraParameters = manual1.getExtras().getActivityExtraParameters();
                if (CollectionUtils.isNotEmpty(activityExtraParameters)) {
                    List<com.renrirex.bpm.mxGraph.model.Variable> variableList1 = new ArrayList<>();
                    for (Variable activityExtraParameter : activityExtraParameters) {
                        com.renrirex.bpm.mxGraph.model.Variable variable1 = new com.renrirex.bpm.mxGraph.model.Variable();
                        variable1.setName(activityExtraParameter.getName());
                        variable1.setType(activityExtraParameter.getType());
                        variable1.setValue(activityExtraParameter.getValue());
                        variable1.setDesc(activityExtraParameter.getDesc());
                        variableList1.add(variable1);
                    }
                    manualExtras.setActivityExtraParameters(variableList1);
                }
                List<Event> events1 = manual1.getExtras().getEvents();
                if (CollectionUtils.isNotEmpty(events1)) {
                    List<com.renrirex.bpm.mxGraph.model.Event> eventList1 = new ArrayList<>();
                    for (Event event2 : events1) {
                        com.renrirex.bpm.mxGraph.model.Event event1 = new com.renrirex.bpm.mxGraph.model.Event();
                        EventListener eventListener1 = new EventListener();
                        event1.setType(event2.getType());
                        // As at process level, each event of a manual task must have a non-null
                        // listener.
                        eventListener1.setClazz(event2.getEventListener().getClazz());
                        eventListener1.setDescription(event2.getEventListener().getDescription());
                        event1.setEventListener(eventListener1);
                        eventList1.add(event1);
                    }
                    manualExtras.setEvents(eventList1);
                }
                // A present returns setting is copied, including its activity list when that list
                // is non-empty. A missing one is replaced by enabled "true" and type "Last".
                // Either way every manual task ends up with a returns setting.
                ReturnsSetting returnsSetting = manual1.getExtras().getReturnsSetting();
                com.renrirex.bpm.mxGraph.model.ReturnsSetting returnsSetting1 = new com.renrirex.bpm.mxGraph.model.ReturnsSetting();
                if (returnsSetting != null) {
                    returnsSetting1.setType(returnsSetting.getType());
                    returnsSetting1.setEnabled(returnsSetting.getEnabled());
                    List<ReturnsActivity> returnsActivities = returnsSetting.getReturnsActivities();
                    if (CollectionUtils.isNotEmpty(returnsActivities)) {
                        List<com.renrirex.bpm.mxGraph.model.ReturnsActivity> returnsActivityList = new ArrayList<>();
                        for (ReturnsActivity activity : returnsActivities) {
                            com.renrirex.bpm.mxGraph.model.ReturnsActivity returnsActivity = new com.renrirex.bpm.mxGraph.model.ReturnsActivity();
                            returnsActivity.setActivityName(activity.getActivityName());
                            returnsActivity.setActivityDisplayName(activity.getActivityDisplayName());
                            returnsActivityList.add(returnsActivity);
                        }
                        returnsSetting1.setReturnsActivities(returnsActivityList);
                    }
                } else {
                    returnsSetting1.setEnabled("true");
                    returnsSetting1.setType("Last");
                }
                manualExtras.setReturnsSetting(returnsSetting1);
                manual.setExtras(manualExtras);
                // Task box of 100 by 50, placed at the source position.
                MxCell manualMxCell = new MxCell();
                manualMxCell.setStyle("rounded=1;strokeWidth=2;strokeColor=#00A600;fillColor=#FFFFFF;gradientColor=#FFFFFF;shadow=1;");
                manualMxCell.setVertex("1");
                manualMxCell.setParent("1");
                MxGeometry manualMxCellMxGeometry = new MxGeometry();
                manualMxCellMxGeometry.setX(manual1.getPositionX());
                manualMxCellMxGeometry.setY(manual1.getPositionY());
                manualMxCellMxGeometry.setWidth("100");
                manualMxCellMxGeometry.setHeight("50");
                manualMxCellMxGeometry.setAs("geometry");
                manualMxCell.setMxGeometry(manualMxCellMxGeometry);
                manual.setMxCell(manualMxCell);
                // Actor badge drawn inside the task: its parent is the manual's id, its id is
                // freshly generated, and it cannot be connected. It is 14 by 14 with a relative
                // geometry offset by 5,5 from the parent's top-left corner.
                MxCell manualActorMxCell = new MxCell();
                manualActorMxCell.setId(UUIDUtil.genId());
                manualActorMxCell.setStyle("shape=actor;strokeColor=#00A600;fillColor=#FFFFFF;gradientColor=#FFFFFF;");
                manualActorMxCell.setVertex("1");
                manualActorMxCell.setConnectable("0");
                manualActorMxCell.setParent(manual.getId());
                MxGeometry manualActorMxGeometry = new MxGeometry();
                manualActorMxGeometry.setWidth("14");
                manualActorMxGeometry.setHeight("14");
                manualActorMxGeometry.setRelative("1");
                manualActorMxGeometry.setAs("geometry");
                MxPoint manualActorMxPoint = new MxPoint();
                manualActorMxPoint.setX("5");
                manualActorMxPoint.setY("5");
                manualActorMxPoint.setAs("offset");
                manualActorMxGeometry.setMxPoint(manualActorMxPoint);
                manualActorMxCell.setMxGeometry(manualActorMxGeometry);
                // The badge is not stored on the manual. It goes into mxCellList, which is
                // attached to the root as a separate list of cells.
                mxCellList.add(manualActorMxCell);
                // Outgoing transitions of the manual task use the same mapping as the start's,
                // with the manual's id as the edge source.
                List<com.renrirex.bpm.slGraph.model.Transition> transitions1 = manual1.getTransitions();
                if (CollectionUtils.isNotEmpty(transitions1)) {
                    for (com.renrirex.bpm.slGraph.model.Transition transition2 : transitions1) {
                        Transition transition1 = new Transition();
                        transition1.setId(transition2.getSefId());
                        transition1.setSelfName(transition2.getSelfName());
                        transition1.setDisplayName(transition2.getDisplayName());
                        transition1.setDecisionType(transition2.getDecisionType());
                        transition1.setCondition(transition2.getCondition());
                        if (StringUtils.isNotBlank(transition2.getConditionName())) {
                            transition1.setConditionName(transition2.getConditionName());
                        } else {
                            transition1.setConditionName("normal");
                        }
                        transition1.setIsBizNode("true");
                        MxCell mxCell = new MxCell();
                        mxCell.setEdge("1");
                        mxCell.setParent("1");
                        mxCell.setSource(manual.getId());
                        mxCell.setTarget(transition2.getTo());
                        MxGeometry transitionMxGeometry = new MxGeometry();
                        transitionMxGeometry.setRelative("1");
                        transitionMxGeometry.setAs("geometry");
                        mxCell.setMxGeometry(transitionMxGeometry);
                        transition1.setMxCell(mxCell);
                        transitionList.add(transition1);
                    }
                }
                manualList.add(manual);
            }
            root.setManuals(manualList);
        }

        // Each fork becomes a ParallelGateway drawn as a 45 by 45 shape at its source position,
        // with the same fixed defaults as the start and end.
        List<Fork> forks = process.getActivities().getForks();
        if (CollectionUtils.isNotEmpty(forks)) {
            for (Fork fork : forks) {
                ParallelGateway parallelGateway = new ParallelGateway();
                parallelGateway.setId(fork.getSefId());
                parallelGateway.setSelfName(fork.getSelfName());
                parallelGateway.setDisplayName(fork.getDisplayName());
                // fork.getExtras() must be non-null, because its description is read directly.
                parallelGateway.setDescription(fork.getExtras().getDescription());
                parallelGateway.setForm("");
                parallelGateway.setIsBizNode("true");
                parallelGateway.setIsDeffered("false");
                parallelGateway.setHandleType("0");
                MxCell parallelGatewayMxCell = new MxCell();
                parallelGatewayMxCell.setStyle("shape=mxgraph.bpmn.parallelgateway;verticalLabelPosition=bottom;verticalAlign=top;strokeWidth=2;strokeColor=#0080FF;fillColor=#FFFFFF;gradientColor=#FFFFFF;shadow=1;");
                parallelGatewayMxCell.setVertex("1");
                parallelGatewayMxCell.setParent("1");
                MxGeometry parallelGatewayMxGeometry = new MxGeometry();
                parallelGatewayMxGeometry.setX(fork.getPositionX());
                parallelGatewayMxGeometry.setY(fork.getPositionY());
                parallelGatewayMxGeometry.setWidth("45");
                parallelGatewayMxGeometry.setHeight("45");
                parallelGatewayMxGeometry.setAs("geometry");
                parallelGatewayMxCell.setMxGeometry(parallelGatewayMxGeometry);
                parallelGateway.setMxCell(parallelGatewayMxCell);
                // Added to the shared gateway list before its transitions are read. Joins are
                // appended afterwards, so forks always come first.
                parallelGateways.add(parallelGateway);
                List<com.renrirex.bpm.slGraph.model.Transition> transitions1 = fork.getTransitions();
                if (CollectionUtils.isNotEmpty(transitions1)) {
                    for (com.renrirex.bpm.slGraph.model.Transition transition1 : transitions1) {
                        Transition transition2 = new Transition();
                        transition2.setId(transition1.getSefId());
                        transition2.setSelfName(transition1.getSelfName());
                        transition2.setDisplayName(transition1.getDisplayName());
                        transition2.setDecisionType(transition1.getDecisionType());
                        transition2.setCondition(transition1.getCondition());
                        if (StringUtils.isNotBlank(transition1.getConditionName())) {
                            transition2.setConditionName(transition1.getConditionName());
                        } else {
                            transition2.setConditionName("normal");
                        }
                        transition2.setIsBizNode("true");
                        MxCell mxCell = new MxCell();
                        mxCell.setEdge("1");
                        mxCell.setParent("1");
                        mxCell.setSource(parallelGateway.getId());
                        mxCell.setTarget(transition1.getTo());
                        MxGeometry transitionMxGeometry = new MxGeometry();
                        transitionMxGeometry.setRelative("1");
                        transitionMxGeometry.setAs("geometry");
                        mxCell.setMxGeometry(transitionMxGeometry);
                        transition2.setMxCell(mxCell);
                        transitionList.add(transition2);
                    }
                }
            }
        }

        // Joins are mapped exactly like forks and share the same ParallelGateway type and list.
        List<Join> joins = process.getActivities().getJoins();
        if (CollectionUtils.isNotEmpty(joins)) {
            for (Join join : joins) {
                ParallelGateway parallelGateway = new ParallelGateway();
                parallelGateway.setId(join.getSefId());
                parallelGateway.setSelfName(join.getSelfName());
                parallelGateway.setDisplayName(join.getDisplayName());
                parallelGateway.setDescription(join.getExtras().getDescription());
                parallelGateway.setForm("");
                parallelGateway.setIsBizNode("true");
                parallelGateway.setIsDeffered("false");
                parallelGateway.setHandleType("0");
                MxCell parallelGatewayMxCell = new MxCell();
                parallelGatewayMxCell.setStyle("shape=mxgraph.bpmn.parallelgateway;verticalLabelPosition=bottom;verticalAlign=top;strokeWidth=2;strokeColor=#0080FF;fillColor=#FFFFFF;gradientColor=#FFFFFF;shadow=1;");
                parallelGatewayMxCell.setVertex("1");
                parallelGatewayMxCell.setParent("1");
                MxGeometry parallelGatewayMxGeometry = new MxGeometry();
                parallelGatewayMxGeometry.setX(join.getPositionX());
                parallelGatewayMxGeometry.setY(join.getPositionY());
                parallelGatewayMxGeometry.setWidth("45");
                parallelGatewayMxGeometry.setHeight("45");
                parallelGatewayMxGeometry.setAs("geometry");
                parallelGatewayMxCell.setMxGeometry(parallelGatewayMxGeometry);
                parallelGateway.setMxCell(parallelGatewayMxCell);
                parallelGateways.add(parallelGateway);
                List<com.renrirex.bpm.slGraph.model.Transition> transitions1 = join.getTransitions();
                // Here the transition list is iterated without an emptiness check, so every join
                // needs a non-null transition list.
                for (com.renrirex.bpm.slGraph.model.Transition transition1 : transitions1) {
                    Transition transition2 = new Transition();
                    transition2.setId(transition1.getSefId());
                    transition2.setSelfName(transition1.getSelfName());
                    transition2.setDisplayName(transition1.getDisplayName());
                    transition2.setDecisionType(transition1.getDecisionType());
                    transition2.setCondition(transition1.getCondition());
                    if (StringUtils.isNotBlank(transition1.getConditionName())) {
                        transition2.setConditionName(transition1.getConditionName());
                    } else {
                        transition2.setConditionName("normal");
                    }
                    transition2.setIsBizNode("true");
                    MxCell mxCell = new MxCell();
                    mxCell.setEdge("1");
                    mxCell.setParent("1");
                    mxCell.setSource(parallelGateway.getId());
                    mxCell.setTarget(transition1.getTo());
                    MxGeometry transitionMxGeometry = new MxGeometry();
                    transitionMxGeometry.setRelative("1");
                    transitionMxGeometry.setAs("geometry");
                    mxCell.setMxGeometry(transitionMxGeometry);
                    transition2.setMxCell(mxCell);
                    transitionList.add(transition2);
                }
            }
        }
        // The gateway field of the root stays unset when the model has neither forks nor joins.
        if (CollectionUtils.isNotEmpty(parallelGateways)) {
            root.setParallelGateways(parallelGateways);
        }
        // Each subprocess reads its settings from the first entry of extras.getSubProcesses(), so
        // that list must contain at least one entry.
        List<SubProcess> subProcesses = process.getActivities().getSubProcesses();
        if (CollectionUtils.isNotEmpty(subProcesses)) {
            List<com.renrirex.bpm.mxGraph.model.SubProcess> subProcessList =  new ArrayList<>();
            for (SubProcess subProcess1 : subProcesses) {
                com.renrirex.bpm.mxGraph.model.SubProcess subProcess = new com.renrirex.bpm.mxGraph.model.SubProcess();
                subProcess.setId(subProcess1.getSefId());
                subProcess.setSelfName(subProcess1.getSelfName());
                subProcess.setDisplayName(subProcess1.getDisplayName());
                subProcess.setSubProcessKey(subProcess1.getExtras().getSubProcesses().get(0).getSubProcessKey());
                // Both the key and the display name of the subprocess are filled from
                // getSubProcessKey of that first entry.
                subProcess.setSubProcessDisplayName(subProcess1.getExtras().getSubProcesses().get(0).getSubProcessKey());
                // The instance type is always "singleInst", whatever the source contains.
                subProcess.setInstType("singleInst");
                subProcess.setForm("");
                subProcess.setIsDeffered("false");
                subProcess.setHandleType("0");
                subProcess.setIsBizNode("true");
                // The invoke type must be non-null, and it is stored in lower case.
                subProcess.setCallType(subProcess1.getExtras().getSubProcesses().get(0).getInvokeType().toLowerCase());
                // Extras is built lazily, as at process level. Extra parameters or call parameters
                // alone are enough to attach it.
                Extras  extras = null;
                List<Variable> activityExtraParameters = subProcess1.getExtras().getActivityExtraParameters();
                if (CollectionUtils.isNotEmpty(activityExtraParameters)) {
                    List<com.renrirex.bpm.mxGraph.model.Variable> variables = new ArrayList<>();
                    for (Variable activityExtraParameter : activityExtraParameters) {
                            com.renrirex.bpm.mxGraph.model.Variable variable1 = new com.renrirex.bpm.mxGraph.model.Variable();
                            variable1.setType(activityExtraParameter.getType());
                            variable1.setName(activityExtraParameter.getName());
                            variable1.setDesc(activityExtraParameter.getDesc());
                            variable1.setValue(activityExtraParameter.getValue());
                            variables.add(variable1);
                    }
                    extras = new Extras();
                    extras.setActivityExtraParameters(variables);
                }
                List<Parameter> parameters = subProcess1.getExtras().getSubProcesses().get(0).getParameters();
                if (CollectionUtils.isNotEmpty(parameters)) {
                    List<com.renrirex.bpm.mxGraph.model.Parameter> parameterList = new ArrayList<>();
                    for (Parameter parameter1 : parameters) {
                        com.renrirex.bpm.mxGraph.model.Parameter parameter = new com.renrirex.bpm.mxGraph.model.Parameter();
                        parameter.setType(parameter1.getType());
                        parameter.setExpression(parameter1.getExpression());
                        parameter.setSubVariable(parameter1.getSubVariable());
                        parameter.setVariable(parameter1.getVariable());
                        parameterList.add(parameter);
                    }
                    if (extras == null) {
                        extras = new Extras();
                    }
                    extras.setParameters(parameterList);
                }
                if (extras != null) {
                    subProcess.setExtras(extras);
                }
                MxCell subProcessMxCell = new MxCell();
                subProcessMxCell.setStyle("rounded=1;strokeWidth=2;strokeColor=#00A600;fillColor=#FFFFFF;gradientColor=#FFFFFF;shadow=1;");
                subProcessMxCell.setVertex("1");
                subProcessMxCell.setParent("1");
                MxGeometry subProcessMxGeometry = new MxGeometry();
                subProcessMxGeometry.setX(subProcess1.getPositionX());
                subProcessMxGeometry.setY(subProcess1.getPositionY());
                subProcessMxGeometry.setWidth("100");
                subProcessMxGeometry.setHeight("50");
                subProcessMxGeometry.setAs("geometry");
                subProcessMxCell.setMxGeometry(subProcessMxGeometry);
                subProcess.setMxCell(subProcessMxCell);
                // Plus-sign badge attached to the subprocess box. With a relative geometry, x 0.5
                // and y 1 place it at the horizontal centre of the parent's bottom edge. The
                // -6,-12 offset then shifts it left and up so it sits just inside the box.
                MxCell subProcessActorMxCell = new MxCell();
                subProcessActorMxCell.setId(UUIDUtil.genId());
                subProcessActorMxCell.setStyle("shape=plus;strokeColor=#00A600;fillColor=#FFFFFF;gradientColor=#FFFFFF;");
                subProcessActorMxCell.setVertex("1");
                subProcessActorMxCell.setConnectable("0");
                subProcessActorMxCell.setParent(subProcess.getId());
                MxGeometry subProcessActorMxGeometry = new MxGeometry();
                subProcessActorMxGeometry.setX("0.5");
                subProcessActorMxGeometry.setY("1");
                subProcessActorMxGeometry.setWidth("14");
                subProcessActorMxGeometry.setHeight("14");
                subProcessActorMxGeometry.setRelative("1");
                subProcessActorMxGeometry.setAs("geometry");
                MxPoint subProcessActorMxPoint = new MxPoint();
                subProcessActorMxPoint.setX("-6");
                subProcessActorMxPoint.setY("-12");
                subProcessActorMxPoint.setAs("offset");
                subProcessActorMxGeometry.setMxPoint(subProcessActorMxPoint);
                subProcessActorMxCell.setMxGeometry(subProcessActorMxGeometry);
                mxCellList.add(subProcessActorMxCell);
                subProcessList.add(subProcess);
                // Outgoing transitions of the subprocess are mapped like those of the other nodes,
                // with the subprocess id as the edge source.
                List<com.renrirex.bpm.slGraph.model.Transition> transitions1 = subProcess1.getTransitions();
                if (CollectionUtils.isNotEmpty(transitions1)) {
                    for (com.renrirex.bpm.slGraph.model.Transition transition1 : transitions1) {
                        Transition transition2 = new Transition();
                        transition2.setId(transition1.getSefId());
                        transition2.setSelfName(transition1.getSelfName());
                        transition2.setDisplayName(transition1.getDisplayName());
                        transition2.setDecisionType(transition1.getDecisionType());
                        transition2.setCondition(transition1.getCondition());
                        if (StringUtils.isNotBlank(transition1.getConditionName())) {
                            transition2.setConditionName(transition1.getConditionName());
                        } else {
                            transition2.setConditionName("normal");
                        }
                        transition2.setIsBizNode("true");
                        MxCell mxCell = new MxCell();
                        mxCell.setEdge("1");
                        mxCell.setParent("1");
                        mxCell.setSource(subProcess.getId());
                        mxCell.setTarget(transition1.getTo());
                        MxGeometry transitionMxGeometry = new MxGeometry();
                        transitionMxGeometry.setRelative("1");
                        transitionMxGeometry.setAs("geometry");
                        mxCell.setMxGeometry(transitionMxGeometry);
                        transition2.setMxCell(mxCell);
                        transitionList.add(transition2);
                    }
                }
            }
            root.setSubProcesses(subProcessList);
        }
        // Edge and badge lists are attached only when non-empty, so a model without transitions or
        // badges leaves those root fields unset.
        if (CollectionUtils.isNotEmpty(transitionList)) {
            root.setTransitions(transitionList);
        }
        if (CollectionUtils.isNotEmpty(mxCellList)) {
            root.setMxCells(mxCellList);
        }

        mxGraphModel.setRoot(root);
        return mxGraphModel;


    }

    /**
     * Returns every element that is not a SequenceFlow, in collection order. Together with
     * getSequenceFlowElements it partitions the input without overlap.
     */
    private static List<FlowElement> getNodeElements(Collection<FlowElement> flowElements) {
        List<FlowElement> fes = new ArrayList<>();
        for (FlowElement fe : flowElements) {
            if (!(fe instanceof SequenceFlow)) {
                fes.add(fe);
            }
        }
        return fes;
    }

    /**
     * Returns only the SequenceFlow elements, in collection order, so the caller can add them
     * after all nodes.
     */
    private static List<FlowElement> getSequenceFlowElements(Collection<FlowElement> flowElements) {
        List<FlowElement> fes = new ArrayList<>();
        for (FlowElement fe : flowElements) {
            if (fe instanceof SequenceFlow) {
                fes.add(fe);
            }
        }
        return fes;
    }

    /**
     * 单个BPMN元素到MXCell的转换
     *
     * @param flowElement
     * @return
     */
    public static mxCell createMxCell(FlowElement flowElement, BpmnModel bpmnModel, mxGraph graph) {
        // The converter class name is derived from the element type. For example, a StartEvent
        // resolves to StartEventConvertImpl in the same package as ProcessNodeConverter. A new
        // converter is created through its no-argument constructor on every call.
        try {
            String className = ProcessNodeConverter.class.getPackage().getName() + "." + flowElement.getClass().getSimpleName() +
                IMPL_SUFFIX;
            ProcessNodeConverter processNodeConverter = (ProcessNodeConverter) Class.forName(className).newInstance();
            // A SubProcessConvertImpl may exist and be loaded, but it is rejected here, so BPMN
            // subprocesses are reported as unsupported just like element types that have no
            // converter at all.
            if (processNodeConverter != null && !(processNodeConverter instanceof SubProcessConvertImpl)) {
                return processNodeConverter.createMxCell(flowElement, bpmnModel, graph);
            } else {
                throw new BpmException("尚未支持" + flowElement.getClass().getSimpleName() + "类型的节点导入！");
            }
        } catch (ClassNotFoundException e) {
            throw new BpmException("尚未支持" + flowElement.getClass().getSimpleName() + "类型的节点导入！");
        } catch (InstantiationException e) {
            // Instantiation and access failures are only logged, and the method then returns null
            // to its caller.
            logger.error(e.getMessage(), e);
        } catch (IllegalAccessException e) {
            logger.error(e.getMessage(), e);
        }
        return null;
    }

    /**
     * Builds a detached element in a new document. The process key goes to Name and the process
     * name to DisplayName. DeployTime is empty and Status is always "draft".
     */
    public static Element genWorkflowElement(String categoryId, String processId, String processKey, String processName,
                                             String formKey, String description) {
        Document doc = mxDomUtils.createDocument();
        Element workflow = doc.createElement("WorkflowProcess");
        workflow.setAttribute("Category", categoryId);
        workflow.setAttribute("Id", processId);
        workflow.setAttribute("Name", processKey);
        workflow.setAttribute("Form", formKey);
        workflow.setAttribute("DisplayName", processName);
        workflow.setAttribute("Description", description);
        workflow.setAttribute("DeployTime", "");
        // String.valueOf turns a null login name into the text "null" rather than leaving the
        // attribute empty.
        workflow.setAttribute("Author", String.valueOf(UserSession.getLoginName()));
        workflow.setAttribute("Status", "draft");
        return workflow;
    }

    /**
     * Encodes the graph's model with the JGraphX codec into a new document and returns the
     * resulting node.
     */
    public static Node getGraphXml(mxGraph graph) {
        mxCodec enc = new mxCodec(mxUtils.createDocument());
        Node node = enc.encode(graph.getModel());
        if (graph.getView().getTranslate().getX() != 0) {
        }
        return node;
    }

    /**
     * Creates a detached "layer" element labelled "Default Layer", the same label the bean-based
     * conversion gives its Layer.
     */
    public static Element genLayerElement() {
        Document doc = mxDomUtils.createDocument();
        Element layer = doc.createElement("layer");
        layer.setAttribute("label", "Default Layer");
        return layer;
    }


    /**
     * Builds a small sample model: a start event "theStart" at 40,40, a user task at 230,100, and
     * one sequence flow from the start to the task. Only the two nodes get graphic info.
     */
    public static BpmnModel genProcess() {
        BpmnModel bpmnModel = new BpmnModel();
        org.activiti.bpmn.model.Process process = new org.activiti.bpmn.model.Process();
        process.setId("aaaa");
        process.setName("testtest");
        // The process is added to the list returned by getProcesses, which is how it becomes part
        // of the model.
        bpmnModel.getProcesses().add(process);
        StartEvent startEvent = new StartEvent();
        startEvent.setId("theStart");
        process.addFlowElement(startEvent);
        GraphicInfo graphicInfo = new GraphicInfo();
        graphicInfo.setX(40);
        graphicInfo.setY(40);
        // Graphic info is registered under the element id, so the key must match the id set on the
        // flow element.
        bpmnModel.addGraphicInfo("theStart", graphicInfo);
        //用户任务TEST
        UserTask task = new UserTask();
        task.setId("UserTask");
        task.setName("用户任务1");
        task.setFormKey("EDFF11");
        process.addFlowElement(task);
        graphicInfo = new GraphicInfo();
        graphicInfo.setX(230);
        graphicInfo.setY(100);
        bpmnModel.addGraphicInfo("UserTask", graphicInfo);
        //连接
        SequenceFlow sf = new SequenceFlow();
        sf.setId("sf1");
        sf.setName("提交申请");
        sf.setSourceRef("theStart");
        sf.setTargetRef("UserTask");
        process.addFlowElement(sf);
        return bpmnModel;
    }

}
