/*
 * Turns battery-change broadcasts into a percentage string. EnvironmentMonitorManager registers
 * it, and SampleTask reads it on each sample.
 */
package com.chinamobile.ots.monitor.environment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BatteryReceiver extends BroadcastReceiver {
	
	final EnvironmentMonitorManager manager;
	
	BatteryReceiver(EnvironmentMonitorManager manager){
		super();
		this.manager=manager;
	}
	
	private String batteryLevel="N/A";
	
	
	public String getBatteryLevel() {
		return batteryLevel;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		//监听电量
		if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			int level = intent.getIntExtra("level", -1);
			int scale = intent.getIntExtra("scale", -1);
			int battery = -1;
			// Integer division truncates: level 45 of scale 100 gives "45%", and level 1 of scale
			// 3 gives "33%". Missing or non-positive extras leave -1, which is stored as "-1%".
			if (level >= 0 && scale > 0) {
				battery = (level * 100) / scale;
			}
			batteryLevel=battery+"%";
		}else{
			batteryLevel="N/A";
		}
	}
}
