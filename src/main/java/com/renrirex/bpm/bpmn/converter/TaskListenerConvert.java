/*
 * Translates between the diagram's event names and Activiti task-listener event names, and builds
 * class-based ActivitiListener objects. createEvents maps a node's events outward and appends
 * fixed engine listeners. createMxEvents maps listeners back into diagram Events.
 * createCallSubProcessEvents supplies the pair used around call activities. Converters get these
 * helpers by inheriting the class.
 */
package com.renrirex.bpm.bpmn.converter;

import com.renrirex.bpm.engine.listener.CallSubProcessEndListener;
import com.renrirex.bpm.engine.listener.CallSubProcessStartListener;
import com.renrirex.bpm.engine.listener.TaskAssignListener;
import com.renrirex.bpm.engine.listener.TaskCompleteListener;
import com.renrirex.bpm.engine.listener.TaskDeleteListener;
import com.renrirex.bpm.engine.listener.TaskSignCreateListener;
import com.renrirex.bpm.mxGraph.model.Event;
import com.renrirex.bpm.mxGraph.model.EventListener;
import com.renrirex.bpm.mxGraph.model.Extras;
import com.renrirex.bpm.mxGraph.model.ProcessNode;

import java.util.ArrayList;
import java.util.List;

import org.activiti.bpmn.model.ActivitiListener;

public class TaskListenerConvert {
	/**
	 * Every listener built here names a Java class as its implementation.
	 */
	public static final String IMPLEMENTTATION_TYPE="class";
	/**
	 * These are the diagram names, each paired with a BPMN task event below: "start" maps to
	 * "create", "assign" to "assignment", "end" to "complete", and "delete" to itself.
	 */
	public static final String MX_CREATE="start";
	public static final String MX_ASSIGNMENT="assign";
	public static final String MX_COMPLETE="end";
	public static final String MX_DELETE="delete";

	public static final String BPMN_CREATE="create";
	public static final String BPMN_ASSIGNMENT="assignment";
	public static final String BPMN_COMPLETE="complete";
	public static final String BPMN_DELETE="delete";
	/**
	 * These are execution listener event names, separate from the task events above.
	 */
	public static final String BPMN_START="start";
	public static final String BPMN_END="end";

	/**
	 * Returns an empty list when the node has no Extras. Otherwise the result is the node's own
	 * listeners in list order, followed by four fixed ones.
	 */
	public List<ActivitiListener> createEvents(ProcessNode processNode){
		List<ActivitiListener> activitiListeners=new ArrayList<ActivitiListener>();
		Extras extras=processNode.getExtras();
		if (extras != null) {
			List<Event> events = extras.getEvents();
			Boolean isContainsCreate = false;
			Boolean isContainsAssign = false;
			Boolean isContainsComplete = false;
			Boolean isContainsEnd = false;
			// Each event needs a non-null EventListener, because its class is read without a
			// check.
			for(Event event:events){
				String type=event.getType();
				if (MX_CREATE.equals(type)) {
					activitiListeners.add(createEvent(BPMN_CREATE,event.getEventListener().getClazz()));
					isContainsCreate = true;
				} else if (MX_ASSIGNMENT.equals(type)) {
					activitiListeners.add(createEvent(BPMN_ASSIGNMENT,event.getEventListener().getClazz()));
					isContainsAssign = true;
				}else if (MX_COMPLETE.equals(type)) {
					activitiListeners.add(createEvent(BPMN_COMPLETE,event.getEventListener().getClazz()));
					isContainsComplete = true;
				}else if (MX_DELETE.equals(type)) {
					activitiListeners.add(createEvent(BPMN_DELETE,event.getEventListener().getClazz()));
					isContainsComplete = true;
				} else {
					activitiListeners.add(createEvent(type,event.getEventListener().getClazz()));
				}
			}
			// The four engine listeners are appended on every call, whatever types the node
			// already declared.
			activitiListeners.add(createEvent(BPMN_CREATE, TaskSignCreateListener.class.getName()));
			activitiListeners.add(createEvent(BPMN_ASSIGNMENT, TaskAssignListener.class.getName()));
			activitiListeners.add(createEvent(BPMN_COMPLETE, TaskCompleteListener.class.getName()));
			activitiListeners.add(createEvent(BPMN_DELETE, TaskDeleteListener.class.getName()));
		}
		return activitiListeners;
	}
	
	public ActivitiListener createEvent(String eventType,String eventClass){
		ActivitiListener activitiListener=new ActivitiListener();
		activitiListener.setEvent(eventType);
		activitiListener.setImplementation(eventClass);
		activitiListener.setImplementationType(IMPLEMENTTATION_TYPE);
		return activitiListener;
	}
	
	/**
	 * Only the three renamed events are mapped back; "delete" and any other name are copied as is,
	 * since the delete names match on both sides. For example, a "complete" listener becomes an
	 * "end" Event.
	 */
	public List<Event> createMxEvents(List<ActivitiListener> activitiListeners){
		List<Event> events=new ArrayList<Event>();

			for(ActivitiListener activitiListener:activitiListeners){
				Event event=new Event();
				if(BPMN_CREATE.equals(activitiListener.getEvent())){
					event.setType(MX_CREATE);
				}else if(BPMN_ASSIGNMENT.equals(activitiListener.getEvent())){
					event.setType(MX_ASSIGNMENT);
				}else if(BPMN_COMPLETE.equals(activitiListener.getEvent())){
					event.setType(MX_COMPLETE);
				}else {
					event.setType(activitiListener.getEvent());
				}
				EventListener eventListener=new EventListener();
				eventListener.setClazz(activitiListener.getImplementation());
				event.setEventListener(eventListener);
				events.add(event);
			}
	
		return events;
	}

	/**
	 * The node argument is not read, so every call returns the same start and end pair.
	 */
	public List<ActivitiListener> createCallSubProcessEvents(ProcessNode processNode){
		List<ActivitiListener> activitiListeners=new ArrayList<ActivitiListener>();
			activitiListeners.add(createEvent("start", CallSubProcessStartListener.class.getName()));
			activitiListeners.add(createEvent("end", CallSubProcessEndListener.class.getName()));
		return activitiListeners;
	}
}
