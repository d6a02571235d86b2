/*
 * Stand-in for the platform framework: unchecked platform exception.
 */
package com.renrirex.iplat4j.core.exception;

public class PlatException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public PlatException(String msg) {
		super(msg);
	}

	public PlatException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
