/*
 * Holds a node's timeout and warning settings as XML attribute strings and turns both gaps into
 * milliseconds using the one shared unit, matched against the TIMUNIT constants.
 */
package com.renrirex.bpm.mxGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("TimeoutSetting")
public class TimeoutSetting {

	public final static String TIMUNIT_DAY = "day";
	
	public final static String TIMUNIT_HOUR = "hour";
	
	public final static String TIMUNIT_MIN = "minute";
	
	@XStreamAlias("TimeoutEnable")
	@XStreamAsAttribute
	private String timeoutEnable;
	
	@XStreamAlias("TimeUnit")
	@XStreamAsAttribute
	private String timeUnit;
	
	@XStreamAlias("TimeoutGap")
	@XStreamAsAttribute
	private String timeoutGap;
	
	@XStreamAlias("WarnGap")
	@XStreamAsAttribute
	private String warnGap;
	
	

	public String getTimeoutEnable() {
		return timeoutEnable;
	}



	public void setTimeoutEnable(String timeoutEnable) {
		this.timeoutEnable = timeoutEnable;
	}



	public String getTimeUnit() {
		return timeUnit;
	}



	public void setTimeUnit(String timeUnit) {
		this.timeUnit = timeUnit;
	}



	public String getTimeoutGap() {
		return timeoutGap;
	}



	public void setTimeoutGap(String timeoutGap) {
		this.timeoutGap = timeoutGap;
	}



	public String getWarnGap() {
		return warnGap;
	}



	public void setWarnGap(String warnGap) {
		this.warnGap = warnGap;
	}



	/**
	 * Returns 0 unless timeoutEnable is exactly "true" and timeUnit matches a constant; when
	 * enabled, a null timeUnit throws NullPointerException and a non-numeric gap throws
	 * NumberFormatException. The int factor is widened to long at the multiplication, so large
	 * gaps do not wrap: unit "hour" with gap "2" gives 3,600,000 × 2 = 7,200,000.
	 */
	public Long getTimeoutGapByMilliSecond() {
		if("true".equals(timeoutEnable)) {
			if(timeUnit.equals(TIMUNIT_DAY)) {
				return (1000 * 60 * 60 * 24 * Long.parseLong(timeoutGap));
			} else if(timeUnit.equals(TIMUNIT_HOUR)) {
				return (1000 * 60 * 60 * Long.parseLong(timeoutGap));
			} else if(timeUnit.equals(TIMUNIT_MIN)) {
				return (1000 * 60 * Long.parseLong(timeoutGap));
			}
		}
		return 0l;
	}
	
	/**
	 * Follows the same rules as getTimeoutGapByMilliSecond, applied to warnGap with the shared
	 * timeUnit.
	 */
	public Long getWarnGapByMilliSecond() {
		if("true".equals(timeoutEnable)) {
			if(timeUnit.equals(TIMUNIT_DAY)) {
				return (1000 * 60 * 60 * 24 * Long.parseLong(warnGap));
			} else if(timeUnit.equals(TIMUNIT_HOUR)) {
				return (1000 * 60 * 60 * Long.parseLong(warnGap));
			} else if(timeUnit.equals(TIMUNIT_MIN)) {
				return (1000 * 60 * Long.parseLong(warnGap));
			}
		}
		return 0l;
	}
}
