/*
 * Stand-in for the platform framework: the constant names of the service data exchange object.
 */
package com.renrirex.iplat4j.core.ei;

public class EiConstant {
	/** default result block */
	public static final String resultBlock = "result";
	/** query condition block */
	public static final String queryBlock = "inqu_status";
	/** attr: target service id of XServiceManager.call */
	public static final String serviceId = "serviceId";
	/** attr: service name (class suffix) of a local call */
	public static final String serviceName = "serviceName";
	/** attr: method name of a local call */
	public static final String methodName = "methodName";
	/** attr: event id of XEventManager */
	public static final String eventId = "eventId";
	/** attr: event payload */
	public static final String eaiMessageBody = "eaiMessageBody";
	/** block attr: count flag */
	public static final String isCountFlag = "isCountFlag";
	/** column type: number */
	public static final String COLUMN_TYPE_NUMBER = "N";
	/** column type: character */
	public static final String COLUMN_TYPE_STRING = "C";
}
