/*
 * Invokes the loaded monitor's executemonitor method by reflection as handler work for a
 * SystemMonitorExecuteThread, returning Boolean true once it returns and false if lookup or
 * invocation throws.
 */
package com.chinamobile.ots.engine.auto.executor.sysmonitor;

import com.chinamobile.ots.util.handler.OnHandlerWorking;

import java.lang.reflect.Method;

final class ExecuteMonitorWork implements OnHandlerWorking {

	ExecuteMonitorWork(SystemMonitorExecuteThread systemmonitorexecutethread) {
		thread = systemmonitorexecutethread;
	}

	public Object handlerWorking(Object result[]) {
		boolean success;
		try {
			Method executeMethod = thread.casesMonitorClass.getDeclaredMethod("executemonitor", new Class[0]);
			// Needed because getDeclaredMethod can return a non-public method.
			executeMethod.setAccessible(true);
			executeMethod.invoke(thread.casesMonitorInstance, new Object[0]);
		} catch (Exception e) {
			e.printStackTrace();
			return Boolean.valueOf(false);
		}
		success = true;
		return Boolean.valueOf(success);
	}

	final SystemMonitorExecuteThread thread;
}
