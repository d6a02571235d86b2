package com.renrirex.xservices.ew.pe;

import static org.junit.Assert.assertEquals;

import com.renrirex.xservices.ew.JobTestBase;

import java.util.Map;

import org.junit.Test;

/**
 * A role-by-given-organisations participant (EpassRoleWithInputOrg) on a manual node: the role's
 * members who belong to the organisations listed in a process variable get the node's tasks.
 */
public class DeptParticipantJobTest extends JobTestBase {

	@Test
	public void roleMembersOfTheGivenOrganisationsGetTheTasks() {
		ParticipantJobTest.publish("partdept1", "", "<Participants ParticipantType=\"EpassRoleWithInputOrg\" ParticipantTypeName=\"角色（按传入组织）\">"
				+ "<Participant><Name>STAFF</Name><DisplayName>员工组</DisplayName><Type>Role</Type>"
				+ "<Variable Name=\"RoleName\" Value=\"STAFF\"/><Variable Name=\"OrgCode\" Value=\"orgs\"/></Participant></Participants>");
		String pi = ok("u5", "EW11", "startProcess", "{\"attr\":{\"processDefinitionKey\":\"partdept1\",\"starterId\":\"u5\",\"subject\":\"x\","
				+ "\"variables\":{\"orgs\":[\"ORG0101\"]}}}").getString("processInstanceId");
		String apply = (String) ParticipantJobTest.tasks(pi, "u5").get(0).get("taskId");
		ok("u5", "EW11", "submit", "{\"attr\":{\"taskId\":\"" + apply + "\",\"userId\":\"u5\"}}");
		// STAFF = u1, u5 (ORG01) and u6 (ORG0101)
		assertEquals("[u6:approve]", ParticipantJobTest.holders(pi));
		Map task = ParticipantJobTest.tasks(pi, "u6").get(0);
		assertEquals("ORG0101 财务部 _ROLE:STAFF@ORG0101", task.get("deptEname") + " " + task.get("deptCname") + " " + task.get("roleEname"));
	}
}
