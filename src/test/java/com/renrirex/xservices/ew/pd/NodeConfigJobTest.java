/*
 * Publishes copies of the sample leave process through EWPE00 and reads them back through the
 * definition manager and the form service. publish requires status 2 and returns the new
 * definition id, which each later lookup pairs with a node id. The first test publishes a second
 * definition with the same node ids, so the lookups must be scoped by definition. The second test
 * starts an instance and checks the form address list built from the process's form settings.
 */
package com.renrirex.xservices.ew.pd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrirex.bpm.domain.BpmProcessDefLine;
import com.renrirex.bpm.domain.BpmProcessDefNode;
import com.renrirex.bpm.engine.BpmServiceFactory;
import com.renrirex.bpm.manager.BpmProcessDefManager;
import com.renrirex.bpm.mxGraph.model.Manual;
import com.renrirex.bpm.mxGraph.model.ReturnsSetting;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.xservices.ew.JobTestBase;
import com.renrirex.xservices.ew.pe.DesignerJobTest;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;

/**
 * What the engine reads back from a published definition: node settings kept per node, the
 * lines, the node before a node, and the form addresses built from the node form settings.
 */
public class NodeConfigJobTest extends JobTestBase {

	private static String publish(String xml) {
		// json escapes the XML into a JSON string literal so it can sit as a value inside the attr
		// object.
		EiInfo out = call("admin", "EWPE00", "saveAsNewProcess", "{\"attr\":{\"ProcessDefinitionXMLInfo\":" + DesignerJobTest.json(xml) + "}}");
		// Status 2 is what a published save returns; the message is the assertion text, so a
		// refusal shows its reason.
		assertEquals(out.getMsg(), 2, out.getStatus());
		return out.getString("processDefId");
	}

	@Test
	public void nodeSettingsLinesAndPreviousNodeOfOneDefinition() {
		String id = publish(DesignerJobTest.leaveXml("ncleave", "x", "published"));
		// another definition with the same node ids, whose first task sorts first by key
		publish(DesignerJobTest.leaveXml("ncother", "x", "published").replace("Name=\"apply\"", "Name=\"aaapply\""));
		// Each query below passes the first definition's id, never the second's.
		BpmProcessDefManager m = BpmServiceFactory.getBpmProcessDefManager();

		// For a manual node the configuration comes back as a Manual, and its first participant is
		// u2.
		Manual approve = (Manual) m.getProcessNodeConfiguration(id, "approve");
		assertEquals("u2", approve.getExtras().getParticipantSet().get(0).getId());
		// The approve node returns to a named node (type Appointed), here apply.
		ReturnsSetting returns = m.getReturnsActivities(id, "approve");
		assertEquals("Appointed", returns.getType());
		assertEquals("apply", returns.getReturnsActivities().get(0).getActivityName());
		assertEquals("EWLV02", m.getManualFormConfiguration(id, "approve").getApproveFormUrl());

		// The node before approve is apply of this definition, not the renamed first task of the
		// other one that would sort first by key.
		assertEquals("apply", m.getLastNode(id, "approve").getNodeKey());

		// Both manual nodes are listed, and each work address is that node's own form: EWLV01 for
		// apply, EWLV02 for approve.
		List<BpmProcessDefNode> manuals = m.getManualActivityOfProcess(id);
		assertEquals(2, manuals.size());
		for (BpmProcessDefNode n : manuals) {
			assertEquals("apply".equals(n.getNodeKey()) ? "EWLV01" : "EWLV02", n.getWorkAddress());
		}
		// Both lines leaving node id 5 are ByRule lines whose condition code tests the days
		// variable.
		List<BpmProcessDefLine> fromGateway = m.getTransitions(id, "5");
		assertEquals(2, fromGateway.size());
		for (BpmProcessDefLine l : fromGateway) {
			assertEquals("ByRule", l.getTransitionType());
			assertTrue(l.getConditionCode().startsWith("days "));
		}
	}

	@Test
	public void formAddressesOfAnInstanceComeFromTheFormService() {
		// the process's form settings list the apply node's form among the instance's forms
		String id = publish(DesignerJobTest.leaveXml("ncform", "x", "published").replaceFirst("<Extras/>",
				"<Extras><FormConfiguration isIntegrateApproveHistory=\"false\" integrateActivities=\"apply\"/></Extras>"));
		// days is supplied at start because the rule lines' conditions read it.
		HashMap<String, Object> vars = new HashMap<String, Object>();
		vars.put("days", Integer.valueOf(1));
		String instanceId = BpmServiceFactory.getBpmService().startProcess("ncform", "u1", "B2", "EWLV01", "leave", "", "", null, vars);

		// For the pc device there are two entries: first apply's address, carrying the instance
		// and definition ids and an empty taskId, then an empty string.
		List<String> urls = BpmServiceFactory.getFormService().getProcessIntegrateFormUrls(instanceId, "pc");
		assertEquals(2, urls.size());
		assertEquals("/web/EWLV01?processInstanceId=" + instanceId + "&taskId=&processDefId=" + id, urls.get(0));
		assertEquals("", urls.get(1));
	}
}
