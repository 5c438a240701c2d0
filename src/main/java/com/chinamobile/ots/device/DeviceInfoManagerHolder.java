/*
 * Holds the one DeviceInfoManager, created when this class is first initialized.
 */
package com.chinamobile.ots.device;

class DeviceInfoManagerHolder {
	static DeviceInfoManager manager = new DeviceInfoManager();
}
