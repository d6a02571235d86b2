/*
 * Stand-in for the platform framework: one trace record.
 */
package com.renrirex.iplat4j.core.log.xeye.entity;

public class XEyeEntity {
	private String cost;
	private String startTime;
	private String endTime;
	private String invokeKey;
	private String logId;
	private String logName;
	private String logType;
	private String invokeInfo;
	private String errorMsg;
	private String status;

	public String getCost() { return cost; }
	public void setCost(String cost) { this.cost = cost; }
	public String getStartTime() { return startTime; }
	public void setStartTime(String startTime) { this.startTime = startTime; }
	public String getEndTime() { return endTime; }
	public void setEndTime(String endTime) { this.endTime = endTime; }
	public String getInvokeKey() { return invokeKey; }
	public void setInvokeKey(String invokeKey) { this.invokeKey = invokeKey; }
	public String getLogId() { return logId; }
	public void setLogId(String logId) { this.logId = logId; }
	public String getLogName() { return logName; }
	public void setLogName(String logName) { this.logName = logName; }
	public String getLogType() { return logType; }
	public void setLogType(String logType) { this.logType = logType; }
	public String getInvokeInfo() { return invokeInfo; }
	public void setInvokeInfo(String invokeInfo) { this.invokeInfo = invokeInfo; }
	public String getErrorMsg() { return errorMsg; }
	public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }

	@Override
	public String toString() {
		return "logId=" + logId + ", logName=" + logName + ", logType=" + logType + ", invokeKey=" + invokeKey
				+ ", status=" + status + ", cost=" + cost + ", startTime=" + startTime + ", endTime=" + endTime
				+ ", invokeInfo=" + invokeInfo + ", errorMsg=" + errorMsg;
	}
}
