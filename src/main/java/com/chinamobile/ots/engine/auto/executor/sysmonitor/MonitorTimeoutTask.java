/*
 * Timer task that stops a SlientMonitor's executor and then uploads its report, the same steps
 * StopMonitorThread performs.
 */
package com.chinamobile.ots.engine.auto.executor.sysmonitor;

import java.util.TimerTask;

final class MonitorTimeoutTask extends TimerTask {

	final SlientMonitor monitor;

	MonitorTimeoutTask(SlientMonitor slientmonitor) {
		monitor = slientmonitor;
	}

	public void run() {
		monitor.stopMonitorExecutor();
		monitor.uploadMonitorResult();
	}
}
