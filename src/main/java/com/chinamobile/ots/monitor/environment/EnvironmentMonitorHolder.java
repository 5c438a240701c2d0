/*
 * Holds the shared manager, created when getInstance() first loads this class.
 */
package com.chinamobile.ots.monitor.environment;

class EnvironmentMonitorHolder {
	static EnvironmentMonitorManager instance = new EnvironmentMonitorManager();
}
