/*
 * Checks how instance and task data are copied out for monitoring: by the EWMonitor calls into the
 * statistics tables TEWPS03 and TEWPS04, by EW11 into their _TEMP copies for a time window, and by
 * EW11 onto the event bus. The instances and tasks come from MonitorFixture, prepared once before
 * the class. The tests read the resulting rows back with parameterized selects, or read the last
 * event with a given number from XEventManager. They then compare the late flags, due times, end
 * times and durations.
 */
package com.renrirex.xservices.ew.service;

import static com.renrirex.xservices.ew.service.MonitorFixture.T2;
import static com.renrirex.xservices.ew.service.MonitorFixture.Y;
import static com.renrirex.xservices.ew.service.MonitorFixture.day;
import static com.renrirex.xservices.ew.service.MonitorFixture.row;
import static com.renrirex.xservices.ew.service.MonitorFixture.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.soa.XEventManager;
import com.renrirex.xservices.ew.JobTestBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Extraction of instance and task data: into the statistics tables (EWMonitor), into the
 * temporary tables and onto the event bus (EW11).
 */
public class MonitorExtractionJobTest extends JobTestBase {

	@BeforeClass
	public static void instances() throws Exception {
		MonitorFixture.ensure();
	}

	/**
	 * Table and column names are concatenated into the SQL, while the id is bound as a parameter;
	 * has is true when at least one row matches.
	 */
	private static Map<String, String> process(String table, String id) throws Exception {
		return row("select * from " + table + " where PROCESS_INSTANCE_ID = ?", id);
	}

	private static Map<String, String> task(String table, String id) throws Exception {
		return row("select * from " + table + " where TASK_ID = ?", id);
	}

	private static boolean has(String table, String column, String id) throws Exception {
		return !rows("select * from " + table + " where " + column + " = ?", id).isEmpty();
	}

	@Test
	public void extractsYesterdaysInstancesAndTasksIntoTheStatisticsTables() throws Exception {
		MonitorFixture.extractYesterday();

		// added yesterday: due 2 hours after the start; a finished one is late when it ended after that
		Map<String, String> a = process("TEWPS03", MonitorFixture.a);
		assertEquals(Y + "100000", a.get("EXPIRE_TIME"));
		assertEquals("0", a.get("IS_TIMEOUT"));
		// Read as milliseconds, a's DURATION of 3600000 is one hour, inside its two-hour limit, so
		// its flag is 0. b's 14400000 is four hours, past the limit, so its flag is 1.
		assertEquals("3600000", a.get("DURATION"));
		Map<String, String> b = process("TEWPS03", MonitorFixture.b);
		assertEquals("1", b.get("IS_TIMEOUT"));
		assertEquals("14400000", b.get("DURATION"));
		// a running one is late when its due time is not after the end of yesterday
		Map<String, String> c = process("TEWPS03", MonitorFixture.c);
		assertEquals("1", c.get("IS_TIMEOUT"));
		assertEquals("active", c.get("INST_STATUS"));
		// modified yesterday: the row of the earlier extraction takes the end, its due time stays
		Map<String, String> g = process("TEWPS03", MonitorFixture.g);
		assertEquals("finish", g.get("INST_STATUS"));
		assertEquals(Y + "110000", g.get("END_TIME"));
		assertEquals(T2 + "120000", g.get("EXPIRE_TIME"));
		assertEquals("1", g.get("IS_TIMEOUT"));
		// Instances d and e, and later their apply tasks, must have no rows in the statistics
		// tables.
		assertFalse(has("TEWPS03", "PROCESS_INSTANCE_ID", MonitorFixture.d));
		assertFalse(has("TEWPS03", "PROCESS_INSTANCE_ID", MonitorFixture.e));

		assertEquals("0", task("TEWPS04", MonitorFixture.aApprove).get("IS_TIMEOUT"));
		Map<String, String> bApprove = task("TEWPS04", MonitorFixture.bApprove);
		// bApprove was due at 09:30 on the Y day and ran 12600000, three and a half hours. It is
		// marked late, and the definition name is copied onto the task row.
		assertEquals(Y + "093000", bApprove.get("EXPIRE_TIME"));
		assertEquals("1", bApprove.get("IS_TIMEOUT"));
		assertEquals("12600000", bApprove.get("DURATION"));
		assertEquals(MonitorFixture.NAME, bApprove.get("PROCESS_DEF_NAME"));
		// a task of a running instance: the done one against its end, the open one against yesterday's end
		Map<String, String> cApply = task("TEWPS04", MonitorFixture.cApply);
		// cApply is due at 08:00 on today's date, after the end of yesterday, so it is not late;
		// cApprove must be marked late.
		assertEquals(day(0) + "080000", cApply.get("EXPIRE_TIME"));
		assertEquals("0", cApply.get("IS_TIMEOUT"));
		assertEquals("1", task("TEWPS04", MonitorFixture.cApprove).get("IS_TIMEOUT"));
		Map<String, String> gApprove = task("TEWPS04", MonitorFixture.gApprove);
		assertEquals(Y + "110000", gApprove.get("END_TIME"));
		// gApprove takes the end time from the Y day but keeps the T2 due time, matching its
		// instance row.
		assertEquals(T2 + "113000", gApprove.get("EXPIRE_TIME"));
		assertFalse(has("TEWPS04", "TASK_ID", MonitorFixture.dApply));
		assertFalse(has("TEWPS04", "TASK_ID", MonitorFixture.eApply));
	}

	@Test
	public void marksTheRowsThatExpiredYesterdayOnly() throws Exception {
		// Each case starts with IS_TIMEOUT "0". The two update calls must set it to 1 only where
		// the due time falls on the Y day and the row either has no end (" ") or ended after that
		// time. Example: H2 ended at 00:10, before its 00:30 due time, so it stays 0; H4 is due
		// today, so it stays 0 although still running.
		String[][] cases = {
				// id, end, expire, isTimeout after
				{ "mon10-H1", " ", Y + "003000", "1" }, // still running when it expired
				{ "mon10-H2", Y + "001000", Y + "003000", "0" }, // ended before it expired
				{ "mon10-H3", Y + "010000", Y + "003000", "1" }, // ended after it expired
				{ "mon10-H4", " ", day(0) + "003000", "0" }, // expires today
		};
		for (String[] cs : cases) {
			Map<String, Object> r = MonitorFixture.statRow(cs[0], T2 + "223000", cs[1], 7200000L, cs[2], "0");
			// The same map is inserted as the instance row and then, with taskId set to the case
			// id, as the task row, so both tables hold matching rows.
			MonitorFixture.dao().insert("EWPS03.insert", r);
			r.put("taskId", cs[0]);
			MonitorFixture.dao().insert("EWPS04.insert", r);
		}
		ok("admin", "EWMonitor", "updateProcessInstanceExpirationInfo", "{}");
		ok("admin", "EWMonitor", "updateTaskExpirationInfo", "{}");
		for (String[] cs : cases) {
			assertEquals(cs[0], cs[3], process("TEWPS03", cs[0]).get("IS_TIMEOUT"));
			assertEquals(cs[0], cs[3], task("TEWPS04", cs[0]).get("IS_TIMEOUT"));
		}
	}

	@Test
	public void fillsTheTemporaryTablesForAWindow() throws Exception {
		// The window covers the whole Y day, from 000000 to 235959.
		String window = "{\"attr\":{\"startTime\":\"" + Y + "000000\",\"endTime\":\"" + Y + "235959\"}}";
		ok("admin", "EW11", "transferProcessInstanceDataYesterdaytoTemporaryTable", window);
		ok("admin", "EW11", "transferTaskDataYesterdaytoTemporaryTable", window);

		// The temporary tables must get the same late flags as TEWPS03 for a, b and c, and c must
		// carry the business system code EWPS.
		assertEquals("0", process("TEWPS03_TEMP", MonitorFixture.a).get("IS_TIMEOUT"));
		assertEquals("1", process("TEWPS03_TEMP", MonitorFixture.b).get("IS_TIMEOUT"));
		Map<String, String> c = process("TEWPS03_TEMP", MonitorFixture.c);
		assertEquals("1", c.get("IS_TIMEOUT"));
		assertEquals("EWPS", c.get("BUSINESS_SYSTEM_CODE"));
		// only what was added in the window
		assertFalse(has("TEWPS03_TEMP", "PROCESS_INSTANCE_ID", MonitorFixture.g));
		assertFalse(has("TEWPS03_TEMP", "PROCESS_INSTANCE_ID", MonitorFixture.e));

		assertEquals("1", task("TEWPS04_TEMP", MonitorFixture.bApprove).get("IS_TIMEOUT"));
		assertEquals("0", task("TEWPS04_TEMP", MonitorFixture.cApply).get("IS_TIMEOUT"));
		assertEquals("1", task("TEWPS04_TEMP", MonitorFixture.cApprove).get("IS_TIMEOUT"));
		assertFalse(has("TEWPS04_TEMP", "TASK_ID", MonitorFixture.gApprove));
	}

	/** the rows of the last event with that number, by the given id column */
	private static Map<String, JSONObject> lastEvent(String eventId, String idColumn) {
		// Events are scanned from newest to oldest, and the first one with the number wins. Its
		// message body is parsed as a JSON array, and each object is keyed by idColumn, so a later
		// object with the same id replaces an earlier one. If no event matches, the map is empty,
		// and a lookup in it returns null.
		Map<String, JSONObject> byId = new HashMap<String, JSONObject>();
		List<EiInfo> events = XEventManager.getEvents();
		for (int i = events.size() - 1; i >= 0; i--) {
			if (eventId.equals(events.get(i).get(EiConstant.eventId))) {
				JSONArray body = JSONArray.fromObject(events.get(i).getString(EiConstant.eaiMessageBody));
				for (Object o : body) {
					byId.put(((JSONObject) o).getString(idColumn), (JSONObject) o);
				}
				return byId;
			}
		}
		return byId;
	}

	@Test
	public void pushesAddedAndModifiedRowsToTheEventBus() throws Exception {
		// the window of the call
		System.setProperty("whetherToCustomizeTheTransferDataDate", "true");
		// The property is set only around these two calls and cleared in finally, so the later
		// calls and other tests run without it.
		try {
			String window = "{\"attr\":{\"startTime\":\"" + Y + "000000\",\"endTime\":\"" + Y + "235959\"}}";
			ok("admin", "EW11", "transferProcessInstanceDataYesterday", window);
			ok("admin", "EW11", "transferTaskDataYesterday", window);
		} finally {
			System.clearProperty("whetherToCustomizeTheTransferDataDate");
		}
		// E_EWPS01 must carry a, b and c with their late flags. g must appear in E_EWPS02,
		// cApprove in E_EWPS03 and gApprove in E_EWPS04.
		Map<String, JSONObject> added = lastEvent("E_EWPS01", "processInstanceId");
		assertEquals("0", added.get(MonitorFixture.a).getString("isTimeout"));
		assertEquals("1", added.get(MonitorFixture.b).getString("isTimeout"));
		assertEquals("1", added.get(MonitorFixture.c).getString("isTimeout"));
		assertEquals("EWPS", added.get(MonitorFixture.c).getString("businessSystemCode"));
		assertTrue(lastEvent("E_EWPS02", "processInstanceId").containsKey(MonitorFixture.g));
		assertEquals("1", lastEvent("E_EWPS03", "taskId").get(MonitorFixture.cApprove).getString("isTimeout"));
		assertTrue(lastEvent("E_EWPS04", "taskId").containsKey(MonitorFixture.gApprove));

		// the configured last hours
		ok("admin", "EW11", "transferProcessInstanceDataYesterday", "{}");
		ok("admin", "EW11", "transferTaskDataYesterday", "{}");
		// In this second pass the last E_EWPS01 event must include e and leave out a, and E_EWPS03
		// must include e's apply task.
		assertEquals("0", lastEvent("E_EWPS01", "processInstanceId").get(MonitorFixture.e).getString("isTimeout"));
		assertFalse(lastEvent("E_EWPS01", "processInstanceId").containsKey(MonitorFixture.a));
		assertTrue(lastEvent("E_EWPS03", "taskId").containsKey(MonitorFixture.eApply));
	}

	@Test
	public void refusesAMissingWindowOrEventNumber() {
		String window = "{\"attr\":{\"startTime\":\"" + Y + "000000\",\"endTime\":\"" + Y + "235959\"}}";
		// A window with only startTime, or no window at all, is refused by both temporary-table
		// calls. With the custom-date property set, the bus call refuses it too.
		fails("查询时间段有误,请正确传递时间段!", "admin", "EW11", "transferProcessInstanceDataYesterdaytoTemporaryTable",
				"{\"attr\":{\"startTime\":\"" + Y + "000000\"}}");
		fails("查询时间段有误,请正确传递时间段!", "admin", "EW11", "transferTaskDataYesterdaytoTemporaryTable", "{}");
		System.setProperty("whetherToCustomizeTheTransferDataDate", "true");
		try {
			fails("查询时间段有误,请正确传递时间段!", "admin", "EW11", "transferTaskDataYesterday",
					"{\"attr\":{\"startTime\":\"" + Y + "000000\"}}");
		} finally {
			System.clearProperty("whetherToCustomizeTheTransferDataDate");
		}
		// A blank event number and an empty one both count as a configuration error. This must
		// hold for a task transfer without a window and for an instance transfer with a valid
		// window. Both properties are cleared in finally.
		System.setProperty("updateTaskMessageNumber", " ");
		System.setProperty("addProcessInstanceMessageNumber", "");
		try {
			fails("事件号配置有误,请检查配置中心是否有正确配置!", "admin", "EW11", "transferTaskDataYesterday", "{}");
			fails("事件号配置有误,请检查配置中心是否有正确配置!", "admin", "EW11",
					"transferProcessInstanceDataYesterdaytoTemporaryTable", window);
		} finally {
			System.clearProperty("updateTaskMessageNumber");
			System.clearProperty("addProcessInstanceMessageNumber");
		}
	}
}
