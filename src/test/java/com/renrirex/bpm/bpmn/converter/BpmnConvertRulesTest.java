/*
 * Checks how BpmnConvertImpl turns designer (mxGraph) XML into an Activiti BPMN model. Input comes
 * either from the leave.xml resource through sample() or from allKinds(), which builds a model
 * string with node() and line(). bpmn() runs generateBpmnXml and then translateBpmnModel, and
 * keeps only the first process. The tests then check the element type and fields produced by each
 * node kind and the listeners in order, rendered by listeners(). They also check the rule
 * conditions on lines under both JUEL and Groovy, the designer XML round trip, and that an
 * unrecognised node kind is dropped.
 */
package com.renrirex.bpm.bpmn.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renrirex.bpm.engine.groovy.GroovyScriptEngine;
import com.renrirex.bpm.engine.listener.ActivityStartListener;
import com.renrirex.bpm.engine.listener.CallSubProcessEndListener;
import com.renrirex.bpm.engine.listener.CallSubProcessStartListener;
import com.renrirex.bpm.engine.listener.EndEventListener;
import com.renrirex.bpm.engine.listener.StartEventListener;
import com.renrirex.bpm.engine.listener.TaskAssignListener;
import com.renrirex.bpm.engine.listener.TaskCompleteListener;
import com.renrirex.bpm.engine.listener.TaskDeleteListener;
import com.renrirex.bpm.engine.listener.TaskSignCreateListener;
import com.renrirex.bpm.mxGraph.model.Manual;
import com.renrirex.bpm.mxGraph.model.MxGraphModel;
import com.renrirex.bpm.mxGraph.model.Root;
import com.renrirex.bpm.mxGraph.model.Transition;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import org.activiti.bpmn.model.ActivitiListener;
import org.activiti.bpmn.model.BpmnModel;
import org.activiti.bpmn.model.CallActivity;
import org.activiti.bpmn.model.EndEvent;
import org.activiti.bpmn.model.ExclusiveGateway;
import org.activiti.bpmn.model.FieldExtension;
import org.activiti.bpmn.model.FlowElement;
import org.activiti.bpmn.model.FlowNode;
import org.activiti.bpmn.model.InclusiveGateway;
import org.activiti.bpmn.model.ManualTask;
import org.activiti.bpmn.model.MultiInstanceLoopCharacteristics;
import org.activiti.bpmn.model.ParallelGateway;
import org.activiti.bpmn.model.Process;
import org.activiti.bpmn.model.SequenceFlow;
import org.activiti.bpmn.model.ServiceTask;
import org.activiti.bpmn.model.StartEvent;
import org.activiti.bpmn.model.UserTask;
import org.activiti.engine.impl.juel.ExpressionFactoryImpl;
import org.activiti.engine.impl.juel.SimpleContext;
import org.junit.Test;

/**
 * The rules by which designer XML becomes BPMN: the element each node kind gives, the listeners
 * attached to it, and the conditions of the lines.
 */
public class BpmnConvertRulesTest {

	/**
	 * JUnit 4 creates a new instance of the test class for each test method, so each test works
	 * with its own converter.
	 */
	private final BpmnConvertImpl converter = new BpmnConvertImpl();

	/**
	 * The delimiter \A matches only at the start of the input, so next() returns the whole
	 * resource as one string. If the resource is missing, getResourceAsStream returns null and the
	 * Scanner constructor throws a NullPointerException.
	 */
	private static String sample() {
		InputStream in = BpmnConvertRulesTest.class.getResourceAsStream("/samples/leave.xml");
		return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
	}

	/**
	 * Example: node("End", "11", "finish", "", "<Extras/>") yields an End element with id 11, Name
	 * finish and DisplayName "finish node", a fixed 40 by 40 geometry under parent 1, then the
	 * extras. The tests look BPMN elements up by the Name value, not by the numeric id.
	 */
	private static String node(String tag, String id, String name, String attrs, String extras) {
		return "<" + tag + " id=\"" + id + "\" Name=\"" + name + "\" DisplayName=\"" + name + " node\" " + attrs + ">"
				+ "<mxCell vertex=\"1\" parent=\"1\"><mxGeometry x=\"0\" y=\"0\" width=\"40\" height=\"40\" as=\"geometry\"/></mxCell>"
				+ extras + "</" + tag + ">";
	}

	/**
	 * A null rule gives a ByName line with no Condition attribute; otherwise the line is ByRule
	 * and the rule text becomes the Condition attribute. Because the text is inserted into an
	 * attribute unchanged, callers escape comparison signs as &gt; and &lt;.
	 */
	private static String line(String id, String name, String source, String target, String rule) {
		return "<Transition id=\"" + id + "\" Name=\"" + name + "\" DecisionType=\"" + (rule == null ? "ByName" : "ByRule") + "\""
				+ (rule == null ? "" : " Condition=\"" + rule + "\"") + "><mxCell edge=\"1\" parent=\"1\" source=\"" + source
				+ "\" target=\"" + target + "\"><mxGeometry relative=\"1\" as=\"geometry\"/></mxCell></Transition>";
	}

	/** One node of every kind the converters handle, joined by lines. */
	private static String allKinds() {
		// The process carries its own start listener, my.ProcessStart, and layer 1 is the parent
		// that every node's mxCell names. Lines run 2→3→4→5→6→7; gateway 7 branches by rule to 8
		// when days > 3 and to 9 when days <= 3; both branches meet at 10 and end at 11.
		return "<mxGraphModel><root>"
				+ "<WorkflowProcess id=\"0\" Name=\"kinds\" DisplayName=\"Kinds\" Status=\"draft\"><mxCell/><Extras><Events>"
				+ "<Event Type=\"start\"><EventListener Class=\"my.ProcessStart\"/></Event></Events></Extras></WorkflowProcess>"
				+ "<Layer label=\"Default Layer\" id=\"1\"><mxCell parent=\"0\"/></Layer>"
				+ node("Start", "2", "begin", "Form=\"F0\"", "")
				+ node("Manual", "3", "task", "Form=\"F1\"", "<Extras><Events><Event Type=\"start\"><EventListener Class=\"my.TaskCreate\"/></Event></Events>"
						+ "<ParticipantSet><Participant><Name>u2</Name><DisplayName>u2</DisplayName><Type>User</Type></Participant></ParticipantSet></Extras>")
				+ node("Service", "4", "svc", "", "<Extras><Async>async</Async></Extras>")
				+ node("Mail", "5", "mail", "From=\"a@x\" To=\"b@x\" Subject=\"s\" Html=\"h\"", "<Extras/>")
				+ node("SubProcess", "6", "sub", "SubProcessName=\"child\" InstType=\"multiInst\" CallType=\"async\"", "<Extras/>")
				+ node("ExclusiveGateway", "7", "xor", "", "<Extras/>")
				+ node("ParallelGateway", "8", "and", "", "<Extras/>")
				+ node("InclusiveGateway", "9", "or", "", "<Extras/>")
				+ node("AnnotationTask", "10", "note", "", "<Extras/>")
				+ node("End", "11", "finish", "", "<Extras/>")
				+ line("20", "l1", "2", "3", null) + line("21", "l2", "3", "4", null) + line("22", "l3", "4", "5", null)
				+ line("23", "l4", "5", "6", null) + line("24", "l5", "6", "7", null)
				+ line("25", "l6", "7", "8", "days &gt; 3") + line("26", "l7", "7", "9", "days &lt;= 3")
				+ line("27", "l8", "8", "10", null) + line("28", "l9", "9", "10", null) + line("29", "l10", "10", "11", null)
				+ "</root></mxGraphModel>";
	}

	private Process bpmn(String mxXml) {
		BpmnModel model = converter.translateBpmnModel(converter.generateBpmnXml(mxXml));
		return model.getProcesses().get(0);
	}

	/**
	 * Asserts that every listener is class-based and renders each one as "event:implementation" in
	 * list order, so assertEquals on the result checks the order as well as the content.
	 */
	private static List<String> listeners(List<ActivitiListener> list) {
		List<String> out = new ArrayList<String>();
		for (ActivitiListener l : list) {
			assertEquals("class", l.getImplementationType());
			out.add(l.getEvent() + ":" + l.getImplementation());
		}
		return out;
	}

	private static String startListener() {
		return "start:" + ActivityStartListener.class.getName();
	}

	@Test
	public void designerXmlReadsBackToTheSameModel() {
		String xml = sample();
		MxGraphModel model = converter.translateMxGraphModel(xml);
		String written = converter.translateMxGraphModelToXml(model);
		// Write, read and write again must give identical text, so the output is stable after the
		// first write; the first write is not compared with the resource itself.
		assertEquals(written, converter.translateMxGraphModelToXml(converter.translateMxGraphModel(written)));

		Root root = converter.translateMxGraphModel(written).getRoot();
		assertEquals("leave", root.getWorkflowProcess().getName());
		assertEquals("draft", root.getWorkflowProcess().getStatus());
		assertEquals("start", root.getStart().getSelfName());
		assertEquals("end", root.getEnd().getSelfName());
		assertEquals("1", root.getStart().getMxCell().getVertex());
		Manual apply = root.getManuals().get(0);
		Manual approve = root.getManuals().get(1);
		assertEquals("3", apply.getId());
		assertEquals("EWLV01", apply.getForm());
		assertEquals("PRCESS_INS_STARTER", apply.getExtras().getParticipantSet().get(0).getType());
		assertEquals("u2", approve.getExtras().getParticipantSet().get(0).getId());
		assertEquals("Appointed", approve.getExtras().getReturnsSetting().getType());
		assertEquals("apply", approve.getExtras().getReturnsSetting().getReturnsActivities().get(0).getActivityName());
		assertEquals("gateway1", root.getExclusiveGateways().get(0).getSelfName());
		// The fourth transition in the sample is the rule line that leads from node 5 back to node
		// 3.
		Transition back = root.getTransitions().get(3);
		assertEquals("ByRule", back.getDecisionType());
		assertEquals("days > 3", back.getCondition());
		assertEquals("5", back.getMxCell().getSource());
		assertEquals("3", back.getMxCell().getTarget());

		// a node on its own (as kept per node in TEWPD03) reads back too
		Manual again = (Manual) converter.translateXmlToNode(converter.translateNodeToXml(approve));
		assertEquals("approve", again.getSelfName());
		assertEquals("u2", again.getExtras().getParticipantSet().get(0).getId());
	}

	@Test
	public void everyNodeKindGivesItsBpmnElement() {
		Process p = bpmn(allKinds());
		// The process id comes from the WorkflowProcess Name and its name from DisplayName, while
		// flow elements are keyed by each node's Name.
		assertEquals("kinds", p.getId());
		assertEquals("Kinds", p.getName());
		assertTrue(p.getFlowElement("begin") instanceof StartEvent);
		assertEquals("F0", ((StartEvent) p.getFlowElement("begin")).getFormKey());
		assertTrue(p.getFlowElement("task") instanceof UserTask);
		assertEquals("F1", ((UserTask) p.getFlowElement("task")).getFormKey());
		assertTrue(p.getFlowElement("xor") instanceof ExclusiveGateway);
		assertTrue(p.getFlowElement("and") instanceof ParallelGateway);
		assertTrue(p.getFlowElement("or") instanceof InclusiveGateway);
		assertTrue(p.getFlowElement("note") instanceof ManualTask);
		assertTrue(p.getFlowElement("finish") instanceof EndEvent);

		ServiceTask svc = (ServiceTask) p.getFlowElement("svc");
		assertEquals("com.renrirex.bpm.engine.task.IPlat4JServiceTask", svc.getImplementation());
		assertTrue(svc.isAsynchronous());

		ServiceTask mail = (ServiceTask) p.getFlowElement("mail");
		assertEquals("mail", mail.getType());
		assertTrue(mail.isAsynchronous());
		List<String> fields = new ArrayList<String>();
		for (FieldExtension f : mail.getFieldExtensions()) {
			fields.add(f.getFieldName() + "=" + f.getStringValue());
		}
		// The mail node sets no charset, yet the expected fields end with charset=UTF-8, after
		// from, to, subject and html in that order.
		assertEquals("[from=a@x, to=b@x, subject=s, html=h, charset=UTF-8]", fields.toString());

		CallActivity sub = (CallActivity) p.getFlowElement("sub");
		assertEquals("child", sub.getCalledElement());
		assertTrue(sub.isAsynchronous());
		assertEquals("outPassVars", sub.getInParameters().get(0).getSource());
		assertEquals("innerPassVars", sub.getInParameters().get(0).getTarget());
		assertEquals("innerPassVars", sub.getOutParameters().get(0).getSource());
		assertEquals("outPassVars", sub.getOutParameters().get(0).getTarget());
		MultiInstanceLoopCharacteristics subLoop = sub.getLoopCharacteristics();
		assertEquals("multiInsSubProcessUnit", subLoop.getElementVariable());
		assertEquals("${taskUserAssignService.getBpmMultiInstanceAssignUnit(execution)}", subLoop.getInputDataItem());
		assertEquals("${callActivityComplete.isComplete(execution)}", subLoop.getCompletionCondition());
	}

	@Test
	public void listenersAreAttached() {
		Process p = bpmn(allKinds());
		// At process level the designer's own listener comes first, followed by the fixed start
		// and end listeners.
		assertEquals(java.util.Arrays.asList("start:my.ProcessStart", "start:" + StartEventListener.class.getName(),
				"end:" + EndEventListener.class.getName()), listeners(p.getExecutionListeners()));

		UserTask task = (UserTask) p.getFlowElement("task");
		// The task's own create listener comes before the four fixed task listeners; the next test
		// shows that the fixed ones remain when the node has no Extras.
		assertEquals(java.util.Arrays.asList("create:my.TaskCreate", "create:" + TaskSignCreateListener.class.getName(),
				"assignment:" + TaskAssignListener.class.getName(), "complete:" + TaskCompleteListener.class.getName(),
				"delete:" + TaskDeleteListener.class.getName()), listeners(task.getTaskListeners()));
		MultiInstanceLoopCharacteristics loop = task.getLoopCharacteristics();
		assertFalse(loop.isSequential());
		assertEquals("assignee", loop.getElementVariable());
		assertEquals("${taskUserAssignService.getSignUser(execution)}", loop.getInputDataItem());
		assertEquals("${signComplete.isComplete(execution)}", loop.getCompletionCondition());

		// The call-activity listeners come before the generic ActivityStartListener; the loop
		// below checks that every other listed node has exactly that one execution listener.
		assertEquals(java.util.Arrays.asList("start:" + CallSubProcessStartListener.class.getName(),
				"end:" + CallSubProcessEndListener.class.getName(), startListener()),
				listeners(((FlowNode) p.getFlowElement("sub")).getExecutionListeners()));
		for (String id : new String[] { "begin", "task", "svc", "mail", "xor", "and", "or", "note", "finish" }) {
			assertEquals(id, Collections.singletonList(startListener()), listeners(((FlowNode) p.getFlowElement(id)).getExecutionListeners()));
		}
	}

	@Test
	public void aManualNodeWithoutExtrasStillGetsTheFixedTaskListeners() {
		// The replace removes the manual node's whole Extras block, so the node keeps its form but
		// has no events and no participants.
		Process p = bpmn(allKinds().replace("<Extras><Events><Event Type=\"start\"><EventListener Class=\"my.TaskCreate\"/></Event></Events>"
				+ "<ParticipantSet><Participant><Name>u2</Name><DisplayName>u2</DisplayName><Type>User</Type></Participant></ParticipantSet></Extras>", ""));
		assertEquals(java.util.Arrays.asList("create:" + TaskSignCreateListener.class.getName(),
				"assignment:" + TaskAssignListener.class.getName(), "complete:" + TaskCompleteListener.class.getName(),
				"delete:" + TaskDeleteListener.class.getName()), listeners(((UserTask) p.getFlowElement("task")).getTaskListeners()));
	}

	@Test
	public void linesJoinNodesByNameAndRuleLinesCarryTheirCondition() {
		Process p = bpmn(sample());
		SequenceFlow back = (SequenceFlow) p.getFlowElement("t4");
		assertEquals("gateway1", back.getSourceRef());
		assertEquals("apply", back.getTargetRef());
		assertEquals("${days > 3}", back.getConditionExpression());
		assertEquals("${days <= 3}", ((SequenceFlow) p.getFlowElement("t5")).getConditionExpression());
		SequenceFlow byName = (SequenceFlow) p.getFlowElement("t1");
		assertEquals("start", byName.getSourceRef());
		assertNull(byName.getConditionExpression());

		// the same text decides the branch in the engine (JUEL) and in the next-step preview (Groovy)
		ExpressionFactoryImpl juel = new ExpressionFactoryImpl();
		GroovyScriptEngine groovy = new GroovyScriptEngine();
		// Days 2, 3 and 4 straddle the boundary. At 3, "days > 3" must be false and "days <= 3"
		// true.
		for (int days : new int[] { 2, 3, 4 }) {
			SimpleContext ctx = new SimpleContext();
			ctx.setVariable("days", juel.createValueExpression(Integer.valueOf(days), Integer.class));
			java.util.Map<String, Object> vars = Collections.<String, Object>singletonMap("days", Integer.valueOf(days));
			for (FlowElement e : p.getFlowElements()) {
				if (e instanceof SequenceFlow && ((SequenceFlow) e).getConditionExpression() != null) {
					String expr = ((SequenceFlow) e).getConditionExpression();
					boolean el = (Boolean) juel.createValueExpression(ctx, expr, Boolean.class).getValue(ctx);
					// substring drops the leading "${" and the trailing "}", so Groovy receives
					// the bare condition; for "${days > 3}" it gets "days > 3".
					assertEquals(expr + " days=" + days, el, groovy.executeBoolean(expr.substring(2, expr.length() - 1), vars));
					// Relational operators bind tighter than ==, so the expected value is (days >
					// 3) == contains(">"). For days=3, the ">" line gives false == true, which is
					// false, and the "<=" line, which contains no ">", gives false == false, which
					// is true.
					assertEquals(expr + " days=" + days, days > 3 == expr.contains(">"), el);
				}
			}
		}
	}

	@Test
	public void unknownNodeKindsAreLeftOut() {
		// A Fork node is added inside root. It has no line attached, and the conversion must leave
		// no element named fork.
		String xml = allKinds().replace("</root>", node("Fork", "40", "fork", "", "<Extras/>") + "</root>");
		assertNull(bpmn(xml).getFlowElement("fork"));
	}
}
