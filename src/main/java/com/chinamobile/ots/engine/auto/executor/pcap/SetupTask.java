/*
 * Runs the plugin's setup again as a HandlerWorkingManager task;
 * updatePcapReportFilePathConfiguration uses it after changing the report paths.
 */
package com.chinamobile.ots.engine.auto.executor.pcap;

import com.chinamobile.ots.util.handler.OnHandlerWorking;

class SetupTask implements OnHandlerWorking {
	final PcapExecuteThread executeThread;
	SetupTask(PcapExecuteThread execute_thread){
		executeThread = execute_thread;
	}
	@Override
	public Object handlerWorking(Object[] paramArrayOfObject) {
		executeThread.runSetup();
		return true;
	}
}
