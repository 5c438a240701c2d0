/*
 * Handler work that locates OTS_Monitor.apk, loads the monitor class from it into the owning
 * SystemMonitorExecuteThread and then calls its setup. It reports Boolean true whenever those
 * calls return, since both catch and print their own exceptions.
 */
package com.chinamobile.ots.engine.auto.executor.sysmonitor;

import com.chinamobile.ots.OTSDirManager;
import com.chinamobile.ots.conf.GlobalConf;
import com.chinamobile.ots.util.handler.OnHandlerWorking;

import java.io.File;

final class MonitorSetupWork implements OnHandlerWorking {

	MonitorSetupWork(SystemMonitorExecuteThread systemmonitorexecutethread) {
		thread = systemmonitorexecutethread;
	}

	public Object handlerWorking(Object result[]) {
		boolean success;
		String dir = "";
		String absolutePath = thread.context.getFilesDir().getAbsolutePath();
		if (GlobalConf.isUseInnerCapacity)
			dir = absolutePath;
		else
			dir = OTSDirManager.getFullPath(OTSDirManager.OTS_CAPACITY_DIR);
		thread.otsApkPath = dir + File.separator + "OTS_Monitor.apk";
		thread.dexOutputDir = thread.context.getFilesDir().getAbsolutePath() + File.separator;
		// Loading must come first, because invokeSetup4Monitor skips its work while
		// casesMonitorClass is still null.
		thread.loadMonitorDex(thread.context, thread.otsApkPath, thread.dexOutputDir);
		thread.invokeSetup4Monitor();
		success = true;
		return Boolean.valueOf(success);
	}

	final SystemMonitorExecuteThread thread;
}
