package com.chinamobile.ots.engine.auto.executor.deviceinfo;

/**
 * Holds only a reference to its owning report and has no behaviour of its own.
 */
public class DeviceDetailReport$resultFileSuffix {
	final DeviceDetailReport report;
	public DeviceDetailReport$resultFileSuffix(DeviceDetailReport report) {
		this.report = report;
	}
}
