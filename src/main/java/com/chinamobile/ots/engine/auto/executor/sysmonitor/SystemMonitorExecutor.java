/*
 * Thin wrapper that creates one SystemMonitorExecuteThread for a configuration and forwards start,
 * stop and report-path updates to it. getMonitorConfiguration returns the same conf object the
 * thread uses.
 */
package com.chinamobile.ots.engine.auto.executor.sysmonitor;

import android.content.Context;

public class SystemMonitorExecutor {
	private SystemMonitorExecuteThread executeThread;
	private SystemMonitorConf conf;

	public SystemMonitorExecutor(Context context, SystemMonitorConf conf) {
		this.conf = null;
		this.conf = conf;
		executeThread = new SystemMonitorExecuteThread(context, conf);
	}

	public SystemMonitorExecutor(Context context, SystemMonitorConf conf, String actionName) {
		this.conf = null;
		this.conf = conf;
		executeThread = new SystemMonitorExecuteThread(context, conf, actionName);
	}

	public SystemMonitorConf getMonitorConfiguration() {
		return conf;
	}

	public void startMonitorThread() {
		executeThread.startMonitor();
	}

	public void stopMonitorThread() {
		executeThread.stopMonitor();
		// Requests the stop, then waits at most 10 s for the monitor to finish before teardown.
		executeThread.waitForMonitorEnd(10000L);
	}

	public void updateMonitorReportFilePath(String reportFilePath) {
		if (executeThread != null)
			executeThread.updateMonitorReportFilePathConfiguration(reportFilePath);
	}
}
