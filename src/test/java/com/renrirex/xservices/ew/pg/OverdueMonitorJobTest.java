/*
 * Checks the overdue monitor. MonitorFixture creates engine tasks for C, D and E, and a single
 * EWMonitor.getData run before the tests writes rows for late tasks into TEWPG00. The tests then
 * read that table directly and through the EWPG00 counts and lists and the EWPG0001 graph. All
 * tests share the rows written by that first run. The one test that changes D's engine task
 * restores it in a finally block and runs the monitor again, so the other tests see the same state
 * whatever order they run in.
 */
package com.renrirex.xservices.ew.pg;

import static com.renrirex.xservices.ew.service.MonitorFixture.Y;
import static com.renrirex.xservices.ew.service.MonitorFixture.row;
import static com.renrirex.xservices.ew.service.MonitorFixture.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.xservices.ew.JobTestBase;
import com.renrirex.xservices.ew.service.MonitorFixture;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Overdue and warning tasks: EWMonitor.getData, the counts of EWPG00 and the graph of EWPG0001.
 * C's approval (1 hour, waiting since yesterday 08:30) is overdue, D's application (1 day,
 * waiting for 20 hours) is past its warning point, E's application (just started) is neither.
 */
public class OverdueMonitorJobTest extends JobTestBase {

	/**
	 * Y is a yyyyMMdd day; it is rebuilt as "yyyy-MM-dd" and given C's fixed 08:30:00 creation
	 * time, the format the services return.
	 */
	private static final String C_CREATED = Y.substring(0, 4) + "-" + Y.substring(4, 6) + "-" + Y.substring(6) + " 08:30:00";

	@BeforeClass
	public static void monitor() throws Exception {
		// The fixture must exist before the monitor runs, because getData only reads the tasks
		// that are there at that moment.
		MonitorFixture.ensure();
		ok("admin", "EWMonitor", "getData", "{}");
	}

	/** from the day before yesterday until now: holds C and D */
	private static String window() {
		String t2 = MonitorFixture.T2;
		// The window runs from midnight of T2 to the current second, both in the 19-character
		// format the services take.
		String start = t2.substring(0, 4) + "-" + t2.substring(4, 6) + "-" + t2.substring(6) + " 00:00:00";
		return "{\"attr\":{\"startTime\":\"" + start + "\",\"endTime\":\""
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()) + "\"}}";
	}

	private static String str19(Timestamp t) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(t);
	}

	private static Map<String, String> monitored(String taskId) throws Exception {
		// Gives the TEWPG00 row for the task as column name to text, so the tests compare statuses
		// and times as strings.
		return row("select * from TEWPG00 where TASK_ID = ?", taskId);
	}

	@Test
	public void countsOverdueAndWarningTasks() throws Exception {
		EiInfo info = ok("admin", "EWPG00", "getProcessInfo", window());
		// Only C is overdue and only D is in its warning zone; E is in neither count.
		assertEquals(1, info.get("dueCount"));
		assertEquals(1, info.get("emergentCount"));

		EiInfo due = ok("admin", "EWPG00", "getDueProcessInfo", window());
		EiBlock process = due.getBlock("dueProcess");
		assertEquals(1, process.getRowCount());
		assertEquals(MonitorFixture.KEY, process.getCellStr(0, "processKey"));
		assertEquals("1", process.getCellStr(0, "count"));
		assertEquals("审批", due.getBlock("dueTask").getCellStr(0, "nodeName"));
		assertEquals("u2", due.getBlock("duePerson").getCellStr(0, "assigneeId"));

		EiInfo listed = ok("admin", "EWPG00", "queryDueTaskByTaskName", "{\"blocks\":{\"inqu_status\":{\"rows\":[{\"processDefId\":\""
				+ MonitorFixture.processDefId + "\",\"nodeName\":\"审批\",\"monitorStatus\":\"-1\"}]}}}");
		assertEquals(1, listed.getBlock("result").getRowCount());
		assertEquals(MonitorFixture.cApprove, listed.getBlock("result").getCellStr(0, "taskId"));
		assertEquals(C_CREATED, listed.getBlock("result").getCellStr(0, "createTime"));

		EiInfo graph = ok("admin", "EWPG0001", "getProcessDetail", "{\"attr\":{\"processDefId\":\"" + MonitorFixture.processDefId + "\"}}");
		assertTrue(graph.getString("XML").startsWith("<mxGraphModel"));
		// The graph reports its five nodes by index k: "nk" is the node key, "nn" the name, "dc"
		// the due count and "ec" the warning count. Only approve and apply are checked, and seen
		// must reach 2 so that neither can be missing.
		int count = (Integer) graph.get("count");
		assertEquals(5, count);
		int seen = 0;
		for (int k = 0; k < count; k++) {
			if ("approve".equals(graph.getString("nk" + k))) {
				assertEquals(1, graph.get("dc" + k));
				assertEquals(0, graph.get("ec" + k));
				seen++;
			} else if ("apply".equals(graph.getString("nk" + k))) {
				assertEquals(0, graph.get("dc" + k));
				assertEquals(1, graph.get("ec" + k));
				assertEquals("申请", graph.getString("nn" + k));
				seen++;
			}
		}
		assertEquals(2, seen);
	}

	@Test
	public void dueAtTheTimeOutAndWarningAtEightyPercent() throws Exception {
		Map<String, String> c = monitored(MonitorFixture.cApprove);
		assertEquals("-1", c.get("MONITOR_STATUS"));
		// The due date is the creation time plus the one-hour limit: 08:30 becomes 09:30, and
		// substring(0, 11) keeps "yyyy-MM-dd " with its space.
		assertEquals(C_CREATED.substring(0, 11) + "09:30:00", c.get("DUE_DATE"));
		assertEquals("1", c.get("IS_ACTIVITY"));
		assertEquals("李四", c.get("ASSIGNEE_FULLNAME"));
		Map<String, String> d = monitored(MonitorFixture.dApply);
		assertEquals("0", d.get("MONITOR_STATUS"));
		assertEquals(str19(MonitorFixture.dCreated), d.get("CREATE_TIME"));
		// D waits 20 of its 24 hours, which is past the 80 % point, so it gets status "0" and a
		// due date exactly 86400000 ms after creation.
		assertEquals(str19(new Timestamp(MonitorFixture.dCreated.getTime() + 86400000L)), d.get("DUE_DATE"));
		// under 80 % of its time nothing is written
		assertTrue(rows("select * from TEWPG00 where TASK_ID = ?", MonitorFixture.eApply).isEmpty());
	}

	@Test
	public void anotherRunUpdatesTheMonitoredTask() throws Exception {
		// Moving D's creation back 5 hours makes its wait 25 hours, past the 24-hour limit. The
		// second run must therefore rewrite D's existing row as overdue, with the new creation
		// time.
		Timestamp older = new Timestamp(MonitorFixture.dCreated.getTime() - 5L * 3600000L);
		MonitorFixture.engineTask(MonitorFixture.dApply, older);
		try {
			ok("admin", "EWMonitor", "getData", "{}");
			Map<String, String> d = monitored(MonitorFixture.dApply);
			assertEquals("-1", d.get("MONITOR_STATUS"));
			assertEquals(str19(older), d.get("CREATE_TIME"));
		} finally {
			// Restores D's creation time and runs the monitor again. Without this, D would stay
			// overdue for the other tests; the check after the block confirms D is back to
			// warning.
			MonitorFixture.engineTask(MonitorFixture.dApply, MonitorFixture.dCreated);
			ok("admin", "EWMonitor", "getData", "{}");
		}
		assertEquals("0", monitored(MonitorFixture.dApply).get("MONITOR_STATUS"));
	}

	@Test
	public void resolvesTheWindowFromYearQuarterOrMonth() {
		String year = Y.substring(0, 4);
		String month = Y.substring(4, 6);
		int m = Integer.parseInt(month);
		String[] quarters = { "spring", "summer", "autumn", "winter" };
		// The month picks the quarter with (m - 1) / 3, so month 5 gives index 1, summer. The
		// other quarter is the next one modulo 4, and the other month is m % 12 + 1, so 12 becomes
		// 1.
		String quarter = quarters[(m - 1) / 3];
		String otherQuarter = quarters[((m - 1) / 3 + 1) % 4];
		String otherMonth = String.valueOf(m % 12 + 1);

		// A year alone bounds the window to that whole year. C falls inside Y's year, while 1999
		// finds nothing.
		assertEquals(1, ok("admin", "EWPG00", "getProcessInfo", "{\"attr\":{\"year\":\"" + year + "\"}}").get("dueCount"));
		assertEquals(0, ok("admin", "EWPG00", "getProcessInfo", "{\"attr\":{\"year\":\"1999\"}}").get("dueCount"));
		assertEquals(1, ok("admin", "EWPG00", "getProcessInfo",
				"{\"attr\":{\"year\":\"" + year + "\",\"quarter\":\"" + quarter + "\"}}").get("dueCount"));
		assertEquals(0, ok("admin", "EWPG00", "getProcessInfo",
				"{\"attr\":{\"year\":\"" + year + "\",\"quarter\":\"" + otherQuarter + "\"}}").get("dueCount"));
		// a one-digit month is padded; the month wins over the quarter
		assertEquals(1, ok("admin", "EWPG00", "getProcessInfo", "{\"attr\":{\"year\":\"" + year + "\",\"month\":\""
				+ m + "\",\"quarter\":\"" + otherQuarter + "\"}}").get("dueCount"));
		assertEquals(0, ok("admin", "EWPG00", "getProcessInfo",
				"{\"attr\":{\"year\":\"" + year + "\",\"month\":\"" + otherMonth + "\"}}").get("dueCount"));
		// one bound given: the other stays open and year is ignored
		assertEquals(1, ok("admin", "EWPG00", "getProcessInfo",
				"{\"attr\":{\"startTime\":\"" + C_CREATED + "\",\"year\":\"1999\"}}").get("dueCount"));
		// An end bound alone at the first moment of Y's year shuts out C, since C was created
		// later on day Y.
		assertEquals(0, ok("admin", "EWPG00", "getProcessInfo",
				"{\"attr\":{\"endTime\":\"" + Y.substring(0, 4) + "-01-01 00:00:00\"}}").get("dueCount"));
	}
}
