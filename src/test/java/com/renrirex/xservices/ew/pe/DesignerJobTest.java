/*
 * Drives the designer service EWPE00 from draft save to publish, overwrite, deletion and refusal.
 * Results are checked against the Activiti repository, the EWPD services and the EWPE06 tree.
 * leaveXml, json and category are public helpers that tests in the pd package also use. A save
 * returns status 1 for a draft and 2 for a publish. Only a publish creates engine definitions,
 * which deployed counts by key.
 */
package com.renrirex.xservices.ew.pe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renrirex.bpm.engine.ActivityServiceFactory;
import com.renrirex.bpm.engine.BpmServiceFactory;
import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.xservices.common.ew.domain.Tewpd00;
import com.renrirex.xservices.ew.JobTestBase;
import com.renrirex.xservices.ew.service.LeaveProcessJobTest;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

import org.activiti.engine.repository.ProcessDefinition;
import org.junit.Test;

/**
 * The designer's save, publish (deploy) and overwrite of the sample leave process, and the
 * EWPE06 tree that lists published processes.
 */
public class DesignerJobTest extends JobTestBase {

	/** The sample leave process of the program, with its key, category and status replaced. */
	public static String leaveXml(String key, String categoryId, String status) {
		// The resource is read whole as one token, since the \A delimiter matches only at the
		// start of input.
		InputStream in = DesignerJobTest.class.getResourceAsStream("/samples/leave.xml");
		String xml = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		// Only values exactly equal to "leave", quotes included, are rekeyed. Status is replaced
		// only where the sample says Status="draft", so a status such as archived is passed
		// through verbatim.
		return xml.replace("\"leave\"", "\"" + key + "\"").replace("CATEGORY_ID", categoryId)
				.replace("Status=\"draft\"", "Status=\"" + status + "\"");
	}

	/** A new category under the root; its id. */
	public static String category(String key) {
		ok("admin", "EWPD00", "saveCategoryInfo", "{\"blocks\":{\"categoryInfoA\":{\"rows\":[{\"parentId\":\" \",\"categoryKey\":\""
				+ key + "\",\"categoryName\":\"" + key + "\"}]}}}");
		// Unlike CategoryJobTest.categoryId, a key that is not found fails with an AssertionError
		// instead of returning null.
		Dao dao = (Dao) PlatApplicationContext.getBean("dao");
		for (Object row : dao.query("tewpd00.query", new HashMap<String, Object>())) {
			if (key.equals(((Tewpd00) row).getCategoryKey())) {
				return ((Tewpd00) row).getId();
			}
		}
		throw new AssertionError("no category " + key);
	}

	/** The text as a JSON string literal. */
	public static String json(String s) {
		// Quote and backslash get a leading backslash, and newline, carriage return and tab become
		// their two-character escapes. For example, the text a"b followed by a newline becomes
		// "a\"b\n", quotes included.
		StringBuilder b = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') {
				b.append('\\').append(c);
			} else if (c == '\n') {
				b.append("\\n");
			} else if (c == '\r') {
				b.append("\\r");
			} else if (c == '\t') {
				b.append("\\t");
			} else {
				b.append(c);
			}
		}
		return b.append('"').toString();
	}

	private static EiInfo save(String xml) {
		// Uses call rather than ok, so callers can read a refusal's status -1 and its message.
		return call("admin", "EWPE00", "saveAsNewProcess", "{\"attr\":{\"ProcessDefinitionXMLInfo\":" + json(xml) + "}}");
	}

	private static List<ProcessDefinition> deployed(String key) {
		// Lists the Activiti repository's definitions for the key; drafts are not deployed, so a
		// draft alone gives an empty list.
		return ActivityServiceFactory.getRepositoryService().createProcessDefinitionQuery().processDefinitionKey(key).list();
	}

	@Test
	public void saveDraftPublishOverwriteAndFindInTree() {
		String a = category("PEA");
		String draft = leaveXml("peleave", a, "draft");

		EiInfo out = save(draft);
		assertEquals(out.getMsg(), 1, out.getStatus());
		String draftId = out.getString("processDefId");
		// The draft gets a non-blank id, and loading it returns exactly the XML that was sent.
		assertTrue(draftId.trim().length() > 0);
		assertEquals(draft, ok("admin", "EWPE00", "loadProcess", "{\"attr\":{\"ProcessDefinitionId\":\"" + draftId + "\"}}")
				.getString("ProcessDefinitionXMLInfo"));
		assertTrue(deployed("peleave").isEmpty());

		// saving the draft again updates the same row
		out = save(draft.replace("请假申请与审批", "changed"));
		assertEquals(draftId, out.getString("processDefId"));

		// Publishing the key deploys one engine definition. Its id equals the returned id, and
		// EWPD02 reports it as the key's definition.
		out = save(leaveXml("peleave", a, "published"));
		assertEquals(out.getMsg(), 2, out.getStatus());
		String pubId = out.getString("processDefId");
		assertEquals(1, deployed("peleave").size());
		assertEquals(pubId, deployed("peleave").get(0).getId());
		assertEquals(pubId, ok("admin", "EWPD02", "getProcessDefId", "{\"attr\":{\"processKey\":\"peleave\"}}").getString("processDefId"));

		// The generated BPMN keeps the node ids of the sample graph for both user tasks and the
		// gateway.
		String bpmn = ok("admin", "EWPE00", "getBPMNXml", "{\"attr\":{\"Name\":\"peleave\"}}").getString("BPMNXml");
		assertTrue(bpmn.contains("<userTask id=\"apply\""));
		assertTrue(bpmn.contains("<userTask id=\"approve\""));
		assertTrue(bpmn.contains("<exclusiveGateway id=\"gateway1\""));

		// the published process is a leaf under its category in the EWPE06 tree
		EiBlock children = ok("admin", "EWPE06", "query", "{\"attr\":{\"node\":\"" + a + "\"}}").getBlock(a);
		boolean found = false;
		for (int i = 0; i < children.getRowCount(); i++) {
			// A process row has leaf 1, and its data cell contains the published definition id.
			if ("peleave".equals(children.getCellStr(i, "label"))) {
				assertEquals("1", children.getCellStr(i, "leaf"));
				assertTrue(children.getCellStr(i, "data").contains(pubId));
				found = true;
			}
		}
		assertTrue(found);
		// The top level comes back in block $, and the category row's label is the category id.
		EiBlock top = ok("admin", "EWPE06", "query", "{}").getBlock("$");
		boolean catFound = false;
		for (int i = 0; i < top.getRowCount(); i++) {
			catFound |= a.equals(top.getCellStr(i, "label"));
		}
		assertTrue(catFound);

		// overwrite: the latest row gets the new graph and a new engine version
		String renamed = leaveXml("peleave", a, "published").replace("DisplayName=\"审批\"", "DisplayName=\"经理审批\"");
		ok("admin", "EWPE00", "overriteMostRecentProcess", "{\"attr\":{\"ProcessDefinitionXMLInfo\":" + json(renamed) + "}}");
		// The overwrite deploys again, so the key has two engine definitions, and its BPMN carries
		// the new display name.
		assertEquals(2, deployed("peleave").size());
		assertTrue(ok("admin", "EWPE00", "getBPMNXml", "{\"attr\":{\"Name\":\"peleave\"}}").getString("BPMNXml").contains("经理审批"));
		String latest = ok("admin", "EWPD02", "getProcessDefId", "{\"attr\":{\"processKey\":\"peleave\"}}").getString("processDefId");
		EiInfo detail = ok("admin", "EWPD01", "getProcessDefDetail", "{\"attr\":{\"processDefId\":\"" + latest + "\"}}");
		// The latest definition reports version 2 and the published status.
		assertEquals("2", detail.getString("ProcessVersion"));
		assertEquals("已发布", detail.getString("ProcessStatus"));

		// the overwritten definition still runs, on the engine's new version
		String pid = LeaveProcessJobTest.start("peleave", "after overwrite", LeaveProcessJobTest.map("days", 2));
		// The instance finishes after u1 submits one task and then u2 submits one.
		LeaveProcessJobTest.submit(LeaveProcessJobTest.taskOf(pid, "u1"), "u1");
		LeaveProcessJobTest.submit(LeaveProcessJobTest.taskOf(pid, "u2"), "u2");
		assertEquals("finish", LeaveProcessJobTest.status(pid));

		// For a known key, mostRecentVersion is the string "2".
		EiInfo info = ok("admin", "EWPE00", "queryProcessDefInfo", "{\"attr\":{\"ProcessName\":\"peleave\"}}");
		assertEquals(latest, info.get("mostRecentUuid"));
		assertEquals("2", info.get("mostRecentVersion"));
		// For an unknown key, count and mostRecentVersion are the integer 0, not strings.
		info = ok("admin", "EWPE00", "queryProcessDefInfo", "{\"attr\":{\"ProcessName\":\"nokey\"}}");
		assertEquals(0, info.get("count"));
		assertEquals(0, info.get("mostRecentVersion"));

		// the designer's list pages the key's rows and counts them all
		EiBlock page = ok("admin", "EWPE00", "queryProcess", "{\"attr\":{\"ProcessName\":\"peleave\"},"
				+ "\"blocks\":{\"result\":{\"attr\":{\"offset\":\"0\",\"limit\":\"1\"}}}}").getBlock("result");
		assertEquals(1, page.getRowCount());
		assertEquals(2, page.getInt("count"));

		// Only the names that have no definition come back.
		EiInfo ref = ok("admin", "EWPE00", "verifyProcessRef", "{\"attr\":{\"processNames\":[\"peleave\",\"nokey\"]}}");
		assertEquals(Arrays.asList("nokey"), ref.get("processNames"));
	}

	@Test
	public void newDraftsGetTheirOwnIds() {
		// Two drafts of different keys get different ids.
		String c = category("PEC");
		String one = save(leaveXml("pedraftone", c, "draft")).getString("processDefId");
		EiInfo out = save(leaveXml("pedrafttwo", c, "draft"));
		assertEquals(out.getMsg(), 1, out.getStatus());
		assertFalse(one.equals(out.getString("processDefId")));
		// overwriting with a draft of a key that has none stores it as its draft
		ok("admin", "EWPE00", "overriteMostRecentProcess", "{\"attr\":{\"ProcessDefinitionXMLInfo\":"
				+ json(leaveXml("pedraftover", c, "draft")) + "}}");
		// The draft is stored as the key's only row.
		assertEquals(1, ok("admin", "EWPE00", "queryProcessDefInfo", "{\"attr\":{\"ProcessName\":\"pedraftover\"}}").get("count"));
	}

	@Test
	public void deletingAPublishedDefinitionRemovesItsDeploymentUnlessItHasInstances() {
		String c = category("PED");
		String running = save(leaveXml("pedelrun", c, "published")).getString("processDefId");
		HashMap<String, Object> vars = new HashMap<String, Object>();
		vars.put("days", Integer.valueOf(1));
		// Starting an instance straight through the BPM service with days 1 gives the definition
		// an instance, which blocks its deletion below; the refusal leaves the deployment in
		// place.
		BpmServiceFactory.getBpmService().startProcess("pedelrun", "u1", "B1", "EWLV01", "leave", "", "", null, vars);
		fails("无法删除有流程实例的流程定义！", "admin", "EWPD01", "delete",
				"{\"blocks\":{\"result\":{\"rows\":[{\"processDefId\":\"" + running + "\"}]}}}");
		assertEquals(1, deployed("pedelrun").size());

		String id = save(leaveXml("pedel", c, "published")).getString("processDefId");
		// With no instances, deletion removes both the engine deployment and the EWPD03 rows for
		// the id.
		ok("admin", "EWPD01", "delete", "{\"blocks\":{\"result\":{\"rows\":[{\"processDefId\":\"" + id + "\"}]}}}");
		assertTrue(deployed("pedel").isEmpty());
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("processDefId", id);
		assertTrue(((Dao) PlatApplicationContext.getBean("dao")).query("EWPD03.query", param).isEmpty());
	}

	@Test
	public void refusesUnknownStatusAndUnsavedKeys() {
		// The unknown status archived is refused with status -1, and the message repeats the
		// status.
		EiInfo out = save(leaveXml("pebad", "x", "archived"));
		assertEquals(-1, out.getStatus());
		assertEquals("流程状态错误！状态为：archived", out.getMsg());
		// getBPMNXml is refused for a key that was never saved.
		fails("无法查看BPMNXMl，该流程定义尚未保存至数据库！", "admin", "EWPE00", "getBPMNXml", "{\"attr\":{\"Name\":\"nokey\"}}");
	}
}
