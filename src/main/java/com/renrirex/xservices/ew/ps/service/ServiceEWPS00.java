/*
 * Serves workflow monitoring pages with process-level and task-level statistics, each offered as a
 * grid, and often also as chart series. Grid methods first run getQueryParam, which adds compact
 * timestamp keys to the inqu_status-0 row, then call the inherited query with a mapper statement
 * id and a named result block. Chart methods instead read startTime, endTime and processDefName
 * from the top level of the request, build a parameter map through getQueryConditions, call
 * dao.query directly, and put index-aligned string lists such as xdata and sdata back on the same
 * EiInfo. Where a grid has a matching chart, both use the same statement id, so their filters
 * differ only in where the inputs come from. Several methods post-process duration values by
 * rounding them and passing them through DateUtils.dateDiff or DateTimeUtil.getHourTime.
 */
package com.renrirex.xservices.ew.ps.service;

import com.renrirex.bpm.util.DateTimeUtil;
import com.renrirex.iplat4j.core.ei.EiConstant;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceBase;
import com.renrirex.iplat4j.core.util.DateUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Holds no mutable fields of its own; every public method takes the request EiInfo and returns
 * either that object or the EiInfo produced by the inherited query.
 */
public class ServiceEWPS00 extends ServiceBase{
	
	/*
	 * 流程管理
	 */
	
	// 流程吞吐量
	private final String RESULT_BLOCK_PRECESS_THROUGHPUT = "resultPrecessTraffic";
	// 流程KPI完成情况
	private final String RESULT_BLOCK_PRECESS_KPI = "resultPrecessKpi";
	// 流程处理效率分析
	private final String RESULT_BLOCK_PRECESS_EFFICIENCY = "resultPrecssEfficience";
	// 超时流程跟踪
	private final String RESULT_BLOCK_PRECESS_TIMEOUT = "resultPrecssTimeOut";
	
	/**
	 * 任务管理
	 */
	
	// 任务吞吐量
	private final String RESULT_BLOCK_TASK_THROUGHPUT = "result_task_throughput";
	// 任务KPI完成情况
	private final String RESULT_BLOCK_TASK_KPI = "result_task_kpi";
	// 任务处理时长
	private final String RESULT_BLOCK_TASK_EFFICIENCY = "result_task_efficiency";	
	// 任务积压排名
	private final String RESULT_BLOCK_TASK_OVER_STOCK_RANK = "result_task_over_stock_rank";
	// 任务平均处理时长排名
	private final String RESULT_BLOCK_TASK_TIME_CONSUME_RANK = "result_task_time_consume_rank";
	//已处理任务数最大排名 
	private final String RESULT_BLOCK_TASK_DEALED_RANK = "result_task_dealed_rank";
	
	
	// 超时任务跟踪
	private final String RESULT_BLOCK_TIMEOUT_TASK = "result_timeout_task";
	// 任务超时排名
	private final String RESULT_BLOCK_TASK_TIME_OUT_RANK = "result_task_time_out_rank";
	
	/**
	 * Registers all twelve result blocks by name on the incoming EiInfo and returns that same
	 * object without running any query.
	 */
	public EiInfo initLoad(EiInfo inInfo) {
		inInfo.addBlock(RESULT_BLOCK_PRECESS_THROUGHPUT);
		inInfo.addBlock(RESULT_BLOCK_PRECESS_KPI);
		inInfo.addBlock(RESULT_BLOCK_PRECESS_EFFICIENCY);
		inInfo.addBlock(RESULT_BLOCK_PRECESS_TIMEOUT);
		inInfo.addBlock(RESULT_BLOCK_TASK_THROUGHPUT);
		inInfo.addBlock(RESULT_BLOCK_TASK_KPI);
		inInfo.addBlock(RESULT_BLOCK_TASK_EFFICIENCY);
		inInfo.addBlock(RESULT_BLOCK_TASK_OVER_STOCK_RANK);
		inInfo.addBlock(RESULT_BLOCK_TASK_TIME_CONSUME_RANK);
		inInfo.addBlock(RESULT_BLOCK_TASK_DEALED_RANK);
		inInfo.addBlock(RESULT_BLOCK_TIMEOUT_TASK);
		inInfo.addBlock(RESULT_BLOCK_TASK_TIME_OUT_RANK);
		return inInfo;
	}
	
	
	/**
	 * Converts the grid filter times from the "yyyy-MM-dd HH:mm:ss" pattern to "yyyyMMddHHmmss",
	 * dropping the dashes, space and colons, so a time part of 08:30:00 ends as ...083000. The
	 * results go under the new keys timeStart and timeEnd; begTime and endTime keep their original
	 * text. processDefName is read and written back to the same key, so its value does not change.
	 */
	private void getQueryParam(EiInfo inInfo) {
		String startTime = inInfo.getString("inqu_status-0-begTime");
		String endTime = inInfo.getString("inqu_status-0-endTime");
		String processDefName = inInfo.getString("inqu_status-0-processDefName");

		inInfo.set("inqu_status-0-timeStart", DateTimeUtil.getDateStrByFormat(startTime,
				"yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss"));
		inInfo.set("inqu_status-0-timeEnd",
				DateTimeUtil.getDateStrByFormat(endTime, "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss"));
		inInfo.set("inqu_status-0-processDefName", processDefName);
	}
	
	/**
	 * 获取查询条件
	 * 
	 * @param startTime
	 * @param endTime
	 * @param processDefName
	 * @return
	 */
	private Map getQueryConditions(String startTime, String endTime, String processDefName) {
		// Chart-side counterpart of getQueryParam. It expects input in a pattern with a 'T'
		// separator, milliseconds and a zone field, and converts it to the same compact form. It
		// returns bare keys without the inqu_status prefix, ready to pass straight to dao.query.
		Map paramMap = new HashMap();

		paramMap.put("timeStart",
				DateTimeUtil.getDateStrByFormat(startTime,
						"yyyy-MM-dd'T'HH:mm:ss.SSS Z", "yyyyMMddHHmmss"));
		paramMap.put("timeEnd",
				DateTimeUtil.getDateStrByFormat(endTime,
						"yyyy-MM-dd'T'HH:mm:ss.SSS Z", "yyyyMMddHHmmss"));
		paramMap.put("processDefName", processDefName);
		
		return paramMap;
	}

	/**
	 * 查询流程吞吐量表格
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo queryPrecessThroughputGridData(EiInfo inInfo) {
		
		// Must run before the query so the inqu_status-0 row already holds timeStart and timeEnd
		// when it is handed on.
		getQueryParam(inInfo);
		
		return super.query(inInfo, "EWPS03.queryPrecessThroughputData", null, false, null, EiConstant.queryBlock, RESULT_BLOCK_PRECESS_THROUGHPUT, RESULT_BLOCK_PRECESS_THROUGHPUT);
	}

	/**
	 * 查询流程吞吐量图
	 * 
	 * @param inInfo
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public EiInfo queryPrecessThroughputChartData(EiInfo inInfo) {
		List<String> xdata = new ArrayList<String>();
		List<String> ydata = new ArrayList<String>();
		// Reuses the grid's statement, but only the top-level startTime, endTime and
		// processDefName of the request filter it; the inqu_status fields play no part here.
		List<Map> list = dao.query("EWPS03.queryPrecessThroughputData",
				getQueryConditions(inInfo.getString("startTime"), inInfo.getString("endTime"), inInfo.getString("processDefName")), 0,-999999);
		for (Map map : list) {
			// The label joins name and version, so processDefName "leave" with processVersion "3"
			// gives "leave V3". A missing key becomes the text "null". xdata and ydata stay
			// index-aligned, one entry per row in query order.
			xdata.add(MapUtils.getString(map, "processDefName") + " V"
					+ MapUtils.getString(map, "processVersion"));
			ydata.add(MapUtils.getString(map, "processNumber"));
		}
		inInfo.set("xdata", xdata);
		inInfo.set("ydata", ydata);
		return inInfo;
	}
	
	
	
	
	/**
	 * 流程处理数时间绩效KPI分析表格统计
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo queryPrecessKPIPerformance(EiInfo inInfo) {
		
		getQueryParam(inInfo);
		
		return super.query(inInfo, "EWPS03.queryPrecessKPIPerformance", null, false, null, EiConstant.queryBlock, RESULT_BLOCK_PRECESS_KPI, RESULT_BLOCK_PRECESS_KPI);
	}

	/**
	 * 流程处理数时间绩效KPI分析图
	 * 
	 * @param inInfo
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public EiInfo queryPercessPerformanceChart(EiInfo inInfo) {
		List<String> xdata = new ArrayList<String>();
		List<String> sNormalAmountdata = new ArrayList<String>();
		List<String> sTimeoutAmountdata = new ArrayList<String>();
		
		// Same statement as the KPI grid. Each row adds one label, one normal count and one
		// timeout count, so all three lists keep the same length and order.
		List<Map> list = dao.query("EWPS03.queryPrecessKPIPerformance",
				getQueryConditions(inInfo.getString("startTime"), inInfo.getString("endTime"), inInfo.getString("processDefName")), 0,-999999);
		for (Map map : list) {
			xdata.add(MapUtils.getString(map, "processDefName") + " V"
					+ MapUtils.getString(map, "processVersion"));
			sNormalAmountdata.add(MapUtils.getString(map, "normalAmount"));
			sTimeoutAmountdata.add(MapUtils.getString(map, "timeoutAmount"));
			
		}
		inInfo.set("xdata", xdata);
		inInfo.set("sNormalAmountdata", sNormalAmountdata);
		inInfo.set("sTimeoutAmountdata", sTimeoutAmountdata);
		
		return inInfo;
	}
	
	
	/**
	* @Title: getPressEfficienceData
	* @Description:流程处理效率统计
	* @param inInfo
	* @return
	 */
	public EiInfo getPressEfficienceData(EiInfo inInfo){
		getQueryParam(inInfo);
		
		// Unlike the throughput and KPI grids, the sixth argument here is null rather than
		// EiConstant.queryBlock.
		EiInfo outInfo = super.query(inInfo, "EWPS03.getPressEfficienceData", null,false, null, null, RESULT_BLOCK_PRECESS_EFFICIENCY, RESULT_BLOCK_PRECESS_EFFICIENCY);
		
		for (int i = 0; i < outInfo.getBlock(RESULT_BLOCK_PRECESS_EFFICIENCY).getRowCount(); i++) {
			try {
				// maxTime and minTime must be plain integer strings for Long.parseLong. avgTime
				// can come back with a fraction or in exponent form, so it is first rounded
				// half-up to scale 0. For example, "1.2345E+4" becomes 12345 and "1234.5" becomes
				// 1235. At scale 0, String.valueOf prints plain digits, which then parse.
				outInfo.setCell(RESULT_BLOCK_PRECESS_EFFICIENCY, i, "maxTime",DateUtils.dateDiff(Long.parseLong(outInfo.getCellStr(RESULT_BLOCK_PRECESS_EFFICIENCY, i, "maxTime"))));
				outInfo.setCell(RESULT_BLOCK_PRECESS_EFFICIENCY, i, "minTime",DateUtils.dateDiff(Long.parseLong(outInfo.getCellStr(RESULT_BLOCK_PRECESS_EFFICIENCY, i, "minTime"))));
				outInfo.setCell(RESULT_BLOCK_PRECESS_EFFICIENCY, i, "avgTime",DateUtils.dateDiff(Long.parseLong(String.valueOf(new BigDecimal(outInfo.getCellStr(RESULT_BLOCK_PRECESS_EFFICIENCY, i, "avgTime")).setScale(0, BigDecimal.ROUND_HALF_UP)))));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return outInfo;
	}
	
	
	
	/**
	* @Title: getPressEfficienceEchart
	* @Description:流程处理效率图表统计
	* @param inInfo
	* @return
	 */
	@SuppressWarnings("rawtypes")
	public EiInfo getPressEfficienceEchart(EiInfo inInfo){
		List<String> xdata = new ArrayList<String>();
		List<String> ydataLongTestTime = new ArrayList<String>(); // 最长工时
		List<String> ydataShorTestTime = new ArrayList<String>(); // 最短工时
		List<String> ydataAverageTime = new ArrayList<String>(); //平均工时
		
		// Unlike the grid, the raw duration strings are not passed through dateDiff. Each value is
		// handed to DateTimeUtil.getHourTime instead, with avgTime rounded first so that no
		// fraction or exponent reaches it.
		List<Map> list = dao.query("EWPS03.getPressEfficienceData",getQueryConditions(inInfo.getString("startTime"), inInfo.getString("endTime"), inInfo.getString("processDefName")), 0,-999999);
		for (Map map : list) {
			xdata.add(MapUtils.getString(map, "processDefName") + " V"
					+ MapUtils.getString(map, "processVersion"));
			
			ydataLongTestTime.add(DateTimeUtil.getHourTime(MapUtils.getString(map, "maxTime")));
			ydataShorTestTime.add(DateTimeUtil.getHourTime(MapUtils.getString(map, "minTime")));
			
			//科学计数法转字符串 
			ydataAverageTime.add(DateTimeUtil.getHourTime(new BigDecimal(MapUtils.getString(map, "avgTime")).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
		}

		inInfo.set("xdata", xdata);
		inInfo.set("ydataLongTestTime", ydataLongTestTime);
		inInfo.set("ydataShorTestTime", ydataShorTestTime);
		inInfo.set("ydataAverageTime", ydataAverageTime);
		
		// 取得y轴最大值
		String max = ydataLongTestTime.isEmpty() ? null : Collections.max(ydataLongTestTime, (o1, o2) -> {
			// Compares numerically rather than as text. As strings "9.75" would rank above "12.5";
			// as doubles, 12.5 wins. Every getHourTime result must parse as a double or the method
			// throws, and an empty list leaves yMaxBar null.
			Double d1 = Double.parseDouble(o1);
			Double d2 = Double.parseDouble(o2);
			return d1.compareTo(d2);
		});
		// Only the longest-time series is scanned for yMaxBar; the shortest and average series are
		// not compared.
		inInfo.set("yMaxBar", max);
		
		return inInfo;
	}
	
	/**
	 * 查询超时流程
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo queryTimeoutPrecess(EiInfo inInfo) {
		
		getQueryParam(inInfo);
		
		// Timeout process rows are returned as the query gives them, with no duration conversion,
		// and no chart method reads this statement.
		return super.query(inInfo, "EWPS03.getPressOutTimeData", null, false, null, null, RESULT_BLOCK_PRECESS_TIMEOUT, RESULT_BLOCK_PRECESS_TIMEOUT);
	}

	
	
	
	
	/**
	 * 任务吞吐量
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo queryTaskThroughput(EiInfo inInfo) {
		
		getQueryParam(inInfo);
		
		// The task-side grid follows the same flow as the process grids: converted filter keys
		// first, then one statement into one named block.
		return super.query(inInfo, "EWPS04.queryTaskThroughput", null, false, null, EiConstant.queryBlock, RESULT_BLOCK_TASK_THROUGHPUT, RESULT_BLOCK_TASK_THROUGHPUT);
	}

	/**
	 * 任务吞吐量图
	 * 
	 * @param inInfo
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public EiInfo queryTaskThroughputChartData(EiInfo inInfo) {
		List<String> xdata = new ArrayList<String>();
		List<String> sdata = new ArrayList<String>();
		List<Map> list = dao.query("EWPS04.queryTaskThroughput",
				getQueryConditions(inInfo.getString("startTime"), inInfo.getString("endTime"), inInfo.getString("processDefName")), 0,-999999);
		for (Map map : list) {
			xdata.add(MapUtils.getString(map, "processDefName") + " V"
					+ MapUtils.getString(map, "processVersion"));
			// taskNumber is kept as the raw string from the row, so sdata holds one count per
			// process label in the same order as xdata.
			sdata.add(MapUtils.getString(map, "taskNumber"));
		}
		inInfo.set("xdata", xdata);
		inInfo.set("sdata", sdata);
		return inInfo;
	}
	
	
	
	
	
	/**
	 * 任务KPI完成情况表格
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo queryTaskKPI(EiInfo inInfo) {
		
		getQueryParam(inInfo);
		
		return super.query(inInfo, "EWPS04.queryTaskKPIPerformance", null, false, null, EiConstant.queryBlock, RESULT_BLOCK_TASK_KPI, RESULT_BLOCK_TASK_KPI);
	}

	
	/**
	 * 任务KPI完成情况图表
	 * 
	 * @param inInfo
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public EiInfo queryTaskKPIPerformance(EiInfo inInfo) {
		List<String> xdata = new ArrayList<String>();
		List<String> sNormalAmountdata = new ArrayList<String>();
		List<String> sTimeoutAmountdata = new ArrayList<String>();
		
		List<Map> list = dao.query("EWPS04.queryTaskKPIPerformance",getQueryConditions(inInfo.getString("startTime"), inInfo.getString("endTime"), inInfo.getString("processDefName")), 0,-999999);
		for (Map map : list) {
			xdata.add(MapUtils.getString(map, "processDefName") + " V"
					+ MapUtils.getString(map, "processVersion"));
			sNormalAmountdata.add(MapUtils.getString(map, "normalAmount"));
			sTimeoutAmountdata.add(MapUtils.getString(map, "timeoutAmount"));
			
		}
		inInfo.set("xdata", xdata);
		inInfo.set("sNormalAmountdata", sNormalAmountdata);
		inInfo.set("sTimeoutAmountdata", sTimeoutAmountdata);
		
		return inInfo;
	}
	
	
	
	
	/**
	* @Title: queryTaskEfficiencyData
	* @Description:任务处理效率效率统计
	* @param inInfo
	* @return
	 */
	public EiInfo queryTaskEfficiencyData(EiInfo inInfo){
			
		getQueryParam(inInfo);
			
		// The sixth argument is null here, as in the process efficiency grid.
		EiInfo outInfo = super.query(inInfo, "EWPS04.getTastEfficienceData", null,false, null, null, RESULT_BLOCK_TASK_EFFICIENCY, RESULT_BLOCK_TASK_EFFICIENCY);
			
		for (int i = 0; i < outInfo.getBlock(RESULT_BLOCK_TASK_EFFICIENCY).getRowCount(); i++) {
			try {
				// Same conversion as getPressEfficienceData, except avgTime is turned into a long
				// with longValue() rather than printed and reparsed. The rounded value is the
				// same, e.g. "2.5E+2" and "250.4" both give 250.
				outInfo.setCell(RESULT_BLOCK_TASK_EFFICIENCY, i, "maxTime",DateUtils.dateDiff(Long.parseLong(outInfo.getCellStr(RESULT_BLOCK_TASK_EFFICIENCY, i, "maxTime"))));
				outInfo.setCell(RESULT_BLOCK_TASK_EFFICIENCY, i, "minTime",DateUtils.dateDiff(Long.parseLong(outInfo.getCellStr(RESULT_BLOCK_TASK_EFFICIENCY, i, "minTime"))));
				//科学计数法转Long 
				outInfo.setCell(RESULT_BLOCK_TASK_EFFICIENCY, i, "avgTime", DateUtils.dateDiff(new BigDecimal(String.valueOf(outInfo.getCellStr(RESULT_BLOCK_TASK_EFFICIENCY, i, "avgTime"))).setScale(0, BigDecimal.ROUND_HALF_UP).longValue()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return outInfo;
	}
		
	
	/**
	* @Title: getTaskEfficienceEchart
	* @Description:任务处理效率效率统计
	* @param inInfo
	* @return
	 */
	@SuppressWarnings("rawtypes")
	public EiInfo getTaskEfficienceEchart(EiInfo inInfo){
		List<String> xdata = new ArrayList<String>();
		List<String> ydataLongTestTime = new ArrayList<String>(); // 最长工时
		List<String> ydataShorTestTime = new ArrayList<String>(); // 最短工时
		List<String> ydataAverageTime = new ArrayList<String>(); //平均工时
		
		// Task-level mirror of getPressEfficienceEchart: the same series keys and the same half-up
		// rounding of avgTime, but fed from the task efficiency statement.
		List<Map> list = dao.query("EWPS04.getTastEfficienceData",getQueryConditions(inInfo.getString("startTime"), inInfo.getString("endTime"), inInfo.getString("processDefName")), 0,-999999);
		for (Map map : list) {
			xdata.add(MapUtils.getString(map, "processDefName") + " V"
					+ MapUtils.getString(map, "processVersion"));
			
			ydataLongTestTime.add(DateTimeUtil.getHourTime(MapUtils.getString(map, "maxTime")));
			ydataShorTestTime.add(DateTimeUtil.getHourTime(MapUtils.getString(map, "minTime")));
			//科学计数法转字符串 
			ydataAverageTime.add(DateTimeUtil.getHourTime(String.valueOf(new BigDecimal(MapUtils.getString(map, "avgTime")).setScale(0, BigDecimal.ROUND_HALF_UP))));
		}
		inInfo.set("xdata", xdata);
		inInfo.set("ydataLongTestTime", ydataLongTestTime);
		inInfo.set("ydataShorTestTime", ydataShorTestTime);
		inInfo.set("ydataAverageTime", ydataAverageTime);
		// 取得y轴最大值
		String max = ydataLongTestTime.isEmpty() ? null : Collections.max(ydataLongTestTime, (o1, o2) -> {
			// Both values must parse as doubles. The maximum again comes only from the
			// longest-time series and is published as yMaxBar, which stays null when there are no
			// rows.
			Double d1 = Double.parseDouble(o1);
			Double d2 = Double.parseDouble(o2);
			return d1.compareTo(d2);
		});
		inInfo.set("yMaxBar", max);
		return inInfo;
	}
	
	
	
	/**
	 * 查询任务积压排名
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo queryTaskOverStockRank(EiInfo inInfo) {
		
		getQueryParam(inInfo);
		
		return super.query(inInfo, "EWPS04.queryBacklogOfTasks", null, false, null, EiConstant.queryBlock, RESULT_BLOCK_TASK_OVER_STOCK_RANK, RESULT_BLOCK_TASK_OVER_STOCK_RANK);
	}
	
	/**
	 * 任务积压排名图
	 * 
	 * @param inInfo
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public EiInfo queryBacklogOfTasks(EiInfo inInfo) {
		List<String> xdata = new ArrayList<String>();
		List<String> sdata = new ArrayList<String>();
		List<Map> list = dao.query("EWPS04.queryBacklogOfTasks",
				getQueryConditions(inInfo.getString("startTime"), inInfo.getString("endTime"), inInfo.getString("processDefName")), 0,-999999);
		for (Map map : list) {
			// The x axis is the assignee full name rather than a process label. Each row adds its
			// own entry, so two rows with the same name stay as two separate bars.
			xdata.add(MapUtils.getString(map, "assigneeFullname"));
			sdata.add(MapUtils.getString(map, "backlogOfTasks"));
		}
		inInfo.set("xdata", xdata);
		inInfo.set("sdata", sdata);
		return inInfo;
	}
	
	
	/**
	 * 查询平均处理时长排名
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo queryTaskTimeConsumeRank(EiInfo inInfo) {
		
		getQueryParam(inInfo);
		
		EiInfo outInfo = super.query(inInfo, "EWPS04.taskAverageProcessingTimeRanking", null, false, null, EiConstant.queryBlock, RESULT_BLOCK_TASK_TIME_CONSUME_RANK, RESULT_BLOCK_TASK_TIME_CONSUME_RANK);
		
		// Each row's averageProcessingTime is rounded half-up to a long before dateDiff, so
		// 90061.6 becomes 90062. A cell that fails is left raw with its trace printed, and later
		// rows are still converted.
		for (int i = 0; i < outInfo.getBlock(RESULT_BLOCK_TASK_TIME_CONSUME_RANK).getRowCount(); i++) {
			try {
				//科学计数法转Long 
				outInfo.setCell(RESULT_BLOCK_TASK_TIME_CONSUME_RANK, i, "averageProcessingTime",DateUtils.dateDiff(new BigDecimal(outInfo.getCellStr(RESULT_BLOCK_TASK_TIME_CONSUME_RANK, i, "averageProcessingTime")).setScale(0, BigDecimal.ROUND_HALF_UP).longValue()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return outInfo;
	}
	
	
	/**
	 * 获取任务平均处理时长排名
	 * 
	 * @param inInfo
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public EiInfo taskAverageProcessingTimeRanking(EiInfo inInfo) {
		List<String> xdata = new ArrayList<String>();
		List<String> sdata = new ArrayList<String>();
		List<Map> list = dao.query("EWPS04.taskAverageProcessingTimeRanking",
				getQueryConditions(inInfo.getString("startTime"), inInfo.getString("endTime"), inInfo.getString("processDefName")), 0,-999999);
		for (Map map : list) {
			xdata.add(MapUtils.getString(map, "assigneeFullname"));
			// The rounded BigDecimal is printed with toString(), which at scale 0 gives plain
			// digits, so "9.0061E+4" reaches getHourTime as "90061".
			sdata.add(DateTimeUtil.getHourTime(new BigDecimal(MapUtils.getString(map, "averageProcessingTime")).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
		}
		inInfo.set("xdata", xdata);
		inInfo.set("sdata", sdata);
		
		// An empty sdata gives a null maxdata. Each rounded average must parse as a double, otherwise
		// parseDouble throws and no chart data is returned.
		String max = sdata.isEmpty() ? null : Collections.max(sdata, (o1, o2) -> {
			Double d1 = Double.parseDouble(o1);
			Double d2 = Double.parseDouble(o2);
			return d1.compareTo(d2);
		});	
		// Published under maxdata, not yMaxBar as in the efficiency charts.
		inInfo.set("maxdata", max);
		
		return inInfo;
	}
	
	/**
	 * 查询已处理任务数最大排名
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo queryTaskDealedRank(EiInfo inInfo) {
		
		getQueryParam(inInfo);
		
		return super.query(inInfo, "EWPS04.queryMaximumNumberOfTasks", null, false, null, EiConstant.queryBlock, RESULT_BLOCK_TASK_DEALED_RANK, RESULT_BLOCK_TASK_DEALED_RANK);
	}
	
	
	/**
	 * 获取已处理任务数最大排名图表
	 * 
	 * @param inInfo
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public EiInfo queryMaximumNumberOfTasks(EiInfo inInfo) {
		List<String> xdata = new ArrayList<String>();
		List<String> sdata = new ArrayList<String>();
		List<Map> list = dao.query("EWPS04.queryMaximumNumberOfTasks",
				getQueryConditions(inInfo.getString("startTime"), inInfo.getString("endTime"), inInfo.getString("processDefName")), 0,-999999);
		for (Map map : list) {
			xdata.add(MapUtils.getString(map, "assigneeFullname"));
			// numberOfTasks is passed through as the raw string; this method computes no maximum.
			sdata.add(MapUtils.getString(map, "numberOfTasks"));
		}
		inInfo.set("xdata", xdata);
		inInfo.set("sdata", sdata);
		return inInfo;
	}
	
	

	/**
	 * 查询超时任务跟踪
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo queryTimeoutTask(EiInfo inInfo) {
		
		getQueryParam(inInfo);
		
		// The sixth argument is null, and each row's duration cell is rewritten in place after the
		// query.
		EiInfo outInfo = super.query(inInfo, "EWPS04.queryTimeoutTask", null, false, null, null, RESULT_BLOCK_TIMEOUT_TASK, RESULT_BLOCK_TIMEOUT_TASK);
		
		// Two dateDiff overloads are used. A non-blank duration is parsed as a long. A null, empty
		// or whitespace-only duration falls back to the String overload with the row's startTime.
		for (int i = 0; i < outInfo.getBlock(RESULT_BLOCK_TIMEOUT_TASK).getRowCount(); i++) {
			try {
				//duration为空时，用当前时间与startTime的时间差进行计算
				if(StringUtils.isBlank(outInfo.getCellStr(RESULT_BLOCK_TIMEOUT_TASK, i, "duration"))){
					outInfo.setCell(RESULT_BLOCK_TIMEOUT_TASK, i, "duration",DateUtils.dateDiff(outInfo.getCellStr(RESULT_BLOCK_TIMEOUT_TASK, i, "startTime")));
				}else{
					// Long.parseLong rejects fractions and exponent forms, so a duration such as
					// "1.5E+3" goes to the catch: its trace is printed and the cell keeps its raw
					// text.
					outInfo.setCell(RESULT_BLOCK_TIMEOUT_TASK, i, "duration",DateUtils.dateDiff(Long.parseLong(outInfo.getCellStr(RESULT_BLOCK_TIMEOUT_TASK, i, "duration"))));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return outInfo;
	}
	
	/**
	 * 查询任务超时排名
	 * 
	 * @param inInfo
	 * @return
	 */
	public EiInfo queryTaskTimeOutRank(EiInfo inInfo) {
		
		getQueryParam(inInfo);
		// Copies processDefKey and processVersion from the top level of the request into the
		// inqu_status-0 row, so the row handed to super.query also holds them. getQueryParam does
		// not set these two keys.
		inInfo.set("inqu_status-0-processDefKey", inInfo.get("processDefKey"));
		inInfo.set("inqu_status-0-processVersion", inInfo.get("processVersion"));
		return super.query(inInfo, "EWPS04.queryTimeoutTaskRanking", null, false, null, EiConstant.queryBlock, RESULT_BLOCK_TASK_TIME_OUT_RANK, RESULT_BLOCK_TASK_TIME_OUT_RANK);
	}
	
	
	/**
	 * 获取任务超时排名图表
	 * 
	 * @param inInfo
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public EiInfo queryTimeoutTaskRanking(EiInfo inInfo) {
		List<String> xdata = new ArrayList<String>();
		List<String> sdata = new ArrayList<String>();
		// The parameter map carries only the three getQueryConditions keys, so unlike the grid it
		// has no processDefKey or processVersion entries.
		List<Map> list = dao.query("EWPS04.queryTimeoutTaskRanking",
				getQueryConditions(inInfo.getString("startTime"), inInfo.getString("endTime"), inInfo.getString("processDefName")), 0,-999999);
		for (Map map : list) {
			xdata.add(MapUtils.getString(map, "assigneeFullname"));
			sdata.add(MapUtils.getString(map, "timeoutAmount"));
		}
		inInfo.set("xdata", xdata);
		inInfo.set("sdata", sdata);
		return inInfo;
	}
	
}
