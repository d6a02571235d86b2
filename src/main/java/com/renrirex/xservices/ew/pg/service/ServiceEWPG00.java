/*
 * Serves a monitoring screen: initLoad offers recent years for selection, and the query methods
 * turn a year, quarter, month or explicit start and end time from the request into a time window
 * and run EWPG00 SQL statements over it. getProcessInfo and getDueProcessInfo both go through the
 * private setDueDate, which writes the resolved startTime and endTime back into the same EiInfo
 * before they are read. That EiInfo therefore carries state between the steps and also returns the
 * counts or row blocks.
 */
package com.renrirex.xservices.ew.pg.service;

import com.renrirex.bpm.util.StringUtil;
import com.renrirex.iplat4j.core.ei.EiInfo;
import com.renrirex.iplat4j.core.service.impl.ServiceEPBase;
import com.renrirex.xservices.ew.pg.domain.EWPG00;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceEWPG00 extends ServiceEPBase {
	/**
	 * {@inheritDoc}
	 */
	@Override
	public EiInfo initLoad(EiInfo inInfo) {
		//设置年份信息
		List years=new ArrayList();
		
		// Uses the default calendar's current year. Rows run newest first from that year down nine
		// years, so a current year Y gives Y, Y-1, ..., Y-9 in block yearBlock.
		Calendar cal =Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		for(int i =0;i<10;i++){
			Map map=new HashMap();
			map.put("year",year-i);
			years.add(map);
		}
		inInfo.addRows("yearBlock",years);
		return inInfo;
	}
	
	public EiInfo queryDueTaskByTaskName(EiInfo inInfo) {
		EiInfo outInfo = super.query(inInfo,"EWPG00.query",new EWPG00());
		return outInfo;
	}
	
	public EiInfo getProcessInfo(EiInfo inInfo){
		HashMap paramMap = new HashMap();
		// Each setDueDate call resolves the window again and stores it in inInfo. monitorStatus is
		// then switched on the same map between queries: 0 gives the emergent list and -1 the due
		// list, and a null list counts as zero.
		paramMap.put("startTime", this.setDueDate(inInfo).getString("startTime"));
		paramMap.put("endTime", this.setDueDate(inInfo).getString("endTime"));
		paramMap.put("monitorStatus", "0");
		List emergent = dao.query("EWPG00.query", paramMap);
		paramMap.put("monitorStatus", "-1");
		List due = dao.query("EWPG00.query", paramMap);
        inInfo.set("dueCount", due == null?0:due.size());
        inInfo.set("emergentCount", emergent == null? 0 :emergent.size());
		return inInfo;
	}
	
	public EiInfo getDueProcessInfo(EiInfo inInfo){
		HashMap paramMap = new HashMap();
		paramMap.put("startTime", this.setDueDate(inInfo).getString("startTime"));
		paramMap.put("endTime", this.setDueDate(inInfo).getString("endTime"));
		paramMap.put("monitorStatus", "-1");
		// All three queries share one map holding monitorStatus -1 and the resolved window.
		List processList = dao.query("EWPG00.queryProcessCount", paramMap);
		List taskList = dao.query("EWPG00.queryTaskCount", paramMap);
		List personList = dao.query("EWPG00.queryPersonCount", paramMap);
        inInfo.addRows("dueProcess", processList);
        inInfo.addRows("dueTask", taskList);
        inInfo.addRows("duePerson", personList);
		return inInfo;
	}
	/**
	 * Explicit times win: if either startTime or endTime is non-empty, both are kept as given,
	 * even if one of them is empty. Otherwise month beats quarter, and quarter beats the whole
	 * year.
	 */
	private EiInfo setDueDate(EiInfo inInfo){
		String startTime = inInfo.getString("startTime");
		String endTime = inInfo.getString("endTime");
		if(StringUtil.isNotEmpty(startTime) || StringUtil.isNotEmpty(endTime)){
		    inInfo.set("startTime",startTime);
		    inInfo.set("endTime",endTime);
		}else{
		    String year = inInfo.getString("year");
		    String quarter = inInfo.getString("quarter");
		    String month = inInfo.getString("month");
		    
		    if (StringUtil.isNotEmpty(month)) {
                // A one-digit month is zero-padded, so month 3 becomes 03 and the window runs from
                // day 01 00:00:00 to day 31 23:59:59 of that month.
                startTime = year+"-"+(month.length() == 2 ?month:("0"+month))+"-01 00:00:00";
                endTime = year+"-"+(month.length() == 2 ?month:("0"+month))+"-31 23:59:59";
            }else if (StringUtil.isNotEmpty(quarter)) {
                // The four quarter names map to three-month spans starting in months 01, 04, 07
                // and 10. Any other value leaves the empty times read above.
                if("spring".equals(quarter)){
                    startTime = year+"-01-01 00:00:00";
                    endTime = year+"-03-31 23:59:59";
                }
                if("summer".equals(quarter)){
                    startTime = year+"-04-01 00:00:00";
                    endTime = year+"-06-30 23:59:59";
                }
                if("autumn".equals(quarter)){
                    startTime = year+"-07-01 00:00:00";
                    endTime = year+"-09-30 23:59:59";
                }
                if("winter".equals(quarter)){
                    startTime = year+"-10-01 00:00:00";
                    endTime = year+"-12-31 23:59:59";
                }
            }else {
                startTime = year+"-01-01 00:00:00";
                endTime = year+"-12-31 23:59:59";
            } 

            inInfo.set("startTime",startTime);
            inInfo.set("endTime",endTime);  
		}
		return inInfo;
	}
}
