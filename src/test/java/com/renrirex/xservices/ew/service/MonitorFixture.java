package com.renrirex.xservices.ew.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrirex.iplat4j.core.data.ibatis.dao.Dao;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.ioc.spring.PlatApplicationContext;
import com.renrirex.xservices.ew.JobTestBase;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

/**
 * Leave instances for the monitoring and statistics jobs, made once per run: the sample leave
 * process published again under the key "mon10" with time-outs (process 2 hours, "apply" 1 day,
 * "approve" 1 hour), run through the services and then moved back in time, as if they had run
 * yesterday.
 * <ul>
 * <li>A: started yesterday 08:00, ended 09:00 (in time); B: started 08:00, ended 12:00 (late, the
 * approval took 3.5 hours);</li>
 * <li>C: started yesterday 08:00, waiting at "approve" (u2) since 08:30, so overdue;</li>
 * <li>D: waiting at "apply" (u1) for 20 hours, past 80 % of its day;</li>
 * <li>E: started now, waiting at "apply";</li>
 * <li>G: started two days ago 10:00 and extracted that day, ended yesterday 11:00.</li>
 * </ul>
 * Times in the tables are 14-character yyyyMMddHHmmss strings.
 */
public class MonitorFixture extends JobTestBase {

	public static final String KEY = "mon10";
	public static final String NAME = "监控请假";
	/** yesterday and the day before, yyyyMMdd */
	public static final String Y = day(1);
	public static final String T2 = day(2);

	public static String processDefId;
	public static String a, b, c, d, e, g;
	public static String aApply, aApprove, bApply, bApprove, cApply, cApprove, dApply, eApply, gApply, gApprove;
	/** when D's task was created (now - 20 hours) */
	public static Timestamp dCreated;

	private static boolean ready;
	private static boolean extracted;

	public static String day(int back) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -back);
		return new SimpleDateFormat("yyyyMMdd").format(cal.getTime());
	}

	/** The instances, made once. */
	public static synchronized void ensure() throws Exception {
		if (ready) {
			return;
		}
		ok("admin", "EWPD00", "saveCategoryInfo",
				"{\"blocks\":{\"categoryInfoA\":{\"rows\":[{\"parentId\":\" \",\"categoryKey\":\"MON10\",\"categoryName\":\"Monitor\"}]}}}");
		EiInfo published = ok("admin", "EWPE00", "saveAsNewProcess",
				"{\"attr\":{\"ProcessDefinitionXMLInfo\":" + q(variant()) + "}}");
		assertEquals(2, published.getStatus());
		processDefId = published.getString("processDefId");

		a = start("A");
		b = start("B");
		c = start("C");
		d = start("D");
		g = start("G");
		aApply = submit(a, "u1");
		aApprove = submit(a, "u2");
		bApply = submit(b, "u1");
		bApprove = submit(b, "u2");
		cApply = submit(c, "u1");
		cApprove = task(c, "u2");
		dApply = task(d, "u1");
		gApply = submit(g, "u1");
		gApprove = submit(g, "u2");

		instance(a, true, Y + "080000", Y + "090000", Y + "080000", Y + "090000");
		opinion(aApply, true, Y + "080000", Y + "083000", Y + "080000", Y + "083000");
		opinion(aApprove, true, Y + "083000", Y + "090000", Y + "083000", Y + "090000");
		instance(b, true, Y + "080000", Y + "120000", Y + "080000", Y + "120000");
		opinion(bApply, true, Y + "080000", Y + "083000", Y + "080000", Y + "083000");
		opinion(bApprove, true, Y + "083000", Y + "120000", Y + "083000", Y + "120000");
		instance(c, false, Y + "080000", " ", Y + "080000", Y + "083000");
		opinion(cApply, false, Y + "080000", Y + "083000", Y + "080000", Y + "083000");
		opinion(cApprove, false, Y + "083000", " ", Y + "083000", Y + "083000");
		engineTask(cApprove, new Timestamp(new SimpleDateFormat("yyyyMMddHHmmss").parse(Y + "083000").getTime()));
		dCreated = new Timestamp((System.currentTimeMillis() - 20L * 3600000L) / 1000 * 1000);
		engineTask(dApply, dCreated);
		instance(g, true, T2 + "100000", Y + "110000", T2 + "100000", Y + "110000");
		opinion(gApply, true, T2 + "100000", T2 + "103000", T2 + "100000", T2 + "103000");
		opinion(gApprove, true, T2 + "103000", Y + "110000", T2 + "103000", Y + "110000");
		// what the extraction of the day before yesterday left for G (still running then)
		Map<String, Object> gRow = statRow(g, T2 + "100000", " ", 7200000L, T2 + "120000", "1");
		gRow.put("instStatus", "active");
		dao().insert("EWPS03.insert", gRow);
		Map<String, Object> gTaskRow = statRow(g, T2 + "103000", " ", 3600000L, T2 + "113000", "1");
		gTaskRow.put("taskId", gApprove);
		gTaskRow.put("taskDefKey", "approve");
		gTaskRow.put("assigneeId", "u2");
		dao().insert("EWPS04.insert", gTaskRow);

		e = start("E");
		eApply = task(e, "u1");
		ready = true;
	}

	/** The extraction of yesterday's data into the statistics tables, run once. */
	public static synchronized void extractYesterday() throws Exception {
		ensure();
		if (extracted) {
			return;
		}
		ok("admin", "EWMonitor", "transferProcessInstanceDataYesterday", "{}");
		ok("admin", "EWMonitor", "transferTaskDataYesterday", "{}");
		extracted = true;
	}

	/** A row of the statistics tables as an earlier extraction writes it. */
	public static Map<String, Object> statRow(String id, String start, String end, long gap, String expire, String timeout) {
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("processInstanceId", id);
		row.put("processDefId", processDefId);
		row.put("processDefKey", KEY);
		row.put("processDefName", NAME);
		row.put("processVersion", "1");
		row.put("starter", "u1");
		row.put("instSubject", id);
		row.put("instStatus", "active");
		row.put("startTime", start);
		row.put("endTime", end);
		row.put("timeoutGap", gap);
		row.put("warnGap", gap / 2);
		row.put("expireTime", expire);
		row.put("isTimeout", timeout);
		row.put("recCreator", "u1");
		row.put("recCreateTime", start);
		row.put("recRevisor", "u1");
		row.put("recReviseTime", start);
		row.put("archiveFlag", " ");
		return row;
	}

	private static String variant() throws Exception {
		InputStream in = MonitorFixture.class.getResourceAsStream("/samples/leave.xml");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		String xml = new String(out.toByteArray(), StandardCharsets.UTF_8);
		xml = xml.replace("\"leave\"", "\"" + KEY + "\"");
		int head = xml.indexOf(">", xml.indexOf("<WorkflowProcess"));
		xml = xml.substring(0, head).replaceFirst("DisplayName=\"[^\"]*\"", "DisplayName=\"" + NAME + "\"")
				+ xml.substring(head);
		xml = xml.replaceFirst("Status=\"draft\"", "Status=\"published\"");
		int end = xml.indexOf("</WorkflowProcess>");
		xml = xml.substring(0, end).replace("<Extras/>",
				"<Extras><TimeoutSetting TimeoutEnable=\"true\" TimeUnit=\"hour\" TimeoutGap=\"2\" WarnGap=\"1\"/></Extras>")
				+ xml.substring(end);
		xml = timeout(xml, "apply", "day", "1");
		xml = timeout(xml, "approve", "hour", "1");
		assertTrue(xml.contains("DisplayName=\"" + NAME + "\""));
		return xml;
	}

	/** puts a time-out into the extras of the named node */
	private static String timeout(String xml, String node, String unit, String gap) {
		int i = xml.indexOf("<Extras>", xml.indexOf("Name=\"" + node + "\"")) + "<Extras>".length();
		return xml.substring(0, i) + "<TimeoutSetting TimeoutEnable=\"true\" TimeUnit=\"" + unit + "\" TimeoutGap=\"" + gap
				+ "\" WarnGap=\"" + gap + "\"/>" + xml.substring(i);
	}

	private static String start(String subject) {
		return ok("u1", "EW11", "startProcess", "{\"attr\":{\"processDefinitionKey\":\"" + KEY
				+ "\",\"starterId\":\"u1\",\"subject\":\"" + subject + "\"}}").getString("processInstanceId");
	}

	/** the id of the user's open task in the instance */
	@SuppressWarnings("rawtypes")
	private static String task(String pid, String user) {
		EiInfo out = ok(user, "EW11", "getTasks", "{\"attr\":{\"processInstanceId\":\"" + pid + "\",\"userId\":\"" + user + "\"}}");
		List tasks = (List) out.get("tasks");
		assertEquals(1, tasks.size());
		return String.valueOf(((Map) tasks.get(0)).get("taskId"));
	}

	/** submits the user's open task (a leave of one day) and returns its id */
	private static String submit(String pid, String user) {
		String taskId = task(pid, user);
		ok(user, "EW11", "submit", "{\"attr\":{\"taskId\":\"" + taskId + "\",\"userId\":\"" + user
				+ "\",\"comment\":\"ok\",\"variables\":{\"days\":1}}}");
		return taskId;
	}

	private static void instance(String pid, boolean finished, String start, String end, String created, String revised)
			throws Exception {
		assertEquals(1, update("update " + (finished ? "TEWPI00_HIS" : "TEWPI00")
				+ " set START_TIME = ?, END_TIME = ?, REC_CREATE_TIME = ?, REC_REVISE_TIME = ? where PROCESS_INSTANCE_ID = ?",
				start, end, created, revised, pid));
	}

	private static void opinion(String taskId, boolean finished, String start, String end, String created, String revised)
			throws Exception {
		assertEquals(1, update("update " + (finished ? "TEWPT00_HIS" : "TEWPT00")
				+ " set START_TIME = ?, END_TIME = ?, REC_CREATE_TIME = ?, REC_REVISE_TIME = ? where TASK_ID = ?",
				start, end, created, revised, taskId));
	}

	public static void engineTask(String taskId, Timestamp created) throws Exception {
		assertEquals(1, update("update ACT_RU_TASK set CREATE_TIME_ = ? where ID_ = ?", created, taskId));
	}

	public static Dao dao() {
		return (Dao) PlatApplicationContext.getBean("dao");
	}

	private static Connection connection() throws Exception {
		return ((DataSource) PlatApplicationContext.getBean("dataSource")).getConnection();
	}

	public static int update(String sql, Object... values) throws Exception {
		try (Connection con = connection(); PreparedStatement ps = con.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			return ps.executeUpdate();
		}
	}

	/** the rows of a select, column names as the table has them */
	public static List<Map<String, String>> rows(String sql, Object... values) throws Exception {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try (Connection con = connection(); PreparedStatement ps = con.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				ResultSetMetaData meta = rs.getMetaData();
				while (rs.next()) {
					Map<String, String> row = new HashMap<String, String>();
					for (int i = 1; i <= meta.getColumnCount(); i++) {
						row.put(meta.getColumnName(i), rs.getString(i));
					}
					list.add(row);
				}
			}
		}
		return list;
	}

	/** the single row of a select */
	public static Map<String, String> row(String sql, Object... values) throws Exception {
		List<Map<String, String>> list = rows(sql, values);
		assertEquals(sql, 1, list.size());
		return list.get(0);
	}

	/** a JSON string */
	public static String q(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char ch : s.toCharArray()) {
			if (ch == '"' || ch == '\\') {
				sb.append('\\').append(ch);
			} else if (ch < 0x20) {
				sb.append(String.format("\\u%04x", (int) ch));
			} else {
				sb.append(ch);
			}
		}
		return sb.append('"').toString();
	}
}
