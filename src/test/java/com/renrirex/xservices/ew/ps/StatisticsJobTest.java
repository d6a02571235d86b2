/*
 * Checks the EWPS00 process and task statistics for yesterday after MonitorFixture has extracted
 * its three instances. Grid methods receive the window as "yyyy-MM-dd HH:mm:ss" strings in the
 * inqu_status block, together with the fixture key and version 1. Chart methods receive it in attr
 * in a zoned format. Both helper pairs build the window from MonitorFixture.Y plus a time of day.
 * The expected numbers follow from the durations in the class comment, and the third test probes
 * the edges of the window.
 */
package com.renrirex.xservices.ew.ps;

import static com.renrirex.xservices.ew.service.MonitorFixture.NAME;
import static com.renrirex.xservices.ew.service.MonitorFixture.Y;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renrirex.iplat4j.core.ei.EiBlock;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.xservices.ew.JobTestBase;
import com.renrirex.xservices.ew.service.MonitorFixture;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The process and task statistics of EWPS00 over yesterday, after the extraction: A (1 hour, in
 * time), B (4 hours, late) and C (running, late); their tasks: three applications by u1 (张三),
 * half an hour each, and the approvals by u2: A's (half an hour), B's (3.5 hours, late) and C's
 * (open, late).
 */
public class StatisticsJobTest extends JobTestBase {

	@BeforeClass
	public static void extracted() throws Exception {
		// Runs once before every test, so all tests read the same extracted data.
		MonitorFixture.extractYesterday();
	}

	/** yesterday at the given time, as the grids send it */
	private static String grid(String hhmmss) {
		// Y is read as yyyyMMdd and turned into "yyyy-MM-dd HH:mm:ss".
		return Y.substring(0, 4) + "-" + Y.substring(4, 6) + "-" + Y.substring(6) + " " + hhmmss;
	}

	/** the same time as the charts send it */
	private static String chart(String hhmmss) throws Exception {
		// Parses the grid string in the JVM's default zone, then formats it with milliseconds and
		// that zone's offset (for example "…T08:00:00.000 +0800"). This keeps both formats on the
		// same instant.
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z")
				.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(grid(hhmmss)));
	}

	/**
	 * Grid requests select the process by key and version 1 in attr and by name and window in
	 * inqu_status.
	 */
	private static EiInfo grid(String method, String from, String to) {
		return ok("admin", "EWPS00", method, "{\"attr\":{\"processDefKey\":\"" + MonitorFixture.KEY
				+ "\",\"processVersion\":\"1\"},\"blocks\":{\"inqu_status\":{\"rows\":[{\"begTime\":\"" + grid(from)
				+ "\",\"endTime\":\"" + grid(to) + "\",\"processDefName\":\"" + NAME + "\"}]}}}");
	}

	private static EiInfo chart(String method, String from, String to) throws Exception {
		// Chart requests carry only the window and the process name, all in attr.
		return ok("admin", "EWPS00", method, "{\"attr\":{\"startTime\":\"" + chart(from) + "\",\"endTime\":\"" + chart(to)
				+ "\",\"processDefName\":\"" + NAME + "\"}}");
	}

	private static EiBlock day(String method, String block) {
		// Covers the whole of yesterday and requires at least one row. The method name is the
		// assertion message, so a failure shows which query came back empty.
		EiBlock b = grid(method, "00:00:00", "23:59:59").getBlock(block);
		assertTrue(method, b.getRowCount() > 0);
		return b;
	}

	private static EiInfo day(String method) throws Exception {
		return chart(method, "00:00:00", "23:59:59");
	}

	private static void series(EiInfo out, String key, String... values) {
		// Arrays.asList equals any List with the same elements in order, so no values means an
		// empty list is expected.
		assertEquals(key, Arrays.asList(values), out.get(key));
	}

	/** the values of one column of a block */
	private static Set<String> column(EiBlock block, String col) {
		// A set, so duplicates and row order are dropped. Use it only for membership checks.
		Set<String> set = new HashSet<String>();
		for (int i = 0; i < block.getRowCount(); i++) {
			set.add(block.getCellStr(i, col));
		}
		return set;
	}

	@Test
	public void gridsShowYesterdaysInstancesAndTasks() {
		EiBlock traffic = day("queryPrecessThroughputGridData", "resultPrecessTraffic");
		assertEquals(1, traffic.getRowCount());
		// A, B and C: three instances of version 1.
		assertEquals("3", traffic.getCellStr(0, "processNumber"));
		assertEquals("1", traffic.getCellStr(0, "processVersion"));
		EiBlock kpi = day("queryPrecessKPIPerformance", "resultPrecessKpi");
		assertEquals("1", kpi.getCellStr(0, "normalAmount"));
		// A ended in time; B and C are late.
		assertEquals("2", kpi.getCellStr(0, "timeoutAmount"));
		EiBlock efficiency = day("getPressEfficienceData", "resultPrecssEfficience");
		// The shortest is A's one hour. Only the form of the maximum is checked.
		assertEquals("1小时0分0秒", efficiency.getCellStr(0, "minTime"));
		assertTrue(efficiency.getCellStr(0, "maxTime").endsWith("小时0分0秒"));
		Set<String> late = column(day("queryTimeoutPrecess", "resultPrecssTimeOut"), "processInstanceId");
		assertTrue(late.contains(MonitorFixture.b));
		assertTrue(late.contains(MonitorFixture.c));

		// Six tasks: three applications and three approvals.
		assertEquals("6", day("queryTaskThroughput", "result_task_throughput").getCellStr(0, "taskNumber"));
		EiBlock taskKpi = day("queryTaskKPI", "result_task_kpi");
		// The three applications and A's approval are in time; the approvals of B and C are late.
		assertEquals("4", taskKpi.getCellStr(0, "normalAmount"));
		assertEquals("2", taskKpi.getCellStr(0, "timeoutAmount"));
		EiBlock taskEfficiency = day("queryTaskEfficiencyData", "result_task_efficiency");
		assertEquals("30分0秒", taskEfficiency.getCellStr(0, "minTime"));
		EiBlock backlog = day("queryTaskOverStockRank", "result_task_over_stock_rank");
		// Only C's approval is still open, so u2 holds the only backlog and it has one task.
		assertEquals(1, backlog.getRowCount());
		assertEquals("u2", backlog.getCellStr(0, "assigneeId"));
		assertEquals("1", backlog.getCellStr(0, "backlogOfTasks"));
		EiBlock consume = day("queryTaskTimeConsumeRank", "result_task_time_consume_rank");
		assertEquals("u2", consume.getCellStr(0, "assigneeId"));
		// u2 averages (0.5 + 3.5) / 2 = 2 hours over the completed approvals of A and B. u1's
		// three applications average 30 minutes.
		assertEquals("2小时0分0秒", consume.getCellStr(0, "averageProcessingTime"));
		assertEquals("30分0秒", consume.getCellStr(1, "averageProcessingTime"));
		EiBlock dealt = day("queryTaskDealedRank", "result_task_dealed_rank");
		assertEquals("u1", dealt.getCellStr(0, "assigneeId"));
		// u1 completed three tasks and comes first, ahead of u2 with two.
		assertEquals("3", dealt.getCellStr(0, "numberOfTasks"));
		EiBlock lateTasks = day("queryTimeoutTask", "result_timeout_task");
		for (int i = 0; i < lateTasks.getRowCount(); i++) {
			if (MonitorFixture.bApprove.equals(lateTasks.getCellStr(i, "taskId"))) {
				assertEquals("3小时30分0秒", lateTasks.getCellStr(i, "duration"));
			} else if (MonitorFixture.cApprove.equals(lateTasks.getCellStr(i, "taskId"))) {
				// still open: from its start until now
				assertTrue(lateTasks.getCellStr(i, "duration").contains("小时"));
			}
		}
		assertTrue(column(lateTasks, "taskId").containsAll(Arrays.asList(MonitorFixture.bApprove, MonitorFixture.cApprove)));
		EiBlock lateRank = day("queryTaskTimeOutRank", "result_task_time_out_rank");
		assertEquals("u2", lateRank.getCellStr(0, "assigneeId"));
		assertEquals("2", lateRank.getCellStr(0, "timeoutAmount"));
	}

	@Test
	public void chartsGiveTheSeriesOfTheSameDay() throws Exception {
		String label = NAME + " V1";
		EiInfo out = day("queryPrecessThroughputChartData");
		series(out, "xdata", label);
		series(out, "ydata", "3");
		out = day("queryPercessPerformanceChart");
		series(out, "sNormalAmountdata", "1");
		series(out, "sTimeoutAmountdata", "2");
		out = day("getPressEfficienceEchart");
		series(out, "xdata", label);
		// Only finished instances count: the maximum is B's 4 hours, the minimum is A's 1 hour,
		// and the average is (4 + 1) / 2 = 2.50.
		series(out, "ydataLongTestTime", "4.00");
		series(out, "ydataShorTestTime", "1.00");
		series(out, "ydataAverageTime", "2.50");
		assertEquals("4.00", out.get("yMaxBar"));

		series(day("queryTaskThroughputChartData"), "sdata", "6");
		out = day("queryTaskKPIPerformance");
		series(out, "sNormalAmountdata", "4");
		series(out, "sTimeoutAmountdata", "2");
		out = day("getTaskEfficienceEchart");
		series(out, "ydataLongTestTime", "3.50");
		series(out, "ydataShorTestTime", "0.50");
		// Five completed tasks: four of half an hour plus B's 3.5 hours, so 5.5 / 5 = 1.10. C's
		// open approval is left out.
		series(out, "ydataAverageTime", "1.10");
		assertEquals("3.50", out.get("yMaxBar"));
		out = day("queryBacklogOfTasks");
		// The charts label users by name: 李四 is u2 and 张三 is u1.
		series(out, "xdata", "李四");
		series(out, "sdata", "1");
		out = day("taskAverageProcessingTimeRanking");
		series(out, "xdata", "李四", "张三");
		series(out, "sdata", "2.00", "0.50");
		assertEquals("2.00", out.get("maxdata"));
		out = day("queryMaximumNumberOfTasks");
		series(out, "xdata", "张三", "李四");
		// u2's open approval of C is not counted, so u2 has 2 and u1 has 3.
		series(out, "sdata", "3", "2");
		out = day("queryTimeoutTaskRanking");
		series(out, "xdata", "李四");
		series(out, "sdata", "2");
	}

	@Test
	public void theWindowIsOnTheStartTimeWithBothBoundsIncluded() throws Exception {
		// the instances started at 08:00, the approvals at 08:30
		series(chart("queryPrecessThroughputChartData", "08:00:00", "08:00:00"), "ydata", "3");
		// One second later no instance start is left. The approvals at 08:30 still fall inside,
		// which the next line shows.
		series(chart("queryPrecessThroughputChartData", "08:00:01", "23:59:59"), "ydata");
		series(chart("queryTaskThroughputChartData", "08:00:01", "23:59:59"), "sdata", "3");
		assertEquals("3", grid("queryTaskThroughput", "08:30:00", "08:30:00").getBlock("result_task_throughput")
				.getCellStr(0, "taskNumber"));
		// Before 08:00 nothing had started, so the grid has no row.
		assertEquals(0, grid("queryPrecessThroughputGridData", "00:00:00", "07:59:59").getBlock("resultPrecessTraffic")
				.getRowCount());
		// the efficiency and ranking charts of an empty window have no maximum
		for (String method : Arrays.asList("getPressEfficienceEchart", "getTaskEfficienceEchart", "taskAverageProcessingTimeRanking")) {
			// Each method is checked for both yMaxBar and maxdata being absent, although each
			// method fills only one of them.
			EiInfo out = chart(method, "00:00:00", "07:59:59");
			series(out, "xdata");
			assertNull(out.get("yMaxBar"));
			assertNull(out.get("maxdata"));
		}
		// the process name narrows by its part
		List<?> none = (List<?>) ok("admin", "EWPS00", "queryPrecessThroughputChartData", "{\"attr\":{\"startTime\":\""
				+ chart("00:00:00") + "\",\"endTime\":\"" + chart("23:59:59") + "\",\"processDefName\":\"no such\"}}").get("xdata");
		assertTrue(none.isEmpty());
		// "监控" is part of NAME, so all three instances are counted.
		series(ok("admin", "EWPS00", "queryPrecessThroughputChartData", "{\"attr\":{\"startTime\":\"" + chart("00:00:00")
				+ "\",\"endTime\":\"" + chart("23:59:59") + "\",\"processDefName\":\"监控\"}}"), "ydata", "3");
	}
}
