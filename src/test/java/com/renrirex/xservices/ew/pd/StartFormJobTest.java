/*
 * Checks where a published process's start form comes from and how the form service builds a form
 * address. publish saves designer XML as a new process and requires status 2. The first test reads
 * the form name by definition name and by key. It then overwrites the latest version, and
 * publishes a second key with a form on the process itself. The second test calls getUrl directly
 * for several device kinds and for an unknown form.
 */
package com.renrirex.xservices.ew.pd;

import static org.junit.Assert.assertEquals;

import com.renrirex.bpm.engine.BpmServiceFactory;
import com.renrirex.bpm.engine.impl.FormServiceImpl;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.xservices.ew.JobTestBase;
import com.renrirex.xservices.ew.pe.DesignerJobTest;

import org.junit.Test;

/**
 * The start form of a published process, and the form address the platform's form service gives.
 */
public class StartFormJobTest extends JobTestBase {

	/**
	 * Status 2 is the published result; the message becomes the assertion text if the save is
	 * refused.
	 */
	private static void publish(String xml) {
		EiInfo out = call("admin", "EWPE00", "saveAsNewProcess", "{\"attr\":{\"ProcessDefinitionXMLInfo\":" + DesignerJobTest.json(xml) + "}}");
		assertEquals(out.getMsg(), 2, out.getStatus());
	}

	@Test
	public void startFormIsTheProcessFormOrElseTheFirstNodeForm() {
		publish(DesignerJobTest.leaveXml("sfleave", "x", "published"));
		// With no form on the process, both lookups give the first node's form, EWLV01.
		assertEquals("EWLV01", ok("admin", "EWPD01", "getFormByProcessDefId", "{\"attr\":{\"processDefName\":\"sfleave\"}}").getString("formName"));
		assertEquals("EWLV01", ok("admin", "EWPD01", "getProcessByProcessDefId", "{\"attr\":{\"processKey\":\"sfleave\"}}").getString("formName"));

		// still so after the latest version is overwritten (its nodes are written anew)
		ok("admin", "EWPE00", "overriteMostRecentProcess", "{\"attr\":{\"ProcessDefinitionXMLInfo\":"
				+ DesignerJobTest.json(DesignerJobTest.leaveXml("sfleave", "x", "published").replace("DisplayName=\"申请\"", "DisplayName=\"填写\"")) + "}}");
		// After the overwrite rewrites the nodes with a new display name, the start form is still
		// the first node's.
		assertEquals("EWLV01", ok("admin", "EWPD01", "getFormByProcessDefId", "{\"attr\":{\"processDefName\":\"sfleave\"}}").getString("formName"));

		// a form on the process itself wins over the first node's
		publish(DesignerJobTest.leaveXml("sfleaveform", "x", "published").replace("Form=\"\"", "Form=\"EWLV02\""));
		// The replace fills every empty Form attribute of the sample with EWLV02, and the lookup
		// then answers EWLV02.
		assertEquals("EWLV02", ok("admin", "EWPD01", "getFormByProcessDefId", "{\"attr\":{\"processDefName\":\"sfleaveform\"}}").getString("formName"));
	}

	@Test
	public void formAddressComesFromTheFormService() {
		FormServiceImpl forms = (FormServiceImpl) BpmServiceFactory.getFormService();
		// pc gives a /web/ prefix and mobile a /mobile/ prefix. An unknown device kind or an
		// unknown form gives an empty string.
		assertEquals("/web/EWLV01", forms.getUrl("EWLV01", "EW", "LV", "pc"));
		assertEquals("/mobile/EWLV01", forms.getUrl("EWLV01", "EW", "LV", "mobile"));
		assertEquals("", forms.getUrl("EWLV01", "EW", "LV", "tv"));
		assertEquals("", forms.getUrl("NOFORM", "EW", "LV", "pc"));
	}
}
