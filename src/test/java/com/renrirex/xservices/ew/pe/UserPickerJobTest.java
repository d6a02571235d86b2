/*
 * Tests the three user and user-group picker services against the platform directory, which the
 * assertions show holds six users, u1 to u6. Each test calls a service with filters and paging in
 * its request blocks, then compares the returned block's columns and its count. The column helper
 * flattens one column into a comma list, so a single assertion checks both the matched rows and
 * their order. The EWPE10 and EWPR0400 pickers read block "user" or "userGroup" and answer in
 * "userResult" or "userGroupResult". EWPC1101 uses "inqu_status" and "funcgrid" with capitalised
 * keys.
 */
package com.renrirex.xservices.ew.pe;

import static org.junit.Assert.assertEquals;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.xservices.ew.JobTestBase;

import org.junit.Test;

/**
 * The user and user-group pickers (EWPE10, EWPR0400, EWPC1101) over the platform directory.
 */
public class UserPickerJobTest extends JobTestBase {

	/**
	 * Reads the column row by row and puts a comma before every cell except the first, so rows u3
	 * and u4 give "u3,u4" and an empty block gives "".
	 */
	static String column(EiBlock block, String col) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < block.getRowCount(); i++) {
			b.append(i == 0 ? "" : ",").append(block.getCellStr(i, col));
		}
		return b.toString();
	}

	@Test
	public void designerPickersFindUsersAndGroupsWithAndWithoutOrganisation() {
		// Login name "u" matches all six users; offset 2 with limit 2 skips u1 and u2 and returns
		// u3 and u4. Count stays 6, so count is the total number of matches, not the page size.
		EiBlock users = ok("admin", "EWPE10", "queryUser", "{\"blocks\":{\"user\":{\"rows\":[{\"loginName\":\"u\"}]},"
				+ "\"userResult\":{\"attr\":{\"offset\":2,\"limit\":2}}}}").getBlock("userResult");
		assertEquals("u3,u4", column(users, "loginName"));
		assertEquals("王五,赵六", column(users, "userName"));
		assertEquals(6, users.getInt("count"));

		// An organisation filter alone, with no paging attributes, returns all three of its
		// members.
		users = ok("admin", "EWPE10", "queryUser", "{\"blocks\":{\"user\":{\"rows\":[{\"orgId\":\"ORG0101\"}]}}}").getBlock("userResult");
		assertEquals("u2,u4,u6", column(users, "loginName"));
		assertEquals(3, users.getInt("count"));

		EiBlock groups = ok("admin", "EWPE10", "queryUserGroup", "{\"blocks\":{\"userGroup\":{\"rows\":[{\"groupCname\":\"组\"}]}}}")
				.getBlock("userGroupResult");
		assertEquals("FINANCE,MANAGER,STAFF", column(groups, "groupEname"));
		// Adding orgId to the same name filter drops FINANCE, so the group search is narrowed by
		// organisation as well.
		groups = ok("admin", "EWPE10", "queryUserGroup", "{\"blocks\":{\"userGroup\":{\"rows\":[{\"groupCname\":\"组\",\"orgId\":\"ORG01\"}]}}}")
				.getBlock("userGroupResult");
		assertEquals("MANAGER,STAFF", column(groups, "groupEname"));
		assertEquals(2, groups.getInt("count"));

		// A name and organisation that match nobody still give a result block, with zero rows and
		// count 0.
		users = ok("admin", "EWPE10", "queryUser", "{\"blocks\":{\"user\":{\"rows\":[{\"userName\":\"王\",\"orgId\":\"ORG0101\"}]}}}").getBlock("userResult");
		assertEquals(0, users.getRowCount());
		assertEquals(0, users.getInt("count"));
	}

	@Test
	public void participantPickersFindUsersAndGroups() {
		// This picker's rows carry the login name in both loginName and userId.
		EiBlock users = ok("admin", "EWPR0400", "queryUser", "{\"blocks\":{\"user\":{\"rows\":[{\"userName\":\"王\"}]}}}").getBlock("userResult");
		assertEquals("u3", column(users, "loginName"));
		assertEquals("u3", column(users, "userId"));
		assertEquals(1, users.getInt("count"));

		EiBlock groups = ok("admin", "EWPR0400", "queryUserGroup", "{\"blocks\":{\"userGroup\":{\"rows\":[{\"groupEname\":\"MAN\"}]}}}")
				.getBlock("userGroupResult");
		assertEquals("G01", column(groups, "groupId"));
		assertEquals("经理组", column(groups, "groupCname"));

		groups = ok("admin", "EWPR0400", "queryUserGroup", "{\"blocks\":{\"userGroup\":{\"rows\":[{\"groupEname\":\"NOBODY\"}]}}}")
				.getBlock("userGroupResult");
		assertEquals(0, groups.getRowCount());
		assertEquals(0, groups.getInt("count"));
	}

	@Test
	public void delegationPickerFindsUsers() {
		// The empty UserName puts no limit on the search; six users match "u", and offset 4 leaves
		// only u5 and u6 even though the limit is 10.
		EiInfo out = ok("u2", "EWPC1101", "queryUser", "{\"blocks\":{\"inqu_status\":{\"rows\":[{\"UserId\":\"u\",\"UserName\":\"\"}]},"
				+ "\"funcgrid\":{\"attr\":{\"offset\":4,\"limit\":10}}}}");
		EiBlock grid = out.getBlock("funcgrid");
		assertEquals("u5,u6", column(grid, "UserId"));
		assertEquals("孙七,周八", column(grid, "UserName"));
		assertEquals(6, grid.getInt("count"));

		grid = ok("u2", "EWPC1101", "queryUser", "{\"blocks\":{\"inqu_status\":{\"rows\":[{\"UserName\":\"李\"}]}}}").getBlock("funcgrid");
		assertEquals("u2", column(grid, "UserId"));
		grid = ok("u2", "EWPC1101", "queryUser", "{\"blocks\":{\"inqu_status\":{\"rows\":[{\"UserId\":\"zz\"}]}}}").getBlock("funcgrid");
		assertEquals(0, grid.getRowCount());
	}
}
