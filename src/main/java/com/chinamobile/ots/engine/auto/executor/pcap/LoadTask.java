/*
 * Finds the capture apk, loads its entry class into the shared PcapExecuteThread and runs its
 * setup only if a class was loaded; both PcapExecuteThread constructors run this task.
 */
package com.chinamobile.ots.engine.auto.executor.pcap;

import com.chinamobile.ots.OTSDirManager;
import com.chinamobile.ots.conf.GlobalConf;
import com.chinamobile.ots.util.handler.OnHandlerWorking;

import java.io.File;

class LoadTask implements OnHandlerWorking {
	final PcapExecuteThread executeThread;
	LoadTask(PcapExecuteThread execute_thread){
		executeThread = execute_thread;
	}
	@Override
	public Object handlerWorking(Object[] paramArrayOfObject) {
		String capacityBaseDir = executeThread.context.getFilesDir().getAbsolutePath();
		// With inner capacity on, the apk is read from the app's private files directory;
		// otherwise it comes from the OTS capacity directory.
		if (!GlobalConf.isUseInnerCapacity) {
			capacityBaseDir = OTSDirManager.getFullPath(OTSDirManager.OTS_CAPACITY_DIR);
		}
		executeThread.apkPath = capacityBaseDir + File.separator + "OTS_PCAP.apk";
		// The optimized dex output always goes to the private files directory, wherever the apk
		// lives.
		executeThread.dexDirPath = executeThread.context.getFilesDir()+File.separator;
		executeThread.loadTestDex(executeThread.context,executeThread.apkPath,executeThread.dexDirPath);
		if (executeThread.testClass != null) {
			executeThread.runSetup();
		}
		return true;
	}

}
