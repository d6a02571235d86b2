/*
 * Holds the overdue settings from a TimeoutSetting element's attributes: the enable flag, the time
 * unit, the timeout gap and the warning gap. All four stay as text. Combining a gap with its unit,
 * or turning the flag into a boolean, is left to the caller.
 */
package com.renrirex.bpm.slGraph.model;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 超期配置
 */

@XStreamAlias("TimeoutSetting")
public class TimeoutSetting {
    /**
     *  是否启用超期设置
     */
    @XStreamAlias("TimeoutEnable")
    @XStreamAsAttribute
    private String timeoutEnable;

    /**
     * 时间单位
     */
    @XStreamAlias("TimeUnit")
    @XStreamAsAttribute
    private String timeUnit;

    /**
     * 超时时间
     */
    @XStreamAlias("TimeoutGap")
    @XStreamAsAttribute
    private String timeoutGap;

    /**
     * 提醒时间
     */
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

    /**
     * Returned unparsed, with no check against the timeout gap.
     */
    public String getWarnGap() {
        return warnGap;
    }

    public void setWarnGap(String warnGap) {
        this.warnGap = warnGap;
    }
}
