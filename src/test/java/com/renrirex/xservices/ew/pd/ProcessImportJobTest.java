/*
 * Imports process definitions three ways and checks that each gives a draft that loads back as
 * designer XML and can be published. importMx sends designer XML to saveProcessImport under parent
 * PIMP, and load fetches a definition's stored designer XML. publish switches a draft's status to
 * published, saves it as a new process and returns the BPMN the engine holds for its key.
 * Silverlight XML goes through saveSlProcessImport. A BPMN file goes through importBPMN2Process,
 * and its draft is then found by key.
 */
package com.renrirex.xservices.ew.pd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renrirex.bpm.domain.BpmProcessDef;
import com.renrirex.bpm.engine.BpmServiceFactory;
import com.renrirex.bpm.manager.BpmProcessImportManager;
import com.renrirex.bpm.mxGraph.model.MxGraphModel;
import com.renrirex.bpm.mxGraph.model.Root;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.xservices.ew.JobTestBase;
import com.renrirex.xservices.ew.pe.DesignerJobTest;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import org.junit.Test;

/**
 * The three ways in: mxGraph XML, the older Silverlight XML and a BPMN file; each gives a draft
 * that loads and can then be published.
 */
public class ProcessImportJobTest extends JobTestBase {

	private static String resource(String name) {
		// Reads the whole classpath resource as UTF-8: the \A delimiter matches only at the start
		// of input, so next() returns all of it.
		InputStream in = ProcessImportJobTest.class.getResourceAsStream(name);
		return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
	}

	private static String load(String processDefId) {
		return ok("admin", "EWPE00", "loadProcess", "{\"attr\":{\"ProcessDefinitionId\":\"" + processDefId + "\"}}")
				.getString("ProcessDefinitionXMLInfo");
	}

	private static EiInfo importMx(String xml) {
		// PIMP is sent as the parent id, and the tests read it back as the category of the
		// imported process.
		return call("admin", "EWPD01", "saveProcessImport", "{\"blocks\":{\"import\":{\"rows\":[{\"parentId\":\"PIMP\",\"workFlowXml\":"
				+ DesignerJobTest.json(xml) + "}]}}}");
	}

	private static String publish(String mxXml) {
		// Only Status="draft" is replaced, so XML that is already published passes unchanged.
		EiInfo out = call("admin", "EWPE00", "saveAsNewProcess", "{\"attr\":{\"ProcessDefinitionXMLInfo\":"
				+ DesignerJobTest.json(mxXml.replace("Status=\"draft\"", "Status=\"published\"")) + "}}");
		assertEquals(out.getMsg(), 2, out.getStatus());
		// The part of the new id before the first colon is sent as the name; for Activiti ids of
		// the form key:version:suffix, that part is the key.
		return ok("admin", "EWPE00", "getBPMNXml", "{\"attr\":{\"Name\":\"" + out.getString("processDefId").split(":")[0] + "\"}}")
				.getString("BPMNXml");
	}

	@Test
	public void importsDesignerXmlAndRefusesBadOnes() {
		EiInfo out = importMx(DesignerJobTest.leaveXml("pimxleave", "x", "draft"));
		// call is used rather than ok so the status can be checked: 1 means stored as a draft.
		assertEquals(out.getMsg(), 1, out.getStatus());
		String xml = load(out.getString("processDefId"));
		MxGraphModel model = BpmServiceFactory.getBpmnConverter().translateMxGraphModel(xml);
		assertEquals("PIMP", model.getRoot().getWorkflowProcess().getCategory());
		// The stored XML carries the new definition id as an Id attribute.
		assertTrue(xml.contains("Id=\"" + out.getString("processDefId") + "\""));
		assertEquals(2, model.getRoot().getManuals().size());
		assertTrue(publish(xml).contains("<userTask id=\"approve\""));

		// The hyphen in leave-2 makes the key fail the letters-and-digits rule, with status -1.
		out = importMx(DesignerJobTest.leaveXml("leave-2", "x", "draft"));
		assertEquals(-1, out.getStatus());
		assertEquals("流程编码只能由字母和数字组成!", out.getMsg());
		// A bare WorkflowProcess element with no graph is refused as invalid workflow XML.
		out = importMx("<WorkflowProcess Name=\"x\"/>");
		assertEquals(-1, out.getStatus());
		assertEquals("导入失败:非法的工作流XML!", out.getMsg());
		// pimxleave was already imported above, so the same import is now refused as a duplicate
		// key.
		out = importMx(DesignerJobTest.leaveXml("pimxleave", "x", "draft"));
		assertEquals("存在相同流程编码的流程定义!", out.getMsg());
	}

	@Test
	public void importsSilverlightXml() {
		// The sample's key leavesl is replaced so this test works on its own key.
		String sl = resource("/samples/leave-sl.xml").replace("\"leavesl\"", "\"pisleave\"");
		EiInfo out = ok("admin", "EWPD01", "saveSlProcessImport", "{\"blocks\":{\"sl_import\":{\"rows\":[{\"parentId\":\"PIMP\",\"workFlowXml\":"
				+ DesignerJobTest.json(sl) + "}]}}}");
		String xml = load(out.getString("processDefId"));
		// The Silverlight import is stored in mxGraph form, not as it was sent.
		assertTrue(xml.startsWith("<mxGraphModel"));
		Root root = BpmServiceFactory.getBpmnConverter().translateMxGraphModel(xml).getRoot();
		assertEquals("pisleave", root.getWorkflowProcess().getName());
		assertEquals("apply", root.getManuals().get(0).getSelfName());
		assertEquals("EWLV01", root.getManuals().get(0).getForm());
		// The second manual node keeps its participant and its return-to-apply setting through the
		// conversion.
		assertEquals("u2", root.getManuals().get(1).getExtras().getParticipantSet().get(0).getId());
		assertEquals("apply", root.getManuals().get(1).getExtras().getReturnsSetting().getReturnsActivities().get(0).getActivityName());
		assertEquals(4, root.getTransitions().size());

		String bpmn = publish(xml);
		// The condition may come back with > escaped or not, so both forms are accepted.
		assertTrue(bpmn.contains("${days &gt; 3}") || bpmn.contains("${days > 3}"));
		assertTrue(bpmn.contains("sourceRef=\"approve\" targetRef=\"end\""));
	}

	@Test
	public void importsBpmnFile() throws Exception {
		// The input file is the BPMN that publishing a different key produces, so it is valid
		// engine output.
		String bpmn = publish(DesignerJobTest.leaveXml("pibpmnleave", "x", "draft"));
		// The temporary file carries the .bpmn20.xml suffix and is removed when the JVM exits.
		File file = File.createTempFile("pibpmnleave", ".bpmn20.xml");
		file.deleteOnExit();
		Files.write(file.toPath(), bpmn.getBytes(StandardCharsets.UTF_8));

		((BpmProcessImportManager) PlatApplicationContext.getBean("bpmProcessImportManager")).importBPMN2Process(file.getPath(), "PIMP");

		// The imported file is stored as a draft of its key. Its graph has two manual nodes, one
		// exclusive gateway, five transitions, a start and an end.
		BpmProcessDef draft = BpmServiceFactory.getBpmProcessDefManager().getDraftProcessDef("pibpmnleave");
		assertNotNull(draft);
		Root root = BpmServiceFactory.getBpmnConverter().translateMxGraphModel(load(draft.getProcessDefId())).getRoot();
		assertEquals("PIMP", root.getWorkflowProcess().getCategory());
		assertEquals(2, root.getManuals().size());
		assertEquals(1, root.getExclusiveGateways().size());
		assertEquals(5, root.getTransitions().size());
		assertNotNull(root.getStart());
		assertNotNull(root.getEnd());
	}
}
