/*
 * Thread that stops a SlientMonitor's executor and uploads its report off the caller's thread.
 */
package com.chinamobile.ots.engine.auto.executor.sysmonitor;

final class StopMonitorThread extends Thread {

	final SlientMonitor monitor;

	StopMonitorThread(SlientMonitor slientmonitor) {
		monitor = slientmonitor;
	}

	public void run() {
		monitor.stopMonitorExecutor();
		monitor.uploadMonitorResult();
	}
}
