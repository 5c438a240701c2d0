/*
 * Runs the loaded plugin's executeTest method as a HandlerWorkingManager task, then starts status
 * polling when the thread was given a Handler.
 */
package com.chinamobile.ots.engine.auto.executor.pcap;

import com.chinamobile.ots.util.handler.OnHandlerWorking;

import java.lang.reflect.Method;

class ExecuteTask implements OnHandlerWorking {
	final PcapExecuteThread executeThread;
	ExecuteTask(PcapExecuteThread execute_thread){
		executeThread = execute_thread;
	}
	@Override
	public Object handlerWorking(Object[] paramArrayOfObject) {
		try {
			// Reflection is used because the plugin class exists only at runtime; any failure,
			// including a plugin that never loaded, is only printed.
			Method method = executeThread.testClass.getDeclaredMethod("executeTest");
			method.setAccessible(true);
			method.invoke(executeThread.testInstance);
			if(executeThread.handler != null){
				executeThread.checkPcapStatus();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
}
