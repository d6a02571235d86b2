/*
 * Drives delegations through the service dispatch of JobTestBase. save posts to EWPC1101 as the
 * delegater, listed reads the EWPC11 query back and picks a row by process code, end closes or
 * deletes that row by its deputyId, and ifDeputy asks EW11 whether a delegation covers a date.
 * Dates come from day, relative to the run date, so the tests hold on any day. Each test closes or
 * deletes what it saved, because the in-memory database outlives a single test and
 * TaskAgentJobTest reuses these helpers.
 */
package com.renrirex.xservices.ew.pc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.util.DateUtils;
import com.renrirex.iplat4j.core.web.PlatServer;
import com.renrirex.iplat4j.core.web.threadlocal.UserSession;
import com.renrirex.xservices.ew.JobTestBase;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.junit.Test;

/**
 * Delegations (EWPC1101.save, EWPC11 lists, close and delete) and the deputy look-ups of EW11.
 * Each test delegates its own process keys, so no other test's tasks are redirected.
 */
public class DelegationJobTest extends JobTestBase {

	/**
	 * Computed once when the class loads, while day(0) is computed on each call.
	 */
	static final String TODAY = DateUtils.curDateStr8();

	/** Saves a delegation of the given processes (comma list, or "ALL" for every process). */
	static EiInfo save(String delegater, String accepter, String accepterName, String processes, String start, String end) {
		// "ALL" is sent as scope type ALL with an empty processDefCode. Anything else is sent as
		// CUSTOM with the comma list as one string, e.g. "pcDupA,pcDupB".
		boolean all = "ALL".equals(processes);
		// Uses call rather than ok, so a refused save comes back as status -1 with its message
		// instead of throwing; saveMistakes and repeatedDelegationRules read that message.
		return call(delegater, "EWPC1101", "save", "{\"attr\":{\"delegater\":\"" + delegater + "\",\"accepter\":\"" + accepter
				+ "\",\"accepterName\":\"" + accepterName + "\",\"processDefCode\":\"" + (all ? "" : processes)
				+ "\",\"delegateScopeType\":\"" + (all ? "ALL" : "CUSTOM") + "\",\"delegateType\":\"\",\"delegateStartDate\":\""
				+ start + "\",\"delegateEndDate\":\"" + end + "\",\"remark\":\"leave\"}}");
	}

	/** The row of the EWPC11 list (enableStatus Running/Closed/Expired, or "" for all) for this delegater and process. */
	static Map listed(String enableStatus, String delegater, String process) {
		// Queries as admin for offset 0 with limit 1000, so only the first 1000 matching rows are
		// searched.
		EiInfo out = ok("admin", "EWPC11", "query", "{\"blocks\":{\"inqu_status\":{\"rows\":[{\"enableStatus\":\"" + enableStatus
				+ "\",\"delegater\":\"" + delegater + "\"}]},\"result\":{\"attr\":{\"offset\":0,\"limit\":1000}}}}");
		EiBlock result = out.getBlock("result");
		for (int i = 0; i < result.getRowCount(); i++) {
			// Returns the first row whose code equals the process exactly; an ALL delegation is
			// listed under the code "ALL".
			if (process.equals(result.getCellStr(i, "processDefCode"))) {
				return result.getRow(i);
			}
		}
		// null means no such row; tests assert on it, and repeatedDelegationRules loops until it.
		return null;
	}

	/** Closes (or deletes) the listed delegation through EWPC11. */
	static void end(String method, Map row) {
		// Sends only the deputyId, so row must be a non-null result of listed.
		ok("admin", "EWPC11", method, "{\"blocks\":{\"result\":{\"rows\":[{\"deputyId\":\"" + row.get("deputyId") + "\"}]}}}");
	}

	/**
	 * When date is null the request has no date; the tests show this then behaves as today. The
	 * answer is the string "1" or "0".
	 */
	static String ifDeputy(String delegater, String process, String date) {
		return ok("admin", "EW11", "getIfDeputy", "{\"attr\":{\"processKey\":\"" + process + "\",\"nodeKey\":\"approve\",\"delegater\":\""
				+ delegater + "\"" + (date == null ? "" : ",\"date\":\"" + date + "\"") + "}}").getString("ifDeputy");
	}

	/**
	 * Calendar.add rolls over months and years, e.g. day(-1) is yesterday and day(30) may fall in
	 * the next month.
	 */
	static String day(int daysFromToday) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, daysFromToday);
		return new java.text.SimpleDateFormat("yyyyMMdd").format(c.getTime());
	}

	@Test
	public void delegateListCloseAndDelete() {
		// The list shows people as id-name; save sends only the accepter's name, so the
		// delegater's name is filled in by the service.
		assertEquals(1, save("u5", "u6", "周八", "pcList1", TODAY, "20991231").getStatus());
		Map running = listed("Running", "u5", "pcList1");
		assertEquals("u5-孙七", running.get("delegater"));
		assertEquals("u6-周八", running.get("accepter"));
		assertEquals("Running", running.get("enableStatus"));
		assertNull(listed("Closed", "u5", "pcList1"));

		// Closing moves the row from Running to Closed and records admin as its reviser.
		end("closeDelegation", running);
		assertNull(listed("Running", "u5", "pcList1"));
		Map closed = listed("Closed", "u5", "pcList1");
		assertEquals("u5-孙七", closed.get("delegater"));
		assertEquals("u6-周八", closed.get("accepter"));
		assertEquals("admin", closed.get("recRevisor"));

		assertEquals(1, save("u5", "u6", "周八", "pcList2", TODAY, "20991231").getStatus());
		// Deleting, unlike closing, leaves the row in no list at all.
		end("deleteDelegation", listed("Running", "u5", "pcList2"));
		assertNull(listed("", "u5", "pcList2"));
		assertNull(listed("Closed", "u5", "pcList2"));
	}

	@Test
	public void saveMistakes() {
		fails("结束时间必须大于开始时间", "u5", "EWPC1101", "save", "{\"attr\":{\"delegater\":\"u5\",\"accepter\":\"u6\",\"processDefCode\":\"pcBad\","
				+ "\"delegateScopeType\":\"CUSTOM\",\"delegateStartDate\":\"" + day(5) + "\",\"delegateEndDate\":\"" + day(4) + "\"}}");
		// A range wholly in the past is refused with its own message; the next assertion checks
		// that neither refused save left a row.
		fails("结束时间不能早于今天", "u5", "EWPC1101", "save", "{\"attr\":{\"delegater\":\"u5\",\"accepter\":\"u6\",\"processDefCode\":\"pcBad\","
				+ "\"delegateScopeType\":\"CUSTOM\",\"delegateStartDate\":\"" + day(-5) + "\",\"delegateEndDate\":\"" + day(-1) + "\"}}");
		assertNull(listed("", "u5", "pcBad"));

		assertEquals(1, save("u5", "u6", "周八", "pcTwice", TODAY, "20991231").getStatus());
		// An identical second save is refused as a repeat.
		EiInfo again = save("u5", "u6", "周八", "pcTwice", TODAY, "20991231");
		assertEquals(-1, again.getStatus());
		assertEquals("已经存在重复的代理!", again.getMsg());
		end("closeDelegation", listed("Running", "u5", "pcTwice"));
	}

	/** Which saves count as a repeat: same delegater, overlapping dates, a shared process or ALL; closed ones do not count. */
	@Test
	public void repeatedDelegationRules() {
		// One save of two codes lists as two rows, one per process.
		assertEquals(1, save("u6", "u5", "孙七", "pcDupA,pcDupB", TODAY, day(30)).getStatus());
		assertTrue(listed("Running", "u6", "pcDupA") != null && listed("Running", "u6", "pcDupB") != null);
		// another process, same dates: allowed; one of the same processes again: a repeat
		assertEquals(1, save("u6", "u5", "孙七", "pcDupC", TODAY, day(30)).getStatus());
		// day(10)..day(40) overlaps TODAY..day(30) and shares pcDupB, so it is refused even though
		// pcDupX is new and the accepter differs.
		assertEquals("已经存在重复的代理!", save("u6", "u1", "张三", "pcDupX,pcDupB", day(10), day(40)).getMsg());
		// the same process after the first one ends: allowed
		assertEquals(1, save("u6", "u1", "张三", "pcDupA", day(31), day(60)).getStatus());
		// ALL overlaps every process delegated in those dates
		assertEquals("已经存在重复的代理!", save("u6", "u1", "张三", "ALL", day(20), day(25)).getMsg());
		// day(61)..day(90) starts after pcDupA's second delegation ends at day(60), so ALL fits
		// here.
		assertEquals(1, save("u6", "u1", "张三", "ALL", day(61), day(90)).getStatus());
		// pcDupD falls inside the ALL range day(61)..day(90), so it is refused although it was
		// never delegated by name.
		assertEquals("已经存在重复的代理!", save("u6", "u1", "张三", "pcDupD", day(70), day(80)).getMsg());

		// closing frees the dates again
		for (String p : new String[] { "pcDupA", "pcDupB", "pcDupC", "ALL" }) {
			// pcDupA has two running rows (TODAY..day(30) and day(31)..day(60)) and listed returns
			// one at a time, hence the loop.
			Map row;
			while ((row = listed("Running", "u6", p)) != null) {
				end("closeDelegation", row);
			}
		}
		// The same dates and process as the first save pass once every overlapping row is closed.
		assertEquals(1, save("u6", "u5", "孙七", "pcDupB", TODAY, day(30)).getStatus());
		end("deleteDelegation", listed("Running", "u6", "pcDupB"));
	}

	@Test
	public void deputyWhileTheDelegationRuns() {
		assertEquals(1, save("u4", "u3", "王五", "pcDeputy", TODAY, day(10)).getStatus());

		// Names the accepter of the running delegation for this delegater, process and node.
		EiInfo accepter = ok("admin", "EW11", "getTaskAccepter", "{\"attr\":{\"processKey\":\"pcDeputy\",\"nodeKey\":\"approve\",\"delegater\":\"u4\"}}");
		assertEquals("u3", accepter.getString("accepter"));
		assertEquals("1", ifDeputy("u4", "pcDeputy", null));

		// only the delegated process, only the delegater, only within the dates
		assertEquals("0", ifDeputy("u4", "pcOther", null));
		assertEquals("0", ifDeputy("u3", "pcDeputy", null));
		// The end date counts as covered: day(10) answers "1" and day(11) answers "0"; day(-1) is
		// before the start.
		assertEquals("1", ifDeputy("u4", "pcDeputy", day(10)));
		assertEquals("0", ifDeputy("u4", "pcDeputy", day(11)));
		assertEquals("0", ifDeputy("u4", "pcDeputy", day(-1)));
		// Built by hand so that date is passed as a java.util.Date rather than a string, which
		// call cannot send; the login is set directly for the same reason.
		EiInfo at = new EiInfo();
		at.set("processKey", "pcDeputy");
		at.set("nodeKey", "approve");
		at.set("delegater", "u4");
		Calendar later = Calendar.getInstance();
		later.add(Calendar.DATE, 11);
		at.set("date", later.getTime());
		UserSession.setLoginName("admin");
		// Eleven days on is past the end date, so no accepter is named.
		assertEquals("", PlatServer.dispatch("EW11", "getTaskAccepter", at).getString("accepter"));
		at.set("date", new Date());
		assertEquals("u3", PlatServer.dispatch("EW11", "getTaskAccepter", at).getString("accepter"));

		end("closeDelegation", listed("Running", "u4", "pcDeputy"));
		accepter = ok("admin", "EW11", "getTaskAccepter", "{\"attr\":{\"processKey\":\"pcDeputy\",\"nodeKey\":\"approve\",\"delegater\":\"u4\"}}");
		// After closing, the answer is an empty accepter with a message, not an error status,
		// since ok passed.
		assertEquals("", accepter.getString("accepter"));
		assertEquals("没有受代理人", accepter.getMsg());
		assertEquals("0", ifDeputy("u4", "pcDeputy", null));

		// Both services refuse a request that has no delegater.
		fails("流程代理人不能为空!", "admin", "EW11", "getTaskAccepter", "{\"attr\":{\"processKey\":\"pcDeputy\",\"nodeKey\":\"approve\"}}");
		fails("流程代理人不能为空!", "admin", "EW11", "getIfDeputy", "{\"attr\":{\"processKey\":\"pcDeputy\",\"nodeKey\":\"approve\"}}");
	}

	/** A delegation of every process (ALL) with no end date holds for any process from its start on. */
	@Test
	public void openEndedDelegationOfAllProcesses() {
		// An empty end date leaves the delegation open; it starts tomorrow.
		assertEquals(1, save("u1", "u4", "赵六", "ALL", day(1), "").getStatus());
		assertEquals("u1-张三", listed("Running", "u1", "ALL").get("delegater"));
		// With no date (today) the delegation has not started yet; day(1) and any later date are
		// covered for any process.
		assertEquals("0", ifDeputy("u1", "pcAnyProcess", null));
		assertEquals("1", ifDeputy("u1", "pcAnyProcess", day(1)));
		assertEquals("1", ifDeputy("u1", "pcOtherProcess", "20991231"));
		end("deleteDelegation", listed("Running", "u1", "ALL"));
		// Once deleted, even the start date is no longer covered.
		assertEquals("0", ifDeputy("u1", "pcAnyProcess", day(1)));
	}
}
