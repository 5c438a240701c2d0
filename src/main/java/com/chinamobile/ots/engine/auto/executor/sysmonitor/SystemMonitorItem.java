/*
 * Plain holder for one application to monitor: an icon, a display name and a package name. The
 * JSON builders in SlientMonitor and SystemMonitorService read only the name and the package name.
 */
package com.chinamobile.ots.engine.auto.executor.sysmonitor;

import android.graphics.drawable.Drawable;

public class SystemMonitorItem {
	private Drawable monitorConsumeIcon;
	private String monitorConsumeName;
	private String monitorConsumePackageName;

	public Drawable getMonitorConsumeIcon() {
		return monitorConsumeIcon;
	}

	public String getMonitorConsumeName() {
		return monitorConsumeName;
	}

	public String getMonitorConsumePackageName() {
		return monitorConsumePackageName;
	}

	public void setMonitorConsumeIcon(Drawable monitorConsumeIcon) {
		this.monitorConsumeIcon = monitorConsumeIcon;
	}

	public void setMonitorConsumeName(String monitorConsumeName) {
		this.monitorConsumeName = monitorConsumeName;
	}

	public void setMonitorConsumePackageName(String monitorConsumePackageName) {
		this.monitorConsumePackageName = monitorConsumePackageName;
	}
}
