/*
 * Exercises the EWPD05 variable service: insert, query by name, update, refusals and delete. list
 * wraps the query, which reads the name from the inqu_status block and answers in the result
 * block. The varId read after the first insert links the later update and delete calls, so the
 * steps depend on running in this order.
 */
package com.renrirex.xservices.ew.pd;

import static org.junit.Assert.assertEquals;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.xservices.ew.JobTestBase;

import org.junit.Test;

public class GlobalVariableJobTest extends JobTestBase {

	/**
	 * Returns only the result block of a name query run as admin; callers read its row count and
	 * cells.
	 */
	private static EiBlock list(String name) {
		return ok("admin", "EWPD05", "query", "{\"blocks\":{\"inqu_status\":{\"rows\":[{\"name\":\"" + name + "\"}]}}}").getBlock("result");
	}

	@Test
	public void insertListUpdateAndDeleteVariables() {
		ok("admin", "EWPD05", "insert", "{\"blocks\":{\"result\":{\"rows\":[{\"name\":\"gvamount\",\"type\":\"int\",\"varvalue\":\"0\",\"description\":\"金额\"}]}}}");
		EiBlock rows = list("gvamount");
		assertEquals(1, rows.getRowCount());
		assertEquals("int", rows.getCellStr(0, "type"));
		String varId = rows.getCellStr(0, "varId");
		// The service generates varId; the test fixes only its length at 32, not its form.
		assertEquals(32, varId.length());

		fails("变量[gvamount]已存在!", "admin", "EWPD05", "insert",
				"{\"blocks\":{\"result\":{\"rows\":[{\"name\":\"gvamount\",\"type\":\"int\",\"varvalue\":\"1\"}]}}}");
		// An empty name is refused on insert, and below also on update, even though the update's
		// varId names an existing row.
		fails("变量名称不能为空!", "admin", "EWPD05", "insert", "{\"blocks\":{\"result\":{\"rows\":[{\"name\":\"\",\"type\":\"int\"}]}}}");
		fails("变量名称不能为空!", "admin", "EWPD05", "update",
				"{\"blocks\":{\"result\":{\"rows\":[{\"varId\":\"" + varId + "\",\"name\":\"\",\"type\":\"int\"}]}}}");

		ok("admin", "EWPD05", "update", "{\"blocks\":{\"result\":{\"rows\":[{\"varId\":\"" + varId
				+ "\",\"name\":\"gvamount\",\"type\":\"int\",\"varvalue\":\"100\",\"description\":\"金额\"}]}}}");
		assertEquals("100", list("gvamount").getCellStr(0, "varvalue"));
		// renaming onto another variable's name, or two new rows of one name, is refused
		ok("admin", "EWPD05", "insert", "{\"blocks\":{\"result\":{\"rows\":[{\"name\":\"gvrate\",\"type\":\"int\"}]}}}");
		// Renaming gvamount onto the existing gvrate is refused with the clashing name in the
		// message.
		fails("变量[gvrate]已存在!", "admin", "EWPD05", "update", "{\"blocks\":{\"result\":{\"rows\":[{\"varId\":\"" + varId
				+ "\",\"name\":\"gvrate\",\"type\":\"int\"}]}}}");
		// Two rows of one name in a single insert are refused, and the following query finds
		// neither, so no row of the batch is kept.
		fails("变量[gvtwice]已存在!", "admin", "EWPD05", "insert",
				"{\"blocks\":{\"result\":{\"rows\":[{\"name\":\"gvtwice\",\"type\":\"int\"},{\"name\":\"gvtwice\",\"type\":\"int\"}]}}}");
		assertEquals(0, list("gvtwice").getRowCount());

		ok("admin", "EWPD05", "delete", "{\"blocks\":{\"result\":{\"rows\":[{\"varId\":\"" + varId + "\"}]}}}");
		EiInfo empty = ok("admin", "EWPD05", "query", "{\"blocks\":{\"inqu_status\":{\"rows\":[{\"name\":\"gvamount\"}]}}}");
		assertEquals(0, empty.getBlock("result").getRowCount());
		// After the delete, the name query returns no rows and the response carries message key
		// ep.1001.
		assertEquals("ep.1001", empty.getMsgKey());
	}
}
