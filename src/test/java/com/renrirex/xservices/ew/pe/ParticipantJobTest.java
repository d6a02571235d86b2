package com.renrirex.xservices.ew.pe;

import static org.junit.Assert.assertEquals;

import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.web.PlatServer;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.xservices.ew.JobTestBase;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.junit.Test;

/**
 * Participants drawn on a manual node: a role, user sets (dynamic organisation), collaborators and
 * added participants resolve to the directory's users, and each gets a task of the node.
 */
public class ParticipantJobTest extends JobTestBase {

	static final String[] USERS = { "u1", "u2", "u3", "u4", "u5", "u6" };

	static String participant(String name, String type, boolean dataset) {
		return "<Participant><Name>" + name + "</Name><DisplayName>" + name + "</DisplayName><Type>" + type + "</Type>"
				+ (dataset ? "<TableName></TableName><Rule></Rule>" : "") + "</Participant>";
	}

	/** Publishes the sample leave process under the key, with the approval node's participants replaced. */
	static void publish(String key, String participantSet, String activityParticipants) {
		InputStream in = ParticipantJobTest.class.getResourceAsStream("/samples/leave.xml");
		String xml = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		int approve = xml.indexOf("<Manual id=\"4\"");
		int from = xml.indexOf("<ParticipantSet>", approve);
		int to = xml.indexOf("</ParticipantSet>", from) + "</ParticipantSet>".length();
		xml = xml.substring(0, from) + "<ParticipantSet>" + participantSet + "</ParticipantSet>"
				+ (activityParticipants == null ? "" : "<ActivityParticipants>" + activityParticipants + "</ActivityParticipants>")
				+ xml.substring(to);
		xml = xml.replace("CATEGORY_ID", "PE").replace("\"leave\"", "\"" + key + "\"").replace("Status=\"draft\"", "Status=\"published\"");
		EiInfo info = new EiInfo();
		info.set("ProcessDefinitionXMLInfo", xml);
		UserSession.setLoginName("admin");
		EiInfo out = PlatServer.dispatch("EWPE00", "saveAsNewProcess", info);
		assertEquals(out.getMsg(), 2, out.getStatus());
	}

	/** Starts the process as u5, submits u5's application; answers the submit and the process instance id. */
	static Object[] startAndSubmit(String key) {
		String pi = ok("u5", "EW11", "startProcess", "{\"attr\":{\"processDefinitionKey\":\"" + key + "\",\"starterId\":\"u5\",\"subject\":\"x\"}}")
				.getString("processInstanceId");
		String apply = (String) tasks(pi, "u5").get(0).get("taskId");
		EiInfo submitted = call("u5", "EW11", "submit", "{\"attr\":{\"taskId\":\"" + apply + "\",\"userId\":\"u5\"}}");
		return new Object[] { submitted, pi };
	}

	static List<Map> tasks(String pi, String user) {
		return (List<Map>) ok(user, "EW11", "getTasks", "{\"attr\":{\"processInstanceId\":\"" + pi + "\",\"userId\":\"" + user + "\"}}").get("tasks");
	}

	/** "user:node" for each open task of the instance, sorted. */
	static String holders(String pi) {
		List<String> all = new ArrayList<String>();
		for (String u : USERS) {
			for (Map t : tasks(pi, u)) {
				all.add(t.get("assignee") + ":" + t.get("taskDefKey"));
			}
		}
		Collections.sort(all);
		return all.toString();
	}

	@Test
	public void roleAndUserSetMembersGetTheTasks() {
		publish("partpe1", participant("FINANCE", "Role", false),
				"<Participants ParticipantType=\"Dataset\" ParticipantTypeName=\"动态组织\">" + participant("LEADERS", "Group", true) + "</Participants>");
		Object[] run = startAndSubmit("partpe1");
		assertEquals(1, ((EiInfo) run[0]).getStatus());
		// FINANCE = u2, u4; the user set LEADERS = posts u1, u3
		assertEquals("[u1:approve, u2:approve, u3:approve, u4:approve]", holders((String) run[1]));
	}

	@Test
	public void postsCollaboratorsAndAddedParticipantsGetTheTasks() {
		publish("partpe2", "", "<Participants ParticipantType=\"Dataset\" ParticipantTypeName=\"动态组织\">" + participant("u3", "Post", true)
				+ "</Participants><Participants ParticipantType=\"Collaborator\" ParticipantTypeName=\"协作者\">" + participant("u2", "User", false)
				+ "</Participants><Participants ParticipantType=\"AddParticipants\" ParticipantTypeName=\"加签人员\">"
				+ "<Participant><UserId>u6</UserId><UserName>周八</UserName></Participant></Participants>");
		Object[] run = startAndSubmit("partpe2");
		assertEquals(1, ((EiInfo) run[0]).getStatus());
		assertEquals("[u2:approve, u3:approve, u6:approve]", holders((String) run[1]));
	}

	/** A role without members gives the node nobody: the submit fails and the application stays with its author. */
	@Test
	public void roleWithoutMembersStopsTheSubmit() {
		publish("partpe3", participant("NOSUCHROLE", "Role", false), null);
		Object[] run = startAndSubmit("partpe3");
		assertEquals(-1, ((EiInfo) run[0]).getStatus());
		assertEquals("[u5:apply]", holders((String) run[1]));
	}
}
