/*
 * An unchecked exception for workflow errors. Only the single-message constructor fills
 * exceptionMsg and logs it at info level, so the other constructors leave exceptionMsg empty.
 */
package com.renrirex.bpm.engine;

import org.apache.log4j.Logger;

/**
 * 工作流自定义异常
 * 
 */
public class BpmException extends RuntimeException {
	private static final long	serialVersionUID	= 1L;

	private static final Logger logger = Logger.getLogger(BpmException.class);
	
	public String exceptionMsg="";
	
	public BpmException() {

	}

	public BpmException(String exceptionMsg) {
		super(exceptionMsg);
		this.exceptionMsg = exceptionMsg;
		logger.info(exceptionMsg);
	}

	/**
	 * The cause is attached through initCause after super(msg).
	 */
	public BpmException(String msg, Throwable cause) {
		super(msg);
		super.initCause(cause);
	}

	public String getExceptionMsg() {
		return exceptionMsg;
	}

	public void setExceptionMsg(String exceptionMsg) {
		this.exceptionMsg = exceptionMsg;
	}
}
