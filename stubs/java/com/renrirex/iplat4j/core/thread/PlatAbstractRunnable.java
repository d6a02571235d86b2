/*
 * Stand-in for the platform framework: a Runnable whose work is runMethod().
 */
package com.renrirex.iplat4j.core.thread;

public abstract class PlatAbstractRunnable implements Runnable {
	@Override
	public void run() {
		runMethod();
	}

	public abstract void runMethod();
}
